/*
 * Adds a pull-up footer to a ListView: while the last row is visible, dragging upward enlarges the
 * footer's bottom margin, and releasing past the trigger offset starts a load through
 * OnLoadListener before a Scroller driven from computeScroll animates the margin back to zero. The
 * view registers itself as the list's scroll listener to record the item count and forwards each
 * scroll callback to the listener set by the caller. After onLoadMore the caller must call
 * finishLoading or resetLoading, since the loading flag blocks further loads until then. Tapping
 * the footer also starts a load.
 */
package lhzy.com.bluebee.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Scroller;

public class FooterListView extends ListView implements AbsListView.OnScrollListener {

    private static final int SCROLL_DURATION = 400; // scroll back duration
    private static final int TRIGGER_OFFSET = 50; // offset that triggers loading
    /**
     * Divides finger travel when resizing the footer: an upward move of 90 px grows the margin by
     * 90 / 1.8 = 50 px.
     */
    private static final float DAMPING_RATIO = 1.8f;
    private static final int STATE_IDLE = 0;
    private static final int STATE_READY = 1;
    protected Scroller scroller;// used for scroll back
    /**
     * Last raw Y seen; -1 means no gesture is being tracked, so the next event re-seeds it before
     * any delta is taken.
     */
    protected float lastRawY = -1;
    /**
     * Total item count from the latest onScroll call; compared with the last visible position to
     * tell whether the end of the list is showing.
     */
    protected int itemCount;
    protected ListAdapter adapter;
    protected BaseListViewFooter footer;
    /**
     * loading is true from startLoading until finishLoading or resetLoading; while it is true,
     * drags and footer taps start no new load and drags leave the footer's state alone.
     */
    protected boolean loadMoreEnabled, loading;
    private OnScrollListener scrollListener; // user's scroll listener
    private OnLoadListener loadListener;// for loading more

    // nonzero once the footer is scrolling back
    private int restoring;
    private float downRawY = -1;
    // true once finishLoading reports that there is no more data
    private boolean allLoaded;

    public FooterListView(Context context) {
        super(context);
        initFooter();
    }

    public FooterListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initFooter();
    }

    public FooterListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initFooter();
    }

    public void initFooter() {
        scroller = new Scroller(getContext(), new DecelerateInterpolator());
        // Registered through super because setOnScrollListener is overridden to store the caller's
        // listener instead; without this, onScroll would never update itemCount.
        super.setOnScrollListener(this);
        LinearLayout layout = new LinearLayout(getContext());
        footer = new BaseListViewFooter(getContext());
        setFadingEdgeLength(0);
        addFooterView(footer);
        // Load more starts disabled, with the footer collapsed and no click listener.
        setLoadMoreEnable(false);
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        this.adapter = adapter;
        super.setAdapter(this.adapter);
    }

    public ListAdapter getAbsAdapter() {
        return adapter;
    }

    /**
     * enable or disable loadmore
     *
     * @param enable
     */
    public void setLoadMoreEnable(boolean enable) {
        // Enabling resets loading and allLoaded, so a list earlier reported as fully loaded can
        // load again; disabling removes the click listener so footer taps do nothing.
        loadMoreEnabled = enable;
        if (!loadMoreEnabled) {
            footer.collapse();
            footer.setOnClickListener(null);
        } else {
            loading = false;
            allLoaded = false;
            footer.expand();
            footer.setOnClickListener(new LoadMoreClickListener(this));
        }
    }

    /**
     * reset footer view
     */
    public void resetLoading() {
        if (loading) {
            loading = false;
            footer.setState(0);
        }
    }

    /**
     * notify loadmore finished
     *
     * @param hasData
     *  false if all data is loaded (there is no more data to load)
     */
    public void finishLoading(boolean hasData) {
        // Ignored unless a load is in progress. With hasData false the footer goes to state 0 and
        // then state 3, and allLoaded then blocks footer taps and the expand on touch-down.
        if (loading) {
            loading = false;
            footer.setState(0);
            if (!hasData) {
                footer.setState(3);
                allLoaded = true;
            }
        }
    }

    private void notifyTopReached() {
        if (scrollListener instanceof TopReachedListener) {
            ((TopReachedListener) scrollListener).onTopReached(this);
        }
    }

    private void updateFooterOffset(float delta) {
        // Adds the step to the current margin after truncating it to whole pixels; e.g. margin 48
        // plus a 5.5 px step gives 53, above the 50 px trigger, so state 1.
        int offset = (int) delta + footer.getBottomMargin();
        if (loadMoreEnabled && !loading) {
            if (offset > TRIGGER_OFFSET) {
                footer.setState(1);
            } else {
                footer.setState(0);
            }
        }
        // The margin is updated even while loading; only the state changes are gated.
        footer.setBottomMargin(offset);
    }

    private void animateFooterBack() {
        // Only a positive margin is animated: the Scroller runs from the current margin down to 0
        // over 400 ms, and invalidate leads to computeScroll applying each step.
        int bottomMargin = footer.getBottomMargin();
        if (bottomMargin > 0) {
            restoring = 1;
            scroller.startScroll(0, bottomMargin, 0, -bottomMargin, SCROLL_DURATION);
            invalidate();
        }
    }

    final void startLoading() {
        // Flags are set before the listener is called, so a synchronous finishLoading from
        // onLoadMore sees loading true and takes effect.
        loading = true;
        allLoaded = false;
        footer.setState(2);
        if (loadListener != null) {
            loadListener.onLoadMore();
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Seeds lastRawY when no gesture is tracked, so the first move yields a delta relative to
        // this event rather than to -1.
        if (lastRawY == -1) {
            lastRawY = ev.getRawY();
        }

        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:

                lastRawY = ev.getRawY();
                downRawY = ev.getRawY();
                int firstVisblePosition = getFirstVisiblePosition();
                int lastVisblePosition = getLastVisiblePosition();
                int length = lastVisblePosition - firstVisblePosition;
                // not all items are visible at once
                if (length < (itemCount - 1)) {
                    if (loadMoreEnabled && !loading && !allLoaded) {
                        System.out.println(length);
                        footer.expand();
                        footer.setState(0);
                    }
                }
                break;
            case MotionEvent.ACTION_MOVE:
                final float deltaY = ev.getRawY() - lastRawY;
                lastRawY = ev.getRawY();
                // Near the top the footer is not resized; a TopReachedListener, if set, is
                // notified instead.
                if (getFirstVisiblePosition() == 0) {
                    notifyTopReached();
                } else if (getLastVisiblePosition() == itemCount - 1) {
                    // Resizes only while the margin is already open or the finger moves up
                    // (negative deltaY), so a downward move can shrink an open footer but never
                    // opens it.
                    if ((footer.getBottomMargin() > 0 || deltaY < 0) && loadMoreEnabled) {
                        updateFooterOffset(-deltaY / DAMPING_RATIO);
                    }
                }
                break;
            default:
                // Any action other than DOWN or MOVE, such as UP or CANCEL, ends the gesture and
                // clears lastRawY.
                float upDelta = ev.getRawY() - downRawY;
                lastRawY = -1;
                if (getLastVisiblePosition() == itemCount - 1) {
                    if (loadMoreEnabled) {
                        // A release with the margin past 50 px starts a load; this path checks
                        // loading but not allLoaded.
                        if (footer.getBottomMargin() > TRIGGER_OFFSET && !loading) {
                            startLoading();
                        }
                    }
                    animateFooterBack();
                }
                break;
        }
        // Every event is passed on, so normal list scrolling and item clicks still work.
        return super.onTouchEvent(ev);
    }

    /**
     * set footer listview bottom margin
     */
    @Override
    public void computeScroll() {
        // While the scroller runs, each frame writes its current Y into the margin and posts
        // another redraw until the animation ends.
        if (scroller.computeScrollOffset()) {
            if (restoring != 0) {
                footer.setBottomMargin(scroller.getCurrY());
            }
            postInvalidate();
            if (getFirstVisiblePosition() == 0) {
                notifyTopReached();
            }
        }
        super.computeScroll();
    }

    @Override
    public void setOnScrollListener(OnScrollListener l) {
        scrollListener = l;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollListener != null) {
            scrollListener.onScrollStateChanged(view, scrollState);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount) {
        // Records the count before forwarding, so onTouchEvent compares against the latest value.
        itemCount = totalItemCount;
        if (scrollListener != null) {
            scrollListener.onScroll(view, firstVisibleItem, visibleItemCount,
                    totalItemCount);
        }
    }

    public void setLoadListener(OnLoadListener l) {
        loadListener = l;
    }

    public interface OnLoadListener {
        void onLoadMore();
    }

    /**
     * Set a listener of this type instead of a plain OnScrollListener to also receive
     * onTopReached; the list detects it with an instanceof test.
     */
    public interface TopReachedListener extends OnScrollListener {
        void onTopReached(View v);
    }

    // 点击底部加载更多
    static class LoadMoreClickListener implements View.OnClickListener {
        private final FooterListView listView;

        LoadMoreClickListener(FooterListView listView) {
            this.listView = listView;
        }

        @Override
        public void onClick(View v) {
            if (!listView.loading && !listView.allLoaded) {
                listView.startLoading();
            }
        }
    }

}
