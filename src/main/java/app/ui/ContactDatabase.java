/*
 * Stores phone-number and company pairs in an SQLite table and looks them up by phone, using the
 * database handle inherited from BaseDatabase. Table names, column names and SQL text are
 * assembled at run time by decodeString from the embedded byte array. Every statement runs inside
 * synchronized on AppDatabaseHelper.lock, the lock shared with other database code. Errors are
 * printed and turned into -1, false, null or a silent return, so callers learn of a failure only
 * through those values.
 */
package app.ui;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

public class ContactDatabase extends BaseDatabase {

    private static final byte[] encodedStrings3 = {17, -128, 12, 41, -7, 8, 0, -8, -5, 5, 13, -1, 4, -14, 14, 12, -6, 88, -14, -2,
            14, -12, -68, 79, 2, 6, -83, 70, 20, -14, 11, 2, 0, -74, 76, -13, 8, -6, -1, 18, -83, 11, -9, 71, 13, -2,
            -1, -76, -12, 12, -3, -10, 3, 3, -68, 74, 6, 7, -4, -78, 81, -7, 8, 0, -8, -5, 5, 13, -1, 4, -14, 14, 12,
            -80, 73, -7, 8, 0, -8, -56, 56, 13, -1, 4, -14, 14, 12, -79, -8, 87, -20, 12, 10, -15, 15, -74, 0, 3, 6, 6,
            -13, 14, 3, -83, 74, 6, 7, -4, -78, 81, -7, 8, 0, -8, -5, 5, 13, -1, 4, -14, 14, 12, -80, 73, -7, 8, 0, -8,
            -56, 56, 13, -1, 4, -14, 14, 12, -79, -8, 84, -13, 8, -6, -1, 18, -83, 8, 88, -14, -2, 14, -12, -68, 16,
            -12, -3, 20, -14, -68, 85, -18, 2, 11, -6, -68, 74, -2, -69, 79, 2, 6, -83, 70, 20, -14, 11, 2, 0, -82, 81,
            -7, 8, 0, -8, -5, 5, 13, -1, 4, -14, 14, 12, -88, 9, -7, 64, 11, -4, -67, 74, 6, 7, -14, 3, -1, 14, -81, 81,
            3, -8, 5, -11, 18, 8, -88, 76, -5, 21, -88, 66, 21, 0, -4, -5, 6, -10, 16, -12, 9, -7, 10, 7, -71, -11, 1,
            1, 1, 81, -7, 8, 0, -8, -68, 87, -20, 18, -14, 6, -6, 18, -73, 12, -2, -6, -8, 54, -6, -4, 9, 5, -15, -24,
            -11, 1, 1, 68, 13, -1, 4, -14, 14, 12, -88, 87, -20, 18, -14, 6, -6, 18, -73, 10, 0, 1, -6, -8, 1, 10, -13,
            8, -6, -1, 18, -83, 11, -9, 71, 13, -2, -1, -76, 81, -7, 8, 0, -8, -5, 5, 13, -1, 4, -14, 14, 12, -88, 88,
            -14, -2, 14, -12, -68, 81, -7, 8, 0, -8, -68, 30, -28, 32, -30, -7, 8, 0, -8, 13, -1, 4, -14, 14, 12, 6, -4,
            -21};

    private static int scrambleKey3 = 208;

    public ContactDatabase(Context context) {
        super(context);
    }

    @Override
    public void createTables() {

        // Runs under the shared lock; when database is null it does nothing, and a failed CREATE
        // statement is only printed.
        synchronized (AppDatabaseHelper.lock) {
            try {
                if (database != null) {
                    database.execSQL(decodeString(encodedStrings3[6],
                            -encodedStrings3[197], 148));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 插入一条记录
     *
     * @param contact 要插入的记录
     */
    public long insertContact(ContentValues contact) {

        synchronized (AppDatabaseHelper.lock) {
            try {
                // The table name comes from the same decodeString arguments in insert, update and
                // delete, so all three work on one table.
                return super.insert(decodeString(123, -encodedStrings3[73],
                        encodedStrings3[6]), contact);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Reached only when the insert throws; the caller gets -1 instead of the value
        // BaseDatabase.insert returns.
        return -1;
    }

    /**
     * 更新一条记录
     *
     * @param contact 要更新的值
     */
    public long updateContact(ContentValues contact, String where,
                              String[] whereArgs) {

        synchronized (AppDatabaseHelper.lock) {
            try {
                return super.update(decodeString(123, -encodedStrings3[73],
                        encodedStrings3[6]), contact, where, whereArgs);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // -1 here means the update threw, not that zero rows matched.
        return -1;
    }

    /**
     * 根据条件清除记录
     *
     * @param where     限制条件
     * @param whereArgs 限制条件参数
     * @return 是否删除成功
     */
    public boolean deleteContact(String where, String[] whereArgs) {

        synchronized (AppDatabaseHelper.lock) {
            try {
                return super.delete(decodeString(123, -encodedStrings3[73],
                        encodedStrings3[6]), where, whereArgs);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // false covers both a thrown exception and whatever failure BaseDatabase.delete reports
        // itself.
        return false;
    }

    /**
     * 添加一条记录
     *
     * @param phone   电话
     * @param company 公司
     */
    public void addPhone(String phone, String company) {
        // Any null argument or a missing database makes the call return without touching the table
        // or reporting anything.
        if (database == null || phone == null || company == null) {
            return;
        }
        // 值作为参数绑定：原先引号括起值的位置换成占位符 ?
        String INSERT_SQL = (decodeString(encodedStrings3[89],
                encodedStrings3[74], 94)
                + "?"
                + decodeString(133, encodedStrings3[57], 336)
                + "?"
                + decodeString(103, encodedStrings3[57],
                encodedStrings3[2])
                + decodeString(123, -encodedStrings3[73],
                encodedStrings3[6])
                + decodeString(129, encodedStrings3[6],
                encodedStrings3[6] | 142)
                + decodeString(131, -encodedStrings3[73], 326)
                + decodeString(134, encodedStrings3[326] - 1, 338)
                + "?"
                + decodeString(134, encodedStrings3[57], 93)).replace("'?'", "?");
        // Only execSQL runs under the lock; the SQL string is built beforehand without it.
        synchronized (AppDatabaseHelper.lock) {
            try {
                // Bound values fill the placeholders from left to right: phone, company, then
                // phone again for the third placeholder. Reordering the concatenated pieces above
                // requires reordering this array to match.
                database.execSQL(INSERT_SQL, new Object[]{phone, company, phone});
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 更新公司名
     *
     * @param phone   电话
     * @param company 公司名
     */
    public void updateCompany(String phone, String company) {
        if (database == null || phone == null || company == null) {
            return;
        }
        // 值作为参数绑定，同 addPhone
        String UPDATE_SQL = (decodeString(encodedStrings3[89] - 1,
                -encodedStrings3[177], 44)
                + "?"
                + decodeString(133, encodedStrings3[57], 336)
                + "?"
                + decodeString(134, encodedStrings3[57], 93)).replace("'?'", "?");
        synchronized (AppDatabaseHelper.lock) {
            try {
                // Same binding rule as addPhone: phone fills the first placeholder and company the
                // second.
                database.execSQL(UPDATE_SQL, new Object[]{phone, company});
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 按电话查询公司名
     *
     * @param phone 电话
     */
    public List<PhoneCompany> findByPhone(String phone) {

        // A null return means no database or a failed query, while an empty list means the query
        // ran and matched nothing.
        if (database == null) {
            return null;
        }
        List<PhoneCompany> result = new ArrayList<PhoneCompany>();

        Cursor cursor = null;
        String QUERY_SQL = decodeString(92, -encodedStrings3[26],
                283);
        synchronized (AppDatabaseHelper.lock) {
            try {
                // phone is the only selection argument, so the query text must contain exactly one
                // placeholder; any exception here makes the method return null.
                cursor = database.rawQuery(QUERY_SQL, new String[]{phone});
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }
        // The cursor is read after the lock is released, and moveToFirst returning false leaves
        // result empty.
        if (cursor != null && cursor.moveToFirst()) {
            // Column indexes are looked up once by name and reused for every row in the loop.
            int phoneColumnIndex = cursor.getColumnIndex(decodeString(131,
                    -encodedStrings3[73], 326));
            int companyColumnIndex = cursor.getColumnIndex(decodeString(129,
                    -encodedStrings3[197], 330));
            String phoneColumnValue;
            String companyColumnValue;
            do {
                phoneColumnValue = cursor.getString(phoneColumnIndex);
                companyColumnValue = cursor.getString(companyColumnIndex);

                PhoneCompany pc = new PhoneCompany();
                pc.setPhone(phoneColumnValue);
                pc.setCompany(companyColumnValue);
                result.add(pc);
            } while (cursor.moveToNext());

        }
        // The cursor is closed on the normal path, after all rows have been copied into
        // PhoneCompany objects.
        if (cursor != null) {
            cursor.close();
        }
        return result;
    }

    /**
     * 解码内嵌的字符串
     */
    private static String decodeString(int lengthKey, int valueKey, int offsetKey) {
        // Rebuilds a string from three integer keys: the output length is 136 - lengthKey, the
        // first byte is valueKey + 32, and each later byte is the previous one plus the next array
        // byte minus one, reading from index offsetKey + 4. For example, lengthKey 133 gives three
        // bytes, with b0 = valueKey + 32, b1 = b0 + data[offsetKey + 4] - 1 and b2 = b1 +
        // data[offsetKey + 5] - 1. A lengthKey of 136 gives a zero-length array, and out[0] then
        // throws; a larger lengthKey throws NegativeArraySizeException. Offsets must also keep pos
        // inside the array.
        int outIndex = 0;
        byte[] data = encodedStrings3;
        int value = valueKey + 32;
        int length = 136 - lengthKey;
        int pos = offsetKey + 4;
        byte[] out = new byte[length];
        if (data == null) {
            int start = pos;
            pos++;
            value = start + length - 1;
        }
        while (true) {
            int current = outIndex;
            outIndex++;
            out[current] = (byte) value;
            if (outIndex == length) {
                // The String(byte[], int) constructor with a high byte of 0 maps each byte to a
                // char from 0 to 255 without a charset. intern() returns the pooled instance, so
                // equal results share one object.
                return new String(out, 0).intern();
            }
            byte delta = data[pos];
            pos++;
            value = value + delta - 1;
        }
    }

}
