package app.ui;

import android.graphics.Bitmap;

import java.io.IOException;
import java.io.InputStream;

/**
 * Loads the image of the requests it can handle for ImageLoader3, as a bitmap or as a stream to
 * decode.
 */
abstract class RequestHandler {
    abstract boolean canHandle(ImageRequest request);

    abstract Result load(ImageRequest request, int networkPolicy) throws IOException;

    static final class Result {
        private final Bitmap bitmap;
        private final InputStream stream;
        private final ImageLoader3.LoadListener loadedFrom;
        /** Degrees the image has to be turned clockwise to stand upright. */
        private final int exifOrientation;

        Result(Bitmap bitmap, ImageLoader3.LoadListener loadedFrom) {
            this(bitmap, null, loadedFrom, 0);
        }

        Result(InputStream stream, ImageLoader3.LoadListener loadedFrom) {
            this(null, stream, loadedFrom, 0);
        }

        Result(Bitmap bitmap, InputStream stream, ImageLoader3.LoadListener loadedFrom, int exifOrientation) {
            this.bitmap = bitmap;
            this.stream = stream;
            this.loadedFrom = loadedFrom;
            this.exifOrientation = exifOrientation;
        }

        Bitmap getBitmap() {
            return bitmap;
        }

        InputStream getStream() {
            return stream;
        }

        ImageLoader3.LoadListener getLoadedFrom() {
            return loadedFrom;
        }

        int getExifOrientation() {
            return exifOrientation;
        }
    }
}
