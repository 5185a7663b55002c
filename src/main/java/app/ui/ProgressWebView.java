/*
 * A WebView that draws a thin progress bar at the top of the visible area, appends a suffix to the
 * user agent, and enables JavaScript, storage, caching, zoom and cookies. Its client replaces the
 * page with a tap-to-retry overlay after load or SSL errors. It keeps the failed URL in failedUrl
 * so a retry can load it again. Link clicks go either to a UrlLoadListener or to loadUrl with
 * WebHeaders. The chrome client drives the bar from load progress and copies short page titles
 * into a TextView set by setTvTitle. Fixed strings come from small decoder methods over byte and
 * short tables.
 */
package app.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AbsoluteLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import lhzy.com.bluebee.R;

public class ProgressWebView extends WebView {

    private ProgressBar progressBar;
    private TextView titleView;
    /**
     * Built once per instance from the outer stringBytes table and appended to the user agent in
     * the constructor.
     */
    private final String suffix = decodeString(ProgressWebView.seed + 5, -ProgressWebView.stringBytes[11], ProgressWebView.stringBytes[20]).intern();
    private View errorView;
    private ViewGroup parentView;
    private UrlLoadListener urlListener;
    private long lastUpdateTime;
    /**
     * URL of the last load error, consumed by the overlay's retry; an SSL error sets it to null,
     * so a retry calls reload instead.
     */
    private String failedUrl;
    public ProgressWebView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Horizontal bar 3 pixels high, placed at 0,0 with absolute layout params so that
        // onScrollChanged can move it.
        progressBar = new ProgressBar(context, null,
                android.R.attr.progressBarStyleHorizontal);
        progressBar.setLayoutParams(new AbsoluteLayout.LayoutParams(
                AbsoluteLayout.LayoutParams.MATCH_PARENT, 3, 0, 0));
        progressBar.setProgressDrawable(this.getResources().getDrawable(
                R.drawable.webview_progressbar_color));
        addView(progressBar);
        // The default user agent gets a decoded separator and the suffix appended, so requests
        // from this view carry the extra text.
        String ua = this.getSettings().getUserAgentString() + decodeString(76, 4, 0).intern() + suffix;
        this.getSettings().setUserAgentString(ua);

        WebSettings webSettings = getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setLoadsImagesAutomatically(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setSaveFormData(true);
        webSettings.setSavePassword(false);
        webSettings.setDefaultZoom(WebSettings.ZoomDensity.MEDIUM);
        webSettings.setSupportZoom(true);
        CookieManager.getInstance().setAcceptCookie(true);

        // Plugin state is set only on versions after FROYO.
        if ((Build.VERSION.SDK_INT) > Build.VERSION_CODES.FROYO) {
            // 启用支持 Plugin
            webSettings.setPluginState(WebSettings.PluginState.ON_DEMAND);
        }

        webSettings.setSupportMultipleWindows(true);
        setLongClickable(true);
        setScrollbarFadingEnabled(true);
        setScrollBarStyle(SCROLLBARS_INSIDE_OVERLAY);
        setDrawingCacheEnabled(true);
        webSettings.setAppCacheEnabled(true);
        webSettings.setDatabaseEnabled(true);
        webSettings.setDomStorageEnabled(true);
        // Both clients are inner classes that read and write this view's fields.
        setWebViewClient(new ErrorHandlingWebViewClient());
        setWebChromeClient(new ProgressChromeClient());
    }

    /**
     * Without a title view, onReceivedTitle ignores page titles.
     */
    public void setTvTitle(TextView tvTitle)
    {
        titleView = tvTitle;
    }

    /**
     * When set, every intercepted link is handed to the listener and not loaded by the view
     * itself.
     */
    public void setWebViewWaitCallBack(UrlLoadListener listener)
    {
        urlListener = listener;
    }
    /**
     * Moves the bar to the new scroll offset so it stays at the top-left of the visible area
     * instead of scrolling with the content.
     */
    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        LayoutParams lp = (LayoutParams) progressBar.getLayoutParams();
        lp.x = l;
        lp.y = t;
        progressBar.setLayoutParams(lp);
        super.onScrollChanged(l, t, oldl, oldt);
    }

    @Override
    public void destroy() {

        super.destroy();
    }

    class ErrorHandlingWebViewClient extends WebViewClient {

        /**
         * Read by decodeClientString; the three pieces built from it are joined into the URL
         * loaded on errors.
         */
        private final byte[] clientBytes = {35, -25, 76, -30, 1, -29, 13, -26, 8, -23, 1, -15, -12, 50, -50, -19, 4, -26,
                0, 0, -17, -14, 62, -60, -21, 3, -29, 67, -67, -13, -8, 1, -21, 34, -20, -1, -7, 7, 19};

        private ErrorHandlingWebViewClient()
        {

        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }

        /**
         * Replaces the failed page by loading a decoded URL, records the failing URL for a retry,
         * then shows the overlay.
         */
        @Override
        public void onReceivedError(WebView view, int errorCode,
                                    String description, String failingUrl) {
            view.loadUrl(decodeClientString(clientBytes[18], clientBytes[18], clientBytes[18]).intern() + decodeClientString(37, clientBytes[18], clientBytes[4]).intern() + decodeClientString(clientBytes[0]+1, clientBytes[18], clientBytes[4]).intern());
            failedUrl = failingUrl;
            showErrorView();
            super.onReceivedError(view, errorCode, description, failingUrl);
        }

        /**
         * Handled like a load error but clears failedUrl; the superclass call keeps the default
         * WebViewClient behavior, which cancels the load.
         */
        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler,
                                       SslError error)
        {
            view.loadUrl(decodeClientString(clientBytes[18], clientBytes[18], clientBytes[18]).intern() + decodeClientString(37, clientBytes[18], clientBytes[4]).intern() + decodeClientString(clientBytes[0]+1, clientBytes[18], clientBytes[4]).intern());
            failedUrl = null;
            showErrorView();
            super.onReceivedSslError(view, handler, error);
        }

        /**
         * Returning true stops the WebView from loading the URL itself; loadUrlOrDelegate decides
         * who loads it.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            loadUrlOrDelegate(view, url);
            return true;
        }

        /**
         * Null views and empty URLs are ignored. It is synchronized on the client, so concurrent
         * calls run one at a time.
         */
        private synchronized void loadUrlOrDelegate(WebView view, String url) {
            if (view != null && !TextUtils.isEmpty(url)) {
                if (urlListener != null) {
                    urlListener.onUrlLoad(view, url);
                } else {


                    view.loadUrl(url, WebHeaders.getHeaders(getContext()));
                }

            }
        }

        /**
         * Produces 36 - len * 35 bytes, so len 0 gives 36 and len 1 gives one. The first byte is
         * 106 - off * 2, and each next one subtracts the table entry plus 8, reading clientBytes
         * from index pos * 3 + 4.
         */
        private String decodeClientString(int off, int pos, int len)
        {
            byte[] bytes = clientBytes;
            int size = 36 - len * 35;
            int index = -1;
            int sk = 106 - off * 2;
            int tk = pos * 3 + 4;
            byte[] chars = new byte[size];
            int limit = size - 1;
            if(bytes == null) {
                sk = sk + -tk++ - 8;
            }
            while(true)
            {
                index++;
                chars[index] = (byte) sk;
                if(index == limit)
                    break;
                byte b = bytes[tk];
                tk++;
                sk = sk + -b - 8;
            }
            return new String(chars, 0);
        }

    }

    public class ProgressChromeClient extends WebChromeClient {

        /**
         * Read by decodeChromeString for the one title value that is never shown.
         */
        private final short[] chromeChars = {75, 60, 66, -98, 8393, 2101, -8393, -3276};

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // A complete load hides the bar; any lower value shows it again if hidden and sets its
            // progress, so each new load brings it back.
            if (newProgress == 100) {
                progressBar.setVisibility(GONE);
            } else {
                if (progressBar.getVisibility() == GONE)
                    progressBar.setVisibility(VISIBLE);
                progressBar.setProgress(newProgress);
            }
            super.onProgressChanged(view, newProgress);
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            if(titleView != null && title!=null){
                // Only titles of 1 to 14 characters that differ from a decoded string are copied;
                // empty or longer titles leave the view unchanged.
                if(title.length() >0 && title.length()<15 && !title.equals(decodeChromeString(0, 0, 0).intern()))
                    titleView.setText(title);
            }

        }

        /**
         * Returns 5 - len * 2 chars. The first is off * 3 + 25214, and each next one adds 3160
         * minus the next table value, starting at index pos * 3 + 4. With all arguments 0 that
         * gives 5 chars and reads indexes 4 to 7.
         */
        private String decodeChromeString(int pos, int off, int len)
        {
            int index = 0;
            short[] values = chromeChars;
            int tk = pos * 3 + 4;
            int size = 5 - len * 2;
            int sk = off * 3 + 25214;
            char[] chars = new char[size];
            int limit = size - 1;
            if(values == null) {
                sk = sk + -tk + 3160;
                tk++;
            }
            while(true)
            {
                chars[index] = (char) sk;
                if(index++ == limit)
                    return new String(chars);
                sk = sk + -values[tk] + 3160;
                tk++;
            }
        }

    }
    /**
     * Removes any earlier overlay first so this method never stacks two, then gets the
     * LayoutInflater through a decoded system-service name.
     */
    private void showErrorView() {
        dismissErrorView();
        int serviceIndex = stringBytes[8] - 1;
        LayoutInflater inflate = (LayoutInflater) getContext()
                .getSystemService(decodeString(serviceIndex, serviceIndex, serviceIndex | 9).intern());

        // attachToRoot is false, so the overlay is attached only by addView below, with explicit
        // full-size params.
        View v = inflate.inflate(R.layout.error_view, parentView, false);
        if (v == null) {
            return;
        }
        errorView = v;
        // A tap retries only when the network is available. It removes the overlay and loads the
        // failed URL again with the app's headers, or reloads when no failed URL was kept.
        errorView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // 如果网络可用
                if (NetworkUtils.isNetworkAvailable(getContext())) {
                    // 加载数据
                    removeErrorView();
                    String url = failedUrl;
                    failedUrl = null;
                    if (url != null) {
                        loadUrl(url, WebHeaders.getHeaders(getContext()));
                    } else {
                        reload();
                    }
                }
            }
        });
        TextView title = ((TextView) v.findViewById(R.id.tv_id_error_view_title));
        if (title != null) {
            title.setText(getContext().getString(R.string.web_error_title));
        }
        TextView info = ((TextView) v.findViewById(R.id.tv_id_error_view_info));
        if (info != null) {
            info.setText(getContext().getString(R.string.web_error_info));
        }
        // Index 0 puts the overlay first among the children, so children added earlier, such as
        // the progress bar, draw above it.
        addView(errorView, 0,
                new RelativeLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT));
    }

    private void dismissErrorView() {

        removeErrorView();
    }


    /**
     * Clears errorView after removal, so repeated calls do nothing; exceptions from removeView are
     * printed and swallowed.
     */
    private void removeErrorView()
    {
        try {
            if (errorView != null) {
                this.removeView(errorView);
                errorView = null;
            }
        }
        catch(Exception e){
            e.printStackTrace();
        }

    }
    /**
     * Read by the outer decodeString, which supplies the user-agent pieces and the inflater
     * service name.
     */
    private final static byte[] stringBytes = new byte[]{14, -55, -50, -113, 11, -24, 10, -6, 1, 21, -10, -5, 8, -6, 11, -19, 15, -13, 3, -2, 2, -10, -36, -49, 12, 7, 1, 50};
    /**
     * Used only as an operand in the suffix field's decodeString arguments.
     */
    private static int seed = 54;


    /**
     * Produces 15 - span * 2 bytes, so span 0 gives 15 and span 4 gives 7. The first byte is 108 -
     * off, and each next one subtracts the next table entry, reading stringBytes from index 22 -
     * pos * 2.
     */
    private static String decodeString(int off, int span, int pos)
    {
        byte[] bytes = stringBytes;
        int index = 0;
        int tk = 22 - pos * 2;
        int sk = 108 - off;
        int size = 15 - span * 2;
        byte[] chars = new byte[size];
        if(bytes == null) {
            tk++;
            sk += -size;
        }
        while(true)
        {
            // decode one byte
            chars[index] = (byte) sk;
            if(++index == size)
                break;
            byte b = bytes[tk];
            tk++;
            sk += -b;
        }
        return new String(chars, 0);
    }


    /**
     * Implemented by the host to take over link navigation; once a listener is set, the view does
     * no loading of its own for those URLs.
     */
    public interface UrlLoadListener{
        void onUrlLoad(WebView webView, String url);
    }

}
