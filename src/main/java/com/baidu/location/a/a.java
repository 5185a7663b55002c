/*
 * Holds key names for geofence records, such as latitude, longitude, radius, coordinate type and
 * activity times, as shared public string constants; a private table-driven decoder builds further
 * strings.
 */
package com.baidu.location.a;

public class a {
    public static final String a = "next_exit_active_time";
    public static final String b = "duration_millis";
    public static final String byte_ = "radius_type";
    public static final String case_ = "is_lac";
    public static final String char_ = "longitude";
    public static final String do__2 = "_id";
    public static final String else_ = "radius";
    public static final String for_ = "geofence_id";
    public static final String goto_ = "geofence";
    public static final String if__2 = "valid_date";
    public static final String int_ = "latitude";
    public static final String long_ = "is_wifi";
    public static final String new_ = "coord_type";
    public static final String try_ = "next_active_time";
    public static final String void_ = "is_cell";
    /**
     * Step table read by the decoder below, where each entry adjusts the previous output byte to
     * give the next.
     */
    private static final byte[] $ = {86, -125, 31, 11, 11, -1, 2, -15, -6, 20, 4, -10, -12, -10, 18, -5, -22, 5, 18,
            -16, 10, -22, 1, 1, 16, -12, 12, -18, -7, 20, -12, 3, -9, -10, 18, -5, -22, 1, 1, 16, -12, 12, -18, -7, 20,
            -12, 3, -9, -18, 2, 4, 11, -3, -12, 18, -12, 10, 0, -18, 0, 9, -21, 12, -12, 1, -3, 9, -10, -2, 8, -12, 1,
            9, -6, 9, -21, 3, 1, 6, -1, 16, -4, -18, 18, -12, 5, -2, -16, 13, -5, 2, -1, -4, 9, 2, -2, -8, 1, 10, 0,
            -18, 0, 9, -21, 23, -15, -4, 2, -3, 9, -10, -2, 8, -12, 1, -7, 9, -6, -22, 10, -4, -6, -6, 4, -4, 18, -16,
            -18, 2, 4, 11, -3, -21, 20, 4, -10, -12};
    private static int $$ = 14;

    // Decodes an obfuscated string from the byte table.
    private static String $(int base, int start, int trim) {
        byte[] table = $;
        int index = 0;
        // Output starts at 118 minus base, and each next byte is the previous one plus the table
        // entry plus one, so base fixes the first character and start picks which table entries
        // supply the steps.
        int value = 118 - base;
        int pos = start + 4;
        // The result length is 21 minus trim, so trim must stay below 21 for at least one byte to
        // be written.
        int length = 21 - trim;
        byte[] out = new byte[length];
        int last = length - 1;
        if (table == null) {
            value = last + pos++ + 1;
        }
        while (true) {
            out[index] = (byte) value;
            // The check follows the write, so exactly length bytes are produced and the table is
            // read length minus one times, from index start+4 onward.
            if (index == last) {
                // Bytes become characters through the high-byte String constructor with high byte
                // 0, and intern returns a shared instance, so equal results compare equal by
                // reference.
                return new String(out, 0).intern();
            }
            byte step = table[pos];
            index++;
            pos++;
            value = value + step + 1;
        }
    }
}
