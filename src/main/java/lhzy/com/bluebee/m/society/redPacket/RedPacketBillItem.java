/*
 * Holds one bill line: a text type, an int coin amount and a text date.
 */
package lhzy.com.bluebee.m.society.redPacket;

import java.io.Serializable;

/**
 * 账单的一项：类型文字、金额和时间。
 */
public class RedPacketBillItem implements Serializable {
    /**
     * This is display text rather than a code, so no numeric comparison applies to it.
     */
    private String type;
    private int coins;
    private String date;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public int getCoins() {
        return coins;
    }

    public void setCoins(int coins) {
        this.coins = coins;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }
}
