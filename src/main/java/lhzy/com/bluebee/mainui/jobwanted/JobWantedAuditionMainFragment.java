/*
 * Shows two pages of interview entries, a schedule list and an evaluation list, with pull refresh,
 * paging, edit-mode deletion and navigation to detail screens. createView registers MessageHandler
 * with the JobWantedRequestManager singleton and builds both pages. Each request goes out tagged
 * with TAG, and its result comes back as a Message; the handler stops the loading indicators, then
 * either shows an error toast or rebinds the current page from the lists cached in
 * JobWantedDataManager. Before opening a detail screen, the item callbacks save the current tab
 * and each list's scroll position in that data manager, and setupTabs reads them back when the
 * fragment is built again.
 */
package lhzy.com.bluebee.mainui.jobwanted;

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
import lhzy.com.bluebee.m.sysmessage.MessageManager;
import lhzy.com.bluebee.mainui.BaseFragment;
import lhzy.com.bluebee.mainui.FragmentNavigator;
import lhzy.com.bluebee.utils.ResourceUtils;
import lhzy.com.bluebee.widget.CheckBoxPlus;
import lhzy.com.bluebee.widget.CommentInfoWidget;
import lhzy.com.bluebee.widget.FooterListView;
import lhzy.com.bluebee.widget.NoSlidingViewPager;
import lhzy.com.bluebee.widget.TabTitleWidget;
import lhzy.com.bluebee.widget.WaitingDialog.LoadingDialog;
import lhzy.com.bluebee.widget.pullrefresh.PullRefreshLayout;

public class JobWantedAuditionMainFragment extends BaseFragment implements
		View.OnClickListener, LoadingDialog.DialogListener {

	/**
	 * Sent with every request so that cancelRequestByTag(TAG) drops only this fragment's pending
	 * requests, before a new one starts or when the fragment leaves.
	 */
	public static final String TAG = JobWantedAuditionMainFragment.class
			.getName();

	private TabTitleWidget tabIndicator;
	private NoSlidingViewPager viewPager;
	private CheckBoxPlus selectAllBox;
	private RelativeLayout deleteBar;
	private TextView editText;
	private CommentInfoWidget commentWidget;
	/**
	 * Confirmation dialog for deletion, kept apart from the spinner in waitingDialog so that
	 * onDestroy can dismiss it.
	 */
	private LoadingDialog loadingDialog;

	/**
	 * Every tab helper checks tabHolders.size() == tabCount, so a holder list of any other size is
	 * treated as having no tabs.
	 */
	private final int tabCount = 2;
	private List<View> pageViews;
	private List<TabHolder> tabHolders;
	private boolean hasData = false;

	private AuditionItemCallback itemCallback;
	private PullRefreshListener refreshListener;
	private FooterLoadListener loadMoreListener;

	private RecruAdapterJobVp pagerAdapter;

	/**
	 * Index into tabHolders and into the data manager's per-tab lists; 0 and 1 match TAB_SCHEDULE
	 * and TAB_EVALUATION and are also the type values sent with requests.
	 */
	private int currentTab = 0;
	public static final int TAB_SCHEDULE = 0;
	public static final int TAB_EVALUATION = 1;

	/**
	 * Handled in the same switch as the request manager's result codes, so it must not equal any
	 * of them.
	 */
	private static final int MSG_REFRESH = 2000;

	@Override
	public void createView(ViewGroup root) {
		pageName = "JobWantedAuditionMainFragment";
		handler = new MessageHandler(this);
		handlerHolder = JobWantedRequestManager.getInstance(activity);
		// Registering the handler with the request manager singleton is what routes this
		// fragment's request results into MessageHandler.
		JobWantedRequestManager.getInstance(activity).setHandler(handler);

		// Restores the tab that was active when a detail screen was last opened from this list;
		// the item callbacks save it with setJobWantedAuditionViewTag.
		currentTab = JobWantedDataManager.getInstance(activity)
				.getJobWantedAuditionViewTag();

		// Spinner-only dialog, shown while a spinner first-page load or a delete is in flight.
		waitingDialog = new LoadingDialog(activity,
				LoadingDialog.DialogStyle.Dialog_OnlyWaiting, null, null, 0,
				null, null, null);
		waitingDialog.setDialogListener(this);

		rootView = layoutInflater.inflate(
				R.layout.job_wanted_audition_main_view, root, false);

		TextView titleView = (TextView) rootView
				.findViewById(R.id.titlebar_title);
		if (titleView != null) {
			titleView
					.setText(getString(R.string.job_wanted_audition_title));
		}

		LinearLayout backBtn = (LinearLayout) rootView
				.findViewById(R.id.titlebar_left_btn);
		if (backBtn != null) {
			backBtn.setOnClickListener(this);
		}

		LinearLayout rightBtn = (LinearLayout) rootView
				.findViewById(R.id.titlebar_right_btn);
		if (rightBtn != null) {
			rightBtn.setOnClickListener(this);
		}
		editText = (TextView) rootView
				.findViewById(R.id.titlebar_right_textview);
		if (editText != null) {
			editText.setText(getString(R.string.string_edit));
			editText.setVisibility(View.VISIBLE);
		}

		tabIndicator = (TabTitleWidget) rootView
				.findViewById(R.id.tpi_id_job_wanted_audition_main_view_pageindicator);
		viewPager = (NoSlidingViewPager) rootView
				.findViewById(R.id.vp_id_job_wanted_audition_main_view_viewpager);
		selectAllBox = (CheckBoxPlus) rootView
				.findViewById(R.id.cbp_id_choice_delete_bar_choice);
		if (selectAllBox != null) {
			selectAllBox.setOnClickListener(this);
		}
		deleteBar = (RelativeLayout) rootView
				.findViewById(R.id.rl_id_choice_delete_bar_main);
		// The delete bar's visibility doubles as the edit-mode flag read by onBackPressed,
		// toggleEditMode and onAuditionDeleted, so it must start hidden.
		if (deleteBar != null) {
			deleteBar.setVisibility(View.GONE);
		}
		TextView deleteTxt = (TextView) rootView
				.findViewById(R.id.tv_id_choice_delete_bar_delete);
		if (deleteTxt != null) {
			deleteTxt.setOnClickListener(this);
		}

		commentWidget = (CommentInfoWidget) rootView
				.findViewById(R.id.ciw_id_job_wanted_audition_main_view_commentinfowidget);
		// Hidden until onClickLookEvaluation fills it in; back hides it again.
		if (commentWidget != null) {
			commentWidget.setVisibility(View.GONE);
		}

		// Must run after the views above are found and currentTab is restored, because it binds
		// the cached rows and jumps to that tab.
		setupTabs(root);

	}

	@Override
	public void requestRefresh() {
		if (handler != null) {
			handler.sendEmptyMessage(MSG_REFRESH);
		}
	}

	/**
	 * Reloads the current tab's first page with the spinner and clears the interview flag in
	 * MessageManager.
	 */
	private void dismissWaitingDialogAndLoad() {
		loadFirstPage(true);
		MessageManager.getInstance(activity).setIsHaveMsg(
				MessageManager.MessageTag.INTERVIEW, false);
	}

	@Override
	public void onShow() {

	}

	@Override
	public void onHide() {

	}

	@Override
	public boolean onBackPressed() {
		// Back first leaves edit mode, then closes the comment popup. Only when neither is open
		// does it clear the cached audition data and return false, leaving back handling to the
		// caller.
		boolean result = false;

		if (deleteBar != null && deleteBar.getVisibility() == View.VISIBLE) {
			exitEditMode();
			result = true;
		} else if (commentWidget != null
				&& commentWidget.getVisibility() == View.VISIBLE) {
			commentWidget.hide(true);
			result = true;
		} else {
			JobWantedDataManager.getInstance(activity)
					.cleanJobWantedAuditionData();
		}

		return result;
	}

	@Override
	public void onLowMemoryLevel(int level) {

	}

	@Override
	public void onDestroy() {
		// The confirmation dialog is not covered by waitingDialog handling, so it is dismissed
		// here before the base class tears down.
		if (loadingDialog != null) {
			loadingDialog.dismiss();
			loadingDialog = null;
		}
		super.onDestroy();
	}

	@Override
	public void clearHandler() {
		// Stops the indicators, clears the cached lists, cancels this fragment's requests and
		// clears the interview flag, all before the base class clears the handler.
		stopAllLoading();
		JobWantedDataManager.getInstance(activity)
				.cleanJobWantedAuditionListData();
		JobWantedRequestManager.getInstance(activity).cancelRequestByTag(TAG);
		MessageManager.getInstance(activity).setIsHaveMsg(
				MessageManager.MessageTag.INTERVIEW, false);
		super.clearHandler();
	}

	/**
	 * Holds the fragment only through a weak reference, so a queued message does not keep a closed
	 * fragment alive; messages that arrive after it is collected are dropped.
	 */
	public static class MessageHandler extends Handler {
		private WeakReference<JobWantedAuditionMainFragment> fragmentRef;

		public MessageHandler(JobWantedAuditionMainFragment fragment) {
			fragmentRef = new WeakReference<>(fragment);
		}

		@Override
		public void handleMessage(Message msg) {
			JobWantedAuditionMainFragment fragment = fragmentRef.get();
			if (fragment != null) {
				// Every message ends any visible loading, whether it is a request result or the
				// self-posted refresh.
				fragment.stopAllLoading();

				// A nonzero arg2 marks a failed request, whatever the value of what. obj is used
				// as the toast text only when it is a String; otherwise the toast gets null text.
				if (msg.arg2 != 0) {
					String hintString = null;
					if (msg.obj instanceof String) {
						hintString = (String) msg.obj;
					}
					Toast.makeText(fragment.activity, hintString,
							Toast.LENGTH_SHORT).show();
					fragment.updateEmptyState();

				} else {

					// Codes fall into groups. The first group rebinds the current tab from the
					// data manager's list. The second only toasts obj when it is a String. 41901
					// and 42001 finish a delete on the schedule tab and the evaluation tab. Any
					// other code is ignored.
					switch (msg.what) {

					case MSG_REFRESH: {
						fragment.dismissWaitingDialogAndLoad();
					}
						break;

					// 刷新当前列表
					case 41701:
					case 41801:
					case 43501:
					case 43601: {
						fragment.refreshCurrentTab();
						fragment.updateEmptyState();
					}
						break;

					// 显示错误提示
					case 41702:
					case 41802:
					case 41902:
					case 42002:
					case 43502:
					case 43602: {
						if (msg.obj instanceof String) {
							String errorHint = (String) msg.obj;
							Toast.makeText(fragment.activity, errorHint,
									Toast.LENGTH_SHORT).show();
						}
						fragment.updateEmptyState();
					}
						break;
					// onAuditionDeleted ignores this result if the user has since moved to the
					// other tab.
					case 41901:
						fragment.onAuditionDeleted(TAB_SCHEDULE);
						fragment.updateEmptyState();
						break;
					case 42001:
						fragment.onAuditionDeleted(TAB_EVALUATION);
						fragment.updateEmptyState();
						break;

					}
				}
			}
		}
	}

	@Override
	public void onClick(View v) {
		// The empty view of every page has the same id and uses this fragment as its listener, so
		// a tap on either one retries the first page of currentTab.
		switch (v.getId()) {
		case R.id.titlebar_left_btn:
			navigator.goBack();
			break;
		case R.id.titlebar_right_btn:
			toggleEditMode();
			break;
		case R.id.cbp_id_choice_delete_bar_choice:
			toggleSelectAll();
			break;
		case R.id.tv_id_choice_delete_bar_delete: {
			TabHolder tabHolder = currentTabHolder();
			if (tabHolder != null) {
				if (tabHolder.adapter != null) {
					List<JobInfoData> selectedList = tabHolder.adapter
							.getSelected();
					// The confirmation appears only when at least one row is selected. Only the
					// first button deletes; the second button and cancel do nothing.
					if (selectedList != null && selectedList.size() >= 1) {
						loadingDialog = new LoadingDialog(
								activity,
								LoadingDialog.DialogStyle.Dialog_TextBtn,
								null,
								"确定要删除选中职位？", 0,
								getString(R.string.string_cancel), null,
								getString(R.string.string_ok));
						loadingDialog.setDialogListener(new LoadingDialog.DialogListener() {

							@Override
							public void OnDialogCancel() {

							}

							@Override
							public void OnDialogBtn2() {

							}

							@Override
							public void OnDialogBtn1() {
								deleteSelectedAuditions();
							}
						});
						loadingDialog.show();
					}
				}
			}
		}
			break;
		case R.id.rl_id_job_wanted_def_list_view_error:
			stopAllLoading();
			loadFirstPage(true);
			break;
		default:
			break;
		}
	}

	@Override
	public void BackEvent() {
		stopAllLoading();
		JobWantedRequestManager.getInstance(activity).cancelRequestByTag(TAG);
		updateEmptyState();
	}

	/**
	 * Dismisses the spinner and ends both pull refresh and footer loading on each page. The loop
	 * is skipped unless both holders exist, and a null holder ends it early.
	 */
	private void stopAllLoading() {

		if (waitingDialog != null) {
			waitingDialog.dismiss();
		}

		if (tabHolders != null && tabHolders.size() == tabCount) {

			for (int i = 0; i < tabHolders.size(); i++) {
				TabHolder tabHolder = tabHolders.get(i);
				if (tabHolder == null) {
					break;
				}

				if (tabHolder.refreshLayout != null) {
					tabHolder.refreshLayout.setRefreshing(false);
				}

				if (tabHolder.listView != null) {
					tabHolder.listView.finishLoading();
				}

			}
		}
	}

	/**
	 * Same as stopAllLoading but ends only the pull-refresh animations, leaving footer loading
	 * alone.
	 */
	private void stopRefreshing() {

		if (waitingDialog != null) {
			waitingDialog.dismiss();
		}

		if (tabHolders != null && tabHolders.size() == tabCount) {

			for (int i = 0; i < tabHolders.size(); i++) {
				TabHolder tabHolder = tabHolders.get(i);
				if (tabHolder == null) {
					break;
				}

				if (tabHolder.refreshLayout != null) {
					tabHolder.refreshLayout.setRefreshing(false);
				}

			}
		}
	}

	/**
	 * Ends only footer loading; PullRefreshListener calls it so that a pull refresh and a
	 * next-page load do not run together.
	 */
	private void stopLoadingMore() {

		if (waitingDialog != null) {
			waitingDialog.dismiss();
		}

		if (tabHolders != null && tabHolders.size() == tabCount) {

			for (int i = 0; i < tabHolders.size(); i++) {
				TabHolder tabHolder = tabHolders.get(i);
				if (tabHolder == null) {
					break;
				}

				if (tabHolder.listView != null) {
					tabHolder.listView.finishLoading();
				}

			}
		}
	}

	/**
	 * Reads the cached list in the data manager, not the adapter. A null or empty list shows the
	 * current tab's empty view, and any rows hide it.
	 */
	private void updateEmptyState() {
		TabHolder tabHolder = currentTabHolder();
		if (tabHolder != null) {
			List<JobInfoData> dataList = JobWantedDataManager.getInstance(
					activity).getJobWantedAuditionListData(currentTab);

			if (dataList == null || dataList.size() < 1) {
				if (tabHolder.emptyView != null) {
					tabHolder.emptyView.setVisibility(View.VISIBLE);
				}
			} else {
				if (tabHolder.emptyView != null) {
					tabHolder.emptyView.setVisibility(View.GONE);
				}
			}
		}
	}

	/**
	 * 设置view pager里面的tabs
	 */
	private void setupTabs(ViewGroup root) {

		// When either view is missing nothing is built and tabHolders stays null, which every tab
		// helper treats as having no tabs.
		if (tabIndicator == null || viewPager == null) {
			return;
		}

		pageViews = new ArrayList<>();
		tabHolders = new ArrayList<>();
		itemCallback = new AuditionItemCallback();

		refreshListener = new PullRefreshListener();
		loadMoreListener = new FooterLoadListener();

		// Titles are looked up by resource name: m = 0 gives resume_delivery_tab_1 and m = 1 gives
		// resume_delivery_tab_2.
		String[] tabTitle = new String[tabCount];
		for (int m = 0; m < tabCount; m++) {
			tabTitle[m] = activity.getResources().getString(
					ResourceUtils.getStringId(activity, "resume_delivery_tab_" + (m + 1)));
		}

		for (int i = 0; i < tabCount; i++) {

			View pageView = layoutInflater.inflate(
					R.layout.job_wanted_def_list_view, root, false);
			// A page that fails to inflate is skipped. That leaves fewer holders than tabCount, so
			// every tab helper then returns early.
			if (pageView == null) {
				continue;
			}
			pageViews.add(pageView);

			// 数据显示的holder准备
			TabHolder tabHolder = new TabHolder();
			// 列表数据适配器
			tabHolder.adapter = new JobWantedAuditionListAdapter(
					activity);
			tabHolder.adapter.setCallBack(itemCallback);
			// Page 0 lists schedule entries and page 1 lists evaluation entries, matching
			// TAB_SCHEDULE and TAB_EVALUATION.
			if (i == 0) {
				tabHolder.adapter
						.setAuditionType(JobWantedAuditionListAdapter.AuditionType.TYPE_SCHEDULE);
			} else {
				tabHolder.adapter
						.setAuditionType(JobWantedAuditionListAdapter.AuditionType.TYPE_EVALUATION);
			}
			// 列表的刷新布局
			tabHolder.refreshLayout = (PullRefreshLayout) pageView
					.findViewById(R.id.prl_id_job_wanted_def_list_view_refresh);
			if (tabHolder.refreshLayout != null) {
				tabHolder.refreshLayout.setOnRefreshListener(refreshListener);
			}
			// 列表
			tabHolder.listView = (FooterListView) pageView
					.findViewById(R.id.plv_id_job_wanted_def_list_view_list);
			// The list is wired only when the adapter exists, and the refresh layout is linked to
			// the list only when both exist.
			if (tabHolder.listView != null && tabHolder.adapter != null) {
				tabHolder.listView.setAdapter(tabHolder.adapter);
				tabHolder.listView.setLoadListener(loadMoreListener);
				if (tabHolder.refreshLayout != null) {
					tabHolder.refreshLayout.setChildListView(tabHolder.listView);
				}
			}
			// 列表为空时显示的view
			tabHolder.emptyView = (RelativeLayout) pageView
					.findViewById(R.id.rl_id_job_wanted_def_list_view_error);
			if (tabHolder.emptyView != null) {
				tabHolder.emptyView.setVisibility(View.GONE);
				tabHolder.emptyView.setOnClickListener(this);
			}
			tabHolder.errorTitle = (TextView) pageView
					.findViewById(R.id.tv_id_error_view_title);
			if (tabHolder.errorTitle != null) {
				tabHolder.errorTitle.setText(getString(R.string.list_def_error_title));
			}
			tabHolder.errorInfo = (TextView) pageView
					.findViewById(R.id.tv_id_error_view_info);
			if (tabHolder.errorInfo != null) {
				tabHolder.errorInfo.setText(getString(R.string.list_def_error_info));
			}

			// Holders are added in page order, so a tabHolders index equals the page index and
			// currentTab.
			tabHolders.add(tabHolder);
		}

		pagerAdapter = new RecruAdapterJobVp(pageViews);
		// 取出来设置给tabpagerindicator
		pagerAdapter.setIndicatorTitleText(tabTitle);

		viewPager.setAdapter(pagerAdapter);

		tabIndicator.setViewPager(viewPager);
		tabIndicator.setOnTabTitleClickLis(new TabClickHandler());

		// Binds the cached rows before any request, so returning from a detail screen shows the
		// previous rows and scroll positions at once.
		hasData = bindAllTabData();
		// Page 0 is the pager's starting page, so only the evaluation tab needs an explicit jump.
		if (currentTab != TAB_SCHEDULE) {
			viewPager.setCurrentItem(currentTab);
		}

	}

	private class TabClickHandler implements TabTitleWidget.OnTabClickListener {

		@Override
		public void onTabSelected(int position) {
			// currentTab is the position minus one: position 1 gives TAB_SCHEDULE and position 2
			// gives TAB_EVALUATION.
			currentTab = position - 1;
			onTabSwitched();
		}
	}

	/**
	 * After cancelling work for the old tab, loads the first page without the spinner only when
	 * the new tab's adapter has no rows. A tab that already has rows keeps them until the user
	 * pulls to refresh.
	 */
	private void onTabSwitched() {

		BackEvent();

		TabHolder tabHolder = currentTabHolder();
		if (tabHolder != null) {
			boolean hasData = true;
			if (tabHolder.adapter != null) {
				if (tabHolder.adapter.getCount() < 1) {
					hasData = false;
				}
			} else {
				hasData = false;
			}

			if (!hasData) {
				loadFirstPage(false);
			}
		}
	}

	/**
	 * 获取当前选中的标签数据
	 */
	private TabHolder currentTabHolder() {
		TabHolder tabHolder = null;
		if (tabHolders != null && tabHolders.size() == tabCount
				&& tabHolders.size() > currentTab && currentTab >= 0) {
			tabHolder = tabHolders.get(currentTab);
		}
		return tabHolder;
	}

	/**
	 * Cancels this fragment's pending request, then asks for the first 20 rows of the current tab.
	 * type stays -1 if currentTab is neither tab. If the manager refuses to start, indicators
	 * stop, the empty view updates and a network error toast appears. The spinner shows only when
	 * the flag is true; pull refresh and tab switches pass false.
	 */
	private void loadFirstPage(boolean showWaitingDialog) {

		boolean canStart = true;

		JobWantedRequestManager.getInstance(activity).cancelRequestByTag(TAG);

		int type = -1;
		switch (currentTab) {
		case TAB_SCHEDULE:
			type = 0;
			break;
		case TAB_EVALUATION:
			type = 1;
			break;
		}

		if (!JobWantedRequestManager
				.getInstance(activity)
				.requestGetJobWantedAuditionListRefresh(type,
						20, TAG)) {
			canStart = false;
		}

		if (canStart) {
			if (showWaitingDialog) {
				if (waitingDialog != null) {
					waitingDialog.show();
				}
			}
		} else {
			stopAllLoading();
			updateEmptyState();
			Toast.makeText(activity,
					getResources().getString(R.string.network_error_string),
					Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Shared by both pages; it ends footer loading, then reloads the first page of currentTab.
	 */
	private class PullRefreshListener implements
			PullRefreshLayout.RefreshListener {

		@Override
		public void onRefresh() {
			stopLoadingMore();
			loadFirstPage(false);
		}
	}

	/**
	 * Page size is 20 and the page number comes from the cached row count. With 0 rows it asks for
	 * page 1, with 20 rows page 2, and with 45 rows page 3 (45 / 20 = 2, plus 1). The tab's stored
	 * stamp goes with the request. No spinner is shown because the footer shows progress.
	 */
	private void loadNextPage() {

		boolean canStart = true;

		JobWantedRequestManager.getInstance(activity).cancelRequestByTag(TAG);

		List<JobInfoData> dataList = JobWantedDataManager.getInstance(activity)
				.getJobWantedAuditionListData(currentTab);
		int nextPage = 1;
		if (dataList != null && dataList.size() > 0) {
			nextPage = (dataList.size() / 20) + 1;
		}

		String flag = JobWantedDataManager.getInstance(activity)
				.getJobWantedAuditionListStamp(currentTab);

		int type = -1;
		switch (currentTab) {
		case TAB_SCHEDULE:
			type = 0;
			break;
		case TAB_EVALUATION:
			type = 1;
			break;
		}

		if (!JobWantedRequestManager
				.getInstance(activity)
				.requestGetJobWantedAuditionList(type,
						flag,
						20,
						nextPage, TAG)) {
			canStart = false;
		}

		if (!canStart) {
			stopAllLoading();
			updateEmptyState();
			Toast.makeText(activity,
					getResources().getString(R.string.network_error_string),
					Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Shared by both lists; always pages the tab in currentTab.
	 */
	private class FooterLoadListener implements FooterListView.OnLoadListener {

		@Override
		public void onLoadMore() {
			loadNextPage();
		}
	}

	/**
	 * 降请求的数据绑定给列表
	 */
	private boolean bindAllTabData() {

		if (tabHolders == null || tabHolders.size() != tabCount) {
			return false;
		}

		for (int i = 0; i < tabCount; i++) {

			List<JobInfoData> dataList = JobWantedDataManager.getInstance(
					activity).getJobWantedAuditionListData(i);
			if (dataList == null || dataList.size() < 1) {
				continue;
			}

			boolean scrollToTop = false;
			if (i == currentTab) {
				scrollToTop = true;
			}

			TabHolder tabHolder = tabHolders.get(i);
			if (tabHolder == null) {
				continue;
			}
			if (tabHolder.adapter != null) {
				tabHolder.adapter.setData(dataList);
			}

			if (tabHolder.listView != null) {
				int selectedPosition = JobWantedDataManager.getInstance(
						activity).getJobWantedAuditionListPosition(i);
				if (selectedPosition >= 0) {
					tabHolder.listView.setSelection(selectedPosition);
				}
				tabHolder.listView.setLoadMoreEnable(hasMoreData(i));
			}

		}

		return false;
	}

	/**
	 * Reads the request manager's public has-more flag for the tab; any other index gives false.
	 */
	private boolean hasMoreData(int tabIndex) {

		boolean result = false;

		switch (tabIndex) {
		case TAB_SCHEDULE:
			result = JobWantedRequestManager.getInstance(activity).mIsGetJobScheduleListHasMore;
			break;
		case TAB_EVALUATION:
			result = JobWantedRequestManager.getInstance(activity).mIsGetJobEvaluationListHasMore;
			break;
		}
		return result;
	}

	/**
	 * Each callback that navigates first saves currentTab and both lists' first visible positions
	 * in the data manager, so that createView and bindAllTabData can restore them when this
	 * fragment is built again.
	 */
	private class AuditionItemCallback implements
			JobWantedAuditionListAdapter.JobWantedAuditionListAdapterCallBack {

		@Override
		public void onClick(int position, JobInfoData info) {

			if (info == null) {
				Toast.makeText(activity,
						getString(R.string.list_def_error_title),
						Toast.LENGTH_SHORT).show();
				return;
			}

			// Only entries whose job status is 2 open the job detail; any other status shows a
			// toast and stays here.
			if (info.getJobStatus() != 2) {
				Toast.makeText(activity,
						getString(R.string.job_status_error),
						Toast.LENGTH_SHORT).show();
				return;
			}

			// 存储数据
			JobWantedDataManager.getInstance(activity)
					.setJobWantedAuditionViewTag(currentTab);
			if (tabHolders != null && tabHolders.size() == tabCount) {
				for (int i = 0; i < tabCount; i++) {
					TabHolder tabHolder = tabHolders.get(i);
					if (tabHolder == null) {
						continue;
					}
					if (tabHolder.listView != null) {
						JobWantedDataManager.getInstance(activity)
								.setJobWantedAuditionListPosition(i,
										tabHolder.listView.getFirstVisiblePosition());
					}
				}
			}
			// The chosen entry is handed over through the data manager; showFragment is given null
			// for its data.
			JobWantedDataManager.getInstance(activity).setJobWantedInfoData(
					info);
			// 跳转
			navigator.showFragment(FragmentNavigator.FragmentType.JOB_WANTED_INFO_FRAGMENT,
					false, null, true);
		}

		@Override
		public void onALLChoiceChanged(boolean allChoice) {
			if (selectAllBox != null)
				selectAllBox.setChecked(allChoice);
		}

		@Override
		public void onClickPublishedEvaluation(int position, JobInfoData info) {
			if (info == null) {
				Toast.makeText(activity,
						getString(R.string.list_def_error_title),
						Toast.LENGTH_SHORT).show();
				return;
			}

			// 存储数据
			JobWantedDataManager.getInstance(activity)
					.setJobWantedAuditionViewTag(currentTab);
			if (tabHolders != null && tabHolders.size() == tabCount) {
				for (int i = 0; i < tabCount; i++) {
					TabHolder tabHolder = tabHolders.get(i);
					if (tabHolder == null) {
						continue;
					}
					if (tabHolder.listView != null) {
						JobWantedDataManager.getInstance(activity)
								.setJobWantedAuditionListPosition(i,
										tabHolder.listView.getFirstVisiblePosition());
					}
				}
			}
			// The comment screen gets the entry's interview, job and report values through the
			// data manager rather than through navigation arguments.
			JobWantedDataManager.getInstance(activity).setInterviewId(info.getInterview(), info.getJob(),info.getIsReport());

			// 跳转
			navigator.showFragment(FragmentNavigator.FragmentType.JOB_WANTED_AUDITION_COMMENT_FRAGMENT,
					false, null, true);
		}

		@Override
		public void onClickLookEvaluation(int position, JobInfoData info) {
			// Shows the evaluation's status, score and text in the popup without leaving this
			// screen; an entry without an evaluation gives an error toast.
			if (info != null && info.getEvaluate() != null) {
				if (commentWidget != null) {
					commentWidget.showComment(info.getEvaluate().getStatus(),
										info.getEvaluate().getEvaluateScore(),
										info.getEvaluate().getEvaluateComment());
				}
			}else {
				Toast.makeText(activity, getString(R.string.list_def_error_title), Toast.LENGTH_SHORT).show();
			}
		}

		@Override
		public void onClickLookInfo(int position, JobInfoData info) {

			if (info == null) {
				Toast.makeText(activity,
						getString(R.string.list_def_error_title),
						Toast.LENGTH_SHORT).show();
				return;
			}

			// 存储数据
			JobWantedDataManager.getInstance(activity)
					.setJobWantedAuditionViewTag(currentTab);
			if (tabHolders != null && tabHolders.size() == tabCount) {
				for (int i = 0; i < tabCount; i++) {
					TabHolder tabHolder = tabHolders.get(i);
					if (tabHolder == null) {
						continue;
					}
					if (tabHolder.listView != null) {
						JobWantedDataManager.getInstance(activity)
								.setJobWantedAuditionListPosition(i,
										tabHolder.listView.getFirstVisiblePosition());
					}
				}
			}
			// Uses setJobWantedAuditionInfoData, a different setter from the setJobWantedInfoData
			// used by onClick.
			JobWantedDataManager.getInstance(activity)
					.setJobWantedAuditionInfoData(info);

			// 跳转
			navigator.showFragment(
					FragmentNavigator.FragmentType.JOB_WANTED_AUDITION_INFO_FRAGMENT,
					false, null, true);
		}

	}

	// 列表的一些显示组件保存在holder中
	private class TabHolder {

		public JobWantedAuditionListAdapter adapter;// 列表的数据适配器

		public PullRefreshLayout refreshLayout;// 刷新控件

		public FooterListView listView;// 列表

		public RelativeLayout emptyView;// 显示为空的布局

		public TextView errorTitle;

		public TextView errorInfo;

		public boolean locked = false;

	}

	/**
	 * Runs on a success result. It sets load-more from the has-more flag and rebinds the cached
	 * list, jumping to the top only when the list holds 20 rows or fewer. For example, 20 rows
	 * after a refresh scroll back to row 0, while 40 rows after a next page keep the user's
	 * position.
	 */
	private void refreshCurrentTab() {
		TabHolder tabHolder = currentTabHolder();
		if (tabHolder == null || tabHolder.listView == null || tabHolder.adapter == null) {
			return;
		}

		if (tabHolder.listView != null) {
			tabHolder.listView.setLoadMoreEnable(hasMoreData(currentTab));
		}

		List<JobInfoData> dataList = JobWantedDataManager.getInstance(activity)
				.getJobWantedAuditionListData(currentTab);

		if (dataList.size() <= 20) {
			if (tabHolder.listView != null) {
				tabHolder.listView.setSelection(0);
			}
		}

		if (tabHolder.adapter != null) {
			tabHolder.adapter.setData(dataList);
		}
	}

	/**
	 * Stops and cancels loading first. If the current tab has no rows, a toast appears and the
	 * mode stays as it is; otherwise the delete bar's visibility decides which way to toggle.
	 */
	private void toggleEditMode() {

		if (deleteBar == null || editText == null) {
			return;
		}

		stopAllLoading();
		JobWantedRequestManager.getInstance(activity).cancelRequestByTag(TAG);

		if (!hasEditableItems()) {
			Toast.makeText(activity, getString(R.string.not_have_edit_data),
					Toast.LENGTH_SHORT).show();
			return;
		}
		final int vib = deleteBar.getVisibility();
		if (vib == View.VISIBLE) {
			exitEditMode();
		} else {
			enterEditMode();
		}
	}

	private boolean hasEditableItems() {
		TabHolder tabHolder = currentTabHolder();
		if (tabHolder != null && tabHolder.adapter != null
				&& tabHolder.adapter.getCount() >= 1) {
			return true;
		}
		return false;
	}

	/**
	 * Locks the screen to the current tab: pager swiping and tab clicks are turned off, pull
	 * refresh and load-more are turned off, rows show their check boxes, and select-all is reset.
	 */
	private void enterEditMode() {

		if (deleteBar == null && editText == null && selectAllBox == null
				&& viewPager == null && tabIndicator == null) {
			return;
		}

		editText.setText(getString(R.string.string_cancel));
		deleteBar.setVisibility(View.VISIBLE);
		selectAllBox.setChecked(false);
		viewPager.setScrollble(false);
		tabIndicator.setTabClickAble(false);

		TabHolder tabHolder = currentTabHolder();
		if (tabHolder == null) {
			return;
		}

		if (tabHolder.adapter != null) {
			tabHolder.adapter.showListSelected(true);
			tabHolder.adapter.notifyDataSetChanged();
		}
		if (tabHolder.refreshLayout != null) {
			tabHolder.refreshLayout.setEnabled(false);
		}
		if (tabHolder.listView != null) {
			tabHolder.listView.setLoadMoreEnable(false);
		}
	}

	/**
	 * Reverses enterEditMode; load-more comes back only if the request manager still reports more
	 * rows.
	 */
	private void exitEditMode() {

		if (deleteBar == null && editText == null && selectAllBox == null
				&& viewPager == null && tabIndicator == null) {
			return;
		}

		editText.setText(getString(R.string.string_edit));
		deleteBar.setVisibility(View.GONE);
		selectAllBox.setChecked(false);
		viewPager.setScrollble(true);
		tabIndicator.setTabClickAble(true);

		TabHolder tabHolder = currentTabHolder();
		if (tabHolder == null) {
			return;
		}

		if (tabHolder.adapter != null) {
			tabHolder.adapter.showListSelected(false);
			tabHolder.adapter.notifyDataSetChanged();
		}
		if (tabHolder.refreshLayout != null) {
			tabHolder.refreshLayout.setEnabled(true);
		}
		if (tabHolder.listView != null) {
			tabHolder.listView.setLoadMoreEnable(hasMoreData(currentTab));
		}
	}

	/**
	 * Copies the select-all box's checked state to every row in the current tab's adapter.
	 */
	private void toggleSelectAll() {

		TabHolder tabHolder = currentTabHolder();
		if (tabHolder == null) {
			return;
		}

		if (selectAllBox != null && tabHolder.adapter != null) {
			if (selectAllBox.isChecked()) {
				tabHolder.adapter.allSelected(true);
			} else {
				tabHolder.adapter.allSelected(false);
			}
		}
	}

	/**
	 * Collects the interview values of the selected rows, skipping null entries, and asks the
	 * request manager to delete them for the current tab type. A missing holder, a missing
	 * adapter, an empty selection or a refused request all stop the indicators and show the
	 * network error toast. On success the spinner stays up until the handler's result arrives.
	 */
	final void deleteSelectedAuditions() {
		boolean canStart = true;

		JobWantedRequestManager.getInstance(activity).cancelRequestByTag(TAG);

		TabHolder tabHolder = currentTabHolder();
		if (tabHolder == null) {
			canStart = false;
		}

		if (canStart) {
			if (tabHolder.adapter == null) {
				canStart = false;
			} else {
				List<JobInfoData> selectedList = tabHolder.adapter.getSelected();
				if (selectedList != null) {
					if (selectedList.size() < 1) {
						canStart = false;
					}

					else {

						List<Long> interviewList = new ArrayList<>();

						for (int i = 0; i < selectedList.size(); i++) {
							JobInfoData info = selectedList.get(i);
							if (info != null) {
								interviewList.add(info.getInterview());
							}
						}

						int type = -1;
						switch (currentTab) {
						case TAB_SCHEDULE:
							type = 0;
							break;
						case TAB_EVALUATION:
							type = 1;
							break;
						}

						if (!JobWantedRequestManager
								.getInstance(activity)
								.requestDeleteJobWantedAudition(type,
										interviewList, TAG)) {
							canStart = false;
						}
					}
				} else {
					canStart = false;
				}
			}
		}

		if (canStart) {
			if (waitingDialog != null) {
				waitingDialog.show();
			}
		} else {
			stopAllLoading();
			Toast.makeText(activity,
					getResources().getString(R.string.network_error_string),
					Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * A delete result for a tab that is no longer shown is ignored.
	 */
	private void onAuditionDeleted(int delType) {

		if (delType != currentTab) {
			return;
		}

		// Only in edit mode are the selected rows removed from the adapter. The remaining rows are
		// saved back to the data manager so that updateEmptyState and the next-page count see the
		// new size, and then edit mode ends.
		if (deleteBar != null && deleteBar.getVisibility() == View.VISIBLE) {
			TabHolder tabHolder = currentTabHolder();
			if (tabHolder != null && tabHolder.adapter != null) {
				tabHolder.adapter.deleteSelected();
				// 存储这个列表的当前数据
				JobWantedDataManager.getInstance(activity)
						.setJobWantedAuditionListData(currentTab,
								tabHolder.adapter.getDataList());
				exitEditMode();
			}
		}
	}
}
