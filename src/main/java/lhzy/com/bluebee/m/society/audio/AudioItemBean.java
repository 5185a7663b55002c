/*
 * Describes one audio programme as a serializable bean. A long radioId is its only numeric field.
 * The times, view count, comment count, payTime and applause count are all held as text.
 */
package lhzy.com.bluebee.m.society.audio;

import java.io.Serializable;

/**
 * 一条有声节目：id、名称、图片、音频地址、时间、收听数、评论数、时长和点赞数。
 */
public class AudioItemBean implements Serializable {
    private long radioId;
    private String name;
    private String photo;
    private String photomin;
    private String radioUrl;
    private String createTime;
    /**
     * Counts are Strings, so arithmetic on them needs parsing first. A value that is not a plain
     * number fails to parse.
     */
    private String view;
    private String comments;
    private String payTime;
    /**
     * Uses the same String type as GetAudioLikeBean.applause, so the new count from a like reply
     * can be passed straight to setApplause.
     */
    private String applause;

    public long getRadioId() {
        return radioId;
    }

    public void setRadioId(long radioId) {
        this.radioId = radioId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhoto() {
        return photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public String getPhotomin() {
        return photomin;
    }

    public void setPhotomin(String photomin) {
        this.photomin = photomin;
    }

    public String getRadioUrl() {
        return radioUrl;
    }

    public void setRadioUrl(String radioUrl) {
        this.radioUrl = radioUrl;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getView() {
        return view;
    }

    public void setView(String view) {
        this.view = view;
    }

    public String getComments() {
        return comments;
    }

    public void setComments(String comments) {
        this.comments = comments;
    }

    public String getPayTime() {
        return payTime;
    }

    public void setPayTime(String payTime) {
        this.payTime = payTime;
    }

    public String getApplause() {
        return applause;
    }

    public void setApplause(String applause) {
        this.applause = applause;
    }
}
