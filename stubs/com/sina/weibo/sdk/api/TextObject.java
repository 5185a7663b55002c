// Stands in for Weibo SDK 3.x's com.sina.weibo.sdk.api.TextObject (not on Maven Central): the text of a share.
package com.sina.weibo.sdk.api;

public class TextObject {
    public String text;
}
