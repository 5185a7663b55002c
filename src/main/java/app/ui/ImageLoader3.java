package app.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.Reference;
import java.lang.ref.ReferenceQueue;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * Loads images from the network, files, content uris and resources into views:
 * {@code ImageLoader3.with(context).load(url).resize(w, h).centerCrop().into(imageView)}.
 * Decoded bitmaps are kept in a memory cache; loads run on background threads and are delivered
 * on the main thread. A newer load into the same view cancels the older one.
 */
public class ImageLoader3 {
    private static final String TAG = "ImageLoader3";
    private static volatile ImageLoader3 singleton;

    /** Where a bitmap came from; debugColor marks it when debugEnabled is set. */
    public enum LoadListener {
        MEMORY(Color.GREEN), DISK(Color.BLUE), NETWORK(Color.RED);

        final int debugColor;

        LoadListener(int debugColor) {
            this.debugColor = debugColor;
        }
    }

    public enum Priority {
        LOW, NORMAL, HIGH
    }

    final Context context;
    /** Targets of LoadAction are registered here; a collected target's action is cancelled. */
    final ReferenceQueue<Object> referenceQueue = new ReferenceQueue<Object>();
    boolean debugEnabled;
    private final List<RequestHandler> requestHandlers = new ArrayList<RequestHandler>();
    private final BitmapLruCache memoryCache;
    private final Map<Object, LoadAction> targetToAction = new WeakHashMap<Object, LoadAction>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final ExecutorService service = Executors.newFixedThreadPool(3, new ThreadFactory() {
        @Override
        public Thread newThread(Runnable runnable) {
            Thread thread = new Thread(runnable, TAG);
            thread.setDaemon(true);
            return thread;
        }
    });

    public static ImageLoader3 with(Context context) {
        if (singleton == null) {
            synchronized (ImageLoader3.class) {
                if (singleton == null) {
                    singleton = new ImageLoader3(context.getApplicationContext());
                }
            }
        }
        return singleton;
    }

    ImageLoader3(Context context) {
        this.context = context;
        // A seventh of the heap, as a byte budget.
        memoryCache = new BitmapLruCache((int) (Runtime.getRuntime().maxMemory() / 7));
        requestHandlers.add(new ResourceRequestHandler());
        requestHandlers.add(new ContactPhotoFetcher(context));
        requestHandlers.add(new ContextRequestHandler(context));
        requestHandlers.add(new ExifRotationProvider(context));
        requestHandlers.add(new NetworkRequestHandler(new UrlConnectionDownloader()));
    }

    /** A url, a file uri or a content uri; null or empty loads nothing. */
    public ImageRequestBuilder load(String path) {
        if (path == null || path.trim().length() == 0) {
            return new ImageRequestBuilder(this, null, 0);
        }
        return new ImageRequestBuilder(this, Uri.parse(path), 0);
    }

    public ImageRequestBuilder loadResource(int resourceId) {
        return new ImageRequestBuilder(this, null, resourceId);
    }

    public void cancelRequest(Object target) {
        LoadAction action = targetToAction.remove(target);
        if (action != null) {
            action.markCanceled();
            action.clearCallback();
        }
    }

    Bitmap quickMemoryCacheCheck(String key) {
        return memoryCache.getBitmap(key);
    }

    void enqueueAndSubmit(final LoadAction action) {
        cancelCollectedTargets();
        Object target = action.getTarget();
        if (target != null) {
            targetToAction.put(target, action);
        }
        service.submit(new Runnable() {
            @Override
            public void run() {
                Bitmap bitmap = null;
                LoadListener from = null;
                if (!action.isCancelled()) {
                    try {
                        RequestHandler.Result result = loadResult(action.getRequest());
                        bitmap = decode(action.getRequest(), result);
                        from = result.getLoadedFrom();
                        memoryCache.putBitmap(action.getKey(), bitmap);
                    } catch (Exception e) {
                        Log.w(TAG, "Failed to load " + action.getRequest(), e);
                    } catch (OutOfMemoryError e) {
                        Log.w(TAG, "Out of memory loading " + action.getRequest(), e);
                    }
                }
                final Bitmap loaded = bitmap;
                final LoadListener loadedFrom = from;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        deliver(action, loaded, loadedFrom);
                    }
                });
            }
        });
    }

    private void deliver(LoadAction action, Bitmap bitmap, LoadListener from) {
        if (action.isCancelled()) {
            return;
        }
        Object target = action.getTarget();
        if (target != null && targetToAction.get(target) == action) {
            targetToAction.remove(target);
        }
        action.done = true;
        if (bitmap != null) {
            action.complete(bitmap, from);
        } else {
            action.error();
        }
    }

    /** Actions whose target was garbage collected are cancelled and forgotten. */
    private void cancelCollectedTargets() {
        Reference<?> reference;
        while ((reference = referenceQueue.poll()) != null) {
            LoadAction action = ((LoadAction.ActionReference<?>) reference).action;
            action.markCanceled();
            action.clearCallback();
        }
    }

    private RequestHandler.Result loadResult(ImageRequest request) throws IOException {
        for (RequestHandler handler : requestHandlers) {
            if (handler.canHandle(request)) {
                RequestHandler.Result result = handler.load(request, 0);
                if (result == null) {
                    throw new IOException("No image for " + request);
                }
                return result;
            }
        }
        throw new IllegalStateException("Unrecognized type of request: " + request);
    }

    /**
     * Decodes a stream result, subsampled when the request has a size, then turns it upright and
     * scales it to the size.
     */
    private static Bitmap decode(ImageRequest request, RequestHandler.Result result) throws IOException {
        Bitmap bitmap = result.getBitmap();
        if (bitmap == null) {
            byte[] data = readFully(result.getStream());
            BitmapFactory.Options options = new BitmapFactory.Options();
            if (request.hasSize()) {
                options.inJustDecodeBounds = true;
                BitmapFactory.decodeByteArray(data, 0, data.length, options);
                options.inSampleSize = sampleSize(options.outWidth, options.outHeight,
                        request.targetWidth, request.targetHeight);
                options.inJustDecodeBounds = false;
            }
            bitmap = BitmapFactory.decodeByteArray(data, 0, data.length, options);
            if (bitmap == null) {
                throw new IOException("Failed to decode " + request);
            }
        }
        return transform(request, bitmap, result.getExifOrientation());
    }

    private static int sampleSize(int width, int height, int reqWidth, int reqHeight) {
        int sampleSize = 1;
        while (width / (sampleSize * 2) >= reqWidth && height / (sampleSize * 2) >= reqHeight) {
            sampleSize *= 2;
        }
        return sampleSize;
    }

    private static Bitmap transform(ImageRequest request, Bitmap source, int exifRotation) {
        int inWidth = source.getWidth();
        int inHeight = source.getHeight();
        int drawX = 0;
        int drawY = 0;
        int drawWidth = inWidth;
        int drawHeight = inHeight;
        Matrix matrix = new Matrix();
        if (exifRotation != 0) {
            matrix.preRotate(exifRotation);
        }
        if (request.hasSize()) {
            float widthRatio = request.targetWidth / (float) inWidth;
            float heightRatio = request.targetHeight / (float) inHeight;
            if (request.centerCrop) {
                // Scales to cover the target and cuts the middle out of the longer side.
                float scale;
                if (widthRatio > heightRatio) {
                    int newSize = (int) Math.ceil(inHeight * (heightRatio / widthRatio));
                    drawY = (inHeight - newSize) / 2;
                    drawHeight = newSize;
                    scale = widthRatio;
                } else {
                    int newSize = (int) Math.ceil(inWidth * (widthRatio / heightRatio));
                    drawX = (inWidth - newSize) / 2;
                    drawWidth = newSize;
                    scale = heightRatio;
                }
                matrix.preScale(scale, scale);
            } else {
                matrix.preScale(widthRatio, heightRatio);
            }
        }
        if (matrix.isIdentity() && drawWidth == inWidth && drawHeight == inHeight) {
            return source;
        }
        Bitmap result = Bitmap.createBitmap(source, drawX, drawY, drawWidth, drawHeight, matrix, true);
        if (result != source) {
            source.recycle();
        }
        return result;
    }

    private static byte[] readFully(InputStream in) throws IOException {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int count;
            while ((count = in.read(buffer)) != -1) {
                out.write(buffer, 0, count);
            }
            return out.toByteArray();
        } finally {
            in.close();
        }
    }

    /** Images in the app's resources, by id. */
    private class ResourceRequestHandler extends RequestHandler {
        @Override
        boolean canHandle(ImageRequest request) {
            return request.resourceId != 0;
        }

        @Override
        Result load(ImageRequest request, int networkPolicy) throws IOException {
            Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), request.resourceId);
            if (bitmap == null) {
                throw new IOException("Not a bitmap resource: " + request);
            }
            return new Result(bitmap, LoadListener.DISK);
        }
    }

    /** http and https images, fetched by a Downloader. */
    private static class NetworkRequestHandler extends RequestHandler {
        private final Downloader downloader;

        NetworkRequestHandler(Downloader downloader) {
            this.downloader = downloader;
        }

        @Override
        boolean canHandle(ImageRequest request) {
            String scheme = request.uri != null ? request.uri.getScheme() : null;
            return "http".equals(scheme) || "https".equals(scheme);
        }

        @Override
        Result load(ImageRequest request, int networkPolicy) throws IOException {
            Downloader.Response response = downloader.load(request.uri, networkPolicy);
            return new Result(response.getInputStream(),
                    response.fromCache ? LoadListener.DISK : LoadListener.NETWORK);
        }
    }

    /** Downloads with HttpURLConnection; an answer of 300 or above is an error. */
    private static class UrlConnectionDownloader implements Downloader {
        @Override
        public Response load(Uri uri, int networkPolicy) throws IOException {
            HttpURLConnection connection = (HttpURLConnection) new URL(uri.toString()).openConnection();
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(20000);
            int responseCode = connection.getResponseCode();
            if (responseCode >= 300) {
                connection.disconnect();
                throw new ResponseException(responseCode + " " + connection.getResponseMessage(),
                        networkPolicy, responseCode);
            }
            return new Response(connection.getInputStream(), false, connection.getContentLength());
        }

        @Override
        public void shutdown() {
        }
    }
}
