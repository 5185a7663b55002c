/*
 * Runs one upload pass. If a ReportPacket was set, it is serialized, wrapped by SessionRecord (via
 * create or createEncrypted) and sent through ReportSender, and the outcome is mapped to one of
 * three states. Without a packet, the cached files are walked through a com.umeng.analytics.h
 * callback and each is sent as is. processResponse stores the server payload in CellStore when the
 * reply status is 1. ReportConfig acts both as the upload policy and as the sender's listener.
 */
package analytics.internal;

import android.content.Context;

import com.umeng.analytics.AnalyticsConfig;

import java.io.File;
import java.io.FileInputStream;

/**
 * 客户端上传实现
 */
public class UploadWorker {

	/**
	 * 上传结果状态
	 */
	private final static int STATUS_FAILED = 1;
	/**
	 * 上传结果状态
	 */
	private final static int STATUS_SUCCESS = 2;
	/**
	 * 上传结果状态
	 */
	private final static int STATUS_RETRY = 3;

	/**
	 * Byte table read only by decodeString for log tags and messages.
	 */
	static private final byte[] encodedData = { 116, -64, -35, 116, 8, -14, 0,
			18, -6, 2, 69, -73, -10, 83, -78, -7, 9, 0, -34, 13, -1, -9, 3, 6,
			-8, 42, -38, 2, -9, -6, 14, -9, 10, 68, -76, -3, 8, 45, -27, -8,
			-3, 76, -84, 5, 79, -83, 14, -13, 9, 8, -11, 3, -17, 21, 69, -76,
			-3, 8, 71, -14, 0, 0, -12, 1, 0, 9, 2, -17, 11, -6, 1, 78, -69,
			-13, 0, 3, -3 };
	static private int decodeSalt = 55;

	private final int retryLimit = 1;
	/**
	 * 上下文
	 */
	private Context context = null;
	/**
	 * 工作上传记录
	 */
	private ReportPacket pendingRecord;
	/**
	 * 工作上传策略
	 */
	private ReportConfig policy;
	/**
	 * 是否使用压缩
	 */
	private boolean useCompression = false;
	/**
	 * 上传管理：包括请求过程的启动和管理，结果的获取和管理
	 */
	private ReportSender uploader;
	/**
	 * 会话缓存
	 */
	private PayloadSession cache;
	/**
	 * 事件缓存
	 */
	private CellStore eventStore;

	/**
	 * 上传失败时是否保留上传记录，默认是不保留的。
	 */
	private boolean keepOnFailure;

	/**
	 * 构建工作上传实体
	 * 
	 * @param context
	 *            上下文环境
	 * @param policy
	 *            工作上传策略
	 */
	public UploadWorker(Context context, ReportConfig policy) {
		// Cache and event store are per-context instances obtained from getInstance.
		this.cache = PayloadSession.getInstance(context);
		this.eventStore = CellStore.getInstance(context);
		this.context = context;
		this.policy = policy;
		this.uploader = new ReportSender(context);
		// The listener is set after the sender exists, so the policy receives request and result
		// callbacks from every send.
		this.uploader.setListener(this.policy);
	}

	/**
	 * 设置需要上传的数据。
	 * 
	 * @param record
	 *            需要上传的数据记录
	 */
	public void setRecord(ReportPacket record) {
		this.pendingRecord = record;
	}

	/**
	 * 设置是否上传压缩后的数据
	 * 
	 * @param compression
	 *            是否压缩
	 */
	public void setUseCompression(boolean compression) {
		this.useCompression = compression;
	}

	/**
	 * 上传失败时是否保留上传记录，默认是不保留的。
	 * 
	 * @param keep
	 *            true表示失败是保留
	 */
	public void setKeepOnFailure(boolean keep) {
		this.keepOnFailure = keep;
	}

	/**
	 * 增加新的事件监听器
	 * 
	 * @param listener
	 */
	public void addEvent(ConfigListener listener) {
		eventStore.addListener(listener);
	}

	/**
	 * 触发上传动作
	 */
	public void upload() {
		// Choosing by pendingRecord means setRecord(null) switches back to sending cached files.
		if (pendingRecord != null) {
			uploadRecord();
		} else {
			uploadCached();
		}
	}

	/**
	 * 上传缓存的消息
	 */
	private void uploadCached() {
		// 上传消息队列
		com.umeng.analytics.h.a(context).i().a(new com.umeng.analytics.h.b() {

			/**
			 * 上传缓存的消息，读取或上传过程中出现异常时返回false
			 */
			@Override
			public boolean b(File file) {
				// Read or send exceptions return false. Otherwise keepOnFailure forces true;
				// without it the result is true unless no response came back.
				FileInputStream fis = null;
				byte[] buffer = null;
				try {
					try {
						fis = new FileInputStream(file);
						buffer = HashUtil.readAll(fis);
					} finally {
						HashUtil.closeQuietly(fis);
					}
					byte[] response = uploader.send(buffer);
					int status = response == null ? STATUS_FAILED
							: processResponse(response);
					if (status == STATUS_SUCCESS) {
						// On success the policy's retry counter is bumped only when the policy
						// allows it.
						if (policy.isRetryAllowed()) {
							policy.incrementRetry();
						}
					}
					if (keepOnFailure) {
						return true;
					}
					return status != STATUS_FAILED;
				} catch (Exception e) {
					return false;
				}
			}

			@Override
			public void c(File file) {
				// 策略指定数据上传完成
				policy.onUploadComplete();
			}

			@Override
			public void a(File file) {
			}
		});
	}

	private void uploadRecord() {

		// The cache is refreshed before its Wi-Fi info is copied. The set packet itself is
		// modified, not a copy.
		cache.refresh();
		ReportPacket record = pendingRecord;
		record.setWifiInfo(cache.getWifiInfo());
		byte[] buffer = serializePayload(record);
		// Serialization failure logs and returns without sending or touching the policy.
		if (buffer == null) {
			Logger.error(
					decodeString(
							-encodedData[15],
							-encodedData[15] - 3,
							(-encodedData[15] - 3) | 18),
					decodeString(
							decodeSalt & 239,
							encodedData[23],
							29));
			return;
		}

		// 打包上传数据
		SessionRecord wrapper = null;
		// With useCompression false the plain create is used; with it true, createEncrypted.
		if (!useCompression) {
			wrapper = SessionRecord.create(
					context,
					AnalyticsConfig.getAppkey(context), buffer);
		} else {
			wrapper = SessionRecord.createEncrypted(
					context,
					AnalyticsConfig.getAppkey(context),
					buffer);
		}

		byte[] rawPayload = wrapper.serialize();
		com.umeng.analytics.h.a(context).g();
		byte[] response = uploader.send(rawPayload);
		int status = response == null ? STATUS_FAILED
				: processResponse(response);
		// Success clears the cache and ends the upload. Failure hands rawPayload to b only when
		// keepOnFailure is false. Retry ends the upload without clearing the cache.
		switch (status) {
		case STATUS_SUCCESS:
			if (policy.isRetryAllowed()) {
				policy.incrementRetry();
			}
			cache.clear();
			policy.onUploadComplete();
			break;
		case STATUS_FAILED:
			if (!keepOnFailure) {
				com.umeng.analytics.h.a(context).b(rawPayload);
			}
			Logger.warn(
					decodeString(
							-encodedData[15],
							-encodedData[15] - 3,
							(-encodedData[15] - 3) | 18),
					decodeString(
							29,
							-encodedData[15],
							encodedData[6]));
			break;
		case STATUS_RETRY:
			policy.onUploadComplete();
			break;
		}
	}

	/**
	 * Status 1 maps to success and anything else to retry. The status is read after the try block,
	 * so a parse failure still returns a state instead of throwing.
	 */
	private int processResponse(byte[] response) {
		ServerResponse payload = new ServerResponse();
		Deserializer deserializer = new Deserializer();
		try {
			deserializer.deserialize(payload, response);
			if (payload.status == 1) {
				eventStore.store(payload.getPayload());
				eventStore.flush();
			}
			Logger.info(
					decodeString(
							-encodedData[15],
							-encodedData[15] - 3,
							(-encodedData[15] - 3) | 18),
					decodeString(
							encodedData[37],
							encodedData[6],
							encodedData[6] | 16)
							+ payload.getMessage());
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (payload.status == 1) {
			return STATUS_SUCCESS;
		} else {
			return STATUS_RETRY;
		}
	}

	/**
	 * A null packet or a serializer exception gives null, which uploadRecord treats as "nothing to
	 * send". The packet is logged only when Logger.DEBUG is set.
	 */
	private byte[] serializePayload(ReportPacket payload) {
		if (payload == null) {
			return null;
		}

		byte[] buffer = null;
		try {
			RequestSerializer serializer = new RequestSerializer();
			buffer = serializer.serialize(payload);
			if (Logger.DEBUG) {
				Logger.debug(
						decodeString(
								-encodedData[15],
								-encodedData[15] - 3,
								(-encodedData[15] - 3) | 18),
						payload.toString());
			}
		} catch (Exception e) {
			Logger.error(
					decodeString(
							-encodedData[15],
							-encodedData[15] - 3,
							(-encodedData[15] - 3) | 18),
					decodeString(
							encodedData[6],
							encodedData[6] | 16,
							-encodedData[62]),
					e);
			return null;
		}
		return buffer;
	}
	
	/**
	 * Output length is lengthArg + 9 and the first byte is valueArg + 70. Each next byte subtracts
	 * data[i], starting at index 62 - 2*offsetArg; e.g. offsetArg 10 starts at index 42.
	 */
	private static String decodeString(int valueArg, int lengthArg, int offsetArg) {
		byte[] data = encodedData;
		int outIndex = 0;
		int dataIndex = 61 - offsetArg * 2;
		int value = valueArg + 70;
		int length = lengthArg + 9;
		byte[] result = new byte[length];
		int lastIndex = length - 1;
		if (data == null) {
			value = dataIndex + -lastIndex;
		}
		while (true) {
			result[outIndex] = (byte) value;
			dataIndex++;
			if (outIndex == lastIndex) {
				return new String(result, 0).intern();
			}
			outIndex++;
			value += -data[dataIndex];
		}
	}
}
