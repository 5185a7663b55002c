/*
 * Holds the outcome of one request. A success carries the value and its cache entry; a failure
 * carries a BaseException, with value and entry null. isSuccess checks only the exception, so a
 * success with a null value still counts as a success.
 */
package app.ui;

/**
 * Result of a request: either a value with its cache entry, or an error.
 * @param <T>
 */
public class ImageRequestCallbacks<T> {
    public final T value;
    /**
     * On success this holds the cache entry passed to success, not error details.
     */
    public final CacheStore.CacheEntry errorInfo;
    public final BaseException exception;
    /**
     * The only mutable field.
     */
    public boolean handled = false;

    public static <T> ImageRequestCallbacks<T> success(final T value,
                                                       final CacheStore.CacheEntry newEntryInfo) {
        return new ImageRequestCallbacks<T>(value, newEntryInfo);
    }

    /**
     * A null exception produces an object that isSuccess reports as a success.
     */
    public static <T> ImageRequestCallbacks<T> failure(final BaseException exception) {
        return new ImageRequestCallbacks<T>(exception);
    }

    private ImageRequestCallbacks(final T value, final CacheStore.CacheEntry valueInfo) {
        this.value = value;
        this.errorInfo = valueInfo;
        this.exception = null;
    }

    private ImageRequestCallbacks(final BaseException exception) {
        this.value = null;
        this.errorInfo = null;
        this.exception = exception;
    }

    public boolean isSuccess() {
        return exception == null;
    }

    public interface SuccessCallback<T> {
        public void onSuccess(T value);
    }

    public interface ErrorHandler {
        public void onFailure(BaseException exception);
    }

}
