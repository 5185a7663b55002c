/*
 * Stretches a header when the user drags down while the content is at its top. The constructor
 * gets the content view from the subclass's createView, inflates the optional zoom and header
 * layouts named in the PullToZoomView attributes, lets initHeader read more attributes, then adds
 * the content view so it fills the layout. onInterceptTouchEvent decides when a downward drag
 * begins and claims the gesture; onTouchEvent then passes the stretch to updateHeaderHeight and
 * calls onPullReleased when the finger lifts. Both handlers share lastMotionX, lastMotionY,
 * initialMotionY, beingDragged and pullingDown.
 */
package app.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import lhzy.com.bluebee.R;

/**
 * 下拉放大头部的基类：子类给出内容View(createView)和头部的放大方式，这里处理下拉手势。
 */
public abstract class PullToZoomBase extends LinearLayout {
    // 手指移动距离与头部拉伸距离之比
    private static final float FRICTION = 2.0F;

    protected View contentView;
    protected View headerView;
    protected View zoomView;

    private boolean zoomEnabled = true;
    private boolean hideHeader = false;
    /**
     * Set once onTouchEvent has applied a stretch. It gates onPullReleased, so a drag that never
     * produced a move does not trigger the rebound.
     */
    private boolean pullingDown = false;
    /**
     * Set by onInterceptTouchEvent once a downward drag passes the touch slop, and cleared on up
     * or cancel in either handler.
     */
    private boolean beingDragged = false;
    private int touchSlop;
    private float lastMotionX;
    private float lastMotionY;
    /**
     * Y of the last ACTION_DOWN. The stretch is measured from here, not from the latest move.
     */
    private float initialMotionY;

    public PullToZoomBase(Context context) {
        this(context, null);
    }

    public PullToZoomBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The platform's minimum movement, in pixels, before a touch counts as a scroll.
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // createView runs inside this superclass constructor, so subclass fields set in their own
        // constructors or initialisers are not yet assigned when it is called.
        contentView = createView(context, attrs);

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.PullToZoomView);
        LayoutInflater inflater = LayoutInflater.from(context);
        int zoomViewResId = a.getResourceId(R.styleable.PullToZoomView_zoomView, 0);
        // getResourceId falls back to 0 when the attribute is absent, so the field stays null
        // unless a layout was given.
        if (zoomViewResId > 0) {
            zoomView = inflater.inflate(zoomViewResId, null, false);
        }
        int headerViewResId = a.getResourceId(R.styleable.PullToZoomView_headerView, 0);
        if (headerViewResId > 0) {
            headerView = inflater.inflate(headerViewResId, null, false);
        }
        // initHeader receives the TypedArray before recycle; it must read what it needs now and
        // must not keep the array.
        initHeader(a);
        a.recycle();

        // Only the content view is added here; placing the header and zoom views is left to the
        // subclass.
        addView(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    protected abstract View createView(Context context, AttributeSet attrs);

    public abstract void initHeader(TypedArray a);

    public abstract void setHeaderView(View headerView);

    public abstract void setZoomView(View zoomView);

    /** 头部拉伸到 newScrollValue(负数，绝对值为拉伸距离) */
    protected abstract void updateHeaderHeight(int newScrollValue);

    /** 松手后头部回弹 */
    protected abstract void onPullReleased();

    /** 内容在顶部时才可下拉放大 */
    protected abstract boolean canPull();

    public boolean isHideHeader() {
        return hideHeader;
    }

    public void setHideHeader(boolean hideHeader) {
        this.hideHeader = hideHeader;
    }

    public boolean isZoomEnabled() {
        return zoomEnabled;
    }

    public boolean isPullingDown() {
        return pullingDown;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // With zoom off or the header hidden, nothing is ever intercepted and children get every
        // event.
        if (!isZoomEnabled() || isHideHeader()) {
            return false;
        }
        int action = event.getAction();
        // Up or cancel ends the drag state; returning false lets the child see the event.
        if (action == MotionEvent.ACTION_CANCEL || action == MotionEvent.ACTION_UP) {
            beingDragged = false;
            return false;
        }
        // Once dragging, every later event is claimed. The platform then sends the child a cancel,
        // and the rest of the gesture comes to onTouchEvent.
        if (action != MotionEvent.ACTION_DOWN && beingDragged) {
            return true;
        }
        if (action == MotionEvent.ACTION_MOVE && canPull()) {
            float y = event.getY();
            float x = event.getX();
            float diff = y - lastMotionY;
            float absDiff = Math.abs(diff);
            // 竖向下拉超过 touchSlop 才开始拦截
            if (absDiff > touchSlop && absDiff > Math.abs(x - lastMotionX) && diff >= 1F) {
                // initialMotionY is not updated here, so the stretch later includes the slop
                // distance already travelled.
                lastMotionY = y;
                lastMotionX = x;
                beingDragged = true;
            }
        } else if (action == MotionEvent.ACTION_DOWN && canPull()) {
            lastMotionY = initialMotionY = event.getY();
            lastMotionX = event.getX();
            beingDragged = false;
        }
        return beingDragged;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isZoomEnabled() || isHideHeader()) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_MOVE:
                if (beingDragged) {
                    lastMotionY = event.getY();
                    lastMotionX = event.getX();
                    // Example: initialMotionY 100, finger at 300. min(100 - 300, 0) = -200,
                    // divided by FRICTION gives -100, so updateHeaderHeight(-100). A finger above
                    // the start point gives 0, so the header never shrinks below its resting size.
                    updateHeaderHeight(Math.round(Math.min(initialMotionY - lastMotionY, 0) / FRICTION));
                    pullingDown = true;
                    return true;
                }
                break;
            case MotionEvent.ACTION_DOWN:
                // A down reaches here only if no child consumed it. Returning true keeps the rest
                // of the gesture coming to this view.
                if (canPull()) {
                    lastMotionY = initialMotionY = event.getY();
                    lastMotionX = event.getX();
                    return true;
                }
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                if (beingDragged) {
                    beingDragged = false;
                    // onPullReleased runs only after at least one move has applied a stretch, and
                    // pullingDown is cleared so the next gesture starts fresh.
                    if (pullingDown) {
                        onPullReleased();
                        pullingDown = false;
                    }
                    return true;
                }
                break;
        }
        return false;
    }
}
