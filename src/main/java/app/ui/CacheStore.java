/*
 * Declares a URL-keyed cache of CacheEntry records with pinning, together with the entry type
 * whose expiry checks compare stored epoch-millisecond deadlines against the current clock.
 */
package app.ui;

import java.util.Collections;
import java.util.Map;

public interface CacheStore {
    public void initialize();
    public void put(String url, CacheEntry entry);
    public CacheEntry get(String url);
    public void remove(String url);
    public void setPinned(String url, boolean pinned);
    public void clear();
    public void close();

    static class CacheEntry {
        public byte[] data;
        public String key;
        public long timestamp;
        public long hardExpiry;
        public long softExpiry;
        public long lastModified;
        public Map<String,String> headers = Collections.emptyMap();

        /**
         * An entry counts as expired once the deadline is strictly before now, so an entry whose
         * deadline field is still 0 already counts as expired; isSoftExpired follows the same
         * rule.
         */
        public boolean isHardExpired() {
            return hardExpiry < System.currentTimeMillis();
        }

        public boolean isSoftExpired() {
            return softExpiry < System.currentTimeMillis();
        }
    }
}
