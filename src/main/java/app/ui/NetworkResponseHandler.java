/*
 * Bridges RequestManager callbacks to EventBus. request registers a fresh handler for one GET
 * call. When netSuccess is 0, responseReceived decrypts the payload with AesCipher and parses it
 * into a ResultBean; any other value becomes a localized error message. Either way, one
 * ResultEvent carrying the event id and netSuccess is posted.
 */
package app.ui;

import android.content.Context;

import org.greenrobot.eventbus.EventBus;

import lhzy.com.bluebee.R;
import lhzy.com.bluebee.m.ResultBean;
import lhzy.com.bluebee.main.MainActivity;

/**
 * Turns one network result into a ResultEvent and posts it on EventBus. request creates a new
 * handler for every call.
 */
public class NetworkResponseHandler  implements ResponseListener {
    /**
     * Server result codes that make responseReceived call back into MainActivity.
     */
    public static final int CODE_TOKEN_EXPIRED = 58;
    public static final int CODE_LOGOUT =13;

    /**
     * Used for string resources on the error paths and as the MainActivity receiver, so it must be
     * non-null.
     */
    private Context context;

    public NetworkResponseHandler(Context context) {
        this.context = context;
    }

    public static void request( Context context , String url ,  String api , int netId ,Object tag) {
        NetworkResponseHandler handler = new NetworkResponseHandler(context) ;
        RequestManager.getInstance(context).sendGetWithQuery(url ,  api , netId , handler ,tag);
    }

    /**
     * Only cancels requests registered under tag; nothing is sent.
     */
    public static  void post( Context context , Object tag) {
        RequestManager.getInstance(context).cancelByTag(tag);
    }

    @Override
    public void responseReceived( int netSuccess , int event , Object response ) {

        ResultBean bean = null;
        ResultEvent resultEvent = new ResultEvent();
        resultEvent.setEvent(event);
        resultEvent.setNetSuccess(netSuccess);

        if (netSuccess == 0) {
            // A successful payload must be a String; any other type throws ClassCastException
            // here.
            String responseEncrypt = (String) response;
            String responseDecrypt = "";

            // A null or empty payload skips decryption, and the parser receives the empty text.
            if (responseEncrypt != null && responseEncrypt.length() > 0) {
                responseDecrypt = AesCipher.decrypt(responseEncrypt);
            }

            bean = JsonUtils.parseObject(responseDecrypt, ResultBean.class);

            // A failed parse still yields a bean, with code -1 and the generic network message, so
            // subscribers always get a bean when netSuccess is 0.
            if (bean == null) {
                bean = new ResultBean<>();
                bean.setCode(-1L);
                bean.setCodemsg(context.getResources().getString(R.string.network_error_string));
            }

            // The session callbacks fire only when the context is MainActivity, and afterwards the
            // message is replaced by the generic network error. From any other context the bean
            // keeps the server's message.
            if (bean.getCode() == CODE_TOKEN_EXPIRED) {
                if (context instanceof MainActivity) {
                    ((MainActivity) context).onTokenExpired();
                    bean.setCodemsg(context.getResources().getString(R.string.network_error_string));
                }
            } else if (bean.getCode() == CODE_LOGOUT) {
                if (context instanceof MainActivity) {
                    ((MainActivity) context).onLogout();
                    bean.setCodemsg(context.getResources().getString(R.string.network_error_string));
                }
            }

            resultEvent.setResultBean(bean);

        } else {
            String error = context.getResources().getString(R.string.network_error_string);
            // Codes 1, 3, 5 and 6 pick specific messages, while 2, 4 and any unlisted value keep
            // the generic network error. No result bean is set on this path.
            switch (netSuccess) {

                case 1:
                    error = context.getResources().getString(R.string.authorization_error_string);
                    break;
                case 2:
                    error = context.getResources().getString(R.string.network_error_string);
                    break;
                case 3:
                    error = context.getResources().getString(R.string.network_connection_error_string);
                    break;
                case 4:
                    error = context.getResources().getString(R.string.network_error_string);
                    break;
                case 5:
                    error = context.getResources().getString(R.string.server_error_string);
                    break;
                case 6:
                    error = context.getResources().getString(R.string.request_timeout_error_string);
                    break;
                default:
                    break;

            }
            resultEvent.setErrorMsg(error);
        }
        // Both branches reach this post, so each call produces exactly one event.
        EventBus.getDefault().post(resultEvent);
    }
}
