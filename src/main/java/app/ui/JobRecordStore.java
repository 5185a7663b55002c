/*
 * Keeps a capped table of job records on the database handle inherited from BaseDatabase, with
 * every SQL statement, table name and column name rebuilt at runtime by decodeText from
 * encodedBytes. Each database call runs inside AppDatabaseHelper.lock, while cursors are read and
 * closed after the lock is released. insertLog calls trimOldest before writing so the row count
 * stays near limit. Readers return null when the database is absent or a query throws, and
 * getAndClearIds reads all ids before clearCache runs its statements.
 */
package app.ui;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import lhzy.com.bluebee.m.jobwanted.JobInfoData;

public class JobRecordStore extends BaseDatabase {
    /**
     * Mutable static that feeds decodeText arguments: seed | 36 and seed << 1 become the length
     * and offset values for the table-level strings, so assigning it changes which bytes those
     * decodes read.
     */
    private static int seed = 25;
    /**
     * Byte table that decodeText reads as running differences; single entries are also passed
     * directly as decodeText arguments, so editing one value can alter several strings at once.
     */
    private final static byte[] encodedBytes = new byte[] { 41, 75, 62, 19, -13, 8, -6, -1, 18, -83, 11, -9, 71, 13, -2, -1, -76, 68, 13, -2, 1, -6, -1, 18, -20, 20, -12, -1, 13, 4, -13, -67, 80, 4, -13, 2, 14, -81, 67, 24, -88, 68, 13, -1, 4, -3, -6, 16, -14, 0, -15, 22, 5, -7, -68, 69, 2, 15, -15, 16, -12, -3, 20, -14, -68, 85, -18, 2, 11, -6, -68, 74, -2, -69, 79, 2, 6, -83, 70, 20, -14, 11, 2, 0, -82, 68, 13, -2, 1, -6, -1, 18, -20, 20, -12, -1, 13, 4, -13, -67, 9, -7, 64, 11, -4, -67, 74, 6, 7, -14, 3, -1, 14, -81, 81, 3, -8, 5, -11, 18, 8, -88, 76, -5, 21, -88, 66, 21, 0, -4, -5, 6, -10, 16, -12, 9, -7, 10, 7, -71, -11, 75, 6, -12, -24, 28, -67, 86, -6, 6, -9, -1, 8, -8, 0, -67, 74, 6, 7, -14, 3, -1, 14, -81, 54, -6, -4, 9, 5, -15, -24, 62, 6, -7, 10, -78, 87, -20, 18, -14, 6, -6, 18, -73, 10, 0, 1, 1, -6, 4, 56, 13, -1, 4, -3, -6, 16, -14, 0, -15, 22, 5, -7, -68, 86, -6, 6, -9, -1, 8, -8, 0, -67, 74, 6, 7, -14, 3, -1, 14, -81, 1, 10, 11, -4, 6, 11, -4, -67, 30, -28, 32, -30, -4, -13, 8, -6, -1, 18, -83, 11, -9, 71, 13, -2, -1, -76, 68, 13, -2, 1, -6, -1, 18, -20, 20, -12, -1, 13, 4, -13, -67, 88, -14, -2, 14, -12, -68, 75, 6, -12, -24, 28, -67, 30, -28, 32, -30, -12, 12, -3, -10, 3, 3, -68, 74, 6, 7, -4, -78, 68, 13, -2, 1, -6, -1, 18, -20, 20, -12, -1, 13, 4, -13, -59, 67, 6, -12, -24, 28, -55, 62, 6, -7, 10, -66, 56, 13, -1, 4, -3, -6, 16, -14, 0, -15, 22, 5, -7, -59, -8, 87, -20, 12, 10, -15, 15, -74, 6, -12, -24, 28, 13, -2, 1, -6, -1, 18, -20, 20, -12, -1, 13, 4, -13, 15, -2, 2, -79, 85, -18, 2, 11, -6, -68, 74, -2, -69, 70, 20, -14, 11, 2, 0, -82, 68, 13, -2, 1, -6, -1, 18, -20, 20, -12, -1, 13, 4, -13, 6, -7, 10, -13, 8, -6, -1, 18, -83, 11, -9, 71, 13, -2, -1, -76, 68, 13, -2, 1, -6, -1, 18, -20, 20, -12, -1, 13, 4, -13, -67, 80, 4, -13, 2, 14, -81, 67, 24, -88, 68, 13, -1, 4, -3, -6, 16, -14, 0, -15, 22, 5, -7, -68, 66, 19, -15 };
    /**
     * Row cap checked by trimOldest, where 60 or more rows causes one deletion; the same value is
     * also passed as the first-value argument to several decodeText calls.
     */
    private final int limit = 60;

    public JobRecordStore(Context context) {
        super(context);
    }


    @Override
    public void createTables() {
        // The lock object is shared through AppDatabaseHelper, so schema statements here never
        // interleave with the reads and writes this class makes.
        synchronized (AppDatabaseHelper.lock) {
            try {

                // database comes from BaseDatabase and may be null; in that case nothing runs and
                // no error is reported to the caller.
                if (database != null) {
                    database.execSQL(decodeText(164, limit, 333));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 清除所有缓存
     */
    public void clearCache(){
        synchronized (AppDatabaseHelper.lock) {
            try {

                if (database != null) {
                    // Two statements run back to back under one lock hold: a separately decoded
                    // one, then the exact statement createTables issues; if the first throws, the
                    // second is skipped.
                    database.execSQL(decodeText(34, seed | 36, (seed | 36) & 231));
                    database.execSQL(decodeText(164, limit, 333));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
    /**
     * 新增数据
     */
    public long insertRecord(ContentValues value) {
        synchronized (AppDatabaseHelper.lock) {
            try {
                // The table name is decoded with the same arguments here, in updateRecord and in
                // deleteRecord, so all three target one table. This path does not call trimOldest,
                // so rows added here bypass the cap check.
                return super.insert(decodeText(encodedBytes[13], limit, seed << 1), value);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return -1;
        }
    }

    /**
     * 更新数据
     */
    public long updateRecord(ContentValues value, String where, String[] whereArgs) {
        synchronized (AppDatabaseHelper.lock) {
            try {
                // -1 is returned only when the base update throws; any other value comes straight
                // from BaseDatabase.update.
                return super.update(decodeText(encodedBytes[13], limit, seed << 1), value, where, whereArgs);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return -1;
        }
    }

    /**
     * 删除数据
     */
    public boolean deleteRecord(String where, String[] whereArgs) {
        synchronized (AppDatabaseHelper.lock) {
            try {
                // false is returned on an exception. trimOldest calls this after releasing its own
                // hold on the lock, so the delete takes the lock on its own.
                return super.delete(decodeText(encodedBytes[13], limit, seed << 1), where, whereArgs);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return false;
        }
    }

    /**
     * 新增记录
     */
    public void insertLog(long jobId, String assertCondition) {
        // A null database or an empty assertCondition skips both trimming and inserting.
        if (database == null) return;
        if (assertCondition == null || assertCondition.length() <= 0) return;
        //最多存储60条
        trimOldest();


        // The statement is built before taking the lock by concatenating decoded fragments with
        // jobId, assertCondition and the current time in milliseconds, so assertCondition goes
        // into the SQL text as given rather than as a bound argument.
        String sql = decodeText(60, encodedBytes[1], 114) + jobId + decodeText(encodedBytes[20], encodedBytes[52], encodedBytes[52] | 154)
                + assertCondition + decodeText(encodedBytes[20], encodedBytes[49], encodedBytes[49] | 167) + Calendar.getInstance().getTimeInMillis()
                + decodeText(encodedBytes[49], encodedBytes[35], 169);

        synchronized (AppDatabaseHelper.lock) {
            try {
                // A failure is only printed, so callers cannot tell whether the row was written.
                database.execSQL(sql);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * 判断是否有该工作的记录
     */
    public boolean hasRecord(long jobId) {
        // false covers three cases: no database, a query that throws, or zero matching rows.
        if (database == null) return false;
        Cursor c = null;
        synchronized (AppDatabaseHelper.lock) {
            try {
                // jobId is bound as the single selection argument, so the decoded query must
                // contain one placeholder for it.
                c = database.rawQuery(decodeText(44, encodedBytes[122], 158), new String[]{String.valueOf(jobId)});
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        if (c == null) return false;
        boolean found = c.getCount() > 0;
        c.close();
        return found;
    }

    /**
     * 获取全部ID
     */
    public List<Long> getAllIds() {
        // null means no database or a failed query; a table with no rows yields an empty list
        // instead.
        if (database == null) return null;
        List<Long> ids = new ArrayList<>();
        Cursor c = null;
        synchronized (AppDatabaseHelper.lock) {
            try {
                // getAllJobs uses the same decoded query, so both methods walk the same rows in
                // cursor order.
                c = database.rawQuery(decodeText(-encodedBytes[310], encodedBytes[122], 388), null);
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }
        if (c != null && c.moveToFirst()) {
            // The column index is looked up once from the first row and reused for every row; each
            // value is read as a long.
            int index = c.getColumnIndex(decodeText(encodedBytes[29], encodedBytes[38], encodedBytes[164]));
            do {
                ids.add(c.getLong(index));
            } while (c.moveToNext());
        }
        if (c != null) c.close();
        return ids;
    }

    /**
     * 获取ID并清除缓存
     */
    public List<Long> getAndClearIds() {
        // Each call takes the lock separately, so anything written between the read and the clear
        // is removed without appearing in the result. The clear also runs when the read returned
        // null.
        List<Long> ids = getAllIds();
        clearCache();
        return ids;
    }

    /**
     * 获取所有工作
     */
    public List<JobInfoData> getAllJobs() {
        if (database == null) return null;
        List<JobInfoData> infoDataList = new ArrayList<>();
        Cursor c = null;
        synchronized (AppDatabaseHelper.lock) {
            try {
                c = database.rawQuery(decodeText(-encodedBytes[310], encodedBytes[122], 388), null);
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }
        if (c != null && c.moveToFirst()) {
            // Each row's string in this column is parsed as JSON into JobInfoData; rows that parse
            // to null are skipped, so the list can be shorter than the row count.
            int index = c.getColumnIndex(decodeText(encodedBytes[110], encodedBytes[126], encodedBytes[110]));
            do {
                JobInfoData data = JsonUtils.parseObject(c.getString(index), JobInfoData.class);
                if (data != null) infoDataList.add(data);
            } while (c.moveToNext());
        }
        if (c != null) c.close();
        return infoDataList;
    }


    /**
     * 记录数达到上限时删除一条记录
     */
    private void trimOldest() {
        if (database == null) return;
        Cursor c = null;
        synchronized (AppDatabaseHelper.lock) {
            try {
                // Only the row count and the first row's value are used, so which row gets removed
                // depends on the ordering inside the decoded query.
                c = database.rawQuery(decodeText(encodedBytes[164], encodedBytes[122], encodedBytes[49]), null);
            } catch (Exception e) {
                e.printStackTrace();
                return;
            }
        }
        if (c != null && c.moveToFirst()) {
            // Example: with 60 rows one row is deleted, so the insert that follows brings the
            // table back to 60; with 59 rows nothing is removed.
            if (c.getCount() >= limit) {
                int index = c.getInt(c.getColumnIndex(decodeText(encodedBytes[35], encodedBytes[190], 169)));
                // A non-positive value is treated as no usable key and the row is kept, so the
                // next insert can push the count past limit.
                if (index <= 0) {
                    c.close();
                    return;
                }
                // The value from the first row is bound as the delete's only argument;
                // deleteRecord takes the lock itself.
                deleteRecord(decodeText(encodedBytes[108], encodedBytes[190], 166), new String[]{String.valueOf(index)});
            }
        }
        if (c != null) c.close();
    }


    /**
     * Builds i + 1 bytes: the first is j + 39, and each later byte adds encodedBytes[bindex] - 1
     * to the one before, with bindex starting at 392 - k. Example: i = 164 and k = 333 give 165
     * bytes from reads of encodedBytes indices 59 through 222. Sums wrap when cast to byte.
     */
    private static String decodeText(int i, int j, int k) {
        int size = i + 1;
        int ab = j + 178 - 139;
        int bindex = 392 - k;
        byte[] bookb = encodedBytes;
        byte buffer2[] = new byte[size];
        int m = 0;
        if (bookb == null) {
            ++bindex;
            ab = ab + size - 1;
        }
        for (; ; ) {
            buffer2[m++] = (byte) ab;
            if (m == size) {
                break;
            }
            ab = ab + bookb[bindex] - 1;
            bindex++;

        }
        // The String(byte[], int) constructor with hibyte 0 maps each byte to a char from 0 to
        // 255; intern returns the shared instance for equal text.
        return new String(buffer2, 0).intern();
    }

}
