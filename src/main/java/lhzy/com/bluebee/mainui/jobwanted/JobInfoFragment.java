/*
 * Shows the details of one job posting and keeps them in step with a network request. On creation
 * it binds whatever JobInfoData the JobWantedDataManager singleton already holds. Requests go
 * through the JobWantedRequestManager singleton, tagged with TAG, and their replies come back as
 * messages to MessageHandler. The handler stops every loading indicator, rebinds the cached data
 * and then shows either the info widget or the pull-to-refresh error view, depending on whether
 * cached data exists. Retry and pull-to-refresh request again without the dialog, an address click
 * opens the map screen, and going back clears the cached job info.
 */
package lhzy.com.bluebee.mainui.jobwanted;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.lang.ref.WeakReference;

import lhzy.com.bluebee.R;
import lhzy.com.bluebee.m.jobwanted.JobInfoData;
import lhzy.com.bluebee.m.jobwanted.JobWantedDataManager;
import lhzy.com.bluebee.m.jobwanted.JobWantedRequestManager;
import lhzy.com.bluebee.data.map.MapDataManager;
import lhzy.com.bluebee.mainui.BaseFragment;
import lhzy.com.bluebee.mainui.FragmentNavigator;
import lhzy.com.bluebee.widget.JobInfoWidget;
import lhzy.com.bluebee.widget.WaitingDialog;
import lhzy.com.bluebee.widget.pullrefresh.PullRefreshLayout;

public class JobInfoFragment extends BaseFragment implements View.OnClickListener,
        WaitingDialog.LoadingDialog.DialogListener {

    /**
     * Tag for this fragment's requests; cancelRequestByTag(TAG) runs before each new request and
     * again on back, so an older reply cannot land after a newer request.
     */
    public final static String TAG = JobInfoFragment.class.getName();

    /**
     * Posted locally by onDialogCancel, apart from the 44001/44002 result codes that the request
     * manager sends.
     */
    private final static int MSG_LOAD_INFO = 2000;

    private PullRefreshLayout refreshLayout;
    private JobInfoWidget jobInfoWidget;

    private TextView errorTitleView;
    private TextView errorInfoView;

    /**
     * Set once in createView from whether cached data existed, and read only by requestIfNeeded;
     * later successful loads do not update it.
     */
    private boolean dataLoaded = false;


    @Override
    public void createView(ViewGroup parent) {
        pageName = "JobInfoFragment";

        // The handler is registered on the shared request manager, so request results are
        // delivered to MessageHandler on this fragment.
        handler = new MessageHandler(this);
        handlerHolder = JobWantedRequestManager.getInstance(activity);
        JobWantedRequestManager.getInstance(activity).setHandler(handler);

        // A wait-only dialog; its listener routes a user cancel to onDialogCancel.
        waitingDialog = new WaitingDialog.LoadingDialog(activity,
                WaitingDialog.LoadingDialog.DialogStyle.Dialog_OnlyWaiting,null,null,0,null,null,null);
        waitingDialog.setDialogListener(this);

        rootView = layoutInflater.inflate(R.layout.job_info_view,
                parent,false);

        TextView titleView = (TextView) rootView
                .findViewById(R.id.titlebar_title);
        if (null != titleView)
            titleView.setText(getString(R.string.job_wanted_info_title));

        LinearLayout titleLeftButton = (LinearLayout) rootView
                .findViewById(R.id.titlebar_left_btn);
        if (null != titleLeftButton)
            titleLeftButton.setOnClickListener(this);

        jobInfoWidget = (JobInfoWidget) rootView.findViewById(
                R.id.jiw_id_job_info_view_jobinfowidget);
        if(null != jobInfoWidget) {
            // The report entry is hidden, and onReportClick below does nothing.
            jobInfoWidget.hideReportLayout();
            jobInfoWidget.setCallBack(new JobInfoListener());
        }

        refreshLayout = (PullRefreshLayout) rootView
                .findViewById(R.id.prl_id_job_info_view_error_refresh);
        if(null != refreshLayout){
            refreshLayout.setOnRefreshListener(new RefreshCallback());
            // The error view starts hidden; updateContentVisibility shows it only when no job info
            // is cached.
            refreshLayout.setVisibility(View.GONE);
        }

        errorTitleView = (TextView) rootView.findViewById(
                R.id.tv_id_error_view_title);
        if(null != errorTitleView)
            errorTitleView.setText(getString(R.string.list_def_error_title));

        errorInfoView = (TextView) rootView.findViewById(
                R.id.tv_id_error_view_info);
        if(null != errorInfoView)
            errorInfoView.setText(getString(R.string.list_def_error_info));

        // Only cached data is bound here, and no request or visibility update runs, so an empty
        // cache leaves an empty widget until some other path reloads.
        dataLoaded = bindJobInfoData();
    }

    @Override
    public void onDialogCancel() {
        // This posts MSG_LOAD_INFO instead of requesting directly; the handler then dismisses the
        // dialog and calls requestIfNeeded.
        if(null != handler)
            handler.sendEmptyMessage(MSG_LOAD_INFO);
    }

    private void requestIfNeeded(){
        // A request with the dialog is made only when createView found no cached data.
        if(!dataLoaded) {
            requestJobInfo(true);
        }
    }

    @Override
    public void onShow() {
    }

    @Override
    public void onHide() {
    }

    @Override
    public boolean onBackPressed() {
        // BackEvent runs first, so its updateContentVisibility still sees the cached data; the
        // cache is cleared afterwards, and any later bindJobInfoData finds null.
        BackEvent();
        JobWantedDataManager.getInstance(activity).cleanJobInfoCache();
        return false;
    }

    @Override
    public void onLowMemoryLevel(int level) {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.titlebar_left_btn:
                navigator.goBack();
                break;
            default:
                break;
        }
    }

    @Override
    public void BackEvent() {
        // Order matters: indicators stop, visibility is settled, then in-flight requests for TAG
        // are dropped.
        stopLoading();
        updateContentVisibility();
        JobWantedRequestManager.getInstance(activity).cancelRequestByTag(TAG);
    }

    /**
     * Resets all three loading indicators (dialog, error-view refresh, widget refresh); every
     * handler message and every refused request passes through here.
     */
    private void stopLoading(){
        if(null != waitingDialog)
            waitingDialog.dismiss();
        if(null != refreshLayout)
            refreshLayout.setRefreshing(false);
        if(null != jobInfoWidget)
            jobInfoWidget.stopRefreshing();
    }

    /**
     * Returns true whenever the manager holds job info, even if the widget is missing and nothing
     * is bound.
     */
    private boolean bindJobInfoData(){
        boolean result = false;

        JobInfoData jid = JobWantedDataManager.getInstance(activity).getJobInfoData();

        if(null != jid) {
            result = true;
            if (null != jobInfoWidget)
                jobInfoWidget.setData(jid);
        }

        return result;
    }

    private void requestJobInfo(boolean showDialog){
        // Without a valid id no request is made and the error path is taken
        boolean canRequest = false;

        long infoId = JobWantedDataManager.getInstance(activity).getJobInfoId();

        // An id of 0 or less skips the request, so canRequest stays false. It then takes the error
        // path and shows the network-error toast even though no call was made.
        JobWantedRequestManager.getInstance(activity).cancelRequestByTag(TAG);

        if(infoId > 0)
            canRequest = JobWantedRequestManager.getInstance(activity).
                    requestJobInfo(infoId, TAG);

        if(canRequest){
            // Retry and pull-to-refresh pass false because they already show their own refresh
            // indicator.
            if(showDialog && null != waitingDialog)
                waitingDialog.show();
        }
        else{
            stopLoading();
            updateContentVisibility();
            Toast.makeText(activity,getResources().
                    getString(R.string.network_error_string),Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * isWorkLocation picks the posting's own coordinates; false uses the company's, and a missing
     * company info leaves the zero defaults, which then fail the check below.
     */
    private void openLocationMap(boolean isWorkLocation){
        double lng = 0.0;
        double lat = 0.0;
        String address = "";
        String title = "";
        boolean infoAvailable = false;

        JobInfoData jid = JobWantedDataManager.getInstance(activity).getJobInfoData();

        if(null != jid){

            if(isWorkLocation){
                lng = jid.getLng();
                lat = jid.getLat();
                address = jid.getAddress();
                title = getString(R.string.map_location_view_title1);
            }
            else{
                if(null != jid.getCompanyInfo()){
                    lng = jid.getCompanyInfo().getLng();
                    lat = jid.getCompanyInfo().getLat();
                    address = jid.getCompanyInfo().getAddress();
                }
                title = getString(R.string.map_location_view_title2);
            }

            // (0.0, 0.0) counts as no location: lng 116.4 with lat 0.0 passes, but any null or
            // empty address fails.
            if(!(lng == 0.0 && lat == 0.0) && null != address){
                if(address.length() > 0)
                    infoAvailable = true;
            }
        }

        if(!infoAvailable){
            Toast.makeText(activity, "没有找到工作地址定位",
                    Toast.LENGTH_SHORT).show();
        }
        else{
            // The location is stored in MapDataManager before navigating to the map fragment.
            MapDataManager.getInstance(activity).
                    setMapLocationData(lng, lat, address, title);
            navigator.navigateTo(FragmentNavigator.FragmentType.MAP_LOCATION_FRAGMENT, false,
                    null, true);
        }
    }

    private void updateContentVisibility(){
        JobInfoData jid = JobWantedDataManager.getInstance(activity).getJobInfoData();

        // No cached data shows the pull-to-refresh error view in place of the widget; otherwise
        // the widget is shown and the error view hidden.
        if(null == jid){
            if(null != refreshLayout)
                refreshLayout.setVisibility(View.VISIBLE);
            if(null != jobInfoWidget)
                jobInfoWidget.setVisibility(View.GONE);
        }
        else{
            if(null != refreshLayout)
                refreshLayout.setVisibility(View.GONE);
            if(null != jobInfoWidget)
                jobInfoWidget.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Only address clicks and retry do anything; score, report and count changes are ignored.
     */
    private class JobInfoListener implements JobInfoWidget.JobInfoCallback{

        @Override
        public void onScoreClick() {
        }

        @Override
        public void onReportClick() {
        }

        @Override
        public void onAddressClick() {
            openLocationMap(true);
        }

        @Override
        public void onRetry() {
            requestJobInfo(false);
        }

        @Override
        public void onCountChanged(long newCount) {
        }
    }


    /**
     * Pulling the error view refreshes without the dialog, since the layout shows its own spinner.
     */
    private class RefreshCallback implements PullRefreshLayout.RefreshListener{

        @Override
        public void onRefresh() {
            requestJobInfo(false);
        }
    }

    /**
     * Static with a WeakReference so a queued message does not keep the fragment alive; messages
     * that arrive after it is collected are dropped.
     */
    public static class MessageHandler extends Handler {
        private WeakReference<JobInfoFragment> fragmentRef;

        public MessageHandler(JobInfoFragment fragment) {
            fragmentRef = new WeakReference<JobInfoFragment>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            JobInfoFragment fragment = fragmentRef.get();

            if (null != fragment) {
                fragment.stopLoading();

                // Any nonzero arg2 is treated as a failure whatever the what code; obj is shown
                // only if it is a String, otherwise the toast gets null text.
                if (msg.arg2 != 0) {
                    String errorInfo = null;
                    if (msg.obj instanceof String)
                        errorInfo = (String) msg.obj;
                    Toast.makeText(fragment.activity, errorInfo,
                            Toast.LENGTH_SHORT).show();
                    fragment.updateContentVisibility();
                } else {
                    switch (msg.what) {
                        // job info loaded
                        case 44001:
                            fragment.bindJobInfoData();
                            fragment.updateContentVisibility();
                            break;
                        // job info request failed
                        case 44002:
                            // A non-String obj gives no toast, but the visibility update still
                            // runs.
                            if (msg.obj instanceof String) {
                                String error = (String) msg.obj;
                                Toast.makeText(fragment.activity, error,
                                        Toast.LENGTH_SHORT).show();
                            }
                            fragment.updateContentVisibility();
                            break;
                        case MSG_LOAD_INFO:
                            if(null != fragment.waitingDialog)
                                fragment.waitingDialog.dismiss();
                            // A reload with the dialog happens only if createView found no cached
                            // data; otherwise the cancel just closes the dialog.
                            fragment.requestIfNeeded();
                            break;
                    }
                }
            }
        }
    }
}
