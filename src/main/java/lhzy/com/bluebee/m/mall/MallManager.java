/*
 * Singleton that sends the mall's network requests and turns their replies into stored data and
 * Handler messages. Each request method builds a JSON or parameter string, tags it with an event
 * code and sends it through VolleyHttpManager with this object as the callback. The reply arrives
 * in responseReceived, which decodes it with CodecUtils, parses a ResultBean and dispatches on the
 * event code. Parsed lists go into MallDataManager or into public fields, and a result message
 * then goes to the Handler set by setHandler. mCurrentGoodsListPageIndex is shared between the
 * goods-list senders and the reply handler. setHandler must be called before replies arrive, or
 * they update state without notifying anyone.
 */
package lhzy.com.bluebee.m.mall;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import lhzy.com.bluebee.R;
import lhzy.com.bluebee.m.ResultBean;
import lhzy.com.bluebee.m.account.AccountManager;
import lhzy.com.bluebee.m.home.SignInData;
import lhzy.com.bluebee.main.MainActivity;

import common.ApiUrls;
import common.BaseManager;
import common.CodecUtils;
import common.JsonUtils;
import common.LogUtils;
import common.VolleyHttpManager;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 名    称：商城管理类
 */
public class MallManager extends BaseManager{

    /**
     * Goods shown on the main page. A reply for page 1 replaces this reference with a newly parsed
     * list, later pages append to it, and each result is also handed to MallDataManager.
     */
    private List<MallDataGoods> mMainGoodsList;

    /**
     * Two detail lists reached through getMainDetailsList as positions 0 and 1; addSampleDetails
     * is what fills them.
     */
    private List<List<MallDataDetails>> mMainDetailsListArray;

    /**
     * Created on the first getInstance call and kept for the life of the process.
     */
    private static MallManager mInstance;

    // Scrambled character table read by unscramble()
    private static final short[] SCRAMBLED = {10, 8, -59, 2, -2433, -2433, -2432, -2433, -2433, -2433, -2433, -2433, -2462,
            -2350, -2447, -2424, -2443, -2451, -2414, -2421, -2429, -2449, -2419, -2432, -2479, -2392, -2430, -2474,
            -2391, -2480, -2390, -2425, -2442, -2435, -2430, -2447, -2430, -2501, -2420, -2446, -2421, -2444, -2432,
            -2431, -2446, -2426, -2430, -2440, -2432, -2452, -2421, -2430, -2441, -2419, -2433, -2451, -2427, -2435,
            -2431, -2436, -2444, -2416, -2451, -2416, -2404, -2414, -2452, -2488, -2432, -2433, -2433, -2433, -2433,
            -2433, -2462, -2350, -2447, -2424, -2443, -2451, -2414, -2421, -2429, -2449, -2419, -2432, -2479, -2392,
            -2430, -2464, -2399, -2452, -2422, -2437, -2422, -2478, -2393, -2433, -2444, -2418, -2516, -2420, -2446,
            -2446, -2419, -2436, -2434, -2434, -2428, -2447, -2452, -2414, -2435, -2431, -2429, -2420, -2450, -2434,
            -2484, -2424, -2432, -2433, -2433, -2433, -2433, -2433, -2462, -2350, -2447, -2424, -2443, -2451, -2414,
            -2421, -2429, -2449, -2419, -2432, -2479, -2392, -2430, -2470, -2413, -2422, -2433, -2456, -2403, -2447,
            -2420, -2474, -2396, -2441, -2424, -2512, -2420, -2446, -2418, -2433, -2467, -2414, -2421, -2441, -2433,
            -2433, -2433, -2433, -2433, -2433, -2433, -2433, -2433, -2433, -2433, -2433, -2433, -2433, -2433, -2433,
            -2433, -2433, -2433, -2433, 30115, -2550, 922, -10550, -30115, -2432, -2433, -2433, -2433, -2433, -2433,
            -2462, -2350, -2447, -2424, -2443, -2451, -2414, -2421, -2429, -2449, -2419, -2432, -2479, -2392, -2430,
            -2470, -2413, -2422, -2433, -2470, -2393, -2433, -2444, -2418, -2472, -2404, -2423, -2432, -2517, -2420,
            -2446, -7661, -1466, -231, -2635, -2428, -2441, -2424, -2448, -2427, -2435, -2448, -2427, -2435, -2419,
            -2443, -2416, -2454, -2433, -2433, -2364, -2416, -2450, -2424, -2427, -2491, -2448, -2415, -2433, -2429,
            -2441, -2430, -2447, -2432, -2452, -2414, -2432, -2435, -2446, -2419, -2436, -2434, -2434, -2428, -2447,
            -2452, -2414, -2435, -2431, -2429, -2420, -2450, -2434, -2483, -2425, -2435, -2447, -2420};

    /**
     * Mixed into many unscramble arguments through bitwise or/and, so changing it changes the keys
     * and log strings those calls produce.
     */
    private static int scrambleSeed = 160;

    /**
     * Context from the first getInstance call. It is used for string resources, and when it is a
     * MainActivity it is also used for session-expiry and forced-update handling.
     */
    private Context mContext;

    /**
     * Receives every result message. While it is null, replies still update fields and
     * MallDataManager, but nothing is notified.
     */
    private Handler mHandler;

    /**
     * Position in mMainGoodsList whose product the submit requests send; it must be inside the
     * list or get() throws.
     */
    public int mCurrentGoodsListIndex; //取得的商品的索引

    private MallDataManager mDataManager;

    /**
     * Parsed from the user-info reply; a successful sign-in overwrites its balance.
     */
    public MallDataUserInfo mMallDataUserInfo;

    /**
     * Parsed from a successful submit reply and sent as the message object to the handler.
     */
    public MallDataSubmitResult mGoodsSubmitResult;

    /**
     * Type values written into income/expenditure request bodies; they also select the request
     * event, and any other value makes those methods return false.
     */
    public final static int MALL_INCOME = 1;
    public final static int MALL_EXPENDITURE = 0;

    /**
     * Public event codes are this base plus an offset. Requests use +1 to +8, and outcomes use
     * +N01 and +N02, so GET_MALL_INCOME_LIST_REFRESH is 40001 and its success is 40101.
     */
    public final static int BASEEVENT = 40000;

    // 任务列表

    public static final int GET_MALL_MISSION_LIST_REFRESH = BASEEVENT + 5;
    /**
     * Mission-list events. The refresh variant replaces the stored list, the plain one appends,
     * and each reports with its own success and failure code.
     */
    public static final int GET_MALL_MISSION_LIST = BASEEVENT + 6;
    public static final int GET_MALL_MISSION_LIST_REFRESH_SUCCESS = BASEEVENT + 501;
    public static final int GET_MALL_MISSION_LIST_REFRESH_FAILED = BASEEVENT + 502;
    public static final int GET_MALL_MISSION_LIST_SUCCESS = BASEEVENT + 601;
    public static final int GET_MALL_MISSION_LIST_FAILED = BASEEVENT + 602;

    /**
     * Each flag copies the nextPage value of the latest successful reply for its list, from
     * refresh and load-more alike.
     */
    public boolean mIsGetMallExpenditureListHasMore = false;
    public boolean mIsGetMallIncomeListHasMore = false;
    public boolean mIsGetMallMissionFListHasMore = false;


    // 收入列表
    public static final int GET_MALL_INCOME_LIST_REFRESH = BASEEVENT + 1;
    public static final int GET_MALL_INCOME_LIST = BASEEVENT + 2;
    public static final int GET_MALL_INCOME_LIST_REFRESH_SUCCESS = BASEEVENT + 101;
    public static final int GET_MALL_INCOME_LIST_REFRESH_FAILED = BASEEVENT + 102;
    public static final int GET_MALL_INCOME_LIST_SUCCESS = BASEEVENT + 201;
    public static final int GET_MALL_INCOME_LIST_FAILED = BASEEVENT + 202;

    // 支出列表
    public static final int GET_MALL_EXPENDITURE_LIST_REFRESH = BASEEVENT + 3;
    public static final int GET_MALL_EXPENDITURE_LIST = BASEEVENT + 4;
    public static final int GET_MALL_EXPENDITURE_LIST_REFRESH_SUCCESS = BASEEVENT + 301;
    public static final int GET_MALL_EXPENDITURE_LIST_REFRESH_FAILED = BASEEVENT + 302;
    public static final int GET_MALL_EXPENDITURE_LIST_SUCCESS = BASEEVENT + 401;
    public static final int GET_MALL_EXPENDITURE_LIST_FAILED = BASEEVENT + 402;

    //邀请码
    public static final int SET_INVITE_CODE = BASEEVENT + 7;
    public static final int SET_INVITE_CODE_SUCCESS = BASEEVENT + 701;
    public static final int SET_INVITE_CODE_FAILED = BASEEVENT + 702;

    //签到
    public static final int SIGN_IN = BASEEVENT + 8;
    public static final int SIGN_IN_SUCCESS = BASEEVENT + 801;
    public static final int SIGN_IN_FAILED = BASEEVENT + 802;


    /**
     * Copied from nextPage of the latest successful goods-list reply.
     */
    private boolean mCurrentGoodsListHasNext;
    /**
     * 0 means no page has been requested yet. Otherwise it holds the last page number sent,
     * stepped back by one when a goods-list request fails.
     */
    private int mCurrentGoodsListPageIndex = 0;
    /**
     * Sent by sendRequestForMallGoodsList under the same key that the other list requests fill
     * from their pageNo argument.
     */
    private int mCurrentGoodsListPageSize = 20;

    /**
     * Private request types for goods and user-info calls. They are kept apart from the BASEEVENT
     * range because responseReceived dispatches on one shared switch.
     */
    private final int RESPONSE_EVENT_RECEIVED_MALL_USERINFO = 2001; //用户信息
    private final int RESPONSE_EVENT_RECEIVED_GOODS_LIST = 2002; //商品列表
    private final int RESPONSE_EVENT_RECEIVED_SUBMIT_GOODS = 2003; //商品提交
    private final int RESPONSE_EVENT_RECEIVED_ISDOWNLOAD = 2004; //是否下载
    private final int RESPONSE_EVENT_RECEIVED_SUBMIT_GOODS_TIME = 2005; //查看兑换时间

    /**
     * Shared sender used by the sendRequestFor* methods; the request* methods fetch the same
     * singleton through VolleyHttpManager.getInstance.
     */
    private VolleyHttpManager mVolleyHttpManager;

    /**
     * Gold balance taken from the latest successful sign-in reply; it starts at 0.
     */
    public int mGoldNum = 0;

    /**
     * Synchronized so that two first calls cannot create two instances. The context given on later
     * calls is ignored.
     */
    public static synchronized MallManager getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new MallManager(context);
        }
        return mInstance;
    }

    /**
     * Private so that getInstance is the only way in. Both lists start empty rather than null, so
     * the null checks in the getters do not trigger after construction.
     */
    private MallManager(Context context) {
        this.mContext = context;
        mMainGoodsList = new ArrayList<MallDataGoods>();
        mMainDetailsListArray = new ArrayList<List<MallDataDetails>>();

        mVolleyHttpManager = VolleyHttpManager.getInstance(mContext);
        mDataManager = MallDataManager.getInstance(context);

    }

    /**
     * Adds two lists of 20 default MallDataDetails each, which gives getMainDetailsList something
     * to return for positions 0 and 1.
     */
    private void addSampleDetails(){
        for (int i=0;i<2;i++){
            ArrayList<MallDataDetails> detailsList = new ArrayList<MallDataDetails>();
            mMainDetailsListArray.add(detailsList);
            for (int j=0;j<20;j++){
                MallDataDetails details= new MallDataDetails();
                mMainDetailsListArray.get(i).add(details);
            }
        }
    }

    /**
     * Returns the live list, not a copy, so callers see later appends. After a page-1 reply it is
     * a different list object.
     */
    public List<MallDataGoods> getMainGoodsList() {
        return mMainGoodsList;
    }

    /**
     * Returns null when pos is at or past the end; with 20 goods, pos 20 gives null and pos 19
     * gives the last item.
     */
    public MallDataGoods getCurrentGoodsInfo(int pos){
        if(mMainGoodsList == null || pos >= mMainGoodsList.size())
            return null;

        return mMainGoodsList.get(pos);
    }


    /**
     * Only positions 0 and 1 map to lists and every other position gives null; get() throws while
     * the outer list holds fewer entries than the position asked for.
     */
    public List<MallDataDetails> getMainDetailsList(int pos){
        if(mMainDetailsListArray == null){
            return null;
        }
        switch (pos){
            case 0:
                return mMainDetailsListArray.get(0);
            case 1:
                return mMainDetailsListArray.get(1);
            default:
                return null;
        }

    }

   /**
    * Appends 20 default MallDataGoods to the current goods list.
    */
   private void addSampleGoods(){
       for (int i=0;i<20;i++){
           MallDataGoods goods= new MallDataGoods();
           mMainGoodsList.add(goods);
       }
   }

    /**
     * 以下是网络请求部分
     */

    public void sendRequestForMallUserInfo() {
        // Nothing is sent, and no message is posted, unless the account has a positive user id.
        if (AccountManager.getUserId() > 0) {
            // Sends the user id as a single parameter under the key that every user-id-bearing
            // request in this class builds with unscramble(0, 1, 26264).
            mVolleyHttpManager.sendRequest(ApiUrls.USER_INFO, JsonUtils.buildParam(unscramble(0, 1, 26264), "" + AccountManager.getUserId()), RESPONSE_EVENT_RECEIVED_MALL_USERINFO, this, null);
            Log.e(unscramble(50, SCRAMBLED[3] - 1, scrambleSeed | 0x6604), unscramble(116, 23, scrambleSeed | 0x6640));
            // Logs the endpoint followed by the same parameter string that was sent.
            LogUtils.logUrl(unscramble(scrambleSeed - 2, 34, 26321) + ApiUrls.USER_INFO + JsonUtils.buildParam(unscramble(0, 1, 26264), "" + AccountManager.getUserId()));
        }
    }

    public void sendRequestForMallGoodsListRefresh(){
        // Resetting to 0 makes the next call send page 1, whose reply replaces the list instead of
        // appending to it.
        mCurrentGoodsListPageIndex = 0;
        sendRequestForMallGoodsList();
    }

    public void sendRequestForMallGoodsList(){
        // The index is incremented before sending, so it holds the page just requested until a
        // failed response steps it back. After a refresh it is 1, and the next call sends 2.
        mVolleyHttpManager.sendRequest(ApiUrls.GOODS_LIST, JsonUtils.buildParams(unscramble(47, 1, 26269), ++mCurrentGoodsListPageIndex, unscramble(44, 5, 26269), mCurrentGoodsListPageSize), RESPONSE_EVENT_RECEIVED_GOODS_LIST, this, null);
        // Logs the goods-list endpoint with a user-id parameter, which is not the page and size
        // parameters actually sent.
        LogUtils.logUrl(unscramble(91, 35, 26321) + ApiUrls.GOODS_LIST + JsonUtils.buildParam(unscramble(0, 1, 26264), "" + AccountManager.getUserId()));
    }

    /**
     * 收入、支出合集
     */
    public boolean requestGetMallIncomeExpenditureListRefresh(int type, int pageNo, Object tag) {
        // The body carries the user id, pageNo, type and a current page fixed at 1.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put(unscramble(0, 1, 26264), AccountManager.getUserId());
            jsonObject.put(unscramble(44, 5, 26269), pageNo);
            jsonObject.put(unscramble(22, SCRAMBLED[3] + 1, 26266), type);
            jsonObject.put(unscramble(47, 1, 26269), 1);
        } catch (JSONException e) {
            e.printStackTrace();
            return false;
        }

        String param = jsonObject.toString();
        // Guards against an empty serialization before any event is chosen or any request is sent.
        if (param == null || param.length() < 1)
            return false;


        // Maps the type to its refresh event. For example, type 1 gives 40001 and type 0 gives
        // 40003, while type 2 leaves -1 and the method returns false without sending.
        int requestEvent = -1;
        switch (type) {
            case MallManager.MALL_INCOME:
                requestEvent = MallManager.GET_MALL_INCOME_LIST_REFRESH;
                break;
            case MALL_EXPENDITURE:
                requestEvent = MallManager.GET_MALL_EXPENDITURE_LIST_REFRESH;
                break;
        }
        if (requestEvent < 0)
            return false;


        // The tag is attached to the request so cancelRequestByTag can drop it later.
        VolleyHttpManager.getInstance(mContext).sendRequest(ApiUrls.INCOME_EXPENDITURE_LIST, param, requestEvent, this, tag);
        return true;
    }
    /**
     * Load-more counterpart of the refresh above. The current page comes from the caller, an
     * optional keyword can be added, and the reply appends to the stored list instead of replacing
     * it.
     */
    public boolean requestGetMallIncomeExpenditureList(int type, String keyword, int pageNo, int currentPage, Object tag) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put(unscramble(0, 1, 26264), AccountManager.getUserId());
            jsonObject.put(unscramble(44, 5, 26269), pageNo);
            jsonObject.put(unscramble(22, SCRAMBLED[3] + 1, 26266), type);
            // The keyword key is added only for a non-null, non-empty keyword, so empty searches
            // send the same body as a plain page request.
            if (keyword != null && keyword.length() > 0) {
                jsonObject.put(unscramble(scrambleSeed | 0x46, SCRAMBLED[3], SCRAMBLED[3] | 0x6698), keyword);
            }
            jsonObject.put(unscramble(47, 1, 26269), currentPage);
        } catch (JSONException e) {
            e.printStackTrace();
            return false;
        }

        String param = jsonObject.toString();
        if (param == null || param.length() < 1)
            return false;


        // Chooses the non-refresh event, which makes the reply handler call
        // addMallIncomeExpenditureDatas rather than the set variant.
        int requestEvent = -1;
        switch (type) {
            case MallManager.MALL_INCOME:
                requestEvent = MallManager.GET_MALL_INCOME_LIST;
                break;
            case MALL_EXPENDITURE:
                requestEvent = MallManager.GET_MALL_EXPENDITURE_LIST;
                break;
        }
        if (requestEvent < 0)
            return false;


        VolleyHttpManager.getInstance(mContext).sendRequest(ApiUrls.INCOME_EXPENDITURE_LIST, param, requestEvent, this, tag);
        return true;
    }

    /**
     * 任务列表
     */
    public boolean requestGetMallMissionListRefresh(int pageNo, Object tag) {
        // Mission refresh sends the user id, pageNo and current page 1; it has no type field
        // because there is a single mission list.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put(unscramble(0, 1, 26264), AccountManager.getUserId());
            jsonObject.put(unscramble(44, 5, 26269), pageNo);
            jsonObject.put(unscramble(47, 1, 26269), 1);
        } catch (JSONException e) {
            e.printStackTrace();
            return false;
        }

        String param = jsonObject.toString();
        if (param == null || param.length() < 1)
            return false;

        VolleyHttpManager.getInstance(mContext).sendRequest(ApiUrls.MISSION_LIST, param, MallManager.GET_MALL_MISSION_LIST_REFRESH, this, tag);
        return true;
    }
    /**
     * 积分兑换列表
     */
    public boolean requestGetMallMainListRefresh(int pageNo, Object tag) {
        // Goods refresh body has only pageNo and current page 1, with no user id.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put(unscramble(44, 5, 26269), pageNo);
            jsonObject.put(unscramble(47, 1, 26269), 1);
        } catch (JSONException e) {
            e.printStackTrace();
            return false;
        }

        String param = jsonObject.toString();
        if (param == null || param.length() < 1)
            return false;

        // Set before sending so that the reply handler sees 1 and replaces mMainGoodsList instead
        // of appending.
        mCurrentGoodsListPageIndex = 1;
        VolleyHttpManager.getInstance(mContext).sendRequest(ApiUrls.GOODS_LIST, param, RESPONSE_EVENT_RECEIVED_GOODS_LIST, this, tag);
        return true;
    }

    /**
     * 积分兑换列表
     */
    public boolean requestGetMallMainList(String keyword, int pageNo, int currentPage, Object tag) {
        // The current page goes under the same key that sendRequestForMallGoodsList fills with its
        // incremented index.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put(unscramble(47, 1, 26269), currentPage);
            jsonObject.put(unscramble(44, 5, 26269), pageNo);
            if (keyword != null && keyword.length() > 0) {
                jsonObject.put(unscramble(scrambleSeed | 0x46, SCRAMBLED[3], SCRAMBLED[3] | 0x6698), keyword);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            return false;
        }

        String param = jsonObject.toString();
        if (param == null || param.length() < 1)
            return false;

        // Recorded so the shared goods-list reply can tell page 1, which replaces the list, from
        // later pages, which append; for example, currentPage 3 makes the reply append.
        mCurrentGoodsListPageIndex = currentPage;
        VolleyHttpManager.getInstance(mContext).sendRequest(ApiUrls.GOODS_LIST, param, RESPONSE_EVENT_RECEIVED_GOODS_LIST, this, tag);
        return true;
    }


    /**
     * 任务列表
     */
    public boolean requestGetMallMissionList(String keyword, int pageNo, int currentPage, Object tag) {
        // Same body as the mission refresh, plus an optional keyword and a caller-chosen current
        // page, and its reply appends to the stored mission list.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put(unscramble(0, 1, 26264), AccountManager.getUserId());
            jsonObject.put(unscramble(44, 5, 26269), pageNo);
            if (keyword != null && keyword.length() > 0) {
                jsonObject.put(unscramble(scrambleSeed | 0x46, SCRAMBLED[3], SCRAMBLED[3] | 0x6698), keyword);
            }
            jsonObject.put(unscramble(47, 1, 26269), currentPage);
        } catch (JSONException e) {
            e.printStackTrace();
            return false;
        }

        String param = jsonObject.toString();
        if (param == null || param.length() < 1)
            return false;

        VolleyHttpManager.getInstance(mContext).sendRequest(ApiUrls.MISSION_LIST, param, MallManager.GET_MALL_MISSION_LIST, this, tag);
        return true;
    }

    /**
     * 提交邀请码
     */
    public boolean requestSetInviteCode(String code, Object tag) {
        // A null or empty code returns false before anything is built or sent.
        if (code == null || code.length() < 1)
            return false;
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put(unscramble(0, 1, 26264), AccountManager.getUserId());
            // The invite code is sent under its own key, next to the user id.
            jsonObject.put(unscramble(scrambleSeed | 0x4e, SCRAMBLED[3] - 1, scrambleSeed | 0x660a), code);
        } catch (JSONException e) {
            e.printStackTrace();
            return false;
        }

        String param = jsonObject.toString();
        if (param == null || param.length() < 1)
            return false;

        VolleyHttpManager.getInstance(mContext).sendRequest(ApiUrls.INVITE_CODE, param, MallManager.SET_INVITE_CODE, this, tag);
        return true;
    }

    /**
     * 签到
     */
    public boolean requestSignIn(Object tag) {

        // Sign-in sends only the user id; the amounts and balance come back in the reply.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put(unscramble(0, 1, 26264), AccountManager.getUserId());
        } catch (JSONException e) {
            e.printStackTrace();
            return false;
        }

        String param = jsonObject.toString();
        if (param == null || param.length() < 1)
            return false;

        VolleyHttpManager.getInstance(mContext).sendRequest(ApiUrls.SIGN_IN, param, MallManager.SIGN_IN, this, tag);
        return true;
    }

    /**
     * Sends the user id, the product of the goods at mCurrentGoodsListIndex, tel and remarks. The
     * index must point to an existing goods entry before this is called.
     */
    public void sendRequestForSubmitGoods(String tel,String remarks){
        // With scrambleSeed at 160 this is 160 | 0x4b = 235, so the tel key is built from
        // unscramble(235, 3, ...).
        int offset = scrambleSeed | 0x4b;
        mVolleyHttpManager.sendRequest(ApiUrls.SUBMIT_GOODS, JsonUtils.buildParams(unscramble(0, 1, 26264), "" + AccountManager.getUserId(),
                unscramble(220, 4, 26269), getMainGoodsList().get(mCurrentGoodsListIndex).getProduct(),
                unscramble(offset, offset & 7, scrambleSeed | 0x6600), tel, unscramble(29, 5, 26269), remarks),
                RESPONSE_EVENT_RECEIVED_SUBMIT_GOODS, this, null);
        // Logs the endpoint with a fixed suffix, not the body that was sent.
        LogUtils.logUrl(unscramble(210, 33, 26321) + ApiUrls.SUBMIT_GOODS + unscramble(214, SCRAMBLED[3], 26313));
    }

    public void sendRequestForSubmitGoodsofTime() {
        // Passes the user id as an int here, not as a string as in the submit request; the product
        // comes from the same selected goods entry.
        mVolleyHttpManager.sendRequest(ApiUrls.SUBMIT_GOODS_TIME, JsonUtils.buildParams(unscramble(0, 1, 26264), AccountManager.getUserId() ,
                unscramble(220, 4, 26269), getMainGoodsList().get(mCurrentGoodsListIndex).getProduct()),
                RESPONSE_EVENT_RECEIVED_SUBMIT_GOODS_TIME, this, null);
        LogUtils.logUrl(unscramble(210, 33, 26321) + ApiUrls.SUBMIT_GOODS_TIME + unscramble(214, SCRAMBLED[3], 26313));
    }


    public void sendRequestForIsDownload(String imei){
        // The single parameter carries the imei string passed in by the caller.
        mVolleyHttpManager.sendRequest(ApiUrls.IS_DOWNLOAD, JsonUtils.buildParams(unscramble(122, 4, 26284), imei),RESPONSE_EVENT_RECEIVED_ISDOWNLOAD, this, null);
        LogUtils.logUrl(unscramble(272, scrambleSeed & 0x78, 26321) + ApiUrls.IS_DOWNLOAD + unscramble(214, SCRAMBLED[3], 26313));
    }


    @Override
    public void save() {

    }


    @Override
    public void setHandler(Handler handler) {
        mHandler = handler;
    }


    @Override
    public void responseReceived(int status, int requestType, Object data) {

        // Defaults used when the body is empty or cannot be parsed: code stays -1, so each branch
        // below takes its failure path with the network-error text.
        long code = -1;
        String msg = mContext.getResources()
                .getString(R.string.network_error_string);
        Object obj = null;
        String stamp = null;
        boolean nextPage = false;
        if (status == 0) {
            String rawContent = (String) data;

            int offset = scrambleSeed | 0xf;
            Log.i(unscramble(274, 0, 26332), unscramble(offset, offset & 0x1f, 26267) + rawContent
                    + unscramble(37, 6, scrambleSeed | 0x664d) + requestType);
            String decodeContent = "";
            // An empty or null body leaves decodeContent as "", which leaves the defaults in place
            // unless fromJson returns a bean for it.
            if (rawContent != null && rawContent.length() > 0) {
                decodeContent = CodecUtils.decode(rawContent);
            }
            Log.i(unscramble(274, 0, 26332), unscramble(17, 15, 26267) + decodeContent
                    + unscramble(37, 6, scrambleSeed | 0x664d) + requestType);
            // Every field of the bean is copied out at once, so stamp and nextPage reach the list
            // branches together with the data.
            ResultBean resultBean = JsonUtils.fromJson(decodeContent,
                    ResultBean.class);
            if (resultBean != null) {
                code = resultBean.getCode();
                msg = resultBean.getCodemsg();
                obj = resultBean.getData();
                stamp = resultBean.getStamp();
                nextPage = resultBean.isNextPage();
            }
        } else if (mHandler != null) {
            String message = mContext.getResources().getString(
                    R.string.network_error_string);
            // Picks the text for the status: 5 is server error, 6 is timeout, 1 is authorization,
            // 3 is connection, and 2 or anything else is the network error.
            switch (status) {
                case 5: {
                    message = mContext.getResources().getString(
                            R.string.server_error_string);
                }
                break;
                case 2:
                    message = mContext.getResources().getString(
                            R.string.network_error_string);
                    break;
                case 6:
                    message = mContext.getResources().getString(R.string.request_timeout_error_string);
                    break;
                case 1:
                    message = mContext.getResources()
                            .getString(
                                    R.string.authorization_error_string);
                    break;
                case 3:
                    message = mContext.getResources().getString(
                            R.string.network_connection_error_string);
                    break;

                default:
                    break;
            }
            // what stays 0; the request type goes in arg1 and the status in arg2, so receivers
            // have to read arg1 to tell which request failed.
            Message msgObj = Message.obtain();
            msgObj.arg2 = status;
            msgObj.obj = message;
            msgObj.arg1 = requestType;
            // Steps the goods page back so the next sendRequestForMallGoodsList asks for the same
            // page again.
            if (requestType == RESPONSE_EVENT_RECEIVED_GOODS_LIST) {
                mCurrentGoodsListPageIndex--;
            }
            mHandler.sendMessage(msgObj);
            return;
        }
        // Server code 58 ends processing here when the context is a MainActivity; no branch below
        // runs and no message is posted.
        if (code == 58 && mContext instanceof MainActivity) {
            ((MainActivity) mContext).handleSessionExpired();
            return;
        }

        switch (requestType) {
            // These two cases compare the request type, not the reply code, with 58 and 13.
            case 58:
                if (mContext instanceof MainActivity) {
                    ((MainActivity) mContext).handleSessionExpired();
                }
                break;
            case 13:
                if (mContext instanceof MainActivity) {
                    ((MainActivity) mContext).handleForceUpdate();
                }
                break;
            case RESPONSE_EVENT_RECEIVED_MALL_USERINFO:{
                // On code 0 the data is parsed into mMallDataUserInfo, and a null extract leaves
                // the old value. Either outcome then posts an empty message, with a different code
                // for each.
                if(code == 0){
                    String content = JsonUtils.extractData(obj);
                    if(content != null){
                        mMallDataUserInfo = JsonUtils.fromJson(content, MallDataUserInfo.class);
                    }
                    if (mHandler != null) {
                        mHandler.sendEmptyMessage(RESPONSE_EVENT_RECEIVED_ISDOWNLOAD);
                    }
                }else{
                    if (mHandler != null) {
                        mHandler.sendEmptyMessage(RESPONSE_EVENT_RECEIVED_SUBMIT_GOODS_TIME);
                    }
                }
            }
            break;
            case RESPONSE_EVENT_RECEIVED_GOODS_LIST:{
                // A null extract skips storing but still posts the success message, so the list
                // and the flags keep their earlier values.
                if(code == 0){
                    String content = JsonUtils.extractData(obj);
                    if(content != null){

                        // Only page 1 replaces the list and every other page appends.
                        // requestGetMallMainList and requestGetMallMainListRefresh share this
                        // event and set mCurrentGoodsListPageIndex to the page they request.
                        if(mCurrentGoodsListPageIndex == 1){
                            mMainGoodsList = JsonUtils.fromJsonList(content, MallDataGoods.class);
                        }else{
                            List<MallDataGoods> newOrdersList = JsonUtils.fromJsonList(content, MallDataGoods.class);
                            mMainGoodsList.addAll(newOrdersList);
                        }
                        mCurrentGoodsListHasNext = nextPage;
                        // Pushes the whole current list and the reply stamp into MallDataManager,
                        // so its copy tracks the replace-or-append result.
                        mDataManager.setmMallDataGoods(mMainGoodsList);
                        mDataManager.setmMallMainDataListStamp(stamp);
                    }
                    if (mHandler != null) {
                        mHandler.sendEmptyMessage(RESPONSE_EVENT_RECEIVED_GOODS_LIST);
                    }
                }else{
                    // Failure steps the page back; for example, page 3 sent and rejected leaves 2,
                    // and the next call sends 3 again.
                    mCurrentGoodsListPageIndex--;
                    if (mHandler != null) {
                        sendMsg(RESPONSE_EVENT_RECEIVED_SUBMIT_GOODS, msg);
                    }
                }
            }
            break;
            case RESPONSE_EVENT_RECEIVED_SUBMIT_GOODS:{
                // On code 0 the parsed result is posted as the message object; on failure the
                // server text is posted instead.
                if(code == 0){
                    String content = JsonUtils.extractData(obj);
                    if(content != null){
                        mGoodsSubmitResult = JsonUtils.fromJson(content, MallDataSubmitResult.class);
                    }
                    if (mHandler != null) {
                        Message msgObj = mHandler.obtainMessage();
                        msgObj.obj = mGoodsSubmitResult;
                        msgObj.what = RESPONSE_EVENT_RECEIVED_MALL_USERINFO;
                        mHandler.sendMessage(msgObj);
                    }
                }else{
                    if (mHandler != null) {
                        Message msgObj = mHandler.obtainMessage();
                        msgObj.obj = msg;
                        msgObj.what = RESPONSE_EVENT_RECEIVED_GOODS_LIST;
                        mHandler.sendMessage(msgObj);
                    }
                }
            }
            break;
            case RESPONSE_EVENT_RECEIVED_ISDOWNLOAD:{
                if(code == 0){
                    // The data part goes to the handler as a string, without being parsed.
                    String content = JsonUtils.extractData(obj);
                    if (mHandler != null) {
                        Message msgObj = mHandler.obtainMessage();
                        msgObj.obj = content;
                        msgObj.what = RESPONSE_EVENT_RECEIVED_GOODS_LIST;
                        mHandler.sendMessage(msgObj);
                    }
                }
            }
            break;
            case RESPONSE_EVENT_RECEIVED_SUBMIT_GOODS_TIME:{
                // The success message has no payload; failure uses sendMsg so the server text
                // travels in obj and in a bundle.
                if(code == 0){
                    if (mHandler != null) {
                        Message msgObj = mHandler.obtainMessage();
                        msgObj.what = RESPONSE_EVENT_RECEIVED_MALL_USERINFO;
                        mHandler.sendMessage(msgObj);
                    }
                }else{
                    if (mHandler != null) {
                        sendMsg(RESPONSE_EVENT_RECEIVED_GOODS_LIST, msg);
                    }
                }
            }
            break;
            // Income is slot 0 in MallDataManager and expenditure is slot 1; refresh branches call
            // set to replace a slot, and load-more branches call add to append.
            case GET_MALL_INCOME_LIST_REFRESH:// 收入刷新
            {
                if (code == 0) {
                    String content = JsonUtils.extractData(obj);
                    if (content != null) {
                        List<MallDataDetails> topArticleList = JsonUtils
                                .fromJsonList(content, MallDataDetails.class);
                        mIsGetMallIncomeListHasMore = nextPage;
                        mDataManager.setMallIncomeExpenditureDatas(0, topArticleList);
                        mDataManager.setMallIncomeExpenditureStamp(0, stamp);
                    }
                    if (mHandler != null) {
                        mHandler.sendEmptyMessage(GET_MALL_INCOME_LIST_REFRESH_SUCCESS);
                    }
                } else {
                    // Failures carry the server code in arg1 and its message in obj through
                    // sendErrorMsg.
                    sendErrorMsg(GET_MALL_INCOME_LIST_REFRESH_FAILED, code, msg);
                }
            }
            break;

            case GET_MALL_INCOME_LIST://获取更多收入数据
            {
                if (code == 0) {
                    String content = JsonUtils.extractData(obj);
                    if (content != null) {
                        List<MallDataDetails> topArticleList = JsonUtils
                                .fromJsonList(content, MallDataDetails.class);
                        mIsGetMallIncomeListHasMore = nextPage;

                        // Appends the parsed page to slot 0; the stamp is overwritten with the
                        // latest reply's.
                        mDataManager.addMallIncomeExpenditureDatas(0, topArticleList);
                        mDataManager.setMallIncomeExpenditureStamp(0, stamp);
                    }
                    if (mHandler != null) {
                        mHandler.sendEmptyMessage(GET_MALL_INCOME_LIST_SUCCESS);
                    }
                } else {
                    sendErrorMsg(GET_MALL_INCOME_LIST_FAILED, code, msg);
                }
            }
            break;

            case GET_MALL_EXPENDITURE_LIST_REFRESH:// 支出刷新
            {
                if (code == 0) {
                    String content = JsonUtils.extractData(obj);
                    if (content != null) {
                        List<MallDataDetails> topArticleList = JsonUtils
                                .fromJsonList(content, MallDataDetails.class);
                        mIsGetMallExpenditureListHasMore = nextPage;
                        // Replaces slot 1 with the first expenditure page.
                        mDataManager.setMallIncomeExpenditureDatas(1, topArticleList);
                        mDataManager.setMallIncomeExpenditureStamp(1, stamp);
                    }
                    if (mHandler != null) {
                        mHandler.sendEmptyMessage(GET_MALL_EXPENDITURE_LIST_REFRESH_SUCCESS);
                    }
                } else {
                    sendErrorMsg(GET_MALL_EXPENDITURE_LIST_REFRESH_FAILED, code, msg);
                }
            }
            break;

            case GET_MALL_EXPENDITURE_LIST://获取更多支出数据
            {
                if (code == 0) {
                    String content = JsonUtils.extractData(obj);
                    if (content != null) {
                        List<MallDataDetails> topArticleList = JsonUtils
                                .fromJsonList(content, MallDataDetails.class);
                        mIsGetMallExpenditureListHasMore = nextPage;
                        // Appends to slot 1, keeping earlier expenditure pages.
                        mDataManager.addMallIncomeExpenditureDatas(1, topArticleList);
                        mDataManager.setMallIncomeExpenditureStamp(1, stamp);
                    }
                    if (mHandler != null) {
                        mHandler.sendEmptyMessage(GET_MALL_EXPENDITURE_LIST_SUCCESS);
                    }
                } else {
                    sendErrorMsg(GET_MALL_EXPENDITURE_LIST_FAILED, code, msg);
                }
            }
            break;
            case GET_MALL_MISSION_LIST_REFRESH:// 任务刷新
            {
                if (code == 0) {
                    String content = JsonUtils.extractData(obj);
                    if (content != null) {
                        List<MallMissionData> topArticleList = JsonUtils
                                .fromJsonList(content, MallMissionData.class);
                        mIsGetMallMissionFListHasMore = nextPage;
                        // Replaces the stored mission list; the load-more branch below appends
                        // instead.
                        mDataManager.setMallMissionDataList(topArticleList);
                        mDataManager.setMallMissionDataListStamp(stamp);
                    }
                    if (mHandler != null) {
                        mHandler.sendEmptyMessage(GET_MALL_MISSION_LIST_REFRESH_SUCCESS);
                    }
                } else {
                    sendErrorMsg(GET_MALL_MISSION_LIST_REFRESH_FAILED, code, msg);
                }
            }
            break;

            case GET_MALL_MISSION_LIST://获取其他任务数据
            {
                if (code == 0) {
                    String content = JsonUtils.extractData(obj);
                    if (content != null) {
                        List<MallMissionData> topArticleList = JsonUtils
                                .fromJsonList(content, MallMissionData.class);
                        mIsGetMallMissionFListHasMore = nextPage;
                        mDataManager.addMallMissionDataList(topArticleList);
                        mDataManager.setMallMissionDataListStamp(stamp);
                    }
                    if (mHandler != null) {
                        mHandler.sendEmptyMessage(GET_MALL_MISSION_LIST_SUCCESS);
                    }
                } else {
                    sendErrorMsg(GET_MALL_MISSION_LIST_FAILED, code, msg);
                }
            }
            break;
            case SET_INVITE_CODE://提交邀请码返回
            {
                if (code == 0) {
                    String content = JsonUtils.extractData(obj);
                    if (content != null) {
                        // A missing or negative amount is stored as 0; for example, -5 becomes 0
                        // and 12 stays 12.
                        Integer balance = JsonUtils.fromJson(content, Integer.class);
                        if (balance == null || balance < 0)
                            balance = 0;
                        mDataManager.setInviteCodeMoney(balance);
                    }
                    if (mHandler != null) {
                        mHandler.sendEmptyMessage(SET_INVITE_CODE_SUCCESS);
                    }
                } else {
                    sendErrorMsg(SET_INVITE_CODE_FAILED, code, msg);
                }
            }
            break;
            case SIGN_IN://签到返回
            {
                if (code == 0) {
                    String content = JsonUtils.extractData(obj);
                    if (content != null) {
                        SignInData signInData = JsonUtils.fromJson(content, SignInData.class);
                        // A body that cannot be parsed is reported as SIGN_IN_FAILED with code -1
                        // and the parse-error text, and nothing is updated.
                        if (signInData == null) {
                            sendErrorMsg(SIGN_IN_FAILED, -1, mContext.getResources().getString(R.string.analysis_data_error_string));
                            return;
                        }
                        // One reply updates the account's sign amount and signed count, mGoldNum,
                        // the cached user-info balance if it exists, and MallDataManager's sign-in
                        // number.
                        AccountManager.getInstance(mContext).userSign(signInData.getSignAmount());
                        AccountManager.getInstance(mContext).setSignedNum(signInData.getSignedNum());
                        mGoldNum = signInData.getBalance();
                        if (mMallDataUserInfo != null)
                            mMallDataUserInfo.setBalance(signInData.getBalance());

                        mDataManager.setSignInNum(signInData.getAmount());
                    }
                    if (mHandler != null) {
                        mHandler.sendEmptyMessage(SIGN_IN_SUCCESS);
                    }
                } else {
                    sendErrorMsg(SIGN_IN_FAILED, code, msg);
                }
            }
            break;
            default:
                break;
        }


    }

    /**
     * Puts the event in what, the code narrowed to int in arg1 and the text in obj; nothing is
     * sent while no handler is set.
     */
    private void sendErrorMsg(int successEvent, long code, String msg) {
        if (mHandler != null) {
            Message msgObj = Message.obtain();
            msgObj.what = successEvent;
            msgObj.arg1 = (int) code;
            msgObj.obj = msg;

            mHandler.sendMessage(msgObj);
        }

    }

    /**
     * Puts the same text in obj and in a Bundle under a key built by unscramble, so receivers can
     * read either one.
     */
    private void sendMsg(int event, String msg) {
        if (mHandler != null) {
            Message msgObj = Message.obtain();
            Bundle bundle = new Bundle();
            bundle.putString(unscramble(scrambleSeed | 0x42, 4, scrambleSeed | 0x6600), msg);
            msgObj.what = event;
            msgObj.obj = msg;
            msgObj.setData(bundle);
            mHandler.sendMessage(msgObj);
        }
    }

    /**
     * 弹出提示信息
     */
    public void ReceiveMsg(Object msg, Context ctx) {
        String message = null;
        if (msg instanceof String) {
            message = (String) msg;
        }
        if (!TextUtils.isEmpty(message)) {
            Toast.makeText(ctx, message, Toast.LENGTH_SHORT).show();

        } else {
            Toast.makeText(ctx, unscramble(54, SCRAMBLED[3], SCRAMBLED[3] - 2), 0).show();
        }
    }

    /**
     * 取消请求
     */
    public void cancelRequestByTag(Object tag) {
        // Cancels every pending request sent with this tag, in whichever request method sent it.
        VolleyHttpManager.getInstance(mContext).cancelRequest(tag);
    }

    // Rebuilds a string from the scrambled table by running sums of its entries
    private static String unscramble(int start, int length, int base) {
        // The result always has length + 3 characters; for example, length 1 gives 4 characters.
        int count = length + 3;
        // index is incremented before it is read, so the first table entry used is 278 - start,
        // and reading then moves forward through the table.
        int index = 277 - start;
        int pos = 0;
        // The first character is 26381 - base. Each later character is the previous one plus the
        // next table entry plus 2433.
        int value = 26381 - base;
        short[] table = SCRAMBLED;
        char[] chars = new char[count];
        if (table == null) {
            value = value + index + 2433;
        }
        while (true) {
            index++;
            chars[pos++] = (char) value;
            if (pos == count) {
                // intern() makes equal results share one String instance across calls.
                return new String(chars).intern();
            }
            value = value + table[index] + 2433;
        }
    }
}
