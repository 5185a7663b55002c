/*
 * getSystemService returns the service cast to whatever type the caller assigns it to, so a wrong
 * type fails with ClassCastException at that caller.
 */
package app.ui;

import android.content.Context;

/**
 * Small helpers of the image loader.
 */
final class ImageUtils {
    private ImageUtils() {
    }

    @SuppressWarnings("unchecked")
    static <T> T getSystemService(Context context, String service) {
        return (T) context.getSystemService(service);
    }
}
