package app.ui;

public interface RequestCallback {
    void deliverResponse(ImageRequest<?> request, ImageRequestCallbacks<?> result);

    void deliverResponseThen(ImageRequest<?> request, ImageRequestCallbacks<?> result, Runnable runnable);

    void deliverError(ImageRequest<?> request, RequestError error);
}
