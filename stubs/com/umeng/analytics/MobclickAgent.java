// Stands in for Umeng analytics' com.umeng.analytics.MobclickAgent (not on Maven Central). It hands page, session
// and event calls on to the app's own analytics.internal package, which records them and uploads them.
package com.umeng.analytics;

import android.content.Context;

import analytics.internal.ActivityRecord;
import analytics.internal.ActivityStore;
import analytics.internal.EventQueue;
import analytics.internal.EventRecorder;
import analytics.internal.PreferenceUtil;
import analytics.internal.SessionStore;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MobclickAgent {
    private static final SessionStore sessionStore = new SessionStore();
    private static final Map<String, Long> pageStarts = new HashMap<String, Long>();
    private static final List<ActivityRecord> endedPages = new ArrayList<ActivityRecord>();
    private static EventRecorder eventRecorder;

    public static void onPageStart(String page) {
        synchronized (endedPages) {
            pageStarts.put(page, System.currentTimeMillis());
        }
    }

    // A page that was never started is not recorded.
    public static void onPageEnd(String page) {
        synchronized (endedPages) {
            Long start = pageStarts.remove(page);
            if (start != null) {
                endedPages.add(new ActivityRecord(page, System.currentTimeMillis() - start));
            }
        }
    }

    public static void onResume(Context context) {
        final Context appContext = context.getApplicationContext();
        f.a(new g() {
            @Override
            public void a() {
                sessionStore.startSession(appContext);
            }
        }, 0);
    }

    // The pages ended since the last pause go to the session, the session is closed and the pending
    // records are written to storage.
    public static void onPause(Context context) {
        final Context appContext = context.getApplicationContext();
        final List<ActivityRecord> pages;
        synchronized (endedPages) {
            pages = new ArrayList<ActivityRecord>(endedPages);
            endedPages.clear();
        }
        f.a(new g() {
            @Override
            public void a() {
                ActivityStore.saveActivities(PreferenceUtil.getGeneralPreferences(appContext), pages);
                sessionStore.endSession(appContext);
                EventQueue.getInstance(appContext).flush();
            }
        }, 0);
    }

    public static void onEvent(Context context, final String eventId) {
        final Context appContext = context.getApplicationContext();
        f.a(new g() {
            @Override
            public void a() {
                getRecorder(appContext).recordKeyValueEvent(eventId, null, -1, 1);
            }
        }, 0);
    }

    private static synchronized EventRecorder getRecorder(Context appContext) {
        if (eventRecorder == null) {
            eventRecorder = new EventRecorder(appContext);
        }
        return eventRecorder;
    }
}
