/*
 * Two int values set together by the constructor and carried in a Header2; the no-argument form
 * leaves both at zero.
 */
package analytics.internal;

/**
 * Delay of a scheduled send in seconds, and milliseconds since the last report.
 */
public class ClientTiming {
    public int delaySeconds;
    public int sinceLastReport;

    public ClientTiming() {
    }

    public ClientTiming(int delaySeconds, int sinceLastReport) {
        this.delaySeconds = delaySeconds;
        this.sinceLastReport = sinceLastReport;
    }
}
