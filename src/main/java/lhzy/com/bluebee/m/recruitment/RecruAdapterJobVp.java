/*
 * Pages a ViewPager over a caller-supplied list of prebuilt views, with titles from a separate
 * string array. getCount uses the title array, so setIndicatorTitleText must be called before the
 * pager asks for a count, and the view list needs at least that many entries.
 */
package lhzy.com.bluebee.m.recruitment;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public class RecruAdapterJobVp extends PagerAdapter {
	private List<View> mViews;
	private String[] mTabStringArray;
	
	public RecruAdapterJobVp(List<View> views){
		mViews = views;
	}
	
	public void setList(List<View> list){
		mViews = list;
	}
	
	public void setIndicatorTitleText(String[] stringArray){
		mTabStringArray = stringArray;
	}
	
	@Override
	public int getCount() {
		return mTabStringArray.length;
	}
	
	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}
	
	@Override
	public CharSequence getPageTitle(int position) {
		return mTabStringArray[position % mTabStringArray.length];
	}
	
	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		if(mViews!=null){
			container.removeView(mViews.get(position));
		}
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		if (mViews != null) {
			container.addView(mViews.get(position));
			// The view itself serves as the page key, which isViewFromObject matches by identity.
			return mViews.get(position);
		}
		return null;
	}
}
