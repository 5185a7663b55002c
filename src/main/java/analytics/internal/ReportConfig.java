/*
 * Loads the counters from preferences in the constructor, changes them in memory through the
 * UploadListener callbacks, and writes them all back only in onUploadComplete. Each request is
 * expected to go onRequestStart, onResponse, then onSuccess or onFailure, because latency is
 * measured from the start time. incrementRetry raises reportCount, which ends the pending state,
 * and getPendingReport hands the statistics out as an array that ReportRecord reads back in the
 * same order.
 */
package analytics.internal;

import android.content.Context;
import android.content.SharedPreferences;

import com.umeng.analytics.AnalyticsConfig;

/**
 * Upload statistics kept in the general preferences: requests that succeeded and failed, the last
 * request's duration and time, and how many uploads have completed. Until the first upload has
 * completed a report is pending, which makes ReportController send at once.
 */
public class ReportConfig implements UploadListener {
    private final SharedPreferences prefs;
    private int successCount;
    private int failCount;
    private long lastLatency;
    private long lastReportTime;
    private int reportCount;
    private long requestStart;

    public ReportConfig(Context context) {
        prefs = PreferenceUtil.getGeneralPreferences(context);
        successCount = prefs.getInt("successful_requests", 0);
        failCount = prefs.getInt("failed_requests", 0);
        lastLatency = prefs.getLong("last_request_spent_ms", 0);
        lastReportTime = prefs.getLong("last_request_time", 0);
        reportCount = prefs.getInt("report_count", 0);
    }

    public static LocationInfo getLocationInfo(Context context) {
        double[] location = AnalyticsConfig.getLocation();
        // Without a location the empty place is used; otherwise index 0 is taken as latitude and
        // index 1 as longitude, stamped with the current time.
        return location == null ? new LocationInfo() : new LocationInfo(location[0], location[1], System.currentTimeMillis());
    }

    public boolean hasPendingReport() {
        return reportCount == 0;
    }

    public int[] getPendingReport() {
        // Latency is narrowed to int; being milliseconds, it overflows only for a request of more
        // than about 24 days.
        return new int[]{successCount, failCount, (int) lastLatency};
    }

    /**
     * The statistics go into a packet once there is something to tell.
     */
    public boolean shouldAttachSession() {
        return successCount + failCount > 0;
    }

    public long getLastReportTime() {
        return lastReportTime;
    }

    public boolean isRetryAllowed() {
        return hasPendingReport();
    }

    public void incrementRetry() {
        reportCount++;
    }

    /**
     * All five values are written in one commit, so the stored counters are never partly updated.
     */
    public void onUploadComplete() {
        prefs.edit().putInt("successful_requests", successCount).putInt("failed_requests", failCount)
                .putLong("last_request_spent_ms", lastLatency).putLong("last_request_time", lastReportTime)
                .putInt("report_count", reportCount).commit();
    }

    @Override
    public void onRequestStart() {
        requestStart = System.currentTimeMillis();
    }

    @Override
    public void onResponse() {
        lastLatency = System.currentTimeMillis() - requestStart;
    }

    @Override
    public void onSuccess() {
        successCount++;
        // Only a success moves lastReportTime, so failures do not reset the time since the last
        // report.
        lastReportTime = System.currentTimeMillis();
    }

    @Override
    public void onFailure() {
        failCount++;
    }
}
