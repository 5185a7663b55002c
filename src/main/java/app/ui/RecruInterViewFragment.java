/*
 * Shows two tabbed, pull-to-refresh lists of interview entries backed by RecruitmentManager.
 * onLoadResources builds one page per tab, each with its list, adapter and empty-state view, and
 * hands mHandler to the manager. onAnimationFinished then asks for a refresh of both lists on a
 * background thread. mHandler stops spinners, sets load-more, swaps adapter data or shows the
 * empty view, and shows toasts. Edit mode, toggled from the title bar, locks paging and tabs and
 * shows a delete bar that sends the selected interview ids to the manager.
 */
package app.ui;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import lhzy.com.bluebee.R;
import lhzy.com.bluebee.m.recruitment.RecruAdapterInterViewVp;
import lhzy.com.bluebee.m.recruitment.RecruAdapterLvInterView;
import lhzy.com.bluebee.m.recruitment.RecrueInterViewListData;
import lhzy.com.bluebee.m.recruitment.RecruitmentManager;

public class RecruInterViewFragment extends BaseFragment implements
		TabTitleView.TabTitleClickListener, PullRefreshLayout.OnRefreshListener,
		LoadMoreListView.OnLoadListener {

	/**
	 * These are the msg.what codes that mHandler switches on; the handler is given to
	 * RecruitmentManager in onLoadResources.
	 */
	public static final int MSG_ERROR_TOAST = 1000;
	public static final int MSG_FIRST_LIST_LOADED = 2001;
	public static final int MSG_FIRST_LIST_FAILED = 2002;
	/**
	 * FIRST updates tab index 0 and PASSED updates tab index 1 in mHandler.
	 */
	public static final int MSG_PASSED_LIST_LOADED = 2003;
	public static final int MSG_ACTION_FAILED = 2004;
	public static final int MSG_DELETE_DONE = 2005;
	public static final int MSG_SHOW_MESSAGE = 2006;

	private TabTitleView tabTitle;
	private ScrollableViewPager viewPager;

	private List<View> pageViews;
	/**
	 * Each per-tab array has tabCount slots: index 0 is the first tab and index 1 the second.
	 */
	private LoadMoreListView[] listViews;
	private PullRefreshLayout[] refreshLayouts;
	private RecruAdapterLvInterView[] listAdapters;
	private View[] errorViews;
	private RecruAdapterInterViewVp pagerAdapter;
	private RecruitmentManager recruManager;

	private View deleteBar;
	private TextView deleteButton;
	private DrawableBoundsCheckBox choiceBar;
	/**
	 * Flips on each choice-bar click, deciding whether the next click selects or clears every row
	 * of the current tab's adapter.
	 */
	private boolean allSelected;
	/**
	 * While true, the delete bar is shown and goBack consumes the back press to leave this mode.
	 */
	private boolean editMode;
	/**
	 * Treated as 1-based (switch cases 1 and 2, arrays indexed by currentTab - 1); being static,
	 * it is shared by all instances, so the pager reopens on the last tab chosen.
	 */
	private static int currentTab = 1;

	/**
	 * Both lists are inflated from one layout; adding i gives them distinct ids 1111 and 1112.
	 */
	private final int listIdBase = 1111;
	private final int tabCount = 2;

	@Override
	public void onLoadResources(ViewGroup container) {
		mFragmentName = decodeText(5, 13, 26326).intern();
		pageViews = new ArrayList<View>();
		listViews = new LoadMoreListView[tabCount];
		refreshLayouts = new PullRefreshLayout[tabCount];
		listAdapters = new RecruAdapterLvInterView[tabCount];
		errorViews = new View[tabCount];

		recruManager = RecruitmentManager.getInstance(mActivity);
		// Registered before any request is sent, so that replies can reach mHandler.
		recruManager.setHandler(mHandler);
		mMgr = recruManager;

		mContentView = mInflater.inflate(
				R.layout.recruitment_interview_mgr, container, false);

		TextView tv_title = (TextView) mContentView
				.findViewById(R.id.titlebar_title);
		if (tv_title != null) {
			tv_title.setText(mActivity.getResources().getString(
					R.string.recu_interview_mgr_title_3));
		}
		LinearLayout left_btn = (LinearLayout) mContentView
				.findViewById(R.id.titlebar_left_btn);
		left_btn.setOnClickListener(new ClickHandler());

		TextView right_textview = (TextView) mContentView
				.findViewById(R.id.titlebar_right_textview);
		if (right_textview != null) {
			right_textview.setText(mActivity.getResources().getString(
					R.string.recruitment_cv_title2));
			right_textview.setVisibility(View.VISIBLE);
			right_textview.setOnClickListener(new ClickHandler());
		}

		deleteBar = mContentView.findViewById(R.id.recruitment_manager_delete);
		// Hidden until edit mode is entered.
		deleteBar.setVisibility(View.GONE);
		choiceBar = (DrawableBoundsCheckBox) mContentView
				.findViewById(R.id.cbp_id_choice_delete_bar_choice);
		choiceBar.setOnClickListener(new ClickHandler());
		deleteButton = (TextView) mContentView
				.findViewById(R.id.tv_id_choice_delete_bar_delete);
		deleteButton.setOnClickListener(new ClickHandler());
		tabTitle = (TabTitleView) mContentView.findViewById(R.id.Recru_Iv_TabTitle);
		tabTitle.setOnTabTitleClickLis(this);

		viewPager = (ScrollableViewPager) mContentView
				.findViewById(R.id.recru_interview_mgr_vp);

		for (int i = 0; i < tabCount; ++i) {
			View item = mInflater.inflate(
					R.layout.recruitment_manager_listview, container, false);
			if (item != null) {
				errorViews[i] = item
						.findViewById(R.id.list_error_view);
				((TextView) errorViews[i]
						.findViewById(R.id.tv_id_error_view_title))
						.setText(decodeText(0, 0, 0).intern());
				((TextView) errorViews[i]
						.findViewById(R.id.tv_id_error_view_info))
						.setText(decodeText(6, 1, 6429).intern());
				errorViews[i].setVisibility(View.GONE);

				refreshLayouts[i] = (PullRefreshLayout) item
						.findViewById(R.id.recruitment_mgr_refresh);
				refreshLayouts[i].setOnRefreshListener(this);

				listViews[i] = (LoadMoreListView) item
						.findViewById(R.id.recruitment_mgr_list);
				listViews[i].setId(i + listIdBase);
				listViews[i].setLoadListener(this);
				refreshLayouts[i].setChildListView(listViews[i]);

				listAdapters[i] = new RecruAdapterLvInterView(mActivity);
				// Starts with whatever list the manager holds for tab i; the refresh in
				// onAnimationFinished replaces it.
				listAdapters[i].setData(recruManager.getRecruInterViewList(i));
				listAdapters[i]
						.setCallBack(new RecruAdapterLvInterView.RecruIvListAdapterCallBack() {

							@Override
							public void onClick(int position,
									RecrueInterViewListData data) {
								// A row click puts the entry's delivery id and the int 2 into a
								// bundle under keys from decodeClick. It records the delivery on
								// the manager and opens the CV details fragment; both tab cases
								// open the same fragment with the same bundle.
								Bundle bundle = new Bundle();
								byte deliverySeed = clickKeyBytes[5];
								int deliveryOffset = -deliverySeed;
								bundle.putLong(decodeClick(deliverySeed,
										deliveryOffset, deliveryOffset + 1)
										.intern(), data.getDelivery());
								int typeSeed = clickKeyBytes[5] - 1;
								bundle.putInt(decodeClick(typeSeed,
										typeSeed | 6, clickKeyBytes[5] - 1)
										.intern(), 2);
								recruManager.mCurrentDelivery = data
										.getDelivery();

								switch (currentTab) {
								case 1:
									mFragmentManager
											.showFragment(
													FragmentRegistry.FragmentId.RECURITMENT_CV_DETAILS_FRAGMENT,
													false, bundle, true);
									break;
								case 2:
									mFragmentManager
											.showFragment(
													FragmentRegistry.FragmentId.RECURITMENT_CV_DETAILS_FRAGMENT,
													false, bundle, true);

									break;
								}
							}

							private final static byte[] clickKeyBytes = new byte[] {
									100, -112, 39, -39, 7, 1, 11, -5, 25, -5,
									1, -43, 43, -25, 27, -11, 7, 10 };
							private static int clickKey = 100 + 0 + 8;

							// Decodes an obfuscated string from clickKeyBytes.
							private static String decodeClick(int seed1,
									int seed2, int seed3) {
								// The length is 8 - seed3*3 and the first char is seed1*33+67;
								// each later char subtracts the next clickKeyBytes entry and adds
								// 8.
								int length = 8 - seed3 * 3;
								byte[] data = clickKeyBytes;
								int index = seed2 + 4;
								int out = 0;
								int value = seed1 * 33 + 67;
								byte[] result = new byte[length];
								int last = length - 1;
								if (data == null) {
									value = value + -index + 8;
								}
								while (true) {
									result[out] = (byte) value;
									int current = out;
									index++;
									out++;
									if (current == last) {
										return new String(result, 0);
									}
									value = value + -data[index] + 8;
								}
							}

							@Override
							public void onALLChoiceChanged(boolean isAllSelected) {

							}

						});
				// The adapter is attached only after its callback is set, so every click has a
				// handler.
				listViews[i].setAdapter(listAdapters[i]);

				pageViews.add(item);
			}
		}
		pagerAdapter = new RecruAdapterInterViewVp(pageViews);
		viewPager.setAdapter(pagerAdapter);
		// The tab title is linked only after the pager has its adapter.
		tabTitle.setViewPager(viewPager);
		mWaitingDialog = new WaitingDialog(mActivity,
				WaitingDialog.DialogType.Dialog_OnlyWaiting, null, null, 0,
				null, null, null);
		// Opens the page of the last chosen tab, shifted from 1-based to 0-based.
		viewPager.setCurrentItem(currentTab - 1);
	}

	@Override
	public void onAnimationFinished() {
		// The dialog is shown here and closed by the first load, failure or error message.
		mWaitingDialog.show();
		(new Thread(new Runnable() {
			@Override
			public void run() {
				// Both refreshes are issued from a new thread rather than the UI thread.
				recruManager.sendRequestForRecruIvGetIvListRefresh(0);
				recruManager.sendRequestForRecruIvGetIvListRefresh(1);
			}
		})).start();
	}

	@Override
	public void onFragmentShow() {

	}

	@Override
	public void onFragmentHide() {

	}

	@Override
	public boolean goBack() {
		// Undoes edit mode with the same steps as the title-bar toggle and returns true, so the
		// back press goes no further; outside edit mode it returns false.
		if (editMode) {
			viewPager.setScrollble(true);
			tabTitle.setTabClickAble(true);

			refreshLayouts[0].setEnabled(true);
			refreshLayouts[1].setEnabled(true);
			listViews[0].setLoadMoreEnable(true);
			listViews[1].setLoadMoreEnable(true);
			// Only the current tab's adapter was put into selection mode, so only it is reset.
			listAdapters[currentTab - 1].showListSelected(false);

			deleteBar.setVisibility(View.GONE);
			TextView right_textview = ((TextView) mContentView
					.findViewById(R.id.titlebar_right_textview));
			if (right_textview != null) {
				right_textview.setText(mActivity.getResources().getString(
						R.string.recruitment_edit));
			}
			editMode = false;

			return true;
		}

		return false;
	}

	@Override
	public void doCleanMemory(int level) {
	}

	@Override
	public void onTabSelected(int index) {
		// Stored exactly as TabTitleView passes it; the rest of the class reads it as 1-based.
		currentTab = index;
	}

	private void dismissWaitingDialog() {
		if (mWaitingDialog != null) {
			mWaitingDialog.dismiss();
		}
	}

	@Override
	public void onLoadMore() {
		// A currentTab other than 1 or 2 sends no request.
		switch (currentTab) {
		case 1:
			this.recruManager.sendRequestForRecruIvGetIvList(0);
			break;
		case 2:
			this.recruManager.sendRequestForRecruIvGetIvList(1);
			break;
		}
	}

	@Override
	public void onRefresh() {
		switch (currentTab) {
		case 1:
			this.recruManager.sendRequestForRecruIvGetIvListRefresh(0);
			break;
		case 2:
			this.recruManager.sendRequestForRecruIvGetIvListRefresh(1);
			break;
		}
	}

	public RecruInterViewFragment() {
		// The no-argument Handler binds to the Looper of the thread that builds the fragment, so
		// handleMessage runs there.
		mHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case MSG_ERROR_TOAST:
					dismissWaitingDialog();
					Toast.makeText(mActivity, decodeMessage(0, 0, 13559).intern(), Toast.LENGTH_SHORT)
							.show();
					break;

				// Load-more stays enabled only while mIvMgrHasNextWill is set. A null or empty
				// list shows the empty view and leaves the adapter's old data in place.
				case MSG_FIRST_LIST_LOADED:
					refreshLayouts[0].setRefreshing(false);
					listViews[0].finishLoading(true);
					listViews[0]
							.setLoadMoreEnable(recruManager.mIvMgrHasNextWill);
					dismissWaitingDialog();

					if (recruManager.getRecruInterViewList(0) != null
							&& recruManager.getRecruInterViewList(0).size() != 0) {
						listAdapters[0]
								.setData(recruManager.getRecruInterViewList(0));
						listAdapters[0].notifyDataSetChanged();
						errorViews[0].setVisibility(View.GONE);
					} else {
						errorViews[0].setVisibility(View.VISIBLE);
					}
					break;
				// Mirrors the first-list case for tab 1, using mIvMgrHasNextPassed.
				case MSG_PASSED_LIST_LOADED:
					refreshLayouts[1].setRefreshing(false);
					listViews[1].finishLoading(true);
					listViews[1]
							.setLoadMoreEnable(recruManager.mIvMgrHasNextPassed);
					dismissWaitingDialog();

					if (recruManager.getRecruInterViewList(1) != null
							&& recruManager.getRecruInterViewList(1).size() != 0) {
						listAdapters[1]
								.setData(recruManager.getRecruInterViewList(1));
						listAdapters[1].notifyDataSetChanged();
						errorViews[1].setVisibility(View.GONE);
					} else {
						refreshLayouts[1].setRefreshing(false);
						listViews[1].finishLoading(true);
						listViews[1]
								.setLoadMoreEnable(recruManager.mIvMgrHasNextPassed);
						errorViews[1].setVisibility(View.VISIBLE);
					}
					break;
				// A failure keeps the adapter data and the empty-view state, and only stops the
				// loading indicators.
				case MSG_FIRST_LIST_FAILED:
					refreshLayouts[0].setRefreshing(false);
					listViews[0].finishLoading(true);
					listViews[0]
							.setLoadMoreEnable(recruManager.mIvMgrHasNextWill);
					dismissWaitingDialog();
					Toast.makeText(mActivity, decodeMessage(11, 1, 0).intern(), Toast.LENGTH_SHORT).show();
					break;

				case MSG_ACTION_FAILED:
					dismissWaitingDialog();
					Toast.makeText(mActivity, decodeMessage(11, 1, 0).intern(), Toast.LENGTH_SHORT).show();
					break;

				// Edit mode has already ended in ClickHandler. Here the selected rows are dropped
				// locally, then onRefresh reloads the tab that is current now.
				case MSG_DELETE_DONE: {
					dismissWaitingDialog();
					int deletedSeed = handlerKey & 6;
					Toast.makeText(mActivity, decodeMessage(deletedSeed, deletedSeed,
							deletedSeed | 0x3193).intern(), Toast.LENGTH_SHORT)
							.show();
					listAdapters[currentTab - 1].deleteSelected();
					onRefresh();
					break;
				}
				case MSG_SHOW_MESSAGE:
					dismissWaitingDialog();
					String message = (String) msg.obj;
					// msg.obj is cast to String, so any other type throws. A null or empty text
					// falls back to a message from decodeMessage.
					if (message == null || message.isEmpty()) {
						message = decodeMessage(handlerKey & 0x70, 3, 12695).intern();
					}
					Toast.makeText(mActivity, message, Toast.LENGTH_SHORT).show();
					break;
				}
			}

			private final static short[] handlerChars = new short[] { 51, 77, 48,
					110, 24971, -5200, 2006, 10012, 20795, -4762, 12001, 6981, 3027,
					24678, -8812, -14241, 24971, -5901, 3542, -13530, 7375, 11635,
					3510, 7402, 24217, -1520, 12279, -24972 };
			private static int handlerKey = 11 * 5 - 26;

			// Decodes an obfuscated string from handlerChars.
			private static String decodeMessage(int seed1, int seed2, int seed3) {
				int length = 9 - seed2;
				int index = 19 - seed1;
				int out = 0;
				short[] data = handlerChars;
				int value = 33719 - seed3;
				char[] chars = new char[length];
				int last = length - 1;
				if (data == null) {
					value = index + value - 7495;
				}
				while (true) {
					chars[out] = (char) value;
					index++;
					if (out == last) {
						return new String(chars);
					}
					short delta = data[index];
					out++;
					value = value + delta - 7495;
				}
			}
		};
	}

	private static final short[] encodedChars = new short[] { 114, -17, 88,
			-101, -15365, -5813, -15040, -9991, -9541, 15273, -10074, -10053,
			-10070, -10058, -10043, -10066, -10048, -10047, -10064, -10061,
			-10012, -10092, -10061, -10040, -10068, -10027, -10074, -10051,
			-10073, -10013, -10081, -10066, -10011, -10099, -10038, -10061,
			-10061, -10047, -10064, -10061, -10024, -9646, -9541, 15366 };
	private static int decodeKey = 113;

	// Decodes an obfuscated string from encodedChars.
	private static String decodeText(int seed1, int seed2, int seed3) {
		int length = seed2 * 2 + 5;
		int value = 26408 - seed3;
		// Index is raised before each read, so seed1 5 starts reading at entry 10.
		int index = 39 - seed1 * 6;
		short[] data = encodedChars;
		int out = 0;
		char[] chars = new char[length];
		int last = length - 1;
		if (data == null) {
			value = index + -value - 10055;
		}
		while (true) {
			index++;
			chars[out] = (char) value;
			if (out == last) {
				return new String(chars);
			}
			out++;
			value = value + -data[index] - 10055;
		}
	}

	/**
	 * Every view with a listener gets its own instance; they keep no state of their own and
	 * dispatch on view id.
	 */
	class ClickHandler implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.titlebar_left_btn:
				mFragmentManager.back();

				break;
			case R.id.titlebar_right_textview:

				// With no rows in the current tab, the edit toggle does nothing.
				if (listAdapters != null
						&& listAdapters[currentTab - 1].getCount() < 1) {
					break;
				}

				// Entering edit mode turns off paging, tab clicks, refresh and load-more on both
				// lists, so the selection stays on one tab.
				if (!editMode) {
					viewPager.setScrollble(false);
					tabTitle.setTabClickAble(false);

					listAdapters[currentTab - 1].showListSelected(true);
					refreshLayouts[0].setEnabled(false);
					refreshLayouts[1].setEnabled(false);
					listViews[0].setLoadMoreEnable(false);
					listViews[1].setLoadMoreEnable(false);
					deleteBar.setVisibility(View.VISIBLE);
					editMode = true;
					TextView right_textview = ((TextView) mContentView
							.findViewById(R.id.titlebar_right_textview));
					if (right_textview != null) {
						right_textview.setText(mActivity.getResources()
								.getString(R.string.recruitment_edit2));
					}
				} else {
					viewPager.setScrollble(true);
					tabTitle.setTabClickAble(true);

					refreshLayouts[0].setEnabled(true);
					refreshLayouts[1].setEnabled(true);
					listViews[0].setLoadMoreEnable(true);
					listViews[1].setLoadMoreEnable(true);
					listAdapters[currentTab - 1].showListSelected(false);

					deleteBar.setVisibility(View.GONE);
					editMode = false;
					TextView right_textview = ((TextView) mContentView
							.findViewById(R.id.titlebar_right_textview));
					if (right_textview != null) {
						right_textview.setText(mActivity.getResources()
								.getString(R.string.recruitment_edit));
					}
				}
				break;
			case R.id.cbp_id_choice_delete_bar_choice:
				if (!allSelected) {
					listAdapters[currentTab - 1].allSelected(true);
					allSelected = true;
				} else {
					listAdapters[currentTab - 1].allSelected(false);
					allSelected = false;
				}
				break;
			case R.id.tv_id_choice_delete_bar_delete:
				// Works only with a non-empty selection. It copies the interview ids in selection
				// order and sends them, then leaves edit mode at once without waiting; rows are
				// removed on MSG_DELETE_DONE.
				if (listAdapters[currentTab - 1].getSelected() != null
						&& listAdapters[currentTab - 1].getSelected().size() != 0) {
					mWaitingDialog.show();
					long[] toDelete = new long[listAdapters[currentTab - 1]
							.getSelected().size()];
					for (int i = 0; i < toDelete.length; ++i) {
						toDelete[i] = listAdapters[currentTab - 1]
								.getSelected().get(i).getInterview();
					}
					recruManager.sendRequestForRecruIvDeleteItem(toDelete);

					viewPager.setScrollble(true);
					tabTitle.setTabClickAble(true);

					refreshLayouts[0].setEnabled(true);
					refreshLayouts[1].setEnabled(true);
					listViews[0].setLoadMoreEnable(true);
					listViews[1].setLoadMoreEnable(true);
					listAdapters[currentTab - 1].showListSelected(false);

					deleteBar.setVisibility(View.GONE);
					TextView right_textview = ((TextView) mContentView
							.findViewById(R.id.titlebar_right_textview));
					if (right_textview != null) {
						right_textview.setText(mActivity.getResources()
								.getString(R.string.recruitment_edit));
					}
					editMode = false;
				}
				break;
			}
		}

	}
}
