/*
 * Keeps a stack of page address and title pairs for the titled web view. addPage pushes onto the
 * end, getPageData looks at the end, deleteOnePage pops it, and cleanCache empties the stack.
 */
package lhzy.com.bluebee.m.webview;

import java.util.ArrayList;
import java.util.List;

import app.ui.CleanableCache;

/**
 * Pages opened in the titled web view, newest last. The web view shows the newest page and drops it
 * when the user leaves it.
 */
public class BlockDataDefault extends CleanableCache {

    public static class WebInfo {
        public String mUrl;
        public String mTitle;
    }

    private List<WebInfo> mPageList = new ArrayList<WebInfo>();

    public void addPage(String url, String title) {
        WebInfo info = new WebInfo();
        info.mUrl = url;
        info.mTitle = title;
        mPageList.add(info);
    }

    /**
     * The newest page, or null when none is open.
     */
    public WebInfo getPageData() {
        if (mPageList.size() < 1) {
            return null;
        }
        return mPageList.get(mPageList.size() - 1);
    }

    public void deleteOnePage() {
        // Popping an empty stack does nothing instead of throwing.
        if (mPageList.size() > 0) {
            mPageList.remove(mPageList.size() - 1);
        }
    }

    @Override
    public void cleanCache() {
        // After this, getPageData returns null until addPage runs again.
        mPageList.clear();
    }
}
