/*
 * Serializable container for one main-screen response: a list of GirdBean groups and an ArrayList
 * of AudioItemBean radio entries. Both are stored and returned by reference.
 */
package lhzy.com.bluebee.m.society.audio;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class AudioMainData implements Serializable {
    private List<GirdBean> groupList;
    private ArrayList<AudioItemBean> radioList;

    public List<GirdBean> getGroupList() {
        return groupList;
    }

    public void setGroupList(List<GirdBean> groupList) {
        this.groupList = groupList;
    }

    public ArrayList<AudioItemBean> getRadioList() {
        return radioList;
    }

    public void setRadioList(ArrayList<AudioItemBean> radioList) {
        this.radioList = radioList;
    }
}
