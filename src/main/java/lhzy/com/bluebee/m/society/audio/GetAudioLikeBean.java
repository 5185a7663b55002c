/*
 * Carries a like reply. type selects whether postId names a programme or a comment, and applause
 * is the new count. This class is not Serializable.
 */
package lhzy.com.bluebee.m.society.audio;

/**
 * 点赞的回复：type 0 是节目，其它是评论；postId 为被赞的id，applause 为新的点赞数。
 */
public class GetAudioLikeBean {
    private long postId;
    /**
     * Only 0 is singled out, so every nonzero value, such as 1 or 2, is treated the same way.
     */
    private int type;
    private String applause;

    public long getPostId() {
        return postId;
    }

    public void setPostId(long postId) {
        this.postId = postId;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getApplause() {
        return applause;
    }

    public void setApplause(String applause) {
        this.applause = applause;
    }
}
