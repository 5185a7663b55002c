/*
 * Tracks the serving mobile cell for a location service and keeps a short history of recently seen
 * cells. start() registers a PhoneStateListener. Its callbacks, and getLocation() when the current
 * record is stale, rebuild a CellRecord from the legacy CellLocation API, falling back to
 * getAllCellInfo when that gives no usable cell. New cells pass through addRecord, which replaces
 * the current record, appends to a history of at most three entries and rewrites a small binary
 * file; loadRecords reads that file at the next start if it is under a minute old. CellRecord
 * holds one cell's identifiers and renders them as keys and text, reading the manager's shared
 * history, SIM state and error code.
 */
package com.baidu.location;

import android.os.Build;
import android.telephony.CellIdentityCdma;
import android.telephony.CellIdentityGsm;
import android.telephony.CellIdentityLte;
import android.telephony.CellIdentityWcdma;
import android.telephony.CellInfo;
import android.telephony.CellInfoCdma;
import android.telephony.CellInfoGsm;
import android.telephony.CellInfoLte;
import android.telephony.CellInfoWcdma;
import android.telephony.CellLocation;
import android.telephony.NeighboringCellInfo;
import android.telephony.PhoneStateListener;
import android.telephony.SignalStrength;
import android.telephony.TelephonyManager;
import android.telephony.cdma.CdmaCellLocation;
import android.telephony.gsm.GsmCellLocation;

import java.io.File;
import java.io.RandomAccessFile;
import java.lang.reflect.Method;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;

class CellManager implements LocationSource, LocationObserver {
    /**
     * Byte table read by decryptString; each entry is a step added to a running character value,
     * so a string only comes out through that method.
     */
    private static final byte[] encodedStrings = {15, -47, -5, -32, 5, 22, -43, 38, 25, -7, -11, 40, -12, 26, -4, 13, 6, -27, 28, 26,
            -4, 18, 8, -10, 8, 41, 14, 7, -28, 44, -1, 16, -33, 51, 1, 8, -4, -60, 36, -22, 5, 22, -44, 50, 7, -34, 41,
            14, 7, -28, 44, -1, 16, 5, 22, -26, 45, 1, 8, -8, 15, -29, 34, 35, 56, 14, -2, 7, 56, 14, -2, 7, 13, 2, -61,
            36, -22, 41, 14, 7, -28, 44, -1, 16, -37, 40, 16, -5, 9, 1, 7, 9, 9, 1, 7, 10, 9, 1, 7, 14, 5, 22, -43, 38,
            25, -7, -11, 40, -12, 26, -4, 13, 6, -27, 42, 6, 0, 9, 18, 8, -10, 8, 9, 1, 7, 8, 9, 1, 7, 7, 17, -26, 26,
            9, 9, 17, 8, -8, 20, -6, 6, -3, 7, -60, 36, -22, -1, 14, 6, -2, -4, 9, -60, 36, -22, -4, 26, -77, 36, -22,
            9, 14, 7, 4, 12, -1, 16, 41, 14, 7, -28, 44, -1, 16, -17, 19, 8, 16, -5, 12, 10, 6, -71, 36, -22, 5, 22,
            -31, 30, 22, 10, -1, 10, 0, -27, 34, 41, 14, 7, -28, 44, -1, 16, -28, 47, -8, 5, 22, -43, 38, 25, -7, -11,
            40, -12, 26, -4, 13, 6, -30, 34, 20, -3, 21, 4, 1, 2, -47, 77, -8, 14, 0, 18, -1, 14, 6, 18, -68, 60, 8, 16,
            -5, -44, 28, 40, 16, -5, -23, 41, 14, 7, -25, 42, -5, 5, 26, -4, 13, 6, -2, 26, -6, 4, -49, 61, 4, 26};
    /**
     * Mask source for many decryptString arguments; the shown code only reads it.
     */
    private static int stringKey = 203;
    /**
     * Getter cached after the first successful lookup in parseCellLocation; its result is stored
     * as the record's cid.
     */
    private static Method baseStationIdMethod;
    private static CellManager instance = null;
    /**
     * Device ID read in parseCellLocation; deviceIdChecked becomes true only once the ID passes
     * isDeviceIdValid, so the ID is fetched again on every parse until then.
     */
    private static String deviceId = null;
    private static boolean deviceIdChecked = false;
    /**
     * Age limit used by CellRecord.isFresh; getLocation refreshes once the current record is 3000
     * ms old or more.
     */
    private static long maxRecordAgeMs = 3000;
    /**
     * Cap on the history list; addRecord drops the oldest entry when a fourth one is appended.
     */
    private static int maxRecordCount = 3;
    /**
     * Null until parseCellLocation resolves the class by its decoded name; it is set back to null
     * when any getter lookup fails, so the lookup is retried on the next call.
     */
    private static Class cdmaLocationClass = null;
    /**
     * Getters invoked in parseCellLocation after the class lookup; their results go to lac,
     * latitude, longitude and mnc respectively.
     */
    private static Method networkIdMethod = null;
    private static Method latitudeMethod = null;
    private static Method longitudeMethod = null;
    private static Method systemIdMethod = null;
    /**
     * Set in start() and cleared in stop(); CellRecord's string builders also read it through the
     * outer instance.
     */
    private TelephonyManager telephonyManager = null;
    /**
     * Starts as an empty record with all identifiers -1, stamped at construction, so getLocation
     * never dereferences null. addRecord replaces it, and the listener updates its signal in
     * place.
     */
    private CellRecord currentRecord = new CellRecord();
    /**
     * Copy of the last complete current record. getLocation uses it to fill in CDMA operator
     * codes, and saveRecords uses it as a one-entry history when the list is null.
     */
    private CellRecord lastRecord = null;
    /**
     * History of distinct cells, oldest first, created in start(); addRecord, loadRecords and
     * CellRecord.toString all read or change it.
     */
    private List records = null;
    private CellStateListener phoneStateListener = null;
    private boolean started = false;
    /**
     * True when the history holds entries restored from the file and no new cell has been added
     * since.
     */
    private boolean loadedFromFile = false;
    /**
     * Last SIM state seen by parseCellLocation, packed with errorCode into the tail of
     * CellRecord.toString.
     */
    private int simState = 0;
    /**
     * Set to 1 for operator parsing failures, 2 for reflection lookup failures and 3 for reflected
     * call failures; the shown code never resets it.
     */
    private int errorCode = 0;

    // Decodes an obfuscated string from the encoded table.
    private static String decryptString(int seed, int start, int lengthKey) {
        // Output length is 39 minus lengthKey. The first character is seed + 33, and each later
        // character at position k adds encodedStrings[start + 4 + k] minus 7 to the previous one.
        int length = 39 - lengthKey;
        int index = start + 4;
        int value = seed + 33;
        byte[] data = encodedStrings;
        int pos = -1;
        byte[] out = new byte[length];
        int last = length - 1;
        if (data == null) {
            value = last + index - 7;
        }
        while (true) {
            pos++;
            out[pos] = (byte) value;
            index++;
            if (pos == last) {
                // String(byte[], int) places each byte in the low eight bits of a char with a zero
                // high byte; interning returns one shared instance for repeated decodes.
                return new String(out, 0).intern();
            }
            value = value + data[index] - 7;
        }
    }

    /**
     * Private so that getInstance controls creation.
     */
    private CellManager() {
    }

    /**
     * Persists the history so a restart within a minute can restore it. When the list is null but
     * lastRecord exists, it builds a one-element list and stores it in records. It returns
     * silently when there is no external storage directory, and any I/O exception is swallowed,
     * which can leave a partial file.
     */
    private void saveRecords() {
        List list = this.records;
        if (list != null || this.lastRecord != null) {
            if (list == null && this.lastRecord != null) {
                list = this.records = new LinkedList();
                list.add(this.lastRecord);
            }
            String externalStorageSubDir = LocationUtils.getExternalStorageSubDir();
            if (externalStorageSubDir == null) {
                return;
            }
            // The file name is decoded from the table and must match the one loadRecords opens.
            File file = new File(externalStorageSubDir + File.separator + decryptString(stringKey & 0x17f, 254, encodedStrings[188]));
            int size = list.size();
            try {
                // Deleting and recreating truncates the file; RandomAccessFile writes alone would
                // leave stale bytes past the new end.
                if (file.exists()) {
                    file.delete();
                }
                file.createNewFile();
                RandomAccessFile randomAccessFile = new RandomAccessFile(file, decryptString(81, 174, -encodedStrings[84]));
                randomAccessFile.seek(0L);
                // The header is the newest record's timestamp (8 bytes) and then the count (4
                // bytes); loadRecords uses only the timestamp, to decide whether the file has
                // expired. An empty list throws here, the exception is swallowed, and an empty
                // file is left.
                randomAccessFile.writeLong(((CellRecord) list.get(size - 1)).timestamp);
                randomAccessFile.writeInt(size);
                // Pad the file so it always holds three records
                int i = 0;
                // Each padding slot has a zero timestamp, which loadRecords skips. With one
                // record, two 28-byte padding slots come first, giving 12 + 3 × 28 = 96 bytes;
                // with three records the loop does not run.
                int i2 = size;
                while (i < 3 - i2) {
                    randomAccessFile.writeLong(0L);
                    randomAccessFile.writeInt(-1);
                    randomAccessFile.writeInt(-1);
                    randomAccessFile.writeInt(-1);
                    randomAccessFile.writeInt(-1);
                    randomAccessFile.writeInt(2);
                    i++;
                    i2 = size;
                }
                // Records are written oldest first as timestamp, mcc, mnc, lac, cid and a type
                // code, the same field order loadRecords reads.
                for (int i3 = 0; i3 < size; i3++) {
                    randomAccessFile.writeLong(((CellRecord) list.get(i3)).timestamp);
                    randomAccessFile.writeInt(((CellRecord) list.get(i3)).mcc);
                    randomAccessFile.writeInt(((CellRecord) list.get(i3)).mnc);
                    randomAccessFile.writeInt(((CellRecord) list.get(i3)).lac);
                    randomAccessFile.writeInt(((CellRecord) list.get(i3)).cid);
                    // Type code 1 means 'g', 2 means 'c' and 3 anything else; the loader turns 3
                    // back into radio type 0.
                    if (((CellRecord) list.get(i3)).radioType == 'g') {
                        randomAccessFile.writeInt(1);
                    } else if (((CellRecord) list.get(i3)).radioType == 'c') {
                        randomAccessFile.writeInt(2);
                    } else {
                        randomAccessFile.writeInt(3);
                    }
                }
                randomAccessFile.close();
            } catch (Exception unused) {
            }
        }
    }

    /**
     * Returns the first registered cell from getAllCellInfo on API 17 and above. It returns null
     * on older platforms, on a null or empty list, when no cell is registered, or on any
     * exception. parseCellInfo never returns null at these API levels, so the first registered
     * entry always wins.
     */
    private CellRecord collectAllCellInfo() {
        if (Integer.valueOf(Build.VERSION.SDK_INT).intValue() < 17) {
            return null;
        }
        try {
            List<CellInfo> allCellInfo = this.telephonyManager.getAllCellInfo();
            if (allCellInfo == null || allCellInfo.size() <= 0) {
                // These log calls take decoded strings and do not affect the result.
                LocationUtils.unusedLog(decryptString(70, encodedStrings[63], encodedStrings[8]), decryptString(encodedStrings[18], encodedStrings[18] | 0x23, encodedStrings[62]));
            } else {
                LocationUtils.unusedLog(decryptString(stringKey & 0x176, 155, -encodedStrings[187]), decryptString(encodedStrings[116], encodedStrings[116] | 0x3a, -encodedStrings[32]));
                for (CellInfo cellInfo : allCellInfo) {
                    if (cellInfo.isRegistered()) {
                        CellRecord parseCellInfo = parseCellInfo(cellInfo);
                        if (parseCellInfo != null) {
                            return parseCellInfo;
                        }
                    }
                }
            }
        } catch (Exception unused) {
        }
        return null;
    }

    /**
     * True only when the cached device ID has at least 10 characters and the first ten are ASCII
     * digits; for example "1234567890ab" passes, while "12345" and "A234567890" fail.
     */
    private boolean isDeviceIdValid() {
        String str = deviceId;
        if (str != null && str.length() >= 10) {
            try {
                char[] charArray = deviceId.toCharArray();
                for (int i = 0; i < 10; i++) {
                    if (charArray[i] > '9' || charArray[i] < '0') {
                        return false;
                    }
                }
                return true;
            } catch (Exception unused) {
                return false;
            }
        }
        return false;
    }

    /**
     * Restores the history at start(). records must already be a list, and start() creates it just
     * before this call. The file is deleted when its header timestamp is more than 60000 ms old,
     * or when reading fails, for example on a file shorter than the 96 bytes three slots need.
     */
    private void loadRecords() {
        String externalStorageSubDir = LocationUtils.getExternalStorageSubDir();
        if (externalStorageSubDir == null) {
            return;
        }
        File file = new File(externalStorageSubDir + File.separator + decryptString(stringKey & 0x17f, 254, encodedStrings[188]));
        if (file.exists()) {
            try {
                RandomAccessFile randomAccessFile = new RandomAccessFile(file, decryptString(81, 174, -encodedStrings[84]));
                randomAccessFile.seek(0L);
                if (System.currentTimeMillis() - randomAccessFile.readLong() > 60000) {
                    randomAccessFile.close();
                    file.delete();
                    return;
                }
                // The stored count is skipped; exactly three slots are read whatever it says.
                randomAccessFile.readInt();
                for (int i = 0; i < 3; i++) {
                    long readLong = randomAccessFile.readLong();
                    int readInt = randomAccessFile.readInt();
                    int readInt2 = randomAccessFile.readInt();
                    int readInt3 = randomAccessFile.readInt();
                    int readInt4 = randomAccessFile.readInt();
                    int readInt5 = randomAccessFile.readInt();
                    char c = 0;
                    if (readInt5 == 1) {
                        c = 'g';
                    }
                    if (readInt5 == 2) {
                        c = 'c';
                    }
                    // Zero-timestamp padding slots are skipped, and loaded entries must pass
                    // isPositioned. The arguments are reordered because the constructor takes lac,
                    // cid, mcc, mnc while the file stores mcc, mnc, lac, cid. Signal strength is
                    // not stored and comes back as 0.
                    if (readLong != 0) {
                        CellRecord cellRecord = new CellRecord(readInt3, readInt4, readInt, readInt2, 0, c);
                        // The constructor stamps the current time, so the saved timestamp is put
                        // back to keep the entry's real age.
                        cellRecord.timestamp = readLong;
                        if (cellRecord.isPositioned()) {
                            this.loadedFromFile = true;
                            this.records.add(cellRecord);
                        }
                    }
                }
                randomAccessFile.close();
            } catch (Exception unused) {
                file.delete();
            }
        }
    }

    /**
     * Lazily creates the single manager on the first call and returns that same object on every
     * later call.
     */
    public static CellManager getInstance() {
        if (instance == null) {
            instance = new CellManager();
        }
        return instance;
    }

    /**
     * Platform cell identity getters report an unavailable field as Integer.MAX_VALUE. This maps
     * that value to the -1 sentinel CellRecord uses and leaves every other value, including real
     * negatives, unchanged.
     */
    private int mapMaxToNegative(int i) {
        if (i == Integer.MAX_VALUE) {
            return -1;
        }
        return i;
    }

    /**
     * Converts one CellInfo to a CellRecord, or returns null below API 17. GSM, LTE and WCDMA
     * entries fill mcc, mnc, lac (TAC for LTE) and cid (CI for LTE), report the ASU level and use
     * radio type 'g'. CDMA entries map system ID to mnc, network ID to lac and base station ID to
     * cid, leave mcc at -1, copy the coordinates and report signal in dBm. Any other subtype
     * yields a record with all identifiers -1 and radio type 0.
     */
    private CellRecord parseCellInfo(CellInfo cellInfo) {
        int sdkInt = Integer.valueOf(Build.VERSION.SDK_INT);
        if (sdkInt < 17) {
            return null;
        }
        CellRecord cellRecord = new CellRecord();
        if (cellInfo.isRegistered()) {
            LocationUtils.unusedLog(decryptString(stringKey & 0x176, 155, -encodedStrings[187]), decryptString(stringKey & 0x17c, (stringKey & 0x17c) | 0x35, -encodedStrings[17]));
        }
        // Only the GSM branch reads this local; the other branches assign their letter directly.
        char c = 'g';
        if (cellInfo instanceof CellInfoGsm) {
            CellIdentityGsm cellIdentity = ((CellInfoGsm) cellInfo).getCellIdentity();
            LocationUtils.unusedLog(decryptString(stringKey & 0x176, 155, -encodedStrings[187]), decryptString(encodedStrings[62], encodedStrings[138], encodedStrings[18]));
            cellRecord.mcc = mapMaxToNegative(cellIdentity.getMcc());
            cellRecord.mnc = mapMaxToNegative(cellIdentity.getMnc());
            cellRecord.lac = mapMaxToNegative(cellIdentity.getLac());
            cellRecord.cid = mapMaxToNegative(cellIdentity.getCid());
            cellRecord.radioType = c;
            cellRecord.signalStrength = ((CellInfoGsm) cellInfo).getCellSignalStrength().getAsuLevel();
        } else if (cellInfo instanceof CellInfoCdma) {
            CellIdentityCdma cellIdentity2 = ((CellInfoCdma) cellInfo).getCellIdentity();
            LocationUtils.unusedLog(decryptString(stringKey & 0x176, 155, -encodedStrings[187]), decryptString(encodedStrings[62], stringKey & 0x17c, -encodedStrings[17]));
            LocationUtils.unusedLog(decryptString(stringKey & 0x176, 155, -encodedStrings[187]), decryptString(stringKey & 0x17f, (stringKey & 0x17f) << 1, -encodedStrings[32]) + cellIdentity2.getLatitude());
            LocationUtils.unusedLog(decryptString(stringKey & 0x176, 155, -encodedStrings[187]), decryptString(stringKey & 0x17f, 175, -encodedStrings[32]) + cellIdentity2.getLongitude());
            // CDMA coordinates are copied raw, including Integer.MAX_VALUE when unavailable, which
            // CellRecord treats as no position.
            cellRecord.latitude = cellIdentity2.getLatitude();
            cellRecord.longitude = cellIdentity2.getLongitude();
            cellRecord.mnc = mapMaxToNegative(cellIdentity2.getSystemId());
            cellRecord.lac = mapMaxToNegative(cellIdentity2.getNetworkId());
            cellRecord.cid = mapMaxToNegative(cellIdentity2.getBasestationId());
            cellRecord.radioType = 'c';
            cellRecord.signalStrength = ((CellInfoCdma) cellInfo).getCellSignalStrength().getCdmaDbm();
        } else if (cellInfo instanceof CellInfoLte) {
            CellIdentityLte cellIdentity3 = ((CellInfoLte) cellInfo).getCellIdentity();
            LocationUtils.unusedLog(decryptString(stringKey & 0x176, 155, -encodedStrings[187]), decryptString(encodedStrings[62], encodedStrings[62] | 0x9d, encodedStrings[18]));
            cellRecord.mcc = mapMaxToNegative(cellIdentity3.getMcc());
            cellRecord.mnc = mapMaxToNegative(cellIdentity3.getMnc());
            cellRecord.lac = mapMaxToNegative(cellIdentity3.getTac());
            cellRecord.cid = mapMaxToNegative(cellIdentity3.getCi());
            cellRecord.radioType = 'g';
            cellRecord.signalStrength = ((CellInfoLte) cellInfo).getCellSignalStrength().getAsuLevel();
        }
        // CellInfoWcdma is checked separately and only from API 18; the subtypes are disjoint, so
        // this never overwrites a branch above.
        if (sdkInt >= 18 && (cellInfo instanceof CellInfoWcdma)) {
            CellIdentityWcdma cellIdentity4 = ((CellInfoWcdma) cellInfo).getCellIdentity();
            LocationUtils.unusedLog(decryptString(stringKey & 0x176, 155, -encodedStrings[187]), decryptString(encodedStrings[62], encodedStrings[62] | 0x80, encodedStrings[13]));
            cellRecord.mcc = mapMaxToNegative(cellIdentity4.getMcc());
            cellRecord.mnc = mapMaxToNegative(cellIdentity4.getMnc());
            cellRecord.lac = mapMaxToNegative(cellIdentity4.getLac());
            cellRecord.cid = mapMaxToNegative(cellIdentity4.getCid());
            cellRecord.radioType = 'g';
            cellRecord.signalStrength = ((CellInfoWcdma) cellInfo).getCellSignalStrength().getAsuLevel();
        }
        // Overwrites the construction time so the record is stamped after parsing.
        cellRecord.timestamp = System.currentTimeMillis();
        LocationUtils.unusedLog(decryptString(stringKey & 0x176, 155, -encodedStrings[187]), decryptString(encodedStrings[228] - 1, stringKey & 0x3bc, -encodedStrings[32]) + cellRecord.mcc);
        LocationUtils.unusedLog(decryptString(stringKey & 0x176, 155, -encodedStrings[187]), decryptString(encodedStrings[228] - 1, encodedStrings[188], -encodedStrings[32]) + cellRecord.mnc);
        LocationUtils.unusedLog(decryptString(stringKey & 0x176, 155, -encodedStrings[187]), decryptString(stringKey & 0x17f, 145, -encodedStrings[32]) + cellRecord.lac);
        LocationUtils.unusedLog(decryptString(stringKey & 0x176, 155, -encodedStrings[187]), decryptString(stringKey & 0x176, (stringKey & 0x176) + 1, -encodedStrings[32]) + cellRecord.cid);
        return cellRecord;
    }

    /**
     * Refreshes the current cell. parseCellLocation already passes its result to addRecord, so
     * getAllCellInfo is consulted only when the legacy location gives null or lacks a valid lac
     * and cid. Exceptions from the TelephonyManager calls reach the callers, which swallow them.
     */
    private void updateCellRecord() {
        CellRecord locationRecord = parseCellLocation(this.telephonyManager.getCellLocation());
        if (locationRecord == null || !locationRecord.isPositioned()) {
            CellRecord cellInfoRecord = collectAllCellInfo();
            if (cellInfoRecord != null) {
                addRecord(cellInfoRecord);
            }
        }
    }

    /**
     * Accepts only positioned records and needs records to be a list. A record equal to the
     * current one in lac, cid, mnc and mcc is ignored, so its newer timestamp is dropped.
     * Otherwise it becomes current, but it joins the history only if its cid or lac differs from
     * the newest entry. For example, with newest entry lac 10/cid 7, an incoming lac 10/cid 7 with
     * another mnc becomes current without a new entry or file write.
     */
    private void addRecord(CellRecord cellRecord) {
        if (cellRecord.isPositioned()) {
            CellRecord cellRecord2 = this.currentRecord;
            if (cellRecord2 == null || !cellRecord2.matchesCell(cellRecord)) {
                this.currentRecord = cellRecord;
                if (this.currentRecord.isPositioned()) {
                    int size = this.records.size();
                    CellRecord cellRecord3 = size == 0 ? null : (CellRecord) this.records.get(size - 1);
                    if (cellRecord3 == null || cellRecord3.cid != this.currentRecord.cid || cellRecord3.lac != this.currentRecord.lac) {
                        this.records.add(this.currentRecord);
                        // Appending a fourth entry drops the oldest, keeping three.
                        if (this.records.size() > maxRecordCount) {
                            this.records.remove(0);
                        }
                        // Each history change rewrites the file, and loadedFromFile is cleared
                        // because the history now holds a live entry.
                        saveRecords();
                        this.loadedFromFile = false;
                        return;
                    }
                    return;
                }
                List list = this.records;
                if (list != null) {
                    list.clear();
                }
            }
        }
    }

    /**
     * Builds a record from the legacy CellLocation API, returning null when the location or the
     * TelephonyManager is null. Operator codes come from the network operator string; lac, cid and
     * radio type come from the GSM or CDMA location. Paths that reach the end hand the record to
     * addRecord, while the early returns in the CDMA branch skip it. Failures are recorded in
     * errorCode rather than thrown.
     */
    private CellRecord parseCellLocation(CellLocation cellLocation) {
        if (cellLocation != null && this.telephonyManager != null) {
            // The ID is fetched again on each call until it validates, then kept for the life of
            // the process.
            if (!deviceIdChecked) {
                deviceId = this.telephonyManager.getDeviceId();
                deviceIdChecked = isDeviceIdValid();
            }
            CellRecord cellRecord = new CellRecord();
            cellRecord.timestamp = System.currentTimeMillis();
            try {
                String networkOperator = this.telephonyManager.getNetworkOperator();
                // The first three characters give mcc, and the run of digits after them gives mnc;
                // for example "12345" yields 123 and 45, and so does "12345x". A string of one or
                // two characters, or one with no digit after the third character, throws inside
                // this block, so errorCode becomes 1 and simState is not updated.
                if (networkOperator != null && networkOperator.length() > 0) {
                    if (networkOperator.length() >= 3) {
                        int intValue = Integer.valueOf(networkOperator.substring(0, 3)).intValue();
                        // A negative parsed value, possible only if the text holds a minus sign,
                        // keeps the current record's code instead.
                        cellRecord.mcc = intValue < 0 ? this.currentRecord.mcc : intValue;
                    }
                    String substring = networkOperator.substring(3);
                    int i = 0;
                    if (substring != null) {
                        for (char c : substring.toCharArray()) {
                            if (!Character.isDigit(c)) {
                                break;
                            }
                            i++;
                        }
                    }
                    int intValue2 = Integer.valueOf(substring.substring(0, i)).intValue();
                    cellRecord.mnc = intValue2 < 0 ? this.currentRecord.mnc : intValue2;
                }
                this.simState = this.telephonyManager.getSimState();
            } catch (Exception unused) {
                this.errorCode = 1;
            }
            // GSM lac and cid are taken as reported, so a negative value from the platform leaves
            // the record unpositioned and addRecord ignores it.
            if (cellLocation instanceof GsmCellLocation) {
                cellRecord.lac = ((GsmCellLocation) cellLocation).getLac();
                cellRecord.cid = ((GsmCellLocation) cellLocation).getCid();
                cellRecord.radioType = 'g';
            } else if (cellLocation instanceof CdmaCellLocation) {
                cellRecord.radioType = 'c';
                // Below API 5 the record is returned with only its radio type and operator codes,
                // without reaching addRecord.
                if (Integer.valueOf(Build.VERSION.SDK_INT).intValue() < 5) {
                    return cellRecord;
                }
                // The CDMA class and its five getters are looked up by decoded names once and
                // cached statically. A failed lookup sets errorCode 2 and returns the record
                // without adding it, and the next call retries.
                if (cdmaLocationClass == null) {
                    try {
                        cdmaLocationClass = Class.forName(decryptString(stringKey & 0x170, (stringKey & 0x170) | 0x98, encodedStrings[116]));
                        baseStationIdMethod = cdmaLocationClass.getMethod(decryptString(70, stringKey - 2, -encodedStrings[247]));
                        networkIdMethod = cdmaLocationClass.getMethod(decryptString(70, 180, -encodedStrings[17]));
                        systemIdMethod = cdmaLocationClass.getMethod(decryptString(70, encodedStrings[204] + 1, encodedStrings[18]));
                        latitudeMethod = cdmaLocationClass.getMethod(decryptString(70, encodedStrings[30], encodedStrings[130]));
                        longitudeMethod = cdmaLocationClass.getMethod(decryptString(70, 95, encodedStrings[31]));
                    } catch (Exception unused2) {
                        cdmaLocationClass = null;
                        this.errorCode = 2;
                        return cellRecord;
                    }
                }
                // Latitude and longitude are stored only when below Integer.MAX_VALUE. A failed
                // invocation sets errorCode 3 and returns the partly filled record without adding
                // it.
                if (cdmaLocationClass != null && cdmaLocationClass.isInstance(cellLocation)) {
                    try {
                        int intValue3 = ((Integer) systemIdMethod.invoke(cellLocation)).intValue();
                        cellRecord.mnc = intValue3 < 0 ? this.currentRecord.mnc : intValue3;
                        cellRecord.cid = ((Integer) baseStationIdMethod.invoke(cellLocation)).intValue();
                        cellRecord.lac = ((Integer) networkIdMethod.invoke(cellLocation)).intValue();
                        int latitude = ((Integer) latitudeMethod.invoke(cellLocation)).intValue();
                        if (latitude < Integer.MAX_VALUE) {
                            cellRecord.latitude = latitude;
                        }
                        int longitude = ((Integer) longitudeMethod.invoke(cellLocation)).intValue();
                        if (longitude < Integer.MAX_VALUE) {
                            cellRecord.longitude = longitude;
                        }
                    } catch (Exception unused3) {
                        this.errorCode = 3;
                        return cellRecord;
                    }
                }
            }
            addRecord(cellRecord);
            return cellRecord;
        }
        return null;
    }

    /**
     * Returns 0 when no TelephonyManager is held, that is before start() or after stop();
     * otherwise it returns the platform network type.
     */
    public int getNetworkType() {
        TelephonyManager telephonyManager = this.telephonyManager;
        if (telephonyManager == null) {
            return 0;
        }
        return telephonyManager.getNetworkType();
    }

    /**
     * Classifies the subscriber ID by prefix. It returns 1 when the ID starts with any of three
     * decoded prefixes, 2 or 3 for two others, and 0 for no match or a null ID. It fetches its own
     * TelephonyManager through the service context, so it does not need the field set by start().
     */
    public int getOperatorType() {
        String subscriberId = ((TelephonyManager) AppContext.getServiceContext().getSystemService(decryptString(79, 141, encodedStrings[62]))).getSubscriberId();
        if (subscriberId != null) {
            if (!subscriberId.startsWith(decryptString(encodedStrings[175], 121, encodedStrings[62])) && !subscriberId.startsWith(decryptString(encodedStrings[175], encodedStrings[175] | 0x40, encodedStrings[62])) && !subscriberId.startsWith(decryptString(encodedStrings[175], encodedStrings[175] | 0x48, encodedStrings[62]))) {
                if (subscriberId.startsWith(decryptString(encodedStrings[175], 117, encodedStrings[62]))) {
                    return 2;
                }
                if (subscriberId.startsWith(decryptString(encodedStrings[175], encodedStrings[175] | 0x44, encodedStrings[62]))) {
                    return 3;
                }
                return 0;
            }
            return 1;
        }
        return 0;
    }

    /**
     * Returns the current record. It refreshes it first when it is null, at least maxRecordAgeMs
     * old or unpositioned, provided a TelephonyManager is held; refresh failures are swallowed and
     * the old record is kept. The returned object is the live current record, which the listener
     * may later change in place.
     */
    public CellRecord getLocation() {
        CellRecord cellRecord = this.currentRecord;
        if ((cellRecord == null || !cellRecord.isFresh() || !this.currentRecord.isPositioned()) && this.telephonyManager != null) {
            try {
                updateCellRecord();
            } catch (Exception unused) {
            }
        }
        // A complete record is copied into lastRecord. The copy carries the current time, not the
        // original's, so its 60000 ms window starts now.
        if (this.currentRecord.isComplete()) {
            this.lastRecord = null;
            CellRecord cellRecord2 = this.currentRecord;
            this.lastRecord = new CellRecord(cellRecord2.lac, cellRecord2.cid, cellRecord2.mcc, cellRecord2.mnc, cellRecord2.signalStrength, cellRecord2.radioType);
        }
        // A CDMA record with lac and cid but no operator codes borrows mnc and mcc from lastRecord
        // if that copy is under 60000 ms old. For example, a lastRecord with mcc 100 and mnc 5
        // copied 20 s ago fills a current lac 7/cid 9 record with those codes, written into the
        // current record itself.
        if (this.currentRecord.hasLacCidOnly()) {
            CellRecord cellRecord3 = this.lastRecord;
            if (cellRecord3 != null && System.currentTimeMillis() - this.lastRecord.timestamp < 60000) {
                CellRecord cellRecord4 = this.currentRecord;
                if (cellRecord4.radioType == 'c') {
                    cellRecord4.mnc = cellRecord3.mnc;
                    this.currentRecord.mcc = this.lastRecord.mcc;
                }
            }
        }
        return this.currentRecord;
    }

    /**
     * Returns the cached ID, which stays null until parseCellLocation has read it.
     */
    public String getDeviceId() {
        return deviceId;
    }

    /**
     * Runs only when LocationService.running is set, and registers for cell location and signal
     * strength updates; flags 16 and 256 match the two callbacks CellStateListener overrides.
     * records is created before loadRecords, which adds to it. started becomes true only when both
     * the TelephonyManager and the listener exist, so otherwise a later call repeats the setup. A
     * failing listen call is swallowed and still counts as started.
     */
    public synchronized void start() {
        if (this.started) {
            return;
        }
        if (LocationService.running) {
            this.telephonyManager = (TelephonyManager) AppContext.getServiceContext().getSystemService(decryptString(79, 141, encodedStrings[62]));
            this.records = new LinkedList();
            this.phoneStateListener = new CellStateListener();
            loadRecords();
            TelephonyManager telephonyManager = this.telephonyManager;
            if (telephonyManager != null) {
                CellStateListener cellStateListener = this.phoneStateListener;
                if (cellStateListener != null) {
                    try {
                        telephonyManager.listen(cellStateListener, 256 | 16);
                    } catch (Exception unused) {
                    }
                    // Marks the cached ID as checked only if an earlier parse already stored a
                    // valid one; otherwise parseCellLocation keeps fetching it.
                    deviceIdChecked = isDeviceIdValid();
                    this.started = true;
                }
            }
        }
    }

    /**
     * Reports whether the history came from the file with no live cell added since.
     */
    public boolean isLoadedFromFile() {
        return this.loadedFromFile;
    }

    /**
     * Unregisters the listener with flag 0 and drops the TelephonyManager and the history. records
     * is null when saveRecords runs, so it writes only lastRecord, if one exists, and stores that
     * one-entry list back into records. With no lastRecord nothing is written.
     */
    public synchronized void stop() {
        if (!this.started) {
            return;
        }
        if (this.phoneStateListener != null && this.telephonyManager != null) {
            this.telephonyManager.listen(this.phoneStateListener, 0);
        }
        this.phoneStateListener = null;
        this.telephonyManager = null;
        this.records.clear();
        this.records = null;
        saveRecords();
        this.started = false;
    }

    /**
     * Receives the platform callbacks registered in start(); both act on the outer manager's
     * current record.
     */
    class CellStateListener extends PhoneStateListener {
        public CellStateListener() {
        }

        @Override
        public void onSignalStrengthsChanged(SignalStrength signalStrength) {
            // The signal is written into the current record in place. 'g' records, which include
            // LTE and WCDMA cells from parseCellInfo, get the GSM signal value, and 'c' records
            // get the CDMA dBm; others are left as they are.
            if (CellManager.this.currentRecord != null) {
                if (CellManager.this.currentRecord.radioType == 'g') {
                    CellManager.this.currentRecord.signalStrength = signalStrength.getGsmSignalStrength();
                } else if (CellManager.this.currentRecord.radioType == 'c') {
                    CellManager.this.currentRecord.signalStrength = signalStrength.getCdmaDbm();
                }
            }
        }

        @Override
        public void onCellLocationChanged(CellLocation cellLocation) {
            // A null location is ignored. Otherwise the current cell is rebuilt, and any exception
            // is dropped so the callback does not throw.
            if (cellLocation == null) {
                return;
            }
            try {
                CellManager.this.updateCellRecord();
            } catch (Exception unused) {
            }
        }
    }

    /**
     * One cell observation. Identifiers use -1 and coordinates use Integer.MAX_VALUE for unknown.
     * As an inner class it reads the manager's TelephonyManager, history, SIM state and error code
     * when building strings.
     */
    public class CellRecord {
        /**
         * Table read by decryptRecordString, which subtracts each entry and 7 from a running
         * character value.
         */
        private static final byte[] recordStrings = {3, -20, 34, -5, -22, 44, -50, -7, 34, -41, -14, -7, 28, -44, 1, -16, -68, -23,
                47, -35, -56, -14, 2, -7, -68, -16, 6, -28, 48, -56, -14, 2, -7, -79, 4, 31, -79, -16, 51, -68, -16, 40,
                17, -70, -31, 80, -70, -31, 80, -70, -31, 80, -70, 55, -68, -16, 6, -27, 47, 17, -70, -68, -16, -15, 48,
                -68, -8, -16, 5, -18, -7, 40, 17, -16, -15, -55, -29, 80, -16, -15, -55, -46, -9, -14, -7, 56, -78, -2,
                -15, 11, -20, 45, 45, -57, -56, 3, -7, 30, 18, -70, 33, 6, -69, 3, -7, 30, -5, -56, -8, 4, 30, 18, -70,
                33, 6, -69, -8, 4, 30, -5, -55, 4, -9, 30, 18, -70, 33, 6, -68, 4, -9, 30, -5, -46, -13, 36, 18, -70,
                33, 6, -59, -13, 36, -5, -61, -8, -7, 3, 36, 18, -70, 33, 6, -74, -8, -7, 3, 36, -5, 6, -59, -9, -14,
                -7, 56, -78, -2, -15, 11, -20, 45, -9, -14, -7, -4, -12, 1, -16, -46, -8, -16, 5, 45, -78, -2, -15, 11,
                -20, 45, 45, -57, -62, 3, -2, 31, 18, -70, 33, 6, -75, 3, -2, 31, -5, -57, -2, -2, 31, 18, -70, 33, 6,
                -70, -2, -2, 31, -5, -45, -24, 3, -2, 31, 18, -70, 33, 6, -58, -24, 3, -2, 31, -5, -61, -8, -7, 3, 36,
                18, -70, 33, 6, -74, -8, -7, 3, 36, -5, 6, -59, -8, -16, 5, 45, -78, -2, -15, 11, -20, 45, -9, -14, -7,
                40, 17, -70, -31, 80, -70, -31, 80, -70, -31, 80, -70, 35, 14, -70};
        /**
         * Mask source for one decryptRecordString argument in toString.
         */
        private static int recordStringKey = 161;
        public int lac = -1;
        public int cid = -1;
        public int mcc = -1;
        public int mnc = -1;
        public int latitude = Integer.MAX_VALUE;
        public int longitude = Integer.MAX_VALUE;
        public long timestamp = 0;
        public int signalStrength = -1;
        /**
         * 'g' for GSM-family cells, 'c' for CDMA, 0 when unknown.
         */
        public char radioType = 0;

        // Decodes an obfuscated string from the record's encoded table.
        private static String decryptRecordString(int seed, int lengthKey, int start) {
            byte[] data = recordStrings;
            int pos = -1;
            // Output length is lengthKey + 1 and the first character is 124 - seed. Each later
            // character at position k subtracts recordStrings[258 - start + k] and 7 from the
            // previous one.
            int index = 258 - start;
            int length = lengthKey + 1;
            int value = 124 - seed;
            byte[] out = new byte[length];
            int last = length - 1;
            if (data == null) {
                value = last + -value - 7;
            }
            while (true) {
                pos++;
                index++;
                out[pos] = (byte) value;
                if (pos == last) {
                    return new String(out, 0).intern();
                }
                value = value + -data[index] - 7;
            }
        }

        /**
         * Stamps the creation time; all identifiers keep their -1 defaults.
         */
        public CellRecord() {
            this.timestamp = System.currentTimeMillis();
        }

        /**
         * Sets the identifiers and signal and stamps the current time; the coordinates stay
         * unavailable.
         */
        public CellRecord(int lac, int cid, int mcc, int mnc, int signalStrength, char radioType) {
            this.lac = lac;
            this.cid = cid;
            this.mcc = mcc;
            this.mnc = mnc;
            this.signalStrength = signalStrength;
            this.radioType = radioType;
            this.timestamp = System.currentTimeMillis();
        }

        /**
         * Copies identifiers, signal and radio type but not the coordinates, and takes a fresh
         * timestamp rather than the source's.
         */
        public CellRecord(CellRecord cellRecord) {
            this(cellRecord.lac, cellRecord.cid, cellRecord.mcc, cellRecord.mnc, cellRecord.signalStrength, cellRecord.radioType);
        }

        /**
         * Lists unregistered cells from getAllCellInfo after a decoded prefix, skipping those with
         * lac or cid -1. Each entry is lac, separator, cid, separator, signal and a terminator,
         * with lac omitted when it equals this record's lac. It returns "" below API 17, on a null
         * or empty list, or on an exception before the prefix; an exception after the prefix
         * returns the text built so far.
         */
        private String buildCellInfoString() {
            StringBuilder sb = new StringBuilder();
            if (Integer.valueOf(Build.VERSION.SDK_INT).intValue() >= 17) {
                try {
                    List<CellInfo> allCellInfo = CellManager.this.telephonyManager.getAllCellInfo();
                    if (allCellInfo != null && allCellInfo.size() > 0) {
                        LocationUtils.unusedLog(decryptRecordString(25, -recordStrings[7], 88), decryptRecordString(91, recordStrings[68], 240));
                        sb.append(decryptRecordString(86, recordStrings[0], 226));
                        for (CellInfo cellInfo : allCellInfo) {
                            if (!cellInfo.isRegistered()) {
                                CellRecord parseCellInfo = CellManager.this.parseCellInfo(cellInfo);
                                if (!(parseCellInfo == null || parseCellInfo.lac == -1 || parseCellInfo.cid == -1)) {
                                    if (this.lac != parseCellInfo.lac) {
                                        sb.append(parseCellInfo.lac + decryptRecordString(recordStrings[14] - 1, recordStrings[14] - 1, (recordStrings[14] - 1) | 0xdc) + parseCellInfo.cid + decryptRecordString(recordStrings[14] - 1, recordStrings[14] - 1, (recordStrings[14] - 1) | 0xdc) + parseCellInfo.signalStrength + decryptRecordString(65, recordStrings[14] - 1, (recordStrings[14] - 1) | 0xf0));
                                    } else {
                                        sb.append(decryptRecordString(recordStrings[14] - 1, recordStrings[14] - 1, (recordStrings[14] - 1) | 0xdc) + parseCellInfo.cid + decryptRecordString(recordStrings[14] - 1, recordStrings[14] - 1, (recordStrings[14] - 1) | 0xdc) + parseCellInfo.signalStrength + decryptRecordString(65, recordStrings[14] - 1, (recordStrings[14] - 1) | 0xf0));
                                    }
                                }
                            }
                        }
                    } else {
                        LocationUtils.unusedLog(decryptRecordString(21, -recordStrings[134], 256), decryptRecordString(63, recordStrings[34], recordStrings[34] | 0xe2));
                    }
                } catch (Exception unused) {
                }
            }
            return sb.toString();
        }

        /**
         * Compares lac, cid, mnc and mcc only; radio type, signal, coordinates and timestamp are
         * ignored.
         */
        public boolean matchesCell(CellRecord cellRecord) {
            return this.lac == cellRecord.lac && this.cid == cellRecord.cid && this.mnc == cellRecord.mnc && this.mcc == cellRecord.mcc;
        }

        /**
         * Same leading text as toString, without coordinates, time, history or status; the radio
         * letter comes from the manager's current record, not from this one.
         */
        public String toDebugString() {
            StringBuffer stringBuffer = new StringBuffer(128);
            stringBuffer.append(decryptRecordString(86, recordStrings[0], recordStrings[0] | 0xdc));
            stringBuffer.append(CellManager.this.currentRecord.radioType);
            stringBuffer.append(String.format(Locale.CHINA, decryptRecordString(86, -recordStrings[4], 220), Integer.valueOf(this.mcc), Integer.valueOf(this.mnc), Integer.valueOf(this.lac), Integer.valueOf(this.cid), Integer.valueOf(this.signalStrength)));
            return stringBuffer.toString();
        }

        /**
         * True when all four identifiers are zero or more.
         */
        public boolean isComplete() {
            return this.lac > -1 && this.cid > -1 && this.mnc > -1 && this.mcc > -1;
        }

        /**
         * Formats mcc, mnc, lac, cid and signal with a decoded pattern.
         */
        public String toShortString() {
            StringBuffer stringBuffer = new StringBuffer(64);
            stringBuffer.append(String.format(Locale.CHINA, decryptRecordString(25, recordStrings[98], recordStrings[14] - 1), Integer.valueOf(this.mcc), Integer.valueOf(this.mnc), Integer.valueOf(this.lac), Integer.valueOf(this.cid), Integer.valueOf(this.signalStrength)));
            return stringBuffer.toString();
        }

        /**
         * Returns 2 when mcc is not positive or the cell is unpositioned, 1 when mcc is one of the
         * four listed values, and 0 otherwise. For example, mcc 454 with lac 3 and cid 8 gives 1,
         * while mcc 454 with cid 0 gives 2.
         */
        public int getOperatorKind() {
            if (this.mcc > 0 && isPositioned()) {
                int i = this.mcc;
                if (i != 460 && i != 454 && i != 455 && i != 466) {
                    return 0;
                }
                return 1;
            }
            return 2;
        }

        /**
         * True when lac and cid are known but mcc and mnc are both -1; getLocation uses it to fill
         * operator codes for CDMA cells.
         */
        public boolean hasLacCidOnly() {
            return this.lac > -1 && this.cid > -1 && this.mnc == -1 && this.mcc == -1;
        }

        /**
         * True when the record is younger than maxRecordAgeMs; a record 2999 ms old is fresh and
         * one 3000 ms old is not.
         */
        public boolean isFresh() {
            return System.currentTimeMillis() - this.timestamp < CellManager.maxRecordAgeMs;
        }

        /**
         * Joins cid + 23, lac + 45, mnc + 54 and mcc + 203 with decoded separators. The offsets
         * are integer additions, so cid 100 is written as 123 and an unknown mcc of -1 as 202.
         */
        public String toKey() {
            StringBuffer stringBuffer = new StringBuffer(128);
            stringBuffer.append(23 + this.cid);
            stringBuffer.append(decryptRecordString(recordStrings[38] + 1, recordStrings[14] - 1, (recordStrings[14] - 1) | 0xe2));
            stringBuffer.append(45 + this.lac);
            stringBuffer.append(decryptRecordString(recordStrings[28] + 1, recordStrings[14] - 1, (recordStrings[14] - 1) | 0xe2));
            stringBuffer.append(54 + this.mnc);
            stringBuffer.append(decryptRecordString(recordStrings[5] - 1, recordStrings[14] - 1, (recordStrings[14] - 1) | 0xe2));
            stringBuffer.append(203 + this.mcc);
            return stringBuffer.toString();
        }

        /**
         * lac must be zero or more and cid strictly positive, so lac 0/cid 0 is unpositioned while
         * lac 0/cid 1 is positioned. Every record addRecord accepts passes this check.
         */
        public boolean isPositioned() {
            return this.lac > -1 && this.cid > 0;
        }

        /**
         * Prefers the unregistered-cell list from buildCellInfoString and falls back to
         * getNeighboringCellInfo when that text is empty or only the prefix. It returns null when
         * the result is just the prefix, and "" on an exception or when the first source gave ""
         * and the neighbour list is null or empty.
         */
        public String getNeighborCellString() {
            String str;
            try {
                str = buildCellInfoString();
                if (str != null && !str.equals("") && !str.equals(decryptRecordString(86, recordStrings[0], 226))) {
                    return str;
                }
                List<NeighboringCellInfo> neighboringCellInfo = CellManager.this.telephonyManager.getNeighboringCellInfo();
                if (neighboringCellInfo != null && !neighboringCellInfo.isEmpty()) {
                    str = decryptRecordString(86, recordStrings[0], 226);
                    // At most eight neighbouring cells are inspected
                    int count = 0;
                    Iterator<NeighboringCellInfo> iterator = neighboringCellInfo.iterator();
                    do {
                        if (!iterator.hasNext()) {
                            break;
                        }
                        NeighboringCellInfo neighbor = iterator.next();
                        int lac = neighbor.getLac();
                        // Entries with lac or cid -1 are skipped but still count toward the limit
                        // of eight. As in buildCellInfoString, lac is omitted when it equals this
                        // record's lac.
                        if (lac != -1 && neighbor.getCid() != -1) {
                            if (this.lac != lac) {
                                str = str + lac + decryptRecordString(recordStrings[14] - 1, recordStrings[14] - 1, (recordStrings[14] - 1) | 0xdc) + neighbor.getCid() + decryptRecordString(recordStrings[14] - 1, recordStrings[14] - 1, (recordStrings[14] - 1) | 0xdc) + neighbor.getRssi() + decryptRecordString(65, recordStrings[14] - 1, (recordStrings[14] - 1) | 0xf0);
                            } else {
                                str = str + decryptRecordString(recordStrings[14] - 1, recordStrings[14] - 1, (recordStrings[14] - 1) | 0xdc) + neighbor.getCid() + decryptRecordString(recordStrings[14] - 1, recordStrings[14] - 1, (recordStrings[14] - 1) | 0xdc) + neighbor.getRssi() + decryptRecordString(65, recordStrings[14] - 1, (recordStrings[14] - 1) | 0xf0);
                            }
                        }
                    } while (++count < 8);
                }
            } catch (Exception e) {
                e.printStackTrace();
                str = "";
            }
            // A string holding only the prefix means no neighbour was appended, and that is
            // reported as null.
            if (str != null && str.equals(decryptRecordString(86, recordStrings[0], 226))) {
                return null;
            }
            return str;
        }

        /**
         * True only when all four identifiers are -1, the state of a newly constructed record.
         */
        public boolean isUnknown() {
            return this.lac == -1 && this.cid == -1 && this.mnc == -1 && this.mcc == -1;
        }

        /**
         * Builds the full report: the radio letter from the manager's current record, identifiers
         * and signal, coordinates when both are set, the timestamp, the history and a status
         * number. Each history field is written only when it differs from this record's, followed
         * by that entry's age in whole seconds.
         */
        @Override
        public String toString() {
            StringBuffer stringBuffer = new StringBuffer(128);
            stringBuffer.append(decryptRecordString(86, recordStrings[0], recordStrings[0] | 0xdc));
            stringBuffer.append(CellManager.this.currentRecord.radioType);
            stringBuffer.append(String.format(Locale.CHINA, decryptRecordString(86, -recordStrings[4], 220), Integer.valueOf(this.mcc), Integer.valueOf(this.mnc), Integer.valueOf(this.lac), Integer.valueOf(this.cid), Integer.valueOf(this.signalStrength)));
            if (this.latitude < Integer.MAX_VALUE && this.longitude < Integer.MAX_VALUE) {
                // Coordinates are divided by 14400.0 and formatted longitude first; for example a
                // stored 1440000 becomes 100.0.
                stringBuffer.append(String.format(Locale.CHINA, decryptRecordString(86, -recordStrings[15], 194), Double.valueOf(this.longitude / 14400.0d), Double.valueOf(this.latitude / 14400.0d)));
            }
            stringBuffer.append(decryptRecordString(86, recordStrings[68], recordStringKey | 0x4a));
            stringBuffer.append(this.timestamp);
            if (CellManager.this.records != null && CellManager.this.records.size() > 0) {
                int size = CellManager.this.records.size();
                stringBuffer.append(decryptRecordString(86, recordStrings[34], recordStrings[34] | 0xc2));
                for (int i = 0; i < size; i++) {
                    CellRecord cellRecord = (CellRecord) CellManager.this.records.get(i);
                    if (cellRecord.mcc != this.mcc) {
                        stringBuffer.append(cellRecord.mcc);
                    }
                    stringBuffer.append(decryptRecordString(recordStrings[14] - 1, recordStrings[14] - 1, (recordStrings[14] - 1) | 0xdc));
                    if (cellRecord.mnc != this.mnc) {
                        stringBuffer.append(cellRecord.mnc);
                    }
                    stringBuffer.append(decryptRecordString(recordStrings[14] - 1, recordStrings[14] - 1, (recordStrings[14] - 1) | 0xdc));
                    if (cellRecord.lac != this.lac) {
                        stringBuffer.append(cellRecord.lac);
                    }
                    stringBuffer.append(decryptRecordString(recordStrings[14] - 1, recordStrings[14] - 1, (recordStrings[14] - 1) | 0xdc));
                    if (cellRecord.cid != this.cid) {
                        stringBuffer.append(cellRecord.cid);
                    }
                    stringBuffer.append(decryptRecordString(recordStrings[14] - 1, recordStrings[14] - 1, (recordStrings[14] - 1) | 0xdc));
                    // Integer division truncates the age, so an entry 2500 ms old shows 2.
                    stringBuffer.append((System.currentTimeMillis() - cellRecord.timestamp) / 1000);
                    stringBuffer.append(decryptRecordString(65, recordStrings[14] - 1, (recordStrings[14] - 1) | 0xf0));
                }
            }
            // A SIM state above 100 is reset to 0 on the manager itself, so building this string
            // changes shared state.
            if (CellManager.this.simState > 100) {
                CellManager.this.simState = 0;
            }
            // The status puts errorCode above the low eight bits and adds simState; for example
            // errorCode 1 and simState 5 give 256 + 5 = 261.
            stringBuffer.append(decryptRecordString(86, recordStrings[0], recordStrings[0] | 0xf0) + ((CellManager.this.errorCode << 8) + CellManager.this.simState));
            return stringBuffer.toString();
        }

        /**
         * Formats only positioned records. 'g' cells print mcc, mnc, lac, cid and signal, and 'c'
         * cells print the same without mcc. Any other radio type, or an unpositioned cell, gives
         * null.
         */
        public String toFormattedString() {
            String format;
            if (isPositioned()) {
                if (this.radioType == 'g') {
                    format = String.format(Locale.CHINA, decryptRecordString(64, 90, 178), Integer.valueOf(this.mcc), Integer.valueOf(this.mnc), Integer.valueOf(this.lac), Integer.valueOf(this.cid), Integer.valueOf(this.signalStrength));
                } else {
                    format = this.radioType == 'c' ? String.format(Locale.CHINA, decryptRecordString(64, 81, 81), Integer.valueOf(this.mnc), Integer.valueOf(this.lac), Integer.valueOf(this.cid), Integer.valueOf(this.signalStrength)) : null;
                }
                return format;
            }
            return null;
        }
    }
}
