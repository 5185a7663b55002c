package app.ui;

import android.net.Uri;

/**
 * What ImageLoader3 is to load: a uri or a resource id, the size to scale it to and its priority.
 */
final class ImageRequest {
    final Uri uri;
    final int resourceId;
    /** 0 x 0 keeps the decoded size. */
    final int targetWidth;
    final int targetHeight;
    /** Scales to cover the target size and crops the overflow; otherwise stretches to it. */
    final boolean centerCrop;
    final ImageLoader3.Priority priority;

    ImageRequest(Uri uri, int resourceId, int targetWidth, int targetHeight, boolean centerCrop,
            ImageLoader3.Priority priority) {
        this.uri = uri;
        this.resourceId = resourceId;
        this.targetWidth = targetWidth;
        this.targetHeight = targetHeight;
        this.centerCrop = centerCrop;
        this.priority = priority;
    }

    boolean hasSize() {
        return targetWidth > 0 && targetHeight > 0;
    }

    /** Memory cache key: the same source at the same size and crop. */
    String createKey() {
        StringBuilder builder = new StringBuilder(uri != null ? uri.toString() : String.valueOf(resourceId));
        if (hasSize()) {
            builder.append("\nresize:").append(targetWidth).append('x').append(targetHeight);
            if (centerCrop) {
                builder.append("\ncenterCrop");
            }
        }
        return builder.toString();
    }

    @Override
    public String toString() {
        return "ImageRequest{" + createKey().replace('\n', ' ') + '}';
    }
}
