/*
 * Keeps one open record database per logId, opened through CBPDbManager, plus an in-memory list of
 * the newest records. reload closes any previous state, opens the database and fills the list from
 * queryRecords(0, 9), while release closes it and empties the list. Every other method returns
 * early (null, 0 or nothing) once the manager is null. Adds write to the database first and then
 * put the new records at the front of the list, trimming it to 10. Deletes and field updates
 * change the database and then refill the list by querying again.
 */
package lhzy.com.bluebee.m.callbackphone.cache;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import lhzy.com.bluebee.m.callbackphone.data.CBPRecordData;
import lhzy.com.bluebee.m.callbackphone.db.CBPDbManager;

public class CBPCacheRecords {

    /**
     * Null before reload and after release; each public method checks it first, so calls on a
     * released cache do nothing.
     */
    private CBPDbManager mDbMgr;
    private Context mContext;
    /**
     * Newest-first list. It becomes whatever queryRecords returns, possibly null, so the add
     * methods recreate it when needed.
     */
    private List<CBPRecordData> mTopDatas = new ArrayList<CBPRecordData>();

    private static final byte[] encodedBytes = {29,(byte)136,20,115,28,(byte)228};

    private static int seed = 196;

    // decodes an obfuscated string from encodedBytes
    private static String decodeString(int size, int start, int base) {
        byte[] data = encodedBytes;
        int pos = 3 - start * 2;
        int value = base * 3 + 46;
        int index = -1;
        int length = size * 3 + 3;
        byte[] dest = new byte[length];
        int last = length - 1;
        if (data == null) {
            value = last + value + 26;
        }
        while (true) {
            index++;
            dest[index] = (byte) value;
            pos++;
            if (index == last) {
                return new String(dest, 0);
            }
            value = value + data[pos] + 26;
        }
    }


	/**
	 * Exceptions from opening are printed and swallowed, so a constructed cache may be left
	 * without a usable database and behave as empty.
	 */
	public CBPCacheRecords(Context context, long logId) {
        try {
            reload(context, logId);
        }catch (Exception e){
            e.printStackTrace();
        }
	}

    /**
     * Closes the database when the object is collected, in case release was never called.
     */
    @Override
    protected void finalize() throws Throwable {
        release();
        super.finalize();
    }

    /**
     * release runs first so a previous database is closed before the new one opens. The name is
     * the logId digits followed by a fixed suffix, so logId 42 gives a name starting with "42".
     */
    public void reload(Context context, long logId) {
        release();
        mContext = context;

        mDbMgr = new CBPDbManager();
        String dbName = "" + logId + decodeString(0, 0, 0).intern();
        mDbMgr.openDb(mContext, dbName);

        mTopDatas = queryRecords(0, 9);
    }

    /**
     * Can be called repeatedly because each step checks for null. The list is cleared in place, so
     * callers still holding it from getTopDatas see it empty.
     */
    public void release() {
        if (mDbMgr != null) {
            mDbMgr.closeDb();
            mDbMgr = null;
        }

        if (mTopDatas != null) {
            mTopDatas.clear();
        }

        mContext = null;

        System.gc();
    }

    //last 10 records
    public List<CBPRecordData> getTopDatas() {
        // Returns the live list, not a copy, so it changes with later adds and is emptied by
        // release. After a refill the field holds a different object.
        return mTopDatas;
    }

    //add
    public void addRecord(CBPRecordData data) {
        if (mDbMgr == null || null == data) {
            return;
        }

        // The database insert comes first. The list mirrors it by placing data at index 0 and
        // dropping the tail once the size passes 10: 10 entries plus one new gives 11, and the
        // last is removed.
        mDbMgr.insert(data);

        if (mTopDatas == null) {
            mTopDatas = new ArrayList<CBPRecordData>();
        }

        mTopDatas.add(0, data);
        if (mTopDatas.size() > 10) {
            mTopDatas.remove(mTopDatas.size() - 1);
        }
    }

    //add
    public void addRecords(List<CBPRecordData> records) {
        if (mDbMgr == null || null == records) {
            return;
        }

        mDbMgr.insertBatch(records);
        if (mTopDatas == null) {
            mTopDatas = new ArrayList<CBPRecordData>();
        }

        // The batch goes in front in its given order. With 8 cached and 5 added the size is 13,
        // and the loop removes indices 12, 11 and 10 from the end so each removal leaves the
        // remaining indices unchanged.
        mTopDatas.addAll(0, records);
        if (mTopDatas.size() > 10) {
            // keep only the first 10 records
            for (int i = mTopDatas.size() - 1; i >= 10; --i) {
                mTopDatas.remove(i);
            }
        }
    }


    //update
    public void updateRecord(CBPRecordData data) {
        if (mDbMgr == null || null == data) {
            return;
        }
        // Only the database changes here. The list is not refilled, so a cached entry keeps its
        // old values unless it is the same object that was updated.
        mDbMgr.update(data);
    }

    // delete
    public void deleteRecordsOfId(List<Long> ids) {
        if (mDbMgr == null || null == ids) {
            return;
        }
        // Refilling from the database after the delete keeps the list consistent without matching
        // ids against cached entries.
        mDbMgr.deleteBatchOfId(ids);

        mTopDatas = queryRecords(0, 9);
    }

    // delete
    public void deleteRecords(List<CBPRecordData> records) {
        if (mDbMgr == null || null == records) {
            return;
        }
        mDbMgr.deleteBatch(records);

        mTopDatas = queryRecords(0, 9);
    }

    //query
    public CBPRecordData query(long id) {
        if (mDbMgr == null) {
            return null;
        }

        return mDbMgr.query(id);
    }

    //query
    public List<CBPRecordData> queryRecords(int offset, int limit) {

        if (mDbMgr == null) {
            return null;
        }

        // Offset and limit pass straight through; inside this class every refill asks for offset 0
        // and limit 9.
        return mDbMgr.queryBatch(offset, limit);
    }

    // search
    public List<CBPRecordData> inputFilter(String input) {
        // Null or empty input returns null rather than an empty list, as does a released cache.
        if ((input == null) || (input.length() <= 0) || (mDbMgr == null))
        {
            return null;
        }

        return mDbMgr.inputFilter(input);
    }

    // count
    public long getCount() {
        if (mDbMgr == null) {
            // A released cache reports 0 rather than failing.
            return 0;
        }
        long count = mDbMgr.getRdsCount();
        return count;
    }

    // update name
    public void updateNameOfPn(String pn, String name) {
        if (mDbMgr == null) {
            return;
        }

        // The name change is applied in the database to records matching pn. The list is then
        // refilled because cached entries are not edited in place.
        mDbMgr.updateNameOfPn(pn, name);

        mTopDatas = queryRecords(0, 9);
    }

    // update duration of callid
    public void updateDurationOfCallid(long callId, long duration) {
        if (mDbMgr == null) {
            return;
        }

        mDbMgr.updateDurationOfCallid(callId, duration);

        mTopDatas = queryRecords(0, 9);
    }

    // update duration and save money of callid
    public void updateDurationAndSavemoneyOfCallid(long callId, long duration, String saveMoney) {
        if (mDbMgr == null) {
            return;
        }

        // saveMoney is stored as given, a String, alongside the duration for that callId; the list
        // is then refilled as in the other updates.
        mDbMgr.updateDurationAndSavemoneyOfCallid(callId, duration, saveMoney);

        mTopDatas = queryRecords(0, 9);
    }

    // query single of pn
    public CBPRecordData queryOfPn(String pn) {
        if (mDbMgr == null) {
            return null;
        }

        return mDbMgr.queryOfPn(pn);
    }
}
