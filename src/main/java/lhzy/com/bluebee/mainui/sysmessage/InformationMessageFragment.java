/*
 * Shows the news messages list. It fills the list from the SysMessageDataManager cache and fetches
 * pages of 20 through SysMessageRequestManager, whose results come back on MessageHandler.
 * createView registers the handler, builds the list and loads any cached data. loadData then posts
 * MSG_REFRESH_LIST, and the handler asks the server for a refresh only when the cache was empty.
 * Pull-down refresh and footer load-more each stop the other's indicator and cancel pending
 * requests by REQUEST_TAG before sending their own. After a success the adapter is reloaded from
 * the cache, and the error view appears whenever the list has no rows.
 */
package lhzy.com.bluebee.mainui.sysmessage;

import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.lang.ref.WeakReference;
import java.util.List;

import lhzy.com.bluebee.R;
import lhzy.com.bluebee.m.sysmessage.InformationMessageAdapter;
import lhzy.com.bluebee.m.sysmessage.InformationMessageData;
import lhzy.com.bluebee.m.sysmessage.SysMessageDataManager;
import lhzy.com.bluebee.m.sysmessage.SysMessageRequestManager;
import lhzy.com.bluebee.mainui.BaseFragment;
import lhzy.com.bluebee.mainui.FragmentNavigator;
import lhzy.com.bluebee.mainui.webview.WebViewDefaultFragment;
import lhzy.com.bluebee.widget.FooterListView;
import lhzy.com.bluebee.widget.WaitingDialog.LoadingDialog;
import lhzy.com.bluebee.widget.pullrefresh.PullRefreshLayout;

/**
 * 资讯消息Fragment
 *
 */
public class InformationMessageFragment extends BaseFragment implements View.OnClickListener, LoadingDialog.DialogListener {
    /**
     * Every request from this fragment carries this tag, so cancelRequestByTag drops its pending
     * requests before a new one is sent, in clearHandler and on the dialog's back event.
     */
    public static final String REQUEST_TAG = InformationMessageFragment.class.getName();
    /**
     * Posted by loadData to this fragment's own handler; sendEmptyMessage leaves arg2 at 0, so the
     * message reaches the success switch.
     */
    private static final int MSG_REFRESH_LIST = 2000;
    private PullRefreshLayout refreshLayout;//下拉刷新layout
    private FooterListView listView;//数据列表控件
    private InformationMessageAdapter adapter;//数据适配器
    private RelativeLayout errorView;//错误提示布局
    private TextView errorTitleView;
    private TextView errorInfoView;

    /**
     * True when createView found cached items; while it is false, the first MSG_REFRESH_LIST
     * triggers a server refresh with the waiting dialog.
     */
    private boolean dataLoaded = false;

    @Override
    public void createView(ViewGroup container) {
        pageName = "InformationMessageFragment";

        // The handler is created here and given to the request manager, so replies to this
        // fragment's requests arrive on it; handlerHolder points at the same manager.
        handler = new MessageHandler(this);
        handlerHolder = SysMessageRequestManager.getInstance(activity);
        SysMessageRequestManager.getInstance(activity).setHandler(handler);

        //初始化Dialog
        waitingDialog = new LoadingDialog(activity,
                LoadingDialog.DialogStyle.Dialog_OnlyWaiting, null, null, 0, null, null, null);
        // Lets the dialog call BackEvent, which cancels the request the dialog was waiting for.
        waitingDialog.setDialogListener(this);


        rootView = layoutInflater.inflate(R.layout.information_message_view, container, false);

        //设置TitleBar的内容
        TextView title = (TextView) rootView.findViewById(R.id.titlebar_title);
        if (title != null) {
            title.setText(this.getString(R.string.information_message_title));
        }
        //左侧按钮
        LinearLayout leftBtn = (LinearLayout) rootView.findViewById(R.id.titlebar_left_btn);
        if (leftBtn != null) {
            leftBtn.setOnClickListener(this);
        }
        //下拉刷新控件
        refreshLayout = (PullRefreshLayout) rootView.findViewById(R.id.prl_id_information_message_view_refresh);
        if (refreshLayout != null) {
            refreshLayout.setOnRefreshListener(new ListRefreshListener());
        }
        //数据列表控件
        listView = (FooterListView) rootView.findViewById(R.id.plv_id_information_message_view_list);
        adapter = new InformationMessageAdapter(activity, listView);
        adapter.setCallBack(new MessageItemCallback());
        //设置分页控件
        if (listView != null && adapter != null) {
            listView.setAdapter(adapter);
            listView.setLoadListener(new LoadMoreListener());
            if (refreshLayout != null) {
                refreshLayout.setChildListView(listView);
            }
        }
        //设置错误提示布局
        errorView = (RelativeLayout) rootView.findViewById(R.id.rl_id_information_message_view_error);
        if (errorView != null) {
            errorView.setVisibility(View.GONE);
            // Tapping the error view retries a refresh and shows the waiting dialog.
            errorView.setOnClickListener(this);//当错误时显示按钮，点击后重新请求
        }

        errorTitleView = (TextView) rootView.findViewById(R.id.tv_id_error_view_title);
        if (errorTitleView != null) {
            errorTitleView.setText(this.getString(R.string.list_def_error_title));
        }

        errorInfoView = (TextView) rootView.findViewById(R.id.tv_id_error_view_info);
        if (errorInfoView != null) {
            errorInfoView.setText(this.getString(R.string.list_def_error_info));
        }

        // Runs last, because loadLocalData writes into the adapter and list created above.
        dataLoaded = loadLocalData();

    }

    @Override
    public void loadData() {
        // The refresh decision runs later through the handler rather than inside this call; with
        // no handler nothing happens.
        if (handler != null) {
            handler.sendEmptyMessage(MSG_REFRESH_LIST);
        }
    }

    private void dismissWaitingDialog() {
        // Fetches only when the cache was empty at createView; otherwise the cached list stays as
        // shown until the user refreshes.
        if (!dataLoaded) {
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
    public boolean onBackPressed() {
        SysMessageDataManager.getInstance(activity).cleanInformationMessageLastData();
        return false;
    }

    @Override
    public void clearHandler() {
        // Stops every indicator and cancels this fragment's pending requests before the base class
        // clears the handler.
        hideLoading();
        SysMessageRequestManager.getInstance(activity).cancelRequestByTag(REQUEST_TAG);
        super.clearHandler();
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
            case R.id.rl_id_information_message_view_error:
                hideLoading();
                requestRefresh(true);
                break;
        }
    }

    /**
     * When the waiting dialog reports its back event, the running request is cancelled and the
     * error view is shown if the list is still empty.
     */
    @Override
    public void BackEvent() {
        hideLoading();
        SysMessageRequestManager.getInstance(activity).cancelRequestByTag(REQUEST_TAG);
        updateErrorView();
    }

    /**
     * Stops both the pull refresh and the load-more footer and closes the dialog; hideRefreshing
     * and hideLoadMore below each stop only one of the two.
     */
    private void hideLoading() {
        if (refreshLayout != null) {
            refreshLayout.setRefreshing(false);
        }

        if (listView != null) {
            listView.stopLoadMore();
        }

        if (waitingDialog != null) {
            waitingDialog.dismiss();
        }
    }

    private void hideRefreshing() {
        if (refreshLayout != null) {
            refreshLayout.setRefreshing(false);
        }

        if (waitingDialog != null) {
            waitingDialog.dismiss();
        }
    }

    private void hideLoadMore() {
        if (listView != null) {
            listView.stopLoadMore();
        }

        if (waitingDialog != null) {
            waitingDialog.dismiss();
        }
    }

    private void updateErrorView() {
        // The error view shows exactly when the adapter is missing or has no rows. A failed first
        // refresh with 0 cached items shows it, while a failed load-more over 20 items keeps it
        // hidden.
        if (adapter != null && (adapter.getCount() >= 1)) {
            if (errorView != null) {
                errorView.setVisibility(View.GONE);
            }

        } else {
            if (errorView != null) {
                errorView.setVisibility(View.VISIBLE);
            }

        }


    }

    private class ListRefreshListener implements PullRefreshLayout.RefreshListener {

        @Override
        public void onRefresh() {
            // Any load-more in progress is stopped first, because requestRefresh cancels every
            // request with this tag, including a pending load-more.
            hideLoadMore();
            requestRefresh(false);
        }

    }

    private class LoadMoreListener implements FooterListView.OnLoadListener {

        @Override
        public void onLoadMore() {
            // Likewise a running pull refresh is stopped, since requestMore cancels its request by
            // the same tag.
            hideRefreshing();
            requestMore(false);
        }

    }

    private class MessageItemCallback implements InformationMessageAdapter.InformationMessageAdapterCallBack {

        @Override
        public void onClick(int position, InformationMessageData data) {
            // Only a non-empty open URL is followed. The scroll position is saved first so
            // loadLocalData can restore it when this fragment is rebuilt. The web view's title and
            // URL are set through static setters before it is shown.
            if (data != null && data.getOpenurl() != null && data.getOpenurl().length() >= 1) {
                saveScrollPosition();
                WebViewDefaultFragment.setTitle(getString(R.string.information_message_title));
                WebViewDefaultFragment.setUrl(data.getOpenurl());
                navigator.showFragment(FragmentNavigator.FragmentType.WEBVIEW_DEFAULT_FRAGMENT, false, null,true);
            } else {
                // With no URL, the default list error title appears as a toast instead.
                Toast.makeText(activity, InformationMessageFragment.this.getString(R.string.list_def_error_title), Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        public void onALLChoiceChanged(boolean isChecked) {
        }

    }

    /**
     * Returns true only when the cache holds at least one item. In that case it fills the adapter,
     * scrolls to the saved position if it is 0 or more, and enables load-more from the manager's
     * has-more flag.
     */
    private boolean loadLocalData() {
        boolean result = false;
        List<InformationMessageData> dataList = SysMessageDataManager.getInstance(activity).getInformationMessageDataList();
        if (dataList != null && dataList.size() >= 1) {
            result = true;
            if (adapter != null) {
                adapter.setData(dataList);
            }

            if (listView != null) {
                int position = SysMessageDataManager.getInstance(activity).getInformationMessageDataListPosition();
                if (position >= 0) {
                    listView.setSelection(position);
                }

                boolean hasMore = SysMessageRequestManager.getInstance(activity).mIsInformationMessageDataListHasMore;
                listView.setLoadMoreEnable(hasMore);
            }
        } else {
            result = false;
        }

        return result;
    }

    /**
     * Unlike loadLocalData it neither checks the size nor restores the scroll position; it pushes
     * whatever the cache holds after a request succeeds.
     */
    private void refreshAdapterFromCache() {
        List<InformationMessageData> dataList = SysMessageDataManager.getInstance(activity).getInformationMessageDataList();
        if (adapter != null) {
            adapter.setData(dataList);
        }

        if (listView != null) {
            boolean hasMore = SysMessageRequestManager.getInstance(activity).mIsInformationMessageDataListHasMore;
            listView.setLoadMoreEnable(hasMore);
        }
    }

    /**
     * Static with a weak reference, so pending messages do not hold the fragment; a message that
     * arrives after the fragment is gone is dropped.
     */
    public static class MessageHandler extends Handler {
        private WeakReference<InformationMessageFragment> fragmentRef;

        public MessageHandler(InformationMessageFragment fragment) {
            fragmentRef = new WeakReference<InformationMessageFragment>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            InformationMessageFragment fragment = fragmentRef.get();
            if (fragment != null) {
                // Every message first clears all loading indicators, whatever its id.
                fragment.hideLoading();
                // A nonzero arg2 counts as an error for any id: the String in obj, if there is
                // one, is shown and only the error view is updated.
                if (msg.arg2 != 0) {
                    String toast = null;
                    if (msg.obj instanceof String) {
                        toast = (String) msg.obj;
                    }
                    Toast.makeText(fragment.activity, toast, Toast.LENGTH_SHORT).show();
                    fragment.updateErrorView();
                } else {
                    switch (msg.what) {
                        case MSG_REFRESH_LIST:
                            fragment.dismissWaitingDialog();
                            break;
                        // These ids reload the list from the cache. The two failure ids show the
                        // message text instead.
                        case SysMessageRequestManager.GET_INFORMATION_MESSAGE_REFRESH_SUCCESS:
                        case SysMessageRequestManager.GET_INFORMATION_MESSAGE_SUCCESS:
                            Log.i("111", "handleMessage---1");
                            fragment.refreshAdapterFromCache();
                            fragment.updateErrorView();
                            break;
                        case SysMessageRequestManager.GET_INFORMATION_MESSAGE_REFRESH_FAILED:
                        case SysMessageRequestManager.GET_INFORMATION_MESSAGE_FAILED:
                            if (msg.obj instanceof String) {
                                String toast = (String) msg.obj;
                                Toast.makeText(fragment.activity, toast, Toast.LENGTH_SHORT).show();
                            }
                            fragment.updateErrorView();
                            break;
                        default:
                            break;
                    }
                }
            }
        }
    }

    /**
     * Cancels pending requests with this tag, then asks for the first 20 items. A false return is
     * handled as a network error: indicators stop, the error view is updated and a toast appears.
     */
    private void requestRefresh(boolean showWaitingDialog) {
        SysMessageRequestManager.getInstance(activity).cancelRequestByTag(REQUEST_TAG);

        boolean result = SysMessageRequestManager.getInstance(activity).requestGetInformationMessageRefreshList(20, REQUEST_TAG);
        if (result) {
            if (showWaitingDialog && waitingDialog != null) {
                waitingDialog.show();
            }
        } else {
            hideLoading();
            updateErrorView();
            Toast.makeText(activity, getResources().getString(R.string.network_error_string), Toast.LENGTH_SHORT).show();
        }
    }

    private void requestMore(boolean showWaitingDialog) {
        SysMessageRequestManager.getInstance(activity).cancelRequestByTag(REQUEST_TAG);

        boolean result = false;
        if (adapter != null) {
            // The next page number comes from the rows already loaded: 40 rows give 40 / 20 + 1 =
            // 3, and 45 rows also give 3 because integer division drops the remainder. The cached
            // stamp is sent along with it.
            int pageIndex = adapter.getCount() / 20 + 1;
            String stamp = SysMessageDataManager.getInstance(activity).getInformationMessageDataListStamp();
            result = SysMessageRequestManager.getInstance(activity).requestGetInformationMessageList(
                    stamp, 20, pageIndex, REQUEST_TAG);
        }

        if (result) {
            if (showWaitingDialog && waitingDialog != null) {
                waitingDialog.show();
            }
        } else {
            hideLoading();
            updateErrorView();
            Toast.makeText(activity, getResources().getString(R.string.network_error_string), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Stores the first visible row in the data manager, where loadLocalData reads it back.
     */
    private void saveScrollPosition() {
        if (listView != null) {
            SysMessageDataManager.getInstance(activity).setInformationMessageDataListPosition(listView.getFirstVisiblePosition());
        }
    }
}
