/*
 * A WebView that keeps a thin horizontal progress bar at the top of the visible area and turns on
 * JavaScript, storage, zoom and cookies. It sends link clicks and load errors through its own
 * clients. Link clicks go to navigateTo, which drops repeated clicks and then either passes the
 * address to a registered WebViewWaitCallback or loads it with the app's headers. On a page or SSL
 * error it loads a replacement address and places an inflated error view over the page. Tapping
 * that view retries once the network is available. failedUrl and errorView are shared between the
 * client callbacks and the tap handler.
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

public class CustomWebView extends WebView {
   /**
    * Time and address of the last navigation that navigateTo let through; together they let a
    * repeat of the same address be dropped.
    */
   private long lastNavigateTime;
   private String lastNavigateUrl;
   private ProgressBar progressBar;
   /**
    * When set, navigateTo passes each accepted link here instead of loading it, so the callback
    * decides whether and how to load.
    */
   private WebViewWaitCallback waitCallback;
   private View errorView;
   private ViewGroup errorContainer;
   /**
    * URL of the last page that failed to load, read and cleared by the error view's tap handler;
    * an SSL error sets it to null so a tap reloads instead.
    */
   private String failedUrl;

   public CustomWebView(Context context, AttributeSet attrs) {
      super(context, attrs);
      // The bar is a child of the WebView itself, placed with AbsoluteLayout parameters: full
      // width, 3 pixels tall, at x 0 and y 0; onScrollChanged moves it as the page scrolls.
      progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
      progressBar.setLayoutParams(new android.widget.AbsoluteLayout.LayoutParams(
            LayoutParams.MATCH_PARENT, 3, 0, 0));
      progressBar.setProgressDrawable(getResources().getDrawable(
            R.drawable.webview_progressbar_color));
      addView(progressBar);

      WebSettings settings = getSettings();
      settings.setJavaScriptEnabled(true);
      settings.setLoadsImagesAutomatically(true);
      settings.setUseWideViewPort(true);
      settings.setLoadWithOverviewMode(true);
      settings.setSaveFormData(true);
      settings.setSavePassword(false);
      settings.setDefaultZoom(WebSettings.ZoomDensity.MEDIUM);
      settings.setSupportZoom(true);
      CookieManager.getInstance().setAcceptCookie(true);

      // Plugin state is set only on API levels above FROYO.
      if (Build.VERSION.SDK_INT > Build.VERSION_CODES.FROYO) {
         settings.setPluginState(WebSettings.PluginState.ON_DEMAND);
      }

      settings.setSupportMultipleWindows(false);
      setLongClickable(true);
      setScrollbarFadingEnabled(true);
      setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
      setDrawingCacheEnabled(true);

      settings.setAppCacheEnabled(true);
      settings.setDatabaseEnabled(true);
      settings.setDomStorageEnabled(true);

      // Both clients are inner classes that read and write this view's fields, so they are
      // installed here rather than supplied by callers.
      setWebViewClient(new ErrorHandlingClient());
      setWebChromeClient(new ProgressChromeClient());
   }

   /**
    * Passing null goes back to loading clicked links directly with the app's headers.
    */
   public void setWebViewWaitCallBack(WebViewWaitCallback callBack) {
      waitCallback = callBack;
   }

   /**
    * Hiding uses GONE, and onProgressChanged shows the bar again on the next progress value below
    * 100.
    */
   public void setProgressbarVisible(boolean visible) {
      if (progressBar == null) {
         return;
      }

      if (visible) {
         progressBar.setVisibility(View.VISIBLE);
      } else {
         progressBar.setVisibility(View.GONE);
      }
   }

   @Override
   protected void onScrollChanged(int l, int t, int oldl, int oldt) {
      // Child positions are in content coordinates, so copying the new scroll offsets into x and y
      // keeps the bar at the top-left of what is shown; scrolling to (0, 480) places it at y 480.
      android.widget.AbsoluteLayout.LayoutParams lp = (AbsoluteLayout.LayoutParams) progressBar
            .getLayoutParams();
      lp.x = l;
      lp.y = t;
      progressBar.setLayoutParams(lp);
      super.onScrollChanged(l, t, oldl, oldt);
   }

   @Override
   public void destroy() {
      super.destroy();
   }

   class ErrorHandlingClient extends WebViewClient {

      private ErrorHandlingClient() {
      }

      @Override
      public void onPageFinished(WebView view, String url) {
         super.onPageFinished(view, url);
      }

      @Override
      public void onPageStarted(WebView view, String url, Bitmap favicon) {
         super.onPageStarted(view, url, favicon);
      }

      @Override
      public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
         // Builds a replacement address from three obtainClientString pieces and loads it so the
         // failed page is not left on screen, then records the failing URL for a later retry and
         // overlays the error view.
         String url = obtainClientString(37, clientEncodedBytes[21], clientEncodedBytes[21]).intern();
         url += obtainClientString(clientEncodedBytes[21], clientEncodedBytes[7], clientEncodedBytes[7] | 0x22).intern();
         url += obtainClientString(clientEncodedBytes[7], clientEncodedBytes[7], clientEncodedBytes[7] | 0x22).intern();
         view.loadUrl(url);
         failedUrl = failingUrl;
         showErrorView();
         super.onReceivedError(view, errorCode, description, failingUrl);
      }

      @Override
      public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
         String url = obtainClientString(37, clientEncodedBytes[21], clientEncodedBytes[21]).intern();
         url += obtainClientString(clientEncodedBytes[21], clientEncodedBytes[7], clientEncodedBytes[7] | 0x22).intern();
         url += obtainClientString(clientEncodedBytes[7], clientEncodedBytes[7], clientEncodedBytes[7] | 0x22).intern();
         view.loadUrl(url);
         // There is no URL to retry here, so a tap on the error view falls back to reload(); the
         // base implementation called afterwards cancels the SSL load.
         failedUrl = null;
         showErrorView();
         super.onReceivedSslError(view, handler, error);
      }

      @Override
      public boolean shouldOverrideUrlLoading(WebView view, String uri) {
         // Returning true tells the WebView that the click was handled here, so the link is never
         // loaded by the WebView on its own; navigateTo decides.
         navigateTo(view, uri);
         return true;
      }

      /**
       * Synchronized on the client instance, so the checks and updates of the last-navigation
       * fields happen as one step.
       */
      private synchronized void navigateTo(WebView view, String uri) {
         // A null view or a null or empty address is ignored.
         if ((view == null) || TextUtils.isEmpty(uri))
            return;

         // An address containing the string built by obtainClientString is dropped, with no load,
         // reload or callback.
         if (uri.indexOf(obtainClientString(clientEncodedBytes.length, clientEncodedBytes[7], 32).intern()) >= 0)
            return;

         // A click on the page already shown reloads it before the rate limit is checked, and
         // neither updates the last-navigation fields nor calls waitCallback.
         if (uri.equals(view.getUrl())) {
            view.reload();
            return;
         }
         // Navigation rate limited.
         if ((lastNavigateTime > 0) && uri.equals(lastNavigateUrl) &&
               (System.currentTimeMillis() - lastNavigateTime) <= 800)
            return;

         // The timestamp starts at 0, so the first navigation always passes. After that, the same
         // address again within 800 ms (a double click) is dropped: after a load at 1000, it is
         // ignored at 1700 and loads at 1801. Another address, such as the target a server
         // redirects the link to, loads at once.
         lastNavigateTime = System.currentTimeMillis();
         lastNavigateUrl = uri;

         if (waitCallback != null) {
            waitCallback.onOverrideUrl(view, uri);
         } else {
            view.loadUrl(uri, WebHeaders.getHeaders(getContext()));
         }
      }
   }

   public class ProgressChromeClient extends WebChromeClient {
      @Override
      public void onProgressChanged(WebView view, int newProgress) {
         // At 100 the bar is hidden; any lower value shows it if it is hidden and sets its level,
         // so a new load restores a bar hidden by the previous load or by
         // setProgressbarVisible(false).
         if (newProgress == 100)
            progressBar.setVisibility(View.GONE);
         else {
            if (progressBar.getVisibility() == View.GONE)
               progressBar.setVisibility(View.VISIBLE);
            progressBar.setProgress(newProgress);
         }

         super.onProgressChanged(view, newProgress);
      }
   }

   /**
    * Receives the view and the clicked address once navigateTo's checks pass; nothing is loaded
    * unless the implementation loads it.
    */
   public interface WebViewWaitCallback {
      public void onOverrideUrl(WebView view, String uri);
   }

   private void showErrorView() {
      // Any previous error view is removed first, so at most one overlay exists.
      dismissErrorView();

      LayoutInflater inflater = (LayoutInflater)getContext().getSystemService(
            obtainString(0x0,0x0,0x0).intern());
      // attachToRoot is false, so the view is attached only by the addView call at the end.
      View v = inflater.inflate(R.layout.error_view, errorContainer, false);

      if (v == null)
         return;

      errorView = v;
      errorView.setOnClickListener(new OnClickListener() {
         @Override
         public void onClick(View v) {
            // A tap only retries when the network is available; otherwise the overlay stays. The
            // failed URL is loaded again with the app's headers; without one the page reloads.
            if (NetworkUtils.isNetworkAvailable(getContext())) {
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

      TextView tv = (TextView) errorView.findViewById(R.id.tv_id_error_view_title);
      // Both text views are optional in the layout; a missing id leaves that text unset.
      if (tv != null) tv.setText(getContext().getString(R.string.web_error_title));

      tv = (TextView) errorView.findViewById(R.id.tv_id_error_view_info);
      if (tv != null) tv.setText(getContext().getString(R.string.web_error_info));

      // Insert the error view.
      addView(errorView, 0,
            new RelativeLayout.LayoutParams(
                  LayoutParams.MATCH_PARENT,
                  LayoutParams.MATCH_PARENT));
   }

   private void dismissErrorView() {
      removeErrorView();
   }

   /**
    * Exceptions from removeView are printed and swallowed; errorView is cleared only after a
    * successful removal, so a failed one is tried again on the next call.
    */
   private void removeErrorView() {
      try {
         if (errorView != null) {
            removeView(errorView);
            errorView = null;
         }
      } catch (Exception e) {
         e.printStackTrace();
      }
   }

   private static int seed = 176;

   private static int clientSeed = 71;

   // Decodes an obfuscated string from encodedBytes.
   private static String obtainString(int len, int off, int fr) {
      // Produces len * 4 + 15 bytes, so len 0 gives 15. The first byte is fr * 3 + 108, and each
      // next one is the previous value minus encodedBytes[index] plus 1, with index starting at 4
      // - off * 4.
      int value = fr * 3 + 108;
      byte[] source = encodedBytes;
      int length = len * 4 + 15;
      int pos = 0;
      int index = 4 - off * 4;
      byte[] temp = new byte[length];
      int last = length - 1;
      if (source == null) {
         int previous = index;
         index++;
         value = previous + -value + 1;
      }
      while (true) {
         temp[pos] = (byte) value;
         if (pos == last) {
            // new String(bytes, 0) turns each byte into the char with that low byte and a zero
            // high byte.
            return new String(temp, 0);
         }
         byte current = source[index];
         pos++;
         index++;
         value = value + -current + 1;
      }
   }

   // Decodes an obfuscated string from clientEncodedBytes.
   private static String obtainClientString(int fr, int off, int len) {
      // Produces 36 - len bytes. The first byte is fr * 2 + 32, and each next one is the previous
      // value minus clientEncodedBytes[index] minus 8.
      int value = fr * 2 + 32;
      int pos = 0;
      byte[] source = clientEncodedBytes;
      int index = 6 - off * 3;
      int length = 36 - len;
      byte[] temp = new byte[length];
      int last = length - 1;
      if (source == null) {
         value = last + -value - 8;
      }
      while (true) {
         // index is advanced before each read, so the first byte consumed is at 7 - off * 3.
         index++;
         temp[pos] = (byte) value;
         if (pos == last) {
            return new String(temp, 0);
         }
         pos++;
         value = value + -source[index] - 8;
      }
   }

   private final static byte[] encodedBytes = {87,-101,23,-77,12,-23,11,-5,2,22,-9,-4,9,-5,12,-18,16,-12};

   private final static byte[] clientEncodedBytes = {55, 40, 64, 44, 7, -15, 42, 1, -29, 13, -26, 8, -23, 1, -15, -12, 50, -50,
         -19, 4, -26, 0, 0, -17, -14, 62, -60, -21, 3, -29, 67, -67, -13, -8, 1, -21, 34, -20, -1, -7, 7, 19};
}
