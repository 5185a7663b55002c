/*
 * Exposes methods to page JavaScript, which calls them off the UI thread. Each call only posts a
 * message to a Handler created in the constructor. The Handler is bound to the Looper of the
 * thread that first calls getInstance, which must therefore have one. WebInterFaceHandler then
 * relays each message to the registered WebInterFaceCallBack, and copyCode writes to the clipboard
 * before posting.
 */
package lhzy.com.bluebee.m.shop;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.ClipboardManager;
import android.webkit.JavascriptInterface;
import android.widget.Toast;

public class ShopWebInterFace {

    public static final String WEB_TAG = "duiba_app";

    /**
     * Message ids used only between the JavaScript methods and WebInterFaceHandler.
     */
    private static final int BASE = 1400;
    private static final int WEB_LOGIN_CLICK = BASE + 1;  //web登陆相关点击。
    private static final int WEB_COPY_CODE = BASE + 2;  //web复制相关文本。
    private static final int WEB_LOCAL_REFRESH = BASE + 3;  //本地刷新。

    private static ShopWebInterFace mInstance;
    private Context mContext;
    private WebInterFaceCallBack mCB;
    private Handler mHandler;

    /**
     * Lazily built singleton. As in syncInit, only the first caller's context is kept.
     */
    public static ShopWebInterFace getInstance(Context context){
        if (mInstance == null){
            syncInit(context);
        }
        return mInstance;
    }

    private static synchronized void syncInit(Context context){
        if (mInstance == null){
            mInstance = new ShopWebInterFace(context);
        }
    }

    private ShopWebInterFace(Context context){
        mContext = context;

        mHandler = new WebInterFaceHandler();
    }

    /**
     * May be null or replaced at any time. Messages handled while it is null do nothing except the
     * copy toast.
     */
    public void setWebInterFaceCallBack(WebInterFaceCallBack _cb){
        mCB = _cb;
    }

    @JavascriptInterface
    public void login(){
        if (mHandler != null){
            mHandler.sendEmptyMessage(WEB_LOGIN_CLICK);
        }
    }

    @JavascriptInterface
    public void copyCode(String text){
        // Runs on the JavaScript thread, before the message is posted. The system service is cast
        // to the android.text ClipboardManager.
        ClipboardManager c = (ClipboardManager) mContext.getSystemService(decode(keyTable[17] - 1, keyTable[17], keyTable[17] - 1).intern());
        c.setText(text);

        if (mHandler != null){
            mHandler.sendEmptyMessage(WEB_COPY_CODE);
        }
    }

    @JavascriptInterface
    public void localRefresh(String text){
        if (mHandler != null){
            mHandler.sendEmptyMessage(WEB_LOCAL_REFRESH);
        }
    }

    public interface WebInterFaceCallBack{
        void onLoginClick();
        void onCopyCode();
        void localRefresh();
    }

    /**
     * Inner class, so it reads the outer mCB and mContext at the moment each message is handled,
     * not when it was posted.
     */
    public class WebInterFaceHandler extends Handler{

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                case WEB_LOGIN_CLICK:
                    if (mCB != null){
                        mCB.onLoginClick();
                    }
                    break;
                case WEB_COPY_CODE:
                    if (mCB != null){
                        mCB.onCopyCode();
                    }
                    // Shown whether or not a callback is registered.
                    Toast.makeText(mContext,
                            decode(0, -1, 0).intern(), Toast.LENGTH_SHORT).show();
                    break;
                case WEB_LOCAL_REFRESH:
                    if (mCB != null){
                        mCB.localRefresh();
                    }
                    break;
                default:
                    break;
            }
        }

        private final short[] keyTable = new short[] {
                23,-19,117,5,249,-249
        };
        private int keySeed = 214;

        // 解码混淆的字符串。
        private String decode(int length, int offset, int start) {
            short[] _keyValue = keyTable;
            // Length is 3 - 3 * length chars, so decode(0, -1, 0) gives 3. The first char is 24050
            // - 2 * start, and each later char adds _keyValue[i] - 1502, with i starting at offset
            // + 5.
            char[] _keyBuffer = new char[3 - length * 3];
            int i = offset + 4;
            int j = 0;
            int k = 24050 - start * 2;
            if(_keyValue == null){
                k = _keyBuffer.length + k - 1502;
            }
            while(true){
                _keyBuffer[j++] = (char)k;
                i ++;
                if(j == _keyBuffer.length){
                    break;
                }
                k = k + _keyValue[i] - 1502;
            }
            return new String(_keyBuffer);
        }
    }
    private static final byte[] keyTable = new byte[] {
            107,-30,-105,115,8,-4,6,-15,12,-15,16,-15,16,-13,-8,-2,-3,1,14,-1
    };
    private static int keySeed = 117;

    // 解码混淆的字符串。
    private static String decode(int start, int offset, int length) {
        byte[] _keyBuffer = keyTable;
        // Length is 9 - 4 * length bytes. The first byte is start + 99, and each later byte adds
        // keyTable[keyIndex] + 1, with keyIndex starting at 12 - 8 * offset.
        byte[] _buffer = new byte[9 - length * 4];
        int keyIndex = 11 - offset * 8;
        int i = 0;
        int j = start + 99;
        if(_keyBuffer == null){
            j = keyIndex + _buffer.length + 1;
        }
        while(true){
            _buffer[i] = (byte)j;
            if(++i == _buffer.length){
                break;
            }
            keyIndex ++;
            j = j + _keyBuffer[keyIndex] + 1;
        }
        return new String(_buffer, 0);
    }
}
