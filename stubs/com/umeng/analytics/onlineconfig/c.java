// Stands in for Umeng analytics' obfuscated com.umeng.analytics.onlineconfig.c: told the report policy and its
// interval when the online configuration changes.
package com.umeng.analytics.onlineconfig;

public interface c {
    void a(int policy, long interval);
}
