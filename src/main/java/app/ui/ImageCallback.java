/*
 * Receives image load results: a Bitmap with its load listener, a Drawable, or an error Drawable.
 */
package app.ui;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

public interface ImageCallback {
    void onBitmapReady(Bitmap bitmap, ImageLoader3.LoadListener listener);
    void onDrawableReady(Drawable drawable);
    void onDrawableError(Drawable errorDrawable);
}
