/*
 * Keeps the creation times of the last news and system messages in a SharedPreferences file read
 * across processes, behind one lazily created instance per process. Values are cached in fields,
 * and reRead reloads them so changes written by another process show up. Setters update the field
 * and commit at once, and a missing key reads as 0.
 */
package lhzy.com.bluebee.service.m;

import android.content.Context;
import android.content.SharedPreferences;

public class ServiceMsgInfoSetting {
	private static ServiceMsgInfoSetting mInstance;
	
	/**
	 * The check without a lock skips locking once the instance exists; syncInit checks again under
	 * the class lock so two threads can't both create one.
	 */
	public static ServiceMsgInfoSetting getInstance(Context context) {
		if (mInstance == null) {
			syncInit(context);
		}
		return mInstance;
	}
	
	private static synchronized void syncInit(Context context) {
		if (mInstance == null) {
			mInstance = new ServiceMsgInfoSetting(context);
		}
	}
	
	/**
	 * The context from the first getInstance call is kept and reused by reRead; contexts from
	 * later callers are ignored.
	 */
	Context mContext;
	private ServiceMsgInfoSetting(Context context) {
		mContext = context;
		init(context);
	}
	
	public void reRead() {
		init(mContext);
	}
	
	private SharedPreferences mSp;
	private static final String SETTING_FILE = "ServiceMsgInfoSetting";
	
	private static final String USER_ID = "UserId";
	private static final String SYS_MSG_LAST_TIME = "SysMsgLastTime";
	private static final String INFORMATION_MSG_LAST_TIME = "InformationMsgLastTime";
	
	
	private long mUserId;
	private long mSysMsgLastTime;
	private long mInformationMsgLastTime;
	
	

	public long getSysMsgLastTime() {
		return mSysMsgLastTime;
	}
	
	/**
	 * commit writes synchronously, so the new time is stored before this call returns.
	 */
	public void setSysMsgLastTime(long sysMsgLastTime) {
		mSysMsgLastTime = sysMsgLastTime;
		if (mSp != null) {
			SharedPreferences.Editor edit = mSp.edit();
			edit.putLong(SYS_MSG_LAST_TIME, mSysMsgLastTime);
			edit.commit();
		}
	}



	public long getInformationMsgLastTime() {
		return mInformationMsgLastTime;
	}
	
	public void setInformationMsgLastTime(long informationMsgLastTime) {
		mInformationMsgLastTime = informationMsgLastTime;
		if (mSp != null) {
			SharedPreferences.Editor edit = mSp.edit();
			edit.putLong(INFORMATION_MSG_LAST_TIME, mInformationMsgLastTime);
			edit.commit();
		}
	}



	/**
	 * MODE_MULTI_PROCESS makes getSharedPreferences reload the file when another process changed
	 * it, which reRead relies on.
	 */
	private void init(Context context) {
		mSp = context.getSharedPreferences(SETTING_FILE, Context.MODE_MULTI_PROCESS);
		if (mSp != null) {
			mUserId = mSp.getLong(USER_ID, 0);
			mSysMsgLastTime = mSp.getLong(SYS_MSG_LAST_TIME, 0);
			mInformationMsgLastTime = mSp.getLong(INFORMATION_MSG_LAST_TIME, 0);
		}
	}
}
