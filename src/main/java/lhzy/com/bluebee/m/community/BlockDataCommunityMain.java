/*
 * Holds a single CustomWebView for the community main screen; cleanCache leaves it in place, so
 * the view survives cache cleaning.
 */
package lhzy.com.bluebee.m.community;

import app.ui.CleanableCache;
import app.ui.CustomWebView;

/**
 * 社区主界面数据存储
 */

public class BlockDataCommunityMain extends CleanableCache {
    private CustomWebView mWebView;



    public BlockDataCommunityMain(){
    }

    public CustomWebView getWebView() {
        return mWebView;
    }

    public void setWebView(CustomWebView webView) {
        this.mWebView = webView;
    }


    @Override
    public void cleanCache() {
    }
}
