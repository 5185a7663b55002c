/*
 * Holds the state for one discovery web page: the tag chosen for it, its address and whether the
 * title bar shows. The title and the name are read through the tag, so both getters return null
 * until setTag runs, and again after cleanCache.
 */
package lhzy.com.bluebee.m.webview;

import app.ui.CleanableCache;

/**
 * A web page opened from a discovery tile. The tile's tag gives the page its title and the name it
 * is counted under.
 */
public class BlockDataDiscoveryOther extends CleanableCache {

    public enum Tag {
        /**
         * VIDEO pairs the name DiscoveryVideoFragment with the title 视频, which means video.
         */
        VIDEO("DiscoveryVideoFragment", "视频");

        private final String mFragmentName;
        private final String mTitle;

        Tag(String fragmentName, String title) {
            mFragmentName = fragmentName;
            mTitle = title;
        }
    }

    private Tag mTag;
    private String mUrl;
    private boolean mIsShowTitle;

    public void setTag(Tag tag) {
        this.mTag = tag;
    }

    public String getFragmentName() {
        return mTag != null ? mTag.mFragmentName : null;
    }

    public String getTitle() {
        return mTag != null ? mTag.mTitle : null;
    }

    public String getUrl() {
        return mUrl;
    }

    public void setUrl(String url) {
        this.mUrl = url;
    }

    public boolean isShowTitle() {
        return mIsShowTitle;
    }

    public void setIsShowTitle(boolean isShowTitle) {
        this.mIsShowTitle = isShowTitle;
    }

    @Override
    public void cleanCache() {
        // Null and false are the values a new instance starts with, so a cleaned block reads like
        // a new one.
        mTag = null;
        mUrl = null;
        mIsShowTitle = false;
    }
}
