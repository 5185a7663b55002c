/*
 * Carries an optional NetworkResponse and the elapsed network time along with the usual message
 * and cause.
 */
package app.ui;

/**
 * Failure of a queued request. Subclasses tell the kinds apart: AppException (network),
 * RequestException (no connection), ResolutionRequiredException (authorization), FragmentException
 * (parse), ParameterizedRequest (server) and DefaultRequest (timeout).
 */
public class BaseException extends Exception {
    /**
     * Only the NetworkResponse constructor sets this; every other constructor leaves it null, so
     * handlers must check for null.
     */
    public final NetworkResponse networkResponse;
    private long networkTimeMs;

    public BaseException() {
        networkResponse = null;
    }

    public BaseException(NetworkResponse response) {
        networkResponse = response;
    }

    public BaseException(String message) {
        super(message);
        networkResponse = null;
    }

    public BaseException(String message, Throwable cause) {
        super(message, cause);
        networkResponse = null;
    }

    public BaseException(Throwable cause) {
        super(cause);
        networkResponse = null;
    }

    void setNetworkTimeMs(long networkTimeMs) {
        this.networkTimeMs = networkTimeMs;
    }
}
