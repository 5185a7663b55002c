/*
 * Sends a keyed GET request through a RequestManager and turns the reply into listener callbacks.
 * request stores the key and sends url and data with this object as the response listener.
 * responseReceived drops replies for other keys and reports a non-zero code, a null body or a
 * failed decryption as an error. Otherwise it decrypts the body, parses it into a ResultBean, and
 * routes result codes 58 and 13 to MainActivity when the context is one; every other result is
 * reported as a success. Each outcome goes first to the DataListener on the calling thread, then
 * to the UiListener on the UI thread.
 */
package lhzy.com.bluebee.m.voip;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import lhzy.com.bluebee.m.ResultBean;
import lhzy.com.bluebee.main.MainActivity;

import app.ui.AppStorage;
import app.ui.JsonUtils;
import app.ui.ResponseListener;
import app.ui.AesCipher;
import app.ui.RequestManager;

public class NAction implements ResponseListener {



	//--------------------------
	
	/**
	 * 网络连接失败
	 */
	public static final int EACTION_EVENT_NETWORK_FAILED = 1000;
	
	/**
	 * 返回结果有误
	 */
	public static final int EACTION_EVENT_RESULT_FAILED = 1001;
	
	
	//------------------------------
	
	
	public interface UiListener {
		
		void doError(int type, int code);
		
		void doSuccess();
	}
	
	public interface DataListener {
		
		void doError(int type, int code);
		
		void doSuccess(ResultBean<?> result);
	}
	
	
	/**
	 * Must be an Activity, because error and finished cast it to post the UI callback; codes 58
	 * and 13 get special handling only when it is a MainActivity.
	 */
	private Context mContext;
	private RequestManager mVolleyMgr;
	
	private String mTag;
	private UiListener mUiListener;
	private DataListener mDataListener;
	
	
	//-----
	
	private int mKey;
	/**
	 * Last error type and code; error reports these fields rather than its arguments, so each
	 * caller sets them just before calling it.
	 */
	private int mNError;
    private int mNErrorCode;

	
	
	/**
	 * 取消Request
	 * 
	 * @param context
	 * 		上下文
	 */
	public static void cancelRequest(Context context, String tag) {
		// Goes through the RequestManager singleton, not the manager given to any instance.
		RequestManager.getInstance(context).cancelByTag(tag);
	}
	
	
	
	/**
	 * volleyManager may be null, in which case request sends nothing; tag groups requests so
	 * cancelRequest can drop them together.
	 */
	public NAction(Context context, RequestManager volleyManager, String tag) {
		
		mContext = context;
		mVolleyMgr = volleyManager;
		mTag = tag;
	}
	
	
	
	/**
	 * Either listener may be null; a null listener is skipped when results are delivered.
	 */
	public void setListener(UiListener uiListener, DataListener dataListener) {
		
		mUiListener = uiListener;
		mDataListener = dataListener;
	}
	
	
	/**
	 * Does nothing without a RequestManager or with a null or empty url. Each call overwrites mKey,
	 * so replies to an earlier key are then dropped.
	 */
	public void request(String url, int key, String data) {
		
		if (null == mVolleyMgr) {
			return;
		}
		
		if (null != url && 0 < url.length() ) {
			
			mKey = key;
			mVolleyMgr.sendGetWithQuery(
					url, 
					data, 
					mKey, 
					this, 
					mTag
				);
			
			Log.e(
					decodeString(41, -encodedBytes[182], 232), 
					decodeString(encodedBytes[41], encodedBytes[55], -encodedBytes[51]) + url + mKey + decodeString(41, encodedBytes[47], encodedBytes[7]) + data);
		}
	}



	@Override
	public void responseReceived(int ecode, int key, Object result) {
		AppStorage.log(decodeString(41, -encodedBytes[182], 232), decodeString(encodedBytes[24], encodedBytes[55], 153) + ecode + decodeString(encodedBytes[0] - 1, encodedBytes[38], encodedBytes[47]) + key);
		// Only replies matching the key last passed to request are handled, e.g. after request(u,
		// 2, d) a reply carrying key 1 produces no callback at all.
		if (mKey != key) {
			return;
		}
		
		// 网路请求错误
		if (0 != ecode) {
			// A non-zero ecode means the transport failed; the code is kept so listeners can tell
			// failures apart.
			mNError = EACTION_EVENT_NETWORK_FAILED;
			mNErrorCode = ecode;
			error(mNError, mNErrorCode);
		}
		// 返回结果错误
		else if (null == result) {
			AppStorage.logWarn(decodeString(41, -encodedBytes[182], 232), decodeString(encodedBytes[7], -encodedBytes[62], 41));
			// ecode is 0 on this branch, so listeners see EACTION_EVENT_RESULT_FAILED with code 0,
			// as they also do when decryption fails.
			mNError = EACTION_EVENT_RESULT_FAILED;
			mNErrorCode = ecode;
			error(mNError, mNErrorCode);
		}
		// 请求成功，解析结果
		else {
			AppStorage.logWarn(decodeString(41, -encodedBytes[182], 232), decodeString(encodedBytes[38], -encodedBytes[62], 118) + result.toString());
			// The successful body must be a String here, since it is cast before decryption.
			String json = AesCipher.decrypt((String) result);
			if (json == null) {
				AppStorage.logWarn(decodeString(41, -encodedBytes[182], 232), decodeString(encodedBytes[47], -encodedBytes[62], -encodedBytes[33]));
				mNError = EACTION_EVENT_RESULT_FAILED;
				mNErrorCode = ecode;
				error(mNError, mNErrorCode);
				return;
			}
			
			ResultBean<?> bean = JsonUtils.fromJson(json, ResultBean.class);

			AppStorage.logInfo(decodeString(encodedBytes[47], encodedBytes[55], encodedBytes[55] | 184) + key + decodeString(41, encodedBytes[47], encodedBytes[7]) + json);
			Log.e(decodeString(41, -encodedBytes[182], 232), decodeString(encodedBytes[47], encodedBytes[55], encodedBytes[55] | 184) + key + decodeString(41, encodedBytes[47], encodedBytes[7]) + json);
			
			// Code 58 goes to onTokenExpired and 13 to onAccountLocked, and neither then reaches
			// the listeners; with any other context both codes fall through to finished like any
			// other code.
			long iCode = bean.getCode();
			if (58L == iCode) {
				if (mContext instanceof MainActivity) {
					((MainActivity) mContext).onTokenExpired();
					return;
				}
			} else if (13L == iCode && mContext instanceof MainActivity) {
				((MainActivity) mContext).onAccountLocked();
				return;
			}
			finished(bean);
		}
	}
	
	
	/**
	 * The data listener runs synchronously on the current thread, while the UI listener runs later
	 * on the UI thread.
	 */
	public void error(int nError, int nErrorCode) {
		
		if (null != mDataListener) {
			mDataListener.doError(mNError, mNErrorCode);
		}
		
		((Activity)mContext).runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				
				if (null != mUiListener) {
					mUiListener.doError(mNError, mNErrorCode);
				}
			}
		});
	}
	
	
	/**
	 * Only the data listener receives the parsed bean; the UI listener just gets the success
	 * signal on the UI thread.
	 */
	private void finished(ResultBean<?> result) {
		
		if (null != mDataListener) {
			mDataListener.doSuccess(result);
		}
		
		((Activity)mContext).runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				
				if (null != mUiListener) {
					mUiListener.doSuccess();
				}
			}
		});
	}
	
	
	private static final byte[] encodedBytes = {
		35, -114, 102, 31, 52, -14, 12, 9, -81, 44, -2, -33, 29, 3, 20, -12, 3, 3, 3, 3, 3, 72, -10, 15, 7, -13, 17, 4, -81, 45, 44, -1, 2, -75,
		54, 36, 1, -6, 8, -4, -68, 13, 3, 3, 19, -10, 17, 0, 2, 2, 8, -11, -16, 22, 1, 5, 7, 16, -14, 2, -65, 29, -23, 39, 32, 22, -16, -62,
		76, 13, -80, 49, 10, 26, 3, -73, 4, 3, 3, -10, 17, 0, 2, 2, 8, -11, -16, 22, 1, 5, 7, 16, -14, 2, -65, 68, 8, 17, -12, 16, -79, 36, 39,
		17, -45, 50, 10, -6, 7, -2, -76, 76, 13, -80, 81, 10, -6, 3, -73, 4, 3, 3, -10, 17, 0, 2, 2, 8, -11, -16, 22, 1, 5, 7, 16, -14, 2, -65,
		69, 6, 4, 12, 6, -10, -66, 36, 39, 17, -45, 50, 10, -6, 7, -2, -76, 29, -23, 4, 3, 3, 3, 3, 3, 3, 56, -10, 17, 0, 2, 2, 8, -11, -16, 22,
		1, 5, 7, 16, -14, 2, -65, 68, -25, 48, 3, 0, 6, -44, 47, -8, 4, -66, 29, -12, 3, 3, 3, 3, 3, 72, -10, 17, 0, 2, 2, 8, -11, -16, 22, 1, 5,
		7, 16, -14, 2, -65, 53, 22, 17, -80, 45, 44, -1, 2, -75, 54, 36, 1, -6, 8, -4, -68, 13, 3, 3, 19, 3, 3
	};
	
	private static int decodeKey = 0xca;
	
	/**
	 * Builds a string of 44 - length bytes: the first is offset * 3 + 45, each next one adds
	 * encodedBytes[i] - 3 with i starting at key + 4, and the result is interned.
	 */
	private static String decodeString(int length, int offset, int key) {
		int code = offset * 3 + 45;
		int i = key + 4;
		int size = 44 - length;
		byte[] source = encodedBytes;
		int index = 0;
		byte[] decodedBytes = new byte[size];
		int last = size - 1;
		
		if (null == source) {
			code = last + i - 3;
			i++;
		}
		
		while (true) {
			
			decodedBytes[index] = (byte) code;
			
			if (index++ == last) {
				return new String(decodedBytes, 0).intern();
			}
			
			code = code + source[i] - 3;
			
			i++;
		}
	}
}
