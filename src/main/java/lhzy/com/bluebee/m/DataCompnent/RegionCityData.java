package lhzy.com.bluebee.m.DataCompnent;

import java.io.Serializable;
import java.util.List;

/**
 * One city: id, name, pinyin and initial for the city list, and its areas.
 */
public class RegionCityData implements Serializable {
    private int area;
    private String areaName;
    private String spell;
    private String initial;
    private List<RegionAreaData> childrenList;

    public int getArea() {
        return area;
    }

    public void setArea(int area) {
        this.area = area;
    }

    public String getAreaName() {
        return areaName;
    }

    public void setAreaName(String areaName) {
        this.areaName = areaName;
    }

    public String getSpell() {
        return spell;
    }

    public void setSpell(String spell) {
        this.spell = spell;
    }

    public String getInitial() {
        return initial;
    }

    public void setInitial(String initial) {
        this.initial = initial;
    }

    public List<RegionAreaData> getChildrenList() {
        return childrenList;
    }

    public void setChildrenList(List<RegionAreaData> childrenList) {
        this.childrenList = childrenList;
    }
}
