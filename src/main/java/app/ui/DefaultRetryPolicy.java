/*
 * Tracks one request's retry state: a timeout that grows on each retry and a count checked against
 * a maximum. A caller reads getCurrentTimeout before each attempt and passes each failure to
 * retry. Retry either updates the state for another attempt or rethrows the failure once the
 * attempts run out.
 */
package app.ui;

public class DefaultRetryPolicy implements ResponseTimeout {
    private int currentTimeout;
    private int retryCount = 0;
    private final int maxRetries;
    private final float backoffMultiplier;
    public static final int DEFAULT_TIMEOUT = 10500;
    public static final int DEFAULT_MAX_RETRIES = 1;
    public static final float DEFAULT_BACKOFF = 1.0f;

    public DefaultRetryPolicy() {
        this(DEFAULT_TIMEOUT, DEFAULT_MAX_RETRIES, DEFAULT_BACKOFF);
    }

    public DefaultRetryPolicy(int initialTimeout, int maxRetries, float backoffMultiplier) {
        this.currentTimeout = initialTimeout;
        this.maxRetries = maxRetries;
        this.backoffMultiplier = backoffMultiplier;
    }

    @Override
    public int getCurrentRetryCount() {
        return this.retryCount;
    }

    @Override
    public int getCurrentTimeout() {
        return this.currentTimeout;
    }

    public float getBackoffMultiplier() {
        return this.backoffMultiplier;
    }

    @Override
    public void retry(BaseException baseException) throws BaseException {
        this.retryCount++;
        // The timeout grows by timeout × multiplier, so 10500 with the default 1.0 becomes 21000.
        // The cast drops any fraction.
        this.currentTimeout = (int) (this.currentTimeout + (this.currentTimeout * this.backoffMultiplier));
        if (!hasAttemptRemaining()) {
            throw baseException;
        }
    }

    protected boolean hasAttemptRemaining() {
        // With the default maxRetries of 1, the first retry makes the count 1, which is allowed.
        // The second makes it 2, and retry then rethrows.
        return this.retryCount <= this.maxRetries;
    }
}
