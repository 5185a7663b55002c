/*
 * Shows the shop home page in a web view placed inside a pull-to-refresh layout, keeping that web
 * view in the shared shop data block so later instances reuse it instead of inflating a new one.
 * onLoadResources must run first: it creates the handler, registers it with the request manager
 * and attaches the web view. The first load starts from onAnimationFinished, which posts
 * MSG_REFRESH_DONE; the handler then requests the shop URL, and a success response makes
 * loadShopUrl load the URL held in the block. Link taps inside the page go through
 * WebViewUrlCallback, which opens other fragments, starts external activities, or loads the link
 * in place.
 */
package app.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ValueCallback;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.lang.ref.WeakReference;

import lhzy.com.bluebee.R;
import lhzy.com.bluebee.m.shop.BlockDataShopMain;
import lhzy.com.bluebee.m.shop.BlockDataShopSub;
import lhzy.com.bluebee.m.shop.ShopDataManager;
import lhzy.com.bluebee.m.shop.ShopRequestManager;
import lhzy.com.bluebee.m.shop.ShopWebInterFace;
import lhzy.com.bluebee.m.webview.BlockDataDefault;
import lhzy.com.bluebee.m.webview.BlockDataNotTitle;
import lhzy.com.bluebee.m.webview.WebviewDataManager;
import app.ui.FragmentRegistry.FragmentId;

public class ShopMainFragment extends BaseFragment implements View.OnClickListener {
    public static final String FRAGMENT_NAME = ShopMainFragment.class.getName();
    /**
     * Shares the handler's what codes with ShopRequestManager's success and failure codes, since
     * both arrive on the same MainHandler.
     */
    private static final int MSG_REFRESH_DONE = 2000;
    private PullRefreshLayout refreshLayout;
    private ProgressWebView webView;
    private ViewGroup container;
    /**
     * Set only by forceRefresh and never cleared here, so after one pull-to-refresh every later
     * successful URL response reloads the page.
     */
    private boolean reloadRequested = false;

    /**
     * Shared block from ShopDataManager; it holds both the shop URL data and the cached web view
     * across fragment instances.
     */
    private BlockDataShopMain shopData;

    @Override
    public void onLoadResources(ViewGroup cont) {
        this.container = cont;
        mFragmentName=FRAGMENT_NAME;
        // The handler must exist before setHandler below, or request responses would have nowhere
        // to go.
        mHandler=new MainHandler(this);

        mMgr = ShopRequestManager.getInstance(mActivity);
        mMgr.setHandler(mHandler);
        ShopDataManager mgr = ShopDataManager.getInstance(mActivity);
        shopData = mgr.getBlockDataShopMain();
        // attachToRoot is false; the returned view becomes mContentView and is not added to the
        // container here.
        mContentView = mInflater.inflate(R.layout.shop_main_fragment, container, false);

        TextView titleTv= (TextView) mContentView.findViewById(R.id.titlebar_title);
        if (titleTv != null) {
            titleTv.setText(this.getString(R.string.shop_main_title_txt));
        }
        LinearLayout goBackBtn= (LinearLayout) mContentView.findViewById(R.id.titlebar_left_btn);
        if(goBackBtn != null){
            goBackBtn.setOnClickListener(this);
        }

        ImageView moreIv= (ImageView) mContentView.findViewById(R.id.titlebar_right_img);
        if(moreIv != null) {
            moreIv.setImageResource(R.mipmap.help1);
            moreIv.setVisibility(View.VISIBLE);
        }
        LinearLayout moreBtn=(LinearLayout)mContentView.findViewById(R.id.titlebar_right_btn);
        if(moreBtn != null){
            moreBtn.setOnClickListener(this);
        }

        refreshLayout = (PullRefreshLayout) mContentView.findViewById(R.id.prl_id_shop_main_refresh);
        if (refreshLayout != null) {
            // A pull gesture calls forceRefresh, which sets reloadRequested and requests the URL
            // again.
            refreshLayout.setOnRefreshListener(new RefreshCallback());

        }

        // Runs after refreshLayout is looked up because attachWebView only registers callbacks and
        // adds the web view when refreshLayout is non-null.
        attachWebView();
    }

    @Override
    public void onAnimationFinished() {
        if(mHandler != null){
            // Goes through the handler rather than calling loadShopMainUrl directly, so the
            // refresh spinner is also stopped on the way.
            mHandler.sendEmptyMessage(MSG_REFRESH_DONE);
        }
    }

    private void loadShopMainUrl(){
        ShopRequestManager mgr = ShopRequestManager.getInstance(mActivity);
        // The request is tagged with FRAGMENT_NAME so cleanHandler can cancel it by that tag.
        mgr.requestShopMainUrl("", FRAGMENT_NAME);
    }

    @Override
    public void onFragmentShow() {
    }

    @Override
    public void onFragmentHide() {

    }

    @Override
    public boolean goBack() {
        // Leaving clears the shared shop cache; returning false leaves the back navigation to the
        // caller.
        if(shopData != null){
            shopData.cleanCache();
        }
        return false;
    }

    @Override
    public void doCleanMemory(int level) {
    }

    @Override
    public void cleanHandler() {
        (ShopWebInterFace.getInstance(mActivity)).setWebInterFaceCallBack(null);
        stopRefreshing();
        ShopRequestManager shopRequestManager = ShopRequestManager.getInstance(mActivity);
        shopRequestManager.cancelRequestByTag(FRAGMENT_NAME);
        if(webView != null){
            webView.setWebViewWaitCallBack(null);
            // Same decodeString arguments as the addJavascriptInterface call in attachWebView, so
            // the same interface name is removed.
            webView.removeJavascriptInterface(decodeString(encodedKeys[19], encodedKeys[19]|55, encodedKeys[37]).intern());
            webView = null;
        }
        super.cleanHandler();
    }

    @Override
    public void onResume() {
        super.onResume();
        // evaluateJavascript exists only from API 19, so older devices take the loadUrl branch
        // with a separately decoded string; the script result is ignored by the empty
        // onScriptResult.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            webView.evaluateJavascript(decodeString(encodedKeys[66], encodedKeys[13], encodedKeys[13]&231).intern(), new ValueCallback() {
                @Override
                public void onReceiveValue(Object o) {
                    onScriptResult((String) o);
                }

                public void onScriptResult(String result) {

                }
            });
        } else {
            webView.loadUrl(decodeString(encodedKeys[25], encodedKeys[19], encodedKeys[19]|50).intern());
        }
    }

    @Override
    public void onDestroy() {
        // Releases the web view before the base class finishes destroying the fragment.
        releaseWebView();
        super.onDestroy();
    }

    /**
     * Only this fragment's field is cleared; shopData.mWebView still holds the view, and
     * removeAllViews detaches it from this layout so the next attachWebView can give it a new
     * parent.
     */
    public void releaseWebView() {
        if(webView != null){
            webView.setWebViewWaitCallBack(null);
            webView.removeJavascriptInterface(decodeString(encodedKeys[33], 107, encodedKeys[19]).intern());
            webView = null;
        }
        if(refreshLayout != null){
            refreshLayout.removeAllViews();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The left title button pops this fragment; the right one registers a help page in the
            // default web view block and opens that fragment.
            case R.id.titlebar_left_btn:
                mFragmentManager.popFragment();
                break;
            case R.id.titlebar_right_btn:
                BlockDataDefault blockDataDefault = (WebviewDataManager.getInstance(mActivity)).getBlockDataDefault();
                if(blockDataDefault!=null) {
                    // The page must be in the block before openFragment, because the opened
                    // fragment reads its page from that block.
                    blockDataDefault.addPage(EventKeys.endpointString064, this.getString(R.string.mall_main_title_txt19));
                }
                mFragmentManager.openFragment(FragmentId.WEBVIEW_DEFAULT_FRAGMENT, false, null, true);
                break;
            default:
                break;
        }
    }

    private void forceRefresh() {
        reloadRequested = true;
        loadShopMainUrl();
    }

    /**
     * Called on every handler message and in cleanHandler, so the spinner stops on success,
     * failure or teardown.
     */
    private void stopRefreshing() {
        if (refreshLayout != null) {
            refreshLayout.setRefreshing(false);
        }
    }

    /**
     * 消息处理
     */
    public static class MainHandler extends Handler {
        /**
         * Held weakly so a queued message does not keep a finished fragment alive; a cleared
         * reference makes handleMessage drop the message.
         */
        private WeakReference<ShopMainFragment> fragmentRef;

        public MainHandler(ShopMainFragment fragment) {
            fragmentRef = new WeakReference<ShopMainFragment>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            final ShopMainFragment fragment = fragmentRef.get();
            if (null == fragment) {
                return;
            }

            fragment.stopRefreshing();
            // A nonzero arg2 marks an error whatever msg.what is; the toast text is msg.obj only
            // when it is a String.
            if (msg.arg2 != 0) {
                String err = (msg.obj instanceof String) ? ((String) msg.obj) : null;
                Toast.makeText(fragment.mActivity, err, Toast.LENGTH_SHORT).show();
            } else {
                switch (msg.what) {
                    case MSG_REFRESH_DONE:
                        fragment.loadShopMainUrl();
                        break;
                    case ShopRequestManager.GET_SHOP_MAIN_URL_SUCCESS:

                        // Success does not carry the URL in the message; loadShopUrl reads it from
                        // the shared shop block.
                        fragment.loadShopUrl();
                        break;
                    case ShopRequestManager.GET_SHOP_MAIN_URL_FAILED:
                        if(msg.obj instanceof String){
                            String err = (String) msg.obj;
                            Toast.makeText(fragment.mActivity, err, Toast.LENGTH_SHORT).show();
                        }
                        break;
                }
            }
        }

    }

    /**
     * Loads only when the block, its shop data, the web view and a non-empty URL all exist. For
     * example, a cached web view already showing a page has a non-empty getUrl, so without a
     * forced refresh it keeps that page.
     */
    private void loadShopUrl(){
        if(shopData == null || shopData.mShopData == null){
            return;
        }
        if(webView == null || TextUtils.isEmpty(shopData.mShopData.getUrl())){
            return;
        }
        if(reloadRequested || TextUtils.isEmpty(webView.getUrl())){
            webView.loadUrl(shopData.mShopData.getUrl());
        }
    }

    /**
     * 下拉刷新
     */
    class RefreshCallback implements PullRefreshLayout.OnRefreshListener {

        @Override
        public void onRefresh() {
            forceRefresh();
        }

    }

    /**
     * Reuses the cached web view when there is one, otherwise inflates a new one and stores it in
     * shopData. Any exception is printed and the fragment continues without a web view attached.
     */
    private void attachWebView(){
        if(shopData == null){
            return;
        }
        try {
            webView = shopData.mWebView;
            if (webView != null) {
                ViewGroup vg = (ViewGroup) webView.getParent();
                if(vg != null){
                    // A view can have only one parent, so the cached web view is pulled out of its
                    // old container, along with any sibling views there, before refreshLayout adds
                    // it.
                    vg.removeAllViews();
                }
            }
            if (webView == null) {
                webView = (ProgressWebView) mInflater.inflate(R.layout.add_shop_main_webview_view, container, false);
                shopData.mWebView = webView;
            }
            if(webView != null) {
                if(refreshLayout != null) {
                    ShopWebInterFace webInterFace = ShopWebInterFace.getInstance(mActivity);
                    webInterFace.setWebInterFaceCallBack(new ShopWebCallback());
                    webView.setWebViewWaitCallBack(new WebViewUrlCallback());
                    // Registers the page bridge under the name cleanHandler later removes.
                    webView.addJavascriptInterface(webInterFace, decodeString(encodedKeys[19], encodedKeys[19]|55, encodedKeys[37]).intern());
                    RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
                    refreshLayout.addView(webView, lp);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 网页回调
     */
    class ShopWebCallback implements ShopWebInterFace.WebInterFaceCallBack {

        @Override
        public void onLoginClick() {
            mFragmentManager.openFragment(FragmentId.LOGIN, false, null, false);
        }

        @Override
        public void onCopyCode() {

        }

        @Override
        public void localRefresh() {

        }
    }

    /**
     * Decides what happens to each URL the web view reports: external activity, another fragment,
     * nothing, or a load in place.
     */
    class WebViewUrlCallback implements ProgressWebView.UrlLoadListener{
        private final byte[] encodedUrls ={
            89, 99, 0, -106, 18, -5, 19, 2, -1, 0, -49, 64, 10, 11, -10, 14, 11, -65, 56,
            7, 22, -6, 11, 4, -59, 27, 10, -3, 16, 3, 5, 4, 7, 13, 12, 2, 5, 10,
            3, -8, 6, 17, -8, 19, -6, 3, 5, 4, 7, 13, 12, -8, 6, 17, -8, 19, -6, -10,
            12, -45, 17, 5, 1, 8, -52, -6, 5, 56, 20, 0, 6, 4, -4, 3, 5, 4, 7, 13,
            3, 17, -4, 23, -3, 6, -6, 14, 6, 10, 5, -6, 16, -3, -2, 23, -13, 2, 18, -5, 19,
            2, -1, 0, -49, 64, 10, 11, -10, 14, 11, -65, 56, 7, 22, -6, 11, 4, -59, 45, -8,
            1, 23, 56, 20, 0, -39, 17, 5, 1, -49, -6, 5, 57, 14, 2, 1, 14, 11, -64,
            58, 3, 22, -6, -2, 22, -8, 3, 5, 4, 7, 13, 12, 2, 5, 10};
        /**
         * Used only in argument arithmetic: urlKeySeed|84 gives 126 and urlKeySeed-2 gives 40.
         */
        private int urlKeySeed = 42;
        @Override
        public void onUrlLoad(WebView webView, String url) {
            if (TextUtils.isEmpty(url) && ShopMainFragment.this.webView == null) {
                return;
            }
            // Parsed once so the path check and both intents use the same Uri.
            final Uri urlData = Uri.parse(url);
            // URLs with this first prefix go to an external activity and return at once, so the
            // web view never loads them.
            if(url.startsWith(decodeString(encodedUrls[2], -encodedUrls[64], encodedUrls[2]))){
                Intent intent = new Intent(decodeString(encodedUrls[20], encodedUrls[8], encodedUrls[6]), urlData);
                startActivity(intent);
                return;
            }
            else if (url.startsWith(decodeString(encodedUrls[29], 120, encodedUrls[34])) || url.startsWith(decodeString(encodedUrls[23], encodedUrls[23]|51, encodedUrls[34]))) {
                // A URL whose path equals this decoded value is ignored.
                if (decodeString(encodedUrls[13], urlKeySeed|84, 69).equals(urlData.getPath())) {

                    return;
                }
                else if (url.contains(decodeString(encodedUrls[19], 81, encodedUrls[40]))) {
                    // The URL is stored in the no-title block before that fragment opens; if the
                    // block is null nothing opens.
                    BlockDataNotTitle blockNotTitleData = WebviewDataManager.getInstance(mActivity).getBlockDataNotTitle();
                    if(blockNotTitleData == null){
                        return;
                    }
                    blockNotTitleData.setUrl(url);
                    mFragmentManager.openFragment(FragmentId.WEBVIEW_NOT_TITLE_FRAGMENT, false, null, true);
                }

                else if(url.contains(decodeString(encodedUrls[30], 73, encodedUrls[28]))){
                    // Swaps the matched substring for the shared replacement string before the URL
                    // is stored in the sub-page block.
                    url = url.replace(decodeString(encodedUrls[30], 73, encodedUrls[28]), decodeString(encodedUrls[2], -encodedUrls[17], encodedUrls[40]));
                    BlockDataShopSub subBlock = ShopDataManager.getInstance(mActivity).getBlockDataShopSub();
                    if(subBlock == null){
                        return;
                    }
                    subBlock.mUrl = url;
                    mFragmentManager.openFragment(FragmentId.SHOP_SUB_FRAGMENT, false, null, false);
                }

                else if(url.contains(decodeString(encodedUrls[12]-1, urlKeySeed-2, encodedUrls[28]))){
                    url = url.replace(decodeString(encodedUrls[12]-1, urlKeySeed-2, encodedUrls[28]), decodeString(encodedUrls[2], -encodedUrls[17], encodedUrls[40]));
                    // After the rewrite this branch only pops the current fragment.
                    mFragmentManager.popFragment();
                }

                else if(url.contains(decodeString(encodedUrls[33], encodedUrls[81]+1, encodedUrls[28]))){
                    // This branch and the next one rewrite the URL locally and then neither
                    // navigate nor load it.
                    url = url.replace(decodeString(encodedUrls[33], encodedUrls[81]+1, encodedUrls[28]), decodeString(encodedUrls[2], -encodedUrls[17], encodedUrls[40]));
                }

                else if(url.contains(decodeString(encodedUrls[40], 140, encodedUrls[28]))){
                    url = url.replace(decodeString(encodedUrls[40], 140, encodedUrls[28]), decodeString(encodedUrls[2], -encodedUrls[17], encodedUrls[40]));
                }

                else if(url.contains(decodeString(encodedUrls[7], 68, encodedUrls[28]))){
                    url = url.replace(decodeString(encodedUrls[7], 68, encodedUrls[28]), decodeString(encodedUrls[2], -encodedUrls[17], encodedUrls[40]));
                    mFragmentManager.popFragment();
                }

                else {
                    // Matching URLs start an external activity and are not loaded in this WebView.
                    if(url.endsWith(decodeString(encodedUrls[2], encodedUrls[2]|62, 70)) || url.contains(decodeString(encodedUrls[62], 116, 70))){
                        Intent intent = new Intent(decodeString(encodedUrls[20], 91, encodedUrls[6]), urlData);
                        startActivity(intent);
                        return;
                    }

                    // Uses the callback's webView parameter, not the fragment field, to load the
                    // remaining URLs in place.
                    webView.loadUrl(url);
                }
            }
        }

        // Decodes a string from the encodedUrls table
        private String decodeString(int a, int b, int c) {
            int pos = b + 4;
            int now = 116 - c;
            byte[] src = encodedUrls;
            int len = a + 4;
            int i = 0;
            byte[] bytes = new byte[len];
            int last = len - 1;
            if (src == null) {
                now = pos + now - 5;
            }
            while (true) {
                pos++;
                bytes[i] = (byte) now;
                if (i++ == last) {
                    // The hibyte constructor with 0 maps each byte to a char from 0 to 255.
                    return new String(bytes, 0).intern();
                }
                now = now + src[pos] - 5;
            }
        }

    }
    /**
     * Byte table read by the static decodeString; callers also use its entries as that method's
     * arguments.
     */
    private static final byte[] encodedKeys ={
            17, 12, -86, -42, 14, -16, 26, -13, 21, -10, 14, -2, 1, 63, -42, 8, 67, -74, 19, 0, 15, -6, -3, 78, -60, 6, 47, 7, -7, -18, -13, 45, -28, 16, -4, 49, -26, 3, -3, 71, -77, 17, 6, 47, 7, -7, -18, -13, 45, -28, 16, -4, 49, -26, 3, -3, 72, 4, -79, -12, 17, 12, 6, 7, 3, -10, 5, 8, 67, -74, 19, 0, 15, -6, -3, 78, -60, 6, 47, 7, -7, -18, -13, 45, -28, 16, -4, 49, -26, 3, -3, 71, -77, 17, 6, 47, 7, -7, -18, -13, 45, -28, 16, -4, 49, -26, 3, -3, 72, 4, -79, 24, -12, 16, 7, -10};
    private static int keySeed=44;

    // Decodes a string from the encodedKeys table
    private static String decodeString(int a,int b,int c){
        int now=a+100;
        int pos=b+4;
        byte[] src = encodedKeys;
        int i=0;
        int len=c+6;
        byte[] bytes = new byte[len];
        int last=len-1;
        if(src==null){
            int prev=pos;
            pos++;
            now=prev+(-last)+5;
        }
        while(true){
            bytes[i]=(byte)now;
            if(i==last){
                // Unlike the inner decoder this result is not interned here, so callers intern it
                // themselves.
                return new String(bytes,0);
            }
            i++;
            byte step=src[pos];
            pos++;
            now=now+(-step)+5;
        }
    }


}
