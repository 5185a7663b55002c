/*
 * Shows the discovery screen: four fixed entry tiles (game, information, earn-flow, video) and a
 * campaign list filled from the DiscoveryData cached in HomeDataManager. onLoadResources wires the
 * views, registers a WeakMessageHandler with HomeRequestManager, binds any cached campaigns, and
 * adds a session observer that shows the information red dot. After the enter animation the
 * handler posts MSG_REFRESH, which requests discovery data; pull-to-refresh does the same. The
 * handler stops the spinner on every message, rebinds the list on 41001, shows toasts on failures,
 * and shows the error view whenever the list is empty. Tile taps fill shared WebviewDataManager
 * block objects before opening the matching fragment.
 */
package app.ui;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;

import java.lang.ref.WeakReference;

import app.ui.FragmentRegistry.FragmentId;
import app.ui.PullRefreshLayout.OnRefreshListener;
import app.ui.SessionManager.SessionObserver;
import app.ui.SessionManager.SessionState;
import lhzy.com.bluebee.R;
import lhzy.com.bluebee.m.home.CampaignData;
import lhzy.com.bluebee.m.home.DiscoveryAdapter;
import lhzy.com.bluebee.m.home.DiscoveryData;
import lhzy.com.bluebee.m.home.HomeDataManager;
import lhzy.com.bluebee.m.home.HomeRequestManager;
import lhzy.com.bluebee.m.home.TextListData;
import lhzy.com.bluebee.m.webview.BlockDataDefault;
import lhzy.com.bluebee.m.webview.BlockDataDiscoveryOther;
import lhzy.com.bluebee.m.webview.BlockDataGame;
import lhzy.com.bluebee.m.webview.BlockDataNotTitle;
import lhzy.com.bluebee.m.webview.WebviewDataManager;

public class DiscoveryFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Used both as the tag when requesting discovery data and as the tag passed to
     * cancelRequestByTag, so cancelling reaches only requests sent with it.
     */
    public static final String TAG = DiscoveryFragment.class.getName();

    /**
     * Local message code for WeakMessageHandler; it has to differ from the 41001 and 41002 codes
     * handled in the same switch.
     */
    private static final int MSG_REFRESH = 2000;

    private DiscoveryAdapter discoveryAdapter;
    private ImageView informationTagIcon;
    private LoadMoreListView discoveryList;
    private RelativeLayout errorView;
    private TextView errorTitle;
    private TextView errorInfo;
    private PullRefreshLayout refreshLayout;
    /**
     * Kept as a field so the very object that was added can be removed in cleanHandler and
     * onDestroy.
     */
    private UserStateListenerImpl stateListener;

    /**
     * Unregisters the observer, stops the spinner and cancels pending discovery requests before
     * the base cleanup runs.
     */
    @Override
    public void cleanHandler() {
        SessionManager sessionManager = SessionManager.getInstance(mActivity);
        sessionManager.removeObserver(stateListener);

        stopRefreshing();
        HomeRequestManager.getInstance(mActivity).cancelRequestByTag(TAG);
        super.cleanHandler();
    }

    private void reloadDiscovery() {
        requestDiscovery2();
    }

    @Override
    public void onAnimationFinished() {
        // The first data request waits until the enter animation ends; if onLoadResources has not
        // set mHandler, no request is made.
        if (mHandler != null)
            mHandler.sendEmptyMessage(MSG_REFRESH);
    }

    @Override
    public void onFragmentHide() {

    }

    @Override
    public void onFragmentShow() {

    }

    @Override
    public void onLoadResources(ViewGroup basePanel) {

        // The fragment name comes from decodeString, with all three arguments taken from the table
        // entry at index 5 plus one.
        int start = encodedBytes[5] + 1;
        mFragmentName = decodeString(start, start, start).intern();
        // The handler holds this fragment only weakly, so queued messages do not keep it alive.
        mHandler = new WeakMessageHandler(this);
        mMgr = HomeRequestManager.getInstance(mActivity);
        // Points the shared HomeRequestManager at this handler, whose 41001 and 41002 cases handle
        // the discovery replies.
        HomeRequestManager.getInstance(mActivity).setHandler(mHandler);

        mContentView = mInflater.inflate(R.layout.home_discovery_fragment, basePanel, false);
        TextView title = (TextView) mContentView.findViewById(R.id.titlebar_title);
        // Each looked-up view is null-checked, so a layout without one of these ids skips that
        // setup instead of crashing.
        if (title != null) {
            title.setText(getString(R.string.home_discovery_new));
        }

        // 标题栏返回键
        LinearLayout leftBtn = (LinearLayout) mContentView.findViewById(R.id.titlebar_left_btn);
        if (leftBtn != null) {
            leftBtn.setOnClickListener(this);
        }

        refreshLayout = (PullRefreshLayout) mContentView.findViewById(R.id.prl_id_home_discovery_refresh);
        if (refreshLayout != null) {
            refreshLayout.setOnRefreshListener(new RefreshListenerImpl());
        }

        LinearLayout gameView = (LinearLayout) mContentView.findViewById(R.id.ll_id_home_discovery_game);
        if (gameView != null) {
            gameView.setOnClickListener(this);
        }

        RelativeLayout infoView = (RelativeLayout) mContentView.findViewById(R.id.rl_id_home_discovery_information);
        if (infoView != null) {
            infoView.setOnClickListener(this);
        }

        LinearLayout earnFlowView = (LinearLayout) mContentView.findViewById(R.id.ll_id_home_discovery_earnflow);
        if (earnFlowView != null) {
            earnFlowView.setOnClickListener(this);
        }

        LinearLayout videoView = (LinearLayout) mContentView.findViewById(R.id.ll_id_home_discovery_video);
        if (videoView != null) {
            videoView.setOnClickListener(this);
        }

        informationTagIcon = (ImageView) mContentView.findViewById(R.id.iv_id_home_discovery_information_tag);

        discoveryList = (LoadMoreListView) mContentView.findViewById(R.id.plv_id_home_discovery_list);
        if (discoveryList != null) {
            discoveryAdapter = new DiscoveryAdapter(mActivity, discoveryList);
            // 设置回调
            discoveryAdapter.setCallBack(new AdapterClickListener());
            // 关闭加载更多
            discoveryList.setLoadMoreEnable(false);
            discoveryList.setAdapter(discoveryAdapter);
            if (refreshLayout != null) {
                // The refresh layout is given the list so it can coordinate its pull gesture with
                // the list's scrolling.
                refreshLayout.setChildListView(discoveryList);
            }
        }

        errorView = (RelativeLayout) mContentView.findViewById(R.id.rl_id_home_discovery_list_error);
        if (errorView != null) {
            // Hidden at first; updateErrorView decides its visibility once a reply or error
            // arrives.
            errorView.setVisibility(View.GONE);
            errorView.setOnClickListener(this);
        }

        errorTitle = (TextView) mContentView.findViewById(R.id.tv_id_error_view_title);
        if (errorTitle != null) {
            errorTitle.setText(getString(R.string.list_def_error_title));
        }

        errorInfo = (TextView) mContentView.findViewById(R.id.tv_id_error_view_info);
        if (errorInfo != null) {
            errorInfo.setText(getString(R.string.list_def_error_info));
        }

        // 这里主要为了初始化。
        bindCampaigns();

        stateListener = new UserStateListenerImpl();
        SessionManager sessionManager = SessionManager.getInstance(mActivity);
        sessionManager.addObserver(stateListener);

        SessionState userState = SessionManager.getInstance(mActivity).getState();
        // Applies the current state at load time rather than waiting for the next observer
        // notification.
        applyUserState(userState);
    }

    @Override
    public boolean goBack() {
        // While a refresh is running, the first back press only stops the spinner, cancels the
        // request and returns true; the next press goes back.
        if (refreshLayout != null && refreshLayout.isRefreshing()) {
            refreshLayout.setRefreshing(false);
            HomeRequestManager.getInstance(mActivity).cancelRequestByTag(TAG);
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void doCleanMemory(int level) {

    }

    @Override
    public void onClick(View view) {

        // Looked up on every click so the latest cached data is used; the game and video tiles
        // show a network error toast when it is null or their URL is empty.
        HomeDataManager homeDataMgr = HomeDataManager.getInstance(mActivity);
        DiscoveryData discoveryData = homeDataMgr.getDiscoveryData();

        switch (view.getId()) {
            case R.id.titlebar_left_btn: {
                mFragmentManager.goBack();
                break;
            }
            case R.id.ll_id_home_discovery_game: {
                MobclickAgent.onEvent(mActivity, StringTable.EVENT_DISCOVERY_GAME);
                if (discoveryData == null) {
                    showNetworkError();
                } else {
                    String url = discoveryData.getGameUrl();
                    if (TextUtils.isEmpty(url)) {
                        showNetworkError();
                    } else {
                        // A title flag of exactly 1 shows the title bar; any other value hides it.
                        boolean isShowTitle = discoveryData.getGameTitle() == 1;
                        openGame(url, isShowTitle);
                    }
                }
                break;
            }
            case R.id.rl_id_home_discovery_information: {
                MobclickAgent.onEvent(mActivity, StringTable.EVENT_DISCOVERY_INFORMATION);
                openInformation();
                break;
            }
            case R.id.ll_id_home_discovery_earnflow: {
                MobclickAgent.onEvent(mActivity, StringTable.EVENT_DISCOVERY_EARNFLOW);
                // The earn-flow tile needs no discovery data and always opens the mission
                // fragment.
                mFragmentManager.openFragment(FragmentId.MALL_MISSION_FRAGMENT, false, null, true);
                break;
            }
            case R.id.ll_id_home_discovery_video: {
                MobclickAgent.onEvent(mActivity, StringTable.EVENT_DISCOVERY_VIDEO);
                if (discoveryData == null) {
                    showNetworkError();
                } else {
                    String url = discoveryData.getVideoUrl();
                    if (TextUtils.isEmpty(url)) {
                        showNetworkError();
                    } else {
                        boolean isShowTitle = discoveryData.getVideoTitle() == 1;
                        openDiscoveryOther(url, BlockDataDiscoveryOther.Tag.VIDEO, isShowTitle);
                    }
                }
                break;
            }
            default:
                break;
        }
    }

    @Override
    public void onDestroy() {
        // The observer is also removed in cleanHandler, so whichever of the two runs first
        // detaches it.
        SessionManager sessionManager = SessionManager.getInstance(mActivity);
        sessionManager.removeObserver(stateListener);
        super.onDestroy();
    }

    @Override
    public void onResume() {
        // Re-applies the session state on each resume so a change made while the screen was hidden
        // shows the red dot.
        SessionState userState = SessionManager.getInstance(mActivity).getState();
        applyUserState(userState);
        super.onResume();
    }

    private void showNetworkError() {
        Toast.makeText(mActivity, getString(R.string.network_error_string), Toast.LENGTH_SHORT).show();
    }

    private void openDiscoveryOther(String url, BlockDataDiscoveryOther.Tag tag, boolean isShowTitle) {
        BlockDataDiscoveryOther blockDataDiscoveryOther = WebviewDataManager.getInstance(mActivity)
                .getBlockDataDiscoveryOther();
        // The target fragment opens only when the shared block object exists; it is filled with
        // tag, URL and title flag first.
        if (blockDataDiscoveryOther != null) {
            // cleanCache runs before the new values are set, so it acts on whatever the block held
            // from the previous page.
            blockDataDiscoveryOther.cleanCache();
            blockDataDiscoveryOther.setTag(tag);
            blockDataDiscoveryOther.setUrl(url);
            blockDataDiscoveryOther.setIsShowTitle(isShowTitle);
            mFragmentManager.openFragment(FragmentId.DISCOVERY_OTHER_DEFAULT_FRAGMENT, false, null, true);
        }
    }

    private void openGame(String url, boolean isShowTitle) {
        BlockDataGame blockDataGame = WebviewDataManager.getInstance(mActivity).getBlockDataGame();
        // Without a game block object the tap does nothing beyond the analytics event already
        // sent.
        if (blockDataGame == null) {
            return;
        }
        blockDataGame.setUrl(url);
        blockDataGame.setIsShowTitle(isShowTitle);
        blockDataGame.setTitle(getString(R.string.home_discovery_game));
        mFragmentManager.openFragment(FragmentId.GAME_FRAGMENT, false, null, true);
    }

    private void openInformation() {
        // Opens through the FragmentRegistry singleton rather than through mFragmentManager like
        // the other tiles.
        FragmentRegistry.getInstance().openFragment(FragmentId.INFORMATION_MESSAGE_FRAGMENT, false, null, true);
    }

    private void openDownloadFlow() {
        mFragmentManager.openFragment(FragmentId.DOWNLOAD_APP_GET_FLOW_FRAGMENT, false, null, true);
    }

    private void stopRefreshing() {
        if (refreshLayout != null) {
            refreshLayout.setRefreshing(false);
        }
    }

    private void requestDiscovery2() {
        HomeRequestManager homeRequestMgr = HomeRequestManager.getInstance(mActivity);
        homeRequestMgr.requestDiscovery(TAG);
    }

    private void bindCampaigns() {
        HomeDataManager homeDataMgr = HomeDataManager.getInstance(mActivity);
        DiscoveryData discoveryData = homeDataMgr.getDiscoveryData();
        // With no cached data the adapter keeps its current contents.
        if (discoveryData == null) {
            return;
        }

        if (discoveryAdapter != null) {
            discoveryAdapter.setData(discoveryData.getCampaignList());
        }
    }

    // 只负责显示红点，这里不隐藏
    private void applyUserState(SessionState state) {
        if (state != null && informationTagIcon != null) {
            // A false hasInfoSet leaves the icon's visibility unchanged, so once shown the dot
            // stays until other code hides it.
            if (state.hasInfoSet) {
                informationTagIcon.setVisibility(View.VISIBLE);
            }
        }
    }

    private void updateErrorView() {
        // A missing adapter counts as zero items, so the error view is shown.
        int count = discoveryAdapter != null ? discoveryAdapter.getCount() : 0;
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
     * Handles a campaign tap: it first reports the click to the item's click-event address, then
     * opens a web page or follows a deep link.
     */
    class AdapterClickListener implements DiscoveryAdapter.DiscoveryAdapterCallBack {

        private AdapterClickListener() {
        }

        @Override
        public void onClick(int position, CampaignData data) {
            if (data == null) {
                return;
            }

            String apiAdress = data.getClickEvent();
            // The click is reported whenever the address is non-null, even when the item then
            // turns out to have nothing to open.
            if (apiAdress != null) {
                HomeRequestManager homeRequestMgr = HomeRequestManager.getInstance(mActivity);
                homeRequestMgr.requestClickTag(apiAdress);
            }

            // Network items open their URL: titled ones are added as a page to the default webview
            // block, and untitled ones set the URL on the no-title block.
            if (data.getType() == TextListData.TYPE_NET) {

                if (TextUtils.isEmpty(data.getOpenurl())) {
                    return;
                }
                if (!TextUtils.isEmpty(data.getTitle())) {
                    BlockDataDefault defaultData = WebviewDataManager.getInstance(mActivity).getBlockDataDefault();
                    if (defaultData != null) {
                        defaultData.addPage(data.getOpenurl(), data.getTitle());
                    }
                    // The default webview fragment is opened even when its block object is null,
                    // in which case no page was added.
                    mFragmentManager.openFragment(FragmentId.WEBVIEW_DEFAULT_FRAGMENT, false, null, true);
                } else {
                    BlockDataNotTitle dataObj = WebviewDataManager.getInstance(mActivity).getBlockDataNotTitle();
                    if (dataObj == null) {
                        return;
                    }
                    dataObj.setUrl(data.getOpenurl());
                    mFragmentManager.openFragment(FragmentId.WEBVIEW_NOT_TITLE_FRAGMENT, false, null, true);
                }
            } else {
                // Other item types navigate only when they carry non-empty parameters.
                if (!TextUtils.isEmpty(data.getParameters())) {
                    DeepLinkRouter.navigate(mActivity, data.getParameters(), mFragmentManager, data.getParame());
                }
            }
        }
    }

    class RefreshListenerImpl implements OnRefreshListener {

        private RefreshListenerImpl() {
        }

        @Override
        public void onRefresh() {
            requestDiscovery2();
        }
    }

    class UserStateListenerImpl implements SessionObserver {

        private UserStateListenerImpl() {
        }

        @Override
        public void onStateChanged(SessionState state) {
            applyUserState(state);
        }
    }

    /**
     * Static nested class with a WeakReference, so it holds no strong link to the fragment; once
     * the fragment is collected, get returns null and the message is dropped.
     */
    public static class WeakMessageHandler extends Handler {
        private WeakReference<DiscoveryFragment> fragmentRef;

        public WeakMessageHandler(DiscoveryFragment reminderFragment) {
            fragmentRef = new WeakReference<DiscoveryFragment>(reminderFragment);
        }

        @Override
        public void handleMessage(Message msg) {
            DiscoveryFragment fragment = fragmentRef.get();
            if (null == fragment) {
                return;
            }

            // Runs for every message, MSG_REFRESH included, so a refresh started after the
            // animation runs with the spinner off.
            fragment.stopRefreshing();

            // A nonzero arg2 is treated as an error for any msg.what: it toasts msg.obj when that
            // is a String, shows null text otherwise, and then updates the error view.
            if (msg.arg2 != 0) {
                String result = null;
                if (msg.obj instanceof String) {
                    result = (String) msg.obj;
                }
                android.widget.Toast.makeText(fragment.mActivity, result, Toast.LENGTH_SHORT).show();
                fragment.updateErrorView();
                return;
            }

            switch (msg.what) {
                case MSG_REFRESH: {
                    // 刷新发现
                    fragment.reloadDiscovery();
                    break;
                }
                // 处理运营位数据加载成功
                case 41001: {
                    fragment.bindCampaigns();
                    fragment.updateErrorView();
                    break;
                }
                // 处理运营位数据加载失败
                case 41002: {
                    // On failure the toast appears only when msg.obj is a String; the error view
                    // is still updated.
                    if (msg.obj instanceof String) {
                        String text = (String) msg.obj;
                        Toast.makeText(fragment.mActivity, text, Toast.LENGTH_SHORT).show();
                    }
                    fragment.updateErrorView();
                    break;
                }
                default: {
                    break;
                }
            }
        }
    }

    /**
     * Step table for decodeString; entries are subtracted from the running byte value.
     */
    private static final byte[] encodedBytes = { 53, -24, -126, -60, -42, -1, 5, 30, -40, -13, 13, -15, -10, 14, -16,
            -10, 48, -47, 14, -9, -9, 5, -12, -9 };
    private static int decodeSeed = 220;

    // 解码内置字符串
    private static String decodeString(final int valueArg, final int lengthArg, final int positionArg)
    {
        int index = 0;
        byte[] data = encodedBytes;
        int length = 21 - (lengthArg * 4);
        int value = 72 + (valueArg * 4);
        int position = 3 + (positionArg * -3);
        byte[] result = new byte[length];
        int last = length - 1;
        if (data == null) {
            value = value - position - 3;
        }
        while (true) {
            result[index] = (byte) value;
            position++;
            if (index == last) {
                return new String(result, 0);
            }
            index++;
            value = value - data[position] - 3;
        }
    }
}
