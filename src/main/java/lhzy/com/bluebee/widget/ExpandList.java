/*
 * A ListView that measures itself tall enough to hold all of its rows, rather than being bounded
 * by its parent's height.
 */
package lhzy.com.bluebee.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

public class ExpandList extends ListView {
    public ExpandList(Context context) {
        super(context);
    }

    public ExpandList(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // 让列表按全部内容的高度展开
        int heightSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
                MeasureSpec.AT_MOST);
        // Integer.MAX_VALUE >> 2 is a size that fits a MeasureSpec's 30-bit size field. With
        // AT_MOST, ListView adds up the heights of every row instead of stopping at the parent's
        // limit.
        super.onMeasure(widthMeasureSpec, heightSpec);
    }
}
