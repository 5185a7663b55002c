package lhzy.com.bluebee.m.DataCompnent;

import java.io.Serializable;
import java.util.List;

/**
 * One area of a city with its districts.
 */
public class RegionAreaData implements Serializable {
    private int area;
    private String areaName;
    private List<RegionDistrictData> childrenList;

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

    public List<RegionDistrictData> getChildrenList() {
        return childrenList;
    }

    public void setChildrenList(List<RegionDistrictData> childrenList) {
        this.childrenList = childrenList;
    }
}
