/*
 * Keeps an in-memory list of DownloadInfo records mirrored from rows of the Downloads content
 * provider, and starts a DownloadThread per record when the network, readiness and a concurrency
 * cap allow. onCreate fills the list and registers a DownloadObserver on the provider, and onStart
 * makes sure one DownloadDispatcher thread is running. insertDownload, updateDownload and
 * removeDownload copy a cursor row into, or drop it from, a caller-chosen list index. Status
 * changes are written back through the content resolver so the provider matches memory. All column
 * names and other strings come from decode over the embedded byte table.
 */
package com.igexin.download;

import android.app.Service;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.CharArrayBuffer;
import android.database.Cursor;
import android.net.Uri;
import android.os.IBinder;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;

public class DownloadService extends Service
{
	 private static final byte[] encodedBytes = { 
    	 52, -126, -2, -122, 15, -19, 6, -13, 10, -10, -7, 7, 3, -3, 11, 5,
		 10, 4, -18, -3, 7, -6, 12, -1, 12, 0, -4, -2, 
		 -4, -1, -3, 19, -19, 18, -3, 0, -13, 9,
		 6, -21, 3, 23, -5, -15, 14, 19, -4, -2,
		 -17, 18, 1, 14, 1, -11, 5, -13, 19, -11,
		 6, -1, -13, 1, -1, 13, -13, 13, 10, -5,
		 12, -2, -63, 57, 8, 0, -8, 5, -7, -55,
		 51, 13, -10, 14, -3, -6, -5, -54, 53, 12,
		 -3, 0, -7, -2, 17, -70, 30, 29, 10, 1,
		 -1, 5, -3, 19, -19, -11, 18, 1, -7, 2,
		 -11, -8, 15, -12, 7, -11, 15, -13, -4, 19,
		 -15, 8, 2, -11, -16, -2, 13, 0, -9, -1, 
		 -4, 4, -8, 15, 5, -9, -11, -3, 
		 19, -19, -2, -38, -3, 19, -19, -2,
		 -46, -1, -3, 19, -19, -2, -40, -3,
		 19, -19, -2, -39, -3, 19, -19, -2,
		 -42, -3, 19, -19, -2, -41, 7, -8,
		 -7, -5, 8, 3, -7, -1, 12, -1, 6, -2, 
		 -3, -3, -2, -14, 13, -17, 6, -2, 9, 6,
		 1, -19, 19, 1, -2, -5, 5, -19, 11,
		 -13, 3, 23, -5, -15, 14, -3, 19, -19,
		 -2, -45, -3, 19, -19, -2, -46, -3, 19,
		 -19, -2, -43, -3, 19, -19, -2, -44, -3,
		 -9, 30, 13, 0, 1, 5, -84, 66, 7, 5, -10,
		 -68, 84, -5, -79, 36, 43, 8, -9, -2, 3,
		 -14, 3, -68, 45, 20, 13, -13, 6, -2, 13,
		 -82, 51, 18, 13, 4, -13, -6, 2, 1, -16,
		 10, 5, 6, -15, 2, 11, -9, 11, 5, -16,
		 -2, 13, -40, 35, 3, -7, -9, 18, -54, 49,
		 0, -17, 24, -45, 29, 10, 1, 1, 5, 6,
		 -14, -3, 3, 1, -19, 19, 1, -2, -83, 29,
		 0, -29, 7, 10, 8, -7, -11
     };
	/**
	 * Masked with constants to derive decode arguments: 122 & 0xA0 = 32, so decode(32, ...) yields
	 * 39 - 32 = 7 chars. 122 & 0xA7 = 34 gives 5 chars, and 122 & 0x1F = 26 gives 13.
	 */
	private static int decodeKey = 122;

	// 从内置字节表中解码字符串
	private static String decode(int lengthKey, int startKey, int indexKey)
	{
		// Output has 39 - lengthKey chars and consumes table entries from 297 - indexKey + 1
		// onward. For example, lengthKey 33 and indexKey 232 give 6 chars built from entries 66 to
		// 70, each added to the running value that starts at 119 - startKey.
		int index = 297 - indexKey;
		int pos = 0;
		byte[] source = encodedBytes;
		int value = 119 - startKey;
		int length = 39 - lengthKey;
		byte[] result = new byte[length];
		int last = length - 1;
		if (source == null)
			value += last;
		while (true)
		{
			index++;
			result[pos] = (byte) value;
			if (pos == last)
				return new String(result, 0).intern();
			pos++;
			value += source[index];
		}
	}
	
    static boolean initialized = false;
    
    /**
     * Scratch buffers reused by readColumnString across calls, created on first need.
     */
    CharArrayBuffer tempBuffer;
    CharArrayBuffer valueBuffer;

    /**
     * Set by startDispatcher on every start command.
     */
    boolean started;
    
    DownloadDispatcher dispatcher;
    private DownloadObserver observer;
    DownloadMonitor monitor;
    
    /**
     * Cleared in onCreate. scanMediaFile calls a two-String method on it by reflection and does
     * nothing while it is null.
     */
    Object mediaScanner;
    /**
     * Filled in onCreate from a static no-argument method found by reflection. Callers index into
     * it directly, so their indices must match its order.
     */
    ArrayList downloads;
    
    boolean paused;
    
    /**
     * Returns -1 for a completed status, and 0 when the record may start now: any status other
     * than 193, no failures yet, or a restart time already passed. Otherwise it returns the wait
     * left, e.g. restartTime 5000 at time 3000 gives 2000.
     */
    private long getRetryDelay(int i, long currentTimeMicros)
    {
        DownloadInfo info = (DownloadInfo)this.downloads.get(i);
        if (Downloads.isStatusCompleted(info.mStatus))
            return -1L;
        if (info.mStatus != 193)
            return 0L;
        if (info.mNumFailed == 0)
            return 0L;
        long l = info.restartTime();
        if (l <= currentTimeMicros)
            return 0L;
        return l - currentTimeMicros;
    }

    // 静态访问入口
    static long retryDelayOf(DownloadService service, int i, long currentTimeMicros)
    {
        return service.getRetryDelay(i, currentTimeMicros);
    }
    
    /**
     * Builds a new DownloadInfo from the current cursor row, inserts it at index i, then tries to
     * start or queue it.
     */
    final void insertDownload(Cursor cursor, int i, boolean mobileAllowed, boolean roamingAllowed, long currentTimeMicros)
    {
    	byte key = encodedBytes[17];
        int j = cursor.getColumnIndexOrThrow(decode(33, key, key | 'j'));
        int k = cursor.getColumnIndexOrThrow(decode(encodedBytes[94], encodedBytes[37], 132));
        // One packed column holds two values: the low 28 bits are the retry-after and the bits
        // above are the redirect count. For example, 0x30000005 gives retry-after 5 and redirect
        // count 3.
        int flags = cursor.getInt(cursor.getColumnIndexOrThrow(decode(33, encodedBytes[8], 189)));
        DownloadInfo info = 
            new DownloadInfo(
            		cursor.getInt(cursor.getColumnIndexOrThrow(decode(encodedBytes[239], encodedBytes[287], 232))), 
            		cursor.getString(cursor.getColumnIndexOrThrow(decode(encodedBytes[239], encodedBytes[107], encodedBytes[107] | 'I'))), 
            		cursor.getInt(cursor.getColumnIndexOrThrow(decode(27, encodedBytes[37], encodedBytes[278]))) == 1, 
            		cursor.getString(cursor.getColumnIndexOrThrow(decode(encodedBytes[278], encodedBytes[4], encodedBytes[6]))), 
            		cursor.getString(cursor.getColumnIndexOrThrow(decode(decodeKey & 0xA7, encodedBytes[287], 199))), 
            		cursor.getString(cursor.getColumnIndexOrThrow(decode(encodedBytes[94] + 1, encodedBytes[8], encodedBytes[8] | 0xA0))), 
            		cursor.getInt(cursor.getColumnIndexOrThrow(decode(encodedBytes[95] - 1, encodedBytes[31], 248))), 
            		cursor.getInt(cursor.getColumnIndexOrThrow(decode(encodedBytes[95], encodedBytes[50], encodedBytes[50] | 0x122))), 
            		cursor.getInt(cursor.getColumnIndexOrThrow(decode(decodeKey & 0xA0, encodedBytes[249], encodedBytes[249] | 'h'))), 
            		cursor.getInt(j), 
            		cursor.getInt(k), 
            		flags & 0xFFFFFFF, 
            		flags >> 28, 
            		cursor.getLong(cursor.getColumnIndexOrThrow(decode(decodeKey & 0xA0, encodedBytes[14], 195))), 
            		cursor.getLong(cursor.getColumnIndexOrThrow(decode(encodedBytes[94], encodedBytes[249], 184))), 
            		cursor.getString(cursor.getColumnIndexOrThrow(decode(33, encodedBytes[33], 253))), 
            		cursor.getString(cursor.getColumnIndexOrThrow(decode(encodedBytes[95], encodedBytes[249], 274))), 
            		cursor.getString(cursor.getColumnIndexOrThrow(decode(encodedBytes[94], encodedBytes[107], encodedBytes[107] | 't'))), 
            		cursor.getString(cursor.getColumnIndexOrThrow(decode(decodeKey & 0xA0, encodedBytes[15], 238))), 
            		cursor.getInt(cursor.getColumnIndexOrThrow(decode(encodedBytes[95] - 1, encodedBytes[12], 105))), 
            		cursor.getInt(cursor.getColumnIndexOrThrow(decode(decodeKey & '\037', encodedBytes[249], 265))), 
            		cursor.getString(cursor.getColumnIndexOrThrow(decode(encodedBytes[278], encodedBytes[33], 294))), 
            		cursor.getString(cursor.getColumnIndexOrThrow(decode(33, encodedBytes[31], decodeKey & 0x1DF))), 
            		cursor.getString(cursor.getColumnIndexOrThrow(decode(33, encodedBytes[31], encodedBytes[31] | 'L'))), 
            		cursor.getString(cursor.getColumnIndexOrThrow(decode(33, encodedBytes[31], decodeKey & 0x1D4))), 
            		cursor.getString(cursor.getColumnIndexOrThrow(decode(33, encodedBytes[31], encodedBytes[236] + '\001'))), 
            		cursor.getString(cursor.getColumnIndexOrThrow(decode(33, encodedBytes[31], 142))), 
            		cursor.getString(cursor.getColumnIndexOrThrow(decode(33, encodedBytes[31], 137))), 
            		cursor.getString(cursor.getColumnIndexOrThrow(decode(33, encodedBytes[31], 152))), 
            		cursor.getString(cursor.getColumnIndexOrThrow(decode(33, encodedBytes[31], encodedBytes[31] | 0x80))), 
            		cursor.getString(cursor.getColumnIndexOrThrow(decode(33, encodedBytes[31], 163))), 
            		cursor.getLong(cursor.getColumnIndexOrThrow(decode(decodeKey & 0xA0, encodedBytes[31], 158))), 
            		cursor.getInt(cursor.getColumnIndexOrThrow(decode(encodedBytes[94], encodedBytes[44], 282))), 
            		cursor.getInt(cursor.getColumnIndexOrThrow(decode(decodeKey & 0xA0, encodedBytes[17], 176))) == 1);
        // Inserting at i shifts later entries up by one.
        this.downloads.add(i, info);
        if (info.canUseNetwork(mobileAllowed, roamingAllowed)) {
			// For records whose mData9 equals the decoded marker, a failed NetworkChecker check
			// returns early. The record stays in the list without being started.
			if (decode(encodedBytes[278], encodedBytes[25], encodedBytes[12]).equals(info.mData9)) {
				if (!NetworkChecker.canDownload(this)) {
					return;
				}
			}
		    if (info.isReadyToStart(currentTimeMicros)) {
			    // The cap is checked against a fresh provider count each time, not against this
			    // list.
			    if (isDownloadCountBelow(SdkDownLoader.maxTaskCount)) {
				    if (!(info.mHasActiveThread)) {
					    // Status 192 is written to the provider only when it differs, before the
					    // thread starts.
					    if (info.mStatus != 192) {
	           			    info.mStatus = 192;
	           			    ContentValues values = new ContentValues();
						    byte key1 = encodedBytes[17];
						    values.put(decode(33, key1, key1 | 'j'), Integer.valueOf(info.mStatus));
						    getContentResolver().update(ContentUris.withAppendedId(Downloads.CONTENT_URI, info.mId), values, null, null);
					    }
					    DownloadThread thread = new DownloadThread(this, info);
					    // The flag is set before start so a later pass over the same record skips
					    // spawning a second thread.
					    info.mHasActiveThread = true;
					    thread.start();
					    info.mNotice = false;
				    }
			    } else if (info.mStatus != 190) {
				    info.mStatus = 190;
         			ContentValues values = new ContentValues();
				    byte key1 = encodedBytes[17];
				    values.put(decode(33, key1, key1 | 'j'), Integer.valueOf(info.mStatus));
				    getContentResolver().update(ContentUris.withAppendedId(Downloads.CONTENT_URI, info.mId), values, null, null);
			    }
		    }
		}
    }

    /**
     * Counts provider rows that match a decoded selection. With maxCount 3 and 3 rows it returns
     * false. A null cursor also returns false, so no new thread is started.
     */
    private boolean isDownloadCountBelow(int maxCount) {
		Cursor cursor = 
		getContentResolver().query(
		Downloads.CONTENT_URI, 
		new String[] { decode(encodedBytes[239], encodedBytes[287], 232) }, 
		decode(encodedBytes[287], encodedBytes[17], encodedBytes[25]), 
		null, 
		null);

		if (cursor != null) {
			boolean below = cursor.getCount() < maxCount;
			cursor.close();
			return below;
		}

		return false;
	}
    
    final void removeDownload(int index) {
		// A record in status 192 is only re-marked 490 in memory, and its file is kept. Otherwise
		// a file with a non-zero destination and a known name is deleted. The entry is removed
		// from the list in every case.
		DownloadInfo info = (DownloadInfo) downloads.get(index);

		if (info.mStatus == 192)
			info.mStatus = 490;
		else if ((info.mDestination != 0)
				&& (info.mFileName != null))
			new File(info.mFileName).delete();

		downloads.remove(index);
	}
    
    // 列值与旧值相同时返回旧字符串，避免重复创建
    private String readColumnString(String oldValue, Cursor cursor,
			String column) {
		int i = cursor.getColumnIndexOrThrow(column);

		// Without an old value there is nothing to reuse.
		if (oldValue == null)
			return cursor.getString(i);

		if (tempBuffer == null)
			tempBuffer = new CharArrayBuffer(128);

		cursor.copyStringToBuffer(i, tempBuffer);

		int j = tempBuffer.sizeCopied;
		// A length mismatch means the value changed, so no char comparison is needed.
		if (j != oldValue.length())
			return cursor.getString(i);

		if ((valueBuffer == null) || (valueBuffer.sizeCopied < j))
			valueBuffer = new CharArrayBuffer(j);

		char[] oldChars = valueBuffer.data;
		char[] newChars = tempBuffer.data;
		oldValue.getChars(0, j, oldChars, 0);

		// Compares from the last char down. For example, old "abc" against "abd" mismatches at k =
		// 2 and returns a new "abd". If every char matches, the old reference is returned
		// unchanged.
		for (int k = j - 1; k >= 0; k--) {
			if (oldChars[k] != newChars[k])
				return new String(newChars, 0, j);
		}
		return oldValue;
	}
    
    /**
     * Overwrites the fields of the existing DownloadInfo at index from the cursor row, reusing old
     * strings where unchanged, then may restart it.
     */
    final void updateDownload(Cursor cursor, int index,
			boolean mobileAllowed, boolean roamingAllowed, long currentTimeMicros) {
		DownloadInfo info = (DownloadInfo) this.downloads
				.get(index);

		byte key = encodedBytes[17];
		int i = cursor.getColumnIndexOrThrow(decode(33, key, key | 'j'));
		int j = cursor.getColumnIndexOrThrow(decode(encodedBytes[94],
				encodedBytes[37], 132));

		info.mId = cursor.getInt(cursor
				.getColumnIndexOrThrow(decode(encodedBytes[239],
						encodedBytes[287], 232)));
		info.mUri = readColumnString(info.mUri,
				cursor, 
				decode(encodedBytes[239], encodedBytes[107], encodedBytes[107] | 'I'));
		info.mNoIntegrity = 
			(cursor.getInt(cursor.getColumnIndexOrThrow(decode(27, encodedBytes[37], encodedBytes[278]))) == 1);
		info.mHint = 
			readColumnString(info.mHint, cursor, decode(encodedBytes[278], encodedBytes[4], encodedBytes[6]));
		info.mFileName = 
			readColumnString(info.mFileName, cursor, decode(decodeKey & 0xA7, encodedBytes[287], 199));
		info.mMimeType = 
			readColumnString(
					info.mMimeType, cursor, 
					decode(encodedBytes[94] + 1, encodedBytes[8], encodedBytes[8] | 0xA0));
		info.mDestination = cursor.getInt(cursor
				.getColumnIndexOrThrow(decode(encodedBytes[95] - 1,
						encodedBytes[31], 248)));
		info.mVisibility = cursor
				.getInt(cursor
						.getColumnIndexOrThrow(decode(encodedBytes[95],
								encodedBytes[50], encodedBytes[50] | 0x122)));

		// mControl is written while holding the info's own monitor, so code that reads it under
		// the same lock sees a complete update.
		synchronized (info) {
			info.mControl = cursor.getInt(cursor
					.getColumnIndexOrThrow(decode(decodeKey & 0xA0,
							encodedBytes[249], encodedBytes[249] | 'h')));
		}

		info.mStatus = cursor.getInt(i);
		info.mNumFailed = cursor.getInt(j);

		int k = cursor.getInt(cursor
				.getColumnIndexOrThrow(decode(33, encodedBytes[8], 189)));
		// Same packed split as in insertDownload.
		info.mRetryAfter = (k & 0xFFFFFFF);
		info.mRedirectCount = (k >> 28);

		info.mLastMod = cursor.getLong(cursor
				.getColumnIndexOrThrow(decode(decodeKey & 0xA0,
						encodedBytes[14], 195)));
		info.mCreateMod = cursor.getLong(cursor
				.getColumnIndexOrThrow(decode(encodedBytes[94],
						encodedBytes[249], 184)));

		info.mCookies = 
			readColumnString(
					info.mCookies, cursor, decode(
							encodedBytes[95], encodedBytes[249], 274));
		info.mExtras = readColumnString(info.mExtras,
				cursor, decode(33, encodedBytes[33], 253));

		info.mUserAgent = 
			readColumnString(
					info.mUserAgent, 
					cursor, 
					decode(encodedBytes[94], encodedBytes[107], encodedBytes[107] | 't'));
		info.mReferer = 
			readColumnString(info.mReferer, cursor, decode(decodeKey & 0xA0, encodedBytes[15], 238));
		
		info.mTotalBytes = cursor.getInt(cursor
				.getColumnIndexOrThrow(decode(encodedBytes[95] - 1,
						encodedBytes[12], 105)));

		info.mCurrentBytes = cursor.getInt(cursor
				.getColumnIndexOrThrow(decode(decodeKey & '\037',
						encodedBytes[249], 265)));

		info.mETag = readColumnString(info.mETag,
				cursor, decode(encodedBytes[278], encodedBytes[33], 294));

		if (info.canUseNetwork(mobileAllowed, roamingAllowed)) {
			if (decode(encodedBytes[278], encodedBytes[25], encodedBytes[12]).equals(info.mData9))
				if (!NetworkChecker.canDownload(this)) {
					return;
				}
			
			// Unlike insertDownload, this uses isReadyToRestart and writes status 192 even if it
			// already holds that value.
			if (info.isReadyToRestart(currentTimeMicros)) {
				if (isDownloadCountBelow(SdkDownLoader.maxTaskCount)) {
					if (!(info.mHasActiveThread)) {
						info.mStatus = 192;
						ContentValues values = new ContentValues();
						byte key1 = encodedBytes[17];
						values.put(decode(33, key1, key1 | 'j'),
								Integer.valueOf(info.mStatus));
						getContentResolver().update(
								ContentUris.withAppendedId(
										Downloads.CONTENT_URI,
										info.mId),
								values, null, null);
						DownloadThread thread = new DownloadThread(
								this, info);
						info.mHasActiveThread = true;
						thread.start();
						info.mNotice = false;
					}
				} else if (info.mStatus != 190) {
					info.mStatus = 190;
					ContentValues values = new ContentValues();
					byte key1 = encodedBytes[17];
					values.put(decode(33, key1, key1 | 'j'),
							Integer.valueOf(info.mStatus));
					getContentResolver().update(
							ContentUris.withAppendedId(Downloads.CONTENT_URI,
									info.mId), values,
							null, null);
				}
			}
		}
	}
	
	final boolean hasMediaScanner() {
		return this.mediaScanner != null;
	}
    
	final boolean hasNotification(int index)
    {
        DownloadInfo info = (DownloadInfo)this.downloads.get(index);
        return info.hasCompletionNotification();
    }
    
    private boolean shouldScanMedia(String mimeType)
    {
    	return true;
    }
    
    /**
     * Under the service lock, calls the scanner's two-String method with the file name and MIME
     * type. It then marks the record scanned and, when a cursor is given, writes 1 into a decoded
     * column of the row with that cursor's id. Returns false when there is no scanner or when any
     * step throws.
     */
    private boolean scanMediaFile(Cursor cursor, int index) {
		boolean bool = false;
  
		DownloadInfo info = (DownloadInfo) this.downloads
				.get(index);
		try {
			synchronized (this) {
				if (this.mediaScanner != null) {
					Method scanMethod = this.mediaScanner.getClass()
							.getMethod(decode(encodedBytes[94] + 1,
									encodedBytes[17], encodedBytes[287]),
									new Class[] { String.class, String.class });
					scanMethod.invoke(this.mediaScanner, new Object[] {
							info.mFileName,
							info.mMimeType });
					info.mMediaScanned = true;
					if (cursor != null) {
						ContentValues values = new ContentValues();
						values.put(
								decode(decodeKey & 0xA0, encodedBytes[17], 176), Integer
										.valueOf(1));
						Uri uri = ContentUris.withAppendedId(
								Downloads.CONTENT_URI,
								cursor.getLong(cursor
										.getColumnIndexOrThrow(decode(
												encodedBytes[239],
												encodedBytes[287], 232))));
						getContentResolver().update(uri, values, null, null);
					}
					bool = true;
				} else {
					return bool;
				}
			}
		} catch (SecurityException e) {
		} catch (NoSuchMethodException e) {
		} catch (IllegalArgumentException e) {
		} catch (IllegalAccessException e) {
		} catch (InvocationTargetException e) {
		} catch (Exception e) {
		}
		return bool;
  
	}

    // 静态访问入口
    static boolean scanMediaFileOf(DownloadService service, Cursor cursor, int index) {
		return service.scanMediaFile(cursor, index);
	}
  
    final boolean needsMediaScan(int index)
    {
        DownloadInfo info = (DownloadInfo)this.downloads.get(index);
        // All four conditions must hold, including shouldScanMedia returning false for the MIME
        // type.
        return (
        		(!(info.mMediaScanned)) && (info.mDestination == 0) && 
        		(Downloads.isStatusSuccess(info.mStatus)) && 
        		(!shouldScanMedia(info.mMimeType)));
    }
    
    final void startDispatcher()
    {
        // The lock makes repeated start commands create at most one dispatcher.
        synchronized (this)
        {
            this.started = true;
            if (this.dispatcher == null)
            {
                this.dispatcher = new DownloadDispatcher(this);
                this.dispatcher.start();
            }      
        }
    }
    
    @Override
    public IBinder onBind(Intent intent) {
		// Binding is unsupported; only started-service use is handled.
		throw new UnsupportedOperationException(decode(encodedBytes[25],
				encodedBytes[0], 73));
	}
    
    @Override
    public void onCreate() {
		super.onCreate();

		String className = decode(encodedBytes[11], encodedBytes[249], 230);
		try {
			Class clazz = Class.forName(className);
			Method method = clazz.getMethod(decode(27, encodedBytes[37],
					encodedBytes[92]), new Class[0]);
			// Reflection failures are caught and skipped, so the rest of setup still runs.
			this.downloads = ((ArrayList) method.invoke(null, new Object[0]));
		} catch (ClassNotFoundException e) {
		} catch (SecurityException e) {
		} catch (NoSuchMethodException e) {
		} catch (IllegalArgumentException e) {
		} catch (IllegalAccessException e) {
		} catch (InvocationTargetException e) {
		}

		this.observer = new DownloadObserver(this);
		ContentResolver resolver = getContentResolver();
		Uri uri = Downloads.CONTENT_URI;
		DownloadObserver downloadObserver = this.observer;
		// Passing true for descendants means changes to per-id child URIs of CONTENT_URI also
		// notify the observer.
		resolver.registerContentObserver(uri, true,
				downloadObserver);

		this.mediaScanner = null;

		this.paused = false;
		this.monitor = new DownloadMonitor(this);
	}
	
	@Override
	public void onDestroy()
    {
        // Unregisters the observer added in onCreate.
        getContentResolver().unregisterContentObserver(this.observer);
        super.onDestroy();
    }
    
	@Override
	public void onStart(Intent intent, int startId) {
	    super.onStart(intent, startId);
	    
	    // Each start command makes sure the dispatcher thread exists.
	    startDispatcher();
	}
}
