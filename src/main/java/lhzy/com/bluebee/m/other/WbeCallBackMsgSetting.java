/*
 * Keeps one pending info string in SharedPreferences and sends it once as a GET query. getInstance
 * returns a new object that loads the stored value, so instances share state only through the
 * preferences file. save writes the value to memory and storage, and send clears both after
 * issuing the request. The response is ignored.
 */
package lhzy.com.bluebee.m.other;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.text.TextUtils;

import app.ui.ApiUrls;
import app.ui.BaseSaveable;
import app.ui.RequestManager;

public class WbeCallBackMsgSetting extends BaseSaveable {
	private Context mContext;
	private SharedPreferences mSp;
	private String mInfo;

	/**
	 * Names of the preferences file and key.
	 */
	private String SETTING_FILE = decodeString(0, 1, 1).intern();
	private String INFO =decodeString( 1, 0, 0).intern();

	private WbeCallBackMsgSetting(Context context) {
		mContext = context;

		// Field initializers run before this body, so SETTING_FILE and INFO are already set when
		// init reads them.
		init();
	}

	/**
	 * Returns a new instance on each call.
	 */
	public static WbeCallBackMsgSetting getInstance(Context context) {
		return new WbeCallBackMsgSetting(context);
	}

	public void save(String info) {
		mInfo = info;

		if (mSp != null) {
			SharedPreferences.Editor editor = mSp.edit();
			editor.putString(INFO,info);

			editor.commit();
		}

	}

	public void send() {
		if (TextUtils.isEmpty(mInfo)) {
			return;
		}

		// 请求服务器
		RequestManager.getInstance(mContext).sendGetWithQuery(
				ApiUrls.endpointString070, mInfo, 0, WbeCallBackMsgSetting.this,
				null);

		// Cleared as soon as the call returns, whatever the response, so an undelivered value is
		// not retried.
		mInfo = "";

		if (mSp != null) {
			SharedPreferences.Editor editor = mSp.edit();
			editor.putString(INFO,"");

			editor.commit();
		}
	}

	private void init() {
		mSp = mContext.getSharedPreferences(SETTING_FILE,
				Context.MODE_PRIVATE);

		if (mSp != null) {
			mInfo = mSp.getString(INFO,"");
		}
	}

	@Override
	public void save() {
	}

	@Override
	public void setHandler(Handler h) {
	}
	
	@Override
	public void responseReceived(int idx, int responseCode, Object responseExt) {
	}
	private static final byte[] encodedBytes = new byte[]{8, -52, 50, -27, -13, -5, 32, -32, -13, -2, 40, -33, -4, -10, 28, -40, 10, 18, -20, -17, -2, 9, -7, 5, -7, 6, -11};
	private  static int decodeKey=150;

	/**
	 * Builds 21 - param1 * 17 bytes, for example 4 when param1 is 1. Each byte after the first is
	 * the previous minus the table entry minus 2. String(bytes, 0) maps each byte to a character
	 * with a zero high byte.
	 */
	private static String decodeString(int param1, int param2, int param3) {
		int index = 24 - param2 * 20;
		int pos = 0;
		int value = 105 - param3 * 18;
		byte[] table = encodedBytes;
		int length = 21 - param1 * 17;
		byte[] bytes = new byte[length];
		int last = length - 1;
		if (table == null) {
			index++;
			value = last + -value - 2;
		}
		while (true) {
			bytes[pos] = (byte) value;
			if (pos == last) {
				return new String(bytes, 0);
			}
			pos++;
			byte delta = table[index];
			index++;
			value = value + -delta - 2;
		}
	}
}
