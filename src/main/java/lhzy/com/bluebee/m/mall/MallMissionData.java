/*
 * Serializable bean for one mall mission, with plain getters and setters for award amounts, status
 * flags, image and open URLs, task id, code, name, count and info. Its static int flags are the
 * values MallMissionAdapter compares row fields against to pick visibility and clickability. The
 * string constants name fragments and task codes. A private getString builds interned strings from
 * a byte table.
 */
package lhzy.com.bluebee.m.mall;

import java.io.Serializable;

public class MallMissionData implements Serializable {

    /**
     * Shown by the adapter as the sum award + extraAward.
     */
    private int award;
    /**
     * Compared with BTN_STATUS_SHOW to decide whether the go arrow is visible.
     */
    private int btnStatus;
    private int extraAward;
    /**
     * Compared with FINISHED_STATUS_YES to show the complete label.
     */
    private int finished;
    /**
     * Compared with HIT_TYPE_NO to decide whether a tap reaches the callback.
     */
    private int hitType;
    private String imageurl;
    private String openurl;
    private long task;
    private String taskCode;
    private String taskName;
    private int times;
    private String taskInfo;

    public int getAward() {
        return award;
    }

    public void setAward(int award) {
        this.award = award;
    }

    public int getBtnStatus() {
        return btnStatus;
    }

    public void setBtnStatus(int btnStatus) {
        this.btnStatus = btnStatus;
    }

    public int getExtraAward() {
        return extraAward;
    }

    public void setExtraAward(int extraAward) {
        this.extraAward = extraAward;
    }

    public int getFinished() {
        return finished;
    }

    public void setFinished(int finished) {
        this.finished = finished;
    }

    public int getHitType() {
        return hitType;
    }

    public void setHitType(int hitType) {
        this.hitType = hitType;
    }

    public String getImageurl() {
        return imageurl;
    }

    public void setImageurl(String imageurl) {
        this.imageurl = imageurl;
    }

    public String getOpenurl() {
        return openurl;
    }

    public void setOpenurl(String openurl) {
        this.openurl = openurl;
    }

    public long getTask() {
        return task;
    }

    public void setTask(long task) {
        this.task = task;
    }

    public String getTaskCode() {
        return taskCode;
    }

    public void setTaskCode(String taskCode) {
        this.taskCode = taskCode;
    }

    public String getTaskName() {
        return taskName;
    }

    public void setTaskName(String taskName) {
        this.taskName = taskName;
    }

    public int getTimes() {
        return times;
    }

    public void setTimes(int times) {
        this.times = times;
    }

    public String getTaskInfo() {
        return taskInfo;
    }

    public void setTaskInfo(String taskInfo) {
        this.taskInfo = taskInfo;
    }

    /**
     * The adapter checks only for HIT_TYPE_NO, so any hitType other than 0 counts as clickable.
     */
    public static int HIT_TYPE_NO = 0;
    public static int HIT_TYPE_YES = 1;

    public static int BTN_STATUS_HIDE = 1;
    /**
     * The values are reversed from the usual order: 0 shows and 1 hides, and only 0 makes the
     * arrow visible.
     */
    public static int BTN_STATUS_SHOW = 0;

    public static int FINISHED_STATUS_NO = 0;
    /**
     * The complete label is visible only for exactly 1; every other value hides it.
     */
    public static int FINISHED_STATUS_YES = 1;

    public static final String LOGIN_FRAGMENT = "login";
    public static final String MALL_MAIN_FRAGMENT = "mall_main";
    public static final String MALL_MISSION_FRAGMENT = "mall_mission";
    public static final String TASK_PERFECT_INFO = "task_perfect_info";
    public static final String TASK_BIND_MOBILE = "task_bind_mobile";
    public static final String TASK_PREFECT_RESUME = "task_prefect_resume";
    public static final String TASK_EXCHANGE_FLOW = "task_exchange_flow";
    public static final String TASK_INVITE_SUBMIT_CODE = "task_submit_code";
    public static final String TASK_INVITE_USER = "task_invite_user";
    public static final String TASK_SHARE_JOB = "task_share_job";
    public static final String TASK_INTERVIEW_EVALUATE = "task_interview_evaluate";

    private static int seed = 194;
    private static final byte[] encodedStrings = {
            67, -57, -51, -41, -18, 19, -7, -11, 11, 6, 7, -14, 14, 5,
            -12, -3, 19, -23, 7, 18, -20, 12, 10, -19, 20, -14, -11,
            12, 1, -12, 15, -3, 11, 1, -9, 7, 0, -18, 19, -7, -11,
            18, -10, 14, -11, 0, -1, 18, -20, 11, 6, -7, 10, -18, 19,
            -7, -11, 18, 3, -12, 2, 0, -1, 18, -20, 20, -12, 15, 3,
            -7, -7, -11, 12, 1, -12, 15, -11, 9, 6, -18, 19, -7, -11,
            11, 6, 9, -12, 12, -14, -5, 23, -1, -13, 14, -18, 19, -7,
            -11, 7, 20, -20, 6, -6, 14, -6, -1, -5, 8, 7, 4, 9, 4,
            -7, 3, 6, -18, 19, -7, -11, 21, 3, -18, 12, -3, 12, -20,
            5, 13, -10, 2, -18, 19, -7, -11, 21, -10, -6, 18, -12, -5,
            12, 6, -12, -18, 19, -7, -11, 4, 8, 6, -9, -4, 15, 3, -12,
            8, 4, -6
    };

    // Decodes a string from encodedStrings.
    private static String getString(int start, int length, int key) {
        // Each table entry is read after the current byte is written, so the reads run from
        // start+4 up to start+4+size-2.
        int index = start + 4;
        // The first output byte is 116 - key.
        int temp = 116 - key;
        // length must stay below 23 so that size is at least 1 and at least one byte is written.
        int size = 23 - length;
        int pos = 0;
        byte[] str = MallMissionData.encodedStrings;
        byte[] buff = new byte[size];
        int last = size - 1;
        if (str == null) {
            temp = last + temp - 1;
            index++;
        }
        while (true) {
            buff[pos] = (byte) temp;
            if (pos == last) {
                // The result is interned, so equal results share one String instance.
                return new String(buff, 0).intern();
            }
            pos++;
            // Each next byte is the previous one plus the table entry minus 1.
            temp = temp + str[index] - 1;
            index++;
        }
    }
}
