/*
 * Stores two identifiers in one preferences file reached through PreferenceUtil. The primary one
 * is supplied by callers; the secondary one is set either by callers or, in replaceIds, to a token
 * made from the current time and the device ID. Every method rebuilds the file name and both keys
 * with decodeString from the same seed expressions, so all methods agree on them. Changes are
 * saved with commit.
 */
package app.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.telephony.TelephonyManager;

import analytics.internal.PreferenceUtil;

public class UserIdPrefs {

    private static int DEFAULT_LIMIT = 200;
	/**
	 * decodeString reads this table, and fixed entries also serve as seeds, so editing any byte
	 * changes the file name and both keys.
	 */
	private static final byte[] ENCODED_KEY = {
        28,  64, 118,    4,  -13,      1, -1,      13,  -19,      10, 
        -5,  -8,    7,   -1,   -9,  -14,  14,       0,  -10,       6, 
        -1, -15,   10,   -5,  -14,   14,  0,     -10,    6,       -1, 
        -11, 12,  -1,    6,  -15,   19, -4	
	};
	public static String getStoredId(Context context) {
		int i = ENCODED_KEY[0x11];
		String name = decodeString(i, i, i).intern();
		SharedPreferences prefs = PreferenceUtil.getPreferences(context, name);
		name = decodeString(ENCODED_KEY[0x5], ENCODED_KEY[0x23]+1, ENCODED_KEY[0x13]).intern();
		// Returns an empty string when no primary id is stored.
		return prefs.getString(name, "");
	}

	public static void saveStoredId(Context context, String value) {
		int i = ENCODED_KEY[0x11];
		String name = decodeString(i, i, i).intern();
		SharedPreferences prefs = PreferenceUtil.getPreferences(context, name);
		Editor editor  = prefs.edit();
		name = decodeString(ENCODED_KEY[0x5], ENCODED_KEY[0x23]+1, ENCODED_KEY[0x13]).intern();
		editor.putString(name, value);
		editor.commit();
	}

	public static void clearStoredIds(Context context) {
		int i = ENCODED_KEY[0x11];
		String name = decodeString(i, i, i).intern();
		SharedPreferences prefs = PreferenceUtil.getPreferences(context, name);
		Editor editor = prefs.edit();
		i = ENCODED_KEY[0x11];
		// Key for the secondary id; it is removed together with the primary key in one commit.
		name = decodeString(i, -ENCODED_KEY[0xE], ENCODED_KEY[0x3]).intern();
		editor.remove(name);
		name = decodeString(ENCODED_KEY[0x5], ENCODED_KEY[0x23]+1, ENCODED_KEY[0x13]).intern();
		editor.remove(name);
		editor.commit();
	}

	public static void replaceIds(Context context, String value) {
		int i = ENCODED_KEY[0x11];
		String name = decodeString(i, i, i).intern();
		SharedPreferences prefs = PreferenceUtil.getPreferences(context, name);
		// The token is built before editing starts, so both new values are saved in the same
		// commit.
		String deviceToken = buildDeviceToken(context);
		Editor editor = prefs.edit();
		i = ENCODED_KEY[0x11];
		name = decodeString(i, -ENCODED_KEY[0xE], ENCODED_KEY[0x3]).intern();
		editor.remove(name);
		name = decodeString(ENCODED_KEY[0x5], ENCODED_KEY[0x23]+1, ENCODED_KEY[0x13]).intern();
		editor.remove(name);
		i = ENCODED_KEY[0x11];
		name = decodeString(i, -ENCODED_KEY[0xE], ENCODED_KEY[0x3]).intern();
		editor.putString(name, deviceToken);
		name = decodeString(ENCODED_KEY[0x5], ENCODED_KEY[0x23]+1, ENCODED_KEY[0x13]).intern();
		editor.putString(name, value);
		editor.commit();
	}

	public static void clearPrimaryId(Context context) {
		int i = ENCODED_KEY[0x11];
		String name = decodeString(i, i, i).intern();
		SharedPreferences prefs = PreferenceUtil.getPreferences(context, name);
		Editor edit = prefs.edit();
		name = decodeString(ENCODED_KEY[0x5], ENCODED_KEY[0x23]+1, ENCODED_KEY[0x13]).intern();
		edit.remove(name);
		edit.commit();
	}

	private static String buildDeviceToken(Context context) {
		TelephonyManager telephonyManager = (TelephonyManager)context.getSystemService(decodeString(ENCODED_KEY[0x3] - 1, ENCODED_KEY[0x7], -ENCODED_KEY[0xE]).intern());
		String deviceId;
		try {
			deviceId = AppUtils.defaultIfEmpty(telephonyManager.getDeviceId());
		} catch (SecurityException e) {
			deviceId = AppUtils.defaultIfEmpty("");
		}

		long time = System.currentTimeMillis();
		
		// Example: time 1000 followed by device ID D gives 1000D; the timestamp makes tokens
		// differ between calls.
		StringBuilder sb = new StringBuilder();
		sb.append(time);
		sb.append(deviceId);

		return String.valueOf(sb);

	}

	/**
	 * Builds 14 - lengthSeed bytes. The first is 115 - valueSeed, and each later byte adds the
	 * table entry at the next index, counting up from 24 - indexSeed. For example, seeds 0, 0, 0
	 * give 14 bytes that add entries 24 through 36.
	 */
	private static String decodeString(int valueSeed, int indexSeed, int lengthSeed)
	{
		int value = 115 - valueSeed;
		int length = 14 - lengthSeed;
		int startIndex = 0;
		byte[] src = ENCODED_KEY;
		int index = 23 - indexSeed;
		byte[] dst = new byte[length];
		int checkNum = length - 1;
		if(src == null) {
			value = checkNum + value;
		}
		while(true)
		{
			index++;
			dst[startIndex] = (byte) value;
			if(startIndex == checkNum){
				return new String(dst, 0);
			}
			startIndex++;
			value += src[index];
		}
	}

	public static String getSecondaryId(Context context) {
		int i = ENCODED_KEY[0x11];
		String name = decodeString(i, i, i).intern();
		SharedPreferences prefs =
				PreferenceUtil.getPreferences(context, name);
		i = ENCODED_KEY[0x11];
		name = decodeString(i, -ENCODED_KEY[0xE], ENCODED_KEY[0x3]).intern();
		// Returns an empty string when no secondary id is stored.
		return prefs.getString(name, "");
	}

	/**
	 * Writes only the secondary key and leaves the primary id untouched.
	 */
	public static void saveSecondaryId(Context context, String value) {
		int prevVal = ENCODED_KEY[0x11];
		String key = decodeString(prevVal, prevVal, prevVal).intern();
		SharedPreferences prefs =
				PreferenceUtil.getPreferences(context, key);
		Editor editor  = prefs.edit();
		prevVal = ENCODED_KEY[0x11];
		key = decodeString(prevVal, -ENCODED_KEY[0xE], ENCODED_KEY[0x3]).intern();
		editor.putString(key, value);
		editor.commit();
	}

}
