/*
 * Holds search state shared across screens as a process-wide singleton: the last job search result
 * list, a fragment id and a go-back flag. SearchRequestManager stores parsed results here, and
 * other code reads them back through the getters. The fields are plain values with no logic beyond
 * get and set.
 */
package lhzy.com.bluebee.m.search;

import android.content.Context;

import java.util.List;

import app.ui.FragmentRegistry;
import app.ui.SearchItem;

public class SearchDataManager {

    /** instance */
    private static SearchDataManager mInstance = null;

    private List<SearchItem> mJobSearchDataList;
    private FragmentRegistry.FragmentId mFragmentTag;

    private boolean mIsGoBack = false;

    /**
     * private constructor for singleton
     *
     * @param context
     *            context
     */
    private SearchDataManager(Context context) {
    }

    /**
     * The instance is checked once outside the lock and again inside syncInit, so only the first
     * call creates it; later calls get the same object whatever context they pass.
     */
    public static SearchDataManager getInstance(Context context) {
        if (mInstance == null) {
            syncInit(context);
        }
        return mInstance;
    }

    private static synchronized void syncInit(Context context) {
        if (mInstance == null) {
            mInstance = new SearchDataManager(context);
        }
    }

    public List<SearchItem> getJobSearchDataList() {
        // Returns the stored list itself, which is null until a list has been set, so callers see
        // and share any change made to it.
        return mJobSearchDataList;
    }

    public void setJobSearchDataList(List<SearchItem> mJobSearchDataList) {
        this.mJobSearchDataList = mJobSearchDataList;
    }

    public FragmentRegistry.FragmentId getFragmentTag() {
        return mFragmentTag;
    }

    public void setFragmentTag(FragmentRegistry.FragmentId fragmentTag) {
        this.mFragmentTag = fragmentTag;
    }

    public boolean isGoBack() {
        return mIsGoBack;
    }

    public void setIsGoBack(boolean isGoBack) {
        this.mIsGoBack = isGoBack;
    }


}
