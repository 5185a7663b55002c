/*
 * Config event that carries a named key with optional labels, properties and duration. The setters
 * fill the EventKey and the duration before serialization. appendToJson writes the name, writes
 * the duration only if positive, and writes labels as a JSON array and properties as a nested
 * object. When neither labels nor properties is set, it writes an empty object in place of the
 * properties.
 */
package com.tencent.stat.event;

import android.content.Context;

import java.util.Map;
import java.util.Properties;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ConfigEvent extends BaseEvent {
    /**
     * Holds name, labels and properties together; the name is fixed in the constructor, the rest
     * by the setters.
     */
    protected EventKey params = new EventKey();

    /**
     * -1 means no duration; appendToJson skips the duration for any value not greater than zero,
     * so zero is skipped too.
     */
    private long duration = -1;

    public ConfigEvent(Context cxt, int eventId, String name) {
        super(cxt, eventId);
        params.name = name;
    }

    @Override
    public EventType getType() {
        return EventType.CONFIG;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    /**
     * A null argument is ignored and keeps any earlier value. Otherwise a clone is stored, so the
     * caller can later add or remove entries without changing this event.
     */
    public void setProperties(Properties properties) {
        if (properties != null) {
            params.properties = (Properties) properties.clone();
        }
    }

    /**
     * A null argument is ignored. The array is cloned, so reassigning elements in the caller's
     * array afterwards has no effect here.
     */
    public void setLabels(String[] labels) {
        if (labels != null) {
            params.labels = (String[]) labels.clone();
        }
    }

    @Override
    public boolean appendToJson(JSONObject json) throws JSONException {
        json.put(decode(2, 4, 0).intern(), params.name);
        if (duration > 0) {
            json.put(decode(3, 3, 0).intern(), duration);
        }

        // If no properties and labels are provided, an empty object is still put.

        if (params.properties == null && params.labels == null) {
            // keyBytes[7] is -1, so this call and the one below both pass (0, 10, 0) and produce
            // the same key. The placeholder and the real properties object therefore occupy one
            // slot.
            json.put(decode(keyBytes[7] + 1, (keyBytes[7] + 1) | 10, keyBytes[7] + 1).intern(), new JSONObject());
        }

        if (null != params.labels) {
            JSONArray labels = new JSONArray();
            for (String label : params.labels) {
                labels.put(label);
            }
            json.put(decode(-keyBytes[7], -keyBytes[7] - 1, -keyBytes[7] - 1).intern(), labels);
        }

        if (params.properties != null) {
            JSONObject prop;
            try {
                prop = new JSONObject();
                for (Map.Entry<Object, Object> entry : params.properties.entrySet()) {
                    // Keys and values are stored as their toString forms; if this throws, the
                    // catch replaces the partial object with one built directly from the
                    // Properties map.
                    prop.put(entry.getKey().toString(), entry.getValue().toString());
                }
            } catch (Exception e) {
                prop = new JSONObject(params.properties);
            }
            json.put(decode(keyBytes[7] + 1, (keyBytes[7] + 1) | 10, keyBytes[7] + 1).intern(), prop);
        }
        return true;
    }

    private static int seed = 252;
    private static final byte[] keyBytes = { 91, 63, -24, 72, -7, 6, -7, -1 };
    /**
     * The length is 2 - lengthFactor * 3, so lengthFactor 0 gives 2 bytes and -1 gives 5. The
     * first byte is base + 97. keyIndex is advanced before each read, so the first key byte used
     * is at 7 - offset, and each later byte is the previous value minus that key byte plus 10. The
     * result is not interned here, so callers call intern themselves.
     */
    private static String decode(int offset, int base, int lengthFactor) {
        int length = 2 - lengthFactor * 3;
        int i = 0;
        int value = base + 97;
        int keyIndex = 6 - offset;
        byte[] key = keyBytes;
        byte[] bytes = new byte[length];
        if (key == null) {
            value = keyIndex + -value + 10;
        }
        while (true) {
            bytes[i] = (byte) value;
            if (++i == length) {
                return new String(bytes, 0);
            }
            keyIndex++;
            value = value + -key[keyIndex] + 10;
        }
    }
}
