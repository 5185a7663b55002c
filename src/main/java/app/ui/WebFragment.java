/*
 * Shows a game web page configured by WebviewDataManager's BlockDataGame. onLoadResources inflates
 * the layout, hides the title bar when asked, sets the title and enables JavaScript.
 * onAnimationFinished posts LOAD_URL_MESSAGE to a WebHandler, which calls loadPageUrl. That method
 * loads the game URL with WebHeaders and exposes the WebInterFace singleton to page script, wired
 * to a WebCallback. Through that callback the page can pop the fragment, share, route to app pages
 * or open URLs. Back first walks the web history. cleanHandler and onDestroy detach the callback,
 * dismiss the share dialog and blank the page.
 */
package app.ui;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.lang.ref.WeakReference;

import lhzy.com.bluebee.R;
import lhzy.com.bluebee.m.webview.BlockDataDefault;
import lhzy.com.bluebee.m.webview.BlockDataGame;
import lhzy.com.bluebee.m.webview.WebInterFace;
import lhzy.com.bluebee.m.webview.WebviewDataManager;

public class WebFragment extends BaseFragment
{
    /**
     * The only message code that WebHandler acts on.
     */
    private static final int LOAD_URL_MESSAGE = 2000;
    private CustomWebView webView;
    /**
     * At most one dialog is open at a time, because share dismisses the old one first.
     * cleanHandler and onDestroy both dismiss it and null the field.
     */
    private ShareDialog shareDialog;

    /**
     * Besides being read by decodeString, several entries here are passed as arguments to
     * decodeString calls.
     */
    private static final byte[] encodedStrings = {34, 34, -40, -21, 7, 19, 12, 5, -52, 46, 16, -5, 19, 3, 5, -8, -19, 17, 32, 18, -2, -25, 50, -11, 12, 12, -2, 15, 12, -9, 25, 2, -63, 63, 18, -1, 5, -13, 23, -5, 4, 21};
    private static int stringSeed = 229;

    @Override
    public void onLoadResources(ViewGroup container)
    {
        this.mFragmentName = decodeString(encodedStrings[9] - 1, encodedStrings[4], -encodedStrings[37]);
        // The handler holds only a weak reference, so a queued load message cannot keep a
        // discarded fragment alive.
        this.mHandler = new WebHandler(this);

        this.mContentView = this.mInflater.inflate(R.layout.game_fragment, container, false);

        BlockDataGame gameData = WebviewDataManager.getInstance(this.mActivity).getBlockDataGame();
        // Without game data the layout stays bare, with no title, back listener or webView field.
        // Later web calls then find webView null and do nothing.
        if (gameData == null)
        {
            return;
        }
        if (!gameData.isShowTitle())
        {
            RelativeLayout titleBar = (RelativeLayout)this.mContentView.findViewById(R.id.titlebar_main);
            if (titleBar != null)
            {
                titleBar.setVisibility(View.GONE);
            }
        }
        String title = gameData.getTitle();

        TextView titleView = (TextView)this.mContentView.findViewById(R.id.titlebar_title);
        if ((titleView != null) && (title != null))
        {
            titleView.setText(title);
        }
        LinearLayout leftButton = (LinearLayout)this.mContentView.findViewById(R.id.titlebar_left_btn);
        if (leftButton != null)
        {
            leftButton.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    WebFragment.this.mFragmentManager.popFragment();
                }
            });
        }
        this.webView = ((CustomWebView)this.mContentView.findViewById(R.id.wv_id_web_view_not_title_fragment_webview));
        if (this.webView != null)
        {
            // Color 0 is fully transparent, so the layout behind shows through until the page
            // paints.
            this.webView.setBackgroundColor(0);
            // JavaScript must be enabled for page script to reach the interface added in
            // loadPageUrl.
            this.webView.getSettings().setJavaScriptEnabled(true);
            this.webView.getSettings().setUseWideViewPort(true);
            this.webView.getSettings().setLoadWithOverviewMode(true);
        }
    }

    @Override
    public void onAnimationFinished()
    {
        // Loading waits until the enter animation ends and then runs through the message queue.
        if (this.mHandler != null)
        {
            this.mHandler.sendEmptyMessage(LOAD_URL_MESSAGE);
        }
    }

    private void loadPageUrl()
    {
        BlockDataGame gameData = WebviewDataManager.getInstance(this.mActivity).getBlockDataGame();
        if (gameData == null)
        {
            return;
        }
        String loadUrl = gameData.getUrl();
        if ((this.webView != null) && (loadUrl != null))
        {
            this.webView.loadUrl(loadUrl, WebHeaders.getHeaders(this.mActivity));

            // The shared singleton takes this fragment's callback, replacing any earlier one,
            // until cleanHandler sets it to null.
            WebInterFace webInterFace = WebInterFace.getInstance(this.mActivity);
            WebCallback webCb = new WebCallback();
            int offset0 = encodedStrings[35];
            webInterFace.setWebInterFaceCallBack(webCb);
            // The name that page script uses to reach the interface comes from decodeString.
            this.webView.addJavascriptInterface(webInterFace, decodeString(1 + offset0, -encodedStrings[35], encodedStrings[18]));
        }
    }

    @Override
    public void onFragmentShow()
    {
    }

    @Override
    public void onFragmentHide()
    {
    }

    @Override
    public boolean goBack()
    {
        // Steps back through the web history first. Returning true tells the caller that back was
        // already handled.
        if ((this.webView != null) && (this.webView.canGoBack()))
        {
            this.webView.goBack();
            return true;
        }
        BlockDataGame gameData = WebviewDataManager.getInstance(this.mActivity).getBlockDataGame();
        if (gameData != null)
        {
            // Clears the stored game URL before returning false, so a later load of this fragment
            // finds no old URL.
            gameData.setUrl("");
        }
        return false;
    }

    @Override
    public void doCleanMemory(int memoryWarningLevel)
    {
    }

    @Override
    public void cleanHandler()
    {
        // Detaching from the singleton keeps later page calls from reaching this fragment.
        WebInterFace.getInstance(this.mActivity).setWebInterFaceCallBack(null);
        if (this.shareDialog != null)
        {
            this.shareDialog.dismiss();
            this.shareDialog = null;
        }
        super.cleanHandler();
    }

    @Override
    public void onDestroy()
    {
        if (this.shareDialog != null)
        {
            this.shareDialog.dismiss();
            this.shareDialog = null;
        }
        if (this.webView != null)
        {
            // Loads built data, MIME type and encoding strings to blank the page, then drops the
            // reference.
            this.webView.loadData(decodeString(encodedStrings[5], encodedStrings[4] - 1, encodedStrings[35]),
                    decodeString(1 + encodedStrings[35], encodedStrings[40], encodedStrings[30] - 1), decodeString(encodedStrings[18] - 1, 1 + encodedStrings[35], -encodedStrings[29]));
            this.webView = null;
        }
        super.onDestroy();
    }

    private void openUrl(String url)
    {
        if ((this.webView != null) && (url != null))
        {
            this.webView.loadUrl(url, WebHeaders.getHeaders(this.mActivity));
        }
    }

    // Rebuilds an obfuscated string from the byte table.
    private static String decodeString(int a, int b, int c)
    {
        // The result is b+5 bytes long and the first byte is 116-a. Reading starts just after
        // index c+4, each later byte adds the entry minus 6, and the result is interned.
        byte[] bytes = encodedStrings;
        int size = b + 5;
        int index = 0;
        int value = 116 - a;
        int offset = c + 4;
        byte[] result = new byte[size];
        int last = size - 1;
        if (bytes == null)
        {
            value = value + offset - 6;
        }
        while (true)
        {
            result[index] = (byte) value;
            if (index++ == last)
            {
                return new String(result, 0).intern();
            }
            offset++;
            value = value + bytes[offset] - 6;
        }
    }

    /**
     * Receives page calls forwarded by WebInterFace. goHome and close do nothing.
     */
    class WebCallback implements WebInterFace.WebInterFaceCallBack
    {
        private WebCallback()
        {
        }

        @Override
        public void goHome()
        {
        }

        @Override
        public void goBack()
        {
            WebFragment.this.mFragmentManager.popFragment();
        }

        @Override
        public void share(String title, String content, String shareUrl)
        {
            // Empty content skips sharing, while title and shareUrl may be empty.
            if (!TextUtils.isEmpty(content))
            {
                if (WebFragment.this.shareDialog != null)
                {
                    WebFragment.this.shareDialog.dismiss();
                    WebFragment.this.shareDialog = null;
                }
                WebFragment.this.shareDialog = new ShareDialog(WebFragment.this.mActivity, title, content, null, shareUrl);
                WebFragment.this.shareDialog.show();
            }
        }

        @Override
        public void click(String targetPage, String data, String url)
        {
            if (!TextUtils.isEmpty(targetPage))
            {
                // Only targetPage decides the route, and routing receives null params.
                DeepLinkRouter.navigate(WebFragment.this.mActivity, targetPage, WebFragment.this.mFragmentManager, null);
            }
        }

        @Override
        public void gotoUrl(String url)
        {
            if (!TextUtils.isEmpty(url))
            {
                WebFragment.this.openUrl(url);
            }
        }

        @Override
        public void gotoWeb(String url, String title)
        {
            // Needs both url and title. The page is added to BlockDataDefault when that block
            // exists, and the default web view fragment opens either way.
            if ((!TextUtils.isEmpty(url)) && (!TextUtils.isEmpty(title)))
            {
                BlockDataDefault blockDataDefault = WebviewDataManager.getInstance(WebFragment.this.mActivity)
                        .getBlockDataDefault();
                if (blockDataDefault != null)
                {
                    blockDataDefault.addPage(url, title);
                }
                WebFragment.this.mFragmentManager.showFragment(FragmentRegistry.FragmentId.WEBVIEW_DEFAULT_FRAGMENT, false, null, true);
            }
        }

        @Override
        public void gotoAppPage(String appPage, String transmitInfo)
        {
            if (!TextUtils.isEmpty(appPage))
            {
                // Unlike click, this passes transmitInfo on as the routing params.
                DeepLinkRouter.navigate(WebFragment.this.mActivity, appPage, WebFragment.this.mFragmentManager, transmitInfo);
            }
        }

        @Override
        public void close()
        {
        }
    }

    public static class WebHandler extends Handler
    {
        private WeakReference<WebFragment> outerRef;

        public WebHandler(WebFragment outer)
        {
            this.outerRef = new WeakReference<>(outer);
        }

        @Override
        public void handleMessage(Message msg)
        {
            // If the fragment has already been collected, the message is dropped.
            WebFragment outer = this.outerRef.get();
            if (null == outer)
            {
                return;
            }
            switch (msg.what)
            {
                case WebFragment.LOAD_URL_MESSAGE:
                    outer.loadPageUrl();
                    break;
            }
        }
    }
}
