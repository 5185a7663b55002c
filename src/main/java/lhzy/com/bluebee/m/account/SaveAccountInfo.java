/*
 * Stores and reads account, login profile, chosen city and app version values in one
 * SharedPreferences file, behind a lazily created singleton. getInstance must be called first,
 * because it assigns the preferences handle that every other method uses. decodeString rebuilds
 * each storage key name, including the file name, at call time from slices of encodedKeys. A read,
 * write or removal reaches a given value only while it passes the same three arguments. Writers
 * open a fresh editor and commit synchronously, and loadAccounInfo copies stored values into a
 * cached UserInfo that getUserInfo returns.
 */
package lhzy.com.bluebee.m.account;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

public class SaveAccountInfo {
	public static final String KEY_USERNAME = "userName";// 手机号
	public static final String KEY_SAVE_USERNAME = "saveUserName";//记住账号
	public static final String KEY_USERID = "userId";
	public static final String KEY_PICTURE = "Picture";// 头像
	public static final String KEY_NICKNAME = "Nickname";// 昵称
	public static final String KEY_ISSIGN = "Issign";// B币是否可以签到
	public static final String KEY_SIGNTIME = "SignTime";// B币签到日期
	public static final String KEY_SIGNAMOUNT = "signAmount";// b币数量
	public static final String KEY_RESUMEINTEGRITY = "Resumeintegrity";// 简历完整度	
	public static final String KEY_RESUMENUMBER = "resumeNumber";// 简历数
	public static final String KEY_CHOICE_CITYNAME = "cityName";// 城市名字
	public static final String KEY_CHOICE_CITYID = "cityId";// 城市ID
	public static final String KEY_UCPAASCLIENT = "ucpaasClient";// 生成的sip号
	public static final String KEY_HASCATEGORY = "hasCategory";// 是否发布过职位
	public static final String KEY_HASWEBCALL = "hasWebCall";// 用户是否开启过网络电话功能（1 开启过）
	public static final String KEY_USETINFO_PERSONALPHOTO="usetinfoPersonalPhoto";//头像
	public static final String KEY_USETINFO_NICKNAME="usetinfoNickname";//昵称
	// 保存当前版本号
	public static final String KEY_APK_VERSION="apkVersion" ;
	private static SaveAccountInfo mInstance;
	private UserInfo mUserInfo;
	private Context mContext;

	private String userName;
	private long userId;
	private int mcityId;
	private String mcityName;
	/**
	 * Static, and reassigned on each getInstance call, so it follows the Context passed most
	 * recently. It stays null until the first call.
	 */
	private static SharedPreferences mShared = null;
	private SharedPreferences.Editor editor;

	/**
	 * Source bytes for every key name. Changing any entry, or any index used into it, renames
	 * keys, and values saved under the old names are no longer found.
	 */
	private static final byte[] encodedKeys = {27,0,-120,27,0,12,
		-17,9,-7,6,-11,31,-29,4,-10,-5,11,-14,6,5,-20,46,-32,-21,
		13,-4,-10,-5,-9,-17,3,19,-17,-15,-3,8,-8,-1,-8,-13,-7,46,
		-29,8,0,-9,43,-46,-4,-8,5,-8,-21,-16,-4,6,6,-6,-7,-8,13,
		-4,-13,7,-13,-7,5,-20,26,-16,1,29,-32,-13,-2,0,12,-17,9,
		-7,6,-11,29,-23,-15,-3,2,-1,11,-13,26,-26,-9,-7,3,-4,-2,
		-14,-8,5,3,-7,6,-11,-27,4,-19,-3,1,11,-8,-13,-7,41,-21,
		-14,6,0,12,-15,34,-21,-14,6,-29,4,-10,-5,11,-14,6,-24,0,
		-9,24,-23,-6,6,11,-16,-4,6,6,21,-41,6,9,-5,-15,16,-15,13,
		-2,-20,46,-43,1,2,-11,-8,-44,-2,8,0,-9,0,12,-15,39,-29,
		16,-23,15,14,-32,12,-15,34,-21,-14,6};
	private static int keySeed = 79;


	/**
	 * Only the Context from the first getInstance call is kept, because later calls return the
	 * existing instance.
	 */
	private SaveAccountInfo(Context context) {
		mContext = context;
	}

	/**
	 * 获取实例
	 *
	 * @param context
	 * @return
	 */
	public static SaveAccountInfo getInstance(Context context) {
		// Multi-process mode is requested so other processes of the app see writes to the same
		// file.
		mShared = context.getSharedPreferences(decodeString(90, encodedKeys[134], encodedKeys[13]),
						Context.MODE_MULTI_PROCESS);
		// The first check is unsynchronized, and syncInit repeats it under the class lock so
		// concurrent first calls still create one instance.
		if (mInstance == null) {
			syncInit(context);
		}
		return mInstance;
	}


	private static synchronized void syncInit(Context context) {
		if (mInstance == null) {
			mInstance = new SaveAccountInfo(context);
		}
	}
	public void saveApkVerion(String apkVersion){
		editor = mShared.edit();
		// An empty version leaves the stored one in place, but commit still runs.
		if(!TextUtils.isEmpty(apkVersion))
			editor.putString(decodeString(encodedKeys[134], encodedKeys[134], encodedKeys[13]),apkVersion);
		editor.commit();
	}
	public String getApkVerion(){
		String version="";
		// Returns "" both when nothing is stored and when getInstance has not run yet.
		if(mShared!=null) {
			version = mShared.getString(decodeString(encodedKeys[134], encodedKeys[134], encodedKeys[13]), "");
		}
		return version;
	}
	/**
	 * 保存用户信息到sp
	 *
	 * @param account
	 */
	public void persistenceAccounInfo(String account, long userId) {
		// A non-empty account is written under two keys: the one getSaveUserName reads and the one
		// getUserName and cleanAccounInfo use. A userId of zero or less is skipped, not stored.
		editor = mShared.edit();
		if (!TextUtils.isEmpty(account)) {
			editor.putString(decodeString(165, encodedKeys[46]-1, encodedKeys[9]), account);
			editor.putString(decodeString(112, -encodedKeys[160], encodedKeys[86]), account);
		}
		if (userId > 0) {
			editor.putLong(decodeString(160, -encodedKeys[160], encodedKeys[1]), userId);
		}
		editor.commit();
	}

	// 保存登陆信息
	public void persistenceLoginUserInfo(UserInfo info) {
		// Text fields are written only when non-empty, and user id and resume count only when
		// positive, so these keep their earlier values otherwise. Sign state, sign amount,
		// category and web call flags are always overwritten. The mobile number shares the key
		// that persistenceAccounInfo fills with the account.
		editor = mShared.edit();
		if (info.getUser() > 0) {
			editor.putLong(decodeString(160, -encodedKeys[160], encodedKeys[1]), info.getUser());
		}
		if (!TextUtils.isEmpty(info.getPicture())) {
			editor.putString(decodeString(99, encodedKeys[63], encodedKeys[70]), info.getPicture());
		}
		if (!TextUtils.isEmpty(info.getNickname())) {
			editor.putString(decodeString(119, encodedKeys[19], encodedKeys[86]), info.getNickname());
		}
		editor.putInt(decodeString(155, encodedKeys[1],encodedKeys[1]), info.getIssign());

		if (!TextUtils.isEmpty(info.getmSignTime())) {
			editor.putString(decodeString(126, -encodedKeys[14], encodedKeys[86]), info.getmSignTime());
		}
		editor.putInt(decodeString(encodedKeys[168]-1, encodedKeys[168]+3, encodedKeys[13]), info.getSignAmount());
		if (!TextUtils.isEmpty(info.getResumeintegrity())) {
			editor.putString(decodeString(encodedKeys[21]+1, encodedKeys[7],encodedKeys[7]), info.getResumeintegrity());
		}
		if (info.getResumeNumber() > 0) {
			editor.putLong(decodeString(133, encodedKeys[113], encodedKeys[9]), info.getResumeNumber());
		}
		if(!TextUtils.isEmpty(info.getMobile())) {
			editor.putString(decodeString(112, -encodedKeys[160], encodedKeys[86]), info.getMobile());
		}
		if(!TextUtils.isEmpty(info.getUcpaasClient())) {
			editor.putString(decodeString(144, -encodedKeys[160], encodedKeys[9]), info.getUcpaasClient());
		}
		if(!TextUtils.isEmpty(info.getPhoto())) {
			// The start argument is derived from keySeed, so changing keySeed renames this key
			// here and in cleanAccounInfo and loadAccounInfo.
			editor.putString(decodeString(keySeed & 0x1f6, -encodedKeys[160], encodedKeys[172]), info.getPhoto());
		}
		if(!TextUtils.isEmpty(info.getNickName())) {
			editor.putString(decodeString(encodedKeys[37], -encodedKeys[160], -encodedKeys[14]), info.getNickName());
		}
		editor.putInt(decodeString(encodedKeys[173], encodedKeys[11], encodedKeys[19]), info.getHasCategory());
		editor.putInt(decodeString(61, encodedKeys[11], encodedKeys[13]), info.getHasWebCall());
		editor.commit();
	}



	public void persistenceChoiceCity(String city, int cityId) {
		// The city name is written only if non-empty and the id only if positive, so an empty name
		// or a zero id keeps the previous choice.
		editor = mShared.edit();
		if(!TextUtils.isEmpty(city)) {
			editor.putString(decodeString(105, encodedKeys[68], encodedKeys[86]), city);
		}
		if(cityId > 0) {
			editor.putInt(decodeString(encodedKeys[120]-1, encodedKeys[68], encodedKeys[1]), cityId);
		}
		editor.commit();
	}

	public String getChoiceCityName() {
		// Returns null when no city has been chosen; the id getter below returns 0 in that case.
		mcityName = mShared.getString(decodeString(105, encodedKeys[68], encodedKeys[86]), null);
		return mcityName;
	}

	public int getChoiceCityId() {
		mcityId = mShared.getInt(decodeString(encodedKeys[120]-1, encodedKeys[68], encodedKeys[1]), 0);
		return mcityId;
	}

	public void cleanAccounInfo() {
		// Removes the login profile keys in one commit. It leaves the key read by getSaveUserName,
		// the chosen city and the saved version, so getSaveUserName still returns the account
		// after this runs.
		editor = mShared.edit();
		editor.remove(decodeString(160, -encodedKeys[160], encodedKeys[1]));
		editor.remove(decodeString(112, -encodedKeys[160], encodedKeys[86]));
		editor.remove(decodeString(99, encodedKeys[63], encodedKeys[70]));
		editor.remove(decodeString(119, encodedKeys[19], encodedKeys[86]));
		editor.remove(decodeString(155, encodedKeys[1], encodedKeys[1]));
		editor.remove(decodeString(126, -encodedKeys[14], encodedKeys[86]));
		editor.remove(decodeString(encodedKeys[168]-1, encodedKeys[168]+3, encodedKeys[13]));
		editor.remove(decodeString(encodedKeys[21]+1, encodedKeys[7], encodedKeys[7]));
		editor.remove(decodeString(133, encodedKeys[113], encodedKeys[9]));
		editor.remove(decodeString(144, -encodedKeys[160], encodedKeys[9]));
		editor.remove(decodeString(encodedKeys[173], encodedKeys[11], encodedKeys[19]));
		editor.remove(decodeString(61, encodedKeys[11], encodedKeys[13]));
		editor.remove(decodeString(keySeed & 0x1f6,-encodedKeys[160], encodedKeys[172]));
		editor.remove(decodeString(encodedKeys[37], -encodedKeys[160], -encodedKeys[14]));
		editor.commit();
	}

	public void loadAccounInfo() {
		// Does nothing before getInstance has run. Otherwise it replaces mUserInfo with a new
		// object filled from storage, using null, 0 or, for the sip client field, "" where a key
		// is missing. The mobile number is not copied into it.
		if (mShared != null) {
			String userName_ = mShared.getString(decodeString(112, -encodedKeys[160], encodedKeys[86]), null);
			// The cached userName keeps its previous value when the stored one is missing or
			// empty.
			if (!TextUtils.isEmpty(userName_)) {
				userName = userName_;
			}
			// 个人信息
			mUserInfo = new UserInfo();
			mUserInfo.setUser(
					mShared.getLong(decodeString(160, -encodedKeys[160], encodedKeys[1]), 0)
			);
			mUserInfo.setPicture(
					mShared.getString(decodeString(99, encodedKeys[63], encodedKeys[70]), null)
			);
			mUserInfo.setNickname(
					mShared.getString(decodeString(119, encodedKeys[19], encodedKeys[86]), null)
			);
			mUserInfo.setIssign(
					mShared.getInt(decodeString(155, encodedKeys[1], encodedKeys[1]), 0)
			);
			mUserInfo.setmSignTime(
					mShared.getString(decodeString(126, -encodedKeys[14], encodedKeys[86]), null)
			);
			mUserInfo.setSignAmount(
					mShared.getInt(decodeString(encodedKeys[168]-1, encodedKeys[168]+3, encodedKeys[13]),0)
			);
			mUserInfo.setResumeintegrity(
					mShared.getString(decodeString(encodedKeys[21]+1, encodedKeys[7],encodedKeys[7]), null)
			);
			mUserInfo.setResumeNumber(
					mShared.getLong(decodeString(133, encodedKeys[113], encodedKeys[9]), 0)
			);
			mUserInfo.setUcpaasClient(
					mShared.getString(decodeString(144, -encodedKeys[160], encodedKeys[9]), "")
			);
			mUserInfo.setHasCategory(
					mShared.getInt(decodeString(encodedKeys[173], encodedKeys[11], encodedKeys[19]),0)
			);
			mUserInfo.setHasWebCall(
					mShared.getInt(decodeString(61, encodedKeys[11], encodedKeys[13]),0)
			);
			mUserInfo.setPhoto(
					mShared.getString(decodeString(keySeed & 0x1f6, -encodedKeys[160], encodedKeys[172]),null)
			);
			mUserInfo.setNickName(
					mShared.getString(decodeString(encodedKeys[37], -encodedKeys[160], -encodedKeys[14]),null)
			);
		}
	}

	public UserInfo getUserInfo() {
		// Returns an empty UserInfo, not null, if loadAccounInfo has not run. The same object is
		// returned until the next load.
		if(mUserInfo == null) {
			mUserInfo =new UserInfo();
		}
		return mUserInfo;
	}


	public String getUserName() {
		// Read straight from storage on each call, not from the cached userName field.
		return mShared.getString(decodeString(112, -encodedKeys[160], encodedKeys[86]), null);
	}
	public String getSaveUserName() {
		return mShared.getString(decodeString(165, encodedKeys[46]-1, encodedKeys[9]), null);
	}
	public long getUserId() {
		return mShared.getLong(decodeString(160, -encodedKeys[160], encodedKeys[1]), 0);
	}

	// 从 encodedKeys 中解码出存储用的键名
	private static String decodeString(int start, int position, int endposition) {
		// Builds the string one byte at a time. The first byte is 73 + position, and each
		// following byte is the previous one minus the next table entry minus 2, reading entries
		// from index start + 5 onward. The result has endposition + 6 characters; for example,
		// endposition 4 gives 10 characters and reads entries start + 5 through start + 13. That
		// range must stay inside encodedKeys or an ArrayIndexOutOfBoundsException is thrown.
		byte[] keyBytes = encodedKeys;
		int keyIndex = start + 4;
		byte[] string = new byte[endposition + 6];
		int index = string.length - 1;
		int m = 0;
		int n = 73 + position;
		if (keyBytes == null)
			n = keyIndex + -index - 2;
		for(;;){
			keyIndex++;
			// The cast keeps only the low 8 bits, so n may drift outside the byte range and wrap.
			string[m] = (byte) n;
			if (m == index)
				break;
			m++;
			n = n + -keyBytes[keyIndex] - 2;
		}
		// Using the hibyte constructor with 0 makes each char equal to its byte read as 0 to 255.
		// intern returns one shared instance for equal strings.
		return new String(string, 0).intern();
	}


}
