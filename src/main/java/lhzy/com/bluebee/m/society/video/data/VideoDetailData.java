/*
 * Holds the state of one video's detail page: the video info, the comments loaded so far, whether
 * more comments can be fetched, a saved Parcelable UI position, and the stamp for the next comment
 * request. The first page of comments is stored with setCommentDataSet, and later pages are
 * appended with addCommentDataSet.
 */
package lhzy.com.bluebee.m.society.video.data;

import android.os.Parcelable;

import java.io.Serializable;
import java.util.List;

/**
 * 视频详情页面的数据
 */
public class VideoDetailData implements Serializable {
    private VideoInfoData infoData;
    private List<VideoCommentData> commentDataSet;
    private boolean isMore;
    private Parcelable posUi;
    /**
     * 用于请求评论的索引
     */
    private String stampComment;

    public VideoInfoData getInfoData() {
        return infoData;
    }

    public void setInfoData(VideoInfoData infoData) {
        this.infoData = infoData;
    }

    public List<VideoCommentData> getCommentDataSet() {
        return commentDataSet;
    }

    public void setCommentDataSet(List<VideoCommentData> commentDataSet) {
        this.commentDataSet = commentDataSet;
    }

    /**
     * A page is appended only after a list has been set; with no list yet the page is dropped, not
     * stored. A null argument while a list exists makes addAll throw a NullPointerException.
     */
    public void addCommentDataSet(List<VideoCommentData> commentDataSet) {
        if (this.commentDataSet == null) {
            return;
        } else {
            this.commentDataSet.addAll(commentDataSet);
        }
    }

    public boolean isMore() {
        return isMore;
    }

    public void setMore(boolean isMore) {
        this.isMore = isMore;
    }

    public Parcelable getPosUi() {
        return posUi;
    }

    public void setPosUi(Parcelable posUi) {
        this.posUi = posUi;
    }

    public String getStampComment() {
        return stampComment;
    }

    public void setStampComment(String stampComment) {
        this.stampComment = stampComment;
    }
}
