/*
 * Keeps lists of Serializable objects in a SQLite table, each stored as a Java-serialized blob in
 * a row tagged with a string key. The database name, the SQL, the table, the columns and the
 * selection are all strings built at runtime by decode. a(key, list) first removes the key's
 * existing rows through b(key) and then inserts at most 20 objects in one transaction, and a(key)
 * reads them back and deserializes them. The data methods are synchronized on the instance, and
 * each one closes the database in its finally block, so each call reopens the database through the
 * helper.
 */
package com.tencent.open.b;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import com.tencent.open.utils.Global;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class f extends SQLiteOpenHelper {

    private static int seed = 184;
    private static final byte[] encodedBytes = { 126, -85, -61, -22, 6, -8, -10, -68, 30,
            -28, 32, -12, -7, -1, 5, 5, 3, -9, 20, -12, 12, 0, 4, 3, -5, 21, 15, -2, 2, -47, 53, -18, 2, 11,
            -6, -36, 42, -2, -37, 38, 20, -14, 11, 2, 0, -50, 87, -12, -7, -1, 5, 5, 3, -9, 20, -12, 12, 0,
            4, 3, -17, 22, -16, -18, 20, 12, 0, 4, 3, -42, 44, -14, 9, -24, 28, -42, -1, -33, 73, -6, 19,
            -82, 70, 20, -20, 3, 12, 5, -10, 7, 0, -63, 6, -8, -10, 16, -12, -3, 20, -14, -36, 53, -18, 2, 11,
            -6, -36, 42, -2, -37, 47, 2, 6, -51, 38, 20, -14, 11, 2, 0, -50, 87, -12, -7, -1, 5, 5, 3, -9,
            20, -12, 12, 0, 4, 3, -75, -7, 64, 11, -4, -67, 42, 6, 7, -14, 3, -1, 14, -49, 49, 3, -8, 5,
            -11, 18, 8, -56, 44, -5, 21, -44, 64, -5, 21, -88, 53, -14, 20, -3, -39, 73, 6, -8, -10, -68,
            53, -14, 20, -3, -39, 55, 11, 4, -12, -65, 35, 11, 4, -12, -24, 19, -14, 8, -11, 20, -12, 12, 0,
            4, 3, -69, 55, -1, 10, -6, -3, 18, -31, 20, 12, 0, 4, 3, -42, 44, -14, 9, -76, 73, -6, 19,
            -82, 70, 20, -20, 3, 12, 5, -10, 7, 0, -63, -1, 16, -33, 20, 12, 0, 4, 3, -42, 44, -14, 9, -38,
            45, -2, -1, -40, -1, -33, 73, -6, 19, -82, 70, 20, -20, 3, 12, 5, -10, 7, 0, -63, 2, -10, 10,
            -26, -14, 8, 21, -18, 4, -7, -24, 37, 20, 12, 0, 4, 3, -47, 30, 20, -18, 2, 0, 19, -13,
            -28, 30, 8, 5, -10, 14, 11, 4, -12 };
    protected static final String[] a = { decode(encodedBytes[18], encodedBytes[21], encodedBytes[33]) };
    /**
     * Lazily created by a(); the synchronized a() makes sure only one instance is created.
     */
    protected static f b;

    public static synchronized f a() {
        if (b == null) {
            b = new f(Global.getContext());
        }
        return b;
    }

    public f(Context context) {
        // Schema version 2 with no cursor factory; a database created at a lower version goes
        // through onUpgrade on open.
        super(context, decode(seed + 3, encodedBytes[203], encodedBytes[16]), null, 2);
    }

    @Override
    public void onCreate(SQLiteDatabase database) {
        database.execSQL(decode(91, 94, -encodedBytes[113]));
    }

    @Override
    public void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
        database.execSQL(decode(encodedBytes[61], encodedBytes[10], -encodedBytes[45]));
        // Runs the runtime-built statement first and then recreates the schema, so an upgrade ends
        // with the same layout as a fresh install.
        onCreate(database);
    }

    /**
     * The result is always a synchronized list and is never null: it is empty for an empty key, an
     * unavailable database or a key with no rows.
     */
    public synchronized List<Serializable> a(String key) {
        List<Serializable> list = Collections.synchronizedList(new ArrayList<Serializable>());
        if (TextUtils.isEmpty(key)) {
            return list;
        }
        SQLiteDatabase database = getReadableDatabase();
        if (database == null) {
            return list;
        }
        Cursor cursor = null;
        try {
            // The selection is bound to the key through selectionArgs, which is the same selection
            // b(key) uses for deletion.
            cursor = database.query(decode(encodedBytes[89], encodedBytes[33], encodedBytes[21]), null, decode(encodedBytes[21], encodedBytes[14], encodedBytes[28]), new String[] { key }, null, null, null);
            if ((cursor == null) || (cursor.getCount() <= 0))
                return list;
            cursor.moveToFirst();
            do {
                byte[] blob = cursor.getBlob(cursor.getColumnIndex(decode(292, -encodedBytes[13], encodedBytes[18])));
                ByteArrayInputStream byteStream = new ByteArrayInputStream(blob);
                ObjectInputStream objectStream = null;
                Serializable serializable = null;
                try {
                    // A row whose blob cannot be deserialized is skipped silently, so the result
                    // can hold fewer objects than there are rows.
                    objectStream = new ObjectInputStream(byteStream);
                    serializable = (Serializable) objectStream.readObject();
                } catch (Exception readError) {
                } finally {
                    if (objectStream != null)
                        try {
                            objectStream.close();
                        } catch (IOException closeError) {
                        }
                    try {
                        byteStream.close();
                    } catch (IOException closeError) {
                    }
                }
                // A null read from a blob is not added, so the list holds only non-null objects.
                if (serializable != null)
                    list.add(serializable);
            } while (cursor.moveToNext());
        } catch (Exception e) {
            // A query or cursor error is logged, and the objects collected before it are still
            // returned.
            com.tencent.open.a.f.e(decode(261, encodedBytes[8] - 1, encodedBytes[89]), decode(228, -encodedBytes[207], encodedBytes[26]));
        } finally {
            if (cursor != null)
                cursor.close();
            if (null != database)
                database.close();
        }
        return list;
    }

    public synchronized void a(String key, List<Serializable> objects) {
        // objects must be non-null, because size() is called on it before any other check.
        int size = objects.size();
        if (size == 0)
            return;
        int bufferSize = 512;
        int count = size;
        // At most the first 20 list entries are stored; with 35 objects, entries 20 to 34 are
        // dropped. Null entries are skipped but still count toward the 20.
        if (count > 20)
            count = 20;
        if (TextUtils.isEmpty(key))
            return;
        // Deleting first replaces rather than appends. The delete runs and closes the database
        // outside the transaction below, so getWritableDatabase reopens it, and a later rollback
        // leaves the key with no rows.
        b(key);
        SQLiteDatabase database = getWritableDatabase();
        if (database == null)
            return;
        database.beginTransaction();
        try {
            ContentValues values = new ContentValues();
            for (int index = 0; index < count; index++) {
                Serializable serializable = (Serializable) objects.get(index);
                if (serializable == null)
                    continue;
                values.put(decode(-encodedBytes[164], -encodedBytes[13], encodedBytes[28]), key);
                ByteArrayOutputStream byteStream = new ByteArrayOutputStream(bufferSize);
                ObjectOutputStream objectStream = null;
                try {
                    objectStream = new ObjectOutputStream(byteStream);
                    // If writing fails, the row is still inserted with whatever bytes were
                    // written; a(key) later skips a row that fails to deserialize.
                    objectStream.writeObject(serializable);
                } catch (IOException writeError) {
                } finally {
                    if (objectStream != null)
                        try {
                            // Closing the ObjectOutputStream flushes its buffered block data,
                            // which must happen before toByteArray() reads the bytes.
                            objectStream.close();
                        } catch (IOException closeError) {
                        }
                    try {
                        byteStream.close();
                    } catch (IOException closeError) {
                    }
                }
                values.put(decode(292, -encodedBytes[13], encodedBytes[18]), byteStream.toByteArray());
                database.insert(decode(encodedBytes[89], encodedBytes[33], encodedBytes[21]), null, values);
                // Resets the reused ContentValues so that each row starts empty.
                values.clear();
            }
            // Without this mark, endTransaction rolls back every insert made in this call.
            database.setTransactionSuccessful();
        } catch (Exception e) {
            com.tencent.open.a.f.e(decode(261, encodedBytes[8] - 1, encodedBytes[89]), decode(-encodedBytes[156], encodedBytes[8], encodedBytes[16]));
        } finally {
            // Commits if the transaction was marked successful and rolls back otherwise, for
            // example after an exception was logged in the catch above.
            database.endTransaction();
            if (null != database)
                database.close();
        }
    }

    /**
     * Removes every row for the key; an empty key or an unavailable database makes it a no-op, and
     * an exception is logged rather than thrown.
     */
    public synchronized void b(String key) {
        if (TextUtils.isEmpty(key))
            return;
        SQLiteDatabase database = getWritableDatabase();
        if (database == null)
            return;
        try {
            database.delete(decode(encodedBytes[89], encodedBytes[33], encodedBytes[21]), decode(encodedBytes[21], encodedBytes[14], encodedBytes[28]), new String[] { key });
        } catch (Exception e) {
            com.tencent.open.a.f.e(decode(261, encodedBytes[8] - 1, encodedBytes[89]), decode(199, encodedBytes[74] - 1, encodedBytes[80]));
        } finally {
            if (null != database)
                database.close();
        }
    }

    // Rebuilds an obfuscated string from the encoded byte table.
    private static String decode(int start, int count, int shift) {
        byte[] array = encodedBytes;
        // The first output byte is 118-shift, the output has count+3 bytes, and table reading
        // starts at start+4; for example, count 5 yields 8 bytes.
        int off = 118 - shift;
        int length = count + 3;
        int pos = -1;
        int inc = start + 4;
        byte[] bound = new byte[length];
        int last = length - 1;
        if (array == null) {
            off = off + inc - 1;
            inc++;
        }
        while (true) {
            pos++;
            bound[pos] = (byte) off;
            if (pos == last) {
                // The hibyte value 0 gives one char per byte, and intern() returns the canonical
                // instance for equal strings.
                return new String(bound, 0).intern();
            }
            // Each next byte is the previous one plus the table byte minus 1.
            off = off + array[inc] - 1;
            inc++;
        }
    }
}
