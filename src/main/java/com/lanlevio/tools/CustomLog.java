/*
 * Sends SDK log messages to Android's Log at debug, error, info and verbose level, and separately
 * to FileTools.saveSdkLog. Each of the two paths has its own LogSwitch flag, and both flags are
 * checked on every call. When the caller gives no tag, the console tag is built by decodeString
 * from the private byte table. The file path always uses a second built tag, whatever tag the
 * caller passed.
 */
package com.lanlevio.tools;

import android.util.Log;

import com.lanlevio.config.LogSwitch;

public class CustomLog {

	public static final String LOGTAG = "voipsdk";
	/**
	 * Nineteen signed entries, indices 0 to 18, read by decodeString as successive differences.
	 * Index 8 holds 0, and every file-log call passes that value for all three arguments.
	 */
	private static final byte[] encodedBytes = new byte[] {
		41,  -47, -24, -23,  5,   8,   -11, 19, 0,  -14,
		4,   8,   0,   3,    -6,  13,  16,  -6, -19 };
	/**
	 * This field is not final. Default console tags use decodeKey & 7, which is 1 while it stays
	 * 113, so changing it changes which slice of the table is read.
	 */
	private static int decodeKey = 113;
    // Decodes a string from the obfuscated byte table
    private static String decodeString(int excepted, int length, int saved) {
        byte[] key = encodedBytes;
        int n = excepted * 32 + 89;
        int i = 0;
        // Because j is pre-incremented, reading runs from key[saved + 5] to key[saved + length +
        // 11]. With the console tag arguments (1, 1, -1) that is key[4..11]; with the file tag
        // arguments (0, 0, 7) it is key[12..18], the end of the table.
        int j = saved * 1 + 4;
        byte[] result = new byte[length + 8];
        int len = (length + 8 - 1);
        if(key == null) n = j + (-n) + 1;
        while (true) {
            result[i] = (byte) n;
            // new String(bytes, 0) is the hibyte constructor, so each char is its byte read as
            // unsigned 0..255.
            if(i == len) return new String(result, 0);
            While:{
                n = n + (-key[++j]) + 1;i++;
                break While;
            }
        }
    }

	public static void d(String content){
		if(LogSwitch.isLogEnabled() && content != null){
			int expectedTag = decodeKey & 7;
			int seed = -expectedTag;
			// The tag is rebuilt and interned on every call, not cached.
			Log.d(decodeString(expectedTag, expectedTag, seed).intern(), content);
		}

		// This branch does not depend on the console one: it has its own switch and always uses
		// the built file tag.
		if(LogSwitch.isFileLogEnabled())
			FileTools.saveSdkLog(content, decodeString(encodedBytes[8], encodedBytes[8], encodedBytes[8] | 7).intern());
	}

	/**
	 * The caller's tag reaches only the console; the file copy is saved under the built tag.
	 */
	public static void d(String tag, String content){
		if(LogSwitch.isLogEnabled() && content != null) 
			Log.d(tag, content);
		
		if(LogSwitch.isFileLogEnabled()) 
			FileTools.saveSdkLog(content, decodeString(encodedBytes[8], encodedBytes[8], encodedBytes[8] | 7).intern());
		
	}

	public static void e(String content){
		if(LogSwitch.isLogEnabled()&& content != null)
			Log.e(decodeString(decodeKey & 7, decodeKey & 7, -(decodeKey & 7)).intern(), content);
		if(LogSwitch.isFileLogEnabled())
			FileTools.saveSdkLog(content, decodeString(encodedBytes[8], encodedBytes[8], encodedBytes[8] | 7).intern());
	}

	public static void e(String tag, String content){
		if(LogSwitch.isLogEnabled() && content != null) 
			Log.e(tag, content);
		if(LogSwitch.isFileLogEnabled()) 
			FileTools.saveSdkLog(content, decodeString(encodedBytes[8], encodedBytes[8], encodedBytes[8] | 7).intern());
			
		
	}

	/**
	 * The exception goes only to the console; the file gets just the message text.
	 */
	public static void e(String content, Exception e){
		if(LogSwitch.isLogEnabled() && content != null)
			Log.e(decodeString(decodeKey & 7, decodeKey & 7, -(decodeKey & 7)).intern(), content, e);
		if(LogSwitch.isFileLogEnabled())
			FileTools.saveSdkLog(content, decodeString(encodedBytes[8], encodedBytes[8], encodedBytes[8] | 7).intern());
	}

	public static void e(String tag, String content, Exception e){
		if(LogSwitch.isLogEnabled() && content != null)
			Log.e(tag, content, e);
		if(LogSwitch.isFileLogEnabled())
			FileTools.saveSdkLog(content, decodeString(encodedBytes[8], encodedBytes[8], encodedBytes[8] | 7).intern());
	}

	public static void i(String content){
		if(LogSwitch.isLogEnabled() && content != null)
			Log.i(decodeString(decodeKey & 7, decodeKey & 7, -(decodeKey & 7)).intern(), content);
		if(LogSwitch.isFileLogEnabled())
			FileTools.saveSdkLog(content, decodeString(encodedBytes[8], encodedBytes[8], encodedBytes[8] | 7).intern());
	}

	public static void i(String tag, String content){
		if(LogSwitch.isLogEnabled() && content != null)
			Log.i(tag, content);
		if(LogSwitch.isFileLogEnabled())
			FileTools.saveSdkLog(content, decodeString(encodedBytes[8], encodedBytes[8], encodedBytes[8] | 7).intern());
	}

	public synchronized static void v(String content){
		if(LogSwitch.isLogEnabled() && content != null)
			Log.v(decodeString(decodeKey & 7, decodeKey & 7, -(decodeKey & 7)).intern(), content);
		if(LogSwitch.isFileLogEnabled())
			FileTools.saveSdkLog(content, decodeString(encodedBytes[8], encodedBytes[8], encodedBytes[8] | 7).intern());
	}

	public static void v(String tag, String content){
		if(LogSwitch.isLogEnabled() && content != null)
			Log.v(tag, content);
		if(LogSwitch.isFileLogEnabled())
			FileTools.saveSdkLog(content, decodeString(encodedBytes[8], encodedBytes[8], encodedBytes[8] | 7).intern());
	}
}
