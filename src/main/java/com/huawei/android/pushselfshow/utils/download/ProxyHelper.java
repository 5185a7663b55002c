/*
 * Sends HTTP GET requests for downloads with a configured Apache HttpClient. Each request gets
 * 30-second connect and read timeouts, follows redirects and disables expect-continue. A proxy is
 * applied only when the active network is mobile and both a host and a port are known. Proxy
 * settings come from system properties on Honeycomb and later, and from android.net.Proxy with the
 * stored context on earlier versions. executeGet returns the response, or null after logging any
 * exception.
 */
package com.huawei.android.pushselfshow.utils.download;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Proxy;
import android.os.Build;

import com.huawei.android.pushagent.log.PushLog;

import java.io.IOException;
import java.net.SocketTimeoutException;

import org.apache.http.HttpHost;
import org.apache.http.HttpRequest;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.params.HttpClientParams;
import org.apache.http.conn.params.ConnRouteParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;

public class ProxyHelper {
    private static final byte[] encoded = {17, -128, 12, 41, -43, 1, 2, -11, -8, 34, -36, 1, -7, 3, 10, -14, 1, 37, -53, 19,
            -4, -13, -6, 9, -8, -1, 76, -81, 10, -2, -20, 1, -14, -2, 2, 64, -68, -4, 1, -11, -3, 39, -33, -5, -4, -36,
            -2, -4, -13, -6, 69, -26, -43, 9, -14, 9, -7, -7, 5, -4, 1, -11, -3, 39, -33, -5, -4, 53, -4, 1, -11, -3,
            47, -41, -6, -3, 53, -14, -1, -2, 7, 0, -19, 9, -15, 11, -13, -7, -14, -2, 2, 64, -68, -4, 1, -11, -3, 47,
            -41, -6, -3, -4, 1, -11, -3, 39, -33, -5, -4, 82, -71, -15, -2, 1, -5, 54, -8, 8, -53, 19, -4, -13, -6, 9,
            -8, -1, 76, -81, 10, -2, -20, 1, -39, 0, 9, 19, -20, -9, 4, 17, -23, -9, -10, 41, -37, 6, -53, 19, -4, -13,
            -6, 9, -8, -1, 76, -81, 10, -2, -20, 1, 0, -17, 34, -36, 1, -11, -3, 47, -41, -6, -3, 82, -71, -15, -2, 1,
            -5, 54, -6, -30, 10, -10, 4, -17, 30, -23, -6, 6, -12, -8, -1, 45, -53, 19, -4, -13, -6, 9, -8, -1, 76, -81,
            10, -2, -20, 1};
    private static int seed = 169;
    /**
     * Computed once when the class is initialized and used as the log tag for every message.
     */
    private static String TAG = decode(ProxyHelper.seed & 0x70, -ProxyHelper.encoded[21], ProxyHelper.encoded[72]);

    private Context context = null;

    /**
     * Decodes an obfuscated string from the encoded table.
     */
    private static String decode(int base, int lengthKey, int index) {
        // Builds lengthKey+2 bytes. The first byte is 112-base, and each next byte subtracts the
        // next table entry read from position 179-index onward, then subtracts 2 more.
        int out = 0;
        int length = lengthKey + 2;
        byte[] table = encoded;
        int pos = 179 - index;
        int value = 112 - base;
        byte[] dst = new byte[length];
        if (table == null) {
            pos++;
            value = length + -value - 2;
        }
        while (true) {
            int current = out;
            out++;
            dst[current] = (byte) value;
            if (out == length) {
                return new String(dst, 0).intern();
            }
            byte delta = table[pos];
            pos++;
            value = value + -delta - 2;
        }
    }

    public ProxyHelper(Context context) {
        this.context = context;
    }

    public String getProxyHost() {
        String host = null;

        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                // The system property may be absent, in which case host stays null and no proxy is
                // applied.
                host = System.getProperty(ProxyHelper.decode(encoded[117], encoded[2], 91));
            } else {
                host = Proxy.getHost(context);
            }

            PushLog.info(ProxyHelper.TAG, ProxyHelper.decode(encoded[81], encoded[117], encoded[117] | 0x67) + host);
        } catch (Exception ex) {
            PushLog.error(ProxyHelper.TAG, ProxyHelper.decode(encoded[23], encoded[0], encoded[19]) + ex.getMessage());
        }

        return host;
    }

    public int getProxyPort() {
        int port = -1;

        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                String portProperty =
                        System.getProperty(ProxyHelper.decode(encoded[117], encoded[2], 147));

                // When the property is missing, a fixed value is parsed instead. A non-numeric
                // property throws NumberFormatException, which is caught with port left at -1.
                if (portProperty != null) {
                    port = Integer.parseInt(portProperty);
                } else {
                    port = Integer.parseInt(ProxyHelper.decode(67, encoded[81], encoded[5]));
                }
            } else {
                // android.net.Proxy.getPort returns -1 when no proxy is configured.
                port = Proxy.getPort(context);
            }

            PushLog.info(ProxyHelper.TAG, ProxyHelper.decode(encoded[81], encoded[117], encoded[117] | 0x70) + port);
        } catch (Exception ex) {
            PushLog.error(ProxyHelper.TAG, ProxyHelper.decode(encoded[81], -encoded[15], -encoded[15] | 0x40) + ex.getMessage());
        }

        return port;
    }

    public HttpResponse executeGet(String url, HttpClient httpClient, HttpGet get) {
        HttpResponse response = null;

        try {
            HttpParams params = httpClient.getParams();
            // Both timeouts are 30000 ms, so connecting and each read wait at most 30 seconds.
            HttpConnectionParams.setConnectionTimeout(params, 30000);
            HttpConnectionParams.setSoTimeout(params, 30000);
            HttpClientParams.setRedirecting(params, true);
            HttpProtocolParams.setUseExpectContinue(params, false);

            applyProxy(get, httpClient, url);

            response = httpClient.execute(get);
        } catch (SocketTimeoutException ste) {
            PushLog.error(ProxyHelper.TAG, ProxyHelper.decode(encoded[184] - 1, -encoded[51], encoded[81]) + ste.getMessage());
        } catch (ClientProtocolException cpe) {
            PushLog.error(ProxyHelper.TAG, ProxyHelper.decode(encoded[191], 27, seed | 6) + cpe.getMessage());
        } catch (IOException ioe) {
            PushLog.error(ProxyHelper.TAG, ProxyHelper.decode(encoded[41], -encoded[84], -encoded[84] | 0x30) + ioe.getMessage());
        } catch (Exception ex) {
            PushLog.error(ProxyHelper.TAG, ProxyHelper.decode(-encoded[4], -encoded[21], -encoded[42]) + ex.getMessage());
        }

        return response;
    }

    public void applyProxy(HttpRequest request, HttpClient client, String url) {
        // This header is set to an empty value on every request, whether or not a proxy is
        // applied.
        request.setHeader(ProxyHelper.decode(encoded[72], -encoded[21], 134), "");

        String host = getProxyHost();
        int port = getProxyPort();

        // The context must be non-null here, or the service lookup throws. executeGet catches that
        // and returns null.
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(ProxyHelper.decode(-encoded[21], encoded[14], 102));
        NetworkInfo ni = cm.getActiveNetworkInfo();

        // An empty host or a port of -1 means no proxy.
        if ((ni != null) && (ni.getType() == ConnectivityManager.TYPE_MOBILE) && (host != null) && (host.length() > 0) && (port != -1)) {
            // Only mobile connections use the proxy, so other network types connect directly even
            // when a proxy is configured. The same params are also applied to the request.
            HttpParams params = client.getParams();
            HttpHost proxy = new HttpHost(getProxyHost(), getProxyPort());
            ConnRouteParams.setDefaultProxy(params, proxy);
            request.setParams(params);
        }
    }
}
