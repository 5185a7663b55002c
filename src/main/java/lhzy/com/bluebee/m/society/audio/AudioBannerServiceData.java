/*
 * Holds the audio home banner reply: an int version, an int page-turn time and the list of banner
 * items.
 */
package lhzy.com.bluebee.m.society.audio;

import java.io.Serializable;
import java.util.ArrayList;

import lhzy.com.bluebee.m.home.HomeBannerData;

/**
 * 有声主页滚动条的回复：版本、翻页秒数和图片列表。
 */
public class AudioBannerServiceData implements Serializable {
    private int version;
    private int time;
    /**
     * The list stays null until setDataList is called, and it is stored by reference. Readers must
     * handle a missing list, and later changes to the passed list show up here.
     */
    private ArrayList<HomeBannerData> dataList;

    public int getVersion() {
        return version;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public int getTime() {
        return time;
    }

    public void setTime(int time) {
        this.time = time;
    }

    public ArrayList<HomeBannerData> getDataList() {
        return dataList;
    }

    public void setDataList(ArrayList<HomeBannerData> dataList) {
        this.dataList = dataList;
    }
}
