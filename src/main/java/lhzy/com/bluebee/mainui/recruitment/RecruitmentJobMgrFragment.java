/*
 * Shows the employer's own job postings in four tabs of a ViewPager, each page holding a
 * pull-to-refresh layout around a list with load-more. RecruitmentManager is a shared singleton
 * that sends the requests and reports back through this fragment's handler. createView builds
 * every per-tab array, so it must run before loadData, the refresh callbacks or the title update.
 * A summary of per-tab counts rewrites the tab titles. The static currentTab picks the request
 * type for refresh and load-more, and the manager's per-tab page index and has-next arrays are
 * shared with it. The title buttons go back or open the job issue page when the monthly quota
 * allows it, and tapping an item opens that job's details.
 */
package lhzy.com.bluebee.mainui.recruitment;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import lhzy.com.bluebee.R;
import lhzy.com.bluebee.m.jobwanted.JobWantedDataManager;
import lhzy.com.bluebee.m.recruitment.DataJobTabSummary;
import lhzy.com.bluebee.m.recruitment.DataJobsItemDetails;
import lhzy.com.bluebee.m.recruitment.RecruAdapterJobVp;
import lhzy.com.bluebee.m.recruitment.RecruAdapterLvJobsMgr;
import lhzy.com.bluebee.m.recruitment.RecruitmentManager;
import lhzy.com.bluebee.m.sysmessage.MessageManager;
import lhzy.com.bluebee.mainui.BaseFragment;
import lhzy.com.bluebee.mainui.FragmentNavigator;
import lhzy.com.bluebee.utils.LogUtil;
import lhzy.com.bluebee.utils.ResourceUtils;
import lhzy.com.bluebee.widget.FooterListView;
import lhzy.com.bluebee.widget.ViewPagerIndicator.TabPageIndicator;
import lhzy.com.bluebee.widget.WaitingDialog.LoadingDialog;
import lhzy.com.bluebee.widget.pullrefresh.PullRefreshLayout;

public class RecruitmentJobMgrFragment extends BaseFragment implements ViewPager.OnPageChangeListener, FooterListView.OnLoadListener, PullRefreshLayout.RefreshListener {

    //消息
    public static final int MSG_NETWORK_ERROR = 1000;
    public static final int MSG_REQUEST_START = 2004;
    public static final int MSG_REQUEST_DONE = MSG_REQUEST_START + 1;
    public static final int MSG_REFRESH_DONE = MSG_REQUEST_START + 2;
    public static final int MSG_LOAD_MORE_DONE = MSG_REQUEST_START + 3;
    public static final int MSG_TAB_CHANGED = MSG_REQUEST_START + 4;
    public static final int MSG_ITEM_CLICKED = MSG_REQUEST_START + 5;
    public static final int MSG_DELETE_DONE = MSG_REQUEST_START + 6;
    public static final int MSG_UPDATE_DONE = MSG_REQUEST_START + 7;
    public static final int MSG_PUBLISH_DONE = MSG_REQUEST_START + 8;
    public static final int MSG_CLOSE_DONE = MSG_REQUEST_START + 9;
    public static final int MSG_OFFLINE_DONE = MSG_REQUEST_START + 10;
    public static final int MSG_AUDIT_DONE = MSG_REQUEST_START + 11;
    public static final int MSG_SHARE_DONE = MSG_REQUEST_START + 12;
    public static final int MSG_SEARCH_DONE = MSG_REQUEST_START + 13;
    public static final int MSG_FILTER_DONE = MSG_REQUEST_START + 14;
    public static final int MSG_SUMMARY_LOADED = MSG_REQUEST_START + 15;
    public static final int MSG_LIST_LOADED = MSG_REQUEST_START + 16;
    public static final int MSG_LIST_FAILED = MSG_REQUEST_START + 17;

    /**
     * Static, so the selected tab outlives this fragment instance. createView reopens it through
     * setCurrentItem, and onPageSelected keeps it current.
     */
    public static int currentTab = 0;

    //data
    RecruitmentManager recruitmentManager;
    /**
     * Each per-tab array is indexed by tab position 0–3 and is sized 4 in createView, which
     * matches tabCount.
     */
    RecruAdapterLvJobsMgr listAdapters[];

    //ui
    private TabPageIndicator tabIndicator;
    private ViewPager viewPager;
    private List<View> pageViews;
    private String tabTitles[];
    private RecruAdapterJobVp pagerAdapter;
    private final int tabCount = 4;
    private ViewGroup rootContainer;
    PullRefreshLayout refreshLayouts[];
    FooterListView footerListViews[];
    View errorViews[];

    Toast emptyToast;

    boolean firstLoad = true;
    private final int initialRequestCode = 2001;

    public RecruitmentJobMgrFragment() {
        // The handler is built in the constructor so that it exists before createView passes it to
        // RecruitmentManager.
        handler = new JobMgrHandler(this);
    }

    @Override
    public void clearHandler() {
        super.clearHandler();
        // Besides the base cleanup, this marks the RECRUIT message flag as read again when the
        // fragment's handler is cleared.
        MessageManager.getInstance(activity).setIsHaveMsg(MessageManager.MessageTag.RECRUIT, false);
    }

    void dismissWaitingDialog() {
        // Leaves the titles unchanged while no summary has arrived.
        DataJobTabSummary summary = recruitmentManager.getDataJobSummary();
        if (summary != null) {
            String prefix = "recruitment_mgr_tab_";
            // Each title becomes the localized name from "recruitment_mgr_tab_N" (N = index + 1),
            // a newline, and one summary count: share for tab 0, audit for tab 1, nopass for tab 2
            // and offline for tab 3. For example, an audit count of 5 turns tab 1 into
            // "<name>\n5".
            for (int i = 0; i < tabTitles.length; i++) {
                String temp = activity.getResources().getString(ResourceUtils.getStringId(activity, prefix + (i + 1)));
                switch (i) {
                    case 0:
                        tabTitles[i] = temp + "\n" + summary.getShare();
                        break;
                    case 1:
                        tabTitles[i] = temp + "\n" + summary.getAudit();
                        break;
                    case 2:
                        tabTitles[i] = temp + "\n" + summary.getNopass();
                        break;
                    case 3:
                        tabTitles[i] = temp + "\n" + summary.getOffline();
                        break;
                }
            }
            // The new titles must reach the pager adapter before the indicator is told to redraw,
            // because the indicator reads its labels through that adapter.
            pagerAdapter.setIndicatorTitleText(tabTitles);
            tabIndicator.notifyDataSetChanged();
        }
    }

    @Override
    public void createView(ViewGroup container) {
        pageName = "RecruitmentJobMgrFragment";
        LogUtil.tag = pageName;
        LogUtil.beginTrace();

        //设置消息标志为已经读去了
        MessageManager.getInstance(activity).setIsHaveMsg(MessageManager.MessageTag.RECRUIT, false);

        emptyToast = Toast.makeText(activity, "都什么年代了还没网络！", Toast.LENGTH_LONG);

        rootContainer = container;
        recruitmentManager = RecruitmentManager.getInstance(activity);
        // Requests sent from here report back through this handler. Setting handlerHolder to the
        // manager ties the base class's handler cleanup to it.
        recruitmentManager.setHandler(handler);
        handlerHolder = recruitmentManager;

        pageViews = new ArrayList<View>();

        refreshLayouts = new PullRefreshLayout[4];

        footerListViews = new FooterListView[4];

        listAdapters = new RecruAdapterLvJobsMgr[4];

        errorViews = new View[4];

        //创建view
        rootView = layoutInflater.inflate(R.layout.recruitment_manage, container, false);
        tabIndicator = (TabPageIndicator) rootView.findViewById(R.id.recruitment_viewpager_indicator);
        // Page changes are registered on the indicator, not on the pager, and that is how
        // onPageSelected reaches currentTab.
        tabIndicator.setOnPageChangeListener(this);

        viewPager = (ViewPager) rootView.findViewById(R.id.recruitment_viewpager_vp);

        // 添加点击监听器
        TextView temp = (TextView) rootView.findViewById(R.id.titlebar_title);
        if (temp != null) {
            temp.setText(activity.getResources().getString(R.string.recruitment_jobs_issue_title_txt));
        }

        LinearLayout leftButton = (LinearLayout) rootView.findViewById(R.id.titlebar_left_btn);
        leftButton.setOnClickListener(new TitleClickListener());

        ImageView rightImage = (ImageView) rootView.findViewById(R.id.titlebar_right_img);
        if (rightImage != null) {
            rightImage.setImageResource(R.mipmap.recruit_title_right);
            rightImage.setVisibility(View.VISIBLE);
        }
        LinearLayout rightButton = (LinearLayout) rootView.findViewById(R.id.titlebar_right_btn);
        if (rightButton != null) {
            rightButton.setOnClickListener(new TitleClickListener());
        }

        // The first-use hint stays visible until the right title button has been pressed once,
        // because that button clears m_isFirst.
        if (!recruitmentManager.m_isFirst)
            rootView.findViewById(R.id.recruitment_hint_txt).setVisibility(View.GONE);

        tabTitles = new String[tabCount];
        // One builder is reused for all four titles, and setLength(0) clears it each time. Every
        // title starts as "<name>\n0" until the summary supplies the real counts.
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < tabCount; i++) {
            tabTitles[i] = activity.getResources().getString(ResourceUtils.getStringId(activity, "recruitment_mgr_tab_" + (i + 1)));
            builder.setLength(0);
            builder.append(tabTitles[i]);
            builder.append("\n0");
            tabTitles[i] = builder.toString();
        }

        for (int i = 0; i < tabCount; i++) {
            // Pages are inflated without being attached to the container. The pager adapter adds
            // them to the ViewPager.
            View view = layoutInflater.inflate(R.layout.recruitment_manager_listview, container, false);
            if (view != null) {
                pageViews.add(view);
                //下拉刷新，listview等控件的监听
                refreshLayouts[i] = (PullRefreshLayout) view.findViewById(R.id.recruitment_mgr_refresh);
                refreshLayouts[i].setOnRefreshListener(this);

                footerListViews[i] = (FooterListView) view.findViewById(R.id.recruitment_mgr_list);
                // Links the pull-down gesture to this tab's list.
                refreshLayouts[i].setChildListView(footerListViews[i]);
                listAdapters[i] = new RecruAdapterLvJobsMgr(activity);

                errorViews[i] = view.findViewById(R.id.list_error_view);
                errorViews[i].setVisibility(View.GONE);
                ((TextView) errorViews[i].findViewById(R.id.tv_id_error_view_title)).setText("木有数据哦!");
                ((TextView) errorViews[i].findViewById(R.id.tv_id_error_view_info)).setText("下拉刷新数据~");

                footerListViews[i].setAdapter(listAdapters[i]);
                footerListViews[i].setOnItemClickListener(new JobItemClickListener());
                // Load-more starts enabled only where the manager's has-next flag for that tab is
                // already true.
                footerListViews[i].setLoadMoreEnable(recruitmentManager.mJobMgrHasNext[i]);
            }
        }

        pagerAdapter = new RecruAdapterJobVp(pageViews);
        pagerAdapter.setIndicatorTitleText(tabTitles);

        viewPager.setAdapter(pagerAdapter);

        tabIndicator.setViewPager(viewPager);

        waitingDialog = new LoadingDialog(activity,
                LoadingDialog.DialogStyle.Dialog_OnlyWaiting, null, null, 0, null, null, null);

        tabIndicator.setCurrentItem(currentTab);
        LogUtil.endTrace();
    }

    @Override
    public void loadData() {
        // The summary request runs only while firstLoad is true. The list request runs on every
        // load. Each request runs on its own new thread.
        if (firstLoad) {
            //加载
            new Thread(new LoadSummaryRunnable(this)).start();
        }
        new Thread(new LoadListRunnable(this)).start();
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

    @Override
    public void onLowMemoryLevel(int lev) {
    }

    class TitleClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.titlebar_left_btn:
                    navigator.goBack();
                    break;
                case R.id.titlebar_right_btn:
                    recruitmentManager.m_isFirst = false;
                    // Opening the issue page needs a summary with recruit count minus user recruit
                    // count greater than zero. With counts of 10 and 10 the difference is 0, so a
                    // toast reports the user count instead. With no summary, nothing happens.
                    if (recruitmentManager.getDataJobSummary() != null && (recruitmentManager.getDataJobSummary().getRecruitCount() - recruitmentManager.getDataJobSummary().getUserRecruitCount()) > 0) {
                        LogUtil.log(recruitmentManager.getDataJobSummary().getRecruitCount() + "||||" + recruitmentManager.getDataJobSummary().getUserRecruitCount());
                        navigator.showFragment(FragmentNavigator.FragmentType.RECURITMENT_JOB_ISSUE_FRAGMENT, false, null, true);
                    } else if (recruitmentManager.getDataJobSummary() != null) {
                        Toast.makeText(activity, "您当月已发布条" + recruitmentManager.getDataJobSummary().getUserRecruitCount() + "数据，请在下月再发布", Toast.LENGTH_SHORT).show();
                    }
                    break;
            }
        }

    }

    private void resetTab(int index) {
        switch (index) {
            case 0:
                break;
        }
    }

    //接口
    @Override
    public void refreshJobs() {
        // Maps the tab to a request type: tab 0 gives 3, tab 1 gives 2, tab 2 gives -1 and tab 3
        // gives 1. A currentTab outside 0–3 leaves the type at 0.
        int type = 0;
        switch (currentTab) {
            case 0:
                type = 3;
                break;
            case 1:
                type = 2;
                break;
            case 2:
                type = -1;
                break;
            case 3:
                type = 1;
                break;
        }
        // Pull-to-refresh asks for the current tab's list from the start. onLoadMore below uses
        // the same mapping but asks for the next page.
        recruitmentManager.sendRequestForRecruJobListDataRefresh(type);
    }

    @Override
    public void onLoadMore() {
        int type = 0;
        switch (currentTab) {
            case 0:
                type = 3;
                break;
            case 1:
                type = 2;
                break;
            case 2:
                type = -1;
                break;
            case 3:
                type = 1;
                break;
        }
        recruitmentManager.sendRequestForRecruJobListData(type);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        currentTab = position;
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    class JobItemClickListener implements AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The click position indexes the manager's list for currentTab, and its element is
            // cast to DataJobsItemDetails.
            long jobid = ((DataJobsItemDetails) recruitmentManager.getRecruJobsList(currentTab).get(position)).getJob();
            // The job id is stored on the JobWantedDataManager singleton before navigation, so it
            // is already set when the job info fragment is shown.
            JobWantedDataManager.getInstance(activity).setJobInfoId(jobid);
            navigator.showFragment(FragmentNavigator.FragmentType.JOB_INFO_FRAGMENT, false, null, true);
        }

    }

    final void reloadAllTabs() {
        for (int i = 0; i < 4; i++) {
            // Resets the page index for all four tabs, then requests the summary and a fresh first
            // page for the same four types that refreshJobs maps tabs to.
            recruitmentManager.mJobMgrPageIndex[i] = 0;
        }
        recruitmentManager.sendRequestForRecruJobSummary();
        recruitmentManager.sendRequestForRecruJobListDataRefresh(-1);
        recruitmentManager.sendRequestForRecruJobListDataRefresh(1);
        recruitmentManager.sendRequestForRecruJobListDataRefresh(2);
        recruitmentManager.sendRequestForRecruJobListDataRefresh(3);
    }

    final void dismissWaitingDialog10() {
        if (waitingDialog != null) {
            waitingDialog.dismiss();
        }
    }

}
