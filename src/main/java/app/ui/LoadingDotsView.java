/*
 * Draws a loading indicator of three filled circles of radius 20. The centre dot stays at the
 * view's middle. Two endless reversing animators move the left and right dots in opposite
 * directions between 3/7 and 4/7 of the width at half height, so they cross over the centre. Dots
 * and animators are created lazily on the first draw, and each animator update stores the new
 * point and calls invalidate. Detaching cancels the animators and clears the moving dots so the
 * next draw restarts them.
 */
package app.ui;

import android.animation.TypeEvaluator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;

public class LoadingDotsView extends View {
    private Point2 leftDot;
    private Point2 rightDot;
    private Point2 centerDot;
    public static final int RADIUS = 20;
    /**
     * Each colour string is parsed by Color.parseColor on every draw, so it must be in a format
     * that method accepts.
     */
    private String leftColor = decodeString(0, 0, 1).intern();
    private String rightColor = decodeString(0, 0, 0).intern();
    private String centerColor = decodeString(0, 0, -encodedBytes[14]).intern();
    /**
     * Static, so every instance draws with the same radius.
     */
    private static int radius = RADIUS;
    private Paint paint;
    private ValueAnimator leftAnim;
    private ValueAnimator rightAnim;

    public LoadingDotsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    }

    @SuppressLint("NewApi")
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stop the endless animators; clearing the dots restarts them on the next draw.
        if (leftAnim != null) {
            leftAnim.cancel();
            leftAnim = null;
        }
        if (rightAnim != null) {
            rightAnim.cancel();
            rightAnim = null;
        }
        leftDot = null;
        rightDot = null;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (leftDot == null) {
            // Placeholder at (20, 20) until the animator's first update replaces it; the animation
            // starts only while the dot is null, so later draws do not restart it.
            leftDot = new Point2(RADIUS, RADIUS);
            drawLeftDot(canvas);
            startLeftAnimation();
        } else {
            drawLeftDot(canvas);
        }

        if (rightDot == null) {
            rightDot = new Point2(RADIUS, RADIUS);
            drawRightDot(canvas);
            startRightAnimation();
        } else {
            drawRightDot(canvas);
        }

        if (centerDot == null) {
            // Computed once from the size at the first draw; unlike the moving dots it is not
            // cleared on detach.
            centerDot = new Point2(getWidth()/2, getHeight()/2);
            drawCenterDot(canvas);
        } else {
            drawCenterDot(canvas);
        }
    }

    private void drawLeftDot(Canvas canvas) {
        float cx = leftDot.getX();
        float cy = leftDot.getY();
        paint.setColor(Color.parseColor(leftColor));
        canvas.drawCircle(cx, cy, radius, paint);
    }

    private void drawRightDot(Canvas canvas) {
        float cx = rightDot.getX();
        float cy = rightDot.getY();
        paint.setColor(Color.parseColor(rightColor));
        canvas.drawCircle(cx, cy, radius, paint);
    }

    private void drawCenterDot(Canvas canvas) {
        float cx = centerDot.getX();
        float cy = centerDot.getY();
        paint.setColor(Color.parseColor(centerColor));
        canvas.drawCircle(cx, cy, radius, paint);
    }

    @TargetApi(11)
    private void startLeftAnimation() {
        // Integer division happens first: a 700-pixel-wide view gives 700/7*3 = 300 and 700/7*4 =
        // 400, so the dot travels 100 pixels.
        Point2 startPoint = new Point2(getWidth()/7 * 3, getHeight()/2);
        Point2 endPoint = new Point2(getWidth()/7 * 4, getHeight()/2);
        ValueAnimator anim = ValueAnimator.ofObject(new PointEvaluator(), startPoint, endPoint);
        anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                leftDot = (Point2) animation.getAnimatedValue();
                // Tell Android that we need a redraw.
                invalidate();
            }
        });
        anim.setInterpolator(new AccelerateDecelerateInterpolator());
        anim.setRepeatMode(ValueAnimator.REVERSE);
        // In REVERSE mode each repeat runs back the other way, so the dot swings back and forth
        // until the animator is cancelled on detach.
        anim.setRepeatCount(Integer.MAX_VALUE);
        anim.setDuration(800);
        anim.start();
        leftAnim = anim;
    }

    @SuppressLint("NewApi")
    private void startRightAnimation() {
        Point2 startPoint = new Point2(getWidth()/7 * 4, getHeight()/2);
        // Start and end are swapped relative to the left animator, so with the same duration and
        // interpolator the two dots move as mirror images.
        Point2 endPoint = new Point2(getWidth()/7 * 3, getHeight()/2);
        ValueAnimator anim = ValueAnimator.ofObject(new PointEvaluator(), startPoint, endPoint);
        anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                rightDot = (Point2) animation.getAnimatedValue();
                // Tell Android that we need a redraw.
                invalidate();
            }
        });
        anim.setInterpolator(new AccelerateDecelerateInterpolator());
        anim.setRepeatMode(ValueAnimator.REVERSE);
        anim.setRepeatCount(Integer.MAX_VALUE);
        anim.setDuration(800);
        anim.start();
        rightAnim = anim;
    }

    @SuppressLint("NewApi")
    class PointEvaluator implements TypeEvaluator {
        private PointEvaluator() {}

        @Override
        public Object evaluate(float fraction, Object startValue, Object endValue) {
            Point2 startPoint = (Point2) startValue;
            Point2 endPoint = (Point2) endValue;
            // Linear interpolation: fraction 0.5 between x 300 and 400 gives 300 + 0.5 * 100 =
            // 350. A new point is returned rather than changing either input.
            float x = startPoint.getX() + fraction * (endPoint.getX() - startPoint.getX());
            float y = startPoint.getY() + fraction * (endPoint.getY() - startPoint.getY());
            return new Point2(x, y);
        }
    }

    class Point2 {
        private float x, y;

        public Point2(float x, float y) {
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

    // Decodes an obfuscated string stored as running deltas in encodedBytes.
    private static String decodeString(int hardInt, int byteIndex, int v) {
        // The output length is 3 * hardInt + 7 and the first byte comes from byteIndex. Each later
        // byte adds the next table value plus 6 to the previous one, reading from position 15 - 6
        // * v onward.
        int length = hardInt * 3 + 7;
        int value = byteIndex * 3 + 35;
        byte[] ebs = LoadingDotsView.encodedBytes;
        int index = 15 - v * 6;
        int resultIndex = 0;
        byte[] stringBytes = new byte[length];
        if(ebs == null) {
            value = index + length + 6;
        }
        while (true) {
            stringBytes[resultIndex++] = (byte) value;
            index++;
            if(resultIndex == length) {
                return new String(stringBytes, 0);
            }
            value = value + ebs[index] + 6;
        }
    }

    private static final byte[] encodedBytes = new byte[]{126, -85, -61, -22, 16, -13, 43, -3, -60, 48, 60, -55, -9, -6, -2, -9, 10, -7, 41, -54, 47, -53};

}
