/*
 * Chooses which of two reflection-based providers to use and keeps that choice for the life of the
 * process. While state is UNKNOWN, detectProvider first reads a static boolean field of a class
 * found by reflection and picks ALT_REFLECT if the field is true. Otherwise it asks the object
 * from DefaultReflectProvider.loadProvider whether it is supported, and picks DEFAULT_REFLECT on
 * true or NONE on false. getProvider runs detection and then returns the matching singleton.
 * Class, field, method and log names come from decode over the byte table, and the class lock
 * guards every state change.
 */
package com.huawei.android.pushagent.util.provider;

import com.huawei.android.pushagent.log.PushLog;

import java.lang.reflect.Field;

public class ProviderSelector {
    private static Provider provider;
    private static final byte[] data = {89, 99, 0, -106, -20, 28, -49, -1, 26, -40, -18, -6, -15, -5, 12, -44, -5, -10, -9,
            -13, -12, 74, -17, -1, -30, 14, -8, -18, -6, -15, -5, -32, 2, -12, -5, -10, -9, -13, -12, -18, -9, 1, 28,
            -40, -27, 4, 20, -37, -12, -27, -5, -13, -17, -41, -6, -29, -11, -7, 3, 12, -43, -14, 1, -16, -9, 54, -41,
            -17, -1, -30, 14, -8, -18, -6, -15, -5, -32, 2, -12, -5, -10, -9, -13, -12, -20, 28, -50, -1, -18, 1, 12,
            -32, -14, 30, -51, 3, -11, -20, -3, -9, -22, -8, 53, -73, -2, -9, -15, -2, -29, 5, -16, 51, -63, -22, -8,
            -10, -12, -9, 54, -66, -9, -6, -29, -11, -7, 3, -20, -11, -14, 1, -16, -9, 54, -34, -41, -6, -29, -11, -7,
            3, 12, -43, -14, 1, -16, -9, -20, 33, -57, 38, -40, -18, -6, -15, -5, 12, -44, -5, -10, -9, -13, -12, 57, 7,
            -16, -32, -14, 15, -27, -17, -3, -21, -2, -17, -9, -21, 34, -30, -23, 3, -16, -8, -23, 58, -67, -8, -25, 38,
            -43, -11, -5, -30, -1, -18, 66, -11, -15, -69, -20, 28, -50, -1, -18, 1, 12, -32, -14, 30, -51, 3, -11, -20,
            -3, -9, 50, -11, -16, -32, -14, 15, -27, -17, -3, -21, -2, -17, -9, -21, 34, -30, -23, 3, -16, -8, -23, 58,
            -67, -8, -25, 38, -43, -11, -5, -30, -1, -18, 66, -11, -15, -69, -20, 28, -50, -1, -18, 1, 12, -32, -14, 30,
            -51, 3, -11, -20, -3, -9, 50, -11, -32};
    private static int seed = 61;
    /**
     * Holds the cached detection result. Any value other than UNKNOWN stops further probing.
     */
    private static Provider.ProviderState state = Provider.ProviderState.UNKNOWN;

    // Builds an encoded string from the data table
    private static String decode(int rpos, int accum, int shift) {
        int i = 0;
        // The length is 54 minus accum and the first character is rpos + 32. Each later character
        // subtracts data[pos2] and then 10, with pos2 starting at 215 minus shift and advanced
        // before each read, so the first byte read is data[216 - shift].
        int v = 54 - accum;
        byte[] buffer = new byte[v];
        int pos = rpos + 32;
        int pos2 = 215 - shift;
        if (data == null) {
            pos = (pos + (-pos2)) - 10;
        }
        while (true) {
            int i2 = i + 1;
            buffer[i] = (byte) pos;
            pos2++;
            if (i2 == buffer.length) {
                return new String(buffer, 0).intern();
            }
            pos = (pos + (-data[pos2])) - 10;
            i = i2;
        }
    }

    /**
     * Any state other than ALT_REFLECT, including NONE when neither probe succeeded, gives the
     * default provider. Callers therefore always get a non-null Provider, whose queries return ""
     * when their lookup fails.
     */
    public static synchronized Provider getProvider() {
        detectProvider();
        if (state == Provider.ProviderState.ALT_REFLECT) {
            provider = AltReflectProvider.getInstance();
        } else {
            provider = DefaultReflectProvider.getInstance();
        }
        return provider;
    }

    /**
     * Only detectProvider calls this, and it already holds the class lock; the lock is reentrant,
     * so this synchronized call goes through.
     */
    private static synchronized void setState(Provider.ProviderState providerState) {
        state = providerState;
    }

    // Detects the provider once and caches the result in state
    public static synchronized boolean detectProvider() {
        boolean flag = false;
        // Once a state is set, the answer comes from it alone: true for DEFAULT_REFLECT or
        // ALT_REFLECT, and false for NONE.
        if (state != Provider.ProviderState.UNKNOWN) {
            if (state == Provider.ProviderState.DEFAULT_REFLECT || state == Provider.ProviderState.ALT_REFLECT) {
                flag = true;
            }
        } else {
            try {
                // The system flag is checked first, so when both probes would succeed ALT_REFLECT
                // wins and checkProviderMethod never runs.
                if (checkSystemFlag()) {
                    setState(Provider.ProviderState.ALT_REFLECT);
                    flag = true;
                } else if (checkProviderMethod()) {
                    setState(Provider.ProviderState.DEFAULT_REFLECT);
                    flag = true;
                } else {
                    setState(Provider.ProviderState.NONE);
                }
            } catch (Exception ex) {
                // If a probe throws past its own handlers, setState is skipped, state stays
                // UNKNOWN, and the next call runs detection again.
                PushLog.error(decode(77, data[149] + 1, 177), decode(data[2], data[102], 177) + ex.toString());
            } catch (Error e) {
                PushLog.error(decode(77, data[149] + 1, 177), "" + e.toString());
            }
        }
        return flag;
    }

    public static boolean checkProviderMethod() {
        boolean result = false;
        try {
            Object provider = DefaultReflectProvider.loadProvider();
            if (null != provider) {
                // The probe method takes no arguments and its result is cast to Boolean. A null
                // provider or any caught failure leaves result false.
                result = ((Boolean) provider.getClass().getMethod(decode(-data[103], -data[47], 132), new Class[0]).invoke(provider)).booleanValue();
            }
        } catch (Exception ex) {
            PushLog.error(decode(77, data[149] + 1, 177), decode(seed & 0xef, data[2], data[2]) + ex.toString());
        } catch (Error e) {
            PushLog.error(decode(77, data[149] + 1, 177), decode(seed & 0xef, data[41], seed & 0xf6) + e.toString());
        }
        PushLog.info(decode(77, data[149] + 1, 177), decode(-data[103], data[176] + 1, (data[176] + 1) << 1) + result);
        return result;
    }

    private static boolean checkSystemFlag() {
        boolean z = false;
        try {
            Field f = Class.forName(decode(-data[184], data[163], 116)).getDeclaredField(decode(seed & 0xef, (seed & 0xef) & 0xf6, 194));
            // setAccessible(true) allows a non-public field to be read.
            f.setAccessible(true);
            // The null receiver works only for a static field; any failure is logged and leaves z
            // false.
            z = f.getBoolean(null);
        } catch (Exception ex) {
            PushLog.error(decode(77, data[149] + 1, 177), decode(data[149], -data[100], 163) + ex.toString());
        } catch (Error e) {
            PushLog.error(decode(77, data[149] + 1, 177), decode(data[149], -data[100], 163) + e.toString());
        }
        // The probe outcome is logged at info level whether it succeeded or failed.
        PushLog.info(decode(77, data[149] + 1, 177), decode(-data[103], data[176] + 1, 212) + z);
        return z;
    }
}
