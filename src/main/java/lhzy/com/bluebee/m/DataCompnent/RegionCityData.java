/*
 * Top level of the region tree. It reuses the district type's area id and areaName for the city,
 * adds spell and initial for the city list, and holds the city's areas.
 */
package lhzy.com.bluebee.m.DataCompnent;

import java.util.List;

/**
 * One city: id, name, pinyin and initial for the city list, and its areas.
 */
public class RegionCityData extends RegionDistrictData {
    private String spell;
    private String initial;
    private List<RegionAreaData> childrenList;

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
