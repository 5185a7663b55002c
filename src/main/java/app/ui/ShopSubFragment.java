/*
 * Hosts a stack of shop web pages inside one fragment, each a titled, pull-to-refresh
 * ProgressWebView whose state lives in a ShopSubData pushed onto the shared BlockDataShopSub. On
 * load it either opens the block's direct URL, or after a 500 ms delay asks ShopRequestManager to
 * resolve the temporary URL; the answer returns through MessageHandler and is loaded into the top
 * page. UrlLoadCallback intercepts each URL a page opens and launches an activity, shows a share
 * dialog, opens another fragment, pushes a page, pops the fragment or lets the web view load it.
 * goBack pops pages with a reverse transition and reports the press unhandled once the last page
 * is gone.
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
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.lang.ref.WeakReference;

import lhzy.com.bluebee.R;
import lhzy.com.bluebee.m.shop.BlockDataShopMain;
import lhzy.com.bluebee.m.shop.BlockDataShopSub;
import lhzy.com.bluebee.m.shop.ShopDataManager;
import lhzy.com.bluebee.m.shop.ShopRequestManager;
import lhzy.com.bluebee.m.shop.ShopSubData;
import lhzy.com.bluebee.m.shop.ShopWebInterFace;
import lhzy.com.bluebee.m.webview.BlockDataNotTitle;
import lhzy.com.bluebee.m.webview.WebviewDataManager;

public class ShopSubFragment extends BaseFragment implements WaitingDialog.BackListener
{
	public static final String TAG = ShopSubFragment.class.getName();
	/**
	 * Handler message codes, handled in the same switch as ShopRequestManager's result codes.
	 */
	private static final int MSG_ANIMATION_DONE = 2000;
	private static final int MSG_DELAYED_LOAD = 2001;
	private BlockDataShopSub subBlockData;
	private RelativeLayout pageContainer;
	private AnimationHelper transitionHelper;
	private ViewGroup rootGroup;
	/**
	 * Set by UrlLoadCallback just before popping the fragment. While true, goBack clears all
	 * cached pages and lets the back press through instead of stepping back a page.
	 */
	private boolean clearCachePending = false;
    /**
     * One-shot flag: the next page re-shown by popSubPage reloads its web view before its script
     * runs, and the flag is then cleared.
     */
    private boolean reloadPending = false;

	/**
	 * Order matters: the handler must be registered, and subBlockData, pageContainer and
	 * transitionHelper assigned, before loadPendingUrl. addSubPage returns early when the
	 * container or block data is null, and it uses the handler for the delayed load.
	 */
	@Override
	public void onLoadResources(ViewGroup container)
	{
		rootGroup = container;
		mFragmentName = TAG;
		mHandler = new MessageHandler(this);
		mMgr = ShopRequestManager.getInstance(mActivity);
		mMgr.setHandler(mHandler);

		mWaitingDialog = new WaitingDialog(mActivity, WaitingDialog.DialogStyle.Dialog_OnlyWaiting, null, null, 0, null, null, null);
		mWaitingDialog.setBackListener(this);

		mContentView = mInflater.inflate(R.layout.shop_sub_fragment, container, false);
		pageContainer = (RelativeLayout)mContentView.findViewById(R.id.rl_shop_sub_fragment_main);

		subBlockData = ShopDataManager.getInstance(mActivity).getBlockDataShopSub();

		transitionHelper = AnimationHelper.getInstance(mActivity);

		loadPendingUrl();
	}

	/**
	 * Posts rather than acting directly, so the follow-up runs later on the handler's looper; like
	 * every message, it first passes through stopLoading.
	 */
	@Override
	public void onAnimationFinished()
	{
        if(null!=mHandler) {
            Message msg=mHandler.obtainMessage(MSG_ANIMATION_DONE);
            mHandler.sendMessage(msg);
        }
	}

	private void onEnterAnimationDone()
	{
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
		return popSubPage();
	}

    /**
     * Example: with three pages, the top one is removed, page two is switched back in with
     * transition 1 and reloaded if reloadPending is set, and true is returned. With one page, that
     * page is removed, the container is left empty and false is returned so the caller can leave
     * the fragment. If the new top page has no view, true is still returned with an empty
     * container.
     */
    private synchronized boolean popSubPage() {
        if (subBlockData == null || pageContainer == null) {
            return false;
        }
        // Clears every cached page at once and reports the back press as unhandled; the flag
        // itself is not reset here.
        if (clearCachePending) {
            subBlockData.cleanCache();
            return false;
        }
        if (subBlockData.dataSize() <= 0) {
            return false;
        }

        int oldSize = subBlockData.dataSize();
        // Views are removed before the top page's data is dropped. The container is cleared again
        // if the transition helper declines to switch.
        pageContainer.removeAllViews();
        subBlockData.removeLastData();

        if (oldSize > 1) {
            ShopSubData data = subBlockData.getLastData();
            if (data == null || data.mMainView == null) {
                return true;
            }
            // 1: transition back to the previous page
            boolean switched = transitionHelper.switchView(1, pageContainer, data.mMainView);
            if (switched == false) {
                pageContainer.removeAllViews();
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
                pageContainer.addView(data.mMainView, params);
            }
            runPageScript(data.mWebView);
            return true; // successfully consumed (returned to previous page)
        }

        return false;
    }

	@Override
	public void doCleanMemory(int level)
	{
	}

	/**
	 * Detaches the shared web interface callback, cancels requests tagged with TAG and drops the
	 * cached pages before the base class cleans up.
	 */
	@Override
	public void cleanHandler()
	{
		ShopWebInterFace inf = ShopWebInterFace.getInstance(mActivity);
		inf.setWebInterFaceCallBack(null);

		ShopRequestManager mgr = ShopRequestManager.getInstance(mActivity);
		mgr.cancelRequestByTag(TAG);
		if (null != subBlockData) {
			subBlockData.cleanCache();
		}
		super.cleanHandler();
	}

	/**
	 * Back-press hook of the waiting dialog. It cancels the in-flight URL request and hides the
	 * refresh indicator and the dialog.
	 */
	@Override
	public void BackEvent() 
	{
		ShopRequestManager mgr = ShopRequestManager.getInstance(mActivity);
		mgr.cancelRequestByTag(TAG);
		stopLoading();
	}

	class ShopWebCallback implements ShopWebInterFace.WebInterFaceCallBack
	{
		@Override
		public void onLoginClick()
		{
			mFragmentManager.showFragment(FragmentRegistry.FragmentId.LOGIN, false, null, false);
		}

		@Override
		public void onCopyCode()
		{

		}

		@Override
		public void localRefresh()
		{
		}
	}

	class UrlLoadCallback implements ProgressWebView.UrlLoadListener
	{
		/**
		 * Routes every URL a page is about to open. The compared strings are produced by
		 * decodeCallbackString on each call. The checks run in a fixed order and the first match
		 * returns, so reordering them changes which action a URL gets. A URL starting with neither
		 * of the two accepted prefixes is dropped without loading. Only a URL matching none of the
		 * later checks reaches webview.loadUrl.
		 */
		@Override
		public void onUrlLoad(WebView webview, String url)
		{
			// Returns early only when the URL is empty and the web view is null at the same time;
			// either condition alone continues.
			if(TextUtils.isEmpty(url)&&(null==webview))
			{
				return;
			}
			
			Uri uri = Uri.parse(url);

			// The argument triples are computed from callbackBytes entries and bit masks at call
			// time. Editing the table changes every string whose read range overlaps the edit.
			byte lengthKey = callbackBytes[20];
			int offsetKey = lengthKey | 0x49;
			if(url.startsWith(decodeCallbackString(lengthKey, offsetKey, offsetKey & 0x1e6)))
			{
				byte actionKey = callbackBytes[9];
				Intent toOtherActivity=new Intent(decodeCallbackString(actionKey, actionKey | 0x94, 51),uri);
				startActivity(toOtherActivity);
				return;
			}
			if (!url.startsWith(decodeCallbackString(callbackBytes[6], callbackBytes[68], callbackBytes[145]))
					&& !url.startsWith(decodeCallbackString(callbackBytes[4], 92, callbackBytes[145]))) {
				return;
			}
			// Share branch: the query value is split by a decoded separator and used only when it
			// has exactly four parts. These are concatenated without separators into the download
			// path; any other count does nothing.
			if(decodeCallbackString(callbackBytes[13], callbackBytes[15], callbackBytes[62]).equals(uri.getPath())){
			    String downloadPath="";
			    String content=uri.getQueryParameter(decodeCallbackString(callbackBytes[6], 66, 53));
				String[] split=content.split(decodeCallbackString(callbackBytes[81] + 1, 50, 46));
				if(split.length==4){
				    downloadPath=split[0]+split[1]+split[2]+split[3];

				    ShareDialog shareDialog = new ShareDialog(mActivity, null, downloadPath, null, getString(R.string.download_url));
					shareDialog.show();
				}
				return;
			}

			int maskedKey = callbackKey & 0x3f;
			// Hands the whole URL to the shared BlockDataNotTitle and opens the untitled web view
			// fragment. If that block is missing, the URL is dropped.
			if(url.contains(decodeCallbackString(maskedKey, maskedKey << 2, callbackBytes[11])))
			{
				BlockDataNotTitle blockNotTitle = WebviewDataManager.getInstance(mActivity).getBlockDataNotTitle();
				if(null == blockNotTitle)
				{
					return;
				}
				blockNotTitle.setUrl(url);
				mFragmentManager.showFragment(FragmentRegistry.FragmentId.WEBVIEW_NOT_TITLE_FRAGMENT, false, null, true);
				return;
			}
            // Pushes a new sub page, loaded immediately, with the matched marker replaced in the
            // URL.
            if(url.contains(decodeCallbackString(callbackBytes[0], 74, 54))) {
                String newUrl = url.replace(decodeCallbackString(callbackBytes[0], 74, 54), decodeCallbackString(callbackBytes[20], 82, callbackBytes[11]));
                addSubPage(newUrl, false);
                return;
            }
            // Marks the previous page for a one-time reload, then pops the fragment.
            if(url.contains(decodeCallbackString(callbackBytes[33], 107, 54))) {
                String newUrl = url.replace(decodeCallbackString(callbackBytes[33], 107, 54), decodeCallbackString(callbackBytes[20], 82, callbackBytes[11]));
                reloadPending = true;
                mFragmentManager.popFragment();
                return;
            }
            int cacheKey = callbackKey & 0x39;
            // Also clears the main shop block's cache before setting clearCachePending and
            // popping.
            if(url.contains(decodeCallbackString(cacheKey, cacheKey | 0x72, 54))) {
                String newUrl = url.replace(decodeCallbackString(cacheKey, cacheKey | 0x72, 54), decodeCallbackString(callbackBytes[20], 82, callbackBytes[11]));
                ShopDataManager mgr = ShopDataManager.getInstance(mActivity);
                BlockDataShopMain blockMain = mgr.getBlockDataShopMain();
                if (null != blockMain) {
                    blockMain.cleanCache();
                }
                clearCachePending = true;
                mFragmentManager.popFragment();
                return;
            }
            byte partKey = callbackBytes[28];
            byte seedKey = callbackBytes[9];
            // Same outcome as the previous check, but the main shop cache is left alone.
            if(url.contains(decodeCallbackString(partKey, seedKey, seedKey | 0x36))) {
                String newUrl = url.replace(decodeCallbackString(partKey, seedKey, seedKey | 0x36), decodeCallbackString(callbackBytes[20], 82, callbackBytes[11]));
                clearCachePending = true;
                mFragmentManager.popFragment();
                return;
            }
            // Pops the fragment without setting either flag.
            if(url.contains(decodeCallbackString(callbackBytes[68], 79, 54))) {
                String newUrl = url.replace(decodeCallbackString(callbackBytes[68], 79, 54), decodeCallbackString(callbackBytes[20], 82, callbackBytes[11]));
                mFragmentManager.popFragment();
                return;
            }
            int containsKey = callbackBytes[20] - 1;
            // Launches an activity for the URL with a decoded action string, like the first prefix
            // check.
            if(url.endsWith(decodeCallbackString(callbackBytes[20], 85, callbackBytes[9]))
                    ||url.contains(decodeCallbackString(containsKey, containsKey + 3, callbackBytes[9]))) {
                int actionKey = -callbackBytes[10];
                Intent toOtherActivity = new Intent(decodeCallbackString(callbackBytes[9], actionKey, actionKey + 2), uri);
                startActivity(toOtherActivity);
                return;
            }
			if(null!=webview) {
			    webview.loadUrl(url, WebHeaders.getHeaders(mActivity));
				return;
			}
		}
	}

	/**
	 * Immediate mode loads url now and stores it as mUrl. Delayed mode stores it as the page's
	 * mTempUrl and schedules MSG_DELAYED_LOAD after 500 ms; that load then requests
	 * subBlockData.mTempUrl, not the page's copy. A page without a web view is still pushed.
	 */
	private void addSubPage(String url, boolean isDelayed)
	{
		if (TextUtils.isEmpty(url)) {
			return;
		}

		if (null == pageContainer) {
			return;
		}

		if (null == subBlockData) {
			return;
		}
		
		ShopSubData pageData = new ShopSubData();

		pageData.mMainView = mInflater.inflate(R.layout.add_shop_sub_view, rootGroup, false);
		if (null == pageData.mMainView) {
			return;
		}
		// 返回按钮
		pageData.mGoBackBtn = pageData.mMainView.findViewById(R.id.titlebar_left_btn);
		if (null != pageData.mGoBackBtn) {
			pageData.mGoBackBtn.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					mFragmentManager.popFragment();
				}
			});
		}
		// 标题
		pageData.mTitle = (TextView)pageData.mMainView.findViewById(R.id.titlebar_title);
		if (null != pageData.mTitle) {
			pageData.mTitle.setText(getString(R.string.shop_main_title_txt));
		}
		pageData.mPullRefreshLayout = (PullRefreshLayout)pageData.mMainView.findViewById(R.id.prl_id_add_shop_sub_refresh);
		if (null != pageData.mPullRefreshLayout) {
			pageData.mPullRefreshLayout.setOnRefreshListener(new RefreshListener());
		}
		pageData.mWebView = (ProgressWebView)pageData.mMainView.findViewById(R.id.wv_id_add_shop_sub_webview);
		if (null != pageData.mWebView) {
			pageData.mWebView.setTvTitle(pageData.mTitle);
			ShopWebInterFace webInf = ShopWebInterFace.getInstance(mActivity);
			// Every new page replaces the singleton's callback on the same interface object, so
			// only the latest ShopWebCallback receives events.
			webInf.setWebInterFaceCallBack(new ShopWebCallback());
			pageData.mWebView.setWebViewWaitCallBack(new UrlLoadCallback());
			byte offset = encodedBytes[15];
			byte length = encodedBytes[19];
			// Exposes webInf to the page's script under an interface name decoded from
			// encodedBytes and interned.
			pageData.mWebView.addJavascriptInterface(webInf, decodeString(offset, length, length).intern());
			if (false == isDelayed) {
				pageData.mUrl = url;
				pageData.mWebView.loadUrl(url, WebHeaders.getHeaders(mActivity));
			} else {
				pageData.mTempUrl = url;
				if (null != mHandler) {
					mHandler.sendEmptyMessageDelayed(MSG_DELAYED_LOAD, 500);
				}
			}
		}
		
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		try {
			// The first page is added directly; later pages use transition 0 and fall back to a
			// plain replace. The page is pushed only after its view is placed, so an exception
			// leaves the stack unchanged.
			if (subBlockData.dataSize() > 0) {
				// 0: transition forward to the new page
				boolean switched = transitionHelper.switchView(0, pageContainer, pageData.mMainView);
				if (switched == false) {
					pageContainer.removeAllViews();
					pageContainer.addView(pageData.mMainView, params);
				}
			} else {
				pageContainer.addView(pageData.mMainView, params);
			}
			subBlockData.addShopSubData(pageData);
		} catch(Exception e) {
			e.printStackTrace();
		}

		return;
	}
	
	class RefreshListener implements PullRefreshLayout.OnRefreshListener
	{
		@Override
		public void onRefresh()
		{
			reloadCurrent();
		}
	}
	
	/**
	 * Static, with a weak reference, so queued messages do not keep the fragment reachable; they
	 * are dropped once it is collected.
	 */
	public static class MessageHandler extends Handler
	{
		private WeakReference<ShopSubFragment> fragmentRef;

		public MessageHandler(ShopSubFragment fragment)
		{
			fragmentRef = new WeakReference<ShopSubFragment>(fragment);
		}

		@Override
		public void handleMessage(Message msg)
		{
			ShopSubFragment fragment = fragmentRef.get();

			if (null == fragment) {
				return;
			}

			// Runs for every message, including MSG_DELAYED_LOAD, which then shows the dialog
			// again through requestPendingUrl.
			fragment.stopLoading();

			// A non-zero arg2 is treated as an error whatever the message code. Its String obj, if
			// any, is toasted and the switch is skipped.
			if (0 != msg.arg2) {
				String error = null;
				if (msg.obj instanceof String)
					error = (String)msg.obj;
				Toast.makeText(fragment.mActivity, error, Toast.LENGTH_SHORT).show();
				return;
			}
			switch(msg.what)
			{
				// shop sub url request failed
				case ShopRequestManager.GET_SHOP_SUB_URL_FAILED: {
					String errorStr = null;
					if (msg.obj instanceof String)
					{
						errorStr = (String)msg.obj;
						Toast.makeText(fragment.mActivity, errorStr, Toast.LENGTH_SHORT).show();
					}
				}
				break;

				case MSG_ANIMATION_DONE: {
					fragment.onEnterAnimationDone();
				}
				break;
				
				case MSG_DELAYED_LOAD: {
					fragment.requestPendingUrl();
				}
				break;
				
				// shop sub url request succeeded
				case ShopRequestManager.GET_SHOP_SUB_URL_SUCCESS: {
					fragment.onShopDataLoaded();
				}
				break;

				default:
				break;
			}

			return;
		}
	}

	/**
	 * Acts on the top page only. With no pages, the early returns skip the dismiss and leave the
	 * dialog showing.
	 */
	private void stopLoading()
	{
		if(null==subBlockData)
		{
			return ;
		}
		
		ShopSubData pageData=subBlockData.getLastData();
		if(null==pageData)
		{
			return ;
		}
		
		if(null!=pageData.mPullRefreshLayout)
		{
			pageData.mPullRefreshLayout.setRefreshing(false);
		}
		
		if (null != mWaitingDialog) {
			mWaitingDialog.dismiss();
		}
	}
	
	/**
	 * Pull-to-refresh path: a web view that already has a URL is reloaded in place. Otherwise the
	 * temporary URL is requested again through ShopRequestManager, with the waiting dialog shown.
	 */
	private void reloadCurrent()
	{
		if(null==subBlockData)
		{
			return ;
		}
		
		ShopSubData pageData=subBlockData.getLastData();
		if(null==pageData)
		{
			return ;
		}
		
		boolean hasLoaded = null != pageData.mWebView && !TextUtils.isEmpty(pageData.mWebView.getUrl());
		if (hasLoaded) {
			pageData.mWebView.reload();
			if(null!=pageData.mPullRefreshLayout)
			{
				pageData.mPullRefreshLayout.setRefreshing(false);
			}
		} else {
			requestPendingUrl();
		}
	}
	
	/**
	 * mTempUrl takes priority over mUrl; when both are empty, no page is created.
	 */
	private void loadPendingUrl()
	{
		if (null == subBlockData)
		{
			return ;
		}

		if (false == TextUtils.isEmpty(subBlockData.mTempUrl))
		{
			addSubPage(subBlockData.mTempUrl, true);
		}
		else if (false == TextUtils.isEmpty(subBlockData.mUrl))
		{
			addSubPage(subBlockData.mUrl, false);
		}
	}
	
	/**
	 * The response arrives through MessageHandler. The request is tagged with TAG so that
	 * BackEvent and cleanHandler can cancel it.
	 */
	private void requestPendingUrl()
	{
		if (null == subBlockData) 
		{
			return ;
		}
		
		if (null != mWaitingDialog)
		{
			mWaitingDialog.show();
		}
		// Http Request
		ShopRequestManager mgr = ShopRequestManager.getInstance(mActivity);
		mgr.requestShopSubUrl(subBlockData.mTempUrl, TAG);
	}
	
	/**
	 * Needs a resolved mShopData with a non-empty URL and a top page, or it returns early. In that
	 * case the refresh and dialog have already been stopped by MessageHandler before this call.
	 */
	private void onShopDataLoaded()
	{
		if (null== subBlockData || null == subBlockData.mShopData) 
		{
			return ;
		}
		
		ShopSubData pageData = subBlockData.getLastData();
		if (null == pageData) {
			return;
		}
		
		if (true==TextUtils.isEmpty(subBlockData.mShopData.getUrl()))
		{
			return ;
		}
		
		if (null != pageData.mWebView)
		{
			pageData.mUrl = subBlockData.mShopData.getUrl();
			pageData.mWebView.loadUrl(subBlockData.mShopData.getUrl(), WebHeaders.getHeaders(mActivity));
		}

		if(null!=pageData.mPullRefreshLayout)
		{
			pageData.mPullRefreshLayout.setRefreshing(false);
		}
		
		if (null != mWaitingDialog)
		{
			mWaitingDialog.dismiss();
		}
		return ;
	}

	/**
	 * When reloadPending is set, the page is reloaded first, and then a decoded script runs.
	 * evaluateJavascript exists only from API 19; older systems pass a separately decoded string
	 * to loadUrl. The script result is cast and discarded.
	 */
	private void runPageScript(ProgressWebView webview)
    {
        if (webview == null)
            return;
        if(reloadPending) {
            reloadPending = false;
            webview.reload();
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            byte offset = encodedBytes[19];
            webview.evaluateJavascript(decodeString(offset, offset | 0x24, encodedBytes[66]).intern(), new ValueCallback() {
                @Override
                public void onReceiveValue(Object value) {
                    String value1 = (String) value;
                }
            });
        }
        else {
            webview.loadUrl(decodeString(encodedBytes[13], encodedBytes[26], encodedBytes[25]).intern());
        }
    }
	/**
	 * Shared source for decodeString. Each string reads a contiguous run whose start depends on
	 * the offset argument, so runs may overlap and one edited value can change several strings.
	 */
	private static final byte[] encodedBytes = {
			12, 67, 46, -51, 14, -16, 26, -13, 21, -10,
			14, -2, 1, 63, -42, 8, 67, -74, 19, 0,
			15, -6, -3, 78, -60, 6, 47, 7, -7, -18,
			-13, 45, -28, 16, -4, 49, -26, 3, -3, 71,
			-77, 17, 6, 47, 7, -7, -18, -13, 45, -28,
			16, -4, 49, -26, 3, -3, 72, 4, -79, -12,
			17, 12, 6, 7, 3, -10, 5, 8, 67, -74,
			19, 0, 15, -6, -3, 78, -60, 6, 47, 7,
			-7, -18, -13, 45, -28, 16, -4, 49, -26, 3,
			-3, 71, -77, 17, 6, 47, 7, -7, -18, -13,
			45, -28, 16, -4, 49, -26, 3, -3, 72, 4,
			-79
	};
	private static int decodeKey = 71;

	/**
	 * Produces length + 9 bytes. The first is seed + 100, and byte k is byte k-1 minus
	 * encodedBytes[66 - offset + k] plus 5. Example: length 3 gives 12 bytes, reading indices 67 -
	 * offset through 77 - offset. The String(byte[], int) constructor with a zero high byte maps
	 * each byte to a char from 0 to 255.
	 */
	private static String decodeString(int offset, int length, int seed)
	{
		int value = seed + 100;
		byte[] source = encodedBytes;
		int index = 66 - offset;
		int count = 0;
		int size = length + 9;
		byte[] stringBytes = new byte[size];
		if (source == null) {
			value = index + -size + 5;
		}
		while (true) {
			int position = count;
			index++;
			count++;
			stringBytes[position] = (byte) value;
			if (count == size) {
				return new String(stringBytes, 0);
			}
			value = value + -source[index] + 5;
		}
	}

	// Encoded string table used by UrlLoadCallback
	private static final byte[] callbackBytes = {17, -128, 12, 41, 18, -5, 19, 2, -1, 0, -49, 64, 10, 11, -10, 14, 11, -65, 56,
			7, 22, -6, 11, 4, -59, 27, 10, -3, 16, 3, 5, 4, 7, 13, 12, 2, 5, 10, 3, -8, 6, 17, -8, 19, -6, 3, 5, 4,
			7, 13, 12, -8, 6, 17, -8, 19, -6, -10, 12, -45, 17, 5, 1, 8, -52, -6, 5, 56, 20, 0, 6, 4, -4, 3, 5, 4,
			7, 13, 3, 17, -4, 23, -3, 6, -6, 14, 17, 4, 11, -10, 14, 11, 6, 10, 5, -6, 16, -3, -2, 23, -13, 2, 37,
			18, -5, 19, 2, -1, 0, -49, 64, 10, 11, -10, 14, 11, -65, 56, 7, 22, -6, 11, 4, -59, 45, -8, 1, 23, 56,
			20, 0, -39, 17, 5, 1, -49, -6, 5, 57, 14, 2, 1, 14, 11, -64, 58, 3, 22, -6, -2, 22, -8, 3, 5, 4, 7, 13,
			12, 2, 5, 10};
	/**
	 * Only its low bits are used, masked with 0x3f or 0x39 at the call sites in UrlLoadCallback.
	 */
	private static int callbackKey = 143;

	/**
	 * Produces 26 - lengthKey bytes. The first is seed + 46, and byte k is byte k-1 plus
	 * callbackBytes[151 - offsetKey + k] minus 5. Example: lengthKey 20 gives 6 bytes, reading
	 * indices 152 - offsetKey through 156 - offsetKey. lengthKey must be at most 25, since the
	 * first byte is written even when the size is zero. Results are interned, so equal strings
	 * share one instance.
	 */
	private static String decodeCallbackString(int lengthKey, int offsetKey, int seed)
	{
		byte[] source = callbackBytes;
		int value = seed + 46;
		int count = 0;
		int size = 26 - lengthKey;
		int index = 152 - offsetKey;
		byte[] stringBytes = new byte[size];
		int last = size - 1;
		if (source == null) {
			value = last + index - 5;
			index++;
		}
		while (true) {
			stringBytes[count] = (byte) value;
			if (count++ == last) {
				return new String(stringBytes, 0).intern();
			}
			value = value + source[index] - 5;
			index++;
		}
	}

}
