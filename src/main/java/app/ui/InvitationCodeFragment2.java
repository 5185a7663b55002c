/*
 * Fragment that shows a web page in a CustomWebView and lets script on that page ask the app to
 * navigate. The title and address are static, shared by every instance and set through setTitle
 * and setUrl, with a default address decoded when the class loads. Loading waits until
 * onAnimationFinished posts MSG_LOAD_URL. A JsBridge callback stores the clicked id and address
 * and posts MSG_CLICK_TARGET, and handleMessages then calls loadPage or openTarget on the
 * handler's thread. Back navigation returns to one of two fragments, chosen by the fromType
 * argument.
 */
package app.ui;

import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.widget.LinearLayout;
import android.widget.TextView;

import lhzy.com.bluebee.R;
import lhzy.com.bluebee.m.account.AccountRequestManager;
import lhzy.com.bluebee.m.account.MyBaseFragment;

public class InvitationCodeFragment2 extends MyBaseFragment implements View.OnClickListener {

    /**
     * Read from the arguments in onLoadResources; it stays 0 when there are no arguments, which
     * goBack treats as the first case.
     */
    private int fromType;
    private final static int MSG_LOAD_URL = 2000;
    private final static int MSG_CLICK_TARGET = 2001;
    private static String title;
    private static String url;
    private CustomWebView webView;
    /**
     * Written by JsBridge in the script callback and read later in handleMessages, so the last
     * click before the message is handled wins.
     */
    private String targetId;
    private String targetUrl;

    public static void setTitle(String title) {
        InvitationCodeFragment2.title = title;
    }

    public static void setUrl(String url) {
        InvitationCodeFragment2.url = url;
    }

    @Override
    public void onLoadResources(ViewGroup container) {
        final Bundle extras = getArguments();
        mMgr = AccountRequestManager.getInstance(mActivity);
        mContentView = mInflater.inflate(R.layout.webview_invitationcode, container, false);
        if (null != extras) {
            // Bundle.getInt returns 0 when the decoded key is absent, which gives the same result
            // as having no arguments.
            fromType = extras.getInt(decrypt(DATA[43], 45, DATA[5]));
        }
        TextView tv = (TextView) mContentView.findViewById(R.id.titlebar_title);
        // A null static title leaves the layout's own text in place.
        if (tv != null && title != null) {
            tv.setText(title);
        }
        LinearLayout left = (LinearLayout) mContentView.findViewById(R.id.titlebar_left_btn);
        if (left != null) {
            left.setOnClickListener(this);
        }
        webView = (CustomWebView) mContentView.findViewById(R.id.wv_id_webview_default_view_webview);
        if (webView != null) {
            // Background color 0 is fully transparent, so the layout behind the view shows until
            // the page draws.
            webView.setBackgroundColor(0);
            webView.getSettings().setJavaScriptEnabled(true);
            webView.getSettings().setUseWideViewPort(true);
            webView.getSettings().setLoadWithOverviewMode(true);
        }
    }

    @Override
    public void onAnimationFinished() {
        if (mHandler != null) {
            // Posting the message instead of loading directly runs loadPage through handleMessages
            // once the entry animation is over; without a handler, the page is never loaded.
            mHandler.sendEmptyMessage(MSG_LOAD_URL);
        }
    }

    private void loadPage() {
        if (webView == null || url == null) {
            return;
        }
        // Headers come from WebHeaders for this activity. The bridge is registered under a decoded
        // name, which is the name page script uses to reach the JsBridge object.
        webView.loadUrl(url, WebHeaders.getHeaders(mActivity));
        webView.addJavascriptInterface(new JsBridge(), decrypt(31, 74, DATA[17]));
    }

    @Override
    public void onFragmentShow() {

    }

    @Override
    public void onFragmentHide() {

    }

    @Override
    public void handleMessages(MyBaseFragment mFragment, Message msg) {
        // Works on the fragment passed in rather than on this instance; a null fragment stops
        // handling.
        final InvitationCodeFragment2 d = (InvitationCodeFragment2) mFragment;
        if (null == d) {
            return;
        }
        switch (msg.what) {
            case MSG_LOAD_URL:
                d.loadPage();
                break;
            case MSG_CLICK_TARGET:
                // Reads the fields written by the latest clickOnTarget call.
                d.openTarget(d.targetId, d.targetUrl);
                break;
        }
    }

    @Override
    public boolean goBack() {
        // fromType 0, including when the argument was missing, switches to REGISTERFIRSTFRAGMENT;
        // any other value switches to FILL_INVITATION_CODE_FRAGMENT. The method always returns
        // true.
        if (fromType == 0) {
            mFragmentManager.switchFragment(FragmentRegistry.FragmentId.REGISTERFIRSTFRAGMENT, true, null, false);
        } else {
            mFragmentManager.switchFragment(FragmentRegistry.FragmentId.FILL_INVITATION_CODE_FRAGMENT, true, null, false);
        }
        return true;
    }

    @Override
    public void doCleanMemory(int percentage) {

    }

    @Override
    public void onDestroy() {
        if (webView != null) {
            byte key = DATA[14];
            // Loads decoded content into the view, replacing the current page, then drops the
            // reference so that a later MSG_LOAD_URL finds no view and does nothing.
            webView.loadData(decrypt(DATA[12], seed + 1, DATA[15]), decrypt(31, -DATA[74], DATA[18]),
                    decrypt(key, key | 0x3e, DATA[14]));
            webView = null;
        }
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.titlebar_left_btn:
                goBack();
                break;
            default:
                break;
        }
    }

    private void openTarget(String targetId, String targetUrl) {
        // Only a non-empty id leads to navigation through DeepLinkRouter.
        if (!TextUtils.isEmpty(targetId)) {
            DeepLinkRouter.navigate(mActivity, targetId, mFragmentManager, null);
        }
    }

    // Decodes a string from the DATA table.
    private static String decrypt(int charSeed, int indexSeed, int lengthSeed) {
        byte[] data = DATA;
        // The output has lengthSeed + 5 characters, and the first is charSeed + 85. The index
        // starts at indexSeed + 4 and is incremented before each read; each following character
        // adds that DATA byte minus 3.
        int value = charSeed + 85;
        int pos = 0;
        int index = indexSeed + 4;
        int length = lengthSeed + 5;
        byte[] out = new byte[length];
        int last = length - 1;
        if (data == null) {
            value = value + index - 3;
        }
        while (true) {
            out[pos] = (byte) value;
            index++;
            if (pos == last) {
                return new String(out, 0).intern();
            }
            pos++;
            value = value + data[index] - 3;
        }
    }

    private static final byte[] DATA = new byte[]{(byte) 112, (byte) -51, (byte) -116, (byte) -20, (byte) 15, (byte) 3,
            (byte) -1, (byte) -51, (byte) -8, (byte) 3, (byte) 54, (byte) 13, (byte) 12, (byte) -13, (byte) 0,
            (byte) 6, (byte) 3, (byte) 1, (byte) 4, (byte) 13, (byte) -61, (byte) 65, (byte) -8, (byte) 16,
            (byte) 2, (byte) -1, (byte) 0, (byte) 2, (byte) 12, (byte) -4, (byte) -54, (byte) 56, (byte) 15,
            (byte) 1, (byte) -59, (byte) 61, (byte) 8, (byte) 11, (byte) -10, (byte) 14, (byte) -12, (byte) 2,
            (byte) 4, (byte) 17, (byte) -13, (byte) -50, (byte) 61, (byte) 15, (byte) -4, (byte) 2, (byte) 15,
            (byte) -14, (byte) 9, (byte) 9, (byte) -5, (byte) 12, (byte) 9, (byte) 4, (byte) 16, (byte) 9,
            (byte) 2, (byte) -55, (byte) 43, (byte) 13, (byte) -8, (byte) 16, (byte) 0, (byte) 2, (byte) -11,
            (byte) -22, (byte) 14, (byte) -12, (byte) 22, (byte) -1, (byte) -66, (byte) 60, (byte) 15, (byte) -4,
            (byte) 2, (byte) -16, (byte) 20, (byte) -8, (byte) 1, (byte) 18};

    private static int seed = 51;

    // Default page address, decoded once the table is available.
    static {
        // This block must stay below the DATA and seed declarations, because static initializers
        // run in text order and decrypt would otherwise see a null table and a zero seed.
        byte start = DATA[6];
        url = decrypt(seed & 0x5f, start, start & 0x2a);
    }

    /**
     * An instance is handed to the web view in loadPage, so its annotated method can be called
     * from page script. Inside this class, its own DATA and decrypt hide the outer ones.
     */
    public class JsBridge {

        private static final byte[] DATA = new byte[]{(byte) 10, (byte) 8, (byte) -59, (byte) 2, (byte) -29, (byte) 7,
                (byte) -21, (byte) -12, (byte) 5, (byte) -41, (byte) 19, (byte) -16, (byte) -60, (byte) -10,
                (byte) -10, (byte) -10, (byte) -10, (byte) -10, (byte) 63, (byte) -5, (byte) -18, (byte) -1,
                (byte) -63};
        private static int seed = 30;

        @JavascriptInterface
        public void clickOnTarget(String id, String url) {
            String tag = decrypt(67, DATA[3], DATA[5]).intern();
            int prefixSeed = DATA[21] + 1;
            Log.i(tag, decrypt(prefixSeed, prefixSeed | 0xb, DATA[21] + 1).intern() + id
                    + decrypt(84, DATA[21] + 1, -DATA[21]).intern() + url);
            // WebView calls interface methods on its own background thread, so the values are only
            // stored here and navigation is handed to the handler.
            targetId = id;
            targetUrl = url;
            if (mHandler != null) {
                mHandler.sendEmptyMessage(MSG_CLICK_TARGET);
            }
        }

        // Decodes a string from this class's DATA table.
        private static String decrypt(int charSeed, int indexSeed, int lengthSeed) {
            // The output has 10 - lengthSeed characters, and the first is 116 - charSeed. Reading
            // starts at index 15 - indexSeed, and each following character adds the step plus 10.
            int index = 15 - indexSeed;
            int value = 116 - charSeed;
            int length = 10 - lengthSeed;
            int pos = -1;
            byte[] data = DATA;
            byte[] out = new byte[length];
            int last = length - 1;
            if (data == null) {
                int previous = index;
                index++;
                value = previous + value + 10;
            }
            while (true) {
                pos++;
                out[pos] = (byte) value;
                if (pos == last) {
                    return new String(out, 0);
                }
                byte step = data[index];
                index++;
                value = value + step + 10;
            }
        }
    }
}
