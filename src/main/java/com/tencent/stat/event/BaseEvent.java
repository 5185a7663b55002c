/*
 * Common base of the event types in this package. The constructor takes a one-time snapshot of
 * per-app and per-device values from the context: app key, custom user id, device info, network
 * type, uid and install channel. fillCommonInfo writes those shared fields into a JSONObject and
 * then passes the same object to the subclass's appendToJson. toJsonString wraps that into a
 * string. Every JSON key is built at serialization time by a private decode routine from a
 * per-class byte table, and each subclass has its own table and decoder.
 */
package com.tencent.stat.event;

import android.content.Context;

import com.tencent.stat.DeviceInfo;
import com.tencent.stat.StatConfig;
import com.tencent.stat.NetworkState;
import com.tencent.stat.common.CommonUtil;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class BaseEvent {
    protected Context appContext;


    /**
     * Seconds since the epoch, set once in the constructor; ErrorEvent can overwrite it through
     * setTimestamp.
     */
    protected long          timestamp;
    protected String        appKey = null; // appKey
    protected DeviceInfo    deviceInfo = null;
    protected String        customUserId = null;
    protected String        installChannel = null; // install channel
    protected String        uid = null;
    protected String        extraId = null;
    protected int           eventId;       // event identifier
    protected int           networkType;

    /**
     * All values are read here once, so later configuration changes do not reach an existing
     * event. The exception is the mid, which fillCommonInfo reads at serialization time.
     */
    BaseEvent(Context ctx, int eventId) {
        appContext = ctx;
        // Integer division truncates toward zero: 5,999 ms becomes 5 s.
        timestamp = System.currentTimeMillis() / 1000L;
        this.eventId = eventId;
        appKey = StatConfig.getAppKey(ctx);
        customUserId = StatConfig.getCustomUserId(ctx);

        deviceInfo = NetworkState.getInstance(ctx).getDeviceInfo(appContext);
        networkType = CommonUtil.getNetworkType(ctx);
        uid = CommonUtil.getUid(ctx);
        installChannel = StatConfig.getInstallChannel(ctx);
    }

    public abstract EventType getType();

    public abstract boolean appendToJson(JSONObject jsonObject) throws JSONException;

    public long getTimestamp() {
        return timestamp;
    }

    /**
     * Writes the shared fields first and then delegates to appendToJson, so a subclass can
     * overwrite any common key. Any Throwable, including one from appendToJson or from a decode
     * index error, is swallowed and gives false. In that case the object may already hold the keys
     * written before the failure.
     */
    public boolean fillCommonInfo(JSONObject jsonObject) {
        try {
            CommonUtil.jsonPut(jsonObject, decode(-keyBytes[12], keyBytes[5] + 1, 6 + keyBytes[5] + 1), appKey);
            jsonObject.put(decode(-1 + keyBytes[15], -5 + keyBytes[15], keyBytes[11])
                    , getType().getValue());


            // Device identifiers and user type are written only when the device lookup in the
            // constructor produced a DeviceInfo.
            if (deviceInfo != null) {
                jsonObject.put(decode(keyBytes.length, 1 + keyBytes[5], 4 + keyBytes[5] + 1)
                        , deviceInfo.getImei());
                CommonUtil.jsonPut(jsonObject, decode(keyBytes[1], 1 + keyBytes[5], 7 + keyBytes[5] + 1)
                        , deviceInfo.getMac());
                jsonObject.put(decode(keyBytes.length, 1 + keyBytes[5], 3 + keyBytes[5] + 1)
                        , deviceInfo.getUserType());
            }

            CommonUtil.jsonPut(jsonObject, decode(2, -keyBytes[5], keyBytes[6]), customUserId);
            // EXTRA_INFO events leave out uid and install channel; every other type includes them.
            if (getType() != EventType.EXTRA_INFO) {
                CommonUtil.jsonPut(jsonObject, decode(keyBytes[5] + 1, keyBytes[5] + 1, -keyBytes[12]), uid);
                CommonUtil.jsonPut(jsonObject, decode(2, 0, 13), installChannel);
            }
            // Unlike the other fields, the mid is fetched from StatConfig on each call rather than
            // captured at construction.
            CommonUtil.jsonPut(jsonObject, decode(keyBytes[1], -keyBytes[5], -keyBytes[5] - 1)
                    , StatConfig.getMid(appContext));
            jsonObject.put(decode(keyBytes[18], -keyBytes[5], keyBytes[1])
                    , networkType);
            jsonObject.put(decode(keyBytes[0] + 1, keyBytes[5] + 1, -keyBytes[5])
                    , eventId);

            jsonObject.put(decode(19, keyBytes[5] + 1, 2 + keyBytes[5] + 1)
                    , timestamp);

            // The extra flag is added, always with value 1, only when all three hold: device info
            // is present, its user type is 0, and the active state reported for the context is 1.
            if (deviceInfo != null && deviceInfo.getUserType() == 0
            && CommonUtil.getActiveState(appContext) == 1) {
                jsonObject.put(decode(keyBytes[18], 1 + keyBytes[5], keyBytes[15])
                        , 1);
            }
            // The subclass result becomes the method result, so an appendToJson that returns false
            // marks the whole fill as failed.
            return appendToJson(jsonObject);
        } catch (Throwable throwable) {
        }
        return false;
    }

    public Context getContext() {
        return appContext;
    }

    public String toJsonString() {
        try {
            JSONObject jsonObject = new JSONObject();
            // The boolean from fillCommonInfo is ignored here, so a partly filled object is still
            // serialized and returned.
            fillCommonInfo(jsonObject);
            return jsonObject.toString();
        } catch (Throwable throwable) {
            // Any failure while building the string yields an empty string instead of an
            // exception.
            return "";
        }
    }

    private static int          seed = 136;
    private static final byte[] keyBytes = { 17, 12, -86, -42, -11, -1, 9, -16, -17, -14,
        16, 14, -10, 12, 16, 5, 5, 14,8, 9 };
    private static volatile boolean initialized = false;

    /**
     * Builds a string of lengthFactor + 2 bytes. The first byte is base + 97. Each following byte
     * is the previous value minus keyBytes[keyIndex] plus 4, with keyIndex starting at 18 - offset
     * and moving forward one per byte. Callers must keep keyIndex inside the 20-entry table for
     * the whole length.
     */
    private static String decode(int base, int lengthFactor, int offset) {
        int length = lengthFactor + 2;
        byte[] key = keyBytes;
        int value = base + 97;
        int keyIndex = 18 - offset;
        int i = 0;
        byte[] bytes = new byte[length];
        if (key == null) {
            int start = keyIndex;
            keyIndex++;
            value = start + -length + 4;
        }
        while (true) {
            bytes[i] = (byte) value;
            if (++i == length) {
                // The two-argument String constructor uses 0 as the high byte, so each char is the
                // byte's value in the range 0–255. Interning lets repeated keys share one
                // instance.
                return new String(bytes, 0).intern();
            }
            byte b = key[keyIndex];
            keyIndex++;
            value = value + -b + 4;
        }
    }
}
