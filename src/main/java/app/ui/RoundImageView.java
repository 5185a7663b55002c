/*
 * Extends NetworkImageView so that, while the round flag is set, each drawable passed to
 * setImageDrawable is turned into a bitmap and replaced by a circular copy sized from the view.
 * The view's width and height are cached on the first rounded set where they are nonzero and
 * reused after that. setImageResource goes through setImageDrawable, so resource images are
 * rounded too.
 */
package app.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

/**
 * Image view that can show its image clipped to a circle
 */
public class RoundImageView extends NetworkImageView {

    /**
     * False by default, so images pass through unchanged until setRoundImageFlag(true) is called.
     */
    private boolean roundImageFlag = false;
    private int cachedWidth = 0;
    private int cachedHeight = 0;

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    public RoundImageView(Context context) {
        this(context, null);
    }

    public RoundImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setRoundImageFlag(final boolean roundImageFlag) {
        this.roundImageFlag = roundImageFlag;
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        if(roundImageFlag){
            // The size is read from the view only while the cached value is still 0, so a later
            // change in size is not picked up.
            if (cachedWidth == 0)
                cachedWidth = getWidth();
            if (cachedHeight == 0)
                cachedHeight = getHeight();
            int realWidth = cachedWidth;
            int realHeight = cachedHeight;
            // Uses the shorter side: a 200 x 120 view passes 60, half of 120, to toRoundBitmap.
            if (realWidth < realHeight)
                realHeight = realWidth;
            Bitmap bitmap = BitmapUtils.toBitmap(drawable);
            Bitmap roundBitmap = BitmapUtils.toRoundBitmap(bitmap, realHeight/2);
            // Wrapping with the context's resources gives the new drawable the display density.
            drawable = new BitmapDrawable(getContext().getResources(), roundBitmap);
        }
        super.setImageDrawable(drawable);
    }

    private void drawBorderCircle(final Canvas canvas, final int color){
        int realWidth = cachedWidth;
        int realHeight = cachedHeight;
        if (realWidth < realHeight)
            realHeight = realWidth;
        // Radius is two less than half the shorter side, so 200 x 120 gives 58 for a 5-pixel
        // stroke at alpha 180, centred on the cached size.
        int radius = realHeight / 2 - 2;
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setFilterBitmap(true);
        paint.setDither(true);
        paint.setColor(color);
        paint.setAlpha(180);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(5f);
        canvas.drawCircle(cachedWidth/2, cachedHeight/2, radius, paint);
    }

    @Override
    public void setImageResource(int resId) {
        // Loads the resource and sends it through setImageDrawable so the round flag applies to
        // it.
        Drawable drawable = getContext().getResources().getDrawable(resId);
        setImageDrawable(drawable);
    }
}
