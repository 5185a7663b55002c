/*
 * Serializable holder pairing a call id, logid, with an int time value through plain getters and
 * setters.
 */
package lhzy.com.bluebee.m.voip.datas;

import java.io.Serializable;

public class VoipResultHeartbeatData implements Serializable {

    private long logid;
    private int time;

    public long getLogid() {
        return logid;
    }

    public void setLogid(long logid) {
        this.logid = logid;
    }

    public int getTime() {
        return time;
    }

    public void setTime(int time) {
        this.time = time;
    }
}
