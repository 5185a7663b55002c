/*
 * Dialog that shows one page in a WebView and lets the page's script drive the app. The
 * constructor configures the WebView, and show loads the URL. show also points the shared
 * WebInterFace instance at WebDialogJsCallback. That callback either acts locally (close, load
 * another URL, share) or hands navigation to the WebDialogListener and then dismisses. dismiss
 * clears the shared callback, tears down the WebView and drops the reference, so a dismissed
 * dialog cannot load pages again.
 */
package app.ui;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import lhzy.com.bluebee.R;
import lhzy.com.bluebee.m.webview.WebInterFace;

/**
 * 功能：活动的网页框
 */
public class WebViewDialog extends Dialog {

    private Context context;
    private String url;

    private View contentView;
    private WebView webView;
    private WaitingDialogWebViewClient webClient;

    private static final byte[] textTable = new byte[]{106, 8, 82, -49, -7, -19, -12, -5, 52, -46, -16, 5, -19, -3, -5, 8, 19, -17, 9, -25, -2, 63, -63, -18, 1, -5, 13, -23, 5, -4, -21};
    private static int keyOffset = 7;

    public WebViewDialog(Context context, String adUrl) {
        super(context, R.style.XiNiaoWidgetDialog);
        this.context = context;
        this.url = adUrl;
        // Inflated with no parent, so the root's layout params come from setContentView below. If
        // inflation returns null, the dialog is left without content.
        contentView = LayoutInflater.from(this.context).inflate(R.layout.webview_dialog_contentview, null);
        if (contentView == null)
            return;
        webView = (WebView) contentView.findViewById(R.id.wv_id_content);
        if (webView != null) {
            // Colour 0 makes the WebView background transparent, so the dialog style shows
            // through.
            webView.setBackgroundColor(0);
            webClient = new WaitingDialogWebViewClient(this.context);
            webView.getSettings().setJavaScriptEnabled(true);
            webView.getSettings().setUseWideViewPort(true);
            webView.getSettings().setLoadWithOverviewMode(true);
            webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
            webView.setWebViewClient(webClient);
        }
        setContentView(contentView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    private WebDialogListener callback;

    public void setCallback(WebDialogListener callback) {
        this.callback = callback;
    }

    @Override
    public void show() {
        // With no URL the dialog is never shown.
        if (url == null || url.length() < 1) return;
        super.show();
        if (webView != null) {
            if (url != null) {
                webView.loadUrl(url, WebHeaders.getHeaders(context));
                WebInterFace webInterFace = WebInterFace.getInstance(context);
                // WebInterFace is a shared instance, so this replaces whatever callback was set
                // before. dismiss sets it back to null.
                webInterFace.setWebInterFaceCallBack(new WebDialogJsCallback());
                // The script-visible interface name comes from decodeString, with arguments
                // derived from textTable entries.
                webView.addJavascriptInterface(webInterFace, decodeString(textTable[24] - 1, textTable[24], textTable.length).intern());
            }
        }
    }

    @Override
    public void dismiss() {
        WebInterFace webInterFace = WebInterFace.getInstance(context);
        webInterFace.setWebInterFaceCallBack(null);
        // webClient's own dialog is closed first so it does not outlive this one.
        if (webClient != null)
            webClient.dismissDialog();
        if (webView != null) {
            RelativeLayout rl = (RelativeLayout) webView.getParent();
            if (null != rl) {
                rl.removeAllViews();
            }
            // Before dropping the WebView, it loads content built by decodeString, with a decoded
            // MIME type and encoding, in place of the current page. Nulling webView afterwards
            // makes show and loadUrlInWebView skip it, and a second dismiss skips this block.
            int dataKey = keyOffset + 4;
            String data = decodeString(dataKey, dataKey - 5, -textTable[6]).intern();
            int mimeTypeKey = -textTable[29];
            String mimeType = decodeString(mimeTypeKey, mimeTypeKey, textTable.length).intern();
            webView.loadData(data, mimeType, decodeString(keyOffset - 1, textTable[24] - 1, textTable[24] - 1).intern());
            this.webView = null;
        }
        super.dismiss();
    }

    /**
     * 加载 H5 页面
     */
    private void loadUrlInWebView(String url) {
        if (webView != null) {
            if (url != null) {
                webView.loadUrl(url, WebHeaders.getHeaders(context));
            }
        }
    }

    /**
     * 消息对话框对 Js 交互的回调接口
     */
    class WebDialogJsCallback implements WebInterFace.WebInterFaceCallBack {

        private WebDialogJsCallback() {
        }

        @Override
        public void close() {
            // Runs from a script call; dismiss also clears this callback on the shared
            // WebInterFace.
            dismiss();
        }

        @Override
        public void goHome() {
        }

        @Override
        public void goBack() {
        }

        @Override
        public void share(String title, String data, String image) {
            if (!TextUtils.isEmpty(data)) {
                ShareDialog shareDialog = new ShareDialog(context, title, data, null, image);
                shareDialog.show();
            }
        }

        @Override
        public void click(String tag, String action, String data) {
            // Only the tag is used: action and data are ignored, and the object passed on is
            // always null. Without a callback the dialog stays open.
            if (TextUtils.isEmpty(tag))
                return;
            if (callback != null) {
                callback.openAppPage(tag, null);
                dismiss();
            }
        }

        @Override
        public void gotoUrl(String url) {
            if (TextUtils.isEmpty(url))
                return;
            // Navigates inside this dialog's WebView with the same headers that show uses.
            loadUrlInWebView(url);
        }

        @Override
        public void gotoWeb(String title, String url) {
            if (TextUtils.isEmpty(title) || TextUtils.isEmpty(url))
                return;
            if (callback != null) {
                callback.openWebPage(title, url);
                dismiss();
            }
        }

        @Override
        public void gotoAppPage(String appTag, String object) {
            if (TextUtils.isEmpty(appTag))
                return;
            if (callback != null) {
                callback.openAppPage(appTag, object);
                dismiss();
            }
        }
    }

    /**
     * 跳转应用的其它页面
     */
    public interface WebDialogListener {
        void openAppPage(String maidian, String object);

        /**
         * 跳转网页
         */
        void openWebPage(String title, String url);
    }

    /**
     * 功能：通用了静态转码
     */
    private static String decodeString(int size, int location, int original) {
        // Builds a String of 5 + location bytes. The first byte is original + 85, and each later
        // byte subtracts textTable[keyIndex] and 6, with keyIndex starting at 26 - 2*size.
        // String(byte[], 0) maps each byte to a char in 0..255. Every call must keep its reads
        // inside textTable.
        byte[] target = new byte[5 + location];
        int origIndex = -1;
        int keyIndex = (26 - size * 2);
        int value = (original + 85);
        byte[] array = textTable;
        if (array == null) {
            value = keyIndex + (-value) - 6;
            keyIndex++;
        }
        while (true) {
            target[++origIndex] = (byte) value;
            if (origIndex == target.length - 1) {
                return new String(target, 0);
            }
            value += (-array[keyIndex]) - 6;
            keyIndex++;
        }
    }
}
