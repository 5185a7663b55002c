/*
 * Runs outgoing VoIP calls from one shared manager that ties together a call engine from
 * VoipCallFactory, a call history held by VoipCacheManager, the device phone book and server
 * requests sent through NAction. A call starts with startCalling, which dials the number in
 * mToCallRecord. Engine callbacks in mCallListener then move onto the UI thread of the Activity
 * held as mContext. On answer, a CallDurationTimer ticks once a second into mHandler, which counts
 * seconds, writes the formatted duration into the record, notifies the UiNotify and sends a
 * heartbeat on the first second and every full minute. On break-off, doCallOffAfter stops the
 * timer, stores the record and reports the call to the server if any time was counted, while login
 * and connectivity changes re-run init or clear the data.
 */
package lhzy.com.bluebee.m.voip;

import android.app.Activity;
import android.content.Context;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import lhzy.com.bluebee.m.ResultBean;
import lhzy.com.bluebee.m.account.AccountManager;
import lhzy.com.bluebee.m.voip.datas.VoipRecordData;
import lhzy.com.bluebee.m.voip.datas.VoipResultHeartbeatData;
import lhzy.com.bluebee.m.voip.datas.VoipUcpAccount;
import lhzy.com.bluebee.main.MainActivity;

import app.ui.ApiUrls;
import app.ui.BaseSaveable;
import app.ui.ContactsHelper;
import app.ui.JsonUtils;
import app.ui.NetworkUtils;
import app.ui.Contact;
import app.ui.PatternUtils;
import app.ui.RequestManager;

/**
 * Registered with AccountManager and MainActivity in the constructor, so login and network changes
 * reach userStatusChanged and connectionStatusChange for the life of the process.
 */
public class VoipManager extends BaseSaveable implements MainActivity.ActivityEventListener, AccountManager.UserStatusChanged {
	/**
	 * Set again on every init, so after reload this points at whatever
	 * VoipCacheManager.getInstance returns then.
	 */
	private VoipCacheManager mCacheMgr;
	private Context mContext;
	private RequestManager mVolleyMgr;

	public static final String TAG_NETWORK_CALL = "call";
	public static final String TAG_NETWORK_PHONEBOOK = "phonebook";
	public static final String TAG_NETWORK_PHONERECORDS = "phonerecords";

	/**
	 * Created by VoipCallFactory in init and may be null; startCalling and EndCalling return at
	 * once when it is.
	 */
	private IVoipCall mCall;
	private List<Contact> mPhoneBook;
	/**
	 * The call in progress: startCalling reads its number and stamps its start time, the timer
	 * writes its duration, the heartbeat writes its log id and doCallOffAfter stores it; it must
	 * be set before startCalling, which reads it without a null check.
	 */
	private VoipRecordData mToCallRecord;
	public VoipUcpAccount mUcpAccount;

	/**
	 * Read only in onAnswer: when it is false at answer time, the call is broken off and no timer
	 * starts.
	 */
	public boolean mIsCalling;
	/**
	 * -1 after init or cleanData; the heartbeat sets it to the server's remaining time, or to 0 on
	 * result code 78, and 0 makes the heartbeat's UI listener end the call.
	 */
	public int mBalance;
	/**
	 * Filled by requestQueryIsFirstIn and sent back as is by requestSetIsFirstIn.
	 */
	public int mFirstIn;

	private UiNotify mUiNotify;

	/**
	 * True after init; set false when the account request fails or the connection type is not one
	 * of the accepted ones.
	 */
	public boolean mIsNetwork;

	/**
	 * Seconds since the answer, raised by one per EVENT_TIMEOUT message and reset to 0 in
	 * startCalling, init and cleanData.
	 */
	private int mTimeDuration;
	private CallDurationTimer mDownTimer;

	private static VoipManager mInstance;

	/**
	 * Event codes passed to UiNotify.doNotify; EVENT_TIMEOUT is also the message code that
	 * mHandler counts.
	 */
	public static final int EVENT_TIMEOUT = 2001;
	public static final int EVENT_ONRING = 2002;
	public static final int EVENT_ONANSWER = 2003;
	public static final int EVENT_ONDIALFAILED = 2004;
	public static final int EVENT_ONBREAKOFF = 2005;

	/**
	 * Event keys handed to NAction.request with each server call.
	 */
	private final int RESPONSE_EVENTKEY_UCPACCOUNT = 1001;
	private final int RESPONSE_EVENTKEY_HEARTBEAT = 1002;
	private final int RESPONSE_EVENTKEY_CALLOFF = 1003;
	private final int RESPONSE_EVENTKEY_QUERYISFIRSTIN = 1004;
	private final int RESPONSE_EVENTKEY_SETISFIRSTIN = 1005;

	/**
	 * Ticks once a second for 20 * 60 * 60 * 1000 = 72,000,000 ms, which is 20 hours; onFinish
	 * starts a fresh timer, so counting goes on past that span.
	 */
	class CallDurationTimer extends CountDownTimer {
		public CallDurationTimer(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onTick(long millisUntilFinished) {
			// The tick only posts a message, so mTimeDuration is changed in one place only,
			// handleMessage.
			mHandler.sendEmptyMessage(EVENT_TIMEOUT);
		}

		@Override
		public void onFinish() {
			// The finished timer is replaced in mDownTimer, so a later cancel stops the new one.
			mDownTimer = new CallDurationTimer(20 * 60 * 60 * 1000, 1000);
			mDownTimer.start();
		}
	}

	/**
	 * The listeners are registered before init, and mHandler already exists here because field
	 * initializers run before the constructor body.
	 */
	private VoipManager(Context context) {
		mContext = context;
		AccountManager.addUserOB(this);
		MainActivity.addActivityEventListener(this);
		// init runs once here on the caller's thread and again from mHandler on that same thread,
		// so the fields it sets can be replaced after the constructor has returned.
		init();
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				init();
			}
		});
	}

	/**
	 * Called on LOGIN_SUCCESS and when the connection turns to an accepted type; this rebuilds the
	 * engine and fetches the account again.
	 */
	public void reload() {
		init();
	}

	/**
	 * Keeps mCall but drops mUcpAccount, so startCalling returns early until a later init fetches
	 * the account again; mBalance returns to the unknown value -1.
	 */
	public void cleanData() {
		if (mCacheMgr != null)
			mCacheMgr.cleanData();
		if (mToCallRecord != null)
			mToCallRecord.clear();
		mBalance = -1;
		mTimeDuration = 0;
		mUiNotify = null;
		mUcpAccount = null;
	}

	public void setUiNotify(UiNotify uiNotify) {
		mUiNotify = uiNotify;
	}

	/**
	 * Returns with no effect unless there is an engine, an account and a non-empty number in
	 * mToCallRecord; mToCallRecord itself must not be null.
	 */
	public void startCalling() {
		if (mCall == null)
			return;
		if (mUcpAccount == null)
			return;
		if (mToCallRecord.getPhonenumber() == null || mToCallRecord.getPhonenumber().length() <= 0)
			return;
		mCall.connect(mUcpAccount.getClientNumber(), mUcpAccount.getClientPwd());

		String number = mToCallRecord.getPhonenumber();
		// The number needs at least three characters for substring(0, 3); when those three equal
		// the string built by decodeString, they are dropped before dialing.
		if (number.substring(0, 3).equals(decodeString(STRING_TABLE[75], stringKey | 9, STRING_TABLE[31]))) {
			number = number.substring(3, number.length());
		}
		number = PatternUtils.stripPattern(number);
		Log.d(decodeString(STRING_TABLE[75], STRING_TABLE[36], STRING_TABLE[36]),
				decodeString(-STRING_TABLE[85], STRING_TABLE[31], STRING_TABLE[31] | 0x70) + number);
		mCall.call(number);

		// The start time is stamped after dialing begins, and the second counter is reset so the
		// first tick raises it to 1 and sends a heartbeat.
		Date date = new Date();
		mToCallRecord.setDatetime(date.getTime());
		mTimeDuration = 0;
	}

	/**
	 * Only hangs up and stops the timer; storing the record is left to doCallOffAfter, which runs
	 * from onBreakOff.
	 */
	public void EndCalling() {
		if (mCall == null)
			return;
		mCall.breakoff();
		if (mDownTimer != null) {
			mDownTimer.cancel();
			mDownTimer = null;
		}

	}

	/**
	 * Runs on the thread that delivers onBreakOff, before the UI-thread part of that callback, so
	 * the record is stored even when mContext is null.
	 */
	private void doCallOffAfter() {
		if (mDownTimer != null) {
			mDownTimer.cancel();
			mDownTimer = null;
		}
		if (mToCallRecord != null) {
			// Stores the whole seconds counted by mHandler, e.g. 125 for a call that lasted two
			// minutes and five seconds.
			mToCallRecord.setDurationtime(mTimeDuration);
			mToCallRecord.getDuration();
		}
		mCacheMgr.addRecord(mToCallRecord);
		mCacheMgr.save();

		// A zero count means no tick arrived, as for a call that was never answered, so that
		// record is kept locally and nothing is reported to the server.
		if (mTimeDuration > 0) 
			this.requestCallOff(new NAction.UiListener() {
				
				@Override
				public void doSuccess() {
					//nothing	
				}
				
				@Override
				public void doError(int a, int b) {
					//nothing	
				}
			}, decodeString(STRING_TABLE[7], STRING_TABLE[66] - 1, STRING_TABLE[7]));
	}

	public List<VoipRecordData> getPhoneRecords() {
		if (mCacheMgr != null)
			return mCacheMgr.getRecords();
		else
			return null;
	}

	/**
	 * Null or empty lists are ignored, so this method cannot clear the stored records.
	 */
	public void setPhoneRecords(List<VoipRecordData> records) {
		if (records != null && records.size() > 0)
			mCacheMgr.setRecords(records);
	}

	public List<Contact> getPhoneBook() {
		return mPhoneBook;
	}

	public void setPhoneBook(List<Contact> phoneBook) {
		mPhoneBook = phoneBook;
	}

	public VoipRecordData getToCallRecord() {
		return mToCallRecord;
	}

	public void setToCallRecord(VoipRecordData toCallRecord) {
		mToCallRecord = toCallRecord;
	}

	/**
	 * Synchronized lazy creation: a null context returns null and creates nothing, and once an
	 * instance exists any later context is ignored, so the first context must be an Activity for
	 * the callbacks' casts to work.
	 */
	public static synchronized VoipManager getInstance(Context context) {
		if (context == null) {
			return null;
		} else if (mInstance == null) {
			mInstance = new VoipManager(context);
		}
		return mInstance;
	}

	/**
	 * Order matters: the managers come first, and the old engine is released before a new one is
	 * created. The phone book is loaded before localizedRecords, which returns null when
	 * mPhoneBook is null.
	 */
	private void init() {
		mCacheMgr = VoipCacheManager.getInstance(mContext);
		mVolleyMgr = RequestManager.getInstance(mContext);

		mCacheMgr.reload();
		mBalance = -1;
		mIsNetwork = true;
		// Releasing the previous engine keeps repeated init calls from leaving two engines that
		// report to mCallListener.
		if (mCall != null)
			mCall.uninit();
		mCall = VoipCallFactory.create(mContext);
		if (mCall != null)
			mCall.init(mCallListener);
		// Asynchronous: mUcpAccount keeps its old value until the response arrives, and only an
		// error marks the network as down.
		requestUcpAccount(new NAction.UiListener() {

			@Override
			public void doSuccess() {
				// ignore
			}

			@Override
			public void doError(int responseID, int errorEventKey) {
				mIsNetwork = false;
			}
		}, null);

		ContactsHelper phonelocalized = new ContactsHelper(mContext);
		mPhoneBook = phonelocalized.getContacts();

		// With no stored records, localizedRecords returns null and that null is handed to
		// setRecords.
		List<VoipRecordData> localizedrecords = localizedRecords(mCacheMgr
				.getRecords());
		if (mCacheMgr != null)
			mCacheMgr.setRecords(localizedrecords);
		mTimeDuration = 0;
	}

	/**
	 * Releases the engine if the instance is ever collected.
	 */
	@Override
	protected void finalize() throws Throwable {
		if (mCall != null) {
			mCall.uninit();
		}
		super.finalize();
	}

	/**
	 * Nothing is kept here; call records are saved through mCacheMgr in doCallOffAfter.
	 */
	@Override
	public void save() {

	}

	@Override
	public void setHandler(Handler handler) {

	}

	@Override
	public void connectionStatusChange(NetworkUtils.ConnectionStatus type) {
		Log.d(decodeString(STRING_TABLE[75], STRING_TABLE[36], STRING_TABLE[36]),
				decodeString(STRING_TABLE[66] - 1, STRING_TABLE[66] - 1, stringKey + 1));
		// Wi-Fi, the 2G and 3G variants and Connection_Fine count as connected; any other status
		// only marks the network as down and leaves the engine as it is.
		if (type != NetworkUtils.ConnectionStatus.Connection_WiFi
				&& type != NetworkUtils.ConnectionStatus.Connection_2G_Wap
				&& type != NetworkUtils.ConnectionStatus.Connection_3G_Wap
				&& type != NetworkUtils.ConnectionStatus.Connection_2G_Net
				&& type != NetworkUtils.ConnectionStatus.Connection_3G_Net
				&& type != NetworkUtils.ConnectionStatus.Connection_Fine) {
			mIsNetwork = false;
		} else {
			// reload already sets mIsNetwork to true, and its account request can set it false
			// later when it fails; this line sets it true again right away.
			reload();
			mIsNetwork = true;
		}

	}

	@Override
	public void userStatusChanged(AccountManager.LoginStatus status) {
		Log.d(decodeString(STRING_TABLE[75], STRING_TABLE[36], STRING_TABLE[36]),
				decodeString(STRING_TABLE[62], STRING_TABLE[7], stringKey | 0x11));
		// Statuses other than LOGIN_FAIL and LOGIN_SUCCESS are ignored.
		if (status == AccountManager.LoginStatus.LOGIN_FAIL) {
			cleanData();
		} else if (status == AccountManager.LoginStatus.LOGIN_SUCCESS) {
			reload();
		}
	}

	@Override
	public void responseReceived(int actionID, int eventKey, Object data) {

	}

	/**
	 * Every callback that touches mDownTimer or mUiNotify does so inside runOnUiThread, and each
	 * one casts mContext to Activity.
	 */
	IVoipCall.IVoipCallListener mCallListener = new IVoipCall.IVoipCallListener() {

		private final byte[] callTable = {15, 38, 30, -39, -11, -11, -11, -11, -11, -11, 57, -12, -56, 34, -6, -7,
				-29, 2, -11, -11};
		private int callKey = 229;

		@Override
		public void onConnection(boolean isSuccess) {
			// A failed connection gets the same handling as a failed dial: the timer stops and
			// EVENT_ONDIALFAILED is sent.
			if (!isSuccess) {
				Activity activity = (Activity) mContext;
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						if (mDownTimer != null) {
							mDownTimer.cancel();
							mDownTimer = null;
						}
						if (mUiNotify != null) {
							mUiNotify.doNotify(EVENT_ONDIALFAILED, null);
						}
					}
				});
			}
		}

		@Override
		public void onAlerting() {
			// With no UI listener there is nothing to tell about ringing.
			if (mUiNotify == null)
				return;
			if (mContext == null)
				return;
			Activity activity = (Activity) mContext;
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					mUiNotify.doNotify(EVENT_ONRING, null);
				}
			});

		}

		@Override
		public void onAnswer() {
			int lengthKey = callKey & 3;
			int indexKey = lengthKey - 1;
			Log.d(decodeCallString(lengthKey, indexKey, indexKey + 1).intern(), decodeCallString(0, 1, 0).intern());
			if (mContext == null) {
				return;
			}
			Activity activity = (Activity) mContext;
			// The timer is created here on the UI thread, so counting starts at answer time and
			// not at dial time.
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					// The call is dropped at once when mIsCalling is false, and no duration is
					// counted.
					if (!mIsCalling) {
						mCall.breakoff();
						return;
					}
					mDownTimer = new CallDurationTimer(20 * 60 * 60 * 1000,
							1000);
					mDownTimer.start();
					if (mUiNotify != null)
						mUiNotify.doNotify(EVENT_ONANSWER, null);
				}
			});
		}

		@Override
		public void onDialFailed() {
			if (mContext == null)
				return;
			Activity activity = (Activity) mContext;
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					if (mDownTimer != null) {
						mDownTimer.cancel();
						mDownTimer = null;
					}
					if (mUiNotify != null) {
						mUiNotify.doNotify(EVENT_ONDIALFAILED, null);
					}
				}
			});
		}

		@Override
		public void onBreakOff(final int result) {
			// This runs before the null check on mContext, so the record is saved and reported
			// even without an Activity.
			doCallOffAfter();
			if (mContext == null)
				return;
			Activity activity = (Activity) mContext;
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					// doCallOffAfter has normally cleared mDownTimer already; this check covers a
					// timer created on the UI thread after that.
					if (mDownTimer != null) {
						mDownTimer.cancel();
						mDownTimer = null;
					}
					if (mUiNotify != null)
						mUiNotify.doNotify(EVENT_ONBREAKOFF, result);
				}
			});
		}

		// Decodes an obfuscated string from callTable.
		private String decodeCallString(int lengthKey, int indexKey, int valueKey) {
			// Builds 15 - lengthKey * 12 bytes. Each byte after the first adds the next callTable
			// entry plus 11 to the one before, starting after index 17 - indexKey * 14, and the
			// bytes become chars with a zero high byte.
			int value = valueKey * 77 + 43;
			int pos = 0;
			byte[] table = callTable;
			int length = 15 - lengthKey * 12;
			int index = 17 - indexKey * 14;
			byte[] out = new byte[length];
			int last = length - 1;
			if (table == null) {
				value = last + index + 11;
			}
			while (true) {
				out[pos] = (byte) value;
				int current = pos;
				index++;
				pos++;
				if (current == last) {
					return new String(out, 0);
				}
				value = value + table[index] + 11;
			}
		}

	};

	/**
	 * The no-argument Handler binds to the looper of the thread that creates the manager, so
	 * EVENT_TIMEOUT and the init posted by the constructor run on that thread.
	 */
	private Handler mHandler = new Handler() {

		private final byte[] timerTable = {52, -126, -2, -122, -7, 2, -46, 46, 25, -7, 2, -46, 46, 25, -7, 2, -46, 6,
				-7, 4};
		private int timerKey = 27;

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case EVENT_TIMEOUT:
				// Example: at 3725 seconds, hours = 3725 / 3600 = 1, minutes = (3725 % 3600) / 60
				// = 125 / 60 = 2, seconds = 125 % 60 = 5.
				mTimeDuration = mTimeDuration + 1;
				long hours = mTimeDuration / 3600;
				long minutes = (mTimeDuration % 3600) / 60;
				long seconds = (mTimeDuration % 3600) % 60;
				int formatKey = timerKey & 5;
				String str = decodeTimerString(formatKey, formatKey, -formatKey).intern();

				// The pattern comes from decodeTimerString and gets hours, minutes and seconds, in
				// that order, as long values.
				String timespan = String.format(str, hours, minutes, seconds);
				if (mToCallRecord != null)
					mToCallRecord.setDuration(timespan);

				if (mUiNotify != null) {
					mUiNotify.doNotify(EVENT_TIMEOUT, null);
				}
				// Heartbeats go out at seconds 1, 60, 120 and so on: once right after the answer
				// and then once every full minute.
				if ((mTimeDuration % 60) == 0 || mTimeDuration == 1) {
					requestHeartbeat(new NAction.UiListener() {

						private final short[] warningTable = {118, 64, -95, -98, 8439, 8468, 8455, 8396, 8428,
								8523, 8467, 8454, 8451, 8457, 8439, 8468, 8455, 8396, 8428, 8537, 8456, 8436,
								8454, 8456, 8468, 8454, 8397, 8428, 20623, -5767, 14396, 1898, -15226, -20624,
								4279, -2150, 7836, 13079, 4555, -13344, 8454, 8454};
						private int warningKey = 102;

						@Override
						public void doSuccess() {
							// Reads mBalance as the heartbeat's data listener left it; a balance
							// of exactly 0 shows a short toast and hangs up.
							if (mVolleyMgr != null && mBalance == 0) {
								int indexKey = warningKey & 0x1f;
								int lengthKey = indexKey - 5;
								Toast.makeText(
										mContext,
										decodeWarningString(indexKey, lengthKey, lengthKey - 1).intern(),
										Toast.LENGTH_SHORT).show();
								EndCalling();
							}

							Log.e(decodeWarningString(0, 6, 12991).intern(), decodeWarningString(13, 0, 12993).intern()
									+ mBalance + mToCallRecord.getLogid());
						}

						@Override
						public void doError(int responseID, int errorEventKey) {
							// A failed heartbeat only shows a toast; the call and the timer go on.
							Toast.makeText(mContext, decodeWarningString(18, 2, 12993).intern(),
									Toast.LENGTH_SHORT).show();
						}

						// Decodes an obfuscated string from warningTable.
						private String decodeWarningString(int indexKey, int lengthKey, int valueKey) {
							short[] table = warningTable;
							// Output length is 15 - lengthKey * 2 chars; each char after the first
							// adds the next warningTable entry minus 8454, starting at index 40 -
							// indexKey * 2.
							int length = 15 - lengthKey * 2;
							int index = 40 - indexKey * 2;
							int value = 26102 - valueKey * 2;
							int pos = 0;
							char[] out = new char[length];
							if (table == null) {
								value = value + index - 8454;
								index++;
							}
							while (true) {
								out[pos++] = (char) value;
								if (pos == length) {
									return new String(out);
								}
								value = value + table[index] - 8454;
								index++;
							}
						}
					}, decodeTimerString(0, 0, 12).intern());
				}
				break;
			default:
				break;
			}
		}

		// Decodes an obfuscated string from timerTable.
		private String decodeTimerString(int valueKey, int lengthKey, int indexKey) {
			// Output length is lengthKey * 10 + 4 bytes; the first value is 99 - valueKey * 62,
			// and each later byte subtracts the next timerTable entry and adds 4.
			byte[] table = timerTable;
			int index = indexKey + 4;
			int value = 99 - valueKey * 62;
			int length = lengthKey * 10 + 4;
			int pos = 0;
			byte[] out = new byte[length];
			int last = length - 1;
			if (table == null) {
				value = value + -index + 4;
			}
			while (true) {
				index++;
				out[pos] = (byte) value;
				if (pos == last) {
					return new String(out, 0);
				}
				pos++;
				value = value + -table[index] + 4;
			}
		}

	};

	/**
	 * A null result or a non-zero code leaves mUcpAccount unchanged, and so does an error, since
	 * its data-side handler is empty.
	 */
	public void requestUcpAccount(NAction.UiListener uilistener, String callId) {
		NAction.DataListener dataListener = new NAction.DataListener() {

			@Override
			public void doSuccess(ResultBean<?> result) {
				if (result == null)
					return;
				if (result.getCode() != 0)
					return;
				// The generic result data goes through JSON and back to become a typed
				// VoipUcpAccount.
				String ucpAccountData = JsonUtils.toJson(result.getData());
				mUcpAccount = JsonUtils.fromJson(ucpAccountData, VoipUcpAccount.class);
			}

			@Override
			public void doError(int responseID, int errorEventKey) {

			}

		};

		NAction requestAccount = new NAction(mContext, mVolleyMgr, callId);
		requestAccount.setListener(uilistener, dataListener);
		requestAccount.request(ApiUrls.VOIP_UCP_ACCOUNT,
				RESPONSE_EVENTKEY_UCPACCOUNT, null);
	}

	public void requestHeartbeat(NAction.UiListener uilistener, String callId) {
		// With no current record there is nothing to report, so no request is sent and neither
		// listener is called.
		if (mToCallRecord == null)
			return;

		NAction.DataListener dataListener = new NAction.DataListener() {

			private final byte[] heartbeatTable = {97, 5, -57, -96, -7, -7, -7, -7, -7, -7, -7, -7, -7, -7, -7, -7, -7,
					-64, -4, -26, 12, 58, -75, -18, 21, -41, 11, -7, -9, -21, -7, 76, -24, -7, -7, -7, -7, -7, -7, -7,
					-7, -7, -7, -7, -7, -7, -64, -4, -26, 12, 58, -75, -18, 21, -41, 11, -7, -9, -21, -7, 76, -25, -7,
					-7};
			private int heartbeatKey = 108;

			@Override
			public void doSuccess(ResultBean<?> result) {
				Log.d(decodeHeartbeatString(1, 1, -heartbeatTable[2]).intern(), decodeHeartbeatString(0, 0, -1).intern());
				if (result == null)
					return;
				// Code 78 is treated as an empty balance, and the rest of the response is skipped.
				if (result.getCode() == 78) {
					mBalance = 0;
					return;
				}
				if (result.getCode() != 0)
					return;
				Log.d(decodeHeartbeatString(1, 1, -heartbeatTable[2]).intern(), decodeHeartbeatString(0, 0, 28).intern());
				String heratbeatData = JsonUtils.toJson(result.getData());
				if (heratbeatData != null) {
					VoipResultHeartbeatData response = JsonUtils.fromJson(
							heratbeatData, VoipResultHeartbeatData.class);
					if (response != null) {
						// The log id saved here is what requestCallOff sends when the call ends.
						mBalance = response.getTime();
						mToCallRecord.setLogid(response.getLogid());
					}
				}

			}

			@Override
			public void doError(int responseID, int errorEventKey) {
			}

			// Decodes an obfuscated string from heartbeatTable.
			private String decodeHeartbeatString(int lengthKey, int valueKey, int indexKey) {
				int index = indexKey + 4;
				int length = 30 - lengthKey * 27;
				byte[] table = heartbeatTable;
				int pos = 0;
				int value = valueKey * 77 + 43;
				byte[] out = new byte[length];
				int last = length - 1;
				if (table == null) {
					value = value + -last - 7;
				}
				while (true) {
					index++;
					out[pos] = (byte) value;
					if (pos == last) {
						return new String(out, 0);
					}
					pos++;
					value = value + -table[index] - 7;
				}
			}
		};
		// Arguments alternate key and value: name, number, log id and company id from the current
		// record, each under a key built by decodeString.
		String extModel = JsonUtils.toJsonFromPairs(decodeString(STRING_TABLE[7], STRING_TABLE[54], 88), mToCallRecord.getName(),
				decodeString(STRING_TABLE[31], -STRING_TABLE[61], stringKey | 0x19), mToCallRecord.getPhonenumber(),
				decodeString(STRING_TABLE[19], -STRING_TABLE[130], 43), mToCallRecord.getLogid(),
				decodeString(STRING_TABLE[37], STRING_TABLE[66] - 1, STRING_TABLE[126]), mToCallRecord.getCompanyid());
		NAction request = new NAction(mContext, mVolleyMgr, callId);
		request.setListener(uilistener, dataListener);
		request.request(ApiUrls.VOIP_HEARTBEAT, RESPONSE_EVENTKEY_HEARTBEAT, extModel);
	}

	/**
	 * Sends the log id from the last heartbeat and the whole-second duration that doCallOffAfter
	 * stored.
	 */
	public void requestCallOff(NAction.UiListener uiListener, String callId) {
		if (mToCallRecord == null)
			return;

		NAction.DataListener dataListener = new NAction.DataListener() {

			@Override
			public void doSuccess(ResultBean<?> result) {
				if (result == null) {
					return;
				}
				if (result.getCode() != 0)
					return;
			}

			@Override
			public void doError(int responseID, int errorEventKey) {
			}
		};

		Log.d(decodeString(STRING_TABLE[75], STRING_TABLE[36], STRING_TABLE[36]),
				decodeString(STRING_TABLE[66] - 1, stringKey | 9, 138) + mBalance
				+ decodeString(STRING_TABLE[75], 88, STRING_TABLE[70] - 1)
				+ mToCallRecord.getLogid());
		String extModel = JsonUtils.toJsonFromPairs(decodeString(STRING_TABLE[19], -STRING_TABLE[130], 43), mToCallRecord.getLogid(),
				decodeString(STRING_TABLE[7], STRING_TABLE[19], STRING_TABLE[19] | 0x89), mToCallRecord.getDurationtime());
		NAction request = new NAction(mContext, mVolleyMgr, callId);
		request.setListener(uiListener, dataListener);
		request.request(ApiUrls.VOIP_CALL_OFF, RESPONSE_EVENTKEY_CALLOFF, extModel);
	}

	public void requestBalance(NAction.UiListener uiListener, String callId) {

		if (mToCallRecord == null)
			return;

		NAction.DataListener dataListener = new NAction.DataListener() {

			private final byte[] balanceTable = {99, -48, -120, 63, -8, 7, -5};
			private int balanceKey = 69;

			@Override
			public void doSuccess(ResultBean<?> result) {

				if (result == null)
					return;
				if (result.getCode() != 0)
					return;
				String balanceData = JsonUtils.toJson(result.getData());
				if (balanceData != null) {
					Map<String, Object> map = JsonUtils
							.parseMap(balanceData);
					// An empty map leaves mBalance unchanged; otherwise the value under the
					// decoded key is cast to Integer.
					if (map.size() > 0)
						mBalance = (Integer) map.get(decodeBalanceString(0, -1, 0).intern());
				}
			}

			@Override
			public void doError(int responseID, int errorEventKey) {
			}

			// Decodes an obfuscated string from balanceTable.
			private String decodeBalanceString(int valueKey, int indexKey, int lengthKey) {
				int index = indexKey + 4;
				byte[] table = balanceTable;
				int pos = 0;
				int length = lengthKey * 4 + 4;
				// Output length is lengthKey * 4 + 4 bytes, starting from 116 - valueKey * 4, and
				// each later byte adds the next balanceTable entry minus 3.
				int value = 116 - valueKey * 4;
				byte[] out = new byte[length];
				if (table == null) {
					value = value + length - 3;
				}
				while (true) {
					int current = pos;
					pos++;
					out[current] = (byte) value;
					if (pos == length) {
						return new String(out, 0);
					}
					index++;
					value = value + table[index] - 3;
				}
			}
		};

		NAction request = new NAction(mContext, mVolleyMgr, callId);
		request.setListener(uiListener, dataListener);
		request.request(ApiUrls.VOIP_BALANCE, RESPONSE_EVENTKEY_CALLOFF, null);
	}

	public void requestQueryIsFirstIn(NAction.UiListener uiListener, String callId) {

		// Like the other query requests, this does nothing unless a current record exists,
		// although the request itself sends no record data.
		if (mToCallRecord == null)
			return;

		NAction.DataListener dataListener = new NAction.DataListener() {

			private final byte[] firstInTable = {56, -77, 119, -78, -1, 19, -19, -1, 2};
			private int firstInKey = 139;

			@Override
			public void doSuccess(ResultBean<?> result) {
				if (result == null)
					return;
				if (result.getCode() != 0)
					return;
				String isfirstinData = JsonUtils.toJson(result.getData());
				if (isfirstinData != null) {
					Map<String, Object> map = JsonUtils
							.parseMap(isfirstinData);
					if (map.size() > 0) {
						byte indexKey = firstInTable[4];
						int lengthKey = indexKey + 1;
						String keystring = decodeFirstInString(indexKey, lengthKey, lengthKey).intern();
						mFirstIn = (Integer) map.get(keystring);
					}
				}
			}

			@Override
			public void doError(int responseID, int errorEventKey) {

			}

			// Decodes an obfuscated string from firstInTable.
			private String decodeFirstInString(int indexKey, int lengthKey, int valueKey) {
				// Output length is lengthKey * 3 + 6 bytes; each later byte subtracts the next
				// firstInTable entry, starting after index indexKey + 4.
				int value = 115 - valueKey * 2;
				byte[] table = firstInTable;
				int index = indexKey + 4;
				int pos = 0;
				int length = lengthKey * 3 + 6;
				byte[] out = new byte[length];
				if (table == null) {
					value += -length;
				}
				while (true) {
					index++;
					out[pos] = (byte) value;
					if (++pos == length) {
						return new String(out, 0);
					}
					value += -table[index];
				}
			}
		};

		NAction request = new NAction(mContext, mVolleyMgr, callId);
		request.setListener(uiListener, dataListener);
		request.request(ApiUrls.VOIP_QUERY_IS_FIRST_IN, RESPONSE_EVENTKEY_QUERYISFIRSTIN,
				null);
	}

	/**
	 * Unlike the other requests, this needs no current record: it sends the user id and the
	 * current mFirstIn.
	 */
	public void requestSetIsFirstIn(NAction.UiListener uiListener, String callId) {

		NAction.DataListener dataListener = new NAction.DataListener() {
			@Override
			public void doSuccess(ResultBean<?> result) {
				if (result == null)
					return;
				if (result.getCode() != 0)
					return;
			}

			@Override
			public void doError(int responseID, int errorEventKey) {

			}
		};

		String extModel = JsonUtils.toJsonFromPairs(decodeString(STRING_TABLE[31], STRING_TABLE[7], 48), AccountManager.getUserId(),
				decodeString(STRING_TABLE[31], STRING_TABLE[31], STRING_TABLE[54]), mFirstIn);
		NAction request = new NAction(mContext, mVolleyMgr, callId);
		request.setListener(uiListener, dataListener);
		request.request(ApiUrls.VOIP_SET_IS_FIRST_IN, RESPONSE_EVENTKEY_SETISFIRSTIN,
				extModel);
	}

	/**
	 * Returns a new list holding the same record objects, so setName and setFace also change the
	 * records in the list passed in.
	 */
	private List<VoipRecordData> localizedRecords(List<VoipRecordData> records) {
		if (mPhoneBook == null || records == null) {
			return null;
		}
		List<VoipRecordData> localizedRecords = new ArrayList<VoipRecordData>();
		localizedRecords.addAll(records);

		Map<String, Contact> calllog = new HashMap<String, Contact>();
		for (Contact phoneData : mPhoneBook) {
			if (phoneData == null) {
				continue;
			}
			String key = phoneData.getPhoneNumber();
			if (key != null) {
				// Contact numbers are trimmed and lose each occurrence of the string from
				// decodeString before they become keys; for duplicate keys, the later contact
				// wins.
				key = key.trim();
				key = key.replace(decodeString(STRING_TABLE[36], STRING_TABLE[36] | 0x58, 138), "");
				calllog.put(key, phoneData);
			}
		}
		for (int i = 0; i < localizedRecords.size(); i++) {
			VoipRecordData recordData = localizedRecords.get(i);
			if (recordData == null) {
				continue;
			}
			String key = recordData.getPhonenumber();
			if (key != null) {
				// Record numbers are looked up exactly as stored, so a record matches only if its
				// number equals the cleaned contact number.
				Contact phoneData = calllog.get(key);
				if (phoneData != null) {
					recordData.setName(phoneData.getName());
					recordData.setFace(phoneData.getIcon());
				}
			}
		}
		return localizedRecords;
	}

	/**
	 * eventKey is one of the EVENT_ codes; data is null except for EVENT_ONBREAKOFF.
	 */
	public interface UiNotify {
		public void doNotify(int eventKey, Object data);
	}

	private static final byte[] STRING_TABLE = {67, -10, 58, -91, -8, 7, -5, 3, 3, 3, 3, 3, 3, 74, -10, 15, 7, -13,
			17, 4, -46, 33, 14, 3, -26, 26, 3, -41, 4, -16, 20, 5, -46, 33, 14, 3, 0, 8, -4, -68, 15, 75, -2, -76, 70,
			1, 14, 3, -47, -23, 3, 3, 5, -10, 10, 6, -4, -10, 15, -5, 1, -11, 16, -28, 36, -16, 22, 4, 1, -45, 40, -4,
			16, -4, 1, 2, 15, 2, 3, -6, 1, 20, -8, 9, 2, -24, 36, -16, 22, 4, 1, -45, 40, -4, 16, -4, 1, 1, -11, 16,
			-6, -2, 6, -5, 5, -2, 3, 3, -5, 10, 2, -6, 0, 16, 3, -1, -5, 10, 2, -6, 16, -10, 1, 15, 6, -11, 18, 15, 1,
			6, -12, 16, 14, -13, -2, 4, -16, 22, 4, 1, 16, 1, 1, 14, 3, 3, 3};
	private static int stringKey = 68;

	// Decodes an obfuscated string from STRING_TABLE.
	private static String decodeString(int count, int start, int index) {
		int pos = 0;
		int value = 120 - start;
		int tableIndex = 145 - index;
		int length = count + 1;
		byte[] table = STRING_TABLE;
		byte[] out = new byte[length];
		if (table == null) {
			value = tableIndex + value - 3;
			tableIndex++;
		}
		while (true) {
			out[pos++] = (byte) value;
			if (pos == length) {
				return new String(out, 0).intern();
			}
			value = value + table[tableIndex] - 3;
			tableIndex++;
		}
	}
}
