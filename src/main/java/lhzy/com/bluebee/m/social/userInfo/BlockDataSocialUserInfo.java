/*
 * Keeps a stack of profile pages, one per opened user profile, so that closing a profile brings
 * back the one beneath it. addPage pushes, getPageData peeks and deleteOnePage pops. cleanCache
 * discards every page, while logInCleanCache keeps the pages but clears each page's user data, so
 * the controller's isLoad reports that each page must be loaded again.
 */
package lhzy.com.bluebee.m.social.userInfo;

import java.util.Stack;

import lhzy.com.bluebee.m.account.AccountManager;

import app.ui.CleanableCache;

public class BlockDataSocialUserInfo extends CleanableCache {

	private Stack<SocialUserInfoUIData> mStack;
	
	/**
	 * 添加一页数据
	 * @param userId		本页用户id
	 * @return 是否添加成功
	 */
	public boolean addPage(long userId) {
		// Ids below 1 and the signed-in user's id are refused, and nothing is pushed; a controller
		// built this way then reads whatever page was already on top.
		if(userId < 1) {//无效的用户id
			return false;
		}
		if(userId == AccountManager.getUserId()) {//当前用户id
			return false;
		}
		if(mStack == null) {
			mStack = new Stack<SocialUserInfoUIData>(); 
		}
		SocialUserInfoUIData data = new SocialUserInfoUIData();
		data.setUserId(userId);
		mStack.add(data);
		return true;
	}
	
	/**
	 * 获取当前页面数据
	 */
	public SocialUserInfoUIData getPageData() {
		if(mStack == null || mStack.size() < 1) {
			return null;
		}
		return mStack.peek();
	}
	
	public void deleteOnePage() {
		if(mStack == null || mStack.size() < 1) {
			return;
		}
		mStack.pop();
	}
	
	/**
	 * 清理数据内容
	 */
	@Override
	public void cleanCache() {
		if(mStack != null) {
			mStack.clear();
			mStack = null;
		}
	}

	/**
	 * 重新登录需要清理的数据：清空每一页的用户数据
	 */
	@Override
	public void logInCleanCache() {
		super.logInCleanCache();
		
		if(mStack == null || mStack.size() < 1) {
			return;
		}
		// Walks the stack by index from bottom to top and clears only the user data; page ids stay
		// so the pages can be reloaded.
		for(int i = 0; i < mStack.size(); i++) {
			SocialUserInfoUIData data = mStack.get(i);
			data.setUserData(null);
		}
	}
}
