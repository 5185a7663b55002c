/*
 * Loads a bitmap into one view of a RemoteViews and then publishes the changed views:
 * NotificationTarget re-posts a notification, and AppWidgetTarget pushes the views to app widgets.
 * A target is identified by a TargetKey pairing the RemoteViews with the view id, created lazily
 * and reused. Two loads aimed at the same view therefore produce equal keys. On error, the error
 * drawable is applied only when an error resource id was given.
 */
package app.ui;

import android.app.Notification;
import android.app.NotificationManager;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.widget.RemoteViews;

/**
 * Base target that loads an image into a view of {@link RemoteViews}.
 */
abstract class RemoteViewsTarget extends LoadAction {
    /**
     * Shared RemoteViews that holds the target view; completed loads mutate it in place.
     */
    final RemoteViews views;
    final int viewId;

    @Override
    Object getTarget() {
        // Identity is the views-and-id key rather than the RemoteViews itself, so equality covers
        // both the views and the view id.
        return getOrCreateKey();
    }

    RemoteViewsTarget(ImageLoader3 loader, ImageRequest request, RemoteViews views, int viewId,
                      int errorResId, int width, int height, Object tag, String key) {
        super(loader, null, request, width, height, errorResId, null, key, tag, false);
        this.views = views;
        this.viewId = viewId;
    }

    @Override
    void complete(Bitmap bitmap, ImageLoader3.LoadListener listener) {
        // The listener is not used; the bitmap is set into the views, and the subclass then
        // publishes them.
        views.setImageViewBitmap(viewId, bitmap);
        update();
    }

    @Override
    public void error() {
        // An errorResId of 0 means no error image, so the views are left unchanged and no update
        // is sent.
        if (errorResId != 0) {
            setImageResource(errorResId);
        }
    }

    /** @return the remote views target key */
    TargetKey getOrCreateKey() {
        // Created on first use; later calls return the same instance.
        if (cachedKey == null) {
            cachedKey = new TargetKey(views, viewId);
        }
        return cachedKey;
    }

    private TargetKey cachedKey;

    void setImageResource(int resId) {
        views.setImageViewResource(viewId, resId);
        update();
    }

    /** Update the underlying remote views widget. */
    abstract void update();

    /**
     * Notification remote views target
     */
    static class NotificationTarget extends RemoteViewsTarget {
        /**
         * Id used to re-post the notification, so the existing one is replaced rather than
         * duplicated.
         */
        private final int notificationId;
        private final Notification notification;

        @Override
        Object getTarget() {
            return super.getOrCreateKey();
        }

        NotificationTarget(ImageLoader3 loader, ImageRequest request, RemoteViews views, int viewId,
                           int notificationId, Notification notification, int width, int height, String resId, Object tag,
                           int errorResId) {
            super(loader, request, views, viewId, errorResId, width, height, tag, resId);
            this.notificationId = notificationId;
            this.notification = notification;
        }

        @Override
        void update() {
            Context context = dispatcher.context;
            // start is derived from encodedBytes and passed as all three arguments; the resulting
            // name selects the system service.
            int start = encodedBytes[5] - 1;
            NotificationManager notificationManager = (NotificationManager)
                    ImageUtils.getSystemService(context, decodeString(start, start, start).intern());
            // Re-posting the same notification object is what makes the changed RemoteViews
            // visible.
            notificationManager.notify(notificationId, notification);
        }

        private static final byte[] encodedBytes = {67, -57, -51, -41, -3, 1, -15, -7, -1, -10, -6, 15, -15, 2, -5};
        private static int salt = 197;

        /**
         * Builds charCount*4+12 bytes. The first value comes from initialValue, and each later one
         * adds the next encodedBytes entry plus 4, reading from index 4 - secondBase*3.
         */
        private static String decodeString(int initialValue, int secondBase, int charCount) {
            byte[] bytes = encodedBytes;
            int value = 110 - initialValue * 4;
            int length = charCount * 4 + 12;
            int byteIndex = 4 - secondBase * 3;
            int outIndex = -1;

            byte[] buffer = new byte[length];
            int maxIndex = length - 1;
            if (bytes == null) {
                int previousIndex = byteIndex;
                byteIndex++;
                value = previousIndex + maxIndex + 4;
            }

            while (true) {
                outIndex++;
                buffer[outIndex] = (byte) value;
                if (outIndex == maxIndex) {
                    return new String(buffer, 0);
                }
                byte delta = bytes[byteIndex];
                byteIndex++;
                value = value + delta + 4;
            }
        }
    }

    /**
     * App widget remote views target
     */
    static class AppWidgetTarget extends RemoteViewsTarget {
        /**
         * All widget instances listed here receive the same views on every update.
         */
        private final int[] appWidgetIds;

        @Override
        Object getTarget() {
            return super.getOrCreateKey();
        }

        AppWidgetTarget(ImageLoader3 loader, ImageRequest request, RemoteViews views, int viewId,
                        int[] appWidgetIds, int width, int height, String resId, Object tag, int errorResId) {
            super(loader, request, views, viewId, errorResId, width, height, tag, resId);
            this.appWidgetIds = appWidgetIds;
        }

        @Override
        void update() {
            AppWidgetManager.getInstance(dispatcher.context)
                    .updateAppWidget(appWidgetIds, views);
        }
    }

    /**
     * Key used by getTarget: two keys are equal when the view ids match and the RemoteViews are
     * equal by equals.
     */
    static class TargetKey {

        final RemoteViews views;
        final int viewId;

        TargetKey(RemoteViews views, int viewId) {
            this.views = views;
            this.viewId = viewId;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;

            TargetKey targetKey = (TargetKey) o;

            return viewId == targetKey.viewId && views.equals(targetKey.views);
        }

        @Override
        public int hashCode() {
            // Combines the views' hash and the view id consistently with equals. For example, a
            // views hash of 10 and a viewId of 3 give 31*10+3 = 313.
            int result = views.hashCode();
            result = 31 * result + viewId;
            return result;
        }
    }
}
