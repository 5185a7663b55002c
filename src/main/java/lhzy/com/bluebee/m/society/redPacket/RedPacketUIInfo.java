/*
 * Plain holder, not serializable, that pairs a RedPacketDataInfo with a packet id and a saved list
 * position and top value; each field has exactly one getter and one setter, and none of them
 * validates its input.
 */
package lhzy.com.bluebee.m.society.redPacket;

public class RedPacketUIInfo {

	private RedPacketDataInfo dataInfo;
	
	private int listPosition;
    private int listTop;

    private long packetId;

	public RedPacketDataInfo getDataInfo() {
		return dataInfo;
	}

	public void setDataInfo(RedPacketDataInfo dataInfo) {
		this.dataInfo = dataInfo;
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

	public long getPacketId() {
		return packetId;
	}

	public void setPacketId(long packetId) {
		this.packetId = packetId;
	}
}
