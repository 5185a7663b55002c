/*
 * Sends share requests through the QQ SDK, either to a QQ chat or to Qzone, and reports each
 * result as a short toast. The constructor creates the Tencent instance once from the given
 * context. Each share method checks that both fields are set, packs its non-null arguments into a
 * Bundle with req_type 1, and passes it to the SDK with a new ShareListener. A true return only
 * means the request was handed to the SDK; the listener reports the actual outcome later.
 */
package lhzy.com.bluebee.helper.qq;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.widget.Toast;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.util.ArrayList;

public class QQShare {
    private Context context;
    private Tencent tencent;

    /**
     * With a null context both fields stay null, so every later share call returns false without
     * doing anything.
     */
    public QQShare(Context context) {
        if (context != null) {
            this.context = context;
            tencent = Tencent.createInstance("YOUR_QQ_APP_ID", context);
        }
    }

    /**
     * 分享到qq
     *
     * @param title    标题
     * @param summary  摘要
     * @param url      网址
     * @param imageUrl 图片地址
     * @param appName  应用名称
     */
    public boolean shareToQQ(String title, String summary, String url, String imageUrl, String appName) {
        boolean result = false;
        if (context != null && tencent != null) {
            final Bundle params = new Bundle();
            params.putInt("req_type", 1);
            // Null arguments are left out of the Bundle rather than stored as null values.
            if (title != null)
                params.putString("title", title);
            if (summary != null)
                params.putString("summary", summary);
            if (url != null)
                params.putString("targetUrl", url);
            if (imageUrl != null)
                params.putString("imageUrl", imageUrl);
            if (appName != null)
                params.putString("appName", appName);
            // The stored context is cast to Activity, so it must be an Activity or this line
            // throws ClassCastException.
            tencent.shareToQQ((Activity) context, params, new ShareListener());
            result = true;
        }
        return result;
    }

    /**
     * 分享至qq空间
     *
     * @param context
     * @param title    标题
     * @param summary  摘要
     * @param url      网址
     * @param imageUrl 图片多个图片的ul
     */
    public boolean shareToQzone(Context context, String title, String summary,
                                String url, ArrayList<String> imageUrl) {
        boolean result = false;
        if (this.context != null && tencent != null) {
            final Bundle params = new Bundle();
            params.putInt("req_type", 1);
            if (title != null)
                params.putString("title", title);
            if (summary != null)
                params.putString("summary", summary);
            if (url != null)
                params.putString("targetUrl", url);
            if (imageUrl != null)
                params.putStringArrayList("imageUrl", imageUrl);
            tencent.shareToQzone((Activity) this.context, params, new ShareListener());
            result = true;
        }
        return result;
    }

    /**
     * Turns the SDK callbacks into toasts: cancel and error show fixed text, and completion shows
     * the response's text and then calls the empty onSuccess hook.
     */
    private class ShareListener implements IUiListener {

        @Override
        public void onCancel() {
            showToast(context, "onCancel");
        }

        @Override
        public void onComplete(Object response) {
            showToast(context, response.toString());
            onSuccess(response);
        }

        protected void onSuccess(Object response) {
        }

        @Override
        public void onError(UiError e) {
            showToast(context, "分享失败");

        }

    }

    private void showToast(Context context, String s) {
        Toast.makeText(context, s, Toast.LENGTH_SHORT).show();
    }
}
