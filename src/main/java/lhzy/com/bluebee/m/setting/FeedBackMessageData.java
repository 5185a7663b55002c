/*
 * A serializable record of one feedback entry and its reply. Both times are kept as epoch
 * milliseconds, and each date getter builds a new Date from them on every call.
 */
package lhzy.com.bluebee.m.setting;

import java.io.Serializable;
import java.util.Date;

/**
 * 一条意见反馈及其回复
 */
public class FeedBackMessageData implements Serializable {
    private String content;// 反馈内容
    private long createTime;// 反馈时间（毫秒）
    private String reply;// 回复内容
    private long replyTime;// 回复时间（毫秒），未回复为0

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    /**
     * Builds a new Date on every call, so changing the returned object does not touch createTime.
     */
    public Date getCreateDate() {
        return new Date(createTime);
    }

    public String getReply() {
        return reply;
    }

    public void setReply(String reply) {
        this.reply = reply;
    }

    public long getReplyTime() {
        return replyTime;
    }

    public void setReplyTime(long replyTime) {
        this.replyTime = replyTime;
    }

    /**
     * A replyTime of 0 gives a Date at the epoch, not null. Check getReplyTime first wherever 0
     * marks no reply.
     */
    public Date getReplyDate() {
        return new Date(replyTime);
    }
}
