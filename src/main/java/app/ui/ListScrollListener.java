/*
 * Turns a list's scroll-state changes into three callbacks: any drag or fling reports activity,
 * and each return to rest reports the first visible position. When the list's final item is on
 * screen at rest, it may also report that the bottom was reached. lastVisiblePosition is the only
 * state kept between calls, and it decides whether a bottom report fires again.
 */
package app.ui;

import android.view.View;
import android.widget.AbsListView;

/**
 * ListView 滚动监听
 */
public class ListScrollListener implements AbsListView.OnScrollListener {
    /**
     * May be null; every callback call is guarded, so the listener then does nothing.
     */
    private ScrollCallback callback;
    private int lastVisiblePosition = 0;
    private int scrollCounter = 0;

    public ListScrollListener(ScrollCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        switch (scrollState) {
            case SCROLL_STATE_IDLE:
                if (callback != null) {
                    callback.onScrollIdle(view.getFirstVisiblePosition());
                }

                // The bottom case needs at least one child, with the adapter's last item among the
                // visible rows.
                if (view.getChildCount() > 0 && view.getLastVisiblePosition() == view.getCount() - 1) {
                    View v = view.getChildAt(view.getChildCount() - 1);
                    int[] location = new int[2];
                    v.getLocationOnScreen(location);
                    int bottom = location[1];

                    // With 20 items and row 19 shown, the first idle fires and stores 19; the next
                    // idle at 19 falls through and resets to 0, and the one after fires again.
                    // Loading more items changes the last position, so it fires at once.
                    if (view.getLastVisiblePosition() != lastVisiblePosition) {
                        lastVisiblePosition = view.getLastVisiblePosition();
                        if (callback != null) {
                            callback.onBottomReached();
                        }
                        // Leaving here skips the reset below, so the stored position survives
                        // until the next idle.
                        break;
                    }
                }
                lastVisiblePosition = 0;
                scrollCounter = 0;
                break;
            // Drag and fling are treated alike.
            case SCROLL_STATE_FLING:
                if (callback != null) {
                    callback.onScrollActive();
                }
                break;
            case SCROLL_STATE_TOUCH_SCROLL:
                if (callback != null) {
                    callback.onScrollActive();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }

    public interface ScrollCallback {
        /**
         * 滚动活动时的回调
         */
        public void onScrollActive();

        /**
         * 拖到底部的回调
         */
        public void onBottomReached();

        /**
         * 滚动空闲时的回调
         */
        public void onScrollIdle(int firstVisibleItem);
    }
}
