/*
 * Shows three swipeable pages in a ViewPager, each holding a FragmentLayout. Three header tabs
 * have markers that follow the selected page, and a bottom tag bar leaves for other top-level
 * screens. onLoadResources inflates the layout, wires clicks and registers a session observer that
 * refreshes bottom-bar badges, then builds the pages in setupViews. The selected page index lives
 * in BlockDataSocietyMain.mTag, obtained from SocietyDataManager and written by selectTab on every
 * change. After the entry animation ends, a handler message calls onCreate on each page and
 * reapplies the saved tab. cleanHandler and onDestroy unregister the observer.
 */
package app.ui;

import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import lhzy.com.bluebee.R;
import lhzy.com.bluebee.m.account.AccountManager;
import lhzy.com.bluebee.m.recruitment.RecruAdapterJobVp;
import lhzy.com.bluebee.m.society.BlockDataSocietyMain;
import lhzy.com.bluebee.m.society.SocietyDataManager;

//社交话题
public class SocietyMainFragment extends BaseFragment implements View.OnClickListener
{
	/**
	 * Byte table read by decodeString; entries after the starting position are added one at a
	 * time.
	 */
	private static final byte[] ENCODED_BYTES = {75, 60, 66, -98};
	private static int encodedSeed = 28;

	// TAG
	private final String tag = SocietyMainFragment.class.getName();


	private ViewPager vp_society_main;//左右滑动的页面声明
	private RecruAdapterJobVp recruAdapterJobVp;//适配器声明
	private List<View> society_main_group_views;

	//一行显示三个TextView
	private RelativeLayout rl_id_item1;
	private RelativeLayout rl_id_item2;
	private RelativeLayout rl_id_item3;

	private List<TextView> tv_id_item_selected_list;

	private BottomTagBar hbtv_id_society_main_fragment_bottom_tag;

	// 初始化布局
	private ViewGroup vg_society_fragment_container;

	// 页面状态数据
	private BlockDataSocietyMain blockDataSocietyMain;

	/**
	 * FragmentLayouts found inside each page view, in page order. setupViews fills it, and the
	 * refresh, lifecycle and tab code index it.
	 */
	private List<FragmentLayout> societyMainFragments;

	private SessionStateListener sessionStateListener;

	private final int messageWhat = 5001;
	/**
	 * Cleared by any handled bottom-bar tap; cleanHandler uses it to choose between onResume and
	 * onPause for the pages.
	 */
	private boolean blnInitializeState = true;
	/**
	 * Created with the looper of the thread that builds the fragment. Its only message,
	 * messageWhat, triggers doRefreshBecauseOfNewData.
	 */
	private Handler mHandler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			switch (msg.what)
			{
				case messageWhat:
				{
					doRefreshBecauseOfNewData();
					break;
				}
			}
		}
	};


	@Override
	public void onLoadResources(ViewGroup container)
	{
		vg_society_fragment_container = container;
		mFragmentName = tag;
		//获取申请职位的页面布局
		mContentView = mInflater.inflate(R.layout.society_main_fragment, container, false);

		// Page index state comes from the data manager rather than this fragment, so the selected
		// tab is read back when the fragment is rebuilt.
		blockDataSocietyMain = SocietyDataManager.getInstance(mActivity).getBlockDataSocietyMain();

		rl_id_item1 = (RelativeLayout)mContentView.findViewById(R.id.rl_id_item1);
		if(rl_id_item1 != null)
			rl_id_item1.setOnClickListener(this);

		rl_id_item2 = (RelativeLayout)mContentView.findViewById(R.id.rl_id_item2);
		if(rl_id_item2 != null)
			rl_id_item2.setOnClickListener(this);

		rl_id_item3 = (RelativeLayout)mContentView.findViewById(R.id.rl_id_item3);
		if(rl_id_item3 != null)
			rl_id_item3.setOnClickListener(this);

		// Markers are indexed like the pages: entry i is shown only while page i is selected.
		tv_id_item_selected_list = new ArrayList<TextView>();
		tv_id_item_selected_list.add((TextView)mContentView.findViewById(R.id.tv_id_item_selected1));
		tv_id_item_selected_list.add((TextView)mContentView.findViewById(R.id.tv_id_item_selected2));
		tv_id_item_selected_list.add((TextView)mContentView.findViewById(R.id.tv_id_item_selected3));

		vp_society_main = (ViewPager)mContentView.findViewById(R.id.vp_id_society_main_fragment_viewpager);

		hbtv_id_society_main_fragment_bottom_tag = (BottomTagBar)mContentView.findViewById(R.id.hbtv_id_society_main_fragment_bottom_tag);
		if(hbtv_id_society_main_fragment_bottom_tag != null)
		{
			hbtv_id_society_main_fragment_bottom_tag.setCallBack(new BottomTagSelectListener());
			// Marks TAG4 as current; TAG4 has no case in BottomTagSelectListener.
			hbtv_id_society_main_fragment_bottom_tag.setSelectedTag(BottomTagBar.BottomTag.TAG4);
		}

		sessionStateListener = new SessionStateListener();
		// Registered here and removed in both cleanHandler and onDestroy.
		SessionManager.getInstance(mActivity).addObserver(sessionStateListener);

		// Applied once directly so badges are right before the first change notification.
		applySessionState(SessionManager.getInstance(mActivity).getState());

		setupViews();
	}

	@Override
	public void onAnimationFinished()
	{
		// Deferred until after the entry animation; sendEmptyMessage queues the refresh on the
		// handler's looper instead of running it inline.
		mHandler.sendEmptyMessage(messageWhat);
	}

	@Override
	public void onFragmentShow()
	{
	}

	@Override
	public void onFragmentHide()
	{
	}

	private void setupViews()
	{
		// ---------------------------------------------------------------
		// 初始化界面
		// ---------------------------------------------------------------
		View viewSub1 = mInflater.inflate(R.layout.society_main_view_sub_1, vg_society_fragment_container, false);
		View viewSub2 = mInflater.inflate(R.layout.society_main_view_sub_2, vg_society_fragment_container, false);
		View viewSub3 = mInflater.inflate(R.layout.society_main_view_sub_3, vg_society_fragment_container, false);


		// ----------------------------------------------------------------
		// 初始化实例
		// ----------------------------------------------------------------
		//初始化滑动布局
		societyMainFragments = new ArrayList<FragmentLayout>();

		society_main_group_views = new ArrayList<View>();

		//////////////////////////////////////////////
		// TAG1: 视频
		//////////////////////////////////////////////
		if (viewSub1 != null)
		{
			// Views and FragmentLayouts are appended in step, so index i in both lists is the same
			// page. A page whose inflation returns null is skipped in both lists.
			society_main_group_views.add(viewSub1);

			// 获取Fragment
			FragmentLayout pageLayout = (FragmentLayout) viewSub1
					.findViewById(R.id.society_main_view_sub_videomainview);

			societyMainFragments.add(pageLayout);
		}

		//////////////////////////////////////////////
		// TAG2: 音频
		//////////////////////////////////////////////
		if (viewSub2 != null)
		{
			society_main_group_views.add(viewSub2);

			// 获取Fragment
			FragmentLayout pageLayout = (FragmentLayout) viewSub2
					.findViewById(R.id.society_main_view_sub_audiomainview);

			societyMainFragments.add(pageLayout);
		}


		//////////////////////////////////////////////
		// TAG3: 红包
		//////////////////////////////////////////////
		if (viewSub3 != null)
		{
			society_main_group_views.add(viewSub3);

			// 获取Fragment
			FragmentLayout pageLayout = (FragmentLayout) viewSub3
					.findViewById(R.id.society_main_view_sub_redpacketmainview);

			societyMainFragments.add(pageLayout);
		}

		// ----------------------------------------------------------------
		//初始化适配器
		recruAdapterJobVp = new RecruAdapterJobVp(society_main_group_views);
		// All three titles use the same decodeString arguments, so each indicator shows the same
		// text.
		String indicatorTitle[]={
				decodeString(0, 0, 0).intern(),
				decodeString(0, 0, 0).intern(),
				decodeString(0, 0, 0).intern(),
		};
		recruAdapterJobVp.setIndicatorTitleText(indicatorTitle);
		// A limit of 3 with three pages keeps every page attached, so switching never re-creates a
		// page view.
		vp_society_main.setOffscreenPageLimit(3);
		vp_society_main.setAdapter(recruAdapterJobVp);


		// Page 0 is the ViewPager default, so only a later saved page needs restoring. Doing it
		// before the listener is attached keeps the restore from reaching onPageSelected.
		if(0 < blockDataSocietyMain.mTag)
		{
			vp_society_main.setCurrentItem(blockDataSocietyMain.mTag);
		}

		//设置绑定的监听器
		vp_society_main.setOnPageChangeListener(new PageChangeListener());



		for (int i = 0; i < societyMainFragments.size(); i++)
		{
			// Every FragmentLayout gets the fragment manager before doRefreshBecauseOfNewData
			// calls onCreate on it.
			societyMainFragments.get(i).setFragmentManager(mFragmentManager);
		}

		// mTag must be 0 to 2 here, within the three-entry marker list.
		tv_id_item_selected_list.get(blockDataSocietyMain.mTag).setVisibility(View.VISIBLE);
	}

	/********************************
	* 刷新界面
	 *
	********************************/
	private void doRefreshBecauseOfNewData()
	{
		mActivity.onFragmentLoaded();

		//刷新所有Fragment
		for(int i=0; i<societyMainFragments.size(); i++)
		{
			// onCreate runs on every page before selectTab sends onStop or onDestroy to them.
			societyMainFragments.get(i).onCreate();
		}

		selectTab(blockDataSocietyMain.mTag);

	}

	/********************************
	 * 用户离开当前界面
	 *
	 ********************************/
	@Override
	public boolean goBack()
	{
		return false;
	}


	/********************************
	 * 清理内存
	 *
	 ********************************/
	@Override
	public void doCleanMemory(int level)
	{
	}

	/********************************
	 * 回到当前界面
	 *
	 ********************************/
	@Override
	public void onResume()
	{
		super.onResume();

		// Refreshes bottom-bar badges each time the fragment resumes.
		applySessionState(SessionManager.getInstance(mActivity).getState());
	}

	/********************************
	 * 关闭当前Fragment
	 *
	 ********************************/
	@Override
	public void cleanHandler()
	{
		super.cleanHandler();

		// 清理小红点
		SessionManager.getInstance(mActivity).removeObserver(sessionStateListener);

		// Stays true only if no bottom-bar tag was tapped, so the pages get onResume. After a tag
		// tap they get onPause instead.
		if(blnInitializeState == true)
		{
			for(int i=0; i<societyMainFragments.size(); i++)
			{
				//try onResume
				societyMainFragments.get(i).onResume();
			}
		}
		else // 在其他界面上加载了
		{
			for(int i=0; i<societyMainFragments.size(); i++)
			{
				//try onPause
				societyMainFragments.get(i).onPause();
			}
		}

	}

	/********************************
	 * 关闭当前Fragment
	 *
	 ********************************/
	@Override
	public void onDestroy()
	{
		super.onDestroy();

		// 清理小红点
		SessionManager.getInstance(mActivity).removeObserver(sessionStateListener);
	}





	/********************************
	 * 点击按钮
	 *
	 ********************************/
	@Override
	public void onClick(View v)
	{
		if(v == null)
			return;

		switch(v.getId())
		{
			case R.id.rl_id_item1:
			{
				// Tapping the header of the page already shown does nothing. Otherwise the
				// animated page change reaches onPageSelected, which updates mTag and the markers.
				if(0 != blockDataSocietyMain.mTag)
				{
					vp_society_main.setCurrentItem(0, true);
				}

				break;
			}

			case R.id.rl_id_item2:
			{
				if(1 != blockDataSocietyMain.mTag)
				{
					vp_society_main.setCurrentItem(1, true);
				}

				break;
			}

			case R.id.rl_id_item3:
			{
				if(2 != blockDataSocietyMain.mTag)
				{
					vp_society_main.setCurrentItem(2, true);
				}

				break;
			}

			default:
			{

				break;
			}
		}

	}

	/**
	 * 设置会话状态
	 *
	 * @param state
	 */
	private void applySessionState(SessionManager.SessionState state)
	{
		// Badge updates go through TabMessageUpdater with this screen's bottom bar and the given
		// state.
		TabMessageUpdater.updateTabMessages(mActivity, hbtv_id_society_main_fragment_bottom_tag, state);
	}

	/********************************
	 * 检查登录流路由
	 *
	 * @param targetFragmentId 登录完成后的目标页面
	 * @return 已登录时为true
	 ********************************/
	private boolean checkLoginRoute(FragmentRegistry.FragmentId targetFragmentId)
	{
		// 检测登陆状态
		if (AccountManager.getInstance(mActivity)
				.getLoginStatus() != AccountManager.LoginStatus.LOGIN_SUCCESS)
		{
			// 记录登录完成后的路由
			LoginFragment.setNextFragment(targetFragmentId);

			// 跳转到登录界面
			mFragmentManager.switchFragment(
					FragmentRegistry.FragmentId.LOGIN, false,
					null, false);

			// Any status other than LOGIN_SUCCESS takes this path, with the target recorded before
			// the switch to login.
			return false;
		}

		return true;
	}

	/********************************
	 * 页面滑动监听器
	 *
	 ********************************/
	class PageChangeListener implements ViewPager.OnPageChangeListener
	{

		@Override
		public void onPageScrollStateChanged(int state)
		{
		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
		{
		}

		@Override
		public void onPageSelected(int position)
		{
			// Reached both by swipes and by the animated setCurrentItem calls from onClick.
			blockDataSocietyMain.mTag = position;
			selectTab(position);
		}

	}

	/********************************
	 * 选择标签
	 *
	 * @param index
	 ********************************/
	private synchronized void selectTab(final int index)
	{
		// Returns early if called before onLoadResources built the marker list.
		if (tv_id_item_selected_list == null)
		{
			return;
		}

		blockDataSocietyMain.mTag = index;

		// Walks the three markers and indexes the page list with the same i, so it needs at least
		// three pages.
		for (int i = 0; i < tv_id_item_selected_list.size(); i++)
		{
			TextView tv = tv_id_item_selected_list.get(i);
			if (i == index)
			{
				tv.setVisibility(View.VISIBLE);

				// 触发Fragment事件
				societyMainFragments.get(i).onStop();
			}
			else
			{
				tv.setVisibility(View.INVISIBLE);

				// 触发Fragment事件
				societyMainFragments.get(i).onDestroy();
			}
		}
	}

	// 解码内置字符串
	private static String decodeString(int lengthKey, int offsetKey, int valueKey)
	{
		int index = 0;
		// Builds lengthKey*3+1 bytes. The first is valueKey*4+49, and each later one adds the next
		// table entry to the previous value, reading from index 4 - offsetKey*2 onward.
		int length = lengthKey * 3 + 1;
		int value = valueKey * 4 + 49;
		byte[] source = ENCODED_BYTES;
		int position = 3 - offsetKey * 2;
		byte[] result = new byte[length];
		int last = length - 1;
		if (source == null)
		{
			value = last + value;
		}
		while (true)
		{
			result[index] = (byte) value;
			if (index == last)
			{
				// new String(bytes, 0) takes each byte as the low 8 bits of a char with a zero
				// high byte.
				return new String(result, 0);
			}
			position++;
			byte delta = source[position];
			index++;
			value += delta;
		}
	}

	/********************************
	 * 切换Tag
	 *
	 ********************************/
	class BottomTagSelectListener implements BottomTagBar.TagSelectListener
	{
		/********************************
		 * 选择其他Tag页面
		 *
		 * @param tag
		 ********************************/
		@Override
		public void onTagSelected(BottomTagBar.BottomTag tag)
		{
			// Each handled tag clears blnInitializeState, marks the tag, saves it in the activity,
			// resets the menu, logs an analytics event and switches fragment. TAG4, the tag this
			// screen marks, falls to default and does nothing.
			switch (tag)
			{
			/**************************************************************
			 * 1. 点击首页
			 **************************************************************/
				case TAG1:
				{
					if (hbtv_id_society_main_fragment_bottom_tag != null)
					{
						// 设置初始化状态。
						blnInitializeState = false;

						// 设置选择图标
						hbtv_id_society_main_fragment_bottom_tag.setSelectedTag(BottomTagBar.BottomTag.TAG1);

						// 报存当前的页面
						mActivity.saveCurrentTag(BottomTagBar.BottomTag.TAG1);

						// 触发菜单回退行为
						mActivity.resetMenu();

						// 友盟统计
						MobclickAgent.onEvent(mActivity, AnalyticsEvents.HOME_EVENT);

						// 跳转到首页
						mFragmentManager.switchFragment(
								FragmentRegistry.FragmentId.HOME_MAIN_FRAGMENT, true,
								null, true);

					}

					break;
				}
				/**************************************************************
				 * 2. 点击找工作
				 **************************************************************/
				case TAG2:
				{
					if (hbtv_id_society_main_fragment_bottom_tag != null)
					{
						// 设置初始化状态。
						blnInitializeState = false;

						// 设置选择图标
						hbtv_id_society_main_fragment_bottom_tag.setSelectedTag(BottomTagBar.BottomTag.TAG2);

						// 报存当前的页面
						mActivity.saveCurrentTag(BottomTagBar.BottomTag.TAG2);

						// 触发菜单回退行为
						mActivity.resetMenu();

						// 友盟统计
						MobclickAgent.onEvent(mActivity, AnalyticsEvents.HOME_EVENT2);

						// 跳转到找工作
						mFragmentManager.switchFragment(
								FragmentRegistry.FragmentId.HOME_JOB_FRAGMENT, true,
								null, true);
					}

					break;
				}
				/**************************************************************
				* 3. 点击社交.
				**************************************************************/
				case TAG3:
				{
					if (hbtv_id_society_main_fragment_bottom_tag != null)
					{
						// 设置初始化状态。
						blnInitializeState = false;

						// 设置选择图标
						hbtv_id_society_main_fragment_bottom_tag.setSelectedTag(BottomTagBar.BottomTag.TAG3);

						// 报存当前的页面
						mActivity.saveCurrentTag(BottomTagBar.BottomTag.TAG3);

						// 触发菜单回退行为
						mActivity.resetMenu();

						// 友盟统计
						MobclickAgent.onEvent(mActivity, AnalyticsEvents.VOIP_EVENT);

						// 跳转到社交
						mFragmentManager.switchFragment(FragmentRegistry.FragmentId.VOIP_MAIN_FRAGMENT, true,
								null, true);
					}

					break;
				}

				/**************************************************************
				 * 5. 我.
				 **************************************************************/
				case TAG5:
				{
					// Unlike the other cases, this switch passes false as the second argument of
					// switchFragment.
					if (hbtv_id_society_main_fragment_bottom_tag != null)
					{
						// 设置初始化状态。
						blnInitializeState = false;

						// 设置选择图标
						hbtv_id_society_main_fragment_bottom_tag.setSelectedTag(BottomTagBar.BottomTag.TAG5);

						// 报存当前的页面
						mActivity.saveCurrentTag(BottomTagBar.BottomTag.TAG5);

						// 触发菜单回退行为
						mActivity.resetMenu();

						// 友盟统计
						MobclickAgent.onEvent(mActivity, AnalyticsEvents.HOME_EVENT3);

						// 跳转到我的页面
						mFragmentManager.switchFragment(FragmentRegistry.FragmentId.HOME_MY_FRAGMENT, false,
								null, true);
					}

					break;
				}
				default:
					break;
			}
		}
	}

	/********************************
	 * 会话状态监听器
	 *
	 ********************************/
	class SessionStateListener implements SessionManager.SessionObserver
	{
		@Override
		public void onStateChanged(SessionManager.SessionState state)
		{
			// Called on each session state change while registered, from onLoadResources until
			// cleanHandler or onDestroy.
			applySessionState(state);
		}
	}
}
