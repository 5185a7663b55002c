// Stands in for Getui push SDK 2.x's com.igexin.sdk.PushManager (not on Maven Central). There is no push service
// behind it, so feedback is not sent and no alias is bound.
package com.igexin.sdk;

import android.content.Context;

public class PushManager {
    private static final PushManager instance = new PushManager();

    public static PushManager getInstance() {
        return instance;
    }

    // 没有推送服务可启动
    public void initialize(Context context) {
    }

    public boolean sendFeedbackMessage(Context context, String taskId, String messageId, int actionId) {
        return false;
    }

    public boolean bindAlias(Context context, String alias) {
        return false;
    }
}
