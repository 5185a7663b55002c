/*
 * Holds typed configuration entries in one process-wide instance, filled from a static table of
 * defaults and then overlaid with whatever one SharedPreferences file already stores. The static
 * getters (getInt, getLong, getBoolean, getString, getEntry, getPushMode) all reach the map
 * through getInstance, which builds the instance on the first call that passes a non-null Context,
 * and they fall back to a caller default, DEFAULT or null when no instance or entry exists.
 * saveEntry updates the map and writes through to the same file. removeStaleEntries deletes keys
 * that are neither defaults nor on a short keep-list from both stores.
 */
package com.huawei.android.pushagent.config;

import android.content.Context;
import android.content.SharedPreferences;

import com.huawei.android.pushagent.core.net.channel.mode.ConnectionState;
import com.huawei.android.pushagent.log.PushLog;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;
import java.util.Set;

public class PushConfigCache {
    /**
     * Read only by decodeString; the fixed keys, the preferences file name and the log text in
     * this class are all built from it at run time.
     */
    private static final byte[] payloadBytes = new byte[]{(byte) 27, (byte) 0, (byte) -120, (byte) 27, (byte) 8, (byte) -4, (byte) 16, (byte) 2, (byte) 21, (byte) -16, (byte) -1, (byte) -7, (byte) 11, (byte) -5, (byte) 3, (byte) 24, (byte) -18, (byte) -11, (byte) 9, (byte) -10, (byte) 16, (byte) -7, (byte) 78, (byte) -4, (byte) 3, (byte) 12, (byte) 38, (byte) -43, (byte) 2, (byte) 9, (byte) -2, (byte) 3, (byte) 18, (byte) -12, (byte) 0, (byte) 11, (byte) -5, (byte) 2, (byte) 16, (byte) -3, (byte) -11, (byte) 2, (byte) 9, (byte) -2, (byte) 3, (byte) -8, (byte) -2, (byte) -5, (byte) 18, (byte) -11, (byte) -4, (byte) 3, (byte) 12, (byte) 10, (byte) -20, (byte) 3, (byte) 0, (byte) 43, (byte) -38, (byte) 3, (byte) 15, (byte) -25, (byte) 13, (byte) 1, (byte) 8, (byte) -22, (byte) 1, (byte) 2, (byte) 24, (byte) -43, (byte) 39, (byte) -17, (byte) -12, (byte) -3, (byte) 14, (byte) 7, (byte) -1, (byte) 20, (byte) -34, (byte) 8, (byte) 3, (byte) 15, (byte) 19, (byte) 1, (byte) 8, (byte) 19, (byte) -8, (byte) -2, (byte) -5, (byte) 18, (byte) -11, (byte) -4, (byte) 3, (byte) 12, (byte) 10, (byte) -9, (byte) -9, (byte) 34, (byte) -18, (byte) -10, (byte) 2, (byte) -2, (byte) -1, (byte) 41, (byte) -34, (byte) 9, (byte) -8, (byte) -2, (byte) -5, (byte) 18, (byte) -11, (byte) -4, (byte) 3, (byte) 12, (byte) 10, (byte) -16, (byte) -4, (byte) 3, (byte) 12, (byte) 29, (byte) -34, (byte) 9, (byte) 28, (byte) -24, (byte) -16, (byte) 18, (byte) -6, (byte) -8, (byte) -2, (byte) -5, (byte) 18, (byte) -11, (byte) -4, (byte) 3, (byte) 12, (byte) 10, (byte) -9, (byte) -9, (byte) 33, (byte) -33, (byte) 6, (byte) 1, (byte) 2, (byte) -2, (byte) -1, (byte) 50, (byte) -43, (byte) 4, (byte) 1, (byte) 8, (byte) 3, (byte) -16, (byte) 34, (byte) -27, (byte) 13, (byte) -7, (byte) 7, (byte) -14, (byte) 44, (byte) -36, (byte) 9, (byte) -8, (byte) -8, (byte) -2, (byte) -5, (byte) 18, (byte) -11, (byte) -4, (byte) 3, (byte) 12, (byte) 10, (byte) -9, (byte) -9, (byte) 33, (byte) -33, (byte) 6, (byte) 1, (byte) 2, (byte) -2, (byte) -1, (byte) 32, (byte) -26, (byte) 13, (byte) 4, (byte) -18, (byte) 16, (byte) -8, (byte) -2, (byte) -5, (byte) 18, (byte) -11, (byte) -4, (byte) 3, (byte) 12, (byte) 10, (byte) -9, (byte) -9, (byte) 38, (byte) -32, (byte) 44, (byte) -32, (byte) -6, (byte) 12, (byte) -23, (byte) 55, (byte) -43, (byte) 2, (byte) 1, (byte) 10, (byte) 3, (byte) -16, (byte) -72, (byte) -4, (byte) 79, (byte) -67, (byte) 0, (byte) -6, (byte) 8, (byte) -14, (byte) 16, (byte) 24, (byte) -32, (byte) 29, (byte) -37, (byte) 7, (byte) 49, (byte) -34, (byte) 0, (byte) -84, (byte) 8, (byte) 6, (byte) -10, (byte) 85, (byte) -82, (byte) 15, (byte) 3, (byte) -81, (byte) 14, (byte) -7, (byte) -1, (byte) -6, (byte) 18, (byte) 70, (byte) -69, (byte) -11, (byte) 4, (byte) 3, (byte) 78, (byte) -37, (byte) 7, (byte) 0, (byte) 16, (byte) -7, (byte) 78, (byte) -72, (byte) -4, (byte) 6, (byte) -10, (byte) 85, (byte) -69, (byte) 6, (byte) -7, (byte) -2, (byte) 8, (byte) 2, (byte) 69, (byte) -72, (byte) -4, (byte) 79, (byte) -82, (byte) 15, (byte) -14, (byte) 85, (byte) -53, (byte) -10, (byte) -10, (byte) -8, (byte) 17, (byte) -8, (byte) -2, (byte) -5, (byte) 18, (byte) -11, (byte) -4, (byte) 3, (byte) 12, (byte) 10, (byte) -6, (byte) -2, (byte) -14, (byte) 49, (byte) -28, (byte) 5, (byte) -18, (byte) 51, (byte) -34, (byte) 5, (byte) -18, (byte) -4, (byte) 3, (byte) 12, (byte) 59, (byte) -57, (byte) 0, (byte) 7, (byte) -8, (byte) -2, (byte) -5, (byte) 18, (byte) 55, (byte) -52, (byte) -11, (byte) 3, (byte) 3, (byte) -14, (byte) 34, (byte) -32, (byte) 3, (byte) 10, (byte) -4, (byte) 8, (byte) 72, (byte) -69, (byte) -11, (byte) 4, (byte) 3, (byte) 78, (byte) -66, (byte) -11, (byte) 2, (byte) 9, (byte) -2, (byte) 3, (byte) 72, (byte) -69, (byte) 6, (byte) -7, (byte) -2, (byte) 8, (byte) 2, (byte) 68, (byte) 15, (byte) -14, (byte) 85, (byte) -85, (byte) 22, (byte) -10, (byte) -8, (byte) 17, (byte) 70, (byte) -68, (byte) -12, (byte) 1, (byte) 71, (byte) 13, (byte) -66, (byte) -2, (byte) 0, (byte) 72, (byte) -72, (byte) -9, (byte) 84, (byte) -77, (byte) -6, (byte) 10, (byte) 1, (byte) 77, (byte) -78, (byte) -2, (byte) 83, (byte) -72, (byte) -10, (byte) 16, (byte) -7, (byte) 32, (byte) -18, (byte) -11, (byte) 9, (byte) 70, (byte) -72, (byte) -9, (byte) 84, (byte) -77, (byte) -6, (byte) 10, (byte) 1, (byte) 65, (byte) 13, (byte) -66, (byte) -2, (byte) 0, (byte) 46, (byte) -36, (byte) 3, (byte) 12, (byte) 29, (byte) -34, (byte) 9, (byte) 39, (byte) -1, (byte) 18, (byte) -4, (byte) 8, (byte) -4, (byte) -72, (byte) -9, (byte) 84, (byte) -72, (byte) -4, (byte) -7, (byte) 22, (byte) -10, (byte) 4, (byte) 6, (byte) 69, (byte) -66, (byte) -2, (byte) 0, (byte) -8, (byte) -2, (byte) -5, (byte) 18, (byte) -11, (byte) -4, (byte) 3, (byte) 12, (byte) 10, (byte) -9, (byte) -9, (byte) 40, (byte) -34, (byte) 9, (byte) 28, (byte) -34, (byte) 13, (byte) 3, (byte) -10};
    /**
     * Only ever read, masked with & 372 or & 365 to form seed arguments for decodeString.
     */
    private static int payloadSeed = 219;
    /**
     * Lazily created by getInstance; private, so only this class can set it.
     */
    private static PushConfigCache instance = null;
    /**
     * Maps key to ConfigEntry; raw HashMap, so readers must cast values. It is rebuilt by
     * initDefaults both at class load and on each initialize call.
     */
    public static final HashMap defaults = new HashMap();
    /**
     * Per-instance view of every known key: defaults first, then stored values overwrite them in
     * loadFromPreferences.
     */
    private HashMap entries = new HashMap();
    /**
     * Context from the first successful getInstance call; used to open the preferences file and as
     * the fallback in persistEntry.
     */
    private Context context = null;

    static {
        // Fills defaults at class load, so the table is usable before any instance exists.
        initDefaults();
    }

    // Decodes an obfuscated string from payloadBytes.
    private static String decodeString(int length, int seed, int offset) {
        // Walks the table forward from index 418 - offset; each output byte is the previous one
        // minus the table byte plus one, e.g. seed 10 gives a first byte of 42, and a table byte
        // of 5 then gives 42 - 5 + 1 = 38.
        int _startIdx = 418 - offset;
        byte[] _data = payloadBytes;
        int _MaskIndex = -1;
        int _Seed = seed + 32;
        // The result has length + 1 bytes, so callers pass one less than the wanted size.
        int _decodeLen = length + 1;
        byte[] dst = new byte[_decodeLen];
        int dstLastIndex = _decodeLen - 1;
        if (_data == null) {
            _Seed = _startIdx - _Seed + 1;
            _startIdx++;
        }
        while (true) {
            _MaskIndex++;
            // The first byte is seed + 32 and is written before any table byte is read.
            dst[_MaskIndex] = (byte) _Seed;
            if (_MaskIndex == dstLastIndex) {
                // The String(byte[], int) constructor with high byte 0 maps each byte to a char in
                // 0..255; interning lets repeated calls share one String.
                return new String(dst, 0).intern();
            }
            _Seed = _Seed - _data[_startIdx] + 1;
            _startIdx++;
        }
    }

    /**
     * Private, so getInstance is the only way in; loading here makes the map ready before
     * getInstance returns.
     */
    private PushConfigCache(Context context) {
        this.context = context;
        initialize();
    }

    /**
     * readValue yields null when no instance exists or the key is absent; a stored value of
     * another type fails the Integer cast, is logged and gives defaultValue.
     */
    public static int getInt(Context context, String key, int defaultValue) {
        try {
            Object temp = readValue(context, key);
            if (null == temp) {
                return defaultValue;
            }
            return ((Integer) temp).intValue();
        } catch (Exception e) {
            PushLog.errorThrowable(decodeString(payloadBytes[25], payloadBytes[25] << 2, -payloadBytes[181]), e.toString(), e);
            return defaultValue;
        }
    }

    /**
     * An Integer stored under the key fails the Long cast instead of widening, so defaultValue is
     * returned.
     */
    public static long getLong(Context context, String key, long defaultValue) {
        try {
            Object temp = readValue(context, key);
            if (null == temp) {
                return defaultValue;
            }
            return ((Long) temp).longValue();
        } catch (Exception e) {
            PushLog.errorThrowable(decodeString(payloadBytes[25], payloadBytes[25] << 2, -payloadBytes[181]), e.toString(), e);
            return defaultValue;
        }
    }

    /**
     * Returns the stored ConfigEntry object itself from the map; null for a null key, an unknown
     * key or when no instance can be made.
     */
    public static ConfigEntry getEntry(Context context, String key) {
        if (null == getInstance(context) || null == key) {
            return null;
        }
        ConfigEntry de = (ConfigEntry) instance.entries.get(key);
        if (null == de) {
            return null;
        }
        return de;
    }

    /**
     * The first non-null context wins and later contexts are ignored; before creation a null
     * context gives null, which every caller checks.
     */
    public static synchronized PushConfigCache getInstance(Context context) {
        PushConfigCache pushConfigCache;
        synchronized (PushConfigCache.class) {
            if (null != instance) {
                pushConfigCache = instance;
            } else if (null == context) {
                pushConfigCache = null;
            } else {
                instance = new PushConfigCache(context);
                pushConfigCache = instance;
            }
        }
        return pushConfigCache;
    }

    /**
     * readValue sits outside the try; a value that is not a String is logged and replaced with
     * defaultValue through tmpString2.
     */
    public static String getString(Context context, String key, String defaultValue) {
        String tmpString;
        String tmpString2 = defaultValue;
        Object temp = readValue(context, key);
        if (null == temp) {
            return defaultValue;
        }
        try {
            tmpString = (String) temp;
        } catch (Exception e) {
            PushLog.debug(decodeString(payloadBytes[25], payloadBytes[25] << 2, -payloadBytes[181]), decodeString(payloadBytes[122], payloadBytes[353], 105));
            tmpString = tmpString2;
        }
        return tmpString;
    }

    /**
     * A null entry or key is logged and dropped; otherwise the map is updated before persisting,
     * so memory changes even when the commit fails, and that result is not returned.
     */
    public static void saveEntry(Context context, ConfigEntry entry) {
        if (null == entry || null == entry.key) {
            String str = decodeString(payloadBytes[25], payloadBytes[25] << 2, -payloadBytes[181]);
            PushLog.error(str, decodeString(payloadBytes[294], payloadBytes[369], payloadBytes[366]) + entry);
        } else if (null == getInstance(context)) {
            String str2 = decodeString(payloadBytes[25], payloadBytes[25] << 2, -payloadBytes[181]);
            PushLog.error(str2, decodeString(payloadBytes[119] + 1, payloadBytes[294], 170));
        } else {
            instance.entries.put(entry.key, entry);
            instance.persistEntry(context, entry);
        }
    }

    /**
     * Same shape as getInt: absent key or no instance gives defaultValue, a non-Boolean value is
     * logged and also gives defaultValue.
     */
    public static boolean getBoolean(Context context, String key, boolean defaultValue) {
        try {
            Object temp = readValue(context, key);
            if (null == temp) {
                return defaultValue;
            }
            return ((Boolean) temp).booleanValue();
        } catch (Exception e) {
            PushLog.errorThrowable(decodeString(payloadBytes[25], payloadBytes[25] << 2, -payloadBytes[181]), e.toString(), e);
            return defaultValue;
        }
    }

    /**
     * The stored value is a ConnectionState ordinal; any value outside 0 to values().length - 1 is
     * logged and DEFAULT is kept, so with three constants a stored 2 gives the third and 3 gives
     * DEFAULT.
     */
    public static ConnectionState getPushMode(Context context) {
        ConfigEntry entry = getEntry(context, decodeString(payloadBytes[140], -payloadBytes[273], 359));
        ConnectionState mode = ConnectionState.DEFAULT;
        if (null != entry) {
            String str = decodeString(payloadBytes[25], payloadBytes[25] << 2, -payloadBytes[181]);
            PushLog.debug(str, decodeString(payloadBytes[1], payloadBytes[1], payloadBytes[1] | 373) + entry);
            // The entry's value must be an Integer; this method has no catch, so any other type
            // makes the cast throw to the caller.
            Integer stateValue = (Integer) entry.value;
            if (stateValue.intValue() < 0 || stateValue.intValue() >= ConnectionState.values().length) {
                PushLog.error(decodeString(payloadBytes[25], payloadBytes[25] << 2, -payloadBytes[181]), decodeString(payloadBytes[140], payloadBytes[232], 338) + entry.value + decodeString(payloadBytes[74], payloadBytes[1], payloadBytes[74]));
            } else {
                mode = ConnectionState.values()[stateValue.intValue()];
            }
        }
        return mode;
    }

    /**
     * Shared lookup behind the typed getters; returns the raw value object or null.
     */
    private static Object readValue(Context context, String key) {
        if (null == getInstance(context)) {
            return null;
        }
        ConfigEntry entry = (ConfigEntry) instance.entries.get(key);
        if (null == entry) {
            return null;
        }
        return entry.value;
    }

    /**
     * A null context falls back to the instance's stored context.
     */
    private boolean persistEntry(Context context, ConfigEntry entry) {
        Context appContext = context;
        if (null == context) {
            appContext = this.context;
        }
        // Mode 4 is Context.MODE_MULTI_PROCESS; this is the same file that loadFromPreferences and
        // removeStaleEntries open.
        SharedPreferences.Editor editor = appContext.getSharedPreferences(decodeString(payloadBytes[18], payloadSeed & 372, 395), 4).edit();
        // The put method is chosen by the declared valueType, not the value's runtime class; a
        // type outside these five writes nothing, but commit still runs.
        if (Boolean.class == entry.valueType) {
            editor.putBoolean(entry.key, ((Boolean) entry.value).booleanValue());
        } else if (String.class == entry.valueType) {
            editor.putString(entry.key, (String) entry.value);
        } else if (Long.class == entry.valueType) {
            editor.putLong(entry.key, ((Long) entry.value).longValue());
        } else if (Integer.class == entry.valueType) {
            editor.putInt(entry.key, ((Integer) entry.value).intValue());
        } else if (Float.class == entry.valueType) {
            editor.putFloat(entry.key, ((Float) entry.value).floatValue());
        }
        // commit writes synchronously and reports success as a boolean.
        return editor.commit();
    }

    /**
     * Clears then makes nine put calls: five Boolean false, one Integer 4, two Strings and the
     * push-mode ordinal; each key string is built by the same call as the entry's key so the two
     * match.
     */
    private static void initDefaults() {
        defaults.clear();
        defaults.put(decodeString(payloadBytes[82], -payloadBytes[214], payloadBytes[1]), new ConfigEntry(decodeString(payloadBytes[82], -payloadBytes[214], payloadBytes[1]), Boolean.class, Boolean.valueOf(false)));
        defaults.put(decodeString(payloadBytes[8], -payloadBytes[214], 312), new ConfigEntry(decodeString(payloadBytes[8], -payloadBytes[214], 312), Integer.class, Integer.valueOf(4)));
        defaults.put(decodeString(payloadBytes[77], -payloadBytes[214], 332), new ConfigEntry(decodeString(payloadBytes[77], -payloadBytes[214], 332), Boolean.class, Boolean.valueOf(false)));
        defaults.put(decodeString(-payloadBytes[61], -payloadBytes[214], 232), new ConfigEntry(decodeString(-payloadBytes[61], -payloadBytes[214], 232), Boolean.class, Boolean.valueOf(false)));
        defaults.put(decodeString(payloadBytes[15], -payloadBytes[214], 256), new ConfigEntry(decodeString(payloadBytes[15], -payloadBytes[214], 256), Boolean.class, Boolean.valueOf(false)));
        defaults.put(decodeString(payloadBytes[97] + 1, -payloadBytes[214], 291), new ConfigEntry(decodeString(payloadBytes[97] + 1, -payloadBytes[214], 291), Boolean.class, Boolean.valueOf(false)));
        defaults.put(decodeString(payloadBytes[74], -payloadBytes[214], 373), new ConfigEntry(decodeString(payloadBytes[74], -payloadBytes[214], 373), String.class, decodeString(payloadBytes[60], payloadSeed & 372, -payloadBytes[2])));
        defaults.put(decodeString(payloadBytes[77], -payloadBytes[214], 140), new ConfigEntry(decodeString(payloadBytes[77], -payloadBytes[214], 140), String.class, decodeString(payloadBytes[4], payloadBytes[1], payloadBytes[1] | 190)));
        // Stored as an ordinal so getPushMode can index ConnectionState.values() with it.
        defaults.put(decodeString(payloadBytes[140], -payloadBytes[273], 359), new ConfigEntry(decodeString(payloadBytes[140], -payloadBytes[273], 359), Integer.class, Integer.valueOf(ConnectionState.DEFAULT.ordinal())));
    }

    private void loadFromPreferences() {
        this.entries.clear();
        SharedPreferences preferences = this.context.getSharedPreferences(decodeString(payloadBytes[18], payloadSeed & 372, 395), 4);
        // Defaults go in before the loop so any stored value for the same key replaces its
        // default.
        this.entries.putAll(defaults);
        for (Map.Entry<String, ?> entry : preferences.getAll().entrySet()) {
            // valueType comes from the stored value's runtime class, so types follow what
            // SharedPreferences returns for that key.
            this.entries.put(entry.getKey(), new ConfigEntry((String) entry.getKey(), entry.getValue().getClass(), entry.getValue()));
        }
    }

    /**
     * Rebuilds defaults and reloads from storage, replacing any in-memory changes not yet
     * persisted.
     */
    public void initialize() {
        initDefaults();
        loadFromPreferences();
    }

    /**
     * Keeps a key if it is in defaults or equals one of four fixed names; every other key is
     * logged, removed from the file and then from the map.
     */
    public void removeStaleEntries() {
        SharedPreferences.Editor editor = this.context.getSharedPreferences(decodeString(payloadBytes[18], payloadSeed & 372, 395), 4).edit();
        Set<String> nameSet = this.entries.keySet();
        // Keys are collected first and removed after the loop, because removing from entries while
        // iterating its keySet would throw ConcurrentModificationException.
        LinkedList<String> removedList = new LinkedList();
        for (String key : nameSet) {
            if (!(defaults.containsKey(key) || decodeString(payloadBytes[60], payloadBytes[391], 353).equals(key) || decodeString(payloadBytes[60], payloadBytes[232] + 1, 414).equals(key))) {
                if (!decodeString(payloadBytes[62], payloadBytes[232] + 1, 386).equals(key)) {
                    PushLog.debug(decodeString(payloadBytes[25], payloadBytes[25] << 2, -payloadBytes[181]), decodeString(payloadBytes[147], payloadSeed & 365, 399) + key + decodeString(payloadBytes[25], payloadBytes[1], payloadBytes[1] | 182) + decodeString(payloadBytes[18], payloadSeed & 372, 395) + decodeString(payloadBytes[277], payloadBytes[1], payloadBytes[1] | 207));
                    removedList.add(key);
                    editor.remove(key);
                }
            }
        }
        // Storage is committed before the map changes, so a key is gone from the file before it
        // leaves memory.
        editor.commit();
        for (String removed : removedList) {
            this.entries.remove(removed);
        }
    }
}
