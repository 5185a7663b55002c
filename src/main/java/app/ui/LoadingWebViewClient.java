/*
 * Handles WebView navigation and load errors. Link clicks go through openUrl, which reloads when
 * the target equals the current URL and ignores a different URL requested within 800 ms of the
 * last accepted one. Otherwise it lets the listener open the URL, or loads it with headers from
 * WebHeaders. On a load error or an SSL error the listener is told first, then the view loads an
 * address joined from three decodeText results; SSL errors also cancel the request.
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
 * 
 * 
 * Webview clients,in order to deal with routine.
 * 
 */
public class LoadingWebViewClient extends WebViewClient {
	private  static final byte[] encodedChars={81,-48,-105,-28,1,-29,13,-26,8,-23,1,-15,-12,50,-50,-19,4,-26,0,0,-17,-14,62,-60,-21,3,-29,67,-67,-13,-8,1,-21,34,-20,-1,-7,7,19,};
    private  static  int seed=7;
	/**
	 * Millisecond time of the last accepted navigation; 0 until the first one.
	 */
	private long lastClickTime;
	
	Context context;
	private OnWebEventListener listener;
	
	public void setListener(OnWebEventListener listener) {
		this.listener = listener;
	}
	
	@Override
	public void onReceivedError(WebView view, int errorCode,
			String description, String failingUrl) {
		if (null != listener) {
			listener.onError(view, errorCode, description, failingUrl);
		}
		byte b= encodedChars[18];
		String middlePart=decodeText(b, b, encodedChars[4]).intern();
		byte b2= encodedChars[18];
		// The pieces are joined first, middle, last; the middle one was built just above.
		view.loadUrl(decodeText(37, b2, b2).intern()+middlePart+decodeText(encodedChars[4], encodedChars[18], encodedChars[4]).intern());
		super.onReceivedError(view,errorCode, description, failingUrl);
	}

	@Override
	public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
		if (null != listener) {
			// SSL errors carry no code or text, so the listener gets -1 and nulls.
			listener.onError(view, -1, null, null);
		}
		byte b= encodedChars[18];
		String middlePart=decodeText(b, b, encodedChars[4]).intern();
		byte b2= encodedChars[18];
		view.loadUrl(decodeText(37, b2, b2).intern()+middlePart+decodeText(encodedChars[4], encodedChars[18], encodedChars[4]).intern());
		// Cancelling means the page with the certificate error is not loaded.
		handler.cancel();
	}

	public LoadingWebViewClient(Context context) {
		this.context = context;
	}

	@Override
	public void onPageStarted(WebView view, String url, Bitmap icon) {
		super.onPageStarted(view, url, icon);

	}

	@Override
	public void onPageFinished(WebView view, String url) {
		super.onPageFinished(view, url);
	}

	public void resetState() {
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		openUrl(view, url);
		// Returning true tells the WebView not to load the URL itself; openUrl decides what
		// happens.
		return true;
	}

	private synchronized void openUrl(WebView view, String pageUrl) {
		if (view == null || TextUtils.isEmpty(pageUrl)) {
			return;
		}

		String curUrl = view.getUrl();

		if (!pageUrl.equals(curUrl)) {
			// Example: after a link accepted at 1000 ms, another at 1500 ms is ignored (500 ≤
			// 800), while one at 1900 ms is accepted. The check on 0 lets the first link through.
			if (lastClickTime > 0
					&& (System.currentTimeMillis() - lastClickTime) <= 800) {
				return;
			}
			lastClickTime = System.currentTimeMillis();

			if (null != listener) {
				// With a listener set, the listener replaces the default load entirely.
				listener.onUrlOpen(view, pageUrl);
			} else {
				view.loadUrl(pageUrl, WebHeaders.getHeaders(context));
			}
		} else {
			view.reload();
		}
	}

	public interface OnWebEventListener {
		void onError(WebView view, int code, String error, String failUrl);

		void onUrlOpen(WebView webView, String pageUrl);
	}
    // Decodes a string from the encoded char table.
    private static String decodeText(int value1,int value2,int value3)
    {
        // Output length is 36 - value3 * 35, the first code is value1 * 2 + 32, and reading starts
        // at 4 - value2 * 4. Each later code is the previous one minus the next table byte minus
        // 8.
        int charCode = value1 * 2 + 32;
        int dataIndex = 4 - value2 * 4;
        int outIndex = 0;
        int length = 36 - value3 * 35;
        byte[] data = encodedChars;
        byte[] charBuffer = new byte[length];
        if (data == null) {
            charCode = charCode + -dataIndex++ - 8;
        }
        while (true) {
            charBuffer[outIndex] = (byte) charCode;
            if (++outIndex == length) {
                return new String(charBuffer, 0);
            }
            byte delta = data[dataIndex];
            dataIndex++;
            charCode = charCode + -delta - 8;
        }
    }

}
