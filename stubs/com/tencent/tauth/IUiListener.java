// Stands in for Tencent QQ open SDK's com.tencent.tauth.IUiListener (not on Maven Central): the outcome of a QQ call.
package com.tencent.tauth;

public interface IUiListener {
    void onComplete(Object response);

    void onError(UiError error);

    void onCancel();
}
