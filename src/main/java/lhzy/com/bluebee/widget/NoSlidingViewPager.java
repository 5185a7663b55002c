/*
 * A ViewPager whose paging can be switched off with a flag. Swiping and scrolling are enabled by
 * default.
 */
package lhzy.com.bluebee.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 可禁止滚动的ViewPager
 */
public class NoSlidingViewPager extends ViewPager {
    private boolean scrollEnabled = true;
    public NoSlidingViewPager(Context context) {
        super(context);
    }

    public NoSlidingViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 滑动事件
     * @param event
     * @return
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // While disabled, touch events are consumed (true is returned) without being passed to
        // ViewPager, so a swipe does not move the page.
        if ( !scrollEnabled){
            return true;
        }
        return super.onTouchEvent(event);
    }

    /**
     * 重写滚动
     * @param x
     * @param y
     */
    @Override
    public void scrollTo(int x,int y){
        // While disabled, every scroll that reaches scrollTo is dropped, whether it comes from
        // touch or from code.
        if(scrollEnabled){
            super.scrollTo(x,y);
        }
    }

    /**
     * 是否可以滑动
     * @return 是否可以滑动
     */
    public boolean isScrollEnabled(){
        return this.scrollEnabled;
    }

    /**
     * 是否可以滑动
     * @param scrollEnabled
     */
    public void setScrollble(boolean scrollEnabled){
        // Takes effect on the next touch event or scroll call. It does not move the current page.
        this.scrollEnabled = scrollEnabled;
    }
}
