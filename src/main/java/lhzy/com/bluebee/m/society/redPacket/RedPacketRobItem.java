/*
 * Describes one red packet available to grab: its id, the sender's name, a text date and an int
 * isFirst.
 */
package lhzy.com.bluebee.m.society.redPacket;

import java.io.Serializable;

/**
 * 可抢红包列表的一项，isFirst 为 1 表示新红包。
 */
public class RedPacketRobItem implements Serializable {
    private long packetId;
    private String userName;
    private String date;
    /**
     * This is an int rather than a boolean. Only the value 1 is described as meaning new, so other
     * values such as 0 or 2 are not.
     */
    private int isFirst;

    public long getPacketId() {
        return packetId;
    }

    public void setPacketId(long packetId) {
        this.packetId = packetId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public int getIsFirst() {
        return isFirst;
    }

    public void setIsFirst(int isFirst) {
        this.isFirst = isFirst;
    }
}
