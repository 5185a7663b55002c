/*
 * Holds one address for the untitled web view. setUrl overwrites any earlier address, and
 * cleanCache sets it back to null.
 */
package lhzy.com.bluebee.m.webview;

import app.ui.CleanableCache;

/**
 * The page opened in the web view without a title bar.
 */
public class BlockDataNotTitle extends CleanableCache {
    private String mUrl;

    public String getUrl() {
        return mUrl;
    }

    public void setUrl(String url) {
        this.mUrl = url;
    }

    @Override
    public void cleanCache() {
        mUrl = null;
    }
}
