/*
 * A ListView whose top header stretches when the user pulls down at the top of the list and
 * springs back on release. A FrameLayout holds the zoom view and header view and is added as the
 * list's header. updateHeaderHeight grows it to headerHeight plus the pull distance,
 * onPullReleased starts HeaderRebound to shrink it back with a quintic ease-out, and onScroll
 * shifts its content for a parallax effect as it scrolls away. headerHeight is the resting height
 * that all three work from, so layout or a size setter must fill it before a pull.
 */
package app.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Interpolator;
import android.widget.AbsListView;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListAdapter;
import android.widget.ListView;

public class ZoomListView extends PullToZoomBase implements AbsListView.OnScrollListener {
    private static final String TAG = ZoomListView.class.getSimpleName();

    /**
     * f(t) = (t - 1)^5 + 1 rises fast and then flattens: f(0.5) = 1 - 0.03125 = 0.96875, so half
     * the time covers about 97% of the rebound.
     */
    private static final Interpolator EASE_OUT_QUINT = new Interpolator() {
        @Override
        public float getInterpolation(float input) {
            float shifted = input - 1.0F;
            return shifted * shifted * shifted * shifted * shifted + 1.0F;
        }
    };

    private FrameLayout headerContainer;

    /**
     * Resting header height in pixels; 0 until onLayout, setHeaderViewSize or
     * setHeaderLayoutParams fills it.
     */
    private int headerHeight;

    private HeaderRebound rebound;

    @Override
    protected View createView(Context context, AttributeSet attrs) {
        return createListView(context, attrs);
    }

    public ZoomListView(Context context) {
        this(context, null);
    }

    public ZoomListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        ((ListView) contentView).setOnScrollListener(this);
        // The rebound is created only after super returns, so updateHeaderHeight checks it for
        // null.
        rebound = new HeaderRebound();
    }

    @Override
    public void setHideHeader(boolean hideHeader) {
        // Returning on no change keeps removeHeader or rebuildHeader from running twice in a row.
        if (hideHeader == isHideHeader()) {
            return;
        }
        super.setHideHeader(hideHeader);
        if (hideHeader) {
            removeHeader();
        } else {
            rebuildHeader();
        }
    }

    @Override
    public void setHeaderView(View headerView) {
        if (null != headerView) {
            this.headerView = headerView;
            rebuildHeader();
        }
    }

    @Override
    public void setZoomView(View zoomView) {
        if (null != zoomView) {
            this.zoomView = zoomView;
            rebuildHeader();
        }
    }

    /**
     * Only detaches the container from the list; its children stay attached to it.
     */
    private void removeHeader() {
        if (null != headerContainer) {
            ((ListView) contentView).removeHeaderView(headerContainer);
        }
    }

    /**
     * Does nothing before initHeader creates the container. zoomView is added first so headerView
     * draws above it in the FrameLayout. The height read here can be 0 before layout, in which
     * case onLayout fills it in later.
     */
    private void rebuildHeader() {
        if (null != headerContainer) {
            ((ListView) contentView).removeHeaderView(headerContainer);
            headerContainer.removeAllViews();
            if (null != zoomView) {
                headerContainer.addView(zoomView);
            }
            if (null != headerView) {
                headerContainer.addView(headerView);
            }
            headerHeight = headerContainer.getHeight();
            ((ListView) contentView).addHeaderView(headerContainer);
        }
    }

    public void setAdapter(ListAdapter adapter) {
        ((ListView) contentView).setAdapter(adapter);
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        ((ListView) contentView).setOnItemClickListener(listener);
    }

    protected ListView createListView(Context context, AttributeSet attrs) {
        ListView lv;
        lv = new ListView(context, attrs);
        lv.setId(android.R.id.list);
        return lv;
    }

    @Override
    protected void onPullReleased() {
        // 200 ms rebound; progress past that point pushes the scale below 1, which ends the
        // animation.
        rebound.start(200);
    }

    @Override
    protected void updateHeaderHeight(int newScrollValue) {
        // A new pull cancels a running rebound so the two do not both set the height.
        if (rebound != null && !rebound.isFinished()) {
            rebound.stop();
        }
        ViewGroup.LayoutParams layoutParams = headerContainer.getLayoutParams();
        // Math.abs makes a negative pull stretch the same way: headerHeight 400 and newScrollValue
        // -120 give a 520 px header.
        layoutParams.height = Math.abs(newScrollValue) + headerHeight;
        headerContainer.setLayoutParams(layoutParams);
    }

    @Override
    protected boolean canPull() {
        return isListAtTop();
    }

    /**
     * Pulling is allowed when the list is empty, or when the first visible position is at most 1
     * and the first child's top is at or below the list's top.
     */
    private boolean isListAtTop() {
        Adapter adapter = ((ListView) contentView).getAdapter();
        if (null == adapter || adapter.isEmpty()) {
            return true;
        }

        if (((ListView) contentView).getFirstVisiblePosition() <= 1) {
            final View firstVisibleChild = ((ListView) contentView).getChildAt(0);
            if (firstVisibleChild != null) {
                return firstVisibleChild.getTop() >= ((ListView) contentView).getTop();
            }
        }

        return false;
    }

    @Override
    public void initHeader(TypedArray a) {
        // Every other header method skips or depends on this container, so this must run before
        // them.
        headerContainer = new FrameLayout(getContext());

        if (null != zoomView) {
            headerContainer.addView(zoomView);
        }
        if (null != headerView) {
            headerContainer.addView(headerView);
        }
        ((ListView) contentView).addHeaderView(headerContainer);
    }

    public void setHeaderViewSize(int width, int height) {
        if (null != headerContainer) {
            ViewGroup.LayoutParams layoutParams = headerContainer.getLayoutParams();
            if (null == layoutParams) {
                // A container without params gets AbsListView.LayoutParams, the type ListView
                // header rows use.
                layoutParams = new AbsListView.LayoutParams(width, height);
            }
            layoutParams.width = width;
            layoutParams.height = height;
            headerContainer.setLayoutParams(layoutParams);

            headerHeight = height;
        }
    }

    public void setHeaderLayoutParams(AbsListView.LayoutParams layoutParams) {
        if (null != headerContainer) {
            headerContainer.setLayoutParams(layoutParams);

            headerHeight = layoutParams.height;
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // 设置HeadView高度
        if (headerHeight == 0 && headerContainer != null) {
            // Records the laid-out height only once; later size changes go through the setters.
            headerHeight = headerContainer.getHeight();
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (zoomView == null || isHideHeader() || !isZoomEnabled()) {
            return;
        } else {
            // scrolledOff is how much of the header sits above the list: headerHeight 400 and
            // bottom 300 give 100, so the content is scrolled to -65 and appears to move at 35% of
            // the list's speed.
            float scrolledOff = headerHeight - headerContainer.getBottom();
            if (isPullingDown()) {
                if ((scrolledOff > 0.0F) && (scrolledOff < headerHeight)) {
                    int parallaxOffset = (int) (0.65D * scrolledOff);
                    headerContainer.scrollTo(0, -parallaxOffset);
                } else if (headerContainer.getScrollY() != 0) {
                    headerContainer.scrollTo(0, 0);
                }
            }
        }
    }

    /**
     * Runnable that reposts itself on this view until the scale reaches 1; stop, called from
     * updateHeaderHeight, ends it early.
     */
    class HeaderRebound implements Runnable {
        protected float startScale;
        protected long startTime;
        protected long duration;
        protected boolean finished = true;

        public void stop() {
            finished = true;
        }

        public boolean isFinished() {
            return finished;
        }

        @Override
        public void run() {
            if (null == zoomView || finished) {
                return;
            }

            // Only a stretched header is animated. With startScale 1.5 and progress 0.5, scale is
            // 1.5 - 0.5 * 0.96875 = 1.015625.
            if (startScale > 1.0D) {
                float progress = ((float) SystemClock.uptimeMillis() - startTime) / (float) duration;
                float scale = startScale - (startScale - 1.0F) * EASE_OUT_QUINT.getInterpolation(progress);

                ViewGroup.LayoutParams layoutParams = headerContainer.getLayoutParams();
                if (scale > 1.0F) {
                    layoutParams.height = (int) (scale * headerHeight);
                    headerContainer.setLayoutParams(layoutParams);
                    post(this);
                } else {
                    finished = true;
                }
            }
        }

        public void start(long duration) {
            if (null == zoomView) {
                return;
            }
            startTime = SystemClock.uptimeMillis();
            this.duration = duration;
            // Current bottom over resting height, for example 600 / 400 = 1.5.
            startScale = (float) headerContainer.getBottom() / headerHeight;
            finished = false;
            post(this);
        }
    }
}
