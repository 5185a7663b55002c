/*
 * Holds one network call record in a serializable bean for storage in a local file. Because no
 * serialVersionUID is declared, Java derives one from the class structure, and adding or removing
 * fields makes records already stored fail to deserialize.
 */
package lhzy.com.bluebee.m.voip.datas;

import java.io.Serializable;

/**
 * 存入本地文件的一条网络电话通话记录
 */
public class VoipStoreRecordData implements Serializable {
    /**
     * 联系人
     */
    private String name;
    /**
     * 号码
     */
    private String phonenumber;
    /**
     * 公司id
     */
    private long companyid;
    /**
     * 拨打时间
     */
    private long datetime;
    /**
     * 通话时长（秒）
     */
    private int duration;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhonenumber() {
        return phonenumber;
    }

    public void setPhonenumber(String phonenumber) {
        this.phonenumber = phonenumber;
    }

    public long getCompanyid() {
        return companyid;
    }

    public void setCompanyid(long companyid) {
        this.companyid = companyid;
    }

    public long getDatetime() {
        return datetime;
    }

    public void setDatetime(long datetime) {
        this.datetime = datetime;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        // Holds whole seconds. For example, 125 is 2 minutes 5 seconds.
        this.duration = duration;
    }
}
