/*
 * Describes the collect_record table and one of its rows: the column name constants, the SQL to
 * create, drop, query and delete, and a serializable bean with one field per column. The queries
 * either sort all rows by completedTime in either direction or select the single row for a jobId.
 */
package app.ui;

import java.io.Serializable;

public class CollectRecord implements Serializable{
	public static final String TABLE_COLLECT_RECORD = "collect_record";

	
	/**
	 * These column names must match the ones used in SQL_CREATE_CALL_RECORD, which creates the
	 * collect_record table.
	 */
	public static final String ID = "_id";
	public static final String JOB_ID = "jobId";
	public static final String INFO = "info";
	public static final String COMPLETED_TIME = "completedTime";
	public static final String SQL_QUERY_ASC = "select * from collect_record order by completedTime asc";
	public static final String SQL_QUERY_DESC = "select * from collect_record order by completedTime desc";
	public static final String SQL_QUERY_BY_JOBID = "select * from collect_record where jobId = ? ";
	/**
	 * The two delete constants hold only a WHERE condition with one ? placeholder each, not a full
	 * statement.
	 */
	public static final String SQL_DELETE_BY_ID = "_id = ? ";
	public static final String SQL_DELETE_BY_JOB_ID = "jobId = ? ";
	/**
	 * jobId is UNIQUE, so adding a second row with the same jobId violates the constraint.
	 */
	public static final String SQL_CREATE_CALL_RECORD = "create table if not exists collect_record ( _id integer primary key autoincrement, jobId unsigned integer UNIQUE,info varchar(1000),completedTime unsigned integer  )";
	public static final String SQL_DROP_CALL_RECORD = "drop table if exists collect_record";
	/**
	 * id is an int, while jobId and completedTime are long, matching their integer columns.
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

	/** Decodes an obfuscated string constant from encodedBytes. */
	private static String decodeString(int len, int off, int step) {
		int value = 115 - step;
		int pos = 351 - off;
		int index = 0;
		int length = 165 - len;
		byte[] encodedBytesx = encodedBytes;
		byte[] x3 = new byte[length];
		if (encodedBytesx == null) {
			pos++;
			value = value + -length - 1;
		}
		while (true) {
			x3[index++] = (byte) value;
			if (index == length) {
				// The hibyte form of the String constructor turns each byte into one char with a
				// zero high byte, and intern returns the pooled instance.
				return new String(x3, 0).intern();
			}
			byte b = encodedBytesx[pos];
			pos++;
			value = value + -b - 1;
		}
	}

	private static int seed = 114;
	private static final byte[] encodedBytes = {33, 118, -72, -67, 13, -8, 6, 1, -18, 83, -11, 9, -71, -13, 2, 1, 76, -68, -13, 2,
			-1, 6, 1, -18, 20, -20, 12, 1, -13, -4, 13, 67, -80, -4, 13, -2, -14, 81, -67, -24, 88, -68, -13, 1, -4, 3,
			6, -16, 14, 0, 15, -22, -5, 7, 68, -69, -2, -15, 15, -16, 12, 3, -20, 14, 68, -85, 18, -2, -11, 6, 68, -74,
			2, 69, -79, -2, -6, 83, -70, -20, 14, -11, -2, 0, 82, -68, -13, 2, -1, 6, 1, -18, 20, -20, 12, 1, -13, -4,
			13, 67, -9, 7, -64, -11, 4, 67, -74, -6, -7, 14, -3, 1, -14, 81, -81, -3, 8, -5, 11, -18, -8, 88, -76, 5,
			-21, 88, -66, -21, 0, 4, 5, -6, 10, -16, 12, -9, 7, -10, -7, 71, 11, -75, -6, 12, 24, -28, 67, -86, 6, -6,
			9, 1, -8, 8, 0, 67, -74, -6, -7, 14, -3, 1, -14, 81, -54, 6, 4, -9, -5, 15, 24, -62, -6, 7, -10, 78, -87,
			20, -18, 14, -6, 6, -18, 73, -10, 0, -1, -1, 6, -4, -56, -13, 1, -4, 3, 6, -16, 14, 0, 15, -22, -5, 7, 68,
			-86, 6, -6, 9, 1, -8, 8, 0, 67, -74, -6, -7, 14, -3, 1, -14, 81, -1, -10, -11, 4, -11, 4, 67, -30, 28, -32,
			30, 13, -8, 6, 1, -18, 83, -11, 9, -71, -13, 2, 1, 76, -68, -13, 2, -1, 6, 1, -18, 20, -20, 12, 1, -13, -4,
			13, 67, -88, 14, 2, -14, 12, 68, -75, -6, 12, 24, -28, 67, -30, 28, -32, 30, -6, 12, 24, -28, -13, 2, -1, 6,
			1, -18, 20, -20, 12, 1, -13, -4, 13, -13, 1, -4, 3, 6, -16, 14, 0, 15, -22, -5, 7, -15, 2, -2, 79, -85, 18,
			-2, -11, 6, 68, -74, 2, 69, -70, -20, 14, -11, -2, 0, 82, -68, -13, 2, -1, 6, 1, -18, 20, -20, 12, 1, -13,
			-4, 13, -6, 7, -10, -6, 12, 24, -28, 67, -30, 28, -32, 30, 13, -8, 6, 1, -18, 83, -11, 9, -71, -13, 2, 1,
			76, -68, -13, 2, -1, 6, 1, -18, 20, -20, 12, 1, -13, -4, 13, 67, -80, -4, 13, -2, -14, 81, -67, -24, 88,
			-68, -13, 1, -4, 3, 6, -16, 14, 0, 15, -22, -5, 7, 68, -66, -19, 15};
}
