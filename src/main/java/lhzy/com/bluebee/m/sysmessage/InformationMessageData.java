/*
 * Holds one information message as a serializable bean. It keeps the displayed date as a Date and
 * the creation time as a long, each through its own setter.
 */
package lhzy.com.bluebee.m.sysmessage;

import java.io.Serializable;
import java.util.Date;

/**
 * 一条资讯消息
 */
public class InformationMessageData implements Serializable {
    /**
     * 标题
     */
    private String title;
    /**
     * 简介
     */
    private String intro;
    /**
     * 图片地址
     */
    private String photo;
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

    public String getPhoto() {
        return photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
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

    /**
     * The Date is stored by reference. To make it match createTime, a caller can pass new
     * Date(createTime), which treats the long as milliseconds since the epoch.
     */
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
