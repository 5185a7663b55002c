/*
 * Holds job counts for a tab summary: platform-wide offline, in-review, shared, not-passed and
 * frozen counts as longs, and published and shared counts, with user variants, as ints. It is
 * Serializable, and cleanData sets all nine fields back to 0.
 */
package lhzy.com.bluebee.m.recruitment;

import java.io.Serializable;

public class DataJobTabSummary implements Serializable {

    /**
     * 全平台下线数
     */
    private long offline;

    /**
     * 全平台审核中
     */
    private long audit;

    /**
     * 全平台分享数
     */
    private long share;

    /**
     * 全平台未通过数
     */
    private long nopass;

    /**
     * 全平台冻结数
     */
    private long freeze;

    /**
     * Counts are signed and unchecked, so a negative value passed to a setter is stored as is.
     */
    private int recruitCount;
    public long getOffline() {
        return offline;
    }

    public void setOffline(long offline) {
        this.offline = offline;
    }

    public long getAudit() {
        return audit;
    }

    public void setAudit(long audit) {
        this.audit = audit;
    }

    public long getFreeze() {
        return freeze;
    }

    public void setFreeze(long freeze) {
        this.freeze = freeze;
    }

    public long getNopass() {
        return nopass;
    }

    public void setNopass(long nopass) {
        this.nopass = nopass;
    }

    public int getRecruitCount() {
        return recruitCount;
    }

    public void setRecruitCount(int recruitCount) {
        this.recruitCount = recruitCount;
    }

    /**
     * share is a long and shareCount a separate int; they are distinct fields with distinct
     * setters, and cleanData clears both.
     */
    public long getShare() {
        return share;
    }

    public void setShare(long share) {
        this.share = share;
    }

    private int userRecruitCount;

    public int getUserRecruitCount() {
        return userRecruitCount;
    }

    public void setUserRecruitCount(int userRecruitCount) {
        this.userRecruitCount = userRecruitCount;
    }

    private int shareCount;

    public int getShareCount() {
        return shareCount;
    }

    public void setShareCount(int shareCount) {
        this.shareCount = shareCount;
    }

    private int userShareCount;

    public int getUserShareCount() {
        return userShareCount;
    }

    public void setUserShareCount(int userShareCount) {
        this.userShareCount = userShareCount;
    }

    /**
     * Resets every counter, long and int alike, to 0; nothing else is held, so the object then
     * matches a newly built one.
     */
    public void cleanData()
    {
        this.offline = 0;//下线
        this.audit = 0;//审核中
        this.share = 0;//分享数
        this.nopass = 0;//未通过
        this.freeze = 0;//冻结
        this.recruitCount = 0;//发布职位数
        this.userRecruitCount = 0;//已发布职位数
        this.shareCount = 0;//分享数
        this.userShareCount = 0;//已分享数
    }
}
