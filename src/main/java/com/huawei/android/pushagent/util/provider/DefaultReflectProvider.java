/*
 * Reads a string by integer key from a provider object obtained through reflection, and yields an
 * empty string when any step fails. loadProvider resolves a class by a decoded name and calls a
 * decoded no-argument method on it to produce the provider. queryString then calls a decoded
 * public int-taking method on that provider. decode builds all names and log texts from the byte
 * table. getInstance lazily hands out a shared instance, and loadProvider is public so other code
 * can probe for the provider directly.
 */
package com.huawei.android.pushagent.util.provider;

import com.huawei.android.pushagent.log.PushLog;

import java.lang.reflect.InvocationTargetException;

public class DefaultReflectProvider implements Provider {
    private static DefaultReflectProvider instance;
    private static int seed = 39;
    private static final byte[] data = {21, (byte) 254, (byte) 156, 95, (byte) 187, 4, (byte) 243, 50, (byte) 225, 1, 7, (byte) 238, 11, (byte) 250, 41, (byte) 252, (byte) 236, (byte) 254, 27, (byte) 241, (byte) 251, 9, (byte) 247, 10, (byte) 251, 3, (byte) 247, 46, (byte) 238, (byte) 245, 15, (byte) 252, 4, (byte) 245, 84, (byte) 171, 7, 5, 3, 9, 73, (byte) 218, 3, 13, 40, (byte) 228, (byte) 241, 16, 30, (byte) 211, 48, (byte) 222, (byte) 255, 6, 4, (byte) 243, 50, (byte) 225, 1, 7, (byte) 238, 11, (byte) 250, (byte) 245, 12, (byte) 244, 5, 8, 7, 56, (byte) 188, 17, (byte) 251, 9, (byte) 247, 10, (byte) 251, 3, (byte) 247, 77, (byte) 227, (byte) 252, (byte) 236, (byte) 254, 27, (byte) 241, (byte) 251, 9, (byte) 247, 10, (byte) 251, 3, (byte) 247, 46, (byte) 238, (byte) 245, 15, (byte) 252, 4, (byte) 245, 4, (byte) 243, 50, (byte) 225, (byte) 241, 15, 8, 0, 30, (byte) 231, 70, (byte) 189, (byte) 239, 23, 0, (byte) 247, (byte) 254, 13, (byte) 252, 3, 54, 4, (byte) 243, 50, (byte) 225, (byte) 241, 15, 8, 0, 30, (byte) 231};

    // Builds an encoded string from the data table
    private static String decode(int pos, int accum, int shift) {
        int i = 0;
        // The first character is 103 minus shift and the length is 10 plus accum. Each later
        // character adds 2 minus data[rpos], with rpos starting at pos + 4 and read before it is
        // advanced, so data[pos + 4] is the first byte used.
        int v = 103 - shift;
        int rpos = pos + 4;
        byte[] buffer = new byte[(10 + accum)];
        int pos2 = buffer.length - 1;
        if (data == null) {
            v = rpos + (-pos2) + 2;
            rpos++;
        }
        while (true) {
            buffer[i] = (byte) v;
            int i2 = i + 1;
            // The loop stops after writing the index equal to length minus 1, so exactly 10 +
            // accum characters are filled.
            if (i == pos2) {
                return new String(buffer, 0).intern();
            }
            v += (-data[rpos]) + 2;
            rpos++;
            i = i2;
        }
    }

    /**
     * Lazy creation of the shared instance; the method is synchronized so concurrent first calls
     * all get the same object.
     */
    public static synchronized DefaultReflectProvider getInstance() {
        if (null == instance) {
            instance = new DefaultReflectProvider();
        }
        return instance;
    }

    /**
     * ProviderSelector.checkProviderMethod calls this method to probe for support. If the class,
     * the method or the call fails, it logs at verbose level and returns null.
     */
    public static Object loadProvider() {
        Object obj = null;
        try {
            Class<?> cls = Class.forName(decode(59, -data[45], data[53]));
            // The Class is passed as the receiver, which is ignored when the looked-up method is
            // static.
            obj = cls.getDeclaredMethod(decode(data[7], data[107], data[107]), new Class[0]).invoke(cls, new Object[0]);
        } catch (Exception ex) {
            PushLog.verbose(decode(seed - 2, data[5], data[18] - 1).intern(), decode(data[107], -data[45], data[110] + 1).intern() + ex.toString());
        }
        return obj;
    }

    @Override
    public String queryString(int name) {
        Class<?>[] types = {Integer.TYPE};
        Object result = null;
        Object[] values = {name};
        try {
            // A fresh provider is fetched on each query; no provider object is kept between calls.
            Object provider = loadProvider();
            if (null != provider) {
                // getMethod finds only a public method, declared or inherited, whose single
                // parameter is int.
                result = provider.getClass().getMethod(decode(117, data[9], data[107]), types).invoke(provider, values);
            }
        } catch (NoSuchMethodException ex) {
            PushLog.verbose(decode(seed - 2, data[5], data[18] - 1).intern(), decode(data[3] + 1, data[64], data[107]).intern() + ex.toString());
        } catch (IllegalAccessException ex2) {
            PushLog.verbose(decode(seed - 2, data[5], data[18] - 1).intern(), decode(data[3] + 1, data[64], data[107]).intern() + ex2.toString());
        } catch (IllegalArgumentException ex3) {
            PushLog.verbose(decode(seed - 2, data[5], data[18] - 1).intern(), decode(data[3] + 1, data[64], data[107]).intern() + ex3.toString());
        } catch (InvocationTargetException ex4) {
            PushLog.verbose(decode(seed - 2, data[5], data[18] - 1).intern(), decode(data[3] + 1, data[64], data[107]).intern() + ex4.toString());
        }
        // A null result, whether from a failure or returned by the method, is mapped to "".
        return null == result ? "" : (String) result;
    }
}
