/*
 * Answers a query intent with the current push connection state and keeps track of the last state
 * seen. handleIntent logs the intent and reads PushConnection.getInstance().isConnected() once.
 * When the action matches a decoded string, it reads a package name extra and calls
 * sendStateBroadcast, which sends that boolean in a broadcast aimed at that package. Any exception
 * from that branch is caught and logged. After every intent, lastState is updated if it differs
 * from the value read.
 */
package com.huawei.android.pushagent.receiver;

import android.content.Context;
import android.content.Intent;

import com.huawei.android.pushagent.core.BasePushReceiver;
import com.huawei.android.pushagent.core.connection.PushConnection;
import com.huawei.android.pushagent.log.PushLog;

public class PushStateReceiver
  extends BasePushReceiver
{
  private static final byte[] ENCODED_DATA = { 20, 24, -41, 18, -14, 9, -10, -17, 33, -19, 19, -15, -35, 48, -3, -14, 3, -1, -2, 18, 1, -84, 84, -12, -3, -69, 67, 18, -3, 0, -13, 9, 6, -84, 80, 5, -2, -11, -72, 83, 1, -19, 19, -15, -69, 73, 10, -57, -26, -13, 14, -3, -1, -1, 5, -14, -34, 41, -3, 5, -9, 15, -45, 30, 15, -36, 37, -2, -11, -21, 33, -19, 19, -15, -43, -26, 71, -2, 15, -84, 84, -12, -3, -69, 67, 9, -3, -4, 9, 6, -84, 80, -15, 2, 8, -10, 6, -2, -23, 19, 12, -8, -43, -26, 18, -3, 0, -13, 9, 6, -84, 80, 2, -3, -8, 11, -17, 12, -77, 80, -5, -4, -25, 19, 12, -8, 9, 6, -15, 13, -82, 35, 37, -7, 13, 0, -9, 7, -26, 19, -2, 12, 3, -14, 1, 13, -56, 53, -1, -28, 19, -2, 2, 4, 13, -17, -61, 65, 5, 6, -15, 9, 6, -58, 12, -2, -63, 58, 13, -20, 22, -18, 4, -59, 59, 5, 6, -15, 9, 6, -70, 51, 2, 17, -11, 6, -1, -64, 34, 5, -2, -11, 23, -12, 1, -19, 19, -15, -5, -4, -8, 15, -13, 12, -8, -12, -3, -69, 67, 18, -3, 0, -13, 9, 6, -84, 80, 5, -2, -11, -72, 67, 18, -3, -41, 42, -48, 44, -1, 0, -9, -2, 17, -58, -43, 37, -2, -11, -21, 33, -19, 19, -15, -69, 71, -2, 15, -84, 65, 2, 17, -11, 6, -1, -78, 26, 5, -2, -11, -9, 20, 1, -19, 19, -15, 12, -2, -63, 58, 13, -20, 22, -18, 4, -59, 51, 13, -10, 14, -3, -6, -5, -54, 66, 5, -2, -11, -58, 59, 5, 6, -15, 9, 6, -70, 25, -2, 15, 11, -15, 5, -2, -11, 23, -12, 1, -19, 19, -15, 37, -2, -11, -28, 35, -8, -38, 2, -17, 5, -7, 5, 67, 12, -1, 6, -15, 19, -4, -58 };
  private static int SEED = 158;
  /**
   * Static fields initialise in the order they appear, so this relies on ENCODED_DATA being
   * declared above it. Otherwise decode would read a null array.
   */
  private static String logTag = decode(ENCODED_DATA[13], ENCODED_DATA[100], -ENCODED_DATA[74]);
  /**
   * Written only through the synchronized setter, but compared without a lock in handleIntent.
   */
  private static boolean lastState = false;
  
  // Rebuilds an obfuscated string from the running deltas in ENCODED_DATA
  private static String decode(int value, int position, int length)
  {
    // A higher position reads from an earlier index, because index = 321 - position. The first
    // character is value + 32, so a value of 70 gives 102. Each later character adds the next
    // delta, and size is 56 - length.
    int index = 321 - position;
    int size = 56 - length;
    byte[] data = ENCODED_DATA;
    int current = value + 32;
    int count = 0;
    byte[] result = new byte[size];
    int last = size - 1;
    if (data == null)
    {
      current = last + index;
      index++;
    }
    for (;;)
    {
      result[count] = ((byte)current);
      // The post-increment compares the old count with last, so exactly size characters are stored
      // before returning.
      if (count++ == last) {
        return new String(result, 0).intern();
      }
      current += data[index];
      index++;
    }
  }
  
  public PushStateReceiver(Context context) {}
  
  public static void sendStateBroadcast(Context context, boolean state, String packageName)
  {
    Intent intent = new Intent();
    PushLog.d(logTag, decode(ENCODED_DATA[39], 317, ENCODED_DATA[46]) + state);
    // Flag 32 is Intent.FLAG_INCLUDE_STOPPED_PACKAGES, so the broadcast also reaches packages in
    // the stopped state. setPackage limits delivery to packageName, and a null name leaves the
    // intent unrestricted.
    intent.setAction(decode(ENCODED_DATA[26], SEED - 1, -ENCODED_DATA[69])).putExtra(decode(ENCODED_DATA[34], ENCODED_DATA[157], 46), state).setFlags(32).setPackage(packageName);
    context.sendBroadcast(intent);
  }
  
  /**
   * Locks on the class object, because the method is static.
   */
  private static synchronized void setLastState(boolean state)
  {
    lastState = state;
  }
  
  @Override
  public void handleIntent(Context context, Intent intent)
  {
    String tag = logTag;
    String prefix = decode(-ENCODED_DATA[25], 195, ENCODED_DATA[183]);
    String intentText = String.valueOf(intent);
    int i = ENCODED_DATA[29];
    PushLog.d(tag, prefix + intentText + decode(i, i, i | 0x2F) + context);
    String action = intent.getAction();
    // Read once, so the broadcast and the lastState update below both use the same value even if
    // the connection changes meanwhile.
    boolean connected = PushConnection.getInstance().isConnected();
    PushLog.d(logTag, decode(ENCODED_DATA[13], 86, ENCODED_DATA[188]) + action);
    if (decode(ENCODED_DATA[26], -ENCODED_DATA[146], ENCODED_DATA[115]).equals(action))
    {
      i = ENCODED_DATA[34];
      // getStringExtra returns null when the extra is absent, and that null is passed on to
      // setPackage.
      String packageName = intent.getStringExtra(decode(i, i | 0x2B, ENCODED_DATA[13]));
      PushLog.d(logTag, decode(-ENCODED_DATA[130], 272, ENCODED_DATA[29]) + packageName);
      try
      {
        PushLog.d(logTag, decode(ENCODED_DATA[26], 217, ENCODED_DATA[8]) + context.getPackageName());
        tag = logTag;
        i = ENCODED_DATA[22];
        PushLog.d(tag, decode(i, i | 0x20, ENCODED_DATA[255]) + connected);
        sendStateBroadcast(context, connected, packageName);
      }
      catch (Exception e)
      {
        tag = logTag;
        i = -ENCODED_DATA[25];
        // The exception is only logged, so handleIntent still goes on to the lastState update.
        PushLog.d(tag, decode(i, i | 0x12, -ENCODED_DATA[282]) + e.toString());
      }
    }
    // The setter is entered only when the state actually changed.
    if (lastState != connected) {
      setLastState(connected);
    }
  }
}
