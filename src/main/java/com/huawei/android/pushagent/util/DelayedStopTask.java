/*
 * Runnable that waits for a configured delay and then shuts the push component down in a fixed
 * order. It sleeps getStopDelay() seconds and logs. Then it calls ByteUtils.prepareStop,
 * releaseResources and notifyPackage with a decoded string, reinitialises PushConfigCache, and
 * calls ByteUtils.cleanUp. Finally it stops the PushService instance if there is one. All steps
 * run on whichever thread executes run().
 */
package com.huawei.android.pushagent.util;

import android.content.Context;

import com.huawei.android.pushagent.PushService;
import com.huawei.android.pushagent.config.HeartbeatManager;
import com.huawei.android.pushagent.config.PushConfigCache;
import com.huawei.android.pushagent.log.PushLog;

final class DelayedStopTask
  implements Runnable
{
  private static final byte[] ENCODED_DATA = { 3, -20, 34, -5, 2, 11, 37, -44, 1, 8, -3, 2, -1, 19, -17, -2, 84, -84, 5, 79, -72, 7, -13, 10, -8, 7, 69, -67, -9, -3, 1, 9, 69, -69, -17, 17, -9, -6, -37, 2, 11, 28, -35, 8, 38, -2, 17, -5, 7, -5 };
  private static int SEED = 170;
  final Context context;
  
  // Rebuilds an obfuscated string from the running deltas in ENCODED_DATA
  private static String decode(int value, int position, int length)
  {
    // Reading starts at position + 3, with size 27 - length and a first character of value + 80.
    // Each later character subtracts the next delta; for example, 100 with a delta of -5 gives
    // 105.
    int index = position + 3;
    byte[] data = ENCODED_DATA;
    int size = 27 - length;
    int count = 0;
    int current = value + 80;
    byte[] result = new byte[size];
    int last = size - 1;
    // data is the final array just read, so this branch cannot run.
    if (data == null)
    {
      current += -index;
      index++;
    }
    for (;;)
    {
      result[count] = ((byte)current);
      if (count == last) {
        return new String(result, 0);
      }
      count++;
      current += -data[index];
      index++;
    }
  }
  
  DelayedStopTask(Context context)
  {
    this.context = context;
  }
  
  @Override
  public void run()
  {
    try
    {
      // Multiplying by 1000L does the seconds-to-milliseconds conversion in long, so large delays
      // do not overflow int. A negative delay makes Thread.sleep throw IllegalArgumentException,
      // which is not caught here.
      Thread.sleep(HeartbeatManager.getInstance(this.context).getStopDelay() * 1000L);
    }
    catch (InterruptedException e)
    {
      // An interrupt only cuts the wait short; the shutdown below still runs, and the thread's
      // interrupt status stays cleared.
      e.printStackTrace();
    }
    PushLog.d(decode(ENCODED_DATA[8] - 1, -ENCODED_DATA[42], 14).intern(), decode(-ENCODED_DATA[42], ENCODED_DATA[31], ENCODED_DATA[8] - 1).intern());
    ByteUtils.prepareStop(this.context);
    ByteUtils.releaseResources(this.context);
    ByteUtils.notifyPackage(this.context, decode(SEED & 0x70, ENCODED_DATA[8] - 1, ENCODED_DATA[35]).intern());
    PushConfigCache.getInstance(this.context).initialize();
    ByteUtils.cleanUp(this.context);
    // The null check skips stopping when no PushService instance exists.
    if (null != PushService.getInstance()) {
      PushService.getInstance().stopService();
    }
  }
}
