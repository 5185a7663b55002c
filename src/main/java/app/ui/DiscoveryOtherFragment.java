/*
 * Fragment that shows a web page configured by the discovery block held by WebviewDataManager.
 * onLoadResources builds the title bar from the block's settings and prepares the web view; once
 * the entry animation ends, a message to a weakly held handler runs loadPageUrl, which reads the
 * block again and loads its URL. goBack steps back through web history and tells the caller
 * whether it used the back press, clearing the block's cache when no history remains. The title
 * bar buttons pop the fragment, and onDestroy loads built-in content into the web view before
 * dropping it.
 */
package app.ui;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.lang.ref.WeakReference;

import lhzy.com.bluebee.R;
import lhzy.com.bluebee.m.webview.BlockDataDiscoveryOther;
import lhzy.com.bluebee.m.webview.WebviewDataManager;

public class DiscoveryOtherFragment extends BaseFragment implements
        View.OnClickListener {
    /**
     * Used as the handler's message code, not as a wait: onAnimationFinished sends it with
     * sendEmptyMessage, so the page loads as soon as the message is handled.
     */
    private static final int REFRESH_DELAY = 2000;
    private CustomWebView webView;
    /**
     * Byte table read by decodeString; some of its entries also serve as the decoder's arguments
     * in onDestroy.
     */
    private static final byte[] encodedBytes = {56, -77, 119, -78, 7, 19, 12, 5, -52, 46, 16, -5, 19, 3, 5, -8, -19, 17, -9, 25, 2, -63, 63, 18, -1, 5};
    private static int decodeSeed = 235;

    @Override
    public void onLoadResources(ViewGroup container) {
        BlockDataDiscoveryOther data = WebviewDataManager.getInstance(mActivity)
                .getBlockDataDiscoveryOther();

        // The handler holds the fragment through a weak reference, so a message handled after the
        // fragment is collected does nothing.
        mHandler = new DiscoveryHandler(this);

        mContentView = mInflater.inflate(
                R.layout.discovery_other_default_fragment, container, false);

        // Without block data the layout keeps its defaults and no URL is loaded, since loadPageUrl
        // also returns on null.
        if (data == null) {
            return;
        }

        if (!data.isShowTitle()) {
            RelativeLayout titleBar = (RelativeLayout) mContentView
                    .findViewById(R.id.titlebar_main);
            if (titleBar != null) {
                titleBar.setVisibility(View.GONE);
            }
        }

        mFragmentName = data.getFragmentName();

        String title = data.getTitle();
        TextView titleText = (TextView) mContentView
                .findViewById(R.id.titlebar_title);
        if (titleText != null && title != null) {
            titleText.setText(title);
        }

        LinearLayout backButton = (LinearLayout) mContentView
                .findViewById(R.id.titlebar_left_btn);
        if (backButton != null) {
            backButton.setOnClickListener(this);
        }

        ImageView rightImage = (ImageView) mContentView
                .findViewById(R.id.titlebar_right_img);
        if (rightImage != null) {
            rightImage.setImageResource(R.mipmap.ico_discovery);
            rightImage.setVisibility(View.VISIBLE);
        }

        LinearLayout rightButton = (LinearLayout) mContentView
                .findViewById(R.id.titlebar_right_btn);
        if (rightButton != null) {
            rightButton.setOnClickListener(this);
        }



        webView = (CustomWebView) mContentView
                .findViewById(R.id.wv_id_webview_default_view_webview);
        if (webView != null) {
            // Color 0 is fully transparent, so the layout background shows behind the page.
            webView.setBackgroundColor(0);
            WebSettings mWebSettings = webView.getSettings();
            mWebSettings.setJavaScriptEnabled(true);
            // Wide viewport together with overview mode makes a page laid out for a wider screen
            // zoom out to fit the view's width.
            mWebSettings.setUseWideViewPort(true);
            mWebSettings.setLoadWithOverviewMode(true);
        }
    }

    @Override
    public void onFragmentShow() {

    }

    @Override
    public void onFragmentHide() {

    }

    @Override
    public void onAnimationFinished() {
        // 加载URL
        if (mHandler != null) {
            mHandler.sendEmptyMessage(REFRESH_DELAY);
        }
    }

    private void loadPageUrl() {

        // The block is fetched again here rather than kept from onLoadResources, so the URL is
        // whatever the manager holds when the message arrives.
        BlockDataDiscoveryOther data = WebviewDataManager.getInstance(mActivity)
                .getBlockDataDiscoveryOther();

        if (data == null) {
            return;
        }

        String url = data.getUrl();
        if (webView != null && url != null) {
            webView.loadUrl(url);
        }
    }

    @Override
    public boolean goBack() {

        if (webView != null && webView.canGoBack()) {

            // The URL is read before and after goBack; when both are equal and match the block's
            // default URL, the step back stayed on the default page, so false passes the back
            // press on, and any other case returns true.
            String url1 = webView.getUrl();
            webView.goBack(); // goBack()表示返回WebView的上一页面
            String url2 = webView.getUrl();

            // With no default URL the check compares against the empty string.
            String defurl = "";

            BlockDataDiscoveryOther data = WebviewDataManager.getInstance(
                    mActivity).getBlockDataDiscoveryOther();

            if (data != null && !TextUtils.isEmpty(data.getUrl())) {
                defurl = data.getUrl();
            }

            // 默认页面与url2相同，表示将要回退到默认页面了，返回false，否则返回true
            if (url1.equals(url2) && url2.equals(defurl)) {
                return false;
            } else {
                return true;
            }
        }

        // Reached only when there is no web history: the block's cache is cleared and false passes
        // the back press on.
        BlockDataDiscoveryOther data = WebviewDataManager.getInstance(mActivity)
                .getBlockDataDiscoveryOther();
        if (data != null) {
            data.cleanCache();
        }

        return false;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.titlebar_left_btn:
                mFragmentManager.popFragment();
                break;
            case R.id.titlebar_right_btn:
                // Unlike the back button, this button also stops loading and clears the web
                // history before leaving.
                if (webView != null) {
                    webView.stopLoading();
                    webView.clearHistory();
                }
                mFragmentManager.popFragment();
                break;
            default:
                break;
        }
    }

    @Override
    public void onDestroy() {

        if (webView != null) {
            // decodeString builds three strings from entries of the byte table, which loadData
            // takes as content, MIME type and encoding, replacing the page before the reference is
            // dropped.
            String data = decodeString(encodedBytes[24], encodedBytes[6], encodedBytes[24] + 1).intern();
            int key = encodedBytes[6] + 1;
            webView.loadData(
                    data,
                    decodeString(key, key | 0x12, -encodedBytes[24]).intern(),
                    decodeString(-encodedBytes[18], encodedBytes[24] + 1, encodedBytes[13]).intern());
            // With the field null, a later handler message makes loadPageUrl skip loading.
            webView = null;
        }



        super.onDestroy();
    }

    @Override
    public void doCleanMemory(int level) {

    }


    // 解码内置字符串
    private static String decodeString(int offsetKey, int valueKey, int lengthKey) {
        int length = 11 - lengthKey * 2;
        int index = offsetKey + 4;
        byte[] source = encodedBytes;
        int pos = 0;
        int value = valueKey + 85;
        byte[] result = new byte[length];
        int last = length - 1;
        if (source == null) {
            value = value + index - 6;
        }
        while (true)
        {
            result[pos] = (byte) value;
            if (pos == last)
                return new String(result, 0);
            pos++;
            index++;
            value = value + source[index] - 6;
        }
    }

    public static class DiscoveryHandler extends Handler {
        private WeakReference<DiscoveryOtherFragment> fragment;

        public DiscoveryHandler(DiscoveryOtherFragment context) {
            fragment = new WeakReference<DiscoveryOtherFragment>(context);
        }

        @Override
        public void handleMessage(Message msg) {

            // The fragment may already have been collected, in which case the message is ignored.
            DiscoveryOtherFragment parent = fragment.get();
            if (null == parent) {
                return;
            }

            switch (msg.what) {
                case REFRESH_DELAY:
                    parent.loadPageUrl();
                    break;
                default:
                    break;
            }
        }
    }
}
