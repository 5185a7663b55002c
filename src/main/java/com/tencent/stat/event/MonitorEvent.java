/*
 * Monitor event built from a clone of a StatAppMonitor. appendToJson writes the interface name,
 * request and response sizes, result type, elapsed milliseconds, return code and sampling, then
 * build, version and platform tag. Build and version come from static fields filled on first use,
 * so every instance in the process shares them. A null monitor makes appendToJson return false.
 */
package com.tencent.stat.event;

import android.content.Context;

import com.tencent.stat.StatAppMonitor;
import com.tencent.stat.common.CommonUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class MonitorEvent extends BaseEvent {
    /**
     * Static and lazily filled; if CommonUtil returns null, each later serialization asks again.
     */
    private static String     cachedVersion = null;
    private static String     cachedBuild   = null;
    private StatAppMonitor    appMonitor   = null;

    public MonitorEvent(Context context, int eventId, StatAppMonitor appMonitor) {
        super(context, eventId);
        // A null appMonitor throws NullPointerException on clone, so the null check in
        // appendToJson only covers a clone that returned null.
        this.appMonitor = appMonitor.clone();
    }

    @Override
    public EventType getType() {
        return EventType.MONITOR;
    }

    @Override
    public boolean appendToJson(JSONObject jsonObject) throws JSONException {
        if (appMonitor != null) {
            jsonObject.put(decode(13, (-1 + keyBytes[10]), keyBytes[9]), appMonitor.getInterfaceName());
            jsonObject.put(decode(keyBytes[13] - 1, (-1 + keyBytes[10]), keyBytes[6]), appMonitor.getReqSize());
            jsonObject.put(decode(keyBytes[13] - 1, (-1 + keyBytes[10]), keyBytes[10]), appMonitor.getRespSize());
            jsonObject.put(decode(keyBytes[13] - 1, (-1 + keyBytes[10]), (-1 + keyBytes[10] + 3)), appMonitor.getResultType());

            jsonObject.put(decode(keyBytes[13] + 1, (-1 + keyBytes[10]), keyBytes[12]), appMonitor.getMillisecondsConsume());
            jsonObject.put(decode(keyBytes[13] - 1, (-1 + keyBytes[10]), (-1 + keyBytes[10])), appMonitor.getReturnCode());
            jsonObject.put(decode(keyBytes[13], (-1 + keyBytes[10]), keyBytes[11]), appMonitor.getSampling());

            if (cachedBuild == null) {
                cachedBuild = CommonUtil.getBuild(appContext);
            }
            CommonUtil.jsonPut(jsonObject, decode(-1 + keyBytes[10], (-1 + keyBytes[10]), -keyBytes[4]), cachedBuild);

            if (cachedVersion == null) {
                cachedVersion = CommonUtil.getVersion(appContext);
            }
            CommonUtil.jsonPut(jsonObject, decode(keyBytes.length, (-1 + keyBytes[10]), ((-1 + keyBytes[10]) | 7)), cachedVersion);
            // The platform tag is not cached, unlike build and version, and is read from the
            // context on each call.
            jsonObject.put(decode(keyBytes[6], (-2 + keyBytes[6]), -keyBytes[1]), CommonUtil.getPlatformTag(appContext));

            return true;
        }
        return false;
    }

    private static int          seed = 100;

    private static final byte[] keyBytes = { 24, -9, -114, -58, -8, -18, 2, 16, 10, 6, 1, 4, 5, 18 };

    /**
     * Produces lengthFactor * 2 + 2 bytes, starting at base + 97. keys are read from index 13 -
     * offset upward, each later value is the previous one minus the key byte plus 3, and the
     * result is interned.
     */
    private static String decode(int base, int lengthFactor, int offset) {
        int value = base + 97;
        int length = lengthFactor * 2 + 2;
        byte[] key = keyBytes;
        int keyIndex = 13 - offset;
        int i = 0;
        byte[] bytes = new byte[length];
        int last = length - 1;
        if (key == null) {
            value = last + -value + 3;
            keyIndex++;
        }
        while (true) {
            bytes[i] = (byte) value;
            if (i++ == last) {
                return new String(bytes, 0).intern();
            }
            value = value + -key[keyIndex] + 3;
            keyIndex++;
        }
    }

}
