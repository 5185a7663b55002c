/*
 * Draws a pull-to-refresh indicator as a pie wedge that grows with the pull distance and, once
 * started, cycles its fill colour. advance turns the accumulated drag into a sweep angle, while
 * start keeps frameRunnable posted every 20 ms to blend between entries of colors until stop
 * removes it. setColors must be called before setColorByFraction or start, and onBoundsChange must
 * run before draw so that arcBounds exists.
 */
package app.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Handler;
import android.util.TypedValue;

class ColorArcDrawable extends ProgressDrawableBase {
    /**
     * Frames run from 0 to 200 and then wrap to 0; at 50 frames per colour section that covers
     * four sections, so colors needs at least four entries.
     */
    private static final int MAX_FRAME = 200;

    private boolean running;
    private RectF arcBounds;
    private int arcSize;
    private int accumulatedSweep;
    private float sweepAngle;
    private int animationFrame;
    private int totalProgress;
    private int[] colors;
    private int arcHeight;
    private Paint paint;

    private Handler handler = new Handler();

    /**
     * Runs on the thread that created handler and reposts itself 20 ms later only while running is
     * true, so clearing running in stop also ends a run already in progress.
     */
    private Runnable frameRunnable = new Runnable() {
        @Override
        public void run() {
            if (isRunning()) {
                animationFrame++;

                if (animationFrame > MAX_FRAME) {
                    animationFrame = 0;
                }

                setColorForFrame(animationFrame);
                invalidateSelf();

                handler.postDelayed(this, 20);
            }
        }
    };

    ColorArcDrawable(Context context, PullRefreshLayout layout) {
        super(context, layout);
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(0xFFFF0000);
    }


    @Override
    public void setColorByFraction(float fraction) {
        // Blends from the fourth colour at fraction 0 to the first colour at fraction 1.
        int color = interpolateColor(fraction, colors[3], colors[0]);
        paint.setColor(color);
    }


    @Override
    public void setColors(int[] colors) {
        this.colors = colors;
    }

    @Override
    public void advance(int totalDistance) {
        totalProgress += totalDistance;

        accumulatedSweep += totalDistance;
        // Caps the drag at the layout's final offset so the wedge never passes a full circle; with
        // a final offset of 100 and 50 accumulated, the sweep is 50 / 100 * 360 = 180 degrees.
        float endSweep = accumulatedSweep > getRefreshLayout().getFinalOffset() ? getRefreshLayout().getFinalOffset() : accumulatedSweep;

        sweepAngle = (endSweep / getRefreshLayout().getFinalOffset()) * 360;
        invalidateSelf();
    }

    @Override
    public void start() {
        running = true;
        handler.post(frameRunnable);
    }

    private void setColorForFrame(int animationFrame) {
        // Each colour section spans 50 frames; the colour blends towards the next one
        int section = (animationFrame == 200 ? 0 : animationFrame) / 50;
        // Frame 75 gives section 1 and fraction 0.5, halfway from colors[1] to colors[2]; frame
        // 200 gives section 0 and fraction 0, which is plain colors[0].
        float sectionFraction = animationFrame % 50 / 50.0f;

        int from = colors[section];
        int to = colors[(section + 1) % colors.length];
        paint.setColor(interpolateColor(sectionFraction, from, to));
    }

    @Override
    public void stop() {
        running = false;
        handler.removeCallbacks(frameRunnable);
    }

    @Override
    public boolean isRunning() {
        return running;
    }

    @Override
    protected void onBoundsChange(Rect bounds) {
        super.onBoundsChange(bounds);

        arcSize = dpToPx(40);
        arcHeight = arcSize;

        // A 40 dp square, centred on the bounds width and hanging from the top edge; integer
        // halving can shift it by one pixel.
        arcBounds = new RectF(bounds.width() / 2 - arcSize / 2, bounds.top,
                bounds.width() / 2 + arcSize / 2, bounds.top + arcHeight);
    }

    @Override
    public void draw(Canvas c) {
        c.save();
        drawArc(c);
        c.restore();
    }

    private void drawArc(Canvas canvas) {
        // Starts at 270 degrees, the top of the oval, and sweeps clockwise; useCenter true fills a
        // pie slice instead of drawing an open arc.
        canvas.drawArc(arcBounds, 270, sweepAngle, true, paint);
    }

    private int dpToPx(int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                dp, getContext().getResources().getDisplayMetrics());
    }

    private int interpolateColor(float fraction, int a, int b) {
        int alphaA = a >> 24 & 255;
        int redA = a >> 16 & 255;
        int greenA = a >> 8 & 255;
        int blueA = a & 255;

        int alphaB = b >> 24 & 255;
        int redB = b >> 16 & 255;
        int greenB = b >> 8 & 255;
        int blueB = b & 255;


        // Each channel moves linearly and is truncated toward zero before the base is added back:
        // red going from 255 to 0 at 0.5 gives -127.5, truncated to -127, so the result is 128.
        int alphaResult = ((int) ((alphaB - alphaA) * fraction)) + alphaA;
        int redResult = ((int) ((redB - redA) * fraction)) + redA;
        int greenResult = ((int) ((greenB - greenA) * fraction)) + greenA;
        int blueResult = ((int) ((blueB - blueA) * fraction)) + blueA;

        alphaResult = alphaResult << 24;
        redResult = redResult << 16;
        greenResult = greenResult << 8;
        return alphaResult | redResult | greenResult | blueResult;
    }
}
