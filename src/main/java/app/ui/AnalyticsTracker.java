/*
 * Shows a web page inside a fragment whose title and address are set beforehand through the static
 * setTitle and setUrl. onLoadResources inflates the layout and configures the web view, and the
 * page is loaded only when the entry animation finishes, through a MSG_RELOAD message to the
 * handler. Script on the page calls JsBridge, which stores the name and parameter in lastName and
 * lastParam and posts MSG_OPEN_PAGE, so openPage runs through the handler and routes via
 * DeepLinkRouter. onDestroy loads replacement content and drops the web view reference.
 */
package app.ui;

import android.graphics.Color;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.widget.LinearLayout;
import android.widget.TextView;

import lhzy.com.bluebee.R;
import lhzy.com.bluebee.m.account.MyBaseFragment;

/**
 * 网页展示页面
 */
public class AnalyticsTracker extends MyBaseFragment implements View.OnClickListener {

	/**
	 * Source bytes for decode. Each decoded character is a running sum over consecutive entries,
	 * so changing one entry alters every later character of any string that reads past it.
	 */
	private static final byte[] STRING_TABLE = {67, 21, 100, 4, -7, -19, -12, -5, 52, -46, -16, 5, -19, -3, -5, 8, 19,
			-17, 9, -25, -2, 63, -63, -18, 1, -5, 13, -23, 5, -4, -21};
	private static int textSeed = 93;

	private CustomWebView webView;
	private static final int MSG_RELOAD = 1000 * 2;
	private static final int MSG_OPEN_PAGE = 1000 * 2 + 1;

	private String lastName;
	private String lastParam;

	/**
	 * Static, so they are shared by every instance and keep their values until set again. Set them
	 * before the fragment loads: title is read in onLoadResources and url in loadPage.
	 */
	private static String title;
	private static String url;

	public static void setTitle(String title) {
		AnalyticsTracker.title = title;
	}

	public static void setUrl(String url) {
		AnalyticsTracker.url = url;
	}

	@Override
	public void onLoadResources(ViewGroup container) {
		mContentView = mInflater.inflate(R.layout.webview_account, container, false);
		
		TextView viewTitle = (TextView) mContentView.findViewById(R.id.titlebar_title);
		// With no title set, the layout's own text stays.
		if(viewTitle != null && title != null){
			viewTitle.setText(title);
		}
		
		LinearLayout backBtn = (LinearLayout) mContentView.findViewById(R.id.titlebar_left_btn);
		if(backBtn != null){
			backBtn.setOnClickListener(this);
		}
		
		webView = (CustomWebView) mContentView.findViewById(R.id.wv_id_webview_default_view_webview);
		if (webView != null) {
			webView.setBackgroundColor(Color.TRANSPARENT);
			// Script must be enabled, or the page cannot reach the bridge registered in loadPage.
			webView.getSettings().setJavaScriptEnabled(true);
			// 适应屏幕宽度，并缩放
			webView.getSettings().setUseWideViewPort(true);
			webView.getSettings().setLoadWithOverviewMode(true);
		}
	}

	@Override
	public void onAnimationFinished() {
		// Without a handler the page is never loaded.
		if(mHandler != null){
			mHandler.sendEmptyMessage(MSG_RELOAD);
		}
	}

	private void loadPage() {
		// With no url set, nothing is loaded and no bridge is registered.
		if (webView != null && url != null) {
			webView.loadUrl(url, WebHeaders.getHeaders(mActivity));
			byte nameKey = STRING_TABLE[11];
			// The interface name is decoded with table entry 11 supplying both the length key and
			// the seed base.
			webView.addJavascriptInterface(new JsBridge(), decode(11, nameKey, nameKey - 5).intern());
		}
	}

	@Override
	public void onFragmentShow() {
	}

	@Override
	public void onFragmentHide() {
	}

	@Override
	public void handleMessages(MyBaseFragment base, Message msg) {
		// The handler passes the fragment back, so each case acts on that instance rather than on
		// this.
		AnalyticsTracker fragment = (AnalyticsTracker) base;
		if (null == fragment) {
			return;
		}
		switch (msg.what) {
		case MSG_RELOAD:
			fragment.loadPage();
			break;
		case MSG_OPEN_PAGE:
			// The message carries no data. If the page clicks twice before the first message is
			// handled, both messages open the most recent name and parameter.
			fragment.openPage(fragment.lastName, fragment.lastParam);
			break;
		default:
			break;
		}
	}

	@Override
	public boolean goBack() {
		// Back always returns to REGISTERFIRSTFRAGMENT, whatever the page history, and returning
		// true marks the back event as handled.
		mFragmentManager.switchFragment(FragmentRegistry.FragmentId.REGISTERFIRSTFRAGMENT, true, null, false);
		return true;
	}

	@Override
	public void doCleanMemory(int level) {
	}

	@Override
	public void onDestroy() {
		if (webView != null) {
			// 清空页面内容
			int dataKey = STRING_TABLE[24] - 1;
			String data = decode(dataKey, dataKey, STRING_TABLE[16]).intern();
			int typeKey = -STRING_TABLE[4];
			int typeLength = -STRING_TABLE[20];
			String mimeType = decode(typeKey, typeLength, typeLength - 2).intern();
			byte encodingKey = STRING_TABLE[11];
			webView.loadData(data, mimeType, decode(encodingKey, encodingKey + 1, STRING_TABLE.length).intern());
			// Once this is null, a pending MSG_RELOAD does nothing in loadPage.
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

	public class JsBridge {
		private static final byte[] BRIDGE_TABLE = {37, -99, 58, 73, -29, 7, -21, -12, 5, -41, 19, -16, -60, -10,
				-10, -10, -10, -10, 63, -5, -18, -1, -63};
		private static int bridgeSeed = 42;

		@JavascriptInterface
		public void clickOnTarget(String name, String param) {
			String tag = decodeBridgeText(67, bridgeSeed & 0x1c, BRIDGE_TABLE[5]).intern();
			int prefixKey = BRIDGE_TABLE[21] + 1;
			byte prefixLength = BRIDGE_TABLE[21];
			// Logs the name and parameter between two decoded text fragments under a decoded tag.
			Log.i(tag, decodeBridgeText(prefixKey, prefixLength, prefixLength + 1).intern() + name
					+ decodeBridgeText(bridgeSeed << 1, -BRIDGE_TABLE[13], -BRIDGE_TABLE[21]).intern() + param);
			// These fields are written here and read later by the handler. The handler message
			// hands the work back to the fragment instead of navigating from the bridge call.
			lastName = name;
			lastParam = param;
			if (mHandler != null) {
				mHandler.sendEmptyMessage(MSG_OPEN_PAGE);
			}
		}

		/** 从 BRIDGE_TABLE 还原字符串 */
		private static String decodeBridgeText(int offset, int lengthKey, int seed) {
			// The length is 10 - seed, and the first character is 116 - offset. Because index is
			// bumped before it is read, the following characters each add table[lengthKey + 5],
			// table[lengthKey + 6] and so on, plus 10.
			int index = lengthKey + 4;
			int value = 116 - offset;
			byte[] table = BRIDGE_TABLE;
			int length = 10 - seed;
			int pos = 0;
			byte[] out = new byte[length];
			int last = length - 1;
			if (table == null) {
				value = last + value + 10;
			}
			while (true) {
				out[pos] = (byte) value;
				index++;
				if (pos == last) {
					return new String(out, 0);
				}
				pos++;
				value = value + table[index] + 10;
			}
		}
	}

	private void openPage(String name, String param) {
		// A null or empty name is ignored. The param is never passed to the router.
		if(TextUtils.isEmpty(name)){
			return;
		}
		DeepLinkRouter.navigate(mActivity, name, mFragmentManager, null);
	}

	/** 从 STRING_TABLE 还原字符串 */
	private static String decode(int offset, int lengthKey, int seed) {
		byte[] table = STRING_TABLE;
		int length = 11 - lengthKey;
		int pos = 0;
		int index = offset * 2 + 4;
		int value = 116 - seed;
		byte[] out = new byte[length];
		int last = length - 1;
		if (table == null) {
			value = value + -index - 6;
			index++;
		}
		while (true) {
			out[pos] = (byte) value;
			if (pos == last) {
				return new String(out, 0);
			}
			byte step = table[index];
			pos++;
			value = value + -step - 6;
			index++;
		}
	}
}
