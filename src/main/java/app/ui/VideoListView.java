/*
 * Shows the list of hot videos in a two-column grid with pull-to-refresh, wiring VideoControlProxy
 * data into VideoGridAdapter. onCreate shows the list already held by the proxy or requests the
 * first page. A refresh also asks for the first page, and reaching the bottom asks for the next
 * one. Scroll state switches the adapter's thumbnail loading off and on, and tile taps open the
 * detail fragment or send a like. Requests report back through onSuccess and onFailure, which stop
 * the refresh indicator and clear loadingMore.
 */
package app.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.GridView;

import com.umeng.analytics.MobclickAgent;

import java.util.List;

import lhzy.com.bluebee.R;
import lhzy.com.bluebee.m.society.video.VideoControlProxy;
import lhzy.com.bluebee.m.society.video.data.VideoInfoData;

public class VideoListView extends FragmentLayout implements PullRefreshLayout.OnRefreshListener, ListScrollListener.ScrollCallback, RedPacketPageListener, HistoryRpcHelper.HistoryRpcCallback{

	/**
	 * Besides feeding decode, some entries are read as numbers to build decode keys, so editing
	 * any entry changes several decoded strings.
	 */
	private static final byte[] ENCODED = {33, 118, -72, -67, 15, -5, 27, -41, 3, -17, 3, -2, 18, -42, -3, -3, 24, -23, -5,
			-16, 9, -18, 7, 8, -12, -9, 20, -23, 1, -5, -14, -11, 9, 0, -22, 83, -80, -7, 10, -7, 28, -33, -23, 15, -3,
			39, -45, -1, 2, -12, 2, -3, 20, -33, -6, 2, 39, 22, 15, -5, 27, -41, 3, -17, 3, -2, 24, -41, -6, 14, -4, -6,
			-18, -4, -3, 39, -45, -1, 2, -12, 2, -3, 10, -23, 1, -5, -14, 34, -40, 8, -10, -2, 39, 22, -13, 3, 0, -17,
			38, -33, -23, 15, -13, -4, -9, 11, -17, 78, -83, -3, 36, -45, -4, -9, 11, -17, -4, -4, 14, -25, 13, 29, -33,
			-23, 15};

	private VideoControlProxy control;
	private LayoutInflater inflater;
	private PullRefreshLayout refreshLayout;
	private GridView gridView;
	private VideoGridAdapter adapter;
	private ListScrollListener scrollListener;
	private View rootView;
	private boolean loadingMore = false;
	
	public VideoListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public VideoListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public VideoListView(Context context) {
		super(context);
	}

	@Override
	protected void init(Context context) {
		try{
			inflater = LayoutInflater.from(this.context);
			rootView = inflater.inflate(R.layout.society_video_main_view, this, false);
			addView(rootView);
			refreshLayout = (PullRefreshLayout)rootView.findViewById(R.id.prl_refresh);
			gridView = (GridView)rootView.findViewById(R.id.gv_videos);
			
			// Either view may be missing from the layout, so each is wired only if found.
			if(refreshLayout != null){
				refreshLayout.setOnRefreshListener(this);
				refreshLayout.setChildListView(gridView);
			}
			
			if(gridView != null){
				gridView.setNumColumns(2);
				adapter = new VideoGridAdapter(this.context);
				gridView.setAdapter(adapter);
				scrollListener = new ListScrollListener(this);
				gridView.setOnScrollListener(scrollListener);
				// Routes thumbnail taps to onItemRemoved and like taps to onItemChanged.
				adapter.setListener(this);
			}
		}catch(Exception ex){
			// A failed inflate leaves the fields null; the later null checks depend on this.
			ex.printStackTrace();
		}
	}
	
	@Override
	public void onCreate() {
		// The same key triple appears in every lifecycle method, so all these log lines share one
		// tag.
		String tag = decode(ENCODED[57] - 1, ENCODED[33], ENCODED[48]);
		byte baseKey = ENCODED[38];
		int lengthKey = ENCODED[26] - 1;
		AppStorage.logError(tag, decode(baseKey, lengthKey, lengthKey | 0x4c));
		try {
			control = VideoControlProxy.getInstance(this.context);
			if(control != null){
				// A non-empty list held by the proxy is rendered at once and the saved scroll
				// position restored; onSuccess ignores its argument. Otherwise the first page is
				// requested with this view as callback.
				if((control.getCurrVideoInfoSetOfHot() != null) && (control.getCurrVideoInfoSetOfHot().size() > 0)){
					onSuccess(decode(-ENCODED[19], -ENCODED[70], 50));
					control.restorePosUiOfHot(gridView);
				}else{
					control.rpcGetHotVideosFirst(this);
				}
			}
		} catch(Exception ex){
			ex.printStackTrace();
		}
	}

	@Override
	public void onResume() {
		try{
			AppStorage.logError(decode(ENCODED[57] - 1, ENCODED[33], ENCODED[48]), decode(-ENCODED[19], -ENCODED[5], ENCODED[33]));
			// Any exception here, including one from a null control, is swallowed.
			control.savePosUiOfHot(gridView);
		} catch(Exception ex){
		}
	}
	
	@Override
	public void onPause() {
		AppStorage.logError(decode(ENCODED[57] - 1, ENCODED[33], ENCODED[48]), decode(ENCODED[33], -ENCODED[54], ENCODED[16]));
		if(refreshLayout != null){
			if(refreshLayout.isRefreshing()){
				refreshLayout.setRefreshing(false);
			}
		}
		if(control != null){
			// On pause the proxy's cache is released and its network requests are cancelled.
			control.releaseCache();
			control.cancelAllNetwork();
		}
	}
	
	@Override
	public void onDestroy(){
		AppStorage.logError(decode(ENCODED[57] - 1, ENCODED[33], ENCODED[48]), decode(-ENCODED[9], ENCODED[20], 114));
		if(refreshLayout != null){
			if(refreshLayout.isRefreshing()){
				refreshLayout.setRefreshing(false);
			}
		}
	}
	
	@Override
	public void onStop() {
		String tag = decode(ENCODED[57] - 1, ENCODED[33], ENCODED[48]);
		int baseKey = -ENCODED[9];
		byte lengthKey = ENCODED[23];
		AppStorage.logError(tag, decode(baseKey, lengthKey, lengthKey | 0x34));
		// Records an analytics event on each stop.
		MobclickAgent.onEvent(context, StringTable.VIDEO_LIST_EVENT_ID);
	}
	
	@Override
	public void onRefresh() {
		String tag = decode(ENCODED[57] - 1, ENCODED[33], ENCODED[48]);
		int baseKey = -ENCODED[24];
		int lengthKey = -ENCODED[54];
		AppStorage.logError(tag, decode(baseKey, lengthKey, lengthKey | 0x61));
		if(control != null){
			control.rpcGetHotVideosFirst(this);
		}
	}

	@Override
	public void onScrollActive() {
		if(adapter != null){
			// While scrolling, the adapter clears thumbnails but skips fetching them; onScrollIdle
			// turns that off and redraws.
			adapter.setLoading(true);
		}
	}

	@Override
	public void onScrollIdle(int lastItem) {
		if(adapter != null){		
			adapter.setLoading(false);
		}
	}

	@Override
	public void onBottomReached() {
		AppStorage.logError(decode(ENCODED[57] - 1, ENCODED[33], ENCODED[48]), decode(ENCODED[8], -ENCODED[24], -ENCODED[19]));
		// loadingMore blocks duplicate next-page requests until onSuccess or onFailure clears it.
		if(!loadingMore){
			loadingMore = true;
			control.rpcGetHotVideosNext(VideoListView.this);
		}
	}
	
	@Override
	public void onItemRemoved(int pos) {
		AppStorage.logError(decode(ENCODED[57] - 1, ENCODED[33], ENCODED[48]), decode(-ENCODED[24], ENCODED[12], 44) + pos);
		if(control == null){
			return;
		}
		// The tapped position becomes the proxy's current video before the detail fragment opens.
		control.setCurrVideoInfoOfHot(pos);
		VideoControlProxy.enterView(fragmentManager, FragmentRegistry.FragmentId.SOCIETY_VIDEODETAIL_FRAGMENT);
	}

	@Override
	public void onItemChanged(int pos) {
		String tag = decode(ENCODED[57] - 1, ENCODED[33], ENCODED[48]);
		int key = -ENCODED[24];
		AppStorage.logError(tag, decode(key, key, 74) + pos);
		if(control != null){
			VideoInfoData video = control.queryVideoInfoOfHot(pos);
			if(video != null){
				// A like is sent only for a video not yet liked. The tile is updated from a fresh
				// query; updateVideo ignores null, so the tile then keeps the liked icon set by
				// the click.
				if(!video.getIsLiker()){
					control.rpcVideoLike(video, null);
					if(adapter != null){
						adapter.updateVideo(pos, control.queryVideoInfoOfHot(pos));
					}
				}
			}
		}
	}
	
	@Override
	public void onSuccess(String result) {
		try{
			// The result string is ignored; the grid is refilled from the proxy's current list.
			List<VideoInfoData> videos = control.getCurrVideoInfoSetOfHot();
			if(videos != null){
				if(adapter != null){
					adapter.setVideos(videos);
				}
			}
			if(refreshLayout != null){
				refreshLayout.setRefreshing(false);
			}
			// Clearing this lets the next bottom-reached event request another page.
			loadingMore = false;
		}catch(Exception ex){
		}
	}

	@Override
	public void onFailure(int tag, int code, String desc) {
		if(refreshLayout != null){
			refreshLayout.setRefreshing(false);
		}
		// A failed request also ends the refresh indicator and releases the next-page guard, so
		// paging can be retried.
		loadingMore = false;
	}

	// Rebuilds an obfuscated string from the ENCODED table.
	private static String decode(int baseKey, int lengthKey, int indexKey) {
		// index is raised before each read, so the first delta comes from entry 118 - indexKey.
		// Output has lengthKey + 3 bytes starting at baseKey + 99, and each later byte is the
		// previous value minus the delta minus 4.
		int index = 117 - indexKey;
		int pos = 0;
		int value = baseKey + 99;
		byte[] data = ENCODED;
		int length = lengthKey + 3;
		byte[] out = new byte[length];
		int last = length - 1;
		if (data == null) {
			value = index + -value - 4;
		}
		while (true) {
			out[pos] = (byte) value;
			if (pos == last) {
				return new String(out, 0).intern();
			}
			index++;
			byte delta = data[index];
			pos++;
			value = value + -delta - 4;
		}
	}
}
