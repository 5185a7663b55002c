package app.ui;

import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.ImageView;

/**
 * One image request being built by ImageLoader3: set its size and crop, then load it into a view.
 */
public class ImageRequestBuilder {
    private final ImageLoader3 loader;
    private final Uri uri;
    private final int resourceId;
    private int targetWidth;
    private int targetHeight;
    private boolean centerCrop;

    ImageRequestBuilder(ImageLoader3 loader, Uri uri, int resourceId) {
        this.loader = loader;
        this.uri = uri;
        this.resourceId = resourceId;
    }

    /** Scales the image to width x height; 0 x 0 keeps its own size. */
    public ImageRequestBuilder resize(int width, int height) {
        if (width < 0 || height < 0) {
            throw new IllegalArgumentException("Width and height must not be negative.");
        }
        targetWidth = width;
        targetHeight = height;
        return this;
    }

    /** With resize: covers the size and crops what overflows, instead of stretching. */
    public ImageRequestBuilder centerCrop() {
        centerCrop = true;
        return this;
    }

    /** This request, to be sized by PreDrawImageTarget once its view is laid out. */
    ImageRequestBuilder getRequestBuilder() {
        return this;
    }

    public void into(ImageView target) {
        into(target, null);
    }

    /**
     * Shows a cached bitmap at once; otherwise clears the view and loads in the background. The
     * callback hears of success or error on the main thread.
     */
    public void into(ImageView target, Callback callback) {
        loader.cancelRequest(target);
        if (uri == null && resourceId == 0) {
            target.setImageDrawable(null);
            return;
        }
        ImageRequest request = new ImageRequest(uri, resourceId, targetWidth, targetHeight, centerCrop,
                ImageLoader3.Priority.NORMAL);
        String key = request.createKey();
        Bitmap bitmap = loader.quickMemoryCacheCheck(key);
        if (bitmap != null) {
            FadeInBitmapDrawable.setImageWithFade(target, loader.context, bitmap, ImageLoader3.LoadListener.MEMORY,
                    false, loader.debugEnabled);
            if (callback != null) {
                callback.onSuccess();
            }
            return;
        }
        target.setImageDrawable(null);
        loader.enqueueAndSubmit(new ImageViewLoadTarget(loader, target, request, targetWidth, targetHeight, 0,
                null, key, null, callback, false));
    }
}
