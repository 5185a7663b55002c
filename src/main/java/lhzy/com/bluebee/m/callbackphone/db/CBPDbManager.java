/*
 * Stores call records and per-number contact details in an SQLite database opened through
 * CBPDbHelper, and reads them back as CBPRecordData objects. openDb must run first: every other
 * method checks mDb and does nothing, or returns zero or null, until a database is open, and
 * closeDb or finalize releases it. Writes go to two tables, one keyed by phone number (display
 * name, number, company id) and one with a row per call (call id, number, call time, duration,
 * saved money), and reads join them by phone number. All SQL text, table names and column names
 * are rebuilt at run time by decode from STRING_DATA. Most methods are synchronized on the
 * instance and print exceptions instead of throwing them.
 */
package lhzy.com.bluebee.m.callbackphone.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

import lhzy.com.bluebee.m.callbackphone.data.CBPRecordData;

import app.ui.AppStorage;

public class CBPDbManager {

    // 编码后的字符串数据,由 decode 解出
    private static final byte[] STRING_DATA = {18, -103, -119, 49, -3, -18, 8, -34, 17, -24, -17, 9, -10, -2, -17, -2, -15, -4,
            -1, -9, 3, -16, 2, -24, 22, -9, -21, -1, 13, -23, 7, -10, -3, 10, -11, 3, -2, -21, 48, -14, 6, -42, -16, -1,
            -2, 41, -71, -2, -15, -4, -10, 9, -2, -16, -7, 10, -19, 79, -51, -7, 10, -5, -17, 46, -38, -27, 53, -4, -79,
            2, -24, 22, -8, -2, -15, -4, -12, 7, -8, 4, 65, -40, -5, -18, 12, -6, 10, -11, 3, -2, -21, 48, -39, -16,
            -10, 3, -10, 40, -6, -3, 5, -42, -16, -1, -2, 41, -71, -2, -15, -4, -10, 9, -2, -16, -7, 10, -19, 10, -11,
            3, -2, -21, 48, -14, 6, -42, -16, -1, -2, 41, -71, -2, -15, -4, -10, 9, -2, -16, -7, 10, -19, 79, -59, 11,
            -1, -17, 9, 33, -79, 2, -24, 22, -8, -2, -15, -4, -1, 1, 35, 25, -35, -7, -9, 9, -15, -1, -21, 17, 2, -24,
            22, -21, -2, -2, -15, -4, -10, 9, -2, -16, -7, 10, -19, 10, -11, 3, -2, -21, 48, -39, -16, -10, 3, -10, 40,
            -6, -3, 5, -42, -16, -1, -2, 41, -71, -2, -15, -4, -1, -9, 3, -16, 2, -24, 22, -19, 9, -16, 4, 10, -11, 3,
            -2, -21, 48, -14, 6, -42, -16, -1, -2, 41, -71, -2, -15, -4, -10, 9, -2, -16, -7, 10, -19, 79, -51, -7, 10,
            -5, -17, 46, -38, -27, 53, -79, 2, -24, 22, -8, -2, -15, -4, -12, 7, -8, 4, 65, -37, -22, 12, 31, -48, -1,
            -8, 0, -15, 48, 2, -24, 22, -24, 14, -25, 13, -12, -6, -3, 5, -24, 2, -24, 22, -8, -2, -15, -4, -1, 1, 35,
            -6, 2, -24, 22, -8, -2, -15, -4, -12, 7, -8, 4, 10, -11, 3, -2, -21, 48, -14, 6, -42, -16, -1, -2, 41, -71,
            -2, -15, -4, -1, -9, 3, -16, 79, -59, 11, -1, -17, 9, 33, -79, 2, -24, 22, -21, -2, 74, -48, -1, -6, 2, 33,
            -11, -2, 2, -24, 22, -21, -2, 45, -6, 10, -11, 3, -2, -21, 48, -14, 6, -42, -16, -1, -2, 41, -71, -2, -15,
            -4, -1, -9, 3, -16, 79, -59, 11, -1, -17, 9, 33, -79, 2, -24, 22, -21, -2, 45, 25, -35, 2, -24, 22, -8, -2,
            -15, -4, -1, 1, 2, -24, 22, -8, -16, -2, -7, 11, -17, -15, 12, 1, -4, -4, 2, -24, 22, -8, -2, -15, -4, -12,
            7, -8, 4, 36, -6};

    /**
     * Not final, and used as an arithmetic argument in several decode calls, so changing its value
     * changes the strings those calls produce.
     */
    private static int stringSeed = 84;

    /**
     * Context from the most recent openDb call; it is wrapped in a CBPDbContext before being
     * handed to the helper.
     */
    private Context mContext;

    /**
     * Writable database from the helper; it is null before openDb succeeds and after closeDb, and
     * every query method tests it first.
     */
    private SQLiteDatabase mDb;

    /**
     * Helper that owns the database file at the path given to openDb; it is closed together with
     * mDb.
     */
    private CBPDbHelper mHelper;

    /**
     * Only writes a decoded tag and message through AppStorage.logError; no database is opened
     * until openDb is called.
     */
    public CBPDbManager() {
        AppStorage.logError(decode(STRING_DATA[272], STRING_DATA[272] | 0x37, 411),
                decode(STRING_DATA[66], STRING_DATA[63], STRING_DATA[18]));
    }

    /**
     * Closes whatever database and helper are still open when the instance is collected, after
     * logging under the same tag the constructor uses.
     */
    @Override
    protected void finalize() throws Throwable {

        String tag = decode(STRING_DATA[272], STRING_DATA[272] | 0x37, 411);
        AppStorage.logError(tag, decode(STRING_DATA[0], STRING_DATA[0] | 0x20, 156));
        if (null != mDb) {
            mDb.close();
        }

        if (null != mHelper) {
            mHelper.close();
        }

        super.finalize();
    }

    /**
     * A null or empty path returns before closeDb, so the database that is already open stays in
     * use. Otherwise the previous database is closed first, so only one helper is ever held.
     */
    public synchronized void openDb(Context context, String path) {

        try {

            if (null == path || 0 >= path.length()) {
                return;
            }

            // Releases the old handles before the fields are overwritten; without this the
            // previous helper and database would no longer be reachable and could not be closed.
            closeDb();

            mContext = context;

            // The helper is built on the wrapped context rather than the raw one, together with
            // the caller's path.
            CBPDbContext dbContext = new CBPDbContext(mContext);
            mHelper = new CBPDbHelper(dbContext, path);

            if (null != mHelper) {
                // If this throws, the exception is printed, mHelper stays set and mDb stays null,
                // so later calls behave as if nothing is open.
                mDb = mHelper.getWritableDatabase();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Each handle is set to null after closing, so a second call, or the close at the start of
     * openDb, does nothing.
     */
    public synchronized void closeDb() {
        try {

            if (null != mDb) {
                mDb.close();
                mDb = null;
            }

            if (null != mHelper) {
                mHelper.close();
                mHelper = null;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs a decoded query with no arguments and returns the long in the first column of its first
     * row. It returns 0 when nothing is open, when the query returns no rows, or when it fails.
     */
    public synchronized long getRdsCount() {
        long count = 0;
        try {

            if (null == mDb) {
                return count;
            }
            Cursor cursor = mDb.rawQuery(decode(-STRING_DATA[265], STRING_DATA[159] + 1, stringSeed - 3), null);

            if (null != cursor) {
                // An empty result is treated as a count of zero; the cursor is closed before
                // returning.
                if (cursor.getCount() <= 0) {
                    cursor.close();
                    return count;
                }

                cursor.moveToFirst();
                count = cursor.getLong(0);
            }

            cursor.close();

        } catch (Exception e) {
            e.printStackTrace();
        }

        return count;
    }

    /**
     * Same steps as getRdsCount, but the query is decoded from different arguments, so it reads a
     * different count.
     */
    public synchronized long getCallingCount() {
        long count = 0;
        try {

            if (null == mDb) {
                return count;
            }
            Cursor cursor = mDb.rawQuery(decode(-STRING_DATA[265], 29, 178), null);

            if (null != cursor) {
                if (cursor.getCount() <= 0) {
                    cursor.close();
                    return count;
                }

                cursor.moveToFirst();
                count = cursor.getLong(0);
            }

            cursor.close();

        } catch (Exception e) {
            e.printStackTrace();
        }

        return count;
    }

    /**
     * Upserts the number's contact row, then appends a call row. A null record or an empty phone
     * number writes nothing.
     */
    public synchronized void insert(CBPRecordData record) {

        if (null == mDb || null == record) {
            return;
        }

        String phonenumber = record.getPhonenumber();
        if (null == phonenumber || 0 >= phonenumber.length()) {
            return;
        }

        try {
            // The decoded query takes the phone number as its only bound argument; only the number
            // of matching rows is used.
            Cursor cursor = mDb.rawQuery(decode(-STRING_DATA[265], stringSeed & 0x3f, 353), new String[]{phonenumber});
            if (null != cursor) {
                int c = cursor.getCount();

                // The cursor is closed as soon as the count is read, before any write on the same
                // database.
                cursor.close();

                ContentValues infoValues = new ContentValues();
                infoValues.put(decode(STRING_DATA[28], STRING_DATA[3] + 1, 206), record.getDisplayname());
                infoValues.put(decode(STRING_DATA[28], STRING_DATA[28] << 2, 163), record.getPhonenumber());
                infoValues.put(decode(STRING_DATA[28], STRING_DATA[356], 399), record.getCompanyid());

                // One or more existing rows for the number are updated in place through a where
                // clause bound to the number; with none, a new row is inserted. Calling insert
                // twice for the same number therefore leaves a single contact row.
                if (0 < c) {
                    mDb.update(decode(-STRING_DATA[26], STRING_DATA[3] + 1, STRING_DATA[33]), infoValues,
                            decode(STRING_DATA[28], STRING_DATA[3] + 1, 346), new String[]{phonenumber});
                } else {
                    mDb.insert(decode(-STRING_DATA[26], STRING_DATA[3] + 1, STRING_DATA[33]), null, infoValues);
                }


            }
        } catch (Exception e) {
            e.printStackTrace();
            // A failure in the contact step returns early, so no call row is written for that
            // record.
            return;
        }

        try {
            // 记录数达到100条时先删除旧记录
            if (100 <= getRdsCount()) {
                // Removes the rows tied to one call time before inserting, so with a count of 100
                // the new row is added after that deletion.
                deleteOldCount(1);
            }
            ContentValues rdsValues = new ContentValues();
            rdsValues.put(decode(STRING_DATA[28], STRING_DATA[38], 390), record.getCallid());
            rdsValues.put(decode(STRING_DATA[28], STRING_DATA[28] << 2, 163), record.getPhonenumber());
            rdsValues.put(decode(STRING_DATA[28], STRING_DATA[63], 293), record.getCalltime());
            rdsValues.put(decode(STRING_DATA[28], STRING_DATA[63], STRING_DATA[8]), record.getDuration());
            rdsValues.put(decode(STRING_DATA[28], STRING_DATA[356], 270), record.getSavemoney());

            // Call rows are always inserted, never merged, so repeated calls with the same record
            // add separate rows.
            mDb.insert(decode(-STRING_DATA[26], STRING_DATA[38] - 1, stringSeed << 1), null, rdsValues);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Wraps every insert in one transaction. insert catches its own exceptions, so a failing
     * record is skipped and the transaction is still marked successful. Null entries are skipped.
     */
    public synchronized void insertBatch(List<CBPRecordData> dataList) {

        if (null == mDb || null == dataList) {
            return;
        }

        mDb.beginTransaction();

        try {

            for (int i = 0; i < dataList.size(); i++) {

                CBPRecordData record = dataList.get(i);
                if (null == record) {
                    continue;
                }

                // Java monitors are reentrant, so calling the synchronized insert while this
                // synchronized method holds the lock does not block.
                insert(record);
            }

            mDb.setTransactionSuccessful();

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            mDb.endTransaction();
        }
    }

    /**
     * Rewrites the contact row for the record's phone number, then overwrites the call rows
     * selected by the same number-bound where clause. A null record or an empty number changes
     * nothing.
     */
    public synchronized void update(CBPRecordData record) {

        if (null == mDb || null == record) {
            return;
        }

        String phonenumber = record.getPhonenumber();
        if (null == phonenumber || 0 >= phonenumber.length()) {
            return;
        }

        try {
            Cursor cursor = mDb.rawQuery(decode(-STRING_DATA[265], stringSeed & 0x3f, 353), new String[]{phonenumber});
            if (null != cursor) {
                int c = cursor.getCount();

                cursor.close();

                if (0 > c) {
                    return;
                }

                ContentValues infoValues = new ContentValues();
                infoValues.put(decode(STRING_DATA[28], STRING_DATA[3] + 1, 206), record.getDisplayname());
                infoValues.put(decode(STRING_DATA[28], STRING_DATA[28] << 2, 163), record.getPhonenumber());
                infoValues.put(decode(STRING_DATA[28], STRING_DATA[356], 399), record.getCompanyid());

                mDb.update(decode(-STRING_DATA[26], STRING_DATA[3] + 1, STRING_DATA[33]), infoValues,
                        decode(STRING_DATA[28], STRING_DATA[3] + 1, 346), new String[]{phonenumber});
            }
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }

        try {
            ContentValues rdsValues = new ContentValues();
            rdsValues.put(decode(STRING_DATA[28], STRING_DATA[38], 390), record.getCallid());
            rdsValues.put(decode(STRING_DATA[28], STRING_DATA[28] << 2, 163), record.getPhonenumber());
            rdsValues.put(decode(STRING_DATA[28], STRING_DATA[63], 293), record.getCalltime());
            rdsValues.put(decode(STRING_DATA[28], STRING_DATA[63], STRING_DATA[8]), record.getDuration());
            rdsValues.put(decode(STRING_DATA[28], STRING_DATA[356], 270), record.getSavemoney());

            // Every call row that matches this number receives this record's call id, time,
            // duration and saved money, not only the row with the same call id.
            mDb.update(decode(-STRING_DATA[26], STRING_DATA[38] - 1, stringSeed << 1), rdsValues,
                    decode(STRING_DATA[28], STRING_DATA[3] + 1, 346), new String[]{phonenumber});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Changes only the display-name column of the contact rows for pn; call rows are untouched. A
     * null or empty pn, or a null name, does nothing.
     */
    public synchronized void updateNameOfPn(String pn, String name) {

        if (null == mDb || null == pn || null == name) {
            return;
        }

        if (0 >= pn.length()) {
            return;
        }

        try {

            ContentValues infoValues = new ContentValues();
            infoValues.put(decode(STRING_DATA[28], STRING_DATA[3] + 1, 206), name);
            mDb.update(decode(-STRING_DATA[26], STRING_DATA[3] + 1, STRING_DATA[33]), infoValues,
                    decode(STRING_DATA[28], STRING_DATA[3] + 1, 346), new String[]{pn});

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A callid or duration of 0 is ignored. Otherwise the duration is set on the call rows whose
     * where clause matches the call id, passed as a decimal string.
     */
    public synchronized void updateDurationOfCallid(long callid, long duration) {

        if (null == mDb || 0 == callid || 0 == duration) {
            return;
        }

        try {

            ContentValues infoValues = new ContentValues();
            infoValues.put(decode(STRING_DATA[28], STRING_DATA[63], STRING_DATA[8]), duration);
            mDb.update(decode(-STRING_DATA[26], STRING_DATA[38] - 1, stringSeed << 1), infoValues,
                    decode(STRING_DATA[28], STRING_DATA[63], 282), new String[]{String.valueOf(callid)});

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * The duration is always written; savemoney is added only when it is non-empty, so a null or
     * empty value keeps the stored one. This method is not synchronized, unlike the others that
     * write.
     */
    public void updateDurationAndSavemoneyOfCallid(long callid, long duration, String savemoney) {

        if (null == mDb || 0 == callid || 0 == duration) {
            return;
        }

        try {

            ContentValues infoValues = new ContentValues();
            infoValues.put(decode(STRING_DATA[28], STRING_DATA[63], STRING_DATA[8]), duration);
            if (null != savemoney && 0 < savemoney.length()) {
                infoValues.put(decode(STRING_DATA[28], STRING_DATA[356], 270), savemoney);
            }
            mDb.update(decode(-STRING_DATA[26], STRING_DATA[38] - 1, stringSeed << 1), infoValues,
                    decode(STRING_DATA[28], STRING_DATA[63], 282), new String[]{String.valueOf(callid)});

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Deletes call rows selected by a decoded where clause bound to the call id as a string;
     * contact rows are kept even if no call rows remain for the number.
     */
    public synchronized void deleteOfId(long callid) {
        try {
            if (null == mDb) {
                return;
            }

            mDb.delete(decode(-STRING_DATA[26], STRING_DATA[38] - 1, stringSeed << 1),
                    decode(STRING_DATA[28], STRING_DATA[63], 282), new String[]{String.valueOf(callid)});

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Deletes call rows selected by a decoded where clause bound to calltime as a string; this is
     * the delete used by deleteBatch and deleteOldCount.
     */
    public synchronized void deleteOfTime(long calltime) {
        try {
            if (null == mDb) {
                return;
            }

            mDb.delete(decode(-STRING_DATA[26], STRING_DATA[38] - 1, stringSeed << 1),
                    decode(STRING_DATA[28], STRING_DATA[356] - 1, 413), new String[]{String.valueOf(calltime)});

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Deletes each id inside one transaction. deleteOfId prints its own exceptions, so the
     * transaction is committed even if single deletes fail.
     */
    public synchronized void deleteBatchOfId(List<Long> idList) {

        if (null == mDb || null == idList) {
            return;
        }

        mDb.beginTransaction();

        try {

            for (int i = 0; i < idList.size(); i++) {

                long callid = idList.get(i);
                deleteOfId(callid);
            }

            mDb.setTransactionSuccessful();

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            mDb.endTransaction();
        }

    }

    /**
     * Deletes by each record's call time rather than its call id, so every call row sharing that
     * time is removed. Null records are skipped.
     */
    public synchronized void deleteBatch(List<CBPRecordData> dataList) {

        if (null == mDb || null == dataList) {
            return;
        }

        mDb.beginTransaction();

        try {

            for (int i = 0; i < dataList.size(); i++) {

                CBPRecordData record = dataList.get(i);
                if (null == record) {
                    continue;
                }

                deleteOfTime(record.getCalltime());
            }

            mDb.setTransactionSuccessful();

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            mDb.endTransaction();
        }

    }

    /**
     * Appends c to the decoded SQL text, so c=1 ends the statement with "1". Only the first
     * returned row is read: its call-time column is passed to deleteOfTime.
     */
    public synchronized void deleteOldCount(int c) {
        try {

            Cursor cursor = mDb.rawQuery(decode(-STRING_DATA[265], STRING_DATA[272], STRING_DATA[272] | 0xd5) + c, null);

            if (null != cursor) {
                if (cursor.getCount() <= 0) {
                    cursor.close();
                    return;
                }

                cursor.moveToFirst();
                // The column name is decoded from the same arguments insert uses to store
                // getCalltime, so this value is a stored call time.
                long t = cursor.getLong(cursor.getColumnIndex(decode(STRING_DATA[28], STRING_DATA[63], 293)));
                deleteOfTime(t);
            }

            cursor.close();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A negative callid returns null; 0 is allowed. The call row supplies number, time, duration
     * and saved money, and the contact row for that number supplies name and company id.
     */
    public CBPRecordData query(long callid) {

        if (null == mDb || 0 > callid) {
            return null;
        }

        CBPRecordData record = null;

        try {

            Cursor cursor = mDb.rawQuery(decode(-STRING_DATA[265], STRING_DATA[28], 112), new String[]{String.valueOf(callid)});

            if (null != cursor) {
                if (cursor.getCount() <= 0) {
                    cursor.close();
                    return null;
                }

                cursor.moveToFirst();

                record = new CBPRecordData();
                record.setCallid(callid);

                String pn = cursor.getString(cursor.getColumnIndex(decode(STRING_DATA[28], STRING_DATA[28] << 2, 163)));
                record.setPhonenumber(pn);

                record.setCalltime(cursor.getLong(cursor.getColumnIndex(decode(STRING_DATA[28], STRING_DATA[63], 293))));

                record.setDuration(cursor.getLong(cursor.getColumnIndex(decode(STRING_DATA[28], STRING_DATA[63], STRING_DATA[8]))));

                record.setSavemoney(cursor.getString(cursor.getColumnIndex(decode(STRING_DATA[28], STRING_DATA[356], 270))));

                cursor.close();

                // A missing contact row still returns the call data, with display name and company
                // id left unset.
                cursor = mDb.rawQuery(decode(-STRING_DATA[265], stringSeed & 0x3f, 353), new String[]{pn});
                if (null != cursor) {
                    if (cursor.getCount() <= 0) {
                        cursor.close();
                        return record;
                    }

                    cursor.moveToFirst();
                    record.setDisplayname(cursor.getString(cursor.getColumnIndex(decode(STRING_DATA[28], STRING_DATA[3] + 1, 206))));
                    record.setCompanyid(cursor.getLong(cursor.getColumnIndex(decode(STRING_DATA[28], STRING_DATA[356], 399))));
                    cursor.close();

                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return record;
    }

    /**
     * Returns only number, name and company id from the contact table, or null when pn is empty,
     * the database is closed or no row matches. Not synchronized, so queryBatch can call it for
     * each row.
     */
    public CBPRecordData queryOfPn(String pn) {

        if (null == mDb || null == pn) {
            return null;
        }

        if (0 >= pn.length()) {
            return null;
        }

        CBPRecordData record = null;

        try {

            // mDb can be non-null yet closed, so this is checked as well as the null test.
            if (!mDb.isOpen()) {
                return null;
            }

            Cursor cursor = mDb.rawQuery(decode(-STRING_DATA[265], stringSeed & 0x3f, 353), new String[]{pn});
            if (null != cursor) {
                if (cursor.getCount() <= 0) {
                    cursor.close();
                    return record;
                }

                cursor.moveToFirst();

                record = new CBPRecordData();
                record.setPhonenumber(pn);
                record.setDisplayname(cursor.getString(cursor.getColumnIndex(decode(STRING_DATA[28], STRING_DATA[3] + 1, 206))));
                record.setCompanyid(cursor.getLong(cursor.getColumnIndex(decode(STRING_DATA[28], STRING_DATA[356], 399))));

                cursor.close();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return record;
    }

    /**
     * start and end are inclusive positions in the decoded query's result; for start=2 and end=4
     * at most three records come back, and the loop stops once index passes 4. It returns null for
     * bad bounds, a closed database or an empty result, and an empty list when start lies past the
     * last row.
     */
    public synchronized List<CBPRecordData> queryBatch(int start, int end) {

        if (null == mDb || 0 > start || 0 > end || start > end) {
            return null;
        }

        List<CBPRecordData> dataList = new ArrayList<CBPRecordData>();

        try {

            if (!mDb.isOpen()) {
                return null;
            }
            Cursor cursor = mDb.rawQuery(decode(-STRING_DATA[265], STRING_DATA[100], 28), null);

            if (null == cursor) {
                return null;
            }

            if (cursor.getCount() <= 0) {
                cursor.close();
                return null;
            }

            int index = 0;

            // moveToNext starts before the first row, so the first pass reads position 0 without a
            // moveToFirst.
            while (cursor.moveToNext()) {

                if (index > end) {
                    break;
                }

                if (index >= start && index <= end) {

                    CBPRecordData record = new CBPRecordData();

                    record.setCallid(cursor.getLong(cursor.getColumnIndex(decode(STRING_DATA[28], STRING_DATA[38], 390))));

                    String pn = cursor.getString(cursor.getColumnIndex(decode(STRING_DATA[28], STRING_DATA[28] << 2, 163)));
                    record.setPhonenumber(pn);

                    record.setCalltime(cursor.getLong(cursor.getColumnIndex(decode(STRING_DATA[28], STRING_DATA[63], 293))));

                    record.setDuration(cursor.getLong(cursor.getColumnIndex(decode(STRING_DATA[28], STRING_DATA[63], STRING_DATA[8]))));

                    record.setSavemoney(cursor.getString(cursor.getColumnIndex(decode(STRING_DATA[28], STRING_DATA[356], 270))));

                    // Runs a second query for each row to attach the contact data; rows whose
                    // number has no contact row are left out of the list.
                    CBPRecordData r = queryOfPn(pn);

                    if (null == r) {
                        continue;
                    }

                    record.setDisplayname(r.getDisplayname());
                    record.setCompanyid(r.getCompanyid());

                    dataList.add(record);

                }

                index++;
            }
            cursor.close();

        } catch (Exception e) {
            e.printStackTrace();
        }


        return dataList;

    }

    /**
     * Returns contact rows whose SQL matches key, with name, number and company id filled in. An
     * empty key or no match gives null; an exception gives the list built so far.
     */
    public List<CBPRecordData> inputFilter(String key) {

        if (null == key || 0 >= key.length()) {
            return null;
        }

        List<CBPRecordData> dataList = new ArrayList<CBPRecordData>();

        try {

            // Doubling each single quote keeps key inside an SQL string literal: O'Neil becomes
            // O''Neil. The key is then placed between two decoded SQL fragments.
            String sql = decode(-STRING_DATA[265], -STRING_DATA[16], 304) + key.replace("'", "''") + decode(stringSeed - 1, 56, stringSeed - 4);
            Cursor cursor = mDb.rawQuery(sql, null);

            if (null == cursor) {
                return null;
            }

            if (cursor.getCount() <= 0) {
                cursor.close();
                return null;
            }

            while (cursor.moveToNext()) {

                CBPRecordData record = new CBPRecordData();

                record.setDisplayname(cursor.getString(cursor.getColumnIndex(decode(STRING_DATA[28], STRING_DATA[3] + 1, 206))));
                record.setPhonenumber(cursor.getString(cursor.getColumnIndex(decode(STRING_DATA[28], STRING_DATA[28] << 2, 163))));
                record.setCompanyid(cursor.getLong(cursor.getColumnIndex(decode(STRING_DATA[28], STRING_DATA[356], 399))));

                dataList.add(record);


            }
            cursor.close();

        } catch (Exception e) {
            e.printStackTrace();
        }

        return dataList;

    }

    // 从 STRING_DATA 中解出一个字符串
    private static String decode(int first, int lengthKey, int offset) {
        // The first output byte is 120 - first; for first=20 it is 100.
        int value = 120 - first;
        // The length of the string is 58 - lengthKey, so lengthKey=50 gives eight characters.
        int length = 58 - lengthKey;
        // Each later byte reads STRING_DATA at offset + 4 + i, because pos is advanced before the
        // i-th byte is stored.
        int pos = offset + 4;
        int index = 0;
        byte[] data = STRING_DATA;
        byte[] out = new byte[length];
        if (data == null) {
            value = pos + -value - 4;
        }
        // Stores at least one byte before testing the length, so a length of 1 returns after a
        // single stored byte and never reads STRING_DATA.
        while (true) {
            pos++;
            out[index] = (byte) value;
            if (++index == length) {
                // The two-argument String constructor maps each byte to a character from 0 to 255
                // with a high byte of 0; intern returns one shared instance for equal results.
                return new String(out, 0).intern();
            }
            // Each next byte is the previous one minus the table entry, minus 4: from 100 and an
            // entry of -6 the next is 102. Overflow wraps when the value is cast to byte.
            value = value + -data[pos] - 4;
        }
    }

}
