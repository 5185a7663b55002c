/*
 * Shows a paged, filterable list of job postings in a fragment, keeping all screen state in one
 * object from JobWantedDataManager: filters, cached jobs, scroll position, search text and the tag
 * that picks the screen's layout. createView inflates and wires the views, then applyTagState
 * shapes the screen for the stored tag and binds any cached jobs. When onRefresh posts WHAT_LOAD,
 * the handler restores the four filter panels and fetches page one if nothing was bound. The
 * filter panels, pull-to-refresh, load-more and search all write into that state object and call
 * loadFirstPage or loadNextPage, which pass it to JobWantedRequestManager under TAG. Replies
 * return through ResponseHandler, which stops every progress indicator, rebinds the adapter from
 * the state object and shows or hides the error view.
 */
package lhzy.com.bluebee.mainui.jobwanted;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;

import java.lang.ref.WeakReference;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import lhzy.com.bluebee.R;
import app.ui.LocationHelper;
import lhzy.com.bluebee.m.DataCompnent.BaseData;
import lhzy.com.bluebee.m.account.AccountManager;
import lhzy.com.bluebee.m.jobwanted.JobInfoData;
import lhzy.com.bluebee.m.jobwanted.JobWantedDataManager;
import lhzy.com.bluebee.m.jobwanted.JobWantedListAdapter;
import lhzy.com.bluebee.m.jobwanted.JobWantedRequestManager;
import lhzy.com.bluebee.mainui.BaseFragment;
import app.ui.FragmentRegistry;
import app.ui.JobFilter.JobTag;
import lhzy.com.bluebee.widget.FilterView;
import lhzy.com.bluebee.widget.FooterListView;
import app.ui.CityPicker;
import lhzy.com.bluebee.widget.PositionLeftMenuListView;
import app.ui.SalaryChoiceView;
import app.ui.WaitingDialog;
import app.ui.WelfareChoiceView;
import app.ui.PullRefreshLayout;
import app.ui.SearchEditListWidget;

/**
 * Listens for clicks on the two title bar buttons and the error view, and is registered as the
 * waiting dialog's listener.
 */
public class JobWantedListFragment extends BaseFragment implements View.OnClickListener,WaitingDialog.DialogListener {
    /**
     * Every request sent from here carries this tag, so clearHandler, BackEvent and each new load
     * can cancel all of them at once through cancelRequestByTag.
     */
    final public static String TAG = JobWantedListFragment.class.getName();
    /**
     * Internal message code handled by ResponseHandler. It must stay distinct from the response
     * codes in handleMessage's switch, because duplicate case labels do not compile.
     */
    private static final int WHAT_LOAD = 2000;

    public static enum ListTag{
        ALL,SEARCH,NEARBY,WELFARE,MAKE,HOT_JOB
    }
    private PositionLeftMenuListView cityMenu;
    private PositionLeftMenuListView positionMenu;
    private  SalaryChoiceView salaryView;
    private WelfareChoiceView welfareView;
    ViewGroup container;
    private RelativeLayout titleBar;
    private TextView titleText;
    private SearchEditListWidget searchWidget;
    FilterView filterView;
    private JobWantedListAdapter adapter;
    private PullRefreshLayout refreshLayout;
    private FooterListView listView;
    private LinearLayout errorLayout;
    private TextView errorTitle;
    private TextView errorInfo;
    /**
     * Only applyTagState sets this, from bindJobList. When cached jobs were bound at view
     * creation, the WHAT_LOAD pass does not request page one again.
     */
    private boolean hasData = false;

    @Override
    public void createView(ViewGroup container) {
        // Kept as the inflate parent for the custom toast view in showLocationToast.
        this.container = container;
        // The handler is created and handed to the request manager before any load can start, so
        // the first response already has a receiver.
        handler = new ResponseHandler(this);
        handlerHolder = JobWantedRequestManager.getInstance(activity);
        JobWantedRequestManager.getInstance(activity).setHandler(handler);
        // A wait-only dialog shared by every load that asks for it. The stop and dismiss helpers
        // below close it.
        waitingDialog = new WaitingDialog(activity, WaitingDialog.DialogStyle.Dialog_OnlyWaiting,null, null, 0,null, null, null);
        waitingDialog.setDialogListener(this);
        rootView = layoutInflater.inflate(R.layout.jobwanted_list_view, container, false);
        titleBar = (RelativeLayout)rootView.findViewById(R.id.id_jobwanted_list_view_titlebar);
        titleText = (TextView)rootView.findViewById(R.id.titlebar_title);
        searchWidget = (SearchEditListWidget)rootView.findViewById(R.id.selw_id_jobwanted_list_view_searchedit);
        // Each view lookup is null-checked, and every later use of these fields keeps the same
        // guard, so a layout without one of these views still works.
        if(searchWidget !=null) {
            searchWidget.setCallBack(new SearchListener());
        }
        ImageView rightImg = (ImageView)rootView.findViewById(R.id.titlebar_right_img);
        if(rightImg!=null){
            rightImg.setVisibility(View.VISIBLE);
            rightImg.setImageResource(R.mipmap.search_white);
        }
        LinearLayout rightButton = (LinearLayout)rootView.findViewById(R.id.titlebar_right_btn);
        if(rightButton !=null) {
            rightButton.setOnClickListener(this);
        }
        LinearLayout leftButton = (LinearLayout)rootView.findViewById(R.id.titlebar_left_btn);
        if(leftButton !=null) {
            leftButton.setOnClickListener(this);
        }
        filterView = (FilterView)rootView.findViewById(R.id.fv_id_jobwanted_list_view_tag);
        if(filterView !=null) {
            filterView.setCallBack(new FilterCallback());
        }
        // City and position use the same menu widget. Its item and panel callbacks are separate
        // inner classes that each update their own fields of the state object.
        cityMenu = (PositionLeftMenuListView)rootView.findViewById(R.id.plmlv_id_jobwanted_list_view_city);
        if(cityMenu !=null) {
            cityMenu.setMenuListeners(new CityItemCallback(),new CityPanelCallback());
            cityMenu.hideTopBottomBars();
        }
        positionMenu = (PositionLeftMenuListView)rootView.findViewById(R.id.plmlv_id_jobwanted_list_view_position);
        if(positionMenu !=null){
            positionMenu.setMenuListeners(new PositionItemCallback(),new PositionPanelCallback());
            positionMenu.hideTopBottomBars();
        }

        // The listener is set before init, so the panel has it in place when it initialises.
        salaryView = (SalaryChoiceView)rootView.findViewById(R.id.scv_id_jobwanted_list_view_salary);
        if(salaryView !=null){
            salaryView.setClickListener(new SalaryMenuCallback());
            salaryView.init();
        }

        welfareView = (WelfareChoiceView)rootView.findViewById(R.id.wcv_id_jobwanted_list_view_welfare);
        if(welfareView !=null){
            welfareView.setClickListener(new WelfareMenuCallback());
            welfareView.init();
        }

        // The adapter exists before the list view is bound, so the setAdapter call below always
        // receives it.
        adapter = new JobWantedListAdapter(activity);
        adapter.setCallBack(new JobAdapterCallback());

        refreshLayout = (PullRefreshLayout)rootView.findViewById(R.id.prl_id_jobwanted_list_view_refresh);
        if (refreshLayout != null) {
            refreshLayout.setOnRefreshListener(new RefreshCallback());
        }

        listView = (FooterListView)rootView.findViewById(R.id.plv_id_jobwanted_list_view_list);
        // Load-more and the pull-to-refresh link are set up only when both the list and the
        // adapter exist. The refresh layout then uses the list as its scrolling child.
        if (listView != null &&adapter!=null) {
            listView.setAdapter(adapter);
            listView.setLoadListener(new LoadMoreCallback());
            if(refreshLayout !=null) {
                refreshLayout.setChildListView(listView);
            }
        }

        // The error view starts hidden and works as a retry button. updateErrorView later shows it
        // only when the stored job list is empty.
        errorLayout = (LinearLayout)rootView.findViewById(R.id.id_jobwanted_list_view_error);
        if(errorLayout !=null) {
            errorLayout.setVisibility(View.GONE);
            errorLayout.setOnClickListener(this);
        }

        errorTitle = (TextView)rootView.findViewById(R.id.tv_id_error_view_title);
        if(errorTitle !=null) {
            errorTitle.setText(getString(R.string.list_def_error_title));
        }

        errorInfo = (TextView)rootView.findViewById(R.id.tv_id_error_view_info);
        if(errorInfo !=null) {
            errorInfo.setText(getString(R.string.list_def_error_info));
        }

        // Runs last because it reads adapter, listView, filterView, titleBar and searchWidget,
        // which must already be assigned above.
        applyTagState();
    }

    @Override
    public void onRefresh(){
        if(handler !=null){
            handler.sendEmptyMessage(WHAT_LOAD);
        }
    }

    // Loads the first page if nothing is cached yet and restores the filter menus from the saved state
    private void dismissWaitingDialog(){
        JobWantedDataManager.JobWantedListFragmentData data = JobWantedDataManager.getInstance(activity).getJobWantedListFragmentData();
        if(data!=null) {
            // Page one is requested only when no cached list was bound and the screen is not a
            // search that goes back on cancel. For example, a SEARCH screen with
            // isSearchCancelGoBack true waits for the user to submit text.
            if(!(data.tag == JobTag.SEARCH && data.isSearchCancelGoBack)&&!hasData) {
                loadFirstPage(true);
            }
            if (cityMenu != null) {
                if (data != null) {
                    // Reopens the city menu at the account's city, with the menu and item indexes
                    // saved by CityItemCallback.
                    cityMenu.showCityMenu(PositionLeftMenuListView.MenuType.DEFAULT3, AccountManager.getCityName(), AccountManager.getCityId(), data.cityMenuNum, data.cityItemNum);
                } else {
                    cityMenu.showCityMenu(PositionLeftMenuListView.MenuType.DEFAULT3, "北京", 100, 1, 0);
                }
            }
            if (positionMenu != null) {
                if (data != null) {
                    // Reopens the position menu at the indexes saved by PositionItemCallback.
                    positionMenu.showPositionMenu(PositionLeftMenuListView.MenuType.DEFAULT2, data.positionMenuNum, data.positionItemNum);
                } else {
                    positionMenu.showPositionMenu(PositionLeftMenuListView.MenuType.DEFAULT2, 0, 0);
                }
            }

            if (salaryView != null) {
                if (data != null) {
                    // salaryNum is 0 or 1 as set by SalaryMenuCallback.
                    salaryView.loadSalaryItems(data.salaryNum);
                } else {
                    salaryView.loadSalaryItems(0);
                }
            }

            if (welfareView != null) {
                if (data != null) {
                    // A missing or empty selection is replaced in the shared state object by a set
                    // holding only index 0, so the welfare panel and later reads of welfareNumList
                    // see that default.
                    if (data.welfareNumList == null || data.welfareNumList.size() < 1) {
                        data.welfareNumList = new HashSet<>();
                        data.welfareNumList.add(0);
                    }
                    welfareView.loadItems(data.welfareNumList);
                } else {
                    welfareView.loadItems(null);
                }
            }
        }
    }

    @Override
    public void onShow() {

    }

    @Override
    public void onHide() {

    }

    @Override
    public boolean onBackPressed() {
        // Starts false so that the paths which only pop the state object let the host carry on
        // with its own back handling.
        boolean isHandle = false;
        JobWantedDataManager.JobWantedListFragmentData data = JobWantedDataManager.getInstance(activity).getJobWantedListFragmentData();
        // A search screen that goes back on cancel drops its state object straight away, without
        // closing any open panel.
        if(data !=null && data.tag !=null && data.tag == JobTag.SEARCH && data.isSearchCancelGoBack) {
            JobWantedDataManager.getInstance(activity).popJobWantedListFragmentData();
        } else {
            // Checks in a fixed order, search results, city, position, salary, then welfare, and
            // closes only the first one open. Each panel close also unchecks the filter bar.
            if (searchWidget != null && searchWidget.isResultShowing()) {
                searchWidget.hideResults();
                isHandle = true;
            } else if (cityMenu != null && cityMenu.getVisibility() == View.VISIBLE) {
                cityMenu.hideMenu(true);
                filterView.clearChecked();
                isHandle = true;
            } else if (positionMenu != null && positionMenu.getVisibility() == View.VISIBLE) {
                positionMenu.hideMenu(true);
                filterView.clearChecked();
                isHandle = true;
            } else if (salaryView != null && salaryView.getVisibility() == View.VISIBLE) {
                salaryView.hide(true);
                filterView.clearChecked();
                isHandle = true;
            } else if (welfareView != null && welfareView.getVisibility() == View.VISIBLE) {
                welfareView.hide(true);
                filterView.clearChecked();
                isHandle = true;
            } else {
                // With nothing open, the screen's state object is popped and false is returned, so
                // leaving the screen discards its filters and cached list.
                JobWantedDataManager.getInstance(activity).popJobWantedListFragmentData();
            }
        }
        return isHandle;
    }

    @Override
    public void onLowMemoryLevel(int level) {

    }

    @Override
    public void clearHandler() {
        // Stops every progress indicator and cancels pending requests before the base class clears
        // the handler, so no reply comes back to a handler that is being cleared.
        stopLoading();
        JobWantedRequestManager.getInstance(activity).cancelRequestByTag(TAG);
        super.clearHandler();
    }

    @Override
    public void BackEvent() {
        // Unlike clearHandler, this also refreshes the error view, so an empty list shows the
        // retry view after loading is interrupted.
        stopLoading();
        JobWantedRequestManager.getInstance(activity).cancelRequestByTag(TAG);
        updateErrorView();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.titlebar_left_btn:{
                navigator.goBack();
            }
            break;
            case R.id.titlebar_right_btn:{
                // Saves the scroll position first, so that bindJobList can restore it when this
                // screen is shown again.
                saveListPosition();
                navigator.navigateTo(FragmentRegistry.FragmentId.JOB_WANTED_SEARCH_LIST_FRAGMENT, false,null, true);
            }
            break;
            case R.id.id_jobwanted_list_view_error:{
                // Tapping the error view clears any leftover progress state and requests page one
                // again with the waiting dialog.
                stopLoading();
                loadFirstPage(true);
            }
            break;
            default:{

            }
            break;
        }

    }

    /**
     * True when any of the four filter panels is visible. FilterCallback uses it to decide whether
     * to switch panels without animation.
     */
    private boolean isAnyMenuShowing(){
        return (cityMenu!=null&&cityMenu.getVisibility()==View.VISIBLE)||
                (positionMenu!=null&&positionMenu.getVisibility()==View.VISIBLE)||
                (salaryView!=null&&salaryView.getVisibility()==View.VISIBLE)||
                (welfareView!=null&&welfareView.getVisibility()==View.VISIBLE);
    }

    /**
     * Fits the screen to the stored tag and binds any cached jobs. Tags with no case below leave
     * the title bar and search widget as they were inflated. Nothing happens when there is no
     * state object or no tag.
     */
    private void applyTagState(){
        JobWantedDataManager.JobWantedListFragmentData data = JobWantedDataManager.getInstance(activity).getJobWantedListFragmentData();
        if(data!=null&&data.tag!=null){
            // A search that goes back on cancel does not bind a cached list, so hasData stays
            // false.
            if(!(data.tag == JobTag.SEARCH && data.isSearchCancelGoBack)) {
                hasData = bindJobList();
            }

            // Each case chooses between the title bar and the search widget. WELFARE, HOT_JOB and
            // NEARBY also hide the filter that the tag already fixes.
            switch (data.tag){
                case ALL:{
                    if(titleBar!=null) {
                        titleBar.setVisibility(View.VISIBLE);
                    }
                    if(searchWidget!=null){
                        searchWidget.setVisibility(View.GONE);
                    }
                }
                break;
                case SEARCH:{
                    if(titleBar!=null) {
                        titleBar.setVisibility(View.INVISIBLE);
                    }
                    if(searchWidget!=null){
                        searchWidget.setVisibility(View.VISIBLE);
                        if(data.search!=null) {
                            searchWidget.setSearchText(data.search);
                        }
                        // The clear or cancel mode follows isSearchCancelGoBack. onItemSubmitted
                        // later forces it to true.
                        searchWidget.setIsClrCancel(!data.isSearchCancelGoBack);
                    }
                }
                break;
                case WELFARE:{
                    if(titleBar!=null) {
                        titleBar.setVisibility(View.VISIBLE);
                    }
                    if(searchWidget!=null){
                        searchWidget.setVisibility(View.GONE);
                    }
                    if(filterView != null) {
                        filterView.hideFilter(FilterView.FilterType.WELFARE);
                    }
                }
                break;
                case HOT_JOB:{
                    if(titleBar!=null) {
                        titleBar.setVisibility(View.VISIBLE);
                    }
                    if(searchWidget!=null){
                        searchWidget.setVisibility(View.GONE);
                    }
                    if(filterView != null) {
                        filterView.hideFilter(FilterView.FilterType.POSITION);
                    }
                }
                break;
                case NEARBY:{
                    if(titleBar!=null) {
                        titleBar.setVisibility(View.VISIBLE);
                    }
                    if(searchWidget!=null){
                        searchWidget.setVisibility(View.GONE);
                    }
                    if(filterView != null) {
                        filterView.hideFilter(FilterView.FilterType.CITY);
                    }
                    BDLocation location;
                    // The location is read only when none is stored. Because CityItemCallback sets
                    // it to null when the area changes, a fresh reading is taken on the next pass
                    // through here.
                    if(data.location==null) {
                        location = LocationHelper.getInstance(activity).getLocation();
                        showLocationToast(location);
                        // A null reading is not stored. The toast is still shown, and
                        // showLocationToast falls back to its default text.
                        if (location != null) {
                            data.location = location;
                        }
                    }else{
                        showLocationToast(data.location);
                    }
                }
                break;
            }

            // Restores the title and the four filter labels from the state object. Each label is
            // set only when its stored value is non-null, and welfare shows the name of its first
            // selected item.
            if(titleText!=null&&data.name!=null){
                titleText.setText(data.name);
            }

            if(filterView != null) {
                if(data.cityName!=null) {
                    filterView.setFilterText(FilterView.FilterType.CITY, data.cityName);
                }
                if(data.positionName!=null) {
                    filterView.setFilterText(FilterView.FilterType.POSITION, data.positionName);
                }
                if(data.salaryName!=null) {
                    filterView.setFilterText(FilterView.FilterType.SALARY, data.salaryName);
                }
                if(data.welfareDataList!=null && data.welfareDataList.size()>0) {
                    if (data.welfareDataList.get(0)!=null && data.welfareDataList.get(0).getName()!=null) {
                        filterView.setFilterText(FilterView.FilterType.WELFARE, data.welfareDataList.get(0).getName());
                    }
                }
            }
        }
    }

    /**
     * Stops all three indicators: the pull spinner, the load-more footer and the waiting dialog.
     * It is called before every new load and on every handler message.
     */
    final void stopLoading() {
        if (refreshLayout != null) {
            refreshLayout.setRefreshing(false);
        }
        if (listView != null) {
            listView.resetLoading();
        }
        if(waitingDialog!=null){
            waitingDialog.dismiss();
        }
    }

    /**
     * Used when load-more starts. It ends any pull-refresh spinner but leaves the footer loading.
     */
    private void dismissRefreshState() {
        if (refreshLayout != null) {
            refreshLayout.setRefreshing(false);
        }
        if(waitingDialog!=null){
            waitingDialog.dismiss();
        }
    }

    /**
     * Used when pull-to-refresh starts. It resets the load-more footer but leaves the pull spinner
     * going.
     */
    private void dismissLoadMoreState() {
        if (listView != null) {
            listView.resetLoading();
        }
        if(waitingDialog!=null){
            waitingDialog.dismiss();
        }
    }

    /**
     * Shows the retry view when the stored list is null or empty and hides it otherwise. With no
     * state object it leaves the view as it is.
     */
    private void updateErrorView(){
        JobWantedDataManager.JobWantedListFragmentData data = JobWantedDataManager.getInstance(activity).getJobWantedListFragmentData();
        if(data !=null){
            List<JobInfoData> jobList = data.getJobInfoList();
            if(jobList==null||jobList.size()<1){
                if(errorLayout!=null) {
                    errorLayout.setVisibility(View.VISIBLE);
                }
            } else {
                if(errorLayout!=null) {
                    errorLayout.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Requests page one for the current filters. isShowWaiting is false for pull-to-refresh, which
     * has its own spinner.
     */
    private void loadFirstPage(boolean isShowWaiting){
        boolean isRequest = false;
        JobWantedDataManager.JobWantedListFragmentData jobWantedListFragmentData = JobWantedDataManager.getInstance(activity).getJobWantedListFragmentData();
        // Cancels any request still pending under TAG before the new one is sent.
        JobWantedRequestManager.getInstance(activity).cancelRequestByTag(TAG);
        if(jobWantedListFragmentData!=null){
            // Returns false when no request was sent. A missing state object also counts as not
            // sent.
            isRequest = JobWantedRequestManager.getInstance(activity).requestGetJobWantedListFromSearchRefresh(jobWantedListFragmentData, TAG);
        }
        if (isRequest){
            if(isShowWaiting&&waitingDialog!=null){
                waitingDialog.show();
            }
        } else {
            // When no request was sent, progress is stopped, the retry view is shown if the list
            // is empty, and a network error toast appears.
            stopLoading();
            updateErrorView();
            Toast.makeText(activity, getResources().getString(R.string.network_error_string), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Returns true only when the stored list has at least one job. It then binds the list, scrolls
     * back to the saved position and sets load-more from the request manager's has-more flag.
     */
    private boolean bindJobList(){
        boolean hasJob = false;
        JobWantedDataManager.JobWantedListFragmentData jobWantedListFragmentData = JobWantedDataManager.getInstance(activity).getJobWantedListFragmentData();
        if(jobWantedListFragmentData!=null){
            List<JobInfoData> jobList = jobWantedListFragmentData.getJobInfoList();
            if(jobList!=null&&jobList.size()>=1) {
                if (adapter != null) {
                    adapter.setData(jobList);
                }
                if (listView != null) {
                    // listLastPosition is written by saveListPosition just before navigating to
                    // the search or detail screen.
                    listView.setSelection(jobWantedListFragmentData.listLastPosition);
                    listView.setLoadMoreEnable(JobWantedRequestManager.getInstance(activity).mIsGetJobWantedListHasMore);
                }
                hasJob = true;
            }
        }
        return hasJob;
    }

    /**
     * Requests the page after the items already in the adapter. It uses the same cancel, request
     * and failure handling as loadFirstPage.
     */
    private void loadNextPage(boolean isShowWaiting){
        boolean isRequest = false;
        JobWantedDataManager.JobWantedListFragmentData jobWantedListFragmentData = JobWantedDataManager.getInstance(activity).getJobWantedListFragmentData();
        JobWantedRequestManager.getInstance(activity).cancelRequestByTag(TAG);
        if(adapter !=null){
            // pages hold 20 items each
            int page = adapter.getCount()/20 + 1;
            // Worked example: with 45 items in the adapter, integer division gives 45 / 20 = 2, so
            // page 3 is requested. With an empty adapter, page 1 is requested.
            isRequest = JobWantedRequestManager.getInstance(activity).requestGetJobWantedListFromSearch(page,jobWantedListFragmentData,TAG);
        }
        if (isRequest){
            if(isShowWaiting&&waitingDialog!=null){
                waitingDialog.show();
            }
        } else {
            stopLoading();
            updateErrorView();
            Toast.makeText(activity,getResources().getString(R.string.network_error_string),Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Rebinds the adapter to the stored list after a reply. isScrollTop jumps to the first row,
     * and only when the list is non-empty.
     */
    private void refreshAdapter(boolean isScrollTop){
        if(listView!=null) {
            // Load-more is enabled or disabled from the request manager's has-more flag before the
            // data is set.
            listView.setLoadMoreEnable(JobWantedRequestManager.getInstance(activity).mIsGetJobWantedListHasMore);
        }
        JobWantedDataManager.JobWantedListFragmentData jobWantedListFragmentData = JobWantedDataManager.getInstance(activity).getJobWantedListFragmentData();
        if(jobWantedListFragmentData !=null) {
            List<JobInfoData> jobList = jobWantedListFragmentData.getJobInfoList();
            if(adapter !=null) {
                adapter.setData(jobList);
            }
            if(isScrollTop && jobList!=null && jobList.size() >0) {
                if(listView!=null) {
                    listView.setSelection(0);
                }
            }
        }
    }

    /**
     * Records the first visible row, so that bindJobList can scroll back to it.
     */
    private void saveListPosition(){
        JobWantedDataManager.JobWantedListFragmentData jobWantedListFragmentData = JobWantedDataManager.getInstance(activity).getJobWantedListFragmentData();
        if(jobWantedListFragmentData!=null&&listView!=null){
            jobWantedListFragmentData.listLastPosition = listView.getFirstVisiblePosition();
        }
    }

    /**
     * Shows the address from the location in a custom toast with an icon. If the location is null,
     * has no address, has an empty address, or the view cannot be inflated, a plain toast with the
     * default text is shown instead.
     */
    private void showLocationToast(BDLocation location){
        boolean isLocation = false;
        String addr = "定位失败";
        View view = null;
        if(location!=null&&location.getAddrStr()!=null) {
            if (!(location.getAddrStr().length() < 1)) {
                addr = location.getAddrStr();
                isLocation = true;
                view = layoutInflater.inflate(R.layout.ico_left_toast_view, container, false);
                if(view==null){
                    isLocation = false;
                }
            }
        }
        if(isLocation) {
            // The custom view is given the screen width as its minimum width, so the toast spans
            // the display.
            view.setMinimumWidth(((WindowManager) activity.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getWidth());
            ImageView icoView = (ImageView) view.findViewById(R.id.iv_id_ico_left_toast_view_ico);
            if (icoView != null) {
                icoView.setImageResource(R.mipmap.icon_location);
            }
            TextView textView = (TextView) view.findViewById(R.id.tv_id_ico_left_toast_view_text);
            if (textView != null) {
                textView.setText(addr);
            }
            // Built on the application context with the inflated view as its content. Unlike
            // makeText, no default text view is used.
            Toast toast = new Toast(activity.getApplicationContext());
            toast.setDuration(Toast.LENGTH_SHORT);
            toast.setView(view);
            toast.show();
        }else{
            Toast.makeText(activity, addr, Toast.LENGTH_SHORT).show();
        }
    }

    class CityItemCallback implements CityPicker.OnSelectionListener{
        @Override
        public void onSelectionChanged(final int menuIndex,final int itemIndex,final BaseData menuItem,BaseData pick) {
            // 没有子项的一级选项(如"附近"、"全XX")本身即为所选项
            final BaseData item = pick != null ? pick : menuItem;
            // The state is changed and the reload started only after the menu has finished hiding,
            // in its dismiss callback.
            if(cityMenu !=null) {
                cityMenu.hideMenuWithCallback(true,new PositionLeftMenuListView.DismissListener() {
                    @Override
                    public void onDismissed() {
                        JobWantedDataManager.JobWantedListFragmentData data = JobWantedDataManager.getInstance(activity).getJobWantedListFragmentData();
                        if (data != null) {
                            // A change of area drops the stored location, so a NEARBY screen reads
                            // a new one the next time applyTagState runs.
                            if(data.cityAreaId != item.getNumber()) {
                                data.location = null;
                            }
                            data.cityName = item.getName();
                            // The district id comes from the first-level entry and the area id
                            // from the chosen item. When no sub-item was picked, both come from
                            // the same entry.
                            data.cityDistrictId = menuItem.getNumber();
                            data.cityAreaId = item.getNumber();
                            data.cityMenuNum = menuIndex;
                            data.cityItemNum = itemIndex;
                            // Unlike the position and salary callbacks, a city pick always reloads
                            // page one, even when the same area is chosen again.
                            JobWantedListFragment.this.stopLoading();
                            JobWantedListFragment.this.loadFirstPage(true);
                        }
                    }
                });
            }

        }
    }

    /**
     * A tap on the backdrop closes the city menu and unchecks the filter bar. Once the menu is
     * hidden, the overlay that FilterCallback showed is removed.
     */
    class CityPanelCallback implements PositionLeftMenuListView.MenuListener{
        @Override
        public void onBackgroundClick() {
            if(cityMenu !=null) {
                cityMenu.hideMenu(true);
            }
            if(filterView !=null) {
                filterView.clearChecked();
            }
        }

        @Override
        public void onCancelClick() {

        }

        @Override
        public void onMenuHidden() {
            if(filterView !=null) {
                filterView.hideOcclusion();
            }
        }
    }

    /**
     * Stores the picked position and reloads page one after the menu has hidden, but only when the
     * picked id differs from the stored positionSearchId. Picking the current entry again only
     * closes the menu.
     */
    class PositionItemCallback implements CityPicker.OnSelectionListener{
        @Override
        public void onSelectionChanged(final int menuIndex,final int itemIndex,final BaseData menuItem,BaseData pick) {
            // 没有子项的一级选项(如"不限")本身即为所选项
            final BaseData item = pick != null ? pick : menuItem;
            if(positionMenu !=null) {
                positionMenu.hideMenuWithCallback(true, new PositionLeftMenuListView.DismissListener() {
                    @Override
                    public void onDismissed() {
                        JobWantedDataManager.JobWantedListFragmentData data = JobWantedDataManager.getInstance(activity).getJobWantedListFragmentData();
                        if (data != null) {
                            if (data.positionSearchId != item.getNumber()) {
                                data.positionName = item.getName();
                                data.positionSearchId = item.getNumber();
                                data.positionMenuNum = menuIndex;
                                data.positionItemNum = itemIndex;
                                JobWantedListFragment.this.stopLoading();
                                JobWantedListFragment.this.loadFirstPage(true);
                            }
                        }
                    }
                });
            }
        }
    }

    /**
     * Backdrop and hidden handling match CityPanelCallback, applied to the position menu.
     */
    class PositionPanelCallback implements PositionLeftMenuListView.MenuListener{
        @Override
        public void onBackgroundClick() {
            if(positionMenu !=null) {
                positionMenu.hideMenu(true);
            }
            if(filterView !=null) {
                filterView.clearChecked();
            }
        }

        @Override
        public void onCancelClick() {

        }

        @Override
        public void onMenuHidden() {
            if(filterView !=null) {
                filterView.hideOcclusion();
            }
        }
    }

    /**
     * Updates the salary filter after the panel hides. Picking the id that is already stored makes
     * no request.
     */
    class SalaryMenuCallback implements SalaryChoiceView.SalaryChoiceListener{
        @Override
        public void onItemPicked(final int position,final BaseData data) {
            if(salaryView !=null) {
                salaryView.hideWithCallback(true,new SalaryChoiceView.DismissCallback() {
                    @Override
                    public void onDismissed() {
                        JobWantedDataManager.JobWantedListFragmentData choiceData = JobWantedDataManager.getInstance(activity).getJobWantedListFragmentData();
                        if (choiceData != null) {
                            if(choiceData.salarySearchId != data.getNumber()) {
                                choiceData.salaryName = data.getName();
                                choiceData.salarySearchId = data.getNumber();
                                // Position 0 clears both bounds and stores salaryNum 0. Any other
                                // position stores salaryNum 1, and that number is what
                                // loadSalaryItems later receives.
                                if (position == 0) {
                                    choiceData.salaryNum = 0;
                                    choiceData.salaryMax = "";
                                    choiceData.salaryMin = "";
                                } else {
                                    choiceData.salaryNum = 1;
                                    // Splits the item name at its first dash. For example,
                                    // "3000-5000" gives min "3000" and max "5000", "-5000" gives
                                    // min "" and max "5000", and "8000" gives min "8000" and max
                                    // "".
                                    int index = data.getName().indexOf("-");
                                    if (index > 0) {
                                        choiceData.salaryMin = data.getName().substring(0, index);
                                        choiceData.salaryMax = data.getName().substring(index + 1, data.getName().length());
                                    } else if (index == 0) {
                                        choiceData.salaryMin = "";
                                        choiceData.salaryMax = data.getName().substring(1, data.getName().length());
                                    } else if (index == -1) {
                                        choiceData.salaryMin = data.getName().substring(0, data.getName().length());
                                        choiceData.salaryMax = "";
                                    }
                                }
                                JobWantedListFragment.this.stopLoading();
                                JobWantedListFragment.this.loadFirstPage(true);
                            }
                        }
                    }
                });
            }
        }

        /**
         * A tap on the backdrop closes the salary panel and unchecks the filter bar. When the hide
         * animation ends, the overlay is removed.
         */
        @Override
        public void onBackgroundClicked() {
            if(salaryView !=null) {
                salaryView.hide(true);
            }
            if(filterView !=null) {
                filterView.clearChecked();
            }
        }

        @Override
        public void onHideFinished() {
            if(filterView !=null) {
                filterView.hideOcclusion();
            }
        }

        @Override
        public void onCancelClicked() {

        }
    }

    /**
     * On confirm, once the panel has hidden, stores both the index set and the selected items,
     * then always reloads page one.
     */
    class WelfareMenuCallback implements WelfareChoiceView.OnSelectionListener{
        @Override
        public void onConfirm(final Set<Integer> curSet,final List<BaseData> selectList) {
            if(welfareView !=null) {
                welfareView.hideThen(true, new WelfareChoiceView.OnHideCallback() {
                    @Override
                    public void onHidden() {
                        JobWantedDataManager.JobWantedListFragmentData data = JobWantedDataManager.getInstance(activity).getJobWantedListFragmentData();
                        if (data != null) {
                            // The set and list are stored as given. applyTagState later labels the
                            // welfare filter with the name of the list's first item.
                            data.welfareNumList = curSet;
                            data.welfareDataList = selectList;
                            JobWantedListFragment.this.stopLoading();
                            JobWantedListFragment.this.loadFirstPage(true);
                        }
                    }
                });
            }
        }

        @Override
        public void onBackgroundClicked() {
            if(welfareView !=null) {
                welfareView.hide(true);
            }
            if(filterView !=null) {
                filterView.clearChecked();
            }
        }

        @Override
        public void onAnimationFinished() {
            if(filterView !=null) {
                filterView.hideOcclusion();
            }
        }

        @Override
        public void onCancel() {

        }
    }

    /**
     * Opens or closes the panel for the tapped filter. The overlay is shown first on every tap,
     * and each panel's hidden callback removes it.
     */
    class FilterCallback implements FilterView.OnFilterSelectedListener{
        @Override
        public void onFilterSelected(FilterView.FilterType type, boolean isChecked) {
            JobWantedDataManager.JobWantedListFragmentData lData = JobWantedDataManager.getInstance(activity).getJobWantedListFragmentData();
            // Showing the overlay comes before the switch, so it is already up by the time any
            // panel opens.
            if(filterView !=null) {
                filterView.showOcclusion();
            }
            switch (type){
                case CITY:{
                    if(cityMenu !=null) {
                        if (isChecked) {
                            if(lData!=null){
                                // The menu is moved to the saved indexes before it is shown, so it
                                // opens on the current choice.
                                cityMenu.selectIndex(lData.cityMenuNum, lData.cityItemNum);
                            }
                            // With no panel open, the chosen one slides in with animation. If
                            // another panel is open, the others are hidden and the chosen one
                            // shown without animation, so the two swap in a single step.
                            if(!isAnyMenuShowing()) {
                                cityMenu.showMenu(true);
                            }else{
                                if(positionMenu!=null){
                                    positionMenu.hideMenu(false);
                                }
                                if(salaryView!=null){
                                    salaryView.hide(false);
                                }
                                if(welfareView!=null){
                                    welfareView.hide(false);
                                }
                                cityMenu.showMenu(false);
                            }
                        } else {
                            cityMenu.hideMenu(true);
                        }
                    }
                }
                break;
                case POSITION:{
                    if(positionMenu !=null){
                        if (isChecked) {
                            if(lData!=null){
                                positionMenu.selectIndex(lData.positionMenuNum, lData.positionItemNum);
                            }
                            if(!isAnyMenuShowing()) {
                                positionMenu.showMenu(true);
                            }else{
                                if(cityMenu!=null){
                                    cityMenu.hideMenu(false);
                                }
                                if(salaryView!=null){
                                    salaryView.hide(false);
                                }
                                if(welfareView!=null){
                                    welfareView.hide(false);
                                }
                                positionMenu.showMenu(false);
                            }
                        } else {
                            positionMenu.hideMenu(true);
                        }
                    }
                }
                break;
                case SALARY:{
                    if(salaryView !=null){
                        if (isChecked) {
                            if(!isAnyMenuShowing()) {
                                salaryView.show(true);
                            }else{
                                if(cityMenu!=null){
                                    cityMenu.hideMenu(false);
                                }
                                if(positionMenu!=null){
                                    positionMenu.hideMenu(false);
                                }
                                if(welfareView!=null){
                                    welfareView.hide(false);
                                }
                                salaryView.show(false);
                            }
                        } else {
                            salaryView.hide(true);
                        }
                    }
                }
                break;
                case WELFARE:{
                    if(welfareView !=null){
                        if (isChecked) {
                            if(lData!=null){
                                welfareView.setCurItem(lData.welfareNumList);
                            }
                            if(!isAnyMenuShowing()) {
                                welfareView.show(true);
                            }else{
                                if(cityMenu!=null){
                                    cityMenu.hideMenu(false);
                                }
                                if(positionMenu!=null){
                                    positionMenu.hideMenu(false);
                                }
                                if(salaryView!=null){
                                    salaryView.hide(false);
                                }
                                welfareView.show(false);
                            }
                        }else{
                            welfareView.hide(true);
                        }
                    }
                }
                break;
            }
        }
    }

    /**
     * Opens the detail screen for a tapped job. Clicks on the select-all control are ignored.
     */
    private class JobAdapterCallback implements JobWantedListAdapter.JobWantedListAdapterCallBack{
        @Override
        public void onClick(int pos, JobInfoData data) {
            if(data==null){
                Toast.makeText(activity, getString(R.string.list_def_error_title), Toast.LENGTH_SHORT).show();
            }else if(data.getJobStatus()!=2){
                Toast.makeText(activity, getString(R.string.job_status_error), Toast.LENGTH_SHORT).show();
            } else{
                // Saves the scroll position and stores the chosen job in the data manager before
                // navigating, so the detail screen can read it.
                saveListPosition();
                JobWantedDataManager.getInstance(activity).setJobWantedInfoData(data);
                navigator.navigateTo(FragmentRegistry.FragmentId.JOB_WANTED_INFO_FRAGMENT, false,null, true);
            }
        }

        @Override
        public void onALLChoiceChanged(boolean isSelected) {

        }
    }

    /**
     * A pull gesture resets the load-more footer, then reloads page one without the dialog,
     * because the pull spinner already shows progress.
     */
    private class RefreshCallback implements PullRefreshLayout.OnRefreshListener{
        @Override
        public void onRefresh() {
            dismissLoadMoreState();
            loadFirstPage(false);
        }
    }

    /**
     * Load-more stops the pull spinner, then requests the next page without the dialog, because
     * the footer already shows progress.
     */
    private class LoadMoreCallback implements FooterListView.OnLoadListener{
        @Override
        public void onLoadMore() {
            dismissRefreshState();
            loadNextPage(false);
        }
    }

    /**
     * Handles the search bar that applyTagState shows for the SEARCH tag.
     */
    class SearchListener implements SearchEditListWidget.SearchListener{

        @Override
        public void onItemSubmitted(String search) {
            // After a submit the widget is switched to clear-and-cancel mode and
            // isSearchCancelGoBack is cleared. From then on, back handling and WHAT_LOAD treat
            // this as an active search.
            if(searchWidget!=null) {
                searchWidget.setIsClrCancel(true);
            }
                JobWantedDataManager.JobWantedListFragmentData data = JobWantedDataManager.getInstance(activity).getJobWantedListFragmentData();
                if (data != null) {
                    data.isSearchCancelGoBack = false;
                    // A null or empty query is stored as an empty string.
                    if (search == null || search.length() < 1) {
                        data.search = "";
                    } else {
                        data.search = search;
                    }
                    stopLoading();
                    // setFirstSearch is called on the request manager before the page-one request.
                    JobWantedRequestManager.getInstance(activity).setFirstSearch();
                    loadFirstPage(true);
                }
        }

        @Override
        public void onSearch(String searchText) {

        }

        /**
         * Clearing or cancelling the search both leave this screen through the navigator.
         */
        @Override
        public void onCleared() {
            navigator.goBack();
        }

        @Override
        public void onCancelled() {
            navigator.goBack();
        }
    }

    /**
     * Static, and holds the fragment only through a weak reference, so pending messages do not
     * keep the fragment alive. Messages that arrive after it has been collected are dropped.
     */
    public static class ResponseHandler extends Handler {
        private WeakReference<JobWantedListFragment> fragmentRef;

        public ResponseHandler(JobWantedListFragment fragment){
            fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            // Every message, WHAT_LOAD included, stops progress first. In the WHAT_LOAD case,
            // loadFirstPage(true) may then show the dialog again.
            JobWantedListFragment fragment = fragmentRef.get();
            if (fragment != null) {
                fragment.stopLoading();
                // A non-zero arg2 is treated as a failed reply. Its String obj, if any, is
                // toasted, and the retry view is shown when the list is empty.
                if (msg.arg2 != 0) {
                    String s=null;
                    if(msg.obj instanceof String) {
                        s = (String) msg.obj;
                    }
                    Toast.makeText(fragment.activity, s, Toast.LENGTH_SHORT).show();
                    fragment.updateErrorView();
                } else {
                    switch (msg.what){
                        // These two codes rebind the list and keep the scroll position, which
                        // suits load-more replies.
                        case 40101:
                        case 40201:
                        {
                            fragment.refreshAdapter(false);
                            fragment.updateErrorView();
                        }
                        break;
                        // These two codes rebind the list and scroll to the top.
                        case 43301:
                        case 43401:
                        {
                            fragment.refreshAdapter(true);
                            fragment.updateErrorView();
                        }
                        break;
                        // These four codes carry an optional message String. It is toasted, and
                        // the list is left as it was except for the retry view.
                        case 40102:
                        case 40202:
                        case 43302:
                        case 43402: {
                            if (msg.obj instanceof String) {
                                String str = (String) msg.obj;
                                Toast.makeText(fragment.activity, str, Toast.LENGTH_SHORT).show();
                            }
                            fragment.updateErrorView();
                        }
                        break;
                        // Posted by onRefresh. Restores the filter panels and loads page one when
                        // nothing was bound.
                        case WHAT_LOAD: {
                            fragment.dismissWaitingDialog();
                        }
                        break;
                    }
                }

            }
        }
    }
}
