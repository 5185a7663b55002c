/*
 * Reuses RecruAdapterJobVp with the same view list, but counts pages from its own reference to
 * that list and returns 0 when the list is null.
 */
package lhzy.com.bluebee.m.recruitment;

import android.view.View;

import java.util.List;

/**
 * Pager adapter for pages without indicator titles: the page count is the number of views.
 */
public class RecruAdapterInterViewVp extends RecruAdapterJobVp {
	private List<View> mViews;

	public RecruAdapterInterViewVp(List<View> views){
		super(views);
		mViews = views;
	}

	@Override
	public int getCount() {
		return mViews != null ? mViews.size() : 0;
	}
}
