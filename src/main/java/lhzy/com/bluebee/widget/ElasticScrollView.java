/*
 * A ScrollView whose single child can be dragged past its top or bottom edge and springs back on
 * release. onFinishInflate takes the first child, and onLayout records that child's normal
 * position. dispatchTouchEvent notes at DOWN whether the view is at an edge. While at an edge, it
 * lays the child out offset by a fraction of the drag; on UP it animates the child back and
 * restores the layout. Every event still passes on to ScrollView's own handling.
 */
package lhzy.com.bluebee.widget;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.ScrollView;

/**
 * 带弹性效果的ScrollView
 */
public class ElasticScrollView extends ScrollView {
    /**
     * Only 40% of the finger's travel moves the content, giving the resistance.
     */
    private final static float DRAG_RATIO = 0.4f;
    private final static int RESTORE_DURATION_MS = 200;

    private View contentView;
    private Rect originalRect = new Rect();
    private boolean atTop = false, atBottom = false;
    private boolean pulled = false;
    private float lastTouchY;

    public ElasticScrollView(Context context) {
        super(context);
    }

    public ElasticScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        if (getChildCount() > 0) {
            contentView = getChildAt(0);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);

        if (contentView != null) {
            originalRect.set(contentView.getLeft(), contentView.getTop(),
                    contentView.getRight(), contentView.getBottom());
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (contentView == null) {
            return super.dispatchTouchEvent(event);
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                atTop = isAtTop();
                atBottom = isAtBottom();
                lastTouchY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                if (atTop || atBottom) {
                    // The offset is measured from the Y where the edge was reached. lastTouchY is
                    // not updated while pulling, so the offset grows with the whole drag.
                    int deltaY = (int)(event.getY() - lastTouchY);
                    if ((atTop && deltaY > 0) ||
                            (atBottom && deltaY < 0) ||
                            (atBottom && atTop)) {
                        // The compound assignment truncates back to int, e.g. a 25 px drag moves
                        // the content 10 px.
                        deltaY *= DRAG_RATIO;
                        contentView.layout(originalRect.left, originalRect.top + deltaY,
                                originalRect.right, originalRect.bottom + deltaY);
                        pulled = true;
                    }
                } else {
                    // While scrolling normally, the start point keeps moving with the finger, so a
                    // pull begins from the moment an edge is reached.
                    lastTouchY = event.getY();
                    atTop = isAtTop();
                    atBottom = isAtBottom();
                }
                break;
            case MotionEvent.ACTION_UP:
                if (pulled) {
                    // The animation is built before the layout is reset, while getTop still reads
                    // the pulled position, and it then slides the content back over 200 ms.
                    TranslateAnimation an = new TranslateAnimation(0, 0,
                            contentView.getTop(), originalRect.top);
                    an.setDuration(RESTORE_DURATION_MS);
                    contentView.startAnimation(an);
                    contentView.layout(originalRect.left, originalRect.top,
                            originalRect.right, originalRect.bottom);
                    pulled = atTop = atBottom = false;
                }
                break;
        }
        return super.dispatchTouchEvent(event);
    }

    private boolean isAtTop() {
        // Content shorter than the viewport counts as being at the top at any scroll position.
        return getScrollY() == 0 || contentView.getHeight() < getHeight()
                + getScrollY();
    }

    private boolean isAtBottom() {
        return contentView.getHeight() <= getHeight() + getScrollY();
    }
}
