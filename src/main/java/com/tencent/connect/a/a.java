/*
 * Feeds the app's QQ token into a library reached purely through reflection, with every class and
 * member name decoded from the byte table. c() must run first: it resolves two classes and their
 * methods into static fields, applies a fixed set of settings and sets g. After that, d() and the
 * varargs a() report through the cached methods. Each of them first calls b(), which pushes the
 * current on/off switch from OpenConfig. Every reflective failure is caught and printed rather
 * than thrown.
 */
package com.tencent.connect.a;

import android.content.Context;

import com.tencent.connect.auth.QQToken;
import com.tencent.open.utils.OpenConfig;

import java.lang.reflect.Method;

public class a {
    // encoded string table
    private static final byte[] $ = {45, 3, -85, -57, 14, -15, 33, -18, -9, 10, 20, -21, -13, 9, -6, 11, 23, -28, -5,
            -7, 1, 15, -14, 14, -15, 47, -41, 13, -1, -10, 7, 18, -26, 12, -17, -2, 34, -19, -11, 1, -3, -2, 11, -5, 7,
            -48, 14, 17, -13, -1, 10, -6, 1, -12, 2, 63, -70, 15, -9, 11, -2, -9, -6, 70, -69, -1, 19, -19, 70, -53,
            -12, 2, 0, -2, 1, 64, -37, -33, 19, -19, 49, -44, 1, -5, -1, 19, -13, -6, 1, 14, -15, 33, -33, 19, -19, 33,
            -18, -9, 10, 17, -33, 2, 17, -19, 15, -2, -18, 11, -13, 9, -6, 11, 14, -15, 51, -52, 1, 5, 42, -51, 21, -2,
            -11, -4, 11, -6, 1, 43, -30, -20, 14, -1, -12, -12, 2, 0, 4, -11, 47, -49, 17, -9, -6, 1, -44, 2, 0, -2, 1,
            15, -21, 19, 2, -6, -9, 13, -1, -10, 7, 2, 17, -2, -8, 40, -50, 2, -1, 5, 2, 40, -49, 17, -9, -6, -1, 19,
            -17, -2, 33, -33, 19, -19, 33, -18, -13, -4, 13, 6, -2, -12, 2, 63, -70, 15, -9, 11, -2, -9, -6, 70, -69,
            -1, 19, -19, 70, -37, -33, 19, -19, 33, -18, -13, -4, 13, 6, -2, -12, 2, 63, -70, 15, -9, 11, -2, -9, -6,
            70, -69, -1, 19, -19, 70, -37, -33, 19, -19, 49, -44, 1, 8, -3, 2, -12, 2, 63, -70, 15, -9, 11, -2, -9, -6,
            70, -69, -1, 19, -19, 70, -37, -33, 19, -19, 34, -19, -11, 1, -3, -2, 33, -33, 2, 17, -19, 15, -2, -18, 14,
            -15, 47, -41, 13, -1, -10, 7, 18, -33, 19, -19, 33, -18, -13, -4, 13, 6, -2, 13, -11, 1, -3, -2, 35, 0};
    /**
     * Mask source used once to derive a decoder argument in c().
     */
    private static int $$ = 163;
    /**
     * Classes resolved by name in c(): a receives the settings calls and b the reporting calls.
     */
    private static Class<?> a = null;
    private static Class<?> b = null;
    /**
     * Method handles cached by c(); each stays null until c() reaches its lookup.
     */
    private static Method c = null;
    private static Method d = null;
    private static Method e = null;
    private static Method f = null;
    // set once the reflective setup in c() has succeeded
    private static boolean g = false;

    /**
     * Reads one boolean switch from the app's OpenConfig, keyed by the token's app id, with the
     * key name decoded from the table.
     */
    public static boolean a(Context context, QQToken token) {
        return OpenConfig.getInstance(context, token.getAppId()).getBoolean($($[54], 140, $[120]));
    }

    /**
     * Requires f from c(); before that f is null, and the resulting NullPointerException is caught
     * and printed. The Class object is passed as receiver, which Method.invoke ignores for static
     * methods.
     */
    public static void b(Context context, QQToken token) {
        try {
            if (a(context, token)) {
                f.invoke(a, true);
            } else {
                f.invoke(a, false);
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    /**
     * Any failing lookup or call aborts the remaining steps and leaves g false, though fields
     * assigned before the failure keep their values. b() runs as soon as f is set, so the
     * OpenConfig switch is applied before the fixed settings.
     */
    public static void c(Context context, QQToken token) {
        String appId = token.getAppId();
        String prefixedAppId = $($[72], -$[26], $[36]) + appId;
        try {
            a = Class.forName($($[36], 212, $[9]));
            b = Class.forName($($[36], 185, $[13]));
            c = b.getMethod($($[80], 291, 29), Context.class, String.class);
            d = b.getMethod($($[114], 155, $[120]), Context.class, String.class, String[].class);
            e = b.getMethod($($[36], $$ & 0x3c5, 25), Context.class, int.class);
            f = a.getMethod($(-$[164], 272, $[47]), boolean.class);
            b(context, token);
            a.getMethod($(-$[164], 108, $[21]), boolean.class).invoke(a, false);
            a.getMethod($(-$[164], $[66], $[4]), boolean.class).invoke(a, true);
            // Passes the fixed value 1440 to an int-typed setter.
            a.getMethod($(-$[164], $[72], $[47]), int.class).invoke(a, 1440);
            byte base = $[36];
            // A static field of this class is read with get(null) and passed as the argument whose
            // parameter type is this class.
            Class optionClass = Class.forName($(base, base | 0xcc, $[54]));
            a.getMethod($(-$[164], -$[2], $[31]), optionClass)
                    .invoke(a, optionClass.getField($($[21], 103, 31)).get(null));
            // Calls a three-argument method of b with the context, the prefixed app id and a
            // static field value read from a further class.
            b.getMethod($(-$[164], 170, $[120]), Context.class, String.class, String.class)
                    .invoke(b, context, prefixedAppId,
                    Class.forName($($[36], $[80], $[72])).getField($($[120], $[127], -$[128])).get(null));
            // Set last, so g is true only if every step above succeeded.
            g = true;
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    /**
     * Does nothing until c() has succeeded; it refreshes the switch, then reports the open id only
     * when the token has one.
     */
    public static void d(Context context, QQToken token) {
        if (!g) {
            return;
        }
        b(context, token);
        if (null != token.getOpenId()) {
            try {
                c.invoke(b, context, token.getOpenId());
            } catch (Exception exception) {
                exception.printStackTrace();
            }
        }
    }

    /**
     * The varargs array is passed directly as the third argument, so d receives the event name and
     * values as one String[].
     */
    public static void a(Context context, QQToken token, String event, String... values) {
        if (!g) {
            return;
        }
        b(context, token);
        try {
            d.invoke(b, context, event, values);
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    // decodes an entry of the string table
    private static String $(int base, int start, int extra) {
        // Length is 37 - extra, so extra 30 gives seven bytes. The first byte is base + 65, and
        // each later one subtracts the next table entry, starting at start + 4.
        int offset = start + 4;
        byte[] data = $;
        int length = 37 - extra;
        int current = base + 65;
        int index = 0;
        byte[] bytes = new byte[length];
        if (data == null) {
            offset++;
            current += -length;
        }
        while (true) {
            bytes[index++] = (byte) current;
            if (index == length) {
                // With high byte 0, the String(byte[], int) constructor maps each byte to the char
                // of its unsigned value, and the result is interned.
                return new String(bytes, 0).intern();
            }
            byte delta = data[offset];
            offset++;
            current += -delta;
        }
    }
}
