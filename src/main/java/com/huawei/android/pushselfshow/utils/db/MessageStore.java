/*
 * Stores pairs of a message id and a key in a private SQLite file, passing each database operation
 * to DatabaseManager by absolute path. The file name, table, columns and SQL are all rebuilt by
 * decode. saveMessage creates the file when it is absent, runs a setup statement when
 * DatabaseManager.hasRow returns false for the table, and inserts one row. queryMessageIds reads
 * back the ids stored under a key, and deleteMessage deletes rows using the key as a bound
 * argument. All three methods resolve the path through getDbPath and catch every exception, so on
 * failure callers get an empty list or nothing happens, rather than an error.
 */
package com.huawei.android.pushselfshow.utils.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;

import com.huawei.android.pushagent.log.PushLog;

import java.io.File;
import java.util.ArrayList;

public class MessageStore {
	/**
	 * The returned list is never null; it is empty when the file is missing, when hasRow returns
	 * false, when there is no cursor or no row, or when an error occurs before the first row.
	 */
	public static ArrayList queryMessageIds(Context context, String key) {
		ArrayList messageIds = new ArrayList();
		try{
			// The same decode arguments give the database name in every method, and getDbPath
			// ignores this value in any case.
			String dbPath = getDbPath(context, decode(60, 400, encodedData[0] - 1));

			// getDbPath returns an empty string for a file that does not exist, so a missing file
			// is treated as holding no ids.
			if (TextUtils.isEmpty(dbPath)) {
				PushLog.debug(decode(-encodedData[429], encodedData[26], encodedData[2]),
						decode(encodedData[91] - 1, seed | 0x180, encodedData[61] - 1));
				return messageIds;
			}

			PushLog.debug(decode(-encodedData[429], encodedData[26], encodedData[2]),
					decode(encodedData[91] - 1, (encodedData[91] - 1) << 2, encodedData[2]) + dbPath);

			// The table argument matches the one in saveMessage and deleteMessage, so all three
			// methods check and use the same table.
			if (!DatabaseManager.getInstance().hasRow(dbPath, decode(encodedData[61], encodedData[61] >>> 1, encodedData[0] + 1))) {
				return messageIds;
			}

			String[] selectionArgs = new String[1];
			// The key is a bound argument, so it is never joined into the SQL text.
			selectionArgs[0] = key;

			String sql = decode(seed | 0x42, seed | 0x128, encodedData[333]);
			Cursor cursor = DatabaseManager.getInstance().rawQuery(dbPath, sql, selectionArgs);

			if (null == cursor) {
				PushLog.debug(decode(-encodedData[429], encodedData[26], encodedData[2]),
						decode(seed | 0x32, 238, encodedData[2]));
				return messageIds;
			}

			try{
				// With no rows, the method returns the empty list, and the finally block still
				// closes the cursor.
				if (!cursor.moveToFirst()) {
					return messageIds;
				}

				do{
					// This column name uses the same decode arguments as the column that
					// saveMessage writes messageId to; duplicate rows give duplicate entries.
					String messageId = cursor.getString(cursor.getColumnIndex(decode(encodedData[79], 242, 96)));
					messageIds.add(messageId);
					PushLog.debug(decode(encodedData[58], encodedData[67], encodedData[67] | 0x62),
							decode(encodedData[79], 443, 75) + messageId + decode(encodedData[67], encodedData[67] | 0x185, 100) + key);
				}
				while (cursor.moveToNext());
			}

			catch (Exception ex) {
				// An error partway through the rows keeps the ids already added, and those ids are
				// returned.
				PushLog.errorThrowable(decode(encodedData[58], encodedData[67], encodedData[67] | 0x62),
						decode(encodedData[14], 355, encodedData[115] - 1) + ex.toString(), ex);
			}
			finally {
				try{
					cursor.close();
				}
				catch (Exception closeException) {
					// A failure to close is logged at verbose level only and does not change the
					// returned list.
					PushLog.verboseThrowable(decode(-encodedData[429], encodedData[26], encodedData[2]),
							decode(seed | 0x32, -encodedData[326], encodedData[2]), closeException);
				}
			}
		}
		catch (Exception ex) {
			// This outer handler also covers failures in DatabaseManager calls made before the
			// cursor exists.
			PushLog.verboseThrowable(decode(-encodedData[429], encodedData[26], encodedData[2]),
					decode(encodedData[14], 259, encodedData[115]), ex);
		}

		return messageIds;
	}

	/**
	 * No lookup for an existing pair is made before the insert.
	 */
	public static void saveMessage(Context context, String messageId, String key) {
		try{
			// The file must exist before getDbPath, which returns an empty path for a missing
			// file.
			if (!context.getDatabasePath(decode(60, 400, encodedData[0] - 1)).exists()) {
				// Opening the database creates an empty file at the path that getDbPath checks.
				context.openOrCreateDatabase(decode(60, 400, encodedData[0] - 1), Context.MODE_PRIVATE, null);
			}

			String dbPath = getDbPath(context, decode(60, 400, encodedData[0] - 1));

			// Reached when the file is still absent after the create step.
			if (TextUtils.isEmpty(dbPath)) {
				PushLog.error(decode(-encodedData[429], encodedData[26], encodedData[2]),
						decode(encodedData[91] - 1, 210, encodedData[91] - 1));
				return;
			}

			PushLog.debug(decode(-encodedData[429], encodedData[26], encodedData[2]),
					decode(encodedData[91] - 1, (encodedData[91] - 1) << 2, encodedData[2]) + dbPath);

			// The setup statement runs only when hasRow returns false for the table.
			if (!DatabaseManager.getInstance().hasRow(dbPath, decode(encodedData[61], encodedData[61] >>> 1, encodedData[0] + 1))) {
				DatabaseManager.getInstance().execSql(context, dbPath, decode(seed | 0x32, 166, encodedData[67]));
			}

			ContentValues values = new ContentValues();
			// messageId and key go into two decoded columns of the same table that the checks
			// above use.
			values.put(decode(encodedData[79], 242, 96), messageId);
			values.put(decode(-encodedData[48], 449, 94), key);
			DatabaseManager.getInstance().insert(context, dbPath, decode(encodedData[61], encodedData[61] >>> 1, encodedData[0] + 1), values);
		}
		catch (Exception ex) {
			PushLog.verboseThrowable(decode(-encodedData[429], encodedData[26], encodedData[2]),
					decode(seed | 0x38, 418, encodedData[115] - 1), ex);
		}
	}

	/**
	 * Does nothing when the file is missing or hasRow returns false; otherwise deletes rows
	 * matching a decoded where clause.
	 */
	public static void deleteMessage(Context context, String key) {
		try{
			String dbPath = getDbPath(context, decode(60, 400, encodedData[0] - 1));

			if (TextUtils.isEmpty(dbPath)) {
				PushLog.error(decode(-encodedData[429], encodedData[26], encodedData[2]),
						decode(encodedData[91] - 1, 337, -encodedData[15]));
				return;
			}

			PushLog.debug(decode(-encodedData[429], encodedData[26], encodedData[2]),
					decode(encodedData[91] - 1, (encodedData[91] - 1) << 2, encodedData[2]) + dbPath);

			if (!DatabaseManager.getInstance().hasRow(dbPath, decode(encodedData[61], encodedData[61] >>> 1, encodedData[0] + 1))) {
				return;
			}

			String[] selectionArgs = new String[1];
			selectionArgs[0] = key;
			// The key is the only selection argument bound into the decoded where clause.
			DatabaseManager.getInstance().delete(dbPath, decode(encodedData[61], encodedData[61] >>> 1, encodedData[0] + 1),
					decode(-encodedData[48], encodedData[77], encodedData[0]), selectionArgs);
		}
		catch (Exception ex) {
			// Failures are logged at verbose level and not rethrown, so callers cannot tell
			// whether any row was deleted.
			PushLog.verboseThrowable(decode(-encodedData[429], encodedData[26], encodedData[2]),
					decode(encodedData[26], encodedData[61] - 1, encodedData[47] + 1), ex);
		}
	}

	// Always resolves the store's own database file, whatever name is passed.
	private static String getDbPath(Context context, String dbname) {
		String ret = "";
		// A null context gives the empty string instead of an exception.
		if (null == context) {
			return ret;
		}
		File file = context.getDatabasePath(decode(60, 400, encodedData[0] - 1));
		// Only an existing file gives a path; callers treat the empty string as meaning no
		// database.
		if (file.exists()) {
			ret = file.getAbsolutePath();
		}
		return ret;
	}
    /**
     * Holds the deltas used by this class's decode; it is a separate table from the one in
     * MessageDbHelper, even though the two share a name.
     */
    private final static byte[] encodedData = new byte[] { 90, -43, 86, 108, 16, -1, -7, 11, -5, 3, -5, 13, -1, 6, 69, -64, -12, 11, 69, -79,
            16, -1, -7, 11, -5, 3, 24, -18, -11, 9, 70, -72, -9, 84, 1, -4, -4, 15, -12, -1, 52, -46, 1, 8, -4, 9, -8,
            80, -68, -12, 1, 4, -2, -14, 8, -4, 3, 12, 40, -46, 1, 67, -53, 3, 4, -18, 20, 0, 2, -17, 15, 70, -72, -9,
            84, -77, -6, 10, 1, 65, -54, 3, -12, 72, -76, 85, -80, -3, 17, -12, -6, 57, -46, 1, 8, -4, 9, -8, -3, 17,
            -12, -6, 57, -46, 1, 8, -4, 9, -8, 80, -68, -12, 1, 4, -2, 83, 4, -18, 20, 0, 2, -17, 15, 70, -72, -9, 84,
            -77, -6, 10, 1, 65, -54, 3, -12, 72, -76, 85, -67, 0, -6, 8, -14, 16, 70, -64, -14, 1, 8, -4, 9, -8, 15, -6,
            8, 3, -16, 85, -9, 11, -69, -11, 4, 3, 78, -78, 0, 12, -8, 2, 13, -16, 8, 7, -14, 85, -86, 16, 4, -12, 14,
            70, -79, 16, -1, -7, 11, -5, 3, 70, -28, 30, -30, 5, -3, 17, -12, -6, 57, -46, 1, 8, -4, 9, -8, 80, -68,
            -12, 1, 4, -2, -5, 13, -1, 6, -17, 4, 0, 5, -2, 83, -72, -9, 84, -77, -6, 10, 1, 63, 3, 21, -18, -11, 9, 70,
            -79, 16, -18, 13, 73, -72, -9, 84, 4, -18, 20, 0, 2, -17, 15, 70, -72, -9, 84, -77, -6, 10, 1, 65, -54, 3,
            -12, 72, -76, 85, -72, -4, -4, 15, -12, -1, 85, -64, -14, 1, 8, -4, 9, -8, 80, -72, -4, -5, 6, 80, -67, 3,
            -14, 14, 5, -18, 16, 70, -83, 20, 0, -9, 8, 70, -78, 0, 12, -8, 2, 13, -16, 8, 7, -14, 77, 9, 1, 1, 1, -62,
            -9, 6, 69, -40, -4, -5, 16, -1, 3, -12, 51, -47, -1, 10, -3, 13, -16, -6, 58, -42, 7, -19, 58, -32, -19, 2,
            6, 7, -4, 12, -14, 14, -7, 9, -8, -5, 41, 13, 1, 1, 1, 1, -76, -5, 13, -1, 6, 69, 1, -51, 16, -18, 5, 41,
            13, 1, 1, 1, -79, 16, -1, -7, 11, -5, 3, 70, -51, 16, -18, 5, 44, -17, -32, -6, 8, -14, 16, 70, -32, -46, 1,
            8, -4, 9, -8, 80, -68, -12, 1, 4, -2, -17, 4, 0, 5, -2, 69, -52, -8, -2, -3, 15, 62, 0, 10, 0, 12, -8, 2,
            13, -16, 8, 7, -14, -36, 3, 12, 22, -17, -6, 7, 20, -20, -6, -7, 44, -34, 9, 16, -1, -7, 11, -5, 3, 70, -28,
            30, -30, 20, -5 };
    /**
     * Callers combine it with masks to form decode arguments; it is never reassigned.
     */
    private static int seed = 0x05;

    // Rebuilds an obfuscated string from the deltas stored in encodedData.
    private static String decode(int start, int offset, int lengthKey) {
        // The first character is start + 44 and the length is 101 - lengthKey, so a lengthKey of
        // 101 or more makes decode throw.
        int value = start + 44;
        int length = 101 - lengthKey;
        int count = 0;
        // The index is increased before each read, so the first delta used is at 453 - offset and
        // a string of length n reads up to 451 - offset + n.
        int index = 452 - offset;
        byte[] data = encodedData;
        byte[] result = new byte[length];
        if (data == null) {
            value = value + -length + 1;
        }

        while (true) {
            index++;
            int position = count;
            count++;
            // The cast keeps the low eight bits, and the String constructor below maps each byte
            // to the character with its unsigned value.
            result[position] = (byte) value;
            if (count == length) {
                return new String(result, 0).intern();
            }
            value = value + -data[index] + 1;
        }
    }

}
