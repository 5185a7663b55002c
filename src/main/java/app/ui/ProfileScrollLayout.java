/*
 * PullToZoomBase reports pulls through updateHeaderHeight and the release through onPullReleased.
 * This subclass stretches the header container by the pull amount and lets HeaderRebound shrink it
 * back. initHeader builds a vertical LinearLayout inside the ScrollView with the header container
 * first, and setScrollContentView adds the content below it. rebuildHeader refills the container
 * whenever the zoom view or the header view changes, and scrolling the content shifts the header
 * for a parallax effect.
 */
package app.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Interpolator;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;

/**
 * ScrollView 版的下拉放大头部：头部(放大图 + 头部信息)在上，滚动内容在下，整体放在一个 ScrollView 中。
 */
public class ProfileScrollLayout extends PullToZoomBase {

    /**
     * Ease-out curve (input − 1)^5 + 1: it is 0 at 0, 1 at 1 and already 0.96875 at 0.5, so the
     * rebound does most of its shrinking early.
     */
    private static final Interpolator EASE_OUT_QUINT = new Interpolator() {
        @Override
        public float getInterpolation(float input) {
            float shifted = input - 1.0F;
            return shifted * shifted * shifted * shifted * shifted + 1.0F;
        }
    };

    private LinearLayout rootContainer;

    private FrameLayout headerContainer;

    private View scrollContentView;

    /**
     * Resting header height in pixels; set by setHeaderLayoutParams, or taken from the first
     * layout that finds it still 0.
     */
    private int headerHeight;

    private HeaderRebound rebound;

    public ProfileScrollLayout(Context context) {
        this(context, null);
    }

    public ProfileScrollLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        rebound = new HeaderRebound();
    }

    @Override
    protected View createView(Context context, AttributeSet attrs) {
        return new ScrollView(context, attrs) {
            @Override
            protected void onScrollChanged(int l, int t, int oldl, int oldt) {
                super.onScrollChanged(l, t, oldl, oldt);
                onContentScrolled();
            }
        };
    }

    public View getHeaderView() {
        return headerView;
    }

    public View getScrollView() {
        return contentView;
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

    public void setScrollContentView(View view) {
        if (null != view) {
            if (null != scrollContentView) {
                // rootContainer must exist, so this needs initHeader to have run; a previous
                // content view is replaced, not stacked.
                rootContainer.removeView(scrollContentView);
            }
            scrollContentView = view;
            rootContainer.addView(scrollContentView);
        }
    }

    public void setHeaderLayoutParams(LinearLayout.LayoutParams layoutParams) {
        if (null != headerContainer) {
            headerContainer.setLayoutParams(layoutParams);
            // The new height also becomes the resting height that the stretch and the rebound
            // start from.
            headerHeight = layoutParams.height;
        }
    }

    private void rebuildHeader() {
        if (null != headerContainer) {
            // The zoom view goes in first and the header view second, so the header view is drawn
            // on top. Before initHeader there is no container and the views are only stored.
            headerContainer.removeAllViews();
            if (null != zoomView) {
                headerContainer.addView(zoomView);
            }
            if (null != headerView) {
                headerContainer.addView(headerView);
            }
        }
    }

    @Override
    public void initHeader(TypedArray a) {
        rootContainer = new LinearLayout(getContext());
        rootContainer.setOrientation(LinearLayout.VERTICAL);
        headerContainer = new FrameLayout(getContext());
        rebuildHeader();
        rootContainer.addView(headerContainer);
        // Clipping is off so that header children shifted by the parallax step can draw outside
        // the container.
        rootContainer.setClipChildren(false);
        headerContainer.setClipChildren(false);
        ((ScrollView) contentView).addView(rootContainer);
    }

    @Override
    protected void onPullReleased() {
        rebound.start(200);
    }

    @Override
    protected void updateHeaderHeight(int newScrollValue) {
        if (rebound != null && !rebound.isFinished()) {
            // A new pull stops a running rebound so that the two don't both set the height.
            rebound.stop();
        }
        ViewGroup.LayoutParams layoutParams = headerContainer.getLayoutParams();
        // Example: a pull value of -120 on a 300 pixel header gives a height of 420; the sign is
        // ignored.
        layoutParams.height = Math.abs(newScrollValue) + headerHeight;
        headerContainer.setLayoutParams(layoutParams);
    }

    @Override
    protected boolean canPull() {
        return contentView.getScrollY() == 0;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // 设置HeadView高度
        if (headerHeight == 0 && headerContainer != null) {
            headerHeight = headerContainer.getHeight();
        }
    }

    // 向上滚动时头部以 0.65 的速度视差移动
    private void onContentScrolled() {
        if (zoomView == null || headerContainer == null || isHideHeader() || !isZoomEnabled()) {
            return;
        }
        // The container is the first child of rootContainer, so its bottom is its current height;
        // at resting height this is just the scroll offset.
        float scrolledPast = headerHeight - headerContainer.getBottom() + contentView.getScrollY();
        if ((scrolledPast > 0.0F) && (scrolledPast < headerHeight)) {
            // Example: header 300 and scrollY 100 give an offset of 65, so the header's children
            // are drawn 65 pixels lower inside it. Outside the range 0 to headerHeight the offset
            // resets to 0.
            int parallaxOffset = (int) (0.65D * scrolledPast);
            headerContainer.scrollTo(0, -parallaxOffset);
        } else if (headerContainer.getScrollY() != 0) {
            headerContainer.scrollTo(0, 0);
        }
    }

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

            if (startScale > 1.0D) {
                // Fraction of the duration elapsed. Past 1 the curve exceeds 1, which drives scale
                // below 1 and ends the run.
                float elapsedFraction = ((float) SystemClock.uptimeMillis() - startTime) / (float) duration;
                // Example: startScale 1.5 at half time gives 1.5 − 0.5 × 0.96875 = 1.015625, a
                // height of 304 for a 300 pixel header.
                float scale = startScale - (startScale - 1.0F) * EASE_OUT_QUINT.getInterpolation(elapsedFraction);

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
            // Current height over resting height, e.g. 450 / 300 = 1.5.
            startScale = (float) headerContainer.getBottom() / headerHeight;
            finished = false;
            post(this);
        }
    }
}
