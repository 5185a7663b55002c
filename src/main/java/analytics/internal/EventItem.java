/*
 * Builds event records stamped with the current wall-clock time, plus keys and holders for events
 * that have started but not yet ended.
 */
package analytics.internal;

import java.util.Map;

/**
 * An event as recorded, stamped with the time it was recorded.
 */
public class EventItem extends EventRecord {

    public EventItem(String eventId, Map<String, Object> params, long duration, int count) {
        this.eventId = eventId;
        this.params = params;
        this.duration = duration;
        this.eventCount = count;
        this.timestamp = System.currentTimeMillis();
    }

    /**
     * Start entries are matched by event id and label only, so an end call without the parameters
     * finds a start that had them.
     */
    public static String buildCacheKey(String eventId, String label, Map<String, Object> params) {
        // With id "video" and label "play" the key is "video_play"; with a null label it is just
        // "video".
        return label == null ? eventId : eventId + "_" + label;
    }

    public static CachedItem createCachedItem(String eventId, String label, Map<String, Object> params) {
        // The holder takes the current time as the start, which the end call can later compare
        // against.
        return new CachedItem(System.currentTimeMillis(), params);
    }
}
