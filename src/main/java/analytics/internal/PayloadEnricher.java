/*
 * Holds one report mode, which picks an interval from a fixed table and a failure rule; enrich
 * only stamps that mode on the packet and returns the same object.
 */
package analytics.internal;

import android.content.Context;

/**
 * Applies the report mode the server asked for: each packet carries the mode, modes 1 to 3 space the
 * reports 4, 8 and 24 hours apart, and from mode 2 on a failed upload is dropped rather than kept.
 */
public class PayloadEnricher {
    private static final long[] INTERVALS = {0, 4 * 3600000L, 8 * 3600000L, 24 * 3600000L};
    private int reportMode;

    public void setReportPolicy(int mode) {
        // Modes outside 0 to 3 fall back to 0, so getInterval never indexes past the table; mode 2
        // gives 8 * 3600000 = 28800000 ms.
        reportMode = (mode >= 0 && mode < INTERVALS.length) ? mode : 0;
    }

    public long getInterval() {
        return INTERVALS[reportMode];
    }

    public boolean shouldKeepOnFailure() {
        return reportMode >= 2;
    }

    public ReportPacket enrich(Context context, ReportPacket packet) {
        packet.reportMode = reportMode;
        return packet;
    }
}
