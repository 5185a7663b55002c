/*
 * Base for data classes that own tables. The constructor opens a writable database through
 * AppDatabaseHelper and then calls the subclass's createTables(). insert, update and delete wrap
 * the SQLiteDatabase calls and print failures instead of throwing them.
 */
package app.ui;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

public abstract class BaseDatabase {
	protected AppDatabaseHelper helper;
	protected Context context;
	protected SQLiteDatabase database;

	/**
	 * createTables() runs inside this constructor, before the subclass's field initializers and
	 * constructor body, so a subclass must not rely on its own fields there. If opening fails,
	 * database stays null and every operation returns its failure value.
	 */
	public BaseDatabase(Context context) {
		this.context = context;
		try {
			if (helper == null)
				helper = new AppDatabaseHelper(context);
			database = helper.getWritableDatabase();

			createTables();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	abstract public void createTables();

	public void close() {
		try {
			if (database != null && database.isOpen())
				database.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Returns the new row id, or -1 when there is no database or the insert throws.
	 */
	public long insert(String table, ContentValues values) {
		if (database == null) {
			return -1;
		}

		long rowId = -1;
		try {
			rowId = database.insert(table, null, values);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return rowId;
	}

	/**
	 * Returns the number of rows changed; -1 means no database or an exception, which differs from
	 * 0 rows matched.
	 */
	public long update(String table, ContentValues values, String whereClause,
                          String[] whereArgs) {
		if (database == null) {
			return -1;
		}

		long rowCount = -1;
		try {
			rowCount = database.update(table, values, whereClause, whereArgs);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return rowCount;
	}

	/**
	 * true means only that the delete call returned without throwing; the row count from
	 * database.delete is not used.
	 */
	public boolean delete(String table, String whereClause,
                             String[] whereArgs) {
		if (database == null) {
			return false;
		}
		boolean delete = false;
		try {
            database.delete(table, whereClause, whereArgs);
			delete = true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return delete;
	}
}
