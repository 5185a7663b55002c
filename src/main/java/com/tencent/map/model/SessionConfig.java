/*
 * Holds four session settings. Constructor values are taken only from fixed allowed sets;
 * otherwise the defaults stay: status 1, active 1, level 0.
 */
package com.tencent.map.model;

import com.tencent.map.locate.DebugLog;

public class SessionConfig {
    private static final byte[] DATA = {15, 92, -58, 105, -37, -9, -34, -12, -12, -29, -26, 38, 6};
    private static int seed = 87;
    private int status = 1;
    private int active = 1;
    private int level = 0;
    private int interval = 12;

    // Builds an obfuscated string from DATA
    private static String decode(int lengthKey, int indexKey, int valueKey) {
        byte[] data = DATA;
        int pos = 0;
        int index = 3 - indexKey * 2;
        int length = lengthKey * 9 + 1;
        int value = 97 - valueKey * 65;
        byte[] out = new byte[length];
        int last = length - 1;
        if (data == null) {
            value = value + -index - 20;
        }
        while (true) {
            out[pos] = (byte) value;
            if (pos == last) {
                return new String(out, 0);
            }
            index++;
            pos++;
            value = value + -data[index] - 20;
        }
    }

    public SessionConfig(int status, int active, int level, int interval) {
        super();
        int lengthKey = seed & 1;
        int indexKey = lengthKey - 1;
        // This is logged before any assignment, so the text shows the default field values, not
        // the arguments.
        DebugLog.log(decode(lengthKey, indexKey, indexKey).intern() + this.status + decode(0, 0, 1).intern()
                + this.active + decode(0, 0, 1).intern() + this.level);

        if (status >= 0 && status <= 1) {
            this.status = status;
        }

        if (active >= 0 && active <= 1) {
            this.active = active;
        }

        // Level must be 0, 3, 4 or 7, and active 0 then forces it to 0. Example: (2, 0, 3, 5)
        // yields status 1, active 0, level 0, interval 5.
        if (level == 0 || level == 3 || level == 4 || level == 7) {
            this.level = level;
        }

        if (this.active == 0) {
            this.level = 0;
        }

        // interval is stored without any range check.
        this.interval = interval;
    }

    public int getStatus() {
        return status;
    }


    public void setStatus(int status) {
    }


    public int getLevel() {
        return level;
    }

    public int getActive() {
        return active;
    }

    public void attach(LocationRecord obj) {
    }

    public void write(byte[] buf, int len) {
    }
}
