/*
 * Collects device reports and network-call statistics into two in-memory queues and uploads each
 * queue in batches, with sampling, size limits, timed flushes and a disk cache for batches that
 * fail to send. Callers use the singleton from getInstance: sendReport feeds bundleQueue on
 * reportExecutor and flushPending drains it, while reportStatisticDetail feeds reportQueue on
 * sendExecutor and flushBatch drains it. A queue is flushed at once when checkLimit reports it
 * full or the caller asks for an immediate report; otherwise a delayed message 1001 or 1000 on the
 * background Handler triggers the flush later. Each flush merges items cached by an earlier failed
 * flush, retries on timeouts, then deletes the cache or saves the queue into it, and clears the
 * queue. Every literal string is rebuilt at run time by a decode helper from a byte table owned by
 * the enclosing class or by the anonymous Runnable that uses it.
 */
package com.tencent.open.device;

import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;

import com.tencent.open.log.LogManager;
import com.tencent.open.utils.Global;
import com.tencent.open.utils.HttpUtils;
import com.tencent.open.utils.OpenConfig;
import com.tencent.open.utils.ThreadManager;
import com.tencent.open.utils.Util;

import java.io.IOException;
import java.io.Serializable;
import java.net.SocketTimeoutException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Random;
import java.util.TimeZone;
import java.util.concurrent.Executor;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.entity.ByteArrayEntity;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 设备数据、通信信息上报
 *
 */
public class ReportManager {
	
	/**
	 * Background thread whose looper runs the delayed flush messages; it is created and started
	 * once, in the private constructor.
	 */
	protected HandlerThread handlerThread = null;
	/**
	 * Receives the delayed 1000 and 1001 messages; the queueing tasks check hasMessages before
	 * posting, so at most one pending flush of each kind is scheduled at a time.
	 */
	protected Handler handler;

	/**
	 * Shared by shouldReport for sampling; nextInt(100) yields a value from 0 to 99.
	 */
	protected Random random = new Random();
	// 待上报队列
	protected List<Serializable> bundleQueue = Collections.synchronizedList(new ArrayList<Serializable>());
	// 待合并队列
	protected List<Serializable> reportQueue = Collections.synchronizedList(new ArrayList<Serializable>());

	/**
	 * Serial executor for the device-report path: sendReport tasks and flushPending tasks run one
	 * at a time in submission order, so a flush queued from inside a sendReport task runs only
	 * after that task has appended its item.
	 */
	protected Executor reportExecutor = ThreadManager.newSerialExecutor();
	/**
	 * Serial executor for the statistics path: reportStatisticDetail tasks and flushBatch tasks
	 * share it, so appends to reportQueue and batch uploads never overlap.
	 */
	protected Executor sendExecutor = ThreadManager.newSerialExecutor();

	/**
	 * Set lazily by getInstance under the class lock.
	 */
	protected static ReportManager instance;

	/**
	 * Private, so the single instance comes only from getInstance.
	 */
	private ReportManager() {
		if (handlerThread == null) {
			// Priority argument 10 is the Android background thread priority; the thread name is
			// rebuilt by decode.
			handlerThread = new HandlerThread(decode(-encodedData[122], encodedData[92], encodedData[92] | 0x159), 10);
			handlerThread.start();
		}
		// getLooper waits until the looper exists or the thread dies, so the Handler is built only
		// when the loop is ready.
		if (handlerThread.isAlive() && handlerThread.getLooper() != null) {
			handler = new Handler(handlerThread.getLooper()) {
				public void handleMessage(Message msg) {
					// What 1000 drains the statistics queue and 1001 drains the device-report
					// queue; both flush methods only post work to their executors, so the handler
					// thread itself does no network I/O.
					switch (msg.what) {
					case 1000:
						flushBatch();
						break;
					case 1001:
						flushPending();
						break;
					default:
						break;
					}
					super.handleMessage(msg);
				}
			};
		}
	}

	/**
	 * Synchronized so concurrent first calls build only one instance and therefore only one
	 * HandlerThread.
	 */
	public static synchronized ReportManager getInstance() {
		if (instance == null) {
			instance = new ReportManager();
		}
		return instance;
	}

	/**
	 * 数据上报接口
	 */
	public void sendReport(final Bundle data, final String type, final boolean immediateReport) {
		// A null bundle is dropped before sampling, so it neither counts toward the limit nor
		// starts a timer.
		if (data == null) {
			return;
		}
		LogManager.debug(decode(encodedData[1], encodedData[92], 282),
				decode(encodedData[29] + 1, encodedData[60], 324) + data.toString());

		// The type string selects a configured percentage in shouldReport; immediateReport skips
		// sampling, so an immediate report is always queued.
		if (!shouldReport(decode(encodedData[60] - 1, encodedData[78], 713), type) && !immediateReport) {
			return;
		}
		// The bundle is built on reportExecutor, keeping device lookups off the caller's thread
		// and ordering the append with any queued flushPending.
		reportExecutor.execute(new Runnable() {
			private static final byte[] encodedData = {96, 114, -116, 99, 15, 1, 18, 1, -5, 13, -3, 5, -6, 16, -9, 11, -9, 5, 66,
					-67, 18, -6, 14, 1, -6, -3, 73, -60, 1, 16, -4, 0, 10, -9, 3, 16, -8, 4, 0, 1, 24, -20, 16, 11, 1,
					14, 2, -4, 16, -12, 16, -9, 11, 3, -14, 33, -79, 16, -8, 4, 0, 31, -16, 11, 56, 15, -66, -16, 24, 1,
					-8, -1, 14, -3, 4, 81, -70, -2, 81, -80, 1, 22, 69, -81, 15, -7, 16, 7, 0, 57, -10, 13, -11, 6, 9,
					8, 8, -7, 8, -1, -3, 13, 16, -11, 7, 6, -6, 4, 14, -3, 4, 18, -4, 15, -20, 20, -10, 12, -12, 0, 11,
					0, 10, 14, -1, 11, -18, 14, 4, 12, 2, 14, -6, 30, 18, -4, -17, 22, 0, 11, 28, -33, -16, -8, 4, 0, 1,
					42, -17, -10, 16, -3, 5, -10, -1, 23, 7, -8, 14, 0, -1, 23, -20, 20, -10, -6, 30, -20, 20, -10, 7,
					14, -16, 17, -6, 0, 8, -1, 11, -1, 14, -10, 10, -11, 23, -3, 5, 4, 3, 3, 4, -1, 13, -8, 14, -3, 4,
					3, 21, -20, 20, -10, -12, 5, -9, 5, 66, -64, -6, 14, 4, 12, 15, -2, -35, 5, -6, -3, 24, 16, -16, -8,
					4, 0, 1, 35, -18, -1, 11, 31, -34, -3, 18, -10, -1, 24, -8, -12, 3, 20, -20, 20, -10};
			// Used only as an input to this Runnable's decode calls.
			private static int keyOffset = 67;

			public void run() {
				try {
					// Common fields come first: device identifiers, OS release, location, network
					// name, language, screen size, APN, model, time zone, app and package data,
					// each under a key produced by decode.
					Bundle params = new Bundle();
					params.putString(decode(encodedData[225], 208, encodedData[31]),
							decode(-encodedData[230], -encodedData[230] | 0x95, keyOffset + 1));
					params.putString(decode(-encodedData[230], 173, encodedData[117]),
							DeviceInfo.getImei(Global.getContext()));
					params.putString(decode(-encodedData[230], keyOffset | 0x1c, encodedData[117]),
							DeviceInfo.getSimSerialNumber2(Global.getContext()));
					params.putString(decode(encodedData[140], 86, encodedData[115]),
							DeviceInfo.getAndroidId(Global.getContext()));
					params.putString(decode(encodedData[225], encodedData[31], encodedData[95]), DeviceInfo.getMacAddress());
					params.putString(decode(encodedData[133], 166, encodedData[11]),
							decode(37, encodedData[31], encodedData[31] | 0x44));

					params.putString(decode(encodedData[55] - 1, 156, encodedData[93]), Build.VERSION.RELEASE);
					params.putString(decode(encodedData[133], 186, encodedData[11]), Util.getLocation(Global.getContext()));
					params.putString(decode(encodedData[61], encodedData[1] - 1, encodedData[87]),
							NetworkUtils.getNetworkName(Global.getContext()));
					params.putString(decode(encodedData[133], 176, encodedData[94]), DeviceInfo.getLanguage2());
					params.putString(decode(encodedData[140], encodedData[3] - 1, encodedData[34]),
							DeviceInfo.getScreenSize(Global.getContext()));
					params.putString(decode(encodedData[225], 198, encodedData[115]),
							NetworkUtils.getApn(Global.getContext()));
					params.putString(decode(encodedData[140], 40, encodedData[95]), Build.MODEL);

					params.putString(decode(encodedData[133], keyOffset | 0x34, encodedData[5]), TimeZone.getDefault().getID());
					params.putString(decode(encodedData[61], keyOffset | 0x28, encodedData[46]),
							decode(encodedData[55], 152, keyOffset));
					params.putString(decode(encodedData[55] - 1, (encodedData[55] - 1) | 0x81, encodedData[37]),
							Util.getAppVersionName(Global.getContext(),
									decode(encodedData[133] - 1, 200, encodedData[6])));
					params.putString(decode(encodedData[55] - 1, 193, encodedData[37]),
							Util.getVersionName(Global.getContext(), decode(encodedData[6], encodedData[117], encodedData[6])));
					params.putString(decode(encodedData[225], 150, encodedData[37]), Util.getQUA3(Global.getContext(), Global.getPackageName()));

					params.putString(decode(encodedData[140] - 1, encodedData[46], encodedData[11]), Global.getPackageName());
					params.putString(decode(encodedData[61], 233, encodedData[115]), Util.getAppVersionName(Global.getContext(), Global.getPackageName()));

					if (data != null) {
						// putAll runs after the common fields, so a caller key equal to a common
						// key replaces the common value.
						params.putAll(data);
					}
					// add to queue
					ReportItem item = new ReportItem(params);
					// The item is appended before the size is read, so count includes it.
					bundleQueue.add(item);

					int count = bundleQueue.size();
					// report immediate
					int interval = OpenConfig.getInstance(Global.getContext(), null).getInt(decode(encodedData[22], 210, 52));
					if (interval == 0) {
						interval = 10000;
					}
					// When checkLimit reports the queue full, for example count 5 against the
					// default limit 5, or immediateReport is set, flushPending is queued behind
					// this task and any pending timer is cancelled because that flush drains the
					// whole queue.
					if (checkLimit(decode(encodedData[140], encodedData[61], encodedData[34]), count) || immediateReport) {
						flushPending();
						handler.removeMessages(1001);
					} else if (!handler.hasMessages(1001)) {
						Message msg = Message.obtain();
						msg.what = 1001;
						handler.sendMessageDelayed(msg, interval);
					}

				} catch (Exception e) {
					// Any failure while collecting or queueing is logged and the report is lost;
					// nothing is rethrown to the executor.
					LogManager.errorWithThrowable(decode(encodedData[9], 126, encodedData[93]),
							decode(encodedData[31], encodedData[31] | 0x31, keyOffset + 5), e);
				}
			}

			// Rebuilds a string from this Runnable's table: length is 38 - mFirst, the first char
			// code is 117 - mThird, and each following code subtracts encodedData[j] and adds 3,
			// with j starting at mSECond + 4. The bytes become chars with a high byte of 0, so
			// each char lies in 0..255, and the result is interned.
			private static String decode(int mFirst, int mSECond, int mThird) {
				int i = 0;
				byte[] bArray = encodedData;
				int j = mSECond + 4;
				int k = 117 - mThird;
				int length = 38 - mFirst;
				byte[] bArray2 = new byte[length];
				int m = length - 1;
				if (bArray == null) {
					k = m + -j + 3;
					j++;
				}
				while (true) {
					bArray2[i] = (byte) k;
					if (i == m)
						return new String(bArray2, 0).intern();
					byte delta = bArray[j];
					i++;
					k = k + -delta + 3;
					j++;
				}
			}
		});
	}

	/**
	 * 统计接口耗时、返回情况
	 */
	public void reportStatistic(String url, long startTime, long reqSize, long rspSize, int responseCode) {
		// Convenience form with an empty log and no immediate flush, so the entry is still subject
		// to sampling.
		reportStatisticDetail(url, startTime, reqSize, rspSize, responseCode, "", false);
	}

	/**
	 * 统计接口耗时、返回情况（详细）
	 */
	public void reportStatisticDetail(final String url, final long startTime, final long reqSize,
			final long rspSize, final int responseCode, final String log, final boolean immediateReport) {
		// The log line is built and written before sampling, so every call is logged even when the
		// entry is then dropped.
		String info = decode(encodedData[29], encodedData[60], 563)
				+ url
				+ decode(encodedData[315], encodedData[342] + 1, 726)
				+ startTime
				+ decode(encodedData[49], encodedData[342] + 1, 256)
				+ reqSize
				+ decode(encodedData[21], encodedData[21] | 0x10, encodedData[21] | 0x10 | 0x308)
				+ rspSize
				+ decode(-encodedData[89], -encodedData[89] | 0x15, 303)
				+ responseCode
				+ decode(encodedData[49], encodedData[342] + 1, encodedData[365])
				+ log;
		LogManager.debug(decode(encodedData[1], encodedData[92], 282), info);

		// The response code as text is what shouldReport parses to choose between the success and
		// the failure sample rate.
		String param = responseCode + "";
		// Unless immediateReport is set only a sampled share is queued: with the default failure
		// rate 100 every nonzero code passes, and with the default success rate 10 about one
		// code-0 call in ten passes.
		if (!shouldReport(decode(encodedData[60] - 1, encodedData[78], 690), param) && !immediateReport) {
			return;
		}

		// Runs on sendExecutor, the same executor as flushBatch, so appends and batch uploads are
		// serialized.
		sendExecutor.execute(new Runnable() {
			private static final byte[] encodedData = {25, -82, 27, -5, -12, 3, 10, 8, 18, 4, 5, -14, 17, 42, 16, -9, 33, -19,
					-14, 24, -9, 16, -9, -1, 19, -6, 14, -19, 16, -8, 4, 0, 1, 24, -1, -1, 1, 12, -12, 0, 11, 0, 10, 49,
					-9, 5, 3, 15, -10, 13, -2, 8, 2, -14, 16, 9, 1, 31, -34, 11, -6, 17, 6, 0, 47, 3, -14, 33, -79, 16,
					-8, 4, 0, 1, 52, -1, 1, 32, 15, -66, -16, 24, 1, -8, -1, 14, -3, 4, 81, -70, -2, 81, -80, 1, 22, 69,
					-81, 15, -7, 16, 7, 0, 57, 1, -3, 10, -3, 18, 4, 2, 6, 32, -19, -14, 24, 14, -1, 11, 37, -41, -1, 2,
					2, -12, 22, -5, 0, 2, 14, -6, 30, 18, -4, -17, 22, 0, 11, 28, -33, -16, -8, 4, 0, 1, 42, -17, -10,
					16, -3, 5, -10, 16, -11, 1, 12, -5, 52, -41, 14, 2, 4, 3, 3, 3, -3, 2, 4, 3, 3, -12, 5, 15, -2, -35,
					5, -6, -3, 24, 16, -16, -8, 4, 0, 1, 35, -18, -1, 11, 31, -34, -3, 18, -10, -1, 24, -8};
			// Used only as an input to this Runnable's decode calls.
			private static int keyOffset = 192;

			public void run() {
				try {
					// startTime must come from SystemClock.elapsedRealtime; for example a call
					// started at 5000 and run here at 5300 records 300 ms, which also includes
					// time the task waited in the executor.
					long costTime = SystemClock.elapsedRealtime() - startTime;
					Bundle params = new Bundle();

					String statNetWorkInfoStr = NetworkUtils.getNetworkName(Global.getContext());
					params.putString(decode(encodedData[118] - 1, (encodedData[118] - 1) | 0x81, encodedData[74]), statNetWorkInfoStr);
					params.putString(decode(-encodedData[58], encodedData[31], encodedData[74]), decode(encodedData[77], 156, encodedData[9]));
					params.putString(decode(encodedData[130], 40, 54), url);
					params.putString(decode(encodedData[16], 118, 55), log);
					StringBuilder sb = new StringBuilder();
					// One field joins three parts with '&': the network name, a 1 or 0 from
					// comparing the external storage state with a decoded string, and the network
					// type name.
					sb.append(decode(encodedData[57], encodedData[16], 65)).append(statNetWorkInfoStr).append('&');
					sb.append(decode(encodedData[77], encodedData[9], -encodedData[89]));
					sb.append(
							Environment.getExternalStorageState().equals(
									decode(encodedData[77], encodedData[77] | 0x43, (encodedData[77] | 0x43) & 0x1d0)) ? 1
									: 0).append('&');
					sb.append(decode(-encodedData[58], encodedData[102], 74)).append(NetworkUtils.getNetworkTypeName(Global.getContext()));

					params.putString(decode(encodedData[130] - 1, keyOffset >>> 2, (keyOffset >>> 2) | 7), sb.toString());

					// Rate is 100 divided by the sample percentage: 10 gives 10 and 100 gives 1.
					// getSampleRate replaces a configured 0 with a default, so it never returns 0
					// and the division is defined.
					int rate = 100 / getSampleRate(responseCode);

					// Clamped into 1..100: a configured percentage of 200 yields 0 and a negative
					// one such as -5 yields -20, and both become 1.
					if (rate <= 0) {
						rate = 1;
					} else if (rate > 100) {
						rate = 100;
					}
					params.putString(decode(encodedData[130], encodedData[14], encodedData[102]), rate + "");
					// Sizes, response code and elapsed time are stored as decimal text.
					params.putString(decode(encodedData[77], encodedData[6], encodedData[95]), reqSize + "");
					params.putString(decode(encodedData[130] - 1, 147, encodedData[95]), responseCode + "");
					params.putString(decode(encodedData[77], encodedData[77] | 0x49, encodedData[95]), rspSize + "");
					params.putString(decode(encodedData[57], 111, 71), costTime + "");
					params.putString(decode(encodedData[118] - 1, (encodedData[118] - 1) | 0x83, 72),
							decode(encodedData[184], 162, encodedData[9]));

					// add to queue
					ReportItem item = new ReportItem(params);
					// count includes the new item; the flush rule below mirrors sendReport but
					// uses message 1000 and flushBatch.
					reportQueue.add(item);
					int count = reportQueue.size();
					// report immediate
					int interval = OpenConfig.getInstance(Global.getContext(), null).getInt(decode(encodedData[47], 169, encodedData[24] + 1));
					// Config 0 means unset and falls back to a 10000 ms delay.
					if (interval == 0) {
						interval = 10000;
					}
					// A full queue or immediateReport queues flushBatch behind this task and
					// cancels the pending timer; otherwise a timer starts only if none is pending.
					if (checkLimit(decode(encodedData[130] - 1, encodedData[19], encodedData[95]), count) || immediateReport) {
						flushBatch();
						handler.removeMessages(1000);
					} else if (!handler.hasMessages(1000)) {
						Message msg = Message.obtain();
						msg.what = 1000;
						handler.sendMessageDelayed(msg, interval);
					}
				} catch (Exception e) {
					// Failures are logged and the entry is lost; nothing propagates to the
					// executor.
					LogManager.errorWithThrowable(decode(encodedData[26], 123, -encodedData[79]),
							decode(encodedData[31], encodedData[31] | 0x3d, encodedData[31]), e);
				}
			}

			// Same scheme as the other decoders with different constants: length 39 - mFirst,
			// first code mThird + 45, then each code minus encodedData[j] plus 3, with j starting
			// at mSECond + 4; the result is interned.
			private static String decode(int mFirst, int mSECond, int mThird) {
				int length = 39 - mFirst;
				int k = mThird + 45;
				int j = mSECond + 4;
				byte[] bArray = encodedData;
				int i = -1;
				byte[] bArray2 = new byte[length];
				int m = length - 1;
				if (bArray == null) {
					k = m + -j++ + 3;
				}
				while (true) {
					i++;
					bArray2[i] = (byte) k;
					if (i == m)
						return new String(bArray2, 0).intern();
					byte delta = bArray[j];
					j++;
					k = k + -delta + 3;
				}
			}
		});
	}

	/**
	 * 上报数据文件
	 */
	protected void flushBatch() {
		// Uploads on sendExecutor so it cannot interleave with reportStatisticDetail tasks that
		// append to reportQueue.
		sendExecutor.execute(new Runnable() {
			private static final byte[] encodedData = {117, 31, -32, -110, -2, 15, 36, 9, -31, 17, 9, -3, 1, 0, -51, 34, 0, -63,
					-14, 66, 9, 4, -7, -6, 1, -16, 1, -70, 67, 17, -23, 0, 9, 2, -13, 4, -3, -15, 9, -3, 1, 0, -23, 2,
					2, 0, 17, -19, 5, 42, -3, 4, -17, 7, 4, -73, 37, 35, -11, -13, -1, -13, 7, -29, -17, 5, 18, -21, 1,
					-10, -27, 34, 17, 9, -3, 1, 0, -41, 18, 11, -15, 4, -4, 11, -2, 15, 36, 9, -31, 17, 9, -3, 1, 0,
					-51, 34, 0, -63, -14, 66, 9, 4, -7, -6, 1, -16, 1, -70, 67, 17, -23, 0, 9, 2, -13, 4, -3, -80, 77,
					4, -3, -72, -2, 15, 36, 9, -31, 17, 9, -3, 1, 0, -51, 34, 0, -63, -14, 81, -1, -21, 17, -1, -4, -50,
					42, -13, -1, -45, -28, 13, -2, -6, -5, -8, -4, 17, -13, 4, -3, -65, 71, -77, 72, -2, -2, -76, 55, 7,
					1, -7, -66, 70, -5, -8, -9, 7, -13, 10, -13, -1, -3, 32, -2, 0, 9, 2, -73, 22, 39, -13, 10, -13, 3,
					3, -9, 42, -4, -2, 0, -3, -17, -25, 42, -2, -6, -32, 17, 13, -4, 5, -56, 42, 4, -9, 4, -2, 15, 36,
					9, -31, 17, 9, -3, 1, 0, -51, 34, 0, -63, -14, 80, -15, 13, -4, 5, -56, 42, 4, -9, 4, -60, -28, 10,
					-2, -6, -56, -13, -2, 70, -6, -5, -13, -2, -3, -56, 65, -2, -69, 51, 10, -4, -64, 70, -75, 51, 2, 0};
			// Used only as an input to this Runnable's decode calls.
			private static int keyOffset = 248;

			public void run() {
				try {
					// buildBatchBundle merges cached items into reportQueue and returns null when
					// there is nothing to send; in that case the queue is left untouched.
					Bundle data = buildBatchBundle();
					if (data == null) {
						return;
					}
					// Retry count from config; 0 means unset and becomes 3.
					int maxRetry = OpenConfig.getInstance(Global.getContext(), null)
							.getInt(decode(encodedData[9], encodedData[187], 47));
					if (maxRetry == 0) {
						maxRetry = 3;
					}
					LogManager.debug(decode(-encodedData[67], encodedData[19], 182),
							decode(keyOffset & 0x1e, encodedData[13], -encodedData[70]) + maxRetry);
					// The do-while body runs at least once and only timeouts loop again, so with
					// maxRetry 3 and three connect timeouts trys goes 1, 2, 3 and the loop ends
					// with isResetSend still false.
					int trys = 0;
					boolean isResetSend = false;
					do {
						trys++;
						try {
							// Client and request use the same decoded URL; the body is the batch
							// bundle URL-encoded and sent as UTF-8 bytes.
							HttpClient client = HttpUtils.getHttpClient(Global.getContext(), null,
									decode(encodedData[187], 59, encodedData[13]));
							HttpPost post = new HttpPost(decode(encodedData[187], 59, encodedData[13]));
							post.addHeader(decode(encodedData[79], 20, 61), decode(encodedData[13], encodedData[13] | 0x3a, 196));
							post.setHeader(decode(-encodedData[153], encodedData[187], 193),
									decode(-encodedData[63], encodedData[258] + 1, 93));
							byte[] postBodyData = Util.getBytesUTF8(HttpUtils.encodeUrl(data));
							ByteArrayEntity entity = new ByteArrayEntity(postBodyData);
							post.setEntity(entity);
							HttpResponse rsp = client.execute(post);
							int statCode = rsp.getStatusLine().getStatusCode();
							LogManager
									.debug(decode(-encodedData[67], encodedData[19], 182),
											decode(keyOffset & 0x1e, encodedData[13], encodedData[13] | 0x78)
											+ statCode);
							// Any status ends the loop, but only 200 deletes the cache and marks
							// the batch sent; a 500, for example, is neither retried nor counted
							// as sent, so the queue is cached below.
							if (statCode == 200) {
								SerializableCacheHelper.getInstance().deleteObjects(
										decode(-encodedData[23], -encodedData[257], -encodedData[257] | 0x88));
								isResetSend = true;
							}
							break;
						} catch (ConnectTimeoutException e) {
							LogManager.debugWithThrowable(decode(-encodedData[67], encodedData[19], 182),
									decode(encodedData[1] - 1, encodedData[13], encodedData[13] | 0xee), e);
						} catch (SocketTimeoutException e) {
							LogManager.debugWithThrowable(decode(-encodedData[67], encodedData[19], 182),
									decode(encodedData[1] - 1, encodedData[13], encodedData[13] | 0xee), e);
						} catch (Exception e) {
							// Errors other than the two timeouts stop retrying at once.
							LogManager.debugWithThrowable(decode(-encodedData[67], encodedData[19], 182),
									decode(encodedData[1] - 1, encodedData[13], encodedData[13] | 0xee), e);
							break;
						}
					} while (trys < maxRetry);

					// On failure the whole reportQueue, which now includes items merged from the
					// cache, is saved back under the same key for the next flush; the queue is
					// cleared afterwards either way, so unsent items survive only through the
					// cache.
					if (!isResetSend) {
						SerializableCacheHelper.getInstance().saveObjects(
								decode(-encodedData[23], -encodedData[257], -encodedData[257] | 0x88), reportQueue);
					}
					// 清空待上报队列
					reportQueue.clear();
				} catch (Exception e) {
					// An exception outside the retry loop, such as one from the cache, skips both
					// the save and the clear, leaving the items in reportQueue for the next flush.
					LogManager.debugWithThrowable(decode(-encodedData[67], encodedData[19], 182),
							decode(encodedData[57], encodedData[13], encodedData[13] | 0x9e), e);
				}
			}

			// Decoder for this Runnable: length mFirst + 4, first code mSECond + 45, and each next
			// code adds encodedData[j] plus 2, with j starting at 242 - mThird; the result is
			// interned.
			private static String decode(int mFirst, int mSECond, int mThird) {
				int j = 242 - mThird;
				int length = mFirst + 4;
				byte[] bArray = encodedData;
				int k = mSECond + 45;
				int i = -1;
				byte[] bArray2 = new byte[length];
				int m = length - 1;
				if (bArray == null) {
					k = j + m + 2;
					j++;
				}
				while (true) {
					i++;
					bArray2[i] = (byte) k;
					if (i == m)
						return new String(bArray2, 0).intern();
					k = k + bArray[j] + 2;
					j++;
				}
			}
		});
	}

	/**
	 * 随机采样
	 */
	protected boolean shouldReport(String logType, String type) {
		// The inputs are logged before any check.
		LogManager.debug(decode(encodedData[1], encodedData[92], 282),
				decode(encodedData[108], encodedData[60], encodedData[60] | 0x135) + logType
						+ decode(encodedData[364], encodedData[342] + 1, 846) + type);
		// An empty or null logType never samples in.
		if (TextUtils.isEmpty(logType)) {
			return false;
		}
		boolean shouldReport = false;
		int threshold = 100;
		// Statistics branch: type must parse as an int response code; a non-number such as "abc"
		// returns false at once.
		if (logType.equals(decode(encodedData[60] - 1, encodedData[78], 690))) {
			int responseCode = 0;
			try {
				responseCode = Integer.parseInt(type);
			} catch (Exception e) {
				return false;
			}
			threshold = getSampleRate(responseCode);
			// nextInt(100) is 0..99, so threshold t passes with chance t/100: 10 passes about one
			// call in ten, 100 or more always passes, and 0 or less never does.
			if (random.nextInt(100) < threshold) {
				shouldReport = true;
			} else {
				shouldReport = false;
			}
		} else if (logType.equals(decode(encodedData[60] - 1, encodedData[78], 713))) {
			threshold = OpenConfigReader.getConfigInt(type);
			if (random.nextInt(100) < threshold) {
				shouldReport = true;
			} else {
				shouldReport = false;
			}
		}
		// A logType that matches neither branch reaches here with shouldReport false and threshold
		// 100 in the log.
		LogManager.debug(decode(encodedData[1], encodedData[92], 282),
				decode(encodedData[108], encodedData[60], encodedData[60] | 0xa3)
				+ shouldReport + decode(encodedData[315], encodedData[342] + 1, 455) + threshold);
		return shouldReport;
	}

	/**
	 * 检测上报数量是否超过上限
	 */
	protected boolean checkLimit(String logType, int count) {
		// Starts at 0, so a logType matching neither branch keeps limit 0 and any count, even 0,
		// reports the queue full.
		int limit = 0;
		if (logType.equals(decode(encodedData[60] - 1, encodedData[78], 690))) {
			// Each queue has its own configured limit; 0 means unset and becomes 5.
			limit = OpenConfig.getInstance(Global.getContext(), null).getInt(decode(-encodedData[59], encodedData[108], 603));
			if (limit == 0) {
				limit = 5;
			}
		} else if (logType.equals(decode(encodedData[60] - 1, encodedData[78], 713))) {
			limit = OpenConfig.getInstance(Global.getContext(), null).getInt(
					decode(encodedData[29] + 1, encodedData[304], -encodedData[371]));
			if (limit == 0) {
				limit = 5;
			}
		}
		LogManager.debug(decode(encodedData[1], encodedData[92], 282), decode(-encodedData[127], encodedData[60], 481)
				+ logType + decode(encodedData[347], encodedData[347] | 0x11, 396) + count
				+ decode(encodedData[347], encodedData[347] | 0x11, 137)
				+ limit);
		// Greater-or-equal, so with limit 5 the fifth queued item triggers the flush.
		return count >= limit;

	}

	/**
	 * 根据状态码获取采样率
	 */
	protected int getSampleRate(int responseCode) {
		// Returns a percentage used by shouldReport and by the rate in reportStatisticDetail; code
		// 0 reads one config key and every other code reads another.
		int sampleRate;
		if (responseCode == 0) {
			// 成功的采样率
			sampleRate = OpenConfig.getInstance(Global.getContext(), null).getInt(
					decode(encodedData[0], encodedData[108], -encodedData[671]));
			// Success default 10, so by default about one successful call in ten is kept.
			if (sampleRate == 0) {
				sampleRate = 10;
			}
		} else {
			sampleRate = OpenConfig.getInstance(Global.getContext(), null).getInt(
					decode(encodedData[108], encodedData[108], encodedData[16]));
			if (sampleRate == 0) {
				// Failure default 100, so by default every failed call is kept.
				sampleRate = 100;
			}
		}
		return sampleRate;
	}

	/**
	 * 生成数据文件
	 */
	protected Bundle buildBatchBundle() {
		// 带合并队列为空
		if (reportQueue.size() == 0) {
			// An empty queue returns before the cache is read, so cached statistics wait until at
			// least one new item is queued.
			return null;
		}

		// The token is read from the first queued item only; items merged from the cache are sent
		// under the same token.
		ReportItem firstItem = ((ReportItem) reportQueue.get(0));
		if (firstItem == null) {
			LogManager.debug(decode(encodedData[1], encodedData[92], 282),
					decode(-encodedData[146], encodedData[60], 541));
			return null;
		}

		// 拉取上次未上报队列
		String token = firstItem.params.get(decode(encodedData[454] - 1, encodedData[138], 850));
		List<Serializable> delayQueue = SerializableCacheHelper.getInstance().loadObjects(
				decode(encodedData[60] - 1, encodedData[78], 690));
		// Cached items from a failed flush are appended to reportQueue itself, so the later save
		// or clear in flushBatch covers them too.
		if (delayQueue != null) {
			reportQueue.addAll(delayQueue);
		}
		LogManager.debug(decode(encodedData[1], encodedData[92], 282),
				decode(encodedData[198] + 1, encodedData[60], encodedData[60] | 0x17) + reportQueue.size());
		if (reportQueue.size() == 0) {
			return null;
		}
		Bundle params = new Bundle();
		try {
			// Batch-level fields: the token, Build.DEVICE and decoded constants.
			params.putString(decode(encodedData[454] - 1, encodedData[138], 850), token);

			params.putString(decode(encodedData[315], encodedData[78], 681),
					decode(encodedData[347], encodedData[803], 493));
			params.putString(decode(encodedData[706] + 1, encodedData[11], 205), Build.DEVICE);
			params.putString(decode(encodedData[367], encodedData[33], 258),
					decode(encodedData[108], encodedData[815], 668));
			params.putString(decode(encodedData[367], encodedData[365], 728),
					decode(encodedData[16], encodedData[138], 839));

			// Per-item keys are the index followed by a decoded suffix, so item 0 and item 1 get
			// distinct keys for the same field; each value is copied from that item's params.
			for (int i = 0; i < reportQueue.size(); i++) {
				ReportItem item = (ReportItem) reportQueue.get(i);
				params.putString(i + decode(-encodedData[705], encodedData[10], 193),
						item.params.get(decode(encodedData[367], encodedData[138], 139)));
				params.putString(i + decode(-encodedData[705], encodedData[10], 192),
						item.params.get(decode(encodedData[60], encodedData[15], 698)));
				params.putString(i + decode(-encodedData[705], encodedData[10], 197),
						item.params.get(decode(encodedData[60], encodedData[188], 580)));
				params.putString(i + decode(-encodedData[705], encodedData[10], 196),
						item.params.get(decode(encodedData[60] - 1, encodedData[78], 244)));
				params.putString(i + decode(-encodedData[705], encodedData[10], 195),
						item.params.get(decode(encodedData[364], encodedData[7], 436)));
				params.putString(i + decode(-encodedData[705], encodedData[10], 194),
						item.params.get(decode(encodedData[706], encodedData[78], 704)));
				params.putString(i + decode(-encodedData[705], encodedData[10], 200),
						item.params.get(decode(encodedData[706], encodedData[78], 442)));
				params.putString(i + decode(-encodedData[705], encodedData[10], 199),
						item.params.get(decode(encodedData[706] + 1, encodedData[11], encodedData[11] | 0x10e)));
				params.putString(i + decode(-encodedData[705], encodedData[10], 198),
						item.params.get(decode(encodedData[367], encodedData[16], encodedData[16] | 0x61)));

				// Joins the device info string, a decoded separator and one field of the item into
				// a single value.
				String value = DeviceInfo.getDeviceInfo(Global.getContext())
						+ decode(encodedData[129], -encodedData[705], 846)
						+ (String) item.params.get(decode(encodedData[60] - 1, encodedData[11], 572));

				params.putString(i + decode(encodedData[367], encodedData[10], encodedData[10] | 0xe0), value);
			}
		} catch (Exception e) {
			// Any failure, such as a queue element that is not a ReportItem, drops the whole
			// bundle and returns null; the queue itself is not changed here.
			LogManager.errorWithThrowable(decode(encodedData[1], encodedData[92], 282),
					decode(encodedData[304], encodedData[60], encodedData[60] | 0x35), e);
			return null;
		}
		// On success the whole bundle is logged before it is returned.
		LogManager.debug(decode(encodedData[1], encodedData[92], 282),
				decode(encodedData[0], encodedData[60], 759) + params.toString());
		return params;
	}

	/**
	 * 生成待合并队列
	 */
	protected Bundle buildPendingBundle() {
		// 拉取上次未上报队列
		List<Serializable> delayQueue = SerializableCacheHelper.getInstance().loadObjects(
				decode(encodedData[60] - 1, encodedData[78], 713));
		// Cached device reports are appended to bundleQueue itself; unlike buildBatchBundle this
		// runs even when the queue is empty, so cached items alone can produce a bundle.
		if (delayQueue != null) {
			bundleQueue.addAll(delayQueue);
		}
		LogManager.debug(decode(encodedData[1], encodedData[92], 282),
				decode(encodedData[198] + 1, encodedData[60], 429) + bundleQueue.size());
		// Empty after the merge means there are neither new nor cached items.
		if (bundleQueue.size() == 0) {
			return null;
		}
		// Each item becomes a JSON object of its params, with every value stored as a string.
		JSONArray jsonArray = new JSONArray();
		for (Serializable t : bundleQueue) {
			JSONObject obj = new JSONObject();
			String k = "";
			String v = "";
			ReportItem item = (ReportItem) t;
			for (Iterator<String> iter = item.params.keySet().iterator(); iter.hasNext();) {
				try {
					k = (String) iter.next();
					v = item.params.get(k);
					// A missing value is sent as an empty string so the key is still present.
					if (null == v) {
						v = "";
					}

					obj.put(k, v);
				} catch (JSONException e) {
					// A key that fails JSON insertion is logged and skipped; the rest of that item
					// is kept.
					LogManager.debugWithThrowable(decode(encodedData[1], encodedData[92], 282),
							decode(-encodedData[268], encodedData[60], keyOffset | 0x11), e);
				}
			}
			jsonArray.put(obj);
		}
		LogManager.debug(decode(encodedData[1], encodedData[92], 282),
				decode(-encodedData[211], encodedData[60], encodedData[60] | 0x236) + jsonArray.toString());

		Bundle b = new Bundle();
		JSONObject report = new JSONObject();
		try {
			// The array is wrapped in one object under a decoded key, and that object's text is
			// stored in the bundle under the same key, giving a single form field.
			report.put(decode(encodedData[454], encodedData[11], 384), jsonArray);
		} catch (JSONException e) {
			LogManager.debugWithThrowable(decode(encodedData[1], encodedData[92], 282),
					decode(-encodedData[268], encodedData[60], keyOffset | 0x11), e);
			return null;
		}
		b.putString(decode(encodedData[454], encodedData[11], 384), report.toString());
		return b;
	}

	/**
	 * 上报待合并队列
	 */
	protected void flushPending() {
		// Runs on reportExecutor after any sendReport tasks already queued, so their items are in
		// bundleQueue when it is read.
		reportExecutor.execute(new Runnable() {
			private static final byte[] encodedData = {75, 85, 105, 52, 14, -14, 14, -10, 2, -2, -1, 22, -22, 14, 9, 2, -3, 0,
					-11, 1, 5, 81, -82, 0, 20, -18, 0, 3, 84, -66, -11, 12, 0, 70, -68, -12, 1, 4, -2, 57, 1, -16, -37,
					-10, 30, -18, -10, 2, -2, -1, 31, -18, 9, 54, 13, -79, 16, -16, 18, -11, -5, 58, 27, 13, -14, 1, 18,
					-1, -14, 1, -3, 3, 18, -1, -1, 7, -19, 16, -6, 0, 12, -8, 28, 16, -6, -19, 20, -2, 9, 26, -35, -18,
					-10, 2, -2, -1, 40, -19, -12, 14, -5, 3, -12, -11, 1, 5, 55, 12, 1, -49, -14, 1, -2, -1, 6, 1, 2,
					-2, -1, 71, -66, 1, 68, -52, -11, 3, 63, -51, -3, -1, 61, -52, -6, -4, 64, -49, -14, 1, -2, 0, 20,
					-5, 3, 55, -61, -5, 0, 20, -18, 2, 21, -2, 2, -18, 18, -4, 10, -18, 14, -10, 2, -2, -1, 1, -16, -37,
					-10, 30, -18, -10, 2, -2, -1, 31, -18, 9, 54, 13, -68, -18, 22, -1, -10, -3, 12, -5, 2, 79, -72, -4,
					79, -82, 15, -12, 10, 9, -10, 77, -68, -18, 20, 3, -17, 2, 6, -2, 69, 1, -16, -37, -10, 30, -18,
					-10, 2, -2, -1, 31, -18, 9, 54, 13, -84, 6, 5, -2, 15, -2, 18, -33, 19, 1, -1, -13, 1, 58, 27, -10,
					30, -18, -10, 2, -2, -1, 31, -18, 9, 54, 13, -45, -22, -14, -2, 9, -2, 8, 23, -24, 14, -20, 22, -7,
					-2, 12, 0, -9, 8, 33, -50, 22, -1, -10, -3, 12, -5, 2, 65};
			// Used only as an input to this Runnable's decode calls.
			private static int keyOffset = 198;

			public void run() {
				try {
					Bundle data = buildPendingBundle();
					// null means nothing new and nothing cached, so the method returns without
					// reporting a statistic.
					if (data == null) {
						return;
					}
					LogManager.debug(decode(encodedData[27], encodedData[11], encodedData[0] - 1),
							decode(encodedData[206], encodedData[150], -encodedData[90]) + data.toString());
					// Taken from OpenConfigReader with no zero fallback; because the loop is a
					// do-while, even 0 still makes one attempt.
					int maxRetry = OpenConfigReader.getDefaultConfigInt();
					int trys = 0;
					boolean isLocalReSend = false;
					// Timing for the statistic reported after the loop, on the elapsedRealtime
					// clock that reportStatisticDetail expects.
					long startTime = SystemClock.elapsedRealtime();
					long reqSize = 0;
					long rspSize = 0;
					int responseCode = 0;
					String urlStr = decode(encodedData[156], encodedData[61], 98);
					do {
						trys++;
						try {
							Util.Statistic statistic = HttpUtils.openUrl2(Global.getContext(), urlStr,
									decode(encodedData[267] + 1, encodedData[19], encodedData[156]), data);
							JSONObject json = Util.parseJson(statistic.response);
							// -4 is kept when the field lookup throws, since that JSONException is
							// ignored.
							int ret = -4;
							try {
								ret = json.getInt(decode(encodedData[17], encodedData[17], encodedData[10]));
							} catch (JSONException e) {

							}
							// Success when the field is 0 or the response text is non-empty, so a
							// non-empty body with a nonzero field still counts as sent and only an
							// empty body can lead to another attempt.
							if (ret == 0 || !TextUtils.isEmpty(statistic.response)) {
								isLocalReSend = true;
								reqSize = statistic.reqSize;
								rspSize = statistic.rspSize;
								break;
							} else {
								reqSize = statistic.reqSize;
								rspSize = statistic.rspSize;
							}
						} catch (ConnectTimeoutException e) {
							// Timeouts restart the clock, zero the sizes and set -7 for connect or
							// -8 for socket, then retry.
							startTime = SystemClock.elapsedRealtime();
							reqSize = 0;
							rspSize = 0;
							responseCode = -7;
						} catch (SocketTimeoutException e) {
							startTime = SystemClock.elapsedRealtime();
							reqSize = 0;
							rspSize = 0;
							responseCode = -8;
						} catch (JSONException e) {
							// JSON errors record -4 and retry.
							reqSize = 0;
							rspSize = 0;
							responseCode = -4;
						} catch (HttpUtils.NetworkUnavailableException e) {
							// No network clears the queue, including items merged from the cache,
							// and returns before the statistic and before the cache is saved or
							// deleted.
							bundleQueue.clear();
							LogManager.debug(decode(encodedData[27], encodedData[11], encodedData[0] - 1),
									decode(encodedData[4], 38, 232));
							return;
						} catch (HttpUtils.HttpStatusException e) {
							try {
								// The status code is recovered by removing a decoded string from
								// the exception message and parsing the rest; if parsing fails the
								// previous code stays. Either way the loop stops.
								String msg = e.getMessage().replace(
										decode(encodedData[156], encodedData[24], encodedData[54]), "");
								responseCode = Integer.parseInt(msg);
								break;
							} catch (Exception ex) {
								break;
							}
						} catch (IOException e) {
							// Other I/O errors map to a code through HttpUtils and retry.
							reqSize = 0;
							rspSize = 0;
							responseCode = HttpUtils.getErrorCodeFromException(e);
						} catch (Exception e1) {
							// Any other exception records -6 and stops retrying.
							reqSize = 0;
							rspSize = 0;
							responseCode = -6;
							break;
						}
					} while (trys < maxRetry);
					// The upload reports its own statistic through reportStatisticDetail with a
					// decoded URL and a null log, so it is sampled there too; responseCode is 0
					// unless an attempt set an error code, and a later success does not reset it.
					reportStatisticDetail(decode(encodedData[20], encodedData[4], encodedData[61]), startTime, reqSize,
							rspSize, responseCode, null, false);
					// Success deletes the cache; failure saves the whole queue, cached items
					// included, under the same key; the queue is cleared afterwards in both cases.
					if (isLocalReSend) {
						SerializableCacheHelper.getInstance().deleteObjects(
								decode(encodedData[17], encodedData[75], encodedData[19]));
					} else {
						SerializableCacheHelper.getInstance().saveObjects(
								decode(encodedData[17], encodedData[75], encodedData[19]), bundleQueue);
					}
					// 清空待合并队列
					bundleQueue.clear();
					LogManager.debug(decode(encodedData[27], encodedData[11], encodedData[0] - 1),
							decode(encodedData[206], encodedData[82], keyOffset + 4) + isLocalReSend);
				} catch (Exception e) {
					// An exception here skips the clear, so the items stay queued for the next
					// flush.
					LogManager.errorWithThrowable(decode(encodedData[27], encodedData[11], encodedData[0] - 1),
							decode(encodedData[206], 42, 158), e);
				}
			}

			// Decoder for this Runnable: length mSECond + 3, first code 114 - mFirst, and each
			// next code subtracts encodedData[j] and adds 1; j starts at mThird + 4 and is
			// advanced before each read, so the first delta comes from mThird + 5.
			private static String decode(int mFirst, int mSECond, int mThird) {
				int length = mSECond + 3;
				int i = 0;
				byte[] bArray = encodedData;
				int j = mThird + 4;
				int k = 114 - mFirst;
				byte[] bArray2 = new byte[length];
				int m = length - 1;
				if (bArray == null) {
					k = k + -j + 1;
				}
				while (true) {
					bArray2[i] = (byte) k;
					if (i == m)
						return new String(bArray2, 0).intern();
					i++;
					j++;
					k = k + -bArray[j] + 1;
				}
			}
		});
	}

	/**
	 * Sends one request with the given method, URL and parameters on a ThreadManager sub thread;
	 * the outcome is only logged, and nothing is queued, cached or counted as a statistic.
	 */
	public void sendHttpRequest(final String url, final String method, final Bundle data,
			final boolean isBase64Encode) {
		ThreadManager.executeOnSubThread(new Runnable() {
			private static final byte[] encodedData = {15, -47, -5, -32, -1, 16, 1, 18, 43, 13, 1, -3, -29, 20, 13, 5, -15, 15, 2,
					-71, -11, 83, -12, 16, -1, 8, -53, 45, 7, -6, 7, -57, -25, 1, 18, 43, 13, 1, -3, -29, 20, 13, 5,
					-15, 15, 2, -71, -11, 70, 20, -20, 3, 12, 5, -10, 7, 0, -77, 74, 6, -77, 84, -13, 14, -8, -7, 12,
					-75, 70, 20, -18, -1, 19, 0, -4, 4, -67, 1, 18, 21, 20, 12, 0, 4, 3, -48, 35, 10, 7, -14, 14, -81,
					73, 13, 1, -3, -29, 20, 13, 5, -15, 15, 2, -83, 27, -25, 41, 45, 1, -3, -28, 34, -18, 20, 2, -1,
					-15, 13, -10, 2, -68, 2, 29, -28, 19, -1, 1, 0, 5, 2, 1, 18, 43, 13, 1, -3, -29, 20, 13, 5, -15, 15,
					2, -83, 86, -6, -2, 5, 0, 10, -86, 83, -12, 13, 5, -15, 15, 2, -83, 78, -7, 16, -11, 8, -10, -67,
					83, -12, 16, 2, -2, -3, -63, 1, 18, 21, 20, 12, 0, 4, 3, -48, 35, 10, 7, -14, 14, -81, 73, 13, 1,
					-3, -29, 20, 13, 5, -15, 15, 2, -83, 53, 21, 11, -12, -3, 4, -67, 83, -12, 13, 5, -15, 15, 2, -83,
					84, 3, -17, 1, 3, 15, 1, 20, -16, 8, 1, 18, 43, 13, 1, -3, -29, 20, 13, 5, -15, 15, 2, -71, -11, 81,
					-14, 18, -16, 13, 7, -82, 74, 11, -82, 79, 8, -8, 1, -74, 1, 18, 21, 20, 12, 0, 4, 3, -48, 35, 10,
					7, -14, 14, -81, 73, 13, 1, -3, -29, 20, 13, 5, -15, 15, 2, -83, 53, 21, 11, -12, -3, 4, -67, 84, 3,
					-17, 1, 3, 15, 1, 1, 18, 21, 20, 12, 0, 4, 3, -48, 35, 10, 7, -14, 14, -81, 73, 13, 1, -3, -29, 20,
					13, 5, -15, 15, 2, -83, 38, 52, -20, 3, 12, 5, -10, 7, 0, 45, 0, 7, -14, 10, 7, -70, 40, 38, -8,
					-10, 2, -10, 10, -26, -14, 8, 21, -18, 4, -7, -24, 37, 20, 12, 0, 4, 3, -38, 21, 14, -12, 7, -1, 14,
					1, 18, 21, 20, 12, 0, 4, 3, -48, 35, 10, 7, -14, 14, -81, 73, 13, 1, -3, -29, 20, 13, 5, -15, 15, 2,
					-83, 53, 21, 11, -12, -3, 4, -67, 83, -12, 13, 5, -15, 15, 2, -83, 71, -4, 9, 4, -6, 0, 1, 18, 21,
					20, 12, 0, 4, 3, -48, 35, 10, 7, -14, 14, -81, 73, 13, 1, -3, -29, 20, 13, 5, -15, 15, 2, -83, 36,
					45, 0, 1, -8, -1, 18, -31, 22, 5, -7, 11, 7, 0, -46, 52, -20, 3, 12, 5, -10, 7, 0, 16, 1, -3, -2,
					-5, -1, 20, -10, 7, 0, -62, 74, -74, 75, 1, 1, -73, 58, 10, 4, -4, -63, 73, -2, -5, -6, 10, -10, 13,
					-10, 2, 0, 1, 18, 43, 13, 1, -3, -29, 20, 13, 5, -15, 15, 2, -71, -11, 84, 2, -18, 20, 2, -1, -47,
					45, -10, 2, -42, -25, 35, 1, 3, 12, 5, -70, 25, 42, -10, 13, -10, 6, 6, -6, 1, 18, 21, 20, 12, 0, 4,
					3, -48, 35, 10, 7, -14, 14, -81, 73, 13, 1, -3, -29, 20, 13, 5, -15, 15, 2, -83, 52, 29, -11, 9, -5,
					16, -31, 22, 5, -7, 11, 7, 0, -46, 52, -20, 3, 12, 5, -10, 7, 0};
			private static int keyOffset = 142;

			public void run() {
				try {
					// null data is logged as an error and nothing is sent.
					if (null == data) {
						LogManager
								.error(decode(encodedData[56], encodedData[56] | 0x152, -encodedData[346]),
										decode(66, 220, encodedData[13]));
						return;
					}
					int maxRetry = OpenConfigReader.getDefaultConfigInt();
					// Config 0 means unset and becomes 3 attempts.
					if (maxRetry == 0) {
						maxRetry = 3;
					}
					LogManager.debug(decode(encodedData[56], encodedData[56] | 0x152, -encodedData[346]),
							decode(66, encodedData[6], encodedData[6] | 0x16) + maxRetry);
					int trys = 0;
					boolean isLocalReSend = false;
					HttpClient client = HttpUtils.getHttpClient(Global.getContext(), null, url);
					// Parameters are URL-encoded into a query; with isBase64Encode the whole query
					// is encoded once more by URLEncoder with the platform default charset, so its
					// separators become escaped too.
					String query = HttpUtils.encodeUrl(data);
					if (isBase64Encode == true) {
						query = URLEncoder.encode(query);
					}
					HttpUriRequest request = null;
					// The method is upper-cased before comparing, so case does not matter; a null
					// method throws and ends in the outer catch.
					if (method.toUpperCase().equals(decode(encodedData[339], encodedData[4], -encodedData[85]))) {
						// In the HttpGet branch the query is appended to url as is, with no
						// separator added, so url must already end with whatever joins it to the
						// query.
						StringBuffer urlBuffer = new StringBuffer(url).append(query);
						request = new HttpGet(urlBuffer.toString());
					} else if (method.toUpperCase().equals(decode(-encodedData[449], 122, -encodedData[1]))) {
						HttpPost post = new HttpPost(url);
						// In the HttpPost branch the query is sent as a UTF-8 body.
						byte[] postBodyData = Util.getBytesUTF8(query);
						ByteArrayEntity entity = new ByteArrayEntity(postBodyData);
						post.setEntity(entity);
						request = post;
					} else {
						// Any other method is logged as an error and nothing is sent.
						LogManager.error(decode(encodedData[56], encodedData[56] | 0x152, -encodedData[346]),
								decode(66, 125, encodedData[28]));
						return;
					}
					// Two decoded headers are added to either request type.
					request.addHeader(decode(-encodedData[456], 519, encodedData[442]),
							decode(encodedData[25], encodedData[25] | 0xd1, -encodedData[1]));
					request.addHeader(decode(encodedData[27] - 1, 327, encodedData[339] - 1),
							decode(encodedData[63], 460, encodedData[7]));
					// Timeouts retry up to maxRetry attempts; any other exception stops at once.
					do {
						trys++;
						try {
							HttpResponse response = client.execute(request);
							int respCode = response.getStatusLine().getStatusCode();
							LogManager.debug(decode(encodedData[56], encodedData[56] | 0x152, -encodedData[346]),
									decode(66, 492, encodedData[450] + 1) + respCode);
							// Any HTTP response ends the loop, 200 or not, but only 200 counts as
							// success.
							if (respCode == HttpStatus.SC_OK) {
								isLocalReSend = true;
								LogManager.debug(decode(encodedData[56], encodedData[56] | 0x152, -encodedData[346]),
										decode(66, 250, encodedData[411]));
								break;
							} else {
								LogManager.debug(decode(encodedData[56], encodedData[56] | 0x152, -encodedData[346]),
										decode(66, encodedData[92] - 1, encodedData[56]));
								break;
							}
						} catch (ConnectTimeoutException e) {
							LogManager.debug(decode(encodedData[56], encodedData[56] | 0x152, -encodedData[346]),
									decode(66, 410, encodedData[56]));
						} catch (SocketTimeoutException e) {
							LogManager.debug(decode(encodedData[56], encodedData[56] | 0x152, -encodedData[346]),
									decode(66, 533, encodedData[6]));
						} catch (Exception e) {
							LogManager.debug(decode(encodedData[56], encodedData[56] | 0x152, -encodedData[346]),
									decode(66, 291, encodedData[63]));
							break;
						}
					} while (trys < maxRetry);

					// The result only changes which message is logged.
					if (isLocalReSend) {
						LogManager.debug(decode(encodedData[56], encodedData[56] | 0x152, -encodedData[346]),
								decode(66, 168, encodedData[6]));
					} else {
						LogManager.debug(decode(encodedData[56], encodedData[56] | 0x152, -encodedData[346]),
								decode(66, 362, encodedData[18]));
					}
				} catch (Exception e) {
					LogManager.debug(decode(encodedData[56], encodedData[56] | 0x152, -encodedData[346]),
							decode(66, -encodedData[110], encodedData[59]));
				}
			}

			// Decoder for this Runnable: length 51 - mThird, first code 111 - mFirst, and each
			// next code adds encodedData[j] minus 1; j starts at mSECond + 4 and is advanced
			// before each read, so the first delta comes from mSECond + 5.
			private static String decode(int mFirst, int mSECond, int mThird) {
				int length = 51 - mThird;
				int j = mSECond + 4;
				int k = 111 - mFirst;
				int i = -1;
				byte[] bArray = encodedData;
				byte[] bArray2 = new byte[length];
				int m = length - 1;
				if (bArray == null) {
					k = j + k - 1;
				}
				while (true) {
					j++;
					i++;
					bArray2[i] = (byte) k;
					if (i == m)
						return new String(bArray2, 0).intern();
					k = k + bArray[j] - 1;
				}
			}
		});
	}

	/**
	 * Table read by the enclosing class's decode; each call walks a run of signed deltas starting
	 * at an index derived from its third argument.
	 */
	private static final byte[] encodedData = {49, 56, 90, 120, 92, -92, 82, 1, -3, -29, 22, 17, -21, -43, -26, 15, 0, -7, -5, 92,
			-92, 69, 19, -4, -58, -26, 15, -2, -66, 58, 12, -13, 12, 4, -16, 9, -11, 22, -77, 55, 12, -2, 0, -12, 13,
			-10, 5, -5, -56, 70, -13, 14, 2, -9, 8, -17, 12, -11, 1, -57, 72, -7, -10, 12, 4, 1, -72, 70, -13, 12, 2,
			-10, 17, -21, -57, 70, 1, -3, 3, -10, 17, -21, -57, 56, 1, 15, -19, 8, 3, -64, 72, -5, 6, -12, 5, -66, 56,
			1, 17, -13, -6, 2, 4, 5, -8, 9, 0, 17, 50, 2, -13, 11, -15, 17, -13, -34, 36, 2, -37, 29, 19, -19, -53, -12,
			69, 9, -10, -54, -14, 80, -15, 17, -17, 12, 6, -57, -26, -6, 20, 92, -92, 83, 1, -19, 17, 2, -32, 21, 4, -8,
			-43, -26, -13, 11, -1, 3, 2, -21, 23, -13, -8, -13, 12, -30, 22, 17, -21, 12, -13, 12, 4, -16, 9, -11, 22,
			-13, 11, -1, 3, 2, -21, 4, 4, 2, -13, 7, -7, -4, 18, -14, 17, -17, 13, 1, -10, 6, -1, -37, 46, -30, 13, -10,
			27, -16, 33, -11, 9, -27, -15, 7, 20, -45, -4, 11, -11, 3, 46, -46, -1, 7, 0, 40, -13, -14, 9, 18, -29, 0,
			17, 50, 2, -13, 11, -15, 17, -13, -15, 19, -8, -29, 29, 19, -19, -53, -12, 42, 9, -4, -1, -13, 49, 0, -17,
			24, -89, 65, 17, 0, -17, 24, -63, -26, 44, -2, 0, 2, -1, -15, -28, 4, 2, 9, 19, 11, -1, 3, 2, -39, 20, 23,
			-21, 12, 6, -7, 6, 12, -2, 0, -12, 13, -10, 5, -5, 1, 17, -13, -6, 2, -28, 37, -8, 9, 0, 17, 52, -13, 11,
			-1, 3, 2, -49, 36, 2, -61, -12, 67, 12, -2, 0, -12, 13, -10, -42, -26, 0, 17, 50, 2, -13, 11, -15, 17, -13,
			-34, 36, 2, -37, 29, 19, -19, -53, -12, 84, -12, -3, -69, 16, 68, -12, -72, 67, 4, 2, 9, -13, 11, -1, 3, 2,
			-11, 11, -15, 8, -77, 73, 10, -83, 78, 7, -9, 0, -62, 33, -11, 9, -27, 17, 7, -12, -45, -4, 11, -11, 3, 0,
			17, 35, 21, -21, 8, 3, -11, 1, 10, -7, -34, 44, 6, -7, 6, -72, -12, 82, -13, 11, -1, 3, 2, -58, -26, 92,
			-92, 70, 12, -13, 12, 4, -16, 9, -11, 22, -63, -26, 1, -3, -29, 22, 17, -21, -11, 4, -8, -34, 44, 4, 1, 0,
			17, 50, 2, -13, 11, -15, 17, -13, -15, 19, -8, -29, 29, 19, -19, -53, -12, 77, -23, 19, -8, -21, 29, 10, 1,
			-84, 83, -10, 17, -21, -43, -26, 92, -92, 68, -3, 19, -19, -14, 22, 17, -21, -43, -26, -3, 19, -19, 0, 17,
			35, 21, -21, 8, 3, -11, 1, 10, -7, -31, 44, -13, 12, 4, -16, 9, -11, 22, -77, -12, 82, -13, 11, -1, 3, 2,
			-58, -26, 1, -11, 9, 5, -15, 7, -61, 68, -13, 11, -1, 3, 2, -70, 58, -7, 13, -10, 8, -7, 13, 2, -12, 10,
			-13, -4, 3, 0, 17, 52, -13, 11, -1, 3, 2, -30, 19, -8, -53, -12, 66, 19, -7, -10, 8, -7, -43, -26, 92, -92,
			82, -13, 14, -3, -1, -1, 5, -14, -34, 44, -11, 1, -43, -26, 1, 15, -19, 8, 3, 1, -11, 9, -27, -15, 7, 20,
			-19, 3, -8, -25, 36, 19, 11, -1, 3, 2, -39, 20, 13, -13, 6, -2, 13, 4, -20, 92, -92, 82, -13, 12, -30, 22,
			17, -21, -43, -46, -1, -13, 14, 2, -9, 8, -49, 44, -11, 1, 0, 17, 35, 21, -21, 8, 3, -11, 1, 10, -7, -31,
			44, -13, 12, 4, -16, 9, -11, 22, -77, -12, 82, -13, 14, 2, -9, 8, -58, -26, 1, 17, -13, -6, 2, -40, -39,
			-38, -44, -43, -42, -41, -46, -45, 0, 17, 50, 2, -13, 11, -15, 17, -13, -15, 19, -8, -29, 29, 19, -19, -53,
			-12, 80, 5, -1, -84, 66, 19, -7, -10, 8, -7, -69, 84, -5, -79, 74, 9, -4, -1, -78, 65, 17, 0, -17, 24, -89,
			69, 19, -21, 2, 11, 4, -11, 6, -1, 15, -2, 92, -92, 77, -12, 23, -21, 12, 6, -7, 6, -58, -26, 0, 17, 50, 2,
			-13, 11, -15, 17, -13, -34, 36, 2, -37, 29, 19, -19, -53, -12, 69, 19, -21, 2, 11, 4, -11, 6, -1, -64, -12,
			5, 0, 17, 50, 2, -13, 11, -15, 17, -13, -34, 36, 2, -37, 29, 19, -19, -53, -12, 77, -42, 36, 2, -29, 29, 10,
			1, -84, 83, -10, 17, -21, -43, -26, 38, -2, 9, 6, -21, -13, 19, 11, -1, 3, 2, -50, 31, 19, -17, 5, -37, 44,
			6, -7, 6, 44, -2, 0, 2, -1, -15, -28, 4, 2, 9, 19, 11, -1, 3, 2, -46, 44, -13, 12, 4, -16, 9, -11, 22, -38,
			34, -18, 0, 2, 14, 0, 92, -92, 68, 1, 15, -19, 8, 3, -50, -26, 44, -2, 0, 2, -1, -15, -28, 4, 2, 9, 19, 11,
			-1, 3, 2, -46, 44, -13, 12, 4, -16, 9, -11, 22, -51, 27, 8, 3, -7, -1};
	/**
	 * Used as an input to decode in buildPendingBundle's error log.
	 */
	private static int keyOffset = 0xae;

	// 解码内置字符串
	private static String decode(int mFirst, int mSECond, int mThird) {
		// Rebuilds a string from the enclosing class's table: length 81 - mFirst, first code 117 -
		// mSECond, and each next code adds encodedData[j], with j starting at 865 - mThird. For
		// example mFirst 79 gives a two-char result. Bytes become chars with a high byte of 0 and
		// the result is interned, so equal decoded keys share one String.
		byte[] bArray = encodedData;
		int j = 865 - mThird;
		int i = 0;
		int length = 81 - mFirst;
		int k = 117 - mSECond;
		byte[] bArray2 = new byte[length];
		int m = length - 1;
		if (bArray == null) {
			k = m + j;
			j++;
		}
		while (true) {
			bArray2[i] = (byte) k;
			if (i == m)
				return new String(bArray2, 0).intern();
			byte delta = bArray[j];
			i++;
			k += delta;
			j++;
		}

	}
}
