package app.ui;

import android.graphics.Bitmap;

/**
 * 对源bitmap进行变换，返回变换后的图片
 */
public interface BitmapTransform {
    /**
     * 对图片进行变换
     * @param source 用于变换的源图片
     * @return 变换后的图片
     */
    public Bitmap transform(Bitmap source);

    /**
     * 返回该变换对应的Key
     */
    public String getKey();
}
