/*
 * Middle node of the job category tree. It inherits the category id and name and adds its
 * third-level children, and the list stays null until it is set.
 */
package lhzy.com.bluebee.m.DataCompnent;

import java.util.List;

/**
 * Second level job category with its third level children.
 */
public class JobClassifyTwoLevelData extends JobClassifyThreeLevelData {
    private List<JobClassifyThreeLevelData> childrenList;

    public List<JobClassifyThreeLevelData> getChildrenList() {
        return childrenList;
    }

    public void setChildrenList(List<JobClassifyThreeLevelData> childrenList) {
        this.childrenList = childrenList;
    }
}
