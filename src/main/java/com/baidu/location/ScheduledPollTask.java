/*
 * Repeating task that, while the scheduler is running and ConfigProvider reports a connection,
 * asks ReportManager to upload and reposts itself after LocationUtil.uploadInterval.
 */
package com.baidu.location;

class ScheduledPollTask implements Runnable {

    final LocationScheduler scheduler;

    ScheduledPollTask(LocationScheduler sched) {
        scheduler = sched;
    }

    @Override
    public void run() {
        // Cleared first, so an early return leaves no repost marked as pending.
        scheduler.scheduled = false;
        if (!scheduler.running) {
            return;
        }
        if (!ConfigProvider.getInstance().isConnected()) {
            return;
        }
        ReportManager.getInstance().requestUpload();
        scheduler.handler.postDelayed(this, LocationUtil.uploadInterval);
        scheduler.scheduled = true;
    }
}
