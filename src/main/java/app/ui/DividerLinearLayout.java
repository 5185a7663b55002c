/*
 * Draws a divider drawable between the children of a LinearLayout. The constructor reads divider,
 * showDividers and dividerPadding from the given default style. measureChildWithMargins reserves
 * room by writing the divider's size into a child's margin, and onDraw paints the divider into
 * that gap. A vertical layout gets horizontal lines sized by dividerHeight; a horizontal one gets
 * vertical lines sized by dividerWidth. hasDividerBeforeChild decides each position.
 */
package app.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.LinearLayout;

//分割LinearLayout中间的分割线
class DividerLinearLayout extends LinearLayout {

    private static final int SHOW_NONE = 0;
    private static final int SHOW_BEGINNING = 1;
    private static final int SHOW_MIDDLE = 2;

    /**
     * The index into this array is the index read back in the constructor: 0 divider, 1
     * showDividers, 2 dividerPadding.
     */
    private static final int[] ATTRS = new int[]{
            android.R.attr.divider,
            android.R.attr.showDividers,
            android.R.attr.dividerPadding
    };

    private Drawable divider;

    private int dividerWidth;

    private int dividerHeight;

    private int showDividers;

    private int dividerPadding;

    /**
     * No AttributeSet is passed, so values come only from the style named by defStyleAttr.
     * showDividers defaults to SHOW_NONE, which draws nothing.
     */
    public DividerLinearLayout(Context context, int defStyleAttr) {
        super(context);

        TypedArray a = context.obtainStyledAttributes(null, ATTRS, defStyleAttr, 0);

        setDividerDrawable(a.getDrawable(0));
        dividerPadding = a.getDimensionPixelSize(2, 0);
        showDividers = a.getInteger(1, SHOW_NONE);

        a.recycle();
    }

    /**
     * Caches the drawable's intrinsic size, which becomes the reserved margin.
     * setWillNotDraw(false) is needed for a ViewGroup's onDraw to run at all, so a null drawable
     * turns drawing off.
     */
    @Override
    public void setDividerDrawable(Drawable divider) {
        if (divider == this.divider) {
            return;
        }
        this.divider = divider;
        if (divider != null) {
            dividerWidth = divider.getIntrinsicWidth();
            dividerHeight = divider.getIntrinsicHeight();
        } else {
            dividerWidth = 0;
            dividerHeight = 0;
        }
        setWillNotDraw(divider == null);
        requestLayout();
    }

    @Override
    protected void measureChildWithMargins(View child, int parentWidthMeasureSpec, int widthUsed,
                                           int parentHeightMeasureSpec, int heightUsed) {
        // The margin is overwritten, not added to, on each measure pass, so any margin from layout
        // params on that side is replaced for children that get a divider.
        int index = indexOfChild(child);
        int orientation = getOrientation();
        final LayoutParams params = (LayoutParams) child.getLayoutParams();

        if (hasDividerBeforeChild(index)) {
            if (orientation == VERTICAL) {
                params.topMargin = dividerHeight;
            } else {
                params.leftMargin = dividerWidth;
            }
        }

        int count = getChildCount();
        if (index == count - 1) {
            if (hasDividerBeforeChild(count)) {
                if (orientation == VERTICAL) {
                    params.bottomMargin = dividerHeight;
                } else {
                    params.rightMargin = dividerWidth;
                }
            }
        }
        super.measureChildWithMargins(child, parentWidthMeasureSpec, widthUsed, parentHeightMeasureSpec,
                heightUsed);
    }

    /**
     * A VERTICAL layout stacks children top to bottom, so its separators are horizontal lines;
     * nothing is drawn without a drawable.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        if (divider != null) {
            if (getOrientation() == VERTICAL) {
                drawHorizontalDividers(canvas);
            } else {
                drawVerticalDividers(canvas);
            }
        }
        super.onDraw(canvas);
    }

    private void drawHorizontalDividers(Canvas canvas) {
        int count = getChildCount();

        int top = 0;
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            if (child != null && child.getVisibility() != GONE) {
                if (hasDividerBeforeChild(i)) {
                    LayoutParams lp = (LayoutParams) child.getLayoutParams();
                    // The divider starts at the child's top minus the topMargin that
                    // measureChildWithMargins set to dividerHeight, so it fills the gap exactly;
                    // for example, child top 120 and dividerHeight 2 draw from 118 to 120.
                    top = child.getTop() - lp.topMargin;
                    drawHorizontalDivider(canvas, top);
                }
            }
        }

        if (hasDividerBeforeChild(count)) {
            View child = getChildAt(count - 1);
            if (child == null) {
                top = getHeight() - getPaddingBottom() - dividerHeight;
            } else {
                top = child.getBottom();
            }
            drawHorizontalDivider(canvas, top);
        }
    }

    private void drawVerticalDividers(Canvas canvas) {
        int count = getChildCount();

        int left = 0;
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            if (child != null && child.getVisibility() != GONE) {
                if (hasDividerBeforeChild(i)) {
                    LayoutParams lp = (LayoutParams) child.getLayoutParams();
                    left = child.getLeft() - lp.leftMargin;
                    drawVerticalDivider(canvas, left);
                }
            }
        }

        if (hasDividerBeforeChild(count)) {
            View child = getChildAt(count - 1);
            if (child == null) {
                left = getWidth() - getPaddingRight() - dividerWidth;
            } else {
                left = child.getRight();
            }
            drawVerticalDivider(canvas, left);
        }

    }

    /**
     * Spans the inner width minus dividerPadding on each side; for example, width 400, side
     * paddings 16 and dividerPadding 8 give bounds from 24 to 376.
     */
    private void drawHorizontalDivider(Canvas canvas, int top) {
        divider.setBounds(getPaddingLeft() + dividerPadding, top, getWidth() - getPaddingRight() - dividerPadding,
                top + dividerHeight);
        divider.draw(canvas);
    }

    /**
     * Spans the inner height minus dividerPadding at top and bottom, and is dividerWidth wide
     * starting at left.
     */
    private void drawVerticalDivider(Canvas canvas, int left) {
        divider.setBounds(left, getPaddingTop() + dividerPadding, left + dividerWidth, getHeight()
                - getPaddingBottom() - dividerPadding);
        divider.draw(canvas);
    }

    /**
     * Index 0 and an index equal to the child count always give false. With the middle flag (value
     * 2) set, a divider goes before a child only if some earlier child is not GONE; for example,
     * with A GONE and B visible, B gets none.
     */
    private boolean hasDividerBeforeChild(int childIndex) {
        if (childIndex == 0 || childIndex == getChildCount()) {
            return false;
        }

        if ((showDividers & SHOW_MIDDLE) != 0) {
            boolean hasVisibleViewBefore = false;
            for (int i = childIndex - 1; i >= 0; i--) {
                if (getChildAt(i).getVisibility() != View.GONE) {
                    hasVisibleViewBefore = true;
                    break;
                }
            }
            return hasVisibleViewBefore;
        }
        return false;
    }

}
