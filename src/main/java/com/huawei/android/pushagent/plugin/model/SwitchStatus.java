/*
 * Records five int switch states in a JSONObject that getPayload hands out directly, not as a
 * copy. Every setter derives its key from decode and stores it through JsonItem.putValue, which
 * skips empty keys and logs JSON errors. Because the payload is shared, setters called later
 * change the object that earlier getPayload callers already hold.
 */
package com.huawei.android.pushagent.plugin.model;

import org.json.JSONObject;

public class SwitchStatus extends JsonItem {
    private static final byte[] encodedStrings = {57, -8, 106, 93, 0, -19, 13, 17, -34, 18, -20, 10, -7, 0, 33, -22,
            -20, 10, -12, -2, 16, -2, 8, -16, -4, 7, -4, 6, 33, -28, 0, -19, 13, 17, -34, 18, -20, 10, -7, 0, 33, -36,
            0, 6, -3, -12, -2, 16, -2, 0, -19, 13, 17, -34, 18, -20, 10, -7, 0, 36, -28, -7, 5, -2, 14, -9, 35, -28};
    private static int seedValue = 135;
    private JSONObject payload;

    public SwitchStatus() {
        this.payload = new JSONObject();
    }

    @Override
    public JSONObject getPayload() {
        return this.payload;
    }

    // Decodes a string from the encoded byte table.
    private static String decode(int seedlen, int index, int tempval) {
        byte[] table = encodedStrings;
        // Reading starts at encodedStrings[61 - index], and length is seedlen + 8. The first code
        // is tempval + 98, and each later code subtracts the next entry and then 1.
        int index2 = 60 - index;
        int length = seedlen + 8;
        int i = 0;
        int seedval = tempval + 98;
        byte[] buf = new byte[length];
        int last = length - 1;
        if (table == null) {
            seedval = seedval + -last - 1;
        }
        while (true) {
            index2++;
            buf[i] = (byte) seedval;
            if (i == last) {
                return new String(buf, 0).intern();
            }
            i++;
            seedval = seedval + -table[index2] - 1;
        }
    }

    public void setPushSwitch(int status) {
        putValue(this.payload, decode(encodedStrings[62], -encodedStrings[18], encodedStrings[4]), status);
    }

    public void setNotifySwitch(int status) {
        putValue(this.payload, decode(encodedStrings[11] + 1, encodedStrings[0], encodedStrings[4]), status);
    }

    public void setSoundSwitch(int status) {
        int i = -encodedStrings[18];
        putValue(this.payload, decode(i, i | 19, encodedStrings[4]), status);
    }

    public void setVibrateSwitch(int status) {
        // seedValue & 1 is 1 because 135 is odd. This key therefore has 9 characters and uses
        // index 39, so reading starts at entry 22.
        int i = seedValue & 1;
        putValue(this.payload, decode(i, i | 38, -encodedStrings[18]), status);
    }

    public void setLedSwitch(int status) {
        byte b = encodedStrings[4];
        putValue(this.payload, decode(b, b, encodedStrings[7]), status);
    }
}
