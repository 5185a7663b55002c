/*
 * Result of one poll: the newest news item and the newest system message, each a MsgData. Either
 * one stays null until set, so readers must check both.
 */
package lhzy.com.bluebee.service.m;

import java.io.Serializable;

/**
 * 消息轮询的结果：最新的资讯和系统消息
 */
public class MsgServiceData implements Serializable {
    /**
     * 最新资讯
     */
    private MsgData newsDetail;
    /**
     * 最新系统消息
     */
    private MsgData messDetail;

    public MsgData getNewsDetail() {
        return newsDetail;
    }

    public void setNewsDetail(MsgData newsDetail) {
        this.newsDetail = newsDetail;
    }

    public MsgData getMessDetail() {
        return messDetail;
    }

    public void setMessDetail(MsgData messDetail) {
        this.messDetail = messDetail;
    }
}
