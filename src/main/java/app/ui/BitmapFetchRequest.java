/*
 * Builds a low-priority GET-style queue request with its own short retry policy. When the response
 * arrives, it decodes the bytes under a global lock. The wanted size is worked out from the bounds
 * and the scale type, the image is subsampled by a power of two, and the result is scaled down to
 * exactly that size. Failures become FragmentException results, and successes are handed to the
 * listener on delivery.
 */
package app.ui;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView.ScaleType;

/**
 * Queue request that fetches an image URL for ImageLoader and decodes it to a bitmap no larger
 * than maxWidth x maxHeight (0 leaves a side unbounded).
 */
public class BitmapFetchRequest extends Request<Bitmap> {
    private static final int IMAGE_TIMEOUT_MS = 1000;
    private static final int IMAGE_MAX_RETRIES = 2;
    private static final float IMAGE_BACKOFF_MULT = 2f;
    /** Decodes one at a time, so large images do not run out of memory together. */
    private static final Object DECODE_LOCK = new Object();

    private final ImageRequestCallbacks.SuccessCallback<Bitmap> listener;
    private final Bitmap.Config decodeConfig;
    private final int maxWidth;
    private final int maxHeight;
    private final ScaleType scaleType;

    public BitmapFetchRequest(String url, ImageRequestCallbacks.SuccessCallback<Bitmap> listener, int maxWidth,
            int maxHeight, ScaleType scaleType, Bitmap.Config decodeConfig,
            ImageRequestCallbacks.ErrorHandler errorListener) {
        super(0, url, errorListener);
        // Each image request gets its own policy: a 1000 ms first timeout, up to 2 retries, and
        // the timeout doubled on each retry.
        setRetryPolicy(new DefaultRetryPolicy(IMAGE_TIMEOUT_MS, IMAGE_MAX_RETRIES, IMAGE_BACKOFF_MULT));
        this.listener = listener;
        this.decodeConfig = decodeConfig;
        this.maxWidth = maxWidth;
        this.maxHeight = maxHeight;
        this.scaleType = scaleType;
    }

    @Override
    public Priority getPriority() {
        return Priority.LOW;
    }

    @Override
    protected ImageRequestCallbacks<Bitmap> parseNetworkResponse(NetworkResponse response) {
        // DECODE_LOCK is static, so decodes across all BitmapFetchRequest instances run one at a
        // time.
        synchronized (DECODE_LOCK) {
            try {
                Bitmap bitmap = decode(response.data);
                // decodeByteArray returns null for data it cannot read as an image, and that
                // becomes a parse failure.
                if (bitmap == null) {
                    return ImageRequestCallbacks.failure(new FragmentException(response));
                }
                return ImageRequestCallbacks.success(bitmap, CacheHeaders.parseCacheEntry(response));
            } catch (OutOfMemoryError e) {
                return ImageRequestCallbacks.failure(new FragmentException(e));
            }
        }
    }

    private Bitmap decode(byte[] data) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // With no bound on either side, the image is decoded at full size with only the config
        // applied.
        if (maxWidth == 0 && maxHeight == 0) {
            options.inPreferredConfig = decodeConfig;
            return BitmapFactory.decodeByteArray(data, 0, data.length, options);
        }
        // Reads the bounds first, then decodes at the largest power-of-two reduction that still
        // covers the wanted size, and scales down the rest of the way.
        options.inJustDecodeBounds = true;
        // A bounds-only decode fills outWidth and outHeight without allocating pixels.
        BitmapFactory.decodeByteArray(data, 0, data.length, options);
        int actualWidth = options.outWidth;
        int actualHeight = options.outHeight;
        // The arguments are swapped for the height. Example: a 1000x500 image with a 200x200 bound
        // under FIT_CENTER gives a width of 200 (ratio 0.5, and 100 fits under 200) and a height
        // of 100 (ratio 2, 400 is over 200, so 200/2).
        int desiredWidth = resizedDimension(maxWidth, maxHeight, actualWidth, actualHeight);
        int desiredHeight = resizedDimension(maxHeight, maxWidth, actualHeight, actualWidth);
        options.inJustDecodeBounds = false;
        options.inPreferredConfig = decodeConfig;
        // inSampleSize is set only now, after the bounds pass; setting it before would have no
        // effect on the measured size.
        options.inSampleSize = sampleSize(actualWidth, actualHeight, desiredWidth, desiredHeight);
        Bitmap sampled = BitmapFactory.decodeByteArray(data, 0, data.length, options);
        // Only a result still larger than wanted is scaled. In the example, a sample size of 4
        // gives 250x125, which is then scaled to 200x100.
        if (sampled != null && (sampled.getWidth() > desiredWidth || sampled.getHeight() > desiredHeight)) {
            Bitmap scaled = Bitmap.createScaledBitmap(sampled, desiredWidth, desiredHeight, true);
            // Frees the intermediate bitmap's pixels at once instead of waiting for garbage
            // collection.
            sampled.recycle();
            return scaled;
        }
        return sampled;
    }

    /**
     * The primary side's size keeping the aspect ratio; CENTER_CROP covers both bounds instead of
     * fitting inside them.
     */
    private int resizedDimension(int maxPrimary, int maxSecondary, int actualPrimary, int actualSecondary) {
        if (maxPrimary == 0 && maxSecondary == 0) {
            return actualPrimary;
        }
        // FIT_XY stretches, so each bounded side is used as given, without keeping the aspect
        // ratio.
        if (scaleType == ScaleType.FIT_XY) {
            return maxPrimary == 0 ? actualPrimary : maxPrimary;
        }
        // Only the other side is bounded, so this side is scaled by the same factor; for example,
        // 1000x500 with a max height of 100 gives 1000*0.2=200.
        if (maxPrimary == 0) {
            double ratio = (double) maxSecondary / (double) actualSecondary;
            return (int) (actualPrimary * ratio);
        }
        if (maxSecondary == 0) {
            // When only this side is bounded, its bound is used directly and the other call works
            // out the matching size.
            return maxPrimary;
        }
        double ratio = (double) actualSecondary / (double) actualPrimary;
        int resized = maxPrimary;
        if (scaleType == ScaleType.CENTER_CROP) {
            // For CENTER_CROP, if this side's bound would leave the other side short of its bound,
            // this side grows to cover it. For 1000x500 in 200x200, the width becomes 200/0.5=400,
            // so the result is 400x200.
            if ((resized * ratio) < maxSecondary) {
                resized = (int) (maxSecondary / ratio);
            }
            return resized;
        }
        // The fitting case shrinks this side when the other side would overflow its bound, keeping
        // the whole image inside the box.
        if ((resized * ratio) > maxSecondary) {
            resized = (int) (maxSecondary / ratio);
        }
        return resized;
    }

    private static int sampleSize(int actualWidth, int actualHeight, int desiredWidth, int desiredHeight) {
        // Uses the smaller of the two ratios, so the subsampled image never drops below the wanted
        // size on either side.
        double ratio = Math.min((double) actualWidth / desiredWidth, (double) actualHeight / desiredHeight);
        float n = 1.0f;
        // Doubles n while it stays within the ratio, because BitmapFactory works best with powers
        // of two; a ratio of 5 gives 4, and a ratio below 2 gives 1.
        while ((n * 2) <= ratio) {
            n *= 2;
        }
        return (int) n;
    }

    @Override
    protected void deliverResponse(Bitmap response) {
        listener.onSuccess(response);
    }
}
