/*
 * One shared instance wraps a LocationClient built on the application context, with GPS and
 * address lookup switched on. Its registered callback keeps the last good fix and hands it to
 * every listener. requestLocation either replays the cached fix synchronously (LOCATION_ALL) or
 * starts or re-asks the client, whose answer arrives later through that callback.
 */
package app.ui;

import android.content.Context;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;

import java.util.ArrayList;
import java.util.List;

/**
 * 定位管理：包装百度定位 SDK，保存最近一次定位结果并转发给所有监听者
 */
public class LocationHelper {

	public enum LocationType {
		LOCATION_ALL,     // 已有定位结果时直接使用，否则重新定位
		LOCATION_NET_GPS  // 总是通过网络和 GPS 重新定位
	}

	public interface LocationListener {
		void onLocationReceived(BDLocation location);
	}

	private static LocationHelper instance;

	private final LocationClient client;
	/**
	 * addListener keeps this free of duplicates.
	 */
	private final List<LocationListener> listeners = new ArrayList<LocationListener>();
	private BDLocation location;

	private LocationHelper(Context context) {
		client = new LocationClient(context.getApplicationContext());
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);
		// 城市名要用于选择城市和请求头
		option.setIsNeedAddress(true);
		client.setLocOption(option);
		client.registerLocationListener(new BDLocationListener() {
			@Override
			public void onReceiveLocation(BDLocation result) {
				// 只保存并转发 GPS 或网络定位成功的结果，失败时保留上次的结果
				if (result == null || (result.getLocType() != BDLocation.TypeGpsLocation
						&& result.getLocType() != BDLocation.TypeNetWorkLocation)) {
					return;
				}
				location = result;
				// Iterating over a copy lets a listener remove itself during its own callback, as
				// LocationPickerView does.
				for (LocationListener listener : new ArrayList<LocationListener>(listeners)) {
					listener.onLocationReceived(result);
				}
			}
		});
	}

	/**
	 * Synchronized so two first calls cannot build two clients; the context passed to later calls
	 * is ignored.
	 */
	public static synchronized LocationHelper getInstance(Context context) {
		if (instance == null) {
			instance = new LocationHelper(context);
		}
		return instance;
	}

	/** 最近一次定位结果，还没有定位成功时为 null */
	public BDLocation getLocation() {
		return location;
	}

	public void addListener(LocationListener listener) {
		if (!listeners.contains(listener)) {
			listeners.add(listener);
		}
	}

	public void removeListener(LocationListener listener) {
		listeners.remove(listener);
	}

	/** 按指定方式定位，结果交给所有监听者 */
	public void requestLocation(LocationType type) {
		// The replay reaches only the listeners registered right now; with none registered, nobody
		// hears it.
		if (type == LocationType.LOCATION_ALL && location != null) {
			for (LocationListener listener : new ArrayList<LocationListener>(listeners)) {
				listener.onLocationReceived(location);
			}
			return;
		}
		// The first request starts the client, which delivers a fix by itself; after that the
		// client has to be asked again.
		if (client.isStarted()) {
			client.requestLocation();
		} else {
			client.start();
		}
	}

	/** 换用指定的定位方式并立即定位 */
	public void setLocationType(LocationType type) {
		// Nothing is stored: the type affects only this one request.
		requestLocation(type);
	}
}
