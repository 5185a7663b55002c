/*
 * Manages one SQLite database shared by the whole process. Its file name and every schema
 * statement are rebuilt at runtime from a byte table by decode, not written as literals.
 * getInstance creates the single helper lazily. The framework then calls onCreate for a new
 * database, or onUpgrade when the stored version is lower. Both paths end in createTables. An
 * upgrade first runs one extra statement that buildQuery assembles from three decoded values.
 */
package com.baidu.location;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

class GeofenceDbHelper extends SQLiteOpenHelper {

	private static final String DATABASE_NAME = "bd_geofence.db";

	/**
	 * Passed to the framework as the schema version, and also tested in onUpgrade to decide
	 * whether the extra statement runs.
	 */
	private static final int DATABASE_VERSION = 2;
	/**
	 * Created once under getInstance's class lock, and it keeps the first Context it was given.
	 */
	private static GeofenceDbHelper instance = null;

    /**
     * Table read by decode as a series of deltas. Some entries are also read directly as seeds,
     * offsets and lengths for other decode calls.
     */
    private static final byte[] encodedData = {
            113, -63, -124, -33, -2, 26, 3, -14, 13, 26,
            -8, 18, -14, 9, 9, 24, -4, 20, -10, 1,
            28, -4, 11, -1, 22, -6, 3, 26, -8, -30,
            59, -12, 8, 17, 0, -30, 7, 48, 4, -31,
            53, 8, 12, -45, 44, 26, -8, 17, 8, 6,
            -44, 78, 5, 17, -2, 6, 16, -4, 9, 1,
            12, 8, 22, -12, 15, 10, -69, 15, 62, 17,
            2, -61, 48, 12, 13, -8, 9, 5, 20, -43,
            55, 9, -2, 11, -5, 24, 14, -50, 50, 1,
            27, -50, 40, 27, 6, 2, 1, 12, -4, 22,
            -6, 15, -1, 16, 13, -33, 66, 5, 17, -2,
            6, 16, -4, 9, 1, 17, 2, -61, 53, 13,
            -8, 26, 3, -33, 60, 22, -73, 53, 13, -8,
            26, 3, -33, 60, 22, -10, 10, 6, 9, 15,
            17, 2, -73, 53, 13, -8, 26, 3, -36, 25,
            40, 10, 7, -29, 5, 17, -2, 6, 16, -4,
            9, 22, -6, 3, 26, -8, -30, 59, -12, 8,
            17, 0, -30, 7, 48, 4, -31, 53, 8, 12,
            -45, 44, 26, -8, 17, 8, 6, -44, 78, 5,
            17, -2, 6, 16, -4, 9, -62, 15, 62, 17,
            2, -61, 48, 12, 13, -8, 9, 5, 20, -43,
            55, 9, -2, 11, -5, 24, 14, -50, 50, 1,
            27, -50, 40, 27, 6, 2, 1, 12, -4, 22,
            -6, 15, -1, 16, 13, -33, 66, 5, 17, -2,
            6, 16, -4, 9, 1, 17, 2, -61, 53, 13,
            -8, 26, 3, -33, 71, 10, 6, 0, 9, 18,
            8, -10, 8, -62, 53, 13, -8, 26, 3, -33,
            71, -4, 26, -4, 18, 8, -10, 8, -62, 53,
            13, -8, 26, 3, -33, 77, -10, 10, 12, 19,
            5, -13, 28, 12, -2, -4, -62, 48, 12, 13,
            -8, 9, 5, 20, -31, 77, -10, 10, 12, 19,
            5, -76, 53, 13, -8, 26, 3, -33, 81, -14,
            18, 4, 2, 2, 12, 4, 26, -8, -62, 48,
            12, 13, -8, 9, 5, 20, -31, 63, 24, 4,
            -10, 26, -4, 13, 6, -8, 21, 3, 10, 7,
            4, 17, -76, 48, 12, 13, -8, 9, 5, 20,
            -31, 62, 19, 7, 10, -7, 2, 28, 12, -2,
            -4, -62, 53, 13, -8, 26, 3, -33, 73, -2,
            26, 3, -14, 9, 9, 24, -4, 20, -10, 1,
            28, -4, 11, -1, -62, 48, 12, 13, -8, 9,
            5, 20, -31, 68, 17, -13, 20, -4, 9, -60,
            48, 12, 13, -8, 9, 5, 20, -31, 68, 17,
            -13, 11, 9, 14, 7, -69, 48, 12, 13, -8,
            9, 5, 20, -31, 68, 17, -13, 31, -7, 4,
            10, -66, 48, 12, 13, -8, 9, 5, 20, -31,
            73, -2, 26, 3, -14, 13, 26, -8, 18, -14,
            9, 9, 24, -4, 20, -10, 1, 28, -4, 11,
            -1, -62, 48, 12, 13, -8, 9, 5, 20, -34,
            25, 22, -6, 3, 26, -8, -30, 48, 12, -3,
            8, 26, -49, 7, 48, 4, -31, 53, 8, 12,
            -45, 44, 26, -8, 17, 8, 6, -44, 72, 22,
            -10, 17, 12, -3, 8, 26, -81, 54, 6, -39,
            78, 5, 17, -2, 6, 16, -4, 9, 1, 12,
            8, 22, -12, 15, 10, -69, 15, 64, 22, -64,
            25, 12, 13, -8, 9, 5, 20, 18, 15, -8,
            20, -43, 59, -12, 8, 17, 0, -30, 9, 2,
            15, 5, 17, -2, 6, 16, -4, 9, -48, 61,
            5,
    };

    /**
     * Masked with fixed constants to produce decode offsets; for example, 191 & 0x3d2 is 146. It
     * is never reassigned here.
     */
    private static int decodeKey = 191;

    // Rebuilds a string from the encoded table by accumulating byte deltas.
    private static String decode(int start, int seed, int lastIndex) {
        // The first output byte is 110 minus seed. Each later byte adds the next table entry minus
        // 7 to the running value.
        int value = 110 - seed;
        int index = 0;
        // Deltas are read from start+4 onward, so a result of lastIndex+1 bytes consumes lastIndex
        // entries. With lastIndex 2, three bytes come out and entries start+4 and start+5 are
        // read.
        int position = start + 4;
        byte[] data = encodedData;
        int length = lastIndex + 1;
        byte[] result = new byte[length];
        int last = length - 1;
        if (data == null) {
            value = last + position - 7;
            position++;
        }
        // lastIndex must be zero or more; at -1 the array is empty and the first write throws. The
        // String(byte[], 0) constructor maps each byte to one char in the range 0 to 255, and
        // intern returns the shared instance.
        while (true) {
            result[index] = (byte) value;
            if (index == last) {
                return new String(result, 0).intern();
            }
            index++;
            value = value + data[position] - 7;
            position++;
        }
    }
	
	public GeofenceDbHelper(Context context) {
		// The name is decoded at offset 554, with seed and length taken from table entries 42 and
		// 8. The null argument selects the default cursor factory.
		super(context, decode(554, encodedData[42], encodedData[8]), null, DATABASE_VERSION);
	}
	
	/**
	 * Synchronized so that concurrent first calls create only one helper. Any Context passed later
	 * is ignored.
	 */
	public static synchronized GeofenceDbHelper getInstance(Context context) {
		if (null == instance) {
			instance = new GeofenceDbHelper(context);
		}
		return instance;
	}
	
	/**
	 * Joins a decoded fragment, param, a fragment, key, a fragment and value in that order. The
	 * arguments are inserted verbatim.
	 */
	private String buildQuery(String param, String key, String value) {
		return decode(543, -encodedData[43], encodedData[22]) + param
				+ decode(decodeKey & 0x3d2, encodedData[51], encodedData[38]) + key
				+ decode(encodedData[17], encodedData[51], encodedData[34]) + value;
	}
	
	private void createTables(SQLiteDatabase db) {
		// Runs the three schema statements in a fixed order, all decoded with the same seed. For
		// the first, start is 191 & 0x3dd = 157 and lastIndex is 320, so it is 321 characters
		// built from entries 161 through 480.
		db.execSQL(decode(decodeKey & 0x3dd, -encodedData[79], 320));
		db.execSQL(decode(encodedData[17], -encodedData[79], 126));
		db.execSQL(decode(477, -encodedData[79], encodedData[124]));
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		createTables(db);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Only a database stored below DATABASE_VERSION gets the extra statement.
		if (oldVersion < DATABASE_VERSION) {	
			// The three decoded values become buildQuery's param, key and value, in that order.
			// The value's seed is 191 & 0x65, which is 37.
			String columnType = decode(decodeKey & 0x3d6, encodedData[36], encodedData[36]);
			String languageCode = decode(encodedData[34], encodedData[34], encodedData[17]);
			db.execSQL(buildQuery(columnType, languageCode, decode(537, decodeKey & 0x65, encodedData[49])));
		}
		
		// Every upgrade runs the same schema statements that creation runs.
		createTables(db);
	}
}
