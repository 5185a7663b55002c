/*
 * The url field is separate from the one passed to the superclass: buildQueryUrl rewrites it and
 * getUrl returns it. getHeaders and getBody feed the HTTP stack, and getBody prefers a string body
 * over form parameters. Both results and errors go to the one listener tagged with requestCode, so
 * a single listener can serve several requests.
 */
package app.ui;

import android.net.Uri;

import java.io.UnsupportedEncodingException;
import java.util.Collections;
import java.util.Map;

/**
 * Request built up by RequestManager: query parameters, headers, a form or a string body, and one
 * ResponseListener. The listener gets flag 0 and the parsed answer, or on failure the error with
 * flag 1 authorization, 2 network, 3 no connection, 4 parse, 5 server, 6 timeout.
 */
public abstract class ParamsRequest<T> extends Request<T> {
    private final int requestCode;
    private ResponseListener listener;
    private String url;
    private Map<String, String> headers;
    private Map<String, String> params;
    private String body;

    public ParamsRequest(int method, String url, int requestCode, ResponseListener listener) {
        super(method, url, null);
        this.url = url;
        this.requestCode = requestCode;
        this.listener = listener;
    }

    /** Appends the parameters to the url as its query; null or empty leaves the url as it is. */
    public void buildQueryUrl(Map<String, String> params) {
        if (params == null || params.isEmpty()) {
            return;
        }
        Uri.Builder builder = Uri.parse(url).buildUpon();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            builder.appendQueryParameter(entry.getKey(), entry.getValue());
        }
        // Example: "/list" with {page=2} becomes "/list?page=2"; calling again with the same map
        // appends a second page=2, because url is already rewritten.
        url = builder.build().toString();
    }

    @Override
    public String getUrl() {
        return url;
    }

    public void setHeaders(Map<String, String> headers) {
        this.headers = headers;
    }

    @Override
    public Map<String, String> getHeaders() {
        // Never null, so the HTTP stack can copy and iterate it directly.
        return headers != null ? headers : Collections.<String, String>emptyMap();
    }

    public void setParams(Map<String, String> params) {
        this.params = params;
    }

    public void setBody(String body) {
        this.body = body;
    }

    /** The string body if one was set, else the form-encoded parameters, else none. */
    @Override
    public byte[] getBody() {
        StringBuilder encoded = new StringBuilder();
        if (body != null) {
            encoded.append(body);
        } else if (params != null && !params.isEmpty()) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                if (encoded.length() > 0) {
                    encoded.append('&');
                }
                // Example: {name=a b, id=7} gives "name=a%20b&id=7", in the map's iteration order.
                encoded.append(Uri.encode(entry.getKey())).append('=').append(Uri.encode(entry.getValue()));
            }
        } else {
            return null;
        }
        try {
            return encoded.toString().getBytes(DEFAULT_PARAMS_ENCODING);
        } catch (UnsupportedEncodingException e) {
            // Falls back to the platform default charset if DEFAULT_PARAMS_ENCODING is not
            // supported.
            return encoded.toString().getBytes();
        }
    }

    public void setListener(ResponseListener listener) {
        this.listener = listener;
    }

    @Override
    protected void deliverResponse(T response) {
        if (listener != null) {
            listener.responseReceived(0, requestCode, response);
        }
    }

    @Override
    public void deliverError(BaseException error) {
        // Any other error type gives 2; the checks run in order, so the first matching type
        // decides.
        int flag = 2;
        if (error instanceof ResolutionRequiredException) {
            flag = 1;
        } else if (error instanceof RequestException) {
            flag = 3;
        } else if (error instanceof FragmentException) {
            flag = 4;
        } else if (error instanceof ParameterizedRequest) {
            flag = 5;
        } else if (error instanceof DefaultRequest) {
            flag = 6;
        }
        if (listener != null) {
            // The error object itself is passed as the result, so listeners must check the flag
            // before casting it.
            listener.responseReceived(flag, requestCode, error);
        }
    }
}
