/*
 * Groups the detail, history and hot video caches into one CleanableCache, so other code can reach
 * each through a getter and empty all three with a single cleanCache call. The constructor creates
 * all three, and nothing in this class replaces them.
 */
package lhzy.com.bluebee.m.society.video;

import lhzy.com.bluebee.m.society.video.cache.VideoDetailCache;
import lhzy.com.bluebee.m.society.video.cache.VideoHistoryCache;
import lhzy.com.bluebee.m.society.video.cache.VideoHotCache;

import app.ui.CleanableCache;

public class BlockDataVideo extends CleanableCache {
	
	private VideoDetailCache mDetailCache;
	private VideoHistoryCache mHistoryCache;
	private VideoHotCache mHotCache;
	
	public BlockDataVideo(){
		
		mDetailCache = new VideoDetailCache();
		mHistoryCache = new VideoHistoryCache();
		mHotCache = new VideoHotCache();
	}
	
	/**
	 * Clears the caches in a fixed order; an exception from one is printed, skips the clears after
	 * it, and is not passed on to the caller.
	 */
	@Override
	public void cleanCache() {
		try {
			try {
				
				if(null != mDetailCache){
				    mDetailCache.clear();
				}
				
				if(null != mHistoryCache){
				    mHistoryCache.clear();
				}
				
				if(null != mHotCache){
				    mHotCache.clear();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		} finally {
		}
	}

	public VideoDetailCache getDetailCache() {
		return mDetailCache;
	}

	public VideoHistoryCache getHistoryCache() {
		return mHistoryCache;
	}

	public VideoHotCache getHotCache() {
		return mHotCache;
	}
}
