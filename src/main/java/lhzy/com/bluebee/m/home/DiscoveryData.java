/*
 * Serializable bean for the discovery screen. It holds a list of CampaignData entries plus a game
 * entry and a video entry, each with a title and a link. The titles are stored as int while the
 * links are strings. getCampaignList returns the stored list itself, so changes made through it
 * affect this object.
 */
package lhzy.com.bluebee.m.home;

import java.io.Serializable;
import java.util.List;

public class DiscoveryData implements Serializable {

    /**
     * 活动列表
     */
    private List<CampaignData> campaignList;
    /**
     * 游戏标题
     */
    private int gameTitle;
    /**
     * 游戏链接地址
     */
    private String gameUrl;
    /**
     * 视频标题
     */
    private int videoTitle;
    /**
     * 视频链接地址
     */
    private String videoUrl;

    public List<CampaignData> getCampaignList() {
        return campaignList;
    }

    public void setCampaignList(List<CampaignData> campaignList) {
        this.campaignList = campaignList;
    }

    public String getGameUrl() {
        return gameUrl;
    }

    public void setGameUrl(String gameUrl) {
        this.gameUrl = gameUrl;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public int getGameTitle() {
        return gameTitle;
    }

    public void setGameTitle(int gameTitle) {
        this.gameTitle = gameTitle;
    }

    public int getVideoTitle() {
        return videoTitle;
    }

    public void setVideoTitle(int videoTitle) {
        this.videoTitle = videoTitle;
    }

}
