package lhzy.com.bluebee.m.DataCompnent;

import java.io.Serializable;
import java.util.List;

/**
 * Second level job category with its third level children.
 */
public class JobClassifyTwoLevelData implements Serializable {
    private int category;
    private String name;
    private List<JobClassifyThreeLevelData> childrenList;

    public int getCategory() {
        return category;
    }

    public void setCategory(int category) {
        this.category = category;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<JobClassifyThreeLevelData> getChildrenList() {
        return childrenList;
    }

    public void setChildrenList(List<JobClassifyThreeLevelData> childrenList) {
        this.childrenList = childrenList;
    }
}
