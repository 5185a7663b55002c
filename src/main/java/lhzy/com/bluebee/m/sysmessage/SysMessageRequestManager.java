/*
 * Sends paged message-list and delete requests for three message categories (system, user and
 * information) and turns the server's replies into Handler messages. Each request method builds a
 * JSON query, hands it to the shared RequestManager with one of the request event ids and this
 * object as callback, and returns whether it was queued. The reply comes back through
 * responseReceived, which decrypts and parses it, diverts some result codes to MainActivity, then
 * switches on the event id. Refresh replies replace the stored list in SysMessageDataManager, and
 * paging replies append to it. The has-more flags and the Handler set through setHandler are the
 * state shared between sending, receiving and the UI.
 */
package lhzy.com.bluebee.m.sysmessage;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import java.util.List;

import lhzy.com.bluebee.R;
import lhzy.com.bluebee.m.ResultBean;
import lhzy.com.bluebee.m.account.AccountManager;
import lhzy.com.bluebee.main.MainActivity;

import app.ui.AesCipher;
import app.ui.BaseSaveable;
import app.ui.EventKeys;
import app.ui.JsonUtils;
import app.ui.RequestManager;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

//系统消息请求接口类
public class SysMessageRequestManager extends BaseSaveable{
    /**
     * Request event ids use offsets 1 to 7 from this base. The reply for request offset k is
     * posted as offset 100k+1 on success and 100k+2 on failure; for example GET_SYS_MESSAGE
     * (offset 2) pairs with 201 and 202.
     */
    public final static int BASEEVENT = 0x9C40;
    public final static int GET_SYS_MESSAGE_REFRESH = BASEEVENT + 1;
    public final static int GET_SYS_MESSAGE = BASEEVENT + 2;
    public final static int DELETE_SYS_MESSAGE = BASEEVENT + 3;
    public final static int GET_INFORMATION_MESSAGE_REFRESH = BASEEVENT + 4;
    public final static int GET_INFORMATION_MESSAGE = BASEEVENT + 5;
    public final static int GET_USER_MESSAGE_REFRESH = BASEEVENT + 6;
    public final static int GET_USER_MESSAGE = BASEEVENT + 7;

    /**
     * Result ids are the values placed in Message.what by sendEmptyMessage or sendErrorMsg, so
     * Handlers must switch on these constants and not on the request ids.
     */
    public final static int GET_SYS_MESSAGE_REFRESH_SUCCESS = BASEEVENT + 101;
    public final static int GET_SYS_MESSAGE_REFRESH_FAILED = BASEEVENT + 102;

    public final static int GET_SYS_MESSAGE_SUCCESS = BASEEVENT + 201;
    public final static int GET_SYS_MESSAGE_FAILED = BASEEVENT + 202;

    public final static int DELETE_SYS_MESSAGE_SUCCESS = BASEEVENT + 301;
    public final static int DELETE_SYS_MESSAGE_FAILED = BASEEVENT + 302;

    public final static int GET_INFORMATION_MESSAGE_REFRESH_SUCCESS = BASEEVENT + 401;
    public final static int GET_INFORMATION_MESSAGE_REFRESH_FAILED = BASEEVENT + 402;

    public final static int GET_INFORMATION_MESSAGE_SUCCESS = BASEEVENT + 501;
    public final static int GET_INFORMATION_MESSAGE_FAILED = BASEEVENT + 502;

    public final static int GET_USER_MESSAGE_REFRESH_SUCCESS = BASEEVENT + 601;
    public final static int GET_USER_MESSAGE_REFRESH_FAILED = BASEEVENT + 602;

    public final static int GET_USER_MESSAGE_SUCCESS = BASEEVENT + 701;
    public final static int GET_USER_MESSAGE_FAILED = BASEEVENT + 702;

    //--Is More Data-----------
    public boolean mIsSysMessageDataListHasMore = false;
    /**
     * Read by the UI to decide whether to ask for another page. A refresh or page reply copies the
     * server's nextPage into these flags, and an empty page clears them.
     */
    public boolean mIsInformationMessageDataListHasMore = false;
    public boolean mIsUserMessageDataListHasMore = false;
    //--------------------------

    private static SysMessageRequestManager mInstance;
    /**
     * Used for string resources, for the RequestManager lookup, and for the MainActivity redirects
     * on session result codes; it is the context passed to the first getInstance call.
     */
    private Context mContext;
    /**
     * May be null, and every send checks for that; when it is null, replies are still stored but
     * nobody is notified.
     */
    private Handler mHandler;
    /**
     * Stores the parsed lists and their stamps; responseReceived writes to it only on result code
     * 0.
     */
    private SysMessageDataManager mDataManager;

    /**
     * Private so that instances come only from getInstance; the data manager is looked up with the
     * same context.
     */
    private SysMessageRequestManager(Context context) {
        mContext = context;
        mDataManager = SysMessageDataManager.getInstance(mContext);
    }

    /**
     * Lazy singleton: the unsynchronized null check skips locking once the instance exists, and
     * syncInit repeats the check under the class lock so two racing first calls still create a
     * single instance.
     */
    public static SysMessageRequestManager getInstance(Context ctx) {
        if(mInstance == null) {
            syncInit(ctx);
        }
        return mInstance;
    }

    /**
     * The second null check is the one that matters: a thread that waited on the lock finds the
     * instance already built and keeps it, ignoring its own context.
     */
    private static synchronized void syncInit(Context ctx) {
        if(mInstance == null) {
            mInstance = new SysMessageRequestManager(ctx);
        }
    }
    //**************** RequestSend Section ***************************************************/
    public boolean requestGetSysMessageRefreshList(int currentPageNumber, Object tag) {
        // Query for the first system-message page: user id, the page number and a fixed value of 1
        // under the key that requestGetSysMessageList fills with pageSize.
        JSONObject jsonWhole = new JSONObject();
        try {
            // Field names come from decryptString, so every request that uses the same argument
            // triple sends the same key; change the triple in all methods together.
            jsonWhole.put(decryptString(encodedBytes[22], encodedBytes[22] >>> 2, encodedBytes[15]), AccountManager.getUserId());
            jsonWhole.put(decryptString(encodedBytes[7], encodedBytes[15], -(encodedBytes[12])), currentPageNumber);
            jsonWhole.put(decryptString(0x2f & keySeed, (0x2f & keySeed) - 5, -(encodedBytes[12])), 1);
        } catch (JSONException e) {
            e.printStackTrace();
            return false;
        }

        // The query is passed as a string and its length is checked before the request is queued;
        // the boolean return tells the caller whether anything was sent.
        String query = jsonWhole.toString();

        if(query == null || query.length() < 1) {
            return false;
        }

        // The request id GET_SYS_MESSAGE_REFRESH is echoed back as eventId in responseReceived,
        // which is what routes the reply to the replace-list branch.
        RequestManager.getInstance(mContext).sendGetWithQuery(EventKeys.endpointString072, query, GET_SYS_MESSAGE_REFRESH, this, tag);
        return true;
    }

    /**
     * Paging variant of the system list: same endpoint and user id as the refresh, plus an
     * optional keyword and a caller-supplied page size, and its reply is appended instead of
     * replacing the list.
     */
    public boolean requestGetSysMessageList(String requestKeyword, int currentPageNumber, int pageSize, Object tag) {
        JSONObject jsonWhole = new JSONObject();
        try {
            jsonWhole.put(decryptString(encodedBytes[22], encodedBytes[22] >>> 2, encodedBytes[15]), AccountManager.getUserId());
            jsonWhole.put(decryptString(encodedBytes[7], encodedBytes[15], -(encodedBytes[12])), currentPageNumber);
            // A null or empty keyword leaves the key out of the query entirely rather than sending
            // an empty value.
            if(requestKeyword != null && requestKeyword.length() > 0) {
                jsonWhole.put(decryptString(-(encodedBytes[12]), -(encodedBytes[9]), -(encodedBytes[6])), requestKeyword);
            }
            jsonWhole.put(decryptString(0x2f & keySeed, (0x2f & keySeed) - 5, -(encodedBytes[12])), pageSize);
        } catch (JSONException e) {
            e.printStackTrace();
            return false;
        }

        String query = jsonWhole.toString();

        if(query == null || query.length() < 1) {
            return false;
        }

        // Same endpoint as the refresh; only the event id GET_SYS_MESSAGE differs, and it selects
        // the append branch on reply.
        RequestManager.getInstance(mContext).sendGetWithQuery(EventKeys.endpointString072, query, GET_SYS_MESSAGE, this, tag);
        return true;
    }

    /**
     * User-message counterpart of requestGetSysMessageRefreshList, with the same fields and the
     * same fixed 1, but sent to a different endpoint.
     */
    public boolean requestGetUserMessageRefreshList(int currentPageNumber, Object tag) {
        JSONObject jsonWhole = new JSONObject();
        try {
            jsonWhole.put(decryptString(encodedBytes[22], encodedBytes[22] >>> 2, encodedBytes[15]), AccountManager.getUserId());
            jsonWhole.put(decryptString(encodedBytes[7], encodedBytes[15], -(encodedBytes[12])), currentPageNumber);
            jsonWhole.put(decryptString(0x2f & keySeed, (0x2f & keySeed) - 5, -(encodedBytes[12])), 1);
        } catch (JSONException e) {
            e.printStackTrace();
            return false;
        }

        String query = jsonWhole.toString();

        if(query == null || query.length() < 1) {
            return false;
        }

        // GET_USER_MESSAGE_REFRESH makes the reply replace the stored user list.
        RequestManager.getInstance(mContext).sendGetWithQuery(EventKeys.endpointString071, query, GET_USER_MESSAGE_REFRESH, this, tag);
        return true;
    }

    /**
     * Paging request for user messages, built the same way as requestGetSysMessageList.
     */
    public boolean requestGetUserMessageList(String requestKeyword, int currentPageNumber, int pageSize, Object tag) {
        JSONObject jsonWhole = new JSONObject();
        try {
            jsonWhole.put(decryptString(encodedBytes[22], encodedBytes[22] >>> 2, encodedBytes[15]), AccountManager.getUserId());
            jsonWhole.put(decryptString(encodedBytes[7], encodedBytes[15], -(encodedBytes[12])), currentPageNumber);
            if(requestKeyword != null && requestKeyword.length() > 0) {
                jsonWhole.put(decryptString(-(encodedBytes[12]), -(encodedBytes[9]), -(encodedBytes[6])), requestKeyword);
            }
            jsonWhole.put(decryptString(0x2f & keySeed, (0x2f & keySeed) - 5, -(encodedBytes[12])), pageSize);
        } catch (JSONException e) {
            e.printStackTrace();
            return false;
        }

        String query = jsonWhole.toString();

        if(query == null || query.length() < 1) {
            return false;
        }

        // GET_USER_MESSAGE makes the reply append to the stored user list.
        RequestManager.getInstance(mContext).sendGetWithQuery(EventKeys.endpointString071, query, GET_USER_MESSAGE, this, tag);
        return true;
    }

    /**
     * Deletes messages by id for the current user; the reply only reports success or failure and
     * does not change any stored list.
     */
    public boolean requestDeleteSysMessage(List<Long> messageIdList, Object tag) {
        // A null or empty id list returns false without contacting the server, so the caller never
        // gets a reply event for it.
        if(messageIdList == null || messageIdList.size() < 1) {
            return false;
        }
        JSONObject jsonWhole = new JSONObject();
        try {
            jsonWhole.put(decryptString(encodedBytes[22], encodedBytes[22] >>> 2, encodedBytes[15]), AccountManager.getUserId());
            JSONArray arrayValue = new JSONArray();
            // Ids are written at consecutive indexes in list order; duplicates are sent as given.
            for(int i = 0; i < messageIdList.size(); i++) {
                arrayValue.put(i, messageIdList.get(i));
            }
            // The array goes in as a JSON array value under its own key, next to the user id.
            jsonWhole.put(decryptString(encodedBytes[15], -(encodedBytes[6]), encodedBytes[20]), arrayValue);
        } catch (JSONException e) {
            e.printStackTrace();
            return false;
        }

        String query = jsonWhole.toString();

        if(query == null || query.length() < 1) {
            return false;
        }

        // DELETE_SYS_MESSAGE selects the delete branch, which posts DELETE_SYS_MESSAGE_SUCCESS or
        // DELETE_SYS_MESSAGE_FAILED.
        RequestManager.getInstance(mContext).sendGetWithQuery(EventKeys.endpointString073, query, DELETE_SYS_MESSAGE, this, tag);
        return true;
    }

    /**
     * Information-message refresh; unlike the system and user requests, it carries no user id,
     * only the page number and the fixed 1.
     */
    public boolean requestGetInformationMessageRefreshList(int currentPageNumber, Object tag) {
        JSONObject jsonWhole = new JSONObject();
        try {
            // Because the user-id entry is absent, this query does not depend on AccountManager.
            jsonWhole.put(decryptString(encodedBytes[7], encodedBytes[15], -(encodedBytes[12])), currentPageNumber);
            jsonWhole.put(decryptString(0x2f & keySeed, (0x2f & keySeed) - 5, -(encodedBytes[12])), 1);
        } catch (JSONException e) {
            e.printStackTrace();
            return false;
        }

        String query = jsonWhole.toString();

        if(query == null || query.length() < 1) {
            return false;
        }

        // GET_INFORMATION_MESSAGE_REFRESH makes the reply replace the stored information list.
        RequestManager.getInstance(mContext).sendGetWithQuery(EventKeys.endpointString074, query, GET_INFORMATION_MESSAGE_REFRESH, this, tag);
        return true;
    }

    /**
     * Paging request for information messages: page number, optional keyword and page size, with
     * no user id.
     */
    public boolean requestGetInformationMessageList(String requestKeyword, int currentPageNumber, int pageSize, Object tag) {
        JSONObject jsonWhole = new JSONObject();
        try {
            jsonWhole.put(decryptString(encodedBytes[7], encodedBytes[15], -(encodedBytes[12])), currentPageNumber);
            if(requestKeyword != null && requestKeyword.length() > 0) {
                jsonWhole.put(decryptString(-(encodedBytes[12]), -(encodedBytes[9]), -(encodedBytes[6])), requestKeyword);
            }
            jsonWhole.put(decryptString(0x2f & keySeed, (0x2f & keySeed) - 5, -(encodedBytes[12])), pageSize);
        } catch (JSONException e) {
            e.printStackTrace();
            return false;
        }

        String query = jsonWhole.toString();

        if(query == null || query.length() < 1) {
            return false;
        }

        // GET_INFORMATION_MESSAGE makes the reply append to the information list.
        RequestManager.getInstance(mContext).sendGetWithQuery(EventKeys.endpointString074, query, GET_INFORMATION_MESSAGE, this, tag);
        return true;
    }

    //**************** RequestSend Section End *********************************************/

    @Override
    public void save() {
        // Not used here
    }

    /**
     * Set this before sending requests: replies that arrive while the handler is null are stored
     * but raise no event.
     */
    @Override
    public void setHandler(Handler handler) {
        mHandler = handler;
    }


    //**************** Response received Section *******************************************/
    @Override
    public void responseReceived(int nError, int eventId, Object data) {
        // Default text for failure messages, replaced by the server's codemsg once a ResultBean
        // parses.
        String bodyMessageContentString = mContext.getResources().getString(R.string.network_error_string);
        Object messageResultObject = null;
        String messageResultStamp = null;
        // Starts at -1 so that an unparseable body counts as a failure: a null ResultBean keeps
        // -1, which is not 0, so each branch posts its FAILED id with the network-error text.
        long resultCode = -1;
        boolean nextPage = false;

        // nError 0 means the transport succeeded and data holds the encrypted body; any other
        // value goes to the error branch and returns early.
        if(nError == 0) {
            String sResult = (String)data;

            if(sResult != null && sResult.length() > 0) {
                // Only a non-empty body is decrypted; a null or empty one becomes "", which then
                // fails to parse and leaves resultCode at -1.
                sResult = AesCipher.decrypt(sResult);
            } else {
                sResult = "";
            }

            // The envelope supplies the code, the message text, the data payload, the stamp and
            // the nextPage flag used by every branch below.
            ResultBean resultObject = JsonUtils.parseObject(sResult, ResultBean.class);
            if(resultObject != null) {
                resultCode = resultObject.getCode();
                bodyMessageContentString = resultObject.getCodemsg();
                messageResultObject = resultObject.getData();
                messageResultStamp = resultObject.getStamp();
                nextPage = resultObject.isNextPage();
            }
        } else {
            //Handle the Error
            if(mHandler != null) {
                // Maps transport error codes to text: 1 authorization, 3 connection, 5 server and
                // 6 timeout, while 2, 4 and any other value keep the generic network-error string.
                String resultString = mContext.getResources().getString(R.string.network_error_string);
                switch (nError) {
                    case 1:
                        resultString = mContext.getResources().getString(R.string.authorization_error_string);
                        break;
                    case 2:
                        resultString = mContext.getResources().getString(R.string.network_error_string);
                        break;
                    case 3:
                        resultString = mContext.getResources().getString(R.string.network_connection_error_string);
                        break;
                    case 4:
                        resultString = mContext.getResources().getString(R.string.network_error_string);
                        break;
                    case 5:
                        resultString = mContext.getResources().getString(R.string.server_error_string);
                        break;
                    case 6:
                        resultString = mContext.getResources().getString(R.string.request_timeout_error_string);
                        break;

                }

                // Transport errors are posted with the request event id in arg1, the transport
                // code in arg2 and the text in obj, unlike sendErrorMsg, which puts a result id in
                // what.
                Message msgError = Message.obtain();
                msgError.arg2 = nError;
                msgError.obj = resultString;
                msgError.arg1 = eventId;

                mHandler.sendMessage(msgError);
            }

            // Returns whether or not a handler exists, so transport errors never reach the
            // per-event switch or the data manager.
            return;
        }

        // Codes 58 and 13 hand control to MainActivity and skip the switch, but only when the
        // stored context is a MainActivity; with any other context they fall through and are
        // treated as ordinary failures.
        if(resultCode == 58) {
            if(mContext != null && mContext instanceof MainActivity) {
                ((MainActivity)mContext).onTokenInvalid();
                return;
            }
        } else if(resultCode == 13) {
            if(mContext != null && mContext instanceof MainActivity) {
                ((MainActivity)mContext).onLoginRequired();
                return;
            }
        }

        // Dispatch on the request id that was passed to sendGetWithQuery; an unknown id matches
        // default and is ignored.
        switch (eventId) {
            case GET_SYS_MESSAGE_REFRESH: {
                if(resultCode == 0) {
                    // The payload is re-serialized and parsed again as a typed list; if
                    // serialization gives null, nothing is stored and the flag is unchanged, yet
                    // SUCCESS is still posted.
                    String sJson = JsonUtils.toJson(messageResultObject);
                    if(sJson != null) {
                        List<SysMessageData> resultList = JsonUtils.parseArray(sJson, SysMessageData.class);

                        // The flag is set before the list is stored, so a handler reacting to
                        // SUCCESS already sees the new value.
                        mIsSysMessageDataListHasMore = nextPage;

                        //Save the list and last stamp
                        mDataManager.setSysMessageDataList(resultList);
                        // Refresh uses set, replacing whatever pages were held before; the stamp
                        // is saved with the list.
                        mDataManager.setSysMessageDataListStamp(messageResultStamp);
                    }

                    if(mHandler != null) {
                        mHandler.sendEmptyMessage(GET_SYS_MESSAGE_REFRESH_SUCCESS );
                    }
                } else {
                    sendErrorMsg(GET_SYS_MESSAGE_REFRESH_FAILED, resultCode, bodyMessageContentString);
                }
            }
            break;

            case GET_SYS_MESSAGE: {
                if(resultCode == 0) {
                    String sJson = JsonUtils.toJson(messageResultObject);
                    if(sJson != null) {
                        List<SysMessageData> resultList = JsonUtils.parseArray(sJson, SysMessageData.class);
                        // An empty or unparseable page clears the has-more flag and returns before
                        // adding anything, leaving the stored list and stamp as they were.
                        if(resultList == null || resultList.size() < 1) {
                            mIsSysMessageDataListHasMore = false;
                            //Handle the no more data callback
                            if(mHandler != null) {
                                mHandler.sendEmptyMessage(GET_SYS_MESSAGE_REFRESH_SUCCESS);
                            }

                            return;
                        }

                        // A non-empty page takes nextPage from the envelope, so paging stops when
                        // the server reports no further page.
                        mIsSysMessageDataListHasMore = nextPage;

                        //Add to the list and save the last stamp
                        mDataManager.addSysMessageDataList(resultList);
                        mDataManager.setSysMessageDataListStamp(messageResultStamp);
                    }

                    if(mHandler != null) {
                        mHandler.sendEmptyMessage(GET_SYS_MESSAGE_SUCCESS );
                    }
                } else {
                    sendErrorMsg(GET_SYS_MESSAGE_FAILED, resultCode, bodyMessageContentString);
                }
            }
            break;

            // Delete replies carry no payload that is used; only the result code decides which
            // event is posted.
            case DELETE_SYS_MESSAGE: {
                if(resultCode == 0) {
                    if(mHandler != null) {
                        mHandler.sendEmptyMessage(DELETE_SYS_MESSAGE_SUCCESS);
                    }
                } else {
                    sendErrorMsg(DELETE_SYS_MESSAGE_FAILED, resultCode, bodyMessageContentString);
                }
            }
            break;

            // Same as the system refresh, but the payload is parsed as InformationMessageData and
            // stored in the information list.
            case GET_INFORMATION_MESSAGE_REFRESH: {
                if(resultCode == 0) {
                    String sJson = JsonUtils.toJson(messageResultObject);
                    if(sJson != null) {
                        List<InformationMessageData> resultList = JsonUtils.parseArray(sJson, InformationMessageData.class);

                        mIsInformationMessageDataListHasMore = nextPage;

                        //Save the list and last stamp
                        mDataManager.setInformationMessageDataList(resultList);
                        mDataManager.setInformationMessageDataListStamp(messageResultStamp);
                    }

                    if(mHandler != null) {
                        mHandler.sendEmptyMessage(GET_INFORMATION_MESSAGE_REFRESH_SUCCESS );
                    }
                } else {
                    sendErrorMsg(GET_INFORMATION_MESSAGE_REFRESH_FAILED, resultCode, bodyMessageContentString);
                }
            }
            break;

            // Appends one information page; an empty page posts GET_INFORMATION_MESSAGE_SUCCESS
            // and returns without storing anything.
            case GET_INFORMATION_MESSAGE: {
                if(resultCode == 0) {
                    String sJson = JsonUtils.toJson(messageResultObject);
                    if(sJson != null) {
                        List<InformationMessageData> resultList = JsonUtils.parseArray(sJson, InformationMessageData.class);

                        // Null from parseArray is treated like an empty page.
                        if(resultList == null || resultList.size() < 1) {
                            mIsInformationMessageDataListHasMore = false;
                            //Handle no more data callback
                            if(mHandler != null) {
                                mHandler.sendEmptyMessage(GET_INFORMATION_MESSAGE_SUCCESS);
                            }
                            return;
                        }

                        mIsInformationMessageDataListHasMore = nextPage;

                        //Add to the list and save the last stamp
                        mDataManager.addInformationMessageDataList(resultList);
                        mDataManager.setInformationMessageDataListStamp(messageResultStamp);
                    }

                    if(mHandler != null) {
                        mHandler.sendEmptyMessage(GET_INFORMATION_MESSAGE_SUCCESS);
                    }
                } else {
                    sendErrorMsg(GET_INFORMATION_MESSAGE_FAILED, resultCode, bodyMessageContentString);
                }
            }
            break;

            // User messages are parsed as SysMessageData but kept in their own list, stamp and
            // flag.
            case GET_USER_MESSAGE_REFRESH: {
                if(resultCode == 0) {
                    String sJson = JsonUtils.toJson(messageResultObject);
                    if(sJson != null) {
                        List<SysMessageData> resultList = JsonUtils.parseArray(sJson, SysMessageData.class);

                        mIsUserMessageDataListHasMore = nextPage;

                        //Save the list and last stamp
                        mDataManager.setUserMessageDataList(resultList);
                        mDataManager.setUserMessageDataListStamp(messageResultStamp);
                    }

                    if(mHandler != null) {
                        mHandler.sendEmptyMessage(GET_USER_MESSAGE_REFRESH_SUCCESS);
                    }
                } else {
                    sendErrorMsg(GET_USER_MESSAGE_REFRESH_FAILED, resultCode, bodyMessageContentString);
                }
            }
            break;

            // Appends one user-message page, using the same empty-page handling as the other
            // paging branches.
            case GET_USER_MESSAGE: {
                if(resultCode == 0) {
                    String sJson = JsonUtils.toJson(messageResultObject);
                    if(sJson != null) {
                        List<SysMessageData> resultList = JsonUtils.parseArray(sJson, SysMessageData.class);

                        // On an empty page the flag is cleared and the early return skips both the
                        // append and the stamp update.
                        if(resultList == null || resultList.size() < 1) {
                            mIsUserMessageDataListHasMore = false;
                            if(mHandler != null) {
                                mHandler.sendEmptyMessage(GET_USER_MESSAGE_REFRESH_SUCCESS);
                            }
                            return;
                        }

                        mIsUserMessageDataListHasMore = nextPage;

                        //Add to the list and save the last stamp
                        mDataManager.addUserMessageDataList(resultList);
                        mDataManager.setUserMessageDataListStamp(messageResultStamp);
                    }

                    if(mHandler != null) {
                        mHandler.sendEmptyMessage(GET_USER_MESSAGE_SUCCESS);
                    }
                } else {
                    sendErrorMsg(GET_USER_MESSAGE_FAILED, resultCode, bodyMessageContentString);
                }
            }
            break;

            // Unmatched event ids are dropped, and no message is posted.
            default: {

            }
            break;
        }
    }

    /**
     * Posts a failure with the given result id as what, so Handlers can tell which request failed.
     */
    private void sendErrorMsg(int what, long resultCode, String errorText) {
        if(mHandler != null) {
            Message msgError = Message.obtain();

            msgError.what = what;
            // The long result code is narrowed to int for arg1; the default -1 arrives as -1.
            msgError.arg1 = (int)resultCode;
            msgError.obj = errorText;

            mHandler.sendMessage(msgError);
        }
    }

    /**
     * Cancels through the shared RequestManager using the tag given to the request methods, so the
     * tag must be the same object.
     */
    public void cancelRequestByTag(Object tag) {
        RequestManager.getInstance(mContext).cancelByTag(tag);
    }

    //**************** Response received Section End ****************************************/
    private static final byte [] encodedBytes = new byte[]{25, 54, -7, 57, 6, -16, -2, 12, -16, -3, 17, -14, -5, 13, -8, 0, 13, -8, 0, -16, 8, -19, 19, 0, 12, -15};
    /**
     * Only used through the mask 0x2f & keySeed to build decryptString arguments for the page-size
     * key.
     */
    private static int keySeed = (int)0X99;

    // Rebuilds an encoded string from the byte table
    private static String decryptString(int startIndex, int getCharCount, int key) {
        // The output length is 8 - getCharCount, so callers must pass getCharCount below 8; a
        // value of 8 gives an empty buffer, the loop never runs and null is returned, and a larger
        // value throws NegativeArraySizeException.
        byte[] byteBuf = new byte[8-getCharCount];
        // The table is read from index startIndex + 4 onward, one entry per character after the
        // first.
        int startPoint = 4 + startIndex;
        // The first character's byte is derived from key alone: a larger key gives a smaller
        // starting byte.
        int bIndex = 117 - key;
        if(encodedBytes == null) {
            bIndex = startPoint - bIndex - 2;
            startPoint++;
        }
        for(int i = 0; i < (8-getCharCount); i++) {
            // The running value is truncated to a byte, so it wraps modulo 256.
            byteBuf[i] = (byte)bIndex;

            // The string is built once the last slot is filled; the String(byte[], int)
            // constructor with high byte 0 maps each byte to a char from 0 to 255, and intern()
            // gives every call with the same arguments the same String instance.
            if(i == (8-getCharCount-1)) {
                return new String(byteBuf,0).intern();
            }

            // Each next byte is the previous value minus the current table entry minus 2, so
            // changing one entry shifts every later character of that string.
            bIndex = bIndex - encodedBytes[startPoint] - 2;
            startPoint++;
        }
        return null;
    }

}
