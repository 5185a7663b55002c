/*
 * Counter event that records a name, a value and an optional duration supplied at construction.
 * appendToJson adds the value and name to the common fields, and adds the duration only when one
 * was given.
 */
package com.tencent.stat.event;

import android.content.Context;

import com.tencent.stat.common.CommonUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class CounterEvent extends BaseEvent {
    String eventName;
    String eventValue;
    /**
     * Nullable on purpose: null means no duration, and that key is then left out of the JSON.
     */
    Long   eventDuration = null;

    public CounterEvent(Context cxt, String eventName, String eventValue, int eventId,
            Long duration) {
        super(cxt, eventId);
        this.eventName = eventName;
        this.eventValue = eventValue;
        this.eventDuration = duration;
    }

    @Override
    public EventType getType() {
        return EventType.COUNTER;
    }

    @Override
    public boolean appendToJson(JSONObject jsonObject) throws JSONException {
        CommonUtil.jsonPut(jsonObject, decode(0, 0, 6).intern(), eventValue);
        CommonUtil.jsonPut(jsonObject, decode(0, 1, keyBytes.length).intern(), eventName);
        if (eventDuration != null) {
            jsonObject.put(decode(0, -1, 0).intern(), eventDuration);
        }
        return true;
    }

    private static int          seed = 102;
    private static final byte[] keyBytes = { 91, 63, -24, 72, -15, 9, 14 };

    /**
     * Produces lengthFactor * 4 + 2 bytes, starting at base * 2 + 100. keyIndex begins at offset +
     * 4 but is advanced before any read, so the first key byte used is at offset + 5. Each next
     * value is the previous one minus that key byte plus 2. With lengthFactor 0 only one key byte
     * is read.
     */
    private static String decode(int lengthFactor, int offset, int base) {
        byte[] key = keyBytes;
        int length = lengthFactor * 4 + 2;
        int keyIndex = offset + 4;
        int i = 0;
        int value = base * 2 + 100;
        byte[] bytes = new byte[length];
        int last = length - 1;
        if (key == null) {
            value = last + -value + 2;
        }
        while (true) {
            bytes[i] = (byte) value;
            int current = i;
            keyIndex++;
            i++;
            if (current == last) {
                return new String(bytes, 0);
            }
            value = value + -key[keyIndex] + 2;
        }
    }

}
