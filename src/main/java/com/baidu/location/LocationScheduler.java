/*
 * Singleton that holds a Handler bound to the constructing thread's Looper and the running and
 * scheduled flags, which ScheduledPollTask reads and writes. start posts a callback to onTick,
 * which has an empty body; stop only clears running.
 */
package com.baidu.location;

import android.os.Handler;

class LocationScheduler implements LocationService, Lifecycle {
    private static LocationScheduler instance = null;

    Handler handler = null;
    boolean running = false;
    boolean scheduled = false;

    private LocationScheduler() {
        handler = new Handler();
    }

    public static LocationScheduler getInstance() {
        if (instance == null) {
            instance = new LocationScheduler();
        }
        return instance;
    }

    private void onTick() {
    }

    public void start() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                LocationScheduler.this.onTick();
            }
        });
    }

    public void stop() {
        running = false;
    }
}
