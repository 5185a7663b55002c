/*
 * Fixes the duration at 0 and the count at 1, and takes its creation time as the timestamp.
 */
package analytics.internal;

import java.util.Map;

/**
 * An event with parameters and no duration, counted once.
 */
public class ParamEvent extends EventItem {

    public ParamEvent(String eventId, Map<String, Object> params) {
        super(eventId, params, 0, 1);
    }
}
