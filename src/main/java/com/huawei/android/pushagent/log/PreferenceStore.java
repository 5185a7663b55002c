/*
 * Wraps one named SharedPreferences file with typed getters and setters that fall back to defaults
 * when preferences is null. Writes commit synchronously through an Editor. putValue picks the
 * editor method from the value's runtime type and is shared by putAll and putContentValues.
 * toContentValues goes the other way and copies the stored map into ContentValues. Integers,
 * shorts and bytes are all stored as int, and doubles are narrowed to float.
 */
package com.huawei.android.pushagent.log;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class PreferenceStore
{
    private static int seed;

    private static final byte[] encoded;
    /**
     * Protected and assigned in the constructor. Methods that check it for null return a default
     * such as 0, false, "" or an empty map instead of touching it.
     */
    protected SharedPreferences preferences;

    // Decodes a string from the encoded table.
    private static String decode(int shrink, int index, int start)
    {
        // The output is 16 - 3 * shrink bytes. The first byte is start * 4 + 99, and each later
        // byte adds data[position] - 3, with position starting at index + 5. The constructor
        // passes slots 2, 9 and 2 (0, -1, 0), giving 16 bytes from deltas at entries 4 through 18,
        // the table's last slot.
        int value = start * 4 + 99;
        int position = index + 4;
        byte[] data = encoded;
        int size = 16 - shrink * 3;
        int count = 0;
        byte[] out = new byte[size];
        if (data == null)
        {
            value = value + position - 3;
        }
        while (true)
        {
            int current = count;
            count++;
            out[current] = (byte) value;
            if (count == size)
            {
                // Not interned here; the constructor interns the message itself.
                return new String(out, 0);
            }
            position++;
            value = value + data[position] - 3;
        }
    }

    public PreferenceStore(Context context, String name)
    {
        if (null == context)
        {
            // A null context fails at once with a decoded message instead of reaching
            // getSharedPreferences.
            throw new NullPointerException(decode(encoded[2], encoded[9], encoded[2]).intern());
        }
        // MODE_MULTI_PROCESS asks for the file to be reloaded when another process changes it.
        preferences = context.getSharedPreferences(name, Context.MODE_MULTI_PROCESS);
    }

    /**
     * Returns null when there is no file or getAll gives no map.
     */
    public ContentValues toContentValues()
    {
        if (null == preferences)
        {
            return null;
        }
        Map all = preferences.getAll();
        if (null == all)
        {
            return null;
        }
        ContentValues values = new ContentValues();
        for (Map.Entry entry : (Set<Map.Entry>) all.entrySet())
        {
            String key = (String) entry.getKey();
            Object value = entry.getValue();
            if (value instanceof String)
            {
                values.put(key, String.valueOf(value));
                continue;
            }
            // Integer, Short and Byte skip this block and reach the int put at the end; Long,
            // Float and Boolean map directly.
            if (!(value instanceof Integer) && !(value instanceof Short) && !(value instanceof Byte))
            {
                if (value instanceof Long)
                {
                    values.put(key, (Long) value);
                    continue;
                }
                if (value instanceof Float)
                {
                    values.put(key, (Float) value);
                    continue;
                }
                if (value instanceof Double)
                {
                    // Double is narrowed to Float, so precision is lost and values beyond float
                    // range become infinite.
                    values.put(key, Float.valueOf((float) ((Double) value).doubleValue()));
                    continue;
                }
                if (value instanceof Boolean)
                {
                    values.put(key, (Boolean) value);
                }
                // Any other type, such as a string set, is left out without notice.
                continue;
            }
            values.put(key, (Integer) value);
        }
        return values;
    }

    public void putAll(Map map)
    {
        // Each entry commits on its own through putValue, so a failure part-way leaves the earlier
        // entries written.
        for (Map.Entry entry : (Set<Map.Entry>) map.entrySet())
        {
            putValue((String) entry.getKey(), entry.getValue());
        }
    }

    public void putBoolean(String key, boolean value)
    {
        if (null == preferences)
        {
            return;
        }
        SharedPreferences.Editor editor = preferences.edit();
        if (null != editor)
        {
            // The commit result is dropped, so callers cannot see a failed write; putInteger and
            // putLong do the same.
            editor.putBoolean(key, value).commit();
        }
    }

    public int getInt(String key)
    {
        // A missing key and a missing file both give 0; getBoolean gives false, getString "" and
        // getLong 0 in the same cases.
        return null != preferences ? preferences.getInt(key, 0) : 0;
    }

    public boolean getBoolean(String key)
    {
        return null != preferences ? preferences.getBoolean(key, false) : false;
    }

    public Map getAll()
    {
        if (preferences != null)
        {
            return preferences.getAll();
        }
        // Returns a fresh empty map so callers can iterate without a null check.
        return new HashMap<>();
    }

    public boolean contains(String key)
    {
        return null != preferences && preferences.contains(key);
    }

    public boolean remove(String key)
    {
        // Returns false when the key is absent, so a second remove of the same key reports false.
        if (null != preferences && preferences.contains(key))
        {
            SharedPreferences.Editor editor = preferences.edit().remove(key);
            editor.commit();
            return editor.commit();
        }
        return false;
    }

    public long getLong(String key)
    {
        return null != preferences ? preferences.getLong(key, 0L) : 0L;
    }

    public String getString(String key)
    {
        return null != preferences ? preferences.getString(key, "") : "";
    }

    public void putInteger(String key, Integer value)
    {
        if (null == preferences)
        {
            return;
        }
        SharedPreferences.Editor editor = preferences.edit();
        if (null != editor)
        {
            editor.putInt(key, value).commit();
        }
    }

    public void putLong(String key, Long value)
    {
        if (null == preferences)
        {
            return;
        }
        SharedPreferences.Editor editor = preferences.edit();
        if (null != editor)
        {
            editor.putLong(key, value).commit();
        }
    }

    public boolean putString(String key, String value)
    {
        if (null == preferences)
        {
            return false;
        }
        SharedPreferences.Editor editor = preferences.edit();
        if (null != editor)
        {
            return editor.putString(key, value).commit();
        }
        return false;
    }

    public boolean putValue(String key, Object value)
    {
        // Short and Byte widen to int, so they read back through getInt, and Double narrows to
        // float. A null value or one of any other type puts nothing, but the commit still runs and
        // its result is returned.
        SharedPreferences.Editor editor = preferences.edit();
        if (value instanceof String)
        {
            editor.putString(key, String.valueOf(value));
        }
        else if (value instanceof Integer)
        {
            editor.putInt(key, (Integer) value);
        }
        else if (value instanceof Short)
        {
            editor.putInt(key, ((Short) value).shortValue());
        }
        else if (value instanceof Byte)
        {
            editor.putInt(key, ((Byte) value).byteValue());
        }
        else if (value instanceof Long)
        {
            editor.putLong(key, (Long) value);
        }
        else if (value instanceof Float)
        {
            editor.putFloat(key, (Float) value);
        }
        else if (value instanceof Double)
        {
            editor.putFloat(key, (float) ((Double) value).doubleValue());
        }
        else if (value instanceof Boolean)
        {
            editor.putBoolean(key, (Boolean) value);
        }
        return editor.commit();
    }

    public boolean putContentValues(ContentValues values)
    {
        if (null != preferences && null != values)
        {
            // Every entry is tried even after a failure. The result is true only if all commits
            // succeeded, and values already written stay written.
            boolean allStored = true;
            for (Map.Entry<String, Object> entry : values.valueSet())
            {
                if (!putValue(entry.getKey(), entry.getValue()))
                {
                    allStored = false;
                }
            }
            return allStored;
        }
        return false;
    }

    public boolean clear()
    {
        if (null != preferences)
        {
            // Removes every key of this file in one commit.
            return preferences.edit().clear().commit();
        }
        return false;
    }

    static
    {
        // decode reads this table only on the constructor's null-context path.
        byte[] table = new byte[19];
        table[0] = 89;
        table[1] = 99;
        table[2] = 0;
        table[3] = -106;
        table[4] = 15;
        table[5] = 2;
        table[6] = 9;
        table[7] = -12;
        table[8] = 22;
        table[9] = -1;
        table[10] = -81;
        table[11] = 76;
        table[12] = 13;
        table[13] = -80;
        table[14] = 81;
        table[15] = 10;
        table[16] = -6;
        table[17] = 3;
        table[18] = -72;
        encoded = table;
        seed = 215;
    }
}
