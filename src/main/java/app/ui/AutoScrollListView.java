/*
 * Shows a list of text lines and, once started, scrolls it at a fixed interval. setData builds the
 * adapter and fixes the item height, and startAutoScroll returns at once unless that adapter holds
 * two or more items. A java.util.Timer ticks on a background thread, and each tick is posted to
 * the hosting Activity's UI thread, where it bumps the scroll counter and starts a smooth scroll.
 * A click on the overlay text reports the counter modulo the data size as the current index.
 */
package app.ui;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import lhzy.com.bluebee.R;

public class AutoScrollListView extends RelativeLayout implements View.OnClickListener {
	
	/**
	 * 设置自动滚动控件监听
	 */
	public interface OnItemClickCallback{
		
		void onItemClick( int index );
		
	}

	private static final byte[] encodedKey = new byte[]{115, -68, 70, 67, 12, -23, 11, -5, 2, 22, -9, -4, 9, -5, 12, -18, 16, -12};
	private static int sSeed = 34;
	
	private Context mContext;

	private ListView mListView;
	
	// 自动滚动的次数
	private int mScrollCount = 0;
	// 自动滚动的间隔
	private int mInterval = 3000;
	// ListView自动滚动的时长
	private int mScrollDuration = 1000;
	
	private OnItemClickCallback mCallBack;
	
	private Timer mTimer;
	private ScrollAdapter mAdapter;
	
	private int mDataSize = 0; 
	private int mItemHeight;
	
	/**
	 * True until startAutoScroll schedules the timer, and true again after stopAutoScroll; setData
	 * alone leaves it true.
	 */
	private boolean mStopped = true;
	
	public AutoScrollListView(Context context) {
		super(context);
		init(context);
	}

	public AutoScrollListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}
	
	public void setCallBack( OnItemClickCallback callback  ) {
		mCallBack = callback;
	}

	public boolean isStopped(){
		return mStopped;
	}
	
	public boolean canScroll(){
		// Same threshold as the guard in startAutoScroll, so true means a start call will schedule
		// scrolling.
		return ((mAdapter != null) && (mAdapter.getItemCount() >= 2));
	}
	
	/**
	 * 设置广告语数据和初始化ListView数据
	 * @param data
	 */
	public void setData( List<String> data ) {
		if (data == null || data.size() < 1 || mListView == null) {
			/*
			 * 广告数据为空或为null或者广告数目小于1或者mListView为空，则直接返回
			 */
			return;
		}
		mDataSize = data.size();
		mAdapter = new ScrollAdapter(mContext);
		mAdapter.setData(data);
		mListView.setAdapter(mAdapter);
		setItemHeight(mContext.getResources().getDimension(
				R.dimen.autoscrolllistview_item_height));
	}
	
	/**
	 * 设置ListView的每项文本项的高度
	 * @param itemHeight ListView的每项文本项的高度
	 */
	public void setItemHeight( float itemHeight ){
		// The dimension is truncated and then raised by one, so both 40.5px and 40px give 41.
		mItemHeight = (int) itemHeight;
		mItemHeight++;
	}
	
	/**
	 * 开启自动文本滚动
	 * @param interval 滚动的间隔，以毫秒为单位
	 * @param scrollDuration ListView本身的滚动时间，以毫秒为单位
	 */
	public void startAutoScroll( int interval , int scrollDuration ) {
		if (mAdapter == null || mAdapter.getItemCount() < 2) {
			/*
			 * 广告数等于0则不能自动滚动，广告数等于1，最好也不要自动滚动了，直接显示静态广告就好了
			 */
			return;
		}
		
		// Zero or negative arguments keep the previous values, which start at 3000 ms and 1000 ms.
		if (interval > 0) {
			mInterval = interval;
		}
		if (scrollDuration > 0) {
			mScrollDuration = scrollDuration;
		}

		// Cancelling the earlier timer keeps a single scrolling task alive when start is called
		// twice.
		if( mTimer != null ){
			mTimer.cancel();
			mTimer = null;
		}
		
		//设置广告显示为第一项
		mListView.setSelection(0);
		mScrollCount = 0;
		mStopped = false;
		
		mTimer = new Timer();
		// The first tick comes after one interval and then repeats each interval; mContext must be
		// an Activity because of the cast used to reach its UI thread.
		mTimer.schedule(new TimerTask() {
			
			@Override
			public void run() {
				((Activity) mContext).runOnUiThread(new Runnable() {
					
					@Override
					public void run() {
						mScrollCount++;// 自动滚动的次数加1
						if (mListView != null) {
							// 获取显示的第一个View
							View view = mListView.getChildAt(0);

							// 获取第一个View距离父布局的top距离，负数表示该View的绝对值距离View已经隐藏
							int top = 0;
							if( view == null ){
								top = 0;
							}else{
								top = view.getTop();
							}
							// 自动滚动完这个距离后，两个文本view刚好滚动到显示区域
							int distance = mItemHeight;
							// A negative top means the first row is partly off screen; with an
							// item height of 41 and top -10, the distance becomes 2*41-10 = 72
							// instead of 41.
							if (top < 0) {
								distance = mItemHeight * 2 + top;
							}
							mListView.smoothScrollBy(distance, mScrollDuration);
						}
					}
				});
			}
			
		}, mInterval, mInterval);

	}
	
	/**
	 * 停止自动文本滚动
	 */
	public void stopAutoScroll(){
		mStopped = true;
		if( mTimer != null ){
			mTimer.cancel();
			mTimer = null;
		}
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_id_auto_scroll_listview_click:
			if( mCallBack != null ){
				// The counter grows without limit, and the modulo wraps it onto the data: with 5
				// items and 7 ticks the index is 2.
				mCallBack.onItemClick(mScrollCount % mDataSize);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * 初始化控件
	 * @param context
	 */
	private void init(Context context) {
		this.mContext = context;
		LayoutInflater layoutInflater = (LayoutInflater) context
				.getSystemService(decodeLookupString(0, 0, 0).intern());
		View layout = layoutInflater.inflate(R.layout.auto_scroll_listview,
				this, false);
		// 加载内容
		addView(layout);
		
		mListView = (ListView) findViewById(R.id.lv_id_auto_scroll_listview_list);
		
		// 列表项点击回调
		TextView clickText = (TextView) findViewById(R.id.tv_id_auto_scroll_listview_click);
		if( clickText != null ){
			clickText.setOnClickListener(this);
		}
	}

	/**
	 * Builds 15+4*key1 bytes: the first comes from 2*key0+108, and each next one is the previous
	 * value plus one minus encodedKey[j], where j starts after 3-3*key2. String(byte[], 0) gives
	 * each char a zero high byte.
	 */
	private static String decodeLookupString(int key0, int key1, int key2) {
		int n = 2 * key0 + 108;
		int j = 3 - 3 * key2;
		int length = 15 + 4 * key1;
		byte[] table = encodedKey;
		byte out[] = new byte[length];
		int l = length - 1;
		if (table == null)
			n = 1 + -n + j;
		int i = 0;
		while (true) {
			out[i] = (byte) n;
			if (i != l) {
				j++; i++;
				n = 1 + -table[j] + n;
			} else {
				return new String(out, 0);
			}
		}
	}
	
}
