/*
 * Fragment that lists the user's system messages, showing cached data first and fetching from the
 * server through SysMessageRequestManager. onLoadResources wires the views, registers a weakly
 * held handler with the request manager and fills the list from SysMessageDataManager; after the
 * entry animation a message triggers a refresh only when no cached data was shown. Pull-to-refresh
 * and load-more each stop the other's indicator and send a request tagged with TAG; the handler
 * stops all indicators for every message, then rebuilds the list from the data manager on success
 * or updates the error view. A title button toggles an edit mode with a delete bar, a select-all
 * box and a delete confirmation.
 */
package app.ui;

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
import lhzy.com.bluebee.m.sysmessage.SysMessageAdapter;
import lhzy.com.bluebee.m.sysmessage.SysMessageData;
import lhzy.com.bluebee.m.sysmessage.SysMessageDataManager;
import lhzy.com.bluebee.m.sysmessage.SysMessageRequestManager;
import lhzy.com.bluebee.m.webview.BlockDataDefault;
import lhzy.com.bluebee.m.webview.WebviewDataManager;

public class SysMessageFragment2 extends BaseFragment implements View.OnClickListener, WaitingDialog.BackListener {
    /**
     * Table read by decodeString; the fragment name and the delete confirmation text are built
     * from it.
     */
    private static final short[] encodedKeys = {94, -23, 111, -94, -3748, -3704, -3731, -3681, -3742, -3732, -3718,
            -3700, -3724, -3716, -3687, -3762, -3701, -3724, -3724, -3710, -3727, -3724, 3662, -15469, 10459, -21194,
            -2091, 13142, -14045, -5373, -4202, 721, -365, 21194};
    /**
     * Used only as decodeKey - 5, which is 1, in the arguments for the delete confirmation text.
     */
    private static int decodeKey = 6;

    /**
     * Every request this fragment sends carries this tag, so cancelRequestByTag(TAG) drops only
     * its own pending requests.
     */
    public static final String TAG = SysMessageFragment2.class.getName();

    /**
     * Message code for the post-animation trigger, not a wait: sendEmptyMessage delivers it as
     * soon as the handler runs.
     */
    private static final int REFRESH_DELAY = 2000;
    /**
     * Receives row clicks and select-all changes from the adapter.
     */
    class SysMessageAdapterCallback implements SysMessageAdapter.SysMessageAdapterCallBack{
        private SysMessageAdapterCallback() {}

        @Override
        public void onClick(int position, SysMessageData data) {
            // A message opens only when it has a URL of at least one character; otherwise an error
            // toast is shown.
            if(data != null  && data.getOpenurl() != null && data.getOpenurl().length() >= 1){

                // The first visible row is stored so a later loadLocalData can scroll back to it.
                saveListPosition(); // 保存历史位置

                BlockDataDefault blockData = WebviewDataManager.getInstance(mActivity).getBlockDataDefault();
                if(blockData != null){
                    // The URL and title are queued on the default web view block before that
                    // fragment is shown, so it has a page to load.
                    blockData.addPage(data.getOpenurl(), getString(R.string.sys_message_title));
                }

                mFragmentManager.showFragment(FragmentRegistry.FragmentId.WEBVIEW_DEFAULT_FRAGMENT, false, null, true);
            }else{
                Toast.makeText(mActivity, getString(R.string.list_def_error_title),
                        Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        public void onALLChoiceChanged(boolean isALLChoice) {
            // Keeps the select-all box in step with the adapter, which reports whether every row
            // is chosen.
            if(allCheckBox != null){
                allCheckBox.setChecked(isALLChoice);
            }
        }
    }

    /**
     * Pull-to-refresh handler; the refresh request starts without the waiting dialog.
     */
    class RefreshListener implements PullRefreshLayout.OnRefreshListener{
        private RefreshListener() {}

        @Override
        public void onRefresh() {
            // Only the load-more footer is reset here, leaving the pull indicator that started
            // this refresh running.
            stopLoadMore();
            requestRefresh(false);
        }
    }

    /**
     * Load-more handler; the next page is asked for without the waiting dialog.
     */
    class LoadMoreListener implements LoadMoreListView.OnLoadListener{
        private LoadMoreListener() {}

        @Override
        public void onLoadMore() {
            // Only the pull indicator is stopped here, leaving the load-more footer that started
            // this call running.
            stopRefreshing();
            requestMore(false);
        }
    }

    private SysMessageAdapter adapter;
    private RelativeLayout deleteBar;
    private PullRefreshLayout refreshLayout;
    private LoadMoreListView listView;
    private RelativeLayout errorLayout;
    private TextView errorTitle;
    private TextView errorInfo;
    private TextView editButton;
    private DrawableBoundsCheckBox allCheckBox;
    private WaitingDialog confirmDialog;

    /**
     * True when cached messages were shown at load; refreshIfFirstShow then skips the network
     * refresh.
     */
    private boolean dataLoaded = false;

    @Override
    public void onLoadResources(ViewGroup container) {

        // The fragment name is built by decodeString from the key table.
        mFragmentName = decodeString(0, 1, 1).intern();

        mHandler = new SysMessageHandler(this);

        mMgr = SysMessageRequestManager.getInstance(mActivity);
        // Registers this fragment's handler with the request manager; the request reply codes
        // handled in SysMessageHandler arrive through it.
        SysMessageRequestManager.getInstance(mActivity).setHandler(mHandler);

        mWaitingDialog = new WaitingDialog(mActivity, WaitingDialog.DialogStyle.Dialog_OnlyWaiting,
                null, null, 0, null, null, null);
        // A back press while the waiting dialog shows calls BackEvent, which cancels the pending
        // request.
        mWaitingDialog.setBackListener(this);

        mContentView = mInflater.inflate(R.layout.sys_message_view, container, false);

        TextView title = (TextView)mContentView.findViewById(R.id.titlebar_title);
        if(title != null){
            title.setText(getString(R.string.user_message_title));
        }

        LinearLayout backButton = (LinearLayout)mContentView.findViewById(R.id.titlebar_left_btn);
        if(backButton != null){
            backButton.setOnClickListener(this);
        }

        LinearLayout rightButton = (LinearLayout)mContentView.findViewById(R.id.titlebar_right_btn);
        if(rightButton != null){
            rightButton.setOnClickListener(this);
        }
        editButton = (TextView)mContentView.findViewById(R.id.titlebar_right_textview);
        if(editButton != null){
            editButton.setText(getString(R.string.string_edit));
        }


        adapter = new SysMessageAdapter(mActivity);
        adapter.setCallBack(new SysMessageAdapterCallback());


        refreshLayout = (PullRefreshLayout)mContentView.findViewById(R.id.prl_id_sys_message_view_refresh);
        if(refreshLayout != null){
            refreshLayout.setOnRefreshListener(new RefreshListener());
        }

        listView = (LoadMoreListView)mContentView.findViewById(R.id.plv_id_sys_message_view_list);
        if(listView != null && adapter != null){

            listView.setAdapter(adapter);
            listView.setLoadListener(new LoadMoreListener());

            if(refreshLayout != null){
                refreshLayout.setChildListView(listView);
            }
        }


        // 错误信息

        errorLayout = (RelativeLayout)mContentView.findViewById(R.id.rl_id_sys_message_view_error);
        // The error layout starts hidden and also acts as a retry button handled in onClick.
        if(errorLayout != null){
            errorLayout.setVisibility(View.GONE);
            errorLayout.setOnClickListener(this);
        }

        errorTitle = (TextView)mContentView.findViewById(R.id.tv_id_error_view_title);
        if(errorTitle != null){
            errorTitle.setText(getString(R.string.list_def_error_title));
        }

        errorInfo = (TextView)mContentView.findViewById(R.id.tv_id_error_view_info);
        if(errorInfo != null){
            errorInfo.setText(getString(R.string.list_def_error_info));
        }


        // 删除栏
        allCheckBox = (DrawableBoundsCheckBox)mContentView.findViewById(R.id.cbp_id_choice_delete_bar_choice);
        if(allCheckBox != null)
            allCheckBox.setOnClickListener(this);

        deleteBar = (RelativeLayout)mContentView.findViewById(R.id.rl_id_choice_delete_bar_main);
        // The delete bar's visibility marks edit mode: goBack and the title button both test it.
        if(deleteBar != null){
            deleteBar.setVisibility(View.GONE);
        }

        TextView delete = (TextView)mContentView.findViewById(R.id.tv_id_choice_delete_bar_delete);
        if(delete != null){
            delete.setOnClickListener(this);
        }

        // 先加载本地
        dataLoaded = loadLocalData();
    }

    @Override
    public void onAnimationFinished() {
        // 没有本地数据时刷新
        if(mHandler != null){
            mHandler.sendEmptyMessage(REFRESH_DELAY);
        }
    }

    private void refreshIfFirstShow(){
        // A refresh with the waiting dialog runs only when no cached data was shown.
        if(!dataLoaded)
            requestRefresh(true);
    }

    @Override
    public void onFragmentShow() {

    }

    @Override
    public void onFragmentHide() {

    }

    @Override
    public boolean goBack() {
        // In edit mode back only leaves edit mode; otherwise the cached list is cleared and false
        // passes the back press on.
        if(deleteBar != null && deleteBar.getVisibility() == View.VISIBLE){
            exitEditMode();
            return true;
        }else{
            SysMessageDataManager.getInstance(mActivity).cleanUserMessageDataList();
            return false;
        }
    }

    @Override
    public void cleanHandler() {
        // Indicators are stopped and this fragment's tagged requests cancelled before the base
        // class handles its handler.
        stopLoading();
        SysMessageRequestManager.getInstance(mActivity).cancelRequestByTag(TAG);
        super.cleanHandler();
    }

    @Override
    public void onDestroy() {
        // The confirmation dialog is dismissed so it does not stay open after the fragment is
        // destroyed.
        if(confirmDialog != null){
            confirmDialog.dismiss();
            confirmDialog = null;
        }

        super.onDestroy();

    }

    @Override
    public void doCleanMemory(int level) {

    }

    @Override
    public void onClick(View v) {
        switch(v.getId()){
            case R.id.titlebar_left_btn:
                mFragmentManager.popFragment();
                break;
            case R.id.titlebar_right_btn:
                if(deleteBar != null){
                    if(deleteBar.getVisibility() == View.VISIBLE){
                        exitEditMode();
                    }else{
                        enterEditMode();
                    }
                }
                break;

            case R.id.rl_id_sys_message_view_error:
                stopLoading();
                // Tapping the error view retries the refresh with the waiting dialog shown.
                requestRefresh(true);
                break;

            case R.id.cbp_id_choice_delete_bar_choice:
                if(adapter != null && allCheckBox != null){
                    // The box's current checked state is pushed to every row.
                    if(allCheckBox.isChecked()){
                        adapter.allSelected(true);
                    }else{
                        adapter.allSelected(false);
                    }
                }
                break;

            case R.id.tv_id_choice_delete_bar_delete:
                if(adapter == null)
                    break;

                List<SysMessageData> selectedList = adapter.getSelected();
                // With nothing selected no confirmation opens.
                if(selectedList == null || selectedList.size() < 1)
                    break;

                // Confirmation dialog with cancel and OK buttons; its message comes from
                // decodeString with arguments 1, 0 and 0.
                confirmDialog = new WaitingDialog(mActivity, WaitingDialog.DialogStyle.Dialog_TextBtn,
                        null, decodeString(decodeKey - 5, (decodeKey - 5) - 1, (decodeKey - 5) - 1).intern(),
                        0, getString(R.string.string_cancel), null, getString(R.string.string_ok));
                confirmDialog.setDialogClickListener(new WaitingDialog.DialogClickListener() {
                    @Override
                    public void OnClick(int clickType, int dialogType) {
                    }
                });
                confirmDialog.show();
                break;
            default:
                break;
        }
    }

    @Override
    public void BackEvent() {
        // Back on the waiting dialog cancels the request and shows the error view if the list is
        // empty.
        stopLoading();
        SysMessageRequestManager.getInstance(mActivity).cancelRequestByTag(TAG);
        updateErrorView();
    }

    // 退出编辑模式
    private void exitEditMode(){
        // Every view must exist; otherwise the mode stays as it is.
        if(deleteBar != null && editButton != null && adapter != null && refreshLayout != null && listView != null){

            // With an empty list leaving edit mode is refused too, showing the same toast as
            // entering it.
            if(adapter.getCount() < 1){
                Toast.makeText(mActivity, getString(R.string.not_have_edit_data),
                        Toast.LENGTH_SHORT).show();
                return;
            }

            // Any running refresh or load is stopped and cancelled before the mode changes.
            stopLoading();
            SysMessageRequestManager.getInstance(mActivity).cancelRequestByTag(TAG);

            // 顶部按钮标题为：编辑
            editButton.setText(getString(R.string.string_edit));

            // 隐藏下方删除栏
            deleteBar.setVisibility(View.GONE);

            // Adapter隐藏选中状态
            adapter.showListSelected(false);

            // 全选框取消选中
            allCheckBox.setChecked(false);

            // 启用刷新功能
            refreshLayout.setEnabled(true);

            // 加载功能
            listView.setLoadMoreEnable(SysMessageRequestManager.getInstance(mActivity).mIsUserMessageDataListHasMore);
        }
    }

    // 进入编辑模式
    private void enterEditMode(){
        // Every view must exist, and the list must have rows, before edit mode can start.
        if(deleteBar != null && editButton != null && adapter != null && refreshLayout != null && listView != null){

            if(adapter.getCount() < 1){
                Toast.makeText(mActivity, getString(R.string.not_have_edit_data),
                        Toast.LENGTH_SHORT).show();
                return;
            }

            // Any running refresh or load is stopped and cancelled before the mode changes.
            stopLoading();
            SysMessageRequestManager.getInstance(mActivity).cancelRequestByTag(TAG);

            // 顶部按钮标题为：取消
            editButton.setText(getString(R.string.string_cancel));

            // 显示下方删除栏
            deleteBar.setVisibility(View.VISIBLE);

            // Adapter显示选中状态
            adapter.showListSelected(true);
            adapter.notifyDataSetChanged();

            // 全选框取消选中
            allCheckBox.setChecked(false);

            // 下拉刷新功能
            refreshLayout.setEnabled(false);

            // 加载功能
            listView.setLoadMoreEnable(false);
        }
    }

    /**
     * Stops both indicators and the waiting dialog; the handler calls it for every message it
     * gets.
     */
    private void stopLoading() {
        if(refreshLayout != null){
            refreshLayout.setRefreshing(false);
        }

        if(listView != null){
            listView.resetLoading();
        }

        if(mWaitingDialog != null){
            mWaitingDialog.dismiss();
        }
    }

    /**
     * Used when load-more starts, so the list's loading footer keeps running.
     */
    private void stopRefreshing() {
        if(refreshLayout != null){
            refreshLayout.setRefreshing(false);
        }
        if(mWaitingDialog != null){
            mWaitingDialog.dismiss();
        }
    }

    /**
     * Used when a pull refresh starts, so the pull indicator keeps running.
     */
    private void stopLoadMore() {
        if(listView != null){
            listView.resetLoading();
        }

        if(mWaitingDialog != null){
            mWaitingDialog.dismiss();
        }
    }

    private void updateErrorView(){
        // The error view shows only when the adapter has no rows, so a failed request over cached
        // data keeps the list visible.
        if(adapter != null && adapter.getCount() >= 1){
            if(errorLayout != null)
                errorLayout.setVisibility(View.GONE);
        }else{
            if(errorLayout != null)
                errorLayout.setVisibility(View.VISIBLE);
        }
    }

    // 加载本地数据

    private boolean loadLocalData() {
        List<SysMessageData> localList = SysMessageDataManager.getInstance(mActivity).getUserMessageDataList();
        // Returns true only for a non-empty cached list; a null or empty one leaves the adapter
        // untouched and makes the first show refresh from the network.
        if(localList != null && localList.size() >= 1){

            if(adapter != null){
                adapter.setData(localList);
            }

            if(listView != null) {
                // 定位到上一次看过的位置
                int lastPosition = SysMessageDataManager.getInstance(mActivity).getUserMessageDataListPosition();
                // A negative stored position is skipped and the list stays where it is.
                if(lastPosition >= 0){
                    listView.setSelection(lastPosition);
                }

                // Load-more follows the manager's flag for whether the server has more pages.
                listView.setLoadMoreEnable(SysMessageRequestManager.getInstance(mActivity).mIsUserMessageDataListHasMore);
            }

            return true;

        }else{
            return false;
        }
    }

    private void reloadLocalData(){
        // Unlike loadLocalData, the list is handed to the adapter even when null or empty, so the
        // rows mirror whatever the data manager holds.
        List<SysMessageData> localList = SysMessageDataManager.getInstance(mActivity).getUserMessageDataList();
        if(adapter != null){
            adapter.setData(localList);
        }
        if(listView != null){
            listView.setLoadMoreEnable(SysMessageRequestManager.getInstance(mActivity).mIsUserMessageDataListHasMore);
        }
    }

    // 网络请求

    private void requestRefresh(boolean waitFlag) {
        SysMessageRequestManager.getInstance(mActivity).cancelRequestByTag(TAG);

        // Asks for the first 20 messages; a false return is handled at once as a network error,
        // stopping indicators, updating the error view and showing a toast.
        boolean flag = SysMessageRequestManager.getInstance(mActivity).requestGetUserMessageRefreshList(20, TAG);
        if(!flag) {

            stopLoading();

            updateErrorView();
            Toast.makeText(mActivity, getResources().getString(R.string.network_error_string),
                    Toast.LENGTH_SHORT).show();
        }
        else{
            // waitFlag shows the waiting dialog only for refreshes not started by a gesture, such
            // as the first show or an error retry.
            if(waitFlag && mWaitingDialog != null){
                mWaitingDialog.show();
            }
        }
    }

    private void requestMore(boolean waitFlag) {
        SysMessageRequestManager.getInstance(mActivity).cancelRequestByTag(TAG);

        // Stays false without an adapter, which is then reported as a network error.
        boolean flag = false;
        if(adapter != null){
            // Pages are 1-based with 20 rows each: 40 loaded rows gives 40 / 20 + 1 = 3, and 45
            // rows also gives page 3, so a partly filled page is asked for again.
            int page = adapter.getCount() / 20 + 1;
            // The stamp stored with the cached list is sent along with the page request.
            String stamp = SysMessageDataManager
                    .getInstance(mActivity)
                    .getUserMessageDataListStamp();
            flag = SysMessageRequestManager.getInstance(mActivity).requestGetUserMessageList(
                    stamp,
                    20, page,
                    TAG);
        }
        if(!flag) {
            stopLoading();
            updateErrorView();
            Toast.makeText(mActivity, getResources().getString(R.string.network_error_string),
                    Toast.LENGTH_SHORT).show();
        }
        else{
            if(waitFlag && mWaitingDialog != null){
                mWaitingDialog.show();
            }
        }
    }

    private void saveListPosition() {
        if(listView == null)
            return;

        // Stores the first visible row; loadLocalData restores it with setSelection.
        int firstVisiblePosition = listView.getFirstVisiblePosition();
        SysMessageDataManager.getInstance(mActivity).setUserMessageDataListPosition(firstVisiblePosition);
    }

    public static class SysMessageHandler extends Handler {
        private WeakReference<SysMessageFragment2> fragmentRef;

        public SysMessageHandler(SysMessageFragment2 fragment){
            fragmentRef = new WeakReference<SysMessageFragment2>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {

            SysMessageFragment2 fragment = fragmentRef.get();
            if(null == fragment){
                return;
            }

            // Every message, the REFRESH_DELAY trigger included, first stops the indicators;
            // refreshIfFirstShow can then show the dialog again.
            fragment.stopLoading();

            // A nonzero arg2 is treated as an error whatever the message code, and obj is the
            // toast text when it is a String.
            if (msg.arg2 != 0) {
                String desc = null;
                if (msg.obj instanceof String) {
                    desc = (String) msg.obj;
                }
                Toast.makeText(fragment.mActivity, desc,
                        Toast.LENGTH_SHORT).show();
                fragment.updateErrorView();
                return;
            }

            switch (msg.what) {
                case REFRESH_DELAY:
                    fragment.refreshIfFirstShow();
                    break;
                case SysMessageRequestManager.GET_USER_MESSAGE_REFRESH_SUCCESS:
                case SysMessageRequestManager.GET_USER_MESSAGE_SUCCESS:

                    // Both success codes rebuild the list from the data manager rather than from
                    // the message itself.
                    fragment.reloadLocalData();
                    fragment.updateErrorView();

                    break;
                case SysMessageRequestManager.GET_USER_MESSAGE_REFRESH_FAILED:
                case SysMessageRequestManager.GET_USER_MESSAGE_FAILED:
                    // Failure codes show obj as a toast only when it is a String; the error view
                    // is updated either way.
                    if (msg.obj instanceof String) {
                        String errorString = (String) msg.obj;
                        Toast.makeText(fragment.mActivity, errorString,
                                Toast.LENGTH_SHORT).show();
                    }
                    fragment.updateErrorView();
                    break;
                default:
                    break;
            }
        }
    }

    // 解码内置字符串
    private static String decodeString(int lengthKey, int valueKey, int offsetKey) {
        short[] keys = encodedKeys;
        int value = 30830 - valueKey * 30745;
        int index = 22 - offsetKey * 18;
        int pos = 0;
        int length = 19 - lengthKey * 6;
        char[] chars = new char[length];
        int last = length - 1;
        if(keys == null){
            value = index + -value - 3718;
            index++;
        }
        while(true){
            chars[pos] = (char) value;
            if(pos == last){
                return new String(chars);
            }
            short key = keys[index];
            pos++;
            value = value + -key - 3718;
            index++;
        }
    }
}
