package app.ui;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import java.lang.ref.ReferenceQueue;
import java.lang.ref.WeakReference;

/**
 * Command for an image request action loading an image
 */
abstract class LoadAction<T> {
    /**
     * Image TaskReference
     */
    final WeakReference<T> target;

    final ImageRequest request;

    /**
     * Loaded Image's target Width
     */
    final int targetWidth;

    /**
     * Loaded Image's target Height
     */
    final int targetHeight;

    final boolean noFade;

    /**
     * callback Tag
     */
    final Object tag;

    /**
     * cache's id
     */
    final String key;
    final int errorResId;
    final Drawable errorDrawable;

    /**
     * ImageLoader Dispatcher
     */
    final ImageLoader3 dispatcher;

    /**
     * Is Image Load Task Been Canceled ?
     */
    boolean canceled;

    /**
     * Is Already Image Loaded?
     */
    boolean done;

    LoadAction(ImageLoader3 dispatcher, T target, ImageRequest request, int targetWidth, int targetHeight,
               int errorResId, Drawable errorDrawable, String key, Object tag, boolean noFade) {
        this.dispatcher = dispatcher;
        this.request = request;
        // The target is held weakly and registered on the dispatcher's queue. Once the target is
        // collected, its reference, and through it this action, shows up on that queue. A null
        // target makes getTarget always return null.
        this.target = target == null ? null : new ActionReference<T>(this, target, dispatcher.referenceQueue);
        this.targetWidth = targetWidth;
        this.targetHeight = targetHeight;
        this.noFade = noFade;
        this.errorResId = errorResId;
        this.errorDrawable = errorDrawable;
        this.key = key;
        // Falls back to the action itself, so tag is never null.
        this.tag = (tag != null ? tag : this);
    }

    /**
     * mark a Task as canceled
     */
    void markCanceled() {
        canceled = true;
    }

    /**
     * Drops what the action would call back, so a result arriving later reaches nobody.
     */
    void clearCallback() {
    }

    ImageRequest getRequest() {
        return request;
    }

    T getTarget() {
        return target == null ? null : target.get();
    }

    String getKey() {
        return key;
    }

    boolean isCancelled() {
        return canceled;
    }

    boolean isFinished() {
        return done;
    }

    int getTargetWidth() {
        return targetWidth;
    }

    int getTargetHeight() {
        return targetHeight;
    }

    ImageLoader3 getDispatcher() {
        return dispatcher;
    }

    ImageLoader3.Priority getPriority() {
        // Throws if the action was built with a null request.
        return request.priority;
    }

    /**
     * Only returns the tag; the canceled flag is set solely by markCanceled.
     */
    Object cancel() {
        return tag;
    }

    abstract void complete(Bitmap result, ImageLoader3.LoadListener l);

    abstract void error();

    /**
     * Keeps a back-pointer so whoever drains the reference queue can tell which action lost its
     * target.
     */
    static class ActionReference<M> extends WeakReference<M> {

        final LoadAction action;

        public ActionReference(LoadAction p, M target, ReferenceQueue<? super M> q) {
            super(target, q);
            this.action = p;
        }
    }
}
