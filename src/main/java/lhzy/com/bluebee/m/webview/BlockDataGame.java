/*
 * Plain holder for one game page. Setters store the address, title and title-bar flag, getters
 * return them, and cleanCache resets all three to null and false, the same values a new instance
 * starts with.
 */
package lhzy.com.bluebee.m.webview;

import app.ui.CleanableCache;

/**
 * The game page opened from discovery: its address, title and whether the title bar shows.
 */
public class BlockDataGame extends CleanableCache {
    private String mUrl;
    private String mTitle;
    private boolean mIsShowTitle;

    public String getUrl() {
        return mUrl;
    }

    public void setUrl(String url) {
        this.mUrl = url;
    }

    public String getTitle() {
        return mTitle;
    }

    public void setTitle(String title) {
        this.mTitle = title;
    }

    public boolean isShowTitle() {
        return mIsShowTitle;
    }

    public void setIsShowTitle(boolean isShowTitle) {
        this.mIsShowTitle = isShowTitle;
    }

    @Override
    public void cleanCache() {
        mUrl = null;
        mTitle = null;
        mIsShowTitle = false;
    }
}
