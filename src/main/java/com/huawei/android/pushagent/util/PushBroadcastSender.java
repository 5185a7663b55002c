/*
 * Sends two kinds of broadcast, both limited to the app's own package and both using the same
 * decoded action. Each carries a Bundle under the same decoded extra key. sendIntBroadcast puts 0
 * and the code into the Bundle. sendStringBroadcast puts the text, the number, 1 and the code. A
 * receiver can tell the two apart by the int that is 0 or 1 under the shared key.
 */
package com.huawei.android.pushagent.util;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

public class PushBroadcastSender
{
  private static final byte[] ENCODED_DATA = { 53, -24, -126, -60, -11, 2, -5, 16, -8, -5, 5, -8, 3, 34, -18, -10, 2, -2, -1, 5, -8, 3, 32, -36, 10, 12, -21, 23, -8, 8, 0, 12, -12, 31, -36, 10, 12, -11, 3, 64, -57, -12, 21, -21, 19, -3, 60, -50, -12, 11, -13, 4, 7, 6, 55, -65, -4, 3, 12, 59, -33, 5, -8, 15, -1, -4 };
  private static int SEED = 184;
  
  // Rebuilds an obfuscated string from the running deltas in ENCODED_DATA
  private static String decode(int value, int length, int position)
  {
    // Size is 30 - length, the first character is 112 - value, and the first delta read is at
    // position + 4. Each later character is the previous one minus the delta plus one; for
    // example, 100 with a delta of -2 gives 103.
    int index = position + 4;
    int size = 30 - length;
    byte[] data = ENCODED_DATA;
    int count = 0;
    int current = 112 - value;
    byte[] result = new byte[size];
    if (data == null)
    {
      int start = index;
      index++;
      current = start + -size + 1;
    }
    for (;;)
    {
      int slot = count;
      count++;
      result[slot] = ((byte)current);
      // count is incremented before the comparison, so exactly size characters are stored.
      if (count == size) {
        return new String(result, 0).intern();
      }
      byte step = data[index];
      index++;
      current = current + -step + 1;
    }
  }
  
  public static void sendIntBroadcast(Context context, int code)
  {
    Bundle bundle = new Bundle();
    bundle.putInt(decode(-ENCODED_DATA[18], ENCODED_DATA[27] - 1, ENCODED_DATA[27] - 1 + 4), 0);
    bundle.putInt(decode(ENCODED_DATA[30], ENCODED_DATA[30] | 0x16, ENCODED_DATA[63]), code);
    // setPackage with the app's own package name keeps the broadcast from reaching other apps.
    context.sendBroadcast(new Intent(decode(-ENCODED_DATA[50], ENCODED_DATA[30], -ENCODED_DATA[60])).putExtra(decode(ENCODED_DATA[30], ENCODED_DATA[30] | 0x14, ENCODED_DATA[53]), bundle).setPackage(context.getPackageName()));
  }
  
  public static void sendStringBroadcast(Context context, String text, long number, int code)
  {
    Bundle bundle = new Bundle();
    bundle.putString(decode(-ENCODED_DATA[50], ENCODED_DATA[27], ENCODED_DATA[30]), text);
    bundle.putLong(decode(-ENCODED_DATA[50], 25, 22), number);
    bundle.putInt(decode(-ENCODED_DATA[18], ENCODED_DATA[27] - 1, ENCODED_DATA[27] - 1 + 4), 1);
    bundle.putInt(decode(ENCODED_DATA[30], ENCODED_DATA[30] | 0x16, ENCODED_DATA[63]), code);
    context.sendBroadcast(new Intent(decode(-ENCODED_DATA[50], ENCODED_DATA[30], -ENCODED_DATA[60])).putExtra(decode(ENCODED_DATA[30], ENCODED_DATA[30] | 0x14, ENCODED_DATA[53]), bundle).setPackage(context.getPackageName()));
  }
}
