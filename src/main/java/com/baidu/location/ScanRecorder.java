/*
 * Runs a background recording loop driven by one-shot alarms. The constructor registers
 * AlarmReceiver for a broadcast action and arms the first alarm; each broadcast posts message 1 to
 * handler, which calls performScan. performScan reads the current cell and latest Wi-Fi scan and
 * compares them with the newest stored pair to decide whether the device moved. It counts scans
 * per day in a small file and re-arms the alarm with an interval that depends on the outcome. For
 * scans it keeps, it builds a text record passed to Jni.setAuthKeys, and for every scan that
 * reaches the end it asks ReportManager for an upload. stop cancels the alarm and clears the
 * history; isActive makes any later performScan return at once.
 */
package com.baidu.location;

import android.app.AlarmManager;
import android.app.KeyguardManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.wifi.ScanResult;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import java.io.File;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Set;

class ScanRecorder implements LocationSource, LocationObserver {

	private static File scanFile = null;
	private final int scanLimit = 200;
	/**
	 * Joined to the external storage directory to name the daily counter file.
	 */
	String fileName = decodeString(ENCODED_TABLE[12], ENCODED_TABLE[12], -ENCODED_TABLE[10]);
	private static final int MAX_SCAN_AGE_MS = 800;
	private static final int BUFFER_SIZE = 200;
	private AlarmManager alarmManager = null;
	private AlarmReceiver alarmReceiver = null;
	private PendingIntent alarmIntent = null;
	private Context context = null;
	private long lastStartTime = 0;
	private long[] timestamps = new long[20];
	private int index = 0;
	private CellTracker.CellRecord cellInfo = null;
	private String lastKey = null;
	private int state = 1;
	private boolean isScanning = false;
	private boolean isPaused = false;
	private boolean isRunning = false;
	private Handler handler = null;
	private final int WHAT_SCAN = 1;
	private boolean isActive = false;
	public static final String TEST_PACKAGE = "com.baidu.locTest.LocationServer5.2.0";
	/**
	 * Delay until the next alarm; a kept scan resets it to the default, and a filtered one makes
	 * it grow.
	 */
	private long scanInterval = LocationUtils.defaultScanInterval;
	private static File stateFile = null;
	/**
	 * Compared with LocationUtils.maxDailyScans in performScan.
	 */
	private int dailyCount = 0;// 当天扫描次数
	private long dayStartTime = 0; // 开始时间
	/**
	 * Byte steps read by decodeString; many call sites also read their decodeString arguments from
	 * here.
	 */
	private static final byte[] ENCODED_TABLE = {
			'V', 'F', 'd', -15, -58, -7, 8, 50, -56, 1, -21, -10, 7, -20, 'E',
			-56, 1, -21, 'F', 'E', 5, 13, 16, -13, -1, -10, 3, -19, 'D', -71,
			13, -10, -5, 10, 1, -21, 17, '0', 'J', 4, -22, 16, -16, 18, -19,
			12, -14, 0, '=', -54, -1, -10, 3, -19, 'E', -64, -5, 10, 13, -19,
			-16, -3, 'D', -32, -37, 10, 0, -21, 9, -8, -1, 25, -20, -15, -6,
			15, -15, ';', 5, -6, 2, -4, -73, 7, '=', -56, 1, -21, -7, -13, 9,
			-19, 3 };

	private final long PERIOD_MS = 86100000L;
	private static final int HEADER_LENGTH = 24;
	/**
	 * Set only when the daily limit is passed and cleared once applied.
	 */
	private long remainingDelay = 0;// 距离下次开始时间的时长
	private long lastScanTime = 0;// 上次扫描时间
	private String pendingTag = "";

	/**
	 * Set by a filtered scan and cleared after the next kept scan writes its gap.
	 */
	private boolean needsReport = false;
	/**
	 * 62; masks give fixed offsets, e.g. KEY & 0xeb is 42, KEY & 0xe5 is 36 and KEY & 0x58 is 24.
	 */
	private static int KEY = '>';

	// Decodes an obfuscated string from ENCODED_TABLE
	private static String decodeString(int i, int j, int k) {
		// Output has j + 1 bytes: the first is 121 - k, and each next is the previous minus the
		// step at the read index, which starts at i + 4, minus 2.
		int i1 = i + 4;
		byte abyte1[] = ENCODED_TABLE;
		int k1 = 121 - k;
		int j1 = 0;
		int length = j + 1;
		byte abyte2[] = new byte[length];
		int l1 = length - 1;
		if (abyte1 == null) {
			k1 = l1 + -i1 - 2;
			i1++;
		}
		while (true) {
			abyte2[j1] = (byte) k1;
			if (j1 == l1) {
				return new String(abyte2, 0).intern();
			}
			j1++;
			k1 = k1 + -abyte1[i1] - 2;
			i1++;
		}
	}

	ConnectivityReceiver connReceiver = null;
	/**
	 * Newest last, at most three entries, kept in step with previousCells.
	 */
	ArrayList previousScans = null;
	ArrayList previousCells = null;
	/**
	 * Zero means no scan has been processed yet; stop sets it back to zero.
	 */
	long lastRecordTime = 0;
	private String tempPath;
	private static String storagePath;

	public ScanRecorder(Context context) {
		tempPath = P + decodeString(78, -ENCODED_TABLE[74], ENCODED_TABLE[38]);
		this.context = context;
		this.lastRecordTime = 0L;
		// The receiver registers itself on construction; a failure leaves connReceiver null.
		try {
			connReceiver = new ConnectivityReceiver();
		} catch (Exception localException) {
			connReceiver = null;
		}
		// Synchronized like stop, so stop cannot run halfway through setup.
		synchronized (this) {
			// A Handler built without a Looper binds to the current thread's Looper, so the
			// constructor must run on a thread that has one, and performScan runs there.
			handler = new Handler() {// 扫描定位请求
				@Override
				public void handleMessage(Message paramAnonymousMessage) {
					// When the service is not running the message is dropped without re-arming,
					// which ends the alarm chain.
					if (!LocationService.running) {
						return;
					}
					switch (paramAnonymousMessage.what) {
					case 1: {
						try {
							performScan();
							break;
						} catch (Exception e) {
							// After a failed scan the alarm is re-armed at the longest interval so
							// the chain goes on.
							if ((alarmManager != null) && (alarmIntent != null)) {
								alarmManager.set(AlarmManager.RTC_WAKEUP,
										LocationUtils.maxScanInterval + System.currentTimeMillis(), alarmIntent);
							}
							break;
						}
					}
					}
				}
			};

			lastStartTime = System.currentTimeMillis();

			alarmManager = ((AlarmManager) context.getSystemService(decodeString(ENCODED_TABLE[0] - 1,
					ENCODED_TABLE[39], KEY & 0x58)));
			alarmReceiver = new AlarmReceiver();
			// The filter and the PendingIntent use the same action, so the alarm's broadcast
			// reaches alarmReceiver.
			context.registerReceiver(alarmReceiver,
					new IntentFilter(decodeString(KEY & 0xeb, KEY & 0xe5, -ENCODED_TABLE[40])));
			// FLAG_UPDATE_CURRENT reuses one PendingIntent, so each set() replaces the pending
			// alarm instead of adding another.
			alarmIntent = PendingIntent
					.getBroadcast(context, 0, new Intent(decodeString(KEY & 0xeb, KEY & 0xe5, -ENCODED_TABLE[40])),
							PendingIntent.FLAG_UPDATE_CURRENT);

			// The first alarm fires 1 s after construction. Each alarm is one-shot, so performScan
			// must re-arm it on every path or scanning stops.
			alarmManager.set(AlarmManager.RTC_WAKEUP, 1000 + System.currentTimeMillis(), alarmIntent);

			scanInterval = LocationUtils.defaultScanInterval;

			previousScans = new ArrayList();
			previousCells = new ArrayList();

			// The saved daily count is loaded before isActive lets performScan run.
			loadState();

			isActive = true;
		}
	}

	/**
	 * Rewrites the daily counter record: a long day start at offset 0, the int 2125 at 8, the
	 * count at 12 and 2125 again at 16. With true it resets the count and day start to now;
	 * otherwise it seeks to 12 and rewrites only the count and trailing marker. Write failures are
	 * ignored, so the in-memory values may run ahead of the file.
	 */
	private void saveDailyCount(boolean bool) {
		// With no external storage nothing is written and the in-memory counters are left
		// unchanged.
		Object localObject2 = LocationUtils.getExternalStorageDir();
		if (localObject2 == null) {
			return;
		}
		String str1 = (String) localObject2 + File.separator
				+ decodeString(-ENCODED_TABLE[13], -ENCODED_TABLE[46], 23) + this.fileName;
		try {
			// Opened in a read-write mode string; the file is created if it is missing.
			localObject2 = new RandomAccessFile(str1, decodeString(84, ENCODED_TABLE[9], ENCODED_TABLE[12]));
			if (bool) {
				((RandomAccessFile) localObject2).seek(0L);
				((RandomAccessFile) localObject2).writeLong(System.currentTimeMillis());
				((RandomAccessFile) localObject2).writeInt(2125);
				// The count is reset after the header is written, so 0 is written at offset 12
				// below.
				this.dailyCount = 0;
				this.dayStartTime = System.currentTimeMillis();
			} else {
				((RandomAccessFile) localObject2).seek(12L);
			}
			((RandomAccessFile) localObject2).writeInt(this.dailyCount);
			((RandomAccessFile) localObject2).writeInt(2125);
			((RandomAccessFile) localObject2).close();
			return;
		} catch (Exception localException2) {
		}
	}

	static {
		// Built once when the class loads, from P and a decoded suffix.
		storagePath = P + decodeString(ENCODED_TABLE[47], ENCODED_TABLE[12],
				ENCODED_TABLE[38]);
	}

	/**
	 * Creates the state file once with four ints, a long and two ints (28 bytes); an existing file
	 * is left as it is. Any exception leaves stateFile null.
	 */
	public static void initStateFile() {
		try {
			if (storagePath == null) {
				stateFile = null;
				return;
			} else {
				stateFile = new File(storagePath);
				if (stateFile.exists()) {
					return;
				} else {
					// The parent directory P is created first so createNewFile can succeed.
					java.io.File localFile = new File(P);
					if (localFile.exists() == false) {
						localFile.mkdirs();
					}
					stateFile.createNewFile();
					RandomAccessFile localRandomAccessFile = new RandomAccessFile(
							stateFile, decodeString(84, ENCODED_TABLE[9], ENCODED_TABLE[12]));
					localRandomAccessFile.seek(0);
					localRandomAccessFile.writeInt(-1);
					localRandomAccessFile.writeInt(-1);
					localRandomAccessFile.writeInt(0);
					localRandomAccessFile.writeLong(0);
					localRandomAccessFile.writeInt(0);
					localRandomAccessFile.writeInt(0);
					localRandomAccessFile.close();
					return;
				}

			}

		} catch (Exception e) {
			stateFile = null;
		}
	}

	public static String getCachePath() {
		// Always returns null.
		return null;
	}

	/**
	 * Accepts the record only if both 2125 markers match; a missing, short or unreadable file
	 * leaves count and day start at 0, which opens a new day on the next scan.
	 */
	private void loadState() {
		boolean bool = false;
		int count = 0;
		long l = 0L;
		Object localObject = LocationUtils.getExternalStorageDir();
		if (localObject == null) {
			return;
		}
		String str = (String) localObject + File.separator
				+ decodeString(-ENCODED_TABLE[13], -ENCODED_TABLE[46], 23) + this.fileName;
		try {
			// The mode string differs from the one saveDailyCount uses; reads follow the layout
			// long, marker, count, marker.
			localObject = new RandomAccessFile(str,
					decodeString(KEY & 0xeb, ENCODED_TABLE[47], ENCODED_TABLE[12]));
			((RandomAccessFile) localObject).seek(0L);
			l = ((RandomAccessFile) localObject).readLong();
			if (((RandomAccessFile) localObject).readInt() == 2125) {
				count = ((RandomAccessFile) localObject).readInt();
				if (((RandomAccessFile) localObject).readInt() == 2125)
					bool = true;
			}
			((RandomAccessFile) localObject).close();
		} catch (Exception localException) {
		}

		if (bool) {
			dailyCount = count;
			dayStartTime = l;
		} else {
			dailyCount = 0;
			dayStartTime = 0;
		}
	}

	// Linear decision over the two scan similarity scores
	boolean isMovementSignificant(double realMove, double linearMove) {
		// Returns true when the two similarity scores are low. Both 0 gives 0.843 > 0, so true;
		// both 0.5 gives -1.099 - 0.353 + 0.843 = -0.609, so false and the scan is filtered.
		return -2.1971522 * realMove + -0.70587059 * linearMove + 0.8428018 > 0;
	}

	public boolean isKeyguardLocked() {
		KeyguardManager localKeyguardManager = (KeyguardManager) context
				.getSystemService(decodeString(35, ENCODED_TABLE[12], -ENCODED_TABLE[46]));
		if (localKeyguardManager.inKeyguardRestrictedInputMode()) {
			return true;
		}
		return false;
	}

	public synchronized void stop() {
		isActive = false;

		if (alarmReceiver != null) {
			context.unregisterReceiver(alarmReceiver);
		}
		// Cleared so a second stop does not unregister the same receiver again.
		alarmReceiver = null;
		if ((alarmManager != null) && (alarmIntent != null)) {
			alarmManager.cancel(alarmIntent);
		}
		// With the manager gone, performScan must stop at the isActive check before it touches
		// alarmManager.
		alarmManager = null;
		alarmIntent = null;
		scanFile = null;

		previousScans.clear();
		previousCells.clear();
		previousScans = null;
		previousCells = null;
		lastRecordTime = 0L;
		lastScanTime = 0;
		pendingTag = "";
		needsReport = false;

	}

	void performScan() {
		long curTime = 0L;

		// A message already queued before stop still arrives; this check ends it before
		// alarmManager, now null, is used.
		if (!isActive) {
			return;
		}
		if (lastScanTime != 0) { // 上次扫描时间
			// Gap since the previous scan plus 30000 ms, or 0 on the first call. A scan 90 s ago
			// gives 120000, later written as 2 minutes.
			curTime = (30000L + (System.currentTimeMillis() - this.lastScanTime));
		}
		// Updated before the early returns, so a skipped scan still resets the gap.
		this.lastScanTime = System.currentTimeMillis();

		// With no storage, the alarm is re-armed at the longest interval and nothing is recorded.
		String savePath = LocationUtils.getExternalStorageDir();
		if (savePath == null) {
			alarmManager
					.set(AlarmManager.RTC_WAKEUP, LocationUtils.maxScanInterval + System.currentTimeMillis(),
							alarmIntent);
			return;
		}

		CellTracker.CellRecord cellRecord = CellTracker.getCellTracker()
				.getLocation();

		// Same re-arming when no cell location is available.
		if (cellRecord == null) {
			alarmManager
					.set(AlarmManager.RTC_WAKEUP, LocationUtils.maxScanInterval + System.currentTimeMillis(),
							alarmIntent);
			return;
		}

		// May be null; every later use checks scan and its result list.
		WifiScanner.ScanSnapshot scan = WifiScanner.getInstance()
				.getRecentScan();

		boolean bool2 = false;
		// lastRecordTime is 0 only on the first scan; history is cleared and the record gets an
		// extra leading marker.
		if (lastRecordTime == 0) {
			bool2 = true;
			previousScans.clear();
			previousCells.clear();
		}

		boolean needFilterScan = false;

		if (bool2 == false) {
			int size = previousCells.size();
			// Compares only with the newest stored cell and scan; both lists grow and shrink
			// together, so index size - 1 refers to the same scan in each.
			if ((size > 0)
					&& (cellRecord.matchesCell((CellTracker.CellRecord) previousCells
							.get(size - 1)))) { // 基站一致时比较WiFi相似度，判断位置变化是否较小
				// Guards against a scan list shorter than the cell list.
				if (previousScans.size() >= size) {
					WifiScanner.ScanSnapshot localScanSnapshot2 = (WifiScanner.ScanSnapshot) previousScans
							.get(size - 1);
					// Two scores feed the decision: WifiScanner's own similarity and the
					// fingerprint score computed below.
					double realMove = WifiScanner.computeSimilarity(scan,
							localScanSnapshot2);

					boolean bool7 = isMovementSignificant(
							realMove,
							new WifiFingerprint(localScanSnapshot2)
									.computeSimilarity(
											new WifiFingerprint(scan)));
					// A false result means little movement under the same cell, so this scan is
					// filtered.
					if (bool7 == false) {
						needFilterScan = true;
					}
				}
			}
		}

		// Only kept scans count towards the daily limit.
		if (!needFilterScan) { // 更新扫描次数

			// A new day starts after 86400000 ms (24 h), or when the clock has moved back below
			// dayStartTime.
			if ((System.currentTimeMillis() - dayStartTime > 86400000L)
					|| (System.currentTimeMillis() - dayStartTime < 0L)) {
				// 超过一天
				dailyCount = 0;
				// Opens a new day with the count at 0, so the first scan of a day counts as 0.
				saveDailyCount(true);
			} else {
				// The scan over the limit is still recorded; only the next alarm is pushed back.
				dailyCount += 1;
				saveDailyCount(false);
			}

			// Over the daily limit, the wait lasts until dayStartTime + 24 h.
			if ((dailyCount > LocationUtils.maxDailyScans)) {

				// With a day start at 10:00 and a scan at 22:00, the wait is 12 h, 43200000 ms.
				long nextDayStart = dayStartTime + 86400000L;
				remainingDelay = nextDayStart - System.currentTimeMillis();

			}
		}

		// The daily-limit wait is applied only when longer than 900000 ms (15 min), then cleared.
		if (remainingDelay > 900000L) {
			// The long wait replaces scanInterval until the next kept scan resets it.
			scanInterval = remainingDelay;
			alarmManager.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis()
					+ scanInterval, alarmIntent);
			remainingDelay = 0;

		} else if (needFilterScan) {
			// Backoff: each filtered scan lengthens the interval by one step, capped lower or
			// higher depending on whether any Wi-Fi results were seen.
			scanInterval += LocationUtils.scanIntervalStep;

			if ((scan == null) || (scan.scanResults == null)
					|| (scan.scanResults.size() == 0)) {
				// With no Wi-Fi results, growth is capped at maxScanIntervalNoWifi instead of
				// maxScanInterval.
				if (scanInterval > LocationUtils.maxScanIntervalNoWifi) {
					scanInterval = LocationUtils.maxScanIntervalNoWifi;
				}
			} else if (scanInterval > LocationUtils.maxScanInterval) {
				scanInterval = LocationUtils.maxScanInterval;
			}

			alarmManager.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis()
					+ scanInterval, alarmIntent);
			// The next recorded scan will carry the gap in minutes.
			this.needsReport = true;

		} else {
			// A kept scan returns the interval to the default.
			scanInterval = LocationUtils.defaultScanInterval;

			alarmManager.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis()
					+ scanInterval, alarmIntent);

			// History older than 14 minutes (840000 ms) is dropped so stale scans are not
			// compared.
			if ((System.currentTimeMillis() - lastRecordTime) > 14 * 60 * 1000) {
				previousScans.clear();
				previousCells.clear();
			}
		}

		// Updated for filtered scans too, so the 14-minute check measures from the last processed
		// alarm.
		lastRecordTime = System.currentTimeMillis();

		// A filtered scan writes no record but still triggers an upload.
		if (needFilterScan) {
			ReportManager.getInstance().scheduleUpload();
			return;
		}

		StringBuffer buffer = new StringBuffer(200);
		// Only the first record after construction or stop gets this leading marker.
		if (bool2) {
			buffer.append(decodeString(KEY & 0xeb, ENCODED_TABLE[47], -ENCODED_TABLE[74]));
		}
		buffer.append(decodeString(KEY & 0xeb, ENCODED_TABLE[47], ENCODED_TABLE[26]));
		// Fixed number written after the record's first segment.
		buffer.append(5);

		// Time in units of 32768 ms, which keeps the value within int range.
		int timeStamp = (int) (System.currentTimeMillis() >> 15);
		buffer.append(decodeString(KEY & 0xeb, ENCODED_TABLE[47], ENCODED_TABLE[20]));
		buffer.append(timeStamp);

		// Cell fields are written only when the cell record is positioned.
		if (cellRecord.isPositioned()) {
			// MCC 460 gets a short marker; any other MCC is written in full, followed by a
			// separator.
			if (cellRecord.mcc == 460) {
				buffer.append(decodeString(KEY & 0xe3, ENCODED_TABLE[9], ENCODED_TABLE[9]));
			} else {
				buffer.append(decodeString(KEY & 0xeb, ENCODED_TABLE[47], ENCODED_TABLE[9]));
				buffer.append(cellRecord.mcc);
				buffer.append(decodeString(ENCODED_TABLE[22], ENCODED_TABLE[47], ENCODED_TABLE[47] | 0x4d));
			}

			buffer.append(cellRecord.mnc);
			buffer.append(decodeString(ENCODED_TABLE[22], ENCODED_TABLE[47], ENCODED_TABLE[47] | 0x4d));
			buffer.append(cellRecord.lac);
			buffer.append(decodeString(ENCODED_TABLE[22], ENCODED_TABLE[47], ENCODED_TABLE[47] | 0x4d));

			buffer.append(cellRecord.cid);
		}

		// May be null when no network is connected, which lifts the slot rule below.
		String bssid_con = WifiScanner.getInstance().getConnectedBssid();
		boolean bool5 = false;
		int wifi_count = 0;
		String wifiStr2 = null;
		if ((scan != null) && (scan.scanResults != null)) {
			int scanResultsSize = scan.scanResults.size();
			int k3 = 0;
			// Writes at most three access points. The first two results are always taken; after
			// that, while a connected BSSID exists and has not been written, others are skipped so
			// a slot stays free for it. The first skipped one is kept as a fallback.
			while (k3 < scanResultsSize) {
				String bssid = ((ScanResult) scan.scanResults.get(k3)).BSSID;
				// A fixed decoded substring is removed from each BSSID before it is written.
				bssid = bssid.replace(decodeString(ENCODED_TABLE[43], ENCODED_TABLE[47], ENCODED_TABLE[47] | 0x3f),
						"");
				int signal = ((ScanResult) scan.scanResults.get(k3)).level;

				// Signal levels are written as positive numbers.
				if (signal < 0)
					signal = -signal;

				if (wifi_count < 3) {

					// With results A, B, C, D and D connected, A and B are written, C is skipped
					// and kept as fallback, and D is written; with no connected BSSID the first
					// three are written.
					if ((k3 < 2) || (bool5) || (bssid_con == null)
							|| (bssid_con.equals(bssid))) {

						// Result 0 is always written first, so it takes the leading marker and the
						// others take separators.
						if (k3 == 0)
							buffer.append(decodeString(KEY & 0xeb, ENCODED_TABLE[47], ENCODED_TABLE[80]));
						else {

							buffer.append(decodeString(ENCODED_TABLE[22], ENCODED_TABLE[47],
									ENCODED_TABLE[47] | 0x4d));
						}
						buffer.append(bssid);
						// A security marker is written only for the connected access point.
						if ((bssid_con != null) && (bssid_con.equals(bssid))) {
							String cap = ((ScanResult) scan.scanResults.get(k3)).capabilities;
							if (TextUtils.isEmpty(cap)) {
								buffer.append(decodeString(KEY & 0xeb, ENCODED_TABLE[47], ENCODED_TABLE[75]));
							}
							else
							{
								// A fixed locale keeps the uppercase check the same on every
								// device locale.
								cap = cap.toUpperCase(Locale.CHINA);

								if ((cap.contains(decodeString(ENCODED_TABLE[43], ENCODED_TABLE[80],
										ENCODED_TABLE[80] | 0x20)))
										|| (cap.contains(decodeString(ENCODED_TABLE[22], ENCODED_TABLE[80],
												ENCODED_TABLE[80] | 0x20)))) {
									buffer.append(decodeString(KEY & 0xeb, ENCODED_TABLE[47],
											ENCODED_TABLE[21]));
								} else
									buffer.append(decodeString(KEY & 0xeb, ENCODED_TABLE[47],
											ENCODED_TABLE[75]));
							}
							bool5 = true;
						}
						// The positive signal level follows a fixed marker.
						buffer.append(decodeString(ENCODED_TABLE[43], ENCODED_TABLE[47], KEY) + signal);
						wifi_count += 1;
					} else if (wifiStr2 == null) {
						wifiStr2 = decodeString(ENCODED_TABLE[22], ENCODED_TABLE[47], ENCODED_TABLE[47] | 0x4d)
								+ bssid
								+ decodeString(ENCODED_TABLE[43], ENCODED_TABLE[47], KEY) + signal;
					}
					// The index advances only while fewer than three are written; the loop breaks
					// at three.
					k3 += 1;
				} else {
					break;
				}
			}
			// The fallback entry is added only if fewer than three were written.
			if ((wifi_count < 3) && (wifiStr2 != null)) {
				buffer.append(wifiStr2);
			}
		}

		String deviceStatus;
		try {
			// Sensor recording starts only when the keyguard is not showing, keyed by the same
			// timeStamp as the record. An exception picks a third status marker.
			if (isKeyguardLocked()) {
				deviceStatus = decodeString(ENCODED_TABLE[75], ENCODED_TABLE[9], ENCODED_TABLE[47]);
			} else {
				deviceStatus = decodeString(-ENCODED_TABLE[46], ENCODED_TABLE[9], ENCODED_TABLE[47]);
				SensorRecorder.getInstance().startRecording(timeStamp);

			}
		} catch (Exception localException4) {
			deviceStatus = decodeString(KEY & 0xeb, ENCODED_TABLE[47], ENCODED_TABLE[47]);

		}

		// The network type is appended only when the listener reports one.
		if (NetworkStateListener.getInstance().getNetworkType() != null)
			deviceStatus += NetworkStateListener.getInstance().getNetworkType();

		buffer.append(deviceStatus);

		if (needsReport)
		{

			// curTime is 0 when there was no earlier scan, so no gap is written then.
			if (curTime > 0L) {
				// Integer division drops partial minutes, so 179999 ms gives 1 and 180000 gives 3.
				long localStartTime = curTime / 60000L;

				this.pendingTag = decodeString(KEY & 0xeb, ENCODED_TABLE[47], ENCODED_TABLE[12]) + localStartTime;

				buffer.append(pendingTag);
				this.pendingTag = "";

			}

			this.needsReport = false;
		}

		System.currentTimeMillis();

		// The storage directory and the finished record are handed to Jni.setAuthKeys.
		Jni.setAuthKeys(savePath, buffer.toString()); // 保存数据

		// Keeps the three newest scans and cells in step for the comparison above.
		previousScans.add(scan);
		// Trimming from the front keeps the three newest, matching previousCells.
		while (previousScans.size() > 3)
			previousScans.remove(0);

		previousCells.add(cellRecord);
		while (previousCells.size() > 3) {
			previousCells.remove(0);
		}

		// Kept scans also ask for an upload after the record is saved.
		ReportManager.getInstance().scheduleUpload();
	}

	public class AlarmReceiver extends BroadcastReceiver {
		private static final byte[] ENCODED_TABLE = { 105, -16, -114, 96, -16,
				-2, 59, -56, -3, -12, 1, -21, 67, -66, -7, 8, 11, -21, -18, -5,
				66, -34, -39, 8, -2, -23, 7, -10, -3, 23, -22, -17, -8, 13, -17, 57, 3,
				-8, 0, -6 };
		private static int KEY = 247;

		/**
		 * Output has 37 + 2k bytes: the first is 99 - 4j, and each next subtracts the step at an
		 * index starting at 4 - 3i, then 4.
		 */
		private static String decodeString(int i, int j, int k) {
			int l = 3 - i * 3;
			byte abyte1[] = ENCODED_TABLE;
			int j1 = 37 + k * 2;
			int k1 = -1;
			int i1 = 99 - j * 4;
			byte abyte2[] = new byte[j1];
			int byte0 = j1 - 1;
			if (abyte1 == null) {
				i1 = i1 + -l - 4;
			}
			while (true) {
				k1++;
				l++;
				abyte2[k1] = (byte) i1;
				if (k1 == byte0) {
					return new String(abyte2, 0);
				}
				i1 = i1 + -abyte1[l] - 4;
			}
		}

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (action.equals(decodeString(ENCODED_TABLE[38], ENCODED_TABLE[38], ENCODED_TABLE[38]).intern())) {

				// Posts to handler instead of scanning here, so performScan runs on the handler's
				// Looper thread.
				handler.sendEmptyMessage(1);
			}
		}
	}

	class ConnectivityReceiver extends BroadcastReceiver {
		private static final byte[] ENCODED_TABLE = { 28, 64, 118, 4, 18, -5,
				19, 2, -1, 0, -49, 64, 10, 11, -10, 14, 11, -65, 56, 7, 22, -6,
				11, 4, -59, 42, -11, 20, -8, 5, 14, 22, -11, -4, 5, 18, -5, 19,
				2, -1, 0, -49, 64, 10, 11, -10, 14, 11, -65, 56, 7, 22, -6, 11,
				4, -59, 42, -11, 20, -8, 5, 14, 22, -11, 4 };
		private static int KEY = 134;

		/**
		 * Output has 32 - i bytes: the first is 2j + 97, and each next adds the step at an index
		 * starting at 35 - 31k, then subtracts 5.
		 */
		private static String decodeString(int i, int j, int k) {
			byte abyte1[] = ENCODED_TABLE;
			int k1 = -1;
			int l = 32 - i;
			int i1 = j * 2 + 97;
			int j1 = 35 - k * 31;
			byte abyte2[] = new byte[l];
			int byte0 = l - 1;
			if (abyte1 == null) {
				i1 = j1 + byte0 - 5;
				j1++;
			}
			while (true) {
				k1++;
				abyte2[k1] = (byte) i1;
				if (k1 == byte0) {
					return new String(abyte2, 0);
				}
				i1 = i1 + abyte1[j1] - 5;
				j1++;
			}
		}

		/**
		 * Guards registerReceivers so the receiver is registered at most once.
		 */
		boolean registered = false;

		/**
		 * Registers itself at construction against the service context; the registered flag
		 * prevents a second registration.
		 */
		public ConnectivityReceiver() {

			// Registers with the service context from AppContext, not the context given to
			// ScanRecorder.
			registerReceivers(AppContext.getServiceContext());

		}

		public void registerReceivers(Context paramContext) {
			if (registered == false) {
				registered = true;
				IntentFilter localIntentFilter = new IntentFilter();
				localIntentFilter.addAction(decodeString(ENCODED_TABLE[9], ENCODED_TABLE[9], -ENCODED_TABLE[8])
						.intern());
				localIntentFilter.addAction(decodeString(-ENCODED_TABLE[8], ENCODED_TABLE[9], ENCODED_TABLE[9])
						.intern());
				paramContext.registerReceiver(this, localIntentFilter);
			}
		}

		/**
		 * The first action is ignored; only the second stops all sensor recording.
		 */
		@Override
		public void onReceive(Context paramContext, Intent paramIntent) {
			String str = paramIntent.getAction();
			if (str.equals(decodeString(-ENCODED_TABLE[8], ENCODED_TABLE[9], ENCODED_TABLE[9]).intern()) == false) {
				boolean localBoolean = str.equals(decodeString(ENCODED_TABLE[9], ENCODED_TABLE[9],
						-ENCODED_TABLE[8]).intern());
				if (localBoolean)
					SensorRecorder.getInstance().stopAll();
			}

		}
	}

	class WifiFingerprint {
		public static final double HIGH_THRESHOLD = 0.8D;
		public static final double LOW_THRESHOLD = 0.7D;
		/**
		 * BSSID to absolute signal level, filled by the constructor.
		 */
		private HashMap levels;
		private double norm;

		/**
		 * Stores absolute levels by BSSID and weights each by 100 - level, taking at most 17
		 * results. A repeated BSSID overwrites its level but adds to the norm twice. The norm
		 * starts at 1.0, so it is never zero and the division in computeSimilarity is defined.
		 */
		public WifiFingerprint(WifiScanner.ScanSnapshot scan) {
			this.levels = new HashMap();
			this.norm = 1.0D;

			if ((scan != null) && (scan.scanResults != null)) {
				int i = 0;

				for (ScanResult localScanResult : (List<ScanResult>) scan.scanResults) {
					int k = Math.abs(localScanResult.level);
					levels.put(localScanResult.BSSID, Integer.valueOf(k));
					norm += (100 - k) * (100 - k);
					// i reaches 17 on the seventeenth result and the loop breaks after storing it.
					if (++i > 16)
						break;
				}

				// The square root turns the sum of squared weights into a vector length.
				this.norm = Math.sqrt(this.norm);
			}
		}

		public double getNorm() {
			return this.norm;
		}

		/**
		 * Cosine-style score in which only BSSIDs present in both fingerprints count, so disjoint
		 * scans score 0. One AP at -60 in both gives 1600 / (sqrt(1601) * sqrt(1601)) ≈ 0.999.
		 */
		double computeSimilarity(WifiFingerprint paramWifiFingerprint) {
			double d1 = 0.0D;
			Set localSet = levels.keySet();

			for (String s : (Set<String>) localSet) {
				int k = (Integer) levels.get(s);
				// A BSSID missing from the other fingerprint adds nothing to the sum.
				Integer o = (Integer) paramWifiFingerprint.getBssidLevels().get(s);
				if (o == null) {
					continue;
				}
				d1 += (100 - k) * (100 - o.intValue());
			}
			// Both norms are at least 1, so the division is always defined.
			return d1 / (norm * paramWifiFingerprint.getNorm());
		}

		public HashMap getBssidLevels() {
			return this.levels;
		}
	}
}
