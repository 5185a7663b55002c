/*
 * Keeps the state of the user's shared job postings and exchanges requests with the server for
 * them: a tab summary, four paged job lists, one job's details, and create, refresh, delete and
 * status-change actions. Each sendRequest method builds query pairs and hands them to
 * RequestManager with a request id and this object as listener. responseReceived later decrypts
 * the reply, parses it into a ResultBean, updates the shared fields and posts a numeric message to
 * the Handler given to setHandler. The list requests post-increment per-tab page and timestamp
 * counters, and the response handler reads those counters to decide whether to replace or append.
 * cleanData resets all of this when login fails, and a first-run flag is kept in
 * SharedPreferences.
 */
package lhzy.com.bluebee.m.sharejob;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;

import java.util.ArrayList;
import java.util.List;

import app.ui.AesCipher;
import app.ui.AppStorage;
import app.ui.BaseSaveable;
import app.ui.EventKeys;
import app.ui.JsonUtils;
import app.ui.RequestManager;
import lhzy.com.bluebee.m.ResultBean;
import lhzy.com.bluebee.m.account.AccountManager;
import lhzy.com.bluebee.m.recruitment.DataJobDeatils;
import lhzy.com.bluebee.m.recruitment.DataJobTabSummary;
import lhzy.com.bluebee.m.recruitment.DataJobsItemDetails;
import lhzy.com.bluebee.main.MainActivity;

/**
 * Process-wide singleton that is both the request listener for RequestManager and a listener for
 * login status changes from AccountManager.
 */
public class ShareJobManager extends BaseSaveable implements AccountManager.UserStatusChanged{

    public static long mCurrentDelivery;
    private static ShareJobManager mInstance;
    private RequestManager mVolleyHttpManager;
    private Context mContext;
    private Handler mHandler;
    private SharedPreferences mSp;

    /**
     * Internal tab slots 0 to 3, used to index every per-tab array below. These are not the index
     * values callers pass to the list request methods.
     */
    private final int JOB_TabCount = 4;
    private final int ListIndex_ShareIng = 0;
    private final int ListIndex_Checking = 1;
    private final int ListIndex_NoPassed = 2;
    private final int ListIndex_Removed = 3;

    /**
     * One list per tab, all created empty in the constructor. A first-page response replaces the
     * whole list object, while later pages append to the existing one.
     */
    private List<DataJobsItemDetails>[] mJobsListArray;
    /**
     * Paging state per tab: page size (20 after construction and cleanData), next page to request,
     * whether the server reported a next page, and a request counter sent as the timestamp.
     */
    private int[] mJobMgrPageSize = new int[JOB_TabCount];
    public int[] mJobMgrPageIndex = new int[JOB_TabCount];
    public boolean[] mJobMgrHasNext = new boolean[JOB_TabCount];
    private long[] mJobMgrTimeStam = new long[JOB_TabCount];
    public DataJobTabSummary mShareJobSummary;
    public DataJobDeatils mShareJobDeatils;

    /**
     * Preference file name and first-run key. Field initializers run before the constructor body,
     * so both are set by the time readSp uses them.
     */
    private final String RECRUIT_FILE = decodeString(encodedStrings[0], encodedStrings[344], encodedStrings[22]);
    private final String FirestJob = decodeString(encodedStrings[14], encodedStrings[344] + 1, encodedStrings[135] + 1);

    /**
     * Filled by a successful details response with eleven fields, from title at 0 to description
     * at 10. cleanData sets every entry to an empty string rather than null.
     */
    public String[] mJobDeatilUiText;

    public boolean mCreateJob_IsCommitGoBack = false;
    public boolean m_isFirst;


    /**
     * Only getInstance calls this, so the context passed on the first call is kept for the life of
     * the instance.
     */
    private ShareJobManager(Context context) {
		mContext = context;
        mShareJobDeatils = new DataJobDeatils();

        for (int i = 0; i < mJobMgrPageSize.length; i++) {
            mJobMgrPageSize[i] = 20;
            mJobMgrPageIndex[i] = 0;
        }

        // Eleven slots, matching the eleven fields copied in the details response case.
        mJobDeatilUiText = new String[11];
		mVolleyHttpManager = RequestManager.getInstance(context);
        // Loads m_isFirst from preferences; this needs mContext, so it must come after the
        // assignment above.
        readSp();


        // Raw generic array creation, so the element type is unchecked. Each slot is filled with
        // an empty ArrayList right after, which keeps the lists non-null for cleanData and the
        // append path.
        mJobsListArray = new List[JOB_TabCount];

        for(int i = 0; i < JOB_TabCount; i++){
            mJobsListArray[i] = new ArrayList<DataJobsItemDetails>();
        }
	}

    /**
     * Synchronized so two threads cannot both build an instance. Any context passed after the
     * first call is ignored.
     */
    public synchronized static ShareJobManager getInstance(Context context){
        if(mInstance == null){
            mInstance = new ShareJobManager(context);
        }
        return mInstance;
    }

    /**
     * Only the first-run flag is persisted; job lists and paging state are kept in memory only.
     */
    @Override
    public void save() {
        saveSp();
    }

    @Override
    public void setHandler(Handler handler){
        mHandler = handler;
    }

    /**
     * Request ids handed to RequestManager and received back in responseReceived, which uses them
     * to choose the case. The only place the down-status id differs from the up-status one is
     * here.
     */
    private final int RESPONSE_EVENT_RECEIVED_SHARE_SUMMARY = 2001;
    private final int RESPONSE_EVENT_RECEIVED_SHARE_LISTDATA_REMOVED = 2002;
    private final int RESPONSE_EVENT_RECEIVED_SHARE_LISTDATA_CHECKING = 2003;
    private final int RESPONSE_EVENT_RECEIVED_SHARE_LISTDATA_ING = 2004;
    private final int RESPONSE_EVENT_RECEIVED_SHARE_LISTDATA_NOTPASSED = 2005;

    private final int RESPONSE_EVENT_RECEIVED_JOB_REFRESH = 2006;
    private final int RESPONSE_EVENT_RECEIVED_JOB_CHANGESTATUS_UP = 2007;
    private final int RESPONSE_EVENT_RECEIVED_JOB_CHANGESTATUS_DOWN = 20071;
    private final int RESPONSE_EVENT_RECEIVED_JOB_DELETE = 2008;
    private final int RESPONSE_EVENT_RECEIVED_JOB_CREATE = 2009;
    private final int RESPONSE_EVENT_RECEIVED_JOB_EDIT = 2010;
    private final int RESPONSE_EVENT_RECEIVED_JOB_DETAILS = 2011;


    @Override
    public void responseReceived(int error, int requestId, Object response){

        // Logs the error code and request id before anything else, so even failed calls leave a
        // trace.
        AppStorage.logDebug(decodeString(298, encodedStrings[15], encodedStrings[0]) + error
                + decodeString(480, encodedStrings[30], encodedStrings[258]) + requestId);

        // A non-zero error posts what 1000 with the code in arg1 and returns before any field
        // changes. Lists, summary and details therefore keep their previous values.
        if(0 != error){
            //优先把网络错误的消息发送给用户
            if(mHandler != null){
                Message msg = mHandler.obtainMessage();
                msg.what = 1000;
                msg.arg1 = error;
                mHandler.sendMessage(msg);
            }

            return;
        }

        // With no payload nothing is posted, so the UI gets neither a success nor a failure
        // message for this request.
        if(null == response){
            AppStorage.logDebug(decodeString(262, encodedStrings[344], encodedStrings[409]));
            return;
        }

        AppStorage.logDebug(decodeString(373, encodedStrings[344], encodedStrings[409]) + response.toString());

        // The response must be a String; any other type throws a ClassCastException here.
        String responseJsonDecrypted = AesCipher.decrypt((String)response);

        ResultBean responseBean = null;

        // When decryption yields null, responseBean stays null and each case below takes its
        // failure branch.
        if(null == responseJsonDecrypted){
            AppStorage.logDebug(decodeString(416, encodedStrings[344], encodedStrings[29]));
        }else{
            responseBean = JsonUtils.parseObject(responseJsonDecrypted, ResultBean.class);
            AppStorage.logDebug(decodeString(60, encodedStrings[15], encodedStrings[29]) + requestId
                    + decodeString(420, encodedStrings[112], encodedStrings[112] | 0x33) + responseJsonDecrypted);
        }

        // Only when the kept context is MainActivity, request ids 13 and 58 make it refresh its
        // job summary or job list. The switch below ignores both ids.
        if (mContext instanceof MainActivity) {
            switch (requestId) {
                case 13:
                    ((MainActivity)mContext).refreshJobSummary();
                    break;

                case 58:
                    ((MainActivity)mContext).refreshJobList();
                    break;

                default:
                    break;
            }
        }

        // Each case sends its success message and breaks inside the handler check. Any other
        // outcome falls through to the failure message, so exactly one of the two is sent when a
        // handler is set.
        switch (requestId){
            //职位摘要
            case RESPONSE_EVENT_RECEIVED_SHARE_SUMMARY:{
                // Cleared first, so a failed response leaves getDataJobSummary returning null
                // instead of stale data.
                mShareJobSummary = null;

                if(null != responseBean && 0 == responseBean.getCode()){
                    // getData returns an untyped value, so it is written back to JSON and parsed
                    // again into the typed class.
                    String data = JsonUtils.toJson(responseBean.getData());
                    if(null != data){
                        mShareJobSummary = JsonUtils.parseObject(data, DataJobTabSummary.class);
                        if(null != mShareJobSummary){
                            if(mHandler != null){
                                mHandler.sendEmptyMessage(2004);
                                break;
                            }
                        }
                    }
                }

                // Summary failure posts 1002; success posted 2004 above.
                if(mHandler != null){
                    mHandler.sendEmptyMessage(1002);
                }
                break;
            }

            //已删除
            case RESPONSE_EVENT_RECEIVED_SHARE_LISTDATA_REMOVED:{
                if(null != responseBean && 0 == responseBean.getCode()){
                    // The next-page flag is stored whenever the code is 0, even if the data then
                    // turns out to be null.
                    mJobMgrHasNext[ListIndex_Removed] = responseBean.isNextPage();
                    String data = JsonUtils.toJson(responseBean.getData());
                    if(null != data){
                        // The page index was post-incremented when the request was sent, so 1 here
                        // means page 0 was requested. For example, after a refresh the request
                        // sends page 0 and the index becomes 1, so this reply replaces the list;
                        // the next request sends page 1, the index becomes 2, and its reply is
                        // appended.
                        if(mJobMgrPageIndex[ListIndex_Removed] == 1){
                            List<DataJobsItemDetails> removedList = JsonUtils.parseArray(data, DataJobsItemDetails.class);
                            mJobsListArray[ListIndex_Removed] = null != removedList ? removedList : new ArrayList<DataJobsItemDetails>();
                        }else{
                            // The data is parsed once to test for null and parsed again to append.
                            // A null parse leaves the list unchanged but still counts as success.
                            if(null != JsonUtils.parseArray(data, DataJobsItemDetails.class)){
                                mJobsListArray[ListIndex_Removed].addAll(JsonUtils.parseArray(data, DataJobsItemDetails.class));
                            }
                        }

                        if(mHandler != null){
                            // Removed-tab success posts 2010, and failure below posts 2011.
                            mHandler.sendEmptyMessage(2010);
                            break;
                        }

                    }
                }

                if(mHandler != null){
                    mHandler.sendEmptyMessage(2011);
                }
                break;
            }

            // Same replace-or-append rule as the removed tab, applied to the checking slot; it
            // posts 2008 on success and 2009 on failure.
            case RESPONSE_EVENT_RECEIVED_SHARE_LISTDATA_CHECKING:{
                if(null != responseBean && 0 == responseBean.getCode()){
                    mJobMgrHasNext[ListIndex_Checking]= responseBean.isNextPage();
                    String data = JsonUtils.toJson(responseBean.getData());
                    if(null != data){
                        if(mJobMgrPageIndex[ListIndex_Checking] == 1){
                            List<DataJobsItemDetails> checkingList = JsonUtils.parseArray(data, DataJobsItemDetails.class);
                            mJobsListArray[ListIndex_Checking] = null != checkingList ? checkingList : new ArrayList<DataJobsItemDetails>();
                        }else{
                            if(null != JsonUtils.parseArray(data, DataJobsItemDetails.class)){
                                mJobsListArray[ListIndex_Checking].addAll(JsonUtils.parseArray(data, DataJobsItemDetails.class));
                            }
                        }

                        if(mHandler != null){
                            mHandler.sendEmptyMessage(2008);
                            break;
                        }

                    }
                }

                if(mHandler != null){
                    mHandler.sendEmptyMessage(2009);
                }

                break;
            }

            //招聘中
            case RESPONSE_EVENT_RECEIVED_SHARE_LISTDATA_ING:{
                // Same rule for the sharing slot, posting 2006 on success and 2007 on failure.
                if(null != responseBean && 0 == responseBean.getCode()){
                    mJobMgrHasNext[ListIndex_ShareIng]= responseBean.isNextPage();
                    String data = JsonUtils.toJson(responseBean.getData());
                    if(null != data){
                        if(mJobMgrPageIndex[ListIndex_ShareIng] == 1){
                            List<DataJobsItemDetails> sharingList = JsonUtils.parseArray(data, DataJobsItemDetails.class);
                            mJobsListArray[ListIndex_ShareIng] = null != sharingList ? sharingList : new ArrayList<DataJobsItemDetails>();
                        }else{
                            if(null != JsonUtils.parseArray(data, DataJobsItemDetails.class)){
                                mJobsListArray[ListIndex_ShareIng].addAll(JsonUtils.parseArray(data, DataJobsItemDetails.class));
                            }
                        }

                        if(mHandler != null){
                            mHandler.sendEmptyMessage(2006);
                            break;
                        }

                    }
                }

                if(mHandler != null){
                    mHandler.sendEmptyMessage(2007);
                }

                break;
            }

            //没有通过
            case RESPONSE_EVENT_RECEIVED_SHARE_LISTDATA_NOTPASSED:{
                // Same rule for the not-passed slot, posting 2012 on success and 2013 on failure.
                if(null != responseBean && 0 == responseBean.getCode()){
                    mJobMgrHasNext[ListIndex_NoPassed]= responseBean.isNextPage();
                    String data = JsonUtils.toJson(responseBean.getData());
                    if(null != data){
                        if(mJobMgrPageIndex[ListIndex_NoPassed] == 1){
                            List<DataJobsItemDetails> notPassedList = JsonUtils.parseArray(data, DataJobsItemDetails.class);
                            mJobsListArray[ListIndex_NoPassed] = null != notPassedList ? notPassedList : new ArrayList<DataJobsItemDetails>();
                        }else{
                            if(null != JsonUtils.parseArray(data, DataJobsItemDetails.class)){
                                mJobsListArray[ListIndex_NoPassed].addAll(JsonUtils.parseArray(data, DataJobsItemDetails.class));
                            }
                        }

                        if(mHandler != null){
                            mHandler.sendEmptyMessage(2012);
                            break;
                        }

                    }
                }

                if(mHandler != null){
                    mHandler.sendEmptyMessage(2013);
                }

                break;
            }

            //刷新
            case RESPONSE_EVENT_RECEIVED_JOB_REFRESH:{
                // Refresh success posts 2014. On failure, 2015 carries the server's code message
                // in obj, or null when no bean was parsed.
                if(null != responseBean && 0 == responseBean.getCode()){
                    if(mHandler != null){
                        mHandler.sendEmptyMessage(2014);
                        break;
                    }
                }

                if(mHandler != null){
                    String responseJsonMsg = responseBean != null ? responseBean.getCodemsg() : null;
                    Message msg = mHandler.obtainMessage();
                    msg.obj = responseJsonMsg;
                    msg.what = 2015;
                    mHandler.sendMessage(msg);
                }

                break;
            }

            //上架
            case RESPONSE_EVENT_RECEIVED_JOB_CHANGESTATUS_UP:{

                // Status-up success posts 2018, and failure posts 2019 with the code message in
                // obj.
                if(null != responseBean && 0 == responseBean.getCode()){
                    if(mHandler != null){
                        mHandler.sendEmptyMessage(2018);
                        break;
                    }
                }

                if(mHandler != null){
                    String responseJsonMsg = responseBean != null ? responseBean.getCodemsg() : null;
                    Message msg = mHandler.obtainMessage();
                    msg.obj = responseJsonMsg;
                    msg.what = 2019;
                    mHandler.sendMessage(msg);
                }

                break;
            }

            //下架
            case RESPONSE_EVENT_RECEIVED_JOB_CHANGESTATUS_DOWN:{

                // Status-down success posts 2016, and failure posts 2017 with the code message in
                // obj.
                if(null != responseBean && 0 == responseBean.getCode()){
                    if(mHandler != null){
                        mHandler.sendEmptyMessage(2016);
                        break;
                    }
                }

                if(mHandler != null){
                    String responseJsonMsg = responseBean != null ? responseBean.getCodemsg() : null;
                    Message msg = mHandler.obtainMessage();
                    msg.obj = responseJsonMsg;
                    msg.what = 2017;
                    mHandler.sendMessage(msg);
                }

                break;
            }


            case RESPONSE_EVENT_RECEIVED_JOB_DELETE:{
                // Delete success posts 2020, and failure posts 2021 with the code message in obj.
                if(null != responseBean && 0 == responseBean.getCode()){
                    if(mHandler != null){
                        mHandler.sendEmptyMessage(2020);
                        break;
                    }

                }
                if(mHandler != null){
                    String responseJsonMsg = responseBean != null ? responseBean.getCodemsg() : null;
                    Message msg = mHandler.obtainMessage();
                    msg.obj = responseJsonMsg;
                    msg.what = 2021;
                    mHandler.sendMessage(msg);
                }

                break;
            }

            case RESPONSE_EVENT_RECEIVED_JOB_CREATE:{
                // Create success posts 2003, and failure posts 2004 with the code message in obj.
                // This is the same what value the summary case uses for success, so the handler
                // must tell them apart by context.
                if(null != responseBean && 0 == responseBean.getCode()){
                    if(mHandler != null){
                        mHandler.sendEmptyMessage(2003);
                        break;
                    }
                }
                if(mHandler != null){
                    String responseJsonMsg = responseBean != null ? responseBean.getCodemsg() : null;
                    Message msg = mHandler.obtainMessage();
                    msg.obj = responseJsonMsg;
                    msg.what = 2004;
                    mHandler.sendMessage(msg);
                }

                break;
            }

            case RESPONSE_EVENT_RECEIVED_JOB_DETAILS:{
                if(null != responseBean && 0 == responseBean.getCode()){
                    String data = JsonUtils.toJson(responseBean.getData());
                    // Details replace mShareJobDeatils only when parsing succeeds, so that field
                    // is never set to null.
                    DataJobDeatils details = null != data ? JsonUtils.parseObject(data, DataJobDeatils.class) : null;

                    if(null != details){
                        mShareJobDeatils = details;

                        // The UI text array follows the field order of the details object; the UI
                        // reads it by position after message 2001.
                        mJobDeatilUiText[0] = mShareJobDeatils.getTitle();
                        mJobDeatilUiText[1] = mShareJobDeatils.getJobCategoryName();
                        mJobDeatilUiText[2] = mShareJobDeatils.getSalaryName();
                        mJobDeatilUiText[3] = mShareJobDeatils.getWelfareNames();
                        mJobDeatilUiText[4] = mShareJobDeatils.getCompanyName();
                        mJobDeatilUiText[5] = mShareJobDeatils.getContactName();
                        mJobDeatilUiText[6] = mShareJobDeatils.getContactPhone();
                        mJobDeatilUiText[7] = mShareJobDeatils.getCityName();
                        mJobDeatilUiText[8] = mShareJobDeatils.getAreaName();
                        mJobDeatilUiText[9] = mShareJobDeatils.getAddress();
                        mJobDeatilUiText[10] = mShareJobDeatils.getDescription();

                        if(mHandler != null){
                            mHandler.sendEmptyMessage(2001);
                            break;
                        }
                    }
                }

                // Details failure posts 2002; the previous details and UI text are left as they
                // were.
                if(mHandler != null){
                    mHandler.sendEmptyMessage(2002);
                }

                break;
            }

            default:
                break;
        }
    }

    /**
     * @param index The position of list to need set array adapter.
     * @return List<DataJobsItemDetails> the list .
     * */
    public List<DataJobsItemDetails> getRecruJobsList(int index) {
        // Takes internal slots 0 to 3 (sharing, checking, not passed, removed), not the request
        // index values. It returns the stored list object itself, so a later first-page response
        // swaps in a new list that old references will not see. Any index out of range returns
        // null.
        if (mJobsListArray != null &&
                index >= ListIndex_ShareIng && index < mJobsListArray.length) {
            switch (index) {
                case ListIndex_ShareIng:
                {
                    return mJobsListArray[ListIndex_ShareIng];
                }

                case ListIndex_Checking:
                {
                    return mJobsListArray[ListIndex_Checking];
                }

                case ListIndex_NoPassed:
                {
                    return mJobsListArray[ListIndex_NoPassed];
                }

                case ListIndex_Removed:
                {
                    return mJobsListArray[ListIndex_Removed];
                }
                default:
                    break;
            }
        }

        return null;
    }

    /**
     *  分享的职位列表Tab摘要
     * */
    public void sendRequestForShareJobTabSummary(){
        // The user id is turned into a string by concatenation for the single query pair.
        String userId = AccountManager.getUserId() + "";

        mVolleyHttpManager.sendGetWithQuery(
                EventKeys.endpointString044,
                JsonUtils.toJsonPair(decodeString(encodedStrings[112], -encodedStrings[472], -encodedStrings[136]), userId),
                RESPONSE_EVENT_RECEIVED_SHARE_SUMMARY, this, null);

        AppStorage.logDebug(decodeString(522, encodedStrings[15], encodedStrings[12]) + EventKeys.endpointString044 +
                JsonUtils.toJsonPair(decodeString(encodedStrings[112], -encodedStrings[472], -encodedStrings[136]), userId));
    }

    //刷新
    public void sendRequestForRecruJobListDataRefresh(int index) {
        // A refresh resets only the page index, using the same index mapping as
        // sendRequestForRecruJobListData. The timestamp keeps counting up.
        switch (index) {
            // Any index not listed resets nothing, and the following load request goes out with
            // request id 0, which responseReceived does not handle.
            case -1:
            {
                mJobMgrPageIndex[ListIndex_NoPassed] = 0;
                break;
            }

            case 1:
            {
                mJobMgrPageIndex[ListIndex_Removed] = 0;
                break;
            }

            case 2:
            {
                mJobMgrPageIndex[ListIndex_Checking] = 0;
                break;
            }

            case 3:
            {
                mJobMgrPageIndex[ListIndex_ShareIng] = 0;
                break;
            }
            default:
                break;
        }

        // After the reset, the load request sends page 0, and its reply replaces the tab's list.
        sendRequestForRecruJobListData(index);
    }

    //加载更多
    public void sendRequestForRecruJobListData(int index) {
        // Defaults for an unknown index: request id 0, size 1, page 1 and timestamp 0. The request
        // is still sent, without a timestamp pair.
        int request_event = 0;
        String url = EventKeys.endpointString045;
        int size = 1;
        int page = 1;
        long timestamp = 0;

        // Maps caller index -1 to not passed, 1 to removed, 2 to checking and 3 to sharing. The
        // raw caller index is also sent as a query value.
        switch (index) {
            case -1:
            {
                request_event = RESPONSE_EVENT_RECEIVED_SHARE_LISTDATA_NOTPASSED;
                // Page and timestamp are read before they are incremented, so the request carries the old
                // value. After a refresh, the first call sends page 0, size 20 and no timestamp.
                // The next call sends page 1, size 20 and timestamp 1.
                size = mJobMgrPageSize[ListIndex_NoPassed];
                page = mJobMgrPageIndex[ListIndex_NoPassed]++;
                timestamp = mJobMgrTimeStam[ListIndex_NoPassed]++;
                break;
            }

            case 1:
            {
                request_event = RESPONSE_EVENT_RECEIVED_SHARE_LISTDATA_REMOVED;
                size = mJobMgrPageSize[ListIndex_Removed];
                page = mJobMgrPageIndex[ListIndex_Removed]++;
                timestamp = mJobMgrTimeStam[ListIndex_Removed]++;
                break;
            }

            case 2:
            {
                request_event = RESPONSE_EVENT_RECEIVED_SHARE_LISTDATA_CHECKING;
                size = mJobMgrPageSize[ListIndex_Checking];
                page = mJobMgrPageIndex[ListIndex_Checking]++;
                timestamp = mJobMgrTimeStam[ListIndex_Checking]++;
                break;
            }

            case 3:
            {
                request_event = RESPONSE_EVENT_RECEIVED_SHARE_LISTDATA_ING;
                size = mJobMgrPageSize[ListIndex_ShareIng];
                page = mJobMgrPageIndex[ListIndex_ShareIng]++;
                timestamp = mJobMgrTimeStam[ListIndex_ShareIng]++;
                break;
            }
            default:
                break;
        }

        // The timestamp pair is added only from the second request per tab onward, because the
        // counter starts at 0 and cleanData sets it back to 0.
        if(timestamp != 0){
            mVolleyHttpManager.sendGetWithQuery(
                    url,
                    JsonUtils.toJsonFromPairs(
                            decodeString(encodedStrings[112], -encodedStrings[472], -encodedStrings[136]),
                            AccountManager.getUserId(),
                            decodeString(encodedStrings[125], encodedStrings[125] + 5, -encodedStrings[254]),
                            index,
                            decodeString(126, encodedStrings[504] - 1, -encodedStrings[136]),
                            page,
                            decodeString(stringKey | 0x68, (stringKey | 0x68) & 0x1c7, encodedStrings[135] + 1),
                            size,
                            decodeString(424, encodedStrings[344] + 1, -encodedStrings[290]),
                            timestamp),
                    request_event,
                    this,
                    null);
        }else{
            mVolleyHttpManager.sendGetWithQuery(
                    url,
                    JsonUtils.toJsonFromPairs(
                            decodeString(encodedStrings[112], -encodedStrings[472], -encodedStrings[136]),
                            AccountManager.getUserId(),
                            decodeString(encodedStrings[125], encodedStrings[125] + 5, -encodedStrings[254]),
                            index,
                            decodeString(126, encodedStrings[504] - 1, -encodedStrings[136]),
                            page,
                            decodeString(stringKey | 0x68, (stringKey | 0x68) & 0x1c7, encodedStrings[135] + 1),
                            size),
                    request_event,
                    this,
                    null);
        }

        AppStorage.logDebug(decodeString(338, encodedStrings[15], encodedStrings[19]) + url
                + decodeString(116, encodedStrings[187], encodedStrings[187] << 1));
    }

	/*
     * 职位操作:上下架
	 *
	 * @param id 该职位的id
	 * @param state 职位状态
	 *
	 */
    public void sendRequestForShareJobOperationChangeStatus(long id, int state){
        // State 0 is sent with the down request id and any other value with the up id. The query
        // pairs are identical, so only the reply handling, 2016 and 2017 versus 2018 and 2019,
        // differs.
        if(state == 0) {
            mVolleyHttpManager.sendGetWithQuery(
                    EventKeys.endpointChangeStatus,
                    JsonUtils.toJsonFromPairs(
                            decodeString(encodedStrings[112], -encodedStrings[472], -encodedStrings[136]),
                            AccountManager.getUserId(),
                            decodeString(418, encodedStrings[225] - 1, stringKey | 0x20),
                            id,
                            decodeString(encodedStrings[125], encodedStrings[125] + 5, -encodedStrings[254]),
                            state),
                    RESPONSE_EVENT_RECEIVED_JOB_CHANGESTATUS_DOWN, this, null);
        }else{
            mVolleyHttpManager.sendGetWithQuery(
                    EventKeys.endpointChangeStatus,
                    JsonUtils.toJsonFromPairs(
                            decodeString(encodedStrings[112], -encodedStrings[472], -encodedStrings[136]),
                            AccountManager.getUserId(),
                            decodeString(418, encodedStrings[225] - 1, stringKey | 0x20),
                            id,
                            decodeString(encodedStrings[125], encodedStrings[125] + 5, -encodedStrings[254]),
                            state),
                    RESPONSE_EVENT_RECEIVED_JOB_CHANGESTATUS_UP, this, null);
        }

        AppStorage.logDebug(decodeString(stringKey | 0xa0, encodedStrings[15], encodedStrings[112]) + EventKeys.endpointChangeStatus
                + decodeString(116, encodedStrings[187], encodedStrings[187] << 1));
    }

    /**
     * 职位操作:刷新
     *
     * @param jobId 该职位的id
     *
     */
    public void sendRequestForShareJobOperationRefresh(long jobId){
        // Sends the user id and job id, using the same id key as delete and details; the reply
        // posts 2014 or 2015.
        mVolleyHttpManager.sendGetWithQuery(
                EventKeys.endpointRefresh,
                JsonUtils.toJsonFromPairs(
                        decodeString(encodedStrings[112], -encodedStrings[472], -encodedStrings[136]),
                        AccountManager.getUserId(),
                        decodeString(418, encodedStrings[225] - 1, stringKey | 0x20),
                        jobId),
                RESPONSE_EVENT_RECEIVED_JOB_REFRESH, this, null);

        AppStorage.logDebug(decodeString(227, encodedStrings[15], encodedStrings[38]) + EventKeys.endpointRefresh
                + decodeString(116, encodedStrings[187], encodedStrings[187] << 1));
    }



    /**
     * 职位操作:删除
     *
     * @param id 该职位的id
     *
     */
    public void sendRequestForShareJobOperationRemove(long id){
        // Deletes by user id and job id. Nothing is removed from the local lists here, so callers
        // must reload a tab to see the change.
        mVolleyHttpManager.sendGetWithQuery(
                EventKeys.endpointString048,
                JsonUtils.toJsonFromPairs(
                        decodeString(encodedStrings[112], -encodedStrings[472], -encodedStrings[136]),
                        AccountManager.getUserId(),
                        decodeString(418, encodedStrings[225] - 1, stringKey | 0x20),
                        id),
                RESPONSE_EVENT_RECEIVED_JOB_DELETE, this, null);

        AppStorage.logDebug(decodeString(stringKey | 0x1c4, encodedStrings[15], encodedStrings[138]) + EventKeys.endpointString048
                + decodeString(116, encodedStrings[187], encodedStrings[187] << 1));
    }

    //add
    public void sendRequestForShareJobOperationAdd() {
        // The user id is written into the shared details object, which is then serialized whole as
        // the query data. Fields left over from a previous details load are sent too unless the
        // caller overwrites or clears them.
        mShareJobDeatils.setUser(AccountManager.getUserId());

        String data = null;
        if(null != mShareJobDeatils){
            data = JsonUtils.toJson(mShareJobDeatils);
        }

        mVolleyHttpManager.sendGetWithQuery(
                EventKeys.endpointString049,
                data,
                RESPONSE_EVENT_RECEIVED_JOB_CREATE,
                this,
                null);

        AppStorage.logDebug(decodeString(109, encodedStrings[15], encodedStrings[40]) + EventKeys.endpointString049
                + decodeString(116, encodedStrings[187], encodedStrings[187] << 1) + data);
    }

    /**
     * 职位明细
     *
     * @param id 该职位的id
     *
     */
    public void sendRequestForShareJobDeatils(long id){
        // Only the job id is sent; unlike the other job operations, no user id pair is included.
        mVolleyHttpManager.sendGetWithQuery(
                EventKeys.endpointString052,
                JsonUtils.toJsonFromPairs(
                        decodeString(418, encodedStrings[225] - 1, stringKey | 0x20),
                        id ),
                RESPONSE_EVENT_RECEIVED_JOB_DETAILS,
                this,
                null);

        AppStorage.logDebug(decodeString(stringKey | 0x1c4, encodedStrings[15], encodedStrings[138]) + EventKeys.endpointString052
                + decodeString(116, encodedStrings[187], encodedStrings[187] << 1));
    }

    /**
     *
     * 获取该招聘的摘要信息
     * <p>
     * 对应状态:招聘中，邀约中，未通过，已下架
     */
    public DataJobTabSummary getDataJobSummary(){
        // Null before the first successful summary response and after any failed one.
        return mShareJobSummary;
    }

    @Override
    public void userStatusChanged(AccountManager.LoginStatus status) {
        // Only LOGIN_FAIL clears data; every other status leaves the cached state in place.
        if (status == AccountManager.LoginStatus.LOGIN_FAIL)
            cleanData();
    }

    /**
     * Resets everything except m_isFirst and the preference handle, so after this the next load
     * for any tab starts again at page 0 with no timestamp.
     */
    public void cleanData(){
        mCreateJob_IsCommitGoBack = false;

        for (int i = 0; i < mJobsListArray.length; i++) {
            // Clears each list in place, so references already returned by getRecruJobsList see an
            // empty list.
            mJobsListArray[i].clear();
        }
        if (mShareJobSummary != null) {
            mShareJobSummary.cleanData();
        }
        // mShareJobDeatils is created in the constructor and only replaced by non-null values, so
        // this call needs no null check.
        mShareJobDeatils.cleanData();

        for (int i = 0; i < mJobMgrPageSize.length; i++) {
            mJobMgrPageSize[i] = 20;
        }
        for (int i = 0; i < mJobMgrPageIndex.length; i++) {
            mJobMgrPageIndex[i] = 0;
        }
        for (int i = 0; i < mJobMgrHasNext.length; i++) {
            mJobMgrHasNext[i] = false;
        }
        for (int i = 0; i < mJobMgrTimeStam.length; i++) {
            mJobMgrTimeStam[i] = 0;
        }

        for (int i = 0; i < mJobDeatilUiText.length; i++) {
            mJobDeatilUiText[i] = "";
        }
    }

    private void readSp() {
        // Private mode keeps the file readable only by this app.
        mSp = mContext.getSharedPreferences(RECRUIT_FILE, Context.MODE_PRIVATE);

        if(null != mSp){
            // Defaults to true when the key has never been written, so a fresh install counts as a
            // first run.
            m_isFirst = mSp.getBoolean(FirestJob, true);
        }
    }

    private void saveSp() {
        if (mSp != null) {
            SharedPreferences.Editor editor = mSp.edit();
            editor.putBoolean(FirestJob, m_isFirst);
            // commit writes synchronously on the calling thread before returning.
            editor.commit();
        }
    }

    /**
     * Byte table read by decodeString. Each string starts at position 526 minus the offset, and
     * each byte is a step from one character to the next.
     */
    private static final byte[] encodedStrings = {17, -128, 12, 41, -4, -3, -3, -3, -3, -3, 26, -86, 11, -12, 7, 15, -22, -15, -7, 13, -17, -4, 43, -44, -6, 28, -24, 4, -20, 10, 24, -40, 10, 11, -16, -4, 12, -37, 5, -3, 9, -20, -10, 86, -16, 10, -52, 14, -12, -9, 81, -44, 2, 33, -29, -4, -3, -3, -3, -3, -3, 26, -86, 11, -12, 7, 15, -22, -15, -7, 13, -17, -4, 43, -44, -6, 29, -22, -1, -18, -6, 40, -40, 10, 16, -36, 8, -16, 14, -22, 8, -9, -2, 25, -22, -11, -5, -10, 14, 66, -16, 10, -4, 16, -15, -6, -3, -20, -8, 10, 10, -17, 0, -2, -2, -8, 11, 16, -22, -1, -5, -7, -16, 14, -2, 65, -68, -8, -17, 12, -16, 79, -36, -39, -17, 45, -50, -10, 6, -7, 2, 76, -76, -13, 80, -81, -10, 6, -3, 73, -4, -3, -3, 10, -17, 0, -2, -2, -8, 11, 16, -22, -1, -5, -7, -16, 14, -2, 65, -69, -6, -4, -12, -6, 10, 66, -36, -39, -17, 45, -50, -10, 6, -7, 2, 76, -29, 23, -4, -3, -3, -3, -3, -3, 26, -86, 11, -12, 7, 15, -22, -15, -7, 13, -17, -4, 43, -44, -6, 29, -22, -1, -18, -6, 40, -40, 10, 19, -32, -13, -4, 45, -32, -22, 16, 62, -16, 10, -4, -3, -3, -3, -3, -3, -3, -56, 10, -17, 0, -2, -2, -8, 11, 16, -22, -1, -5, -7, -16, 14, -2, 65, -68, 25, -48, -3, 0, -6, 44, -47, 8, -4, 66, -29, 10, -17, 0, -2, -2, -8, 11, 16, -22, -1, -5, -7, -16, 14, -2, 65, -29, 23, -39, -32, -22, 16, 62, -76, -13, 80, -49, -10, -26, -3, 73, -4, -3, -3, -85, -4, -3, -3, -3, -3, -3, 26, -86, 11, -12, 7, 15, -22, -15, -7, 13, -17, -4, 43, -44, -6, 29, -22, -1, -18, -6, 40, -40, 10, 16, -36, 8, -16, 14, -22, 8, -9, -2, 25, -22, -4, -15, 10, -17, 8, 69, -16, 10, -4, -3, -3, -3, -3, -3, 26, -86, 11, -12, 7, 15, -22, -15, -7, 13, -17, -4, 43, -44, -6, 29, -22, -1, -18, -6, 40, -40, 10, 16, -36, 8, -16, 14, -22, 8, -9, -2, 40, -40, 4, -16, 4, -1, 15, -36, 16, -22, -4, -1, 80, -16, 10, 12, -9, -1, 12, -9, -1, -17, 7, -20, 18, -32, -22, 16, 36, 23, -13, -3, -4, -3, -3, -3, -3, -3, 26, -86, 11, -12, 7, 15, -22, -15, -7, 13, -17, -4, 43, -44, -6, 28, -24, 4, -20, 10, 24, -40, 10, 16, -36, 8, -16, 14, -22, 8, -9, -2, 42, -38, -3, 65, -16, 10, -4, 16, -22, -4, -1, 12, -3, -3, -3, -3, -3, -72, 10, -17, 0, -2, -2, -8, 11, 16, -22, -1, -5, -7, -16, 14, -2, 65, -53, -22, -17, 80, -45, -44, 1, -2, 75, -54, -36, -1, 6, -8, 4, 68, -13, -3, -3, -19, 10, -1, -18, -6, 9, -14, 11, -6, -6, 4, 8, 4, -20, 10, -8, -8, 10, -1, 11, -16};
    /**
     * Mutable static mixed into several decodeString arguments; changing it changes every string
     * whose key uses it.
     */
    private static int stringKey = 19;

    // Each character is derived from the previous one and the next byte of encodedStrings.
    private static String decodeString(int offset, int seed, int lengthKey) {
        // Builds length = 54 - lengthKey bytes. The first byte is seed + 45, and each next byte is
        // the previous one minus data[position] minus 3. For example, seed 10 gives 55, and a
        // table byte of -5 then gives 55 + 5 - 3 = 57.
        int count = 0;
        int value = seed + 45;
        // Reading walks forward from 526 - offset, one byte per character after the first. The
        // offset and length must keep that run inside the table, or the array access throws.
        int position = 526 - offset;
        byte[] data = encodedStrings;
        // A lengthKey of 54 or more gives a length of zero or less: a negative length throws on
        // array creation, and zero makes the first store overflow the array.
        int length = 54 - lengthKey;
        byte[] chars = new byte[length];
        int last = length - 1;

        if (data == null) {
            value = last + -value - 3;
            position++;
        }

        while (true) {
            // The cast keeps only the low eight bits, so values outside -128 to 127 wrap.
            chars[count] = (byte) value;
            if (count++ == last) {
                // The hibyte constructor turns each byte into a char with a zero high byte, and
                // intern returns one shared instance for equal strings.
                return new String(chars, 0).intern();
            }
            // The same step as described above, applied once per remaining character until count
            // reaches the last index.
            value = value + -data[position] - 3;
            position++;
        }
    }
}
