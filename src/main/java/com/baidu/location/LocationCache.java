/*
 * Keeps a local SQLite cache that maps cell keys and hashed Wi‑Fi access-point identifiers to
 * coordinates, and answers position requests from it without a network round trip. On the read
 * path, buildLocation and locate first call loadBaseLocation for the cell, then locateFromScans
 * averages cached access-point positions, and formatLocation turns whichever result is set into
 * the string given to BDLocation. On the write path, triggerUpdate checks whether a server
 * response or a network fix is worth storing and hands both to StoreTask, which runs
 * storeServerResponse then storeScanSamples in one transaction. scheduleCleanup later runs
 * pruneOldEntries, which starts PruneTask when a table grows past maxEntries rows. Table names,
 * SQL text, column names and JSON keys are rebuilt at run time by decode.
 */
package com.baidu.location;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.location.Location;
import android.net.wifi.ScanResult;
import android.os.AsyncTask;
import android.os.Message;

import java.io.File;
import java.util.List;
import java.util.Locale;

import org.json.JSONObject;

class LocationCache implements LocationSource, Lifecycle {
    /**
     * Signed byte deltas consumed by decode; single entries of this same array are also read as
     * plain numbers and passed as decode arguments, so changing any byte can change several
     * strings at once.
     */
    private static final byte[] encodedStrings = {
            0x3c, 0x39, -0x79, -0x3e, 0x14, -0x05, -0x01, 0x02,
            -0x08, -0x07, 0x13, 0x33, -0x08, -0x1f, 0x0c, -0x03,
            0x09, -0x18, -0x08, 0x07, 0x06, 0x45, -0x1c, 0x1e,
            -0x01, -0x0b, 0x02, -0x05, 0x10, -0x08, -0x05, 0x0f,
            -0x06, 0x08, 0x03, -0x10, 0x55, -0x07, 0x0b, -0x45,
            -0x0b, 0x04, 0x03, 0x4e, -0x56, 0x09, 0x0a, 0x47,
            -0x56, 0x10, 0x04, -0x0c, 0x0e, 0x46, -0x48, 0x06,
            0x45, -0x1c, 0x1e, -0x01, 0x12, -0x02, -0x04, -0x0b,
            0x03, 0x12, -0x0e, 0x0e, 0x05, -0x12, 0x10, 0x26,
            -0x33, 0x14, 0x00, -0x07, 0x08, 0x26, -0x28, 0x04,
            0x27, -0x2d, 0x00, -0x04, 0x35, -0x24, -0x12, 0x10,
            -0x07, 0x00, 0x02, 0x34, -0x41, -0x01, 0x02, -0x08,
            -0x07, 0x13, 0x33, -0x08, 0x12, -0x40, 0x06, 0x45,
            -0x22, -0x04, 0x08, -0x10, 0x2b, -0x0b, 0x05, 0x08,
            0x0a, -0x2f, -0x01, 0x0a, -0x03, 0x0d, -0x10, -0x06,
            0x3a, -0x2a, 0x07, -0x13, 0x2e, -0x47, 0x0c, -0x03,
            0x09, 0x46, -0x23, -0x0a, -0x05, 0x14, -0x07, 0x08,
            0x1a, -0x47, 0x14, -0x05, 0x48, -0x23, -0x0a, -0x05,
            0x14, -0x07, 0x08, 0x1a, 0x0d, -0x53, -0x04, 0x0a,
            0x0c, 0x46, -0x23, -0x0a, -0x05, 0x14, -0x07, 0x08,
            0x26, -0x0b, 0x0d, -0x40, -0x01, 0x44, -0x28, -0x04,
            -0x05, 0x2c, -0x11, -0x07, 0x0b, -0x42, -0x0c, 0x01,
            0x04, -0x02, 0x51, -0x17, 0x19, -0x13, 0x00, 0x16,
            -0x5a, 0x01, 0x0f, -0x06, 0x08, 0x03, -0x10, 0x55,
            -0x07, 0x0b, -0x45, -0x0b, 0x04, 0x03, 0x4e, -0x41,
            -0x01, 0x02, -0x08, -0x07, 0x13, 0x33, -0x08, 0x1a,
            -0x56, 0x10, 0x04, -0x0c, 0x0e, 0x46, -0x48, 0x06,
            0x45, -0x1c, 0x1e, -0x01, 0x02, 0x07, -0x04, -0x05,
            -0x0e, 0x0e, 0x05, -0x12, 0x10, 0x26, -0x33, 0x14,
            0x00, -0x07, 0x08, 0x26, -0x28, 0x04, 0x27, -0x2d,
            0x00, -0x04, 0x35, -0x24, -0x12, 0x10, -0x07, 0x00,
            0x02, 0x34, -0x56, 0x09, 0x0a, 0x3f, -0x40, 0x06,
            0x45, -0x22, -0x04, 0x08, -0x10, 0x2b, -0x08, -0x03,
            0x0d, 0x0a, -0x2f, -0x01, 0x0a, -0x03, 0x0d, -0x10,
            -0x06, 0x3a, -0x2a, 0x07, -0x13, 0x2e, -0x40, 0x03,
            -0x08, 0x0c, -0x03, 0x09, 0x46, -0x23, -0x0a, -0x05,
            0x14, -0x07, 0x08, 0x1a, -0x47, 0x0c, -0x03, 0x09,
            0x46, -0x23, -0x0a, -0x05, 0x14, -0x07, 0x08, 0x1a,
            0x0d, -0x40, -0x01, 0x44, -0x28, -0x04, -0x05, 0x29,
            0x0d, -0x41, 0x00, 0x44, -0x28, -0x04, -0x05, 0x29,
            0x0d, -0x42, 0x01, 0x44, -0x28, -0x04, -0x05, 0x2c,
            -0x11, -0x07, 0x0b, -0x42, -0x0c, 0x01, 0x04, -0x02,
            0x51, -0x17, 0x19, -0x13, 0x04, 0x12, -0x5a, 0x01,
            -0x02, -0x40, 0x45, -0x07, 0x0b, -0x56, 0x58, -0x17,
            0x19, -0x02, -0x40, 0x45, -0x5a, 0x52, 0x0b, -0x4f,
            0x12, -0x02, -0x04, -0x0b, 0x03, 0x52, -0x17, 0x19,
            -0x02, -0x40, 0x45, -0x07, 0x0b, -0x46, -0x07, 0x31,
            -0x21, -0x06, 0x01, 0x2a, -0x24, 0x08, -0x0c, 0x08,
            0x03, 0x02, 0x43, -0x17, 0x19, -0x02, -0x3c, 0x41,
            -0x5a, 0x01, -0x04, 0x0a, 0x0c, -0x07, 0x0b, -0x42,
            -0x0c, 0x01, 0x04, -0x02, 0x51, -0x17, 0x19, -0x13,
            0x01, 0x15, -0x5a, 0x52, 0x0b, -0x40, -0x0b, 0x02,
            -0x05, 0x10, -0x08, -0x05, 0x53, -0x17, -0x40, 0x5a,
            -0x4d, 0x02, 0x07, -0x04, -0x05, 0x53, -0x17, -0x40,
            0x5a, -0x55, 0x57, -0x17, 0x00, 0x01, 0x0e, -0x0d,
            -0x01, 0x0a, -0x07, 0x09, 0x0a, 0x06, 0x03, -0x08,
            0x0c, -0x03, 0x09, -0x07, 0x0b, -0x42, -0x0c, 0x01,
            0x04, -0x02, 0x51, -0x17, 0x19, -0x13, -0x01, 0x17,
            -0x5a, 0x52, 0x0b, -0x40, -0x0b, 0x02, -0x05, 0x10,
            -0x08, -0x05, 0x53, -0x17, -0x40, 0x5a, -0x4d, 0x02,
            0x07, -0x04, -0x05, 0x53, -0x17, -0x40, 0x5a, -0x55,
            0x57, -0x17, -0x3c, -0x06, 0x46, -0x35, 0x03, -0x0c,
            0x01, 0x04, -0x02, 0x5a, -0x4f, 0x0e, -0x0d, -0x01,
            0x0a, -0x07, 0x53, -0x17, -0x40, 0x5a, -0x4f, 0x0c,
            -0x03, 0x09, 0x44, -0x17, 0x19, -0x01,
    };
    /**
     * Static and not final; mixed into decode arguments with & and |, so its value is part of how
     * several strings are located.
     */
    private static int xorSeed = 184;

    // Rebuilds a string from the delta-encoded table
    private static String decode(int offset, int shiftBase, int lenFactor) {
        // The output has lenFactor + 1 bytes; the first is 123 - offset and each later byte is the
        // previous one minus the next delta plus 1, with deltas read from index shiftBase + 4
        // onward. With invented inputs offset 10 and a first delta of 3, the bytes start 113, 111.
        int size = lenFactor + 1;
        byte[] table = encodedStrings;
        int key = 123 - offset;
        int idx = shiftBase + 4;
        int i = 0;
        byte[] buf = new byte[size];
        if (table == null) {
            idx++;
            key = key + -size + 1;
        }
        for (; ; ) {
            buf[i++] = (byte) key;
            if (i == size) {
                // The hibyte constructor maps each byte b to the char (b & 0xff) with a zero high
                // byte, so negative bytes become chars 128–255; interning lets repeated decodes of
                // the same arguments share one String.
                return new String(buf, 0).intern();
            }
            // Reads run from shiftBase + 4 up to shiftBase + 3 + lenFactor, so that last index
            // must stay below encodedStrings.length or this throws ArrayIndexOutOfBoundsException.
            byte delta = table[idx++];
            key = key + -delta + 1;
        }
    }

    private LocationCache() {
        // Row limit checked per table by pruneOldEntries; a table is pruned only when its count is
        // strictly greater than this.
        this.maxEntries = 10000;
        // These two argument triples are also passed straight to decode in pruneOldEntries,
        // storeScanSamples and storeServerResponse, so a change here must be mirrored there.
        this.historyTable = decode(LocationCache.encodedStrings[180], LocationCache.encodedStrings[7],
                LocationCache.encodedStrings[19]);
        this.locationTable = decode(LocationCache.encodedStrings[41], LocationCache.encodedStrings[41] | 435, LocationCache.encodedStrings[7]);
        this.dbVersion = 6;
        // The database file sits under STORAGE_DIR; createDatabase creates that directory when it
        // does not exist yet.
        this.dbPath = STORAGE_DIR + decode(76, 486, LocationCache.encodedStrings[68]);
        started = true;

        // Any failure is swallowed so construction never throws; later openOrCreateDatabase calls
        // then handle a missing or unusable file by getting a null or throwing, which each caller
        // checks for.
        try {
            this.createDatabase();
        } catch (Exception e) {
            ;
        }
    }

    /**
     * A scan-based result takes priority over a cell-based one; when neither flag is set the
     * string carries no coordinates. The accurate branches build a String.format template that
     * takes two doubles, a radius and a boolean, while vdrMode picks a different middle segment
     * and forces the boolean to true.
     */
    private String formatLocation(boolean vdrMode) {
        double nx = 0.0;
        double ny = 0.0;
        double acc = 0.0;
        boolean accurate = false;
        boolean isYaw = false;

        // The scan path uses a fixed radius of 246.4 and always passes true as the flag.
        if (this.hasScanLocation) {
            accurate = true;
            nx = this.scanLon;
            ny = this.scanLat;
            acc = 246.4;
            isYaw = true;
        } else if (this.hasBaseLocation) {
            // The cell path takes its radius from the cached row and its flag from
            // LocationController's Wi‑Fi change state.
            accurate = true;
            nx = this.baseLat;
            ny = this.baseLon;
            acc = this.baseRadius;
            isYaw = LocationController.getInstance().isWifiChanged();
        }

        String template;
        byte marker;
        if (accurate) {
            if (vdrMode) {
                marker = LocationCache.encodedStrings[74];
                // The template is prefix + current timestamp + middle segment + suffix; only the
                // middle segment's decode arguments differ between the two accurate branches.
                template = decode(marker, marker | 495, LocationCache.encodedStrings[60]) + LocationUtils.formatTimestamp() + decode(LocationCache.encodedStrings[423] - 1, 393,
                        LocationCache.encodedStrings[80]) + decode(LocationCache.encodedStrings[423] - 1, 340, LocationCache.encodedStrings[11] - 1);
                // Locale.CHINA fixes the decimal separator as '.' whatever the device locale, so
                // the parsed string stays numeric.
                return String.format(Locale.CHINA, template, nx, ny, acc, true);
            } else {
                marker = LocationCache.encodedStrings[74];
                template = decode(marker, marker | 495, LocationCache.encodedStrings[60]) + LocationUtils.formatTimestamp() + decode(LocationCache.encodedStrings[423] - 1, xorSeed | 263,
                        LocationCache.encodedStrings[80]) + decode(LocationCache.encodedStrings[423] - 1, 340, LocationCache.encodedStrings[11] - 1);
                return String.format(Locale.CHINA, template, nx, ny, acc, isYaw);
            }
        } else if (vdrMode) {
            // No format call here: the no-position strings are fixed text around the timestamp,
            // again differing between vdrMode values only in the final segment.
            marker = LocationCache.encodedStrings[74];
            return decode(marker, marker | 495, LocationCache.encodedStrings[60]) + LocationUtils.formatTimestamp() + decode(LocationCache.encodedStrings[423] - 1, 167, LocationCache.encodedStrings[31]);
        } else {
            marker = LocationCache.encodedStrings[74];
            return decode(marker, marker | 495, LocationCache.encodedStrings[60]) + LocationUtils.formatTimestamp() + decode(LocationCache.encodedStrings[423] - 1, 325, LocationCache.encodedStrings[31]);
        }
    }

    public static LocationCache getInstance() {
        // Created on the first call and reused afterwards; the constructor also creates the
        // database file.
        if (LocationCache.instance == null) {
            LocationCache.instance = new LocationCache();
        }

        return LocationCache.instance;
    }

    /**
     * Counts rows in both tables and, if either exceeds maxEntries, starts PruneTask with one flag
     * per table.
     */
    private void pruneOldEntries() {
        boolean purgeLocations;
        boolean purgeHistory;
        long locCount;
        long histCount;
        SQLiteDatabase db;
        db = null;

        try {
            db = SQLiteDatabase.openOrCreateDatabase(this.dbPath, null);
        } catch (Exception e0) {
            ;
        }

        // A failed open leaves db null and pruning is skipped until the next scheduled call.
        if (db == null) {
            return;
        }

        // The first count is the access-point table written by storeScanSamples, the second the
        // cell table written by storeServerResponse.
        locCount = DatabaseUtils.queryNumEntries(db, decode(LocationCache.encodedStrings[41], LocationCache.encodedStrings[41] | 435, LocationCache.encodedStrings[7]));
        histCount = DatabaseUtils.queryNumEntries(db, decode(LocationCache.encodedStrings[180], LocationCache.encodedStrings[7], LocationCache.encodedStrings[19]));
        // With the 10000 limit, a table of 10000 rows is left alone and one of 10001 rows is
        // flagged.
        purgeLocations = locCount > (long) this.maxEntries;
        purgeHistory = histCount > (long) this.maxEntries;

        if (purgeLocations || purgeHistory) {
            // Flag order matters: PruneTask reads index 0 as the access-point table and index 1 as
            // the cell table.
            new PruneTask().execute(new Boolean[]{purgeLocations, purgeHistory});
        }

        // Only the counting connection is closed here; PruneTask opens its own connection on its
        // background thread.
        db.close();
    }

    /**
     * Order matters: loadBaseLocation must run first because locateFromScans filters access points
     * against hasBaseLocation and the base coordinates it sets.
     */
    private void loadCurrentCell() {
        CellTracker.CellInfo cell;
        cell = CellTracker.getInstance().getLocation();
        if (cell != null) {
            this.loadBaseLocation(cell.toKey());
        }

        // scanResults can be null; locateFromScans then just clears hasScanLocation.
        this.locateFromScans(WifiScanner.getInstance().getFreshOrLastScan().scanResults);
    }

    private void createDatabase() {
        File path;
        File dbFile;

        try {
            path = new File(STORAGE_DIR);
            dbFile = new File(this.dbPath);

            if (!path.exists()) {
                path.mkdirs();
            }

            // An empty file is created first so the exists() check below can gate opening the
            // database.
            if (!dbFile.exists()) {
                dbFile.createNewFile();
            }

            if (dbFile.exists()) {
                SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(dbFile, null);
                // Two decoded statements are executed against the new or existing file, and the
                // schema version is then set to 1.
                db.execSQL(decode(xorSeed & 126, -LocationCache.encodedStrings[3], 105));
                db.execSQL(decode(xorSeed & 126, 220, 105));
                db.setVersion(1);
                db.close();
            }
        } catch (Exception e) {
            ;
        }
    }

    /**
     * Looks up to ten scan results by hashed BSSID and averages the ones that agree. With a base
     * location each access point must lie near it; without one, the first matches are kept as
     * candidate points until two fall within 1000 m, after which later points must be near the
     * running mean.
     */
    private void locateFromScans(List<ScanResult> scans) {
        SQLiteDatabase db;
        double sumLon;
        double sumLat;
        int hitCount;
        int closeCount;
        int idx;
        double[] clusters;
        int clusterNum;
        Cursor resultSet;
        System.currentTimeMillis();
        // Cleared first so a null list, an unopenable database or no accepted match all leave no
        // scan result behind.
        this.hasScanLocation = false;

        if (scans == null) {
            return;
        }

        db = null;
        try {
            db = SQLiteDatabase.openOrCreateDatabase(this.dbPath, null);
        } catch (Exception e0) {
        }

        if ((db != null) && (scans != null)) {
            idx = 0;
            sumLon = 0.0;
            sumLat = 0.0;
            hitCount = 0;
            closeCount = 0;

            clusterNum = 0;
            clusters = null;
            for (ScanResult sr : scans) {
                double lon;
                double lat;
                // The counter rises before the lookup, so results that miss the cache still use up
                // one of the ten slots.
                if (++idx > 10) {
                    break;
                }

                // The key is the BSSID with a decoded substring removed, hashed by
                // Jni.encodeString; storeScanSamples builds it the same way, and both must stay
                // identical or lookups never hit.
                String hashed = Jni.encodeString(sr.BSSID.replace(decode(LocationCache.encodedStrings[391], xorSeed & 126, LocationCache.encodedStrings[74]), ""));

                try {
                    byte endMarker;
                    endMarker = LocationCache.encodedStrings[33];
                    // The hashed key is concatenated into the SQL text; columns 1 to 5 of the
                    // first row are read below.
                    resultSet = db.rawQuery(decode(endMarker, endMarker | 19, (endMarker | 19) + 2) + hashed +
                            decode(LocationCache.encodedStrings[423] -
                                    1, LocationCache.encodedStrings[117], LocationCache.encodedStrings[175]), null);

                    if (!resultSet.moveToFirst()) {
                        resultSet.close();
                        continue;
                    }

                    // stored coordinates carry a fixed offset
                    lon = resultSet.getDouble(1) - 113.2349;
                    lat = resultSet.getDouble(2) - 432.1238;
                    // Column 3 is read and its value discarded.
                    resultSet.getInt(3);
                    int hitsVal = resultSet.getInt(4);
                    int missVal = resultSet.getInt(5);
                    resultSet.close();

                    // Unreliable entries are skipped: hits 3 and misses 9 is dropped, while hits
                    // 10 and misses 9 is kept because misses do not exceed hits.
                    if ((missVal > 8) && (missVal > hitsVal)) {
                        continue;
                    }

                    // Accepts an access point only within baseRadius + 2000 m of the base
                    // location; a 500 m radius gives a 2500 m cutoff.
                    if (this.hasBaseLocation) {
                        float[] chk = new float[1];
                        Location.distanceBetween(lat, lon, this.baseLon, this.baseLat, chk);
                        if (chk[0] > this.baseRadius + 2000.0) {
                            continue;
                        }
                        closeCount = 1;
                        sumLon += lon;
                        sumLat += lat;
                        ++hitCount;
                    } else if (closeCount != 0) {
                        float[] chk = new float[1];
                        Location.distanceBetween(lat, lon, sumLat / (double) hitCount, sumLon / (double) hitCount, chk);
                        if (chk[0] > 1000.0f) {
                            continue;
                        }
                        sumLon += lon;
                        sumLat += lat;
                        ++hitCount;
                    } else if (clusters == null) {
                        clusters = new double[8];
                        clusters[clusterNum++] = lon;
                        clusters[clusterNum++] = lat;
                    } else {
                        // Every stored candidate within 1000 m of the new point is added to the
                        // sum, and then the new point itself; stored A plus new B 600 m away gives
                        // hitCount 2 with both in the average.
                        int merged = 0;
                        for (; merged < clusterNum; merged += 2) {
                            float[] chk = new float[1];
                            Location.distanceBetween(lat, lon, clusters[merged + 1], clusters[merged], chk);
                            if (chk[0] < 1000.0f) {
                                closeCount = 1;
                                sumLon += clusters[merged];
                                sumLat += clusters[merged + 1];
                                ++hitCount;
                            }
                        }

                        if (closeCount != 0) {
                            sumLon += lon;
                            sumLat += lat;
                            ++hitCount;
                        } else if (clusterNum < 8) {
                            clusters[clusterNum++] = lon;
                            clusters[clusterNum++] = lat;
                        } else {
                            // A fifth mutually distant point means the scans disagree too much, so
                            // the lookup stops with no scan result.
                            db.close();
                            return;
                        }
                    }

                    // Five agreeing points are enough; the remaining scan results are not queried.
                    if (hitCount > 4) {
                        break;
                    }
                } catch (Exception e1) {
                    ;
                }
            }

            // The result is the plain mean of all accepted coordinates.
            if (hitCount > 0) {
                this.hasScanLocation = true;
                this.scanLon = sumLon / (double) hitCount;
                this.scanLat = sumLat / (double) hitCount;
            }

            db.close();
        }
    }

    /**
     * Updates the access-point table from a network fix using at most six scan results. Unknown
     * access points are inserted at the fix position; known ones either move toward the fix as a
     * running mean or, when the fix is more than 1500 m away, gain a miss and may be reset to the
     * fix.
     */
    private void storeScanSamples(WifiScanner.ScanSnapshot scanSnap, BDLocation gps, SQLiteDatabase db) {
        Cursor resultSet;
        int limit;
        int executed;
        int timeSlot;
        int hitCount;
        int miss;
        int found;
        double newLon;
        double newLat;
        ContentValues cv;
        String hashed;
        double storedLon;
        double storedLat;

        if ((gps != null) && (gps.getLocType() == BDLocation.TypeNetWorkLocation)) {
            byte marker = LocationCache.encodedStrings[41];
            // Proceeds when the network type matches the decoded value or the radius is below 300
            // m; a 250 m fix passes whatever its type.
            if (!decode(marker, marker | 57,
                    LocationCache.encodedStrings[175]).equals(gps.getNetworkLocationType())
                    && !(gps.getRadius() < 300.0f)) {
                return;
            }

            if (scanSnap.scanResults == null) {
                return;
            }

            limit = 6;
            executed = 0;
            // Time is kept in slots of 2^28 ms, about 3.1 days each; PruneTask compares against
            // the same unit.
            timeSlot = (int) (System.currentTimeMillis() >> 28);
            System.currentTimeMillis();
            for (ScanResult sr : (List<ScanResult>) scanSnap.scanResults) {
                // Results with level 0 are skipped before the counter, so they do not use up the
                // six slots.
                if (sr.level == 0) {
                    continue;
                }

                if (++executed > limit) {
                    break;
                }

                storedLon = 0.0;
                storedLat = 0.0;
                hitCount = 0;
                miss = 0;
                found = 0;
                cv = new ContentValues();
                hashed = Jni.encodeString(sr.BSSID.replace(decode(LocationCache.encodedStrings[391], xorSeed & 126, LocationCache.encodedStrings[74]), ""));
                try {
                    byte endMarker;
                    endMarker = LocationCache.encodedStrings[33];
                    resultSet = db.rawQuery(decode(endMarker, endMarker | 19, (endMarker | 19) + 2) + hashed +
                            decode(LocationCache.encodedStrings[423] - 1,
                                    LocationCache.encodedStrings[117],
                                    LocationCache.encodedStrings[175]), null);

                    if ((resultSet != null) && resultSet.moveToFirst()) {
                        storedLon = resultSet.getDouble(1) - 113.2349;
                        storedLat = resultSet.getDouble(2) - 432.1238;
                        resultSet.getInt(3);
                        hitCount = resultSet.getInt(4);
                        miss = resultSet.getInt(5);
                        found = 1;
                    }

                    // A null cursor would throw here; the catch below then skips this access
                    // point.
                    resultSet.close();

                    // New rows store offset coordinates, hits 1, misses 1, the time slot and the
                    // hashed key.
                    if (found == 0) {
                        cv.put(decode(LocationCache.encodedStrings[52], xorSeed | 258,
                                LocationCache.encodedStrings[68]), gps.getLongitude() + 113.2349);
                        cv.put(decode(LocationCache.encodedStrings[19], LocationCache.encodedStrings[46],
                                LocationCache.encodedStrings[34]), gps.getLatitude() + 432.1238);
                        cv.put(decode(LocationCache.encodedStrings[180], 432, LocationCache.encodedStrings[175]), 1);
                        cv.put(decode(-LocationCache.encodedStrings[17], 433, LocationCache.encodedStrings[175]), 1);
                        cv.put(decode(LocationCache.encodedStrings[136], 513, LocationCache.encodedStrings[175]), timeSlot);
                        cv.put(decode(LocationCache.encodedStrings[60], xorSeed | 257,
                                LocationCache.encodedStrings[175]), hashed);
                        byte marker1;
                        marker1 = LocationCache.encodedStrings[41];
                        db.insert(decode(marker1, marker1 | 435,
                                LocationCache.encodedStrings[7]), null, cv);
                        continue;
                    }

                    // Rows whose miss count is zero are left as they are.
                    if (miss == 0) {
                        continue;
                    }

                    float[] chk = new float[1];
                    Location.distanceBetween(storedLat, storedLon, gps.getLatitude(), gps.getLongitude(), chk);
                    if (chk[0] > 1500.0f) {
                        ++miss;

                        // too many misses: restart the entry from the new fix
                        if ((miss > 10) && (miss > hitCount * 3)) {
                            cv.put(decode(LocationCache.encodedStrings[52], xorSeed | 258,
                                    LocationCache.encodedStrings[68]), gps.getLongitude() + 113.2349);
                            cv.put(decode(LocationCache.encodedStrings[19], LocationCache.encodedStrings[46],
                                    LocationCache.encodedStrings[34]), gps.getLatitude() + 432.1238);
                            cv.put(decode(LocationCache.encodedStrings[180], 432, LocationCache.encodedStrings[175]), 1);
                            cv.put(decode(-LocationCache.encodedStrings[17], 433, LocationCache.encodedStrings[175]), 1);
                            cv.put(decode(LocationCache.encodedStrings[136], 513, LocationCache.encodedStrings[175]), timeSlot);
                        } else {
                            cv.put(decode(-LocationCache.encodedStrings[17], 433, LocationCache.encodedStrings[175]), miss);
                        }
                    } else {
                        // Running mean: with 3 hits at longitude 116.30 and a fix at 116.34,
                        // (348.90 + 116.34) / 4 = 116.31; the miss count is left unchanged.
                        newLon = (hitCount * storedLon + gps.getLongitude()) / (hitCount + 1);
                        newLat = (hitCount * storedLat + gps.getLatitude()) / (hitCount + 1);
                        cv.put(decode(LocationCache.encodedStrings[52], xorSeed | 258,
                                LocationCache.encodedStrings[68]), 113.2349 + newLon);
                        cv.put(decode(LocationCache.encodedStrings[19], LocationCache.encodedStrings[46],
                                LocationCache.encodedStrings[34]), 432.1238 + newLat);
                        cv.put(decode(LocationCache.encodedStrings[180], 432, LocationCache.encodedStrings[175]),
                                ++hitCount);
                        cv.put(decode(LocationCache.encodedStrings[136], 513, LocationCache.encodedStrings[175]), timeSlot);
                    }

                    byte marker2;
                    marker2 = LocationCache.encodedStrings[41];
                    // Rows are matched by the hashed key concatenated into the where clause; the
                    // reset branch does not change the key, so the same row is updated.
                    db.update(decode(marker2, marker2 | 435, LocationCache.encodedStrings[7]),
                            cv, decode(LocationCache.encodedStrings[60],
                                    LocationCache.encodedStrings[28], LocationCache.encodedStrings[68]) + hashed +
                                    decode(LocationCache.encodedStrings[423] - 1, LocationCache.encodedStrings[409],
                                            LocationCache.encodedStrings[74]), null);
                } catch (Exception e1) {
                    ;
                }
            }
        }
    }

    /**
     * Stores a server answer for the current cell in the cell table, only when the cell is
     * positioned and LocationController reports a Wi‑Fi change. A network-type answer with the
     * needed field is upserted, a server-error answer deletes the cell's row, and anything else
     * stores nothing.
     */
    private void storeServerResponse(String response, CellTracker.CellInfo cell, SQLiteDatabase db) {
        double lon;
        double lat;
        float acc;
        boolean bad;
        String loc_str;
        JSONObject root;
        JSONObject result;
        int timeSlot;
        int locType;
        String where;

        if (cell.isPositioned() && LocationController.getInstance().isWifiChanged()) {
            System.currentTimeMillis();
            lon = 0.0;
            lat = 0.0;
            acc = 0.0f;
            timeSlot = (int) (System.currentTimeMillis() >> 28);
            loc_str = cell.toKey();
            // Stays true unless the network-type answer has the expected field, so other answers
            // never reach the write below.
            bad = true;
            try {
                root = new JSONObject(response);
                // A missing key or a non-numeric type value throws and is caught below, which
                // skips storing.
                locType = Integer.parseInt(root.getJSONObject(decode(LocationCache.encodedStrings[16], 434, LocationCache.encodedStrings[68])).getString(decode(LocationCache.encodedStrings[183], 491, LocationCache.encodedStrings[41])));

                if (locType == BDLocation.TypeNetWorkLocation) {
                    result = root.getJSONObject(decode(-LocationCache.encodedStrings[17], LocationCache.encodedStrings[409], LocationCache.encodedStrings[20]));

                    if (result.has(decode(-LocationCache.encodedStrings[17], LocationCache.encodedStrings[52], LocationCache.encodedStrings[7]))) {
                        bad = false;
                        where = result.getString(decode(-LocationCache.encodedStrings[17], LocationCache.encodedStrings[52], LocationCache.encodedStrings[7]));

                        // One form of the field carries a nested object with separate values; any
                        // other form is split into three parts.
                        if (where.equals(decode(75, LocationCache.encodedStrings[136] + 1,
                                LocationCache.encodedStrings[74]))) {
                            JSONObject pos = result.getJSONObject(decode(LocationCache.encodedStrings[38], 216, LocationCache.encodedStrings[41]));
                            lon = Double.parseDouble(pos.getString(decode(LocationCache.encodedStrings[34], 340, LocationCache.encodedStrings[74])));
                            lat = Double.parseDouble(pos.getString(decode(LocationCache.encodedStrings[7], 340, LocationCache.encodedStrings[74])));
                            acc = Float.parseFloat(result.getString(decode(LocationCache.encodedStrings[16], xorSeed & 126, LocationCache.encodedStrings[68])));
                        } else {
                            // Parts are read as longitude, latitude and radius; fewer than three
                            // parts throws and nothing is stored.
                            String[] parts = where.split(decode(-LocationCache.encodedStrings[13], LocationCache.encodedStrings[16], LocationCache.encodedStrings[175]));
                            lon = Double.parseDouble(parts[0]);
                            lat = Double.parseDouble(parts[1]);
                            acc = Float.parseFloat(parts[2]);
                        }
                    }
                } else if (locType == BDLocation.TypeServerError) {
                    byte marker;
                    marker = LocationCache.encodedStrings[180];
                    // A server-error answer removes the cached row for this cell, so that entry is
                    // no longer served from the cache.
                    db.delete(decode(marker, LocationCache.encodedStrings[7], LocationCache.encodedStrings[19]),
                            decode(LocationCache.encodedStrings[60], LocationCache.encodedStrings[28], LocationCache.encodedStrings[68]) +
                                    loc_str + decode(LocationCache.encodedStrings[423] - 1, LocationCache.encodedStrings[409],
                                    LocationCache.encodedStrings[74]), null);
                    return;
                }
            } catch (Exception e) {
                return;
            }

            if (bad) {
                return;
            }

            // Each added offset is subtracted again in loadBaseLocation, which reads columns 1 to
            // 3; both sides must change together.
            ContentValues cv = new ContentValues();
            byte marker;

            marker = LocationCache.encodedStrings[19];
            cv.put(decode(marker, LocationCache.encodedStrings[46], LocationCache.encodedStrings[34]), lon + 1235.4323);
            marker = LocationCache.encodedStrings[19];
            cv.put(decode(marker, LocationCache.encodedStrings[74], LocationCache.encodedStrings[7]), acc + 4326.0f);
            marker = LocationCache.encodedStrings[19];
            cv.put(decode(marker, 390, LocationCache.encodedStrings[34]), lat + 2367.3217);
            cv.put(decode(LocationCache.encodedStrings[136], 513, LocationCache.encodedStrings[175]), timeSlot);
            try {
                marker = LocationCache.encodedStrings[180];
                // Update first and insert only when no row matched, which adds the key column so
                // the row can be found later.
                int affected = db.update(decode(marker, LocationCache.encodedStrings[7], LocationCache.encodedStrings[19]), cv,
                        decode(LocationCache.encodedStrings[60], LocationCache.encodedStrings[28], LocationCache.encodedStrings[68]) +
                                loc_str + decode(LocationCache.encodedStrings[423] - 1, LocationCache.encodedStrings[409],
                                LocationCache.encodedStrings[74]), null);

                if (affected <= 0) {
                    cv.put(decode(LocationCache.encodedStrings[60], xorSeed | 257,
                            LocationCache.encodedStrings[175]), loc_str);
                    marker = LocationCache.encodedStrings[180];
                    db.insert(decode(marker, LocationCache.encodedStrings[7], LocationCache.encodedStrings[19]), null, cv);
                }
            } catch (Exception e2) {
                ;
            }

            return;
        }
    }

    private void dispatchMessage(Message msg) {
        // Always builds with includeTrajectory true and passes the result to LocationDispatcher
        // together with the message.
        LocationDispatcher.getInstance().sendLocationTo(this.buildLocation(true), msg);
    }

    private void loadBaseLocation(String cellKey) {
        SQLiteDatabase db;
        Cursor resultSet;

        // A repeated key is a no-op, so the base location from the last lookup stays in effect.
        if ((cellKey == null) || (cellKey.equals(this.currentKey))) {
            return;
        }

        db = null;
        try {
            db = SQLiteDatabase.openOrCreateDatabase(this.dbPath, null);
        } catch (Exception e0) {
            ;
        }

        if ((db == null) || (cellKey == null)) {
            this.hasBaseLocation = false;
            return;
        }

        // Cleared before querying so a failed query or an empty result leaves no stale base
        // location.
        this.hasBaseLocation = false;

        try {
            byte endMarker;
            endMarker = LocationCache.encodedStrings[33];
            resultSet = db.rawQuery(decode(endMarker, xorSeed - 2, -LocationCache.encodedStrings[104]) + cellKey +
                    decode(LocationCache.encodedStrings[423] - 1, LocationCache.encodedStrings[117],
                            LocationCache.encodedStrings[175]), null);

            // The key is recorded before the row is read, so a cell with no row is not queried
            // again until the key changes, even if storeServerResponse later adds one.
            this.currentKey = cellKey;
            this.lastUpdateTime = System.currentTimeMillis();

            if (resultSet != null) {
                if (resultSet.moveToFirst()) {
                    // Each column has its own fixed offset, matching the ones added in
                    // storeServerResponse.
                    this.baseLat = resultSet.getDouble(1) - 1235.4323;
                    this.baseRadius = resultSet.getDouble(2) - 4326.0;
                    this.baseLon = resultSet.getDouble(3) - 2367.3217;
                    this.hasBaseLocation = true;
                }

                resultSet.close();
            }
        } catch (Exception e1) {
            ;
        }

        db.close();
    }

    public void reset() {
    }

    public void scheduleCleanup() {
        // The pruning runs 3 s later on the service handler and only if the service is still
        // serving at that time.
        this.started = true;
        LocationService.getServiceHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (LocationService.isServing) {
                    LocationCache.this.pruneOldEntries();
                }
            }
        }, 3000L);
    }

    /**
     * Runs both database lookups on the calling thread before formatting.
     */
    public BDLocation buildLocation(boolean includeTrajectory) {
        this.loadCurrentCell();
        String result = formatLocation(includeTrajectory);
        return new BDLocation(result);
    }

    public BDLocation locate(String cellKey, List scans) {
        // A null key keeps whatever base location the previous lookup left.
        if (cellKey != null) {
            this.loadBaseLocation(cellKey);
        }

        this.locateFromScans(scans);
        // Always formats in vdrMode, whatever the cached state.
        String result = formatLocation(true);
        return new BDLocation(result);
    }

    public void triggerUpdate(String response, CellTracker.CellInfo cell, WifiScanner.ScanSnapshot scanSnap, BDLocation gps) {
        boolean skipResponse;
        boolean skipScans;
        skipResponse = false;
        skipScans = false;
        // Mirrors the guards in storeServerResponse and storeScanSamples so no task starts when
        // both would do nothing; cell and scanSnap are dereferenced here and must not be null.
        if ((!cell.isPositioned()) || (!LocationController.getInstance().isWifiChanged())) {
            skipResponse = true;
        }

        if ((gps == null) || (gps.getLocType() != BDLocation.TypeNetWorkLocation)) {
            skipScans = true;
        } else if (!decode(LocationCache.encodedStrings[41], LocationCache.encodedStrings[41] |
                57, LocationCache.encodedStrings[175]).equals(gps.getNetworkLocationType())) {
            if (!(gps.getRadius() < 300.0f)) {
                skipScans = true;
            }
        }

        if (scanSnap.scanResults == null) {
            skipScans = true;
        }

        if (skipResponse && skipScans) {
            return;
        }

        // While a StoreTask is running, new data is dropped rather than queued.
        if (this.updating) {
            return;
        }

        this.updating = true;
        // Argument order must match the casts in saveTask.
        new StoreTask().execute(response, cell, scanSnap, gps);
    }

    public void handleMessage(Message msg) {
        this.dispatchMessage(msg);
    }

    /**
     * Deletes old rows from the tables flagged by pruneOldEntries, both statements in one
     * transaction.
     */
    class PruneTask extends AsyncTask {
        private static final byte[] encodedStrings = {
                0x37, -0x56, 0x36, 0x28, 0x01, -0x05, 0x09, -0x0d,
                0x11, 0x47, -0x44, -0x0a, 0x05, 0x04, 0x4f, -0x55,
                0x0a, 0x0b, 0x48, -0x55, 0x11, 0x05, -0x0b, 0x0f,
                0x47, -0x3f, 0x00, 0x45, -0x1a, 0x1e, 0x01, -0x05,
                0x09, -0x0d, 0x11, 0x47, -0x44, -0x0a, 0x05, 0x04,
                0x4f, -0x40, 0x00, 0x03, -0x07, -0x06, 0x14, 0x34,
                -0x07, 0x1b, -0x55, 0x11, 0x05, -0x0b, 0x0f, 0x47,
                -0x3f, 0x00, 0x45, -0x47, -0x08, 0x55, -0x2c, -0x05,
                0x0b, 0x02, 0x2e, -0x4d, -0x01, 0x54, -0x3f, 0x00,
                0x45, -0x1a, 0x1e,
        };
        private static int xorSeed = 142;

        // Rebuilds a string from this task's delta-encoded table
        private static String decode(int offset, int multiplier, int lenFactor) {
            // The first byte is 100 - 2 × multiplier, the length is 46 - 19 × lenFactor, and
            // deltas are read from offset + 5 onward, each next byte being the previous one minus
            // the delta plus 2.
            int key = 100 - multiplier * 2;
            int size = 46 - lenFactor * 19;
            byte[] table = encodedStrings;
            int idx = offset + 4;
            int i = -1;
            byte[] buf = new byte[size];
            int last = size - 1;
            if (table == null) {
                key = key + -idx + 2;
            }
            for (; ; ) {
                idx++;
                i++;
                buf[i] = (byte) key;
                if (i == last) {
                    // Unlike the outer decode this does not intern; callers intern the result.
                    return new String(buf, 0);
                }
                key = key + -table[idx] + 2;
            }
        }

        private PruneTask() {
        }

        protected Boolean scanPruner(Boolean... arg0) {
            long now;
            // Anything but the two flags from pruneOldEntries is rejected.
            if (arg0.length != 2) {
                return false;
            }
            SQLiteDatabase db = null;
            try {
                db = SQLiteDatabase.openOrCreateDatabase(LocationCache.this.dbPath, null);
            } catch (Exception e0) {
                ;
            }

            if (db == null) {
                return false;
            }
            now = System.currentTimeMillis();

            try {
                String prune_sql;
                // Same 2^28 ms slot unit as the stored timeSlot values.
                int td = (int) (now >> 28);
                db.beginTransaction();
                if (arg0[0]) {
                    byte marker;
                    marker = LocationCache.PruneTask.encodedStrings[68];
                    // The appended cutoff is 35 slots before now, about 109 days (35 × 2^28 ms).
                    prune_sql = decode(marker, LocationCache.PruneTask.encodedStrings[26], LocationCache.PruneTask.encodedStrings[4]).intern() + (td - 35);
                    try {
                        // A failed statement is ignored, so the transaction is still marked
                        // successful.
                        db.execSQL(prune_sql);
                    } catch (Exception e2) {
                        ;
                    }

                }

                if (arg0[1]) {
                    byte marker;
                    marker = LocationCache.PruneTask.encodedStrings[26];
                    // The cell-table cutoff is 130 slots before now, about 404 days.
                    prune_sql = decode(25, marker, marker).intern() + (td - 130);
                    try {
                        db.execSQL(prune_sql);
                    } catch (Exception e2) {
                        ;
                    }
                }

                db.setTransactionSuccessful();
                db.endTransaction();
                db.close();
            } catch (Exception e1) {
                ;
            }

            // Reports true even when the transaction itself threw.
            return true;
        }

        @Override
        protected Object doInBackground(Object[] arg0) {
            // pruneOldEntries passes a Boolean[] as the varargs array, so this cast succeeds.
            return this.scanPruner((Boolean[]) arg0);
        }
    }

    /**
     * Writes a server response and scan samples in one transaction off the calling thread; it must
     * clear updating on every path or triggerUpdate would never start another task.
     */
    class StoreTask extends AsyncTask {
        private StoreTask() {
        }

        protected Boolean saveTask(Object... arg0) {
            // Expects exactly the four values passed by triggerUpdate: response, cell, scan
            // snapshot and fix.
            if (arg0.length != 4) {
                LocationCache.this.updating = false;
                return false;
            }

            SQLiteDatabase db = null;
            try {
                db = SQLiteDatabase.openOrCreateDatabase(LocationCache.this.dbPath, null);
            } catch (Exception e0) {
                ;
            }
            if (db == null) {
                LocationCache.this.updating = false;
                return false;
            }
            try {
                db.beginTransaction();

                String cache = (String) arg0[0];
                CellTracker.CellInfo cell = (CellTracker.CellInfo) arg0[1];
                // The cell row is written before the access-point rows, inside the same
                // transaction.
                LocationCache.this.storeServerResponse(cache, cell, db);

                WifiScanner.ScanSnapshot scans = (WifiScanner.ScanSnapshot) arg0[2];
                BDLocation gps = (BDLocation) arg0[3];
                LocationCache.this.storeScanSamples(scans, gps, db);

                db.setTransactionSuccessful();
                db.endTransaction();
                db.close();
            } catch (Exception e1) {
                ;
            }
            // Cleared even after an exception so later triggerUpdate calls can start new tasks.
            LocationCache.this.updating = false;
            return true;
        }

        @Override
        protected Object doInBackground(Object[] arg0) {
            return this.saveTask(arg0);
        }
    }

    private boolean started;
    /**
     * Set only by loadBaseLocation when the cell's row was found; read by locateFromScans and
     * formatLocation.
     */
    private boolean hasBaseLocation;
    /**
     * Set by locateFromScans when at least one access point was accepted.
     */
    private boolean hasScanLocation;
    private boolean unusedFlag;
    private String unusedText;
    private int unusedCount;
    private static LocationCache instance;
    /**
     * Last cell key queried, whether or not a row was found.
     */
    private String currentKey;
    private double baseLat;
    private double baseLon;
    private double baseRadius;
    private double scanLat;
    private double scanLon;
    private long lastUpdateTime;
    private final String historyTable;
    private final int maxEntries;
    private final String locationTable;
    private final int dbVersion;
    private final String dbPath;
    private boolean unusedToggle;
    /**
     * Written on the background thread and read on the caller's thread; volatile makes the cleared
     * value visible to triggerUpdate.
     */
    private volatile boolean updating;
}
