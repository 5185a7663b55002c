/*
 * Sends the keyword search request and turns its reply into a SearchItem list.
 * requestGetSearchList builds a one-field JSON query and hands it to RequestManager, with this
 * object as the callback and GET_SEARCH_LIST as the event id. When responseReceived gets status 0,
 * the body is AES-decrypted and parsed into a ResultBean. On code 0 the data is stored in
 * SearchDataManager, and then an empty GET_SEARCH_LIST message goes to the handler set through
 * setHandler. If no handler is set when the reply arrives, the notification is dropped, and
 * pending requests can be cancelled with the tag given when they were sent.
 */
package lhzy.com.bluebee.m.search;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import java.util.List;

import lhzy.com.bluebee.m.ResultBean;

import app.ui.AesCipher;
import app.ui.ApiUrls;
import app.ui.BaseSaveable;
import app.ui.JsonUtils;
import app.ui.RequestManager;
import app.ui.SearchItem;

import org.json.JSONException;
import org.json.JSONObject;

public class SearchRequestManager extends BaseSaveable {

    /**
     * Step table for decodeString; the entry at index 8 also provides the seeds for the JSON field
     * name.
     */
    private static final byte[] encodedBytes = {41, -47, -24, -23, -9, 17, -5, -11,
            0, -17};
    private static int key = 181;


    /** baseEvent */
    public static final int BASEEVENT = 40000;

    /** getSearchList */
    public static final int GET_SEARCH_LIST = BASEEVENT + 1;



    /** instance */
    private static SearchRequestManager mInstance = null;

    /**
     * Shared singleton that receives each parsed search list.
     */
    private SearchDataManager mDataManager;
    /**
     * Set through setHandler and used to signal results; may be null.
     */
    private Handler mHandler;
    private Context mContext;


    /**
     * @param context
     *            context
     * @return request manager
     */
    public static SearchRequestManager getInstance(Context context) {
        if (mInstance == null) {
            syncInit(context);
        }

        return mInstance;
    }

    private static synchronized void syncInit(Context context) {
        if (mInstance == null) {
            mInstance = new SearchRequestManager(context);
        }
    }

    /**
     * constructor
     *
     * @param context
     *            context
     */
    private SearchRequestManager(Context context) {
        // The context is kept so RequestManager can be fetched for each send and each cancel.
        mContext = context;
        mDataManager = SearchDataManager.getInstance(context);
    }


    /**
     * 获取搜索列表
     *
     * @param keyword
     *            关键字
     * @param tag
     *            request tag
     * @return whether the request was sent
     */
    public boolean requestGetSearchList(String keyword,Object tag) {
        // Null keywords and keywords shorter than two characters are rejected before any request
        // is built, and false tells the caller nothing was sent.
        if (keyword == null || keyword.length() < 2) {
            return false;
        }

        JSONObject jo = new JSONObject();
        try {
            // One table byte provides all three decode arguments, so editing that entry changes
            // the field name's length, its start in the table and its first character together.
            byte b = encodedBytes[8];
            jo.put(decodeString(b, b, b).intern(), keyword);

        } catch (JSONException e) {
            e.printStackTrace();
            return false;
        }
        String param = jo.toString();
        if (param == null || param.length() < 1) {
            return false;
        }

        RequestManager requestManager = RequestManager.getInstance(mContext);
        // RequestManager is given this object and GET_SEARCH_LIST so the reply can be matched by
        // its what value in responseReceived; the tag is what cancelRequestByTag uses later.
        requestManager.sendGetWithQuery(ApiUrls.SEARCH_LIST_URL, param, GET_SEARCH_LIST, this,tag);
        return true;
    }

    @Override
    public void save() {

    }

    @Override
    public void setHandler(Handler handler) {
        // The handler is replaced, not added to, so only the most recently set handler receives
        // result messages.
        mHandler = handler;
    }

    @Override
    public void responseReceived(int status, int what, Object arg) {

        // code starts at -1, so if no bean is parsed nothing is stored or signalled.
        long code = -1;
        Object o = null;


        // A nonzero status is ignored here: nothing is stored and no message is sent.
        if (status == 0) { // 请求成功
            String encryptArg = (String) arg;
            // A null body leaves an empty string for the JSON parser.
            String jsonStr = "";
            if (encryptArg != null) {
                jsonStr = AesCipher.decrypt(encryptArg);
            }

            ResultBean bean = JsonUtils.parseObject(jsonStr, ResultBean.class);
            if (bean != null) {
                code = bean.getCode();
                bean.getCodemsg();
                o = bean.getData();
                bean.getStamp();
            }
            switch (what) {
            case GET_SEARCH_LIST:
                if (code == 0) {
                    // The data field is serialised again so that it can be parsed as a typed
                    // SearchItem list.
                    String json = JsonUtils.toJson(o);
                    // If serialising gives null, the previously stored list is kept, but the
                    // handler is still notified.
                    if (json != null) {
                        List<SearchItem> array = JsonUtils.parseArray(json,
                                                                              SearchItem.class);
                        mDataManager.setJobSearchDataList(array);
                    }
                    if (mHandler != null) {
                        // The message carries no data; the receiver reads the list back from
                        // SearchDataManager.
                        mHandler.sendEmptyMessage(GET_SEARCH_LIST);
                    }
                }

                break;

            default:
                break;
            }
        }
    }

    private void sendErrorMsg(int what, long code, String msg) {
        if (mHandler != null) {
            // Message.obtain takes a message from the shared pool; the long code is cast to int
            // for arg1, so only its low 32 bits are kept.
            Message m = Message.obtain();
            m.what = what;
            m.arg1 = (int) code;
            m.obj = msg;
            mHandler.sendMessage(m);
        }
    }

    public void cancelRequestByTag(Object tag) {
        RequestManager requestManager = RequestManager.getInstance(mContext);
        requestManager.cancelByTag(tag);
    }


    /**
     * Builds 7 - 4 * lengthSeed bytes: the first is 3 * valueSeed + 107, and each next one is the
     * previous plus the table byte at the next index plus three, reading the table from index 4 -
     * 2 * indexSeed. As with String(byte[], 0), each byte's low 8 bits become one char.
     */
    private static String decodeString(int lengthSeed, int valueSeed, int indexSeed) {
        byte[] b = encodedBytes;
        int curIndex = 4 - indexSeed * 2;
        int value = valueSeed * 3 + 107;
        int length = 7 - lengthSeed * 4;
        int index = 0;
        byte[] outArray = new byte[length];
        int maxIndex = length - 1;
        if (b == null) {
            int startIndex = curIndex;
            curIndex++;
            value = startIndex + maxIndex + 3;
        }
        while (true) {
            outArray[index] = (byte) value;
            if (index++ == maxIndex) {
                return new String(outArray, 0);
            }
            byte step = b[curIndex];
            curIndex++;
            value = value + step + 3;
        }
    }


}
