/*
 * Sends the phone, QQ and WeChat login, registration and password-reset requests through the
 * shared RequestManager with this object as listener, then turns each reply into a Handler message
 * for the screen that asked. Each request carries a RESPONSE_EVENT_* code that comes back with its
 * reply. WeChat's token and user-info replies are parsed in responseReceived and chained into the
 * next request; every other reply goes to MyBaseManager and then to onResponseReceived. A
 * successful login or registration is stored through saveLogin before the screen is told.
 * mPhoneNumber and the WeChat token and open id are held between a request and its reply, so only
 * one flow of each kind should run at a time.
 */
package lhzy.com.bluebee.m.login;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import lhzy.com.bluebee.config.ApiConfig;
import lhzy.com.bluebee.m.ResultBean;
import lhzy.com.bluebee.m.account.AccountManager;
import lhzy.com.bluebee.m.account.AccountRequestManager;
import lhzy.com.bluebee.m.account.MyBaseManager;
import lhzy.com.bluebee.m.account.SaveAccountInfo;
import lhzy.com.bluebee.m.account.UserInfo;

import app.ui.ApiUrls;
import app.ui.JsonUtils;
import app.ui.LoginFragment;
import app.ui.RegisterFirstFragment;
import app.ui.RegisterLastFragment;
import app.ui.RequestManager;
import app.ui.ResetPasswordFirstFragment;
import app.ui.ResetPasswordLastFragment;
import app.ui.WechatLauncher;

/**
 * 登录、注册、重置密码和第三方（QQ、微信）登录的请求管理
 */
public class LoginManager extends MyBaseManager {

    /**
     * Volatile so that the double-checked locking in getInstance gives other threads a fully built
     * instance.
     */
    private static volatile LoginManager mInstance;
    /**
     * One RequestManager carries every request here, and each one is registered with this object
     * as its listener.
     */
    private RequestManager mVolleyHttpManager;

    // wechat
    public static final String WECHAT_APP_ID = "YOUR_WECHAT_APP_ID";
    private static final String WECHAT_APP_SECRET = "YOUR_WECHAT_APP_SECRET";

    // 登录方式，与 AccountManager.setLoginWay 相同
    private static final int LOGIN_WAY_PHONE = 1;
    private static final int LOGIN_WAY_WECHAT = 2;
    private static final int LOGIN_WAY_QQ = 3;

    /**
     * These request codes go to RequestManager with each call and come back with the reply, where
     * they pick the branch in responseReceived and onResponseReceived.
     */
    private final int RESPONSE_EVENT_PHONE_LOGIN = 101; // 手机号登录
    private final int RESPONSE_EVENT_QQ_LOGIN = 102; // QQ登录
    private final int RESPONSE_EVENT_WECHAT_TOKEN = 103; // 微信换取token
    private final int RESPONSE_EVENT_WECHAT_USERINFO = 104; // 微信用户信息
    private final int RESPONSE_EVENT_WECHAT_LOGIN = 105; // 微信登录
    private final int RESPONSE_EVENT_REGISTER_CODE = 201; // 注册获取验证码
    private final int RESPONSE_EVENT_REGISTER = 202; // 注册
    private final int RESPONSE_EVENT_RESET_CODE = 203; // 重置密码获取验证码
    private final int RESPONSE_EVENT_RESET_PASSWORD = 204; // 重置密码

    /**
     * Sent as an empty message when a reply has no ResultBean, whatever request it answered.
     */
    public static final int NETWORK_EXCEPTION = 404;

    /**
     * Handler codes read by LoginFragment, RegisterFirst/LastFragment and ResetPasswordFirst/
     * LastFragment. obj carries the server's message.
     */
    public static final int HANDLER_EVENT_LOGIN_SUCCESSFUL = 1003;
    public static final int HANDLER_EVENT_PHONE_LOGIN_FAILED = 1004;
    public static final int HANDLER_EVENT_QQ_LOGIN_SUCCESSFUL = 1005;
    public static final int HANDLER_EVENT_QQ_LOGIN_FAILED = 1006;
    public static final int HANDLER_EVENT_WECHAT_LOGIN_SUCCESSFUL = 1007;
    public static final int HANDLER_EVENT_WECHAT_LOGIN_FAILED = 1008;
    public static final int HANDLER_EVENT_REGISTER_CODE_SUCCESSFUL = 1010;
    public static final int HANDLER_EVENT_REGISTER_CODE_FAILED = 1011;
    public static final int HANDLER_EVENT_REGISTER_SUCCESSFUL = 1012;
    public static final int HANDLER_EVENT_REGISTER_FAILED = 1013;
    public static final int HANDLER_EVENT_RESET_CODE_SUCCESSFUL = 1014;
    public static final int HANDLER_EVENT_RESET_CODE_FAILED = 1015;
    public static final int HANDLER_EVENT_RESET_PASSWORD_SUCCESSFUL = 1016;
    public static final int HANDLER_EVENT_RESET_PASSWORD_FAILED = 1017;
    // 第三方账号登录成功但未绑定手机号
    public static final int HANDLER_EVENT_BIND_PHONE = 1020;

    /**
     * Set by both phone login and registration and read only when the reply arrives. A second
     * request sent before the first reply replaces it, and saveLogin then stores the newer number.
     */
    private String mPhoneNumber;
    /**
     * Set from the WeChat token reply and read by sendWechatGetUserInfo and sendWechatLoginRequest
     * in the steps that follow.
     */
    private String mWechatToken;
    private String mWechatOpenId;

    /**
     * Only the first caller's context is kept. Later calls return the same instance whatever
     * context they pass.
     */
    public static LoginManager getInstance(Context context) {
        if (null == mInstance) {
            synchronized (LoginManager.class) {
                if (null == mInstance) {
                    mInstance = new LoginManager(context);
                }
            }
        }
        return mInstance;
    }

    private LoginManager(Context context) {
        mContext = context;
        mVolleyHttpManager = RequestManager.getInstance(context);
    }

    // 手机号登录
    public void sendPhoneLoginRequest(String phoneNumber, String password) {
        mPhoneNumber = phoneNumber;
        // The number is kept in mPhoneNumber before sending, so the reply handler can store it
        // with the account.
        mVolleyHttpManager.sendGetWithQuery(ApiConfig.LOGIN_URL, JsonUtils.toJsonFromPairs("mobile", phoneNumber,
                "password", password), RESPONSE_EVENT_PHONE_LOGIN, this, LoginFragment.TAG);
    }

    // QQ登录
    public void sendQQLoginRequest(String openId, String photo) {
        // On the shared third-party login URL, source 2 marks QQ; sendWechatLoginRequest sends 1
        // to the same URL.
        mVolleyHttpManager.sendGetWithQuery(ApiConfig.THIRD_PARTY_LOGIN_URL, JsonUtils.toJsonFromPairs("openid", openId,
                "photo", photo, "source", 2), RESPONSE_EVENT_QQ_LOGIN, this, LoginFragment.TAG);
    }

    /**
     * Trades the code that WXEntryActivity left in WechatLauncher.wechatToken for an access token,
     * then reads the WeChat user and logs in with its open id.
     */
    public void sendWechatGetToken() {
        // This call uses sendGet with a plain map, unlike the app's own requests, which use
        // JsonUtils and sendGetWithQuery. responseReceived sends its reply to onWechatResponse.
        Map<String, String> params = new HashMap<String, String>();
        params.put("appid", WECHAT_APP_ID);
        params.put("secret", WECHAT_APP_SECRET);
        params.put("code", WechatLauncher.wechatToken);
        params.put("grant_type", "authorization_code");
        mVolleyHttpManager.sendGet(ApiUrls.WECHAT_TOKEN_URL, params, RESPONSE_EVENT_WECHAT_TOKEN, this, LoginFragment.TAG);
    }

    /**
     * This is the second WeChat step. onWechatResponse calls it only after the token reply has set
     * mWechatToken and mWechatOpenId.
     */
    private void sendWechatGetUserInfo() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("access_token", mWechatToken);
        params.put("openid", mWechatOpenId);
        mVolleyHttpManager.sendGet(ApiUrls.WECHAT_USERINFO_URL, params, RESPONSE_EVENT_WECHAT_USERINFO, this, LoginFragment.TAG);
    }

    /**
     * This is the third WeChat step: it logs in to the app server with the stored open id. photo
     * is the headimgurl from the user-info reply and may be empty.
     */
    private void sendWechatLoginRequest(String photo) {
        mVolleyHttpManager.sendGetWithQuery(ApiConfig.THIRD_PARTY_LOGIN_URL, JsonUtils.toJsonFromPairs("openid", mWechatOpenId,
                "photo", photo, "source", 1), RESPONSE_EVENT_WECHAT_LOGIN, this, LoginFragment.TAG);
    }

    // 注册 手机号获取验证码
    public void sendRegistPhoneNumberGetCodeRequest(String mobile) {
        // The reply only turns into a success or failure message; no user is stored.
        mVolleyHttpManager.sendGetWithQuery(ApiConfig.REGISTER_CODE_URL, JsonUtils.toJsonFromPairs("mobile", mobile),
                RESPONSE_EVENT_REGISTER_CODE, this, RegisterFirstFragment.TAG);
    }

    // 注册 手机号 密码 验证码 邀请码
    public void sendRegisterRequest(String phoneNumber, String password, String code, String inviteCode) {
        // Kept so that saveLogin can store the number once registration succeeds.
        mPhoneNumber = phoneNumber;
        mVolleyHttpManager.sendGetWithQuery(ApiConfig.REGISTER_URL, JsonUtils.toJsonFromPairs("mobile", phoneNumber,
                "password", password, "code", code, "inviteCode", inviteCode), RESPONSE_EVENT_REGISTER, this,
                RegisterLastFragment.TAG);
    }

    // 重置密码 手机号获取验证码
    public void sendResetPhoneNumberGetCodeRequest(String mobile) {
        mVolleyHttpManager.sendGetWithQuery(ApiConfig.RESET_CODE_URL, JsonUtils.toJsonFromPairs("mobile", mobile),
                RESPONSE_EVENT_RESET_CODE, this, ResetPasswordFirstFragment.TAG);
    }

    // 重置密码
    public void sendResetPasswordRequest(String code, String mobile, String password) {
        // Whatever the reply, no account state changes; only a success or failure message is sent.
        mVolleyHttpManager.sendGetWithQuery(ApiConfig.RESET_PASSWORD_URL, JsonUtils.toJsonFromPairs("code", code,
                "mobile", mobile, "password", password), RESPONSE_EVENT_RESET_PASSWORD, this, ResetPasswordLastFragment.TAG);
    }

    // 注销登录
    public void signOut() {
        AccountManager.getInstance(mContext).signOut();
    }

    /**
     * Left empty, because login state is written through AccountManager in saveLogin.
     */
    @Override
    public void save() {
    }

    /**
     * WeChat's own replies are plain JSON, so they skip the decrypting done by MyBaseManager.
     */
    @Override
    public void responseReceived(int errorType, int requestType, Object responseData) {
        // Only a successful, non-null reply to the two WeChat calls is handled here. An error or
        // null reply for them goes to super.responseReceived, like every other reply.
        if (0 == errorType && null != responseData
                && (RESPONSE_EVENT_WECHAT_TOKEN == requestType || RESPONSE_EVENT_WECHAT_USERINFO == requestType)) {
            onWechatResponse(requestType, (String) responseData);
            return;
        }
        super.responseReceived(errorType, requestType, responseData);
    }

    /**
     * For the token reply, getString throws when access_token or openid is missing, and the flow
     * ends with a WeChat failure message. The user-info reply uses optString, so a missing
     * headimgurl still logs in, with an empty photo.
     */
    private void onWechatResponse(int requestType, String json) {
        try {
            JSONObject object = new JSONObject(json);
            if (RESPONSE_EVENT_WECHAT_TOKEN == requestType) {
                mWechatToken = object.getString("access_token");
                mWechatOpenId = object.getString("openid");
                sendWechatGetUserInfo();
            } else {
                sendWechatLoginRequest(object.optString("headimgurl"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
            sendMsg(HANDLER_EVENT_WECHAT_LOGIN_FAILED, null);
        }
    }

    @Override
    public void onResponseReceived(int requestType, ResultBean<?> resultBean, long resultCode, Object resultObject,
                                   String resultMsg, String stamp, boolean hasNext, Object originalResult) {
        // A missing ResultBean is treated as a network failure: NETWORK_EXCEPTION is sent and the
        // request type is not looked at.
        if (null == resultBean) {
            if (null != mHandler) {
                mHandler.sendEmptyMessage(NETWORK_EXCEPTION);
            }
            return;
        }
        UserInfo info = null;
        // The user is parsed only for result code 0 with a body. resultObject is turned into JSON
        // and back to get a UserInfo.
        if (0L == resultCode && null != resultObject) {
            info = JsonUtils.parseObject(JsonUtils.toJson(resultObject), UserInfo.class);
        }
        // A login counts only when the server returns a user id above 0. For example, code 0 with
        // user 0 still takes the failure branch below.
        boolean loggedIn = null != info && info.getUser() > 0;
        switch (requestType) {
            case RESPONSE_EVENT_PHONE_LOGIN:
                if (loggedIn) {
                    saveLogin(info, mPhoneNumber, LOGIN_WAY_PHONE, AccountManager.SetUserIdType.NETWORKLOGIN);
                    sendMsg(HANDLER_EVENT_LOGIN_SUCCESSFUL, resultMsg);
                } else {
                    sendMsg(HANDLER_EVENT_PHONE_LOGIN_FAILED, resultMsg);
                }
                break;
            case RESPONSE_EVENT_QQ_LOGIN:
                if (loggedIn) {
                    saveLogin(info, null, LOGIN_WAY_QQ, AccountManager.SetUserIdType.NETWORKLOGIN);
                    sendMsg(HANDLER_EVENT_QQ_LOGIN_SUCCESSFUL, resultMsg);
                    // A QQ or WeChat success therefore sends two messages: the provider's own
                    // success code, then either HANDLER_EVENT_BIND_PHONE or
                    // HANDLER_EVENT_LOGIN_SUCCESSFUL.
                    sendThirdPartyLoginResult(info, resultMsg);
                } else {
                    sendMsg(HANDLER_EVENT_QQ_LOGIN_FAILED, resultMsg);
                }
                break;
            case RESPONSE_EVENT_WECHAT_LOGIN:
                if (loggedIn) {
                    saveLogin(info, null, LOGIN_WAY_WECHAT, AccountManager.SetUserIdType.NETWORKLOGIN);
                    sendMsg(HANDLER_EVENT_WECHAT_LOGIN_SUCCESSFUL, resultMsg);
                    sendThirdPartyLoginResult(info, resultMsg);
                } else {
                    sendMsg(HANDLER_EVENT_WECHAT_LOGIN_FAILED, resultMsg);
                }
                break;
            case RESPONSE_EVENT_REGISTER_CODE:
                // Code requests succeed on result code 0 alone, because no user is expected in
                // their reply.
                sendMsg(0L == resultCode ? HANDLER_EVENT_REGISTER_CODE_SUCCESSFUL : HANDLER_EVENT_REGISTER_CODE_FAILED, resultMsg);
                break;
            case RESPONSE_EVENT_REGISTER:
                if (loggedIn) {
                    // Stored with NETWORKREGISTER, which sets it apart from a login for
                    // AccountManager.
                    saveLogin(info, mPhoneNumber, LOGIN_WAY_PHONE, AccountManager.SetUserIdType.NETWORKREGISTER);
                    // RegisterLastFragment reads whether the invitation code was taken and its message.
                    Message msg = Message.obtain();
                    // The message is built here rather than through sendMsg so that the invite
                    // result can travel in the Bundle next to the server message in obj.
                    Bundle bundle = new Bundle();
                    bundle.putBoolean(RegisterLastFragment.KEY_INVITE_RESULT, info.isInviteResult());
                    bundle.putString(RegisterLastFragment.KEY_INVITE_RESULT_MSG, info.getInviteResultMsg());
                    msg.what = HANDLER_EVENT_REGISTER_SUCCESSFUL;
                    msg.obj = resultMsg;
                    msg.setData(bundle);
                    // When no handler is set, the message is dropped.
                    if (null != mHandler) {
                        mHandler.sendMessage(msg);
                    }
                } else {
                    sendMsg(HANDLER_EVENT_REGISTER_FAILED, resultMsg);
                }
                break;
            case RESPONSE_EVENT_RESET_CODE:
                sendMsg(0L == resultCode ? HANDLER_EVENT_RESET_CODE_SUCCESSFUL : HANDLER_EVENT_RESET_CODE_FAILED, resultMsg);
                break;
            case RESPONSE_EVENT_RESET_PASSWORD:
                sendMsg(0L == resultCode ? HANDLER_EVENT_RESET_PASSWORD_SUCCESSFUL : HANDLER_EVENT_RESET_PASSWORD_FAILED, resultMsg);
                break;
            default:
                break;
        }
    }

    // 第三方账号没有手机号时先去绑定手机
    private void sendThirdPartyLoginResult(UserInfo info, String resultMsg) {
        // A null or empty mobile sends the screen to phone binding instead of a second
        // login-success message.
        if (TextUtils.isEmpty(info.getMobile())) {
            sendMsg(HANDLER_EVENT_BIND_PHONE, resultMsg);
        } else {
            sendMsg(HANDLER_EVENT_LOGIN_SUCCESSFUL, resultMsg);
        }
    }

    /**
     * Makes the replied user the signed-in account and stores it. account is the phone number
     * kept for the login screen, null for QQ and WeChat.
     */
    private void saveLogin(UserInfo info, String account, int loginWay, AccountManager.SetUserIdType type) {
        // The reply goes to AccountManager before the id and login way are set, and saveUserInfo
        // then writes what getUserInfo holds after those steps.
        AccountManager accountManager = AccountManager.getInstance(mContext);
        accountManager.updateUserInfo(info);
        accountManager.setUserId(type, info.getUser());
        accountManager.setLoginWay(loginWay);
        accountManager.saveUserInfo(accountManager.getUserInfo());
        // account is null for QQ and WeChat, so only phone logins keep a number here.
        SaveAccountInfo.getInstance(mContext).persistenceAccounInfo(account, info.getUser());
        // 未登录时的拨打和收藏记录归入此账号
        AccountRequestManager.getInstance(mContext).synCallRecord();
        // Both syncs run after setUserId, so they see the newly signed-in user.
        AccountRequestManager.getInstance(mContext).synCollectionRecord();
    }
}
