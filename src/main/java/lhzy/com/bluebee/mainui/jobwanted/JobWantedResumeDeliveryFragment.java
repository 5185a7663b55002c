/*
 * Shows the user's job applications as four swipeable list tabs, each with pull-to-refresh,
 * load-more paging, an empty/error view and an edit mode for deleting selected entries. Cached
 * lists, saved scroll positions and the last open tab live in the JobWantedDataManager singleton.
 * Network calls go through JobWantedRequestManager under TAG, and their results come back as
 * messages to ResumeDeliveryHandler, which stops every spinner and then redraws the current list.
 * The shared field currentTab decides which list is requested, redrawn or deleted from. createView
 * must run first, because it builds the tab holders that every other method checks for.
 */
package lhzy.com.bluebee.mainui.jobwanted;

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
import lhzy.com.bluebee.m.sysmessage.MessageManager;
import lhzy.com.bluebee.mainui.BaseFragment;
import lhzy.com.bluebee.mainui.FragmentNavigator;
import lhzy.com.bluebee.utils.ResourceUtils;
import lhzy.com.bluebee.widget.CheckBoxPlus;
import lhzy.com.bluebee.widget.FooterListView;
import lhzy.com.bluebee.widget.NoSlidingViewPager;
import lhzy.com.bluebee.widget.WaitingDialog.LoadingDialog;
import lhzy.com.bluebee.widget.ViewPagerIndicator.TabPageIndicator;
import lhzy.com.bluebee.widget.pullrefresh.PullRefreshLayout;

/**
 * Acts as the click listener for the title bar buttons, the error views and the delete bar, and as
 * the listener of the waiting dialog.
 */
public class JobWantedResumeDeliveryFragment extends BaseFragment implements
		View.OnClickListener, LoadingDialog.DialogListener {

	/**
	 * Tab indexes double as positions in tabHolders, pages in the ViewPager and keys for the data
	 * manager's per-tab lists and positions.
	 */
	public static final int TAB_RESUME_DELIVERY = 0;
	public static final int TAB_LOOK_OVER = 1;
	public static final int TAB_INTERVIEW = 2;
	public static final int TAB_REFUSE = 3;

	/**
	 * Posted by autoRefresh and handled in the same switch as the network result codes, so it must
	 * not equal any of those codes.
	 */
	private static final int MSG_AUTO_REFRESH = 2000;

	public static final String TAG = JobWantedResumeDeliveryFragment.class
			.getName();

	/**
	 * One refresh listener and one load listener are shared by all four tabs; they act on
	 * currentTab, not on the tab that fired.
	 */
	private RefreshListener refreshListener;
	private LoadMoreListener loadListener;

	/**
	 * Delete confirmation dialog, separate from the inherited waitingDialog spinner; onDestroy
	 * dismisses it and clears it.
	 */
	private LoadingDialog loadingDialog;

	private TextView editButton;

	/**
	 * Select-all checkbox in the delete bar; AdapterCallback.onALLChoiceChanged keeps it in step
	 * with the adapter's selection.
	 */
	private CheckBoxPlus hasEditableData;

	/**
	 * Its visibility serves as the edit-mode flag: onBackPressed, onEditClick and
	 * removeSelectedFromTab all test whether it is VISIBLE.
	 */
	private RelativeLayout deleteBar;

	private RecruAdapterJobVp tabAdapter;

	/**
	 * Holds the inflated page views handed to the pager adapter, in the same order as tabHolders.
	 */
	private List<View> deleteSelectedResumes;

	/**
	 * Methods that use it require exactly four holders; any other size is treated as tabs not yet
	 * built.
	 */
	private List<TabHolder> tabHolders;

	private TabPageIndicator pageIndicator;

	private NoSlidingViewPager viewPager;

	private AdapterCallback adapterCallback;

	private final int refreshCurrentList = 4;

	private boolean dataLoaded = false;
	/**
	 * Index of the selected page, restored from the data manager in createView and changed by
	 * onPageSelected.
	 */
	private int currentTab = TAB_RESUME_DELIVERY;

	@Override
	public void createView(ViewGroup parent) {
		pageName = "JobWantedResumeDeliveryFragment";
		// The handler is created and registered with the request manager before anything can send
		// a request, so results reach this fragment.
		handler = new ResumeDeliveryHandler(this);
		handlerHolder = JobWantedRequestManager.getInstance(activity);
		JobWantedRequestManager.getInstance(activity).setHandler(handler);
		// Restores the tab saved by AdapterCallback.onClick before it opened the detail page, so
		// coming back reopens the same tab.
		currentTab = JobWantedDataManager.getInstance(activity)
				.getJobWantedResumeDeliveryViewTag();
		waitingDialog = new LoadingDialog(activity,
				LoadingDialog.DialogStyle.Dialog_OnlyWaiting, null, null, 0, null, null, null);
		waitingDialog.setDialogListener(this);
		rootView = layoutInflater.inflate(
				R.layout.job_wanted_resume_deliveryt_view, parent, false);

		TextView textView = (TextView) rootView
				.findViewById(R.id.titlebar_title);
		if (textView != null) {
			textView.setText(getString(R.string.resume_delivery_title));
		}
		LinearLayout leftBtn = (LinearLayout) rootView
				.findViewById(R.id.titlebar_left_btn);
		if (leftBtn != null) {
			leftBtn.setOnClickListener(this);
		}
		LinearLayout rightBtn = (LinearLayout) rootView
				.findViewById(R.id.titlebar_right_btn);
		if (rightBtn != null) {
			rightBtn.setOnClickListener(this);
		}
		editButton = (TextView) rootView
				.findViewById(R.id.titlebar_right_textview);
		if (editButton != null) {
			editButton.setText(getString(R.string.string_edit));
			editButton.setVisibility(View.VISIBLE);
		}

		pageIndicator = (TabPageIndicator) rootView
				.findViewById(R.id.tpi_id_job_wanted_resume_deliveryt_view_pageindicator);
		viewPager = (NoSlidingViewPager) rootView
				.findViewById(R.id.vp_id_job_wanted_resume_deliveryt_view_viewpager);

		hasEditableData = (CheckBoxPlus) rootView
				.findViewById(R.id.cbp_id_choice_delete_bar_choice);
		if (hasEditableData != null) {
			hasEditableData.setOnClickListener(this);
		}
		deleteBar = (RelativeLayout) rootView
				.findViewById(R.id.rl_id_choice_delete_bar_main);
		// Edit mode starts off, so the delete bar begins hidden.
		if (deleteBar != null) {
			deleteBar.setVisibility(View.GONE);
		}
		TextView delete = (TextView) rootView
				.findViewById(R.id.tv_id_choice_delete_bar_delete);
		if (delete != null) {
			delete.setOnClickListener(this);
		}

		// Needs pageIndicator and viewPager, which are looked up above; it returns early if either
		// is missing.
		initTabs(parent);
	}

	@Override
	public void autoRefresh() {
		// Posting instead of calling directly runs the work on the handler's loop, where
		// handleMessage first stops all loading.
		if (handler != null) {
			handler.sendEmptyMessage(MSG_AUTO_REFRESH);
		}
	}

	/**
	 * Requests the first page with the dialog only while dataLoaded is false, then clears the
	 * unread flag for resume delivery messages.
	 */
	private void onResumeDeliveryMessage() {
		if (!dataLoaded) {
			requestData(true);
		}
		MessageManager.getInstance(activity).setIsHaveMsg(
				MessageManager.MessageTag.RESUME_DELIVERY, false);
	}

	@Override
	public void onShow() {

	}

	@Override
	public void onHide() {
	}

	@Override
	public boolean onBackPressed() {
		boolean ret = false;
		if (deleteBar.getVisibility() == View.VISIBLE) {
			ret = true;
			exitEditMode();
		} else {
			ret = false;
			JobWantedDataManager.getInstance(activity)
					.cleanJobWantedResumeDeliveryData();
		}

		return ret;
	}

	@Override
	public void onLowMemoryLevel(int levelType) {

	}

	@Override
	public void clearHandler() {
		// Cancelling the tagged requests before the base class clears the handler keeps late
		// results from arriving.
		stopAllLoading();
		JobWantedRequestManager.getInstance(activity).cancelRequestByTag(TAG);
		MessageManager.getInstance(activity).setIsHaveMsg(
				MessageManager.MessageTag.RESUME_DELIVERY, false);
		super.clearHandler();
	}

	@Override
	public void onDestroy() {
		if (loadingDialog != null) {
			loadingDialog.dismiss();
			loadingDialog = null;
		}
		super.onDestroy();
	}

	/**
	 * Holds the fragment only through a WeakReference, so queued messages do not keep a destroyed
	 * fragment in memory.
	 */
	public static class ResumeDeliveryHandler extends Handler {
		private WeakReference<JobWantedResumeDeliveryFragment> fragmentRef;

		public ResumeDeliveryHandler(JobWantedResumeDeliveryFragment ref) {
			fragmentRef = new WeakReference<JobWantedResumeDeliveryFragment>(
					ref);
		}

		@Override
		public void handleMessage(Message msg) {
			JobWantedResumeDeliveryFragment ref = fragmentRef.get();
			// Messages that arrive after the fragment was collected are dropped.
			if (ref != null) {
				ref.stopAllLoading();
				// A nonzero arg2 is treated as a failure whatever the what code is: it shows the
				// String in obj and refreshes the error view.
				if (msg.arg2 != 0) {
					String str = null;
					if (msg.obj instanceof String) {
						str = (String) msg.obj;
					}
					Toast.makeText(ref.activity, str, Toast.LENGTH_SHORT)
							.show();
					ref.updateErrorView();
				} else {
					switch (msg.what) {
					case MSG_AUTO_REFRESH:
						ref.onResumeDeliveryMessage();
						break;
					// list data received
					case 40901:
					case 41001:
					case 41101:
					case 41201:
					case 42901:
					case 43001:
					case 43101:
					case 43201:
						// The list is redrawn from the data manager first, so updateErrorView then
						// reflects the new data.
						ref.updateCurrentList();
						ref.updateErrorView();
						break;
					// failed requests, optionally carrying a message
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
						if (msg.obj instanceof String) {
							String str = (String) msg.obj;
							Toast.makeText(ref.activity, str,
									Toast.LENGTH_SHORT).show();
						}
						ref.updateErrorView();
						break;
					// deletion finished for the given tab
					case 41301:
						// Each delete success code maps to one tab; removeSelectedFromTab ignores
						// it unless that tab is still current and in edit mode.
						ref.removeSelectedFromTab(TAB_RESUME_DELIVERY);
						ref.updateErrorView();
						break;
					case 41401:
						ref.removeSelectedFromTab(TAB_LOOK_OVER);
						ref.updateErrorView();
						break;
					case 41501:
						ref.removeSelectedFromTab(TAB_INTERVIEW);
						ref.updateErrorView();
						break;
					case 41601:
						ref.removeSelectedFromTab(TAB_REFUSE);
						ref.updateErrorView();
						break;
					}
				}
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.titlebar_left_btn:
			navigator.goBack();
			break;
		case R.id.titlebar_right_btn:
			onEditClick();
			break;
		case R.id.rl_id_job_wanted_def_list_view_error:
			stopAllLoading();
			// Tapping an error view retries a full first-page load with the waiting dialog.
			requestData(true);
			break;
		case R.id.cbp_id_choice_delete_bar_choice:
			toggleAllSelected();
			break;
		case R.id.tv_id_choice_delete_bar_delete:
			// The confirmation dialog opens only when the current tab has at least one selected
			// entry.
			TabHolder tab = getCurrentHolder();
			if (tab != null && tab.adapter != null) {
				List<JobInfoData> list = tab.adapter.getSelected();
				if (list == null || list.size() < 1) {
					break;
				}
				loadingDialog = new LoadingDialog(activity,
						LoadingDialog.DialogStyle.Dialog_TextBtn, null, "确定要删除选中职位？", 0,
						getString(R.string.string_cancel), null,
						getString(R.string.string_ok));
				loadingDialog.setDialogListener(new DeleteDialogListener(this));
				loadingDialog.show();
			}
			break;
		}
	}

	@Override
	public void BackEvent() {
		// Stops spinners, cancels this fragment's requests and shows or hides the error view to
		// match the cached data.
		stopAllLoading();
		JobWantedRequestManager.getInstance(activity).cancelRequestByTag(TAG);
		updateErrorView();
	}

	/**
	 * Dismisses the waiting dialog and, for every tab, ends the pull-refresh spinner and resets
	 * the footer's loading state.
	 */
	private void stopAllLoading() {
		if (waitingDialog != null) {
			waitingDialog.dismiss();
		}
		if (tabHolders == null || tabHolders.size() != 4) {
			return;
		}
		for (int i = 0; i < tabHolders.size(); i++) {
			TabHolder tab = tabHolders.get(i);
			if (tab == null) {
				return;
			}
			if (tab.refreshLayout != null) {
				tab.refreshLayout.setRefreshing(false);
			}
			if (tab.listView != null) {
				tab.listView.resetLoading();
			}
		}
	}

	/**
	 * Clears only the pull-refresh spinners; onLoadMore calls it so a starting page load does not
	 * leave a refresh indicator running.
	 */
	private void stopRefreshing() {
		if (waitingDialog != null) {
			waitingDialog.dismiss();
		}
		if (tabHolders == null || tabHolders.size() != 4) {
			return;
		}
		for (int i = 0; i < tabHolders.size(); i++) {
			TabHolder tab = tabHolders.get(i);
			if (tab == null) {
				return;
			}
			if (tab.refreshLayout != null) {
				tab.refreshLayout.setRefreshing(false);
			}
		}
	}

	/**
	 * Clears only the footer loading state; onRefresh calls it before reloading page one.
	 */
	private void stopLoadingMore() {
		if (waitingDialog != null) {
			waitingDialog.dismiss();
		}
		if (tabHolders == null || tabHolders.size() != 4) {
			return;
		}
		for (int i = 0; i < tabHolders.size(); i++) {
			TabHolder tab = tabHolders.get(i);
			if (tab == null) {
				return;
			}
			if (tab.listView != null) {
				tab.listView.resetLoading();
			}
		}
	}

	/**
	 * The error view decision reads the data manager's cached list for currentTab, not the
	 * adapter: null or empty shows it, and anything else hides it.
	 */
	private void updateErrorView() {
		TabHolder tab = getCurrentHolder();
		if (tab != null) {
			List<JobInfoData> data = JobWantedDataManager.getInstance(activity)
					.getJobWantedResumeDeliveryListData(currentTab);
			if (data == null || data.size() < 1) {
				if (tab.errorView != null) {
					tab.errorView.setVisibility(View.VISIBLE);
				}
			} else {
				if (tab.errorView != null) {
					tab.errorView.setVisibility(View.GONE);
				}
			}
		}
	}

	private void initTabs(ViewGroup parent) {
		if (pageIndicator == null || viewPager == null) {
			return;
		}
		deleteSelectedResumes = new ArrayList<View>();
		tabHolders = new ArrayList<TabHolder>();
		adapterCallback = new AdapterCallback();
		refreshListener = new RefreshListener();
		loadListener = new LoadMoreListener();
		// Titles come from string resources named resume_delivery_tab_1 to resume_delivery_tab_4,
		// looked up by name.
		String[] recruTitles = new String[4];
		for (int i = 0; i < recruTitles.length; i++) {
			recruTitles[i] = activity.getResources().getString(
					ResourceUtils.getResourceId(activity,
							("resume_delivery_tab_" + (i + 1))));
		}
		// Every page inflates the same list layout and gets its own adapter, while all pages share
		// the callback and listeners.
		for (int i = 0; i < 4; i++) {
			View tab = layoutInflater.inflate(R.layout.job_wanted_def_list_view,
					parent, false);
			if (tab == null) {
				// A page that fails to inflate is skipped, which leaves fewer than four holders,
				// and the size checks elsewhere then treat the tabs as not built.
				continue;
			}
			deleteSelectedResumes.add(tab);
			TabHolder holder = new TabHolder();
			holder.adapter = new JobWantedListAdapter(activity);
			holder.adapter.setCallBack(adapterCallback);
			holder.refreshLayout = (PullRefreshLayout) tab
					.findViewById(R.id.prl_id_job_wanted_def_list_view_refresh);
			if (holder.refreshLayout != null) {
				holder.refreshLayout.setOnRefreshListener(refreshListener);
			}
			holder.listView = (FooterListView) tab
					.findViewById(R.id.plv_id_job_wanted_def_list_view_list);
			if (holder.listView != null && holder.adapter != null) {
				holder.listView.setAdapter(holder.adapter);
				holder.listView.setLoadListener(loadListener);
				if (holder.refreshLayout != null) {
					// Connects the list to its refresh layout, which is given the child list view
					// here.
					holder.refreshLayout.setChildListView(holder.listView);
				}
			}
			holder.errorView = (RelativeLayout) tab
					.findViewById(R.id.rl_id_job_wanted_def_list_view_error);
			if (holder.errorView != null) {
				holder.errorView.setVisibility(View.GONE);
				// The error view doubles as a retry button handled in onClick.
				holder.errorView.setOnClickListener(this);
			}
			holder.errorTitleView = (TextView) tab
					.findViewById(R.id.tv_id_error_view_title);
			if (holder.errorTitleView != null) {
				holder.errorTitleView
						.setText(getString(R.string.list_def_error_title));
			}
			holder.errorInfoView = (TextView) tab
					.findViewById(R.id.tv_id_error_view_info);
			if (holder.errorInfoView != null) {
				holder.errorInfoView
						.setText(getString(R.string.list_def_error_info));
			}
			tabHolders.add(holder);
		}
		tabAdapter = new RecruAdapterJobVp(deleteSelectedResumes);
		tabAdapter.setIndicatorTitleText(recruTitles);
		viewPager.setAdapter(tabAdapter);
		// The indicator is bound after the pager has its adapter, and page changes then drive
		// currentTab through PageChangeListener.
		pageIndicator.setViewPager(viewPager);
		pageIndicator.setOnPageChangeListener(new PageChangeListener());
		// Fills each adapter from cached data, restoring scroll positions and load-more state.
		dataLoaded = updateLoadMoreState();
		if (currentTab != TAB_RESUME_DELIVERY) {
			pageIndicator.setCurrentItem(currentTab);
		}
	}

	/**
	 * Cancels any in-flight request, then requests page one without a dialog only if the new tab's
	 * adapter is empty, so tabs that already have data are reused.
	 */
	private void reloadCurrentTab() {
		BackEvent();
		TabHolder tab = getCurrentHolder();
		if (tab != null) {
			boolean hasData = true;
			if (tab.adapter == null) {
				hasData = false;
			} else {
				if (tab.adapter.getCount() < 1) {
					hasData = false;
				}
			}
			if (!hasData) {
				requestData(false);
			}
		}
	}

	/**
	 * Returns null when the holders are not fully built or currentTab is outside 0 to size-1.
	 */
	private TabHolder getCurrentHolder() {
		if (tabHolders == null || tabHolders.size() != 4
				|| tabHolders.size() <= currentTab || currentTab < 0) {
			return null;
		}
		return tabHolders.get(currentTab);
	}

	/**
	 * Always asks for page 1 with 20 items and no stamp, after cancelling earlier requests; if the
	 * call cannot be issued, spinners stop, the error view updates and a network error toast
	 * shows.
	 */
	private void requestData(boolean showDialog) {
		boolean ret = true;
		JobWantedRequestManager.getInstance(activity).cancelRequestByTag(TAG);
		// list type sent to the server for the current tab
		int type = -1;
		// Maps the tab to the list type sent to the server: tabs 0, 1 and 2 send 0, 1 and 2, and
		// TAB_REFUSE sends 20.
		switch (currentTab) {
		case TAB_RESUME_DELIVERY:
			type = 0;
			break;
		case TAB_LOOK_OVER:
			type = 1;
			break;
		case TAB_INTERVIEW:
			type = 2;
			break;
		case TAB_REFUSE:
			type = 20;
			break;
		}
		ret = JobWantedRequestManager.getInstance(activity)
				.requestGetJobWantedResumeDeliverRefresh(type, null,
						20, 1, TAG);
		if (!ret) {
			stopAllLoading();
			updateErrorView();
			Toast.makeText(activity,
					getResources().getString(R.string.network_error_string),
					Toast.LENGTH_SHORT).show();
		} else {
			if (showDialog) {
				if (waitingDialog != null) {
					waitingDialog.show();
				}
			}
		}
	}

	private void requestLoadMore() {
		boolean ret = true;
		JobWantedRequestManager.getInstance(activity).cancelRequestByTag(TAG);
		int refreshPage = 1;
		List<JobInfoData> data = JobWantedDataManager.getInstance(activity)
				.getJobWantedResumeDeliveryListData(currentTab);
		if (data != null && data.size() > 0) {
			// The next page follows from the cached count at 20 per page: 45 items gives 45/20 =
			// 2, so page 3; 40 items gives page 3; an empty list gives page 1.
			refreshPage = (data.size() / 20) + 1;
		} else {
			refreshPage = 1;
		}
		// The stamp saved with the cached list goes along with load-more requests, while
		// requestData sends null.
		String refreshStamp = JobWantedDataManager.getInstance(activity)
				.getJobWantedResumeDeliveryListStamp(currentTab);
		int type = -1;
		switch (currentTab) {
		case TAB_RESUME_DELIVERY:
			type = 0;
			break;
		case TAB_LOOK_OVER:
			type = 1;
			break;
		case TAB_INTERVIEW:
			type = 2;
			break;
		case TAB_REFUSE:
			type = 20;
			break;
		}
		ret = JobWantedRequestManager.getInstance(activity)
				.requestGetJobWantedResumeDeliver(type, refreshStamp,
						20, refreshPage, TAG);
		if (!ret) {
			stopAllLoading();
			updateErrorView();
			Toast.makeText(activity,
					getResources().getString(R.string.network_error_string),
					Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * For each tab with cached data, puts the data into the adapter, restores the saved scroll
	 * position and enables load-more from that tab's flag in the request manager; tabs with no
	 * cache are left empty.
	 */
	private boolean updateLoadMoreState() {
		if (tabHolders == null || tabHolders.size() != 4) {
			return false;
		}
		for (int i = 0; i < 4; i++) {
			List<JobInfoData> data = JobWantedDataManager.getInstance(activity)
					.getJobWantedResumeDeliveryListData(i);
			if (data == null || data.size() < 1) {
				continue;
			}
			if (i == currentTab) {
			}
			TabHolder tab = tabHolders.get(i);
			if (tab == null) {
				continue;
			}
			if (tab.adapter != null) {
				tab.adapter.setData(data);
			}
			if (tab.listView != null) {
				int position = JobWantedDataManager.getInstance(activity)
						.getJobWantedResumeDeliveryListPosition(i);
				// A negative saved position means there is no position to restore.
				if (position >= 0) {
					tab.listView.setSelection(position);
				}
				boolean hasMore = false;
				switch (i) {
				case TAB_RESUME_DELIVERY:
					hasMore = JobWantedRequestManager.getInstance(activity).mIsGetJobResumeDeliverListHasMore;
					break;
				case TAB_LOOK_OVER:
					hasMore = JobWantedRequestManager.getInstance(activity).mIsGetJobLookOverListHasMore;
					break;
				case TAB_INTERVIEW:
					hasMore = JobWantedRequestManager.getInstance(activity).mIsGetJobInterviewInvitationListHasMore;
					break;
				case TAB_REFUSE:
					hasMore = JobWantedRequestManager.getInstance(activity).mIsGetJobRefuseListHasMore;
					break;
				}
				tab.listView.setLoadMoreEnable(hasMore);
			}
		}
		return false;
	}

	/**
	 * Sets load-more from the current tab's flag, then swaps in the data manager's list for
	 * currentTab.
	 */
	private void updateCurrentList() {
		TabHolder tab = getCurrentHolder();
		if (tab == null || tab.listView == null || tab.adapter == null) {
			return;
		}
		boolean hasMore = false;
		switch (currentTab) {
		case TAB_RESUME_DELIVERY:
			hasMore = JobWantedRequestManager.getInstance(activity).mIsGetJobResumeDeliverListHasMore;
			break;
		case TAB_LOOK_OVER:
			hasMore = JobWantedRequestManager.getInstance(activity).mIsGetJobLookOverListHasMore;
			break;
		case TAB_INTERVIEW:
			hasMore = JobWantedRequestManager.getInstance(activity).mIsGetJobInterviewInvitationListHasMore;
			break;
		case TAB_REFUSE:
			hasMore = JobWantedRequestManager.getInstance(activity).mIsGetJobRefuseListHasMore;
			break;
		}
		if (tab.listView != null) {
			tab.listView.setLoadMoreEnable(hasMore);
		}
		List<JobInfoData> data = JobWantedDataManager.getInstance(activity)
				.getJobWantedResumeDeliveryListData(currentTab);
		if (tab.adapter != null) {
			tab.adapter.setData(data);
		}
	}

	private void onEditClick() {
		if (deleteBar == null || editButton == null) {
			return;
		}
		// Stopping and cancelling first keeps a request result from changing the list while
		// entries are being selected.
		stopAllLoading();
		JobWantedRequestManager.getInstance(activity).cancelRequestByTag(TAG);
		// With an empty current list, edit mode is refused with a toast.
		if (!hasCurrentData()) {
			Toast.makeText(activity, getString(R.string.not_have_edit_data),
					Toast.LENGTH_SHORT).show();
			return;
		}
		if (deleteBar.getVisibility() == View.VISIBLE) {
			exitEditMode();
		} else {
			enterEditMode();
		}
	}

	private boolean hasCurrentData() {
		TabHolder tab = getCurrentHolder();
		if (tab == null || tab.adapter == null || tab.adapter.getCount() < 1) {
			return false;
		}
		return true;
	}

	/**
	 * Locks swiping and tab clicks so the selection stays on one tab, resets select-all, shows
	 * checkboxes and turns off pull-refresh and load-more on the current tab.
	 */
	private void enterEditMode() {
		if (deleteBar == null && editButton == null
				&& hasEditableData == null && viewPager == null
				&& pageIndicator == null) {
			return;
		}
		editButton.setText(getString(R.string.string_cancel));
		deleteBar.setVisibility(View.VISIBLE);
		hasEditableData.setChecked(false);
		viewPager.setScrollble(false);
		pageIndicator.setTabClickAble(false);
		TabHolder tab = getCurrentHolder();
		if (tab != null) {
			if (tab.adapter != null) {
				tab.adapter.showListSelected(true);
				tab.adapter.notifyDataSetChanged();
			}
			if (tab.refreshLayout != null) {
				tab.refreshLayout.setEnabled(false);
			}
			if (tab.listView != null) {
				tab.listView.setLoadMoreEnable(false);
			}
		}
	}

	/**
	 * Undoes enterEditMode, then re-enables load-more only if the request manager still reports
	 * more pages for currentTab.
	 */
	private void exitEditMode() {
		if (deleteBar == null && editButton == null
				&& hasEditableData == null && viewPager == null
				&& pageIndicator == null) {
			return;
		}
		editButton.setText(getString(R.string.string_edit));
		deleteBar.setVisibility(View.GONE);
		hasEditableData.setChecked(false);
		viewPager.setScrollble(true);
		pageIndicator.setTabClickAble(true);
		TabHolder tab = getCurrentHolder();
		if (tab != null) {
			if (tab.adapter != null) {
				tab.adapter.showListSelected(false);
				tab.adapter.notifyDataSetChanged();
			}
			if (tab.refreshLayout != null) {
				tab.refreshLayout.setEnabled(true);
			}
			boolean hasMore = false;
			switch (currentTab) {
			case TAB_RESUME_DELIVERY:
				hasMore = JobWantedRequestManager.getInstance(activity).mIsGetJobResumeDeliverListHasMore;
				break;
			case TAB_LOOK_OVER:
				hasMore = JobWantedRequestManager.getInstance(activity).mIsGetJobLookOverListHasMore;
				break;
			case TAB_INTERVIEW:
				hasMore = JobWantedRequestManager.getInstance(activity).mIsGetJobInterviewInvitationListHasMore;
				break;
			case TAB_REFUSE:
				hasMore = JobWantedRequestManager.getInstance(activity).mIsGetJobRefuseListHasMore;
				break;
			}
			tab.listView.setLoadMoreEnable(hasMore);
		}
	}

	private void toggleAllSelected() {
		TabHolder tab = getCurrentHolder();
		if (tab == null || hasEditableData == null || tab.adapter == null) {
			return;
		}
		// Mirrors the checkbox's state, read after the click, to the adapter by selecting all
		// entries or none.
		if (hasEditableData.isChecked()) {
			tab.adapter.allSelected(true);
		} else {
			tab.adapter.allSelected(false);
		}
	}

	/**
	 * Receives item taps and select-all changes from the tab adapters.
	 */
	private class AdapterCallback implements JobWantedListAdapter.JobWantedListAdapterCallBack {

		@Override
		public void onClick(int position, JobInfoData info) {
			if (info == null) {
				Toast.makeText(activity,
						getString(R.string.list_def_error_title),
						Toast.LENGTH_SHORT).show();
			} else if (info.getJobStatus() != 2) {
				Toast.makeText(activity,
						getString(R.string.job_status_error),
						Toast.LENGTH_SHORT).show();
			} else {
				// Saves the open tab and each list's first visible position, so createView and
				// updateLoadMoreState can restore them on return.
				JobWantedDataManager.getInstance(activity)
						.setJobWantedResumeDeliveryViewTag(currentTab);
				if (tabHolders != null && tabHolders.size() == 4) {
					for (int i = 0; i < 4; i++) {
						TabHolder tab = tabHolders.get(i);
						if (tab == null || tab.listView == null) {
							continue;
						}
						JobWantedDataManager
								.getInstance(activity)
								.setJobWantedResumeDeliveryListPosition(
										i,
										tab.listView.getFirstVisiblePosition());
					}
				}
				// Passes the chosen entry to the detail page through the data manager, then
				// navigates.
				JobWantedDataManager.getInstance(activity).setJobWantedInfoData(info);
				navigator
						.navigateTo(FragmentNavigator.FragmentType.JOB_WANTED_INFO_FRAGMENT, false, null, true);
			}
		}

		@Override
		public void onALLChoiceChanged(boolean isAllChosed) {
			if (hasEditableData != null) {
				// Keeps the select-all box in step when the user checks or unchecks entries one by
				// one.
				hasEditableData.setChecked(isAllChosed);
			}
		}

	}

	private class RefreshListener implements PullRefreshLayout.OnRefreshListener {

		@Override
		public void onRefresh() {
			stopLoadingMore();
			requestData(false);
		}

	}

	private class LoadMoreListener implements FooterListView.OnLoadListener {

		@Override
		public void onLoadMore() {
			stopRefreshing();
			requestLoadMore();
		}

	}

	/**
	 * Widgets and adapter for one page, indexed like the tab constants.
	 */
	private class TabHolder {
		public PullRefreshLayout refreshLayout;
		public FooterListView listView;
		public JobWantedListAdapter adapter;
		public RelativeLayout errorView;
		public TextView errorTitleView;
		public TextView errorInfoView;
		public boolean isLoading = false;
	}

	private class PageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int state) {
		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		}

		@Override
		public void onPageSelected(int position) {
			// currentTab must be set before reloadCurrentTab, since every helper it calls reads
			// it.
			currentTab = position;
			reloadCurrentTab();
		}

	}

	/**
	 * Collects the delivery ids of the selected non-null entries and sends one delete request for
	 * the current tab's type. A missing holder or adapter, or an empty selection, takes the
	 * failure path with the network error toast; on success the waiting dialog stays up until the
	 * handler gets the result.
	 */
	final void requestDeleteSelected() {
		boolean ret = true;
		JobWantedRequestManager.getInstance(activity).cancelRequestByTag(TAG);
		TabHolder tab = getCurrentHolder();
		if (tab == null) {
			ret = false;
		} else {
			if (tab.adapter == null) {
				ret = false;
			} else {
				List<JobInfoData> list = tab.adapter.getSelected();
				if (list == null) {
					ret = false;
				} else if (list.size() < 1) {
					ret = false;
				} else {
					List<Long> itemList = new ArrayList<Long>();
					for (int i = 0; i < list.size(); i++) {
						JobInfoData info = list.get(i);
						if (info == null) {
							continue;
						}
						itemList.add(info.getDelivery());
					}
					int type = -1;
					switch (currentTab) {
					case TAB_RESUME_DELIVERY:
						type = 0;
						break;
					case TAB_LOOK_OVER:
						type = 1;
						break;
					case TAB_INTERVIEW:
						type = 2;
						break;
					case TAB_REFUSE:
						type = 20;
						break;
					}
					ret = JobWantedRequestManager.getInstance(activity)
							.requestDeleteJobWantedResumeDeliver(type,
									itemList, TAG);
				}
			}
		}
		if (!ret) {
			stopAllLoading();
			Toast.makeText(activity,
					getResources().getString(R.string.network_error_string),
					Toast.LENGTH_SHORT).show();
		} else {
			if (waitingDialog != null) {
				waitingDialog.show();
			}
		}
	}

	/**
	 * Runs only if the result's tab is still current and edit mode is still on. It drops the
	 * selected entries from the adapter and writes the remaining list back to the data manager, so
	 * updateErrorView and requestLoadMore's page count see it, then leaves edit mode.
	 */
	private void removeSelectedFromTab(int tab) {
		if (tab != currentTab) {
			return;
		}
		if (deleteBar == null || deleteBar.getVisibility() != View.VISIBLE) {
			return;
		}
		TabHolder holder = getCurrentHolder();
		if (holder != null && holder.adapter != null) {
			holder.adapter.deleteSelected();
			JobWantedDataManager.getInstance(activity).setJobWantedResumeDeliveryListData(currentTab,
					holder.adapter.getDataList());
			exitEditMode();
		}
	}

}
