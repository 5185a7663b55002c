package lhzy.com.bluebee.m.recruitment;

import java.io.Serializable;

/**
 * One row of a job list (recruiting and shared jobs alike): the job id, its title, salary text,
 * last operation date and view count.
 */
public class DataJobsItemDetails implements Serializable {

    /** 职位编号 */
    private long job;

    /** 职位名称 */
    private String title;

    /** 薪水描述 */
    private String salaryName;

    /** 最后操作时间，形如 yyyy-MM-dd HH:mm:ss */
    private String operateDate;

    /** 浏览数 */
    private long views;

    public long getJob() {
        return job;
    }

    public void setJob(long job) {
        this.job = job;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSalaryName() {
        return salaryName;
    }

    public void setSalaryName(String salaryName) {
        this.salaryName = salaryName;
    }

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
