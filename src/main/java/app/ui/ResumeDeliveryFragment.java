/*
 * Shows a user's resume deliveries as four swipeable list pages (not viewed, viewed, interview
 * invitation, unsuitable), each with pull-to-refresh, load-more and an error view, plus an edit
 * mode for deleting selected entries. Requests go out through JobWantedRequestManager under TAG,
 * and the results come back as messages to DeliveryMessageHandler. That handler then re-reads the
 * cached lists and has-more flags that JobWantedDataManager and the request manager hold. The
 * currentTab field is the shared state: it picks the PageHolder, the server list type and the
 * cache slot that each action uses. When an item is opened, the tab and every page's scroll
 * position are saved so that returning restores the same view.
 */
package app.ui;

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
import lhzy.com.bluebee.m.jobwanted.JobInfoData;
import lhzy.com.bluebee.m.jobwanted.JobWantedDataManager;
import lhzy.com.bluebee.m.jobwanted.JobWantedListAdapter;
import lhzy.com.bluebee.m.jobwanted.JobWantedRequestManager;
import lhzy.com.bluebee.m.recruitment.RecruAdapterJobVp;

/**
 * Acts as the click listener for the title bar, the delete bar and every page's error view. It is
 * also the back listener of the waiting dialog, so pressing back while that dialog shows runs
 * BackEvent.
 */
public class ResumeDeliveryFragment extends BaseFragment implements View.OnClickListener, WaitingDialog.BackListener
{
    /* 外部标签 */
    // ************************************************ //
    /**
     * 未查看
     */
    public final static int TAB_RESUME_DELIVERY = 0;
    /**
     * 已查看
     */
    public final static int TAB_LOOK_OVER = 1;
    /**
     * 面试邀请
     */
    public final static int TAB_INTERVIEW_INVITATION = 2;
    /**
     * 不合适
     */
    public final static int TAB_REFUSE = 3;
    
    // ************************************************ //
    
    /* 数据变量 */
    // ************************************************ //
    
    /**
     * 页面总数
     */
    private final int pageCount = 4;
    
    /**
     * 页面视图集合
     */
    private List<View> pageViews;
    
    /**
     * 页面关联集合
     */
    private List<PageHolder> pageHolders;
    
    /**
     * 数据是否准备完成
     */
    private boolean dataReady = false;
    
    /**
     * 当前选项卡序号
     */
    private int currentTab = TAB_RESUME_DELIVERY;
    
    /* 基本变量 */
    // ************************************************ //
    
    /**
     * 请求标签
     */
    public static final String TAG = ResumeDeliveryFragment.class.getName();
    
    /* 控件变量 */
    // ************************************************ //
    
    /**
     * 页面适配器
     */
    private RecruAdapterJobVp pagerAdapter;
    
    /**
     * 页面指示条
     */
    private TabPageIndicator pageIndicator;
    
    /**
     * 可滑动ViewPager
     */
    private ScrollableViewPager viewPager;
    
    /**
     * 编辑按钮文本
     */
    private TextView rightTitleText;
    
    /**
     * 全选选择框
     */
    private DrawableBoundsCheckBox choiceAllCheckBox;
    
    /**
     * 选择栏
     */
    private RelativeLayout choiceDeleteBar;
    
    /**
     * 删除确认弹窗
     */
    private WaitingDialog deleteDialog;
    
    /* 回调与监听变量 */
    // ************************************************ //
    
    /**
     * 列表条目回调
     */
    private ListItemCallback listCallback;
    
    /**
     * 下拉刷新回调
     */
    private RefreshHandler refreshHandler;
    
    /**
     * 加载更多回调
     */
    private LoadMoreHandler loadMoreHandler;
    
    // ************************************************ //
    
    /**
     * 动画结束后向handler发送该消息以刷新列表
     */
    private static final int MSG_REFRESH = 2000;
    
    /**
     * No-argument constructor; all view and data setup happens later in onLoadResources.
     */
    public ResumeDeliveryFragment()
    {
        
    }
    
    @Override
    public void onLoadResources(ViewGroup container)
    {
        // The fragment name is built by decodeString; a lengthOffset of 0 makes it 31 characters
        // long.
        mFragmentName = decodeString(0, 0, 7689).intern();
        // The handler holds the fragment only weakly. It must exist before the next line registers
        // it, because every response to requests tagged with TAG is delivered to it.
        mHandler = new DeliveryMessageHandler(this);
        mMgr = JobWantedRequestManager.getInstance(mActivity);
        JobWantedRequestManager.getInstance(mActivity).setHandler(mHandler);
        
        // Restores the tab that ListItemCallback.onClick saved before it opened a detail page;
        // initPages applies it once the pages exist.
        currentTab = JobWantedDataManager.getInstance(mActivity).getJobWantedResumeDeliveryViewTag();
        
        // One wait-only dialog is shared by refresh, load-more and delete. Registering this
        // fragment as its back listener lets a back press cancel the pending request.
        mWaitingDialog = new WaitingDialog(mActivity,
                WaitingDialog.DialogStyle.Dialog_OnlyWaiting,
                null,
                null,
                0,
                null,
                null,
                null);
        mWaitingDialog.setBackListener(this);
        
        // The layout is inflated without attaching it to the container; the base fragment places
        // mContentView itself.
        mContentView = mInflater.inflate(R.layout.job_wanted_resume_deliveryt_view, container, false);
        
        TextView title = (TextView) mContentView.findViewById(R.id.titlebar_title);
        if (null != title)
        {
            title.setText(getString(R.string.resume_delivery_title));
        }
        
        LinearLayout leftBtn = (LinearLayout) mContentView.findViewById(R.id.titlebar_left_btn);
        if (null != leftBtn)
        {
            leftBtn.setOnClickListener(this);
        }
        
        LinearLayout rightBtn = (LinearLayout) mContentView.findViewById(R.id.titlebar_right_btn);
        if (null != rightBtn)
        {
            rightBtn.setOnClickListener(this);
        }
        
        // The right title text starts as the edit label, and enterEditMode and exitEditMode switch
        // it between edit and cancel.
        rightTitleText = (TextView) mContentView.findViewById(R.id.titlebar_right_textview);
        if (null != rightTitleText)
        {
            rightTitleText.setText(getString(R.string.string_edit));
            rightTitleText.setVisibility(View.VISIBLE);
        }
        
        pageIndicator = (TabPageIndicator) mContentView
            .findViewById(R.id.tpi_id_job_wanted_resume_deliveryt_view_pageindicator);
        viewPager = (ScrollableViewPager) mContentView
            .findViewById(R.id.vp_id_job_wanted_resume_deliveryt_view_viewpager);
            
        // selectAll reads the checkbox state after the click has already toggled it, so the click
        // listener is enough to drive select-all.
        choiceAllCheckBox = (DrawableBoundsCheckBox) mContentView.findViewById(R.id.cbp_id_choice_delete_bar_choice);
        if (null != choiceAllCheckBox)
        {
            choiceAllCheckBox.setOnClickListener(this);
        }
        
        // The delete bar starts hidden. Its visibility is the edit-mode flag that goBack,
        // toggleEditMode and removeSelectedItems test.
        choiceDeleteBar = (RelativeLayout) mContentView.findViewById(R.id.rl_id_choice_delete_bar_main);
        if (null != choiceDeleteBar)
        {
            choiceDeleteBar.setVisibility(View.GONE);
        }
        
        TextView deleteBtn = (TextView) mContentView.findViewById(R.id.tv_id_choice_delete_bar_delete);
        if (null != deleteBtn)
        {
            deleteBtn.setOnClickListener(this);
        }
        
        // initPages runs last because it needs the indicator and pager found above and the
        // handlers and dialog created earlier.
        initPages(container);
    }
    
    @Override
    public void onAnimationFinished()
    {
        // Posting MSG_REFRESH instead of calling refreshDeliveryTab directly defers the first
        // network refresh to the handler's queue, after the entry animation.
        if (null != mHandler)
        {
            mHandler.sendEmptyMessage(MSG_REFRESH);
        }
    }
    
    /**
     * 刷新投递列表
     */
    private void refreshDeliveryTab()
    {
        // dataReady is only assigned from loadAllPagesData, which returns false on every path.
        // This branch therefore always fires a refresh with the waiting dialog, even when cached
        // pages were restored.
        if (!dataReady)
        {
            refreshDeliveryList(true);
        }
        
        // 清空刷新红点
        SessionManager.getInstance(mActivity).setFlag(SessionManager.PrefKey.RESUME_DELIVERY, false);
        
    }
    
    @Override
    public void onFragmentShow()
    {
        
    }
    
    @Override
    public void onFragmentHide()
    {
        
    }
    
    @Override
    public boolean goBack()
    {
        // While edit mode is showing, back only leaves edit mode and consumes the event. Otherwise
        // the cached delivery data is cleared and false is returned so the normal back navigation
        // proceeds.
        if (choiceDeleteBar.getVisibility() == View.VISIBLE)
        {
            /* 隐藏删除选项 */
            exitEditMode();
            
            return true;
        }
        
        /* 清理隐藏的界面数据 */
        JobWantedDataManager.getInstance(mActivity).cleanJobWantedResumeDeliveryData();
        return false;
        
    }
    
    @Override
    public void doCleanMemory(int level)
    {
        
    }
    
    @Override
    public void cleanHandler()
    {
        // Teardown order: stop every spinner, cancel outstanding requests under TAG, clear the
        // refresh flag, then let the base class release its handler.
        stopAllLoading();
        
        // 取消请求
        JobWantedRequestManager.getInstance(mActivity).cancelRequestByTag(TAG);
        
        // 清空刷新红点
        SessionManager.getInstance(mActivity).setFlag(SessionManager.PrefKey.RESUME_DELIVERY, false);
        
        super.cleanHandler();
    }
    
    @Override
    public void onDestroy()
    {
        // The delete confirmation dialog is dismissed and dropped so it does not outlive the
        // fragment.
        if (null != deleteDialog)
        {
            deleteDialog.dismiss();
            deleteDialog = null;
        }
        
        super.onDestroy();
        
    }
    
    @Override
    public void onClick(View v)
    {
        // Each click is dispatched by view id, and ids not listed are ignored.
        switch (v.getId())
        {
            case R.id.titlebar_left_btn:
            {
                mFragmentManager.popFragment();
                break;
            }
            case R.id.titlebar_right_btn:
            {
                toggleEditMode();
                break;
            }
            case R.id.cbp_id_choice_delete_bar_choice:
            {
                selectAll();
                break;
            }
            case R.id.tv_id_choice_delete_bar_delete:
            {
                /* 获取当前页对应的数据 */
                PageHolder holder = getCurrentHolder();
                // The delete prompt only opens when the current page has at least one selected
                // entry; an empty or null selection does nothing.
                if (null == holder || null == holder.adapter)
                    break;
                    
                List<JobInfoData> selectedList = holder.adapter.getSelected();
                if (null == selectedList || selectedList.size() < 1)
                    break;
                    
                // A new confirmation dialog is created on each click and replaces the previous
                // reference. Its message comes from decodeString with a lengthOffset of 21, giving
                // 10 characters.
                deleteDialog = new WaitingDialog(mActivity,
                    WaitingDialog.DialogStyle.Dialog_TextBtn,
                    null,
                    decodeString(21, 28, 0).intern(),
                    0,
                    getString(R.string.string_cancel),
                    null,
                    getString(R.string.string_ok));
                    
                deleteDialog.setDialogClickListener(new WaitingDialog.DialogClickListener()
                {
                    @Override
                    public void OnClick(int button, int requestCode)
                    {
                        // Only button index 2 starts the deletion; any other button simply closes
                        // the prompt.
                        switch (button)
                        {
                            case 2:
                            {
                                deleteSelectedDeliveries();
                                break;
                            }
                            default:
                                break;
                        }
                    }
                });
                
                deleteDialog.show();
                break;
            }
            // Every page's error view is registered with this listener. Tapping it stops any
            // current loading and retries a full refresh of the current tab with the waiting
            // dialog.
            case R.id.rl_id_job_wanted_def_list_view_error:
            {
                stopAllLoading();
                refreshDeliveryList(true);
                break;
            }
            default:
                break;
        }
    }
    
    @Override
    public void BackEvent()
    {
        // Besides the dialog's back press, onTabSelected also calls this to reset request state on
        // each tab switch, so the error view reflects the newly selected tab.
        stopAllLoading();
        
        // 取消请求
        JobWantedRequestManager.getInstance(mActivity).cancelRequestByTag(TAG);
        
        /* 更新错误视图状态 */
        updateEmptyView();
        
    }
    
    /**
     * 辅助方法
     */
    /* ======================================= */
    
    /**
     * 停止加载动画
     */
    private void stopAllLoading()
    {
        // Dismisses the waiting dialog first, so it closes even when the pages are not fully
        // built.
        if (null != mWaitingDialog)
        {
            mWaitingDialog.dismiss();
        }
        
        // Per-page work needs all four holders; a partially built list means the loop below is
        // skipped entirely.
        if (null == pageHolders || pageHolders.size() != pageCount)
        {
            return;
        }
        
        /* 所有页面 */
        for (int i = 0; i < pageHolders.size(); i++)
        {
            /* 获取页面对应数据 */
            PageHolder holder = pageHolders.get(i);
            if (null == holder)
            {
                return;
            }
            
            /* 刷新停止 */
            if (null != holder.refreshLayout)
            {
                // Resets both indicators on every page, not just the current one, because requests
                // are cancelled by TAG across all pages.
                holder.refreshLayout.setRefreshing(false);
            }
            
            /* 加载更多停止 */
            if (null != holder.listView)
            {
                holder.listView.resetLoading();
            }
        }
    }
    
    /**
     * 停止刷新
     */
    private void stopRefreshing()
    {
        // Same traversal as stopAllLoading, but only the pull-refresh spinners are reset.
        // LoadMoreHandler calls it because starting a load-more cancels any running refresh.
        if (null != mWaitingDialog)
        {
            mWaitingDialog.dismiss();
        }
        
        if (null == pageHolders || pageHolders.size() != pageCount)
        {
            return;
        }
        
        /* 所有页面 */
        for (int i = 0; i < pageHolders.size(); i++)
        {
            /* 获取页面对应数据 */
            PageHolder holder = pageHolders.get(i);
            if (null == holder)
            {
                return;
            }
            
            /* 刷新停止 */
            if (null != holder.refreshLayout)
            {
                holder.refreshLayout.setRefreshing(false);
            }
        }
    }
    
    /**
     * 停止加载更多
     */
    private void stopLoadMore()
    {
        // Resets only the load-more footers. RefreshHandler calls it because starting a refresh
        // cancels any running load-more.
        if (null != mWaitingDialog)
        {
            mWaitingDialog.dismiss();
        }
        
        if (null == pageHolders || pageHolders.size() != pageCount)
        {
            return;
        }
        
        /* 所有页面 */
        for (int i = 0; i < pageHolders.size(); i++)
        {
            /* 获取页面对应数据 */
            PageHolder holder = pageHolders.get(i);
            if (null == holder)
            {
                return;
            }
            
            /* 加载更多停止 */
            if (null != holder.listView)
            {
                holder.listView.resetLoading();
            }
        }
    }
    
    /**
     * 更新错误视图显示状态
     */
    private void updateEmptyView()
    {
        /* 根据当前页的数据显隐错误视图 */
        /* 获取当前页 */
        PageHolder holder = getCurrentHolder();
        // The decision uses the data manager's cached list for currentTab, not the adapter's
        // contents. For example, an adapter still showing rows while the cache is empty gets its
        // error view shown.
        if (null == holder)
        {
            return;
        }
        
        /* 读取当前页数据 */
        List<JobInfoData> dataList = JobWantedDataManager.getInstance(mActivity)
            .getJobWantedResumeDeliveryListData(currentTab);
        // The error view is visible exactly when the cached list is null or has zero entries.
        if (null != dataList && dataList.size() >= 1)
        {
            if (null != holder.errorView)
            {
                holder.errorView.setVisibility(View.GONE);
            }
            
        }
        else
        {
            if (null != holder.errorView)
            {
                holder.errorView.setVisibility(View.VISIBLE);
            }
        }
    }
    
    /**
     * 初始化所有页面
     * 
     * @param container
     */
    private void initPages(ViewGroup container)
    {
        // Without the indicator or the pager, no pages are built and pageHolders stays null. Every
        // later guard then returns early.
        if (null == pageIndicator || null == viewPager)
        {
            return;
        }
        
        pageViews = new ArrayList<View>();
        pageHolders = new ArrayList<PageHolder>();
        
        /* 创建回调 */
        listCallback = new ListItemCallback();
        refreshHandler = new RefreshHandler();
        loadMoreHandler = new LoadMoreHandler();
        
        // Titles are looked up by resource name. The name is a 20-character prefix from
        // decodeString (31 minus 11) followed by page+1, so the four pages use the suffixes 1 to
        // 4.
        String[] pageTitles = new String[pageCount];
        
        for (int page = 0; page < pageCount; page++)
        {
            int pageTitleRes = ResourceUtils.getResourceIdOfType(mActivity,
                decodeString(11, 19, 7679).intern() + (page + 1));
            pageTitles[page] = mActivity.getResources().getString(pageTitleRes);
        }
        
        for (int i = 0; i < pageCount; i++)
        {
            // All four pages inflate the same list layout. A null inflation skips that page, which
            // leaves fewer than pageCount holders and disables the size-checked helpers.
            View pageView = mInflater.inflate(R.layout.job_wanted_def_list_view, container, false);
            
            if (null == pageView)
                continue;
                
            /* 保存页面 */
            pageViews.add(pageView);
            
            /* 构造页面相关数据引用 */
            PageHolder holder = new PageHolder();
            
            /* 初始化列表适配器与列表回调 */
            holder.adapter = new JobWantedListAdapter(mActivity);
            // One callback, one refresh handler and one load-more handler are shared by all pages.
            // They act on currentTab rather than on the page that fired them.
            holder.adapter.setCallBack(listCallback);
            
            /* 初始化刷新控件 */
            holder.refreshLayout = (PullRefreshLayout) pageView.findViewById(R.id.prl_id_job_wanted_def_list_view_refresh);
            if (null != holder.refreshLayout)
            {
                holder.refreshLayout.setOnRefreshListener(refreshHandler);
            }
            
            /* 初始化列表控件 */
            holder.listView = (LoadMoreListView) pageView.findViewById(R.id.plv_id_job_wanted_def_list_view_list);
            if (null != holder.listView && null != holder.adapter)
            {
                // The list only gets its adapter and load listener when both exist. The refresh
                // layout is then linked to the list so the two gestures can coordinate.
                holder.listView.setAdapter(holder.adapter);
                holder.listView.setLoadListener(loadMoreHandler);
                if (null != holder.refreshLayout)
                {
                    holder.refreshLayout.setChildListView(holder.listView);
                }
            }
            
            /* 初始化错误视图 *隐藏* */
            holder.errorView = (RelativeLayout) pageView.findViewById(R.id.rl_id_job_wanted_def_list_view_error);
            if (null != holder.errorView)
            {
                holder.errorView.setVisibility(View.GONE);
                // The error view starts hidden; updateEmptyView decides later whether it appears.
                holder.errorView.setOnClickListener(this);
            }
            
            holder.errorTitle = (TextView) pageView.findViewById(R.id.tv_id_error_view_title);
            if (null != holder.errorTitle)
            {
                holder.errorTitle.setText(getString(R.string.list_def_error_title));
            }
            
            holder.errorInfo = (TextView) pageView.findViewById(R.id.tv_id_error_view_info);
            if (null != holder.errorInfo)
            {
                holder.errorInfo.setText(getString(R.string.list_def_error_info));
            }
            
            /* 保存页面相关数据引用 */
            pageHolders.add(holder);
        }
        
        /* 初始化页面内容 */
        pagerAdapter = new RecruAdapterJobVp(pageViews);
        // The titles array is indexed like the pages, so title n belongs to tab constant n.
        pagerAdapter.setIndicatorTitleText(pageTitles);
        
        viewPager.setAdapter(pagerAdapter);
        
        // The page-change listener is set on the indicator after it is bound to the pager; its
        // onPageSelected keeps currentTab in sync.
        pageIndicator.setViewPager(viewPager);
        pageIndicator.setOnPageChangeListener(new PageChangeListener());
        
        // Fills each page from the data manager's cache before the first request, so returning
        // from a detail page shows the old lists immediately.
        dataReady = loadAllPagesData();
        
        // 非初始化页时，让当前页为记录的tab
        if (TAB_RESUME_DELIVERY != currentTab)
        {
            // Only a restored non-first tab needs an explicit jump, because the pager already
            // starts at index 0.
            pageIndicator.setCurrentItem(currentTab);
        }
    }
    
    /**
     * 页面切换触发操作
     */
    private void onTabSelected()
    {
        /* 请求状态初始化 */
        BackEvent();
        
        // BackEvent runs first. It cancels the previous tab's request and stops its spinners
        // before the new tab is examined.
        PageHolder holder = getCurrentHolder();
        if (null == holder)
        {
            return;
        }
        
        /* 判断当前页是否有数据 */
        boolean hasData = false;
        
        // The adapter count decides here. A tab that already has rows is not refetched on every
        // swipe, and an empty tab is requested without the waiting dialog.
        if (null != holder.adapter && holder.adapter.getCount() >= 1)
        {
            hasData = true;
        }
        
        if (!hasData) /* 没有数据时请求列表 */
        {
            refreshDeliveryList(false);
        }
    }
    
    /**
     * 获取当前页数据
     * 
     * @return
     */
    private PageHolder getCurrentHolder()
    {
        // Returns null unless all four holders exist and currentTab is between 0 and 3. Callers
        // treat null as "do nothing".
        if (null == pageHolders || pageHolders.size() != pageCount)
        {
            return null;
        }
        
        PageHolder holder = null;
        
        if (pageHolders.size() > currentTab && currentTab >= 0)
        {
            holder = pageHolders.get(currentTab);
        }
        
        return holder;
    }
    
    /**
     * 请求列表刷新
     */
    private void refreshDeliveryList(boolean needWaitingDialog)
    {
        
        /* 停止当前已经在进行的请求 */
        JobWantedRequestManager.getInstance(mActivity).cancelRequestByTag(TAG);
        
        // Cancelling first keeps a single request in flight under TAG. A refresh always asks for
        // page 1 with 20 items and no timestamp.
        boolean isOK = false;
        // Tab constants map to list types 0, 1, 2 and 20. Any currentTab outside 0 to 3 leaves the
        // type at -1.
        int type = -1;
        
        switch (currentTab)
        {
            case TAB_RESUME_DELIVERY:
            {
                // 未查看
                type = 0;
                break;
            }
            case TAB_LOOK_OVER:
            {
                // 已查看
                type = 1;
                break;
            }
            case TAB_INTERVIEW_INVITATION:
            {
                // 面试邀请
                type = 2;
                break;
            }
            case TAB_REFUSE:
            {
                // 不合适
                type = 20;
                break;
            }
            default:
                break;
        }
        
        /* 调用刷新接口 */
        isOK = JobWantedRequestManager.getInstance(mActivity).requestGetJobWantedResumeDeliverRefresh(type,
            null,
            20,
            1,
            TAG);
            
        /* 请求触发失败的处理 */
        if (!isOK)
        {
            /* 本地停止刷新 */
            stopAllLoading();
            
            /* 更新错误视图状态 */
            updateEmptyView();
            
            /* 弹出网络错误消息 */
            Toast.makeText(mActivity, getResources().getString(R.string.network_error_string), Toast.LENGTH_SHORT)
                .show();
        }
        else
        {
            // A failed start has already shown the error view and a toast above. A successful
            // start only shows the waiting dialog when the caller asked for it; pull-refresh and
            // tab switches do not.
            if (needWaitingDialog)
            {
                /* 开启页面等待 */
                if (null != mWaitingDialog)
                {
                    mWaitingDialog.show();
                }
            }
        }
    }
    
    /**
     * 请求更多投递数据
     */
    private void loadMoreDeliveries()
    {
        /* 停止当前已经在进行的请求 */
        JobWantedRequestManager.getInstance(mActivity).cancelRequestByTag(TAG);
        
        // Load-more cancels any running request, then asks for the next page of 20 using the tab's
        // stored timestamp.
        boolean isOK = false;
        
        /* 页码等参数 */
        int page = 1;/* 默认请求第一页 */
        
        List<JobInfoData> list = JobWantedDataManager.getInstance(mActivity)
            .getJobWantedResumeDeliveryListData(currentTab);
        if (null != list && list.size() > 0)
        {
            // The page number comes from the cached count with integer division. For example, 45
            // cached items give 45/20+1 = 3, 40 items also give 3, and 39 give 2. A null or empty
            // cache keeps page 1.
            page = (list.size() / 20) + 1;
        }
        
        /* 刷新或加载更多的时间戳 */
        String timeStamp = JobWantedDataManager.getInstance(mActivity).getJobWantedResumeDeliveryListStamp(currentTab);
        
        // Uses the same tab-to-type mapping as refreshDeliveryList: 0, 1, 2 and 20.
        int type = -1;
        
        switch (currentTab)
        {
            case TAB_RESUME_DELIVERY:
            {
                // 未查看
                type = 0;
                break;
            }
            case TAB_LOOK_OVER:
            {
                // 已查看
                type = 1;
                break;
            }
            case TAB_INTERVIEW_INVITATION:
            {
                // 面试邀请
                type = 2;
                break;
            }
            case TAB_REFUSE:
            {
                // 不合适
                type = 20;
                break;
            }
            default:
                break;
        }
        
        /* 调用加载更多接口 */
        isOK = JobWantedRequestManager.getInstance(mActivity).requestGetJobWantedResumeDeliver(type,
            timeStamp,
            20,
            page,
            TAG);
            
        /* 请求触发失败的处理 */
        if (!isOK)
        {
            /* 本地停止刷新 */
            stopAllLoading();
            
            /* 更新错误视图状态 */
            updateEmptyView();
            
            /* 弹出网络错误消息 */
            Toast.makeText(mActivity, getResources().getString(R.string.network_error_string), Toast.LENGTH_SHORT)
                .show();
        }
    }
    
    /**
     * 初始化所有页面的数据
     * 
     * @return 总是返回false
     */
    private boolean loadAllPagesData()
    {
        
        // Returns false on every path, so dataReady stays false and refreshDeliveryTab always
        // refetches.
        if (null == pageHolders || pageHolders.size() != pageCount)
        {
            return false;
        }
        
        for (int i = 0; i < pageCount; i++)
        {
            List<JobInfoData> dataList = JobWantedDataManager.getInstance(mActivity)
                .getJobWantedResumeDeliveryListData(i);
                
            // Tabs with no cached entries are left untouched: their adapter stays empty and
            // load-more keeps its default.
            if (null == dataList || dataList.size() < 1)
            {
                continue;
            }
            
            PageHolder holder = pageHolders.get(i);
            if (null == holder)
            {
                continue;
            }
            
            if (null != holder.adapter)
            {
                holder.adapter.setData(dataList);
            }
            
            if (null != holder.listView)
            {
                // 设置当前位置
                int currentVisiblePosition = JobWantedDataManager.getInstance(mActivity)
                    .getJobWantedResumeDeliveryListPosition(i);
                // Restores the first visible row saved by ListItemCallback.onClick; a negative
                // position means nothing was saved for that page.
                if (currentVisiblePosition >= 0)
                {
                    holder.listView.setSelection(currentVisiblePosition);
                }
                
                boolean hasMore = false;
                
                // The loop index doubles as the tab constant, so each page reads its own has-more
                // flag from the request manager.
                switch (i)
                {
                    case TAB_RESUME_DELIVERY:
                    {
                        // 未查看
                        hasMore = JobWantedRequestManager.getInstance(mActivity).mIsGetJobResumeDeliverListHasMore;
                        break;
                    }
                    case TAB_LOOK_OVER:
                    {
                        // 已查看
                        hasMore = JobWantedRequestManager.getInstance(mActivity).mIsGetJobLookOverListHasMore;
                        break;
                    }
                    case TAB_INTERVIEW_INVITATION:
                    {
                        // 面试邀请
                        hasMore = JobWantedRequestManager.getInstance(mActivity).mIsGetJobInterviewInvitationListHasMore;
                        break;
                    }
                    case TAB_REFUSE:
                    {
                        // 不合适
                        hasMore = JobWantedRequestManager.getInstance(mActivity).mIsGetJobRefuseListHasMore;
                        break;
                    }
                    default:
                        break;
                }
                
                holder.listView.setLoadMoreEnable(hasMore);
                
            }
        }
        return false;
        
    }
    
    /**
     * 更新浏览数据
     */
    private void updateCurrentPage()
    {
        // Only the current tab is refreshed from the caches. Both the load-more switch and the
        // adapter contents follow the request manager's flag and the data manager's list for
        // currentTab.
        PageHolder holder = getCurrentHolder();
        if (null == holder || null == holder.listView || null == holder.adapter)
        {
            return;
        }
        
        boolean hasMore = false;
        
        switch (currentTab)
        {
            case TAB_RESUME_DELIVERY:
            {
                // 未查看
                hasMore = JobWantedRequestManager.getInstance(mActivity).mIsGetJobResumeDeliverListHasMore;
                break;
            }
            case TAB_LOOK_OVER:
            {
                // 已查看
                hasMore = JobWantedRequestManager.getInstance(mActivity).mIsGetJobLookOverListHasMore;
                break;
            }
            case TAB_INTERVIEW_INVITATION:
            {
                // 面试邀请
                hasMore = JobWantedRequestManager.getInstance(mActivity).mIsGetJobInterviewInvitationListHasMore;
                break;
            }
            case TAB_REFUSE:
            {
                // 不合适
                hasMore = JobWantedRequestManager.getInstance(mActivity).mIsGetJobRefuseListHasMore;
                break;
            }
            default:
                break;
        }
        
        if (null != holder.listView)
        {
            holder.listView.setLoadMoreEnable(hasMore);
        }
        
        List<JobInfoData> dataList = JobWantedDataManager.getInstance(mActivity)
            .getJobWantedResumeDeliveryListData(currentTab);
        if (null != holder.adapter)
        {
            // The adapter's rows are replaced with the data manager's current list for this tab.
            holder.adapter.setData(dataList);
            
        }
        
    }
    
    /**
     * 切换编辑模式
     */
    private void toggleEditMode()
    {
        // Entering or leaving edit mode first stops spinners and cancels requests, so no response
        // can change the list while rows are being selected.
        if (null == choiceDeleteBar || null == rightTitleText)
        {
            return;
        }
        
        stopAllLoading();
        
        // 取消请求
        JobWantedRequestManager.getInstance(mActivity).cancelRequestByTag(TAG);
        
        boolean hasData = hasCurrentItems();
        
        // An empty current page refuses edit mode with a toast and leaves the title text
        // unchanged.
        if (!hasData)
        {
            Toast.makeText(mActivity, getString(R.string.not_have_edit_data), Toast.LENGTH_SHORT).show();
            return;
        }
        
        // The delete bar's visibility decides the direction of the toggle.
        if (choiceDeleteBar.getVisibility() == View.VISIBLE)
        {
            /* 隐藏删除选项 */
            exitEditMode();
        }
        else
        {
            enterEditMode();
        }
    }
    
    /**
     * 当前页是否包括条目
     * 
     * @return
     */
    private boolean hasCurrentItems()
    {
        PageHolder holder = getCurrentHolder();
        if (null != holder && null != holder.adapter)
        {
            // Counts rows in the adapter, not in the data manager cache.
            return holder.adapter.getCount() >= 1;
        }
        return false;
    }
    
    /**
     * 进入编辑模式
     */
    private void enterEditMode()
    {
        // Entering edit mode locks swiping and tab clicks, so the selection always belongs to
        // currentTab. It also disables refresh and load-more, so the list cannot change under the
        // selection.
        if (null == choiceDeleteBar &&
            null == rightTitleText && null == choiceAllCheckBox && null == viewPager && null == pageIndicator)
        {
            return;
        }
        
        /* 更改按钮文本 */
        rightTitleText.setText(getString(R.string.string_cancel));
        /* 显示选择栏 */
        choiceDeleteBar.setVisibility(View.VISIBLE);
        /* 重置全选 */
        choiceAllCheckBox.setChecked(false);
        /* 关闭页面滑动 */
        viewPager.setScrollble(false);
        /* 关闭标签点击 */
        pageIndicator.setTabClickAble(false);
        
        /* 获取页面对应数据 */
        PageHolder holder = getCurrentHolder();
        if (null == holder)
        {
            return;
        }
        
        /* 列表进入编辑模式 */
        if (null != holder.adapter)
        {
            // The adapter switches into selectable rows, and notifyDataSetChanged redraws the
            // visible items with their selection state.
            holder.adapter.showListSelected(true);
            holder.adapter.notifyDataSetChanged();
        }
        
        /* 禁用刷新 */
        if (null != holder.refreshLayout)
        {
            holder.refreshLayout.setEnabled(false);
        }
        
        /* 禁用加载更多 */
        if (null != holder.listView)
        {
            holder.listView.setLoadMoreEnable(false);
        }
    }
    
    /**
     * 退出编辑模式
     */
    private void exitEditMode()
    {
        // Leaving edit mode reverses every change made by enterEditMode and resets the select-all
        // box.
        if (null == choiceDeleteBar &&
            null == rightTitleText && null == choiceAllCheckBox && null == viewPager && null == pageIndicator)
        {
            return;
        }
        
        /* 更改按钮文本 */
        rightTitleText.setText(getString(R.string.string_edit));
        /* 隐藏选择栏 */
        choiceDeleteBar.setVisibility(View.GONE);
        /* 重置全选 */
        choiceAllCheckBox.setChecked(false);
        /* 开启页面滑动 */
        viewPager.setScrollble(true);
        /* 开启标签点击 */
        pageIndicator.setTabClickAble(true);
        
        /* 获取页面对应数据 */
        PageHolder holder = getCurrentHolder();
        if (null == holder)
        {
            return;
        }
        
        /* 列表退出编辑模式 */
        if (null != holder.adapter)
        {
            holder.adapter.showListSelected(false);
            holder.adapter.notifyDataSetChanged();
        }
        
        /* 启用刷新 */
        if (null != holder.refreshLayout)
        {
            holder.refreshLayout.setEnabled(true);
        }
        
        /* 启用加载更多 */
        boolean hasMore = false;
        
        switch (currentTab)
        {
            case TAB_RESUME_DELIVERY:
            {
                // 未查看
                hasMore = JobWantedRequestManager.getInstance(mActivity).mIsGetJobResumeDeliverListHasMore;
                break;
            }
            case TAB_LOOK_OVER:
            {
                // 已查看
                hasMore = JobWantedRequestManager.getInstance(mActivity).mIsGetJobLookOverListHasMore;
                break;
            }
            case TAB_INTERVIEW_INVITATION:
            {
                // 面试邀请
                hasMore = JobWantedRequestManager.getInstance(mActivity).mIsGetJobInterviewInvitationListHasMore;
                break;
            }
            case TAB_REFUSE:
            {
                // 不合适
                hasMore = JobWantedRequestManager.getInstance(mActivity).mIsGetJobRefuseListHasMore;
                break;
            }
            default:
                break;
        }
        // Load-more comes back according to the tab's has-more flag rather than simply being
        // switched on, so a fully loaded list stays without a footer.
        holder.listView.setLoadMoreEnable(hasMore);
    }
    
    /**
     * 全选切换
     */
    private void selectAll()
    {
        // Applies the checkbox's post-click state to every row.
        // ListItemCallback.onALLChoiceChanged keeps the box in sync when rows are toggled one by
        // one.
        PageHolder holder = getCurrentHolder();
        if (null == holder || null == choiceAllCheckBox || null == holder.adapter)
        {
            return;
        }
        
        if (choiceAllCheckBox.isChecked())
        {
            holder.adapter.allSelected(true);
        }
        else
        {
            holder.adapter.allSelected(false);
        }
        
    }
    
    /**
     * 发起删除选中投递
     */
    private void deleteSelectedDeliveries()
    {
        /* 停止当前已经在进行的请求 */
        JobWantedRequestManager.getInstance(mActivity).cancelRequestByTag(TAG);
        
        boolean isOK = false;
        
        /* 获取当前页相关的数据和控件 */
        PageHolder holder = getCurrentHolder();
        // Collects each non-null selected entry's delivery id, skipping null entries. If there is
        // no holder, adapter or selection, isOK stays false and the failure branch below runs.
        if (null != holder && null != holder.adapter)
        {
            
            /* 取得所有选中的条目 */
            List<JobInfoData> selected = holder.adapter.getSelected();
            
            if (null != selected && selected.size() >= 1)
            {
                
                List<Long> idList = new ArrayList<Long>();
                for (int j = 0; j < selected.size(); j++)
                {
                    JobInfoData data = selected.get(j);
                    if (null != data)
                    {
                        idList.add(data.getDelivery());
                    }
                }
                
                int type = -1;
                
                switch (currentTab)
                {
                    case TAB_RESUME_DELIVERY:
                    {
                        // 未查看
                        type = 0;
                        break;
                    }
                    case TAB_LOOK_OVER:
                    {
                        // 已查看
                        type = 1;
                        break;
                    }
                    case TAB_INTERVIEW_INVITATION:
                    {
                        // 面试邀请
                        type = 2;
                        break;
                    }
                    case TAB_REFUSE:
                    {
                        // 不合适
                        type = 20;
                        break;
                    }
                    default:
                        break;
                }
                
                // The request carries the current tab's list type and the collected ids, tagged
                // with TAG so it can be cancelled with the others.
                isOK = JobWantedRequestManager.getInstance(mActivity).requestDeleteJobWantedResumeDeliver(type,
                    idList,
                    TAG);
                    
            }
            
        }
        
        // On success only the waiting dialog is shown. The rows are removed later, when
        // DeliveryMessageHandler receives the tab's delete result and calls removeSelectedItems.
        if (isOK)
        {
            if (null != mWaitingDialog)
            {
                mWaitingDialog.show();
            }
        }
        else
        {
            stopAllLoading();
            
            Toast.makeText(mActivity, getResources().getString(R.string.network_error_string), Toast.LENGTH_SHORT)
                .show();
            
        }
    }
    
    /**
     * 移除选定项并退出编辑模式
     * 
     * @param index 页面序号，只处理当前页
     */
    private void removeSelectedItems(int index)
    {
        /* 只删除当前页对应的数据 */
        if (index != currentTab)
        {
            // A delete result for a tab other than the current one is ignored. Edit mode locks tab
            // switching, so the result normally matches currentTab.
            return;
        }
        
        /* 刷新编辑状态 */
        if (null != choiceDeleteBar && choiceDeleteBar.getVisibility() == View.VISIBLE)
        {
            // Removal only happens while edit mode is still on. If the user left edit mode before
            // the response arrived, the selection is no longer trusted and nothing is removed.
            PageHolder holder = getCurrentHolder();
            if (null == holder)
            {
                return;
            }
            
            if (null == holder.adapter)
            {
                return;
            }
            
            /* 移除选中条目 */
            holder.adapter.deleteSelected();
            
            /* 更新数据管理中的当前页数据 */
            JobWantedDataManager.getInstance(mActivity).setJobWantedResumeDeliveryListData(currentTab,
                holder.adapter.getDataList());
                
            /* 选择栏退出编辑模式 */
            exitEditMode();
        }
    }
    
    /**
     * 监听器&回调
     */
    /* ======================================= */
    
    class PageChangeListener implements ViewPager.OnPageChangeListener
    {
        
        @Override
        public void onPageScrollStateChanged(int state)
        {
            
        }
        
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
        {
            
        }
        
        @Override
        public void onPageSelected(int position)
        {
            // currentTab must be updated before onTabSelected, because every helper it reaches
            // selects the holder and request type through currentTab.
            currentTab = position;
            
            onTabSelected();
        }
    }
    
    /**
     * Shared by all page adapters; a row tap opens the detail page and selection changes update
     * the select-all box.
     */
    class ListItemCallback implements JobWantedListAdapter.JobWantedListAdapterCallBack
    {
        @Override
        public void onClick(int position, JobInfoData data)
        {
            if (null == data)
            {
                Toast.makeText(mActivity, getString(R.string.list_def_error_title), Toast.LENGTH_SHORT).show();
                return;
            }
            // Only entries whose job status is 2 open the detail page; any other status shows a
            // toast instead.
            if (data.getJobStatus() != 2)
            {
                Toast.makeText(mActivity, getString(R.string.job_status_error), Toast.LENGTH_SHORT).show();
                return;
            }
            /* 记录进入的tag */
            JobWantedDataManager.getInstance(mActivity).setJobWantedResumeDeliveryViewTag(currentTab);
            
            /* 将所有页当前查看的位置存入数据管理 */
            if (null != pageHolders && pageHolders.size() == pageCount)
            {
                // Saves the current tab and every page's first visible row. onLoadResources and
                // loadAllPagesData read them back when this fragment is rebuilt.
                for (int j = 0; j < pageCount; j++)
                {
                    /* 获取页面对应数据 */
                    PageHolder holder = pageHolders.get(j);
                    if (null == holder || null == holder.listView)
                    {
                        continue;
                    }
                    
                    JobWantedDataManager.getInstance(mActivity)
                        .setJobWantedResumeDeliveryListPosition(j, holder.listView.getFirstVisiblePosition());
                }
            }
            
            /* 进入详情界面 */
            JobWantedDataManager.getInstance(mActivity).setJobWantedInfoData(data);
            // The chosen entry is handed over through the data manager before the detail fragment
            // is shown.
            mFragmentManager.showFragment(FragmentRegistry.FragmentId.JOB_WANTED_INFO_FRAGMENT, false, null, true);
        }
        
        @Override
        public void onALLChoiceChanged(boolean allChoice)
        {
            if (null == choiceAllCheckBox)
            {
                return;
            }
            
            // Mirrors the adapter's all-selected state into the checkbox without calling selectAll
            // again.
            choiceAllCheckBox.setChecked(allChoice);
        }
    }
    
    class RefreshHandler implements PullRefreshLayout.OnRefreshListener
    {
        @Override
        public void onRefresh()
        {
            // The load-more footers are reset first because refreshDeliveryList cancels every TAG
            // request, including any load-more in progress.
            stopLoadMore();
            refreshDeliveryList(false);
        }
    }
    
    class LoadMoreHandler implements LoadMoreListView.OnLoadListener
    {
        @Override
        public void onLoadMore()
        {
            // The refresh spinners are reset first because loadMoreDeliveries cancels every TAG
            // request, including any running refresh.
            stopRefreshing();
            loadMoreDeliveries();
        }
    }
    
    /**
     * Being static and holding only a weak reference, queued messages do not keep a closed
     * fragment alive; a cleared reference makes each message a no-op.
     */
    public static class DeliveryMessageHandler extends Handler
    {
        private WeakReference<ResumeDeliveryFragment> fragmentRef;
        
        public DeliveryMessageHandler(ResumeDeliveryFragment fragment)
        {
            fragmentRef = new WeakReference<ResumeDeliveryFragment>(fragment);
        }
        
        @Override
        public void handleMessage(Message msg)
        {
            ResumeDeliveryFragment fragment = fragmentRef.get();
            if (null == fragment)
            {
                return;
            }
            
            // Every message, including MSG_REFRESH, first stops all loading indicators and the
            // waiting dialog before it is dispatched.
            fragment.stopAllLoading();
            
            // A non-zero arg2 is treated as a failure whatever the message code. The toast text
            // comes from obj only when obj is a String, and the error view is then updated.
            if (0 != msg.arg2)
            {
                String errorMessage = null;
                
                if (msg.obj instanceof String)
                {
                    errorMessage = (String) msg.obj;
                }
                
                Toast.makeText(fragment.mActivity, errorMessage, Toast.LENGTH_SHORT).show();
                
                /* 更新错误视图状态 */
                fragment.updateEmptyView();
                
                return;
            }
            
            // The codes fall into groups. One group means a list was updated and re-reads the
            // caches. Another group shows the error text carried in obj. Four codes each report a
            // deletion for one tab.
            switch (msg.what)
            {
                case MSG_REFRESH:
                {
                    // MSG_REFRESH is the message posted by onAnimationFinished.
                    fragment.refreshDeliveryTab();
                    break;
                }
                /* 列表数据已更新 */
                case 40901:
                case 41001:
                case 41101:
                case 41201:
                case 42901:
                case 43001:
                case 43101:
                case 43201:
                {
                    /* 更新浏览数据 */
                    fragment.updateCurrentPage();
                    
                    /* 更新错误视图状态 */
                    fragment.updateEmptyView();
                    // A list update refreshes the current page's adapter and has-more switch, then
                    // decides whether the error view shows.
                    break;
                }
                
                /* 请求出错，提示错误信息 */
                case 40902:
                case 41002:
                case 41102:
                case 41202:
                case 41302:
                case 41402:
                case 41502:
                case 41602:
                case 42902:
                case 43002:
                case 43102:
                case 43202:
                {
                    if (msg.obj instanceof String)
                    {
                        String errorMessage = (String) msg.obj;
                        
                        Toast.makeText(fragment.mActivity, errorMessage, Toast.LENGTH_SHORT).show();
                    }
                    
                    /* 更新错误视图状态 */
                    fragment.updateEmptyView();
                    // An error toast is shown only when obj carries a String; the error view is
                    // updated either way.
                    break;
                }
                // Each of 41301, 41401, 41501 and 41601 names one tab explicitly.
                // removeSelectedItems acts only if that tab is still current and edit mode is
                // still on.
                case 41301:
                {
                    
                    /* 移除已删除条目并更新错误视图状态 */
                    fragment.removeSelectedItems(TAB_RESUME_DELIVERY);
                    
                    fragment.updateEmptyView();
                    break;
                }
                case 41401:
                {
                    
                    /* 移除已删除条目并更新错误视图状态 */
                    fragment.removeSelectedItems(TAB_LOOK_OVER);
                    
                    fragment.updateEmptyView();
                    break;
                }
                case 41501:
                {
                    
                    /* 移除已删除条目并更新错误视图状态 */
                    fragment.removeSelectedItems(TAB_INTERVIEW_INVITATION);
                    
                    fragment.updateEmptyView();
                    break;
                }
                case 41601:
                {
                    
                    /* 移除已删除条目并更新错误视图状态 */
                    fragment.removeSelectedItems(TAB_REFUSE);
                    
                    fragment.updateEmptyView();
                    break;
                }
                default:
                    break;
            }
            
        }
    }
    
    /**
     * Holds the widgets and adapter of one page. Its index in pageHolders equals the tab constant
     * it serves.
     */
    class PageHolder
    {
        public PullRefreshLayout refreshLayout;
        
        public LoadMoreListView listView;
        
        public RelativeLayout errorView;
        
        public JobWantedListAdapter adapter;
        
        public TextView errorTitle;
        
        public TextView errorInfo;
        
        /**
         * 当前页是否在请求数据
         */
        public boolean loading;
        
        /**
         * The private constructor is still reachable from the enclosing fragment, which creates
         * one holder per page in initPages.
         */
        private PageHolder()
        {
            loading = false;
        }
    }

    /**
     * decodeTable supplies the per-character differences that decodeString subtracts while it
     * builds each string.
     */
    private static final short decodeTable[] = {16, 79, -111, -6, 5855, -13276, 12652, -19001, 102, 15335, -14356,
            11018, 19001, -1512, -1539, -1527, -1517, -1517, -1519, -1530, -1526, -1532, -1522, -1538, -1508, -1538,
            -1532, -1499, -1546, -1506, -1526, -1522, -1562, -1512, -1514, -1535, -1538, -1531, -1510, -1524, -1507,
            -1544, -1539, -1527, -1517, -1517, -1492, -1558, -1532, -1522, -1538, -1508, -1538, -1532, -1474, -1569,
            -1508, -1531, -1531, -1517, -1534, -1531};
    private static int sIndex = 194;
    /**
     * Builds a string one character at a time. The first character code is 30830 minus four times
     * the seed, and each later code is the previous one minus the next table entry minus 1525.
     */
    private static String decodeString(int lengthOffset, int tableOffset, int seed)
    {
        // The result has 31 minus lengthOffset characters, so the offsets 0, 11 and 21 used in
        // this class give 31, 20 and 10 characters.
        int length = 31 - lengthOffset;
        short[] table = decodeTable;
        int value = 30830 - seed * 4;
        // tableIndex is incremented before use, so the first difference read is decodeTable[32 -
        // tableOffset], and later characters read the entries that follow.
        int tableIndex = 31 - tableOffset;
        int pos = 0;
        char[] chars = new char[length];
        int last = length - 1;
        if (table == null) {
            value = last + -value - 1525;
        }
        while (true) {
            tableIndex++;
            chars[pos] = (char) value;
            // The loop returns as soon as the last slot is filled, so it reads exactly length
            // minus one table entries.
            if (pos == last) {
                return new String(chars);
            }
            pos++;
            value = value + -table[tableIndex] - 1525;
        }
    }
}
