/*
 * Shows a pull-to-refresh list of preferred jobs, backed by the list object that
 * JobWantedNewDataManager holds and refilled through JobWantedRequestManager. onLoadResources
 * builds the views, registers PreferredHandler with the request manager and fills the adapter from
 * any cached rows. The first fetch is deferred: onAnimationFinished posts MSG_FINISH_ANIMATION,
 * and loadDataIfNeeded then requests only if no cached rows were restored. Results reach
 * PreferredHandler, which stops the spinners, reloads the adapter from the cached list and shows
 * the error view whenever the adapter is empty. Every request carries TAG, so the dialog's back
 * action and cleanHandler can cancel it.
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
import java.util.List;

import lhzy.com.bluebee.R;
import lhzy.com.bluebee.m.jobwanted.BlockDataJobInfoDataList;
import lhzy.com.bluebee.m.jobwanted.JobInfoData;
import lhzy.com.bluebee.m.jobwanted.JobWantedDataManager;
import lhzy.com.bluebee.m.jobwanted.JobWantedListAdapter;
import lhzy.com.bluebee.m.jobwanted.JobWantedNewDataManager;
import lhzy.com.bluebee.m.jobwanted.JobWantedRequestManager;

public class PreferredJobsFragment extends BaseFragment 
	implements View.OnClickListener, WaitingDialog.BackListener{

	private static int sSeed = 212;
	/**
	 * Read only by decryptString, which walks it from a start index, and by onLoadResources, which
	 * takes one entry as the key.
	 */
	private static final byte[] decodeTable = new byte[] { 
		81, -48, -105, -28, -38, 12, 17, -35, 12, -2, 0, -14, -1, 12, 0, 23, -30, -11, -2, 45, 
		-45, 16, -7, -7, 7, -10, -7
	};
	/**
	 * Attached to each request this fragment issues, so cancelRequestByTag(TAG) can drop them.
	 */
	public static final String TAG = PreferredJobsFragment.class.getName();
	
	// Message Handler Id
	private static final int MSG_FINISH_ANIMATION = 2000;

	private PullRefreshLayout refreshLayout = null;
	private LoadMoreListView listView = null;
	private JobWantedListAdapter jobAdapter = null;
	
	/**
	 * Reloaded into the adapter after a successful fetch, and also keeps the scroll position that
	 * restoreCachedData applies when the fragment is rebuilt.
	 */
	private BlockDataJobInfoDataList cachedDataList = null;
	
	/**
	 * Set once in onLoadResources; when true, cached rows were shown and the post-animation fetch
	 * is skipped.
	 */
	private boolean hasCachedData = false;
	private RelativeLayout errorView = null;
	private TextView errorTitleView = null;
	private TextView errorInfoView = null;
	
	


	@Override
	public void onLoadResources(ViewGroup parentView) {
		// The same table entry is passed as seed, count and gap; the result is interned so the
		// canonical String instance is stored.
		byte key = decodeTable[10];
		mFragmentName = decryptString(key, key, key).intern();
		mHandler = new PreferredHandler(this);
		mMgr = JobWantedRequestManager.getInstance(mActivity);
		// Registering this handler is what routes fetch results to PreferredHandler.handleMessage.
		JobWantedRequestManager.getInstance(mActivity).setHandler(mHandler);
		cachedDataList = JobWantedNewDataManager.getInstance(mActivity).getBlockDataJobPreferredList();
		mWaitingDialog = new WaitingDialog(mActivity, 
                WaitingDialog.DialogStyle.Dialog_OnlyWaiting, null, null, 0, null, null, null);
		// Back on the waiting dialog calls BackEvent, which cancels the pending request.
		mWaitingDialog.setBackListener(this);

		mContentView = mInflater.inflate(
				R.layout.job_preferred_list_fragment_view, parentView, false);

		// Init titlebar
		TextView title = (TextView) mContentView.findViewById(R.id.titlebar_title);
		if (title != null) {
			title.setText(getString(R.string.job_preferred_title));
		}
		LinearLayout backBtn = (LinearLayout) mContentView
				.findViewById(R.id.titlebar_left_btn);
		if (backBtn != null) {
			backBtn.setOnClickListener(this);
		}
		
		refreshLayout = (PullRefreshLayout) mContentView.findViewById(
				R.id.prl_id_job_preferred_list_fragment_view_refresh);
		if (refreshLayout != null) {
			refreshLayout.setOnRefreshListener(new RefreshListener());
		}
		
		jobAdapter = new JobWantedListAdapter(mActivity);
		jobAdapter.setCallBack(new JobClickListener());
		listView = (LoadMoreListView)mContentView.findViewById(
				R.id.plv_id_job_preferred_list_fragment_view_list);
		if(listView != null && jobAdapter != null){
			listView.setAdapter(jobAdapter);
			// Load-more is off, so each fetch replaces the whole list rather than appending pages.
			listView.setLoadMoreEnable(false);
			if(refreshLayout != null){
				refreshLayout.setChildListView(listView);
			}
		}
		
		errorView = (RelativeLayout) 
				mContentView.findViewById(R.id.rl_id_job_preferred_list_fragment_view_error);
		if (errorView != null) {
			errorView.setVisibility(View.GONE);
			errorView.setOnClickListener(this);
		}
		errorTitleView = (TextView) mContentView.findViewById(R.id.tv_id_error_view_title);
		if (errorTitleView != null) {
			errorTitleView.setText(getString(R.string.list_def_error_title));
		}
		errorInfoView = (TextView) mContentView.findViewById(R.id.tv_id_error_view_info);
		if (errorInfoView != null) {
			errorInfoView.setText(getString(R.string.list_def_error_info));
		}
		
		// Must run after the adapter and list view exist, because it fills the adapter and
		// restores the selection.
		hasCachedData = restoreCachedData();

	}

	/**
	 * Posting through the handler runs the first load on the message queue rather than inside the
	 * animation callback.
	 */
	@Override
	public void onAnimationFinished(){
		if(mHandler != null){
			mHandler.sendEmptyMessage(MSG_FINISH_ANIMATION);
		}
	}
	
	private void loadDataIfNeeded(){
		if(!hasCachedData){
			requestJobPreferred(true);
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
		// Empties the cached list before leaving.
		if(cachedDataList != null){
			cachedDataList.cleanCache();
		}
		return false;
	}
	
	@Override
	public void cleanHandler() {
		// Cancelling here keeps a late result from arriving after the handler is torn down.
		stopLoadingAndDialog();
		JobWantedRequestManager.getInstance(mActivity).cancelRequestByTag(TAG);
		super.cleanHandler();
	}

	@Override
	public void onDestroy() {

		super.onDestroy();
	}

	@Override
	public void doCleanMemory(int level) {
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.titlebar_left_btn: {
			mFragmentManager.back();
		}
			break;
		case R.id.rl_id_job_preferred_list_fragment_view_error:{
			// Tapping the error view retries with the waiting dialog shown.
			stopLoadingAndDialog();
			requestJobPreferred(true);
		}break;
			
		default:
			break;
		}

	}

	@Override
	public void BackEvent() {
		stopLoadingAndDialog();
		JobWantedRequestManager.getInstance(mActivity).cancelRequestByTag(TAG);
		updateErrorView();
	}
	
	/**
	 * Stops both the refresh spinner and the list footer loading state, then the dialog.
	 */
	private void stopLoadingAndDialog(){
		if(refreshLayout != null){
			refreshLayout.setRefreshing(false);
		}
		if(listView != null){
			listView.resetLoading();
		}
		if(mWaitingDialog != null){
			mWaitingDialog.dismiss();
		}
	}
	
	/**
	 * Like stopLoadingAndDialog but leaves the list's loading state untouched.
	 */
	private void dismissRefreshAndDialog(){
		if(refreshLayout != null){
			refreshLayout.setRefreshing(false);
		}
		if(mWaitingDialog != null){
			mWaitingDialog.dismiss();
		}
	}
	
	/**
	 * Leaves the refresh spinner running, which onRefresh relies on while its own pull is in
	 * progress.
	 */
	private void stopListAndDialog(){
		if(listView != null){
			listView.resetLoading();
		}
		if(mWaitingDialog != null){
			mWaitingDialog.dismiss();
		}
	}
	
	private void updateErrorView(){
		// A null adapter counts as empty, so the error view shows.
		if(jobAdapter != null && jobAdapter.getCount() >= 1){
			if(errorView != null){
				errorView.setVisibility(View.GONE);
			}
		}else{
			if(errorView != null){
				errorView.setVisibility(View.VISIBLE);
			}
		}
	}
	
	/**
	 * Returns false for a missing or empty list, leaving the adapter empty so a fetch follows; a
	 * saved position of 7 scrolls to row 7, while a negative one means none was saved.
	 */
	private boolean restoreCachedData(){
		if(cachedDataList == null){
			return false;
		}
		List<JobInfoData> datalist = cachedDataList.getDataList();
		if(datalist == null || datalist.size() < 1){
			return false;
		}
		if(jobAdapter != null){
			jobAdapter.setData(datalist);
		}
		if(listView != null){
			int position = cachedDataList.getListLastPosition();
			if(position >= 0){
				listView.setSelection(position);
			}
		}
		return true;
	}
	
	private void refreshAdapterData(){
		if(cachedDataList == null){
			return;
		}
		// Passes whatever getDataList returns, null included, straight to the adapter.
		List<JobInfoData> datalist = cachedDataList.getDataList();
		if(jobAdapter != null){
			jobAdapter.setData(datalist);
		}
	}
	
	private void requestJobPreferred(boolean isShowDialog){
		// Cancelling first keeps at most one tagged request pending.
		JobWantedRequestManager.getInstance(mActivity).cancelRequestByTag(TAG);
		boolean isRequesting = JobWantedRequestManager.getInstance(mActivity)
				.requestGetJobPreferred(TAG);
		// False means no request was started, so spinners stop at once and a network error toast
		// appears.
		if(isRequesting){	
			if(isShowDialog && mWaitingDialog != null){
				mWaitingDialog.show();
			}	
		}else{
			stopLoadingAndDialog();
			updateErrorView();
			Toast.makeText(
					mActivity,
					getResources().getString(R.string.network_error_string),
					Toast.LENGTH_SHORT).show();
		}
	}
	
	/**
	 * Stores the first visible row in the cached list so restoreCachedData can scroll back to it.
	 */
	private void saveListPosition(){
		if(listView == null || cachedDataList == null){
			return;
		}
		cachedDataList.setListLastPosition(listView.getFirstVisiblePosition());
	}
	
	
	/*************Inner Class***************/
	
	class RefreshListener implements PullRefreshLayout.OnRefreshListener{

		@Override
		public void onRefresh() {
			stopListAndDialog();
			// No dialog here, since the pull gesture already shows a spinner.
			requestJobPreferred(false);
		}
		
	}
	
	class JobClickListener implements JobWantedListAdapter.JobWantedListAdapterCallBack {

		@Override
		public void onClick(int position, JobInfoData data) {
			if(data == null){
				Toast.makeText(mActivity, getString(R.string.list_def_error_title),
						Toast.LENGTH_SHORT).show();
				return;
			}
			// Only jobs whose status is 2 open the detail view; others get a status toast.
			if(data.getJobStatus() != 2){
				Toast.makeText(mActivity, getString(R.string.job_status_error),
						Toast.LENGTH_SHORT).show();
				return;
			}
			saveListPosition();
			// The selected job is handed to JobWantedDataManager before the detail fragment is
			// shown.
			JobWantedDataManager.getInstance(mActivity).setJobWantedInfoData(data);
			mFragmentManager.showFragment(FragmentRegistry.FragmentId.JOB_WANTED_INFO_FRAGMENT, false, null, true);
		}

		@Override
		public void onALLChoiceChanged(boolean isAlChange) {

		}
	}

	/**************End Inner Class**************/
	
	/********************Handler********************/


	public static class PreferredHandler extends Handler {
		/**
		 * Weak reference so a queued message cannot keep the fragment alive; messages arriving
		 * after it is collected are ignored.
		 */
		private WeakReference<PreferredJobsFragment> fragmentRef = null;

		public PreferredHandler(PreferredJobsFragment fragment) {
			fragmentRef = new WeakReference<PreferredJobsFragment>(fragment);
		}

		@Override
		public void handleMessage(Message msg) {
			PreferredJobsFragment fragment = fragmentRef.get();
			if (null == fragment) {
				return;
			}
			// Every message, including MSG_FINISH_ANIMATION, first stops spinners and the dialog.
			fragment.stopLoadingAndDialog();
			// A nonzero arg2 is handled as a failure whatever msg.what is; the toast text is obj
			// when it is a String, otherwise null.
			if(msg.arg2 != 0){
				String message = null;
				if(msg.obj instanceof String){
					message = (String)msg.obj;
				}
				Toast.makeText(fragment.mActivity, message,
						Toast.LENGTH_SHORT).show();
				fragment.updateErrorView();
				return;
			}
			switch (msg.what) {
			// Success path: the adapter reloads from cachedDataList.
			case 44401:{
				fragment.refreshAdapterData();
				fragment.updateErrorView();
			}break;
			case 44402:{
				// The error text from obj is shown only when it is a String.
				if(msg.obj instanceof String){
					String message = (String)msg.obj;
					Toast.makeText(fragment.mActivity, message, Toast.LENGTH_SHORT).show();
				}
				fragment.updateErrorView();
			}break;
			
			case MSG_FINISH_ANIMATION:
				fragment.loadDataIfNeeded();
				break;
			default:
				break;
			}

		}
	}

	/************************End Handler************************/

	// Decodes an obfuscated string from decodeTable
	private static String decryptString(int seed, int count, int gap) {
		// The output has 24 + 4 * count bytes; the first is 74 + 4 * seed, and each later byte is
		// the previous value minus table[index] minus 1, with index starting at 3 - 4 * gap and
		// advancing before each read.
		int delta = 74 + 4 * seed;
		int index = 3 - 4 * gap;
		int total = 24 + 4 * count;
		int pos = 0;
		byte[] table = decodeTable;
		byte[] result = new byte[total];
		if (table == null) {
			delta += -index - 1;
		}
		while (true) {
			result[pos] = (byte) delta;
			if (++pos == total) {
				// The high-byte constructor with 0 turns each byte into a char from 0 to 255.
				return new String(result, 0);
			}
			index++;
			delta += -table[index] - 1;
		}
	}
}
