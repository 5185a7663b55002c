/*
 * Serializable bean for one red packet. It holds the packet level, the sender's id, level, name
 * and head image, pick info and memo, the coin amount, and a list of per-user items. It also holds
 * thank-you values and content, title and link text. Every accessor stores or returns the field as
 * is, with no validation or copying.
 */
package lhzy.com.bluebee.m.society.redPacket;

import java.io.Serializable;
import java.util.List;

/**
 * 获取红包信息
 * 
 * 
 */
public class RedPacketDataInfo implements Serializable {
    private int packetLV;
    private long userId;
    private int userLV;
    private String userName;
    private String pickInfo;
    private String memo;
    private int coins;
    private String head;
    /**
     * May be null when unset. RedPacketInfoAdapter.setData turns a null list into an empty one, so
     * the list can be passed there directly.
     */
    private List<RedPacketDataInfoItem> packetItems;
    /**
     * An int flag read and written as a raw value; this class gives it no fixed set of values.
     */
    private int isThx;

    /**
     * defaultThx and maxThx are stored as given; any relation between them is left to the code
     * that sets them.
     */
    private int defaultThx;
    private int maxThx;

    private String content;
    private String title;
    private String link;

    public int getCoins() {
	return coins;
    }

    public void setCoins(int coins) {
	this.coins = coins;
    }

    public String getHead() {
	return head;
    }

    public void setHead(String head) {
	this.head = head;
    }

    public int getIsThx() {
	return isThx;
    }

    public void setIsThx(int isThx) {
	this.isThx = isThx;
    }

    public String getMemo() {
	return memo;
    }

    public void setMemo(String memo) {
	this.memo = memo;
    }

    public List<RedPacketDataInfoItem> getPacketItems() {
	return packetItems;
    }

    public void setPacketItems(List<RedPacketDataInfoItem> packetItems) {
	this.packetItems = packetItems;
    }

    public int getPacketLV() {
	return packetLV;
    }

    public void setPacketLV(int packetLV) {
	this.packetLV = packetLV;
    }

    public String getPickInfo() {
	return pickInfo;
    }

    public void setPickInfo(String pickInfo) {
	this.pickInfo = pickInfo;
    }

    public long getUserId() {
	return userId;
    }

    public void setUserId(long userId) {
	this.userId = userId;
    }

    public int getUserLV() {
	return userLV;
    }

    public void setUserLV(int userLV) {
	this.userLV = userLV;
    }

    public String getUserName() {
	return userName;
    }

    public void setUserName(String userName) {
	this.userName = userName;
    }

    public int getDefaultThx() {
	return defaultThx;
    }

    public void setDefaultThx(int defaultThx) {
	this.defaultThx = defaultThx;
    }

    public int getMaxThx() {
	return maxThx;
    }

    public void setMaxThx(int maxThx) {
	this.maxThx = maxThx;
    }

    public String getContent() {
	return content;
    }

    public void setContent(String content) {
	this.content = content;
    }

    public String getTitle() {
	return title;
    }

    public void setTitle(String title) {
	this.title = title;
    }

    public String getLink() {
	return link;
    }

    public void setLink(String link) {
	this.link = link;
    }
}
