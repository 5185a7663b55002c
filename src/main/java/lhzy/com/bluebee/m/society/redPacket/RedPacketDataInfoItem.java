/*
 * Describes one person who grabbed a red packet, as a serializable bean. It holds a long user id,
 * text name, avatar and date, and int fields for two levels, the lucky mark, coins and awards.
 */
package lhzy.com.bluebee.m.society.redPacket;

import java.io.Serializable;

/**
 * 红包详情里一个抢到的人：金额、时间、手气最佳和答谢。
 */
public class RedPacketDataInfoItem implements Serializable {
    private long userId;
    private String userName;
    private String head;
    /**
     * The accessors are named getUserLV and getPacketLV with capital LV. SocialUserData uses
     * getUserLv and getPacketLv, so code copying between the two must map the names.
     */
    private int userLV;
    private int packetLV;
    private String date;
    /**
     * Stored as an int, not a boolean, and read through getIsLucky. Any nonzero test depends on
     * the values the reply sends.
     */
    private int isLucky;
    private int coins;
    private int awards;

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getHead() {
        return head;
    }

    public void setHead(String head) {
        this.head = head;
    }

    public int getUserLV() {
        return userLV;
    }

    public void setUserLV(int userLV) {
        this.userLV = userLV;
    }

    public int getPacketLV() {
        return packetLV;
    }

    public void setPacketLV(int packetLV) {
        this.packetLV = packetLV;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public int getIsLucky() {
        return isLucky;
    }

    public void setIsLucky(int isLucky) {
        this.isLucky = isLucky;
    }

    public int getCoins() {
        return coins;
    }

    public void setCoins(int coins) {
        this.coins = coins;
    }

    public int getAwards() {
        return awards;
    }

    public void setAwards(int awards) {
        this.awards = awards;
    }
}
