// Stands in for Umeng analytics' com.umeng.analytics.ReportPolicy: the send policies ReportController chooses
// from. a(boolean) says whether to send now (the argument is true for an event record); a() says whether
// the policy still holds.
package com.umeng.analytics;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import analytics.internal.PayloadEnricher;
import analytics.internal.ReportConfig;

public class ReportPolicy {

    // Real time: every record is sent at once.
    public static class g {
        public boolean a(boolean immediate) {
            return true;
        }

        public boolean a() {
            return true;
        }
    }

    // While the server asks for a reduced report mode: at most one send per mode interval.
    public static class a extends g {
        private ReportConfig config;
        private PayloadEnricher enricher;

        public a(ReportConfig config, PayloadEnricher enricher) {
            this.config = config;
            this.enricher = enricher;
        }

        @Override
        public boolean a(boolean immediate) {
            return System.currentTimeMillis() - config.getLastReportTime() >= enricher.getInterval();
        }

        @Override
        public boolean a() {
            return enricher.getInterval() > 0;
        }
    }

    // Latent: nothing is sent until the delay is over (a send is scheduled for then).
    public static class b extends g {
        private long deadline;

        public b(long delayMillis) {
            deadline = System.currentTimeMillis() + delayMillis;
        }

        @Override
        public boolean a(boolean immediate) {
            return System.currentTimeMillis() >= deadline;
        }

        @Override
        public boolean a() {
            return System.currentTimeMillis() < deadline;
        }
    }

    // At launch: only a session record (a new session) is sent at once; events wait.
    public static class c extends g {
        @Override
        public boolean a(boolean immediate) {
            return !immediate;
        }
    }

    // By interval: once the given milliseconds have passed since the last report.
    public static class d extends g {
        private ReportConfig config;
        private long interval;

        public d(ReportConfig config, long interval) {
            this.config = config;
            this.interval = interval;
        }

        @Override
        public boolean a(boolean immediate) {
            return System.currentTimeMillis() - config.getLastReportTime() >= interval;
        }
    }

    // Daily: once a day.
    public static class f extends d {
        public f(ReportConfig config) {
            super(config, 86400000L);
        }
    }

    // Wifi only.
    public static class h extends g {
        private Context context;

        public h(Context context) {
            this.context = context;
        }

        @Override
        public boolean a(boolean immediate) {
            NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE))
                    .getActiveNetworkInfo();
            return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
        }
    }
}
