/*
 * Shows an endlessly looping image carousel: a ViewPager whose adapter reports Integer.MAX_VALUE
 * pages and maps each position onto a small list of image views by modulo, with a row of dot
 * indicators and a placeholder image stacked on top. setBannerData chooses between the placeholder
 * (no data or one item) and the pager (two or more items). For the pager it builds the views and
 * dots, parks the pager at a middle position and starts an AutoScrollTimer. Each timer expiry
 * posts MSG_SCROLL to the handler, which advances the pager one page, and then restarts the timer.
 * Touches pause the timer until the gesture ends, onPageSelected maps the raw pager position back
 * to a dot, and release stops the timer and drops the views.
 */
package app.ui;

import android.content.Context;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import java.lang.reflect.Field;
import java.util.ArrayList;

import lhzy.com.bluebee.R;
import lhzy.com.bluebee.m.home.HomeBannerData;
import lhzy.com.bluebee.m.society.audio.AudioBannerServiceData;
import lhzy.com.bluebee.widget.FixedSpeedScroller;

public class AudioBannerView extends RelativeLayout implements ViewPager.OnPageChangeListener, View.OnTouchListener {
    /**
     * Message code posted by AutoScrollTimer.onFinish; arg1 carries the raw pager position to move
     * to.
     */
    protected final static int MSG_SCROLL=100;
    private ViewPager viewPager;
    private ArrayList<NetworkImageView> bannerViews;
    private Context context;
    private ImageView[] indicators;
    /**
     * Real item index of the selected page, in 0..realCount-1, used to pick which dot is
     * highlighted.
     */
    private int currentIndex=0;
    /**
     * Dot highlighted before the latest page change, so onPageSelected can switch it back to the
     * default drawable.
     */
    private int lastSelected;
    private LinearLayout indicatorLayout;
    private AutoScrollTimer autoScrollTimer;
    /**
     * Raw pager position, not an item index; starts at bannerViews.size() * 50 and grows by one on
     * each auto-scroll step.
     */
    private int currentPosition=0;
    /**
     * False from the first down or move until the gesture ends, so the closing up or cancel
     * restarts the timer once rather than on every event.
     */
    private boolean  touchReleased=true;
    private AudioBannerServiceData bannerData;
    /**
     * Number of data items; can differ from bannerViews.size(), which is 4 when there are 2 items.
     */
    private int realCount=0;
    /**
     * Seconds between automatic page advances; banner data can only replace it with a value above
     * 1.
     */
    private int intervalSeconds=2;
    private BannerPagerAdapter pagerAdapter;
    /**
     * Table read only by decodeText.
     */
    private static final byte[] encodedBytes={116,29,7,76,21,-21,-20,-2,-2,-5,2,-18,};
    private static int seed=144;
    /**
     * Sits above the pager and dots; visible when there is no data or just one item, hidden once
     * the pager is filled.
     */
    private NetworkImageView placeholderView;
    private OnBannerClickListener clickListener;
    private FixedSpeedScroller scroller;
    /**
     * Created with no Looper argument, so messages run on the thread that built the view. The
     * scroll duration is set to 350 ms before each automatic advance, replacing the 0 set in init,
     * so automatic page changes animate.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_SCROLL:
                    if (null != scroller && null != viewPager) {
                        scroller.setScrollDuration(350);
                        viewPager.setCurrentItem(msg.arg1);
                    }
                    break;
                default:
                    break;
            }
        }
    };
    /**
     * Receives the real item index, 0..realCount-1, never the raw pager position.
     */
    public interface OnBannerClickListener{
        public void onBannerClick(int position);
    }
    public AudioBannerView(Context context) {
        super(context);
        init(context);
    }

    public AudioBannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }
    public AudioBannerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    public AudioBannerServiceData getBannerData() {
        return bannerData;
    }

    /**
     * Children are added in the order pager, dot row, placeholder, so the placeholder draws over
     * both while it is visible.
     */
    private void init(Context context){
        this.context=context;

        viewPager=new ViewPager(this.context);
        addView(viewPager,new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        indicatorLayout=new LinearLayout(this.context);
        RelativeLayout.LayoutParams indicatorParams=new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
        indicatorParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        indicatorParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        // Dots sit 5 dp above the bottom edge and 24 dp in from the right.
        indicatorParams.bottomMargin=SavedPhoneStore.dpToPx(this.context, 5);
        indicatorParams.rightMargin=SavedPhoneStore.dpToPx(this.context, 24);
        addView(indicatorLayout,indicatorParams);

        placeholderView=new NetworkImageView(context);
        placeholderView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(placeholderView,new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        placeholderView.setDefaultImageResId(R.mipmap.banner_temp);

        try {
            // Swap the pager's scroller for one whose scroll duration can be set
            Field scrollerField = ViewPager.class.getDeclaredField(decodeText(0,0,0).intern());
            scrollerField.setAccessible(true);
            scroller =new FixedSpeedScroller(this.context,new AccelerateInterpolator());
            scrollerField.set(viewPager, scroller);
            // Stays zero until the first MSG_SCROLL sets 350 ms.
            scroller.setScrollDuration(0);

        } catch(Exception e) {
            e.printStackTrace();
        }
        viewPager.setOnPageChangeListener(this);
        bannerViews=new ArrayList<NetworkImageView>();
        viewPager.setOnTouchListener(this);
    }

    /**
     * Stops the timer and clears queued messages before the handler is dropped; with handler null,
     * a later onFinish posts nothing. Once viewPager is null, setBannerData only shows the
     * placeholder.
     */
    public void release(){
        stopAutoScroll();
        if (null != handler) {
            handler.removeCallbacksAndMessages(null);
            handler=null;
        }
        if (null != pagerAdapter) {
            pagerAdapter=null;
        }
        if (null != indicatorLayout) {
            indicatorLayout=null;
        }
        if (null != viewPager) {
            viewPager=null;
        }
        if (null==bannerViews) {
            bannerViews=null;
        }
    }

    /**
     * Three outcomes. Null, empty or released: the placeholder is shown and earlier data is kept.
     * One item: the placeholder loads that item's image and reports clicks as index 0, with no
     * pager pages and no timer. Two or more: views and dots are built, the pager jumps to the
     * middle, the placeholder is hidden and auto-scroll starts.
     */
    public void setBannerData(AudioBannerServiceData bannerData){
        if (null == bannerData || null == bannerData.getDataList() || 0 == bannerData.getDataList().size() || null == viewPager) {
            if (null != placeholderView) {
                placeholderView.setVisibility(View.VISIBLE);
            }
            return;
        }
        this.bannerData=bannerData;
        // A time of 0 or 1 keeps the current interval; a time of 5 gives 5-second steps.
        if ( this.bannerData.getTime() > 1) {
            this.intervalSeconds = this.bannerData.getTime();
        }
        realCount=bannerData.getDataList().size();
        if (1==realCount) {
            if (null != placeholderView) {
                placeholderView.setVisibility(View.VISIBLE);
                if (null != bannerData.getDataList() && bannerData.getDataList().size() > 0) {
                    HomeBannerData audioBannerData = this.bannerData.getDataList().get(0);
                    placeholderView.setImageUrl(audioBannerData.getImageurl(), ImageCacheManager.getInstance().getDiskCache());
                }
                this.placeholderView.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        if (null != clickListener) {
                            clickListener.onBannerClick(0);
                        }
                    }
                });
            }
            return;
        }
        bannerViews= buildViews(this.bannerData.getDataList());
        // A multiple of the view count, so position % size is 0 and the first item shows first,
        // with about 50 cycles available for swiping backward. Example: 3 items give 3 views and
        // position 150; 2 items give 4 views and position 200.
        currentPosition=bannerViews.size()*50;
        buildIndicators(realCount);
        if (null == pagerAdapter) {
            pagerAdapter=new BannerPagerAdapter();
            viewPager.setAdapter(pagerAdapter);
            viewPager.setCurrentItem(currentPosition, false);
        }else{
            pagerAdapter.notifyDataSetChanged();
            viewPager.setAdapter(pagerAdapter);
            viewPager.setCurrentItem(currentPosition, false);
        }
        if (null != placeholderView) {
            placeholderView.setVisibility(View.GONE);
        }
        // startAutoScroll cancels any earlier timer first, so repeated calls keep a single timer
        // running.
        startAutoScroll();
    }

    public void setmBannerClick(OnBannerClickListener clickListener) {
        this.clickListener=clickListener;
    }
    /**
     * indicators is rebuilt on each call. currentIndex and lastSelected are reset to the first item.
     */
    private void buildIndicators(int number){
        if (null == indicatorLayout || 0 == number) {
            return;
        }
        indicatorLayout.removeAllViews();
        indicators=new ImageView[number];
        for (int i = 0; i < number; i++) {
            if (indicators[i] == null) {
                indicators[i] = new ImageView(context);
            }
            // Each dot is 8 dp square with an 8 dp gap on its left.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(SavedPhoneStore.dpToPx(this.context, 8),SavedPhoneStore.dpToPx(this.context, 8));
            params.leftMargin = SavedPhoneStore.dpToPx(this.context, 8);
            indicators[i].setLayoutParams(params);
            indicators[i].setBackgroundResource(R.drawable.banner_def_round);
            indicatorLayout.addView(indicators[i]);
        }
        currentIndex=0;
        lastSelected=0;
        indicators[currentIndex].setBackgroundResource(R.drawable.banner_cur_round);
    }

    /**
     * Returns an empty list for null or empty data. Two items are repeated into four views, so [A,
     * B] gives [A, B, A, B]. With only two views, positions p - 1 and p + 1 would map to the same
     * view, and instantiateItem would pull it out of one slot to fill the other.
     */
    private ArrayList<NetworkImageView> buildViews(ArrayList<HomeBannerData> dataList){
        ArrayList<NetworkImageView> viewList=new ArrayList<NetworkImageView>();
        if (null == dataList || dataList.size() <= 0) {
            return viewList;
        }
        int count=dataList.size();
        if (2 == count) {
            count=4;
        }
        for (int i = 0; i < count; i++) {
            HomeBannerData data=dataList.get(i%dataList.size());
            NetworkImageView item=new NetworkImageView(context);
            item.setScaleType(ImageView.ScaleType.CENTER_CROP);
            item.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            item.setDefaultImageResId(R.mipmap.banner_temp);
            item.setImageUrl(data.getImageurl(),ImageCacheManager.getInstance().getDiskCache());
            viewList.add(item);
        }
        return viewList;
    }
    /**
     * Used as a one-shot delay: millisInFuture equals the interval, so onFinish fires once per
     * interval and onTick does nothing.
     */
    class AutoScrollTimer extends CountDownTimer{

        /**
         * @param millisInFuture
         *            : 多少毫秒回调一次
         * @param countDownInterval
         *            : 计时毫秒
         */
        public AutoScrollTimer(long millisInFuture, long countDownInterval) {

            super(millisInFuture, countDownInterval);

        }

        @Override
        public void onFinish() {

            if (null != handler) {

                // Pre-increment, so the target is one page past the current raw position.
                Message msg = handler.obtainMessage(MSG_SCROLL,
                        ++currentPosition, 0);

                handler.sendMessage(msg);

            }

            // Starting a fresh timer after each expiry makes the steps repeat until stopAutoScroll
            // cancels it.
            startAutoScroll();
        }

        @Override
        public void onTick(long millisUntilFinished) {

        }

    }

    /**
     * Count is Integer.MAX_VALUE and every position maps to bannerViews[position % size].
     * destroyItem leaves the view attached, and instantiateItem detaches it from its current
     * parent before adding it again, so one view object serves many positions.
     */
    class BannerPagerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return Integer.MAX_VALUE;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public void destroyItem(View container, int position, Object object) {

        }

        @Override
        public Object instantiateItem(View container, final int position) {
            final NetworkImageView imageView = bannerViews.get(position
                    % bannerViews.size());
            if (null != imageView.getParent()) {
                ((ViewPager) imageView.getParent()).removeView(bannerViews
                        .get(position % bannerViews.size()));
            }
            imageView.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {

                    if (null != clickListener) {
                        // Gives the same index as (position % bannerViews.size()) % realCount,
                        // because the view count is either realCount or twice it. Example with 2
                        // items: position 203 gives 1.
                        clickListener.onBannerClick(position
                                % realCount);
                    }
                }

            });
            ((ViewPager) container).addView(
                    bannerViews.get(position % bannerViews.size()), 0);
            // This view is the key object that isViewFromObject compares against.
            return bannerViews.get(position
                    % bannerViews.size());

        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    /**
     * Maps a raw position to a dot. Example with 2 items: index 203 gives 203 % 4 = 3, then 3 % 2
     * = 1, so dot 1 lights and the previous dot is reset unless it is the same one.
     */
    @Override
    public void onPageSelected(int index) {
        // Guards against pages selected before setBannerData has built the dots and views.
        if (null == indicators || null == bannerViews || 0 == indicators.length || 0 == bannerViews.size()) {
            return;
        }
        currentPosition=index;
        currentIndex=(index % bannerViews.size())%realCount;
        indicators[currentIndex].setBackgroundResource(R.drawable.banner_cur_round);
        if (currentIndex!= lastSelected) {
            indicators[lastSelected].setBackgroundResource(R.drawable.banner_def_round);
        }
        lastSelected=currentIndex;
    }

    @Override
    public boolean onTouch(View view, MotionEvent ev) {
        // Down and move pause auto-scroll; up and any other action, such as cancel, resume it
        // once.
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                touchReleased = false;
                stopAutoScroll();
                break;
            case MotionEvent.ACTION_UP:
                if (!touchReleased) {
                    touchReleased = true;
                    startAutoScroll();
                }
                break;
            default:
                if (!touchReleased) {
                    touchReleased = true;
                    startAutoScroll();
                }
                break;
        }

        // Returning false lets the ViewPager still receive and handle the gesture.
        return false;
    }

    private void stopAutoScroll() {
        if (autoScrollTimer != null) {
            autoScrollTimer.cancel();
            autoScrollTimer = null;
        }
    }
    /**
     * The interval is in seconds, so 2 gives a 2000 ms timer.
     */
    private void startAutoScroll(){
        stopAutoScroll();
        autoScrollTimer = new AutoScrollTimer(
                intervalSeconds * 1000, intervalSeconds * 1000);
        autoScrollTimer.start();
    }
    /**
     * Restarts only with two or more items, since empty and single-item setups never fill the
     * pager.
     */
    public void resumeAutoScroll(){
        if (realCount > 1) {
            startAutoScroll();
        }
    }
    public void pauseAutoScroll(){
        stopAutoScroll();
    }


    // Decodes a string from the encoded byte table.
    private static String decodeText(int value1,int value2,int value3)
    {
        // value1 moves the start index back 4 per unit, value2 shortens the output by 2 characters
        // per unit, and value3 lowers the first character code by 2 per unit.
        byte[] data = encodedBytes;
        int charCode = 109 - value3 * 2;
        int outIndex = 0;
        int dataIndex = 3 - value1 * 4;
        int length = 9 - value2 * 2;
        byte[] charBuffer = new byte[length];
        if (data == null) {
            charCode = charCode + -length - 5;
        }
        while (true) {
            charBuffer[outIndex++] = (byte) charCode;
            dataIndex++;
            if (outIndex == length) {
                return new String(charBuffer, 0);
            }
            // Each later character is the previous code minus the next table byte minus 5. The
            // index is advanced before it is read, so the first read is one past the start index.
            charCode = charCode + -data[dataIndex] - 5;
        }
    }

}
