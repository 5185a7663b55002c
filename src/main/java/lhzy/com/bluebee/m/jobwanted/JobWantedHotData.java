/*
 * JobWantedRequestManager parses each hot-list reply into a list of these beans and stores it per
 * tab (0 or 1) through JobWantedDataManager. The class has no logic beyond its getters and
 * setters.
 */
package lhzy.com.bluebee.m.jobwanted;

import java.io.Serializable;

/**
 * One entry of the hot job list: a category name, its second and third level ids, and how many jobs
 * and views it has.
 */
public class JobWantedHotData implements Serializable {
    private String name;
    /**
     * The two category ids are longs and the two counts are ints; all four stay 0 until set.
     */
    private long category2;
    private long category3;
    private int jobCount;
    private int jobViews;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public long getCategory2() {
        return category2;
    }

    public void setCategory2(long category2) {
        this.category2 = category2;
    }

    public long getCategory3() {
        return category3;
    }

    public void setCategory3(long category3) {
        this.category3 = category3;
    }

    public int getJobCount() {
        return jobCount;
    }

    public void setJobCount(int jobCount) {
        this.jobCount = jobCount;
    }

    public int getJobViews() {
        return jobViews;
    }

    public void setJobViews(int jobViews) {
        this.jobViews = jobViews;
    }
}
