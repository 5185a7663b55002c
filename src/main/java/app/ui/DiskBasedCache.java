/*
 * Adapts the app's CacheStore interface to Volley's file cache. put copies each CacheEntry field
 * into a new Volley Cache.Entry, and get copies them back, so a stored entry comes back field for
 * field, keyed by URL, with every file under the folder given to the constructor.
 */
package app.ui;

import com.android.volley.Cache;

import java.io.File;

/**
 * CacheStore kept in files under one folder, by Volley's DiskBasedCache. CacheEntry.hardExpiry
 * holds the final expiry (Volley's ttl) and softExpiry the refresh time (softTtl), as
 * CacheHeaders fills them in.
 */
public class DiskBasedCache implements CacheStore {
    private final com.android.volley.toolbox.DiskBasedCache cache;

    public DiskBasedCache(File rootDirectory) {
        cache = new com.android.volley.toolbox.DiskBasedCache(rootDirectory);
    }

    @Override
    public void initialize() {
        // Volley's initialize reads what the folder already holds; until it has run, get sees only
        // entries put during this run.
        cache.initialize();
    }

    @Override
    public void put(String url, CacheEntry entry) {
        Cache.Entry e = new Cache.Entry();
        e.data = entry.data;
        // The entry's key travels in Volley's etag field and comes back through that same field in
        // get.
        e.etag = entry.key;
        e.serverDate = entry.timestamp;
        e.lastModified = entry.lastModified;
        e.ttl = entry.hardExpiry;
        e.softTtl = entry.softExpiry;
        e.responseHeaders = entry.headers;
        cache.put(url, e);
    }

    @Override
    public CacheEntry get(String url) {
        Cache.Entry e = cache.get(url);
        // A URL that was never stored, or was removed, gives null rather than an empty entry.
        if (e == null) {
            return null;
        }
        CacheEntry entry = new CacheEntry();
        entry.data = e.data;
        entry.key = e.etag;
        entry.timestamp = e.serverDate;
        entry.lastModified = e.lastModified;
        entry.hardExpiry = e.ttl;
        entry.softExpiry = e.softTtl;
        entry.headers = e.responseHeaders;
        return entry;
    }

    @Override
    public void remove(String url) {
        cache.remove(url);
    }

    /** Marks the entry expired: pinned false expires it fully, true only asks for a refresh. */
    @Override
    public void setPinned(String url, boolean pinned) {
        cache.invalidate(url, !pinned);
    }

    @Override
    public void clear() {
        cache.clear();
    }

    @Override
    public void close() {
    }
}
