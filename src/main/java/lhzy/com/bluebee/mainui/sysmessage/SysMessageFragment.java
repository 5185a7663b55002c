/*
 * Shows a list of system messages with pull-to-refresh, load-more paging, an edit mode for
 * multi-select deletion, and opening of a message's link in a web view. At creation it fills the
 * adapter from the list already held by SysMessageDataManager and asks for a network refresh only
 * when that list is empty. Requests go through the SysMessageRequestManager singleton, tagged with
 * TAG so any earlier one can be cancelled. Results come back as messages on FragmentHandler, which
 * re-reads the data manager's list into the adapter. The adapter and the data manager's list are
 * kept in step after deletions, and the scroll position is saved there before navigating away.
 */
package lhzy.com.bluebee.mainui.sysmessage;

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
import lhzy.com.bluebee.mainui.BaseFragment;
import lhzy.com.bluebee.mainui.FragmentNavigator;
import lhzy.com.bluebee.mainui.webview.WebViewDefaultFragment;
import lhzy.com.bluebee.widget.CheckBoxPlus;
import lhzy.com.bluebee.widget.FooterListView;
import lhzy.com.bluebee.widget.WaitingDialog.LoadingDialog;
import lhzy.com.bluebee.widget.pullrefresh.PullRefreshLayout;

public class SysMessageFragment extends BaseFragment implements View.OnClickListener, LoadingDialog.DialogListener {
    /**
     * Tag attached to every request this screen sends, so cancelRequestByTag stops only this
     * screen's pending work before a new request, on back, and on handler teardown.
     */
    public static final String TAG = SysMessageFragment.class.getName();
    /**
     * Local message code sent by refresh(); it is handled in the same switch as the request
     * manager's result codes.
     */
    private static final int MSG_REFRESH = 2000;
    private TextView editButton;
    private SysMessageAdapter adapter;
    private PullRefreshLayout refreshLayout;
    private FooterListView listView;
    private RelativeLayout errorView;
    private TextView errorTitle;
    private TextView errorInfo;
    private CheckBoxPlus allChoiceCheckBox;
    private RelativeLayout deleteBar;
    private LoadingDialog deleteDialog;
    /**
     * Set once at the end of createView; when false, the deferred MSG_REFRESH step starts a
     * network refresh instead of relying on cached data.
     */
    private boolean hasLocalData = false;

    @Override
    public void createView(ViewGroup container) {
        pageName = "SysMessageFragment";
        // The request manager is given this handler so its results are delivered here; it must
        // exist before any request is sent.
        handler = new FragmentHandler(this);
        handlerHolder = SysMessageRequestManager.getInstance(activity);
        SysMessageRequestManager.getInstance(activity).setHandler(handler);
        // Spinner-only dialog used while a request runs; registering this fragment as listener
        // routes its back event to BackEvent.
        waitingDialog = new LoadingDialog(activity, LoadingDialog.DialogStyle.Dialog_OnlyWaiting, null, null, 0, null, null, null);
        waitingDialog.setDialogListener(this);
        rootView = layoutInflater.inflate(R.layout.sys_message_view, container, false);
        TextView titleTv = (TextView) rootView.findViewById(R.id.titlebar_title);
        if (titleTv != null) {
            titleTv.setText(getString(R.string.sys_message_title));
        }
        LinearLayout leftBtn = (LinearLayout) rootView.findViewById(R.id.titlebar_left_btn);
        if (leftBtn != null) {
            leftBtn.setOnClickListener(this);
        }
        LinearLayout rightBtn = (LinearLayout) rootView.findViewById(R.id.titlebar_right_btn);
        if (rightBtn != null) {
            rightBtn.setOnClickListener(this);
        }
        editButton = (TextView) rootView.findViewById(R.id.titlebar_right_textview);
        if (editButton != null) {
            editButton.setText(getString(R.string.string_edit));
            editButton.setVisibility(View.VISIBLE);
        }
        // The adapter must exist before the list view is found, because the list only gets an
        // adapter and load-more listener when both are non-null.
        adapter = new SysMessageAdapter(activity);
        adapter.setCallBack(new AdapterCallback());
        refreshLayout = (PullRefreshLayout) rootView.findViewById(R.id.prl_id_sys_message_view_refresh);
        if (refreshLayout != null) {
            refreshLayout.setOnRefreshListener(new RefreshListener());
        }
        listView = (FooterListView) rootView.findViewById(R.id.plv_id_sys_message_view_list);
        if (listView != null && adapter != null) {
            listView.setAdapter(adapter);
            listView.setLoadListener(new LoadMoreListener());
            if (refreshLayout != null) {
                // Lets the pull layout know which list it wraps.
                refreshLayout.setChildListView(listView);
            }
        }
        errorView = (RelativeLayout) rootView.findViewById(R.id.rl_id_sys_message_view_error);
        if (errorView != null) {
            errorView.setVisibility(View.GONE);
            errorView.setOnClickListener(this);
        }
        errorTitle = (TextView) rootView.findViewById(R.id.tv_id_error_view_title);
        if (errorTitle != null) {
            errorTitle.setText(getString(R.string.list_def_error_title));
        }
        errorInfo = (TextView) rootView.findViewById(R.id.tv_id_error_view_info);
        if (errorInfo != null) {
            errorInfo.setText(getString(R.string.list_def_error_info));
        }
        allChoiceCheckBox = (CheckBoxPlus) rootView.findViewById(R.id.cbp_id_choice_delete_bar_choice);
        if (allChoiceCheckBox != null) {
            allChoiceCheckBox.setOnClickListener(this);
        }
        deleteBar = (RelativeLayout) rootView.findViewById(R.id.rl_id_choice_delete_bar_main);
        if (deleteBar != null) {
            deleteBar.setVisibility(View.GONE);
        }
        TextView deleteButton = (TextView) rootView.findViewById(R.id.tv_id_choice_delete_bar_delete);
        if (deleteButton != null) {
            deleteButton.setOnClickListener(this);
        }
        // Runs last because loadLocalData needs both the adapter and the list view already set up.
        hasLocalData = loadLocalData();
    }

    /**
     * Does not load directly; it posts MSG_REFRESH so the work runs later on the handler, which
     * first hides loading and then calls dismissWaitingDialog.
     */
    @Override
    public void refresh() {
        if (handler != null) {
            handler.sendEmptyMessage(MSG_REFRESH);
        }
    }

    /**
     * Despite its name, this only starts a refresh with the waiting dialog when no cached list was
     * found at creation; with cached data it does nothing.
     */
    private void dismissWaitingDialog() {
        if (!hasLocalData) {
            requestRefresh(true);
        }
    }

    @Override
    public void onShow() {

    }

    @Override
    public void onHide() {
    }

    @Override
    public void onLowMemoryLevel(int level) {
    }

    /**
     * In edit mode the first back press only leaves edit mode and is consumed; otherwise the
     * cached message list is cleared so the next visit fetches fresh data, and false leaves the
     * press unconsumed.
     */
    @Override
    public boolean onBackPressed() {
        if (deleteBar != null && deleteBar.getVisibility() == View.VISIBLE) {
            exitEditMode();
            return true;
        }
        SysMessageDataManager.getInstance(activity).cleanSysMessageDataList();
        return false;
    }

    /**
     * Hides any spinner and cancels this screen's pending request before the base class tears down
     * the handler, so no result arrives for a stale view.
     */
    @Override
    public void clearHandler() {
        hideLoading();
        SysMessageRequestManager.getInstance(activity).cancelRequestByTag(TAG);
        super.clearHandler();
    }

    @Override
    public void onDestroy() {
        if (deleteDialog != null) {
            deleteDialog.dismiss();
            deleteDialog = null;
        }
        super.onDestroy();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.titlebar_left_btn:
                navigator.goBack();
                break;
            // The right title button toggles edit mode, using the delete bar's visibility as the
            // current mode.
            case R.id.titlebar_right_btn: {
                if (deleteBar != null) {
                    if (deleteBar.getVisibility() == View.VISIBLE) {
                        exitEditMode();
                    } else {
                        enterEditMode();
                    }
                }
            }
            break;
            case R.id.rl_id_sys_message_view_error:
                hideLoading();
                requestRefresh(true);
                break;
            case R.id.cbp_id_choice_delete_bar_choice:
                if (adapter != null && allChoiceCheckBox != null) {
                    // Applies the check box's new state to every row of the adapter.
                    if (allChoiceCheckBox.isChecked()) {
                        adapter.allSelected(true);
                    } else {
                        adapter.allSelected(false);
                    }
                }
                break;
            case R.id.tv_id_choice_delete_bar_delete:
                if (adapter != null) {
                    List<SysMessageData> listData = adapter.getSelected();
                    // A confirmation dialog is shown only when at least one row is selected; with
                    // no selection the tap does nothing.
                    if (listData != null && listData.size() >= 1) {
                        deleteDialog = new LoadingDialog(activity, LoadingDialog.DialogStyle.Dialog_TextBtn, null, "确定要删除选中的系统消息？", 0, getString(R.string.string_cancel),
                                null, getString(R.string.string_ok));
                        deleteDialog.setDialogListener(new DeleteConfirmListener(this));
                        deleteDialog.show();
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Called by the waiting dialog's listener: cancels the running request and shows the error
     * view if the list is still empty.
     */
    @Override
    public void BackEvent() {
        hideLoading();
        SysMessageRequestManager.getInstance(activity).cancelRequestByTag(TAG);
        updateErrorView();
    }

    /**
     * Leaves edit mode: restores the button text, hides the delete bar and row check boxes,
     * re-enables pull-to-refresh, and turns load-more back on only if the request manager reports
     * more pages. With an empty adapter it only shows a toast.
     */
    private void exitEditMode() {
        if (deleteBar != null && editButton != null && adapter != null && refreshLayout != null && listView != null) {
            int count = adapter.getCount();
            if (count < 1) {
                Toast.makeText(activity, getString(R.string.not_have_edit_data), Toast.LENGTH_SHORT).show();
            } else {
                hideLoading();
                SysMessageRequestManager.getInstance(activity).cancelRequestByTag(TAG);
                editButton.setText(getString(R.string.string_edit));
                deleteBar.setVisibility(View.GONE);
                adapter.showListSelected(false);
                allChoiceCheckBox.setChecked(false);
                refreshLayout.setEnabled(true);
                listView.setLoadMoreEnable(SysMessageRequestManager.getInstance(activity).mIsSysMessageDataListHasMore);
            }
        }
    }

    /**
     * Enters edit mode only when there is at least one row. Any request in flight is cancelled and
     * both pull-to-refresh and load-more are disabled, so the list cannot change while rows are
     * being selected.
     */
    private void enterEditMode() {
        if (deleteBar != null && editButton != null && adapter != null && refreshLayout != null && listView != null) {
            int count = adapter.getCount();
            if (count < 1) {
                Toast.makeText(activity, getString(R.string.not_have_edit_data), Toast.LENGTH_SHORT).show();
            } else {
                hideLoading();
                SysMessageRequestManager.getInstance(activity).cancelRequestByTag(TAG);
                editButton.setText(getString(R.string.string_cancel));
                deleteBar.setVisibility(View.VISIBLE);
                adapter.showListSelected(true);
                adapter.notifyDataSetChanged();
                allChoiceCheckBox.setChecked(false);
                refreshLayout.setEnabled(false);
                listView.setLoadMoreEnable(false);
            }
        }
    }

    /**
     * Resets all three loading indicators: pull spinner, list footer and waiting dialog.
     */
    private void hideLoading() {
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

    /**
     * Resets the pull spinner and dialog but not the list footer; used when a load-more is
     * starting.
     */
    private void stopRefreshing() {
        if (refreshLayout != null) {
            refreshLayout.setRefreshing(false);
        }
        if (waitingDialog != null) {
            waitingDialog.dismiss();
        }
    }

    /**
     * Resets the footer and dialog but not the pull spinner; used when a pull refresh is starting.
     */
    private void stopLoadMore() {
        if (listView != null) {
            listView.resetLoading();
        }
        if (waitingDialog != null) {
            waitingDialog.dismiss();
        }
    }

    /**
     * The error view doubles as the empty-state view: it shows whenever the adapter has zero rows,
     * e.g. zero rows shows it and one or more hides it.
     */
    private void updateErrorView() {
        int count = 0;
        if (adapter != null) {
            count = adapter.getCount();
        }
        if (count < 1) {
            if (errorView != null) {
                errorView.setVisibility(View.VISIBLE);
            }
        } else {
            if (errorView != null) {
                errorView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Returns true only for a non-null list with at least one entry; an empty or null list leaves
     * the adapter untouched. A stored scroll position of 0 or more is restored, and a negative one
     * is ignored.
     */
    private boolean loadLocalData() {
        boolean hasLocalData = false;
        List<SysMessageData> listData = SysMessageDataManager.getInstance(activity).getSysMessageDataList();
        if (listData != null && listData.size() >= 1) {
            hasLocalData = true;
        }
        if (hasLocalData) {
            if (adapter != null) {
                adapter.setData(listData);
            }
            if (listView != null) {
                int listPosition = SysMessageDataManager.getInstance(activity).getSysMessageDataListPosition();
                if (listPosition >= 0) {
                    listView.setSelection(listPosition);
                }
                listView.setLoadMoreEnable(SysMessageRequestManager.getInstance(activity).mIsSysMessageDataListHasMore);
            }
        }
        return hasLocalData;
    }

    /**
     * Unlike loadLocalData, this always replaces the adapter's data, even with an empty or null
     * list, because the request manager has just updated the data manager's list.
     */
    private void reloadData() {
        List<SysMessageData> listData = SysMessageDataManager.getInstance(activity).getSysMessageDataList();
        if (adapter != null) {
            adapter.setData(listData);
        }
        if (listView != null) {
            listView.setLoadMoreEnable(SysMessageRequestManager.getInstance(activity).mIsSysMessageDataListHasMore);
        }
    }

    /**
     * Asks for the first 20 messages. If the request cannot be sent, loading is reset, the
     * empty-state view is updated and a network-error toast appears; otherwise the dialog is shown
     * only when showDialog is true.
     */
    private void requestRefresh(boolean showDialog) {
        boolean isSended = false;
        SysMessageRequestManager.getInstance(activity).cancelRequestByTag(TAG);
        isSended = SysMessageRequestManager.getInstance(activity).requestGetSysMessageRefreshList(20, TAG);
        if (isSended) {
            if (showDialog) {
                if (waitingDialog != null) {
                    waitingDialog.show();
                }
            }
        } else {
            hideLoading();
            updateErrorView();
            Toast.makeText(activity, getResources().getString(R.string.network_error_string), Toast.LENGTH_SHORT).show();
        }
    }

    private void requestMore(boolean showDialog) {
        boolean isSended = false;
        SysMessageRequestManager.getInstance(activity).cancelRequestByTag(TAG);
        // Without an adapter no page can be computed, so it falls through to the failure branch.
        if (adapter == null) {
            isSended = false;
        } else {
            int editDataCount = adapter.getCount();
            // The next page number comes from the rows already shown at 20 per page: 40 rows gives
            // 40 / 20 + 1 = 3, and 45 rows also gives 45 / 20 + 1 = 3 through integer division.
            int page = editDataCount / 20 + 1;
            // The stamp kept by the data manager is sent with the page number as the paging
            // position.
            String position = SysMessageDataManager.getInstance(activity).getSysMessageDataListStamp();
            isSended = SysMessageRequestManager.getInstance(activity).requestGetSysMessageList(position, 20, page, TAG);
        }
        if (isSended) {
            if (showDialog) {
                if (waitingDialog != null) {
                    waitingDialog.show();
                }
            }
        } else {
            hideLoading();
            updateErrorView();
            Toast.makeText(activity, getResources().getString(R.string.network_error_string), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Sends a delete request for the adapter's selected rows. A missing adapter, a null selection
     * or an empty selection all count as not sent and produce the network-error toast.
     */
    final void requestDelete() {
        boolean isSended = false;
        SysMessageRequestManager.getInstance(activity).cancelRequestByTag(TAG);
        if (adapter == null) {
            isSended = false;
        } else {
            List<SysMessageData> listData = adapter.getSelected();
            if (listData == null) {
                isSended = false;
            } else {
                if (listData.size() < 1) {
                    isSended = false;
                } else {
                    // Each selected item's getMessage value is parsed as a long and sent as an id;
                    // null items are skipped.
                    List<Long> listId = new ArrayList<>();
                    for (int index = 0; index < listData.size(); index++) {
                        SysMessageData data = listData.get(index);
                        if (data != null) {
                            listId.add(Long.valueOf(data.getMessage()));
                        }
                    }
                    isSended = SysMessageRequestManager.getInstance(activity).requestDeleteSysMessage(listId, TAG);
                }
            }
        }
        // The waiting dialog is always shown for a delete, with no showDialog option.
        if (isSended) {
            if (waitingDialog != null) {
                waitingDialog.show();
            }
        } else {
            hideLoading();
            Toast.makeText(activity, getResources().getString(R.string.network_error_string), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Runs after a successful delete: removes the selected rows from the adapter and writes the
     * remaining list back to the data manager, so the cached list matches what is shown.
     */
    private void removeSelected() {
        if (adapter != null) {
            adapter.deleteSelected();
            SysMessageDataManager.getInstance(activity).setSysMessageDataList(adapter.getDataList());
            // Leaves edit mode inline instead of calling exitEditMode, because exitEditMode does
            // nothing but toast when no rows remain, and deleting every row would leave the screen
            // stuck in edit mode.
            if (deleteBar != null && editButton != null && adapter != null && refreshLayout != null && listView != null) {
                editButton.setText(getString(R.string.string_edit));
                deleteBar.setVisibility(View.GONE);
                adapter.showListSelected(false);
                allChoiceCheckBox.setChecked(false);
                refreshLayout.setEnabled(true);
                listView.setLoadMoreEnable(SysMessageRequestManager.getInstance(activity).mIsSysMessageDataListHasMore);
            }
            updateErrorView();
        }
    }

    /**
     * Receives row events from the adapter.
     */
    private class AdapterCallback implements SysMessageAdapter.SysMessageAdapterCallBack {
        @Override
        public void onALLChoiceChanged(boolean isChecked) {
            if (allChoiceCheckBox != null) {
                allChoiceCheckBox.setChecked(isChecked);
            }
        }

        @Override
        public void onClick(int position, SysMessageData data) {
            // A row opens only when its link is non-null and non-empty; otherwise a generic error
            // toast is shown.
            if (data != null && data.getOpenurl() != null && data.getOpenurl().length() >= 1) {
                // The scroll position is saved first so loadLocalData can restore it when this
                // screen is rebuilt.
                saveScrollPosition();
                // Title and URL are passed to the web view fragment through static setters before
                // it is shown.
                WebViewDefaultFragment.setTitle(getString(R.string.sys_message_title));
                WebViewDefaultFragment.setUrl(data.getOpenurl());
                navigator.showFragment(FragmentNavigator.FragmentType.WEBVIEW_DEFAULT_FRAGMENT, false, null, true);
            } else {
                Toast.makeText(activity, getString(R.string.list_def_error_title), Toast.LENGTH_SHORT).show();
            }
        }
    }

    private void saveScrollPosition() {
        if (listView != null) {
            int position = listView.getFirstVisiblePosition();
            SysMessageDataManager.getInstance(activity).setSysMessageDataListPosition(position);
        }
    }

    private class RefreshListener implements PullRefreshLayout.RefreshListener {
        @Override
        public void onRefresh() {
            stopLoadMore();
            requestRefresh(false);
        }
    }

    private class LoadMoreListener implements FooterListView.OnLoadListener {
        @Override
        public void onLoadMore() {
            // Clears the pull spinner from any refresh in progress; requestMore then cancels that
            // request by tag.
            stopRefreshing();
            requestMore(false);
        }
    }

    /**
     * Static with a weak reference so pending messages do not keep the fragment alive; messages
     * that arrive after the fragment is collected are dropped.
     */
    public static class FragmentHandler extends Handler {
        private WeakReference<SysMessageFragment> fragmentRef;

        public FragmentHandler(SysMessageFragment fragment) {
            fragmentRef = new WeakReference<SysMessageFragment>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            SysMessageFragment fragment = fragmentRef.get();
            if (fragment != null) {
                // Every message first resets all loading indicators.
                fragment.hideLoading();
                // A non-zero arg2 is treated as an error whatever the message code: obj is shown
                // as the toast text when it is a String, and no result handling is done.
                if (msg.arg2 != 0) {
                    String info = null;
                    if (msg.obj instanceof String) {
                        info = (String) msg.obj;
                    }
                    Toast.makeText(fragment.activity, info, Toast.LENGTH_SHORT).show();
                    fragment.updateErrorView();
                } else {
                    switch (msg.what) {
                        case SysMessageRequestManager.GET_SYS_MESSAGE_REFRESH_SUCCESS:
                        // For both refresh and page results, the request manager has already
                        // updated the data manager's list, so the adapter just re-reads it.
                        case SysMessageRequestManager.GET_SYS_MESSAGE_SUCCESS:
                            fragment.reloadData();
                            fragment.updateErrorView();
                            break;
                        case SysMessageRequestManager.GET_SYS_MESSAGE_REFRESH_FAILED:
                        case SysMessageRequestManager.GET_SYS_MESSAGE_FAILED:
                        case SysMessageRequestManager.DELETE_SYS_MESSAGE_FAILED:
                            if (msg.obj instanceof String) {
                                String errorString = (String) msg.obj;
                                Toast.makeText(fragment.activity, errorString, Toast.LENGTH_SHORT).show();
                            }
                            fragment.updateErrorView();
                            break;
                        // On a successful delete the selected rows are dropped locally rather than
                        // fetched again.
                        case SysMessageRequestManager.DELETE_SYS_MESSAGE_SUCCESS:
                            fragment.removeSelected();
                            break;
                        // Reached only through refresh(), since sendEmptyMessage leaves arg2 at 0.
                        case MSG_REFRESH: {
                            fragment.dismissWaitingDialog();
                            break;
                        }
                        default:
                            break;
                    }
                }
            }
        }
    }

}
