/*
 * Holds the serializable state of one follow or fans list page: the loaded users, the scroll
 * position to restore, which list it is and whose it is, whether more entries can be loaded, and
 * the stamp sent on refresh.
 */
package lhzy.com.bluebee.m.social.followFans;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import lhzy.com.bluebee.m.social.SocialUserData;

/**
 * 社区关注列表和粉丝列表页面数据类
 */
public class SocialFollowFansUIData implements Serializable {

	private List<SocialUserData> dataList;//关注或者粉丝列表
	private int listPosition = 0;//列表位置
	private int listTop = 0;//列表第一行的top
	/**
	 * Compared with TYPE_FOLLOW by the controller; any other value is treated as the fans list
	 * when the title is built.
	 */
	private int type;//类型（关注或者粉丝）
	/**
	 * The controller treats 0 or below as the signed-in user's own list.
	 */
	private long userId;//用户id
	/**
	 * Copied into the list view's load-more switch by isLoad and setDataList.
	 */
	private boolean nextPage;
	/**
	 * Sent with the list request only when sendGetList is called with isRefresh true.
	 */
	private String stamp;
	//用于区分所属的页面
	public static final int TYPE_FOLLOW = 1;//关注
	public static final int TYPE_FANS = 2;//粉丝
	
	public List<SocialUserData> getDataList() {
		return dataList;
	}
	public void setDataList(List<SocialUserData> dataList) {
		this.dataList = dataList;
	}
	/**
	 * 加入数据
	 * @param list		新加入的数据
	 */
	public void addDataList(List<SocialUserData> list) {
		// Creates the list on first use and then appends; a null argument fails in addAll.
		// setDataList, in contrast, stores the given reference as is.
		if(dataList==null) {
			dataList = new ArrayList<>();
		}
		dataList.addAll(list);
	}
	public int getListPosition() {
		return listPosition;
	}
	public void setListPosition(int listPosition) {
		this.listPosition = listPosition;
	}
	public int getListTop() {
		return listTop;
	}
	public void setListTop(int listTop) {
		this.listTop = listTop;
	}
	public int getType() {
		return type;
	}
	public void setType(int type) {
		this.type = type;
	}
	public long getUserId() {
		return userId;
	}
	public void setUserId(long userId) {
		this.userId = userId;
	}
	public boolean isNextPage() {
		return nextPage;
	}
	public void setNextPage(boolean nextPage) {
		this.nextPage = nextPage;
	}
	public String getStamp() {
		return stamp;
	}
	public void setStamp(String stamp) {
		this.stamp = stamp;
	}
	
}
