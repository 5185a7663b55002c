/*
 * Holds the social screen's selected tab, one of the three tag constants, and resets it to the
 * video tab whenever the cache is cleaned.
 */
package lhzy.com.bluebee.m.society;

import app.ui.CleanableCache;

public class BlockDataSocietyMain extends CleanableCache {

    // 社交界面的标签
    public static final int TAG_VIDEO = 0;
    public static final int TAG_AUDIO = 1;
    public static final int TAG_RED_PACKET = 2;

    public int mTag = TAG_VIDEO;        // 当前的标签

    @Override
    public void cleanCache() {
        mTag = TAG_VIDEO;
    }
}
