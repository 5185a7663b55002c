package app.ui;

import android.content.ContentResolver;
import android.content.Context;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

/**
 * Reads content uris through the content resolver.
 */
class ContextRequestHandler extends RequestHandler {
    final Context context;

    ContextRequestHandler(Context context) {
        this.context = context;
    }

    @Override
    boolean canHandle(ImageRequest request) {
        return request.uri != null && ContentResolver.SCHEME_CONTENT.equals(request.uri.getScheme());
    }

    @Override
    Result load(ImageRequest request, int networkPolicy) throws IOException {
        return new Result(getInputStream(request), ImageLoader3.LoadListener.DISK);
    }

    InputStream getInputStream(ImageRequest request) throws FileNotFoundException {
        return context.getContentResolver().openInputStream(request.uri);
    }
}
