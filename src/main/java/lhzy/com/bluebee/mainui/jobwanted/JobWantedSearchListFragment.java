/*
 * Shows job search results as a paged list with city, position, salary and welfare filter panels,
 * keeping its state in the search-list data object held by the JobWantedDataManager singleton.
 * createView builds the views and tries to restore the cached list; requestData then posts
 * LOAD_DATA_MSG to SearchHandler, which fetches the first page if nothing was restored and sets up
 * the filter panels from the saved indices. Requests go through the JobWantedRequestManager
 * singleton tagged with FRAGMENT_TAG, and their results come back as messages to SearchHandler,
 * which stops any loading indicator and refreshes the adapter or the error view. Pull-to-refresh
 * reloads the first page and the list footer loads the next one. Leaving for the search or detail
 * page saves the scroll position and query, so the cached list can be shown again on return.
 */
package lhzy.com.bluebee.mainui.jobwanted;

import android.content.Context;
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
import com.umeng.analytics.MobclickAgent;

import java.lang.ref.WeakReference;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import lhzy.com.bluebee.R;
import lhzy.com.bluebee.analytics.AnalyticsEvents;
import lhzy.com.bluebee.m.DataCompnent.BaseData;
import lhzy.com.bluebee.m.account.AccountManager;
import lhzy.com.bluebee.m.jobwanted.JobInfoData;
import lhzy.com.bluebee.m.jobwanted.JobWantedDataManager;
import lhzy.com.bluebee.m.jobwanted.JobWantedListAdapter;
import lhzy.com.bluebee.m.jobwanted.JobWantedRequestManager;
import lhzy.com.bluebee.m.search.SearchDataManager;
import lhzy.com.bluebee.mainui.BaseFragment;
import lhzy.com.bluebee.mainui.FragmentNavigator;
import lhzy.com.bluebee.widget.FilterView;
import lhzy.com.bluebee.widget.FooterListView;
import lhzy.com.bluebee.widget.LeftMenuListView.LeftMenuListView;
import lhzy.com.bluebee.widget.PositionLeftMenuListView;
import lhzy.com.bluebee.widget.SalaryChoiceView.SalaryChoiceView;
import lhzy.com.bluebee.widget.WaitingDialog.LoadingDialog;
import lhzy.com.bluebee.widget.WelfareChoiceView.WelfareChoiceView;
import lhzy.com.bluebee.widget.pullrefresh.PullRefreshLayout;

public class JobWantedSearchListFragment extends BaseFragment implements View.OnClickListener,
		LoadingDialog.DialogListener
{
	/**
	 * Message code posted by requestData; SearchHandler answers it by calling
	 * dismissWaitingDialog, which does the first load and the filter panel setup.
	 */
	private static final int LOAD_DATA_MSG = 2000;

	/**
	 * Tag under which every request of this fragment is issued and cancelled; it is built from
	 * JobWantedListFragment's class name.
	 */
	public static final String FRAGMENT_TAG = JobWantedListFragment.class
			.getName();

	ViewGroup contentView;

	FilterView filterView;

	private PositionLeftMenuListView cityMenu;
	private PositionLeftMenuListView positionMenu;
	private SalaryChoiceView salaryView;
	private WelfareChoiceView welfareView;
	private EditText searchEdit;
	private RelativeLayout searchCleanLayout;
	private JobWantedListAdapter adapter;
	private PullRefreshLayout refreshLayout;
	private FooterListView listView;

	private LinearLayout errorLayout;
	private TextView errorTitleView;
	private TextView errorInfoView;

	/**
	 * True when restoreFromCache filled the list from cached data; dismissWaitingDialog fetches
	 * from the network only when this is false.
	 */
	private boolean dataLoaded = false;

	/**
	 * Builds the view tree, wires the listeners, then restores cached results. The request manager
	 * is a shared singleton, so setting this fragment's handler on it routes its response messages
	 * here. If no search-list data exists yet, a default one is created and stored, so later calls
	 * to getJobWantedSearchListData do not start out null; its tag is set to SEARCH on every call.
	 */
	@Override
	public void createView(ViewGroup inflaterContentView)
	{
		pageName = "JobWantedSearchListFragment";

		contentView = inflaterContentView;

		// SearchHandler holds this fragment only through a weak reference.
		handler = new SearchHandler(this);

		handlerHolder = JobWantedRequestManager.getInstance(activity);

		JobWantedRequestManager.getInstance(activity).setHandler(handler);

		JobWantedDataManager.JobWantedListFragmentData listData = JobWantedDataManager
				.getInstance(activity).getJobWantedSearchListData();

		if (listData == null)
		{
			listData = JobWantedDataManager.getInstance(activity)
					.getDefJobWantedListFragmentData();

			JobWantedDataManager.getInstance(activity)
					.setJobWantedSearchListData(listData);
		}

		listData.tag = JobWantedListFragment.ListTag.SEARCH;

		// Waiting-only dialog with no texts or buttons; this fragment is registered as its
		// listener.
		waitingDialog = new LoadingDialog(activity,
				LoadingDialog.DialogStyle.Dialog_OnlyWaiting, null, null, 0,
				null, null, null);
		waitingDialog.setListener(this);

		rootView = layoutInflater.inflate(
				R.layout.jobwanted_search_list_view, inflaterContentView, false);

		LinearLayout searchLayout = (LinearLayout) rootView
				.findViewById(R.id.ll_id_jobwanted_search_list_view_search_layout);

		if (searchLayout != null)
		{
			searchLayout.setOnClickListener(this);
		}

		RelativeLayout backLayout = (RelativeLayout) rootView
				.findViewById(R.id.rl_id_jobwanted_search_list_view_left_ico);

		if (backLayout != null)
		{
			backLayout.setOnClickListener(this);
		}

		searchCleanLayout = (RelativeLayout) rootView
				.findViewById(R.id.rl_id_jobwanted_search_list_view_search_clean);

		if (searchCleanLayout != null)
		{
			searchCleanLayout.setOnClickListener(this);
		}

		searchEdit = (EditText) rootView
				.findViewById(R.id.et_id_jobwanted_search_list_view_search);

		// The edit text mirrors the saved query; tapping it opens the search page through onClick.
		if ((searchEdit != null) && (listData.search != null))
		{
			searchEdit.setText(listData.search);

			searchEdit.setOnClickListener(this);
		}

		// The clear button is shown only when there is query text: a null or empty search hides
		// it.
		if (TextUtils.isEmpty(listData.search))
		{
			if (searchCleanLayout != null)
			{
				searchCleanLayout.setVisibility(View.GONE);
			}
		}
		else
		{
			if (searchCleanLayout != null)
			{
				searchCleanLayout.setVisibility(View.VISIBLE);
			}
		}

		filterView = (FilterView) rootView
				.findViewById(R.id.fv_id_jobwanted_search_list_view_tag);

		if (filterView != null)
		{
			filterView.setCallBack(new FilterHandler());
		}

		cityMenu = (PositionLeftMenuListView) rootView
				.findViewById(R.id.plmlv_id_jobwanted_search_list_view_city);

		if (cityMenu != null)
		{
			cityMenu.setListeners(new CityItemHandler(), new CityMenuHandler());
			cityMenu.init();
		}

		positionMenu = (PositionLeftMenuListView) rootView
				.findViewById(R.id.plmlv_id_jobwanted_search_list_view_position);

		if (positionMenu != null)
		{
			positionMenu.setListeners(new PositionItemHandler(),
					new PositionMenuHandler());
			positionMenu.init();
		}

		salaryView = (SalaryChoiceView) rootView
				.findViewById(R.id.scv_id_jobwanted_search_list_view_salary);

		if (salaryView != null)
		{
			salaryView.setClickListener(new SalaryChoiceHandler());
			salaryView.init();
		}

		welfareView = (WelfareChoiceView) rootView
				.findViewById(R.id.wcv_id_jobwanted_search_list_view_welfare);

		if (welfareView != null)
		{
			welfareView.setClickListener(new WelfareChoiceHandler());
			welfareView.init();
		}

		// The adapter is created here because it is attached to the list view below and filled by
		// restoreFromCache.
		adapter = new JobWantedListAdapter(activity);
		adapter.setCallBack(new JobClickHandler());

		refreshLayout = (PullRefreshLayout) rootView
				.findViewById(R.id.prl_id_jobwanted_search_list_view_refresh);

		if (refreshLayout != null)
		{
			refreshLayout.setOnRefreshListener(new PullRefreshHandler());
		}

		listView = (FooterListView) rootView
				.findViewById(R.id.plv_id_jobwanted_search_list_view_list);

		if ((listView != null) && (adapter != null))
		{
			listView.setAdapter(adapter);
			listView.setLoadListener(new FooterLoadHandler());

			if (refreshLayout != null)
			{
				refreshLayout.setChildListView(listView);
			}
		}

		errorLayout = (LinearLayout) rootView
				.findViewById(R.id.id_jobwanted_search_list_view_error);

		// The error view starts hidden; clicking it retries the first-page load.
		if (errorLayout != null)
		{
			errorLayout.setVisibility(View.GONE);
			errorLayout.setOnClickListener(this);
		}

		errorTitleView = (TextView) rootView
				.findViewById(R.id.tv_id_error_view_title);

		if (errorTitleView != null)
		{
			errorTitleView.setText(getString(R.string.list_def_error_title));
		}

		errorInfoView = (TextView) rootView
				.findViewById(R.id.tv_id_error_view_info);

		if (errorInfoView != null)
		{
			errorInfoView.setText(getString(R.string.list_def_error_info));
		}

		// Must run last: restoreFromCache writes into filterView, adapter and listView, all of
		// which are looked up above.
		dataLoaded = restoreFromCache();
	}

	/**
	 * Loading is not done here but posted as LOAD_DATA_MSG, so the work runs later on the
	 * handler's looper.
	 */
	@Override
	public void requestData()
	{
		if (handler != null)
		{
			handler.sendEmptyMessage(LOAD_DATA_MSG);
		}
	}

	/**
	 * Handles LOAD_DATA_MSG despite its name. When nothing was restored from cache, it marks the
	 * request manager for a first search and loads page one with the waiting dialog. It then sets
	 * each filter panel's current choice from the indices saved in the search-list data; the city
	 * menu also gets the account's city name and id.
	 */
	private void dismissWaitingDialog()
	{
		JobWantedDataManager.JobWantedListFragmentData listData = JobWantedDataManager
				.getInstance(activity).getJobWantedSearchListData();

		if (listData != null)
		{
			if (!dataLoaded)
			{
				JobWantedRequestManager.getInstance(activity)
						.setFirstSearch();

				loadList(true);
			}

			if (cityMenu != null)
			{
				if (listData != null)
				{
					cityMenu.initCityData(PositionLeftMenuListView.MenuType.DEFAULT3,
							AccountManager.getCityName(),
							AccountManager.getCityId(), listData.cityMenuNum,
							listData.cityItemNum);
				}
				else
				{
					cityMenu.initCityData(PositionLeftMenuListView.MenuType.DEFAULT3,
							"北京",
							100, 1, 0);
				}
			}

			if (positionMenu != null)
			{
				if (listData != null)
				{
					positionMenu.initData(PositionLeftMenuListView.MenuType.DEFAULT2,
							listData.positionMenuNum, listData.positionItemNum);
				}
				else
				{
					positionMenu.initData(PositionLeftMenuListView.MenuType.DEFAULT2, 0,
							0);
				}
			}

			if (salaryView != null)
			{
				if (listData != null)
				{
					salaryView.initData(listData.salaryNum);
				}
				else
				{
					salaryView.initData(0);
				}
			}

			if (welfareView != null)
			{
				if (listData != null)
				{
					// A null or empty welfare selection is replaced by the set {0}, so the welfare
					// panel starts with one chosen index and the stored data keeps that set.
					if ((listData.welfareNumList == null)
							|| (listData.welfareNumList.size() < 1))
					{
						listData.welfareNumList = new HashSet<Integer>();
						listData.welfareNumList.add(0);
					}

					welfareView.initData(listData.welfareNumList);
				}
				else
				{
					welfareView.initData(null);
				}
			}
		}
	}

	@Override
	public void onShow()
	{
	}

	@Override
	public void onHide()
	{
	}

	/**
	 * Back closes the first visible panel in the order city, position, salary, welfare, clears the
	 * filter tab, and returns true. Only when no panel is open is the cached search-list data
	 * dropped and false returned, so the press is not consumed here and the next createView starts
	 * from default data.
	 */
	@Override
	public boolean onBackPressed()
	{
		boolean consumed = true;

		if ((cityMenu != null) && (cityMenu.getVisibility() == View.VISIBLE))
		{
			cityMenu.hide(true);
			filterView.clearSelected();
		}
		else if ((positionMenu != null)
				&& (positionMenu.getVisibility() == View.VISIBLE))
		{
			positionMenu.hide(true);
			filterView.clearSelected();
		}
		else if ((salaryView != null)
				&& (salaryView.getVisibility() == View.VISIBLE))
		{
			salaryView.hide(true);
			filterView.clearSelected();
		}
		else if ((welfareView != null)
				&& (welfareView.getVisibility() == View.VISIBLE))
		{
			welfareView.hide(true);
			filterView.clearSelected();
		}
		else
		{
			JobWantedDataManager.getInstance(activity)
					.setJobWantedSearchListData(null);

			consumed = false;
		}

		return consumed;
	}

	@Override
	public void onLowMemoryLevel(int level)
	{
	}

	/**
	 * Before the base handler cleanup, this stops every loading indicator and cancels requests
	 * still pending under FRAGMENT_TAG.
	 */
	@Override
	public void clearHandler()
	{
		dismissLoading();

		JobWantedRequestManager.getInstance(activity).cancelRequestByTag(
				FRAGMENT_TAG);

		super.clearHandler();
	}

	/**
	 * Stops indicators and cancels pending requests like clearHandler, but keeps the handler and
	 * instead refreshes the error view, which appears when the list is empty.
	 */
	@Override
	public void BackEvent()
	{
		dismissLoading();

		JobWantedRequestManager.getInstance(activity).cancelRequestByTag(
				FRAGMENT_TAG);

		updateErrorView();
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
		case R.id.rl_id_jobwanted_search_list_view_left_ico:
		{
			navigator.goBack();

			break;
		}
		// No break: a tap on the search layout falls through and behaves exactly like a tap on the
		// edit text.
		case R.id.ll_id_jobwanted_search_list_view_search_layout:
		{
		}
		case R.id.et_id_jobwanted_search_list_view_search:
		{
			// Saving the position and query here lets restoreFromCache reuse the list when the
			// query is unchanged on return.
			saveListPosition();

			MobclickAgent.onEvent(activity, AnalyticsEvents.EVENT_SEARCH);

			// The search page is told which fragment type opened it, with the go-back flag set.
			SearchDataManager.getInstance(activity).setFragmentTag(
					FragmentNavigator.FragmentType.JOB_WANTED_SEARCH_LIST_FRAGMENT);
			SearchDataManager.getInstance(activity).setIsGoBack(true);

			navigator.showFragment(FragmentNavigator.FragmentType.SEARCH_JOB_FRAGMENT,
					false, null, false);

			break;
		}
		case R.id.rl_id_jobwanted_search_list_view_search_clean:
		{
			// Clearing empties the stored query as well as the field, then reloads page one with
			// the waiting dialog, so results are no longer filtered by text.
			JobWantedDataManager.JobWantedListFragmentData listData = JobWantedDataManager
					.getInstance(activity).getJobWantedSearchListData();

			if (listData != null)
			{
				listData.search = "";
			}

			if (searchEdit != null)
			{
				searchEdit.setText("");
			}

			if (searchCleanLayout != null)
			{
				searchCleanLayout.setVisibility(View.GONE);
			}

			loadList(true);

			break;
		}
		// Retry from the error view: reset any indicator, then request page one again.
		case R.id.id_jobwanted_search_list_view_error:
		{
			dismissLoading();

			loadList(true);

			break;
		}
		}
	}

	/**
	 * True when any of the four filter panels is visible; FilterHandler uses it to swap panels
	 * without animation.
	 */
	private boolean isMenuShowing()
	{
		boolean ret = false;

		if (((cityMenu != null) && (cityMenu.getVisibility() == View.VISIBLE))
				|| ((positionMenu != null) && (positionMenu.getVisibility() == View.VISIBLE))
				|| ((salaryView != null) && (salaryView.getVisibility() == View.VISIBLE))
				|| ((welfareView != null) && (welfareView.getVisibility() == View.VISIBLE)))
		{
			ret = true;
		}

		return ret;
	}

	/**
	 * Resets every loading indicator at once: the pull-refresh spinner, the list footer and the
	 * waiting dialog. Each SearchHandler message calls it first.
	 */
	final void dismissLoading()
	{
		if (refreshLayout != null)
		{
			refreshLayout.setRefreshing(false);
		}

		if (listView != null)
		{
			listView.loadComplete();
		}

		if (waitingDialog != null)
		{
			waitingDialog.dismiss();
		}
	}

	/**
	 * Used when a footer load starts: it ends the pull-refresh spinner and the dialog but leaves
	 * the footer running.
	 */
	private void stopRefreshing()
	{
		if (refreshLayout != null)
		{
			refreshLayout.setRefreshing(false);
		}

		if (waitingDialog != null)
		{
			waitingDialog.dismiss();
		}
	}

	/**
	 * Counterpart of stopRefreshing for a pull-refresh: it ends footer loading and the dialog but
	 * leaves the spinner running.
	 */
	private void stopLoadMore()
	{
		if (listView != null)
		{
			listView.loadComplete();
		}

		if (waitingDialog != null)
		{
			waitingDialog.dismiss();
		}
	}

	/**
	 * Shows the error view only when the cached list is null or empty. For example, 0 jobs shows
	 * it and 1 job hides it; with no search-list data the view is left as it is.
	 */
	private void updateErrorView()
	{
		JobWantedDataManager.JobWantedListFragmentData listData = JobWantedDataManager
				.getInstance(activity).getJobWantedSearchListData();

		if (listData != null)
		{
			List<JobInfoData> jobList = listData.getJobInfoList();

			if ((jobList != null) && (jobList.size() >= 1))
			{
				if (errorLayout != null)
				{
					errorLayout.setVisibility(View.GONE);
				}
			}
			else
			{
				if (errorLayout != null)
				{
					errorLayout.setVisibility(View.VISIBLE);
				}
			}
		}
	}

	/**
	 * Requests the first page for the current search-list data, after cancelling any request still
	 * pending under FRAGMENT_TAG. When the request call returns false, or there is no data, the
	 * indicators are reset, the error view is updated and a network error toast is shown.
	 */
	private void loadList(boolean showWaiting)
	{
		JobWantedDataManager.JobWantedListFragmentData listData = JobWantedDataManager
				.getInstance(activity).getJobWantedSearchListData();

		JobWantedRequestManager.getInstance(activity).cancelRequestByTag(
				FRAGMENT_TAG);

		boolean ret = false;

		if (listData != null)
		{
			ret = JobWantedRequestManager.getInstance(activity)
					.requestGetJobWantedListFromSearchRefresh(listData,
							FRAGMENT_TAG);
		}

		if (ret)
		{
			if (showWaiting)
			{
				if (waitingDialog != null)
				{
					waitingDialog.show();
				}
			}
		}
		else
		{
			dismissLoading();

			updateErrorView();

			Toast.makeText(activity,
					getResources().getString(R.string.network_error_string),
					Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Fills the filter tabs from the saved names. If the query is unchanged since
	 * saveListPosition, it puts the cached jobs back into the adapter, scrolls to the saved
	 * position and restores the load-more flag. Returns true only when a non-empty cached list was
	 * shown.
	 */
	private boolean restoreFromCache()
	{
		JobWantedDataManager.JobWantedListFragmentData listData = JobWantedDataManager
				.getInstance(activity).getJobWantedSearchListData();

		boolean ret = false;

		if (listData != null)
		{
			if (filterView != null)
			{
				if (listData.cityName != null)
				{
					filterView.setTagText(FilterView.FilterType.CITY,
							listData.cityName);
				}

				if (listData.positionName != null)
				{
					filterView.setTagText(FilterView.FilterType.POSITION,
							listData.positionName);
				}

				if (listData.salaryName != null)
				{
					filterView.setTagText(FilterView.FilterType.SALARY,
							listData.salaryName);
				}

				if ((listData.welfareDataList != null)
						&& (listData.welfareDataList.size() > 0)
						&& (listData.welfareDataList.get(0) != null)
						&& (listData.welfareDataList.get(0).getName() != null))
				{
					filterView.setTagText(FilterView.FilterType.WELFARE,
							listData.welfareDataList.get(0).getName());
				}
			}

			// The cached list is only reused when the search text has not changed
			boolean isSearchEqual = true;

			// Null and empty count as the same. Two empty queries match, and "a" matches "a"; "a"
			// against "b", "a" against empty, and empty against "a" do not.
			if (!TextUtils.isEmpty(listData.lastSearch)
					&& !TextUtils.isEmpty(listData.search))
			{
				if (!listData.lastSearch.equals(listData.search))
				{
					isSearchEqual = false;
				}
			}
			else if (!TextUtils.isEmpty(listData.lastSearch)
					&& TextUtils.isEmpty(listData.search))
			{
				isSearchEqual = false;
			}
			else if (TextUtils.isEmpty(listData.lastSearch)
					&& !TextUtils.isEmpty(listData.search))
			{
				isSearchEqual = false;
			}

			if (isSearchEqual)
			{
				List<JobInfoData> jobInfoList = listData.getJobInfoList();

				if ((jobInfoList != null) && (jobInfoList.size() >= 1))
				{
					ret = true;

					if (adapter != null)
					{
						adapter.setData(jobInfoList);
					}

					if (listView != null)
					{
						listView.setSelection(listData.listLastPosition);
						listView
								.setLoadMoreEnable(JobWantedRequestManager
										.getInstance(activity).mIsGetJobWantedSearchListHasMore);
					}
				}
			}
		}

		return ret;
	}

	/**
	 * Requests the page after those already shown, with the same cancel and failure handling as
	 * loadList.
	 */
	private void loadNextPage(boolean showWaiting)
	{
		JobWantedDataManager.JobWantedListFragmentData listData = JobWantedDataManager
				.getInstance(activity).getJobWantedSearchListData();

		JobWantedRequestManager.getInstance(activity).cancelRequestByTag(
				FRAGMENT_TAG);

		boolean ret = false;

		if (adapter != null)
		{
			// 20 items per page
			int pageNum = (adapter.getCount() / 20) + 1;

			// Integer division: 40 items gives page 3, and 45 items also gives page 3.
			ret = JobWantedRequestManager.getInstance(activity)
					.requestGetJobWantedListFromSearch(pageNum, listData,
							FRAGMENT_TAG);
		}

		// Without an adapter no request is made and the failure path runs.
		if (ret)
		{
			if (showWaiting)
			{
				if (waitingDialog != null)
				{
					waitingDialog.show();
				}
			}
		}
		else
		{
			dismissLoading();

			updateErrorView();

			Toast.makeText(activity,
					getResources().getString(R.string.network_error_string),
					Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Pushes the whole cached job list into the adapter and sets the footer's load-more switch
	 * from the request manager's has-more flag. Only a first page scrolls back to the top, and
	 * only when it has items.
	 */
	private void refreshListData(boolean isFirstPage)
	{
		if (listView != null)
		{
			listView
					.setLoadMoreEnable(JobWantedRequestManager
							.getInstance(activity).mIsGetJobWantedSearchListHasMore);
		}

		JobWantedDataManager.JobWantedListFragmentData listData = JobWantedDataManager
				.getInstance(activity).getJobWantedSearchListData();

		if (listData != null)
		{
			List<JobInfoData> jobInfoList = listData.getJobInfoList();

			if (adapter != null)
			{
				adapter.setData(jobInfoList);
			}

			if (isFirstPage && (jobInfoList != null) && (jobInfoList.size() > 0))
			{
				if (listView != null)
				{
					listView.setSelection(0);
				}
			}
		}
	}

	/**
	 * Records the first visible row and copies the current query into lastSearch; restoreFromCache
	 * compares the two on return.
	 */
	private void saveListPosition()
	{
		JobWantedDataManager.JobWantedListFragmentData listData = JobWantedDataManager
				.getInstance(activity).getJobWantedSearchListData();

		if ((listData != null) && (listView != null))
		{
			listData.listLastPosition = listView.getFirstVisiblePosition();
			listData.lastSearch = listData.search;
		}
	}

	/**
	 * Shows the located address in a full-screen-width toast with a location icon. A null or empty
	 * address falls back to a plain toast with the fixed failure text. If the custom layout fails
	 * to inflate, a plain toast shows the address instead.
	 */
	private void showLocationToast(BDLocation location)
	{
		boolean customToast = true;

		View layout = null;
		String toastText = "定位失败";

		if ((location != null) && (location.getAddrStr() != null))
		{
			if (location.getAddrStr().length() >= 1)
			{
				toastText = location.getAddrStr();

				layout = layoutInflater.inflate(R.layout.ico_left_toast_view,
						contentView, false);

				if (layout == null)
				{
					customToast = false;
				}
			}
			else
			{
				customToast = false;
			}
		}
		else
		{
			customToast = false;
		}

		if (customToast)
		{
			WindowManager wm = (WindowManager) activity
					.getSystemService(Context.WINDOW_SERVICE);
			int width = wm.getDefaultDisplay().getWidth();

			layout.setMinimumWidth(width);

			ImageView ico = (ImageView) layout
					.findViewById(R.id.iv_id_ico_left_toast_view_ico);

			if (ico != null)
			{
				ico.setImageResource(R.mipmap.icon_location);
			}

			TextView info = (TextView) layout
					.findViewById(R.id.tv_id_ico_left_toast_view_text);

			if (info != null)
			{
				info.setText(toastText);
			}

			Toast toast = new Toast(activity.getApplicationContext());
			toast.setDuration(Toast.LENGTH_SHORT);
			toast.setView(layout);
			toast.show();
		}
		else
		{
			Toast.makeText(activity, toastText, Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Footer load-more stops pull-refresh first so only one indicator runs, then loads the next
	 * page without the dialog.
	 */
	private class FooterLoadHandler implements FooterListView.OnLoadListener
	{
		@Override
		public void onLoadMore()
		{
			stopRefreshing();

			loadNextPage(false);
		}

	}

	/**
	 * Pull-to-refresh ends footer loading, then reloads page one without the dialog because the
	 * spinner already shows progress.
	 */
	private class PullRefreshHandler implements PullRefreshLayout.RefreshListener
	{
		@Override
		public void onRefresh()
		{
			stopLoadMore();

			loadList(false);
		}

	}

	/**
	 * Opens the detail page for a tapped job. A null item shows the error title as a toast, and
	 * only status 2 opens the detail; any other status shows a status error. Before navigating,
	 * the list position and query are saved and the job is stored in the data manager.
	 */
	private class JobClickHandler implements JobWantedListAdapter.JobWantedListAdapterCallBack
	{
		@Override
		public void onClick(int position, JobInfoData info)
		{
			if (info == null)
			{
				Toast.makeText(activity,
						getString(R.string.list_def_error_title),
						Toast.LENGTH_SHORT).show();
			}
			else
			{
				int status = info.getJobStatus();

				if (status != 2)
				{
					Toast.makeText(activity,
							getString(R.string.job_status_error),
							Toast.LENGTH_SHORT).show();
				}
				else
				{
					saveListPosition();

					JobWantedDataManager.getInstance(activity)
							.setJobWantedInfoData(info);

					navigator.showFragment(
							FragmentNavigator.FragmentType.JOB_WANTED_INFO_FRAGMENT,
							false, null, true);
				}
			}
		}

		@Override
		public void onALLChoiceChanged(boolean isAll)
		{
		}

	}

	/**
	 * Welfare panel listener. Confirming hides the panel through hideWithCallback, passing the
	 * chosen indices and data to a WelfareConfirmCallback. onHidden ends the filter change begun
	 * in FilterHandler.
	 */
	class WelfareChoiceHandler implements WelfareChoiceView.ChoiceListener
	{
		@Override
		public void onCancel()
		{
		}

		@Override
		public void onConfirm(Set<Integer> positions, List<BaseData> data)
		{
			if (welfareView != null)
			{
				welfareView.hideWithCallback(true, new WelfareConfirmCallback(
						WelfareChoiceHandler.this, data, positions));
			}
		}

		@Override
		public void onBackgroundClick()
		{
			if (welfareView != null)
			{
				welfareView.hide(true);
			}

			if (filterView != null)
			{
				filterView.clearSelected();
			}
		}

		@Override
		public void onHidden()
		{
			if (filterView != null)
			{
				filterView.endChange();
			}
		}
	}

	/**
	 * Salary panel listener, built like the welfare one: a picked item and its index go to a
	 * SalaryChoiceCallback through hideWithCallback, and onLayoutChanged ends the filter change.
	 */
	class SalaryChoiceHandler implements SalaryChoiceView.OnSalaryChoiceListener
	{
		@Override
		public void onCancel()
		{
		}

		@Override
		public void onItemSelected(int selected, BaseData data)
		{
			if (salaryView != null)
			{
				salaryView.hideWithCallback(true, new SalaryChoiceCallback(
						SalaryChoiceHandler.this, selected, data));
			}
		}

		@Override
		public void onBackgroundClick()
		{
			if (salaryView != null)
			{
				salaryView.hide(true);
			}

			if (filterView != null)
			{
				filterView.clearSelected();
			}
		}

		@Override
		public void onLayoutChanged()
		{
			if (filterView != null)
			{
				filterView.endChange();
			}
		}
	}

	/**
	 * Tapping outside the city menu closes it and clears the tab; onMenuHidden ends the change
	 * FilterHandler began.
	 */
	class CityMenuHandler implements PositionLeftMenuListView.MenuListener
	{
		@Override
		public void onCancelClick()
		{
		}

		@Override
		public void onBackgroundClick()
		{
			if (cityMenu != null)
			{
				cityMenu.hide(true);
			}

			if (filterView != null)
			{
				filterView.clearSelected();
			}
		}

		@Override
		public void onMenuHidden()
		{
			if (filterView != null)
			{
				filterView.endChange();
			}
		}
	}

	/**
	 * A chosen city goes to a CitySelectionCallback through hideWithCallback, with both positions
	 * and both data items.
	 */
	class CityItemHandler implements LeftMenuListView.OnSelectionListener
	{
		@Override
		public void onSelected(int parentPosition, int childPosition,
				BaseData parentSelectedData, BaseData childSelectedData)
		{
			if (cityMenu != null)
			{
				cityMenu.hideWithCallback(true, new CitySelectionCallback(
						CityItemHandler.this, parentPosition, childPosition,
						parentSelectedData, childSelectedData));
			}
		}
	}

	/**
	 * Same handling as CityMenuHandler, for the position menu.
	 */
	class PositionMenuHandler implements PositionLeftMenuListView.MenuListener
	{
		@Override
		public void onCancelClick()
		{
		}

		@Override
		public void onBackgroundClick()
		{
			if (positionMenu != null)
			{
				positionMenu.hide(true);
			}

			if (filterView != null)
			{
				filterView.clearSelected();
			}
		}

		@Override
		public void onMenuHidden()
		{
			if (filterView != null)
			{
				filterView.endChange();
			}
		}
	}

	/**
	 * A chosen position goes to a PositionSelectionCallback through hideWithCallback, with both
	 * positions and both data items.
	 */
	class PositionItemHandler implements LeftMenuListView.OnSelectionListener
	{
		@Override
		public void onSelected(int parentPosition, int childPosition,
				BaseData parentSelectedData, BaseData childSelectedData)
		{
			if (positionMenu != null)
			{
				positionMenu.hideWithCallback(true,
						new PositionSelectionCallback(PositionItemHandler.this,
								parentPosition, childPosition,
								parentSelectedData, childSelectedData));
			}
		}
	}

	/**
	 * Opens or closes the panel for a tapped filter tab after calling beginChange; the panels'
	 * hidden callbacks call endChange.
	 */
	class FilterHandler implements FilterView.OnFilterSelectedListener
	{
		@Override
		public void onFilterSelected(FilterView.FilterType type,
				boolean selected)
		{
			JobWantedDataManager.JobWantedListFragmentData listData = JobWantedDataManager
					.getInstance(activity).getJobWantedSearchListData();

			if (filterView != null)
			{
				filterView.beginChange();
			}

			switch (type)
			{
			case CITY:
			{
				if (cityMenu != null)
				{
					if (selected)
					{
						// City, position and welfare panels first get their current choice from
						// the saved indices, so reopening shows the last pick.
						if (listData != null)
						{
							cityMenu.setCurItem(listData.cityMenuNum,
									listData.cityItemNum);
						}

						// Switching from another open menu: swap without animation
						if (isMenuShowing())
						{
							if (positionMenu != null)
							{
								positionMenu.hide(false);
							}

							if (salaryView != null)
							{
								salaryView.hide(false);
							}

							if (welfareView != null)
							{
								welfareView.hide(false);
							}

							cityMenu.show(false);
						}
						else
						{
							cityMenu.show(true);
						}
					}
					else
					{
						cityMenu.hide(true);
					}
				}

				break;
			}
			case POSITION:
			{
				if (positionMenu != null)
				{
					if (selected)
					{
						if (listData != null)
						{
							positionMenu.setCurItem(listData.positionMenuNum,
									listData.positionItemNum);
						}

						if (isMenuShowing())
						{
							if (cityMenu != null)
							{
								cityMenu.hide(false);
							}

							if (salaryView != null)
							{
								salaryView.hide(false);
							}

							if (welfareView != null)
							{
								welfareView.hide(false);
							}

							positionMenu.show(false);
						}
						else
						{
							positionMenu.show(true);
						}
					}
					else
					{
						positionMenu.hide(true);
					}
				}

				break;
			}
			case SALARY:
			{
				if (salaryView != null)
				{
					if (selected)
					{
						if (isMenuShowing())
						{
							if (cityMenu != null)
							{
								cityMenu.hide(false);
							}

							if (positionMenu != null)
							{
								positionMenu.hide(false);
							}

							if (welfareView != null)
							{
								welfareView.hide(false);
							}

							salaryView.show(false);
						}
						else
						{
							salaryView.show(true);
						}
					}
					else
					{
						salaryView.hide(true);
					}
				}

				break;
			}
			case WELFARE:
			{
				if (welfareView != null)
				{
					if (selected)
					{
						if (listData != null)
						{
							welfareView.setCurItem(listData.welfareNumList);
						}

						if (isMenuShowing())
						{
							if (cityMenu != null)
							{
								cityMenu.hide(false);
							}

							if (positionMenu != null)
							{
								positionMenu.hide(false);
							}

							if (salaryView != null)
							{
								salaryView.hide(false);
							}

							welfareView.show(false);
						}
						else
						{
							welfareView.show(true);
						}
					}
					else
					{
						welfareView.hide(true);
					}
				}

				break;
			}
			}
		}
	}

	/**
	 * Receives request results and LOAD_DATA_MSG. It holds the fragment weakly so pending messages
	 * do not keep it reachable, and it ignores messages once the fragment is gone.
	 */
	public static class SearchHandler extends Handler
	{
		private WeakReference<JobWantedSearchListFragment> fragmentRef;

		public SearchHandler(JobWantedSearchListFragment fragment)
		{
			fragmentRef = new WeakReference<JobWantedSearchListFragment>(
					fragment);
		}

		@Override
		public void handleMessage(Message msg)
		{
			JobWantedSearchListFragment fragment = fragmentRef.get();
			if (fragment != null)
			{
				// Every message first resets all loading indicators, whatever its outcome.
				fragment.dismissLoading();

				// A nonzero arg2 is taken as failure. obj is shown as a toast when it is a String,
				// otherwise the toast text is null, and then the error view is updated.
				if (msg.arg2 != 0)
				{
					String infoStr = null;

					if (msg.obj instanceof String)
					{
						infoStr = (String) msg.obj;
					}

					Toast.makeText(fragment.activity, infoStr,
							Toast.LENGTH_SHORT).show();

					fragment.updateErrorView();
				}
				else
				{
					switch (msg.what)
					{
					case LOAD_DATA_MSG:
					{
						fragment.dismissWaitingDialog();

						break;
					}
					// Refreshes the adapter without scrolling to the top.
					case 40101:
					{
						fragment.refreshListData(false);

						fragment.updateErrorView();

						break;
					}
					// These codes only show obj as a toast when it is a String and then update the
					// error view; the list is left unchanged.
					case 40102:
					case 43302:
					{
						if (msg.obj instanceof String)
						{
							String txt = (String) msg.obj;

							Toast.makeText(fragment.activity, txt,
									Toast.LENGTH_SHORT).show();
						}

						fragment.updateErrorView();

						break;
					}
					// Refreshes the adapter and scrolls back to the top when the list has items.
					case 43301:
					{
						fragment.refreshListData(true);

						fragment.updateErrorView();

						break;
					}
					}
				}
			}
		}
	}
}
