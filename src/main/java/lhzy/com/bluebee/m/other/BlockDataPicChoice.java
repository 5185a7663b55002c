/*
 * Holds an image picker's state: the selected images, a background color, and a maximum count that
 * starts at nine. cleanCache, reached through CleanableCache, drops only the selection and keeps
 * the color and the maximum.
 */
package lhzy.com.bluebee.m.other;

import java.util.ArrayList;
import java.util.List;

import app.ui.CleanableCache;
import app.ui.ImageItem;

//图片选择数据
public class BlockDataPicChoice extends CleanableCache{
	private List<ImageItem> mCurPicChoice;
	private int mBgColor;
	private int mPicMax = 9;
	
	@Override
	public void cleanCache() {
		cleanPicChoice();
	}


	public List<ImageItem> getCurPicChoice() {
	    return mCurPicChoice;
	}

	public void setCurPicChoice(List<ImageItem> mPicChoice) {
	    this.mCurPicChoice = mPicChoice;
	}

	
	/**
	 * 清除图片选择
	 */
	public void cleanPicChoice(){
		setCurPicChoice(null);
	}
	
	/**
	 * 获取图片选择
	 */
	public List<String> getPicChoiceList(){
		List<ImageItem> picChoices = getCurPicChoice();
		// A null list and an empty list both return null, not an empty list.
		if(picChoices == null || picChoices.size() < 1){
		    return null;
		}
		
		List<String> paths = new ArrayList<String>();
		int size = picChoices.size();
		for(int i = 0;i < size; i++){
			ImageItem imageItem = picChoices.get(i);
			// Null items and items without a path are skipped, so the returned list can be shorter
			// than the selection and may even be empty.
			if(imageItem != null && imageItem.getPath() != null){
			    paths.add(imageItem.getPath());
			}
		}
		return paths;
	}


	public void setBgColor(int mBgColor) {
		this.mBgColor = mBgColor;
	}


	public int getBgColor() {
		return mBgColor;
	}

	
	public int getPicMax() {
		return mPicMax;
	}

	public void setPicMax(int picMax) {
		this.mPicMax = picMax;
	}
}
