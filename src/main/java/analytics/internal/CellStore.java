/*
 * Process-wide singleton holding the last server send settings in memory, loaded from preferences
 * on first use. store changes only memory; nothing reaches preferences or listeners until flush,
 * so callers store and then flush. Every method locks the instance, so store, flush and listener
 * registration do not interleave.
 */
package analytics.internal;

import android.content.Context;
import android.content.SharedPreferences;

import com.alibaba.fastjson.JSON;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the send settings of the last server response in the general preferences and passes them
 * to the listeners when they are flushed (the report policy to those that take online settings).
 */
public final class CellStore {
    private static final String SETTINGS = "server_settings";
    private static CellStore instance;
    private final SharedPreferences prefs;
    private final List<ConfigListener> listeners = new ArrayList<ConfigListener>();
    private CellInfo2 cellInfo;

    private CellStore(Context context) {
        prefs = PreferenceUtil.getGeneralPreferences(context);
        String stored = prefs.getString(SETTINGS, null);
        if (stored != null) {
            cellInfo = JSON.parseObject(stored, CellInfo2.class);
        }
    }

    public static synchronized CellStore getInstance(Context context) {
        if (instance == null) {
            // The application context is kept so the singleton does not hold on to an activity.
            instance = new CellStore(context.getApplicationContext());
        }
        return instance;
    }

    public synchronized CellInfo2 getCellInfo() {
        return cellInfo;
    }

    public synchronized void addListener(ConfigListener listener) {
        // A duplicate registration is ignored, so each listener is told once per flush.
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    /**
     * A response without settings keeps the earlier ones.
     */
    public synchronized void store(CellInfo2 info) {
        if (info != null) {
            cellInfo = info;
        }
    }

    public synchronized void flush() {
        if (cellInfo == null) {
            return;
        }
        prefs.edit().putString(SETTINGS, JSON.toJSONString(cellInfo)).commit();
        for (ConfigListener listener : listeners) {
            listener.setReportMode(cellInfo.reportMode);
            listener.setIntervalSeconds(cellInfo.latentWindow);
            listener.setSendModeValue(cellInfo.sendMode);
            // Listeners that are also of type onlineconfig.c additionally get the report policy
            // and the report interval.
            if (listener instanceof com.umeng.analytics.onlineconfig.c) {
                ((com.umeng.analytics.onlineconfig.c) listener).a(cellInfo.reportPolicy, cellInfo.reportInterval);
            }
        }
    }
}
