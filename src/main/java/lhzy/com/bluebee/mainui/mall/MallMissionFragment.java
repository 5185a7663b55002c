/*
 * Shows the user's mall missions as a paged list with pull-to-refresh, load-more and an error
 * view, and acts on taps on each mission. Every request goes through the MallManager singleton
 * under this class's TAG, and its results come back as messages to MissionHandler, which
 * createView registers with MallManager. The handler hides every loading indicator and then either
 * copies MallDataManager's mission list into the adapter or shows a toast and the error view. Each
 * new request first cancels the one still pending under TAG, so only one mission request is in
 * flight at a time. Tapping a mission opens login, a web page, an invite-code dialog or another
 * screen.
 */
package lhzy.com.bluebee.mainui.mall;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.lang.ref.WeakReference;
import java.util.List;

import lhzy.com.bluebee.R;
import lhzy.com.bluebee.m.account.AccountManager;
import lhzy.com.bluebee.m.mall.LookAtChangeFragment;
import lhzy.com.bluebee.m.mall.MallDataManager;
import lhzy.com.bluebee.m.mall.MallManager;
import lhzy.com.bluebee.m.mall.MallMissionAdapter;
import lhzy.com.bluebee.m.mall.MallMissionData;
import lhzy.com.bluebee.m.sysmessage.SysMessageRequestManager;
import lhzy.com.bluebee.mainui.BaseFragment;
import lhzy.com.bluebee.mainui.FragmentNavigator;
import lhzy.com.bluebee.mainui.webview.WebViewDefaultFragment;
import lhzy.com.bluebee.widget.EditDialog;
import lhzy.com.bluebee.widget.FooterListView;
import lhzy.com.bluebee.widget.WaitingDialog.LoadingDialog;
import lhzy.com.bluebee.widget.pullrefresh.PullRefreshLayout;

public class MallMissionFragment extends BaseFragment implements View.OnClickListener, LoadingDialog.DialogListener {
    public static final String TAG = MallMissionFragment.class.getName();
    /**
     * Posted by onRetry and handled in the same switch as MallManager's message codes, so it must
     * stay distinct from them.
     */
    private static final int LOAD_MSG = 2000;
    private PullRefreshLayout refreshLayout;
    private FooterListView listView;
    private MallMissionAdapter adapter;
    private LinearLayout errorLayout;
    private TextView errorTitle;
    private TextView errorInfo;
    private ViewGroup container;
    private EditDialog inviteDialog;

    @Override
    public void createView(ViewGroup parent) {
        pageName = "MallMissionFragment";
        container = parent;
        // The handler holds only a weak reference to this fragment, and MallManager is a shared
        // singleton, so every MallManager result is delivered through this one handler until
        // another screen registers its own.
        handler = new MissionHandler(this);
        handlerHolder = MallManager.getInstance(activity);
        MallManager.getInstance(activity).setHandler(handler);
        // This waiting dialog is used only for the initial load, retry and invite requests, and
        // the fragment is its listener so that backing out of it reaches BackEvent.
        waitingDialog = new LoadingDialog(activity, LoadingDialog.DialogStyle.Dialog_OnlyWaiting, null, null, 0, null, null, null);
        waitingDialog.setDialogListener(this);
        rootView = layoutInflater.inflate(R.layout.mall_mission_view, parent, false);
        TextView titleBar = (TextView) rootView.findViewById(R.id.titlebar_title);
        if (titleBar != null) titleBar.setText(getString(R.string.mission_center_title));
        LinearLayout backLayout = (LinearLayout) rootView.findViewById(R.id.titlebar_left_btn);
        if (backLayout != null) {
            backLayout.setOnClickListener(this);
        }
        adapter = new MallMissionAdapter(activity);
        adapter.setCallBack(new MissionTaskClickListener());
        refreshLayout = (PullRefreshLayout) rootView.findViewById(R.id.prl_id_mall_mission_view_refresh);
        if (refreshLayout != null) {
            refreshLayout.setOnRefreshListener(new MissionRefreshListener());
        }
        listView = (FooterListView) rootView.findViewById(R.id.plv_id_mall_mission_view_list);
        if (listView != null && adapter != null) {
            listView.setAdapter(adapter);
            listView.setLoadListener(new MissionLoadMoreListener());
            if (refreshLayout != null) {
                // Linking the list to the refresh layout lets the pull gesture and the list's own
                // scrolling work together, and it only happens when the list was found.
                refreshLayout.setChildListView(listView);
            }
        }
        errorLayout = (LinearLayout) rootView.findViewById(R.id.ll_id_mall_mission_view_error);
        if (errorLayout != null) {
            // Starts hidden and is shown later by updateErrorView only while the adapter has no
            // rows; tapping it reloads the first page.
            errorLayout.setVisibility(View.GONE);
            errorLayout.setOnClickListener(this);
        }
        errorTitle = (TextView) rootView.findViewById(R.id.tv_id_error_view_title);
        if (errorTitle != null) {
            errorTitle.setText(getString(R.string.list_def_error_title));
        }
        errorInfo = (TextView) rootView.findViewById(R.id.tv_id_error_view_info);
        if (errorInfo != null) {
            errorInfo.setText(getString(R.string.list_def_error_info));
        }
    }

    @Override
    public void onLowMemoryLevel(int level) {

    }

    @Override
    public void onRetry() {
        // Posts LOAD_MSG instead of requesting directly, so the handler first hides every
        // indicator and then starts a fresh load with the waiting dialog.
        if (handler != null) {
            handler.sendEmptyMessage(LOAD_MSG);
        }
    }

    private void loadMissionList() {
        requestMissionList(true);
    }

    @Override
    public void onShow() {

    }

    @Override
    public void onHide() {

    }

    @Override
    public boolean onBackPressed() {
        // Drops the cached mission list before returning false, so the next visit starts from an
        // empty list rather than the old pages.
        MallDataManager.getInstance(activity).cleanMallMissionData();
        return false;
    }

    @Override
    public void clearHandler() {
        hideLoading();
        // Cancels requests under TAG through SysMessageRequestManager, then lets the base class do
        // its own handler cleanup.
        SysMessageRequestManager.getInstance(activity).cancelRequestByTag(TAG);
        super.clearHandler();
    }

    @Override
    public void onDestroy() {
        if (inviteDialog != null) {
            inviteDialog.dismiss();
            inviteDialog = null;
        }
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.titlebar_left_btn://返回
                navigator.goBack();
                break;
            case R.id.ll_id_mall_mission_view_error:
                hideLoading();
                requestMissionList(true);
                break;
        }
    }

    //    LoadingDialog.DialogListener start
    @Override
    public void BackEvent() {
        // When the user dismisses the waiting dialog, the pending request is cancelled and the
        // error view appears if nothing has been loaded yet.
        hideLoading();
        SysMessageRequestManager.getInstance(activity).cancelRequestByTag(TAG);
        updateErrorView();
    }
    //    LoadingDialog.DialogListener end

    private void hideLoading() {
        if (refreshLayout != null) {
            refreshLayout.setRefreshing(false);
        }
        if (listView != null) {
            listView.resetLoading();
        }
        if (waitingDialog != null) waitingDialog.dismiss();
    }

    /**
     * Called when load-more starts: the load-more request cancels any pending refresh under the
     * same TAG, so the refresh spinner and dialog are stopped here.
     */
    private void dismissRefreshing() {
        if (refreshLayout != null) {
            refreshLayout.setRefreshing(false);
        }
        if (waitingDialog != null) waitingDialog.dismiss();
    }

    /**
     * The mirror of dismissRefreshing, called when a pull-to-refresh begins and cancels a pending
     * load-more.
     */
    private void dismissLoadMore() {
        if (listView != null) {
            listView.resetLoading();
        }
        if (waitingDialog != null) waitingDialog.dismiss();
    }

    private void updateErrorView() {
        // A failure leaves rows that are already loaded on screen and relies on the toast; the
        // error view shows only for a null or empty adapter.
        if (adapter == null || adapter.getCount() < 1) {
            if (errorLayout != null) {
                errorLayout.setVisibility(View.VISIBLE);
            }
        } else {
            if (errorLayout != null) {
                errorLayout.setVisibility(View.GONE);
            }
        }
    }

    private void applyData() {
        // MallDataManager holds the whole accumulated list, so the adapter is given every page
        // each time, not just the newest one.
        List<MallMissionData> list = MallDataManager.getInstance(activity).getMallMissionDataList();
        if (adapter != null) {
            adapter.setData(list);
        }
        if (listView != null) {
            // Load-more stays enabled only while MallManager reports that the server has more
            // missions.
            listView.setLoadMoreEnable(MallManager.getInstance(activity).mIsGetMallMissionFListHasMore);
        }
    }

    /**
     * Asks for the first 20 missions. showLoading is true for the first load and retries and false
     * for pull-to-refresh, which has its own spinner. A false result means nothing was sent, so
     * the indicators are reset and the error view and a network toast are shown at once.
     */
    private void requestMissionList(boolean showLoading) {
        MallManager.getInstance(activity).cancelRequestByTag(TAG);
        boolean result = MallManager.getInstance(activity).requestGetMallMissionListRefresh(20, TAG);
        if (!result) {
            hideLoading();
            updateErrorView();
            Toast.makeText(activity, getResources().getString(R.string.network_error_string), Toast.LENGTH_SHORT).show();
        } else {
            if (showLoading) {
                if (waitingDialog != null) waitingDialog.show();
            }
        }
    }

    private void requestMoreMissions(boolean showLoading) {
        MallManager.getInstance(activity).cancelRequestByTag(TAG);
        boolean result;
        if (adapter == null) {
            result = false;
        } else {
            // The page number comes from the row count with a page size of 20, using integer
            // division: 40 rows gives 40/20+1 = 3, and 45 rows also gives 3.
            int starl = adapter.getCount() / 20 + 1;
            // The stored list stamp is sent along with the page number and page size.
            String estamp = MallDataManager.getInstance(activity).getMallMissionDataListStamp();
            result = MallManager.getInstance(activity).requestGetMallMissionList(estamp, 20, starl, TAG);
        }
        if (!result) {
            hideLoading();
            updateErrorView();
            Toast.makeText(activity, getResources().getString(R.string.network_error_string), Toast.LENGTH_SHORT).show();
        } else {
            if (showLoading) {
                if (waitingDialog != null) waitingDialog.show();
            }
        }
    }

    private void requestInviteCode(String code) {
        boolean result;
        // A null or empty code is handled like a request that could not be sent: the same network
        // toast, and no call to MallManager.
        if (code == null) {
            result = false;
        } else {
            if (code.length() < 1) {
                result = false;
            } else {
                result = MallManager.getInstance(activity).requestSetInviteCode(code, TAG);
            }
        }
        if (!result) {
            hideLoading();
            updateErrorView();
            Toast.makeText(activity, getResources().getString(R.string.network_error_string), Toast.LENGTH_SHORT).show();
        } else {
            // Unlike the list requests, this one always shows the waiting dialog because it takes
            // no showLoading flag.
            if (waitingDialog != null) waitingDialog.show();
        }
    }

    private void showInviteSuccessToast() {
        int money = MallDataManager.getInstance(activity).getInviteCodeMoney();
        String info = getString(R.string.invite_success);
        // The reward suffix is added only for a positive amount; with 50 the text becomes the
        // success string, then ",+50", then the gold string.
        if (money > 0) {
            info += "," + "+" + money + getString(R.string.gold);
        }
        // Inflated with container only for layout parameters and not attached, then shown as a
        // custom toast view; if inflation yields nothing, a plain text toast is used.
        View view = layoutInflater.inflate(R.layout.ico_left_toast_view, container, false);
        if (view == null) {
            Toast.makeText(activity, info, Toast.LENGTH_SHORT).show();
        } else {
            ImageView imageView = (ImageView) view.findViewById(R.id.iv_id_ico_left_toast_view_ico);
            if (imageView != null) {
                imageView.setImageResource(R.mipmap.gold);
            }
            TextView textView = (TextView) view.findViewById(R.id.tv_id_ico_left_toast_view_text);
            if (textView != null) {
                textView.setText(info);
            }
            Toast toast = new Toast(activity.getApplicationContext());
            toast.setDuration(Toast.LENGTH_SHORT);
            toast.setView(view);
            toast.show();
        }
    }

    /**
     * Static and holding only a weak reference, so queued messages do not keep a destroyed
     * fragment alive; messages that arrive after it is collected are ignored.
     */
    public static class MissionHandler extends Handler {
        private WeakReference<MallMissionFragment> fragmentRef;

        public MissionHandler(MallMissionFragment fragment) {
            super();
            fragmentRef = new WeakReference<MallMissionFragment>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            MallMissionFragment fragment = fragmentRef.get();
            if (fragment != null) {
                // Runs before every branch, including LOAD_MSG, whose load then shows the dialog
                // again.
                fragment.hideLoading();
                // A nonzero arg2 marks an error whatever the value of what; the error text, if obj
                // is a String, is toasted and the error view is refreshed.
                if (msg.arg2 == 0) {
                    switch (msg.what) {
                        case LOAD_MSG:
                            fragment.loadMissionList();
                            break;
                        case MallManager.GET_MALL_MISSION_LIST_REFRESH_SUCCESS:
                        case MallManager.GET_MALL_MISSION_LIST_SUCCESS:
                            fragment.applyData();
                            fragment.updateErrorView();
                            break;
                        case MallManager.GET_MALL_MISSION_LIST_REFRESH_FAILED:
                        case MallManager.GET_MALL_MISSION_LIST_FAILED:
                        case MallManager.SET_INVITE_CODE_FAILED:
                            if (msg.obj instanceof String) {
                                String string = (String) msg.obj;
                                Toast.makeText(fragment.activity, string, Toast.LENGTH_SHORT).show();
                            }
                            fragment.updateErrorView();
                            break;
                        case MallManager.SET_INVITE_CODE_SUCCESS:
                            fragment.showInviteSuccessToast();
                            // After a successful invite code, the first page is reloaded with the
                            // dialog so the mission list reflects the change.
                            fragment.requestMissionList(true);
                            break;
                    }
                } else {
                    String err = null;
                    if (msg.obj instanceof String) {
                        err = (String) msg.obj;
                    }
                    Toast.makeText(fragment.activity, err, Toast.LENGTH_SHORT).show();
                    fragment.updateErrorView();
                }
            }
        }
    }

    /**
     * Checks are made in order: null data shows an error toast; a user who is not logged in goes
     * to login; an open URL longer than 4 characters opens the web view; otherwise the task code
     * picks the invite dialog or a mapped screen.
     */
    class MissionTaskClickListener implements MallMissionAdapter.MallMissionAdapterCallBack {

        @Override
        public void onClick(int position, MallMissionData data) {
            if (data == null) {
                Toast.makeText(activity, getString(R.string.list_def_error_title), Toast.LENGTH_SHORT).show();
            } else {
                if (AccountManager.getInstance(activity).getLoginStatus() != AccountManager.LoginStatus.LOGIN_SUCCESS) {
                    navigator.switchFragment(FragmentNavigator.FragmentType.LOGIN, false, null, false);
                } else {
                    if (data.getOpenurl() != null && data.getOpenurl().length() > 4) {
                        // WebViewDefaultFragment takes its title and URL through static setters,
                        // so they are set before the switch to it.
                        WebViewDefaultFragment.setTitle(data.getTaskName());
                        WebViewDefaultFragment.setUrl(data.getOpenurl());
                        navigator.switchFragment(FragmentNavigator.FragmentType.WEBVIEW_DEFAULT_FRAGMENT, false, null, true);
                    } else {//跳转到本地界面
                        String code = data.getTaskCode();
                        if (code == null || code.length() < 1) return;
                        // This one task code opens a local dialog for entering an invite code
                        // instead of moving to another screen.
                        if (code.equals("task_submit_code")) {
                            inviteDialog = new EditDialog(activity);
                            inviteDialog.setCallback(new InviteCodeCallback(this));
                            inviteDialog.setContent("填写邀请码", "请输入邀请码", R.mipmap.invite_code_ico, "").show();
                        } else {
                            FragmentNavigator.FragmentType type = LookAtChangeFragment.getChangeFragmentTag(activity, code);
                            // Codes that LookAtChangeFragment maps to NOFRAGMENT are ignored
                            // without any message.
                            if (type == FragmentNavigator.FragmentType.NOFRAGMENT) return;
                            // These two target screens are switched to with the last flag false,
                            // and every other mapped screen with true.
                            if (type == FragmentNavigator.FragmentType.RESUMEMANAGE || type == FragmentNavigator.FragmentType.BINDPHONEFIRSTFRAGMENT) {
                                navigator.switchFragment(type, false, null, false);
                            } else navigator.switchFragment(type, false, null, true);
                        }
                    }
                }
            }
        }
    }

    /**
     * Pull-to-refresh reloads the first page without the dialog, after stopping a pending
     * load-more whose request it will cancel.
     */
    private class MissionRefreshListener implements PullRefreshLayout.RefreshListener {

        @Override
        public void onRefresh() {
            dismissLoadMore();
            requestMissionList(false);
        }
    }

    /**
     * Load-more asks for the next page without the dialog, after stopping a pending refresh whose
     * request it will cancel.
     */
    private class MissionLoadMoreListener implements FooterListView.OnLoadListener {

        @Override
        public void onLoadMore() {
            dismissRefreshing();
            requestMoreMissions(false);
        }
    }
}
