/*
 * Holds an employer's recruiting data and talks to the server for it: the company profile, posted
 * jobs in four review states, received CVs and interview invitations. Most sendRequest methods
 * build a parameter map with the current user id and pass it to RequestManager with an event id
 * and this object as the callback. responseReceived then decrypts the reply, parses it into the
 * matching field or list, and reports the outcome to the one Handler set by setHandler, using a
 * message code for each event. Paged lists keep their page index, next-page flag and stamp in
 * fields. The refresh methods reset these fields, and the load-more calls advance them. The object
 * is a process-wide singleton that also owns the popup menus built by createDialogView and wipes
 * its cached data when the account reports a failed login.
 */
package lhzy.com.bluebee.m.recruitment;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import lhzy.com.bluebee.R;
import lhzy.com.bluebee.config.ApiConfig;
import app.ui.AesCipher;
import lhzy.com.bluebee.m.DataCompnent.BaseData;
import lhzy.com.bluebee.m.DataCompnent.DataCompnentManager;
import lhzy.com.bluebee.m.ResultBean;
import lhzy.com.bluebee.m.account.AccountManager;
import lhzy.com.bluebee.m.sysmessage.MessageManager;
import lhzy.com.bluebee.main.MainActivity;
import app.ui.BaseSaveable;
import app.ui.RequestManager;
import app.ui.JsonUtils;
import app.ui.AppStorage;
import app.ui.NetworkUtils;
import app.ui.ResourceUtils;
import lhzy.com.bluebee.widget.DialogMenu.DialogPoPMenu;

/**
 * Acts as a BaseSaveable, which receives network replies and persists one preference. It also
 * listens for connectivity changes and login status, so other managers push events into it once it
 * registers in the constructor.
 */
public class RecruitmentManager extends BaseSaveable implements AccountManager.UserStatusChanged,
        MainActivity.ConnectionStatusListener {
    /**
     * Created lazily by getInstance and kept for the life of the process, together with the
     * Context passed on the first call.
     */
    private static RecruitmentManager mInstance;

    /**
     * Local form of the server's authStatus code, set by the main-page response. -2 maps to
     * Status_Null, -1 to Status_NotPass, 0 to Status_Checking and 1 to Status_Pass; any other code
     * leaves the previous value in place.
     */
    public enum CertificationStatus {
        Status_Null,
        Status_Checking,
        Status_Pass,
        Status_NotPass
    }

    /**
     * The only receiver of result messages. setHandler replaces it, so results go to whichever
     * screen set it last. Every send checks it for null, so no message is posted while it is
     * unset.
     */
    private Handler mHandler;
    private RequestManager mVolleyHttpManager;
    /**
     * Opened in readSp; save() does nothing while it is null.
     */
    private SharedPreferences mSp;

    /**
     * Replaced by each successful company-info response. It starts as an empty record whose auth
     * type the constructor sets to -2, so screens see a value before any reply arrives.
     */
    public DataCompanyDetails mCompanyInfo;
    /**
     * Nine display strings filled from mCompanyInfo, in this order: name, company type, size,
     * industry, contact name, contact phone, district joined to area, address and intro.
     */
    public String[] mCompanyUiText;
    /**
     * Shared by two paths. The job-details response overwrites it, and
     * sendRequestForRecruJobOperationAdd serialises it as the request body, so a screen creating a
     * job fills this object before sending.
     */
    public DataJobDeatils mJobDeatils;
    public DataJobDeatils mShareJobDeatils;
    /**
     * Thirteen display strings for one job, filled by the job-details response: title, category,
     * salary, experience, education, head count with a 人 suffix, welfare, contact name, contact
     * phone, city, area, address and description.
     */
    public String[] mJobDeatilUiText;
    /**
     * CV shown in the details screen. It is null until the first CV-details response.
     * sendRequestForRecruCvGetCvInvitation reads its contact fields, so details must be loaded
     * before an invitation is sent.
     */
    public DataCvDeatil mDataCvDeatil;
    /**
     * Static delivery id sent with an interview invitation; callers set it before
     * sendRequestForRecruCvGetCvInvitation and cleanData resets it to 0.
     */
    public static long mCurrentDelivery;
    /**
     * Stored in the preference file under the firstjob key and defaults to true when nothing is
     * stored. It is written back only when save() runs.
     */
    public boolean m_isFirst;  // true的时候才会显示。默认显示。false不显示
    // UI数据
    public List<BaseData> mDialogMsg;//招聘中
    public List<BaseData> mDialogMsg2;//招聘中的审核
    public List<BaseData> mDialogMsg3;//审核未通过
    public List<BaseData> mDialogMsg4;//已移除
    public List<BaseData> mDialogMsg5;//招聘中的分享
    /**
     * Parsed main-page reply whose authStatus drives mCertificationStatus; each main-page response
     * replaces it, with null when parsing yields nothing.
     */
    public DataMainStatus mDataMainStatus;
    private DataJobTabSummary mDataJobSummary; //使用UI需要根据逻辑适当的处理，如果没获取成功就是NULL。UI控件需要处理
    /**
     * Starts at Status_Null. Only the main-page response changes it, and cleanData resets it.
     */
    private CertificationStatus mCertificationStatus;
    /**
     * Four job lists indexed by the ListIndex constants, not by the server status code. A
     * first-page response assigns a new list object, so a reference taken earlier from
     * getRecruJobsList no longer sees the data and must be fetched again.
     */
    private List<DataJobsItemDetails>[] mJobsListArray;
    /**
     * Two interview lists indexed by ListIndex_Iv_Tobe and ListIndex_Iv_Passed. A first page
     * replaces a list and later pages append to it.
     */
    private List<RecrueInterViewListData>[] mInterViewListArray;
    /**
     * Received CVs. The list is replaced when a reply arrives with the page index at 1 or below,
     * and appended to after that, so references must be fetched again after a refresh.
     */
    private List<DataCvDeatil> mCvList;

    /**
     * Paging state for the four job lists, each array indexed by the ListIndex constants. The
     * constructor and cleanData set every page size to 20.
     */
    private int[] mJobMgrPageSize = new int[4];
    /**
     * Page number the next job-list request will send. sendRequestForRecruJobListData
     * post-increments it, so after a refresh the request sends 0 and the field is left at 1, which
     * the response reads as a first page.
     */
    public int[] mJobMgrPageIndex = new int[4];
    /**
     * Next-page flags copied from each list response's isNextPage, for the screen to decide
     * whether to load more.
     */
    public boolean[] mJobMgrHasNext = new boolean[4];
    /**
     * Per-tab stamp, also post-incremented on each request. The first request of a tab after
     * construction or cleanData sends no stamp, and later requests send 1, 2 and so on. A refresh
     * does not reset it.
     */
    private long[] mJobMgrTimeStam = new long[4];
    /**
     * Paging state for the CV list. The page index is pre-incremented when a request is built, so
     * a refresh resets it to 0 and the first request asks for page 1.
     */
    private int mCvMgrPageSize = 20;
    private int mCvMgrPageIndex = 0;
    public boolean mCvMgrHasNext = false;
    private long mCvMgrTimeStam = 0;
    /**
     * Paging state for the two interview tabs, kept separately for the to-be and passed lists.
     * Their page indexes are pre-incremented in the same way as the CV list's.
     */
    private int mIvMgrPageSize = 20;
    private int mIvMgrPageIndexWill = 0;
    private int mIvMgrPageIndexPassed = 0;
    public boolean mIvMgrHasNextWill = false;
    public boolean mIvMgrHasNextPassed = false;
    private long mIvMgrTimeStamWill = 0;
    private long mIvMgrTimeStamPassed = 0;

    /**
     * Tab counts that size the job and interview list arrays and the constructor loops.
     */
    private final int JOB_TabCount = 4;
    private final int IV_TabCount = 2;
    /**
     * Positions within mJobsListArray and the paging arrays. The server status codes differ: 3
     * maps to ListIndex_Ing, 2 to ListIndex_Checking, -1 to ListIndex_NoPassed and 1 to
     * ListIndex_Removed.
     */
    private final int ListIndex_Ing = 0;
    private final int ListIndex_Checking = 1;
    private final int ListIndex_NoPassed = 2;
    private final int ListIndex_Removed = 3;

    /**
     * Positions within mInterViewListArray. Requests use status 0 for the first list and any other
     * status for the second.
     */
    private final int ListIndex_Iv_Tobe = 0;
    private final int ListIndex_Iv_Passed = 1;
    //sharedpreferences name
    private final String RECRUIT_FILE = "recruitfile";
    /**
     * Preference key for m_isFirst inside the RECRUIT_FILE preferences.
     */
    private final String FirestJob = "firstjob";

    // 请求事件ID
    private final int RESPONSE_EVENT_RECEIVED_MAINDATA = 2001;
    /**
     * Event ids passed to RequestManager and echoed back to responseReceived to pick a branch.
     * They are separate from the what codes posted to the Handler.
     */
    private final int RESPONSE_EVENT_RECEIVED_COMPANYINFO_DATA = 2002;
    private final int RESPONSE_EVENT_RECEIVED_COMPANYINFO_DATA_SEND = 2003;
    private final int RESPONSE_EVENT_RECEIVED_COMPANYINFO_JOB_SUMMARY = 2004;
    /**
     * One event id per job tab, so the response knows which list to fill and which paging slot to
     * read.
     */
    private final int RESPONSE_EVENT_RECEIVED_COMPANYINFO_JOB_LISTDATA_ING = 20051;
    private final int RESPONSE_EVENT_RECEIVED_COMPANYINFO_JOB_LISTDATA_CHECKING = 20052;
    private final int RESPONSE_EVENT_RECEIVED_COMPANYINFO_JOB_LISTDATA_NOTPASSED = 20053;
    private final int RESPONSE_EVENT_RECEIVED_COMPANYINFO_JOB_LISTDATA_REMOVED = 20054;
    private final int RESPONSE_EVENT_RECEIVED_COMPANYINFO_JOB_REFRESH = 2006;
    private final int RESPONSE_EVENT_RECEIVED_COMPANYINFO_JOB_CHANGESTATUS_UP = 2007;
    /**
     * Down and up use one URL and differ only in this event id. The id selects message codes
     * 2016/2017 for down and 2018/2019 for up.
     */
    private final int RESPONSE_EVENT_RECEIVED_COMPANYINFO_JOB_CHANGESTATUS_DOWN = 20071;
    private final int RESPONSE_EVENT_RECEIVED_COMPANYINFO_JOB_DELETE = 2008;
    private final int RESPONSE_EVENT_RECEIVED_COMPANYINFO_JOB_DETAILS = 2018;
    private final int RESPONSE_EVENT_RECEIVED_COMPANYINFO_JOB_CREATE = 2009;
    /**
     * Edit and create share one response branch and one pair of message codes.
     */
    private final int RESPONSE_EVENT_RECEIVED_COMPANYINFO_JOB_EDIT = 2010;
    private final int RESPONSE_EVENT_RECEIVED_CV_CV_LIST = 2011;
    private final int RESPONSE_EVENT_RECEIVED_CV_CV_DETAILS = 2012;
    private final int RESPONSE_EVENT_RECEIVED_CV_CV_REJECT = 2013;
    private final int RESPONSE_EVENT_RECEIVED_CV_CV_DELETE = 2017;
    private final int RESPONSE_EVENT_RECEIVED_CV_CV_INVITATION = 2014;
    /**
     * Separate ids for the two interview tabs, so each reply updates only its own list.
     */
    private final int RESPONSE_EVENT_RECEIVED_IV_LIST_WILL = 20151;
    private final int RESPONSE_EVENT_RECEIVED_IV_LIST_PASS = 20152;
    private final int RESPONSE_EVENT_RECEIVED_IV_DELETE = 2016;

    //UI operation
    public DialogPoPMenu mDpCompanyProperty;  //公司性质
    /**
     * Popup menus built by createDialogView. All of them are null until that runs, and
     * allDialogReSet skips any that are null.
     */
    public DialogPoPMenu mDpCompanySize;      //公司规模
    public DialogPoPMenu mDpCompanyCategory;  //公司类型
    public DialogPoPMenu mDpArea;             //区域  两边均分的布局
    public DialogPoPMenu mDpJobDes;           //职位说明  两边均分的布局
    public DialogPoPMenu mDpWorkAge;          //工作年限
    public DialogPoPMenu mDpSalary;           //薪水
    public DialogPoPMenu mDpQualification;    //学历
    public DialogPoPMenu mDpWelfare;          //福利
    public DialogPoPMenu mDpCity;             //城市


    // 招聘中 menu
    public DialogPoPMenu mRecruing;
    /**
     * Action menus for job rows: one per tab plus a sharing variant, each fed from one of the
     * mDialogMsg lists.
     */
    public DialogPoPMenu mShareing;
    public DialogPoPMenu mRecruChecking;
    public DialogPoPMenu mRecruNotPassed;
    public DialogPoPMenu mRecruRemove;


    /**
     * Context from the first getInstance call. String lookups, preferences and dialogs use it, and
     * events 13 and 58 call back into it when it is a MainActivity.
     */
    Context mContext;


    /**
     * Order matters here. The lists, records and paging arrays are created before readSp and
     * loadLvJobsDialogData run. AccountManager registration comes last, so a failed-login callback
     * finds every array that cleanData walks.
     */
    private RecruitmentManager(Context context) {
        MainActivity.addConnectionListener(this);
        mContext = context;

        //实例化所有 Handler有关的数据。
        mCompanyInfo = new DataCompanyDetails();
        mCompanyInfo.setAuthType(-2); //(-2:未认证,-1:未通过,0:审核中 ,1:已认证);
        mJobDeatils = new DataJobDeatils();
        mShareJobDeatils = new DataJobDeatils();
        mCompanyUiText = new String[9];
        mJobDeatilUiText = new String[13];
        // Every job tab starts at 20 rows per page and page index 0, so its first request sends
        // page 0 even without a refresh.
        for (int i = 0; i < JOB_TabCount; i++) {
            mJobMgrPageSize[i] = 20;
            mJobMgrPageIndex[i] = 0;
        }

        //实例化 网络框架
        mVolleyHttpManager = RequestManager.getInstance(context);

        //实例化本地数据。
        mCvList = new ArrayList<DataCvDeatil>();
        mCertificationStatus = CertificationStatus.Status_Null;

        // A generic array cannot be created directly, so a raw array is used and each slot gets
        // its own ArrayList; no two tabs share storage.
        mJobsListArray = new List[JOB_TabCount];
        for (int i = 0; i < JOB_TabCount; i++) {
            mJobsListArray[i] = new ArrayList<DataJobsItemDetails>();
        }

        mInterViewListArray = new List[IV_TabCount];
        for (int i = 0; i < IV_TabCount; i++) {
            mInterViewListArray[i] = new ArrayList<RecrueInterViewListData>();
        }

        //读取共享参数
        readSp();

        //动态的加载button信息
        loadLvJobsDialogData();

        //注册用户观察者
        AccountManager.addUserOB(this);
    }

    private void addSampleJobs() {
        for (int i = 0; i < JOB_TabCount; i++) {
            for (int j = 0; j < 20; j++) {
                DataJobsItemDetails dp = new DataJobsItemDetails();
                mJobsListArray[i].add(dp);
            }
        }
    }

    private void addSampleInterviews() {
        for (int i = 0; i < IV_TabCount; i++) {
            for (int k = 0; k < 20; k++) {
                RecrueInterViewListData rd = new RecrueInterViewListData();
                mInterViewListArray[i].add(rd);
            }
        }
    }

    private void addSampleCvs() {
        for (int i = 0; i < 20; i++) {
            DataCvDeatil dp = new DataCvDeatil();
            for (int j = 0; j < IV_TabCount; j++) {
                mCvList.add(dp);
            }
        }
    }

    /**
     * 为UI Dialog准备数据
     */
    private void loadLvJobsDialogData() {
        mDialogMsg = new ArrayList<BaseData>();
        mDialogMsg2 = new ArrayList<BaseData>();
        mDialogMsg3 = new ArrayList<BaseData>();
        mDialogMsg4 = new ArrayList<BaseData>();
        mDialogMsg5 = new ArrayList<BaseData>();

        // Row labels come from string resources looked up by the names recruitment_dialog_menu_1
        // to _4. Each row's number is its loop index, 0 to 3.
        for (int i = 0; i < 4; i++) {
            BaseData bd = new BaseData();
            int resourceId = ResourceUtils.getResourceIdOfType(mContext, "recruitment_dialog_menu_" + (i + 1));
            String res = mContext.getString(resourceId);
            if (res != null) {
                bd.setName(res);
                bd.setNumber(i);
                mDialogMsg.add(bd);
            }
        }
        // The sharing menu takes resources _2 to _4 and keeps numbers 1 to 3. Each row therefore
        // carries the same number as the matching row of mDialogMsg, even though it sits one
        // position earlier.
        for (int i = 1; i < 4; i++) {//选3个
            BaseData bd = new BaseData();
            int resourceId = ResourceUtils.getResourceIdOfType(mContext, "recruitment_dialog_menu_" + (i + 1));
            String res = mContext.getString(resourceId);
            if (res != null) {
                bd.setName(res);
                bd.setNumber(i);
                mDialogMsg5.add(bd);
            }
        }

        // 预览操作
        BaseData b = new BaseData();
        // The checking tab offers a single preview row. The not-passed tab gets menu_7 and then
        // preview, and the removed tab gets menu_6 and then preview, in that order.
        b.setName(mContext.getString(R.string.recruitment_dialog_menu_4));
        mDialogMsg2.add(b);

        // 取消招聘按钮数据
        BaseData b1 = new BaseData();
        b1.setName(mContext.getString(R.string.recruitment_dialog_menu_7));
        mDialogMsg3.add(b1);

        // 预览二级菜单
        BaseData b2 = new BaseData();
        b2.setName(mContext.getString(R.string.recruitment_dialog_menu_4));
        mDialogMsg3.add(b2);

        // 移除的二级菜单
        BaseData b3 = new BaseData();
        b3.setName(mContext.getString(R.string.recruitment_dialog_menu_6));
        mDialogMsg4.add(b3);

        BaseData b4 = new BaseData();
        b4.setName(mContext.getString(R.string.recruitment_dialog_menu_4));
        mDialogMsg4.add(b4);

    }


    /**
     * 返回全局单例 RecruitmentManager
     */
    public static synchronized RecruitmentManager getInstance(Context context) {
        // Synchronized so two threads cannot both construct an instance. The context given on
        // later calls is ignored.
        if (mInstance == null) {
            mInstance = new RecruitmentManager(context);
        }
        return mInstance;
    }

    @Override
    public void save() {
        // Persists only m_isFirst; cached lists and records are not saved.
        saveSp();
    }

    @Override
    public void setHandler(Handler handler) {
        this.mHandler = handler;
    }


    /**
     * Single entry point for every RequestManager reply. A transport error becomes what 1000 with
     * the error code in arg1. A null body is logged and dropped without a message. Otherwise the
     * body is decrypted, parsed into a ResultBean and routed by event id. A failed decryption
     * leaves dataBean null, which every branch that reads it treats as a server failure.
     */
    @Override
    public void responseReceived(int aErrorCode, int aEventType, Object aResponse) {
        AppStorage.logDebug("<=======responseReceived aErrorCode :" + aErrorCode + "Event ID :" + aEventType);

        if (aErrorCode != 0) {
            /**
             * 第三方库出错，或者HTTP 错误。
             */
            if (mHandler != null) {
                Message msg = mHandler.obtainMessage();
                // Code 1000 is the same for every event, so this message alone does not tell the
                // screen which request failed; only arg1 varies.
                msg.what = 1000;
                msg.arg1 = aErrorCode;
                mHandler.sendMessage(msg);
            }
            return;
        }

        if (aResponse == null) {
            AppStorage.logDebug("responseReceived : Data is NUll !!!s");
            return;
        }

        AppStorage.logDebug("responseReceived before AesCrypto : " + aResponse.toString());
        /**
         * 解密，打包Bean文件
         */
        String strServerRespone = AesCipher.decrypt((String) aResponse);
        ResultBean dataBean = null;
        if (strServerRespone == null) {   //解密出错，不需要再去解析处理JSON
            AppStorage.logDebug("responseReceived after AesCrypto is null !!!");
        } else {                          // 对解密的数据进行处理
            // In every branch a getCode() of 0 means success, and getCodemsg() supplies the error
            // text forwarded in msg.obj.
            dataBean = JsonUtils.fromJson(strServerRespone, ResultBean.class);
            AppStorage.logDebug("<------responseReceived Res Json String ***:" + aEventType + "-->" + strServerRespone);
        }
        switch (aEventType) {
            // Events 13 and 58 ignore the body and only notify MainActivity when the stored
            // context is one.
            case 13:
                if (mContext instanceof MainActivity)
                    ((MainActivity) mContext).onResponseEvent13();
                break;

            case 58:
                if (mContext instanceof MainActivity)
                    ((MainActivity) mContext).onResponseEvent58();
                break;

            case RESPONSE_EVENT_RECEIVED_MAINDATA: //主站 数据
                if (dataBean == null || dataBean.getCode() != 0) {
                    if (mHandler != null)
                        mHandler.sendEmptyMessage(1002);
                } else {
                    // The generic data payload is serialised back to JSON and parsed again into
                    // the typed class. Each branch that reads data uses this round trip.
                    String temp = JsonUtils.toJson(dataBean.getData());
                    if (temp == null) {
                        if (mHandler != null)
                            mHandler.sendEmptyMessage(1002);
                    } else {
                        mDataMainStatus = JsonUtils.fromJson(temp, DataMainStatus.class);
                        if (mDataMainStatus == null) {
                            if (mHandler != null)
                                mHandler.sendEmptyMessage(1002);
                        } else {
                            // Codes outside -2 to 1 match no case and keep the previous status,
                            // but 1001 is still sent.
                            switch (mDataMainStatus.getAuthStatus()) {
                                case -2:
                                    mCertificationStatus = CertificationStatus.Status_Null;
                                    break;
                                case -1:
                                    mCertificationStatus = CertificationStatus.Status_NotPass;
                                    break;
                                case 0:
                                    mCertificationStatus = CertificationStatus.Status_Checking;
                                    break;

                                case 1:
                                    mCertificationStatus = CertificationStatus.Status_Pass;
                                    break;
                            }
                            if (mHandler != null)
                                mHandler.sendEmptyMessage(1001);
                        }
                    }
                }
                break;

            case RESPONSE_EVENT_RECEIVED_COMPANYINFO_DATA: //公司信息 数据
                // On failure the server message goes to the screen as what 2002, with null when
                // the body could not be parsed.
                if (dataBean == null || dataBean.getCode() != 0) {
                    if (mHandler != null) {
                        String strMsg = dataBean != null ? dataBean.getCodemsg() : null;
                        Message msg = mHandler.obtainMessage();
                        msg.obj = strMsg;
                        msg.what = 2002;
                        mHandler.sendMessage(msg);
                    }
                    return;
                }
                // Parsing happens only while a handler is set, so with no handler mCompanyInfo
                // keeps its old value. A null parse result replaces it with null and sends no
                // message, and sendRequestForSubmitCompanyInfo then returns early.
                if (mHandler != null) {
                    String temp = JsonUtils.toJson(dataBean.getData());
                    if (temp == null)
                        return;
                    mCompanyInfo = JsonUtils.fromJson(temp, DataCompanyDetails.class);
                    if (mCompanyInfo != null) {
                        mCompanyUiText[0] = mCompanyInfo.getCompanyName();
                        mCompanyUiText[1] = mCompanyInfo.getCotypeName();
                        mCompanyUiText[2] = mCompanyInfo.getCompanySizeName();
                        mCompanyUiText[3] = mCompanyInfo.getIndustryName();
                        mCompanyUiText[4] = mCompanyInfo.getContactName();
                        mCompanyUiText[5] = mCompanyInfo.getContactPhone();
                        mCompanyUiText[6] = mCompanyInfo.getJobDistrictName() + mCompanyInfo.getJobAreaName();
                        mCompanyUiText[7] = mCompanyInfo.getJobAddress();
                        mCompanyUiText[8] = mCompanyInfo.getIntro();

                        if (mHandler != null)
                            mHandler.sendEmptyMessage(2001);
                    }
                }
                break;

            case RESPONSE_EVENT_RECEIVED_COMPANYINFO_JOB_SUMMARY: { //职位管理 数量总览
                // Cleared first so that any failure below leaves null, which getDataJobSummary
                // then returns.
                mDataJobSummary = null;//清空上次的数据
                if (dataBean == null || dataBean.getCode() != 0) {
                    if (mHandler != null)
                        mHandler.sendEmptyMessage(2005);
                    return;
                }
                String temp = JsonUtils.toJson(dataBean.getData());
                if (temp != null) {
                    mDataJobSummary = JsonUtils.fromJson(temp, DataJobTabSummary.class);
                    // Success needs both a parsed summary and a handler. Otherwise the code falls
                    // through to the 2005 failure message.
                    if (mDataJobSummary != null && mHandler != null) {
                        mHandler.sendEmptyMessage(2004);
                        return;
                    }
                }
                if (mHandler != null)
                    mHandler.sendEmptyMessage(2005);
                break;
            }

            // Recruiting tab: 2006 on success, 2007 on failure. The other tabs follow the same
            // flow with 2008/2009 for checking, 2012/2013 for not passed and 2010/2011 for
            // removed.
            case RESPONSE_EVENT_RECEIVED_COMPANYINFO_JOB_LISTDATA_ING: { // 职位管理 正在招聘职位列表
                if (dataBean == null || dataBean.getCode() != 0) {
                    if (mHandler != null)
                        mHandler.sendEmptyMessage(2007);
                    return;
                }
                // The next-page flag is stored before the payload check, so it is updated even
                // when the data turns out to be missing.
                mJobMgrHasNext[ListIndex_Ing] = dataBean.isNextPage();
                String temp = JsonUtils.toJson(dataBean.getData());
                if (temp == null) {
                    if (mHandler != null)
                        mHandler.sendEmptyMessage(2007);
                    return;
                }
                // Replace or append is decided from the page index when the reply arrives. After a
                // refresh the request sends page 0 and leaves the index at 1, so this reply
                // replaces the list. The next load-more sends 1 and leaves 2, so its reply is
                // appended. A second request sent before the first reply moves the index and
                // changes the choice.
                if (mJobMgrPageIndex[ListIndex_Ing] == 1)
                    mJobsListArray[ListIndex_Ing] = JsonUtils.fromJsonList(temp, DataJobsItemDetails.class);
                else {
                    List<DataJobsItemDetails> list = JsonUtils.fromJsonList(temp, DataJobsItemDetails.class);
                    if (list != null)
                        mJobsListArray[ListIndex_Ing].addAll(JsonUtils.fromJsonList(temp, DataJobsItemDetails.class));
                }

                if (mHandler != null)
                    mHandler.sendEmptyMessage(2006);
                break;
            }
            // Checking tab, same steps as the recruiting tab.
            case RESPONSE_EVENT_RECEIVED_COMPANYINFO_JOB_LISTDATA_CHECKING: { // 职位管理 审核中列表
                if (dataBean == null || dataBean.getCode() != 0) {
                    if (mHandler != null)
                        mHandler.sendEmptyMessage(2009);
                    return;
                }
                mJobMgrHasNext[ListIndex_Checking] = dataBean.isNextPage();
                String temp = JsonUtils.toJson(dataBean.getData());
                if (temp == null) {
                    if (mHandler != null)
                        mHandler.sendEmptyMessage(2009);
                    return;
                }
                if (mJobMgrPageIndex[ListIndex_Checking] == 1)
                    mJobsListArray[ListIndex_Checking] = JsonUtils.fromJsonList(temp, DataJobsItemDetails.class);
                else {
                    List<DataJobsItemDetails> list = JsonUtils.fromJsonList(temp, DataJobsItemDetails.class);
                    if (list != null)
                        mJobsListArray[ListIndex_Checking].addAll(JsonUtils.fromJsonList(temp, DataJobsItemDetails.class));
                }
                if (mHandler != null)
                    mHandler.sendEmptyMessage(2008);
                break;
            }

            // Not-passed tab, same steps as the recruiting tab.
            case RESPONSE_EVENT_RECEIVED_COMPANYINFO_JOB_LISTDATA_NOTPASSED: { // 职位管理 未通过列表
                if (dataBean == null || dataBean.getCode() != 0) {
                    if (mHandler != null)
                        mHandler.sendEmptyMessage(2013);
                    return;
                }
                mJobMgrHasNext[ListIndex_NoPassed] = dataBean.isNextPage();
                String temp = JsonUtils.toJson(dataBean.getData());
                if (temp == null) {
                    if (mHandler != null)
                        mHandler.sendEmptyMessage(2013);
                    return;
                }
                if (mJobMgrPageIndex[ListIndex_NoPassed] == 1)
                    mJobsListArray[ListIndex_NoPassed] = JsonUtils.fromJsonList(temp, DataJobsItemDetails.class);
                else {
                    List<DataJobsItemDetails> list = JsonUtils.fromJsonList(temp, DataJobsItemDetails.class);
                    if (list != null) {
                        mJobsListArray[ListIndex_NoPassed].addAll(JsonUtils.fromJsonList(temp, DataJobsItemDetails.class));
                    }
                }

                if (mHandler != null)
                    mHandler.sendEmptyMessage(2012);
                break;
            }

            // Removed tab, same steps as the recruiting tab.
            case RESPONSE_EVENT_RECEIVED_COMPANYINFO_JOB_LISTDATA_REMOVED: { // 职位管理 移除列表
                if (dataBean == null || dataBean.getCode() != 0) {
                    if (mHandler != null)
                        mHandler.sendEmptyMessage(2011);
                    return;
                }
                mJobMgrHasNext[ListIndex_Removed] = dataBean.isNextPage();
                String temp = JsonUtils.toJson(dataBean.getData());
                if (temp == null) {
                    if (mHandler != null)
                        mHandler.sendEmptyMessage(2011);
                    return;
                }
                if (mJobMgrPageIndex[ListIndex_Removed] == 1)
                    mJobsListArray[ListIndex_Removed] = JsonUtils.fromJsonList(temp, DataJobsItemDetails.class);
                else {
                    List<DataJobsItemDetails> list = JsonUtils.fromJsonList(temp, DataJobsItemDetails.class);
                    if (list != null) {
                        mJobsListArray[ListIndex_Removed].addAll(JsonUtils.fromJsonList(temp, DataJobsItemDetails.class));
                    }
                }
                if (mHandler != null)
                    mHandler.sendEmptyMessage(2010);
                break;
            }
            // The refresh, status-change, delete, create/edit, reject, invitation and
            // interview-delete branches put the server message in msg.obj on failure and send an
            // empty message on success.
            case RESPONSE_EVENT_RECEIVED_COMPANYINFO_JOB_REFRESH: // 职位刷新 -- 刷新成功或刷新失败
                if (dataBean == null || dataBean.getCode() != 0) {
                    if (mHandler != null) {
                        String strMsg = dataBean != null ? dataBean.getCodemsg() : null;
                        Message msg = mHandler.obtainMessage();
                        msg.obj = strMsg;
                        msg.what = 2015;
                        mHandler.sendMessage(msg);
                    }
                    return;
                } else {
                    if (mHandler != null)
                        mHandler.sendEmptyMessage(2014);
                }
                break;

            // Going online posts 2018 on success and 2019 on failure.
            case RESPONSE_EVENT_RECEIVED_COMPANYINFO_JOB_CHANGESTATUS_UP: // 职位操作 -- （手动）上线 Up Line
                if (dataBean == null || dataBean.getCode() != 0) {
                    if (mHandler != null) {
                        String strMsg = dataBean != null ? dataBean.getCodemsg() : null;
                        Message msg = mHandler.obtainMessage();
                        msg.obj = strMsg;
                        msg.what = 2019;
                        mHandler.sendMessage(msg);
                    }
                    return;
                } else {
                    if (mHandler != null)
                        mHandler.sendEmptyMessage(2018);
                }
                break;

            // Going offline posts 2016 on success and 2017 on failure.
            case RESPONSE_EVENT_RECEIVED_COMPANYINFO_JOB_CHANGESTATUS_DOWN: // 职位操作-- （手动）下线 Down Line
                if (dataBean == null || dataBean.getCode() != 0) {
                    if (mHandler != null) {
                        String strMsg = dataBean != null ? dataBean.getCodemsg() : null;
                        Message msg = mHandler.obtainMessage();
                        msg.obj = strMsg;
                        msg.what = 2017;
                        mHandler.sendMessage(msg);
                    }
                    return;
                } else {
                    if (mHandler != null)
                        mHandler.sendEmptyMessage(2016);
                }
                break;

            // Job delete posts 2020 on success and 2021 on failure.
            case RESPONSE_EVENT_RECEIVED_COMPANYINFO_JOB_DELETE: // 职位操作 -- 删除
                if (dataBean == null || dataBean.getCode() != 0) {
                    if (mHandler != null) {
                        String strMsg = dataBean != null ? dataBean.getCodemsg() : null;
                        Message msg = mHandler.obtainMessage();
                        msg.obj = strMsg;
                        msg.what = 2021;
                        mHandler.sendMessage(msg);
                    }
                    return;
                } else {
                    if (mHandler != null)
                        mHandler.sendEmptyMessage(2020);
                }
                break;
            // Failure reuses 2002 and success 2001, the same codes as the company-info and CV
            // branches, so the handler must belong to the screen that made the request.
            case RESPONSE_EVENT_RECEIVED_COMPANYINFO_JOB_DETAILS: { // 职位详情
                if (dataBean == null || dataBean.getCode() != 0) {
                    if (mHandler != null)
                        mHandler.sendEmptyMessage(2002);
                    return;
                }
                String temp = JsonUtils.toJson(dataBean.getData());
                if (temp == null) {
                    if (mHandler != null)
                        mHandler.sendEmptyMessage(2002);
                    return;
                }
                mJobDeatils = JsonUtils.fromJson(temp, DataJobDeatils.class);
                if (mJobDeatils == null) {
                    if (mHandler != null)
                        mHandler.sendEmptyMessage(2002);
                    return;
                }
                // The display strings are filled only after a non-null parse, so on any failure
                // above the previous strings stay.
                mJobDeatilUiText[0] = mJobDeatils.getTitle();
                mJobDeatilUiText[1] = mJobDeatils.getJobCategoryName();
                mJobDeatilUiText[2] = mJobDeatils.getSalaryName();
                mJobDeatilUiText[3] = mJobDeatils.getJobAgeName();
                mJobDeatilUiText[4] = mJobDeatils.getJobEducationName();
                // The count is turned into text with a 人 suffix; a count of 3 shows as 3人.
                mJobDeatilUiText[5] = mJobDeatils.getJobNumber() + "人";
                mJobDeatilUiText[6] = mJobDeatils.getWelfareNames();
                mJobDeatilUiText[7] = mJobDeatils.getContactName();
                mJobDeatilUiText[8] = mJobDeatils.getContactPhone();
                mJobDeatilUiText[9] = mJobDeatils.getCityName();
                mJobDeatilUiText[10] = mJobDeatils.getAreaName();
                mJobDeatilUiText[11] = mJobDeatils.getAddress();
                mJobDeatilUiText[12] = mJobDeatils.getDescription();
                if (mHandler != null)
                    mHandler.sendEmptyMessage(2001);
                break;
            }
            // Edit and create replies are handled together: 2003 on success, 2004 with the server
            // message on failure.
            case RESPONSE_EVENT_RECEIVED_COMPANYINFO_JOB_EDIT: // 职位操作 -- 修改
            case RESPONSE_EVENT_RECEIVED_COMPANYINFO_JOB_CREATE: // 职位操作 -- 新增
                if (dataBean == null || dataBean.getCode() != 0) {
                    if (mHandler != null) {
                        String strMsg = dataBean != null ? dataBean.getCodemsg() : null;
                        Message msg = mHandler.obtainMessage();
                        msg.obj = strMsg;
                        msg.what = 2004;
                        mHandler.sendMessage(msg);
                    }
                    return;
                } else {
                    if (mHandler != null)
                        mHandler.sendEmptyMessage(2003);
                }
                break;


            // CV list: 2001 on success, 2002 on failure.
            case RESPONSE_EVENT_RECEIVED_CV_CV_LIST: { // 求职信 列表
                if (dataBean == null || dataBean.getCode() != 0) {
                    if (mHandler != null)
                        mHandler.sendEmptyMessage(2002);
                    return;
                }
                String temp = JsonUtils.toJson(dataBean.getData());
                if (temp == null) {
                    if (mHandler != null)
                        mHandler.sendEmptyMessage(2002);
                    return;
                }
                mCvMgrHasNext = dataBean.isNextPage();
                // An index above 1 appends. A refresh sets the index to 0 and the request
                // pre-increments it to 1 and asks for page 1, so that reply replaces mCvList. The
                // next call asks for page 2, and its reply is appended.
                if (mCvMgrPageIndex > 1)
                    mCvList.addAll(JsonUtils.fromJsonList(temp, DataCvDeatil.class));
                else
                    mCvList = JsonUtils.fromJsonList(temp, DataCvDeatil.class);
                // A successful CV list also clears the INTERVIEW unread flag held by
                // MessageManager.
                MessageManager.getInstance(mContext).setIsHaveMsg(MessageManager.MessageTag.INTERVIEW, false);
                if (mHandler != null)
                    mHandler.sendEmptyMessage(2001);
                break;
            }

            // CV delete posts 20051 on success and 20061 on failure, with no server message.
            case RESPONSE_EVENT_RECEIVED_CV_CV_DELETE: //删除
                if (dataBean == null || dataBean.getCode() != 0) {
                    if (mHandler != null)
                        mHandler.sendEmptyMessage(20061);
                    return;
                }
                if (mHandler != null)
                    mHandler.sendEmptyMessage(20051);
                break;
            case RESPONSE_EVENT_RECEIVED_CV_CV_DETAILS: {  // 求职信 详情
                if (dataBean == null || dataBean.getCode() != 0) {
                    if (mHandler != null)
                        mHandler.sendEmptyMessage(2002);
                    return;
                }
                String temp = JsonUtils.toJson(dataBean.getData());
                if (temp == null) {
                    if (mHandler != null)
                        mHandler.sendEmptyMessage(2002);
                    return;
                }
                // The parse result is stored even when null, and 2001 is sent either way.
                mDataCvDeatil = JsonUtils.fromJson(temp, DataCvDeatil.class);
                if (mHandler != null)
                    mHandler.sendEmptyMessage(2001);
                break;
            }


            // Reject reuses 2003/2004, the same codes as job create and edit.
            case RESPONSE_EVENT_RECEIVED_CV_CV_REJECT: // 求职信 拒绝
                if (dataBean == null || dataBean.getCode() != 0) {
                    if (mHandler != null) {
                        Message msg = mHandler.obtainMessage();
                        msg.obj = dataBean != null ? dataBean.getCodemsg() : null;
                        msg.what = 2004;
                        mHandler.sendMessage(msg);
                    }
                    return;
                }
                if (mHandler != null)
                    mHandler.sendEmptyMessage(2003);
                break;

            // Invitation posts 2004 on success and 2005 with the server message on failure.
            case RESPONSE_EVENT_RECEIVED_CV_CV_INVITATION: // 求职信 面试邀请
                if (dataBean == null || dataBean.getCode() != 0) {
                    if (mHandler != null) {
                        String strMsg = dataBean != null ? dataBean.getCodemsg() : null;
                        Message msg = mHandler.obtainMessage();
                        msg.obj = strMsg;
                        msg.what = 2005;
                        mHandler.sendMessage(msg);
                    }
                    return;
                }
                if (mHandler != null)
                    mHandler.sendEmptyMessage(2004);
                break;

            // Interview delete posts 2005 on success and 2006 with the server message on failure.
            case RESPONSE_EVENT_RECEIVED_IV_DELETE: // 面试邀请 删除
                if (dataBean == null || dataBean.getCode() != 0) {
                    if (mHandler != null) {
                        String strMsg = dataBean != null ? dataBean.getCodemsg() : null;
                        Message msg = mHandler.obtainMessage();
                        msg.obj = strMsg;
                        msg.what = 2006;
                        mHandler.sendMessage(msg);
                    }
                    return;
                } else {
                    if (mHandler != null)
                        mHandler.sendEmptyMessage(2005);
                }
                break;

            // To-be interviews: 2001 on success, 2002 on failure. An index of 1, left by the
            // pre-increment of a request after refresh, marks a first page that replaces the list.
            case RESPONSE_EVENT_RECEIVED_IV_LIST_WILL: { // 面试邀请 即将面试

                if (dataBean == null || dataBean.getCode() != 0) {
                    if (mHandler != null)
                        mHandler.sendEmptyMessage(2002);
                    return;
                }
                String temp = JsonUtils.toJson(dataBean.getData());
                if (temp == null) {
                    if (mHandler != null)
                        mHandler.sendEmptyMessage(2002);
                    return;
                }
                mIvMgrHasNextWill = dataBean.isNextPage();
                if (mIvMgrPageIndexWill == 1)
                    mInterViewListArray[ListIndex_Iv_Tobe] = JsonUtils.fromJsonList(temp, RecrueInterViewListData.class);
                else
                    mInterViewListArray[ListIndex_Iv_Tobe].addAll(JsonUtils.fromJsonList(temp, RecrueInterViewListData.class));
                if (mHandler != null)
                    mHandler.sendEmptyMessage(2001);
                break;
            }

            // Passed interviews: 2003 on success, 2004 on failure, with the same replace-or-append
            // rule keyed on mIvMgrPageIndexPassed.
            case RESPONSE_EVENT_RECEIVED_IV_LIST_PASS: { // 面试邀请 已通过
                if (dataBean == null || dataBean.getCode() != 0) {
                    if (mHandler != null)
                        mHandler.sendEmptyMessage(2004);
                    return;
                }
                String temp = JsonUtils.toJson(dataBean.getData());
                if (temp == null) {
                    if (mHandler != null)
                        mHandler.sendEmptyMessage(2004);
                    return;
                }
                mIvMgrHasNextPassed = dataBean.isNextPage();
                if (mIvMgrPageIndexPassed == 1)
                    mInterViewListArray[ListIndex_Iv_Passed] = JsonUtils.fromJsonList(temp, RecrueInterViewListData.class);
                else
                    mInterViewListArray[ListIndex_Iv_Passed].addAll(JsonUtils.fromJsonList(temp, RecrueInterViewListData.class));
                if (mHandler != null)
                    mHandler.sendEmptyMessage(2003);
                break;
            }
        }
    }

    /**
     * 获取认证状态
     */
    public CertificationStatus getCertificationStatus() {
        return mCertificationStatus;
    }

    /**
     * 获取指定页面的列表数据
     */
    public List<DataJobsItemDetails> getRecruJobsList(int index) {
        // index is a ListIndex position from 0 to 3, not a server status. Anything outside that
        // range yields null.
        if (mJobsListArray == null || index < 0 || index >= mJobsListArray.length)
            return null;
        switch (index) {
            case ListIndex_Ing:
                return mJobsListArray[ListIndex_Ing];
            case ListIndex_Checking:
                return mJobsListArray[ListIndex_Checking];
            case ListIndex_NoPassed:
                return mJobsListArray[ListIndex_NoPassed];
            case ListIndex_Removed:
                return mJobsListArray[ListIndex_Removed];
            default:
                return null;
        }
    }

    /**
     * 0 returns the to-be list, 1 the passed list, and any other value null.
     */
    public List<RecrueInterViewListData> getRecruInterViewList(int index) {
        List<RecrueInterViewListData> List = null;
        switch (index) {
            case 0:
                List = mInterViewListArray[ListIndex_Iv_Tobe];
                break;
            case 1:
                List = mInterViewListArray[ListIndex_Iv_Passed];
                break;
        }
        return List;
    }

    public List<DataCvDeatil> getRecruCvList() {
        return mCvList;
    }

    /**
     * The reply sets mDataMainStatus and mCertificationStatus and posts 1001 or 1002.
     */
    public void sendRequestForMainPage() {
        mVolleyHttpManager.request(ApiConfig.MAIN_PAGE_URL,
                JsonUtils.buildParams("user", "" + AccountManager.getUserId()),
                RESPONSE_EVENT_RECEIVED_MAINDATA, this, null);
        AppStorage.logDebug("<====== sendRequestForMainPage - " + ApiConfig.MAIN_PAGE_URL + JsonUtils.buildParams("user", "" + AccountManager.getUserId()));
    }

    public void sendRequestForCompanyInfo() {
        mVolleyHttpManager.request(ApiConfig.COMPANY_INFO_URL,
                JsonUtils.buildParams("user", "" + AccountManager.getUserId()),
                RESPONSE_EVENT_RECEIVED_COMPANYINFO_DATA, this, null);
        AppStorage.logDebug("<====== sendRequestForCompanyInfo - " + ApiConfig.COMPANY_INFO_URL + JsonUtils.buildParams("user", "" + AccountManager.getUserId()));
    }

    /**
     * 修改公司资料
     */
    public void sendRequestForSubmitCompanyInfo(File file) {
        // Needs a company record and a file. The upload then runs on a new thread through
        // CompanyInfoUploader, which receives this manager and the file.
        if (mCompanyInfo == null || file == null) { //程序错误
            AppStorage.logDebug("<====== sendRequestForCompanyInfo -DataCompanyDetails is Null !!! ");
            return;
        }
        new Thread(new CompanyInfoUploader(this, file)).start();
    }

    /**
     * 职位数量
     */
    public void sendRequestForRecruJobSummary() {
        // The reply fills mDataJobSummary and posts 2004 or 2005.
        mVolleyHttpManager.request(ApiConfig.JOB_SUMMARY_URL,
                JsonUtils.buildParams("user", "" + AccountManager.getUserId()),
                RESPONSE_EVENT_RECEIVED_COMPANYINFO_JOB_SUMMARY, this, null);
        AppStorage.logDebug("<====== sendRequestForRecruJobSummary - " + ApiConfig.JOB_SUMMARY_URL + JsonUtils.buildParams("user", "" + AccountManager.getUserId()));
    }

    /**
     * 请求职位列表详情，刷新模式
     */
    public void sendRequestForRecruJobListDataRefresh(int status) {
        // status is a server code. Each case resets the page index of its tab so the next request
        // counts as a first page. An unknown code resets nothing.
        switch (status) {
            case -1: //未通过
                mJobMgrPageIndex[ListIndex_NoPassed] = 0;
                break;
            case 1: //移除
                mJobMgrPageIndex[ListIndex_Removed] = 0;
                break;
            case 2:
                mJobMgrPageIndex[ListIndex_Checking] = 0;
                break;
            case 3: //招聘中：
                mJobMgrPageIndex[ListIndex_Ing] = 0;
                break;
        }
        sendRequestForRecruJobListData(status);
    }

    /**
     * 请求职位列表详情，request模式
     */
    public void sendRequestForRecruJobListData(int status) {

        // These defaults apply only when status matches no case: page 1, size 20, no stamp and
        // event id 0.
        int pageIndex = 1;
        int pageSize = 20;
        long stamp = 0;  // 时间戳也在逻辑层控制
        int eventResponseId = 0;
        //UI 修改
        switch (status) {
            case -1:
                pageSize = mJobMgrPageSize[ListIndex_NoPassed];
                // Post-increment: the request sends the current index and stores the next one for
                // the following load-more.
                pageIndex = mJobMgrPageIndex[ListIndex_NoPassed]++;
                stamp = mJobMgrTimeStam[ListIndex_NoPassed]++;
                eventResponseId = RESPONSE_EVENT_RECEIVED_COMPANYINFO_JOB_LISTDATA_NOTPASSED;
                break;
            case 2:
                pageSize = mJobMgrPageSize[ListIndex_Checking];
                pageIndex = mJobMgrPageIndex[ListIndex_Checking]++;
                stamp = mJobMgrTimeStam[ListIndex_Checking]++;
                eventResponseId = RESPONSE_EVENT_RECEIVED_COMPANYINFO_JOB_LISTDATA_CHECKING;
                break;
            case 3:
                pageSize = mJobMgrPageSize[ListIndex_Ing];
                pageIndex = mJobMgrPageIndex[ListIndex_Ing]++;
                stamp = mJobMgrTimeStam[ListIndex_Ing]++;
                eventResponseId = RESPONSE_EVENT_RECEIVED_COMPANYINFO_JOB_LISTDATA_ING;
                break;
            case 1:
                pageSize = mJobMgrPageSize[ListIndex_Removed];
                pageIndex = mJobMgrPageIndex[ListIndex_Removed]++;
                stamp = mJobMgrTimeStam[ListIndex_Removed]++;
                eventResponseId = RESPONSE_EVENT_RECEIVED_COMPANYINFO_JOB_LISTDATA_REMOVED;
                break;

        }
        // A zero stamp leaves out the stamp parameter. Since the stamp is post-incremented, only
        // the first request of each tab after construction or cleanData leaves it out.
        if (stamp != 0)
            mVolleyHttpManager.request(ApiConfig.JOB_LIST_URL,
                    JsonUtils.buildParams("user", AccountManager.getUserId(), "status", status, "page", pageIndex,
                            "pagesize", pageSize, "stamp", stamp),
                    eventResponseId, this, null);
        else
            mVolleyHttpManager.request(ApiConfig.JOB_LIST_URL,
                    JsonUtils.buildParams("user", AccountManager.getUserId(), "status", status, "page", pageIndex, "pagesize", pageSize),
                    eventResponseId, this, null);

        AppStorage.logDebug("<====== sendRequestForRecruJobListData - " + ApiConfig.JOB_LIST_URL + "Data: **");
    }

    /**
     * 1.职位 --- 刷新
     */
    public void sendRequestForRecruJobOperationRefresh(long jobId) {
        mVolleyHttpManager.request(ApiConfig.JOB_REFRESH_URL,
                JsonUtils.buildParams("user", AccountManager.getUserId(), "job", jobId),
                RESPONSE_EVENT_RECEIVED_COMPANYINFO_JOB_REFRESH, this, null);
        AppStorage.logDebug("<====== sendRequestForRecruJobOperationRefresh - " + ApiConfig.JOB_REFRESH_URL + "Data: **");
    }

    /**
     * 2.更改招聘状态 -上线 -下线
     */
    public void sendRequestForRecruJobOperationChangeStatus(long jobId, int status) {
        // Status 0 counts as going offline and any other value as going online. The status is sent
        // unchanged either way; only the event id of the reply differs.
        if (status == 0)
            mVolleyHttpManager.request(ApiConfig.JOB_CHANGE_STATUS_URL,
                    JsonUtils.buildParams("user", AccountManager.getUserId(), "job", jobId, "status", status),
                    RESPONSE_EVENT_RECEIVED_COMPANYINFO_JOB_CHANGESTATUS_DOWN, this, null);
        else
            mVolleyHttpManager.request(ApiConfig.JOB_CHANGE_STATUS_URL,
                    JsonUtils.buildParams("user", AccountManager.getUserId(), "job", jobId, "status", status),
                    RESPONSE_EVENT_RECEIVED_COMPANYINFO_JOB_CHANGESTATUS_UP, this, null);
        AppStorage.logDebug("<====== sendRequestForRecruJobOperationChangeStatus - " + ApiConfig.JOB_CHANGE_STATUS_URL + "Data: **");
    }

    /**
     * 3.职位 --- 删除
     */
    public void sendRequestForRecruJobOperationRemove(long jobId) {
        mVolleyHttpManager.request(ApiConfig.JOB_REMOVE_URL,
                JsonUtils.buildParams("user", AccountManager.getUserId(), "job", jobId),
                RESPONSE_EVENT_RECEIVED_COMPANYINFO_JOB_DELETE, this, null);
        AppStorage.logDebug("<====== sendRequestForRecruJobOperationRemove - " + ApiConfig.JOB_REMOVE_URL + "Data: **");
    }

    /**
     * 4.职位详情
     */
    public void sendRequestForRecruJobDeatils(long jobId) {
        // Only the job id is sent; this request carries no user id.
        mVolleyHttpManager.request(ApiConfig.JOB_DETAILS_URL, JsonUtils.buildParams("job", jobId),
                RESPONSE_EVENT_RECEIVED_COMPANYINFO_JOB_DETAILS, this, null);
        AppStorage.logDebug("<====== sendRequestForRecruJobOperationRemove - " + ApiConfig.JOB_DETAILS_URL + "Data: **");
    }

    /**
     * 5.新增职位
     * 把 mJobDeatils 的成员构造成Json后提交。
     */
    public void sendRequestForRecruJobOperationAdd() {
        // The user id is written into mJobDeatils before serialising. The whole object becomes the
        // request body instead of a parameter map.
        mJobDeatils.setUser(AccountManager.getUserId());
        String Json = null;
        if (mJobDeatils != null)
            Json = JsonUtils.toJson(mJobDeatils);
        mVolleyHttpManager.request(ApiConfig.JOB_ADD_URL, Json, RESPONSE_EVENT_RECEIVED_COMPANYINFO_JOB_CREATE,
                this, null);
        AppStorage.logDebug("<====== sendRequestForShareJobOperationAdd - " + ApiConfig.JOB_ADD_URL + "Data: **" + Json);
    }

    /**
     * 6.修改职位
     */
    public void sendRequestForRecruJobOperationEdit(int jobId, String jobTitle, long jobCategory, int salaryId, int jobAge,
                                                    int qualification, int peopleCount, int[] welfare, String description) {
        // welfare is passed as an int array. The reply is handled in the same branch as a create.
        mVolleyHttpManager.request(ApiConfig.JOB_EDIT_URL,
                JsonUtils.buildParams("user", AccountManager.getUserId(), "job", jobId, "title", jobTitle,
                        "jobCategory", jobCategory, "salary", salaryId, "jobAge", jobAge, "jobEducation", qualification,
                        "jobNumber", peopleCount, "welfares", welfare, "description", description),
                RESPONSE_EVENT_RECEIVED_COMPANYINFO_JOB_EDIT, this, null);
        AppStorage.logDebug("<====== sendRequestForRecruJobOperationEdit - " + ApiConfig.JOB_EDIT_URL + "Data: **");
    }

    /**
     * Refresh方式刷新。
     */
    public void sendRequestForRecruCvGetCvListRefresh(long status, long jobId) {
        // Resets the CV page index and page size but keeps the stamp.
        mCvMgrPageIndex = 0;
        mCvMgrPageSize = 20;
        sendRequestForRecruCvGetCvList(status, jobId); //调用基接口。
    }

    /**
     * 7.求职信列表
     */
    public void sendRequestForRecruCvGetCvList(long status, long jobId) {
        // The page index is pre-incremented inside the parameter list, so each call advances it
        // exactly once, whichever branch runs.
        if (mCvMgrTimeStam != 0)
            mVolleyHttpManager.request(ApiConfig.CV_LIST_URL,
                    JsonUtils.buildParams("user", AccountManager.getUserId(), "status", status,
                            "job", jobId, "page", (++mCvMgrPageIndex), "pagesize", mCvMgrPageSize, "stamp", mCvMgrTimeStam),
                    RESPONSE_EVENT_RECEIVED_CV_CV_LIST, this, null);
        else
            mVolleyHttpManager.request(ApiConfig.CV_LIST_URL,
                    JsonUtils.buildParams("user", AccountManager.getUserId(), "status", status,
                            "job", jobId, "page", (++mCvMgrPageIndex), "pagesize", mCvMgrPageSize),
                    RESPONSE_EVENT_RECEIVED_CV_CV_LIST, this, null);

        AppStorage.logDebug("<====== sendRequestForRecruCvGetCvList - " + ApiConfig.CV_LIST_URL + "Data: **");
    }

    /**
     * 8.求职信 --- 删除
     */
    public void sendRequestForRecruCvDelete(long deliverys[]) {
        // Deletes several deliveries in one request; the reply posts 20051 or 20061.
        mVolleyHttpManager.request(ApiConfig.CV_DELETE_URL,
                JsonUtils.buildParams("user", AccountManager.getUserId(), "deliverys", deliverys),
                RESPONSE_EVENT_RECEIVED_CV_CV_DELETE, this, null);
        AppStorage.logDebug("<====== sendRequestForRecruCvGetCvList - " + ApiConfig.CV_DELETE_URL + "Data: **");
    }

    /**
     * 9.求职信 --- 详情
     */
    public void sendRequestForRecruCvGetCvDetails(long deliveryId) {
        mVolleyHttpManager.request(ApiConfig.CV_DETAILS_URL,
                JsonUtils.buildParams("user", AccountManager.getUserId(), "delivery", deliveryId),
                RESPONSE_EVENT_RECEIVED_CV_CV_DETAILS, this, null);
        AppStorage.logDebug("<====== sendRequestForRecruCvGetCvDetails - " + ApiConfig.CV_DETAILS_URL + "Data: **");
    }

    /**
     * 10.求职信 --- 拒绝
     */
    public void sendRequestForRecruCvGetCvReject(long deliveryId) {
        mVolleyHttpManager.request(ApiConfig.CV_REJECT_URL,
                JsonUtils.buildParams("user", AccountManager.getUserId(), "delivery", deliveryId),
                RESPONSE_EVENT_RECEIVED_CV_CV_REJECT, this, null);
        AppStorage.logDebug("<====== sendRequestForRecruCvGetCvReject - " + ApiConfig.CV_REJECT_URL + "Data: **");
    }

    /**
     * 11.面试邀请
     */
    public void sendRequestForRecruCvGetCvInvitation(String date, String memo) {
        // Takes the delivery from the static mCurrentDelivery, not a parameter, and the contact
        // name and phone from mDataCvDeatil. Both must be set before calling, the latter by a
        // CV-details reply.
        mVolleyHttpManager.request(ApiConfig.CV_INVITATION_URL,
                JsonUtils.buildParams("user", AccountManager.getUserId(), "delivery", mCurrentDelivery,
                        "interviewDate", date,
                        "memo", memo, "contact_name", mDataCvDeatil.getContactName(), "contact_phone", mDataCvDeatil.getContactPhone()),
                RESPONSE_EVENT_RECEIVED_CV_CV_INVITATION, this, null);
        AppStorage.logDebug("<====== sendRequestForRecruCvGetCvInvitation - " + ApiConfig.CV_INVITATION_URL + "Data: **");
    }

    /**
     * 面试邀请列表，刷新模式
     */
    public void sendRequestForRecruIvGetIvListRefresh(int status) {
        // Status 0 resets the to-be tab and any other status resets the passed tab.
        if (status == 0) //即将面试
            mIvMgrPageIndexWill = 0;
        else
            mIvMgrPageIndexPassed = 0;
        sendRequestForRecruIvGetIvList(status);
    }

    /**
     * 12.面试邀请列表
     */
    public void sendRequestForRecruIvGetIvList(int status) {
        if (mIvMgrTimeStamWill == 0 && mIvMgrTimeStamWill == 0) {
            // Status 0 requests the to-be tab with its own page index and event id; other statuses
            // use the passed tab's.
            if (status == 0) //即将面试
                mVolleyHttpManager.request(
                        ApiConfig.IV_LIST_URL,
                        JsonUtils.buildParams("user", AccountManager.getUserId(), "status", status,
                                "page", (++mIvMgrPageIndexWill), "pagesize", mIvMgrPageSize),
                        RESPONSE_EVENT_RECEIVED_IV_LIST_WILL, this, null);
            else
                mVolleyHttpManager.request(ApiConfig.IV_LIST_URL,
                        JsonUtils.buildParams("user", AccountManager.getUserId(), "status", status,
                                "page", (++mIvMgrPageIndexPassed), "pagesize", mIvMgrPageSize),
                        RESPONSE_EVENT_RECEIVED_IV_LIST_PASS, this, null);
        } else {
            // This branch sends each tab's own stamp along with its page index.
            if (status == 0) //即将面试
                mVolleyHttpManager.request(
                        ApiConfig.IV_LIST_URL,
                        JsonUtils.buildParams("user", AccountManager.getUserId(), "status", status,
                                "page", (++mIvMgrPageIndexWill), "pagesize", mIvMgrPageSize, "stamp", mIvMgrTimeStamWill),
                        RESPONSE_EVENT_RECEIVED_IV_LIST_WILL, this, null);
            else
                mVolleyHttpManager.request(ApiConfig.IV_LIST_URL,
                        JsonUtils.buildParams("user", AccountManager.getUserId(), "status", status,
                                "page", (++mIvMgrPageIndexPassed), "pagesize", mIvMgrPageSize, "stamp", mIvMgrTimeStamPassed),
                        RESPONSE_EVENT_RECEIVED_IV_LIST_PASS, this, null);
        }
        AppStorage.logDebug("<====== sendRequestForRecruIvGetIvList - " + ApiConfig.IV_LIST_URL + "Data: **");
    }

    /**
     * 13.面试邀请 --- 删除
     */
    public void sendRequestForRecruIvDeleteItem(long interviewIds[]) {
        // Deletes several interviews in one request; the reply posts 2005, or 2006 with the server
        // message.
        mVolleyHttpManager.request(ApiConfig.IV_DELETE_URL,
                JsonUtils.buildParams("user", AccountManager.getUserId(), "interviews", interviewIds),
                RESPONSE_EVENT_RECEIVED_IV_DELETE, this, null);
        AppStorage.logDebug("<====== sendRequestForRecruIvDeleteItem - " + ApiConfig.IV_DELETE_URL + "Data: **");
    }

    /**
     * 创建所有的 DialogPoPMenu 对象
     */
    public void createDialogView() {
        // Needs the lookup data in DataCompnentManager and the mDialogMsg lists built by the
        // constructor. Each call builds new menu objects, so selections held by the old ones are
        // lost.
        mDpCompanyProperty = new DialogPoPMenu(mContext, DialogPoPMenu.DialogType.Type_Top_Title_Single_List,
                DataCompnentManager.getInstance(mContext).getCompanyProperty(), null, null, "取消",
                "公司性质", null, null);
        mDpCompanySize = new DialogPoPMenu(mContext, DialogPoPMenu.DialogType.Type_Top_Title_Single_List,
                DataCompnentManager.getInstance(mContext).getCompanySize(), null, null, "取消",
                "公司性质", null, null);
        mDpCompanyCategory = new DialogPoPMenu(mContext, DialogPoPMenu.DialogType.Type_Top_Title_Single_List,
                DataCompnentManager.getInstance(mContext).getCompanyCategory(), null, null, "取消",
                "公司性质", null, null);
        mDpArea = new DialogPoPMenu(mContext, DialogPoPMenu.DialogType.Type_Top_Title_Double_List,
                DataCompnentManager.getInstance(mContext).getRegionSetting().getDistrictList(),
                DataCompnentManager.getInstance(mContext).getRegionSetting().getAreaList(), null, "取消",
                "区域", null, null);
        mDpJobDes = new DialogPoPMenu(mContext, DialogPoPMenu.DialogType.Type_Top_Title_Double_List,
                DataCompnentManager.getInstance(mContext).getJobClassifySetting().getDialogJobLeftMenu(),
                DataCompnentManager.getInstance(mContext).getJobClassifySetting().getDialogJobRightMenu(), null,
                "取消", "职位", null, null);

        // 列表前加 "不限" 选项
        List<BaseData> seniority = DataCompnentManager.getInstance(mContext).getSeniority();
        // A copy is made so the list returned by DataCompnentManager is left as it was. The 不限
        // entry with id 0 is put first only when source data exists, so a missing list gives an
        // empty menu.
        List<BaseData> seniorityList = new ArrayList<BaseData>();
        if (seniority != null) {
            seniorityList.addAll(seniority);
            seniorityList.add(0, new BaseData(0, "不限"));
        }
        mDpWorkAge = new DialogPoPMenu(mContext, DialogPoPMenu.DialogType.Type_Top_Title_Single_List, seniorityList, null, null,
                "取消", "工作年限", null, null);
        mDpSalary = new DialogPoPMenu(mContext, DialogPoPMenu.DialogType.Type_Top_Title_Single_List,
                DataCompnentManager.getInstance(mContext).getSalary(), null, null, "取消", "薪水", null,
                null);

        List<BaseData> qualification = DataCompnentManager.getInstance(mContext).getQualification();
        List<BaseData> qualificationList = new ArrayList<BaseData>();
        if (qualification != null) {
            qualificationList.addAll(qualification);
            qualificationList.add(0, new BaseData(0, "不限"));
        }
        mDpQualification = new DialogPoPMenu(mContext, DialogPoPMenu.DialogType.Type_Top_Title_Single_List, qualificationList, null, null,
                "取消", "学历", null, null);

        List<BaseData> welfare = DataCompnentManager.getInstance(mContext).getWelfare();
        List<BaseData> welfareList = new ArrayList<BaseData>();
        if (welfare != null) {
            welfareList.addAll(welfare);
            welfareList.add(0, new BaseData(0, "不限"));
        }
        // Welfare is the only multi-select menu and the only one given confirm-button text.
        mDpWelfare = new DialogPoPMenu(mContext, DialogPoPMenu.DialogType.Type_Top_Title_Multiple_List, welfareList, null, null,
                "取消", "福利", "确定", null);
        mDpCity = new DialogPoPMenu(mContext, DialogPoPMenu.DialogType.Type_Top_Title_Single_List,
                DataCompnentManager.getInstance(mContext).getRegionSetting().getCityList(), null, null, "取消",
                "城市", null, null);

        // 招聘中 menu，监听由 RecruDlgPopMenuMgr 显示时设置
        mShareing = new DialogPoPMenu(mContext, DialogPoPMenu.DialogType.Type_Top_And_Bottom_NoTitle_String_Menu, mDialogMsg5,
                null, mContext.getString(R.string.recruitment_dialog_menu_5), null, null, null, null);
        // Row actions per tab: recruiting uses mDialogMsg, sharing mDialogMsg5, checking
        // mDialogMsg2, not passed mDialogMsg3 and removed mDialogMsg4. All of them put the menu_5
        // string in the same slot.
        mRecruing = new DialogPoPMenu(mContext, DialogPoPMenu.DialogType.Type_Top_And_Bottom_NoTitle_String_Menu, mDialogMsg,
                null, mContext.getString(R.string.recruitment_dialog_menu_5), null, null, null, null);
        mRecruChecking = new DialogPoPMenu(mContext, DialogPoPMenu.DialogType.Type_Top_And_Bottom_NoTitle_String_Menu,
                mDialogMsg2, null, mContext.getString(R.string.recruitment_dialog_menu_5), null, null, null,
                null);
        mRecruNotPassed = new DialogPoPMenu(mContext, DialogPoPMenu.DialogType.Type_Top_And_Bottom_NoTitle_String_Menu,
                mDialogMsg3, null, mContext.getString(R.string.recruitment_dialog_menu_5), null, null, null,
                null);
        mRecruRemove = new DialogPoPMenu(mContext, DialogPoPMenu.DialogType.Type_Top_And_Bottom_NoTitle_String_Menu, mDialogMsg4,
                null, mContext.getString(R.string.recruitment_dialog_menu_5), null, null, null, null);
    }


    @Override
    public void connectionStatusChange(NetworkUtils.ConnectionStatus status) {
        // Only logs; a connectivity change starts no reload here.
        AppStorage.logDebug("Recru -- Connetction");
    }

    public DataJobTabSummary getDataJobSummary() {
        return mDataJobSummary;
    }

    /********************************************************
     * 实现 -- 用户登录监听器
     ********************************************************/
    @Override
    public void userStatusChanged(AccountManager.LoginStatus status) {
        // Only LOGIN_FAIL clears data; other statuses leave the caches as they are.
        if (status == AccountManager.LoginStatus.LOGIN_FAIL)
            cleanData();
    }

    /**
     * 读取详细状态
     */
    private void readSp() {
        // MODE_PRIVATE limits the file to this app, and m_isFirst defaults to true when the key is
        // missing.
        mSp = mContext.getSharedPreferences(RECRUIT_FILE, Context.MODE_PRIVATE);
        if (mSp == null) return;
        m_isFirst = mSp.getBoolean(FirestJob, true);
    }

    private void saveSp() {
        if (mSp == null) return;
        SharedPreferences.Editor editor = mSp.edit();
        editor.putBoolean(FirestJob, m_isFirst);
        // commit writes synchronously on the calling thread before returning.
        editor.commit();
    }

    /**
     * 清空用户数据，尤其是本地信息数据
     */
    private void cleanData() {
        // Lists are emptied in place rather than replaced, so references handed out earlier see
        // empty lists. Records are cleared through their own cleanData, and the display text
        // arrays are set to empty strings rather than null.
        if (mDataJobSummary != null)
            mDataJobSummary.cleanData();
        for (int i = 0; i < mJobsListArray.length; i++)
            mJobsListArray[i].clear();
        for (int i = 0; i < mInterViewListArray.length; i++)
            mInterViewListArray[i].clear();
        if (mCvList != null)
            mCvList.clear();
        //清空认证
        mCertificationStatus = CertificationStatus.Status_Null;
        if (mCompanyInfo != null)
            mCompanyInfo.cleanData();
        for (int i = 0; i < mCompanyUiText.length; i++)
            mCompanyUiText[i] = "";
        if (mJobDeatils != null)
            mJobDeatils.cleanData();
        for (int i = 0; i < mJobDeatilUiText.length; i++)
            mJobDeatilUiText[i] = "";
        if (mDataCvDeatil != null)
            mDataCvDeatil.cleanData();
        if (mShareJobDeatils != null)
            mShareJobDeatils.cleanData();

        // Restores paging state to the constructor values, including the stamps, which a refresh
        // leaves untouched.
        for (int i = 0; i < mJobMgrPageSize.length; i++)
            mJobMgrPageSize[i] = 20; //每页可以显示出多少个数据
        for (int i = 0; i < mJobMgrPageIndex.length; i++)
            mJobMgrPageIndex[i] = 0; //页面索引
        for (int i = 0; i < mJobMgrHasNext.length; i++)
            mJobMgrHasNext[i] = false; //是否有下一页
        for (int i = 0; i < mJobMgrTimeStam.length; i++)
            mJobMgrTimeStam[i] = 0;
        mCvMgrPageSize = 20; //每页可以显示出多少个数据
        mCvMgrPageIndex = 0; //页面索引
        mCvMgrHasNext = false; //是否有下一页
        mCvMgrTimeStam = 0;
        mIvMgrPageSize = 20;// 每页可以显示出多少个数据
        mIvMgrPageIndexWill = 0;//页面索引
        mIvMgrPageIndexPassed = 0;//页面索引
        mIvMgrHasNextWill = false;
        mIvMgrHasNextPassed = false;
        mIvMgrTimeStamWill = 0;
        mIvMgrTimeStamPassed = 0;
        mCurrentDelivery = 0;
    }


    // 还原所有DialogPopmenu对象里面的信息
    public void allDialogReSet() {
        // Resets the selection of each menu that exists; menus that createDialogView has not built
        // yet are skipped.
        if (mDpCompanyProperty != null)
            mDpCompanyProperty.resetSelection();
        if (mDpCompanySize != null)
            mDpCompanySize.resetSelection();
        if (mDpCompanyCategory != null)
            mDpCompanyCategory.resetSelection();
        if (mDpArea != null)
            mDpArea.resetSelection();
        if (mDpJobDes != null)
            mDpJobDes.resetSelection();
        if (mDpArea != null)
            mDpArea.resetSelection();
        if (mDpWorkAge != null)
            mDpWorkAge.resetSelection();
        if (mDpSalary != null)
            mDpSalary.resetSelection();
        if (mDpQualification != null)
            mDpQualification.resetSelection();
        if (mDpWelfare != null)
            mDpWelfare.resetSelection();
        if (mDpCity != null)
            mDpCity.resetSelection();
    }
}
