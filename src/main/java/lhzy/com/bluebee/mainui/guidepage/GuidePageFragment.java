/*
 * Builds a three-page swipeable intro screen from separately inflated layouts. createView inflates
 * the fragment layout and then runs dismissWaitingDialog, which puts the page views in a list and
 * hands that list to the inner PageAdapter. It then attaches a page-change listener to the pager
 * and a touch listener to an image on the last page, passing this fragment to both. currentPage,
 * pageCount, touchX, touchY and parentImage have package access, so listeners in this package that
 * hold the fragment can reach them.
 */
package lhzy.com.bluebee.mainui.guidepage;

import android.app.Activity;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

import lhzy.com.bluebee.R;
import lhzy.com.bluebee.mainui.BaseFragment;

public class GuidePageFragment extends BaseFragment {

    /**
     * ViewPager对象
     */
    private ViewPager viewPager;
    /**
     * 填充ViewPager容器的Views
     */
    private List<View> pageViews;
    /**
     * ViewPager的适配器
     */
    private PageAdapter adapter;
    /**
     * 当前页面Index
     */
    int currentPage = 0;

    /**
     * 最后一页的View对象
     */
    private View lastPage;


    private ImageView childrenImage2;

    ImageView parentImage;

    private ImageView childrenImage;

    int pageCount;

    int touchX;

    int touchY;



    @Override
    public void createView(ViewGroup container) {
        pageName = "GuidePageFragment";

        // The container only supplies layout parameters here; attachToRoot is false, so the view
        // is not added to it by the inflate.
        rootView = layoutInflater.inflate(
                R.layout.guide_page_fragment, container,
                false);

        // All pager setup reads rootView, so this call must stay after the inflate above.
        dismissWaitingDialog();
    }

    private void dismissWaitingDialog() {

        viewPager = (ViewPager) rootView
                .findViewById(R.id.guidepage_viewpage);

        pageViews = new ArrayList<View>();

        //初始化pageview 页面
        pageViews.add(layoutInflater.inflate(R.layout.guide_page_first, null));       //引导页 1
        pageViews.add(layoutInflater.inflate(R.layout.guide_page_second, null));      //引导页 2
        // The last page is kept in its own field because its child images are looked up after the
        // adapter is set.
        lastPage = layoutInflater.inflate(R.layout.guide_page_last, null);            //引导页 3
        pageViews.add(lastPage);

        //初始化适配器
        adapter = new PageAdapter(pageViews, activity);

        //设置适配器
        viewPager.setAdapter(adapter);

        //设置滑动监听器
        viewPager.setOnPageChangeListener(new GuidePageChangeListener(this));


        // These three ids are searched inside the last page's view, not rootView.
        childrenImage2 = (ImageView) lastPage.findViewById(R.id.guide_page_children2);
        parentImage = (ImageView) lastPage.findViewById(R.id.guide_page_parent);
        childrenImage = (ImageView) lastPage.findViewById(R.id.guide_page_children);

        //添加长按监听事件
        childrenImage2.setLongClickable(true);

        //当ImageView被拖动时的监听事件
        childrenImage2.setOnTouchListener(new GuidePageTouchListener(this));

    }



    @Override
    public void onRefresh() {

    }

    @Override
    public void onShow() {

    }

    @Override
    public void onHide() {
    }


    @Override
    public boolean onBackPressed() {
        return false;
    }

    @Override
    public void onLowMemoryLevel(int level) {

    }

    /**
     * Never creates views: instantiateItem adds the stored view for a position at index 0 and
     * returns that same view as the page key. isViewFromObject can therefore match by identity.
     * With the three views added above, getCount is 3.
     */
    class PageAdapter extends PagerAdapter {

        private List<View> pages;
        private Activity activity;


        public PageAdapter(List<View> pageViews, Activity act) {
            Log.e("info", pageViews.size() + "--------");
            pages = pageViews;
            activity = act;
        }

        @Override
        public int getCount() {
            // A null list is reported as zero pages instead of failing.
            return pages != null ? pages.size() : 0;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            ((ViewPager) container).removeView(pages.get(position));
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ((ViewPager) container).addView(pages.get(position), 0);
            return pages.get(position);
        }

    }
}
