/*
 * Wraps the comment list from a comments reply. The list is null until it is set.
 */
package lhzy.com.bluebee.m.society.audio;

import java.util.List;

/**
 * 评论列表的回复：评论翻页，或发表评论后刷新的第一页。
 */
public class GetCommentsBean {
    private List<CommentBean> comments;

    public List<CommentBean> getComments() {
        return comments;
    }

    public void setComments(List<CommentBean> comments) {
        this.comments = comments;
    }
}
