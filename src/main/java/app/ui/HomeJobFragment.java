/*
 * Builds the job home screen: on load it inflates the layout, wires the city and search taps,
 * selects the second bottom tab, shows the stored or default city, and subscribes to session
 * changes so the tab bar follows the session state. Up to three expandable job-category grids are
 * filled only after the entry animation ends, through a message posted to MessageHandler, which
 * calls setupGridSections. Each grid's callback writes a job-list query into JobWantedDataManager,
 * stores the tapped cell as the last search, and opens the job list. The child counts recorded
 * during setup turn per-grid positions into one running menu number, and opening one grid
 * collapses the other two.
 */
package app.ui;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import lhzy.com.bluebee.R;
import lhzy.com.bluebee.m.DataCompnent.DataCompnentManager;
import lhzy.com.bluebee.m.DataCompnent.JobClassifyOneLevelData;
import lhzy.com.bluebee.m.JobChoice.JobChoiceData;
import lhzy.com.bluebee.m.JobChoice.JobChoiceSetting;
import lhzy.com.bluebee.m.account.AccountManager;
import lhzy.com.bluebee.m.home.HomeRequestManager;
import lhzy.com.bluebee.m.jobwanted.JobWantedDataManager;
import lhzy.com.bluebee.m.search.SearchDataManager;

public class HomeJobFragment extends BaseFragment 
    implements View.OnClickListener {
    public static final String TAG = HomeJobFragment.class.getName();
    
    /**
     * Posted by onAnimationFinished and matched in MessageHandler.handleMessage, the only case
     * that handler acts on.
     */
    private static final int MSG_ANIMATION_FINISHED = 2000;
    
    private BottomTagBar bottomTagBar;
    private TextView cityNameView;
    /**
     * The grid views are cached in setupGridSections only when their grid has children, so they
     * can stay null; onBeforeChange checks for null before collapsing them.
     */
    private ExpandableGridView gridOneView;
    private ExpandableGridView gridTwoView;
    private ExpandableGridView gridThreeView;
    /**
     * These hold the child counts returned by setupGridSection. The second and third grid
     * callbacks add them to offset their menu numbers, and they stay 0 until the grids are set up.
     */
    private int gridOneCount = 0;
    private int gridTwoCount = 0;
    private int gridThreeCount = 0;
    private ScrollView jobScrollView;
    private UserInfoListenerImpl userInfoListener;

    private static final short[] STRING_DATA = {10, 8, -59, 2, 582, 541, 535, 516, 580, 530, 515, 587, 526, 549, 549, 535, 552,
            549, -588};
    private static int decodeSeed = 218;
    
    @Override
    public void onLoadResources(ViewGroup container) {
        // With a length selector of 0, decodeString builds a 15-character name here.
        mFragmentName = decodeString(-1, 1, 0).intern();
        
        mHandler = new MessageHandler(this);
        // mMgr and the next line refer to the same singleton; setHandler gives it the handler
        // created just above.
        mMgr = HomeRequestManager.getInstance(mActivity);
        HomeRequestManager.getInstance(mActivity).setHandler(mHandler);
        
        mContentView = mInflater.inflate(R.layout.home_job_view, container, false);
        cityNameView = (TextView)mContentView.findViewById(R.id.tv_id_location_city_view_city);
        
        // The same local variable is reused for both tappable layouts; onClick tells them apart by
        // view id.
        RelativeLayout layout = (RelativeLayout)mContentView.findViewById(R.id.ll_id_location_city_view_layout);
        if(layout != null) {
            layout.setOnClickListener(this);
        }
        
        layout = (RelativeLayout)mContentView.findViewById(R.id.rl_id_home_job_view_search);
        if(layout != null) {
            layout.setOnClickListener(this);
        }
        
        bottomTagBar = (BottomTagBar)mContentView.findViewById(R.id.hbtv_id_home_job_view_bottom_tag);
        if(bottomTagBar != null) {
            bottomTagBar.setCallBack(new BottomTagCallback());
            // TAG2 is this screen's tab. BottomTagCallback has no TAG2 case, so tapping it again
            // falls through to default and does nothing.
            bottomTagBar.setSelectedTag(BottomTagBar.BottomTag.TAG2);
        }
        
        jobScrollView = (ScrollView)mContentView.findViewById(R.id.sv_id_home_job_view_job_scrollview);
        
        // If no city is stored, updateCityName also writes a default city back to AccountManager.
        updateCityName();
        
        userInfoListener = new UserInfoListenerImpl();
        SessionManager.getInstance(mActivity).addObserver(userInfoListener);
        // Binds the current session state at once instead of waiting for the first onStateChanged.
        bindUserInfo(SessionManager.getInstance(mActivity).getState());
    }

    @Override
    public void onAnimationFinished() {
        // Grid setup is not run directly here. The message is queued on the looper of the thread
        // that created the handler in onLoadResources, and the work happens when that message is
        // handled.
        if(mHandler != null) {
            mHandler.sendEmptyMessage(MSG_ANIMATION_FINISHED);
        }
    }
    
    /**
     * Runs from MessageHandler after the animation; the grids are built at this point and not
     * during onLoadResources.
     */
    private void handleAnimationFinished() {
        mActivity.resetTabs();
        
        setupGridSections();
    }
    
    @Override
    public void onFragmentShow() {
    }
    
    @Override
    public void onFragmentHide() {
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        
        // Refreshes the tab bar from the session state each time the fragment resumes.
        bindUserInfo(SessionManager.getInstance(mActivity).getState());
    }

    @Override
    public void cleanHandler() {
        // The observer is removed in both cleanHandler and onDestroy, so it is detached whichever
        // of the two runs.
        SessionManager.getInstance(mActivity).removeObserver(userInfoListener);
        super.cleanHandler();
    }

    @Override
    public void onDestroy() {
        SessionManager.getInstance(mActivity).removeObserver(userInfoListener);
        super.onDestroy();
    }

    @Override
    public void doCleanMemory(int levelOfCleanUp) {
    }

    @Override
    public boolean goBack() {
        return false;
    }

    private void updateCityName() {
        if(cityNameView != null) {
            String cityName = AccountManager.getInstance(mActivity).getCityName();
            // A null or empty name counts as unset.
            if(cityName == null || cityName.length() < 1) {
                // A length selector of 1 makes decodeString return a 2-character string, which is
                // stored as the city name together with city id 100.
                cityName = decodeString(13, 0, 1).intern();
                AccountManager.getInstance(mActivity).setCityName(cityName);
                AccountManager.getInstance(mActivity).setCityId(100);
            }
            cityNameView.setText(cityName);
        }
    }
    
    private void setupGridSections() {
        // This is the same view id as jobScrollView. Only the third grid receives this scroll
        // view; the first two get null.
        ScrollView scrollviewView = (ScrollView)mContentView.findViewById(R.id.sv_id_home_job_view_job_scrollview);
        
        // The grids are set up in order one, two, three, and each returned count is stored,
        // because the later callbacks add the earlier counts to compute menu numbers.
        gridOneCount = setupGridSection( R.id.eg_id_home_job_view_grid1,
                       R.id.rl_id_home_job_view_grid1_line,
                       R.mipmap.jobclassify_ico1,
                       1,
                       new FirstGridCallback(),
                       null );
        if(gridOneCount > 0) {
            gridOneView = (ExpandableGridView)mContentView.findViewById(R.id.eg_id_home_job_view_grid1);
        }
        
        gridTwoCount = setupGridSection( R.id.eg_id_home_job_view_grid2,
                       R.id.rl_id_home_job_view_grid2_line,
                       R.mipmap.jobclassify_ico2,
                       102,
                       new SecondGridCallback(),
                       null );
        if(gridTwoCount > 0) {
            gridTwoView = (ExpandableGridView)mContentView.findViewById(R.id.eg_id_home_job_view_grid2);
        }
        
        gridThreeCount = setupGridSection( R.id.eg_id_home_job_view_grid3,
                                              R.id.rl_id_home_job_view_grid3_line,
                                              R.mipmap.jobclassify_ico3,
                                              183,
                                              new ThirdGridCallback(),
                                              scrollviewView );
        if(gridThreeCount > 0) {
            gridThreeView = (ExpandableGridView)mContentView.findViewById(R.id.eg_id_home_job_view_grid3);
        }
        
        // The scroll view is made visible only after all three sections have been configured.
        if(jobScrollView != null) {
            jobScrollView.setVisibility(View.VISIBLE);
        }
    }
    
    /**
     * Configures one grid and returns how many children its category has, or 0 when any id is
     * below 1, the grid view is missing, or the category lookup returns null. The caller caches
     * the grid view only when the count is positive.
     */
    private int setupGridSection( int gridId, int lineId, int iconId, int categoryId, ExpandableGridView.GridCallback gridCallback, ScrollView scrollViewView ) {
        int gridCount = 0;
        
        if(gridId < 1 || lineId < 1 || iconId < 1 || categoryId < 1) {
            return gridCount;
        }
        
        // Icon, callback and scroll view are applied before the category data, even if that data
        // later turns out to be null.
        ExpandableGridView expandableGrid = (ExpandableGridView)mContentView.findViewById(gridId);
        if(expandableGrid != null) {
            expandableGrid.setIco(iconId);
            expandableGrid.setCallBack(gridCallback);
            expandableGrid.setScrollView(scrollViewView);
            
            JobClassifyOneLevelData jobClassify = DataCompnentManager.getInstance(mActivity).getJobClassifySetting().getOneLevelDataList(categoryId);
            
            if(jobClassify != null) {
                if(jobClassify.getChildrenList() != null) {
                    // The count comes from the category's children list, not from gridData, so the
                    // grid is shown even if gridData is empty while children exist.
                    gridCount = jobClassify.getChildrenList().size();
                }
                if(jobClassify.getName() != null) {
                    expandableGrid.setName(jobClassify.getName());
                }
                List<ExpandableGridItemView.CellData> gridData = DataCompnentManager.getInstance(mActivity).getJobClassifySetting().getExpandableGridData(categoryId);
                // A null or empty cell list leaves the grid's data untouched.
                if(gridData != null && gridData.size() > 0) {
                    expandableGrid.setDataList(gridData);
                }
            }
            
            // Visibility is only ever raised to VISIBLE here; with zero children the grid and its
            // divider line keep whatever visibility the layout gives them.
            if(gridCount > 0) {
                expandableGrid.setVisibility(View.VISIBLE);
                
                RelativeLayout line = (RelativeLayout)mContentView.findViewById(lineId);
                if(line != null) {
                    line.setVisibility(View.VISIBLE);
                }
            }
        }
        
        return gridCount;
    }
    
    /**
     * Forwards every session state change to bindUserInfo. It is registered in onLoadResources and
     * removed in cleanHandler and onDestroy.
     */
    class UserInfoListenerImpl implements SessionManager.SessionObserver {

        private UserInfoListenerImpl() {
        }

        @Override
        public void onStateChanged(SessionManager.SessionState state) {
            bindUserInfo(state);
        }
        
    };
    
    private void bindUserInfo(SessionManager.SessionState state) {
        TabMessageUpdater.updateTabMessages(mActivity, bottomTagBar, state);
    }
    
    /**
     * Handles cells in the first grid, whose menu numbers start at 1 because no earlier grid comes
     * before it.
     */
    class FirstGridCallback implements ExpandableGridView.GridCallback {

        @Override
        public void onCellChanged(int gridNum, int itemNum, GridCell origCell,
                GridCell newCell) {
            JobWantedDataManager.JobWantedListFragmentData data = JobWantedDataManager.getInstance(mActivity).getDefJobWantedListFragmentData();
            
            data.tag = JobFilter.JobTag.ALL;
            // gridNum is shifted by one, so gridNum 0 gives menu number 1.
            data.positionMenuNum = gridNum + 1;
            data.positionItemNum = itemNum;

            // Item 0 takes its name and search id from origCell and every other item from newCell;
            // a null cell or null label leaves the default data's values in place.
            if(itemNum == 0) {
                if(origCell != null && origCell.getLabel() != null) {
                    data.positionName = origCell.getLabel();
                    data.positionSearchId = origCell.getIndex();
                }
            } else {
                if(newCell != null && newCell.getLabel() != null) {
                    data.positionName = newCell.getLabel();
                    data.positionSearchId = newCell.getIndex();
                }
            }

            JobWantedDataManager.getInstance(mActivity).setJobWantedListFragmentData(data);
            
            // The last search always comes from newCell, even when item 0 took its query fields
            // from origCell.
            if(newCell != null) {
                JobChoiceData lastSearch = new JobChoiceData();
                lastSearch.setName(newCell.getLabel());
                lastSearch.setId(newCell.getIndex());
                
                saveLastSearch(lastSearch);
            }

            MobclickAgent.onEvent(mActivity, StringTable.EVENT_JOB_CLASSIFY);
            mFragmentManager.showFragment(FragmentRegistry.FragmentId.JOB_WANTED_LIST_FRAGMENT, false, null, true);
        }

        @Override
        public void onBeforeChange() {
            if(gridTwoView != null) {
                gridTwoView.collapseExpanded();
            }
            if(gridThreeView != null) {
                gridThreeView.collapseExpanded();
            }
        }
        
    };

    class SecondGridCallback implements ExpandableGridView.GridCallback {

        @Override
        public void onCellChanged(int gridNum, int itemNum, GridCell origCell,
                GridCell newCell) {
            JobWantedDataManager.JobWantedListFragmentData data = JobWantedDataManager.getInstance(mActivity).getDefJobWantedListFragmentData();
            
            data.tag = JobFilter.JobTag.ALL;
            // The first grid's child count is added. For example, gridOneCount 5 and gridNum 0
            // give menu number 6.
            data.positionMenuNum = gridOneCount + gridNum + 1;
            data.positionItemNum = itemNum;

            if(itemNum == 0) {
                if(origCell != null && origCell.getLabel() != null) {
                    data.positionName = origCell.getLabel();
                    data.positionSearchId = origCell.getIndex();
                }
            } else {
                if(newCell != null && newCell.getLabel() != null) {
                    data.positionName = newCell.getLabel();
                    data.positionSearchId = newCell.getIndex();
                }
            }
            
            JobWantedDataManager.getInstance(mActivity).setJobWantedListFragmentData(data);
            
            if(newCell != null) {
                JobChoiceData lastSearch = new JobChoiceData();
                lastSearch.setName(newCell.getLabel());
                lastSearch.setId(newCell.getIndex());
                
                saveLastSearch(lastSearch);
            }

            MobclickAgent.onEvent(mActivity, StringTable.EVENT_JOB_CLASSIFY);
            mFragmentManager.showFragment(FragmentRegistry.FragmentId.JOB_WANTED_LIST_FRAGMENT, false, null, true);
        }

        @Override
        public void onBeforeChange() {
            if(gridOneView != null) {
                gridOneView.collapseExpanded();
            }
            if(gridThreeView != null) {
                gridThreeView.collapseExpanded();
            }
        }
        
    };

    /**
     * Same flow as FirstGridCallback, except that both earlier grid counts are added to the menu
     * number.
     */
    class ThirdGridCallback implements ExpandableGridView.GridCallback {

        @Override
        public void onCellChanged(int gridNum, int itemNum, GridCell origCell,
                GridCell newCell) {
            JobWantedDataManager.JobWantedListFragmentData data = JobWantedDataManager.getInstance(mActivity).getDefJobWantedListFragmentData();
            
            data.tag = JobFilter.JobTag.ALL;
            // For example, with gridOneCount 5, gridTwoCount 3 and gridNum 2, the menu number is 5
            // + 3 + 2 + 1 = 11.
            data.positionMenuNum = gridOneCount + gridTwoCount + gridNum + 1;
            data.positionItemNum = itemNum;

            if(itemNum == 0) {
                if(origCell != null && origCell.getLabel() != null) {
                    data.positionName = origCell.getLabel();
                    data.positionSearchId = origCell.getIndex();
                }
            } else {
                if(newCell != null && newCell.getLabel() != null) {
                    data.positionName = newCell.getLabel();
                    data.positionSearchId = newCell.getIndex();
                }
            }

            JobWantedDataManager.getInstance(mActivity).setJobWantedListFragmentData(data);
            
            if(newCell != null) {
                JobChoiceData lastSearch = new JobChoiceData();
                lastSearch.setName(newCell.getLabel());
                lastSearch.setId(newCell.getIndex());
                
                saveLastSearch(lastSearch);
            }

            MobclickAgent.onEvent(mActivity, StringTable.EVENT_JOB_CLASSIFY);
            mFragmentManager.showFragment(FragmentRegistry.FragmentId.JOB_WANTED_LIST_FRAGMENT, false, null, true);
        }

        @Override
        public void onBeforeChange() {
            if(gridTwoView != null) {
                gridTwoView.collapseExpanded();
            }
            if(gridOneView != null) {
                gridOneView.collapseExpanded();
            }
        }
        
    };

    class BottomTagCallback implements BottomTagBar.TagSelectListener {

        @Override
        public void onTagSelected(BottomTagBar.BottomTag tag) {
            // Each handled tab is marked selected, stored on the activity, and the tab bar
            // refreshed before the analytics event and the fragment switch. Nothing happens if
            // bottomTagBar is null.
            switch(tag) {
            case TAG1:
                if(bottomTagBar != null) {
                    bottomTagBar.setSelectedTag(BottomTagBar.BottomTag.TAG1);
                    
                    mActivity.setCurrentTag(BottomTagBar.BottomTag.TAG1);
                    mActivity.refreshTabBar();

                    MobclickAgent.onEvent(mActivity, StringTable.EVENT_TAB_HOME);
                    // Only the TAG1 switch passes true as the second argument; the other tabs pass
                    // false.
                    mFragmentManager.showFragment(FragmentRegistry.FragmentId.HOME_MAIN_FRAGMENT, true, null, true);
                }
                break;
            case TAG3:
                if(bottomTagBar != null) {
                    bottomTagBar.setSelectedTag(BottomTagBar.BottomTag.TAG3);
                    
                    mActivity.setCurrentTag(BottomTagBar.BottomTag.TAG3);
                    mActivity.refreshTabBar();

                    MobclickAgent.onEvent(mActivity, StringTable.EVENT_TAB_VOIP);
                    mFragmentManager.showFragment(FragmentRegistry.FragmentId.VOIP_MAIN_FRAGMENT, false, null, true);
                }
                break;
            case TAG4:
                if(bottomTagBar != null) {
                    bottomTagBar.setSelectedTag(BottomTagBar.BottomTag.TAG4);
                    
                    mActivity.setCurrentTag(BottomTagBar.BottomTag.TAG4);
                    mActivity.refreshTabBar();

                    MobclickAgent.onEvent(mActivity, StringTable.EVENT_TAB_COMMUNITY);
                    mFragmentManager.showFragment(FragmentRegistry.FragmentId.COMMUNITY_MAIN_FRAGMENT, false, null, true);
                }
                break;
            case TAG5:
                if(bottomTagBar != null) {
                    bottomTagBar.setSelectedTag(BottomTagBar.BottomTag.TAG5);
                    
                    mActivity.setCurrentTag(BottomTagBar.BottomTag.TAG5);
                    mActivity.refreshTabBar();

                    MobclickAgent.onEvent(mActivity, StringTable.EVENT_TAB_MY);
                    mFragmentManager.showFragment(FragmentRegistry.FragmentId.HOME_MY_FRAGMENT, false, null, true);
                }
                break;
                // TAG2, this screen's own tab, ends up here.
                default:
                    break;
            }
        }

    }

    @Override
    public void onClick(View v) {
        switch(v.getId()) {
        // Opens the city list; the city label is filled by updateCityName.
        case R.id.ll_id_location_city_view_layout:
            mFragmentManager.showFragment(FragmentRegistry.FragmentId.CITYLISTFRAGMENT, false, null, true);
            break;
        case R.id.rl_id_home_job_view_search:
            MobclickAgent.onEvent(mActivity, StringTable.EVENT_SEARCH_JOB);
            // The search fragment's target and go-back flag are set on SearchDataManager before
            // the search fragment is shown.
            SearchDataManager.getInstance(mActivity).setFragmentTag(FragmentRegistry.FragmentId.JOB_WANTED_SEARCH_LIST_FRAGMENT);
            SearchDataManager.getInstance(mActivity).setIsGoBack(false);
            mFragmentManager.showFragment(FragmentRegistry.FragmentId.SEARCH_JOB_FRAGMENT, false, null, false);
            break;
        }
    }
    
    /**
     * Replaces the stored last search with a one-element list. A null entry is ignored and leaves
     * the stored list unchanged.
     */
    private void saveLastSearch(JobChoiceData data) {
        if(data == null) {
            return;
        }
        
        List<JobChoiceData> lastSearchList = new ArrayList<JobChoiceData>();
        
        lastSearchList.add(data);
        
        JobChoiceSetting.getInstance(mActivity).setLastSearch(lastSearchList);
    }

    // Decodes an obfuscated string stored in STRING_DATA.
    private static String decodeString(int offset, int baseSelector, int lengthSelector) {
        // The output length is 15 minus 13 times lengthSelector, so selector 0 gives 15 characters
        // and 1 gives 2. The first character is 21271 minus 21199 times baseSelector, and each
        // later character is the previous one plus the next STRING_DATA entry minus 543, read from
        // offset + 5 onward.
        int index = offset + 4;
        short[] data = STRING_DATA;
        int value = 21271 - baseSelector * 21199;
        int pos = 0;
        int length = 15 - lengthSelector * 13;
        char[] chars = new char[length];
        int last = length - 1;
        if (data == null) {
            value = last + value - 543;
        }
        while (true) {
            // index is advanced before the first character is written, so the first delta used is
            // data[offset + 5].
            index++;
            chars[pos] = (char) value;
            // The loop returns once the last slot is filled, so it never reads beyond the entries
            // the requested length needs.
            if (pos == last) {
                return new String(chars);
            }
            pos++;
            value = value + data[index] - 543;
        }
    }

    public static class MessageHandler extends Handler {
        /**
         * A weak reference keeps queued messages from holding the fragment in memory; once it is
         * collected, messages are dropped at the null check below.
         */
        private WeakReference<HomeJobFragment> activityRef;
        
        public MessageHandler(HomeJobFragment reference) {
            activityRef = new WeakReference<HomeJobFragment>(reference);
        }
        
        @Override
        public void handleMessage(Message msg) {
            HomeJobFragment clz = activityRef.get();
            if(null == clz) return;
            
            switch (msg.what) {
            case MSG_ANIMATION_FINISHED:
                clz.handleAnimationFinished();
                break;
            }
            
        }
    }

}
