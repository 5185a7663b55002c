/*
 * Each request method hands RequestManager an address, an optional query, its request code and
 * this manager as the callback, and the reply comes back through onResponseReceived. There, the
 * request code selects a parser, and the parsed object is written into HomeDataManager or
 * hotJobSetting. Only after that is the success code posted to mHandler, so a screen reacting to
 * the success code can read the new value at once. Server errors and parse failures both leave the
 * stored value untouched and report the failure code instead.
 */
package lhzy.com.bluebee.m.home;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import java.util.List;
import java.util.Map;

import lhzy.com.bluebee.R;
import lhzy.com.bluebee.m.ResultBean;
import lhzy.com.bluebee.m.account.MyBaseManager;
import lhzy.com.bluebee.m.home.OtherData.HomeOtherData;
import lhzy.com.bluebee.m.social.SocialUserData;

import app.ui.ApiUrls;
import app.ui.JsonUtils;
import app.ui.RequestManager;

/**
 * Sends the home tab requests (banner, hot words, ticker, advert, update reward, good jobs and news,
 * discovery, my page) and stores their replies in HomeDataManager and hotJobSetting. Request codes
 * are BASEEVENT plus n; the success and failure codes of request n are BASEEVENT plus n*100+1 and
 * n*100+2, so GET_BANNER 40001 pairs with GET_BANNER_SUCCESS 40101. A reply that fails on the way
 * reaches the handler with what 0, the request code in arg1 and the failure type in arg2.
 */
public class HomeRequestManager extends MyBaseManager {

    /**
     * Request codes run from 40001 to 40015, and the success and failure codes start at 40101, so
     * the two ranges cannot overlap as long as every request offset stays below 100.
     */
    public static final int BASEEVENT = 40000;
    // 获取横幅
    public static final int GET_BANNER = BASEEVENT + 1;
    // 获取热词
    public static final int GET_HOT_WORD_LIST = BASEEVENT + 4;
    // 点击统计
    public static final int CLICK_TAG = BASEEVENT + 5;
    // 获取升级奖励
    public static final int GET_UPDATE_REWARD = BASEEVENT + 6;
    // 获取广告
    public static final int GET_ADVERT = BASEEVENT + 9;
    // 获取发现
    public static final int GET_DISCOVERY = BASEEVENT + 10;
    // 获取滚动文字
    public static final int GET_TEXT_LIST = BASEEVENT + 12;
    // 获取好工作、导师、电台、资讯
    public static final int GET_OTHER_DATA = BASEEVENT + 14;
    // 获取我的页面数据
    public static final int GET_MY_DATA = BASEEVENT + 15;

    /**
     * Each pair must equal BASEEVENT + n*100 + 1 and + 2 for its request's n, because
     * onResponseReceived computes these codes rather than looking them up. For example,
     * GET_MY_DATA has n 15, which gives 41501 and 41502.
     */
    public static final int GET_BANNER_SUCCESS = BASEEVENT + 101;
    public static final int GET_BANNER_FAILED = BASEEVENT + 102;
    public static final int GET_HOT_WORD_LIST_SUCCESS = BASEEVENT + 401;
    public static final int GET_HOT_WORD_LIST_FAILED = BASEEVENT + 402;
    public static final int GET_UPDATE_REWARD_SUCCESS = BASEEVENT + 601;
    public static final int GET_UPDATE_REWARD_FAILED = BASEEVENT + 602;
    public static final int GET_ADVERT_SUCCESS = BASEEVENT + 901;
    public static final int GET_ADVERT_FAILED = BASEEVENT + 902;
    public static final int GET_DISCOVERY_SUCCESS = BASEEVENT + 1001;
    public static final int GET_DISCOVERY_FAILED = BASEEVENT + 1002;
    public static final int GET_TEXT_LIST_SUCCESS = BASEEVENT + 1201;
    public static final int GET_TEXT_LIST_FAILED = BASEEVENT + 1202;
    public static final int GET_OTHER_DATA_SUCCESS = BASEEVENT + 1401;
    public static final int GET_OTHER_DATA_FAILED = BASEEVENT + 1402;
    public static final int GET_MY_DATA_SUCCESS = BASEEVENT + 1501;
    public static final int GET_MY_DATA_FAILED = BASEEVENT + 1502;

    /**
     * Set once by syncInit and never cleared, so the context passed on the first call is the one
     * used for every later request.
     */
    private static HomeRequestManager mInstance;

    /**
     * The first caller's context is kept; the home tabs share the instance and each sets its own
     * handler when it loads.
     */
    public static HomeRequestManager getInstance(Context context) {
        // The unlocked check avoids locking once the instance exists, and syncInit checks again
        // under the class lock so that concurrent first calls build only one instance.
        if (mInstance == null) {
            syncInit(context);
        }
        return mInstance;
    }

    private static synchronized void syncInit(Context context) {
        if (mInstance == null) {
            mInstance = new HomeRequestManager(context);
        }
    }

    private HomeRequestManager(Context context) {
        // mContext comes from MyBaseManager, and every request as well as the reward toast uses
        // it.
        mContext = context;
    }

    /**
     * 获取横幅
     */
    public boolean requestGetBanner(Object tag) {
        // The tag is passed to RequestManager untouched, and the reply handler in this class never
        // reads it back. Like every request method except requestClickTag, this always returns
        // true.
        RequestManager.getInstance(mContext).sendGetWithQuery(ApiUrls.HOME_BANNER, null, GET_BANNER, this, tag);
        return true;
    }

    /**
     * 获取搜索热词，带上本地热词的版本
     */
    public boolean requestHotWordList() {
        // The query is built from the version stored in hotJobSetting. The reply's version and
        // word list are written back there together, so the next request carries the new version.
        String query = JsonUtils.toJsonFromPairs("version", hotJobSetting.getInstance(mContext).getVersion());
        // Unlike the other requests, this one passes no tag.
        RequestManager.getInstance(mContext).sendGetWithQuery(ApiUrls.HOT_WORD_LIST, query, GET_HOT_WORD_LIST, this, null);
        return true;
    }

    /**
     * 获取首页滚动文字
     */
    public boolean requestGetTextList(Object tag) {
        RequestManager.getInstance(mContext).sendGetWithQuery(ApiUrls.HOME_TEXT_LIST, null, GET_TEXT_LIST, this, tag);
        return true;
    }

    /**
     * Reports a tap on a banner, ticker line or campaign to the address the item carries. The reply
     * is not used.
     */
    public boolean requestClickTag(String clickEvent) {
        // An item without a click address is skipped, and an empty string counts as missing; this
        // is the only false result among these methods.
        if (clickEvent == null || clickEvent.length() < 1) {
            return false;
        }
        // clickEvent is used as the full address rather than as a path under ApiUrls. Its replies
        // are dropped in onResponseReceived, so the handler never hears about this request.
        RequestManager.getInstance(mContext).sendGetWithQuery(clickEvent, null, CLICK_TAG, this, null);
        return true;
    }

    /**
     * 获取首页弹出广告
     */
    public boolean requestGetAdvert(Object tag) {
        RequestManager.getInstance(mContext).sendGetWithQuery(ApiUrls.HOME_ADVERT, null, GET_ADVERT, this, tag);
        return true;
    }

    /**
     * 获取升级奖励; a positive reward is shown in a toast.
     */
    public boolean requestGetUpdateReward(Object tag) {
        RequestManager.getInstance(mContext).sendGetWithQuery(ApiUrls.UPDATE_REWARD, null, GET_UPDATE_REWARD, this, tag);
        return true;
    }

    /**
     * 获取好工作、导师、电台、资讯
     */
    public boolean requestGetOtherData(Object tag) {
        RequestManager.getInstance(mContext).sendGetWithQuery(ApiUrls.HOME_OTHER_DATA, null, GET_OTHER_DATA, this, tag);
        return true;
    }

    /**
     * 获取发现页数据
     */
    public boolean requestDiscovery(Object tag) {
        RequestManager.getInstance(mContext).sendGetWithQuery(ApiUrls.DISCOVERY, null, GET_DISCOVERY, this, tag);
        return true;
    }

    /**
     * 获取我的页面数据 (level, counts, cash, call time) of the user named in the request header.
     */
    public boolean requestGetMyData(Object tag) {
        RequestManager.getInstance(mContext).sendGetWithQuery(ApiUrls.HOME_MY_DATA, null, GET_MY_DATA, this, tag);
        return true;
    }

    @Override
    public void save() {
    }

    @Override
    protected void onResponseReceived(int what, ResultBean<?> bean, long code, Object data, String msg,
            String stamp, boolean hasNext, Object original) {
        // Any exception from parsing, a cast or showing the toast is caught and printed, and no
        // message at all then reaches the handler for that reply.
        try {
            // Click reports are dropped before the code arithmetic, since they have no success or
            // failure constants.
            if (what == CLICK_TAG) {
                return;
            }
            // Request n succeeds as n*100+1 and fails as n*100+2.
            int n = what - BASEEVENT;
            // For example, GET_DISCOVERY is 40010, so n is 10, success is 41001 and failed is
            // 41002, which match the declared constants.
            int success = BASEEVENT + n * 100 + 1;
            int failed = BASEEVENT + n * 100 + 2;
            // A non-zero server code fails before any parsing. The server's message and code go on
            // to sendMsg unchanged, and nothing stored is touched.
            if (code != 0) {
                sendMsg(failed, msg, code);
                return;
            }
            // data arrives as a generic object, so it is turned back into JSON text and then
            // parsed again into the target class in each case.
            String json = JsonUtils.toJson(data);
            // Each case sets ok to whether parsing gave a non-null result, and a null result is
            // reported below as a parse error.
            boolean ok = true;
            switch (what) {
                case GET_BANNER: {
                    HomeBannerServiceData banner = JsonUtils.parseObject(json, HomeBannerServiceData.class);
                    ok = banner != null;
                    if (ok) {
                        HomeDataManager.getInstance(mContext).setBannerServiceData(banner);
                    }
                    break;
                }
                case GET_HOT_WORD_LIST: {
                    Map<String, Object> map = JsonUtils.parseMap(json);
                    ok = map != null;
                    if (ok) {
                        // The words come from dataList and the version from version, and both are
                        // saved to hotJobSetting in one call.
                        List<String> words = JsonUtils.parseArray(JsonUtils.toJson(map.get("dataList")), String.class);
                        Object version = map.get("version");
                        // A version that is missing or not a number is saved as -1, and any Number
                        // type is narrowed with intValue, so 3.0 becomes 3.
                        hotJobSetting.getInstance(mContext).save(version instanceof Number ? ((Number) version).intValue() : -1, words);
                    }
                    break;
                }
                case GET_TEXT_LIST: {
                    TextListServiceData textList = JsonUtils.parseObject(json, TextListServiceData.class);
                    ok = textList != null;
                    if (ok) {
                        HomeDataManager.getInstance(mContext).setTextListServiceData(textList);
                    }
                    break;
                }
                case GET_ADVERT: {
                    Map<String, Object> map = JsonUtils.parseMap(json);
                    ok = map != null;
                    if (ok) {
                        // A missing or non-string url is stored as an empty string rather than
                        // null, so "a reply arrived with no advert" (empty) stays distinct from
                        // "no reply yet" (null).
                        Object url = map.get("url");
                        HomeDataManager.getInstance(mContext).setAdvertUrl(url instanceof String ? (String) url : "");
                    }
                    break;
                }
                case GET_UPDATE_REWARD: {
                    Map<String, Object> map = JsonUtils.parseMap(json);
                    ok = map != null;
                    // Nothing is stored for this request, and ok depends only on whether the map
                    // parsed.
                    Object reward = ok ? map.get("reward") : null;
                    // Only a positive number shows the toast. A reward of 0, a missing reward or a
                    // non-number still posts GET_UPDATE_REWARD_SUCCESS, just without a toast; a
                    // reward of 20 shows "+20".
                    if (reward instanceof Number && ((Number) reward).intValue() > 0) {
                        showRewardToast(((Number) reward).intValue());
                    }
                    break;
                }
                case GET_OTHER_DATA: {
                    HomeOtherData other = JsonUtils.parseObject(json, HomeOtherData.class);
                    ok = other != null;
                    if (ok) {
                        HomeDataManager.getInstance(mContext).setHomeOtherData(other);
                    }
                    break;
                }
                case GET_DISCOVERY: {
                    DiscoveryData discovery = JsonUtils.parseObject(json, DiscoveryData.class);
                    ok = discovery != null;
                    if (ok) {
                        HomeDataManager.getInstance(mContext).setDiscoveryData(discovery);
                    }
                    break;
                }
                case GET_MY_DATA: {
                    SocialUserData my = JsonUtils.parseObject(json, SocialUserData.class);
                    ok = my != null;
                    if (ok) {
                        HomeDataManager.getInstance(mContext).setHomeMyData(my);
                    }
                    break;
                }
                // Codes this manager did not send produce no message at all.
                default:
                    return;
            }
            if (!ok) {
                // A parse failure sends the failure code with the app's parse-error text and -1 as
                // its code, unlike the server's own non-zero code in the earlier branch.
                sendMsg(failed, mContext.getResources().getString(R.string.analysis_data_error_string), -1);
            } else if (mHandler != null) {
                mHandler.sendEmptyMessage(success);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds a toast from a custom layout instead of Toast.makeText. The view is inflated with
     * mContext, while the toast itself uses the application context.
     */
    private void showRewardToast(int reward) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.ico_updata_reward_toast_view, null);
        TextView text = (TextView) view.findViewById(R.id.tv_id_ico_updata_reward_toast_view_text);
        // If the layout has no such text view, the toast still appears, but without the number.
        if (text != null) {
            text.setText("+" + reward);
        }
        Toast toast = new Toast(mContext.getApplicationContext());
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setView(view);
        toast.show();
    }
}
