/*
 * Redirects SQLite databases opened through this context to a directory under
 * FileUtils.getAppDataDir instead of the platform default location. getDatabasePath builds that
 * directory path, creates missing folders and an empty file for the name, and returns null
 * whenever a step fails. Both openOrCreateDatabase overrides call it first and open the returned
 * file with SQLiteDatabase.openOrCreateDatabase. Failures along the way come back as null rather
 * than as exceptions.
 */
package lhzy.com.bluebee.m.callbackphone.db;

import android.content.Context;
import android.content.ContextWrapper;
import android.database.DatabaseErrorHandler;
import android.database.sqlite.SQLiteDatabase;

import java.io.File;
import java.io.IOException;

import app.ui.FileUtils;

public class CBPDbContext extends ContextWrapper {

    /**
     * Kept separately from the wrapped base so getDatabasePath can return null when the base was
     * null.
     */
    private Context mContext;

    public CBPDbContext(Context base) {
        super(base);
        mContext = base;
    }

    // 获得数据库路径，如果文件不存在，则创建文件
    @Override
    public File getDatabasePath(String name) {
        File dir = null;
        File dbFile = null;
        boolean fileExist = true;

        if (mContext == null) {
            return null;
        }

        // 创建文件夹
        String dbDir = FileUtils.getAppDataDir(mContext);
        if ((dbDir == null) || (dbDir.length() <= 0)) {
            return null;
        }
        // Appends fixed segments to the data directory. The piece from decodeString(3, 0, -1) is
        // appended again before the file name below.
        dbDir += decodeString(3, 0, -1).intern() + decodeString(2, 53, 8).intern() + decodeString(3, 0, -1).intern() + decodeString(0, 52, -1).intern();

        if ((dbDir == null) || (dbDir.length() <= 0)) {
            return null;
        }

        dir = new File(dbDir);
        // 判断文件夹是否存在,如果不存在就创建,否则不创建
        if (!dir.exists()) {
            // The result of mkdirs is not checked. If it fails, createNewFile later throws or
            // returns false, and the method returns null.
            dir.mkdirs();
        }

        dbDir = dbDir + decodeString(3, 0, -1).intern() + name;
        if ((dbDir == null) || (dbDir.length() <= 0)) {
            return null;
        }

        dbFile = new File(dbDir);
        // 判断文件是否存在,如果不存在就创建,否则不创建
        if (!dbFile.exists()) {
            fileExist = false;
            try {
                // fileExist is false before this call. An IOException keeps it false, and
                // createNewFile also returns false if the file appeared in the meantime; both lead
                // to null.
                fileExist = dbFile.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }//end try

            if (!fileExist) {
                return null;
            }//end if
        }//end if

        // An existing file is returned as is. A newly created one is empty, which SQLite opens as
        // a fresh database.
        return dbFile;
    }

    // 重载这个方法，用来打开getDatabasePath路径上的数据库
    @Override
    public SQLiteDatabase openOrCreateDatabase(String name, int mode, SQLiteDatabase.CursorFactory factory) {
        try {

            // getDatabasePath runs twice, and the first call already creates the directory and
            // file. mode and factory are ignored, and a null factory is passed.
            if (getDatabasePath(name) == null) {
                return null;
            }

            SQLiteDatabase result = SQLiteDatabase.openOrCreateDatabase(getDatabasePath(name), null);
            return result;
        }//end try
        catch (Exception e) {
            // Open errors are printed and turned into null.
            e.printStackTrace();
        }

        return null;
    }

    // 重载这个方法，用来打开getDatabasePath路径上的数据库
    @Override
    public SQLiteDatabase openOrCreateDatabase(String name, int mode, SQLiteDatabase.CursorFactory factory, DatabaseErrorHandler errorHandler) {
        try {

            // Works like the three-argument version. errorHandler is not passed on, so the default
            // error handling applies.
            if (getDatabasePath(name) == null) {
                return null;
            }

            SQLiteDatabase result = SQLiteDatabase.openOrCreateDatabase(getDatabasePath(name), null);
            return result;
        }
        catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    private static final byte[] encodedBytes = {118,64,(byte)161,(byte)158,1,(byte)242,(byte)254,13,2,
        (byte)244,(byte)253,14,(byte)241,3,(byte)237,19};

    private static int seed = 161;

    // decodes an obfuscated string from encodedBytes
    private static String decodeString(int size, int base, int start) {
        int pos = start + 4;
        int index = 0;
        int value = base + 47;
        int length = 10 - size * 3;
        byte[] data = encodedBytes;
        byte[] dest = new byte[length];
        int last = length - 1;
        if (data == null) {
            value += -last;
        }
        while (true) {
            pos++;
            dest[index] = (byte) value;
            if (index == last) {
                return new String(dest, 0);
            }
            index++;
            value += -data[pos];
        }
    }
}
