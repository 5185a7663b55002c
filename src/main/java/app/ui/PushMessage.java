/*
 * Serializable holder for the fields of one push message. Each field is read and written only
 * through its getter and setter, with no parsing or checking here. user is a long, so ids outside
 * the int range fit. param carries a JSON text of the kind PushParam describes.
 */
package app.ui;

import java.io.Serializable;

/**
 * 推送消息的内容（个推透传的json）
 */
public class PushMessage implements Serializable {
    /**
     * 接收的用户id，0及以下发给所有人
     */
    private long user;
    /**
     * 0时记录并显示通知
     */
    private int showNotif;
    /**
     * 消息类型
     */
    private int msgType;
    /**
     * 标题
     */
    private String title;
    /**
     * 内容
     */
    private String content;
    /**
     * 跳转的页面
     */
    private String appTag;
    /**
     * 打开的网页
     */
    private String url;
    /**
     * 跳转参数
     */
    private String param;

    /**
     * Values of 0 and below are treated as addressed to everyone, as the field comment states;
     * nothing in this class checks that.
     */
    public long getUser() {
        return user;
    }

    public void setUser(long user) {
        this.user = user;
    }

    public int getShowNotif() {
        return showNotif;
    }

    public void setShowNotif(int showNotif) {
        this.showNotif = showNotif;
    }

    public int getMsgType() {
        return msgType;
    }

    public void setMsgType(int msgType) {
        this.msgType = msgType;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getAppTag() {
        return appTag;
    }

    public void setAppTag(String appTag) {
        this.appTag = appTag;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * Returned as the raw string; nothing in this class turns it into a PushParam.
     */
    public String getParam() {
        return param;
    }

    public void setParam(String param) {
        this.param = param;
    }
}
