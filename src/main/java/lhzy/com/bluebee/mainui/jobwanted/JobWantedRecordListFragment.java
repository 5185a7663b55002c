/*
 * Shows a list of job records, either collections or call records depending on a type tag read
 * from JobWantedDataManager, with pull-to-refresh and an edit mode for deleting selected rows.
 * createView builds the widgets and gives RecordHandler to the shared JobWantedRequestManager, so
 * request results come back as messages that the handler dispatches into the fragment. Results are
 * not taken from the message; the fragment reads the list the data manager holds. Deletion goes
 * from the delete bar, through a confirmation dialog and DeleteConfirmListener, to
 * deleteSelectedRecords, and on success the selected rows are removed locally and the shorter list
 * is written back to the cache. The first load waits for onRefresh to post LOAD_MESSAGE_WHAT and
 * runs only if createView restored no cached list.
 */
package lhzy.com.bluebee.mainui.jobwanted;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import lhzy.com.bluebee.R;
import lhzy.com.bluebee.m.jobwanted.JobInfoData;
import lhzy.com.bluebee.m.jobwanted.JobWantedDataManager;
import lhzy.com.bluebee.m.jobwanted.JobWantedListAdapter;
import lhzy.com.bluebee.m.jobwanted.JobWantedRequestManager;
import lhzy.com.bluebee.mainui.BaseFragment;
import app.ui.FragmentRegistry;
import lhzy.com.bluebee.widget.CheckBoxPlus;
import lhzy.com.bluebee.widget.FooterListView;
import app.ui.WaitingDialog;
import app.ui.PullRefreshLayout;

/**
 * 求职记录列表界面
 */

public class JobWantedRecordListFragment extends BaseFragment implements View.OnClickListener, WaitingDialog.DialogListener {
    /**
     * Tag sent with every list and delete request. cancelRequestByTag uses it to drop this
     * screen's pending requests before a new load, on entering or leaving edit mode, and on back.
     */
    public static final String REQUEST_TAG = JobWantedRecordListFragment.class.getName();
    //每次加载的数据项数目
    private static final int PAGE_SIZE = 60;
    //页面数据加载消息
    private static final int LOAD_MESSAGE_WHAT = 2000;

    /**
     * Chooses the request loadRecords sends, the id deleteSelectedRecords collects from each row,
     * and the title text. The value comes from the data manager's record list tag.
     */
    public static enum RecordListType {
        COLLECTION,
        PHONE
    }

    //标识是否已经恢复缓存的数据（决定是否需要重新加载）
    private boolean hasCachedData = false;

    //列表类型
    private RecordListType listType = RecordListType.COLLECTION;
    //适配器
    private JobWantedListAdapter adapter;
    //下拉刷新控件
    private PullRefreshLayout refreshLayout;
    //列表
    private FooterListView listView;
    //错误/空数据界面
    private RelativeLayout errorLayout;
    //错误/空数据标题
    private TextView errorTitle;
    //错误/空数据信息文本
    private TextView errorInfo;
    //编辑按钮
    private TextView editButton;
    //全选框
    private CheckBoxPlus selectAllBox;
    //删除操作条
    private RelativeLayout deleteBar;
    //删除按钮确认对话框
    private WaitingDialog deleteDialog;

    /**
     * Pull-to-refresh reloads with autoWait false, because the refresh control already shows
     * progress and the waiting dialog would duplicate it.
     */
    private class RefreshListener implements PullRefreshLayout.OnRefreshListener {
        @Override
        public void onRefresh() {
            loadRecords(false);
        }
    }

    /**
     * Row taps open the detail screen. Selection changes keep the select-all box in step with the
     * adapter.
     */
    private class AdapterCallBack implements JobWantedListAdapter.JobWantedListAdapterCallBack {

        @Override
        public void onClick(int pos, JobInfoData data) {
            if(data == null) {
                Toast.makeText(activity, getString(R.string.list_def_error_title), Toast.LENGTH_SHORT).show();
                return;
            }

            // Only rows whose job status is 2 open the detail screen. Any other value shows a
            // toast and the list stays as it is.
            if(data.getJobStatus() != 2) {
                Toast.makeText(activity, getString(R.string.job_status_error), Toast.LENGTH_SHORT).show();
                return;
            }

            //保存列表位置
            int lastPos = 0;
            if(listView != null) {
                lastPos = listView.getFirstVisiblePosition();
            }
            // Stores the first visible row so restoreCachedData can scroll back to it when this
            // list is built again. The value 0 is stored when there is no list view.
            JobWantedDataManager.getInstance(activity).setJobWantedRecordListLastPosition(lastPos);
            //保存求职职位数据
            JobWantedDataManager.getInstance(activity).setJobWantedInfoData(data);
            //跳转到求职信息界面
            navigator.showFragment(FragmentRegistry.FragmentId.JOB_WANTED_INFO_FRAGMENT, false, null, true);
        }

        @Override
        public void onALLChoiceChanged(boolean isAll) {
            // This only mirrors the adapter's state. Select-all actions made by the user arrive
            // through onClick on the box.
            if(selectAllBox != null) {
                selectAllBox.setChecked(isAll);
            }
        }
    }

    //消息处理类（避免内存泄漏）
    public static class RecordHandler extends Handler {
        /**
         * A weak reference, so a queued message does not keep a destroyed fragment reachable.
         * Messages that arrive after the fragment is collected are ignored.
         */
        private WeakReference<JobWantedRecordListFragment> fragmentRef;

        public RecordHandler(JobWantedRecordListFragment f) {
            fragmentRef = new WeakReference<JobWantedRecordListFragment>(f);
        }

        @Override
        public void handleMessage(Message msg) {
            JobWantedRecordListFragment f = fragmentRef.get();
            if(f != null) {
                //停止加载等待（刷新控件、列表和对话框）
                f.resetLoadingState();

                //错误处理
                if(msg.arg2 != 0) {
                    // A nonzero arg2 takes priority over msg.what. The message shows msg.obj as a
                    // toast when it is a String (otherwise info stays null), updates the empty
                    // view and skips the switch.
                    String info = null;
                    if(msg.obj instanceof String) {
                        info = (String)msg.obj;
                    }
                    Toast.makeText(f.activity, info, Toast.LENGTH_SHORT).show();
                    //切换显示（空数据/错误）界面
                    f.updateEmptyView();
                    return;
                }

                // resetLoadingState has already run for every message by this point. So even
                // LOAD_MESSAGE_WHAT closes the dialog first, and loadRecords(true) may then show
                // it again.
                switch(msg.what) {
                    // Posted by onRefresh. dismissWaitingDialog dismisses nothing itself; it calls
                    // loadRecords(true) only when createView restored no cached list.
                    case LOAD_MESSAGE_WHAT: {
                        //页面加载消息
                        f.dismissWaitingDialog();
                        break;
                    }
                    // The message carries no list. refreshDataFromCache gives the adapter whatever
                    // list the data manager holds when this code arrives.
                    case 40701: {
                        //记录列表请求成功
                        //刷新列表
                        f.refreshDataFromCache();
                        //切换显示（空数据/错误）界面
                        f.updateEmptyView();
                        break;
                    }
                    // Both codes follow the same path. A String obj is shown as a toast, and the
                    // empty view is then chosen from the adapter's current rows. Rows from an
                    // earlier load stay visible after a failed reload.
                    case 40702:
                    case 40802: {
                        //请求失败
                        //给出提示
                        if(msg.obj instanceof String) {
                            String err = (String)msg.obj;
                            Toast.makeText(f.activity, err, Toast.LENGTH_SHORT).show();
                        }

                        //切换显示（空数据/错误）界面
                        f.updateEmptyView();

                        break;
                    }
                    // Deleted rows are removed from the adapter locally; the list is not fetched
                    // from the server again.
                    case 40801: {
                        //删除成功
                        //刷新列表，隐藏删除控件
                        f.removeSelectedItems();
                        break;
                    }
                    default: {
                        break;
                    }
                }
            }
        }
    }

    /**
     * Order matters here. The handler goes to the request manager before any request is sent,
     * listType is read before the title is set, and the adapter and list view exist before
     * restoreCachedData fills them. Nothing is requested from here.
     */
    @Override
    public void createView(ViewGroup parent) {
        //设置页面标识
        pageName = "JobWantedRecordListFragment";

        //初始化消息处理
        handler = new RecordHandler(JobWantedRecordListFragment.this);
        handlerHolder = JobWantedRequestManager.getInstance(activity);
        // The request manager is a shared instance from getInstance. Every load and delete below
        // goes through it, and it now holds this fragment's RecordHandler.
        JobWantedRequestManager.getInstance(activity).setHandler(handler);

        //获取列表标识
        RecordListType type = JobWantedDataManager.getInstance(activity).getJobWantedRecordListTag();
        // A null tag keeps the COLLECTION default.
        if(type != null) {
            listType = type;
        }

        //初始化加载框
        waitingDialog = new WaitingDialog(activity,
                WaitingDialog.DialogStyle.Dialog_OnlyWaiting,
                null, null, 0, null, null, null);
        waitingDialog.setDialogListener(this);

        //创建根视图
        rootView = layoutInflater.inflate(R.layout.job_wanted_record_list_view, parent, false);

        //获取工具栏控件
        //标题
        TextView titleTextView = (TextView)rootView.findViewById(R.id.titlebar_title);
        if(titleTextView != null) {
            switch (listType) {
                case COLLECTION: {
                    //收藏
                    titleTextView.setText(getString(R.string.record_collection_title));
                    break;
                }
                case PHONE: {
                    //电话
                    titleTextView.setText(getString(R.string.record_phone_title));
                    break;
                }
            }
        }

        LinearLayout backBtn = (LinearLayout)rootView.findViewById(R.id.titlebar_left_btn);
        if(backBtn != null) {
            backBtn.setOnClickListener(this);
        }

        LinearLayout editBtn = (LinearLayout)rootView.findViewById(R.id.titlebar_right_btn);
        if(editBtn != null) {
            editBtn.setOnClickListener(this);
        }

        editButton = (TextView)rootView.findViewById(R.id.titlebar_right_textview);
        if(editButton != null) {
            editButton.setText(getString(R.string.string_edit));
            editButton.setVisibility(View.VISIBLE);
        }

        //填充界面控件
        //创建适配器
        adapter = new JobWantedListAdapter(activity);
        adapter.setCallBack(new AdapterCallBack());

        refreshLayout = (PullRefreshLayout)rootView.findViewById(R.id.prl_id_job_wanted_record_list_view_refresh);
        if(refreshLayout != null) {
            refreshLayout.setOnRefreshListener(new RefreshListener());
        }

        listView = (FooterListView)rootView.findViewById(R.id.plv_id_job_wanted_record_list_view_list);
        // The refresh control is linked to the list only when both the list view and the adapter
        // exist.
        if(listView != null && adapter != null) {
            listView.setAdapter(adapter);
            //关联下拉刷新控件与列表
            if(refreshLayout != null) {
                refreshLayout.setChildListView(listView);
            }
        }

        errorLayout = (RelativeLayout)rootView.findViewById(R.id.rl_id_job_wanted_record_list_view_error);
        if(errorLayout != null) {
            // Starts hidden. It is clickable, and onClick reloads with the waiting dialog when it
            // is tapped.
            errorLayout.setVisibility(View.GONE);
            errorLayout.setOnClickListener(this);
        }

        errorTitle = (TextView)rootView.findViewById(R.id.tv_id_error_view_title);
        if(errorTitle != null) {
            errorTitle.setText(getString(R.string.list_def_error_title));
        }

        errorInfo = (TextView)rootView.findViewById(R.id.tv_id_error_view_info);
        if(errorInfo != null) {
            errorInfo.setText(getString(R.string.list_def_error_info));
        }

        selectAllBox = (CheckBoxPlus)rootView.findViewById(R.id.cbp_id_choice_delete_bar_choice);
        if(selectAllBox != null) {
            selectAllBox.setOnClickListener(this);
        }

        deleteBar = (RelativeLayout)rootView.findViewById(R.id.rl_id_choice_delete_bar_main);
        if(deleteBar != null) {
            // The delete bar's visibility serves as the edit-mode flag. onBackPressed and the edit
            // button read it to choose between entering and leaving edit mode.
            deleteBar.setVisibility(View.GONE);
        }

        TextView deleteBtn = (TextView)rootView.findViewById(R.id.tv_id_choice_delete_bar_delete);
        if(deleteBtn != null) {
            deleteBtn.setOnClickListener(this);
        }

        //求职历史数据恢复
        hasCachedData = restoreCachedData();
    }

    /**
     * Posts LOAD_MESSAGE_WHAT instead of loading directly, so the first load runs from the handler
     * after the current call returns.
     */
    @Override
    public void onRefresh() {
        if(handler != null) {
            handler.sendEmptyMessage(LOAD_MESSAGE_WHAT);
        }
    }

    private void dismissWaitingDialog() {
        //没有已恢复的缓存数据时重新获取数据
        if(!hasCachedData) {
            loadRecords(true);
        }
    }

    @Override
    public void onShow() {
        //nothing to do here
    }

    @Override
    public void onHide() {
        //nothing to do here
    }

    /**
     * In edit mode, back leaves edit mode and returns true to consume the event. Otherwise the
     * cached record list is cleared and false is returned.
     */
    @Override
    public boolean onBackPressed() {
        if(deleteBar != null && deleteBar.getVisibility() == View.VISIBLE) {
            //取消编辑状态
            cancelEditMode();
            return true;
        }

        JobWantedDataManager.getInstance(activity).cleanJobWantedRecordListData();
        return false;
    }

    @Override
    public void onLowMemoryLevel(int level) {
        //nothing to do here
    }


    /**
     * Closes the delete confirmation so it does not stay open after the fragment is gone.
     */
    @Override
    public void onDestroy() {
        if(deleteDialog != null) {
            deleteDialog.dismiss();
            deleteDialog = null;
        }

        super.onDestroy();
    }

    /**
     * BackEvent runs first: it stops the indicators and cancels this tag's requests. Only then
     * does the base class clear the handler.
     */
    @Override
    public void clearHandler() {
        BackEvent();
        super.clearHandler();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.titlebar_left_btn: {
                //跳转到上一层
                navigator.goBack();
                break;
            }
            // Toggles edit mode based on whether the delete bar is visible.
            case R.id.titlebar_right_btn: {
                if(deleteBar != null) {
                    if(deleteBar.getVisibility() == View.VISIBLE) {
                        //取消编辑状态
                        cancelEditMode();
                    } else {
                        //进入编辑状态
                        enterEditMode();
                    }
                }
                break;
            }
            // Tapping the error view starts a full reload with the waiting dialog. Indicators are
            // reset first, then loadRecords cancels any pending request and sends a new one.
            case R.id.rl_id_job_wanted_record_list_view_error: {
                //重新加载
                resetLoadingState();
                loadRecords(true);
                break;
            }
            case R.id.cbp_id_choice_delete_bar_choice: {
                //设置全选或取消全选
                if(adapter != null && selectAllBox != null) {
                    if(selectAllBox.isChecked()) {
                        //全选
                        adapter.allSelected(true);
                    } else {
                        //取消全选
                        adapter.allSelected(false);
                    }
                }
                break;
            }
            case R.id.tv_id_choice_delete_bar_delete: {
                //删除职位
                if(adapter != null) {
                    // With nothing selected no dialog is shown. deleteSelectedRecords checks the
                    // selection again once the deletion is confirmed.
                    List<JobInfoData> selList = adapter.getSelected();
                    if(selList == null || selList.size() < 1) {
                        break;
                    }

                    //删除确认对话框
                    deleteDialog = new WaitingDialog(
                            activity, WaitingDialog.DialogStyle.Dialog_TextBtn,
                            null, "确定要删除选中职位？", 0, getString(R.string.string_cancel),
                             null, getString(R.string.string_ok));
                    // Only the button value handled in DeleteConfirmListener goes on to
                    // deleteSelectedRecords.
                    deleteDialog.setDialogClickListener(new DeleteConfirmListener(JobWantedRecordListFragment.this));
                    deleteDialog.show();
                }
                break;
            }
            default: {
                break;
            }
        }
    }

    /**
     * Leaves edit mode: the button text goes back to Edit, the bar and row check marks are hidden,
     * select-all is cleared and pull-to-refresh is enabled again. An empty adapter shows a toast
     * and changes nothing. Pending requests under REQUEST_TAG are cancelled before any state
     * changes.
     */
    private void cancelEditMode() {
        if(deleteBar == null || editButton == null || adapter == null || refreshLayout == null) {
            return;
        }

        if(adapter.getCount() < 1) {
            Toast.makeText(activity, getString(R.string.not_have_edit_data), Toast.LENGTH_SHORT).show();
            return;
        }

        resetLoadingState();
        //取消任何正在进行的请求
        JobWantedRequestManager.getInstance(activity).cancelRequestByTag(REQUEST_TAG);

        editButton.setText(getString(R.string.string_edit));

        deleteBar.setVisibility(View.GONE);

        adapter.showListSelected(false);

        selectAllBox.setChecked(false);

        refreshLayout.setEnabled(true);
    }
    /**
     * The reverse of cancelEditMode. Pending requests are cancelled and pull-to-refresh is
     * disabled, so no list result replaces the rows while the user is choosing. Select-all starts
     * unchecked.
     */
    private void enterEditMode() {
        if(deleteBar == null || editButton == null || adapter == null || refreshLayout == null) {
            return;
        }

        if(adapter.getCount() < 1) {
            Toast.makeText(activity, getString(R.string.not_have_edit_data), Toast.LENGTH_SHORT).show();
            return;
        }

        resetLoadingState();
        //取消任何正在进行的请求
        JobWantedRequestManager.getInstance(activity).cancelRequestByTag(REQUEST_TAG);

        editButton.setText(getString(R.string.string_cancel));

        deleteBar.setVisibility(View.VISIBLE);

        adapter.showListSelected(true);
        // Redraws the rows so they show their selection state.
        adapter.notifyDataSetChanged();

        selectAllBox.setChecked(false);

        refreshLayout.setEnabled(false);
    }
    /**
     * Stops every indicator and cancels pending requests, then shows the error view if the adapter
     * has no rows.
     */
    @Override
    public void BackEvent() {
        //停止加载（刷新以及底部加载等待，和正在加载框等待）
        resetLoadingState();

        //取消任何正在进行的请求
        JobWantedRequestManager.getInstance(activity).cancelRequestByTag(REQUEST_TAG);

        //切换显示（空数据/错误）界面
        updateEmptyView();
    }

    /**
     * Stops the refresh spinner, the list footer loader and the waiting dialog. Each widget is
     * null-checked, and the method is called before and after most requests.
     */
    private void resetLoadingState() {
        if(refreshLayout != null) {
            refreshLayout.setRefreshing(false);
        }
        if(listView != null) {
            listView.resetLoading();
        }
        if(waitingDialog != null) {
            waitingDialog.dismiss();
        }
    }

    /**
     * Shows the error layout whenever the adapter has no rows, which covers both an empty result
     * and a failed first load. For example, a failed reload while 5 rows are shown keeps the list
     * and hides the layout.
     */
    private void updateEmptyView() {
        //切换显示（空数据/错误）界面
        if(adapter == null || adapter.getCount() < 1) {
            //显示空界面
            if(errorLayout != null) {
                errorLayout.setVisibility(View.VISIBLE);
            }
        } else {
            //显示正常列表界面
            if(errorLayout != null) {
                errorLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * autoWait true shows the waiting dialog; pull-to-refresh passes false. Each call cancels
     * pending requests first, so only the latest list result reaches the handler. A false return
     * from the request call counts as not sent: indicators stop, the empty view updates and a
     * network toast is shown.
     */
    private void loadRecords(boolean autoWait) {
        boolean req = true;
        //取消任何正在进行的请求
        JobWantedRequestManager.getInstance(activity).cancelRequestByTag(REQUEST_TAG);

        switch (listType) {
            case COLLECTION: {
                //发送请求获取收藏列表
                req = JobWantedRequestManager.getInstance(activity).requestGetJobCollectionRecordList(PAGE_SIZE, REQUEST_TAG);
                break;
            }
            case PHONE: {
                //发送请求获取电话列表
                req = JobWantedRequestManager.getInstance(activity).requestGetJobPhoneRecordList(PAGE_SIZE, REQUEST_TAG);
                break;
            }
            default: {
                req = false;
                break;
            }
        }

        if(req) {
            //开启自动加载框
            if(autoWait && waitingDialog != null) {
                waitingDialog.show();
            }
        } else {
            //停止加载等待（刷新控件、列表和对话框）
            resetLoadingState();

            //切换显示（空数据/错误）界面
            updateEmptyView();

            //给出统一提示：没有可连接的网络
            Toast.makeText(activity, getResources().getString(R.string.network_error_string), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Only a non-COLLECTION tag can restore the cache. A COLLECTION tag clears the cached list and
     * returns false, so collections are always requested again. A null tag falls through to the
     * cache check.
     */
    private boolean restoreCachedData() {
        boolean ret = false;
        //获取列表标识
        RecordListType type = JobWantedDataManager.getInstance(activity).getJobWantedRecordListTag();
        //收藏列表不恢复缓存，清空缓存数据
        if(type != null && type == RecordListType.COLLECTION) {
            JobWantedDataManager.getInstance(activity).setJobWantedRecordListData(null);
            return false;
        }

        //获取缓存的列表数据
        List<JobInfoData> dataList = JobWantedDataManager.getInstance(activity).getJobWantedRecordListData();
        // A null or empty cache returns false, so the first LOAD_MESSAGE_WHAT starts a load.
        if(dataList == null || dataList.size() < 1) {
            //列表数据为空
            return false;
        }

        //刷新数据列表
        if(adapter != null) {
            adapter.setData(dataList);
        }

        //设置列表位置
        if(listView != null) {
            int pos = JobWantedDataManager.getInstance(activity).getJobWantedRecordListLastPosition();
            // A negative stored position leaves the list at its top.
            if(pos >= 0) {
                listView.setSelection(pos);
            }
        }

        ret = true;
        return ret;
    }

    /**
     * Passes the cached list to the adapter as it is, even when it is null or empty. Callers then
     * run updateEmptyView to choose the visible view.
     */
    private void refreshDataFromCache() {
        //获取缓存数据，并刷新列表
        List<JobInfoData> dataList = JobWantedDataManager.getInstance(activity).getJobWantedRecordListData();
        if(adapter != null) {
            adapter.setData(dataList);
        }
    }

    /**
     * Package-private so DeleteConfirmListener can call it. It collects one id per selected row:
     * getCollect for COLLECTION and getCallLog for PHONE. Null rows are skipped, so 3 selected
     * rows with one null send 2 ids.
     */
    final void deleteSelectedRecords() {
        boolean ret = true;
        if(adapter == null) {
            ret = false;
        } else {
            List<JobInfoData> selList = adapter.getSelected();
            if(selList == null) {
                ret = false;
            } else if(selList.size() < 1) {
                ret = false;
            } else {
                //获取列表id（收藏或电话）
                List<Long> ids = new ArrayList<Long>();
                switch (listType) {
                    case COLLECTION: {
                        for(int i = 0; i < selList.size(); i ++) {
                            JobInfoData data = selList.get(i);
                            if(data != null) {
                                ids.add(data.getCollect());
                            }
                        }
                        //发送删除收藏数据请求
                        ret = JobWantedRequestManager.getInstance(activity).requestDeleteJobCollectionRecord(ids, REQUEST_TAG);
                        break;
                    }
                    case PHONE: {
                        for(int i = 0; i < selList.size(); i ++) {
                            JobInfoData data = selList.get(i);
                            if(data != null) {
                                ids.add(data.getCallLog());
                            }
                        }
                        //发送删除电话数据请求
                        ret = JobWantedRequestManager.getInstance(activity).requestDeleteJobPhoneRecord(ids, REQUEST_TAG);
                        break;
                    }
                    default: {
                        ret = false;
                        break;
                    }
                }
            }
        }

        // On success the dialog stays up until RecordHandler's resetLoadingState closes it. Any
        // false ret, whether from no adapter, no selection or an unsent request, takes the else
        // branch and its network toast.
        if(ret) {
            //开启自动加载框
            if(waitingDialog != null) {
                waitingDialog.show();
            }
        } else {
            //停止加载等待（刷新控件、列表和对话框）
            resetLoadingState();

            //给出统一提示：没有可连接的网络
            Toast.makeText(activity, getResources().getString(R.string.network_error_string), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Runs on a successful delete. It removes the selected rows and caches the remaining list, so
     * later restores and refreshes see the shorter list. It leaves edit mode inline rather than
     * through cancelEditMode, which would stop early if the deletion emptied the adapter.
     */
    private void removeSelectedItems() {
        if(adapter != null) {
            adapter.deleteSelected();
            //将编辑后列表数据缓存
            JobWantedDataManager.getInstance(activity).setJobWantedRecordListData(adapter.getDataList());

            //退出编辑状态
            if(deleteBar != null && editButton != null && adapter != null && refreshLayout != null) {
                editButton.setText(getString(R.string.string_edit));

                deleteBar.setVisibility(View.GONE);

                adapter.showListSelected(false);

                selectAllBox.setChecked(false);

                refreshLayout.setEnabled(true);
            }

            //切换显示（空数据/错误）界面
            updateEmptyView();
        }
    }

    //删除确认对话框的按钮：确定(右侧按钮)时删除选中的记录
    static class DeleteConfirmListener implements WaitingDialog.DialogClickListener {
        /**
         * Holds the fragment strongly while the dialog lives. onDestroy dismisses the dialog and
         * drops it.
         */
        private final JobWantedRecordListFragment fragment;

        DeleteConfirmListener(JobWantedRecordListFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void OnClick(int button, int requestCode) {
            // Any other button value does nothing here.
            if (button == 2) {
                fragment.deleteSelectedRecords();
            }
        }
    }
}
