// Stands in for Tencent QQ open SDK's com.tencent.tauth.Tencent. There is no QQ client or QQ service behind it:
// sign-in and share are answered with an error on the main thread, and no session ever becomes valid.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.tencent.connect.auth.QQToken;

public class Tencent {
    public static final int ERROR_UNAVAILABLE = -6;
    private final QQToken token;

    private Tencent(String appId) {
        token = new QQToken(appId);
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent(appId);
    }

    public int login(Activity activity, String scope, IUiListener listener) {
        answerError(listener);
        return 0;
    }

    public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
        answerError(listener);
    }

    public void shareToQzone(Activity activity, Bundle params, IUiListener listener) {
        answerError(listener);
    }

    public void logout(Context context) {
    }

    public boolean isSessionValid() {
        return false;
    }

    public String getOpenId() {
        return null;
    }

    public QQToken getQQToken() {
        return token;
    }

    // No QQ activity was started, so no result is QQ's.
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        return false;
    }

    static void answerError(final IUiListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onError(new UiError(ERROR_UNAVAILABLE, "QQ is not available", null));
            }
        });
    }
}
