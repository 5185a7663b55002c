/*
 * Resolves a coordinate pair through a remote lookup and reports the returned latitude and
 * longitude to a LocationCallback. requestLocation can answer at once by applying the offset
 * learned from the last lookup, when the new point is within 1500 m of it. Otherwise it builds a
 * request string in url and starts a RequestThread. The thread sends url through send, retries up
 * to three times, and hands the reply to parseResponse, which updates the shared offset fields and
 * calls the listener. Failures are reported as the pair 360, 360.
 */
package com.tencent.map.locate;

import android.location.Location;

import org.json.JSONException;
import org.json.JSONObject;

public class LocationRequester {
    private RequestThread worker = null;
    /**
     * Server-returned coordinates minus requested coordinates from the last successful parse. Both
     * stay 0.0 until then, which disables the shortcut in requestLocation.
     */
    private double offsetLatitude;
    private double offsetLongitude;

    /**
     * Requested coordinates of the last successful lookup, used as the centre of the 1500 m reuse
     * radius.
     */
    private double lastLatitude;
    private double lastLongitude;

    private double requestLatitude;
    private double requestLongitude;

    /**
     * Replaced on every requestLocation call, so a reply still in flight goes to the most recent
     * listener.
     */
    private LocationCallback listener;

    /**
     * True while the worker is inside send; requests arriving then are not sent.
     */
    private boolean busy = false;

    private static LocationRequester instance;
    private static final byte[] DATA = {49, 56, 90, 120, 116, -116, 10, -74, -3, 1, 7, -2, -11, -1, 17, -1, 67, -24, -3,
            12, 2, -19, 11, -6, 1, 11, -19, 11, -11, -1, 17, -1, 89, -81, 4, -6, 3, 15, -2, 67, -24, 9, 1, -1, 5, 10,
            -63, -2, 0, -2, -14, 0, 20, -21, 5, 4, 6, -9, 76, -24, 24, -15, -5, 6, -53, 46, -43, -2, 48, 2, -50, -1, 2,
            42, 5, 2, -6, 1, 5, 1, 1, -3, -1, -49, 53, -1, -3, -2, -48, 3, 45, -46, 0, 66, -10, 10, -74, -3, 12, 2, -19,
            11, -6, 1, 76, -24, -65, 89, -74, 11, -19, 11, -11, -1, 17, -1, 67, -24, -3, 1, 7, -2, -11, -1, 17, -1};
    private static int seed = 212;
    public String url;

    public static boolean isBlank(String v) {
        return (v == null) || (v.trim().length() == 0);
    }

    /**
     * Sends v through HttpUtil.sendRequest with c and u as its second and third arguments. A null
     * AppContext.getContext() raises MissingContextException, and any checked exception escapes
     * unwrapped through sneakyThrow.
     */
    public static EncodedString send(String c, String u, byte[] v) {
        try {
            if (AppContext.getContext() == null) {
                throw new MissingContextException();
            }
            try {
                return HttpUtil.sendRequest(
                        false, c, u, null, v, false, true);
            } catch (Exception e) {
                throw e;
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    // Builds an obfuscated string from DATA
    private static String decode(int valueKey, int indexKey, int lengthKey) {
        // Produces 87 minus lengthKey bytes, so 79 gives 8. The first byte comes from valueKey,
        // and each following byte subtracts the next DATA entry after index from the previous one.
        int index = indexKey + 4;
        int length = 87 - lengthKey;
        byte[] data = DATA;
        int pos = 0;
        int value = 125 - valueKey;
        byte[] out = new byte[length];
        int last = length - 1;
        if (data == null) {
            value = index + -last;
        }
        while (true) {
            out[pos] = (byte) value;
            if (pos++ == last) {
                return new String(out, 0).intern();
            }
            index++;
            value += -data[index];
        }
    }

    public LocationRequester() {
        super();
        offsetLatitude = 0.0;
        offsetLongitude = 0.0;
        requestLongitude = 0.0;
        lastLongitude = 0.0;
        lastLatitude = 0.0;
        requestLatitude = 0.0;
        url = "";
    }

    /**
     * Singleton
     */
    public static LocationRequester getInstance() {
        if (instance == null) {
            instance = new LocationRequester();
        }
        return instance;
    }

    /**
     * Decodes resp with the given charset and reads two doubles from a nested JSON object. A
     * decoding error or a JSONException reports 360, 360 instead.
     */
    static void parseResponse(LocationRequester requester, byte[] resp, String charsetName) {
        StringBuffer str = new StringBuffer();
        try {
            str.append(new String(resp, charsetName));
        } catch (Exception e) {
            if (requester.listener != null)
                requester.listener.onLocation(360.0D, 360.0D);
        }

        try {
            JSONObject jSonObj = new JSONObject(str.toString());
            byte objectKey = DATA[14];
            int objectIndex = objectKey - 4;
            JSONObject objLoc = jSonObj.getJSONObject(decode(objectKey, objectIndex, objectIndex | 0x42));
            double latitude = objLoc.getDouble(decode(DATA[14], DATA[52], 79));
            byte longitudeKey = DATA[14];
            double longitude = objLoc.getDouble(decode(longitudeKey, longitudeKey | 0x60, 78));

            // Example: a request at 39.900, 116.400 answered with 39.902, 116.406 stores offsets
            // 0.002 and 0.006 for later reuse.
            requester.offsetLatitude = latitude - requester.requestLatitude;
            requester.offsetLongitude = longitude - requester.requestLongitude;
            requester.lastLatitude = requester.requestLatitude;
            requester.lastLongitude = requester.requestLongitude;

            if (requester.listener != null)
                requester.listener.onLocation(latitude, longitude);

        } catch (JSONException e) {
            if (requester.listener != null)
                requester.listener.onLocation(360.0D, 360.0D);
        }
    }

    public final void requestLocation(double latitude, double longitude,
                                      LocationCallback listener) {
        this.listener = listener;
        // The shortcut needs both offsets non-zero and the new point within 1500 m of the last
        // looked-up point; results[0] receives the distance in metres. Example: with offsets
        // 0.002, 0.006, input 39.901, 116.401 returns 39.903, 116.407 with no network call.
        if (offsetLatitude != 0.0D && offsetLongitude != 0.0D) {
            float[] results = new float[10];
            Location.distanceBetween(latitude, longitude, lastLatitude,
                    lastLongitude, results);
            if (results[0] < 1500.0F) {
                this.listener.onLocation(latitude + offsetLatitude, longitude
                        + offsetLongitude);

                return;
            }
        }
        if (!busy) {
            byte prefixKey = DATA[20];
            StringBuilder builder = new StringBuilder(decode(prefixKey, prefixKey | 0x19, DATA[48])).append(latitude)
                    .append(decode(-DATA[33], DATA[9], -DATA[7])).append(longitude);
            byte suffixValueKey = DATA[48];
            byte suffixIndexKey = DATA[13];
            // url holds prefix, latitude, separator, longitude and suffix. The worker thread reads
            // it, and parseResponse reads requestLatitude and requestLongitude.
            url = builder.append(decode(suffixValueKey, suffixIndexKey, suffixIndexKey & 0x54)).toString();
            requestLatitude = latitude;
            requestLongitude = longitude;
            worker = new RequestThread();
            worker.start();
        }
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    public interface LocationCallback {
        void onLocation(double lat, double lon);
    }

    /**
     * Runs one lookup for the enclosing LocationRequester, reading its url and writing its busy
     * flag.
     */
    public final class RequestThread extends Thread {
        private static final byte[] DATA = {82, 79, -11, 110, 12, 0, -4, -54, -11, 0, 61, 7, -69, 63, -12, 15, -66, 69, -4,
                4, -4, -65, 53, 12, -2, -62, 53, 1, 1, 6, -7, -2, 17, -53, 36, -38, -12, -4, 4, -4, -47, 45, -12, 15,
                -48, 44, -10, 17, -51, 51, -15, 7};
        private static int seed = 169;
        private LocationRequester owner;

        // Builds an obfuscated string from this class's DATA
        private static String decode(int indexKey, int lengthKey, int valueKey) {
            byte[] data = DATA;
            int length = 34 - lengthKey * 18;
            int index = 37 - indexKey * 33;
            int pos = 0;
            int value = valueKey * 21 + 83;
            byte[] out = new byte[length];
            int last = length - 1;
            if (data == null) {
                value = index + last;
                index++;
            }
            while (true) {
                out[pos] = (byte) value;
                if (pos++ == last) {
                    return new String(out, 0);
                }
                value += data[index];
                index++;
            }
        }

        public RequestThread() {
            super();
            owner = LocationRequester.this;
        }

        @Override
        public final void run() {
            try {
                // The request is built from url as it is when the thread runs. busy is set only
                // after DataCodec.deflate succeeds.
                byte[]    req = DataCodec.deflate(owner.url.getBytes());
                owner.busy = true;

                EncodedString encResp = LocationRequester.send(
                        decode(DATA[27], DATA[5], DATA[27]).intern(), decode(DATA[5], DATA[27], DATA[5]).intern(),
                        req);

                owner.busy = false;

                byte[] resp = DataCodec.inflate(
                        encResp.data);

                LocationRequester.parseResponse(owner, resp, encResp.charsetName);
            } catch (Exception ignored) {
                // Any exception leads here, including one thrown from parseResponse or the
                // listener. The loop makes up to three attempts, each after a 2000 ms sleep and
                // each rebuilding the request; the first success returns.
                for (int i = 1; i <= 3; i++) {
                    try {
                        sleep(2000L);

                        byte[] bRequest = DataCodec.deflate(owner.url.getBytes());
                        EncodedString respContainer = LocationRequester.send(
                                decode(DATA[27], DATA[5], DATA[27]).intern(), decode(DATA[5], DATA[27], DATA[5]).intern(),
                                bRequest);

                        owner.busy = false;
                        byte[] bResps = DataCodec
                                .inflate(respContainer.data);

                        LocationRequester.parseResponse(owner, bResps, respContainer.charsetName);
                        return;
                    } catch (Exception retryError) {
                    }
                }
                owner.busy = false;
                // 360/360 reports a failed lookup
                if (owner.listener != null)
                    owner.listener.onLocation(360.0D, 360.0D);
            }
        }
    }
}
