/*
 * Leaf of the job category tree and the base type for both upper levels. It holds an int category
 * id and a name, and being Serializable makes every level serializable too.
 */
package lhzy.com.bluebee.m.DataCompnent;

import java.io.Serializable;

/**
 * Third level job category, the one a job is filed under.
 */
public class JobClassifyThreeLevelData implements Serializable {
    private int category;
    private String name;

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
}
