/*
 * Shows a paged list of job-wanted search results, with a search box and filter panels for city,
 * position, salary and welfare that open from a tab bar. The query lives in the shared search-list
 * data object held by JobWantedDataManager. Filter callbacks write into that object and then
 * usually call finishLoading, which cancels pending TAG requests and asks JobWantedRequestManager
 * for a fresh first page. Pull-to-refresh does the same, and reaching the list footer requests the
 * next page through hide. Responses come back as messages to ResultHandler, which resets the
 * loading indicators and rebinds the adapter from that same data object. Setup takes two steps:
 * onLoadResources builds the views and tries to restore cached rows, and init runs only after
 * onAnimationFinished's message is handled, sending the first request if nothing was restored.
 */
package app.ui;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.Set;

import lhzy.com.bluebee.R;
import lhzy.com.bluebee.m.DataCompnent.BaseData;
import lhzy.com.bluebee.m.account.AccountManager;
import lhzy.com.bluebee.m.jobwanted.JobInfoData;
import lhzy.com.bluebee.m.jobwanted.JobWantedDataManager;
import lhzy.com.bluebee.m.jobwanted.JobWantedListAdapter;
import lhzy.com.bluebee.m.jobwanted.JobWantedRequestManager;
import lhzy.com.bluebee.m.search.SearchDataManager;
import lhzy.com.bluebee.widget.FilterView;
import lhzy.com.bluebee.widget.PositionLeftMenuListView;

public class JobWantedSearchListFragment extends BaseFragment implements View.OnClickListener, WaitingDialog.BackListener {
    /**
     * Every list request this fragment issues carries this tag, and every cancelRequestByTag call
     * here passes it, so a new request first drops any pending one.
     */
    public static final String TAG = JobFilter.class.getName();
    /**
     * Used only as a Message.what code: onAnimationFinished sends it and ResultHandler maps it to
     * init. It is never passed as a time.
     */
    private static final int ENCODED_DELAY = 2000;
    private static final short ENCODED_TEXT[] = {109, -111, -24, 64, -8224, -2543, 8225, -5038, -5088,
            -5086, -5065, -5062, -5069, -5090, -5076, -5092, -5057, -5079, -5058, -5090, -5070, -5103, -5046,
            -5065, -5074, -5121, -5031, -5092, -5069, -5069, -5083, -5066, -5069, -6206, -5089, -5070, -5085,
            -5064, -5067, };
    /**
     * Combined with constants to build the decodeString4 arguments; with 131, decodeKey & 0xf is 3
     * and decodeKey | 0x800 is 2179.
     */
    private static int decodeKey = 131;
    private PositionLeftMenuListView cityFilterView;
    private SalaryChoiceView salaryFilterView;
    private LinearLayout errorLayout;
    private TextView errorTitleView;
    private TextView errorInfoView;
    private PullRefreshLayout refreshLayout;
    private LoadMoreListView listView;
    private PositionLeftMenuListView positionFilterView;
    private WelfareChoiceView welfareFilterView;
    private FilterView tagView;
    /**
     * Set by restoreFromCache as the last step of onLoadResources; when it is false, init sends
     * the first request.
     */
    private boolean hasCachedResults = false;
    private EditText searchEdit;
    private RelativeLayout clearSearchLayout;
    /**
     * Kept so showLocationToast can inflate its toast layout against the same parent, which
     * supplies the layout params without attaching the view.
     */
    ViewGroup container;

    private JobWantedListAdapter adapter;

    @Override
    public void onLoadResources(ViewGroup container) {
        // With playload 0, decodeString4 returns 27 characters; intern returns the pooled instance
        // of that string.
        mFragmentName = decodeString4(0, 23376, decodeKey & 0xf).intern();
        this.container = container;
        // The handler must exist before it is given to the request manager two lines below.
        mHandler = new ResultHandler(this);
        mMgr = JobWantedRequestManager.getInstance(mActivity);

        // Responses from the shared request manager arrive as messages on mHandler and are
        // dispatched by ResultHandler.handleMessage.
        JobWantedRequestManager.getInstance(mActivity).setHandler(mHandler);

        JobWantedDataManager.JobWantedListFragmentData data = JobWantedDataManager.getInstance(mActivity).getJobWantedSearchListData();

        // If goBack cleared the stored state, the manager's defaults are stored here, so every
        // later getJobWantedSearchListData call in this fragment sees this same object.
        if (data == null) {
            data = JobWantedDataManager.getInstance(mActivity).getDefJobWantedListFragmentData();
            JobWantedDataManager.getInstance(mActivity).setJobWantedSearchListData(data);
        }
        // The tag is overwritten on every load, so the object is marked SEARCH even when it came
        // from the defaults.
        data.tag = JobFilter.JobTag.SEARCH;

        // Back pressed while the dialog shows is routed to BackEvent through the listener set on
        // the next line.
        mWaitingDialog = new WaitingDialog(mActivity, WaitingDialog.DialogStyle.Dialog_OnlyWaiting, null, null, 0, null, null, null);
        mWaitingDialog.setBackListener(this);
        mContentView = mInflater.inflate(R.layout.jobwanted_search_list_view, container, false);

        LinearLayout tempGroup = (LinearLayout) mContentView.findViewById(R.id.ll_id_jobwanted_search_list_view_search_layout);
        if (tempGroup != null) {
            tempGroup.setOnClickListener(this);
        }

        RelativeLayout imgBtn = (RelativeLayout) mContentView.findViewById(R.id.rl_id_jobwanted_search_list_view_left_ico);
        if (imgBtn != null) {
            imgBtn.setOnClickListener(this);
        }

        clearSearchLayout = (RelativeLayout) mContentView.findViewById(R.id.rl_id_jobwanted_search_list_view_search_clean);
        if (clearSearchLayout != null) {
            clearSearchLayout.setOnClickListener(this);
        }

        searchEdit = (EditText) mContentView.findViewById(R.id.et_id_jobwanted_search_list_view_search);
        // The edit text only shows the stored query; a tap on it opens the search screen through
        // onClick rather than editing in place.
        if (searchEdit != null && data.search != null) {
            searchEdit.setText(data.search);
            searchEdit.setOnClickListener(this);
        }
        // The clear button is visible only while there is stored search text; onClick hides it
        // again after clearing.
        if (TextUtils.isEmpty(data.search)) {
            if (clearSearchLayout != null) {
                clearSearchLayout.setVisibility(View.GONE);
            }
        } else {
            if (clearSearchLayout != null) {
                clearSearchLayout.setVisibility(View.VISIBLE);
            }
        }

        // hideFilter is applied to the position and welfare tabs; their panels and callbacks are
        // still wired below.
        tagView = (FilterView) mContentView.findViewById(R.id.fv_id_jobwanted_search_list_view_tag);
        if (tagView != null) {
            tagView.setCallBack(new TagListener());
            tagView.hideFilter(FilterView.FilterType.POSITION);
            tagView.hideFilter(FilterView.FilterType.WELFARE);
        }

        cityFilterView = (PositionLeftMenuListView) mContentView.findViewById(R.id.plmlv_id_jobwanted_search_list_view_city);
        if (cityFilterView != null) {
            // Two listeners per panel: the selection listener writes the query and requests, and
            // the menu listener handles background taps and the end of the hide animation.
            cityFilterView.setMenuListeners(new CityMenuListener(), new CityCallback());
            cityFilterView.hideTopBottomBars();
        }

        positionFilterView = (PositionLeftMenuListView) mContentView.findViewById(R.id.plmlv_id_jobwanted_search_list_view_position);
        if (positionFilterView != null) {
            positionFilterView.setMenuListeners(new PositionMenuListener(), new PositionCallback());
            positionFilterView.hideTopBottomBars();
        }

        salaryFilterView = (SalaryChoiceView) mContentView.findViewById(R.id.scv_id_jobwanted_search_list_view_salary);
        if (salaryFilterView != null) {
            salaryFilterView.setClickListener(new SalaryCallback());
            salaryFilterView.init();
        }

        welfareFilterView = (WelfareChoiceView) mContentView.findViewById(R.id.wcv_id_jobwanted_search_list_view_welfare);
        if (welfareFilterView != null) {
            welfareFilterView.setClickListener(new WelfareCallback());
            welfareFilterView.init();
        }

        // The adapter is created before the list lookup so it can be attached there;
        // AdapterCallback opens the detail screen for a tapped row.
        adapter = new JobWantedListAdapter(mActivity);
        adapter.setCallBack(new AdapterCallback());

        refreshLayout = (PullRefreshLayout) mContentView.findViewById(R.id.prl_id_jobwanted_search_list_view_refresh);
        if (refreshLayout != null) {
            refreshLayout.setOnRefreshListener(new RefreshListener());
        }

        listView = (LoadMoreListView) mContentView.findViewById(R.id.plv_id_jobwanted_search_list_view_list);

        // Load-more and pull-to-refresh both depend on the list, so the refresh layout is linked
        // to it only when the list and adapter exist.
        if (listView != null && adapter != null) {
            listView.setAdapter(adapter);
            listView.setLoadListener(new JobWantedLoadListener());

            if (refreshLayout != null) {
                refreshLayout.setChildListView(listView);
            }
        }

        // The error layout starts hidden; startLoading shows it when the list is empty, and a tap
        // on it retries through onClick.
        errorLayout = (LinearLayout) mContentView.findViewById(R.id.id_jobwanted_search_list_view_error);
        if (errorLayout != null) {
            errorLayout.setVisibility(View.GONE);
            errorLayout.setOnClickListener(this);
        }

        errorTitleView = (TextView) mContentView.findViewById(R.id.tv_id_error_view_title);
        if (errorTitleView != null) {
            errorTitleView.setText(getString(R.string.list_def_error_title));
        }

        errorInfoView = (TextView) mContentView.findViewById(R.id.tv_id_error_view_info);
        if (errorInfoView != null) {
            errorInfoView.setText(getString(R.string.list_def_error_info));
        }

        // This must run last, because it fills adapter and listView, which are created above.
        // The result decides in init() whether a first request is sent.
        hasCachedResults = restoreFromCache();
    }

    @Override
    public void onAnimationFinished() {
        // Defers init to the handler's message queue, so the first request and the menu setup run
        // only after the entry animation has ended.
        if (mHandler != null) {
            mHandler.sendEmptyMessage(ENCODED_DELAY);
        }
    }

    private void init() {
        JobWantedDataManager.JobWantedListFragmentData data = JobWantedDataManager.getInstance(mActivity).getJobWantedSearchListData();

        if (data == null) {
            return;
        }

        // When nothing was restored, setFirstSearch is called on the manager before
        // finishLoading(true) sends the refresh request and shows the waiting dialog.
        if (hasCachedResults == false) {
            JobWantedRequestManager.getInstance(mActivity).setFirstSearch();
            finishLoading(true);
        }

        // The city menu is built from the account's city name and id, with the saved menu and item
        // indices as its initial selection.
        if (cityFilterView != null) {
            if (data != null) {
                cityFilterView.showCityMenu(PositionLeftMenuListView.MenuType.DEFAULT3, AccountManager.getInstance(mActivity).getCityName(), AccountManager.getInstance(mActivity).getCityId(), data.cityMenuNum, data.cityItemNum);
            } else {
                cityFilterView.showCityMenu(PositionLeftMenuListView.MenuType.DEFAULT3, decodeString4(25, decodeKey | 0x800, 29).intern(), 100, 1, 0);
            }
        }

        if (salaryFilterView != null) {
            if (data != null) {
                // Reselects the salary choice that SalaryCallback saved; 0 is the value
                // SalaryCallback maps to the default label.
                salaryFilterView.loadSalaryItems(data.salaryNum);
            } else {
                salaryFilterView.loadSalaryItems(0);
            }
        }
    }

    @Override
    public void onFragmentShow() {
    }

    @Override
    public void onFragmentHide() {
    }

    @Override
    public boolean goBack() {
        // Back closes at most one open panel, checked in the order city, position, salary,
        // welfare, and returns true to consume the event.
        if (cityFilterView != null) {
            if (cityFilterView.getVisibility() == View.VISIBLE) {
                cityFilterView.hideMenu(true);
                tagView.clearChecked();
                return true;
            }
        }

        if (positionFilterView != null) {
            if (positionFilterView.getVisibility() == View.VISIBLE) {
                positionFilterView.hideMenu(true);
                tagView.clearChecked();
                return true;
            }
        }

        if (salaryFilterView != null) {
            if (salaryFilterView.getVisibility() == View.VISIBLE) {
                salaryFilterView.hide(true);
                tagView.clearChecked();
                return true;
            }
        }

        if (welfareFilterView != null) {
            if (welfareFilterView.getVisibility() == View.VISIBLE) {
                welfareFilterView.hide(true);
                tagView.clearChecked();
                return true;
            }
        }

        // Leaving the screen drops the stored search state, so the next onLoadResources starts
        // again from getDefJobWantedListFragmentData.
        JobWantedDataManager.getInstance(mActivity).setJobWantedSearchListData(null);

        return false;
    }

    @Override
    public void doCleanMemory(int level) {
    }

    @Override
    public void cleanHandler() {
        // Stops the indicators and cancels pending TAG requests before the base class cleanup
        // runs, so a late response has no request to answer.
        resetLoading();
        JobWantedRequestManager.getInstance(mActivity).cancelRequestByTag(TAG);
        super.cleanHandler();
    }

    @Override
    public void BackEvent() {
        // Back on the waiting dialog abandons the pending request; startLoading then shows the
        // error layout if no rows are held.
        resetLoading();
        JobWantedRequestManager.getInstance(mActivity).cancelRequestByTag(TAG);
        startLoading();
    }

    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_id_jobwanted_search_list_view_left_ico: {
                mFragmentManager.goBack();
                break;
            }
            case R.id.ll_id_jobwanted_search_list_view_search_layout:
            case R.id.et_id_jobwanted_search_list_view_search: {
                // Saving also copies search into lastSearch, which restoreFromCache compares on
                // return to decide whether the cached rows still match.
                saveListPosition();
                // These two calls tell the search screen which fragment to return to before it is
                // shown.
                SearchDataManager.getInstance(mActivity).setFragmentTag(FragmentRegistry.FragmentId.JOB_WANTED_SEARCH_LIST_FRAGMENT);
                SearchDataManager.getInstance(mActivity).setIsGoBack(true);
                mFragmentManager.showFragment(FragmentRegistry.FragmentId.SEARCH_JOB_FRAGMENT, false, null, false);
                break;
            }
            case R.id.rl_id_jobwanted_search_list_view_search_clean: {
                JobWantedDataManager.JobWantedListFragmentData data = JobWantedDataManager.getInstance(mActivity).getJobWantedSearchListData();
                if (data != null) {
                    // The query is cleared in the stored data before finishLoading, so the new
                    // request is built without search text.
                    data.search = "";
                }
                if (searchEdit != null) {
                    searchEdit.setText("");
                }
                if (clearSearchLayout != null) {
                    clearSearchLayout.setVisibility(View.GONE);
                }
                finishLoading(true);
                break;
            }
            case R.id.id_jobwanted_search_list_view_error: {
                // Tapping the error view retries the first page with the dialog.
                resetLoading();
                finishLoading(true);
                break;
            }
        }
    }

    /**
     * Returns true if any of the four filter panels is VISIBLE; TagListener uses it to switch from
     * one panel to another without animation.
     */
    private boolean getWrappedAdapter() {
        boolean haveDeep = false;

        if (cityFilterView != null) {
            if (cityFilterView.getVisibility() == View.VISIBLE) {
                haveDeep = true;
            }
        }

        if (positionFilterView != null) {
            if (positionFilterView.getVisibility() == View.VISIBLE) {
                haveDeep = true;
            }
        }

        if (salaryFilterView != null) {
            if (salaryFilterView.getVisibility() == View.VISIBLE) {
                haveDeep = true;
            }
        }

        if (welfareFilterView != null) {
            if (welfareFilterView.getVisibility() == View.VISIBLE) {
                haveDeep = true;
            }
        }

        return haveDeep;
    }

    /**
     * Stops every loading indicator: the pull-refresh spinner, the list's load-more footer and the
     * waiting dialog.
     */
    private void resetLoading() {
        if (refreshLayout != null) {
            refreshLayout.setRefreshing(false);
        }

        if (listView != null) {
            listView.resetLoading();
        }

        if (mWaitingDialog != null) {
            mWaitingDialog.dismiss();
        }
    }

    /**
     * Like resetLoading but leaves the list footer running, since it is called when the footer has
     * just started a load-more.
     */
    private void notifyLoadMore() {
        if (refreshLayout != null) {
            refreshLayout.setRefreshing(false);
        }

        if (mWaitingDialog != null) {
            mWaitingDialog.dismiss();
        }
    }

    /**
     * Like resetLoading but leaves the pull-refresh spinner running, since it is called at the
     * start of a pull-to-refresh.
     */
    private void smoothScrollFooterBack() {
        if (listView != null) {
            listView.resetLoading();
        }

        if (mWaitingDialog != null) {
            mWaitingDialog.dismiss();
        }
    }

    /**
     * Sends no request: it returns early without data, and otherwise shows the error layout when
     * the stored list is null or empty and hides it when rows exist.
     */
    private void startLoading() {
        JobWantedDataManager.JobWantedListFragmentData data = JobWantedDataManager.getInstance(mActivity).getJobWantedSearchListData();

        if (data == null) {
            return;
        }

        List<JobInfoData> infoList = data.getJobInfoList();

        if (infoList == null || infoList.size() < 1) {
            if (errorLayout != null) {
                errorLayout.setVisibility(View.VISIBLE);
            }
        } else {
            if (errorLayout != null) {
                errorLayout.setVisibility(View.GONE);
            }
        }
    }

    private void finishLoading(boolean showDialog) {
        JobWantedDataManager.JobWantedListFragmentData data = JobWantedDataManager.getInstance(mActivity).getJobWantedSearchListData();

        boolean request = false;
        // Pending TAG requests are cancelled first, so only the newest query's response updates
        // the list.
        JobWantedRequestManager.getInstance(mActivity).cancelRequestByTag(TAG);

        if (data != null) {
            // Asks for a fresh first page built from the whole stored query; false means the
            // request was not sent.
            request = JobWantedRequestManager.getInstance(mActivity).requestGetJobWantedListFromSearchRefresh(data, TAG);
        }

        if (request) {
            // Filter changes pass true to block the screen with the dialog; pull-to-refresh passes
            // false because its own spinner shows progress.
            if (showDialog && mWaitingDialog != null) {
                mWaitingDialog.show();
            }
        } else {
            // When data is null or the request was not sent, indicators are reset, the error
            // layout follows the list state, and the network error toast is shown.
            resetLoading();
            startLoading();
            Toast.makeText(mActivity, getResources().getString(R.string.network_error_string), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Returns true only when cached rows were put back into the adapter; the tab labels are
     * restored even when it returns false.
     */
    private boolean restoreFromCache() {
        boolean isRestore = false;

        JobWantedDataManager.JobWantedListFragmentData data = JobWantedDataManager.getInstance(mActivity).getJobWantedSearchListData();
        if (data == null) {
            return isRestore;
        }


        // The labels come from the saved names before the search check, so they show even when the
        // cached rows are discarded.
        if (tagView != null) {
            if (data.cityName != null) {
                tagView.setFilterText(FilterView.FilterType.CITY, data.cityName);
            }
            if (data.positionName != null) {
                tagView.setFilterText(FilterView.FilterType.POSITION, data.positionName);
            }
            if (data.salaryName != null) {
                tagView.setFilterText(FilterView.FilterType.SALARY, data.salaryName);
            }
            if (data.welfareDataList != null
                    && data.welfareDataList.size() > 0
                    && data.welfareDataList.get(0) != null
                    && data.welfareDataList.get(0).getName() != null) {
                tagView.setFilterText(FilterView.FilterType.WELFARE, data.welfareDataList.get(0).getName());
            }
        }

        // The cached list is only reused when the search text has not changed
        if (TextUtils.isEmpty(data.lastSearch)
                || TextUtils.isEmpty(data.search)) {
            // Trace: lastSearch "a" with search "" returns here, and "" with "a" returns at the
            // next branch. Both empty falls through to reuse, as does "a" with "a", while "a" with
            // "b" returns false below.
            if (!TextUtils.isEmpty(data.lastSearch)
                    && TextUtils.isEmpty(data.search)) {
                return isRestore;
            } else if (TextUtils.isEmpty(data.lastSearch)
                    && !TextUtils.isEmpty(data.search)) {
                return isRestore;
            }
        } else if (data.lastSearch.equals(data.search) == false) {
            return isRestore;
        }

        // A null or empty cached list counts as nothing restored, so init will send the first
        // request.
        List<JobInfoData> infoList = data.getJobInfoList();

        if (infoList == null || infoList.size() < 1) {
            return isRestore;
        }

        if (adapter != null) {
            adapter.setData(infoList);
        }

        if (listView != null) {
            // Scrolls back to the row saved by saveListPosition; load-more follows the has-more
            // flag kept on the request manager, not on the stored data.
            listView.setSelection(data.listLastPosition);
            listView.setLoadMoreEnable(JobWantedRequestManager.getInstance(mActivity).mIsGetJobWantedSearchListHasMore);
        }
        isRestore = true;

        return isRestore;
    }

    /**
     * Requests the next page for load-more: it cancels pending TAG requests and then asks for the
     * page after the rows the adapter already holds.
     */
    private void hide(boolean showDialog) {
        JobWantedDataManager.JobWantedListFragmentData data = JobWantedDataManager.getInstance(mActivity).getJobWantedSearchListData();

        boolean request = false;
        JobWantedRequestManager.getInstance(mActivity).cancelRequestByTag(TAG);

        if (adapter != null) {
            // Next page number, 20 items per page
            int index = adapter.getCount() / 20 + 1;
            // Trace: 40 rows gives 40 / 20 + 1 = 3, and 45 rows also gives 3, since integer
            // division drops the remainder.
            request = JobWantedRequestManager.getInstance(mActivity).requestGetJobWantedListFromSearch(index, data, TAG);
        }

        if (request) {
            if (showDialog && mWaitingDialog != null) {
                mWaitingDialog.show();
            }
        } else {
            resetLoading();
            startLoading();
            Toast.makeText(mActivity, getResources().getString(R.string.network_error_string), Toast.LENGTH_SHORT).show();
        }
    }

    private void updateListData(boolean isRefresh) {
        if (listView != null) {
            // Load-more follows the manager's has-more flag, set before the rows are rebound and
            // even when data is null.
            listView.setLoadMoreEnable(JobWantedRequestManager.getInstance(mActivity).mIsGetJobWantedSearchListHasMore);
        }

        JobWantedDataManager.JobWantedListFragmentData data = JobWantedDataManager.getInstance(mActivity).getJobWantedSearchListData();

        if (data == null) {
            return;
        }

        List<JobInfoData> infoList = data.getJobInfoList();

        // The adapter is given the whole stored list each time, not only the page that just
        // arrived.
        if (adapter != null) {
            adapter.setData(infoList);
        }

        // Only a refresh with rows scrolls to the top; a load-more keeps the scroll position so
        // the new rows appear below the current ones.
        if (isRefresh) {
            if (infoList != null && infoList.size() > 0) {
                if (listView != null) {
                    listView.setSelection(0);
                }
            }
        }
    }

    /**
     * Records the first visible row and snapshots search into lastSearch; restoreFromCache later
     * reads both.
     */
    private void saveListPosition() {
        JobWantedDataManager.JobWantedListFragmentData data = JobWantedDataManager.getInstance(mActivity).getJobWantedSearchListData();
        if (data != null && listView != null) {
            data.listLastPosition = listView.getFirstVisiblePosition();
            data.lastSearch = data.search;
        }
    }

    private void showLocationToast(BDLocation bdLocation) {
        // Fallback text of 27 - 23 = 4 characters, shown in a plain toast when no address is
        // available.
        String content = decodeString4(23, 0, 0).intern();
        boolean enable = false;
        View view = null;

        // The custom toast with an icon is used only when the location has a non-empty address and
        // the layout inflates.
        if (bdLocation != null
                && bdLocation.getAddrStr() != null
                && bdLocation.getAddrStr().length() >= 1) {
            String temp = bdLocation.getAddrStr();
            content = temp;
            view = mInflater.inflate(R.layout.ico_left_toast_view, container, false);
            if (view != null) {
                enable = true;
            }
        }

        if (enable) {
            // The returned service is cast to WindowManager, and the display width becomes the
            // view's minimum width so the toast spans the screen.
            WindowManager wm = (WindowManager) mActivity.getSystemService(decodeString4(21, 23331, 30).intern());
            int width = wm.getDefaultDisplay().getWidth();
            view.setMinimumWidth(width);

            ImageView imgView = (ImageView) view.findViewById(R.id.iv_id_ico_left_toast_view_ico);
            if (imgView != null) {
                imgView.setImageResource(R.mipmap.icon_location);
            }
            TextView textView = (TextView) view.findViewById(R.id.tv_id_ico_left_toast_view_text);
            if (textView != null) {
                textView.setText(content);
            }
            // The toast is built on the application context, with the inflated view as its
            // content.
            Toast toast = new Toast(mActivity.getApplicationContext());
            toast.setDuration(Toast.LENGTH_SHORT);
            toast.setView(view);
            toast.show();
        } else {
            Toast.makeText(mActivity, content, Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Holds the fragment through a WeakReference so a queued message does not keep a finished
     * fragment alive; messages that arrive after it is collected are dropped.
     */
    public static class ResultHandler extends Handler {
        private WeakReference<JobWantedSearchListFragment> searchFragment;

        public ResultHandler(JobWantedSearchListFragment fragment) {
            searchFragment = new WeakReference<JobWantedSearchListFragment>(fragment);
        }

        public void handleMessage(Message msg) {
            JobWantedSearchListFragment fragment = searchFragment.get();
            if (null == fragment) {
                return;
            }

            // Every message first clears the spinner, footer and dialog, whatever its outcome.
            fragment.resetLoading();

            // Any nonzero arg2 is handled as a failure ahead of the switch: obj is toasted when it
            // is a String and the error layout is updated. Even an ENCODED_DELAY message with
            // nonzero arg2 would not reach init.
            if (msg.arg2 != 0) {
                Object object = null;

                if (msg.obj instanceof String) {
                    object = msg.obj;
                }

                String string = null;

                if (object != null) {
                    string = (String) object;
                }

                Toast.makeText(fragment.mActivity, string, Toast.LENGTH_SHORT).show();
                fragment.startLoading();
                return;
            }

            // 40101 rebinds the rows and keeps the scroll position, 43301 rebinds and scrolls to
            // the top, and 40102 and 43302 only toast a String obj. All four then update the error
            // layout.
            switch (msg.what) {
                // Posted by onAnimationFinished to run init.
                case ENCODED_DELAY:
                    fragment.init();
                    break;
                case 40101: {
                    fragment.updateListData(false);
                    fragment.startLoading();
                    break;
                }
                case 40102:
                case 43302: {
                    if (msg.obj instanceof String) {
                        String string = (String) msg.obj;
                        Toast.makeText(fragment.mActivity, string, Toast.LENGTH_SHORT).show();
                    }
                    fragment.startLoading();
                    break;
                }
                case 43301: {
                    fragment.updateListData(true);
                    fragment.startLoading();
                    break;
                }
                default:
                    break;
            }
        }
    }

    class JobWantedLoadListener implements LoadMoreListView.OnLoadListener {

        /**
         * The footer has reached the end: the other indicators stop, and the next page is
         * requested without the dialog, since the footer shows progress.
         */
        public void onLoadMore() {
            notifyLoadMore();

            hide(false);
        }
    }

    class RefreshListener implements PullRefreshLayout.OnRefreshListener {

        /**
         * Pull-to-refresh resets the footer and requests the first page again without the dialog.
         */
        public void onRefresh() {
            smoothScrollFooterBack();
            finishLoading(false);
        }
    }

    class AdapterCallback implements JobWantedListAdapter.JobWantedListAdapterCallBack {

        public void onClick(int position, JobInfoData data) {
            if (data == null) {
                Toast.makeText(mActivity, getString(R.string.list_def_error_title), Toast.LENGTH_SHORT).show();
                return;
            }

            // Only rows whose job status is 2 open the detail screen; any other status shows
            // job_status_error.
            if (data.getJobStatus() != 2) {
                Toast.makeText(mActivity, getString(R.string.job_status_error), Toast.LENGTH_SHORT).show();
                return;
            }

            // Position and search are saved first, so restoreFromCache can show the same rows on
            // return.
            saveListPosition();
            JobWantedDataManager.getInstance(mActivity).setJobWantedInfoData(data);
            mFragmentManager.showFragment(FragmentRegistry.FragmentId.JOB_WANTED_INFO_FRAGMENT, false, null, true);
        }

        public void onALLChoiceChanged(boolean isChoice) {
        }
    }

    class WelfareCallback implements WelfareChoiceView.OnSelectionListener {

        public void onCancel() {
        }

        /**
         * Unlocks the tab bar once the panel's hide animation ends.
         */
        public void onAnimationFinished() {
            if (tagView != null) {
                tagView.hideOcclusion();
            }
        }

        @Override
        public void onBackgroundClicked() {
            if (welfareFilterView != null) {
                welfareFilterView.hide(true);
            }
            if (tagView != null) {
                tagView.clearChecked();
            }
        }

        @Override
        public void onConfirm(final Set<Integer> numSet, final List<BaseData> dataList) {
            if (welfareFilterView != null) {
                // The stored query changes only inside onHidden, after the hide animation has
                // finished.
                welfareFilterView.hideThen(true, new WelfareChoiceView.OnHideCallback() {
                    private final byte[] encodedBytes = {
                            55, 38, -4, -41, 0, 0};
                    private int decodeSeed = 177;
                    public void onHidden() {
                        if (tagView != null) {
                            tagView.clearChecked();
                        }

                        JobWantedDataManager.JobWantedListFragmentData data = JobWantedDataManager.getInstance(mActivity).getJobWantedSearchListData();

                        if (data == null) {
                            return;
                        }

                        // A null or empty selection stores exactly what was given and resets the
                        // label to the default welfare text.
                        if (dataList == null || dataList.size() < 1) {
                            if (tagView != null) {
                                tagView.setFilterText(FilterView.FilterType.WELFARE, getResources().getString(R.string.filter_job_welfare));
                            }

                            data.welfareNumList = numSet;
                            data.welfareDataList = dataList;
                        } else {
                            if (tagView != null) {
                                // A first item numbered -1 clears both stored collections in place
                                // and resets the label.
                                if (dataList.get(0).getNumber() == -1) {
                                    if (data.welfareNumList != null) {
                                        data.welfareNumList.clear();
                                    }

                                    if (data.welfareDataList != null) {
                                        data.welfareDataList.clear();
                                    }

                                    tagView.setFilterText(FilterView.FilterType.WELFARE, getResources().getString(R.string.filter_job_welfare));
                                } else {
                                    // Otherwise the label is the first item's name, with a suffix
                                    // from decodeString5 when more than one item is picked.
                                    String temp = dataList.get(0).getName();
                                    if (dataList.size() > 1) {
                                        // encodedBytes[4] is 0, so all three decodeString5
                                        // arguments are 0.
                                        byte b = encodedBytes[4];
                                        temp = temp + decodeString5(b, b, b).intern();
                                    }
                                    data.welfareNumList = numSet;
                                    data.welfareDataList = dataList;
                                    tagView.setFilterText(FilterView.FilterType.WELFARE, temp);
                                }
                            }
                        }

                        // Unless data was null, each branch ends by clearing the indicators and
                        // requesting the first page for the new welfare set.
                        resetLoading();
                        finishLoading(true);
                    }

                    // Decodes an obfuscated string from encodedBytes
                    private String decodeString5(int nameId, int number, int type) {
                        // Builds 3 - type * 4 bytes. The first is 46 - nameId * 4, and each next
                        // one is the previous minus encodedBytes[size++], with size starting at 4
                        // - number * 3. With all zeros it reads entries 4 and 5, the last two of
                        // the six.
                        byte[] buffer = encodedBytes;
                        int size = 4 - number * 3;

                        int diff = 46 - nameId * 4;
                        byte[] temp = new byte[3 - type * 4];

                        int index = 0;
                        int loop = diff;

                        if (buffer == null) {
                            loop = -loop + size;
                            size++;
                        }

                        while (true) {
                            temp[index] = (byte) loop;
                            if (index == temp.length - 1) {
                                // new String(byte[], int) is the deprecated high-byte constructor:
                                // each byte becomes one char whose high 8 bits are the given 0.
                                return new String(temp, 0);
                            } else {
                                loop = -buffer[size++] + loop;
                                index++;
                            }
                        }
                    }
                });
            }
        }
    }

    class SalaryCallback implements SalaryChoiceView.SalaryChoiceListener {
        @Override
        public void onBackgroundClicked() {
            // A tap outside the panel closes it with animation and unchecks the tab without
            // changing the query.
            if (salaryFilterView != null) {
                salaryFilterView.hide(true);
            }
            if (tagView != null) {
                tagView.clearChecked();
            }

        }

        @Override
        public void onCancelClicked() {
        }

        @Override
        public void onHideFinished() {
            // Unlocks the tab bar once the salary panel has finished hiding.
            if (tagView != null) {
                tagView.hideOcclusion();
            }
        }

        @Override
        public void onItemPicked(final int num, final BaseData data) {
            if (salaryFilterView != null) {
                // The query is changed only in onDismissed, after the panel has finished hiding.
                salaryFilterView.hideWithCallback(true, new SalaryChoiceView.DismissCallback() {
                    public void onDismissed() {
                        if (tagView != null) {
                            tagView.clearChecked();
                        }

                        JobWantedDataManager.JobWantedListFragmentData listData = JobWantedDataManager.getInstance(mActivity).getJobWantedSearchListData();
                        if (listData == null) {
                            return;
                        }

                        // salaryNum is saved on every pick, so init can reselect it later.
                        listData.salaryNum = num;

                        // Choice 0 resets to the default label with salarySearchId -1. Any other
                        // choice takes its name and number from data, and if data or its name is
                        // null, the previous name and id stay while salaryNum changes.
                        if (num == 0) {
                            listData.salaryName = getResources().getString(R.string.filter_job_salary);
                            listData.salarySearchId = -1;
                            if (tagView != null) {
                                tagView.setFilterText(FilterView.FilterType.SALARY, listData.salaryName);
                            }
                        } else {
                            if (data != null && data.getName() != null) {
                                listData.salaryName = data.getName();
                                listData.salarySearchId = data.getNumber();
                                if (tagView != null) {
                                    tagView.setFilterText(FilterView.FilterType.SALARY, listData.salaryName);
                                }
                            }
                        }

                        resetLoading();
                        finishLoading(true);
                    }
                });
            }
        }
    }

    class CityCallback implements PositionLeftMenuListView.MenuListener {

        public void onCancelClick() {
        }

        /**
         * A tap outside the panel closes it with animation and unchecks the tab, leaving the query
         * unchanged.
         */
        public void onBackgroundClick() {
            if (cityFilterView != null) {
                cityFilterView.hideMenu(true);
            }

            if (tagView != null) {
                tagView.clearChecked();
            }
        }

        /**
         * Unlocks the tab bar once the city menu has finished hiding.
         */
        public void onMenuHidden() {
            if (tagView != null) {
                tagView.hideOcclusion();
            }
        }
    }

    class CityMenuListener implements CityPicker.OnSelectionListener {

        public void onSelectionChanged(final int menuIndex, final int itemIndex, final BaseData menuData, final BaseData itemData) {
            if (cityFilterView != null) {
                cityFilterView.hideMenuWithCallback(true, new PositionLeftMenuListView.DismissListener() {

                    public void onDismissed() {
                        if (tagView != null) {
                            tagView.clearChecked();
                        }

                        JobWantedDataManager.JobWantedListFragmentData data = JobWantedDataManager.getInstance(mActivity).getJobWantedSearchListData();
                        if (data == null) {
                            return;
                        }
                        // Indices are stored before the menuData null check, so the selection is
                        // remembered even when nothing else changes.
                        data.cityMenuNum = menuIndex;
                        data.cityItemNum = itemIndex;
                        // The location is cleared here and set again only in the -30 branch, so no
                        // other city choice keeps a previous location.
                        data.location = null;

                        if (menuData == null) {
                            return;
                        }

                        // -20 keeps the name minus its first character, so a 4-character name
                        // becomes its last 3, and clears the district and area.
                        if (menuData.getNumber() == -20) {
                            if (menuData.getName() != null) {
                                data.cityName = menuData.getName().substring(1, menuData.getName().length());
                            }
                            data.cityDistrictId = -1;
                            data.cityAreaId = -1;
                            if (tagView != null) {
                                tagView.setFilterText(FilterView.FilterType.CITY, data.cityName);
                            }
                        } else if (menuData.getNumber() == -30) {
                            if (menuData.getName() != null) {
                                data.cityName = menuData.getName();
                            }
                            data.cityDistrictId = -1;
                            data.cityAreaId = -1;

                            LocationHelper locationManager2 = LocationHelper.getInstance(mActivity);
                            BDLocation bdLocation = locationManager2.getLocation();
                            data.location = bdLocation;
                            showLocationToast(bdLocation);
                            if (tagView != null) {
                                tagView.setFilterText(FilterView.FilterType.CITY, data.cityName);
                            }
                        } else if (itemIndex == 0) {
                            if (menuData != null && menuData.getName() != null) {
                                data.cityName = menuData.getName();
                                data.cityDistrictId = menuData.getNumber();
                                data.cityAreaId = -1;
                                if (tagView != null) {
                                    tagView.setFilterText(FilterView.FilterType.CITY, menuData.getName());
                                }
                            }
                        } else {
                            // Otherwise the item is picked: the district comes from the menu and
                            // the area from the item.
                            if (itemData != null && itemData.getName() != null) {
                                if (menuData != null) {
                                    data.cityName = itemData.getName();
                                    data.cityDistrictId = menuData.getNumber();
                                    data.cityAreaId = itemData.getNumber();

                                    if (tagView != null) {
                                        tagView.setFilterText(FilterView.FilterType.CITY, itemData.getName());
                                    }
                                }
                            }
                        }

                        // Unless data or menuData was null, the list is re-requested for the new
                        // city with the dialog.
                        resetLoading();
                        finishLoading(true);
                    }
                });
            }
        }
    }

    class PositionCallback implements PositionLeftMenuListView.MenuListener {

        public void onCancelClick() {
        }

        public void onBackgroundClick() {
            if (positionFilterView != null) {
                positionFilterView.hideMenu(true);
            }

            if (tagView != null) {
                tagView.clearChecked();
            }
        }

        public void onMenuHidden() {
            if (tagView != null) {
                tagView.hideOcclusion();
            }
        }
    }

    class PositionMenuListener implements CityPicker.OnSelectionListener {

        public void onSelectionChanged(final int menuIndex, final int itemIndex, final BaseData menuData, final BaseData itemData) {
            if (positionFilterView != null) {
                positionFilterView.hideMenuWithCallback(true, new PositionLeftMenuListView.DismissListener() {

                    public void onDismissed() {
                        if (tagView != null) {
                            tagView.clearChecked();
                        }

                        JobWantedDataManager.JobWantedListFragmentData data = JobWantedDataManager.getInstance(mActivity).getJobWantedSearchListData();
                        if (data == null) {
                            return;
                        }
                        // Indices are stored before the menuData null check, so the menu reopens
                        // on this selection.
                        data.positionMenuNum = menuIndex;
                        data.positionItemNum = itemIndex;

                        if (menuData == null) {
                            return;
                        }

                        // -40 resets to the default position label with positionSearchId -1.
                        if (menuData.getNumber() == -40) {
                            data.positionName = getResources().getString(R.string.filter_job_position);
                            data.positionSearchId = -1;
                            if (tagView != null) {
                                tagView.setFilterText(FilterView.FilterType.POSITION, data.positionName);
                            }
                        } else {
                            // Item 0 uses the menu entry's number and any other item its own; both
                            // land in the single positionSearchId.
                            if (itemIndex == 0) {
                                if (menuData != null && menuData.getName() != null) {
                                    data.positionName = menuData.getName();
                                    data.positionSearchId = menuData.getNumber();
                                    if (tagView != null) {
                                        tagView.setFilterText(FilterView.FilterType.POSITION, menuData.getName());
                                    }
                                }
                            } else {
                                if (itemData != null && itemData.getName() != null) {
                                    data.positionName = itemData.getName();
                                    data.positionSearchId = itemData.getNumber();
                                    if (tagView != null) {
                                        tagView.setFilterText(FilterView.FilterType.POSITION, itemData.getName());
                                    }
                                }
                            }
                        }

                        resetLoading();
                        finishLoading(true);
                    }
                });
            }
        }
    }

    class TagListener implements FilterView.OnFilterSelectedListener {

        @Override
        public void onFilterSelected(FilterView.FilterType tab, boolean state) {
            // If data is null, the panels still open, but no saved selection is restored.
            JobWantedDataManager.JobWantedListFragmentData data = JobWantedDataManager.getInstance(mActivity).getJobWantedSearchListData();

            if (tagView != null) {
                // Tabs stay locked until the opened panel's animation-end callback calls
                // hideOcclusion, so taps during an animation are ignored.
                tagView.showOcclusion();
            }

            // Each tab follows one pattern: on check, its saved selection is restored. If another
            // panel is already open, the others hide and this one shows without animation;
            // otherwise it animates in. On uncheck, it animates out.
            switch (tab) {
                case CITY: {
                    if (cityFilterView != null) {
                        if (state) {
                            if (data != null) {
                                cityFilterView.selectIndex(data.cityMenuNum, data.cityItemNum);
                            }

                            // getWrappedAdapter is read before this panel is shown, so it tells
                            // whether a panel was already open.
                            if (getWrappedAdapter()) {
                                if (positionFilterView != null) {
                                    positionFilterView.hideMenu(false);
                                }

                                if (salaryFilterView != null) {
                                    salaryFilterView.hide(false);
                                }

                                if (welfareFilterView != null) {
                                    welfareFilterView.hide(false);
                                }

                                cityFilterView.showMenu(false);
                            } else {
                                cityFilterView.showMenu(true);
                            }

                        } else {
                            cityFilterView.hideMenu(true);
                        }
                    }
                    break;
                }
                case POSITION: {
                    if (positionFilterView != null) {
                        if (state) {
                            if (data != null) {
                                positionFilterView.selectIndex(data.positionMenuNum, data.positionItemNum);
                            }

                            if (getWrappedAdapter()) {
                                if (cityFilterView != null) {
                                    cityFilterView.hideMenu(false);
                                }

                                if (salaryFilterView != null) {
                                    salaryFilterView.hide(false);
                                }

                                if (welfareFilterView != null) {
                                    welfareFilterView.hide(false);
                                }

                                positionFilterView.showMenu(false);
                            } else {
                                positionFilterView.showMenu(true);
                            }
                        } else {
                            positionFilterView.hideMenu(true);
                        }
                    }
                    break;
                }
                case SALARY: {
                    if (salaryFilterView != null) {

                        // Salary has no selection restore here; init set it through
                        // loadSalaryItems.
                        if (state) {
                            if (getWrappedAdapter()) {
                                if (cityFilterView != null) {
                                    cityFilterView.hideMenu(false);
                                }

                                if (positionFilterView != null) {
                                    positionFilterView.hideMenu(false);
                                }

                                if (welfareFilterView != null) {
                                    welfareFilterView.hide(false);
                                }

                                salaryFilterView.show(false);
                            } else {
                                salaryFilterView.show(true);
                            }
                        } else {
                            salaryFilterView.hide(true);
                        }
                    }
                    break;
                }
                case WELFARE: {
                    if (welfareFilterView != null) {

                        if (state) {
                            if (data != null) {
                                // Welfare restores the saved number set, which WelfareCallback
                                // stored or cleared.
                                welfareFilterView.setCurItem(data.welfareNumList);
                            }

                            if (getWrappedAdapter()) {
                                if (cityFilterView != null) {
                                    cityFilterView.hideMenu(false);
                                }

                                if (positionFilterView != null) {
                                    positionFilterView.hideMenu(false);
                                }

                                if (salaryFilterView != null) {
                                    salaryFilterView.hide(false);
                                }

                                welfareFilterView.show(false);
                            } else {
                                welfareFilterView.show(true);
                            }
                        } else {
                            welfareFilterView.hide(true);
                        }
                    }
                    break;
                }
            }
        }
    }

    // Decodes an obfuscated string from ENCODED_TEXT
    private static String decodeString4(int playload, int arg1, int arg2) {
        // Produces 27 - playload chars. The first is 23450 - arg1, and each next one adds
        // ENCODED_TEXT[start++] + 5075 to the previous, with start beginning at 4 + arg2.
        short[] adder = ENCODED_TEXT;
        int key = 23450 - arg1;
        int start = 4 + arg2;

        // The calls here use playload 0, 25, 23 and 21, giving lengths 27, 2, 4 and 6. The last
        // entry read is at start + length - 2, which must stay below the array's 39 entries.
        char[] temp = new char[23 - playload + 4];
        int index = 0;
        int loop = key;

        if (adder == null) {
            loop = loop + start + 5075;
            start++;
        }

        while (true) {
            // The cast keeps the low 16 bits, so the running int may go negative or past 65535
            // between steps.
            temp[index] = (char) loop;
            if (index == temp.length - 1) {
                return new String(temp);
            } else {
                loop = loop + adder[start++] + 5075;
                index++;
            }
        }
    }
}
