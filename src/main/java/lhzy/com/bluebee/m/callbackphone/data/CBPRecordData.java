/*
 * Holds one call record as a Serializable bean that CBPCacheRecords passes to and from
 * CBPDbManager. setDuration is the only setter with a side effect: it also refreshes durationtext
 * through CBPProxy.timeToStr. Setting durationtext directly can therefore leave it out of step
 * with duration.
 */
package lhzy.com.bluebee.m.callbackphone.data;

import java.io.Serializable;

import lhzy.com.bluebee.m.callbackphone.CBPProxy;

public class CBPRecordData implements Serializable {
	
	// call data
	private long calltime;
	private String displayname;
	private long duration;
	private String phonenumber;
	private long companyid;
	private long callid;
    private String durationtext;
    private String savemoney;
	
	/**
	 * Public flag with no accessor, starting false; clear does not reset it.
	 */
	public boolean mIsSelect = false;
	
	/**
	 * Resets the strings to empty and calltime and duration to zero, but leaves companyid, callid
	 * and mIsSelect as they were. durationtext is assigned directly, not through setDuration.
	 */
	public void clear() {
		this.displayname = "";
		this.phonenumber = "";
		this.duration = 0;
        this.durationtext = "";
		this.calltime = 0;
        this.savemoney = "";
	}

	
	public long getCalltime() {
		return calltime;
	}

	public void setCalltime(long calltime) {
		this.calltime = calltime;
	}

	public String getDisplayname() {
		return displayname;
	}

	public void setDisplayname(String displayname) {
		this.displayname = displayname;
	}

	public long getDuration() {
		return duration;
	}

	/**
	 * Keeps duration and durationtext paired; the text format comes from CBPProxy.timeToStr.
	 */
	public void setDuration(long duration) {
		this.duration = duration;
        this.setDurationtext(CBPProxy.timeToStr(duration));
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

	public long getCallid() {
		return callid;
	}

	public void setCallid(long callid) {
		this.callid = callid;
	}


    public String getDurationtext() {
        return durationtext;
    }

    public void setDurationtext(String durationtext) {
        this.durationtext = durationtext;
    }

    public String getSavemoney() {
        return savemoney;
    }

    public void setSavemoney(String savemoney) {
        this.savemoney = savemoney;
    }
}
