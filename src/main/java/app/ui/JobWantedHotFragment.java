/*
 * Shows two tabs of hot job lists, each a pull-to-refresh list page inside a view pager, and opens
 * a filtered job list when a row is tapped. onLoadResources builds the views and routes request
 * replies to a HotFragmentHandler, and the first request waits until onAnimationFinished posts a
 * message to that handler. Cached lists and scroll positions live in JobWantedDataManager.
 * fillData reads them during setup and saveScrollPositions writes them before leaving, so a return
 * to this screen restores the previous tab and positions. currentTab is shared state: tab clicks
 * change it, and requestHotList, currentHolder and the handler's refresh all act on the page it
 * selects.
 */
package app.ui;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import lhzy.com.bluebee.R;
import lhzy.com.bluebee.m.JobChoice.JobChoiceData;
import lhzy.com.bluebee.m.JobChoice.JobChoiceSetting;
import lhzy.com.bluebee.m.jobwanted.JobWantedDataManager;
import lhzy.com.bluebee.m.jobwanted.JobWantedHotAdapter;
import lhzy.com.bluebee.m.jobwanted.JobWantedHotData;
import lhzy.com.bluebee.m.jobwanted.JobWantedRequestManager;
import lhzy.com.bluebee.m.recruitment.RecruAdapterJobVp;
import app.ui.FragmentRegistry.FragmentId;

public class JobWantedHotFragment extends BaseFragment implements View.OnClickListener,
		WaitingDialog.BackListener {

	/**
	 * Delta table read by decodeString; single entries of it are also passed as the seeds for the
	 * fragment name and for the tab-title resource prefix.
	 */
	private static final byte [] ENCODED_BYTES = {15, -47, -5, -32, -38, 12, 10, -11, -14, -7, 14, 0, 27, -40, -6, 39, -30, -11, -2, 45, -45, 16, -7, -7, 7, -10, -7, -6, 12, 2, -25, 21, -14, -7, 14, 0, 4, -10, -8, -6, 7, 2, -11, -2, 20, -11, -12, 14, -9, 13};
	private static int KEY_SEED = 131;

	/**
	 * Tag attached to every hot-list request from this screen, so that cancelRequestByTag can drop
	 * the pending one before a new request or on back.
	 */
	public static final String REQUEST_TAG = JobWantedAuditionFragment.class.getName();

	/**
	 * Local message code posted by onAnimationFinished and handled in HotFragmentHandler next to
	 * the request reply codes.
	 */
	private static final int MSG_ANIMATION_DONE = 2000;

	/**
	 * Number of tabs; pageHolders counts as usable only when it holds exactly this many holders.
	 */
	private final int pageCount = 2;

	private List<ListPageHolder> pageHolders;
	private List<View> pageViews;

	public static final int TAB_FIRST = 0;
	public static final int TAB_SECOND = 1;

	/**
	 * Index of the selected tab, restored from JobWantedDataManager in onLoadResources and saved
	 * again in saveScrollPositions.
	 */
	private int currentTab = TAB_FIRST;

	private ItemClickListenerHolder itemClickListener;
	private RefreshListener refreshListener;

	private TabTitleView pageIndicator;
	private ScrollableViewPager viewPager;
	private RecruAdapterJobVp pagerAdapter;

	private boolean loaded = false;

	@Override
	public void onLoadResources(ViewGroup container) {
		// The name is rebuilt by decodeString, with one table entry supplying all three seeds.
		mFragmentName = decodeString(ENCODED_BYTES[11], ENCODED_BYTES[11], 1 + ENCODED_BYTES[11]).intern();

		// The handler holds this fragment only weakly; registering it with the request manager
		// makes request replies arrive on it.
		mHandler = new HotFragmentHandler(this);
		mMgr = JobWantedRequestManager.getInstance(mActivity);
		JobWantedRequestManager.getInstance(mActivity).setHandler(mHandler);

		// Restores the tab that saveScrollPositions stored before a row click left this screen.
		currentTab = JobWantedDataManager.getInstance(mActivity)
				.getJobWantedHotListViewTag();

		mWaitingDialog = new WaitingDialog(mActivity, WaitingDialog.DialogStyle.Dialog_OnlyWaiting, null, null, 0, null, null, null);
		mWaitingDialog.setBackListener(this);

		mContentView = mInflater.inflate(R.layout.job_wanted_hotlist_view, container, false);
		TextView title = (TextView) mContentView.findViewById(R.id.titlebar_title);
		if (title != null) {
			title.setText(getString(R.string.job_wanted_hot_title));
		}
		LinearLayout leftBtn = (LinearLayout) mContentView.findViewById(R.id.titlebar_left_btn);
		if (leftBtn != null) {
			leftBtn.setOnClickListener(this);
		}

		pageIndicator = (TabTitleView) mContentView.findViewById(R.id.tpi_id_job_wanted_hotlist_view_pageindicator);
		viewPager = (ScrollableViewPager) mContentView.findViewById(R.id.vp_id_job_wanted_hotlist_view_viewpager);

		// setupViews needs the pageIndicator and viewPager found above; if either is missing it
		// builds nothing, and every later holder lookup returns null.
		setupViews(container);
	}

	@Override
	public void onAnimationFinished() {
		if (mHandler != null) {
			mHandler.sendEmptyMessage(MSG_ANIMATION_DONE);
		}
	}

	private void loadIfNeeded(){
		if(!loaded){
			requestHotList(true);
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
		// Leaving this screen drops the cached hot lists, so the next entry starts with empty
		// pages and fetches again.
		JobWantedDataManager.getInstance(mActivity).cleanJobWantedHotListData();
		return false;
	}

	@Override
	public void doCleanMemory(int level) {
	}

	@Override
	public void cleanHandler() {
		// Cancels the pending request and resets the refresh state before the base class releases
		// the handler.
		BackEvent();
		super.cleanHandler();
	}

	@Override
	public void onClick(View view) {
		switch(view.getId()){
			// A tap on the error panel retries the current tab and shows the waiting dialog.
			case R.id.rl_id_job_wanted_def_list_view_error:{
				hideRefreshing();
				requestHotList(true);
				break;
			}
			case R.id.titlebar_left_btn:{
				mFragmentManager.popBackStack();
				break;
			}
			case R.id.titlebar_right_btn:{
				// Prepares list-screen data for an empty search and passes it through
				// JobWantedDataManager before the search list fragment is shown.
				JobWantedDataManager.JobWantedListFragmentData data =
						JobWantedDataManager.getInstance(mActivity).getDefJobWantedListFragmentData();
				data.tag = JobFilter.JobTag.SEARCH;
				data.search = "";
				data.isSearchCancelGoBack = true;
				JobWantedDataManager.getInstance(mActivity).setJobWantedListFragmentData(data);
				mFragmentManager.showFragment(FragmentId.JOB_WANTED_SEARCH_LIST_FRAGMENT, false, null, true);
				break;
			}
			default:{
				break;
			}
		}
	}

	@Override
	public void BackEvent() {
		hideRefreshing();
		JobWantedRequestManager.getInstance(mActivity).cancelRequestByTag(REQUEST_TAG);
		updateErrorView();
	}

	private void hideRefreshing(){
		if(mWaitingDialog != null){
			mWaitingDialog.dismiss();
		}
		// There is nothing to reset until all pages are built.
		if(pageHolders == null || pageHolders.size() != pageCount){
			return;
		}
		for(int i=0; i<pageHolders.size(); i++){
			ListPageHolder holder = pageHolders.get(i);
			// A null holder ends the loop, which leaves the refresh indicator of any later page as
			// it is.
			if(holder == null){
				return;
			}
			if (holder.refreshLayout != null) {
				holder.refreshLayout.setRefreshing(false);
			}
		}
	}

	/**
	 * The current page's error panel is visible exactly when its adapter is missing or empty, e.g.
	 * after a failed request on a tab with no cached rows.
	 */
	private void updateErrorView(){
		ListPageHolder holder = currentHolder();
		if(holder == null){
			return;
		}
		if(holder.adapter != null && holder.adapter.getCount() > 0){
			if(holder.errorLayout != null){
				holder.errorLayout.setVisibility(View.GONE);
			}
		}else{
			if(holder.errorLayout != null){
				holder.errorLayout.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * View and adapter references for one tab page, stored in pageHolders at that tab's index.
	 */
	class ListPageHolder{
		public PullRefreshLayout refreshLayout;
		public LoadMoreListView listView;
		public RelativeLayout errorLayout;
		public TextView errorTitle;
		public TextView errorInfo;
		public JobWantedHotAdapter adapter;
		public boolean hasData = false;

		private ListPageHolder() {
		}
	}

	/**
	 * Inflates one list page per tab, wires each to the shared refresh and item listeners, then
	 * hands the pages to the pager and the indicator. A page whose inflation returns null is
	 * skipped, which leaves pageHolders short, so currentHolder returns null from then on.
	 */
	private void setupViews(ViewGroup container) {
		if (pageIndicator == null || viewPager == null) {
			return;
		}
		pageViews = new ArrayList<View>();
		pageHolders = new ArrayList<>();

		itemClickListener = new ItemClickListenerHolder();
		refreshListener = new RefreshListener();

		String[] pageIndicatorTitles = new String[pageCount];
		for(int i=0; i< pageCount; i++){
			// Each title is a resource whose name is a decoded prefix followed by the 1-based tab
			// number, e.g. the prefix plus 2 for the second tab.
			pageIndicatorTitles[i] = mActivity.getResources().getString(ResourceUtils.getResourceIdOfType(mActivity,
					decodeString(ENCODED_BYTES[11], 1 + ENCODED_BYTES[11], ENCODED_BYTES[11]).intern() + (i + 1)));
		}

		for(int i=0; i<pageCount; i++){
			View page = mInflater.inflate(R.layout.job_wanted_def_list_view, container, false);
			if(page != null){
				pageViews.add(page);

				ListPageHolder holder = new ListPageHolder();

				holder.adapter = new JobWantedHotAdapter(mActivity);

				holder.refreshLayout = (PullRefreshLayout) page.findViewById(R.id.prl_id_job_wanted_def_list_view_refresh);
				if(holder.refreshLayout != null){
					holder.refreshLayout.setOnRefreshListener(refreshListener);
				}

				holder.listView = (LoadMoreListView) page.findViewById(R.id.plv_id_job_wanted_def_list_view_list);
				if(holder.listView != null && holder.adapter != null){
					holder.listView.setAdapter(holder.adapter);
					holder.listView.setOnItemClickListener(itemClickListener);

					if (holder.refreshLayout != null) {
						holder.refreshLayout.setChildListView(holder.listView);
					}
				}

				holder.errorLayout = (RelativeLayout) page.findViewById(R.id.rl_id_job_wanted_def_list_view_error);
				if(holder.errorLayout != null){
					holder.errorLayout.setVisibility(View.GONE);
					// Starts hidden; onClick treats a tap on it as a retry.
					holder.errorLayout.setOnClickListener(this);
				}

				holder.errorTitle = (TextView) page.findViewById(R.id.tv_id_error_view_title);
				if(holder.errorTitle != null){
					holder.errorTitle.setText(getString(R.string.list_def_error_title));
				}
				holder.errorInfo = (TextView) page.findViewById(R.id.tv_id_error_view_info);
				if(holder.errorInfo != null){
					holder.errorInfo.setText(getString(R.string.list_def_error_info));
				}

				pageHolders.add(holder);
			}
		}

		pagerAdapter = new RecruAdapterJobVp(pageViews);
		pagerAdapter.setIndicatorTitleText(pageIndicatorTitles);
		viewPager.setAdapter(pagerAdapter);
		pageIndicator.setViewPager(viewPager);
		pageIndicator.setOnTabTitleClickLis(new TabTitleClickHandler());

		// Cached lists fill the pages before the pager jumps to the restored tab.
		loaded = fillData();

		if(currentTab != TAB_FIRST) {
			viewPager.setCurrentItem(currentTab);
		}
	}

	/**
	 * Returns null if not all pages were built or if currentTab is out of range, so every caller
	 * checks for null.
	 */
	private ListPageHolder currentHolder(){
		if(pageHolders == null || pageHolders.size() != pageCount){
			return null;
		}
		if(pageHolders.size() <= currentTab || currentTab < 0){
			return null;
		}
		return pageHolders.get(currentTab);
	}

	// Fills every page from cached data; always reports that nothing was loaded
	private boolean fillData(){
		if(pageHolders == null || pageHolders.size() != pageCount){
			return false;
		}

		// Each tab i is filled from the cache slot with the same index; an empty slot leaves that
		// page untouched.
		for(int i=0; i< pageCount; i++){
			List<JobWantedHotData> data = JobWantedDataManager.getInstance(mActivity).getJobWantedHotListData(i);
			if(data == null || data.size() < 1){
				continue;
			}

			ListPageHolder holder = pageHolders.get(i);
			if(holder == null){
				continue;
			}
			if(holder.adapter != null){
				holder.adapter.setData(data);
			}
			if(holder.listView != null){
				int pos = JobWantedDataManager.getInstance(mActivity).getJobWantedHotListPosition(i);
				// A negative saved position is ignored and the list keeps its current scroll.
				if(pos >= 0){
					holder.listView.setSelection(pos);
				}
			}
		}

		return false;
	}

	/**
	 * Runs on a tab change: it stops any request made for the previous tab, then fetches the new
	 * tab only if its page has no rows, without the waiting dialog.
	 */
	private void reloadIfEmpty(){
		BackEvent();

		ListPageHolder holder = currentHolder();
		if(holder == null){
			return;
		}
		boolean hasData = (holder.adapter != null && holder.adapter.getCount() >= 1);
		if(!hasData){
			requestHotList(false);
		}
	}

	private void requestHotList(boolean showWaiting){
		// Only one hot-list request is kept in flight, so the previous one is cancelled first.
		JobWantedRequestManager.getInstance(mActivity).cancelRequestByTag(REQUEST_TAG);
		int type = -1;
		// Tab index 0 or 1 maps to the same request type; any other currentTab sends type -1.
		switch (currentTab) {
		 	case TAB_FIRST: {
				type = 0;
			 	break;
		 	}
		 	case TAB_SECOND: {
			 	type = 1;
			 	break;
		 	}
			default: {
				break;
			}
		}
		boolean requested = JobWantedRequestManager
				.getInstance(mActivity).requestGetJobWantedHotList(type, REQUEST_TAG);
		if(requested){
			if(showWaiting){
				if(mWaitingDialog != null){
					mWaitingDialog.show();
				}
			}
		}else{
			// When the request cannot be sent, the spinners stop, the error panel is updated and a
			// network error toast is shown.
			hideRefreshing();
			updateErrorView();
			Toast.makeText(mActivity, getResources().getString(R.string.network_error_string), Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Reloads only the current tab's adapter from the cache; the other page keeps what it already
	 * shows.
	 */
	private void refreshCurrentData(){
		ListPageHolder holder = currentHolder();
		if(holder == null || holder.adapter == null){
			return;
		}
		List<JobWantedHotData> data =
				JobWantedDataManager.getInstance(mActivity).getJobWantedHotListData(currentTab);
		if (holder.adapter != null) {
			holder.adapter.setData(data);
		}
	}

	/**
	 * Stores the tab and each page's first visible row, so onLoadResources and fillData can
	 * restore them on return.
	 */
	private void saveScrollPositions(){
		JobWantedDataManager.getInstance(mActivity).setJobWantedHotListViewTag(currentTab);

		if(pageHolders == null || pageHolders.size() != pageCount){
			return;
		}

		for(int i=0; i< pageCount; i++){
			ListPageHolder holder = pageHolders.get(i);
			if(holder == null || holder.listView == null){
				continue;
			}
			JobWantedDataManager.getInstance(mActivity).setJobWantedHotListPosition(i,
					holder.listView.getFirstVisiblePosition());
		}
	}

	/**
	 * Wraps the choice in a one-entry list for JobChoiceSetting; a null choice is ignored.
	 */
	private void saveLastSearch(JobChoiceData last){
		if(last == null){
			return;
		}
		List<JobChoiceData>  lastSearch = new ArrayList<>();
		lastSearch.add(last);
		JobChoiceSetting.getInstance(mActivity).setLastSearch(lastSearch);
	}

	class ItemClickListenerHolder implements AdapterView.OnItemClickListener {
		
		private ItemClickListenerHolder(){

		}

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
			// Negative positions and rows without a name do nothing.
			if(pos < 0){
				return;
			}
			ListPageHolder holder = currentHolder();
			if(holder == null || holder.adapter == null){
				return;
			}
			JobWantedHotData data = (JobWantedHotData) holder.adapter.getItem(pos);
			if(data == null || data.getName() == null || data.getName().length() < 1){
				return;
			}

			// Positions are saved before navigating away so this screen can restore them when it
			// is shown again.
			saveScrollPositions();

			long positionSearchId;
			// The category3 id is used when it is positive, otherwise category2; e.g. category3 0
			// and category2 15 give the id 15.
			if(data.getCategory3() > 0 ){
				positionSearchId = data.getCategory3();
			}else{
				positionSearchId = data.getCategory2();
			}

			JobWantedDataManager.JobWantedListFragmentData aData = JobWantedDataManager.getInstance(mActivity).getDefJobWantedListFragmentData();
			aData.tag = JobFilter.JobTag.HOT_JOB;
			aData.name = data.getName();
			aData.positionSearchId = positionSearchId;

			if (data != null) {
				JobChoiceData last = new JobChoiceData();
				last.setName(data.getName());
				last.setId(positionSearchId);

				saveLastSearch(last);
			}

			JobWantedDataManager.getInstance(mActivity).setJobWantedListFragmentData(aData);
			mFragmentManager.showFragment(FragmentId.JOB_WANTED_LIST_FRAGMENT, false, null, true);
		}
	}

	class RefreshListener implements PullRefreshLayout.OnRefreshListener{

		private RefreshListener() {
		}

		@Override
		public void onRefresh() {
			requestHotList(false);
		}
	}

	class TabTitleClickHandler implements TabTitleView.TabTitleClickListener{

		private TabTitleClickHandler() {
		}

		@Override
		public void onTabSelected(int number) {
			// The tab view numbers tabs from 1, so tab 1 becomes index 0.
			currentTab = number - 1;
			reloadIfEmpty();
		}
	}

	/**
	 * Handler bound to the fragment through a WeakReference, so queued messages do not keep the
	 * fragment alive; messages that arrive after it is collected are dropped.
	 */
	public static class HotFragmentHandler extends Handler {

		private WeakReference<JobWantedHotFragment> fragmentRef;

		public HotFragmentHandler(JobWantedHotFragment fragment) {
			fragmentRef = new WeakReference<>(fragment);
		}

		@Override
		public void handleMessage(Message msg) {
			JobWantedHotFragment fragment = fragmentRef.get();
			if (null == fragment) {
				return;
			}
			// Every message first stops the waiting dialog and the refresh indicators.
			fragment.hideRefreshing();

			// A nonzero arg2 is handled before the switch on the code: the String in obj is
			// toasted, or null text if obj is not a String.
			if(msg.arg2 != 0){
				String infoText = null;
				if (msg.obj instanceof String) {
					infoText = (String) msg.obj;
				}
				Toast.makeText(fragment.mActivity, infoText, Toast.LENGTH_SHORT).show();
				fragment.updateErrorView();
				return;
			}

			switch (msg.what) {
				case MSG_ANIMATION_DONE:{
					fragment.loadIfNeeded();
					break;
				}
				// Either of these codes reloads the current tab from the cache and updates its
				// error panel.
				case 42701:
				case 42801:{
					fragment.refreshCurrentData();
					fragment.updateErrorView();
					break;
				}
				// These codes toast the String in obj, if there is one, and update the error panel
				// without touching the adapter.
				case 42702:
				case 42802:{
					if (msg.obj instanceof String) {
						String infoText = (String) msg.obj;
						Toast.makeText(fragment.mActivity, infoText, Toast.LENGTH_SHORT).show();
					}
					fragment.updateErrorView();
					break;
				}
				default:{
					break;
				}
			}
		}
	}

	/**
	 * Builds a string of 24 - 3*lengthSeed bytes. The first byte is 106 - 32*valueSeed, and each
	 * next byte is the previous one minus a table entry minus one, reading ENCODED_BYTES from
	 * offsetSeed*23 + 4 onward. The String(byte[], int) constructor turns each byte into a char
	 * with a zero high byte. For example, lengthSeed 1 gives 21 chars and reads 20 table entries.
	 */
	private static String decodeString(int lengthSeed, int offsetSeed, int valueSeed) {
		byte[] table = ENCODED_BYTES;
		int index = 0;
		int length = 24 - lengthSeed * 3;
		int tableIndex = offsetSeed * 23 + 4;
		int value = 106 - valueSeed * 32;
		byte[] b = new byte[length];
		int last = length - 1;
		if (table == null) {
			tableIndex++;
			value = last + -value - 1;
		}
		while(true) {
			b[index] = (byte) value;
			if (index++ == last) {
				return new String(b, 0);
			}
			byte delta = table[tableIndex];
			tableIndex++;
			value = value + -delta - 1;
		}
	}
}
