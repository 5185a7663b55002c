/*
 * Serializable bean for one pushed or polled message. It holds the display text, where a tap
 * should lead (a web address, or an in-app page with a parameter) and two times. There are only
 * plain getters and setters with no checks, so unset strings stay null and unset numbers stay 0.
 */
package lhzy.com.bluebee.service.m;

import java.io.Serializable;

/**
 * 一条推送或轮询到的消息，放在通知和广播的Bundle里
 */
public class MsgData implements Serializable {
    /**
     * 消息类型，也用作通知id
     */
    private int type;
    /**
     * 标题
     */
    private String title;
    /**
     * 内容
     */
    private String content;
    /**
     * 点击后打开的网页
     */
    private String openurl;
    /**
     * 跳转参数
     */
    private String param;
    /**
     * 跳转的页面
     */
    private String appTag;
    /**
     * 收到的时间
     */
    private long tag;
    /**
     * 服务器上的创建时间
     */
    private long createTime;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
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

    public String getOpenurl() {
        return openurl;
    }

    public void setOpenurl(String openurl) {
        this.openurl = openurl;
    }

    public String getParam() {
        return param;
    }

    public void setParam(String param) {
        this.param = param;
    }

    public String getAppTag() {
        return appTag;
    }

    public void setAppTag(String appTag) {
        this.appTag = appTag;
    }

    /**
     * Returns the receive time held in the field named tag; 0 means it was never set.
     */
    public long getTag() {
        return tag;
    }

    public void setTag(long tag) {
        this.tag = tag;
    }

    /**
     * Server creation time, kept apart from the local receive time in tag; 0 when never set.
     */
    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }
}
