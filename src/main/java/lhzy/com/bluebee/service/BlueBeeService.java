/*
 * Runs a background service that fetches news and system messages and turns each result into an
 * in-app broadcast and, if the user's settings allow, a status-bar notification. onCreate gives
 * ServiceRequestManager a handler on the creating thread, registers a connectivity receiver and
 * starts StartupTask on its own thread. When connectivity is reported, a delayed request is posted
 * to that handler. requestSystemMessages drops calls that come within five minutes of the last
 * one, reloads account, timestamp and header data, and asks for messages newer than the stored
 * last times. A success message then leads to handleMessageData, which stores the new creation
 * times so the next request starts from them.
 */
package lhzy.com.bluebee.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Binder;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.widget.Toast;

import lhzy.com.bluebee.R;
import lhzy.com.bluebee.m.account.AccountManager;
import lhzy.com.bluebee.m.httpheader.HeaderManager;
import lhzy.com.bluebee.main.MainActivity;
import lhzy.com.bluebee.service.m.MsgData;
import lhzy.com.bluebee.service.m.MsgServiceData;
import lhzy.com.bluebee.service.m.ServiceDataManager;
import lhzy.com.bluebee.service.m.ServiceMsgInfoSetting;
import lhzy.com.bluebee.service.m.ServiceRequestManager;
import app.ui.AppStorage;

public class BlueBeeService extends Service {
	public static final int TOAST_MESSAGE = 1004;

	/**
	 * Returned from onBind so callers in the same process can reach this service instance
	 * directly.
	 */
	public class LocalBinder extends Binder {
		BlueBeeService getService() {
			return BlueBeeService.this;
		}
	}

	/**
	 * Runs on the thread that created it in onCreate. ServiceRequestManager is given this handler,
	 * so request results arrive here.
	 */
	private final class ServiceHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case TOAST_MESSAGE:

				Toast toast = Toast.makeText(getBaseContext(), "", Toast.LENGTH_SHORT);
				toast.show();
				toast.cancel();
				break;
			// This message makes the service read and dispatch the MsgServiceData held by
			// ServiceDataManager.
			case ServiceRequestManager.GET_INFORMATION_SYS_MSG_SUCCESS:
				handleMessageData();
				break;
			default:
				break;
			}
		}
	}

	public static final int HALF_HOUR_MILLIS = 30 * 60 * 1000;
	/**
	 * Minimum gap between two sent requests: 5 × 60 × 1000 = 300,000 ms.
	 */
	public static final int FIVE_MINUTES_MILLIS = 5 * 60 * 1000;
	/**
	 * Every message request carries this tag, so the previous one can be cancelled before a new
	 * one is sent.
	 */
	public static final String REQUEST_TAG = BlueBeeService.class.getName();
	private ServiceHandler handler;
	/**
	 * Static, so the throttle outlives a recreated service while the process lives; the starting
	 * value 0 lets the first call through.
	 */
	private static long lastSyncTime = 0;
	private IBinder binder = new LocalBinder();
	private BroadcastReceiver networkReceiver;
	private int counter = 0;
	/**
	 * One shared Runnable instance, so onDestroy can remove any pending post of it.
	 */
	private final Runnable delayedRequest = new Runnable() {
		@Override
		public void run() {
			requestSystemMessages();
		}
	};

	@Override
	public void onCreate() {
		super.onCreate();
		HeaderManager.getInstance(this);
		handler = new ServiceHandler();
		networkReceiver = new NetworkReceiver();

		// Set before the receiver is registered, because the receiver's path ends in a request
		// whose success message goes to this handler.
		ServiceRequestManager.getInstance(this).setHandler(handler);

		registerNetworkReceiver();

		// StartupTask runs off the calling thread, so onCreate returns without waiting for it.
		new Thread(new StartupTask(this)).start();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return binder;
	}

	@Override
	public boolean onUnbind(Intent intent) {
		return super.onUnbind(intent);
	}

	/**
	 * Uses the given intent, or an explicit intent for this class when it is null; a null context
	 * does nothing.
	 */
	public static void start2(Context context, Intent intent) {
		if (context != null) {
			if (intent == null) {
				intent = new Intent(context, BlueBeeService.class);
			}
			context.startService(intent);
		}
	}

	/**
	 * synchronized keeps the check and the update of lastSyncTime together. A call at time t sets
	 * lastSyncTime, a call at t + 3 min returns at once, and a call at t + 6 min sends a request.
	 */
	final synchronized void requestSystemMessages() {
		long now = System.currentTimeMillis();
		if (now - lastSyncTime < FIVE_MINUTES_MILLIS) {
			return;
		}
		lastSyncTime = now;
		// Drops any request still pending under this tag before a new one is sent.
		ServiceRequestManager.getInstance(this).cancelRequestByTag(REQUEST_TAG);
		// Account data, stored timestamps and header info are reloaded because they may have
		// changed since the last sync.
		AccountManager.getInstance(this).getLocalPersistenceData(false);
		ServiceMsgInfoSetting.getInstance(this).reRead();
		HeaderManager.getInstance(this).getHeaderInfo();

		// Asks for messages newer than the two stored creation times, which handleMessageData
		// moves forward.
		ServiceRequestManager
				.getInstance(this)
				.requestGetInformationSysMsg(
						AccountManager.getInstance(this).getUserId(),
						ServiceMsgInfoSetting.getInstance(this)
								.getInformationMsgLastTime(),
						ServiceMsgInfoSetting.getInstance(this)
								.getSysMsgLastTime(), REQUEST_TAG);

	}

	/**
	 * Handles at most one news item and one system message per result, and each needs a non-null
	 * title and open URL. Voice and vibration settings are read once and used for both
	 * notifications.
	 */
	private void handleMessageData() {
		MsgServiceData data = ServiceDataManager.getInstance(BlueBeeService.this)
				.getMsgServiceData();
		if (data != null) {
			AccountManager.getInstance(this).getLocalPersistenceData(false);
			boolean voice = AccountManager.getInstance(this).getSetting(
					AccountManager.SettingType.Setting_VoiceMessage);
			boolean vibration = AccountManager.getInstance(this).getSetting(
					AccountManager.SettingType.Setting_VibrationMessage);

			MsgData newsDetail = data.getNewsDetail();
			if (newsDetail != null && newsDetail.getTitle() != null
					&& newsDetail.getOpenurl() != null) {
				// Tags the item with the current time, then stores its creation time as the lower
				// bound for the next news request.
				newsDetail.setTag(now());
				ServiceMsgInfoSetting.getInstance(this).setInformationMsgLastTime(
						newsDetail.getCreateTime());
				// Type 21 means news and matches the notification id below; system messages use
				// 20.
				newsDetail.setType(21);
				// The broadcast goes out whatever the settings say; only the notification depends
				// on the news-message setting.
				broadcastMessage("lhzy.com.bluebee.add_information",
						newsDetail);
				if (AccountManager
						.getInstance(this)
						.getSetting(
								AccountManager.SettingType.Setting_nformationMessage)) {
					showNotification(newsDetail, 21,
							voice, vibration);
				}
			}
			
			// Account data is reloaded before the user-id check; system messages are handled only
			// when the stored user id is above zero.
			AccountManager.getInstance(this).getLocalPersistenceData(false);
			if(AccountManager.getInstance(this).getUserId() > 0) {
				MsgData mess = data.getMessDetail();
				if (mess != null && mess.getTitle() != null
						&& mess.getOpenurl() != null) {
					mess.setTag(now());
					ServiceMsgInfoSetting.getInstance(this).setSysMsgLastTime(
							mess.getCreateTime());
					mess.setType(20);
					broadcastMessage("lhzy.com.bluebee.add_sys_msg", mess);
					if (AccountManager.getInstance(this).getSetting(
							AccountManager.SettingType.Setting_SystemMessage)) {
						showNotification(mess, 20, voice,
								vibration);
					}
				}
			}
		}
	}

	/**
	 * Sends nothing for a null or empty action or for null data.
	 */
	private void broadcastMessage(String action, MsgData data) {
		if (action != null && action.length() >= 1) {
			if (data != null) {
				Bundle bundle = buildBundle(data);
				if (bundle != null) {
					final Intent intent = new Intent();
					intent.setAction(action);
					intent.putExtras(bundle);
					sendBroadcast(intent);
				}
			}
		}
	}

	/**
	 * The id serves as both the notification id and the PendingIntent request code. A newer news
	 * item therefore replaces the older news notification and, through FLAG_UPDATE_CURRENT, its
	 * extras, while news (21) and system (20) keep separate slots.
	 */
	@SuppressWarnings("deprecation")
	private void showNotification(MsgData data, int id, boolean voice,
			boolean vibration) {
		Bundle bundle = buildBundle(data);
		if (bundle != null) {
			NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);

			String tickerStr = "蓝蜜蜂资讯消息";
			// Id 20 switches the ticker and title to the system-message text; every other id keeps
			// the news text.
			if (id == 20) {
				tickerStr = "蓝蜜蜂系统消息";
			}
			long when = System.currentTimeMillis();
			String contentBody = data.getTitle();
			Notification notification = new Notification(
					R.mipmap.bluebee, tickerStr,
					when);
			// Starts with no defaults, so sound and vibration come only from the user's settings.
			notification.defaults = 0;
			if (vibration) {
				notification.defaults |= Notification.DEFAULT_VIBRATE;
			}
			if (voice) {
				notification.defaults |= Notification.DEFAULT_SOUND;
			}
			// Auto-cancel removes the notification once the user taps it.
			notification.flags |= Notification.FLAG_AUTO_CANCEL;

			// A tap opens MainActivity with the same msg_data bundle that was broadcast.
			Intent notificationIntent = new Intent(getApplicationContext(),
					MainActivity.class);
			notificationIntent.putExtras(bundle);
			PendingIntent contentIntent = PendingIntent.getActivity(
					getApplicationContext(), id, notificationIntent,
					PendingIntent.FLAG_UPDATE_CURRENT);
			notification.setLatestEventInfo(getApplicationContext(), tickerStr,
					contentBody, contentIntent);

			if (notification != null) {
				notificationManager.notify(id, notification);
			}
		}
	}

	/**
	 * Returns null only for null data; otherwise it wraps the message as a Serializable under the
	 * key msg_data.
	 */
	private Bundle buildBundle(MsgData data) {
		Bundle bundle = null;
		if (data == null) {
			bundle = null;
		} else {
			bundle = new Bundle();
			bundle.putSerializable("msg_data", data);
		}
		return bundle;
	}

	private void registerNetworkReceiver() {
		IntentFilter filter = new IntentFilter();
		filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
		if (networkReceiver != null) {
			registerReceiver(networkReceiver, filter);
		}
	}

	/**
	 * Unregistering the receiver and removing the pending Runnable keep any request from starting
	 * after the service is gone.
	 */
	@Override
	public void onDestroy() {
		if (networkReceiver != null) {
			unregisterReceiver(networkReceiver);
			networkReceiver = null;
		}
		handler.removeCallbacks(delayedRequest);
		super.onDestroy();
	}

	/**
	 * Supplies the time value used as each message's tag.
	 */
	private synchronized long now() {
		return System.currentTimeMillis();
	}

	/**
	 * Treats the network as down only when mobile info exists and neither mobile nor Wi-Fi is
	 * connected. Every other case, including a device with no mobile info, schedules a request.
	 */
	private class NetworkReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context c, Intent intent) {
			final ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);

			final NetworkInfo mobNetInfo = cm
					.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
			final NetworkInfo wifiNetInfo = cm
					.getNetworkInfo(ConnectivityManager.TYPE_WIFI);

			if (mobNetInfo != null
					&& (!mobNetInfo.isConnected() && !wifiNetInfo.isConnected())) {
				// 断网
				AppStorage.logInfo("--->unconnect network");
			} else {
				// 接通
				// Requests 10 seconds later from the main looper, so the broadcast returns at once.
				// The five-minute throttle still means repeated broadcasts send at most one request.
				handler.postDelayed(delayedRequest, 10000);

				AppStorage.logInfo("--->connect network");
			}
		}
	}
}
