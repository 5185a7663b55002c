/*
 * ViewPager whose paging can be switched off. While scrollable is false, touch events are
 * swallowed without being handled and scrollTo requests are ignored.
 */
package app.ui;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class ScrollableViewPager extends ViewPager {
    private boolean scrollable = true;

    public ScrollableViewPager(Context context) {
        super(context);
    }

    public ScrollableViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if(scrollable){
            return super.onTouchEvent(ev);
        }
        // Returning true reports the event as consumed even though the pager does nothing with it.
        return true;
    }

    @Override
    public void scrollTo(int x, int y) {
        if(scrollable){
            super.scrollTo(x, y);
        }
    }

    public boolean isScrollable(){
        return scrollable;
    }

    /**
     * Takes effect on the next touch event or scrollTo call; a scroll already in motion is not
     * reset.
     */
    public void setScrollble(boolean scrollble){
        this.scrollable = scrollble;
    }
}
