// Stands in for Umeng analytics' obfuscated com.umeng.analytics.g: a task for f that never lets an exception
// escape to the worker thread.
package com.umeng.analytics;

public abstract class g implements Runnable {
    public abstract void a();

    @Override
    public void run() {
        try {
            a();
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
}
