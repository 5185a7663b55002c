/*
 * Stores, reads and deletes saved push messages through a content provider, using the DbManager
 * singleton with insert, query and delete URIs. save serializes a message to JSON bytes, but first
 * calls queryMessages so that a message whose byteOrder is already stored under the same msgId is
 * not inserted again. queryMessages turns each row's blob back into a SelfShowMessage and wraps
 * it, together with the row id and text, in a FavoriteItem. Failures are logged and reported as an
 * empty list, a false result or no action.
 */
package com.huawei.android.pushselfshow.utils.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.huawei.android.pushagent.log.PushLog;
import com.huawei.android.pushselfshow.message.SelfShowMessage;
import com.huawei.android.pushselfshow.richpush.favorites.FavoriteItem;
import com.huawei.android.pushselfshow.richpush.provider.RichMediaProvider;
import com.huawei.android.pushselfshow.richpush.store.DbManager;

import java.util.ArrayList;

public class RichPushDao {
    /**
     * Byte table read by decode, from which the log tags, log messages, query strings, column
     * names and charset name used here are built.
     */
    private static final byte[] encoded = {126, -85, -61, -22, -6, 14, -15, -9, 87, -72, 3, -23, 5, 77, -85, 8, -19, 19, 67,
            -75, -12, 81, -8, 10, 69, -75, -12, 81, -80, -9, 7, -2, -67, -13, -8, 11, 2, -5, -23, 87, -71, -21, 13, -12,
            -3, -7, 0, 9, -7, -8, 10, 3, 2, 4, -11, -7, -7, 12, -15, -4, 34, -39, 0, 9, 25, -40, 10, -4, -7, 6, -11, 77,
            -85, 12, -9, 5, 0, -19, 82, -87, 1, 4, 74, -75, -12, 81, -7, -80, 81, -14, -72, 0, 2, 74, -75, -12, 81, -7,
            -80, 12, -9, 5, 0, -19, 50, -82, -7, 0, 9, -7, -8, 10, 55, -51, -12, 3, 54, -70, -7, 0, 9, -7, -8, 10, 55,
            -65, -8, 10, 57, -70, -7, 0, 9, -7, -8, 10, 55, -72, 3, 2, 4, -11, 64, -70, -7, 0, 9, -7, -8, 10, 55, -73,
            1, 4, 62, -68, -3, -7, 9, 1, -21, 73, -54, -13, -5, 78, -2, -40, -14, 1, 0, 43, -82, -7, 0, 9, -7, -8, 10,
            69, -46, 5, -3, -16, 50, -49, -8, -1, 13, -15, 48, -44, -7, 4, -7, 44, -80, -3, -7, 9, 1, -21, 87, -49, -1,
            44, -82, -7, 0, 9, -7, -8, 10, 55, -73, 1, 4, 74, -31, 27, -80, -3, -7, 9, 1, -21, 73, -73, 1, 4, 74, -81,
            -5, 12, -3, -15, 80, -68, -25, 87, -82, -7, 0, 9, -7, -8, 10, 55, -51, -12, 3, 66, -70, -3, -16, 14, 65,
            -78, 1, -6, 2, -13, 82, -19, -1, -2, -2, -13, -6, 14, -15, -9, 87, -72, 3, -23, 5, 77, -71, -15, -2, 1, -5,
            80, 12, -9, 5, 0, -19, 50, -82, -7, 0, 9, -7, -8, 10, 55, -51, -12, 3, 54, -70, -7, 0, 9, -7, -8, 10, 55,
            -65, -8, 10, 57, -70, -7, 0, 9, -7, -8, 10, 55, -72, 3, 2, 4, -11, 64, -70, -7, 0, 9, -7, -8, 10, 55, -73,
            1, 4, 62, -68, -3, -7, 9, 1, -21, 73, -54, -13, -5, 78, -2, -40, -14, 1, 0, 43, -82, -7, 0, 9, -7, -8, 10,
            69, -46, 5, -3, -16, 50, -49, -8, -1, 13, -15, 48, -44, -7, 4, -7, 44, -80, -3, -7, 9, 1, -21, 87, -49, -1,
            44, -82, -7, 0, 9, -7, -8, 10, 55, -73, 1, 4, 74, -31, 27, -80, -3, -7, 9, 1, -21, 73, -73, 1, 4, 74, -67,
            -15, 8, 66, -82, -7, 0, 9, -7, -8, 10, 55, -73, 1, 4, 74, -31, 27, -33, 29, -81, -5, 12, -3, -15, 80, -68,
            -25, 87, -82, -7, 0, 9, -7, -8, 10, 55, -51, -12, 3, 66, -70, -3, -16, 14, 13, -19, -3, 12, 22, -26, -16,
            -2, 16, -8, 0, 67, -72, 3, -10, -5, 5, -1, -12, 3, 66, -31, 27, -33, -1, 12, 23, -13, -20, 1, -3, 2, -5, 80,
            -75, -12, 81, -80, -9, 7, -2, 60, -8, 10, -7, -7, 12, -15, -4, 34, -39, 0, 9, 25, -40, 10, -4, -7, 6, -11,
            77, -75, -5, 5, -4, -7, 5, 67, -82, 13, -19, 15, -14, 1, 4, -39, 0, 9, 19, -20, -9, 4, 17, -23, -9, -10, 41,
            -37, 6, -7, -7, 12, -15, -4, 34, -39, 0, 9, 25, -40, 10, -4, -7, 6, -11, 77, 17, -8, -7, -7, 12, -15, -4,
            48, -45, -5, 5, -7, 6, -11, 77, -71, -15, -2, 1, -5};
    private static int key = 10;

    /** Rebuilds an obfuscated string from the encoded table. */
    private static String decode(int start, int offset, int lengthBase) {
        // Builds a string of lengthBase + 1 characters (169 gives 170). The first code is 117 -
        // start, and each later code is the previous one minus the next table byte minus 2, read
        // from index offset + 4. Bytes become chars with a zero high byte, and the result is
        // interned.
        int value = 117 - start;
        int pos = offset + 4;
        int length = lengthBase + 1;
        byte[] source = encoded;
        int index = -1;
        byte[] out = new byte[length];
        int last = length - 1;
        if (source == null) {
            value = last + -pos++ - 2;
        }
        while (true) {
            index++;
            out[index] = (byte) value;
            if (index == last) {
                return new String(out, 0).intern();
            }
            byte b = source[pos];
            pos++;
            value = value + -b - 2;
        }
    }

    public static ArrayList queryMessages(Context context, String msgId) {
        ArrayList list = new ArrayList<>();
        String[] selectionArgs = null;
        Cursor cursor = null;
        String sql;
        // A null msgId uses a selection with no arguments. Otherwise a different selection is
        // used, with msgId as its only argument.
        if (msgId == null) {
            sql = decode(encoded[60], key | 0x55, 169);
        } else {
            sql = decode(encoded[60], 280, 177);
            selectionArgs = new String[]{msgId};
        }
        try {
            // A thrown query is logged and leaves cursor null, which the next check turns into an
            // empty list rather than null.
            cursor = DbManager.getInstance().query(context, RichMediaProvider.Uris.QUERY_URI, sql, selectionArgs);
        } catch (Exception e) {
            PushLog.error(decode(-encoded[548], 532, encoded[5]), e.toString(), e);
        }
        if (null == cursor) {
            PushLog.debug(decode(-encoded[548], 532, encoded[5]), decode(encoded[17] - 1, 485, encoded[5]));
            return list;
        }
        try {
            while (cursor.moveToNext()) {
                // Column 0 is read as the row id, column 1 as the message blob and column 3 as the
                // text; column 2 is not read.
                int id = cursor.getInt(0);
                byte[] blob = cursor.getBlob(1);
                // Rows without a blob are skipped, so the list can be shorter than the row count.
                if (null == blob) {
                    PushLog.warn(decode(-encoded[548], 532, encoded[5]), decode(encoded[15], encoded[17] - 1, key));
                    continue;
                }
                // The second argument is the same fixed byte array that save writes into the third
                // column of each row.
                SelfShowMessage message = new SelfShowMessage(blob,
                        decode(-encoded[1], encoded[435] - 1, encoded[46]).getBytes(decode(32, 481, encoded[53])));
                // A message that fails to parse is logged but still added to the list.
                if (!message.parseMessage()) {
                    PushLog.debug(decode(-encoded[548], 532, encoded[5]), decode(encoded[12], 457, encoded[17] - 1));
                }
                String text = cursor.getString(3);
                FavoriteItem item = new FavoriteItem();
                item.setId(id);
                item.setText(text);
                item.setMessage(message);
                list.add(item);
            }
        } catch (Exception e) {
            int tagStart = -encoded[434];
            PushLog.error(decode(tagStart, tagStart | 0x212, encoded[36]), decode(encoded[53], 264, encoded[469]) + e.toString(), e);
        } finally {
            cursor.close();
        }
        PushLog.verbose(decode(-encoded[548], 532, encoded[5]), decode(encoded[53], encoded[46], encoded[46] | 0x12) + list.size());
        return list;
    }

    /**
     * The id is turned into text as the only selection argument, and the table string is the same
     * one that save passes to insert. Failures are only logged.
     */
    public static void deleteMessage(Context context, int id) {
        try {
            DbManager.getInstance()
                    .delete(context, RichMediaProvider.Uris.DELETE_URI, decode(encoded[12], encoded[547], encoded[69]),
                            decode(encoded[465], key | 0x1d1, encoded[69]), new String[]{"" + id});
        } catch (Exception e) {
            PushLog.error(decode(-encoded[548], 532, encoded[5]), e.toString(), e);
        }
    }

    public static boolean save(Context context, String msgId, SelfShowMessage noSaveItem) {
        try {
            // Missing arguments return false without touching storage.
            if (context == null || msgId == null || noSaveItem == null) {
                PushLog.verbose(decode(-encoded[548], 532, encoded[5]), decode(encoded[57], 501, encoded[435]));
                return false;
            }
            ContentValues contentValues = new ContentValues();
            contentValues.put(decode(encoded[46], encoded[46] | 0x212, encoded[36]), msgId);
            contentValues.put(decode(encoded[15], 499, encoded[36]), noSaveItem.toJsonBytes());
            contentValues.put(decode(encoded[80], encoded[80] | 0x2e, encoded[53]),
                    decode(-encoded[1], encoded[435] - 1, encoded[46]).getBytes(decode(32, 481, encoded[53])));
            PushLog.debugFormat(decode(-encoded[548], 532, encoded[5]), decode(encoded[57], -encoded[113], encoded[195]),
                    msgId, noSaveItem.byteOrder);
            ArrayList query = queryMessages(context, msgId);
            String messageKey = noSaveItem.byteOrder;
            // An entry with the same message key is already stored
            for (int i = 0; i < query.size(); i++) {
                // Items whose message is null are skipped. A match returns true without inserting.
                // If byteOrder is null and a comparison is reached, the NullPointerException is
                // caught below and false is returned.
                if (((FavoriteItem) query.get(i)).getMessage() != null
                        && messageKey.equals(((FavoriteItem) query.get(i)).getMessage().byteOrder)) {
                    PushLog.debug(decode(-encoded[548], 532, encoded[5]), messageKey + decode(-encoded[1], encoded[435] - 1, encoded[42]));
                    return true;
                }
            }
            PushLog.verbose(decode(-encoded[548], 532, encoded[5]), decode(encoded[57], 546, encoded[543]) + contentValues.toString());
            // Reached only when no stored entry for msgId has the same byteOrder. The insert
            // result is not checked, so true follows whenever no exception occurs.
            DbManager.getInstance().insert(context, RichMediaProvider.Uris.INSERT_URI,
                    decode(encoded[12], encoded[547], encoded[69]), contentValues);
            return true;
        } catch (Exception e) {
            PushLog.verboseThrowable(decode(-encoded[548], 532, encoded[5]), decode(encoded[57], 565, encoded[17] - 1), e);
            return false;
        }
    }
}
