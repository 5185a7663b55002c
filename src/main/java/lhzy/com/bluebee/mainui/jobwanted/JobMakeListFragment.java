/*
 * Shows a paged list of job entries for one subscription chosen elsewhere and kept in the data
 * manager. createView builds the title bar, pull-to-refresh layout, footer list and error panel,
 * then either shows the error panel when there is no subscription id or fills the list from cached
 * entries. Refresh and load-more both cancel this screen's pending requests by TAG and then ask
 * the request manager for data. Replies arrive as messages on MessageHandler, which first stops
 * every loading indicator and then rebinds the adapter from the data manager or updates the error
 * panel. reload posts REFRESH_WHAT, which starts a fetch only when no cached entries were shown.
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
import java.util.List;

import lhzy.com.bluebee.R;
import lhzy.com.bluebee.m.jobwanted.JobInfoData;
import lhzy.com.bluebee.m.jobwanted.JobMakeData;
import lhzy.com.bluebee.m.jobwanted.JobWantedDataManager;
import lhzy.com.bluebee.m.jobwanted.JobWantedListAdapter;
import lhzy.com.bluebee.m.jobwanted.JobWantedRequestManager;
import lhzy.com.bluebee.mainui.BaseFragment;
import lhzy.com.bluebee.mainui.FragmentNavigator;
import lhzy.com.bluebee.widget.FooterListView;
import lhzy.com.bluebee.widget.WaitingDialog.LoadingDialog;
import lhzy.com.bluebee.widget.pullrefresh.PullRefreshLayout;

public class JobMakeListFragment extends BaseFragment implements
		View.OnClickListener, LoadingDialog.DialogListener {
	public static final String TAG = JobMakeListFragment.class.getName();
	/**
	 * Posted by reload on the same handler that receives request replies, so it must differ from
	 * the reply codes handled in handleMessage.
	 */
	private static final int REFRESH_WHAT = 2000;

	private JobWantedListAdapter listAdapter;

	private PullRefreshLayout refreshLayout;
	private FooterListView listView;
	private RelativeLayout errorLayout;
	private TextView errorTitle;
	private TextView errorInfo;

	/**
	 * Subscription id of the selected list data, or -1 when none was set. Any value of zero or
	 * below makes refreshList and loadMore take their failure path.
	 */
	private long subscribe = -1;
	/**
	 * Set once in createView from showCachedData. When true, a reload message leaves the cached
	 * entries and makes no request.
	 */
	private boolean hasData = false;

	@Override
	public void createView(ViewGroup container) {

		pageName = "JobMakeListFragment";
		handler = new MessageHandler(this);
		handlerHolder = JobWantedRequestManager.getInstance(activity);
		// Registers this fragment's handler with the request manager, so replies to requests made
		// here are delivered to MessageHandler.
		JobWantedRequestManager.getInstance(activity).setHandler(handler);

		JobMakeData listData = JobWantedDataManager
				.getInstance(activity).getJobMakeListData();
		// With no selected list data, subscribe stays -1 and the error panel is shown at the end
		// of createView.
		if (listData != null) {
			subscribe = listData.getSubscribe();
		}
		waitingDialog = new LoadingDialog(activity,
				LoadingDialog.DialogStyle.Dialog_OnlyWaiting, null, null, 0,
				null, null, null);
		waitingDialog.setDialogListener(this);
		rootView = layoutInflater.inflate(R.layout.job_make_list_view,
				container, false);

		TextView titleTextView = (TextView) rootView
				.findViewById(R.id.titlebar_title);
		if (titleTextView != null) {
			// Falls back to the generic title when the category name is null or empty.
			if (listData != null && listData.getCategoryName() != null && listData.getCategoryName().length()>0) {
				titleTextView.setText(listData.getCategoryName());
			} else {
				titleTextView.setText(getResources().getString(
						R.string.job_make_title));
			}
		}

		LinearLayout backBtn = (LinearLayout) rootView
				.findViewById(R.id.titlebar_left_btn);
		if (backBtn != null) {
			backBtn.setOnClickListener(this);
		}

		listAdapter = new JobWantedListAdapter(activity);
		listAdapter.setCallBack(new AdapterCallBack());

		refreshLayout = (PullRefreshLayout) rootView
				.findViewById(R.id.prl_id_job_make_list_view_refresh);
		if (refreshLayout != null) {
			refreshLayout.setOnRefreshListener(new RefreshListener());
		}

		listView = (FooterListView) rootView
				.findViewById(R.id.plv_id_job_make_list_view_list);
		if (listView != null) {
			if (listView != null && listAdapter != null) {
				listView.setAdapter(listAdapter);
				listView.setLoadListener(new LoadMoreListener());
				if (refreshLayout != null) {
					refreshLayout.setChildListView(listView);
				}
			}
		}

		errorLayout = (RelativeLayout) rootView
				.findViewById(R.id.rl_id_job_make_list_view_error);
		if (errorLayout != null) {
			// Hidden by default, and also clickable: a tap retries the refresh with the waiting
			// dialog.
			errorLayout.setVisibility(View.GONE);
			errorLayout.setOnClickListener(this);
		}
		errorTitle = (TextView) rootView
				.findViewById(R.id.tv_id_error_view_title);
		if (errorTitle != null) {
			errorTitle.setText(getString(R.string.list_def_error_title));
		}
		errorInfo = (TextView) rootView
				.findViewById(R.id.tv_id_error_view_info);
		if (errorInfo != null) {
			errorInfo.setText(getString(R.string.list_def_error_info));
		}

		// No subscription means nothing can be requested, so the error panel is shown right away
		// and no cached data is read.
		if (subscribe <= 0) {
			if (errorLayout != null) {
				errorLayout.setVisibility(View.VISIBLE);
			}
		} else {
			hasData = showCachedData();
		}
	}

	@Override
	public void reload() {
		if(handler!=null)
		handler.sendEmptyMessage(REFRESH_WHAT);
	}
	
	/**
	 * Starts a refresh with the waiting dialog only when createView found no cached entries. With
	 * cached entries, the screen keeps what it shows.
	 */
	private void dismissWaitingDialog(){
		if(hasData){
			
		}else{
			refreshList(true);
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
		// Drops the job list data held by the data manager when leaving by back.
		JobWantedDataManager.getInstance(activity)
				.cleanJobMakeListData();
		return false;
	}

	@Override
	public void onLowMemoryLevel(int level) {

	}

	@Override
	public void clearHandler() {

		// Indicators are reset and this screen's pending requests are cancelled before the base
		// class clears the handler.
		stopLoading();

		JobWantedRequestManager.getInstance(activity)
				.cancelRequestByTag(TAG);

		super.clearHandler();
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		// Error panel tap: any running load is stopped first, then a refresh is started with the
		// waiting dialog.
		case R.id.rl_id_job_make_list_view_error: {
			stopLoading();
			refreshList(true);
		}
			break;
			case R.id.titlebar_left_btn: {
				navigator.goBack();
			}
				break;
			
				default: {

		}
		}
	}

	/**
	 * Dialog listener callback: stops every indicator, cancels this screen's requests, and shows
	 * the error panel again if the cached list is empty.
	 */
	@Override
	public void BackEvent() {

		stopLoading();

		JobWantedRequestManager.getInstance(activity)
				.cancelRequestByTag(TAG);

		updateErrorView();
	}

	/**
	 * Resets all three indicators. dismissLoading leaves the load-more footer alone, and
	 * stopLoadMore leaves the pull spinner alone, so each kind of load clears only the other's
	 * indicator.
	 */
	private void stopLoading() {

		if (refreshLayout != null) {
			refreshLayout.setRefreshing(false);
		}

		if (listView != null) {
			listView.finishLoadMore();
		}

		if (waitingDialog != null) {
			waitingDialog.dismiss();
		}
	}

	private void dismissLoading(){
		if (refreshLayout != null) {
			refreshLayout.setRefreshing(false);
		}
		if (waitingDialog != null) {
			waitingDialog.dismiss();
		}
		
	}
	
	private void stopLoadMore() {
		if (listView != null) {
			listView.finishLoadMore();
		}

		if (waitingDialog != null) {
			waitingDialog.dismiss();
		}
	}

	private class LoadMoreListener implements FooterListView.OnLoadListener {
		@Override
		public void onLoadMore() {
			// loadMore cancels any running refresh by TAG, so the pull spinner and dialog are
			// cleared here to match.
			dismissLoading();
			loadMore();
		}
	}

	private void updateErrorView() {
		// Checks the data manager's list rather than the adapter, so the panel reflects stored
		// data even before the adapter is rebound.
		List<JobInfoData> list = JobWantedDataManager.getInstance(activity).getJobMakeInfoList();
		if (list == null || list.size() < 1) {
			if (errorLayout != null) {
				errorLayout.setVisibility(View.VISIBLE);
			}
		} else {
			if (errorLayout != null) {
				errorLayout.setVisibility(View.GONE);
			}
		}
	}

	private class RefreshListener implements PullRefreshLayout.RefreshListener {
		@Override
		public void onRefresh() {
			// A pull cancels any load-more request in refreshList, so the footer indicator is
			// finished first.
			stopLoadMore();
			refreshList(false);
		}
	}

	/**
	 * Only one request for this screen is in flight at a time because every start cancels TAG
	 * first. boo is false when there is no subscription, no list data, or the request manager
	 * refuses. That path stops the indicators, updates the error panel and shows the network
	 * toast. The dialog is shown only for explicit retries; a pull relies on its own spinner.
	 */
	private void refreshList(boolean dialog) {
		JobWantedRequestManager.getInstance(activity)
				.cancelRequestByTag(TAG);

		final boolean boo;
		if (subscribe <= 0) {
			boo = false;
		} else {
			JobMakeData listData = JobWantedDataManager.getInstance(activity).getJobMakeListData();
			if (listData == null) {
				boo = false;
			} else {
				boo = JobWantedRequestManager.getInstance(activity)
						.requestGetJobMakeInfoListRefresh(
								listData, TAG);
			}
		}
		if (boo) {
			if (dialog && waitingDialog != null) {
				waitingDialog.show();
			}
		} else {

			stopLoading();
			updateErrorView();
			Toast.makeText(activity,
					getResources().getString(R.string.network_error_string),
					Toast.LENGTH_SHORT).show();
		}
	}

	private void loadMore() {
		JobWantedRequestManager.getInstance(activity)
				.cancelRequestByTag(TAG);
		final boolean boo;
		if (subscribe <= 0) {
			boo = false;
		} else {
			if (listAdapter == null) {
				boo = false;
			} else {
				// pages hold 20 items each
				final int page = listAdapter.getCount() / 20 + 1;
				JobMakeData listData = JobWantedDataManager.getInstance(activity).getJobMakeListData();
				// The stamp kept by the data manager from earlier loads is sent with the page
				// request.
				final String stamp = JobWantedDataManager.getInstance(activity)
						.getJobMakeInfoListStamp();
				boo = JobWantedRequestManager.getInstance(activity).requestGetJobMakeInfoList(
						listData, stamp, page, TAG);
			}
		}
		// On success nothing changes here; the footer keeps loading until MessageHandler calls
		// stopLoading.
		if (boo) {

		} else {
			stopLoading();
			updateErrorView();
			Toast.makeText(activity,
					getResources().getString(R.string.network_error_string),
					Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Returns false for a null or empty cached list. Otherwise it binds the list, restores the
	 * scroll position saved when an entry was opened, and enables load-more only for full pages.
	 * For example, 40 items gives 40 % 20 == 0, so load-more is on; 35 items means a partial last
	 * page, so it is off.
	 */
	private boolean showCachedData() {

		// The local variable shadows the field; createView stores the returned value into the
		// field.
		boolean hasData = true;

		List<JobInfoData> list =
				JobWantedDataManager.getInstance(activity).getJobMakeInfoList();
		if (list == null || list.size() < 1) {
			hasData = false;
		} else {
			if (listAdapter != null) {
				listAdapter.setData(list);
			}

			if (listView != null) {
				int position = JobWantedDataManager.getInstance(activity)
						.getJobMakeInfoListLastPosition();
				// A negative stored position leaves the list at its default scroll.
				if (position >= 0) {
					listView.setSelection(position);
				}
				if (list.size() % 20 == 0) {
					listView.setLoadMoreEnable(true);
				} else {
					listView.setLoadMoreEnable(false);
				}
			}
		}
		return hasData;
	}

	private void refreshAdapter() {

		if (listView != null) {
			// After a reply, load-more is driven by the request manager's has-more flag instead of
			// the page-size test used for cached data.
			listView.setLoadMoreEnable(JobWantedRequestManager.getInstance(activity).mIsGetJobMakeInfoListHasMore);
		}

		List<JobInfoData> list = JobWantedDataManager
				.getInstance(activity).getJobMakeInfoList();
		if (listAdapter != null) {
			listAdapter.setData(list);
		}
	}

	private class AdapterCallBack implements
			JobWantedListAdapter.JobWantedListAdapterCallBack {

		@Override
		public void onALLChoiceChanged(boolean bol) {

		}

		@Override
		public void onClick(int position, JobInfoData jobData) {
			if (jobData == null) {
				Toast.makeText(activity, getString(R.string.list_def_error_title), Toast.LENGTH_SHORT).show();
			} else {
				// Only entries whose status is 2 open the detail screen; any other status shows a
				// toast and stays here.
				if(jobData.getJobStatus() != 2){
					Toast.makeText(activity, getString(R.string.job_status_error), Toast.LENGTH_SHORT).show();
				}else {
					// Saves the first visible row so showCachedData can scroll back to it when
					// this list is rebuilt.
					JobWantedDataManager.getInstance(activity).setJobMakeInfoListLastPosition
							(listView.getFirstVisiblePosition());
					JobWantedDataManager.getInstance(activity).setJobWantedInfoData(jobData);
					navigator.showFragment(FragmentNavigator.FragmentType.JOB_WANTED_INFO_FRAGMENT,
							false, null, true);
				}
			}
		}
	}

	public static class MessageHandler extends Handler {

		/**
		 * A weak reference keeps the handler from holding the fragment alive; messages that arrive
		 * after the fragment is collected are ignored.
		 */
		private WeakReference<JobMakeListFragment> fragmentRef;

		public MessageHandler(JobMakeListFragment fragment) {
			fragmentRef = new WeakReference<>(fragment);
		}

		@Override
		public void handleMessage(Message msg) {
			JobMakeListFragment fragment = fragmentRef.get();
			if (fragment != null) {
				fragment.stopLoading();

				// A nonzero arg2 is treated as an error whatever the what code. A String obj is
				// shown as the toast text, and the error panel is then updated.
				if (msg.arg2 != 0) {

					String error = null;
					if (msg.obj instanceof String) {
						error = (String) msg.obj;
					}
					Toast.makeText(fragment.activity, error, Toast.LENGTH_SHORT)
							.show();
					fragment.updateErrorView();

				} else {

					switch (msg.what) {
					case REFRESH_WHAT:
						fragment.dismissWaitingDialog();
						break;
					// job list request succeeded
					case 40601:
					case 43701: {
						fragment.refreshAdapter();
						fragment.updateErrorView();
					}
						break;
					// job list request failed
					case 40602:
					case 43702: {

						if (msg.obj instanceof String) {
							String error = (String) msg.obj;
							Toast.makeText(fragment.activity, error, Toast.LENGTH_SHORT)
									.show();
						}
						fragment.updateErrorView();
					}
						break;
					default: {
					}
						break;
					}
				}
			}
		}
	}
}
