/*
 * Groups everything one audio detail reply carries into a serializable bean: the programme, an
 * optional vote, three int flags, share text and link, and a list of comments. The nested bean
 * types all implement Serializable. The comments list can be serialized only if its runtime list
 * class is serializable.
 */
package lhzy.com.bluebee.m.society.audio;

import java.io.Serializable;
import java.util.List;

/**
 * 有声详情的回复：节目、投票、点赞标记、分享内容和第一页评论。
 */
public class AudioDetailBean implements Serializable {
    private AudioItemBean radioInfo;
    /**
     * voteInfo stays null until it is set, so code that reads the vote must allow for its absence.
     */
    private VoteItemBean voteInfo;
    /**
     * These three int flags default to 0 when not set, so a reply that omits one cannot be told
     * apart from one that sends 0.
     */
    private int voteResult;
    private int voteFlag;
    private int applauseFlag;
    private String shareContent;
    private String shareUrl;
    /**
     * The list is kept by reference. Later comment pages are delivered separately through
     * GetCommentsBean.
     */
    private List<CommentBean> comments;

    public AudioItemBean getRadioInfo() {
        return radioInfo;
    }

    public void setRadioInfo(AudioItemBean radioInfo) {
        this.radioInfo = radioInfo;
    }

    public VoteItemBean getVoteInfo() {
        return voteInfo;
    }

    public void setVoteInfo(VoteItemBean voteInfo) {
        this.voteInfo = voteInfo;
    }

    public int getVoteResult() {
        return voteResult;
    }

    public void setVoteResult(int voteResult) {
        this.voteResult = voteResult;
    }

    public int getVoteFlag() {
        return voteFlag;
    }

    public void setVoteFlag(int voteFlag) {
        this.voteFlag = voteFlag;
    }

    public int getApplauseFlag() {
        return applauseFlag;
    }

    public void setApplauseFlag(int applauseFlag) {
        this.applauseFlag = applauseFlag;
    }

    public String getShareContent() {
        return shareContent;
    }

    public void setShareContent(String shareContent) {
        this.shareContent = shareContent;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public List<CommentBean> getComments() {
        return comments;
    }

    public void setComments(List<CommentBean> comments) {
        this.comments = comments;
    }
}
