/*
 * Looks up a string by integer key through a class found by reflection at run time, and returns an
 * empty string whenever the lookup cannot be made. queryString calls loadProvider, which resolves
 * a class by a decoded name and invokes a decoded no-argument method to get a provider object.
 * queryString then calls a decoded public method that takes one int on that object. decode builds
 * every class name, method name and log text from the byte table. getInstance hands out one shared
 * instance, and that instance holds no state.
 */
package com.huawei.android.pushagent.util.provider;

import com.huawei.android.pushagent.log.PushLog;

import java.lang.reflect.InvocationTargetException;

public class AltReflectProvider implements Provider {
    private static AltReflectProvider instance;
    private static int seed = 36;
    private static final byte[] data = {62, (byte) 205, 79, (byte) 155, (byte) 244, 2, 63, (byte) 193, 8, 1, (byte) 251, 8, (byte) 237, 15, (byte) 250, 61, (byte) 186, 15, (byte) 249, 7, (byte) 245, 8, (byte) 249, 1, (byte) 245, 75, (byte) 218, (byte) 239, (byte) 249, 7, (byte) 245, 8, (byte) 249, 1, (byte) 245, 44, (byte) 236, (byte) 243, 13, (byte) 250, 2, (byte) 243, 45, (byte) 205, (byte) 248, 1, 11, 38, (byte) 226, (byte) 239, 14, 23, (byte) 249, 9, 2, (byte) 220, (byte) 253, 4, (byte) 185, 2, (byte) 241, 48, (byte) 223, (byte) 255, 5, (byte) 236, 9, (byte) 248, 32, (byte) 239, (byte) 249, 7, (byte) 245, 8, (byte) 249, 1, (byte) 245, 44, (byte) 236, (byte) 243, 13, (byte) 250, 2, (byte) 243, 45, (byte) 205, 88, (byte) 169, 5, 3, 1, 7, 71, 2, (byte) 241, 48, (byte) 223, (byte) 255, 5, (byte) 236, 9, (byte) 248, 2, (byte) 241, 48, (byte) 223, (byte) 239, 13, 6, (byte) 254, 28, (byte) 229, 68, (byte) 187, (byte) 237, 21, (byte) 254, (byte) 245, (byte) 252, 11, (byte) 250, 1, 52, 2, (byte) 241, 48, (byte) 223, (byte) 239, 13, 6, (byte) 254, 28, (byte) 229};

    // Builds an encoded string from the data table
    private static String decode(int rpos, int accum, int shift) {
        int i = 0;
        int pos = accum + 4;
        // The length is 41 minus rpos and the first character is shift + 32. Each later character
        // subtracts data[pos], with pos starting at accum + 4 and advanced before each read, so
        // the first table byte used is data[accum + 5].
        int v = shift + 32;
        byte[] buffer = new byte[(41 - rpos)];
        if (data == null) {
            v = buffer.length + (-pos);
        }
        while (true) {
            int v2 = v;
            int i2 = i + 1;
            buffer[i] = (byte) v2;
            pos++;
            if (i2 == buffer.length) {
                // The result is interned, so equal names share one String object.
                return new String(buffer, 0).intern();
            }
            v = v2 + (-data[pos]);
            i = i2;
        }
    }

    private AltReflectProvider() {
    }

    /**
     * Creates the single instance lazily. The method is synchronized so two first callers cannot
     * build two objects.
     */
    public static synchronized AltReflectProvider getInstance() {
        if (null == instance) {
            instance = new AltReflectProvider();
        }
        return instance;
    }

    private static Object loadProvider() {
        Object obj = null;
        try {
            Class<?> cls = Class.forName(decode(data[9] - 1, data[63], data[63] & 67));
            // The Class object is passed as the receiver, which reflection ignores when the method
            // is static. setAccessible is not called, so a method the caller may not access ends
            // in IllegalAccessException.
            obj = cls.getDeclaredMethod(decode(seed - 5, data[86], data[92]), new Class[0]).invoke(cls, new Object[0]);
        } catch (Exception ex) {
            // Any failure in loading or invoking is logged at verbose level, and loadProvider
            // returns null.
            PushLog.verbose(decode(26, seed + 3, 77).intern(), decode(data[64], data[64] | 48, data[9] - 1).intern() + ex.toString());
        }
        return obj;
    }

    @Override
    public String queryString(int name) {
        Class<?>[] types = {Integer.TYPE};
        Object result = null;
        Object[] values = {name};
        try {
            // The provider is loaded again on every query, and nothing is cached between calls.
            Object provider = loadProvider();
            if (null != provider) {
                // The int key goes in boxed inside values, and reflection unboxes it to match the
                // Integer.TYPE parameter declared in types.
                result = provider.getClass().getMethod(decode(-data[48], seed | 82, data[92]), types).invoke(provider, values);
            }
        } catch (NoSuchMethodException ex) {
            PushLog.verbose(decode(26, seed + 3, 77).intern(), decode(-data[12], 97, data[92]).intern() + ex.toString());
        } catch (IllegalAccessException ex2) {
            PushLog.verbose(decode(26, seed + 3, 77).intern(), decode(-data[12], 97, data[92]).intern() + ex2.toString());
        } catch (IllegalArgumentException ex3) {
            PushLog.verbose(decode(26, seed + 3, 77).intern(), decode(-data[12], 97, data[92]).intern() + ex3.toString());
        } catch (InvocationTargetException ex4) {
            PushLog.verbose(decode(26, seed + 3, 77).intern(), decode(-data[12], 97, data[92]).intern() + ex4.toString());
        }
        // A null from a failed lookup, or from the method itself, becomes "", so callers never
        // receive null.
        return null == result ? "" : (String) result;
    }
}
