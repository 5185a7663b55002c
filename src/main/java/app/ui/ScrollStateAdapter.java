/*
 * Base adapter that tracks whether its list is scrolling and refreshes the list once scrolling
 * ends. It registers itself as the list's scroll listener, passes every event on to an optional
 * OnAdapterScrollListener, and sets isScrolling from scroll-state changes. Each onScroll restarts
 * a 200 ms timer. If no further scroll event arrives before the timer finishes while isScrolling
 * is still set, the flag is cleared and the data set is refreshed, just as an idle state change
 * does.
 */
package app.ui;

import android.os.CountDownTimer;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.BaseAdapter;

/**
 * The class is used to identify staus of scrolling of <code>AbsListView</code> which includes <code>ListView</code> 
 * and <code>GridView</code>.
 */
public abstract class ScrollStateAdapter extends BaseAdapter implements OnScrollListener {
	private ScrollIdleTimer mCountdownTimer;
    private boolean isScrolling;
    private OnAdapterScrollListener onAdapterScrollListener;
    public interface OnAdapterScrollListener extends OnScrollListener {
	        public void onScrollStarted(AbsListView v);

	        public void onScrollIdle(AbsListView v);
    }
    
    /**
     * Replaces any scroll listener already on the list; setOnAdapterScrollListener is the way to
     * keep receiving those events.
     */
    public ScrollStateAdapter(AbsListView list){
	   	if(list != null){
	   		list.setOnScrollListener(this);
	   	}
	   	mCountdownTimer = new ScrollIdleTimer(200, 200);
    }
    
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		if(null!=onAdapterScrollListener){
			onAdapterScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
		}
		if(mCountdownTimer == null){
			mCountdownTimer = new ScrollIdleTimer(200, 200);
		}
		// Cancelling and then starting restarts the full 200 ms window, so the timer finishes only
		// after scroll events stop.
		mCountdownTimer.cancel();
		mCountdownTimer.start();
	}
	

   public void setOnAdapterScrollListener(OnAdapterScrollListener l) {
	   onAdapterScrollListener=l;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if(null!=onAdapterScrollListener){
		onAdapterScrollListener.onScrollStateChanged(view, scrollState);
		}
		if(scrollState == OnScrollListener.SCROLL_STATE_IDLE){
			isScrolling = false;
			// Refreshing here lets rows be rebuilt now that isScrolling reads false.
			notifyDataSetChanged();
		}else{
			isScrolling = true;
		}
	}
	
	class ScrollIdleTimer extends CountDownTimer{

		public ScrollIdleTimer(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {
			if(isScrolling){
				isScrolling = false;
				notifyDataSetChanged();
			}
		}

		@Override
		public void onTick(long millisUntilFinished) {
		}
	}
	
	public boolean isScrolling(){
		return isScrolling;
	}
}
