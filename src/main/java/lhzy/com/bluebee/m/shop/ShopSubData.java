/*
 * Holds the state of one shop sub-page: its url, the ProgressWebView, the surrounding views and
 * the reload flags. clear drops everything, while clearExceptUrl keeps mUrl so the page can be
 * rebuilt from it. Releasing the web view detaches it, stops loading, unhooks the callback, loads
 * replacement content and removes a JavaScript interface before the reference is dropped.
 */
package lhzy.com.bluebee.m.shop;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.ui.PullRefreshLayout;
import app.ui.ProgressWebView;

public class ShopSubData {

    public String mUrl;               //链接值。

    public ProgressWebView mWebView;       //网页。
    public View mMainView;                //整个界面布局。
    public String mTempUrl;               //加载新链接时保存的url。
    public boolean mIsReLoad = false;     //是否当前链接重新加载。

    public View mGoBackBtn;
    public TextView mTitle;

    public PullRefreshLayout mPullRefreshLayout;

    public void clear(){
        mUrl = null;
        clearExceptUrl();
    }

    /**
     * Safe to call repeatedly, because the web view teardown runs only while mWebView is still
     * set.
     */
    public void clearExceptUrl(){
        mMainView = null;
        mTempUrl = null;
        mIsReLoad = false;
        mGoBackBtn = null;
        mTitle = null;
        if (mWebView != null){
            // removeAllViews empties the whole parent, so any sibling views in that container are
            // removed as well.
            ViewGroup p = (ViewGroup) mWebView.getParent();
            if (p != null){
                p.removeAllViews();
            }
            mWebView.stopLoading();
            mWebView.setWebViewWaitCallBack(null);
            mWebView.loadData(decode(keyTable[24],keyTable[6] - 1,-(keyTable[12])).intern(),
                    decode(keyTable[6] - 1,keyTable[6],keyTable[6] - 1).intern(), decode(31,-(keyTable[21]),-(keyTable[28])).intern());
            mWebView.removeJavascriptInterface(decode(-(keyTable[18]),keyTable[6],keyTable[6] + 10).intern());
            mWebView = null;
        }
        mPullRefreshLayout = null;
    }

    private static final byte[] keyTable = new byte[] {
            60,78,-49,71,-23,6,1,-5,-4,-8,-21,-6,-7,-19,-12,-5,52,-46,-16,5,-19,-3,-5,8,19,-17,9,-25,-2,63,-63,-18,1,-5
    };
    private static int keySeed = 153;

    // 解码混淆的字符串。
    private static String decode(int start, int length, int offset) {
        // Output length is 11 - 2 * length bytes. The first byte is 116 - start, and each later
        // byte subtracts keyBuffer[keyIndex] + 6, with keyIndex starting at 26 - 2 * offset.
        byte[] keyBuffer = keyTable;
        byte[] buffer = new byte[11 - length * 2];
        int value = 116 - start;
        int keyIndex = 26 - offset * 2;
        int index = 0;

        if(keyBuffer == null){
            value = keyIndex + -buffer.length - 6;
            keyIndex ++;
        }

        while(true){
            buffer[index] = (byte)value;
            if(++index == buffer.length){
                break;
            }
            value = value + -(keyBuffer[keyIndex]) - 6;
            keyIndex ++;
        }
        return new String(buffer, 0);
    }
}
