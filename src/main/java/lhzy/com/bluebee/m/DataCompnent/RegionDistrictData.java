/*
 * Leaf of the region tree and the base type for areas and cities. Its area id and areaName
 * therefore name whichever level an instance stands for.
 */
package lhzy.com.bluebee.m.DataCompnent;

import java.io.Serializable;

/**
 * One district of an area.
 */
public class RegionDistrictData implements Serializable {
    private int area;
    private String areaName;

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
}
