/*
 * Keeps lists of CachedItem objects per string key in a HashMap, and in persistent mode mirrors
 * each list to SharedPreferences as JSON. In persistent mode, add and removeLast first load the
 * key's list from preferences, but only when the map lacks that key. They then change the
 * in-memory list and write it back, trimmed to its four newest entries. countEvents reads only the
 * map, so it returns 0 for a key that so far exists only in preferences. setPersistent must be
 * called before the first add or removeLast, or earlier changes are never saved.
 */
package analytics.internal;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class EventCache
{
    /**
     * Name of the preferences file opened in the constructor, built from the byte table below.
     */
    private final String cacheName = decodeString(0, 0, 0).intern();
    /**
     * Items for each key are kept in insertion order, so the newest item is always last.
     */
    private Map<String, ArrayList<CachedItem>> cacheMap = new HashMap();
    private SharedPreferences prefs;
    /**
     * When false, add and removeLast never touch preferences and the cache lasts only as long as
     * this instance.
     */
    private boolean persistent = false;

    public EventCache(Context context)
    {
        prefs = PreferenceUtil.getPreferences(context, cacheName);
    }

    public void setPersistent(boolean isPersistent)
    {
        this.persistent = isPersistent;
    }

    /**
     * Does not load from preferences, so it can report fewer items than are stored.
     */
    public int countEvents(String cacheKey)
    {
        if (cacheMap.containsKey(cacheKey))
        {
            return ((ArrayList) cacheMap.get(cacheKey)).size();
        }
        return 0;
    }

    public void add(String key, CachedItem item)
    {
        // Loading first means a new item joins a list saved by an earlier instance instead of
        // replacing it on the save below.
        if (persistent)
        {
            loadFromPrefs(key);
        }
        if (cacheMap.containsKey(key))
        {
            ArrayList<CachedItem> list = (ArrayList) cacheMap.get(key);
            list.add(item);
        }
        else
        {
            ArrayList<CachedItem> list = new ArrayList();
            list.add(item);
            cacheMap.put(key, list);
        }
        if (persistent)
        {
            saveToPrefs(key);
        }
    }

    public CachedItem removeLast(String cacheKey)
    {
        // Returns null for an unknown key or an empty list; in persistent mode the key is still
        // saved in those cases.
        if (persistent)
        {
            loadFromPrefs(cacheKey);
        }
        CachedItem entry = null;
        if (cacheMap.containsKey(cacheKey))
        {
            ArrayList<CachedItem> entries = (ArrayList) cacheMap.get(cacheKey);
            if (entries.size() > 0)
            {
                entry = (CachedItem)entries.remove(entries.size() - 1);
            }
        }
        if (persistent)
        {
            saveToPrefs(cacheKey);
        }
        return entry;
    }

    private void saveToPrefs(String cacheKey)
    {
        String serialized = null;
        if (cacheMap.containsKey(cacheKey))
        {
            ArrayList<CachedItem> list = (ArrayList) cacheMap.get(cacheKey);
            int maxBuffer = 4;
            // Trims the in-memory list as well as the saved copy: with six items, the two oldest
            // at index 0 are dropped and four remain.
            while (list.size() > maxBuffer)
            {
                list.remove(0);
            }
            serialized = JsonUtil.encode(list);
        }
        // Writes synchronously with commit; if the key is not in the map, serialized is still null
        // and null is written for it.
        prefs.edit().putString(cacheKey, serialized).commit();
    }

    private boolean loadFromPrefs(String cacheKey)
    {
        // Once a key is in the map, preferences are not read again for it by this instance.
        if (cacheMap.containsKey(cacheKey))
        {
            return true;
        }
        String stored = prefs.getString(cacheKey, null);
        if (stored != null)
        {
            ArrayList list = (ArrayList) JsonUtil.decode(stored);
            // A null decode result leaves the key out of the map and returns false, so a later add
            // starts a fresh list.
            if (list != null)
            {
                cacheMap.put(cacheKey, list);
                return true;
            }
        }
        return false;
    }

    private static final byte[] encodedStrings = new byte[] {
            92, 35, 77, 41, -8, -8, 9, -7, -8, 6,
            17, -17, 9, 6, -21, 20, -5, -13, 15, 3,
            -11, 7, 5
    };
    private static final int decodeSeed = 139;

    // Rebuilds an obfuscated string from the encoded byte table.
    private static final String decodeString(int p0, int p1, int p2) {
        byte[] buffer = new byte[20 - p0 * 4];
        int i = 0;
        int i1 = 4 - p1 * 4;
        int i2 = 117 - p2 * 3;
        byte[] bytes = encodedStrings;
        int i3 = buffer.length - 1;
        if (bytes == null)
        {
            i2 = i1 + i2;
            i1++;
        }
        // Each output byte is a running sum of a start value and successive table entries, cut to
        // a byte; the loop ends after the last slot is filled.
        for (;;)
        {
            buffer[i] = ((byte) i2);
            if (i3 == i) {
                break;
            }
            i++;
            i2 += bytes[i1];
            i1++;
        }
        return new String(buffer, 0);
    }


}
