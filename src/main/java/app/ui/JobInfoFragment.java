/*
 * Shows the details of one job held by JobWantedDataManager, fetches them through
 * JobWantedRequestManager when none are cached, and switches between a detail widget and a
 * pull-to-refresh error panel. onLoadResources builds the views and binds any cached data; once
 * the entry animation ends, a MSG_RELOAD message starts a request only if nothing was bound.
 * UiHandler receives the messages, and every message first clears the waiting dialog and both
 * refresh spinners before acting on it. Going back cancels requests tagged REQUEST_TAG and clears
 * the job-info cache.
 */
package app.ui;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.lang.ref.WeakReference;

import lhzy.com.bluebee.R;
import lhzy.com.bluebee.m.jobwanted.JobInfoData;
import lhzy.com.bluebee.m.jobwanted.JobWantedDataManager;
import lhzy.com.bluebee.m.jobwanted.JobWantedRequestManager;
import lhzy.com.bluebee.m.map.MapDataManager;

public class JobInfoFragment extends BaseFragment implements View.OnClickListener, WaitingDialog.DialogListener{

	/**
	 * Error panel; it is visible only while the data manager holds no JobInfoData.
	 */
	private PullRefreshLayout refreshLayout;
	private JobInfoWidgetView jobInfoWidget;
	private TextView errorTitleView;
	private TextView errorInfoView;

	// Data
	private boolean dataLoaded = false;

	/**
	 * Every request this fragment issues carries this tag, so BackEvent and requestJobInfo2 can
	 * cancel them as a group.
	 */
	public static final String REQUEST_TAG = JobInfoFragment.class.getName();
	/**
	 * Handled in the same switch as codes 44001 and 44002, so its value must not clash with them.
	 */
	private static final int MSG_RELOAD = 2000;

	public JobInfoFragment(){
	}

	@Override
	public void onLoadResources(ViewGroup container) {
		// With salt at its initial 187, seed is 1 and seedBase is 0, so the name is built by
		// decodeString(1, 0, 1).
		int seed = salt & 5;
		int seedBase = seed - 1;
		mFragmentName = decodeString(seed, seedBase, seedBase + 1).intern();
		// The same UiHandler is kept as mHandler and passed to the request manager's setHandler,
		// so MSG_RELOAD and codes 44001 and 44002 all land in one handleMessage.
		UiHandler uiHandler = new UiHandler(this);
		mHandler = uiHandler;
		mMgr = JobWantedRequestManager.getInstance(mActivity);
		JobWantedRequestManager.getInstance(mActivity).setHandler(mHandler);

		// WaitingDialog
		mWaitingDialog = new WaitingDialog(mActivity,
				WaitingDialog.DialogType.Dialog_OnlyWaiting, null, null, 0, null,
				null, null);
		mWaitingDialog.setDialogListener(this);

		mContentView = mInflater.inflate(
				R.layout.job_info_view,
				container, false);
		TextView tv = (TextView) mContentView
				.findViewById(R.id.titlebar_title);
		if (tv != null) {
			tv.setText(this.getString(R.string.job_wanted_info_title));
		}
		LinearLayout ll = (LinearLayout) mContentView
				.findViewById(R.id.titlebar_left_btn);
		if(ll != null)
			ll.setOnClickListener(this);
		jobInfoWidget = (JobInfoWidgetView) mContentView
				.findViewById(R.id.jiw_id_job_info_view_jobinfowidget);
		if (jobInfoWidget != null) {
			// The report entry is hidden, which fits the empty onReportClick in WidgetCallback.
			jobInfoWidget. hideReportLayout();
			jobInfoWidget.setCallBack(new WidgetCallback());
		}

		refreshLayout = (PullRefreshLayout) mContentView
				.findViewById(R.id.prl_id_job_info_view_error_refresh);
		if (refreshLayout != null) {
			refreshLayout.setOnRefreshListener(new RefreshCallback());
			// The error panel starts hidden; updateErrorVisibility decides later whether it
			// appears.
			refreshLayout.setVisibility(View.GONE);
		}

		errorTitleView = (TextView) mContentView
				.findViewById(R.id.tv_id_error_view_title);
		if (null != errorTitleView) {
			errorTitleView.setText(this.getString(R.string.list_def_error_title));
		}
		errorInfoView = (TextView) mContentView
				.findViewById(R.id.tv_id_error_view_info);
		if (null != errorInfoView) {
			errorInfoView.setText(this.getString(R.string.list_def_error_info));
		}

		// open data
		dataLoaded = bindJobInfo();
	}

	@Override
	public void onAnimationFinished() {
		if (null != mHandler) {
			mHandler.sendEmptyMessage(MSG_RELOAD);
		}
	}

	private void loadIfNotLoaded(){
		if (!dataLoaded) {
			// Passing true shows the blocking waiting dialog, unlike the pull-to-refresh paths,
			// which already show their own spinner.
			requestJobInfo2(true); // request again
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
		// BackEvent runs first so that the pending request is cancelled and the UI reset before
		// the cached data is dropped.
		BackEvent();
		JobWantedDataManager.getInstance(mActivity).cleanJobInfoCache();
		return false;
	}

	@Override
	public void doCleanMemory(int level) {
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.titlebar_left_btn:
			mFragmentManager.popFragment();
			break;

		}
	}

	@Override
	public void BackEvent() {
		resetLoadingState();
		updateErrorVisibility();
		JobWantedRequestManager.getInstance(mActivity).cancelRequestByTag(REQUEST_TAG);
	}

	private void resetLoadingState() {
		if (mWaitingDialog != null) {
			mWaitingDialog.dismiss();
		}
		if (refreshLayout != null) {
			refreshLayout.setRefreshing(false);
		}
		if (null != jobInfoWidget) {
			jobInfoWidget.stopRefreshing();
		}
	}

	/**
	 * Returns true whenever data exists, even if the widget is missing and nothing could be shown.
	 */
	private boolean bindJobInfo() {
		JobInfoData jobInfoData = JobWantedDataManager.getInstance(mActivity).getJobInfoData();
		if (jobInfoData != null) {
			if (jobInfoWidget != null) {
				jobInfoWidget.setData(jobInfoData);
			}
			return true;
		}
		return false;
	}

	private void requestJobInfo2(boolean showwaiting) {
		long nJobId = JobWantedDataManager.getInstance(mActivity).getJobInfoId();
		// Any earlier request under the same tag is cancelled first, so at most one job-info
		// request from this fragment is in flight.
		JobWantedRequestManager.getInstance(mActivity).cancelRequestByTag(REQUEST_TAG);
		// Short-circuits, so a job id of 0 or below never reaches the request manager and falls
		// through to the error branch.
		boolean bres = (nJobId > 0) && JobWantedRequestManager.getInstance(mActivity).requestJobInfo(nJobId, REQUEST_TAG);

		if (bres) {
			if (showwaiting && mWaitingDialog != null) {
				mWaitingDialog.show();
			}
		} else {
			// Failure path: spinners stop, the error panel appears if no data is cached, and a
			// network-error toast is shown.
			resetLoadingState();
			updateErrorVisibility();
			Toast.makeText(mActivity, getResources().getString(R.string.network_error_string),
					Toast.LENGTH_SHORT).show();
		}
	}

	private void openMap(boolean joblocation) {
		JobInfoData jobInfoData = JobWantedDataManager.getInstance(mActivity).getJobInfoData();
		boolean bvalid = false;
		String address = "";
		double lng = 0;
		double lat = 0;
		String position = "";
		if (jobInfoData != null) {
			if (joblocation) {
				lng = jobInfoData.getLng();
				lat = jobInfoData.getLat();
				address = jobInfoData.getAddress();
				position = this.getString(R.string.map_location_view_title1);
			} else {
				if (jobInfoData.getCompanyInfo() != null) {
					lng = jobInfoData.getCompanyInfo().getLng();
					lat = jobInfoData.getCompanyInfo().getLat();
					address = jobInfoData.getCompanyInfo().getAddress();
				}
				position = this.getString(R.string.map_location_view_title2);
			}
			// A location is valid unless both coordinates are exactly 0 or the address is null or
			// empty. For example, lng 0 with lat 31.2 and a non-empty address passes, but lng 0
			// with lat 0 fails.
			if (!((lng == 0 && lat == 0) || (address == null || address.length() < 1))) {
				bvalid = true;
			}
		}

		if (!bvalid) {
			// The toast text is built by decodeString, in the same way as mFragmentName.
			Toast.makeText(mActivity, decodeString(0, 1, 0).intern(),
					Toast.LENGTH_SHORT).show();
			return;
		}

		// The location is stored in MapDataManager before the map fragment opens, so that fragment
		// can read it from there.
		MapDataManager.getInstance(mActivity).setMapLocationData(lng, lat, address, position);
		mFragmentManager.openFragment(FragmentRegistry.FragmentId.MAP_LOCATION_FRAGMENT, false, null, true);
	}

	/**
	 * Shared by the error panel's pull gesture; it requests without the dialog because the pull
	 * spinner is already showing.
	 */
	class RefreshCallback implements PullRefreshLayout.OnRefreshListener {

		@Override
		public void onRefresh() {
			requestJobInfo2(false);
		}
	}

	class WidgetCallback implements JobInfoWidgetView.JobInfoCallback {

		@Override
		public void onAddressClick() {
			openMap(true);
		}

		@Override
		public void onScoreClick() {
		}

		@Override
		public void onReportClick() {
		}

		@Override
		public void onRefresh() {
			requestJobInfo2(false);
		}

		@Override
		public void onRelatedJobClick(long nJobId) {

		}

	}

	/**
	 * Visibility follows the data manager's cache, not dataLoaded, so data bound by a later 44001
	 * message hides the error panel.
	 */
	private void updateErrorVisibility() {
		if (JobWantedDataManager.getInstance(mActivity).getJobInfoData() == null) {
			if (refreshLayout != null)
				refreshLayout.setVisibility(View.VISIBLE);
			if (jobInfoWidget != null)
				jobInfoWidget.setVisibility(View.GONE);
		} else {
			if (refreshLayout != null)
				refreshLayout.setVisibility(View.GONE);
			if (jobInfoWidget != null)
				jobInfoWidget.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Static and holding only a weak reference, so queued messages do not keep a discarded
	 * fragment alive; messages that arrive after it is collected are dropped.
	 */
	public static class UiHandler extends Handler {

		private WeakReference<JobInfoFragment> activityRef = null;

		public UiHandler(JobInfoFragment actIns) {
			activityRef = new WeakReference<JobInfoFragment>(actIns);
		}

		@Override
		public void handleMessage(Message msg) {
			JobInfoFragment activity = activityRef.get();
			if (null == activity) {
				return;
			}
			// Each message ends any visible loading state, whatever its code.
			activity.resetLoadingState();

			// A nonzero arg2 is treated as an error for every message code. The toast shows
			// msg.obj when it is a String, and null text otherwise.
			if(msg.arg2!=0)
			{
				String errorMsg = null;
				if (msg.obj instanceof String){
					errorMsg = (String)msg.obj; }
				Toast.makeText(activity.mActivity, errorMsg,
						Toast.LENGTH_SHORT).show();
				activity.updateErrorVisibility();
				return;
			}

			switch(msg.what)
			{
				// Success: the newly cached data is bound and the error panel hidden. dataLoaded
				// is not updated here.
				case 44001:
					activity.bindJobInfo();
					activity.updateErrorVisibility();
					break;
				case 44002:
					if (msg.obj instanceof String){
						String errorMsg = (String)msg.obj;
						Toast.makeText(activity.mActivity, errorMsg,
								Toast.LENGTH_SHORT).show();
					}
					activity.updateErrorVisibility();
					break;
				// Posted after the entry animation finishes; it triggers a request only when
				// onLoadResources found no cached data.
				case MSG_RELOAD:
					if (activity.mWaitingDialog != null) {
						activity.mWaitingDialog.dismiss();
					}
					activity.loadIfNotLoaded();
					break;
			}
		}
	}

	private static final short[] ENCODED_CHARS = {94, 4, -35, -86, 844, 575, 3586, -3585, 3133, -2592, -604, -1702, 2561, -625, -575, -563, -625, -580, -597, -547, -632, -571, -594, -594, -580, -597, -594};
	private static int salt = 187;

	/**
	 * Builds a string of i*5+10 chars. The first char comes from x, and each later one subtracts
	 * the next ENCODED_CHARS entry and 588, reading from index 13 - y*9. The call decodeString(1,
	 * 0, 1) therefore yields 15 chars and reads from index 13.
	 */
	private static String decodeString(int x, int y, int i) {
		int length = i * 5 + 10;
		int charIndex = 0;
		short[] data = ENCODED_CHARS;
		int dataIndex = 13 - y * 9;
		int value = 27809 - x * 27735;
		char[] chars = new char[length];
		int lastIndex = length - 1;
		if (data == null) {
			value = dataIndex + -value - 588;
			dataIndex++;
		}
		while (true) {
			chars[charIndex] = (char) value;
			if (charIndex == lastIndex) {
				return new String(chars);
			}
			charIndex++;
			value = value + -data[dataIndex] - 588;
			dataIndex++;
		}
    }
}
