/*
 * Builds network-location requests from the latest Wi-Fi and cell scans plus any satellite fix,
 * sends them through an HTTP upload task, and turns the server reply into handler messages that
 * call the subclass hooks. buildRequest refetches the cached scan objects only when they are
 * stale, returns null when no input source exists, and otherwise assembles a network-type header,
 * one-time extras and client info before handing off to LocationUtil. The inner request task
 * encodes the pending string in prepareUrl, then onRequestFinished posts message 21 with a parsed
 * BDLocation, or 63 on failure. The handler routes 21 to onLocationResult and 62 or 63 to
 * onLocationFailed, but only while FeatureFlags.running is set.
 */
package com.baidu.location;

import android.location.Location;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import java.util.ArrayList;
import java.util.Locale;

import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;

abstract class BaseLocationClient implements LocationService, Lifecycle {

    /**
     * Read by decrypt, and several entries are also passed as plain numeric arguments to decrypt
     * calls, so changing any byte changes more than one string.
     */
    private static final byte[] encryptedStrings;

    static {
        encryptedStrings = new byte[]{107, -30, -105, 115, -79, 76, -72, 11, -3, 37, 23, -79, -62, -12, 48, 9, 0, -79, 76, -82, 16, 4, -12, 46, 12, -79, 76, -82, 16, 4, -12, 46, 11, 13, 2, -4, 72, -77, 2, -11, -2, 83, -79, -8, 8, -1, 0, -9, 4, -18, 21, -14, -4, 11, 1, -20, 10, -7, 0, 14, -21, 13, -14, -5, 12, 5, -3, -62, -12, 48, 23, -64, -3, -8, -1, 34, -38, 7, -10, 78, -79, -8, 8, -1, 61, -1, -1};
    }

    /**
     * Used only masked with 0x1e7 as an offset argument in buildRequest.
     */
    private static int decryptKey;

    static {
        decryptKey = 92;
    }

    /**
     * Static, so it is shared by every instance; each body read by LocationHttpRequest overwrites
     * it, and LocationController parses fields out of it.
     */
    public static String lastResponse = null;
    /**
     * Cached scan results that stay in use across buildRequest calls for as long as isFresh()
     * holds.
     */
    public CellInfoHolder.CellInfo2 cellInfo = null;
    public CellManager.CellInfo2 wifiInfo = null;
    /**
     * The first buildRequest call takes the extras branch; only the second call takes the
     * stored-record branch, guarded by paramsAppended.
     */
    private boolean firstRun = true;
    private boolean hasPending = false;
    private boolean isScanning = false;
    private boolean paramsAppended = false;
    /**
     * Created with the no-argument Handler constructor, so it is bound to the Looper of the thread
     * that constructs the client; request results are posted here.
     */
    final Handler handler = new MessageHandler();

    // Decodes a string from the obfuscated byte table.
    private static String decrypt(int offset, int xor, int len) {
        // The result is 22 - len bytes long. The first byte is 119 - xor, and each later byte is
        // the previous value minus (table[position] + 1), reading forward from 72 - offset. new
        // String(bytes, 0) maps each byte to a char with high byte zero.
        int index = -1;
        int size = 22 - len;
        byte[] table = encryptedStrings;
        int position = 72 - offset;
        int value = 119 - xor;
        byte[] result = new byte[size];
        int last = size - 1;
        if (table == null) {
            position++;
            value = value + -last - 1;
        }
        while (true) {
            index++;
            result[index] = (byte) value;
            if (index == last) {
                return new String(result, 0).intern();
            }
            byte delta = table[position];
            position++;
            value = value + -delta - 1;
        }
    }

    public String buildRequest(String prefix) {
        Location location = null;
        String params = null;
        String networkType = null;

        // A stale or missing snapshot is replaced; a fresh one is reused, so callers that refresh
        // wifiInfo just before this call get that value.
        if (wifiInfo == null || !wifiInfo.isFresh()) {
            wifiInfo = CellManager.getInstance().getLocation();
        }
        if (wifiInfo != null) {
            // Logs a summary of the snapshot, or a fixed text when there is none.
            LocationUtil.logDebugTagged(decrypt(26, encryptedStrings[50], encryptedStrings[16]), wifiInfo.toShortString());
        } else {
            LocationUtil.logDebugTagged(decrypt(26, encryptedStrings[50], encryptedStrings[16]), decrypt(encryptedStrings[16], -encryptedStrings[55], encryptedStrings[77] - 1));
        }
        if (cellInfo == null || !cellInfo.isFresh()) {
            cellInfo = CellInfoHolder.getInstance().getRecentScan();
        }
        if (cellInfo != null) {
            LocationUtil.logDebugTagged(decrypt(26, encryptedStrings[50], encryptedStrings[16]), cellInfo.toDetailString());
        } else {
            LocationUtil.logDebugTagged(decrypt(26, encryptedStrings[50], encryptedStrings[16]), decrypt(39, encryptedStrings[16], encryptedStrings[44]));
        }
        // A satellite fix is added only when LocationFilter reports one.
        if (LocationFilter.getInstance().hasFix()) {
            location = LocationFilter.getInstance().getFixLocation();
        }
        // Null is returned only when all three sources are absent: Wi-Fi null or unknown, cell
        // null or empty, and no fix. For example, unknown Wi-Fi, zero cells and a fix present
        // still builds a request.
        if ((wifiInfo == null || wifiInfo.isUnknown()) && ((cellInfo == null || cellInfo.size() == 0) && location == null)) {
            return null;
        }
        params = LocationDispatcher.getInstance().getClientsInfo();
        // The header is a fixed string on a Wi-Fi connection; otherwise it is formatted with the
        // integer network type from CellManager.
        if (CellInfoHolder.isWifiConnected()) {
            networkType = decrypt(encryptedStrings[84] - 1, 81, encryptedStrings[20]);
        } else {
            networkType = String.format(Locale.CHINA, decrypt(encryptedStrings[65], 81, encryptedStrings[20]), new Object[]{Integer.valueOf(CellManager.getInstance().getNetworkType())});
        }
        if (firstRun) {
            firstRun = false;
            // Extra info is appended once, on the first call only, after a replace strips one
            // substring from it.
            String extraInfo = CellInfoHolder.getInstance().getExtraInfo();
            if (!TextUtils.isEmpty(extraInfo)) {
                String cleaned = extraInfo.replace(decrypt(55, encryptedStrings[84], encryptedStrings[50]), "");
                networkType = String.format(Locale.CHINA, decrypt(decryptKey & 0x1e7, -encryptedStrings[19], encryptedStrings[33]), new Object[]{networkType, cleaned});
            }
            // API level 18 and above also gets a marker for whether the extra feature is enabled.
            if (Build.VERSION.SDK_INT > 17) {
                if (CellInfoHolder.getInstance().isExtraEnabled()) {
                    networkType = String.format(Locale.CHINA, decrypt(encryptedStrings[14] - 1, -encryptedStrings[19], encryptedStrings[33]), new Object[]{networkType});
                } else {
                    networkType = String.format(Locale.CHINA, decrypt(55, -encryptedStrings[19], encryptedStrings[33]), new Object[]{networkType});
                }
            }
        } else if (!paramsAppended) {
            // On the second call one stored record is popped and appended. paramsAppended is set
            // even when none is returned, so later calls never pop again.
            String stored = ReportManager.popStoredRecord();
            if (stored != null) {
                networkType = networkType + stored;
            }
            paramsAppended = true;
        }
        // The final order is prefix, then the header with its extras, then the client info.
        networkType = networkType + params;
        if (prefix != null) {
            networkType = prefix + networkType;
        }
        return LocationUtil.buildLocationStringWithMode(wifiInfo, cellInfo, location, networkType, 0);
    }

    /**
     * Called by MessageHandler on the handler's thread for message 62 or 63.
     */
    abstract void onLocationFailed();

    /**
     * Called by MessageHandler for message 21; msg.obj holds a BDLocation.
     */
    abstract void onLocationResult(Message message);

    /**
     * Holds the next payload in pendingInput. setPendingInput stores it and starts the task,
     * prepareUrl turns it into form parameters, and onRequestFinished reports back through the
     * outer class's handler.
     */
    class LocationHttpRequest extends UploadTask {
        private static final byte[] encryptedStrings;

        static {
            encryptedStrings = new byte[]{16, 79, -111, -6, 7, -17, -5, 6, -5, 5, 73, -71, -21, 19, -4, -13, -6, 9, -8, -1, 3, -1, -10, 3, -19, 20, -15, -5, 10, 0, -21, 9, -8, -1, 13, -22, 12, -15, -6, 11, 4, -4, -71, 0, 42, 22, -80, 75, -79, 3, 47, 22, -80, -21, 2, -65, 0, -4, 5, -1, 12, 55, -13, -46, -2, 2, 27, -35, 17, -21, -3, 0, 81, -71, -15, -2, 1, -5, -12, -5, 10};
        }

        private static int decryptKey;

        static {
            decryptKey = 67;
        }

        /**
         * Taken from ReportManager.pollRecord when null and sent as an extra parameter. It is kept
         * after failed requests, so it is resent, and cleared only after a response body is read.
         */
        String deviceId = null;
        /**
         * Set by setPendingInput and consumed and nulled in prepareUrl, so each start sends the
         * payload given just before it.
         */
        String pendingInput = null;

        // Decodes a string from this class's obfuscated byte table.
        private static String decodeString(int len, int offset, int seed) {
            // The result is 22 - len bytes long. The first byte is 117 - seed, and each later byte
            // is the previous value minus (table[position] + 2), reading forward from offset + 4.
            int size = 22 - len;
            byte[] table = encryptedStrings;
            int index = 0;
            int position = offset + 4;
            int value = 117 - seed;
            byte[] result = new byte[size];
            if (table == null) {
                value = value + -position - 2;
                position++;
            }
            while (true) {
                int slot = index;
                index++;
                result[slot] = (byte) value;
                if (index == size) {
                    return new String(result, 0).intern();
                }
                value = value + -table[position] - 2;
                position++;
            }
        }

        public LocationHttpRequest() {
            super();
            // The inherited formParams list is filled in prepareUrl and cleared after each request
            // finishes, so parameters do not pile up across requests.
            formParams = new ArrayList<>();
        }

        @Override
        void prepareUrl() {
            url = LocationUtil.getPrimaryName();
            // The encoded payload is also stored as the pending cell in CellDataCache before it is
            // sent.
            String encoded = Jni.encodeWithSuffix(pendingInput);
            if (FeatureFlags.debugEnabled) {
                Log.i(decodeString(encryptedStrings[29], encryptedStrings[68], encryptedStrings[13]), encoded);
            }
            CellDataCache.getInstance().setPendingCell(encoded);
            pendingInput = null;
            if (deviceId == null) {
                deviceId = ReportManager.pollRecord();
            }
            formParams.add(new BasicNameValuePair(decodeString(encryptedStrings[13] - 1, encryptedStrings[47] - 1, encryptedStrings[13]), encoded));
            if (deviceId != null) {
                formParams.add(new BasicNameValuePair(decodeString(encryptedStrings[25], encryptedStrings[0], encryptedStrings[29]), deviceId));
            }
            // The buffer holds the app key and signature key from the service context, formatted
            // together; they are sent encoded the same way as the payload.
            StringBuffer signature = new StringBuffer(512);
            signature.append(String.format(Locale.CHINA, decodeString(encryptedStrings[28], 38, encryptedStrings[1]), new Object[]{SignatureUtils.getAppKey(ContextProvider.getServiceContext()), SignatureUtils.getSignatureKey(ContextProvider.getServiceContext())}));
            if (signature.length() > 0) {
                formParams.add(new BasicNameValuePair(decodeString(encryptedStrings[13], 49, encryptedStrings[0]), Jni.encodeWithSuffix(signature.toString())));
            }
            // The current time in milliseconds, formatted and sent as a parameter.
            String timeStr = String.format(Locale.CHINA, decodeString(encryptedStrings[25], 51, -encryptedStrings[46]), new Object[]{Long.valueOf(System.currentTimeMillis())});
            formParams.add(new BasicNameValuePair(decodeString(encryptedStrings[13] - 1, 52, encryptedStrings[76]), timeStr));
            // Pairs with TimeSync.updateOffset, which is called when a reply has loc type 161.
            TimeSync.getInstance().markRequestStart();
        }

        @Override
        void onRequestFinished(boolean success) {
            // With no success or no response entity, the cache is updated with a fixed marker and
            // message 63 is posted, which leads to onLocationFailed.
            if (!success || responseEntity == null) {
                CellDataCache.getInstance().updateCell(decodeString(encryptedStrings[9], encryptedStrings[29], encryptedStrings[4]));
                Message msg = BaseLocationClient.this.handler.obtainMessage(63);
                msg.obj = decodeString(encryptedStrings[7], 59, 45);
                msg.sendToTarget();
            } else {
                try {
                    // The raw body is stored in lastResponse and in the cache before parsing, so
                    // they hold it even if parsing fails.
                    String responseData = EntityUtils.toString(responseEntity, decodeString(encryptedStrings[68], encryptedStrings[61], encryptedStrings[29]));
                    lastResponse = responseData;
                    CellDataCache.getInstance().updateCell(responseData);
                    BDLocation location = null;
                    try {
                        location = new BDLocation(responseData);
                        // Only loc type 161 updates the time offset and operator type, and sets a
                        // direction when the orientation sensor is ready.
                        if (location.getLocType() == 161) {
                            TimeSync.getInstance().updateOffset(location.getTime());
                            location.setOperatorType(CellManager.getInstance().getOperatorType());
                            if (OrientationSensor.getInstance().isReady()) {
                                location.setDirection(OrientationSensor.getInstance().getAzimuth());
                            }
                        }
                    } catch (Exception ignored) {
                        // A parse failure still goes out as message 21, carrying a location of loc
                        // type 63, so onLocationResult handles it rather than onLocationFailed.
                        location = new BDLocation();
                        location.setLocType(63);
                    }
                    Message msg2 = BaseLocationClient.this.handler.obtainMessage(21);
                    msg2.obj = location;
                    msg2.sendToTarget();
                    deviceId = null;
                } catch (Exception ignored) {
                    // An exception while reading the body posts 63 and keeps deviceId for the next
                    // request.
                    Message msg3 = BaseLocationClient.this.handler.obtainMessage(63);
                    msg3.obj = decodeString(encryptedStrings[7], 59, 45);
                    msg3.sendToTarget();
                }
            }
            // Clearing here lets the next prepareUrl start from an empty list.
            if (formParams != null) {
                formParams.clear();
            }
        }

        public void setPendingInput(String input) {
            // Must be set before startRequest, because prepareUrl reads and then clears it.
            pendingInput = input;
            startRequest();
        }
    }

    public class MessageHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            // While FeatureFlags.running is false, every message is dropped. Codes other than 21,
            // 62 and 63 are ignored.
            if (!FeatureFlags.running) {
                return;
            }
            switch (msg.what) {
                case 21:
                    onLocationResult(msg);
                    break;
                case 62:
                case 63:
                    onLocationFailed();
                    break;
                default:
                    break;
            }
        }
    }
}
