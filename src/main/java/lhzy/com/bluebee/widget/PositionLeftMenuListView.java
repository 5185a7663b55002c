package lhzy.com.bluebee.widget;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import lhzy.com.bluebee.R;
import lhzy.com.bluebee.m.DataCompnent.BaseData;
import lhzy.com.bluebee.m.DataCompnent.DataCompnentManager;
import app.ui.CityPicker;
import app.ui.CityPicker.MenuGroup;
import app.ui.CityPicker.OnSelectionListener;

/**
 * Filter overlay around a two-level CityPicker. It fills the list with job categories or
 * regions, can put extra first-level entries in front, and slides the data container open or
 * closed by animating its height while fading the background.
 */
public class PositionLeftMenuListView extends RelativeLayout implements
		View.OnClickListener {

	private Context context;

	/**
	 * 需要在其中显示的一部分窗体
	 */
	private LinearLayout dataContainer;

	RelativeLayout backgroundView;
	private RelativeLayout topBar;
	private RelativeLayout bottomBar;

	private TextView nameView;

	private CityPicker listView;

	private List<MenuGroup> menuItems;

	/**
	 * Numbers for the extra first-level entries built in code. They are all negative, and
	 * selectByNumbers ignores any group number below 1, so these entries can only be selected by
	 * index.
	 */
	public static final int NUMBER_ALL_REGION = -20;
	public static final int NUMBER_NEARBY = -30;
	public static final int NUMBER_UNLIMITED = -40;

	/**
	 * Represents all states that this left menu list can be in.
	 */
	public static enum MenuMode {
		CITY, POSITION
	};

	public static enum MenuType {
		// DEFAULT2: 职位加"不限"，城市加"全XX"；DEFAULT3: 城市加"附近"和"全XX"
		DEFAULT1, DEFAULT2, DEFAULT3
	};

	/**
	 * Current state of the slide menu.
	 */
	private MenuMode mode;
	private MenuType menuType;
	private boolean hiding = false;

	public PositionLeftMenuListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews(context);
	}

	public PositionLeftMenuListView(Context context) {
		super(context);
		initViews(context);
	}

	public void selectIndex(int groupIndex, int childIndex) {
		if (listView != null) {
			listView.setCurItem(groupIndex, childIndex);
		}
	}

	/**
	 * 根据组的 number 和 组内子项的number选择左右列表
	 * 
	 * @param groupNumber
	 * @param childNumber
	 */
	public void selectByNumbers(long groupNumber, long childNumber) {
		// A group number of 0 or less, including the negative numbers above, returns without
		// changing the selection.
		if (menuItems == null || menuItems.size() < 1 || groupNumber < 1) {
			return;
		}
		int gIndex = -1;
		int cIndex = -1;
		for (int i = 0; i < menuItems.size(); i++) { // 找出要选中项目的索引
			MenuGroup group = menuItems.get(i);

			if (group != null && group.getData() != null
					&& group.getData().getNumber() == groupNumber) {
				gIndex = i;
				
				// A child number of 0 or less selects the group alone and leaves cIndex at -1.
				if (childNumber <= 0) {
					break;
				}
				List<BaseData> childs = group.getSubItems();
				if (childs == null || childs.size() <= 0) {
					break;
				}
				for (int j = 0; j < childs.size(); j++) {
					BaseData data = childs.get(j);
					if (data != null && data.getNumber() == childNumber) {
						cIndex = j;
						break;
					}
				}
				// The search stops at the first group whose number matches, whether or not a child
				// matched.
				break;
			}
		}

		// If no group matched, (-1, -1) is still passed to the list.
		if (listView != null) {
			listView.setCurItem(gIndex, cIndex);
		}
		return;

	}

	/**
	 * 工作地点/意向城市 一级子项和二级子项选中一下菜单
	 * 
	 * @param menuType
	 * @param groupNumber
	 * @param childNumber
	 */
	public void showPositionMenuWithSelection(MenuType menuType,
			long groupNumber, long childNumber) {
		// Initialize
		showPositionMenu(menuType, 0, 0);
		// Select the menu.
		selectByNumbers(groupNumber, childNumber);
	}

	/**
	 * 显示工作地点/意向城市 菜单
	 * 
	 * @param menuType
	 *            菜单显示类型
	 * @param groupIndex
	 *            选中组索引
	 * @param childIndex
	 *            选中子项索引
	 */
	public void showPositionMenu(MenuType menuType, int groupIndex,
			int childIndex) {
		this.mode = MenuMode.POSITION;
		this.menuType = menuType;
		if (listView != null) {
			if (menuItems == null) {
				menuItems = new ArrayList<MenuGroup>();
			} else {
				menuItems.clear();
			}

			List<MenuGroup> tempItems;
			// DEFAULT2 puts the "unlimited" entry at index 0, so real groups start at index 1
			// here. With the other types they start at index 0.
			if (menuType == MenuType.DEFAULT2) { // 不限
				MenuGroup group = new MenuGroup(); // 先添加item 不限
				BaseData data = new BaseData();
				data.setName(getResources().getString(R.string.filter_unlimited));
				data.setNumber(
						NUMBER_UNLIMITED);
				group.setData(data);
				menuItems.add(group);
				tempItems = DataCompnentManager.getInstance(context)
						.getJobClassifySetting().getMenuData();
			} else {
				tempItems = DataCompnentManager.getInstance(context)
						.getJobClassifySetting().getMenuDataDeleteAll();
			}
			if (tempItems != null && tempItems.size() > 0) {
				menuItems.addAll(tempItems);
			}
			listView.setData(menuItems, groupIndex, childIndex);
		}
	}

	/**
	 * 显示意向城市 菜单，并选择默认状态 一级选项和二级选项一并设置
	 * 
	 * @param menuType
	 * @param name
	 * @param number
	 * @param groupNumber
	 * @param childNumber
	 */
	public void showCityMenuWithSelection(MenuType menuType, String name,
			int number, int groupNumber, int childNumber) {
		// Initialize
		showCityMenu(menuType, name, number, 0, 0);
		// Select the default menu.
		selectByNumbers(groupNumber, childNumber);
	}

	/**
	 * 显示意向城市 菜单
	 * 
	 * @param menuType
	 *            菜单中一级选项类型 DEFAULT3 附近和全XX，DEFAULT2 全XX，DEFAULT1 无额外选项
	 * @param name
	 *            城市名或国名
	 * @param number
	 *            城市number
	 * @param groupIndex
	 *            选中的一级选项索引
	 * @param childIndex
	 */
	public void showCityMenu(MenuType menuType, String name, int number,
			int groupIndex, int childIndex) {
		this.mode = MenuMode.CITY;
		this.menuType = menuType;
		if (listView != null) {
			if (menuItems == null) {
				menuItems = new ArrayList<MenuGroup>();
			} else {
				menuItems.clear();
			}

			MenuGroup group;
			BaseData data;

			// Resulting group offsets: with DEFAULT3, "nearby" is at index 0, the "all" entry is
			// at 1 and real regions start at 2. With DEFAULT2 they start at 1, and with DEFAULT1
			// at 0.
			if (menuType == MenuType.DEFAULT3) {
				// 附近
				group = new MenuGroup();
				data = new BaseData();
				data.setName(getResources().getString(R.string.filter_nearby));
				data.setNumber(NUMBER_NEARBY);
				group.setData(data);
				menuItems.add(group);
			}

			List<MenuGroup> tempItems;
			// The "all" entry is paired with getMenuDataAll. DEFAULT1 adds no entry and uses
			// getMenuData instead.
			if (menuType == MenuType.DEFAULT3 || menuType == MenuType.DEFAULT2) { // 全XX
				group = new MenuGroup();
				data = new BaseData();
				data.setName("全" + name);
				data.setNumber(NUMBER_ALL_REGION);
				group.setData(data);
				menuItems.add(group);

				tempItems = DataCompnentManager.getInstance(context)
						.getRegionSetting().getMenuDataAll(number);
			} else {
				tempItems = DataCompnentManager.getInstance(context)
						.getRegionSetting().getMenuData(number);
			}

			if (tempItems != null && tempItems.size() > 0) {
				menuItems.addAll(tempItems);
			}

			listView.setData(menuItems, groupIndex, childIndex);
		}
	}

	/**
	 * A callback interface that needs to be implemented by the class that
	 * creates this class.
	 * 
	 */
	public static interface MenuListener {

		public void onCancelClick();

		public void onBackgroundClick();

		public void onMenuHidden();

	}

	/**
	 * 左右列表item 点击相关监听
	 * 
	 * @param listener
	 * @param menuListener
	 */
	public void setMenuListeners(OnSelectionListener listener,
			MenuListener menuListener) {
		this.menuListener = menuListener;
		if (listView != null) {
			listView.setListClickListener(listener);
		}
	}

	MenuListener menuListener;

	public static interface DismissListener {
		public void onDismissed();
	}

	public void alignToBottom() {
		if (dataContainer != null) {
			// The cast assumes the container sits directly inside a RelativeLayout in the inflated
			// layout.
			LayoutParams params = (android.widget.RelativeLayout.LayoutParams) dataContainer
					.getLayoutParams();
			params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			dataContainer.setLayoutParams(params);
		}

	}

	public void hideTopBottomBars() {
		// Both bars must be found; otherwise neither is hidden.
		if (topBar != null && bottomBar != null) {
			topBar.setVisibility(View.GONE);
			bottomBar.setVisibility(View.GONE);
		}
	}

	public void setName(String name) {
		if (name != null && nameView != null) {
			nameView.setText(name);
		}
	}

	/**
	 * Inflates without attaching and then adds the result as the only child. Every lookup by id
	 * may return null if the layout lacks that view, which is why later uses check for null.
	 */
	private void initViews(Context context) {
		this.context = context;
		LayoutInflater mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		addView(mInflater.inflate(R.layout.position_left_menu_list_view, this,
				false));
		listView = (CityPicker) findViewById(R.id.lmlv_id_position_left_menu_list_view_list);

		dataContainer = (LinearLayout) findViewById(R.id.rl_id_position_left_menu_list_view_data_bg);

		backgroundView = (RelativeLayout) findViewById(R.id.rl_id_position_left_menu_list_view_bg);
		if (backgroundView != null) {
			backgroundView.setOnClickListener(this);
		}

		topBar = (RelativeLayout) findViewById(R.id.rl_id_position_left_menu_list_view_top);
		bottomBar = (RelativeLayout) findViewById(R.id.rl_id_position_left_menu_list_view_bottom);

		nameView = (TextView) findViewById(R.id.tv_id_position_left_menu_list_view_name);
		TextView cancelView = (TextView) findViewById(R.id.tv_id_position_left_menu_list_view_cancel);
		if (cancelView != null) {
			cancelView.setOnClickListener(this);
		}

	}

	@Override
	public void onClick(View v) {
		int i = v.getId();
		switch (i) {
		case R.id.tv_id_position_left_menu_list_view_cancel:
			if (menuListener != null)
				menuListener.onCancelClick();
			break;
		case R.id.rl_id_position_left_menu_list_view_bg:
			if (menuListener != null)
				menuListener.onBackgroundClick();
			break;

		default:
			break;
		}

	}

	/**
	 * Show the menu.
	 * 
	 * @param animate
	 */
	public void showMenu(boolean animate) {
		if (dataContainer != null) {
			// Clearing hiding means that if a hide animation is still running, its end no longer
			// sets this view to GONE.
			hiding = false;
			setVisibility(View.VISIBLE);
			// measure(0, 0) measures with unspecified size, so getMeasuredHeight is the content's
			// natural height, which is used as the open height.
			dataContainer.measure(0, 0);
			if (animate) {
				animateHeight(dataContainer, 0,
						dataContainer.getMeasuredHeight(), 300);
			} else {
				dataContainer.getLayoutParams().height = dataContainer
						.getMeasuredHeight();
				if (backgroundView != null) {
					backgroundView.setAlpha(1f);
				}
			}
		}
	}

	/**
	 * Hide the menu.
	 * 
	 * @param animate
	 */
	public void hideMenu(boolean animate) {
		if (dataContainer != null) {
			if (animate) {
				// While a hide animation runs, further animated hide calls are ignored.
				if (!hiding) {
					hiding = true;
					animating = true;
					animateHeight(dataContainer,
							dataContainer.getLayoutParams().height, 0, 300);
				}
			} else {
				dataContainer.getLayoutParams().height = 0;
				setVisibility(View.GONE);
				if (menuListener != null) {
					menuListener.onMenuHidden();
				}
			}
		}
	}

	/**
	 * Hide the menu.
	 * 
	 * @param animate
	 */
	public void hideMenuWithCallback(boolean animate, DismissListener callback) {
		if (dataContainer != null) {
			if (animate) {
				// hiding is not set here, so the animation end skips GONE and onMenuHidden and
				// only the callback runs. The callback is cleared once it has run.
				animating = true;
				this.dismissListener = callback;
				animateHeight(dataContainer,
						dataContainer.getLayoutParams().height, 0, 300);
			} else {
				dataContainer.getLayoutParams().height = 0;
				setVisibility(View.GONE);
				if (menuListener != null) {
					menuListener.onMenuHidden();
				}
			}
		}
	}

	ValueAnimator animator;
	boolean animating = false;
	DismissListener dismissListener;

	/**
	 * Animate the view's height.
	 * 
	 * @param view
	 * @param fromHeight
	 * @param toHeight
	 * @param duration
	 */
	private void animateHeight(final View view, final int fromHeight,
			final int toHeight, int duration) {
		// Only the animated fraction is read; the 1 to 100 range itself is never used.
		animator = ValueAnimator.ofInt(1, 100);
		animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				float fraction = animation.getAnimatedFraction();
				// Linear height, e.g. from 0 to 600 at fraction 0.5 gives 300.
				int animHeight = (int) (fraction * (toHeight - fromHeight) + fromHeight);
				view.getLayoutParams().height = animHeight;
				// While opening, background alpha follows the height ratio, e.g. 300 / 600 gives
				// 0.5.
				float alpha = (float) animHeight / toHeight;
				if (backgroundView != null) {
					backgroundView.setAlpha(alpha);
				}
			}
		});
		animator.addListener(new Animator.AnimatorListener() {

			@Override
			public void onAnimationCancel(Animator animation) {
			}

			@Override
			public void onAnimationEnd(Animator animation) {
				animating = false;
				if (hiding) {
					setVisibility(View.GONE);
					if (menuListener != null) {
						menuListener.onMenuHidden();
					}
				}
				if (dismissListener != null) {
					DismissListener listener = dismissListener;
					dismissListener = null;
					listener.onDismissed();
				}
			}

			@Override
			public void onAnimationRepeat(Animator animation) {
			}

			@Override
			public void onAnimationStart(Animator animation) {
			}
		});
		animator.setInterpolator(new LinearInterpolator());
		animator.setDuration(duration).start();

	}
}
