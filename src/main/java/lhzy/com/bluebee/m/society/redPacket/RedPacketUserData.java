/*
 * Serializable profile record for a red-packet user: a numeric user id, a name, a head string,
 * user and red-packet levels, fan, follow, rob and send counts, a follow state and a click-follow
 * value. Every field is reached through a plain getter and setter with no checks.
 */
package lhzy.com.bluebee.m.society.redPacket;

import java.io.Serializable;

public class RedPacketUserData implements Serializable{

	/**
	 * Named values meant for followState; setFollowState does not check them, so any int can be
	 * stored and read back.
	 */
	public static final int FOLLOWSTATE_DEFAULT = 0;
	public static final int FOLLOWSTATE_YOUR_FANS = 1;
	public static final int FOLLOWSTATE_MY_DEFAULT = 2;
	public static final int FOLLOWSTATE_EACH_OTHER = 3;

	private int fansNum;
	private int followNum;
	private String head;
	private String name;
	private int redPacketLV;
	/**
	 * The user id is a long, unlike the int counters around it, so it must not be narrowed to int
	 * when copied elsewhere.
	 */
	private long user;
	private int userLV;
	private int robNum;
	private int sendNum;

	/**
	 * Starts at 0, which matches FOLLOWSTATE_DEFAULT, because int fields default to zero until the
	 * setter is called.
	 */
	private int followState;
	private int clickFollow;
	
	public int getFansNum() {
		return fansNum;
	}
	public void setFansNum(int fansNum) {
		this.fansNum = fansNum;
	}
	public int getFollowNum() {
		return followNum;
	}
	public void setFollowNum(int followNum) {
		this.followNum = followNum;
	}
	public String getHead() {
		return head;
	}
	public void setHead(String head) {
		this.head = head;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public int getRedPacketLV() {
		return redPacketLV;
	}
	public void setRedPacketLV(int redPacketLV) {
		this.redPacketLV = redPacketLV;
	}
	public long getUser() {
		return user;
	}
	public void setUser(long user) {
		this.user = user;
	}
	public int getUserLV() {
		return userLV;
	}
	public void setUserLV(int userLV) {
		this.userLV = userLV;
	}
	public int getRobNum() {
		return robNum;
	}
	public void setRobNum(int robNum) {
		this.robNum = robNum;
	}
	public int getSendNum() {
		return sendNum;
	}
	public void setSendNum(int sendNum) {
		this.sendNum = sendNum;
	}
	public int getFollowState() {
		return followState;
	}
	public void setFollowState(int followState) {
		this.followState = followState;
	}
	public int getClickFollow() {
		return clickFollow;
	}
	public void setClickFollow(int clickFollow) {
		this.clickFollow = clickFollow;
	}
	
	
}
