/*
 * Keeps the state of the video list page: the loaded videos, a more-pages flag, a saved Parcelable
 * UI position and the stamp for the next request. Pages are merged through addVideoInfoDataSet.
 */
package lhzy.com.bluebee.m.society.video.data;

import android.os.Parcelable;

import java.io.Serializable;
import java.util.List;

/**
 * 视频列表页面的数据
 */
public class VideoHotsData implements Serializable {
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
     * If either side is null, the stored list is replaced by the argument, so null clears it and
     * the first non-null page is kept as the caller's object. Otherwise the page is appended to
     * the end.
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

    public boolean isMore() {
        return isMore;
    }

    public void setMore(boolean isMore) {
        this.isMore = isMore;
    }
}
