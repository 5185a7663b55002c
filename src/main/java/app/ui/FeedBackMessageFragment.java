/*
 * Shows a paged list of feedback messages with pull-to-refresh, load-more and multi-select delete.
 * A list cached in SettingDataManager is shown at once, and a first-page request is sent only when
 * no cached list exists. Requests go through the SettingRequestManager singleton, tagged with
 * REQUEST_TAG, and earlier tagged requests are cancelled before each new one. Replies reach
 * WeakHandler, which stops the loading UI, re-reads the list from SettingDataManager and shows or
 * hides the error view. Choice mode cancels loading and disables refresh and load-more until it is
 * left.
 */
package app.ui;

import android.os.Bundle;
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
import lhzy.com.bluebee.m.setting.FeedBackMessageAdapter;
import lhzy.com.bluebee.m.setting.FeedBackMessageData;
import lhzy.com.bluebee.m.setting.SettingDataManager;
import lhzy.com.bluebee.m.setting.SettingRequestManager;

public class FeedBackMessageFragment extends BaseFragment implements View.OnClickListener, WaitingDialog.DialogListener {

	/**
	 * Table read by decodeText; each entry, minus 3530, is added to the previous char.
	 */
	private static final short[] encodedChars = {55, -86, 54, 40, -3850, 15281, -10647, 21006, 1903, -13330, 13857, -5357, 21381, -7734, 177, -21382, 3561, 3530, 3529, 3528, 3529, 3532, 3538, 3500, 3554, 3544, 3530, 3512, 3536, 3528, 3499, 3574, 3513, 3536, 3536, 3522, 3539, 3536};
	private static int xorKey = 203;
	/**
	 * Tag of every request sent here, so cancelRequestByTag can drop this screen's outstanding
	 * requests on a new request, on back, in choice mode and in cleanHandler.
	 */
	public static final String REQUEST_TAG = FeedBackMessageFragment.class.getName();

	/**
	 * Resets the load-more footer first, so only one loading indicator is active, then asks for
	 * the first page without the waiting dialog because the pull indicator already shows progress.
	 */
	private class PullRefreshListener implements PullRefreshLayout.OnRefreshListener {
		@Override
		public void onRefresh() {
			stopLoadMore();
			requestFirstPage(false);
		}
	}

	/**
	 * Static, and holds the fragment only through a WeakReference, so queued messages do not keep
	 * a destroyed fragment reachable; once it has been collected, messages are dropped.
	 */
	public static class WeakHandler extends Handler {
		private WeakReference<FeedBackMessageFragment> fragmentRef;

		public WeakHandler(FeedBackMessageFragment fragment) {
			fragmentRef = new WeakReference<>(fragment);
		}

		@Override
		public void handleMessage(Message msg) {
			FeedBackMessageFragment fragment = fragmentRef.get();
			if (null == fragment) {
				return;
			}
			// Loading UI is ended for every message, including MSG_AUTO_REFRESH, before the
			// message is dispatched.
			fragment.stopLoading();

			// A non-zero arg2 is treated as an error whatever the what code is: the toast uses obj
			// when it is a String, and no list reload happens.
			if (msg.arg2 != 0) {
				String errorMsg = (msg.obj instanceof String) ? (String) msg.obj : null;

				Toast.makeText(fragment.mActivity, errorMsg, Toast.LENGTH_SHORT).show();

				fragment.updateErrorView();
				return;
			}

			switch (msg.what) {
				case SettingRequestManager.GET_FEEDBACK_MESSAGE_REFRESH_SUCCESS:
				case SettingRequestManager.GET_FEEDBACK_MESSAGE_SUCCESS:
					// The data is not taken from the message; reloadData re-reads the list and the
					// has-more flag from the managers.
					fragment.reloadData();
					fragment.updateErrorView();
					break;
				case SettingRequestManager.GET_FEEDBACK_MESSAGE_REFRESH_FAILED:
				case SettingRequestManager.GET_FEEDBACK_MESSAGE_FAILED:
					if (msg.obj instanceof String) {
						String errorMsg = (String) msg.obj;
						Toast.makeText(fragment.mActivity, errorMsg, Toast.LENGTH_SHORT).show();
					}
					fragment.updateErrorView();
					break;
				// Sent by onAnimationFinished through this same handler, which is also registered
				// with SettingRequestManager, so its value must not clash with the manager's
				// result codes.
				case MSG_AUTO_REFRESH:
					fragment.autoRefresh();
					break;
				default:
					break;
			}
		}
	}

	/**
	 * Mirror of PullRefreshListener: it ends the pull indicator first, then asks for the page
	 * after the loaded items.
	 */
	class LoadMoreListener implements LoadMoreListView.OnLoadListener {
		@Override
		public void onLoadMore() {
			stopRefresh();
			requestNextPage(false);
		}
	}

	class AdapterCallback implements FeedBackMessageAdapter.FeedBackMessageAdapterCallBack {

		private static final byte[] encodedBytes = {119, 51, 82, 44, 3, -19, 19};
		private static int decodeKey = 173;

		/**
		 * Stores the scroll position before leaving, so loadCachedData can restore it when this
		 * screen is rebuilt. The entry goes into the bundle under the key decodeLabel(0, 0, 0),
		 * and any reader of it needs that same string.
		 */
		@Override
		public void onClick(int position, FeedBackMessageData data) {
			// 跳转到反馈消息详情界面
			if (null == data) {
				Toast.makeText(mActivity, getString(R.string.feedback_message_item_error), Toast.LENGTH_SHORT).show();
				return;
			}
			saveListPosition();
			Bundle bundle = new Bundle();
			bundle.putSerializable(decodeLabel(0, 0, 0).intern(), data);
			mFragmentManager.switchFragment(FragmentRegistry.FragmentId.FEEDBACKMESSAGEDETAILFRAGMENT, false, bundle, false);
		}

		@Override
		public void onALLChoiceChanged(boolean isAllSelected) {
			// Keeps the select-all box in step with selections made row by row in the adapter.
			if (selectAllCheckBox != null) {
				selectAllCheckBox.setChecked(isAllSelected);
			}
		}

		/**
		 * Builds 4 - 2n bytes. The first is 100 - 2*n2, and each later one subtracts
		 * encodedBytes[j], with j starting at 4 - 3*startIndex. With all zeros, it yields four
		 * chars built from entries 4 to 6.
		 */
		private static String decodeLabel(int n, int startIndex, int n2) {
			int length = 4 - n * 2;
			byte[] arrayOfByte = encodedBytes;
			int j = 3 - 3 * startIndex;
			int k = 100 - n2 * 2;
			int m = 0;
			byte[] arrayOfByte2 = new byte[length];
			int n3 = length - 1;
			if (arrayOfByte == null) {
				k = -n3 + k;
			}
			while (true) {
				arrayOfByte2[m] = ((byte) k);
				if (m == n3) {
					return new String(arrayOfByte2, 0);
				}
				m++;
				k = k + -arrayOfByte[(++j)];
			}
		}
	}

	private static final int MSG_AUTO_REFRESH = 2000;
	/**
	 * Used both as the requested page size and to turn the loaded item count into the next page
	 * number.
	 */
	private static final int MAX_PAGE_SIZE = 20;

	private RelativeLayout errorLayout;// 错误界面父布局
	private TextView errorTitle;// 错误界面标题
	private TextView errorInfo;// 错误界面提示信息

	private PullRefreshLayout refreshLayout;// 下拉刷新布局
	private LoadMoreListView listView;// 消息列表
	private FeedBackMessageAdapter adapter;

	private RelativeLayout deleteBar;// 选中布局
	private DrawableBoundsCheckBox selectAllCheckBox;// 选中框
	private TextView editButton;

	// UI
	private WaitingDialog deleteDialog;// 删除弹出框

	/**
	 * Set at the end of onLoadResources; while true, autoRefresh sends no request.
	 */
	private boolean hasCachedData = false;

	@Override
	public void onLoadResources(ViewGroup root) {
		// With xorKey at 203, seed is 203 & 5 = 1 and startSeed is 0, so the name is decodeText(1,
		// 0, 1): 23 chars read from table index 16.
		int seed = xorKey & 5;
		int startSeed = seed - 1;
		mFragmentName = decodeText(seed, startSeed, startSeed + 1).intern();

		mHandler = new WeakHandler(this);

		mMgr = SettingRequestManager.getInstance(mActivity);
		// The handler is installed on the shared manager before any request, so replies come back
		// to this instance.
		SettingRequestManager.getInstance(mActivity).setHandler(mHandler);

		mWaitingDialog = new WaitingDialog(mActivity, WaitingDialog.DialogType.Dialog_OnlyWaiting, null, null, 0, null, null, null);
		mWaitingDialog.setDialogListener(this);

		mContentView = mInflater.inflate(R.layout.feedback_message_view, root, false);

		TextView titleView = (TextView) mContentView.findViewById(R.id.titlebar_title);
		if (titleView != null) {
			titleView.setText(getString(R.string.feedback_message_title));
		}
		LinearLayout editLayout = (LinearLayout) mContentView.findViewById(R.id.titlebar_left_btn);
		if (editLayout != null) {
			editLayout.setOnClickListener(this);
		}
		editButton = (TextView) mContentView.findViewById(R.id.titlebar_right_textview);
		// editButton and the right title button are used without null checks, so the layout must
		// contain both.
		editButton.setText(getString(R.string.string_edit));
		mContentView.findViewById(R.id.titlebar_right_btn).setOnClickListener(this);

		adapter = new FeedBackMessageAdapter(mActivity);
		adapter.setCallBack(new AdapterCallback());
		refreshLayout = (PullRefreshLayout) mContentView.findViewById(R.id.prl_id_feedback_message_view_refresh);
		if (refreshLayout != null) {
			refreshLayout.setOnRefreshListener(new PullRefreshListener());
		}

		listView = (LoadMoreListView) mContentView.findViewById(R.id.plv_id_feedback_message_view_list);
		if (listView != null && adapter != null) {
			listView.setAdapter(adapter);
			listView.setLoadListener(new LoadMoreListener());
			if (refreshLayout != null) {
				refreshLayout.setChildListView(listView);
			}
		}

		errorLayout = (RelativeLayout) mContentView.findViewById(R.id.rl_id_feedback_message_view_error);
		if (errorLayout != null) {
			errorLayout.setVisibility(View.GONE);
			errorLayout.setOnClickListener(this);
		}
		errorTitle = (TextView) mContentView.findViewById(R.id.tv_id_error_view_title);
		if (errorTitle != null) {
			errorTitle.setText(getString(R.string.list_def_error_title));
		}
		errorInfo = (TextView) mContentView.findViewById(R.id.tv_id_error_view_info);
		if (errorInfo != null) {
			errorInfo.setText(getString(R.string.list_def_error_info));
		}

		selectAllCheckBox = (DrawableBoundsCheckBox) mContentView.findViewById(R.id.cbp_id_choice_delete_bar_choice);
		if (selectAllCheckBox != null) {
			selectAllCheckBox.setOnClickListener(this);
		}
		deleteBar = (RelativeLayout) mContentView.findViewById(R.id.rl_id_choice_delete_bar_main);
		if (deleteBar != null) {
			deleteBar.setVisibility(View.GONE);
		}
		TextView deleteTextView = (TextView) mContentView.findViewById(R.id.tv_id_choice_delete_bar_delete);
		if (deleteTextView != null) {
			deleteTextView.setOnClickListener(this);
		}

		// Runs last because it fills the adapter and positions listView, both created above.
		hasCachedData = loadCachedData();
	}

	@Override
	public void onAnimationFinished() {
		if (mHandler != null) {
			// Posted instead of called directly, so the handler first runs stopLoading and then
			// autoRefresh.
			mHandler.sendEmptyMessage(MSG_AUTO_REFRESH);
		}
	}

	private void autoRefresh() {
		if (!hasCachedData) {
			requestFirstPage(true);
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
		// A back press in choice mode only leaves that mode. Otherwise the cached list is cleared,
		// so loadCachedData finds it empty next time and the first page is fetched again;
		// returning false leaves the press to the caller.
		if (deleteBar != null && deleteBar.getVisibility() == View.VISIBLE) {
			exitChoiceMode();
			return true;
		}
		SettingDataManager.getInstance(mActivity).cleanFeedBackMessageDataList();
		return false;
	}

	@Override
	public void cleanHandler() {
		// Stops the indicators and cancels tagged requests before the base class clears the
		// handler.
		stopLoading();
		SettingRequestManager.getInstance(mActivity).cancelRequestByTag(REQUEST_TAG);
		super.cleanHandler();
	}

	@Override
	public void onDestroy() {
		if (null != deleteDialog) {
			deleteDialog.dismiss();
			deleteDialog = null;
		}
		super.onDestroy();
	}

	@Override
	public void doCleanMemory(int level) {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.titlebar_left_btn:
				mFragmentManager.popBackStack();
				break;
			case R.id.titlebar_right_btn:
				if (deleteBar != null) {
					// The delete bar's visibility is the only record of whether choice mode is
					// active.
					if (deleteBar.getVisibility() == View.VISIBLE) {
						exitChoiceMode();
					} else {
						enterChoiceMode();
					}
				}
				break;
			// 多选布局按钮事件
			case R.id.cbp_id_choice_delete_bar_choice:
				if (adapter != null && selectAllCheckBox != null) {
					if (selectAllCheckBox.isChecked()) {
						adapter.allSelected(true);
					} else {
						adapter.allSelected(false);
					}
				}
				break;
			case R.id.tv_id_choice_delete_bar_delete:
				if (adapter == null) {
					break;
				}
				List<FeedBackMessageData> selectedList = adapter.getSelected();
				// With nothing selected, no dialog is shown. On confirm (which == 2), items are
				// removed only through the adapter; no request is sent from here.
				if (selectedList == null || selectedList.size() < 1) {
					break;
				}
				deleteDialog = new WaitingDialog(mActivity, WaitingDialog.DialogType.Dialog_TextBtn, null, decodeText(0, 1, 0).intern(), 0, getString(R.string.string_cancel), null, getString(R.string.string_ok));
				deleteDialog.setDialogClickListener(new WaitingDialog.DialogClickListener() {
					@Override
					public void OnClick(int which, int btn) {
						if (which == 2) {
							adapter.deleteSelected();
							exitChoiceMode();
						}
					}
				});
				deleteDialog.show();
				break;
			// 错误布局按钮事件
			case R.id.rl_id_feedback_message_view_error:
				// Tapping the error view retries the first page with the waiting dialog shown.
				stopLoading();
				requestFirstPage(true);
				break;
			default:
				break;
		}
	}

	@Override
	public void BackEvent() {
		// Called through WaitingDialog.DialogListener; it drops the pending request and shows the
		// error view if the list is still empty.
		stopLoading();
		SettingRequestManager.getInstance(mActivity).cancelRequestByTag(REQUEST_TAG);
		updateErrorView();
	}

	private void exitChoiceMode() {
		// Leaves choice mode even when a delete has emptied the list, saying that nothing is left to
		// edit. Re-enables refresh, and enables load-more only when the manager reports more pages.
		if (deleteBar == null || editButton == null || adapter == null || refreshLayout == null || listView == null) {
			return;
		}
		if (adapter.getCount() < 1) {
			Toast.makeText(mActivity, getString(R.string.not_have_edit_data), Toast.LENGTH_SHORT).show();
		}
		stopLoading();
		SettingRequestManager.getInstance(mActivity).cancelRequestByTag(REQUEST_TAG);
		editButton.setText(getString(R.string.string_edit));
		deleteBar.setVisibility(View.GONE);
		adapter.showListSelected(false);
		selectAllCheckBox.setChecked(false);
		refreshLayout.setEnabled(true);
		listView.setLoadMoreEnable(SettingRequestManager.getInstance(mActivity).mIsFeedBackMessageDataListHasMore);
	}

	/**
	 * Refused on an empty list. Otherwise it cancels in-flight requests, since a reply would call
	 * reloadData and replace the rows being selected, and it turns off refresh and load-more.
	 */
	private void enterChoiceMode() {
		if (deleteBar == null || editButton == null || adapter == null || refreshLayout == null || listView == null) {
			return;
		}
		if (adapter.getCount() < 1) {
			Toast.makeText(mActivity, getString(R.string.not_have_edit_data), Toast.LENGTH_SHORT).show();
			return;
		}
		stopLoading();
		SettingRequestManager.getInstance(mActivity).cancelRequestByTag(REQUEST_TAG);
		editButton.setText(getString(R.string.string_cancel));
		deleteBar.setVisibility(View.VISIBLE);
		adapter.showListSelected(true);
		adapter.notifyDataSetChanged();
		selectAllCheckBox.setChecked(false);
		refreshLayout.setEnabled(false);
		listView.setLoadMoreEnable(false);
	}

	private void stopLoading() {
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
	 * Ends only the pull indicator and the dialog, leaving any load-more footer running;
	 * stopLoadMore does the reverse.
	 */
	private void stopRefresh() {
		if (refreshLayout != null) {
			refreshLayout.setRefreshing(false);
		}
		if (mWaitingDialog != null) {
			mWaitingDialog.dismiss();
		}
	}

	private void stopLoadMore() {
		if (listView != null) {
			listView.resetLoading();
		}
		if (mWaitingDialog != null) {
			mWaitingDialog.dismiss();
		}
	}

	/**
	 * The error view shows whenever the list is empty, even after a successful reply that returned
	 * no items.
	 */
	private void updateErrorView() {
		if (adapter == null || adapter.getCount() < 1) {
			if (errorLayout != null) {
				errorLayout.setVisibility(View.VISIBLE);
			}
		} else {
			if (errorLayout != null) {
				errorLayout.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Returns false for a null or empty cache, so autoRefresh will send a request. A saved
	 * position is restored only when it is 0 or more, and load-more follows the manager's has-more
	 * flag.
	 */
	private boolean loadCachedData() {
		List<FeedBackMessageData> list = SettingDataManager.getInstance(mActivity).getFeedBackMessageDataList();
		if (list == null || list.size() < 1) {
			return false;
		}
		if (adapter != null) {
			adapter.setData(list);
		}
		if (listView != null) {
			int position = SettingDataManager.getInstance(mActivity).getFeedBackMessageDataListPosition();
			if (position >= 0) {
				listView.setSelection(position);
			}
			listView.setLoadMoreEnable(SettingRequestManager.getInstance(mActivity).mIsFeedBackMessageDataListHasMore);
		}
		return true;
	}

	private void reloadData() {
		List<FeedBackMessageData> list = SettingDataManager.getInstance(mActivity).getFeedBackMessageDataList();
		if (adapter != null) {
			adapter.setData(list);
		}
		if (listView != null) {
			listView.setLoadMoreEnable(SettingRequestManager.getInstance(mActivity).mIsFeedBackMessageDataListHasMore);
		}
	}

	/**
	 * A false return from the manager counts as an immediate failure: indicators stop, the error
	 * view updates and a network toast appears. On success, only the waiting dialog is shown, and
	 * WeakHandler hides it when the reply arrives.
	 */
	private void requestFirstPage(boolean withWaitingUi) {
		SettingRequestManager.getInstance(mActivity).cancelRequestByTag(REQUEST_TAG);
		boolean requestSucc = SettingRequestManager.getInstance(mActivity).requestGetFeedBackMessageRefreshList(MAX_PAGE_SIZE, REQUEST_TAG);
		if (!requestSucc) {
			stopLoading();
			updateErrorView();
			Toast.makeText(mActivity, getResources().getString(R.string.network_error_string), Toast.LENGTH_SHORT).show();
			return;
		}
		if (withWaitingUi && mWaitingDialog != null) {
			mWaitingDialog.show();
		}
	}

	private void requestNextPage(boolean withWaitingUi) {
		SettingRequestManager.getInstance(mActivity).cancelRequestByTag(REQUEST_TAG);
		boolean requestSucc = false;
		if (adapter != null) {
			// Pages are 1-based and counted from loaded items: 40 items gives 40/20 + 1 = 3, and
			// 45 items also gives 3. Without an adapter, requestSucc stays false and the failure
			// path runs.
			int pageIndex = adapter.getCount() / MAX_PAGE_SIZE + 1;
			String time = SettingDataManager.getInstance(mActivity).getFeedBackMessageDataListStamp();
			requestSucc = SettingRequestManager.getInstance(mActivity).requestGetFeedBackMessageList(time, MAX_PAGE_SIZE, pageIndex, REQUEST_TAG);
		}
		if (!requestSucc) {
			stopLoading();
			updateErrorView();
			Toast.makeText(mActivity, getResources().getString(R.string.network_error_string), Toast.LENGTH_SHORT).show();
			return;
		}
		if (withWaitingUi && mWaitingDialog != null) {
			mWaitingDialog.show();
		}
	}

	private void saveListPosition() {
		if (listView == null) {
			return;
		}
		SettingDataManager.getInstance(mActivity).setFeedBackMessageDataListPosition(listView.getFirstVisiblePosition());
	}

	/**
	 * Builds 10*n3 + 13 chars. The first is 70 + 30760*n2, wrapped to 16 bits by the char cast,
	 * and each later one adds encodedChars[m] - 3530, with m starting at 4 + 12n. For (0, 1, 0),
	 * that is 13 chars drawn from entries 4 to 15.
	 */
	private static String decodeText(int n, int n2, int n3) {
		int length = n3 * 10 + 13;
		short[] arrayOfShort = encodedChars;
		int i = 0;
		int k = 70 + n2 * 30760;
		int m = 4 + n * 12;
		char[] arrayOfChar = new char[length];
		if (arrayOfShort == null) {
			k = k + m - 3530;
			++m;
		}
		while (true) {
			arrayOfChar[i] = ((char) k);
			if ((++i) == length) {
				return new String(arrayOfChar);
			}
			k = k + arrayOfShort[m] - 3530;
			++m;
		}
	}
}
