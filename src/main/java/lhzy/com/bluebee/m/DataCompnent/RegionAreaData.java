/*
 * Middle level of the region tree. It reuses the district type's area id and areaName for the area
 * itself and adds the list of its districts.
 */
package lhzy.com.bluebee.m.DataCompnent;

import java.util.List;

/**
 * One area of a city with its districts.
 */
public class RegionAreaData extends RegionDistrictData {
    private List<RegionDistrictData> childrenList;

    public List<RegionDistrictData> getChildrenList() {
        return childrenList;
    }

    public void setChildrenList(List<RegionDistrictData> childrenList) {
        this.childrenList = childrenList;
    }
}
