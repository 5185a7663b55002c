/*
 * Opens a SQLite database through SQLiteOpenHelper at schema version 1 and prepares it when the
 * framework first creates it. Two static fields each cache one helper: one for a database name
 * that decode builds, and one for a name the caller supplies. Every string the class uses (log
 * tag, messages, SQL, table and column names) is rebuilt by decode from the byte table at call
 * time. In onCreate, the helper either runs two SQL statements or, if hasRecord finds a matching
 * row, calls onUpgrade with old version 0, which in turn calls clearFlag.
 */
package com.huawei.android.pushselfshow.utils.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.huawei.android.pushagent.log.PushLog;

public class MessageDbHelper extends SQLiteOpenHelper {
    /**
     * Holds the helper for the decoded default name; the first getInstance(Context) call creates
     * it and it is kept for the life of the process.
     */
    private static MessageDbHelper instance;

    /**
     * Holds the helper for getInstance(Context, String); it is independent of instance, so both
     * can exist at once.
     */
    private static MessageDbHelper namedInstance;

    /**
     * Holds the deltas read by decode; each string uses a run of consecutive bytes whose start
     * depends on the caller's offset argument.
     */
    private final static byte[] encodedData = new byte[] { 16, -21, -80, 66, 4, 9, 69, -83, 20, 0, -9, 8, 70, -72, -9, 84, -68, -18, 16, -9,
            0, -65, 10, -17, 34, -14, -12, 0, 11, -5, 2, 53, 3, -5, -28, -6, -3, 12, -12, 83, -72, -4, -4, 0, 20, -12,
            12, -1, 58, 13, -85, 18, -12, 0, 11, -5, 2, 79, -72, -9, 84, -16, -14, 14, 5, -18, 16, 70, -83, 20, 0, -9,
            8, 70, -77, 0, -4, 12, 4, -18, 82, -76, 4, 7, 77, 1, -51, 16, -18, 5, 53, 1, -47, -1, 10, -3, 13, -16, -6,
            58, -42, 7, -19, 58, -11, 13, -65, -10, -2, 81, 1, -33, -9, -2, 14, 35, -8, -17, 2, 43, -42, -7, 10, 8, -10,
            18, -2, 0, 58, -66, 4, 9, 15, -14, -12, 0, 11, -5, 2, 53, -4, 3, 12, -4, -5, 13, 6, 5, 7, -8, 2, 26, -26,
            10, -10, 18, -2, 0, 58, -66, 4, 9, 15, -14, -12, 0, 11, -5, 2, 53, 3, 6, 4, -10, 16, 7, -13, 13, -17, 0, 16,
            -12, -75, 19, -9, 14, -14, 14, -11, 9, 41, 23, 2, 15, 26, -10, -1, 6, 13, 4, -18, 16, 16, -14, -12, 0, 11,
            -5, 2, 41, -43, 4, 3, 62, -35, -26, 63, -4, 3, 12, 59, -53, 3, 2, 44, -46, 14, 5, -18, 16, -36, 3, 12, 22,
            -17, -6, 7, 20, -20, -6, -7, 44, -34, 9, -14, 14, 5, -18, 16, 70, -83, 20, 0, -9, 8, 70, -79, -4, 3, 12, -4,
            -5, 13, 64, 9, -62, -9, 6, 69, -40, -4, -5, 16, -1, 3, -12, 51, -47, -1, 10, -3, 13, -16, -6, 58, -42, 7,
            -19, 58, -32, -19, 2, 6, 7, -4, 12, -14, 14, -7, 9, -8, -5, 41, 13, -84, 4, 7, 77, 1, -51, 16, -18, 5, 53,
            1, -11, 13, -83, 6, 5, 7, -8, 79, 1, -33, -9, -2, 14, 35, -11, -64, -5, 13, 72, 1, -33, -9, -2, 14, 35, -8,
            -17 };

    /**
     * Callers combine it with masks and offsets to form decode arguments; it is never reassigned.
     */
    private static int seed = 0xBE;

    // Rebuilds an obfuscated string from the deltas stored in encodedData.
    private static String decode(int start, int lastIndex, int offset) {
        // The first character is 117 - start; each later character is the previous one minus the
        // next delta plus one, so a delta of 1 repeats a character.
        int value = 117 - start;
        int count = 0;
        // Deltas are read from offset + 4 onward, so a string of length n reads bytes offset+4
        // through offset+n+2.
        int index = offset + 4;
        byte[] data = encodedData;
        // lastIndex is the last position, so the result holds lastIndex + 1 bytes; a lastIndex
        // below 0 makes decode throw.
        int length = lastIndex + 1;
        byte[] result = new byte[length];
        int last = length - 1;
        if (data == null) {
            value = last + -value + 1;
            index++;
        }

        while (true) {
            // The cast keeps only the low eight bits of value, so the arithmetic can go below 0 or
            // above 255 without error.
            result[count] = (byte) value;
            if (count == last) {
                // The String(byte[], int) constructor with high byte 0 maps each byte to the
                // character with the same unsigned value; intern returns a shared copy for equal
                // strings.
                return new String(result, 0).intern();
            }

            count++;
            value = value + -data[index] + 1;
            index++;
        }
    }

    private MessageDbHelper(Context context) {
        // Both constructors fix version 1, so onUpgrade or onDowngrade runs only when the stored
        // version differs from 1.
        super(context, decode(encodedData[64], encodedData[146], 213), null, 1);
        PushLog.debug(decode(37, encodedData[63], 226),
                decode(49, seed & 95, -encodedData[34]));
    }

    private MessageDbHelper(Context context, String name) {
        super(context, name, null, 1);
        PushLog.debug(decode(37, encodedData[63], 226),
                decode(49, seed & 95, -encodedData[34]));
    }

    /**
     * Synchronized so that concurrent first calls build only one helper; later calls ignore their
     * context and return the cached helper.
     */
    public static synchronized MessageDbHelper getInstance(Context context) {
        MessageDbHelper helper;
        if (null != instance) {
            helper = instance;
        } else {
            instance = new MessageDbHelper(context);
            helper = instance;
        }
        return helper;
    }

    /**
     * Returns the helper built by the first call, so a later call with a different name still gets
     * the database opened under the first name.
     */
    public static synchronized MessageDbHelper getInstance(Context context,
            String name) {
        MessageDbHelper helper;
        if (null != namedInstance) {
            helper = namedInstance;
        } else {
            namedInstance = new MessageDbHelper(context, name);
            helper = namedInstance;
        }

        return helper;
    }

    /**
     * Writes the bytes of a decoded string, in a named charset, into one column; the null where
     * clause applies the update to every row of the table.
     */
    private void clearFlag(SQLiteDatabase database) {
        PushLog.debug(decode(37, encodedData[63], 226), decode(encodedData[9], encodedData[8], seed + 3));
        try {
            ContentValues values = new ContentValues();
            values.put(decode(encodedData[85], encodedData[4], encodedData[4] | 0x8A),
                    decode(-encodedData[50], encodedData[9], -encodedData[34]).getBytes(
                            decode(-encodedData[289], encodedData[4], encodedData[4] | 0xB8)));

            database.update(decode(encodedData[64], encodedData[146], seed & 0x3C8), values, null, null);
        } catch (Exception ex) {
            // Any failure, including an unsupported charset name from getBytes, is logged and
            // swallowed, so onUpgrade still returns normally.
            PushLog.errorThrowable(decode(37, encodedData[63], 226), ex.toString(), ex);
        }
    }

    /**
     * Returns true only when a query with the name in its selection gives at least one row; a null
     * database, a null cursor or any exception gives false.
     */
    private boolean hasRecord(SQLiteDatabase database, String name) {
        Cursor cursor = null;
        boolean found = false;
        if (null == database) {
            return found;
        }
        // The name is joined into the selection text between two decoded pieces rather than passed
        // as a bound argument.
        String selection = decode(encodedData[84], encodedData[22], seed & 0x3F3) + name
                + decode(encodedData[57] - 1, encodedData[85], seed + 2);
        try {
            cursor = database.query(decode(encodedData[30], encodedData[37], seed & 0x3E7), null, selection, null, null, null, null);

            if (null == cursor) {
                return found;
            }

            // The result depends only on getCount; the return value of moveToFirst is not used.
            cursor.moveToFirst();
            if (cursor.getCount() > 0) {
                found = true;
            }
        } catch (Exception ex) {
            PushLog.errorThrowable(decode(37, encodedData[63], 226), ex.toString(), ex);
        } finally {
            if (null != cursor) {
                cursor.close();
            }
        }

        return found;
    }

    /**
     * SQLiteOpenHelper calls this when the file has version 0, inside a transaction that sets
     * version 1 if the method returns normally.
     */
    @Override
    public void onCreate(SQLiteDatabase database) {
        PushLog.debug(decode(37, encodedData[63], 226), decode(encodedData[146], encodedData[83], 219));
        // This name is decoded from the same arguments as the table that clearFlag updates.
        if (hasRecord(database, decode(encodedData[64], encodedData[146], seed & 0x3C8))) {
            PushLog.debug(decode(37, encodedData[63], 226), decode(encodedData[146], -encodedData[23], encodedData[9]));
            // Passing old version 0 is what makes onUpgrade call clearFlag.
            onUpgrade(database, 0, 1);
        } else {
            try {
                database.execSQL(decode(encodedData[51], seed & 0x78, encodedData[48]));
                database.execSQL(decode(encodedData[51], 98, 240));
            } catch (SQLException ex) {
                PushLog.errorThrowable(decode(37, encodedData[63], 226), ex.toString(), ex);
            }
        }
    }

    /**
     * Overrides the default handler, which throws, so opening a file with a higher version only
     * logs both numbers.
     */
    @Override
    public void onDowngrade(SQLiteDatabase database, int oldVersion, int newVersion) {
        PushLog.debug(decode(37, encodedData[63], 226), decode(encodedData[146], encodedData[233], 114)
                + oldVersion + decode(encodedData[333] + 1, encodedData[28], -encodedData[23]) + newVersion);
    }

    @Override
    public void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
        PushLog.debug(decode(37, encodedData[63], 226),
                decode(encodedData[146], encodedData[8], seed & 0x3D3) + oldVersion
                        + decode(encodedData[333] + 1, encodedData[28], -encodedData[23]) + newVersion);
        // Any oldVersion other than 0 leaves the data unchanged.
        if (0 == oldVersion)
            clearFlag(database);
    }

}
