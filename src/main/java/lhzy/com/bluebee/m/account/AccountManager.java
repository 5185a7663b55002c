/*
 * Keeps the app's account session as a lazily created singleton and tracks network reachability.
 * It sends every account request through RequestManager with an integer event id and receives the
 * replies in responseReceived, which switches on that id. Most replies are decrypted with
 * AesCipher, parsed into ResultBean, copied into shared static state and persisted through
 * SaveAccountInfo. The result then reaches the UI as a Message on the single registered Handler.
 * getLocalPersistenceData must run first, because most setters write through mLoginInfo, mUserInfo
 * and mSaveAccountInfo. setUserId is the one place that changes the user id, notifies observers
 * and applies login or sign-out side effects.
 */
package lhzy.com.bluebee.m.account;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.widget.Toast;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import lhzy.com.bluebee.R;
import lhzy.com.bluebee.m.DataCompnent.BaseData;
import lhzy.com.bluebee.m.Download.AppUpdateDialogHelper;
import lhzy.com.bluebee.m.Download.DownloadApkManager;
import lhzy.com.bluebee.m.ResultBean;
import lhzy.com.bluebee.config.ApiConfig;
import app.ui.AesCipher;
import app.ui.ResumeUploadTask;
import app.ui.UploadTask;
import lhzy.com.bluebee.m.resume.ResumeInfo;
import lhzy.com.bluebee.m.setting.SettingDataManager;
import lhzy.com.bluebee.main.MainActivity;
import app.ui.BaseSaveable;
import app.ui.LoginFragment;
import app.ui.WechatLauncher;
import app.ui.RegisterFirstFragment;
import app.ui.RegisterLastFragment;
import app.ui.ResetPasswordFirstFragment;
import app.ui.ResetPasswordLastFragment;
import app.ui.ResumePreviewFragment;
import app.ui.UserInfoFragment;
import app.ui.NicknameEditFragment;
import app.ui.AccountSignatureFragment;
import app.ui.SettingBindPhoneFragment;
import app.ui.BindPhoneLastFragment;
import app.ui.ChangePasswordFragment;
import app.ui.FeedbackFragment;
import app.ui.RequestManager;
import app.ui.MetaDataReader;
import app.ui.DateTimeUtils;
import app.ui.JsonUtils;
import app.ui.AppStorage;
import app.ui.NetworkUtils;
import app.ui.FileUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 账户管理类
 */
public class AccountManager extends BaseSaveable implements MainActivity.ConnectionStatusListener {

    /**
     * Each request passes one of these ids to RequestManager and gets it back as the event
     * argument of responseReceived. The Message.what values posted to the Handler reuse the same
     * constants, but not necessarily the id of the request being answered. For example, a
     * successful register-code reply posts 2001.
     */
    private final static int RESPONSE_EVENT_RECEIVED_LOGIN_USERINFO = 1001; // 手机号登录
    private final static int RESPONSE_EVENT_RECEIVED_AUTOMATIC_LOGIN_USERINFO = 1002; // 网络自动登录

    private final static int RESPONSE_EVENT_RECEIVED_WECHAT_TOKEN = 2001; // 微信换取token
    private final static int RESPONSE_EVENT_RECEIVED_WECHAT_USERINFO = 2002; // 微信登陆 获取用户信息
    private final static int RESPONSE_EVENT_RECEIVED_WECHAT_LOGIN_USERINFO = 2003; // 发起微信登录请求
    private final static int RESPONSE_EVENT_RECEIVED_QQ_LOGIN_USERINFO = 2004; // 发起QQ登录请求

    private final static int RESPONSE_EVENT_RECEIVED_REGISET_PHONE_NUMBER_CODE = 3001; // 注册 手机号
    private final static int RESPONSE_EVENT_RECEIVED_REGISTER_USERINFO = 3002; // 注册成功
    private final static int RESPONSE_EVENT_RECEIVED_RESET_PHONE_NUMBER_CODE = 3003; // 手机号重置密码
    private final static int RESPONSE_EVENT_RECEIVED_RESET_PASSWORD = 3004; // 重置密码

    private final static int RESPONSE_EVENT_RECEIVED_USERINFO = 4000; // 获取用户信息
    private final static int RESPONSE_EVENT_RECEIVED_EDIT_USERINFO_NICKNAME = 4001; //修改nickname
    private final static int RESPONSE_EVENT_RECEIVED_EDIT_USERINFO_GENDER = 4002; //修改性别
    private final static int RESPONSE_EVENT_RECEIVED_EDIT_USERINFO_BIRTHDAY = 4003; //修改出生日期
    private final static int RESPONSE_EVENT_RECEIVED_EDIT_USERINFO_CITY = 4004; // 修改所在地
    private final static int RESPONSE_EVENT_RECEIVED_EDIT_USERINFO_SIGNATURE = 4005; // 修改个性签名
    private final static int RESPONSE_EVENT_SIGN_OUT = 9999;

    private final static int RESPONSE_EVENT_PRIVIEW_RESUME = 5001;// 预览简历

    private final static int RESPONSE_EVENT_BIND_PHONE_GET_CODE = 6001;// 绑定手机号获取验证码
    private final static int RESPONSE_EVENT_BIND_PHONE = 6002; // 绑定手机号
    private final static int RESPONSE_EVENT_CHANGE_PASSWORD = 6003;// 修改密码
    private final static int RESPONSE_EVENT_CHECK_VERSION = 6004;// 版本检测
    private final static int RESPONSE_EVENT_USER_FEEDBACK = 6005; // 用户反馈

    private final static int RESPONSE_EVENT_RECEIVED_MALL_USERINFO = 7001;//为得到金币商城用户信息

    /**
     * Posted as Message.what by most branches of responseReceived when a reply cannot be decoded
     * into a ResultBean.
     */
    private final static int NETWORK_EXCEPTION = 404;

    /**
     * This stays null until setHandler is called. Every UI notification in responseReceived checks
     * it for null first. The upload tasks also receive it, so they report to the same Handler.
     */
    private Handler mHandler;

    /**
     * Starts from NetworkUtils.isNetworkAvailable in the constructor. connectionStatusChange then
     * flips it on each status change MainActivity reports.
     */
    public static boolean isNetWork = true;

    private RequestManager mVolleyHttpManager;

    /**
     * A static reference to the context passed to the first getInstance call. getWidth casts it to
     * Activity, and responseReceived only forwards some server codes when it is a MainActivity.
     */
    private static Context mContext;

    /**
     * Set in the constructor to the app data directory followed by "/imagecache".
     */
    public static String CACHE_FILE_LOCATION;
    /**
     * Each write to this field or mResumeintegrity is copied into mLoginInfo and persisted
     * straight away.
     */
    private static long mResumeId;
    private static String mResumeintegrity;

    /**
     * These notification flags are copied from SettingDataManager in getLocalPersistenceData, and
     * getSetting reads them. Nothing in this class writes them back.
     */
    public static boolean mSystemMessage;
    public static boolean mInformationMessage;
    public static boolean mInterviewInvitationMessage;
    public static boolean mInterviewScheduleMessage;
    public static boolean mPositionMessage;
    public static boolean mResumeMessage;
    public static boolean mVoiceMessage;
    public static boolean mVibrationMessage;

    /**
     * Starts as LOGIN_FAIL. It becomes LOGIN_SUCCESS after a local restore with a positive user
     * id, and after the network login and register paths in setUserId.
     */
    private LoginStatus loginStatus = LoginStatus.LOGIN_FAIL;
    private CheckVersion mCheckVersion;
    private String mNickeName;
    private String mPersonalPhoto;
    /**
     * The login paths here set 1 for phone, 2 for WeChat and 3 for QQ. signOut resets it to 0.
     */
    private int mLoginWay;
    /**
     * The current user's id, held as static state. Only setUserId writes it. Almost every request
     * sends it as the "user" parameter, and 0 or less means nobody is logged in.
     */
    private static long userId;
    public boolean isCleanCache;

    // wechat ID
    private String APP_ID = "YOUR_WECHAT_APP_ID";

    /**
     * Observers registered through addUserOB. setUserId calls all of them on every id change.
     */
    private static List<UserStatusChanged> mUserOB = new ArrayList<UserStatusChanged>();


    public enum LoginStatus {
        LOGIN_SUCCESS, LOGIN_FAIL, LOGIN_WAITING
    }

    public enum SettingType {
        Setting_SystemMessage, Setting_nformationMessage,
        Setting_InterviewInvitationMessage, Setting_InterviewScheduleMessage,
        Setting_PositionMessage, Setting_ResumeMessage, Setting_VoiceMessage, Setting_VibrationMessage
    }

    // 更新用户ID的类型 直接靠网络 网络请求
    public enum SetUserIdType {
        /**
         * Chooses which side effects setUserId applies after it stores the id: persisting,
         * stamping the sign time, fetching mall data, or clearing everything.
         */
        NETWORKREGISTER, NETWORKLOGIN, LOCALLOGIN, LOCALSIGNOUT
    }

    // wechat token
    private String APP_SECRET = "YOUR_WECHAT_APP_SECRET";
    /**
     * Filled from the WeChat token reply, then sent with the WeChat user-info and third-party
     * login requests.
     */
    private String mToken;
    private String mWechatOpenId;

    /**
     * Recorded by sendCheckVersion. When the check-version reply reports a non-zero code, the
     * "already latest" message is only shown if this is 0.
     */
    private int mFirstEnter;

    /**
     * Defaults used until getLocalPersistenceData finds a stored non-empty city name or a stored
     * id above 0.
     */
    private static String mCityName = "北京";
    private static int mCityId = 100;

    /**
     * Both this field and mUserInfo are loaded from SaveAccountInfo.getUserInfo(). Phone login and
     * auto login point both fields at one parsed object. The WeChat, QQ and register replies
     * replace only this one, and the user-info reply replaces only mUserInfo.
     */
    private static UserInfo mLoginInfo;

    private static UserInfo mUserInfo;
    private MallUserInfo mMallUserInfo;
    private static int mSignedNum;

    private ResumeInfo mResumeInfo;
    private static SaveAccountInfo mSaveAccountInfo;

    private ExecutorService singleThreadExecutor = Executors.newSingleThreadExecutor(); // 单例化定义单线程
    private DownloadApkManager mDownloadApkManager;

    private static List<BaseData> mGenderData;

    /**
     * Values used for the sign flag. getSign falls back to SIGN_NO when no login info is loaded.
     */
    public static int SIGN_NO = 0;
    public static int SIGN_YES = 1;
    /**
     * Marked volatile so the unsynchronized first check in getInstance sees a fully built instance
     * published by syncInit.
     */
    private static volatile AccountManager mInstance;

    private String mPhoneNumber;


    /**
     * Private, so creation only happens through getInstance. It also registers this instance as a
     * MainActivity connection listener, so the context given to the first caller is kept for the
     * life of the process.
     */
    private AccountManager(Context context) {
        mContext = context;
        isNetWork = NetworkUtils.isNetworkAvailable(mContext);
        MainActivity.addConnectionListener(this);
        mVolleyHttpManager = RequestManager.getInstance(context);
        mDownloadApkManager = DownloadApkManager.getInstance(mContext);
        CACHE_FILE_LOCATION = FileUtils.getAppDataDir(mContext) + "/imagecache";
    }

    // 注销登录
    public void signOut() {
        sendSignoutRequest();
        setUserId(SetUserIdType.LOCALSIGNOUT, 0);
        setLoginStatus(LoginStatus.LOGIN_FAIL);
        setLoginWay(0);
        if (LoginFragment.qqControl != null) {
            LoginFragment.qqControl.logout();
        }
    }

    /**
     * Returns widthPixels multiplied by density, not a plain pixel width; for example, 1080 px at
     * density 3.0 gives 3240. mContext must be an Activity, or the cast throws ClassCastException.
     */
    public static float getWidth() {
        DisplayMetrics dm = new DisplayMetrics();
        ((Activity) mContext).getWindowManager().getDefaultDisplay().getMetrics(dm);

        float deviceDisplayScale = dm.widthPixels * dm.density;

        return deviceDisplayScale;
    }

    /**
     * Any status other than Connection_Lost counts as connected.
     */
    @Override
    public void connectionStatusChange(NetworkUtils.ConnectionStatus connectionStatus) {
        if (NetworkUtils.ConnectionStatus.Connection_Lost == connectionStatus) {
            isNetWork = false;
        } else {
            isNetWork = true;
        }
    }

    public static int getSignedNum() {
        return mSignedNum;
    }

    /**
     * mSignedNum is static, so this instance setter changes the value that the static getSignedNum
     * returns for all callers.
     */
    public void setSignedNum(int mSignedNum) {
        this.mSignedNum = mSignedNum;
    }

    /**
     * Creates an empty MallUserInfo on first use, so callers never get null before the mall reply
     * arrives.
     */
    public MallUserInfo getMallUserInfo() {
        if (mMallUserInfo == null) {
            mMallUserInfo = new MallUserInfo();
        }
        return mMallUserInfo;
    }

    /**
     * Also copies the user's signed count into mSignedNum. A null argument throws at the
     * getSignedNum call.
     */
    public void setMallUserInfo(MallUserInfo userInfo) {
        this.mMallUserInfo = userInfo;
        setSignedNum(mMallUserInfo.getSignedNum());
    }

    /**
     * Starts at 10 and is overwritten with the server's firstLogin value after a successful WeChat
     * or QQ login.
     */
    private int firstLogin = 10;

    public int getFirstLogin() {
        return firstLogin;
    }

    /**
     * Writes through to mLoginInfo and persists it at once. getLocalPersistenceData must have run
     * first, or mLoginInfo and mSaveAccountInfo are null.
     */
    public static void setResumeId(long resumeId) {
        mResumeId = resumeId;
        mLoginInfo.setResumeNumber(mResumeId);
        mSaveAccountInfo.persistenceLoginUserInfo(mLoginInfo);
    }

    /**
     * Follows the same write-through rule as setResumeId. getIsExistResume later treats the value
     * "1" as "resume exists".
     */
    public static void setResumeintegrity(String resumeintegrity) {
        mResumeintegrity = resumeintegrity;
        mLoginInfo.setResumeintegrity(mResumeintegrity);
        mSaveAccountInfo.persistenceLoginUserInfo(mLoginInfo);
    }

    public void setPhoneNumber(String phoneNumber) {
        Log.e("info", "放入手机号" + phoneNumber);
        this.mPhoneNumber = phoneNumber;
    }

    public String getPhoneNumber() {
        Log.e("info", "获取手机号" + mPhoneNumber);
        return mPhoneNumber;
    }

    /**
     * Maps each SettingType to its cached static flag. A null type gives false.
     */
    public boolean getSetting(SettingType type) {
        boolean isMessage = false;
        if (type != null) {
            switch (type) {
                case Setting_ResumeMessage:
                    isMessage = mResumeMessage;
                    break;
                case Setting_nformationMessage:
                    isMessage = mInformationMessage;
                    break;
                case Setting_InterviewScheduleMessage:
                    isMessage = mInterviewScheduleMessage;
                    break;
                case Setting_InterviewInvitationMessage:
                    isMessage = mInterviewInvitationMessage;
                    break;
                case Setting_PositionMessage:
                    isMessage = mPositionMessage;
                    break;
                case Setting_SystemMessage:
                    isMessage = mSystemMessage;
                    break;
                case Setting_VoiceMessage:
                    isMessage = mVoiceMessage;
                    break;
                case Setting_VibrationMessage:
                    isMessage = mVibrationMessage;
                    break;
            }

        }
        return isMessage;
    }

    /**
     * 设置是否是第一次进入程序
     *
     * @param firstEnter
     */
    public void setFirstEnter(int firstEnter) {
        mFirstEnter = firstEnter;
    }

    public int getFirstEnter() {
        return mFirstEnter;
    }

    // 清理缓存
    public void cleanCache() {
        SettingDataManager.getInstance(mContext).cleanCache();
    }

    public static String getCityName() {
        return mCityName;
    }

    public static int getCityId() {
        return mCityId;
    }

    /**
     * Persists the name with id 0. setCityId does the reverse and persists the id with a null
     * name. On load, getLocalPersistenceData only takes a name that is not empty and an id above
     * 0.
     */
    public static void setCityName(String cityName) {
        mCityName = cityName;
        mSaveAccountInfo.persistenceChoiceCity(mCityName, 0);
    }

    public static void setCityId(int cityId) {
        mCityId = cityId;
        mSaveAccountInfo.persistenceChoiceCity(null, mCityId);
    }

    // 获取版本检测
    public CheckVersion getCheckVersion() {
        if (mCheckVersion == null) {
            mCheckVersion = new CheckVersion();
        }
        return mCheckVersion;
    }

    // 描述： 写入检测数据
    public void setCheckVersion(CheckVersion checkVersion) {
        mCheckVersion = checkVersion;
    }

    /**
     * 描述：是否存在履历
     */
    public boolean getIsExistResume() {
        if (!TextUtils.isEmpty(mLoginInfo.getResumeintegrity())
                && mLoginInfo.getResumeintegrity().equals("1")) {
            return true;
        }
        return false;
    }

    /**
     * The photo is written to both profile objects and both are persisted, mUserInfo first and
     * then mLoginInfo. The two fields may be the same object after phone or auto login.
     */
    public void setPersonalPhoto(String personalPhoto) {
        mPersonalPhoto = personalPhoto;
        mUserInfo.setPhoto(mPersonalPhoto);
        mSaveAccountInfo.persistenceLoginUserInfo(mUserInfo);
        mLoginInfo.setPicture(mPersonalPhoto);
        mSaveAccountInfo.persistenceLoginUserInfo(mLoginInfo);
    }

    public long getRsumeId() {
        return mLoginInfo.getResumeNumber();
    }

    /**
     * Creates a UserInfo if none is loaded and returns it as its LoginInfo type. The new object
     * becomes the shared mLoginInfo, so later setters write into it.
     */
    public LoginInfo getLoginInfo() {
        if (mLoginInfo == null) {
            mLoginInfo = new UserInfo();
        }
        return mLoginInfo;
    }

    /**
     * Returns SIGN_NO when no login info is loaded, so the sign state can be read before any
     * login.
     */
    public int getSign() {
        if (mLoginInfo != null) {
            return mLoginInfo.getIssign();
        } else {
            return SIGN_NO;
        }
    }

    /**
     * Only changes the in-memory flag. Unlike userSign, it does not persist.
     */
    public void setSign(int issign) {
        mLoginInfo.setIssign(issign);
    }

    /**
     * Updates and persists only mUserInfo. mLoginInfo keeps its old nickname unless both fields
     * point at the same object.
     */
    public void setNickeName(String mNickeName) {
        this.mNickeName = mNickeName;
        mUserInfo.setNickName(this.mNickeName);
        mSaveAccountInfo.persistenceLoginUserInfo(mUserInfo);
    }

    public int getSignAmount() {
        if (mLoginInfo != null) {
            return mLoginInfo.getSignAmount();
        } else {
            return 0;
        }
    }

    public void setLoginStatus(LoginStatus status) {
        this.loginStatus = status;
    }

    public LoginStatus getLoginStatus() {
        return loginStatus;
    }

    public void setLoginWay(int loginWay) {
        mLoginWay = loginWay;
    }

    public int getLoginWay() {
        return mLoginWay;
    }

    // 本地自动登录
    public void localAutomaticLigon() {
        getLocalPersistenceData(true);
    }

    // 获取本地持久化数据
    public void getLocalPersistenceData(boolean isParseUserInfo) {
        mSaveAccountInfo = SaveAccountInfo.getInstance(mContext);
        mSaveAccountInfo.loadAccounInfo();

        SettingDataManager settings = SettingDataManager.getInstance(mContext);
        settings.readSettingMessageReminder();
        mSystemMessage = settings.mSystemMessage;
        mInformationMessage = settings.mInformationMessage;
        mInterviewInvitationMessage = settings.mInterviewInvitationMessage;
        mInterviewScheduleMessage = settings.mInterviewScheduleMessage;
        mPositionMessage = settings.mPositionMessage;
        mResumeMessage = settings.mResumeMessage;
        mVoiceMessage = settings.mVoiceMessage;
        mVibrationMessage = settings.mVibrationMessage;

        // Both fields are filled from the same getter. Whether they end up as one object depends
        // on SaveAccountInfo.
        mLoginInfo = mSaveAccountInfo.getUserInfo();
        mUserInfo = mSaveAccountInfo.getUserInfo();

        if (!TextUtils.isEmpty(mSaveAccountInfo.getChoiceCityName())) {
            mCityName = mSaveAccountInfo.getChoiceCityName();
        }
        if (mSaveAccountInfo.getChoiceCityId() > 0) {
            mCityId = mSaveAccountInfo.getChoiceCityId();
        }
        Log.e("info", "登录方式" + getLoginWay() + "从本地文件中读取数据" + mLoginInfo.toString() + mUserInfo.toString());
        if (!TextUtils.isEmpty(mSaveAccountInfo.getUserName())) {
            Log.e("info", "手机号" + mSaveAccountInfo.getUserName());
            setPhoneNumber(mSaveAccountInfo.getUserName());
        }

        // LOCALLOGIN only stores the id and notifies observers. It skips the persistence and
        // network steps that the NETWORK types run.
        setUserId(SetUserIdType.LOCALLOGIN, mLoginInfo.getUser());
        if (mLoginInfo != null && userId > 0) {
            setLoginStatus(LoginStatus.LOGIN_SUCCESS);
            if (!TextUtils.isEmpty(mLoginInfo.getPicture())) {
                mPersonalPhoto = mLoginInfo.getPicture();
            }

            if (isParseUserInfo) {
                sendAutomaticLigonRequest();// 网络自动登录
                sendRequestForMallUserInfo(); // 请求金币商城的数据
            }
            // A sign flag only holds for the day it was set. The stored "yyyy-MM-dd" sign time is
            // compared with today, and on another day the flag and the amount are cleared and
            // saved. If there is no sign time or it fails to parse, date stays null and is passed
            // to isSameDay as it is.
            if (mLoginInfo.getIssign() != 0) {
                Date date = null;
                Date now = new Date();
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                try {
                    if (mLoginInfo.getmSignTime() != null) {
                        date = sdf.parse(mLoginInfo.getmSignTime());
                    }
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                if (!DateTimeUtils.isSameDay(now, date)) {
                    mLoginInfo.setIssign(0);
                    mLoginInfo.setSignAmount(0);
                    mSaveAccountInfo.persistenceLoginUserInfo(mLoginInfo);
                }
            }
        } else {
            setLoginStatus(LoginStatus.LOGIN_FAIL);
        }
    }


    /**
     * 将签到的日期与当前日期进行比较，判断是否可以进行签到
     */
    public static void updateSignTime() {
        mSaveAccountInfo = SaveAccountInfo.getInstance(mContext);
        mSaveAccountInfo.loadAccounInfo();

        if (mSaveAccountInfo.getUserInfo().getIssign() != 0) {
            Date date = null;
            Date now = new Date();
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            try {
                if (mLoginInfo.getmSignTime() != null) {
                    date = sdf.parse(mLoginInfo.getmSignTime());
                }
            } catch (ParseException e) {
                e.printStackTrace();
            }
            if (!DateTimeUtils.isSameDay(now, date)) {
                mLoginInfo.setIssign(0);
                mLoginInfo.setSignAmount(0);
                mSaveAccountInfo.persistenceLoginUserInfo(mLoginInfo);
            }
        }
    }

    /**
     * 用户签到
     *
     * @param signNum 签到数量
     */
    public void userSign(int signNum) {
        Log.e("info", "签到");
        Date now = new Date();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        String signTime = sdf.format(now);
        mLoginInfo.setSignAmount(signNum);
        mLoginInfo.setIssign(1);
        mLoginInfo.setmSignTime(signTime);
        mSaveAccountInfo.persistenceLoginUserInfo(mLoginInfo);
    }

    //////////////////////////////////////////////////////////////////////////////
    ////////////////////////////////  网络请求
    //////////////////////////////////////////////////////////////////////////////
    public void sendPhoneLoginRequest(String phoneNumber, String password) {
        setPhoneNumber(phoneNumber);
        mVolleyHttpManager.sendRequest(ApiConfig.LOGIN_URL, JsonUtils.buildParams("mobile",
                phoneNumber, "password", password), AccountManager.RESPONSE_EVENT_RECEIVED_LOGIN_USERINFO, this, LoginFragment.TAG);
        Log.e("info", ApiConfig.LOGIN_URL);
    }

    // 发送微信登录
    public void sendWechatLoginRequest() {
        mVolleyHttpManager.sendRequest(ApiConfig.THIRD_PARTY_LOGIN_URL, JsonUtils.buildParams("openid", mWechatOpenId, "photo", mWechatPhoto, "source", 1), AccountManager.RESPONSE_EVENT_RECEIVED_WECHAT_LOGIN_USERINFO, this, null);
    }

    /**
     * 发送QQ登录
     *
     * @param openId
     * @param photo
     */
    public void sendQQLoginRequest(String openId, String photo) {
        mVolleyHttpManager.sendRequest(ApiConfig.THIRD_PARTY_LOGIN_URL, JsonUtils.buildParams("openid", openId,
                "photo", photo, "source", 2), AccountManager.RESPONSE_EVENT_RECEIVED_QQ_LOGIN_USERINFO, this, null);
        Log.e("info", ApiConfig.THIRD_PARTY_LOGIN_URL + JsonUtils.buildParams("openid", openId,
                "photo", photo, "source", 2));
    }

    // 发送自动登录请求
    public void sendAutomaticLigonRequest() {
        if (userId > 0) {
            mVolleyHttpManager.sendRequest(ApiConfig.AUTO_LOGIN_URL, JsonUtils.buildParams("user", userId), AccountManager.RESPONSE_EVENT_RECEIVED_AUTOMATIC_LOGIN_USERINFO, this, null);
            Log.e("info", ApiConfig.AUTO_LOGIN_URL + JsonUtils.buildParams("user", userId));
        }
    }

    // 发送注册 手机号获取验证码
    public void sendRegistPhoneNumberGetCodeRequest(String mobile) {
        mVolleyHttpManager.sendRequest(ApiConfig.REGISTER_CODE_URL, JsonUtils.buildParams("mobile", mobile), AccountManager.RESPONSE_EVENT_RECEIVED_REGISET_PHONE_NUMBER_CODE, this, RegisterFirstFragment.TAG);
        Log.e("info", ApiConfig.REGISTER_CODE_URL + JsonUtils.buildParams("mobile", mobile));
    }

    // 发送注册 手机号 密码 code
    public void sendRegisterRequest(String phoneNumber, String password, String code) {
        setPhoneNumber(phoneNumber);
        mVolleyHttpManager.sendRequest(ApiConfig.REGISTER_URL, JsonUtils.buildParams("mobile",
                phoneNumber, "password", password, "code", code), AccountManager.RESPONSE_EVENT_RECEIVED_REGISTER_USERINFO, this, RegisterLastFragment.TAG);
    }

    // 发送容置密码 手机号获取验证码
    public void sendResetPhoneNumberGetCodeRequest(String mobile) {
        mVolleyHttpManager.sendRequest(ApiConfig.RESET_CODE_URL, JsonUtils.buildParams("mobile", mobile), AccountManager.RESPONSE_EVENT_RECEIVED_RESET_PHONE_NUMBER_CODE, this, ResetPasswordFirstFragment.TAG);
        Log.e("info", ApiConfig.RESET_CODE_URL + JsonUtils.buildParams("mobile", mobile));
    }

    // 发送重置密码
    public void sendResetPasswordRequest(String code, String mobile, String password) {
        mVolleyHttpManager.sendRequest(ApiConfig.RESET_PASSWORD_URL, JsonUtils.buildParams("code", code, "mobile",
                mobile, "password", password), AccountManager.RESPONSE_EVENT_RECEIVED_RESET_PASSWORD, this, ResetPasswordLastFragment.TAG);
        Log.e("info", ApiConfig.RESET_PASSWORD_URL);
    }

    // 发送请求用户信息
    public void sendResetUsetInfoRequest() {
        mVolleyHttpManager.sendRequest(ApiConfig.USER_INFO_URL, JsonUtils.buildParams("user", userId), AccountManager.RESPONSE_EVENT_RECEIVED_USERINFO, this, UserInfoFragment.TAG);
        Log.e("info", ApiConfig.USER_INFO_URL + JsonUtils.buildParams("user", userId));
    }

    /**
     * 发送修改用户昵称请求
     *
     * @param nickName
     */
    public void sendEditUserInfoNickNameRequest(String nickName) {
        mVolleyHttpManager.sendRequest(ApiConfig.EDIT_USER_INFO_URL, JsonUtils.buildParams("user", userId, "nickName", nickName), AccountManager.RESPONSE_EVENT_RECEIVED_EDIT_USERINFO_NICKNAME, this, NicknameEditFragment.TAG);
        Log.e("info", ApiConfig.EDIT_USER_INFO_URL + JsonUtils.buildParams("user", userId, "nickName", nickName));
    }

    /**
     * 发送修改用户性别请求
     *
     * @param gender
     */
    public void sendEditUserInfoGenderRequest(int gender) {
        mVolleyHttpManager.sendRequest(ApiConfig.EDIT_USER_INFO_URL, JsonUtils.buildParams("user", userId, "gender", gender), AccountManager.RESPONSE_EVENT_RECEIVED_EDIT_USERINFO_GENDER, this, null);
        Log.e("info", ApiConfig.EDIT_USER_INFO_URL + JsonUtils.buildParams("user", userId, "gender", gender));
    }

    /**
     * 发送修改用户出生日期请求
     *
     * @param birthday
     */
    public void sendEditUserInfoBirthdayRequest(String birthday) {
        mVolleyHttpManager.sendRequest(ApiConfig.EDIT_USER_INFO_URL, JsonUtils.buildParams("user", userId, "birthday", birthday), AccountManager.RESPONSE_EVENT_RECEIVED_EDIT_USERINFO_BIRTHDAY, this, null);
        Log.e("info", ApiConfig.EDIT_USER_INFO_URL + JsonUtils.buildParams("user", userId, "birthday", birthday));
    }

    /**
     * 发送修改用户所在地请求
     *
     * @param cityId
     */
    public void sendEditUserInfoCityRequest(int cityId) {
        mVolleyHttpManager.sendRequest(ApiConfig.EDIT_USER_INFO_URL, JsonUtils.buildParams("user", userId, "city", cityId), AccountManager.RESPONSE_EVENT_RECEIVED_EDIT_USERINFO_CITY, this, null);
        Log.e("info", ApiConfig.EDIT_USER_INFO_URL + JsonUtils.buildParams("user", userId, "city", cityId));
    }

    /**
     * 发送修改用户个性签名请求
     *
     * @param signature
     */
    public void sendEditUserInfoSignatureRequest(String signature) {
        mVolleyHttpManager.sendRequest(ApiConfig.EDIT_USER_INFO_URL, JsonUtils.buildParams("user", userId, "signature", signature), AccountManager.RESPONSE_EVENT_RECEIVED_EDIT_USERINFO_SIGNATURE, this, AccountSignatureFragment.TAG);
        Log.e("info", ApiConfig.EDIT_USER_INFO_URL + JsonUtils.buildParams("user", userId, "signature", signature));
    }

    /**
     * 发送修改用户头像请求
     *
     * @param path
     */
    public void sendEditUserInfoPhotoRequest(String path) {
        File imageFile = new File(path);
        UploadTask uploadTask = new UploadTask(ApiConfig.UPLOAD_PHOTO_URL, imageFile, mHandler, mContext);
        uploadTask.upload();
    }

    /**
     * 发送注销登录请求
     */
    public void sendSignoutRequest() {
        mVolleyHttpManager.sendRequest(ApiConfig.SIGN_OUT_URL, JsonUtils.buildParams("user", userId), AccountManager.RESPONSE_EVENT_SIGN_OUT, this, null);
        Log.e("info", ApiConfig.SIGN_OUT_URL + JsonUtils.buildParams("user", userId));
    }

    /**
     * 发送编辑简历请求
     *
     * @param path
     */
    public void sendEditResume(String path) {
        mResumeInfo.setUser(userId);
        Log.e("info", "------" + mResumeInfo.toString());
        ResumeUploadTask uploadTask;
        if (TextUtils.isEmpty(path)) {
            uploadTask = new ResumeUploadTask(ApiConfig.EDIT_RESUME_URL, null, mHandler, mContext, JsonUtils.toJson(mResumeInfo));
        } else {
            File imageFile = new File(path);
            uploadTask = new ResumeUploadTask(ApiConfig.EDIT_RESUME_URL, imageFile, mHandler, mContext, JsonUtils.toJson(mResumeInfo));
        }
        uploadTask.upload();
    }

    //预览简历
    public void sendPreviewResume() {
        mVolleyHttpManager.sendRequest(ApiConfig.PREVIEW_RESUME_URL, JsonUtils.buildParams("user", userId), AccountManager.RESPONSE_EVENT_PRIVIEW_RESUME, this, ResumePreviewFragment.TAG);
        Log.e("info", ApiConfig.PREVIEW_RESUME_URL + JsonUtils.buildParams("user", userId));
    }

    /**
     * 发送绑定手机号获取验证码请求
     *
     * @param mobile
     */
    public void sendBindPhoneCode(String mobile) {
        mVolleyHttpManager.sendRequest(ApiConfig.BIND_PHONE_CODE_URL, JsonUtils.buildParams("user", userId, "mobile", mobile), AccountManager.RESPONSE_EVENT_BIND_PHONE_GET_CODE, this, SettingBindPhoneFragment.TAG);
        Log.e("info", ApiConfig.BIND_PHONE_CODE_URL + JsonUtils.buildParams("user", userId, "mobile", mobile));
    }

    /*发送绑定手机号*/
    public void sendBindPhone(String mobile, String code, String password) {
        mVolleyHttpManager.sendRequest(ApiConfig.BIND_PHONE_URL, JsonUtils.buildParams("user", userId,
                "mobile", mobile, "code", code, "password", password), AccountManager.RESPONSE_EVENT_BIND_PHONE, this, BindPhoneLastFragment.TAG);
        Log.e("info", ApiConfig.BIND_PHONE_URL);
    }

    /*发送修改密码请求*/
    public void sendChangePassword(String oldPassword, String newPassword) {
        mVolleyHttpManager.sendRequest(ApiConfig.CHANGE_PASSWORD_URL, JsonUtils.buildParams("user", userId, "oldpassword", oldPassword,
                "newpassword", newPassword), AccountManager.RESPONSE_EVENT_CHANGE_PASSWORD, this, ChangePasswordFragment.TAG);
        Log.e("info", ApiConfig.CHANGE_PASSWORD_URL);
    }

    /**
     * 发送版本检测请求
     */
    public void sendCheckVersion(int FirstEnter) {
        setFirstEnter(FirstEnter);
        mVolleyHttpManager.sendRequest(ApiConfig.CHECK_VERSION_URL, JsonUtils.buildParams("channel",
                MetaDataReader.readMetaData(mContext), "platform", "1"), AccountManager.RESPONSE_EVENT_CHECK_VERSION, this, null);
        Log.e("info", ApiConfig.CHECK_VERSION_URL + JsonUtils.buildParams("channel",
                MetaDataReader.readMetaData(mContext), "platform", "1"));
    }

    /*发送用户反馈*/
    public void sendUserFeedback(String description, String mobile) {
        mVolleyHttpManager.sendRequest(ApiConfig.FEEDBACK_URL, JsonUtils.buildParams("user", userId, "description",
                description, "mobile", mobile), AccountManager.RESPONSE_EVENT_USER_FEEDBACK, this, FeedbackFragment.CLASS_NAME);
        Log.e("info", ApiConfig.FEEDBACK_URL + JsonUtils.buildParams("user", userId, "description",
                description, "mobile", mobile));
    }

    //发送获取金币商城用户信息请求
    public void sendRequestForMallUserInfo() {
        mVolleyHttpManager.sendRequest(ApiConfig.MALL_USER_INFO_URL, JsonUtils.buildParams("user", userId), AccountManager.RESPONSE_EVENT_RECEIVED_MALL_USERINFO, this, null);
        AppStorage.logDebug("<====== sendRequestForMallUserInfo - " + ApiConfig.MALL_USER_INFO_URL + JsonUtils.buildParams("user", userId));
    }

    /**
     * Static, because it is set by the WeChat user-info reply and read later by
     * sendWechatLoginRequest.
     */
    public static String mWechatPhoto;

    // wechat
    public void sendWechatGetToken() {
        Map<String, String> paramsMap = new ConcurrentHashMap<String, String>();
        paramsMap.put("appid", APP_ID);
        paramsMap.put("secret", APP_SECRET);
        if (!TextUtils.isEmpty(WechatLauncher.wechatToken)) {
            paramsMap.put("code", WechatLauncher.wechatToken);
        }
        paramsMap.put("grant_type", "authorization_code");
        mVolleyHttpManager.sendRequest("https://api.weixin.qq.com/sns/oauth2/access_token", paramsMap, AccountManager.RESPONSE_EVENT_RECEIVED_WECHAT_TOKEN, this, null);
    }

    /**
     * The second WeChat step, run only from the token reply and only once mToken and mWechatOpenId
     * are both non-empty. That matters because ConcurrentHashMap would throw on a null value.
     */
    private void sendWechatGetUserInfo() {
        Map<String, String> paramsMap = new ConcurrentHashMap<String, String>();
        paramsMap.put("access_token", mToken);
        paramsMap.put("openid", mWechatOpenId);
        mVolleyHttpManager.sendRequest("https://api.weixin.qq.com/sns/userinfo", paramsMap, AccountManager.RESPONSE_EVENT_RECEIVED_WECHAT_USERINFO, this, null);
    }

    /**
     * Lazy singleton with double-checked locking. Only the first caller's context is used; later
     * contexts are ignored.
     */
    public static AccountManager getInstance(Context context) {
        if (mInstance == null) {
            syncInit(context);
        }
        return mInstance;
    }

    private synchronized static void syncInit(Context context) {
        if (mInstance == null) {
            mInstance = new AccountManager(context);
        }
    }

    @Override
    public void save() {
        // Do nothing
    }

    /**
     * Only one Handler is kept, so the screen that set it last receives every later reply. That
     * includes replies to requests another screen started.
     */
    @Override
    public void setHandler(Handler handler) {
        mHandler = handler;
    }


    // 数据接收返回
    @Override
    public void responseReceived(int returnCode, int event, Object data) {
        Log.e("info", "返回码" + returnCode);
        if (data != null) {
            Log.e("info", "描述" + data.toString());
        }
        // Message.obtain leaves what at 0. The UI must tell transport errors apart by arg1, which
        // holds the event, and arg2, which holds the returnCode (1 through 6 pick a specific
        // string). Any other code keeps the generic network error text.
        if (returnCode != 0) {
            if (mHandler != null) {
                String errormessage = mContext.getResources().getString(R.string.network_error_string);
                switch (returnCode) {
                    case 1:
                        errormessage = mContext.getResources().getString(R.string.authorization_error_string);
                        break;
                    case 2:
                        errormessage = mContext.getResources().getString(R.string.network_error_string);
                        break;
                    case 3:
                        errormessage = mContext.getResources().getString(R.string.network_connection_error_string);
                        break;
                    case 4:
                        errormessage = mContext.getResources().getString(R.string.network_error_string);
                        break;
                    case 5:
                        errormessage = mContext.getResources().getString(R.string.server_error_string);
                        break;
                    case 6:
                        errormessage = mContext.getResources().getString(R.string.request_timeout_error_string);
                        break;
                    default:
                        break;
                }
                Message msg = Message.obtain();
                msg.arg2 = returnCode;
                msg.obj = errormessage;
                msg.arg1 = event;
                mHandler.sendMessage(msg);
            }
        } else {
            // The body is decrypted here only to read the top-level code. A missing body or one
            // that fails to parse leaves code at -1 and goes on to the per-event switch.
            String errormessage = mContext.getResources().getString(R.string.network_error_string);
            String resJson = (String) data;
            String aesResJson = "";
            Log.i("111", "responseReceived1:" + resJson + "   event:" + event);
            if (null != resJson && resJson.length() > 0) {
                aesResJson = AesCipher.decrypt(resJson);
            }
            Log.i("111", "responseReceived2:" + aesResJson + "   event:" + event);
            ResultBean resultBean = JsonUtils.fromJson(aesResJson, ResultBean.class);
            long code = -1;
            if (null != resultBean) {
                code = resultBean.getCode();
                resultBean.getCodemsg();
                resultBean.getData();
                resultBean.getStamp();
            }
            // Codes 58 and 13 go to MainActivity and stop all further handling, but only when
            // mContext is a MainActivity. With any other context, processing carries on into the
            // switch.
            if (58 == code) {
                if (mContext instanceof MainActivity) {
                    ((MainActivity) mContext).sendMsgFourteen();
                    return;
                }
            } else if (13 == code) {
                if (mContext instanceof MainActivity) {
                    ((MainActivity) mContext).sendMsgFifteen();
                    return;
                }
            }

            if (data == null) {
                Log.e("info", "responseReceived : Data is NUll !!!s");
            } else {
                AppStorage.logDebug("<------responseReceived Res Json String ***:" + (String) data);
                ResultBean resultData;
                String aes = (String) data;
                switch (event) {
                    // The WeChat token reply is parsed as plain JSON, not decrypted. An empty body
                    // posts 2002. A JSON error leaves mToken and mWechatOpenId unchanged, and the
                    // next step runs only if both are non-empty.
                    case RESPONSE_EVENT_RECEIVED_WECHAT_TOKEN:
                        if (TextUtils.isEmpty(data.toString())) {
                            if (mHandler != null) {
                                mHandler.sendEmptyMessage(RESPONSE_EVENT_RECEIVED_WECHAT_USERINFO);
                            }
                        } else {
                            try {
                                JSONObject jsonObject = new JSONObject(data.toString());
                                mToken = jsonObject.getString("access_token");
                                mWechatOpenId = jsonObject.getString("openid");
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            if (!TextUtils.isEmpty(mToken) && !TextUtils.isEmpty(mWechatOpenId)) {
                                sendWechatGetUserInfo();
                            }
                        }
                        break;
                    // Stores the WeChat avatar URL. The third-party login request is only sent
                    // while a Handler is registered, so without one the WeChat chain stops here.
                    case RESPONSE_EVENT_RECEIVED_WECHAT_USERINFO:
                        if (TextUtils.isEmpty(data.toString())) {
                            if (mHandler != null) {
                                mHandler.sendEmptyMessage(RESPONSE_EVENT_RECEIVED_WECHAT_USERINFO);
                            }
                        } else {
                            try {
                                JSONObject jsonObject = new JSONObject(data.toString());
                                mWechatPhoto = jsonObject.getString("headimgurl");
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            Log.e("info", String.valueOf(mWechatPhoto));
                            if (mHandler != null) {
                                sendWechatLoginRequest();
                            }
                        }
                        break;
                    // On code 0 with a positive user id, the new login info is adopted and
                    // setUserId(NETWORKLOGIN) sets the status, stamps the sign time and fetches
                    // mall data. The login way becomes 2, the id is saved and 2001 is posted.
                    // Every other outcome posts 2002.
                    case RESPONSE_EVENT_RECEIVED_WECHAT_LOGIN_USERINFO:
                        aes = AesCipher.decrypt((String) data);
                        resultData = JsonUtils.fromJson(aes, ResultBean.class);
                        if (resultData != null) {
                            Log.e("info", "发起微信登录网络请求" + resultData.toString());
                        }
                        if (resultData != null) {
                            if (resultData.getCode() == 0) {
                                String user = JsonUtils.toJson(resultData.getData());
                                if (user != null) {
                                    UserInfo loginInfo = JsonUtils.fromJson(user, UserInfo.class);
                                    if (loginInfo != null) {
                                        mLoginInfo = loginInfo;
                                        if (mLoginInfo.getUser() > 0) {
                                            setUserId(SetUserIdType.NETWORKLOGIN, mLoginInfo.getUser());
                                            firstLogin = loginInfo.getFirstLogin();
                                            setLoginWay(2);
                                            mSaveAccountInfo.persistenceAccounInfo(null, mLoginInfo.getUser());
                                            firstLogin = loginInfo.getFirstLogin();
                                            if (mHandler != null) {
                                                mHandler.sendEmptyMessage(RESPONSE_EVENT_RECEIVED_WECHAT_TOKEN);
                                            }
                                            return;
                                        }
                                    }
                                }
                            }
                        }
                        if (mHandler != null) {
                            mHandler.sendEmptyMessage(RESPONSE_EVENT_RECEIVED_WECHAT_USERINFO);
                        }
                        break;
                    // This branch decrypts the raw body. On success it sets the login way to 3,
                    // saves the id and posts 3001. A non-zero code or a missing user sends 2002
                    // with the server message. An undecodable reply posts 3002.
                    case RESPONSE_EVENT_RECEIVED_QQ_LOGIN_USERINFO:
                        resultData = JsonUtils.fromJson(AesCipher.decrypt(aes), ResultBean.class);
                        if (resultData != null) {
                            Log.e("info", "发起QQ登录网络请求" + resultData.toString());
                        }
                        if (resultData != null) {
                            if (resultData.getCode() == 0) {
                                String user = JsonUtils.toJson(resultData.getData());
                                if (user != null) {
                                    UserInfo loginInfo = JsonUtils.fromJson(user, UserInfo.class);
                                    if (loginInfo != null) {
                                        mLoginInfo = loginInfo;
                                        if (mLoginInfo.getUser() > 0) {
                                            setUserId(SetUserIdType.NETWORKLOGIN, mLoginInfo.getUser());
                                            firstLogin = loginInfo.getFirstLogin();
                                            setLoginStatus(LoginStatus.LOGIN_SUCCESS);
                                            setLoginWay(3);
                                            mSaveAccountInfo.persistenceAccounInfo(null, mLoginInfo.getUser());
                                            if (mHandler != null) {
                                                mHandler.sendEmptyMessage(RESPONSE_EVENT_RECEIVED_REGISET_PHONE_NUMBER_CODE);
                                            }
                                            return;
                                        }
                                    }
                                }
                            }

                            if (mHandler != null) {
                                sendErrorMsg(RESPONSE_EVENT_RECEIVED_WECHAT_USERINFO, resultData.getCodemsg());
                            }
                        } else {
                            if (mHandler != null) {
                                mHandler.sendEmptyMessage(RESPONSE_EVENT_RECEIVED_REGISTER_USERINFO);
                            }
                        }
                        break;
                    // Phone login and auto login share this case. Phone login returns from its own
                    // branch on success (1001) and on a server error (1002 with message). If its
                    // reply cannot be decoded, it posts 1002 and then falls through to the shared
                    // auto-login parsing below.
                    case RESPONSE_EVENT_RECEIVED_AUTOMATIC_LOGIN_USERINFO:
                    case RESPONSE_EVENT_RECEIVED_LOGIN_USERINFO:
                        if (RESPONSE_EVENT_RECEIVED_LOGIN_USERINFO == event) {
                            aes = AesCipher.decrypt((String) data);
                            resultData = JsonUtils.fromJson(aes, ResultBean.class);

                            if (null != resultData) {
                                Log.e("info", "手机号登录" + resultData.toString());
                                if (resultData.getCode() == 0) {
                                    String user = JsonUtils.toJson(resultData.getData());
                                    if (user != null) {
                                        UserInfo loginInfo = JsonUtils.fromJson(user, UserInfo.class);
                                        if (loginInfo != null) {
                                            // Both profile fields point at the one parsed object,
                                            // so later changes through either field, or through
                                            // getUserInfo, affect both.
                                            mLoginInfo = mUserInfo = loginInfo;
                                            if (mLoginInfo.getUser() > 0) {
                                                setUserId(SetUserIdType.NETWORKLOGIN, mLoginInfo.getUser());
                                                setLoginWay(1);
                                                mSaveAccountInfo.persistenceAccounInfo(mPhoneNumber, mLoginInfo.getUser());
                                                if (mHandler != null) {
                                                    mHandler.sendEmptyMessage(RESPONSE_EVENT_RECEIVED_LOGIN_USERINFO);
                                                }
                                                return;
                                            }
                                        }
                                    }
                                }
                                if (mHandler != null) {
                                    sendErrorMsg(RESPONSE_EVENT_RECEIVED_AUTOMATIC_LOGIN_USERINFO, resultData.getCodemsg());
                                }
                                return;
                            } else {  // 服务器异常
                                if (mHandler != null) {
                                    mHandler.sendEmptyMessage(RESPONSE_EVENT_RECEIVED_AUTOMATIC_LOGIN_USERINFO);
                                }
                            }
                        }
                        // The auto-login refresh tells the UI nothing. On success it adopts the
                        // server profile, copies phone, photo and nickname, persists it, and
                        // re-stamps today's sign time if the server says the user has signed.
                        // Failures are dropped without any message.
                        resultData = JsonUtils.fromJson(AesCipher.decrypt(aes), ResultBean.class);
                        if (resultData != null) {
                            Log.e("info", "网络自动登录" + resultData.toString());
                        }

                        if (resultData != null) {
                            if (resultData.getCode() == 0) {
                                String user = JsonUtils.toJson(resultData.getData());
                                if (user != null) {
                                    UserInfo loginInfo = JsonUtils.fromJson(user, UserInfo.class);
                                    if (loginInfo != null) {
                                        mLoginInfo = mUserInfo = loginInfo;
                                        if (mLoginInfo.getUser() > 0) {
                                            if (!TextUtils.isEmpty(loginInfo.getMobile())) {
                                                Log.e("info", "-------------");
                                                setPhoneNumber(loginInfo.getMobile());
                                            }
                                            if (!TextUtils.isEmpty(loginInfo.getPicture())) {
                                                getUserInfo().setPhoto(loginInfo.getPicture());
                                            }
                                            if (!TextUtils.isEmpty(loginInfo.getNickname())) {
                                                getUserInfo().setNickName(loginInfo.getNickname());
                                            }
                                            mSaveAccountInfo.persistenceLoginUserInfo(mUserInfo);
                                            if (mLoginInfo.getIssign() > 0) {
                                                Date now = new Date();
                                                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                                                String signTime = sdf.format(now);
                                                mLoginInfo.setmSignTime(signTime);
                                            }
                                            mSaveAccountInfo.persistenceLoginUserInfo(mLoginInfo);
                                            return;
                                        }
                                    }
                                }
                            }

                            if (mHandler != null) {
                            }
                        } else {
                            if (mHandler != null) {
                            }
                        }
                        break;
                    // On the registration code reply, 2001 is posted for success and 2002 with the
                    // server message for failure. A body that decrypts but won't parse posts 404.
                    // If decryption returns null, nothing is posted.
                    case RESPONSE_EVENT_RECEIVED_REGISET_PHONE_NUMBER_CODE:
                        String phone = AesCipher.decrypt((String) data);
                        if (phone != null) {
                            resultData = JsonUtils.fromJson(phone, ResultBean.class);
                            if (resultData != null) {
                                Log.e("info", "注册发送手机号获取验证码" + resultData.toString());
                            }
                            if (resultData != null) {


                                if (resultData.getCode() == 0) {
                                    if (mHandler != null) {
                                        mHandler.sendEmptyMessage(RESPONSE_EVENT_RECEIVED_WECHAT_TOKEN);
                                    }
                                    return;
                                } else {
                                    if (mHandler != null) {
                                        sendErrorMsg(RESPONSE_EVENT_RECEIVED_WECHAT_USERINFO, resultData.getCodemsg());
                                    }
                                    return;
                                }
                            }

                            if (mHandler != null) {
                                mHandler.sendEmptyMessage(NETWORK_EXCEPTION);
                            }
                        }
                        break;
                    // On success the new id is applied with NETWORKREGISTER, which sets the status
                    // and persists mLoginInfo. The phone number and id are saved and 1001 is
                    // posted. A server error sends 1002 with its message, and an undecodable reply
                    // posts 404.
                    case RESPONSE_EVENT_RECEIVED_REGISTER_USERINFO:
                        aes = AesCipher.decrypt((String) data);
                        resultData = JsonUtils.fromJson(aes, ResultBean.class);
                        if (resultData != null) {
                            Log.e("info", "手机号注册" + resultData.toString());
                        }
                        if (resultData != null) {
                            if (resultData.getCode() == 0) {
                                String user = JsonUtils.toJson(resultData.getData());
                                if (user != null) {
                                    UserInfo loginInfo = JsonUtils.fromJson(user, UserInfo.class);
                                    if (loginInfo != null) {
                                        mLoginInfo = loginInfo;
                                        if (mLoginInfo.getUser() > 0) {
                                            setUserId(SetUserIdType.NETWORKREGISTER, mLoginInfo.getUser());
                                            SaveAccountInfo.getInstance(mContext).persistenceAccounInfo(mPhoneNumber, mLoginInfo.getUser());

                                            if (mHandler != null) {
                                                mHandler.sendEmptyMessage(RESPONSE_EVENT_RECEIVED_LOGIN_USERINFO);
                                            }
                                            return;
                                        }
                                    }
                                }
                            }

                            if (mHandler != null) {
                                sendErrorMsg(RESPONSE_EVENT_RECEIVED_AUTOMATIC_LOGIN_USERINFO, resultData.getCodemsg());
                            }
                        } else {
                            if (mHandler != null) {
                                mHandler.sendEmptyMessage(NETWORK_EXCEPTION);
                            }
                        }
                        break;
                    // The reset-code, reset-password, bind and change-password replies share one
                    // pattern: a success what code, an error what code carrying the server's
                    // codemsg, or 404 when the reply cannot be decoded.
                    case RESPONSE_EVENT_RECEIVED_RESET_PHONE_NUMBER_CODE:
                        aes = AesCipher.decrypt((String) data);
                        resultData = JsonUtils.fromJson(aes, ResultBean.class);
                        if (resultData != null) {
                            Log.e("info", "置密码发送手机号获取验证码" + resultData.toString());
                        }
                        if (resultData != null) {
                            if (resultData.getCode() == 0) {
                                if (mHandler != null) {
                                    mHandler.sendEmptyMessage(RESPONSE_EVENT_RECEIVED_LOGIN_USERINFO);
                                }
                                return;
                            } else {
                                if (mHandler != null) {
                                    sendErrorMsg(RESPONSE_EVENT_RECEIVED_AUTOMATIC_LOGIN_USERINFO, resultData.getCodemsg());
                                }
                                return;
                            }
                        }
                        if (mHandler != null) {
                            mHandler.sendEmptyMessage(NETWORK_EXCEPTION);
                        }
                        break;
                    case RESPONSE_EVENT_RECEIVED_RESET_PASSWORD:
                        aes = AesCipher.decrypt((String) data);
                        resultData = JsonUtils.fromJson(aes, ResultBean.class);
                        if (resultData != null) {
                            Log.e("info", "重置密码" + resultData.toString());
                        }
                        if (resultData != null) {
                            if (resultData.getCode() == 0) {
                                if (mHandler != null) {
                                    mHandler.sendEmptyMessage(RESPONSE_EVENT_RECEIVED_WECHAT_TOKEN);
                                }
                                return;
                            } else {
                                if (mHandler != null) {
                                    sendErrorMsg(RESPONSE_EVENT_RECEIVED_WECHAT_USERINFO, resultData.getCodemsg());
                                }
                                return;
                            }
                        }
                        if (mHandler != null) {
                            mHandler.sendEmptyMessage(NETWORK_EXCEPTION);
                        }
                        break;
                    // Replaces only mUserInfo, so mLoginInfo keeps its earlier fields. It persists
                    // the new profile and posts 9001, while a server error sends 9002. Code 0 with
                    // data that won't parse returns without telling the UI.
                    case RESPONSE_EVENT_RECEIVED_USERINFO:
                        aes = AesCipher.decrypt((String) data);
                        resultData = JsonUtils.fromJson(aes, ResultBean.class);
                        if (resultData != null) {
                            Log.e("info", "获取用户信息" + resultData.toString());
                        }
                        if (resultData != null) {
                            if (resultData.getCode() == 0) {
                                String userInfo = JsonUtils.toJson(resultData.getData());
                                if (userInfo != null) {
                                    UserInfo userInfoDetail = JsonUtils.fromJson(userInfo, UserInfo.class);
                                    if (userInfoDetail != null) {
                                        mUserInfo = userInfoDetail;
                                        mSaveAccountInfo.persistenceLoginUserInfo(mUserInfo);
                                        if (mHandler != null) {
                                            mHandler.sendEmptyMessage(9001);
                                        }
                                        return;
                                    }
                                }
                                return;
                            } else {
                                if (mHandler != null) {
                                    sendErrorMsg(9002, resultData.getCodemsg());
                                }
                                return;
                            }
                        }

                        if (mHandler != null) {
                            mHandler.sendEmptyMessage(NETWORK_EXCEPTION);
                        }
                        break;
                    // Unlike most edits, an undecodable nickname reply posts 1002 rather than 404.
                    case RESPONSE_EVENT_RECEIVED_EDIT_USERINFO_NICKNAME:
                        aes = AesCipher.decrypt((String) data);
                        resultData = JsonUtils.fromJson(aes, ResultBean.class);
                        if (resultData != null) {
                            Log.e("info", "修改用户昵称" + resultData.toString());
                        }
                        if (resultData != null) {
                            if (resultData.getCode() == 0) {
                                if (mHandler != null) {
                                    mHandler.sendEmptyMessage(RESPONSE_EVENT_RECEIVED_LOGIN_USERINFO);
                                }
                                return;
                            } else {
                                if (mHandler != null) {
                                    sendErrorMsg(RESPONSE_EVENT_RECEIVED_AUTOMATIC_LOGIN_USERINFO, resultData.getCodemsg());
                                }
                                return;
                            }
                        }
                        if (mHandler != null) {
                            mHandler.sendEmptyMessage(RESPONSE_EVENT_RECEIVED_AUTOMATIC_LOGIN_USERINFO);
                        }
                        break;
                    // A gender error posts a plain 1002 without the server message, unlike the
                    // other edit replies.
                    case RESPONSE_EVENT_RECEIVED_EDIT_USERINFO_GENDER:
                        aes = AesCipher.decrypt((String) data);
                        resultData = JsonUtils.fromJson(aes, ResultBean.class);
                        if (resultData != null) {
                            Log.e("info", "修改用户性别" + resultData.toString());
                        }
                        if (resultData != null) {
                            if (resultData.getCode() == 0) {
                                if (mHandler != null) {
                                    mHandler.sendEmptyMessage(RESPONSE_EVENT_RECEIVED_LOGIN_USERINFO);
                                }
                                return;
                            } else {
                                if (mHandler != null) {
                                    mHandler.sendEmptyMessage(RESPONSE_EVENT_RECEIVED_AUTOMATIC_LOGIN_USERINFO);
                                }
                                return;
                            }
                        }
                        if (mHandler != null) {
                            mHandler.sendEmptyMessage(NETWORK_EXCEPTION);
                        }
                        break;
                    // The birthday reply uses its own codes: 1003 for success and 1004 with the
                    // server message for failure.
                    case RESPONSE_EVENT_RECEIVED_EDIT_USERINFO_BIRTHDAY:
                        aes = AesCipher.decrypt((String) data);
                        resultData = JsonUtils.fromJson(aes, ResultBean.class);
                        if (resultData != null) {
                            Log.e("info", "修改用户出生日期" + resultData.toString());
                        }
                        if (resultData != null) {
                            if (resultData.getCode() == 0) {
                                if (mHandler != null) {
                                    mHandler.sendEmptyMessage(1003);
                                }
                                return;
                            } else {
                                if (mHandler != null) {
                                    sendErrorMsg(1004, resultData.getCodemsg());
                                }
                                return;
                            }
                        }
                        if (mHandler != null) {
                            mHandler.sendEmptyMessage(NETWORK_EXCEPTION);
                        }
                        break;
                    // Success is only reported when the reply carries data that serializes to
                    // non-null JSON. Otherwise code 0 returns without a message.
                    case RESPONSE_EVENT_RECEIVED_EDIT_USERINFO_CITY:
                        aes = AesCipher.decrypt((String) data);
                        resultData = JsonUtils.fromJson(aes, ResultBean.class);
                        if (resultData != null) {
                            Log.e("info", "修改用户所在地" + resultData.toString());
                        }
                        if (resultData != null) {
                            if (resultData.getCode() == 0) {
                                String userInfo = JsonUtils.toJson(resultData.getData());
                                if (userInfo != null && mHandler != null) {
                                    mHandler.sendEmptyMessage(RESPONSE_EVENT_RECEIVED_LOGIN_USERINFO);
                                }
                                return;
                            } else {
                                if (mHandler != null) {
                                    sendErrorMsg(RESPONSE_EVENT_RECEIVED_AUTOMATIC_LOGIN_USERINFO, resultData.getCodemsg());
                                }
                                return;
                            }
                        }
                        if (mHandler != null) {
                            mHandler.sendEmptyMessage(NETWORK_EXCEPTION);
                        }
                        break;
                    case RESPONSE_EVENT_RECEIVED_EDIT_USERINFO_SIGNATURE:
                        aes = AesCipher.decrypt((String) data);
                        resultData = JsonUtils.fromJson(aes, ResultBean.class);
                        if (resultData != null) {
                            Log.e("info", "修改用户个性签名" + resultData.toString());
                        }
                        if (resultData != null) {
                            if (resultData.getCode() == 0) {
                                if (mHandler != null) {
                                    mHandler.sendEmptyMessage(RESPONSE_EVENT_RECEIVED_LOGIN_USERINFO);
                                }
                                return;
                            } else {
                                if (mHandler != null) {
                                    sendErrorMsg(RESPONSE_EVENT_RECEIVED_AUTOMATIC_LOGIN_USERINFO, resultData.getCodemsg());
                                }
                                return;
                            }
                        }
                        if (mHandler != null) {
                            mHandler.sendEmptyMessage(NETWORK_EXCEPTION);
                        }
                        break;

                    // The parsed resume replaces mResumeInfo before 1001 is posted, so the UI can
                    // read it through getResumeInfo when the message arrives.
                    case RESPONSE_EVENT_PRIVIEW_RESUME:
                        aes = AesCipher.decrypt((String) data);
                        resultData = JsonUtils.fromJson(aes, ResultBean.class);
                        if (resultData != null) {
                            Log.e("info", "预览简历" + resultData.toString());
                        }
                        if (resultData != null) {
                            if (resultData.getCode() == 0) {
                                String userInfo = JsonUtils.toJson(resultData.getData());
                                if (userInfo != null) {
                                    ResumeInfo resumeInfo = JsonUtils.fromJson(userInfo, ResumeInfo.class);
                                    if (resumeInfo != null) {
                                        mResumeInfo = resumeInfo;
                                        if (mHandler != null) {
                                            mHandler.sendEmptyMessage(RESPONSE_EVENT_RECEIVED_LOGIN_USERINFO);
                                        }
                                        return;
                                    }
                                }
                                return;
                            } else {
                                if (mHandler != null) {
                                    sendErrorMsg(RESPONSE_EVENT_RECEIVED_AUTOMATIC_LOGIN_USERINFO, resultData.getCodemsg());
                                }
                                return;
                            }
                        }
                        if (mHandler != null) {
                            mHandler.sendEmptyMessage(NETWORK_EXCEPTION);
                        }
                        break;
                    case RESPONSE_EVENT_BIND_PHONE_GET_CODE:
                        aes = AesCipher.decrypt((String) data);
                        resultData = JsonUtils.fromJson(aes, ResultBean.class);
                        if (resultData != null) {
                            Log.e("info", "绑定手机号发送验证码" + resultData.toString());
                        }
                        if (resultData != null) {
                            if (resultData.getCode() == 0) {
                                if (mHandler != null) {
                                    mHandler.sendEmptyMessage(RESPONSE_EVENT_RECEIVED_LOGIN_USERINFO);
                                }
                                return;
                            } else {
                                if (mHandler != null) {
                                    sendErrorMsg(RESPONSE_EVENT_RECEIVED_AUTOMATIC_LOGIN_USERINFO, resultData.getCodemsg());
                                }
                                return;
                            }
                        }
                        if (mHandler != null) {
                            mHandler.sendEmptyMessage(NETWORK_EXCEPTION);
                        }
                        break;
                    case RESPONSE_EVENT_BIND_PHONE:
                        aes = AesCipher.decrypt((String) data);
                        resultData = JsonUtils.fromJson(aes, ResultBean.class);
                        if (resultData != null) {
                            Log.e("info", "绑定手机号" + resultData.toString());
                        }
                        if (resultData != null) {
                            if (resultData.getCode() == 0) {
                                if (mHandler != null) {
                                    mHandler.sendEmptyMessage(RESPONSE_EVENT_RECEIVED_LOGIN_USERINFO);
                                }
                                return;
                            } else {
                                if (mHandler != null) {
                                    sendErrorMsg(RESPONSE_EVENT_RECEIVED_AUTOMATIC_LOGIN_USERINFO, resultData.getCodemsg());
                                }
                                return;
                            }
                        }
                        if (mHandler != null) {
                            mHandler.sendEmptyMessage(NETWORK_EXCEPTION);
                        }
                        break;
                    case RESPONSE_EVENT_CHANGE_PASSWORD:
                        aes = AesCipher.decrypt((String) data);
                        resultData = JsonUtils.fromJson(aes, ResultBean.class);
                        if (resultData != null) {
                            Log.e("info", "修改密码" + resultData.toString());
                        }
                        if (resultData != null) {
                            if (resultData.getCode() == 0) {
                                if (mHandler != null) {
                                    mHandler.sendEmptyMessage(RESPONSE_EVENT_RECEIVED_LOGIN_USERINFO);
                                }
                                return;
                            } else {
                                if (mHandler != null) {
                                    sendErrorMsg(RESPONSE_EVENT_RECEIVED_AUTOMATIC_LOGIN_USERINFO, resultData.getCodemsg());
                                }
                                return;
                            }
                        }
                        if (mHandler != null) {
                            mHandler.sendEmptyMessage(NETWORK_EXCEPTION);
                        }
                        break;

                    // The CheckVersion data is stored whatever the code is. Code 0 starts the
                    // download manager's version check and posts 1001, both only while a Handler
                    // is registered. A non-zero code shows "already latest" only when firstEnter
                    // is 0. Missing data posts 404, and an undecodable reply posts nothing.
                    case RESPONSE_EVENT_CHECK_VERSION:
                        aes = AesCipher.decrypt((String) data);
                        resultData = JsonUtils.fromJson(aes, ResultBean.class);
                        if (resultData != null) {
                            Log.e("info", "版本检测" + resultData.toString());
                        }
                        if (resultData != null) {
                            String checkVersion = JsonUtils.toJson(resultData.getData());
                            if (checkVersion != null) {
                                CheckVersion checkVersionDetail = JsonUtils.fromJson(checkVersion, CheckVersion.class);
                                if (checkVersionDetail != null) {
                                    setCheckVersion(checkVersionDetail);
                                }
                                if (resultData.getCode() == 0) {
                                    if (mHandler != null) {
                                        if (mCheckVersion != null) {
                                            mDownloadApkManager.checkVersion();
                                        }
                                        mHandler.sendEmptyMessage(RESPONSE_EVENT_RECEIVED_LOGIN_USERINFO);
                                    }
                                    return;
                                } else {
                                    if (getFirstEnter() == 0) {
                                        if (mHandler != null) {
                                            sendErrorMsg(RESPONSE_EVENT_RECEIVED_AUTOMATIC_LOGIN_USERINFO, "当前已是最新版本");
                                        }
                                    }
                                    return;
                                }
                            } else {
                                if (mHandler != null) {
                                    mHandler.sendEmptyMessage(NETWORK_EXCEPTION);
                                }
                                return;
                            }
                        }
                        break;
                    // Feedback success needs both code 0 and data that serializes to non-null
                    // JSON. Missing data posts 404.
                    case RESPONSE_EVENT_USER_FEEDBACK:
                        aes = AesCipher.decrypt((String) data);
                        resultData = JsonUtils.fromJson(aes, ResultBean.class);
                        if (resultData != null) {
                            Log.e("info", "用户反馈" + resultData.toString());
                        }
                        if (resultData != null) {
                            if (JsonUtils.toJson(resultData.getData()) != null) {
                                if (resultData.getCode() == 0) {
                                    if (mHandler != null) {
                                        mHandler.sendEmptyMessage(RESPONSE_EVENT_RECEIVED_LOGIN_USERINFO);
                                    }
                                    return;
                                } else {
                                    if (mHandler != null) {
                                        sendErrorMsg(RESPONSE_EVENT_RECEIVED_AUTOMATIC_LOGIN_USERINFO, resultData.getCodemsg());
                                    }
                                    return;
                                }
                            }
                            if (mHandler != null) {
                                mHandler.sendEmptyMessage(NETWORK_EXCEPTION);
                            }
                            break;
                        }
                        break;
                    case RESPONSE_EVENT_SIGN_OUT:
                        aes = AesCipher.decrypt((String) data);
                        resultData = JsonUtils.fromJson(aes, ResultBean.class);
                        if (resultData != null) {
                            Log.e("info", "退出登录" + resultData.toString());
                        }
                        if (resultData != null) {
                            if (resultData.getCode() == 0) {
                                return;
                            } else {
                                return;
                            }
                        }
                        return;
                    // Updates the mall info and signed count through setMallUserInfo. No result on
                    // this path reaches the Handler.
                    case RESPONSE_EVENT_RECEIVED_MALL_USERINFO: // 金币商城用户信息
                        aes = AesCipher.decrypt((String) data);
                        resultData = JsonUtils.fromJson(aes, ResultBean.class);
                        if (resultData != null) {
                            Log.e("info", "金币商城用户信息" + resultData.toString());
                        }
                        if (resultData != null) {
                            if (resultData.getCode() == 0) {
                                String userInfo = JsonUtils.toJson(resultData.getData());
                                if (userInfo != null) {
                                    MallUserInfo user = JsonUtils.fromJson(userInfo, MallUserInfo.class);
                                    if (user != null) {
                                        setMallUserInfo(user);
                                        if (mHandler != null) {

                                        }
                                        return;
                                    }
                                }
                            } else {
                                if (mHandler != null) {

                                }
                                break;
                            }
                        }
                        if (mHandler != null) {

                        }
                        break;
                }

            }
        }
    }

    /**
     * 发送错误信息
     *
     * @param data
     */
    private void sendErrorMsg(int messageWhat, String data) {
        Message msg = Message.obtain();
        Bundle bundle = new Bundle();
        bundle.putString("message", data);
        msg.what = messageWhat;
        msg.obj = data;
        msg.setData(bundle);
        mHandler.sendMessage(msg);
    }

    // 接收错误信息
    public void ReceiveErrorMsg(Object data, Context context) {
        String responseData = null;
        if (data instanceof String) {
            responseData = (String) data;
        }
        if (!TextUtils.isEmpty(responseData)) {
            Toast.makeText(context, responseData, Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(context, "服务器异常", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Returns versionName despite the variable's name. It returns "" if the package lookup fails.
     */
    public static String getVersion(Context context) {
        PackageManager manager = context.getPackageManager();
        String versionCode = "";
        try {
            PackageInfo info = manager.getPackageInfo(context.getPackageName(), 0);
            versionCode = info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionCode;
    }

    // 更新当前用户信息：登录或用户资料的返回即为当前用户
    public void updateUserInfo(UserInfo info) {
        mLoginInfo = mUserInfo = info;
    }

    // 保存用户信息
    public void saveUserInfo(UserInfo info) {
        SaveAccountInfo.getInstance(mContext).persistenceLoginUserInfo(info);
    }

    // 读取本地保存的用户信息
    public void readUserInfo() {
        mSaveAccountInfo = SaveAccountInfo.getInstance(mContext);
        mSaveAccountInfo.loadAccounInfo();
    }

    // 记住的账号（手机号）
    public String getSaveUserName() {
        return mSaveAccountInfo.getSaveUserName();
    }

    // 设置头像（第三方登录的头像）
    public void setHeadPortrait(String headPortrait) {
        mPersonalPhoto = headPortrait;
        getUserInfo().setPhoto(headPortrait);
    }

    // 已设置求职职位
    public void setCategory() {
        getUserInfo().setHasCategory(1);
        saveUserInfo(getUserInfo());
    }

    public boolean isCategory() {
        return 1 == getUserInfo().getHasCategory();
    }

    /**
     * Static lazy getter. It creates an empty UserInfo when the field is null, for example after
     * sign-out clears it.
     */
    public static UserInfo getUserInfo() {
        if (mUserInfo == null) {
            mUserInfo = new UserInfo();
        }
        return mUserInfo;
    }

    public ResumeInfo getResumeInfo() {
        if (mResumeInfo == null) {
            mResumeInfo = new ResumeInfo();
        }
        return mResumeInfo;

    }

    /**
     * Parsed once from the JSON literal in getGender and cached. The list has two entries,
     * numbered 1 and 2.
     */
    public static List<BaseData> getGenderData() {
        if (mGenderData == null) {
            mGenderData = JsonUtils.parseArray(getGender(), BaseData.class);
        }
        return mGenderData;
    }

    private static String getGender() {
        String gender = "[" + "{\"number\":1," + "\"name\":\"男\"},"
                + "{\"number\":2," + "\"name\":\"女\"}"
                + "]";
        return gender;
    }

    public static long getUserId() {
        return userId;
    }

    /**
     * The id is stored in the static field, then observers are told LOGIN_SUCCESS for an id above
     * 0 or LOGIN_FAIL otherwise. They are notified before the switch, so at that moment
     * loginStatus may still hold its old value.
     */
    public void setUserId(SetUserIdType type, long userId) {
        this.userId = userId;
        Log.e("info", "用户ID" + userId);

        if (userId > 0) {
            // Iterated by index without a lock, while addUserOB is synchronized. Adding an
            // observer during this loop could race with it.
            for (int i = 0; i < mUserOB.size(); i++) {
                mUserOB.get(i).userStatusChanged(LoginStatus.LOGIN_SUCCESS);
            }
        } else {
            for (int i = 0; i < mUserOB.size(); i++) {
                mUserOB.get(i).userStatusChanged(LoginStatus.LOGIN_FAIL);
            }
        }

        switch (type) {
            case NETWORKREGISTER:
                setLoginStatus(LoginStatus.LOGIN_SUCCESS);
                mSaveAccountInfo.persistenceLoginUserInfo(mLoginInfo);
                break;
            // This path reads mLoginInfo, so the reply handlers assign it first. It re-stamps
            // today's sign time if the user has signed and copies photo and nickname into
            // mUserInfo. It also adopts the phone number, persists both profiles and fetches mall
            // data.
            case NETWORKLOGIN:
                setLoginStatus(LoginStatus.LOGIN_SUCCESS);
                if (mLoginInfo.getIssign() > 0) {

                    Date now = new Date();
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                    String singTime = sdf.format(now);
                    mLoginInfo.setmSignTime(singTime);
                }

                if (!TextUtils.isEmpty(mLoginInfo.getPicture())) {
                    getUserInfo().setPhoto(mLoginInfo.getPicture());
                }
                if (!TextUtils.isEmpty(mLoginInfo.getNickname())) {
                    getUserInfo().setNickName(mLoginInfo.getNickname());
                }
                if (!TextUtils.isEmpty(mLoginInfo.getMobile())) {
                    Log.e("info", "-------------");
                    setPhoneNumber(mLoginInfo.getMobile());
                }

                mSaveAccountInfo.persistenceLoginUserInfo(mLoginInfo);
                mSaveAccountInfo.persistenceLoginUserInfo(mUserInfo);
                sendRequestForMallUserInfo(); // 请求金币商城的数据
                break;
            case LOCALLOGIN:
                break;
            // Drops every cached profile object and the phone number, then wipes the saved
            // account, so the next local start finds no user id.
            case LOCALSIGNOUT:
                mLoginInfo = null;
                mUserInfo = null;
                mResumeInfo = null;
                mMallUserInfo = null;
                mPhoneNumber = null;
                SaveAccountInfo.getInstance(mContext).cleanAccounInfo();
                break;
        }
    }


    // fragment解绑注销
    public void cancelRequestByTag(Object object) {
        RequestManager.getInstance(mContext).cancelByTag(object);
    }

    /**
     * Ignores null. Duplicates are added again and get one callback each, and this class has no
     * way to remove an observer.
     */
    public static synchronized void addUserOB(UserStatusChanged ob) {
        if (ob != null) {
            mUserOB.add(ob);
        }
    }

    /**
     * 用户状态修改接口
     */
    public interface UserStatusChanged {
        public void userStatusChanged(LoginStatus loginStatus);
    }

    /**
     * Checks for updates at most once a day. A check runs when no date has been stored or the
     * stored date isn't today. An unparsable date stays null and goes to isSameDay as it is. It
     * passes 1, so "already latest" stays quiet, and only writeInTime records the date.
     */
    public void DisplayToupdate() {

        String lastDate = AppUpdateDialogHelper.getInstance(mContext).getOperationDataString();
        if (TextUtils.isEmpty(lastDate)) {
            sendCheckVersion(1);
        } else {
            Date now = new Date();
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            Date lastCheckDate = null;
            try {
                lastCheckDate = sdf.parse(lastDate);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            if (!DateTimeUtils.isSameDay(now, lastCheckDate)) {
                sendCheckVersion(1);
            }
        }

    }

    /**
     * Records today's date as "yyyy-MM-dd" for DisplayToupdate's once-a-day comparison.
     */
    public void writeInTime() {
        Date now = new Date();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        String signTime = sdf.format(now);
        AppUpdateDialogHelper.getInstance(mContext).putOperationDataString(signTime);
    }

}
