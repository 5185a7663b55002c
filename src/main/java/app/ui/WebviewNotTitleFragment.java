/*
 * A title-less web page whose URL comes from BlockDataNotTitle and loads after the enter
 * animation, with the app's headers. JavaScript is turned on and the WebInterFace instance is
 * exposed under the name WebviewDefaultFragment gives. Page calls come back through WebCallback,
 * which pops the fragment, routes to app pages, opens the default web fragment, shares or loads a
 * URL in place. cleanHandler detaches the callback and closes any share dialog. setWebView and
 * getPageUrl are protected so a subclass can supply its own view or URL.
 */
package app.ui;

import android.text.TextUtils;
import android.view.ViewGroup;

import lhzy.com.bluebee.R;
import lhzy.com.bluebee.m.webview.BlockDataDefault;
import lhzy.com.bluebee.m.webview.BlockDataNotTitle;
import lhzy.com.bluebee.m.webview.WebInterFace;
import lhzy.com.bluebee.m.webview.WebviewDataManager;

/**
 * 无标题栏的网页（FragmentId.WEBVIEW_NOT_TITLE_FRAGMENT）：打开调用者放在 BlockDataNotTitle 里的地址，
 * 页面通过 WebInterFace 返回、分享、跳转
 */
public class WebviewNotTitleFragment extends BaseFragment {
	protected CustomWebView webView;
	private ShareDialog shareDialog;

	@Override
	public void onLoadResources(ViewGroup container) {
		mFragmentName = getClass().getSimpleName();
		mContentView = mInflater.inflate(R.layout.web_view_not_title_fragment, container, false);
		setWebView((CustomWebView) mContentView.findViewById(R.id.wv_id_web_view_not_title_fragment_webview));
	}

	protected void setWebView(CustomWebView view) {
		webView = view;
		// JavaScript must be on for the page to reach the interface added below.
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setUseWideViewPort(true);
		webView.getSettings().setLoadWithOverviewMode(true);
		WebInterFace webInterFace = WebInterFace.getInstance(mActivity);
		// The callback set here is cleared again in cleanHandler.
		webInterFace.setWebInterFaceCallBack(new WebCallback());
		webView.addJavascriptInterface(webInterFace, WebviewDefaultFragment.jsInterfaceName());
	}

	/** 要打开的地址 */
	protected String getPageUrl() {
		BlockDataNotTitle blockData = WebviewDataManager.getInstance(mActivity).getBlockDataNotTitle();
		// Missing block data gives null, and onAnimationFinished then loads nothing.
		return blockData == null ? null : blockData.getUrl();
	}

	@Override
	public void onAnimationFinished() {
		String url = getPageUrl();
		if (!TextUtils.isEmpty(url)) {
			webView.loadUrl(url, WebHeaders.getHeaders(mActivity));
		}
	}

	@Override
	public boolean goBack() {
		// Back first steps through the web history; on the first page it returns false, leaving
		// the back press to the caller.
		if (webView != null && webView.canGoBack()) {
			webView.goBack();
			return true;
		}
		return false;
	}

	@Override
	public void onFragmentShow() {
	}

	@Override
	public void onFragmentHide() {
	}

	@Override
	public void doCleanMemory(int from) {
	}

	@Override
	public void cleanHandler() {
		// Detached first, so later page calls no longer reach this fragment's manager or webView.
		WebInterFace.getInstance(mActivity).setWebInterFaceCallBack(null);
		if (shareDialog != null) {
			shareDialog.dismiss();
			shareDialog = null;
		}
		super.cleanHandler();
	}

	class WebCallback implements WebInterFace.WebInterFaceCallBack {
		@Override
		public void goBack() {
			mFragmentManager.popFragment();
		}

		@Override
		public void goHome() {
		}

		@Override
		public void close() {
			mFragmentManager.popFragment();
		}

		@Override
		public void click(String targetPage, String data, String url) {
			// Only targetPage is used; data and url are ignored.
			if (!TextUtils.isEmpty(targetPage)) {
				DeepLinkRouter.navigate(mActivity, targetPage, mFragmentManager, null);
			}
		}

		@Override
		public void gotoWeb(String url, String title) {
			BlockDataDefault blockData = WebviewDataManager.getInstance(mActivity).getBlockDataDefault();
			// The page is added to BlockDataDefault before the default web fragment is shown, so
			// that fragment finds it; with no block data nothing opens.
			if (!TextUtils.isEmpty(url) && blockData != null) {
				blockData.addPage(url, title);
				mFragmentManager.showFragment(FragmentRegistry.FragmentId.WEBVIEW_DEFAULT_FRAGMENT, false, null, true);
			}
		}

		@Override
		public void share(String title, String content, String shareUrl) {
			// Empty content shows nothing; an open dialog is dismissed before its replacement,
			// keeping one at a time.
			if (!TextUtils.isEmpty(content)) {
				if (shareDialog != null) {
					shareDialog.dismiss();
				}
				shareDialog = new ShareDialog(mActivity, title, content, null, shareUrl);
				shareDialog.show();
			}
		}

		@Override
		public void gotoUrl(String url) {
			if (!TextUtils.isEmpty(url)) {
				// Loads in this same view, with the app's headers.
				webView.loadUrl(url, WebHeaders.getHeaders(mActivity));
			}
		}

		@Override
		public void gotoAppPage(String appPage, String transmitInfo) {
			if (!TextUtils.isEmpty(appPage)) {
				// Passes transmitInfo on, where click passes null.
				DeepLinkRouter.navigate(mActivity, appPage, mFragmentManager, transmitInfo);
			}
		}
	}
}
