/*
 * JobWantedRequestManager parses the related-jobs reply into a list of these beans and hands it to
 * JobWantedDataManager, which replaces the list on a first page and appends to it on later pages.
 */
package lhzy.com.bluebee.m.jobwanted;

import java.io.Serializable;

/**
 * One job of the related list under a job detail: its id, title and salary text.
 */
public class JobInfoRelatedJobsData implements Serializable {
    private long job;
    private String title;
    /**
     * Salary is kept as display text, not as a number.
     */
    private String salaryName;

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
}
