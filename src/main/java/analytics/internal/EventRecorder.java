/*
 * Validates event ids, labels and parameter maps, then turns them into items on the shared
 * EventQueue. It also pairs start and end calls through EventCache. The store methods cache a
 * CachedItem under a key from EventItem.buildCacheKey. The end methods pop the newest item for the
 * same key, take the milliseconds since its timestamp, and record a timed event. Bad input is
 * logged and dropped, not thrown; the one exception is a null context passed to the constructor.
 */
package analytics.internal;

import android.content.Context;

import com.umeng.analytics.AnalyticsConfig;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class EventRecorder
{
    private Context appContext;
    private EventCache cache;
    private EventQueue queue;
    private final int maxKeyLength = 128;
    private final int maxValueLength = 256;

    public EventRecorder(Context context)
    {
        if (context == null)
        {
            String message = decodeString(21, 21, 121);
            throw new RuntimeException(message);
        }

        // The cache and the shared queue get the application context rather than the caller's
        // context.
        appContext = context.getApplicationContext();
        cache = new EventCache(appContext);
        // The cache persists to preferences only when the memory buffer flag is off.
        cache.setPersistent(!AnalyticsConfig.ENABLE_MEMORY_BUFFER);
        queue = EventQueue.getInstance(appContext);
    }

    public void recordTimedEvent(String eventId, Map<String, Object> payload, long duration)
    {
        try
        {
            if (!isValidKey(eventId)) return;
            if (!isValidParams(payload)) return;

            EventItem item = new EventItem(eventId, payload, duration, -1);
            queue.enqueue(item);
        }
        catch (Exception e)
        {
            Logger.error(decodeString(16, 0, 133), decodeString(20, 29, 0), e);
        }
    }

    public void recordKeyValueEvent(String eventId, String label, long storedDuration, int count)
    {
        if (isValidKey(eventId) && isValidValue(label))
        {
            Map<String, Object> payload = new HashMap<String, Object>();
            payload.put(eventId, (label == null) ? "" : label);

            EventItem item = new EventItem(eventId, payload, storedDuration, count);
            queue.enqueue(item);
        }
    }

    public void recordEvent(String eventId, Map<String, Object> payload)
    {
        try
        {
            if (!isValidKey(eventId)) return;

             ParamEvent event = new ParamEvent(eventId, payload);
             queue.enqueue(event);
        }
        catch (Exception e)
        {
            Logger.error(decodeString(16, 0, 133), decodeString(20, 29, 0), e);
        }
    }

    public void storeKeyValue(String contextId, String label)
    {
        if (isValidKey(contextId) && isValidValue(label))
        {
            // Key and item are built from the id and label with no params, the same key that
            // endKeyValue looks up.
            cache.add(EventItem.buildCacheKey(contextId, label, null), EventItem.createCachedItem(contextId, label, null));
        }
    }

    public void endKeyValue(String eventId, String label)
    {
        if (isValidKey(eventId) && isValidValue(label))
        {
            CachedItem cached = cache.removeLast(EventItem.buildCacheKey(eventId, label, null));
            // A null result means no matching start was cached, so nothing is recorded.
            if (cached != null)
            {
                long endTime = System.currentTimeMillis();
                // Elapsed milliseconds are cut to int: a timestamp of 1000 and a current time of
                // 4500 give 3500; spans past Integer.MAX_VALUE ms, about 24.8 days, do not fit.
                int duration = (int)(endTime - cached.timestamp);
                recordKeyValueEvent(eventId, label, duration, 0);
            }
        }
    }

    public void storeEventWithTag(String eventId, Map<String, Object> payload, String tag)
    {
        if (!isValidKey(eventId)) return;
        // Timed starts need a non-empty valid payload, unlike recordEvent.
        if (!isValidParams(payload)) return;

        cache.add(EventItem.buildCacheKey(eventId, tag, payload), EventItem.createCachedItem(eventId, tag, payload));
    }

    public void endEvent(String eventId, String tag)
    {
        if (!isValidKey(eventId)) return;

        CachedItem cached = cache.removeLast(EventItem.buildCacheKey(eventId, tag, null));

        if (cached != null)
        {
            long end = System.currentTimeMillis();
            int duration = (int)(end - cached.timestamp);
            // The cached params go through isValidParams again inside recordTimedEvent, and the
            // event is dropped if they fail.
            recordTimedEvent(eventId, cached.params, duration);
        }
    }

    /**
     * Counts the trimmed string's bytes in the platform default charset, so multi-byte characters
     * count more than once: 50 three-byte characters are 150 bytes and fail the 128-byte limit,
     * and an all-space key trims to 0 and fails.
     */
    private boolean isValidKey(String key)
    {
        boolean valid = false;
        if (key != null)
        {
            int length = key.trim().getBytes().length;
            if ((length > 0) && (length <= 128))
            {
                return true;
            }
        }

        Logger.error(decodeString(16, 0, 133), decodeString(20, 34, 179));
        return valid;
    }

    private boolean isValidValue(String value)
    {
        // A null value is accepted; only a trimmed value over 256 bytes is rejected and logged.
        boolean isValid = true;
        if (value != null)
        {
            int valueLength = value.trim().getBytes().length;
            if (valueLength > 256)
            {
                isValid = false;
                Logger.error(decodeString(16, 0, 133), decodeString(20, 46, 58));
            }
        }
        return isValid;
    }

    private boolean isValidParams(Map<String, Object> payload)
    {
        boolean isValid = false;

        if ((payload == null) || (payload.isEmpty()))
        {
            Logger.error(decodeString(16, 0, 133), decodeString(0, 18, 88));
            return isValid;
        }

        Iterator iter = payload.entrySet().iterator();
        while (iter.hasNext())
        {
            Map.Entry<String, Object> entry = (Map.Entry<String, Object>) iter.next();

            if (!isValidKey((String)entry.getKey()))
            {
                return isValid;
            }

            if (entry.getValue() == null)
            {
                return isValid;
            }

            if ((entry.getValue() instanceof String))
            {
                String value = entry.getValue().toString();

                if (!isValidValue(value))
                {
                    return isValid;
                }
            }
        }

        isValid = true;
        return isValid;        
    }

    private static final byte[] encodedStrings = new byte[] {
            63, -7, -56, 67, 50, -16, 10, 7, -83, 74,
            -4, -67, 74, 11, -82, 70, 9, 4, 5, 6,
            -88, 80, 4, -81, 85, -4, 1, -78, 77, 4,
            0, -6, -70, 74, 6, -77, 85, -1, -16, 3,
            9, -1, 6, -6, -70, 38, 50, -16, 10, 7,
            35, -12, 2, 10, -2, -5, 9, -41, 39, -1,
            10, 7, 45, 0, 7, -14, 20, -3, -83, 74,
            11, -82, 79, 8, -8, 1, -63, -11, 68, -1,
            14, -70, 78, -83, 85, -1, -16, 3, 9, -74,
            70, 18, -16, 10, 7, -11, 16, -79, 74, 11,
            -82, 79, 8, -8, 1, -75, 80, 4, -81, 70,
            9, 4, 5, 6, -88, 74, 6, -77, 80, 0,
            -40, 50, -16, 10, 7, 50, -16, 10, 7, -83,
            77, -10, 2, 4, 8, -75, 80, 4, -81, 87,
            -20, 12, 10, -15, -68, 74, 11, -82, 70, 9,
            4, 5, 6, -88, 80, 4, -81, 85, -4, 1,
            -78, 77, 4, 0, -6, -70, 74, 6, -77, 85,
            -1, -16, 3, 9, -1, 6, -6, -70, 38, 50,
            -16, 10, 7, 52, -20, 3, 12, 5, -10, 7,
            0, -77, 80, -11, 1, 19, -2, 1, -12, 0,
            -67, 74, 6, -77, 46, 35, -12, 2, 10, -2,
            -5, 9, -60, 66, 0, -40, 50, -16, 10, 7,
            -75, 2, 6, -13
    };
    private static final int decodeSeed = 158;

    // Rebuilds an obfuscated string from the encoded byte table.
    private static final String decodeString(int p0, int p1, int p2) {
        // Output length is the second argument plus 13; the other two arguments set the table
        // offset and the starting byte.
        byte[] buffer = new byte[p1 + 13];
        int i = 0;
        int i1 = 182 - p2;
        int i2 = 109 - p0 * 2;
        byte[] bytes = encodedStrings;
        int i3 = buffer.length - 1;
        if (bytes == null)
        {
            i2 = i3 + i1 - 1;
        }
        for (;;)
        {
            i1++;
            buffer[i] = ((byte) i2);
            if (i3 == i) {
                break;
            }
            i++;
            i2 += bytes[i1] - 1;
        }
        return new String(buffer, 0).intern();
    }

}
