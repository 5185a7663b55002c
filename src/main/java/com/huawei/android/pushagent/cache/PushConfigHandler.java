/*
 * Routes configuration messages from the push connection into heartbeat settings and app
 * registrations. The single shared instance's dispatch reads the message type byte; for type -90
 * it picks exactly one handler by which top-level key the JSON carries. The timing handler updates
 * primary and secondary heartbeat interval and limit, saves a name built by AdaptiveHeartbeat and
 * refreshes the connection channel. The app-list handler either unregisters listed packages or
 * clears every token. The integer handler stores one non-negative value and requests a heartbeat
 * refresh. Every log tag and JSON key is produced by decode from the shared byte table.
 */
package com.huawei.android.pushagent.cache;

import android.content.Context;

import com.huawei.android.pushagent.config.HeartbeatManager;
import com.huawei.android.pushagent.core.connection.PushConnection;
import com.huawei.android.pushagent.connection.socket.AdaptiveHeartbeat;
import com.huawei.android.pushagent.protocol.JsonMessage;
import com.huawei.android.pushagent.util.ByteUtils;
import com.huawei.android.pushagent.log.PushLog;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PushConfigHandler {

    /**
     * Created lazily on the first getInstance call and then reused; the constructor is private, so
     * getInstance is the only way to obtain it.
     */
    private static PushConfigHandler instance = null;

    private PushConfigHandler() {
    }

    /**
     * The method is static synchronized, so concurrent first callers cannot each create an
     * instance.
     */
    public static synchronized PushConfigHandler getInstance() {
        if (null != instance) {
            return instance;
        }
        instance = new PushConfigHandler();
        return instance;
    }

    /**
     * Called by dispatch only after it has seen this method's object key, so the getJSONObject
     * call below expects that key to be present.
     */
    private void handleAppList(JSONObject msg, Context context) throws JSONException {
        PushLog.debug(decode(-encodedStrings[326], 530, -encodedStrings[336]), decode(encodedStrings[35], encodedStrings[416], encodedStrings[112]));
        JSONObject jsonObject = msg.getJSONObject(decode(encodedStrings[79], 114, -encodedStrings[2]));
        String[] arrayOfString = null;

        // When the array key is missing, every token is cleared instead; an empty array still
        // takes this branch and passes a zero-length array to unregisterPackages.
        if (jsonObject.has(decode(encodedStrings[91], 480, encodedStrings[320] + 1))) {
            JSONArray jsonArray = jsonObject.getJSONArray(decode(encodedStrings[91], 480, encodedStrings[320] + 1));
            // The array is sized from the JSON length, so every slot is filled before the array is
            // handed on.
            arrayOfString = new String[jsonArray.length()];

            for (int j = 0; j < jsonArray.length(); j++) {
                String str = jsonArray.getString(j);
                PushLog.debug(decode(-encodedStrings[326], 530, -encodedStrings[336]), decode(encodedStrings[91], 418, encodedStrings[14]) + str);
                arrayOfString[j] = str;
            }

            PushAppRegistry.unregisterPackages(context, arrayOfString);
        } else {
            PushLog.debug(decode(-encodedStrings[326], 530, -encodedStrings[336]), decode(encodedStrings[86], 125, encodedStrings[64]));
            PushAppRegistry.clearAllTokens(context);
        }
    }

    /**
     * Reads one optional integer from the nested object and stores it in HeartbeatManager under
     * the same decoded key that was used to read it.
     */
    private void handleIntConfig(JSONObject msg, Context context) throws JSONException {
        PushLog.debug(decode(-encodedStrings[326], 530, -encodedStrings[336]), decode(encodedStrings[35], encodedStrings[35] | 0xfa, encodedStrings[61]));
        JSONObject jsonObject = msg.getJSONObject(decode(encodedStrings[79], 542, encodedStrings[541]));

        int i = 0;
        if (jsonObject.has(decode(-encodedStrings[391], 523, 41))) {
            i = jsonObject.getInt(decode(-encodedStrings[391], 523, 41));
            PushLog.debug(decode(-encodedStrings[326], 530, -encodedStrings[336]), decode(encodedStrings[11], encodedStrings[11] | 0x222, -encodedStrings[391]) + i);

            // Zero is stored but negatives are dropped: for example, -1 is logged and ignored,
            // while 0 is kept.
            if (i >= 0) {
                HeartbeatManager.getInstance(context).putConfig(decode(-encodedStrings[391], 523, 41), Integer.valueOf(i));
            }
        }
        // Runs whether or not the key was present or the value was stored.
        HeartbeatManager.requestRefresh(context);
    }

    /**
     * A JSONException from getJSONObject or getInt is not caught here; it reaches dispatch, which
     * logs it, and the channel refresh below is then skipped.
     */
    private void handleTimingConfig(JSONObject jsonObject, Context context) throws JSONException {
        int i = 0;
        PushLog.debug(decode(-encodedStrings[326], 530, -encodedStrings[336]), decode(encodedStrings[35], encodedStrings[35] | 0x1e3, encodedStrings[37]));
        JSONObject jsonObject2 = jsonObject.getJSONObject(decode(encodedStrings[79], encodedStrings[79] | 0x174, encodedStrings[541] + 1));
        if (jsonObject2.has(decode(encodedStrings[93], encodedStrings[93] | 0x170, encodedStrings[541] - 1))) {
            i = jsonObject2.getInt(decode(encodedStrings[93], encodedStrings[93] | 0x170, encodedStrings[541] - 1));
            PushLog.debug(decode(-encodedStrings[326], 530, -encodedStrings[336]), decode(encodedStrings[93], 174, encodedStrings[31]) + i);
            // Values of 60 or less are rejected: 61 sets both interval and limit to 61, while 60
            // only logs.
            if (i > 60) {
                HeartbeatManager.getInstance(context).setHeartbeatInterval(i);
                HeartbeatManager.getInstance(context).setHeartbeatLimit(i);
            } else {
                PushLog.debug(decode(-encodedStrings[326], 530, -encodedStrings[336]), decode(encodedStrings[93], encodedStrings[93] | 0x1b2, encodedStrings[64]));
            }
        }
        // The secondary key is checked independently, so a message may update the primary pair,
        // the secondary pair, both or neither.
        if (jsonObject2.has(decode(encodedStrings[93], 242, encodedStrings[541] + 1))) {
            i = jsonObject2.getInt(decode(encodedStrings[93], 242, encodedStrings[541] + 1));
            int offset = encodedStrings[93] | 0x150;
            PushLog.debug(decode(-encodedStrings[326], 530, -encodedStrings[336]), decode(encodedStrings[93], offset, offset & 0x3a) + i);
            if (i > 60) {
                HeartbeatManager.getInstance(context).setSecondaryHeartbeatInterval(i);
                HeartbeatManager.getInstance(context).setSecondaryHeartbeatLimit(i);
            } else {
                PushLog.debug(decode(-encodedStrings[326], 530, -encodedStrings[336]), decode(encodedStrings[93], encodedStrings[13], -encodedStrings[391]));
            }
        }
        // Runs even when neither key was present; any failure while saving or refreshing is logged
        // and not rethrown.
        try {
            PushLog.debug(decode(-encodedStrings[326], 530, -encodedStrings[336]), decode(encodedStrings[64], 200, encodedStrings[34]));
            ByteUtils.saveName(context, new AdaptiveHeartbeat(context).getName());
            // The name is saved first, so the channel refresh runs after the new name has been
            // saved.
            PushConnection.getInstance().channel.refresh();
        } catch (Exception e) {
            PushLog.errorThrowable(decode(-encodedStrings[326], 530, -encodedStrings[336]), decode(encodedStrings[64], encodedStrings[64] << 1, encodedStrings[35]) + e.getMessage(), e);
        }
    }

    /**
     * Handles only type -91, which is just logged, and type -90; any other type is ignored without
     * logging.
     */
    public void dispatch(Context context, JsonMessage jsonMessage) {
        try {
            byte b = jsonMessage.getType();
            if (-91 == b) {
                PushLog.debug(decode(-encodedStrings[326], 530, -encodedStrings[336]), decode(encodedStrings[79], encodedStrings[79] | 0x186, encodedStrings[125]));
            } else if (-90 == b) {
                JSONObject jsonObject = jsonMessage.getJson();
                // The keys are checked in a fixed order and only the first match is handled, so a
                // message carrying both the timing key and the app-list key updates timing only.
                // Each key here must be built with the same decode arguments as the handler's own
                // getJSONObject call.
                if (jsonObject.has(decode(encodedStrings[79], encodedStrings[79] | 0x174, encodedStrings[541] + 1))) {
                    handleTimingConfig(jsonObject, context);
                } else if (jsonObject.has(decode(encodedStrings[79], 114, -encodedStrings[2]))) {
                    handleAppList(jsonObject, context);
                } else if (jsonObject.has(decode(encodedStrings[79], 542, encodedStrings[541]))) {
                    handleIntConfig(jsonObject, context);
                } else {
                    PushLog.error(decode(-encodedStrings[326], 530, -encodedStrings[336]), decode(encodedStrings[39], encodedStrings[39] | 0x10c, encodedStrings[39]) + jsonObject.toString());
                }
            }
        } catch (JSONException e) {
            PushLog.errorThrowable(decode(-encodedStrings[326], 530, -encodedStrings[336]), decode(encodedStrings[91], 158, -encodedStrings[327]) + e.getMessage(), e);
        } catch (Exception e2) {
            PushLog.errorThrowable(decode(-encodedStrings[326], 530, -encodedStrings[336]), decode(encodedStrings[91], 316, encodedStrings[64]) + e2.getMessage(), e2);
        }
    }

    /** Rebuilds an obfuscated string from the deltas stored in encodedStrings. */
    private static String decode(int valueKey, int offsetKey, int lengthKey) {
        // The first output byte is 115 minus valueKey, and the output length is 49 minus
        // lengthKey, so lengthKey must be below 49 for at least one byte to be written.
        int value = 115 - valueKey;
        int index = offsetKey + 4;
        int pos = 0;
        byte[] source = encodedStrings;
        int length = 49 - lengthKey;
        byte[] data = new byte[length];
        int last = length - 1;
        if (source == null) {
            value = last + -value + 1;
        }
        while (true) {
            // The index is advanced before it is read, so the first delta comes from offsetKey +
            // 5. Each following byte is the previous value minus the table entry plus 1: a start
            // of 100 with entries -3 and 2 gives 100, 104, 103.
            data[pos] = (byte) value;
            int current = pos;
            index++;
            pos++;
            if (current == last) {
                // The (byte[], int) constructor uses 0 as the high byte, so each byte becomes one
                // character in the range 0 to 255; intern returns the canonical shared instance of
                // the result.
                return new String(data, 0).intern();
            }
            value = value + -source[index] + 1;
        }
    }

    private static int decodeSeed = 151;
    /**
     * The delta table read by decode; every call indexes into it by position, so inserting or
     * removing an entry changes every string that decode builds from later positions.
     */
    private static final byte[] encodedStrings = {
            95, -91, -37, 89, -2, -14, 20, 2, 69, -71, 4, 5, -16, -1, 19, -2, 5, -18, 85, -72,
            -4, 79, -18, -51, 72, -72, -9, 84, -72, -4, -7, 22, -10, 4, 6, 0, -6, 8, -14, 16, 70, -71, 4, 5, -16, -1,
            19, -2, 5, -18, 85, -69, -2, -2, 8, -13, 84, -78, -2, 83, -81, 14, -6, -2, 15, -2, 69, -71, 4, 5, -16, -1,
            19, -2, 5, -18, 85, -68, -12, 1, 4, -2, 57, 15, -12, -3, 18, -12, 83, -66, -11, 3, 1, 13, -12, 11, 69, -64,
            -5, 3, -8, -5, 85, -83, 6, 80, -81, 14, 0, -11, 14, -13, 12, 73, -83, 6, 5, 7, -8, 14, 0, -11, 14, -13, 12,
            21, -26, 5, 7, -8, -10, 1, 77, -79, 16, -1, -7, 11, -5, 3, -13, 84, -77, 10, 1, 2, 69, -83, 6, 80, -81, 14,
            0, -11, 14, -13, 12, 73, -83, 6, 5, 7, -8, 16, -16, 0, 15, 70, -73, -8, 5, 2, 79, -68, -12, 1, 4, -2, 57,
            -2, -14, 20, 2, 69, -71, 4, 5, -16, -1, 19, -2, 5, -18, 85, -72, -4, 79, -86, 15, 4, -2, 74, -72, -9, 84, 0,
            -6, 8, -14, 16, 70, -71, 4, 5, -16, -1, 19, -2, 5, -18, 85, -69, -2, -2, 8, -13, 84, -64, -12, 11, 69, -81,
            14, -6, -2, 15, -2, 69, -71, 4, 5, -16, -1, 19, -2, 5, -18, -2, -14, 20, 2, 50, -19, 0, -25, 15, -12, -3,
            18, -12, 83, -66, -11, 3, 1, 13, -12, 11, 69, -64, -5, 3, -8, -5, 85, -83, 6, 80, -81, 14, 0, -11, 14, -13,
            12, 73, -83, 3, 0, 3, -12, 1, 0, -4, 85, -79, 16, -16, 0, 15, 70, -83, 13, 4, 70, -84, 8, 4, -2, 0, -7, 10,
            79, -76, 9, -13, 1, 19, -5, 3, 44, 16, -16, 0, 15, 70, -35, -32, 3, -11, -5, 6, 5, 8, 2, 21, -36, 3, 12, 28,
            -23, -13, 1, 19, -5, 3, 70, -68, -12, 1, 4, -2, 57, 27, -2, -14, 20, 2, 69, -71, 4, 5, -16, -1, 19, -2, 5,
            -18, 85, -72, -4, 79, -18, -51, 72, -72, -9, 84, 14, 0, -11, 14, -13, 12, 33, -25, -2, -14, 20, 2, 14, -17,
            4, -2, 34, -25, 14, 3, -1, -3, -12, 18, 70, -81, 14, -13, 4, 2, 2, -4, 15, 70, -69, -11, 4, 3, 78, -82, 15,
            -12, -3, 18, -12, 16, -1, -7, 11, -5, 3, 70, -77, 10, 1, 2, 69, -83, 6, 80, -81, 14, 0, -11, 14, -13, 12,
            73, -83, 6, 5, 7, -8, 53, -2, -14, 20, 2, 69, -71, 4, 5, -16, -1, 19, -2, 5, -18, 85, -72, -4, 79, -86, 15,
            4, -2, 74, -72, -9, 84, -72, -4, -7, 22, -10, 4, 6, 6, 5, -11, 15, -12, -3, 18, -12, 83, -66, -11, 3, 1, 13,
            -12, 11, 69, -64, -5, 3, -8, -5, 85, -83, 6, 80, -81, 14, 0, -11, 14, -13, 12, 73, -71, 4, 5, -16, -1, 19,
            -2, 5, -18, -2, -6, -2, 2, 8, 31, -26, -36, 3, 12, 29, -34, 9, 39, -1, 18, -4, 8, -4, 14, 0, -11, 14, -13,
            12, 21, -29, 0, 10, 1, 2, 69, -83, 6, 80, -81, 14, 0, -11, 14, -13, 12, 73, -83, 3, 0, 84, -72, -4, 79, -65,
            -2, -6, -2, 2, 8, 31, -26, 43
    };
}
