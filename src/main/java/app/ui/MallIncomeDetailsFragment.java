/*
 * Shows income and expenditure entries on two tabs, each a pull-to-refresh list with load-more and
 * an error view. onLoadResources builds the views and points the shop request manager at a handler
 * that holds the fragment through a weak reference. After the entry animation, that handler starts
 * the first refresh. Each request carries REQUEST_TAG and cancels the earlier one; replies come
 * back as messages that stop the loading indicators, then bind the current tab's data from the
 * shared BlockDataDetails or show an error. mCurrentTab selects both the page holder and the
 * request type.
 */
package app.ui;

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
import lhzy.com.bluebee.m.jobwanted.JobWantedRequestManager;
import lhzy.com.bluebee.m.recruitment.RecruAdapterInterViewVp;
import lhzy.com.bluebee.m.shop.BlockDataDetails;
import lhzy.com.bluebee.m.shop.MallAdapterLvDetails;
import lhzy.com.bluebee.m.shop.MallDataDetails;
import lhzy.com.bluebee.m.shop.ShopDataManager;
import lhzy.com.bluebee.m.shop.ShopRequestManager;

/**
 * 总收益详情
 */
public class MallIncomeDetailsFragment extends BaseFragment implements TabTitleView.TabTitleClickListener, View.OnClickListener, WaitingDialog.BackListener{
	/**
	 * Tab indexes; they also index mPageHolders and the stored lists, while the request type sent
	 * is 1 for income and 0 for expenditure.
	 */
	public static final int TAB_INCOME = 0;
	public static final int TAB_EXPENDITURE = 1;
	
	/**
	 * Sent to the handler once the entry animation ends, to start the first load.
	 */
	private static final int MSG_REFRESH = 2000;
	
	private static final byte[] ENCODED_BYTES = {63, -7, -56, 67, 17, 8, -3, -38, 34, -14, 9, -5, -47, 1, 48, -11, -14, 6, -45, 30,
			12, -22, 5, 0, 4, -48, 41, -20, 3, 3, -11, 6, 3};
	private static int DECODE_KEY = 196;
	
	/**
	 * Carried by every request from this fragment, so cancelRequestByTag stops only those.
	 */
	public static final String REQUEST_TAG = MallIncomeDetailsFragment.class.getName();
	/**
	 * The helpers below do nothing unless exactly this many holders were built.
	 */
	private final int PAGE_COUNT = 2;
	
	private TabTitleView mTabTitle;
	private ViewPager mViewPager;
	private List<View> mPageViews;
	private List<MallIncomeDetailsFragment.PageHolder> mPageHolders;
	private RecruAdapterInterViewVp mPagerAdapter;
	private MallIncomeDetailsFragment.RefreshCallback mRefreshCallback;
	private MallIncomeDetailsFragment.LoadMoreCallback mLoadMoreCallback;
	private int mCurrentTab = TAB_INCOME;
	
	private BlockDataDetails mBlockData;
	
	@Override
	public void onLoadResources(ViewGroup container) {
		mFragmentName = decodeString(ENCODED_BYTES[23], -ENCODED_BYTES[13], ENCODED_BYTES[23]).intern();
		mHandler = new MallHandler(this);
		
		mMgr = ShopRequestManager.getInstance(mActivity);
		// Replies to this fragment's requests arrive as messages on this handler.
		ShopRequestManager.getInstance(mActivity).setHandler(mHandler);
		// Shared store of the income and expenditure lists; goBack clears them so the next visit
		// starts empty.
		mBlockData = ShopDataManager.getInstance(mActivity).getBlockDataDetails();
		mWaitingDialog = new WaitingDialog(mActivity,WaitingDialog.DialogStyle.Dialog_OnlyWaiting,null,null,0,null,null,null);
		mWaitingDialog.setBackListener(this);
		
		mContentView = mInflater.inflate(R.layout.mall_income_details, container, false);
		
		TextView title = (TextView) mContentView.findViewById(R.id.titlebar_title);
		if(title != null){
			title.setText(getString(R.string.mall_main_expenses_detai));
		}
		LinearLayout left = (LinearLayout) mContentView.findViewById(R.id.titlebar_left_btn);
		if(left != null){
			left.setOnClickListener(this);
		}
		
		mTabTitle = (TabTitleView) mContentView.findViewById(R.id.mall_details_TabTitle);
		if(mTabTitle != null){
			mTabTitle.setOnTabTitleClickLis(this);
		}
		
		mViewPager = (ViewPager) mContentView.findViewById(R.id.mall_details_vp);
		
		// Runs last because it needs mTabTitle and mViewPager; if either is missing no holders
		// exist, and every holder-based helper returns early.
		setupPages(container);
	}

	@Override
	public void doCleanMemory(int level) {
		
	}

	@Override
	public void onFragmentShow() {
	}

	@Override
	public void onFragmentHide() {
	}

	@Override
	public void onAnimationFinished() {
		// Defers the first load until the animation is done; refreshData shows the waiting dialog.
		if(mHandler != null){
			mHandler.sendEmptyMessage(MSG_REFRESH);
		}
	}

	@Override
	public boolean goBack() {
		if(mBlockData != null){
			mBlockData.cleanMallIncomeExpenditureData();
		}
		return false;
	}
	
	private void refreshData(){
		requestRefresh(true);		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.titlebar_left_btn:
			//back
			mFragmentManager.popFragment();
			break;
		// The id of each page's error layout; tapping it retries with the waiting dialog.
		case R.id.rl_id_job_wanted_def_list_view_error:
			//error view click
			finishLoading();
			requestRefresh(true);
			break;
		default:
			break;
		}
	}

	@Override
	public void cleanHandler() {
		// Outstanding requests are cancelled before the handler is torn down, so no late reply
		// reaches it.
		finishLoading();
		ShopRequestManager.getInstance(mActivity).cancelRequestByTag(REQUEST_TAG);
		super.cleanHandler();
	}
	
	@Override
	public void BackEvent() {
		finishLoading();
		JobWantedRequestManager.getInstance(mActivity).cancelRequestByTag(REQUEST_TAG);
		updateErrorView();
	}

	@Override
	public void onTabSelected(int position) {
		// Stores position minus one; getCurrentHolder returns null for a negative or too-large
		// index, so such a tab leaves every view untouched.
		mCurrentTab = position -1;
		reloadIfEmpty();
	}
	

	/**
	 * Stops both the pull spinner and the load-more footer on every page; the loop returns at the
	 * first null holder.
	 */
	private void finishLoading(){
		if(mWaitingDialog != null){
			mWaitingDialog.dismiss();
		}
		if(mPageHolders == null || mPageHolders.size() != PAGE_COUNT){
			return;
		}
		for(int i = 0; i < mPageHolders.size(); i++){
			PageHolder holder = mPageHolders.get(i);
			if(holder == null){
				return;
			}
			if(holder.refreshLayout != null){
				holder.refreshLayout.setRefreshing(false);
			}
			if(holder.listView != null){
				holder.listView.resetLoading();
			}
		}
	}
	
	private void stopRefreshing(){
		if(mWaitingDialog != null){
			mWaitingDialog.dismiss();
		}
		if(mPageHolders == null || mPageHolders.size() != PAGE_COUNT){
			return;
		}
		for(int i = 0; i < mPageHolders.size(); i++){
			PageHolder holder = mPageHolders.get(i);
			if(holder == null){
				return;
			}
			if(holder.refreshLayout != null){
				holder.refreshLayout.setRefreshing(false);
			}
		}
	}
	
	/**
	 * Resets only the load-more footers, so the pull spinner of a refresh that is starting keeps
	 * running.
	 */
	private void finishLoadMore(){
		if(mWaitingDialog != null){
			mWaitingDialog.dismiss();
		}
		if(mPageHolders == null || mPageHolders.size() != PAGE_COUNT){
			return;
		}
		for(int i = 0; i < mPageHolders.size(); i++){
			PageHolder holder = mPageHolders.get(i);
			if(holder == null){
				return;
			}
			if(holder.listView != null){
				holder.listView.resetLoading();
			}
		}
	}
	
	/**
	 * The error view appears only when the current page's adapter is empty; existing rows stay
	 * visible after a failure.
	 */
	private void updateErrorView(){
		PageHolder holder = getCurrentHolder();
		if(holder == null){
			return;
		}
		boolean ifDataExist = holder.adapter != null && holder.adapter.getCount() >= 1;
		if(ifDataExist){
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
	 * Holders are added in tab order, so their index matches mCurrentTab; if an inflate returns
	 * null, that page is skipped and the count falls below PAGE_COUNT.
	 */
	private void setupPages(ViewGroup parent){
		if(mTabTitle == null || mViewPager == null){
			return;
		}
		mPageViews = new ArrayList<View>();
		mPageHolders = new ArrayList<MallIncomeDetailsFragment.PageHolder>();
		mRefreshCallback = new RefreshCallback();
		mLoadMoreCallback = new LoadMoreCallback();
		
		for(int i = 0; i < PAGE_COUNT; i++){
			View rootView = mInflater.inflate(R.layout.job_wanted_def_list_view, parent, false);
			if(rootView == null){
				continue;
			}
			mPageViews.add(rootView);
			PageHolder holder = new PageHolder();
			holder.adapter = new MallAdapterLvDetails(mActivity);
			
			holder.refreshLayout = (PullRefreshLayout) rootView.findViewById(R.id.prl_id_job_wanted_def_list_view_refresh);
			if(holder.refreshLayout != null){
				holder.refreshLayout.setOnRefreshListener(mRefreshCallback);
			}
			holder.listView = (LoadMoreListView) rootView.findViewById(R.id.plv_id_job_wanted_def_list_view_list);
			if(holder.listView != null && holder.adapter != null){
				holder.listView.setAdapter(holder.adapter);
				holder.listView.setLoadListener(mLoadMoreCallback);
				if(holder.refreshLayout != null){
					// Links the list to its refresh layout.
					holder.refreshLayout.setChildListView(holder.listView);
				}
			}
			holder.errorLayout = (RelativeLayout) rootView.findViewById(R.id.rl_id_job_wanted_def_list_view_error);
			if(holder.errorLayout != null){
				holder.errorLayout.setVisibility(View.GONE);
				// Taps go to onClick, which retries.
				holder.errorLayout.setOnClickListener(this);
			}
			holder.errorTitle = (TextView) rootView.findViewById(R.id.tv_id_error_view_title);
			if(holder.errorTitle != null){
				holder.errorTitle.setText(getString(R.string.list_def_error_title));
			}
			holder.errorInfo = (TextView) rootView.findViewById(R.id.tv_id_error_view_info);
			if(holder.errorInfo != null){
				holder.errorInfo.setText(getString(R.string.list_def_error_info));
			}
			mPageHolders.add(holder);
		}
		mPagerAdapter = new RecruAdapterInterViewVp(mPageViews);
		mViewPager.setAdapter(mPagerAdapter);
		mTabTitle.setViewPager(mViewPager);
		mTabTitle.setOnTabTitleClickLis(this);
	}
	
	/**
	 * Reloads only when the current tab is empty, so switching back to a loaded tab reuses its
	 * rows; no waiting dialog is shown.
	 */
	private void reloadIfEmpty(){
		BackEvent();
		PageHolder holder = getCurrentHolder();
		if(holder == null){
			return;
		}
		boolean ifDataExist = holder.adapter != null && holder.adapter.getCount() >= 1;
		if(!ifDataExist){
			requestRefresh(false);			
		}
	}
	
	private PageHolder getCurrentHolder(){
		if(mPageHolders == null || mPageHolders.size() != PAGE_COUNT){
			return null;
		}
		// Null unless 0 <= mCurrentTab < size.
		return mPageHolders.size() > mCurrentTab && mCurrentTab >= 0? mPageHolders.get(mCurrentTab) : null;
	}
	
	private void requestRefresh(boolean waitingIfo){
		// Cancels any earlier request first; 20 is the page size, and a tab outside the two
		// constants sends type -1.
		ShopRequestManager.getInstance(mActivity).cancelRequestByTag(REQUEST_TAG);
		int type = -1;
		switch(mCurrentTab){
		case TAB_INCOME:
			type = 1;
			break;
		case TAB_EXPENDITURE:
			type = 0;
			break;
		}
		boolean ret = ShopRequestManager.getInstance(mActivity).requestGetMallIncomeExpenditureListRefresh(type,20, REQUEST_TAG);
		// If the request cannot be sent, loading stops, the error view is updated and a
		// network-error toast appears; otherwise the dialog shows only when waitingIfo is set.
		if(!ret){
			finishLoading();
			updateErrorView();
			Toast.makeText(mActivity, getResources().getString(R.string.network_error_string), Toast.LENGTH_SHORT).show();
		}else{
			if(waitingIfo){
				if(mWaitingDialog != null){
					mWaitingDialog.show();
				}
			}
		}
	}
	
	private void requestMore(){
		boolean sent = false;
		ShopRequestManager.getInstance(mActivity).cancelRequestByTag(REQUEST_TAG);
		if(mBlockData != null){
			List<MallDataDetails> datas = mBlockData.getMallIncomeExpenditureDatas(mCurrentTab);
			int page = 1;
			if(datas != null && datas.size() > 0){
				// Integer division picks the next page: 40 stored rows give 40/20+1 = 3, and 45
				// rows also give 3.
				page = datas.size() / 20 + 1;
			}
			// The store's stamp for this tab is sent with the page request.
			String need = mBlockData.getMallIncomeExpenditureStamp(mCurrentTab);
			int type = -1;
			switch(mCurrentTab){
			case TAB_INCOME:
				type = 1;
				break;
			case TAB_EXPENDITURE:
				type = 0;
				break;
			}
			sent = ShopRequestManager.getInstance(mActivity).requestGetMallIncomeExpenditureList(type,need,20, page, REQUEST_TAG);
		}
		// Covers both a missing store and a request that could not be sent.
		if(!sent){
			finishLoading();
			updateErrorView();
			Toast.makeText(mActivity, getResources().getString(R.string.network_error_string), Toast.LENGTH_SHORT).show();
		}
	}
	
	private void bindData(){
		PageHolder holder = getCurrentHolder();
		if(holder == null || holder.listView == null || holder.adapter == null){
			return;
		}
		if(holder.listView != null){
			// Load-more is enabled from the store's has-more flag for this tab.
			holder.listView.setLoadMoreEnable(hasMore(mCurrentTab));
		}
		if(mBlockData == null){
			return;
		}
		List<MallDataDetails> datas = mBlockData.getMallIncomeExpenditureDatas(mCurrentTab);
		// A list of 20 or fewer rows is a first page, so the list jumps back to the top.
		if(datas.size() <= 20){
			if(holder.listView != null){
				holder.listView.setSelection(0);
			}
		}
		if(holder.adapter != null){
			holder.adapter.setData(datas);
		}
	}
	
	private boolean hasMore(int tab){
		// Answers from the has-more flag for mCurrentTab, and false when there is no store or the
		// tab is out of range.
		if(mBlockData == null){
			return false;
		}
		switch(mCurrentTab){
		case TAB_INCOME:
			return mBlockData.mIsGetMallIncomeListHasMore;
		case TAB_EXPENDITURE:
			return mBlockData.mIsGetMallExpenditureListHasMore;
		}
		return false;
	}
	
	// 解码内置字符串
	private static String decodeString(int seed, int offset, int lengthFactor){
		// Builds lengthFactor*4+30 bytes: the first is 77 - 2*seed, and each later one adds the
		// next table entry, starting at offset+5, plus 3.
		int length = lengthFactor * 4 + 30;
		int index = 0;
		byte[] data = ENCODED_BYTES;
		int pos = offset + 4;
		int value = 77 - seed * 2;
		byte[] result = new byte[length];
		int last = length - 1;
		if(data == null){
			value = pos + last + 3;
		}
		while(true){
			pos++;
			result[index] = (byte) value;
			if(index++ == last){
				return new String(result, 0);
			}
			value = value + data[pos] + 3;
		}
	}
	
	/**
	 * Static with a weak reference, so queued messages do not keep the fragment alive; messages
	 * that arrive after it is collected are ignored.
	 */
	public static class MallHandler extends Handler {
		private WeakReference<MallIncomeDetailsFragment> fragmentRef = null;

		public MallHandler(MallIncomeDetailsFragment fragment) {
			fragmentRef = new WeakReference<MallIncomeDetailsFragment>(fragment);
		}

		@Override
		public void handleMessage(Message msg) {
			MallIncomeDetailsFragment fragment = fragmentRef.get();
			if (null == fragment) {
				return;
			}
			fragment.finishLoading();
			// A nonzero arg2 is a failure reply; a String obj is shown as a toast and the error
			// view is refreshed.
			if(msg.arg2 != 0){//返回码
				String text = (msg.obj instanceof String) ? (String) msg.obj : null;
				Toast.makeText(fragment.mActivity, text, Toast.LENGTH_SHORT).show();
				fragment.updateErrorView();
				return;
			}
			switch(msg.what){
			// This group of codes binds the current tab's data; the next group only shows a String
			// obj.
			case 40301:
			case 40401:
			case 40501:
			case 40601:
				fragment.bindData();
				fragment.updateErrorView();
				break;
			case 40302:
			case 40402:
			case 40502:
			case 40602:
				if(msg.obj instanceof String){
					String text = (String) msg.obj;
					Toast.makeText(fragment.mActivity, text, Toast.LENGTH_SHORT).show();
				}
				fragment.updateErrorView();
				break;
			case MSG_REFRESH:
				fragment.refreshData();
				break;
			}
		}
	}
	
	/**
	 * 下拉刷新回调
	 */
	class RefreshCallback implements PullRefreshLayout.OnRefreshListener{
		private RefreshCallback(){
		}

		@Override
		public void onRefresh() {
			// A pull refresh first clears any load-more footer and shows no dialog, because the
			// pull spinner is already visible.
			finishLoadMore();
			requestRefresh(false);
		}
	}
	/**
	 * 加载更多回调
	 */
	class LoadMoreCallback implements LoadMoreListView.OnLoadListener{
		private LoadMoreCallback(){
		}

		@Override
		public void onLoadMore() {
			// Fetches the next page for the current tab.
			requestMore();
		}
	}
	
	class PageHolder{
		/**
		 * Views of one tab page; each may be null if the layout lacks its id, which is why every
		 * use checks it first.
		 */
		public PullRefreshLayout refreshLayout;
		public LoadMoreListView listView;
		public RelativeLayout errorLayout;
		public TextView errorTitle;
		public TextView errorInfo;
		public MallAdapterLvDetails adapter;

		private PageHolder(){
		}
	}
}
