/*
 * Handles an incoming intent: when its action equals either of two strings built by decode, it
 * logs a message and calls ByteUtils.notifyPackage for each package name in the list from
 * PushConnection.getRegistry. Any other action is ignored. The action strings and log text are
 * rebuilt from ENCODED_DATA on every call, not held as literals.
 */
package com.huawei.android.pushagent.receiver;

import android.content.Context;
import android.content.Intent;

import com.huawei.android.pushagent.core.BasePushReceiver;
import com.huawei.android.pushagent.core.connection.PushConnection;
import com.huawei.android.pushagent.util.ByteUtils;
import com.huawei.android.pushagent.log.PushLog;

import java.util.List;

public class AppUpdateReceiver
  extends BasePushReceiver
{
  /**
   * Signed deltas read in sequence by decode, so changing one value shifts every later character
   * of each string that reads across it.
   */
  private static final byte[] ENCODED_DATA = { 60, 57, -121, -62, 11, -3, -64, 57, 12, -21, 21, -19, 3, -60, 50, 12, -11, 13, -4, -7, -6, -55, 65, 4, -3, -12, -59, 58, 4, 5, -16, 8, 5, -71, 25, -4, -5, 16, 1, -19, 2, -5, 18, 10, -14, -18, 12, -8, -3, 25, -29, 4, -8, 12, -8, -3, 11, -3, -64, 57, 12, -21, 21, -19, 3, -60, 50, 12, -11, 13, -4, -7, -6, -55, 65, 4, -3, -12, -59, 58, 4, 5, -16, 8, 5, -71, 25, -4, -5, 16, 1, -19, 2, -5, 18, 10, -10, -22, 10, -4, -6, 26, -31, 16, -1, -10, 12, -18, -2, -16, -4, 8, -79, 81, -14, -3, 1, 3, 12, -18, -70, 83, -13, -4, -70, 71, -4, -5, 16, 1, -85, 65, 2, -5, 18, -85, 81, -18, 12, -8, -3, -70, 66, 4, -8, 12, -8, -3, -70, 78, 2, -83, 85, -22, 10, -4, -6, -69, 64, 16, -1, -10, 12, -18, -2, -57, 71, -13, -4, -70, 69, 2, 2, -8, -70, -1, 39, 28, -5, 16, 1, -51, 34, -5, 18, -50, 34, 0, -58, 73, -12, -2, -77, 77, -10, -1, -2, -69, 67, 0, 6, 36, -3, -12, -29, 34, -9, -39, 1, -18, 4, -8, 4 };
  private static int SEED = 113;
  
  // Rebuilds an obfuscated string from the running deltas in ENCODED_DATA
  private static String decode(int value, int length, int position)
  {
    // The first character is 119 - value, and reading starts at position + 4. Each later character
    // is the previous one plus the next delta plus one; for example, 100 followed by a delta of -3
    // gives 98.
    int current = 119 - value;
    byte[] data = ENCODED_DATA;
    // A length of 20 gives 73 characters. A length of 93 gives size 0, which fails at result[0],
    // and a larger length makes new byte[] throw.
    int size = 93 - length;
    int count = 0;
    int index = position + 4;
    byte[] result = new byte[size];
    int last = size - 1;
    // data is the final array just read, so this branch cannot run.
    if (data == null) {
      current = current + index++ + 1;
    }
    for (;;)
    {
      result[count] = ((byte)current);
      // The end check comes before the next delta is read, so a string of size characters consumes
      // size - 1 deltas.
      if (count == last) {
        // String(byte[], int hibyte) with hibyte 0 maps each byte to an unsigned char from 0 to
        // 255; for example, byte -3 becomes char 253.
        return new String(result, 0);
      }
      byte step = data[index];
      count++;
      index++;
      current = current + step + 1;
    }
  }
  
  public AppUpdateReceiver(Context context) {}
  
  @Override
  public void handleIntent(Context context, Intent intent)
  {
    String action = intent.getAction();
    int i = ENCODED_DATA[10] - 1;
    // The equals is called on the decoded string, so a null action simply fails both comparisons.
    if ((decode(i, i << 1, ENCODED_DATA[187]).intern().equals(action)) || (decode(ENCODED_DATA[10] - 1, ENCODED_DATA[176], 52).intern().equals(action)))
    {
      String tag = decode(ENCODED_DATA[176], SEED & 0x1DC, 197).intern();
      int j = ENCODED_DATA[187];
      PushLog.d(tag, decode(j, j, j | 0x69).intern());
      // An empty registry list means no package is notified. The list is cast unchecked to
      // List<String>.
      for (String packageName : (List<String>)PushConnection.getRegistry(context).getPackageNames()) {
        ByteUtils.notifyPackage(context, packageName);
      }
    }
  }
}
