// Stands in for Baidu location SDK's com.baidu.location.BDLocationListener: receives LocationClient's answers.
package com.baidu.location;

public interface BDLocationListener {
    void onReceiveLocation(BDLocation location);
}
