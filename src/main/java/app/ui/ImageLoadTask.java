/*
 * Builds a load action with no target and fixed flags. Its completion and error hooks do nothing,
 * so both results and failures are dropped.
 */
package app.ui;

import android.graphics.Bitmap;

class ImageLoadTask extends LoadAction<Void> {

    ImageLoadTask(ImageLoader3 loader, ImageRequest request, int maxWidth, int maxHeight, Object tag, String key) {
        super(loader, null, request, maxWidth, maxHeight, 0, null, key, tag, false);
    }

    @Override
    void complete(Bitmap result, ImageLoader3.LoadListener from) {
    }

    @Override
    public void error() {
    }
}
