/*
 * Parses one checksummed, separator-delimited sentence into a position fix. The constructor stores
 * the caller's list and keys, then runs parseRawData once. parseRawData checks the sentence with
 * verifyChecksum, then splits it using a one-character separator produced by decode. It fills
 * precision, longitude and latitude and sets valid. The getters return what parsing left behind;
 * address and resultType are never changed from their defaults in this class.
 */
package com.baidu.location;

import java.util.List;

class LocationData implements LocationSource {
     public static String lastSource = null;
     public int state;

     public double getLatitude() {
          return latitude;
     }

     public String getAddress() {
          return address;
     }

     public boolean isValid() {
          return valid;
     }

     public double getLongitude() {
          return longitude;
     }

     public int getResultType() {
          return resultType;
     }

     // XOR checksum over the sentence body, compared with the two hex digits at its end
     private boolean verifyChecksum(String data) {
          // Input of eight characters or fewer is rejected before any indexing. The XOR skips the
          // first character and stops before the last three characters, which are a delimiter and
          // two hex digits. For a ten-character input, indices 1 through 6 are XORed and the
          // result is compared with characters 8 and 9. A single hex digit is padded, so a
          // checksum of 0x5 becomes "05". A checksum above 0xFF gives three or more digits and can
          // never match.
          if (data == null || data.length() <= 8) {
               return false;
          }
          int checksum = 0;
          for (int i = 1; i < data.length() - 3; i++) {
               checksum ^= data.charAt(i);
          }
          String hex = Integer.toHexString(checksum);
          if (hex.length() == 1) {
               hex = "0" + hex;
          }
          return hex
                  .equalsIgnoreCase(
                          data.substring(data.length() - 2, data.length()));
     }

     // Decodes an obfuscated string constant from encodedBytes
     private static String decode(int a, int b, int c) {
          // Output has b*2+1 bytes. The first byte is 44 - a*4. Each later byte subtracts the next
          // table entry, starting at index c+5. With b == 0 the loop returns after one byte and
          // reads no table entry. new String(bytes, 0) uses each byte as the low half of a char
          // whose high byte is zero.
          byte[] d = encodedBytes;
          int offset = 44 - a * 4;
          int i = 0;
          int last = b * 2;
          int index = c + 4;
          byte[] result = new byte[1 + b * 2];
          if (d == null) {
               offset = last + -offset;
          }
          for (;;) {
               result[i] = (byte) offset;
               if (i++ == last)
                    return new String(result, 0);
               index++;
               offset += -d[index];
          }
     }

     public LocationData(List entries, String appKey, String secondKey,
            String rawData) {
        // Every field gets its default first, so a sentence that fails to parse leaves valid false
        // and the coordinates at 0.0.
        this.frozen = false;
        this.state = 0;
        this.valid = false;
        this.appKey = "";
        this.checked = false;
        this.address = "";
        this.resultType = 0;
        this.counter = 0;
        this.secondaryKey = "";
        this.fixType = 'N';
        this.rawData = "";
        this.parsed = false;
        this.precision = 1;
        this.longitude = 0.0D;
        this.latitude = 0.0D;
        this.entries = null;
        this.pending = false;
        this.retryCount = 0;

          this.entries = entries;
          this.appKey = appKey;
          this.secondaryKey = secondKey;
          this.rawData = rawData;
          // Must run last, because parsing reads rawData assigned just above.
          parseRawData();
     }

     private void parseRawData() {
          if (verifyChecksum(rawData)) {
               // Drops the delimiter and the two checksum digits that verifyChecksum has already
               // checked.
               String dataStr = rawData.substring(0, rawData.length() - 3);
               int commaCount = 0;
               for (int k = 0; k < dataStr.length(); k++) {
                    if (dataStr.charAt(k) == ',') {
                         commaCount++;
                    }
               }
               // The limit of separator count + 1 keeps trailing empty fields. Without it, split
               // would drop them, and the length-based indices and emptiness checks below would
               // shift.
               String[] fields = dataStr.split(
                       decode(0, 0, -1).intern(), commaCount + 1);
               // Fewer than six fields returns here, and valid keeps its constructor default of
               // false.
               if (fields.length < 6) {
                    return;
               }
               if (!fields[2].equals("")) {
                    if (!fields[(fields.length - 3)].equals("")) {
                         if (!fields[(fields.length - 2)].equals("")) {
                              if (!fields[(fields.length - 1)].equals("")) {
                                   // Example: for fields a,b,3,x,y,116.4,39.9,Z, precision is 3,
                                   // longitude is 116.4 and latitude is 39.9. The last field only
                                   // has to be non-empty. Non-numeric text throws
                                   // NumberFormatException out of the constructor.
                                   precision = Integer.valueOf(fields[2]);
                                   longitude = Double.valueOf(fields[(fields.length - 3)]);
                                   latitude = Double.valueOf(fields[(fields.length - 2)]);
                                   parsed = true;
                              }
                         }
                    }
               }
          }
          // valid only becomes true when every required field was present and parsed.
          valid = parsed;
     }

     private boolean valid;
     private String appKey;
     private boolean checked;
     private String address;
     private int resultType;
     private int counter;
     private String secondaryKey;
     private char fixType;
     private String rawData;
     private boolean parsed;
     private int precision;
     private double longitude;
     private double latitude;
     private List entries;
     private boolean pending;
     private int retryCount;
     private final boolean frozen;
     /**
      * Table read only by decode; changing any entry changes the separator.
      */
     private static final byte[] encodedBytes = {16, -21, -80, 66};
     private static int decodeSeed = 197;
}
