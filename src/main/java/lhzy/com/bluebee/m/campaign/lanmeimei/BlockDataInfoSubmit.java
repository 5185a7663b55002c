/*
 * A cache entry holding the information-submit screen's form state and its data object; cleanCache
 * resets both in place rather than replacing them.
 */
package lhzy.com.bluebee.m.campaign.lanmeimei;

import app.ui.CleanableCache;

public class BlockDataInfoSubmit extends CleanableCache
{
    public DataInfoSubmitUI mDataInfoSubmitUI = new DataInfoSubmitUI();
    public DataInfoSubmit mDataInfoSubmit = new DataInfoSubmit();

    @Override
    public void cleanCache() {
        mDataInfoSubmitUI.clear();
        mDataInfoSubmit.clear();
    }
}
