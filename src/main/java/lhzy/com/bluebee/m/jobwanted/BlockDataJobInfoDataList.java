/*
 * Wraps a job list, its paging stamp and the last list scroll position behind getters and setters.
 * addDataList appends a non-empty page and updates the stamp. setDataList replaces the list
 * reference outright, even with null. cleanCache clears the current list in place, then drops it
 * and resets the stamp and position.
 */
package lhzy.com.bluebee.m.jobwanted;

import java.util.ArrayList;
import java.util.List;

import app.ui.CleanableCache;

/**
 * 包装岗位信息数据
 *
 */
public class BlockDataJobInfoDataList  extends CleanableCache {

	/**
	 * 岗位数据列表
	 */
	private List<JobInfoData>  mDataList;
	/**
	 * 最后显示的位置
	 */
	private int mListLastPosition = 0;

	/**
	 * 标识
	 */
	private String mStamp;
	/**
	 * 清除缓存
	 */
	@Override
	public void cleanCache() {
		// Clearing before dropping the reference also empties any list a caller got from
		// getDataList.
		cleanDataList();
		mDataList = null;
		mStamp ="";
		mListLastPosition = 0;
	}
	
	/**
	 * 添加数据
	 * @param data
	 */
	public void addDataList(List<JobInfoData> data,String stamp){
		// A null or empty page leaves both the list and the stamp unchanged.
		if (null == data || data.size() < 1)
			return;
		
		mStamp = stamp;
		if (null == mDataList)
			mDataList = new ArrayList<JobInfoData>();
		mDataList.addAll(data);
		
	}
	
	/**
	 * 设置数据(新岗位数据)
	 * @param data
	 */
	public void setDataList(List<JobInfoData> data,String stamp){
		// Keeps the caller's list itself, so later addDataList or cleanDataList calls change that
		// same list.
		mStamp = stamp;
		mDataList = data;
	}
	
	
	/**
	 * 获得数据列表
	 * @return
	 */
	public List<JobInfoData> getDataList(){		
		return mDataList;
	}
	
	/**
	 * 清除数据
	 */
	public void cleanDataList(){		
		if (null != mDataList)
			mDataList.clear();
	}
	/**
	 * 清除标识
	 */
	public void cleanStamp(){
		
		mStamp = "";
	}
	
	/**
	 * 获得标识
	 * @return
	 */
	public String getStamp(){		
		return mStamp;
	} 
	
	/**
	 * 获得最后显示的位置
	 * @return
	 */
	public int getListLastPosition(){		
		return mListLastPosition;
	} 
	
	/**
	 * 设置最后显示的位置
	 * @param value
	 */
	public void  setListLastPosition(int value){		
	 mListLastPosition = value;
	}
}
