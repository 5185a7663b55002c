/*
 * Resolves an integer through ResourceLookup's getIdD, using a name that is rebuilt from the
 * encodedData byte table on every call. getCounter takes the seed, start and length arguments from
 * table entries, and decodeString expands them into the name.
 */
package analytics.internal;

import android.content.Context;

public class CounterReader {

  private static final byte[] encodedData = {112, -51, -116, -20, -10, -10, 7, -9, -10, 2, 10, -4, -2, 0, -3, -17, 3, 9, 6, -11,
          -4, 1, -16, 1, -7, 13, -1, 3, -13, -5, 1, -8, -4, 17, -13, 4, -3};
  private static int keyOffset = 218;

  public static int getCounter(Context cxt) {
  	// The name is interned before the lookup, so repeated calls pass the same String instance.
  	return ResourceLookup.getInstance(cxt).getIdD(decodeString( encodedData[13], encodedData[26], encodedData[13]).intern());
  }

  /* Decodes an obfuscated string from encodedData. */
  private static String decodeString( int seed, int start, int lengthKey ) {
    int index = start + 4;
    byte[] data = encodedData;
    // Each step of lengthKey removes two characters. For example, lengthKey 5 gives 24 bytes, and
    // 17 or more leaves no room for the first byte, so the call throws.
    int length = 34 - lengthKey * 2;
    int pos = 0;
    int value = seed * 3 + 117;
    byte[] out = new byte[length];
    if ( data == null ) {
      value = length + value + 2;
    }
    while ( true ) {
      // index is advanced before each read, so the deltas come from entry start + 5 onward. Each
      // one adds the table byte plus two.
      index++;
      // The byte cast keeps only the low 8 bits of the running value.
      out[pos] = (byte) value;
      if ( ++pos == length ) {
        return new String( out, 0 );
      }
      value = value + data[index] + 2;
    }
  }
}
