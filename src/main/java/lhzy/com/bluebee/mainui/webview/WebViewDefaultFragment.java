/*
 * Shows a web page inside the fragment. The page is loaded from the statically set URL and title,
 * and each request carries an encrypted header. Page scripts reach the DefaultJsBridge named
 * "target": clickOnTarget opens another fragment or shares an invite, and clickGotoUrl asks to
 * load another page in the same view. Each bridge call only stores its arguments in fields and
 * posts a message, and DefaultFragmentHandler then runs openTarget or loadGotoUrl. loadGotoUrl
 * only follows URLs with the same scheme, host and port as the original url. The back key is left
 * unhandled and the title-bar button calls navigator.back().
 */
package lhzy.com.bluebee.mainui.webview;

import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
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
import lhzy.com.bluebee.utils.ShareUtils;
import lhzy.com.bluebee.widget.AssessmentReportWebViewClient;

public class WebViewDefaultFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Codes read by DefaultFragmentHandler. MSG_GOTO_URL makes it load gotoUrl through the
     * same-origin check.
     */
    private static final int MSG_LOAD_URL = 2000;
    private static final int MSG_TARGET_CLICK = 2001;
    private static final int MSG_GOTO_URL = 2002;

    /**
     * These are static and shared by all instances. url is also the reference origin that every
     * later gotoUrl is compared against.
     */
    private static String url;
    private static String title;

    private WebView webView;
    private AssessmentReportWebViewClient client;

    private String targetInfo;
    private String targetUrl;
    /**
     * Holds the last URL requested by clickGotoUrl until the handler loads it. A newer call
     * overwrites it first.
     */
    private String gotoUrl;

    public static void setTitle(String title) {
        WebViewDefaultFragment.title = title;
    }

    public static void setUrl(String url) {
        WebViewDefaultFragment.url = url;
    }

    @Override
    public void createView(ViewGroup container) {
        pageName = "WebViewDefaultFragment";
        handler = new DefaultFragmentHandler(this);
        rootView = layoutInflater.inflate(R.layout.webview_default_view, container, false);

        TextView titleView = (TextView) rootView.findViewById(R.id.titlebar_title);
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
            // Needed for the page to call either bridge method.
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
        // false leaves the back press to the caller.
        return false;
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
                navigator.back();
                break;
        }
    }

    /**
     * Loads url with the encrypted header and registers DefaultJsBridge as "target". It does
     * nothing without a web view or a url.
     */
    private void dismissWaitingDialog() {
        if (webView != null && url != null) {
            webView.loadUrl(url, buildHeaders());
            webView.addJavascriptInterface(new DefaultJsBridge(), "target");
        }
    }

    /**
     * Same header map as the account page. The value is empty for empty JSON, and the method
     * returns null when there is no header data.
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
     * Loads gotoUrl with freshly built headers only if it has the same origin as the static url.
     * Otherwise the request is dropped with no message, and that includes the case where url is
     * null.
     */
    private void loadGotoUrl(String gotoUrl) {
        if (webView != null && gotoUrl != null) {
            if (isSameOrigin(gotoUrl, url)) {
                webView.loadUrl(gotoUrl, buildHeaders());
            }
        }
    }

    private static boolean isSameOrigin(String first, String second) {
        if (first == null || second == null) {
            return false;
        }
        Uri a = Uri.parse(first);
        Uri b = Uri.parse(second);
        return a.getScheme() != null && a.getScheme().equalsIgnoreCase(b.getScheme())
                && a.getHost() != null && a.getHost().equalsIgnoreCase(b.getHost())
                && a.getPort() == b.getPort();
    }

    /**
     * Same routing as in the account page, except that LOGIN also opens with no arguments and the
     * last flag false.
     */
    private void openTarget(String targetUrl, String info) {
        if (targetUrl == null || targetUrl.length() < 1) {
            return;
        } else if (targetUrl.equals("task_invite_user")) {
            shareText(info);
        } else {
            FragmentNavigator.FragmentType fType = LookAtChangeFragment.getChangeFragmentTag(activity, targetUrl);
            if (fType != FragmentNavigator.FragmentType.NOFRAGMENT) {
                if (fType == FragmentNavigator.FragmentType.RESUMEMANAGE || fType == FragmentNavigator.FragmentType.LOGIN) {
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
     * The invite code goes to ShareUtils.share as is, and an empty code only shows a failure
     * toast.
     */
    private void shareText(String info) {
        if (info == null || info.length() < 1) {
            Toast.makeText(activity, "分享失败", Toast.LENGTH_SHORT).show();
        } else {
            ShareUtils.share(activity, info);
        }
    }

    /**
     * Java 和 JavaScript 通信的桥梁
     */
    public class DefaultJsBridge {
        @JavascriptInterface
        public void clickOnTarget(String targetUrl, String info) {
            WebViewDefaultFragment.this.targetUrl = targetUrl;
            WebViewDefaultFragment.this.targetInfo = info;

            if (handler != null) {
                handler.sendEmptyMessage(MSG_TARGET_CLICK);
            }
        }

        @JavascriptInterface
        public void clickGotoUrl(String gotoUrl) {
            WebViewDefaultFragment.this.gotoUrl = gotoUrl;

            if (handler != null) {
                handler.sendEmptyMessage(MSG_GOTO_URL);
            }
        }
    }

    /**
     * Holds the fragment through a WeakReference, so messages queued after the fragment is
     * collected are ignored.
     */
    public static class DefaultFragmentHandler extends Handler {
        private WeakReference<WebViewDefaultFragment> fragmentRef;

        public DefaultFragmentHandler(WebViewDefaultFragment frag) {
            fragmentRef = new WeakReference<WebViewDefaultFragment>(frag);
        }

        @Override
        public void handleMessage(Message msg) {
            WebViewDefaultFragment frag = fragmentRef.get();
            if (frag != null) {
                switch (msg.what) {
                    case MSG_LOAD_URL :
                        frag.dismissWaitingDialog();
                        break;
                    case MSG_TARGET_CLICK :
                        frag.openTarget(frag.targetUrl, frag.targetInfo);
                        break;
                    case MSG_GOTO_URL :
                        frag.loadGotoUrl(frag.gotoUrl);
                        break;
                }
            }
        }
    }
}
