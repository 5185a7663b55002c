/*
 * Resolves fourteen statistics to integers through ResourceLookup's getIdF, each from a name
 * decoded out of encodedData. Every getter passes the same table entry as the seed and as the base
 * of the start argument. The getters vary only the length argument and the constant OR-ed into
 * start, so each reads a different region of the table. decodeString turns that region into
 * characters by running sums from a seed-derived first value.
 */
package analytics.internal;

import android.content.Context;

public class StatsReader {

  private static final byte[] encodedData = {75, 60, 66, -98, -8, -8, 9, -7, -8, 4, 12, -2, 0, 2, -1, -15, 20, 1, -19, 17, 2,
          -21, 17, -15, 19, -17, 5, -9, 15, 1, 5, -11, -3, 3, -6, -2, 19, -11, 6, -1, -8, -8, 9, -7, -8, 4, 12, -2, 0,
          2, -1, -15, 5, 11, 8, -9, -2, 3, -14, 3, -5, 7, -5, 8, 3, -7, -1, -8, -8, 9, -7, -8, 4, 12, -2, 0, 2, -1,
          -15, 2, 2, 17, -11, 6, -1, -15, 4, -2, 13, -11, 2, 7, -8, -8, 9, -7, -8, 4, 12, -2, 0, 2, -1, -15, 17, -15,
          19, -17, 5, -9, 7, 3, 5, -5, 10, -11, -8, -8, 9, -7, -8, 4, 12, -2, 0, 2, -1, -15, 5, 11, 8, -9, -2, 3, -14,
          3, -5, 7, 3, 5, -5, 10, -11, -8, -8, 9, -7, -8, 4, 12, -2, 0, 2, -1, -15, 15, -9, 15, 3, -8, 3, -7, -12, 3,
          16, -13, -4, 10, -12, 2, 11, -7, 13, 2, -8, -8, 9, -7, -8, 4, 12, -2, 0, 2, -1, -15, 10, 5, -8, 9, -16, 10,
          5, 6, -15, 13, 0, 3, -5, 4, -8, -8, 9, -7, -8, 4, 12, -2, 0, 2, -1, -15, 2, 2, 17, -11, 6, -1, -15, 17, -15,
          20, -2, -14, -8, -8, 9, -7, -8, 4, 12, -2, 0, 2, -1, -15, 5, 11, 8, -9, -2, 3, -14, 3, -5, 15, 1, 5, -11,
          -3, 3, -6, -2, 19, -11, 6, -1, -15, 17, 2, -13, 1, 3, 15, -8, -8, 9, -7, -8, 4, 12, -2, 0, 2, -1, -15, 17,
          -15, 20, -2, -14, -6, 15, 1, 5, -11, -3, 3, -6, -2, 19, -11, 6, -1, -15, 17, 2, -13, 1, 3, 15, -8, -8, 9,
          -7, -8, 4, 12, -2, 0, 2, -1, -15, 2, 2, 17, -11, 6, -1, -15, 4, 12, -1, 6, -11, 5, 7, -16, -8, -8, 9, -7,
          -8, 4, 12, -2, 0, 2, -1, -15, 20, 1, -19, 17, 2, -21, 5, 11, 8, -9, -2, 3, -14, 3, -5, 15, 1, 5, -11, -3, 3,
          -6, -2, 19, -11, 6, -1, -8, -8, 9, -7, -8, 4, 12, -2, 0, 2, -1, -15, 20, -10, 3, -7, 9, 6, -21, 5, 11, 8,
          -9, -2, 3, -14, 3, -5, 7, 3, 5, -5, 10, -11, -8, -8, 9, -7, -8, 4, 12, -2, 0, 2, -1, -15, 2, 2, 17, -11, 6,
          -1, -15, 10, 5, -8, 9, -16, 6, 19, -15, 10, 1};
  private static int keyOffset = 109;

  public static int getStatA(Context cxt) {
  	// start is the shared entry OR-ed with a constant. Since decodeString subtracts start from
  	// 401, the constant moves where the deltas begin.
  	return ResourceLookup.getInstance(cxt).getIdF(decodeString( encodedData[61], encodedData[12], encodedData[12] | 0x102));
  }

  public static int getStatB(Context cxt) {
  	// Passes the bare entry as start with no constant, unlike most of the other getters.
  	return ResourceLookup.getInstance(cxt).getIdF(decodeString( encodedData[26], encodedData[12], encodedData[12]));
  }

  public static int getStatC(Context cxt) {
  	return ResourceLookup.getInstance(cxt).getIdF(decodeString( encodedData[13], encodedData[12], encodedData[12] | 0xe3));
  }

  public static int getStatD(Context cxt) {
  	return ResourceLookup.getInstance(cxt).getIdF(decodeString( encodedData[12], encodedData[12], encodedData[12] | 0xc9));
  }

  public static int getStatE(Context cxt) {
  	// Shares its length argument with getStatI and getStatK, so the three names have equal length
  	// and differ only in where they start.
  	return ResourceLookup.getInstance(cxt).getIdF(decodeString( encodedData[33], encodedData[12], encodedData[12] | 0x64));
  }

  public static int getStatF(Context cxt) {
  	return ResourceLookup.getInstance(cxt).getIdF(decodeString( encodedData[17], encodedData[12], encodedData[12] | 0x14e));
  }

  public static int getStatG(Context cxt) {
  	return ResourceLookup.getInstance(cxt).getIdF(decodeString( encodedData[164], encodedData[12], encodedData[12] | 0xb1));
  }

  public static int getStatH(Context cxt) {
  	return ResourceLookup.getInstance(cxt).getIdF(decodeString( encodedData[88], encodedData[12], encodedData[12] | 0x89));
  }

  public static int getStatI(Context cxt) {
  	return ResourceLookup.getInstance(cxt).getIdF(decodeString( encodedData[33], encodedData[12], encodedData[12] | 0x169));
  }

  public static int getStatJ(Context cxt) {
  	return ResourceLookup.getInstance(cxt).getIdF(decodeString( encodedData[28], encodedData[12], encodedData[12] | 0x49));
  }

  public static int getStatK(Context cxt) {
  	return ResourceLookup.getInstance(cxt).getIdF(decodeString( encodedData[33], encodedData[12], encodedData[12] | 0x11d));
  }

  public static int getStatL(Context cxt) {
  	// Uses the same length argument as getStatD but a different constant, so it reads another
  	// region of the table.
  	return ResourceLookup.getInstance(cxt).getIdF(decodeString( encodedData[12], encodedData[12], encodedData[12] | 0x135));
  }

  public static int getStatM(Context cxt) {
  	return ResourceLookup.getInstance(cxt).getIdF(decodeString( encodedData[114], encodedData[12], encodedData[12] | 0x22));
  }

  public static int getStatN(Context cxt) {
  	// Like every getter, this decodes the name again on each call; nothing is cached in this
  	// class.
  	return ResourceLookup.getInstance(cxt).getIdF(decodeString( encodedData[10], encodedData[12], encodedData[12] | 0x18d));
  }


  /* Decodes an obfuscated string from encodedData. */
  private static String decodeString( int lengthKey, int seed, int start ) {
    // lengthKey must be above -25, otherwise the array has no room for the first byte and the
    // store throws.
    int length = lengthKey + 25;
    int pos = 0;
    byte[] data = encodedData;
    // Three times the seed is subtracted from 117 to give the first byte; a larger seed gives a
    // smaller start value.
    int value = 117 - seed * 3;
    // Unlike the other decoders, index is not advanced before the first read. The deltas run from
    // entry 401 - start to 401 - start + length - 2, and that range must lie inside the table.
    int index = 401 - start;
    byte[] out = new byte[length];
    if ( data == null ) {
      value = index + value;
      index++;
    }
    while ( true ) {
      int current = pos;
      pos++;
      out[current] = (byte) value;
      if ( pos == length ) {
        // new String(out, 0) maps each byte to the character with the same low 8 bits, and intern
        // returns the shared instance for that text.
        return ( new String( out, 0 ) ).intern();
      }

      // A plain running sum with no extra offset, truncated to 8 bits when stored in out.
      value += data[index];
      index++;
    }
  }
}
