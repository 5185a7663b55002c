// Stands in for Weibo SDK 3.x's com.sina.weibo.sdk.api.share.BaseResponse: 0 shared, 1 cancelled, 2 failed.
package com.sina.weibo.sdk.api.share;

public class BaseResponse {
    public int errCode;
}
