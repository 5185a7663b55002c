// Stands in for Weibo SDK 3.x's com.sina.weibo.sdk.api.WeiboMultiMessage: the parts of one share.
package com.sina.weibo.sdk.api;

public class WeiboMultiMessage {
    public TextObject textObject;
    public ImageObject imageObject;
    public WebpageObject mediaObject;
}
