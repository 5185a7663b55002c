/*
 * Maps seven settings to integers by decoding a resource name from encodedData for each one and
 * passing it to ResourceLookup's getIdB. Every getter passes the same table entry as the seed and
 * differs only in the start and length arguments, so each produces a different interned name.
 * decodeString treats the table as a run of deltas added to a starting value.
 */
package analytics.internal;

import android.content.Context;

public class PrefIntReader {

  private static final byte[] encodedData = {114, -17, 88, -101, -9, -9, 8, -8, -9, 3, 11, -3, -1, 1, -2, -16, 16, 1, -4, -9,
          10, -14, 13, -1, -21, 20, -16, 18, -5, -9, -9, 8, -8, -9, 3, 11, -3, -1, 1, -2, -16, 18, -10, -7, 4, -10,
          14, 0, 4, -12, -4, 2, -7, -3, 18, -12, 5, -2, -16, 3, 11, -2, 5, -12, 4, 6, -17, -9, -9, 8, -8, -9, 3, 11,
          -3, -1, 1, -2, -16, 18, -10, -7, 4, -10, 14, 0, 4, -12, -4, 2, -7, -3, 18, -12, 5, -2, -16, 16, -16, 19, -3,
          -15, -9, -9, 8, -8, -9, 3, 11, -3, -1, 1, -2, -16, 9, -7, 11, -2, -16, 22, -14, -5, 17, -9, -9, 8, -8, -9,
          3, 11, -3, -1, 1, -2, -16, 16, 1, -4, -9, 10, -14, 13, -1, -21, 2, -2, 16, -9, -9, 8, -8, -9, 3, 11, -3, -1,
          1, -2, -16, 20, -12, 10, -9, -8, -9, -9, 8, -8, -9, 3, 11, -3, -1, 1, -2, -16, 18, -10, -7, 4, -10, 14, 0,
          4, -12, -4, 2, -7, -3, 18, -12, 5, -2, -16, 3, -3, 12, -12, 1, 6};
  private static int keyOffset = 74;

  public static int getSettingA(Context cxt) {
  	// The first argument chooses where the deltas begin. The second sets the length as 39 minus
  	// its value.
  	return ResourceLookup.getInstance(cxt).getIdB(decodeString( 160, encodedData[22], encodedData[47]));
  }
  
  public static int getSettingB(Context cxt) {
  	return ResourceLookup.getInstance(cxt).getIdB(decodeString( 62, encodedData[122], encodedData[47]));
  }

  public static int getSettingC(Context cxt) {
  	return ResourceLookup.getInstance(cxt).getIdB(decodeString( 41, encodedData[46], encodedData[47]));
  }

  public static int getSettingD(Context cxt) {
  	// Here the length argument is the negated table entry, so a negative entry lengthens the name.
  	return ResourceLookup.getInstance(cxt).getIdB(decodeString( encodedData[122], -encodedData[24], encodedData[47]));
  }

  public static int getSettingE(Context cxt) {
  	return ResourceLookup.getInstance(cxt).getIdB(decodeString( 135, encodedData[47], encodedData[47]));
  }

  public static int getSettingF(Context cxt) {
  	return ResourceLookup.getInstance(cxt).getIdB(decodeString( 97, encodedData[9], encodedData[47]));
  }

  public static int getSettingG(Context cxt) {
  	return ResourceLookup.getInstance(cxt).getIdB(decodeString( encodedData[47], encodedData[51], encodedData[47]));
  }


  /* Decodes an obfuscated string from encodedData. */
  private static String decodeString( int start, int lengthKey, int seed ) {
    // lengthKey must stay below 39. For example, lengthKey 10 gives 29 bytes.
    int length = 39 - lengthKey;
    int value = seed * 2 + 117;
    // Because index is incremented before each read, the deltas come from entry 164 - start
    // onward; start 160 begins at entry 4.
    int index = 163 - start;
    byte[] data = encodedData;
    int pos = 0;
    byte[] out = new byte[length];
    int last = length - 1;
    if ( data == null ) {
      value = last + index + 1;
    }
    while ( true ) {
      out[pos] = (byte) value;
      index++;
      if ( pos == last ) {
        // new String(bytes, 0) uses a high byte of 0, so each byte becomes the character with the
        // same low 8 bits. intern makes equal names share one instance.
        return ( new String( out, 0 ) ).intern();
      }
      byte delta = data[index];
      pos++;
      // Each later byte is the previous value plus the delta plus one, truncated to 8 bits when
      // stored.
      value = value + delta + 1;
    }
  }
}
