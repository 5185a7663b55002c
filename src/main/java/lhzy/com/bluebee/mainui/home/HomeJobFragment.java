/*
 * Home screen tab showing job categories in three expandable grids. createView inflates the
 * layout, registers a weakly referenced handler with HomeRequestManager, wires the city, search
 * and bottom-tag controls, fills in a default city and subscribes to message-state changes.
 * refresh posts MSG_REFRESH, and the handler then hides the loading view and builds the grids from
 * the job-classification data. Each grid's listener writes the selection into the shared
 * JobWantedListFragmentData, using a menu number made global by adding the earlier grids' counts,
 * and then opens the job list. Message-state changes toggle the badge on TAG3.
 */
package lhzy.com.bluebee.mainui.home;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;

import java.lang.ref.WeakReference;
import java.util.List;

import lhzy.com.bluebee.R;
import lhzy.com.bluebee.common.AnalyticsEvents;
import lhzy.com.bluebee.m.DataCompnent.DataCompnentManager;
import lhzy.com.bluebee.m.DataCompnent.JobClassifyOneLevelData;
import lhzy.com.bluebee.m.account.AccountManager;
import lhzy.com.bluebee.m.home.HomeRequestManager;
import lhzy.com.bluebee.m.jobwanted.JobWantedDataManager;
import lhzy.com.bluebee.m.search.SearchDataManager;
import lhzy.com.bluebee.m.sysmessage.MessageManager;
import lhzy.com.bluebee.mainui.BaseFragment;
import lhzy.com.bluebee.mainui.FragmentNavigator;
import lhzy.com.bluebee.mainui.jobwanted.JobWantedListFragment;
import lhzy.com.bluebee.widget.HomeBottomTagView;
import lhzy.com.bluebee.widget.expandablegrid.ExpandableGrid;
import lhzy.com.bluebee.widget.expandablegrid.ExpandableGridChoice;
import lhzy.com.bluebee.widget.expandablegrid.ExpandableGridItem;

public class HomeJobFragment extends BaseFragment implements View.OnClickListener {

    public static final String TAG = HomeJobFragment.class.getName();
    /**
     * JobHandler acts only on this what-value; any other message is ignored.
     */
    private static final int MSG_REFRESH = 2000;
    private ExpandableGrid grid1;               //Grid 1
    /**
     * Set by initGrids from setupGrid's return value. Grid2Listener and Grid3Listener add these
     * counts as offsets, so they are zero until the grids are built.
     */
    private int grid1Count = 0;                 //目录计数
    private ExpandableGrid grid2;               //Grid 2
    private int grid2Count = 0;                 //目录计数
    private ExpandableGrid grid3;               //Grid 3
    private int grid3Count = 0;                 //目录计数
    private TextView cityText;                  //顶部城市按钮
    private HomeBottomTagView bottomTag;        //底部页卡控件
    private ScrollView scrollView;              //滚动布局

    @Override
    public void createView(ViewGroup container) {
        pageName = "HomeJobFragment";
        // The handler is created before it is given to HomeRequestManager on the next call.
        handler = new JobHandler(this);
        handlerHolder = HomeRequestManager.getInstance(activity);

        //设置请求Handler
        HomeRequestManager.getInstance(activity).setHandler(handler);

        rootView = layoutInflater.inflate(R.layout.home_job_view, container, false);

        //查找顶部城市按钮
        cityText = (TextView) rootView.findViewById(R.id.tv_id_location_city_view_city);
        //点击切换城市事件
        LinearLayout cityLayout = (LinearLayout) rootView.findViewById(R.id.ll_id_location_city_view_layout);
        // Each view lookup is null-checked, so a layout without that view simply gets no listener.
        if (cityLayout != null) {
            cityLayout.setOnClickListener(this);
        }

        //查找位置搜索布局
        RelativeLayout searchLayout = (RelativeLayout) rootView.findViewById(R.id.rl_id_home_job_view_search);
        if (searchLayout != null) {
            searchLayout.setOnClickListener(this);
        }

        //查找底部页卡控件
        bottomTag = (HomeBottomTagView) rootView.findViewById(R.id.hbtv_id_home_job_view_bottom_tag);
        if (bottomTag != null) {
            bottomTag.setCallBack(new TagSelectListener());
            // This screen opens with TAG2 marked as selected.
            bottomTag.setSelectedTag(HomeBottomTagView.HomeTag.TAG2);
        }

        //查找滚动布局
        scrollView = (ScrollView) rootView.findViewById(R.id.sv_id_home_job_view_job_scrollview);

        // Runs after cityText has been found; initCityName does nothing while it is null.
        initCityName();             //初始化城市名称

        //设置消息监听
        MessageManager.getInstance(activity).setCallBack(new MessageCallback());

        //更新消息提示
        updateMessageState(MessageManager.getInstance(activity).getMessageState());
    }

    @Override
    public void refresh() {
        //处理消息
        if (null != handler) {
            // Grids are not built here directly. The message runs dismissWaitingDialog later on
            // the looper of the thread that created the handler in createView.
            handler.sendEmptyMessage(MSG_REFRESH);
        }
    }

    //取消Loading
    private void dismissWaitingDialog() {
        // Hides the loading view first, then builds the grids.
        activity.dismissLoading();

        //初始化Grids
        initGrids();
    }

    @Override
    public void onShow() {

    }

    @Override
    public void onHide() {


    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();

        //更新消息提示
        updateMessageState(MessageManager.getInstance(activity).getMessageState());
    }

    @Override
    public void clearHandler() {
        //更新消息监听器
        MessageManager.getInstance(activity).setCallBack(null);

        super.clearHandler();
    }

    @Override
    public boolean onBackPressed() {
        return false;
    }

    @Override
    public void onLowMemoryLevel(int level) {

    }

    @Override
    public void onClick(View v) {
        // Clicks from any other view id fall through with no action.
        switch (v.getId()) {
            case R.id.rl_id_home_job_view_search:           //工作搜索
            {
                MobclickAgent.onEvent(activity, AnalyticsEvents.HOME_SEARCH_CLICK);
                // The search manager is given its target list fragment and the go-back flag before
                // navigating.
                SearchDataManager.getInstance(activity).setFragmentTag(FragmentNavigator.FragmentType.JOB_WANTED_SEARCH_LIST_FRAGMENT);
                SearchDataManager.getInstance(activity).setIsGoBack(false);
                navigator.showFragment(FragmentNavigator.FragmentType.SEARCH_JOB_FRAGMENT, false, null, false);
            }
            break;
            case R.id.ll_id_location_city_view_layout:          //左上角城市选择按钮
            {
                navigator.showFragment(FragmentNavigator.FragmentType.CITYLISTFRAGMENT, false, null, true);
            }
            break;
        }
    }

    /**
     * Static and holding only a WeakReference, so a queued message does not keep the fragment
     * alive. If the fragment has been collected, the message is dropped.
     */
    public static class JobHandler extends Handler {
        private WeakReference<HomeJobFragment> fragmentRef;

        public JobHandler(HomeJobFragment f) {
            fragmentRef = new WeakReference<HomeJobFragment>(f);
        }

        @Override
        public void handleMessage(Message msg) {
            HomeJobFragment fragment = fragmentRef.get();
            if (fragment != null) {
                switch (msg.what) {
                    case MSG_REFRESH: {
                        fragment.dismissWaitingDialog();
                    }
                    break;
                }
            }
        }
    }

    private void initCityName() {
        if (cityText != null) {
            String cityName = AccountManager.getCityName();
            // A null or empty stored name is replaced by the default city and id 100. Both are
            // written back to AccountManager, so later reads see them.
            if (cityName == null || cityName.length() < 1) {
                cityName = "北京";
                AccountManager.setCityName(cityName);
                AccountManager.setCityId(100);
            }
            cityText.setText(cityName);
        }
    }

    /**
     * There is no TAG2 branch, so picking this screen's own tab does nothing. Each branch updates
     * the bottom view, the activity's last-requested tag and its tabs, and then navigates. The
     * second showFragment argument is true for TAG1 and false for TAG3.
     */
    class TagSelectListener implements HomeBottomTagView.OnTagSelectedListener {

        @Override
        public void onTagSelected(HomeBottomTagView.HomeTag tag) {
            switch (tag) {
                case TAG1: {
                    if (bottomTag != null) {
                        bottomTag.setSelectedTag(HomeBottomTagView.HomeTag.TAG1);
                        activity.setLastRequestTag(HomeBottomTagView.HomeTag.TAG1);         //更新最后请求数据的页卡标签
                        activity.updateBottomTabs();                   //更新底部Tabs
                        navigator.showFragment(FragmentNavigator.FragmentType.HOME_MAIN_FRAGMENT, true, null, true);
                    }
                }
                break;
                case TAG3: {
                    if (bottomTag != null) {
                        bottomTag.setSelectedTag(HomeBottomTagView.HomeTag.TAG3);
                        activity.setLastRequestTag(HomeBottomTagView.HomeTag.TAG3);
                        activity.updateBottomTabs();                   //更新底部Tabs
                        navigator.showFragment(FragmentNavigator.FragmentType.HOME_MY_FRAGMENT, false, null, true);
                    }
                }
                break;
            }
        }
    }

    //初始化Grids
    private void initGrids() {
        // This scroll view goes only to grid 3; grids 1 and 2 get null. The num argument picks the
        // classification: grid 1 reads 1, grid 2 reads 3 and grid 3 reads 2, so screen order
        // differs from classification order.
        ScrollView scrollView = (ScrollView) rootView.findViewById(R.id.sv_id_home_job_view_job_scrollview);
        grid1Count = setupGrid(R.id.eg_id_home_job_view_grid1, R.id.rl_id_home_job_view_grid1_line, R.mipmap.jobclassify_ico1, 1, new Grid1Listener(), null);
        grid2Count = setupGrid(R.id.eg_id_home_job_view_grid2, R.id.rl_id_home_job_view_grid2_line, R.mipmap.jobclassify_ico2, 3, new Grid2Listener(), null);
        grid3Count = setupGrid(R.id.eg_id_home_job_view_grid3, R.id.rl_id_home_job_view_grid3_line, R.mipmap.jobclassify_ico2, 2, new Grid3Listener(), scrollView);

        // The scroll view is shown only after all three grids are set up.
        if (this.scrollView != null) {
            this.scrollView.setVisibility(View.VISIBLE);
        }
    }

    class Grid1Listener implements ExpandableGrid.ExpandCallback {

        @Override
        public void onSelectionChanged(int positionMenuNum, int positionItemNum, ExpandableGridChoice main, ExpandableGridChoice sub) {
            JobWantedDataManager.JobWantedListFragmentData data = JobWantedDataManager.getInstance(activity).getDefJobWantedListFragmentData();
            data.tag = JobWantedListFragment.ListTag.ALL;
            // Adding 1 turns the grid's zero-based menu index into a one-based global number; grid
            // 1 has no offset.
            data.positionMenuNum = positionMenuNum + 1;
            data.positionItemNum = positionItemNum;
            // Item 0 means the menu's main entry was picked, so name and search id come from main;
            // otherwise they come from sub. If the chosen choice is null or has no name, the
            // defaults from getDefJobWantedListFragmentData are kept.
            if (0 == positionItemNum) {
                if (main != null && main.getName() != null) {
                    data.positionName = main.getName();
                    data.positionSearchId = main.getSearchId();
                }
            } else {
                if (sub != null && sub.getName() != null) {
                    data.positionName = sub.getName();
                    data.positionSearchId = sub.getSearchId();
                }
            }
            // The selection is stored before navigating to the list fragment.
            JobWantedDataManager.getInstance(activity).setJobWantedListFragmentData(data);

            MobclickAgent.onEvent(activity,AnalyticsEvents.JOB_CLASSIFY_CLICK);

            navigator.showFragment(FragmentNavigator.FragmentType.JOB_WANTED_LIST_FRAGMENT, false, null, true);
        }
    }

    class Grid2Listener implements ExpandableGrid.ExpandCallback {

        @Override
        public void onSelectionChanged(int positionMenuNum, int positionItemNum, ExpandableGridChoice main, ExpandableGridChoice sub) {
            JobWantedDataManager.JobWantedListFragmentData data = JobWantedDataManager.getInstance(activity).getDefJobWantedListFragmentData();
            data.tag = JobWantedListFragment.ListTag.ALL;
            // Offset by grid 1's count. Example: with grid1Count 5, the second menu here (index 1)
            // gives 5 + 1 + 1 = 7.
            data.positionMenuNum = grid1Count + positionMenuNum + 1;
            data.positionItemNum = positionItemNum;
            if (0 == positionItemNum) {
                if (main != null && main.getName() != null) {
                    data.positionName = main.getName();
                    data.positionSearchId = main.getSearchId();
                }
            } else {
                if (sub != null && sub.getName() != null) {
                    data.positionName = sub.getName();
                    data.positionSearchId = sub.getSearchId();
                }
            }
            JobWantedDataManager.getInstance(activity).setJobWantedListFragmentData(data);

            MobclickAgent.onEvent(activity,AnalyticsEvents.JOB_CLASSIFY_CLICK);

            navigator.showFragment(FragmentNavigator.FragmentType.JOB_WANTED_LIST_FRAGMENT, false, null, true);
        }
    }

    class Grid3Listener implements ExpandableGrid.ExpandCallback {

        @Override
        public void onSelectionChanged(int positionMenuNum, int positionItemNum, ExpandableGridChoice main, ExpandableGridChoice sub) {
            JobWantedDataManager.JobWantedListFragmentData data = JobWantedDataManager.getInstance(activity).getDefJobWantedListFragmentData();
            data.tag = JobWantedListFragment.ListTag.ALL;
            // Offset by both earlier grids. Example: with grid1Count 5 and grid2Count 4, index 0
            // gives 5 + 4 + 0 + 1 = 10.
            data.positionMenuNum = grid1Count + grid2Count + positionMenuNum + 1;
            data.positionItemNum = positionItemNum;
            if (0 == positionItemNum) {
                if (main != null && main.getName() != null) {
                    data.positionName = main.getName();
                    data.positionSearchId = main.getSearchId();
                }
            } else {
                if (sub != null && sub.getName() != null) {
                    data.positionName = sub.getName();
                    data.positionSearchId = sub.getSearchId();
                }
            }
            JobWantedDataManager.getInstance(activity).setJobWantedListFragmentData(data);

            MobclickAgent.onEvent(activity,AnalyticsEvents.JOB_CLASSIFY_CLICK);

            navigator.showFragment(FragmentNavigator.FragmentType.JOB_WANTED_LIST_FRAGMENT, false, null, true);
        }
    }

    /**
     * Returns the number of children of the selected one-level classification, which the listeners
     * use as an offset. It returns 0 when an argument is below 1, the grid view is missing or
     * there is no data. The count comes from getChildrenList, while the grid items come from the
     * separate getExpandableGridData list.
     */
    private int setupGrid(int gridId, int gridLineId, int gridIcoId, int num, ExpandableGrid.ExpandCallback callback, ScrollView scrollView) {
        int count = 0;

        // Resource ids and num must be positive; otherwise nothing is set up and 0 is returned.
        if (gridId < 1 || gridLineId < 1 || gridIcoId < 1 || num < 1) {
            return count;
        }

        ExpandableGrid grid = (ExpandableGrid) rootView.findViewById(gridId);
        if (grid != null) {
            grid.setIco(gridIcoId);
            grid.setCallBack(callback);
            grid.setScrollView(scrollView);

            JobClassifyOneLevelData data = DataCompnentManager.getInstance(activity).getJobClassifySetting().getOneLevelDataList(num);
            if (data != null) {
                count = (data.getChildrenList() != null) ? data.getChildrenList().size() : 0;
                if (data.getName() != null) {
                    grid.setName(data.getName());
                }

                List<ExpandableGridItem.GridItemData> itemDataList = DataCompnentManager.getInstance(activity).getJobClassifySetting().getExpandableGridData(num);
                // An empty or null item list leaves the grid's data unchanged.
                if (itemDataList != null && itemDataList.size() > 0) {
                    grid.setDataList(itemDataList);
                }
            }

            // The grid and its divider line are made visible only when the count is positive;
            // otherwise they keep their layout visibility.
            if (count > 0) {
                grid.setVisibility(View.VISIBLE);

                RelativeLayout line = (RelativeLayout) rootView.findViewById(gridLineId);
                if (line != null) {
                    line.setVisibility(View.VISIBLE);
                }
            }
        }

        return count;
    }

    private class MessageCallback implements MessageManager.MessageManagerCallBack {

        /*
            state：消息状态
         */
        @Override
        public void onMessageStateChanged(MessageManager.MessageState state) {
            // Forwards every state change to the same method used on create and resume.
            updateMessageState(state);
        }
    }

    private void updateMessageState(MessageManager.MessageState state) {
        // The activity's TAG3 badge is cleared first. A null state leaves it cleared and does not
        // change bottomTag.
        activity.setMsgVisible(HomeBottomTagView.HomeTag.TAG3, false);

        if (state != null) {
            // When the user is not logged in, cleanExceptInformation is called on the state before
            // isHaveMsg is read, so the badge reflects the state after that call.
            if (AccountManager.getInstance(activity).getLoginStatus() != AccountManager.LoginStatus.LOGIN_SUCCESS) {
                state.cleanExceptInformation();
            }

            // The same flag is applied both to this screen's bottom tag view and to the activity's
            // tabs.
            if (state.isHaveMsg()) {
                if (bottomTag != null) {
                    bottomTag.setMsgVisible(HomeBottomTagView.HomeTag.TAG3, true);
                }
                activity.setMsgVisible(HomeBottomTagView.HomeTag.TAG3, true);
            } else {
                if (bottomTag != null) {
                    bottomTag.setMsgVisible(HomeBottomTagView.HomeTag.TAG3, false);
                }
                activity.setMsgVisible(HomeBottomTagView.HomeTag.TAG3, false);
            }
        }
    }
}
