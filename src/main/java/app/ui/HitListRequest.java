/*
 * Requests the hit list and turns the reply into either a parsed list of MessageInfo objects or a
 * Message for the handler. sendRequest passes this object to RequestManager as the callback, and
 * the reply is expected through responseReceived with a status code, the request code and the
 * body. A nonzero status is mapped to an error text and sent at once. Status 0 has its body run
 * through AesCipher.decrypt and parsed into a ResultBean, whose code decides between logout,
 * kick-out, loading hits or reporting the service's own message. setHandler must be called before
 * the reply arrives for any message to be sent.
 */
package app.ui;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import java.util.List;

import lhzy.com.bluebee.R;
import lhzy.com.bluebee.m.ResultBean;
import lhzy.com.bluebee.main.MainActivity;

public class HitListRequest extends BaseSaveable {
	/**
	 * The success message arrives with what = 40101 (base + 101). Error messages keep what at 0
	 * and carry the status or service code in arg2 and the request code (40001) in arg1.
	 */
	public static final int CODE_ERROR_BASE = 40000;
	public static final int REQUEST_HIT_LIST = CODE_ERROR_BASE + 1;
	public static final int MSG_HIT_LIST_LOADED = CODE_ERROR_BASE + 101;

	/**
	 * Reset to null at the start of each response with code 0, and filled only when that
	 * response's data is non-empty.
	 */
	public List<MessageInfo> hits;

	private Context context;
	private Handler handler;

	public HitListRequest(Context context) {
		this.context = context;
	}

	/**
	 * Always returns true; the outcome comes back later through responseReceived with reqCode
	 * REQUEST_HIT_LIST.
	 */
	public boolean sendRequest(){
		RequestManager.getInstance(context).sendGetWithQuery(ApiUrls.HIT_LIST, null, REQUEST_HIT_LIST, this, null);
		return true;
	}

	@Override
	public void save() {

	}

	@Override
	public void setHandler(Handler h) {
		handler = h;
	}

	@SuppressWarnings("Duplicates")
	@Override
	public void responseReceived(int statusCode, int reqCode, Object obj) {
		// Without a context no resource text can be read, so the response is dropped with no
		// message.
		if (context == null){
			return;
		}

		// These defaults stand when the body cannot be parsed: code -1 and the generic network
		// error text.
		long code = -1;
		String codemsg = context.getResources().getString(R.string.network_error_string);
		Object data = null;
		String stamp = null;
		if (statusCode == 0) {
			String jsonString = (String) obj;
			// A null or empty body is passed to the parser as "". If no bean results, code stays
			// -1 and the network error text is reported to the handler.
			String json = jsonString != null && jsonString.length() > 0 ? AesCipher.decrypt(jsonString) : "";
			ResultBean bean = JsonUtils.parseObject(json, ResultBean.class);
			if (bean != null) {
				code = bean.getCode();
				//Service返回的提示字符串
				codemsg = bean.getCodemsg();
				data = bean.getData();
				stamp = bean.getStamp();
			}
		} else {
			// With no handler a failed status falls through with code -1, matches neither special
			// code, and the final switch sends nothing.
			if (handler != null) {
				String errorMessage = context.getResources().getString(
						R.string.network_error_string);
				// Only some statuses pick a specific text: 1, 3, 5 and 6 do, while 2, 4 and any
				// other value keep the generic network error text. For example, status 6 sends the
				// timeout text with arg2 = 6.
				switch (statusCode) {
					case 1:
						errorMessage = context.getResources().getString(
								R.string.authorization_error_string);
						break;
					case 2:
						errorMessage = context.getResources().getString(
								R.string.network_error_string);
						break;
					case 3:
						errorMessage = context.getResources().getString(
								R.string.network_connection_error_string);
						break;
					case 4:
						errorMessage = context.getResources().getString(
								R.string.network_error_string);
						break;
					case 5:
						errorMessage = context.getResources().getString(
								R.string.server_error_string);
						break;
					case 6:
						errorMessage = context.getResources().getString(
								R.string.request_timeout_error_string);
						break;
					default:
						break;
				}

				Message msg = Message.obtain();
				msg.arg2 = statusCode;
				msg.obj = errorMessage;
				msg.arg1 = reqCode;
				handler.sendMessage(msg);
				return;
			}
		}

		// Code 58 logs out and code 13 kicks out, but only when the context is a MainActivity.
		// Otherwise the code, not being 0, is reported as an error by the switch below.
		if (code == 58) {
			if (context instanceof MainActivity) {
				MainActivity act = (MainActivity) context;
				act.handleLogout();
				return;
			}
		}else if (code == 13) {
			if(context instanceof MainActivity){
				MainActivity act = (MainActivity) context;
				act.handleKickOut();
				return;
			}
		}

		// Only REQUEST_HIT_LIST is handled; replies for any other request code are ignored.
		switch (reqCode) {
			case REQUEST_HIT_LIST:
				if (code==0) {
					hits = null;
					// Serializes data back to JSON so it can be parsed as a MessageInfo list. If
					// the JSON is empty, hits stays null and no message is sent.
					String infoJson = JsonUtils.toJson(data);
					if (!TextUtils.isEmpty(infoJson)){
						hits = JsonUtils.parseArray(infoJson,MessageInfo.class);

						if (handler != null){
							handler.sendEmptyMessage(MSG_HIT_LIST_LOADED);
						}

					}
				} else if (handler != null) {
					// Service-side error: arg2 gets the service code narrowed from long to int,
					// for example 7, and obj gets the service's message text.
					Message msg = Message.obtain();
					msg.arg2 = (int) code;
					msg.obj = codemsg;
					msg.arg1 = reqCode;
					handler.sendMessage(msg);
				}
				break;

			default:
				break;
		}
	}
}
