/*
 * Keeps one cached result string tied to the cell and Wi-Fi access points seen when update was
 * last called. update records the cell identity, the scanned BSSIDs and a timestamp, and drops any
 * cached string; setCachedData then stores the new string. getCached returns it only while it is
 * young enough, its JSON passes isFresh, the cell still matches and the current scan overlaps the
 * saved BSSIDs. It discards the string once it has aged out.
 */
package com.tencent.map.locate;

import android.net.wifi.ScanResult;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public final class WifiFingerprintCache {
    private static final byte[] DATA = {75, 85, 105, 52, 0, 2, -16, 5, 19, 0, -20, -1, 14, 4, -17, 13, -4, 3};
    private static int seed = 73;
    private List<CellEntry> cellEntries;
    private List<WifiEntry> wifiEntries;
    private long timestamp = 0L;
    private String cachedData;
    private static WifiFingerprintCache instance;

    /**
     * Fields start at -1 as the not-set value; the byte constructor ignores its argument.
     */
    static final class CellEntry {
        public int cellId;
        public int lac;
        public int mcc;
        public int mnc;

        private CellEntry() {
            cellId = -1;
            mcc = -1;
            mnc = -1;
            lac = -1;
        }

        CellEntry(byte marker) {
            this();
        }
    }

    // Builds an obfuscated string from DATA
    private static String decode(int indexKey, int valueKey, int lengthKey) {
        // Produces lengthKey * 4 + 8 bytes, for example 16 for lengthKey 2. Each byte after the
        // first is the previous one minus the next DATA entry plus 2.
        int value = 108 - valueKey * 11;
        int length = lengthKey * 4 + 8;
        int pos = 0;
        byte[] data = DATA;
        int index = 10 - indexKey * 7;
        byte[] out = new byte[length];
        int last = length - 1;
        if (data == null) {
            value = value + -index + 2;
        }
        while (true) {
            out[pos] = (byte) value;
            if (pos == last) {
                return new String(out, 0);
            }
            index++;
            byte next = data[index];
            pos++;
            value = value + -next + 2;
        }
    }

    /**
     * Parses the text as JSON, reads a double from a nested object and accepts only values below
     * 5000. A parse error or missing key yields false.
     */
    private static boolean isFresh(StringBuffer buffer) {
        double distance;
        try {
            JSONObject jsonObj = new JSONObject(buffer.toString());
            byte objectKey = DATA[4];
            JSONObject inner = jsonObj.getJSONObject(decode(objectKey, objectKey, objectKey).intern());
            int valueKey = -DATA[11];
            distance = inner.getDouble(decode(valueKey, valueKey, DATA[4]).intern());
        } catch (Exception e) {
            return false;
        }
        if (distance < 5000.0) {
            return true;
        }
        return false;
    }

    /**
     * Compares the access points saved in the last update with the given scan results.
     */
    private boolean matchesWifi(List<ScanResult> wifis) {
        // Counts saved BSSIDs that appear in the scan, each at most once. With six or more scanned
        // points a majority is needed: 7 scanned needs 7 / 2 + 1 = 4 matches. With fewer points,
        // two matches suffice. If both rules fail, it still matches when at most two points were
        // saved and two scanned, and update ran no more than 30 s ago.
        int count = 0;
        int scanCount;
        if (wifis == null) {
            return false;
        }
        if (wifiEntries != null) {
            for (int i = 0; i < wifiEntries.size(); i++) {
                String bssid = wifiEntries.get(i).bssid;
                for (int j = 0; (bssid != null) && (j < wifis.size()); j++) {
                    if (!bssid.equals(wifis.get(j).BSSID))
                        continue;
                    count++;
                    break;
                }
            }
        }

        if ((scanCount = wifis.size()) >= 6 && count >= (scanCount / 2 + 1))
            return true;

        if ((scanCount < 6) && (count >= 2)) {
            return true;
        }

        if ((wifiEntries.size() <= 2) && (wifis.size() <= 2)
                && (Math.abs(System.currentTimeMillis() - timestamp) <= 30000L)) {
            return true;
        }

        return false;
    }

    /**
     * Records the current cell and scanned access points and clears the cached data.
     */
    public final void update(int cellId, int lac, int mcc, int mnc,
                             List<ScanResult> wifis) {
        // Clearing here makes setCachedData the call that supplies a string for this new
        // fingerprint.
        timestamp = System.currentTimeMillis();
        cachedData = null;
        cellEntries.clear();

        CellEntry current = new CellEntry((byte) 0);
        current.cellId = cellId;
        current.lac = lac;
        current.mcc = mcc;
        current.mnc = mnc;
        cellEntries.add(current);
        // A null scan keeps the previously saved BSSIDs.
        if (wifis != null) {
            wifiEntries.clear();
            for (int i = 0; i < wifis.size(); i++) {
                WifiEntry wifiEntry = new WifiEntry((byte) 0);
                wifiEntry.bssid = wifis.get(i).BSSID;
                int rssi = wifis.get(i).level;
                wifiEntries.add(wifiEntry);
            }
        }

    }

    static final class WifiEntry {
        public String bssid = null;

        private WifiEntry() {
        }

        WifiEntry(byte marker) {
            this();
        }
    }

    public final void setCachedData(String data) {
        cachedData = data;
    }

    public final String getCached(int cellId, int lac, int mcc, int mnc,
                                  List<ScanResult> wifis) {
        // Strings shorter than 10 characters are never returned.
        if ((cachedData == null) || (cachedData.length() < 10)) {
            return null;
        }
        String data = cachedData;
        if (data == null || wifis == null) {
            cachedData = null;
        } else {
            // The age limit is 30 s when more than two access points are scanned and 45 s
            // otherwise. An expired or failing string is cleared, so later calls also return null
            // until setCachedData.
            long age = Math.abs(System.currentTimeMillis() - timestamp);
            if ((age > 30000L && wifis.size() > 2)
                    || (age > 45000L && wifis.size() <= 2)
                    || !isFresh(new StringBuffer(data))) {
                cachedData = null;
            } else {
                cachedData = data;
            }
        }
        if (cachedData == null)
            return null;
        CellEntry cachedCellEntry;
        if ((cellEntries != null) && (cellEntries.size() > 0)) {
            cachedCellEntry = cellEntries.get(0);
            // A change in any of the four cell values rejects the cache regardless of Wi-Fi.
            if ((cachedCellEntry.cellId != cellId)
                    || (cachedCellEntry.lac != lac)
                    || (cachedCellEntry.mcc != mcc)
                    || (cachedCellEntry.mnc != mnc)) {
                return null;
            }
            // Both lists empty counts as a match.
            if (((wifiEntries == null) || (wifiEntries.size() == 0))
                    && ((wifis == null) || (wifis.size() == 0)))
                return cachedData;

            if (matchesWifi(wifis))
                return cachedData;
        }

        // Reached when no cell was recorded or the Wi-Fi check above failed.
        if (matchesWifi(wifis))
            return cachedData;

        return null;
    }

    public WifiFingerprintCache() {
        super();

        cellEntries = new ArrayList<CellEntry>();
        wifiEntries = new ArrayList<WifiEntry>();
    }

    public void clear() {
        cachedData = null;
    }

    public static WifiFingerprintCache getInstance() {
        if (instance == null) {
            instance = new WifiFingerprintCache();
        }
        return instance;
    }
}
