/*
 * Builds a CacheStore.CacheEntry from a NetworkResponse's headers and body, and reads single
 * parameters out of a header. parseCacheEntry looks up header names produced by decode, parses
 * date values with parseHttpDate, scans a list of directive tokens and then derives soft and hard
 * expiry times from either those tokens or the gap between two dates. getHeaderValue supplies a
 * built-in default to getHeaderOrDefault. Every lookup name, separator and default comes from
 * decode over the TABLE bytes, so TABLE and seed must not change.
 */
package app.ui;

import java.util.Map;

import org.apache.http.impl.cookie.DateParseException;
import org.apache.http.impl.cookie.DateUtils;

public class CacheHeaders {

   public static CacheStore.CacheEntry parseCacheEntry(final NetworkResponse response) {
      // Read once so both expiry times are measured from the same instant.
      final long now = System.currentTimeMillis();

      final Map<String, String> headers = response.headers;
      long serverDate = 0;
      long lastModified = 0;
      long expiryDate = 0;
      long softExpire = 0;
      long finalExpire = 0;
      long softSeconds = 0;
      long graceSeconds = 0;
      boolean hasDirectives = false;

      String serverDateStr = headers.get(decode(-TABLE[104], -TABLE[59], 93));
      if (serverDateStr != null) {
         serverDate = parseHttpDate(serverDateStr);
      }

      String directiveHeader = headers.get(decode(-TABLE[9], TABLE[64], 120));
      if (directiveHeader != null) {
         hasDirectives = true;
         // The header value is split into tokens, and each token is trimmed before it is compared.
         String[] tokens = directiveHeader.split(decode(TABLE[11], -TABLE[58], TABLE[0] + 1));
         for (int i = 0; i < tokens.length; i++) {
            final String token = tokens[i].trim();
            if (token.equals(decode(TABLE[111] + 1, -TABLE[57], TABLE[53]))
                     || token.equals(decode(TABLE[111] + 1, -TABLE[57], TABLE[30]))) {
               // Either of these tokens makes the response uncacheable: null is returned and no
               // entry is built.
               return null;
            }
            if (token.startsWith(decode(TABLE[111], -TABLE[57], TABLE[24] + 1))) {
               try {
                  // The number starts after the first 8 characters of the token; a value that
                  // fails to parse leaves softSeconds unchanged.
                  softSeconds = Long.parseLong(token.substring(8));
               } catch (Exception e) {
               }
            } else if (token.startsWith(decode(-TABLE[112], TABLE[11], TABLE[11] | 0x2b))) {
               try {
                  // Same pattern with a 23-character prefix; a value that fails to parse leaves
                  // graceSeconds unchanged.
                  graceSeconds = Long.parseLong(token.substring(23));
               } catch (Exception e) {
               }
            } else if (token.equals(decode(TABLE[111], TABLE[79], TABLE[11]))
                     || token.equals(decode(68, TABLE[53], seed << 1))) {
               // These tokens force softSeconds to 0, so token order matters: one that comes after
               // the prefixed token wipes out the number parsed from it.
               softSeconds = 0;
            }
         }
      }

      String expiryDateStr = headers.get(decode(25, -TABLE[34], 72));
      if (expiryDateStr != null) {
         expiryDate = parseHttpDate(expiryDateStr);
      }
      String lastModifiedStr = headers.get(decode(seed & 0xe8, TABLE[64], TABLE[111] + 1));
      if (lastModifiedStr != null) {
         lastModified = parseHttpDate(lastModifiedStr);
      }

      String entryKey = headers.get(decode(25, -TABLE[59], 90));

      // Directive values take precedence over the expiry date.
      if (hasDirectives) {
         // Example: softSeconds 60, graceSeconds 30 and now T give softExpire T+60000 and
         // finalExpire T+90000; with no numeric tokens, both equal now.
         softExpire = now + softSeconds * 1000;
         finalExpire = softExpire + graceSeconds * 1000;
      } else if (serverDate > 0 && expiryDate >= serverDate) {
         // Only the gap between the two dates is added to the local clock: serverDate 1000 and
         // expiryDate 61000 give now+60000. If neither branch applies, both expiries stay 0.
         softExpire = now + (expiryDate - serverDate);
         finalExpire = softExpire;
      }

      CacheStore.CacheEntry entry = new CacheStore.CacheEntry();
      entry.data = response.data;
      entry.key = entryKey;
      entry.softExpiry = softExpire;
      entry.hardExpiry = finalExpire;
      // timestamp is the parsed server date, which is 0 when that header is missing or cannot be
      // parsed; headers is assigned the response's own map object.
      entry.timestamp = serverDate;
      entry.lastModified = lastModified;
      entry.headers = headers;

      return entry;
   }

   /**
    * Parse an HTTP date and return its value as a number of
    * milliseconds since the epoch. Return 0 in case of any parsing errors.
    */
   public static long parseHttpDate(final String dateStr) {
      try {
         return DateUtils.parseDate(dateStr).getTime();
      }
      // Date in invalid format, fallback to 0.
      catch (DateParseException e) {
         return 0;
      }
   }

   /**
    * Get a parameter value from a header, or the default if it is not set.
    */
   public static String getHeaderOrDefault(final Map<String, String> headers, final String defaultValue) {
      final String headerValue = headers.get(decode(-TABLE[9], TABLE[50], seed));
      if (headerValue != null) {
         final String[] fields = headerValue.split(decode(-TABLE[57], -TABLE[58], TABLE[0] + 1));
         // Starts at index 1, so the first field is never examined; only fields that split into
         // exactly two parts have their key compared.
         for (int i = 1; i < fields.length; i++) {
            String f = fields[i].trim();
            String[] pair = f.split(decode(TABLE[82] - 1, -TABLE[58], TABLE[0] + 1));
            if (pair.length == 2) {
               if (pair[0].equals(decode(TABLE[8], -TABLE[34], -TABLE[34] | 0x47))) {
                  return pair[1];
               }
            }
         }
      }

      return defaultValue;
   }

   /**
    * Get the header parameter, falling back to a built-in default.
    */
   public static String getHeaderValue(final Map<String, String> headers) {
      // The default also comes from decode, so callers never pass one.
      return getHeaderOrDefault(headers, decode(29, TABLE[41], TABLE[0] + 1));
   }

   // Decodes a string from the TABLE data.
   private static String decode(int charSeed, int lengthSeed, int indexSeed) {
      // The output has 23 - lengthSeed characters. The first is charSeed + 44, and each following
      // one subtracts the next TABLE byte plus one, reading from index 124 - indexSeed onward.
      int length = 23 - lengthSeed;
      int pos = 0;
      byte[] data = TABLE;
      int value = charSeed + 44;
      int index = 124 - indexSeed;
      byte[] out = new byte[length];
      int last = length - 1;
      if (data == null) {
         int previous = index;
         index++;
         value = previous + -last - 1;
      }
      while (true) {
         out[pos] = (byte) value;
         if (pos++ == last) {
            // Each byte becomes one character with a zero high byte, and the result is interned so
            // equal decodes share one String.
            return new String(out, 0).intern();
         }
         byte step = data[index];
         index++;
         value = value + -step - 1;
      }
   }

   private static final byte[] TABLE = {80, -41, 35, -96, -31, -3, -6, 2, 55, -23, -45, 0, -7, 1, 2, 2, -3, 2, -10, -2,
           75, -70, 12, -18, 20, -12, 2, 4, 2, -20, 14, -30, -20, 14, -16, -14, -7, -6, 6, -18, -2, 13, -16, -11, 3,
           33, -12, -1, 2, -5, 11, -5, -52, 7, 6, -10, 12, -15, -22, -19, -2, 70, -33, -35, 10, -6, 2, -4, 3, 0, -45,
           0, -7, 14, -10, -7, 70, -40, -38, 8, 10, -2, 18, -12, 6, 55, -75, 14, -2, -4, 6, 55, -70, 12, -18, 20, -12,
           2, 4, 2, -20, 14, 39, 11, -24, 74, -53, -7, 1, 39, -2, 65, -71, -2, 4, -4, 12, -2, 65, -55, 1, -3, -6, 2,
           -9, 1, -2, 70, -70, 12, -18, 20, -12, 2, 4, 2, -20, 14};

   /**
    * Private and never written after initialization; it is read only as an argument to decode
    * calls.
    */
   private static int seed = 54;
}
