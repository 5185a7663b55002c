/*
 * Serializable holder for the home screen's extra sections: a job list, a news list and a video
 * list, plus a name, a picture string and a numeric id under tea-prefixed fields. The setters
 * store the passed references as they are, and the getters return them, so the lists are shared
 * with the caller and not copied.
 */
package lhzy.com.bluebee.m.home.OtherData;

import java.io.Serializable;
import java.util.List;

import lhzy.com.bluebee.m.jobwanted.JobInfoData;
import lhzy.com.bluebee.m.society.video.data.VideoInfoData;

public class HomeOtherData  implements Serializable {
    /**
     * Any list that was never set stays null; GoodJobAdapter.setData treats a null list as empty.
     */
    private List<JobInfoData>   goodJobList;
    private List<NewsData>      newsList;
    private List<VideoInfoData> videoList;
    private String teaName;
    private String teaPic;
    /**
     * Stays 0 until setTeaId is called.
     */
    private long teaId;

    public List<VideoInfoData> getVideoList() {
        return videoList;
    }

    public void setVideoList(List<VideoInfoData> videoList) {
        this.videoList = videoList;
    }

    public List<JobInfoData> getGoodJobList() {
        return goodJobList;
    }

    public void setGoodJobList(List<JobInfoData> goodJobList) {
        this.goodJobList = goodJobList;
    }

    public List<NewsData> getNewsList() {
        return newsList;
    }

    public void setNewsList(List<NewsData> newsList) {
        this.newsList = newsList;
    }

    public String getTeaName() {
        return teaName;
    }

    public void setTeaName(String teaName) {
        this.teaName = teaName;
    }

    public String getTeaPic() {
        return teaPic;
    }

    public void setTeaPic(String teaPic) {
        this.teaPic = teaPic;
    }

    public long getTeaId() {
        return teaId;
    }

    public void setTeaId(long teaId) {
        this.teaId = teaId;
    }
}
