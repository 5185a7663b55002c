/*
 * Caches income and expenditure detail records for each integer type, along with one stamp string
 * per type and two flags saying whether more of each list can be fetched. Both maps are created on
 * first write, so the getters return null for a type never stored, and for any type after
 * clearing. cleanCache resets the maps and the flags together.
 */
package lhzy.com.bluebee.m.shop;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.ui.CleanableCache;

public class BlockDataDetails extends CleanableCache
{
	/**
	 * Keyed by type. A value is either the list passed to setMallIncomeExpenditureDatas or one
	 * created by addMallIncomeExpenditureDatas.
	 */
	private Map<Integer, List<MallDataDetails>> mMallIncomeExpenditureDatas;
	private Map<Integer, String> mMallIncomeExpenditureStamp;
	public boolean mIsGetMallExpenditureListHasMore = false;
	public boolean mIsGetMallIncomeListHasMore = false;
	
	public List<MallDataDetails> getMallIncomeExpenditureDatas(int nType)
	{
		if(null == mMallIncomeExpenditureDatas)
		return null;
		
		return mMallIncomeExpenditureDatas.get(nType);
	}
	
	public void setMallIncomeExpenditureDatas(int nType,List<MallDataDetails> list)
	{
		if(null == mMallIncomeExpenditureDatas)
			mMallIncomeExpenditureDatas = new HashMap<Integer,List<MallDataDetails>>();
		
		mMallIncomeExpenditureDatas.put(nType, list);
	}
	
	public void addMallIncomeExpenditureDatas(int nType,List<MallDataDetails> list)
	{
		if(null == mMallIncomeExpenditureDatas)
			mMallIncomeExpenditureDatas = new HashMap<Integer,List<MallDataDetails>>();
		
		// Creates an empty list for the type even when list is null or empty, so a later get
		// returns an empty list rather than null.
		if(null == mMallIncomeExpenditureDatas.get(nType))
		{
			ArrayList<MallDataDetails> l = new ArrayList<MallDataDetails>();
			mMallIncomeExpenditureDatas.put(nType,l);
		}
		
		if(null != list && list.size()>0)
			mMallIncomeExpenditureDatas.get(nType).addAll(list);
	}
	
	public String getMallIncomeExpenditureStamp(int nType)
	{
		if(null == mMallIncomeExpenditureStamp)
			return null;
		
		return mMallIncomeExpenditureStamp.get(nType);
	}
	
	public void setMallIncomeExpenditureStamp(int nType,String stamp)
	{
		if(null == mMallIncomeExpenditureStamp)
			mMallIncomeExpenditureStamp = new HashMap<Integer,String>();
		
		mMallIncomeExpenditureStamp.put(nType, stamp);
	}
	
	public void cleanMallIncomeExpenditureData()
	{
		mMallIncomeExpenditureStamp = null;
		mMallIncomeExpenditureDatas = null;
		mIsGetMallExpenditureListHasMore = false;
		mIsGetMallIncomeListHasMore = false;
	}
	
	@Override
	public void cleanCache()
	{
		cleanMallIncomeExpenditureData();
	}
}
