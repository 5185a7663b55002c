/*
 * Holds only constants, each assigned once from an ApiUrls entry when the class is first
 * initialized, giving the numbered entries the names the managers use.
 */
package app.ui;

/**
 * Server addresses the managers post to, under the names they use; every one is an entry of the
 * ApiUrls table.
 */
public class EventKeys {
    public static final String endpointString020 = ApiUrls.url020;
    /**
     * In a declaration with several names, each name pairs with the entry written after it. For
     * example, endpointChangeStatus is url046 and endpointRefresh is url047, while url050 has no
     * name here.
     */
    public static final String endpointString044 = ApiUrls.url044, endpointString045 = ApiUrls.url045,
            endpointChangeStatus = ApiUrls.url046, endpointRefresh = ApiUrls.url047,
            endpointString048 = ApiUrls.url048, endpointString049 = ApiUrls.url049,
            endpointString051 = ApiUrls.url051, endpointString052 = ApiUrls.url052;
    public static final String endpointString053 = ApiUrls.url053, endpointString054 = ApiUrls.url054,
            endpointString055 = ApiUrls.url055;
    public static final String endpointString064 = ApiUrls.url064;
    public static final String endpointString066 = ApiUrls.url066, endpointString067 = ApiUrls.url067,
            endpointString068 = ApiUrls.url068, endpointString069 = ApiUrls.url069;
    public static final String endpointString071 = ApiUrls.url071, endpointString072 = ApiUrls.url072,
            endpointString073 = ApiUrls.url073, endpointString074 = ApiUrls.url074;
    public static final String endpointString075 = ApiUrls.url075;
    /**
     * defaultUrlQps and defaultUrlZbyh are url078 and url079; their names are used as they stand.
     */
    public static final String defaultUrlQps = ApiUrls.url078, defaultUrlZbyh = ApiUrls.url079;
    public static final String endpointString081 = ApiUrls.url081;
    public static final String jobCommentListUrl = ApiUrls.url115, companyCommentListUrl = ApiUrls.url116,
            accusationUrl = ApiUrls.url117;
    public static final String endpointString118 = ApiUrls.url118;
    public static final String endpointString130 = ApiUrls.url130;
    /**
     * The audio group takes url132 through url139 in declaration order.
     */
    public static final String AUDIO_BANNER = ApiUrls.url132, AUDIO_MAIN_LIST = ApiUrls.url133,
            AUDIO_LIST = ApiUrls.url134, AUDIO_DETAIL = ApiUrls.url135, AUDIO_DETAIL_COMMENTS = ApiUrls.url136,
            AUDIO_DETAIL_VOTE = ApiUrls.url137, AUDIO_DETAIL_LIKE = ApiUrls.url138,
            AUDIO_DETAIL_ADD_COMMENT = ApiUrls.url139;
    public static final String RED_PACKET_RULE_PAGE = ApiUrls.url144;
    /**
     * DIAL through SEND_SMS map to url156 through url160 in declaration order.
     */
    public static final String DIAL = ApiUrls.url156, CALL_DURATION = ApiUrls.url157, BALANCE = ApiUrls.url158,
            ALL_SAVE_MONEY = ApiUrls.url159, SEND_SMS = ApiUrls.url160;
    public static final String COMMUNITY_MAIN_URL = ApiUrls.url161;
}
