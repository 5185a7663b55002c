/*
 * Holds one lazily created dispatcher whose Handler is a DispatchHandler; while
 * LocationService.running is false every message is dropped, and message code 92 runs
 * checkFeatureFlag before the base Handler handling. release stops and clears the ScanRecorder
 * field.
 */
package com.baidu.location;

import android.os.Handler;
import android.os.Message;

class MessageDispatcher implements LocationSource, LocationObserver {

	private static MessageDispatcher instance = null;
	private ScanRecorder locator = null;
	private Handler handler = null;

	private void checkFeatureFlag() {
		try {
			if (LocationConfigManager.enableWifi) {
				boolean logEnabled = LocationUtils.logEnabled;
			}
		} catch (Exception e) {

		}

	}

	public void release() {

		if (locator != null)
			locator.stop();
		locator = null;
	}

	private MessageDispatcher() {
		handler = new DispatchHandler();
	}

	/**
	 * Not synchronized; the first call builds the instance and later calls return that same
	 * object.
	 */
	public static MessageDispatcher getInstance() {
		if (instance == null) {
			instance = new MessageDispatcher();
		}

		return instance;
	}

	public Handler getHandler() {
		return handler;
	}

	public class DispatchHandler extends Handler {

		@Override
		public void handleMessage(Message msg) {
			if (LocationService.running == false) {
				return;
			}

			switch (msg.what) {

			case 92:
				checkFeatureFlag();
				break;
			default:
				break;
			}

			super.handleMessage(msg);

		}
	}

	public void onStop() {

	}

}
