/*
 * Persists page visits as one JSON array under a single key in the given preferences.
 * saveActivities reads the existing array, appends the new pages and writes it back, while
 * loadActivities reads the array and deletes the key in the same step.
 */
package analytics.internal;

import android.content.SharedPreferences;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the pages of the open session in the general preferences until SessionStore takes them
 * into the session (and blanks them).
 */
public class ActivityStore {
    private static final String ACTIVITIES = "activities";

    /**
     * Takes the kept pages: they are removed, so a session never gets them twice.
     */
    public static List<ActivityRecord> loadActivities(SharedPreferences settings) {
        String stored = settings.getString(ACTIVITIES, null);
        // The key is removed before parsing, so a second call returns null and text that fails to
        // parse is discarded as well.
        settings.edit().remove(ACTIVITIES).commit();
        if (TextUtils.isEmpty(stored)) {
            return null;
        }
        try {
            return JSON.parseArray(stored, ActivityRecord.class);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Appends the pages to those already kept.
     */
    public static void saveActivities(SharedPreferences settings, List<ActivityRecord> pages) {
        // An empty list leaves the stored text untouched.
        if (pages.isEmpty()) {
            return;
        }
        // Stored pages come first, then the new ones; two stored plus one new writes an array of
        // three.
        List<ActivityRecord> all = new ArrayList<ActivityRecord>();
        String stored = settings.getString(ACTIVITIES, null);
        if (!TextUtils.isEmpty(stored)) {
            all.addAll(JSON.parseArray(stored, ActivityRecord.class));
        }
        all.addAll(pages);
        settings.edit().putString(ACTIVITIES, JSON.toJSONString(all)).commit();
    }
}
