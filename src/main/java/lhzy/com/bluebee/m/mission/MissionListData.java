/*
 * Holds the two task lists returned by the server. Either list may be null, so MissionProxy checks
 * each one before it merges or searches them, taking the novice list first.
 */
package lhzy.com.bluebee.m.mission;

import java.io.Serializable;
import java.util.List;

public class MissionListData implements Serializable{
	private List<MissionData> noviceTask;  //新手任务列表
	private List<MissionData> everydayTask;// 每日任务
	/**每日任务*/
	public List<MissionData> getEverydayTask() {
		return everydayTask;
	}
	
	/**每日任务*/
	public void setEverydayTask(List<MissionData> everydayTask) {
		this.everydayTask = everydayTask;
	}
	/**新手任务列表*/
	public List<MissionData> getNoviceTask() {
		return noviceTask;
	}
	/**新手任务列表*/
	public void setNoviceTask(List<MissionData> noviceTask) {
		this.noviceTask = noviceTask;
	}
	
	
}
