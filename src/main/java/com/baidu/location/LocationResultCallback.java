/*
 * Receives wifi scan snapshots, maps a BDLocation to an int type, and signals completion.
 */
package com.baidu.location;

interface LocationResultCallback {
	boolean onResult(WifiScanner.ScanSnapshot snapshot);
	int getLocationType(BDLocation location);
	void notifyDone();
}
