/*
 * Draws a vertical picker over a TitledItemSource and turns touch input into movement of it.
 * Touches go through a GestureDetector whose listener either drags the wheel with doScroll or
 * starts a fling on the Scroller. computeScroll then feeds the Scroller's per-frame change to
 * doScroll, and settle starts a second, shorter scroll that brings the rows back into line.
 * scrollingOffset is the pixel shift of the drawn rows from their rest positions; doScroll turns
 * each whole row of shift into a change of currentItem, which setCurrentItem reports to the
 * callbacks. The flinging and settling flags tell computeScroll which phase is running.
 */
package app.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Interpolator;
import android.widget.Scroller;

import java.util.ArrayList;
import java.util.List;

/**
 * A vertical wheel showing five titles of a TitledItemSource, the middle one being the current
 * item with the label after it. Dragging and flinging turn the wheel; when it stops it settles on
 * the nearest item, moved by the interpolator set with setInterpolator. A cyclic wheel runs past
 * the last item back to the first.
 */
public class WheelView extends View {
    /**
     * onDraw uses half of this, 2, as the number of rows drawn above and below the middle, plus
     * one extra row on each side so a row sliding in from the edge is already drawn.
     */
    private static final int VISIBLE_ITEMS = 5;
    /**
     * Duration in milliseconds handed to startScroll in settle.
     */
    private static final int SETTLE_DURATION = 400;
    /**
     * A remaining offset of at most this many pixels counts as settled and is snapped to zero
     * instead of animated.
     */
    private static final int MIN_DELTA = 1;

    private TitledItemSource adapter;
    private int currentItem;
    private boolean cyclic;
    private String label;
    private final List<SelectionCallback> selectionCallbacks = new ArrayList<SelectionCallback>();

    private final Paint itemPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint valuePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint linePaint = new Paint();
    /**
     * Row height in pixels, 2.2 times the text size; 18sp at a density of 2 gives 36 px text and a
     * 79 px row.
     */
    private final int itemHeight;
    private final int labelGap;

    private final GestureDetector gestureDetector;
    /**
     * Not final because setInterpolator replaces it.
     */
    private Scroller scroller;
    /**
     * Last Y read from the scroller; computeScroll subtracts the new Y from it to get the step for
     * doScroll.
     */
    private int lastScrollY;
    /**
     * Positive values move rows down, so the item above the middle row moves towards the centre.
     */
    private int scrollingOffset;
    /**
     * Set once a drag has moved the wheel and cleared when the offset settles to zero; onDown uses
     * it to decide whether a motion is still in progress.
     */
    private boolean scrollingPerformed;
    private boolean flinging;
    private boolean settling;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 18sp converted to pixels for this display.
        float textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 18, getResources().getDisplayMetrics());
        itemPaint.setTextSize(textSize);
        itemPaint.setTextAlign(Paint.Align.CENTER);
        itemPaint.setColor(0xFF999999);
        valuePaint.setTextSize(textSize);
        valuePaint.setTextAlign(Paint.Align.CENTER);
        valuePaint.setColor(0xFF333333);
        linePaint.setColor(0xFFDDDDDD);
        linePaint.setStrokeWidth(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, getResources().getDisplayMetrics()));
        itemHeight = (int) (textSize * 2.2f);
        labelGap = (int) (textSize / 3);
        scroller = new Scroller(context);
        gestureDetector = new GestureDetector(context, gestureListener);
        // Long press is turned off so a finger held still before dragging does not start a long
        // press and stop the following scroll events.
        gestureDetector.setIsLongpressEnabled(false);
    }

    public void setAdapter(TitledItemSource adapter) {
        this.adapter = adapter;
        // currentItem is left as it is, even if the new source has fewer items.
        scrollingOffset = 0;
        requestLayout();
        invalidate();
    }

    public TitledItemSource getAdapter() {
        return adapter;
    }

    public void setCyclic(boolean cyclic) {
        this.cyclic = cyclic;
        invalidate();
    }

    public void setLabel(String label) {
        this.label = label;
        requestLayout();
        invalidate();
    }

    /** The interpolator used when a fling runs out and when the wheel settles on an item. */
    public void setInterpolator(Interpolator interpolator) {
        // A freshly built Scroller has no motion, so if a fling was running, computeScroll goes
        // straight to settle on the next frame.
        scroller.forceFinished(true);
        scroller = new Scroller(getContext(), interpolator);
    }

    public void addSelectionCallback(SelectionCallback callback) {
        selectionCallbacks.add(callback);
    }

    public void removeSelectionCallback(SelectionCallback callback) {
        selectionCallbacks.remove(callback);
    }

    public int getCurrentItem() {
        return currentItem;
    }

    /**
     * Out-of-range indexes wrap on a cyclic wheel and are ignored otherwise. A change is reported
     * to every SelectionCallback with the old and the new index.
     */
    public void setCurrentItem(int index) {
        int count = itemCount();
        if (count == 0) {
            return;
        }
        if (index < 0 || index >= count) {
            if (!cyclic) {
                return;
            }
            // With count 10, index -3 becomes (-3 + 10) % 10 = 7 and index 23 becomes 3.
            index = ((index % count) + count) % count;
        }
        if (index != currentItem) {
            int old = currentItem;
            currentItem = index;
            // doScroll saves and restores the offset around this call, so the partial shift
            // survives while scrolling.
            scrollingOffset = 0;
            invalidate();
            // The list is copied so a callback may add or remove callbacks while being notified.
            for (SelectionCallback callback : new ArrayList<SelectionCallback>(selectionCallbacks)) {
                callback.onSelected(this, old, index);
            }
        }
    }

    private int itemCount() {
        // The item count comes from getOffset(); with no adapter it is 0, which makes onTouchEvent
        // and getItemText do nothing.
        return adapter != null ? adapter.getOffset() : 0;
    }

    /**
     * Returns null for rows past either end of a non-cyclic wheel; onDraw skips those, leaving
     * blank rows.
     */
    private String getItemText(int index) {
        int count = itemCount();
        if (count == 0) {
            return null;
        }
        if (cyclic) {
            index = ((index % count) + count) % count;
        } else if (index < 0 || index >= count) {
            return null;
        }
        return adapter.getTitle(index);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // If "0" is 20 px wide and getCount() is 3, the base width is 20 * (3 + 2) = 100 px.
        int maxLength = adapter != null ? Math.max(adapter.getCount(), 1) : 1;
        int width = (int) (valuePaint.measureText("0") * (maxLength + 2));
        if (label != null && label.length() > 0) {
            // The label is counted twice, plus two gaps, so the value can stay centred with room
            // for the label on its right.
            width += (int) valuePaint.measureText(label) * 2 + labelGap * 2;
        }
        width += getPaddingLeft() + getPaddingRight();
        int height = itemHeight * VISIBLE_ITEMS + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int centerX = getWidth() / 2;
        int centerY = getHeight() / 2;
        // Baseline shift that centres the text's ascent and descent on y.
        float textOffset = -(valuePaint.ascent() + valuePaint.descent()) / 2;
        int half = VISIBLE_ITEMS / 2;

        canvas.save();
        canvas.clipRect(0, getPaddingTop(), getWidth(), getHeight() - getPaddingBottom());
        // With VISIBLE_ITEMS 5 this draws rows -3 to 3 around the current item.
        for (int i = -half - 1; i <= half + 1; i++) {
            String text = getItemText(currentItem + i);
            if (text == null) {
                continue;
            }
            float y = centerY + i * itemHeight + scrollingOffset + textOffset;
            // The middle row uses the darker valuePaint; the others use itemPaint with alpha 185,
            // 115 and 45 for distances 1, 2 and 3.
            if (i == 0) {
                canvas.drawText(text, centerX, y, valuePaint);
            } else {
                // Items fade out towards the edges
                itemPaint.setAlpha(Math.max(40, 255 - Math.abs(i) * 70));
                canvas.drawText(text, centerX, y, itemPaint);
            }
        }
        canvas.restore();

        if (label != null && label.length() > 0) {
            String value = getItemText(currentItem);
            float valueWidth = value != null ? valuePaint.measureText(value) : 0;
            // The label is centre-aligned, so x is half its width past the value's right edge plus
            // labelGap.
            float x = centerX + valueWidth / 2 + labelGap + valuePaint.measureText(label) / 2;
            canvas.drawText(label, x, centerY + textOffset, valuePaint);
        }

        // The two lines frame the middle row, itemHeight apart.
        float top = centerY - itemHeight / 2f;
        float bottom = centerY + itemHeight / 2f;
        canvas.drawLine(0, top, getWidth(), top, linePaint);
        canvas.drawLine(0, bottom, getWidth(), bottom, linePaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Touches are consumed even when disabled or empty, so they never reach views underneath.
        if (!isEnabled() || itemCount() == 0) {
            return true;
        }
        // An ACTION_UP that the detector did not handle, a drag with no fling, settles at once;
        // after a fling, computeScroll calls settle when the fling ends.
        if (!gestureDetector.onTouchEvent(event) && event.getActionMasked() == MotionEvent.ACTION_UP) {
            settle();
        }
        return true;
    }

    /** Turns the wheel by delta pixels, moving the current item once a whole item has passed. */
    private void doScroll(int delta) {
        scrollingOffset += delta;
        // With itemHeight 79, an offset of 30 plus a delta of 60 gives 90, so count is 1: current
        // item 5 becomes 4 and the offset 11.
        int count = scrollingOffset / itemHeight;
        int pos = currentItem - count;
        int itemsCount = itemCount();
        if (cyclic && itemsCount > 0) {
            pos = ((pos % itemsCount) + itemsCount) % itemsCount;
        } else if (pos < 0) {
            // At the top end, current item 0 with an offset of 90 keeps item 0 and 90 pixels,
            // which the clamp below cuts to 79.
            count = currentItem;
            pos = 0;
        } else if (pos >= itemsCount) {
            count = currentItem - itemsCount + 1;
            pos = itemsCount - 1;
        }
        // Saved because setCurrentItem sets scrollingOffset to zero.
        int offset = scrollingOffset;
        if (pos != currentItem) {
            setCurrentItem(pos);
        }
        scrollingOffset = offset - count * itemHeight;
        // A non-cyclic wheel does not move past its ends by more than one item
        if (!cyclic && Math.abs(scrollingOffset) > itemHeight) {
            scrollingOffset = scrollingOffset > 0 ? itemHeight : -itemHeight;
        }
        invalidate();
    }

    /** Moves the wheel so the nearest item sits in the middle. */
    private void settle() {
        flinging = false;
        int offset = scrollingOffset;
        // A positive offset brings the previous item towards the middle, which needs an item
        // before the current one.
        boolean canMove = offset > 0 ? currentItem > 0 : currentItem < itemCount() - 1;
        if ((cyclic || canMove) && Math.abs(offset) > itemHeight / 2f) {
            // With itemHeight 79 and an offset of 50, past half a row, the target becomes -29;
            // scrolling 29 more pixels downward makes doScroll step to the previous item with an
            // offset of 0.
            offset += offset < 0 ? itemHeight : -itemHeight;
        }
        if (Math.abs(offset) > MIN_DELTA) {
            // startScroll begins at Y 0, so the first computed delta is measured from 0.
            lastScrollY = 0;
            settling = true;
            scroller.startScroll(0, 0, 0, offset, SETTLE_DURATION);
            invalidate();
        } else {
            scrollingOffset = 0;
            settling = false;
            scrollingPerformed = false;
            invalidate();
        }
    }

    @Override
    public void computeScroll() {
        // Nothing moves unless a fling or settle started, so an idle view does no work here.
        if (!flinging && !settling) {
            return;
        }
        if (scroller.computeScrollOffset()) {
            int currY = scroller.getCurrY();
            // The negated change in scroller Y; a settle of offset d adds up to -d, which brings
            // scrollingOffset to zero.
            int delta = lastScrollY - currY;
            lastScrollY = currY;
            if (delta != 0) {
                doScroll(delta);
            }
            // Asks for another frame so computeScroll keeps running until the scroller finishes.
            postInvalidate();
        } else if (flinging) {
            settle();
        } else {
            settling = false;
            // Rounding in the deltas can leave a few pixels, so settle runs again until the offset
            // is within MIN_DELTA.
            if (Math.abs(scrollingOffset) > MIN_DELTA) {
                settle();
            } else {
                scrollingOffset = 0;
                scrollingPerformed = false;
                invalidate();
            }
        }
    }

    private final GestureDetector.SimpleOnGestureListener gestureListener = new GestureDetector.SimpleOnGestureListener() {
        @Override
        public boolean onDown(MotionEvent e) {
            // A touch during motion stops it, so the finger catches the wheel where it is.
            if (scrollingPerformed) {
                scroller.forceFinished(true);
                flinging = false;
                settling = false;
                return true;
            }
            return false;
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            scrollingPerformed = true;
            doScroll((int) -distanceY);
            return true;
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            // Absolute pixel position of the wheel: item 4, height 79 and offset 10 give 326.
            lastScrollY = currentItem * itemHeight + scrollingOffset;
            // Non-cyclic flings are bounded to the rows from the first to past the last item;
            // cyclic ones are effectively unbounded.
            int maxY = cyclic ? Integer.MAX_VALUE : itemCount() * itemHeight;
            int minY = cyclic ? -maxY : 0;
            // Half the finger's speed, negated because scroller Y grows in the opposite direction
            // to scrollingOffset.
            scroller.fling(0, lastScrollY, 0, (int) -velocityY / 2, 0, 0, minY, maxY);
            flinging = true;
            settling = false;
            invalidate();
            return true;
        }
    };
}
