// Stands in for Weibo SDK 3.x's com.sina.weibo.sdk.api.share.IWeiboHandler.
package com.sina.weibo.sdk.api.share;

public interface IWeiboHandler {
    interface Response {
        void onResponse(BaseResponse response);
    }
}
