/*
 * Entry in the started-event lists; the no-argument constructor lets JSON parsing create
 * instances, as JsonUtil.decode does.
 */
package analytics.internal;

import java.util.Map;

/**
 * A started event waiting for its end call: when it started and its parameters.
 */
public class CachedItem {
    public long timestamp;
    public Map<String, Object> params;

    public CachedItem() {
    }

    public CachedItem(long timestamp, Map<String, Object> params) {
        this.timestamp = timestamp;
        this.params = params;
    }
}
