package app.ui;

import android.content.Context;
import android.webkit.CookieManager;

import java.util.Map;

/**
 * Request headers for web pages: the same encrypted common header that RequestManager sends with
 * every request, also handed to a page's domain as cookies.
 */
public class WebHeaders {

    public static Map<String, String> getHeaders(Context context) {
        return RequestManager.getInstance(context).buildHeaders();
    }

    public static void syncCookies(Context context, String url) {
        Map<String, String> headers = getHeaders(context);
        // The headers are built before the URL is checked, so they are made even when url is null.
        if (url == null || headers == null) {
            return;
        }
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        for (Map.Entry<String, String> header : headers.entrySet()) {
            // Each header becomes one cookie for url; e.g. a header A with value 1 is set as A=1.
            cookieManager.setCookie(url, header.getKey() + "=" + header.getValue());
        }
    }
}
