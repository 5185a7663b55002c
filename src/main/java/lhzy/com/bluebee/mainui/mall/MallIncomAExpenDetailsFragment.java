/*
 * Shows a two-tab list of mall income and expense records. Each tab is a ViewPager page built from
 * the same list template, with pull-to-refresh, a load-more footer and an error view. The fragment
 * hands its FragmentHandler to MallManager, and request results arrive as messages. onStart posts
 * MSG_LOAD, which requests the first page of the current tab with the waiting dialog shown.
 * Success messages copy MallDataManager's records for currentTab into that tab's adapter; failures
 * toast, and the error view appears when the list is empty. Every request carries FRAGMENT_TAG and
 * is cancelled by tag before each new request and when the handler is cleared.
 */
package lhzy.com.bluebee.mainui.mall;

import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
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
import lhzy.com.bluebee.m.jobwanted.JobWantedRequestManager;
import lhzy.com.bluebee.m.mall.MallAdapterLvDetails;
import lhzy.com.bluebee.m.mall.MallDataDetails;
import lhzy.com.bluebee.m.mall.MallDataManager;
import lhzy.com.bluebee.m.mall.MallManager;
import lhzy.com.bluebee.m.recruitment.RecruAdapterInterViewVp;
import lhzy.com.bluebee.mainui.BaseFragment;
import lhzy.com.bluebee.widget.FooterListView;
import lhzy.com.bluebee.widget.TabTitleWidget;
import lhzy.com.bluebee.widget.WaitingDialog.LoadingDialog;
import lhzy.com.bluebee.widget.pullrefresh.PullRefreshLayout;

public class MallIncomAExpenDetailsFragment extends BaseFragment implements View.OnClickListener,
        TabTitleWidget.OnTabClickListener, LoadingDialog.DialogListener {
    /**
     * Tab indices, which also index pageViews and pageHolders because setupPages builds the pages
     * in this order.
     */
    public static final int TAB_INCOME = 0;
    public static final int TAB_EXPENSE = 1;
    /**
     * Message code that onStart posts to start the first load through the handler.
     */
    private static final int MSG_LOAD = 2000;
    /**
     * Tag passed with each list request so that cancelRequestByTag can drop them together.
     */
    public final static String FRAGMENT_TAG = MallIncomAExpenDetailsFragment.class.getName();
    /**
     * Number of tabs. The helpers that read pageHolders do nothing unless exactly this many pages
     * were built.
     */
    private final int PAGE_COUNT =2;
    private TabTitleWidget tabTitle;
    private ViewPager viewPager;
    /**
     * Index of the shown tab. Only onTabSelected changes it, and it picks the page, the income
     * type and the has-more flag.
     */
    private int currentTab = TAB_INCOME;
    private List<View> pageViews;
    private List<PageHolder> pageHolders;
    private RecruAdapterInterViewVp pagerAdapter;
    private RefreshListener refreshListener;
    private LoadMoreListener loadMoreListener;
    @Override
    public void createView(ViewGroup view_group) {
        pageName = "MallIncomAExpenDetailsFragment";
        // 初始化消息处理器
        handler = new FragmentHandler(this);
        // 设置消息处理器句柄
        handlerHolder = MallManager.getInstance(activity);
        MallManager.getInstance(activity).setHandler (  handler);

        // A wait-only dialog. requestData shows it and all three stop helpers dismiss it.
        waitingDialog = new LoadingDialog(activity,
                LoadingDialog.DialogStyle.Dialog_OnlyWaiting, null, null, 0, null, null, null);
        waitingDialog.setDialogListener(this);
        rootView = layoutInflater.inflate(R.layout.mall_income_details, view_group, false);
        // 标题栏
        TextView titlebar = (TextView) rootView.findViewById(R.id.titlebar_title);
        if (titlebar != null) {
            titlebar.setText(getString(R.string.mall_main_expenses_detai));
        }

        // 返回按钮
        LinearLayout titleLeftButton = (LinearLayout) rootView.findViewById(R.id.titlebar_left_btn);
        if (titleLeftButton != null) {
            titleLeftButton.setOnClickListener(this);
        }
        // tab选项卡
        tabTitle = (TabTitleWidget) rootView.findViewById(R.id.mall_details_TabTitle);
        if (tabTitle != null)
            tabTitle.setOnTabTitleClickLis(this);

        viewPager = (ViewPager) rootView.findViewById(R.id.mall_details_vp);
        // Must come after the tabTitle and viewPager lookups, because setupPages returns without
        // building pages if either one is null.
        setupPages(view_group);

    }

    @Override
    public void onLowMemoryLevel(int level) {

    }

    @Override
    public void onStart() {

        // Loading goes through the handler, so it runs after onStart returns. MSG_LOAD leads to
        // requestData(true), which shows the waiting dialog.
        if (this.handler != null) {
            // 通过消息处理器标志载入数据
            this.handler.sendEmptyMessage(MSG_LOAD);
        }

    }
    /**
     * Requests the first page of the current tab with the waiting dialog shown; it is called only
     * for the MSG_LOAD message.
     */
    private void dismissWaitingDialog() {
        requestData(true);
    }

    @Override
    public void onShow() {

    }

    @Override
    public void onHide() {

    }

    @Override
    public boolean onBackPressed() {
        // Clears the income and expense records held by MallDataManager before returning false.
        MallDataManager.getInstance(activity).cleanMallIncomeExpenditureData();
        return false;
    }
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.titlebar_left_btn:
                // 返回
                navigator.goBack();
                break;

            // Each page's error view uses this fragment as its click listener. Tapping it stops
            // the animations and reloads the current tab's first page with the waiting dialog.
            case R.id.rl_id_job_wanted_def_list_view_error:
                stopAllRefreshing();
                requestData(true);

                break;

            default:
                break;
        }
    }

    /**
     * @fun 清空句柄
     */
    @Override
    public void clearHandler() {
        // 停止所有刷新动画
        stopAllRefreshing();
        // 取消发送的请求
        MallManager.getInstance(activity).cancelRequestByTag(FRAGMENT_TAG);
        // 调用父类函数
        super.clearHandler();

     }

    /**
     * Called by retryIfEmpty before any fresh request. It stops the animations, cancels requests
     * tagged FRAGMENT_TAG through JobWantedRequestManager, and updates the current tab's error
     * view.
     */
    @Override
    public void BackEvent() {
        // 停止所有刷新动画
        stopAllRefreshing();
        // 取消请求
        JobWantedRequestManager.getInstance(activity).cancelRequestByTag(FRAGMENT_TAG);
        // 更新失败空白视图
        updateEmptyView();
    }

    @Override
    public void onTabSelected(int position) {
        // Positions from TabTitleWidget are mapped by subtracting one, so position 1 gives
        // TAB_INCOME and 2 gives TAB_EXPENSE. Any result outside 0..1 makes currentPageHolder
        // return null.
        currentTab = position - 1;
        retryIfEmpty();
    }

    /**
     * Holds the fragment through a WeakReference so that a queued message does not keep it
     * reachable. Messages that arrive after the fragment is collected are ignored.
     */
    public static class FragmentHandler extends Handler {
        private WeakReference<MallIncomAExpenDetailsFragment> fragmentRef;
        public FragmentHandler(MallIncomAExpenDetailsFragment fragment) {
            super();
            fragmentRef = new WeakReference<MallIncomAExpenDetailsFragment>(fragment);
        }
        @Override
        public void handleMessage(Message msg) {
            MallIncomAExpenDetailsFragment fragment = fragmentRef.get();
            if (fragment != null) {
                // 停止所有刷新动画和等待Dialog动画
                fragment.stopAllRefreshing();
                // 通用错误
                if (msg.arg2 != 0) {
                    String info = null;
                    if (msg.obj instanceof String) {
                        info = (String) msg.obj;
                    }
                    // 吐丝提示
                    Toast.makeText(fragment.activity, info, Toast.LENGTH_SHORT).show();

                    // 更新失败空白视图
                    fragment.updateEmptyView();
                    return;
                }
                switch (msg.what) {
                    case MSG_LOAD:
                        fragment.dismissWaitingDialog();

                        break;
                    // The four success codes fall through to the same handling: load the stored
                    // records for currentTab into the list, then update the error view.
                    case MallManager.GET_MALL_INCOME_LIST_REFRESH_SUCCESS:

                    case MallManager.GET_MALL_INCOME_LIST_SUCCESS:

                    case MallManager.GET_MALL_EXPENDITURE_LIST_REFRESH_SUCCESS:

                    case MallManager.GET_MALL_EXPENDITURE_LIST_SUCCESS:
                        // 刷新数据
                        fragment.refreshList();
                        // 更新失败空白视图
                        fragment.updateEmptyView();

                        break;
                    // The four failure codes fall through together. A String in obj is toasted,
                    // and the error view shows only if the current list is still empty.
                    case MallManager.GET_MALL_INCOME_LIST_REFRESH_FAILED:

                    case MallManager.GET_MALL_INCOME_LIST_FAILED:

                    case MallManager.GET_MALL_EXPENDITURE_LIST_REFRESH_FAILED:

                     case MallManager.GET_MALL_EXPENDITURE_LIST_FAILED:


                        if (msg.obj instanceof String) {
                            String error_info = (String) msg.obj;
                            // 吐丝提示
                            Toast.makeText(fragment.activity, error_info, Toast.LENGTH_SHORT).show();
                        }
                        // 更新失败空白视图
                        fragment.updateEmptyView();

                        break;

                    default:
                        break;
                }
            }

        }
    }
    /**
     * @fun 停止所有刷新和加载动画
     */
    private void stopAllRefreshing() {
        if (waitingDialog != null) {
            waitingDialog.dismiss();
        }
        // Beyond dismissing the dialog, nothing happens unless both pages exist. A null holder
        // ends the loop early.
        if (pageHolders == null || pageHolders.size() != PAGE_COUNT) {
            return;
        }
        for (int i = 0; i < pageHolders.size(); i++) {
            PageHolder holder = pageHolders.get(i);
            if (holder == null) {
                return;
            }
            if (holder.refreshLayout != null) {
                holder.refreshLayout.setRefreshing(false);
            }
            if (holder.listView != null) {
                holder.listView.stopLoading();
            }
        }
    }

    /**
     * @fun 停止刷新动画
     */
    private void stopRefreshAnimations() {
        // Uses the same checks as stopAllRefreshing but only ends the pull-to-refresh spinners,
        // leaving the footers as they are.
        if (waitingDialog != null) {
            waitingDialog.dismiss();
        }
        if (pageHolders == null || pageHolders.size() != PAGE_COUNT) {
            return;
        }
        for (int i = 0; i < pageHolders.size(); i++) {
            PageHolder holder = pageHolders.get(i);
            if (holder == null) {
                return;
            }
            if (holder.refreshLayout != null) {
                holder.refreshLayout.setRefreshing(false);
            }
        }
    }

    /**
     * @fun 停止加载动画
     */
    private void stopLoadMore() {
        // Called when a pull-to-refresh starts. It dismisses the dialog and ends footer loading on
        // both pages, leaving the refresh spinners alone.
        if (waitingDialog != null) {
            waitingDialog.dismiss();
        }
        if (pageHolders == null || pageHolders.size() != PAGE_COUNT) {
            return;
        }
        for (int i = 0; i < pageHolders.size(); i++) {
            PageHolder holder = pageHolders.get(i);
            if (holder == null) {
                return;
            }
            if (holder.listView != null) {
                holder.listView.stopLoading();
            }
        }
    }

    /**
     * @fun 更新当前错误空白视图
     */
    private void updateEmptyView() {
        // The error view is shown only when the current page has no adapter or an empty one. A
        // list that still has rows hides it, even after a failed request.
        PageHolder holder = currentPageHolder();
        if (holder != null) {
            if (holder.adapter == null || holder.adapter.getCount() < 1) {
                if (holder.errorView != null) {
                    holder.errorView.setVisibility(View.VISIBLE);
                }
            } else {
                if (holder.errorView != null) {
                    holder.errorView.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * @fun 初始化选项卡页面
     */
    private void setupPages(ViewGroup container) {
        if ((tabTitle == null) || (viewPager == null)) {
            return;
        }
        // 初始化页面视图数组
        pageViews = new ArrayList<View>();
        // 页面视图持有者集合
        pageHolders = new ArrayList<PageHolder>();
        // 刷新层监听者
        refreshListener = new RefreshListener();
        // 列表视图底部“加载视图”监听者
        loadMoreListener = new LoadMoreListener();
        // Pages are built in tab order starting at TAB_INCOME, so index i of pageHolders is tab i.
        // A page whose inflation returns null is skipped; that leaves fewer than PAGE_COUNT
        // holders, and every holder helper then does nothing.
        for (int i = TAB_INCOME; i < PAGE_COUNT; i++) {
            // 使用统一的视图模版
            View pageView = layoutInflater.inflate(R.layout.job_wanted_def_list_view,
                    container, false);

            if (pageView == null) {
                continue;
            }
            // 初始化页面
            pageViews.add(pageView);
            // 页面持有者
            PageHolder holder = new PageHolder();
            // 初始化适配器
            holder.adapter = new MallAdapterLvDetails(activity);
            // 刷新层
            holder.refreshLayout = (PullRefreshLayout) pageView
                    .findViewById(R.id.prl_id_job_wanted_def_list_view_refresh);
            if (holder.refreshLayout != null) {
                // 指定刷新层监听者
                holder.refreshLayout.setOnRefreshListener(refreshListener);
            }

            // 列表
            holder.listView = (FooterListView) pageView
                    .findViewById(R.id.plv_id_job_wanted_def_list_view_list);
            if ((holder.listView != null) && (holder.adapter != null)) {
                // 指定适配器
                holder.listView.setAdapter(holder.adapter);
                // 指定列表视图底部“加载视图”监听者
                holder.listView.setLoadListener(loadMoreListener);
                if (holder.refreshLayout != null) {
                    holder.refreshLayout.setChildListView(holder.listView);
                }
            }

            // 错误空白视图
            holder.errorView = (RelativeLayout) pageView
                    .findViewById(R.id.rl_id_job_wanted_def_list_view_error);
            if (holder.errorView != null) {
                // Hidden until updateEmptyView finds the list empty; clicks on it reach the retry
                // case in onClick.
                holder.errorView.setVisibility(View.GONE);
                // 指定事件监听者
                holder.errorView.setOnClickListener(this);
            }
            holder.errorTitle = (TextView) pageView
                    .findViewById(R.id.tv_id_error_view_title);
            if (holder.errorTitle != null) {
                holder.errorTitle.setText(getString(R.string.list_def_error_title));
            }
            holder.errorInfo = (TextView) pageView
                    .findViewById(R.id.tv_id_error_view_info);
            if (holder.errorInfo != null) {
                holder.errorInfo.setText(getString(R.string.list_def_error_info));
            }

            // 加入数组
            pageHolders.add(holder);
        }

        // 初始化页面适配器
        pagerAdapter = new RecruAdapterInterViewVp(pageViews);
        viewPager.setAdapter(pagerAdapter);

        // 初始化页面标题选项卡
        tabTitle.setViewPager(viewPager);

        // 监听页面标题选项卡选择事件,用于检查是否需要自动获取数据
        tabTitle.setOnTabTitleClickLis(this);
    }

    /**
     * @fun 空面板时重试
     */
    private void retryIfEmpty() {
        // 首先取消所有请求
        BackEvent();

        // BackEvent has already cancelled any pending request. A tab that still has rows is
        // therefore left without a request, and an empty tab is reloaded without the waiting
        // dialog.
        boolean has = true;
        PageHolder holder = currentPageHolder();
        if (holder != null) {
            if (holder.adapter == null || holder.adapter.getCount() < 1) {
                has = false;
            }
            // 如果没有数据，重新获取
            if (!has) {
                requestData(false);
            }
        }
    }

    /**
     * @fun 获取当前页面持有者
     */
    private PageHolder currentPageHolder() {
        // Returns null unless both pages were built and currentTab is a valid index. Every caller
        // checks for null and then does nothing.
        if ((pageHolders != null) && (pageHolders.size() == PAGE_COUNT)
                && (pageHolders.size() > currentTab)
                && (currentTab >= TAB_INCOME)) {
            return pageHolders.get(currentTab);
        }
        return null;
    }

    /**
     * @fun 请求第一页数据
     * @param isCollected 是否显示等待动画
     */
    private void requestData(boolean isCollected) {
        boolean isRequest = false;

        // 取消请求
        MallManager.getInstance(activity).cancelRequestByTag(FRAGMENT_TAG);


        // Income type sent to the server: TAB_INCOME sends 1, TAB_EXPENSE sends 0, and any other
        // tab sends -1.
        int incomeType = -1;

        switch (currentTab) {
            case TAB_INCOME:
                incomeType = 1;
                break;
            case TAB_EXPENSE:
                incomeType = 0;
                break;

            default:
                break;
        }
        // Asks MallManager for a fresh list of 20 records. A false return is handled below like a
        // network error: animations stop, the error view is updated and a toast is shown.
        isRequest=   MallManager.getInstance(activity).requestGetMallIncomeExpenditureListRefresh(
                incomeType,20, FRAGMENT_TAG);

        if (isRequest) {
            // The waiting dialog appears only when isCollected is true and the request was
            // accepted. Pull-to-refresh and retryIfEmpty pass false.
            if (isCollected) {

                if (waitingDialog != null) {
                    // 加载等待动画
                    waitingDialog.show();
                }

            }

        } else {
            // 停止所有刷新动画
            stopAllRefreshing();
            // 更新失败空白视图
            updateEmptyView();
            Toast.makeText(activity, getResources().getString(R.string.network_error_string),
                    Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * @fun 请求下一页数据
     */
    private void loadMore() {
        boolean isRequest = false;

        // 取消请求
        MallManager.getInstance(activity).cancelRequestByTag(FRAGMENT_TAG);


        List<MallDataDetails> data;
        // The next page number is derived from the records already held for this tab. With 40
        // records it is 40/20+1 = 3; with no records or a null list it stays 1.
        int page = 1;
        data = MallDataManager.getInstance(activity).getMallIncomeExpenditureDatas(currentTab);
        if (data != null) {
            int size = data.size();
            if (size > 0) {
                page = size / 20 + 1;
            }
        }
        // The stamp that MallDataManager keeps for this tab is sent along with the page request as
        // moned.
        String moned = MallDataManager.getInstance(activity).getMallIncomeExpenditureStamp(currentTab);
       int incomeType = -1;

        switch (currentTab) {
            case TAB_INCOME:
                incomeType = 1;
                break;
            case TAB_EXPENSE:
                incomeType = 0;
                break;


            default:
                break;
        }
        // Uses the same income-type mapping and page size of 20 as requestData.
        isRequest = MallManager.getInstance(activity)
                .requestGetMallIncomeExpenditureList(incomeType,moned, 20, page, FRAGMENT_TAG);


        // No dialog is shown for load-more. A request that is not accepted gets the same cleanup
        // and toast as in requestData.
        if (!isRequest) {
            // 停止所有刷新动画
            stopAllRefreshing();
            // 更新失败空白视图
            updateEmptyView();
            Toast.makeText(activity, getResources().getString(R.string.network_error_string),
                    Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * @fun 刷新当前后台列表页数据
     */
    private void refreshList() {

        List<MallDataDetails> data = null;
        PageHolder holder = currentPageHolder();
        if (holder == null || (holder.listView == null) || (holder.adapter == null)) {
            return;
        }
        // 对应 tab 获取列表和hasMore标记
        if (holder.listView != null) {
            // Enables the footer's load-more from MallManager's has-more flag for the current tab.
            holder.listView.setLoadMoreEnable(hasMore(currentTab));
        }
        data = MallDataManager.getInstance(activity).getMallIncomeExpenditureDatas(currentTab);
        if (data != null) {
            if (holder.listView != null) {
                // A list of 20 or fewer records is treated as a first page and scrolled back to
                // the top. Longer lists keep their scroll position when the adapter receives the
                // data.
                if (data.size() <= 20) {
                    holder.listView.setSelection(0);
                }
            }
            if (holder.adapter != null) {
                holder.adapter.setData(data);
            }
        }
    }

    /**
     * Picks the has-more flag by currentTab. Income uses the income flag, expense uses the
     * expenditure flag, and any other tab value yields false.
     */
    private boolean hasMore(int tab) {
        boolean hasMore = false;
        switch (currentTab) {
            case TAB_INCOME:
                hasMore = MallManager.getInstance(activity).mIsGetMallIncomeListHasMore;
                break;
            case TAB_EXPENSE:
                hasMore = MallManager.getInstance(activity).mIsGetMallExpenditureListHasMore;
                break;

            default:
                break;
        }
        return hasMore;
    }

    /**
     * Pull-to-refresh first stops footer loading, then reloads the current tab's first page
     * without the waiting dialog.
     */
    private class RefreshListener implements PullRefreshLayout.RefreshListener {
        @Override
        public void onRefresh() {
            stopLoadMore();
            // 更新数据，不带加载动画
            requestData(false);
        }
    }

    /**
     * Scrolling to the footer requests the next page of the current tab.
     */
    private class LoadMoreListener implements FooterListView.OnLoadListener {
        @Override
        public void onLoadMore() {
            loadMore();
        }
    }

    /**
     * The adapter and views of one tab page, kept so the helpers can reach the current page by tab
     * index.
     */
    private class PageHolder {
        public MallAdapterLvDetails adapter;
        public PullRefreshLayout refreshLayout;
        public FooterListView listView;
        public RelativeLayout errorView;
        public TextView errorTitle;
        public TextView errorInfo;

    }
}
