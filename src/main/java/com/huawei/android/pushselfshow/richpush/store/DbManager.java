/*
 * Sends every query, insert and delete to one of three storage back ends, which getStore picks
 * anew on each call from the checks PushUtils makes on the context. Beyond its lazily created
 * singleton the manager keeps no state, so a change in those checks takes effect on the next call.
 * Each choice is written to the debug log with a tag and a message built from the local byte
 * table.
 */
package com.huawei.android.pushselfshow.richpush.store;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.huawei.android.pushagent.log.PushLog;
import com.huawei.android.pushselfshow.utils.PushUtils;

public class DbManager {
    private static DbManager instance = null;

    private static final byte[] encoded = new byte[] { 10, 8, -59, 2, 1, -11, 13, -17, 19, -15, -69, 83, -15, -1,
            -2, 17, -14, -68, 68, -3, 19, -19, 1, -1, 18, -14, 1, -11, 13, -17, 19, -15, -69, 65, 15, -5,
            -75, 80, 2, -3, 7, -13, -5, 1, 13, -82, 68, -3, 19, -19, 1, -1, 18, -14, 1, -11, 13, -17, 19,
            -15, -69, 83, -15, 7, -75, 83, -14, 7, -6, -70, 68, -3, 19, -19, 1, -1, 18, -14, 37, -2, -11,
            -21, 18, 7, -6, -19, 21, 7, 8, -43, 35, -8, 1, -11, 13, -17, 19, -15, -69, 65, 15, -5, -75,
            83, -14, 7, -6, -70, 68, -3, 19, -19, 1, -1, 18, -14 };

    private static int seed = 0xb9;

    // Builds a string from the encoded table by accumulating its byte deltas.
    private static String decode(final int i, final int j, final int k) {
        // Reading starts at index 4 + 2k, the first character is 80 + 31i and the length is 2j +
        // 15; each later character adds the next table byte to the previous one.
        int pos = 4 + 2 * k;
        int value = 80 + 31 * i;
        int index = 0;
        int length = j + j + 15;
        byte[] data = encoded;
        byte[] out = new byte[length];
        if (data == null) {
            value += length;
            pos++;
        }
        while (true) {
            while (true) {
                out[index] = (byte) value;
                if (index + 1 == length)
                    return new String(out, 0).intern();
                int step = data[pos];
                pos++;
                value = (value + step);
                index++;
            }
        }
    }

    /**
     * The checks run in a fixed order and the first match wins. The default flag gives a
     * SqliteDbStore on the helper's default database, and a context without shared-store support
     * gives the same. A context that does not use the provider store gives a ContextDbStore on a
     * database named for that context; otherwise the result is a ProviderDbStore.
     */
    private DbStore getStore(Context context) {
        if (PushUtils.useDefaultStore(context)) {
            byte i = encoded[4];
            PushLog.debug(decode((i - 1), (i - 1), encoded[78]), decode(i, -encoded[35], 0x2c));
            return new SqliteDbStore();
        }

        if (!PushUtils.supportsSharedStore(context)) {
            byte i = encoded[4];
            PushLog.debug(decode((i - 1), (i - 1), encoded[78]), decode(i, -encoded[35], seed & 0x5f));
            return new SqliteDbStore();
        }

        if (!PushUtils.useProviderStore(context)) {
            byte i = encoded[4];
            PushLog.debug(decode((i - 1), (i - 1), encoded[78]), decode(i, (i + 3), ((i + 3) - 4)));
            return new ContextDbStore(context);
        }

        byte i = encoded[4];
        PushLog.debug(decode((i - 1), (i - 1), encoded[78]), decode(i, encoded[40], -encoded[5]));
        return new ProviderDbStore();
    }

    private DbManager() {
    }

    /**
     * Synchronized on the class so that concurrent first calls cannot create two instances.
     */
    public static synchronized DbManager getInstance() {
        if (null == instance) {
            instance = new DbManager();
        }
        return instance;
    }

    public Cursor query(Context context, Uri uri, String sql, String[] selectionArgs) {
        DbStore store = getStore(context);
        return store.query(context, uri, sql, selectionArgs);
    }

    public void insert(Context context, Uri uri, String table, ContentValues values) {
        DbStore store = getStore(context);
        store.insert(context, uri, table, values);
    }

    public void delete(Context context, Uri uri, String table, String whereClause,
            String[] whereArgs) {
        DbStore store = getStore(context);
        store.delete(context, uri, table, whereClause, whereArgs);
    }
}
