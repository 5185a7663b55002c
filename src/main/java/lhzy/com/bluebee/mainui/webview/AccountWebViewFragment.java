/*
 * Shows a web page inside the fragment. The page is loaded from the URL and title set through the
 * static setters, and each request carries an encrypted header. All work runs through
 * FragmentHandler: loadPage posts MSG_LOAD_URL, and the page's script calls onTargetClick on the
 * "target" bridge, which stores its arguments in fields and posts MSG_TARGET_CLICK so that
 * openTarget runs on the handler's thread. openTarget either shares an invite text or maps the
 * target string to another fragment. Back, from the key or the title-bar button, always switches
 * to REGISTERFIRSTFRAGMENT.
 */
package lhzy.com.bluebee.mainui.webview;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

import lhzy.com.bluebee.R;
import lhzy.com.bluebee.c.AesCrypto;
import lhzy.com.bluebee.m.httpheader.HeaderManager;
import lhzy.com.bluebee.m.httpheader.MainHeaderData;
import lhzy.com.bluebee.m.mall.LookAtChangeFragment;
import lhzy.com.bluebee.mainui.BaseFragment;
import lhzy.com.bluebee.mainui.FragmentNavigator;
import lhzy.com.bluebee.utils.JsonUtils;
import lhzy.com.bluebee.widget.AssessmentReportWebViewClient;

public class AccountWebViewFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Message codes read by FragmentHandler: MSG_LOAD_URL starts the page load, and
     * MSG_TARGET_CLICK runs openTarget with the fields the bridge last wrote.
     */
    private static final int MSG_LOAD_URL = 2000;
    private static final int MSG_TARGET_CLICK = 2001;

    /**
     * These are static, so every instance shares them. title must be set before createView and url
     * before loadPage; a null url means nothing is loaded.
     */
    private static String url;
    private static String title;

    private WebView webView;
    private AssessmentReportWebViewClient client;

    /**
     * Written by the JavaScript bridge and read later on the handler's thread. A second click
     * before the message is handled overwrites them, so both queued messages open the latest
     * target.
     */
    private String targetInfo;
    private String targetUrl;

    public static void setTitle(String title) {
        AccountWebViewFragment.title = title;
    }

    public static void setUrl(String url) {
        AccountWebViewFragment.url = url;
    }

    @Override
    public void createView(ViewGroup container) {
        pageName = "AccountWebViewFragment";
        // The handler must exist before loadPage, which only posts to it.
        handler = new FragmentHandler(this);
        rootView = layoutInflater.inflate(R.layout.webview_default_view, container, false);

        TextView titleView = (TextView) rootView.findViewById(R.id.titlebar_title);
        // title is read once here, so a later setTitle does not change a view that already exists.
        if (titleView != null && title != null) {
            titleView.setText(title);
        }

        LinearLayout backLayout = (LinearLayout) rootView.findViewById(R.id.titlebar_left_btn);
        if (backLayout != null) {
            backLayout.setOnClickListener(this);
        }

        webView = (WebView) rootView.findViewById(R.id.wv_id_webview_default_view_webview);
        if (webView != null) {
            client = new AssessmentReportWebViewClient(activity);
            // JavaScript must be enabled or the page cannot call the "target" bridge.
            webView.getSettings().setJavaScriptEnabled(true);
            webView.getSettings().setUseWideViewPort(true);
            webView.getSettings().setLoadWithOverviewMode(true);
            webView.setWebViewClient(client);
        }
    }

    @Override
    public void loadPage() {
        if (handler != null) {
            handler.sendEmptyMessage(MSG_LOAD_URL);
        }
    }

    @Override
    public void onShow() {

    }

    @Override
    public void onHide() {

    }

    @Override
    public boolean onBackPressed() {
        // Returning true marks the back press as consumed once the switch to REGISTERFIRSTFRAGMENT
        // is requested.
        navigator.changeFragment(FragmentNavigator.FragmentType.REGISTERFIRSTFRAGMENT, true, null, false);
        return true;
    }

    @Override
    public void onLowMemoryLevel(int level) {

    }

    @Override
    public void onDestroy() {
        if (client != null) {
            client.release();
        }
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        switch (viewId) {
            case R.id.titlebar_left_btn :
                navigator.changeFragment(FragmentNavigator.FragmentType.REGISTERFIRSTFRAGMENT, true, null, false);
                break;
        }
    }

    /**
     * Loads url with the map from buildHeaders, then registers TargetJsBridge under the name
     * "target", so page scripts call window.target.onTargetClick. Does nothing if the layout has
     * no web view or no url was set.
     */
    private void dismissWaitingDialog() {
        if (webView != null && url != null) {
            webView.loadUrl(url, buildHeaders());
            webView.addJavascriptInterface(new TargetJsBridge(), "target");
        }
    }

    /**
     * Returns one "header-encrypt-code" entry holding the JSON of the current MainHeaderData
     * passed through AesCrypto.encrypt. Empty or null JSON gives an empty string value, and no
     * header data at all returns null instead of a map.
     */
    private Map<String, String> buildHeaders() {
        Map<String, String> headers = new HashMap<>();
        MainHeaderData mainHeaderData = HeaderManager.getInstance(activity).getHeader();
        if (mainHeaderData != null) {
            String headerCode = JsonUtils.toJson(mainHeaderData);
            if (headerCode != null && headerCode.length() > 0) {
                headerCode = AesCrypto.encrypt(headerCode);
            } else {
                headerCode = "";
            }
            headers.put("header-encrypt-code", headerCode);
        } else {
            headers = null;
        }
        return headers;
    }

    /**
     * A null or empty target is ignored and "task_invite_user" is shared locally. Any other string
     * is mapped by LookAtChangeFragment.getChangeFragmentTag, and NOFRAGMENT means nothing
     * happens.
     */
    private void openTarget(String targetUrl, String info) {
        if (targetUrl == null || targetUrl.length() < 1) {
            return;
        } else if (targetUrl.equals("task_invite_user")) {
            shareText(info);
        } else {
            FragmentNavigator.FragmentType fType = LookAtChangeFragment.getChangeFragmentTag(activity, targetUrl);
            if (fType != FragmentNavigator.FragmentType.NOFRAGMENT) {
                // RESUMEMANAGE opens with no arguments and the last flag false. RESUMEEDIT gets a
                // bundle with "first" set to true. Every other type opens with the last flag true.
                if (fType == FragmentNavigator.FragmentType.RESUMEMANAGE) {
                    navigator.changeFragment(fType, false, null, false);
                } else if (fType == FragmentNavigator.FragmentType.RESUMEEDIT) {
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("first", true);
                    navigator.changeFragment(fType, false, bundle, false);
                } else {
                    navigator.changeFragment(fType, false, null, true);
                }
            }
        }
    }

    /**
     * A null or empty invite code shows a failure toast. Otherwise the text is the bracketed app
     * name, the fixed invite message, the code and the download_url string, joined with no
     * separators (code "AB12" ends "邀请码：AB12" followed directly by the URL), and it is sent with
     * ACTION_SEND.
     */
    private void shareText(String info) {
        if (info == null || info.length() < 1) {
            Toast.makeText(activity, "分享失败", Toast.LENGTH_SHORT).show();
        } else {
            String share_text = "[" + getString(R.string.app_name) + "]好工作、好福利，找工作就是这么简单，" +
                    "下载蓝蜜蜂，立即获得工作，更有好礼送！邀请码：";
            share_text = share_text + info;
            share_text = share_text + getString(R.string.download_url);

            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_SEND);
            intent.setType("text/*");
            intent.putExtra(Intent.EXTRA_SUBJECT, "");
            intent.putExtra(Intent.EXTRA_TEXT, share_text);
            startActivity(intent);
        }
    }

    public class TargetJsBridge {
        @JavascriptInterface
        public void onTargetClick(String targetUrl, String info) {
            Log.i("111", "targetUrl:" + targetUrl + "    info:" + info);
            AccountWebViewFragment.this.targetUrl = targetUrl;
            AccountWebViewFragment.this.targetInfo = info;

            if (handler != null) {
                handler.sendEmptyMessage(MSG_TARGET_CLICK);
            }
        }
    }

    /**
     * Holds the fragment through a WeakReference so queued messages do not keep it alive. Messages
     * that arrive after it is collected are dropped.
     */
    public static class FragmentHandler extends Handler {
        private WeakReference<AccountWebViewFragment> fragmentRef;

        public FragmentHandler(AccountWebViewFragment frag) {
            fragmentRef = new WeakReference<AccountWebViewFragment>(frag);
        }

        @Override
        public void handleMessage(Message msg) {
            AccountWebViewFragment frag = fragmentRef.get();
            if (frag != null) {
                switch (msg.what) {
                    case MSG_LOAD_URL :
                        frag.dismissWaitingDialog();
                        break;
                    case MSG_TARGET_CLICK :
                        frag.openTarget(frag.targetUrl, frag.targetInfo);
                        break;
                }
            }
        }
    }
}
