/*
 * Shows the system message list with pull-to-refresh, load-more paging, an error view and an edit
 * mode for multi-select deletion. onLoadResources builds the views, registers MessageHandler with
 * the request manager and fills the adapter from the data manager's cached list. Once the enter
 * animation finishes, a refresh is requested if that cache was empty. Refresh, load-more and
 * delete requests share TAG, and each cancels pending ones first. Their results reach the handler,
 * which stops the indicators and then reloads the adapter from the cache, removes the deleted rows
 * or shows the error.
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
import java.util.ArrayList;
import java.util.List;

import lhzy.com.bluebee.R;
import lhzy.com.bluebee.m.sysmessage.SysMessageAdapter;
import lhzy.com.bluebee.m.sysmessage.SysMessageData;
import lhzy.com.bluebee.m.sysmessage.SysMessageDataManager;
import lhzy.com.bluebee.m.sysmessage.SysMessageRequestManager;
import lhzy.com.bluebee.m.webview.BlockDataDefault;
import lhzy.com.bluebee.m.webview.WebviewDataManager;

/**
 * 系统消息列表页
 *
 */

public class SysMessageFragment extends BaseFragment implements View.OnClickListener, WaitingDialog.BackListener {
    /**
     * Every request this fragment issues carries this tag, and cancelRequestByTag(TAG) runs before
     * each new request and on cleanup.
     */
    public static final String TAG = SysMessageFragment.class.getName();

    /**
     * Handled in the same switch as the request manager's result codes, so its value must not
     * equal any of them.
     */
    private static final int MSG_ANIMATION_DONE = 2000;

    private PullRefreshLayout refreshLayout;
    private LoadMoreListView listView;
    private SysMessageAdapter adapter;
    private TextView editToggle;
    private DrawableBoundsCheckBox selectAllCheck;
    private RelativeLayout deleteBar;
    private WaitingDialog deleteDialog;
    private RelativeLayout errorLayout;
    private TextView errorTitle;
    private TextView errorInfo;

    /**
     * Set only in onLoadResources from the cache; it decides whether loadIfEmpty fires the first
     * refresh.
     */
    private boolean hasData = false;

    @Override
    public void onLoadResources(ViewGroup container) {
        // The name comes from decodeText over the encoded table and is interned.
        mFragmentName = decodeText(0, 0, 1).intern();
        mHandler = new MessageHandler(this);
        mMgr = SysMessageRequestManager.getInstance(mActivity);
        // Request results are delivered to this handler, which drives every list update.
        SysMessageRequestManager.getInstance(mActivity).setHandler(mHandler);
        // A waiting-only dialog; pressing back while it shows calls BackEvent.
        mWaitingDialog = new WaitingDialog(mActivity, WaitingDialog.DialogStyle.Dialog_OnlyWaiting, null, null, 0, null, null, null);
        mWaitingDialog.setBackListener(this);

        mContentView = mInflater.inflate(R.layout.sys_message_view, container, false);

        TextView title = (TextView) mContentView.findViewById(R.id.titlebar_title);
        if (null != title) {
            title.setText(getString(R.string.sys_message_title));
        }

        LinearLayout back = (LinearLayout) mContentView.findViewById(R.id.titlebar_left_btn);
        if (null != back) {
            back.setOnClickListener(this);
        }

        LinearLayout edit = (LinearLayout) mContentView.findViewById(R.id.titlebar_right_btn);
        if (null != edit) {
            edit.setOnClickListener(this);
        }
        editToggle = (TextView) mContentView.findViewById(R.id.titlebar_right_textview);
        if (null != editToggle) {
            editToggle.setText(getString(R.string.string_edit));
        }

        adapter = new SysMessageAdapter(mActivity);
        adapter.setCallBack(new SysMessageAdapterCallback());

        refreshLayout = (PullRefreshLayout) mContentView.findViewById(R.id.prl_id_sys_message_view_refresh);
        if (null != refreshLayout) {
            refreshLayout.setOnRefreshListener(new SysMessageRefreshListener());
        }
        listView = (LoadMoreListView) mContentView.findViewById(R.id.plv_id_sys_message_view_list);
        // The adapter and load-more listener are attached only when the list view exists, and the
        // refresh layout is linked to that list.
        if (null != listView && null != adapter) {
            listView.setAdapter(adapter);
            listView.setLoadListener(new SysMessageLoadMoreListener());

            if (null != refreshLayout) {
                refreshLayout.setChildListView(listView);
            }
        }

        errorLayout = (RelativeLayout) mContentView.findViewById(R.id.rl_id_sys_message_view_error);
        if (null != errorLayout) {
            // Starts hidden; tapping it retries a full refresh in onClick.
            errorLayout.setVisibility(View.GONE);
            errorLayout.setOnClickListener(this);
        }
        errorTitle = (TextView) mContentView.findViewById(R.id.tv_id_error_view_title);
        if (null != errorTitle) {
            errorTitle.setText(getString(R.string.list_def_error_title));
        }
        errorInfo = (TextView) mContentView.findViewById(R.id.tv_id_error_view_info);
        if (null != errorInfo) {
            errorInfo.setText(getString(R.string.list_def_error_info));
        }

        selectAllCheck = (DrawableBoundsCheckBox) mContentView.findViewById(R.id.cbp_id_choice_delete_bar_choice);
        if (null != selectAllCheck) {
            selectAllCheck.setOnClickListener(this);
        }
        deleteBar = (RelativeLayout) mContentView.findViewById(R.id.rl_id_choice_delete_bar_main);
        if (null != deleteBar) {
            deleteBar.setVisibility(View.GONE);
        }
        TextView delete = (TextView) mContentView.findViewById(R.id.tv_id_choice_delete_bar_delete);
        if (null != delete) {
            delete.setOnClickListener(this);
        }

        // Must run after the adapter and list view are set up, because loadCachedData fills them
        // and restores the scroll position.
        hasData = loadCachedData();
    }

    @Override
    public void onAnimationFinished() {
        if (null != mHandler) {
            // The first refresh is triggered through the handler, which calls loadIfEmpty on
            // MSG_ANIMATION_DONE.
            mHandler.sendEmptyMessage(MSG_ANIMATION_DONE);
        }
    }

    private void loadIfEmpty() {
        // hasData is never updated after loading, so this reflects only whether the cache had rows
        // at load time.
        if (hasData == false) {
            // 首次进入刷新
            requestRefresh(true);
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
        // A visible delete bar marks edit mode; back then leaves edit mode and returns true to
        // consume the event. Otherwise the cached list is cleared and false lets back proceed.
        if (null != deleteBar && deleteBar.getVisibility() == View.VISIBLE) {
            exitEditMode();
            return true;
        } else {
            SysMessageDataManager.getInstance(mActivity).cleanSysMessageDataList();
            return false;
        }
    }

    @Override
    public void cleanHandler() {
        // Stops the indicators and cancels pending requests before the base cleanup runs.
        stopLoading();
        SysMessageRequestManager.getInstance(mActivity).cancelRequestByTag(TAG);
        super.cleanHandler();
    }


    @Override
    public void onDestroy() {
        if (null != deleteDialog) {
            // The confirmation dialog is closed so it does not outlive the fragment.
            deleteDialog.dismiss();
            deleteDialog = null;
        }
        super.onDestroy();
    }

    @Override
    public void doCleanMemory(int level) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.titlebar_left_btn:
            mFragmentManager.popBack();
            break;

        case R.id.titlebar_right_btn:
            // The delete bar's visibility serves as the edit-mode flag for the toggle.
            if (null != deleteBar) {
                if (deleteBar.getVisibility() == View.VISIBLE) {
                    exitEditMode();
                } else {
                    enterEditMode();
                }
            }
            break;

        case R.id.cbp_id_choice_delete_bar_choice:
            if (null != adapter && null != selectAllCheck) {
                // The checkbox has already changed state when the click arrives, so the adapter
                // copies its new state to every row.
                if (selectAllCheck.isChecked()) {
                    adapter.allSelected(true);
                } else {
                    adapter.allSelected(false);
                }
            }
            break;

        case R.id.tv_id_choice_delete_bar_delete:
            int i;
            if (null == adapter) {
                break;
            }
            List<SysMessageData> selected = adapter.getSelected();
            // With nothing selected no confirmation is shown.
            if (null == selected || selected.size() < 1) {
                break;
            }
            // mask is 51 and 51 & 5 is 1, so the call is decodeText(1, 1, 0). The result is the
            // dialog text, with cancel and OK as the buttons.
            deleteDialog = new WaitingDialog(mActivity, WaitingDialog.DialogStyle.Dialog_TextBtn, null,
                    decodeText(mask&5, i = mask&5, i-1).intern(), 0, getString(R.string.string_cancel), null, getString(R.string.string_ok));
            deleteDialog.setDialogClickListener(new WaitingDialog.DialogClickListener() {
                @Override
                public void OnClick(int which, int position) {
                    // 2: confirm button
                    if (which == 2) {
                        requestDelete();
                    }
                }
            });
            deleteDialog.show();
            break;

        case R.id.rl_id_sys_message_view_error:
            // Clears any running indicator and retries with the waiting dialog shown.
            stopLoading();
            requestRefresh(true);
            break;
        }
    }

    @Override
    public void BackEvent() {
        // Backing out of the waiting dialog abandons the pending request, and the error view
        // appears if the list has no rows.
        stopLoading();
        SysMessageRequestManager.getInstance(mActivity).cancelRequestByTag(TAG);
        updateErrorView();
    }

    /**
     * 退出编辑模式
     *
     */
    private void exitEditMode() {
        if (null == deleteBar || null == editToggle || null == adapter || null == refreshLayout || null == listView) {
            return;
        }
        // Both edit transitions refuse an empty list and only show a toast.
        if (adapter.getCount() < 1) {
            Toast.makeText(mActivity, getString(R.string.not_have_edit_data),
                    Toast.LENGTH_SHORT).show();
            return;
        }
        // Pending list requests are dropped so no result lands while the mode switches.
        stopLoading();
        SysMessageRequestManager.getInstance(mActivity).cancelRequestByTag(TAG);

        editToggle.setText(getString(R.string.string_edit));
        deleteBar.setVisibility(View.GONE);
        adapter.showListSelected(false);
        selectAllCheck.setChecked(false);
        refreshLayout.setEnabled(true);
        // Load-more comes back only if the request manager reports more pages.
        listView.setLoadMoreEnable(SysMessageRequestManager.getInstance(mActivity).mIsSysMessageDataListHasMore);
    }

    /**
     * 进入编辑模式
     *
     */
    private void enterEditMode() {
        if (null == deleteBar || null == editToggle || null == adapter || null == refreshLayout || null == listView) {
            return;
        }
        if (adapter.getCount() < 1) {
            Toast.makeText(mActivity, getString(R.string.not_have_edit_data),
                    Toast.LENGTH_SHORT).show();
            return;
        }
        stopLoading();
        SysMessageRequestManager.getInstance(mActivity).cancelRequestByTag(TAG);

        editToggle.setText(getString(R.string.string_cancel));
        deleteBar.setVisibility(View.VISIBLE);
        adapter.showListSelected(true);
        // Forces the rows to rebind now that selection display is on.
        adapter.notifyDataSetChanged();
        selectAllCheck.setChecked(false);
        // Pull-to-refresh and load-more are off while editing, so no request reloads the list
        // under the current selection.
        refreshLayout.setEnabled(false);
        listView.setLoadMoreEnable(false);
    }

    /**
     * 停止当前列表的加载状态展示
     *
     */
    private void stopLoading() {
        // Clears both the refresh and load-more indicators plus the waiting dialog. stopRefresh
        // and stopLoadMore each clear only one of the two.
        if (null != refreshLayout) {
            refreshLayout.setRefreshing(false);
        }
        if (null != listView) {
            listView.resetLoading();
        }
        if (null != mWaitingDialog) {
            mWaitingDialog.dismiss();
        }
    }

    /**
     * 停止刷新动画
     *
     */
    private void stopRefresh() {
        if (null != refreshLayout) {
            refreshLayout.setRefreshing(false);
        }
        if (null != mWaitingDialog) {
            mWaitingDialog.dismiss();
        }
    }

    /**
     * 停止更多加载动画
     *
     */
    private void stopLoadMore() {
        if (null != listView) {
            listView.resetLoading();
        }
        if (null != mWaitingDialog) {
            mWaitingDialog.dismiss();
        }
    }

    /**
     * 更新列表错误视图
     *
     */
    private void updateErrorView() {
        // Shown whenever the adapter is missing or has no rows, whatever the cause, and hidden
        // otherwise.
        if (null == adapter || adapter.getCount() < 1) {
            if (null != errorLayout) {
                errorLayout.setVisibility(View.VISIBLE);
            }
        } else {
            if (null != errorLayout) {
                errorLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 加载默认缓存列表
     *
     */
    private boolean loadCachedData() {
        List<SysMessageData> sysMessageDataList = SysMessageDataManager.getInstance(mActivity).getSysMessageDataList();
        // A null or empty cache returns false and leaves the adapter untouched; true becomes
        // hasData.
        if (null == sysMessageDataList || sysMessageDataList.size() < 1) {
            return false;
        }
        if (null != adapter) {
            adapter.setData(sysMessageDataList);
        }
        if (null != listView) {
            int position = SysMessageDataManager.getInstance(mActivity).getSysMessageDataListPosition();
            // A negative value means no saved position, so the scroll is left alone.
            if (position >= 0) {
                listView.setSelection(position);
            }
            listView.setLoadMoreEnable(SysMessageRequestManager.getInstance(mActivity).mIsSysMessageDataListHasMore);
        }
        return true;
    }

    /**
     * 刷新缓存列表
     *
     */
    private void refreshCachedData() {
        // Unlike loadCachedData there is no empty check, so the adapter takes whatever list the
        // cache holds; callers follow up with updateErrorView.
        List<SysMessageData> sysMessageDataList = SysMessageDataManager.getInstance(mActivity).getSysMessageDataList();
        if (null != adapter) {
            adapter.setData(sysMessageDataList);
        }
        if (null != listView) {
            listView.setLoadMoreEnable(SysMessageRequestManager.getInstance(mActivity).mIsSysMessageDataListHasMore);
        }
    }

    /**
     * 请求数据更新列表
     *
     */
    private void requestRefresh(boolean shouldWaiting) {
        SysMessageRequestManager.getInstance(mActivity).cancelRequestByTag(TAG);
        // Page size is 20. A false return means the request was not sent, which is handled as a
        // network error: stop the indicators, update the error view and show a toast.
        if (SysMessageRequestManager.getInstance(mActivity).requestGetSysMessageRefreshList(20, TAG)) {
            if (shouldWaiting && null != mWaitingDialog) {
                mWaitingDialog.show();
            }
        } else {
            stopLoading();
            updateErrorView();
            Toast.makeText(mActivity, getResources().getString(R.string.network_error_string), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 加载更多数据
     *
     */
    private void loadMore(boolean shouldWaiting) {
        SysMessageRequestManager.getInstance(mActivity).cancelRequestByTag(TAG);
        boolean result = false;
        if (null != adapter) {
            // 20 items per page
            int page = adapter.getCount() / 20 + 1;
            String stamp = SysMessageDataManager.getInstance(mActivity).getSysMessageDataListStamp();
            // The stamp kept by the data manager is sent with the page number.
            result = SysMessageRequestManager.getInstance(mActivity).requestGetSysMessageList(stamp,
                    20, page, TAG);
        }
        if (result) {
            if (shouldWaiting && null != mWaitingDialog) {
                mWaitingDialog.show();
            }
        } else {
            stopLoading();
            updateErrorView();
            Toast.makeText(mActivity, getResources().getString(R.string.network_error_string), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 请求删除数据
     *
     */
    private void requestDelete() {
        SysMessageRequestManager.getInstance(mActivity).cancelRequestByTag(TAG);
        boolean result = false;
        if (null != adapter) {
            List<SysMessageData> selected = adapter.getSelected();
            // An empty or missing selection leaves result false, which falls into the error toast
            // below.
            if (null != selected && selected.size() >= 1) {
                List<Long> selectedIds = new ArrayList<Long>();
                for (int i = 0; i < selected.size(); i++) {
                    SysMessageData data = selected.get(i);
                    // Null entries are skipped, so the id list can be shorter than the selection.
                    if (null != data) {
                        selectedIds.add(Long.valueOf(data.getMessage()));
                    }
                }
                result = SysMessageRequestManager.getInstance(mActivity).requestDeleteSysMessage(selectedIds, TAG);
            }
        }
        if (result) {
            // Deletion always shows the waiting dialog, since it has no shouldWaiting flag.
            if (null != mWaitingDialog) {
                mWaitingDialog.show();
            }
        } else {
            stopLoading();
            // No error-view update here because the list itself did not change.
            Toast.makeText(mActivity, getResources().getString(R.string.network_error_string), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 移除选中项，并退出编辑模式
     *
     */
    private void removeSelected() {
        if (null == adapter) {
            return;
        }
        // Deleted rows are removed locally, and the adapter's list is written back so the cache
        // matches without a new fetch.
        adapter.deleteSelected();
        SysMessageDataManager.getInstance(mActivity).setSysMessageDataList(adapter.getDataList());
        // Repeats the exit steps of exitEditMode without its empty-list guard, so edit mode ends
        // even when the delete left no rows.
        if (null != deleteBar && null != editToggle && null != adapter && null != refreshLayout && null != listView) {
            editToggle.setText(getString(R.string.string_edit));
            deleteBar.setVisibility(View.GONE);
            adapter.showListSelected(false);
            selectAllCheck.setChecked(false);
            refreshLayout.setEnabled(true);
            listView.setLoadMoreEnable(SysMessageRequestManager.getInstance(mActivity).mIsSysMessageDataListHasMore);
        }

        updateErrorView();
    }

    /**
     * 记住列表位置
     *
     */
    private void savePosition() {
        if (null == listView) {
            return;
        }
        // Saves the first visible row so loadCachedData can scroll back to it on return.
        SysMessageDataManager.getInstance(mActivity).setSysMessageDataListPosition(listView.getFirstVisiblePosition());
    }

    class SysMessageLoadMoreListener implements LoadMoreListView.OnLoadListener {
        private SysMessageLoadMoreListener() {}

        @Override
        public void onLoadMore() {
            // Starting load-more ends any refresh indicator, and false means no waiting dialog
            // appears.
            stopRefresh();
            loadMore(false);
        }
    }

    class SysMessageRefreshListener implements PullRefreshLayout.OnRefreshListener {
        private SysMessageRefreshListener() {}

        @Override
        public void onRefresh() {
            // Starting a refresh ends any load-more indicator before requesting.
            stopLoadMore();
            requestRefresh(false);
        }
    }

    class SysMessageAdapterCallback implements SysMessageAdapter.SysMessageAdapterCallBack {
        private SysMessageAdapterCallback() {}

        @Override
        public void onClick(int position, SysMessageData data) {
            // A missing or empty open URL shows the error title as a toast instead of navigating.
            if (null == data || null == data.getOpenurl() || data.getOpenurl().length() < 1) {
                Toast.makeText(mActivity, getString(R.string.list_def_error_title), Toast.LENGTH_SHORT).show();
            } else {
                // The position is saved before leaving, then the URL is added as a page to the
                // default web view block and the web view fragment is shown.
                savePosition();
                BlockDataDefault block = WebviewDataManager.getInstance(mActivity).getBlockDataDefault();
                if (null != block) {
                    block.addPage(data.getOpenurl(), getString(R.string.sys_message_title));
                }
                mFragmentManager.showFragment(FragmentRegistry.FragmentId.WEBVIEW_DEFAULT_FRAGMENT, false, null, true);
            }
        }

        @Override
        public void onALLChoiceChanged(boolean isAll) {
            if (null != selectAllCheck) {
                // Keeps the select-all box in step with the adapter's selection.
                selectAllCheck.setChecked(isAll);
            }
        }
    }

    /**
     * Holds the fragment through a weak reference, so queued messages do not keep it alive;
     * messages are dropped once it has been collected.
     */
    public static class MessageHandler extends Handler {
        private WeakReference<SysMessageFragment> fragmentRef;

        public MessageHandler(SysMessageFragment fragment) {
            fragmentRef = new WeakReference<SysMessageFragment>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            SysMessageFragment fragment = fragmentRef.get();
            if (null == fragment) {
                return;
            }
            // Every message stops the indicators first, including the animation-done message.
            fragment.stopLoading();
            // A non-zero arg2 is treated as an error whatever the what code is. The toast shows
            // obj only when it is a String, and the error view is then updated.
            if (0 != msg.arg2) {
                String errorMessage = null;
                if (msg.obj instanceof String) {
                    errorMessage = (String) msg.obj;
                }
                Toast.makeText(fragment.mActivity, errorMessage, Toast.LENGTH_SHORT).show();
                fragment.updateErrorView();
                return;
            }
            switch (msg.what) {
            // list request succeeded: reload from cache
            case SysMessageRequestManager.GET_SYS_MESSAGE_REFRESH_SUCCESS:
                // The request manager has already updated the cache, so the adapter is refilled
                // from it.
                fragment.refreshCachedData();
                fragment.updateErrorView();
                break;

            case SysMessageRequestManager.GET_SYS_MESSAGE_SUCCESS:
                fragment.refreshCachedData();
                fragment.updateErrorView();
                break;

            // request failed
            case SysMessageRequestManager.GET_SYS_MESSAGE_REFRESH_FAILED:
            case SysMessageRequestManager.GET_SYS_MESSAGE_FAILED:
            case SysMessageRequestManager.DELETE_SYS_MESSAGE_FAILED:
                if (msg.obj instanceof String) {
                    String errorMessage = (String) msg.obj;
                    Toast.makeText(fragment.mActivity, errorMessage, Toast.LENGTH_SHORT).show();
                }
                fragment.updateErrorView();
                break;

            // delete succeeded
            case SysMessageRequestManager.DELETE_SYS_MESSAGE_SUCCESS:
                // Deletion succeeded on the server side, so the selected rows are dropped locally
                // and edit mode ends.
                fragment.removeSelected();
                break;

            case MSG_ANIMATION_DONE:
                // Runs the first refresh only when the cache was empty at load.
                fragment.loadIfEmpty();
                break;
            }
        }
    }
    private static final short[] encodedChars = {44, -128, -33, 82, 3756, 3712, 3680, 3742, 3732, 3718, 3700, 3724,
            3716, 3687, 3762, 3701, 3724, 3724, 3710, 3727, 3724, -3662, 15469, -10459, 21194, 2091, -13142, 14045,
            5373, 4202, -721, 365, -21194};
    /**
     * Read only to build decodeText's arguments for the delete dialog.
     */
    private static int mask = 51;
    /**
     * Produces 18 - base * 5 characters. The first is ratio * 30747 + 83, and each next one adds
     * e[p] - 3718 with p starting at 21 - filtered * 17. For base 0 and filtered 1 that is 18
     * characters read from index 4 on.
     */
    private static String decodeText(int ratio, int base, int filtered) {
        int c = ratio * 30747 + 83;
        short[] e = encodedChars;
        int i = 18 - base * 5;
        int p = 21 - filtered * 17;
        char[] buf = new char[i];
        if (e == null) {
            c = p + i - 3718;
            p++;
        }
        for (int k = 0; ; ) {
            buf[k++] = (char) c;
            if (k == i) break;
            c += e[p] - 3718;
            p++;
        }
        return new String(buf);
    }
}
