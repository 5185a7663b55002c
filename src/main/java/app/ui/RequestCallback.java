/*
 * Delivers a request's parsed result, optionally running a Runnable afterwards, or else its error.
 */
package app.ui;

public interface RequestCallback {
    void deliverResponse(Request<?> request, ImageRequestCallbacks<?> result);

    void deliverResponseThen(Request<?> request, ImageRequestCallbacks<?> result, Runnable runnable);

    void deliverError(Request<?> request, BaseException error);
}
