/*
 * Displays the web page described by WebviewDataManager's default block data inside a
 * CustomWebView with JavaScript enabled. The title is set when resources load, but the page itself
 * is loaded only after the enter animation ends, through a message on a handler that holds the
 * fragment weakly. Once loaded, the page can call back through the shared WebInterFace to share,
 * route into app pages or open more URLs, and pageHost restricts those URLs to the first page's
 * host. Back presses walk the web history first and drop the page data once it is exhausted.
 */
package app.ui;

import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.lang.ref.WeakReference;

import lhzy.com.bluebee.R;
import lhzy.com.bluebee.m.webview.BlockDataDefault;
import lhzy.com.bluebee.m.webview.WebInterFace;
import lhzy.com.bluebee.m.webview.WebviewDataManager;

public class WebviewDefaultFragment extends BaseFragment implements View.OnClickListener {
	/**
	 * Byte offsets read by getString; several getString arguments are also taken from fixed
	 * entries of this array.
	 */
	private static final byte[] decodeTable = {110, 48, -53, 89, -20, -3, 6, -25, -2, -24, 45, -39, -7, -1, -26, 3, -14, 40, -50, 11, -12, -12, 2, -15, -12, -7, -19, -12, -5, 52, -46, -16, 5, -19, -3, -5, 8, 19, -17, 9, -25, -2, 63, -63, -18, 1, -5, 13, -23, 5, -4, -21};
	private static int keySeed = 232;
	private final static int WHAT_LOAD_PAGE = 2000;
	private CustomWebView webView;
	private ShareDialog shareDialog;
	private BlockDataDefault blockData;
	/**
	 * Host of the first loaded URL; set by loadPage and compared in loadUrl.
	 */
	private String pageHost;

	@Override
    public void onLoadResources(ViewGroup container) {
		mFragmentName = getString(43, decodeTable[45] - 1, decodeTable[45] - 1 | 0x1d);
		// The weak handler lets a queued WHAT_LOAD_PAGE message be dropped if the fragment has
		// been collected.
		mHandler = new WeakFragmentHandler(this);
		blockData = WebviewDataManager.getInstance(mActivity).getBlockDataDefault();
		mContentView = mInflater.inflate(R.layout.webview_default_view, container, false);
		// With no block data the method returns after inflating, so webView stays null and every
		// later webView use is skipped.
		if (WebviewDataManager.getInstance(mActivity).getBlockDataDefault() == null) {
			return;
		}
		String titleString = "";
		if (blockData != null) {
			BlockDataDefault.WebInfo webData = blockData.getPageData();
			if (webData != null) {
				titleString = webData.mTitle;
			}
		}
		TextView  title = (TextView) mContentView.findViewById(R.id.titlebar_title);
		if (title != null && !TextUtils.isEmpty(titleString)) {
			title.setText(titleString);
		}
		LinearLayout leftBtn = (LinearLayout) mContentView.findViewById(R.id.titlebar_left_btn);
		if (leftBtn != null) {
			leftBtn.setOnClickListener(this);
		}
		webView = (CustomWebView) mContentView.findViewById(R.id.wv_id_webview_default_view_webview);
		if (webView != null) {
			// Wide viewport with overview mode makes the page lay out at its own width and scale
			// to fit the view.
			webView.getSettings().setJavaScriptEnabled(true);
			webView.getSettings().setUseWideViewPort(true);
			webView.getSettings().setLoadWithOverviewMode(true);
		}
	}

	@Override
	public void onFragmentShow() {
	}

	@Override
	public void onFragmentHide() {
	}

	@Override
	public boolean goBack() {
		// Returns true while the web view has history to walk back; otherwise the current page
		// data is removed and false lets the caller handle the back press.
		if (webView != null && webView.canGoBack()) {
			webView.goBack();
			return true;
		} else {
			if (blockData != null) {
				blockData.deleteOnePage();
			}
		}
		return false;
	}

	@Override
	public void doCleanMemory(int memMode) {
	}

	@Override
	public void cleanHandler(){
		// WebInterFace is shared through getInstance, so clearing the callback stops it from
		// calling into this fragment after cleanup.
		WebInterFace.getInstance(mActivity).setWebInterFaceCallBack(null);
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
		if (webView != null) {
			// Replaces the page content with fixed data before the reference is dropped.
			webView.loadData(getString(22, decodeTable[19], decodeTable[37]), getString(decodeTable[36], decodeTable[47], decodeTable[45] - 1), getString(-decodeTable[20], -decodeTable[38], -decodeTable[38] | 0xe));
			webView = null;
		}
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		case R.id.titlebar_left_btn:
			mFragmentManager.popFragment();
			break;
		default:
			break;
		}
	}

	@Override
	public void onAnimationFinished() {
		if (mHandler != null) {
			// Loading is deferred to the handler so it starts after the transition animation
			// rather than during it.
			mHandler.sendEmptyMessage(WHAT_LOAD_PAGE);
		}
	}

	private void loadPage () {
		// Block data is read again here because onLoadResources may have run before it was
		// available.
		blockData = WebviewDataManager.getInstance(mActivity).getBlockDataDefault();
		String infoUrlString = "";
		if (blockData != null) {
			BlockDataDefault.WebInfo webData = blockData.getPageData();
			if (webData != null) {
				infoUrlString = webData.mUrl;
			}
		}
		if (webView != null && !TextUtils.isEmpty(infoUrlString)) {
			// Records the host that later loadUrl calls must match.
			pageHost = Uri.parse(infoUrlString).getHost();
			webView.loadUrl(infoUrlString, WebHeaders.getHeaders(mActivity));
			WebInterFace webInterFace = WebInterFace.getInstance(mActivity);
			// The callback is registered before the interface is added under the name that
			// jsInterfaceName also returns.
			webInterFace.setWebInterFaceCallBack(new WebCallback());
			webView.addJavascriptInterface(webInterFace, getString(decodeTable[45] - 1, -decodeTable[31], decodeTable[45] - 1));
		}
	}
	
	/** The name under which pages reach WebInterFace; the other web fragments register it too. */
	static String jsInterfaceName() {
		// Uses the same arguments as the call in loadPage, so the two must change together.
		return getString(decodeTable[45] - 1, -decodeTable[31], decodeTable[45] - 1);
	}

	private void loadUrl(String url) {
		// Only URLs on pageHost are loaded, compared ignoring case; a relative URL has no host, so
		// getHost returns null and the call does nothing.
		if (webView != null && url != null && pageHost != null && pageHost.equalsIgnoreCase(Uri.parse(url).getHost())) {
			webView.loadUrl(url, WebHeaders.getHeaders(mActivity));
		}
	}

	/**
	 * Handles calls the page makes through WebInterFace; close, goHome and gotoWeb do nothing
	 * here.
	 */
	class WebCallback implements WebInterFace.WebInterFaceCallBack {

		private WebCallback() {
		}

		@Override
		public void close() {
		}

		@Override
		public void goHome() {
		}

		@Override
		public void goBack() {
			mFragmentManager.popFragment();
		}

		@Override
		public void share(String title, String content, String shareUrl) {
			// Empty content ignores the request; any open share dialog is dismissed first so at
			// most one exists.
			if (!TextUtils.isEmpty(content)) {
				if (shareDialog != null) {
					shareDialog.dismiss();
					shareDialog = null;
				}
				shareDialog = new ShareDialog(mActivity, title, content, null, shareUrl);
				shareDialog.show();
			}
		}

		@Override
		public void click(final String clickUrl, String groupID, String actID) {
			if (!TextUtils.isEmpty(clickUrl)) {
				// groupID and actID are not used; navigation depends only on clickUrl.
				DeepLinkRouter.navigate(mActivity, clickUrl, mFragmentManager, null);
			}
		}

		@Override
		public void gotoUrl(String url) {
			if (!TextUtils.isEmpty(url)) {
				// Goes through loadUrl, so a URL on another host is ignored.
				loadUrl(url);
			}
		}

		@Override
		public void gotoWeb(String url, String title) {
		}

		@Override
		public void gotoAppPage(String appPage, String transmitInfo) {
			 if (!TextUtils.isEmpty(appPage)) {
				 DeepLinkRouter.navigate(mActivity, appPage, mFragmentManager, transmitInfo);
			 }
		}
		
	}
	public static class WeakFragmentHandler extends Handler{
		private WeakReference<WebviewDefaultFragment> fragmentRef;

		public WeakFragmentHandler(WebviewDefaultFragment fragment) {
			fragmentRef = new WeakReference<WebviewDefaultFragment>(fragment);
		}

		@Override
		public void handleMessage(Message msg) {
			// A collected fragment makes the message a no-op instead of loading into a released
			// view.
			WebviewDefaultFragment fragment = fragmentRef.get();
			if (null == fragment) {
				return;
			}
			switch (msg.what) {
			case WHAT_LOAD_PAGE:
				fragment.loadPage();
				break;

			default:
				break;
			}
		}
	}

    // Rebuilds an obfuscated string from the class table.
    private static String getString(int tablePart, int lengthPart, int valuePart) {
        // Reads start at index 47 - tablePart, the length is 22 - lengthPart and the first byte is
        // 116 - valuePart; each later byte subtracts table[index] and 6. The interface-name call
        // passes (0, 16, 0), giving 6 bytes built from entries 47 through 51, the last index of
        // the table.
        int index = 47 - tablePart;
        int length = 22 - lengthPart;
        byte[] table = decodeTable;
        int outIndex = 0;
        int value = 116 - valuePart;
        byte[] out = new byte[length];
        if (table == null) {
            value = (index + (-value)) - 6;
            index++;
        }
        while (true) {
            int current = outIndex;
            outIndex = current + 1;
            out[current] = (byte) value;
            if (outIndex == length) {
                // The hibyte constructor with 0 maps each byte to a char with a zero high byte;
                // the result is interned.
                return new String(out, 0).intern();
            }
            value = (value + (-table[index])) - 6;
            index++;
        }
    }
}
