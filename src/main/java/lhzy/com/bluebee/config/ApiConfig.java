/*
 * Gives the server endpoint addresses older constant names, each one a plain alias of an ApiUrls
 * field, so code using either name reaches the same address. The fields are grouped by area:
 * account, recruitment and search.
 */
package lhzy.com.bluebee.config;

import app.ui.ApiUrls;

/**
 * 服务器接口地址（旧名字），均取自 ApiUrls 的地址表
 */
public class ApiConfig {
    // 账户
    public static final String LOGIN_URL = ApiUrls.url001;
    public static final String THIRD_PARTY_LOGIN_URL = ApiUrls.url002;
    public static final String AUTO_LOGIN_URL = ApiUrls.url003;
    public static final String REGISTER_CODE_URL = ApiUrls.url004;
    public static final String REGISTER_URL = ApiUrls.url005;
    public static final String RESET_CODE_URL = ApiUrls.url006;
    public static final String RESET_PASSWORD_URL = ApiUrls.url007;
    public static final String SIGN_OUT_URL = ApiUrls.url008;
    /**
     * No aliases exist here for ApiUrls url009 to url011, or for url023 to url025 and url028;
     * those entries are reachable only through ApiUrls directly.
     */
    public static final String USER_INFO_URL = ApiUrls.url012;
    public static final String EDIT_USER_INFO_URL = ApiUrls.url013;
    public static final String UPLOAD_PHOTO_URL = ApiUrls.url014;
    public static final String EDIT_RESUME_URL = ApiUrls.url015;
    public static final String PREVIEW_RESUME_URL = ApiUrls.url016;
    public static final String BIND_PHONE_CODE_URL = ApiUrls.url017;
    public static final String BIND_PHONE_URL = ApiUrls.url018;
    public static final String CHANGE_PASSWORD_URL = ApiUrls.url019;
    public static final String CHECK_VERSION_URL = ApiUrls.url020;
    public static final String FEEDBACK_URL = ApiUrls.url021;
    public static final String MALL_USER_INFO_URL = ApiUrls.url022;
    // 招聘
    public static final String MAIN_PAGE_URL = ApiUrls.url026;
    public static final String COMPANY_INFO_URL = ApiUrls.url027;
    public static final String JOB_SUMMARY_URL = ApiUrls.url029;
    public static final String JOB_LIST_URL = ApiUrls.url030;
    public static final String JOB_CHANGE_STATUS_URL = ApiUrls.url031;
    public static final String JOB_REFRESH_URL = ApiUrls.url032;
    public static final String JOB_REMOVE_URL = ApiUrls.url033;
    public static final String JOB_ADD_URL = ApiUrls.url034;
    public static final String JOB_EDIT_URL = ApiUrls.url035;
    public static final String JOB_DETAILS_URL = ApiUrls.url036;
    /**
     * The CV endpoints run from url037 to url041, and the IV ones continue at url042.
     */
    public static final String CV_LIST_URL = ApiUrls.url037;
    public static final String CV_DELETE_URL = ApiUrls.url038;
    public static final String CV_DETAILS_URL = ApiUrls.url039;
    public static final String CV_REJECT_URL = ApiUrls.url040;
    public static final String CV_INVITATION_URL = ApiUrls.url041;
    public static final String IV_LIST_URL = ApiUrls.url042;
    public static final String IV_DELETE_URL = ApiUrls.url043;
    // 搜索
    public static final String SEARCH_URL = ApiUrls.SEARCH_LIST_URL;
}
