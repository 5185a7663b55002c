/*
 * Subclasses draw the indicator and implement the three hooks. This base keeps the owning layout
 * and relays redraw and scheduling requests to its own callback.
 */
package app.ui;

import android.content.Context;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;

/**
 * Base of the pull-to-refresh indicator drawn by PullRefreshLayout. The layout reports the pull
 * fraction, the colours and every move of its content; start and stop run the refreshing animation.
 */
abstract class ProgressDrawableBase extends Drawable implements Drawable.Callback, Animatable {

    private final PullRefreshLayout refreshLayout;

    ProgressDrawableBase(Context context, PullRefreshLayout layout) {
        // The context argument is not kept; getContext asks the layout instead and gives null
        // without one.
        refreshLayout = layout;
    }

    public Context getContext() {
        return refreshLayout != null ? refreshLayout.getContext() : null;
    }

    public PullRefreshLayout getRefreshLayout() {
        return refreshLayout;
    }

    /** How far the pull has gone towards the trigger distance, 0 to 1. */
    public abstract void setColorByFraction(float fraction);

    public abstract void setColors(int[] colors);

    /** The content moved by distance pixels, down when positive. */
    public abstract void advance(int distance);

    @Override
    public void invalidateDrawable(Drawable who) {
        // A request from any drawable that has this one as its callback is passed on as this
        // drawable's own, so the host, which only knows this drawable, redraws or schedules it.
        // Nothing happens while no callback is set.
        Callback callback = getCallback();
        if (callback != null) {
            callback.invalidateDrawable(this);
        }
    }

    @Override
    public void scheduleDrawable(Drawable who, Runnable what, long when) {
        Callback callback = getCallback();
        if (callback != null) {
            callback.scheduleDrawable(this, what, when);
        }
    }

    @Override
    public void unscheduleDrawable(Drawable who, Runnable what) {
        Callback callback = getCallback();
        if (callback != null) {
            callback.unscheduleDrawable(this, what);
        }
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

    /**
     * Alpha and colour filters are ignored; colours come only through setColors and
     * setColorByFraction.
     */
    @Override
    public void setAlpha(int alpha) {
    }

    @Override
    public void setColorFilter(ColorFilter cf) {
    }
}
