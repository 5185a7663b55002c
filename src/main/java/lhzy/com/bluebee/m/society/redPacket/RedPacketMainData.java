/*
 * Serializable data for the red packet main screen: cash totals, the remaining follow count, and
 * three user lists for recommended, grabbed and sent packets. BlockDataRedPacketMain holds one
 * instance, nulls the three lists in cleanOtherData, and reloads when the rob or recommend list is
 * null.
 */
package lhzy.com.bluebee.m.society.redPacket;

import java.io.Serializable;
import java.util.List;

/**
 * 红包主界面
 * 
 *
 */
public class RedPacketMainData implements Serializable {
    private int cumulativeCash;
    /**
     * Null means not loaded. BlockDataRedPacketMain.isReLoad checks this list and robList but not
     * sendList.
     */
    private List<RedPacketUserData> recommendList;
    private List<RedPacketUserData> robList;
    private List<RedPacketUserData> sendList;
    private int todayCash;
    private int cumulativeSendCash;
    private int remainFollows;

    public int getCumulativeCash() {
	return cumulativeCash;
    }

    public void setCumulativeCash(int cumulativeCash) {
	this.cumulativeCash = cumulativeCash;
    }

    public List<RedPacketUserData> getRecommendList() {
	return recommendList;
    }

    public void setRecommendList(List<RedPacketUserData> recommendList) {
	this.recommendList = recommendList;
    }

    public List<RedPacketUserData> getRobList() {
	return robList;
    }

    public void setRobList(List<RedPacketUserData> robList) {
	this.robList = robList;
    }

    public List<RedPacketUserData> getSendList() {
	return sendList;
    }

    public void setSendList(List<RedPacketUserData> sendList) {
	this.sendList = sendList;
    }

    public int getTodayCash() {
	return todayCash;
    }

    public void setTodayCash(int todayCash) {
	this.todayCash = todayCash;
    }

    public int getCumulativeSendCash() {
	return cumulativeSendCash;
    }

    public void setCumulativeSendCash(int cumulativeSendCash) {
	this.cumulativeSendCash = cumulativeSendCash;
    }

    public int getRemainFollows() {
	return remainFollows;
    }

    public void setRemainFollows(int remainFollows) {
	this.remainFollows = remainFollows;
    }
}
