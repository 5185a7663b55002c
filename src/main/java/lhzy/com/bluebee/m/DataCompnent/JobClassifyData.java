/*
 * Serializable root of the job category tree: a version number and the first-level nodes. Each
 * node holds second-level nodes, which in turn hold third-level leaves.
 */
package lhzy.com.bluebee.m.DataCompnent;

import java.io.Serializable;
import java.util.List;

/**
 * Job classification file: its version and the first level categories.
 */
public class JobClassifyData implements Serializable {
    private int version;
    /**
     * Null until setDataList is called; no empty list is created by default.
     */
    private List<JobClassifyOneLevelData> dataList;

    public int getVersion() {
        return version;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public List<JobClassifyOneLevelData> getDataList() {
        return dataList;
    }

    public void setDataList(List<JobClassifyOneLevelData> dataList) {
        this.dataList = dataList;
    }
}
