/*
 * Plain record for one task, with a getter and setter for each field. MissionProxy parses the
 * server's JSON into MissionListData, whose two lists hold these records, and finds a single
 * record by comparing its task id. No setter checks or converts its input, so nulls and any int
 * values are stored as given.
 */
package lhzy.com.bluebee.m.mission;

import java.io.Serializable;

public class MissionData implements Serializable{
	/**
	 * Numeric id that MissionProxy.getMission compares with ==. The first match wins, searching
	 * the novice list before the daily list, so a duplicate id in the daily list is never
	 * returned.
	 */
	private long task;
	private String taskName;
	private String taskCode;
	private String imageurl;//任务描述图片URL
	private int award; //当前任务收益

	private int hitType;//控件类型
	private String openurl;//任务描述打开的link
	private int btnStatus; //按钮状态
	private int finished;
	private int times;
	private int extraAward;//额外奖励
	
	private int type;
	private String tag;// 标识
	private String param;// 参数
	
	
	public long getTask() {
		return task;
	}
	public void setTask(long task) {
		this.task = task;
	}
	public String getTaskName() {
		return taskName;
	}
	public void setTaskName(String taskName) {
		this.taskName = taskName;
	}
	public String getTaskCode() {
		return taskCode;
	}
	public void setTaskCode(String taskCode) {
		this.taskCode = taskCode;
	}
	public String getImageurl() {
		return imageurl;
	}
	public void setImageurl(String imageurl) {
		this.imageurl = imageurl;
	}
	public int getAward() {
		return award;
	}
	public void setAward(int award) {
		this.award = award;
	}
	public int getHitType() {
		return hitType;
	}
	public void setHitType(int hitType) {
		this.hitType = hitType;
	}
	
	public String getOpenurl() {
		return openurl;
	}
	public void setOpenurl(String openurl) {
		this.openurl = openurl;
	}
	public int getBtnStatus() {
		return btnStatus;
	}
	public void setBtnStatus(int btnStatus) {
		this.btnStatus = btnStatus;
	}
	public int getFinished() {
		return finished;
	}
	public void setFinished(int finished) {
		this.finished = finished;
	}
	public int getTimes() {
		return times;
	}
	public void setTimes(int times) {
		this.times = times;
	}
	public int getExtraAward() {
		return extraAward;
	}
	public void setExtraAward(int extraAward) {
		this.extraAward = extraAward;
	}
	public int getType() {
		return type;
	}
	public void setType(int type) {
		this.type = type;
	}
	public String getTag() {
		return tag;
	}
	public void setTag(String tag) {
		this.tag = tag;
	}
	public String getParam() {
		return param;
	}
	public void setParam(String param) {
		this.param = param;
	}

	
	
}
