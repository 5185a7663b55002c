/*
 * Holds the shop's main data and the web view that shows it, and releases both on cache cleaning
 * or login cleaning. Releasing detaches the view from its parent before stopping it, so the
 * reference can be dropped without the view staying in the layout.
 */
package lhzy.com.bluebee.m.shop;

import android.view.ViewGroup;

import app.ui.CleanableCache;
import app.ui.ProgressWebView;

public class BlockDataShopMain extends CleanableCache
{
	public ShopData mShopData;
	public ProgressWebView mWebView;
	
	@Override
	public void cleanCache()
	{
		clean();
	}
	
	@Override
	public void logInCleanCache()
	{
		// Runs the base class's login cleaning first, then the same release that cleanCache
		// performs.
		super.logInCleanCache();
		clean();
	}
	
	private void clean()
	{
		mShopData = null;
		if(null != mWebView)
		{
			ViewGroup parent = (ViewGroup) mWebView.getParent();
		    if(null != parent)
	    	{
				// Removes every child of the parent, not just the web view.
				parent.removeAllViews();
	    	}
		    
			mWebView.stopLoading();
			// Clears the wait callback, then loads fixed data into the view before the reference
			// is dropped.
			mWebView.setWebViewWaitCallBack(null);
			mWebView.loadData(decodeString(encodedStrings[23] - 1, -encodedStrings[5], -encodedStrings[3]).intern(),
					decodeString(encodedStrings[23], encodedStrings[23] | 0x1e, encodedStrings[23] - 1).intern(),
					decodeString(encodedStrings[0], encodedStrings[0] - 3, -encodedStrings[19]).intern());
			mWebView = null;
		}
	}
	

	private static final byte[] encodedStrings = {3, -20, 34, -7, -19, -12, -5, 52, -46, -16, 5, -19, -3, -5, 8, 19, -17, 9, -25, -2, 63, -63, -18, 1, -5, };
	// Decodes a string stored in encodedStrings
	private static String decodeString(int lengthKey, int valueKey, int indexKey) {
		byte[] bytes = encodedStrings;
		int index = 17 - indexKey * 2;
		int length = 11 - lengthKey * 2;
		int value = valueKey + 85;
		byte[] result = new byte[length];
		int pos = -1;
		if(null == bytes)
		{
			value = index - (length - 1) - 6;
			index++;
		}
		while (true) {
			result[++pos] = (byte) value;
			if (pos == length - 1)
				return new String(result, 0);
			value += -bytes[index++] - 6;
		}
	}
	static private int stringKey = 15;
}
