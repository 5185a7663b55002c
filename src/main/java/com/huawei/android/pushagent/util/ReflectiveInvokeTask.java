/*
 * Runnable, started on its own thread by DeviceInfoReporter, that passes a report name and info to
 * methods of a class loaded by name through reflection. It warns and stops if context is null. It
 * also stops if DeviceInfoReporter.isSecureSettingEnabled is false. Otherwise it invokes a method
 * taking context, name and info, then one taking context only, and logs the name. Reflection
 * failures are caught by type and logged as warnings. A final catch of Exception keeps any
 * Exception from leaving the thread.
 */
package com.huawei.android.pushagent.util;

import android.content.Context;

import com.huawei.android.pushagent.log.PushLog;

import java.lang.reflect.InvocationTargetException;

final class ReflectiveInvokeTask
  implements Runnable
{
  private static final byte[] ENCODED_DATA = { 25, 54, -7, 57, 11, -2, 5, -16, 18, -5, -85, 72, 9, -84, 77, 6, -10, -1, -77, 86, -16, -4, 8, -79, 82, -15, 8, -11, -29, 32, -41, 44, -14, 10, 12, -6, -12, -7, 15, 2, -8, -79, 77, 0, 2, -6, -13, 10, -77, 82, -15, 8, -11, -29, 32, -41, 44, -14, 10, 12, -6, -12, -7, 15, -15, 8, -11, -29, 32, -41, 44, -14, 10, 12, -6, -12, -7, 15, -84, 34, 40, -12, 17, -1, -38, 32, 4, -47, 40, 5, -8, -11, -32, 50, -22, 1, 10, 3, -12, 5, -2, -15, 8, -11, -29, 32, -41, 44, -14, 10, 12, -6, -12, -7, 15, -84, 36, 50, -22, 1, 10, 3, -12, 5, -2, -15, 8, -11, -69, 39, 32, -41, 44, -14, 10, 12, -6, -12, -7, 15, -84, 76, 5, -13, -60, 35, 2, -52, 28, 0, 4, -85, 64, 10, -1, 2, 7, -19, -2, -69, 83, -6, -80, 82, -15, 8, -11, -29, 32, -41, 44, -14, 10, 12, -6, -12, -7, 15, -83, -2, -29, 18, 10, -2, 2, 1, -15, 8, -11, -29, 32, -41, 44, -14, 10, 12, -6, -12, -7, 15, -84, 40, 36, 7, -8, -13, -3, 18, -12, 5, -2, -27, 12, 16, -12, -3, 14, -48, 50, -22, 1, 10, 3, -12, 5, -2, 36, -3, -12, -29, 34, -9, -39, 1, -18, 4, -8, 4, -15, 8, -11, -29, 32, -41, 44, -14, 10, 12, -6, -12, -7, 15, -84, 40, 34, -1, -8, 1, -7, 10, -44, 48, -12, 13, -9, -9, 8, 5, -48, 50, -22, 1, 10, 3, -12, 5, -2, -79, -15, 8, -11, -29, 32, -41, 44, -14, 10, 12, -6, -12, -7, 15, -84, 45, 32, -29, 33, -19, 4, -28, 23, 14, -13, 6, -12, -32, 50, -22, 1, 10, 3, -12, 5, -2, -2, -42, 48, -18, 8, 5, -15, 8, -11, -29, 32, -41, 44, -14, 10, 12, -6, -12, -7, 15, -84, 40, 34, -1, -8, 1, -7, 10, -44, 33, -1, 1, 13, -1, -47, 50, -22, 1, 10, 3, -12, 5, -2, -79 };
  private static int SEED = 221;
  final Context context;
  final String reportInfo;
  final String reportName;
  
  // Rebuilds an obfuscated string from the running deltas in ENCODED_DATA
  private static String decode(int value, int position, int length)
  {
    byte[] data = ENCODED_DATA;
    // Size is length + 7 and the first character is value + 80. index is incremented before the
    // first store, so the first delta read is at position + 5. Each later character adds the delta
    // plus one; for example, 100 with a delta of -3 gives 98.
    int current = value + 80;
    int count = 0;
    int size = length + 7;
    int index = position + 4;
    byte[] result = new byte[size];
    // data is the final array just read, so this branch cannot run.
    if (data == null) {
      current = current + index + 1;
    }
    for (;;)
    {
      int slot = count;
      index++;
      count++;
      result[slot] = ((byte)current);
      if (count == size) {
        return new String(result, 0).intern();
      }
      current = current + data[index] + 1;
    }
  }
  
  /**
   * All three fields are final and set only here, so run() sees fixed values.
   */
  ReflectiveInvokeTask(Context context, String name, String info)
  {
    this.context = context;
    this.reportName = name;
    this.reportInfo = info;
  }
  
  @Override
  public void run()
  {
    try
    {
      if (null != this.context)
      {
        String tag = decode(ENCODED_DATA[43], SEED, ENCODED_DATA[15]);
        int i = ENCODED_DATA[79];
        PushLog.i(tag, decode(i, i, -ENCODED_DATA[157]));
        // The setting is checked on this thread when run() executes, not when
        // DeviceInfoReporter.report was called.
        if (!DeviceInfoReporter.isSecureSettingEnabled(this.context))
        {
          PushLog.i(decode(ENCODED_DATA[43], SEED, ENCODED_DATA[15]), decode(30, SEED & 0x3B0, SEED & 0x3A));
          return;
        }
        // If this class cannot be loaded, ClassNotFoundException goes to its own catch below.
        Class<?> targetClass = Class.forName("o.\u01c3");
        // getMethod finds only public methods whose parameters are exactly Context, String and
        // String. targetClass is passed as the receiver, which Method.invoke ignores for static
        // methods. An instance method would throw IllegalArgumentException, which is caught below.
        targetClass.getMethod(decode(ENCODED_DATA[29] - 1, 309, ENCODED_DATA[43]), Context.class, String.class, String.class)
          .invoke(targetClass, this.context, this.reportName, this.reportInfo);
        // Runs only if the first invoke returned normally; any exception from it skips this call
        // and the success log.
        targetClass.getMethod(decode(ENCODED_DATA[29] - 1, 174, ENCODED_DATA[95]), Context.class).invoke(targetClass, this.context);
        PushLog.d(decode(ENCODED_DATA[43], SEED, ENCODED_DATA[15]), decode(ENCODED_DATA[145], 120, ENCODED_DATA[8]) + this.reportName);
      }
      else
      {
        PushLog.w(decode(ENCODED_DATA[43], SEED, ENCODED_DATA[15]), decode(-ENCODED_DATA[157], ENCODED_DATA[17], -ENCODED_DATA[28]));
      }
    }
    catch (IllegalAccessException e)
    {
      String tag = decode(ENCODED_DATA[43], SEED, ENCODED_DATA[15]);
      int i = ENCODED_DATA[145];
      PushLog.w(tag, decode(i, i | 0x118, ENCODED_DATA[29]), e);
    }
    catch (IllegalArgumentException e)
    {
      PushLog.w(decode(ENCODED_DATA[43], SEED, ENCODED_DATA[15]), decode(ENCODED_DATA[145], 233, ENCODED_DATA[79]), e);
    }
    catch (InvocationTargetException e)
    {
      // InvocationTargetException wraps whatever the invoked method itself threw.
      PushLog.w(decode(ENCODED_DATA[43], SEED, ENCODED_DATA[15]), decode(ENCODED_DATA[145], 181, ENCODED_DATA[79]), e);
    }
    catch (NoSuchMethodException e)
    {
      PushLog.w(decode(ENCODED_DATA[43], SEED, ENCODED_DATA[15]), decode(ENCODED_DATA[145], 273, 30), e);
    }
    catch (ClassNotFoundException e)
    {
      String tag = decode(ENCODED_DATA[43], SEED, ENCODED_DATA[15]);
      int i = ENCODED_DATA[145];
      PushLog.w(tag, decode(i, i | 0x18, ENCODED_DATA[29] - 1), e);
    }
    catch (Exception e)
    {
      // This general catch must stay after the specific ones, since Java rejects a catch that an
      // earlier broader one makes unreachable.
      PushLog.w(decode(ENCODED_DATA[43], SEED, ENCODED_DATA[15]), decode(ENCODED_DATA[145], 96, ENCODED_DATA[8]), e);
    }
  }
}
