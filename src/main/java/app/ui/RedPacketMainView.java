/*
 * Shows a red-packet summary screen with three cash totals and three tabbed user lists (rob, send,
 * recommend). Its data comes from a shared BlockDataRedPacketMain obtained from
 * SocietyDataManager. init builds the views and restores cached data, tab and scroll positions
 * through refreshUi, whose result decides whether onCreate requests the full main data or only the
 * money figures. Responses arrive on the main thread as EventBus Response events, and the handlers
 * read the block rather than the response body. onResume and onPause release the request manager
 * and event registration, and onResume also saves the tab and scroll positions back into the
 * block. Clicks open the bill, rob, send, help, login or user pages through fragmentManager.
 */
package app.ui;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import lhzy.com.bluebee.R;
import lhzy.com.bluebee.m.account.AccountManager;
import lhzy.com.bluebee.m.social.userInfo.SocialUserInfoUIClr;
import lhzy.com.bluebee.m.society.SocietyDataManager;
import lhzy.com.bluebee.m.society.redPacket.BlockDataRedPacketMain;
import lhzy.com.bluebee.m.society.redPacket.BlockDataRedPacketRob;
import lhzy.com.bluebee.m.society.redPacket.BlockDataRedPacketRobBill;
import lhzy.com.bluebee.m.society.redPacket.RedPacketMainUserAdapter;
import lhzy.com.bluebee.m.society.redPacket.RedPacketRequestManager;
import lhzy.com.bluebee.m.society.redPacket.RedPacketUserData;
import lhzy.com.bluebee.m.webview.BlockDataDefault;
import lhzy.com.bluebee.m.webview.WebviewDataManager;


public class RedPacketMainView extends FragmentLayout implements View.OnClickListener {
    /**
     * Tags every request this view sends, so release and the pull-to-refresh handler can cancel
     * them by tag.
     */
    private final String requestTag = RedPacketMainView.class.getName();

    /**
     * Index into the parallel lists tabTitles, listViews and adapters; selectTab keeps it in 0..2.
     */
    private int currentTab;
    private static final int TAB_COUNT = 3;

    private PullRefreshLayout refreshLayout;
    private TextView cumulativeCashView;
    private TextView cumulativeSendCashView;
    private TextView todayCashView;

    private List<TextView> tabTitles;//列表标题

    private List<ListView> listViews;
    private List<RedPacketMainUserAdapter> adapters;
    private UserAdapterCallback adapterCallback;
    private LinearLayout errorLayout;

    private RedPacketRequestManager requestManager;
    /**
     * Holds refreshUi's answer: true means onCreate asks for the full main data, false means
     * cached lists were restored and only the money figures are requested.
     */
    private boolean loadMainData;

    private BlockDataRedPacketMain redPacketMainBlock;

    public RedPacketMainView(Context context) {
        super(context);
    }

    public RedPacketMainView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RedPacketMainView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void init(Context ctx) {
        // The system service name is built at runtime by decodeString from the static byte table.
        LayoutInflater inflater = (LayoutInflater) ctx.getSystemService(decodeString(0, 0, 0).intern());
        View view = inflater.inflate(R.layout.society_red_packet_main_view, this, false);
        addView(view);

        requestManager = new RedPacketRequestManager(ctx, EventBus.getDefault());
        currentTab = 0;
        loadMainData = true;

        // Shared block that outlives this view; it carries the cached main data plus the saved tab
        // and per-list scroll positions.
        redPacketMainBlock = SocietyDataManager.getInstance(ctx).getBlockDataRedPacketMain();

        refreshLayout = findViewById(R.id.prl_id_red_packet_main_view_refresh);
        if(null != refreshLayout) {
            refreshLayout.setOnRefreshListener(new RefreshHandler());
        }

        cumulativeCashView = findViewById(R.id.tv_id_red_packet_main_view_cumulative);
        cumulativeSendCashView = findViewById(R.id.tv_id_red_packet_main_view_cumulative_send);
        todayCashView = findViewById(R.id.tv_id_red_packet_main_view_todate);

        tabTitles = new ArrayList<>();
        tabTitles.add((TextView) findViewById(R.id.tv_id_red_packet_main_view_item_rob));
        tabTitles.add((TextView) findViewById(R.id.tv_id_red_packet_main_view_item_send));
        tabTitles.add((TextView) findViewById(R.id.tv_id_red_packet_main_view_item_recommend));
        for(int i = 0; i < tabTitles.size(); i ++) {
            TextView tab = tabTitles.get(i);
            if(null != tab) {
                tab.setOnClickListener(this);
            }
        }

        adapterCallback = new UserAdapterCallback();
        adapters = new ArrayList<>();
        // Adapter types 0, 1 and 2 match the order of listViews and tabTitles, so index i of each
        // list describes the same tab.
        adapters.add(new RedPacketMainUserAdapter(context, 0, adapterCallback));
        adapters.add(new RedPacketMainUserAdapter(context, 1, adapterCallback));
        adapters.add(new RedPacketMainUserAdapter(context, 2, adapterCallback));
        listViews = new ArrayList<>();
        listViews.add((ListView)findViewById(R.id.lv_id_red_packet_main_view_rob));
        listViews.add((ListView)findViewById(R.id.lv_id_red_packet_main_view_send));
        listViews.add((ListView)findViewById(R.id.lv_id_red_packet_main_view_recommend));
        for(int i = 0; i < listViews.size(); i ++) {
            RedPacketMainUserAdapter adapter = adapters.get(i);
            ListView listView = listViews.get(i);
            if(null != listView && null != adapter) {
                listView.setAdapter(adapter);
            }
        }

        View robLayout = findViewById(R.id.ll_id_red_packet_main_view_cumulative);
        if(null != robLayout) {
            robLayout.setOnClickListener(this);
        }
        View sendLayout = findViewById(R.id.ll_id_red_packet_main_view_cumulative_send);
        if(null != sendLayout) {
            sendLayout.setOnClickListener(this);
        }
        View helpButton = findViewById(R.id.iv_id_red_packet_main_view_help);
        if(null != helpButton) {
            helpButton.setOnClickListener(this);
        }
        View robButton = findViewById(R.id.ll_id_red_packet_main_view_rob);
        if(null != robButton) {
            robButton.setOnClickListener(this);
        }
        View sendButton = findViewById(R.id.ll_id_red_packet_main_view_send);
        if(null != sendButton) {
            sendButton.setOnClickListener(this);
        }

        errorLayout = (LinearLayout)findViewById(R.id.lv_id_red_packet_main_view_error_layout);

        // refreshUi runs before EventBus registration, so restoring cached data cannot trigger
        // this view's onEvent handler.
        loadMainData = refreshUi();
        EventBus.getDefault().register(this);
    }

    @Override
    public void onCreate() {
        // After a restore with no reload needed, only the money figures are requested, so the
        // restored lists and their scroll positions are kept.
        if(loadMainData) {
            if(null != requestManager) {
                requestManager.requestGetRedPacketMainData(requestTag);
            }
        } else {
            if(null != requestManager) {
                requestManager.requestGetRedPacketMainMoney(requestTag);
            }
        }
    }

    @Override
    public void onResume() {
        // release sets requestManager to null, so later refreshes and follow requests from this
        // instance send nothing until init runs again.
        release();
        if(null != redPacketMainBlock) {
            // Each list saves its first visible position and the top offset of its first child;
            // refreshUi restores them with setSelectionFromTop. An empty list has no child and
            // saves an offset of 0.
            redPacketMainBlock.mTag = currentTab;
            if(null != listViews && listViews.size() == RedPacketMainView.TAB_COUNT) {
                View childView = listViews.get(0).getChildAt(0);
                redPacketMainBlock.mListPosition1 = listViews.get(0).getFirstVisiblePosition();
                redPacketMainBlock.mListTop1 = childView == null ? 0 : childView.getTop();

                childView = listViews.get(1).getChildAt(0);
                redPacketMainBlock.mListPosition2 = listViews.get(1).getFirstVisiblePosition();
                redPacketMainBlock.mListTop2 = childView == null ? 0 : childView.getTop();

                childView = listViews.get(2).getChildAt(0);
                redPacketMainBlock.mListPosition3 = listViews.get(2).getFirstVisiblePosition();
                redPacketMainBlock.mListTop3 = childView == null ? 0 : childView.getTop();
            }
        }
    }

    @Override
    public void onPause() {
        release();
        if(null != redPacketMainBlock) {
            // The tab and scroll state were saved earlier in onResume; pausing releases requests
            // and calls cleanOtherData on the block.
            redPacketMainBlock.cleanOtherData();
        }
    }

    private void release() {
        // Order matters: the view stops receiving events first, then the manager's bus is cleaned
        // and pending tagged requests are cancelled before the reference is dropped.
        EventBus.getDefault().unregister(this);
        if(null != requestManager) {
            requestManager.cleanEventBus();
            requestManager.cancelRequestByTag(requestTag);
            requestManager = null;
        }
    }

    @Override
    public void onDestroy() {
        stopRefreshing();
    }

    @Override
    public void onStop() {
        // Records an analytics event each time the screen stops.
        MobclickAgent.onEvent(context, AnalyticsEvents.RED_PACKET_MAIN_VIEW);
    }

    @Override
    public void onClick(View v) {
        if(null == v) {
            return;
        }

        int id = v.getId();
        // Stays NOFRAGMENT for the help and tab cases, which do not open a page through this
        // variable.
        FragmentRegistry.FragmentId fragmentId = FragmentRegistry.FragmentId.NOFRAGMENT;
        switch (id) {
            case R.id.iv_id_red_packet_main_view_help:
                openWebPage(EventKeys.RED_PACKET_RULE_PAGE, context.getString(R.string.red_packet_rule));
                 break;
            case R.id.ll_id_red_packet_main_view_cumulative:
                if(checkLogin()) {
                    // addPage(0) opens the bill page for received cash and addPage(1) for sent
                    // cash; if the shared bill block is missing, nothing opens.
                    BlockDataRedPacketRobBill blockDataRedPacketRobBill = SocietyDataManager.getInstance(context).getBlockDataRedPacketRobBill();
                    if(null == blockDataRedPacketRobBill) {
                        return;
                    } else {
                        blockDataRedPacketRobBill.addPage(0);
                    }
                    fragmentId = FragmentRegistry.FragmentId.RED_PACKET_ROB_BILL_FRAGMENT;
                    fragmentManager.showFragment(fragmentId, false, null, true);
                }
                break;
            case R.id.ll_id_red_packet_main_view_cumulative_send:
                if(checkLogin()) {
                    BlockDataRedPacketRobBill blockDataRedPacketRobBill = SocietyDataManager.getInstance(context).getBlockDataRedPacketRobBill();
                    if(null == blockDataRedPacketRobBill) {
                        return;
                    } else {
                        blockDataRedPacketRobBill.addPage(1);
                    }
                    fragmentId = FragmentRegistry.FragmentId.RED_PACKET_ROB_BILL_FRAGMENT;
                    fragmentManager.showFragment(fragmentId, false, null, true);
                }
                break;
            case R.id.ll_id_red_packet_main_view_rob:
                // The analytics event is logged before the login check, so taps by logged-out
                // users are counted too.
                MobclickAgent.onEvent(context, AnalyticsEvents.RED_PACKET_MAIN_ROB);
                if(checkLogin()) {
                    BlockDataRedPacketRob blockDataRedPacketRob = SocietyDataManager.getInstance(context).getBlockDataRedPacketRob();
                    if(null == blockDataRedPacketRob) {
                        return;
                    } else {
                        blockDataRedPacketRob.addPage();
                    }
                    fragmentId = FragmentRegistry.FragmentId.RED_PACKET_ROB_LIST_FRAGMENT;
                    fragmentManager.showFragment(fragmentId, false, null, true);
                }
                break;
            case R.id.ll_id_red_packet_main_view_send:
                MobclickAgent.onEvent(context, AnalyticsEvents.RED_PACKET_MAIN_SEND);
                if(checkLogin()) {
                    BlockDataRedPacketRob blockDataRedPacketRob = SocietyDataManager.getInstance(context).getBlockDataRedPacketRob();
                    if(null == blockDataRedPacketRob) {
                        return;
                    } else {
                        blockDataRedPacketRob.addPage();
                    }
                    fragmentId = FragmentRegistry.FragmentId.RED_PACKET_SEND_FRAGMENT;
                    fragmentManager.showFragment(fragmentId, false, null, false);
                }
                break;
            case R.id.tv_id_red_packet_main_view_item_rob:
                // Tapping the tab that is already selected is ignored, which avoids resetting
                // colours and the empty view.
                if(0 != currentTab) {
                    selectTab(0);
                }
                break;
            case R.id.tv_id_red_packet_main_view_item_send:
                if(1 != currentTab) {
                    selectTab(1);
                }
                break;
            case R.id.tv_id_red_packet_main_view_item_recommend:
                if(2 != currentTab) {
                    selectTab(2);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Cancels any pending request with this view's tag before asking for the full main data again.
     * The spinner stops when the result reaches onMainDataLoaded.
     */
    class RefreshHandler implements PullRefreshLayout.OnRefreshListener {

        @Override
        public void onRefresh() {
            if(null != requestManager) {
                requestManager.cancelRequestByTag(requestTag);
                requestManager.requestGetRedPacketMainData(requestTag);
            }
        }
    }
    private void stopRefreshing() {
        if(null != refreshLayout) {
            refreshLayout.setRefreshing(false);
        }
    }

    /**
     * Indexes tabTitles and listViews up to TAB_COUNT, so each must hold three entries. The
     * selected tab uses the darker orange and its list becomes the refresh layout's child, so pull
     * detection follows the visible list. The other lists are INVISIBLE, which keeps their space
     * in the layout.
     */
    private synchronized void selectTab(int current) {
        if(null == tabTitles || null == listViews) {
            return;
        }

        currentTab = current;
        for(int i = 0; i < TAB_COUNT; i ++) {
            TextView tab = tabTitles.get(i);
            ListView listView = listViews.get(i);
            if(i == currentTab) {
                tab.setBackgroundColor(getResources().getColor(R.color.color_btn_orange2));
                listView.setVisibility(View.VISIBLE);
                refreshLayout.setChildListView(listView);
            } else {
                tab.setBackgroundColor(getResources().getColor(R.color.color_btn_orange));
                listView.setVisibility(View.INVISIBLE);
            }
        }

        updateEmptyView();
    }

    /**
     * Returns false and opens the login page unless the account status is LOGIN_SUCCESS, so
     * callers simply return on false.
     */
    private boolean checkLogin() {
        if(AccountManager.getInstance(context).getLoginStatus() != AccountManager.LoginStatus.LOGIN_SUCCESS) {
            fragmentManager.showFragment(FragmentRegistry.FragmentId.LOGIN, false, null, false);
            return false;
        }
        return true;
    }

    /**
     * Returns true when the full main data must be fetched: no block, no cached data, or a block
     * that asks for a reload. The saved tab is applied even without data, and cash texts are shown
     * even when a reload is pending. Example: cached data present and isReLoad false fills all
     * three adapters, restores the scroll positions and returns false.
     */
    private boolean refreshUi() {
        if(null == redPacketMainBlock) {
            return true;
        }

        selectTab(redPacketMainBlock.mTag);
        if(null == redPacketMainBlock.mRedPacketMainData) {
            return true;
        }
        updateCashTexts();

        if(redPacketMainBlock.isReLoad()) {
            return true;
        }

        if(null != adapters && adapters.size() == TAB_COUNT) {
            adapters.get(0).setData(redPacketMainBlock.mRedPacketMainData.getRobList());
            adapters.get(1).setData(redPacketMainBlock.mRedPacketMainData.getSendList());
            adapters.get(2).setData(redPacketMainBlock.mRedPacketMainData.getRecommendList());
        }
        if(null != listViews && listViews.size() == TAB_COUNT) {
            listViews.get(0).setSelectionFromTop(redPacketMainBlock.mListPosition1, redPacketMainBlock.mListTop1);
            listViews.get(1).setSelectionFromTop(redPacketMainBlock.mListPosition2, redPacketMainBlock.mListTop2);
            listViews.get(2).setSelectionFromTop(redPacketMainBlock.mListPosition3, redPacketMainBlock.mListTop3);
        }

        updateEmptyView();
        return false;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(Response<?> response) {
        if(null == response) {
            return;
        }

        switch (response.getEvent()) {
            case 5301:
            {
                onMainDataLoaded(response);
                break;
            }
            case 5302:
            {
                onMoneyUpdated(response);
                break;
            }
        }
    }

    /**
     * On success only the three cash texts are redrawn from the shared block; the lists stay as
     * they are.
     */
    public void onMoneyUpdated(Response<?> response) {
        if(handleError(response)) {
            return;
        }
        if(null != redPacketMainBlock && null != redPacketMainBlock.mRedPacketMainData) {
            updateCashTexts();
        }
    }

    public void onMainDataLoaded(Response<?> response) {
        // The spinner is stopped before the error check, so it stops on failed responses as well.
        stopRefreshing();
        if(handleError(response)) {
            updateEmptyView();
            return;
        }
        if(null != redPacketMainBlock && null != redPacketMainBlock.mRedPacketMainData) {
            updateCashTexts();
            if(null != adapters && adapters.size() == TAB_COUNT) {
                if(null != adapters.get(0)) {
                    adapters.get(0).setData(redPacketMainBlock.mRedPacketMainData.getRobList());
                }
                if(null != adapters.get(1)) {
                    adapters.get(1).setData(redPacketMainBlock.mRedPacketMainData.getSendList());
                }
                if(null != adapters.get(2)) {
                    adapters.get(2).setData(redPacketMainBlock.mRedPacketMainData.getRecommendList());
                }
            }
            if(null != listViews && listViews.size() == TAB_COUNT) {
                if(null != listViews.get(0)) {
                    // Fresh data starts every list at the top, unlike refreshUi, which restores
                    // the saved positions.
                    listViews.get(0).setSelectionFromTop(0, 0);
                }
                if(null != listViews.get(1)) {
                    listViews.get(1).setSelectionFromTop(0, 0);
                }
                if(null != listViews.get(2)) {
                    listViews.get(2).setSelectionFromTop(0, 0);
                }
            }
        }

        updateEmptyView();
    }

    /**
     * Shows errorLayout only when the selected tab's adapter has zero rows. Example: with
     * currentTab 1 and an empty send list, the error layout is visible even if the rob list has
     * data.
     */
    private void updateEmptyView() {
        if(null == adapters || adapters.size() < TAB_COUNT || null == adapters.get(0) || null == adapters.get(1) || null == adapters.get(2)) {
            return;
        }
        if(adapters.get(currentTab).getCount() > 0) {
            errorLayout.setVisibility(View.GONE);
        } else {
            errorLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Any nonzero success flag counts as failure and returns true. A toast appears only when the
     * error message is non-empty.
     */
    private boolean handleError(Response<?> response) {
        if(response.getIsSuccess() != 0) {
            if(!TextUtils.isEmpty(response.getErrorMsg())) {
                Toast.makeText(context, response.getErrorMsg(), Toast.LENGTH_SHORT).show();
            }
            return true;
        } else {
            return false;
        }
    }

    private void updateCashTexts() {
        if(null != redPacketMainBlock && null != redPacketMainBlock.mRedPacketMainData) {
            if(null != cumulativeCashView) {
                // Concatenating with an empty string turns each numeric value into its text form.
                cumulativeCashView.setText(redPacketMainBlock.mRedPacketMainData.getCumulativeCash() + "");
            }
            if(null != cumulativeSendCashView) {
                cumulativeSendCashView.setText(redPacketMainBlock.mRedPacketMainData.getCumulativeSendCash() + "");
            }
            if (null != todayCashView) {
                todayCashView.setText(redPacketMainBlock.mRedPacketMainData.getTodayCash() + "");
            }
        }
    }

    /**
     * Both the page key and the URL must be non-empty. The page data is added to the shared
     * webview block before the webview fragment is shown, so the fragment can read it.
     */
    public void openWebPage(String id, String url) {
        if(TextUtils.isEmpty(id)) {
            return;
        }
        if(TextUtils.isEmpty(url)) {
            return;
        }

        BlockDataDefault blockDataDefault = WebviewDataManager.getInstance(context).getBlockDataDefault();
        if(null != blockDataDefault) {
            blockDataDefault.addPage(id, url);
        }
        FragmentRegistry.FragmentId fragmentId = FragmentRegistry.FragmentId.WEBVIEW_DEFAULT_FRAGMENT;
        fragmentManager.showFragment(fragmentId, false, null, true);
    }

    class UserAdapterCallback implements RedPacketMainUserAdapter.RedPacketMainUserAdapterCallBack {

        @Override
        public void onClickHead(int type, RedPacketUserData user) {
            if(null == user) {
                return;
            }

            onResume();
            SocialUserInfoUIClr.gotoNewPage(context, user.getUser(), fragmentManager);
        }

        @Override
        public void onClickAddFollow(int type, RedPacketUserData user, BaseAdapter adapter) {
            if(!checkLogin()) {
                return;
            }

            boolean allowFollow = true;
            // Following is blocked only when main data exists and its remaining-follow count is 0
            // or less; with no main data loaded it is allowed.
            if(null != redPacketMainBlock.mRedPacketMainData&& redPacketMainBlock.mRedPacketMainData.getRemainFollows() <= 0) {
                allowFollow = false;
            }

            if(allowFollow) {
                if(null == user || null == requestManager || null == adapter) {
                    return;
                }
                // The user is marked as clicked and the list redrawn before the request is sent,
                // so the row changes at once without waiting for the response.
                user.setClickFollow(1);
                adapter.notifyDataSetChanged();

                requestManager.requestAddFollow(user.getUser(), null);
            } else {
                Toast.makeText(context, context.getString(R.string.social_user_follow_error), Toast.LENGTH_SHORT).show();
            }
        }
    }
    private static final byte[] encodedBytes = new byte[] { 66, 30, 48, 97, -12, 23, -11, 5, -2, -22, 9, 4, -9, 5, -12, 18, -16, 12 };
    private static int sReserved = 110;
    // Rebuilds a string from the running byte differences stored in encodedBytes
    private static String decodeString(int off, int ks, int size) {
        // Worked values for the only call here, decodeString(0, 0, 0): key is 108, pos is 4 and bl
        // is 15, so fourteen table bytes starting at index 4 follow the first byte.
        int key = (108 - (ks << 1));
        int pos = (4 - (off << 1));
        int bl = (15 + (size << 2));
        byte[] buf = new byte[bl];
        int offset = bl - 1;
        byte[] data = encodedBytes;

        if (null == data) {
            key = pos++ + offset + 1;
        }
        buf[0] = (byte) key;
        // Each output byte equals the previous output byte plus the stored table byte plus one, so
        // the table holds running differences rather than the characters themselves.
        for (int i = 0; i != offset;) {
            buf[++i] = data[pos++];
            buf[i] += buf[i - 1] + 1;
        }
        // The two-argument byte constructor with high byte 0 maps each byte straight to one char,
        // with no charset decoding.
        return new String(buf, 0);
    }
}
