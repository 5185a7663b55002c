/*
 * Sends one HTTP or HTTPS request with an optional body to a server whose URL pieces are stored as
 * encoded byte tables, and returns the first line of the reply. fetchWithRequest and
 * fetchWithParams choose a request type and build the body. fetchLine makes up to four connection
 * attempts through openConnection3. Each attempt picks a URL builder by request type, may route
 * through the system proxy, writes the body and connects. Type 1 also replaces the process-wide
 * HttpsURLConnection socket factory and hostname verifier before it builds its URL. Log tags,
 * messages, charset names and property keys all come from the decode routines of the three
 * classes, each reading its own table.
 */
package com.huawei.android.pushagent.plugin.tools.http;

import android.content.Context;
import android.net.Proxy;
import android.os.Build;
import android.text.TextUtils;

import com.huawei.android.pushagent.log.AssetTrustManager;
import com.huawei.android.pushagent.log.CipherFilterSocketFactory;
import com.huawei.android.pushagent.log.PushAgentUtils;
import com.huawei.android.pushagent.log.PushLog;
import com.huawei.android.pushagent.plugin.model.AppInfo;
import com.huawei.android.pushagent.plugin.model.CacheConfig;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.MalformedURLException;
import java.net.URL;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;

public class HttpFetcher {
    /**
     * Every HttpFetcher.decode call reads a slice of this table chosen by its size and offset
     * arguments, so moving or editing an entry changes each string whose slice covers it.
     */
    private static final byte[] encodedBytes = {28, 64, 118, 4, 0, 12, 67, -50, -36, 1, -11, -3, 87, 6, -9, 0, -17, 82, -69, -14, -1, -2, 76, -72, 3, -10, -5, 5, -1, -4, 1, -11, -3, 87, -82, 13, -19, 15, -14, 75, -75, -7, -10, 19, -13, 1, 3, -14, -2, 2, 64, -68, -4, 1, -11, -3, 39, -33, -5, -4, -7, 0, 9, 5, -10, -17, -14, -1, -2, 7, 0, -19, 82, -86, 3, 77, -85, -1, -6, 84, -69, 0, -22, 0, 12, 67, -47, -22, -13, 4, -11, -5, 3, 6, -1, 13, 1, 4, 5, -53, 19, -4, -13, -6, 9, -8, -1, 50, -7, -11, 11, 0, -19, 82, -86, 3, 77, -81, -3, 9, -11, 76, -39, 0, 9, 26, -37, 6, 18, 14, 15, -7, 5, -7, -14, -1, -2, 7, 0, -19, 82, -87, 1, 4, 74, -71, -15, -2, 54, 3, 2, 4, -11, -14, -2, 2, 64, -68, -4, 1, -11, -3, 47, -41, -6, -3, -14, -1, -2, 7, 0, -19, 82, -86, 3, 77, -85, -1, -6, 84, -69, 0, -22, 0, 12, 67, -43, -8, 8, -53, 19, -4, -13, -6, 9, -8, -1, 50, -11, -5, -6, 12, 67, -69, -14, -1, -2, 7, 0, -19, 9, -8, -1, 76, -69, 0, -22, 0, 12, 67, -39, -53, 19, -4, -13, -6, 9, -8, -1, 50, -11, -5, -6, 12, 67, -75, -12, 81, -71, -15, -2, 54, -1, 12, 23, -13, 12, 0, -20, 1, 7, -13, -7, 54, -45, 3, 11, -16, 1, -1, -1, -7, 12, 67, -75, -12, 81, -80, -9, 7, -2, -14, -2, 2, 28, -21, -14, -6, 14, -16, -3, 82, -84, 11, -16, 1, -1, -1, -7, 12, 32, -46, 9, -3, 67, -75, -12, 81, -14, -2, 2, 28, -21, -14, -6, 14, -16, -3, 82, -84, 11, -14, -6, 14, -16, -3, 30, -39, 7, 9, 67, -75, -12, 81, 0, -17, 82, -69, -14, -1, -2, 76, -85, -4, 16, -2, -4, -16, -2, -86, 3, 77, -81, -3, 9, -11, 50, -6};
    /**
     * Mixed into some decode start offsets with a bitwise AND, for example seed & 897 in
     * fetchLine, so changing it moves those slices.
     */
    private static int seed = 231;

    // Rebuilds a string from the encoded byte table.
    private static String decode(int size, int start, int base) {
        byte[] data = encodedBytes;
        // The first output byte is base + 32, and each later byte is the previous one minus the
        // next table entry minus 2. Entries are read from start + 5 onward, and the result has
        // size + 1 characters.
        int value = base + 32;
        int index = start + 4;
        int pos = 0;
        byte[] out = new byte[size + 1];
        int last = out.length - 1;
        if (data == null) {
            value = value - last - 2;
        }
        while (true) {
            out[pos] = (byte) value;
            index++;
            if (pos == last) {
                // The String(byte[], int hibyte) constructor turns each byte into a char with a
                // high byte of 0, so every character falls in the range 0 to 255. Interning lets
                // repeated calls share one instance.
                return new String(out, 0).intern();
            }
            byte step = data[index];
            pos++;
            value = value - step - 2;
        }
    }

    /**
     * Returns the first response line for requestType, or null when no attempt yields a
     * connection, when reading throws IOException, or when the reply has no line.
     */
    private static String fetchLine(Context context, int requestType, String body) {
        PushLog.debug(decode(encodedBytes[5], encodedBytes[2] - 1, (encodedBytes[2] - 1) & 184), decode(encodedBytes[125], 293, -encodedBytes[23]) + requestType);
        InputStream inputStream = null;
        BufferedReader bufferedReader = null;
        HttpURLConnection httpURLConnection = null;
        try {
            // Tries the direct connection first, then the proxied one.
            httpURLConnection = openConnection3(context, requestType, false, true, body);
            if (null == httpURLConnection) {
                httpURLConnection = openConnection3(context, requestType, false, false, body);
            }
            if (null == httpURLConnection) {
                httpURLConnection = openConnection3(context, requestType, true, false, body);
            }
            if (null == httpURLConnection) {
                httpURLConnection = openConnection3(context, requestType, true, true, body);
            }
            if (null == httpURLConnection) {
                PushLog.info(decode(encodedBytes[5], encodedBytes[2] - 1, (encodedBytes[2] - 1) & 184), decode(encodedBytes[129], -encodedBytes[25], -encodedBytes[145]));
                return null;
            }
            PushLog.info(decode(encodedBytes[5], encodedBytes[2] - 1, (encodedBytes[2] - 1) & 184), decode(encodedBytes[37], encodedBytes[37] | 304, -encodedBytes[145]));
            // HttpURLConnection throws IOException here for status codes of 400 and above, so such
            // replies reach the catch branch and yield null.
            inputStream = httpURLConnection.getInputStream();
            // The charset name is decoded from the same slice that openConnection3 uses to encode
            // the body.
            bufferedReader = new BufferedReader(new InputStreamReader(inputStream, decode(encodedBytes[3], encodedBytes[3] | 233, -encodedBytes[99])));
            // Only the first line is read, and the rest of the reply is discarded.
            String line = bufferedReader.readLine();
            if (line == null) {
                PushLog.info(decode(encodedBytes[5], encodedBytes[2] - 1, (encodedBytes[2] - 1) & 184), decode(encodedBytes[37], 251, encodedBytes[17]));
            }
            return line;
        } catch (IOException e) {
            PushLog.debugThrowable(decode(encodedBytes[5], encodedBytes[2] - 1, (encodedBytes[2] - 1) & 184), decode(encodedBytes[37], seed & 897, encodedBytes[6]) + e.toString(), e);
            return null;
        } finally {
            // The stream, the reader and the connection are each released in their own step, so a
            // failure closing one does not skip the others.
            if (null != inputStream) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    PushLog.debugThrowable(decode(encodedBytes[5], encodedBytes[2] - 1, (encodedBytes[2] - 1) & 184), decode(encodedBytes[5], seed & 1017, encodedBytes[6]) + e.toString(), e);
                }
            }
            if (bufferedReader != null) {
                try {
                    bufferedReader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (httpURLConnection != null) {
                httpURLConnection.disconnect();
            }
        }
    }

    /**
     * Request type 2: the body is the AppInfo's encryptInfo output, and openConnection3 builds the
     * URL with buildUrlWithId.
     */
    public static String fetchWithRequest(Context context, AppInfo apiRequest) {
        return fetchLine(context, 2, apiRequest.encryptInfo(context));
    }

    public static String fetchWithParams(Context context, String params) {
        // Surrounds params with decoded fragments and ends with a literal 2. params is inserted
        // exactly as given, with no escaping.
        StringBuffer stringBuffer = new StringBuffer();
        stringBuffer.append(decode(encodedBytes[3], 144, encodedBytes[79])).append(decode(encodedBytes[4], encodedBytes[4] | 129, encodedBytes[316] - 1)).append(params).append(decode(encodedBytes[4], encodedBytes[4] | 55, encodedBytes[13])).append(decode(-encodedBytes[25], 241, encodedBytes[79] - 1)).append(decode(encodedBytes[4], encodedBytes[4] | 129, encodedBytes[316] - 1)).append(2);
        // Request type 1 makes openConnection3 install the SSL defaults and use buildUrl.
        return fetchLine(context, 1, stringBuffer.toString());
    }

    private static String buildUrl(Context ctx, boolean withPath) {
        String domain = HttpFetcher.ServerConfig.domain;
        String apiPath = HttpFetcher.ServerConfig.apiPath;
        String suffix = HttpFetcher.ServerConfig.suffix;
        StringBuffer builder = new StringBuffer();
        if (withPath) {
            // The nested byte casts reduce to encodedBytes[4] | 61, so this decodes the same
            // separator that buildUrlWithId places between host and path.
            builder.append(HttpFetcher.ServerConfig.prefix).append(domain).append(decode(encodedBytes[4], (byte) ((byte) ((byte) (encodedBytes[4] | 61)) | 61), encodedBytes[125])).append(apiPath).append(suffix);
        } else {
            builder.append(HttpFetcher.ServerConfig.prefix).append(domain).append(suffix);
        }
        return builder.toString();
    }

    /**
     * Makes one attempt and returns the connected connection. It returns null after logging any of
     * the listed exceptions, and other runtime exceptions propagate to the caller.
     */
    private static HttpURLConnection openConnection3(Context context, int requestType, boolean useProxy, boolean withPath, String body) {
        HttpURLConnection urlConnection = null;
        try {
            String url;
            if (1 == requestType) {
                // Runs on every type 1 attempt and changes JVM-wide defaults, so every
                // HttpsURLConnection created later in the process uses them too.
                trustAllSsl(context);
                url = buildUrl(context, withPath);
            } else {
                url = buildUrlWithId(context, withPath);
            }
            // When the network type is 1 the proxy branch is skipped, and this attempt repeats the
            // direct connection.
            if (useProxy && 1 != PushAgentUtils.getNetworkType(context)) {
                String proxyHost;
                int proxyPort;
                // From API 11 the proxy comes from system properties. A missing port property
                // falls back to a decoded default, and a non-numeric port throws
                // NumberFormatException, which the IllegalArgumentException handler catches.
                if (Build.VERSION.SDK_INT >= 11) {
                    proxyHost = System.getProperty(decode(encodedBytes[35], 148, -encodedBytes[23]));
                    String portProperty = System.getProperty(decode(encodedBytes[35], 42, -encodedBytes[23]));
                    proxyPort = Integer.parseInt(portProperty != null ? portProperty : decode(encodedBytes[9], 342, encodedBytes[35]));
                } else {
                    proxyHost = Proxy.getHost(context);
                    proxyPort = Proxy.getPort(context);
                }
                // With no usable host or a port of -1, no proxy is opened, and the code below
                // connects directly instead.
                if (proxyHost != null && proxyHost.length() > 0 && proxyPort != -1) {
                    PushLog.info(decode(encodedBytes[5], encodedBytes[2] - 1, (encodedBytes[2] - 1) & 184), decode(encodedBytes[62], encodedBytes[20], -encodedBytes[76]) + proxyHost + decode(encodedBytes[4], encodedBytes[4] | 61, encodedBytes[125]) + proxyPort + decode(encodedBytes[188], encodedBytes[188] | 326, encodedBytes[4]) + url);
                    java.net.Proxy proxy = new java.net.Proxy(java.net.Proxy.Type.HTTP, new InetSocketAddress(proxyHost, proxyPort));
                    urlConnection = (HttpURLConnection) new URL(url).openConnection(proxy);
                } else {
                    PushLog.info(decode(encodedBytes[5], encodedBytes[2] - 1, (encodedBytes[2] - 1) & 184), decode(encodedBytes[128], encodedBytes[244] + 1, -encodedBytes[267]));
                }
            }
            // Reached by direct attempts and by proxy attempts that found no proxy.
            if (null == urlConnection) {
                PushLog.debug(decode(encodedBytes[5], encodedBytes[2] - 1, (encodedBytes[2] - 1) & 184), decode(encodedBytes[129], seed & 383, -encodedBytes[51]) + url);
                urlConnection = (HttpURLConnection) new URL(url).openConnection();
            }
            if (urlConnection instanceof HttpsURLConnection) {
                urlConnection = (HttpsURLConnection) urlConnection;
            }
            // Connect timeout is 30 s and read timeout 20 s. With doOutput set, writing to the
            // output stream turns the request into a POST.
            urlConnection.setConnectTimeout(30000);
            urlConnection.setReadTimeout(20000);
            urlConnection.setDoOutput(true);
            urlConnection.setDoInput(true);
            // A failed write is only logged. The attempt still connects and may return the
            // connection without the body having been sent.
            if (!TextUtils.isEmpty(body)) {
                byte[] bytes = body.getBytes(decode(encodedBytes[3], encodedBytes[3] | 233, -encodedBytes[99]));
                OutputStream outputStream = null;
                try {
                    outputStream = urlConnection.getOutputStream();
                    outputStream.write(bytes);
                    outputStream.flush();
                } catch (Exception e) {
                    PushLog.errorThrowable(decode(encodedBytes[5], encodedBytes[2] - 1, (encodedBytes[2] - 1) & 184), decode(encodedBytes[290], encodedBytes[290] | 129, encodedBytes[6]) + e.toString(), e);
                } finally {
                    if (null != outputStream) {
                        try {
                            outputStream.close();
                        } catch (Exception e) {
                            PushLog.errorThrowable(decode(encodedBytes[5], encodedBytes[2] - 1, (encodedBytes[2] - 1) & 184), decode(encodedBytes[290], encodedBytes[290] | 129, encodedBytes[6]) + e.toString(), e);
                        }
                    }
                }
            }
            // connect does nothing if the body write already connected. getResponseCode sends the
            // request if needed and may throw IOException, which makes this attempt return null.
            urlConnection.connect();
            int responseCode = urlConnection.getResponseCode();
            String responseMessage = urlConnection.getResponseMessage();
            PushLog.debug(decode(encodedBytes[5], encodedBytes[2] - 1, (encodedBytes[2] - 1) & 184), decode(encodedBytes[0] - 1, 266, -encodedBytes[23]) + responseCode + decode(encodedBytes[4], encodedBytes[4] | 61, encodedBytes[37]) + responseMessage);
            // The connection is returned for any status code, and fetchLine's getInputStream call
            // sorts out errors.
            return urlConnection;
        } catch (MalformedURLException e) {
            PushLog.error(decode(encodedBytes[5], encodedBytes[2] - 1, (encodedBytes[2] - 1) & 184), decode(42, 61, encodedBytes[6]) + e.toString());
        } catch (IOException e) {
            PushLog.errorThrowable(decode(encodedBytes[5], encodedBytes[2] - 1, (encodedBytes[2] - 1) & 184), decode(encodedBytes[290], encodedBytes[290] | 129, encodedBytes[6]) + e.toString(), e);
        } catch (NullPointerException e) {
            PushLog.errorThrowable(decode(encodedBytes[5], encodedBytes[2] - 1, (encodedBytes[2] - 1) & 184), decode(encodedBytes[290], encodedBytes[290] | 129, encodedBytes[6]) + e.toString(), e);
        } catch (IllegalArgumentException e) {
            PushLog.errorThrowable(decode(encodedBytes[5], encodedBytes[2] - 1, (encodedBytes[2] - 1) & 184), decode(encodedBytes[290], encodedBytes[290] | 129, encodedBytes[6]) + e.toString(), e);
        } catch (UnsupportedOperationException e) {
            PushLog.errorThrowable(decode(encodedBytes[5], encodedBytes[2] - 1, (encodedBytes[2] - 1) & 184), decode(encodedBytes[290], encodedBytes[290] | 129, encodedBytes[6]) + e.toString(), e);
        }
        // Reached only after a caught exception. The connection may already be open, so it is
        // disconnected before null is returned.
        if (null != urlConnection) {
            try {
                urlConnection.disconnect();
            } catch (Exception e) {
                PushLog.errorThrowable(decode(encodedBytes[5], encodedBytes[2] - 1, (encodedBytes[2] - 1) & 184), decode(encodedBytes[290], seed & 977, encodedBytes[6]) + e.toString(), e);
            }
        }
        return null;
    }

    /**
     * Builds the type 2 URL from UrlParts. A positive number from CacheConfig may be spliced into
     * the host first.
     */
    private static String buildUrlWithId(Context ctx, boolean withPath) {
        String host = UrlParts.host;
        String path = UrlParts.path;
        String query = UrlParts.query;
        StringBuffer builder = new StringBuffer();
        int cacheValue = new CacheConfig(ctx).getIntValue();
        // Inserts the cached value into the host when it is set.
        if (cacheValue > 0 && HttpFetcher.UrlParts.host.contains(decode(encodedBytes[13], encodedBytes[13] | 49, -encodedBytes[267]))) {
            // The number goes just before the first occurrence of a second decoded marker. For
            // example, host "xy" with that marker at index 1 and value 5 becomes "x5y". A value of
            // 0 or less leaves the host unchanged.
            int start = HttpFetcher.UrlParts.host.indexOf(decode(encodedBytes[4], encodedBytes[4] | 61, encodedBytes[129]));
            host = HttpFetcher.UrlParts.host.substring(0, start) + cacheValue + HttpFetcher.UrlParts.host.substring(start);
        }
        if (withPath) {
            // Uses the same separator between host and path as buildUrl.
            builder.append(HttpFetcher.UrlParts.scheme).append(host).append(decode(encodedBytes[4], encodedBytes[4] | 61, encodedBytes[125])).append(path).append(query);
        } else {
            builder.append(HttpFetcher.UrlParts.scheme).append(host).append(query);
        }
        return builder.toString();
    }

    /**
     * Builds an SSLContext for a decoded protocol name with AssetTrustManager as its only trust
     * manager. It installs that context's socket factory, wrapped in CipherFilterSocketFactory,
     * and a SuffixHostnameVerifier as the HttpsURLConnection defaults.
     */
    private static void trustAllSsl(Context context) {
        SSLContext sslContext;
        try {
            sslContext = SSLContext.getInstance(decode(encodedBytes[49], encodedBytes[188], 52));
            TrustManager trustManager = new AssetTrustManager(context);
            sslContext.init(null, new TrustManager[]{trustManager}, new SecureRandom());
            HttpsURLConnection.setDefaultSSLSocketFactory(new CipherFilterSocketFactory(sslContext.getSocketFactory()));
            HttpsURLConnection.setDefaultHostnameVerifier(new SuffixHostnameVerifier());
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (KeyManagementException e2) {
            e2.printStackTrace();
        } catch (Exception e3) {
            e3.printStackTrace();
        }
    }

    /**
     * Holds the scheme, host, path and query used by buildUrlWithId, each decoded once when the
     * class initializes.
     */
    static class UrlParts {
        /**
         * Must stay declared above the string fields, because static initializers run in source
         * order and each decode call reads this table.
         */
        private static final byte[] encodedBytes = {91, 63, -24, 72, -15, -3, 1, 51, 8, -3, -8, -1, 8, 4, -11, -18, 71, -61, -4, 3,
                -12, -6, -9, 14, 51, -56, -15, -1, 5, -70, 10, -14, -2, -6, -5};
        private static int seed = 206;
        private static String scheme = decode(encodedBytes[28], 57, encodedBytes[6] - 1).intern();
        private static String host = decode(17, 65, -encodedBytes[21]).intern();
        private static String path = decode(encodedBytes[6] - 1, -encodedBytes[22], -encodedBytes[2]).intern();
        private static String query;

        static {
            byte first = encodedBytes[28];
            int start = first - 5;
            query = decode(first, start, start | 25).intern();
        }

        // Rebuilds a string from this class's encoded byte table.
        private static String decode(int size, int start, int base) {
            // Produces size + 2 characters. The first is start + 47, and each next one is the
            // previous minus the next entry minus 3, reading entries from base + 4 onward.
            int index = base + 4;
            int pos = -1;
            byte[] data = encodedBytes;
            int value = start + 47;
            byte[] out = new byte[size + 2];
            int last = out.length - 1;
            if (data == null) {
                value = last - index - 3;
                index++;
            }
            while (true) {
                pos++;
                out[pos] = (byte) value;
                if (pos == last) {
                    // The result is not interned here; the field initializers intern it.
                    return new String(out, 0);
                }
                byte step = data[index];
                index++;
                value = value - step - 3;
            }
        }
    }

    /**
     * Holds the prefix, domain, API path and suffix used by buildUrl, each decoded once when the
     * class is first used.
     */
    static class ServerConfig {
        /**
         * Must stay above the string fields, since static initialization runs top-down and decode
         * reads this table.
         */
        private static final byte[] encodedBytes = {15, -47, -5, -32, 64, 6, 23, -25, 22, 19, 16, 13, 6, -3, 1, 16, 23, -66, 66, 9,
                2, 17, 11, 14, -9, -46, 61, 20, 6, 20, 8, 4, 11, -49, -3, 8, 8, 7};
        private static int seed = 176;
        private static String prefix = decode(57, encodedBytes[37], -encodedBytes[2]).intern();
        private static String domain = decode(encodedBytes[18] - 1, -encodedBytes[7], encodedBytes[10]).intern();
        private static String apiPath;
        private static String suffix;

        static {
            int base = -encodedBytes[2];
            int shift = base - 5;
            apiPath = decode(base, shift, shift).intern();
            suffix = decode(encodedBytes[14] - 1, -encodedBytes[3], -encodedBytes[2]).intern();
        }

        // Rebuilds a string from this class's encoded byte table.
        private static String decode(int base, int shift, int size) {
            // Produces size + 3 characters. The first is base + 47, and each next one adds the
            // next entry minus 8, reading from index 36 - shift onward, so a larger shift starts
            // earlier in the table.
            int value = base + 47;
            int length = size + 3;
            int pos = -1;
            byte[] data = encodedBytes;
            int index = 36 - shift;
            byte[] out = new byte[length];
            int last = length - 1;
            if (data == null) {
                value = index + last - 8;
                index++;
            }
            while (true) {
                pos++;
                out[pos] = (byte) value;
                if (pos == last) {
                    return new String(out, 0);
                }
                value = value + data[index] - 8;
                index++;
            }
        }
    }
}
