/*
 * Defines one row of the call_record SQLite table. Static strings hold the table and column names
 * and the SQL to create, drop, delete from and query the table, and instance fields with getters
 * and setters carry one row's values. Every statement is built by joining the column constants, so
 * renaming a constant changes every statement that uses it.
 */
package app.ui;

import android.provider.BaseColumns;

import java.io.Serializable;

public class CallRecord implements Serializable {

    public static final String TABLE_CALL_RECORD = "call_record";
    // 记录ID
    public static final String ID = BaseColumns._ID;
    public static final String JOB_ID = "jobId";
    public static final String INFO = "info";
    // 完成时间
    public static final String COMPLETED_TIME = "completedTime";

    /**
     * The table is created only when it is absent. jobId is UNIQUE, so a second insert with the
     * same job id hits a constraint conflict instead of adding a duplicate row. SQLite does not
     * enforce the varchar(1000) length on info.
     */
    public static final String SQL_CREATE_CALL_RECORD = "create table if not exists "
            + TABLE_CALL_RECORD + " ( "
            + ID + " integer primary key autoincrement, "
            + JOB_ID + " unsigned integer UNIQUE,"
            + INFO + " varchar(1000),"
            + COMPLETED_TIME + " unsigned integer "
            + " )";

    public static final String SQL_DROP_CALL_RECORD = "drop table if exists " + TABLE_CALL_RECORD;

    /**
     * These are where-clauses with one ? placeholder each, for use in delete calls. For example,
     * ID gives "_id = ? ", so exactly one argument must be bound.
     */
    public final static String SQL_DELETE_BY_ID = ID + " = ? ";

    public final static String SQL_DELETE_BY_JOB_ID = JOB_ID + " = ? ";

    /**
     * This query returns at most one row, because jobId is unique.
     */
    public final static String SQL_QUERY_BY_JOBID = "select * from " + TABLE_CALL_RECORD + " where " + JOB_ID + " = ? ";

    // 查询（根据时间升序）
    public final static String SQL_QUERY_ASC =
            "select * from " + TABLE_CALL_RECORD + " order by " + COMPLETED_TIME + " asc";

    // 查询（根据时间降序）
    public final static String SQL_QUERY_DESC =
            "select * from " + TABLE_CALL_RECORD + " order by " + COMPLETED_TIME + " desc";

    /**
     * Only decodeRecordString reads this table, starting at index offset + 4.
     */
    private static final byte[] RECORD_STRING_TABLE = {13, -121, -108, -93, -11, 4, -11, 4, 67, -30, 28, -32, 30, 13, -8, 6, 1, -18, 83,
            -11, 9, -71, -13, 2, 1, 76, -68, 1, -12, -1, 12, -20, 12, 1, -13, -4, 13, 67, -80, -4, 13, -2, -14, 81, -67,
            -24, 88, -68, -13, 1, -4, 3, 6, -16, 14, 0, 15, -22, -5, 7, 68, -69, -2, -15, 15, 13, -8, 6, 1, -18, 83,
            -11, 9, -71, -13, 2, 1, 76, -68, 1, -12, -1, 12, -20, 12, 1, -13, -4, 13, 67, -80, -4, 13, -2, -14, 81, -67,
            -24, 88, -68, -13, 1, -4, 3, 6, -16, 14, 0, 15, -22, -5, 7, 68, -66, -19, 15, -15, 2, -2, 79, -85, 18, -2,
            -11, 6, 68, -74, 2, 69, -70, -20, 14, -11, -2, 0, 82, -68, 1, -12, -1, 12, -20, 12, 1, -13, -4, 13, 13, -8,
            6, 1, -18, 83, -11, 9, -71, -13, 2, 1, 76, -68, 1, -12, -1, 12, -20, 12, 1, -13, -4, 13, 67, -88, 14, 2,
            -14, 12, 68, -75, -6, 12, 24, -28, 67, -30, 28, -32, 30, -6, 12, 24, -28, 1, -12, -1, 12, -20, 12, 1, -13,
            -4, 13, -13, 1, -4, 3, 6, -16, 14, 0, 15, -22, -5, 7, -6, 7, -10, -16, 12, 3, -20, 14, 68, -85, 18, -2, -11,
            6, 68, -74, 2, 69, -79, -2, -6, 83, -70, -20, 14, -11, -2, 0, 82, -68, 1, -12, -1, 12, -20, 12, 1, -13, -4,
            13, 67, -9, 7, -64, -11, 4, 67, -74, -6, -7, 14, -3, 1, -14, 81, -81, -3, 8, -5, 11, -18, -8, 88, -76, 5,
            -21, 88, -66, -21, 0, 4, 5, -6, 10, -16, 12, -9, 7, -10, -7, 71, 11, -75, -6, 12, 24, -28, 67, -86, 6, -6,
            9, 1, -8, 8, 0, 67, -74, -6, -7, 14, -3, 1, -14, 81, -54, 6, 4, -9, -5, 15, 24, -62, -6, 7, -10, 78, -87,
            20, -18, 14, -6, 6, -18, 73, -10, 0, -1, -1, 6, -4, -56, -13, 1, -4, 3, 6, -16, 14, 0, 15, -22, -5, 7, 68,
            -86, 6, -6, 9, 1, -8, 8, 0, 67, -74, -6, -7, 14, -3, 1, -14, 81, -1, -10, -6, 12, 24, -28, 67, -30, 28, -32,
            30};
    private static int recordSeed = 192;

    /**
     * These fields mirror the four columns: id is an int, while jobId and completedTime are longs.
     */
    private int id;
    private long jobId;
    private String info;
    private long completedTime;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }
    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public long getJobId() {
        return jobId;
    }

    public void setJobId(long jobId) {
        this.jobId = jobId;
    }

    public long getCompletedTime() {
        return completedTime;
    }

    public void setCompletedTime(long completedTime) {
        this.completedTime = completedTime;
    }

    /**
     * Builds 162 - lengthDelta characters. The first is 115 - base, and each later one is the
     * previous value minus the next table entry minus 1. It reads length - 1 entries starting at
     * offset + 4, so those indices must stay inside the table. The deprecated String(byte[], int)
     * constructor with hibyte 0 maps each byte to a char from 0 to 255, and the result is
     * interned.
     */
    private static String decodeRecordString(int offset, int lengthDelta, int base) {
        byte[] table = RECORD_STRING_TABLE;
        int position = offset + 4;
        int index = -1;
        int value = 115 - base;
        int length = 162 - lengthDelta;
        byte[] bytes = new byte[length];
        int lastIndex = length - 1;
        if (table == null) {
            int start = position;
            position++;
            value = start + -lastIndex - 1;
        }
        while (true) {
            index++;
            bytes[index] = (byte) value;
            if (index == lastIndex) {
                return new String(bytes, 0).intern();
            }
            byte delta = table[position];
            position++;
            value = value + -delta - 1;
        }
    }
}
