/*
 * Platform event that writes three extra fields: a value from CommonUtil.getVersion kept in a
 * static field, the platform tag captured at construction, and optional custom data set through
 * setCustomData before serialization.
 */
package com.tencent.stat.event;

import android.content.Context;

import com.tencent.stat.common.CommonUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class PlatformEvent extends BaseEvent {
    /**
     * Despite the name, this holds the CommonUtil.getVersion result. It is static and filled by
     * the first constructor that finds it null, then shared by all instances.
     */
    private static String cachedMid          = null;
    private String        platformTag       = null;
    private String        customData        = null;

    public PlatformEvent(Context ctx, int eventId) {
        super(ctx, eventId);
        platformTag = CommonUtil.getPlatformTag(ctx);
        if (cachedMid == null) {
            cachedMid = CommonUtil.getVersion(ctx);
        }
    }

    @Override
    public EventType getType() {
        return EventType.PLATFORM;
    }

    public void setCustomData(String customData) {
        this.customData = customData;
    }

    @Override
    public boolean appendToJson(JSONObject jsonObject) throws JSONException {
        // seed is 85, and 85 & 3 is 1, so the first key is built with offset 1 and lengthFactor 0.
        int offset = seed & 3;
        CommonUtil.jsonPut(jsonObject, decode(offset, offset - 1, -keyBytes[5]).intern(), cachedMid);
        CommonUtil.jsonPut(jsonObject, decode(0, 0, 0).intern(), platformTag);
        // Written with put rather than jsonPut; with org.json a null customData removes this key
        // instead of storing a null value.
        jsonObject.put(decode(2, 0, keyBytes[3]).intern(), customData);
        return true;
    }

    private static int          seed = 85;

    private static final byte[] keyBytes = { 28, 64, 118, 4, 7, -3, -7 };

    /**
     * Produces 2 - lengthFactor * 2 bytes, starting at base * 4 + 99. keys are read from index
     * offset + 4 upward, and each later value adds the key byte plus 4. All three calls pass
     * lengthFactor 0, so each reads one key byte.
     */
    private static String decode(int offset, int lengthFactor, int base) {
        int keyIndex = offset + 4;
        int value = base * 4 + 99;
        int length = 2 - lengthFactor * 2;
        int i = -1;
        byte[] key = keyBytes;
        byte[] bytes = new byte[length];
        int last = length - 1;
        if (key == null) {
            value = value + keyIndex + 4;
            keyIndex++;
        }
        while (true) {
            i++;
            bytes[i] = (byte) value;
            if (i == last) {
                return new String(bytes, 0);
            }
            value = value + key[keyIndex] + 4;
            keyIndex++;
        }
    }
}
