/*
 * Answers a web page's device-information request with a JSON string of build properties, a hashed
 * device identifier and, when the constructor allows it, an encoded raw device id. exec is the
 * only path that returns this data. It compares the action with one name from decodeString and
 * otherwise returns a NOT_SUPPORTED result. initialize only stores the queue and callback id, then
 * posts an INVALID_ACTION result. Every key, log tag and message is built at runtime by
 * decodeString from the shared static byte table.
 */
package com.huawei.android.pushselfshow.richpush.html.plugin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;

import com.huawei.android.pushagent.log.CredentialStore;
import com.huawei.android.pushagent.log.PushLog;
import com.huawei.android.pushagent.crypto.DigestUtil;
import com.huawei.android.pushselfshow.richpush.html.api.JsResponse;
import com.huawei.android.pushselfshow.richpush.html.api.NativeToJsMessageQueue;
import com.huawei.android.pushselfshow.utils.PushUtils;

import org.json.JSONObject;

public class DeviceInfoPlugin implements JsPlugin {

    /**
     * Read only by buildDeviceInfo. When true, one extra entry is added, made from
     * PushUtils.getDeviceId passed through PushUtils.encode.
     */
    private boolean includeDeviceId = false;

    private NativeToJsMessageQueue messageQueue;

    private String callbackId;

    private Activity activity;

    /**
     * Masked with constants to form decodeString arguments in getDeviceIdentifier and initialize,
     * so changing it changes which strings those calls produce.
     */
    private static int seedValue = 0xDD;

    /**
     * Delta table read by decodeString. Each entry adjusts the running character from the one
     * before it, so the entries depend on their position, and changing one alters every string
     * decoded across it.
     */
    private static final byte[] encodedData = { 75, 60, 66, -98, -4, 6, -10, 85, -32, -46, 1, -3, -3, 9, -3,
            1, 13, 6, 3, -14, 49, -32, -16, 14, 7, -1, 29, -36, 9, -8, 18, -12, 0, 11, -5, 2, 16, -6, 22, -14,
            -12, 0, 11, -5, 2, -3, 30, -14, -12, 0, 11, -5, 2, -4, 3, 12, 10, -3, -8, 4, 5, -8, -5, 22, -19,
            15, -6, 7, 8, -9, -4, 9, -8, 3, -14, 85, -35, -32, -16, 14, 7, -1, 29, -36, 9, -8, 80, -68, -18,
            20, 3, 68, -66, 3, -10, 1, 11, 2, -1, -7, 76, -72, -9, 84, -77, -6, 10, 1, 77, -4, 8, -4, 13, -12,
            -6, 16, 6, -1, -16, 0, 4, 14, -12, -1, 12, 0, -6, -36, 3, 12, 22, -17, -6, 7, 20, -20, -6, -7, 44,
            -34, 9, -8, 39, -23, -13, 1, 19, -5, 3, 21, -35, 17, -15, 17, 70, -72, -9, 84, -77, -6, 10, 1, 77,
            -86, 16, 0, -2, 8, 70, -81, -2, 8, 79, -72, -4, -5, 6, 80, -32, -46, 1, 81, -68, -18, 20, 3, 2, 42,
            -44, 1, 4, -2, 83, -68, -12, 1, 4, -2, -12, 1, 4, -2, 6, 5, 7, -8, 16, -9, -4, 9, -8, -44, 11, -13,
            4, 7, 6 };

    // Rebuilds a string by walking the delta table from the given offset
    private static String decodeString(int n, int n2, int n3) {
        // The output length is 46 - n2. An n2 of 46 gives an empty array, and the first write
        // throws ArrayIndexOutOfBoundsException; an n2 above 46 throws NegativeArraySizeException.
        byte[] out = new byte[46 - n2];
        int index = 0;
        byte[] data = encodedData;
        // The first character is 50 + n3. Each later character is the previous one minus the next
        // delta plus 1, so a delta of 1 repeats the character and a delta of 0 raises it by one.
        int value = 50 + n3;
        int pos = n + 4;
        int last = out.length - 1;
        if (data == null) {
            value = pos + -last + 1;
        }
        while (true) {
            out[index] = (byte) value;
            // pos is advanced before the read, so the first delta used is data[n + 5], not data[n
            // + 4].
            pos++;
            if (index == last) {
                // The hibyte constructor makes each byte a char with high byte 0, and intern
                // returns the pooled instance.
                return new String(out, 0).intern();
            }
            byte delta = data[pos];
            index++;
            value = value + (-delta) + 1;
        }

    }

    /**
     * Logs one verbose line, then keeps the activity, which later serves as the Context for
     * device-id lookups.
     */
    public DeviceInfoPlugin(Activity activity, boolean includeDeviceId) {
        PushLog.verbose(
                decodeString(122, encodedData[46] + 1, encodedData[46]),
                decodeString(encodedData[25], 0x26 & encodedData[25], (0x26 & encodedData[25]) | 0x11));

        this.activity = activity;
        this.includeDeviceId = includeDeviceId;

    }

    /**
     * Fills a JSONObject with Build.MANUFACTURER, MODEL, DISPLAY and VERSION.RELEASE, one constant
     * value, the digest from getDeviceIdentifier and optionally the encoded raw id. If any put
     * throws, the exception is logged and the object built so far is still serialized, so the
     * caller gets fewer keys rather than an error.
     */
    private String buildDeviceInfo() {
        JSONObject info = new JSONObject();
        try {
            // This local shadows the static seedValue. It is reassigned before each key so that
            // each decodeString call gets its own length and start value.
            int seedValue = -encodedData[139];
            info.put(decodeString(107, seedValue, seedValue | 0x19), Build.MANUFACTURER);

            seedValue = -1 + encodedData[187];
            info.put(decodeString(118, seedValue, seedValue | 0x12), Build.MODEL);

            info.put(decodeString(221 & 0x3B, encodedData[142], encodedData[91]), Build.DISPLAY);

            seedValue = encodedData[138];
            info.put(decodeString(encodedData[5], seedValue, seedValue | 0x11),
                    decodeString(206, encodedData[142], encodedData[65]));

            seedValue = 1 + encodedData[142];
            info.put(decodeString(seedValue, seedValue - 3, (seedValue - 3) | 0x18), Build.VERSION.RELEASE);

            // getDeviceIdentifier never throws and returns "" on failure, so this key is still
            // present, with an empty value.
            info.put(decodeString(encodedData[56], encodedData[187], -1 + encodedData[91]), getDeviceIdentifier());
            info.put(decodeString(encodedData[46] + 1, -encodedData[27], 221 & 0x163),
                    decodeString(104, encodedData[187], encodedData[32]));
            if (includeDeviceId) {
                info.put(decodeString(encodedData[24], encodedData[187], 221 >>> 2),
                        PushUtils.encode(PushUtils.getDeviceId(activity)));
            }
        } catch (Exception e) {
            PushLog.verboseThrowable(decodeString(122, encodedData[46] + 1, encodedData[46]),
                    decodeString(181, 33, 61), e);
        }
        return info.toString();
    }

    /**
     * Asks CredentialStore.storeValue for a stored identifier using two decoded arguments. If the
     * result is null or empty, it falls back to PushUtils.getDeviceId, and it returns
     * DigestUtil.digest of whichever id was found. Any exception prints a stack trace and yields
     * "".
     */
    public String getDeviceIdentifier() {
        try {
            Context localContext = activity;
            String deviceid = CredentialStore.storeValue(
                    localContext,
                    decodeString(-1 + encodedData[20], 0x3B & seedValue, 62),
                    decodeString(0x3E7 & seedValue, -encodedData[27], encodedData[2]));
            if (TextUtils.isEmpty(deviceid)) {
                deviceid = PushUtils.getDeviceId(localContext);
            }
            return DigestUtil.digest(deviceid);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
    }

    @Override
    public String exec(String action, JSONObject args) {
        // Only one action name is accepted. Any other action, including null, since equals on a
        // null argument is false, gets the serialized NOT_SUPPORTED result.
        if (decodeString(encodedData[16], 33, 53).equals(action)) {
            return this.buildDeviceInfo();
        }
        return JsResponse.createResult(JsResponse.ResultCode.NOT_SUPPORTED).toString();
    }

    @Override
    public void initialize(NativeToJsMessageQueue messageQueue, String action, String callbackId, JSONObject args) {
        // A null queue returns before anything is stored, so no result can be sent.
        if (messageQueue == null) {
            PushLog.debug(
                    decodeString(122, encodedData[46] + 1, encodedData[46]),
                    decodeString(938 & seedValue, encodedData[32], encodedData[32] | 0x38));
            return;
        }

        this.messageQueue = messageQueue;
        // A null callbackId leaves the previously stored id, which starts as null, in place.
        if (callbackId != null) {
            this.callbackId = callbackId;
        } else {
            PushLog.debug(
                    decodeString(122, encodedData[46] + 1, encodedData[46]),
                    decodeString(encodedData[91], encodedData[13], 53));
        }

        // Whenever a queue was supplied, this reports INVALID_ACTION whatever the action; device
        // data comes only from exec.
        this.messageQueue.sendResult(this.callbackId, JsResponse.ResultCode.INVALID_ACTION,
                decodeString(0x3E3 & seedValue, encodedData[187] - 1, 51), null);
    }

    @Override
    public void onStop() {
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onDestroy() {
    }
}
