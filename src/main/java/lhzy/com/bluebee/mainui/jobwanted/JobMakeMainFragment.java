/*
 * Shows the user's saved subscriptions in an expandable list, with pull-to-refresh, an error panel
 * and an add prompt. createView empties the data manager's subscription list and builds the views;
 * fetching starts when reload posts REFRESH_WHAT, on a pull, or on an error panel tap. Requests go
 * through the request manager tagged TAG, and replies come to MessageHandler, which stops the
 * indicators, rebinds or trims the list, and recomputes the empty state. Tapping an item stores it
 * as the data manager's selected list data, which JobMakeListFragment reads in its createView, and
 * then opens the job list screen. The item menu records selectedPosition so that a successful
 * delete reply can remove that row.
 */
package lhzy.com.bluebee.mainui.jobwanted;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import lhzy.com.bluebee.R;
import lhzy.com.bluebee.m.DataCompnent.BaseData;
import lhzy.com.bluebee.m.jobwanted.JobMakeData;
import lhzy.com.bluebee.m.jobwanted.JobMakeListAdapter;
import lhzy.com.bluebee.m.jobwanted.JobMakeMainShowAddSetting;
import lhzy.com.bluebee.m.jobwanted.JobWantedDataManager;
import lhzy.com.bluebee.m.jobwanted.JobWantedRequestManager;
import lhzy.com.bluebee.mainui.BaseFragment;
import lhzy.com.bluebee.mainui.FragmentNavigator;
import lhzy.com.bluebee.widget.DialogMenu.DialogPoPMenu;
import lhzy.com.bluebee.widget.ExpandList;
import lhzy.com.bluebee.widget.WaitingDialog.LoadingDialog;
import lhzy.com.bluebee.widget.pullrefresh.PullRefreshLayout;

public class JobMakeMainFragment extends BaseFragment implements View.OnClickListener, LoadingDialog.DialogListener{
	public static final String TAG = JobMakeMainFragment.class.getName();
	/**
	 * Same value as in the list fragment. Each fragment posts it only to its own handler.
	 */
	private static final int REFRESH_WHAT = 2000;

	private JobMakeListAdapter listAdapter;
	private PullRefreshLayout refreshLayout;
	private ExpandList expandList;
	private TextView emptyText;
	private TextView addText;

	private RelativeLayout errorLayout;
	private TextView errorTitle;
	private TextView errorInfo;

	@Override
	public void createView(ViewGroup container) {
		pageName = "JobMakeMainFragment";
		handler = new MessageHandler(this);
		handlerHolder = JobWantedRequestManager.getInstance(activity);
		// Registers this fragment's handler with the request manager, so replies to this screen's
		// requests reach MessageHandler.
		JobWantedRequestManager.getInstance(activity).setHandler(handler);
		// Empties the stored subscription list before any request, so bindData only sees data from
		// this visit.
		JobWantedDataManager.getInstance(activity)
				.cleanJobMakeDataList();

		waitingDialog = new LoadingDialog(activity,
				LoadingDialog.DialogStyle.Dialog_OnlyWaiting, null, null, 0,
				null, null, null);
		waitingDialog.setDialogListener(this);
		rootView = layoutInflater.inflate(R.layout.job_make_main_view, container,
				false);
		emptyText = (TextView) rootView
				.findViewById(R.id.tv_id_job_make_main_view_text);

		TextView titleTextView = (TextView) rootView
				.findViewById(R.id.titlebar_title);
		if (titleTextView != null) {
			titleTextView.setText(getResources().getString(
					R.string.job_make_title));
		}

		ImageView rightImg = (ImageView) rootView
				.findViewById(R.id.titlebar_right_img);
		if (rightImg != null) {
			rightImg.setVisibility(View.VISIBLE);
			rightImg.setImageResource(R.mipmap.add_job);
		}

		LinearLayout rightBtn = (LinearLayout) rootView
				.findViewById(R.id.titlebar_right_btn);
		if (rightBtn != null) {
			rightBtn.setOnClickListener(this);
		}
		
		LinearLayout backBtn = (LinearLayout) rootView
				.findViewById(R.id.titlebar_left_btn);
		if (backBtn != null) {
			backBtn.setOnClickListener(this);
		}

		listAdapter = new JobMakeListAdapter(activity);
		listAdapter.setCallBack(new AdapterCallBack());

		refreshLayout = (PullRefreshLayout) rootView
				.findViewById(R.id.prl_id_job_make_main_view_refresh);
		if (refreshLayout != null) {
			refreshLayout.setOnRefreshListener(new RefreshListener());
		}

		expandList = (ExpandList) rootView
				.findViewById(R.id.plv_id_job_make_main_view_list);
		if (expandList != null) {
			if (expandList != null && listAdapter != null) {
				expandList.setAdapter(listAdapter);
				if (refreshLayout != null) {
					refreshLayout.setChildListView(expandList);
				}
			}
		}

		errorLayout = (RelativeLayout) rootView
				.findViewById(R.id.id_job_make_main_view_error);
		if (errorLayout != null) {
			errorLayout.setVisibility(View.GONE);
			errorLayout.setOnClickListener(this);
		}
		errorTitle = (TextView) rootView
				.findViewById(R.id.tv_id_error_view_title);
		if (errorTitle != null) {
			errorTitle.setText(getResources().getString(
					R.string.list_job_make_main_error_title));
		}
		errorInfo = (TextView) rootView
				.findViewById(R.id.tv_id_error_view_info);
		if (errorInfo != null) {
			errorInfo.setText(getResources().getString(
					R.string.list_job_make_main_error_info));
		}

		addText = (TextView) rootView
				.findViewById(R.id.tv_id_job_make_main_view_add_text);
		if (addText != null) {
			addText.setOnClickListener(this);
			// Hidden until updateEmptyState finds no items and the add setting reports isFirst.
			addText.setVisibility(View.GONE);
		}

	}

	@Override
	public void reload() {
		if(handler!=null)
		handler.sendEmptyMessage(REFRESH_WHAT);
	}
	
	/**
	 * Runs on the handler after reload and always fetches with the waiting dialog; this screen
	 * keeps no cache to fall back on.
	 */
	private void dismissWaitingDialog(){
		requestList(true);
	}
	
	@Override
	public void onShow() {

	}

	@Override
	public void onHide() {

	}

	@Override
	public boolean onBackPressed() {

		return false;
	}

	@Override
	public void onLowMemoryLevel(int level) {

	}

	@Override
	public void onDestroy() {
		// loadingDialog is dismissed and nulled before the base teardown. It is separate from the
		// inherited waitingDialog.
		if (loadingDialog != null) {
			loadingDialog.dismiss();
			loadingDialog = null;
		}
		super.onDestroy();
	}

	@Override
	public void clearHandler() {

		stopLoading();

		JobWantedRequestManager.getInstance(activity)
				.cancelRequestByTag(TAG);

		super.clearHandler();
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.id_job_make_main_view_error: {
				requestList(true);
			}
				break;
			case R.id.tv_id_job_make_main_view_add_text:
			case R.id.titlebar_right_btn: {
				// Both the add prompt and the title bar add button record the setting with Save
				// before opening the editor. updateEmptyState reads isFirst from the same setting.
				JobMakeMainShowAddSetting.getInstance(activity)
						.Save();
				navigator.showFragment(FragmentNavigator.FragmentType.JOB_MAKE_EDIT_FRAGMENT, false, null, true);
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
	 * Dialog listener callback: stops the indicators, cancels this screen's requests and
	 * recomputes the panels.
	 */
	@Override
	public void BackEvent() {

		stopLoading();

		JobWantedRequestManager.getInstance(activity)
				.cancelRequestByTag(TAG);

		updateEmptyState();
	}

	private void stopLoading() {

		if (refreshLayout != null) {
			refreshLayout.setRefreshing(false);
		}

		if (waitingDialog != null) {
			waitingDialog.dismiss();
		}
	}

	/**
	 * Uses the adapter count. With at least one item, the error panel and add prompt are hidden
	 * and emptyText is shown. With none, the error panel is shown, emptyText is hidden, and the
	 * add prompt appears only while the setting's isFirst is true.
	 */
	private void updateEmptyState() {
		if (listAdapter != null && listAdapter.getCount()>=1) {
			if (errorLayout != null) {
				errorLayout.setVisibility(View.GONE);
			}
			if (emptyText != null) {
				emptyText.setVisibility(View.VISIBLE);
			}
			if (addText != null) {
				addText.setVisibility(View.GONE);
			}
		} else {
			if (errorLayout != null) {
				errorLayout.setVisibility(View.VISIBLE);
			}
			if (emptyText != null) {
				emptyText.setVisibility(View.GONE);
			}
			if (JobMakeMainShowAddSetting.getInstance(activity).isFirst()) {
				if (addText != null) {
					addText.setVisibility(View.VISIBLE);
				}
			} else {
				if (addText != null) {
					addText.setVisibility(View.GONE);
				}
			}
		}
	}

	private class RefreshListener implements PullRefreshLayout.RefreshListener {
		@Override
		public void onRefresh() {
			// A pull gesture fetches without the waiting dialog, because the pull layout shows its
			// own spinner.
			requestList(false);
		}
	}

	private void requestList(boolean dialog) {

		JobWantedRequestManager.getInstance(activity)
				.cancelRequestByTag(TAG);

		// False means the request was not started; the indicators are then reset, the panels
		// updated and the network toast shown.
		final boolean boo = JobWantedRequestManager.getInstance(activity)
				.requestGetJobMakeList(TAG);
		if (boo) {
			if (dialog && waitingDialog != null) {
				waitingDialog.show();
			}
		} else {
			stopLoading();
			updateEmptyState();
			Toast.makeText(activity,
					getResources().getString(R.string.network_error_string),
					Toast.LENGTH_SHORT).show();
		}
	}

	private void bindData() {
		// The adapter gets the list exactly as the data manager returns it; removeSelectedItem
		// later edits the list from the same getter and rebinds it.
		List<JobMakeData> list = JobWantedDataManager
				.getInstance(activity).getJobMakeDataList();
		if (listAdapter != null) {
			listAdapter.setData(list);
		}
	}

	private class AdapterCallBack implements
			JobMakeListAdapter.JobMakeListAdapterCallBack {

		@Override
		public void onClick(int position, JobMakeData jobMakeData) {
			if (jobMakeData != null) {
				JobWantedDataManager.getInstance(activity).setJobMakeListData(jobMakeData);
				navigator.showFragment(FragmentNavigator.FragmentType.JOB_MAKE_LIST_FRAGMENT,
						false, null, true);
			}
		}

		@Override
		public void onClickMenu(int position, JobMakeData jobMakeData) {
			if (jobMakeData != null) {
				// The position and item are kept for the action menu; selectedPosition is consumed
				// by removeSelectedItem when the delete reply succeeds.
				selectedPosition = position;
				selectedData = jobMakeData;
				showActionMenu();
			}
		}

	}

	/**
	 * -1 means no row is selected; it is reset to -1 after every removal attempt, whether or not a
	 * row was removed.
	 */
	private int selectedPosition = -1;
	JobMakeData selectedData;

	private void removeSelectedItem() {

		List<JobMakeData> list = JobWantedDataManager
				.getInstance(activity).getJobMakeDataList();

		if (list == null || list.size() < 1) {

			selectedPosition = -1;

		} else {
			// Bounds check against the current list. For example, with 3 items a stored position
			// of 3 or -1 removes nothing.
			if (list.size() > selectedPosition && selectedPosition >= 0) {
				list.remove(selectedPosition);
				if (listAdapter != null) {
					listAdapter.setData(list);
				}
			}
			selectedPosition = -1;
		}
	}

	private void startEdit(JobMakeData data){
		if(data == null){
			
		}else {
			JobWantedDataManager.getInstance(activity).setJobMakeDataEdit(data);
			navigator.showFragment(FragmentNavigator.FragmentType.JOB_MAKE_EDIT_FRAGMENT, false, null, true);
		}
	}
	 LoadingDialog loadingDialog;

	
    /**
     * Cancels this screen's pending requests, then asks for deletion by the item's subscribe id. A
     * null item or a refused request shows only the network toast. A started request shows the
     * waiting dialog until MessageHandler's stopLoading.
     */
    final void requestDelete(JobMakeData selectedData) {
        JobWantedRequestManager.getInstance(activity)
        		.cancelRequestByTag(JobMakeMainFragment.TAG);
        final boolean boo;
        
        if (selectedData == null) {
            boo = false;
        } else {
            boo = JobWantedRequestManager.getInstance(activity)
            		.requestDeleteJobMake(selectedData.getSubscribe(),
                            JobMakeMainFragment.TAG);
        }

        if (boo) {
            if (waitingDialog != null) {
                waitingDialog.show();
            }
        } else {
            Toast.makeText(activity, getResources().getString(
                    R.string.network_error_string), Toast.LENGTH_SHORT).show();
        }
    }
    
    private void showActionMenu() {
		
    	// Builds two menu entries, edit numbered 1 and delete numbered 2, shown with a cancel
    	// label. JobMakeMenuListener receives this fragment.
    	List<BaseData> dataList = new ArrayList<>();
    	BaseData data = new BaseData();
    	data.setName("编辑");
    	data.setNumber(1);
    	dataList.add(data);
    	BaseData data1 = new BaseData();
    	data1.setName("删除");
    	data1.setNumber(2);
    	dataList.add(data1);
    
		DialogPoPMenu menu = new DialogPoPMenu(activity, DialogPoPMenu.MenuType.Type_Top_And_Bottom_NoTitle_String_Menu, dataList,
				null, getString(R.string.string_cancel), null,null, null, new JobMakeMenuListener(this));
		menu.show();
	}
	
	public static class MessageHandler extends Handler {

		/**
		 * Weak reference, so a pending message does not keep the fragment alive; replies after
		 * collection are dropped.
		 */
		private WeakReference<JobMakeMainFragment> fragmentRef;

		public MessageHandler(JobMakeMainFragment fragment) {
			fragmentRef = new WeakReference<>(fragment);
		}

		@Override
		public void handleMessage(Message msg) {
			JobMakeMainFragment fragment = fragmentRef.get();
			if (fragment != null) {
				// Every reply, including REFRESH_WHAT, first clears the pull spinner and the
				// waiting dialog.
				fragment.stopLoading();

				// A nonzero arg2 marks an error for any what code. The String obj, if present, is
				// toasted and the panels are recomputed.
				if (msg.arg2 != 0) {

					String error = null;
					if (msg.obj instanceof String) {
						error = (String) msg.obj;
					}
					Toast.makeText(fragment.activity, error, Toast.LENGTH_SHORT)
							.show();
					fragment.updateEmptyState();

				} else {

					switch (msg.what) {
						case REFRESH_WHAT:
							fragment.dismissWaitingDialog();
							break;
					// list request succeeded
					case 40301: {
						fragment.bindData();
						fragment.updateEmptyState();
					}
						break;
					// list or delete request failed
					case 40302:
					case 40402:{
						if ( msg.obj instanceof String) {
							String error = (String) msg.obj;
							Toast.makeText(fragment.activity, error, Toast.LENGTH_SHORT).show();
						}
						fragment.updateEmptyState();
					}
						break;
					// delete request succeeded
					case 40401:{
                        // The row removed is the one recorded when the menu opened, not one taken
                        // from the reply.
                        fragment.removeSelectedItem();
                        fragment.updateEmptyState();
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
