// Stands in for Tencent QQ open SDK's com.tencent.connect.auth.QQToken: the app id a QQ session belongs to.
package com.tencent.connect.auth;

public class QQToken {
    private final String appId;

    public QQToken(String appId) {
        this.appId = appId;
    }
}
