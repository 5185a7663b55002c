/*
 * Shows a campaign page as a stack of web views kept in the campaign data object, so the stack
 * outlives this fragment. On load, attachWebViews rewires any saved views to this fragment's
 * callbacks and shows only the top one, or creates the first view from the campaign URL. Pages
 * request new URLs through WebViewWaitListener; these are posted to MessageHandler as
 * MSG_LOAD_URL, and createWebView pushes a new view only when its host matches the campaign host.
 * Back presses pop the top view through popWebView. Script callbacks in WebInterfaceListener
 * handle sharing, deep links and opening other pages.
 */
package app.ui;

import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import java.lang.ref.WeakReference;
import java.util.List;

import lhzy.com.bluebee.R;
import lhzy.com.bluebee.m.campaign.BlockDataCampaign;
import lhzy.com.bluebee.m.campaign.CampaignDataManager;
import lhzy.com.bluebee.m.webview.BlockDataDefault;
import lhzy.com.bluebee.m.webview.WebInterFace;
import lhzy.com.bluebee.m.webview.WebviewDataManager;

public class CampaignFragment extends BaseFragment {

    /**
     * Message codes read by MessageHandler: onAnimationFinished posts MSG_ANIMATION_END and
     * sendLoadUrlMessage posts MSG_LOAD_URL with the URL as obj.
     */
    private static final int MSG_ANIMATION_END = 2000;
    private static final int MSG_LOAD_URL = 2001;

    /**
     * Source table for decodeBytes; the fragment name, the interface name and the blank-page
     * strings are all built from offsets into it, so changing any entry changes those strings.
     */
    private static final byte[] encodedBytes = new byte[]{
            66, -3, 121, 119, 36, 18, 9, -9, 14, 4, 13, -34, 50, -11, 12, 12, -2, 15, 12,
            7, 19, 12, 5, -52, 46, 16, -5, 19, 3, 5, -8, -19, 17, -9, 25, 2, -63, 63, 18,
            -1, 5, -13, 23, -5, 4, 21
    };
    private static int seed = 163;
    private ViewGroup container;
    /**
     * Comes from CampaignDataManager, not from this fragment; its web view list is the stack that
     * popWebView, createWebView and attachWebViews all read and change.
     */
    private BlockDataCampaign campaign;
    private RelativeLayout webContainer;
    private WebViewWaitListener webViewCallback;
    private WebInterfaceListener jsCallback;
    private ShareDialog shareDialog;

    private AnimationHelper webViewHelper;

    @Override
    public void onLoadResources(ViewGroup container) {
        mFragmentName = decodeBytes(encodedBytes[39] + 1, encodedBytes[39], (encodedBytes[39] & 0x31));
        this.container = container;
        // The handler holds the fragment only through a weak reference, so queued messages do not
        // keep a destroyed fragment alive.
        mHandler = new MessageHandler(this);
        webViewCallback = new WebViewWaitListener();
        jsCallback = new WebInterfaceListener();

        mContentView = mInflater.inflate(R.layout.campaign_fragment, container, false);
        webContainer = (RelativeLayout) mContentView.findViewById(R.id.rl_id_campaign_fragment_main);

        webViewHelper = AnimationHelper.getInstance(mActivity);

        // The manager returns shared data, so a list filled by an earlier instance of this
        // fragment is reused here.
        campaign = CampaignDataManager.getInstance(mActivity).getBlockDataCampaign();

        // Must run after webContainer, the callbacks and webViewHelper are set, because
        // attachWebViews uses all of them and returns early when the container or campaign is
        // null.
        attachWebViews();
    }

    @Override
    public void onAnimationFinished() {
        // Skipped when no handler exists, for example before onLoadResources has run.
        if (mHandler != null) {
            mHandler.sendEmptyMessage(MSG_ANIMATION_END);
        }
    }

    private void onAnimationDone() {

    }

    @Override
    public void onFragmentShow() {

    }

    @Override
    public void onFragmentHide() {

    }

    @Override
    public boolean goBack() {
        // True means the back press was used to pop a web view; false lets the caller handle it.
        return popWebView();
    }

    /**
     * 检查webviewlist，移除当前的webview,并显示前一个
     */
    private synchronized boolean popWebView() {

        // With no campaign or container there is nothing to pop, so back is reported as unhandled.
        if (campaign == null || webContainer == null) {
            return false;
        }

        List<CustomWebView> list = campaign.getWebViewList();
        if (list == null || list.size() < 1) {
            return false;
        }

        int size = list.size();

        // With several views the top is discarded and the one below is shown; for example, a size
        // of 3 removes index 2, shows index 1 and leaves 2 entries.
        if (size > 1) {

            // 删除当前的webview
            CustomWebView webView = list.get(size - 1);
            if (webView != null) {

                // The container is emptied first so the view being discarded is no longer on
                // screen while its page is replaced.
                webContainer.removeAllViews();

                // The wait callback is dropped before the new load, so URL overrides from this
                // view no longer post MSG_LOAD_URL and cannot push another view.
                webView.setWebViewWaitCallBack(null);
                webView.stopLoading();
                // The page is replaced with data, type and encoding strings built by decodeBytes,
                // so the discarded view stops showing its page.
                String data = decodeBytes(encodedBytes[22], encodedBytes[8], encodedBytes[20]);
                String mimeType = decodeBytes(encodedBytes[19], (encodedBytes[19] << 2), encodedBytes[39] + 1);
                webView.loadData(data, mimeType, decodeBytes(-encodedBytes[13], encodedBytes[34] - 1, (encodedBytes[34] - 1 | 7)));
            }
            // The top entry is removed even when it was null.
            list.remove(size - 1);

            // 显示前一个webview
            CustomWebView nextWebview = list.get(size - 2);
            if (nextWebview != null) {

                // The helper is passed 1 here and 0 in createWebView; when it returns false, the
                // view is attached directly at full size.
                if (!webViewHelper.switchView(1, webContainer, nextWebview)) {

                    webContainer.removeAllViews();
                    RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                    webContainer.addView(nextWebview, layoutParams);
                }
            }

            return true;
        } else {

            // With one view left it is blanked and the list cleared, so the next attachWebViews
            // creates a fresh view from the campaign URL. A null entry is left in the list, and
            // false lets the caller leave the fragment.
            CustomWebView webView = list.get(0);
            if (webView != null) {
                webContainer.removeAllViews();
                webView.setWebViewWaitCallBack(null);
                webView.stopLoading();
                String data = decodeBytes(encodedBytes[22], encodedBytes[8], encodedBytes[20]);
                String mimeType = decodeBytes(encodedBytes[19], (encodedBytes[19] << 2), encodedBytes[39] + 1);
                webView.loadData(data, mimeType, decodeBytes(-encodedBytes[13], encodedBytes[34] - 1, (encodedBytes[34] - 1 | 7)));
                list.clear();
            }

            return false;
        }
    }

    @Override
    public void doCleanMemory(int flag) {

    }

    @Override
    public void cleanHandler() {
        // The shared WebInterFace keeps a single callback, so it is cleared to stop pages calling
        // into this fragment.
        WebInterFace.getInstance(mActivity).setWebInterFaceCallBack(null);

        if (campaign != null) {
            campaign.cleanWebListener();
        }

        if (shareDialog != null) {
            shareDialog.dismiss();
            shareDialog = null;
        }

        super.cleanHandler();
    }

    @Override
    public void onDestroy() {

        if (shareDialog != null) {
            shareDialog.dismiss();
            shareDialog = null;
        }

        // Views are detached from this container so a later fragment can attach them;
        // attachWebViews also clears their old parent.
        clearContainer();

        super.onDestroy();
    }

    public void clearContainer() {
        if (webContainer != null) {
            webContainer.removeAllViews();
        }
    }

    /**
     * Static with a weak reference, so the handler holds no implicit reference to the fragment.
     */
    public static class MessageHandler extends Handler {
        private WeakReference<CampaignFragment> fragmentRef;

        public MessageHandler(CampaignFragment fragment) {
            fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {

            CampaignFragment fragment = fragmentRef.get();
            if (null == fragment) {
                return;
            }

            switch (msg.what) {

                case MSG_LOAD_URL:

                    // The instanceof test also rejects a null obj.
                    if (msg.obj != null && msg.obj instanceof String) {
                        String url = (String) msg.obj;
                        fragment.createWebView(url);
                    }
                    break;


                case MSG_ANIMATION_END:
                    fragment.onAnimationDone();
                    break;


                default:
                    break;


            }
        }
    }

    /**
     * Each overridden URL goes through the handler instead of creating a view inside the web view
     * callback.
     */
    class WebViewWaitListener implements CustomWebView.WebViewWaitCallback {

        @Override
        public void onOverrideUrl(WebView webview, String url) {

            sendLoadUrlMessage(url);
        }

    }

    /**
     * Receives calls that page scripts make through WebInterFace; goHome and close do nothing.
     */
    public class WebInterfaceListener implements WebInterFace.WebInterFaceCallBack {

        @Override
        public void goHome() {

        }

        @Override
        public void goBack() {
            mFragmentManager.goBack();
        }

        @Override
        public void close() {

        }

        @Override
        public void share(String urlTitle, String url, String shareText) {

            // Empty URLs are ignored, and any open dialog is dismissed first so only one share
            // dialog exists.
            if (!TextUtils.isEmpty(url)) {
                if (shareDialog != null) {
                    shareDialog.dismiss();
                    shareDialog = null;
                }
                shareDialog = new ShareDialog(mActivity, urlTitle, url, null, shareText);
                shareDialog.show();
            }
        }

        @Override
        public void click(String deepLink, String eventDes, String clickParam) {
            if (!TextUtils.isEmpty(deepLink)) {
                DeepLinkRouter.navigate(mActivity, deepLink, mFragmentManager, null);
            }
        }

        @Override
        public void gotoWeb(String urlTitle, String url) {
            // A page needs both a title and a URL; otherwise nothing opens.
            if (TextUtils.isEmpty(urlTitle) || TextUtils.isEmpty(url)) {
                return;
            }

            // The page is queued in the default web view data, and then that fragment is shown to
            // display it.
            BlockDataDefault blockDataDefault = WebviewDataManager.getInstance(mActivity).getBlockDataDefault();
            if (blockDataDefault != null) {
                blockDataDefault.addPage(urlTitle, url);
            }

            mFragmentManager.showFragment(FragmentRegistry.FragmentId.WEBVIEW_DEFAULT_FRAGMENT, false, null, true);
        }

        @Override
        public void gotoUrl(String url) {
            if (!TextUtils.isEmpty(url)) {
                // Loads into the current top view instead of pushing a new one.
                loadUrlInCurrentWebView(url);
            }
        }

        @Override
        public void gotoAppPage(String deepLink, String param) {
            if (!TextUtils.isEmpty(deepLink)) {
                DeepLinkRouter.navigate(mActivity, deepLink, mFragmentManager, param);
            }
        }

    }

    /**
     * 在最上层的webview中加载链接
     */
    private void loadUrlInCurrentWebView(String url) {
        if (campaign == null) {
            return;
        }

        List<CustomWebView> webViewList = campaign.getWebViewList();
        if (webViewList == null || webViewList.size() < 1) {
            return;
        }

        int size = webViewList.size();
        // Always true after the guard above.
        if (size > 0) {
            CustomWebView webView = webViewList.get(size - 1);
            // Only URLs on the campaign host are loaded; others are ignored.
            if (webView != null && url != null && isCampaignHost(url)) {
                webView.loadUrl(url, WebHeaders.getHeaders(mActivity));
            }
        }
    }


    /**
     * attach campaign webviews
     */
    private void attachWebViews() {

        if (campaign == null || webContainer == null) {
            return;
        }

        try {
            List<CustomWebView> list = campaign.getWebViewList();

            // Each saved view is detached from its old parent and given this fragment's callbacks
            // and cookies. Only the last, the top of the stack, is added to the container; with
            // three views, all three are rewired and index 2 is shown.
            if (list != null && list.size() > 0) {
                for (int i = 0; i < list.size(); i++) {
                    CustomWebView webView = list.get(i);
                    if (webView != null) {
                        // A parent that is not a RelativeLayout throws a ClassCastException; the
                        // catch below stops the loop, and later views are left unwired.
                        RelativeLayout parent = (RelativeLayout) webView.getParent();
                        if (parent != null) {
                            // This removes every child of the old parent, not only this view.
                            parent.removeAllViews();
                        }

                        WebInterFace interFace = WebInterFace.getInstance(mActivity);
                        interFace.setWebInterFaceCallBack(jsCallback);
                        webView.setWebViewWaitCallBack(webViewCallback);
                        // The bridge name is built by decodeBytes, and page scripts reach
                        // WebInterFace under that name.
                        webView.addJavascriptInterface(interFace, decodeBytes(encodedBytes[6] + 1, encodedBytes[4], encodedBytes[39] + 1));

                        WebHeaders.syncCookies(mActivity, webView.getUrl());
                        WebInterFace.updateCurUserInfo(mActivity, webView);

                        if (i + 1 == list.size()) {
                            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                            webContainer.addView(webView, layoutParams);
                        }
                    }
                }

            } else {
                // With no saved views, the first one is created from the campaign URL, if it has
                // one.
                String defaultUrl = campaign.getUrl();
                if (!TextUtils.isEmpty(defaultUrl)) {
                    createWebView(defaultUrl);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 创建新的webview，并设置动画
     */
    private synchronized void createWebView(String url) {

        // The campaign null check must come before isCampaignHost, which reads campaign.
        if (TextUtils.isEmpty(url) || webContainer == null || campaign == null || !isCampaignHost(url)) {
            return;
        }

        // Inflated with container only for layout parameters; attachment happens below.
        CustomWebView newWebView = (CustomWebView) mInflater.inflate(R.layout.add_webview_view, container, false);
        if (newWebView == null) {
            return;
        }

        newWebView.getSettings().setJavaScriptEnabled(true);
        newWebView.getSettings().setUseWideViewPort(true);
        newWebView.getSettings().setLoadWithOverviewMode(true);
        // Cookies are synced before loadUrl so the first request carries them.
        WebHeaders.syncCookies(mActivity, url);
        newWebView.loadUrl(url, WebHeaders.getHeaders(mActivity));

        WebInterFace interFace = WebInterFace.getInstance(mActivity);
        interFace.setWebInterFaceCallBack(jsCallback);
        newWebView.setWebViewWaitCallBack(webViewCallback);
        newWebView.addJavascriptInterface(interFace, decodeBytes(encodedBytes[6] + 1, encodedBytes[4], encodedBytes[39] + 1));

        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        try {
            // When views already exist, the helper animates from the current one. The first view
            // is added directly.
            final int count = campaign.getWebViewSize();
            if (count > 0) {
                if (!webViewHelper.switchView(0, webContainer, newWebView)) {
                    webContainer.removeAllViews();
                    webContainer.addView(newWebView, layoutParams);
                }
            } else {
                webContainer.addView(newWebView, layoutParams);
            }

            // The view joins the stack only after it has been attached; an exception above leaves
            // it out of the list.
            campaign.addWebView(newWebView);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private boolean isCampaignHost(String url) {
        // Only the hosts are compared, ignoring case; path and query don't matter. A URL without a
        // host, such as a relative one, yields null and is rejected.
        String host = Uri.parse(url).getHost();
        String campaignUrl = campaign.getUrl();
        return host != null && campaignUrl != null && host.equalsIgnoreCase(Uri.parse(campaignUrl).getHost());
    }

    /**
     * 发送加载网页消息
     *
     * @param url url
     */
    private void sendLoadUrlMessage(String url) {
        if (mHandler != null) {
            // Message.obtain takes a message from the shared pool instead of allocating one.
            Message msg = Message.obtain();
            msg.what = MSG_LOAD_URL;
            msg.obj = url;
            mHandler.sendMessage(msg);
        }
    }

    /**
     * Builds a string of 16 - a bytes. The first byte is 116 - c, and each following byte adds
     * source[position] - 6, starting at position b + 5. With a = 14 the result has two bytes: 116
     * - c and then 116 - c + encodedBytes[b + 5] - 6.
     */
    private static String decodeBytes(final int a, final int b, final int c) {
        int index = 0;
        int length = 16 - a;
        int position = b + 4;
        byte[] source = encodedBytes;
        int value = 116 - c;
        byte[] array = new byte[length];
        int last = length - 1;
        if (source == null) {
            value = position + last - 6;
        }
        while (true) {
            array[index] = (byte) value;
            position++;
            if (index == last) {
                // The String(byte[], int) constructor with a high byte of 0 maps each byte
                // directly to one char, and intern returns the shared instance of that string.
                return new String(array, 0).intern();
            }
            index++;
            value = value + source[position] - 6;
        }
    }
}
