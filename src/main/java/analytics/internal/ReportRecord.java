/*
 * The array constructor needs at least three values in the order ReportConfig.getPendingReport
 * gives them: successes, failures, latency.
 */
package analytics.internal;

/**
 * Upload statistics sent along with a packet: requests that succeeded, that failed, and how long
 * the last one took.
 */
public class ReportRecord {
    public int successCount;
    public int failCount;
    public int lastLatency;

    public ReportRecord() {
    }

    public ReportRecord(int[] stats) {
        successCount = stats[0];
        failCount = stats[1];
        lastLatency = stats[2];
    }
}
