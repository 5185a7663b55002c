/*
 * Each request sends one GET through RequestManager under this helper's tag and stores its key.
 * responseReceived drops any reply whose request code differs, so only the latest request from
 * this helper is answered. Replies that fail before parsing go through failed, which gives the
 * data callback the stored key and gives the ui callback the network-error string. Callbacks come
 * from setCallbacks and either may be null, in which case it is skipped. The ErrorCallback
 * sub-interfaces only route onResult to a differently named method through default methods.
 */
package app.ui;

import android.content.Context;

import lhzy.com.bluebee.R;
import lhzy.com.bluebee.m.ResultBean;
import lhzy.com.bluebee.main.MainActivity;

/**
 * One request through RequestManager for the rpc style managers (mission, call-back phone, video,
 * community). The reply is decrypted and parsed into a ResultBean; the data callback gets every
 * parsed bean or the error, then the ui callback hears success (code 0) or failure with a message.
 * Codes 58 and 13 go to MainActivity instead, as in NetworkResponseHandler.
 */
public class HistoryRpcHelper implements ResponseListener {
    /** Error kinds handed to onFailure/onError: the request failed, or the reply could not be read. */
    public static final int EVENT_NETWORK_FAILED = 1000;
    /**
     * Also the kind reported to onFailure when a parsed reply carries a nonzero code.
     */
    public static final int EVENT_RESULT_FAILED = 1001;

    /** What the screen hears once a request is done. */
    public interface RpcCallback {
        void onSuccess(String tag);

        void onFailure(int code, int errorCode, String message);
    }

    public interface HistoryRpcCallback extends RpcCallback {
    }

    /** What the manager hears: the parsed reply, or the request key and error code. */
    public interface ErrorCallback {
        void onResult(ResultBean<?> result);

        void onError(int key, int code);
    }

    public interface DataCallback extends ErrorCallback {
    }

    /**
     * Implementers supply onResponse and onError; the default onResult forwards every parsed bean
     * to onResponse.
     */
    public interface ResultCallback extends ErrorCallback {
        void onResponse(ResultBean<?> data);

        @Override
        default void onResult(ResultBean<?> result) {
            onResponse(result);
        }
    }

    /**
     * Same routing as ResultCallback, with onResult forwarded to onSuccess.
     */
    public interface SimpleCallback extends ErrorCallback {
        void onSuccess(ResultBean<?> bean);

        @Override
        default void onResult(ResultBean<?> result) {
            onSuccess(result);
        }
    }

    /**
     * onError defaults to doing nothing, so only onResult and onProgress need bodies; nothing in
     * this helper calls onProgress.
     */
    public interface ResultListener extends ErrorCallback {
        void onProgress(int arg1, int arg2);

        @Override
        default void onError(int key, int code) {
        }
    }

    private final Context context;
    private final RequestManager requestManager;
    private final String tag;
    private RpcCallback rpcCallback;
    private ErrorCallback dataCallback;
    /**
     * Key of the most recent request; a later request replaces it, and replies to the earlier one
     * are then ignored.
     */
    private int key;

    public HistoryRpcHelper(Context context, RequestManager requestManager, String tag) {
        this.context = context;
        this.requestManager = requestManager;
        this.tag = tag;
    }

    /**
     * Cancels through the shared RequestManager instance for the context, not through this
     * helper's manager, so every request sent under the tag is cancelled.
     */
    public static void cancel(Context context, String tag) {
        RequestManager.getInstance(context).cancelByTag(tag);
    }

    public void setCallbacks(RpcCallback rpcCallback, ErrorCallback dataCallback) {
        this.rpcCallback = rpcCallback;
        this.dataCallback = dataCallback;
    }

    /** Sends data (may be null) to url; a null or empty url sends nothing. */
    public void request(String url, int key, String data) {
        // A missing manager or url returns silently: no callback fires and the stored key is
        // unchanged.
        if (requestManager == null || url == null || url.length() == 0) {
            return;
        }
        // Stored before sending, so a reply that arrives at once still matches.
        this.key = key;
        requestManager.sendGetWithQuery(url, data, key, this, tag);
    }

    @Override
    public void responseReceived(int flag, int requestCode, Object result) {
        if (requestCode != key) {
            return;
        }
        // A nonzero flag counts as a network failure; flag 0 with a null result counts as
        // unreadable. In both cases the flag is passed on as the code, so an unreadable reply
        // reports code 0.
        if (flag != 0 || result == null) {
            failed(flag != 0 ? EVENT_NETWORK_FAILED : EVENT_RESULT_FAILED, flag,
                    context.getString(R.string.network_error_string));
            return;
        }
        // A null result from decrypt is handled the same way as a reply that does not parse.
        String json = AesCipher.decrypt((String) result);
        ResultBean<?> bean = json == null ? null : JsonUtils.parseObject(json, ResultBean.class);
        if (bean == null) {
            failed(EVENT_RESULT_FAILED, flag, context.getString(R.string.network_error_string));
            return;
        }
        // Codes 58 and 13 end here when the context is a MainActivity, and neither callback hears
        // them. Under any other context they fall through and are reported as ordinary failures.
        if (bean.getCode() == 58 && context instanceof MainActivity) {
            ((MainActivity) context).onTokenExpired();
            return;
        }
        if (bean.getCode() == 13 && context instanceof MainActivity) {
            ((MainActivity) context).onLogout();
            return;
        }
        // The data callback gets every parsed bean, including those with nonzero codes, and always
        // before the ui callback.
        if (dataCallback != null) {
            dataCallback.onResult(bean);
        }
        if (rpcCallback != null) {
            if (bean.getCode() == 0) {
                rpcCallback.onSuccess(tag);
            } else {
                // The bean's code is cast to int and passed as errorCode, with its codemsg as the
                // message.
                rpcCallback.onFailure(EVENT_RESULT_FAILED, (int) bean.getCode(), bean.getCodemsg());
            }
        }
    }

    /**
     * Both callbacks hear the same failure: the data callback gets the stored key and raw code,
     * and the ui callback gets the kind and message as well.
     */
    private void failed(int kind, int code, String message) {
        if (dataCallback != null) {
            dataCallback.onError(key, code);
        }
        if (rpcCallback != null) {
            rpcCallback.onFailure(kind, code, message);
        }
    }
}
