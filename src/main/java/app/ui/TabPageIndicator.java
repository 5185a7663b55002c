/*
 * A horizontally scrolling row of text tabs kept in step with a ViewPager. setViewPager claims the
 * pager's page-change listener, and refreshPages builds one TabView per adapter page. A tab click
 * moves the pager, and a pager selection calls setCurrentItem, which marks the matching tab and
 * posts a scroll that centres it. Pager callbacks are forwarded to the listener given to
 * setOnPageChangeListener, because this view occupies the pager's own listener slot. onMeasure
 * sets a width cap that each TabView applies to itself.
 */
package app.ui;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import lhzy.com.bluebee.R;

/**
 * 标签指示器，这里使用文字做为标签，适配器实现CountProvider时可为标签加图标
 */
public class TabPageIndicator extends HorizontalScrollView implements PageNavigator {

    private static final byte[] encodedStrings = {105, -16, -114, 96, 22, -1, 21, -36, 20, 9, 1, 16, -79, 75, -4, 21, -80, 81, 4, 8,
            -81, 69, 6, 3, 12, -75, 69, 16, 9, -4, -7, -51, 22, -1, 21, -36, 20, 9, 1, 16, -79, 71, 14, -7, 17, -80, 81,
            4, 8, -81, 75, -4, 24, -14, -66, 68, 6, 0, 18, 7, -12, 16, -79, 76, 8, 8, 4, -16, 16, -8, 5, -52};

    private static int scrambleKey = 234;

    /**
     * 标题为空时使用的标签文字
     */
    private static final CharSequence EMPTY_TITLE = "";

    /**
     * Tabs are added in page order, so a child's index in this strip equals its page index.
     */
    private final DividerLinearLayout tabStrip;

    /**
     * 标签最大宽
     */
    private int maxTabWidth;

    /**
     * 当前选中的标签页
     */
    private int selectedIndex;

    /**
     * Null until setViewPager; setCurrentItem throws and refreshPages cannot run while it is null.
     */
    private ViewPager viewPager;

    /**
     * Receives the forwarded pager callbacks; it may be null, and each forward checks for that.
     */
    private ViewPager.OnPageChangeListener pageChangeListener;

    /**
     * 标签按钮布局样式
     */
    private int tabType;

    /**
     * 标记是否可点击
     */
    private boolean tabClickable = true;

    public TabPageIndicator(Context context) {
        this(context, null);
    }

    public TabPageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        tabStrip = new DividerLinearLayout(context, R.attr.vpiTabPageIndicatorStyle);
        addView(tabStrip, new ViewGroup.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
    }

    private OnTabReselectedListener reselectListener;

    public void setOnTabReselectedListener(OnTabReselectedListener listener) {
        reselectListener = listener;
    }

    public static final int TYPE_NORMAL = 0;
    public static final int TYPE_FLAT = 1;

    /**
     * TYPE_FLAT removes dividers at once, but the transparent background reaches only tabs added
     * later. Set the type before setViewPager, or call refreshPages again.
     */
    public void setType(int type) {
        tabType = type;
        if (tabType == TYPE_FLAT) {
            tabStrip.setDividerDrawable(null);
        }
    }

    public boolean isTabClickable() {
        return tabClickable;
    }

    /**
     * 设置标签页是否可被点击
     *
     * @param tabClickable 是否可点击
     */
    public void setTabClickAble(boolean tabClickable) {
        // When false the click listener returns early, so there is no page change and no reselect
        // callback.
        this.tabClickable = tabClickable;
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        // fillViewport is used only with an exact width, which lets the weighted tabs stretch to
        // fill it.
        boolean lockExpanded = widthMode == MeasureSpec.EXACTLY;
        setFillViewport(lockExpanded);

        int childCount = tabStrip.getChildCount();
        // With a width of 1000 and three or more tabs the cap is 400, and with two tabs it is 500.
        // One tab or an unspecified width gives -1, meaning no cap.
        if ((childCount > 1) && ((widthMode == MeasureSpec.EXACTLY) || (widthMode == MeasureSpec.AT_MOST))) {
            if (childCount > 2) {
                maxTabWidth = (int) (MeasureSpec.getSize(widthMeasureSpec) * 0.4f);
            } else {
                maxTabWidth = MeasureSpec.getSize(widthMeasureSpec) / 2;
            }
        } else {
            maxTabWidth = -1;
        }

        int oldWidth = getMeasuredWidth();
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int newWidth = getMeasuredWidth();

        // If an exact width changed, the current tab is reselected so its posted scroll recentres
        // it at the new width.
        if (lockExpanded && (oldWidth != newWidth)) {
            setCurrentItem(selectedIndex);
        }
    }

    private Runnable pendingScroll;

    /**
     * 滚动标签
     *
     * @param tabIndex 当前位置
     */
    private void scrollToTab(int tabIndex) {
        final View tab = tabStrip.getChildAt(tabIndex);
        // Only one scroll is kept pending; a newer request replaces the older one, so rapid
        // selections end on the last tab.
        if (pendingScroll != null) {
            removeCallbacks(pendingScroll);
        }
        pendingScroll = new Runnable() {
            @Override
            public void run() {
                // Runs after layout so the tab's position is final. A tab at left 600 and width
                // 200 in a 1000-wide view scrolls to 200, which centres it.
                int scrollPos = tab.getLeft() - (getWidth() - tab.getWidth()) / 2;
                smoothScrollTo(scrollPos, 0);
                pendingScroll = null;
            }
        };
        post(pendingScroll);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (pendingScroll != null) {
            // onDetachedFromWindow removed the pending callback, so it is posted again on
            // reattach.
            post(pendingScroll);
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (pendingScroll != null) {
            removeCallbacks(pendingScroll);
        }
    }

    /**
     * An iconResId of 0 means no icon. The width of 0 with weight 1 shares the strip's width
     * equally among tabs.
     */
    private void addTab(final int index, CharSequence text, int iconResId) {
        final TabView tabView = new TabView(getContext());
        tabView.index = index;
        tabView.setFocusable(true);
        tabView.setOnClickListener(tabClickListener);
        tabView.setText(text);
        tabView.setTextColor(getContext().getResources().getColorStateList(R.color.tab_indicator_text_selector));
        if (tabType == TYPE_FLAT) {
            tabView.setBackgroundColor(Color.TRANSPARENT);
        }
        if (iconResId != 0) {
            tabView.setCompoundDrawablesWithIntrinsicBounds(iconResId, 0, 0, 0);
        }

        tabStrip.addView(tabView, new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
    }

    private final OnClickListener tabClickListener = new OnClickListener() {
        @Override
        public void onClick(View view) {

            if (!tabClickable) {
                return;
            }
            TabView tabView = (TabView) view;
            // The pager's page is read before it changes, so the reselect callback fires only when
            // the tapped tab was already current.
            int oldSelected = viewPager.getCurrentItem();
            int newSelected = tabView.getIndex();
            viewPager.setCurrentItem(newSelected);
            if (oldSelected == newSelected && reselectListener != null) {
                reselectListener.onTabReselected(newSelected);
            }
        }
    };

    @Override
    public void onPageScrollStateChanged(int state) {
        if (pageChangeListener != null) {
            pageChangeListener.onPageScrollStateChanged(state);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (pageChangeListener != null) {
            pageChangeListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    @Override
    public void onPageSelected(int position) {
        // Keeps tab selection and scroll in step before the forwarded listener sees the change.
        setCurrentItem(position);
        if (pageChangeListener != null) {
            pageChangeListener.onPageSelected(position);
        }
    }

    @Override
    public void setViewPager(ViewPager view) {
        // Passing the same pager again does nothing, which avoids rebuilding the tabs.
        if (viewPager == view) {
            return;
        }
        if (viewPager != null) {
            // The old pager is detached first; a later exception for a missing adapter leaves it
            // without a listener.
            viewPager.setOnPageChangeListener(null);
        }
        PagerAdapter adapter = view.getAdapter();
        if (adapter == null) {
            byte key = encodedStrings[57];
            throw new IllegalStateException(
                    decodeString(key, key, encodedStrings[10]).intern());
        }

        viewPager = view;
        viewPager.setOnPageChangeListener(this);
        refreshPages();
    }

    @Override
    public void refreshPages() {
        tabStrip.removeAllViews();
        // Requires setViewPager to have run so viewPager is set. All existing tabs are discarded
        // and rebuilt.
        PagerAdapter adapter = viewPager.getAdapter();
        CountProvider countProvider = null;
        if (adapter instanceof CountProvider) {
            countProvider = (CountProvider) adapter;
        }
        int count = adapter.getCount();
        CharSequence title;
        int iconCount;
        for (int i = 0; i < count; i++) {
            title = adapter.getPageTitle(i);
            if (title == null) {
                title = EMPTY_TITLE;
            }
            // The CountProvider value is passed straight through as the icon resource id; 0, or no
            // provider, means no icon.
            iconCount = countProvider == null ? 0 : countProvider.countAt(i);
            addTab(i, title, iconCount);
        }
        if (selectedIndex > count) {
            // With 3 pages and a saved index of 5, the index becomes 2.
            selectedIndex = count - 1;
        }
        setCurrentItem(selectedIndex);
        requestLayout();
    }

    @Override
    public void setViewPager(ViewPager view, int initialPosition) {
        setViewPager(view);
        setCurrentItem(initialPosition);
    }

    @Override
    public void setCurrentItem(int item) {
        if (viewPager == null) {
            byte key = encodedStrings[57];
            throw new IllegalStateException(
                    decodeString(encodedStrings[10], key, key).intern());
        }
        // If item matches no tab, every tab is deselected and no scroll is posted.
        selectedIndex = item;
        viewPager.setCurrentItem(item);

        int tabCount = tabStrip.getChildCount();
        for (int i = 0; i < tabCount; i++) {
            View child = tabStrip.getChildAt(i);
            boolean isSelected = (i == item);
            child.setSelected(isSelected);
            if (isSelected) {
                scrollToTab(item);
            }
        }
    }

    @Override
    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        pageChangeListener = listener;
    }

    /**
     * 解码内嵌的字符串
     */
    private static String decodeString(int lengthKey, int valueKey, int offsetKey) {
        int outIndex = 0;
        // Length is 41 minus 12 times lengthKey, and the first char is 86 minus 3 times valueKey.
        // Each next char adds the table byte minus 3, reading from 28 times offsetKey plus 4.
        int pos = offsetKey * 28 + 4;
        int length = 41 - lengthKey * 12;
        byte[] data = encodedStrings;
        int value = 86 - valueKey * 3;
        byte[] out = new byte[length];
        int last = length - 1;
        if (data == null) {
            value = value + pos++ - 3;
        }
        while (true) {
            out[outIndex] = (byte) value;
            if (outIndex == last) {
                return new String(out, 0);
            }
            outIndex++;
            byte delta = data[pos];
            pos++;
            value = value + delta - 3;
        }
    }

    /**
     * One tab label that remembers its page index and limits its own width to the cap set by
     * TabPageIndicator.onMeasure.
     */
    class TabView extends TextView {

        private int index;

        public TabView(Context context) {
            super(context, null, R.attr.vpiTabPageIndicatorStyle);
            // Allows multi-line text, so a label squeezed by the width cap wraps instead of being
            // cut to one line.
            setSingleLine(false);
        }

        @Override
        public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            // 限制当前标签的宽度不超上限
            if (maxTabWidth > 0 && getMeasuredWidth() > maxTabWidth) {
                // The tab is measured twice: first freely, then, only if wider than the cap, again
                // at exactly the cap width.
                super.onMeasure(MeasureSpec.makeMeasureSpec(maxTabWidth, MeasureSpec.EXACTLY), heightMeasureSpec);
            }
        }

        public int getIndex() {
            return index;
        }
    }

    /**
     * Called when the user taps the tab that is already selected, with that tab's page index.
     */
    public interface OnTabReselectedListener {
        void onTabReselected(int position);
    }
}
