// Stands in for Weibo SDK 3.x's com.sina.weibo.sdk.utils.LogUtil: the SDK's logger, which the app also uses.
package com.sina.weibo.sdk.utils;

import android.util.Log;

public class LogUtil {
    /**
     * This logs every time, whereas the SDK's LogUtil stays silent until logging is enabled.
     */
    public static void d(String tag, String message) {
        Log.d(tag, message);
    }

    public static void e(String tag, String message) {
        Log.e(tag, message);
    }
}
