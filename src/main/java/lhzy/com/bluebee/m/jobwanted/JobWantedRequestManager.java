/*
 * Each request method checks its own arguments, builds a JSON query through JsonUtils and passes
 * it to RequestManager with a request code and the caller's tag. Replies come back through
 * onResponseReceived, which derives the success and failure codes from the request code, calls
 * store to parse and keep the data, and then posts the result to mHandler. Job list, search and
 * cream requests remember, in a field, the list object they were given, so each reply is written
 * into whichever object was passed last for that kind. The has-more flags and mIsFirstSearch are
 * shared state that one call sets and later calls read.
 */
package lhzy.com.bluebee.m.jobwanted;

import android.content.Context;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import lhzy.com.bluebee.R;
import lhzy.com.bluebee.m.ResultBean;
import lhzy.com.bluebee.m.account.MyBaseManager;

import app.ui.ApiUrls;
import app.ui.JobFilter.JobTag;
import app.ui.JsonUtils;
import app.ui.RequestManager;

/**
 * Sends the job requests (lists and search, job detail and its related jobs, collect, call and
 * resume delivery, delivery, interview and call/collect records, hot, selected, cream and
 * preferred jobs) and stores the replies in JobWantedDataManager, JobWantedNewDataManager's blocks
 * or the list data handed in. Request codes are BASEEVENT plus n; request n succeeds as
 * BASEEVENT + n*100 + 1 and fails as BASEEVENT + n*100 + 2. A reply that fails on the way reaches
 * the handler with what 0, the request code in arg1 and the failure type in arg2.
 */
public class JobWantedRequestManager extends MyBaseManager {

    /**
     * Reply codes are derived as BASEEVENT + n*100 + 1 or + 2, so n=44 gives 44401 and 44402. Any
     * new request code must keep those derived codes distinct from the request codes and from each
     * other.
     */
    public static final int BASEEVENT = 40000;
    // 搜索职位列表 (加载更多)
    public static final int GET_JOB_WANTED_SEARCH_LIST = BASEEVENT + 1;
    // 职位列表 (加载更多)
    public static final int GET_JOB_WANTED_LIST = BASEEVENT + 2;
    // 收藏记录、通话记录列表
    public static final int GET_JOB_RECORD_LIST = BASEEVENT + 7;
    // 删除收藏记录、通话记录
    public static final int DELETE_JOB_RECORD = BASEEVENT + 8;
    // 投递记录 (加载更多), 4 tabs from 9
    public static final int GET_JOB_RESUME_DELIVER_LIST = BASEEVENT + 9;
    // 删除投递记录, 4 tabs from 13
    public static final int DELETE_JOB_RESUME_DELIVER = BASEEVENT + 13;
    // 面试邀请 (加载更多), 2 tabs from 17
    public static final int GET_JOB_AUDITION_LIST = BASEEVENT + 17;
    // 删除面试邀请, 2 tabs from 19
    public static final int DELETE_JOB_AUDITION = BASEEVENT + 19;
    // 拨打电话
    public static final int JOB_WANTED_CALL = BASEEVENT + 21;
    // 面试评价
    public static final int JOB_AUDITION_COMMENT = BASEEVENT + 22;
    // 职位详情
    public static final int GET_JOB_WANTED_INFO = BASEEVENT + 23;
    // 相关职位 (加载更多)
    public static final int GET_JOB_RELATED_LIST = BASEEVENT + 24;
    // 收藏职位
    public static final int JOB_WANTED_COLLECTION = BASEEVENT + 25;
    // 投递简历
    public static final int JOB_WANTED_DELIVERY_RESUME = BASEEVENT + 26;
    // 热门职位, 2 tabs from 27
    public static final int GET_JOB_HOT_LIST = BASEEVENT + 27;
    // 投递记录 (刷新), 4 tabs from 29
    public static final int GET_JOB_RESUME_DELIVER_LIST_REFRESH = BASEEVENT + 29;
    // 搜索职位列表 (刷新)
    public static final int GET_JOB_WANTED_SEARCH_LIST_REFRESH = BASEEVENT + 33;
    // 职位列表 (刷新)
    public static final int GET_JOB_WANTED_LIST_REFRESH = BASEEVENT + 34;
    // 面试邀请 (刷新), 2 tabs from 35
    public static final int GET_JOB_AUDITION_LIST_REFRESH = BASEEVENT + 35;
    // 相关职位 (刷新)
    public static final int GET_JOB_RELATED_LIST_REFRESH = BASEEVENT + 38;
    // 职位的收藏、投递、拨打状态
    public static final int GET_JOB_WANTED_INFO_STATUS = BASEEVENT + 39;
    // 职位详情 (招聘方)
    public static final int GET_JOB_INFO = BASEEVENT + 40;
    // 精华职位 (第一页)
    public static final int GET_CREAM_JOB_LIST_REFRESH = BASEEVENT + 41;
    // 精华职位 (加载更多)
    public static final int GET_CREAM_JOB_LIST = BASEEVENT + 42;
    // 每日精选
    public static final int GET_JOB_CAREFULLY_LIST = BASEEVENT + 43;
    // 优选职位
    public static final int GET_JOB_PREFERRED_LIST = BASEEVENT + 44;

    // Whether the last reply of each paged list said another page exists.
    public boolean mIsGetJobWantedListHasMore = false;
    /**
     * The plain list flag above is also written by cream list replies in store, so it reflects
     * whichever of the job list or the cream list answered last.
     */
    public boolean mIsGetJobWantedSearchListHasMore = false;
    /**
     * This flag and the next three follow delivery tabs 0 to 3 (types 0, 1, 2 and 20), in the
     * order store sets them.
     */
    public boolean mIsGetJobResumeDeliverListHasMore = false;
    public boolean mIsGetJobLookOverListHasMore = false;
    public boolean mIsGetJobInterviewInvitationListHasMore = false;
    public boolean mIsGetJobRefuseListHasMore = false;
    /**
     * Audition tab 0 and tab 1.
     */
    public boolean mIsGetJobScheduleListHasMore = false;
    public boolean mIsGetJobEvaluationListHasMore = false;
    /**
     * Related-jobs list under the job detail.
     */
    public boolean mIsGetJobWantedInfoRelatedListHasMore = false;

    /**
     * Built once by syncInit with the first Context passed in; contexts passed to later
     * getInstance calls are ignored.
     */
    private static JobWantedRequestManager mInstance;

    /**
     * setFirstSearch sets this, and the next list or search request clears it once sent, so
     * isFirst=1 goes out with exactly one request.
     */
    private boolean mIsFirstSearch = false;
    // The list data handed to the last list or search request; its reply is written into it.
    private JobWantedDataManager.JobWantedListFragmentData mSearchListData;
    private JobWantedDataManager.JobWantedListFragmentData mJobListData;
    /**
     * The block handed to the last requestCreamJobList; store writes that reply into it.
     */
    private BlockDataCreamJobWantedList mCreamListData;

    /**
     * Checks without locking first and locks only in syncInit, which checks again, so two racing
     * first calls still build a single instance.
     */
    public static JobWantedRequestManager getInstance(Context context) {
        if (mInstance == null) {
            syncInit(context);
        }
        return mInstance;
    }

    private static synchronized void syncInit(Context context) {
        if (mInstance == null) {
            mInstance = new JobWantedRequestManager(context);
        }
    }

    /**
     * Kept in mContext, which send uses to reach RequestManager and onResponseReceived uses to
     * look up the parse-error text.
     */
    private JobWantedRequestManager(Context context) {
        mContext = context;
    }

    /**
     * Always returns true, so a request method returns false only from its own argument checks.
     * The reply arrives later in onResponseReceived under the code what, and tag is passed along
     * to RequestManager.
     */
    private boolean send(String url, String query, int what, Object tag) {
        RequestManager.getInstance(mContext).sendGetWithQuery(url, query, what, this, tag);
        return true;
    }

    /**
     * The next list or search request is sent as a new search.
     */
    public void setFirstSearch() {
        mIsFirstSearch = true;
    }

    /**
     * 职位列表或搜索结果的第一页。A SEARCH list is answered as 43301, any other list as 43401.
     */
    public boolean requestGetJobWantedListFromSearchRefresh(JobWantedDataManager.JobWantedListFragmentData data, Object tag) {
        // Page 1 with a null stamp; refresh=true makes store replace the list instead of appending
        // to it.
        return requestJobList(data, 1, null, tag, true);
    }

    /**
     * 职位列表或搜索结果的第 page 页。A SEARCH list is answered as 40101, any other list as 40201.
     */
    public boolean requestGetJobWantedListFromSearch(int page, JobWantedDataManager.JobWantedListFragmentData data, Object tag) {
        // Reuses data.stamp, which store writes from each reply, so page n carries the stamp of
        // the reply before it.
        return requestJobList(data, page, data != null ? data.stamp : null, tag, false);
    }

    private boolean requestJobList(JobWantedDataManager.JobWantedListFragmentData data, int page, String stamp,
                                   Object tag, boolean refresh) {
        // A null list is refused before any state changes, so mIsFirstSearch stays set for the
        // next request.
        if (data == null) {
            return false;
        }
        // Only a SEARCH tag uses the search codes and mSearchListData; every other tag shares the
        // plain list codes and mJobListData.
        boolean search = data.tag == JobTag.SEARCH;
        List<Object> pairs = new ArrayList<Object>();
        // A null or zero-length keyword is left out of the query.
        if (data.search != null && data.search.length() > 0) {
            addPair(pairs, "keyword", data.search);
        }
        // City is always sent, even when its id is 0, while district, area, category and salary
        // are sent only when positive.
        addPair(pairs, "city", data.cityId);
        if (data.cityDistrictId > 0) {
            addPair(pairs, "district", data.cityDistrictId);
        }
        if (data.cityAreaId > 0) {
            addPair(pairs, "area", data.cityAreaId);
        }
        // Longitude and latitude are sent only together, and only when a location is present.
        if (data.location != null) {
            addPair(pairs, "lng", data.location.getLongitude());
            addPair(pairs, "lat", data.location.getLatitude());
        }
        if (data.positionSearchId > 0) {
            addPair(pairs, "category", data.positionSearchId);
        }
        if (data.salarySearchId > 0) {
            addPair(pairs, "salary", data.salarySearchId);
        }
        if (data.welfareNumList != null && data.welfareNumList.size() > 0) {
            // Copies the welfare list, so later changes to data.welfareNumList do not reach the
            // query.
            addPair(pairs, "welfare", new ArrayList<Integer>(data.welfareNumList));
        }
        // A refresh passes a null stamp and later pages pass the saved one; pageSize is always
        // GETDATANUM here, unlike the other list requests, which take it as an argument.
        addPair(pairs, "stamp", stamp);
        addPair(pairs, "page", page);
        addPair(pairs, "pageSize", JobWantedDataManager.GETDATANUM);
        if (mIsFirstSearch) {
            addPair(pairs, "isFirst", 1);
        }
        // The list object is remembered before sending so that store can write the reply into it.
        // If another request of the same kind is sent before the reply arrives, the earlier reply
        // is written into the newer object.
        int what;
        if (search) {
            mSearchListData = data;
            what = refresh ? GET_JOB_WANTED_SEARCH_LIST_REFRESH : GET_JOB_WANTED_SEARCH_LIST;
        } else {
            mJobListData = data;
            what = refresh ? GET_JOB_WANTED_LIST_REFRESH : GET_JOB_WANTED_LIST;
        }
        // The pair list alternates key and value, so pairs.toArray() is the flat key, value, key,
        // value array that toJsonFromPairs takes, as in the other calls.
        boolean sent = send(ApiUrls.JOB_LIST, JsonUtils.toJsonFromPairs(pairs.toArray()), what, tag);
        // send always returns true, so the first-search mark is always cleared here.
        if (sent) {
            mIsFirstSearch = false;
        }
        return sent;
    }

    /**
     * Keeps keys and values interleaved; adding a key without its value would shift every later
     * pair.
     */
    private static void addPair(List<Object> pairs, String key, Object value) {
        pairs.add(key);
        pairs.add(value);
    }

    /**
     * Delivery list type: 0 未查看, 1 已查看, 2 面试邀请, 20 不合适; the tab is the type's position.
     */
    private static int deliverTab(int type) {
        // Any other type, such as 3, gives -1, and the callers then refuse to send. Example: type
        // 20 gives tab 3, so a refresh uses code 40032 and is answered as 43201.
        switch (type) {
            case 0:
                return 0;
            case 1:
                return 1;
            case 2:
                return 2;
            case 20:
                return 3;
            default:
                return -1;
        }
    }

    /**
     * 投递记录第一页
     */
    public boolean requestGetJobWantedResumeDeliverRefresh(int type, String stamp, int pageSize, int page, Object tag) {
        int tab = deliverTab(type);
        if (tab < 0) {
            return false;
        }
        // Unlike the other first-page requests, this one passes the caller's stamp and page
        // through unchanged.
        return send(ApiUrls.RESUME_DELIVER_LIST, JsonUtils.toJsonFromPairs("type", type, "stamp", stamp,
                "pageSize", pageSize, "page", page), GET_JOB_RESUME_DELIVER_LIST_REFRESH + tab, tag);
    }

    /**
     * 投递记录更多
     */
    public boolean requestGetJobWantedResumeDeliver(int type, String stamp, int pageSize, int page, Object tag) {
        int tab = deliverTab(type);
        if (tab < 0) {
            return false;
        }
        // Example: type 1 gives tab 1 and code 40010, answered as 41001 on success or 41002 on
        // failure.
        return send(ApiUrls.RESUME_DELIVER_LIST, JsonUtils.toJsonFromPairs("type", type, "stamp", stamp,
                "pageSize", pageSize, "page", page), GET_JOB_RESUME_DELIVER_LIST + tab, tag);
    }

    /**
     * 删除投递记录 by delivery id
     */
    public boolean requestDeleteJobWantedResumeDeliver(int type, List<Long> ids, Object tag) {
        int tab = deliverTab(type);
        // A null or empty id list is refused before any request is sent.
        if (tab < 0 || ids == null || ids.size() < 1) {
            return false;
        }
        // Codes 40013 to 40016; store keeps nothing for them and reports success.
        return send(ApiUrls.RESUME_DELIVER_DELETE, JsonUtils.toJsonFromPairs("type", type, "ids", ids),
                DELETE_JOB_RESUME_DELIVER + tab, tag);
    }

    /**
     * 面试邀请第一页; type 0 待面试, 1 待评价
     */
    public boolean requestGetJobWantedAuditionListRefresh(int type, int pageSize, Object tag) {
        // Only 0 and 1 are accepted because the type is added directly to the code: 0 gives 40035
        // and 1 gives 40036, answered as 43501 and 43601.
        if (type != 0 && type != 1) {
            return false;
        }
        // Always page 1 with no stamp.
        return send(ApiUrls.AUDITION_LIST, JsonUtils.toJsonFromPairs("type", type, "pageSize", pageSize, "page", 1),
                GET_JOB_AUDITION_LIST_REFRESH + type, tag);
    }

    /**
     * 面试邀请更多
     */
    public boolean requestGetJobWantedAuditionList(int type, String stamp, int pageSize, int page, Object tag) {
        if (type != 0 && type != 1) {
            return false;
        }
        // Example: type 1 gives 40018, answered as 41801.
        return send(ApiUrls.AUDITION_LIST, JsonUtils.toJsonFromPairs("type", type, "stamp", stamp,
                "pageSize", pageSize, "page", page), GET_JOB_AUDITION_LIST + type, tag);
    }

    /**
     * 删除面试邀请 by interview id
     */
    public boolean requestDeleteJobWantedAudition(int type, List<Long> ids, Object tag) {
        if ((type != 0 && type != 1) || ids == null || ids.size() < 1) {
            return false;
        }
        // Codes 40019 and 40020; nothing is kept from the reply.
        return send(ApiUrls.AUDITION_DELETE, JsonUtils.toJsonFromPairs("type", type, "ids", ids),
                DELETE_JOB_AUDITION + type, tag);
    }

    /**
     * 面试评价: status 1 去了面试, 0 没去; stars 1 to 5
     */
    public boolean requestJobWantedAuditionComment(long interviewId, int status, int stars, String comment, Object tag) {
        // status, stars and comment are sent as given with no range check, and stars goes out
        // under the key score. Code 40022 is answered as 42201.
        return send(ApiUrls.AUDITION_COMMENT, JsonUtils.toJsonFromPairs("interview", interviewId, "status", status,
                "score", stars, "comment", comment), JOB_AUDITION_COMMENT, tag);
    }

    /**
     * 职位详情. A reply without a job is answered as 42303.
     */
    public boolean requestGetJobWantedInfo(long jobId, Object tag) {
        // jobId is not checked, so 0 or a negative id is still sent. store rejects a reply whose
        // job id is not positive, and onResponseReceived turns that into 42303 instead of 42302.
        return send(ApiUrls.JOB_WANTED_INFO, JsonUtils.toJsonFromPairs("job", jobId), GET_JOB_WANTED_INFO, tag);
    }

    /**
     * The signed-in user's collect, delivery, call and report marks on a job.
     */
    public boolean requestJobWantedInfoStatus(long jobId, Object tag) {
        // The reply only updates the marks on the detail JobWantedDataManager already holds, so
        // this should follow requestGetJobWantedInfo. When no detail is held, the marks are
        // dropped but success 43901 is still posted.
        return send(ApiUrls.JOB_WANTED_STATUS, JsonUtils.toJsonFromPairs("job", jobId), GET_JOB_WANTED_INFO_STATUS, tag);
    }

    /**
     * 相关职位第一页
     */
    public boolean requestGetJobWantedRelatedListRefresh(long jobId, int pageSize, Object tag) {
        // Code 40038 is answered as 43801; the list is replaced.
        return send(ApiUrls.JOB_RELATED_LIST, JsonUtils.toJsonFromPairs("job", jobId, "pageSize", pageSize, "page", 1),
                GET_JOB_RELATED_LIST_REFRESH, tag);
    }

    /**
     * 相关职位更多
     */
    public boolean requestGetJobWantedRelatedList(long jobId, String stamp, int pageSize, int page, Object tag) {
        // Code 40024 is answered as 42401; the page is appended.
        return send(ApiUrls.JOB_RELATED_LIST, JsonUtils.toJsonFromPairs("job", jobId, "stamp", stamp,
                "pageSize", pageSize, "page", page), GET_JOB_RELATED_LIST, tag);
    }

    /**
     * 收藏职位; the reply's collect record id is kept on the job shown.
     */
    public boolean requestJobWantedCollection(long jobId, Object tag) {
        // Code 40025 is answered as 42501.
        return send(ApiUrls.JOB_COLLECT, JsonUtils.toJsonFromPairs("job", jobId), JOB_WANTED_COLLECTION, tag);
    }

    /**
     * 投递简历
     */
    public boolean requestJobWantedDeliveryResume(long jobId, long resumeId, Object tag) {
        // Code 40026 is answered as 42601; store keeps nothing from the reply.
        return send(ApiUrls.JOB_DELIVER_RESUME, JsonUtils.toJsonFromPairs("job", jobId, "resume", resumeId),
                JOB_WANTED_DELIVERY_RESUME, tag);
    }

    /**
     * Records a call to the job's contact. Nothing is reported back.
     */
    public boolean requestJobWantedCall(long jobId) {
        // The tag is null, and onResponseReceived returns at once for this code, so neither
        // success nor failure is posted.
        return send(ApiUrls.JOB_CALL, JsonUtils.toJsonFromPairs("job", jobId), JOB_WANTED_CALL, null);
    }

    /**
     * 热门职位; type 0 and 1 are the two tabs
     */
    public boolean requestGetJobWantedHotList(int type, Object tag) {
        if (type != 0 && type != 1) {
            return false;
        }
        // Type 0 gives 40027 and type 1 gives 40028, answered as 42701 and 42801.
        return send(ApiUrls.JOB_HOT_LIST, JsonUtils.toJsonFromPairs("type", type), GET_JOB_HOT_LIST + type, tag);
    }

    /**
     * 收藏记录
     */
    public boolean requestGetJobCollectionRecordList(int pageSize, Object tag) {
        // Shares GET_JOB_RECORD_LIST (answered as 40701 or 40702) with the phone record list, so
        // both replies land in the same record list in JobWantedDataManager. The page is always 1.
        return send(ApiUrls.COLLECT_RECORD_LIST, JsonUtils.toJsonFromPairs("pageSize", pageSize, "page", 1),
                GET_JOB_RECORD_LIST, tag);
    }

    /**
     * 通话记录
     */
    public boolean requestGetJobPhoneRecordList(int pageSize, Object tag) {
        // Same code and same stored list as the collection record request above, so the handler
        // cannot tell the two replies apart by code.
        return send(ApiUrls.CALL_RECORD_LIST, JsonUtils.toJsonFromPairs("pageSize", pageSize, "page", 1),
                GET_JOB_RECORD_LIST, tag);
    }

    /**
     * 删除收藏记录 by collect record id
     */
    public boolean requestDeleteJobCollectionRecord(List<Long> ids, Object tag) {
        if (ids == null || ids.size() < 1) {
            return false;
        }
        // Shares DELETE_JOB_RECORD with the phone record delete; both are answered as 40801 or
        // 40802.
        return send(ApiUrls.COLLECT_RECORD_DELETE, JsonUtils.toJsonFromPairs("ids", ids), DELETE_JOB_RECORD, tag);
    }

    /**
     * 删除通话记录 by call record id
     */
    public boolean requestDeleteJobPhoneRecord(List<Long> ids, Object tag) {
        if (ids == null || ids.size() < 1) {
            return false;
        }
        return send(ApiUrls.CALL_RECORD_DELETE, JsonUtils.toJsonFromPairs("ids", ids), DELETE_JOB_RECORD, tag);
    }

    /**
     * 职位详情 (招聘方、分享列表)
     */
    public boolean requestJobInfo(long jobId, Object tag) {
        // Code 40040 is answered as 44001; the reply is kept through setJobInfoData, apart from
        // the detail that requestGetJobWantedInfo fills.
        return send(ApiUrls.JOB_INFO, JsonUtils.toJsonFromPairs("job", jobId), GET_JOB_INFO, tag);
    }

    /**
     * 精华职位 for the block's city, area, category and salary; page 1 replaces the list (44101),
     * later pages append (44201).
     */
    public boolean requestCreamJobList(BlockDataCreamJobWantedList data, int page, int pageSize, boolean isRecommend, Object tag) {
        if (data == null) {
            return false;
        }
        List<Object> pairs = new ArrayList<Object>();
        addPair(pairs, "city", data.mCityId);
        if (data.mDistrictId > 0) {
            addPair(pairs, "district", data.mDistrictId);
        }
        if (data.mAreaId > 0) {
            addPair(pairs, "area", data.mAreaId);
        }
        if (data.mPositionSearchId > 0) {
            addPair(pairs, "category", data.mPositionSearchId);
        }
        if (data.mSalarySearchId > 0) {
            addPair(pairs, "salary", data.mSalarySearchId);
        }
        addPair(pairs, "isRecommend", isRecommend ? 1 : 0);
        // The stamp is sent only from page 2 on. A page of 1 or less sends null and uses the
        // refresh code, so page 0 is treated as page 1.
        addPair(pairs, "stamp", page > 1 ? data.mStamp : null);
        addPair(pairs, "page", page);
        addPair(pairs, "pageSize", pageSize);
        // Remembered before sending, so a second cream request sent before this reply arrives
        // redirects the reply into the newer block.
        mCreamListData = data;
        return send(ApiUrls.CREAM_JOB_LIST, JsonUtils.toJsonFromPairs(pairs.toArray()),
                page > 1 ? GET_CREAM_JOB_LIST : GET_CREAM_JOB_LIST_REFRESH, tag);
    }

    /**
     * 每日精选: the category tiles and the day's banner.
     */
    public boolean requestJobCarefullyList(Object tag) {
        // No query is sent; code 40043 is answered as 44301.
        return send(ApiUrls.JOB_CAREFULLY_LIST, null, GET_JOB_CAREFULLY_LIST, tag);
    }

    /**
     * 优选职位
     */
    public boolean requestGetJobPreferred(Object tag) {
        // No query is sent; code 40044 is answered as 44401.
        return send(ApiUrls.JOB_PREFERRED_LIST, null, GET_JOB_PREFERRED_LIST, tag);
    }

    @Override
    public void save() {
    }

    @Override
    protected void onResponseReceived(int what, ResultBean<?> bean, long code, Object data, String msg,
            String stamp, boolean nextPage, Object original) {
        try {
            // Call records carry no result, so nothing is posted for them, not even a failure.
            if (what == JOB_WANTED_CALL) {
                return;
            }

            // Example: a plain list refresh has what 40034, so n is 34, success is 43401 and
            // failure is 43402.
            int n = what - BASEEVENT;
            int success = BASEEVENT + n * 100 + 1;
            int failed = BASEEVENT + n * 100 + 2;
            // A non-zero server code posts the failure with the server's own message and code;
            // store is not called, so the held data stays as it was.
            if (code != 0) {
                sendMsg(failed, msg, code);
                return;
            }
            // The reply data is turned back into a JSON string so that store can parse it into the
            // typed classes.
            if (!store(what, JsonUtils.toJson(data), stamp, nextPage)) {
                // Only the job detail has the third "not found" code; every other unreadable reply
                // uses the generic parse-error text with code -1.
                if (what == GET_JOB_WANTED_INFO) {
                    // 职位不存在
                    sendMsg(BASEEVENT + n * 100 + 3, msg, -1);
                } else {
                    sendMsg(failed, mContext.getResources().getString(R.string.analysis_data_error_string), -1);
                }
                return;
            }
            // With no handler set, the reply is still stored but nobody is notified.
            if (mHandler != null) {
                mHandler.sendEmptyMessage(success);
            }
        } catch (Exception e) {
            // Any exception while deriving, storing or posting is only printed, and the handler
            // receives nothing for this reply.
            e.printStackTrace();
        }
    }

    /**
     * Keeps a successful reply where the screens read it. Returns false when the reply cannot be
     * read.
     */
    private boolean store(int what, String json, String stamp, boolean nextPage) {
        JobWantedDataManager dataManager = JobWantedDataManager.getInstance(mContext);
        switch (what) {
            case GET_JOB_WANTED_SEARCH_LIST:
            case GET_JOB_WANTED_SEARCH_LIST_REFRESH:
            case GET_JOB_WANTED_LIST:
            case GET_JOB_WANTED_LIST_REFRESH: {
                boolean search = what == GET_JOB_WANTED_SEARCH_LIST || what == GET_JOB_WANTED_SEARCH_LIST_REFRESH;
                // Picks the object remembered by the last list or search request of the same kind.
                JobWantedDataManager.JobWantedListFragmentData listData = search ? mSearchListData : mJobListData;
                List<JobInfoData> list = JsonUtils.parseArray(json, JobInfoData.class);
                // With no remembered object, the parsed list is dropped, but the has-more flag is
                // still updated and success is reported.
                if (listData != null) {
                    if (what == GET_JOB_WANTED_SEARCH_LIST_REFRESH || what == GET_JOB_WANTED_LIST_REFRESH) {
                        // A refresh whose list cannot be parsed clears the list to empty instead
                        // of keeping the old rows.
                        listData.setJobInfoList(list != null ? list : new ArrayList<JobInfoData>());
                    } else {
                        listData.addJobInfoList(list);
                    }
                    // Kept so that the next later-page request sends it back.
                    listData.stamp = stamp;
                }
                if (search) {
                    mIsGetJobWantedSearchListHasMore = nextPage;
                } else {
                    mIsGetJobWantedListHasMore = nextPage;
                }
                return true;
            }
            case GET_JOB_RESUME_DELIVER_LIST:
            case GET_JOB_RESUME_DELIVER_LIST + 1:
            case GET_JOB_RESUME_DELIVER_LIST + 2:
            case GET_JOB_RESUME_DELIVER_LIST + 3:
            case GET_JOB_RESUME_DELIVER_LIST_REFRESH:
            case GET_JOB_RESUME_DELIVER_LIST_REFRESH + 1:
            case GET_JOB_RESUME_DELIVER_LIST_REFRESH + 2:
            case GET_JOB_RESUME_DELIVER_LIST_REFRESH + 3: {
                // The refresh codes 40029 to 40032 all lie above 40009 to 40012, so one comparison
                // separates the two. Example: 40031 is a refresh of tab 2.
                boolean refresh = what >= GET_JOB_RESUME_DELIVER_LIST_REFRESH;
                int tab = what - (refresh ? GET_JOB_RESUME_DELIVER_LIST_REFRESH : GET_JOB_RESUME_DELIVER_LIST);
                List<JobInfoData> list = JsonUtils.parseArray(json, JobInfoData.class);
                if (refresh) {
                    dataManager.setJobWantedResumeDeliveryListData(tab, list != null ? list : new ArrayList<JobInfoData>());
                } else {
                    dataManager.addJobWantedResumeDeliveryListData(tab, list);
                }
                // Each tab keeps its own stamp.
                dataManager.setJobWantedResumeDeliveryListStamp(tab, stamp);
                switch (tab) {
                    case 0:
                        mIsGetJobResumeDeliverListHasMore = nextPage;
                        break;
                    case 1:
                        mIsGetJobLookOverListHasMore = nextPage;
                        break;
                    case 2:
                        mIsGetJobInterviewInvitationListHasMore = nextPage;
                        break;
                    // Tab 3, the type 20 list.
                    default:
                        mIsGetJobRefuseListHasMore = nextPage;
                        break;
                }
                return true;
            }
            case GET_JOB_AUDITION_LIST:
            case GET_JOB_AUDITION_LIST + 1:
            case GET_JOB_AUDITION_LIST_REFRESH:
            case GET_JOB_AUDITION_LIST_REFRESH + 1: {
                // The refresh codes 40035 and 40036 lie above 40017 and 40018, so the comparison
                // separates them; the tab is then 0 or 1.
                boolean refresh = what >= GET_JOB_AUDITION_LIST_REFRESH;
                int tab = what - (refresh ? GET_JOB_AUDITION_LIST_REFRESH : GET_JOB_AUDITION_LIST);
                List<JobInfoData> list = JsonUtils.parseArray(json, JobInfoData.class);
                if (refresh) {
                    dataManager.setJobWantedAuditionListData(tab, list != null ? list : new ArrayList<JobInfoData>());
                } else {
                    dataManager.addJobWantedAuditionListData(tab, list);
                }
                dataManager.setJobWantedAuditionListStamp(tab, stamp);
                if (tab == 0) {
                    mIsGetJobScheduleListHasMore = nextPage;
                } else {
                    mIsGetJobEvaluationListHasMore = nextPage;
                }
                return true;
            }
            case GET_JOB_WANTED_INFO: {
                JobInfoData info = JsonUtils.parseObject(json, JobInfoData.class);
                // A job id of 0 or less counts as missing, which onResponseReceived reports as
                // 42303.
                if (info == null || info.getJob() <= 0) {
                    return false;
                }
                dataManager.setJobWantedInfoData(info);
                return true;
            }
            case GET_JOB_WANTED_INFO_STATUS: {
                JobInfoData state = JsonUtils.parseObject(json, JobInfoData.class);
                if (state == null) {
                    return false;
                }
                // Copies only the five marks onto the held detail and leaves its other fields as
                // they were.
                JobInfoData info = dataManager.getJobWantedInfoData();
                if (info != null) {
                    info.setIsCollect(state.getIsCollect());
                    info.setCollect(state.getCollect());
                    info.setIsDelivery(state.getIsDelivery());
                    info.setIsCall(state.getIsCall());
                    info.setIsReport(state.getIsReport());
                }
                return true;
            }
            case GET_JOB_RELATED_LIST:
            case GET_JOB_RELATED_LIST_REFRESH: {
                List<JobInfoRelatedJobsData> list = JsonUtils.parseArray(json, JobInfoRelatedJobsData.class);
                // A refresh replaces the list, with an empty one if unreadable; a later page is
                // appended only when it parsed.
                if (what == GET_JOB_RELATED_LIST_REFRESH) {
                    dataManager.setJobWantedInfoRelatedData(list != null ? list : new ArrayList<JobInfoRelatedJobsData>());
                } else if (list != null) {
                    dataManager.addJobWantedInfoRelatedData(list);
                }
                dataManager.setJobWantedInfoListStamp(stamp);
                mIsGetJobWantedInfoRelatedListHasMore = nextPage;
                return true;
            }
            case JOB_WANTED_COLLECTION: {
                Map<String, Object> map = JsonUtils.parseMap(json);
                JobInfoData info = dataManager.getJobWantedInfoData();
                // collect must be a JSON number and is widened to long. A missing or non-numeric
                // value still counts as success and leaves the detail unchanged.
                if (map != null && map.get("collect") instanceof Number && info != null) {
                    info.setCollect(((Number) map.get("collect")).longValue());
                }
                return true;
            }
            case GET_JOB_HOT_LIST:
            case GET_JOB_HOT_LIST + 1: {
                List<JobWantedHotData> list = JsonUtils.parseArray(json, JobWantedHotData.class);
                // Unlike the other lists, an unreadable hot list is a failure (42702 or 42802)
                // rather than an empty list.
                if (list == null) {
                    return false;
                }
                dataManager.setJobWantedHotListData(what - GET_JOB_HOT_LIST, list);
                return true;
            }
            case GET_JOB_RECORD_LIST: {
                List<JobInfoData> list = JsonUtils.parseArray(json, JobInfoData.class);
                // The record list is always replaced, never appended, matching requests that
                // always ask for page 1.
                dataManager.setJobWantedRecordListData(list != null ? list : new ArrayList<JobInfoData>());
                return true;
            }
            case GET_JOB_INFO: {
                JobInfoData info = JsonUtils.parseObject(json, JobInfoData.class);
                // An unreadable reply is a failure, answered as 44002.
                if (info == null) {
                    return false;
                }
                dataManager.setJobInfoData(info);
                return true;
            }
            case GET_CREAM_JOB_LIST:
            case GET_CREAM_JOB_LIST_REFRESH: {
                List<JobInfoData> list = JsonUtils.parseArray(json, JobInfoData.class);
                if (mCreamListData != null) {
                    if (what == GET_CREAM_JOB_LIST_REFRESH) {
                        mCreamListData.setJobInfoList(list != null ? list : new ArrayList<JobInfoData>());
                    } else {
                        mCreamListData.addJobInfoList(list);
                    }
                    // The stamp and has-more state go onto the block, and the plain list flag
                    // below is overwritten as well.
                    mCreamListData.mStamp = stamp;
                    mCreamListData.mIsHasMore = nextPage;
                }
                mIsGetJobWantedListHasMore = nextPage;
                return true;
            }
            case GET_JOB_CAREFULLY_LIST: {
                Map<String, Object> map = JsonUtils.parseMap(json);
                if (map == null) {
                    return false;
                }
                BlockDataJobCarefully block = JobWantedNewDataManager.getInstance(mContext).getBlockDataJobCarefully();
                if (block != null) {
                    // The zone list is turned back into JSON so it can be parsed as
                    // JobCarefullyItemData items.
                    block.setZoneList(JsonUtils.parseArray(JsonUtils.toJson(map.get("zoneList")), JobCarefullyItemData.class));
                    // The day's banner is shown once a day.
                    Object url = map.get("bannerUrl");
                    // When isSameDay reports today, or bannerUrl is not a string, the banner is
                    // set to an empty string rather than left as it was.
                    block.setBannerUrl(url instanceof String && !block.isSameDay(new Date()) ? (String) url : "");
                }
                return true;
            }
            case GET_JOB_PREFERRED_LIST: {
                List<JobInfoData> list = JsonUtils.parseArray(json, JobInfoData.class);
                BlockDataJobInfoDataList block = JobWantedNewDataManager.getInstance(mContext).getBlockDataJobPreferredList();
                if (block != null) {
                    // The stamp is handed to the block along with the list, which is empty if the
                    // reply could not be parsed.
                    block.setDataList(list != null ? list : new ArrayList<JobInfoData>(), stamp);
                }
                return true;
            }
            default:
                // Deletes, comment and delivery carry nothing to keep.
                return true;
        }
    }
}
