/*
 * ValueList.getValues returns a new one-element array on each call. Its single string is decoded
 * from ValueList's own table and interned.
 */
package com.huawei.android.pushagent.util;

public class PushConstants
{
  public static class ValueList
  {
    private static final byte[] ENCODED_DATA = { 107, -30, -105, 115, -2, -12, 36, 1, -4, 13, -36, 13, 9 };
    private static int SEED = 146;
    
    // Rebuilds an obfuscated string from the running deltas in ENCODED_DATA
    private static String decode(int length, int value, int position)
    {
      // The first character is 65 - value * 4, reading starts at 4 - position * 3, and size is
      // length * 3 + 10, so a length of 2 gives 16 characters. Each later character subtracts the
      // delta and adds 2; for example, 80 with a delta of 4 gives 78. The indices read must stay
      // within the 13 entries.
      int current = 65 - value * 4;
      int index = 4 - position * 3;
      int size = length * 3 + 10;
      int count = 0;
      byte[] data = ENCODED_DATA;
      byte[] result = new byte[size];
      int last = size - 1;
      if (data == null)
      {
        current = index + -last + 2;
        index++;
      }
      for (;;)
      {
        result[count] = ((byte)current);
        if (count == last) {
          return new String(result, 0);
        }
        count++;
        current = current + -data[index] + 2;
        index++;
      }
    }
    
    public static String[] getValues()
    {
      String[] values = new String[1];
      int i = ENCODED_DATA[7] - 1;
      // Interning makes every call return the same String instance, even though the array itself
      // is new each time.
      values[0] = decode(i, i, i).intern();
      return values;
    }
  }
}
