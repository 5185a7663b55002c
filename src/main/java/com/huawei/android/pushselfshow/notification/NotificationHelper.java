/*
 * Builds and posts a status-bar notification for a pushed SelfShowMessage, and can schedule or
 * cancel a follow-up alarm tied to it. showNotification is the entry point. It reserves four
 * consecutive integers from a shared counter and builds the notification through either
 * Notification.Builder or the legacy constructor. It then posts the notification and, when the
 * message asks for it, arms an alarm. Both builders attach content and delete broadcasts aimed at
 * this app's own package, pick a small icon and an optional large bitmap, and pass the result to
 * NotificationContentHelper. Action names, extra keys, service names and log text are all produced
 * at run time by decode from one shared byte table.
 */
package com.huawei.android.pushselfshow.notification;

import android.R;
import android.annotation.SuppressLint;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.huawei.android.pushagent.log.PushLog;
import com.huawei.android.pushselfshow.message.SelfShowMessage;
import com.huawei.android.pushselfshow.utils.PushUtils;
import com.huawei.android.pushselfshow.utils.bitmap.BitmapUtils;

import java.util.Date;

public class NotificationHelper
{
  /**
   * Table of signed deltas read by decode. Each call picks a run of entries by its start offset,
   * and other methods also read single entries here to form decode's arguments.
   */
  private static final byte[] encodedData = { 51, 77, 48, 110, 16, -15, 24, -20, 3, 12, -5, 20, -4, -13, 22, 3, -17, 19, -17, 5, 9, 0, -6, 18, 1, -12, 9, -4, 15, -9, 9, 10, -22, 23, -3, -2, -4, 11, 8, -10, -55, 71, 3, -17, 21, 3, 0, -40, 28, 14, 1, -76, 75, 12, -81, 37, 2, -5, 4, -4, 13, -41, 36, 2, 4, 16, 2, -44, 53, -19, 4, 13, 6, -9, 8, 1, -76, 72, -3, 10, 5, -5, 1, -54, 11, 8, -13, 15, -80, 85, -12, 17, -46, 35, 9, -9, 26, -54, 45, -9, 19, -3, -67, 67, 7, 8, -13, 11, 8, -56, 8, -69, -10, 69, 14, 1, 8, -13, 21, -2, -56, -11, 10, 4, 9, -15, -21, 35, 7, -9, -1, 5, -36, 32, 21, -9, 8, 1, -42, 57, -46, 29, -66, 71, 15, 2, -54, 85, -2, 1, -41, 43, -9, 20, 2, -67, 59, 0, 17, -36, 21, 14, -6, -59, 3, -7, 75, 12, -12, 9, -4, 15, -9, 9, 10, -22, 8, 19, -15, 11, 8, -19, 12, -3, 86, 7, -7, -9, -21, 21, 14, -6, -67, 75, 12, -81, -9, 9, 10, -39, 35, 7, -9, -1, 5, -4, 0, 21, -9, 8, 1, -76, 71, 15, 2, -1, 5, -80, -12, 9, -4, 15, -9, 9, 10, -22, 12, 7, -6, 11, -12, 9, -4, 15, -9, 9, 10, -22, 17, 3, 7, -9, -1, 21, -24, 12, -3, 0, 15, -9, 4, 9, -41, 45, -9, 19, -3, -75, 71, 15, 2, -54, 85, -9, 9, 10, -39, 35, 7, -9, -1, 5, -4, 0, 21, -9, 8, 1, -76, 14, -10, 86, -10, -1, -67, 79, 8, -10, -69, 75, -3, -66, 31, -27, 67, 15, -8, -66, 75, 7, 8, -13, 11, 8, -82, 75, 12, -81, 11, 8, -13, 15, -80, 73, 0, 17, -31, 28, -10, 13, 2, -33, 28, 14, 1, -35, 29, -54, -10, 69, 14, 1, 8, -13, 21, -2, -82, 81, 5, -80, 79, 8, -10, -69, 75, 12, -81, 80, 9, -7, 2, -2, 1, -41, 43, -9, 20, 2, -48, 51, 2, -80, 78, -5, 11, -5, 15, -10, -70, 75, 7, 8, -13, 15, 6, -19, 13, -48, -1, 6, 0, 3, 14, -56, 2, 67, 13, -9, 19, -3, -75, 69, 0, 15, -9, 4, 9, 2, 79, 8, -10, -55, 71, 3, -17, 21, 3, 0, -40, 28, 14, 1, -76, 75, 12, -81, 55, 15, -8, -66, 70, 3, 3, -3, 22, -7, 10, -41, 28, 14, 1, -76, 75, 12, -81, -2, 1, -24, 39, -7, -9, -32, 43, -9, 20, 2, -81, 75, 12, -81, 80, 9, -7, 2, 0, 17, -82, 68, 9, 13, -5, -10, 17, -78, 72, 14, -1, 0, -75, 80, -7, 20, -85, 70, 13, 10, -7, 0, 5, -12, 5, 3, 1, -66, 0, 17, -32, 21, 16, -14, 0, 13, -5, -33, 41, 13, -5, -10, 17, -27, 24, 19, -19, -41, 38, 2, 72, -3, 10, 5, -5, 1, -54, 84, -11, 3, 1, 0, 19, -82, 84, -11, 16, -81, 75, -3, -66, 75, 12, -81, 7, 80, 39, -8, 3, 21, -39, 40, 1, -35, 25, -34, 47, 8, -5, -8, 17, -44, 53, -19, 4, 13, 6, -9, 8, 1, -76, 72, -3, 10, 5, -5, 1, -54, 15, -8, 16, -1, -4, -3, 8, -10, -55, 66, 3, 7, -9, -1, 21, -46, 28, 14, 1, -76, 75, 12, -81, 38, -44, 39, 0, -9, -19, 20, 9, -4, -17, 23, 9, 10, -41, 37, -6, -3, 0, 9, -87, 86, -3, -77, 84, -11, 3, 14, -11, 0, 19, -82, 13, -9, 19, -3, -75, 80, 3, 7, -82, 71, 21, -13, 12, 3, -12, 17, -46, 35, 9, -9, 26, -54, 45, -9, 19, -3, -75, 67, 13, -9, 19, -3, -29, 35, 7, -9, 13, 7, -46, 29, 3, 7, -9, -1, 5, -4, 0, 21, -9, 8, 1, 43, -9, 20, 2, -35, 35, 7, -44, 43, 8, -5, -8, -66, 72, -3, 10, 5, -5, 1, -54, 37, 2, -5, 4, -4, 13, -41, 51, -9, 16, -6, -6, 11, 8, -45, 53, -19, 4, 13, 6, -9, 8, 1, -76, 72, -3, 10, 5, -5, 1, -54, 77, -12, -3, 18, -10, -44, 84, -11, 3, 1, 0, 19, -82, 84, -11, 16, -81, 75, -3, -66, 20, -16, 75, 12, -81, 7, 80, -4, 14, 1, -12, 17, -82, 38, 35, 9, -9, 26, -54, 45, -9, 19, -3, -75, 71, 15, 2, -1, 5, 35, -26, 36, -16, 7, -32, 37, -2, 9, -6, -29, 53, -19, 4, 13, 6, -9, 8, 1, -76, 72, -3, 10, 5, -5, 1, -54, 14, 0, -61, 60, 15, -18, 24, -16, 6, -57, 61, 7, 8, -13, 11, 8, -68, 53, 4, 19, -9, 8, 1, -62, 36, 7, 0, -9, 13, -9, 19, -3, 6, 55, 15, -8, -66, 75, -4, 14, 1, -76, 75, 12, -81, -2, 1, -24, 39, -7, -9, -32, 43, -9, 20, 2, -69, 71, 6, -14, 15, 9, -87, 85, -2, 1, -9, 11, -9, 20, 2, -81, 75, 12, -81, 2, 7, 80, -12, 17, -46, 35, 9, -9, 26, -54, 45, -9, 19, -3, -67, 61, 0, 15, -9, 4, 9, -65, -7, 67, 13, -9, 19, -3, -29, 35, 7, -9, 13, 7, -46, 29, -66, 0, 9, -87, 86, -3, -77, 84, -11, 3, 14, -11, 0, 19, -82, 20, -16 };
  /**
   * Never used alone; it is only mixed into a few decode arguments by addition, AND or OR with
   * constants.
   */
  private static int key = 181;
  /**
   * Shared id source for showNotification. It is seeded from a hash on first use and advanced by
   * three per call; the synchronized entry point is what keeps its updates consistent.
   */
  private static int notificationCounter = 0;

  // Rebuilds an obfuscated string from the deltas stored in encodedData.
  private static String decode(int paramInt1, int paramInt2, int paramInt3)
  {
    // The read index starts at 908 - paramInt3, the first byte is 116 - paramInt2, and the result
    // has paramInt1 + 1 bytes.
    int index = 908 - paramInt3;
    int pos = 0;
    byte[] data = encodedData;
    int value = 116 - paramInt2;
    int size = paramInt1 + 1;
    byte[] arrayOfByte = new byte[size];
    int last = size - 1;
    if (data == null) {
      value = last + index - 2;
    }
    // Each pass stores the current value, then steps one entry forward and adds that delta minus
    // 2, so every later byte depends on all earlier deltas in the run. A paramInt1 of 0 stops
    // after the first byte and yields a one-character string.
    while (true)
    {
      arrayOfByte[pos] = (byte)value;
      if (pos == last) {
        // This String constructor sets each char's high byte to 0, so every stored byte becomes
        // one char in the range 0 to 255. Interning lets repeated calls with the same arguments
        // share one instance.
        return new String(arrayOfByte, 0).intern();
      }
      pos++;
      index++;
      // value stays an int here; the cast when it is stored keeps only its low 8 bits.
      value = value + data[index] - 2;
    }
  }

  @SuppressLint({"InlinedApi"})
  private static float getLargeIconSize(Context paramContext)
  {
    // Starts from 48 dp in pixels. The platform's large-icon width replaces it only when that
    // width is positive and smaller, so the result never exceeds the 48 dp value. For example, if
    // dip2px gives 96 and the dimension reads 64, the size becomes 64.
    float f = PushUtils.dip2px(paramContext, 48.0F);
    try
    {
      float f2 = paramContext.getResources().getDimension(R.dimen.notification_large_icon_width);
      if ((f2 > 0.0F) && (f > f2)) {
        f = f2;
      }
    }
    catch (Exception ex)
    {
      // A failed dimension lookup keeps the 48 dp value and only logs a warning.
      PushLog.warn(decode(encodedData[49], encodedData[62], 320), ex.toString());
    }
    PushLog.debug(decode(encodedData[49], encodedData[62], 320), decode(encodedData[11], encodedData[60], 425) + f);
    return f;
  }

  /**
   * Resolves an int resource id by reflection from a field name (paramString1) and a nested class
   * name (paramString2). paramObject is only passed to Field.getInt.
   */
  public static int getResourceId(Context paramContext, String paramString1, String paramString2, Object paramObject)
  {
    int resId = 0;
    try
    {
      // The first class searched is named by the package name plus a fixed decoded suffix. Its
      // public nested classes are scanned for one whose short name equals paramString2.
      String rClassName = paramContext.getPackageName() + decode(encodedData[24], encodedData[420], 405);
      PushLog.debug(decode(encodedData[49], encodedData[62], 320), decode(encodedData[49], encodedData[21], encodedData[21] | 0x131) + rClassName + decode(encodedData[9], encodedData[513], encodedData[513] | 0x281) + paramString2);
      Class<?>[] classes = Class.forName(rClassName).getClasses();
      PushLog.debug(decode(encodedData[49], encodedData[62], 320), decode(encodedData[23], encodedData[24], 558) + classes.length);
      Class<?> target = null;
      for (int i = 0; i < classes.length; i++)
      {
        Class<?> candidate = classes[i];
        // A nested class name is the outer name, one separator character, then the inner name.
        // Skipping rClassName.length() + 1 characters leaves just the inner part to compare.
        String str = candidate.getName().substring(rClassName.length() + 1);
        PushLog.debug(decode(encodedData[49], encodedData[62], 320), decode(-encodedData[321], encodedData[24], encodedData[457]), str + decode(encodedData[44], encodedData[513], 762) + candidate.getName());
        if (paramString2.equals(str))
        {
          target = candidate;
          break;
        }
      }
      if (target != null)
      {
        // Field.getInt ignores paramObject for a static field. A field that is not an int throws
        // IllegalArgumentException, which is caught below.
        resId = target.getField(paramString1).getInt(paramObject);
        PushLog.debug(decode(encodedData[49], encodedData[62], 320), decode(encodedData[17], encodedData[513], 396), "" + resId);
        return resId;
      }
      PushLog.debug(decode(encodedData[49], encodedData[62], 320), decode(encodedData[17], encodedData[24], 474));
      // When no nested class matched, the class is loaded directly by a name built from the
      // package name, a second decoded separator and paramString2.
      String innerClassName = paramContext.getPackageName() + decode(encodedData[56], encodedData[420], 322) + paramString2;
      PushLog.debug(decode(encodedData[49], encodedData[62], 320), decode(encodedData[4], encodedData[21], encodedData[21]) + innerClassName + decode(encodedData[9], encodedData[513], encodedData[513] | 0x281) + paramString2);
      resId = Class.forName(innerClassName).getField(paramString1).getInt(paramObject);
      PushLog.debug(decode(encodedData[49], encodedData[62], 320), decode(encodedData[44], encodedData[513], key + 2), "" + resId);
      return resId;
    }
    catch (ClassNotFoundException ex)
    {
      PushLog.errorThrowable(decode(encodedData[49], encodedData[62], 320), decode(encodedData[11], key & 0x7B, 240), ex);
    }
    catch (NoSuchFieldException ex)
    {
      PushLog.errorThrowable(decode(encodedData[49], encodedData[62], 320), decode(-encodedData[293], encodedData[504], 140), ex);
    }
    catch (IllegalAccessException ex)
    {
      PushLog.errorThrowable(decode(encodedData[49], encodedData[62], 320), decode(encodedData[141], encodedData[151], 854), ex);
    }
    catch (IllegalArgumentException ex)
    {
      PushLog.errorThrowable(decode(encodedData[49], encodedData[62], 320), decode(encodedData[292], encodedData[151], 220), ex);
    }
    catch (IndexOutOfBoundsException ex)
    {
      PushLog.errorThrowable(decode(encodedData[49], encodedData[62], 320), decode(encodedData[133], encodedData[151], 377), ex);
    }
    catch (Exception ex)
    {
      PushLog.errorThrowable(decode(encodedData[49], encodedData[62], 320), decode(encodedData[38], encodedData[513], 404), ex);
    }
    // Both successful paths return early, so reaching this line always means an exception was
    // logged and the result is 0; callers treat 0 as not found.
    return resId;
  }

  /**
   * Builds the notification with the pre-Builder API. id travels in the broadcast extras, while
   * reIdc and reIdd are the request codes of the content and delete PendingIntents.
   */
  public static Notification buildNotification(Context context, SelfShowMessage msgInfo, int id, int reIdc, int reIdd)
  {
    Notification n = new Notification();
    n.icon = getIconResId(context, msgInfo);

    int titleId = context.getApplicationInfo().labelRes;

    n.tickerText = msgInfo.pageTitle;

    n.when = System.currentTimeMillis();

    // 0x10 is FLAG_AUTO_CANCEL, so tapping the notification removes it; defaults bit 1 is
    // DEFAULT_SOUND.
    n.flags |= 0x10;
    n.defaults |= 1;

    // The content broadcast carries the message JSON, the payload bytes, an action-type value and
    // the notification id. The delete intent below differs from it only in the action-type value.
    Intent intent = new Intent(decode(encodedData[48], encodedData[91], encodedData[91] | 0x60)).putExtra(decode(encodedData[9], encodedData[24], encodedData[24] | 0x2B2), msgInfo.toJsonBytes()).putExtra(decode(encodedData[60], encodedData[24], 884), msgInfo.getPayloadBytes()).putExtra(decode(encodedData[4], encodedData[24], encodedData[24] | 0x2E4), decode(encodedData[21], encodedData[103], 741)).putExtra(decode(encodedData[91], encodedData[24], encodedData[24] | 0x2A6), id);
    // 268435456 is FLAG_ACTIVITY_NEW_TASK, and setPackage keeps the broadcast inside this app.
    intent.setPackage(context.getPackageName()).setFlags(268435456);

    // 134217728 is FLAG_UPDATE_CURRENT. PendingIntent matching ignores extras, so the content and
    // delete intents need the distinct request codes reIdc and reIdd; with one shared code, the
    // second getBroadcast would overwrite the first one's extras.
    PendingIntent piCIntent = PendingIntent.getBroadcast(context, reIdc, intent, 134217728);
    n.contentIntent = piCIntent;

    intent = new Intent(decode(encodedData[48], encodedData[91], encodedData[91] | 0x60)).putExtra(decode(encodedData[9], encodedData[24], encodedData[24] | 0x2B2), msgInfo.toJsonBytes()).putExtra(decode(encodedData[60], encodedData[24], 884), msgInfo.getPayloadBytes()).putExtra(decode(encodedData[4], encodedData[24], encodedData[24] | 0x2E4), decode(encodedData[21], encodedData[573], 741)).putExtra(decode(encodedData[91], encodedData[24], encodedData[24] | 0x2A6), id);
    intent.setPackage(context.getPackageName()).setFlags(268435456);

    n.deleteIntent = PendingIntent.getBroadcast(context, reIdd, intent, 134217728);

    // The title is pageDesc when it is non-empty, otherwise the application label. pageTitle
    // serves as both the body text and the ticker.
    if ((null != msgInfo.pageDesc) && (!"".equals(msgInfo.pageDesc))) {
      n.setLatestEventInfo(context, msgInfo.pageDesc, msgInfo.pageTitle, piCIntent);
    } else {
      n.setLatestEventInfo(context, context.getResources().getString(titleId), msgInfo.pageTitle, piCIntent);
    }
    // Looks up a view id by decoded name, type and package. A result of 0 skips placing the large
    // bitmap on the content view.
    int iconViewId = context.getResources().getIdentifier(decode(encodedData[8], encodedData[37], 162), decode(encodedData[24], encodedData[37], 306), decode(encodedData[72], encodedData[17], 345));

    Bitmap iconBmp = getLargeBitmap(context, msgInfo);
    if ((0 != iconViewId) && (null != n.contentView) && (null != iconBmp)) {
      n.contentView.setImageViewBitmap(iconViewId, iconBmp);
    }
    // The helper's return value replaces n, so whatever it returns is what gets posted.
    n = NotificationContentHelper.setNotificationContent(context, n, id, msgInfo, iconBmp);
    return n;
  }

  /**
   * A missing NotificationManager, or any exception, leaves the notification in place and is only
   * logged.
   */
  public static void cancelNotification(Context context, int id)
  {
    try
    {
      NotificationManager nm = (NotificationManager)context.getSystemService(decode(encodedData[37], encodedData[72], 251));
      if (nm != null) {
        nm.cancel(id);
      }
    }
    catch (Exception ex)
    {
      PushLog.error(decode(encodedData[49], encodedData[62], 320), decode(encodedData[96], encodedData[56], 788) + ex.toString());
    }
  }

  public static void cancelAlarm(Context context, Intent intent)
  {
    try
    {
      AlarmManager am = (AlarmManager)context.getSystemService(decode(encodedData[58], encodedData[17], encodedData[89]));
      int idA = 0;
      if (intent.hasExtra(decode(encodedData[91], encodedData[24], encodedData[24] | 0x2A6))) {
        // The request code is the id extra plus 3, which matches ida = id + 3 in showNotification;
        // for example, id 100 gives 103. Without the extra, the code stays 0.
        idA = intent.getIntExtra(decode(encodedData[91], encodedData[24], encodedData[24] | 0x2A6), 0) + 3;
      }
      PushLog.debug(decode(encodedData[49], encodedData[62], 320), decode(encodedData[93], encodedData[24], encodedData[93]) + idA + decode(encodedData[49], encodedData[513], 615) + intent.toURI());
      // The rebuilt intent has the same action, package and flags as the one scheduled. Extras can
      // be left out because PendingIntent matching ignores them.
      intent = new Intent(decode(encodedData[48], encodedData[91], encodedData[91] | 0x60));
      intent.setPackage(context.getPackageName()).setFlags(32);

      // 536870912 is FLAG_NO_CREATE. getBroadcast then only returns an existing PendingIntent
      // under this code and returns null when no alarm is pending.
      PendingIntent pi = PendingIntent.getBroadcast(context, idA, intent, 536870912);
      if (pi != null)
      {
        PushLog.debug(decode(encodedData[49], encodedData[62], 320), decode(encodedData[60], encodedData[513], 525));
        am.cancel(pi);
      }
      else
      {
        PushLog.debug(decode(encodedData[49], encodedData[62], 320), decode(encodedData[49], encodedData[17], 291));
      }
    }
    catch (Exception ex)
    {
      PushLog.error(decode(encodedData[49], encodedData[62], 320), decode(encodedData[28], encodedData[91], 662) + ex.toString());
    }
  }

  /**
   * Arms a one-shot alarm that broadcasts intent under request code idA after delay milliseconds.
   * FLAG_UPDATE_CURRENT replaces the extras of any pending alarm with the same code, and failures
   * are only logged.
   */
  public static void scheduleAlarm(Context context, Intent intent, long delay, int idA)
  {
    try
    {
      PushLog.debug(decode(encodedData[49], encodedData[62], 320), decode(encodedData[96], encodedData[28], 825) + intent.toURI() + decode(encodedData[20], encodedData[513], 540) + delay + decode(encodedData[37], encodedData[104], encodedData[104] | 0x318) + context);
      AlarmManager am = (AlarmManager)context.getSystemService(decode(encodedData[58], encodedData[17], encodedData[89]));
      PendingIntent pi = PendingIntent.getBroadcast(context, idA, intent, 134217728);
      // Type 0 is RTC_WAKEUP: the trigger time is wall-clock time, and the alarm wakes the device.
      am.set(0, System.currentTimeMillis() + delay, pi);
    }
    catch (Exception e)
    {
      PushLog.debugThrowable(decode(encodedData[49], encodedData[62], 320), decode(encodedData[17], encodedData[24], encodedData[24] | 0x9E), e);
    }
  }

  /**
   * synchronized serializes use of notificationCounter so concurrent callers never draw
   * overlapping ids. A null context or message returns without doing anything.
   */
  public static synchronized void showNotification(Context context, SelfShowMessage msgInfo)
  {
    if ((null == context) || (null == msgInfo)) {
      return;
    }
    try
    {
      PushLog.debug(decode(encodedData[49], encodedData[62], 320), decode(encodedData[133], encodedData[513], 647) + msgInfo.messageText);
      PushUtils.prepare(2, 180);

      if (0 == notificationCounter) {
        // On the first call the counter is seeded with the hash of the package name joined to the
        // current date text.
        int temp = (context.getPackageName() + new Date().toString()).hashCode();
        notificationCounter = temp;
      }
      // Draws four consecutive values: the notification id, the content and delete request codes,
      // and the alarm code. A seed of 100 gives 100, 101, 102 and 103, and the next call starts at
      // 103. int arithmetic wraps past Integer.MAX_VALUE.
      int id = notificationCounter;
      int idc = notificationCounter + 1;
      notificationCounter = idc;
      int idd = notificationCounter + 1;
      notificationCounter = idd;
      int ida = notificationCounter + 1;
      notificationCounter = ida;
      Notification n;
      // The Builder path can return null. In that case nothing is posted, no alarm is set and no
      // event is recorded.
      if (PushUtils.isNotificationBuilderSupported()) {
        n = buildNotificationWithBuilder(context, msgInfo, id, idc, idd);
      } else {
        n = buildNotification(context, msgInfo, id, idc, idd);
      }
      NotificationManager nm = (NotificationManager)context.getSystemService(decode(encodedData[37], encodedData[72], 251));

      if ((nm != null) && (n != null))
      {
        nm.notify(id, n);
        // msgStatus serves as the alarm delay in milliseconds, and only a positive value schedules
        // one. The alarm intent shares the content and delete action, carries a third action-type
        // value and sets FLAG_INCLUDE_STOPPED_PACKAGES (32).
        if (msgInfo.msgStatus > 0)
        {
          Intent intent = new Intent(decode(encodedData[48], encodedData[91], encodedData[91] | 0x60)).putExtra(decode(encodedData[9], encodedData[24], encodedData[24] | 0x2B2), msgInfo.toJsonBytes()).putExtra(decode(encodedData[60], encodedData[24], 884), msgInfo.getPayloadBytes()).putExtra(decode(encodedData[4], encodedData[24], encodedData[24] | 0x2E4), decode(encodedData[24], encodedData[41], encodedData[337])).putExtra(decode(encodedData[91], encodedData[24], encodedData[24] | 0x2A6), id);
          intent.setPackage(context.getPackageName()).setFlags(32);

          scheduleAlarm(context, intent, msgInfo.msgStatus, ida);
          PushLog.debug(decode(encodedData[49], encodedData[62], 320), decode(encodedData[96], encodedData[24], encodedData[24] | 0x114) + ida + decode(encodedData[49], encodedData[513], 615) + intent.toURI());
        }
        // The event is recorded only after notify has been called.
        PushUtils.recordEvent(context, decode(encodedData[21], encodedData[457], encodedData[457] | 0x291), msgInfo);
      }
    }
    catch (Exception ex)
    {
      PushLog.error(decode(encodedData[49], encodedData[62], 320), decode(encodedData[14], encodedData[24], encodedData[24] | 0x2C8) + ex.toString());
    }
  }

  /**
   * Returns the small icon id. It returns 0 only when context or msgInfo is null.
   */
  private static int getIconResId(Context context, SelfShowMessage msgInfo)
  {
    if ((null == context) || (null == msgInfo))
    {
      PushLog.info(decode(encodedData[49], encodedData[62], 320), decode(encodedData[151], encodedData[28], 601));
      return 0;
    }
    int resId = 0;

    if ((null != msgInfo.pageImage) && (msgInfo.pageImage.length() > 0))
    {
      // R is android.R here, so the instance passed in is android.R.drawable; getResourceId reads
      // static fields, so the instance itself is not used.
      resId = getResourceId(context, msgInfo.pageImage, decode(encodedData[104], encodedData[4], 905), new R.drawable());
      PushLog.debug(decode(encodedData[49], encodedData[62], 320), context.getPackageName() + decode(encodedData[17], encodedData[513], 512) + msgInfo.pageImage + decode(encodedData[9], encodedData[77], encodedData[347]) + resId);
      if (resId == 0) {
        // When reflection finds nothing, the same name is tried through getIdentifier with decoded
        // type and package strings.
        resId = context.getResources().getIdentifier(msgInfo.pageImage, decode(encodedData[104], encodedData[4], 905), decode(encodedData[72], encodedData[17], 345));
      }
      PushLog.debug(decode(encodedData[49], encodedData[62], 320), decode(encodedData[91], encodedData[104], encodedData[104] | 0x360) + msgInfo.pageImage + decode(encodedData[9], encodedData[77], encodedData[347]) + resId);
    }
    // The fallbacks run in order: the application icon, then a decoded drawable name, then the
    // platform default app icon.
    if (resId == 0)
    {
      resId = context.getApplicationInfo().icon;
      if (resId == 0)
      {
        resId = context.getResources().getIdentifier(decode(encodedData[49], encodedData[23], 898), decode(encodedData[104], encodedData[4], 905), decode(encodedData[72], encodedData[17], 345));
        if (resId == 0) {
          // This last fallback means the result is non-zero whenever context and msgInfo are
          // present.
          resId = R.drawable.sym_def_app_icon;
        }
      }
    }
    return resId;
  }

  /**
   * Builder counterpart of buildNotification, with the same intents, request codes and title rule.
   * It returns null when setBuilderContent returns null, which tells showNotification not to post
   * anything.
   */
  public static Notification buildNotificationWithBuilder(Context context, SelfShowMessage msgInfo, int id, int reIdc, int reIdd)
  {
    Notification.Builder builder = new Notification.Builder(context);
    builder.setSmallIcon(getIconResId(context, msgInfo));

    int headerId = context.getApplicationInfo().labelRes;

    builder.setTicker(msgInfo.pageTitle);

    builder.setWhen(System.currentTimeMillis());

    // setAutoCancel(true) and setDefaults(1) match the FLAG_AUTO_CANCEL and DEFAULT_SOUND of the
    // legacy path.
    builder.setAutoCancel(true);

    builder.setDefaults(1);

    Intent intentA = new Intent(decode(encodedData[48], encodedData[91], encodedData[91] | 0x60)).putExtra(decode(encodedData[9], encodedData[24], encodedData[24] | 0x2B2), msgInfo.toJsonBytes()).putExtra(decode(encodedData[60], encodedData[24], 884), msgInfo.getPayloadBytes()).putExtra(decode(encodedData[4], encodedData[24], encodedData[24] | 0x2E4), decode(encodedData[21], encodedData[103], 741)).putExtra(decode(encodedData[91], encodedData[24], encodedData[24] | 0x2A6), id);
    intentA.setPackage(context.getPackageName()).setFlags(268435456);

    PendingIntent piCIntent = PendingIntent.getBroadcast(context, reIdc, intentA, 134217728);

    Intent intentB = new Intent(decode(encodedData[48], encodedData[91], encodedData[91] | 0x60)).putExtra(decode(encodedData[9], encodedData[24], encodedData[24] | 0x2B2), msgInfo.toJsonBytes()).putExtra(decode(encodedData[60], encodedData[24], 884), msgInfo.getPayloadBytes()).putExtra(decode(encodedData[4], encodedData[24], encodedData[24] | 0x2E4), decode(encodedData[21], encodedData[573], 741)).putExtra(decode(encodedData[91], encodedData[24], encodedData[24] | 0x2A6), id);
    intentB.setPackage(context.getPackageName()).setFlags(268435456);

    PendingIntent piDIntent = PendingIntent.getBroadcast(context, reIdd, intentB, 134217728);

    if ((null != msgInfo.pageDesc) && (!"".equals(msgInfo.pageDesc))) {
      builder.setContentTitle(msgInfo.pageDesc);
    } else {
      builder.setContentTitle(context.getResources().getString(headerId));
    }
    builder.setContentText(msgInfo.pageTitle);
    builder.setContentIntent(piCIntent);
    builder.setDeleteIntent(piDIntent);
    Bitmap iconBmp = getLargeBitmap(context, msgInfo);
    if (null != iconBmp) {
      builder.setLargeIcon(iconBmp);
    }
    if (null == NotificationContentHelper.setBuilderContent(context, builder, id, msgInfo, iconBmp)) {
      return null;
    }
    // getNotification is the older name for Builder.build.
    return builder.getNotification();
  }

  /**
   * Derives the large icon from pageSubtitle. A resource of that name is tried first, otherwise
   * downloadBitmap is used and the result scaled to getLargeIconSize. Returns null on null input,
   * an empty pageSubtitle, nothing loaded, or an exception.
   */
  private static Bitmap getLargeBitmap(Context context, SelfShowMessage msgInfo)
  {
    if ((null == context) || (null == msgInfo)) {
      return null;
    }
    Bitmap bmp = null;
    try
    {
      if ((msgInfo.pageSubtitle != null) && (msgInfo.pageSubtitle.length() > 0))
      {
        BitmapUtils bitmapUtils = new BitmapUtils();
        int resId = 0;
        // When pageSubtitle equals the message text as a string, the resource lookup is skipped,
        // resId stays 0 and the download path is taken.
        if (!msgInfo.pageSubtitle.equals("" + msgInfo.getMessageText()))
        {
          resId = getResourceId(context, msgInfo.pageSubtitle, decode(encodedData[104], encodedData[4], 905), new R.drawable());
          if (resId == 0) {
            resId = context.getResources().getIdentifier(msgInfo.pageSubtitle, decode(encodedData[104], encodedData[4], 905), decode(encodedData[72], encodedData[17], 345));
          }
          PushLog.debug(decode(encodedData[49], encodedData[62], 320), decode(encodedData[91], encodedData[104], 339) + msgInfo.pageSubtitle + decode(encodedData[17], encodedData[77], encodedData[77] | 0x1A5) + resId);
        }
        if (resId != 0)
        {
          bmp = BitmapFactory.decodeResource(context.getResources(), resId);
        }
        else
        {
          Bitmap loaded = bitmapUtils.downloadBitmap(context, msgInfo.pageSubtitle);
          PushLog.debug(decode(encodedData[49], encodedData[62], 320), decode(encodedData[292] - 1, encodedData[60], 455));
          if (loaded != null)
          {
            PushLog.debug(decode(encodedData[49], encodedData[62], 320), decode(encodedData[72], encodedData[9], 531) + loaded.getHeight() + decode(encodedData[72], encodedData[77], key | 0x8) + loaded.getWidth());
            float iconSize = getLargeIconSize(context);
            // The bitmap is scaled with the same target on both axes, so it fits a square of the
            // large icon size.
            loaded = bitmapUtils.scaleBitmap(context, loaded, iconSize, iconSize);
          }
          // A null result from the download or the scaling leaves bmp null.
          if (loaded != null) {
            bmp = loaded;
          }
        }
      }
    }
    catch (Exception ex)
    {
      PushLog.errorThrowable(decode(encodedData[49], encodedData[62], 320), "" + ex.toString(), ex);
    }
    return bmp;
  }
}
