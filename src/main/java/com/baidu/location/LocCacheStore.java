/*
 * Caches the last network fix (location type 161) in a file under storageDir, together with the
 * current cell identity and up to five Wi-Fi BSSIDs, and reads it back as a CacheRecord.
 * writeCache joins three sections in order (position, cell, Wi-Fi) with a separator built by
 * decode. readCache splits the file into the static cacheParts, then parseCachedParts splits
 * section 0 into the instance field parts. The parse helpers read parts, and matchesCachedWifi and
 * countKnownWifi read cacheParts, so none of them may run before readCache has filled these
 * fields.
 */
package com.baidu.location;

import android.net.wifi.ScanResult;
import android.os.Environment;
import android.text.TextUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

public class LocCacheStore implements LocationSource, LocationObserver {
    private static final String CACHE_FILE_NAME = "loc_cache.dat";
    private static final String FIELD_SEP = ";";
    // Coordinates are stored shifted by this offset.
    private static final double LNG_OFFSET = 121.314;
    private static final int MAX_WIFI_COUNT = 5;
    private static final String VALUE_SEP = ",";
    /**
     * Holds the three file sections from the last readCache, indexed 0 position, 1 cell, 2 Wi-Fi;
     * static, so it is shared by every instance.
     */
    private static String[] cacheParts;
    private static LocCacheStore instance;
    private static final byte[] obfuscatedBytes = new byte[]{35, -25, 76, -30, 7, -8, 0, 8, 2, 6, 9, 1, -51, 58, 1, 23, 82, 13, -83, 82, 13, -83, 82, 13, -83, 82, 82, -67, -3, 82, -67, -3, 82, -67, -3, 67, 6, 10, -3, 10, -11, 3};
    private static int mask = 254;
    /**
     * Section 0 split into longitude, latitude, radius and timestamp; stays null until
     * parseCachedParts fills it.
     */
    private String[] parts = null;

    /**
     * Non-static inner class, so a record can only be created through a LocCacheStore instance, as
     * readCache does.
     */
    public class CacheRecord {
        public double latitude;
        public double longitude;
        public double radius;
        public long timestamp;
        public boolean cacheMatched;
        public int wifiCount;
    }

    // Decodes an obfuscated string constant from obfuscatedBytes.
    private static String decode(int i, int i2, int i3) {
        // Output length is 2*i2+1, so i2 = 2 gives five chars; the first char code is 109-i3, and
        // the table read starts at index 36-2*i.
        int i4 = 36 - (i * 2);
        int i5 = (i2 * 2) + 1;
        int i6 = 109 - i3;
        byte[] bArr = obfuscatedBytes;
        int i7 = 0;
        byte[] bArr2 = new byte[i5];

        if (bArr == null) {
            i4 = i4 + 1;
            i6 = ((i5 + i6) - 4);
        }
        while (true) {
            // Each byte becomes one char: the hibyte-0 String constructor gives each char a zero
            // high byte.
            bArr2[i7++] = (byte) i6;
            if (i7 == i5) {
                return new String(bArr2, 0).intern();
            }
            // Each next char code is the previous one plus the table entry minus 4, so the table
            // holds running differences rather than codes.
            i6 = i6 + bArr[i4] - 4;
            i4++;
        }
    }

    private double parseRadius() {
        if (parts != null && parts.length > 2) {
            // Double.valueOf throws on a non-numeric field, and readCache's caller receives that,
            // since parsing happens outside readCache's try.
            return Double.valueOf(parts[2]).doubleValue();
        }
        return 0.0d;
    }

    private double parseLongitude() {
        if (parts != null && parts.length > 0) {
            // Undoes the shift that writeCache adds, e.g. a stored 237.314 gives 116.0.
            return Double.valueOf(parts[0]).doubleValue() - LNG_OFFSET;
        }
        return 0.0d;
    }

    private long parseTimestamp() {
        if (parts != null && parts.length > 3) {
            // Milliseconds from System.currentTimeMillis at write time, so callers can judge the
            // cache's age.
            return Long.valueOf(parts[3]).longValue();
        }
        return 0;
    }

    private boolean matchesCachedWifi() {
        boolean match = false;
        CellTracker.CellRecord cellRecord = CellTracker.getInstance().getLocation();
        byte b = obfuscatedBytes[37];
        // Uses the same format and arguments as writeCache, so the strings are equal only when
        // mcc, mnc, lac and cid are all unchanged.
        String format = String.format(decode(b, b - 5, mask & 0x148), Integer.valueOf(cellRecord.mcc), Integer.valueOf(cellRecord.mnc), Integer.valueOf(cellRecord.lac), Integer.valueOf(cellRecord.cid));
        String str2 = cacheParts[1];
        if (!TextUtils.isEmpty(cacheParts[1]) && str2.equals(format)) {
            match = true;
        }
        return match;
    }

    private void parseCachedParts() {
        // Parses only while parts is null; readCache resets parts first, so each read re-parses
        // the new file.
        if (parts == null && cacheParts != null) {
            String str = cacheParts[0];
            if (!TextUtils.isEmpty(str)) {
                int i = mask & 0x10;
                byte b = obfuscatedBytes[6];
                parts = str.split(decode(i, b, b | 0x41));
            }
        }
    }

    private double parseLatitude() {
        // writeCache stores longitude first, then latitude.
        if (parts != null && parts.length > 1) {
            return Double.valueOf(parts[1]).doubleValue() - LNG_OFFSET;
        }
        return 0.0d;
    }

    public static LocCacheStore getInstance() {
        // Creates the shared instance on the first call; later calls return that same object.
        if (instance == null) {
            instance = new LocCacheStore();
        }
        return instance;
    }

    public CacheRecord readCache() {
        byte[] data = null;
        if (decode(obfuscatedBytes[6], obfuscatedBytes[41], obfuscatedBytes[6]).equals(Environment.getExternalStorageState())) {
            File file = new File(storageDir + File.separator + decode(mask & 0x10, obfuscatedBytes[9], obfuscatedBytes[11]));
            if (file.exists()) {
                try {
                    FileInputStream fileInputStream = new FileInputStream(file);
                    // Reads in 128-byte chunks and appends each chunk until read returns -1.
                    byte[] bArr2 = new byte[128];
                    ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                    int read;
                    while ((read = fileInputStream.read(bArr2)) != -1) {
                        byteArrayOutputStream.write(bArr2, 0, read);
                    }
                    // data is assigned only after the whole file is read, so any exception leaves
                    // it null and the method returns null.
                    data = byteArrayOutputStream.toByteArray();
                    byteArrayOutputStream.close();
                    fileInputStream.close();
                } catch (Exception e) {
                }
            }
        }
        if (data == null) {
            return null;
        }
        // Uses the platform default charset, which matches content.getBytes() in writeCache.
        String content = new String(data);
        int i = mask & 0x10;
        byte b4 = obfuscatedBytes[6];
        // The limit keeps an empty Wi-Fi field (scan list empty at write time) as the third part.
        cacheParts = content.split(decode(i, b4, b4 | 0x32), -1);
        // Clears the previous record's fields so parseCachedParts does not keep stale values.
        parts = null;
        parseCachedParts();
        CacheRecord cacheRecord = new CacheRecord();
        cacheRecord.latitude = parseLatitude();
        cacheRecord.longitude = parseLongitude();
        cacheRecord.radius = parseRadius();
        // Both of these calls read cacheParts, so they must follow the split above.
        cacheRecord.cacheMatched = matchesCachedWifi();
        cacheRecord.wifiCount = countKnownWifi();
        cacheRecord.timestamp = parseTimestamp();
        return cacheRecord;
    }

    /**
     * Counts how many of the first five current scan results have a BSSID listed in the cached
     * Wi-Fi section; the break counts each scan result at most once. Example: cached a,b,c and
     * scanned b,x,c give 2.
     */
    public int countKnownWifi() {
        String[] strArr = null;
        if (cacheParts[2] != null) {
            String str = cacheParts[2];
            int i2 = mask & 0x10;
            byte b = obfuscatedBytes[6];
            // This split has no -1 limit, so trailing empty strings are dropped.
            strArr = str.split(decode(i2, b, b | 0x41));
        }
        int count = 0;
        WifiScanner.ScanSnapshot scan = WifiScanner.getInstance().getFreshOrLastScan();
        if (scan != null) {
            List<ScanResult> scanResults = scan.scanResults;
            if (scanResults != null) {
                for (int i4 = 0; i4 < 5 && i4 < scanResults.size(); i4++) {
                    ScanResult scanResult = scanResults.get(i4);
                    if (scanResult != null) {
                        // Strips the same substring as writeCache, so stored and compared BSSIDs
                        // have the same form.
                        String bssid = scanResult.BSSID.replace(decode(mask & 0x10, obfuscatedBytes[6], -obfuscatedBytes[12]), "");
                        for (int i5 = 0; i5 < strArr.length; i5++) {
                            if (bssid.equals(strArr[i5])) {
                                count++;
                                break;
                            }
                        }
                    }
                }
            }
        }
        return count;
    }

    public void writeCache(BDLocation location) {
        // Only fixes with type code 161 are cached; any other type leaves the file unchanged.
        if (location.getLocType() == 161) {
            int i = obfuscatedBytes[9] - 1;
            // Coordinates are shifted up by LNG_OFFSET, e.g. longitude 116.0 is stored as 237.314.
            String locationPart = String.format(decode(i, i, mask & 0x148), Double.valueOf(location.getLongitude() + LNG_OFFSET), Double.valueOf(location.getLatitude() + LNG_OFFSET), Float.valueOf(location.getRadius()), Long.valueOf(System.currentTimeMillis()));
            String cellPart = null;
            CellTracker.CellRecord cell = CellTracker.getInstance().getLocation();
            // Without a positioned cell, cellPart stays null.
            if (cell.isPositioned()) {
                byte b = obfuscatedBytes[37];
                cellPart = String.format(decode(b, b - 5, mask & 0x148), Integer.valueOf(cell.mcc), Integer.valueOf(cell.mnc), Integer.valueOf(cell.lac), Integer.valueOf(cell.cid));
            }

            String join = null;
            WifiScanner.ScanSnapshot scan = WifiScanner.getInstance().getFreshOrLastScan();
            if (scan != null) {
                List<ScanResult> scanResults = scan.scanResults;
                if (scanResults != null) {
                    List<String> arrayList = new ArrayList<>();
                    // Indices 0 to 4 are examined and null entries are skipped, so fewer than five
                    // BSSIDs may be saved.
                    for (int i3 = 0; i3 < 5 && i3 < scanResults.size(); i3++) {
                        ScanResult scanResult = scanResults.get(i3);
                        if (scanResult != null) {
                            arrayList.add(scanResult.BSSID.replace(decode(mask & 0x10, obfuscatedBytes[6], -obfuscatedBytes[12]), ""));
                        }
                    }
                    int i4 = mask & 0x10;
                    byte b2 = obfuscatedBytes[6];
                    join = TextUtils.join(decode(i4, b2, b2 | 0x41), arrayList);
                }
            }

            StringBuilder stringBuilder = new StringBuilder();
            // Section order here fixes the cacheParts indices that readCache uses: 0 position, 1
            // cell, 2 Wi-Fi.
            StringBuilder stringBuilder2 = stringBuilder.append(locationPart);
            byte a = obfuscatedBytes[6];
            StringBuilder append = stringBuilder2.append(decode(mask & 0x10, a, a | 0x32)).append(cellPart);
            byte b3 = obfuscatedBytes[6];
            append.append(decode(mask & 0x10, b3, b3 | 0x32)).append(join);
            String content = stringBuilder.toString();
            if (decode(obfuscatedBytes[6], obfuscatedBytes[41], obfuscatedBytes[6]).equals(Environment.getExternalStorageState())) {
                File file = new File(storageDir + File.separator + decode(mask & 0x10, obfuscatedBytes[9], obfuscatedBytes[11]));
                File parentFile = file.getParentFile();
                // Creates missing parent directories so the FileOutputStream can open the file.
                if (!parentFile.exists()) {
                    parentFile.mkdirs();
                }

                try {
                    // Without append mode, the stream replaces any earlier cache instead of adding
                    // to it.
                    FileOutputStream fileOutputStream = new FileOutputStream(file);
                    fileOutputStream.write(content.getBytes());
                    fileOutputStream.close();
                } catch (Exception e) {
                }
            }
        }
    }
}
