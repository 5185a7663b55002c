/*
 * Hosts a stack of web views in one container, with the top entry on screen. URLs stored
 * statically by setPendingUrls are loaded after the entry animation through a handler message.
 * When a page overrides a URL, the wait callback posts MSG_OPEN_URL and the handler pushes a new
 * web view with an animated forward switch. Back pops the top view and switches backward to the
 * one below, and returns false once no view would remain. A shared web-interface instance is bound
 * to JsCallBack, so page scripts can share, navigate, or open app pages.
 */
package app.ui;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import lhzy.com.bluebee.R;
import lhzy.com.bluebee.m.webview.BlockDataDefault;
import lhzy.com.bluebee.m.webview.WebInterFace;
import lhzy.com.bluebee.m.webview.WebviewDataManager;

public class WebViewStackFragment extends BaseFragment {

    /**
     * Posted by onAnimationFinished to load the pending or default URLs.
     */
    private final static int MSG_LOAD_PENDING = 2000;
    /**
     * Carries an overridden URL in obj to be pushed as a new web view.
     */
    private final static int MSG_OPEN_URL = 2001;

    // 编码后的字符串数据
    private static final byte[] STRING_DATA = {52, -126, -2, -122, -43, 2, -15, -9, -1, 6, -25, 5, -12, -5, 27, -30,
            -20, -6, 12, -12, -4, 25, -50, 11, -12, -12, 2, -15, -12, -7, -19, -12, -5, 52, -46, -16, 5, -19, -3, -5,
            8, 19, -17, 9, -25, -2, 63, -63, -18, 1, -5, 13, -23, 5, -4, -21};
    private static int sDecodeState = 197;

    // UI references
    private RelativeLayout mContainer;

    // data
    private WebViewWaitCallBack mWaitCallBack;
    private JsCallBack mJsCallBack;
    private List<WebViewHolder> mWebViews;
    private ViewGroup mRootGroup;

    private ShareDialog mShareDialog;

    private String mDefaultUrl;

    private AnimationHelper mViewSwitcher;

    /**
     * Static fields, so URLs set before this fragment exists are seen by the next instance.
     * loadPendingUrls consumes them.
     */
    private static String sFirstUrl;
    private static String sSecondUrl;

    /**
     * The URLs are read only when MSG_LOAD_PENDING is handled, so they must be set before the
     * entry animation of the fragment finishes.
     */
    public static void setPendingUrls(String firstUrl, String secondUrl) {
        sFirstUrl = firstUrl;
        sSecondUrl = secondUrl;
    }

    @Override
    public void onLoadResources(ViewGroup vg) {
        // The seed for the name decoder is taken from an entry of the string table.
        int nameIndex = STRING_DATA[49] - 1;
        mFragmentName = decodeName(nameIndex, nameIndex, nameIndex);

        // Kept as the parent for inflating web views, so their layout params are generated against
        // this group.
        mRootGroup = vg;

        mWebViews = new ArrayList<WebViewHolder>();

        // Loaded when no pending first URL is set.
        mDefaultUrl = ApiUrls.INFORMATION_PAGE_URL;

        mHandler = new MessageHandler(this);
        mWaitCallBack = new WebViewWaitCallBack();
        mJsCallBack = new JsCallBack();

        mContentView = mInflater.inflate(R.layout.information_message_new_fragment, vg, false);

        mContainer = (RelativeLayout) mContentView.findViewById(R.id.rl_id_information_message_new_fragment_main);

        mViewSwitcher = AnimationHelper.getInstance(mActivity);
    }

    @Override
    public void onFragmentShow() {
    }

    @Override
    public void onFragmentHide() {
    }

    @Override
    public void onAnimationFinished() {
        if (mHandler != null) {
            mHandler.sendEmptyMessage(MSG_LOAD_PENDING);
        }
        // Each time the entry animation finishes, the pending load is posted and the INFORMATION
        // session flag is cleared.
        SessionManager.getInstance(mActivity).setFlag(SessionManager.PrefKey.INFORMATION, false);
    }

    @Override
    public boolean goBack() {
        // Back pops one web view at a time. The fragment itself exits only when popWebView returns
        // false.
        return popWebView();
    }

    @Override
    public void doCleanMemory(int level) {
        //Do nothing
    }

    @Override
    public void cleanHandler() {
        // Unbinds this fragment's callback from the shared web interface, so page scripts no
        // longer reach it after cleanup.
        WebInterFace.getInstance(mActivity).setWebInterFaceCallBack(null);
        if (null != mShareDialog) {
            mShareDialog.dismiss();
            mShareDialog = null;
        }
        super.cleanHandler();
    }

    @Override
    public void onDestroy() {
        if (null != mShareDialog) {
            mShareDialog.dismiss();
            mShareDialog = null;
        }
        // The web views are released before the base class is destroyed, and the list is set to
        // null.
        releaseWebViews();
        super.onDestroy();
    }
    
    private void loadPendingUrls() {
        // With two URLs, the first is pushed without being attached, and the second is attached on
        // top, so back from the second reveals the first. With only the first, it is shown alone.
        // Otherwise the default URL is shown, and a second URL without a first is left set.
        if (!TextUtils.isEmpty(sFirstUrl) && !TextUtils.isEmpty(sSecondUrl)) {
            addWebView(sFirstUrl, false, false);
            addWebView(sSecondUrl, true, false);
            // The consumed URLs are cleared, so a later show falls back to the default URL.
            sFirstUrl = "";
            sSecondUrl = "";
        } else if (!TextUtils.isEmpty(sFirstUrl)) {
            addWebView(sFirstUrl, true, false);
            sFirstUrl = "";
        } else {
            addWebView(mDefaultUrl, true, false);
        }
    }

    /**
     * 栈顶退出
     * @return true，在webview中执行了退出动作；false，执行了退出fragment
     */
    private synchronized boolean popWebView() {
        if (mWebViews == null || mContainer == null) {
            return false;
        }
        
        int size = mWebViews.size();
        // With more than one view, the top one is detached, stopped, unhooked and given new
        // content, then released and removed. The view below is switched in with the backward
        // direction, and true is returned so the fragment stays open.
        if (size > 1) {
            CustomWebView webview = mWebViews.get(size - 1).mWebView;
            
            if (webview != null) {
                mContainer.removeAllViews();
                webview.setWebViewWaitCallBack(null);
                webview.stopLoading();
                // Passes decoded data, MIME type and encoding strings to WebView.loadData,
                // replacing the outgoing page's content.
                webview.loadData(decodeName(STRING_DATA[21], -STRING_DATA[6], STRING_DATA[21] - 1),
                        decodeName(39, -STRING_DATA[42], -STRING_DATA[4]),
                        decodeName(35, -STRING_DATA[55], STRING_DATA[18]));
            }
            mWebViews.get(size - 1).release();
            mWebViews.remove(size - 1);
            
            switchToView(false, mWebViews.get(size - 2).mWebView);
            return true;
        } else if (size == 1) {
            CustomWebView webview = mWebViews.get(0).mWebView;
            
            if (webview != null) {
                mContainer.removeAllViews();
                webview.setWebViewWaitCallBack(null);
                webview.stopLoading();
                webview.loadData(decodeName(STRING_DATA[21], -STRING_DATA[6], STRING_DATA[21] - 1),
                        decodeName(39, -STRING_DATA[42], -STRING_DATA[4]),
                        decodeName(35, -STRING_DATA[55], STRING_DATA[18]));
            }
        }

        if (mWebViews != null) {
            mWebViews.clear();
        }
        return false;
    }

    /**
     * 回调类
     *
     */
    public class JsCallBack implements WebInterFace.WebInterFaceCallBack {

        @Override
        public void close() {

        }

        @Override
        public void goHome() {

        }

        /**
         * A page asking to go back leaves the whole fragment through the fragment manager, rather
         * than popping one web view.
         */
        @Override
        public void goBack() {
            mFragmentManager.goBack();
        }

        @Override
        public void share(String title, String content, String shareUrl) {
            // Empty content is ignored. Any open dialog is dismissed first, so at most one share
            // dialog exists.
            if (TextUtils.isEmpty(content)) {
                return;
            }
            if (mShareDialog != null) {
                mShareDialog.dismiss();
                mShareDialog = null;
            }
            mShareDialog = new ShareDialog(mActivity, title, content, null, shareUrl);
            mShareDialog.show();
        }

        @Override
        public void click(String targetPage, String data, String url) {
            // Routing uses only targetPage, through DeepLinkRouter, with no transmit info.
            if (!TextUtils.isEmpty(targetPage)) {
                DeepLinkRouter.navigate(mActivity, targetPage, mFragmentManager, null);
            }
        }

        @Override
        public void gotoUrl(String url) {
            if (!TextUtils.isEmpty(url)) {
                // Replaces the page in the current top view instead of pushing a new one.
                loadUrlInTopWebView(url);
            }
        }

        @Override
        public void gotoWeb(String url, String title) {
            // Both the URL and the title are required. The page is added to the shared web view
            // data before the web view fragment is shown.
            if (!TextUtils.isEmpty(url) && !TextUtils.isEmpty(title)) {

                BlockDataDefault blockData = WebviewDataManager.getInstance(mActivity).getBlockDataDefault();
                if (blockData != null) {
                    blockData.addPage(url, title);
                }
                mFragmentManager.showFragment(FragmentRegistry.FragmentId.WEBVIEW_DEFAULT_FRAGMENT, false, null, true);
            }
        }

        @Override
        public void gotoAppPage(String appPage, String transmitInfo) {
            if (!TextUtils.isEmpty(appPage)) {
                DeepLinkRouter.navigate(mActivity, appPage, mFragmentManager, transmitInfo);
            }
        }
    }

    /**
     * 在当前webview中加载url
     * @param url
     */
    private void loadUrlInTopWebView(String url) {
        // Does nothing when the stack is empty. Headers are sent the same way as for a newly added
        // view.
        int size = mWebViews.size();
        if (size > 0) {
            CustomWebView webview = mWebViews.get(size - 1).mWebView;
            if (webview != null && url != null) {
                webview.loadUrl(url, WebHeaders.getHeaders(mActivity));
            }
        }
    }

    /**
     * 回调类
     *
     */
    class WebViewWaitCallBack implements CustomWebView.WebViewWaitCallback {

        @Override
        public void onOverrideUrl(WebView view, String url) {
            // The push is turned into a handler message, so the new view is created on the
            // handler's turn rather than inside the web view callback.
            sendOpenUrlMessage(url);
        }
    }

    /**
     * With isAnim set, the view is inserted through switchToView's animated forward switch.
     * Otherwise it is added to the container directly, and only when isSwitch is set. In both
     * branches the view is pushed onto the stack even when it is not attached. This method is
     * synchronized with popWebView because both change mWebViews.
     */
    private synchronized void addWebView(String url, boolean isSwitch, boolean isAnim) {
        try {
            if (isAnim) {
                CustomWebView webview = (CustomWebView)
                        mInflater.inflate(R.layout.add_webview_view, mRootGroup, false);

                if (webview != null && url != null) {
                    if (isSwitch) {
                        switchToView(true, webview);
                    }

                    WebInterFace webInterFace = WebInterFace.getInstance(mActivity);
                    // Each new view rebinds the single shared interface to mJsCallBack before the
                    // interface is exposed to the page.
                    webInterFace.setWebInterFaceCallBack(mJsCallBack);
                    webview.getSettings().setJavaScriptEnabled(true);
                    webview.getSettings().setUseWideViewPort(true);
                    webview.getSettings().setLoadWithOverviewMode(true);
                    webview.setWebViewWaitCallBack(mWaitCallBack);
                    webview.addJavascriptInterface(webInterFace, decodeName(47, -STRING_DATA[16], -STRING_DATA[4])); // 这个方法加入全面注入接口

                    // Cookies for the URL are synced before loadUrl, so the first request carries
                    // them.
                    WebHeaders.syncCookies(mActivity, url);
                    webview.loadUrl(url, WebHeaders.getHeaders(mActivity));
                    WebViewHolder holder = new WebViewHolder();
                    holder.mWebView = webview;
                    mWebViews.add(holder);
                }
            } else {
                CustomWebView webview = (CustomWebView)
                        mInflater.inflate(R.layout.add_webview_view, mRootGroup, false);

                if (webview != null && url != null) {
                    if (isSwitch) {
                        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                        mContainer.addView(webview, lp);
                    }
                    WebInterFace webInterFace = WebInterFace.getInstance(mActivity);
                    webInterFace.setWebInterFaceCallBack(mJsCallBack);
                    webview.getSettings().setJavaScriptEnabled(true);
                    webview.getSettings().setUseWideViewPort(true);
                    webview.getSettings().setLoadWithOverviewMode(true);
                    webview.setWebViewWaitCallBack(mWaitCallBack);
                    webview.addJavascriptInterface(webInterFace, decodeName(47, -STRING_DATA[16], -STRING_DATA[4])); // 这个方法加入全面注入接口

                    WebHeaders.syncCookies(mActivity, url);
                    webview.loadUrl(url, WebHeaders.getHeaders(mActivity));
                    WebViewHolder holder = new WebViewHolder();
                    holder.mWebView = webview;
                    mWebViews.add(holder);
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private void sendOpenUrlMessage(String url) {
        if (mHandler != null) {
            // Message.obtain takes a message from the global pool instead of allocating a new one.
            Message msg = Message.obtain();
            msg.what = MSG_OPEN_URL;
            msg.obj = url;
            mHandler.sendMessage(msg);
        }
    }

    /**
     * 动画处理切换
     * @param isForward
     */
    private void switchToView(boolean isForward, View toView) {
        if (toView == null) {
            return;
        }
        // Direction 0 means forward (push) and 1 means backward (pop) for the animation helper.
        int direction = (isForward ? 0 : 1);
        boolean isSwitched = mViewSwitcher.switchView(direction, mContainer, toView);
        // If the helper does not switch, the container is cleared and the view is added at full
        // size without animation.
        if (!isSwitched) {
            mContainer.removeAllViews();
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            mContainer.addView(toView, lp);
        }
    }
    
    private void releaseWebViews() {
        if (mWebViews != null) {
            for (int i = 0; i < mWebViews.size(); i++) {
                WebViewHolder holder = mWebViews.get(i);
                if (holder != null && holder.mWebView != null) {
                    // The whole parent is cleared, since the container holds only the view
                    // currently shown.
                    RelativeLayout parent = (RelativeLayout) holder.mWebView.getParent();
                    if (parent != null) {
                        parent.removeAllViews();
                    }
                    holder.mWebView.stopLoading();
                    holder.mWebView.setWebViewWaitCallBack(null);
                    holder.mWebView.loadData(decodeName(STRING_DATA[21], -STRING_DATA[6], STRING_DATA[21] - 1),
                            decodeName(39, -STRING_DATA[42], -STRING_DATA[4]),
                            decodeName(35, -STRING_DATA[55], STRING_DATA[18]));
                }
            }
            mWebViews.clear();
            // After this, mWebViews is null, so popWebView returns false immediately.
            mWebViews = null;
        }

        mWaitCallBack = null;
        mJsCallBack = null;
    }

    /**
     * 解码字符串
     */
    private static String decodeName(int indexSeed, int lengthSeed, int valueSeed) {
        // Produces 26 - lengthSeed bytes. The first byte is valueSeed + 73, and each later byte
        // equals the previous one minus data[index] minus 6, reading from indexSeed + 4 onward.
        // Callers pass negated table entries as seeds, so those reads must stay inside
        // STRING_DATA. The zero high byte in the String constructor maps each byte to one char,
        // and the result is interned.
        int pos = 0;
        int length = 26 - lengthSeed;
        int value = valueSeed + 73;
        int index = indexSeed + 4;
        byte[] data = STRING_DATA;
        byte[] out = new byte[length];
        if (data == null) {
            value = value + -length - 6;
            index++;
        }
        while (true) {
            out[pos++] = (byte) value;
            if (pos == length) {
                return new String(out, 0).intern();
            }
            value = value + -data[index] - 6;
            index++;
        }
    }

    //------------------------------------Private Class----------------------------------------------------

    /**
     * Handler
     *
     */
    public static class MessageHandler extends Handler {

        /**
         * The weak reference lets a destroyed fragment be collected. Messages for it are then
         * dropped.
         */
        private WeakReference<WebViewStackFragment> mFragmentRef;

        public MessageHandler(WebViewStackFragment fragment) {
            mFragmentRef = new WeakReference<WebViewStackFragment>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            WebViewStackFragment theFragment = mFragmentRef.get();
            if (null == theFragment) {
                return;
            }
            switch (msg.what) {
                case MSG_LOAD_PENDING:
                    theFragment.loadPendingUrls();
                    break;

                case MSG_OPEN_URL:
                    // A message without a String URL is ignored.
                    if(null == msg.obj || (!(msg.obj instanceof String))) {
                        break;
                    }
                    // Overridden URLs are always pushed as new views with an animated forward
                    // switch.
                    theFragment.addWebView((String) msg.obj, true, true);
                    break;

                default:
                    break;
            }
        }
    }

    /**
     * Pairs a stack entry with its web view. release only drops these references and does not stop
     * or destroy the view, which popWebView does beforehand.
     */
    class WebViewHolder {
        public LoadingWebViewClient mCallBack;
        public CustomWebView mWebView;

        private WebViewHolder() {
        }

        public void release() {
            if (mWebView != null) {
                mWebView = null;
            }

            if (mCallBack != null) {
                mCallBack.setListener(null);
                mCallBack = null;
            }
        }
    }
}
