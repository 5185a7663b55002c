/*
 * Serializable holder pairing a version number with a list of WelfareSalaryItemData.
 * WelfareSalarySetting converts it to and from JSON and treats a null or empty list as nothing to
 * save.
 */
package lhzy.com.bluebee.m.DataCompnent;

import java.io.Serializable;
import java.util.List;

public class WelfareSalaryData implements Serializable {
    private int version;
    private List<WelfareSalaryItemData> dataList;

    public List<WelfareSalaryItemData> getDataList() {
        return dataList;
    }

    public void setDataList(List<WelfareSalaryItemData> dataList) {
        this.dataList = dataList;
    }

    public int getVersion() {
        return version;
    }

    public void setVersion(int version) {
        this.version = version;
    }
}
