/*
 * Builds request queries for the mall pages and the income and expenditure lists, sends them
 * through the shared RequestManager, and turns each reply into a Handler message. Each request
 * passes an event id as its request code and this object as the callback, so the reply comes back
 * to responseReceived with that id. responseReceived decrypts and parses the reply into a
 * ResultBean and then takes one of three paths. It reports a transport error, passes codes 58 and
 * 13 to MainActivity, or stores the parsed data in a ShopDataManager block and posts a success or
 * failure event. Data is stored even when no Handler is set, but nothing is posted until
 * setHandler has been called.
 */
package lhzy.com.bluebee.m.shop;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import java.util.List;

import lhzy.com.bluebee.R;
import lhzy.com.bluebee.m.ResultBean;
import lhzy.com.bluebee.m.account.AccountManager;
import lhzy.com.bluebee.main.MainActivity;

import app.ui.AesCipher;
import app.ui.ApiUrls;
import app.ui.BaseSaveable;
import app.ui.JsonUtils;
import app.ui.RequestManager;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Singleton shared by every caller. Each request registers this instance as its callback, so all
 * replies pass through responseReceived and reach the single Handler set by setHandler.
 */
public class ShopRequestManager extends BaseSaveable {

    /**
     * Created lazily by getInstance and kept for the life of the process.
     */
    private static ShopRequestManager mInstance;
    /**
     * Taken from the first getInstance call only, because later calls return the existing instance
     * and ignore their context. It supplies resource strings, the RequestManager instance and the
     * MainActivity check in responseReceived.
     */
    private Context mContext;
    /**
     * Receives every result message. While it is null, replies are still parsed and stored, but
     * nothing is reported.
     */
    private Handler mHandler;
    private ShopDataManager mDataManager;

    // 基础事件。
    public static final int BASEEVENT = 40000;

    // 事件定义。
    // 获取商城数据。
    public static final int GET_SHOP_MAIN_URL = BASEEVENT + 1;
    /**
     * Request codes run from 40001 to 40006. Each one comes back unchanged as requestCode in
     * responseReceived and selects the branch there.
     */
    public static final int GET_SHOP_SUB_URL = BASEEVENT + 2;
    // 获取详细收支数据。
    public static final int GET_MALL_EXPENDITURE_LIST_REFRESH = BASEEVENT + 3;
    public static final int GET_MALL_EXPENDITURE_LIST = BASEEVENT + 4;
    public static final int GET_MALL_INCOME_LIST_REFRESH = BASEEVENT + 5;
    public static final int GET_MALL_INCOME_LIST = BASEEVENT + 6;
    /**
     * Type values sent in the list requests. The request methods switch on them to choose the
     * event id, and any other value makes them return false without sending anything.
     */
    public static final int MALL_EXPENDITURE = 0;
    public static final int MALL_INCOME = 1;

    // 返回事件定义。
    // 商城数据。
    public static final int GET_SHOP_MAIN_URL_SUCCESS = BASEEVENT + 101;
    /**
     * Result events follow 40000 + 100n + 1 for success and +2 for failure, where n is the
     * request's offset. For example, GET_SHOP_SUB_URL (offset 2) yields 40201 and 40202.
     */
    public static final int GET_SHOP_MAIN_URL_FAILED = BASEEVENT + 102;
    public static final int GET_SHOP_SUB_URL_SUCCESS = BASEEVENT + 201;
    public static final int GET_SHOP_SUB_URL_FAILED = BASEEVENT + 202;
    // 消费金额和收入金额。
    public static final int GET_MALL_EXPENDITURE_LIST_REFRESH_SUCCESS = BASEEVENT + 301;
    public static final int GET_MALL_EXPENDITURE_LIST_REFRESH_FAILED = BASEEVENT + 302;
    public static final int GET_MALL_EXPENDITURE_LIST_SUCCESS = BASEEVENT + 401;
    public static final int GET_MALL_EXPENDITURE_LIST_FAILED = BASEEVENT + 402;
    public static final int GET_MALL_INCOME_LIST_REFRESH_SUCCESS = BASEEVENT + 501;
    public static final int GET_MALL_INCOME_LIST_REFRESH_FAILED = BASEEVENT + 502;
    public static final int GET_MALL_INCOME_LIST_SUCCESS = BASEEVENT + 601;
    public static final int GET_MALL_INCOME_LIST_FAILED = BASEEVENT + 602;

    /**
     * Returns the singleton and builds it on the first call through syncInit; a context passed on
     * any later call is ignored.
     */
    public static ShopRequestManager getInstance(Context context) {
        if (mInstance == null) {
            syncInit(context);
        }
        return mInstance;
    }

    /**
     * Checks again under the class lock, so two threads that both passed the unlocked null check
     * still create only one instance.
     */
    private static synchronized void syncInit(Context context) {
        if (mInstance == null) {
            mInstance = new ShopRequestManager(context);
        }
    }

    private ShopRequestManager(Context context) {
        mContext = context;

        mDataManager = ShopDataManager.getInstance(context);
    }

    /**
     * Requests the main mall data. When timeStamp is null or empty the query stays null and the
     * GET goes out without parameters; otherwise it carries a one-field JSON object. Returns true
     * even on failure, because outcomes arrive later through responseReceived.
     */
    public boolean requestShopMainUrl(String timeStamp, Object tag) {

        String query = null;
        if (!TextUtils.isEmpty(timeStamp)){
            JSONObject objectQuery = new JSONObject();
            try {
                // If put throws, the stack trace is printed, query stays null, and the request is
                // still sent without a query.
                objectQuery.put(decode(keyTable[12] + 1, keyTable[12] + 1, (keyTable[12] + 1) | 0x11), timeStamp);

                query = objectQuery.toString();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // GET_SHOP_MAIN_URL comes back as requestCode, so the reply fills BlockDataShopMain. The
        // tag is what cancelRequestByTag later matches.
        RequestManager.getInstance(mContext).sendGetWithQuery(ApiUrls.MALL,
                query, GET_SHOP_MAIN_URL, this, tag);

        return true;
    }

    /**
     * Same call to the same ApiUrls.MALL endpoint as requestShopMainUrl. Only the request code
     * differs, so the reply goes to BlockDataShopSub instead.
     */
    public boolean requestShopSubUrl(String timeStamp, Object tag) {

        String query = null;
        if (!TextUtils.isEmpty(timeStamp)) {
            JSONObject objectQuery = new JSONObject();
            try {
                objectQuery.put(decode(keyTable[12] + 1, keyTable[12] + 1, (keyTable[12] + 1) | 0x11), timeStamp);

                query = objectQuery.toString();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        RequestManager.getInstance(mContext).sendGetWithQuery(ApiUrls.MALL,
                query, GET_SHOP_SUB_URL, this, tag);

        return true;
    }

    /**
     * Asks for the first page of the income or expenditure list. It sends the user id, count, type
     * and a fourth field fixed at 1, the slot where the paged request sends lastReadId, and no
     * timestamp. Returns false if building the JSON fails or the type is unknown.
     */
    public boolean requestGetMallIncomeExpenditureListRefresh(int type, int count, Object tag) {
        JSONObject objectHead = new JSONObject();
        try {
            objectHead.put(decode(keyTable[12] + 1, -keyTable[12], -keyTable[12] - 1), AccountManager.getUserId());
            objectHead.put(decode(-keyTable[9], -keyTable[9], keyTable[6] - 1), count);
            objectHead.put(decode(keyTable[4], keyTable[4] + 1, -keyTable[9]), type);
            objectHead.put(decode(-keyTable[9], -keyTable[12], keyTable[16]), 1);

        } catch (JSONException e) {
            e.printStackTrace();
            return false;
        }

        String requestContent = objectHead.toString();
        if (requestContent == null || requestContent.length() < 1)
            return false;

        // For example, type 1 (MALL_INCOME) gives GET_MALL_INCOME_LIST_REFRESH = 40005. Type 2
        // leaves -1, and the method returns false before any network call.
        int eventId = -1;
        switch (type) {
            case MALL_EXPENDITURE:
                eventId = GET_MALL_EXPENDITURE_LIST_REFRESH;
                break;
            case MALL_INCOME:
                eventId = GET_MALL_INCOME_LIST_REFRESH;
                break;
        }
        if (eventId < 0)
            return false;

        // List requests go to ApiUrls.MESSAGES, not to the MALL endpoint used for the shop pages.
        RequestManager.getInstance(mContext).sendGetWithQuery(ApiUrls.MESSAGES,
                requestContent, eventId, this, tag);

        return true;
    }

    /**
     * Asks for a further page. It sends the same fields as the refresh request, plus the timestamp
     * when one is given and lastReadId in place of the fixed 1. In responseReceived its reply is
     * appended to the stored list instead of replacing it.
     */
    public boolean requestGetMallIncomeExpenditureList(int type, String timeStamp,
                                                       int count, int lastReadId, Object tag) {

        JSONObject objectHead = new JSONObject();
        try {
            objectHead.put(decode(keyTable[12] + 1, -keyTable[12], -keyTable[12] - 1), AccountManager.getUserId());
            objectHead.put(decode(-keyTable[9], -keyTable[9], keyTable[6] - 1), count);
            objectHead.put(decode(keyTable[4], keyTable[4] + 1, -keyTable[9]), type);
            // A null or empty timestamp leaves the field out entirely, so callers without a saved
            // stamp may pass null.
            if (timeStamp != null && timeStamp.length() > 0)
                objectHead.put(decode(keyTable[4], keyTable[4], keyTable[22] + 1), timeStamp);
            objectHead.put(decode(-keyTable[9], -keyTable[12], keyTable[16]), lastReadId);

        } catch (JSONException e) {
            e.printStackTrace();
            return false;
        }

        String requestContent = objectHead.toString();
        if (requestContent == null || requestContent.length() < 1)
            return false;

        int eventId = -1;
        switch (type) {
            case MALL_EXPENDITURE:
                eventId = GET_MALL_EXPENDITURE_LIST;
                break;
            case MALL_INCOME:
                eventId = GET_MALL_INCOME_LIST;
                break;
        }
        if (eventId < 0)
            return false;

        RequestManager.getInstance(mContext).sendGetWithQuery(ApiUrls.MESSAGES,
                requestContent, eventId, this, tag);

        return true;
    }

    /**
     * Empty body, so nothing from this class is persisted when save is called.
     */
    @Override
    public void save() {

    }

    @Override
    public void setHandler(Handler _handler) {
        mHandler = _handler;
    }

    /**
     * A result of 0 means the transport succeeded and the body is parsed; any other value is a
     * transport failure. When the body cannot be parsed, code stays -1 and the request's failed
     * event is posted with the network error text.
     */
    @Override
    public void responseReceived(int result, int requestCode, Object response) {
        // Without a context there are no resource strings and no MainActivity to notify, so the
        // reply is dropped.
        if (mContext == null) {
            return;
        }

        long code = -1;

        ResultBean object = null;

        String errorStringId = mContext.getResources().getString(R.string.network_error_string);

        Object data = null;
        String stamp = null;
        boolean hasMore = false;
        if (result == 0) {
            String res = "";
            // The response is treated as a String. It is decrypted only when non-empty; otherwise
            // an empty string is parsed.
            if (response != null && ((String)response).length() > 0){
                res = AesCipher.decrypt((String)response);
            }
            object = JsonUtils.parseObject(res, ResultBean.class);
            if (object != null){
                code = object.getCode();
                errorStringId = object.getCodemsg();
                data = object.getData();
                stamp = object.getStamp();
                hasMore = object.isNextPage();
            }
        } else if (mHandler != null) {
            String errorString = mContext.getResources().getString(R.string.network_error_string);

            switch (result) {
                case 1:
                    errorString = mContext.getResources().getString(
                            R.string.authorization_error_string);
                    break;
                case 2:
                    errorString = mContext.getResources().getString(
                            R.string.network_error_string);
                    break;
                case 3:
                    errorString = mContext.getResources().getString(
                            R.string.network_connection_error_string);
                    break;
                case 4:
                    errorString = mContext.getResources().getString(
                            R.string.network_error_string);
                    break;
                case 5:
                    errorString = mContext.getResources().getString(
                            R.string.server_error_string);
                    break;
                case 6:
                    errorString = mContext.getResources().getString(
                            R.string.request_timeout_error_string);
                    break;
            }
            Message msg = Message.obtain();
            msg.arg2 = result;
            msg.obj = errorString;
            msg.arg1 = requestCode;
            mHandler.sendMessage(msg);

            return;
        }

        // These two codes are checked before dispatch, but only when the context is a
        // MainActivity. Otherwise they fall through to the switch and post the request's failed
        // event with the server's codemsg.
        if (code == 58){
            if (mContext instanceof MainActivity){
                ((MainActivity) mContext).reLogin();
                return;
            }
        }else if (code == 13){
            if (mContext instanceof MainActivity){
                ((MainActivity) mContext).logout();
                return;
            }
        }

        // A server code of 0 means success for every request. Any other code posts the matching
        // failed event through sendErrorMsg.
        switch (requestCode) {
            case GET_SHOP_MAIN_URL:
                if (code == 0) {
                    // data is held as a plain Object, so it is serialized back to JSON and parsed
                    // into ShopData. The success event is posted even when dataStr or the block is
                    // null.
                    String dataStr = JsonUtils.toJson(data);
                    if (dataStr != null){
                        ShopData shopData = JsonUtils.parseObject(dataStr, ShopData.class);
                        BlockDataShopMain m = ShopDataManager.getInstance(mContext).getBlockDataShopMain();
                        if (m != null){
                            m.mShopData = shopData;
                        }
                    }

                    if (mHandler != null){
                        mHandler.sendEmptyMessage(GET_SHOP_MAIN_URL_SUCCESS);
                    }
                } else {
                    sendErrorMsg(GET_SHOP_MAIN_URL_FAILED, code, errorStringId);
                }
                break;
            case GET_SHOP_SUB_URL:
                if (code == 0) {
                    String dataStr = JsonUtils.toJson(data);
                    if (dataStr != null){
                        ShopData shopData = JsonUtils.parseObject(dataStr, ShopData.class);
                        BlockDataShopSub m = ShopDataManager.getInstance(mContext).getBlockDataShopSub();
                        if (m != null){
                            m.mShopData = shopData;
                        }
                    }

                    if (mHandler != null){
                        mHandler.sendEmptyMessage(GET_SHOP_SUB_URL_SUCCESS);
                    }
                } else {
                    sendErrorMsg(GET_SHOP_SUB_URL_FAILED, code, errorStringId);
                }
                break;
            // The refresh cases call set, which replaces the stored list. The stamp and has-more
            // flag are saved for the next paged request.
            case GET_MALL_EXPENDITURE_LIST_REFRESH:
                if (code == 0) {
                    String dataStr = JsonUtils.toJson(data);
                    if (dataStr != null){
                        List<MallDataDetails> details = JsonUtils.parseArray(dataStr, MallDataDetails.class);
                        BlockDataDetails dD = ShopDataManager.getInstance(mContext).getBlockDataDetails();
                        if (dD != null){
                            dD.mIsGetMallExpenditureListHasMore = hasMore;
                            dD.setMallIncomeExpenditureDatas(MALL_INCOME, details);
                            dD.setMallIncomeExpenditureStamp(MALL_INCOME, stamp);
                        }
                    }

                    if (mHandler != null){
                        mHandler.sendEmptyMessage(GET_MALL_EXPENDITURE_LIST_REFRESH_SUCCESS);
                    }
                } else {
                    sendErrorMsg(GET_MALL_EXPENDITURE_LIST_REFRESH_FAILED, code, errorStringId);
                }
                break;
            // Paged cases call add, which appends to the list the refresh stored, and then
            // overwrite the stamp with the newer one.
            case GET_MALL_EXPENDITURE_LIST:
                if (code == 0) {
                    String dataStr = JsonUtils.toJson(data);
                    if (dataStr != null){
                        List<MallDataDetails> details = JsonUtils.parseArray(dataStr, MallDataDetails.class);
                        BlockDataDetails dD = ShopDataManager.getInstance(mContext).getBlockDataDetails();
                        if (dD != null){
                            dD.mIsGetMallExpenditureListHasMore = hasMore;
                            dD.addMallIncomeExpenditureDatas(MALL_INCOME, details);
                            dD.setMallIncomeExpenditureStamp(MALL_INCOME, stamp);
                        }
                    }

                    if (mHandler != null){
                        mHandler.sendEmptyMessage(GET_MALL_EXPENDITURE_LIST_SUCCESS);
                    }
                } else {
                    sendErrorMsg(GET_MALL_EXPENDITURE_LIST_FAILED, code, errorStringId);
                }
                break;
            // Same flow as the expenditure refresh, but it updates the income has-more flag and
            // posts the income events.
            case GET_MALL_INCOME_LIST_REFRESH:
                if (code == 0) {
                    String dataStr = JsonUtils.toJson(data);
                    if (dataStr != null){
                        List<MallDataDetails> details = JsonUtils.parseArray(dataStr, MallDataDetails.class);
                        BlockDataDetails dD = ShopDataManager.getInstance(mContext).getBlockDataDetails();
                        if (dD != null){
                            dD.mIsGetMallIncomeListHasMore = hasMore;
                            dD.setMallIncomeExpenditureDatas(MALL_EXPENDITURE, details);
                            dD.setMallIncomeExpenditureStamp(MALL_EXPENDITURE, stamp);
                        }
                    }

                    if (mHandler != null){
                        mHandler.sendEmptyMessage(GET_MALL_INCOME_LIST_REFRESH_SUCCESS);
                    }
                } else {
                    sendErrorMsg(GET_MALL_INCOME_LIST_REFRESH_FAILED, code, errorStringId);
                }
                break;
            case GET_MALL_INCOME_LIST:
                if (code == 0) {
                    String dataStr = JsonUtils.toJson(data);
                    if (dataStr != null){
                        List<MallDataDetails> details = JsonUtils.parseArray(dataStr, MallDataDetails.class);
                        BlockDataDetails dD = ShopDataManager.getInstance(mContext).getBlockDataDetails();
                        if (dD != null){
                            dD.mIsGetMallIncomeListHasMore = hasMore;
                            dD.addMallIncomeExpenditureDatas(MALL_EXPENDITURE, details);
                            dD.setMallIncomeExpenditureStamp(MALL_EXPENDITURE, stamp);
                        }
                    }

                    if (mHandler != null){
                        mHandler.sendEmptyMessage(GET_MALL_INCOME_LIST_SUCCESS);
                    }
                } else {
                    sendErrorMsg(GET_MALL_INCOME_LIST_FAILED, code, errorStringId);
                }
                break;
            // Request codes from other event ranges are ignored here.
            default:
                break;
        }
    }

    /**
     * what carries the failed event, arg1 the server code cast to int (for example -1 when parsing
     * failed) and obj the codemsg or the network text. The message is dropped when no Handler is
     * set.
     */
    private void sendErrorMsg(int whatId, long error, String errorStr) {
        if (mHandler != null) {
            Message msg = Message.obtain();
            msg.what = whatId;
            msg.arg1 = (int)error;
            msg.obj = errorStr;
            mHandler.sendMessage(msg);
        }
    }

    /**
     * Cancels every pending request sent with this tag by any of the request methods above.
     */
    public void cancelRequestByTag(Object tag) {
        RequestManager.getInstance(mContext).cancelByTag(tag);
    }

    /**
     * Read by decode as a run of step values, starting at the index its offset argument selects.
     */
    private static final byte[] keyTable = new byte[] {
            110,48,-53,89,(byte)2,-18,13,4,-2,-5,-14,7,-1,-14,7,-1,15,-9,18,-20,(byte)2,-18,20,(byte)2,-1,-1,-13,14
    };
    private static int keySeed = 36;

    // 解码混淆的字符串。
    private static String decode(int start, int length, int offset) {
        // Builds length + 3 bytes. The first byte is 117 - start; each later byte adds keyTable[k]
        // - 1 to the previous one, with k starting at 25 - offset. For example, length 2 gives a
        // 5-byte string.
        byte[] keyValue = keyTable;
        byte[] _keyBuffer = new byte[length + 3];
        int keyIndex = 117 - start;
        int keyValueIndex = 25 - offset;

        if(keyValue == null){
            keyIndex = keyValueIndex + _keyBuffer.length - 1 - 1;
            keyValueIndex ++;
        }

        int i = -1;
        int j = keyIndex;
        int k = keyValueIndex;
        while(true){
            i ++;
            _keyBuffer[i] = (byte)j;
            if(i == _keyBuffer.length - 1){
                break;
            }else{
                j = j + keyValue[k] - 1;
                k ++;
            }
        }
        // The String(byte[], int) constructor uses 0 as the high byte of every char, so each byte
        // becomes one char. intern returns the canonical instance.
        return new String(_keyBuffer, 0).intern();
    }
}
