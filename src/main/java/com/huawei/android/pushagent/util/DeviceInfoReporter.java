/*
 * Builds one delimited line of app and device details and hands it to ReflectiveInvokeTask on a
 * new thread. The line holds the package name, version name, device id, Build.MODEL,
 * Build.DISPLAY, a decoded label, the number 2705 and a timestamp, joined by one decoded
 * separator. isSecureSettingEnabled reads an integer from Settings.Secure, and
 * ReflectiveInvokeTask checks it before passing the data on.
 */
package com.huawei.android.pushagent.util;

import android.content.ContentResolver;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;

import com.huawei.android.pushagent.log.PushLog;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DeviceInfoReporter
{
  private static final byte[] ENCODED_DATA = { 28, -76, 87, 50, 1, 5, 8, 1, -8, -6, 20, -1, 12, -11, 5, 8, 1, 18, -48, 50, -2, -18, 18, 16, 4, -7, 9, 2, -29, 22, 15, -5, -66, 72, 16, 3, 0, 6, -11, 18, 3, -8, 8, -4, -23, 23, 11, 8, -24, 39, -11, 14, -14, 8, -43, -12, 5, 11, -7, 9, 1, -66, 81, 4, 8, -81, 72, 22, -12, 13, 4, 3, 3, 3, -41, 3, 26, 3, -25, 3, 40, 3, 9, 3, 1, -11, 16, -16, 9, 22, -5, -8, 16, -6, -1, 12, -8, 5, -3, 13, 8, 11, -4, 0, 13, -14, 2, 40, 1, -8, -25, 38, -5, -35, 5, -14, 8, -4, 8, 40, 1, -8, -21, 31, 12, -11, 5, 8 };
  private static int SEED = 200;
  
  // Rebuilds an obfuscated string from the running deltas in ENCODED_DATA
  private static String decode(int position, int length, int value)
  {
    // index is incremented before the first store, so the first delta read is at position + 5. The
    // first character is value + 48, and each later one adds the delta minus 3; for example, 100
    // with a delta of 5 gives 102. Size is 24 - length.
    int index = position + 4;
    int count = 0;
    int size = 24 - length;
    byte[] data = ENCODED_DATA;
    int current = value + 48;
    byte[] result = new byte[size];
    int last = size - 1;
    if (data == null) {
      current = last + index - 3;
    }
    for (;;)
    {
      index++;
      result[count] = ((byte)current);
      if (count++ == last) {
        return new String(result, 0).intern();
      }
      current = current + data[index] - 3;
    }
  }
  
  public static void report(Context context)
  {
    // buildReportInfo runs on the caller's thread before the new thread starts, so the device and
    // package lookups happen here.
    startReportThread(context, decode(ENCODED_DATA[4], ENCODED_DATA[69], SEED & 0x170), buildReportInfo(context));
  }
  
  private static void startReportThread(Context context, String name, String info)
  {
    new Thread(new ReflectiveInvokeTask(context, name, info)).start();
  }
  
  private static String buildReportInfo(Context context)
  {
    // the result of this call is not used
    decode(ENCODED_DATA[3], ENCODED_DATA[45], -ENCODED_DATA[1]);
    String deviceId = ByteUtils.getDeviceId(context);
    String model = Build.MODEL;
    String display = Build.DISPLAY;
    String label = decode(114, ENCODED_DATA[51], ENCODED_DATA[123] + 1);
    // A fixed locale makes the timestamp text independent of the device's default locale.
    String timestamp = new SimpleDateFormat(decode(-ENCODED_DATA[32], ENCODED_DATA[46] - 1, ENCODED_DATA[33] + 1), Locale.CHINESE).format(new Date());
    String versionName = getVersionName(context);
    // Eight fields separated by seven copies of the same separator. StringBuffer.append writes
    // "null" for a null device id or version name.
    return new StringBuffer().append(context.getPackageName()).append(decode(ENCODED_DATA[3], ENCODED_DATA[45], -ENCODED_DATA[1])).append(versionName)
      .append(decode(ENCODED_DATA[3], ENCODED_DATA[45], -ENCODED_DATA[1])).append(deviceId).append(decode(ENCODED_DATA[3], ENCODED_DATA[45], -ENCODED_DATA[1])).append(model)
      .append(decode(ENCODED_DATA[3], ENCODED_DATA[45], -ENCODED_DATA[1])).append(display).append(decode(ENCODED_DATA[3], ENCODED_DATA[45], -ENCODED_DATA[1])).append(label)
      .append(decode(ENCODED_DATA[3], ENCODED_DATA[45], -ENCODED_DATA[1])).append(2705).append(decode(ENCODED_DATA[3], ENCODED_DATA[45], -ENCODED_DATA[1])).append(timestamp).toString();
  }
  
  private static String getVersionName(Context context)
  {
    // This decoded default is returned when the package lookup fails.
    String versionName = decode(ENCODED_DATA[11], -ENCODED_DATA[122], ENCODED_DATA[36]);
    try
    {
      versionName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
    }
    catch (PackageManager.NameNotFoundException e)
    {
      // A missing package is logged at debug level and any other failure at error level. Both keep
      // the default version name.
      PushLog.d(decode(102, ENCODED_DATA[46], ENCODED_DATA[123] + 1), decode(ENCODED_DATA[3], -ENCODED_DATA[25], SEED & 0x170), e);
    }
    catch (Exception e)
    {
      String tag = decode(102, ENCODED_DATA[46], ENCODED_DATA[123] + 1);
      int i = ENCODED_DATA[46];
      int j = ENCODED_DATA[4];
      PushLog.e(tag, decode(i, j, j | 0x36), e);
    }
    return versionName;
  }
  
  static boolean isSecureSettingEnabled(Context context)
  {
    if (null == context) {
      return false;
    }
    // -1 covers both an absent setting (the getInt default) and a failed read. Only the exact
    // value 1 counts as enabled, and a null context returns false.
    int i = -1;
    try
    {
      ContentResolver resolver = context.getContentResolver();
      int j = ENCODED_DATA[36];
      i = Settings.Secure.getInt(resolver, decode(79, j, j | 0x45), -1);
      PushLog.d(decode(102, ENCODED_DATA[46], ENCODED_DATA[123] + 1), decode(33, ENCODED_DATA[37], 67) + i);
    }
    catch (Exception e)
    {
      PushLog.e(decode(102, ENCODED_DATA[46], ENCODED_DATA[123] + 1), e.toString(), e);
    }
    return i == 1;
  }
}
