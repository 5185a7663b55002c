/*
 * Keeps a key-value map in memory and mirrors it into a PreferenceStore opened with the same
 * context and tag. putValue writes one entry to both places, saveAll pushes the whole map, and
 * loadAll pulls every stored entry back. The typed getters read only the in-memory map, so stored
 * values stay invisible until loadAll runs. parseJsonMap turns JSON object text into a plain map,
 * and toString renders the map using two separators rebuilt from the byte table.
 */
package com.huawei.android.pushagent.log;

import android.content.Context;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;

public class ConfigStore {
    private static final byte[] obfuscatedBytes = {
        (byte) 29,
        (byte) -120,
        (byte) 20,
        (byte) 115,
        (byte) -33,
        (byte) 6,
        (byte) 15,
        (byte) 32,
        (byte) -31,
        (byte) 12,
        (byte) 24,
        (byte) 20,
        (byte) 21,
        (byte) -1,
        (byte) 11,
        (byte) -1
    };
    private static int decodeKey = 171;
    public Context context = null;
    public String tag = "";
    public HashMap values = new HashMap();

    // Rebuilds an obfuscated string from the byte table.
    private static String decode(int count, int start, int offset) {
        int position = offset + 4;
        int index = 0;
        // The output has count*12+1 bytes and its first byte is start*2+32. Each later byte i is
        // the previous byte minus table[offset+4+i], plus 4, so count 1 yields 13 bytes whose
        // steps come from table[offset+5] to table[offset+16].
        int size = (count * 12) + 1;
        byte[] table = obfuscatedBytes;
        int value = (start * 2) + 32;
        byte[] result = new byte[size];
        int last = size - 1;
        if (table == null) {
            value = position + -value + 4;
        }
        while (true) {
            result[index] = (byte) value;
            position++;
            if (index == last) {
                return new String(result, 0);
            }
            index++;
            value = value + -table[position] + 4;
        }
    }

    public ConfigStore(Context context, String tag) {
        this.tag = tag;
        this.context = context;
    }

    public static HashMap parseJsonMap(String json) {
        HashMap hashMap = new HashMap();
        try {
            JSONObject jsonObject = new JSONObject(json);
            Iterator keys = jsonObject.keys();
            while (keys.hasNext()) {
                String key = String.valueOf(keys.next());
                hashMap.put(key, jsonObject.get(key));
            }
        } catch (Exception e) {
            PushLog.errorThrowable(decode(-obfuscatedBytes[13], obfuscatedBytes[10], obfuscatedBytes[13]).intern(), e.toString(), e);
        }
        return hashMap;
    }

    public int getInt(String key, int defaultValue) {
        Object object = getObject(key, defaultValue);
        if (object instanceof Integer) {
            return ((Integer) object).intValue();
        }
        // A Long is narrowed by dropping its high 32 bits, so 4294967297L comes back as 1. Any
        // other type, such as a String, yields defaultValue.
        return object instanceof Long ? (int) ((Long) object).longValue() : defaultValue;
    }

    public String getString(String key, String defaultValue) {
        return String.valueOf(getObject(key, defaultValue));
    }

    public boolean putValue(String key, Object value) {
        this.values.put(key, value);
        new PreferenceStore(this.context, this.tag).putValue(key, value);
        return true;
    }

    public HashMap loadAll() {
        HashMap hashMap = new HashMap();
        Map all = new PreferenceStore(this.context, this.tag).getAll();
        if (null != all) {
            for (Map.Entry entry : (Set<Map.Entry>) all.entrySet()) {
                if (null != entry) {
                    hashMap.put(entry.getKey(), entry.getValue());
                }
            }
        }
        // An empty store leaves the current map untouched, so unsaved entries survive. A non-empty
        // store replaces the map wholesale, dropping keys that existed only in memory.
        if (hashMap.size() != 0) {
            this.values = hashMap;
        }
        return hashMap;
    }

    public boolean saveAll() {
        new PreferenceStore(this.context, this.tag).putAll(this.values);
        return true;
    }

    public Object getObject(String key, Object defaultValue) {
        Object value = get(key);
        // A key mapped to null is treated the same as a missing key.
        return null == value ? defaultValue : value;
    }

    public long getLong(String key, long defaultValue) {
        Object object = getObject(key, Long.valueOf(defaultValue));
        if (object instanceof Integer) {
            return ((Integer) object).intValue();
        }
        return object instanceof Long ? ((Long) object).longValue() : defaultValue;
    }

    public Object get(String key) {
        return this.values.get(key);
    }

    @Override
    public String toString() {
        int count = obfuscatedBytes[13] + 1;
        String entrySeparator = decode(count, count, obfuscatedBytes[13]).intern();
        int separatorCount = obfuscatedBytes[13] + 1;
        String valueSeparator = decode(separatorCount, separatorCount | 13, obfuscatedBytes[13]).intern();
        StringBuffer stringBuffer = new StringBuffer();
        // Each entry is written as key, value separator, value, entry separator, so the text ends
        // with an entry separator and an empty map gives "". Key order follows HashMap iteration.
        for (Map.Entry entry : (Set<Map.Entry>) this.values.entrySet()) {
            stringBuffer.append((String) entry.getKey()).append(valueSeparator).append(entry.getValue()).append(entrySeparator);
        }
        return stringBuffer.toString();
    }
}
