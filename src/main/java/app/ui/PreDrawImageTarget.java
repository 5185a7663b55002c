/*
 * Delays an image load until an ImageView has been laid out, then asks for an image resized to the
 * view's width and height. The constructor registers this object as a pre-draw listener. onPreDraw
 * waits for a positive size, then unregisters and starts the load once; cancel drops the callback
 * and unregisters. The view is held weakly so that a pending target does not keep it reachable.
 */
package app.ui;

import android.view.ViewTreeObserver;
import android.widget.ImageView;

import java.lang.ref.WeakReference;

class PreDrawImageTarget implements ViewTreeObserver.OnPreDrawListener {
    final ImageRequestBuilder loader;
    final WeakReference<ImageView> imageRef;
    Callback callback;

    PreDrawImageTarget(ImageRequestBuilder loader, ImageView imageView) {
        this (loader, imageView, null);
    }

    PreDrawImageTarget(ImageRequestBuilder loader, ImageView imageView, Callback callback) {
        this.loader = loader;
        this.imageRef = new WeakReference<>(imageView);
        this.callback = callback;
        imageView.getViewTreeObserver().addOnPreDrawListener(this);
    }

    @Override
    public boolean onPreDraw() {
        ImageView imageView = this.imageRef.get();
        if(imageView == null) {
            return true;
        }
        ViewTreeObserver vto = imageView.getViewTreeObserver();
        if(!vto.isAlive()) {
            return true;
        }
        final int wid = imageView.getWidth();
        final int hei = imageView.getHeight();

        // Load only once the view has been laid out with a real size
        if(wid > 0 && hei > 0) {
            vto.removeOnPreDrawListener(this);
            loader.getRequestBuilder().resize(wid, hei)
                    .into(imageView, callback);
        }
        // Returning true lets each frame draw even while the load is still pending.
        return true;
    }

    void cancel() {
        callback = null;
        final ImageView imageView = this.imageRef.get();
        if(imageView == null) {
            return;
        }
        ViewTreeObserver vto = imageView.getViewTreeObserver();
        if(!vto.isAlive()) {
            return;
        }
        vto.removeOnPreDrawListener(this);
    }
}
