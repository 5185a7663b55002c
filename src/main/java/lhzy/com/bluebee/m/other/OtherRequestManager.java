/*
 * Sends sign-in related GET requests through RequestManager and turns their encrypted replies into
 * Handler messages. Each request method passes an event code and this object as the listener, and
 * RequestManager later hands the reply to responseReceived with that code as streamType. There the
 * body is decrypted with AesCipher, parsed into a ResultBean and routed by the code. Successful
 * replies update the BlockDataSignIn held by OtherNewDataManager, then a success code goes to the
 * handler set through setHandler; failures go out as a Message with a code and text. JSON keys are
 * built at run time by decodeString from a fixed byte table.
 */
package lhzy.com.bluebee.m.other;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import java.util.List;
import java.util.Map;

import lhzy.com.bluebee.R;
import lhzy.com.bluebee.m.ResultBean;
import lhzy.com.bluebee.m.account.AccountManager;
import lhzy.com.bluebee.m.other.SignIn.BlockDataSignIn;
import lhzy.com.bluebee.m.other.SignIn.SignInBannerData;
import lhzy.com.bluebee.m.other.SignIn.SignInBannerListData;
import lhzy.com.bluebee.m.other.SignIn.SignInData;
import lhzy.com.bluebee.m.other.SignIn.SignInStateData;
import lhzy.com.bluebee.main.MainActivity;

import app.ui.AesCipher;
import app.ui.AppStorage;
import app.ui.BaseSaveable;
import app.ui.EventKeys;
import app.ui.JsonUtils;
import app.ui.RequestManager;

import org.json.JSONException;
import org.json.JSONObject;

public class OtherRequestManager extends BaseSaveable {

	/**
	 * Single shared instance created on first use; the Context passed to that first call is kept,
	 * and Contexts passed later are ignored.
	 */
	private static OtherRequestManager mInstance;
	/**
	 * The first four request codes each have a pair of result codes, BASEEVENT plus 100 times the
	 * request offset plus 1 for success or 2 for failure. For example SIGNIN is 40002, giving
	 * 40201 and 40202. The download check has no pair and replies with what = 2002.
	 */
	public static final int BASEEVENT = 40000;
	// 获取签到状态
	public static final int GET_SIGNIN_STATE = BASEEVENT+1;
	// 签到
	public static final int SIGNIN = BASEEVENT+2;
	// 获取欢乐彩金条条数据
	public static final int SIGNIN_GETBANNER = BASEEVENT+3;
	// 敲金蛋
	public static final int SIGNIN_SMASHEGG = BASEEVENT+4;
	// 判断是否下载
	public static final int RESPONSE_EVENT_RECEIVED_ISDOWNLOAD = BASEEVENT+5;

	// 获取签到状态成功
	public static final int GET_SIGNIN_STATE_SUCCESS = BASEEVENT+101;
	// 获取签到状态失败
	public static final int GET_SIGNIN_STATE_FAILED = BASEEVENT+102;
	// 签到成功
	public static final int SIGNIN_SUCCESS = BASEEVENT+201;
	// 签到失败
	public static final int SIGNIN_FAILED = BASEEVENT+202;
	// 获取欢乐彩金条条成功
	public static final int SIGNIN_GETBANNER_SUCCESS = BASEEVENT+301;
	// 获取欢乐彩金条条失败
	public static final int SIGNIN_GETBANNER_FAILED = BASEEVENT+302;
	// 敲金蛋成功
	public static final int SIGNIN_SMASHEGG_SUCCESS = BASEEVENT+401;
	// 敲金蛋失败
	public static final int SIGNIN_SMASHEGG_FAILED = BASEEVENT+402;

	/**
	 * Receives every result message; while it is null, results are dropped except the logout
	 * paths, which act on the Context directly.
	 */
	private Handler mHandler;
	private Context mContext;

	/**
	 * The unlocked null check avoids locking once the instance exists; syncInit repeats the check
	 * under the class lock, so two racing callers cannot both construct it.
	 */
	public static OtherRequestManager getInstance(Context mContext) {
		if (mInstance == null) {
			syncInit(mContext);
		}
		return mInstance;
	}
	
	private static synchronized void syncInit(Context mContext){
		if(mInstance == null){
			mInstance = new OtherRequestManager(mContext);
		}
	}
	
	private OtherRequestManager(Context mContext){
		this.mContext = mContext;
	}
	
	/**
	 * 获取签到状态
	 * @param tag
	 * @return
	 */
	public boolean requestGetSignInState(Object tag) {
		RequestManager.getInstance(mContext).sendGetWithQuery(EventKeys.endpointString066, null, GET_SIGNIN_STATE, this, tag);
		return true;
	}
	
	/**
	 * 签到
	 * @param tag
	 * @return
	 */
	public boolean requestSignIn(Object tag) {
		String qurey;
		JSONObject object = new JSONObject();
		try {
			// The body holds one pair: a key decoded at run time mapped to the current user id. A
			// JSONException aborts the request and returns false.
			object.put(decodeString(85, cipherBytes[5], cipherBytes[19] + 1), AccountManager.getUserId());
		} catch ( JSONException e ) {
			e.printStackTrace();
			return false;
		}

		qurey = object.toString();
		// Android's JSONObject.toString can return null, so the null and empty check guards the
		// send.
		if (qurey != null && qurey.length() >= 1) {
			RequestManager.getInstance(mContext).sendGetWithQuery(EventKeys.endpointString067, qurey, SIGNIN, this, tag);
			return true;
		} else {
			return false;
		}
	}

	/**
	 * 按天签到
	 * @param obj
	 * @param day
	 * @return
	 */
	public boolean requestNewSignIn(Object obj, int day){
		String query;
		JSONObject object = new JSONObject();
		try {
			object.put(decodeString(cipherKey & 0x17d, 0, 18), day);
		} catch (JSONException e) {
			e.printStackTrace();
			return false;
		}
		query = object.toString();
		if (query != null && query.length() >= 1) {
			RequestManager.getInstance(mContext).sendGetWithQuery(EventKeys.endpointString067, query, SIGNIN, this, obj);
			// Logs the endpoint together with the query that was sent.
			AppStorage.logError(decodeString(88, cipherBytes[11] - 1, cipherBytes[8]), EventKeys.endpointString067 + decodeString(0, cipherBytes[25], 0) + query);
			return true;
		}
		return false;
	}

	/**
	 * 获取签到横幅列表
	 * @param tag
	 */
	public boolean requestNewSignInGetBanner(Object tag) {
		RequestManager.getInstance(mContext).sendGetWithQuery(EventKeys.endpointString069, null, SIGNIN_GETBANNER, this, tag);
		return true;
	}

	/**
	 * 砸金蛋
	 * @param tag
	 */
	public void requestNewSignInSmashEgg(Object tag) {
		RequestManager.getInstance(mContext).sendGetWithQuery(EventKeys.endpointString068, null, SIGNIN_SMASHEGG, this, tag);
	}
	
	/**
	 * 判断是否下载
	 * @param url
	 */
	public void sendRequestForIsDownload(String url){
		// The key comes from masking cipherKey, and the length from the key's low three bits, so
		// the pair's name is produced at run time; the URL is sent as its value.
		int key = cipherKey & 0x175;
		int length = key & 7;
		RequestManager.getInstance(mContext).sendGetWithQuery(EventKeys.endpointString118,
				JsonUtils.toJsonFromPairs(new Object[] {decodeString(key, length, length - 1), url}),
				RESPONSE_EVENT_RECEIVED_ISDOWNLOAD, this, null);

	}
	/**
	 * Nothing is persisted for this manager.
	 */
	@Override
	public void save() { }

	@Override
	public void setHandler( Handler handler ) {
		this.mHandler = handler;
	}

	@Override
	public void responseReceived( int oprerationType, int streamType, Object response ) {
		try {
			String errorMsg = null;
			// Starts at -1, so a body that yields no ResultBean reaches each branch as a failure
			// carrying the network error text.
			long errorCode = -1;
			Object data = null;
			errorMsg = mContext.getResources().getString( R.string.network_error_string );
			if (oprerationType == 0) {
				String value = (String) response;
				// An empty or null body skips decryption and is parsed as an empty string.
				if (value != null && value.length() > 0) {
					value = AesCipher.decrypt(value);
				} else {
					value = "";
				}
				ResultBean dataBean = JsonUtils.parseObject(value, ResultBean.class);

				if (dataBean != null) {
					errorCode = dataBean.getCode();
					errorMsg = dataBean.getCodemsg();
					data = dataBean.getData();
					dataBean.getStamp();
					dataBean.isNextPage();
				}

			} else if (mHandler != null) {
				errorMsg = mContext.getResources().getString( R.string.network_error_string );
				switch (oprerationType) {
					case 1:
						errorMsg = mContext.getResources().getString( R.string.authorization_error_string );
						break;
					case 2:
						errorMsg = mContext.getResources().getString( R.string.network_error_string );
						break;
					case 3:
						errorMsg = mContext.getResources().getString( R.string.network_connection_error_string );
						break;
					case 4:
						errorMsg = mContext.getResources().getString( R.string.network_error_string );
						break;
					case 5:
						errorMsg = mContext.getResources().getString( R.string.server_error_string );
						break;
					case 6:
						errorMsg = mContext.getResources().getString( R.string.request_timeout_error_string );
						break;
				}
				Message msg;
				msg = Message.obtain();
				msg.arg2 = oprerationType;
				msg.obj = errorMsg;
				msg.arg1 = streamType;
				mHandler.sendMessage(msg);
				return;
			}
			// Code 58 logs out and code 13 forces a logout, both before any per-stream handling.
			// When the Context is not a MainActivity, either code falls through to the switch as
			// an ordinary failure.
			if (errorCode == 58) {
				if (mContext instanceof MainActivity) {
					((MainActivity)mContext).logout();
					return;
				}
			} else if (errorCode == 13){
				if (mContext instanceof MainActivity) {
					((MainActivity)mContext).forceLogout();
					return;
				}
			}

			switch (streamType) {
				case GET_SIGNIN_STATE:
					// The data is written back to JSON and parsed into a typed object. Success is
					// still reported when that JSON is null, with the cached state left as it was.
					if(errorCode == 0){
						String res = JsonUtils.toJson( data );
						AppStorage.logError(decodeString(88, cipherBytes[11] - 1, cipherBytes[8]), res);
						if (res != null) {
							SignInStateData signInStateData = JsonUtils.parseObject(res, SignInStateData.class);
							if (signInStateData == null) {
								// Local parse failures send -1 as the code, so handlers can tell
								// them from server codes.
								errorMsg = mContext.getResources().getString( R.string.analysis_data_error_string );
								sendErrorMsg(GET_SIGNIN_STATE_FAILED, -1, errorMsg);
								break;
							}
							OtherNewDataManager otherNewDataManager = OtherNewDataManager.getInstance(mContext);
							if(otherNewDataManager != null){
								BlockDataSignIn blockSignInData = otherNewDataManager.getBlockDataSignIn();
								if(blockSignInData != null){
									blockSignInData.setSignInState(signInStateData);
								}
							}
						}
						if (mHandler != null) {
							mHandler.sendEmptyMessage(GET_SIGNIN_STATE_SUCCESS);
						}
					}else{
						sendErrorMsg(GET_SIGNIN_STATE_FAILED, errorCode, errorMsg);
					}
					break;
				case SIGNIN:
					// On success, both the basic state and the luck data from the reply replace
					// the cached values. The success message is sent only when the JSON is not
					// null.
					if(errorCode == 0){
						String res = JsonUtils.toJson( data );
						AppStorage.logError(decodeString(88, cipherBytes[11] - 1, cipherBytes[8]), res);
						if (res != null) {
							SignInData signInData = JsonUtils.parseObject(res, SignInData.class);
							if (signInData == null) {
								errorMsg = mContext.getResources().getString( R.string.analysis_data_error_string );
								sendErrorMsg(GET_SIGNIN_STATE_FAILED, -1, errorMsg);
								break;
							}
							OtherNewDataManager otherNewDataManager = OtherNewDataManager.getInstance(mContext);
							if(otherNewDataManager != null){
								BlockDataSignIn blockSignInData = otherNewDataManager.getBlockDataSignIn();
								if(blockSignInData != null){
									SignInStateData signInStateData = signInData.getBasicMap();
									blockSignInData.setSignInState(signInStateData);
									blockSignInData.setSignInLuck(signInData.getLuckMap());
								}
							}
							if (mHandler != null) {
								mHandler.sendEmptyMessage(SIGNIN_SUCCESS);
							}
						}
					}else{
						sendErrorMsg(SIGNIN_FAILED, errorCode, errorMsg);
					}
					break;
				case SIGNIN_GETBANNER:
					// When the list wrapper parses to null, success is still reported and the
					// cached banners are left as they were; only a null banner list inside a
					// parsed wrapper counts as a failure.
					if(errorCode == 0){
						String res = JsonUtils.toJson( data );
						AppStorage.logError(decodeString(88, cipherBytes[11] - 1, cipherBytes[8]), res);
						if (res != null) {
							SignInBannerListData signInBannerListData = JsonUtils.parseObject(res,SignInBannerListData.class);
							if (signInBannerListData != null) {
								List<SignInBannerData> bannerDatas = signInBannerListData.getGoldBannerList();
								if(bannerDatas == null){
									errorMsg = mContext.getResources().getString( R.string.analysis_data_error_string );
									sendErrorMsg(SIGNIN_GETBANNER_FAILED, -1, errorMsg);
									break;
								}
								OtherNewDataManager otherNewDataManager = OtherNewDataManager.getInstance(mContext);
								if(otherNewDataManager != null){
									BlockDataSignIn blockSignInData = otherNewDataManager.getBlockDataSignIn();
									if(blockSignInData != null){
										blockSignInData.setBannerDatas(bannerDatas);
									}
								}
							}
							if (mHandler != null) {
								mHandler.sendEmptyMessage(SIGNIN_GETBANNER_SUCCESS);
							}
						}
					}else{
						sendErrorMsg(SIGNIN_GETBANNER_FAILED, errorCode, errorMsg);
					}
					break;
				case SIGNIN_SMASHEGG:
					if(errorCode == 0){
						String res = JsonUtils.toJson( data );
						AppStorage.logError(decodeString(88, cipherBytes[11] - 1, cipherBytes[8]), res);
						if (res != null) {
							// Defaults are used when the map or a key is missing, or when a value
							// is not boxed as an Integer: no award and an egg key of 2.
							int eggAwards = 0;
							int eggKey = 2;
							Map<String, Object> map = JsonUtils.parseMap(res);
							if (map != null) {
								Object object = map.get(decodeString(cipherKey & 0x175, cipherBytes[29], cipherBytes[11]));
								if(object != null && object instanceof Integer){
									eggAwards = (Integer)object;
								}
								byte length = cipherBytes[29];
								object = map.get(decodeString(69, length, length | 9));
								if(object != null && object instanceof Integer){
									eggKey = (Integer)object;
								}
							}
							OtherNewDataManager otherNewDataManager = OtherNewDataManager.getInstance(mContext);
							if(otherNewDataManager != null){
								BlockDataSignIn blockSignInData = otherNewDataManager.getBlockDataSignIn();
								if(blockSignInData != null){
									blockSignInData.setEggAwards(eggAwards);
									SignInStateData signInStateData = blockSignInData.getSignInState();
									if(signInStateData != null){
										// The award is added to the cached balance locally, so a
										// balance of 30 and an award of 5 leave 35 without a fresh
										// state request.
										signInStateData.setBalance(signInStateData.getBalance() + eggAwards);
										signInStateData.setEggKey(eggKey);
									}
								}
							}
							if (mHandler != null) {
								mHandler.sendEmptyMessage(SIGNIN_SMASHEGG_SUCCESS);
							}
						}
					}else{
						sendErrorMsg(SIGNIN_SMASHEGG_FAILED, errorCode, errorMsg);
					}
					break;
				case RESPONSE_EVENT_RECEIVED_ISDOWNLOAD:
					// The raw JSON goes to the handler in obj under what = 2002. Failures for this
					// request send nothing.
					if(errorCode == 0){
						String res = JsonUtils.toJson( data );
						if (mHandler != null){
							Message msg = mHandler.obtainMessage();
							msg.obj = res;
							msg.what = 2002;
							mHandler.sendMessage(msg);
							return;
						}
					}
					break;
			}
		} catch ( Exception e ) {
			e.printStackTrace();
		}
	}

	/**
	 * The long code is cast to int for arg1, and the text goes in obj; does nothing while no
	 * handler is set.
	 */
	private void sendErrorMsg(int type, long errorCode, String errorMsg){
		if(mHandler != null){
			Message msg = Message.obtain();
			msg.what = type;
			msg.arg1 = (int)errorCode;
			msg.obj = errorMsg;
			mHandler.sendMessage(msg);
		}
	}

	/**
	 * Cancels the pending requests that were sent with this tag.
	 */
	public void cancelRequestByTag( Object listener ) {
		RequestManager.getInstance(mContext).cancelByTag( listener );
	}

	/**
	 * Delta table read by decodeString: each byte, minus 4, is added to the previous character to
	 * produce the next one.
	 */
	private static final byte[] cipherBytes = new byte[] {94,-23,111,-94,19,4,-30,23,16,-4,16,6,10,-3,10,6,4,-24,30,24,4,4,8,4,6,7,6,-15,15,2,-10,17};
	/**
	 * Masked by the callers to derive decodeString keys.
	 */
	private static int cipherKey = 203;

	/**
	 * Builds 8 - length bytes: the first is key + 32, and each later byte adds cipherBytes[offset
	 * + 4 + i] - 4 to the previous one, wrapping as a byte. With key 10 and one delta byte of 7,
	 * the bytes are 42 and 45. The result is interned, so repeated calls share one String.
	 */
	private static String decodeString(int key, int length, int offset) {
		byte[] cipher = cipherBytes;
		offset = offset + 4;
		int index = -1;
		// length must be at most 7: a length of 8 leaves no room for the first byte, and anything
		// larger makes the array size negative.
		byte[] bytes = new byte[8 - length];
		int result = key + 32;
		int bound = bytes.length - 1;
		if (cipher == null) {
			offset++;
			result = bound + result - 4;
		}
		while (true) {
			bytes[++index] = (byte)result;
			if (index == bound) {
				break;
			}
			result += cipher[offset++] - 4;
		}
		// The high-byte constructor maps each byte to a char from 0 to 255, with no charset
		// decoding.
		return new String(bytes, 0).intern();
	}

}
