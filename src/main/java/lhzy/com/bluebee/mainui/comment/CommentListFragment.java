/*
 * Shows the comment list for a job or a company. createView picks the target from the arguments,
 * registers CommentListHandler with the CommentManager singleton, and wires pull-to-refresh, a
 * load-more footer list, and a tap-to-retry error view. loadFirstPage and loadNextPage first
 * cancel earlier requests with this tag, then ask CommentManager for pages of 20. Each reply
 * reaches the handler, which stops every loading indicator. It then copies the list held by
 * CommentDataManager into the adapter and shows or hides the error view. onRefresh posts
 * MSG_LOAD_LIST through the same handler, and that message leads to a first-page load with the
 * waiting dialog.
 */
package lhzy.com.bluebee.mainui.comment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.lang.ref.WeakReference;
import java.util.List;

import lhzy.com.bluebee.R;
import lhzy.com.bluebee.m.comment.CommentData;
import lhzy.com.bluebee.m.comment.CommentDataManager;
import lhzy.com.bluebee.m.comment.CommentListAdapter;
import lhzy.com.bluebee.m.comment.CommentManager;
import lhzy.com.bluebee.mainui.BaseFragment;
import lhzy.com.bluebee.widget.FooterListView;
import app.ui.WaitingDialog;
import app.ui.PullRefreshLayout;

/**
 * 评论列表界面
 */
public class CommentListFragment extends BaseFragment implements View.OnClickListener
        , WaitingDialog.DialogListener {

    /**
     * The class name is used as the request tag, so cancellations affect only this screen's
     * requests.
     */
    public static final String REQUEST_TAG = CommentListFragment.class.getName();
    public static final String JOB_ID_KEY = "JobID";
    public static final String COMPANY_ID_KEY = "CompanyID";

    // 加载列表消息
    private static final int MSG_LOAD_LIST = 2000;

    private PullRefreshLayout refreshLayout = null;

    private FooterListView listView = null;

    private CommentListAdapter adapter = null;

    private RelativeLayout errorView = null;

    private TextView errorTitleView = null;

    private TextView errorInfoView = null;

    private long jobId;

    private long companyId;

    /**
     * Set only when arguments are present; loadFirstPage and loadNextPage switch on it.
     */
    private CommentTargetType type;

    @Override
    public void createView(ViewGroup group) {
        pageName = "CommentListFragment";
        Bundle bundle = getArguments();
        if(bundle != null) {
            // 获取目标职位ID和公司ID
            jobId = bundle.getLong(JOB_ID_KEY);
            companyId = bundle.getLong(COMPANY_ID_KEY);
            // A nonzero job id takes priority. With job 12 and company 5, the job's comments are
            // shown; only job id 0 selects the company.
            if(jobId != 0) {
                type = CommentTargetType.Type_Job;
            } else {
                type = CommentTargetType.Type_Company;
            }
        }
        handler = new CommentListHandler(CommentListFragment.this);
        handlerHolder = CommentManager.getInstance(activity);
        CommentManager.getInstance(activity).setHandler(handler);

        waitingDialog = new WaitingDialog(activity
                , WaitingDialog.DialogStyle.Dialog_OnlyWaiting
                , null, null, 0, null, null, null);
        waitingDialog.setListener(this);

        rootView = layoutInflater.inflate(R.layout.comment_list_layout, group, false);
        TextView title = (TextView) rootView.findViewById(R.id.titlebar_title);
        if (title != null) {
            title.setText(getString(R.string.comment_list_title));
        }
        LinearLayout backButton = (LinearLayout) rootView.findViewById(R.id.titlebar_left_btn);
        if (backButton != null) {
            backButton.setOnClickListener(this);
        }

        // The adapter is created before the list lookup, so the list view can receive it in the
        // same pass.
        adapter = new CommentListAdapter(activity);

        refreshLayout = (PullRefreshLayout) rootView.findViewById(R.id.prl_id_comment_list_layout_refresh);
        if (refreshLayout != null) {
            refreshLayout.setOnRefreshListener(new RefreshListener());
        }
        listView = (FooterListView) rootView.findViewById(R.id.plv_id_comment_list_layout_list);
        if (listView != null && adapter != null) {
            listView.setAdapter(adapter);
            listView.setLoadListener(new LoadMoreListener());
            if(refreshLayout != null) {
                // The refresh layout is linked to the list only when both views exist.
                refreshLayout.setChildListView(listView);
            }
        }

        errorView = (RelativeLayout) rootView.findViewById(R.id.rl_id_comment_list_layout_error);
        if (errorView != null) {
            // The error view starts hidden and is also the retry target; a tap on it is handled in
            // onClick.
            errorView.setVisibility(View.GONE);
            errorView.setOnClickListener(this);
        }
        errorTitleView = (TextView) rootView.findViewById(R.id.tv_id_error_view_title);
        if (errorTitleView != null) {
            errorTitleView.setText(getString(R.string.list_def_error_title));
        }
        errorInfoView = (TextView) rootView.findViewById(R.id.tv_id_error_view_info);
        if (errorInfoView != null) {
            errorInfoView.setText(getString(R.string.list_def_error_info));
        }
    }

    @Override
    public void onLowMemoryLevel(int level) {

    }

    @Override
    public void onRefresh() {
        // Posts MSG_LOAD_LIST rather than loading directly. The handler then stops any loading and
        // calls dismissWaitingDialog, which runs loadFirstPage(true).
        if(handler != null) {
            handler.sendEmptyMessage(MSG_LOAD_LIST);
        }
    }

    /**
     * Despite its name, this starts a first-page load with the waiting dialog. Its only caller
     * here is the MSG_LOAD_LIST case in the handler.
     */
    private void dismissWaitingDialog() {
        // 加载列表
        loadFirstPage(true);
    }

    @Override
    public void onShow() {

    }

    @Override
    public void onHide() {

    }

    @Override
    public boolean onBackPressed() {
        // Clears the list held by CommentDataManager, then returns false.
        CommentDataManager.getInstance(activity).setCommentDataList(null);
        return false;
    }

    // 清理Fragment
    @Override
    public void clearHandler() {
        // Stops the indicators and cancels this screen's tagged requests before the base class
        // clears the handler.
        stopLoading();
        CommentManager.getInstance(activity).cancelRequestByTag(REQUEST_TAG);
        super.clearHandler();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // A tap on the error view stops any indicators first, then reloads the first page with
            // the waiting dialog.
            case R.id.rl_id_comment_list_layout_error: {
                // 点击重新加载
                stopLoading();
                loadFirstPage(true);
            }
            break;
            case R.id.titlebar_left_btn:// 左上角返回按钮点击事件
            {
                navigator.goBack();
                break;
            }
            default:
                break;
        }
    }

    @Override
    public void BackEvent() {
        stopLoading();
        CommentManager.getInstance(activity).cancelRequestByTag(REQUEST_TAG);
        // After stopping and cancelling, the error view reflects whether the adapter still holds
        // any rows.
        updateEmptyView();
    }

    private class RefreshListener implements PullRefreshLayout.OnRefreshListener {

        @Override
        public void onRefresh() {
            // Resets the load-more footer before refreshing, so only one load shows progress. It
            // passes false because the pull spinner already shows progress.
            stopLoadingMore();
            // 下拉刷新
            loadFirstPage(false);
        }
    }

    private class LoadMoreListener implements FooterListView.OnLoadListener {

        @Override
        public void onLoadMore() {
            // Stops the pull spinner before fetching the next page; the footer shows progress
            // instead of the dialog.
            stopRefreshing();
            // 加载更多，加载下一页列表
            loadNextPage(false);
        }
    }

    /**
     * Resets all three indicators (pull spinner, footer and dialog); the two methods below each
     * reset only two of them.
     */
    private void stopLoading() {
        if (refreshLayout != null) {
            refreshLayout.setRefreshing(false);
        }
        if (listView != null) {
            listView.resetLoading();
        }
        if (waitingDialog != null) {
            waitingDialog.dismiss();
        }
    }

    private void stopRefreshing() {
        if (refreshLayout != null) {
            refreshLayout.setRefreshing(false);
        }
        if (waitingDialog != null) {
            waitingDialog.dismiss();
        }
    }

    private void stopLoadingMore() {
        if (listView != null) {
            listView.resetLoading();
        }
        if (waitingDialog != null) {
            waitingDialog.dismiss();
        }
    }

    private void updateEmptyView() {
        // The error view is hidden only when the adapter has at least one row. An empty or null
        // adapter shows it.
        if (adapter != null && adapter.getCount() >= 1) {
            if (errorView != null) {
                errorView.setVisibility(View.GONE);
            }
        } else {
            if (errorView != null) {
                errorView.setVisibility(View.VISIBLE);
            }
        }
    }

    private void updateListData() {
        // The rows come from the CommentDataManager singleton, not from the handler message. The
        // footer's load-more state follows CommentManager's mIsCommentListHasMore flag.
        List<CommentData> dataList = CommentDataManager.getInstance(activity).getCommentDataList();
        if (adapter != null) {
            adapter.setData(dataList);
        }
        if (listView != null) {
            listView.setLoadMoreEnable(CommentManager.getInstance(activity).mIsCommentListHasMore);
        }
    }

    // 重新加载列表数据
    private void loadFirstPage(boolean showDialog) {
        // Cancels any earlier request from this screen, so a stale reply does not overwrite the
        // new one.
        CommentManager.getInstance(activity).cancelRequestByTag(REQUEST_TAG);
        boolean isRequestSuccess = false;
        int targetType = 0;
        long targetId = 0;

        // Maps job to target type 1 and company to type 2. targetType stays 0 only if type matched
        // neither case.
        switch (type) {
            case Type_Job: {
                targetId = jobId;
                targetType = 1;
            } break;
            case Type_Company: {
                targetId = companyId;
                targetType = 2;
            } break;
        }

        // A target id of 0 sends no request and falls into the failure branch. That branch stops
        // the indicators, updates the error view and toasts the network error text.
        if(targetId != 0) {
            if(targetType == 0) {
                isRequestSuccess = false;
            } else {
                // A refresh asks for the first 20 comments and passes no timestamp or page number.
                isRequestSuccess = CommentManager.getInstance(activity).requestGetCommentListRefresh(targetType,
                        targetId, 20, REQUEST_TAG);
            }
        }
        // The dialog is shown only when showDialog is true and CommentManager accepted the
        // request.
        if (isRequestSuccess == true) {
            if (showDialog) {
                if (waitingDialog != null) {
                    waitingDialog.show();
                }
            }
        } else {
            stopLoading();
            updateEmptyView();
            Toast.makeText(activity, getResources().getString(R.string.network_error_string), Toast.LENGTH_SHORT).show();
        }
    }

    // 加载下一页列表数据
    private void loadNextPage(boolean showDialog) {
        CommentManager.getInstance(activity).cancelRequestByTag(REQUEST_TAG);
        boolean isRequestSuccess = false;
        int targetType = 0;
        long targetId = 0;

        switch (type) {
            case Type_Job: {
                targetId = jobId;
                targetType = 1;
            } break;
            case Type_Company: {
                targetId = companyId;
                targetType = 2;
            } break;
        }

        if(targetId != 0) {
            if(targetType == 0) {
                isRequestSuccess = false;
            } else {
                if(adapter == null) {
                    isRequestSuccess = false;
                } else {
                    // Example: 40 rows gives 40 / 20 + 1 = 3, and 45 rows also gives 3 because
                    // integer division drops the partial page. An empty list gives page 1.
                    int page = adapter.getCount() / 20 + 1;
                    // The list timestamp stored in CommentDataManager is sent along with the page
                    // number.
                    String time_stamp = CommentDataManager.getInstance(activity).getCommentDataListStamp();
                    isRequestSuccess = CommentManager.getInstance(activity).requestGetCommentList(targetType,
                            targetId, time_stamp, 20, page, REQUEST_TAG);
                }
            }
        }
        if (isRequestSuccess == true) {
            if (showDialog) {
                if (waitingDialog != null) {
                    waitingDialog.show();
                }
            }
        } else {
            stopLoading();
            updateEmptyView();
            Toast.makeText(activity, getResources().getString(R.string.network_error_string), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * A static class with a WeakReference does not keep the fragment alive through queued
     * messages, and a collected fragment's messages are ignored.
     */
    public static class CommentListHandler extends Handler {

        private WeakReference<CommentListFragment> fragmentRef;

        public CommentListHandler(CommentListFragment fragment) {
            fragmentRef = new WeakReference<CommentListFragment>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            CommentListFragment fragment = fragmentRef.get();
            if (fragment != null) {
                // Every message stops all indicators first, including MSG_LOAD_LIST, before that
                // case starts a new load.
                fragment.stopLoading();

                // Any nonzero arg2 is treated as an error: the text from obj is toasted when it is
                // a String, and the error view is updated.
                if (msg.arg2 != 0) {
                    String errorMessage = null;
                    if (msg.obj instanceof String) {
                        errorMessage = (String) msg.obj;
                    }
                    Toast.makeText(fragment.activity, errorMessage, Toast.LENGTH_SHORT).show();
                    fragment.updateEmptyView();
                } else {
                    switch (msg.what) {
                        case MSG_LOAD_LIST: {
                            // 加载列表
                            fragment.dismissWaitingDialog();
                        }
                        break;
                        // Refresh and next-page successes share one path, because the adapter
                        // always receives the whole list held by CommentDataManager.
                        case CommentManager.GET_COMMENT_LIST_REFRESH_SUCCESS:
                        case CommentManager.GET_COMMENT_LIST_SUCCESS: {
                            fragment.updateListData();
                            fragment.updateEmptyView();
                        }
                        break;
                        // Failures toast only when obj is a String, but the error view is
                        // refreshed in every case.
                        case CommentManager.GET_COMMENT_LIST_REFRESH_FAILED:
                        case CommentManager.GET_COMMENT_LIST_FAILED: {
                            if (msg.obj instanceof String) {
                                String message = (String) msg.obj;
                                // 提示错误信息
                                Toast.makeText(fragment.activity, message, Toast.LENGTH_SHORT).show();
                            }
                            fragment.updateEmptyView();
                        }
                        break;
                        default: {

                        }
                        break;
                    }
                }
            }
        }
    }

    /**
     * Records whether the screen lists a job's or a company's comments; createView sets it from
     * the job id.
     */
    private enum CommentTargetType {
        Type_Job,
        Type_Company
    }
}
