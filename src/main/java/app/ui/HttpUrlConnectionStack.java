/*
 * A fresh HttpURLConnection is opened per request and given merged headers, one timeout, no
 * caching, and a body that depends on the method. The status line, body stream and headers are
 * then copied into a BasicHttpResponse. The stream stays open inside the entity, so whoever reads
 * the entity must close it.
 */
package app.ui;

import org.apache.http.HttpResponse;
import org.apache.http.ProtocolVersion;
import org.apache.http.entity.BasicHttpEntity;
import org.apache.http.message.BasicHttpResponse;
import org.apache.http.message.BasicStatusLine;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * HttpSender over HttpURLConnection, so the JVM's proxy settings apply. The answer is wrapped as
 * an Apache HttpResponse for CachingNetwork.
 */
public class HttpUrlConnectionStack implements HttpSender {
    private static final String HEADER_CONTENT_TYPE = "Content-Type";

    @Override
    public HttpResponse sendRequest(Request<?> request, Map<String, String> additionalHeaders) throws IOException {
        // The request's headers are copied so putAll leaves them unchanged; on a duplicate name
        // the additional header wins.
        Map<String, String> map = new HashMap<String, String>(request.getHeaders());
        map.putAll(additionalHeaders);
        HttpURLConnection connection = (HttpURLConnection) new URL(request.getUrl()).openConnection();
        // The same value bounds both connecting and each read, so one request can take longer than
        // timeoutMs in total.
        int timeoutMs = request.getTimeoutMs();
        connection.setConnectTimeout(timeoutMs);
        connection.setReadTimeout(timeoutMs);
        connection.setUseCaches(false);
        connection.setDoInput(true);
        for (Map.Entry<String, String> header : map.entrySet()) {
            connection.addRequestProperty(header.getKey(), header.getValue());
        }
        // Headers are added before this switch because writeBody's getOutputStream connects, and
        // request properties cannot change after that.
        switch (request.getMethod()) {
            // A non-null encoded body turns the request into a POST; with no body the connection
            // keeps its default GET.
            case -1:
                byte[] postBody = request.encodeBody();
                if (postBody != null) {
                    writeBody(connection, request.getContentTypeValue(), postBody);
                }
                break;
            case 0:
                connection.setRequestMethod("GET");
                break;
            // Always a POST, even when getBody returns null and nothing is written.
            case 1:
                byte[] body = request.getBody();
                connection.setRequestMethod("POST");
                if (body != null) {
                    writeBody(connection, request.getBodyContentType(), body);
                }
                break;
            // Any other method value fails before the connection is used.
            default:
                throw new IllegalStateException("Unknown method type.");
        }
        int responseCode = connection.getResponseCode();
        // getResponseCode gives -1 when the reply is not valid HTTP.
        if (responseCode == -1) {
            throw new IOException("Could not retrieve response code from HttpUrlConnection.");
        }
        BasicHttpResponse response = new BasicHttpResponse(new BasicStatusLine(new ProtocolVersion("HTTP", 1, 1),
                responseCode, connection.getResponseMessage()));
        BasicHttpEntity entity = new BasicHttpEntity();
        InputStream in;
        // getInputStream throws for error statuses, and the error stream then carries the server's
        // body; that stream may be null.
        try {
            in = connection.getInputStream();
        } catch (IOException e) {
            in = connection.getErrorStream();
        }
        entity.setContent(in);
        entity.setContentLength(connection.getContentLength());
        entity.setContentEncoding(connection.getContentEncoding());
        entity.setContentType(connection.getContentType());
        response.setEntity(entity);
        // The null key holds the status line and is skipped; for repeated headers only the first
        // value is kept.
        for (Map.Entry<String, List<String>> header : connection.getHeaderFields().entrySet()) {
            if (header.getKey() != null) {
                response.addHeader(header.getKey(), header.getValue().get(0));
            }
        }
        return response;
    }

    /**
     * Forces POST and output mode whatever the caller set; closing the stream finishes the body.
     */
    private static void writeBody(HttpURLConnection connection, String contentType, byte[] body) throws IOException {
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        connection.addRequestProperty(HEADER_CONTENT_TYPE, contentType);
        OutputStream out = connection.getOutputStream();
        out.write(body);
        out.close();
    }
}
