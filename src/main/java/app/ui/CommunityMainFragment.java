/*
 * Shows the community tab: a bottom tag bar plus a web page, inside a web view that is kept in
 * CommunityDataManager's main block so later instances reuse it and skip a fresh load. On load it
 * wires a session observer to refresh the tab bar, and a JavaScript bridge whose callbacks can
 * share, route into the app, load same-host pages or open other web fragments. Same-host URL
 * overrides from the web view are posted through MainHandler, which stores the URL in the
 * community sub block and shows the sub fragment. cleanHandler and onDestroy each undo the
 * observer, the dialog and the bridge; onDestroy also empties the host layout.
 */
package app.ui;

import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import com.umeng.analytics.MobclickAgent;

import java.lang.ref.WeakReference;

import lhzy.com.bluebee.R;
import lhzy.com.bluebee.m.community.BlockDataCommunityMain;
import lhzy.com.bluebee.m.community.BlockDataCommunitySub;
import lhzy.com.bluebee.m.community.CommunityDataManager;
import lhzy.com.bluebee.m.webview.BlockDataDefault;
import lhzy.com.bluebee.m.webview.WebInterFace;
import lhzy.com.bluebee.m.webview.WebviewDataManager;

public class CommunityMainFragment extends BaseFragment {

    /**
     * Byte table read only by decodeString, which yields the fragment name and the JavaScript
     * interface name from it; changing any entry changes those strings.
     */
    private static final byte[] encodedBytes = {65, 9, 74, -30, -44, 2, 0, -8, 7, 5, -11, -5, 44,
            -20, -8, -5, 40, -44, 17, -6, -6, 8, -9, -6, 19, -17, 11, 2, -15};
    public static final String TAG = CommunityMainFragment.class.getName();
    private static int offsetSeed = 96;
    /**
     * what codes for MainHandler; each value must stay distinct because handleMessage switches on
     * it.
     */
    private static final int MSG_ANIMATION_DONE = 2000;
    private static final int MSG_CLEAR_WEB = 2001;
    private static final int MSG_OPEN_SUB = 2002;
    /*********************************
     UI ELEMENT
    /*********************************/
    private BottomTagBar bottomTagBar;
    private RelativeLayout mainLayout;
    /**
     * Either the web view taken from communityData or a newly inflated one; set to null once the
     * bridge is detached, so later cleanup calls skip it.
     */
    private CustomWebView webView = null;
    /*********************************
    DATA ELEMENT
    /*********************************/
    private String startUrl = EventKeys.COMMUNITY_MAIN_URL;
    /**
     * Created before setupWebView runs, because that method installs it on the shared
     * WebInterFace.
     */
    private WebCallback webInterCallback;
    private WebWaitCallback webWaitCallback;
    private UserInfoListener userInfoListener;
    /*********************************
    CACHE ELEMENT
    /*********************************/
    private BlockDataCommunityMain communityData;
    /**
     * Kept so setupWebView can inflate a new web view with proper layout params for this parent.
     */
    private ViewGroup container;
    /*********************************
    DIALOG
     /*********************************/
    private ShareDialog shareDialog;

    @Override
    public void onLoadResources(ViewGroup vg) {

        // The order below matters: the handler exists before anything can post to it, and the
        // callbacks and communityData are set before setupWebView, which returns early when
        // communityData is null.
        container = vg;
        int nameSeed = encodedBytes[5] - 1;
        // The name comes from decodeString, with all three arguments set from one table entry.
        mFragmentName = decodeString(nameSeed, nameSeed, nameSeed).intern();
        this.mHandler = new MainHandler(this);
        this.mContentView = this.mInflater.inflate(R.layout.community_main_fragment,container,false);
        this.bottomTagBar = (BottomTagBar) this.mContentView.findViewById
                (R.id.hbtv_id_community_main_fragment_bottom_tag);
        if(this.bottomTagBar != null) {
            this.bottomTagBar.setCallBack(new BottomTagListener());
            this.bottomTagBar.setSelectedTag(BottomTagBar.BottomTag.TAG4);
        }
        this.mainLayout = (RelativeLayout) this.mContentView.findViewById
                (R.id.rl_id_community_main_fragment_main);
        this.userInfoListener = new UserInfoListener();
        SessionManager.getInstance(this.mActivity).addObserver(userInfoListener);
        // Applied at once so the tab bar reflects the current session before any change
        // notification arrives.
        this.applyUserInfo(SessionManager.getInstance(this.mActivity).getState());
        this.webWaitCallback = new WebWaitCallback();
        this.webInterCallback = new WebCallback();
        this.communityData = CommunityDataManager
                .getInstance(this.mActivity).getBlockDataCommunityMain();
        this.setupWebView();
    }

    @Override
    public void onAnimationFinished() {
        if(this.mHandler != null) {
            // Posted rather than called directly, so the activity is told on the handler's thread
            // after the current call returns.
            this.mHandler.sendEmptyMessage(MSG_ANIMATION_DONE);
        }
    }

    private void onAnimationDone() {
        this.mActivity.notifyAnimationDone();
    }

    @Override
    public void onFragmentShow() {
    }

    @Override
    public void onFragmentHide() {
    }

    @Override
    public boolean goBack() {
        return false;
    }

    @Override
    public void doCleanMemory(int from) {
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-read on resume, since session changes may have happened while the fragment was not in
        // front.
        this.applyUserInfo(SessionManager.getInstance(this.mActivity).getState());
    }

    @Override
    public void cleanHandler() {
        // Unlike onDestroy, this leaves the web view inside mainLayout and also clears the
        // WebInterFace callback; both paths null what they release, so running both is harmless.
        SessionManager.getInstance(this.mActivity).removeObserver(this.userInfoListener);
        if(this.webView != null) {
            this.webView.setWebViewWaitCallBack(null);
            byte nameKey = encodedBytes[6];
            this.webView.removeJavascriptInterface(
                    decodeString(nameKey,nameKey,nameKey).intern());
            this.webView = null;
        }
        // WebInterFace is a shared instance; clearing the callback stops it from calling back into
        // this fragment.
        WebInterFace.getInstance(this.mActivity).setWebInterFaceCallBack(null);
        if(this.shareDialog != null) {
            this.shareDialog.dismiss();
            this.shareDialog = null;
        }
        super.cleanHandler();
    }

    @Override
    public void onDestroy() {
        SessionManager.getInstance(this.mActivity).removeObserver(this.userInfoListener);
        if(this.shareDialog != null) {
            this.shareDialog.dismiss();
            this.shareDialog = null;
        }
        this.clearWebView();
        super.onDestroy();
    }

    /**
     * Detaches the bridge and wait callback, then removes every child of mainLayout, which
     * includes the web view added by setupWebView.
     */
    public void clearWebView() {
        if(this.webView != null) {
            this.webView.setWebViewWaitCallBack(null);
            byte nameKey = encodedBytes[6];
            this.webView.removeJavascriptInterface(
                    decodeString(nameKey,nameKey,nameKey).intern());
            this.webView = null;
        }
        if(this.mainLayout != null) {
            this.mainLayout.removeAllViews();
        }
    }

    private void applyUserInfo(SessionManager.SessionState sessionState) {
        TabMessageUpdater.updateTabMessages(this.mActivity, this.bottomTagBar, sessionState);
    }

    private void setupWebView() {
        // Without the data block there is nowhere to cache the view, so no web view is shown at
        // all.
        if(this.communityData == null) {
            return;
        }
        try {
            // Get the web view
            this.webView = this.communityData.getWebView();
            // Detach an existing web view from its parent layout
            if(this.webView != null) {
                // Get the parent layout
                RelativeLayout parent = (RelativeLayout) this.webView.getParent();
                // A reused view may still sit in the layout of an earlier fragment instance; a
                // view can have only one parent, so the addView call below would throw if it were
                // not detached first.
                if(parent != null) {
                    parent.removeAllViews();
                }
            } else if(this.webView == null) {
                // The web view does not exist, create a new one
                this.webView = (CustomWebView) this.mInflater.inflate
                        (R.layout.add_webview_view,this.container,false);
                // Only a newly created view is configured and loaded; a cached one keeps its
                // settings and current page.
                this.webView.getSettings().setJavaScriptEnabled(true);
                this.webView.getSettings().setUseWideViewPort(true);
                this.webView.getSettings().setLoadWithOverviewMode(true);
                // Load url
                this.webView.loadUrl(this.startUrl, WebHeaders.getHeaders(this.mActivity));
                // Cache the web view
                this.communityData.setWebView(this.webView);
            }
            // Both branches end here, so the cookies, callbacks and bridge are installed again
            // each time the view is reused.
            if(this.webView != null && this.mainLayout != null) {
                // Set current url
                WebHeaders.syncCookies(this.mActivity,this.startUrl);
                // Set up web interface
                WebInterFace webInterFace = WebInterFace.getInstance(this.mActivity);
                // The callback is replaced on the shared instance, so the most recently set up
                // fragment receives the bridge calls.
                webInterFace.setWebInterFaceCallBack(this.webInterCallback);
                // Set up web view wait callback
                this.webView.setWebViewWaitCallBack(this.webWaitCallback);
                // Reset java script interface
                byte nameKey = encodedBytes[6];
                // The same name is removed before being added again, so a reused view carries the
                // WebInterFace instance set up here.
                this.webView.removeJavascriptInterface(
                        decodeString(nameKey,nameKey,nameKey).intern());
                this.webView.addJavascriptInterface(webInterFace,
                        decodeString(nameKey,nameKey,nameKey)
                        .intern());
                // Updated current user information
                WebInterFace.updateCurUserInfo(this.mActivity,this.webView);
                // Set up layout in relative layout
                RelativeLayout.LayoutParams relativeLayoutParams = new RelativeLayout.LayoutParams
                        (ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT);
                // Fills the main layout; a ClassCastException from a non-RelativeLayout parent or
                // any other failure lands in the catch and leaves setup partly done.
                this.mainLayout.addView(this.webView,relativeLayoutParams);
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    private void loadPage(String url) {
        // Only URLs on the start URL's host are loaded; others are silently ignored.
        if(this.webView != null && url != null && isStartHost(url)) {
            this.webView.loadUrl(url, WebHeaders.getHeaders(this.mActivity));
        }
    }

    private boolean isStartHost(String url) {
        String host = Uri.parse(url).getHost();
        // Hosts compare case-insensitively; a URL with no parsable host, such as a relative path,
        // gives null and is rejected.
        return host != null && host.equalsIgnoreCase(Uri.parse(this.startUrl).getHost());
    }

    private void sendOpenSub(String message) {
        if(this.mHandler != null) {
            // Message.obtain reuses a pooled message; the URL rides in obj for MainHandler to
            // read.
            Message handlerMsg = Message.obtain();
            handlerMsg.what = MSG_OPEN_SUB;
            handlerMsg.obj = message;
            this.mHandler.sendMessage(handlerMsg);

        }
    }
    /*********************************
    BOTTOM TAG LISTENER
     /*********************************/
    class BottomTagListener implements BottomTagBar.TagSelectListener {
        @Override
        public void onTagSelected(BottomTagBar.BottomTag selectedTag) {

            // TAG4, this fragment's own tag, has no case, so tapping it does nothing; each other
            // case marks the tag, tells the activity, logs an analytics event and shows its
            // fragment.
            switch (selectedTag) {
                case TAG1:
                    if(bottomTagBar != null) {
                        bottomTagBar.setSelectedTag(BottomTagBar.BottomTag.TAG1);
                        mActivity.setCurrentTag(BottomTagBar.BottomTag.TAG1);
                        mActivity.onTabChanged();
                        MobclickAgent.onEvent(mActivity, AnalyticsEvents.EVENT_HOME_TAB);
                        mFragmentManager.showFragment(FragmentRegistry.FragmentId
                                .HOME_MAIN_FRAGMENT,true,null,true);
                    }
                    break;
                case TAG2:
                    if(bottomTagBar != null) {
                        bottomTagBar.setSelectedTag(BottomTagBar.BottomTag.TAG2);
                        mActivity.setCurrentTag(BottomTagBar.BottomTag.TAG2);
                        mActivity.onTabChanged();
                        MobclickAgent.onEvent(mActivity, AnalyticsEvents.EVENT_JOB_TAB);
                        mFragmentManager.showFragment(FragmentRegistry.FragmentId
                                .HOME_JOB_FRAGMENT,true,null,true);
                    }
                    break;
                case TAG3:
                    if(bottomTagBar != null) {
                        bottomTagBar.setSelectedTag(BottomTagBar.BottomTag.TAG3);
                        mActivity.setCurrentTag(BottomTagBar.BottomTag.TAG3);
                        mActivity.onTabChanged();
                        MobclickAgent.onEvent(mActivity, AnalyticsEvents.EVENT_VOIP_TAB);
                        mFragmentManager.showFragment(FragmentRegistry.FragmentId
                                .VOIP_MAIN_FRAGMENT,true,null,true);
                    }
                    break;
                case TAG5:
                    if(bottomTagBar != null) {
                        bottomTagBar.setSelectedTag(BottomTagBar.BottomTag.TAG5);
                        mActivity.setCurrentTag(BottomTagBar.BottomTag.TAG5);
                        mActivity.onTabChanged();
                        MobclickAgent.onEvent(mActivity, AnalyticsEvents.EVENT_MY_TAB);
                        // The same call shape as the other tabs, except that false is passed as
                        // the second argument here.
                        mFragmentManager.showFragment(FragmentRegistry.FragmentId
                                .HOME_MY_FRAGMENT,false,null,true);
                    }
                    break;
            }
        }
    }
    /*********************************
    USER INFO IMPLEMENTATION
     /*********************************/
    class UserInfoListener implements SessionManager.SessionObserver {
        private UserInfoListener() {}

        @Override
        public void onStateChanged(SessionManager.SessionState state) {
            // Runs whenever SessionManager reports a new state, until the observer is removed in
            // cleanHandler or onDestroy.
            applyUserInfo(state);
        }
    }
    /*********************************
    WEB VIEW IMPLEMENTATION
     /*********************************/
    public class WebCallback implements WebInterFace.WebInterFaceCallBack {

        @Override
        public void goBack() {
            // A request from the page to go back pops the app's fragment stack.
            mFragmentManager.goBack();
        }

        @Override
        public void close() {

        }

        @Override
        public void goHome() {

        }

        /**
         * Invoke share dialog
         *
         * @param title
         * @param content
         * @param url
         */
        @Override
        public void share(String title, String content, String url) {
            // Empty or null content shows nothing; an open dialog is dismissed first, so at most
            // one share dialog exists.
            if(!TextUtils.isEmpty(content)) {

                if(shareDialog != null) {
                    shareDialog.dismiss();
                    shareDialog = null;
                }
                shareDialog = new ShareDialog(mActivity, title, content,
                        null, url);
                shareDialog.show();
            }
        }

        /**
         * Jump to click url
         *
         * @param targetPage
         * @param data
         * @param url
         */
        @Override
        public void click(String targetPage, String data, String url) {
            // Routing uses targetPage only; null or empty values are ignored.
            if(!TextUtils.isEmpty(targetPage)) {
                DeepLinkRouter.navigate(mActivity, targetPage, mFragmentManager,null);
            }
        }

        /**
         * Load a new page
         *
         * @param url
         */
        @Override
        public void gotoUrl(String url) {
            if(!TextUtils.isEmpty(url)) {
                loadPage(url);
            }
        }

        /**
         * If a new html, this api is called
         *
         * @param url
         * @param title
         */
        @Override
        public void gotoWeb(String url, String title) {
            // Both URL and title are required; the fragment is shown even when no default data
            // block is available to queue the page.
            if(!TextUtils.isEmpty(url) && !TextUtils.isEmpty(title)) {
                BlockDataDefault blockDataDefault = WebviewDataManager
                        .getInstance(mActivity).getBlockDataDefault();
                if(blockDataDefault != null) {
                    blockDataDefault.addPage(url,title);
                }
                mFragmentManager.showFragment(FragmentRegistry.FragmentId
                        .WEBVIEW_DEFAULT_FRAGMENT,false,null,true);
            }
        }

        @Override
        public void gotoAppPage(String url, String info) {
            if(!TextUtils.isEmpty(url)) {
                // Unlike click, the extra info string is passed on to the router.
                DeepLinkRouter.navigate(mActivity, url, mFragmentManager,info);
            }
        }
    }

    class WebWaitCallback implements CustomWebView.WebViewWaitCallback {

        private WebWaitCallback() {}

        @Override
        public void onOverrideUrl(WebView view, String url) {
            // Links on the start host open in the sub fragment; links elsewhere get no action
            // here.
            if (isStartHost(url)) sendOpenSub(url);
        }
    }

    public static class MainHandler extends Handler {

        /**
         * A weak reference, so queued messages do not keep a destroyed fragment alive; once it is
         * collected, messages are dropped.
         */
        private WeakReference<CommunityMainFragment> fragmentRef;

        public MainHandler(CommunityMainFragment fragment) {
            this.fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            CommunityMainFragment fragment = this.fragmentRef.get();
            if (null == fragment) {
                return;
            }
            switch (msg.what) {
                case MSG_ANIMATION_DONE: {
                    fragment.onAnimationDone();
                    break;
                }
                case MSG_CLEAR_WEB: {
                    fragment.clearWebView();
                    break;
                }
                case MSG_OPEN_SUB:
                    if(msg.obj != null && msg.obj instanceof String) {
                        String url = (String) msg.obj;
                        // The URL is handed over through the shared sub block before the sub
                        // fragment is shown; with no block, nothing opens.
                        BlockDataCommunitySub blockDataCommunitySub = CommunityDataManager
                                .getInstance(fragment.mActivity).getBlockDataCommunitySub();
                        if(blockDataCommunitySub != null) {
                            blockDataCommunitySub.setUrl(url);
                            fragment.mFragmentManager.showFragment(FragmentRegistry.FragmentId.
                                    COMMUNITY_SUB_FRAGMENT, false, null, true);
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Builds a string whose length is len*15+6. The first byte comes from len1, and each later
     * byte is the previous one minus the next table entry, read from index 24-20*length. With all
     * three arguments equal to n, reads span indexes 24-20n through 28-5n, so only n of 0 or 1
     * stays inside the 29 entries; for example, n of 1 gives 21 bytes read from index 4.
     */
    private static String decodeString(int length, int len, int len1) {
        int j = 0;
        int sum = 116 + (len1 * -49);
        byte[] encodedBytesData = encodedBytes;
        int i = 24 + (length * -20);
        // declaredNumBytes is the array's length
        int declaredNumBytes = (len * 15) + 6;
        byte[] ret = new byte[declaredNumBytes];
        int k = declaredNumBytes - 1;
        if(encodedBytesData == null) {
            sum = k + -sum;
            i++;
        }
        while(true) {
            ret[j] = (byte)sum;
            if(j == k) {
                // With a high byte of 0, this String constructor maps each byte to a char from 0
                // to 255.
                return new String(ret, 0);
            }
            j++;
            // The running value is cast to byte on each store, so it may pass outside the byte
            // range between steps.
            sum = sum + -encodedBytesData[i];
            i++;
        }
    }
}
