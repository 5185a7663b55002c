/*
 * Arranges TextView tags left to right in rows that wrap at the view's width and reports taps by
 * tag index. setViewData and setViewDataWithIcons rebuild the children from strings, first loading
 * padding and margin settings from integer resources. onMeasure applies that padding to every
 * child, measures each at natural size and counts rows to get the height, and onLayout repeats the
 * walk to place them. textViews keeps the children in order so onClick can turn a tapped view into
 * its index.
 */
package lhzy.com.bluebee.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import lhzy.com.bluebee.R;

public class WordWrapView extends ViewGroup implements View.OnClickListener {

    private static final int DEFAULT_PADDING_HOR = 30;
    private static final int DEFAULT_PADDING_VERTICAL = 10;
    private static final int DEFAULT_TEXT_MARGIN = 30;

    private static final int DEFAULT_LEFT_MARGIN = 0;
    private static final int DEFAULT_TOP_MARGIN = 0;
    private static final int DEFAULT_ROW_SPACING = 30;

    /**
     * These defaults hold only until setViewData or setViewDataWithIcons loads the resource
     * values.
     */
    private int paddingHor = DEFAULT_PADDING_HOR;
    private int paddingVertical = DEFAULT_PADDING_VERTICAL;
    private int textMargin = DEFAULT_TEXT_MARGIN;

    /**
     * Built tags in display order; onClick's index comes from here.
     */
    private List<TextView> textViews;
    private ItemClickListener itemClickListener;

    public WordWrapView(Context aContext) {
        super(aContext);
    }

    public WordWrapView(Context aContext, AttributeSet attrs) {
        super(aContext, attrs);
    }

    public WordWrapView(Context aContext, AttributeSet attrs, int defStyle) {
        super(aContext, attrs, defStyle);
    }

    public void setOnItemClickListener(ItemClickListener listener) {
        itemClickListener = listener;
    }

    public void setViewData(final List<String> aWallData) {
        // Settings load before the empty check, so an empty or null list changes padding and
        // margins yet keeps the old children.
        applyHotSettings();

        if (aWallData == null || aWallData.size() < 1) return;
        if (textViews == null) {
            textViews = new ArrayList<TextView>();
        }
        textViews.clear();
        removeAllViews();
        final LayoutInflater inflater = (LayoutInflater)getContext().getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
        for (int i = 0; i < aWallData.size(); i++) {
            final TextView hot = (TextView)inflater.inflate(
                    R.layout.word_wrap_view_textview, null);
            if (hot != null) {
                hot.setText(aWallData.get(i));
                hot.setOnClickListener(this);

                // The first three tags get their own backgrounds and white text; the rest keep the
                // inflated layout's styling.
                if (i == 0) {
                    hot.setBackgroundResource(R.drawable.word_wrap_view_textview_first);
                    hot.setTextColor(getResources().getColor(R.color.white));
                } else if (i == 1) {
                    hot.setBackgroundResource(R.drawable.word_wrap_view_textview_second);
                    hot.setTextColor(getResources().getColor(R.color.white));
                } else if (i == 2) {
                    hot.setBackgroundResource(R.drawable.word_wrap_view_textview_third);
                    hot.setTextColor(getResources().getColor(R.color.white));
                }

                addView(hot);

                textViews.add(hot);
            }
        }
    }

    public void setViewDataWithIcons(final List<String> aWallData, final List<Integer> aWallIcoData) {
        paddingHor = 0;
        paddingVertical = 0;
        textMargin = 30;
        applyIcoSettings();

        if (aWallData == null || aWallData.size() < 1 || aWallIcoData == null || aWallIcoData.size() < 1) return;
        // Only as many tags as both lists cover are built: 4 names with 3 icon codes give 3.
        int tmpCount = 0;
        if (aWallData.size() < aWallIcoData.size()) {
            tmpCount = aWallData.size();
        } else {
            tmpCount = aWallIcoData.size();
        }
        if (textViews == null) {
            textViews = new ArrayList<TextView>();
        }
        textViews.clear();
        removeAllViews();
        final LayoutInflater inflater = (LayoutInflater)getContext().getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
        for (int i = 0; i < tmpCount; i++) {
            TextViewPlus hot = (TextViewPlus)inflater.inflate(
                    R.layout.word_wrap_view_textview_ico, null);
            // A pair with a null name or code is skipped, and onWordClick positions count only the
            // tags actually built.
            if (hot != null && aWallIcoData.get(i) != null && aWallData.get(i) != null) {
                int tmpIcoID = 0;
                // Codes 1 to 5 pick an icon; any other code leaves tmpIcoID at 0, and the tag
                // shows text only.
                switch (aWallIcoData.get(i)) {
                    case 1:
                        tmpIcoID = R.mipmap.ico_welfare_umbrella;
                        break;
                    case 2:
                        tmpIcoID = R.mipmap.ico_welfare_delicious;
                        break;
                    case 3:
                        tmpIcoID = R.mipmap.ico_welfare_home;
                        break;
                    case 4:
                        tmpIcoID = R.mipmap.ico_welfare_five_day;
                        break;
                    case 5:
                        tmpIcoID = R.mipmap.ico_welfare_money;
                        break;
                }

                if (tmpIcoID > 0) {
                    // setCompoundDrawables uses the drawable's existing bounds rather than its
                    // intrinsic size.
                    hot.setCompoundDrawables(getResources().getDrawable(tmpIcoID), null, null,
                            null);
                    hot.applyDrawableBounds();
                }
                hot.setText(" " + aWallData.get(i));
                hot.setOnClickListener(this);

                addView(hot);

                textViews.add(hot);
            }
        }
    }

    /**
     * Walks the children as onMeasure does, with x as the right edge of the current tag. The first
     * two tags add no margin to x and tag 0 is shifted left by one margin, so tag 0 starts at 0
     * and each later tag starts one margin after the previous. With margin 30 and widths 100, 80
     * and 60, the tags span 0-100, 130-210 and 240-300.
     */
    @Override
    protected void onLayout(boolean aChanged, int l, int t, int r, int b) {
        final int count = getChildCount();
        final int screenWidth = r - l;
        int x = textMargin;
        int row = 1;
        View child = null;
        int childWidth = 0;
        int childHeight = 0;
        for (int i = 0; i < count; i++) {
            child = getChildAt(i);
            childWidth = child.getMeasuredWidth();
            childHeight = child.getMeasuredHeight();
            if (i == 0 || i == 1) {
                x += childWidth;
            } else {
                x += childWidth + textMargin;
            }
            // A tag from index 1 on that would end past the width moves to a new row and is placed
            // from 0 to its width.
            if (x > screenWidth) {
                row++;
                x = childWidth;
            }
            // y is the row's bottom edge: row n ends at n times (margin + tag height), leaving one
            // margin above each row. The height is the current tag's, so rows line up only when
            // tags share one height.
            final int y = row * (textMargin + childHeight);
            if (i == 0) {
                child.layout(x - childWidth - textMargin, y - childHeight, x - textMargin, y);
            } else {
                child.layout(x - childWidth, y - childHeight, x, y);
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The reported width is the available width minus one margin, and wrapping is tested
        // against it.
        final int screenWidth = MeasureSpec.getSize(widthMeasureSpec) - textMargin;
        int x = 0;
        int row = 1;
        View child = null;
        final int count = getChildCount();
        int childWidth = 0;
        int childHeight = 0;
        int layoutHeight = 0;
        for (int i = 0; i < count; i++) {
            child = getChildAt(i);

            // Padding is applied during measuring, so new settings take effect on the next measure
            // pass.
            child.setPadding(paddingHor, paddingVertical, paddingHor, paddingVertical);

            // measure(0, 0) passes UNSPECIFIED specs, so each tag takes its natural size whatever
            // this view's width is.
            child.measure(0, 0);
            childWidth = child.getMeasuredWidth();
            childHeight = child.getMeasuredHeight();
            x += childWidth + textMargin;

            if (x > screenWidth) {
                row++;
                x = childWidth;
            }

            // Height follows the last tag's row; with no children it stays 0.
            layoutHeight = row * (textMargin + childHeight);
        }
        setMeasuredDimension(screenWidth, layoutHeight);
    }

    @Override
    public void onClick(View aV) {
        if (textViews != null) {
            // Taps from views not in textViews are ignored.
            int pos = textViews.indexOf(aV);
            if (pos >= 0 && itemClickListener != null) {
                itemClickListener.onWordClick(pos);
            }
        }
    }

    private void applyHotSettings() {
        paddingHor = getResources().getInteger(R.integer.wordwrapview_hot_padding_hor);
        paddingVertical = getResources().getInteger(R.integer.wordwrapview_hot_padding_vertical);
        textMargin = getResources().getInteger(R.integer.wordwrapview_hot_text_margin);
    }

    private void applyIcoSettings() {
        paddingHor = getResources().getInteger(R.integer.wordwrapview_ico_padding_hor);
        paddingVertical = getResources().getInteger(R.integer.wordwrapview_ico_padding_vertical);
        textMargin = getResources().getInteger(R.integer.wordwrapview_ico_text_margin);
    }

    public interface ItemClickListener {
        void onWordClick(int position);
    }
}
