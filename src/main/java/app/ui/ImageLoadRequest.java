/*
 * Adapts the image loader for requests with no view to draw into. It passes the loader, request,
 * size, key and tag to LoadAction with no target view and a fixed zero. It then reports success or
 * failure to an optional Callback and ignores the bitmap.
 */
package app.ui;

import android.graphics.Bitmap;

class ImageLoadRequest extends LoadAction<Object> {

    private Callback mListener;
    private final Object mLock = new Object();

    ImageLoadRequest(ImageLoader3 loader, ImageRequest imageRequest, int w, int h, Object tag, String key,
            Callback listener) {
        super(loader, null, imageRequest, w, h, 0, null, key, tag, false);
        mListener = listener;
    }

    @Override
    void complete(Bitmap bitmap, ImageLoader3.LoadListener listener) {
        if (mListener != null) {
            mListener.onSuccess();
        }
    }

    @Override
    void error() {
        if (mListener != null) {
            mListener.onError();
        }
    }

    @Override
    void clearCallback() {
        super.clearCallback();
        // Cleared on cancel so later results call nothing. The null checks above rely on this.
        mListener = null;
    }

    @Override
    Object getTarget() {
        return mLock;
    }
}
