/*
 * Opens HTTP connections either directly or through the platform's default proxy, and runs single
 * requests whose responses are read fully into memory. openConnection chooses the route. When
 * direct connection is off and a default proxy host is set, a one-time probe through that proxy
 * sets the shared proxyMode. That mode then selects either a standard proxied connection or
 * openThroughProxyHost, which rewrites the URL to point at the proxy host. request configures the
 * connection, reports each stage to WifiProvider, writes any body and hands 200 or 206 responses
 * to readResponse. Every string constant is rebuilt at run time by decode from the ENCODED table.
 */
package com.tencent.map.locate;

import android.net.Proxy;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.MalformedURLException;
import java.net.URL;

public final class HttpUtil {

    /**
     * Shared across all calls: 0 means the probe has not yet given a result, 1 means the probe
     * response matched and a standard HTTP proxy is used, 2 means it did not match or failed and
     * openThroughProxyHost is used.
     */
    private static int proxyMode = 0;
    /**
     * Set before the probe runs so later calls skip it; it is cleared only when the probe URL
     * cannot be parsed, which lets a later call try again.
     */
    private static boolean proxyChecked = false;

    /**
     * Returns null instead of throwing when the URL is malformed or opening fails; request turns
     * that null into an IOException.
     */
    private static HttpURLConnection openConnection(String url, boolean sync) {
        URL u = null;
        try {
            u = new URL(url);
        } catch (MalformedURLException e) {
            e.printStackTrace();
            return null;
        }
        boolean needProxy = false;
        // The proxy path is considered only when direct connection is off and the default proxy
        // host is non-blank; otherwise the URL is opened as is.
        if (!AppContext.isDirectConnection()) {
            Lifecycle.prepare();
            needProxy = !LocationRequester.isBlank(Proxy.getDefaultHost());
        }
        if (!needProxy) {
            try {
                return (HttpURLConnection) u.openConnection();
            } catch (IOException e2) {
                e2.printStackTrace();
                return null;
            }
        }
        // Probe the proxy once to choose how later connections go through it.
        if (HttpUtil.proxyMode == 0 && !HttpUtil.proxyChecked) {
            HttpUtil.proxyChecked = true;
            URL url0 = null;
            try {
                url0 = new URL(decode(ENCODED[6], ENCODED[16], 117));
            } catch (MalformedURLException e) {
                HttpUtil.proxyChecked = false;
            }
            if (url0 != null) {
                String host = Proxy.getDefaultHost();
                int p = Proxy.getDefaultPort();
                // A default port of -1 means none is configured, so 80 is used; the same
                // substitution is made wherever a proxy or target port is read in this class.
                if (p == -1) {
                    p = 80;
                }
                InetSocketAddress sa = new InetSocketAddress(host, p);
                java.net.Proxy proxy = new java.net.Proxy(java.net.Proxy.Type.HTTP, sa);
                HttpURLConnection conn = null;
                try {
                    conn = (HttpURLConnection) url0.openConnection(proxy);
                    conn.setRequestMethod(decode(-ENCODED[18], ENCODED[61] + 1, ENCODED[6]));
                    // The probe uses fixed timeouts of 15 s to connect and 45 s to read, unlike
                    // request, which takes its timeouts from WifiProvider.
                    conn.setConnectTimeout(15000);
                    conn.setReadTimeout(45000);
                    int headerArg = -ENCODED[11];
                    conn.setRequestProperty(decode(ENCODED[41], ENCODED[39], -ENCODED[1]), decode(30, headerArg, headerArg | 0x40));
                    conn.setDoInput(true);
                    conn.setDoOutput(false);
                    conn.setUseCaches(false);
                    // isExpectedResponse calls getInputStream, which connects implicitly, so the
                    // probe exchange has already happened before the explicit connect() below.
                    boolean isNormal = isExpectedResponse(conn);
                    conn.connect();
                    if (isNormal) {
                        setProxyMode(1);
                    } else {
                        setProxyMode(2);
                    }
                } catch (Exception e2) {
                    // Any failure here, including a null content type reaching isExpectedResponse,
                    // counts as a mismatch and selects mode 2.
                    e2.printStackTrace();
                    setProxyMode(2);
                } finally {
                    if (conn != null) {
                        conn.disconnect();
                    }
                }
            }
        }
        try {
            HttpURLConnection cc_instance = null;
            // Mode 2 rewrites the URL to the proxy host. Mode 1, and mode 0 when the probe URL
            // could not be parsed, open through a java.net.Proxy of type HTTP.
            switch (HttpUtil.proxyMode) {
                case 2:
                    cc_instance = openThroughProxyHost(u, url);
                    break;
                default:
                    String proxyHost = Proxy.getDefaultHost();
                    int proxyPort = Proxy.getDefaultPort();
                    if (proxyPort == -1) {
                        proxyPort = 80;
                    }
                    InetSocketAddress address = new InetSocketAddress(proxyHost, proxyPort);
                    return (HttpURLConnection) u.openConnection(new java.net.Proxy(java.net.Proxy.Type.HTTP, address));
            }
            return cc_instance;
        } catch (IOException e2) {
            e2.printStackTrace();
            return null;
        }
    }

    /**
     * Throws NoNetworkException before any connection is opened, so the WifiProvider failure hooks
     * are not called in that case. A body is returned only for 200 or 206. The listed transient
     * codes raise a plain IOException, and any other code raises a ReportManager whose message
     * ends with the code.
     */
    public static EncodedString request(boolean get, String downloadUrl, String headerValue, String otherArgs, byte[] postData, boolean addHeader, boolean doProxy) throws IOException {
        if (!AppContext.isNetworkAvailable()) {
            throw new NoNetworkException();
        }
        HttpURLConnection http = null;
        DataOutputStream out = null;
        try {
            http = openConnection(downloadUrl, doProxy);
            if (http == null) {
                throw new IOException("connection could not be opened");
            }
            if (LocationRequester.isBlank(null)) {
                LocationRequester.isBlank(http.getURL().getHost());
            } else {
                http.setRequestProperty(decode(ENCODED[36], 23, 17), null);
            }
            if (get) {
                http.setRequestMethod(decode(-ENCODED[18], ENCODED[61] + 1, ENCODED[6]));
            } else {
                http.setRequestMethod(decode(ENCODED[36], -ENCODED[37], ENCODED[13]));
            }
            // Method, timeouts and properties must all be set before connect(), because
            // HttpURLConnection rejects such changes once it is connected.
            http.setConnectTimeout(WifiProvider.getConnectTimeout());
            http.setReadTimeout(WifiProvider.getReadTimeout());
            http.setRequestProperty(decode(ENCODED[41], ENCODED[39], -ENCODED[1]), headerValue);
            http.setDoInput(true);
            // Output is enabled only for non-GET requests, which is also the only case in which
            // postData is written.
            http.setDoOutput(!get);
            http.setUseCaches(false);
            if (addHeader) {
                http.setRequestProperty(decode(ENCODED[41], -ENCODED[53], 108), decode(ENCODED[41], seed & 0x7E, -ENCODED[93]));
            }
            WifiProvider.beforeConnect(http);
            http.connect();
            WifiProvider.onConnected();
            // A null or empty postData sends no body. The stream is closed and set to null here so
            // the finally block does not close it a second time.
            if (!get && postData != null && postData.length != 0) {
                out = new DataOutputStream(http.getOutputStream());
                out.write(postData);
                out.flush();
                out.close();
                out = null;
            }
            int rc = http.getResponseCode();
            if (rc == 200 || rc == 206) {
                WifiProvider.onResponseOk();
                EncodedString result = readResponse(http, get);
                // A null result or null data is reported to WifiProvider as 0 bytes received.
                WifiProvider.onDataReceived(result != null && result.data != null ? result.data.length : 0);
                return result;
            }
            if (rc == 202 || rc == 201 || rc == 204 || rc == 205 || rc == 304 || rc == 305 || rc == 408 || rc == 502 || rc == 504 || rc == 503) {
                throw new IOException(decode(seed & 0x7E, ENCODED[0] + 1, -ENCODED[37]));
            } else {
                throw new ReportManager(new StringBuilder(decode(seed & 0x7E, ENCODED[63], 72)).append(rc).toString());
            }
        } catch (ReportManager removeHostileReport) {
            // ReportManager is caught first and reported with true; every other failure, including
            // the IOException for the transient codes, is reported with false. Both are rethrown
            // unchanged.
            WifiProvider.onRequestFailed(true);
            throw removeHostileReport;
        } catch (Exception ex) {
            WifiProvider.onRequestFailed(false);
            throw ex;
        } finally {
            if (out != null) {
                out.close();
            }
            // The connection is disconnected after a successful read as well, so readResponse must
            // consume the whole body before it returns.
            if (http != null) {
                http.disconnect();
            }
        }
    }

    /**
     * Builds an EncodedString holding the charset and the full body. data stays null when
     * getInputStream returns null, and becomes an empty array when the stream ends at once.
     */
    private static EncodedString readResponse(HttpURLConnection conn, boolean get) throws IOException {
        InputStream in = null;
        try {
            EncodedString data = new EncodedString();
            String contentType = conn.getContentType();
            // The charset starts as a decoded default. It is replaced by the trimmed value after
            // the separator in the first content-type element that contains the decoded key. If
            // that element has no second part, the default remains and the search still stops.
            String charset = decode(-ENCODED[18], ENCODED[61] + 1, 29);
            if (contentType != null) {
                String[] values = contentType.split(decode(ENCODED[9], ENCODED[86], ENCODED[13]));
                int len = values.length;
                for (int i = 0; i < len; i++) {
                    String elem = values[i];
                    if (elem.contains(decode(ENCODED[39], ENCODED[0], ENCODED[0] - 3))) {
                        String[] parts = elem.split(decode(ENCODED[9], ENCODED[47], ENCODED[13]));
                        if (parts.length > 1) {
                            charset = parts[1].trim();
                        }
                        break;
                    }
                }
            }
            data.charsetName = charset;
            boolean cb = false;
            // Only GET responses whose content type contains a decoded marker are disconnected and
            // reconnected before the body is read.
            if (get && contentType != null) {
                cb = contentType.contains(decode(-ENCODED[11], ENCODED[70] + 1, ENCODED[2]));
            }
            if (cb) {
                conn.disconnect();
                conn.connect();
            }

            in = conn.getInputStream();
            if (in != null) {
                byte[] bs1 = new byte[0];
                data.data = bs1;
                byte[] buffer = new byte[1024];
                int count = 0;
                // Each chunk reallocates the array to its old length plus count and copies both
                // parts in: with 1024 bytes held and a 500-byte read, the new array holds 1524.
                // The loop ends on the first read that returns 0 or -1.
                do {
                    count = in.read(buffer);
                    if (count > 0) {
                        byte[] bs2 = new byte[bs1.length + count];
                        System.arraycopy(bs1, 0, bs2, 0, bs1.length);
                        System.arraycopy(buffer, 0, bs2, bs1.length, count);
                        bs1 = bs2;
                        data.data = bs1;
                    }
                } while (count > 0);
            }
            return data;
        } finally {
            if (in != null) {
                try {
                    // A close failure is ignored, so it cannot replace the data already read or an
                    // exception thrown from the try block.
                    in.close();
                } catch (IOException e) {
                }
            }
        }
    }

    private static void setProxyMode(int mode) {
        // Called only with 1 or 2, so once the probe has run, the mode never returns to 0.
        if (HttpUtil.proxyMode != mode) {
            HttpUtil.proxyMode = mode;
        }
    }

    /**
     * True only when the content type matches exactly and the trimmed body equals the decoded
     * marker. The body is read until the end of the stream.
     */
    private static boolean isExpectedResponse(HttpURLConnection conn) throws IOException {
        InputStream in = null;
        try {
            in = conn.getInputStream();
            if (!conn.getContentType().equals(decode(ENCODED[41] + 1, ENCODED[158], 88))) {
                return false;
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            int b;
            // The body is read one byte at a time into memory and converted with the platform
            // default charset before it is trimmed.
            while ((b = in.read()) != -1) {
                out.write(b);
            }
            String body = new String(out.toByteArray()).trim();
            return body.equals(decode(ENCODED[9], ENCODED[6], ENCODED[6]));
        } finally {
            if (in != null) {
                in.close();
            }
        }
    }

    // Rewrites the URL to go to the proxy host and passes the original host:port as a header.
    private static HttpURLConnection openThroughProxyHost(URL url, String pUrl) throws IOException {
        // The target port falls back to 80 when unset, so for a URL without an explicit port the
        // key below uses 80.
        String proxy = Proxy.getDefaultHost();
        int pc = Proxy.getDefaultPort();
        if (pc == -1) {
            pc = 80;
        }
        String ph = url.getHost();
        int pcc = url.getPort();
        if (pcc == -1) {
            pcc = 80;
        }
        // The key is the target host and port joined by a decoded separator. If pUrl contains the
        // key, that pair is replaced by the proxy host and port. Otherwise only the first match of
        // the host is replaced, and the proxy port is added after it.
        String key = new StringBuilder(String.valueOf(ph)).append(decode(ENCODED[9], ENCODED[58], ENCODED[13])).append(pcc).toString();
        String ret = null;
        if (pUrl.indexOf(key) != -1) {
            ret = pUrl.replaceFirst(new StringBuilder(String.valueOf(ph)).append(decode(ENCODED[9], ENCODED[58], ENCODED[13])).append(pcc).toString(), new StringBuilder(String.valueOf(proxy)).append(decode(ENCODED[9], ENCODED[58], ENCODED[13])).append(pc).toString());
        } else {
            ret = pUrl.replaceFirst(ph, new StringBuilder(String.valueOf(proxy)).append(decode(ENCODED[9], ENCODED[58], ENCODED[13])).append(pc).toString());
        }
        URL uu = null;
        try {
            uu = new URL(ret);
        } catch (MalformedURLException e) {
            // A malformed rewritten URL yields null, which request reports as an IOException.
            return null;
        }
        HttpURLConnection http = (HttpURLConnection) uu.openConnection();
        // The original host and port are sent in a request header, because the URL itself now
        // names the proxy.
        http.setRequestProperty(decode(30, ENCODED[36], -ENCODED[7]), new StringBuilder(String.valueOf(ph)).append(decode(ENCODED[9], ENCODED[58], ENCODED[13])).append(pcc).toString());
        return http;
    }

    // Decodes a string from the byte table.
    private static String decode(int lengthKey, int start, int offset) {
        // The output length is 43 minus lengthKey. The first character is start + 49, and each
        // following one subtracts the next table byte, read from offset + 4 onward, plus one.
        // Bytes become chars with a zero high byte through the String(byte[], int) constructor,
        // and interning makes equal results share one instance.
        int index = offset + 4;
        int value = start + 49;
        int pos = 0;
        int length = 43 - lengthKey;
        byte[] source = ENCODED;
        byte[] out = new byte[length];
        int last = length - 1;
        if (source == null) {
            int previous = index;
            index++;
            value = previous + -value - 1;
        }
        while (true) {
            out[pos] = (byte) value;
            if (pos++ == last) {
                return new String(out, 0).intern();
            }
            byte b = source[index];
            index++;
            value = value + -b - 1;
        }
    }

    /**
     * Shared input for every decode call, whose arguments pick the slice to use; editing or
     * reordering these bytes changes every string built in this class.
     */
    private static final byte[] ENCODED = new byte[] { 50, -63, 53, -55, 1, -16, 0, -5, -2, 42, -35, -32, 1, 2, -6, 8, 55,
            -28, -40, -5, -2, -40, -5, -2, -27, -1, -12, 66, -21, -44, 2, -14, 16, 4, -10, -12, 39, -31, -16, 36, -36,
            33, -32, -5, -2, 83, -83, 12, -16, 1, -8, -6, 6, -18, -2, 13, -16, 7, 9, 53, -74, 21, -16, 65, -74, 9, 0,
            -31, 13, -14, 68, -21, -39, 1, -10, -7, 12, -15, 2, 0, 0, -6, 13, 68, -68, -13, 10, -2, 68, -74, -11, 82,
            14, -20, 3, 68, -58, -13, 6, 0, -1, 48, -46, -21, -16, 79, -46, -35, 12, -8, -4, 6, -45, 0, -1, 8, 1, -18,
            10, -7, 0, -13, -1, 3, 53, 10, -1, -62, -8, 68, -64, 11, -16, 65, -70, 3, -5, 3, 64, -54, -13, 1, 61, -63,
            -3, 0, 4, -12, 4, -4, 66, -63, -3, 0, 4, -12, 4, -4, 67, -59, -13, 6, 0 } ;

    /**
     * Mixed into some decode arguments through seed & 0x7E, so changing it changes those strings.
     */
    private static int seed = 155;
}
