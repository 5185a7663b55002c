/*
 * Builds a started request queue. The queue combines a disk cache under a decoded subdirectory of
 * the app cache directory with a network layer over the given sender, or over a default
 * HttpUrlConnectionStack when none is given. The one-argument overload passes null to get that
 * default.
 */
package app.ui;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.io.File;

/**
 * 调度器的创建对象
 */
public class RequestQueueFactory {
    private static final String CACHE_DIR_NAME = "volley";
    private static final byte[] STRING_TABLE = {99, 66, -43, 34, 20, 24, 27, 20, 47, 20, 24, 27, 20, 47, -47, 28};
    private static int decodeSeed = 141;

    /**
     * 获得一个queue对象
     */
    public static RequestQueue newRequestQueue(Context context, HttpSender stack) {
        File cacheDir = new File(context.getCacheDir(), decode(-1, 5, 0).intern());

        int agentKey = decodeSeed & 0x16;
        String userAgent = decode(agentKey, agentKey + 3, 0).intern();
        try {
            String packageName = context.getPackageName();
            PackageInfo info = context.getPackageManager().getPackageInfo(packageName, 0);
            userAgent = packageName + decode(-1, 0, 1).intern() + info.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
        }

        // A null sender falls back to the default connection stack.
        if (stack == null) {
            stack = new HttpUrlConnectionStack();	/**获得连接对象*/
        }

        CachingNetwork network = new CachingNetwork(stack);			/**做 http操作**/
        RequestQueue queue = new RequestQueue(new DiskBasedCache(cacheDir), network);	/**调度器**/
        // The queue is started before it is returned, so callers can add requests immediately.
        queue.startAll();        /**开始*/
        return queue;
    }

    public static RequestQueue newRequestQueue(Context context) {
        return newRequestQueue(context, null);
    }

    /** 从 STRING_TABLE 还原字符串 */
    private static String decode(int offset, int lengthKey, int seed) {
        // The length is lengthKey + 1, and the first byte is 118 - 71 * seed. index is bumped
        // before each write, so the bytes after the first add table[offset + 4] onward, minus 27.
        // For example, decode(-1, 5, 0) yields six bytes and reads entries 4 to 8.
        int length = lengthKey + 1;
        byte[] table = STRING_TABLE;
        int pos = -1;
        int index = offset + 4;
        int value = 118 - seed * 71;
        byte[] out = new byte[length];
        int last = length - 1;
        if (table == null) {
            value = last + index - 27;
        }
        while (true) {
            index++;
            pos++;
            out[pos] = (byte) value;
            if (pos == last) {
                return new String(out, 0);
            }
            value = value + table[index] - 27;
        }
    }
}
