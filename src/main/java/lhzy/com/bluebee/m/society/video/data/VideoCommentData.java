/*
 * Represents one video comment as a serializable bean. It has a long id and author id, text fields
 * for name, avatar, time and content, an int like count, a boolean liked flag, and the name and
 * text of the comment it replies to.
 */
package lhzy.com.bluebee.m.society.video.data;

import java.io.Serializable;

/**
 * 视频的一条评论，reply* 是被回复的评论。
 */
public class VideoCommentData implements Serializable {
    private long id;
    private long userId;
    private String name;
    private String faceurl;
    private String time;
    private String content;
    /**
     * This is an int, unlike CommentBean.likers, which is a String. Adding one here needs no
     * parsing.
     */
    private int likers;
    /**
     * Its accessors are getIsLiker and setIsLiker, not isLiker. CommentBean keeps the same flag in
     * a field named liker.
     */
    private boolean isLiker;
    private String replyName;
    private String replyContent;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getFaceurl() {
        return faceurl;
    }

    public void setFaceurl(String faceurl) {
        this.faceurl = faceurl;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getLikers() {
        return likers;
    }

    public void setLikers(int likers) {
        this.likers = likers;
    }

    public boolean getIsLiker() {
        return isLiker;
    }

    public void setIsLiker(boolean isLiker) {
        this.isLiker = isLiker;
    }

    public String getReplyName() {
        return replyName;
    }

    public void setReplyName(String replyName) {
        this.replyName = replyName;
    }

    public String getReplyContent() {
        return replyContent;
    }

    public void setReplyContent(String replyContent) {
        this.replyContent = replyContent;
    }
}
