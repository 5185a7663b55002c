/*
 * Custom-properties event: alongside the common fields it writes a QQ value taken from StatConfig
 * at serialization time. It then copies every entry of the caller-supplied map as a top-level key,
 * so entries can replace keys written earlier, including common ones.
 */
package com.tencent.stat.event;

import android.content.Context;

import com.tencent.stat.StatConfig;
import com.tencent.stat.common.CommonUtil;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class CustomPropsEvent extends BaseEvent {
    Map<String, ?> extraProps = null; // None null only if set.

    public CustomPropsEvent(Context context, int eventId, Map<String, ?> extraProps) {
        super(context, eventId);
        // Stores the caller's map reference itself, so changes made to that map before
        // serialization show up in the output.
        this.extraProps = extraProps;
    }

    @Override
    public EventType getType() {
        return EventType.CUSTOM_PROPS;
    }

    @Override
    public boolean appendToJson(JSONObject json) throws JSONException {
        CommonUtil.jsonPut(json, decode(keyBytes[4] - 1, keyBytes[4], keyBytes[4]).intern(), StatConfig.getQQ());
        if (extraProps != null && extraProps.size() > 0) {
            for (Map.Entry<String, ?> entry : extraProps.entrySet()) {
                // JSONObject.put replaces any existing mapping, so a map key that matches a common
                // key overrides that value.
                json.put(entry.getKey(), entry.getValue());
            }
        }

        return true;
    }

    private static int seed = 120;

    private static final byte[] keyBytes = { 4, 68, 102, 16, 0 };

    /**
     * Produces lengthFactor * 3 + 2 bytes, starting at 113 - base * 2. Each later byte adds the
     * next key byte with no constant, and keys are read from index offset + 5 onward.
     */
    private static String decode(int offset, int lengthFactor, int base) {
        byte[] key = keyBytes;
        int length = lengthFactor * 3 + 2;
        int i = 0;
        int value = 113 - base * 2;
        int keyIndex = offset + 4;
        byte[] bytes = new byte[length];
        int last = length - 1;
        if (key == null) {
            value = last + value;
        }
        while (true) {
            bytes[i] = (byte) value;
            if (i == last) {
                return new String(bytes, 0);
            }
            keyIndex++;
            i++;
            value += key[keyIndex];
        }
    }

}
