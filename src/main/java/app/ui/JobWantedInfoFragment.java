/*
 * Shows the detail screen for one job posting: a two-page pager (job info and related jobs) with
 * call, collect, deliver-resume and share buttons. All job state lives in the JobWantedDataManager
 * session. The fragment reads the current JobInfoData from it, writes back the pager page, list
 * position and a pending-operation tag, and clears it on goBack. Requests go through
 * JobWantedRequestManager tagged with TAG, and their replies come back as Messages to InfoHandler,
 * which dismisses the waiting dialog, updates session flags and redraws the buttons. An action
 * interrupted by a login or resume screen leaves a tag in the session and is replayed after the
 * page-open animation, through a status request.
 */
package app.ui;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import lhzy.com.bluebee.R;
import lhzy.com.bluebee.m.account.AccountManager;
import lhzy.com.bluebee.m.callbackphone.CBPProxy;
import lhzy.com.bluebee.m.jobwanted.JobInfoCompanyData;
import lhzy.com.bluebee.m.jobwanted.JobInfoData;
import lhzy.com.bluebee.m.jobwanted.JobInfoRelatedJobsData;
import lhzy.com.bluebee.m.jobwanted.JobWantedDataManager;
import lhzy.com.bluebee.m.jobwanted.JobWantedRequestManager;
import lhzy.com.bluebee.m.map.MapDataManager;
import lhzy.com.bluebee.m.recruitment.RecruAdapterJobVp;

/***********************************************
 *
 * 内容摘要 ： 招聘信息详情界面类
 *
 ***********************************************/
public class JobWantedInfoFragment extends BaseFragment implements View.OnClickListener, WaitingDialog.DialogListener {

    /**
     * Receives request replies (registered on JobWantedRequestManager in onLoadResources) and the
     * animation-finished signal, then drives the fragment; msg.what picks the branch and a
     * non-zero msg.arg2 marks a failed reply.
     */
    public static class InfoHandler extends Handler {
        /**
         * Table read only by this class's decodeString to build its toast texts.
         */
        private static final short[] STRING_DATA = {16, 79, -111, -6, -7027, 1681, -8794, 8702, 3504, 9785, -4304, -12094, 11329,
                3504, 12094, -6058, -8794, 8702, 3504};
        private static int stringKey = 47;
        /**
         * Held weakly so a queued reply does not keep a closed fragment alive.
         */
        private WeakReference<JobWantedInfoFragment> fragment;

        public InfoHandler(JobWantedInfoFragment f) {
            fragment = new WeakReference<JobWantedInfoFragment>(f);
        }

        @Override
        public void handleMessage(Message msg) {
            JobWantedInfoFragment f = fragment.get();
            // Once the fragment has been collected the message is dropped without touching any
            // view.
            if (null == f) {
                return;
            }

            // Runs before every branch, including the error path, so the pull-to-refresh
            // indicators on both pages always stop when any reply arrives.
            f.refreshSubViews();

            // Any failed reply shows msg.obj as the toast text when it is a String, closes the
            // waiting dialog and skips the switch entirely, so no session flag is changed.
            if (msg.arg2 != 0) {
                String errorMsg = null;
                if (msg.obj instanceof String) {
                    errorMsg = (String) msg.obj;
                }
                Toast.makeText(f.mActivity, errorMsg, Toast.LENGTH_SHORT).show();

                if (f.mWaitingDialog != null) {
                    f.mWaitingDialog.dismiss();
                }
                return;
            }

            switch (msg.what) {
                // Posted by onAnimationFinished; only after the page-open animation does the
                // fragment reload missing data or replay a pending operation.
                case MSG_ANIMATION_FINISHED: {
                    if (f.mWaitingDialog != null) {
                        f.mWaitingDialog.dismiss();
                    }

                    f.resumePendingOperation();
                    break;
                }
                // Also posted directly by removeCollect when logged out, so local and server
                // removal finish the same way: clear the collect flag in the session and redraw
                // the collect button.
                case 40801: {
                    if (f.mWaitingDialog != null) {
                        f.mWaitingDialog.dismiss();
                    }

                    Toast.makeText(f.mActivity, decodeString(0, 2, 0).intern(), Toast.LENGTH_SHORT).show();
                    JobInfoData data = JobWantedDataManager.getInstance(f.mActivity).getJobWantedInfoData();
                    if (data != null) {
                        data.setIsCollect(0);
                    }
                    f.updateButtonStates();
                    break;
                }
                // Failure codes that arrive with arg2 == 0: only the dialog is closed and the
                // message text shown, with no state change.
                case 40802:
                case 42302:
                case 42402:
                case 42502:
                case 42602:
                case 43802:
                case 43902:
                    if (f.mWaitingDialog != null) {
                        f.mWaitingDialog.dismiss();
                    }
                    if (msg.obj instanceof String) {
                        String errorMsg = (String) msg.obj;
                        Toast.makeText(f.mActivity, errorMsg, Toast.LENGTH_SHORT).show();
                    }

                    break;
                // The job-info reply for a newly selected job: rebinds both pages to the new
                // session data.
                case 42301:
                    f.refreshAfterSwitch();
                    break;
                // Shows the error overlay that onLoadResources hid, covering the pager when the
                // job can't be shown.
                case 42303:
                    if (f.mWaitingDialog != null) {
                        f.mWaitingDialog.dismiss();
                    }

                    if (f.errorLayout != null) {
                        f.errorLayout.setVisibility(View.VISIBLE);
                    }
                    break;
                // Both codes only refill the related-jobs list from the session; whether more
                // pages exist comes from the request manager's flag.
                case 42401:
                case 43801:
                    if (f.mWaitingDialog != null) {
                        f.mWaitingDialog.dismiss();
                    }

                    f.refreshRelatedList();
                    break;
                // Also posted by collectJob when logged out, so the local store and the server
                // path share this branch: set the collect flag to 1 and redraw.
                case 42501: {
                    if (f.mWaitingDialog != null) {
                        f.mWaitingDialog.dismiss();
                    }

                    Toast.makeText(f.mActivity, decodeString(5691, 0, 0).intern(), Toast.LENGTH_SHORT).show();
                    JobInfoData data = JobWantedDataManager.getInstance(f.mActivity).getJobWantedInfoData();
                    if (data != null) {
                        data.setIsCollect(1);
                    }
                    f.updateButtonStates();
                    break;
                }
                // Marks the job as delivered in the session, so updateButtonStates switches the
                // resume button to its delivered icon and text.
                case 42601: {
                    if (f.mWaitingDialog != null) {
                        f.mWaitingDialog.dismiss();
                    }

                    Toast.makeText(f.mActivity, decodeString(5077, 1, 0).intern(), Toast.LENGTH_SHORT).show();
                    JobInfoData data = JobWantedDataManager.getInstance(f.mActivity).getJobWantedInfoData();
                    if (data != null) {
                        data.setIsDelivery(1);
                    }
                    f.updateButtonStates();
                    break;
                }
                // Replays the operation stored in lastOperationTag (1 deliver resume, 2 call, 3
                // collect) after the buttons are redrawn with fresh status, so a job already
                // collected or delivered shows that first.
                case 43901: {
                    f.updateButtonStates();

                    switch (f.lastOperationTag) {
                        case 1: {
                            // With a resume, the dialog stays up because deliverResume starts
                            // another request that shows it again; without one, checkResumeExists
                            // shows its own prompt.
                            if (!AccountManager.getInstance(f.mActivity).getIsExistResume()) {
                                //没有简历时关闭等待框
                                if (f.mWaitingDialog != null) {
                                    f.mWaitingDialog.dismiss();
                                }
                            }
                            f.deliverResume();
                            break;
                        }
                        case 2: {
                            if (f.mWaitingDialog != null) {
                                f.mWaitingDialog.dismiss();
                            }

                            f.callJob();
                            break;
                        }
                        case 3: {
                            f.collectJob();
                            break;
                        }
                        default:
                            break;
                    }
                    // Cleared after the switch so a later status reply never replays the same
                    // operation twice.
                    f.lastOperationTag = -1;
                    break;
                }
                default:
                    break;
            }
        }

        // 解码内置的字符串
        private static String decodeString(int base, int start, int lengthParam) {
            // Builds a string of 6 - lengthParam * 2 chars; the first char is base * 2 + 21462,
            // and each following char is the previous value minus the next table entry minus 449,
            // reading forward from index 13 - start * 5.
            int length = 6 - lengthParam * 2;
            int value = base * 2 + 21462;
            short[] data = STRING_DATA;
            int pos = 0;
            int index = 13 - start * 5;
            char[] chars = new char[length];
            if (data == null) {
                value = value + -index - 449;
            }
            while (true) {
                index++;
                chars[pos++] = (char) value;
                if (pos == length) {
                    return new String(chars);
                }
                // index is advanced before the char is written, so the first table entry used is
                // at index + 1 of the starting index.
                value = value + -data[index] - 449;
            }
        }
    }
    private static final int OPERATION_CALL = 2;
    private static final int OPERATION_COLLECT = 3;
    public static final int MODE_NORMAL = 0;
    public static final int MODE_ALT = 1;
    /**
     * Chosen outside the range of the request reply codes handled in InfoHandler, so the two never
     * collide.
     */
    private static final int MSG_ANIMATION_FINISHED = 2000;
    private static final int DEFAULT_VIEW_TAG = 1;
    /**
     * Table read only by the outer decodeString for the fragment name, bundle keys, resource-name
     * prefix and toast texts.
     */
    private static final short[] STRING_DATA = {24, -9, -114, -58, 2805, 2536, 5547, -1624, 5094, -631, 1357, 259, 4522, 1386,
            1359, 1371, 1381, 1381, 1379, 1368, 1372, 1366, 1376, 1360, 1390, 1360, 1366, 1399, 1352, 1392, 1372, 1376,
            -4329, 10750, -14382, 10388, 2805, -3866, 11607, 22745, -23172, 4493, 1789, -1922, 4144, 23171, 1329, 1375,
            1370, 1388, 1360, 1362, 1421, 1378, 1368, 1386, 1398, 1346, 1441, 1344, 1402, 1342, 1404, 1336, 1386, 1398,
            1378, 1336, 1386, 1384, 1363, 1360, 1367, 1388, 1374, 1400, 1336, 1381, 1364, 1414, 1329, 1390, 1367, 1367,
            1381, 1364, 1367, 2232, -1321, -11927};
    private static int stringKey = 133;
    /**
     * Every request from this screen carries this tag, so cancelRequestByTag(TAG) drops all of
     * this screen's outstanding requests at once and leaves other screens' requests running.
     */
    public static final String TAG = JobWantedInfoFragment.class.getName();
    /**
     * Fixed number of pager pages; setupPages also uses it to build the tab titles.
     */
    private final int pageCount = 2;
    private LinearLayout errorLayout;
    //======================控件
    private TextView errorTitle;
    private TabTitleView pageIndicator;
    private ScrollableViewPager viewPager;
    private TextView titleText;
    private DrawableBoundsTextView resumeButton;
    private DrawableBoundsTextView callButton;
    private DrawableBoundsTextView collectionButton;
    private DrawableBoundsTextView shareButton;
    //======================变量
    private WaitingDialog confirmDialog;
    /**
     * False when the session held no job, or a job without full info; resumePendingOperation then
     * fetches it again instead of replaying an operation.
     */
    private boolean hasJobData = false;//是否获取到数据，数据绑定
    // 包含各个子页面
    private List<View> pages;
    /**
     * Index of the visible pager page; saved to the session by saveViewState and restored in
     * onLoadResources and setupPages.
     */
    private int currentPage = 0;
    //======================数据适配
    private RecruAdapterJobVp adapter;
    // 职位信息页面
    private JobInfoWidgetView jobInfoPage;
    // 相关职位页面
    private JobPromulgatorInfoWidget relatedJobsPage;
    private CallChoiceDialog callDialog;
    /**
     * Pending operation copied from the session, -1 meaning none; InfoHandler's 43901 branch reads
     * it and resets it.
     */
    private int lastOperationTag = -1;//此前的操作

    @Override
    public void onLoadResources(ViewGroup container) {
        // The name comes from the outer decodeString and is built before anything else reads
        // mFragmentName.
        mFragmentName = decodeString(27735, 63, 20);
        mHandler = new InfoHandler(this);
        mMgr = JobWantedRequestManager.getInstance(mActivity);

        // Replies for every tagged request now go to this screen's handler; it must be set before
        // any request is sent from here.
        JobWantedRequestManager.getInstance(mActivity).setHandler(mHandler);
        // Restores the pager page saved by saveViewState before this screen left for the map,
        // login, comment or resume screens.
        currentPage = JobWantedDataManager.getInstance(mActivity).getJobWantedInfoViewTag();

        //=================Waiting Dialog
        mWaitingDialog = new WaitingDialog(mActivity, WaitingDialog.DialogType.Dialog_OnlyWaiting, null, null, 0, null, null, null);
        // Pressing back on the waiting dialog calls BackEvent, which cancels this screen's
        // requests.
        mWaitingDialog.setBackListener(this);

        //=================加载View
        mContentView = mInflater.inflate(R.layout.job_wanted_info_view, container, false);
        TextView titleView = (TextView) mContentView.findViewById(R.id.titlebar_title);
        if (titleView != null) {
            titleView.setText(getString(R.string.job_wanted_info_title));
        }

        LinearLayout backButton = (LinearLayout) mContentView.findViewById(R.id.titlebar_left_btn);
        if (backButton != null) {
            backButton.setOnClickListener(this);
        }

        LinearLayout commentButton = (LinearLayout) mContentView.findViewById(R.id.titlebar_right_btn);
        if (commentButton != null) {
            commentButton.setOnClickListener(this);
        }

        viewPager = (ScrollableViewPager) mContentView.findViewById(R.id.vp_id_job_wanted_info_view_viewpager);

        resumeButton = (DrawableBoundsTextView) mContentView.findViewById(R.id.tvp_id_job_wanted_info_view_resume);
        if (resumeButton != null) {
            resumeButton.setOnClickListener(this);
        }

        callButton = (DrawableBoundsTextView) mContentView.findViewById(R.id.tvp_id_job_wanted_info_view_call);
        if (callButton != null) {
            callButton.setOnClickListener(this);
        }

        collectionButton = (DrawableBoundsTextView) mContentView.findViewById(R.id.tvp_id_job_wanted_info_view_collection);
        if (collectionButton != null) {
            collectionButton.setOnClickListener(this);
        }

        shareButton = (DrawableBoundsTextView) mContentView.findViewById(R.id.tvp_id_job_wanted_info_view_share);
        if (shareButton != null) {
            shareButton.setOnClickListener(this);
        }

        pageIndicator = (TabTitleView) mContentView.findViewById(R.id.tpi_id_job_wanted_info_view_pageindicator);
        if (pageIndicator != null) {
            pageIndicator.setBackgroundColor(getResources().getColor(R.color.color_bg_gray));
        }

        viewPager = (ScrollableViewPager) mContentView.findViewById(R.id.vp_id_job_wanted_info_view_viewpager);

        // Stays hidden until InfoHandler receives 42303.
        errorLayout = (LinearLayout) mContentView.findViewById(R.id.iv_id_error_view_layout);
        if (errorLayout != null) {
            errorLayout.setVisibility(View.GONE);
        }
        errorTitle = (TextView) mContentView.findViewById(R.id.tv_id_error_view_title);
        if (errorTitle != null) {
            errorTitle.setText(getString(R.string.job_status_error));
        }

        // setupPages binds the session data first, so updateButtonStates works on the same
        // JobInfoData the pages show.
        setupPages(container);
        updateButtonStates();
    }

    //页面打开动画结束
    @Override
    public void onAnimationFinished() {
        // Posted as a message rather than handled inline, so resumePendingOperation runs on the
        // handler after any reply already queued.
        if (mHandler != null) {
            mHandler.sendEmptyMessage(MSG_ANIMATION_FINISHED);
        }
    }

    /**
     * Either refetches a job that bound without full info or, for a logged-in user, replays an
     * operation that was left pending before the login or resume screen.
     */
    private void resumePendingOperation() {
        if (!hasJobData) {
            //如果没有jobdata，此页面出错，再次请求
            requestJobInfo(0L, true);
        } else {
            // When logged out, the tag stays in the session untouched, so it can still be replayed
            // after a later successful login.
            if (AccountManager.getInstance(mActivity).getLoginStatus() != AccountManager.LoginStatus.LOGIN_SUCCESS) {
                return;
            }
            lastOperationTag = JobWantedDataManager.getInstance(mActivity).getJobWantedInfoLastOperationTag();
            // The session copy is cleared at once; only the field copy survives until the 43901
            // reply consumes it.
            JobWantedDataManager.getInstance(mActivity).setJobWantedInfoLastOperationTag(-1);

            //如果lastoperationtag有值，就更新
            if (lastOperationTag > 0) {
                // Any stored tag (1, 2 or 3) first asks for fresh job status, and the status reply
                // then performs the operation.
                requestJobInfoStatus();
            }
        }
    }

    @Override
    public void onFragmentShow() {
    }

    @Override
    public void onFragmentHide() {
    }

    @Override
    public boolean goBack() {
        // Cancels outstanding requests and then resets every session value this screen used, so
        // the next job opened starts from page 0, an empty related list, list position 0 and no
        // pending operation.
        BackEvent();
        JobWantedDataManager.getInstance(mActivity).setJobWantedInfoViewTag(0);
        JobWantedDataManager.getInstance(mActivity).setJobWantedInfoData(null);
        JobWantedDataManager.getInstance(mActivity).cleanJobWantedInfoRelatedData();
        JobWantedDataManager.getInstance(mActivity).setJobWantedInfoListStamp("");
        JobWantedDataManager.getInstance(mActivity).setJobWantedInfoListLastPosition(0);
        JobWantedDataManager.getInstance(mActivity).setJobWantedInfoLastOperationTag(-1);
        return false;
    }

    @Override
    public void doCleanMemory(int level) {
    }

    @Override
    public void onDestroy() {
        // Closes any open call-choice or resume-prompt dialog before the base class tears down the
        // fragment.
        if (callDialog != null) {
            callDialog.dismiss();
            callDialog = null;
        }
        if (confirmDialog != null) {
            confirmDialog.dismiss();
            confirmDialog = null;
        }
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        // Each action first closes the dialog, stops the refresh indicators and cancels this
        // screen's requests, so a reply to an earlier request can't overwrite the result of the
        // new action.
        switch (v.getId()) {
            case R.id.titlebar_left_btn: {
                mFragmentManager.popBackStack();
                break;
            }
            case R.id.tvp_id_job_wanted_info_view_resume: {
                resetLoadingState();
                JobWantedRequestManager.getInstance(mActivity).cancelRequestByTag(TAG);
                deliverResume();
                break;
            }
            case R.id.tvp_id_job_wanted_info_view_call: {
                resetLoadingState();
                JobWantedRequestManager.getInstance(mActivity).cancelRequestByTag(TAG);
                callJob();
                break;
            }
            case R.id.tvp_id_job_wanted_info_view_collection: {
                resetLoadingState();
                JobWantedRequestManager.getInstance(mActivity).cancelRequestByTag(TAG);
                // The collect button toggles: with no job in the session nothing happens;
                // otherwise an uncollected job (isCollect 0) is collected and any other value
                // removes the collection.
                JobInfoData jobInfoData = JobWantedDataManager.getInstance(mActivity).getJobWantedInfoData();
                if (jobInfoData == null) {
                    return;
                }
                if (0 == jobInfoData.getIsCollect()) {
                    collectJob();
                } else {
                    removeCollect();
                }
                break;
            }
            case R.id.tvp_id_job_wanted_info_view_share: {
                resetLoadingState();
                JobWantedRequestManager.getInstance(mActivity).cancelRequestByTag(TAG);
                shareJob();
                break;
            }
            default:
                break;
        }
    }


    // 当对话框被返回键时
    @Override
    public void BackEvent() {
        // Shared by the dialog back listener and goBack: stops all waiting UI and drops this
        // screen's outstanding requests.
        resetLoadingState();
        JobWantedRequestManager.getInstance(mActivity).cancelRequestByTag(TAG);
    }

    /**
     * Builds the two pager pages, titles and tab listener; it does nothing when either the
     * indicator or the pager view is missing from the layout, which also leaves hasJobData false.
     */
    private void setupPages(ViewGroup container) {
        if (pageIndicator == null || viewPager == null) {
            return;
        }
        // 页面包含的各个子页面
        pages = new ArrayList<View>();
        // ViewPager页面title
        String[] titleArray = new String[pageCount];
        for (int i = 0; i < pageCount; i++) {
            // Tab titles come from string resources found by name: a decoded prefix plus the page
            // number, so with pageCount 2 the suffixes are 1 and 2.
            titleArray[i] = mActivity.getResources().getString(ResourceUtils.getResourceIdOfType(mActivity, decodeString(27695, -STRING_DATA[1], 19) + (i + 1)));
        }

        // 职位信息页面
        jobInfoPage = new JobInfoWidgetView(mActivity);
        // Page order fixes the pager indices: the job info page is 0 and the related-jobs page is
        // 1, which refreshAfterSwitch relies on when it jumps back to 0.
        jobInfoPage.setCallBack(new JobInfoCallback());
        pages.add(jobInfoPage);

        // 职位相关页面
        relatedJobsPage = new JobPromulgatorInfoWidget(mActivity);
        relatedJobsPage.setCallBack(new RelatedJobsCallback());
        pages.add(relatedJobsPage);

        // pagers适配
        adapter = new RecruAdapterJobVp(pages);
        // 设置适配器标题
        adapter.setIndicatorTitleText(titleArray);
        viewPager.setAdapter(adapter);
        pageIndicator.setViewPager(viewPager);
        pageIndicator.setOnTabTitleClickLis(new TabPageListener());

        // 数据绑定
        hasJobData = bindJobData();

        if (currentPage != 0) {
            // Only a non-zero saved page needs an explicit jump, since the pager starts on page 0.
            viewPager.setCurrentItem(currentPage);
        }
    }

    /**
     * Unlike resetLoadingState, this leaves the waiting dialog alone, so a reply that expects
     * another request to follow can keep it visible.
     */
    private void refreshSubViews() {
        if (relatedJobsPage != null) {
            relatedJobsPage.finishRefresh();
        }
        if (jobInfoPage != null) {
            jobInfoPage.stopRefreshing();
        }
    }

    private void resetLoadingState() {
        if (mWaitingDialog != null) {
            mWaitingDialog.dismiss();
        }
        if (relatedJobsPage != null) {
            relatedJobsPage.finishRefresh();
        }
        if (jobInfoPage != null) {
            jobInfoPage.stopRefreshing();
        }
    }

    /**
     * Used before a related-list refresh: stops the other page's indicator so only one refresh
     * shows at a time.
     */
    private void refreshJobPage() {
        if (mWaitingDialog != null) {
            mWaitingDialog.dismiss();
        }
        if (jobInfoPage != null) {
            jobInfoPage.stopRefreshing();
        }
    }

    /**
     * Counterpart used before reloading job info from the info page.
     */
    private void refreshRelatedPage() {
        if (mWaitingDialog != null) {
            mWaitingDialog.dismiss();
        }
        if (relatedJobsPage != null) {
            relatedJobsPage.finishRefresh();
        }
    }

    // 更新按钮状态
    private void updateButtonStates() {
        // Redraws call, collect and resume buttons from the session JobInfoData; with no data the
        // buttons keep whatever state they had.
        JobInfoData data = JobWantedDataManager.getInstance(mActivity).getJobWantedInfoData();
        if (data == null) {
            return;
        }

        //未登录时从本地数据库读取拨打和收藏记录
        if (AccountManager.getInstance(mActivity).getLoginStatus() != AccountManager.LoginStatus.LOGIN_SUCCESS) {
            // Logged-out users have no server flags, so both flags are rebuilt from the local
            // records written by startCall and collectJob; a job missing from a store gets 0.
            JobRecordDatabase jobRecord = new JobRecordDatabase(mActivity);
            boolean isCalled = jobRecord.hasRecord(data.getJob());
            jobRecord.close();
            if (isCalled) {
                data.setIsCall(1);
            } else {
                data.setIsCall(0);
            }

            JobRecordStore jobRecordStore = new JobRecordStore(mActivity);
            boolean isCollected = jobRecordStore.hasRecord(data.getJob());
            jobRecordStore.close();
            if (isCollected) {
                data.setIsCollect(1);
            } else {
                data.setIsCollect(0);
            }
        }
        // 更新拨打按钮状态
        if (0 == data.getIsCall()) {
            if (callButton != null) {
                Drawable callDrawable = getResources().getDrawable(R.mipmap.ico_call);
                callButton.setCompoundDrawables(null, callDrawable, null, null);
                callButton.applyCompoundBounds();
                callButton.setText(R.string.string_call);
            }
        } else {
            if (callButton != null) {
                Drawable callDrawable = getResources().getDrawable(R.mipmap.ico_called);
                callButton.setCompoundDrawables(null, callDrawable, null, null);
                callButton.applyCompoundBounds();
                callButton.setText(R.string.string_called);
            }
        }
        // 更新收藏按钮状态
        if (0 == data.getIsCollect()) {
            if (collectionButton != null) {
                Drawable collectionDrawable = getResources().getDrawable(R.mipmap.ico_collection);
                collectionButton.setCompoundDrawables(null, collectionDrawable, null, null);
                collectionButton.applyCompoundBounds();
                collectionButton.setText(R.string.string_collection);
            }
        } else {
            if (collectionButton != null) {
                Drawable collectionDrawable = getResources().getDrawable(R.mipmap.ico_collectioned);
                collectionButton.setCompoundDrawables(null, collectionDrawable, null, null);
                collectionButton.applyCompoundBounds();
                collectionButton.setText(R.string.string_collectioned);
            }
        }
        // Jobs with mark 3 never offer resume delivery, and the indicator's right text switches to
        // the share label instead of the company label.
        if (3 == data.getJobMark()) {
            if (resumeButton != null) {
                resumeButton.setVisibility(View.GONE);
            }
            if (pageIndicator != null) {
                pageIndicator.setRightText(getString(R.string.job_wanted_info_share));
            }
        } else {
            if (pageIndicator != null) {
                pageIndicator.setRightText(getString(R.string.job_wanted_info_company));
            }
            // 更新投递按钮状态
            if (0 == data.getIsDeliver()) {
                // isDeliver 0 means the job takes no resumes, so the button is hidden whatever
                // isDelivery says.
                if (resumeButton != null) {
                    resumeButton.setVisibility(View.GONE);
                }
            } else {
                if (resumeButton != null) {
                    resumeButton.setVisibility(View.VISIBLE);
                }

                // Only when delivery is allowed does isDelivery pick between the deliver and the
                // delivered look.
                if (0 == data.getIsDelivery()) {
                    if (resumeButton != null) {
                        Drawable resumeDrawable = getResources().getDrawable(R.mipmap.ico_resume);
                        resumeButton.setCompoundDrawables(null, resumeDrawable, null, null);
                        resumeButton.applyCompoundBounds();
                        resumeButton.setText(R.string.string_resume);
                    }
                } else {
                    if (resumeButton != null) {
                        Drawable resumeDrawable = getResources().getDrawable(R.mipmap.ico_resumeed);
                        resumeButton.setCompoundDrawables(null, resumeDrawable, null, null);
                        resumeButton.applyCompoundBounds();
                        resumeButton.setText(R.string.string_resumeed);
                    }
                }
            }
        }
    }

    //从session中拿数据绑定
    private boolean bindJobData() {
        // Binds the session job to both pages and returns whether full data was present; false for
        // no job, or for a job whose getAllInfo() is 0, in which case related jobs are not bound.
        JobInfoData data = JobWantedDataManager.getInstance(mActivity).getJobWantedInfoData();
        if (data != null) {
            if (relatedJobsPage != null) {
                relatedJobsPage.setData(data);
                // The related list is cleared even when full data is present; bindRelatedJobs then
                // refills it from the session.
                relatedJobsPage.clearRelatedJobs();
            }

            if (jobInfoPage != null) {
                jobInfoPage.setData(data);
            }
            if (data.getAllInfo() == 0) {
                return false;
            }

            bindRelatedJobs();
            return true;
        }
        return false;
    }

    private void bindRelatedJobs() {
        // Restores the related list from the session without a request; with no stored list
        // nothing is bound.
        List<JobInfoRelatedJobsData> jobs = JobWantedDataManager.getInstance(mActivity).getJobWantedInfoRelatedData();
        if (jobs == null) {
            return;
        }

        if (relatedJobsPage != null) {
            relatedJobsPage.setListData(jobs, JobWantedRequestManager.getInstance(mActivity).mIsGetJobWantedInfoRelatedListHasMore);
            int listLastPosition = JobWantedDataManager.getInstance(mActivity).getJobWantedInfoListLastPosition();
            // Scrolls back to the first visible row that saveViewState recorded, so returning from
            // another screen keeps the reader's place.
            relatedJobsPage.setListFirstVisiblePosition(listLastPosition);
        }
    }

    /**
     * Asks the server for the current job's status; a missing job or id 0 or less sends nothing
     * and shows no error.
     */
    private void requestJobInfoStatus() {
        JobInfoData data = JobWantedDataManager.getInstance(mActivity).getJobWantedInfoData();
        if (data == null || data.getJob() <= 0) {
            return;
        }
        // A false return means the request could not be started, which is reported as a network
        // error.
        boolean status = JobWantedRequestManager.getInstance(mActivity).requestJobWantedInfoStatus(data.getJob(), TAG);
        if (status) {
            if (mWaitingDialog != null) {
                mWaitingDialog.show();
            }
        } else {
            resetLoadingState();
            Toast.makeText(mActivity, getResources().getString(R.string.network_error_string), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Loads job info either for an explicit id (a related job the user tapped) or, with id 0, for
     * the job already in the session.
     */
    private void requestJobInfo(long id, boolean showWaiting) {
        JobWantedRequestManager.getInstance(mActivity).cancelRequestByTag(TAG);
        JobInfoData data = JobWantedDataManager.getInstance(mActivity).getJobWantedInfoData();
        boolean status = false;
        // Example: id 0 with a session job of 15 requests job 15; id 0 with no session job sends
        // nothing and shows the network-error toast.
        if (id > 0) {
            status = JobWantedRequestManager.getInstance(mActivity).requestGetJobWantedInfo(id, TAG);
        } else if (data != null && data.getJob() > 0) {
            status = JobWantedRequestManager.getInstance(mActivity).requestGetJobWantedInfo(data.getJob(), TAG);
        }
        if (status) {
            if (showWaiting && mWaitingDialog != null) {
                mWaitingDialog.show();
            }
        } else {
            resetLoadingState();
            Toast.makeText(mActivity, getResources().getString(R.string.network_error_string), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Rebinds both pages to the job now in the session, then fetches its related list fresh with
     * the waiting dialog.
     */
    private void refreshAfterSwitch() {
        JobInfoData data = JobWantedDataManager.getInstance(mActivity).getJobWantedInfoData();
        if (data != null) {
            updateButtonStates();
            if (jobInfoPage != null) {
                jobInfoPage.setData(data);
            }
            if (relatedJobsPage != null) {
                relatedJobsPage.setData(data);
                relatedJobsPage.clearRelatedJobs();
            }

            requestRelatedJobs(true, true);

            // The switch happens on the info page, so the pager goes back to index 0 if the user
            // was on the related page.
            if (viewPager != null && currentPage != 0) {
                viewPager.setCurrentItem(0);
            }
        }
    }

    /**
     * true reloads the first page of related jobs; false appends the next page.
     */
    private void requestRelatedJobs(boolean refresh, boolean showWaiting) {
        if (refresh) {
            requestRelatedRefresh(showWaiting);
        } else {
            requestRelatedMore(showWaiting);
        }
    }

    private void requestRelatedRefresh(boolean showWaiting) {
        JobWantedRequestManager.getInstance(mActivity).cancelRequestByTag(TAG);
        JobInfoData data = JobWantedDataManager.getInstance(mActivity).getJobWantedInfoData();
        boolean status = false;
        if (data != null && data.getJob() > 0) {
            // Asks for the first 20 related jobs of the current job; 20 is also the page size
            // requestRelatedMore divides by.
            status = JobWantedRequestManager.getInstance(mActivity).requestGetJobWantedRelatedListRefresh(data.getJob(), 20, TAG);
        }
        if (status) {
            if (showWaiting && mWaitingDialog != null) {
                mWaitingDialog.show();
            }
        } else {
            resetLoadingState();
            Toast.makeText(mActivity, getResources().getString(R.string.network_error_string), Toast.LENGTH_SHORT).show();
        }
    }

    private void requestRelatedMore(boolean showWaiting) {
        JobWantedRequestManager.getInstance(mActivity).cancelRequestByTag(TAG);
        // The stamp saved in the session is sent with the request; goBack resets it to an empty
        // string.
        String stamp = JobWantedDataManager.getInstance(mActivity).getJobWantedInfoListStamp();
        int pageIndex = 1;
        List<JobInfoRelatedJobsData> jobs = JobWantedDataManager.getInstance(mActivity).getJobWantedInfoRelatedData();
        if (jobs != null && jobs.size() > 0) {
            // Page number is derived from how many rows are held, 20 per page: 40 rows ask for
            // page 3, 45 rows also for page 3 by integer division, and an empty or missing list
            // asks for page 1.
            pageIndex = (jobs.size() / 20) + 1;
        }
        JobInfoData data = JobWantedDataManager.getInstance(mActivity).getJobWantedInfoData();
        boolean status = false;
        if (data != null && data.getJob() > 0) {
            status = JobWantedRequestManager.getInstance(mActivity).requestGetJobWantedRelatedList(data.getJob(), stamp, 20, pageIndex, TAG);
        }
        if (status) {
            if (showWaiting && mWaitingDialog != null) {
                mWaitingDialog.show();
            }
        } else {
            resetLoadingState();
            Toast.makeText(mActivity, getResources().getString(R.string.network_error_string), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Called on a related-list reply; the session list may be null here and is passed on as is.
     */
    private void refreshRelatedList() {

        List<JobInfoRelatedJobsData> jobs = JobWantedDataManager.getInstance(mActivity).getJobWantedInfoRelatedData();
        if (relatedJobsPage != null) {
            relatedJobsPage.setListData(jobs, JobWantedRequestManager.getInstance(mActivity).mIsGetJobWantedInfoRelatedListHasMore);
        }
    }

    // 拨打电话操作
    private void callJob() {
        // A direct call clears any pending tag so the call is not replayed after a later status
        // reply.
        JobWantedDataManager.getInstance(mActivity).setJobWantedInfoLastOperationTag(-1);
        JobInfoData data = JobWantedDataManager.getInstance(mActivity).getJobWantedInfoData();
        boolean display = true;

        // Both the raw number and the number after PatternUtils.stripPattern must have at least 8
        // chars; example: a 10-char raw number that strips down to 6 chars is refused with the
        // not-callable toast.
        if (data == null || data.getContactPhone() == null || data.getContactPhone().length() < 8) {
            display = false;
        } else {
            String disPlayPhone = PatternUtils.stripPattern(data.getContactPhone());
            if (disPlayPhone == null || disPlayPhone.length() < 8) {
                display = false;
            }
        }

        if (!display) {
            Toast.makeText(mActivity, getString(R.string.string_error_not_call), Toast.LENGTH_SHORT).show();
            return;
        }

        String phone = data.getContactPhone();
        callDialog = new CallChoiceDialog(mActivity);
        callDialog.setPhone(phone);
        // ITEM1 dials directly and ITEM2 goes through CBPProxy; any other choice does nothing.
        callDialog.setChoiceListener(new CallChoiceDialog.CallChoiceListener() {
            @Override
            public void onChoiceSelected(CallChoiceDialog.CallChoice choice) {
                if (choice == CallChoiceDialog.CallChoice.ITEM1) {
                    startCall(false);
                } else if (choice == CallChoiceDialog.CallChoice.ITEM2) {
                    startCall(true);
                }
            }
        });
        callDialog.show();
    }

    /**
     * Marks the job as called, records the call, and dials; it does nothing when the session has
     * no job.
     */
    private void startCall(boolean useCbp) {
        JobWantedRequestManager.getInstance(mActivity).cancelRequestByTag(TAG);
        JobInfoData data = JobWantedDataManager.getInstance(mActivity).getJobWantedInfoData();
        if (data != null) {
            // Jobs with mark 3 are left out of analytics here, as in collect, share, map and
            // report.
            if (data.getJobMark() != 3) {
                MobclickAgent.onEvent(mActivity, AnalyticsEvents.EVENT_CALL);
            }

            // The flag is set before updateButtonStates so the button shows the called state at
            // once.
            data.setIsCall(1);
            // Logged-out calls are stored locally, which is where updateButtonStates reads the
            // called flag from for such users.
            if (AccountManager.getInstance(mActivity).getLoginStatus() != AccountManager.LoginStatus.LOGIN_SUCCESS) {
                JobRecordDatabase jobRecord = new JobRecordDatabase(mActivity);
                jobRecord.addRecord(data.getJob(), JsonUtils.toJson(data));
                jobRecord.close();
            }

            updateButtonStates();
            // Sent without TAG, unlike the other requests here.
            JobWantedRequestManager.getInstance(mActivity).requestJobWantedCall(data.getJob());
            // 记下公司的电话，这个号码来电时显示公司名
            ContactDatabase contacts = new ContactDatabase(mActivity);
            // Stores the stripped number with the company name so that an incoming call from this
            // number can show the company.
            contacts.addPhone(PatternUtils.stripPattern(data.getContactPhone()), data.getCompanyName());
            contacts.close();

            if (!useCbp) {
                MobclickAgent.onEvent(mActivity, AnalyticsEvents.EVENT_DIAL_DIRECT);
                PatternUtils.startUriActivity(mActivity, data.getContactPhone());
            } else {
                JobInfoCompanyData compData = data.getCompanyInfo();
                long company = 0;
                if (compData != null) {
                    company = compData.getCompany();
                }
                // Without company info the company id passed is 0.
                CBPProxy.getInstance(mActivity).dial(mActivity, mFragmentManager, data.getCompanyName(), data.getContactPhone(), company, false);
            }
        }
    }

    //收藏操作
    private void collectJob() {
        // The session tag ends at -1 either way, so a collect started here is never replayed after
        // login.
        JobWantedDataManager.getInstance(mActivity).setJobWantedInfoLastOperationTag(3);
        JobWantedDataManager.getInstance(mActivity).setJobWantedInfoLastOperationTag(-1);
        JobInfoData data = JobWantedDataManager.getInstance(mActivity).getJobWantedInfoData();
        boolean status = false;

        if (data != null && data.getJob() > 0) {
            if (data.getJobMark() != 3) {
                MobclickAgent.onEvent(mActivity, AnalyticsEvents.EVENT_COLLECT);
            }

            // Logged out: the job is saved in the local store and 42501 is posted, so the handler
            // updates the flag and button as for a server success, and no waiting dialog is shown.
            if (AccountManager.getInstance(mActivity).getLoginStatus() != AccountManager.LoginStatus.LOGIN_SUCCESS) {
                //未登录时本地持久化
                JobRecordStore jobRecordStore = new JobRecordStore(mActivity);
                jobRecordStore.insertLog(data.getJob(), JsonUtils.toJson(data));
                jobRecordStore.close();

                if (mHandler != null) {
                    mHandler.sendEmptyMessage(42501);
                }

                return;
            } else {
                status = JobWantedRequestManager.getInstance(mActivity).requestJobWantedCollection(data.getJob(), TAG);
            }
        }

        // Reached only on the logged-in path or when there is no usable job; no job, an id of 0 or
        // less, or a failed request start all end in the network-error toast.
        if (status) {
            if (mWaitingDialog != null) {
                mWaitingDialog.show();
            }
        } else {
            resetLoadingState();
            Toast.makeText(mActivity, getResources().getString(R.string.network_error_string), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Saved before leaving for another screen so onLoadResources and bindRelatedJobs can restore
     * the page and the related list position on return.
     */
    private void saveViewState() {
        JobWantedDataManager.getInstance(mActivity).setJobWantedInfoViewTag(currentPage);
        if (relatedJobsPage == null) {
            return;
        }

        int position = relatedJobsPage.getListFirstVisiblePosition();
        JobWantedDataManager.getInstance(mActivity).setJobWantedInfoListLastPosition(position);
    }

    /**
     * Logged out: saves the view, closes the dialog and opens the login screen, returning false so
     * the caller stops.
     */
    private boolean checkLoggedIn() {
        if (AccountManager.getInstance(mActivity).getLoginStatus() != AccountManager.LoginStatus.LOGIN_SUCCESS) {
            saveViewState();
            if (mWaitingDialog != null) {
                mWaitingDialog.dismiss();
            }

            mFragmentManager.showFragment(FragmentRegistry.FragmentId.LOGIN, false, null, false);
            return false;
        } else {
            return true;
        }
    }

    /**
     * With no resume, shows a two-button prompt and returns false; the pending tag set by
     * deliverResume stays, so the delivery can resume after the resume screen.
     */
    private boolean checkResumeExists() {
        boolean isExistResume = AccountManager.getInstance(mActivity).getIsExistResume();
        if (isExistResume) {
            return true;
        } else {
            if (mWaitingDialog != null) {
                mWaitingDialog.dismiss();
            }

            confirmDialog = new WaitingDialog(mActivity, WaitingDialog.DialogType.Dialog_TextBtn, null, decodeString(3065, 28, 14), 0, getString(R.string.string_cancel), null, getString(R.string.string_ok));
            confirmDialog.setClickListener(new WaitingDialog.DialogClickListener() {
                @Override
                public void OnClick(int buttonId, int requestCode) {
                    // Button id 2 opens the resume editor after saving the view; any other button
                    // just closes the prompt.
                    if (buttonId == 2) {
                        saveViewState();
                        mFragmentManager.showFragment(FragmentRegistry.FragmentId.RESUMEEDIT, false, null, true);
                    }
                }
            });
            confirmDialog.show();
            return false;
        }
    }

    //投简历操作
    private void deliverResume() {
        // Tag 1 is stored first so it survives a trip to the login or resume screen; it is cleared
        // only once both checks pass.
        JobWantedDataManager.getInstance(mActivity).setJobWantedInfoLastOperationTag(1);
        if (!checkLoggedIn()) {
            return;
        }
        if (!checkResumeExists()) {
            return;
        } else {
            //如果简历存在
            JobWantedDataManager.getInstance(mActivity).setJobWantedInfoLastOperationTag(-1);
        }

        long resumeId = getResumeId();
        JobInfoData data = JobWantedDataManager.getInstance(mActivity).getJobWantedInfoData();
        boolean status = false;
        if (data != null && data.getJob() > 0) {
            // A negative resume id skips the request and ends in the network-error toast.
            if (resumeId >= 0) {
                MobclickAgent.onEvent(mActivity, AnalyticsEvents.EVENT_DELIVER_RESUME);
                status = JobWantedRequestManager.getInstance(mActivity).requestJobWantedDeliveryResume(data.getJob(), resumeId, TAG);
            }
        }
        if (status) {
            if (mWaitingDialog != null) {
                mWaitingDialog.show();
            }
        } else {
            resetLoadingState();
            Toast.makeText(mActivity, getResources().getString(R.string.network_error_string), Toast.LENGTH_SHORT).show();
        }
    }

    private long getResumeId() {
        return AccountManager.getInstance(mActivity).getRsumeId();
    }

    //分享操作
    private void shareJob() {
        // Builds a share text from the job title followed by salary, company, address and phone,
        // each joined by the same decoded separator and left out when empty.
        JobInfoData data = JobWantedDataManager.getInstance(mActivity).getJobWantedInfoData();
        boolean canShare = false;
        String title = "";
        if (data != null) {
            String jobTitle = data.getTitle();
            // A job without a title can't be shared; a null data also leaves canShare false and
            // shows the same toast.
            if (jobTitle == null || jobTitle.length() < 1) {
                canShare = false;
            } else {
                canShare = true;
                title = "" + jobTitle;
                String salary = data.getSalaryName();
                if (salary != null && salary.length() > 0) {
                    title = title + decodeString(27765, 0, 0) + salary;
                }
                String company = data.getCompanyName();
                if (company != null && company.length() > 0) {
                    title = title + decodeString(27765, 0, 0) + company;
                }
                String address = data.getAddress();
                if (address != null && address.length() > 0) {
                    title = title + decodeString(27765, 0, 0) + address;
                }
                String phone = data.getContactPhone();
                if (phone != null && phone.length() > 0) {
                    title = title + decodeString(27765, 0, 0) + phone;
                }
            }
        }
        if (!canShare) {
            Toast.makeText(mActivity, decodeString(6811, 83, 3), Toast.LENGTH_SHORT).show();//错误
            return;
        }
        // data is non-null here because canShare is only set true inside the null check.
        if (data.getJobMark() != 3) {
            MobclickAgent.onEvent(mActivity, AnalyticsEvents.EVENT_SHARE);
        }
        ShareDialog dialog = new ShareDialog(mActivity, null, title, null, getString(R.string.download_url));
        dialog.show();
    }

    // 职位信息页面事件
    class JobInfoCallback implements JobInfoWidgetView.JobInfoCallback {

        @Override
        public void onAddressClick() {
            // The info page's address is the job's own address, so openMap uses the job
            // coordinates.
            openMap(true);
        }

        @Override
        public void onScoreClick() {
            commentJob();
        }

        @Override
        public void onReportClick() {
            reportJob();
        }

        @Override
        public void onRelatedJobClick(long target) {
            // Tapping a related job loads that job by id; its reply code 42301 then makes
            // InfoHandler rebind the pages.
            resetLoadingState();
            requestJobInfo(target, true);
        }

        @Override
        public void onRefresh() {
            // Pull-to-refresh on the info page reloads the current job without the waiting dialog.
            refreshRelatedPage();
            requestJobInfo(0L, false);
        }
    }

    //地图定位操作
    private void openMap(boolean isByJobAddress) {
        // Opens the map screen at the job address (isByJobAddress true) or at the company address;
        // the data goes through MapDataManager, not the bundle.
        JobInfoData data = JobWantedDataManager.getInstance(mActivity).getJobWantedInfoData();
        double longngitude = 0;
        double latitude = 0;
        String address = "";
        String title = "";
        boolean canOpen = false;
        if (data != null) {
            if (data.getJobMark() != 3) {
                MobclickAgent.onEvent(mActivity, AnalyticsEvents.EVENT_MAP);
            }

            if (isByJobAddress) {
                longngitude = data.getLng();
                latitude = data.getLat();
                address = data.getAddress();
                title = getString(R.string.map_location_view_title1);
            } else {
                if (data.getCompanyInfo() != null) {
                    longngitude = data.getCompanyInfo().getLng();
                    latitude = data.getCompanyInfo().getLat();
                    address = data.getCompanyInfo().getAddress();
                }
                title = getString(R.string.map_location_view_title2);
            }
            // Needs a non-empty address and at least one non-zero coordinate; example: lng 0 and
            // lat 0 with any address shows the toast instead.
            if ((longngitude != 0 || latitude != 0) && (address != null && address.length() >= 1)) {
                canOpen = true;
            }
        }
        if (canOpen) {
            saveViewState();
            MapDataManager.getInstance(mActivity).setMapLocationData(longngitude, latitude, address, title);
            mFragmentManager.showFragment(FragmentRegistry.FragmentId.MAP_LOCATION_FRAGMENT, false, null, true);
        } else {
            Toast.makeText(mActivity, decodeString(0, 0, -STRING_DATA[1]), Toast.LENGTH_SHORT).show();
        }
    }

    //举报操作
    private void reportJob() {
        // Opens the report screen with the job id in a bundle; an already reported job (isReport
        // 1) gets the report-error toast instead.
        JobInfoData data = JobWantedDataManager.getInstance(mActivity).getJobWantedInfoData();
        String toast = getString(R.string.network_error_string);
        boolean canStart = false;
        if (data != null) {
            if (data.getJobMark() != 3) {
                MobclickAgent.onEvent(mActivity, AnalyticsEvents.EVENT_REPORT);
            }

            if (data.getIsReport() == 1) {
                toast = getString(R.string.report_error_string);
            } else {
                // Unlike the request methods, an id of 0 is accepted here.
                if (data.getJob() >= 0) {
                    canStart = true;
                }
            }
        }
        if (!canStart) {
            Toast.makeText(mActivity, toast, Toast.LENGTH_SHORT).show();
            return;
        }

        saveViewState();
        Bundle param = new Bundle();
        param.putLong(decodeString(27735, 59, stringKey & 0x1e), data.getJob());
        mFragmentManager.showFragment(FragmentRegistry.FragmentId.ACCUSATIONFRAGMENT, false, param, true);
    }

    //评论职位操作
    private void commentJob() {
        // Opens the comment screen for the job, passing its id under the same bundle key that
        // reportJob uses.
        JobInfoData data = JobWantedDataManager.getInstance(mActivity).getJobWantedInfoData();
        boolean canStart = false;
        if (data != null) {
            if (data.getJob() >= 0) {
                canStart = true;
            }
        }
        if (!canStart) {
            Toast.makeText(mActivity, getString(R.string.network_error_string), Toast.LENGTH_SHORT).show();
            return;
        }

        saveViewState();
        Bundle param = new Bundle();
        param.putLong(decodeString(27735, 59, stringKey & 0x1e), data.getJob());
        mFragmentManager.showFragment(FragmentRegistry.FragmentId.COMMENTFRAGMENT, false, param, true);
    }

    //评论公司操作
    private void commentCompany() {
        // Opens the same comment screen for the company, under a different bundle key; no company
        // info shows the network-error toast.
        JobInfoData data = JobWantedDataManager.getInstance(mActivity).getJobWantedInfoData();
        boolean canStart = false;
        long companyId = 0;
        if (data != null && data.getCompanyInfo() != null) {
            companyId = data.getCompanyInfo().getCompany();
            if (companyId >= 0) {
                canStart = true;
            }
        }
        if (!canStart) {
            Toast.makeText(mActivity, getString(R.string.network_error_string), Toast.LENGTH_SHORT).show();
            return;
        }

        saveViewState();
        Bundle param = new Bundle();
        param.putLong(decodeString(27742, 42, 8), companyId);
        mFragmentManager.showFragment(FragmentRegistry.FragmentId.COMMENTFRAGMENT, false, param, true);
    }

    //移除收藏操作
    private void removeCollect() {
        // Removes the collection locally for logged-out users or on the server by collection
        // record id otherwise.
        JobInfoData data = JobWantedDataManager.getInstance(mActivity).getJobWantedInfoData();
        boolean status = false;

        if (data != null) {
            if (AccountManager.getInstance(mActivity).getLoginStatus() != AccountManager.LoginStatus.LOGIN_SUCCESS) {
                //未登录时本地删除收藏
                JobRecordStore jobRecordStore = new JobRecordStore(mActivity);
                // Deletes the row whose job matches; the selection text comes from decodeString
                // and the job id is passed as its only argument.
                jobRecordStore.deleteRecord(decodeString(27703, 50, -STRING_DATA[1]), new String[]{String.valueOf(data.getJob())});
                jobRecordStore.close();

                // Posts 40801 so the handler clears the flag and redraws, as it does for a server
                // reply.
                if (mHandler != null) {
                    mHandler.sendEmptyMessage(40801);
                }
                return;
            } else {
                // Server removal needs the collection record id from getCollect(); 0 or less sends
                // nothing and shows the network-error toast.
                if (data.getCollect() > 0) {
                    List<Long> collects = new ArrayList<Long>();
                    collects.add(data.getCollect());
                    status = JobWantedRequestManager.getInstance(mActivity).requestDeleteJobCollectionRecord(collects, TAG);
                }
            }
        }

        if (status) {
            if (mWaitingDialog != null) {
                mWaitingDialog.show();
            }
        } else {
            resetLoadingState();
            Toast.makeText(mActivity, getResources().getString(R.string.network_error_string), Toast.LENGTH_SHORT).show();
        }
    }

    // 解码内置的字符串
    private static String decodeString(int base, int start, int lastIndex) {
        // Builds a string of lastIndex + 1 chars; the first char is 27809 - base, and each later
        // char is the previous value minus the next table entry plus 1373, reading from index
        // start + 4.
        short[] data = STRING_DATA;
        int length = lastIndex + 1;
        int value = 27809 - base;
        int index = start + 4;
        int pos = 0;
        char[] chars = new char[length];
        int last = length - 1;
        if (data == null) {
            value = value + -last + 1373;
            index++;
        }
        while (true) {
            chars[pos] = (char) value;
            // Stops after writing char lastIndex; the result is interned, so equal texts share one
            // String instance.
            if (pos == last) {
                return new String(chars).intern();
            }
            pos++;
            value = value + -data[index] + 1373;
            index++;
        }
    }

    // 标签点击
    class TabPageListener implements TabTitleView.TabTitleClickListener {
        private TabPageListener() {
        }

        @Override
        public void onTabSelected(int position) {
            // Stores the tab position minus one as the page index, so a reported position of 1
            // saves page 0.
            currentPage = position - 1;
        }
    }

    // 相关职位页面事件
    class RelatedJobsCallback implements JobPromulgatorInfoWidget.JobInfoActionListener {

        private RelatedJobsCallback() {
        }

        @Override
        public void onScoreClick() {
            // The company page's score action comments on the company, not on the job.
            commentCompany();
        }

        @Override
        public void onRefresh() {
            // Refreshing the related list stops the info page's indicator and reloads the first
            // related page without the waiting dialog.
            refreshJobPage();
            requestRelatedJobs(true, false);
        }

        @Override
        public void onLoadMore() {
            refreshJobPage();
            // Loading more appends the next page, numbered from the rows already held in the
            // session.
            requestRelatedJobs(false, false);
        }

        @Override
        public void onJobClick(long target) {
            // Same path as onRelatedJobClick on the info page: load the tapped job with the
            // waiting dialog.
            resetLoadingState();
            requestJobInfo(target, true);
        }

        @Override
        public void onAddressClick() {
            // false makes openMap use the company's coordinates and address.
            openMap(false);
        }
    }
}
