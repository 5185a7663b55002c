// Stands in for Weibo SDK 3.x's com.sina.weibo.sdk.auth.sso.SsoHandler (Weibo sign-in); the app only declares one.
package com.sina.weibo.sdk.auth.sso;

public class SsoHandler {
}
