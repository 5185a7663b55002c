/*
 * Buffers encoded location records in three in-memory lists picked by LocationUtils.locMode,
 * spills them into four fixed-slot files when a list fills, and hands them back for upload.
 * uploadLocation chooses one of three record kinds from the cell record, scan snapshot and
 * location, builds and encodes the string, and passes it to addRecord. pollNextRecord drains the
 * lists from their tail, refilling an empty list from its file and then from the blocks of a
 * shared cache file. BatchUploadTask gathers polled or cached records until about 5120 characters
 * and posts them as numbered form fields, keeping the batch after an unsuccessful response. The
 * ReportManager singleton spaces upload attempts using lastUploadTime and failureCount.
 */
package com.baidu.location;

import android.location.Location;

import java.io.File;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.apache.http.HttpEntity;
import org.apache.http.message.BasicNameValuePair;

class ReportManager implements LocationSource, LocationObserver {
	private static ArrayList spareQueue1 = new ArrayList();
	private static ArrayList spareQueue2 = new ArrayList();
	private static ArrayList spareQueue3 = new ArrayList();
	/**
	 * Lists for locMode 1, 2 and 3 in addRecord; pollRecordFromQueue and flushQueueToFile also
	 * pair store 4's file with tertiaryQueue.
	 */
	private static ArrayList primaryQueue = new ArrayList();
	private static ArrayList secondaryQueue = new ArrayList();
	private static ArrayList tertiaryQueue = new ArrayList();

	/**
	 * createCacheFile writes FILE_HEADER_SIZE, FILE_SIZE and DATA_FILE_LIMIT at offsets 0, 4 and 8
	 * of a new queue file; flushQueueToFile then treats offset 4 as the slot capacity and offset 8
	 * as the byte size of one slot.
	 */
	static private final int FILE_SIZE = 2048;
	static private final int QUEUE_FILE_SIZE = 2048;
	static private final int LOG_FILE_SIZE = 2048;
	/**
	 * Queue file slots start at this byte offset, and isValidHeader rejects cache blocks whose
	 * slot size is below it.
	 */
	static private final int HEADER_SIZE = 128; // 头信息空间大小
	static private final int DATA_FILE_LIMIT = 1040; // 每条记录大小
	static private final int FILE_HEADER_SIZE = 32;

	/**
	 * Byte table read by decodeString; single entries are also used directly as numeric keys in
	 * the path and marker lookups below.
	 */
	private static final byte[] ENCODED = {116, -64, -35, 116, 71, -65, 8, 71, -64, 7, 58, 0, 9, 71, -66, 9, 58, 0, 9, -56,
			-15, 71, -13, -10, -61, 51, -6, 16, 2, 71, -13, -6, -65, 51, -6, 16, 71, -13, 0, -71, 51, -6, 16, 71, -13,
			-5, -66, 51, -6, 16, 71, -13, -68, 51, -6, 16};

	private static int decodeSeed = 54;

	/**
	 * Builds a string of 8 - lengthKey characters: the first is 114 - seedKey, and each next one
	 * adds ENCODED[index] + 3 to the previous value, with index starting at offset + 4. Each value
	 * is truncated to a byte and becomes the low 8 bits of a char through String(byte[], hibyte)
	 * with high byte 0; the result is interned. For example lengthKey 5 yields 3 characters and
	 * reads ENCODED[offset + 4] and ENCODED[offset + 5].
	 */
	private static String decodeString(int offset, int lengthKey, int seedKey) {
		byte[] data = ENCODED;
		int value = 114 - seedKey;
		int length = 8 - lengthKey;
		int index = offset + 4;
		int pos = 0;
		byte[] out = new byte[length];
		if (data == null) {
			index++;
			value = length + value + 3;
		}

		while (true) {
			out[pos] = (byte) value;
			if (++pos == length) {
				return new String(out, 0).intern();
			}

			byte delta = data[index];
			index++;
			value = value + delta + 3;
		}
	}

	/**
	 * Posts one record under a single form field to the URL from LocationUtils.getPrimaryName; a
	 * new instance is built for each uploadSingleRecord call.
	 */
	class SingleRecordUploadTask extends HttpUploader {

		public SingleRecordUploadTask(String uploadUrl) {
			recordData = uploadUrl;
			formParams = new ArrayList();
		}

		private static final byte[] UPLOAD_ENCODED = {89, 99, 0, -106, 8, -9, -2, -9, -44, 44};
		private static int uploadDecodeSeed = 255;
		private String recordData;

		/**
		 * Variant decoder: length 7 - 2 * lengthKey, table index starting at 4 - 3 * offsetKey,
		 * first value 99 - 2 * seedKey, and each step adds the table byte plus 1. Unlike the outer
		 * decoder it does not intern; prepareUrl does.
		 */
		private static String decodeString(int offsetKey, int lengthKey, int seedKey) {
			int length = 7 - lengthKey * 2;
			int index = 4 - offsetKey * 3;
			byte[] data = UPLOAD_ENCODED;
			int pos = 0;
			int value = 99 - seedKey * 2;
			byte[] out = new byte[length];
			int last = length - 1;
			if (data == null) {
				index++;
				value = last + value + 1;
			}

			while (true) {
				out[pos] = (byte) value;
				if (pos == last) {
					return new String(out, 0);
				}

				pos++;
				byte delta = data[index];
				index++;
				value = value + delta + 1;
			}
		}

		@Override
		void prepareUrl() {
			url = LocationUtils.getPrimaryName();
			// The same table byte serves as all three decoder keys for the field name.
			byte key = UPLOAD_ENCODED[2];
			formParams.add(new BasicNameValuePair(decodeString(key, key, key).intern(), recordData));
		}

		@Override
		void onRequestFinished(boolean responseSuccess) {
			if (responseSuccess) {
				HttpEntity responseEntity = this.responseEntity;
			}
		}

		public void send() {
			sendRequest();
		}
	};

	/**
	 * Uploads a batch of records as numbered form fields. uploading blocks overlapping batches
	 * until onRequestFinished runs, and uploadData survives an unsuccessful response so the next
	 * startBatch resends it without collecting new records.
	 */
	class BatchUploadTask extends HttpUploader {

		private static final byte[] BATCH_ENCODED = {63, -7, -56, 67, 11, 12, 22, 43, -43, 22, 18, 27, 11, 28, 21, 28};

		private static int batchDecodeSeed = 33;

		boolean uploading = false;
		// 1: records from the report queues, 2: records from the other caches
		int sourceMode = 0;
		/**
		 * Counts calls skipped by the back-off in startBatch.
		 */
		int rety = 0;
		private ArrayList uploadData = null;

		public BatchUploadTask() {
			formParams = new ArrayList();
		}

		/**
		 * Parameter order is (offset, seed, length): output length 5 - lengthKey, first value
		 * seedKey + 37, and each later value subtracts the table byte and adds 20. index is
		 * advanced before each read, so the first byte read is BATCH_ENCODED[12 - offsetKey].
		 */
		private static String decodeString(int offsetKey, int seedKey, int lengthKey) {
			int index = 11 - offsetKey;
			byte[] data = BATCH_ENCODED;
			int length = 5 - lengthKey;
			int pos = 0;
			int value = seedKey + 37;
			byte[] out = new byte[length];
			int last = length - 1;
			if (data == null) {
				value = value + -index + 20;
			}

			while (true) {
				out[pos] = (byte) value;
				index++;
				if (pos == last) {
					return new String(out, 0).intern();
				}

				pos++;
				value = value + -data[index] + 20;
			}
		}

		@Override
		void prepareUrl() {
			url = LocationUtils.getPrimaryName();
			retryCount = 2;
			if (uploadData != null) {
				// Adds one field per record, named decoded prefix + list position + decoded
				// suffix; the prefix differs when the records came from the report queues
				// (sourceMode 1).
				for (int index = 0; index < uploadData.size(); ++index) {
					if (sourceMode == 1) {
						formParams.add(new BasicNameValuePair((new StringBuilder(decodeString(0, 62, 0))).append(index)
								.append(decodeString(batchDecodeSeed >>> 2, -BATCH_ENCODED[2], 4)).toString(),
								(String) uploadData.get(index)));
					} else {
						int offset = batchDecodeSeed >>> 2;
						formParams.add(new BasicNameValuePair(
								(new StringBuilder(decodeString(offset, offset | 54, 0))).append(index)
										.append(decodeString(batchDecodeSeed >>> 2, -BATCH_ENCODED[2], 4)).toString(),
								(String) uploadData.get(index)));
					}
				}

				// A final field carries the current time in milliseconds, formatted with a decoded
				// pattern under Locale.CHINA.
				String timestamp = String.format(Locale.CHINA, decodeString(4, 0, 3),
						Long.valueOf(System.currentTimeMillis()));

				formParams.add(new BasicNameValuePair(decodeString(3, 79, 1), timestamp));
			}
		}

		/**
		 * 批量上传
		 */
		public void startBatch() {
			if (uploading) {
				return;
			}

			// Back-off: once failureCount exceeds 4, calls return early until rety reaches
			// failureCount. With failureCount 6, six calls are skipped (rety 1 to 6) and the
			// seventh proceeds and resets rety.
			if (failureCount > 4 && rety < failureCount) {
				++rety;
				return;
			}

			rety = 0;
			uploading = true;
			sourceMode = 0;
			// Collects only when no earlier batch is pending; a kept batch is resent as it is.
			if (uploadData == null || uploadData.size() < 1) {
				if (uploadData == null) {
					uploadData = new ArrayList();
				}
				sourceMode = 0;
				int uploadLength = 0;

				// A batch never mixes sources: the first queue record switches sourceMode to 1,
				// after which an empty poll ends the loop, while an empty first poll switches to 2
				// and all further records come from the scan or log caches. Collection stops once
				// the summed length reaches 5120 characters; with 2000-character records, three
				// are taken (6000).
				do {
					String rec = null;
					if (sourceMode < 2) {
						rec = pollRecord();
					}

					if (rec == null && sourceMode != 1) {
						sourceMode = 2;

						try {
							// locationSource 0 prefers the ScanRecorder cache and 1 prefers
							// LocationLogger, each falling back to the other; any other value or
							// an exception leaves rec null and ends the batch.
							if (LocationUtils.locationSource == 0) {
								rec = ScanRecorder.getCachePath();
								if (rec == null) {
									rec = LocationLogger.readLastRecord();
								}
							} else if (LocationUtils.locationSource == 1) {
								rec = LocationLogger.readLastRecord();
								if (rec == null) {
									rec = ScanRecorder.getCachePath();
								}
							}
						} catch (Exception e) {
							rec = null;
						}
					} else {
						sourceMode = 1;
					}

					if (rec == null) {
						break;
					}

					uploadData.add(rec);
					uploadLength += rec.length();
				} while (uploadLength < 5120);
			}

			// An empty batch clears the flag so a later call can try again.
			if (uploadData == null || uploadData.size() < 1) {
				uploadData = null;
				uploading = false;
			} else {
				sendRequest();
			}

		}

		@Override
		void onRequestFinished(boolean responseSuccess) {
			// Only a successful response with an entity discards the sent records; otherwise they
			// stay for the next startBatch. formParams is always cleared so fields added by
			// prepareUrl do not pile up across requests.
			if (responseSuccess && responseEntity != null && uploadData != null) {
				uploadData.clear();
			}

			if (formParams != null) {
				formParams.clear();
			}

			uploading = false;
		}

	};

	private BatchUploadTask uploadTask = null;
	/**
	 * Counts requestUpload calls that LocationRequester did not handle; reset to 0 each time it
	 * passes 1.
	 */
	private int failureCount = 0;
	/**
	 * Stays 0 until requestUpload first runs, and scheduleUpload does nothing while it is 0.
	 */
	long lastUploadTime = 0;

	public static String pollRecord() {
		return pollNextRecord();
	}

	public static void init() {
	}

	public static void release() {
	}

	private ReportManager() {
		uploadTask = new BatchUploadTask();
		failureCount = 0;
	}

	private static ReportManager mManager = null;

	/**
	 * Each path is STORAGE_PATH plus a decoded name. cacheFilePath is the shared block file read
	 * by readRecordsFromFile; the other four are the files for store ids 1 to 4.
	 */
	private static String cacheFilePath = STORAGE_PATH
			+ decodeString(46, ENCODED[28] - 1, (ENCODED[28] - 1) | 0x42);
	private static final String primaryQueueFile = STORAGE_PATH
			+ decodeString(ENCODED[27] + 1, ENCODED[11], ENCODED[11] | 0x43);
	private static final String secondaryQueueFile = STORAGE_PATH
			+ decodeString(39, ENCODED[11], ENCODED[11] | 0x43);
	private static final String tertiaryQueueFile = STORAGE_PATH
			+ decodeString(25, ENCODED[11], ENCODED[11] | 0x43);
	private static final String quaternaryQueueFile = STORAGE_PATH
			+ decodeString(decodeSeed & 0xe8, ENCODED[11], ENCODED[11] | 0x43);

	static private File cacheFile = null;
	/**
	 * BUFFER_SIZE caps block and slot sizes in isValidHeader; MAX_FILE_CACHE_COUNT is the most
	 * slots one readRecordsFromFile call visits; HTTP_C and COUNT_THRESHOLD are counter thresholds
	 * in popStoredRecord.
	 */
	static private int BUFFER_SIZE = 1024;
	static private int HTTP_C = 512;
	static private int MAX_FILE_CACHE_COUNT = 8;
	static private int UPLOAD_RETRY = 5;
	/**
	 * MIN_BATCH_SIZE is how many records a flush leaves in memory (flushAllQueues sets it to 0
	 * briefly); MAX_RECORD_COUNT caps each list in addRecord; HTTP_MID_BUFFER is the read buffer
	 * size.
	 */
	static private int MIN_BATCH_SIZE = 8;
	static private int MAX_RECORD_COUNT = 16;
	static private int HTTP_MID_BUFFER = 1024;
	static private int COUNT_THRESHOLD = 256;
	static private double MIN_DISTANCE = 0;
	static private double MIN_INTERVAL = 0.1;

	private static double MIN_ACCURACY = 30.0;
	private static double MAX_ACCURACY = 100.0;
	// header offsets inside the cache file
	private static int TERNARY_CACHE_LIMIT = 0;
	private static int QUATERNARY_CACHE_LIMIT = 64;
	private static int QUINARY_CACHE_LIMIT = 128;
	/**
	 * prevLocation is the location of the last enqueued record of any kind; qlastLocation is
	 * updated by fresh-cell records and the first isFarFromLast call; elastLocation by stale-scan
	 * records; lastCellInfo is the last snapshot attached to a record, used to skip repeated
	 * scans.
	 */
	static private Location prevLocation = null;
	static private Location qlastLocation = null;
	static private Location elastLocation = null;
	static private WifiScanner.ScanSnapshot lastCellInfo = null;

	/**
	 * Does nothing if the file exists. Otherwise creates STORAGE_PATH and the file and writes a
	 * 24-byte header: 32, 2048 and 1040 followed by three zero ints at offsets 12, 16 and 20
	 * (filled-slot count, overwrite cursor, spill counter). If createNewFile returns false, the
	 * null target makes the RandomAccessFile constructor throw and the catch leaves the file
	 * without a header.
	 */
	static public void createCacheFile(String targetPath) {
		try {
			File uploadLogFile = new File(targetPath);

			if (!uploadLogFile.exists()) {

				File logDir = new File(STORAGE_PATH);
				if (!logDir.exists()) {
					logDir.mkdirs();
				}

				File targetFile = uploadLogFile.createNewFile() ? uploadLogFile : null;

				RandomAccessFile uploadLogRaf = new RandomAccessFile(targetFile,
						decodeString(24, -ENCODED[26], ENCODED[11]));
				uploadLogRaf.seek(0);
				uploadLogRaf.writeInt(FILE_HEADER_SIZE);
				uploadLogRaf.writeInt(FILE_SIZE);
				uploadLogRaf.writeInt(DATA_FILE_LIMIT);
				uploadLogRaf.writeInt(0);
				uploadLogRaf.writeInt(0);
				uploadLogRaf.writeInt(0);
				uploadLogRaf.close();
			}
		} catch (Exception e) {

		}
	}

	/**
	 * The target list depends only on LocationUtils.locMode, not on which enqueue helper called;
	 * modes other than 1 to 3 drop the record. Reaching 16 entries triggers a flush that writes
	 * the oldest down to MIN_BATCH_SIZE; if the file was full, the trim below drops the oldest
	 * until 16 remain. Example: 16 entries plus one add gives 17, the flush writes 9 and leaves 8.
	 */
	public static void addRecord(String str) {
		int mode = LocationUtils.locMode;
		List queue = null;

		if (mode == 1) {
			queue = primaryQueue;
		} else if (mode == 2) {
			queue = secondaryQueue;
		} else if (mode == 3) {
			queue = tertiaryQueue;
		} else {
			return;
		}

		if (queue == null)
			return;

		if (queue.size() <= MAX_RECORD_COUNT)
			queue.add(str);

		if (queue.size() >= MAX_RECORD_COUNT) {
			flushQueueToFile(mode, false);

		}

		while (queue.size() > MAX_RECORD_COUNT) {
			queue.remove(0);

		}
	}

	private static void enqueueLocal(String record) {

		addRecord(record);
	}

	private static void enqueueGps(String record) {
		addRecord(record);
	}

	private static void enqueueCell(String record) {
		addRecord(record);
	}

	/**
	 * Reads the block header at byte offset storeId of the shared cache file (four ints, then a
	 * long data offset) and walks up to 8 slots backwards from startIndex, adding each
	 * zero-terminated record to mList. Slot position is ((headerSize + startIndex - 1) % maxsize)
	 * * slotSize + dataStart: with 3, 2, 10, 256 and 1024 the first read is at 4 * 256 + 1024 =
	 * 2048, the next at 1792. The reduced startIndex is written back; returns slots visited, or -1
	 * to -5 on errors.
	 */
	private static int readRecordsFromFile(List mList, int storeId) {
		if (mList == null || storeId > 256 || storeId < 0) {
			// 没有数据要求或者参数错误
			return -1;
		}

		int count;
		try {
			if (cacheFile == null) {

				cacheFile = new File(cacheFilePath);

				// A missing file resets the cached File so the next call checks again.
				if (!cacheFile.exists()) {
					cacheFile = null;
					return -2;
				}
			}

			RandomAccessFile uploadLogRaf = new RandomAccessFile(cacheFile,
					decodeString(24, -ENCODED[26], ENCODED[11]));

			if (uploadLogRaf.length() < 1) {
				uploadLogRaf.close();
				return -3;
			}

			uploadLogRaf.seek(storeId);

			final int headerSize = uploadLogRaf.readInt();

			int startIndex = uploadLogRaf.readInt();

			final int maxsize = uploadLogRaf.readInt();

			final int maxSlotSize = uploadLogRaf.readInt();

			final long dataIntialPoistion = uploadLogRaf.readLong();

			// startIndex 0 means the block has nothing left to read.
			if (!isValidHeader(headerSize, startIndex, maxsize, maxSlotSize, dataIntialPoistion) || startIndex < 1) {
				uploadLogRaf.close();
				return -4;
			}

			byte[] record = new byte[HTTP_MID_BUFFER];
			count = MAX_FILE_CACHE_COUNT; // 最大读取文件条数
			while (count > 0 && startIndex > 0) {
				long pos = (headerSize + startIndex - 1) % maxsize * maxSlotSize + dataIntialPoistion;
				uploadLogRaf.seek(pos);

				int sizeOfExistingData = uploadLogRaf.readInt();

				// A record counts only if its stored length fits the slot and ends with the zero
				// byte written with it; the terminator is dropped.
				if (sizeOfExistingData > 0 && sizeOfExistingData < maxSlotSize) {
					uploadLogRaf.read(record, 0, sizeOfExistingData);
					if (record[sizeOfExistingData - 1] == '\0') {

						mList.add(new String(record, 0, sizeOfExistingData - 1));
					}
				}

				count--;
				startIndex--;
			}

			uploadLogRaf.seek(storeId);
			uploadLogRaf.writeInt(headerSize);
			uploadLogRaf.writeInt(startIndex);
			uploadLogRaf.writeInt(maxsize);
			uploadLogRaf.writeInt(maxSlotSize);
			uploadLogRaf.writeLong(dataIntialPoistion);

			uploadLogRaf.close();
		} catch (Exception e) {
			e.printStackTrace();
			return -5;
		}

		return MAX_FILE_CACHE_COUNT - count;
	}

	/**
	 * Tries stores 1 to 4 first, then the cache-file blocks at offsets 64, 0 and 128. Blocks are
	 * read into tertiaryQueue, which is empty at that point since stores 3 and 4 returned nothing;
	 * the first element is returned and the rest stay there, to be returned later from the tail by
	 * pollRecordFromQueue(3).
	 */
	public static String pollNextRecord() {
		String datastr = null;
		for (int i = 1; i < 5; i++) {
			if ((datastr = pollRecordFromQueue(i)) != null)
				return datastr;

		}
		readRecordsFromFile(tertiaryQueue, QUATERNARY_CACHE_LIMIT);
		if (tertiaryQueue.size() > 0) {
			datastr = (String) tertiaryQueue.get(0);
			tertiaryQueue.remove(0);

		}

		if (datastr != null)
			return datastr;
		readRecordsFromFile(tertiaryQueue, TERNARY_CACHE_LIMIT);
		if (tertiaryQueue.size() > 0) {
			datastr = (String) tertiaryQueue.get(0);
			tertiaryQueue.remove(0);

		}

		if (datastr != null)
			return datastr;
		readRecordsFromFile(tertiaryQueue, QUINARY_CACHE_LIMIT);
		if (tertiaryQueue.size() > 0) {
			datastr = (String) tertiaryQueue.get(0);
			tertiaryQueue.remove(0);

		}

		return datastr;
	}

	/**
	 * Store ids 1 to 4 map to a file and a list, with stores 3 and 4 sharing tertiaryQueue; other
	 * ids return null. An empty list is refilled from its file first, then the newest element is
	 * taken from the tail, so records leave in last-in first-out order.
	 */
	public static String pollRecordFromQueue(int storeId) {
		String datastr = null;
		String filePath = null;
		List queue = null;

		if (storeId == 1) {

			filePath = primaryQueueFile;
			queue = primaryQueue;
		} else if (storeId == 2) {

			filePath = secondaryQueueFile;
			queue = secondaryQueue;
		} else if (storeId == 3) {

			filePath = tertiaryQueueFile;
			queue = tertiaryQueue;
		} else if (storeId == 4) {

			filePath = quaternaryQueueFile;
			queue = tertiaryQueue;
		} else {
			return null;
		}

		if (queue == null)
			return null;

		if (queue.size() < 1) {

			restoreRecordsFromFile(filePath, queue);
		}

		// Only the read and removal of the tail run under the class lock.
		synchronized (ReportManager.class) {
			int len = queue.size();
			if (len > 0) {
				datastr = (String) queue.get(len - 1);
				queue.remove(len - 1);

			}

		}

		return datastr;
	}

	/**
	 * Rejects headers with headerSize outside [0, sizeOfBlock), startPoint outside [0,
	 * sizeOfBlock], sizeOfBlock outside [0, BUFFER_SIZE] or record size outside [HEADER_SIZE,
	 * BUFFER_SIZE]. A sizeOfBlock of 0 always fails the headerSize test, which keeps the modulo in
	 * readRecordsFromFile from dividing by zero.
	 */
	private static boolean isValidHeader(int headerSize, int startPoint, int sizeOfBlock, int sizeOfRecord,
			long dataIntialPoistion) {
		return !(headerSize < 0 || headerSize >= sizeOfBlock || startPoint < 0 || startPoint > sizeOfBlock
				|| sizeOfBlock < 0 || sizeOfBlock > BUFFER_SIZE || sizeOfRecord < HEADER_SIZE
				|| sizeOfRecord > BUFFER_SIZE);
	}

	/**
	 * Writes the oldest entries of a list into a store file until MIN_BATCH_SIZE remain, reading
	 * the header from offset 4: capacity, slot size, filled count, overwrite cursor and spill
	 * counter. Records are a 4-byte length then the string bytes plus a zero byte. With isS false
	 * a full file stops the write and the same list's overflow moves one store down; with isS true
	 * the target store receives the previous store's list and overwrites slots in a ring.
	 */
	public static void flushQueueToFile(int storeId, boolean isS) {
		String filePath = null;
		List queue = null;
		if (storeId == 1) {

			filePath = primaryQueueFile;
			// Store 1 never receives spill-over.
			if (isS) {
				return;
			}

			queue = primaryQueue;
		} else if (storeId == 2) {
			filePath = secondaryQueueFile;

			if (isS) {
				queue = primaryQueue;
			} else {
				queue = secondaryQueue;
			}
		} else if (storeId == 3) {
			filePath = tertiaryQueueFile;

			if (isS) {
				queue = secondaryQueue;
			} else {
				queue = tertiaryQueue;
			}
		} else {

			if (storeId == 4) {
				filePath = quaternaryQueueFile;

				if (isS) {
					queue = tertiaryQueue;
				} else {
					return;
				}
			} else {
				return;
			}
		}

		File uploadLogFile = new File(filePath);
		boolean overflow = false;
		if (!uploadLogFile.exists()) {
			createCacheFile(filePath);
		}

		try {

			RandomAccessFile uploadLogRaf = new RandomAccessFile(uploadLogFile,
					decodeString(24, -ENCODED[26], ENCODED[11]));
			uploadLogRaf.seek(4);
			final int headerSize = uploadLogRaf.readInt();

			final int startIndex = uploadLogRaf.readInt();

			int maxsize = uploadLogRaf.readInt();
			int lastWriterIndex = uploadLogRaf.readInt();

			int lastIndexOflogFile = uploadLogRaf.readInt();

			int len = queue.size();

			while (len > MIN_BATCH_SIZE) {
				// In spill mode every record written adds one to the counter at offset 20, which
				// popStoredRecord reads.
				if (isS) {
					lastIndexOflogFile++;
				}
				// Appends while the filled count is below capacity: with slot size 1040 the first
				// record of a new file lands at 0 * 1040 + 128 = 128 and the second at 1168.
				if (maxsize < headerSize) {

					int pos = startIndex * maxsize + HEADER_SIZE;
					uploadLogRaf.seek(pos);
					String data = (String) queue.get(0);

					byte[] zStringBytes = (data + '\0').getBytes();
					uploadLogRaf.writeInt(zStringBytes.length);
					uploadLogRaf.write(zStringBytes, 0, zStringBytes.length);
					queue.remove(0);

					maxsize++;
				} else { // 不足时需要开始覆盖记录

					// A full file in normal mode keeps the rest of the list in memory and sets up
					// the cascade.
					if (!isS) {
						overflow = true;
						break;
					}

					// Ring overwrite: the cursor at offset 16 picks the slot, and wraps to 0 once
					// it passes the filled count.
					int pos = lastWriterIndex * startIndex + HEADER_SIZE;
					uploadLogRaf.seek(pos);

					String data = (String) queue.get(0);
					byte[] zStringBytes = (data + '\0').getBytes();

					uploadLogRaf.writeInt(zStringBytes.length);
					uploadLogRaf.write(zStringBytes, 0, zStringBytes.length);
					queue.remove(0);
					lastWriterIndex++;

					if (lastWriterIndex > maxsize) {
						lastWriterIndex = 0;
					}
				}
				len--;
			}

			// Header fields at offsets 12, 16 and 20 are rewritten even when nothing was written.
			uploadLogRaf.seek(12);
			uploadLogRaf.writeInt(maxsize);
			uploadLogRaf.writeInt(lastWriterIndex);
			uploadLogRaf.writeInt(lastIndexOflogFile);
			uploadLogRaf.close();

			// The cascade is one level deep, since the spill-mode call never sets overflow; store
			// 4 has no further target.
			if (overflow && storeId < 4) {
				flushQueueToFile(storeId + 1, true);
			}

		} catch (Exception e) {

		}
	}

	/**
	 * Reads up to 9 records backwards from the last filled slot, inserting each at the front of
	 * mList so the list keeps file order, and lowers the filled count by the number of slots
	 * visited. If the count drops below the overwrite cursor, the cursor is reset to 0 so it stays
	 * within the filled slots. Returns whether at least one valid record was added; a missing file
	 * gives false.
	 */
	public static boolean restoreRecordsFromFile(String filePath, List mList) {

		boolean restored = false;
		File queueFile = new File(filePath);

		if (!queueFile.exists()) {
			return false;
		}

		try {

			RandomAccessFile uploadLogRaf = new RandomAccessFile(queueFile,
					decodeString(24, -ENCODED[26], ENCODED[11]));

			uploadLogRaf.seek(8);
			final int maxSlotSize = uploadLogRaf.readInt();

			int lastWriterIndex = uploadLogRaf.readInt();

			int startIndex = uploadLogRaf.readInt();

			byte[] record = new byte[HTTP_MID_BUFFER];

			int count = MIN_BATCH_SIZE + 1;

			while (count > 0 && lastWriterIndex > 0) {
				if (lastWriterIndex < startIndex) {
					startIndex = 0;
				}

				// Example: with filled count 3 and slot size 1040 the first read is at 2 * 1040 +
				// 128 = 2208.
				int pos = (lastWriterIndex - 1) * maxSlotSize + HEADER_SIZE;
				uploadLogRaf.seek(pos);

				int sizeOfExistingData = uploadLogRaf.readInt();

				if (sizeOfExistingData > 0 && sizeOfExistingData < maxSlotSize) {
					uploadLogRaf.read(record, 0, sizeOfExistingData);
					if (record[sizeOfExistingData - 1] == '\0') {

						mList.add(0, new String(record, 0, sizeOfExistingData - 1));

						restored = true;

					}
				}

				count--;
				lastWriterIndex--;
			}

			uploadLogRaf.seek(12);
			uploadLogRaf.writeInt(lastWriterIndex);
			uploadLogRaf.writeInt(startIndex);
			uploadLogRaf.close();

			return restored;

		} catch (Exception e) {

		}

		return restored;
	}

	/**
	 * Checks the spill counters at offset 20 of stores 2, 3 and 4 in that order against 128, 256
	 * and 512; the first that exceeds its threshold is reset to 0 and returned as a decoded prefix
	 * followed by the count. Returns null if none exceed or the files are missing. Example: a
	 * store 2 counter of 200 returns the prefix plus 200 and leaves stores 3 and 4 unread.
	 */
	public static String popStoredRecord() {
		String datastr = null;

		String filePath = secondaryQueueFile;

		File secondaryQueueFile = new File(filePath);
		// 读取标记，清空
		if (secondaryQueueFile.exists()) {

			try {
				RandomAccessFile uploadLogRaf = new RandomAccessFile(secondaryQueueFile,
						decodeString(24, -ENCODED[26], ENCODED[11]));

				uploadLogRaf.seek(20);
				int startOfLastLine = uploadLogRaf.readInt();

				if (startOfLastLine > HEADER_SIZE) {
					byte b = ENCODED[12];
					datastr = (new StringBuilder(decodeString(b, b - 5, b - 5 | 72))).append(startOfLastLine)
							.toString();
					uploadLogRaf.seek(20);
					uploadLogRaf.writeInt(0);
					uploadLogRaf.close();
					return datastr;
				}

				uploadLogRaf.close();
			} catch (Exception e) {

			}
		}

		filePath = tertiaryQueueFile;
		secondaryQueueFile = new File(filePath);

		if (secondaryQueueFile.exists()) {

			try {
				RandomAccessFile uploadLogRaf = new RandomAccessFile(secondaryQueueFile,
						decodeString(24, -ENCODED[26], ENCODED[11]));

				uploadLogRaf.seek(20);
				int startOfLastLine = uploadLogRaf.readInt();

				if (startOfLastLine > COUNT_THRESHOLD) {
					byte b = ENCODED[11];
					datastr = (new StringBuilder(decodeString(b, b + 4, b + 4 | 72))).append(startOfLastLine)
							.toString();
					uploadLogRaf.seek(20);
					uploadLogRaf.writeInt(0);
					uploadLogRaf.close();
					return datastr;
				}

				uploadLogRaf.close();
			} catch (Exception e) {

			}
		}

		filePath = quaternaryQueueFile;
		secondaryQueueFile = new File(filePath);

		if (secondaryQueueFile.exists()) {

			try {
				RandomAccessFile uploadLogRaf = new RandomAccessFile(secondaryQueueFile,
						decodeString(24, -ENCODED[26], ENCODED[11]));

				uploadLogRaf.seek(20);
				int startOfLastLine = uploadLogRaf.readInt();

				if (startOfLastLine > HTTP_C) {
					byte b = ENCODED[28];
					datastr = (new StringBuilder(decodeString(b + 1, b + 2, b + 2 | 72))).append(startOfLastLine)
							.toString();
					uploadLogRaf.seek(20);
					uploadLogRaf.writeInt(0);
					uploadLogRaf.close();
					return datastr;
				}

				uploadLogRaf.close();
			} catch (Exception e) {

			}
		}

		return datastr;
	}

	/**
	 * Distance and minimum accuracy are replaced only by values above 0 and 20 respectively;
	 * interval and maximum accuracy are always replaced. setThresholds(-1, 0.5, 10, 80) keeps the
	 * current distance and minimum accuracy and sets 0.5 and 80.
	 */
	public static void setThresholds(double minDistance, double minInterval, double minAccuracy, double maxAccuracy) {
		MIN_DISTANCE = minDistance > 0 ? minDistance : MIN_DISTANCE;
		MIN_INTERVAL = minInterval;
		MIN_ACCURACY = minAccuracy > 20 ? minAccuracy : MIN_ACCURACY;
		MAX_ACCURACY = maxAccuracy;
	}

	public static void applyConfigA(int val, int len) {
	}

	public static void applyConfigB(int val, int len, boolean unsed) {
	}

	public static void applyConfigC(String path, int val) {
	}

	public static void applyConfigD(String path, int val, boolean overload) {
	}

	/**
	 * The first call, or any call while qlastLocation or prevLocation is unset, stores nlocation
	 * in qlastLocation and returns true. Otherwise the allowed jump grows with distance d from
	 * qlastLocation as quadFactor * d^2 + linearFactor * d + baseFactor; if those factors were
	 * 0.001, 0.1 and 10, d = 100 m gives 30 m, and the result is whether nlocation is more than
	 * that from prevLocation.
	 */
	private static boolean isFarFromLast(Location nlocation) {
		if (nlocation == null) {
			return false;
		}

		if (qlastLocation == null || prevLocation == null) {
			qlastLocation = nlocation;
			return true;
		}

		double distDiff = nlocation.distanceTo(qlastLocation);

		double er = LocationUtils.quadFactor * distDiff * distDiff + LocationUtils.linearFactor * distDiff
				+ LocationUtils.baseFactor;

		return nlocation.distanceTo(prevLocation) > er;
	}

	/**
	 * True only for a non-null location with a non-empty scan whose levels differ from
	 * lastCellInfo; the first true also seeds elastLocation. It does not update lastCellInfo, so
	 * repeated calls in uploadLocation give the same answer.
	 */
	private static boolean isNewCellLocation(Location gpsLocation, WifiScanner.ScanSnapshot cellInfo) {
		if (gpsLocation == null || cellInfo == null) {
			return false;
		}

		List cellRecord = cellInfo.scanResults;

		if (cellRecord == null || cellRecord.isEmpty()) {
			return false;
		}

		if (cellInfo.hasSameLevels(lastCellInfo)) {
			return false;
		}

		if (elastLocation == null) {

			elastLocation = gpsLocation;
			return true;
		}

		return true;
	}

	public static boolean shouldUpload(Location location, boolean firstFix) {
		return CoordinateSelector.isSignificantChange(prevLocation, location, firstFix);
	}

	/**
	 * Drops the sample when location is disabled, or when uploads are off and the mcc is neither
	 * 460 nor -1 (-1 is also dropped in debug mode). In locatingMode 3 a sample needs a new scan
	 * or a significant change. Then a fresh cell record gives mode 1, a stale new scan gives mode
	 * 2, and anything else gives mode 3 if a cell record or new scan exists; each built string
	 * goes through Jni.encodeWithSuffix into addRecord and updates the location fields.
	 */
	public static void uploadLocation(CellManager.CellRecord cellRecord, WifiScanner.ScanSnapshot gpsInfo,
			Location gpsi, String log) {

		if (LocationConfigManager.enableLocation == false) {
			return;
		}

		if (LocationConfigManager.enableUpload == false) {
			int mcc = cellRecord.mcc;
			if (mcc != -1 && mcc != 460) {
				return;
			} else if (mcc == -1) {

				if (LocationConfigManager.enableDebug)
					return;
			}
		}

		if (LocationUtils.locatingMode == 3) {
			if (!isNewCellLocation(gpsi, gpsInfo)) {
				if (!shouldUpload(gpsi, false)) {
					return;
				}
			}
		}

		if (cellRecord != null && cellRecord.isFresh()) {

			// The scan is attached only when it differs from the last attached one.
			WifiScanner.ScanSnapshot wifiData = isNewCellLocation(gpsi, gpsInfo) ? gpsInfo : null;
			String locationStr = LocationUtils.buildLocationStringWithMode(cellRecord, wifiData, gpsi, log, 1);

			if (locationStr != null) {
				String encryptedData = Jni.encodeWithSuffix(locationStr);
				enqueueGps(encryptedData);
				qlastLocation = gpsi;
				prevLocation = gpsi;
				if (wifiData != null)
					lastCellInfo = wifiData;
			}

		} else if (gpsInfo != null && gpsInfo.isStale() && isNewCellLocation(gpsi, gpsInfo)) {
			// When the location has not moved far enough, a decoded prefix is put before log
			// unless the cell record's text already contains a decoded marker.
			if (!isFarFromLast(gpsi)) {
				if (!cellRecord.toString().contains(decodeString(-ENCODED[26], -ENCODED[26] - 2, -ENCODED[26] - 2 | 72))) {
					log = (new StringBuilder(decodeString(12, ENCODED[28], 76))).append(log).toString();
				}
			}

			String locationStr = LocationUtils.buildLocationStringWithMode(cellRecord, gpsInfo, gpsi, log, 2);

			if (locationStr != null) {
				String encryptedData = Jni.encodeWithSuffix(locationStr);
				enqueueLocal(encryptedData);
				elastLocation = gpsi;
				prevLocation = gpsi;

				if (gpsInfo != null)
					lastCellInfo = gpsInfo;
			}

		} else {
			// Same prefix rule as the stale-scan branch.
			if (!isFarFromLast(gpsi)) {
				if (!cellRecord.toString().contains(decodeString(-ENCODED[26], -ENCODED[26] - 2, -ENCODED[26] - 2 | 72))) {
					log = decodeString(12, ENCODED[28], 76) + log;
				}
			}

			WifiScanner.ScanSnapshot wifiData = isNewCellLocation(gpsi, gpsInfo) ? gpsInfo : null;

			if (cellRecord != null || wifiData != null) {
				String locationStr = LocationUtils.buildLocationStringWithMode(cellRecord, wifiData, gpsi, log, 3);

				if (locationStr != null) {
					String encryptedData = Jni.encodeWithSuffix(locationStr);
					enqueueCell(encryptedData);
					prevLocation = gpsi;

					if (wifiData != null)
						lastCellInfo = wifiData;
				}
			}

		}

	}

	/**
	 * Same gate as uploadLocation, except the mcc comes from CellManager's current location rather
	 * than the argument; otherwise returns the built location string with logLine appended,
	 * without encoding or queuing it.
	 */
	public static String buildLocationRecord(CellManager.CellRecord cellRecord, WifiScanner.ScanSnapshot wifiData,
			Location gpsInfo, String currentGps, String logLine) {
		if (LocationConfigManager.enableLocation == false) {
			return null;
		}

		if (LocationConfigManager.enableUpload == false) {

			int mcc = CellManager.getInstance().getLocation().mcc;
			if (mcc != -1 && mcc != 460) {
				return null;
			} else if (mcc == -1)
				if (LocationConfigManager.enableDebug)
					return null;
		}

		String logStr = LocationUtils.buildLocationString(cellRecord, wifiData, gpsInfo, currentGps);
		String log = logStr + logLine;
		return log;
	}

	/**
	 * MIN_BATCH_SIZE is set to 0 so each flush writes its whole list as far as the files have
	 * room, then restored to 8.
	 */
	public static void flushAllQueues() {

		// 将队列数据按存储等级顺序存储到文件
		MIN_BATCH_SIZE = 0;
		flushQueueToFile(1, false);
		flushQueueToFile(2, false);
		flushQueueToFile(3, false);
		MIN_BATCH_SIZE = 8;

	}

	/**
	 * Lazily creates the single instance without locking.
	 */
	public static ReportManager getInstance() {
		if (mManager == null) {
			mManager = new ReportManager();
		}
		return mManager;
	}

	/**
	 * Retries only while connected, after requestUpload has run at least once, and when more than
	 * 20 minutes (1,200,000 ms) have passed since it last ran.
	 */
	public void scheduleUpload() {
		boolean connected = NetworkStateListener.getInstance().isConnected();

		if (!connected || lastUploadTime == 0) {
			return;
		}

		if (System.currentTimeMillis() - lastUploadTime > 20 * 60 * 1000) {
			requestUpload();
		}

	}

	/**
	 * Stamps the time first, so scheduleUpload waits another 20 minutes even when
	 * LocationRequester handles the request. Unhandled calls alternate: the first raises
	 * failureCount to 1, the second to 2, which resets it and runs doUpload.
	 */
	public void requestUpload() {

		lastUploadTime = System.currentTimeMillis();
		if (LocationRequester.getInstance().requestIfNeeded()) {
			return;
		}

		failureCount++;

		if (failureCount > 1) {

			failureCount = 0;
			doUpload();

		}

	}

	/**
	 * Batches are sent only while WifiScanner reports a Wi-Fi connection.
	 */
	public void doUpload() {

		if (WifiScanner.isWifiConnected() == false) {
			return;

		}

		uploadTask.startBatch();
	}

	/**
	 * Sends one record at once through its own task, bypassing the queues and the Wi-Fi check.
	 */
	public void uploadSingleRecord(String locationData) {
		SingleRecordUploadTask task = new SingleRecordUploadTask(locationData);
		task.send();
	}

}
