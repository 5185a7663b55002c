/*
 * Serializable page state for a rob list: the RedPacketRobItem entries gathered so far, whether
 * another page exists, a stamp string, and a saved list position and top value. Each field has a
 * plain getter and setter, and addRobList grows the list page by page.
 */
package lhzy.com.bluebee.m.society.redPacket;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class RedPacketRobList implements Serializable {

    private int listPosition;
    private int listTop;

	private boolean nextPage;
	private String stamp;

	private List<RedPacketRobItem> robList;
	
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
	public boolean isNextPage() {
		return nextPage;
	}
	public void setNextPage(boolean nextPage) {
		this.nextPage = nextPage;
	}
	public List<RedPacketRobItem> getRobList() {
		return robList;
	}
	public void setRobList(List<RedPacketRobItem> robList) {
		this.robList = robList;
	}
	public String getStamp() {
		return stamp;
	}
	public void setStamp(String stamp) {
		this.stamp = stamp;
	}
	
	/**
	 * Creates the list on first use and then appends, so successive pages pile up in order; a null
	 * items argument makes ArrayList.addAll throw NullPointerException.
	 */
	public void addRobList(List<RedPacketRobItem> items){

		if(null == this.robList){
			this.robList = new ArrayList<RedPacketRobItem>();
		}
		this.robList.addAll(items);
	}
}
