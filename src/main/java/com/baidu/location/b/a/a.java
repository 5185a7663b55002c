/*
 * Builds an identifier string for a Context by joining a value from b.a, a decoded separator and
 * the reversed value from b.do__2, and substitutes a decoded default when that value is empty.
 */
package com.baidu.location.b.a;

import android.content.Context;
import android.text.TextUtils;

public class a {
    private static final boolean a = false;
    private static final byte[] $ = {105, -16, -114, 96};
    private static int $$ = 225;
    private static final String if__2 = a.class.getSimpleName();

    // Decodes an obfuscated string from the byte table.
    private static String $(int start, int base, int trim) {
        // With start 0 reading would begin at table index 4, and trim 0 gives length 1, so the
        // calls below emit only the starting value base*76+48 and never read the table.
        int pos = 4 - start * 2;
        int length = 1 - trim * 2;
        byte[] table = $;
        int index = 0;
        int value = base * 76 + 48;
        byte[] out = new byte[length];
        int last = length - 1;
        if (table == null) {
            int previous = pos;
            pos++;
            value = previous + last;
        }
        while (true) {
            out[index] = (byte) value;
            if (index == last) {
                return new String(out, 0);
            }
            byte step = table[pos];
            index++;
            pos++;
            value += step;
        }
    }

    private static String a(Context context) {
        return b.a(context);
    }

    public static String if__2(Context context) {
        String deviceInfo = a(context);
        String androidOrLinuxId = b.do__2(context);
        // TextUtils.isEmpty treats null and "" alike, so both fall back to the default.
        if (TextUtils.isEmpty(androidOrLinuxId)) {
            androidOrLinuxId = $(0, 0, 0).intern();
        }
        // StringBuffer.reverse flips character order, so "abc" becomes "cba", and that result is
        // joined after the first part and the separator.
        return deviceInfo + $(0, 1, 0).intern() + new StringBuffer(androidOrLinuxId).reverse().toString();
    }
}
