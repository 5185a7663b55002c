/*
 * Describes the phone_company table, which maps a phone number to a company name, and a
 * serializable bean for one of its rows. The constants give the column names and the SQL to create
 * and drop the table, list all rows, or look one up by phone.
 */
package app.ui;

import java.io.Serializable;

public class PhoneCompany implements Serializable{
	public static final String TABLE_PHONE_COMPANY = "phone_company";

	
	public static final String ID = "_id";
	public static final String PHONE = "phone";
	public static final String COMPANY = "company";
	/**
	 * phone is UNIQUE in the table, so this lookup returns at most one row.
	 */
	public static final String SQL_QUERY_BY_PHONE = "select * from phone_company where phone = ? ";
	public static final String SQL_QUERY = "select * from phone_company";
	/**
	 * Adding a second row with the same phone violates the UNIQUE constraint.
	 */
	public static final String SQL_CREATE_PHONECOMPANY = "create table if not exists phone_company ( _id integer primary key autoincrement,    phone varchar(30) UNIQUE,   company varchar(100)  )";
	public static final String SQL_DROP_PHONECOMPANY = "drop table if exists phone_company";
	/**
	 * The fields mirror the three columns.
	 */
	private int id;
	private String phone;
	private String company;
	public String getCompany() {
		return company;
	}
	public void setCompany(String company) {
		this.company = company;
	}
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public String getPhone() {
		return phone;
	}
	public void setPhone(String phone) {
		this.phone = phone;
	}

	/** Decodes an obfuscated string constant from encodedBytes. */
	private static String decodeString(int off, int len, int step) {
		int i = (115 - step);
		byte[] b = encodedBytes;
		int pos = 321 - off;
		int i5 = -1;
		byte[] x3 = new byte[len + 3];
		int last = len + 2;
		if (b == null) {
			i = i + -last - 1;
			pos++;
		}
		while (true) {
			i5++;
			x3[i5] = (byte) i;
			if (i5 == last) {
				return new String(x3, 0).intern();
			}
			i = i + -b[pos] - 1;
			pos++;
		}
	}
	private static int seed = 18;
	private static final byte[] encodedBytes = {35, -25, 76, -30, 7, -8, 0, 8, 5, -5, -13, 1, -4, 14, -14, -12, -11, 4, 13, -8, 6,
			1, -18, 83, -11, 9, -71, -13, 2, 1, 76, -81, 7, -8, 0, 8, 5, -5, -13, 1, -4, 14, -14, -12, 88, -80, -4, 13,
			-2, -14, 81, -67, -24, 88, -71, -7, 10, -7, 7, -5, -13, 1, -4, 3, 6, -16, 14, 0, 55, 11, -68, -13, 1, -4, 3,
			6, -16, 14, 5, -22, 10, -5, 7, 68, -69, -2, -15, 15, 54, 11, -68, -16, 12, 3, -20, 14, 5, -22, 10, -5, 7,
			68, -69, -2, -15, 15, -16, 12, 3, -20, 14, 68, -85, 18, -2, -11, 6, 68, -74, 2, 69, -79, -2, -6, 83, -70,
			-20, 14, -11, -2, 0, 82, -81, 7, -8, 0, 8, 5, -5, -13, 1, -4, 14, -14, -12, 88, -9, 7, -64, -11, 4, 67, -74,
			-6, -7, 14, -3, 1, -14, 81, -81, -3, 8, -5, 11, -18, -8, 88, -76, 5, -21, 88, -66, -21, 0, 4, 5, -6, 10,
			-16, 12, -9, 7, -10, -7, 71, 11, -1, -1, -1, -81, 7, -8, 0, 8, 68, -87, 20, -18, 14, -6, 6, -18, 73, -12, 2,
			6, 8, -54, 6, 4, -9, -5, 15, 24, 11, -1, -1, -68, -13, 1, -4, 14, -14, -12, 88, -87, 20, -18, 14, -6, 6,
			-18, 73, -10, 0, -1, 6, 8, -1, -10, 13, -8, 6, 1, -18, 83, -11, 9, -71, -13, 2, 1, 76, -81, 7, -8, 0, 8, 5,
			-5, -13, 1, -4, 14, -14, -12, 88, -88, 14, 2, -14, 12, 68, -81, 7, -8, 0, 8, 68, -30, 28, -32, 30, -15, 2,
			-2, 79, -85, 18, -2, -11, 6, 68, -74, 2, 69, -70, -20, 14, -11, -2, 0, 82, -81, 7, -8, 0, 8, 5, -5, -13, 1,
			-4, 14, -14, -12, 7, -8, 0, 8, -13, 1, -4, 14, -14, -12};
}
