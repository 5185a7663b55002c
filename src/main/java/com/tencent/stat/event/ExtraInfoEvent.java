/*
 * Extra-info event: beyond the common fields (which omit uid and install channel for this type),
 * it writes the device user type, a caller-supplied JSONObject nested under one key, and whatever
 * the EnvInfo built at construction appends.
 */
package com.tencent.stat.event;

import android.content.Context;

import com.tencent.stat.common.EnvInfo;

import org.json.JSONException;
import org.json.JSONObject;

public class ExtraInfoEvent extends BaseEvent {
    private JSONObject extraInfo = null;
    private EnvInfo sender = null;

    public ExtraInfoEvent(Context cxt, int eventId, JSONObject extraInfo) {
        super(cxt, eventId);
        // EnvInfo is created here from the context but only used later, in appendToJson.
        this.sender = new EnvInfo(cxt);
        this.extraInfo = extraInfo;
    }

    @Override
    public EventType getType() {
        return EventType.EXTRA_INFO;
    }

    @Override
    public boolean appendToJson(JSONObject jsonObject) throws JSONException {
        // The user type is written under this class's own key; the base also writes it under its
        // key when device info exists.
        if (deviceInfo != null) {
            jsonObject.put(decode(keyBytes[6], keyBytes[6], keyBytes[6] + 1).intern(), deviceInfo.getUserType());
        }
        if (extraInfo != null) {
            // The caller's JSONObject is nested as given and left out entirely when null.
            jsonObject.put(decode(keyBytes[5] - 1, keyBytes[5] - 1, keyBytes[6]).intern(), extraInfo);
        }
        sender.appendTo(jsonObject);
        return true;
    }

    private static int          seed = 70;
    private static final byte[] keyBytes = { 37, 103, -119, -113, -2, 2, 0 };

    /**
     * Produces lengthBase + 2 bytes, starting at 117 - base * 18. keyIndex is advanced before each
     * read, so keys are used from index 5 - offset, and each later value adds that key byte plus
     * 1.
     */
    private static String decode(int lengthBase, int base, int offset) {
        int keyIndex = 4 - offset;
        int i = 0;
        int length = lengthBase + 2;
        byte[] key = keyBytes;
        int value = 117 - base * 18;
        byte[] bytes = new byte[length];
        int last = length - 1;
        if (key == null) {
            value = value + keyIndex + 1;
        }
        while (true) {
            bytes[i] = (byte) value;
            if (i == last) {
                return new String(bytes, 0);
            }
            i++;
            keyIndex++;
            value = value + key[keyIndex] + 1;
        }
    }

}
