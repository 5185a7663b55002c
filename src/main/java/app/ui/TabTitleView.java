/*
 * Two-tab horizontal title bar that can drive and follow a ViewPager. Constructors turn the
 * height, text size, labels and default tab into fields, and initViews then builds two equally
 * wide TextViews from them. Releasing a tab restyles both tabs, reports the choice to the optional
 * TabTitleClickListener and moves the pager to page 0 or 1. Once setViewPager is called, swipes
 * come back through onPageSelected, so the highlight follows the pager.
 */
package app.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import lhzy.com.bluebee.R;

public class TabTitleView extends LinearLayout implements ViewPager.OnPageChangeListener
{
	/**
	 * Tab height in dp; constructors turn it into pixels with SavedPhoneStore.dpToPx, and only the
	 * attribute constructor can override it.
	 */
	private final int defaultHeight = 40;

	private TextView leftTab;
	private TextView rightTab;
	private Context context;
	private ViewPager viewPager;

	private int tabHeight;
	private float textSize;
	private String leftText, rightText;

	/**
	 * Base for the two tab view ids; TabTouchListener switches on idBase + 1 and idBase + 2 to
	 * tell which tab was released.
	 */
	private final int idBase = 4400;

	private TabTitleClickListener tabClickListener;

	/**
	 * 0:左按钮被选中
	 */
	private int defaultTab;

	private boolean tabClickAble = true;

	public boolean isTabClickAble()
	{
		return tabClickAble;
	}

	/**
	 * 设置是否可以点击
	 */
	public void setTabClickAble(boolean tabClickAble)
	{
		this.tabClickAble = tabClickAble;
	}

	public TabTitleView(Context context)
	{
		super(context);
		tabHeight = SavedPhoneStore.dpToPx(context, defaultHeight);
		// Views created in code get no attributes, so defaultTab stays 0 and both labels are null
		// until setLeftText or setRightText.
		textSize = getResources().getInteger(
				R.integer.tabtitlewidget_text_size);
		initViews(context);
	}

	public TabTitleView(Context context, AttributeSet attrs)
	{
		this(context, attrs, 0);
	}

	public TabTitleView(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);

		tabHeight = SavedPhoneStore.dpToPx(context, defaultHeight);
		TypedArray a = context.obtainStyledAttributes(attrs,
					 app.AppResources.Styleable.TabTitleW);

		// Indices follow the TabTitleW styleable as used here: 0 height, 1 and 2 labels, 3 text
		// size, 4 default tab. They must be read before initViews, which uses them.
		tabHeight = a.getDimensionPixelSize(0, tabHeight);
		defaultTab = a.getInt(4, 0);
		textSize = a.getInt(3, getResources().getInteger(
								R.integer.tabtitlewidget_text_size));
		leftText = a.getString(1);
		rightText = a.getString(2);
		a.recycle();
		initViews(context);
	}

	private void initViews(Context context)
	{
		this.context = context;
		setOrientation(HORIZONTAL);

		leftTab = new TextView(context);
		leftTab.setHeight(tabHeight);
		leftTab.setId(idBase + 1);
		leftTab.setClickable(true);
		leftTab.setGravity(Gravity.CENTER);
		leftTab.setTextColor(getResources().getColor(
								 R.color.color_text_black));
		leftTab.setOnTouchListener(new TabTouchListener());
		leftTab.setTextSize(textSize);
		leftTab.setText(leftText);

		rightTab = new TextView(context);
		rightTab.setClickable(true);
		rightTab.setTextColor(getResources().getColor(
								  R.color.color_text_black));
		rightTab.setGravity(Gravity.CENTER);
		rightTab.setHeight(tabHeight);
		rightTab.setId(idBase + 2);
		rightTab.setOnTouchListener(new TabTouchListener());
		rightTab.setTextSize(textSize);
		rightTab.setText(rightText);

		// Any defaultTab other than 0 starts with the right tab highlighted.
		if(defaultTab == 0)
		{
			leftTab.setBackgroundResource(R.drawable.title_controller_left_pressed_bg);
			rightTab.setBackgroundResource(R.drawable.title_controller_right_normal_bg);
			leftTab.setTextColor(context.getResources().getColor(
									 R.color.white));
		}
		else
		{
			leftTab.setBackgroundResource(R.drawable.title_controller_left_normal_bg);
			rightTab.setBackgroundResource(R.drawable.title_controller_right_pressed_bg);
			rightTab.setTextColor(context.getResources().getColor(
									  R.color.color_text_black2));
		}
		// Width 0 with weight 1 on both tabs splits the bar's width evenly between them.
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0,
				tabHeight, 1);

		addView(leftTab, layoutParams);
		addView(rightTab, layoutParams);
	}

	class TabTouchListener implements View.OnTouchListener
	{
		@Override
		public boolean onTouch(View v, MotionEvent event)
		{
			// While tabs are disabled the event is ignored here, and returning false leaves it to
			// the TextView's own handling.
			if(!tabClickAble)
			{
				return false;
			}
			switch(event.getAction())
			{
			case MotionEvent.ACTION_DOWN:
				break;
			case MotionEvent.ACTION_MOVE:
				break;
			// Selection happens only when the finger lifts. The method still returns false, so the
			// view's click handling also runs.
			case MotionEvent.ACTION_UP:
				switch(v.getId())
				{
				case idBase + 1:
					selectLeftTab();
					if(viewPager != null)
					{
						viewPager.setCurrentItem(0);
					}
					break;
				case idBase + 2:
					selectRightTab();
					if(viewPager != null)
					{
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

			return false;
		}
	}

	private void selectLeftTab()
	{
		leftTab.setBackgroundResource(R.drawable.title_controller_left_pressed_bg);
		rightTab.setBackgroundResource(R.drawable.title_controller_right_normal_bg);
		leftTab.setTextColor(context.getResources().getColor(
								 R.color.white));
		rightTab.setTextColor(context.getResources().getColor(
								  R.color.color_text_black));
		if(tabClickListener != null)
		{
			// Listener indices start at 1 (left 1, right 2), while the pager pages are 0 and 1.
			tabClickListener.onTabSelected(1);
		}
	}

	private void selectRightTab()
	{
		leftTab.setBackgroundResource(R.drawable.title_controller_left_normal_bg);
		rightTab.setBackgroundResource(R.drawable.title_controller_right_pressed_bg);
		rightTab.setTextColor(context.getResources().getColor(
								  R.color.white));
		leftTab.setTextColor(context.getResources().getColor(
								 R.color.color_text_black));
		if(tabClickListener != null)
		{
			tabClickListener.onTabSelected(2);
		}
	}

	public interface TabTitleClickListener
	{
		public void onTabSelected(int tabIndex);
	}

	public void setOnTabTitleClickLis(TabTitleClickListener listener)
	{
		this.tabClickListener = listener;
	}

	public void setLeftText(String text)
	{
		this.leftText = text;
		leftTab.setText(leftText);
	}

	public void setRightText(String text)
	{
		this.rightText = text;
		rightTab.setText(rightText);
	}

	public void setButtonFocus(int buttonIndex)
	{
		// 0 selects the left tab and any other value the right one; viewPager must already be set,
		// as it is used here without a check.
		if(0 == buttonIndex)
		{
			selectLeftTab();
			viewPager.setCurrentItem(0);
		}
		else
		{
			selectRightTab();
			viewPager.setCurrentItem(1);
		}
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
	{
	}

	@Override
	public void onPageSelected(int position)
	{
		// Keeps the highlight in step when the user swipes: page 0 maps to the left tab, any later
		// page to the right.
		setButtonFocus(position);
	}

	@Override
	public void onPageScrollStateChanged(int state)
	{
	}

	public void setViewPager(ViewPager vp)
	{
		this.viewPager = vp;
		// Makes this view the pager's single page-change listener, replacing any listener set
		// earlier through setOnPageChangeListener.
		if(null != viewPager)
			viewPager.setOnPageChangeListener(this);
	}

}
