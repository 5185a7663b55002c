// Stands in for Umeng analytics' com.umeng.analytics.AnalyticsConfig: the SDK's global settings. The app key and
// channel come from the manifest's UMENG_APPKEY / UMENG_CHANNEL meta-data, as in the SDK.
package com.umeng.analytics;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

public class AnalyticsConfig {
    public static String mWrapperType = null;
    public static String mWrapperVersion = null;
    public static int mVerticalType = 0;
    public static String GPU_RENDERER = null;
    public static String GPU_VENDER = null;
    public static boolean ENABLE_MEMORY_BUFFER = false;
    public static boolean ACTIVITY_DURATION_OPEN = true;
    public static boolean sEncrypt = false;
    public static int sLatentWindow = 0;
    public static long kContinueSessionMillis = 30000L;

    public static String getAppkey(Context context) {
        return getMetaData(context, "UMENG_APPKEY");
    }

    public static String getChannel(Context context) {
        return getMetaData(context, "UMENG_CHANNEL");
    }

    public static String getSDKVersion() {
        return "5.4.1";
    }

    // The app never sets a location for the analytics (the SDK's setLocation is not called).
    public static double[] getLocation() {
        return null;
    }

    private static String getMetaData(Context context, String name) {
        try {
            Bundle metaData = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA).metaData;
            Object value = metaData == null ? null : metaData.get(name);
            return value == null ? null : value.toString().trim();
        } catch (Exception e) {
            return null;
        }
    }
}
