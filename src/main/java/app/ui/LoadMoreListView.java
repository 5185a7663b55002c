/*
 * A ListView with a footer row that drives "load more". Vertical drags at the bottom of the list
 * stretch the footer's bottom margin, damped by SCROLL_RATIO. Releasing past PAGE_THRESHOLD, or
 * clicking the footer, sets loading and calls OnLoadListener.onLoadMore. A Scroller then animates
 * the margin back to zero through computeScroll. The view registers itself as ListView's scroll
 * listener to record totalItemCount and forwards events to the listener given to
 * setOnScrollListener. Callers clear the loading flag with finishLoading or resetLoading.
 */
package app.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Scroller;

public class LoadMoreListView extends ListView implements AbsListView.OnScrollListener
{
	/**
	 * Adapter as passed by the caller, kept because ListView wraps it once a footer exists.
	 */
	protected ListAdapter listAdapter;
	protected ListFooterView footerView;

	protected boolean loading;
	protected boolean loadMoreEnabled;
	protected int totalItemCount;
	/**
	 * -1 means no gesture in progress. Otherwise it holds the raw Y of the last touch event, so
	 * each move computes a per-event delta.
	 */
	protected float touchStartY = -1;

	/**
	 * Drag damping: the footer margin grows by the finger distance divided by this.
	 */
	private static final float SCROLL_RATIO = 1.8f;
	private OnScrollListener scrollListener;
	private OnLoadListener loadListener;

	protected Scroller scroller;
	private float downY = -1;

	private static final int STATE_NORMAL = 0;
	/**
	 * Footer bottom margin, in pixels, beyond which a release starts loading.
	 */
	private static final int PAGE_THRESHOLD = 50;
	private static final int SCROLL_DURATION = 400;
	private static final int STATE_PULLING = 1;

	private int scrollMode;

	public LoadMoreListView(Context p_Context)
	{
		super(p_Context);
		init();
	}

	public LoadMoreListView(Context p_Context, AttributeSet p_AttributeSet)
	{
		super(p_Context, p_AttributeSet);
		init();
	}

	public LoadMoreListView(Context p_Context, AttributeSet p_AttributeSet, int p_int_DefStyle)
	{
		super(p_Context, p_AttributeSet, p_int_DefStyle);
		init();
	}

	public void init()
	{
		scroller = new Scroller(getContext(), new DecelerateInterpolator());
		// Registers this view as the real scroll listener. The setOnScrollListener override only
		// stores outside listeners, which then receive forwarded events.
		super.setOnScrollListener(this);
		LinearLayout view = new LinearLayout(getContext());
		footerView = new ListFooterView(getContext());

		setFadingEdgeLength(0);
		// Added from the constructor, so the footer is in place before any adapter is set.
		addFooterView(footerView);
		setLoadMoreEnable(false);
	}

	@Override
	public void setAdapter(ListAdapter p_ListAdapter)
	{
		listAdapter = p_ListAdapter;
		super.setAdapter(listAdapter);
	}

	public ListAdapter getWrappedAdapter()
	{
		return listAdapter;
	}

	public void setLoadMoreEnable(boolean p_boolean_Enable)
	{
		loadMoreEnabled = p_boolean_Enable;

		if (!loadMoreEnabled)
		{
			footerView.hideFooter();
			footerView.setOnClickListener(null);
		}
		else
		{
			// Enabling also clears a leftover loading flag, so the footer click and the pull can
			// start a new load.
			loading = false;
			footerView.showFooter();

			footerView.setOnClickListener(new OnClickListener()
			{
				@Override
				public void onClick(View p_View)
				{
					if (!loading)
					{
						startLoading();
					}
				}
			});
		}
	}

	public void resetLoading()
	{
		if (loading)
		{
			loading = false;
			footerView.setState(0);
		}
	}

	/**
	 * Does nothing unless a load is in progress. With hasMore false the footer ends in state 3
	 * instead of 0.
	 */
	public void finishLoading(boolean p_boolean_hasMore)
	{
		if (loading)
		{
			loading = false;
			footerView.setState(0);

			if (!p_boolean_hasMore)
			{
				footerView.setState(3);
			}
		}
	}

	private void notifyLoadMore()
	{
		if (scrollListener instanceof OnBottomScrollListener)
		{
			((OnBottomScrollListener) scrollListener).onScrollToBottom(this);
		}
	}

	private void moveFooter(float p_float_moveDist)
	{
		// Example: margin 30 and a 45 px upward move give moveDist 25, so dist is 55. That is
		// above 50, so the footer enters state 1.
		int dist = footerView.getBottomMargin() + (int) p_float_moveDist;

		// States change only while a load could start; the margin is applied either way.
		if (loadMoreEnabled && !loading)
		{
			if (dist > PAGE_THRESHOLD)
			{
				footerView.setState(1);
			}
			else
			{
				footerView.setState(0);
			}
		}

		footerView.setBottomMargin(dist);
	}

	private void smoothScrollFooterBack()
	{
		int dist = footerView.getBottomMargin();
		// Animates the margin from its current value to 0 over 400 ms; invalidate leads to
		// computeScroll applying each step.
		if (dist > STATE_NORMAL)
		{
			scrollMode = STATE_PULLING;
			scroller.startScroll(0, dist, 0, -dist, SCROLL_DURATION);
			invalidate();
		}
	}

	private void startLoading()
	{
		loading = true;
		footerView.setState(2);

		if (loadListener != null)
		{
			loadListener.onLoadMore();
		}
	}

	@Override
	@SuppressLint("ClickableViewAccessibility")
	public boolean onTouchEvent(MotionEvent p_MotionEvent)
	{
		// Covers a move that arrives without this view having seen the down event.
		if (touchStartY == -1)
		{
			touchStartY = p_MotionEvent.getRawY();
		}

		switch (p_MotionEvent.getAction())
		{
			case MotionEvent.ACTION_DOWN:
			{
				touchStartY = p_MotionEvent.getRawY();
				downY = p_MotionEvent.getRawY();

				int firstVisible = getFirstVisiblePosition();
				// Last minus first position is one less than the rows on screen. Example: 20 items
				// with rows 0 to 7 shown gives 7 < 19, so the list overflows the screen and the
				// footer is shown in state 0.
				int visibleCount = getLastVisiblePosition() - firstVisible;
				if (visibleCount < (totalItemCount - 1))
				{
					if (loadMoreEnabled && !loading)
					{
						System.out.println(visibleCount);
						footerView.showFooter();
						footerView.setState(0);
					}
				}

				break;
			}
			case MotionEvent.ACTION_MOVE:
			{
				float deltaY = p_MotionEvent.getRawY() - touchStartY;
				touchStartY = p_MotionEvent.getRawY();

				// totalItemCount comes from onScroll and counts the footer row, so this holds when
				// that row is visible.
				if (getLastVisiblePosition() == totalItemCount - 1)
				{
					// This fires onScrollToBottom when the last row is visible.
					notifyLoadMore();

				}
				// A downward move only shrinks a footer that is already stretched. An upward move
				// (negative delta) stretches it.
				if (getLastVisiblePosition() == totalItemCount - 1
						&& (footerView.getBottomMargin() > 0 || deltaY < 0))
				{
					if (loadMoreEnabled)
						moveFooter(-deltaY / SCROLL_RATIO);
				}

				break;
			}
			default:
			{
				float deltaY = p_MotionEvent.getRawY() - downY;
				// Any other action, including up and cancel, ends the gesture. At the bottom, a
				// load may start, and the footer then springs back.
				touchStartY = -1;
				if (getLastVisiblePosition() == totalItemCount - 1)
				{
					if (loadMoreEnabled && footerView.getBottomMargin() > PAGE_THRESHOLD && !loading)
					{
						startLoading();
					}

					smoothScrollFooterBack();
				}

				break;
			}
		}

		// Always passed on, so normal list scrolling continues alongside the footer drag.
		return super.onTouchEvent(p_MotionEvent);
	}

	@Override
	public void computeScroll()
	{
		if (scroller.computeScrollOffset())
		{
			// Only the spring-back sets scrollMode, so animated Y values are written to the footer
			// margin; postInvalidate requests the next frame.
			if (scrollMode != STATE_NORMAL)
			{
				footerView.setBottomMargin(scroller.getCurrY());
			}

			postInvalidate();
			// When the spring-back animation ends, the bottom listener is notified again.
			if (scroller.isFinished())
			{
				notifyLoadMore();
			}
		}

		super.computeScroll();
	}

	@Override
	public void setOnScrollListener(OnScrollListener p_OnScrollListener)
	{
		// Stored only; this view stays registered with ListView and forwards both callbacks.
		scrollListener = p_OnScrollListener;
	}

	@Override
	public void onScrollStateChanged(AbsListView p_AbsListView, int p_int_scrollState)
	{
		if (scrollListener != null)
		{
			scrollListener.onScrollStateChanged(p_AbsListView, p_int_scrollState);
		}
	}

	@Override
	public void onScroll(AbsListView p_AbsListView, int p_int_firstVisibleItem, int p_int_visibleItemCount,
			int p_int_totalItemCount)
	{
		// Cached for the bottom-of-list checks in onTouchEvent.
		totalItemCount = p_int_totalItemCount;

		if (scrollListener != null)
		{
			scrollListener
					.onScroll(p_AbsListView, p_int_firstVisibleItem, p_int_visibleItemCount, p_int_totalItemCount);
		}
	}

	public void setLoadListener(OnLoadListener p_OnLoadListener)
	{
		loadListener = p_OnLoadListener;
	}

	/**
	 * Passing an instance to setOnScrollListener also enables onScrollToBottom calls, both from
	 * drags at the bottom and from the end of the spring-back.
	 */
	public interface OnBottomScrollListener extends OnScrollListener
	{
		void onScrollToBottom(View p_View);
	}

	public interface OnLoadListener
	{
		void onLoadMore();
	}
}
