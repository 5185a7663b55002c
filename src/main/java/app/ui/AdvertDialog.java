/*
 * Shows a full-width dialog that holds a WebView, loads an advert page in it and lets the page's
 * JavaScript drive the app. The constructor inflates the layout and sets up the WebView once. show
 * loads the stored url only when it is non-empty. JsCallback turns script calls into share
 * dialogs, page loads inside the dialog, or AdvertActionListener calls that then close the dialog.
 * dismiss detaches the callback from WebInterFace, empties the WebView's parent and drops the
 * WebView, so a dismissed instance loads nothing more.
 */
package app.ui;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import lhzy.com.bluebee.R;
import lhzy.com.bluebee.m.webview.WebInterFace;

public class AdvertDialog extends Dialog {
    private Context context;
    private String url;
    private View contentView;
    private WebView webView;
    private WaitingDialogWebViewClient webClient;
    private AdvertActionListener callback;

    public AdvertDialog(Context context, String url) {
        super(context, R.style.XiNiaoWidgetDialog);
        this.context = context;
        this.url = url;
        createContent(context);
    }

    private void createContent(Context context) {
        LayoutInflater inflater = LayoutInflater.from(this.context);
        // With a null parent, the layout root's own layout params are ignored, which is why the
        // width is set explicitly further down.
        contentView = inflater.inflate(R.layout.advert_dialog_view, null);

        // If inflation gives no view, no content is ever set, and webView stays null for show and
        // dismiss.
        if (contentView == null)
            return;

        webView = (WebView) contentView.findViewById(R.id.wv_id_advert_dialog_view_webview);
        if (webView != null) {
            // Colour 0 is fully transparent, so the dialog theme shows around the page.
            webView.setBackgroundColor(0);
            webClient = new WaitingDialogWebViewClient(this.context);

            webView.getSettings().setJavaScriptEnabled(true); // 设置WebView属性，能够执行Javascript脚本
            webView.getSettings().setUseWideViewPort(true);
            webView.getSettings().setLoadWithOverviewMode(true);
            webView.setWebViewClient(webClient);
            // dismiss fetches WebInterFace through getInstance again and sets its callback to
            // null, so script calls stop reaching this dialog once it closes.
            WebInterFace itf = WebInterFace.getInstance(this.context);
            itf.setWebInterFaceCallBack(new JsCallback());
            // The name under which scripts see the interface is decoded from encodedBytes at
            // runtime.
            webView.addJavascriptInterface(itf,
                    decode(encodedBytes[7], encodedBytes[6] - 1, encodedBytes.length).intern());
        }

        ViewGroup.LayoutParams dialogLayoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The width is forced to the screen width in pixels, while the height wraps the page.
        dialogLayoutParams.width = SavedPhoneStore.getDisplayMetrics(context).widthPixels;
        setContentView(contentView, dialogLayoutParams);
    }

    public void setCallback(AdvertActionListener callback) {
        this.callback = callback;
    }

    @Override
    public void show() {
        // A null or empty url makes show do nothing, so the dialog is never displayed.
        if (url == null || url.length() < 1)
            return;
        super.show();
        if (webView != null)
            webView.loadUrl(url, WebHeaders.getHeaders(this.context));
    }

    @Override
    public void dismiss() {
        WebInterFace.getInstance(context).setWebInterFaceCallBack(null);

        if (webClient != null)
            webClient.dismissDialog();

        if (webView != null) {
            // The cast assumes the WebView sits directly in a RelativeLayout, and removeAllViews
            // detaches it together with any siblings.
            RelativeLayout parent = (RelativeLayout) webView.getParent();
            if (parent != null)
                parent.removeAllViews();
            int dataSeed = encodedBytes[24] + 1;
            int encodingSeed = encodedBytes[4] - 1;
            byte encodingIndex = encodedBytes[7];
            // loadData receives three decoded strings in the order content, MIME type and
            // encoding. Afterwards webView is set to null, so show and loadPage skip the WebView
            // from then on.
            webView.loadData(decode(dataSeed, dataSeed, encodedBytes[6]).intern(),
                    decode(encodedBytes[20], encodedBytes[4], encodedBytes.length).intern(),
                    decode(encodingSeed, encodingIndex, encodingIndex - 5).intern());
            webView = null;
        }

        super.dismiss();
    }

    /**
     * gotoUrl uses this to navigate inside the dialog, and it does nothing once dismiss has
     * cleared webView.
     */
    private void loadPage(String url) {
        if (webView == null || url == null)
            return;
        webView.loadUrl(url, WebHeaders.getHeaders(this.context));
    }

    /**
     * Receives the calls that WebInterFace forwards. goBack and goHome do nothing. Handlers that
     * pass work to the listener dismiss only when a listener is set, so without one the dialog
     * stays open.
     */
    class JsCallback implements WebInterFace.WebInterFaceCallBack {
        private JsCallback() {
        }

        @Override
        public void goBack() {

        }

        @Override
        public void close() {
            dismiss();
        }

        @Override
        public void goHome() {

        }

        @Override
        public void share(String title, String desc, String iconUrl) {
            // Only an empty description stops the share; title and icon may be empty.
            if (TextUtils.isEmpty(desc))
                return;
            ShareDialog dlg = new ShareDialog(context, title, desc, null, iconUrl);
            dlg.show();
        }

        @Override
        public void click(String appPageName, String paramJson, String extra) {
            if (TextUtils.isEmpty(appPageName))
                return;

            if (callback != null) {
                // click always passes null for paramJson, unlike gotoAppPage, which forwards it.
                callback.onAppPage(appPageName, null);
                dismiss();
            }
        }

        @Override
        public void gotoUrl(String url) {
            if (TextUtils.isEmpty(url))
                return;
            loadPage(url);
        }

        @Override
        public void gotoWeb(String title, String url) {
            if (TextUtils.isEmpty(title) || TextUtils.isEmpty(url))
                return;

            if (callback != null) {
                callback.onWebPage(title, url);
                dismiss();
            }
        }

        @Override
        public void gotoAppPage(String appPageName, String paramJson) {
            if (TextUtils.isEmpty(appPageName))
                return;

            if (callback != null) {
                callback.onAppPage(appPageName, paramJson);
                dismiss();
            }
        }
    }

    /**
     * The host implements this to open the web page or app screen the advert asks for, and the
     * dialog dismisses itself right after each call.
     */
    public static interface AdvertActionListener {
        void onWebPage(String title, String url);

        void onAppPage(String page, String paramJson);
    }
    private static int encodedSeed = 169;
    private static final byte[] encodedBytes = {
   85, 71, -24, 20, 7, 19, 12,
   5, -52, 46, 16, -5, 19, 3, 5,
   -8, -19, 17, -9, 25, 2, -63, 63,
   18, -1, 5, -13, 23, -5, 4, 21
    };

    //译码
    private static String decode(int lengthSeed, int indexSeed, int valueSeed) {
        // Builds 11 - lengthSeed bytes. The first is valueSeed + 85, cut to its low 8 bits, and
        // each later byte adds encodedBytes[index] - 6, with reading starting at indexSeed*2 + 4.
        // lengthSeed above 10, or reads past the 31-entry table, throw. Bytes become chars through
        // String(byte[], int) with a high byte of 0.
        int index = indexSeed * 2 + 4;
        int position = 0;
        int length = 11 - lengthSeed;
        int value = valueSeed + 85;
        byte[] bytes = encodedBytes;
        byte[] result = new byte[length];
        int last = length - 1;
        if (bytes == null) {
            value = value + index++ - 6;
        }
        while (true) {
            result[position] = (byte) value;
            if (position == last)
                return new String(result, 0);
            position++;
            byte delta = bytes[index];
            index++;
            value = value + delta - 6;
        }
    }
}
