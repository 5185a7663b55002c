/*
 * A lazily created singleton that builds report parameter Bundles with Util and hands them to
 * ReportManager. The three via-report methods differ in which composeViaReportParams overload they
 * use and in the boolean passed to sendReport, which is true only in reportVia. reportHaboCgi
 * measures elapsed time and assembles a query-style URL from decoded fragments and the numeric
 * values. It then sends an HTTP request carrying a Bundle of the same values.
 */
package com.tencent.open.device;

import android.os.Bundle;
import android.os.SystemClock;

import com.tencent.open.utils.Util;

public class ReportHelper {
    protected static ReportHelper instance;
    /**
     * Delta table read by this class's decryptString. Some entries are also used directly as
     * arguments.
     */
    private static final byte[] encodedStrings = {
            25, 54, -7, 57, 6, -11, -33, -7, 6, 16, -4, -1, 53, -44, 2, 17, -3, 1, 11, 59, -61, 3, 15, -5, -1, 19, -3, 65, -49, -8, 6, 75, -57, 0, 2, 48, -46, 3, 15, -5, -1, 19, -3, 73, -74, -1, 13, 15, 44, -74, 15, 0, 12, 44, -8, 4, 8, 58, 15, 4, -48, 57, -55, -6, 19, -11, 7, 15, 4, 5, 58, -63, 4, 71, -49, -8, 6, 66, -48, -8, 15, 3, 59, -49, 0, 2, -72, 21, -15, 19, 44, -75, 16, -1, 53, -58, 7, -15, 23, 40, -57, -8, 15, 3, 44
    };
    private static int encodedKey = 108;

    protected ReportHelper() {
    }

    /**
     * synchronized, so concurrent first calls cannot create two instances.
     */
    public static synchronized ReportHelper getInstance() {
        if (instance == null) {
            instance = new ReportHelper();
        }
        return instance;
    }

    public void reportVia(String uin, String appid, String actionName, String result, String type, String extra) {
        // Arguments are passed to composeViaReportParams in a different order from this method's
        // parameters: actionName, result and type come before appid.
        ReportManager.getInstance().sendReport(Util.composeViaReportParams(uin, actionName, result, type, appid, extra), appid, true);
    }

    public void reportViaDetail(String uin, String appid, String type, String actionName, String actionType, String result, String msg, String extra) {
        // Fills the unused slots of the twelve-argument overload with empty strings. Here the
        // value named result goes in the sixth position, after appid.
        ReportManager.getInstance().sendReport(Util.composeViaReportParams(uin, actionName, actionType, type, appid, result, "", msg, extra, "", "", ""), appid, false);
    }

    public void reportViaExtended(String uin, String appid, String actionName, String result, String type, String extra, String version, String cost, String callbackTime, String responseTime) {
        // The order here differs from the parameter list: actionName, result and type come before
        // appid.
        ReportManager.getInstance().sendReport(Util.composeViaReportParams(uin, actionName, result, type, appid, extra, version, "", "", cost, callbackTime, responseTime), appid, false);
    }

    /**
     * startTime must come from SystemClock.elapsedRealtime. For example, a start of 1000 with a
     * current time of 1250 gives 250. A zero start or a negative difference reports 0. A null
     * startTime throws when it is unboxed for the subtraction.
     */
    public void reportHaboCgi(int retcode, String uin, String appid, String method, String info, Long startTime, int requestSize, int responseSize, String appName) {
        long timeCost = SystemClock.elapsedRealtime() - startTime;
        if (startTime.longValue() == 0L || timeCost < 0L) {
            timeCost = 0L;
        }
        StringBuffer postURL = new StringBuffer(decryptString(encodedStrings[77], -encodedStrings[28], 30));
        byte b = encodedStrings[0];
        byte b2 = encodedStrings[17];
        // append returns the same buffer, so localStringBuffer and postURL are one object.
        // postURL.toString therefore contains every fragment added below: retcode, requestSize,
        // timeCost, responseSize, appid, then a trailing fragment.
        StringBuffer localStringBuffer = postURL.append(decryptString(b, b2, b2 | 40)).append(retcode);
        b = encodedStrings[33];
        localStringBuffer = localStringBuffer.append(decryptString(b, b | 95, encodedStrings[21])).append(requestSize)
                .append(decryptString(encodedStrings[33], encodedStrings[48], encodedStrings[21])).append(timeCost);
        b = encodedStrings[33];
        localStringBuffer = localStringBuffer.append(decryptString(b, b | 81, encodedStrings[21])).append(responseSize);
        b = encodedStrings[33];
        localStringBuffer = localStringBuffer.append(decryptString(b, b | 86, encodedStrings[14])).append(appid);
        b = encodedStrings[33];
        localStringBuffer.append(decryptString(b, b | 90, encodedStrings[21]));
        // The Bundle repeats the numeric values as strings and adds uin, method, info and appName.
        Bundle params = Util.composeHaboCgiReportParams(String.valueOf(retcode), String.valueOf(requestSize), String.valueOf(timeCost), String.valueOf(responseSize), uin, appid, method, info, appName);
        ReportManager.getInstance().sendHttpRequest(postURL.toString(), decryptString(-encodedStrings[6], encodedStrings[11], encodedStrings[33]), params, true);
    }

    // Decodes a string from the encoded byte table
    private static String decryptString(int seed, int start, int count) {
        int pos = 0;
        int value = seed + 38;
        int length = count + 3;
        int index = start + 4;
        byte[] data = encodedStrings;
        byte[] bytes = new byte[length];
        if (data == null) {
            value = length + -index + 4;
        }
        while (true) {
            index++;
            bytes[pos++] = (byte) value;
            if (pos == length) {
                return new String(bytes, 0).intern();
            }
            value = value + -data[index] + 4;
        }
    }
}
