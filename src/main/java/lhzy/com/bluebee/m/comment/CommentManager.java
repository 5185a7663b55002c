/*
 * Builds and sends the comment-list and report requests for a job or a company, then turns each
 * network reply into Handler messages and list updates. Each request method packs its parameters
 * as JSON, with key names produced at run time by decodeString. It hands them to RequestManager
 * with this object as the callback and a request code such as GET_COMMENT_LIST. responseReceived
 * gets that code back, decrypts and parses the reply, stores the comments in CommentDataManager
 * and the paging flag in mIsCommentListHasMore, and posts the outcome to the Handler last given to
 * setHandler. Without a Handler, results are still stored but no message is sent.
 */
package lhzy.com.bluebee.m.comment;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import java.util.List;

import lhzy.com.bluebee.R;
import lhzy.com.bluebee.m.ResultBean;
import lhzy.com.bluebee.main.MainActivity;

import app.ui.AesCipher;
import app.ui.AppStorage;
import app.ui.BaseSaveable;
import app.ui.EventKeys;
import app.ui.JsonUtils;
import app.ui.RequestManager;

import org.json.JSONException;
import org.json.JSONObject;

public class CommentManager extends BaseSaveable {
    /**
     * 对CommentManager来说，所有Event均为 BASEEVENT + number
     */
    public static final int BASEEVENT = 40000;
    /**
     * Request codes 40001 to 40003 are passed to RequestManager and come back as requestSerial in
     * responseReceived, which uses them to pick the branch.
     */
    public static final int GET_COMMENT_LIST_REFRESH = BASEEVENT + 1;//获取评论列表
    public static final int GET_COMMENT_LIST = BASEEVENT + 2;//获取评论列表
    public static final int RESPONSE_EVENT_RECEIVED_ACCUSATION = BASEEVENT + 3;//返回已接收到检举

    /**
     * Result codes sit in separate hundreds above BASEEVENT so a Handler can tell them from
     * request codes: a refresh gives 40101 or 40102, a load-more 40201 or 40202, and a report
     * 40301 or 40302.
     */
    public static final int GET_COMMENT_LIST_REFRESH_SUCCESS = BASEEVENT + 0x65;
    public static final int GET_COMMENT_LIST_REFRESH_FAILED = BASEEVENT + 0x66;
    public static final int GET_COMMENT_LIST_SUCCESS = BASEEVENT + 0xc9;
    public static final int GET_COMMENT_LIST_FAILED = BASEEVENT + 0xca;

    public static final int RESPONSE_EVENT_RECEIVED_ACCUSATION_SUCCESS = BASEEVENT + 0x12d;
    public static final int RESPONSE_EVENT_RECEIVED_ACCUSATION_FAILED = BASEEVENT + 0x12e;


    /**
     * Source bytes for decodeString; each call reads a run of them chosen by its key arguments.
     */
    private static final byte[] encryptedStrings = {88, 95, 37, 56, 1, -12, 18, -13, 11, -5, -2, 13, -4, 3, 0, 15, -5, -1, 9, 1, 21,
            -10, -1, -3, 15, 15, -9, 3, -1, 0, 34, -35, 11, 13, 1, 2, 2, 2, 2, 2, 31, -81, 16, -7, 12, 20, -17, -10, -2,
            18, -12, 1, 48, -39, -1, 51, -32, 2, -16, 4, 20, -17, 13, -4, 3, 80, -11, 15, 17, -4, 4, 17, -4, 4, -12, 12,
            -15, 23, -27, -17, 21, 41, 28, -8, 2, -10, 4, -1, 17, -11, -9};
    /**
     * Evaluates to 40; the request methods combine it into decodeString arguments.
     */
    private static int decodeKey  = 108-68;

    /**
     * Created once by getInstance; the Context passed on that first call is the one kept, and
     * later calls ignore their argument.
     */
    private static CommentManager mInstance;

    public static final int COMMENT_LIST_JOB = 1;
    public static final int COMMENT_LIST_COMPANY = 2;

    public static final int ACCUSATION_TYPE_1 = 1;//违法信息
    public static final int ACCUSATION_TYPE_2 = 2;//不良信息
    public static final int ACCUSATION_TYPE_3 = 3;//欺诈信息
    public static final int ACCUSATION_TYPE_4 = 4;//其它问题

    /**
     * Used for string resources, for RequestManager lookups, and in responseReceived to reach
     * MainActivity when the kept Context is one.
     */
    private Context mContext;
    /**
     * Volley请求管理类
     */
    private RequestManager mVolleyHttpManager;
    /**
     * 是否有下一页旧的数据
     */
    public boolean mIsCommentListHasMore = false;

    /**
     * Receives parsed comment pages: the list is replaced on refresh and appended to on load-more.
     */
    protected CommentDataManager mDataManager;
    /**
     * Set through setHandler; every result and error Message goes here, and each send is skipped
     * while it is null.
     */
    protected Handler mHandler;

    public static synchronized CommentManager getInstance(Context cxt) {
        if (mInstance == null) {
            mInstance = new CommentManager(cxt);
        }
        return mInstance;
    }

    private CommentManager(Context cxt) {
        mContext = cxt;
        mVolleyHttpManager = RequestManager.getInstance(cxt);
        mDataManager = CommentDataManager.getInstance(cxt);
    }

    /**
     * 发送检举这请求。
     */
    public void sendRequestForAccusation(long id , int type[] , String desc , String contacts) {
        // Sends a report about the item with this id as a GET query built from four key/value
        // pairs: the id, the selected ACCUSATION_TYPE values as an array, the description and the
        // contacts. The reply returns as RESPONSE_EVENT_RECEIVED_ACCUSATION, and the tag passed is
        // null.
        mVolleyHttpManager.sendGetWithQuery(
                EventKeys.accusationUrl,
                JsonUtils.toJsonFromPairs(new Object[]{
                        decodeString(decodeKey|0x6, encryptedStrings[6], -encryptedStrings[56]), id,
                        decodeString(54, encryptedStrings[45], encryptedStrings[45] + 5), type,
                        decodeString(decodeKey, encryptedStrings[17], encryptedStrings[17]&0x18), desc,
                        decodeString(encryptedStrings[52] + 1, encryptedStrings[18], encryptedStrings[18]|0x14), contacts
                }), RESPONSE_EVENT_RECEIVED_ACCUSATION , this , null);
        // Writes the report URL to the debug log, wrapped in two decoded strings.
        AppStorage.logDebug(decodeString(encryptedStrings[14], encryptedStrings[14]|0x1d, encryptedStrings[14]) + EventKeys.accusationUrl + decodeString(-encryptedStrings[83], -encryptedStrings[83]|0x41, -encryptedStrings[78]));
    }

    /**
     * 数据刷新
     */
    public boolean requestGetCommentListRefresh(int type, long id, int page, Object tag) {
        // Builds the first-page query from the page number, then the id under a key that depends
        // on whether type is COMMENT_LIST_JOB or COMMENT_LIST_COMPANY, then a fixed value of 1.
        // Any other type returns false before anything is sent.
        JSONObject jsonObj = new JSONObject();
        try {
            jsonObj.put(decodeString(encryptedStrings[55] + 1, 66, -encryptedStrings[78]), page);
            switch (type) {
                case COMMENT_LIST_JOB:
                    jsonObj.put(decodeString(decodeKey|0x6, encryptedStrings[6], -encryptedStrings[56]), id);
                    break;
                case COMMENT_LIST_COMPANY:
                    jsonObj.put(decodeString(-encryptedStrings[53], encryptedStrings[65], encryptedStrings[82]), id);
                    break;
                default:
                    return false;
            }
            // This is the same key that requestGetCommentList fills with pagesize, since both
            // calls pass identical arguments to decodeString; a refresh always sends 1 here.
            jsonObj.put(decodeString(encryptedStrings[55] + 1, (encryptedStrings[55] + 1) | 0xb, encryptedStrings[40]), 1);
        } catch (JSONException e) {
            e.printStackTrace();
            return false;
        }
        String params = jsonObj.toString();
        if (params == null || params.length() < 1) {
            return false;
        }
        // The reply comes back as GET_COMMENT_LIST_REFRESH, which makes responseReceived replace
        // the stored list instead of appending. A true result means only that the request was
        // handed over.
        switch (type) {
            case COMMENT_LIST_JOB:
                RequestManager.getInstance(mContext).sendGetWithQuery(EventKeys.jobCommentListUrl, params, GET_COMMENT_LIST_REFRESH, this, tag);
                break;
            case COMMENT_LIST_COMPANY:
                RequestManager.getInstance(mContext).sendGetWithQuery(EventKeys.companyCommentListUrl, params, GET_COMMENT_LIST_REFRESH, this, tag);
                break;
            default:
                return false;
        }
        return true;
    }


    /**
     * 获取更多评论列表
     */
    public boolean requestGetCommentList(int type, long id, String keyword, int page, int pagesize, Object tag) {
        // Uses the same query layout as the refresh, except that a non-empty keyword is added and
        // the caller's pagesize replaces the fixed 1. A null or empty keyword leaves that key out
        // entirely.
        JSONObject jsonObj = new JSONObject();
        try {
            jsonObj.put(decodeString(encryptedStrings[55] + 1, 66, -encryptedStrings[78]), page);
            switch (type) {
                case COMMENT_LIST_JOB:
                    jsonObj.put(decodeString(decodeKey|0x6, encryptedStrings[6], -encryptedStrings[56]), id);
                    break;
                case COMMENT_LIST_COMPANY:
                    jsonObj.put(decodeString(-encryptedStrings[53], encryptedStrings[65], encryptedStrings[82]), id);
                    break;
                default:
                    return false;
            }
            if(keyword != null && keyword.length()>0) {
                jsonObj.put(decodeString(encryptedStrings[3]-1, encryptedStrings[15]-1, (encryptedStrings[15]-1)|0x10), keyword);
            }
            jsonObj.put(decodeString(encryptedStrings[55] + 1, (encryptedStrings[55] + 1) | 0xb, encryptedStrings[40]), pagesize);
        } catch (JSONException e) {
            e.printStackTrace();
            return false;
        }
        String params = jsonObj.toString();
        if (params == null || params.length() < 1) {
            return false;
        }
        // The caller's tag lets cancelRequestByTag target this request; the GET_COMMENT_LIST code
        // makes the reply append to the stored list.
        switch (type) {
            case COMMENT_LIST_JOB:
                RequestManager.getInstance(mContext).sendGetWithQuery(EventKeys.jobCommentListUrl, params, GET_COMMENT_LIST, this, tag);
                break;
            case COMMENT_LIST_COMPANY:
                RequestManager.getInstance(mContext).sendGetWithQuery(EventKeys.companyCommentListUrl, params, GET_COMMENT_LIST, this, tag);
                break;
            default:
                return false;
        }
        return true;
    }

    @Override
    public void save() {

    }

    @Override
    public void setHandler(Handler handler) {
        mHandler = handler;
    }

    @Override
    public void responseReceived(int state, int requestSerial, Object result) {
        // Decodes a reply and dispatches it. State 0 means the transport succeeded: the body is
        // AES-decrypted and parsed into a ResultBean, whose code, message, data, stamp and
        // next-page flag replace the defaults below. Any other state with a Handler set becomes an
        // error Message and returns at once.
        ResultBean resultBean = null;
        // These defaults stay when parsing fails: code -1 sends every request to its failure
        // branch with the generic network error text.
        long code = -1;
        String msg = mContext.getResources().getString(R.string.network_error_string);
        Object obj = null;
        String stamp = null;
        boolean hasnext = false;
        if (state == 0) {
            String resultContent = (String) result;
            // A null or empty body skips AesCipher and is parsed as an empty string.
            if (resultContent != null && resultContent.length() > 0) {
                resultContent = AesCipher.decrypt(resultContent);
            } else {
                resultContent = "";
            }
            resultBean = JsonUtils.parseObject(resultContent, ResultBean.class);
            if (resultBean != null) {
                code = resultBean.getCode();
                msg = resultBean.getCodemsg();
                obj = resultBean.getData();
                stamp = resultBean.getStamp();
                hasnext = resultBean.isNextPage();
            }
        } else if (mHandler != null) {
            String error_code = mContext.getResources().getString(R.string.network_error_string);
            switch (state) {
                case 1:
                    error_code = mContext.getResources().getString(R.string.authorization_error_string);
                    break;
                case 2:
                    error_code = mContext.getResources().getString(R.string.network_error_string);
                    break;
                case 3:
                    error_code = mContext.getResources().getString(R.string.network_connection_error_string);
                    break;
                case 4:
                    error_code = mContext.getResources().getString(R.string.network_error_string);
                    break;
                case 5:
                    error_code = mContext.getResources().getString(R.string.server_error_string);
                    break;
                case 6:
                    error_code = mContext.getResources().getString(R.string.request_timeout_error_string);
                    break;
                default:
                    break;
            }
            Message message = Message.obtain();
            message.arg2 = state;
            message.obj = error_code;
            message.arg1 = requestSerial;
            mHandler.sendMessage(message);
            return;
        }

        // Two codes are handled before the request switch. Code 58 calls onTokenInvalid and code
        // 13 calls onLoginRequired on MainActivity, and in both cases the request's own Handler
        // message is skipped. When the kept Context is not a MainActivity, the reply goes on to
        // the switch and lands in that request's failure branch.
        if (code == 58) {
            if (mContext instanceof MainActivity) {
                ((MainActivity) mContext).onTokenInvalid();
                return;
            }
        } else if (code == 13) {
            if (mContext instanceof MainActivity) {
                ((MainActivity) mContext).onLoginRequired();
                return;
            }
        }

        // Code 0 is success for every request; any other code goes through sendErrorMsg with the
        // server's message.
        switch (requestSerial) {
            case GET_COMMENT_LIST_REFRESH:                              //首次加载数据，获取评论列表
                if (code == 0) {
                    String listjson = JsonUtils.toJson(obj);
                    if (listjson != null) {
                        List<CommentData> newDataList = JsonUtils.parseArray(listjson, CommentData.class);
                        // A refresh replaces the whole list and its stamp, and the next-page flag
                        // comes straight from the reply.
                        mIsCommentListHasMore = hasnext;
                        mDataManager.setCommentDataList(newDataList);
                        mDataManager.setCommentDataListStamp(stamp);
                    }
                    // Success is posted even when the data can't be turned into JSON; the stored
                    // list is then left as it was.
                    if (mHandler != null)
                        mHandler.sendEmptyMessage(GET_COMMENT_LIST_REFRESH_SUCCESS);

                } else {//接口提示错误
                    sendErrorMsg(GET_COMMENT_LIST_REFRESH_FAILED, code, msg);
                }
                break;
            case GET_COMMENT_LIST:
                if (code == 0) {
                    String listjson = JsonUtils.toJson(obj);
                    if (listjson != null) {
                        List<CommentData> moreDataList = JsonUtils.parseArray(listjson, CommentData.class);
                        // An empty or null page ends paging: the flag is forced to false and
                        // success is still posted, while the stored list and stamp stay unchanged.
                        if (moreDataList == null || moreDataList.size() < 1) {
                            mIsCommentListHasMore = false;
                            if (mHandler != null)
                                mHandler.sendEmptyMessage(GET_COMMENT_LIST_SUCCESS);
                            break;
                        }
                        // A non-empty page is appended, and its stamp replaces the old one.
                        mIsCommentListHasMore = hasnext;
                        mDataManager.addCommentDataList(moreDataList);
                        mDataManager.setCommentDataListStamp(stamp);
                    }
                    if (mHandler != null)
                        mHandler.sendEmptyMessage(GET_COMMENT_LIST_SUCCESS);
                } else {
                    sendErrorMsg(GET_COMMENT_LIST_FAILED, code, msg);
                }
                break;

            case RESPONSE_EVENT_RECEIVED_ACCUSATION:
                // Both outcomes of a report go through sendErrorMsg, so a success message also
                // carries the code 0 in arg1 and the server text in obj.
                if(code == 0) sendErrorMsg(RESPONSE_EVENT_RECEIVED_ACCUSATION_SUCCESS, code, msg);
                else sendErrorMsg(RESPONSE_EVENT_RECEIVED_ACCUSATION_FAILED, code, msg);
                break;
            default:
                break;
        }

    }

    /**
     * Posts what=msgType, arg1=code cast to int and obj=msg; does nothing while no Handler is set.
     */
    private void sendErrorMsg(int msgType, long code, String msg) {
        if (mHandler != null) {
            Message message = Message.obtain();
            message.what = msgType;
            message.arg1 = (int) code;
            message.obj = msg;
            mHandler.sendMessage(message);
        }
    }

    /**
     * Passes the tag to RequestManager.cancelByTag; the list requests carry the caller's tag,
     * while reports are sent with a null one.
     */
    public void cancelRequestByTag(Object tag) {
        RequestManager.getInstance(mContext).cancelByTag(tag);
    }

    // 解码内置的字符串
    private static String decodeString(int keyes, int keya, int keyi) {
        // Produces 35 - keyi bytes. The first is keyes + 60; each later byte is the previous one
        // minus source byte keya + 5, then keya + 6 and so on, plus 2. For example, keyes 10 and
        // keyi 33 give two bytes: 70, then 72 minus bs[keya + 5].
        int ke =keyes+0x3c;
        int ka =keya+0x4;
        int i = 0;
        byte[] bs= encryptedStrings;
        // keyi must be below 35 for a non-empty result, and keya + 5 plus the output length must
        // stay inside encryptedStrings.
        byte[] decryptedBytes = new byte[35-keyi];
        int decryptedLen = decryptedBytes.length;
        if (bs == null) {
            ke = ka - ke + 2;
        }
        while (true) {
            ka++;
            decryptedBytes[i] = (byte)ke;
            if (i == decryptedLen - 1) break;
            i++;
            ke = ke - bs[ka] + 2;
        }
        // The String(byte[], int) constructor with high byte 0 maps each byte to a char from 0 to
        // 255. Interning makes repeated calls with the same keys share one instance.
        return new String(decryptedBytes, 0).intern();
    }
}
