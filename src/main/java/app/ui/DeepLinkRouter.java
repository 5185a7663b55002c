/*
 * Routes a jump key to the screen it names: navigateWithFlag compares the key against a chain of
 * constants, most of them rebuilt by decodeString from the ENCODED_CHARS delta table. For the
 * matched key it sets up the data its Fragment reads, either in a per-feature data manager
 * singleton or in an argument Bundle. It then asks ensureLoggedIn whether a login screen must come
 * first, and finally shows the Fragment through the FragmentRegistry, with or without adding it to
 * the back stack. Optional parameters arrive as a JSON string that is parsed into a PushParam,
 * whose numbered string slots each branch reads in its own way. One branch dials a call instead of
 * showing a Fragment.
 */
package app.ui;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import lhzy.com.bluebee.R;
import lhzy.com.bluebee.m.DataCompnent.BaseData;
import lhzy.com.bluebee.m.JobChoice.IsDisplayChoiceWork;
import lhzy.com.bluebee.m.JobChoice.JobChoiceData;
import lhzy.com.bluebee.m.JobChoice.JobChoiceSetting;
import lhzy.com.bluebee.m.account.AccountManager;
import lhzy.com.bluebee.m.callbackphone.CBPProxy;
import lhzy.com.bluebee.m.campaign.BlockDataCampaign;
import lhzy.com.bluebee.m.campaign.CampaignDataManager;
import lhzy.com.bluebee.m.community.BlockDataCommunitySub;
import lhzy.com.bluebee.m.community.CommunityDataManager;
import lhzy.com.bluebee.m.jobwanted.BlockDataCreamJobWantedList;
import lhzy.com.bluebee.m.jobwanted.JobInfoData;
import lhzy.com.bluebee.m.jobwanted.JobWantedDataManager;
import lhzy.com.bluebee.m.jobwanted.JobWantedNewDataManager;
import lhzy.com.bluebee.m.other.OtherNewDataManager;
import lhzy.com.bluebee.m.other.SmsShare.BlockDataSmsShare;
import lhzy.com.bluebee.m.shop.ShopDataManager;
import lhzy.com.bluebee.m.society.SocietyDataManager;
import lhzy.com.bluebee.m.society.redPacket.BlockDataRedPacketRob;
import lhzy.com.bluebee.m.webview.BlockDataDefault;
import lhzy.com.bluebee.m.webview.BlockDataNotTitle;
import lhzy.com.bluebee.m.webview.WebviewDataManager;
import lhzy.com.bluebee.main.MainActivity;

/**
 * Maps a jump-key string onto the matching Fragment and shows it through
 * the fragment registry.
 */
public class DeepLinkRouter {

    /**
     * Delta table read by decodeString: each key reads a consecutive run of length-1 entries
     * starting at 765 - indexOffset, so editing one entry changes every key whose run covers it.
     * Several calls also read single entries (3, 10, 20, 168, 170, 598) as arguments, so the
     * array's order matters as well as its values. Every run must lie inside the array, or
     * decodeString throws ArrayIndexOutOfBoundsException.
     */
    private static final short[] ENCODED_CHARS = {92,
            35,
            77,
            41,
            400,
            331,
            353,
            354,
            305,
            381,
            363,
            329,
            356,
            351,
            310,
            392,
            331,
            354,
            354,
            340,
            357,
            354,
            353,
            340,
            357,
            351,
            343,
            336,
            367,
            337,
            354,
            347,
            333,
            362,
            340,
            362,
            348,
            330,
            354,
            346,
            387,
            346,
            340,
            321,
            385,
            335,
            320,
            392,
            331,
            354,
            354,
            340,
            357,
            354,
            329,
            366,
            340,
            336,
            358,
            353,
            354,
            333,
            361,
            352,
            335,
            344,
            366,
            324,
            354,
            365,
            327,
            359,
            357,
            328,
            367,
            333,
            336,
            359,
            348,
            335,
            362,
            344,
            358,
            348,
            338,
            354,
            347,
            329,
            366,
            340,
            336,
            365,
            337,
            361,
            336,
            347,
            346,
            365,
            327,
            358,
            353,
            340,
            357,
            329,
            366,
            340,
            336,
            365,
            350,
            335,
            349,
            347,
            346,
            365,
            327,
            367,
            335,
            362,
            350,
            340,
            340,
            385,
            335,
            337,
            358,
            361,
            354,
            333,
            347,
            320,
            387,
            353,
            308,
            377,
            358,
            349,
            302,
            392,
            331,
            354,
            354,
            340,
            357,
            354,
            387,
            346,
            340,
            324,
            368,
            356,
            353,
            308,
            392,
            331,
            354,
            354,
            340,
            357,
            354,
            336,
            359,
            348,
            335,
            362,
            336,
            356,
            353,
            378,
            334,
            361,
            311,
            372,
            362,
            348,
            330,
            354,
            346,
            317,
            392,
            331,
            354,
            354,
            340,
            357,
            354,
            329,
            366,
            340,
            336,
            358,
            353,
            356,
            335,
            359,
            333,
            342,
            370,
            346,
            334,
            361,
            -602,
            374,
            354,
            316,
            369,
            341,
            365,
            335,
            317,
            392,
            331,
            354,
            354,
            340,
            357,
            354,
            392,
            346,
            348,
            356,
            341,
            343,
            359,
            353,
            304,
            368,
            356,
            353,
            308,
            392,
            331,
            354,
            354,
            340,
            357,
            354,
            373,
            342,
            355,
            303,
            378,
            359,
            348,
            310,
            392,
            331,
            354,
            354,
            340,
            357,
            354,
            369,
            355,
            349,
            319,
            382,
            329,
            320,
            392,
            331,
            354,
            354,
            340,
            357,
            354,
            362,
            345,
            336,
            367,
            344,
            366,
            297,
            381,
            349,
            343,
            368,
            339,
            356,
            302,
            392,
            331,
            354,
            354,
            340,
            357,
            354,
            386,
            342,
            310,
            372,
            362,
            348,
            330,
            354,
            346,
            317,
            392,
            331,
            354,
            354,
            340,
            357,
            354,
            353,
            335,
            328,
            371,
            344,
            365,
            332,
            371,
            378,
            360,
            351,
            333,
            356,
            346,
            355,
            308,
            392,
            331,
            354,
            354,
            340,
            357,
            354,
            392,
            346,
            348,
            356,
            341,
            343,
            359,
            353,
            310,
            382,
            329,
            320,
            392,
            331,
            354,
            354,
            340,
            357,
            354,
            373,
            342,
            355,
            313,
            368,
            356,
            353,
            308,
            392,
            331,
            354,
            354,
            340,
            357,
            354,
            395,
            335,
            344,
            360,
            313,
            385,
            335,
            337,
            358,
            361,
            354,
            333,
            347,
            324,
            377,
            358,
            349,
            302,
            392,
            331,
            354,
            354,
            340,
            357,
            354,
            385,
            340,
            357,
            320,
            382,
            329,
            359,
            344,
            359,
            302,
            392,
            331,
            354,
            354,
            340,
            357,
            354,
            331,
            351,
            353,
            354,
            310,
            375,
            385,
            335,
            330,
            382,
            335,
            349,
            347,
            361,
            348,
            335,
            347,
            324,
            377,
            358,
            349,
            302,
            392,
            331,
            354,
            354,
            340,
            357,
            354,
            329,
            366,
            340,
            336,
            367,
            335,
            350,
            350,
            358,
            349,
            333,
            361,
            329,
            362,
            350,
            335,
            355,
            351,
            341,
            351,
            340,
            350,
            353,
            367,
            347,
            328,
            365,
            350,
            356,
            342,
            363,
            314,
            377,
            335,
            320,
            392,
            331,
            354,
            354,
            340,
            357,
            354,
            353,
            335,
            319,
            376,
            367,
            329,
            366,
            340,
            336,
            368,
            350,
            329,
            359,
            344,
            359,
            327,
            352,
            360,
            337,
            349,
            329,
            366,
            340,
            336,
            368,
            337,
            341,
            365,
            335,
            342,
            359,
            353,
            335,
            368,
            359,
            348,
            313,
            385,
            337,
            360,
            346,
            304,
            352,
            399,
            340,
            337,
            357,
            306,
            381,
            363,
            329,
            356,
            351,
            355,
            303,
            392,
            331,
            354,
            354,
            340,
            357,
            354,
            362,
            345,
            336,
            367,
            344,
            366,
            307,
            381,
            353,
            316,
            369,
            359,
            340,
            341,
            317,
            392,
            331,
            354,
            354,
            340,
            357,
            354,
            387,
            346,
            340,
            324,
            392,
            297,
            392,
            331,
            354,
            354,
            340,
            357,
            354,
            391,
            356,
            339,
            346,
            351,
            334,
            351,
            313,
            395,
            348,
            307,
            378,
            363,
            302,
            386,
            351,
            356,
            299,
            392,
            331,
            354,
            354,
            340,
            357,
            354,
            387,
            346,
            340,
            315,
            385,
            358,
            332,
            360,
            355,
            331,
            361,
            355,
            297,
            392,
            331,
            354,
            354,
            340,
            357,
            354,
            392,
            346,
            348,
            356,
            341,
            343,
            359,
            353,
            307,
            385,
            329,
            358,
            345,
            358,
            337,
            314,
            392,
            331,
            354,
            354,
            340,
            357,
            354,
            337,
            341,
            365,
            335,
            342,
            359,
            353,
            335,
            345,
            352,
            363,
            335,
            344,
            367,
            333,
            342,
            359,
            353,
            335,
            368,
            359,
            348,
            317,
            368,
            356,
            353,
            308,
            392,
            331,
            354,
            354,
            340,
            357,
            354,
            385,
            335,
            337,
            358,
            361,
            354,
            333,
            347,
            321,
            385,
            340,
            357,
            307,
            392,
            331,
            354,
            354,
            340,
            357,
            354,
            329,
            366,
            340,
            336,
            351,
            355,
            353,
            338,
            343,
            362,
            350,
            335,
            355,
            351,
            341,
            379,
            348,
            347,
            346,
            347,
            350,
            356,
            318,
            372,
            362,
            348,
            330,
            354,
            346,
            317,
            392,
            331,
            354,
            354,
            340,
            357,
            354,
            385,
            335,
            337,
            358,
            361,
            354,
            333,
            347,
            324,
            377,
            358,
            349,
            302,
            392,
            331,
            354,
            354,
            340,
            357,
            354,
            602,
            335,
            346,
            366,
            345,
            339,
            359,
            341,
            340,
            357,
            354,
            327,
            362,
            336,
            356,
            353,
            351,
            357,
            349,
            349};
    /**
     * Non-final and mixed into several key arguments with | and &, e.g. 80 | 0x20e = 606 and 80 &
     * 0x3c = 16. Fields below are decoded once, when the class is initialized, so a later change
     * to keyBase leaves them unchanged. The inline decodeString calls in navigateWithFlag read it
     * on every call, so such a change makes those calls produce different strings.
     */
    private static int keyBase = 80;
    public static final String TASK_INTERVIEW_EVALUATE = "task_interview_evaluate";    //  面试评价
    public static final String TASK_REGISTER_MOBILE = "task_register_mobile";    //  注册手机号
    public static final String MALL_MAIN = "mall_main";
    public static final String LOGIN = "login";
    public static final String TASK_INVITE_USER = "task_invite_user";
    public static final String TASK_BIND_MOBILE = "task_bind_mobile";
    public static final String TASK_PERFECT_INFO = "task_perfect_info";
    public static final String TASK_PERFECT_RESUME = "task_prefect_resume";
    public static final String VOIP_MAIN_FRAGMENT_KEY = "VoipMainFragment";
    public static final String MALL_MAIN_FRAGMENT_KEY = "MallMainFragment";
    public static final String VOIP_CALL_FRAGMENT_KEY = "VoipCallFragment";
    public static final String TASK_SHARE_JOB = "task_share_job";
    public static final String INFO_SUBMIT_FRAGMENT_KEY = "InfoSubmitFragment";
    public static final String COMMUNITY_PUBLISH_FRAGMENT_KEY = "CommunityPublishFragment";
    public static final String MALL_MISSION = "mall_mission";
    public static final String TASK_SUBMIT_CODE = "task_submit_code";

    /**
     * These fields are decoded during class initialization, in textual order, so they must stay
     * below ENCODED_CHARS and keyBase. Fields declared above them are not yet assigned at that
     * point: keyBase would still read 0, and the table would still be null. They are public and
     * non-final, and navigateWithFlag compares against whatever value they hold when it runs.
     * Worked arguments: 30 - 10 = 20 characters, starting at table index 765 - 127 = 638.
     */
    public static String SHARE_JOB_CREATE_KEY = decodeString(10,127,50);
    public static String RECRUITMENT_MAIN_KEY = decodeString(14,15,49);
    /**
     * keyBase | 0x20e = 606, so decoding starts at index 765 - 606 = 159 and yields 30 - 21 = 9
     * characters.
     */
    public static String MALL_MAIN_ALT_KEY = decodeString(21,keyBase | 0x20e,44);
    public static String INFORMATION_MESSAGE_KEY = decodeString(11,743,40);
    public static String MALL_MISSION_KEY = decodeString(18,689,44);
    public static String CAMPAIGN_KEY = decodeString(14,454,2);
    public static String JOB_WANTED_INFO_KEY = decodeString(9,93,9);
    public static String JOB_WANTED_LIST_KEY = decodeString(9,36,9);
    public static String CREAM_JOB_WANTED_LIST_KEY = decodeString(4,405,2);
    /**
     * keyBase | 0x285 = 0x2d5 = 725, so the run starts at index 765 - 725 = 40 and yields 15
     * characters.
     */
    public static String HOME_JOB_KEY = decodeString(15,keyBase | 0x285,7);
    public static String COMMUNITY_MAIN_KEY = decodeString(9,549,2);
    public static String HOME_DISCOVERY_KEY = decodeString(9,170,7);
    public static String HOME_MAIN_KEY = decodeString(14,621,7);
    /**
     * keyBase & 0x3c = 16 gives a length of 30 - 16 = 14, and 16 | 0xc0 = 208 gives a start index
     * of 765 - 208 = 557.
     */
    public static String HOME_MY_KEY = decodeString(
            keyBase & 0x3c,(keyBase & 0x3c)|0xc0,7);
    public static String JOB_WANTED_HOT_LIST_KEY = decodeString(6,644,9);
    /**
     * The firstChar argument is read from ENCODED_CHARS[3], so editing that entry changes this key
     * and the next one, besides any run that covers index 3.
     */
    public static String JOB_WANTED_WELFARE_KEY = decodeString(24,292,ENCODED_CHARS[3]);
    public static String JOB_WANTED_NEARBY_KEY = decodeString(21,462,ENCODED_CHARS[3]);
    /**
     * 420 | 80 = 500, so the run starts at index 265 and yields 22 characters.
     */
    public static String WEBVIEW_DEFAULT_KEY = decodeString(8,420|keyBase ,22);
    public static String WEBVIEW_NOT_TITLE_KEY = decodeString(7,230,22);
    public static String SYS_MESSAGE_KEY = decodeString(12,479,18);
    /**
     * 518 | 80 = 598 gives start index 167, and 598 & 0x3d = 20 is passed as firstChar.
     */
    public static String USER_MESSAGE_KEY = decodeString(11,518|keyBase,(518|keyBase)&0x3d);
    public static String MALL_INCOME_EXPENSE_KEY = decodeString(0,259,12);
    public static String JOB_PREFERRED_KEY = decodeString(6,ENCODED_CHARS[20],9);
    public static String FEEDBACK_KEY = decodeString(7,58,5);
    public static String COMMUNITY_SUB_KEY = decodeString(10,439,2);
    public static String SHOP_SUB_KEY = decodeString(15,514,18);
    public static String SMS_SHARE_KEY = decodeString(14,564,18);
    public static String DOWNLOAD_APP_KEY = decodeString(4,195,3);
    /**
     * One table entry is used twice, as indexOffset and, masked with 0x59, as firstChar, so
     * changing that entry moves both the start of the run and the first character.
     */
    public static String RED_PACKET_ROB_KEY = decodeString(10,ENCODED_CHARS[170],ENCODED_CHARS[170]&0x59);
    /**
     * keyBase | 0x2a9 = 0x2f9 = 761, so the run starts at index 4 and yields 19 characters.
     */
    public static String AUDIO_DETAIL_KEY = decodeString(11,keyBase | 0x2a9,0);

    /**
     * Shows the Fragment that matches actionType.
     *
     * @return {@code true} if a Fragment was shown, the login screen was shown
     *         in its place, or a call was dialed; {@code false} for unknown keys,
     *         bad arguments or missing parameters
     */
    public static boolean navigate(Context context, String actionType,
                                   FragmentRegistry registry, String pushParam) {
        // Passing false means the registry's plain showFragment path is always used, and a key
        // whose Fragment is already current returns false.
        return navigateWithFlag(context, actionType, registry, pushParam, false);
    }

    /**
     * Works in three phases: validate the arguments, pick fragmentId/needLogged/pushStack and
     * stage data in the else-if chain, then apply the shared current-fragment, login and show
     * steps. The first matching branch wins. Branches that return early skip the shared steps
     * entirely. When isMainActivity is true, context must be a MainActivity, because it is cast to
     * one below.
     */
    public static boolean navigateWithFlag(Context context, String actionType,
                                   FragmentRegistry registry, String pushParam,boolean isMainActivity) {
        // A null or empty key, context or registry ends the call before any data manager is
        // touched.
        if (context == null || actionType == null || actionType.length() < 1 || registry == null) {
            return false;
        }
        // A key that matches no branch keeps NOFRAGMENT, passes the login step because needLogged
        // stays false, and is rejected at the final check, so the method returns false.
        FragmentRegistry.FragmentId fragmentId = FragmentRegistry.FragmentId.NOFRAGMENT;
        //是否需要重新登陆
        boolean needLogged = false;
        //设置是否加入回退栈
        boolean pushStack = true;
        //FragmentArgs需要的参数，需要时再进行初始化

        Bundle fragmentArgs = null;
        // The JSON is parsed once, up front. mPushParam stays null for a null or empty string, and
        // every branch that needs parameters checks for that and returns false.
        PushParam mPushParam = null;
        if (!TextUtils.isEmpty(pushParam)) {
            mPushParam = JsonUtils.parseObject(pushParam, PushParam.class);
        }
        if (context == null || actionType == null || actionType.length() <= 0) {
            return false;
        }
        // Inline keys are decoded again on each evaluation. Here the arguments give 30 - 14 = 16
        // characters starting at index 765 - 73 = 692. The first character comes from firstChar
        // 51, as for the other keys that use 51.
        if (actionType.equals(decodeString(14,73,51))) {
            fragmentId = FragmentRegistry.FragmentId.BINDPHONEFIRSTFRAGMENT;
            needLogged = true;
            pushStack = false;
        } else if (actionType.equals(decodeString(13,678,51))) {
            fragmentId = FragmentRegistry.FragmentId.USERINFO;
            needLogged = true;
        } else if (actionType.equals(decodeString(11,662,51))) {
            fragmentId = FragmentRegistry.FragmentId.RESUMEEDIT;
            needLogged = true;
            pushStack = true;
            fragmentArgs = new Bundle();
            // The flag is passed as a Fragment argument instead of through a data manager. Its key
            // is 30 - 25 = 5 characters read from index 765 onward.
            fragmentArgs.putBoolean(decodeString(25,0,37), true);
        } else if (actionType.equals(decodeString(
                keyBase & 0x3c,0x100|(keyBase & 0x3c),51))) {
            fragmentId = FragmentRegistry.FragmentId.SHARE_JOB_MAIN;
            needLogged = true;
        } else if (actionType.equals(decodeString(7,711,51))) {
            // The view tag is written before the shared checks run. It therefore stays set even
            // when the audition screen is already current or the user is sent to login first.
            JobWantedDataManager.getInstance(context).setJobWantedAuditionViewTag(1);
            fragmentId = FragmentRegistry.FragmentId.JOB_WANTED_AUDITION_MAIN_FRAGMENT;
            needLogged = true;
        } else if (actionType.equals(decodeString(21,keyBase | 0x20e,44)) ||
                actionType.equals(MALL_MAIN_ALT_KEY)
                || actionType.equals(decodeString(14,108,12))) {
            fragmentId = FragmentRegistry.FragmentId.MALL_MAIN_FRAGMENT;
        }  else if (actionType.equals(SHOP_SUB_KEY)) {
            // The shop screen needs a URL in strValue1. Without it the method returns false, and
            // nothing is stored.
            if (mPushParam == null) {
                return false;
            }
            String tempUrl = mPushParam.getStrValue1();
            if (TextUtils.isEmpty(tempUrl)) {
                return false;
            }
            // The URL is handed over through the shop data manager's sub-block. The screen is
            // shown without a back stack entry.
            ShopDataManager.getInstance(context).getBlockDataShopSub().mTempUrl = tempUrl;
            pushStack = false;
            fragmentId = FragmentRegistry.FragmentId.SHOP_SUB_FRAGMENT;
        } else if (actionType.equals(decodeString(18,689,44)) || actionType.equals(MALL_MISSION_KEY)) {
            fragmentId = FragmentRegistry.FragmentId.MALL_MISSION_FRAGMENT;
        } else if (actionType.equals(decodeString(25,ENCODED_CHARS[598],ENCODED_CHARS[598] & 0xef))) {
            fragmentId = FragmentRegistry.FragmentId.LOGIN;
            pushStack = false;
        } else if (actionType.equals(SYS_MESSAGE_KEY)) {
            fragmentId = FragmentRegistry.FragmentId.SYS_MESSAGE_FRAGMENT;
            pushStack = true;
            needLogged = false;
        } else if (actionType.equals(USER_MESSAGE_KEY)) {
            fragmentId = FragmentRegistry.FragmentId.USER_MESSAGE_FRAGMENT;
            pushStack = true;
            needLogged = true;
        } else if (actionType.equals(MALL_INCOME_EXPENSE_KEY)) {
            fragmentId = FragmentRegistry.FragmentId.MALL_INCOM_EXP_DETAILS_FRAGMENT;
            pushStack = true;
            needLogged = true;
        } else if (actionType.equals(SHARE_JOB_CREATE_KEY)) {
            fragmentId = FragmentRegistry.FragmentId.SHARE_JOB_CREATE_JOB;
            needLogged = true;
        } else if (actionType.equals(RECRUITMENT_MAIN_KEY)) {
            fragmentId = FragmentRegistry.FragmentId.RECURITMENT_MAIN_FRAGMENT;
            needLogged = true;
        } else if (actionType.equals(INFORMATION_MESSAGE_KEY)) {
            // Unlike most parameter branches, a missing PushParam does not fail here. Two empty
            // strings are passed instead, so this key works without parameters.
            if (mPushParam == null) {
                WebViewStackFragment.setPendingUrls("", "");
            } else {
                WebViewStackFragment.setPendingUrls(
                        mPushParam.getStrValue1(), mPushParam.getStrValue2());
            }
            fragmentId = FragmentRegistry.FragmentId.INFORMATION_MESSAGE_FRAGMENT;
        } else if (actionType.equals(decodeString(14,420,21))) {
            fragmentId = FragmentRegistry.FragmentId.VOIP_MAIN_FRAGMENT;
        } else if (actionType.equals(decodeString(14,529,21))) {
            // The dial branch needs parameters: strValue1 is the number, strValue2 the agent, and
            // strValue3 an order id turned into a long by getLong.
            if (mPushParam == null) {
                return false;
            }
            String phonenum = mPushParam.getStrValue1();
            String agent = mPushParam.getStrValue2();
            String orderid = mPushParam.getStrValue3();
            long orderId = mPushParam.getLong(orderid);
            // It returns true straight after dialing. The current-fragment check, the login check
            // and MainActivity's prepareFragmentSwitch are all skipped.
            CBPProxy.getInstance(context).dial(context,
                    FragmentRegistry.getDialType(), phonenum, agent, orderId, false);
            return true;
        } else if (actionType.equals(decodeString(10,ENCODED_CHARS[168],51))) {
            fragmentId = FragmentRegistry.FragmentId.REGISTERFIRSTFRAGMENT;
            needLogged = false;
            pushStack = false;
        } else if (actionType.equals(decodeString(12,380,8))) {
            fragmentId = FragmentRegistry.FragmentId.CAMPAIGN_LANMEIMEI_SUBMIT_FRAGMENT;
            pushStack = true;
            needLogged = false;
        } else if (actionType.equals(decodeString(6,150,2))) {
           fragmentId = FragmentRegistry.FragmentId.COMMUNITY_PUBLISH_FRAGMENT;
           pushStack = true;
           needLogged = true;
        } else if (actionType.equals(CAMPAIGN_KEY)) {
            // fragmentId is assigned before the checks, but every failed check returns false, so
            // nothing is shown. The campaign URL must be non-empty and is stored in the campaign
            // block.
            if (mPushParam == null) {
                return false;
            }
            fragmentId = FragmentRegistry.FragmentId.CAMPAIGN_FRAGMENT;
            CampaignDataManager mCampaignDataManager = CampaignDataManager.getInstance(context);
            BlockDataCampaign mBlockData = mCampaignDataManager.getBlockDataCampaign();
            if (mBlockData == null || TextUtils.isEmpty(mPushParam.getStrValue1())) {
                return false;
            }
            mBlockData.setUrl(mPushParam.getStrValue1());
            pushStack = true;
        } else if (actionType.equals(JOB_WANTED_INFO_KEY)) {
            if (mPushParam == null) {
                return false;
            }
            fragmentId = FragmentRegistry.FragmentId.JOB_WANTED_INFO_FRAGMENT;
            // Only a positive id from strValue1 passes; an id of 0 or less returns false before
            // the data manager sees the object.
            JobInfoData data = new JobInfoData();
            String jobId = mPushParam.getStrValue1();
            long itemId = mPushParam.getLong(jobId);
            if (data == null || itemId <= 0) {
                return false;
            }
            data.setJob(itemId);
            JobWantedDataManager.getInstance(context).setJobWantedInfoData(data);
            pushStack = true;
        } else if (actionType.equals(JOB_WANTED_LIST_KEY)) {
            if (mPushParam == null) {
                return false;
            }
            fragmentId = FragmentRegistry.FragmentId.JOB_WANTED_LIST_FRAGMENT;
            // The list data is cleared before the parameters are validated. A missing id or name
            // still returns false, but the cleared state remains.
            JobWantedDataManager.getInstance(context).cleanJobWantedListFragmentData();
            JobWantedDataManager.JobWantedListFragmentData data = JobWantedDataManager.getInstance(context).getDefJobWantedListFragmentData();
            String jobId = mPushParam.getStrValue1();
            long itemId = mPushParam.getLong(jobId);
            String jobName = mPushParam.getStrValue2();
            if (data == null || itemId <= 0 || TextUtils.isEmpty(jobName)) {
                return false;
            }
            // With the ALL tag, the single id/name pair is saved as the last search. The list
            // screen reads its filter from that last search rather than from a Bundle.
            data.tag = JobFilter.JobTag.ALL;
            JobWantedDataManager.getInstance(context).setJobWantedListFragmentData(data);
            JobChoiceData jobChoiceData = new JobChoiceData();
            jobChoiceData.setName(jobName);
            jobChoiceData.setId(itemId);
            List<JobChoiceData> list = new ArrayList<JobChoiceData>();
            list.add(jobChoiceData);
            JobChoiceSetting.getInstance(context).setLastSearch(list);
            pushStack = true;
        } else if (actionType.equals(CREAM_JOB_WANTED_LIST_KEY)) {
            if (mPushParam == null) {
                return false;
            }
            fragmentId = FragmentRegistry.FragmentId.CREAM_JOB_WANTED_LIST_FRAGMENT;
            // City and job come from strValue1 to strValue4, the title from strValue5, and the
            // recommend flag from strValue6.
            long cityId = 0;
            String cityName = null;
            String cityIdStr = mPushParam.getStrValue1();
            cityId = mPushParam.getLong(cityIdStr);
            cityName = mPushParam.getStrValue2();
            // 添加定位城市id
            if (cityId <= 0 && TextUtils.isEmpty(cityName)) {
                cityId = AccountManager.getInstance(context).getCityId();
                cityName = AccountManager.getInstance(context).getCityName();
            }
            long jobId = 0;
            String jobName = null;
            String title = null;
            boolean isRecommend = false;
            String jobIdStr = mPushParam.getStrValue3();
            jobId = mPushParam.getLong(jobIdStr);
            jobName = mPushParam.getStrValue4();
            title = mPushParam.getStrValue5();
            String isRecommendStr = mPushParam.getStrValue6();
            int isRecommendInt = mPushParam.getInt(isRecommendStr);

            // Only an integer value of exactly 1 sets the recommend flag; any other value,
            // including 2, leaves it false.
            if (isRecommendInt == 1) {
                isRecommend = true;
            }
            BlockDataCreamJobWantedList data = JobWantedNewDataManager.getInstance(context).getBlockDataCreamJobWantedList();
            // A positive job id, a job name and a title are all required. The city is not checked,
            // so it may still be 0 or null at this point.
            if (data == null || jobId <= 0 || TextUtils.isEmpty(jobName) || TextUtils.isEmpty(title)) {
                return false;
            }
            // The cache is cleared before the new fields are written. The (int) casts keep only
            // the low 32 bits of each long, so 4294967297L becomes 1.
            data.cleanCache();
            data.mCityId = (int)cityId;
            data.mCityName = cityName;
            data.mPositionId = (int)jobId;
            data.mPositionName = jobName;
            data.mTitle = title;
            data.mIsRecommend = isRecommend;
            pushStack = true;
        } else if (actionType.equals(HOME_JOB_KEY)) {
            fragmentId = FragmentRegistry.FragmentId.HOME_JOB_FRAGMENT;
            needLogged = false;
            pushStack = true;
        } else if (actionType.equals(COMMUNITY_MAIN_KEY)) {
            fragmentId = FragmentRegistry.FragmentId.COMMUNITY_MAIN_FRAGMENT;
            needLogged = false;
            pushStack = true;
        } else if (actionType.equals(HOME_DISCOVERY_KEY)) {
            fragmentId = FragmentRegistry.FragmentId.HOME_DISCOVERY_FRAGMENT;
            needLogged = false;
            pushStack = true;
        } else if (actionType.equals(HOME_MAIN_KEY)) {
            fragmentId = FragmentRegistry.FragmentId.HOME_MAIN_FRAGMENT;
            needLogged = false;
            pushStack = true;
        } else if (actionType.equals(HOME_MY_KEY)) {
            fragmentId = FragmentRegistry.FragmentId.HOME_MY_FRAGMENT;
            needLogged = false;
            pushStack = true;
        } else if (actionType.equals(JOB_WANTED_HOT_LIST_KEY)) {
            fragmentId = FragmentRegistry.FragmentId.JOB_WANTED_HOT_LIST_FRAGMENT;
            needLogged = false;
            pushStack = true;
        } else if (actionType.equals(JOB_WANTED_WELFARE_KEY)) {

            // The preset welfare filter is built in code, not from parameters. Each BaseData's
            // number is also appended to welfareNumList in the same order, 2 then 3, so the two
            // lists stay parallel. Each name is 30 - 28 = 2 characters, with runs starting at
            // index 749 and 200.
            JobWantedDataManager.getInstance(context).cleanJobWantedListFragmentData();
            JobWantedDataManager.JobWantedListFragmentData data = JobWantedDataManager.getInstance(context).getDefJobWantedListFragmentData();
            data.tag = JobFilter.JobTag.WELFARE;
            data.name = context.getString(R.string.position_list_title_eat);
            BaseData bit3BaseData = new BaseData();
            bit3BaseData.setName(decodeString(28,16,21188));
            bit3BaseData.setNumber(2);
            BaseData bit6BaseData = new BaseData();
            bit6BaseData.setName(decodeString(28,565,21188));
            bit6BaseData.setNumber(3);
            data.welfareDataList.add(bit3BaseData);
            data.welfareDataList.add(bit6BaseData);
            data.welfareNumList.add(2);
            data.welfareNumList.add(3);

            JobWantedDataManager.getInstance(context).setJobWantedListFragmentData(data);
            // When the choice screen must be shown first, it is told to open the list screen and
            // to send a message on confirm. It is shown without a back stack entry, while the
            // direct list screen is pushed.
            if (IsDisplayChoiceWork.isDisplay(context)) {
                //记录点击事件后显示
                JobChoiceFragment.setNextFragment(FragmentRegistry.FragmentId.JOB_WANTED_LIST_FRAGMENT);
                //点击确定后发送消息
                JobChoiceFragment.setSendOnConfirm(true);
                fragmentId = FragmentRegistry.FragmentId.JOB_CHOICE_FRAGMENT;
                needLogged = false;
                pushStack = false;
            } else {
                fragmentId = FragmentRegistry.FragmentId.JOB_WANTED_LIST_FRAGMENT;
                needLogged = false;
                pushStack = true;
            }
        } else if (actionType.equals(JOB_WANTED_NEARBY_KEY)) {
            // The nearby preset resets both city menu indexes to 0 and fills in the city name from
            // a string resource instead of a real city.
            JobWantedDataManager.getInstance(context).cleanJobWantedListFragmentData();
            JobWantedDataManager.JobWantedListFragmentData data = JobWantedDataManager.getInstance(context).getDefJobWantedListFragmentData();
            data.tag = JobFilter.JobTag.NEARBY;
            data.name = context.getString(R.string.position_list_title_nearby);
            data.cityMenuNum = 0;
            data.cityItemNum = 0;
            data.cityName = context.getString(R.string.filter_nearby);
            JobWantedDataManager.getInstance(context).setJobWantedListFragmentData(data);

            if (IsDisplayChoiceWork.isDisplay(context)) {
                //记录点击事件后显示
                JobChoiceFragment.setNextFragment(FragmentRegistry.FragmentId.JOB_WANTED_LIST_FRAGMENT);
                //点击确定后发送消息
                JobChoiceFragment.setSendOnConfirm(true);
                fragmentId = FragmentRegistry.FragmentId.JOB_CHOICE_FRAGMENT;
                needLogged = false;
                pushStack = false;
            } else {
                fragmentId = FragmentRegistry.FragmentId.JOB_WANTED_LIST_FRAGMENT;
                needLogged = false;
                pushStack = true;
            }
        } else if (actionType.equals(WEBVIEW_DEFAULT_KEY)) {
            // strValue1 is the page content and strValue2 its title. Both must be non-empty before
            // addPage is called, so a failed check adds no page.
            if (mPushParam == null) {
                return false;
            }
            String content = mPushParam.getStrValue1();
            String title = mPushParam.getStrValue2();
            if (TextUtils.isEmpty(title) || TextUtils.isEmpty(content)) {
                return false;
            }
            BlockDataDefault blockDataDefault = WebviewDataManager
                    .getInstance(context).getBlockDataDefault();
            if (blockDataDefault == null) {
                return false;
            }
            blockDataDefault.addPage(content, title);
            fragmentId = FragmentRegistry.FragmentId.WEBVIEW_DEFAULT_FRAGMENT;
            needLogged = false;
            pushStack = true;
        }  else if (actionType.equals(WEBVIEW_NOT_TITLE_KEY)) {
            // Only strValue1 is needed here, and it is stored as the URL of the no-title web view
            // block.
            if (mPushParam == null) {
                return false;
            }
            String content = mPushParam.getStrValue1();
            if (TextUtils.isEmpty(content)) {
                return false;
            }
            BlockDataNotTitle blockDataNotTitle = WebviewDataManager
                    .getInstance(context).getBlockDataNotTitle();
            if (blockDataNotTitle == null) {
                return false;
            }
            blockDataNotTitle.setUrl(content);
            fragmentId = FragmentRegistry.FragmentId.WEBVIEW_NOT_TITLE_FRAGMENT;
            needLogged = false;
            pushStack = true;
        }  else if (actionType.equals(JOB_PREFERRED_KEY)) {
            fragmentId = FragmentRegistry.FragmentId.JOB_PREFERRED_LIST_FRAGMENT;
            pushStack = true;
            needLogged = false;
        }  else if (actionType.equals(FEEDBACK_KEY)) {
            fragmentId = FragmentRegistry.FragmentId.FEEDBACKMESSAGEFRAGMENT;
            pushStack = true;
            needLogged = false;
        } else if (actionType.equals(COMMUNITY_SUB_KEY)) {
            // This branch alone checks the current Fragment before validating its parameters. When
            // the screen is already showing, it returns false and stores no URL.
            fragmentId = FragmentRegistry.FragmentId.COMMUNITY_SUB_FRAGMENT;
            if (registry.currentFragment() == fragmentId) {
                return false;
            }
            if (mPushParam == null)
                return false;
            String tempUrl = mPushParam.getStrValue1();
            if (TextUtils.isEmpty(tempUrl))
                return false;

            BlockDataCommunitySub blockDataCommunitySub = CommunityDataManager.getInstance(context).getBlockDataCommunitySub();
            if (blockDataCommunitySub == null)
                return false;

            blockDataCommunitySub.setUrl(tempUrl);
            pushStack = true;
        } else if (actionType.equals(SMS_SHARE_KEY)) {
            // strValue1 is the message text, while strValue2 and strValue3 are parsed with
            // Float.parseFloat. That accepts values such as "1.5" and surrounding whitespace, and
            // a NumberFormatException returns false. Both prices are parsed before the text is
            // checked.
            if (mPushParam == null) {
                return false;
            }
            String smsContent = mPushParam.getStrValue1();
            if (mPushParam.getStrValue2() == null || mPushParam.getStrValue3() == null) {
                return false;
            }
            float smsPriceOfGold;
            float rmbOfGold;
            try {
                smsPriceOfGold = Float.parseFloat(mPushParam.getStrValue2());
                rmbOfGold = Float.parseFloat(mPushParam.getStrValue3());
            } catch (NumberFormatException e) {
                return false;
            }
            if (smsContent == null || smsContent.length() <= 0) {
                return false;
            }
            OtherNewDataManager mdm = OtherNewDataManager.getInstance(context);
            if (mdm == null)
                return false;
            BlockDataSmsShare blockData = mdm.getBlockDataSmsShare();
            if (blockData == null)
                return false;
            blockData.setSmsContent(smsContent);
            blockData.setRmbOfGold(rmbOfGold);
            blockData.setSmsPriceOfGold(smsPriceOfGold);
            fragmentId = FragmentRegistry.FragmentId.SMSSHARE_FRAGMENT;
            pushStack = true;
            needLogged = false;
        } else if (actionType.equals(DOWNLOAD_APP_KEY)) {
            fragmentId = FragmentRegistry.FragmentId.DOWNLOAD_APP_GET_FLOW_FRAGMENT;
            needLogged = false;
            pushStack = true;
        } else if (actionType.equals(RED_PACKET_ROB_KEY)) {//打开抢红包列表
            // Login is checked inside the branch, with no next Fragment, so nothing is forwarded
            // after login. Unlike the needLogged path, which returns true, a user who is not
            // logged in makes this return false even though the login screen is shown.
            if (!ensureLoggedIn(context, null, registry))
                return false;
            SocietyDataManager mSocietyDataManager = SocietyDataManager.getInstance(context);
            BlockDataRedPacketRob blockDataRedPacketRob = mSocietyDataManager.getBlockDataRedPacketRob();
            if (blockDataRedPacketRob == null) {
                return false;
            }
            // A page is added only once login has succeeded and the block exists. needLogged is
            // left false so the shared step does not check login a second time.
            blockDataRedPacketRob.addPage();
            fragmentId = FragmentRegistry.FragmentId.RED_PACKET_ROB_LIST_FRAGMENT;
            pushStack = true;
            needLogged = false;
        } else if (actionType.equals(AUDIO_DETAIL_KEY)) {
            // The id from strValue1 is passed as a long argument with no range check. Table entry
            // 10 supplies the indexOffset of the argument's key, which is 30 - 23 = 7 characters
            // long.
            if(null == mPushParam)
                return false;
            fragmentId = FragmentRegistry.FragmentId.AUDIO_DETAIL_FRAGMENT;
            pushStack = true;
            needLogged = false;
            fragmentArgs = new Bundle();
            String infoID = mPushParam.getStrValue1();
            long realID = mPushParam.getLong(infoID);
            fragmentArgs.putLong(decodeString(23,ENCODED_CHARS[10],49), realID);
        }

        // On the MainActivity path the activity is prepared first, and the current-fragment test
        // is skipped, so a key for the screen already showing is shown again. On the other path,
        // showing the current screen returns false, but the data staged above stays in place.
        if (isMainActivity){
            ((MainActivity)context).prepareFragmentSwitch();
        }else if (fragmentId == null || registry.currentFragment() == fragmentId) {
            return false;
        }

        //检查是否要求登录
        if (needLogged && !ensureLoggedIn(context, fragmentId, registry)) {
            return true;//登陆跳转，算作规则匹配
        }

        // The MainActivity path uses showFragmentFromMain with an extra true argument. Both paths
        // pass the same args Bundle and back stack choice.
        if (fragmentId != null && fragmentId != FragmentRegistry.FragmentId.NOFRAGMENT) {
            if (isMainActivity){
                registry.showFragmentFromMain(fragmentId, false, fragmentArgs, pushStack, true);
            }else{
                registry.showFragment(fragmentId, false, fragmentArgs, pushStack);
            }
            return true;
        }
        return false;
    }

    // 检查用户是否已经登录
    // 登陆的话, 直接返回true
    // 没有登陆的话, 设置登陆成功跳转的fragment为展示的fragment, 然后显示登陆界面, 返回false
    private static boolean ensureLoggedIn(Context context, FragmentRegistry.FragmentId nextFragmentId,
                                          FragmentRegistry registry)
    {
        // The only caller has already checked both arguments, so this guard matters only if other
        // code in this class calls ensureLoggedIn.
        if (context == null || registry == null) {
            return false;
        }
        // 检查登陆状况
        AccountManager mAccountManager = AccountManager.getInstance(context);
        // Any status other than LOGIN_SUCCESS counts as not logged in.
        if (mAccountManager.getLoginStatus() != AccountManager.LoginStatus.LOGIN_SUCCESS) {
            if (nextFragmentId != null) {
                // A null next Fragment leaves setNextFragment uncalled.
                LoginFragment.setNextFragment(nextFragmentId);
            }
            // The login screen is shown without a back stack entry, and the caller is told login
            // is still needed.
            registry.showFragment(
                    FragmentRegistry.FragmentId.LOGIN, false, null, false);
            return false;
        }
        return true;
    }

    // Each character is the previous one plus a delta taken from ENCODED_CHARS.
    private static String decodeString(int lengthOffset, int indexOffset, int firstChar) {
        char[] charArray;
        // length = 30 - lengthOffset, so offsets 0 to 29 give 30 to 1 characters. An offset of 30
        // or more makes the array empty or invalid, and decodeString throws. For example,
        // lengthOffset 25 gives 5 characters.
        int length = 30 - lengthOffset;
        int pos = 0;
        short[] table = ENCODED_CHARS;
        // The first delta read is table[765 - indexOffset]. A 5-character key with indexOffset 0
        // reads indices 765 to 768.
        int index = 765 - indexOffset;
        // The first character is firstChar + 65 and uses no table entry.
        int current = firstChar + 65;
        charArray = new char[length];
        int last = length - 1;
        if (table == null) {
            current = index + last - 348;
            index++;
        }
        // Each pass writes the current character before testing for the end, so a string of length
        // n reads exactly n - 1 deltas.
        while (true) {
            charArray[pos] = (char) current;
            if (pos == last) {
                // intern() returns one shared instance for equal decoded text, but callers still
                // compare with equals, so matching does not depend on it.
                return new String(charArray).intern();
            }
            pos++;
            // Each table entry stores its delta plus 348: 348 repeats the previous character, 349
            // adds 1 and 347 subtracts 1. The (char) cast keeps the low 16 bits of the running
            // total.
            current = current + table[index] - 348;
            index++;
        }
    }
}
