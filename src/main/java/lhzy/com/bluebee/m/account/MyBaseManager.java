/*
 * Base for managers that turn network responses into subclass callbacks and handler messages. In
 * responseReceived, errorType 0 means success: the body is decrypted with AesCipher when
 * non-empty, parsed into a ResultBean and checked by doSomethingOnResultCode. Its code, message,
 * data, stamp and paging flag then go to the subclass's onResponseReceived. Any other errorType is
 * mapped to a string resource and posted to mHandler. mContext must be set before responses
 * arrive, and mHandler only after setHandler.
 */
package lhzy.com.bluebee.m.account;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import lhzy.com.bluebee.R;
import lhzy.com.bluebee.m.ResultBean;
import lhzy.com.bluebee.main.MainActivity;

import app.ui.AesCipher;
import app.ui.JsonUtils;
import app.ui.RequestManager;
import app.ui.BaseSaveable;

public abstract class MyBaseManager extends BaseSaveable {
	public Context mContext;
	public Handler mHandler;

	@Override
	public void setHandler(Handler handler) {
		mHandler = handler;
	}

	protected abstract void onResponseReceived(int requestType,
			ResultBean<?> resultBean, long resultCode, Object resultObject,
			String resultMsg, String stamp, boolean hasNext,
			Object originalResult);

	@Override
	public void responseReceived(int errorType, int requestType,
			Object responseData) {

		// 参数异常
		if (null == responseData)
			return;
		// Without a context no resource string can be loaded, so the response is dropped with no
		// callback and no message.
		if (null == mContext)
			return;
		// Defaults the subclass receives when the body can't be parsed: code -1 and the generic
		// network error text.
		long resultCode = -1;
		String resultMsg = mContext.getResources().getString(
				R.string.network_error_string);
		ResultBean<?> resultBean = null;
		Object resultObject = null;
		String stamp = null;
		boolean hasNext = false;
		if (errorType == 0) {
			// deal with OK
			String responseJson = (String) responseData;
			if (!TextUtils.isEmpty(responseJson)) {
				String plainResponse = AesCipher.decrypt(responseJson);
				responseJson = plainResponse;
			}
			resultBean = JsonUtils.parseObject(responseJson, ResultBean.class);
			// If parsing yields null, the -1 defaults stay, and onResponseReceived is still called
			// with a null bean.
			if (null != resultBean) {
				resultCode = resultBean.getCode();
				resultMsg = resultBean.getCodemsg();

				resultObject = resultBean.getData();
				stamp = resultBean.getStamp();
				hasNext = resultBean.isNextPage();
			}
			// Runs before the subclass callback, so the account-level handling for codes 58 and 13
			// happens before the subclass sees the result.
			doSomethingOnResultCode(resultCode);
			onResponseReceived(requestType, resultBean, resultCode,
					resultObject, resultMsg, stamp, hasNext, responseData);
		} else {
			// 异常错误抛给主线程做统一处理
			if (mHandler != null) {
				// deal with error
				String errorString = mContext.getResources().getString(
						R.string.network_error_string);
				// Types not listed keep the generic network error text; for example errorType 6
				// posts the timeout string, and 4 posts the network error string.
				switch (errorType) {
				case 6:
					errorString = mContext.getResources().getString(
							R.string.request_timeout_error_string);
					break;
				case 2:
					errorString = mContext.getResources().getString(
							R.string.network_error_string);
					break;
				case 5:
					errorString = mContext.getResources().getString(
							R.string.server_error_string);
					break;
				case 3:
					errorString = mContext.getResources().getString(
							R.string.network_connection_error_string);
					break;
				case 1:
					errorString = mContext.getResources().getString(
							R.string.authorization_error_string);
					break;
				}
				// what stays 0, arg1 carries the request type, arg2 the error type and obj the
				// text.
				Message msg = Message.obtain();
				msg.arg2 = errorType;
				msg.obj = errorString;
				msg.arg1 = requestType;
				mHandler.sendMessage(msg);
			}
		}
	}

	/**
	 * Code 58 calls onTokenExpired and code 13 calls onAccountFrozen, and only when the context is
	 * a MainActivity; every other code does nothing.
	 */
	protected void doSomethingOnResultCode(long errorCode) {
		if (null == mContext)
			return;
		if (errorCode == 58L) {
			if (mContext instanceof MainActivity)
				((MainActivity) mContext).onTokenExpired();
			return;
		} else if (errorCode == 13L) {
			if (mContext instanceof MainActivity)
				((MainActivity) mContext).onAccountFrozen();
			return;
		}
	}

	/**
	 * type is cast to int for arg1, so only its low 32 bits reach the handler.
	 */
	protected void sendMsg(int topic, String message, long type) {
		if (mHandler != null) {
			Message msg = Message.obtain();
			msg.what = topic;
			msg.arg1 = (int) type;
			msg.obj = message;
			mHandler.sendMessage(msg);
		}
	}

	/**
	 * Same message as the three-argument form, but with arg1 left at 0.
	 */
	public void sendMsg(int topic, String message) {
		if (mHandler != null) {
			Message msg = Message.obtain();
			msg.what = topic;
			msg.obj = message;
			mHandler.sendMessage(msg);
		}
	}

	/**
	 * Shows a short toast with the message when object is a non-empty String, and the server error
	 * text otherwise, including for null or non-String objects.
	 */
	public void ReceiveMsg(Object object, Context context) {
		if (null == context)
			return;
		String message = null;
		if (object instanceof String) {
			message = (String) object;
		}

		if (!TextUtils.isEmpty(message)) {
			Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
		} else {
			Toast.makeText(context,
					context.getResources().getString(R.string.server_error_string),
					Toast.LENGTH_SHORT).show();
		}

	}

	/**
	 * Cancels, through the RequestManager instance for mContext, the requests queued with this
	 * tag.
	 */
	public void cancelRequestByTag(Object tag) {
		RequestManager.getInstance(mContext).cancelByTag(tag);
	}

}
