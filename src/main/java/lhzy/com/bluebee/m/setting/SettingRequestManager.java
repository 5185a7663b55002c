/*
 * Sends the account-settings requests (phone-binding code, phone binding, password change,
 * feedback, and the paged feedback-message list) through the shared request manager, each tagged
 * with an event code. Results come back through responseReceived, which decrypts and parses the
 * reply into a ResultBean. It then turns the outcome into Handler messages for the UI. State
 * shared across calls is the lazily built singleton, the static connectivity flag kept current by
 * MainActivity's connection callbacks, and the feedback list with its stamp held in
 * SettingDataManager plus a has-more flag. setHandler must be called before replies arrive, since
 * every UI notification is skipped while the handler is null.
 */
package lhzy.com.bluebee.m.setting;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import java.util.List;

import lhzy.com.bluebee.R;
import lhzy.com.bluebee.m.ResultBean;
import lhzy.com.bluebee.m.account.AccountManager;
import lhzy.com.bluebee.m.login.LoginManager;
import lhzy.com.bluebee.main.MainActivity;

import app.ui.NetworkUtils;
import app.ui.AesCipher;
import app.ui.JsonUtils;
import app.ui.RequestManager;
import app.ui.AppStorage;
import app.ui.BaseSaveable;
import app.ui.ApiUrls;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One process-wide instance serves every settings screen, so the handler, the context and the
 * has-more flag are shared by whoever called getInstance or setHandler last.
 */
public class SettingRequestManager extends BaseSaveable implements MainActivity.ConnectionListener {

    // 服务器异常错误
    public static final int NETWORK_EXCEPTION = 404;

    // 网络是否连接，默认为连接网络
    public static boolean isNetWork = true;

    /**
     * volatile pairs with the check inside syncInit so a thread that sees a non-null reference
     * also sees the constructor's field writes.
     */
    private static volatile SettingRequestManager mInstance;

    // 获取绑定手机验证码 事件
    private final int RESPONSE_EVENT_BIND_PHONE_GET_CODE = 601;

    // 绑定手机事件
    private final int RESPONSE_EVENT_BIND_PHONE = 602;

    // 修改密码事件
    private final int RESPONSE_EVENT_CHANGE_PASSWORD = 603;

    // 意见反馈事件
    private final int RESPONSE_EVENT_USER_FEEDBACK = 605;


    /**
     * Request codes for the feedback list; they come back unchanged as requestCode in
     * responseReceived, where each must differ from every other case label in its switch.
     */
    public static final int GET_FEEDBACK_MESSAGE_REFRESH      = 606;
    public static final int GET_FEEDBACK_MESSAGE              = 607;

    // 注销事件
    private final int RESPONSE_EVENT_SIGN_OUT = 999;

    // 获取绑定手机验证码 成功结果，注意，更变UI在主线程中处理
    public static final int HANDLER_EVENT_BIND_PHONE_GET_CODE_DATA_SUCCESSFUL = 1036;

    // 获取绑定手机验证码 失败结果，注意，更变UI在主线程中处理
    public static final int HANDLER_EVENT_BIND_PHONE_GET_CODE_DATA_FAILED = 1037;

    // 获取绑定手机的响应成功，注意，更变UI在主线程中处理
    public static final int HANDLER_EVENT_BIND_PHONE_DATA_SUCCESSFUL = 1038;

    // 获取绑定手机的响应失败，注意，更变UI在主线程中处理
    public static final int HANDLER_EVENT_BIND_PHONE_DATA_FAILED = 1039;

    // 修改密码的响应成功，注意，更变UI在主线程中处理
    public static final int HANDLER_EVENT_CHANGE_PASSWORD_DATA_SUCCESSFUL = 1040;

    // 修改密码的响应失败，注意，更变UI在主线程中处理
    public static final int HANDLER_EVENT_CHANGE_PASSWORD_DATA_FAILED = 1041;


    // 用户反馈的响应成功，注意，更变UI在主线程中处理
    public static final int HANDLER_EVENT_USER_FEEDBACK_DATA_SUCCESSFUL = 1044;

    // 用户反馈的响应失败，注意，更变UI在主线程中处理
    public static final int HANDLER_EVENT_USER_FEEDBACK_DATA_FAILED = 1045;



    /**
     * Message.what values for feedback-list outcomes; note that a page load returning an empty
     * list reports GET_FEEDBACK_MESSAGE_REFRESH_SUCCESS, not GET_FEEDBACK_MESSAGE_SUCCESS.
     */
    public static final int GET_FEEDBACK_MESSAGE_REFRESH_SUCCESS        = 1046;
    public static final int GET_FEEDBACK_MESSAGE_REFRESH_FAILED         = 1047;
    public static final int GET_FEEDBACK_MESSAGE_SUCCESS                = 1048;
    public static final int GET_FEEDBACK_MESSAGE_FAILED                 = 1049;



    // Volley网络请求类
    private RequestManager mVolleyHttpManager;

    // 设置数据类
    private SettingDataManager mDataManager;

    /**
     * The context given on first creation is kept for the life of the singleton; it supplies
     * string resources, and when it is a MainActivity, the session-expired and kicked callbacks.
     */
    private Context mContext;

    // 处理设置功能的UI线程响应事件
    private Handler mHandler;


    /**
     * Written only by the feedback-list cases of responseReceived: copied from the reply's
     * nextPage on success, forced to false when a page comes back empty.
     */
    public boolean mIsFeedBackMessageDataListHasMore = false;


    /**
     * 初始化设置请求对象
     *
     * @param mContext 实例化的上下文参数
     * <p/>
     * 注意，使用此构造函数将生成一个设置网络请求对象，通过调用自身的方法调用向服务器请求数据，结果在responseReceived中被接收。
     */
    private SettingRequestManager(Context mContext) {
        this.mContext = mContext;
        // Samples connectivity once here; after registration below, connectionStatusChange keeps
        // the flag current.
        isNetWork = NetworkUtils.isNetworkAvailable(this.mContext);
        // Registering this instance means MainActivity calls connectionStatusChange on every
        // connectivity change for as long as the singleton lives.
        MainActivity.registerConnectionListener(this);
        mDataManager = SettingDataManager.getInstance(mContext);
        mVolleyHttpManager = RequestManager.getInstance(mContext);
    }


    /**
     * 返回初始化的实例
     *
     * @param mContext 上下文对象
     *
     * @return 返回初始化的实例
     */
    public static SettingRequestManager getInstance(Context mContext) {
        // The unsynchronized check skips locking once the instance exists; syncInit repeats the
        // check under the class lock so racing first callers build only one instance, and any
        // later context argument is ignored.
        if (null == mInstance)
            syncInit(mContext);
        return mInstance;
    }

    private static synchronized void syncInit(Context mContext) {
        if (null == mInstance) {
            mInstance = new SettingRequestManager(mContext);
        }

    }


    /**
     * 获取绑定手机的验证码
     *
     * @param mPhone   绑定新的手机号码
     * @param tag      标识
     */
    public void sendBindPhoneCode(String mPhone,
                                  String tag) {
        // Flat key/value array: even slots are field names produced by decodeString, odd slots
        // their values, turned into one JSON object below; the user-id key uses the same arguments
        // (40, 151, 57) in every request of this class.
        Object[] pairs = {
                decodeString(40, 151, 57), 
                AccountManager.getUserId(),
                decodeString(38, 37, 49), 
                mPhone
        };
        String postParams = JsonUtils.toJsonFromPairs(pairs);

        String url = ApiUrls.URL_BIND_PHONE_GET_CODE;

        // The reply reaches responseReceived with RESPONSE_EVENT_BIND_PHONE_GET_CODE; the tag is
        // what cancelRequestByTag later matches to drop the request.
        mVolleyHttpManager.sendGetWithQuery(url, postParams, RESPONSE_EVENT_BIND_PHONE_GET_CODE, this, tag);
    }


    /**
     * 绑定手机
     *
     * @param mPhone   绑定的手机号码
     * @param vCode    接受短信获取到的验证码
     * @param password 绑定验证密码
     * @param tag      标识
     */
    public void sendBindPhone(String mPhone,
                              String vCode,
                              String password,
                              String tag) {
        // Four pairs: user id, phone, SMS code and password; the phone key is decoded with the
        // same arguments as in sendBindPhoneCode, so both requests use the same field name.
        Object[] pairs = {
                decodeString(40, 151, 57),
                AccountManager.getUserId(),
                decodeString(38, 37, 49),
                mPhone,
                decodeString(40, 34, 39),
                vCode,
                decodeString(36, 101, 52),
                password
        };
        String postParams = JsonUtils.toJsonFromPairs(pairs);

        String url = ApiUrls.URL_BIND_PHONE;

        // Handled in responseReceived under RESPONSE_EVENT_BIND_PHONE, which posts success or
        // failure with the server's codemsg.
        mVolleyHttpManager.sendGetWithQuery(url, postParams, RESPONSE_EVENT_BIND_PHONE, this, tag);

    }

    /**
     * 修改密码
     *
     * @param oldPassword 原始密码
     * @param newPassword 新密码
     * @param tag         标识
     */
    public void sendChangePassword(String oldPassword,
                                   String newPassword,
                                   String tag) {
        // The old-password key's middle argument is computed: with decodeKey at its initial 87, 87
        // & 0xc is 0b1010111 & 0b0001100 = 0b0000100, i.e. 4.
        Object[] pairs = {
                decodeString(40, 151, 57),
                AccountManager.getUserId(),
                decodeString(33, decodeKey & 0xc, 51),
                oldPassword,
                decodeString(33, 14, 50),
                newPassword
        };
        String postParams = JsonUtils.toJsonFromPairs(pairs);

        String url = ApiUrls.URL_CHANGE_PASSWORD;

        mVolleyHttpManager.sendGetWithQuery(url, postParams, RESPONSE_EVENT_CHANGE_PASSWORD, this, tag);
    }

    /**
     * 意见反馈
     *
     * @param message 反馈的信息
     * @param mPhone  反馈的手机号码
     * @param tag     标识
     */
    public void sendUserFeedback(String message,
                                 String mPhone,
                                 String tag) {
        // Same user-id and phone keys as the binding requests, with the message text under its own
        // key.
        Object[] pairs = {
                decodeString(40, 151, 57),
                AccountManager.getUserId(),
                decodeString(33, 24, 40),
                message,   // 反馈的信息
                decodeString(38, 37, 49),
                mPhone
        };
        String postParams = JsonUtils.toJsonFromPairs(pairs);

        String url = ApiUrls.URL_USER_FEEDBACK;

        // A reply counts as usable only when its data field serializes to JSON; see the
        // RESPONSE_EVENT_USER_FEEDBACK case.
        mVolleyHttpManager.sendGetWithQuery(url, postParams, RESPONSE_EVENT_USER_FEEDBACK, this, tag);

    }


    public void sendSignoutRequest() {
        // Sign-out is handed straight to LoginManager; no request is queued here, so nothing from
        // this call reaches responseReceived.
        LoginManager.getInstance(mContext).signOut();
    }

    /**
     * Builds the first page of feedback messages: user id, keyIndex, and a fixed 1 under the key
     * that requestGetFeedBackMessageList fills with pageSize. Returns false only if JSON building
     * fails; true means queued, not succeeded.
     */
    public boolean requestGetFeedBackMessageRefreshList(int keyIndex, Object tag) {

        String submitJson = null;

        JSONObject jsob = new JSONObject();
        try {
            jsob.put(decodeString(40, 151, 57), AccountManager.getUserId());
            jsob.put(decodeString(36, 94, 52), keyIndex);
            jsob.put(decodeString(40, decodeKey + 4, 52), 1);
        } catch (JSONException e) {
            e.printStackTrace();
            return false;
        }

        submitJson = jsob.toString();
        if (submitJson == null || submitJson.length() < 1) {
            return false;
        }

        // GET_FEEDBACK_MESSAGE_REFRESH makes the reply replace the stored list and stamp instead
        // of appending.
        RequestManager.getInstance(mContext).sendGetWithQuery(ApiUrls.URL_FEEDBACK_MESSAGE_LIST, submitJson,
                GET_FEEDBACK_MESSAGE_REFRESH, this, tag);

        return true;
    }

    /**
     * Loads a further page: param is sent only when non-empty, pageSize goes under the same key
     * the refresh sets to 1, and the GET_FEEDBACK_MESSAGE reply appends to the stored list.
     */
    public boolean requestGetFeedBackMessageList(String param, int keyIndex, int pageSize, Object tag) {

        String submitJson = null;

        JSONObject jsob = new JSONObject();
        try {
            jsob.put(decodeString(40, 151, 57), AccountManager.getUserId());
            jsob.put(decodeString(36, 94, 52), keyIndex);
            if (param != null && param.length() > 0) {
                jsob.put(decodeString(39, 42, 55), param);
            }

            jsob.put(decodeString(40, decodeKey + 4, 52), pageSize);
        } catch (JSONException e) {
            e.printStackTrace();
            return false;
        }

        submitJson = jsob.toString();
        if (submitJson == null || submitJson.length() < 1) {
            return false;
        }

        RequestManager.getInstance(mContext).sendGetWithQuery(ApiUrls.URL_FEEDBACK_MESSAGE_LIST, submitJson,
                GET_FEEDBACK_MESSAGE, this, tag);
        return true;
    }



    /**
     * 保持数据
     */
    @Override
    public void save() {
    }


    @Override
    public void setHandler(Handler mHandler) {
        // Every later outcome message goes to this handler; because the instance is shared,
        // setting a new handler redirects replies still pending for an earlier screen.
        this.mHandler = mHandler;
    }

    /**
     * 获取请求结果
     *
     * @param error       请求的错误码，0 表示成功
     * @param requestCode 请求操作事件
     * @param rawResult   请求的结果，加密的数据
     */
    @Override
    public void responseReceived(int error, int requestCode, Object rawResult) {
        // Called by RequestManager with a transport error code, the request code given when
        // sending, and the encrypted reply body.
        if (rawResult != null) {
            AppStorage.logWarn(decodeString(40, decodeKey + 1, 45), 
                    decodeString(42, 52, 25491) + rawResult.toString() + decodeString(39, 0, 41) + requestCode);
        }

        // A transport failure skips parsing. Codes 1 to 6 pick a localized text, and any other
        // code keeps the generic network text. what stays 0, arg1 carries the request code, arg2
        // the error and obj the text; e.g. error 6 posts the timeout string with arg2 = 6.
        if (0 != error) {

            if (null != mHandler) {
                String errors = mContext.getResources().getString(R.string.network_error_string);

                switch (error) {

                    case 1:
                        errors = mContext.getResources().getString(R.string.authorization_error_string);
                        break;

                    case 2:
                    	errors = mContext.getResources().getString(R.string.network_error_string);
                        break;

                    case 3:
                        errors = mContext.getResources().getString(R.string.network_connection_error_string);
                        break;

                    case 4:
                        errors = mContext.getResources().getString(R.string.network_error_string);
                        break;

                    case 5:
                        errors = mContext.getResources().getString(R.string.server_error_string);
                        break;

                    case 6:
                        errors = mContext.getResources().getString(R.string.request_timeout_error_string);
                        break;

                    default:
                        break;
                }
                Message msg = Message.obtain();
                msg.arg2 = error;
                msg.obj = errors;
                msg.arg1 = requestCode;
                mHandler.sendMessage(msg);
            }

            return;
        }

        // Defaults stand when decryption or parsing yields no bean: the feedback-list cases then
        // report failure with code -1 and the generic network text.
        long code = -1;
        String codemsg = mContext.getResources().getString(R.string.network_error_string);
        Object data = null;
        String stamp = null;
        boolean nextPage = false;

        String jsonStr = (String) rawResult;
        String decryptResult = "";
        if (null != jsonStr && jsonStr.length() > 0)
            decryptResult = AesCipher.decrypt(jsonStr);

        ResultBean resultBean = JsonUtils.parseObject(decryptResult, ResultBean.class);
        if(null != resultBean) { 
        	code = resultBean.getCode(); 
        	codemsg = resultBean.getCodemsg();
        	data = resultBean.getData();
        	stamp = resultBean.getStamp();
        	nextPage = resultBean.isNextPage();
    	} 
        
        // Session checks run before per-request handling: code 58 calls onAuthorizationExpired and
        // code 13 onAccountKicked, both returning early, but only when the stored context is a
        // MainActivity; otherwise the reply is processed as usual.
        if (code == 58) {
            if (mContext instanceof MainActivity) {
                ((MainActivity) mContext).onAuthorizationExpired();
                return;
            }
        } else if (code == 13 && mContext instanceof MainActivity) {
            ((MainActivity) mContext).onAccountKicked();
            return;
        }

        // A null body is logged and dropped, so no handler message is sent for it.
        if (null == rawResult) {
            AppStorage.logWarn(decodeString(40, decodeKey + 1, 45), 
            		decodeString(8, 53, 54));
            return;
        } else {
            AppStorage.logDebug(decodeString(0, 108, 0) + (String) rawResult);
        }

        String decrypt;
        Object object;
        ResultBean result;

        // The phone-code, phone-binding and password cases each decrypt and parse the raw body
        // themselves. Code 0 posts the matching success event and any other code the failure
        // event, both carrying codemsg. A body that does not parse posts an empty
        // NETWORK_EXCEPTION message.
        switch (requestCode) {
            case RESPONSE_EVENT_BIND_PHONE_GET_CODE:
                decrypt = AesCipher.decrypt((String) rawResult);
                result = JsonUtils.parseObject(decrypt, ResultBean.class);
                if (null != result) {
                    if (result.getCode() == 0 ) {
                        if (null != mHandler) {
                            sendMsg(HANDLER_EVENT_BIND_PHONE_GET_CODE_DATA_SUCCESSFUL,
                                    result.getCodemsg());
                        }
                    } else {
                        if (null != mHandler) {
                            sendMsg(HANDLER_EVENT_BIND_PHONE_GET_CODE_DATA_FAILED,
                                    result.getCodemsg());
                        }
                    }
                } else {
                    if (null != mHandler) {
                        mHandler.sendEmptyMessage(NETWORK_EXCEPTION);
                    }
                }
                break;
            case RESPONSE_EVENT_BIND_PHONE:
                // 结果处理在主线程中执行，设置是否绑定成功
                decrypt = AesCipher.decrypt((String) rawResult);
                result = JsonUtils.parseObject(decrypt, ResultBean.class);
                if (null != result) {
                    if (result.getCode() == 0) {
                        if (null != mHandler) {
                            sendMsg(HANDLER_EVENT_BIND_PHONE_DATA_SUCCESSFUL,
                                    result.getCodemsg());
                        }
                    } else {
                        if (null != mHandler) {
                            sendMsg(HANDLER_EVENT_BIND_PHONE_DATA_FAILED,
                                    result.getCodemsg());
                        }
                    }
                } else {
                    if (null != mHandler) {
                        mHandler.sendEmptyMessage(NETWORK_EXCEPTION);
                    }
                }
                break;
            case RESPONSE_EVENT_CHANGE_PASSWORD:
                decrypt = AesCipher.decrypt((String) rawResult);
                result = JsonUtils.parseObject(decrypt, ResultBean.class);
                if (null != result) {
                    if (result.getCode() == 0) {
                        if (null != mHandler) {
                            sendMsg(HANDLER_EVENT_CHANGE_PASSWORD_DATA_SUCCESSFUL,
                                    result.getCodemsg());
                        }
                    } else {
                        if (null != mHandler) {
                            sendMsg(HANDLER_EVENT_CHANGE_PASSWORD_DATA_FAILED,
                                    result.getCodemsg());
                        }
                    }
                } else {
                    if (null != mHandler) {
                        mHandler.sendEmptyMessage(NETWORK_EXCEPTION);
                    }
                }
                break;
            case RESPONSE_EVENT_USER_FEEDBACK:
                decrypt = AesCipher.decrypt((String) rawResult);
                result = JsonUtils.parseObject(decrypt, ResultBean.class);
                // Feedback needs both a parsed bean and a data field that serializes; missing data
                // posts NETWORK_EXCEPTION, while an unparsable body sends nothing at all.
                if (result != null) {
                    object = JsonUtils.toJson(result.getData());
                    if (object == null) {
                        if (null != mHandler) {
                            mHandler.sendEmptyMessage(NETWORK_EXCEPTION);
                        }
                        break;
                    }
                } else {
                    break;
                }

                if (result.getCode() == 0 ) {
                    if (null != mHandler) {
                        sendMsg(HANDLER_EVENT_USER_FEEDBACK_DATA_SUCCESSFUL,
                                result.getCodemsg());
                    }
                } else {
                    if (null != mHandler) {
                        sendMsg(HANDLER_EVENT_USER_FEEDBACK_DATA_FAILED,
                                result.getCodemsg());
                    }
                }
                break;
            case RESPONSE_EVENT_SIGN_OUT:
                decrypt = AesCipher.decrypt((String) rawResult);
                result = JsonUtils.parseObject(decrypt, ResultBean.class);
                if (null != result) {
                    if (result.getCode() == 0 ) {
                    } else {
                    }
                } else {
                }
                break;

            case GET_FEEDBACK_MESSAGE_REFRESH:
                // Uses the bean parsed above. On code 0 the list, stamp and has-more flag are
                // replaced whenever data serializes, and success is signalled either way;
                // otherwise the server code and codemsg go out through sendErrorMsg.
                if (code == 0) {
                    String submitJson = JsonUtils.toJson(data);
                    if (submitJson != null) {
                        List<FeedBackMessageData> list = JsonUtils.parseArray(
                                submitJson, FeedBackMessageData.class);
                        mIsFeedBackMessageDataListHasMore = nextPage;
                        mDataManager.setFeedBackMessageDataList(list);
                        mDataManager.setFeedBackMessageDataListStamp(stamp);
                    }
                    if (null != mHandler) {
                        mHandler.sendEmptyMessage(GET_FEEDBACK_MESSAGE_REFRESH_SUCCESS);
                    }
                } else {
                    sendErrorMsg(GET_FEEDBACK_MESSAGE_REFRESH_FAILED,
                            code, codemsg);
                }
                break;
            case GET_FEEDBACK_MESSAGE:
                if (code == 0) {
                    String submitJson = JsonUtils.toJson(data);
                    if (submitJson != null) {
                        List<FeedBackMessageData> list = JsonUtils.parseArray(
                                submitJson, FeedBackMessageData.class);
                        // An empty page ends paging: has-more turns false, the stored list and
                        // stamp stay as they were, and the UI gets the refresh-success event.
                        if (list == null || list.size() < 1) {
                            mIsFeedBackMessageDataListHasMore = false;
                            if (null != mHandler) {
                                mHandler.sendEmptyMessage(GET_FEEDBACK_MESSAGE_REFRESH_SUCCESS);
                            }
                            break;
                        }
                        mIsFeedBackMessageDataListHasMore = nextPage;
                        // A non-empty page is appended and its stamp overwrites the previous one,
                        // so the stamp always follows the newest page received.
                        mDataManager.addFeedBackMessageDataList(list);
                        mDataManager.setFeedBackMessageDataListStamp(stamp);
                    }
                    if (null != mHandler) {
                        mHandler.sendEmptyMessage(GET_FEEDBACK_MESSAGE_SUCCESS);
                    }
                } else {
                    sendErrorMsg(GET_FEEDBACK_MESSAGE_FAILED,
                            code, codemsg);
                }
                break;

            default:
                break;
        }
    }


    /**
     * 发送消息
     *
     * @param event 实际 handler 的 this.what
     * @param error 服务器返回信息
     */
    private void sendMsg(int event, String error) {
        // The server text is posted both as obj and in the Bundle under a decoded key, so a
        // handler may read either one.
        if (null != mHandler) {
            Message msg = Message.obtain();
            Bundle bundle = new Bundle();
            bundle.putString(decodeString(37, 46, 49), error);
            msg.what = event;
            msg.obj = error;
            msg.setData(bundle);
            mHandler.sendMessage(msg);
        }
    }


    private void sendErrorMsg(int event, long resultCode, String errorText) {
        if (null != mHandler) {
            Message msg = Message.obtain();
            msg.what = event;
            // The long server code is narrowed to int for arg1; the text goes in obj.
            msg.arg1 = (int) resultCode;
            msg.obj = errorText;
            mHandler.sendMessage(msg);
        }
    }

    /**
     * Shows obj as a short toast when it is a non-empty String; any other or empty value falls
     * back to the server-error string. Since it creates a Toast, call it on a thread with a
     * Looper, such as from the handler.
     */
    public void ReceiveMsg(Object obj, Context context) {
        String errors = null;
        if (obj instanceof String) {
            errors = (String) obj;
        }
        if (!TextUtils.isEmpty(errors)) {
            Toast.makeText(context, errors, Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(context,
                    context.getResources().getString(R.string.server_error_string),
                    Toast.LENGTH_SHORT).show();
        }

    }

    public void cancelRequestByTag(Object tag) {
        // Cancels every queued request sent with this tag, so replies for them never reach
        // responseReceived.
        RequestManager.getInstance(mContext).cancelByTag(tag);
    }

    @Override
    public void connectionStatusChange(NetworkUtils.ConnectionStatus state) {
        // Only Connection_Lost marks the network as down; every other status counts as connected.
        isNetWork = NetworkUtils.ConnectionStatus.Connection_Lost != state;
    }


    /**
     * Source data for decodeString: the characters of each string are stored as successive
     * differences, read from an offset given by the caller.
     */
    private static final short[] encodedStrings = {107, -30, -105, 115,
        5590, 5624, 5598, 5601, 5610, 5615, 5595, 5622, 5589, 5607, 5603, 5615, 5604, 5621,
        5616, 5589, 5614, 5622, 5589, 5607, 5603, 5615, 5604, 5621, 5606, 5593, 5623, 5592,
        5616, 5600, 5603, 5618, 5601, 5608, 5595, 5618, 5606, 5605, 5620, 5600, 5604, 5614,
        5606, 5626, 5595, 5604, 5615, 5593, 5607, 5625, 5601, 5609, -5690, 5620, 5593, 5610,
        5608, 5608, 5602, 5621, 5626, 5588, 5609, 5605, 5603, 5594, 5624, 5608, 5675, 5581,
        5633, 5571, 5578, 5588, 5626, 5672, 5534, 5597, 5690, 5561, 5600, 5584, 5607, 5683,
        5606, 5607, 5607, 5525, 5602, 5615, 5598, 5622, 5601, 5609, 5622, 5601, 5609, 5593,
        5617, 5590, 5628, 5622, 5589, 5607, 5603, 5615, 5604, 5621, 5622, 5607, 5607, 5607,
        5607, 5607, 5538, 5620, 5593, 5610, 5608, 5608, 5602, 5621, 5626, 5588, 5609, 5605,
        5603, 5594, 5624, 5608, 5675, 5557, 5588, 5593, 5690, 5565, 5566, 5611, 5608, 5685,
        5556, 5574, 5609, 5616, 5602, 5614, 5678, 5597, 5607, 5607, 5591, 5609, 5621, 5594};

    /**
     * Added to or masked into some decodeString arguments; no shown code assigns it after this
     * initializer.
     */
    private static int decodeKey = 87;

    /**
     * 从 encodedStrings 中解码出一个字符串：每个字符由前一个字符减去数组中的差值得到
     */
    private static String decodeString(int arg0, int arg1, int arg2) {
        // Builds count = 44 - arg0 characters. The first is arg2 + 60, and each following one is
        // the previous value minus encodedStrings[off] plus 5607, with off starting at arg1 + 4.
        // arg0 must be at most 43, and arg1 + 4 + count - 2 must stay inside the array, or an
        // exception is thrown.
        int index = 0;
        short[] array = encodedStrings;
        int value = arg2 + 60;
        int count = 44 - arg0;
        int off = arg1 + 4;
        char[] result = new char[count];

        if (array == null) {
            value = count + -value + 5607;
            off++;
        }

        while (true) {
            int pos = index;
            index++;
            result[pos] = (char) value;
            if (index == count) {
                // intern() makes repeated calls with the same arguments return the same String
                // instance.
                return new String(result).intern();
            }
            value = value + -array[off] + 5607;
            off++;
        }
    }

}
