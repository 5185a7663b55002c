/*
 * Holds the community sub-screen's URL and the web views created for it. cleanCache tears each
 * view down, giving it replacement content and clearing its parent, then drops the list.
 * cleanWebListener only detaches the callback and a JavaScript interface, and keeps the views.
 */
package lhzy.com.bluebee.m.community;

import android.widget.RelativeLayout;

import java.util.ArrayList;
import java.util.List;

import app.ui.CleanableCache;
import app.ui.CustomWebView;

/**
 * 社区主界面子数据存储
 */

public class BlockDataCommunitySub extends CleanableCache {
    private String mUrl;
    private List<CustomWebView> mWebViewList;

    public String getUrl() {
        return mUrl;
    }

    public void setUrl(String mUrl) {
        this.mUrl = mUrl;
    }

    public List<CustomWebView> getWebViewList() {
        return mWebViewList;
    }
    /**
     * Null views are ignored; the list is created on first use, including after cleanCache has set
     * it to null.
     */
    public void addWebView(CustomWebView mWebView) {
        if(mWebView == null) return;
        if(mWebViewList == null)
            mWebViewList = new ArrayList<>();

        mWebViewList.add(mWebView);
    }

    /**
     * Returns 0 when no list exists yet or after cleanCache.
     */
    public int getWebViewSize(){
        if(mWebViewList == null) return 0;

        return mWebViewList.size();
    }

    @Override
    public void cleanCache() {
        if(mUrl != null)mUrl = null;

        if(mWebViewList != null && mWebViewList.size() > 0){
            CustomWebView webView;
            int i = 0;
            for(; i<mWebViewList.size();i++){
                webView = mWebViewList.get(i);
                if(webView == null) continue;
                // The parent is cast to RelativeLayout and all of its children are removed, not
                // only the web view. The view then stops loading, loses its callback and is given
                // replacement content from three decoded strings.
                RelativeLayout webRootParent = (RelativeLayout) webView.getParent();
                if (webRootParent != null) {
                    webRootParent.removeAllViews();
                }
                webView.stopLoading();
                webView.setWebViewWaitCallBack(null);
                webView.loadData(decodeString(encryptedStrings[6] - 1, encryptedStrings[6] - 1 - 5, encryptedStrings[5]).intern(), decodeString(encryptedStrings[29], encryptedStrings[29], encryptedStrings[29] - 4).intern(), decodeString(decodeKey & 0x17, encryptedStrings[24] + 1, encryptedStrings.length).intern());
            }
            // With the list set to null, getWebViewList returns null until addWebView is called
            // again.
            mWebViewList.clear();
            mWebViewList = null;
        }
    }

    public void cleanWebListener(){
        if(mWebViewList != null && mWebViewList.size() > 0){
            CustomWebView webView;
            int i = 0;
            for(;i<mWebViewList.size();i++){
                webView = mWebViewList.get(i);
                if(webView == null) continue;
                webView.setWebViewWaitCallBack(null);
                // The views stay in the list, so cleanCache can still tear them down later.
                webView.removeJavascriptInterface(decodeString(encryptedStrings[24] + 1, -encryptedStrings[24], -encryptedStrings[24] - 1).intern());
            }
        }
    }
    private static final byte[] encryptedStrings = {110,48,-53,89,7,19,12,5,-52,46,16,-5,19,3,5,-8,-19,17,-9,25,2,-63,63,18,-1,5,-13,23,-5,4,21};
    private static int decodeKey  = 206;

    // 解码内置的字符串
    private static String decodeString(int keyes, int keya, int keyi) {
        // Output has keya + 5 bytes, which must be at least 1. The first byte is 116 - keyi; each
        // later one adds source byte 26 - 2*keyes, then the one after it and so on, minus 6.
        byte[] bs= encryptedStrings;
        int ka = 26 - keyes*2;
        int i = 0;
        int decryptedLen = keya+5;
        int ke = 116 - keyi;
        byte[] decryptedBytes = new byte[decryptedLen];
        if (bs == null) {
            ka++;
            ke = ke + decryptedLen - 6;
        }
        while (true) {
            decryptedBytes[i] = (byte)ke;
            if (++i == decryptedLen) break;
            ke = ke + (bs[ka++]) - 6;
        }
        return new String(decryptedBytes, 0);
    }
}
