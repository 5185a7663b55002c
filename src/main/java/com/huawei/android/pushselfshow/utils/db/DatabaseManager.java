/*
 * Runs single SQLite operations against a database file named by a path, through one shared
 * instance. Each public operation opens the file, performs one query, insert, delete or statement,
 * and closes the database before returning, so no connection is kept between calls. A missing file
 * is created, along with its parent directories. Query methods return a cursor already positioned
 * on its first row, and hasRow builds on query to test whether a lookup matches any row.
 */
package com.huawei.android.pushselfshow.utils.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.huawei.android.pushagent.log.PushLog;

import java.io.File;

public class DatabaseManager {
    /**
     * Byte table read by decode; each byte is subtracted from a running character value, so
     * changing one entry alters every later character of any string that reads through it.
     */
    private static final byte[] encoded = new byte[]{
    (byte) 14,
    (byte) -55,
    (byte) -50,
    (byte) -113,
    (byte) 3,
    (byte) -19,
    (byte) 19,
    (byte) -5,
    (byte) -3,
    (byte) -3,
    (byte) 7,
    (byte) 1,
    (byte) -5,
    (byte) -9,
    (byte) 68,
    (byte) -63,
    (byte) 2,
    (byte) 7,
    (byte) -5,
    (byte) -9,
    (byte) -1,
    (byte) 83,
    (byte) -84,
    (byte) 2,
    (byte) -3,
    (byte) 16,
    (byte) -37,
    (byte) 2,
    (byte) 11,
    (byte) 28,
    (byte) -35,
    (byte) 8,
    (byte) 20,
    (byte) 16,
    (byte) 17,
    (byte) -5,
    (byte) 7,
    (byte) -5,
    (byte) 2,
    (byte) 5,
    (byte) 3,
    (byte) -11,
    (byte) 15,
    (byte) 6,
    (byte) -14,
    (byte) 12,
    (byte) -18,
    (byte) -1,
    (byte) 15,
    (byte) -13,
    (byte) -76,
    (byte) 18,
    (byte) -10,
    (byte) 13,
    (byte) -15,
    (byte) 13,
    (byte) -12,
    (byte) 8,
    (byte) 40,
    (byte) 22,
    (byte) -2,
    (byte) -18,
    (byte) 3,
    (byte) -1,
    (byte) 4,
    (byte) -3,
    (byte) 82,
    (byte) -73,
    (byte) -10,
    (byte) 83,
    (byte) -78,
    (byte) -7,
    (byte) 9,
    (byte) 0,
    (byte) 62
    };
    private static int key = 215;
    /**
     * Created eagerly at class load; the constructor is private, so getInstance always returns
     * this object, which holds no state of its own.
     */
    private static DatabaseManager mInstance = new DatabaseManager();

    /** Rebuilds an obfuscated string from the encoded table. */
    private static String decode(int start, int offset, int lengthBase) {
        // Builds a string of 23 - lengthBase characters (lengthBase 3 gives 20): the first
        // character code is 115 - start, and each later code is the previous one minus the next
        // table byte, read from index offset + 4 onward.
        int value = 115 - start;
        int length = 23 - lengthBase;
        int index = 0;
        int pos = offset + 4;
        byte[] source = encoded;
        byte[] bArr = new byte[length];
        int last = length - 1;
        if (source == null) {
            value = last + -pos++;
        }
        while (true) {
            bArr[index] = (byte) value;
            if (index == last) {
                // The hibyte constructor turns each byte into a char with a zero high byte, and
                // intern returns the pooled instance.
                return new String(bArr, 0).intern();
            }
            index++;
            byte b = source[pos];
            pos++;
            value += -b;
        }
    }

    private DatabaseManager() {}

    private SQLiteDatabase openDatabase(String path) {
        SQLiteDatabase db = null;
        File file = new File(path);
        // An existing file is opened read-write. A missing file has its
        // parent directories created first; the log line fires only when they were newly made.
        if (file.exists()) {
            db = SQLiteDatabase.openDatabase(path, null, SQLiteDatabase.OPEN_READWRITE);
        } else {
            File dir = file.getParentFile();
            if (!(dir == null || dir.exists() || !dir.mkdirs())) {
                PushLog.verbose(decode(-encoded[30], encoded[59], -encoded[52]), decode(encoded[42], encoded[73], encoded[73]));
            }
            db = SQLiteDatabase.openOrCreateDatabase(path, null);
        }
        return db;
    }

    public static DatabaseManager getInstance() {
        return mInstance;
    }

    private void closeDatabase(SQLiteDatabase db) {
        db.close();
    }

    /**
     * Despite the parameter names, sql is passed as the table name and order as the selection
     * clause, with no selection arguments, columns, grouping or ordering. Returns null only when
     * openDatabase yields null.
     */
    public Cursor query(String path, String sql, String order) {
        SQLiteDatabase db = openDatabase(path);
        if (null == db) {
            return null;
        }
        Cursor cursor = db.query(sql, null, order, null, null, null, null);
        // Puts the cursor on its first row, if there is one, before the database is closed, so
        // callers receive it at row 0.
        cursor.moveToFirst();
        closeDatabase(db);
        return cursor;
    }

    public Cursor rawQuery(String path, String sql, String[] args) {
        SQLiteDatabase db = openDatabase(path);
        if (null == db) {
            return null;
        }
        Cursor cursor = db.rawQuery(sql, args);
        cursor.moveToFirst();
        closeDatabase(db);
        return cursor;
    }

    public void execSql(Context context, String path, String sql) {
        SQLiteDatabase db = openDatabase(path);
        if (null == db) {
            return;
        }
        db.execSQL(sql);
        closeDatabase(db);
    }

    /**
     * sql is used as the table name, and the row id returned by insert is discarded.
     */
    public void insert(Context ctx, String path, String sql, ContentValues values) {
        SQLiteDatabase db = openDatabase(path);
        if (null == db) {
            return;
        }
        db.insert(sql, null, values);
        closeDatabase(db);
    }

    /**
     * sql names the table, and clause with args forms the WHERE condition; the deleted-row count
     * is discarded.
     */
    public void delete(String path, String sql, String clause, String[] args) {
        SQLiteDatabase db = openDatabase(path);
        if (null == db) {
            return;
        }
        db.delete(sql, clause, args);
        closeDatabase(db);
    }

    /**
     * tableName is concatenated into the selection text rather than bound as an argument. The
     * result is false both when nothing matches and when no cursor comes back, and only the latter
     * case is logged.
     */
    public boolean hasRow(String file, String tableName) {
        byte b = encoded[73];
        Cursor cursor = query(file, decode(b, b | 0x22, -encoded[52]),
                decode(encoded.length, 46, encoded[45]) + tableName + decode(-encoded[50], 56, key & 0x3d));
        boolean found = false;
        if (null == cursor) {
            byte b1 = encoded[25];
            PushLog.debug(decode(-encoded[30], encoded[59], -encoded[52]), decode(b1, b1 | 0x29, encoded[31]));
        } else {
            int count = cursor.getCount();
            cursor.close();
            if (count > 0) {
                found = true;
            } else {
                found = false;
            }
        }
        return found;
    }
}
