/*
 * Process-wide singleton that builds account requests, sends them through RequestManager tagged
 * with a response-event code, and handles the replies in onResponseReceived. That method turns
 * each event code into a success or failure handler message depending on whether recode is 0.
 * Profile requests are JSON key/value pairs that start with the current user id. The photo change
 * instead uploads a file through UploadTask with mHandler. The two sync methods send locally
 * stored job ids (type 1 from JobRecordDatabase, type 2 from JobRecordStore) and clear that local
 * store once the server accepts them.
 */
package lhzy.com.bluebee.m.account;

import android.content.Context;

import java.io.File;
import java.util.List;

import lhzy.com.bluebee.m.ResultBean;

import app.ui.AccountSignatureFragment;
import app.ui.ApiUrls;
import app.ui.AppStorage;
import app.ui.FeedbackFragment;
import app.ui.JobRecordDatabase;
import app.ui.JobRecordStore;
import app.ui.JsonUtils;
import app.ui.NicknameEditFragment;
import app.ui.RequestManager;
import app.ui.UploadTask;
import app.ui.UserInfoFragment;

/**
 * 账户信息请求的管理
 */
public class AccountRequestManager extends MyBaseManager {
    /**
     * Declared volatile so the double-checked locking in getInstance sees a fully built instance.
     */
    public static volatile AccountRequestManager mInstance = null;
    private RequestManager mVolleyHttpManager = null;
    /**
     * Request tags used only to tell replies apart in onResponseReceived; they are separate from
     * the HANDLER_EVENT codes sent to listeners.
     */
    private final int RESPONSE_EVENT_RECEIVED_REGISTER_CHECK_INVITATION_CODE = 205;
    private final int RESPONSE_EVENT_RECEIVED_USERINFO = 400;
    private final int RESPONSE_EVENT_RECEIVED_EDIT_USERINFO_NICKNAME = 401;
    private final int RESPONSE_EVENT_RECEIVED_EDIT_USERINFO_GENDER = 402;
    private final int RESPONSE_EVENT_RECEIVED_EDIT_USERINFO_BIRTHDAY = 403;
    private final int RESPONSE_EVENT_RECEIVED_EDIT_USERINFO_CITY = 404;
    private final int RESPONSE_EVENT_RECEIVED_EDIT_USERINFO_SIGNATURE = 405;
    private final int RESPONSE_EVENT_RECEIVED_CALL_RECORD = 801;
    private final int RESPONSE_EVENT_RECEIVED_COLLECTION_RECORD = 802;
    public static final int NETWORK_EXCEPTION = 404;
    public static final int HANDLER_EVENT_CHECK_INVITATION_CODE_SUCCESSFUL = 1001;
    public static final int HANDLER_EVENT_CHECK_INVITATION_CODE_FAILED = 1002;

    /**
     * Only the context given on the first call is kept; the context passed on later calls is
     * ignored.
     */
    public static AccountRequestManager getInstance(Context context) {
        if (null == mInstance) {
            synchronized (AccountRequestManager.class) {
                if (null == mInstance) {
                    mInstance = new AccountRequestManager(context);
                }
            }
        }

        return mInstance;
    }

    private AccountRequestManager(
            Context context) {
        // mContext and mHandler are not declared here and come from MyBaseManager.
        mContext = context;
        mVolleyHttpManager = RequestManager
                .getInstance(context);
    }

    /**
     * 请求用户信息
     */
    public static final int HANDLER_EVENT_USERINF_SUCCESSFUL = 1022;
    public static final int HANDLER_EVENT_USERINF_FAILED = 1023;
    /**
     * The reply arrives as RESPONSE_EVENT_RECEIVED_USERINFO and is parsed and stored locally
     * before HANDLER_EVENT_USERINF_SUCCESSFUL is sent.
     */
    public void sendResetUsetInfoRequest() {
        // The first pair holds the current user id under the same fixed key used by every profile
        // request in this class.
        String _json = JsonUtils.toJsonFromPairs(decodeString(cipherBytes[8], 36|cipherBytes[8], cipherBytes[8]).intern(),
                AccountManager.getUserId());
        mVolleyHttpManager.sendGetWithQuery(ApiUrls.endpointString012, _json, RESPONSE_EVENT_RECEIVED_USERINFO, this, UserInfoFragment.TAG);
    }

    /**
     * 请求更改用户昵称信息
     */
    public static final int HANDLER_EVENT_USERINFONICKNAME_SUCCESSFUL = 1032;
    public static final int HANDLER_EVENT_USERINFONICKNAME_FAILED = 1033;
    public void sendEditUserInfoNickNameRequest(String nickName) {
        // Nickname, gender, birthday, city and signature edits all go to endpointString013. They
        // differ only in the second key and in the response event the reply comes back with.
        String _json = JsonUtils.toJsonFromPairs(decodeString(cipherBytes[8], 36|cipherBytes[8], cipherBytes[8]).intern(),
                AccountManager.getUserId(),
                decodeString(-cipherBytes[29], cipherBytes[0], cipherBytes[34]).intern(),
                nickName);
        mVolleyHttpManager.sendGetWithQuery(ApiUrls.endpointString013, _json, RESPONSE_EVENT_RECEIVED_EDIT_USERINFO_NICKNAME, this, NicknameEditFragment.TAG);
        // Logs the same pairs that were just sent, rebuilt with a second toJsonFromPairs call.
        AppStorage.logWarn(decodeString(cipherBytes[41], -cipherBytes[26], cipherBytes[8]).intern(), JsonUtils.toJsonFromPairs(decodeString(cipherBytes[8], 36|cipherBytes[8], cipherBytes[8]).intern(),
                AccountManager.getUserId(),
                decodeString(-cipherBytes[29], cipherBytes[0], cipherBytes[34]).intern(),
                nickName));

    }

    /**
     * 请求更改用户性别信息
     */
    public static final int HANDLER_EVENT_USERINF_GENDER_SUCCESSFUL = 1024;
    public static final int HANDLER_EVENT_USERINF_GENDER_FAILED = 1025;
    /**
     * gender is sent as given, with no range check; no fragment tag is attached (null).
     */
    public void sendEditUserInfoGenderRequest(int gender) {
        String _json = JsonUtils.toJsonFromPairs(decodeString(cipherBytes[8], 36|cipherBytes[8], cipherBytes[8]).intern(),
                AccountManager.getUserId(),
                decodeString(-cipherBytes[4], cipherBytes[10], cipherBytes[24]).intern(),
                gender);
        mVolleyHttpManager.sendGetWithQuery(ApiUrls.endpointString013, _json, RESPONSE_EVENT_RECEIVED_EDIT_USERINFO_GENDER, this, null);
    }

    /**
     * 请求更改用户出生日期信息
     */
    public static final int HANDLER_EVENT_USERINF_BIRTHDAY_SUCCESSFUL = 1026;
    public static final int HANDLER_EVENT_USERINF_BIRTHDAY_FAILED = 1027;


    /**
     * birthday is passed through as a string exactly as the caller formats it.
     */
    public void sendEditUserInfoBirthdayRequest(String birthday) {
        String _json = JsonUtils.toJsonFromPairs(decodeString(cipherBytes[8], 36|cipherBytes[8], cipherBytes[8]).intern(),
                AccountManager.getUserId(),
                decodeString(cipherBytes[2]-1, cipherBytes[2]-4, cipherBytes[34]).intern(),
                birthday);
        mVolleyHttpManager.sendGetWithQuery(ApiUrls.endpointString013, _json, RESPONSE_EVENT_RECEIVED_EDIT_USERINFO_BIRTHDAY, this, null);
    }


    /**
     * 请求更改用户所在城市信息
     */
    public static final int HANDLER_EVENT_USERINF_CITY_SUCCESSFUL = 1028;
    public static final int HANDLER_EVENT_USERINF_CITY_FAILED = 1029;

    /**
     * cityId is sent unchecked; compare CitySortManager, where 0 stands for a cleared selection.
     */
    public void sendEditUserInfoCityRequest(int cityId) {

        String _json = JsonUtils.toJsonFromPairs(decodeString(cipherBytes[8], 36|cipherBytes[8], cipherBytes[8]).intern(),
                AccountManager.getUserId(),
                decodeString(18, 23, cipherBytes[8]).intern(),
                cityId);

        mVolleyHttpManager.sendGetWithQuery(ApiUrls.endpointString013, _json, RESPONSE_EVENT_RECEIVED_EDIT_USERINFO_CITY, this, null);
    }


    /**
     * 请求更改用户照片
     */
    public static final int HANDLER_EVENT_USERINF_PHOTO_SUCCESSFUL = 1030;
    public static final int HANDLER_EVENT_USERINF_PHOTO_FAILED = 1031;


    /**
     * The file is not checked for existence here. The upload result reaches mHandler through
     * UploadTask, not through onResponseReceived.
     */
    public void sendEditUserInfoPhotoRequest(String path) {

        File photoFile = new File(path);
        UploadTask uploadTask = new UploadTask(ApiUrls.endpointString014, photoFile, mHandler, mContext);
        uploadTask.upload();

    }

    /**
     * 请求更改用户签名
     */
    public static final int HANDLER_EVENT_USERINFOSIGNATURE_SUCCESSFUL = 1034;
    public static final int HANDLER_EVENT_USERINFOSIGNATURE_FAILED = 1035;

    /**
     * The reply is tagged with AccountSignatureFragment.TAG so it can be matched to that screen.
     */
    public void sendEditUserInfoSignatureRequest(String signature) {

        String _json = JsonUtils.toJsonFromPairs(decodeString(cipherBytes[8], 36|cipherBytes[8], cipherBytes[8]).intern(),
                AccountManager.getUserId(),
                decodeString(cipherBytes[24], cipherBytes[33], 2 + cipherBytes[33]).intern(),
                signature);

        mVolleyHttpManager.sendGetWithQuery(ApiUrls.endpointString013, _json, RESPONSE_EVENT_RECEIVED_EDIT_USERINFO_SIGNATURE,
                this, AccountSignatureFragment.TAG);
    }

    /**
     * The database is closed before sending. If there are no ids (null or empty), nothing is sent,
     * and therefore nothing is cleared later.
     */
    public void synCallRecord(){
        CallOrCollectionRecord cr = new CallOrCollectionRecord();
        JobRecordDatabase db = new JobRecordDatabase(mContext);
        List<Long> jobs = db.getAllIds();
        db.close();
        if(jobs!=null&&jobs.size()>0){
            cr.setJobs(jobs);
            cr.setType(1);
            // The payload is the serialized CallOrCollectionRecord, its job id list plus type 1.
            String _json = JsonUtils.toJson(cr);
            mVolleyHttpManager.sendGetWithQuery(ApiUrls.endpointString121, _json, RESPONSE_EVENT_RECEIVED_CALL_RECORD, this, null);
        }
    }

    /**
     * Same flow as synCallRecord, but it reads JobRecordStore and sends type 2 under its own
     * response event.
     */
    public void synCollectionRecord(){
        CallOrCollectionRecord cr = new CallOrCollectionRecord();
        JobRecordStore store = new JobRecordStore(mContext);
        List<Long> jobs = store.getAllIds();
        store.close();
        if(jobs!=null&&jobs.size()>0){
            cr.setJobs(jobs);
            cr.setType(2);
            String _json = JsonUtils.toJson(cr);
            mVolleyHttpManager.sendGetWithQuery(ApiUrls.endpointString121, _json, RESPONSE_EVENT_RECEIVED_COLLECTION_RECORD, this, null);
        }
    }


    /**
     * 注册-校验邀请码接口
     */
    public void checkInvitationCode(String code) {
        // Sends the user id together with the invitation code; the reply is reported as
        // HANDLER_EVENT_CHECK_INVITATION_CODE_SUCCESSFUL or _FAILED.
        String jsonStr = JsonUtils.toJsonFromPairs(decodeString(cipherBytes[8], 36|cipherBytes[8], cipherBytes[8]).intern(),
                AccountManager.getUserId(),
                decodeString(18, cipherBytes[8], cipherBytes[8]).intern(),
                code);
        mVolleyHttpManager.sendGetWithQuery(ApiUrls.endpointString060,
                jsonStr,
                RESPONSE_EVENT_RECEIVED_REGISTER_CHECK_INVITATION_CODE,
                this, FeedbackFragment.CLASS_NAME);
    }

    /**
     * Nothing is persisted by this manager itself.
     */
    @Override
    public void save() {
    }

    /**
     * recode 0 means success for every event; any other value means failure, and the raw json is
     * passed along either way.
     */
    @Override
    public void onResponseReceived(int responseEvent,
                                      ResultBean<?> httpServiceResult,
                                      long recode,
                                      Object response,
                                      String json,
                                      String url,
                                      boolean isCache,
                                      Object refObject) {
        switch (responseEvent) {
            case RESPONSE_EVENT_RECEIVED_EDIT_USERINFO_NICKNAME: {
                if (0L == recode) {
                    sendMsg(HANDLER_EVENT_USERINFONICKNAME_SUCCESSFUL, json);
                } else {
                    sendMsg(HANDLER_EVENT_USERINFONICKNAME_FAILED, json);
                }
            }
            break;
            case RESPONSE_EVENT_RECEIVED_EDIT_USERINFO_GENDER: {
                if (0L == recode) {
                    sendMsg(HANDLER_EVENT_USERINF_GENDER_SUCCESSFUL, json);
                } else {
                    sendMsg(HANDLER_EVENT_USERINF_GENDER_FAILED, json);
                }
            }
            break;
            case RESPONSE_EVENT_RECEIVED_EDIT_USERINFO_BIRTHDAY: {
                if (0L == recode) {
                    sendMsg(HANDLER_EVENT_USERINF_BIRTHDAY_SUCCESSFUL, json);
                } else {
                    sendMsg(HANDLER_EVENT_USERINF_BIRTHDAY_FAILED, json);
                }
            }
            break;
            case RESPONSE_EVENT_RECEIVED_EDIT_USERINFO_CITY: {
                if (0L == recode) {
                    sendMsg(HANDLER_EVENT_USERINF_CITY_SUCCESSFUL, json);
                } else {
                    sendMsg(HANDLER_EVENT_USERINF_CITY_FAILED, json);
                }
            }
            break;
            case RESPONSE_EVENT_RECEIVED_EDIT_USERINFO_SIGNATURE: {
                if (0L == recode) {
                    sendMsg(HANDLER_EVENT_USERINFOSIGNATURE_SUCCESSFUL, json);
                } else {
                    sendMsg(HANDLER_EVENT_USERINFOSIGNATURE_FAILED, json);
                }
            }
            break;

            // A success message goes out only when response is non-null and parses into a
            // UserInfo. If either step yields null, neither a success nor a failure message is
            // sent.
            case RESPONSE_EVENT_RECEIVED_USERINFO: {
                if (0L == recode) {
                    if (null != response) {
                        String jsonStr = JsonUtils.toJson(response);
                        if (null != jsonStr) {
                            UserInfo userInfo = JsonUtils.parseObject(jsonStr, UserInfo.class);
                            if (userInfo != null) {
                                //更新本地用户信息
                                AccountManager.getInstance(mContext).updateUserInfo(userInfo);
                                //保存全局用户信息
                                AccountManager.getInstance(mContext).saveUserInfo(AccountManager.getInstance(mContext).getUserInfo());
                                sendMsg(HANDLER_EVENT_USERINF_SUCCESSFUL, json);
                            }
                        }
                    }
                } else {
                    sendMsg(HANDLER_EVENT_USERINF_FAILED, json);
                }
            }
            break;

            case RESPONSE_EVENT_RECEIVED_REGISTER_CHECK_INVITATION_CODE: {
                if (0L == recode) {
                    sendMsg(HANDLER_EVENT_CHECK_INVITATION_CODE_SUCCESSFUL, json);
                } else {
                    sendMsg(HANDLER_EVENT_CHECK_INVITATION_CODE_FAILED, json);
                }
            }
            break;
            // Local call records are cleared only after the server accepts them; after a failure
            // they stay and are sent again on the next sync.
            case RESPONSE_EVENT_RECEIVED_CALL_RECORD:
                if(0L == recode){
                    JobRecordDatabase db = new JobRecordDatabase(mContext);
                    db.resetRecords();
                    db.close();
                }
                break;
            // Same rule for collection records: the local cache is cleared only when recode is 0.
            case RESPONSE_EVENT_RECEIVED_COLLECTION_RECORD:
                if(0L == recode){
                    JobRecordStore store = new JobRecordStore(mContext);
                    store.clearCache();
                    store.close();
                }
                break;
            default:
                break;
        }
    }
    /**
     * Returns a string of j + 4 bytes. It starts from 117 - i, and each step subtracts the next
     * cipherBytes entry plus two, reading from index + 4.
     */
    private static String decodeString(int i, int index, int j) {
        int length = j + 4;
        byte[] raw = cipherBytes;
        int index2 = 0;
        int key = 117 - i;
        int residual = index + 4;
        byte[] abyte0 = new byte[length];
        int last = length - 1;
        if (raw == null) {
            residual++;
            key = key - last - 2;
        }
        while (true) {
            abyte0[index2] = (byte) key;
            if (index2++ == last) {
                return new String(abyte0, 0).intern();
            }
            byte b = raw[residual];
            residual++;
            key = key - b - 2;
        }
    }

    private static final byte[] cipherBytes = {
            29, -120, 20, 115, -14, 9, -3, 8, 0, -9, 11, -21, -3, 1, 11, 0, -11, 8, -3, -15,
            -9, -11, -4, 10, 2, 1, -26, -8, -13, -7, -7, 6, -11, 3, 4, -10, 27, -21, -14,
            6, 0, 12, -15
    };

    private static int cipherKey = 200;
}
