/*
 * onInterceptTouchEvent decides whether a downward drag starts. onTouchEvent then moves the
 * content through setTargetOffsetTop, and the release either refreshes or slides the content back.
 * Every slide is run by animateTo, and one of two listeners finishes it: correctPositionListener
 * starts the spinner and tells the listener, while startPositionListener hides the spinner.
 * currentOffsetTop, refreshing and dragPercent are shared by all these paths, and onLayout
 * reapplies currentOffsetTop to the content.
 */
package app.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.view.animation.Transformation;
import android.widget.ImageView;

import lhzy.com.bluebee.R;

/**
 * Pull-to-refresh container around one content view. Pulling the content down further than the
 * trigger distance while it is scrolled to the top starts a refresh: the content stays lowered, a
 * ColorArcDrawable spins above it and OnRefreshListener is told; setRefreshing(false) ends it.
 */
public class PullRefreshLayout extends ViewGroup {
    private static final int DRAG_MAX_DISTANCE_DP = 64;
    /**
     * Only half of the finger travel counts as pull distance.
     */
    private static final float DRAG_RATE = .5f;
    private static final int INVALID_POINTER = -1;

    private View target;
    private View childListView;
    private final ImageView refreshView;
    private final ProgressDrawableBase refreshDrawable;
    private final Interpolator decelerateInterpolator = new DecelerateInterpolator(2f);
    private final int touchSlop;
    /**
     * Trigger distance and refreshing offset in pixels: 64 dp, for example 128 pixels at density
     * 2.
     */
    private final int totalDragDistance;
    private final int animationDuration;
    /**
     * How far the content's top sits below its laid-out position, in pixels; kept in step with the
     * view by setTargetOffsetTop.
     */
    private int currentOffsetTop;
    private boolean refreshing;
    /**
     * True only when the refresh was started by the user's pull, so onRefresh is not called for
     * setRefreshing(true) from code.
     */
    private boolean notify;
    private boolean beingDragged;
    /**
     * The last state reported to OnRefreshScrollListener, so the listener is told only when the
     * state flips.
     */
    private boolean pulledDown;
    private int activePointerId = INVALID_POINTER;
    private float initialMotionY;
    private float dragPercent;
    /**
     * Offset at the start of the current slide, read by the animation on every frame.
     */
    private int from;
    private OnRefreshListener listener;
    private OnRefreshScrollListener scrollListener;
    private TouchCallback touchCallback;

    public interface OnRefreshListener {
        void onRefresh();
    }

    public interface OnRefreshScrollListener {
        /**
         * @param scrollUp true once the content is pulled away from the top, false when it is back
         */
        void onScrollChanged(boolean scrollUp);
    }

    /** Told of every touch that starts inside the layout, before the children see it. */
    public interface TouchCallback {
        void onCommentEditFocusLost();
    }

    public PullRefreshLayout(Context context) {
        this(context, null);
    }

    public PullRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.PullRefreshLayout);
        // Colours come from the colors attribute when it names an array resource, otherwise from
        // four built-in values.
        int colorsId = a.getResourceId(R.styleable.PullRefreshLayout_colors, 0);
        a.recycle();
        // ColorArcDrawable cycles through four colours
        int[] colors = colorsId != 0 ? getResources().getIntArray(colorsId) : new int[]{
                Color.rgb(0xC9, 0x34, 0x37), Color.rgb(0x37, 0x5B, 0xF1),
                Color.rgb(0xF7, 0xD2, 0x3E), Color.rgb(0x34, 0xA3, 0x50)};

        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        animationDuration = getResources().getInteger(android.R.integer.config_mediumAnimTime);
        totalDragDistance = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                DRAG_MAX_DISTANCE_DP, getResources().getDisplayMetrics());

        refreshView = new ImageView(context);
        refreshDrawable = new ColorArcDrawable(context, this);
        refreshDrawable.setColors(colors);
        refreshView.setImageDrawable(refreshDrawable);
        refreshView.setVisibility(View.GONE);
        // The refresh view sits at index 0, under the content; ensureTarget skips it when it picks
        // the content.
        addView(refreshView, 0);
        setWillNotDraw(false);
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        this.listener = listener;
    }

    public void setScrollListener(OnRefreshScrollListener listener) {
        this.scrollListener = listener;
    }

    public void setmDispatchTouchEventCallBack(TouchCallback callback) {
        this.touchCallback = callback;
    }

    /** The list inside the content whose scroll position decides whether a pull may start. */
    public void setChildListView(View view) {
        this.childListView = view;
    }

    /** How far the content goes down while refreshing, in pixels. */
    public int getFinalOffset() {
        return totalDragDistance;
    }

    public boolean isRefreshing() {
        return refreshing;
    }

    public void setRefreshing(boolean refreshing) {
        setRefreshing(refreshing, false);
    }

    private void setRefreshing(boolean refreshing, boolean notify) {
        // A second call with the same value starts no second slide.
        if (this.refreshing == refreshing) {
            return;
        }
        this.notify = notify;
        ensureTarget();
        // The flag changes even when there is no content to move; the slide is then skipped.
        this.refreshing = refreshing;
        if (target == null) {
            return;
        }
        if (refreshing) {
            // Also shown when refreshing starts from code rather than from a pull
            refreshView.setVisibility(View.VISIBLE);
            refreshDrawable.setColorByFraction(1f);
            animateTo(totalDragDistance, correctPositionListener);
        } else {
            animateTo(0, startPositionListener);
        }
    }

    private void ensureTarget() {
        if (target != null) {
            return;
        }
        // The content is the last child other than refreshView; once found, it is kept.
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != refreshView) {
                target = child;
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        ensureTarget();
        if (target == null) {
            return;
        }
        // Both children exactly fill the area inside the padding.
        int width = MeasureSpec.makeMeasureSpec(getMeasuredWidth() - getPaddingLeft() - getPaddingRight(), MeasureSpec.EXACTLY);
        int height = MeasureSpec.makeMeasureSpec(getMeasuredHeight() - getPaddingTop() - getPaddingBottom(), MeasureSpec.EXACTLY);
        target.measure(width, height);
        refreshView.measure(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        ensureTarget();
        if (target == null) {
            return;
        }
        int left = getPaddingLeft();
        int top = getPaddingTop();
        int right = getMeasuredWidth() - getPaddingRight();
        int bottom = getMeasuredHeight() - getPaddingBottom();
        // Only the content is shifted by currentOffsetTop, so a relayout keeps a pull or a refresh
        // in place; the refresh view always fills the padded area.
        target.layout(left, top + currentOffsetTop, right, bottom + currentOffsetTop);
        refreshView.layout(left, top, right, bottom);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Runs on every first touch before any child sees it, whether or not a pull follows.
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN && touchCallback != null) {
            touchCallback.onCommentEditFocusLost();
        }
        return super.dispatchTouchEvent(ev);
    }

    private boolean canChildScrollUp() {
        View view = childListView != null ? childListView : target;
        // canScrollVertically(-1) is true while the view is not at its top. The list set by
        // setChildListView is checked instead of the content when present.
        return view != null && view.canScrollVertically(-1);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        ensureTarget();
        // No pull can start during a refresh or while the content can still scroll up; the touch
        // then goes to the children.
        if (!isEnabled() || target == null || refreshing || canChildScrollUp()) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                activePointerId = ev.getPointerId(0);
                beingDragged = false;
                initialMotionY = ev.getY(0);
                dragPercent = 0;
                break;
            case MotionEvent.ACTION_MOVE: {
                int index = ev.findPointerIndex(activePointerId);
                if (index < 0) {
                    return false;
                }
                // Only downward travel past the touch slop counts; once beingDragged is true the
                // layout takes over the gesture.
                if (ev.getY(index) - initialMotionY > touchSlop && !beingDragged) {
                    beingDragged = true;
                }
                break;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                beingDragged = false;
                activePointerId = INVALID_POINTER;
                break;
            case MotionEvent.ACTION_POINTER_UP:
                onSecondaryPointerUp(ev);
                break;
        }
        return beingDragged;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!beingDragged) {
            return super.onTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE: {
                int index = ev.findPointerIndex(activePointerId);
                if (index < 0) {
                    return false;
                }
                // Half the downward travel since the first touch; an upward total returns without
                // moving anything.
                float scrollTop = (ev.getY(index) - initialMotionY) * DRAG_RATE;
                if (scrollTop < 0) {
                    return false;
                }
                // Past the trigger distance the content follows ever more slowly.
                dragPercent = Math.min(1f, scrollTop / totalDragDistance);
                // Example at 128 pixels: scrollTop 192 gives extra 0.5, tension (0.125 − 0.015625)
                // × 2 = 0.21875, and targetY 128 + 56 = 184. extra is capped at 2, where tension
                // is 0.5, so the content never goes lower than twice the trigger distance.
                float extra = Math.max(0, Math.min(scrollTop - totalDragDistance, totalDragDistance * 2) / totalDragDistance);
                float tension = (float) ((extra / 4) - Math.pow(extra / 4, 2)) * 2f;
                int targetY = (int) (totalDragDistance * dragPercent + totalDragDistance * tension * 2);
                if (refreshView.getVisibility() != View.VISIBLE) {
                    refreshView.setVisibility(View.VISIBLE);
                }
                // Past the trigger distance the colour fraction is no longer updated.
                if (scrollTop < totalDragDistance) {
                    refreshDrawable.setColorByFraction(dragPercent);
                }
                // setTargetOffsetTop takes a change, not a position, hence the difference from the
                // current offset.
                setTargetOffsetTop(targetY - currentOffsetTop);
                break;
            }
            case MotionEvent.ACTION_POINTER_DOWN:
                activePointerId = ev.getPointerId(ev.getActionIndex());
                break;
            case MotionEvent.ACTION_POINTER_UP:
                onSecondaryPointerUp(ev);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL: {
                int index = ev.findPointerIndex(activePointerId);
                // The same halved travel as in the move step decides the outcome: past the trigger
                // distance a user refresh starts, otherwise the content slides back to 0. A lost
                // pointer counts as no travel.
                float overScrollTop = index < 0 ? 0 : (ev.getY(index) - initialMotionY) * DRAG_RATE;
                beingDragged = false;
                activePointerId = INVALID_POINTER;
                if (overScrollTop > totalDragDistance) {
                    setRefreshing(true, true);
                } else {
                    refreshing = false;
                    animateTo(0, startPositionListener);
                }
                return false;
            }
        }
        return true;
    }

    private void onSecondaryPointerUp(MotionEvent ev) {
        int pointerIndex = ev.getActionIndex();
        if (ev.getPointerId(pointerIndex) == activePointerId) {
            // The remaining pointer, at index 1 or 0, takes over.
            int newIndex = pointerIndex == 0 ? 1 : 0;
            // The start point moves so that the travel so far is kept. Example: with a start of
            // 100, the leaving pointer at 300 and the other at 250, the new start is 50, and 250 −
            // 50 is still 200.
            initialMotionY = ev.getY(newIndex) - (ev.getY(pointerIndex) - initialMotionY);
            activePointerId = ev.getPointerId(newIndex);
        }
    }

    private void setTargetOffsetTop(int offset) {
        target.offsetTopAndBottom(offset);
        // The drawable is told of the same change, so it can move with the content.
        refreshDrawable.advance(offset);
        // Read back from the view rather than summed, so the field matches where the content
        // really is.
        currentOffsetTop = target.getTop() - getPaddingTop();
        boolean down = currentOffsetTop > 0;
        if (down != pulledDown) {
            pulledDown = down;
            if (scrollListener != null) {
                scrollListener.onScrollChanged(down);
            }
        }
    }

    /**
     * Slides the content from its current offset to end over the medium animation time,
     * decelerating.
     */
    private void animateTo(final int end, Animation.AnimationListener animationListener) {
        from = currentOffsetTop;
        final float startPercent = dragPercent;
        Animation animation = new Animation() {
            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {
                // Each frame sets the offset from the start and end positions, so
                // setTargetOffsetTop gets only the change since the last frame.
                int top = from + (int) ((end - from) * interpolatedTime);
                setTargetOffsetTop(top - currentOffsetTop);
                // Only a slide back to 0 fades the colour, from the fraction held when the slide
                // began down to 0.
                if (end == 0) {
                    refreshDrawable.setColorByFraction(startPercent * (1 - interpolatedTime));
                }
            }
        };
        animation.setDuration(animationDuration);
        animation.setInterpolator(decelerateInterpolator);
        animation.setAnimationListener(animationListener);
        // The animation runs on refreshView only as a frame clock; applyTransformation leaves t
        // alone and moves the content instead. clearAnimation drops any slide still running.
        refreshView.clearAnimation();
        refreshView.startAnimation(animation);
    }

    private final Animation.AnimationListener correctPositionListener = new Animation.AnimationListener() {
        @Override
        public void onAnimationStart(Animation animation) {
            refreshView.setVisibility(View.VISIBLE);
        }

        @Override
        public void onAnimationRepeat(Animation animation) {
        }

        @Override
        public void onAnimationEnd(Animation animation) {
            // refreshing may have been cleared while the content slid down; then the spinner stops
            // and the content slides back up.
            if (refreshing) {
                refreshDrawable.start();
                // Only a pull-started refresh calls onRefresh, and only once the content has
                // reached its offset.
                if (notify && listener != null) {
                    listener.onRefresh();
                }
            } else {
                refreshDrawable.stop();
                refreshView.setVisibility(View.GONE);
                animateTo(0, startPositionListener);
            }
        }
    };

    private final Animation.AnimationListener startPositionListener = new Animation.AnimationListener() {
        @Override
        public void onAnimationStart(Animation animation) {
            refreshDrawable.stop();
        }

        @Override
        public void onAnimationRepeat(Animation animation) {
        }

        @Override
        public void onAnimationEnd(Animation animation) {
            refreshView.setVisibility(View.GONE);
            // Reset so that the next slide back to 0 does not start its fade from a stale
            // fraction.
            dragPercent = 0;
        }
    };
}
