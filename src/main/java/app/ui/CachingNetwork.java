/*
 * Resolves a request by sending it through the HttpSender, first adding cache validators from any
 * attached cache entry. A 304 reply is answered with the cached data. A 2xx body is read into a
 * byte array with help from a pooled buffer. Any other outcome becomes a specific BaseException
 * subclass, or, for timeouts and 401/403, another try. The while loop ends only by returning or by
 * an exception, including one raised by the request's retry policy.
 */
package app.ui;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.impl.cookie.DateUtils;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

/**
 * Runs a request through an HttpSender: sends the cache validators of an attached cache entry,
 * answers a 304 from that entry, reads the body through a ByteArrayPool and retries a timeout or
 * an authorization failure as long as the request's ResponseTimeout allows.
 */
public class CachingNetwork implements Resolver {
    /**
     * The ByteArrayPool is created with this size; the pool itself decides how it is used.
     */
    private static final int DEFAULT_POOL_SIZE = 4096;

    private final HttpSender stack;
    private final ByteArrayPool pool;

    public CachingNetwork(HttpSender stack) {
        this.stack = stack;
        this.pool = new ByteArrayPool(DEFAULT_POOL_SIZE);
    }

    @Override
    public NetworkResponse resolve(Request<?> request) throws BaseException {
        while (true) {
            HttpResponse httpResponse = null;
            byte[] responseContents = null;
            // Case-insensitive keys, so later lookups match header names regardless of the
            // capitals the server used.
            Map<String, String> responseHeaders = new TreeMap<String, String>(String.CASE_INSENSITIVE_ORDER);
            try {
                Map<String, String> headers = new HashMap<String, String>();
                CacheStore.CacheEntry entry = request.getCacheEntry();
                if (entry != null) {
                    // The entry's key is sent as If-None-Match, and its last-modified time, when
                    // positive, as an HTTP date in If-Modified-Since.
                    if (entry.key != null) {
                        headers.put("If-None-Match", entry.key);
                    }
                    if (entry.lastModified > 0) {
                        headers.put("If-Modified-Since", DateUtils.formatDate(new Date(entry.lastModified)));
                    }
                }
                httpResponse = stack.sendRequest(request, headers);
                int statusCode = httpResponse.getStatusLine().getStatusCode();
                for (Header header : httpResponse.getAllHeaders()) {
                    responseHeaders.put(header.getName(), header.getValue());
                }
                if (statusCode == HttpStatus.SC_NOT_MODIFIED) {
                    // A 304 without a cached entry yields a response with null data, marked as not
                    // modified.
                    if (entry == null) {
                        return new NetworkResponse(statusCode, null, responseHeaders, true);
                    }
                    Map<String, String> merged = new TreeMap<String, String>(String.CASE_INSENSITIVE_ORDER);
                    // The cached headers are copied first, so fresh headers from the 304 replace
                    // stale values under the same name.
                    merged.putAll(entry.headers);
                    merged.putAll(responseHeaders);
                    return new NetworkResponse(statusCode, entry.data, merged, true);
                }
                HttpEntity body = httpResponse.getEntity();
                // A missing entity counts as an empty body, so a 2xx reply without content still
                // returns a non-null array.
                responseContents = body != null ? entityToBytes(body) : new byte[0];
                if (statusCode < 200 || statusCode > 299) {
                    // A status outside 2xx goes to the IOException handler with its body already
                    // read, so the server's error bytes reach the exception.
                    throw new IOException();
                }
                return new NetworkResponse(statusCode, responseContents, responseHeaders, false);
            } catch (SocketTimeoutException e) {
                // A timeout counts against the retry policy and then loops to try again;
                // attemptRetry throws once no retries are left.
                attemptRetry(request, new DefaultRequest());
            } catch (MalformedURLException e) {
                throw new RuntimeException("Bad URL " + request.getUrl(), e);
            } catch (IOException e) {
                // With no response object, the failure happened before any reply arrived, and it
                // becomes a RequestException.
                if (httpResponse == null) {
                    throw new RequestException(e);
                }
                int statusCode = httpResponse.getStatusLine().getStatusCode();
                // A response whose body could not be read gives an AppException, with no
                // NetworkResponse to attach.
                if (responseContents == null) {
                    throw new AppException(e);
                }
                NetworkResponse networkResponse = new NetworkResponse(statusCode, responseContents, responseHeaders, false);
                // Authorization failures are retried like timeouts, through the same retry policy;
                // every other non-2xx status is thrown at once.
                if (statusCode == HttpStatus.SC_UNAUTHORIZED || statusCode == HttpStatus.SC_FORBIDDEN) {
                    attemptRetry(request, new ResolutionRequiredException(networkResponse));
                } else {
                    throw new ParameterizedRequest(networkResponse);
                }
            }
        }
    }

    private static void attemptRetry(Request<?> request, BaseException exception) throws BaseException {
        ResponseTimeout retryPolicy = request.getRetryPolicy();
        retryPolicy.retry(exception);
        // The timeout recorded in the marker is the one the policy will use on the next attempt.
        request.addMarker("retry [timeout=" + retryPolicy.getCurrentTimeout() + "]");
    }

    private byte[] entityToBytes(HttpEntity entity) throws IOException {
        // getContentLength() returns -1 when the length is unknown, and the cast also cuts off
        // lengths above the int range; the stream is still sized from that value.
        PooledByteArrayStream bytes = new PooledByteArrayStream(pool, (int) entity.getContentLength());
        byte[] buffer = null;
        try {
            InputStream in = entity.getContent();
            if (in == null) {
                throw new IOException();
            }
            // The 1024-byte copy buffer comes from the pool and goes back in finally, so repeated
            // downloads reuse it.
            buffer = pool.getBuffer(1024);
            int count;
            while ((count = in.read(buffer)) != -1) {
                bytes.write(buffer, 0, count);
            }
            return bytes.toByteArray();
        } finally {
            pool.returnBuffer(buffer);
            bytes.close();
        }
    }
}
