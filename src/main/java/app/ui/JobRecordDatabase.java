/*
 * Keeps job records as rows holding an id, a JSON string and a time in milliseconds, on top of
 * BaseDatabase's database field. Every SQL statement, table name and column name is rebuilt by
 * decodeString from encodedBytes, and each database access holds AppDatabaseHelper.lock. addRecord
 * first calls trimToMaxCount so the row count stays at maxCount, then inserts. The readers return
 * all ids or parse each JSON row into JobInfoData, and getIdsAndClear reads the ids before
 * resetRecords. Failures are printed and turned into -1, false or null rather than thrown.
 */
package app.ui;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import lhzy.com.bluebee.m.jobwanted.JobInfoData;

public class JobRecordDatabase extends BaseDatabase {
	/**
	 * Byte table for decodeString; entries such as [57], [267] and [335] are also read as
	 * decodeString arguments, so changing one entry can alter several statements at once.
	 */
	private static final byte[] encodedBytes = {15, 38, 30, -39, 11, -4, 6, 11, -4, -67, 30, -28, 32, -30, -4, -13, 8, -6, -1, 18,
			-83, 11, -9, 71, 13, -2, -1, -76, 68, -1, 12, 1, -12, 20, -12, -1, 13, 4, -13, -67, 80, 4, -13, 2, 14, -81,
			67, 24, -88, 68, 13, -1, 4, -3, -6, 16, -14, 0, -15, 22, 5, -7, -68, 69, 2, 15, -15, -13, 8, -6, -1, 18,
			-83, 11, -9, 71, 13, -2, -1, -76, 68, -1, 12, 1, -12, 20, -12, -1, 13, 4, -13, -67, 80, 4, -13, 2, 14, -81,
			67, 24, -88, 68, 13, -1, 4, -3, -6, 16, -14, 0, -15, 22, 5, -7, -68, 66, 19, -15, 15, -2, 2, -79, 85, -18,
			2, 11, -6, -68, 74, -2, -69, 70, 20, -14, 11, 2, 0, -82, 68, -1, 12, 1, -12, 20, -12, -1, 13, 4, -13, -13,
			8, -6, -1, 18, -83, 11, -9, 71, 13, -2, -1, -76, 68, -1, 12, 1, -12, 20, -12, -1, 13, 4, -13, -67, 88, -14,
			-2, 14, -12, -68, 75, 6, -12, -24, 28, -67, 30, -28, 32, -30, 6, -12, -24, 28, -1, 12, 1, -12, 20, -12, -1,
			13, 4, -13, 6, -7, 10, 16, -12, -3, 20, -14, -68, 85, -18, 2, 11, -6, -68, 74, -2, -69, 79, 2, 6, -83, 70,
			20, -14, 11, 2, 0, -82, 68, -1, 12, 1, -12, 20, -12, -1, 13, 4, -13, -67, 9, -7, 64, 11, -4, -67, 74, 6, 7,
			-14, 3, -1, 14, -81, 81, 3, -8, 5, -11, 18, 8, -88, 76, -5, 21, -88, 66, 21, 0, -4, -5, 6, -10, 16, -12, 9,
			-7, 10, 7, -71, -11, 75, 6, -12, -24, 28, -67, 86, -6, 6, -9, -1, 8, -8, 0, -67, 74, 6, 7, -14, 3, -1, 14,
			-81, 54, -6, -4, 9, 5, -15, -24, 62, 6, -7, 10, -78, 87, -20, 18, -14, 6, -6, 18, -73, 10, 0, 1, 1, -6, 4,
			56, 13, -1, 4, -3, -6, 16, -14, 0, -15, 22, 5, -7, -68, 86, -6, 6, -9, -1, 8, -8, 0, -67, 74, 6, 7, -14, 3,
			-1, 14, -81, 1, 10, -12, 12, -3, -10, 3, 3, -68, 74, 6, 7, -4, -78, 68, -1, 12, 1, -12, 20, -12, -1, 13, 4,
			-13, -59, 67, 6, -12, -24, 28, -55, 62, 6, -7, 10, -66, 56, 13, -1, 4, -3, -6, 16, -14, 0, -15, 22, 5, -7,
			-59, -8, 87, -20, 12, 10, -15, 15, -74};
	/**
	 * Read as an argument source in addRecord and hasRecord; never written.
	 */
	private static int decodeSeed = 208;

	/**
	 * Row count at which trimToMaxCount removes one row before each insert.
	 */
	private final int maxCount = 60;

	public JobRecordDatabase(Context context) {
		super(context);
	}

	@Override
	public void createTables() {
		synchronized (AppDatabaseHelper.lock) {
			try {
				if (database != null) {
					// key | 0xa1 combines entry 57 with fixed bits to make the third argument;
					// resetRecords repeats the same triple, so both run the same statement.
					byte key = encodedBytes[57];
					database.execSQL(decodeString(60, key, key | 0xa1));
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public void resetRecords() {
		synchronized (AppDatabaseHelper.lock) {
			try {
				if (database != null) {
					// Two statements run in fixed order under one lock: one built from the table,
					// then the same statement as createTables, so the second one always runs after
					// the first succeeds.
					database.execSQL(decodeString(encodedBytes[316] - 1, 130, 250));
					byte key = encodedBytes[57];
					database.execSQL(decodeString(60, key, key | 0xa1));
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	
	/**
	 * 插入一条数据
	 * @param values
	 * @return 返回插入行的行号, 如果返回-1 , 表示插入失败
	 */
	public long insertRecord(ContentValues values){
		synchronized (AppDatabaseHelper.lock) {
			try {
				// The table name comes from decodeString(60, 151, 174), the same triple that
				// update and delete use, so all three act on one table.
				long id = super.insert(decodeString(60, 151, 174), values);
				return id;
			} catch (Exception e) {
				e.printStackTrace();
				// An exception gives the same -1 that a failed insert returns, so callers see both
				// cases alike.
				return -1;
			}
		}
	}
	
	/**
	 * 更新一条数据
	 * @param values
	 * @param whereClause 条件语句
	 * @param whereArgs 条件值
	 * @return 返回更新的行数, 如果返回-1 , 表示执行失败
	 */
	public long updateRecord(ContentValues values, String whereClause, String[] whereArgs){
		synchronized (AppDatabaseHelper.lock) {
			try {
				long rowNumber = super.update(decodeString(60, 151, 174), values, whereClause, whereArgs);
				return rowNumber;
			} catch (Exception e) {
				e.printStackTrace();
				return -1;
			}
		}
	}
	
	/**
	 * 根据whereClause和whereArgs删除一行/多行数据
	 * @param whereClause
	 * @param whereArgs
	 * @return 返回true , 删除成功
	 */
	public boolean deleteRecord(String whereClause, String[] whereArgs){
		synchronized (AppDatabaseHelper.lock) {
			try {
				// Passes on BaseDatabase.delete's result, or false when an exception is thrown.
				boolean isDeleted = super.delete(decodeString(60, 151, 174), whereClause, whereArgs);
				return isDeleted;
			} catch (Exception e) {
				e.printStackTrace();
				return false;
			}
		}
	}
	

	public void addRecord(long id, String jsonString) {
		// A missing database or a null or empty JSON string skips both the trim and the insert.
		if (database != null && jsonString != null && jsonString.length() > 0) {
			// The trim runs before the insert is built, so a full table loses one row first.
			trimToMaxCount();

			String sqlHead = decodeString(encodedBytes[180], decodeSeed >>> 1, encodedBytes[57]);
			String sqlMiddle = decodeString(encodedBytes[60], 160, 354);
			byte key = encodedBytes[57];
			// The statement is joined in order: head, id, middle, the JSON text, a separator, the
			// current time in milliseconds, and a tail.
			String addJobSql = sqlHead + id + sqlMiddle + jsonString + decodeString(key, key | 0xa0, 362)
					+ Calendar.getInstance().getTimeInMillis() + decodeString(encodedBytes[43], 161, 364);

			// Only execSQL holds the lock here; trimToMaxCount took and released it on its own, so
			// the trim and the insert are not one atomic step.
			synchronized (AppDatabaseHelper.lock) {
				try {
					database.execSQL(addJobSql);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	public boolean hasRecord(long recordId) {
		if (database == null)
			return false;

		Cursor cursor = null;
		synchronized (AppDatabaseHelper.lock) {
			try {
				String sql = decodeString(encodedBytes[267], 120, decodeSeed | 0xb);
				// recordId goes in as a bound argument rather than being joined into the SQL.
				cursor = database.rawQuery(sql, new String[] { String.valueOf(recordId) });
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		// True only when the query returned at least one row; a thrown query leaves cursor null,
		// which gives false.
		boolean found = cursor != null && cursor.getCount() > 0;

		if (cursor != null) {
			cursor.close();
		}

		return found;
	}

	
	public List<Long> getAllIds() {
		// Null comes back when there is no database or the query throws, but an empty list when
		// the table has no rows.
		if (database == null)
			return null;

		List<Long> ids = new ArrayList<Long>();

		Cursor cursor = null;
		synchronized (AppDatabaseHelper.lock) {
			try {
				byte key = encodedBytes[267];
				// Same triple as getJobInfos, so both read the same rows in the same order.
				String sql = decodeString(key, key | 0x21, 353);
				cursor = database.rawQuery(sql, null);
			} catch (Exception e) {
				e.printStackTrace();
				return null;
			}
		}

		if (cursor != null && cursor.moveToFirst()) {
			// The column index is looked up once; moveToFirst already returned true, so at least
			// one row is read.
			int id_index = cursor.getColumnIndex(decodeString(encodedBytes[46], 157, 178));
			do {
				// 逐条加入数据
				long id = cursor.getLong(id_index);
				ids.add(id);
			} while (cursor.moveToNext());
		}

		if (cursor != null) {
			cursor.close();
		}

		return ids;
	}
	
	/** 获得全部，并且清空数据库
	 * @return
	 */
	public List<Long> getIdsAndClear() {
		// Ids are read before resetRecords runs, so the list holds the rows present just before; a
		// null from getAllIds is passed on.
		List<Long> ids = getAllIds();
		resetRecords();// 获得所有后将所有数据清空
		return ids;
	}

	public List<JobInfoData> getJobInfos() {
		if (database == null)
			return null;

		List<JobInfoData> jobInfos = new ArrayList<JobInfoData>();

		Cursor cursor = null;
		synchronized (AppDatabaseHelper.lock) {
			try {
				byte key = encodedBytes[267];
				String sql = decodeString(key, key | 0x21, 353);
				cursor = database.rawQuery(sql, null);
			} catch (Exception e) {
				e.printStackTrace();
				return null;
			}
		}

		if (cursor != null && cursor.moveToFirst()) {
			// Each row's JSON is parsed with JsonUtils, and rows that parse to null are skipped,
			// so the list can be shorter than the row count.
			int job_info_index = cursor.getColumnIndex(decodeString(encodedBytes[115], 158, 164));
			do {
				// 逐条加入数据
				String jsonString = cursor.getString(job_info_index);
				JobInfoData jobInfoData = JsonUtils.parseObject(jsonString, JobInfoData.class);
				if (jobInfoData != null) {
					jobInfos.add(jobInfoData);
				}
			} while (cursor.moveToNext());
		}

		if (cursor != null) {
			cursor.close();
		}

		return jobInfos;
	}

	/**
	 * 超过了之后要删除旧的数据
	 */
	private void trimToMaxCount() {
		if (database == null)
			return;

		Cursor cursor = null;
		synchronized (AppDatabaseHelper.lock) {
			try {
				byte key = encodedBytes[267];
				// Same key as the reader queries but with 0x22 and another third argument, giving
				// a different query; its first row names the row to remove.
				String sql = decodeString(key, key | 0x22, 301);
				cursor = database.rawQuery(sql, null);
			} catch (Exception e) {
				e.printStackTrace();
				return;
			}
		}

		// Only the first row is used, and only once the count reaches maxCount: at 60 rows one is
		// deleted, so the insert that follows brings the count back to 60.
		if (cursor != null && cursor.moveToFirst() && cursor.getCount() >= maxCount) {
			int id_index = cursor.getColumnIndex(decodeString(encodedBytes[335], 159, 364));
			int lastRowId = cursor.getInt(id_index);
			// An id of 0 or less is taken as nothing to remove.
			if (lastRowId > 0) {
				// deleteRecord takes AppDatabaseHelper.lock itself, after the query above has
				// released it.
				deleteRecord(decodeString(encodedBytes[335], 154, 361), new String[] { String.valueOf(lastRowId) });// 删除该条记录
			}
		}

		if (cursor != null) {
			cursor.close();
		}
	}

	/**
	 * Running-sum builder: the length is 162 - seedIndex_b, reading starts at 368 - seedIndex_c,
	 * and the first code is seedIndex_a + 39. Each next code adds the next entry minus 1, so
	 * seedIndex_b = 152 with seedIndex_c = 300 gives 10 chars using entries 68 to 76.
	 */
	private static String decodeString(int seedIndex_a, int seedIndex_b, int seedIndex_c) {
		byte[] source = encodedBytes;
		int length = 162 - seedIndex_b;
		int mkey = seedIndex_a + 39;
		int start = 368 - seedIndex_c;
		int i = 0;
		byte[] desByteArray = new byte[length];
		if (source == null) {
			mkey = mkey + start - 1;
			start++;
		}
		while (true) {
			int current = i;
			i++;
			desByteArray[current] = (byte) mkey;
			if (i == length) {
				return new String(desByteArray, 0).intern();
			}
			mkey = mkey + source[start] - 1;
			start++;
		}
	}
}
