/*
 * Each request holds a fixed identity (method, url, and a traffic tag taken from the host) plus
 * state the queue sets: sequence, queue, cache entry, and the canceled and delivered flags.
 * compareTo unboxes sequence, so setSequence must run before a request is ever ordered. Subclasses
 * supply parseNetworkResponse and deliverResponse. Errors go through parseNetworkError and then
 * deliverError to the listener given at construction. finish logs a marker and hands the request
 * back to its queue.
 */
package app.ui;

import android.net.Uri;
import android.text.TextUtils;

import java.util.Collections;
import java.util.Map;

/**
 * One request on the RequestQueue: url, method, cache and retry settings, and the hooks a
 * subclass fills in to parse the answer and hand it on. Method -1 sends a POST only when
 * encodeBody() gives a body, 0 is GET, 1 is POST.
 */
public abstract class Request<T> implements Comparable<Request<T>> {
    public enum Priority {
        LOW, NORMAL, HIGH, IMMEDIATE
    }

    protected static final String DEFAULT_PARAMS_ENCODING = "UTF-8";

    private final int method;
    private final String url;
    private final int trafficTag;
    private final ImageRequestCallbacks.ErrorHandler errorListener;
    /**
     * An Integer so that an unset sequence is null rather than 0.
     */
    private Integer sequence;
    private RequestQueue requestQueue;
    private boolean shouldCache = true;
    private boolean canceled = false;
    private boolean responseDelivered = false;
    private ResponseTimeout retryPolicy;
    private CacheStore.CacheEntry cacheEntry;
    private Priority priority = Priority.NORMAL;
    private Object tag;

    public Request(int method, String url, ImageRequestCallbacks.ErrorHandler listener) {
        this.method = method;
        this.url = url;
        this.errorListener = listener;
        // Every request starts with a DefaultRetryPolicy. getTimeoutMs reads it, so a policy set
        // to null later makes that call throw.
        setRetryPolicy(new DefaultRetryPolicy());
        String host = TextUtils.isEmpty(url) ? null : Uri.parse(url).getHost();
        trafficTag = host != null ? host.hashCode() : 0;
    }

    public int getMethod() {
        return method;
    }

    public String getUrl() {
        return url;
    }

    /**
     * The full url is the key, so two requests to the same url share a key whatever their method
     * or body.
     */
    public String getCacheKey() {
        return getUrl();
    }

    public int getTrafficTag() {
        return trafficTag;
    }

    public void setTag(Object tag) {
        this.tag = tag;
    }

    public Object getTag() {
        return tag;
    }

    public void setRetryPolicy(ResponseTimeout retryPolicy) {
        this.retryPolicy = retryPolicy;
    }

    public ResponseTimeout getRetryPolicy() {
        return retryPolicy;
    }

    public int getTimeoutMs() {
        return retryPolicy.getCurrentTimeout();
    }

    public void addMarker(String marker) {
        Logger.log("%s %s", marker, url);
    }

    void finish(String marker) {
        addMarker(marker);
        // A request never given a queue only logs the marker.
        if (requestQueue != null) {
            requestQueue.finish(this);
        }
    }

    public void setRequestQueue(RequestQueue requestQueue) {
        this.requestQueue = requestQueue;
    }

    public final void setSequence(int sequence) {
        this.sequence = sequence;
    }

    public void setShouldCache(boolean shouldCache) {
        this.shouldCache = shouldCache;
    }

    public final boolean shouldCache() {
        return shouldCache;
    }

    public void setCacheEntry(CacheStore.CacheEntry entry) {
        cacheEntry = entry;
    }

    public CacheStore.CacheEntry getCacheEntry() {
        return cacheEntry;
    }

    public void cancel() {
        // Only sets the flag; work already under way is not stopped, so callers must check
        // isCanceled.
        canceled = true;
    }

    public boolean isCanceled() {
        return canceled;
    }

    public void setPriority(Priority priority) {
        this.priority = priority;
    }

    public Priority getPriority() {
        return priority;
    }

    public void markDelivered() {
        responseDelivered = true;
    }

    /**
     * True once a response was delivered; a 304 that follows a delivered cache hit is not
     * delivered again.
     */
    public boolean shouldRetry() {
        return responseDelivered;
    }

    public Map<String, String> getHeaders() {
        return Collections.emptyMap();
    }

    public String getBodyContentType() {
        return "application/x-www-form-urlencoded; charset=" + DEFAULT_PARAMS_ENCODING;
    }

    public byte[] getBody() {
        return null;
    }

    /** Content type of the body sent for method -1. */
    public String getContentTypeValue() {
        return getBodyContentType();
    }

    /** Body sent for method -1; null sends a GET. */
    public byte[] encodeBody() {
        return getBody();
    }

    protected abstract ImageRequestCallbacks<T> parseNetworkResponse(NetworkResponse response);

    /**
     * By default the error is passed on unchanged; subclasses can override to replace or enrich
     * it.
     */
    protected BaseException parseNetworkError(BaseException error) {
        return error;
    }

    protected abstract void deliverResponse(T response);

    public void deliverError(BaseException error) {
        // With no listener, errors are dropped without notice.
        if (errorListener != null) {
            errorListener.onFailure(error);
        }
    }

    /**
     * Higher priority first; equal priorities keep the order they were added in.
     */
    @Override
    public int compareTo(Request<T> other) {
        Priority left = getPriority();
        Priority right = other.getPriority();
        // Example: HIGH (ordinal 2) against NORMAL (ordinal 1) gives 1 - 2 = -1, so HIGH sorts
        // first. Two NORMAL requests with sequences 3 and 5 give -2, so the one added earlier
        // comes first.
        return left == right ? sequence - other.sequence : right.ordinal() - left.ordinal();
    }
}
