/*
 * Runs a four-tab screen of shared-job lists, where each tab is a pull-to-refresh, load-more list
 * page in a ViewPager backed by ShareJobManager. onLoadResources must run first, since it builds
 * every per-tab array, registers mHandler with the manager and restores the saved tab.
 * onAnimationFinished then binds the manager's cached lists and, on a worker thread, fires a
 * tab-summary request plus one refresh per tab status. Results arrive as messages to mHandler,
 * which updates the matching tab's adapter, spinners, empty view and titles. The static
 * currentTabIndex tells the shared refresh, load-more and item-click callbacks which tab to act
 * on.
 */
package app.ui;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import lhzy.com.bluebee.R;
import lhzy.com.bluebee.m.jobwanted.JobWantedDataManager;
import lhzy.com.bluebee.m.recruitment.DataJobTabSummary;
import lhzy.com.bluebee.m.recruitment.RecruAdapterJobVp;
import lhzy.com.bluebee.m.sharejob.ShareAdapterLvJobMgr;
import lhzy.com.bluebee.m.sharejob.ShareJobManager;
import lhzy.com.bluebee.m.webview.BlockDataDefault;
import lhzy.com.bluebee.m.webview.WebviewDataManager;

/**
 * 代付职位
 */
public class ShareJobFragment extends BaseFragment implements ViewPager.OnPageChangeListener,PullRefreshLayout.OnRefreshListener,LoadMoreListView.OnLoadListener{
	
	/**
	 * Static, so the selected tab outlives this instance and onLoadResources reopens it. Every
	 * tab-dependent callback reads it, so it must stay within 0..TAB_COUNT-1.
	 */
	public static int currentTabIndex=0;

	/**
	 * Sizes all per-tab arrays, but the status tables in onRefresh and onLoadMore, the title
	 * switch and the four refresh requests hard-code four tabs, so changing it means changing
	 * those too.
	 */
	private final int TAB_COUNT = 4;
	
	private ViewPager viewPager;
	private TabPageIndicator tabIndicator;
	private List<View> pageViews;
	private RecruAdapterJobVp pagerAdapter;
	private PullRefreshLayout [] refreshLayouts;
	private LoadMoreListView [] listViews;
	private View [] emptyViews;
	private ShareAdapterLvJobMgr [] adapters;
	private String [] tabTitles;
	private ViewGroup contentGroup;
	
	/**
	 * Static so that closing the hint bar hides it again the next time onLoadResources runs.
	 */
	private static boolean showTitleHint = true;
	
	private final int MSG_INIT_ADAPTERS = 2001;
	/**
	 * Codes for messages to mHandler. Tabs 1 to 3 have both refresh-done and load-more-done codes,
	 * and each handled retry code reloads every tab.
	 */
	public static final int MSG_UPDATE_TAB_TITLES = 2004;
	public static final int MSG_UPDATE_TAB_TITLES_FAILED = 2005;
	public static final int MSG_TAB0_REFRESH_DONE = 2006;
	public static final int MSG_TAB0_REFRESH_FAILED = 2007;
	public static final int MSG_TAB1_REFRESH_DONE = 2008;
	public static final int MSG_TAB1_LOAD_MORE_DONE = 2009;
	public static final int MSG_TAB2_REFRESH_DONE = 2012;
	public static final int MSG_TAB2_LOAD_MORE_DONE = 2013;
	public static final int MSG_REFRESH_ERROR_RETRY = 2014;
	public static final int MSG_SHOW_MESSAGE = 2015;
	public static final int MSG_ERROR_RETRY_A = 2016;
	public static final int MSG_SHOW_MESSAGE_A = 2017;
	public static final int MSG_ERROR_RETRY_B = 2018;
	public static final int MSG_SHOW_MESSAGE_B = 2019;
	public static final int MSG_ERROR_RETRY_C = 2020;
	public static final int MSG_SHOW_MESSAGE_C = 2021;
	public static final int MSG_TAB3_REFRESH_DONE = 2010;
	public static final int MSG_TAB3_LOAD_MORE_DONE = 2011;
	
	/**
	 * Cleared by the worker in onAnimationFinished, so the cached lists are bound only on the
	 * first call.
	 */
	private boolean needsInitialLoad=true;
	
	private ShareJobManager jobManager;
	private ImageView hintCloseButton;

	public ShareJobFragment() {
		// Created in the constructor so it exists before onLoadResources hands it to the manager.
		// The no-argument Handler binds to the looper of the constructing thread, and every view
		// update below runs there.
		mHandler = new Handler() {
			private static final short[] HANDLER_ENCODED_CHARS = {29, -120, 20, 115, -17318, -9312, 1471, 17319, -17318,
					-7041, -15782, -6844, -12056, -17318, -7041, -15782};
			private static int handlerDecodeSeed = 116;

			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				// Sent by the worker in onAnimationFinished after it posts its setList calls. Attaching
				// adapters and notifying happen here, on the handler's thread.
				case MSG_INIT_ADAPTERS:
					// The lists were already handed over by the runnable posted just before this
					// message, so here only empty tabs need their empty view shown.
					for (int i=0; i<TAB_COUNT; i++) {
						listViews[i].setAdapter(adapters[i]);
						listViews[i].setOnItemClickListener(new JobItemClickListener());
						if (jobManager.getRecruJobsList(i)==null || jobManager.getRecruJobsList(i).size()==0) {
							emptyViews[i].setVisibility(View.VISIBLE);
						}
					}
					// Notification happens in a second pass, after every tab has its adapter
					// attached.
					for (int i=0; i<TAB_COUNT; i++) {
						adapters[i].notifyDataSetChanged();
					}
					break;
				case MSG_TAB0_REFRESH_DONE:
				{

					// 更新顶部红点显示
					SessionManager.getInstance(mActivity).setFlag(SessionManager.PrefKey.SHARE, false);
					
					// Stops both the pull spinner and the footer, then enables load-more only if
					// the manager reports another page for this tab.
					refreshLayouts[0].setRefreshing(false);
					listViews[0].finishLoading(true);
					listViews[0].setLoadMoreEnable(jobManager.mJobMgrHasNext[0]);
					// On a null or empty result the empty view is shown and the adapter keeps
					// whatever list it had before.
					if (jobManager.getRecruJobsList(0) == null ||
							jobManager.getRecruJobsList(0).size() == 0) {
						emptyViews[0].setVisibility(View.VISIBLE);
						break;
					}
					adapters[0].setList(jobManager.getRecruJobsList(0));
					adapters[0].notifyDataSetChanged();
					emptyViews[0].setVisibility(View.GONE);

					break;
				}
				case MSG_TAB0_REFRESH_FAILED:

					refreshLayouts[0].setRefreshing(false);
					listViews[0].finishLoading(true);
					listViews[0].setLoadMoreEnable(jobManager.mJobMgrHasNext[0]);
					// Unlike the done case, the list and empty view are left as they were; only a
					// short decoded notice is shown (decodeHandlerString yields 5 characters for
					// these keys).
					Toast.makeText(mActivity, decodeHandlerString(1, 7, 1).intern(), Toast.LENGTH_SHORT).show();
					break;
				case MSG_TAB1_REFRESH_DONE:
				{

					// 更新顶部红点显示
					SessionManager.getInstance(mActivity).setFlag(SessionManager.PrefKey.SHARE, false);
					
					refreshLayouts[1].setRefreshing(false);
					listViews[1].finishLoading(true);
					listViews[1].setLoadMoreEnable(jobManager.mJobMgrHasNext[1]);
					if (jobManager.getRecruJobsList(1) == null ||
							jobManager.getRecruJobsList(1).size() == 0) {
						emptyViews[1].setVisibility(View.VISIBLE);
						break;
					}
					adapters[1].setList(jobManager.getRecruJobsList(1));
					adapters[1].notifyDataSetChanged();
					emptyViews[1].setVisibility(View.GONE);
					break;
				}
				// A load-more reply only settles the indicators and re-reads the has-next flag;
				// the adapter is neither given a list nor notified here.
				case MSG_TAB1_LOAD_MORE_DONE:
					
					listViews[1].finishLoading(true);
					listViews[1].setLoadMoreEnable(jobManager.mJobMgrHasNext[1]);
					refreshLayouts[1].setRefreshing(false);
					break;
				case MSG_TAB2_REFRESH_DONE:
				{
					
					// 更新顶部红点显示
					SessionManager.getInstance(mActivity).setFlag(SessionManager.PrefKey.SHARE, false);
					
					listViews[2].finishLoading(true);
					listViews[2].setLoadMoreEnable(jobManager.mJobMgrHasNext[2]);
					refreshLayouts[2].setRefreshing(false);
					if (jobManager.getRecruJobsList(2) == null ||
							jobManager.getRecruJobsList(2).size() == 0) {
						emptyViews[2].setVisibility(View.VISIBLE);
						break;
					}
					adapters[2].setList(jobManager.getRecruJobsList(2));
					adapters[2].notifyDataSetChanged();
					emptyViews[2].setVisibility(View.GONE);
					break;
				}
				case MSG_TAB2_LOAD_MORE_DONE:
					listViews[2].finishLoading(true);
					listViews[2].setLoadMoreEnable(jobManager.mJobMgrHasNext[2]);
					refreshLayouts[2].setRefreshing(false);
					break;
				case MSG_TAB3_REFRESH_DONE:
				{
					
					// 更新顶部红点显示
					SessionManager.getInstance(mActivity).setFlag(SessionManager.PrefKey.SHARE, false);
					
					listViews[3].finishLoading(true);
					listViews[3].setLoadMoreEnable(jobManager.mJobMgrHasNext[3]);
					refreshLayouts[3].setRefreshing(false);
					if (jobManager.getRecruJobsList(3) == null ||
							jobManager.getRecruJobsList(3).size() == 0) {
						emptyViews[3].setVisibility(View.VISIBLE);
						break;
					}
					adapters[3].setList(jobManager.getRecruJobsList(3));
					adapters[3].notifyDataSetChanged();
					emptyViews[3].setVisibility(View.GONE);
					break;
				}
				case MSG_TAB3_LOAD_MORE_DONE:
					listViews[3].finishLoading(true);
					listViews[3].setLoadMoreEnable(jobManager.mJobMgrHasNext[3]);
					refreshLayouts[3].setRefreshing(false);
					break;
				case MSG_UPDATE_TAB_TITLES:
					// updateTabTitles returns without change while getDataJobSummary is null, so
					// the titles keep their placeholder suffix.
					updateTabTitles();
					break;
				case MSG_REFRESH_ERROR_RETRY:
					// Shows a decoded six-character notice, then resets every tab to page 0 and
					// requests all lists and the summary again.
					Toast.makeText(mActivity, decodeHandlerString(0, 0, 0).intern(), Toast.LENGTH_LONG).show();
					reloadAllTabs();
					break;

				case MSG_SHOW_MESSAGE:
					// msg.obj must be a String, since any other type throws ClassCastException;
					// null or empty text shows nothing.
					if (msg.obj != null && ((String)msg.obj).length() > 0)
					{
						Toast.makeText(mActivity, (String)msg.obj, Toast.LENGTH_LONG).show();
					}

					break;
					
				// The A, B and C retry codes share one decoded four-character notice and the same
				// full reload.
				case MSG_ERROR_RETRY_A:
					Toast.makeText(mActivity, decodeHandlerString(1, 3, 2).intern(), Toast.LENGTH_LONG).show();
					reloadAllTabs();
					break;
					
				case MSG_SHOW_MESSAGE_A:
					if (msg.obj != null && ((String)msg.obj).length() > 0)
					{
						Toast.makeText(mActivity, (String)msg.obj, Toast.LENGTH_LONG).show();
					}
					
					break;
					
				case MSG_ERROR_RETRY_B:
					Toast.makeText(mActivity, decodeHandlerString(1, 3, 2).intern(), Toast.LENGTH_LONG).show();
					reloadAllTabs();
					break;
					
				case MSG_SHOW_MESSAGE_B:
					if (msg.obj != null && ((String)msg.obj).length() > 0)
					{
						Toast.makeText(mActivity, (String)msg.obj, Toast.LENGTH_LONG).show();
					}
					
					break;
				
				case MSG_ERROR_RETRY_C:
					Toast.makeText(mActivity, decodeHandlerString(1, 3, 2).intern(), Toast.LENGTH_LONG).show();
					reloadAllTabs();
					break;
					
				case MSG_SHOW_MESSAGE_C:
					if (msg.obj != null && ((String)msg.obj).length() > 0)
					{
						Toast.makeText(mActivity, (String)msg.obj, Toast.LENGTH_LONG).show();
					}
					
					break;


				default:
					break;
				}
			}

			// 每个字符由前一个字符加上表中的差值得到
			private static String decodeHandlerString(int mValueKey, int mIndexKey, int mLengthKey) {
				short[] mTable = HANDLER_ENCODED_CHARS;
				// Worked sizes from the calls above: (1, 7, 1) gives 5 characters with deltas from
				// index 4, (0, 0, 0) gives 6 from index 11, and (1, 3, 2) gives 4 from index 8.
				int mCharCount = 6 - mLengthKey;
				int mCharIndex = 0;
				int mValue = mValueKey * 4758 + 21047;
				int mTableIndex = 11 - mIndexKey;
				char[] mChars = new char[mCharCount];
				if (mTable == null) {
					mTableIndex++;
					mValue = mCharCount + mValue + 11829;
				}
				while (true) {
					mChars[mCharIndex] = (char) mValue;
					if (++mCharIndex == mCharCount) {
						return new String(mChars);
					}
					short mDelta = mTable[mTableIndex];
					mTableIndex++;
					// The 11829 is added back on every step, so each stored delta is the real step
					// minus 11829; the cast to char keeps only the low 16 bits.
					mValue = mValue + mDelta + 11829;
				}
			}
		};
	}
	
	@Override
	public void onAnimationFinished() {

		// The cached lists are handed to the adapters on the handler's thread. Views are touched
		// only after MSG_INIT_ADAPTERS reaches the handler.
		if (needsInitialLoad) {
			// The worker only queues work: the setList runnable is posted before MSG_INIT_ADAPTERS
			// is sent, and the handler runs both in that order, so the adapters hold their lists
			// before they are attached and notified.
			new Thread(new Runnable() {
				
				@Override
				public void run() {
					mHandler.post(new Runnable() {
						@Override
						public void run() {
							for (int i=0; i<TAB_COUNT; i++) {
								adapters[i].setList(jobManager.getRecruJobsList(i));
							}
						}
					});
					needsInitialLoad = false;
					mHandler.sendEmptyMessage(MSG_INIT_ADAPTERS);
				}
			}).start();
		}
		
		
		// Runs on every call, not only the first. It requests the tab summary and a fresh first
		// page for statuses -1, 1, 2 and 3, which onRefresh maps to tabs 2, 3, 1 and 0.
		new Thread(new Runnable() {

			@Override
			public void run() {
				jobManager.sendRequestForShareJobTabSummary();
				jobManager.sendRequestForRecruJobListDataRefresh(-1);
				jobManager.sendRequestForRecruJobListDataRefresh(1);
				jobManager.sendRequestForRecruJobListDataRefresh(2);
				jobManager.sendRequestForRecruJobListDataRefresh(3);
			}
		}).start();

	}

	@Override
	public void onFragmentShow() {

	}

	@Override
	public void onFragmentHide() {

	}

	@Override
	public void onLoadResources(ViewGroup contentContainer) {
		// Reads a 20-character decoded name (deltas from table index 41), used both as the
		// fragment name and as AppStorage.rootDir before the log is reset.
		mFragmentName = decodeString(37, 19, 26325);
		AppStorage.rootDir = decodeString(37, 19, 26325);
		AppStorage.resetLog();
				
		
		contentGroup = contentContainer;

		jobManager = ShareJobManager.getInstance(mActivity);
		// Registering mHandler here comes before every request this class sends, from
		// onAnimationFinished, onRefresh, onLoadMore and reloadAllTabs.
		jobManager.setHandler(mHandler);
		mMgr = jobManager;
		pageViews = new ArrayList<View>();
	
		refreshLayouts = new PullRefreshLayout[TAB_COUNT];
		listViews = new LoadMoreListView[TAB_COUNT];
		adapters = new ShareAdapterLvJobMgr[TAB_COUNT];
		emptyViews = new View[TAB_COUNT];
		
		mContentView = mInflater.inflate(R.layout.share_job_main, contentContainer, false);
		tabIndicator = (TabPageIndicator) mContentView.findViewById(R.id.share_job_viewpager_indicator);
		tabIndicator.setOnPageChangeListener(this);
		viewPager = (ViewPager) mContentView.findViewById(R.id.share_job_viewpager_vp);
		
		RelativeLayout hintTitleRelativeLayout = (RelativeLayout) mContentView.findViewById(R.id.share_job_titlebar_hint);
		
		// showTitleHint is static, so a hint closed earlier stays hidden in this new view tree.
		if (!showTitleHint)
		{
			hintTitleRelativeLayout.setVisibility(View.GONE);
		}
		
		LinearLayout hintLayout = (LinearLayout) mContentView.findViewById(R.id.share_job_hint_layout);
		hintLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Adds a page to the default block data only when that data exists; the web-view
				// fragment is shown either way.
				BlockDataDefault dataDefault = WebviewDataManager.getInstance(mActivity).getBlockDataDefault();
				if (dataDefault != null)
					dataDefault.addPage(EventKeys.endpointString051, getString(R.string.share_job_txt2));

				mFragmentManager.showFragment(FragmentRegistry.FragmentId.WEBVIEW_DEFAULT_FRAGMENT, false, null, false);
			}
		});
		
		
		TextView titleTextView = (TextView)mContentView.findViewById(R.id.titlebar_title);
		
		if (titleTextView != null)
		{
			titleTextView.setText( this.mActivity.getResources().getString(R.string.share_job_txt2)); 
		}
		
		// m_isFirst turns false once the right title button is pressed, which hides this hint text
		// on later loads.
		if (!jobManager.m_isFirst)
		{
			TextView hintTextView = (TextView) mContentView.findViewById(R.id.share_hint_txt);
			hintTextView.setVisibility(View.GONE);
		}
		
		LinearLayout titleBackButton = (LinearLayout)mContentView.findViewById(R.id.titlebar_left_btn);
		titleBackButton.setOnClickListener(new TitleBarClickListener());
	
		ImageView createImageView = (ImageView) mContentView.findViewById(R.id.titlebar_right_img);
		if (createImageView != null)
		{
			createImageView.setImageResource(R.mipmap.recruit_title_right);
			createImageView.setVisibility(View.VISIBLE);
		}
		
		LinearLayout titleRightButton = (LinearLayout) mContentView.findViewById(R.id.titlebar_right_btn);
		if (titleRightButton != null)
		{
			titleRightButton.setOnClickListener(new TitleBarClickListener());
		}
		
		hintCloseButton = (ImageView) mContentView.findViewById(R.id.share_job_titlebar_hint_close);
		if (hintCloseButton != null)
		{
			hintCloseButton.setOnClickListener(new TitleBarClickListener());
		}
		
		String [] tabStrings = new String[TAB_COUNT];
		for (int i=0; i<TAB_COUNT; i++) {
			tabStrings[i] = mActivity.getResources().getString(
					ResourceUtils.getResourceIdOfType(mActivity, decodeString(19, 13, 26293) + (i+1)));
		}
		
		tabTitles = new String[TAB_COUNT];
		// Each tab title is the string resource found by a decoded name prefix plus 1..4, followed
		// by two one-character decoded pieces. updateTabTitles later replaces the second piece
		// with the tab's count.
		for (int i=0; i<TAB_COUNT; i++) {
			tabTitles[i] = mActivity.getResources().getString(
					ResourceUtils.getResourceIdOfType(mActivity, decodeString(6, 13, 26293) + (i+1)))
					+decodeString(0, 0, 26398)+decodeString(0, 0, 26360);
		}
		
		for (int i=0; i<TAB_COUNT; i++) {
			View view = mInflater.inflate(R.layout.recruitment_manager_listview, contentContainer, false);
			if (view!=null) {
				pageViews.add( view );
				refreshLayouts[i] = (PullRefreshLayout) view.findViewById(R.id.recruitment_mgr_refresh);
				// Every tab shares this fragment as its refresh and load listener, so onRefresh
				// and onLoadMore pick the tab from currentTabIndex alone.
				refreshLayouts[i].setOnRefreshListener(this);
				listViews[i] = (LoadMoreListView)view.findViewById(R.id.recruitment_mgr_list);
				listViews[i].setLoadListener(this);
				refreshLayouts[i].setChildListView(listViews[i]);
				adapters[i] = new ShareAdapterLvJobMgr( mActivity );
				emptyViews[i] = view.findViewById(R.id.list_error_view);
				// Empty views start hidden; the handler shows them when a tab's list turns out
				// null or empty.
				emptyViews[i].setVisibility(View.GONE);
				
				//改写默认空白屏提示的文字
				TextView tipTitle = (TextView) emptyViews[i].findViewById(R.id.tv_id_error_view_title);
				// DECODE_SEED & 0x78 is 32 while DECODE_SEED holds its initial 162, so this reads
				// six characters with deltas from table index 36.
				tipTitle.setText(decodeString(DECODE_SEED & 0x78, 5, 0));
				TextView tipInfo = (TextView) emptyViews[i].findViewById(R.id.tv_id_error_view_info);
				// Seven characters, with deltas from table index 4.
				tipInfo.setText(decodeString(0, 6, 6429));
				listViews[i].setAdapter(adapters[i]);
				listViews[i].setOnItemClickListener(new JobItemClickListener());
			}
		}
		
		pagerAdapter = new RecruAdapterJobVp(pageViews);
		pagerAdapter.setIndicatorTitleText(tabTitles);
		viewPager.setAdapter(pagerAdapter);

		tabIndicator.setViewPager(viewPager);
		
		mWaitingDialog = new WaitingDialog(mActivity, WaitingDialog.DialogType.Dialog_OnlyWaiting,
				null, null, 0, null, null, null);

		tabIndicator.setCurrentItem(currentTabIndex);
		AppStorage.flushLog();
		AppStorage.flushLog();
	}

	private void updateTabTitles() {
		DataJobTabSummary sum = jobManager.getDataJobSummary();
		if (sum == null)
			return;

		// Tabs 0 to 3 append the share, audit, no-pass and offline counts after the decoded
		// separator, matching the resource names suffixed 1 to 4.
		for (int i = 0; i < tabTitles.length; i++) {
			String tabTitleString = mActivity.getResources().getString(
					ResourceUtils.getResourceIdOfType(mActivity, decodeString(6, 13, 26293) + (i+1)));
			switch (i) {
			case 0:
				tabTitles[i] = tabTitleString+decodeString(0, 0, 26398)+sum.getShare();
				break;
			case 1:
				tabTitles[i] = tabTitleString+decodeString(0, 0, 26398)+sum.getAudit();
				break;
			case 2:
				tabTitles[i] = tabTitleString+decodeString(0, 0, 26398)+sum.getNopass();
				break;
			case 3:
				tabTitles[i] = tabTitleString+decodeString(0, 0, 26398)+sum.getOffline();
				break;
			default:
				break;
			}
		}
		// The adapter gets the same array, and refreshPages redraws the indicator so the new
		// counts appear.
		pagerAdapter.setIndicatorTitleText(tabTitles);
		tabIndicator.refreshPages();

	}
	@Override
	public void doCleanMemory(int memory) {

	}

	@Override
	public boolean goBack() {

		return false;
	}

	private void reloadAllTabs() {

		// Resets every tab's page index to 0 before requesting the summary and the four status
		// lists again. It runs on the handler's thread, from the retry messages.
		for (int i = 0; i < TAB_COUNT; i++) {
			jobManager.mJobMgrPageIndex[i] = 0;
		}

		jobManager.sendRequestForShareJobTabSummary();
		jobManager.sendRequestForRecruJobListDataRefresh(-1);
		jobManager.sendRequestForRecruJobListDataRefresh(1);
		jobManager.sendRequestForRecruJobListDataRefresh(2);
		jobManager.sendRequestForRecruJobListDataRefresh(3);
	}

	@Override
	public void onRefresh() {
		// 列表刷新
		int status = 0;
		// Tab 0 asks for status 3, tab 1 for status 2, tab 2 for status -1 and tab 3 for status 1;
		// any other index sends 0.
		switch (currentTabIndex) {
		case 0:
			status = 3;
			break;
		case 1:
			status = 2;
			break;
		case 2:
			status = -1;
			break;
		case 3:
			status = 1;
			break;
		default:
			break;
		}
		jobManager.sendRequestForRecruJobListDataRefresh(status);
	}

	@Override
	public void onLoadMore() {
		// Uses the same tab-to-status order as onRefresh, but through an array, so an index
		// outside 0..3 throws ArrayIndexOutOfBoundsException instead of falling back to 0.
		jobManager.sendRequestForRecruJobListData(new int[]{3, 2, -1, 1}[currentTabIndex]);   // the tabs' states, as the refresh asks them
	}

	class JobItemClickListener implements AdapterView.OnItemClickListener{

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
			// 跳转到职位详情  -
			long jobInfoId = jobManager.getRecruJobsList(currentTabIndex).get(position).getJob();
			JobWantedDataManager.getInstance(mActivity).setJobInfoId(jobInfoId);
			mFragmentManager.showFragment(FragmentRegistry.FragmentId.JOB_INFO_FRAGMENT, false, null, true);
		}
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

	}

	@Override
	public void onPageSelected(int position) {
		// Kept in the static field that onRefresh, onLoadMore and item clicks read.
		currentTabIndex = position;
	}

	@Override
	public void onPageScrollStateChanged(int state) {

	}
	
	/**
	 * One listener class serves the back button, the create button and the hint-close icon,
	 * dispatching on the clicked view's id.
	 */
	class TitleBarClickListener implements View.OnClickListener{
		private static final short[] TITLE_BAR_ENCODED_CHARS = {36, 42, -101, 42, 1564, 1474, 1566, 1520, 1522, 1518,
				1533, 1477, 1562, 1477, 1553, 1524, 1530, 1518, 1522, 1522, 1522, 1522, 1522, 1181, 3495, -804, -1530,
				663, -18568, 1521, 27939, 1025, 1008, -24176, -27939, -11997, -811, 7919, -3977, 1643, 663};
		private static int titleBarDecodeSeed = 226;

		private TitleBarClickListener() {
		}

		@Override
		public void onClick(View v) {
			switch (v.getId())
			{
				case R.id.titlebar_left_btn:
				{
					mFragmentManager.back();
					break;
				}
				case R.id.titlebar_right_btn:
				{
					// Cleared before the checks below, so pressing the button hides the first-use
					// hint on the next load even if navigation is refused.
					jobManager.m_isFirst = false;
									
					if (jobManager.mShareJobSummary == null)
					{
						return;
					}
					
					// The remaining quota is shareCount minus userShareCount. With 5 and 5 it is
					// 0, so a 19-character decoded notice is shown and no fragment opens.
					if (jobManager.mShareJobSummary.getShareCount()-jobManager.mShareJobSummary.getUserShareCount() <= 0)
					{
						Toast.makeText(mActivity, decodeTitleBarString(18, 18, 24695).intern(), Toast.LENGTH_SHORT).show();
						return;
					}
					
					
					
					Log.i(decodeTitleBarString(12, 0, 1).intern(), decodeTitleBarString(12, 6, 0).intern());
					
					Bundle bundle = new Bundle();
					// The bundle carries one true flag under a 14-character decoded key for the
					// create-job fragment.
					bundle.putBoolean(decodeTitleBarString(-1, 13, 24).intern(), true);
					mFragmentManager.showFragment(FragmentRegistry.FragmentId.SHARE_JOB_CREATE_JOB, false, bundle, true);
					break;
				}
				
				case R.id.share_job_titlebar_hint_close:
				{
					RelativeLayout hintTitleRelativeLayout = (RelativeLayout) mContentView.findViewById(R.id.share_job_titlebar_hint);
					
					if (hintTitleRelativeLayout != null)
					{
						hintTitleRelativeLayout.setVisibility(View.GONE);
						showTitleHint = false;
					}
					
					break;
				}
			}
		}

		// 每个字符由前一个字符加上表中的差值得到
		private static String decodeTitleBarString(int mIndexKey, int mLength, int mValueKey) {
			// mTableIndex is advanced before the check, so the first delta used sits at mIndexKey
			// + 5. For (18, 18, 24695) that is 18 deltas at indices 23 to 40, the end of the
			// table.
			int mTableIndex = mIndexKey + 4;
			int mCharCount = mLength + 1;
			short[] mTable = TITLE_BAR_ENCODED_CHARS;
			int mCharIndex = 0;
			int mValue = mValueKey + 49;
			char[] mChars = new char[mCharCount];
			int mLastIndex = mCharCount - 1;
			if (mTable == null) {
				mValue = mValue + mLastIndex - 1522;
			}
			while (true) {
				mChars[mCharIndex] = (char) mValue;
				mTableIndex++;
				if (mCharIndex == mLastIndex) {
					return new String(mChars);
				}
				mCharIndex++;
				// Each stored entry is the real step plus 1522, which is subtracted back here.
				mValue = mValue + mTable[mTableIndex] - 1522;
			}
		}
		
	}
	/**
	 * Shared by every decodeString call in this class; each call reads mLength deltas starting at
	 * mIndexKey + 4.
	 */
	private static final short[] ENCODED_CHARS = {90, -43, 86, 108, 15319, 5767, 14994, 9945, 9495, -15319, 9998,
			10002, 10026, 9996, 10003, 10023, 10003, 10020, 9990, 10030, 9990, 10010, 10006, 9998, 10002, 10026, 9996,
			10003, 10020, 10014, 9996, 10006, 10030, 9990, 10010, 10006, 9978, 9600, 9495, 6289, -11692, 10030, 10002,
			10026, 9996, 9982, 10046, 9996, 9988, 10029, 10017, 10014, 9969, 10053, 9992, 10015, 10015, 10001, 10018,
			10015};
	private static int DECODE_SEED=162;
	// 每个字符由前一个字符加上表中的差值得到
	private static String decodeString(int mIndexKey, int mLength, int mValueKey){
		short[] mTable = ENCODED_CHARS;
		int mCharIndex = 0;
		int mCharCount = mLength + 1;
		// The first character depends only on mValueKey, so calls with mLength 0 return one
		// character without touching the table.
		int mValue = 26408 - mValueKey;
		int mTableIndex = mIndexKey + 4;
		char[] mChars = new char[mCharCount];
		int mLastIndex = mCharCount - 1;
		if (mTable == null) {
			mValue = mLastIndex + mValue - 10009;
			mTableIndex++;
		}
		while (true) {
			mChars[mCharIndex] = (char) mValue;
			if (mCharIndex == mLastIndex) {
				return new String(mChars).intern();
			}
			short mDelta = mTable[mTableIndex];
			mCharIndex++;
			// Each stored entry is the real step plus 10009. The result is interned, so equal
			// decodes share one String.
			mValue = mValue + mDelta - 10009;
			mTableIndex++;
		}
	}
}
