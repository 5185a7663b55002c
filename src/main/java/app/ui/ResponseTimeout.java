/*
 * Reports a request's current timeout and retry count, and updates them before each new attempt.
 */
package app.ui;

public interface ResponseTimeout {
    public int getCurrentTimeout();

    public int getCurrentRetryCount();

    /**
     * Prepares for the next retry.
     * @param error The error of the last attempt.
     */
    public void retry(BaseException error) throws BaseException;
}
