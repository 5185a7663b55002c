// Stands in for Umeng analytics' obfuscated com.umeng.analytics.a: the addresses ReportSender posts the logs to,
// tried in order. The hosts are placeholders (".example" never resolves); point them at a server by assigning f.
package com.umeng.analytics;

public class a {
    public static String[] f = {"http://alog.analytics.example/app_logs", "http://alog2.analytics.example/app_logs"};
}
