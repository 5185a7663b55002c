/*
 * Serializable holder pairing a list of TextListData items with an integer time interval; setters
 * store whatever is passed, null included.
 */
package lhzy.com.bluebee.m.home;

import java.io.Serializable;
import java.util.List;

public class TextListServiceData implements Serializable {
    private int time;//时间间隔
    private List<TextListData> dataList;


    public List<TextListData> getDataList() {
        return dataList;
    }

    public void setDataList(List<TextListData> dataList) {
        this.dataList = dataList;
    }

    public int getTime() {
        return time;
    }

    public void setTime(int time) {
        this.time = time;

    }
}
