/*
 * Keeps a stack of ShopSubData entries, newest last, together with a current URL, a temporary URL
 * and shop data. Each entry's clear method is called whenever it leaves the stack, whether popped
 * singly or dropped by cleanCache.
 */
package lhzy.com.bluebee.m.shop;

import java.util.ArrayList;
import java.util.List;

import app.ui.CleanableCache;

public class BlockDataShopSub extends CleanableCache
{
	private List<ShopSubData> mDataList;
	public String mUrl;
	public String mTempUrl;
	public ShopData mShopData;
	
	public void addShopSubData(ShopSubData data)
	{
		if(null == data)
			return;
		
		if(null == mDataList)
			mDataList = new ArrayList<ShopSubData>();
		
		mDataList.add(data);
	}

	public void addShopSubDataAndClear(ShopSubData data)
	{
		// Also resets both URLs, leaving the new entry as the only one on the stack.
		cleanCache();
		addShopSubData(data);
	}
	
	public void removeLastData()
	{
		if(null != mDataList && mDataList.size() > 0)
		{
			ShopSubData dataSub = mDataList.get(mDataList.size() - 1);
			if(null != dataSub)
			dataSub.clear();
			
			mDataList.remove(mDataList.size() - 1);
		}
	}
	
	public ShopSubData getLastData()
	{
		if(null != mDataList && mDataList.size() > 0)
		{
			ShopSubData dataSub = mDataList.get(mDataList.size() - 1);
			return dataSub;
		}
		
		return null;
	}
	
	public int dataSize()
	{
		if(null != mDataList && mDataList.size() > 0)
		{
			return mDataList.size();
		}
		
		return 0;
	}
	
	@Override
	public void cleanCache()
	{
		mTempUrl = null;
		mUrl = null;
		// The URLs are reset even when the stack was never created.
		if(null == mDataList)
			return;
		
		for(int i=0;i<mDataList.size();i++)
		{
			ShopSubData dataSub = mDataList.get(i);
			if(null != dataSub)
				dataSub.clear();
		}
		
		mDataList.clear();
		mDataList = null;
	}
}
