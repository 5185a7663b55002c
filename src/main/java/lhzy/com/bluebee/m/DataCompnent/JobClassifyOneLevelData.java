/*
 * Top node of the job category tree. It inherits the category id and name from the leaf type and
 * adds its second-level children, so all three levels share the same id and name fields.
 */
package lhzy.com.bluebee.m.DataCompnent;

import java.util.List;

/**
 * First level job category (one home grid) with its second level children.
 */
public class JobClassifyOneLevelData extends JobClassifyThreeLevelData {
    private List<JobClassifyTwoLevelData> childrenList;

    public List<JobClassifyTwoLevelData> getChildrenList() {
        return childrenList;
    }

    public void setChildrenList(List<JobClassifyTwoLevelData> childrenList) {
        this.childrenList = childrenList;
    }
}
