/*
 * Keeps the current user's call history in memory and persists it as a JSON file under the app
 * data directory. The synchronized singleton runs init on creation, which builds the directory
 * path and a file name from the user id, reads the file, and converts each stored entry into a
 * VoipRecordData. addRecord, setRecords and cleanData change only the in-memory list. save
 * converts the list back to VoipStoreRecordData and writes it, and reload reruns init, replacing
 * the list with what the file holds.
 */
package lhzy.com.bluebee.m.voip;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import lhzy.com.bluebee.m.account.AccountManager;
import lhzy.com.bluebee.m.voip.datas.VoipRecordData;
import lhzy.com.bluebee.m.voip.datas.VoipStoreRecordData;

import app.ui.AppStorage;
import app.ui.FileUtils;
import app.ui.JsonUtils;

public class VoipCacheManager {

    /**
     * Held for the life of the singleton; init uses it to find the app data directory.
     */
    private Context mContext;

    // 本地缓存路径
    private String mLocalPath;
    // 本地缓存文件
    private String mLocalFile;

    // 通话记录
    private List<VoipRecordData> mRecords;


    // 单例
    public static synchronized VoipCacheManager getInstance(Context context) {
        if (null == context)
            return null;
        // Once an instance exists, the context of later calls is ignored; a null context returns
        // null even when an instance already exists.
        if (null == mInstance) {
            mInstance = new VoipCacheManager(context);
        }
        return mInstance;
    }

    private VoipCacheManager(Context context) {
        mContext = context;
        init();
    }

    /**
     * Null data is ignored and the list is created on first use; changes stay in memory until save
     * is called.
     */
    public void addRecord(final VoipRecordData data) {
        if (data != null) {
            if (mRecords == null) {
                mRecords = new ArrayList<>();
            }
            // 新记录在表头，满时丢弃最旧的一条
            if (mRecords.size() == 100) {
                mRecords.remove(mRecords.size() - 1);
            }
            mRecords.add(0, data);
        }
    }

    /**
     * Returns the live list rather than a copy, so changes made by callers are what save writes;
     * it is null if no file was read and nothing was ever added.
     */
    public List<VoipRecordData> getRecords() {
        return mRecords;
    }

    /**
     * A null or empty argument leaves the current records untouched instead of clearing them;
     * otherwise entries are copied into the existing list, so later changes to the argument are
     * not seen.
     */
    public void setRecords(List<VoipRecordData> records) {
        if (records != null && records.size() > 0) {
            if (mRecords == null) {
                mRecords = new ArrayList<VoipRecordData>();
            }
            mRecords.clear();
            mRecords.addAll(records);
        }
    }

    /**
     * Nothing is written when the list is empty or all entries are null, so the file then keeps
     * its earlier content. The duration goes from getDurationtime into setDuration, and init maps
     * it back the other way.
     */
    public void save() {
        if (mRecords != null && mRecords.size() > 0) {
            List<VoipStoreRecordData> tmp = new ArrayList<VoipStoreRecordData>();
            for (int i = 0; i < mRecords.size(); i++) {
                VoipRecordData rd = mRecords.get(i);
                if (rd != null) {
                    VoipStoreRecordData ds = new VoipStoreRecordData();
                    ds.setName(rd.getName());
                    ds.setDuration(rd.getDurationtime());
                    ds.setDatetime(rd.getDatetime());
                    ds.setPhonenumber(rd.getPhonenumber());
                    ds.setCompanyid(rd.getCompanyid());
                    tmp.add(ds);
                }
            }

            if (tmp.size() > 0) {
                String contentEn = JsonUtils.toJson(tmp);
                if (contentEn != null) {
                    FileUtils.writeTextFile(mLocalPath, mLocalFile, contentEn, decodeString(-encodedBytes[9], encodedBytes[7], encodedBytes[47]), false);
                }
            }
        }
    }

    /**
     * The path is the app data directory followed by segments built by decodeString, and the file
     * name is the user id plus a suffix, so each user has a separate file.
     */
    private void init() {
        String path = FileUtils.getAppDataDir(mContext)
                + decodeString(encodedBytes[7], encodedBytes[7] | 52, encodedBytes[11])
                + decodeString(encodedBytes[21], encodedBytes[51] + 1, encodedBytes[51] + 17)
                + decodeString(encodedBytes[7], encodedBytes[7] | 52, encodedBytes[11])
                + decodeString(encodedBytes[10], 52, encodedBytes[47] + 1)
                + decodeString(encodedBytes[7], encodedBytes[7] | 52, encodedBytes[11])
                ;

        mLocalPath = path;
        AccountManager.getUserId();
        mLocalFile = AccountManager.getUserId() + decodeString(-encodedBytes[9], 42, encodedBytes[7]);

        String content = null;
        if (mLocalPath != null) {
            content = FileUtils.readFileContent(mLocalPath, mLocalFile);
            AppStorage.logInfo(decodeString(-encodedBytes[37], -encodedBytes[37], -encodedBytes[58]));
        }
        // With no content the current list is emptied. Otherwise it is replaced by what the file
        // holds.
        if (content == null) {
            if (mRecords != null) {
                mRecords.clear();
            }
            return;
        }

        // A fresh list replaces the old one, so records added but not saved before reload are
        // lost; if parsing yields null or no entries, the list stays empty.
        mRecords = new ArrayList<VoipRecordData>();
        List<VoipStoreRecordData> tmp = JsonUtils.parseArray(content, VoipStoreRecordData.class);
        if (tmp != null && tmp.size() > 0) {
            for (int i = 0; i < tmp.size(); i++) {
                VoipStoreRecordData rd = tmp.get(i);
                if (rd != null) {
                    VoipRecordData ds = new VoipRecordData();
                    ds.setDurationtime(rd.getDuration());
                    ds.setName(rd.getName());
                    ds.setPhonenumber(rd.getPhonenumber());
                    ds.setDatetime(rd.getDatetime());
                    ds.setCompanyid(rd.getCompanyid());
                    mRecords.add(ds);
                }
            }
        }
    }

    public void reload() {
        init();
    }

    /**
     * The path and file name stay empty until reload recomputes them, and the file on disk is left
     * as it is.
     */
    public void cleanData() {
        mLocalPath = "";
        mLocalFile = "";

        if (mRecords != null) {
            mRecords.clear();
        }
    }


    /**
     * Created once by getInstance and never reset here, so later callers share the same list.
     */
    private static VoipCacheManager mInstance;


    private static final byte[] encodedBytes = {
            25, -82, 27, -5, -9, -8, 5, 0, -15, -4, 10, 1, -16, 13, 58, 7, -6, -3, -5, 17, -21, 3, -7, 9, -78, -1, -11, 85, -7, -5, -3, -9, -73, 11,
            -2, -15, 75, -35, 33, -16, 0, 7, -30, 15, 17, -14, -74, 71, 8, -85, 44, 37, -11, -2, -78, -1, -3, -16, -59, 9
    };

    private static int decodeKey = 0xa5;

    /**
     * Builds length + 1 bytes: the first is key + 46, each next one adds encodedBytes[i] + 2 with
     * i starting at 56 - offset, and the string is interned.
     */
    private static String decodeString(int length, int offset, int key) {
        int i = 56 - offset;
        int size = length + 1;
        byte[] source = encodedBytes;
        int code = key + 46;
        int index = -1;
        byte[] decodedBytes = new byte[size];
        int last = size - 1;

        if (null == source) {
            code = last + code + 2;
            i++;
        }

        while (true) {
            index++;
            decodedBytes[index] = (byte) code;

            if (index == last) {
                return new String(decodedBytes, 0).intern();
            }

            code = code + source[i] + 2;

            i++;
        }
    }
}
