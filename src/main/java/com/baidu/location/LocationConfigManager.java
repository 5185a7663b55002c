/*
 * Manages the location component's remote configuration and its per-package feature flags. Parsed
 * settings and a grid blob are written to a parameter file under CACHE_DIR, and a second cache
 * file holds a table of flag words, one entry per package. Requests go through the inner
 * ConfigTask. Its completion callback sends a text reply to handleConfigResponse and a binary
 * reply to handleBinaryResponse, and both write their results into Config and to disk. loadConfig
 * restores the saved state and then calls handleConfigResponse(null), so cached flags take effect
 * without a reply. The static fields cachedIndex, serverOverride and cacheSlot are shared by
 * findCachedEntry, saveCacheEntry and handleConfigResponse, so findCachedEntry must run before
 * saveCacheEntry to choose the slot that gets written.
 */
package com.baidu.location;

import java.io.File;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.Locale;

import org.apache.http.HttpEntity;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

class LocationConfigManager implements LocationSource, Lifecycle {

    /**
     * Byte offset where the flag-table entries begin; entry i starts at CACHE_HEADER_SIZE + i *
     * entrySize, with entrySize read from the file header.
     */
    private static final int CACHE_HEADER_SIZE = 128;
    /**
     * Source bytes for $$decode; each call reads one slice of this table as a run of successive
     * differences.
     */
    private static final byte[] encodedStrings = {100, -112, 39, -39, -32, -80, 17, -13, 53, -17, 2, -52, -12, 1, 8, -3, 2, 57, -54,
            3, -19, 17, 17, -13, -9, -11, 5, 11, 7, -10, -9, -3, -9, 13, -5, 1, 14, 57, -11, -52, -12, 1, 2, -8, 1, 69,
            -54, 3, -19, 2, 20, -74, -2, 3, 11, 39, 89, -84, 17, -13, 80, -24, 24, -3, -63, 66, -10, 10, -69, -9, -3,
            81, -24, 24, -3, -9, -3, -53, -22, 87, -9, -3, -53, -22, 87, -9, -3, -53, -22, 87, -9, -3, -53, -22, 87,
            -63, -24, 87, -63, -24, 87, -63, -24, 87, -63, -24, 87, -63, -24, 87, -63, -24, 87, -63, 66, -10, 10, -83,
            5, 78, -24, 24, -3, -9, -3, -53, -22, 87, -9, -3, -53, -22, 87, -9, -3, -53, -22, 87, -9, -3, -53, 68, -10,
            10, -85, 17, 68, -24, 24, -3, -63, -24, 87, -9, -3, -53, -22, 87, -63, -24, 87, -9, -3, -53, 68, -10, 10,
            -63, -1, 64, -24, 24, -3, -9, -4, -52, -22, 87, -9, -4, -52, -22, 87, -63, -24, 87, -63, 66, -10, 10, -69,
            -9, 13, 65, -24, 24, -3, -63, -24, 87, -63, -24, 87, -63, -24, 87, -63, -24, 87, -63, -24, 87, -63, 66, -10,
            10, -88, 2, 20, 66, -24, 24, -3, -9, -3, -53, -22, 87, -9, -3, -53, -22, 87, -63, -24, 87, -63, -24, 87,
            -63, 66, -10, 10, -81, 11, 7, -10, 73, -24, 24, -3, -63, -24, 87, -63, -24, 87, -9, -3, -53, 68, -10, 10,
            -66, -9, -11, 86, -24, 21, -63, -25, -59, -15, 0, 51, -79, 2, 1, 53, -1};
    private static int decodeSeed = 159;

    private static LocationConfigManager instance = null;

    /**
     * These switches hold their defaults until applyFeatureFlags overwrites them from a flag word.
     */
    public static boolean enableLocation = true;
    public static boolean enableGps = true;
    public static boolean enableWifi = false;
    public static boolean enableCellular = true;
    /**
     * applyFeatureFlags can only clear this switch; no path in this class sets it back to true.
     */
    public static boolean enableUpload = true;
    public static boolean enableSensorA = true;
    public static boolean enableSensorB = true;
    static boolean enableDebug = false;

    /**
     * Path of the per-package flag table that createCacheFile, findCachedEntry and saveCacheEntry
     * share.
     */
    private final static String cacheFilePath = CACHE_DIR + $$decode(9, 205, 240);

    /**
     * Flag word read from this package's entry by findCachedEntry; it stays -1 until a matching
     * entry is found and is not reset when a later scan finds none.
     */
    public static int cachedIndex = -1;
    /**
     * Flag word taken from the latest server reply; handleConfigResponse resets it to -1 on every
     * call, so a stale override is never reapplied.
     */
    public static int serverOverride = -1;
    /**
     * Entry index that saveCacheEntry writes to: the matching entry, entryCount when there is no
     * match (append), or 0 when the header's entry size is rejected.
     */
    public static int cacheSlot = 0;

    /**
     * One task is shared by every request, and its running flag makes start2 drop new requests
     * while one is in flight.
     */
    private ConfigTask task = null;

    private long lastUpdateTime = 0L;

    // Rebuilds a string from the encoded table.
    private static String $$decode(int start, int lengthKey, int offsetKey) {
        // The output length is 216 - lengthKey, the first byte is start + 38, and each later byte
        // subtracts the next table byte, starting at index 279 - offsetKey. For example, lengthKey
        // 214 yields a 2-byte string, and offsetKey must keep every index inside the table.
        byte[] data = encodedStrings;
        int value = start + 38;
        int length = 216 - lengthKey;
        int pos = 0;
        int index = 279 - offsetKey;
        byte[] out = new byte[length];
        int last = length - 1;
        if (data == null) {
            value += -index;
            index++;
        }

        while (true) {
            out[pos] = (byte) value;
            if (pos == last) {
                // The hibyte constructor with 0 maps each byte to the char 0-255 of the same
                // value, and intern() makes repeated calls return one shared instance.
                return new String(out, 0).intern();
            }

            pos++;
            value += -data[index];
            index++;
        }
    }

    /**
     * Private so that getInstance is the only way to build it; the ConfigTask is created here
     * once.
     */
    private LocationConfigManager() {
        task = new ConfigTask();
    }

    /**
     * Writes all current Config values as one formatted text record into the parameter file. Byte
     * 0 flags that the record is present, byte 1 flags the grid section, the record's byte length
     * is an int at offset 2, and the text starts at offset 6.
     */
    public static void saveParams() {
        String path = CACHE_DIR + $$decode(9, 205, 268);
        boolean hasAdditional = Config.groupSixFlag0;
        boolean hasSetting = Config.groupSixFlag1;

        // A fixed locale keeps the decimal format independent of the device's default locale, so
        // loadConfig can parse the record back with parseConfig.
        String params = String.format(Locale.CHINA,
                $$decode(85, 0, 223),
                Config.version, Config.groupOneValue0, Config.groupOneValue1, Config.groupOneValue2, Config.groupOneValue3,
                Config.groupOneValue4, Config.groupOneValue5, Config.groupOneValue6, Config.groupOneValue7,
                Config.groupOneValue8, Config.groupOneValue9, Config.groupOneValue10, Config.groupTwoValue0,
                Config.groupTwoValue1, Config.groupTwoValue2, Config.groupTwoValue3, Config.groupThreeValue0,
                Config.groupThreeValue1, Config.groupThreeValue2, Config.groupThreeValue3, Config.groupFourValue0,
                Config.groupFourValue1, Config.groupFourValue2, Config.groupFourValue3, hasAdditional ? 1 : 0,
                hasSetting ? 1 : 0, Config.groupSixValue2, Config.groupSixValue3,
                Config.intervalMinutes, Config.groupSixValue5, Config.groupFiveValue0, Config.groupFiveValue1,
                Config.groupFiveValue2, Config.groupFiveValue3, Config.groupFiveValue4, Config.groupSevenValue0,
                Config.groupSevenValue1, Config.groupSevenValue2, Config.extraValue);

        // Encoded with the platform default charset, the same charset that loadConfig's new
        // String(buffer) uses to decode it.
        byte[] data = params.getBytes();

        try {
            File file = new File(path);

            if (!file.exists()) {
                File dir = new File(CACHE_DIR);
                if (!dir.exists()) {
                    dir.mkdirs();
                }

                // If the file cannot be created the record is not written at all.
                if (!file.createNewFile()) {
                    return;
                }

                // A new file gets both presence flags set to false first, so loadConfig never
                // reads a section that was never written.
                RandomAccessFile raf = new RandomAccessFile(file, $$decode(76, 214, 245));
                raf.seek(0L);
                raf.writeBoolean(false);
                raf.writeBoolean(false);
                raf.close();
            }

            RandomAccessFile raf = new RandomAccessFile(file, $$decode(76, 214, 245));
            raf.seek(0L);
            // Only byte 0 is set here; byte 1 is left as it was, so a grid saved earlier stays
            // marked as present.
            raf.writeBoolean(true);
            raf.seek(2L);
            raf.writeInt(data.length);
            raf.write(data);
            raf.close();
        } catch (Exception ignored) {
        }
    }

    // Header: unused int, entry size, entry count; entries start at CACHE_HEADER_SIZE.
    public static void createCacheFile() {
        try {
            File file = new File(cacheFilePath);

            if (!file.exists()) {
                File dir = new File(CACHE_DIR);
                if (!dir.exists()) {
                    dir.mkdirs();
                }

                File target = !file.createNewFile() ? null : file;

                // The header holds an unused int at 0, the entry size at 4 and the entry count at
                // 8; the size is 128, so entry i starts at 128 + 128 * i.
                RandomAccessFile raf = new RandomAccessFile(target, $$decode(76, 214, 245));
                raf.seek(0L);
                raf.writeInt(0);
                raf.writeInt(128);
                raf.writeInt(0);
                raf.close();
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Creates the single instance on the first call and returns the same one afterwards.
     */
    public static LocationConfigManager getInstance() {
        if (instance == null) {
            instance = new LocationConfigManager();
        }
        return instance;
    }

    /**
     * Builds a text status payload from separators in the encoded table, interleaved with the
     * config version, the device summary, the package name and the auth key. It then starts a
     * non-binary request, so the reply reaches handleConfigResponse; the payload is dropped if a
     * request is already running.
     */
    private void sendStatus() {
        StringBuilder payload = new StringBuilder();
        payload.append($$decode(0, 211, 274));
        payload.append(Config.version);
        payload.append($$decode(0, 211, 4));
        payload.append(DeviceInfo.getInstance().getShortInfo());
        payload.append($$decode(0, 211, 8));
        payload.append(DeviceInfo.packageName);
        payload.append($$decode(0, 210, 228));
        payload.append(DeviceInfo.authKey);
        task.start2(payload.toString(), false);
    }

    /**
     * Writes the grid section of the parameter file. Byte 1 becomes true, and from offset 1024
     * come two doubles (16 bytes), the hasGrid boolean and, when present, the 625 grid bytes.
     * saveParams' text starts at offset 6, so the two sections stay apart only while that text is
     * under 1018 bytes.
     */
    public static void saveLocationData() {
        String path = CACHE_DIR + $$decode(9, 205, 268);
        try {
            File file = new File(path);
            if (!file.exists()) {
                File dir = new File(CACHE_DIR);
                if (!dir.exists()) {
                    dir.mkdirs();
                }
                if (!file.createNewFile()) {
                    return;
                }
                RandomAccessFile raf = new RandomAccessFile(file, $$decode(76, 214, 245));
                raf.seek(0L);
                raf.writeBoolean(false);
                raf.writeBoolean(false);
                raf.close();
            }

            RandomAccessFile raf = new RandomAccessFile(file, $$decode(76, 214, 245));
            raf.seek(1L);
            raf.writeBoolean(true);
            raf.seek(1024L);
            raf.writeDouble(Config.gridLowerBound);
            raf.writeDouble(Config.gridUpperBound);
            raf.writeBoolean(Config.hasGrid);
            if (Config.hasGrid && Config.gridData != null) {
                raf.write(Config.gridData);
            }
            raf.close();
        } catch (Exception ignored) {
        }
    }

    /**
     * Scans the flag table for this package's entry. Each entry holds an int name length that
     * counts a trailing 0 byte, then the name bytes, then an int flag word. A match sets
     * cachedIndex and cacheSlot.
     */
    public static void findCachedEntry() {
        try {
            File file = new File(cacheFilePath);
            if (!file.exists()) {
                return;
            }

            RandomAccessFile raf = new RandomAccessFile(file, $$decode(76, 214, 245));
            raf.seek(4L);
            int entrySize = raf.readInt();
            // An entry size above 3000 ends the scan, sets cacheSlot to 0 and calls
            // createCacheFile.
            if (entrySize > 3000) {
                raf.close();
                cacheSlot = 0;
                createCacheFile();
                return;
            }

            int entryCount = raf.readInt();
            raf.seek(CACHE_HEADER_SIZE);

            byte[] buffer = new byte[entrySize];
            int i;
            for (i = 0; i < entryCount; i++) {
                raf.seek(CACHE_HEADER_SIZE + i * entrySize);
                int nameLen = raf.readInt();

                // Requiring nameLen < entrySize keeps the read inside the buffer, which was sized
                // to one entry.
                if (nameLen > 0 && nameLen < entrySize) {
                    raf.read(buffer, 0, nameLen);
                    // The last byte must be the 0 terminator that saveCacheEntry writes; otherwise
                    // the entry is skipped.
                    if (buffer[nameLen - 1] == 0) {
                        String name = new String(buffer, 0, nameLen - 1);
                        DeviceInfo.getInstance();
                        if (name.equals(DeviceInfo.packageName)) {
                            // After the name has been read, the file pointer sits on the entry's
                            // flag word.
                            cachedIndex = raf.readInt();
                            cacheSlot = i;
                            break;
                        }
                    }
                }
            }

            // When no entry matches, the slot becomes one past the last entry, so the next
            // saveCacheEntry appends. With 3 entries, the slot is 3, the write lands at 128 + 3 *
            // 128 = 512 and the count becomes 4.
            if (i == entryCount) {
                cacheSlot = entryCount;
            }

            raf.close();
        } catch (Exception ignored) {
        }
    }

    /**
     * Maps bits to switches: bit 0 location, bit 1 GPS, bit 2 Wi-Fi, bit 3 cellular, bit 16 sensor
     * A, bit 17 sensor B. For example, 0x1000B turns on location, GPS, cellular and sensor A and
     * turns off Wi-Fi and sensor B.
     */
    public static void applyFeatureFlags(int flags) {
        enableLocation = (flags & 1) == 1;
        enableGps = (flags & 2) == 2;
        enableWifi = (flags & 4) == 4;
        enableCellular = (flags & 8) == 8;
        enableSensorA = (flags & 0x10000) == 0x10000;
        enableSensorB = (flags & 0x20000) == 0x20000;

        // Bit 4 only ever disables upload; a flag word without it leaves enableUpload as it was.
        if ((flags & 0x10) == 16) {
            enableUpload = false;
        }
    }

    /**
     * Handles a text reply, or null when there is none. It applies newer config, reads an optional
     * flag override and then picks which flag word to apply.
     */
    private void handleConfigResponse(HttpEntity entity) {
        String body = null;
        serverOverride = -1;

        if (entity != null) {
            try {
                // The body is read with a charset name from the encoded table. parseConfig returns
                // true only for a strictly newer version, so only newer config is saved to disk.
                body = EntityUtils.toString(entity, $$decode(79, 211, 244));
                if (parseConfig(body)) {
                    saveParams();
                }
            } catch (Exception ignored) {
            }

            // This is a separate try so that a failure in the config step does not stop the
            // override field from being read.
            try {
                JSONObject json = new JSONObject(body);
                if (json.has($$decode(61, 213, 270))) {
                    // The override is stored as a string in the JSON and converted to an int here.
                    serverOverride = Integer.parseInt(json.getString($$decode(61, 213, 270)));
                }
            } catch (Exception ignored) {
            }
        }

        // This runs even when entity is null. A server override wins and is saved to this
        // package's slot; otherwise the cached word is used; with neither, the switches are left
        // unchanged.
        try {
            // findCachedEntry must run first so that cacheSlot points at this package's entry
            // before saveCacheEntry writes.
            findCachedEntry();

            int flags = -1;
            if (serverOverride != -1) {
                flags = serverOverride;
                saveCacheEntry(serverOverride);
            } else if (cachedIndex != -1) {
                flags = cachedIndex;
            }

            if (flags != -1) {
                applyFeatureFlags(flags);
            }

            // Message 92 is posted to the dispatcher after the flag choice, whichever source was
            // used.
            MessageDispatcher.getInstance().getHandler().obtainMessage(92).sendToTarget();
        } catch (Exception ignored) {
        }
    }

    /**
     * Handles a binary reply that carries grid bounds and grid bytes, then saves them to the
     * parameter file.
     */
    private void handleBinaryResponse(HttpEntity entity) {
        try {
            byte[] data = EntityUtils.toByteArray(entity);
            boolean success = (data != null);

            if (data != null) {
                // A short reply carries no grid, so the bounds are widened from the reference
                // values by 0.025. An upper reference of 40.0 gives an upper bound of 40.025.
                if (data.length < 640) {
                    Config.hasGrid = false;
                    Config.gridUpperBound = Config.upperReference + 0.025;
                    Config.gridLowerBound = Config.lowerReference - 0.025;
                } else {
                    Config.hasGrid = true;
                    // Two little-endian doubles followed by a 625-byte grid.
                    Config.gridLowerBound = Double.longBitsToDouble(Long.valueOf(
                            ((0xFFL & data[7]) << 56) |
                                    ((0xFFL & data[6]) << 48) |
                                    ((0xFFL & data[5]) << 40) |
                                    ((0xFFL & data[4]) << 32) |
                                    ((0xFFL & data[3]) << 24) |
                                    ((0xFFL & data[2]) << 16) |
                                    ((0xFFL & data[1]) << 8) |
                                    ((0xFFL & data[0]))));
                    Config.gridUpperBound = Double.longBitsToDouble(Long.valueOf(
                            ((0xFFL & data[15]) << 56) |
                                    ((0xFFL & data[14]) << 48) |
                                    ((0xFFL & data[13]) << 40) |
                                    ((0xFFL & data[12]) << 32) |
                                    ((0xFFL & data[11]) << 24) |
                                    ((0xFFL & data[10]) << 16) |
                                    ((0xFFL & data[9]) << 8) |
                                    ((0xFFL & data[8]))));

                    // The 625 grid bytes are copied from offsets 16 to 640 of the reply.
                    Config.gridData = new byte[625];
                    for (int i = 0; i < 625; i++) {
                        Config.gridData[i] = data[i + 16];
                    }
                }
            }

            // success is true whenever the body was non-null, so both the grid and the no-grid
            // outcomes are saved.
            if (success) {
                saveLocationData();
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Writes this package's entry at cacheSlot, which findCachedEntry must already have set.
     */
    public static void saveCacheEntry(int flags) {
        File file = new File(cacheFilePath);
        if (!file.exists()) {
            createCacheFile();
        }

        try {
            RandomAccessFile raf = new RandomAccessFile(file, $$decode(76, 214, 245));
            raf.seek(4L);
            int entrySize = raf.readInt();
            int entryCount = raf.readInt();

            raf.seek(CACHE_HEADER_SIZE + cacheSlot * entrySize);
            // The name gets a trailing 0, and the stored length counts it; this matches the
            // terminator check in findCachedEntry.
            byte[] buffer = (DeviceInfo.packageName + '\0').getBytes();

            raf.writeInt(buffer.length);
            raf.write(buffer, 0, buffer.length);
            raf.writeInt(flags);

            // The entry count grows only when the write lands one past the last entry; overwriting
            // an existing entry leaves the count as it was.
            if (entryCount == cacheSlot) {
                raf.seek(8L);
                raf.writeInt(entryCount + 1);
            }

            raf.close();
        } catch (Exception ignored) {
        }
    }

    /**
     * Restores the state from the parameter file, reading the sections in the layout that
     * saveParams and saveLocationData wrote.
     */
    public void loadConfig() {
        String path = CACHE_DIR + $$decode(9, 205, 268);
        try {
            File file = new File(path);
            if (file.exists()) {
                RandomAccessFile raf = new RandomAccessFile(file, $$decode(76, 214, 245));
                int i;
                if (raf.readBoolean()) {
                    raf.seek(2L);
                    i = raf.readInt();
                    byte[] buffer = new byte[i];
                    raf.read(buffer, 0, i);
                    String configStr = new String(buffer);
                    // A stored record takes effect only if its version is greater than the version
                    // already in Config.
                    parseConfig(configStr);
                }

                // Byte 1 is checked independently, so a grid can be restored even when no
                // parameter record was saved.
                raf.seek(1L);
                if (raf.readBoolean()) {
                    raf.seek(1024L);
                    Config.gridLowerBound = raf.readDouble();
                    Config.gridUpperBound = raf.readDouble();
                    Config.hasGrid = raf.readBoolean();
                    if (Config.hasGrid) {
                        Config.gridData = new byte[625];
                        raf.read(Config.gridData, 0, 625);
                    }
                }
                raf.close();
            }
        } catch (Exception ignored) {
        }
        // This is called even when the file is missing or unreadable, so cached flags are applied
        // and message 92 is posted at startup.
        handleConfigResponse(null);
    }

    /**
     * Sends the status at most once per 86,400,000 ms (24 hours) since the stored timestamp.
     */
    public void checkUpdate() {
        long now = System.currentTimeMillis();
        if (now - TimeStore.getInstance().getSecondValue() > 86400000L) {
            // The timestamp is updated before sending, so a failed request is not retried until
            // the next day.
            TimeStore.getInstance().setSecondValue(now);
            sendStatus();
        }
    }

    /**
     * Starts a binary request whose reply goes to handleBinaryResponse; the call is ignored while
     * another request is running.
     */
    public void submit(String cmd) {
        task.start2(cmd, true);
    }

    /**
     * Applies a JSON config only when its version is strictly greater than Config.version, and
     * returns true only in that case.
     */
    public boolean parseConfig(String content) {
        boolean result = false;
        if (content != null) {
            try {
                JSONObject json = new JSONObject(content);
                int version = Integer.parseInt(json.getString($$decode(80, 213, 257)));
                if (version > Config.version) {
                    // The version is stored before the groups are parsed. An exception in a later
                    // group therefore leaves the groups before it applied and returns false.
                    Config.version = version;
                    if (json.has($$decode(65, 213, 249))) {
                        // Each group is a separator-split string and is applied only when it has
                        // enough parts; this first group needs at least 11.
                        String[] parts = json.getString($$decode(65, 213, 249)).split($$decode(54, 214, 275));
                        if (parts.length > 10) {
                            // Empty parts are skipped, so the previous value of that field is
                            // kept.
                            if (!(parts[0] == null || parts[0].equals(""))) {
                                Config.groupOneValue0 = Float.parseFloat(parts[0]);
                            }
                            if (!(parts[1] == null || parts[1].equals(""))) {
                                Config.groupOneValue1 = Float.parseFloat(parts[1]);
                            }
                            if (!(parts[2] == null || parts[2].equals(""))) {
                                Config.groupOneValue2 = Float.parseFloat(parts[2]);
                            }
                            if (!(parts[3] == null || parts[3].equals(""))) {
                                Config.groupOneValue3 = Float.parseFloat(parts[3]);
                            }
                            if (!(parts[4] == null || parts[4].equals(""))) {
                                Config.groupOneValue4 = Integer.parseInt(parts[4]);
                            }
                            if (!(parts[5] == null || parts[5].equals(""))) {
                                Config.groupOneValue5 = Integer.parseInt(parts[5]);
                            }
                            if (!(parts[6] == null || parts[6].equals(""))) {
                                Config.groupOneValue6 = Integer.parseInt(parts[6]);
                            }
                            if (!(parts[7] == null || parts[7].equals(""))) {
                                Config.groupOneValue7 = Integer.parseInt(parts[7]);
                            }
                            if (!(parts[8] == null || parts[8].equals(""))) {
                                Config.groupOneValue8 = Integer.parseInt(parts[8]);
                            }
                            if (!(parts[9] == null || parts[9].equals(""))) {
                                Config.groupOneValue9 = Integer.parseInt(parts[9]);
                            }
                            if (!(parts[10] == null || parts[10].equals(""))) {
                                Config.groupOneValue10 = Integer.parseInt(parts[10]);
                            }
                        }
                    }
                    if (json.has($$decode(79, 214, 253))) {
                        String[] parts = json.getString($$decode(79, 214, 253)).split($$decode(54, 214, 275));
                        if (parts.length > 3) {
                            if (!(parts[0] == null || parts[0].equals(""))) {
                                Config.groupTwoValue0 = Float.parseFloat(parts[0]);
                            }
                            if (!(parts[1] == null || parts[1].equals(""))) {
                                Config.groupTwoValue1 = Float.parseFloat(parts[1]);
                            }
                            if (!(parts[2] == null || parts[2].equals(""))) {
                                Config.groupTwoValue2 = Float.parseFloat(parts[2]);
                            }
                            if (!(parts[3] == null || parts[3].equals(""))) {
                                Config.groupTwoValue3 = Float.parseFloat(parts[3]);
                            }
                        }
                    }
                    if (json.has($$decode(81, 214, 258))) {
                        String[] parts = json.getString($$decode(81, 214, 258)).split($$decode(54, 214, 275));
                        if (parts.length > 3) {
                            if (!(parts[0] == null || parts[0].equals(""))) {
                                Config.groupThreeValue0 = Integer.parseInt(parts[0]);
                            }
                            if (!(parts[1] == null || parts[1].equals(""))) {
                                Config.groupThreeValue1 = Float.parseFloat(parts[1]);
                            }
                            if (!(parts[2] == null || parts[2].equals(""))) {
                                Config.groupThreeValue2 = Integer.parseInt(parts[2]);
                            }
                            if (!(parts[3] == null || parts[3].equals(""))) {
                                Config.groupThreeValue3 = Float.parseFloat(parts[3]);
                            }
                        }
                    }
                    if (json.has($$decode(59, 214, 0))) {
                        String[] parts = json.getString($$decode(59, 214, 0)).split($$decode(54, 214, 275));
                        if (parts.length > 3) {
                            if (!(parts[0] == null || parts[0].equals(""))) {
                                Config.groupFourValue0 = Float.parseFloat(parts[0]);
                            }
                            if (!(parts[1] == null || parts[1].equals(""))) {
                                Config.groupFourValue1 = Float.parseFloat(parts[1]);
                            }
                            if (!(parts[2] == null || parts[2].equals(""))) {
                                Config.groupFourValue2 = Integer.parseInt(parts[2]);
                            }
                            if (!(parts[3] == null || parts[3].equals(""))) {
                                Config.groupFourValue3 = Integer.parseInt(parts[3]);
                            }
                        }
                    }
                    if (json.has($$decode(84, 213, 230))) {
                        String[] parts = json.getString($$decode(84, 213, 230)).split($$decode(54, 214, 275));
                        if (parts.length > 4) {
                            if (!(parts[0] == null || parts[0].equals(""))) {
                                Config.groupFiveValue0 = Float.parseFloat(parts[0]);
                            }
                            if (!(parts[1] == null || parts[1].equals(""))) {
                                Config.groupFiveValue1 = Float.parseFloat(parts[1]);
                            }
                            if (!(parts[2] == null || parts[2].equals(""))) {
                                Config.groupFiveValue2 = Integer.parseInt(parts[2]);
                            }
                            if (!(parts[3] == null || parts[3].equals(""))) {
                                Config.groupFiveValue3 = Integer.parseInt(parts[3]);
                            }
                            if (!(parts[4] == null || parts[4].equals(""))) {
                                Config.groupFiveValue4 = Integer.parseInt(parts[4]);
                            }
                        }
                    }
                    if (json.has($$decode(65, 213, 247))) {
                        String[] parts = json.getString($$decode(65, 213, 247)).split($$decode(54, 214, 275));
                        if (parts.length > 5) {
                            if (!(parts[0] == null || parts[0].equals(""))) {
                                // A positive value enables the flag; zero or a negative value
                                // disables it.
                                if (Integer.parseInt(parts[0]) > 0) {
                                    Config.groupSixFlag0 = true;
                                } else {
                                    Config.groupSixFlag0 = false;
                                }
                            }
                            if (!(parts[1] == null || parts[1].equals(""))) {
                                if (Integer.parseInt(parts[1]) > 0) {
                                    Config.groupSixFlag1 = true;
                                } else {
                                    Config.groupSixFlag1 = false;
                                }
                            }
                            if (!(parts[2] == null || parts[2].equals(""))) {
                                Config.groupSixValue2 = Integer.parseInt(parts[2]);
                            }
                            if (!(parts[3] == null || parts[3].equals(""))) {
                                Config.groupSixValue3 = Integer.parseInt(parts[3]);
                            }
                            if (!(parts[4] == null || parts[4].equals(""))) {
                                int minutes = Integer.parseInt(parts[4]);
                                // A positive value sets the interval. For example, 5 minutes gives
                                // 300,000 ms, and >> 2 gives a quarter interval of 75,000 ms.
                                if (minutes > 0) {
                                    Config.intervalMinutes = minutes;
                                    Config.intervalMillis = Config.intervalMinutes * 1000L * 60L;
                                    Config.quarterIntervalMillis = Config.intervalMillis >> 2;
                                } else {
                                    // A non-positive value turns the interval off and leaves the
                                    // previous minute and millisecond values as they were.
                                    Config.intervalEnabled = false;
                                }
                            }
                            if (!(parts[5] == null || parts[5].equals(""))) {
                                Config.groupSixValue5 = Integer.parseInt(parts[5]);
                            }
                        }
                    }
                    if (json.has($$decode(77, 212, 252))) {
                        String[] parts = json.getString($$decode(77, 212, 252)).split($$decode(54, 214, 275));
                        if (parts.length > 2) {
                            if (!(parts[0] == null || parts[0].equals(""))) {
                                Config.groupSevenValue0 = Integer.parseInt(parts[0]);
                            }
                            if (!(parts[1] == null || parts[1].equals(""))) {
                                Config.groupSevenValue1 = Integer.parseInt(parts[1]);
                            }
                            if (!(parts[2] == null || parts[2].equals(""))) {
                                Config.groupSevenValue2 = Float.parseFloat(parts[2]);
                            }
                        }
                    }
                    if (json.has($$decode(62, 213, 255))) {
                        // This field is read directly as a JSON int rather than split from a
                        // string like the others.
                        Config.extraValue = json.getInt($$decode(62, 213, 255));
                    }
                    result = true;
                }
            } catch (Exception ignored) {
            }
        }
        return result;
    }

    /**
     * Sends one request at a time for the enclosing manager and routes the reply back to it.
     * start2 records the payload and the mode, prepareUrl builds the form fields, and
     * onRequestFinished dispatches the reply and clears the state.
     */
    class ConfigTask extends UploadTask {

        private static final byte[] paramStrings = {94, -23, 111, -94, 12, -1, -8, -13, 12, 11, -9, -5, 3};
        private static int decodeSeed = 93;

        /**
         * Set by start2 and cleared in prepareUrl once it has been handed to Jni.k.
         */
        String payload = null;
        boolean binary = false;
        /**
         * This is true from start2 until the end of onRequestFinished; while it is true, new
         * requests are dropped.
         */
        boolean running = false;

        // Rebuilds a request parameter name or value from the encoded table.
        private static String decodeParam(int length, int offsetKey, int startKey) {
            // The output length is length + 2, and the first byte is 114 - startKey. Each later
            // byte adds the next table byte, starting one past 11 - offsetKey because the index is
            // incremented before it is used. The result is not interned here; the callers intern
            // it.
            int value = 114 - startKey;
            int index = 11 - offsetKey;
            byte[] data = paramStrings;
            int size = length + 2;
            int pos = 0;
            byte[] out = new byte[size];
            int last = size - 1;
            if (data == null) {
                value = last + index;
            }
            while (true) {
                out[pos] = (byte) value;
                index++;
                if (pos == last) {
                    return new String(out, 0);
                }
                pos++;
                value += data[index];
            }
        }

        public ConfigTask() {
            formParams = new ArrayList<>();
        }

        @Override
        void prepareUrl() {
            // Each request goes to Config.getPrimaryName() with a retry count of 2.
            url = Config.getPrimaryName();
            retryCount = 2;
            // The value returned by Jni.k for the payload becomes the last form field.
            String encoded = Jni.k(payload);
            payload = null;
            // The first field's value depends on the mode, so one URL serves both the text and the
            // binary requests.
            if (binary) {
                formParams.add(new BasicNameValuePair(decodeParam(0, 0, 1).intern(), decodeParam(2, 3, 11).intern()));
            } else {
                formParams.add(new BasicNameValuePair(decodeParam(0, 0, 1).intern(), decodeParam(2, 8, 15).intern()));
            }
            formParams.add(new BasicNameValuePair(decodeParam(1, 5, 0).intern(), encoded));
        }

        @Override
        void onRequestFinished(boolean success) {
            // Only a successful request with a body is routed by mode; any failure, binary
            // requests included, falls back to handleConfigResponse(null), so cached flags are
            // still applied.
            if (success && responseEntity != null) {
                if (binary) {
                    LocationConfigManager.this.handleBinaryResponse(responseEntity);
                } else {
                    LocationConfigManager.this.handleConfigResponse(responseEntity);
                }
            } else {
                LocationConfigManager.this.handleConfigResponse(null);
            }

            // The form fields are cleared so that the next prepareUrl starts from an empty list
            // instead of adding to the old fields.
            if (formParams != null) {
                formParams.clear();
            }
            // This is cleared last, so a new start2 is accepted only after the reply handler has
            // finished.
            running = false;
        }

        /**
         * Calls made while a request is running are dropped, not queued. The flag is set before
         * startRequest so that a second call made during the request is rejected.
         */
        public void start2(String payload, boolean binary) {
            if (running) {
                return;
            }

            running = true;
            this.payload = payload;
            this.binary = binary;

            startRequest();
        }
    }
}
