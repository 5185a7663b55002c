/*
 * Holds the reply to a grab attempt: an int tag, the packet id, nested packet info, and the
 * sender's avatar, name and message.
 */
package lhzy.com.bluebee.m.society.redPacket;

import java.io.Serializable;

/**
 * 抢红包的回复：tag 0 已抢过(带红包信息)，2 可以砸开；发红包的人和留言。
 */
public class RedPacketRobData implements Serializable {
    private int tag;
    private long packetId;
    /**
     * This stays null until it is set. Because only the tag 0 reply is described as carrying it,
     * code should check tag before dereferencing packetInfo.
     */
    private RedPacketDataInfo packetInfo;
    private String head;
    private String userName;
    private String memo;

    public int getTag() {
        return tag;
    }

    public void setTag(int tag) {
        this.tag = tag;
    }

    public long getPacketId() {
        return packetId;
    }

    public void setPacketId(long packetId) {
        this.packetId = packetId;
    }

    public RedPacketDataInfo getPacketInfo() {
        return packetInfo;
    }

    public void setPacketInfo(RedPacketDataInfo packetInfo) {
        this.packetInfo = packetInfo;
    }

    public String getHead() {
        return head;
    }

    public void setHead(String head) {
        this.head = head;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getMemo() {
        return memo;
    }

    public void setMemo(String memo) {
        this.memo = memo;
    }
}
