/*
 * Manages the user's shared job postings as four tabs. Each tab is a pull-to-refresh list with its
 * own adapter and empty-data view, held in parallel arrays indexed by tab position. createView
 * puts the pages into a ViewPager bound to a tab indicator, registers this fragment's handler with
 * the ShareJobManager instance and reopens the last selected tab. loadData starts background
 * tasks, and dismissWaitingDialog rewrites the tab titles with counts from the manager's summary.
 * The static currentTabIndex, kept in step by onPageSelected, decides which state onRefresh
 * requests and which cached list an item click reads.
 */
package lhzy.com.bluebee.mainui.sharejob;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import lhzy.com.bluebee.R;
import lhzy.com.bluebee.analytics.AnalyticsEvents;
import lhzy.com.bluebee.m.jobwanted.JobWantedDataManager;
import lhzy.com.bluebee.m.recruitment.DataJobTabSummary;
import lhzy.com.bluebee.m.recruitment.DataJobsItemDetails;
import lhzy.com.bluebee.m.recruitment.RecruAdapterJobVp;
import lhzy.com.bluebee.m.sharejob.ShareAdapterLvJobMgr;
import lhzy.com.bluebee.m.sharejob.ShareJobManager;
import lhzy.com.bluebee.mainui.BaseFragment;
import lhzy.com.bluebee.mainui.FragmentNavigator;
import lhzy.com.bluebee.utils.ResourceUtils;
import lhzy.com.bluebee.utils.LogUtil;
import lhzy.com.bluebee.widget.FooterListView;
import lhzy.com.bluebee.widget.ViewPagerIndicator.TabPageIndicator;
import lhzy.com.bluebee.widget.WaitingDialog.LoadingDialog;
import lhzy.com.bluebee.widget.pullrefresh.PullRefreshLayout;

public class ShareJobMainFragment extends BaseFragment implements ViewPager.OnPageChangeListener,
        FooterListView.OnLoadListener, PullRefreshLayout.RefreshListener {
    private TabPageIndicator tabIndicator;//标签指示器
    private ViewPager viewPager;//内容容器
    private List<View> pageViews;//页面列表
    private RecruAdapterJobVp pagerAdapter;
    /**
     * These per-tab arrays are sized tabCount in createView, and index i holds the widgets of
     * pager page i, so positions 0 to 3 line up across all four arrays.
     */
    PullRefreshLayout[] refreshLayouts;
    FooterListView[] listViews;
    View[] errorViews;
    ShareAdapterLvJobMgr[] listAdapters;
    /**
     * Static, so the selected tab outlives this instance: a later createView reopens the same tab,
     * and onRefresh and item clicks read it to choose the list.
     */
    public static int currentTabIndex = 0;
    ShareJobManager shareJobManager;
    private ViewGroup container;
    private ImageView titleHintCloseView;//最上面的提示消息控件
    /**
     * Static, so once the hint is closed it stays hidden for every later instance while the
     * process lives.
     */
    private static boolean showTitleHint = true;//是否显示提示信息
    /**
     * Each entry is a tab name, a line break and a count; for example, the string of
     * share_mgr_tab_2, a new line and 5 when the summary reports five under audit.
     */
    private String[] tabTitles;//TAB标题数组，内容包含：标题+数量

    /**
     * The handler exists from construction, so createView can hand it to the manager before any
     * request is started.
     */
    public ShareJobMainFragment() {
        handler = new ShareJobMessageHandler(this);
    }

    @Override
    public void createView(ViewGroup container) {
        pageName = "ShareJobMainFragment";

        LogUtil.TAG = pageName;
        LogUtil.begin();

        this.container = container;

        // Registering the handler here, before loadData runs, lets results from requests started
        // later reach this fragment.
        shareJobManager = ShareJobManager.getInstance(activity);
        shareJobManager.setHandler(handler);
        handlerHolder = shareJobManager;

        pageViews = new ArrayList<View>();
        // tabCount is a constant 4 set by its field initializer, so it already holds 4 here even
        // though it is declared further down.
        refreshLayouts = new PullRefreshLayout[tabCount];
        listViews = new FooterListView[tabCount];
        listAdapters = new ShareAdapterLvJobMgr[tabCount];
        errorViews = new View[tabCount];

        rootView = layoutInflater.inflate(R.layout.share_job_main, container, false);//填充布局
        //标签指示器
        tabIndicator = (TabPageIndicator) rootView.findViewById(R.id.share_job_viewpager_indicator);
        //设置监听器，自己想要判断策略。这是选中某标签页运行的代码
        tabIndicator.setOnPageChangeListener(this);
        //内容ViewPager容器
        viewPager = (ViewPager) rootView.findViewById(R.id.share_job_viewpager_vp);
        RelativeLayout hintHiddenView = (RelativeLayout) rootView.findViewById(R.id.share_job_titlebar_hint);

        if (!showTitleHint) {
            hintHiddenView.setVisibility(View.GONE);
        }
        LinearLayout hintLayout = (LinearLayout) rootView.findViewById(R.id.share_job_hint_layout);
        hintLayout.setOnClickListener(new HintClickListener(this));

        //设置标题
        TextView titleText = (TextView) rootView.findViewById(R.id.titlebar_title);
        if (titleText != null) {
            titleText.setText(activity.getResources().getString(R.string.share_job_txt2));
        }
        // m_isFirst is cleared when the right title button is pressed, so from then on this hint
        // text is hidden each time the view is rebuilt.
        if (!shareJobManager.m_isFirst) {
            TextView hintView = (TextView) rootView.findViewById(R.id.share_hint_txt);
            hintView.setVisibility(View.GONE);
        }
        //设置监听
        LinearLayout leftButton = (LinearLayout) rootView.findViewById(R.id.titlebar_left_btn);
        leftButton.setOnClickListener(new TitleBarClickListener());
        //set right button content
        ImageView titleRight = (ImageView) rootView.findViewById(R.id.titlebar_right_img);
        if (titleRight != null) {
            titleRight.setImageResource(R.mipmap.recruit_title_right);
            titleRight.setVisibility(View.VISIBLE);
        }
        LinearLayout rightButton = (LinearLayout) rootView.findViewById(R.id.titlebar_right_btn);
        if (rightButton != null) {
            rightButton.setOnClickListener(new TitleBarClickListener());
        }
        //关闭提示框按钮点击
        titleHintCloseView = (ImageView) rootView.findViewById(R.id.share_job_titlebar_hint_close);
        if (titleHintCloseView != null) {
            titleHintCloseView.setOnClickListener(new TitleBarClickListener());
        }
        String[] tabZhTitles = new String[tabCount];
        //设置TOP标题默认显示值
        for (int j = 0; j < tabCount; j++) {
            tabZhTitles[j] = activity.getResources().
                    getString(ResourceUtils.getResId(activity, "share_job_tab_" + (j + 1)));
        }

        //设置TOP标题默认显示值
        tabTitles = new String[tabCount];
        // The string resources are looked up by name, share_mgr_tab_1 to share_mgr_tab_4, and
        // every tab starts with a count of 0 until dismissWaitingDialog sets real counts.
        for (int j = 0; j < tabCount; j++) {
            tabTitles[j] = activity.getResources().
                    getString(ResourceUtils.getResId(activity, "share_mgr_tab_" + (j + 1))) + "\n0";
        }


        // Pages are added in tab order, so position i of pageViews is the page whose widgets are
        // stored at index i of the arrays.
        for (int i = 0; i < tabCount; i++) {
            View currentSummaryPage = layoutInflater.inflate(R.layout.recruitment_manager_listview,
                    container, false);
            if (currentSummaryPage != null) {
                pageViews.add(currentSummaryPage);

                refreshLayouts[i] = (PullRefreshLayout) currentSummaryPage.findViewById(R.id.recruitment_mgr_refresh);
                // Every page's pull layout and footer list report to this one fragment, which acts
                // on currentTabIndex rather than on which page fired.
                refreshLayouts[i].setOnRefreshListener(this);

                listViews[i] = (FooterListView) currentSummaryPage.findViewById(R.id.recruitment_mgr_list);
                listViews[i].setLoadListener(this);
                refreshLayouts[i].setChildListView(listViews[i]);

                //数据适配器
                listAdapters[i] = new ShareAdapterLvJobMgr(activity);

                //错误提示显示
                errorViews[i] = currentSummaryPage.findViewById(R.id.list_error_view);
                // The empty view starts hidden, with fixed text saying there is no data and asking
                // the user to pull down to refresh.
                errorViews[i].setVisibility(View.GONE);
                TextView errorTitle = (TextView) errorViews[i].findViewById(R.id.tv_id_error_view_title);
                errorTitle.setText("木有数据哦!");
                TextView errorInfo = (TextView) errorViews[i].findViewById(R.id.tv_id_error_view_info);
                errorInfo.setText("下拉刷新数据~");

                listViews[i].setAdapter(listAdapters[i]);
                listViews[i].setOnItemClickListener(new JobItemClickListener());
            }
        }

        //新的ViewPager适配器
        pagerAdapter = new RecruAdapterJobVp(pageViews);

        //关键代码：将标签和内容容器绑定在一起
        pagerAdapter.setIndicatorTitleText(tabTitles);
        viewPager.setAdapter(pagerAdapter);
        tabIndicator.setViewPager(viewPager);

        waitingDialog = new LoadingDialog(activity,
                LoadingDialog.DialogStyle.Dialog_OnlyWaiting, null, null, 0, null, null, null);

        //设置Viewpager的当前页索引
        tabIndicator.setCurrentItem(currentTabIndex);

        LogUtil.end();
        LogUtil.end();
    }


    public static final int MESSAGE_ID_2004 = 2004;
    public static final int MESSAGE_ID_2005 = 2005;
    public static final int MESSAGE_ID_2006 = 2006;
    public static final int MESSAGE_ID_2007 = 2007;
    public static final int MESSAGE_ID_2008 = 2008;
    public static final int MESSAGE_ID_2009 = 2009;
    public static final int MESSAGE_ID_2010 = 2010;

    public static final int MESSAGE_ID_2011 = 2011;
    public static final int MESSAGE_ID_2012 = 2012;
    public static final int MESSAGE_ID_2013 = 2013;
    public static final int MESSAGE_ID_2014 = 2014;
    public static final int MESSAGE_ID_2015 = 2015;
    public static final int MESSAGE_ID_2016 = 2016;
    public static final int MESSAGE_ID_2017 = 2017;
    public static final int MESSAGE_ID_2018 = 2018;
    public static final int MESSAGE_ID_2019 = 2019;
    public static final int MESSAGE_ID_2020 = 2020;
    public static final int MESSAGE_ID_2021 = 2021;

    private final int tabCount = 4;
    final private int messageIdBase = 2001;

    @Override
    public void onLowMemoryLevel(int level) {

    }

    /**
     * Rebuilds every tab title from the summary: tab 0 shows the share count, tab 1 audit, tab 2
     * nopass and tab 3 offline, so an audit count of 5 gives the second name, a new line and 5.
     * With no summary the titles keep their last values. notifyDataSetChanged then makes the
     * indicator redraw its tabs.
     */
    final void dismissWaitingDialog() {
        DataJobTabSummary summary = shareJobManager.getDataJobSummary();
        if (summary != null) {
            //设置TOP标题显示值
            for (int i = 0; i < tabTitles.length; i++) {
                String title = activity.getResources().
                        getString(ResourceUtils.getResId(activity, "share_mgr_tab_" + (i + 1)));
                switch (i) {
                    case 0:
                        tabTitles[i] = title + "\n" + summary.getShare();
                        break;
                    case 1:
                        tabTitles[i] = title + "\n" + summary.getAudit();
                        break;
                    case 2:
                        tabTitles[i] = title + "\n" + summary.getNopass();
                        break;
                    case 3:
                        tabTitles[i] = title + "\n" + summary.getOffline();
                        break;
                    default:
                        break;
                }
            }

            pagerAdapter.setIndicatorTitleText(tabTitles);
            // 刷新标签显示
            tabIndicator.notifyDataSetChanged();
        }
    }

    @Override
    public void loadData() {
        // The summary task runs only while needsSummaryRefresh is true, which it is from the
        // start. The job-list task runs on every call, and each task gets its own new thread off
        // the UI thread.
        if (needsSummaryRefresh) new Thread(new SummaryRefreshTask(this)).start();
        new Thread(new JobListRefreshTask(this)).start();
    }

    @Override
    public void onShow() {
    }

    @Override
    public void onHide() {
    }

    @Override
    public boolean onBackPressed() {
        return false;
    }

    /**
     * Reaching the list footer starts no request here.
     */
    @Override
    public void onLoadMore() {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // The indicator forwards page changes here, which keeps the static index in step with the
        // visible tab.
        currentTabIndex = position;
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onRefresh() {

        // Maps the visible tab to the state sent to the manager: tab 0 to 3, tab 1 to 2, tab 2 to
        // -1 and tab 3 to 1. Any other index leaves the state at 0.
        int requestState = 0;
        switch (currentTabIndex) {
            case 0:
                requestState = 3;
                break;
            case 1:
                requestState = 2;
                break;
            case 2:
                requestState = -1;
                break;
            case 3:requestState=1;break;
        }
        shareJobManager.sendRequestForRecruJobListDataRefresh(requestState);

    }

    /**
     * Resets the page index of all four tabs to 0. It then requests the summary and a fresh list
     * for each of the states onRefresh uses: -1, 1, 2 and 3.
     */
    final void resetAndRequestAll() {
        for (int i = 0; i < tabCount; i++) {
            shareJobManager.mJobMgrPageIndex[i] = 0;
        }

        shareJobManager.sendRequestForShareJobTabSummary();
        shareJobManager.sendRequestForRecruJobListDataRefresh(-1);

        shareJobManager.sendRequestForRecruJobListDataRefresh(1);
        shareJobManager.sendRequestForRecruJobListDataRefresh(2);
        shareJobManager.sendRequestForRecruJobListDataRefresh(3);
    }
    /**
     * Starts true, so the first loadData also refreshes the tab summary.
     */
    boolean needsSummaryRefresh = true;

    class JobItemClickListener implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position,
                                long id) {
            // The job is read at the clicked position from the manager's list for currentTabIndex.
            // The clicked list must therefore be the one on the selected tab, with rows in that
            // list's order. The job id is stored before the job info page is shown.
            long id1 = ((DataJobsItemDetails) shareJobManager.getRecruJobsList(currentTabIndex).get(
                    position)).getJob();
            JobWantedDataManager.getInstance(activity).setJobInfoId(id1);
            navigator.showFragment(FragmentNavigator.FragmentType.JOB_INFO_FRAGMENT, false, null,true);
        }
    }

    private class TitleBarClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.titlebar_left_btn:
                    navigator.goBack();
                    break;
                case R.id.share_job_titlebar_hint_close:
                    RelativeLayout hintHiddenView = (RelativeLayout) rootView.findViewById(R.id.share_job_titlebar_hint);
                    if (hintHiddenView != null) {
                        hintHiddenView.setVisibility(View.GONE);
                        showTitleHint = false;
                    }
                    break;
                case R.id.titlebar_right_btn:
                    // Cleared before the quota check, so this happens even when the summary is
                    // missing or the quota is used up.
                    shareJobManager.m_isFirst = false;
                    if (shareJobManager.mShareJobSummary != null) {
                        // The remaining quota is shareCount minus userShareCount: 10 and 7 leave 3
                        // and open the create page, while 10 and 10 leave 0 and show a toast that
                        // this month's shares are used up. With no summary nothing opens.
                        if (shareJobManager.mShareJobSummary.getShareCount() - shareJobManager.mShareJobSummary.getUserShareCount() > 0) {
                            Log.i("2", "1------");

                            MobclickAgent.onEvent(activity, AnalyticsEvents.SHARE_JOB_CREATE);

                            Bundle parameters = new Bundle();
                            parameters.putBoolean("IsCommitGoBack", true);

                            navigator.showFragment(FragmentNavigator.FragmentType.SHARE_JOB_CREATE_JOB, false, parameters, true);
                        } else {
                            Toast.makeText(activity, "您当月已分享10条数据，请在下月再分享", Toast.LENGTH_SHORT).show();
                        }
                    }

                    break;
            }
        }
    }
}
