/*
 * Image cache that stores nothing: every lookup returns null and every put is ignored.
 */
package app.ui;

import android.graphics.Bitmap;

/**
 * 空的图片缓存
 */
public class EmptyBitmapCache implements app.ui.ImageLoader.ImageCache{
    @Override
    public Bitmap getBitmap(String url) {
        return null;
    }

    @Override
    public void putBitmap(String url, Bitmap bitmap) {

    }
}
