/*
 * Draws a bitmap that fades in over the previous placeholder for 200 ms, unless the bitmap came
 * from the memory cache or was asked to appear at once. setImageWithFade stops an animated
 * placeholder and installs the drawable. Each draw then computes progress from uptime, paints the
 * placeholder underneath, and paints the bitmap at partial alpha. Alpha, color filter and bounds
 * changes reach the placeholder while it is still held. In debug mode a corner triangle, colored
 * by the load source, is drawn over the image.
 */
package app.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.SystemClock;
import android.widget.ImageView;

final class FadeInBitmapDrawable extends BitmapDrawable {
    static void setImageWithFade(ImageView imageView, Context context, Bitmap bitmap,
                                 ImageLoader3.LoadListener strategy, boolean immediate, boolean debug) {
        Drawable placeholder = imageView.getDrawable();
        if (placeholder instanceof AnimationDrawable) {
            AnimationDrawable animation = (AnimationDrawable) placeholder;
            animation.stop();
        }

        imageView.setImageDrawable(new FadeInBitmapDrawable(context, bitmap, placeholder,
                strategy, immediate, debug));
    }
    
    static void setDrawableWithAnimation(ImageView ivReward, Drawable animation) {
        ivReward.setImageDrawable(animation);
        if(ivReward.getDrawable() instanceof AnimationDrawable){
            ((AnimationDrawable)ivReward.getDrawable()).start();
        }
    }

    private static final float FADE_DURATION_MS = 200.0f;
    private static final Paint sPaint = new Paint();

    private final ImageLoader3.LoadListener mCacheStrategy;
    private final boolean mDebug;
    private final float mDensity;

    Drawable mPlaceholder;
    boolean mAnimating;
    int mAlpha = 0xFF;
    long mStartTime;

    FadeInBitmapDrawable(Context context, Bitmap bitmap, Drawable placeholder,
                         ImageLoader3.LoadListener strategy, boolean immediate, boolean debug) {
        super(context.getResources(), bitmap);

        mDebug = debug;
        mDensity = context.getResources().getDisplayMetrics().density;
        mCacheStrategy = strategy;

        // Outside this branch mAnimating stays false, so draw paints the bitmap at full alpha from
        // the first frame.
        if (strategy != ImageLoader3.LoadListener.MEMORY && !immediate) {
            mPlaceholder = placeholder;
            mAnimating = true;
            mStartTime = SystemClock.uptimeMillis();
        }
    }

    @Override
    public void draw(Canvas canvas) {
        if (!mAnimating) {
            super.draw(canvas);
        } else {
            // Elapsed time over 200 ms: after 50 ms this gives 0.25, so with alpha 255 the bitmap
            // is drawn at 63.
            float normalized = (SystemClock.uptimeMillis() - mStartTime) / FADE_DURATION_MS;
            if (normalized >= 1.0f) {
                mAnimating = false;
                // Dropping the placeholder here also stops alpha, filter and bounds from being
                // forwarded to it.
                mPlaceholder = null;
                super.draw(canvas);
            } else {
                if (mPlaceholder != null) {
                    mPlaceholder.draw(canvas);
                }

                int partialAlpha = (int) (mAlpha * normalized);
                super.setAlpha(partialAlpha);
                super.draw(canvas);
                // Restored right away, so the partial value is not left on the paint after this
                // frame.
                super.setAlpha(mAlpha);
                if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.GINGERBREAD_MR1) {
                    // On these API levels the drawable requests another draw itself to advance the
                    // fade.
                    invalidateSelf();
                }
            }
        }

        if (mDebug) {
            drawDebugTriangle(canvas);
        }
    }

    @Override
    public void setAlpha(int alpha) {
        mAlpha = alpha;
        if (mPlaceholder != null) {
            mPlaceholder.setAlpha(alpha);
        }
        super.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter cf) {
        if (mPlaceholder != null) {
            mPlaceholder.setColorFilter(cf);
        }
        super.setColorFilter(cf);
    }

    @Override
    protected void onBoundsChange(Rect bounds) {
        if (mPlaceholder != null) {
            mPlaceholder.setBounds(bounds);
        }
        super.onBoundsChange(bounds);
    }

    private void drawDebugTriangle(Canvas canvas) {
        sPaint.setColor(Color.WHITE);
        // The white triangle is one density-scaled pixel larger than the colored one drawn over
        // it, which leaves a thin white edge.
        canvas.drawPath(createTrianglePath(new Point(0, 0), (int) (16 * mDensity)), sPaint);
        sPaint.setColor(mCacheStrategy.debugColor);
        canvas.drawPath(createTrianglePath(new Point(0, 0), (int) (15 * mDensity)), sPaint);
    }

    /**
     * Builds a right triangle at the origin with both legs of the given width; the default fill
     * style of sPaint closes the open path when it is drawn.
     */
    private static Path createTrianglePath(Point origin, int width) {
        Point p1 = new Point(origin.x + width, origin.y);
        Point p2 = new Point(origin.x, origin.y + width);
        Path path = new Path();
        path.moveTo(origin.x, origin.y);
        path.lineTo(p1.x, p1.y);
        path.lineTo(p2.x, p2.y);
        return path;
    }
}
