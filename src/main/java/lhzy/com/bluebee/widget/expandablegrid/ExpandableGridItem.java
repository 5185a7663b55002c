/*
 * Shows one row of up to three column titles and, beneath them, a panel that opens to show a paged
 * grid of options for the chosen column. Tapping a new title while nothing is open only records
 * the column and hands this view to the listener. Tapping a title while a column is open swaps the
 * panel's grid without asking the listener, and tapping the open title again shrinks the panel.
 * The methods share the 1-based selected column (0 meaning none), the clickable flag that blocks
 * taps while a height animation runs, and the collapsing flag that tells the animation end handler
 * whether to clear the panel. setData must run before any title can open, and taps inside the grid
 * reach the listener with a flat index built from the row position and the shown column.
 */
package lhzy.com.bluebee.widget.expandablegrid;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.List;

import lhzy.com.bluebee.R;

/**
 * Both listener roles are handled here: title taps arrive through onClick and grid cell taps
 * through onPagerItemClick.
 */
public class ExpandableGridItem extends RelativeLayout implements View.OnClickListener, GridViewPager.OnPagerItemClickListener
{
    /**
     * 每一行最多几个选项
     */
    public static int maxItems = 3;

    /**
     * Row index given to setData. It is returned in onItemSelected and combined with maxItems in
     * onPagerItemClick.
     */
    private int position;

    private Context context;

    private List<GridItemData> items;

    /**
     * When false, an opening animation ends by clearing the highlight, the arrow and selected,
     * while the panel keeps its expanded height.
     */
    private boolean keepOpen;

    private OnGridSelectListener listener;

    /**标记选中的是哪个一列*/
    private int selected = 0;

    /**数据区当前显示的是哪一列*/
    private int shownColumn = 0;

    /**记录当前小箭头位置*/
    private int arrowOffset;

    /**数据区*/
    RelativeLayout dataContainer;

    /**小箭头*/
    private ImageView tagView;

    /**副标题*/
    private TextView subtitleView;

    /**控制收张的动画*/
    ValueAnimator animator;

    /**表示控件当前是否收张*/
    boolean collapsing = false;

    /**当前列表是否可点击*/
    boolean clickable = true;

    public void setListener(OnGridSelectListener listener) {
        this.listener = listener;
    }

    /**
     * onItemSelected gets this view when a closed row should open and null when the open column
     * was tapped again. onChildSelected reports a tap on a grid cell.
     */
    public interface OnGridSelectListener
    {
        void onItemSelected(int position, int columnSelect, ExpandableGridItem item);

        /**
         * position is the flat index position * maxItems + shownColumn - 1. columnSelect is the
         * cell's index within its grid page, not within the whole option list.
         */
        void onChildSelected(int position, int columnSelect, ExpandableGridChoice item, ExpandableGridChoice operation);
    }

    /**
     * One column's data: the header's name becomes the title text and the header is passed along
     * with child taps, while options fill the paged grid.
     */
    public static class GridItemData
    {
        private ExpandableGridChoice header;

        private List<ExpandableGridChoice> options;

        public ExpandableGridChoice getHeader() {
            return header;
        }

        public void setHeader(ExpandableGridChoice header) {
            this.header = header;
        }

        public List<ExpandableGridChoice> getOptions() {
            return options;
        }

        public void setOptions(List<ExpandableGridChoice> options) {
            this.options = options;
        }
    }

    public ExpandableGridItem(Context context) {
        super(context);
        init(context);
    }

    public ExpandableGridItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /**
     * Requires selected to be between 1 and items.size(), since createDataView reads
     * items[selected - 1]. With animation, the panel grows from 0 to the content height over 500
     * ms and the arrow jumps to the title center in 1 ms. Without it, the panel is assumed already
     * open, so only the arrow slides from its last center over 200 ms.
     */
    public void showData(boolean animation)
    {
        if(dataContainer != null) {
            dataContainer.removeAllViews();

            View dataView = createDataView();

            if(dataView != null)
            {
                // 更改点击颜色
                highlightColumn(selected);
                LinearLayout.LayoutParams dataParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                dataContainer.addView(dataView, dataParam);

                // A measure with 0 specs is UNSPECIFIED, so the view reports its natural height
                // before layout, and that height becomes the grow target.
                dataView.measure(0, 0);
                int x = getCenterX(selected);

                if(animation)
                {
                    // Taps stay blocked until the height animation's end handler restores
                    // clickable.
                    clickable = false;
                    animateView(dataContainer, 0, dataView.getMeasuredHeight(), 500);
                    animateTag(x, x, 1);
                    setTagVisible(true);
                }
                else
                {
                    animateTag(arrowOffset, x, 200);
                }

                // Remembered so the next non-animated switch slides the arrow from this center.
                arrowOffset = x;
                setLineVisible(true);
            }
        }
    }

    /**
     * Resets the selection and shrinks the panel from its current layout height to 0. A running
     * animator is ended first so its end handler runs while collapsing is still false. Otherwise
     * that handler would consume the flag, and the new shrink would end without clearing the
     * panel.
     */
    public void collapse()
    {
        //  恢复列表索引线颜色
        highlightColumn(-1);
        selected = 0;

        setTagVisible(false);

        if(dataContainer != null)
        {
            if(animator != null)
            {
                animator.end();
            }

            // Read by the end handler, which clears the panel's views once shrinking finishes.
            collapsing = true;

            clickable = false;

            //  收起列表
            animateView(dataContainer, dataContainer.getLayoutParams().height, 0, 500);
        }

        setLineVisible(false);
    }

    /**
     * Example: with maxItems 3, row position 2 and shownColumn 3, the listener gets 2*3+3-1 = 8.
     * shownColumn is used instead of selected because collapse and the end handler reset selected
     * to 0 while the grid can still be on screen.
     */
    @Override
    public void onPagerItemClick(int option, ExpandableGridChoice item, ExpandableGridChoice operation)
    {
        if(listener != null)
        {
            listener.onChildSelected(position * maxItems + shownColumn - 1, option, item, operation);
        }
    }

    @Override
    public void onClick(View view)
    {
        // Ignored while a height animation is running.
        if(clickable)
        {
            switch (view.getId())
            {
                // 初始标题的点击
                case R.id.tv_id_expandable_grid_item_view_text1:
                    // Columns are numbered from 1 to match selected, where 0 means none.
                    selectColumn(1);
                    break;
                case R.id.tv_id_expandable_grid_item_view_text2:
                    selectColumn(2);
                    break;
                case R.id.tv_id_expandable_grid_item_view_text3:
                    selectColumn(3);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * 初始化
     */
    private void init(Context context)
    {
        // Kept for inflating the data panel in createDataView.
        this.context = context;

        // 动态添加布局至RelativeLayout中
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with attachToRoot false and then added by hand, so the layout root becomes a
        // single child of this RelativeLayout.
        View view = inflater.inflate(R.layout.expandable_grid_item_view, this, false);
        addView(view);

        //  对每一列绑定点击事件
        TextView tv = (TextView) findViewById(R.id.tv_id_expandable_grid_item_view_text1);
        if(tv != null)
        {
            tv.setOnClickListener(this);
        }

        TextView tv2 = (TextView) findViewById(R.id.tv_id_expandable_grid_item_view_text2);
        if(tv2 != null)
        {
            tv2.setOnClickListener(this);
        }

        TextView tv3 = (TextView) findViewById(R.id.tv_id_expandable_grid_item_view_text3);
        if(tv3 != null)
        {
            tv3.setOnClickListener(this);
        }

        //  内容数据区
        dataContainer = (RelativeLayout) findViewById(R.id.rl_id_expandable_grid_item_view_dataview);

        // 小箭头
        tagView = (ImageView) findViewById(R.id.iv_id_expandable_grid_item_view_tag);

        //  副标题
        subtitleView = (TextView) findViewById(R.id.tv_id_expandable_grid_item_view_line2);
    }

    /**
     * 选择某列数据
     * @param col 那一列
     */
    private void selectColumn(int col)
    {
        // Tapping the already open column notifies the listener with a null item and then shrinks
        // the panel.
        if(selected == col)
        {
            /*--------------------选中已经被选中的项：收起列表---------------------*/
            if(listener != null)
            {
                listener.onItemSelected(position, col, null);
            }

            //  收起列表
            collapse();
        }
        else
        {
            /*--------------------选中未被选中的项：展开列表---------------------*/
            if (items != null && items.size() >= col)
            {
                // Reached only when items holds at least col entries. For example, with two
                // entries a tap on column 3 does nothing. With a column open, the panel just
                // switches content. With none open, only selected is set and the listener receives
                // this view, and nothing in this class expands the panel on that path except a
                // later showData call.
                if(selected != 0)
                {
                    // 如果已选择某列，则展开的同时只需更改数据
                    selected = col;
                    showData(false);
                }
                else
                {
                    // 如果没有选择，则通知监听者展开列表
                    selected = col;
                    if(listener != null)
                        listener.onItemSelected(position, col, this);
                }
            }

        }
    }

    /**
     * 通过列号匹配相应的TextView修改文本
     */
    private void setItemText(String text, int position)
    {
        // A column outside 1..3 leaves resId at 0 and is ignored. A null text keeps the current
        // title.
        int resId = 0;

        switch (position)
        {
            case 1:
                resId = R.id.tv_id_expandable_grid_item_view_text1;
                break;
            case 2:
                resId = R.id.tv_id_expandable_grid_item_view_text2;
                break;
            case 3:
                resId = R.id.tv_id_expandable_grid_item_view_text3;
                break;
        }

        if(resId != 0)
        {
            TextView tv = (TextView) findViewById(resId);

            if(tv != null)
            {
                if(text != null)
                {
                    tv.setText(text);
                }
            }
        }
    }

    /**
     * 通过某列号，计算出该列TextView中心坐标的x值
     */
    private int getCenterX(int position)
    {
        // Stays -1 when the column is outside 1..3 or its title view is missing.
        int x = -1;

        int resId = 0;

        switch (position)
        {
            case 1:
                resId = R.id.tv_id_expandable_grid_item_view_text1;
                break;
            case 2:
                resId = R.id.tv_id_expandable_grid_item_view_text2;
                break;
            case 3:
                resId = R.id.tv_id_expandable_grid_item_view_text3;
                break;
        }

        if(resId != 0)
        {
            TextView tv = (TextView) findViewById(resId);
            if(tv != null)
            {
                int left = tv.getLeft();
                // Midpoint in the title's parent coordinates: left 120 and right 240 give 120 +
                // (240 - 120) / 2 = 180.
                x = left + (tv.getRight() - left) / 2;
            }
        }

        return x;
    }


    /**
     * 展开/收起列表的动画效果
     */
    private void animateView(final View view, int hstart, int hend, int duration)
    {
        // Animates a progress value from 1 to 100 instead of the heights themselves. It is kept in
        // a field so collapse can end it early.
        animator = ValueAnimator.ofInt(1, 100);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                // 获取当前动画的进度值,整型1-100
                int value = (Integer) valueAnimator.getAnimatedValue();
                // 计算view的高度
                view.getLayoutParams().height = hstart + (hend - hstart) * value / 100;
                // Each frame writes the height straight into the layout params. For example, 0 to
                // 400 at progress 25 gives 0 + 400*25/100 = 100 px, and requestLayout applies it.
                view.requestLayout();
            }
        });

        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // Growing and shrinking share this handler, so collapsing tells them apart.
                if(collapsing)
                {
                    collapsing = false;

                    //  如果收起，清除dataView
                    dataContainer.removeAllViews();
                }
                else
                {
                    if(!keepOpen)
                    {
                        selected = 0;
                        highlightColumn(-1);
                        setTagVisible(false);
                    }
                }

                // Taps are re-enabled after both growing and shrinking.
                clickable = true;
            }
        });

        animator.setInterpolator(new AccelerateDecelerateInterpolator());
        animator.setDuration(duration).start();
    }

    /**
     * 绘制数据区
     */
    private View createDataView()
    {
        // Without items there is nothing to show, and showData then adds no view.
        if (items == null)
            return null;

        View view = null;

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        view = inflater.inflate(R.layout.expandable_grid_item_data_view, this, false);
        if (view == null)
            return null;

        //  填充数据
        GridViewPager gvp = (GridViewPager) view.findViewById(R.id.id_gridviewpager);
        // selected is 1-based, so column 1 reads items[0]. This requires selected >= 1.
        GridItemData data = items.get(selected - 1);
        // Recorded so grid taps report the column whose grid is displayed, even after selected is
        // reset.
        shownColumn = selected;
        gvp.setData(data.getHeader(), data.getOptions());
        gvp.setListener(this);

        return view;
    }

    /**
     * 恢复到默认状态
     */
    private void reset()
    {
        // Blanks each title with a space and then closes the panel.
        for (int i = 1; i <= maxItems; i++)
        {
            setItemText(" ", i);
        }

        collapse();
    }

    /**
     * Stores the data and flags, blanks the titles and closes the panel. It then writes header
     * names for the first min(size, maxItems) entries; for example, five entries with maxItems 3
     * fill titles 1..3 from entries 0..2.
     */
    public void setData(List<GridItemData> data, int position, boolean keepOpen)
    {
        items = data;
        this.position = position;
        this.keepOpen = keepOpen;
        // 清空标题并收起列表
        reset();

        setLineVisible(false);

        // 入参检查
        if (data == null)
            return;

        if (items != null && items.size() >= 1)
        {
            int count = 0;
            if (items.size() > maxItems)
            {
                count = maxItems;
            }
            else
            {
                count = items.size();
            }

            if (subtitleView != null)
            {
                // The second text line appears only when more than one column exists. Otherwise it
                // is INVISIBLE, which keeps its space in the layout.
                if (count > 1)
                {
                    subtitleView.setVisibility(View.VISIBLE);
                }
                else
                {
                    subtitleView.setVisibility(View.INVISIBLE);
                }
            }


            for (int i = 0; i < count; i++)
            {
                GridItemData item = items.get(i);
                // Null entries, null headers and empty names leave that title blank, as reset set
                // it.
                if (item == null)
                    continue;

                ExpandableGridChoice header = item.getHeader();
                if (header == null)
                    continue;

                String text = header.getName();
                if (text != null && text.length() > 0)
                {
                    // Titles are numbered from 1, so entry i goes to column i + 1.
                    setItemText(text, i + 1);
                }
            }
        }
    }

    /**
     * 数据选项列表的索引线可见性
     */
    private void setLineVisible(boolean visible)
    {
        // GONE removes the index line from layout entirely.
        int visibility = visible ? VISIBLE:GONE;
        TextView line = (TextView) findViewById(R.id.tv_id_expandable_grid_item_view_line);
        if(line != null)
        {
            line.setVisibility(visibility);
        }
    }

    /**
     * 小箭头的可见性
     */
    private void setTagVisible(boolean visible)
    {
        int visibility = visible ? VISIBLE:GONE;
        RelativeLayout tag = (RelativeLayout) findViewById(R.id.rl_id_expandable_grid_item_view_tag);
        if(tag != null)
        {
            tag.setVisibility(visibility);
        }
    }

    /**
     * 小箭头的位移动画
     */
    private void animateTag(int offStart, int offEnd, int duration)
    {
        if(tagView != null)
        {
            // Moves the arrow horizontally by pixel offsets. setFillAfter keeps it drawn at
            // offEnd, since a TranslateAnimation does not move the view's actual position.
            TranslateAnimation translateAnim = new TranslateAnimation(offStart, offEnd, 0, 0);
            translateAnim.setDuration(duration);
            translateAnim.setFillAfter(true);
            tagView.startAnimation(translateAnim);
        }
    }

    /**
     * 根据传进来的列号，更改列表索引线字体颜色
     */
    private void highlightColumn(int col)
    {
        //  获取索引线的不同的颜色
        int highlightColor = getResources().getColor(R.color.color_text_blue);
        int normalColor = getResources().getColor(R.color.color_text_gray2);

        // A col of -1, or any value outside 1..3, paints all three titles in the normal color.
        TextView tv1 = (TextView) findViewById(R.id.tv_id_expandable_grid_item_view_text1);
        if(tv1 != null)
        {
            if(col == 1)
            {
                tv1.setTextColor(highlightColor);
            }
            else
            {
                tv1.setTextColor(normalColor);
            }
        }

        TextView tv2 = (TextView) findViewById(R.id.tv_id_expandable_grid_item_view_text2);
        if(tv2 != null)
        {
            if(col == 2)
            {
                tv2.setTextColor(highlightColor);
            }
            else
            {
                tv2.setTextColor(normalColor);
            }
        }

        TextView tv3 = (TextView) findViewById(R.id.tv_id_expandable_grid_item_view_text3);
        if(tv3 != null)
        {
            if(col == 3)
            {
                tv3.setTextColor(highlightColor);
            }
            else
            {
                tv3.setTextColor(normalColor);
            }
        }
    }
}
