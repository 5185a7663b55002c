package app.ui;

import android.graphics.Bitmap;

/**
 * 空的图片缓存
 */
public class EmptyBitmapCache implements app.ui.ImageLoader.ImageCache{
    @Override
    public Bitmap get2(String url) {
        return null;
    }

    @Override
    public void put2(String url, Bitmap bitmap) {

    }
}
