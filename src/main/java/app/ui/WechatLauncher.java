/*
 * Starts WXEntryActivity with a Bundle of extras and later reacts to the result through static
 * flags. Each launch method puts a boolean flag and the mode, and adds query, state, title or
 * content only when non-empty. All extra names are rebuilt by decodeString from lookupBytes, and
 * the EXTRA_ constants expose names built the same way. handleWechatCallback checks cancel, then
 * error, then token, and resets the flag it acted on.
 */
package app.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import lhzy.com.bluebee.m.login.LoginManager;
import lhzy.com.bluebee.wxapi.WXEntryActivity;

public class WechatLauncher {
	/**
	 * Flags read and reset by handleWechatCallback; this class never sets them to true itself.
	 */
	public static boolean waitingForToken = false;
	public static boolean cancelPending = false;
	public static boolean errorPending = false;
	/**
	 * A non-empty value makes handleWechatCallback go on to the token request; the callback does
	 * not clear it.
	 */
	public static String wechatToken = null;
	
	/**通用模式*/
	public static final int MODE_NONE =0;
	/**分享模式*/
	public static final int MODE_SHARE =1;

	/**
	 * @param context
	 * @param query
	 * @param state
	 * @param title
	 * @param content
	 * @param mode
	 *            MODE_SHARE 分享, MODE_NONE 不操作
	 */
	public static void launchWechatWithDetails(Context context, String query, String state, String title, String content, int mode) {
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		// key is table entry 23, and offset = key - 4 and offset - 2 derive the other two
		// arguments from it.
		byte key = lookupBytes[23];
		int offset = key - 4;
		bundle.putBoolean(decodeString(key, offset, offset - 2), true);
		
		if (!TextUtils.isEmpty(query)) {
			bundle.putString(decodeString(decodeSeed + 1, decodeSeed, lookupBytes[19] + 1), query);
		}

		if (!TextUtils.isEmpty(state)) {
			bundle.putString(decodeString(lookupBytes[19] - 1, -lookupBytes[15], lookupBytes[19] - 1), state);
		}

		if (!TextUtils.isEmpty(title)) {
			bundle.putString(decodeString(lookupBytes[16], decodeSeed + 4, lookupBytes[19] - 1), title);
		}

		if (!TextUtils.isEmpty(content)) {
			bundle.putString(decodeString(decodeSeed + 2, -lookupBytes[13], lookupBytes[20]), content);
		}

		// Mode is always put, including MODE_NONE.
		bundle.putInt(decodeString(decodeSeed + 1, lookupBytes[14], -lookupBytes[28]), mode);
		intent.putExtras(bundle);
		intent.setClass(context, WXEntryActivity.class);
		context.startActivity(intent);
	}

	public static void launchWechat(Context context, String query, String state, String content, int mode) {
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		byte key = lookupBytes[23];
		int offset = key - 4;
		bundle.putBoolean(decodeString(key, offset, offset - 2), true);
		
		if (!TextUtils.isEmpty(query)) {
			bundle.putString(decodeString(decodeSeed + 1, decodeSeed, lookupBytes[19] + 1), query);
		}

		if (!TextUtils.isEmpty(state)) {
			bundle.putString(decodeString(lookupBytes[19] - 1, -lookupBytes[15], lookupBytes[19] - 1), state);
		}

		if (!TextUtils.isEmpty(content)) {
			// Content is stored under the same name that launchWechatWithDetails uses for the
			// title, not under EXTRA_CONTENT.
			bundle.putString(decodeString(lookupBytes[16], decodeSeed + 4, lookupBytes[19] - 1), content);
		}

		bundle.putInt(decodeString(decodeSeed + 1, lookupBytes[14], -lookupBytes[28]), mode);
		intent.putExtras(bundle);
		intent.setClass(context, WXEntryActivity.class);
		context.startActivity(intent);
	}

	public static void launchWechatEntry(Context context) {
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		bundle.putBoolean(decodeString(lookupBytes[23], decodeSeed | 0xa, lookupBytes[19] - 1), true);
		intent.putExtras(bundle);
		intent.setClass(context, WXEntryActivity.class);
		context.startActivity(intent);
	}
	

	public static void handleWechatCallback(Context context, LoginManager loginManager, Dialog progressDialog) {
		// A pending cancel wins over a pending error, and either one skips the token branch, so
		// waitingForToken is left as it was.
		if (WechatLauncher.cancelPending) {
			ViewUtils.dismissDialog(progressDialog);
			WechatLauncher.cancelPending = false;
		} else if (WechatLauncher.errorPending) {
			ViewUtils.dismissDialog(progressDialog);
			WechatLauncher.errorPending = false;
		} else

		if (WechatLauncher.waitingForToken) {
			// With a token, the progress dialog is shown and the login manager asked for the token
			// exchange; without one, the dialog is dismissed. waitingForToken is cleared either
			// way.
			if (!TextUtils.isEmpty(WechatLauncher.wechatToken)) {
				progressDialog.show();
				loginManager.sendWechatGetToken();
			} else {
				ViewUtils.dismissDialog(progressDialog);
			}
			WechatLauncher.waitingForToken = false;
		}
	}
	
	private static final byte[] lookupBytes = {   
		11, 107, -12, 80, -7, 7, 9, -12, 30, -23, 5, -19, 11, -14, -1, -8, 13, -11, -8, 1, 
		4, 9, -13, 6, 5, 5, 4, -19, -3, 1, 11, -12, 37, -37, 6, -4, -7
	};
	
	/**
	 * Base for several decodeString arguments, read by both the launch methods and the EXTRA_
	 * constants.
	 */
	private static int decodeSeed = 16;

	/** The names the launch methods above put their extras under, for WXEntryActivity (made from the table above). */
	public static final String EXTRA_SIGN_IN = decodeString(lookupBytes[23], decodeSeed | 0xa, lookupBytes[19] - 1);
	public static final String EXTRA_QUERY = decodeString(decodeSeed + 1, decodeSeed, lookupBytes[19] + 1);
	public static final String EXTRA_STATE = decodeString(lookupBytes[19] - 1, -lookupBytes[15], lookupBytes[19] - 1);
	public static final String EXTRA_CONTENT = decodeString(decodeSeed + 2, -lookupBytes[13], lookupBytes[20]);
	public static final String EXTRA_MODE = decodeString(decodeSeed + 1, lookupBytes[14], -lookupBytes[28]);
	
	/**
	 * Running-sum builder: start is seedIndex_b + 4 and is advanced before each read, the length
	 * is 7 - seedIndex_c, and the first code is seedIndex_a + 99. Each next code subtracts the
	 * entry and 2, so seedIndex_c = 2 gives 5 chars read from entry seedIndex_b + 5 onward.
	 */
	private static String decodeString(int seedIndex_a, int seedIndex_b, int seedIndex_c){
		int start = seedIndex_b + 4;
		int length = 7 - seedIndex_c;
		int i = 0;
		int mkey = seedIndex_a + 99;
		byte[] lookupByteArray = lookupBytes;
		byte[] desByteArray = new byte[length];
		int last = length - 1;
		if (lookupByteArray == null) {
		mkey = start + -mkey - 2;
		}
		while (true) {
		start++;
		desByteArray[i] = (byte) (mkey);
		if (i == last) {
		return (new String(desByteArray, 0)).intern();
		}
		i++;
		mkey = mkey + -lookupByteArray[start] - 2;
		}
	}

}
