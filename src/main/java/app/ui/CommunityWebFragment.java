/*
 * Shows a stack of community web pages in one container, one CustomWebView per page, with only the
 * top page attached. The stack lives in the list held by the shared BlockDataCommunitySub, so the
 * pages outlive this fragment and are reattached by restoreWebViews when it loads again. Links the
 * page intercepts go through PageLoadListener and the UiMessageHandler queue to addNewWebView,
 * which pushes a new view. Back calls pop and blank the top view, then show the one beneath it.
 * Calls from the page's JavaScript reach JsCallbackBridge and drive navigation, sharing and
 * go-home.
 */
package app.ui;

import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import java.lang.ref.WeakReference;
import java.util.List;

import lhzy.com.bluebee.R;
import lhzy.com.bluebee.m.community.BlockDataCommunitySub;
import lhzy.com.bluebee.m.community.CommunityDataManager;
import lhzy.com.bluebee.m.other.WbeCallBackMsgSetting;
import lhzy.com.bluebee.m.webview.BlockDataDefault;
import lhzy.com.bluebee.m.webview.WebInterFace;
import lhzy.com.bluebee.m.webview.WebviewDataManager;

public class CommunityWebFragment extends BaseFragment {

	/**
	 * Message codes that UiMessageHandler switches on; each must stay distinct.
	 */
	private static final int MSG_CALLBACK 	   = 2000;
	private static final int MSG_CLEAR_MEMORY = 2001;
	private static final int MSG_LOAD_URL   = 2002;
	
	private BlockDataCommunitySub communityData;
	public static final String TAG = CommunityWebFragment.class.getName();
	private PageLoadListener pageListener;
	private JsCallbackBridge jsCallback;
	private AnimationHelper animationHelper;
	private ViewGroup root;
	private ShareDialog shareDialog;
	private RelativeLayout container;
	// When true, going back clears the cached webviews and leaves the
	// fragment; set when the JS layer requests go-home.
	private boolean goHomeRequested = false;
	/**
	 * Holds the fragment weakly so queued messages do not keep it alive; a message that arrives
	 * after the fragment is collected is dropped.
	 */
	public static class UiMessageHandler extends Handler {
		private WeakReference<CommunityWebFragment> fragment;
		
		public UiMessageHandler(CommunityWebFragment fragment){
			this.fragment = new WeakReference<CommunityWebFragment>(fragment);
		}
		
		@Override
		public void handleMessage(Message msg) {			
			CommunityWebFragment f = fragment.get();
			if(null == f)
				return ;
			
			switch (msg.what) {
			case MSG_CALLBACK:
				f.sendCallbackMessage();
				break;
			case MSG_LOAD_URL:
				// Only a String payload is loaded; any other object is ignored.
				if(msg.obj != null && (msg.obj instanceof String)){
					f.addNewWebView((String)msg.obj);
				}
				break;
			case MSG_CLEAR_MEMORY:
				f.clearContainer();
				break;
			}
			
		}
		
	}

	@Override
	public void onLoadResources(ViewGroup root) {
		this.root = root;
		mFragmentName = TAG;
		mHandler = new UiMessageHandler(this);
		mContentView = mInflater.inflate(R.layout.community_sub_fragment, root, false);

		container = (RelativeLayout) 
				mContentView.findViewById(R.id.rl_id_community_sub_fragment_main);
		pageListener = new PageLoadListener();
		jsCallback   = new JsCallbackBridge();
		communityData = CommunityDataManager.getInstance(mActivity).getBlockDataCommunitySub();
		
		animationHelper = AnimationHelper.getInstance(mActivity);
		restoreWebViews();
	}
	
	/**
	 * Event of animation end
	 */
	@Override
	public void onAnimationFinished(){
		if(mHandler!=null){
			mHandler.sendEmptyMessage(MSG_CALLBACK);	
		}
	}
	
	/**
	 * Send the callback message
	 */
	private void sendCallbackMessage(){
		WbeCallBackMsgSetting setting = WbeCallBackMsgSetting.getInstance(mActivity);
		setting.send();
	}

	@Override
	public void onFragmentShow() {
	
	}

	@Override
	public void onFragmentHide() {

	}

	@Override
	public boolean goBack() {
		WbeCallBackMsgSetting setting;
		setting = WbeCallBackMsgSetting.getInstance(mActivity);
		setting.send();
		return closeTopWebView();
	}
	
	/**
	 * Serves decodeString as its table of step values; call sites also read single entries from it
	 * as seed arguments.
	 */
	private static final byte[] ENCODED_TABLE = {
		  	 0, -128, -79, -101,  82,   7,  19,  12, 
		  	 5, -52,   46,   16,  -5,  19,   3,   5, 
			-8, -19,   17,   -9,  25,   2, -63,  63, 
			18,  -1,    5,  -13, 23,  -5,   4,  21 
	};
	
	/**
	 * Bit operations mix this value into the seeds for the encoding string passed to loadData.
	 */
	private static int KEY_SEED = 0x3E;
	
	// Closes the top webview. Returns true when a previous webview is shown
	// again, false when the fragment itself should handle going back.
	private synchronized boolean closeTopWebView()
	{
		if(communityData == null || container == null)
			return false;
		
		if(goHomeRequested){
			communityData.cleanCache();
			return false;
		}
		
		List<CustomWebView> list = communityData.getWebViewList();
		if(list == null || list.size() < 1)
			return false;
		
		int size = list.size();
		CustomWebView view = null;
		if(size > 1){
			view  = list.get(size-1);
			if(view!=null){
				container.removeAllViews();
				// The listener is detached before blanking, so a URL override from the dying page
				// cannot post a new page.
				view.setWebViewWaitCallBack(null);
				view.stopLoading();
				String data 	 = decodeString(ENCODED_TABLE[0x7]-1, ENCODED_TABLE[0x6], ENCODED_TABLE[0x0]).intern();
				String mimeType  = decodeString(ENCODED_TABLE[0x1E], ENCODED_TABLE[0x0], ENCODED_TABLE[0x15]).intern();
				int key = KEY_SEED & 0x7;
				int type = (key | 0x19);
				int key2 = type & 0x6;
				String encoding  = decodeString(key,  type, key2).intern();
				view.loadData(data, mimeType, encoding);
			}
			// The top entry is removed even when it is null, so the list still shrinks by one.
			list.remove(size-1);
			
			// After the removal, index size-2 is the new last element.
			view = list.get(size-2);
			if(view!=null){
				// 1: switch back to the previous webview
				if(!animationHelper.switchView(1, 
						container, view)){
					// Fallback when switchView returns false: the previous page replaces the
					// container content without animation.
					container.removeAllViews();
					RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
							RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
					container.addView(view,params);
				}
			}
		}else{
			view  = list.get(0);
			if(view!=null){
				container.removeAllViews();
				view.setWebViewWaitCallBack(null);
				view.stopLoading();
				String data 	 = decodeString(ENCODED_TABLE[0x7]-1, ENCODED_TABLE[0x6], ENCODED_TABLE[0x0]).intern();
				String mimeType  = decodeString(ENCODED_TABLE[0x1E], ENCODED_TABLE[0x0], ENCODED_TABLE[0x15]).intern();
				int key = KEY_SEED & 0x7;
				int type = (key | 0x19);
				int key2 = type & 0x6;
				String encoding  = decodeString(key,  type, key2).intern();
				view.loadData(data, mimeType, encoding);
				list.clear();
			}
			return false;
		}
		
		return true;
	}

	@Override
	public void doCleanMemory(int type) {
	}

	@Override
	public void cleanHandler() {
		
		// The WebInterFace instance comes from getInstance, so its callback is cleared here to
		// stop pages from calling into this fragment after cleanup.
		WebInterFace.getInstance(mActivity).setWebInterFaceCallBack(null);
		
		if(communityData!=null)
			communityData.cleanWebListener();

		if(shareDialog != null)
		{
			shareDialog.dismiss();
			shareDialog = null;
		}

		super.cleanHandler();
	}

	@Override
	public void onDestroy() {
	
		if(shareDialog!=null){
			shareDialog.dismiss();
			shareDialog = null;
		}
		
		clearContainer();
		super.onDestroy();
	}
	
	public void clearContainer(){
		if(container!=null)
			container.removeAllViews();
	}

	/**
	 * Posts a message to open the url in a new webview
	 */
	private void postUrlMessage(String url){
		if(mHandler == null)
			return ;

		Message message = Message.obtain();
		message.what = MSG_LOAD_URL;
		message.obj  = url;
		mHandler.sendMessage(message);

	}

	/**
	 * Restore the previous webviews
	 */
	private void restoreWebViews(){
		if(communityData == null || container == null)
			return ;
		
		try {
			List<CustomWebView> list = communityData.getWebViewList();
			if(list != null && list.size() > 0){
				for (int i = 0; i < list.size(); i++) {
					CustomWebView webView = list.get(i);
					if(webView != null){
						// A view can have only one parent, so it is detached from the layout it
						// had before; the cast assumes that layout is a RelativeLayout.
						RelativeLayout parent = (RelativeLayout) webView.getParent();
						if(parent!=null){
							parent.removeAllViews();
						}
						
						WebInterFace webInter = WebInterFace.getInstance(mActivity);
						webInter.setWebInterFaceCallBack(jsCallback);
						webView.setWebViewWaitCallBack(pageListener);
						byte value  = ENCODED_TABLE[0x0];
						// Same name arguments as in addNewWebView, so restored and new pages
						// expose the interface under one name.
						String name = decodeString(value, value, ENCODED_TABLE[0x8]).intern();
						webView.addJavascriptInterface(webInter, name);

						WebHeaders.syncCookies(mActivity, webView.getUrl());
						WebInterFace.updateCurUserInfo(mActivity, webView);

						if(i+1 == list.size()){
							RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
									RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
							container.addView(webView, params);
						}
					}
				}
			}else{
				String url = communityData.getUrl();
				if(!TextUtils.isEmpty(url)){
					addNewWebView(url);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}

	private void addNewWebView(String url){

		// Empty URLs and hosts other than the community host are rejected before any view is made.
		if(TextUtils.isEmpty(url) || !isCommunityHost(url) || container == null || communityData == null)
			return;

		CustomWebView webView = null;

		webView = (CustomWebView) mInflater.inflate(R.layout.add_webview_view,
				root, false);
		if(webView == null){
			return ;
		}

		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setUseWideViewPort(true);
		webView.getSettings().setLoadWithOverviewMode(true);
		
		// Cookies are synced before loadUrl so the first request can carry them.
		WebHeaders.syncCookies(mActivity, url);
		webView.loadUrl(url, WebHeaders.getHeaders(mActivity));

		WebInterFace webInter = WebInterFace.getInstance(mActivity);
		webInter.setWebInterFaceCallBack(jsCallback);
		webView.setWebViewWaitCallBack(pageListener);
		
		byte value  = ENCODED_TABLE[0x0];
		String name = decodeString(value, value, ENCODED_TABLE[0x8]).intern();
		webView.addJavascriptInterface(webInter, name);
		
    	RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
            	RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);

		try {
			// The forward animation runs only when a page is already showing; the first page is
			// added directly.
			if(communityData.getWebViewSize() > 0)
			{
				// 0: switch forward to the new webview
				if(!animationHelper.switchView(0, 
						container, webView)){
					container.removeAllViews();
					container.addView(webView, params);
				}
			}else{
				container.addView(webView, params);
			}
			// Pushed after it is shown, so the size check above counts only earlier pages. If
			// adding throws, the view is never recorded.
			communityData.addWebView(webView);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * load the url on the current webview
	 */
	private void loadUrlInTop(String url){
		if(communityData == null)
			return ;
		
		List<CustomWebView> list = communityData.getWebViewList();
		if(list == null || list.size() < 1)
			return ;
		
		int size = list.size();
		CustomWebView view = null;
		if(size > 0){
			view = list.get(size-1);
			if(view != null && url != null && isCommunityHost(url)){
				view.loadUrl(url, WebHeaders.getHeaders(mActivity));
			}
		}
	}

	private boolean isCommunityHost(String url){
		// Hosts must be equal apart from letter case, so a subdomain fails. So does a URL with no
		// host, such as a bare path, because getHost returns null.
		String host = Uri.parse(url).getHost();
		return host != null && host.equalsIgnoreCase(Uri.parse(EventKeys.COMMUNITY_MAIN_URL).getHost());
	}
	
	/**
	 * Every URL the page overrides becomes a request for a new page; addNewWebView later discards
	 * off-host URLs.
	 */
	class PageLoadListener implements CustomWebView.WebViewWaitCallback{

		private PageLoadListener() {
		}

		@Override
		public void onOverrideUrl(WebView view, String url) {
			postUrlMessage(url);
		}
	}

	public class JsCallbackBridge implements WebInterFace.WebInterFaceCallBack{
		
		@Override
		public void goHome(){
			// Set before popping, so the next closeTopWebView clears the cache instead of stepping
			// back one page.
			goHomeRequested = true;
			mFragmentManager.popBackStack();
		}
		
		@Override
		public void goBack(){
			mFragmentManager.popBackStack();
		}

		@Override
		public void share(String title, String descript, String url) {

			// A share needs a description; an open dialog is dismissed before it is replaced.
			if(!TextUtils.isEmpty(descript)){
				if(shareDialog!=null){
					shareDialog.dismiss();
					shareDialog = null;
				}
				shareDialog = new ShareDialog(mActivity, title, descript, null, url);
				shareDialog.show();
			}
		}

		@Override
		public void click(String url, String isurl, String def) {
			if(!TextUtils.isEmpty(url)){
				DeepLinkRouter.navigate(mActivity, url, mFragmentManager, null);
			}
		}

		@Override
		public void gotoUrl(String url) {
			if(!TextUtils.isEmpty(url)){
				loadUrlInTop(url);
			}
		}

		@Override
		public void gotoWeb(String title, String url) {
			// The page is queued in the default webview data before that fragment is shown, so the
			// fragment can find it.
			if(!TextUtils.isEmpty(title) && !TextUtils.isEmpty(url)){
				BlockDataDefault dataDefault =  WebviewDataManager
						.getInstance(mActivity).getBlockDataDefault();
				if(dataDefault != null){
					dataDefault.addPage(title, url);
				}
				mFragmentManager.showFragment(
						FragmentRegistry.FragmentId.WEBVIEW_DEFAULT_FRAGMENT, false, null, true);
			}
		}

		@Override
		public void gotoAppPage(String pageName, String data) {
			if(!TextUtils.isEmpty(pageName)){
				DeepLinkRouter.navigate(mActivity, pageName, mFragmentManager, data);
			}
		}

		@Override
		public void close() {
			
		}
	}
	
	/**
	 * Builds a string of 11 - lengthSeed bytes. The first byte is 116 - valueSeed, and each later
	 * byte adds table[index] - 6, with index starting at 27 - 2 * indexSeed. The bytes are widened
	 * to chars with a zero high byte.
	 */
	private static String decodeString(int indexSeed, int valueSeed, int lengthSeed)
	{
		int value = 116 - valueSeed;
		byte[] src = ENCODED_TABLE;
		int length = 11 - lengthSeed;
		int index = 27 - indexSeed * 2;
		int startIndex = 0;
		byte[] dst = new byte[length];
		int checkNum = length - 1;
		if(src == null) {
			value = value + index++ - 6;
		}
		while(true)
		{
			dst[startIndex] = (byte) value;
			if(startIndex++ == checkNum){
				return new String(dst, 0);
			}
			byte step = src[index];
			index++;
			value = value + step - 6;
		}
	}

}
