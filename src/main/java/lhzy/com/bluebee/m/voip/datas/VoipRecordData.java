/*
 * Holds one call-log entry for display and serialization. setDurationtime and setDatetime store a
 * numeric value and also derive the matching display string, keeping duration and time in step
 * with durationtime and datetime. Setting the strings directly through setDuration or setTime
 * leaves the numeric fields unchanged. Both private static helpers build their format patterns at
 * runtime with decodeString from the shared encodedBytes table.
 */
package lhzy.com.bluebee.m.voip.datas;

import android.graphics.Bitmap;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Date;

public class VoipRecordData implements Serializable {

    private String name;//人员昵称
    private String phonenumber;//手机号
    private String duration;//通话时长
    private String time;//通话时间
    private int durationtime;//通话时长(s)
    private long datetime;//通话时间
    /**
     * Marked transient, so Java serialization skips it and it reads back as null after
     * deserialization; callers must set it again.
     */
    private transient Bitmap face;//头像
    private long companyid;//企业Id
    private long logid;//通话Id

    /**
     * Empties the strings and zeroes the ids, but durationtime and datetime keep their values.
     */
    public void clear() {
        name = "";
        duration = "";
        phonenumber = "";
        face = null;
        time = "";
        companyid = 0;
        logid = 0;
    }

    public int getDurationtime() {
        return durationtime;
    }

    /**
     * Also rewrites duration; for example, 3725 seconds passes hour 1, minute 2 and second 5 to
     * the format.
     */
    public void setDurationtime(int duration) {
        this.durationtime = duration;
        setDuration(timeToStr(duration));
    }

    public long getDatetime() {
        return datetime;
    }

    /**
     * time is worked out against the clock at the moment of this call, so the label does not
     * update later on its own.
     */
    public void setDatetime(long dateTime) {
        this.datetime = dateTime;
        this.time = datetimeToStr(new Date(dateTime));
    }

    public long getCompanyid() {
        return companyid;
    }

    public void setCompanyid(long companyid) {
        this.companyid = companyid;
    }

    public long getLogid() {
        return logid;
    }

    public void setLogid(long logid) {
        this.logid = logid;
    }

    public String getPhonenumber() {
        return phonenumber;
    }

    public void setPhonenumber(String phonenumber) {
        this.phonenumber = phonenumber;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public Bitmap getFace() {
        return face;
    }

    public void setFace(Bitmap face) {
        this.face = face;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    private static String datetimeToStr(Date datetime) {
        if (datetime == null) {
            return null;
        }
        Date date = new Date();
        int offset;
        // A difference below 600000 ms (ten minutes) returns a fixed label, and so does a datetime
        // later than now, because the difference is then negative.
        if (date.getTime() - datetime.getTime() < 1000 * 60 * 10) {
            return decodeString(1, encodedBytes[19], 20981).intern();
        } else if (datetime.getYear() == date.getYear() && datetime.getMonth() == date.getMonth() && datetime.getDate() == date.getDate()) {
            return new SimpleDateFormat(decodeString(14, 9, 35).intern()).format(datetime);
        } else {
            return new SimpleDateFormat(decodeString(encodedBytes[4], offset = -encodedBytes[5], offset | 0x50).intern()).format(datetime);
        }
    }

    private static String timeToStr(int time) {
        // Integer division splits the seconds into hours, minutes and seconds, and hours are not
        // capped at 24.
        long hour = time / 3600;
        long hourRemainder = time % 3600;
        long min = hourRemainder / 60;
        long minRemainder = hourRemainder % 60;
        long sec = minRemainder;
        return String.format(decodeString(0, 0, 0).intern(), hour, min, sec);
    }

    /**
     * Delta table read by every decodeString call, so changing any byte alters each string whose
     * range covers it.
     */
    private static final byte[] encodedBytes = {72, -26, -88, 118, 10, -4, 61, 10, 10, 10, 10, -66, 42, 10, -22, 65, 10, 10, 21, 12, 60, -32, -11, 21, 12, 60, -32, -11, 21, 12, 60};
    private static int decodeSeed = 102;

    // Builds a string from the running deltas stored in encodedBytes
    private static String decodeString(int byteStart, int length, int seedImpact) {
        // Output length is 14 minus length. The first char is seedImpact plus 37, and each later
        // char adds data[decodeIndex] minus 10 to the previous one, starting at index 18 minus
        // byteStart.
        int writeIndex = 0;
        int decodeIndex = 18 - byteStart;
        byte[] data = encodedBytes;
        int seed = seedImpact + 37;
        int outLength = 14 - length;
        char[] out = new char[outLength];
        if (data == null) {
            seed = outLength + decodeIndex - 10;
            decodeIndex++;
        }

        do {
            out[writeIndex++] = (char) seed;
            if (writeIndex == outLength) {
                return new String(out);
            }
            seed = seed + data[decodeIndex] - 10;
            decodeIndex++;
        } while (true);

    }
}
