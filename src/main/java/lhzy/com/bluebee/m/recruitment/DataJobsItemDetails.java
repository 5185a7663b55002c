/*
 * Adds two fields to the inherited JobInfoRelatedJobsData row data: the last operation time, kept
 * as text and never parsed here, and a long view count.
 */
package lhzy.com.bluebee.m.recruitment;

import lhzy.com.bluebee.m.jobwanted.JobInfoRelatedJobsData;

/**
 * One row of a job list (recruiting and shared jobs alike): the job id, its title, salary text,
 * last operation date and view count.
 */
public class DataJobsItemDetails extends JobInfoRelatedJobsData {

    /** 最后操作时间，形如 yyyy-MM-dd HH:mm:ss */
    private String operateDate;

    /** 浏览数 */
    private long views;

    public String getOperateDate() {
        return operateDate;
    }

    public void setOperateDate(String operateDate) {
        this.operateDate = operateDate;
    }

    public long getViews() {
        return views;
    }

    public void setViews(long views) {
        this.views = views;
    }
}
