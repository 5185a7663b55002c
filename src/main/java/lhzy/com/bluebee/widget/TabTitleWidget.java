package lhzy.com.bluebee.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import lhzy.com.bluebee.R;
import lhzy.com.bluebee.utils.DensityUtils;

/**
 * Two-button tab header that can follow a ViewPager, with page 0 on the left and page 1 on the
 * right.
 */
public class TabTitleWidget extends LinearLayout implements ViewPager.OnPageChangeListener{

	private Button leftButton;
	private Button rightButton;
	private String leftText;
	private String rightText;

	private OnTabClickListener tabClickListener;

	/**
	 * The buttons use the fixed ids 4401 and 4402, and TouchListener switches on those same
	 * literals, so changing one means changing the other.
	 */
	private final int DEFAULT_HEIGHT_DP = 40,BASE_ID = 4400; // 基础高度,基础ID

	private boolean tabClickable = true; // 是否可点击

	private int tabHeight; // 高度
	private float textSize; // 文字大小
	private int selectedIndex; // 0 为左边 1 为右边

	private ViewPager viewPager;
	private Context context;
	
	
	public TabTitleWidget(Context context) {
		super(context);
		// In the code-only constructor both texts stay null and the left tab is selected.
		tabHeight = DensityUtils.dip2px(context, DEFAULT_HEIGHT_DP);
		textSize = 18f;
		initViews(context);
	}

	public TabTitleWidget(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public TabTitleWidget(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		
		tabHeight = DensityUtils.dip2px(context, DEFAULT_HEIGHT_DP);
		
		TypedArray arr = context.obtainStyledAttributes(attrs,
				R.styleable.TabTitleW);

		// Indexes within AppStyles.StyleableIds.TabTitleW: 0 height, 1 left text, 2 right text, 3
		// text size, 4 selected index.
		tabHeight = arr.getDimensionPixelSize(0, tabHeight);
		selectedIndex = arr.getInt(4, 0);
		// The size is read as an integer and later given to setTextSize, which treats it as sp.
		textSize = arr.getInt(3, 18);
		leftText = arr.getString(1);
		rightText = arr.getString(2);
		arr.recycle();

		initViews(context);
	}

	private void initViews(Context context) {
		this.context = context;
		setOrientation(LinearLayout.HORIZONTAL);

		leftButton = new Button(context);
		leftButton.setHeight(tabHeight);
		leftButton.setId(4401);
		leftButton.setOnTouchListener(new TouchListener());
		leftButton.setTextSize(textSize);
		leftButton.setText(leftText);
		
		rightButton = new Button(context);
		rightButton.setHeight(tabHeight);
		rightButton.setId(4402);
		rightButton.setOnTouchListener(new TouchListener());
		rightButton.setTextSize(textSize);
		rightButton.setText(rightText);

		// The initial selection sets only one button's text colour; the other keeps the Button
		// default.
		if (selectedIndex == 0) {
			leftButton.setBackgroundResource(R.drawable.title_controller_left_pressed_bg);
			rightButton.setBackgroundResource(R.drawable.title_controller_right_normal_bg);
			leftButton.setTextColor(context.getResources().getColor(R.color.white));
		}else{
			leftButton.setBackgroundResource(R.drawable.title_controller_left_normal_bg);
			rightButton.setBackgroundResource(R.drawable.title_controller_right_pressed_bg);
			rightButton.setTextColor(context.getResources().getColor(R.color.color_text_black2));
		}

		// Zero width with weight 1 splits the row evenly. Both buttons share one params object.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0,tabHeight, 1);

		addView(leftButton, params);
		addView(rightButton, params);

	}

	public interface OnTabClickListener {
		void onTabSelected(int num);
	}

	class TouchListener implements View.OnTouchListener {

		@Override
		public boolean onTouch(View v, MotionEvent event) {

			if (tabClickable) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_UP:
					switch (v.getId()) {
					case 4401:
						selectLeftTab();
						if (viewPager != null) {
							viewPager.setCurrentItem(0);
						}
						break;
					case 4402:
						selectRightTab();
						if (viewPager != null) {
							viewPager.setCurrentItem(1);
						}
						break;

					default:
						break;
					}
					break;
				default:
					break;
				}
			}

			// Returning false lets the button's own touch handling, such as its pressed state,
			// continue.
			return false;
		}

	}

	public boolean isTabClickable() {
		return tabClickable;
	}

	public void setTabClickAble(boolean tabClickable) {
		this.tabClickable = tabClickable;
	}

	private void selectLeftTab() {
		leftButton.setBackgroundResource(R.drawable.title_controller_left_pressed_bg);
		rightButton.setBackgroundResource(R.drawable.title_controller_right_normal_bg);
		leftButton.setTextColor(context.getResources().getColor(R.color.white));
		rightButton.setTextColor(context.getResources().getColor(
				R.color.color_text_black));

		// The listener gets 1 for the left tab and 2 for the right one, while selectedIndex and
		// the pages use 0 and 1.
		if (tabClickListener != null)
			tabClickListener.onTabSelected(1);
	}

	private void selectRightTab() {
		leftButton.setBackgroundResource(R.drawable.title_controller_left_normal_bg);
		rightButton.setBackgroundResource(R.drawable.title_controller_right_pressed_bg);
		rightButton.setTextColor(context.getResources().getColor(R.color.white));
		leftButton.setTextColor(context.getResources().getColor(
				R.color.color_text_black));

		if (tabClickListener != null)
			tabClickListener.onTabSelected(2);
	}

	public void setOnTabTitleClickLis(OnTabClickListener listener) {
		this.tabClickListener = listener;
	}

	public void setLeftText(String text) {
		this.leftText = text;
		leftButton.setText(this.leftText);
	}

	public void setRightText(String text) {
		this.rightText = text;
		rightButton.setText(this.rightText);
	}
	
	/**
	 * 0 selects the left tab and any other value the right one. Unlike the touch path, this calls
	 * viewPager without a null check, so setViewPager must come first.
	 */
	public void setButtonFocus(int index){
		if(index == 0){
			selectLeftTab();
			viewPager.setCurrentItem(0);
		}else{
			selectRightTab();
			viewPager.setCurrentItem(1);
		}
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	@Override
	public void onPageSelected(int position) {
		// A page change also fires onTabSelected through selectLeftTab or selectRightTab.
		setButtonFocus(position);
	}

	public void setViewPager(ViewPager viewPager) {
		this.viewPager = viewPager;
		if (this.viewPager != null) {
			// setOnPageChangeListener keeps a single listener, so this replaces one set earlier by
			// that method.
			this.viewPager.setOnPageChangeListener(this);
		}
	}
}
