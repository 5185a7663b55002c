/*
 * Handles broadcasts from the igexin push SDK. onReceive reads an event code from the intent
 * extras. For a pushed message, it sends feedback through PushManager, parses the payload into a
 * PushMessage, may post a notification through BuildPendingIntent and sendMsgNotification, and
 * broadcasts a type-specific action through sendMsgBroadcast. For a client id event, it binds the
 * device UUID as the push alias. The context is kept in mContext for the helpers, and every extras
 * key, log text and action string is built at call time by decodeString.
 */
package lhzy.com.bluebee.getuireceiver;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.igexin.sdk.PushManager;

import lhzy.com.bluebee.R;
import lhzy.com.bluebee.m.account.AccountManager;
import lhzy.com.bluebee.main.MainActivity;
import lhzy.com.bluebee.service.m.MsgData;

import app.ui.SavedPhoneStore;
import app.ui.JsonUtils;
import app.ui.AppStorage;
import app.ui.PushMessage;

public class GetuiPushReceiver extends BroadcastReceiver{

	/**
	 * Set at the start of each onReceive and read by all private helpers, so the helpers work only
	 * after onReceive has stored it.
	 */
	private Context		mContext = null;
	
	@Override
	public void onReceive(Context context, Intent intent) {
		
		mContext = context;
		
		Bundle bundle = intent.getExtras();
		// The event-code key uses 127 & decodeKey, which is 4 while decodeKey is 132. That gives a
		// 6-char key read from encodedChars[73..77].
		AppStorage.log(decodeString(238, 15, 25033), decodeString(132, 17, 24993) + bundle.getInt(decodeString(202, 127 & decodeKey, 25007)));
		// Only codes 10001 (a pushed message) and 10002 (the client id) are handled; any other
		// code reaches default and does nothing.
		switch (bundle.getInt(decodeString(202, 127 & decodeKey, 25007))) 
        {  
	        case 10001://接收到消息通知
	            //获取个推消息
	        	byte[] payload = bundle.getByteArray(decodeString(74, 5, 24992));
	        	String clientid = bundle.getString(decodeString(164, 4, 24988));
	        	String messageid = bundle.getString(decodeString(215, 3, 24990));
	        	AppStorage.log(decodeString(238, 15, 25033), decodeString(132, 17, 24993) + bundle.getInt(decodeString(202, 127 & decodeKey, 25007)));
	        	AppStorage.log(decodeString(238, 15, 25033), decodeString(222, 6, 24988) + bundle.getString(decodeString(164, 4, 24988)));
	        	
	        	
	            //发送应答消息给服务器
	            boolean bool = PushManager.getInstance().sendFeedbackMessage(context, clientid, messageid, 90001);
	            // The feedback result only chooses which of two log lines is written; processing
	            // continues either way.
	            AppStorage.log(decodeString(238, 15, 25033), bool ? decodeString(211, 0, 0) : decodeString(197, 0, 2271));
	            
	            //处理消息内容
	            if (payload != null) 
	            {
	                // The payload is decoded with the platform default charset. A null payload
	                // skips parsing and broadcasting, so only the feedback is sent.
	                String appMsg = new String(payload);
					AppStorage.log(decodeString(238, 15, 25033), decodeString(79, 4, 25004) + appMsg);
					PushMessage pushMessage = JsonUtils.fromJson(appMsg, PushMessage.class);
					if(pushMessage != null){
						// Type 8 never posts a notification but still reaches the broadcast below.
						if(pushMessage.getMsgType() != 8)
							BuildPendingIntent(pushMessage);
						
						String action = null;
						// Some types share an action: 1, 2 and 3 share one, and 6 and 7 share
						// another. Any type outside 1..8 leaves action null, and sendMsgBroadcast
						// then returns without sending.
						switch (pushMessage.getMsgType()) {
							case 1://投递简历结果通知
								action = decodeString(114, 34, 24996);
								break;
							case 2://面试邀约通知
								action = decodeString(114, 34, 24996);
								break;
							case 3://简历创建消息
								action = decodeString(114, 34, 24996);
								break;
							case 4://面试约见通知
								action = decodeString(39, 28, 24996);
								break;
							case 5://入职通知
								action = decodeString(189, 24, 24996);
								break;
							case 6://离职通知
								action = decodeString(159, 26, 24996);
								break;
							case 7://简历转发通知
								action = decodeString(159, 26, 24996);
								break;
							case 8://激活消息
								action = decodeString(263, 24, 24996);
								break;
						}
						sendMsgBroadcast(action);
					}else{
						AppStorage.log(decodeString(238, 15, 25033), decodeString(68, 21, 25036));
					}
	            } 
	            break;
	            
	        case 10002:
	            //获取ClientID(CID)
	            String cid = bundle.getString(decodeString(196, 6, 25005));
				AppStorage.log(decodeString(238, 15, 25033), decodeString(210, 7, 25005) + cid);
				
				// The alias is this device's UUID from SavedPhoneStore, which is read again for
				// the success log.
				if(PushManager.getInstance().bindAlias(mContext, SavedPhoneStore.getDeviceUuid(mContext)))
					AppStorage.log(decodeString(238, 15, 25033), decodeString(271, 7, 25038) + SavedPhoneStore.getDeviceUuid(mContext));
				else
					AppStorage.log(decodeString(238, 15, 25033), decodeString(10, 9, 25038));
				  
	            break;
	        default:
	            break;
        }
	}
	
	private void BuildPendingIntent(PushMessage pushMessage){
		// Persisted account data is loaded before getUserId is read; a user id of 0 returns here,
		// so no notification is posted.
		AccountManager.getInstance(mContext).getLocalPersistenceData(false);
		if(AccountManager.getUserId() == 0L) return;
		
		MsgData data = new MsgData();
		data.setType(pushMessage.getMsgType());
		data.setContent(pushMessage.getContent());
		data.setTitle(pushMessage.getTitle());
		data.setTag(System.currentTimeMillis());
		// This starts true, so any type without a case below is notified unconditionally. Each
		// listed type replaces it with its own setting, and types 5 and 6 share
		// Setting_PositionMessage.
		boolean isSendNtfc = true;
		AccountManager.getInstance(mContext).getLocalPersistenceData(false);
		// Sound and vibration come from settings that apply to every message type.
		boolean isVoice = AccountManager.getInstance(mContext).getSetting(AccountManager.SettingType
				.Setting_VoiceMessage);
		boolean isVibration = AccountManager.getInstance(mContext).getSetting(AccountManager.SettingType
				.Setting_VibrationMessage);
		switch (pushMessage.getMsgType()) {
			case 1:
			case 3:
			case 7://简历相关通知
				isSendNtfc = AccountManager.getInstance(mContext).getSetting(AccountManager.SettingType
						.Setting_ResumeMessage);
				break;
			 case 2://面试通知
				 isSendNtfc = AccountManager.getInstance(mContext).getSetting(AccountManager.SettingType
						 .Setting_InterviewInvitationMessage);
				break;
			 case 4://面试约见通知
				 isSendNtfc = AccountManager.getInstance(mContext).getSetting(AccountManager.SettingType
						 .Setting_InterviewScheduleMessage);
				break;
			case 5://入职通知
				isSendNtfc = AccountManager.getInstance(mContext).getSetting(AccountManager.SettingType.Setting_PositionMessage);
				break;
			case 6://离职通知
				isSendNtfc = AccountManager.getInstance(mContext).getSetting(AccountManager.SettingType.Setting_PositionMessage);
				break;
			default:
				break;
			
		}
		if(isSendNtfc)
			sendMsgNotification(data, pushMessage.getMsgType(), isVoice, isVibration);
		
	}
	
	/**
	 * 构造通知
	 * @param data 数据
	 */
	private void sendMsgNotification(MsgData data, int msgType, boolean isVoice, boolean isVibration){
		// getMsgBundleData returns null only when data is null; otherwise data is placed under a
		// single serializable extra.
		Bundle bundle = getMsgBundleData(data);
		if(bundle == null) return;
		
		NotificationManager notificationViewManager = (NotificationManager) mContext
				.getSystemService(decodeString(0, 10, 24994));

		String title = data.getTitle();
		long when = System.currentTimeMillis();
		String htmlState = data.getContent();

		// The title is used here as ticker text and again below as the content title.
		Notification notification = new Notification(R.mipmap.bluebee, title, when);
		// Defaults are cleared first so that only the settings below turn on vibration and sound;
		// FLAG_AUTO_CANCEL removes the notification when it is tapped.
		notification.defaults = 0;
		/* 状态：是否震动 */
		if (isVibration) {
			notification.defaults = (notification.defaults | Notification.DEFAULT_VIBRATE);
		}
		/* 状态：是否响铃 */
		if (isVoice) {
			notification.defaults = (notification.defaults | Notification.DEFAULT_SOUND);
		}
		notification.flags = (notification.flags | Notification.FLAG_AUTO_CANCEL);
		
		Intent i = new Intent(mContext, MainActivity.class);
		i.putExtras(bundle);
		// msgType is both the request code and the notification id. A newer push of the same type
		// replaces the shown notification and, through FLAG_UPDATE_CURRENT, the extras
		// MainActivity receives; different types stay side by side.
		PendingIntent pendingIntent = PendingIntent.getActivity(mContext, msgType, i, PendingIntent.FLAG_UPDATE_CURRENT);
		notification.setLatestEventInfo(mContext, title, htmlState, pendingIntent);
        if(notification != null)
        	notificationViewManager.notify(msgType, notification);
	}
	
	/**
	 * 构建Bundle数据
	 */
	private Bundle getMsgBundleData(MsgData data){
		if(data == null) return null;
		
		Bundle bundle = new Bundle();
		bundle.putSerializable(decodeString(46, 6, 24995), data);
		return bundle; 
	}
	
	/**
	 * 发送广播
	 * @param action	广播的Action	
	 */
	private void sendMsgBroadcast(String action){
		// No broadcast is sent while the login status is LOGIN_FAIL, or for a null or empty
		// action. The intent carries only the action, with no extras.
		AccountManager.LoginStatus status = AccountManager.getInstance(mContext).getLoginStatus();
		if(status == AccountManager.LoginStatus.LOGIN_FAIL)
			return;
		
		if(action == null || action.length() < 1) return;
		Intent i = new Intent();
		i.setAction(action);
		
		mContext.sendBroadcast(i);
	}
	
    // Decodes a string from the obfuscated char table
    private static String decodeString(int excepted, int length, int saved) {
        // Reading starts at key[275 - excepted] and takes length + 1 entries to fill length + 2
        // chars; for the log-tag arguments (238, 15) that is key[37..52]. Each step subtracts the
        // entry and adds 4673, and the result is interned.
        short[] key = encodedChars;
        int n = saved * (-1) + 25104;
        int i = 0;
        int j = excepted * (-1) + 274;
        char[] result = new char[length + 2];
        int len = (length + 2 - 1);
        if(key == null) n = n + (-len) + 4673;
        while (true) {
            result[i] = (char) n;
            if(i == len) return new String(result).intern();
            While:{
                n = n + (-key[++j]) + 4673;i++;
                break While;
            }
        }
    }
	
	/**
	 * There are 286 entries, indices 0 to 285. The array is declared after the method but is
	 * initialized with the class, before any onReceive call.
	 */
	private static final short[] encodedChars = new short[] {
		61,   82,   56,   -72,  4634, 4668,
		4683, 4741, 4594, 4709, 4716, 4647,
		4677, 4655, 4674, 4748, 4620, 4661,
		4675, 4736, 4621, 4663, 4664, 4689,
		4676, 4670, 4673, 4728, 4620, 4664,
		4670, 4669, 4687, 4679, 4671, 4658,
		4673, 4643, 4658, 4672, 4685, 4698,
		4636, 4675, 4684, 4695, 4654, 4675,
		4671, 4669, 4660, 4690, 4660, 4692,
		4655, 4681, 4675, 4678, 4712, 4702,
		4673, 4738, 4672, 4672, 8626, 4664,
		4676, 4677, 4664, 4667, 4684, 4678,
		4715, 4671, 4656, 4684, 4667, 4674,
		-8627,4664, 4676, 4677, 4664, 4667,
		4684, 4678, 4677, 4655, 4674, 4748,
		4620, 4661, 4675, 4736, 4621, 4663,
		4664, 4689, 4676, 4670, 4673, 4728,
		4622, 4670, 4673, 4678, 4653, 4684,
		4680, 4656, 4686, 4692, 4655, 4681,
		4675, 4678, 4677, 4655, 4674, 4748,
		4620, 4661, 4675, 4736, 4621, 4663,
		4664, 4689, 4676, 4670, 4673, 4728,
		4622, 4670, 4673, 4678, 4654, 4686,
		4675, 4658, 4670, 4685, 4662, 4674,
		4701, 4654, 4675, 4671, 4669, 4660,
		4690, 4734, 4672, 4682, 4608, 4671,
		4656, 4684, 4667, 4674, 4722, 4677,
		4655, 4674, 4748, 4620, 4661, 4675,
		4736, 4621, 4663, 4664, 4689, 4676,
		4670, 4673, 4728, 4622, 4670, 4673,
		4678, 4654, 4686, 4659, 4671, 4681,
		4681, 4679, 4668, 4672, 4666, 4676,
		4660, 4690, 4660, 4666, 4676, 4654,
		4692, 4712, 4699, 4688, 4649, 4686,
		4670, 4687, 4670, 4644, 4654, 4692,
		4738, 4631, 4664, 4645, 4674, 4751,
		4618, 4663, 4655, 4756, 4618, 4646,
		4676, 4674, 4680, 4744, 4672, 4673,
		4673, 4667, 4685, 4681, 4668, 4676,
		4654, 4692, 4677, 4655, 4674, 4748,
		4620, 4661, 4675, 4736, 4621, 4663,
		4664, 4689, 4676, 4670, 4673, 4728,
		4622, 4670, 4673, 4678, 4663, 4668,
		4667, 4688, 4660, 4669, 4686, 4677,
		4655, 4634, 4668, 4683, 4741, 4603,
		4678, 4665, 4670, 4680, 4674, 4672,
		4668, 4684, 4676, 4670, 4679, 4675,
		4654, 4684, 4667, 4674 };
	/**
	 * 127 & 132 is 4, the length argument of the event-code key.
	 */
	private static int decodeKey = 132;

}
