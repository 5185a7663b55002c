// Stands in for Huawei push SDK's com.huawei.android.pushagent.api.PushManager (not on Maven Central). There is
// no push service to ask, so no token is ever delivered.
package com.huawei.android.pushagent.api;

import android.content.Context;

public class PushManager {
    public static void requestToken(Context context) {
    }
}
