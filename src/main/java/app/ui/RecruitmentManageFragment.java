/*
 * Shows four tabbed, paged lists of the user's job postings, each with pull-to-refresh, load-more
 * and an empty view, and keeps them in step with RecruitmentManager. onLoadResources builds the
 * pages and registers mHandler with the manager. onAnimationFinished fills the adapters once and
 * requests a summary plus a refresh of every list. The handler then applies results per tab,
 * rebuilds tab titles from the summary and shows toasts. Tab position and the manager's state
 * index differ: onRefresh and onLoadMore map pages 0, 1, 2, 3 to 3, 2, -1, 1. Visible text comes
 * from three delta tables through three small decoders.
 */
package app.ui;

import android.content.res.Resources;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import lhzy.com.bluebee.R;
import lhzy.com.bluebee.m.jobwanted.JobWantedDataManager;
import lhzy.com.bluebee.m.recruitment.DataJobTabSummary;
import lhzy.com.bluebee.m.recruitment.DataJobsItemDetails;
import lhzy.com.bluebee.m.recruitment.RecruAdapterJobVp;
import lhzy.com.bluebee.m.recruitment.RecruAdapterLvJobsMgr;
import lhzy.com.bluebee.m.recruitment.RecruitmentManager;

public class RecruitmentManageFragment extends BaseFragment
		implements ViewPager.OnPageChangeListener, PullRefreshLayout.OnRefreshListener,
		LoadMoreListView.OnLoadListener {

	/**
	 * 刷新通知
	 */
	public static final int MSG_SHOW_NOTICE = 1000;
	/**
	 * 刷新标签标题
	 */
	public static final int MSG_RELOAD_ALL = 2004;
	/**
	 * 退出等待
	 */
	public static final int MSG_DISMISS_DIALOG = 2005;
	/**
	 * 待分享加载完毕
	 */
	public static final int MSG_TAB0_LOADED = 2006;
	/**
	 * 待分享顶部刷新完成
	 */
	public static final int MSG_TAB0_REFRESH_DONE = 2007;
	/**
	 * 招聘招工待审核加载完毕
	 */
	public static final int MSG_TAB1_LOADED = 2008;
	/**
	 * 招聘招工待审核顶部刷新完成
	 */
	public static final int MSG_TAB1_REFRESH_DONE = 2009;
	/**
	 * 招聘招工未通过加载完毕
	 */
	public static final int MSG_TAB2_LOADED = 2012;
	/**
	 * 招聘招工已下架加载完毕
	 */
	public static final int MSG_TAB3_LOADED = 2010;
	/**
	 * 招聘招工已下架顶部刷新完成
	 */
	public static final int MSG_TAB3_REFRESH_DONE = 2011;
	/**
	 * 招聘招工未通过顶部刷新完成
	 */
	public static final int MSG_TAB2_REFRESH_DONE = 2013;
	/**
	 * 提示后刷新全部数据
	 */
	public static final int MSG_TOAST_RELOAD_A = 2014;
	/**
	 * 展示提示
	 */
	public static final int MSG_SHOW_TEXT = 2015;
	/**
	 * 提示后刷新全部数据
	 */
	public static final int MSG_TOAST_RELOAD_B = 2016;
	/**
	 * 展示提示
	 */
	public static final int MSG_SHOW_TEXT_2 = 2017;
	/**
	 * 提示后刷新全部数据
	 */
	public static final int MSG_TOAST_RELOAD_C = 2018;
	/**
	 * 展示提示
	 */
	public static final int MSG_SHOW_TEXT_3 = 2019;
	/**
	 * 提示后刷新全部数据
	 */
	public static final int MSG_TOAST_RELOAD_D = 2020;
	/**
	 * 展示提示
	 */
	public static final int MSG_SHOW_TEXT_4 = 2021;

	/**
	 * Delta table for decodeString, where each character after the first adds one entry minus 8004
	 * to the previous code; the calls in this class read separate runs of it, such as indices 39
	 * to 57 for the tab resource-name prefix.
	 */
	private static final short[] ENCODED_CHARS = {116, -64, -35, 116, 13314, 3762, 12989, 7940, 7490, -17324, 8023,
			8002, 8019, 8007, 7992, 8015, 7997, 7996, 8013, 8010, 7962, 8041, 7991, 7983, 8030, 8015, 7960, 8048, 7987,
			8010, 8010, 7996, 8013, 8010, 7973, 7595, 7490, 4284, -13697, 7991, 8002, 8019, 8007, 7992, 8015, 7997,
			7996, 8013, 8010, 7983, 8018, 7998, 8015, 7985, 8025, 7985, 8005, 8001, -8953, 7884, 12144, 4019, 7911,
			24726, -1011, 12788, 7887, -24727};

	/**
	 * Delta table for decodeMessage, where each step adds an entry plus 8226; the handler's toasts
	 * read runs of four or five entries starting at index 4 or later.
	 */
	private static final short[] MESSAGE_CHARS = {66, -3, 121, 119, -13715, -5709, 5074, 20922, 9250, -20921,
			-13715, -3438, -12179, -1655, -8971, -13715, -3438, -12179, -3241, -8453, -13715, -3438, -12179, -1654,
			-8971, -13715, -3438, -12179};
	private static int messageSeed = 30;

	/**
	 * Delta table for decodeLabel, where each step subtracts an entry and then 11532; the three
	 * calls read indices 4 to 12, 13 to 18 and 19 to 21.
	 */
	private static final short[] LABEL_CHARS = {63, -7, -56, 67, -11018, 14166, 17929, 1987, -9199, -17929, -6033,
			-12112, -14142, -11191, -13505, -9206, -8939, -14142, -13930, -11532, -11532, -11532};
	private static int labelSeed = 75;

	/**
	 * Clears the RECRUIT session flag each time the handler is cleaned, after super.cleanHandler()
	 * returns.
	 */
	@Override
	public void cleanHandler() {
		super.cleanHandler();
		SessionManager.getInstance(mActivity).setFlag(SessionManager.PrefKey.RECRUIT, false);
	}

	/**
	 * Number of tabs; every per-tab array and loop is sized by it, and index i is the tab
	 * position, not the manager's state index.
	 */
	private final int tabCount = 4;

	private TabPageIndicator tabIndicator;
	private ViewPager viewPager;
	private ViewGroup container;

	private List<View> pageViews;

	private RecruitmentManager recruitmentManager;
	private RecruAdapterJobVp jobPagerAdapter;

	private String[] tabTitles;

	/**
	 * Per-tab views and adapters, filled at index i for tab i by onLoadResources and read by the
	 * handler cases.
	 */
	private PullRefreshLayout[] refreshLayouts;
	private LoadMoreListView[] listViews;
	private RecruAdapterLvJobsMgr[] listAdapters;
	private View[] emptyViews;

	/**
	 * True until the task posted by the first onAnimationFinished runs; it guards the one-time
	 * adapter fill.
	 */
	private boolean firstLoad = true;
	/**
	 * Message code for the initial list wiring; a final field with a constant initializer, so it
	 * can serve as a case label, and its value differs from every MSG_ code above.
	 */
	private final int initMessage = 2001;

	/**
	 * Built once in onLoadResources and shown again on each MSG_SHOW_NOTICE.
	 */
	private Toast toast;

	/**
	 * 当前的页码
	 */
	public static int currentPage = 0;

	public RecruitmentManageFragment() {
		super();

		// Every UI update from a reply goes through this handler, which recruitmentManager
		// receives in onLoadResources, so the view arrays must exist before any message arrives.
		mHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				// Besides stopping tab 0's spinner, this is the only refresh-done case that also
				// shows a toast.
				case MSG_TAB0_REFRESH_DONE:
					refreshLayouts[0].setRefreshing(false);
					Toast.makeText(mActivity, decodeMessage(0, 1, 0),
							Toast.LENGTH_SHORT).show();
					break;

				// Dismisses the waiting dialog shown by onAnimationFinished, then rebuilds the
				// titles from the current summary.
				case MSG_RELOAD_ALL:
					dismissWaitingDialog();
					updateTabTitles();
					break;

				case MSG_DISMISS_DIALOG:
					dismissWaitingDialog();
					break;

				// 分享
				case MSG_TAB0_LOADED:
					// Each LOADED case follows one pattern for its tab: stop the pull spinner, end
					// the load-more footer, allow more loading only while that tab's
					// mJobMgrHasNext flag is true, clear the RECRUIT flag, then show either the
					// empty view or the fresh list.
					refreshLayouts[0].setRefreshing(false);
					listViews[0].finishLoading(true);
					listViews[0]
							.setLoadMoreEnable(recruitmentManager.mJobMgrHasNext[0]);
					SessionManager.getInstance(mActivity).setFlag(
							SessionManager.PrefKey.RECRUIT, false);
					// A null or empty list shows the empty view and leaves the adapter's current
					// list in place; otherwise the adapter gets the manager's list and the empty
					// view is hidden.
					if (recruitmentManager.getRecruJobsList(0) == null
							|| recruitmentManager.getRecruJobsList(0).size() == 0) {
						emptyViews[0].setVisibility(View.VISIBLE);
					} else {
						listAdapters[0].setList(recruitmentManager
								.getRecruJobsList(0));
						listAdapters[0].notifyDataSetChanged();
						emptyViews[0].setVisibility(View.GONE);
					}
					break;

				// 等待审核
				// 招聘招工顶部刷新完成
				case MSG_TAB1_REFRESH_DONE:
					refreshLayouts[1].setRefreshing(false);
					break;

				case MSG_TAB1_LOADED:
					SessionManager.getInstance(mActivity).setFlag(
							SessionManager.PrefKey.RECRUIT, false);
					refreshLayouts[1].setRefreshing(false);
					listViews[1].finishLoading(true);
					listViews[1]
							.setLoadMoreEnable(recruitmentManager.mJobMgrHasNext[1]);
					if (recruitmentManager.getRecruJobsList(1) == null
							|| recruitmentManager.getRecruJobsList(1).size() == 0) {
						emptyViews[1].setVisibility(View.VISIBLE);
					} else {
						listAdapters[1].setList(recruitmentManager
								.getRecruJobsList(1));
						listAdapters[1].notifyDataSetChanged();
						emptyViews[1].setVisibility(View.GONE);
					}
					break;

				// 审核未通过
				case MSG_TAB2_LOADED:
					SessionManager.getInstance(mActivity).setFlag(
							SessionManager.PrefKey.RECRUIT, false);
					refreshLayouts[2].setRefreshing(false);
					listViews[2].finishLoading(true);
					listViews[2]
							.setLoadMoreEnable(recruitmentManager.mJobMgrHasNext[2]);
					if (recruitmentManager.getRecruJobsList(2) == null
							|| recruitmentManager.getRecruJobsList(2).size() == 0) {
						emptyViews[2].setVisibility(View.VISIBLE);
					} else {
						listAdapters[2].setList(recruitmentManager
								.getRecruJobsList(2));
						listAdapters[2].notifyDataSetChanged();
						emptyViews[2].setVisibility(View.GONE);
					}
					break;

				// 招聘招工审核未通过顶部刷新完成
				case MSG_TAB2_REFRESH_DONE:
					refreshLayouts[2].setRefreshing(false);
					break;

				// 下架
				case MSG_TAB3_LOADED:
					SessionManager.getInstance(mActivity).setFlag(
							SessionManager.PrefKey.RECRUIT, false);
					refreshLayouts[3].setRefreshing(false);
					listViews[3].finishLoading(true);
					listViews[3]
							.setLoadMoreEnable(recruitmentManager.mJobMgrHasNext[3]);
					if (recruitmentManager.getRecruJobsList(3) == null
							|| recruitmentManager.getRecruJobsList(3).size() == 0) {
						emptyViews[3].setVisibility(View.VISIBLE);
					} else {
						listAdapters[3].setList(recruitmentManager
								.getRecruJobsList(3));
						listAdapters[3].notifyDataSetChanged();
						emptyViews[3].setVisibility(View.GONE);
					}
					break;

				// 招聘招工已下架顶部刷新完成
				case MSG_TAB3_REFRESH_DONE:
					refreshLayouts[3].setRefreshing(false);
					break;

				// 初始化
				case initMessage:
					// Repeats the adapter and click wiring from onLoadResources and adds the
					// load-more listener, which is attached only here; tabs whose list is null or
					// empty get their empty view shown.
					for (int i = 0; i < tabCount; i++) {
						listViews[i].setAdapter(listAdapters[i]);
						listViews[i]
								.setOnItemClickListener(new JobItemClickListener());
						listViews[i]
								.setLoadListener(RecruitmentManageFragment.this);

						if (recruitmentManager.getRecruJobsList(i) == null
								|| recruitmentManager.getRecruJobsList(i)
										.size() == 0) {
							emptyViews[i].setVisibility(View.VISIBLE);
						}
					}
					// Refreshes all four adapters with the lists handed to them by the task posted
					// from onAnimationFinished.
					for (int i = 0; i < tabCount; i++) {
						listAdapters[i].notifyDataSetChanged();
					}
					break;

				// Each TOAST_RELOAD case shows a fixed decoded message, then resets paging and
				// requests everything again through reloadAllData.
				case MSG_TOAST_RELOAD_A:
					Toast.makeText(mActivity, decodeMessage(4758, 0, 14), Toast.LENGTH_LONG)
							.show();
					reloadAllData();
					break;

				case MSG_SHOW_NOTICE:
					dismissWaitingDialog();
					toast.show();
					break;

				case MSG_SHOW_TEXT:
					// msg.obj is cast to String; null or empty text shows nothing.
					if (msg.obj != null && ((String) msg.obj).length() > 0) {
						Toast.makeText(mActivity, (String) msg.obj,
								Toast.LENGTH_LONG).show();
					}
					break;

				case MSG_TOAST_RELOAD_B:
					Toast.makeText(mActivity, decodeMessage(5826, 0, 9), Toast.LENGTH_LONG)
							.show();
					reloadAllData();
					break;

				// SHOW_TEXT_2 to SHOW_TEXT_4 fall through to one body that behaves like
				// MSG_SHOW_TEXT.
				case MSG_SHOW_TEXT_2:
					
				case MSG_SHOW_TEXT_3:
					
				case MSG_SHOW_TEXT_4:
					if (msg.obj != null && ((String)msg.obj).length() > 0) {
						Toast.makeText(mActivity, (String)msg.obj,
								Toast.LENGTH_LONG).show();
					}
					break;

				case MSG_TOAST_RELOAD_C:
					Toast.makeText(mActivity, decodeMessage(5827, 0, 19), Toast.LENGTH_LONG)
							.show();
					reloadAllData();
					break;

				case MSG_TOAST_RELOAD_D:
					Toast.makeText(mActivity, decodeMessage(4781, 0, 4), Toast.LENGTH_LONG)
							.show();
					reloadAllData();
					break;

				}
			};
		};

	}
	
	/**
	 * Rebuilds each tab label as its resource string, a one-character decoded separator and the
	 * matching summary count; with no summary yet the old titles stay.
	 */
	private void updateTabTitles () {
		DataJobTabSummary tabSummary = recruitmentManager
				.getDataJobSummary();
		if (tabSummary == null) {
			return;
		}

		for (int i = 0; i < tabTitles.length; i++) {
			Resources resources = mActivity.getResources();
			// The resource is looked up by name, a decoded prefix plus i + 1, so tabs 0 to 3 use
			// suffixes 1 to 4.
			String tabName = resources
					.getString(ResourceUtils.getResourceIdOfType(
							mActivity, decodeString(19, 104, 19) + Integer.toString(i + 1)));
			switch (i) {
			case 0:
				// decodeKey & 127 is 54 because decodeKey keeps 182, and decodeString with length
				// 0 returns a single character without reading the table.
				tabTitles[i] = tabName + decodeString(decodeKey & 127, 0, 0) + tabSummary.getShare();
				break;

			case 1:
				tabTitles[i] = tabName + decodeString(decodeKey & 127, 0, 0) + tabSummary.getAudit();
				break;

			case 2:
				tabTitles[i] = tabName + decodeString(decodeKey & 127, 0, 0) + tabSummary.getNopass();
				break;

			case 3:
				tabTitles[i] = tabName + decodeString(decodeKey & 127, 0, 0) + tabSummary.getOffline();
				break;

			default:
				break;
			}
		}

		jobPagerAdapter.setIndicatorTitleText(tabTitles);
		tabIndicator.refreshPages();
	}
	
	/**
	 * Only used through masks in decodeString calls: & 127 gives 54, & 120 gives 48, & 15 gives 6,
	 * and 54 & 0xef gives 38.
	 */
	private static int decodeKey = 182;

	/**
	 * Builds the whole view tree before any data arrives: title bar, four list pages in a
	 * ViewPager with a tab indicator, per-tab adapters and empty views, and the waiting dialog;
	 * log output is reset at the start and flushed at the end.
	 */
	@Override
	public void onLoadResources(ViewGroup container) {
		// decodeString(48, 72, 24) reads indices 10 to 33 and returns 25 characters; the same text
		// names the fragment and becomes AppStorage.rootDir.
		mFragmentName = decodeString(decodeKey & 120, 72, 24);
		AppStorage.rootDir = decodeString(decodeKey & 120, 72, 24);
		
		AppStorage.resetLog();
		
		SessionManager.getInstance(mActivity).setFlag(SessionManager.PrefKey.RECRUIT, false);

		// Prepared here so MSG_SHOW_NOTICE can show it later; its text is ten deltas read from
		// index 58, giving eleven characters.
		toast = Toast.makeText(mActivity, decodeString(0, 37107, 10), Toast.LENGTH_LONG);

		this.container = container;

		recruitmentManager = RecruitmentManager.getInstance(mActivity);
		// The manager now holds mHandler; requests are sent only later, from onAnimationFinished,
		// after the views below exist.
		recruitmentManager.setHandler(mHandler);
		mMgr = recruitmentManager;

		// 分享，等待审核，没通过，下架
		pageViews = new ArrayList<>();
		refreshLayouts = new PullRefreshLayout[tabCount];
		listViews = new LoadMoreListView[tabCount];
		listAdapters = new RecruAdapterLvJobsMgr[tabCount];
		emptyViews = new View[tabCount];

		mContentView = mInflater.inflate(R.layout.recruitment_manage,
				container, false);
		tabIndicator = (TabPageIndicator) mContentView
				.findViewById(R.id.recruitment_viewpager_indicator);
		tabIndicator.setOnPageChangeListener(this);
		viewPager = (ViewPager) mContentView
				.findViewById(R.id.recruitment_viewpager_vp);

		TextView title = (TextView) mContentView
				.findViewById(R.id.titlebar_title);
		if (title != null) {
			title.setText(mActivity.getResources().getString(
					R.string.recruitment_jobs_issue_title_txt));
		}

		LinearLayout leftButton = (LinearLayout) mContentView
				.findViewById(R.id.titlebar_left_btn);
		leftButton.setOnClickListener(new TitleBarClickListener());

		ImageView rightButton = (ImageView) mContentView
				.findViewById(R.id.titlebar_right_img);
		if (rightButton != null) {
			rightButton.setImageResource(R.mipmap.recruit_title_right);
			rightButton.setVisibility(View.VISIBLE);
		}

		LinearLayout rightButtonLayout = (LinearLayout) mContentView
				.findViewById(R.id.titlebar_right_btn);
		if (rightButtonLayout != null) {
			rightButtonLayout.setOnClickListener(new TitleBarClickListener());
		}

		// The hint stays visible until the right title button sets m_isFirst to false and saves
		// it.
		if (recruitmentManager.m_isFirst == false) {
			TextView noticeTv = (TextView) mContentView
					.findViewById(R.id.recruitment_hint_txt);
			noticeTv.setVisibility(View.GONE);
		}

		tabTitles = new String[tabCount];
		for (int i = 0; i < tabCount; i++) {
			Resources resources = mActivity.getResources();
			String tabName = resources
					.getString(ResourceUtils.getResourceIdOfType(
							mActivity, decodeString(19, 104, 19) + Integer.toString(i + 1)));
			int key = decodeKey & 127;
			// Initial titles carry no counts yet: the last part is a single character built from
			// key 54 and seed 38, replaced once updateTabTitles runs on MSG_RELOAD_ALL.
			tabTitles[i] = tabName + decodeString(decodeKey & 127, 0, 0) + decodeString(key, key & 0xef, 0);
		}

		for (int i = 0; i < tabCount; i++) {
			View inflatedView = mInflater.inflate(
					R.layout.recruitment_manager_listview, container,
					false);
			if (inflatedView != null) {
				pageViews.add(inflatedView);
				
				refreshLayouts[i] = (PullRefreshLayout) inflatedView
						.findViewById(R.id.recruitment_mgr_refresh);
				refreshLayouts[i].setOnRefreshListener(this);

				listViews[i] = (LoadMoreListView) inflatedView
						.findViewById(R.id.recruitment_mgr_list);
				// The refresh layout is told which list it wraps, and this fragment receives
				// onRefresh for every tab; onRefresh works out the tab from currentPage.
				refreshLayouts[i].setChildListView(listViews[i]);
				listAdapters[i] = new RecruAdapterLvJobsMgr(mActivity);
				emptyViews[i] = inflatedView
						.findViewById(R.id.list_error_view);
				// Empty views start hidden and get their title and info texts, built from five
				// deltas at index 34 and six at index 4, before any list is loaded.
				emptyViews[i].setVisibility(View.GONE);
				((TextView)emptyViews[i].findViewById(R.id.tv_id_error_view_title)).setText(decodeString(24, 26398, 5));
				((TextView)emptyViews[i].findViewById(R.id.tv_id_error_view_info)).setText(decodeString(decodeKey & 127, 19969, decodeKey & 15));
				
				listViews[i]
						.setAdapter(listAdapters[i]);
				listViews[i]
						.setOnItemClickListener(new JobItemClickListener());

				// Load-more starts from the manager's hasNext flag for the tab; the load listener
				// itself is attached only by the initMessage case.
				listViews[i]
						.setLoadMoreEnable(recruitmentManager.mJobMgrHasNext[i]);
			}
		}

		jobPagerAdapter = new RecruAdapterJobVp(pageViews);
		jobPagerAdapter.setIndicatorTitleText(tabTitles);
		viewPager.setAdapter(jobPagerAdapter);
		tabIndicator.setViewPager(viewPager);
		
		// 等待对话框
		mWaitingDialog = new WaitingDialog(mActivity,
				WaitingDialog.DialogStyle.Dialog_OnlyWaiting, null, null, 0, null, null, null);
		
		// currentPage is static, so the page last selected in an earlier instance is reopened.
		tabIndicator.setCurrentItem(currentPage);
		
		AppStorage.flushLog();
	}

	@Override
	public void onAnimationFinished() {
		if (firstLoad == true) {
			// The lists are handed to the adapters on the handler's thread, and
			// notifyDataSetChanged waits for initMessage. firstLoad is
			// cleared by the posted task, so only later calls skip this step.
			mHandler.post(new Runnable() {
				@Override
				public void run() {
					for (int i = 0; i < tabCount; i++) {
						listAdapters[i].setList(recruitmentManager
								.getRecruJobsList(i));
					}

					firstLoad = false;
					mHandler.sendEmptyMessage(initMessage);
				}
			});
		}

		// Runs on every call, unlike the guarded block: shows the waiting dialog, then requests
		// the summary and a fresh list for state indices -1, 1, 2 and 3, one per tab.
		mWaitingDialog.show();
		recruitmentManager.sendRequestForRecruJobSummary();
		recruitmentManager.sendRequestForRecruJobListDataRefresh(-1);
		recruitmentManager.sendRequestForRecruJobListDataRefresh(1);
		recruitmentManager.sendRequestForRecruJobListDataRefresh(2);
		recruitmentManager.sendRequestForRecruJobListDataRefresh(3);
	}

	@Override
	public void onFragmentShow() {
	}

	@Override
	public void onFragmentHide() {
	}

	/**
	 * 响应回退事件
	 */
	@Override
	public boolean goBack() {
		return false;
	}

	private void onTabChanged(int index) {
	}

	@Override
	public void onPageScrolled(int position, float positionOffset,
			int positionOffsetPixels) {
	}

	/**
	 * The only writer of currentPage in this class; onRefresh, onLoadMore and item clicks all read
	 * it to pick a tab.
	 */
	@Override
	public void onPageSelected(int position) {
		currentPage = position;
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	@Override
	public void doCleanMemory(int level) {
	}

	private void dismissWaitingDialog() {
		// The null check lets handler cases dismiss even before onLoadResources has created the
		// dialog.
		if (mWaitingDialog != null) {
			mWaitingDialog.dismiss();
		}
	}

	@Override
	public void onRefresh() {
		int stateIndex = 0;
		// Maps tab position to the manager's state index: page 0 sends 3, page 1 sends 2, page 2
		// sends -1, page 3 sends 1, and any other page sends 0.
		switch (currentPage) {
		// 等待分享
		case 0:
			stateIndex = 3;
			break;

		// 等待审核
		case 1:
			stateIndex = 2;
			break;

		// 未通过
		case 2:
			stateIndex = -1;
			break;

		// 下架
		case 3:
			stateIndex = 1;
			break;
		}

		// Refreshes only the visible tab; its spinner is cleared by that tab's LOADED or
		// REFRESH_DONE message.
		recruitmentManager.sendRequestForRecruJobListDataRefresh(stateIndex);
	}

	// 刷新全部数据
	private void reloadAllData () {
		// Setting every page index to 0 first makes the requests below start each list from its
		// first page.
		for (int i = 0; i < tabCount; i++) {
			recruitmentManager.mJobMgrPageIndex[i] = 0;
		}
		recruitmentManager.sendRequestForRecruJobSummary();
		recruitmentManager.sendRequestForRecruJobListDataRefresh(-1);
		recruitmentManager.sendRequestForRecruJobListDataRefresh(1);
		recruitmentManager.sendRequestForRecruJobListDataRefresh(2);
		recruitmentManager.sendRequestForRecruJobListDataRefresh(3);
	}

	@Override
	public void onLoadMore() {
		int stateIndex = 0;
		switch (currentPage) {
		// 等待分享
		case 0:
			stateIndex = 3;
			break;

		// 等待审核
		case 1:
			stateIndex = 2;
			break;

		// 未通过
		case 2:
			stateIndex = -1;
			break;

		// 下架
		case 3:
			stateIndex = 1;
			break;
		}

		// Same mapping as onRefresh, but calls the non-refresh request for the visible tab.
		recruitmentManager.sendRequestForRecruJobListData(stateIndex);
	}

	/**
	 * 招聘招工信息列表项点击监听器
	 * 
	 */
	class JobItemClickListener implements AdapterView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> parent, View view,
				int position, long id) {
			// The list is picked by currentPage, the same tab index the handler passes to
			// getRecruJobsList, so position is a row of the visible tab.
			List<DataJobsItemDetails> jobs = recruitmentManager
					.getRecruJobsList(currentPage);
			DataJobsItemDetails job = jobs.get(position);
			long jobid = job.getJob();
			// The id is stored before the switch, so it is already set when the job info fragment
			// opens.
			JobWantedDataManager.getInstance(mActivity).setJobInfoId(jobid);
			mFragmentManager.switchFragment(
					FragmentRegistry.FragmentId.JOB_INFO_FRAGMENT, false, null, true);
		}
	}

	/**
	 * 自定义标题栏按钮监听器
	 * 
	 */
	class TitleBarClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.titlebar_left_btn:
				mFragmentManager.popFragment();
				break;

			case R.id.titlebar_right_btn:
				// Ends the first-use hint for later visits, since onLoadResources hides the hint
				// when m_isFirst is false.
				recruitmentManager.m_isFirst = false;
				recruitmentManager.save();

				// Opens the issue screen only while a summary exists and getRecruitCount exceeds
				// getUserRecruitCount; for example 5 and 3 give 2 and open it, while 5 and 5 give
				// 0 and fall to the toast.
				if (recruitmentManager.getDataJobSummary() != null && recruitmentManager.getDataJobSummary().getRecruitCount()
						- recruitmentManager.getDataJobSummary()
								.getUserRecruitCount() > 0) {
					AppStorage.logDebug(recruitmentManager.getDataJobSummary().getRecruitCount() +
							decodeLabel(0, 0, 0).intern() + recruitmentManager.getDataJobSummary().getUserRecruitCount());
					mFragmentManager.switchFragment(
							FragmentRegistry.FragmentId.RECURITMENT_JOB_ISSUE_FRAGMENT,
							false, null, true);
				} else {
					// With no summary yet, the click does nothing beyond saving m_isFirst.
					if (recruitmentManager.getDataJobSummary() != null) {
						Toast.makeText(
								mActivity,
								decodeLabel(6155, 2, 1).intern()
										+ recruitmentManager
												.getDataJobSummary()
												.getUserRecruitCount() 
												+ decodeLabel(6461, 5, 2).intern(),
								Toast.LENGTH_SHORT).show();
					}
				}
				break;

			default:
				break;
			}
		}
	}

	
	/**
	 * Builds length + 1 characters: the first code is seed + 10, and each next one adds
	 * ENCODED_CHARS[index] - 8004, with index starting at 58 - offset and rising by one. For
	 * example, offset 19 and length 19 read indices 39 to 57, while length 0 reads nothing.
	 */
	private static String decodeString(int offset, int seed, int length) {
		int count = length + 1;
		int index = 58 - offset;
		int code = seed + 10;
		int pos = 0;
		short[] table = ENCODED_CHARS;
		char[] chars = new char[count];
		if (table == null) {
			index++;
			code = code + count - 8004;
		}
		while (true) {
			// The cast keeps only the low 16 bits of code, so running sums outside 0 to 65535
			// wrap.
			chars[pos++] = (char) code;
			if (pos == count) {
				// Results are interned, so equal decoded texts share one String instance.
				return new String(chars).intern();
			}
			short delta = table[index];
			index++;
			code = code + delta - 8004;
		}
	}

	/**
	 * Builds 6 - shorten characters: the first code is 25805 - seed, and each next one adds
	 * MESSAGE_CHARS[index] + 8226, with index starting at offset + 4. For example, shorten 1 and
	 * offset 0 read indices 4 to 7 for five characters.
	 */
	private static String decodeMessage(int seed, int shorten, int offset) {
		int count = 6 - shorten;
		short[] table = MESSAGE_CHARS;
		int code = 25805 - seed;
		int index = offset + 4;
		int pos = -1;
		char[] chars = new char[count];
		int last = count - 1;
		if (table == null) {
			code = index + code + 8226;
			index++;
		}
		while (true) {
			pos++;
			chars[pos] = (char) code;
			if (pos == last) {
				return new String(chars).intern();
			}
			code = code + table[index] + 8226;
			index++;
		}
	}

	/**
	 * Builds lengthStep * 3 + 4 characters: the first code is seed * 4 + 124, and each next one
	 * subtracts LABEL_CHARS[index] and then 11532, with index starting at 19 - offsetStep * 3. For
	 * example, offsetStep 2 and lengthStep 1 read indices 13 to 18 for seven characters.
	 */
	private static String decodeLabel(int seed, int offsetStep, int lengthStep) {
		int code = seed * 4 + 124;
		int index = 19 - offsetStep * 3;
		int pos = 0;
		short[] table = LABEL_CHARS;
		int count = lengthStep * 3 + 4;
		char[] chars = new char[count];
		int last = count - 1;
		if (table == null) {
			code = last + -index++ - 11532;
		}
		while (true) {
			chars[pos] = (char) code;
			if (pos++ == last) {
				// Unlike the other two decoders, this result is not interned here; the callers
				// intern it themselves.
				return new String(chars);
			}
			short delta = table[index];
			index++;
			code = code + -delta - 11532;
		}
	}
}
