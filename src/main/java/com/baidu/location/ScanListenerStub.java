/*
 * Supplies do-nothing defaults for three interfaces: location type 0, every scan snapshot rejected
 * with false, and an empty completion hook.
 */
package com.baidu.location;

/**
 * 默认空实现
 *
 */
class ScanListenerStub implements LocationResultCallback, LocationSource, Lifecycle
{

	@Override
	public int getLocationType(BDLocation location) {
		return 0;
	}

	@Override
	public boolean onResult(WifiScanner.ScanSnapshot wifi) {
		return false;
	}

	@Override
	public void notifyDone() {
	}

}
