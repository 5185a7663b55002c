/*
 * Drives a two-tab screen of interview entries: the first tab lists scheduled interviews and the
 * second lists evaluations, each in its own pull-to-refresh, load-more list. Requests go out
 * through the shared JobWantedRequestManager under this class's TAG, and their results arrive as
 * Messages on FragmentHandler. The handler resets loading state and then refreshes the current
 * list, shows an error, or applies a finished deletion. Loaded lists live in JobWantedDataManager,
 * not in the adapters. Before the screen opens a detail page it saves the current tab and the
 * scroll positions into that manager, so they can be restored when the screen is rebuilt. Edit
 * mode shows a delete bar, locks tab switching and paging, and puts the current tab's adapter into
 * selection mode.
 */
package app.ui;

import android.os.Handler;
import android.os.Message;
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
import lhzy.com.bluebee.m.jobwanted.JobWantedAuditionListAdapter;
import lhzy.com.bluebee.m.jobwanted.JobWantedDataManager;
import lhzy.com.bluebee.m.jobwanted.JobWantedRequestManager;
import lhzy.com.bluebee.m.recruitment.RecruAdapterJobVp;

//应聘-面试列表
public class JobWantedAuditionFragment extends BaseFragment implements
		View.OnClickListener, WaitingDialog.BackListener {
	/**
	 * Tab indices double as indices into tabPages and as the list type sent with requests; these
	 * are 0 for the schedule tab and 1 for the evaluation tab.
	 */
	public static final int TAB_SCHEDULE = 0;
	public static final int TAB_EVALUATION = 1;

	/**
	 * Used only as a Message what code; onAnimationFinished posts it with sendEmptyMessage, so it
	 * is handled without a delay.
	 */
	private final static int HANDLE_DELAY_RELOAD = 2000;

	/**
	 * Every request is sent under this tag, so cancelRequestByTag(TAG) drops any request still in
	 * flight before a new one starts or the screen goes away.
	 */
	public static final String TAG = JobWantedAuditionFragment.class.getName();

	private ScrollableViewPager viewPager;
	private TabTitleView tabIndicator;
	/**
	 * Index of the visible tab; currentPage, requests and cached-data lookups all key off it, and
	 * the only values they map are 0 and 1.
	 */
	private int currentTab = TAB_SCHEDULE;

	/**
	 * Every loop over tabPages and every guard in currentPage requires tabPages.size() to equal
	 * this count; if any page failed to inflate, those guards treat all pages as unavailable.
	 */
	private final int pageCount = 2;
	private List<View> pageViews;
	private List<TabPage> tabPages;

	private TextView editButton;

	private DrawableBoundsCheckBox choiceCheckBox;
	private RelativeLayout choiceDeleteBar;

	private CommentInfoView commentWidget;

	// 回调
	private RecruAdapterJobVp pagerAdapter;
	private AuditionItemListener itemListener;
	private PageRefreshListener refreshListener;
	private ListLoadMoreListener loadMoreListener;

	private boolean pendingLoad = false;

	/**
	 * Kept in a field so onDestroy can dismiss the delete confirmation if it is still showing.
	 */
	private WaitingDialog confirmDialog;

	@Override
	public void onLoadResources(ViewGroup container) {
		// mFragmentName comes from decodeString with these fixed arguments, interned so equal
		// names share one instance.
		mFragmentName = decodeString(19, 0, 0).intern();
		mHandler = new FragmentHandler(this);
		mMgr = JobWantedRequestManager.getInstance(mActivity);
		// The request manager is a singleton, so pointing its handler at this fragment's handler
		// makes later responses reach this screen.
		JobWantedRequestManager.getInstance(mActivity).setHandler(mHandler);

		// Restores the tab saved by the item-click callbacks before a detail page was opened;
		// initPages later moves the pager to it.
		currentTab = JobWantedDataManager.getInstance(mActivity)
				.getJobWantedAuditionViewTag();

		// Shared waiting dialog; its BackListener lets a back press cancel the request that is
		// loading.
		mWaitingDialog = new WaitingDialog(mActivity,
				WaitingDialog.DialogStyle.Dialog_OnlyWaiting, null, null, 0,
				null, null, null);
		mWaitingDialog.setBackListener(this);

		mContentView = mInflater.inflate(
				R.layout.job_wanted_audition_main_view, container, false);

		TextView title = (TextView) mContentView
				.findViewById(R.id.titlebar_title);
		if (title != null)
			title.setText(getString(R.string.job_wanted_audition_title));

		LinearLayout left = (LinearLayout) mContentView
				.findViewById(R.id.titlebar_left_btn);
		if (left != null)
			left.setOnClickListener(this);

		LinearLayout right = (LinearLayout) mContentView
				.findViewById(R.id.titlebar_right_btn);
		if (right != null)
			right.setOnClickListener(this);

		editButton = (TextView) mContentView
				.findViewById(R.id.titlebar_right_textview);
		if (editButton != null) {
			editButton.setText(getString(R.string.string_edit));
			editButton.setVisibility(View.VISIBLE);
		}

		tabIndicator = (TabTitleView) mContentView
				.findViewById(R.id.tpi_id_job_wanted_audition_main_view_pageindicator);
		viewPager = (ScrollableViewPager) mContentView
				.findViewById(R.id.vp_id_job_wanted_audition_main_view_viewpager);

		choiceCheckBox = (DrawableBoundsCheckBox) mContentView
				.findViewById(R.id.cbp_id_choice_delete_bar_choice);
		if (choiceCheckBox != null)
			choiceCheckBox.setOnClickListener(this);

		choiceDeleteBar = (RelativeLayout) mContentView
				.findViewById(R.id.rl_id_choice_delete_bar_main);
		// The delete bar's visibility is the edit-mode flag read by goBack, toggleEditMode and
		// deleteSelectedOnTab, so it must start hidden.
		if (choiceDeleteBar != null)
			choiceDeleteBar.setVisibility(View.GONE);

		TextView delete = (TextView) mContentView
				.findViewById(R.id.tv_id_choice_delete_bar_delete);
		if (delete != null)
			delete.setOnClickListener(this);

		commentWidget = (CommentInfoView) mContentView
				.findViewById(R.id.ciw_id_job_wanted_audition_main_view_commentinfowidget);
		if (commentWidget != null)
			commentWidget.setVisibility(View.GONE);

		// Must run last, since it needs tabIndicator and viewPager, which are looked up above.
		initPages(container);
	}

	/**
	 * The first load is started by a message once the enter animation ends, not during
	 * onLoadResources.
	 */
	@Override
	public void onAnimationFinished() {
		if (mHandler != null)
			mHandler.sendEmptyMessage(HANDLE_DELAY_RELOAD);
	}

	/**
	 * Reloads the current tab with the waiting dialog showing and clears the session's interview
	 * flag.
	 */
	private void onReloadMessage() {
		requestAuditionList(true);

		SessionManager.getInstance(mActivity).setFlag(
				SessionManager.PrefKey.INTERVIEW, false);// 去掉小红点
	}

	@Override
	public void onFragmentShow() {
	}

	@Override
	public void onFragmentHide() {
	}

	/**
	 * Back is consumed in priority order: first leave edit mode, then close the comment widget;
	 * otherwise cached audition data is cleared and false lets the back navigation continue.
	 */
	@Override
	public boolean goBack() {
		if (choiceDeleteBar != null && choiceDeleteBar.getVisibility() == View.VISIBLE) {
			exitEditMode();
			return true;
		} else if (commentWidget != null && commentWidget.getVisibility() == View.VISIBLE) {
			commentWidget.hide(true);
			return true;
		}

		JobWantedDataManager.getInstance(mActivity)
				.cleanJobWantedAuditionData();
		return false;
	}

	@Override
	public void doCleanMemory(int level) {
	}

	@Override
	public void onDestroy() {
		if (confirmDialog != null) {
			confirmDialog.dismiss();
			confirmDialog = null;
		}
		super.onDestroy();
	}

	/**
	 * Dismisses loading indicators, drops the cached lists, cancels tagged requests and clears the
	 * interview flag before the base class tears down the handler.
	 */
	@Override
	public void cleanHandler() {
		resetLoadingState();
		JobWantedDataManager.getInstance(mActivity)
				.cleanJobWantedAuditionListData();
		JobWantedRequestManager.getInstance(mActivity).cancelRequestByTag(TAG);

		SessionManager.getInstance(mActivity).setFlag(
				SessionManager.PrefKey.INTERVIEW, false);// 去掉小红点

		super.cleanHandler();
	}

	/**
	 * Handles the title bar buttons, the delete bar, and the error views of both pages, which are
	 * all registered to this listener in initPages.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.titlebar_left_btn:
			mFragmentManager.popFragment();
			break;

		case R.id.titlebar_right_btn:
			toggleEditMode();
			break;

		case R.id.cbp_id_choice_delete_bar_choice:
			toggleSelectAll();
			break;

		case R.id.tv_id_choice_delete_bar_delete:
			// Deletion first needs a current page with an adapter and at least one selected item;
			// otherwise the click does nothing.
			TabPage page = currentPage();
			if (page == null) {
				break;
			} else if (page.adapter == null) {
				break;
			}

			List<JobInfoData> datas = page.adapter.getSelected();
			if (datas == null || datas.size() < 1)
				break;

			confirmDialog = new WaitingDialog(mActivity,
					WaitingDialog.DialogStyle.Dialog_TextBtn, null,
					decodeString(0, 7689, 28).intern(), 0,
					getString(R.string.string_cancel), null,
					getString(R.string.string_ok));
			confirmDialog.setDialogClickListener(new WaitingDialog.DialogClickListener() {
				@Override
				public void OnClick(int ID, int index) {
					// Only dialog callbacks with ID 2 start the delete; any other ID just lets the
					// dialog close.
					if (ID == 2) {
						deleteSelected();
					}
				}
			});
			confirmDialog.show();
			break;

		// Tapping a page's error view retries the current tab with the waiting dialog.
		case R.id.rl_id_job_wanted_def_list_view_error:
			resetLoadingState();
			requestAuditionList(true);
			break;

		default:
			break;
		}
	}

	// WaitingDialog.BackListener
	@Override
	public void BackEvent() {
		// Triggered by back on the waiting dialog: it stops indicators and cancels the request,
		// then shows the error view if the current tab still has no cached data.
		resetLoadingState();
		JobWantedRequestManager.getInstance(mActivity).cancelRequestByTag(TAG);
		updateErrorView();
	}

	/**
	 * Stops both the pull-refresh spinner and the load-more footer on every page and dismisses the
	 * waiting dialog; stopPullRefresh and stopLoadMore below each do only one half.
	 */
	private void resetLoadingState() {
		if (mWaitingDialog != null)
			mWaitingDialog.dismiss();
		// Skips the page loop unless both pages exist; the dialog is still dismissed.
		if (tabPages == null || tabPages.size() != pageCount)
			return;

		TabPage page;
		for (int i = 0; i < tabPages.size(); i++) {
			page = tabPages.get(i);
			// A null page ends the loop, so pages after it keep their loading state.
			if (page == null) {
				break;
			}

			if (page.refreshLayout != null) {
				page.refreshLayout.setRefreshing(false);
			}

			if (page.listView != null) {
				page.listView.resetLoading();
			}
		}
	}

	/**
	 * Same as resetLoadingState but leaves load-more footers untouched.
	 */
	private void stopPullRefresh() {
		if (mWaitingDialog != null)
			mWaitingDialog.dismiss();
		if (tabPages == null || tabPages.size() != pageCount)
			return;

		TabPage page;
		for (int i = 0; i < tabPages.size(); i++) {
			page = tabPages.get(i);
			if (page == null) {
				break;
			}

			if (page.refreshLayout != null) {
				page.refreshLayout.setRefreshing(false);
			}
		}
	}

	/**
	 * Same as resetLoadingState but leaves pull-refresh spinners untouched; a pull-refresh calls
	 * it so an unfinished next-page load does not stay spinning.
	 */
	private void stopLoadMore() {
		if (mWaitingDialog != null)
			mWaitingDialog.dismiss();
		if (tabPages == null || tabPages.size() != pageCount)
			return;

		TabPage page;
		for (int i = 0; i < tabPages.size(); i++) {
			page = tabPages.get(i);
			if (page == null) {
				break;
			}

			if (page.listView != null) {
				page.listView.resetLoading();
			}
		}
	}

	/**
	 * Chooses error-view visibility from the cached list in JobWantedDataManager, not from the
	 * adapter, so a list that is shown but was removed from the cache still counts as empty.
	 */
	private void updateErrorView() {
		TabPage page = currentPage();
		if (page == null) {
			return;
		}

		List<JobInfoData> datas = JobWantedDataManager.getInstance(mActivity)
				.getJobWantedAuditionListData(currentTab);
		boolean hasData = datas != null && datas.size() >= 1;
		if (hasData) {
			if (page.errorView != null)
				page.errorView.setVisibility(View.GONE);
		} else {
			if (page.errorView != null)
				page.errorView.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Builds one TabPage and one view per tab, wires shared listeners, attaches the views to the
	 * pager and indicator, then fills pages from cached data.
	 */
	private void initPages(ViewGroup container) {
		if (tabIndicator == null || viewPager == null)
			return;

		pageViews = new ArrayList<View>();
		tabPages = new ArrayList<TabPage>();

		itemListener = new AuditionItemListener();
		refreshListener = new PageRefreshListener();
		loadMoreListener = new ListLoadMoreListener();

		// Each title is found by a resource name made of the decodeString result plus the
		// one-based page number, so page 0 uses suffix 1 and page 1 uses suffix 2.
		String[] titles = new String[pageCount];
		for (int i = 0; i < pageCount; i++) {
			titles[i] = mActivity
					.getResources()
					.getString(
							ResourceUtils
									.getResourceIdOfType(
											mActivity,
											decodeString(10, 10, 37).intern() + (i + 1)));
		}

		View view;
		for (int i = 0; i < pageCount; i++) {
			view = mInflater.inflate(R.layout.job_wanted_def_list_view,
					container, false);
			// A failed inflate skips the page, which leaves tabPages short of pageCount and makes
			// currentPage return null from then on.
			if (view == null) {
				continue;
			}

			pageViews.add(view);

			TabPage page = new TabPage();

			page.adapter = new JobWantedAuditionListAdapter(mActivity);
			page.adapter.setCallBack(itemListener);
			// Page position fixes the adapter type: index 0 is the schedule tab and index 1 the
			// evaluation tab, matching TAB_SCHEDULE and TAB_EVALUATION.
			if (i == 0) {
				page.adapter
						.setAuditionType(JobWantedAuditionListAdapter.AuditionType.TYPE_SCHEDULE);
			} else {
				page.adapter
						.setAuditionType(JobWantedAuditionListAdapter.AuditionType.TYPE_EVALUATION);
			}

			page.refreshLayout = (PullRefreshLayout) view
					.findViewById(R.id.prl_id_job_wanted_def_list_view_refresh);
			if (page.refreshLayout != null)
				page.refreshLayout.setOnRefreshListener(refreshListener);

			page.listView = (LoadMoreListView) view
					.findViewById(R.id.plv_id_job_wanted_def_list_view_list);
			if (page.listView != null && page.adapter != null) {
				page.listView.setAdapter(page.adapter);
				page.listView.setLoadListener(loadMoreListener);
				// The refresh layout is told about its list only when both exist and the list has
				// its adapter.
				if (page.refreshLayout != null)
					page.refreshLayout.setChildListView(page.listView);
			}

			page.errorView = (RelativeLayout) view
					.findViewById(R.id.rl_id_job_wanted_def_list_view_error);
			if (page.errorView != null) {
				page.errorView.setVisibility(View.GONE);
				// The error view is hidden until a request fails or returns nothing; tapping it
				// retries through onClick.
				page.errorView.setOnClickListener(this);// 错误重连
			}

			page.errorTitle = (TextView) view
					.findViewById(R.id.tv_id_error_view_title);
			if (page.errorTitle != null)
				page.errorTitle.setText(getString(R.string.list_def_error_title));

			page.errorInfo = (TextView) view
					.findViewById(R.id.tv_id_error_view_info);
			if (page.errorInfo != null)
				page.errorInfo.setText(getString(R.string.list_def_error_info));

			tabPages.add(page);
		}

		pagerAdapter = new RecruAdapterJobVp(pageViews);
		pagerAdapter.setIndicatorTitleText(titles);

		viewPager.setAdapter(pagerAdapter);

		tabIndicator.setViewPager(viewPager);
		tabIndicator.setOnTabTitleClickLis(new TabSwitchListener());

		// restoreCachedData returns false on every path, so pendingLoad always ends up false here.
		pendingLoad = restoreCachedData();
		// The pager starts on item 0, so it is moved only when the saved tab is a different one.
		if (currentTab != TAB_SCHEDULE)
			viewPager.setCurrentItem(currentTab);
	}

	/**
	 * Runs after a tab switch: it calls BackEvent to cancel whatever was loading for the previous
	 * tab, and it requests the new tab without the waiting dialog only if that tab's adapter is
	 * empty.
	 */
	private void reloadIfEmpty() {
		BackEvent();

		TabPage page = currentPage();
		if (page == null) {
			return;
		}

		boolean hasData = page.adapter != null && page.adapter.getCount() >= 1;
		if (!hasData)
			requestAuditionList(false);
	}

	/**
	 * Returns the page for currentTab, or null if the pages are incomplete or the index is out of
	 * range.
	 */
	private TabPage currentPage() {
		if (tabPages == null || tabPages.size() != pageCount) {
			return null;
		} else if (tabPages.size() > currentTab && currentTab >= 0) {
			return tabPages.get(currentTab);
		} else {
			return null;
		}
	}

	/**
	 * Loads the first page of 20 items for the current tab; withWaiting controls only whether the
	 * modal dialog is shown, since pull-refresh has its own spinner.
	 */
	private void requestAuditionList(boolean withWaiting) {
		// Cancelling first keeps a single tagged request in flight, so an older response cannot
		// overwrite this one.
		JobWantedRequestManager.getInstance(mActivity)
				.cancelRequestByTag(TAG);

		// Maps the tab to the request type; any tab other than 0 or 1 sends -1.
		int type = -1;
		switch (currentTab) {
		case 0:
			type = 0;
			break;
		case 1:
			type = 1;
			break;
		default:
			break;
		}

		// A false return means the request could not be sent, so the spinners stop, the error view
		// is updated and a network toast is shown right away; a true return waits for
		// FragmentHandler.
		boolean success = JobWantedRequestManager.getInstance(mActivity)
				.requestGetJobWantedAuditionListRefresh(type, 20, TAG);

		if (success) {
			if (withWaiting && mWaitingDialog != null)
				mWaitingDialog.show();
		} else {
			resetLoadingState();
			updateErrorView();
			Toast.makeText(mActivity,
					getResources().getString(R.string.network_error_string),
					Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Requests the next page of 20 using the per-tab stamp kept by JobWantedDataManager; the reply
	 * arrives at FragmentHandler like a refresh.
	 */
	private void loadNextPage() {
		JobWantedRequestManager.getInstance(mActivity)
				.cancelRequestByTag(TAG);

		List<JobInfoData> current = JobWantedDataManager.getInstance(mActivity)
				.getJobWantedAuditionListData(currentTab);
		// The page number comes from the cached count with integer division: 0 items gives page 1,
		// 20 gives 2, 25 gives 2, and 40 gives 3.
		int page = 1;
		if (current != null && current.size() > 0)
			page = (current.size() / 20) + 1;
		String stamp = JobWantedDataManager.getInstance(mActivity)
				.getJobWantedAuditionListStamp(currentTab);

		int type = -1;
		switch (currentTab) {
		case 0:
			type = 0;
			break;
		case 1:
			type = 1;
			break;
		default:
			break;
		}

		boolean success = JobWantedRequestManager.getInstance(mActivity)
				.requestGetJobWantedAuditionList(type, stamp, 20, page, TAG);

		if (!success) {
			resetLoadingState();
			updateErrorView();
			Toast.makeText(mActivity,
					getResources().getString(R.string.network_error_string),
					Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Fills each tab's adapter from JobWantedDataManager, then restores the saved scroll position
	 * and the load-more switch; tabs with no cached items are skipped.
	 */
	private boolean restoreCachedData() {
		if (tabPages == null || tabPages.size() != pageCount) {
			return false;
		}

		List<JobInfoData> datas;
		for(int i = 0; i < pageCount; ++i) {
			datas = JobWantedDataManager.getInstance(mActivity)
					.getJobWantedAuditionListData(i);
			if (datas == null || datas.size() < 1) {
				continue;
			} else {
				if (i == currentTab) {
				}
			}

			TabPage page = tabPages.get(i);
			if (page == null) {
				continue;
			}

			if (page.adapter != null) {
				page.adapter.setData(datas);
			}

			if (page.listView != null) {
				int position = JobWantedDataManager
						.getInstance(mActivity)
						.getJobWantedAuditionListPosition(i);
				// A negative saved position leaves the list at its default scroll.
				if (position >= 0)
					page.listView.setSelection(position);
				page.listView.setLoadMoreEnable(hasMoreData(i));
			}
		}
		return false;
	}

	/**
	 * Reads the per-list "has more" flags kept on the request manager; an index other than 0 or 1
	 * yields false.
	 */
	private boolean hasMoreData(int tab) {
		boolean hasmore = false;

		switch (tab)
		{
		case 0:
			hasmore = JobWantedRequestManager.getInstance(mActivity).mIsGetJobScheduleListHasMore;
			break;
		case 1:
			hasmore = JobWantedRequestManager.getInstance(mActivity).mIsGetJobEvaluationListHasMore;
			break;
		default:
			break;
		}

		return hasmore;
	}

	/**
	 * Applies a fresh response to the visible tab: it updates the load-more switch and replaces
	 * the adapter's data with the manager's cached list.
	 */
	private void refreshCurrentList() {
		TabPage refreshPage = currentPage();
		if (refreshPage == null) {
			return;
		} else if (refreshPage.listView == null) {
			return;
		} else if (refreshPage.adapter == null) {
			return;
		}

		if (refreshPage.listView != null)
		{
			refreshPage.listView.setLoadMoreEnable(hasMoreData(currentTab));
		}

		List<JobInfoData> newDatas = JobWantedDataManager.getInstance(
				mActivity).getJobWantedAuditionListData(currentTab);
		if (newDatas == null)
			return;

		// A list of 20 items or fewer counts as a first-page result and scrolls back to the top; a
		// longer list keeps its scroll, so appended pages do not jump.
		if (newDatas.size() <= 20) {
			if (refreshPage.listView != null)
				refreshPage.listView.setSelection(0);// 刷新从第1个开始
		}

		if (refreshPage.adapter != null) {
			refreshPage.adapter.setData(newDatas);
		}
	}

	/**
	 * Enters or leaves edit mode depending on the delete bar's visibility, after stopping any
	 * loading so a response cannot change the list during selection.
	 */
	private void toggleEditMode() {
		if (choiceDeleteBar == null || editButton == null) {
			return;
		}

		resetLoadingState();
		JobWantedRequestManager.getInstance(mActivity).cancelRequestByTag(TAG);

		// Edit mode cannot start on an empty tab; since this check runs first, an empty tab also
		// cannot leave edit mode from here.
		if (!hasListItems()) {
			Toast.makeText(mActivity, getString(R.string.not_have_edit_data),
					Toast.LENGTH_SHORT).show();
			return;
		}

		boolean isInEdit = choiceDeleteBar.getVisibility() == View.VISIBLE;
		if (isInEdit) {
			exitEditMode();
		} else {
			enterEditMode();
		}
	}

	/**
	 * True when the current page's adapter holds at least one item; a missing adapter counts as no
	 * items.
	 */
	private boolean hasListItems() {
		boolean has = false;
		TabPage page = currentPage();
		if (page == null) {
			return false;
		} else if (page.adapter != null) {
			has = page.adapter.getCount() >= 1;
		}

		return has;
	}

	/**
	 * Switches to selection mode: Cancel replaces Edit, select-all starts unchecked, paging and
	 * tab clicks are locked, and pull-refresh and load-more are turned off on the current page.
	 */
	private void enterEditMode() {
		if (choiceDeleteBar == null && editButton == null
				&& choiceCheckBox == null && viewPager == null
				&& tabIndicator == null) {
			return;
		}

		// 处理titlebar
		editButton.setText(getString(R.string.string_cancel));

		// 显示编辑条子
		choiceDeleteBar.setVisibility(View.VISIBLE);
		choiceCheckBox.setChecked(false);

		// 不可滑动
		viewPager.setScrollble(false);
		// Locking tab changes keeps currentTab fixed while items are selected, because
		// deleteSelectedOnTab relies on it.
		tabIndicator.setTabClickAble(false);

		// 让adapter进入选择状态
		TabPage page = currentPage();
		if (page == null) {
			return;
		}

		if (page.adapter != null) {
			page.adapter.showListSelected(true);
			page.adapter.notifyDataSetChanged();
		}

		if (page.refreshLayout != null) {
			page.refreshLayout.setEnabled(false);
		}

		if (page.listView != null) {
			page.listView.setLoadMoreEnable(false);
		}
	}

	/**
	 * Undoes enterEditMode; load-more comes back only if the request manager still reports more
	 * data for this tab.
	 */
	private void exitEditMode() {
		if (choiceDeleteBar == null && editButton == null
				&& choiceCheckBox == null && viewPager == null
				&& tabIndicator == null) {
			return;
		}

		// 处理titlebar
		editButton.setText(getString(R.string.string_edit));

		// 隐藏
		choiceDeleteBar.setVisibility(View.GONE);
		choiceCheckBox.setChecked(false);

		viewPager.setScrollble(true);
		tabIndicator.setTabClickAble(true);

		// 让adapter退出选择状态
		TabPage page = currentPage();
		if (page == null) {
			return;
		}

		if (page.adapter != null) {
			page.adapter.showListSelected(false);
			page.adapter.notifyDataSetChanged();
		}

		if (page.refreshLayout != null) {
			page.refreshLayout.setEnabled(true);
		}

		if (page.listView != null) {
			page.listView.setLoadMoreEnable(hasMoreData(currentTab));
		}
	}

	/**
	 * Applies the checkbox's new checked state to every item in the current adapter; the adapter
	 * reports single-item changes back through onALLChoiceChanged.
	 */
	private void toggleSelectAll() {
		TabPage page = currentPage();
		if (page == null) {
			return;
		} else if (choiceCheckBox == null) {
			return;
		} else if (page.adapter == null) {
			return;
		}

		if (choiceCheckBox.isChecked()) {
			page.adapter.allSelected(true);
		} else {
			page.adapter.allSelected(false);
		}
	}

	/**
	 * Sends one delete request with the interview ids of the selected items; the list is not
	 * changed here, only after the handler sees the success reply and calls deleteSelectedOnTab.
	 */
	private void deleteSelected() {
		boolean success = false;
		JobWantedRequestManager.getInstance(mActivity).cancelRequestByTag(TAG);

		TabPage page = currentPage();
		if (page == null) {
			// success =false
		} else if (page.adapter == null) {
			// success =false
		} else {
			// do delete
			List<JobInfoData> datas = page.adapter.getSelected();
			if (datas != null && datas.size() >= 1) {
				List<Long> ids = new ArrayList<Long>();
				JobInfoData data;
				for (int i = 0; i < datas.size(); i++) {
					data = datas.get(i);
					// Null entries are skipped, so the id list can be shorter than the selection.
					if (data == null) {
						continue;
					}
					ids.add(data.getInterview());
				}

				int type = -1;
				switch (currentTab) {
				case 0:
					type = 0;
					break;
				case 1:
					type = 1;
					break;
				default:
					break;
				}

				success = JobWantedRequestManager.getInstance(mActivity)
						.requestDeleteJobWantedAudition(type, ids, TAG);
			}
		}

		// When there is nothing to delete or the send fails, this path shows the same network
		// toast as a real failure.
		if (success) {
			if (mWaitingDialog != null)
				mWaitingDialog.show();
		} else {
			resetLoadingState();
			Toast.makeText(mActivity,
					getResources().getString(R.string.network_error_string),
					Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Removes the selected rows locally after the server confirms, then writes the adapter's
	 * remaining list back to JobWantedDataManager so the cache and updateErrorView agree.
	 */
	private void deleteSelectedOnTab(int aTab) {
		if (aTab != currentTab) {
			return;
		}

		// The removal is skipped if edit mode has already ended, for example after a back press,
		// so the selection may no longer be valid.
		boolean isInEdit = choiceDeleteBar != null
				&& choiceDeleteBar.getVisibility() == View.VISIBLE;
		if (!isInEdit) {
			return;
		}

		// do delete
		TabPage page = currentPage();
		if (page == null) {
			return;
		} else if (page.adapter == null) {
			return;
		}

		page.adapter.deleteSelected();
		// 更新数据
		JobWantedDataManager.getInstance(mActivity).setJobWantedAuditionListData(currentTab, page.adapter.getDataList());

		exitEditMode();
	}

	/**
	 * Holds the views and adapter of one tab; tabPages stores one per tab in tab-index order.
	 */
	class TabPage {
		public PullRefreshLayout refreshLayout;
		public LoadMoreListView listView;
		public JobWantedAuditionListAdapter adapter;
		public RelativeLayout errorView;
		public TextView errorTitle;
		public TextView errorInfo;
		public boolean isLoaded = false;
	}

	// callback
	class PageRefreshListener implements PullRefreshLayout.OnRefreshListener {
		@Override
		public void onRefresh() {
			// Stops any load-more first, because the refresh cancels the same tagged request.
			stopLoadMore();

			requestAuditionList(false);
		}
	}

	class ListLoadMoreListener implements LoadMoreListView.OnLoadListener {
		@Override
		public void onLoadMore() {
			loadNextPage();
		}
	}

	/**
	 * Tab titles report a one-based index: aIndex 1 selects tab 0 and aIndex 2 selects tab 1.
	 */
	class TabSwitchListener implements TabTitleView.TabTitleClickListener {
		@Override
		public void onTabSelected(int aIndex) {
			currentTab = aIndex - 1;
			reloadIfEmpty();
		}
	}

	/**
	 * Adapter callbacks for row actions and selection changes.
	 */
	class AuditionItemListener implements JobWantedAuditionListAdapter.JobWantedAuditionListAdapterCallBack {
		@Override
		public void onALLChoiceChanged(boolean isSelected) {
			if (choiceCheckBox != null) {
				choiceCheckBox.setChecked(isSelected);
			}
		}

		/**
		 * Fills the comment widget with the entry's evaluation status, score and text; an entry
		 * with no evaluation only shows a toast.
		 */
		@Override
		public void onClickLookEvaluation(int aIndex, JobInfoData aData) {
			if (aData == null || aData.getEvaluate() == null) {
				Toast.makeText(mActivity, getString(R.string.list_def_error_title), Toast.LENGTH_SHORT).show();
				return;
			}

			if (commentWidget != null) {
				commentWidget.setCommentData(aData.getEvaluate().getStatus(), aData.getEvaluate()
						.getEvaluateScore(), aData.getEvaluate().getEvaluateComment());
			}
		}

		/**
		 * Before leaving for the detail page, the current tab and both lists' first visible
		 * positions are saved so onLoadResources and restoreCachedData can restore them on return.
		 */
		@Override
		public void onClickLookInfo(int aIndex, JobInfoData aData) {
			if (aData == null) {
				Toast.makeText(mActivity, getString(R.string.list_def_error_title), Toast.LENGTH_SHORT).show();
				return;
			}

			JobWantedDataManager.getInstance(mActivity).setJobWantedAuditionViewTag(currentTab);// 保存后退
			if (tabPages!=null&&tabPages.size()==pageCount)
				for (int i = 0; i < pageCount; ++i) {
					TabPage page = tabPages.get(i);
					if (page == null || page.listView == null) {
						continue;
					}
					JobWantedDataManager.getInstance(mActivity).setJobWantedAuditionListPosition(i, page.listView.getFirstVisiblePosition());
				}

			JobWantedDataManager.getInstance(mActivity).setJobWantedAuditionInfoData(aData);
			mFragmentManager.showFragment(FragmentRegistry.FragmentId.JOB_WANTED_AUDITION_INFO_FRAGMENT, false, null, true);
		}

		@Override
		public void onClickPublishedEvaluation(int aIndex, JobInfoData aData) {
			if (aData == null) {
				Toast.makeText(mActivity, getString(R.string.list_def_error_title), Toast.LENGTH_SHORT).show();
				return;
			}

			JobWantedDataManager.getInstance(mActivity).setJobWantedAuditionViewTag(currentTab);
			if (tabPages!=null&&tabPages.size()==pageCount)
				for (int i = 0; i < pageCount; ++i) {
				TabPage page = tabPages.get(i);
				if (page == null || page.listView == null) {
					continue;
				}
				JobWantedDataManager.getInstance(mActivity).setJobWantedAuditionListPosition(i, page.listView.getFirstVisiblePosition());
			}

			// Passes the interview, job and report values to the data manager before the comment
			// screen opens.
			JobWantedDataManager.getInstance(mActivity).setInterviewId(aData.getInterview(), aData.getJob(), aData.getIsReport());
			mFragmentManager.showFragment(FragmentRegistry.FragmentId.JOB_WANTED_AUDITION_COMMENT_FRAGMENT, false, null, true);
		}

		/**
		 * A row opens the job detail only when getJobStatus() returns 2; any other status shows a
		 * toast and stays here.
		 */
		@Override
		public void onClick(int aIndex, JobInfoData aData) {
			if (aData == null) {
				Toast.makeText(mActivity, getString(R.string.list_def_error_title), Toast.LENGTH_SHORT).show();
				return;
			} else if (aData.getJobStatus() != 2) {
				Toast.makeText(mActivity, getString(R.string.job_status_error), Toast.LENGTH_SHORT).show();
				return;
			}
			
			JobWantedDataManager.getInstance(mActivity).setJobWantedAuditionViewTag(currentTab);// 保存后退
			if (tabPages!=null&&tabPages.size()==pageCount)
				for (int i = 0; i < pageCount; ++i) {
				TabPage page = tabPages.get(i);
				if (page == null || page.listView == null) {
					continue;
				}
				JobWantedDataManager.getInstance(mActivity)
						.setJobWantedAuditionListPosition(i, page.listView.getFirstVisiblePosition());
			}

			JobWantedDataManager.getInstance(mActivity).setJobWantedInfoData(aData);
			mFragmentManager.showFragment(FragmentRegistry.FragmentId.JOB_WANTED_INFO_FRAGMENT, false, null, true);
		}
	}

	// message
	public static class FragmentHandler extends Handler {
		/**
		 * A weak reference lets the fragment be collected while messages are still queued;
		 * messages that arrive after that are dropped.
		 */
		private WeakReference<JobWantedAuditionFragment> activityRef;

		public FragmentHandler(JobWantedAuditionFragment activity) {
			activityRef = new WeakReference<JobWantedAuditionFragment>(activity);
		}

		@Override
		public void handleMessage(Message msg) {
			JobWantedAuditionFragment activity = activityRef.get();
			if (null == activity)
				return;

			// Every message, including the reload trigger, first stops all loading indicators.
			activity.resetLoadingState();
			// A nonzero arg2 is treated as an error for every what code: the message text is
			// toasted if it is a String, and the switch below is skipped.
			if (msg.arg2 != 0) // 错误情况下先定性为失败状态
			{
				String errorMsg = null;
				if (msg.obj instanceof String) {
					errorMsg = (String) msg.obj;
				}
				Toast.makeText(activity.mActivity, errorMsg, Toast.LENGTH_SHORT).show();
				activity.updateErrorView();
				return;
			}

			switch (msg.what) {
			case HANDLE_DELAY_RELOAD:
				activity.onReloadMessage();
				break;

			// These codes refresh the visible tab from the manager's cache and update its error
			// view.
			case 41701:
			case 41801:
			case 43501:
			case 43601:
				activity.refreshCurrentList();
				activity.updateErrorView();
				break;

			// These codes show the String in obj, if there is one, and update the error view
			// without changing the list.
			case 41702:
			case 41802:
			case 41902:
			case 42002:
			case 43502:
			case 43602:
				if (msg.obj instanceof String) {
					String errorMsg = (String) msg.obj;
					Toast.makeText(activity.mActivity, errorMsg, Toast.LENGTH_SHORT).show();
				}

				activity.updateErrorView();
				break;

			// These two codes apply a confirmed deletion, each only if its tab is still the
			// current one.
			case 41901:
				activity.deleteSelectedOnTab(TAB_SCHEDULE);
				activity.updateErrorView();
				break;

			case 42001:
				activity.deleteSelectedOnTab(TAB_EVALUATION);
				activity.updateErrorView();
				break;

			default:
				break;
			}
		}
	};

	private static int sSeed = 0xC6;
	
	/**
	 * Builds a string of length + 10 chars: the first char is arg1 * 4 + 74, and each later char
	 * adds CHAR_TABLE[index] - 1525 to the previous one, starting at index arg2 + 4.
	 */
	private static String decodeString(int length, int arg1, int arg2) {
		int index = arg2 + 4;
		int pos = 0;
		int size = length + 10;
		int c = arg1 * 4 + 74;
		short[] table = CHAR_TABLE;
		final char result[] = new char[size];
		int last = size - 1;
		if (table == null) {
			c = last + c - 1525;
			index++;
		}
		while (true) {
			result[pos] = (char) c;
			if (pos == last) {
				return new String(result);
			}
			pos++;
			c = c + table[index] - 1525;
			index++;
		}
	}

	/**
	 * Per-character offsets read by decodeString; each call reads length + 9 entries in a row from
	 * its start index.
	 */
	private final static short CHAR_TABLE[] = { 49, 56, 90, 120, 1562, 1512, 1514, 1535, 1538, 1531, 1510, 1524, 1490, 1577,
			1508, 1530, 1536, 1514, 1531, 1524, 1492, 1545, 1533, 1530, 1485, 1569, 1508, 1531, 1531, 1517, 1534, 1531,
			-5855, 13276, -12652, 19001, -102, -15335, 14356, -11018, -19001, 1512, 1539, 1527, 1517, 1517, 1519, 1530,
			1526, 1532, 1522, 1538, 1508, 1538, 1532, 1499, 1546, 1506, 1526, 1522 };
}
