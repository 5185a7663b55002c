/*
 * Stores push messages in SQLite through a MessageDbHelper, either its default instance or one
 * opened under a given database name. Queries run raw SQL on the readable database and hand back
 * the open cursor. Inserts and deletes open the writable database, make the change and close it.
 * Inserts go through safeInsert, which counts the table's rows first and drops the new row once
 * the table is full. Failures are logged rather than thrown, so callers get null or nothing
 * instead of an exception.
 */
package com.huawei.android.pushselfshow.richpush.store;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.text.TextUtils;

import com.huawei.android.pushagent.log.PushLog;
import com.huawei.android.pushselfshow.utils.db.MessageDbHelper;

public class SqliteDbStore implements DbStore {
    /**
     * Null selects the helper's default database; a non-null name, set through the protected
     * constructor, selects that named database.
     */
    private String dbName;

    private static final byte[] encoded = new byte[] { 85, 79, -42, 79, -1, -65, 74, 11, -82, 79, 8, -8, 1,
            13, 0, 7, -14, 20, -3, -83, 74, 11, -82, 79, 8, -8, 1, 5, -15, 14, 8, -55, 46, -9, -26, 38, 6,
            -13, 14, 3, -71, -11, 70, 20, -14, 11, 2, -83, 83, -2, 9, -40, 40, -7, -10, 4, 14, -55, -18, 2,
            11, -6, -68, 74, 11, -82, 79, 8, -8, 1, 38, -1, -10, -20, 19, 8, -5, -18, 22, 8, 9, -42, 36, -7,
            5, -15, 14, 8, -55, 46, -9, -26, 38, 6, -13, 14, 3, -83, 71, -4, 9, 4, -6, 0, 19, -2, 2, -3, 4,
            -81, 74, 11, -82, 79, 8, -8, 1, };

    private static int seed = 0x55;

    // Builds a string from the encoded table by accumulating its byte deltas.
    private static String decode(final int i, final int j, final int k) {
        // Reading starts at index 104 - i, the first character is 116 - k and the length is 10 +
        // j; each later character is the previous one plus the next table byte minus 1.
        int value = 116 - k;
        int pos = 104 - i;
        int index = 0;
        int length = 10 + j;
        byte[] data = encoded;
        byte[] out = new byte[length];
        int last = length - 1;
        if (data == null) {
            pos++;
            value = value + last - 1;
        }
        while (true) {
            while (true) {
                out[index] = (byte) value;
                if (index + 1 == length)
                    return new String(out, 0).intern();
                int step = data[pos];
                pos++;
                value = (value + step - 1);
                index++;
            }
        }
    }

    public SqliteDbStore() {
        dbName = null;
    }

    protected SqliteDbStore(String dbName) {
        this.dbName = dbName;
    }

    // Inserts only while the table holds fewer than 1000 rows; always closes the database.
    private static void safeInsert(Context context, SQLiteDatabase database, String table,
            ContentValues values) {
        if (null == context) {
            PushLog.warn(decode(34, encoded[27], encoded[82]),
                    decode(91, encoded[27], seed & 0x3b));
            return;
        }
        if (null == database) {
            byte i = encoded[14];
            PushLog.warn(decode(34, encoded[27], encoded[82]), decode(100, i, i | 0x10));
            return;
        }
        if (TextUtils.isEmpty(table)) {
            PushLog.warn(decode(34, encoded[27], encoded[82]),
                    decode(encoded[32], encoded[39], encoded[14]));
            return;
        }
        Cursor cursor = null;
        try {
            // Fetches every row of the table only to count them: with 999 rows the insert goes
            // ahead, while with 1000 or more it is skipped and a warning is logged.
            cursor = database.query(table, null, null, null, null, null, null);
            if (null == cursor) {
                PushLog.warn(decode(34, encoded[27], encoded[82]), decode(encoded[14], encoded[55], seed & 0x3b));
                return;
            }
            int num = cursor.getCount();
            PushLog.debug(decode(34, encoded[27], encoded[82]), decode(77, encoded[78], encoded[39]) + num);
            if (num < 1000) {
                database.insert(table, null, values);
                return;
            }
            PushLog.warn(decode(34, encoded[27], encoded[82]), decode(encoded[17], encoded[7], encoded[39]));
        } catch (Exception e) {
            // Any exception from the query or the insert is logged and swallowed, so the caller
            // cannot tell whether the row was stored.
            PushLog.error(decode(34, encoded[27], encoded[82]), e.toString(), e);
        } finally {
            if (null != cursor) {
                cursor.close();
            }
            // Also runs after the return inside the try, so the database is closed on the insert,
            // full-table and error paths; the early returns above come before the try and do not
            // reach this close.
            database.close();
        }
    }

    @Override
    public Cursor query(Context context, Uri uri, String selection, String[] selectionArgs) {
        SQLiteDatabase database = getHelper(context).getReadableDatabase();
        try {
            if (null != database) {
                // The database is not closed here because the returned cursor still reads from it;
                // the caller owns the cursor and must close it.
                return database.rawQuery(selection, selectionArgs);
            }
            return null;
        } catch (Exception e) {
            PushLog.error(decode(34, encoded[27], encoded[82]), e.toString(), e);
            return null;
        }
    }

    MessageDbHelper getHelper(Context context) {
        if (null == dbName) {
            return MessageDbHelper.getInstance(context);
        } else {
            return MessageDbHelper.getInstance(context, dbName);
        }
    }

    @Override
    public void insert(Context context, Uri uri, String table, ContentValues values) {
        MessageDbHelper messageDbHelper = getHelper(context);
        SQLiteDatabase writeableDb = messageDbHelper.getWritableDatabase();
        safeInsert(context, writeableDb, table, values);
    }

    @Override
    public void delete(Context context, Uri uri, String tableName, String whereClause, String[] whereArgs) {
        MessageDbHelper messageDbHelper = getHelper(context);
        SQLiteDatabase db = messageDbHelper.getWritableDatabase();
        try {
            if (null != db) {
                db.delete(tableName, whereClause, whereArgs);
            }
        } catch (Exception e) {
            PushLog.error(decode(34, encoded[27], encoded[82]), e.toString(), e);
        } finally {
            if (null != db) {
                // Closed on both success and failure, since each call opens the writable database
                // anew through the helper.
                db.close();
            }
        }
    }
}
