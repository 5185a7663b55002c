/*
 * Keeps the state of one user's video list: the user id, the loaded videos, a more-pages flag, a
 * saved Parcelable UI position and the stamp for the next video request. Pages come in through
 * addVideoInfoDataSet, which starts the list or extends it.
 */
package lhzy.com.bluebee.m.society.video.data;

import android.os.Parcelable;

import java.io.Serializable;
import java.util.List;

/**
 * 我的视频数据
 */
public class VideoHistoryData implements Serializable {
    private long userid;
    private List<VideoInfoData> videoInfoDataSet;
    private boolean isMore;
    private Parcelable posUi;
    private String stampVideo;

    public List<VideoInfoData> getVideoInfoDataSet() {
        return videoInfoDataSet;
    }

    public void setVideoInfoDataSet(List<VideoInfoData> videoInfoDataSet) {
        this.videoInfoDataSet = videoInfoDataSet;
    }

    public Parcelable getPosUi() {
        return posUi;
    }

    public void setPosUi(Parcelable posUi) {
        this.posUi = posUi;
    }

    /**
     * If either list is null, the stored list is replaced by the argument. So the first page
     * becomes the caller's own list object, and passing null resets it. Otherwise the page is
     * appended: stored [a,b] plus [c] gives [a,b,c].
     */
    public void addVideoInfoDataSet(List<VideoInfoData> videoInfoDataSet) {
        if (videoInfoDataSet == null || this.videoInfoDataSet == null) {
            this.videoInfoDataSet = videoInfoDataSet;
        } else {
            this.videoInfoDataSet.addAll(videoInfoDataSet);
        }
    }

    public String getStampVideo() {
        return stampVideo;
    }

    public void setStampVideo(String stampVideo) {
        this.stampVideo = stampVideo;
    }

    public long getUserid() {
        return userid;
    }

    public void setUserid(long userid) {
        this.userid = userid;
    }

    public boolean isMore() {
        return isMore;
    }

    public void setMore(boolean isMore) {
        this.isMore = isMore;
    }
}
