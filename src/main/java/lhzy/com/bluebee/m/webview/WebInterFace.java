/*
 * Bridges JavaScript calls from an H5 page into the app. Each JavascriptInterface method packs its
 * arguments into a WebData, a String or an Integer and posts a Message with its own what code to
 * one Handler. WebInterFaceHandler then dispatches on that code to the registered
 * WebInterFaceCallBack, to MainActivity, or to app helpers. A single shared instance holds the
 * handler, the current Context and the callback, and setWebInterFaceCallBack must be called before
 * page navigation actions have any effect. Static helpers push the current user's data into a
 * WebView and load a fixed string into a view being torn down.
 */
package lhzy.com.bluebee.m.webview;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import app.ui.AppDownloader;
import app.ui.SavedPhoneStore;
import app.ui.WebHeaders;
import lhzy.com.bluebee.m.account.AccountManager;
import lhzy.com.bluebee.m.account.UserInfo;
import lhzy.com.bluebee.m.other.WbeCallBackMsgSetting;
import lhzy.com.bluebee.main.MainActivity;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 类描述：H5网页的js交互接口
 */

public class WebInterFace {

   /**
    * Step table read by decodeString. Each string is rebuilt from a start value plus a run of
    * these bytes, so changing any entry changes every string whose run passes through it.
    */
   private static final byte[] encodedBytes = {26, 117, -8, -77, -1, 0, -14, -9, 7, -18, 2, -3, -2, -9, -7, -19, -15, -9, -10, 8,
           -15, -3, 0, -14, 22, -37, 20, -19, -23, 5, -4, -21, -8, 13, -24, 2, 6, -16, -11, -14, 7, -17, 9, 0, -28, -4,
           8, -19, 3, -27, 15, -24, 10, -21, 3, -13, -10, 52, -55, -4, -9, -6, 62, -7, -14, 7, -5, -8, -14, -14, -11,
           -1, 40, -53, -6, 26, -23, -12, -4, 3, -27, 15, -24, 10, -21, 3, -13, -10, 52, -65, -1, 6, -3, -25, 9, 10,
           -36, 8, -19, 35, -43, 2, -15, 65, -5, 1, 0, -23, -7, -3, 7, 5, 1, -23, 7, 13, -23, 5, -4, -21, -4, 8, -19};
   @SuppressWarnings("unused")
   private static int decodeKey = 90;

   // 从 encodedBytes 中解出字符串
   private static String decodeString(int lastIndex, int offset, int start) {
      // Builds lastIndex+1 bytes. The first byte is start+39, and each later byte is the previous
      // value minus the table byte at the current index minus 6, reading upward from offset+4. For
      // example, start 1 gives a first byte of 40, and a table byte of 3 then gives 40-3-6=31.
      int index = offset + 4;
      int value = start + 39;
      int pos = 0;
      byte[] data = encodedBytes;
      int count = lastIndex + 1;
      byte[] out = new byte[count];
      if (data == null) {
         value = value + -index++ - 6;
      }
      while (true) {
         out[pos++] = (byte) value;
         if (pos == count) {
            // The hibyte form of the String constructor puts 0 in each char's high byte, so every
            // byte becomes one char from 0 to 255 with no charset decoding. intern returns the
            // pooled instance.
            return new String(out, 0).intern();
         }
         byte b = data[index];
         index++;
         value = value + -b - 6;
      }
   }

    private static final String SHARE = "share";
    private static final String CLOSE = "close";
    private static final String GOBACK = "goback";
    private static final String INVITE_USER = "task_invite_user";
    /**
     * Message.what codes, all distinct, that tie each JS entry point to its branch in
     * WebInterFaceHandler. A code with no case there is silently dropped.
     */
    private static final int WEB_CALLBACK_MSG = 1412;
    private static final int WEB_GOTO_APPPAGE = 1411;
    private static final int WEB_FREEZE = 1410;
    private static final int WEB_RELOGIN = 1409;
    private static final int WEB_SHOCK = 1408;
    private static final int WEB_GO_HOME = 1407;
    private static final int WEB_GOTO_WEB = 1405;
    private static final int WEB_SHARE = 1406;
    private static final int WEB_GOTO_URL = 1404;
    private static final int WEB_CLICK_TARGET = 1403;
    private static final int WEB_CLOSE = 1402;
    private static final int WEB_GOBACK = 1401;
    private static final int BASE = 1400;

    public static final String WEB_TAG = "target";

    /**
     * Read on the handler's thread when a message is handled, not when it is posted. A callback
     * set between posting and handling still receives the message.
     */
    private WebInterFaceCallBack mCB;

    /**
     * Built with the no-argument Handler constructor, so messages run on the looper of the thread
     * that first calls getInstance. That thread must have a Looper.
     */
    private Handler mHandler;
    /**
     * Used for MainActivity actions, vibration, saving callback text and downloads. Relogin and
     * freeze act only when it is a MainActivity.
     */
    private Context mContext;

    private static WebInterFace mInstance;

    /**
     * Creates the shared instance on the first call. Later calls with a non-null context replace
     * the stored one, so handler branches use the most recent caller's context.
     */
    public static WebInterFace getInstance(Context context) {
        if (mInstance == null) {
            syncInit(context);
        } else if (context != null) {
            mInstance.mContext = context;
        }
        return mInstance;
    }

    /**
     * Rechecks under the lock, so two threads racing past the unsynchronized check in getInstance
     * still build only one instance.
     */
    private static synchronized void syncInit(Context context) {
        if (mInstance == null) {
            mInstance = new WebInterFace(context);
        }
    }

    private WebInterFace(Context context) {
        mContext = context;
        mHandler = new WebInterFaceHandler();
    }

    /**
     * Carried as Message.obj. Each sender fills only the fields its branch reads; for example,
     * clickGotoUrl sets only targetUrl.
     */
    public class WebData {
        public String targetUrl;
        public String info;
        public String url;
        public String title;
    }

    public class WebInterFaceHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case WEB_CLICK_TARGET:
                    // A click needs a non-empty targetUrl. info and url pass through even when
                    // null.
                    if (msg.obj != null && msg.obj instanceof WebData) {
                        WebData data = (WebData) msg.obj;
                        if (data != null && !TextUtils.isEmpty(data.targetUrl)) {
                            if (mCB != null) {
                                mCB.click(data.targetUrl, data.info, data.url);
                            }
                        }
                    }
                    break;

                case WEB_SHARE:
                    if (msg.obj != null && msg.obj instanceof WebData) {
                        WebData data = (WebData) msg.obj;
                        // Share requires a non-empty info, not a url or title. On the share path
                        // from clickOnTarget no title is set, so the callback receives a null
                        // title.
                        if (data != null && !TextUtils.isEmpty(data.info)) {
                            if (mCB != null) {
                                mCB.share(data.title, data.info, data.url);
                            }
                        }
                    }
                    break;
                case WEB_GOTO_URL:
                    if (msg.obj != null && msg.obj instanceof WebData) {
                        WebData data = (WebData) msg.obj;
                        if (data != null && !TextUtils.isEmpty(data.targetUrl)) {
                            if (mCB != null) {
                                mCB.gotoUrl(data.targetUrl);
                            }
                        }
                    }
                    break;
                case WEB_GOTO_WEB:
                    if (msg.obj != null && msg.obj instanceof WebData) {
                        WebData data = (WebData) msg.obj;
                        // Unlike the other WebData branches, gotoWeb forwards targetUrl and info
                        // with no emptiness check.
                        if (mCB != null) {
                            mCB.gotoWeb(data.targetUrl, data.info);
                        }
                    }
                    break;
                case WEB_CLOSE:
                    if (mCB != null) {
                        mCB.close();
                    }
                    break;
                case WEB_GOBACK:
                    if (mCB != null) {
                        mCB.goBack();
                    }
                    break;
                case WEB_RELOGIN:
                    // Relogin and freeze bypass mCB. When the stored context is not a
                    // MainActivity, the message is dropped.
                    if (mContext instanceof MainActivity) {
                        MainActivity activity = (MainActivity) mContext;
                        activity.reLogIn();
                    }
                    break;
                case WEB_FREEZE:
                    if (mContext instanceof MainActivity) {
                        MainActivity activity = (MainActivity) mContext;
                        activity.freeze();
                    }
                    break;
                case WEB_SHOCK:
                    // Requires a positive Integer, on top of the check in shock, before vibrating
                    // with the current context.
                    if (msg.obj != null && msg.obj instanceof Integer) {
                        Integer count = (Integer) msg.obj;
                        if (count != null && count > 0) {
                            SavedPhoneStore.vibrate(mContext, count);
                        }
                    }
                    break;
                case WEB_GO_HOME:
                    if (mCB != null) {
                        mCB.goHome();
                    }
                    break;


                case WEB_CALLBACK_MSG:
                    if (msg.obj != null && msg.obj instanceof String) {
                        String data = (String) msg.obj;
                        if (!TextUtils.isEmpty(data)) {
                            // Non-empty page text is handed to WbeCallBackMsgSetting with the
                            // current context.
                            WbeCallBackMsgSetting.getInstance(mContext).save(data);
                        }
                    }
                    break;
                case WEB_GOTO_APPPAGE:
                    if (msg.obj != null && msg.obj instanceof WebData) {
                        WebData data = (WebData) msg.obj;
                        // Requires a non-empty url; info may be null.
                        if (data != null && !TextUtils.isEmpty(data.url)) {
                            if (mCB != null) {
                                mCB.gotoAppPage(data.url, data.info);
                            }
                        }
                    }
                    break;
            }
        }
    }

    /**
     * Replaces any earlier callback. With null, the callback-based actions do nothing, while
     * relogin, freeze, vibration and callback saving still work.
     */
    public void setWebInterFaceCallBack(WebInterFaceCallBack cb) {
        mCB = cb;
    }

    public interface WebInterFaceCallBack {
        void goBack();

        void goHome();

        void close();

        void click(String targetPage, String data, String url);

        void gotoWeb(String targetPage, String data);

        void share(String title, String data, String url);

        void gotoUrl(String targetPage);

        void gotoAppPage(String url, String info);
    }


    /**
     * Compares targetUrl with fixed strings from decodeString. One match posts goback, another
     * posts close, and two more post share with all three values; anything else posts a click. A
     * null targetUrl throws in equals, the catch logs it, and nothing is posted.
     */
    @JavascriptInterface
    public void clickOnTarget(String targetUrl, String info, String url) {
        Log.i(decodeString(encodedBytes[5], -encodedBytes[77], -encodedBytes[9]),
                decodeString(-encodedBytes[77], -encodedBytes[37], -encodedBytes[37] | 0x2c));
        try {
            if (targetUrl.equals(decodeString(encodedBytes[29], 60, 64))) {
                if (mHandler != null) {
                    mHandler.sendEmptyMessage(WEB_GOBACK);
                }
            } else if (targetUrl.equals(decodeString(-encodedBytes[30], -encodedBytes[77], -encodedBytes[77] | 0x30))) {
                if (mHandler != null) {
                    mHandler.sendEmptyMessage(WEB_CLOSE);
                }
            } else if (targetUrl.equals(decodeString(-encodedBytes[30], 107, 76))
                    || targetUrl.equals(decodeString(encodedBytes[50], 29, -encodedBytes[3]))) {
                WebData data = new WebData();
                data.targetUrl = targetUrl;
                data.info = info;
                data.url = url;
                sendMsg(WEB_SHARE, data);
            } else {
                WebData data = new WebData();
                data.targetUrl = targetUrl;
                data.info = info;
                data.url = url;
                sendMsg(WEB_CLICK_TARGET, data);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * h5跳转目标地址
     */
    @JavascriptInterface
    public void clickGotoUrl(String url) {
        // Posts without checking; the handler drops an empty url.
        WebData data = new WebData();
        data.targetUrl = url;
        sendMsg(WEB_GOTO_URL, data);
    }

    @JavascriptInterface
    public void clickGotoWeb(String url, String token) {
        // The token travels in info and reaches gotoWeb unchecked.
        WebData data = new WebData();
        data.targetUrl = url;
        data.info=token;
        sendMsg(WEB_GOTO_WEB, data);
    }

    @JavascriptInterface
    public void clickShare(String title, String info, String url) {
        // Fills title, info and url, but the handler still drops the share when info is empty.
        WebData data = new WebData();
        data.url=url;
        data.info = info;
        data.title=title;
        sendMsg(WEB_SHARE, data);
    }

    /**
     * 提供给H5回调接口用到
     */
    @JavascriptInterface
    public void callBackMsg(String msg) {
        // Empty text never reaches the handler, and the handler checks it again.
        if (TextUtils.isEmpty(msg)) {
            return;
        }
        sendMsg(WEB_CALLBACK_MSG, msg);
    }

    @JavascriptInterface
    public void goHome() {
        sendMsg(WEB_GO_HOME);
    }

    @JavascriptInterface
    public void reLogIn() {
        sendMsg(WEB_RELOGIN);
    }

    /**
     * 冻结
     */
    @JavascriptInterface
    public void freeze() {
        sendMsg(WEB_FREEZE);
    }

    /**
     * 震动
     */
    @JavascriptInterface
    public void shock(int count) {
        // Counts below 1 return here, so only positive counts are posted.
        if (count < 1) {
            return;
        }

        sendMsgNum(WEB_SHOCK, count);
    }

    /**
     * 跳转到应用内页面
     */
    @JavascriptInterface
    public void gotoAppPage(String url,String info) {
        Log.i(decodeString(encodedBytes[5], -encodedBytes[77], -encodedBytes[9]),
                decodeString(encodedBytes[52], encodedBytes[103], encodedBytes[103] - 1));

        WebData data = new WebData();
        data.url = url;
        data.info=info;
        sendMsg(WEB_GOTO_APPPAGE, data);
    }

    /**
     * 下载应用
     */
    @JavascriptInterface
    public void downLoadApp(String url) {
        // Runs directly on the calling thread instead of through mHandler. It uses whatever
        // context the shared instance holds at that moment.
        if (TextUtils.isEmpty(url)) {
            return;
        }

        new AppDownloader(mContext).sendDownloadBroadcast(url);
    }

    /**
     * 更新当前用户信息
     */
    public static void updateCurUserInfo(Context context, WebView view) {
        // Builds a JSON object from the account's user info and a header value. It then loads that
        // object, wrapped between two fixed strings from decodeString, into the view. A user id of
        // 0 or less, and an empty nickname, photo or header, are left out.
        if (context == null || view == null) {
            return;
        }

        UserInfo ui = AccountManager.getInstance(context).getUserInfo();
        JSONObject j = new JSONObject();

        try {
            if (ui != null) {

                if (ui.getUser() > 0L)
                    j.put(decodeString(encodedBytes[48], encodedBytes[1] - 1, 78), ui.getUser());

                String nick = ui.getNickname();
                if (!TextUtils.isEmpty(nick)) {
                    j.put(decodeString(encodedBytes[8], encodedBytes[5], encodedBytes[5] | 0x47), nick);
                }

                String pic = ui.getPhoto();
                if (!TextUtils.isEmpty(pic)) {
                    j.put(decodeString(encodedBytes[36], 101, 73), pic);
                }
            }

            // The page gets the value of the one common header (the encrypted header JSON).
            Map<String, String> headers = WebHeaders.getHeaders(context);
            // Takes the first value in the map's iteration order. A null or empty map, or an empty
            // value, leaves the key out.
            String header = headers == null || headers.isEmpty() ? null : headers.values().iterator().next();
            if (!TextUtils.isEmpty(header)) {
                j.put(decodeString(encodedBytes[29], encodedBytes[8], encodedBytes[103]), header);
            }

        } catch (JSONException e) {
            // On a JSONException the update is abandoned and nothing is loaded.
            e.printStackTrace();
            return;
        }

        String str = j.toString();

        // With no fields added, the string is still {}, so it passes this check and a load
        // happens.
        if (str != null && str.length() >= 1) {
            str = decodeString(encodedBytes[0], 75, 67) + str + decodeString(encodedBytes[105], -encodedBytes[44], encodedBytes[5]);
            view.loadUrl(str);
        }
    }

    /**
     * Loads a fixed decoded string into the view; the context argument is not read.
     */
    public static void destroyWeb(Context context, WebView webView) {
        webView.loadUrl(decodeString(-encodedBytes[37], 44, 67));
    }

    /**
     * Every JS entry point goes through these senders. JavascriptInterface methods run on a
     * WebView background thread, so posting moves the work onto the handler's looper.
     * Message.obtain reuses pooled messages.
     */
    private void sendMsg(int what) {
        if (mHandler != null) {
            Message m = Message.obtain();
            m.what = what;
            mHandler.sendMessage(m);
        }
    }

    private void sendMsg(int what, String o) {
        if (mHandler != null) {
            Message m = Message.obtain();
            m.what = what;
            m.obj = o;
            mHandler.sendMessage(m);
        }
    }

    private void sendMsg(int what, WebData o) {
        if (mHandler != null) {
            Message m = Message.obtain();
            m.what = what;
            m.obj = o;
            mHandler.sendMessage(m);
        }
    }

    private void sendMsgNum(int what, int num) {
        if (mHandler != null) {
            Message m = Message.obtain();
            m.what = what;
            // Autoboxed to Integer, which the shock branch checks with instanceof.
            m.obj = num;
            mHandler.sendMessage(m);
        }
    }
}
