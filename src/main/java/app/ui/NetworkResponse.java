/*
 * The fields are final and set once by a constructor; the short constructor describes a plain 200
 * reply that is not a 304.
 */
package app.ui;

import java.util.Map;

/**
 * Status, body and headers of one HTTP answer, or of a cache entry replayed as one.
 */
public class NetworkResponse {
    public final int statusCode;
    public final byte[] data;
    public final Map<String, String> headers;
    // True for a 304 answer; data then comes from the cache entry.
    public final boolean notModified;

    public NetworkResponse(int statusCode, byte[] data, Map<String, String> headers, boolean notModified) {
        this.statusCode = statusCode;
        this.data = data;
        this.headers = headers;
        this.notModified = notModified;
    }

    /**
     * Shortcut for status 200 with notModified false.
     */
    public NetworkResponse(byte[] data, Map<String, String> headers) {
        this(200, data, headers, false);
    }
}
