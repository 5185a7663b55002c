/*
 * Gathers queued records and one pending session entry, then fillReport drains them into a
 * ReportPacket together with app, device and operator descriptors and freshly fetched location,
 * cell, Wi-Fi and channel details. The queue, the session and the descriptor fields are guarded by
 * the instance monitor. Each descriptor is created once, on its first getter call, and reused
 * after that. fillReport does nothing until SessionStore yields a session id, so records stay
 * queued until one exists. Fixed platform and SIM labels come from decodeString, which rebuilds
 * text from the byte table.
 */
package analytics.internal;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.umeng.analytics.AnalyticsConfig;

import java.util.ArrayList;
import java.util.List;

public class DataCollector {
	private Context context = null;

	/**
	 * 待发送的数据列表
	 */
	private List<Record> pendingItems = new ArrayList<Record>();
	/**
	 * 会话信息
	 */
	private ReportRecord sessionInfo = null;
	/**
	 * 应用信息
	 */
	private AppInfo appInfo = null;
	/**
	 * 设备信息
	 */
	private DeviceInfo2 deviceInfo = null;
	/**
	 * 运营商信息
	 */
	private OperatorInfo operatorInfo = null;
	
	/**
	 * Byte table read only by decodeString; decodeSalt is masked with constants to form some of
	 * its arguments.
	 */
	static private final byte[] encodedData = { 29, -120, 20, 115, -25, 53,
			-32, -42, 0, -14, 0, -12, -52, 3, -21, -4, -1, -2, -28, 17, -11,
			-27 };
	static private int decodeSalt = 237;

	public DataCollector(Context context) {
		this.context = context;
	}

	public Context getContext() {
		return context;
	}

	/**
	 * 是否允许上传数据
	 * 
	 * @return 如果允许上传数据则返回true，否则返回false。
	 */
	protected boolean allowUpload(int itemCount) {
		// Returns true for any count, so the item count never blocks an upload here.
		return true;
	}

	/**
	 * The pending session counts as one extra item, e.g. three queued records plus a session give
	 * 4.
	 */
	public synchronized int getItemCount() {
		int count = pendingItems.size();
		if (sessionInfo != null) {
			count++;
		}
		return count;
	}

	public synchronized void addItem(Record item) {
		pendingItems.add(item);
	}

	/**
	 * 将数据填充到上传包内
	 */
	public void fillReport(ReportPacket playload) {
		// Returning before the lock leaves the queue and session untouched, so they are sent with
		// a later report.
		String sessionId = SessionStore.getSessionId(context);
		if (sessionId == null) {
			return;
		}
		synchronized (this) {
			if (sessionInfo != null) {
				ReportConfig policy = new ReportConfig(context);
				// The session is handed over only when the config allows it; otherwise it stays
				// for a later packet. Nulling it after handover keeps it from being attached
				// twice.
				if (policy.shouldAttachSession()) {
					playload.setSessionInfo(sessionInfo);
					sessionInfo = null;
				}
			}
			// Every record gets the same session id. Clearing in the same lock means a record
			// added concurrently goes either into this packet or into the next one, never both.
			for (Record item : pendingItems) {
				item.fillPacket(playload, sessionId);
			}
			pendingItems.clear();
		}
		// The descriptors are gathered outside the block, but each getter takes the monitor
		// itself.
		playload.setAppInfo(getAppInfo());
		playload.setDeviceInfo(getDeviceInfo());
		playload.setOperatorInfo(getOperatorInfo());
		playload.setLocationInfo(getLocationInfo());
		playload.setCellInfo(getCellInfo());
		playload.setWifiInfo(getWifiInfo());
		playload.setChannelInfo(getChannelInfo());
	}

	/**
	 * 设置当前会话信息。
	 */
	public synchronized void setSessionInfo(ReportRecord session) {
		sessionInfo = session;
	}

	/**
	 * 获取应用信息。
	 */
	public synchronized AppInfo getAppInfo() {
		if (appInfo == null) {
			// The field is assigned before filling because fillAppInfo writes into it. If a setter
			// throws, the partly filled object stays cached and is not refilled later.
			appInfo = new AppInfo();
			fillAppInfo(context);
		}
		return appInfo;
	}

	/**
	 * 获取设备信息。
	 */
	public synchronized DeviceInfo2 getDeviceInfo() {
		if (deviceInfo == null) {
			deviceInfo = new DeviceInfo2();
			fillDeviceInfo(context);
		}
		return deviceInfo;
	}

	/**
	 * 获取运营商信息。
	 */
	public synchronized OperatorInfo getOperatorInfo() {
		if (operatorInfo == null) {
			operatorInfo = new OperatorInfo();
			fillOperatorInfo(context);
		}
		return operatorInfo;
	}

	/**
	 * Any exception yields null, so the packet carries no cell info.
	 */
	public CellInfo2 getCellInfo() {
		try {
			return CellStore.getInstance(context).getCellInfo();
		} catch (Exception e) {
			e.printStackTrace();
		}

		return null;
	}

	public WifiInfo2 getWifiInfo() {
		try {
			return PayloadSession.getInstance(context).getWifiInfo();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	public LocationInfo getLocationInfo() {
		try {
			return ReportConfig.getLocationInfo(context);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Unlike the cell and Wi-Fi getters, a failure here yields an empty LocationInfo rather
		// than null.
		return new LocationInfo();
	}

	public ChannelInfo getChannelInfo() {
		// Only the first two entries are used, and both must be non-empty for a ChannelInfo to be
		// built.
		String[] instChannInfo = com.umeng.analytics.e.a(context);
		// 没有渠道信息，或任一项为空时返回null
		if (instChannInfo == null || (TextUtils.isEmpty(instChannInfo[0]))
				|| (TextUtils.isEmpty(instChannInfo[1]))) {
			return null;
		}
		return new ChannelInfo(instChannInfo[0], instChannInfo[1]);
	}

	/**
	 * All setters share one try, so the first exception skips the rest. For example, a non-numeric
	 * version code makes parseInt throw, leaving the vertical type and SDK version unset.
	 */
	private void fillAppInfo(Context context) {
		try {
			appInfo.setAppKey(AnalyticsConfig.getAppkey(context));
			appInfo.setChannel(AnalyticsConfig.getChannel(context));
			// The wrapper type and version are set only as a pair, when both are non-null.
			if (AnalyticsConfig.mWrapperType != null
					&& AnalyticsConfig.mWrapperVersion != null) {
				appInfo.setWrapperType(AnalyticsConfig.mWrapperType);
				appInfo.setWrapperVersion(AnalyticsConfig.mWrapperVersion);
			}
			appInfo.setAppVersion(DeviceIdProvider.getAppVersion(context));
			appInfo.setSdkType(SdkConstants.SDK_TYPE);
			appInfo.setPlatform(decodeString(
					-encodedData[16],
					34,
					decodeSalt & 23).intern());
			appInfo.setPackageName(DeviceIdProvider.getPackageName(context));
			appInfo.setVersionCode(Integer.parseInt(DeviceIdProvider
					.getVersionCode(context)));
			appInfo.setVerticalType(AnalyticsConfig.mVerticalType);
			appInfo.setSdkVersion(AnalyticsConfig.getSDKVersion());
		} catch (Exception exception) {
			exception.printStackTrace();
		}
	}

	private void fillDeviceInfo(Context context) {
		try {
			deviceInfo.setDeviceId(DeviceIdProvider.getDeviceId(context));
			deviceInfo.setAndroidId(DeviceIdProvider.getAndroidId(context));
			deviceInfo.setMacAddress(DeviceIdProvider.getMacAddress(context));
			deviceInfo.setNetworkType(DeviceIdProvider.getNetworkType(context));
			deviceInfo.setModel(Build.MODEL);
			deviceInfo.setOsName(decodeString(
					encodedData[8],
					encodedData.length,
					encodedData[13])
					.intern());
			deviceInfo.setOsVersion(Build.VERSION.RELEASE);

			// The second array entry is passed first and the first entry second; a null array
			// leaves the resolution unset.
			int[] dimension = DeviceIdProvider.getScreenSize(context);
			if (dimension != null) {
				deviceInfo
						.setResolution(new Resolution(dimension[1], dimension[0]));
			}
			if (AnalyticsConfig.GPU_RENDERER != null) {
				String gpuVendor = AnalyticsConfig.GPU_VENDER;
			}
			deviceInfo.setBoard(Build.BOARD);
			deviceInfo.setBrand(Build.BRAND);
			deviceInfo.setBuildTime(Build.TIME);
			deviceInfo.setManufacturer(Build.MANUFACTURER);
			deviceInfo.setBuildId(Build.ID);
			deviceInfo.setDevice(Build.DEVICE);
		} catch (Exception exception) {
			exception.printStackTrace();
		}
	}

	private void fillOperatorInfo(Context context) {
		try {
			String[] simInfo = DeviceIdProvider.getSimInfo(context);
			// simInfo[0] is compared with two fixed strings to choose PRIMARY or SECONDARY, and
			// any other value gives OTHER. simInfo needs at least two entries, or the index error
			// aborts the rest of this method.
			if (decodeString(-encodedData[16], encodedData[8], encodedData[8]
					| 7).intern().equals(simInfo[0])) {
				operatorInfo.setSimType(UploadStatus.PRIMARY);
			} else if (decodeString(-encodedData[16], -encodedData[16] | 36,
					encodedData[8]).intern().equals(simInfo[0])) {
				operatorInfo.setSimType(UploadStatus.SECONDARY);
			} else {
				operatorInfo.setSimType(UploadStatus.OTHER);
			}
			// An empty operator id is skipped rather than stored.
			if (!"".equals(simInfo[1])) {
				operatorInfo.setOperatorId(simInfo[1]);
			}
			String coutryCode = DeviceIdProvider.getCountryCode(context);
			operatorInfo.setCountryCode(coutryCode);

			// The first two entries become MCC and MNC, and a shorter array aborts through the
			// catch.
			String[] cellIds = DeviceIdProvider.getCellIds(context);
			operatorInfo.setMcc(cellIds[0]);
			operatorInfo.setMnc(cellIds[1]);
			operatorInfo.setCellId(DeviceIdProvider.getSignalStrength(context));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Output length is 7 - 2*lengthArg and the first byte is 87 - valueArg. Each next byte is the
	 * previous one minus data[i] minus 7, reading forward from index 18 - 2*offsetArg; e.g.
	 * offsetArg 1 starts at index 16. Bytes become chars with a zero high byte.
	 */
	private static String decodeString(int lengthArg, int valueArg, int offsetArg) {
		int length = 7 - lengthArg * 2;
		int outIndex = 0;
		int dataIndex = 18 - offsetArg * 2;
		int value = 87 - valueArg;
		byte[] data = encodedData;
		byte[] result = new byte[length];
		if (data == null) {
			value = value + -dataIndex - 7;
			dataIndex++;
		}
		while (true) {
			result[outIndex++] = (byte) value;
			if (outIndex == length) {
				return new String(result, 0);
			}
			value = value + -data[dataIndex] - 7;
			dataIndex++;
		}
	}
}
