/*
 * Draws a three-ball loading animation. The green ball stays fixed at the centre. The red and blue
 * balls swing in opposite directions along the middle line, between 3/7 and 4/7 of the width.
 * Points and animators are created lazily on the first onDraw, once the view has a size. Each
 * animator passes interpolated Points to an update listener built with this view. Detaching
 * cancels both animators and clears the red and blue points, so the next draw after reattaching
 * starts them again.
 */
package lhzy.com.bluebee.widget;

import android.animation.TypeEvaluator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;

/**
 * 三个小球的加载动画
 */

public class LoadingDetaileView extends View {
    /**
     * Used both as the radius in pixels of every ball and as the starting coordinate of the red
     * and blue balls before their first frame.
     */
    public static final int RADIUS = 20;
    Point bluePoint;
    Point redPoint;
    private String firstColor = "#e41152";//第一个球的颜色
    private String secondColor = "#32a1f7";//第二个球的颜色
    private String thirdColor = "#92cf0f";//第三个球的颜色
    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    /**
     * Computed once from the view size on the first draw and never reset, not even on detach, so
     * it keeps that first centre.
     */
    private Point greenPoint;

    private ValueAnimator redAnimator;
    private ValueAnimator blueAnimator;

    public LoadingDetaileView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @SuppressLint("NewApi")
    @Override
    protected void onDetachedFromWindow() {
        // Cancelling stops the endlessly repeating animators from running while the view is off
        // screen. Clearing the points makes onDraw create them again.
        super.onDetachedFromWindow();
        if (redAnimator != null) {
            redAnimator.cancel();
            redAnimator = null;
        }
        if (blueAnimator != null) {
            blueAnimator.cancel();
            blueAnimator = null;
        }
        redPoint = null;
        bluePoint = null;
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The points and animations are created on the first draw, because getWidth and getHeight
        // are only valid after layout. The points then stay non-null while attached, so each
        // animation starts once per attachment. Until the first animation frame, red and blue sit
        // at (RADIUS, RADIUS).
        if (redPoint == null) {
            redPoint = new Point(RADIUS, RADIUS);
            drawRedPoint(canvas);
            startLeftToRightAnimation();
        } else {
            drawRedPoint(canvas);
        }
        if (bluePoint == null) {
            bluePoint = new Point(RADIUS, RADIUS);
            drawBluePoint(canvas);
            startRightToLeftAnimation();
        } else {
            drawBluePoint(canvas);
        }
        if (greenPoint == null) {
            greenPoint = new Point(getWidth() / 2, getHeight() / 2);
            drawGreenPoint(canvas);
        } else {
            drawGreenPoint(canvas);
        }
    }

    /**
     * 画红球
     *
     * @param canvas
     */
    private void drawRedPoint(Canvas canvas) {
        // The colour string is parsed on every draw, and the one shared Paint is recoloured before
        // each circle.
        float cx = redPoint.getX();
        float cy = redPoint.getY();
        paint.setColor(Color.parseColor(firstColor));
        canvas.drawCircle(cx, cy, RADIUS, paint);
    }

    /**
     * 画蓝色
     *
     * @param canvas
     */
    private void drawBluePoint(Canvas canvas) {
        float cx = bluePoint.getX();
        float cy = bluePoint.getY();
        paint.setColor(Color.parseColor(secondColor));
        canvas.drawCircle(cx, cy, RADIUS, paint);
    }

    /**
     * 画绿色
     *
     * @param canvas
     */
    private void drawGreenPoint(Canvas canvas) {
        float cx = greenPoint.getX();
        float cy = greenPoint.getY();
        paint.setColor(Color.parseColor(thirdColor));
        canvas.drawCircle(cx, cy, RADIUS, paint);
    }

    /**
     * 红球从左向右往返移动
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private void startLeftToRightAnimation() {
        // Integer division happens before the multiplication. For example, a width of 100 gives
        // 100/7 = 14, so the ball swings between x = 42 and x = 56. A width of 700 gives 300 and
        // 400.
        Point p1 = new Point(getWidth() / 7 * 3, getHeight() / 2);
        Point p2 = new Point(getWidth() / 7 * 4, getHeight() / 2);
        ValueAnimator animLtoR = ValueAnimator.ofObject(new PointEvaluator(), p1, p2);
        redAnimator = animLtoR;
        animLtoR.addUpdateListener(new FirstPointUpdateListener(this));
        animLtoR.setInterpolator(new AccelerateDecelerateInterpolator());
        // REVERSE with a repeat count of Integer.MAX_VALUE sends the ball back and forth with no
        // practical end. Each leg takes 800 ms and eases in and out.
        animLtoR.setRepeatMode(ValueAnimator.REVERSE);
        animLtoR.setRepeatCount(Integer.MAX_VALUE);
        animLtoR.setDuration(800);
        animLtoR.start();
    }

    /**
     * 蓝球从右向左往返移动
     */
    @SuppressLint("NewApi")
    private void startRightToLeftAnimation() {
        // The mirror of the red animation: same span and timing but reversed endpoints, so the two
        // balls cross at the midpoint.
        Point p1 = new Point(getWidth() / 7 * 4, getHeight() / 2);
        Point p2 = new Point(getWidth() / 7 * 3, getHeight() / 2);
        ValueAnimator animLtoR = ValueAnimator.ofObject(new PointEvaluator(), p1, p2);
        blueAnimator = animLtoR;
        animLtoR.addUpdateListener(new SecondPointUpdateListener(this));
        animLtoR.setInterpolator(new AccelerateDecelerateInterpolator());
        animLtoR.setRepeatMode(ValueAnimator.REVERSE);
        animLtoR.setRepeatCount(Integer.MAX_VALUE);
        animLtoR.setDuration(800);
        animLtoR.start();
    }

    /**
     * 改变位置值的类
     */
    @SuppressLint("NewApi")
    private class PointEvaluator implements TypeEvaluator {
        @Override
        public Object evaluate(float fraction, Object startValue, Object endValue) {
            Point start = (Point) startValue;
            Point end = (Point) endValue;
            // Straight-line interpolation on the fraction that the interpolator has already eased.
            // For example, fraction 0.5 from (300, 50) to (400, 50) gives (350, 50).
            float x = start.getX() + fraction * (end.getX() - start.getX());
            float y = start.getY() + fraction * (end.getY() - start.getY());
            Point point = new Point(x, y);
            return point;
        }
    }

    /**
     * 点
     */
    class Point {
        private float x;
        private float y;

        public Point(float x, float y) {
            this.x = x;
            this.y = y;
        }

        public float getX() {
            return x;
        }

        public float getY() {
            return y;
        }
    }

}
