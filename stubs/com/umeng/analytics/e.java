// Stands in for Umeng analytics' obfuscated com.umeng.analytics.e: the install channel record, the channel the
// app first ran with and when, kept from the first call on.
package com.umeng.analytics;

import android.content.Context;
import android.content.SharedPreferences;

import analytics.internal.PreferenceUtil;

public class e {
    public static String[] a(Context context) {
        SharedPreferences prefs = PreferenceUtil.getGeneralPreferences(context);
        String channel = prefs.getString("install_channel", null);
        String time = prefs.getString("install_time", null);
        if (channel == null) {
            channel = AnalyticsConfig.getChannel(context);
            time = String.valueOf(System.currentTimeMillis());
            if (channel == null) {
                return null;
            }
            prefs.edit().putString("install_channel", channel).putString("install_time", time).commit();
        }
        return new String[]{channel, time};
    }
}
