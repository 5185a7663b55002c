/*
 * Creates and upgrades the database schema through SQLiteOpenHelper at DB_VERSION 2, and exposes
 * the table and column names as constants for code that builds queries. The SQL text and log
 * messages are produced at runtime by decodeString from a byte table. The constructor, onCreate
 * and onUpgrade each log through AppStorage.logError. SQLiteOpenHelper calls onCreate for a new
 * database and onUpgrade when the stored version is lower. onUpgrade runs two statements and then
 * onCreate on the same connection.
 */
package lhzy.com.bluebee.m.callbackphone.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import app.ui.AppStorage;

public class CBPDbHelper extends SQLiteOpenHelper {

    private static final byte[] encodedBytes = {34, 84, 121, -47, -15, 0, -20, 8, -1, -24, 10, 32, -57, 14, -6, -15, 2, 32, -46,
            -2, 33, -51, -6, -10, 47, -42, -24, 10, -15, -6, -4, 46, -72, -3, -16, -5, -2, -10, 2, -17, 78, -13, -60,
            -15, 0, 63, -46, -10, -11, 10, -7, -3, -18, 45, -53, -7, 4, -9, 7, -22, -12, 52, -48, 1, -25, 52, -38, -25,
            -4, 0, 1, -10, 6, -20, 8, -13, 3, -14, -11, 35, 7, -80, 1, -25, 21, -20, 8, -17, 3, 64, -57, 10, -24, -1,
            35, 7, -80, 1, -25, 21, -22, -3, 73, -57, 10, -24, -1, 35, 7, -80, 1, -25, 21, -9, -17, -3, -8, 10, -18,
            -16, 11, 0, 63, -46, -10, -11, 10, -7, -3, -18, 36, -23, -3, -16, -5, -2, -10, 2, -17, 1, -25, 21, -10, -22,
            -2, 12, -24, 6, -11, -4, -3, 61, -84, -4, 20, -32, 4, -16, 12, -8, -6, 1, -25, 21, -22, -3, -3, -16, -5,
            -11, 8, -3, -17, -8, 9, -20, 1, -25, 21, -20, 8, -17, 3, -19, -2, -6, 43, -57, 14, -6, -15, 2, 32, -46, -2,
            33, -42, -24, 10, -15, -6, -4, 46, -72, -3, -16, -5, -11, 8, -3, -17, -8, 9, -20, 1, -25, 21, -25, 13, -26,
            12, -13, -7, -4, 4, -25, 1, -25, 21, -9, -3, -16, -5, -13, 6, -9, 3, -4, -19, 7, -35, 21, -34, -12, -9, 6,
            -18, 77, -31, 21, -20, 8, -1, -24, 10, 32, -57, 14, -6, -15, 2, 32, -46, -2, 33, -51, -6, -10, 47, -42, -24,
            10, -15, -6, -4, 46, -72, -3, -16, -5, -11, 8, -3, -17, -8, 9, -20, 78, -13, -60, -15, 0, 63, -46, -10, -11,
            10, -7, -3, -18, 45, -53, -7, 4, -9, 7, -22, -12, 52, -48, 1, -25, 52, -38, -25, -4, 0, 1, -10, 6, -20, 8,
            -13, 3, -14, -11, 35, 7, -80, 1, -25, 21, -9, -3, -16, -5, -2, 0, 63, -46, -10, -11, 10, -7, -3, -18, 33, 7,
            -80, 1, -25, 21, -22, -3, 73, -57, 10, -24, -1, 35, 7, -80, 1, -25, 21, -9, -3, -16, -5, -13, 6, -9, 3, 64,
            -46, -10, -11, 10, -7, -3, -18, 33, 7, -80, 1, -25, 21, -10, -22, -2, 12, -24, 6, -11, -4, 73, -46, -10,
            -11, 10, -7, -3, -18, 33, 7, -80, 1, -25, 21, -25, 13, -26, 12, -13, -7, -4, 4, -25, 84, -57, 10, -24, -1,
            38, -23, -19, -2, -6, 43, -57, 14, -6, -15, 2, 32, -46, -2, 33, -42, -24, 10, -15, -6, -4, 46, -72, -3, -16,
            -5, -2, -10, 2, -17, 1, -25, 21, -9, -3, -16, -5, -2, 0, 1, -25, 21, -9, -17, -3, -8, 10, -18, -16, 11, 0,
            -4, 38, -52, 8, -1, -24, 10, -5, -5};

    private static int seed = 106;

    /**
     * _id matches the row id column name that Android cursor adapters expect.
     */
    public static final String KEY_ID = "_id";
    public static final String KEY_CALLTIME = "key_calltime";
    public static final String KEY_NAME = "key_name";
    public static final String KEY_DURATION = "key_duration";
    public static final String KEY_PN = "key_pn";
    public final static String TABLE_NAME_CALLINGS = "callings";
    public final static String TABLE_NAME_CALLRECORDS = "callrecords";
    public final static String KEY_COMPANYID = "key_companyid";
    public final static String KEY_CALLID = "key_callid";
    public final static String KEY_SAVEMONEY = "key_savemoney";

    /**
     * Raising this makes SQLiteOpenHelper call onUpgrade on existing files, passing their stored
     * version as oldVersion.
     */
    public final static int DB_VERSION = 2;

    // decodes an obfuscated string from encodedBytes
    private static String decodeString(int start, int size, int base) {
        int pos = start + 4;
        int index = 0;
        byte[] data = encodedBytes;
        int value = base + 67;
        int length = size + 3;
        byte[] dest = new byte[length];
        int last = length - 1;
        if (data == null) {
            int prev = pos;
            pos++;
            value = prev + -value - 5;
        }
        while (true) {
            dest[index] = (byte) value;
            if (index++ == last) {
                return (new String(dest, 0)).intern();
            }
            byte step = data[pos];
            pos++;
            value = value + -step - 5;
        }
    }

    /**
     * The name goes to SQLiteOpenHelper unchanged and is also logged. No file is opened until the
     * helper's database is first requested.
     */
    public CBPDbHelper(Context context, String name) {
        super(context, name, null, DB_VERSION);
        AppStorage.logError(decodeString(477, 0, 53), decodeString(233, 11, 0) + name);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        if (db == null) {
            return;
        }

        AppStorage.logError(decodeString(477, 0, 53), decodeString(470, 5, 44));

        // Both statements share one try. If the first throws, the second is skipped and the
        // exception is logged and rethrown, so SQLiteOpenHelper does not record the version.
        try {
            db.execSQL(decodeString(246, 173, 0));
            db.execSQL(decodeString(2, 124, 0));
        }
        catch (Exception e)
        {
            e.printStackTrace();
            throw e;
       }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // A file at version 1 opened with version 2 differs here, so both statements run and then
        // onCreate.
        if (oldVersion != newVersion) {
            try {
                AppStorage.logError(decodeString(477, 0, 53), decodeString(146, 9, 33));
                if (db != null) {
                    db.execSQL(decodeString(179, 29, 1));
                    db.execSQL(decodeString(421, 26, 1));
                    // Reuses onCreate on the same connection, whose failures are swallowed by the
                    // catch below, so the upgrade reports success even if table creation failed.
                    onCreate(db);
                }
            }
            catch (Exception e)
            {
                // This catch also covers the two statements before onCreate. Their errors are
                // printed only, so SQLiteOpenHelper still stores the new version.
                e.printStackTrace();
            }
        }//end if
    }
}
