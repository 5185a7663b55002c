/*
 * Wraps a Tencent SDK client to log a user in with QQ and collect profile fields into one shared
 * QQInfo, which is handed to the caller's QQControlCallBack. login starts authorization only when
 * the session is not already valid. On completion it stores an ID string in strOpenId and calls
 * updateUserInfo, which requests the profile and fills strNickName, strSex and strHeadUrl when
 * their keys are present. Errors, cancellations and early exits report the same QQInfo through
 * sendQQInfo, so callers read nLoginError and nUserInfoError to see how far it got.
 * onActivityResult passes the host activity's results through to the client.
 */
package lhzy.com.bluebee.m.account;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.tencent.connect.UserInfo;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import org.json.JSONException;
import org.json.JSONObject;

public class QQControl {

	/**
	 * Uses the same arguments as the constructor's createInstance call, so both produce the same
	 * string.
	 */
	private final String APP_ID = decodeString(
			-encoded[5], encoded[5], encoded[4]).intern();

	private Context mContext;
	private QQControlCallBack mCB;
	private Tencent mTencent;
	/**
	 * Created once per QQControl and reused across login attempts; values from earlier attempts
	 * stay set, and the same object is passed to the callback every time.
	 */
	private QQInfo mQQInfo = new QQInfo();
	private UserInfo mInfo;

	public interface QQControlCallBack {
		void sendQQInfo(QQInfo qqinfo);
	}

	/**
	 * An inner class, so each instance holds a reference to its QQControl; both error fields
	 * default to 0 and are set to 1 only when the matching step completes.
	 */
	public class QQInfo {
		public String strNickName;
		public String strHeadUrl;
		public String strSex;
		public String strOpenId;

		public int nLoginError;
		public int nUserInfoError;
	}

	/**
	 * The client is created at construction with the decoded app ID; cb may be null, in which case
	 * sendQQInfo drops every result.
	 */
	public QQControl(Context context, QQControlCallBack cb) {
		mCB = cb;
		mContext = context;

		mTencent = Tencent.createInstance(decodeString(
				-encoded[5], encoded[5], encoded[4]).intern(),
				mContext);

	}

	public void logout() {
		mTencent.logout(mContext);
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		mTencent.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * mContext must be an Activity or the cast throws ClassCastException. If the session is
	 * already valid, both login and the profile fetch are skipped, and the current mQQInfo is
	 * reported at once; a second call after a success returns the earlier fields with no refresh.
	 */
	public void login() {
		if (mTencent != null && !mTencent.isSessionValid()) {
			// 若session无效则进行登录授权操作
			mTencent.login((Activity) mContext, decodeString(
					encoded[29], encoded[4], encoded[5]).intern(),
					new IUiListener() {
						private final byte[] loginEncoded = { 28, 60, -85, 60, 2, -10, 10, -4, -4 };
						private int loginSeed = 241;

						@Override
						public void onError(UiError error) {
							sendQQInfo();
						}

						@Override
						public void onComplete(Object response) {

							// Assumes the response is a JSONObject; any other type throws
							// ClassCastException.
							JSONObject jo = (JSONObject) response;

							// Set before parsing, so it reads 1 even when the ID key is absent.
							mQQInfo.nLoginError = 1;

							if (jo.has(decodeLoginString(0, 0, -1).intern())) {
								try {
									mQQInfo.strOpenId = jo.getString(decodeLoginString(0, 0, -1)
											.intern());
								} catch (JSONException e) {
									e.printStackTrace();
									sendQQInfo();
								}
							}

							// Runs whether or not the ID was read; a missing key leaves strOpenId
							// at its earlier value, which is null on the first attempt.
							updateUserInfo();
						}

						@Override
						public void onCancel() {
							sendQQInfo();
						}

						// 从 loginEncoded 中解码字符串
						private String decodeLoginString(int base, int lengthStep, int offset) {
							// With offset -1, pos starts at 3 and is incremented before each read,
							// so the first byte added comes from index 4. length is 6 - 2 *
							// lengthStep (6 for lengthStep 0), and value starts at 111 - 3 * base.
							int pos = offset + 4;
							int length = 6 - lengthStep * 2;
							int value = 111 - base * 3;
							byte[] pp = new byte[length];
							if (loginEncoded == null) {
								value = pos + value - 1;
							}
							for (int cl = 0; ; cl++) {
								pp[cl] = (byte) value;
								pos++;
								if (cl == length - 1) {
									return new String(pp, 0);
								}
								value = value + loginEncoded[pos] - 1;
							}
						}

					});
		} else {
			sendQQInfo();
		}
	}

	/**
	 * Needs a valid session and a non-null open ID; otherwise it reports at once with
	 * nUserInfoError still 0.
	 */
	private void updateUserInfo() {
		if (mTencent != null && mTencent.isSessionValid()
				&& mTencent.getOpenId() != null) {
			IUiListener listener = new IUiListener() {
				private final byte[] userInfoEncoded = { 96, 114, -116, 99, 9, 8, 22, 17, 1, 26, 6, 17, 12, 28,
						11, 1, 30, 11, 8, 1, 32, 14, -4, -32, 12, 23, 4, 15, 27, 19, 6, 23 };
				private int userInfoSeed = 208;

				@Override
				public void onComplete(Object response) {
					JSONObject jo = (JSONObject) response;

					// Logs the whole response JSON at error level under a decoded tag.
					Log.e(decodeUserInfoString(userInfoEncoded[10] - 1, userInfoEncoded[10] - 6,
							userInfoEncoded[10] - 3).intern(), jo.toString());// 调试付给json数据

					mQQInfo.nUserInfoError = 1;

					// Each of the three fields is copied only if its key is present; absent keys
					// leave earlier values in place.
					if (jo.has(decodeUserInfoString((userInfoEncoded[26] - 1),
							(userInfoEncoded[9] - 1), userInfoEncoded[5]).intern())) {
						try {
							mQQInfo.strNickName = jo
									.getString(decodeUserInfoString((userInfoEncoded[26] - 1),
											(userInfoEncoded[9] - 1), userInfoEncoded[5])
											.intern());

						} catch (JSONException e) {
							e.printStackTrace();
							sendQQInfo();
						}
					}

					if (jo.has(decodeUserInfoString((userInfoEncoded[26]),
							(userInfoEncoded[26] + 1), userInfoEncoded[8]).intern())) {
						try {
							mQQInfo.strSex = jo
									.getString(decodeUserInfoString((userInfoEncoded[26]),
											(userInfoEncoded[26] + 1), userInfoEncoded[8])
											.intern()); // 性别

						} catch (JSONException e) {
							e.printStackTrace();
							sendQQInfo();
						}
					}

					if (jo.has(decodeUserInfoString(userInfoEncoded[8] - 1,
							(userInfoEncoded[8] - 1) | 0x12, userInfoEncoded[8] - 1).intern())) {
						try {
							mQQInfo.strHeadUrl = jo.getString(decodeUserInfoString(
									userInfoEncoded[8] - 1, (userInfoEncoded[8] - 1) | 0x12,
									userInfoEncoded[8] - 1).intern());

						} catch (JSONException e) {
							e.printStackTrace();
							sendQQInfo();
						}
					}

					// Reports once after all three fields have been tried.
					sendQQInfo();

				}

				@Override
				public void onError(UiError error) {
					sendQQInfo();
				}

				@Override
				public void onCancel() {
					sendQQInfo();
				}

				// 从 userInfoEncoded 中解码字符串
				private String decodeUserInfoString(int lengthStep, int offset, int base) {
					// length is 14 - 2 * lengthStep, the start index is 29 - offset, and value
					// starts at base + 102. Because pos++ runs after each read, the first byte
					// added comes from index 29 - offset, and every step adds that byte minus 14.
					int length = 14 - lengthStep * 2;
					int pos = 29 - offset;
					int value = base + 102;
					byte[] pp = new byte[length];
					if (userInfoEncoded == null) {
						value = value + pos++ - 14;
					}
					for (int cl = 0; ; cl++) {
						pp[cl] = (byte) value;
						if (cl == length - 1) {
							return new String(pp, 0);
						}
						value = value + userInfoEncoded[pos++] - 14;
					}
				}

			};
			// Built from the current token; assigning it to mInfo replaces any earlier request
			// holder.
			mInfo = new UserInfo(mContext, mTencent.getQQToken());
			mInfo.getUserInfo(listener);

		} else {
			sendQQInfo();
		}

	}

	private void sendQQInfo() {
		// The null check lets QQControl run without a callback.
		if (mCB != null) {
			mCB.sendQQInfo(mQQInfo);
		}
	}

	// 从 encoded 中解码字符串
	private static String decodeString(int offset, int lengthStep, int base) {
		// length is 19 for lengthStep 0 and 10 for lengthStep 1; cy starts at base * 54 + 49, for
		// example 49 for base 0 and 103 for base 1. pos is incremented before each store, so the
		// first byte subtracted is encoded[offset + 5].
		int length = 19 - lengthStep * 9;
		int pos = offset + 4;
		int cy = base * 54 + 49;
		byte[] pp = new byte[length];
		if (encoded == null) {
			cy = pos + -cy;
		}
		for (int cl = 0; ; cl++) {
			pos++;
			pp[cl] = (byte) cy;
			if (cl == length - 1) {
				return new String(pp, 0);
			}
			cy += -encoded[pos];
		}
	}

	private static int seed = 0xad;

	/**
	 * Entries at indices 4, 5 and 29 are also passed as arguments to decodeString, so changing
	 * them alters both the arguments and the decoded strings.
	 */
	private static final byte[] encoded = { 61, 82, 56, -72, 0, 1,
			-4, -4, 7, 1, -8, 4, 1, 2, -15, 21, -20,
			10, -4, -3, 4, 7, 6, -22, 2, 14, -13, 9, -5,
			8, -9, };

}
