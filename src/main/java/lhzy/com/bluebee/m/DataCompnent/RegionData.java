/*
 * Serializable root of the region tree: a version number and the cities. Each city holds its
 * areas, and each area holds its districts.
 */
package lhzy.com.bluebee.m.DataCompnent;

import java.io.Serializable;
import java.util.List;

/**
 * Region file: its version and the cities.
 */
public class RegionData implements Serializable {
    private int version;
    private List<RegionCityData> dataList;

    public int getVersion() {
        return version;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public List<RegionCityData> getDataList() {
        return dataList;
    }

    public void setDataList(List<RegionCityData> dataList) {
        this.dataList = dataList;
    }
}
