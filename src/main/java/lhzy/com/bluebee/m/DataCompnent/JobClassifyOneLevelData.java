package lhzy.com.bluebee.m.DataCompnent;

import java.io.Serializable;
import java.util.List;

/**
 * First level job category (one home grid) with its second level children.
 */
public class JobClassifyOneLevelData implements Serializable {
    private int category;
    private String name;
    private List<JobClassifyTwoLevelData> childrenList;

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

    public List<JobClassifyTwoLevelData> getChildrenList() {
        return childrenList;
    }

    public void setChildrenList(List<JobClassifyTwoLevelData> childrenList) {
        this.childrenList = childrenList;
    }
}
