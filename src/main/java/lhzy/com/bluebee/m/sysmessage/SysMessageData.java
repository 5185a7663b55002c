/*
 * Holds one system or user message as a serializable bean. Its long message field is the id sent
 * when the message is deleted, and a Date and a long millisecond time are kept side by side.
 */
package lhzy.com.bluebee.m.sysmessage;

import java.io.Serializable;
import java.util.Date;

/**
 * 一条系统消息或用户消息
 */
public class SysMessageData implements Serializable {
    /**
     * 消息id，删除时上传
     */
    private long message;
    /**
     * 标题
     */
    private String title;
    /**
     * 简介
     */
    private String intro;
    /**
     * 点击后打开的网页
     */
    private String openurl;
    /**
     * 显示的日期
     */
    private Date createDate;
    /**
     * 创建时间（毫秒）
     */
    private long createTime;

    public long getMessage() {
        return message;
    }

    /**
     * This is a long id despite the name message. It stays 0 when unset, and 0 would then be sent
     * as the id.
     */
    public void setMessage(long message) {
        this.message = message;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getIntro() {
        return intro;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }

    public String getOpenurl() {
        return openurl;
    }

    public void setOpenurl(String openurl) {
        this.openurl = openurl;
    }

    public Date getCreateDate() {
        return createDate;
    }

    public void setCreateDate(Date createDate) {
        this.createDate = createDate;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }
}
