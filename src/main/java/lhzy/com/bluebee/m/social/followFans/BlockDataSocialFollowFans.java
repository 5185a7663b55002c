/*
 * Keeps a stack of follow and fans page states so that nested list pages each keep their own data.
 * addPage pushes a state for a user id and type, getPageData reads the top, and deleteOnePage pops
 * it. cleanCache drops the whole stack, and logInCleanCache blanks the entries that belong to the
 * logged-in user.
 */
package lhzy.com.bluebee.m.social.followFans;

import java.util.Stack;

import lhzy.com.bluebee.m.account.AccountManager;

import app.ui.CleanableCache;

/**
 * 
 * 关注列表：单个关注列表页面UI。　粉丝列表：单个粉丝列表页面ui。
 * 
 */
public class BlockDataSocialFollowFans extends CleanableCache {

	/** 一个状态栈，每次有新状态是入栈操作，页面退出时出栈操作。 */
	private Stack<SocialFollowFansUIData> mStack;

	/**
	 * 重组关注＼粉丝页面堆栈。
	 * 
	 * @param tagId
	 *            ：页面tagId。
	 * @param type : 页面类型。
	 * @return true : 操作成功。　false : 操作失败。
	 */
	public boolean addPage(long tagId, int type) {
		
		// Negative ids are refused; zero is accepted.
		if (tagId < 0){
			return false;
		}

		if (mStack == null) {
			mStack = new Stack<SocialFollowFansUIData>();
		}
		
		SocialFollowFansUIData followFansUIData = new SocialFollowFansUIData();
		followFansUIData.setUserId(tagId);
		followFansUIData.setType(type);
		
		mStack.add(followFansUIData);// 压入栈中。
		
		return true;
	}
	
	/**
	 * 获取页面数据。
	 * @return pageData
	 */
	public SocialFollowFansUIData getPageData(){
		if (mStack != null && mStack.size() >= 1) {
			return mStack.peek();// 获取最上面的一栈数据。
		}
		return null;
	}

	/**
	 * 删除一个页面。
	 */
	public void deleteOnePage() {
		if (mStack != null && mStack.size() >= 1) {
			mStack.pop();// 出栈。
		}
	}

	@Override
	public void cleanCache() {
		if (mStack != null) { // 清空堆栈
			mStack.clear();
			mStack = null;
		}
	}

	@Override
	public void logInCleanCache() {
		super.logInCleanCache();
		// 清空当前用户数据。
		if (mStack != null && mStack.size() >= 1) {
			SocialFollowFansUIData pageData = null;
			// Matching entries are reset in place rather than removed, so the stack depth still
			// matches the open pages.
			for (int i = 0; i < mStack.size(); i++) {
				pageData = mStack.get(i);

				if (pageData.getUserId() == AccountManager.getUserId()) {
					pageData.setUserId(0);
					pageData.setDataList(null);
				}
			}
		}
	}
}
