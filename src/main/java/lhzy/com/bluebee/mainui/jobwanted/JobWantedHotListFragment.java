/*
 * Shows two tabbed list pages of hot job-wanted entries inside a pager, under a title bar with
 * back and search buttons. Lists are filled from the JobWantedDataManager cache, and fresh data is
 * requested through JobWantedRequestManager. Replies arrive on FragmentHandler, which stops the
 * loading indicators, copies the cached list for the selected tab into that page's adapter and
 * shows or hides the page's error view. currentTab is the shared state that picks the page, the
 * cache slot and the request parameter. It is restored from the data manager on creation and
 * saved, along with each list's scroll position, before opening an entry.
 */
package lhzy.com.bluebee.mainui.jobwanted;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import lhzy.com.bluebee.R;
import lhzy.com.bluebee.m.jobwanted.JobWantedDataManager;
import lhzy.com.bluebee.m.jobwanted.JobWantedHotAdapter;
import lhzy.com.bluebee.m.jobwanted.JobWantedHotData;
import lhzy.com.bluebee.m.jobwanted.JobWantedRequestManager;
import lhzy.com.bluebee.m.recruitment.RecruAdapterJobVp;
import lhzy.com.bluebee.mainui.BaseFragment;
import lhzy.com.bluebee.mainui.FragmentNavigator;
import lhzy.com.bluebee.utils.ResourceUtils;
import lhzy.com.bluebee.widget.FooterListView;
import lhzy.com.bluebee.widget.NoSlidingViewPager;
import lhzy.com.bluebee.widget.TabTitleWidget;
import lhzy.com.bluebee.widget.WaitingDialog.LoadingDialog;
import lhzy.com.bluebee.widget.pullrefresh.PullRefreshLayout;

public class JobWantedHotListFragment extends BaseFragment implements
		View.OnClickListener, LoadingDialog.DialogListener {

	/**
	 * Local message code posted by requestRefresh. It is kept apart from the request manager's
	 * reply codes, which the handler also switches on.
	 */
	private final static int MSG_LOAD_DATA = 2000;

	/**
	 * Every hot-list request is issued under this tag, so cancelRequestByTag can drop a pending
	 * one before a new load or when leaving.
	 */
	public static final String requestTag = JobWantedAuditionMainFragment.class.getName();
	/**
	 * Holds the fragment weakly, so a reply that arrives after the fragment is gone is ignored
	 * instead of keeping it in memory.
	 */
	public static class FragmentHandler extends Handler { 
		private WeakReference<JobWantedHotListFragment> fragmentRef = null;
		
		public FragmentHandler(JobWantedHotListFragment fragment) {
			fragmentRef = new WeakReference<>(fragment);
		}

		@Override
		public void handleMessage(Message msg) {
			JobWantedHotListFragment fragment = fragmentRef.get();
			if(fragment == null) { return; }
			
			// Runs before the switch, so every message, MSG_LOAD_DATA included, first closes the
			// waiting dialog and stops the pull-refresh spinners.
			fragment.hideLoading();
			// A nonzero arg2 is handled as an error whatever the what code is: the text in obj is
			// shown only when obj is a String, and the switch is skipped.
			if(msg.arg2 != 0) {
				String errorInfo = null;
				if(msg.obj instanceof String) {
					errorInfo = (String)msg.obj;
				}
				Toast.makeText(fragment.activity, errorInfo, Toast.LENGTH_SHORT).show();
				fragment.updateEmptyView();
				return;
			}
			
			// Success codes carry no list in the message; the list is read back from the data
			// manager for currentTab.
			switch(msg.what) {
			// hot list data received
			case 42701:
			case 42801:
				fragment.refreshCurrentList();
				fragment.updateEmptyView();
				break;
			// hot list request failed
			case 42702:
			case 42802: {
				if(msg.obj instanceof String) {
					String errorInfo = (String)msg.obj;
					Toast.makeText(fragment.activity, errorInfo, Toast.LENGTH_SHORT).show();
				}
				fragment.updateEmptyView();
				break;
			}
			// The first load is deferred to this message; it only requests when dataLoaded is
			// false.
			case MSG_LOAD_DATA:
				fragment.dismissWaitingDialog();
				break;
			}
		}
	}; 

	/**
	 * Views and adapter of one page. A holder's index in pageHolders equals its pager page index
	 * and its slot in the data manager.
	 */
	private class PageHolder {
		public JobWantedHotAdapter adapter = null;
		public PullRefreshLayout refreshLayout = null;
		public FooterListView listView = null;
		public RelativeLayout errorView = null;
		public TextView errorTitle = null;
		public TextView errorInfo = null;
		public boolean pending = false;
	}
	
	public static final int TAB_POSITION_FIRST = 0;
	public static final int TAB_POSITION_SECOND = 1;
	/**
	 * Methods that walk pageHolders return early unless it has exactly this many entries.
	 */
	private final int pageCount = 2;

	private TabTitleWidget tabTitle = null;
	private NoSlidingViewPager viewPager = null;
	private List<View> pageViews = null;
	private List<PageHolder> pageHolders = null;
	private RecruAdapterJobVp pagerAdapter = null;
	private RefreshListener refreshListener = null;
	private ItemClickListener itemClickListener = null;
	
	/**
	 * Set once in setupPages from refreshAdapters. While false, each MSG_LOAD_DATA starts a load
	 * with the waiting dialog.
	 */
	private boolean dataLoaded = false;
	private int currentTab = TAB_POSITION_FIRST;
	
	public JobWantedHotListFragment() {
	}
	
	@Override
	public void onLowMemoryLevel(int level) {
		
	}
	
	@Override
	public void createView(ViewGroup container) {
		pageName = "JobWantedHotListFragment";
		// The handler is registered on the request manager singleton before any load, so replies
		// to this fragment's requests are delivered to it.
		handler = new FragmentHandler(this);
		requestManager = JobWantedRequestManager.getInstance(activity);
		JobWantedRequestManager.getInstance(activity).setHandler(handler);
		
		// Restores the tab saved by saveListState when returning from an entry's list.
		currentTab = JobWantedDataManager.getInstance(activity).getJobWantedHotListViewTag();

		waitingDialog = new LoadingDialog(activity, LoadingDialog.DialogStyle.Dialog_OnlyWaiting, null, null, 0, null, null, null);
		waitingDialog.setDialogListener(this);

		rootView = layoutInflater.inflate(R.layout.job_wanted_hotlist_view, container,false);

		TextView titleView = (TextView)rootView.findViewById(R.id.titlebar_title);
		if(titleView != null) {
			titleView.setText(getString(R.string.job_wanted_hot_title));
		}

		LinearLayout leftButton = (LinearLayout)rootView.findViewById(R.id.titlebar_left_btn);
		if(leftButton != null) {
			leftButton.setOnClickListener(this);
		}

		LinearLayout rightButton = (LinearLayout)rootView.findViewById(R.id.titlebar_right_btn);
		if(rightButton != null) {
			rightButton.setOnClickListener(this);
		}

		ImageView rightImage = (ImageView)rootView.findViewById(R.id.titlebar_right_img);
		if(rightImage != null) {
			rightImage.setVisibility(View.VISIBLE);
			rightImage.setImageResource(R.mipmap.search_white);
		}

		tabTitle = (TabTitleWidget)rootView.findViewById(R.id.tpi_id_job_wanted_hotlist_view_pageindicator);
		viewPager = (NoSlidingViewPager)rootView.findViewById(R.id.vp_id_job_wanted_hotlist_view_viewpager);
		// setupPages does nothing if either the tab widget or the pager is missing from the
		// layout.
		setupPages(container);
	}
	
	@Override
	public void requestRefresh() {
		if(handler != null) {
			handler.sendEmptyMessage(MSG_LOAD_DATA);
		}
	}
	
	private void dismissWaitingDialog() {
		if(!dataLoaded) {
			loadData(true);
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
		// Clears the cached hot lists, so refreshAdapters finds nothing on the next creation and a
		// new request is needed. Returning false leaves the back handling to the caller.
		JobWantedDataManager.getInstance(activity).cleanJobWantedHotListData();
		return false;
	}
	
	@Override
	public void clearHandler() {
		// Cancels the pending request and resets the indicators before the base class clears the
		// handler.
		BackEvent();
		super.clearHandler();
	}
	
	@Override
	public void onClick(View v) {
		switch(v.getId()) {
		case R.id.titlebar_left_btn:
			navigator.back();
			break;
		// Opens the search list with an empty query. The list is told that cancelling the search
		// should go back.
		case R.id.titlebar_right_btn: {
			JobWantedDataManager.JobWantedListFragmentData data = JobWantedDataManager.getInstance(activity).getDefJobWantedListFragmentData();
			data.tag = JobWantedListFragment.ListTag.SEARCH;
			data.search = "";
			data.isSearchCancelGoBack = true;
			JobWantedDataManager.getInstance(activity).setJobWantedListFragmentData(data);
			navigator.showFragment(FragmentNavigator.FragmentType.JOB_WANTED_SEARCH_LIST_FRAGMENT, false, null, true);
			break;
		}
		// Tapping a page's error view retries the load for the current tab, with the waiting
		// dialog.
		case R.id.rl_id_job_wanted_def_list_view_error:
			hideLoading();
			loadData(true);
			break;
		}
	}
	
	@Override
	public void BackEvent() {
		hideLoading();
		JobWantedRequestManager.getInstance(activity).cancelRequestByTag(requestTag);
		updateEmptyView();
	}
	
	/**
	 * Stops the spinner on each page in order. A null holder ends the loop, so pages after it keep
	 * spinning.
	 */
	private void hideLoading() {
		if(waitingDialog != null) {
			waitingDialog.dismiss();
		}
		
		if(pageHolders == null || pageHolders.size() != pageCount) { return; }
		for(int i = 0; i < pageHolders.size(); i++) {
			PageHolder holder = pageHolders.get(i);
			if(holder == null) { return; }
			if(holder.refreshLayout != null) {
				holder.refreshLayout.setRefreshing(false);
			}
		}
	}
	
	/**
	 * The error view doubles as the empty view: it is visible when the adapter has no items or is
	 * absent, and hidden when it has at least one.
	 */
	private void updateEmptyView() {
		PageHolder page = currentPage();
		if(page == null) { return; }
		
		boolean hasData = false;
		if(page.adapter != null) {
			int count = page.adapter.getCount();
			if(count > 0) {
				hasData = true;
			}
		}
		
		if(hasData) {
			if(page.errorView != null) {
				page.errorView.setVisibility(View.GONE);
			}
		} else {
			if(page.errorView != null) {
				page.errorView.setVisibility(View.VISIBLE);
			}
		}
	}
	
	private class TabClickListener implements TabTitleWidget.OnTabClickListener {
		@Override
		public void onTabSelected(int index) {
			// The widget's index is one higher than the page index; for example, index 2 selects
			// page 1.
			final int i = index - 1;
			currentTab = i;
			onTabChanged();
		}
	};
	
	private class RefreshListener implements PullRefreshLayout.OnRefreshListener {
		@Override
		public void onRefresh() {
			// Reloads without the waiting dialog, because the pull-refresh spinner already shows
			// progress.
			loadData(false);
		}
	};
	
	private class ItemClickListener implements AdapterView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			if(position < 0) { return; }
			PageHolder page = currentPage();
			if(page == null || page.adapter == null) { return; }
			JobWantedHotData data = (JobWantedHotData)page.adapter.getItem(position);
			// Entries without a name are ignored.
			if(data == null || data.getName() == null || data.getName().length() < 1) { return; }
			// Saving first means that coming back restores the same tab and scroll positions.
			saveListState();

			// Prefers the third-level category when positive. For example, category3 0 and
			// category2 15 give 15.
			long positionId = data.getCategory3() > 0 ? data.getCategory3() : data.getCategory2();

			JobWantedDataManager.JobWantedListFragmentData listData = JobWantedDataManager.getInstance(activity).getDefJobWantedListFragmentData();
			listData.tag = JobWantedListFragment.ListTag.HOT_JOB;
			listData.name = data.getName();
			listData.positionSearchId = positionId;
			JobWantedDataManager.getInstance(activity).setJobWantedListFragmentData(listData);
			navigator.showFragment(FragmentNavigator.FragmentType.JOB_WANTED_LIST_FRAGMENT, false, null, true);
		}
	};
	
	/**
	 * Saves the tab even when the holder list is incomplete. Scroll positions are stored per page
	 * index from each list's first visible row.
	 */
	private void saveListState() {
		JobWantedDataManager.getInstance(activity).setJobWantedHotListViewTag(currentTab);
		if(pageHolders == null || pageHolders.size() != pageCount) { return; }
		for(int i = 0; i < pageHolders.size(); i++) {
			PageHolder holder = pageHolders.get(i);
			if(holder == null || holder.listView == null) { continue; }
			JobWantedDataManager.getInstance(activity).setJobWantedHotListPosition(i, holder.listView.getFirstVisiblePosition());
		}
	}
	
	private void setupPages(ViewGroup container) {
		if(tabTitle == null || viewPager == null) { return; }
		pageViews = new ArrayList<>();
		pageHolders = new ArrayList<>();
		itemClickListener = new ItemClickListener();
		refreshListener = new RefreshListener();
		String[] tabTitles = new String[pageCount];
		for (int i = 0; i < pageCount; i++) {
			// Titles come from string resources named by index: job_wanted_hotlist_item_1, then
			// job_wanted_hotlist_item_2.
			int key = ResourceUtils.getStringResId(activity, "job_wanted_hotlist_item_" + (i + 1));
			tabTitles[i] = activity.getResources().getString(key);
		}

		for(int i = 0; i < pageCount; i++) {
			final View view = layoutInflater.inflate(R.layout.job_wanted_def_list_view, container, false);
			// A skipped page leaves pageHolders shorter than pageCount, and then every size check
			// in this class returns early.
			if(view == null) { continue; }
			pageViews.add(view);

			PageHolder page = new PageHolder();
			page.adapter = new JobWantedHotAdapter(activity);
			page.refreshLayout = (PullRefreshLayout)view.findViewById(R.id.prl_id_job_wanted_def_list_view_refresh);
			if(page.refreshLayout != null) {
				page.refreshLayout.setOnRefreshListener(refreshListener);
			}

			page.listView = (FooterListView)view.findViewById(R.id.plv_id_job_wanted_def_list_view_list);
			if(page.listView != null && page.adapter != null) {
				page.listView.setAdapter(page.adapter);
				page.listView.setOnItemClickListener(itemClickListener);
				if(page.refreshLayout != null) {
					page.refreshLayout.setChildListView(page.listView);
				}
			}

			page.errorView = (RelativeLayout)view.findViewById(R.id.rl_id_job_wanted_def_list_view_error);
			if(page.errorView != null) {
				page.errorView.setVisibility(View.GONE);
				// Error view clicks go to onClick and trigger a retry.
				page.errorView.setOnClickListener(this);
			}

			page.errorTitle = (TextView)view.findViewById(R.id.tv_id_error_view_title);
			if(page.errorTitle != null) {
				page.errorTitle.setText(getString(R.string.list_def_error_title));
			}

			page.errorInfo = (TextView)view.findViewById(R.id.tv_id_error_view_info);
			if(page.errorInfo != null) {
				page.errorInfo.setText(getString(R.string.list_def_error_info));
			}

			pageHolders.add(page);
		}

		pagerAdapter = new RecruAdapterJobVp(pageViews);
		pagerAdapter.setIndicatorTitleText(tabTitles);
		viewPager.setAdapter(pagerAdapter);
		tabTitle.setViewPager(viewPager);
		tabTitle.setOnTabTitleClickLis(new TabClickListener());

		// Fills the adapters from cache and restores the saved scroll positions before the tab is
		// switched.
		dataLoaded = refreshAdapters();
		// The pager starts on page 0, so it only needs moving for a restored second tab.
		if(currentTab != TAB_POSITION_FIRST) {
			viewPager.setCurrentItem(currentTab);
		}
	}
	
	private PageHolder currentPage() {
		if(pageHolders == null || pageHolders.size() != pageCount) { return null; }
		// Guards against a currentTab outside 0 to pageCount minus one.
		if(pageHolders.size() <= currentTab || currentTab < 0) { return null; }
		return pageHolders.get(currentTab);
	}
	
	/**
	 * For each page with a non-empty cached list, gives the list to the adapter and scrolls to the
	 * saved position if it is non-negative. Pages with null or empty lists are left untouched.
	 * Every path returns false.
	 */
	private boolean refreshAdapters() {
		if(pageHolders == null || pageHolders.size() != pageCount) { return false; }
		for(int i = 0; i < pageCount; i++) {
			List<JobWantedHotData> list = JobWantedDataManager.getInstance(activity).getJobWantedHotListData(i);
			if(list == null || list.size() < 1) { continue; }
			if(i == currentTab) {
			}
			PageHolder page = pageHolders.get(i);
			if(page == null) { continue; }
			if(page.adapter != null) {
				page.adapter.setData(list);
			}
			if(page.listView != null) {
				int position = JobWantedDataManager.getInstance(activity).getJobWantedHotListPosition(i);
				if(position >= 0) {
					page.listView.setSelection((position));
				}
			}
		}
		return false;
	}
	
	private void onTabChanged() {
		// Cancels any request still pending for the previous tab and resets its indicators.
		BackEvent();
		boolean pending = false;
		PageHolder page = currentPage();
		if(page != null) {
			// A page with no adapter keeps count at -1, so it counts as empty and is requested.
			int count = -1;
			if(page.adapter != null) {
				count = page.adapter.getCount();
			}
			if(count < 1) {
				pending = true;
			}
		}
		// only request when the selected page has no data yet
		if(pending) {
			loadData(false);
		}
	}
	
	/**
	 * Cancels the previous request before starting one, so at most one request under requestTag is
	 * issued from here at a time.
	 */
	private void loadData(boolean waiting) {
		boolean ok = false;
		JobWantedRequestManager.getInstance(activity).cancelRequestByTag(requestTag);

		int tag_search_tag;
		// Tab 0 and tab 1 pass their own index as the request parameter; any other value passes
		// -1.
		switch (currentTab) {
			case 0:
				tag_search_tag = 0;
				break;
			case 1:
				tag_search_tag = 1;
				break;
			default:
				tag_search_tag = -1;
		}

		ok = JobWantedRequestManager.getInstance(activity).requestGetJobWantedHotList(tag_search_tag, requestTag);
		// The waiting dialog is shown only when asked for, on the first load and on retry.
		// Pull-to-refresh and tab switches rely on the spinner or on nothing.
		if (ok) {
			if (waiting && waitingDialog != null) {
				waitingDialog.show();
			}
		} else {
			// If the request could not be issued, indicators are stopped, the empty state is shown
			// and a network error toast appears.
			hideLoading();
			updateEmptyView();
			Toast.makeText(activity, this.getResources().getString(
					R.string.network_error_string), Toast.LENGTH_SHORT).show();
		}
	}
	
	/**
	 * Copies the cached list for currentTab into the selected page's adapter. It is called after a
	 * success reply, so the data manager must already hold the list by then.
	 */
	private void refreshCurrentList() {
		PageHolder page = currentPage();
		if(page == null) { return; }
		if(page.adapter == null) { return; }
		List<JobWantedHotData> data = JobWantedDataManager.getInstance(activity).getJobWantedHotListData(currentTab);
		if(page.adapter != null) {
			page.adapter.setData(data);
		}
	}
}
