/*
 * Runs QQ sign-in through the Tencent SDK and reports the result to a caller-supplied callback.
 * login starts an SDK login when no valid session exists. Its completion handler stores the open
 * id and then calls updateUserInfo, which asks the SDK for the profile and copies the nickname,
 * sex and avatar URL. All results collect in one shared QQInfo object, and each cancel, error or
 * finished step passes that object on through sendQQInfo, sometimes more than once per attempt.
 * The host must pass its onActivityResult calls to this class so the SDK receives the login
 * result.
 */
package lhzy.com.bluebee.m.login;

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

	private final String APP_ID = decode(1, 1, 0).intern();
	private QQControlCallBack mCB;
	private Context mContext;
	private Tencent mTencent;                   // qq登录工具类
	/**
	 * Created once per control and reused across attempts, so values from an earlier login stay
	 * until overwritten.
	 */
	private QQInfo mQQInfo = new QQInfo();
	private UserInfo mInfo;
	
	public QQControl(Context mContext, QQControlCallBack c){
		mCB = c;
		this.mContext = mContext;
		// Builds the SDK instance with the same decoded app id as APP_ID.
		mTencent = Tencent.createInstance(decode(1, 1, 0).intern(), this.mContext);
	}
	
	public void logout(){
		mTencent.logout(mContext);
	}
	
	public void onActivityResult(int requestCode, int resultCode, Intent data){
		// Forwards the host activity's result to the SDK, which delivers the outcome to the login
		// listener.
		mTencent.onActivityResult(requestCode, resultCode, data);
	}
	
	public void login(){
		// With no SDK instance or with a session already valid, no login is started and the
		// current info is sent right away.
		if(mTencent != null && !mTencent.isSessionValid()){
			IUiListener listener = new IUiListener(){
				private final byte[] loginStringTable = {126, 4, 119, 53, -2, 10, -10, 4, 4};
				private int loginStringSeed = 25;

				@Override
				public void onError(UiError error) {
					sendQQInfo();
				}
				@Override
				public void onComplete(Object response) {
					// A response that is not a JSONObject throws ClassCastException here.
					JSONObject obj = (JSONObject)response;

					// Set to 1 as soon as the SDK reports completion, before the open id is read.
					mQQInfo.nLoginError = 1;
					if(obj.has(decodeLoginString(0, 0, 0).intern())){
						try {
							mQQInfo.strOpenId = obj.getString(decodeLoginString(0, 0, 0).intern());
						} catch (JSONException e) {
							e.printStackTrace();
							// The callback fires here on a parse error, and updateUserInfo below
							// still runs, so the callback can fire twice.
							sendQQInfo();
						}
					}
					updateUserInfo();
				}
				@Override
				public void onCancel() {
					sendQQInfo();
				}

				// Rebuilds an obfuscated string from loginStringTable
				private String decodeLoginString(int size, int position, int offset) {
					// Reading starts at table index 2 * offset + 4, and the output is 6 - 2 * size
					// bytes long.
					int offsetTmp = offset * 2 + 4;
					int pos = -1;
					byte[] table = loginStringTable;
					byte[] data = new byte[6 - size * 2];
					int length = data.length;
					int cipher = 111 - position * 2;
					if (table == null) {
						offsetTmp++;
						cipher = cipher - (length - 1) - 1;
					}
					while (true) {
						pos++;
						data[pos] = (byte) cipher;
						if (pos == length - 1)
							break;
						// Each following byte is the previous one minus the current table entry
						// minus 1, starting from 111 - 2 * position.
						cipher = cipher - table[offsetTmp] - 1;
						offsetTmp++;
					}
					return new String(data, 0);
				}
			};
			// The Context must be an Activity, because any other Context makes this cast throw
			// ClassCastException.
			mTencent.login((Activity)mContext, decode(0, 0, 1).intern(), listener);
		}
		else{
			sendQQInfo();
		}
	}
	
	private void updateUserInfo(){
		// Needs a valid session and a non-null open id; otherwise the info collected so far is
		// sent as it stands.
		if (mTencent != null && mTencent.isSessionValid()&&mTencent.getOpenId()!=null){
            IUiListener listener = new IUiListener() {
            	private final byte[] userInfoStringTable = {57, 119, 15, -33, -9, -8, -22, -17, -1, -26, -6, -17, -12, -28, -11,
            			-1, -30, -11, -8, -1, -32, -14, 4, 32, -12, -23, -4, -15, -27, -19, -6, -23};
            	private int userInfoStringSeed = 125;

            	@Override
				public void onError(UiError error) {
            		sendQQInfo();
				}
                @Override
                public void onComplete(final Object response) {
                	JSONObject obj = (JSONObject)response;
                	
                	// Logs the whole profile response at error level under a decoded tag.
                	Log.e(decodeUserInfoString(3, 0, 0).intern(), obj.toString());
                	
                	mQQInfo.nUserInfoError = 1;
                    // Each profile field is copied only when present, so missing keys leave
                    // earlier values in place.
                    if (obj.has(decodeUserInfoString(8, 25, 2).intern())){
                            try {
                                    mQQInfo.strNickName = obj.getString(decodeUserInfoString(8, 25, 2).intern());
                            } catch (JSONException e) {
                                    e.printStackTrace();
                                    sendQQInfo();
                            }
                    }
                    if (obj.has(decodeUserInfoString(1, 5, 1).intern())){
                            try {
                                    mQQInfo.strSex = obj.getString(decodeUserInfoString(1, 5, 1).intern());
                            } catch (JSONException e) {
                                    e.printStackTrace();
                                    sendQQInfo();
                            }
                    }
                    // The seed 125 masked with 7 gives 5, so this key is decoded as 5 * 2 + 4 = 14
                    // bytes.
                    if (obj.has(decodeUserInfoString(0, 18, userInfoStringSeed & 7).intern())){
                            try {
                                    mQQInfo.strHeadUrl = obj.getString(decodeUserInfoString(0, 18, userInfoStringSeed & 7).intern());
                            } catch (JSONException e) {
                                    e.printStackTrace();
                                    sendQQInfo();
                            }
                    }
                    // Sends the collected info once all three fields are processed, even after any
                    // parse error above has already sent it.
                    sendQQInfo();
                }
                @Override
                public void onCancel() {
                	sendQQInfo();
                }

                // Rebuilds an obfuscated string from userInfoStringTable
                private String decodeUserInfoString(int base, int position, int size) {
                	// Because offsetTmp rises before each table read, the first entry read is at
                	// index 29 - position. The output is 2 * size + 4 bytes long, starting from
                	// base + 102.
                	int offsetTmp = 28 - position;
                	byte[] data = new byte[size * 2 + 4];
                	int length = data.length;
                	int pos = 0;
                	int cipher = base + 102;
                	byte[] table = userInfoStringTable;
                	if (table == null) {
                		cipher = length - cipher - 14;
                	}
                	while (true) {
                		data[pos++] = (byte) cipher;
                		offsetTmp++;
                		if (pos == length)
                			break;
                		cipher = cipher - table[offsetTmp] - 14;
                	}
                	return new String(data, 0);
                }
            };
            mInfo = new UserInfo(mContext, mTencent.getQQToken());
            // Runs asynchronously, and the listener above delivers the result.
            mInfo.getUserInfo(listener);
        }
        else{
        	sendQQInfo();
        }
	}
	
	/**
	 * Passes the shared QQInfo itself rather than a copy, so the receiver sees later changes made
	 * by this control. A null callback is skipped.
	 */
	private void sendQQInfo(){
		if(mCB != null)
			mCB.sendQQInfo(mQQInfo);
	}

	private static final byte[] decodeTable = {(byte) 99, (byte) 66, (byte) 213, (byte) 34, (byte) 0, (byte) 255, (byte) 4, (byte) 4, (byte) 249, (byte) 255, (byte) 8, (byte) 252, (byte) 255, (byte) 254, (byte) 15, (byte) 235, (byte) 20, (byte) 246, (byte) 4, (byte) 3, (byte) 252, (byte) 249, (byte) 250, (byte) 22, (byte) 254, (byte) 242, (byte) 13, (byte) 247, (byte) 5, (byte) 248, 9, };
	private static int decodeSeed = 195;
// Rebuilds an obfuscated string from decodeTable
private static String decode(int base, int position, int size) {
byte[] table = decodeTable;
// Table reading starts at 13 - 9 * position, the output has 9 * size + 10 bytes, and the first
// byte is 103 - 54 * base.
int offsetTmp = 13 + (position * (-9));
byte[] data = new byte[(size * 9) + 10 ];
int length = data.length;
int pos = 0;
int cipher = 103 - (base * 54);
if (table == null) {
	cipher = offsetTmp++ + cipher;
}
while (true) {
	data[pos] = (byte) cipher;
	if (pos == length - 1)
		break;
	pos++;
	// Each following byte adds the current table entry to the previous value.
	cipher += table[offsetTmp];
	offsetTmp++;
}
return new String(data, 0);
}
	
/**
 * This is a non-static inner class, so every instance is tied to an enclosing QQControl.
 */
public class QQInfo{
		/**
		 * Set to 1 when the SDK completes login, and nUserInfoError is set the same way when the
		 * profile request completes. The string fields stay null until the matching key is found.
		 */
		public int nLoginError;
		public String strOpenId;
		public int nUserInfoError;
		public String strNickName;
		public String strSex;
		public String strHeadUrl;
	}
	
	public static interface QQControlCallBack{
		public void sendQQInfo(QQInfo info);
	}
}
