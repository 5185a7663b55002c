/*
 * Shows a pageable list of job postings that can be narrowed by city, position and salary, while
 * keeping every filter choice, scroll position and the list itself in the shared
 * BlockDataCreamJobWantedList from JobWantedNewDataManager rather than in the fragment.
 * onLoadResources wires the views and listeners, fills the title and tabs from that block and
 * binds any cached list. The first network load is deferred: onAnimationFinished posts
 * MSG_LOAD_LIST, so applyFilterData runs through MessageHandler. Each filter pick is written into
 * the block only after its panel has closed, and then page one is reloaded. Requests carry TAG,
 * and their results come back through the same MessageHandler, which updates the list, the error
 * view and the toasts.
 */
package app.ui;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import lhzy.com.bluebee.R;
import lhzy.com.bluebee.m.DataCompnent.BaseData;
import lhzy.com.bluebee.m.DataCompnent.DataCompnentManager;
import lhzy.com.bluebee.m.DataCompnent.JobClassifySetting;
import lhzy.com.bluebee.m.JobChoice.JobChoiceData;
import lhzy.com.bluebee.m.JobChoice.JobChoiceSetting;
import lhzy.com.bluebee.m.jobwanted.BlockDataCreamJobWantedList;
import lhzy.com.bluebee.m.jobwanted.JobInfoData;
import lhzy.com.bluebee.m.jobwanted.JobWantedDataManager;
import lhzy.com.bluebee.m.jobwanted.JobWantedListAdapter;
import lhzy.com.bluebee.m.jobwanted.JobWantedNewDataManager;
import lhzy.com.bluebee.m.jobwanted.JobWantedRequestManager;
import lhzy.com.bluebee.widget.FilterView;
import lhzy.com.bluebee.widget.PositionLeftMenuListView;

/**
 * Listens for clicks on the back button and the error view. As the waiting dialog's listener it
 * also receives BackEvent, which cancels this screen's pending requests.
 */
public class CreamJobWantedFragment extends BaseFragment implements View.OnClickListener, WaitingDialog.DialogListener{
    /**
     * Fragment-internal message code that shares MessageHandler's switch with the request
     * manager's reply codes (44101 to 44202), so its value must stay distinct from them.
     */
    private static final int MSG_LOAD_LIST = 2000;
    /**
     * Used as the request tag. Every load calls cancelRequestByTag with it before issuing a new
     * request, and BackEvent does too, so earlier list requests from this screen are cancelled
     * first.
     */
    public static final String TAG = CreamJobWantedFragment.class.getName();

    private ViewGroup container;

    private TextView titleText;
    private FilterView filterTabBar;
    private PositionLeftMenuListView cityFilter;
    private SalaryChoiceView positionFilter;
    private SalaryChoiceView salaryFilter;

    private PullRefreshLayout refreshLayout;
    private LoadMoreListView listView;
    private JobWantedListAdapter jobAdapter;

    private LinearLayout errorLayout;
    private TextView errorTitleText;
    private TextView errorInfoText;

    /**
     * Set once by bindJobList in onLoadResources. It is true only when the shared block already
     * held a non-empty job list, and in that case applyFilterData skips the page-one request and
     * shows the cached list as is.
     */
    private boolean hasData=false;

    @Override
    public void onLoadResources(ViewGroup layout) {
        // The fragment name is produced at runtime by decodeString. All three arguments are
        // derived from one entry of lookupBytes2, so editing that table changes the name as well.
        int seed=lookupBytes2[20]-1;
        mFragmentName=decodeString(seed,seed,seed|0x10).intern();
        container=layout;
        // Created before setHandler below hands it to the request manager, which posts request
        // results to it.
        mHandler=new MessageHandler(this);
        mMgr = JobWantedRequestManager.getInstance(mActivity);        // 请求网络数据管理者
        JobWantedRequestManager.getInstance(mActivity).setHandler(mHandler);
        // The dialog is waiting-only, and registering this fragment as its listener is what routes
        // BackEvent here.
        mWaitingDialog = new WaitingDialog(mActivity, WaitingDialog.DialogType.Dialog_OnlyWaiting, null, null, 0, null, null, null);
        mWaitingDialog.setDialogListener(this);

        mContentView = mInflater.inflate(R.layout.creamjobwanted_list_view,layout,false);

        // 标题栏更新处理
        titleText=(TextView)mContentView.findViewById(R.id.titlebar_title);
        LinearLayout backView=(LinearLayout)mContentView.findViewById(R.id.titlebar_left_btn);
        // Every view lookup is null-checked, so a layout without one of these ids leaves that
        // feature inert instead of throwing.
        if(backView!=null)
            backView.setOnClickListener(this);

        // 筛选处理
        filterTabBar=(FilterView)mContentView.findViewById(R.id.fv_id_creamjobwanted_list_view_tag);
        if(filterTabBar!=null){
            filterTabBar.setCallBack(new FilterTabChangeListener());
            // The welfare tab is hidden; FilterTabChangeListener handles only the city, position
            // and salary tabs.
            filterTabBar.hideFilter(FilterView.FilterType.WELFARE);
        }
        cityFilter=(PositionLeftMenuListView)mContentView.findViewById(R.id.plmlv_id_creamjobwanted_list_view_city);
        if(cityFilter!=null){
            // CityFilterListener receives item picks, while CityTabListener receives background
            // clicks and the menu-hidden notification.
            cityFilter.setMenuListeners(new CityFilterListener(),new CityTabListener());
            cityFilter.hideTopBottomBars();
        }
        positionFilter=(SalaryChoiceView)mContentView.findViewById(R.id.scv_id_creamjobwanted_list_view_job);
        if(positionFilter!=null){
            positionFilter.setClickListener(new PositionFilterListener());
            // The listener is attached before init, so it is already in place when the panel sets
            // itself up.
            positionFilter.init();
        }
        salaryFilter=(SalaryChoiceView)mContentView.findViewById(R.id.scv_id_creamjobwanted_list_view_salary);
        if(salaryFilter!=null){
            salaryFilter.setClickListener(new SalaryFilterListener());
            salaryFilter.init();
        }

        // 刷新栏更新处理
        jobAdapter=new JobWantedListAdapter(mActivity);
        jobAdapter.setCallBack(new JobItemClickListener());
        refreshLayout=(PullRefreshLayout)mContentView.findViewById(R.id.prl_id_creamjobwanted_list_view_refresh);
        if(refreshLayout!=null)
            refreshLayout.setOnRefreshListener(new PullRefreshListener());
        listView=(LoadMoreListView)mContentView.findViewById(R.id.plv_id_creamjobwanted_list_view_list);
        if(listView!=null&&jobAdapter!=null){
            listView.setAdapter(jobAdapter);
            listView.setLoadListener(new ListLoadListener());
            // The refresh layout is linked to the list only when both views exist.
            if(refreshLayout!=null)
                refreshLayout.setChildListView(listView);
        }

        // 空提示控件更新处理
        errorLayout=(LinearLayout)mContentView.findViewById(R.id.id_creamjobwanted_list_view_error);
        if(errorLayout!=null){
            // Starts hidden; updateErrorView shows it whenever the cached list is empty, and
            // clicking it retries page one through onClick.
            errorLayout.setVisibility(View.GONE);
            errorLayout.setOnClickListener(this);
        }
        errorTitleText=(TextView)mContentView.findViewById(R.id.tv_id_error_view_title);
        if(errorTitleText!=null)
            errorTitleText.setText(getString(R.string.list_def_error_title));
        errorInfoText=(TextView)mContentView.findViewById(R.id.tv_id_error_view_info);
        if(errorInfoText!=null)
            errorInfoText.setText(getString(R.string.list_def_error_info));

        // Title, tabs and any cached list are filled synchronously from the block, while the
        // network load waits for onAnimationFinished.
        updateTitleAndTags();
        hasData=bindJobList();
    }

    @Override
    public void onAnimationFinished() {
        // Posting a message instead of loading directly means applyFilterData runs later from the
        // handler, and only if the WeakReference still resolves to this fragment.
        if(mHandler!=null)
            mHandler.sendEmptyMessage(MSG_LOAD_LIST);
    }

    @Override
    public void onFragmentShow() {

    }

    @Override
    public void onFragmentHide() {

    }

    /**
     * Runs on MSG_LOAD_LIST. It requests page one only when no cached list was bound, then
     * restores each filter panel's selection from the block's saved indexes and ids. Nothing
     * happens when the block is null.
     */
    private void applyFilterData(){
        BlockDataCreamJobWantedList data=JobWantedNewDataManager.getInstance(mActivity).getBlockDataCreamJobWantedList();
        if(data==null)
            return;
        // initData is called before any block field is read, just as updateTitleAndTags does.
        data.initData();
        if(!hasData)
            loadFirstPage(true);
        if(cityFilter!=null)
            cityFilter.showCityMenu(PositionLeftMenuListView.MenuType.DEFAULT2,data.mCityName,data.mCityId,data.mCityMenuNum,data.mCityItemNum);
        JobClassifySetting jobClassifySetting=DataCompnentManager.getInstance(mActivity).getJobClassifySetting();
        if(positionFilter!=null&&jobClassifySetting!=null)
            positionFilter.setItemsAndSelect(jobClassifySetting.getJobData(data.mPositionId),data.mPositionNum);
        if(salaryFilter!=null)
            salaryFilter.loadSalaryItems(data.mSalaryNum);
    }

    @Override
    public boolean goBack() {
        // On leaving, the cache entry whose key is decoded from lookupBytes2 is removed through
        // JobWantedNewDataManager. That key uses different decode arguments from the ones used for
        // mFragmentName.
        JobWantedNewDataManager.getInstance(mActivity).reMoveCacheData(decodeString(lookupBytes2[20]-1,lookupBytes2[20],lookupBytes2[16]).intern());
        return false;
    }

    @Override
    public void doCleanMemory(int level) {

    }

    @Override
    public void onClick(View v) {
        // Back pops the fragment stack. A click on the error view clears any spinners and then
        // retries page one with the waiting dialog.
        switch (v.getId()){
            case R.id.titlebar_left_btn:
                mFragmentManager.popBackStack();
                break;
            case R.id.id_creamjobwanted_list_view_error:
                hideLoading();
                loadFirstPage(true);
                break;
        }
    }

    @Override
    public void BackEvent() {
        hideLoading();
        JobWantedRequestManager.getInstance(mActivity).cancelRequestByTag(TAG);
        updateErrorView();
    }

    /**
     * 更新标题与筛选内容
     */
    private void updateTitleAndTags(){
        BlockDataCreamJobWantedList data=JobWantedNewDataManager.getInstance(mActivity).getBlockDataCreamJobWantedList();
        if(data==null)
            return;
        data.initData();
        // Each label is overwritten only when the block holds a non-empty value; otherwise the
        // layout's default text stays.
        if(titleText!=null&&!TextUtils.isEmpty(data.mTitle))
            titleText.setText(data.mTitle);
        if(filterTabBar!=null){
            if(!TextUtils.isEmpty(data.mCitySearchName))
                filterTabBar.setFilterText(FilterView.FilterType.CITY, data.mCitySearchName);
            if(!TextUtils.isEmpty(data.mPositionName))
                filterTabBar.setFilterText(FilterView.FilterType.POSITION, data.mPositionName);
            if(!TextUtils.isEmpty(data.mSalaryName))
                filterTabBar.setFilterText(FilterView.FilterType.SALARY, data.mSalaryName);
        }
    }

    /**
     * 显示工作列表
     */
    private boolean bindJobList(){
        // Returns true only when a non-empty cached list was bound, and in that case it restores
        // the saved scroll row and the load-more state. Here load-more is read from the request
        // manager's mIsGetJobWantedListHasMore, while updateListData reads the block's mIsHasMore.
        BlockDataCreamJobWantedList data=JobWantedNewDataManager.getInstance(mActivity).getBlockDataCreamJobWantedList();
        if(data==null)
            return false;
        List<JobInfoData> jobList=data.getJobInfoList();
        if(jobList==null||jobList.size()<1)
            return false;
        if(jobAdapter!=null)
            jobAdapter.setData(jobList);
        if(listView!=null){
            listView.setSelection(data.mListLastPosition);
            listView.setLoadMoreEnable(JobWantedRequestManager.getInstance(mActivity).mIsGetJobWantedListHasMore);
        }
        return true;
    }

    /**
     * 是否有筛选菜单在显示
     */
    private boolean isAnyFilterShowing(){
        // Each of the three panels is checked, including the one about to open.
        // FilterTabChangeListener uses the result to decide whether panels are swapped without
        // animation.
        if(cityFilter!=null&&cityFilter.getVisibility()== View.VISIBLE)
            return true;
        if(positionFilter!=null&&positionFilter.getVisibility()==View.VISIBLE)
            return true;
        if(salaryFilter!=null&&salaryFilter.getVisibility()==View.VISIBLE)
            return true;
        return false;
    }

    /**
     * 结束加载
     */
    private void hideLoading(){
        // Ends both the pull-refresh and load-more states plus the dialog. stopRefresh and
        // stopLoadMore below each end only one of the two states, and they are used when the other
        // gesture starts.
        if(refreshLayout!=null)
            refreshLayout.setRefreshing(false);
        if(listView!=null)
            listView.resetLoading();
        if(mWaitingDialog!=null)
            mWaitingDialog.dismiss();
    }

    /**
     * 停止下拉刷新
     */
    private void stopRefresh(){
        if(refreshLayout!=null)
            refreshLayout.setRefreshing(false);
        if(mWaitingDialog!=null)
            mWaitingDialog.dismiss();
    }

    /**
     * 停止加载更多
     */
    private void stopLoadMore(){
        if(listView!=null)
            listView.resetLoading();
        if(mWaitingDialog!=null)
            mWaitingDialog.dismiss();
    }

    /**
     * 显示网络请求错误
     */
    private void updateErrorView(){
        // The error view follows only the cached list, whether or not the last request failed. It
        // is shown when the list is null or empty and hidden otherwise, and nothing changes when
        // the block itself is null.
        BlockDataCreamJobWantedList data=JobWantedNewDataManager.getInstance(mActivity).getBlockDataCreamJobWantedList();
        if(data==null)
            return;
        List<JobInfoData> jobList=data.getJobInfoList();
        if(jobList==null||jobList.size()<1){
            if(errorLayout!=null)
                errorLayout.setVisibility(View.VISIBLE);
        }else if(errorLayout!=null)
            errorLayout.setVisibility(View.GONE);
    }

    /**
     * 更新工作列表
     */
    private void updateListData(boolean toTop){
        // Load-more is enabled from the block's mIsHasMore, and the adapter receives the list even
        // when it is null or empty. With toTop set, the list scrolls to row 0, but only for a
        // non-empty list; appended pages pass false and keep the current position.
        BlockDataCreamJobWantedList data=JobWantedNewDataManager.getInstance(mActivity).getBlockDataCreamJobWantedList();
        if(data==null)
            return;
        if(listView!=null)
            listView.setLoadMoreEnable(data.mIsHasMore);
        List<JobInfoData> jobList=data.getJobInfoList();
        if(jobAdapter!=null)
            jobAdapter.setData(jobList);
        if(toTop&&jobList!=null&&jobList.size()>0){
            if(listView!=null)
                listView.setSelection(0);
        }
    }

    /**
     * 加载精华推荐数据
     * @param isShowWaiting 是否显示等待框
     */
    private void loadFirstPage(boolean isShowWaiting){
        // Cancels earlier tagged requests, then asks for page 1 with 20 items. On true the result
        // arrives later through MessageHandler. On false the loading state is cleared, the error
        // view is refreshed and a network-error toast is shown.
        JobWantedRequestManager.getInstance(mActivity).cancelRequestByTag(TAG);
        BlockDataCreamJobWantedList data=JobWantedNewDataManager.getInstance(mActivity).getBlockDataCreamJobWantedList();
        // The page size of 20 must match the divisor in loadMoreJobs, which derives the next page
        // from the number of rows already shown.
        if(JobWantedRequestManager.getInstance(mActivity).requestCreamJobList(data,1,20,data.mIsRecommend,TAG)){
            if(isShowWaiting&&mWaitingDialog!=null)
                mWaitingDialog.show();
        }else{
            hideLoading();
            updateErrorView();
            Toast.makeText(mActivity,getResources().getString(R.string.network_error_string),Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 加载更多数据
     * @param isShowWaiting 是否显示等待框
     */
    private void loadMoreJobs(boolean isShowWaiting){
        JobWantedRequestManager.getInstance(mActivity).cancelRequestByTag(TAG);
        BlockDataCreamJobWantedList data=JobWantedNewDataManager.getInstance(mActivity).getBlockDataCreamJobWantedList();
        int page;
        boolean isLoadMore=false;
        if(jobAdapter!=null){
            // The next page comes from the rows already shown at 20 per page: 40 rows give 40/20+1
            // = 3. 45 rows also give 3, because integer division drops the remainder.
            page=(jobAdapter.getCount()/20)+1;
            if(JobWantedRequestManager.getInstance(mActivity).requestCreamJobList(data,page,20,data.mIsRecommend,TAG))
                isLoadMore=true;
        }
        // If the adapter is null, isLoadMore stays false, so the same error path as a refused
        // request runs.
        if(isLoadMore){
            if(isShowWaiting&&mWaitingDialog!=null)
                mWaitingDialog.show();
        }else{
            hideLoading();
            updateErrorView();
            Toast.makeText(mActivity,getResources().getString(R.string.network_error_string),Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 保存列表滑动的位置
     */
    private void saveListPosition(){
        // Stores the first visible row in the block before the detail screen is pushed, and
        // bindJobList restores it through setSelection when the list is bound again.
        BlockDataCreamJobWantedList data=JobWantedNewDataManager.getInstance(mActivity).getBlockDataCreamJobWantedList();
        if(data==null)
            return;
        if(data!=null&&listView!=null)
            data.mListLastPosition=listView.getFirstVisiblePosition();
    }

    /**
     * 保存最后一次职位搜索选择
     */
    private void saveLastSearch(long id,String name){
        // Only a positive id with a non-empty name is recorded, and setLastSearch receives a list
        // holding just this one choice.
        if(id>0&&!TextUtils.isEmpty(name)){
            JobChoiceData choiceData=new JobChoiceData();
            choiceData.setId(id);
            choiceData.setName(name);
            List<JobChoiceData> choiceDataList=new ArrayList<>();
            choiceDataList.add(choiceData);
            JobChoiceSetting.getInstance(mActivity).setLastSearch(choiceDataList);
        }
    }

    //----------------------------------------------------------
    // 列表下拉刷新监听类
    //----------------------------------------------------------
    class PullRefreshListener implements PullRefreshLayout.OnRefreshListener{
        @Override
        public void onRefresh() {
            // A pull first ends any load-more spinner, and loadFirstPage then cancels the tagged
            // load-more request. No dialog is shown because the pull indicator already shows
            // progress.
            stopLoadMore();
            loadFirstPage(false);
        }
    }

    //----------------------------------------------------------
    // 列表加载更多监听类
    //----------------------------------------------------------
    class ListLoadListener implements LoadMoreListView.OnLoadListener{
        @Override
        public void onLoadMore() {
            // The mirror of PullRefreshListener: the refresh indicator is stopped, and the next
            // page is requested without a dialog.
            stopRefresh();
            loadMoreJobs(false);
        }
    }

    //----------------------------------------------------------
    // 列表点击事件监听类
    //----------------------------------------------------------
    class JobItemClickListener implements JobWantedListAdapter.JobWantedListAdapterCallBack{
        @Override
        public void onClick(int position, JobInfoData data) {
            // Only items whose getJobStatus() is 2 open the detail, while a null item or any other
            // status shows a toast. Before JOB_WANTED_INFO_FRAGMENT is pushed, the scroll row is
            // saved and the item is handed to JobWantedDataManager.
            if(data==null){
                Toast.makeText(mActivity,getString(R.string.list_def_error_title),Toast.LENGTH_SHORT).show();
            }else if(data.getJobStatus()!=2){
                Toast.makeText(mActivity,getString(R.string.job_status_error),Toast.LENGTH_SHORT).show();
            }else{
                saveListPosition();
                JobWantedDataManager.getInstance(mActivity).setJobWantedInfoData(data);
                mFragmentManager.pushFragment(FragmentRegistry.FragmentId.JOB_WANTED_INFO_FRAGMENT,false,null,true);
            }
        }

        @Override
        public void onALLChoiceChanged(boolean isChecked) {

        }
    }

    //----------------------------------------------------------
    // 筛选项的tab切换监听类
    //----------------------------------------------------------
    class FilterTabChangeListener implements FilterView.OnFilterSelectedListener{
        @Override
        public void onFilterSelected(FilterView.FilterType tab, boolean state) {
            // The occlusion is shown on every tab event and hidden again by the panels' hide
            // callbacks, onMenuHidden and onHideFinished. When state is true and some panel is
            // already visible, the other panels are hidden and this one is shown without
            // animation, so the panels swap in place. Otherwise the panel opens animated, and
            // state false closes it animated.
            BlockDataCreamJobWantedList blockData=JobWantedNewDataManager.getInstance(mActivity).getBlockDataCreamJobWantedList();
            if(filterTabBar!=null)
                filterTabBar.showOcclusion();
            switch (tab){
                case CITY:
                    if(cityFilter!=null){
                        if(state){
                            if (blockData!=null)
                                cityFilter.selectIndex(blockData.mCityMenuNum,blockData.mCityItemNum);
                            if(isAnyFilterShowing()){
                                if(positionFilter!=null)
                                    positionFilter.hide(false);
                                if(salaryFilter!=null)
                                    salaryFilter.hide(false);
                                cityFilter.showMenu(false);
                            }else
                                cityFilter.showMenu(true);
                        }else
                            cityFilter.hideMenu(true);
                    }
                    break;
                case POSITION:
                    if(positionFilter!=null){
                        if(state){
                            if(isAnyFilterShowing()){
                                if(cityFilter!=null)
                                    cityFilter.hideMenu(false);
                                if(salaryFilter!=null)
                                    salaryFilter.hide(false);
                                positionFilter.show(false);
                            }else
                                positionFilter.show(true);
                        }else
                            positionFilter.hide(true);
                    }
                    break;
                case SALARY:
                    if(salaryFilter!=null){
                        if(state){
                            if(isAnyFilterShowing()){
                                if(cityFilter!=null)
                                    cityFilter.hideMenu(false);
                                if(positionFilter!=null)
                                    positionFilter.hide(false);
                                salaryFilter.show(false);
                            }else
                                salaryFilter.show(true);
                        }else
                            salaryFilter.hide(true);
                    }
                    break;
            }
        }
    }

    //----------------------------------------------------------
    // 城市弹出项tab切换监听类
    //----------------------------------------------------------
    class CityTabListener implements PositionLeftMenuListView.MenuListener{

        @Override
        public void onBackgroundClick() {
            // A tap on the background closes the city panel and resets the tab bar's selection
            // state.
            if(cityFilter!=null)
                cityFilter.hideMenu(true);
            if(filterTabBar!=null)
                filterTabBar.clearChecked();
        }

        @Override
        public void onCancelClick() {

        }

        /**
         * Pairs with showOcclusion in FilterTabChangeListener: the occlusion is removed once the
         * city menu has finished hiding.
         */
        @Override
        public void onMenuHidden() {
            if(filterTabBar!=null)
                filterTabBar.hideOcclusion();
        }
    }

    //----------------------------------------------------------
    // 城市选中改变监听类
    //----------------------------------------------------------
    class CityFilterListener implements CityPicker.OnSelectionListener{
        @Override
        public void onSelectionChanged(final int groupPosition, final int childPosition, final BaseData groupData, final BaseData childData) {
            if(cityFilter!=null){
                // The selection is applied only in onDismissed, after the panel has hidden, so
                // block data and the tab label change together.
                cityFilter.hideMenuWithCallback(true, new PositionLeftMenuListView.DismissListener() {
                    @Override
                    public void onDismissed() {
                        if(filterTabBar!=null)
                            filterTabBar.clearChecked();
                        BlockDataCreamJobWantedList blockData=JobWantedNewDataManager.getInstance(mActivity).getBlockDataCreamJobWantedList();
                        if(blockData==null)
                            return;
                        // Menu and item indexes are saved even when groupData is null. The early
                        // return then skips the reload.
                        blockData.mCityMenuNum=groupPosition;
                        blockData.mCityItemNum=childPosition;
                        if (groupData==null)
                            return;
                        // District and area ids are reset to -1 first, and each branch sets only
                        // what the pick provides. Choosing a whole group therefore clears any area
                        // chosen earlier.
                        blockData.mDistrictId=blockData.mAreaId=-1;
                        // A group whose number is -20 shows its name without the first character,
                        // so a name "Xabc" becomes "abc", and its district and area ids stay -1.
                        if(groupData.getNumber() == -20){
                            if(groupData.getName()!=null)
                                blockData.mCitySearchName=groupData.getName().substring(1, groupData.getName().length());
                            if(filterTabBar!=null)
                                filterTabBar.setFilterText(FilterView.FilterType.CITY, blockData.mCitySearchName);
                        } else if (childPosition == 0){
                            if (groupData!=null&&groupData.getName()!=null){
                                blockData.mCitySearchName=groupData.getName();
                                blockData.mDistrictId=groupData.getNumber();
                                if(filterTabBar!=null)
                                    filterTabBar.setFilterText(FilterView.FilterType.CITY, groupData.getName());
                            }
                        } else{
                            // Any other child sets the district id from the group and the area id
                            // from the child, and the child's name becomes the label.
                            if (childData!=null&&childData.getName()!=null&&groupData!=null){
                                blockData.mCitySearchName = childData.getName();
                                blockData.mDistrictId=groupData.getNumber();
                                blockData.mAreaId=childData.getNumber();
                                if(filterTabBar!=null)
                                    filterTabBar.setFilterText(FilterView.FilterType.CITY, childData.getName());
                            }
                        }
                        // Page one is reloaded after any branch, even when a null name left the
                        // label unchanged.
                        hideLoading();
                        loadFirstPage(true);
                    }
                });
            }
        }
    }

    //----------------------------------------------------------
    // 职位选项触摸抬起监听类
    //----------------------------------------------------------
    class PositionFilterListener implements SalaryChoiceView.SalaryChoiceListener{
        @Override
        public void onItemPicked(final int index, final BaseData data) {
            // The selection is applied only after the panel has hidden. mPositionNum is stored
            // even when data or its name is null; the name and search id then keep their old
            // values, but page one still reloads.
            if(positionFilter!=null)
                positionFilter.hideWithCallback(true, new SalaryChoiceView.DismissCallback() {
                    @Override
                    public void onDismissed() {
                        if(filterTabBar!=null)
                            filterTabBar.clearChecked();
                        BlockDataCreamJobWantedList blockData=JobWantedNewDataManager.getInstance(mActivity).getBlockDataCreamJobWantedList();
                        if(blockData==null)
                            return;
                        blockData.mPositionNum=index;
                        if (data!=null&&data.getName()!=null){
                            blockData.mPositionName=data.getName();
                            blockData.mPositionSearchId=data.getNumber();
                            if(filterTabBar!=null)
                                filterTabBar.setFilterText(FilterView.FilterType.POSITION,blockData.mPositionName);
                            // Index 0 is never saved as a last search; only later entries are
                            // passed to saveLastSearch.
                            if (index>0)
                                saveLastSearch(data.getNumber(),data.getName());
                        }
                        hideLoading();
                        loadFirstPage(true);
                    }
                });
        }

        @Override
        public void onCancelClicked() {

        }

        @Override
        public void onHideFinished() {
            if(filterTabBar!=null)
                filterTabBar.hideOcclusion();
        }

        /**
         * Closes the panel and resets the tab bar, just as the background click does for the city
         * menu.
         */
        @Override
        public void onBackgroundClicked() {
            if(positionFilter!=null)
                positionFilter.hide(true);
            if(filterTabBar!=null)
                filterTabBar.clearChecked();
        }
    }

    //----------------------------------------------------------
    // 薪资选项触摸抬起监听类
    //----------------------------------------------------------
    class SalaryFilterListener implements SalaryChoiceView.SalaryChoiceListener{
        @Override
        public void onItemPicked(final int index, final BaseData data) {
            if(salaryFilter!=null)
                salaryFilter.hideWithCallback(true, new SalaryChoiceView.DismissCallback() {
                    @Override
                    public void onDismissed() {
                        if(filterTabBar!=null)
                            filterTabBar.clearChecked();
                        BlockDataCreamJobWantedList blockData=JobWantedNewDataManager.getInstance(mActivity).getBlockDataCreamJobWantedList();
                        if(blockData==null)
                            return;
                        // Index 0 resets to the default salary label with mSalarySearchId -1.
                        // Other indexes take the name and number from data and leave both
                        // unchanged when data or its name is null.
                        blockData.mSalaryNum = index;
                        if(index==0){
                            blockData.mSalaryName = getResources().getString(R.string.filter_job_salary);
                            blockData.mSalarySearchId = -1;
                            if(filterTabBar!=null)
                                filterTabBar.setFilterText(FilterView.FilterType.SALARY, blockData.mSalaryName);
                        } else{
                            if (data!=null&&data.getName()!=null){
                                blockData.mSalaryName=data.getName();
                                blockData.mSalarySearchId=data.getNumber();
                                if(filterTabBar!=null)
                                    filterTabBar.setFilterText(FilterView.FilterType.SALARY, blockData.mSalaryName);
                            }
                        }
                        hideLoading();
                        loadFirstPage(true);
                    }
                });
        }

        @Override
        public void onCancelClicked() {

        }

        @Override
        public void onHideFinished() {
            if(filterTabBar!=null)
                filterTabBar.hideOcclusion();
        }

        @Override
        public void onBackgroundClicked() {
            if(salaryFilter!=null)
                salaryFilter.hide(true);
            if(filterTabBar!=null)
                filterTabBar.clearChecked();
        }
    }

    //----------------------------------------------------------
    // 处理消息的handler,保持静态类，避免发生内存泄露
    //----------------------------------------------------------
    public static class MessageHandler extends Handler {
        /**
         * The handler can outlive the fragment, so it holds only a WeakReference, and a message
         * arriving after the fragment is collected is dropped.
         */
        private WeakReference<CreamJobWantedFragment> fragmentRef;
        public MessageHandler(CreamJobWantedFragment fragment) {
            fragmentRef = new WeakReference<CreamJobWantedFragment>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            CreamJobWantedFragment fragment = fragmentRef.get();
            if(null == fragment)return;

            // Every message, MSG_LOAD_LIST included, first clears all loading indicators.
            fragment.hideLoading();
            // A non-zero arg2 short-circuits the handler. obj is shown as toast text, or null when
            // it is not a String, the error view is refreshed, and the what switch is skipped.
            if(msg.arg2!=0){
                String errorMsg=null;
                if(msg.obj instanceof String)
                    errorMsg=(String)msg.obj;
                Toast.makeText(fragment.mActivity,errorMsg,Toast.LENGTH_SHORT).show();
                fragment.updateErrorView();
                return;
            }
            switch (msg.what){
                case MSG_LOAD_LIST:
                    fragment.applyFilterData();
                    break;
                // Refreshes the list from the block and scrolls to the top; 44201 below does the
                // same but keeps the scroll position.
                case 44101: {
                    fragment.updateListData(true);
                    fragment.updateErrorView();
                    break;
                }
                // 44102 and 44202 toast obj only when it is a String, then refresh the error view
                // against whatever list is cached.
                case 44102: {
                    if(msg.obj instanceof String){
                        String errorMsg=(String)msg.obj;
                        Toast.makeText(fragment.mActivity,errorMsg,Toast.LENGTH_SHORT).show();
                    }
                    fragment.updateErrorView();
                    break;
                }
                case 44201: {
                    fragment.updateListData(false);
                    fragment.updateErrorView();
                    break;
                }
                case 44202: {
                    if(msg.obj instanceof String){
                        String errorMsg=(String)msg.obj;
                        Toast.makeText(fragment.mActivity,errorMsg,Toast.LENGTH_SHORT).show();
                    }
                    fragment.updateErrorView();
                    break;
                }
            }
        }
    }

    /**
     * Byte table read by decodeString. Its entries also supply the seed arguments used in
     * onLoadResources and goBack, so any edit changes both the arguments and the decoded strings.
     */
    private static final byte lookupBytes2[] = {
            36,42,-101,42,47,-13,-4,12,-35,37,
            -13,-11,10,13,6,-15,-1,-24,29,10,
            1,47,-13,-4,12,-35,37,-13,-11,10,
            13,6,-15,-1,-24,29,10,1,-46,44,
            -17,6,6,-8,9,6
    };
    private static int offsetSeed = 164;
    /**
     * Builds a string of 26 - vectorSeed*8 bytes. The first byte is 67 - opreatorCode*4, and each
     * later byte adds lookupBytes2[k] to the previous one, where k starts at keySeed+5 and rises
     * by one per byte.
     */
    private static String decodeString(int opreatorCode,int vectorSeed, int keySeed){
        int byteCount=-1;
        //长度
        int len=26-vectorSeed*8;

        int secretKey=67-opreatorCode*4;
        int key=keySeed+4;
        byte lookup[]=lookupBytes2;

        byte dataBytes[]=new byte[len];
        int lookupLast=len-1;
        if(lookup==null){
            secretKey=lookupLast+key;
        }

        while(true){
            byteCount++;
            key++;

            // secretKey is cast to byte on every store, so a running sum outside -128..127 wraps.
            dataBytes[byteCount]=(byte)secretKey;
            if(byteCount==lookupLast){
                // With a high byte of 0, this String constructor maps each byte b to the char (b &
                // 0xFF).
                return new String(dataBytes,0);
            }

            secretKey+=lookup[key];
        }
    }
}
