/*
 * Static helpers that turn a Drawable into a Bitmap, cut a centred circle from a bitmap, and scale
 * a bitmap to a square. Each returns a new bitmap, except where the input is passed through
 * unchanged.
 */
package app.ui;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

/**
 * Bitmap helpers for avatars and round images.
 */
public class BitmapUtils {
    /**
     * The drawable's own bitmap, or the drawable drawn at its intrinsic size; null when it has none.
     */
    public static Bitmap toBitmap(Drawable drawable) {
        if (drawable == null) {
            return null;
        }
        if (drawable instanceof BitmapDrawable) {
            // Returns the drawable's own bitmap and not a copy, so recycling the result also
            // empties the drawable.
            return ((BitmapDrawable) drawable).getBitmap();
        }
        int width = drawable.getIntrinsicWidth();
        int height = drawable.getIntrinsicHeight();
        // Drawables with no intrinsic size, such as plain colours, report -1 here, and nothing is
        // drawn.
        if (width <= 0 || height <= 0) {
            return null;
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // Bounds must be set to the new canvas size, or the drawable would draw at whatever bounds
        // it already had.
        drawable.setBounds(0, 0, width, height);
        drawable.draw(canvas);
        return bitmap;
    }

    /**
     * The centre square of bitmap scaled into a circle of the given radius. A radius of 0 or less
     * (a view not laid out yet) uses the bitmap's own size.
     */
    public static Bitmap toRoundBitmap(Bitmap bitmap, int radius) {
        if (bitmap == null) {
            return null;
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int side = Math.min(width, height);
        if (radius <= 0) {
            radius = side / 2;
        }
        // A bitmap only 1 pixel on its short side gives radius 0 even after the fallback, so it is
        // returned unchanged.
        if (radius <= 0) {
            return bitmap;
        }
        int size = radius * 2;
        Bitmap output = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setFilterBitmap(true);
        // The circle is drawn first; SRC_IN then keeps bitmap pixels only where the circle has
        // covered the canvas, which makes the corners transparent.
        canvas.drawCircle(radius, radius, radius, paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        // Crops the centred square. For example, a 300x200 bitmap has side 200 and a source
        // rectangle of (50,0,250,200), which is then stretched to size x size.
        Rect src = new Rect((width - side) / 2, (height - side) / 2, (width + side) / 2, (height + side) / 2);
        canvas.drawBitmap(bitmap, src, new Rect(0, 0, size, size), paint);
        return output;
    }

    /** Scales bitmap to a size x size square. */
    public static Bitmap scaleToSize(Bitmap bitmap, int size) {
        // The bitmap is scaled without cropping, so a non-square input is distorted.
        return Bitmap.createScaledBitmap(bitmap, size, size, true);
    }
}
