/*
 * Scroller that replaces the requested duration with its own scrollDuration, so every startScroll
 * call takes the same time, 1500 ms unless changed.
 */
package lhzy.com.bluebee.widget;

import android.content.Context;
import android.view.animation.Interpolator;
import android.widget.Scroller;

/**
 * Desc: 自定义页面滑动速度
 */

public class FixedSpeedScroller extends Scroller {
    /**
     * Milliseconds; read each time a scroll starts, so setScrollDuration affects only later
     * scrolls.
     */
    private int scrollDuration = 1500;

    public FixedSpeedScroller(Context context) {
        super(context);
    }

    public FixedSpeedScroller(Context context, Interpolator interpolator) {
        super(context, interpolator);
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy, int duration) {
        super.startScroll(startX, startY, dx, dy, scrollDuration);
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy) {
        super.startScroll(startX, startY, dx, dy, scrollDuration);
    }

    public void setScrollDuration(int duration) {
        scrollDuration = duration;

    }

    public int getScrollDuration() {
        return scrollDuration;
    }
}
