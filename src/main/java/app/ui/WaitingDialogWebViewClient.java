/*
 * A WebViewClient that keeps at most one loading dialog. Page start replaces it, while page finish
 * and both error callbacks dismiss it. Link clicks go through a synchronized handleUrl that
 * reloads the current URL, drops clicks coming too fast, and then either hands off to the
 * UrlHandler or loads with the app's headers. lastNavigationTime is the only state kept from one
 * click to the next.
 */
package app.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.text.TextUtils;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Shows a waiting dialog during each page load and routes link clicks through handleUrl.
 */
public class WaitingDialogWebViewClient extends WebViewClient {
    /**
     * Null until setUrlHandler is called; once set, handleUrl no longer loads anything itself.
     */
    private UrlHandler urlHandler;
    Context context;
    /**
     * Holds only the latest dialog, so any earlier one must be dismissed before it is replaced.
     */
    WaitingDialog loadingDialog;

    /**
     * Milliseconds from System.currentTimeMillis, 0 until the first accepted navigation.
     */
    private long lastNavigationTime;

    public void setUrlHandler(UrlHandler handler) {
        this.urlHandler = handler;
    }

    public interface UrlHandler {
        void handle(WebView view, String url);
    }



    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        super.onReceivedError(view, errorCode, description, failingUrl);
        dismissDialog();
    }

    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        // SSL errors cancel the load instead of proceeding, and the dialog is dismissed here as
        // well.
        handler.cancel();
        dismissDialog();
    }

    public WaitingDialogWebViewClient(Context context) {
        this.context = context;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        // Each page start dismisses any previous dialog, then creates and shows a new one.
        dismissDialog();
        // Null title and content hide both texts, leaving only the spinner; the request code and
        // button labels matter only to the button style.
        loadingDialog = new WaitingDialog(context, WaitingDialog.DialogType.Dialog_OnlyWaiting, null, null, 0, null, null, null);
        loadingDialog.show();
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        dismissDialog();
    }

    //关闭
    public void dismissDialog() {
        // The same dialog may be dismissed again, for example by an error and then the finish
        // callback.
        if (loadingDialog != null)
            loadingDialog.dismiss();
    }


    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        handleUrl(view, url);
        // Returning true stops the WebView loading the URL itself; handleUrl decides.
        return true;
    }

    /**
     * 处理跳转
     *
     * @param webView 加载网页的webview
     * @param url     需要加载的url
     */
    private synchronized void handleUrl(WebView webView, String url) {
        // A null view or an empty URL does nothing, yet shouldOverrideUrlLoading still returns
        // true, so the click is lost.
        if (webView != null && !TextUtils.isEmpty(url)) {
            // The same URL as the current page reloads and does not update the navigation time.
            if (url.equals(webView.getUrl())) {
                //如果当前要加载的地址和正在加载的地址一样，重新加载。
                webView.reload();
                return;

            }

            long currentTime = System.currentTimeMillis();
            // Drops navigations within 800 ms of the last accepted one, for example 1000 then
            // 1700; a zero time lets the first one through.
            if (lastNavigationTime > 0 && currentTime - lastNavigationTime <= 800) {
                //800ms内不允许重复跳转，防连续点击
                return;
            }
            // Only accepted navigations move the time, so dropped clicks do not stretch the
            // window.
            lastNavigationTime = currentTime;
            // A set handler takes over completely; otherwise the URL loads with the app's headers.
            if (urlHandler != null) {
                urlHandler.handle(webView, url);
            } else {
                webView.loadUrl(url, WebHeaders.getHeaders(context));
            }

        }
    }

}
