/*
 * Process-wide singleton over an in-memory list of wifi sightings and the latest one, both
 * restored from preferences when first made. refresh appends a sighting only when the network
 * differs from the current one, getSessionData hands out a copy, finish writes the whole list
 * back, and clear empties it and writes the empty list. Every method locks the instance, so
 * refresh and clear cannot interleave, and changes reach storage only through finish or clear.
 */
package analytics.internal;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import com.alibaba.fastjson.JSON;

import java.util.ArrayList;
import java.util.List;

/**
 * Follows the wifi network the device is on. Each change is noted in a journal that goes with the
 * packets until an upload succeeds; the journal is kept in the general preferences in between.
 */
public final class PayloadSession {
    private static final String JOURNAL = "wifi_journal";
    private static PayloadSession instance;
    private final Context context;
    private final SharedPreferences prefs;
    private final List<WifiInfo2> journal = new ArrayList<WifiInfo2>();
    private WifiInfo2 current;

    private PayloadSession(Context context) {
        this.context = context;
        prefs = PreferenceUtil.getGeneralPreferences(context);
        String stored = prefs.getString(JOURNAL, null);
        if (stored != null) {
            journal.addAll(JSON.parseArray(stored, WifiInfo2.class));
        }
        if (!journal.isEmpty()) {
            // The last stored sighting becomes current, so the first refresh after a restart
            // compares against it.
            current = journal.get(journal.size() - 1);
        }
    }

    public static synchronized PayloadSession getInstance(Context context) {
        if (instance == null) {
            instance = new PayloadSession(context.getApplicationContext());
        }
        return instance;
    }

    /**
     * Reads the current wifi network and notes it when it changed; without wifi nothing changes.
     */
    public synchronized void refresh() {
        try {
            WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
            WifiInfo info = wifi.getConnectionInfo();
            // No connection info or no BSSID means no wifi link, so the journal and current stay
            // as they are.
            if (info == null || info.getBSSID() == null) {
                return;
            }
            WifiInfo2 seen = new WifiInfo2(info.getSSID(), info.getBSSID(), System.currentTimeMillis());
            if (!seen.sameNetwork(current)) {
                current = seen;
                journal.add(seen);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public synchronized void prepare() {
        refresh();
    }

    public synchronized WifiInfo2 getWifiInfo() {
        return current;
    }

    public synchronized List<WifiInfo2> getSessionData() {
        // A copy, so the caller can keep it while refresh goes on adding to the journal.
        return new ArrayList<WifiInfo2>(journal);
    }

    public synchronized void finish() {
        prefs.edit().putString(JOURNAL, JSON.toJSONString(journal)).commit();
    }

    /**
     * After a successful upload the journal starts again.
     */
    public synchronized void clear() {
        journal.clear();
        // Writing at once keeps the stored journal from bringing back the cleared entries on the
        // next start.
        finish();
    }
}
