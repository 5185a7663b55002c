/*
 * Maps a Throwable to a string resource id. putMapping registers exception classes in an
 * ExceptionMapping, and resolve returns the mapped id. When nothing matches, resolve logs the
 * throwable and returns the fallback id given at construction. The other setters only store
 * configuration, and getLogger falls back to the shared AppEventBus instance when no logger was
 * set.
 */
package app.ui;

import android.content.res.Resources;
import android.util.Log;

public class ErrorMessageResolver {
    private static final byte[] ENCODED = {109, -111, -24, 64, 33, -79, 83, -3, -11, -2, 6, -3, 3, -6, -67, 77, -8, 14, 0, -18, 6, -2, -69, 82, -13, 14, 0, -4, 6, -3, -15, 2, -69, 41, -5, -36, 70, 9, 6, -7, -10, -68, 70, 9, 3, -82};
    private static int decodeSeed = 145;
    AppEventBus logger;
    boolean enabled = true;
    int mode;
    final int codeResId;
    final int fallbackResId;
    String logTag;
    Class<?> reporterClass;
    final Resources resources;
    final ExceptionMapping mappings;

    public ErrorMessageResolver(Resources resources, int codeResId, int fallbackResId) {
        this.resources = resources;
        this.codeResId = codeResId;
        this.fallbackResId = fallbackResId;
        mappings = new ExceptionMapping();
    }

    // Primary config

    /**
     * Adds a mapping from an exception class to a error resource string ID.
     */
    public ErrorMessageResolver putMapping(Class<? extends Throwable> clazz, int resId) {
        mappings.addMapping(clazz, resId);
        // Returns this so calls can be chained.
        return this;
    }

    public int resolve(Throwable throwable) {
        Integer resId = mappings.lookupCode(throwable);
        if (resId != null) {
            return resId;
        } else {
            // ENCODED[18] is 0, so all three keys passed to decodeText are 0.
            byte b = ENCODED[18];
            // Logs a decoded prefix followed by the throwable's toString.
            Log.d(AppEventBus.TAG, decodeText(b, b, b).intern() + throwable);
            return fallbackResId;
        }
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    // Extra config

    /**
     * Sets the Throwable-reporting class.
     */
    public void setReporterClass(Class<?> reporterClass) {
        this.reporterClass = reporterClass;
    }

    public void disable() {
        this.enabled = false;
    }

    /**
     * Sets the log tag.
     */
    public void setLogTag(String logTag) {
        this.logTag = logTag;
    }

    public void setLogger(AppEventBus logger) {
        this.logger = logger;
    }

    AppEventBus getLogger() {
        return logger != null ? logger : AppEventBus.getInstance();
    }

    // Decodes a string from the encoded table; each next byte is the previous one plus a table delta.
    private static String decodeText(int indexKey, int lengthKey, int valueKey) {
        // Zero keys give length 43 and start index 4. The loop then adds ENCODED[4] through
        // ENCODED[45], the last entry, one per byte to the running value.
        int i = 0, length = 0x2b - lengthKey * 2, value = 0x4e - valueKey * 2, index = 4 - indexKey * 3;
        byte[] s = ENCODED;
        byte[] c = new byte[length];
        if (s == null) {
            value = length + index++;
        }
        for (; ; ) {
            c[i] = (byte) value;
            if (++i == length) {
                // String(byte[], int) with high byte 0 maps each byte to the char with the same
                // low eight bits, without using any charset.
                return new String(c, 0);
            }
            byte b = s[index++];
            value = value + b;
        }
    }

}
