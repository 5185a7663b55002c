/*
 * Collects a location report (provider, type, optional coordinates and a list of JsonItem
 * payloads) and serialises it with toJson. The setters only store values; toJson does all the
 * checking. It returns null when the item list is null or empty, or when building the JSON throws.
 * Coordinates use -1.0 as a not-set marker, and isLocated reports whether setLocation ever
 * accepted a pair.
 */
package com.huawei.android.pushagent.plugin.model;

import com.huawei.android.pushagent.log.PushLog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LocationInfo {
    private static final byte[] encodedStrings = {39, -12, 16, -66, 3, -12, -2, 19, -11, 6, -1, 5, -83, 73, 10, -83,
            78, 7, -9, 0, 37, -2, -11, -28, 35, -8, -20, -16, -17, 5, -7, 5, -8, 7, -1, -9, -17, 37, -9, -11, 2, -7,
            -10, 0, 10, 1, -11, 3, -12, -2, 19, -11, 6, -1, -15, 17, 1, -14, -69, 39, 12, -6, -4, 37, -8, 9, -79, 84,
            -5, -79, 74, 9, -4, -1, -78, 69, 13, 0, -3, 3, -7, 18, -39, 35, -1, -34, 21, 19, -58, -11, 19};
    private static int seedValue = 232;
    /**
     * -1.0 marks an unset coordinate, so a real reading of exactly -1.0 cannot be stored.
     */
    private double latitude = -1.0d;
    /**
     * setItems replaces this reference without copying, so later changes to the caller's list show
     * up in toJson.
     */
    private List<JsonItem> items = new ArrayList();
    private double longitude = -1.0d;
    private boolean located = false;
    private String provider;
    private int type;

    // Decodes a string from the encoded byte table.
    private static String decode(int seedlen, int index, int tempval) {
        // Length is 27 - seedlen. Because index2 is incremented before use, reading begins at
        // encodedStrings[89 - index]: index 47 reads entry 42 first. Each entry is added to the
        // running code.
        int length = 27 - seedlen;
        int seedval = tempval + 80;
        int index2 = 88 - index;
        int i = 0;
        byte[] table = encodedStrings;
        byte[] buf = new byte[length];
        int last = length - 1;
        if (table == null) {
            seedval = index2 + seedval;
        }
        while (true) {
            index2++;
            buf[i] = (byte) seedval;
            if (i == last) {
                return new String(buf, 0).intern();
            }
            i++;
            seedval += table[index2];
        }
    }

    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            // A null provider passed to org.json put removes the key instead of storing a null.
            json.put(decode(encodedStrings[86], 47, 29), this.provider);
            json.put(decode(encodedStrings[81], 57, 32), this.type);
            // The item check runs after provider and type are put, but an empty list still
            // discards the whole object by returning null.
            if (null == this.items || this.items.size() == 0) {
                String tag = decode(-encodedStrings[57], encodedStrings[75], encodedStrings[19]);
                PushLog.error(tag, decode(encodedStrings[14], encodedStrings[67] + 1, -encodedStrings[23]));
                return null;
            }
            JSONArray array = new JSONArray();
            for (JsonItem item : this.items) {
                JSONObject payload = item.getPayload();
                // Items whose getPayload returns null are skipped, so the array can be shorter
                // than the list.
                if (null != payload) {
                    array.put(payload);
                }
            }
            json.put(decode(encodedStrings[7], 42, -encodedStrings[23]), array);
            // Latitude and longitude are written together, and only when neither equals -1.0; the
            // located flag is not consulted.
            if (!(this.latitude == -1.0d || this.longitude == -1.0d)) {
                json.put(decode(24, 49, -encodedStrings[23]), this.latitude);
                json.put(decode(24, encodedStrings[19], -encodedStrings[23]), this.longitude);
            }
            return json;
        } catch (JSONException e) {
            PushLog.errorThrowable(decode(-encodedStrings[57], encodedStrings[75], encodedStrings[19]), decode(encodedStrings[19], encodedStrings[24], encodedStrings[24] - 3), e);
            return null;
        } catch (Exception e) {
            PushLog.errorThrowable(decode(-encodedStrings[57], encodedStrings[75], encodedStrings[19]), decode(encodedStrings[19], encodedStrings[24], encodedStrings[24] - 3), e);
            return null;
        }
    }

    public void setLocation(double latitude, double longitude) {
        // A pair is accepted only when both values differ from -1.0. Otherwise the previous
        // coordinates and the located flag stay as they were.
        if (latitude != -1.0d && longitude != -1.0d) {
            this.latitude = latitude;
            this.longitude = longitude;
            this.located = true;
        }
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setProvider(String provider) {
        this.provider = provider;
    }

    public void setItems(List<JsonItem> items) {
        this.items = items;
    }

    public boolean isLocated() {
        PushLog.debug(decode(-encodedStrings[57], encodedStrings[75], encodedStrings[19]), decode(encodedStrings[55], encodedStrings[65], 24) + this.located);
        return this.located;
    }
}
