/*
 * A Serializable reply bean. HomeRequestManager stores the whole object in HomeDataManager, which
 * reads time and dataList from it and falls back to 0 and null while no reply is held.
 */
package lhzy.com.bluebee.m.home;

import java.io.Serializable;
import java.util.List;

/**
 * Reply to the banner request: the banners and the seconds between two pages.
 */
public class HomeBannerServiceData implements Serializable {
    private int time;
    private List<HomeBannerData> dataList;

    public int getTime() {
        return time;
    }

    public void setTime(int time) {
        this.time = time;
    }

    public List<HomeBannerData> getDataList() {
        return dataList;
    }

    public void setDataList(List<HomeBannerData> dataList) {
        this.dataList = dataList;
    }
}
