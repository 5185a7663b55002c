/*
 * Serves a web page's JavaScript bridge with two kinds of request, both dispatched by exec on an
 * action string: one opens another installed app, the other reports an app's label, versionCode
 * and versionName. An open request reads a package name, an optional intent URI, a fallback flag
 * and an optional request/result code pair from JSON. startIntent then launches the package's
 * launch intent, or the parsed URI intent once restrictToPackage and PushUtils.canHandleIntent
 * accept it, and falls back to handleAppNotFound when there is no launch intent. Results go back
 * through the NativeToJsMessageQueue under the stored callbackId, and app info can also be
 * returned synchronously by execSync. The queue, callbackId and for-result fields are shared
 * state: exec must set them before startIntent, handleAppNotFound or onActivityResult can answer,
 * and reset clears them.
 */
package com.huawei.android.pushselfshow.richpush.html.plugin;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;

import com.huawei.android.pushagent.log.PushLog;
import com.huawei.android.pushselfshow.richpush.html.api.JsResponse;
import com.huawei.android.pushselfshow.richpush.html.api.JsResponse.ResultCode;
import com.huawei.android.pushselfshow.richpush.html.api.NativeToJsMessageQueue;
import com.huawei.android.pushselfshow.utils.PushUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Iterator;
import java.util.Set;

public class JsIntentHandler
        implements JsPlugin {
    /**
     * Table read only by decode; each string the class uses is rebuilt from it at the call site,
     * and decodeKey is mixed into some of the arguments.
     */
    private static final short[] encodedStrings = {57, 119, 15, -33, 136, 105, 84, 108, 105, 29, 165, 84, 116, 100, 85, 83, 128, 90,
            34, 164, 104, 105, 84, 108, 105, 68, 128, 90, 38, 87, 115, 92, -186, 132, 114, 99, 114, 83, 100, 88, 108,
            53, 182, 100, 80, 116, 101, 48, 133, 116, 88, 112, 86, 110, 104, 48, 140, 102, 67, 118, 113, 101, 90, 107,
            15, 84, 101, 107, 89, 105, 97, 76, 118, 111, 91, 30, 172, 109, 16, 104, 177, 16, 111, 87, 164, 114, 99, 96,
            87, 116, 92, 93, 114, 15, 172, 109, 16, 104, 177, 16, 111, 153, 83, 118, 113, 101, 90, 107, 15, 172, 109,
            16, 104, 177, 16, 132, 114, 99, 114, 83, 100, 88, 108, 53, 182, 100, 80, 116, 101, 15, 104, 94, 110, 15,
            132, 146, 99, 114, 99, 114, 82, 100, 104, 110, 73, 118, 84, 109, 100, 47, 164, 112, 89, 31, 164, 114, 99,
            96, 87, 103, 105, 93, 114, 15, 172, 109, 16, 169, 94, 110, 106, 85, 181, 86, 113, 101, 90, 107, 50, 143, 88,
            100, 30, 172, 109, 16, 118, 95, 97, 82, 98, 54, 133, 116, 88, 112, 86, 110, 104, 60, 118, 113, 101, 90, 107,
            15, 164, 112, 89, 31, 181, 86, 111, 103, 83, 113, 100, 50, 143, 88, 100, 30, 172, 109, 16, 97, 114, 48, 146,
            99, 60, 136, 91, 108, 20, 179, 84, 116, 82, 111, 22, 169, 94, 107, 102, 92, 98, 31, 114, 99, 19, 177, 100,
            104, 15, 168, 118, 84, 109, 100, 15, 105, 99, 93, 178, 104, 87, 96, 112, 17, 164, 114, 99, 96, 87, 116, 92,
            108, 15, 177, 100, 104, 15, 168, 118, 84, 109, 100, 15, 111, 170, 95, 20, 167, 110, 20, 177, 100, 104, 87,
            100, 104, 92, 114, 45, 146, 99, 96, 87, 116, 92, 93, 114, 15, 178, 98, 97, 112, 10, 182, 101, 94, 99, 98,
            102, 101, 15, 166, 111, 97, 36, 157, 112, 79, 121, 81, 103, 40, 150, 114, 99, 96, 87, 116, 92, 93, 114, 29,
            158, 104, 105, 84, 108, 105, 29, 150, 101, 116, 88, 105, 98, 35, 118, 146, 99, 55, 132, 114, 80, 107, 102,
            24, 112, 89, 113, 96, 93, 94, 45, 158, 104, 105, 84, 108, 105, 29, 150, 101, 116, 88, 105, 98, 35, 139, 86,
            95, 117, 104, 105, 84, 108, 105, 15, 172, 109, 16, 177, 100, 104, 15, 177, 106, 90, 99, 23, 114, 99, 114,
            83, 100, 88, 108, 116, 69, 114, 99, 96, 87, 116, 92, 93, 114, 47, 164, 112, 89, 31, 177, 100, 104, 15, 169,
            102, 104, 89, 31, 164, 112, 110, 10, 99, 164, 114, 99, 96, 87, 103, 105, 93, 114, 104, 105, 84, 108, 105,
            68, 128, 90, 26, 168, 112, 99, 96, 102, 17, 86, 111, 103, 83, 113, 100, 50, 143, 88, 100, 114, 99, 19, 177,
            100, 104, 15, 168, 118, 84, 109, 100, 15, 105, 99, 93, 164, 114, 99, 96, 87, 116, 92, 108, 15, 168, 118, 84,
            109, 100, 15, 111, 170, 95, 20, 178, 100, 88, 108, 21, 164, 114, 99, 96, 87, 116, 92, 93, 114, 100, 88, 108,
            54, 146, 99, 19, 179, 84, 116, 82, 111, 22, 169, 94, 107, 102, 92, 98, 31, 114, 99, 65, 118, 111, 91, 97,
            114, 48, 146, 99, 60, 136, 91, 108, 100, 88, 108, 54, 146, 99, 114, 99, 114, 83, 100, 88, 108, 116, 69, 114,
            99, 96, 87, 116, 92, 93, 114, 47, 164, 112, 89, 31, 178, 100, 88, 108, 21, 186, 85, 110, 87, 27, 164, 114,
            99, 96, 87, 103, 105, 93, 114, 152, 112, 89, 31, 176, 105, 87, 42, 158, 104, 105, 84, 108, 105, 68, 128, 90,
            26, 172, 109, 16, 172, 104, 105, 84, 108, 105, 15, 167, 96, 118, 80, 34, 172, 109, 16, 114, 99, 96, 87, 116,
            92, 93, 114, 114, 99, 114, 84, 84, 101, 107, 89, 105, 97, 108, 86, 111, 91, 108, 105, 84, 112, 17, 175, 88,
            119, 92, 88, 104, 60, 146, 99, 19, 111, 87, 164, 114, 99, 67, 116, 101, 107, 89, 105, 97, 76, 118, 111, 91,
            30, 128, 88, 106, 107, 12, 151, 126, 85, 117, 100, 29, 162, 87, 109, 93, 82, 116, 118, 95, 15, 168, 112, 99,
            96, 102, 100, 80, 118, 100, 97, 151, 82, 104, 105, 20, 168, 118, 80, 97, 32, 166, 97, 110, 99, 89, 98, 101,
            107, 24, 172, 109, 16, 177, 106, 90, 99, 23, 82, 112, 100, 89, 105, 98, 67, 118, 111, 91, 84, 101, 107, 89,
            105, 97, 43, 164, 86, 111, 91, 165, 112, 99, 96, 92, 95, 112, 21, 164, 114, 99, 96, 87, 116, 92, 93, 114,
            15, 172, 109, 16, 82, 112, 100, 89, 105, 98, 56, 143, 88, 100, 98, 54, 133, 116, 88, 112, 86, 110, 104, 60,
            118, 113, 101, 90, 107, 15, 168, 112, 99, 96, 102, 136, 97, 88, 78, 117, 106, 93, 80, 120, 106, 107, 56,
            134, 91, 108, 61, 123, 113, 99, 81, 105, 97, 79, 135, 83, 115, 83, 30, 172, 109, 16, 177, 106, 90, 99, 23,
            186, 84, 100, 102, 92, 30, 181, 102, 92, 21, 172, 104, 105, 94, 20, 132, 146, 99, 19, 168, 118, 80, 97, 114,
            99, 19, 177, 100, 104, 15, 168, 118, 84, 109, 100, 15, 105, 99, 93, 178, 104, 87, 96, 112, 17, 164, 114, 99,
            96, 87, 116, 92, 108, 15, 168, 118, 84, 109, 100, 15, 111, 170, 95, 20, 178, 100, 88, 108, 21, 164, 114, 99,
            96, 87, 116, 92, 93, 114, 86, 113, 101, 90, 107, 50, 143, 88, 100, 104, 105, 84, 108, 105, 28, 171, 96, 90,
            111, 97, 36, 157, 112, 79, 121, 81, 103, 40, 150, 114, 99, 96, 87, 116, 92, 93, 114, 29, 158, 104, 105, 84,
            108, 105, 29, 150, 101, 116, 88, 105, 98, 35, 118, 146, 99, 55, 132, 114, 80, 107, 102, 112, 99, 96, 102,
            104, 105, 84, 108, 105, 15, 172, 109, 16, 177, 106, 90, 99, 23, 111, 97, 36, 157, 112, 79, 121, 81, 103, 40,
            150, 114, 99, 96, 87, 116, 92, 93, 114, 87, 116, 92, 93, 114, 41, 88, 99, 152, 100, 114, 80, 107, 102, 106,
            47, 141, 94, 60, 101, 81, 99, 101, 113, 99};
    private static int decodeKey = 22;
    /**
     * Result code that an activity started for result must return for onActivityResult to forward
     * its extras; it is read from the open request and cleared to 0 by reset.
     */
    public int expectedResultCode;

    /**
     * Set only by handleOpenRequest, and only when both code keys are present; it chooses
     * startActivityForResult over startActivity and gates onActivityResult.
     */
    public boolean startForResult = false;

    /**
     * Passed to startActivityForResult; onActivityResult does not compare it with the returned
     * request code.
     */
    public int requestCode;

    /**
     * Callback of the current request, used by every sendResult that answers it; a later exec call
     * overwrites it and reset nulls it.
     */
    private String callbackId;


    /**
     * Assigned only in exec, on every call with a non-null queue, so the methods that answer
     * asynchronously rely on exec having run first.
     */
    private NativeToJsMessageQueue jsQueue;

    /**
     * Package-private so that ToastThread can build its toast from the same activity.
     */
    Activity activity;

    // Decodes one entry of the obfuscated string table.
    private static String decode(int size, int theKey, int index) {
        short[] array = encodedStrings;
        int num = 0;
        // Reading starts at position 1067 - theKey, because i is incremented before the first
        // read; the string length is 70 - index and its first char is size + 32.
        int i = 1066 - theKey;
        int j = size + 32;
        int k = 70 - index;
        char[] s = new char[k];
        int l = k - 1;
        if (array == null) {
            j = l + i - 99;
        }
        while (true) {
            s[num] = (char) j;
            i++;
            if (num == l) {
                // Interning makes equal decoded strings share one instance; the equals calls in
                // exec and execSync do not depend on it.
                return new String(s).intern();
            }
            short value = array[i];
            num++;
            // Each later char is the previous one plus the table entry minus 99, so the result is
            // a running sum over consecutive entries.
            j = j + value - 99;
        }
    }

    public JsIntentHandler(Activity activity2) {
        // Only logs and keeps the activity; the queue and the callback arrive later through exec.
        PushLog.verbose(decode(encodedStrings[47], 231, encodedStrings[365]), decode(encodedStrings[144], 937, decodeKey | 0x28));
        activity = activity2;
    }

    private void startIntent(String packageName, String flag, boolean backInApp) {
        try {
            PushLog.debug(decode(encodedStrings[47], 231, encodedStrings[365]), decode(encodedStrings[423], 393, encodedStrings[330]) + packageName + decode(encodedStrings[710], 451, encodedStrings[47]) + flag + decode(0, 283, encodedStrings[47]) + backInApp);

            // A null, empty or whitespace-only package name is answered with INVALID_PARAMETER
            // before any lookup.
            if ((packageName == null) || (packageName.trim().length() == 0)) {
                jsQueue.sendResult(callbackId, ResultCode.INVALID_PARAMETER,
                        decode(encodedStrings[423], encodedStrings[811], encodedStrings[556]),
                            null);

                return;
            }

            Intent intent = PushUtils.getLaunchIntent(activity, packageName);

            // No launch intent means the package is missing or has no launcher activity; backInApp
            // chooses between the fallbacks in handleAppNotFound and a plain APP_NOT_FOUND answer.
            if (intent == null) {
                if (backInApp) {
                    handleAppNotFound(packageName);
                } else {
                    PushLog.verbose(decode(encodedStrings[47], 231, encodedStrings[365]), decode(-encodedStrings[3], 930, encodedStrings[18]));
                    jsQueue.sendResult(callbackId, ResultCode.APP_NOT_FOUND,
                            decode(encodedStrings[423], encodedStrings[811], encodedStrings[556]), null);
                }

            } else {
                if (flag != null) {
                    try {
                        // The flag is an intent URI; if it fails to parse, or either check below
                        // rejects it, the package's launch intent is started instead.
                        Intent targetIntent = Intent.parseUri(flag, 0);
                        PushLog.verbose(decode(encodedStrings[47], 231, encodedStrings[365]), decode(encodedStrings[1053], 1063, encodedStrings[337]) + intent.toURI());
                        // Short-circuit order matters: restrictToPackage rewrites targetIntent
                        // first, so canHandleIntent checks the already restricted intent, and a
                        // rejected intent is simply discarded.
                        if (restrictToPackage(targetIntent, packageName)
                                && PushUtils.canHandleIntent(activity, packageName, targetIntent)) {
                            intent = targetIntent;
                        }
                    } catch (Exception e) {
                        PushLog.debugThrowable(decode(encodedStrings[47], 231, encodedStrings[365]), decode(encodedStrings[144], encodedStrings[144] | 0x216, encodedStrings[191]), e);
                    }
                }

                // startForResult was set by handleOpenRequest for this request, so the started
                // activity's result later reaches onActivityResult.
                if (startForResult) {
                    PushLog.verbose(decode(encodedStrings[47], 231, encodedStrings[365]), decode(0, 1034, encodedStrings[28] - 1) + intent.toURI());
                    activity.startActivityForResult(intent, requestCode);
                } else {
                    PushLog.verbose(decode(encodedStrings[47], 231, encodedStrings[365]), decode(0, 952, encodedStrings[191]) + intent.toURI());
                    activity.startActivity(intent);
                }

                // SUCCESS only reports that the start call returned; what the opened app does is
                // reported, if at all, by onActivityResult.
                jsQueue.sendResult(callbackId, ResultCode.SUCCESS,
                        decode(encodedStrings[15], 0, 63), null);

            }
        } catch (Exception ex) {
            // Any failure here, including the start call throwing, is only logged; in that case no
            // answer goes to the callback.
            PushLog.errorThrowable(decode(encodedStrings[47], 231, encodedStrings[365]), ex.toString(), ex);
        }
    }

    // Limits a parsed intent to the given package and drops URI permission grants.
    private static boolean restrictToPackage(Intent target, String packageName) {
        // An explicit component in another package rejects the intent outright, before anything is
        // changed.
        if (target.getComponent() != null
                && !packageName.equals(target.getComponent().getPackageName())) {
            return false;
        }
        // Clearing the selector keeps resolution from going through a second intent that could
        // point elsewhere.
        target.setSelector(null);
        // Example: flags FLAG_ACTIVITY_NEW_TASK | FLAG_GRANT_READ_URI_PERMISSION leave only
        // FLAG_ACTIVITY_NEW_TASK, so the started activity gets no URI access through this intent.
        target.setFlags(target.getFlags() & ~(Intent.FLAG_GRANT_READ_URI_PERMISSION
                | Intent.FLAG_GRANT_WRITE_URI_PERMISSION
                | Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION
                | Intent.FLAG_GRANT_PREFIX_URI_PERMISSION));
        // Pinning the package makes an implicit intent resolve only to components of packageName.
        target.setPackage(packageName);
        return true;
    }

    private void handleOpenRequest(JSONObject jsonValue) {
        String packageName = null;
        String flag = null;
        // Defaults that stay in force when a key is absent or reading it throws.
        boolean backInApp = false;

        // The package-name key is the only required one; without it the request ends here with
        // INVALID_PARAMETER.
        if ((jsonValue == null) || (!jsonValue.has(decode(encodedStrings[44], 294, encodedStrings[0] + 1)))) {
            jsQueue.sendResult(callbackId, ResultCode.INVALID_PARAMETER,
                    decode(encodedStrings[423], encodedStrings[811], encodedStrings[556]),
                            null);

            return;
        }

        // Keys are read in order, and a failure keeps whatever was read before it: if reading the
        // package value throws, packageName stays null and startIntent answers INVALID_PARAMETER;
        // if the fallback value cannot be read as a boolean, backInApp stays false and the code
        // pair is never read.
        try {
            packageName = jsonValue.getString(decode(encodedStrings[44], 294, encodedStrings[0] + 1));

            if (jsonValue.has(decode(encodedStrings[144], encodedStrings[7], encodedStrings[199]))) {
                flag = jsonValue.getString(decode(encodedStrings[144], encodedStrings[7], encodedStrings[199]));
            }

            if (jsonValue.has(decode(encodedStrings[556], decodeKey | 0x189, encodedStrings[851]))) {
                backInApp = jsonValue.getBoolean(decode(encodedStrings[556], decodeKey | 0x189, encodedStrings[851]));
            }

            // Both codes must be present to start for result; with only one, startForResult stays
            // false from the reset that exec ran.
            if ((jsonValue.has(decode(encodedStrings[140], 592, encodedStrings[199] - 1))) && (jsonValue.has(decode(encodedStrings[140], encodedStrings[396], encodedStrings[199])))) {
                requestCode = jsonValue.getInt(decode(encodedStrings[140], 592, encodedStrings[199] - 1));
                expectedResultCode = jsonValue.getInt(decode(encodedStrings[140], encodedStrings[396], encodedStrings[199]));
                startForResult = true;
            }
        } catch (Exception exception) {
            PushLog.verboseThrowable(decode(encodedStrings[47], 231, encodedStrings[365]), decode(encodedStrings[333], 533, encodedStrings[178] - 1), exception);
        }

        PushLog.info(decode(encodedStrings[47], 231, encodedStrings[365]), decode(encodedStrings[44], 1002, encodedStrings[250]),
                packageName, Boolean.valueOf(backInApp), Boolean.valueOf(startForResult));
        // Runs even after a parse failure, with whatever values were read.
        startIntent(packageName, flag, backInApp);
    }

    private void sendAppInfo(JSONObject jsonValue) {
        // Requires the same package-name key as an open request.
        if ((jsonValue == null) || (!jsonValue.has(decode(encodedStrings[44], 294, encodedStrings[0] + 1)))) {
            jsQueue.sendResult(callbackId, ResultCode.INVALID_PARAMETER,
                    decode(encodedStrings[423], encodedStrings[811], encodedStrings[556]),
                            null);

            return;
        }

        try {
            String packageName = jsonValue.getString(decode(encodedStrings[44], 294, encodedStrings[0] + 1));
            // The fields go into a separate object that becomes the payload of the SUCCESS result,
            // unlike buildAppInfo, which adds them to the response itself.
            JSONObject res = new JSONObject();
            PackageManager pm = activity.getPackageManager();
            // Flags 0 requests only the basic package info; an uninstalled package throws here and
            // ends in APP_NOT_FOUND below.
            PackageInfo pkgInfo = pm.getPackageInfo(packageName, 0);
            String name = pkgInfo.applicationInfo.loadLabel(pm).toString();
            String version = pkgInfo.versionName;
            int versionCode = pkgInfo.versionCode;
            res.put(decode(encodedStrings[556], 513, decodeKey | 0x29), name);
            res.put(decode(encodedStrings[52], 262, encodedStrings[199] - 1), versionCode);
            res.put(decode(encodedStrings[52], 304, encodedStrings[199] - 1), version);
            jsQueue.sendResult(callbackId, ResultCode.SUCCESS,
                    decode(encodedStrings[15], 0, 63), res);
        } catch (Exception exception) {
            PushLog.verboseThrowable(decode(encodedStrings[47], 231, encodedStrings[365]), decode(71, 842, encodedStrings[149] - 1), exception);
            // Every failure, not only a missing package, is reported as APP_NOT_FOUND.
            jsQueue.sendResult(callbackId, ResultCode.APP_NOT_FOUND,
                    decode(encodedStrings[423], encodedStrings[811], encodedStrings[556]),
                            null);
        }
    }

    /**
     * Synchronous twin of sendAppInfo: it returns the JSON text instead of sending it, so it needs
     * no callbackId or queue.
     */
    private String buildAppInfo(JSONObject jsonValue) {
        JSONObject res = null;

        if ((jsonValue == null) || (!jsonValue.has(decode(encodedStrings[44], 294, encodedStrings[0] + 1)))) {
            res = JsResponse.build(ResultCode.INVALID_PARAMETER);
        } else {
            try {
                String packageName = jsonValue.getString(decode(encodedStrings[44], 294, encodedStrings[0] + 1));
                PackageManager pm = activity.getPackageManager();
                PackageInfo pkgInfo = pm.getPackageInfo(packageName, 0);
                String name = pkgInfo.applicationInfo.loadLabel(pm).toString();
                String version = pkgInfo.versionName;
                int versionCode = pkgInfo.versionCode;
                // The response is built first and the three fields are added to it, so the caller
                // gets the result code and the app data in one object.
                res = JsResponse.build(ResultCode.SUCCESS);
                res.put(decode(encodedStrings[556], 513, decodeKey | 0x29), name);
                res.put(decode(encodedStrings[52], 262, encodedStrings[199] - 1), versionCode);
                res.put(decode(encodedStrings[52], 304, encodedStrings[199] - 1), version);
            } catch (Exception exception) {
                PushLog.verboseThrowable(decode(encodedStrings[47], 231, encodedStrings[365]), decode(71, 842, encodedStrings[149] - 1), exception);
                res = JsResponse.build(ResultCode.APP_NOT_FOUND);
            }
        }
        // res is non-null on every path, because each branch assigns a built response.
        return res.toString();
    }

    @Override
    public String execSync(String p_action, JSONObject p_jsonValue) {
        // Only the app-info action works synchronously; calling equals on the constant keeps a
        // null action from throwing and turns it into INVALID_ACTION.
        if (decode(71, 507, encodedStrings[199]).equals(p_action)) {
            return buildAppInfo(p_jsonValue);
        }

        return JsResponse.build(ResultCode.INVALID_ACTION).toString();
    }

    @Override
    public void onActivityResult(int requestcode, int resultcode, Intent intent) {
        PushLog.verbose(decode(encodedStrings[47], 231, encodedStrings[365]), decode(encodedStrings[333], 877, encodedStrings[18]) + requestcode + decode(0, 895, encodedStrings[365]) + resultcode + decode(0, 430, encodedStrings[191]) + intent);

        try {
            // The returned request code is not compared: while startForResult is set, any result
            // that carries the expected result code and an intent is forwarded.
            if ((startForResult) && (resultcode == expectedResultCode) && (intent != null)) {
                JSONObject resultJson = new JSONObject();
                JSONObject extraJson = new JSONObject();
                Bundle bundle = intent.getExtras();

                // A result without extras sends nothing to the callback.
                if (null == bundle) {
                    return;
                }

                Set set = bundle.keySet();
                Iterator it = set.iterator();

                while (it.hasNext()) {
                    String key = (String) it.next();
                    Object object = bundle.get(key);
                    // Each extra is copied under its own key, with the Bundle value as is.
                    extraJson.put(key, object);
                }

                // Only a non-empty extras object is sent, nested under a single key of the result.
                if (extraJson.length() > 0) {
                    resultJson.put(decode(encodedStrings[423], 881, encodedStrings[556]), extraJson);
                    jsQueue.sendResult(callbackId, ResultCode.SUCCESS,
                            decode(encodedStrings[15], 336, 64), resultJson);
                }
            }
        } catch (JSONException exception) {
            PushLog.verbose(decode(encodedStrings[47], 231, encodedStrings[365]), decode(encodedStrings[333], 252, encodedStrings[47]));
        } catch (Exception exception) {
            PushLog.verbose(decode(encodedStrings[47], 231, encodedStrings[365]), decode(encodedStrings[333], 252, encodedStrings[47]));
        }
    }

    @Override
    public void exec(NativeToJsMessageQueue messageQueue, String action, String callbackId2, JSONObject jsonValue) {
        // Without a queue there is no way to answer, so the request is only logged.
        if (messageQueue == null) {
            PushLog.debug(decode(encodedStrings[47], 231, encodedStrings[365]), decode(encodedStrings[144] + 1, 217, encodedStrings[371]));
            return;
        }

        // Stored before dispatch so that every answer to this request, including the ones from
        // handleAppNotFound, uses this queue.
        jsQueue = messageQueue;

        if (decode(encodedStrings[333], 498, decodeKey | 0x29).equals(action)) {
            // Clears any for-result state left by an earlier open request before the new one is
            // parsed.
            reset();

            // Without a callback the request is dropped and nothing is answered.
            if (callbackId2 != null) {
                callbackId = callbackId2;
                handleOpenRequest(jsonValue);
            } else {
                PushLog.debug(decode(encodedStrings[47], 231, encodedStrings[365]), decode(-encodedStrings[3], 331, encodedStrings[623]));
            }
        } else if (decode(71, 507, encodedStrings[199]).equals(action)) {
            // The app-info action does not reset, so the for-result state of a pending open
            // request survives it, but its callbackId replaces the stored one.
            if (callbackId2 != null) {
                callbackId = callbackId2;
                sendAppInfo(jsonValue);
            } else {
                PushLog.debug(decode(encodedStrings[47], 231, encodedStrings[365]), decode(-encodedStrings[3], 331, encodedStrings[623]));
            }

        } else {
            // Unknown actions are answered directly with callbackId2, which may be null.
            jsQueue.sendResult(callbackId2, ResultCode.INVALID_ACTION,
                    decode(encodedStrings[423], encodedStrings[811], encodedStrings[556]),
                            null);
        }
    }

    // Called when the requested package has no launch intent.
    public void handleAppNotFound(String packageName) {
        // Three fallbacks are tried in order: a specific package that handles a specific action,
        // then any activity from PushUtils.queryActivities with a data URI naming the package,
        // then only a toast.
        Intent intent = null;
        if (PushUtils.canHandleIntent(activity, decode(encodedStrings[58], encodedStrings[28], encodedStrings[178]), new Intent(
                decode(encodedStrings[58], encodedStrings[35], encodedStrings[468])))) {
            PushLog.debug(decode(encodedStrings[47], 231, encodedStrings[365]), decode(encodedStrings[556], 582, encodedStrings[234]));
            intent = new Intent(decode(encodedStrings[58], encodedStrings[35], encodedStrings[468]));
            // The missing package name travels as an extra so that the handling app knows what was
            // requested.
            intent.putExtra(decode(-encodedStrings[3], decodeKey | 0x181, encodedStrings[365]), packageName);
            intent.setPackage(decode(encodedStrings[58], encodedStrings[28], encodedStrings[178]));
            // 0x18000000 is FLAG_ACTIVITY_NEW_TASK | FLAG_ACTIVITY_MULTIPLE_TASK, so the target
            // opens in a new task.
            intent.setFlags(0x18000000);
            PushLog.debug(decode(encodedStrings[47], 231, encodedStrings[365]), decode(encodedStrings[144] - 1, (encodedStrings[144] - 1) | 0x2b4, 0));
        } else if (PushUtils.queryActivities(activity).size() > 0) {
            PushLog.debug(decode(encodedStrings[47], 231, encodedStrings[365]), decode(encodedStrings[556], encodedStrings[76], encodedStrings[2] - 1));
            intent = new Intent();
            intent.setAction(decode(encodedStrings[556], decodeKey | 0x2a1, decodeKey << 1));
            // The URI is a fixed prefix with packageName appended.
            intent.setData(Uri.parse(decode(encodedStrings[839] - 1, encodedStrings[250], encodedStrings[178]) + packageName));
            intent.setFlags(0x18000000);
        } else {
            PushLog.debug(decode(encodedStrings[47], 231, encodedStrings[365]), decode(encodedStrings[556], 819, encodedStrings[2] - 1));

            try {
                // The toast runs on its own thread with its own looper; the answer below is still
                // NO_ALTERNATIVE because intent stays null.
                ToastThread showToast = new ToastThread(this);
                showToast.start();
            } catch (Exception e) {
                PushLog.debug(decode(encodedStrings[47], 231, encodedStrings[365]), decode(encodedStrings[15], 360, encodedStrings[304]));
            }
        }

        if (intent != null) {
            PushLog.verbose(decode(encodedStrings[47], 231, encodedStrings[365]), decode(encodedStrings[144], decodeKey | 0x288, encodedStrings[178] + 1) + intent.toURI());
            activity.startActivity(intent);
            PushLog.verbose(decode(encodedStrings[47], 231, encodedStrings[365]), decode(-encodedStrings[3], 492, encodedStrings[964]));
            // REDIRECTED tells the page that another activity was opened in place of the requested
            // app.
            jsQueue.sendResult(callbackId, ResultCode.REDIRECTED,
                    decode(encodedStrings[15], 0, 63), null);
        } else {
            PushLog.debug(decode(encodedStrings[47], 231, encodedStrings[365]), decode(encodedStrings[144], encodedStrings[41] - 1, encodedStrings[365]));
            PushLog.verbose(decode(encodedStrings[47], 231, encodedStrings[365]), decode(-encodedStrings[3], 652, encodedStrings[371]));
            jsQueue.sendResult(callbackId, ResultCode.NO_ALTERNATIVE,
                    decode(encodedStrings[423], encodedStrings[811], encodedStrings[556]),
                            null);
        }
    }

    /**
     * Nothing to pause; the request state lasts until onResume or the next open request.
     */
    @Override
    public void onPause() {
    }

    @Override
    public void onResume() {
        // Clears the pending callback and for-result state, so results that arrive after this are
        // not forwarded until a new open request.
        reset();
    }

    @Override
    public void reset() {
        // requestCode and expectedResultCode return to 0 along with the flag, so stale codes
        // cannot match.
        callbackId = null;
        startForResult = false;
        requestCode = 0;
        expectedResultCode = 0;
    }

}
