/*
 * A Serializable bean for one callback call's reply. id and length are longs, while the saved
 * charge in mark is text, so it is kept exactly as given and no arithmetic is done on it here.
 */
package lhzy.com.bluebee.m.callbackphone.data;

import java.io.Serializable;

/**
 * 服务器返回的一次回拨通话的时长和节省的话费
 */
public class CBPDurationResultData implements Serializable {
    /**
     * 通话id
     */
    private long id;
    /**
     * 通话时长
     */
    private long length;
    /**
     * 节省的话费
     */
    private String mark;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getLength() {
        return length;
    }

    public void setLength(long length) {
        this.length = length;
    }

    public String getMark() {
        return mark;
    }

    public void setMark(String mark) {
        this.mark = mark;
    }
}
