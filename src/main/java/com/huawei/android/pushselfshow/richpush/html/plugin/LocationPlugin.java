/*
 * Gives a web page the device location. initialize first tears down earlier state, then builds
 * network and GPS trackers around the system LocationManager. Depending on which of two decoded
 * action names arrives, it starts a request, only resets, or reports INVALID_ACTION. Fixes are
 * sent by sendLocation, which turns a Location into JSON with locationToJson and posts it on the
 * stored queue under the stored callback id. Each tracker is constructed with this plugin. Options
 * in the arguments set the public fields that choose GPS or network and the interval and distance
 * given to requestUpdates. onStop and onDestroy stop both trackers and restore the defaults.
 */
package com.huawei.android.pushselfshow.richpush.html.plugin;

import android.app.Activity;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;

import com.huawei.android.pushagent.log.PushLog;
import com.huawei.android.pushselfshow.richpush.html.api.JsResponse;
import com.huawei.android.pushselfshow.richpush.html.api.NativeToJsMessageQueue;
import com.huawei.android.pushselfshow.richpush.html.plugin.location.GpsLocationTracker;
import com.huawei.android.pushselfshow.richpush.html.plugin.location.NetworkLocationTracker;

import org.json.JSONException;
import org.json.JSONObject;

public class LocationPlugin implements JsPlugin {

    /**
     * Used as an offset in several decodeString calls, as seedValue, seedValue - 1, - 2 and - 3.
     */
    private static int seedValue = 27;

    /**
     * Delta table for decodeString. Each entry is added to the running character, so the entries
     * depend on their position.
     */
    private static final byte[] encodedData = { 107, -30, -105, 115, 10, 7, -12, 10, 0, -18, 0, -3, 10, -1, -77,
            38, 29, 9, -46, 47, -4, -5, -7, 12, -83, 81, -14, 13, -15, 14, -85, 68, 12, -1, -4, 2, 2, -8, -79,
            72, 4, 5, -6, -80, 70, -3, 9, -80, 65, 15, -4, -5, -7, 12, -83, 68, 18, -20, -3, 8, -8, -5, 16,
            -28, 9, 18, -18, 4, 2, -8, -79, 72, 4, 5, -6, -80, 70, -3, 9, -80, 65, 15, -4, -5, -7, 12, -83, 68,
            18, -20, -3, -68, 68, 12, -1, -4, 2, -83, -3, 9, -80, 65, 15, -4, -5, -7, 12, -83, 69, -6, 7, 2,
            -77, 11, 69, -14, -5, 17, -5, -2, -79, 72, 9, -84, 4, 77, -12, 18, -12, 10, 0, -18, 0, -4, -5, 2,
            4, 4, -8, -5, 4, -27, 20, 3, -9, -12, 3, -9, 13, 0, -20, 11, 2, -18, 6, 2, -13, 5, 10, 4, 4, -6,
            10, -85, 38, 29, 9, -46, 47, -4, -5, -7, 12, -83, 68, 12, -1, -4, 2, -83, -3, 14, -41, 34, -13,
            -3, 18, -12, 5, -2, 1, -1, 17, -4, -18, 1, 21, 2, -13, -3, 18, -12, 5, -2, 8, 2, 2, -2, -8, 1, 10,
            0, -18, 0, -3, 10, -1, -77, 70, -3, 9, -80, 65, 15, -4, -5, -7, 12, -83, 81, -14, 13, -15, 14, 4,
            -6, 10, -85, 38, 29, 9, -46, 47, -4, -5, -7, 12, -10, 14, 2, -9, 2, -8, 36, -3, -12, -22, 17, 6,
            -7, -20, 20, 6, 7, -44, 34, -9, -7, -1, 10, -37, 34, -13, 8, -39, 23, 13, -1, -19, 5, -3, -21,
            35, -17, 15, -17, -70, 72, 9, -84, 77, 6, -10, -1, -77, 86, -16, 0, 2, -8, -70, 81, 2, -8, -79, 72,
            4, 5, -6, -80, 32, 46, -1, -81, 68, 18, -20, -3, -5, 4, -43, 36, 9, 0, -20, 12, -12, 1, 12, -1,
            -4, 2, -3, -15, -31, 40, 2, -3, 10, -1, -77, 76, -9, 14, -13, 6, -12, -69, 66, 8, -8, -5, 16, -28,
            9, 18, -18, 4, 1, -19, -1, 1, 13, -1 };

    private GpsLocationTracker locationRequester;

    private NetworkLocationTracker providerRequester;

    /**
     * When true, requestLocation uses the GPS tracker and one last-known provider. When false, it
     * uses the network tracker and tries two providers in turn.
     */
    public boolean enableUpdates = false;

    /**
     * Only when this is true are the interval and distance options read from the arguments.
     */
    public boolean hasWatchOptions = false;

    /**
     * Default of 2000 ms, restored by onDestroy along with minDistance 0.
     */
    public long intervalMillis = 2000;

    public int minDistance = 0;

    private Activity activity = null;

    private LocationManager locationManager;

    public NativeToJsMessageQueue messageQueue;

    public String callbackId;

    // Rebuilds a string by walking the delta table from the given offset
    private static String decodeString(int i, int j, int k) {
        // The length is 3 + j, so j = -2 yields the single character k + 80, and j = -3 throws on
        // the first write.
        byte[] out = new byte[3 + j];
        int index = 0;
        byte[] data = encodedData;
        int pos = i + 4;
        // The first character is k + 80, and each later one adds data[pos] + 1 starting at data[i
        // + 4]. A delta of -1 therefore repeats the character, and a delta of 0 raises it by one.
        int value = k + 80;
        int last = out.length - 1;

        if (data == null) {
            value = value + pos + 1;
            pos++;
        }

        while (true) {
            out[index] = (byte) value;
            if (index == last) {
                // Bytes become chars with high byte 0, and the result is interned.
                return new String(out, 0).intern();
            }

            index++;
            value = value + data[pos] + 1;
            pos++;
        }
    }

    /**
     * Only stores the activity. The LocationManager and trackers are created per call in
     * initialize.
     */
    public LocationPlugin(Activity activity) {
        try {
            PushLog.verbose(decodeString(249, encodedData[23], encodedData[8]),
                    decodeString(230, encodedData[113], -2 + seedValue));
            this.activity = activity;
        } catch (Exception e) {
            PushLog.verboseThrowable(decodeString(249, encodedData[23], encodedData[8]),
                    decodeString(156, encodedData[56], -2 + seedValue), e);
        }
    }

    /**
     * Clears trackers, options, queue and callback id, so options from an earlier call never carry
     * into the next one.
     */
    private void reset() {
        onDestroy();
    }

    /**
     * After starting tracker updates, this sends any cached last-known fix at once, so the page
     * can get a result before the first update arrives. The null checks make it a no-op after
     * onDestroy.
     */
    private void requestLocation() {
        if (enableUpdates) {
            if (null != locationRequester) {
                locationRequester.requestUpdates(intervalMillis, minDistance);
            }
            if (null != locationManager) {
                Location last = locationManager.getLastKnownLocation(decodeString(200, encodedData[8],
                        encodedData[275]));
                if (null != last) {
                    sendLocation(last);
                }
            }
        } else {
            if (null != providerRequester) {
                providerRequester.requestUpdates(intervalMillis, minDistance);
            }
            if (null != locationManager) {
                Location last = locationManager.getLastKnownLocation(decodeString(243, encodedData[40],
                        -encodedData[1]));
                // The second provider is asked only when the first has no cached fix.
                if (null == last) {
                    last = locationManager.getLastKnownLocation(decodeString(200, encodedData[8],
                            encodedData[275]));
                }
                if (null != last) {
                    sendLocation(last);
                }
            }
        }
    }

    @Override
    public String exec(String action, JSONObject args) {
        // Nothing is returned synchronously; locations arrive only through the queue set in
        // initialize.
        return null;
    }

    /**
     * Latitude, longitude, accuracy, speed and time are always put. org.json removes a key put
     * with null, so altitude is omitted when absent, and bearing is omitted unless both bearing
     * and speed are present. A JSONException, as put(double) throws for NaN or infinity, is
     * printed and the partly filled object is returned.
     */
    public JSONObject locationToJson(Location loc) {
        JSONObject json = new JSONObject();
        try {
            json.put(decodeString(122, encodedData[41], -encodedData[63]), loc.getLatitude());
            json.put(decodeString(202, encodedData[154], -encodedData[63]), loc.getLongitude());
            json.put(decodeString(encodedData[8], encodedData[41], encodedData[117]),
                    loc.hasAltitude() ? Double.valueOf(loc.getAltitude()) : null);
            json.put(decodeString(186, encodedData[41], encodedData[117]), loc.getAccuracy());
            json.put(decodeString(129, encodedData[40], seedValue - 3), loc.hasBearing() ? loc.hasSpeed() ? Float
                    .valueOf(loc.getBearing()) : null : null);
            json.put(decodeString(149, encodedData[41], encodedData[15]), loc.getSpeed());
            json.put(decodeString(141, encodedData[154], encodedData[253]), loc.getTime());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return json;
    }

    @Override
    public void initialize(NativeToJsMessageQueue messageQueue, String action, String callbackId, JSONObject args) {
        try {
            PushLog.verbose(decodeString(249, encodedData[23], encodedData[8]),
                    decodeString(encodedData[310], encodedData[196], encodedData[183]));
            // reset also nulls messageQueue and callbackId, which is why both are assigned only
            // after this call.
            reset();
            this.locationManager = (LocationManager) activity.getSystemService(decodeString(193, encodedData[41],
                    -encodedData[63]));
            providerRequester = new NetworkLocationTracker(locationManager, this);
            locationRequester = new GpsLocationTracker(locationManager, this);

            // Assigned before the null-queue check, so the id stays set even when the method
            // returns early.
            this.callbackId = callbackId;

            // With no queue, it returns after the trackers exist but before any request, so no
            // updates are started.
            if (messageQueue == null) {
                PushLog.debug(decodeString(249, encodedData[23], encodedData[8]),
                        decodeString(269, -encodedData[320], -1 + seedValue));
                return;
            }

            this.messageQueue = messageQueue;

            if (decodeString(176, encodedData[59], encodedData[275]).equals(action)) {
                try {
                    // Each option is read only when present. A JSONException partway through sends
                    // JSON_EXCEPTION but still falls through to requestLocation with the fields
                    // set so far.
                    if (args.has(decodeString(328, encodedData[143], -encodedData[270]))) {
                        enableUpdates = args.getBoolean(decodeString(328, encodedData[143], -encodedData[270]));
                    }

                    if (args.has(decodeString(263, encodedData[40], seedValue))) {
                        hasWatchOptions = args.getBoolean(decodeString(263, encodedData[40], seedValue));
                        // Without the watch flag, the interval and distance keep the reset
                        // defaults of 2000 ms and 0.
                        if (hasWatchOptions) {
                            if (args.has(decodeString(135, encodedData[40], encodedData[16]))) {
                                intervalMillis = args.getLong(decodeString(135, encodedData[40], encodedData[16]));

                            }

                            if (args.has(decodeString(314, encodedData[59], encodedData[16]))) {
                                minDistance = args.getInt(decodeString(314, encodedData[59], encodedData[16]));
                            }
                        }
                    }
                } catch (JSONException e) {
                    sendError(JsResponse.ResultCode.JSON_EXCEPTION);
                }
                requestLocation();
            } else if (decodeString(55, encodedData[5], -encodedData[278]).equals(action)) {
                PushLog.verbose(decodeString(249, encodedData[23], encodedData[8]),
                        decodeString(333, -encodedData[278], -encodedData[278]));
                // This branch only resets, which clears the queue, so nothing is reported back.
                reset();
            } else {
                sendError(JsResponse.ResultCode.INVALID_ACTION);
            }
        } catch (Exception e) {
            PushLog.verboseThrowable(decodeString(249, encodedData[23], encodedData[8]),
                    decodeString(-1 + encodedData[48], -encodedData[63], encodedData[183]), e);
        }

    }

    public void sendError(JsResponse.ResultCode code) {
        // Looks up the numeric code by ordinal, which requires codeValues to be ordered like the
        // enum.
        PushLog.debugFormat(decodeString(249, encodedData[23], encodedData[8]),
                decodeString(94, 26, encodedData[275]), JsResponse.codeValues()[code.ordinal()]);

        // After a reset the queue is null, so errors are then dropped silently.
        if (null != messageQueue) {
            messageQueue.sendResult(callbackId, code, decodeString(324, encodedData[35],
                    encodedData[196]), null);
        }
    }

    public void sendLocation(Location loc) {
        if (null != messageQueue) {
            messageQueue.sendResult(callbackId, JsResponse.ResultCode.OK,
                    decodeString(354, encodedData[40], encodedData[282]), locationToJson(loc));
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
    }

    @Override
    public void onPause() {
    }

    /**
     * Stopping the activity ends updates and forgets the callback, so the page must start a new
     * request afterwards.
     */
    @Override
    public void onStop() {
        onDestroy();
    }

    @Override
    public void onDestroy() {
        PushLog.verbose(decodeString(249, encodedData[23], encodedData[8]),
                decodeString(210, encodedData[56], -encodedData[278]));
        try {
            // Each tracker is stopped before its reference is dropped, so no update outlives the
            // plugin state.
            if (providerRequester != null) {
                providerRequester.stop();
                providerRequester = null;
            }

            if (locationRequester != null) {
                locationRequester.stop();
                locationRequester = null;
            }
            // With no manager, requestLocation skips the last-known lookups.
            locationManager = null;

            enableUpdates = false;
            hasWatchOptions = false;
            intervalMillis = 2000;
            minDistance = 0;

            callbackId = null;
            messageQueue = null;
        } catch (Exception e) {
            PushLog.verboseThrowable(decodeString(249, encodedData[23], encodedData[8]),
                    decodeString(encodedData[5], encodedData[275], -encodedData[278]), e);
        }
    }
}
