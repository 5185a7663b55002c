// Stands in for Umeng analytics' obfuscated com.umeng.analytics.f: runs the SDK's work in order on one
// background thread.
package com.umeng.analytics;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

public class f {
    private static final ScheduledExecutorService worker = Executors.newSingleThreadScheduledExecutor(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread thread = new Thread(r, "analytics");
            thread.setDaemon(true);
            return thread;
        }
    });

    public static void a(g task, long delayMillis) {
        worker.schedule(task, delayMillis, TimeUnit.MILLISECONDS);
    }
}
