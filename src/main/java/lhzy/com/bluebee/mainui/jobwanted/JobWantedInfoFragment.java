/*
 * Shows one job's detail screen as two pager pages: a job-info page, and a publisher page with a
 * related-job list. Bottom actions call, collect, deliver a resume and share. The shown job, its
 * related list, the paging stamp, the saved tab, the scroll position and a pending-operation tag
 * all live in the JobWantedDataManager singleton, so they outlast a rebuild of this fragment after
 * visiting login, resume editing, map, report or comment screens. Requests go through the
 * JobWantedRequestManager singleton under REQUEST_TAG, and FragmentHandler, registered with that
 * manager, turns result codes into widget, button and cached-flag updates. An action needing login
 * stores its tag first; when requestRefresh later posts MSG_LOAD for a logged-in user, the job
 * status is re-fetched and that action replayed.
 */
package lhzy.com.bluebee.mainui.jobwanted;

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
import lhzy.com.bluebee.analytics.AnalyticsEvents;
import lhzy.com.bluebee.m.account.AccountManager;
import lhzy.com.bluebee.m.jobwanted.JobInfoData;
import lhzy.com.bluebee.m.jobwanted.JobInfoRelatedJobsData;
import lhzy.com.bluebee.m.jobwanted.JobWantedDataManager;
import lhzy.com.bluebee.m.jobwanted.JobWantedRequestManager;
import lhzy.com.bluebee.m.map.MapDataManager;
import lhzy.com.bluebee.m.recruitment.RecruAdapterJobVp;
import lhzy.com.bluebee.mainui.BaseFragment;
import lhzy.com.bluebee.mainui.FragmentNavigator;
import lhzy.com.bluebee.utils.ContactUtils;
import lhzy.com.bluebee.utils.ResourceUtils;
import lhzy.com.bluebee.utils.ShareUtils;
import lhzy.com.bluebee.widget.JobInfoWidget;
import lhzy.com.bluebee.widget.JobPromulgatorInfoWidget;
import lhzy.com.bluebee.widget.NoSlidingViewPager;
import lhzy.com.bluebee.widget.TabTitleWidget;
import lhzy.com.bluebee.widget.TextViewPlus;
import lhzy.com.bluebee.widget.WaitingDialog.LoadingDialog;

/**
 * Acts as View.OnClickListener for the title bar and action buttons, and as
 * LoadingDialog.DialogListener for the plain waiting dialog, whose two callbacks are left empty.
 */
public class JobWantedInfoFragment extends BaseFragment implements View.OnClickListener,
        LoadingDialog.DialogListener {

    /**
     * Pager indices: setupViewPager adds the job-info widget first and the publisher widget
     * second, so these values must keep matching that order wherever they reach setCurrentItem.
     */
    public static final int TAB_JOB_INFO = 0;
    public static final int TAB_PROMULGATOR = 1;
    /**
     * Posted by requestRefresh; the handler answers it by either reloading the job or replaying a
     * pending operation.
     */
    private static final int MSG_LOAD = 2000;
    /**
     * Attached to every tagged request started here, so one cancelRequestByTag call drops all of
     * this screen's outstanding requests before a new action or on back.
     */
    public static final String REQUEST_TAG = JobWantedInfoFragment.class.getName();

    /**
     * Pending-operation codes stored via setJobWantedInfoLastOperationTag before a login check; -1
     * means none, and loadJobInfoOrResumeOperation only acts on values above zero.
     */
    private static final int OP_RESUME = 1;
    private static final int OP_CALL = 2;
    private static final int OP_COLLECT = 3;

    private List<View> pageViews;
    private RecruAdapterJobVp pagerAdapter;
    private NoSlidingViewPager viewPager;
    private TabTitleWidget tabTitle;
    private TextViewPlus resumeButton;
    private TextViewPlus callButton;
    private TextViewPlus collectButton;
    private TextViewPlus shareButton;
    /**
     * Second dialog, separate from the inherited waitingDialog, used for the call confirmation and
     * the no-resume prompt; each of its listeners dismisses it and nulls the field, and onDestroy
     * dismisses one still open.
     */
    private LoadingDialog waitingDialog12;
    private JobInfoWidget jobInfoWidget;
    private JobPromulgatorInfoWidget promulgatorWidget;
    /**
     * Number of pager pages and tab titles; the title loop reads resources resume_delivery_tab_1
     * up to resume_delivery_tab_2.
     */
    private final int tabCount = 2;
    private LinearLayout errorLayout;
    private TextView unusedView;
    private TextView errorTitle;
    /**
     * True once bindJobData found company or share info in the cached job; while false, MSG_LOAD
     * requests the job detail instead of replaying a pending operation.
     */
    private boolean hasCompanyInfo = false;
    /**
     * Zero-based pager index, read from the data manager in createView, changed by
     * TabSelectListener and written back by saveListPosition.
     */
    private int currentTab = TAB_JOB_INFO;
    /**
     * Copied from the data manager when MSG_LOAD runs for a logged-in user, consumed by the 43901
     * branch of the handler and reset to -1 there.
     */
    private int lastOperation = -1;

    /**
     * Order matters: the handler is created and registered, and currentTab read, before
     * setupViewPager binds cached data and may select that tab; updateActionButtons runs last so
     * the buttons match the cached job. Every looked-up view is null-checked, so a view absent
     * from the layout just skips its setup.
     */
    @Override
    public void createView(ViewGroup container) {
        pageName = "JobWantedInfoFragment";
        handler = new FragmentHandler(this);
        handlerHolder = JobWantedRequestManager.getInstance(activity);
        // Lets the shared request manager post its results to this fragment's FragmentHandler.
        JobWantedRequestManager.getInstance(activity).setHandler(handler);
        // The tab saved by saveListPosition before leaving the screen, or TAB_JOB_INFO after
        // onBackPressed has reset it.
        currentTab = JobWantedDataManager.getInstance(activity).getJobWantedInfoViewTag();
        // Waiting-only dialog shown while a request is in flight and dismissed by the handler or
        // by cancelRequestsAndDismiss.
        waitingDialog = new LoadingDialog(activity, LoadingDialog.DialogStyle.Dialog_OnlyWaiting, null, null, 0,
                null, null, null);
        waitingDialog.setDialogListener(this);

        rootView = layoutInflater.inflate(R.layout.job_wanted_info_view, container, false);

        TextView mTitle = (TextView) rootView.findViewById(R.id.titlebar_title);
        if (mTitle != null) {
            mTitle.setText(getString(R.string.job_wanted_info_title));
        }
        LinearLayout backBtn = (LinearLayout) rootView.findViewById(R.id.titlebar_left_btn);
        if (backBtn != null) {
            backBtn.setOnClickListener(this);
        }
        LinearLayout rightBtn = (LinearLayout) rootView.findViewById(R.id.titlebar_right_btn);
        if (rightBtn != null) {
            rightBtn.setOnClickListener(this);
        }

        viewPager = (NoSlidingViewPager) rootView
                .findViewById(R.id.vp_id_job_wanted_info_view_viewpager);
        resumeButton = (TextViewPlus) rootView
                .findViewById(R.id.tvp_id_job_wanted_info_view_resume);
        if (resumeButton != null) {
            resumeButton.setOnClickListener(this);
        }
        callButton = (TextViewPlus) rootView.findViewById(R.id.tvp_id_job_wanted_info_view_call);
        if (callButton != null) {
            callButton.setOnClickListener(this);
        }
        collectButton = (TextViewPlus) rootView
                .findViewById(R.id.tvp_id_job_wanted_info_view_collection);
        if (collectButton != null) {
            collectButton.setOnClickListener(this);
        }
        shareButton = (TextViewPlus) rootView
                .findViewById(R.id.tvp_id_job_wanted_info_view_share);
        if (shareButton != null) {
            shareButton.setOnClickListener(this);
        }

        tabTitle = (TabTitleWidget) rootView
                .findViewById(R.id.tpi_id_job_wanted_info_view_pageindicator);

        if (tabTitle != null) {
            tabTitle.setBackgroundColor(getResources().getColor(R.color.color_bg_gray));
        }

        viewPager = (NoSlidingViewPager) rootView
                .findViewById(R.id.vp_id_job_wanted_info_view_viewpager);

        // Hidden at start; only the 42303 branch of the handler makes it visible, and it is hidden
        // again only when createView rebuilds the view.
        errorLayout = (LinearLayout) rootView.findViewById(R.id.iv_id_error_view_layout);
        if (errorLayout != null) {
            errorLayout.setVisibility(View.GONE);
        }
        errorTitle = (TextView) rootView.findViewById(R.id.tv_id_error_view_title);
        if (errorTitle != null) {
            errorTitle.setText(getString(R.string.job_status_error));
        }
        setupViewPager(container);
        updateActionButtons();
    }

    /**
     * Static handler that holds the fragment through a WeakReference, so a queued message does not
     * keep a discarded fragment reachable; messages arriving after it has been collected are
     * ignored.
     */
    public static class FragmentHandler extends Handler {

        private WeakReference<JobWantedInfoFragment> fragmentRef;

        public FragmentHandler(JobWantedInfoFragment reference) {
            fragmentRef = new WeakReference<JobWantedInfoFragment>(reference);
        }

        @Override
        public void handleMessage(Message msg) {
            JobWantedInfoFragment thisFragment = fragmentRef.get();
            if (thisFragment != null) {
                // Every message, whatever its outcome, first calls both widgets' stop-refresh
                // methods.
                thisFragment.refreshWidgets();
                // A nonzero arg2 bypasses the code switch: the message's string, if it carries
                // one, is toasted and the waiting dialog dismissed, and no cached flag or button
                // changes.
                if (msg.arg2 != 0) {
                    String msgStr = (msg.obj instanceof String) ? (String) msg.obj : null;
                    Toast.makeText(thisFragment.activity, msgStr, Toast.LENGTH_SHORT).show();
                    if (thisFragment.waitingDialog != null) {
                        thisFragment.waitingDialog.dismiss();
                    }
                } else {
                    switch (msg.what) {
                    // The dialog is dismissed before deciding, since loadJobInfoOrResumeOperation
                    // may show it again for the request it starts.
                    case MSG_LOAD: {
                        if (thisFragment.waitingDialog != null) {
                            thisFragment.waitingDialog.dismiss();
                        }
                        thisFragment.loadJobInfoOrResumeOperation();
                        break;
                    }
                    // collection record deleted
                    case 40801: {
                        if (thisFragment.waitingDialog != null) {
                            thisFragment.waitingDialog.dismiss();
                        }
                        Toast.makeText(thisFragment.activity, "取消收藏成功", Toast.LENGTH_SHORT)
                                .show();
                        JobInfoData data = JobWantedDataManager.getInstance(thisFragment.activity)
                                .getJobWantedInfoData();
                        if (data != null) {
                            // Updating the cached object keeps the collect button and the toggle
                            // in onClick consistent without reloading the job.
                            data.setIsCollect(0);
                        }
                        thisFragment.updateActionButtons();
                        break;
                    }
                    // Codes in this group only dismiss the dialog and toast the carried string, if
                    // any; cached flags and buttons stay as they were.
                    case 40802:
                    case 42302:
                    case 42402:
                    case 42502:
                    case 42602:
                    case 43802:
                    case 43902: {
                        if (thisFragment.waitingDialog != null) {
                            thisFragment.waitingDialog.dismiss();
                        }
                        if (msg.obj instanceof String) {
                            String msgStr = (String) msg.obj;
                            Toast.makeText(thisFragment.activity, msgStr, Toast.LENGTH_SHORT).show();
                        }
                        break;
                    }
                    // job info loaded
                    case 42301: {
                        // refreshAfterLoad rebinds both pages and starts the related-list refresh,
                        // which keeps the waiting dialog up until 42401 or 43801 arrives.
                        thisFragment.refreshAfterLoad();
                        break;
                    }
                    case 42303: {
                        if (thisFragment.waitingDialog != null) {
                            thisFragment.waitingDialog.dismiss();
                        }
                        if (thisFragment.errorLayout != null) {
                            thisFragment.errorLayout.setVisibility(View.VISIBLE);
                        }
                        break;
                    }
                    // related job list loaded
                    case 42401:
                    // Both list results push the cached list and its has-more flag into the
                    // publisher widget.
                    case 43801: {
                        if (thisFragment.waitingDialog != null) {
                            thisFragment.waitingDialog.dismiss();
                        }
                        thisFragment.updateRelatedList();
                        break;
                    }
                    // job collected
                    case 42501: {
                        if (thisFragment.waitingDialog != null) {
                            thisFragment.waitingDialog.dismiss();
                        }
                        Toast.makeText(thisFragment.activity, "职位收藏成功", Toast.LENGTH_SHORT).show();
                        JobInfoData data = JobWantedDataManager.getInstance(thisFragment.activity)
                                .getJobWantedInfoData();
                        if (data != null) {
                            data.setIsCollect(1);
                        }
                        thisFragment.updateActionButtons();
                        break;
                    }
                    // resume delivered
                    case 42601: {
                        if (thisFragment.waitingDialog != null) {
                            thisFragment.waitingDialog.dismiss();
                        }
                        Toast.makeText(thisFragment.activity, "简历投递成功", Toast.LENGTH_SHORT).show();
                        JobInfoData data = JobWantedDataManager.getInstance(thisFragment.activity)
                                .getJobWantedInfoData();
                        if (data != null) {
                            // Marks the job delivered so updateActionButtons switches the resume
                            // button to its delivered icon and text.
                            data.setIsDelivery(1);
                        }
                        thisFragment.updateActionButtons();
                        break;
                    }
                    // job status loaded: continue the operation pending before login
                    case 43901: {
                        // Buttons are redrawn from the current data before the stored operation is
                        // replayed, so the replay sees the latest call, collect and delivery
                        // flags.
                        thisFragment.updateActionButtons();
                        switch (thisFragment.lastOperation) {
                        case OP_RESUME: {
                            // Without a resume the dialog is dismissed here because deliverResume
                            // then stops at checkResumeExists and shows the create-resume prompt;
                            // with one, deliverResume shows the dialog again for its delivery
                            // request.
                            if (!AccountManager.getInstance(thisFragment.activity)
                                    .getIsExistResume()) {
                                if (thisFragment.waitingDialog != null) {
                                    thisFragment.waitingDialog.dismiss();
                                }
                            }
                            thisFragment.deliverResume();
                            break;
                        }
                        // The call needs no request before its confirmation, so the waiting dialog
                        // is dismissed before callContactPhone opens its own prompt.
                        case OP_CALL: {
                            if (thisFragment.waitingDialog != null) {
                                thisFragment.waitingDialog.dismiss();
                            }
                            thisFragment.callContactPhone();
                            break;
                        }
                        // collectJob shows the dialog again for its own request or dismisses it on
                        // failure, so it is left as is here.
                        case OP_COLLECT: {
                            thisFragment.collectJob();
                            break;
                        }
                        default:
                            break;
                        }
                        // Cleared after any branch so a later status message cannot replay the
                        // same operation.
                        thisFragment.lastOperation = -1;
                        break;
                    }
                    default:
                        break;
                    }
                }

            }

        }

    }

    /**
     * Runs on MSG_LOAD. Without full detail it reloads the current job with the dialog shown. With
     * it, and only for a logged-in user, it takes the pending operation from the data manager and
     * clears the stored copy so it runs at most once, then fetches the job status; the 43901
     * branch performs the operation. A logged-out user or a stored -1 leads to no request.
     */
    private void loadJobInfoOrResumeOperation() {
        if (!hasCompanyInfo) {
            requestJobInfo(0L, true);
        } else {
            if (AccountManager.getInstance(activity).getLoginStatus() == AccountManager.LoginStatus.LOGIN_SUCCESS) {
                lastOperation = JobWantedDataManager.getInstance(activity)
                        .getJobWantedInfoLastOperationTag();
                JobWantedDataManager.getInstance(activity).setJobWantedInfoLastOperationTag(-1);
                if (lastOperation > 0) {
                    requestJobInfoStatus();
                }
            }
        }
    }

    /**
     * Posts MSG_LOAD instead of acting directly, so the work runs later on the handler's looper;
     * nothing happens before createView has created the handler.
     */
    @Override
    public void requestRefresh() {
        if (handler != null) {
            handler.sendEmptyMessage(MSG_LOAD);
        }
    }

    @Override
    public void onCancel() {

    }

    @Override
    public void onConfirm() {

    }

    /**
     * Cancels this screen's requests, then clears every piece of detail state kept in the data
     * manager, so the next opening starts on the job tab with no cached job, related list, paging
     * stamp, scroll position or pending operation.
     */
    @Override
    public boolean onBackPressed() {
        BackEvent();
        JobWantedDataManager.getInstance(activity).setJobWantedInfoViewTag(TAB_JOB_INFO);
        JobWantedDataManager.getInstance(activity).setJobWantedInfoData(null);
        JobWantedDataManager.getInstance(activity).cleanJobWantedInfoRelatedData();
        JobWantedDataManager.getInstance(activity).setJobWantedInfoListStamp("");
        JobWantedDataManager.getInstance(activity).setJobWantedInfoListLastPosition(0);
        JobWantedDataManager.getInstance(activity).setJobWantedInfoLastOperationTag(-1);
        return false;
    }

    @Override
    public void onLowMemoryLevel(int level) {

    }

    /**
     * Closes any open call or no-resume prompt before the base class tears the fragment down.
     */
    @Override
    public void onDestroy() {
        if (waitingDialog12 != null) {
            waitingDialog12.dismiss();
            waitingDialog12 = null;
        }
        super.onDestroy();
    }

    /**
     * Each action button first dismisses the dialog, stops both widgets and cancels all requests
     * under REQUEST_TAG, so only the request it then starts can answer the handler.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.titlebar_left_btn: {
            navigator.goBack();
            break;
        }
        // Calling is not gated by a login check, unlike collecting and delivering.
        case R.id.tvp_id_job_wanted_info_view_call: {
            cancelRequestsAndDismiss();
            JobWantedRequestManager.getInstance(activity).cancelRequestByTag(REQUEST_TAG);
            callContactPhone();
            break;
        }
        case R.id.tvp_id_job_wanted_info_view_collection: {
            cancelRequestsAndDismiss();
            JobWantedRequestManager.getInstance(activity).cancelRequestByTag(REQUEST_TAG);
            JobInfoData data = JobWantedDataManager.getInstance(activity).getJobWantedInfoData();
            if (data != null) {
                // The collect button toggles: an uncollected job (isCollect 0) is collected, any
                // other value removes its collection record; with no cached job nothing happens.
                if (data.getIsCollect() == 0) {
                    collectJob();
                } else {
                    cancelCollect();
                }
            }
            break;
        }
        case R.id.tvp_id_job_wanted_info_view_resume: {
            cancelRequestsAndDismiss();
            JobWantedRequestManager.getInstance(activity).cancelRequestByTag(REQUEST_TAG);
            deliverResume();
            break;
        }
        case R.id.tvp_id_job_wanted_info_view_share: {
            cancelRequestsAndDismiss();
            JobWantedRequestManager.getInstance(activity).cancelRequestByTag(REQUEST_TAG);
            shareJob();
            break;
        }
        default:
            break;
        }
    }

    /**
     * Called from onBackPressed: stops the dialog, both widgets and every request under
     * REQUEST_TAG.
     */
    @Override
    public void BackEvent() {
        cancelRequestsAndDismiss();
        JobWantedRequestManager.getInstance(activity).cancelRequestByTag(REQUEST_TAG);
    }

    /**
     * Builds both pages only when the tab widget and pager were found. Titles are string resources
     * looked up by name, e.g. index 0 reads resume_delivery_tab_1. Pages are added job-info first
     * and publisher second, matching TAB_JOB_INFO and TAB_PROMULGATOR, and cached data is bound
     * before the saved tab is selected.
     */
    private void setupViewPager(ViewGroup container) {
        if ((tabTitle != null) && (viewPager != null)) {
            pageViews = new ArrayList<View>();
            String[] str = new String[tabCount];
            for (int i = 0; i < tabCount; i++) {
                str[i] = activity.getResources().getString(
                        ResourceUtils.getStringId(activity, "resume_delivery_tab_" + (i + 1)));
            }
            jobInfoWidget = new JobInfoWidget(activity);
            jobInfoWidget.setCallBack(new JobInfoListener());
            pageViews.add(jobInfoWidget);
            promulgatorWidget = new JobPromulgatorInfoWidget(activity);
            promulgatorWidget.setCallBack(new PromulgatorListener());
            pageViews.add(promulgatorWidget);
            pagerAdapter = new RecruAdapterJobVp(pageViews);
            pagerAdapter.setIndicatorTitleText(str);
            viewPager.setAdapter(pagerAdapter);
            tabTitle.setViewPager(viewPager);
            tabTitle.setOnTabTitleClickLis(new TabSelectListener());
            // Binding the cached job also decides whether a later MSG_LOAD needs a full reload.
            hasCompanyInfo = bindJobData();
            // Only a nonzero tab needs selecting, since a ViewPager starts on page 0.
            if (currentTab != TAB_JOB_INFO) {
                viewPager.setCurrentItem(currentTab);
            }
        }
    }

    /**
     * Stops both widgets without touching the dialog; runs for every handler message.
     */
    private void refreshWidgets() {
        if (promulgatorWidget != null) {
            promulgatorWidget.stopRefresh();
        }
        if (jobInfoWidget != null) {
            jobInfoWidget.stopRefreshing();
        }
    }

    /**
     * Full reset used before each user action and after any request that could not be started:
     * dialog dismissed and both widgets stopped.
     */
    private void cancelRequestsAndDismiss() {
        if (waitingDialog != null) {
            waitingDialog.dismiss();
        }
        if (promulgatorWidget != null) {
            promulgatorWidget.stopRefresh();
        }
        if (jobInfoWidget != null) {
            jobInfoWidget.stopRefreshing();
        }
    }

    /**
     * Used before paging or refreshing the related list, so only the job-info widget is stopped
     * and the publisher widget keeps its own state.
     */
    private void cancelJobWidgetRequest() {
        if (waitingDialog != null) {
            waitingDialog.dismiss();
        }
        if (jobInfoWidget != null) {
            jobInfoWidget.stopRefreshing();
        }
    }

    /**
     * Counterpart used before a job-info retry: stops only the publisher widget.
     */
    private void cancelPromulgatorRequest() {
        if (waitingDialog != null) {
            waitingDialog.dismiss();
        }
        if (promulgatorWidget != null) {
            promulgatorWidget.stopRefresh();
        }
    }

    /**
     * Redraws the action bar from the cached job; with none cached, every button stays as it is.
     * Call and collect buttons swap icon and text on their 0 or nonzero flags. For jobMark 3, the
     * value that also picks the *_PART_TIME analytics events, the resume button is hidden and the
     * tab widget's right text becomes the share string; otherwise that text is the company string.
     */
    private void updateActionButtons() {
        JobInfoData data = JobWantedDataManager.getInstance(activity).getJobWantedInfoData();
        if (data != null) {
            if (data.getIsCall() == 0) {
                if (callButton != null) {
                    Drawable image = this.getResources()
                            .getDrawable(R.mipmap.ico_call);
                    callButton.setCompoundDrawables(null, image, null, null);
                    callButton.applyDrawableBounds();
                    callButton.setText(R.string.string_call);
                }
            } else {
                if (callButton != null) {
                    Drawable image = this.getResources()
                            .getDrawable(R.mipmap.ico_called);
                    callButton.setCompoundDrawables(null, image, null, null);
                    callButton.applyDrawableBounds();
                    callButton.setText(R.string.string_called);
                }
            }
            if (data.getIsCollect() == 0) {
                if (collectButton != null) {
                    Drawable image = this.getResources()
                            .getDrawable(R.mipmap.ico_collection);
                    collectButton.setCompoundDrawables(null, image, null, null);
                    collectButton.applyDrawableBounds();
                    collectButton.setText(R.string.string_collection);
                }
            } else {
                if (collectButton != null) {
                    Drawable image = this.getResources()
                            .getDrawable(R.mipmap.ico_collectioned);
                    collectButton.setCompoundDrawables(null, image, null, null);
                    collectButton.applyDrawableBounds();
                    collectButton.setText(R.string.string_collectioned);
                }
            }
            if (data.getJobMark() == 3) {
                if (resumeButton != null) {
                    resumeButton.setVisibility(View.GONE);
                }
                if (tabTitle != null) {
                    tabTitle.setRightText(getString(R.string.job_wanted_info_share));
                }
            } else {
                if (tabTitle != null) {
                    tabTitle.setRightText(getString(R.string.job_wanted_info_company));
                }
                // isDeliver decides whether delivery is offered at all; isDelivery, set to 1 by
                // the 42601 branch, decides whether it already happened.
                if (data.getIsDeliver() == 0) {
                    if (resumeButton != null) {
                        resumeButton.setVisibility(View.GONE);
                    }
                } else {
                    if (resumeButton != null) {
                        resumeButton.setVisibility(View.VISIBLE);
                    }
                    if (data.getIsDelivery() == 0) {
                        if (resumeButton != null) {
                            Drawable image = this.getResources()
                                    .getDrawable(R.mipmap.ico_resume);
                            resumeButton.setCompoundDrawables(null, image, null, null);
                            resumeButton.applyDrawableBounds();
                            resumeButton.setText(R.string.string_resume);
                        }
                    } else {
                        if (resumeButton != null) {
                            Drawable image = this.getResources()
                                    .getDrawable(R.mipmap.ico_resumeed);
                            resumeButton.setCompoundDrawables(null, image, null, null);
                            resumeButton.applyDrawableBounds();
                            resumeButton.setText(R.string.string_resumeed);
                        }
                    }
                }
            }
        }
    }

    /**
     * Binds the cached job to both pages and empties the publisher's related list. Returns true
     * only when the job carries company info or share info, and only then restores the cached
     * related list; with no cached job it binds nothing and returns false.
     */
    private boolean bindJobData() {
        boolean hasCompanyInfo = false;
        JobInfoData dataTmp = JobWantedDataManager.getInstance(activity).getJobWantedInfoData();
        if (dataTmp != null) {
            if (promulgatorWidget != null) {
                promulgatorWidget.setData(dataTmp);
                promulgatorWidget.clearRelatedJobs();
            }
            if (jobInfoWidget != null) {
                jobInfoWidget.setData(dataTmp);
            }
            if ((dataTmp.getCompanyInfo() != null) || dataTmp.getShareInfo() != null) {
                bindRelatedJobs();
                hasCompanyInfo = true;
            }
        }
        return hasCompanyInfo;
    }

    /**
     * Restores the cached related list with the request manager's has-more flag, then scrolls to
     * the position saved by saveListPosition; a null list is skipped.
     */
    private void bindRelatedJobs() {
        List<JobInfoRelatedJobsData> listDataTmp = JobWantedDataManager.getInstance(activity)
                .getJobWantedInfoRelatedData();
        if (listDataTmp != null) {
            if (promulgatorWidget != null) {
                promulgatorWidget.setRelatedJobs(listDataTmp,
                        JobWantedRequestManager.getInstance(activity).mIsGetJobWantedInfoRelatedListHasMore);
                int tmpPosition = JobWantedDataManager.getInstance(activity)
                        .getJobWantedInfoListLastPosition();
                promulgatorWidget.setListFirstVisiblePosition(tmpPosition);
            }
        }
    }

    /**
     * Fetches the job's status for the pending-operation replay. A missing job or an id of 0 or
     * below sends nothing and shows nothing; a request the manager refuses to start ends in the
     * network-error toast.
     */
    private void requestJobInfoStatus() {
        JobInfoData data = JobWantedDataManager.getInstance(activity).getJobWantedInfoData();
        if (data != null && data.getJob() > 0) {
            if (JobWantedRequestManager.getInstance(activity).requestJobWantedInfoStatus(
                    data.getJob(), REQUEST_TAG)) {
                if (waitingDialog != null) {
                    waitingDialog.show();
                }
            } else {
                cancelRequestsAndDismiss();
                Toast.makeText(activity, getResources().getString(R.string.network_error_string),
                        Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Cancels outstanding tagged requests, then loads a job's detail. A jobId of 0 or below falls
     * back to the cached job's id: onRetry passes 0 and reloads the current job, while
     * onRelatedJobClick passes another job's id. If the id is still not positive, or the manager
     * returns false, the dialog is dismissed and a network error toasted. showLoading only decides
     * whether the waiting dialog appears.
     */
    private void requestJobInfo(long jobId, boolean showLoading) {
        JobWantedRequestManager.getInstance(activity).cancelRequestByTag(REQUEST_TAG);
        int status = 0;
        JobInfoData data = JobWantedDataManager.getInstance(activity).getJobWantedInfoData();
        if (jobId <= 0) {
            if (data != null) {
                if (data.getJob() > 0) {
                    jobId = data.getJob();
                } else {
                    jobId = 0;
                }
            }
        }
        if (jobId > 0 && JobWantedRequestManager.getInstance(activity).requestGetJobWantedInfo(jobId,
                REQUEST_TAG)) {
            status = 1;
        }
        if (status != 0) {
            if (showLoading) {
                if (waitingDialog != null) {
                    waitingDialog.show();
                }
            }
        } else {
            cancelRequestsAndDismiss();
            Toast.makeText(activity, getResources().getString(R.string.network_error_string),
                    Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Handles a finished detail load: redraws buttons, rebinds both pages, empties the publisher
     * list and refreshes it with the dialog shown, then returns the pager to the job-info page
     * when currentTab names another tab. With no cached job nothing changes.
     */
    private void refreshAfterLoad() {
        JobInfoData dataTmp = JobWantedDataManager.getInstance(activity).getJobWantedInfoData();
        if (dataTmp != null) {
            updateActionButtons();
            if (jobInfoWidget != null) {
                jobInfoWidget.setData(dataTmp);
            }
            if (promulgatorWidget != null) {
                promulgatorWidget.setData(dataTmp);
                promulgatorWidget.clearRelatedJobs();
            }
            loadRelatedJobs(true, true);
            if ((viewPager != null) && (currentTab != TAB_JOB_INFO)) {
                viewPager.setCurrentItem(TAB_JOB_INFO);
            }
        }
    }

    /**
     * refresh true reloads the related list from its start; false asks for the next page.
     */
    private void loadRelatedJobs(boolean refresh, boolean showLoading) {
        if (refresh) {
            refreshRelatedJobs(showLoading);
        } else {
            loadMoreRelatedJobs(showLoading);
        }
    }

    /**
     * Asks for the first 20 related jobs of the cached job after cancelling tagged requests; a
     * missing job, an id of 0 or below, or a refused request ends in the network-error toast.
     */
    private void refreshRelatedJobs(boolean showLoading) {
        JobWantedRequestManager.getInstance(activity).cancelRequestByTag(REQUEST_TAG);
        int status = 0;
        JobInfoData data = JobWantedDataManager.getInstance(activity).getJobWantedInfoData();
        if (data != null) {
            if (data.getJob() > 0) {
                if (JobWantedRequestManager.getInstance(activity)
                        .requestGetJobWantedRelatedListRefresh(data.getJob(), 20,
                                REQUEST_TAG)) {
                    status = 1;
                }
            }
        }
        if (status != 0) {
            if (showLoading) {
                if (waitingDialog != null) {
                    waitingDialog.show();
                }
            }
        } else {
            cancelRequestsAndDismiss();
            Toast.makeText(activity, getResources().getString(R.string.network_error_string),
                    Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Asks for the next page of 20 using the stored paging stamp. The page index follows from the
     * cached size: 40 items give 40 / 20 + 1 = 3, and 45 items also give 3 through integer
     * division; a null or empty list gives 1.
     */
    private void loadMoreRelatedJobs(boolean showLoading) {
        JobWantedRequestManager.getInstance(activity).cancelRequestByTag(REQUEST_TAG);
        int status = 0;
        String updateStamp = JobWantedDataManager.getInstance(activity).getJobWantedInfoListStamp();
        List<JobInfoRelatedJobsData> listDataTmp = JobWantedDataManager.getInstance(activity)
                .getJobWantedInfoRelatedData();
        int pageindex = 1;
        if (listDataTmp != null && listDataTmp.size() > 0) {
            pageindex = listDataTmp.size() / 20 + 1;
        }
        JobInfoData data = JobWantedDataManager.getInstance(activity).getJobWantedInfoData();
        if (data != null) {
            if (data.getJob() > 0) {
                if (JobWantedRequestManager.getInstance(activity)
                        .requestGetJobWantedRelatedList(data.getJob(), updateStamp,
                                20, pageindex, REQUEST_TAG)) {
                    status = 1;
                }
            }
        }
        if (status != 0) {
            if (showLoading) {
                if (waitingDialog != null) {
                    waitingDialog.show();
                }
            }
        } else {
            cancelRequestsAndDismiss();
            Toast.makeText(activity, getResources().getString(R.string.network_error_string),
                    Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Hands the cached list, which may be null, and the has-more flag to the publisher widget.
     */
    private void updateRelatedList() {
        List<JobInfoRelatedJobsData> listDataTmp = JobWantedDataManager.getInstance(activity)
                .getJobWantedInfoRelatedData();
        if (promulgatorWidget != null) {
            promulgatorWidget.setRelatedJobs(listDataTmp,
                    JobWantedRequestManager.getInstance(activity).mIsGetJobWantedInfoRelatedListHasMore);
        }
    }

    /**
     * Checks the contact number and asks for confirmation before dialling. The number needs at
     * least 8 characters both as stored and after ContactUtils.getDialNumber, so a 7-character
     * number is refused before conversion, as is a null number or a null converted result. The
     * prompt shows the stored form, and only confirming reaches markCalled.
     */
    private void callContactPhone() {
        JobWantedDataManager.getInstance(activity).setJobWantedInfoLastOperationTag(OP_CALL);
        JobWantedDataManager.getInstance(activity).setJobWantedInfoLastOperationTag(-1);
        JobInfoData data = JobWantedDataManager.getInstance(activity).getJobWantedInfoData();
        if (data != null) ContactUtils.getDialNumber(data.getContactPhone());
        boolean canCall = false;
        if (data != null) {
            if (data.getContactPhone() != null) {
                if (data.getContactPhone().length() < 8) {
                    canCall = false;
                } else {
                    String strTemp = ContactUtils.getDialNumber(data
                            .getContactPhone());
                    if (strTemp != null) {
                        if (strTemp.length() < 8) {
                            canCall = false;
                        } else {
                            canCall = true;
                        }
                    } else {
                        canCall = false;
                    }
                }
            } else {
                canCall = false;
            }
        }
        if (!canCall) {
            Toast.makeText(activity, getString(R.string.string_error_not_call), Toast.LENGTH_SHORT)
                    .show();
        } else {
            String str = data.getContactPhone();
            // The prompt lives in waitingDialog12, so it can be open together with the plain
            // waiting dialog; each button dismisses it and clears the field.
            waitingDialog12 = new LoadingDialog(activity, LoadingDialog.DialogStyle.Dialog_TextBtn, "拨打电话",
                    str, 0, getString(R.string.string_cancel), null,
                    getString(R.string.string_ok));
            waitingDialog12.setDialogListener(new LoadingDialog.DialogListener() {
                @Override
                public void onCancel() {
                    if (waitingDialog12 != null) {
                        waitingDialog12.dismiss();
                        waitingDialog12 = null;
                    }
                }

                @Override
                public void onConfirm() {
                    if (waitingDialog12 != null) {
                        waitingDialog12.dismiss();
                        waitingDialog12 = null;
                    }
                    markCalled();
                }
            });
            waitingDialog12.show();
        }
    }

    /**
     * Runs once the call is confirmed: logs the part-time or job call event by jobMark, and only
     * if ContactUtils.callPhone returns true marks the job called, redraws the buttons and reports
     * the call for this job id. A false result changes nothing.
     */
    final void markCalled() {
        JobWantedRequestManager.getInstance(activity).cancelRequestByTag(REQUEST_TAG);
        JobInfoData data = JobWantedDataManager.getInstance(activity).getJobWantedInfoData();
        if (data != null) {
            if (data.getJobMark() == 3) {
                MobclickAgent.onEvent(activity, AnalyticsEvents.CALL_PART_TIME);
            } else {
                MobclickAgent.onEvent(activity, AnalyticsEvents.CALL_JOB);
            }
            if (ContactUtils.callPhone(activity, data.getContactPhone())) {
                data.setIsCall(1);
                updateActionButtons();
                JobWantedRequestManager.getInstance(activity).requestJobWantedCall(data.getJob());
            }
        }
    }

    /**
     * Stores OP_COLLECT before the login check, so when checkLoggedIn opens the login screen the
     * tag remains for the replay after MSG_LOAD; when already logged in the tag is cleared and the
     * request sent at once. Success arrives as 42501, which sets isCollect to 1.
     */
    private void collectJob() {
        JobWantedDataManager.getInstance(activity).setJobWantedInfoLastOperationTag(OP_COLLECT);
        if (checkLoggedIn()) {
            JobWantedDataManager.getInstance(activity).setJobWantedInfoLastOperationTag(-1);
            int status = 0;
            JobInfoData data = JobWantedDataManager.getInstance(activity).getJobWantedInfoData();
            if (data != null) {
                if (data.getJob() > 0) {
                    if (data.getJobMark() == 3) {
                        MobclickAgent.onEvent(activity, AnalyticsEvents.COLLECT_PART_TIME);
                    } else {
                        MobclickAgent.onEvent(activity, AnalyticsEvents.COLLECT_JOB);
                    }
                    if (JobWantedRequestManager.getInstance(activity).requestJobWantedCollection(
                            data.getJob(), REQUEST_TAG)) {
                        status = 1;
                    }
                }
            }
            if (status != 0) {
                if (waitingDialog != null) {
                    waitingDialog.show();
                }
            } else {
                cancelRequestsAndDismiss();
                Toast.makeText(activity, getResources().getString(R.string.network_error_string),
                        Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Returns true at once when the account has a resume. Otherwise it returns false straight away
     * while showing a prompt: confirming saves the tab and list position and opens the resume
     * editor, cancelling only closes the prompt. On this path the stored OP_RESUME tag is left in
     * place.
     */
    private boolean checkResumeExists() {
        boolean resumeExist = false;
        if (AccountManager.getInstance(activity).getIsExistResume()) {
            resumeExist = true;
        } else {
            if (waitingDialog != null) {
                waitingDialog.dismiss();
            }
            waitingDialog12 = new LoadingDialog(activity, LoadingDialog.DialogStyle.Dialog_TextBtn, null,
                    "您目前还没有简历\n快去创建吧！", 0, getString(R.string.string_cancel), null,
                    getString(R.string.string_ok));
            waitingDialog12.setDialogListener(new LoadingDialog.DialogListener() {
                @Override
                public void onCancel() {
                    if (waitingDialog12 != null) {
                        waitingDialog12.dismiss();
                        waitingDialog12 = null;
                    }
                }

                @Override
                public void onConfirm() {
                    if (waitingDialog12 != null) {
                        waitingDialog12.dismiss();
                        waitingDialog12 = null;
                    }
                    saveListPosition();
                    navigator.showFragment(FragmentNavigator.FragmentType.RESUME_EDIT_FRAGMENT, false,
                            null, false);
                }
            });
            waitingDialog12.show();
        }
        return resumeExist;
    }

    /**
     * Persists the current tab and the publisher list's first visible position in the data
     * manager, where createView and bindRelatedJobs read them back; called before opening the
     * login, resume editing, map, report or comment screens.
     */
    final void saveListPosition() {
        JobWantedDataManager.getInstance(activity).setJobWantedInfoViewTag(currentTab);
        if (promulgatorWidget != null) {
            int position = promulgatorWidget
                    .getListFirstVisiblePosition();
            JobWantedDataManager.getInstance(activity).setJobWantedInfoListLastPosition(
                    position);
        }
    }

    /**
     * For a user not logged in, saves the list state, dismisses the dialog, opens the login screen
     * and returns false; the caller then stops with its pending-operation tag still stored.
     */
    private boolean checkLoggedIn() {
        boolean loggedIn = false;
        if (AccountManager.getInstance(activity).getLoginStatus() != AccountManager.LoginStatus.LOGIN_SUCCESS) {
            saveListPosition();
            if (waitingDialog != null) {
                waitingDialog.dismiss();
            }
            navigator.showFragment(FragmentNavigator.FragmentType.LOGIN, false, null, false);
        } else {
            loggedIn = true;
        }
        return loggedIn;
    }

    /**
     * Delivery needs login and a resume, and && short-circuits, so a logged-out user sees only the
     * login screen, never the resume prompt. Once both hold, the tag is cleared and the request
     * sent with the account's resume id; a negative resume id, a job id of 0 or below, or a
     * refused request ends in the network-error toast. Success arrives as 42601.
     */
    private void deliverResume() {
        JobWantedDataManager.getInstance(activity).setJobWantedInfoLastOperationTag(OP_RESUME);
        if (checkLoggedIn() && checkResumeExists()) {
            JobWantedDataManager.getInstance(activity).setJobWantedInfoLastOperationTag(-1);
            int status = 0;
            long resumeId = getResumeId();
            JobInfoData data = JobWantedDataManager.getInstance(activity).getJobWantedInfoData();
            if (data != null) {
                if (data.getJob() > 0) {
                    if (resumeId < 0) {
                        status = 0;
                    } else {
                        MobclickAgent.onEvent(activity, AnalyticsEvents.DELIVER_RESUME);
                        if (JobWantedRequestManager.getInstance(activity)
                                .requestJobWantedDeliveryResume(data.getJob(), resumeId, REQUEST_TAG)) {
                            status = 1;
                        }
                    }
                }
            }
            if (status != 0) {
                if (waitingDialog != null) {
                    waitingDialog.show();
                }
            } else {
                cancelRequestsAndDismiss();
                Toast.makeText(activity, getResources().getString(R.string.network_error_string),
                        Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Reads the account's resume id; a negative value makes deliverResume stop with the
     * network-error toast.
     */
    private long getResumeId() {
        long resumeId = AccountManager
                .getInstance(activity).getRsumeId();
        return resumeId;
    }

    /**
     * Builds plain share text for ShareUtils.shareText. A missing job or a null or empty title
     * fails with a toast. Otherwise the bracketed app name is followed by the title, then each
     * non-empty salary, company, address and phone after a comma, then the download_url string
     * with no separator; title Cook and salary 3000 alone give [app name]Cook,3000 followed by
     * that string.
     */
    private void shareJob() {
        boolean shareReady = false;
        JobInfoData data = JobWantedDataManager.getInstance(activity).getJobWantedInfoData();
        String shareContent = "[" + getString(R.string.app_name) + "]";
        if (data == null) {
            shareReady = false;
        } else {
            String titleStr = data.getTitle();
            if (titleStr != null) {
                if (titleStr.length() < 1) {
                    shareReady = false;
                } else {
                    shareReady = true;
                    shareContent += titleStr;
                    String salaryStr = data.getSalaryName();
                    if (salaryStr != null) {
                        if (salaryStr.length() > 0) {
                            shareContent += "," + salaryStr;
                        }
                    }
                    String compStr = data.getCompanyName();
                    if (compStr != null) {
                        if (compStr.length() > 0) {
                            shareContent += "," + compStr;
                        }
                    }
                    String locStr = data.getAddress();
                    if (locStr != null) {
                        if (locStr.length() > 0) {
                            shareContent += "," + locStr;
                        }
                    }
                    String phoneStr = data.getContactPhone();
                    if (phoneStr != null) {
                        if (phoneStr.length() > 0) {
                            shareContent += "," + phoneStr;
                        }
                    }
                    shareContent += getString(R.string.download_url);
                }
            } else {
                shareReady = false;
            }
        }
        if (!shareReady) {
            Toast.makeText(activity, "分享失败", Toast.LENGTH_SHORT).show();
        } else {
            if (data.getJobMark() == 3) {
                MobclickAgent.onEvent(activity, AnalyticsEvents.SHARE_PART_TIME);
            } else {
                MobclickAgent.onEvent(activity, AnalyticsEvents.SHARE_JOB);
            }
            ShareUtils.shareText(activity, shareContent);
        }
    }

    /**
     * Opens the map screen for the job's own location when jobLocation is true, otherwise its
     * company's. Coordinates of exactly 0 and 0, or a null or empty address, block it; one zero
     * coordinate, such as longitude 0 with latitude 31.2, still passes. Without company info the
     * company case keeps 0 and 0 and fails. The analytics event is logged before these checks, so
     * failed attempts are counted too.
     */
    private void openMap(boolean jobLocation) {
        boolean openable = false;
        String locStr = "";
        double lng = 0.0;
        double lat = 0.0;
        String titleStr = "";
        JobInfoData data = JobWantedDataManager.getInstance(activity).getJobWantedInfoData();
        if (data == null) {
            openable = false;
        } else {
            if (data.getJobMark() == 3) {
                MobclickAgent.onEvent(activity, AnalyticsEvents.MAP_PART_TIME);
            } else {
                MobclickAgent.onEvent(activity, AnalyticsEvents.MAP_JOB);
            }
            if (jobLocation) {
                lng = data.getLng();
                lat = data.getLat();
                locStr = data.getAddress();
                titleStr = getString(R.string.map_location_view_title1);
            } else {
                if (data.getCompanyInfo() != null) {
                    lng = data
                            .getCompanyInfo().getLng();
                    lat = data
                            .getCompanyInfo().getLat();
                    locStr = data
                            .getCompanyInfo().getAddress();
                }
                titleStr = getString(R.string.map_location_view_title2);
            }
            if ((lng == 0 && lat == 0)) {
                openable = false;
            } else {
                if (locStr == null) {
                    openable = false;
                } else {
                    if (locStr.length() < 1) {
                        openable = false;
                    } else {
                        openable = true;
                    }
                }
            }
        }
        if (!openable) {
            Toast.makeText(activity, "没有找到工作地址定位", Toast.LENGTH_SHORT).show();
        } else {
            // The target reaches the map screen through MapDataManager rather than a bundle, and
            // the list state is saved first.
            saveListPosition();
            MapDataManager.getInstance(activity).setMapLocationData(lng, lat,
                    locStr, titleStr);
            navigator.showFragment(FragmentNavigator.FragmentType.MAP_LOCATION_FRAGMENT,
                    false, null, true);
        }
    }

    /**
     * Opens the report screen with the job id under the JobID key. A job already reported
     * (isReport 1) shows the report error string, a negative id the network error string; an id of
     * 0 passes.
     */
    private void openReport() {
        boolean openable = false;
        String errorStr = getString(R.string.network_error_string);
        JobInfoData data = JobWantedDataManager.getInstance(activity).getJobWantedInfoData();
        if (data == null) {
            openable = false;
        } else {
            if (data.getJobMark() == 3) {
                MobclickAgent.onEvent(activity, AnalyticsEvents.REPORT_PART_TIME);
            } else {
                MobclickAgent.onEvent(activity, AnalyticsEvents.REPORT_JOB);
            }
            if (data.getIsReport() == 1) {
                openable = false;
                errorStr = getString(R.string.report_error_string);
            } else if (data.getJob() < 0) {
                openable = false;
            } else {
                openable = true;
            }
        }
        if (openable) {
            saveListPosition();
            Bundle bundle = new Bundle();
            bundle.putLong("JobID", data.getJob());
            navigator.showFragment(FragmentNavigator.FragmentType.ACCUSATIONFRAGMENT,
                    false, bundle, true);
        } else {
            Toast.makeText(activity, errorStr, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Opens the comment screen for this job under the JobID key; a missing job or a negative id
     * only toasts the network error.
     */
    private void openJobComments() {
        boolean openable = false;
        JobInfoData data = JobWantedDataManager.getInstance(activity).getJobWantedInfoData();
        if (data == null) {
            openable = false;
        } else {
            if (data.getJob() < 0) {
                openable = false;
            } else {
                openable = true;
            }
        }
        if (openable) {
            saveListPosition();
            Bundle bundle = new Bundle();
            bundle.putLong("JobID", data.getJob());
            navigator.showFragment(FragmentNavigator.FragmentType.COMMENTFRAGMENT,
                    false, bundle, true);
        } else {
            Toast.makeText(activity, getString(R.string.network_error_string), Toast.LENGTH_SHORT)
                    .show();
        }
    }

    /**
     * Opens the same comment screen keyed by CompanyID instead, with the id from the job's company
     * info; missing company info or a negative id toasts the network error.
     */
    private void openCompanyComments() {
        boolean openable = false;
        long compId = 0;
        JobInfoData data = JobWantedDataManager.getInstance(activity).getJobWantedInfoData();
        if (data == null) {
            openable = false;
        } else {
            if (data.getCompanyInfo() == null) {
                openable = false;
            } else {
                compId = data.getCompanyInfo()
                        .getCompany();
                if (compId < 0) {
                    openable = false;
                } else {
                    openable = true;
                }
            }
        }
        if (openable) {
            saveListPosition();
            Bundle bundle = new Bundle();
            bundle.putLong("CompanyID", compId);
            navigator.showFragment(FragmentNavigator.FragmentType.COMMENTFRAGMENT,
                    false, bundle, true);
        } else {
            Toast.makeText(activity, getString(R.string.network_error_string), Toast.LENGTH_SHORT)
                    .show();
        }
    }

    /**
     * Removes the job's collection record, whose id comes from getCollect rather than the job id;
     * the request takes a list, here holding just that id. A record id of 0 or below sends nothing
     * and shows the network error. Success arrives as 40801, which resets isCollect to 0.
     */
    private void cancelCollect() {
        int status = 0;
        JobInfoData data = JobWantedDataManager.getInstance(activity).getJobWantedInfoData();
        if (data == null) {
            status = 0;
        } else {
            if (data.getCollect() <= 0) {
                status = 0;
            } else {
                List<Long> record = new ArrayList<Long>();
                record.add(data.getCollect());
                if (JobWantedRequestManager.getInstance(activity)
                        .requestDeleteJobCollectionRecord(record, REQUEST_TAG)) {
                    status = 1;
                }
            }
        }
        if (status != 0) {
            if (waitingDialog != null) {
                waitingDialog.show();
            }
        } else {
            cancelRequestsAndDismiss();
            Toast.makeText(activity, getResources().getString(R.string.network_error_string),
                    Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Job-info page callbacks: the address opens the job's map location, the score the job
     * comments, the report link the report screen.
     */
    private class JobInfoListener implements JobInfoWidget.JobInfoCallback {

        @Override
        public void onAddressClick() {
            openMap(true);
        }

        @Override
        public void onScoreClick() {
            openJobComments();
        }

        @Override
        public void onReportClick() {
            openReport();
        }

        /**
         * Reloads detail for the given job id with the waiting dialog, after dismissing and
         * stopping everything in progress.
         */
        @Override
        public void onCountChanged(long jobId) {
            cancelRequestsAndDismiss();
            requestJobInfo(jobId, true);
        }

        /**
         * Quiet reload of the current job: 0 makes requestJobInfo use the cached id, and false
         * keeps the dialog hidden.
         */
        @Override
        public void onRetry() {
            cancelPromulgatorRequest();
            requestJobInfo(0, false);
        }

    }

    /**
     * Publisher page callbacks: the address opens the company's map location and the score the
     * company comments.
     */
    private class PromulgatorListener implements JobPromulgatorInfoWidget.PromulgatorInfoCallback {

        @Override
        public void onAddressClick() {
            openMap(false);
        }

        @Override
        public void onScoreClick() {
            openCompanyComments();
        }

        /**
         * Paging and refreshing show no waiting dialog; only the job-info widget is stopped,
         * leaving the list's own state to the publisher widget.
         */
        @Override
        public void onLoadMore() {
            cancelJobWidgetRequest();
            loadRelatedJobs(false, false);
        }

        @Override
        public void onRefresh() {
            cancelJobWidgetRequest();
            loadRelatedJobs(true, false);
        }

        /**
         * A related job is opened by reloading this same screen with its detail, not by navigating
         * elsewhere.
         */
        @Override
        public void onRelatedJobClick(long jobId) {
            cancelRequestsAndDismiss();
            requestJobInfo(jobId, true);
        }

    }

    /**
     * Converts the tab widget's position to a pager index by subtracting one, e.g. position 2
     * becomes 1, TAB_PROMULGATOR; the subtraction expects positions counted from 1.
     */
    private class TabSelectListener implements TabTitleWidget.OnTabClickListener {
        @Override
        public void onTabSelected(int position) {
            currentTab = position - 1;
        }
    }

}
