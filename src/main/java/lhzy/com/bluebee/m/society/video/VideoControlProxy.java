/*
 * Acts as the single controller between the video screens and the video block data. The block data
 * holds three caches: hot list, per-user history list and detail (current video plus its
 * comments). The rpc methods send paged requests through the network manager with a page size of
 * 20. Their inner callbacks store each reply in a cache: a first page (empty stamp) replaces the
 * list, and a next page sends the saved stamp and appends. The getters and savers read or write
 * the caches directly and swallow exceptions, returning null or 0. Static helpers navigate between
 * fragments and mark entry with a Bundle flag and an optional user id.
 */
package lhzy.com.bluebee.m.society.video;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.AbsListView;
import android.widget.ListView;

import java.util.List;

import app.ui.AppStorage;
import app.ui.BaseFragment;
import app.ui.FragmentRegistry;
import app.ui.FragmentRegistry.FragmentId;
import app.ui.HistoryRpcHelper.HistoryRpcCallback;
import app.ui.HistoryRpcHelper.SimpleCallback;
import app.ui.JsonUtils;
import lhzy.com.bluebee.m.ResultBean;
import lhzy.com.bluebee.m.account.AccountManager;
import lhzy.com.bluebee.m.society.SocietyDataManager;
import lhzy.com.bluebee.m.society.video.cache.VideoDetailCache;
import lhzy.com.bluebee.m.society.video.cache.VideoHistoryCache;
import lhzy.com.bluebee.m.society.video.cache.VideoHotCache;
import lhzy.com.bluebee.m.society.video.data.VideoCommentData;
import lhzy.com.bluebee.m.society.video.data.VideoDetailData;
import lhzy.com.bluebee.m.society.video.data.VideoHistoryData;
import lhzy.com.bluebee.m.society.video.data.VideoHotsData;
import lhzy.com.bluebee.m.society.video.data.VideoInfoData;

/**
 * 视频逻辑控制器<br>
 * 是整个模块的controller代理对象，在界面层需调用该对象进行对应的控制和数据获取<br>
 * <br>
 * 控制系分3个方面<br>
 * 1.控制当前会话用户的数据转移(回到首页 进入详情)<br>
 * 2.控制数据<br>
 * 3.控制网络任务<br>
 */
public class VideoControlProxy implements AccountManager.UserStatusChanged
{
	/**
	 * Shared instance, created on the first getInstance call that has a non-null context and kept
	 * from then on.
	 */
	private static VideoControlProxy mInstance;

	// 编码后的字符串数据，由 decode 还原
	private static final byte[] ENCODED = { 85, 71, -24, 20, -5, 21, -25, 11, 11, -45, 42, 7, -14, 14, -5, 21, -25, 23, -1,
			-13, 14, -40, 28, -12, 8, -6, -3, 19, -13, -1, -1, 3, 6, -2, 1, 1, -16, 1, 1, 20, -29, 83, -12, 13, 5, -15,
			15, 2, -44, 31, 16, -48, 45, -1, 1, -7, 10, 7, -39, 30, 11, 2, -83, 69, -2, 20, -18, -64, 69, 12, -27, 35,
			-17, 1, 3, 15, 1, -70, -11, 69, -2, 20, -18, -38, -25 };

	private static int sDecodeSeed = 152;

	/**
	 * Synchronized so two threads cannot both create an instance. A null context returns null even
	 * after creation. Only the first context is kept; contexts passed on later calls are ignored.
	 */
	public static synchronized VideoControlProxy getInstance(Context context)
	{
		if (context == null)
			return null;

		if (null == mInstance)
			mInstance = new VideoControlProxy(context);

		return mInstance;
	}

	private Context mContext;

	/**
	 * Builds the network manager and fetches the video block data once. Most methods below
	 * null-check both fields before use.
	 */
	private VideoControlProxy(Context context)
	{
		mContext = context;

		mNetworkMgr = new VideoNetworkMgr(mContext);

		mBlockData = SocietyDataManager.getInstance(mContext).getBlockDataVideo();
	}

	@Override
	protected void finalize() throws Throwable
	{
		// Cached data is cleared before the superclass finalizer runs.
		releaseCache();
		super.finalize();
	}

	public void releaseCache()
	{
		// Writes an error-level log entry whose tag and message come from the static decode, then
		// clears the caches.
		AppStorage.logError(decode(ENCODED[47], 60, 47), decode(ENCODED[43], 54, -ENCODED[83]));
		if (null != mBlockData)
			mBlockData.cleanCache();
	}

	public void cancelAllNetwork()
	{
		try
		{
			// Any exception is printed and swallowed, so callers never learn whether cancelling
			// failed.
			mNetworkMgr.cancelAll();
		} catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	// 只是释放详情缓存

	public void releaseDetailCache()
	{
		try
		{
			// Clears only the detail cache and leaves the hot and history caches as they are.
			// Missing block data ends in a caught exception.
			mBlockData.getDetailCache().clear();
		} catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	// rpc网络任务
	private VideoNetworkMgr mNetworkMgr;

	/**
	 * An empty stamp asks for the first page of 20. The caller's callback is passed to the network
	 * manager next to the inner callback, which is the only one that writes the hot cache.
	 */
	public void rpcGetHotVideosFirst(HistoryRpcCallback callback)
	{
		if (null != mNetworkMgr)
		{
			mNetworkMgr.requestGetHotVideoList("", 20, new SimpleCallback()

			{
				private final byte[] ENCODED = { 31, 26, -76, 101, 16, -1, -1, -20, 29, -83, 1, 12, 27, -31, -16, 43,
						-40, -6, 29, -20, 4, -2, -11, -5, 44, -36, -10, -2, -2, 83, -69, 2, -20, 18, 64, -69, -12, 27,
						-35, 17, -1, -3, -15, -1, 70, 11, -69, 2, -20, 18, 38, 25, -1, -1 };

				private int sDecodeSeed = 56;

				@Override
				public void onSuccess(ResultBean<?> bean)
				{
					// A reply with a non-zero code clears the list and the stamp. The more-pages
					// flag keeps its previous value.
					if (null != bean && null != mBlockData)
					{
						VideoHotCache cache = mBlockData.getHotCache();
						if (null != cache)
						{
							if (bean.getCode() != 0)
							{
								cache.setCurrDataVideoList(null);
								cache.setStampOfVideoList(null);
							} else
							{
								// The stamp saved here is the cursor that rpcGetHotVideosNext
								// sends for the following page.
								cache.setStampOfVideoList(bean.getStamp());

								cache.setIsMoreOfVideoList(bean.isNextPage());

								// The data is serialized back to JSON and parsed as a
								// VideoInfoData list, because getData is untyped.
								String str = JsonUtils.toJson(bean.getData());

								// When the JSON is empty, the stamp and flag are still updated but
								// the previous list stays.
								if (!TextUtils.isEmpty(str))
								{
									// Replaces the list rather than appending, because this is the
									// first page.
									cache.setCurrDataVideoList(JsonUtils.parseArray(str, VideoInfoData.class));

									// Logs the raw JSON at error level, after a tag and prefix
									// built by this callback's own decode.
									AppStorage.logError(decode(ENCODED[10] - 1, ENCODED[10] - 1, ENCODED[10]).intern(),
											decode(ENCODED[10], ENCODED[10], ENCODED[10] - 1).intern() + str);
								}
							}
						}
					}
				}

				@Override
				public void onError(int requestCode, int errorCode)
				{

				}

				// Builds a string one byte at a time. The length comes from sizeSeed, the first
				// value from valueSeed and the table start from posSeed. Each later byte is the
				// previous value minus the table byte minus 1. The String(byte[], int) constructor
				// maps each byte straight to a char with a high byte of 0.
				private String decode(int posSeed, int valueSeed, int sizeSeed)
				{
					byte[] source = ENCODED;
					// The length falls by 46 per unit of seed: a seed of 0 gives 49 bytes and a
					// seed of 1 gives 3.
					int size = 49 - sizeSeed * 46;
					int out = 0;
					int value = 120 - valueSeed * 60;
					int pos = 52 - posSeed * 48;
					byte[] result = new byte[size];
					int last = size - 1;
					if (source == null)
					{
						int prev = pos;
						pos++;
						value = prev + -value - 1;
					}
					// The current value is written before the table is read, so a result of n
					// bytes consumes n-1 table entries.
					while (true)
					{
						result[out] = (byte) value;
						if (out++ == last)
						{
							return new String(result, 0);
						}
						byte delta = source[pos];
						pos++;
						value = value + -delta - 1;
					}
				}

			}, callback);
		}
	}

	/**
	 * Fetches nothing when the hot cache says there are no more pages. In that case the caller's
	 * callback is never handed on, so it gets no reply.
	 */
	public void rpcGetHotVideosNext(HistoryRpcCallback callback)
	{
		if (null != mNetworkMgr && null != mBlockData)
		{
			final VideoHotCache cache = mBlockData.getHotCache();
			if (null != cache)
			{
				final String stamp = cache.getStampOfVideoList();

				if (cache.getIsMoreOfVideoList())
				{
					mNetworkMgr.requestGetHotVideoList(stamp, 20, new SimpleCallback()

					{
						private final byte[] ENCODED = { 97, 5, -57, -96, -16, 1, 1, 20, -29, 83, -1, -12, -27, 31, 16,
								-43, 40, 6, -29, 20, -4, 2, 11, 5, -36, 24, 20, -3, -83, 69, -2, 20, -18, -64, 69, 12,
								-27, 35, -17, 1, 3, 15, 1, -70, -11, 69, -2, 20, -18, -38, -25, 1, 1 };

						private int sDecodeSeed = 58;

						@Override
						public void onSuccess(ResultBean<?> bean)
						{
							if (null != bean && null != mBlockData)
							{

								VideoHotCache cache = mBlockData.getHotCache();
								if (null != cache)
								{
									if (bean.getCode() != 0)
									{
										cache.setCurrDataVideoList(null);
										cache.setStampOfVideoList(null);
									} else
									{
										cache.setStampOfVideoList(bean.getStamp());

										cache.setIsMoreOfVideoList(bean.isNextPage());

										String str = JsonUtils.toJson(bean.getData());

										if (!TextUtils.isEmpty(str))
										{
											// Appends, unlike the first-page callback, so the list
											// grows page by page.
											cache.addCurrDataVideoList(JsonUtils.parseArray(str, VideoInfoData.class));

											AppStorage.logError(decode(ENCODED[5] - 1, ENCODED[5] - 1, ENCODED[5] - 1).intern(),
													decode(ENCODED[5], ENCODED[5], ENCODED[5]).intern() + str);
										}
									}
								}
							}
						}

						@Override
						public void onError(int requestCode, int errorCode)
						{

						}

						// Same scheme with a different layout: length is sizeSeed*45+3, and each
						// step adds the table byte minus 1 instead of subtracting it.
						private String decode(int sizeSeed, int valueSeed, int posSeed)
						{
							int pos = 50 - posSeed * 47;
							byte[] source = ENCODED;
							int size = sizeSeed * 45 + 3;
							int out = 0;
							int value = 120 - valueSeed * 60;
							byte[] result = new byte[size];
							if (source == null)
							{
								value = size + pos - 1;
							}
							while (true)
							{
								result[out] = (byte) value;
								if (++out == size)
								{
									return new String(result, 0);
								}
								// pos is advanced before the read, so the first entry used is the
								// one after the computed start.
								pos++;
								value = value + source[pos] - 1;
							}
						}

					}, callback);
				}
			}
		}
	}

	// 网络数据

	public void rpcGetCommentsFirst(VideoInfoData videoInfo, HistoryRpcCallback callback)
	{
		// First page of comments for the video id, with an empty stamp. The reply goes to
		// setRpcResultDataOfCommentList with first=true, which replaces the list.
		if (null != videoInfo)
		{
			long videoId = videoInfo.getVideoid();
			mNetworkMgr.requestGetCommentList(videoId, "", 20, new SimpleCallback()
			{

				@Override
				public void onSuccess(ResultBean<?> bean)
				{
					setRpcResultDataOfCommentList(bean, true);
				}

				@Override
				public void onError(int requestCode, int errorCode)
				{

				}

			}, callback);
		}
	}

	/**
	 * Sends the stamp stored in the detail cache by the previous comment reply. The stored result
	 * is appended (first=false).
	 */
	public void rpcGetCommentsNext(VideoInfoData videoInfo, HistoryRpcCallback callback)
	{
		if (null != mNetworkMgr && null != mBlockData)
		{
			final VideoDetailCache cache = mBlockData.getDetailCache();
			if (null != cache)
			{
				final String stamp = cache.getStampOfCommentList();

				if (null != videoInfo)
				{
					long videoId = videoInfo.getVideoid();
					mNetworkMgr.requestGetCommentList(videoId, stamp, 20, new SimpleCallback()
					{

						@Override
						public void onSuccess(ResultBean<?> bean)
						{
							setRpcResultDataOfCommentList(bean, false);
						}

						@Override
						public void onError(int requestCode, int errorCode)
						{

						}

					}, callback);
				}
			}
		}
	}

	/**
	 * The like is applied locally before the request: a count of 5 becomes 6 and isLiker becomes
	 * true. No inner callback is given, so nothing undoes this if the request fails.
	 */
	public void rpcVideoLike(VideoInfoData videoInfo, HistoryRpcCallback callback)

	{
		if (null != videoInfo && null != mNetworkMgr)
		{
			long videoId = videoInfo.getVideoid();

			if (null != videoInfo)
			{
				videoInfo.setIsLiker(true);
				videoInfo.setLikers(videoInfo.getLikers() + 1);
			}

			mNetworkMgr.requestVideoLike(videoId, null, callback);
		}
	}

	/**
	 * Same local-first update as rpcVideoLike, applied to the comment's like count and flag.
	 */
	public void rpcCommentLike(VideoCommentData cmtData, HistoryRpcCallback callback)

	{
		if (null != cmtData && null != mNetworkMgr)
		{
			long commentId = cmtData.getId();

			if (null != cmtData)
			{
				cmtData.setLikers(cmtData.getLikers() + 1);
				cmtData.setIsLiker(true);
			}

			mNetworkMgr.requestCommentLike(commentId, null, callback);
		}
	}

	/**
	 * A null or empty comment returns at once. The comment id is 0 when no comment data is given.
	 * A successful reply replaces the comment list as if it were a first page.
	 */
	public void rpcDoComment(VideoInfoData videoData, VideoCommentData commentData, String comment, HistoryRpcCallback callback)
	{
		if (TextUtils.isEmpty(comment))
			return;

		if (null != mNetworkMgr)
		{
			if (null != videoData)
			{
				long videoId = videoData.getVideoid();

				long commentId = null != commentData ? commentData.getId() : 0l;

				mNetworkMgr.requestDoComment(videoId, commentId, 20, comment, new SimpleCallback()
				{

					@Override
					public void onSuccess(ResultBean<?> bean)
					{
						setRpcResultDataOfCommentList(bean, true);
					}

					@Override
					public void onError(int requestCode, int errorCode)
					{

					}

				}, callback);
			}
		}
	}

	/**
	 * First page of history for userId. It fills the history cache the same way the hot first page
	 * fills the hot cache.
	 */
	public void rpcGetHistoryVideosFirst(long userId, HistoryRpcCallback callback)
	{
		if (null != mNetworkMgr)
		{
			mNetworkMgr.requestGetHistoryList(userId, "", 20, new SimpleCallback()

			{
				private final byte[] ENCODED = { 110, 48, -53, 89, 16, -1, -1, -20, 29, -83, 1, 12, 27, -31, -16, 43,
						-40, -6, 29, -20, 4, -2, -11, -5, 44, -36, -10, -2, -2, 83, -69, 2, -20, 18, 64, -69, -12, 27,
						-35, 17, -1, -3, -15, -1, 70, 11, -69, 2, -20, 18, 38, 25, -1, -1 };

				private int sDecodeSeed = 158;

				@Override
				public void onSuccess(ResultBean<?> bean)
				{
					if (null != bean && null != mBlockData)
					{
						VideoHistoryCache cache = mBlockData.getHistoryCache();
						if (null != cache)
						{
							if (bean.getCode() != 0)
							{
								cache.setCurrDataVideoList(null);
								cache.setStampOfVideoList(null);
							} else
							{
								cache.setStampOfVideoList(bean.getStamp());

								cache.setIsMoreOfVideoList(bean.isNextPage());

								String str = JsonUtils.toJson(bean.getData());

								if (!TextUtils.isEmpty(str))
								{
									cache.setCurrDataVideoList(JsonUtils.parseArray(str, VideoInfoData.class));

									AppStorage.logError(decode(ENCODED[10] - 1, ENCODED[10], ENCODED[10]).intern(),
											decode(ENCODED[10], ENCODED[10] - 1, ENCODED[10] - 1).intern() + str);
								}
							}
						}
					}
				}

				@Override
				public void onError(int requestCode, int errorCode)
				{

				}

				// Length uses the same formula as the hot first-page decode. The first value is
				// valueSeed*60+60, and each step subtracts the table byte plus 1.
				private String decode(int posSeed, int sizeSeed, int valueSeed)
				{
					int pos = 52 - posSeed * 48;
					int out = 0;
					int value = valueSeed * 60 + 60;
					byte[] source = ENCODED;
					int size = 49 - sizeSeed * 46;
					byte[] result = new byte[size];
					if (source == null)
					{
						value = value + -pos - 1;
						pos++;
					}
					while (true)
					{
						int index = out;
						out++;
						result[index] = (byte) value;
						if (out == size)
						{
							return new String(result, 0);
						}
						value = value + -source[pos] - 1;
						pos++;
					}
				}

			}, callback);
		}
	}

	/**
	 * Runs only while the history cache's more flag is true, sending its stored stamp. The reply
	 * is appended to the history list.
	 */
	public void rpcGetHistoryVideosNext(long userId, HistoryRpcCallback callback)
	{
		if (null != mNetworkMgr && null != mBlockData)
		{
			final VideoHistoryCache cache = mBlockData.getHistoryCache();
			if (null != cache)
			{
				final String stamp = cache.getStampOfVideoList();

				if (cache.getIsMoreOfVideoList())
				{
					mNetworkMgr.requestGetHistoryList(userId, stamp, 20, new SimpleCallback()

					{
						private final byte[] ENCODED = { 116, 29, 7, 76, -16, 1, 1, 20, -29, 83, -1, -12, -27, 31, 16,
								-43, 34, 11, 2, -4, 4, 8, -34, 20, -4, 2, 11, 5, -36, 24, 20, -3, -83, 69, -2, 20, -18,
								-64, 69, 12, -27, 35, -17, 1, 3, 15, 1, -70, -11, 69, -2, 20, -18, -38, -25, 1, 1 };

						private int sDecodeSeed = 176;

						@Override
						public void onSuccess(ResultBean<?> bean)
						{
							if (null != bean && null != mBlockData)
							{
								VideoHistoryCache cache = mBlockData.getHistoryCache();
								if (null != cache)
								{
									if (bean.getCode() != 0)
									{
										cache.setCurrDataVideoList(null);
										cache.setStampOfVideoList(null);
									} else
									{
										cache.setStampOfVideoList(bean.getStamp());

										cache.setIsMoreOfVideoList(bean.isNextPage());

										String str = JsonUtils.toJson(bean.getData());

										if (!TextUtils.isEmpty(str))
										{
											cache.addCurrDataVideoList(JsonUtils.parseArray(str, VideoInfoData.class));

											AppStorage.logError(decode(ENCODED[5], 50, ENCODED[5]).intern(),
													decode(ENCODED[5] - 1, ENCODED[10], ENCODED[10] + 1).intern() + str);
										}
									}
								}
							}
						}

						@Override
						public void onError(int requestCode, int errorCode)
						{

						}

						// The table start is posSeed+4 and the length is 52-sizeSeed*49. pos is
						// advanced at the top of each pass, before the write.
						private String decode(int valueSeed, int posSeed, int sizeSeed)
						{
							int out = 0;
							int pos = posSeed + 4;
							int size = 52 - sizeSeed * 49;
							byte[] source = ENCODED;
							int value = valueSeed * 60 + 60;
							byte[] result = new byte[size];
							int last = size - 1;
							if (source == null)
							{
								value = pos + value - 1;
							}
							while (true)
							{
								pos++;
								result[out] = (byte) value;
								if (out++ == last)
								{
									return new String(result, 0);
								}
								value = value + source[pos] - 1;
							}
						}

					}, callback);
				}
			}
		}
	}

	/**
	 * The viewer count goes up only after the request succeeds, unlike the like counts, which rise
	 * before sending. The video is final so the callback can reach it.
	 */
	public void rpcWatchVideo(final VideoInfoData video, HistoryRpcCallback callback)
	{
		if (null != video && null != mNetworkMgr)
		{
			long videoId = video.getVideoid();

			mNetworkMgr.requestWatch(videoId, new SimpleCallback()
			{

				@Override
				public void onSuccess(ResultBean<?> bean)
				{
					video.setViewers(video.getViewers() + 1);
				}

				@Override
				public void onError(int requestCode, int errorCode)
				{

				}

			}, callback);
		}

	}

	/**
	 * Shared by the three comment paths. first chooses replace or append, and a non-zero code
	 * clears both the comments and the stamp. The stamp is always taken from the latest reply, so
	 * a posted comment also resets the paging cursor.
	 */
	private void setRpcResultDataOfCommentList(ResultBean<?> bean, boolean first)
	{
		if (null != bean && null != mBlockData)
		{
			VideoDetailCache cache = mBlockData.getDetailCache();
			if (null != cache)
			{
				if (bean.getCode() != 0)
				{
					cache.setCurrDataComment(null);
					cache.setStampOfCommentList(null);
				} else
				{
					cache.setStampOfCommentList(bean.getStamp());

					cache.setIsMoreOfVideoList(bean.isNextPage());

					String str = JsonUtils.toJson(bean.getData());

					if (!TextUtils.isEmpty(str))
					{
						List<VideoCommentData> cmts = JsonUtils.parseArray(str, VideoCommentData.class);

						if (first)
						{
							cache.setCurrDataComment(cmts);
						} else
						{
							cache.addCurrDataComment(cmts);
						}

						// Tag and prefix come from the static decode, not from a callback-local
						// one.
						AppStorage.logError(decode(ENCODED[47], 60, 47),
								decode(ENCODED[34] - 1, ENCODED[34] - 1, ENCODED[34] - 1) + str);
					}
				}
			}
		}
	}

	/**
	 * Holds the hot, history and detail caches. It is set once in the constructor and cleared by
	 * releaseCache and on login changes.
	 */
	private BlockDataVideo mBlockData;

	/**
	 * Returns null when the block data or detail cache is missing, because the exception is
	 * caught.
	 */
	public VideoDetailData getCurrVideoDetail()
	{
		try
		{
			return mBlockData.getDetailCache().currData();
		} catch (Exception e)
		{
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Delegates to the detail cache's saveData. What is saved, and in what order, is up to that
	 * cache.
	 */
	public void saveVideoDetail()
	{
		try
		{
			mBlockData.getDetailCache().saveData();
		} catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	public VideoDetailData takeVideoDetail()
	{
		try
		{
			return mBlockData.getDetailCache().takeData();
		} catch (Exception e)
		{
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Reports 0 when the detail cache cannot be reached, the same value as having nothing saved.
	 */
	public int getSavedVideoDetailCount()
	{
		try
		{
			return mBlockData.getDetailCache().savedCount();
		} catch (Exception e)
		{
			e.printStackTrace();
		}
		return 0;
	}

	/**
	 * Stores the list's scroll state in the detail cache. Failures such as a null list view are
	 * ignored without a trace.
	 */
	public void savePosUiOfDetail(ListView listview)
	{
		try
		{
			mBlockData.getDetailCache().setCurrPosUi(listview.onSaveInstanceState());
		} catch (Exception e)
		{
		}
	}

	/**
	 * Restores the state stored by savePosUiOfDetail. Failures are silently ignored.
	 */
	public void restorePosUiOfDetail(ListView listview)
	{
		try
		{
			listview.onRestoreInstanceState(mBlockData.getDetailCache().currposUi());
		} catch (Exception e)
		{
		}
	}

	public VideoInfoData getCurrVideoData()
	{
		try
		{
			return mBlockData.getDetailCache().getCurrDataVideo();
		} catch (Exception e)
		{
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * A null video is ignored, so this method never clears the current video.
	 */
	public void setCurrVideoData(VideoInfoData videoInfo)
	{
		if (null != videoInfo)
			try
			{
				mBlockData.getDetailCache().setCurrDataVideo(videoInfo);
			} catch (Exception e)
			{
				e.printStackTrace();
			}
	}

	public List<VideoCommentData> getCurrVideoComment()
	{
		try
		{
			return mBlockData.getDetailCache().getCurrDataComment();
		} catch (Exception e)
		{
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Looks up the comment at pos in the detail cache. Any failure returns null.
	 */
	public VideoCommentData queryCommentOfDetail(int pos)
	{
		try
		{
			return mBlockData.getDetailCache().queryComment(pos);
		} catch (Exception e)
		{
			e.printStackTrace();
		}
		return null;
	}

	public void saveVideoHistory()
	{
		try
		{
			mBlockData.getHistoryCache().saveData();
		} catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	public VideoHistoryData takeVideoHistory()
	{
		try
		{
			return mBlockData.getHistoryCache().takeData();
		} catch (Exception e)
		{
			e.printStackTrace();
		}
		return null;
	}

	public int getSavedVideoHistoryCount()
	{
		try
		{
			return mBlockData.getHistoryCache().savedCount();
		} catch (Exception e)
		{
			e.printStackTrace();
		}
		return 0;
	}

	public VideoHistoryData getCurrVideoHistory()
	{
		try
		{
			return mBlockData.getHistoryCache().currData();
		} catch (Exception e)
		{
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * If the history cache has no current data, the resulting NullPointerException is caught and
	 * null is returned.
	 */
	public List<VideoInfoData> getCurrVideoInfoSetOfHistory()
	{
		try
		{
			return mBlockData.getHistoryCache().currData().getVideoInfoDataSet();
		} catch (Exception e)
		{
			e.printStackTrace();
		}
		return null;
	}

	public VideoInfoData queryVideoInfoOfHistory(int pos)
	{
		try
		{
			return mBlockData.getHistoryCache().queryCurrVideoInfo(pos);
		} catch (Exception e)
		{
			e.printStackTrace();
		}

		return null;
	}

	/**
	 * Copies the history item at pos into the detail cache as the current video, which the detail
	 * getters then read. A null lookup result is stored as is.
	 */
	public void setCurrVideoInfoOfHistory(int pos)
	{
		try
		{
			VideoInfoData video = mBlockData.getHistoryCache().queryCurrVideoInfo(pos);
			mBlockData.getDetailCache().setCurrDataVideo(video);
		} catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	public void savePosUiOfHistory(AbsListView absListView)
	{
		try
		{
			mBlockData.getHistoryCache().setCurrPosUi(absListView.onSaveInstanceState());
		} catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	public void restorePosUiOfHistory(AbsListView absListView)
	{
		try
		{
			absListView.onRestoreInstanceState(mBlockData.getHistoryCache().currposUi());
		} catch (Exception e)
		{
		}
	}

	/**
	 * Sets which user the history cache belongs to. Callers pass the same id to the history rpc
	 * methods.
	 */
	public void setCurrUserId(long userId)
	{
		try
		{
			mBlockData.getHistoryCache().setCurrDataUserid(userId);
		} catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	public List<VideoInfoData> getCurrVideoInfoSetOfHot()
	{
		try
		{
			// Checks every link for null explicitly, so an empty hot cache returns null without
			// going through the catch.
			if (null != mBlockData && null != mBlockData.getHotCache() && null != mBlockData.getHotCache().currData() && null != mBlockData.getHotCache().currData().getVideoInfoDataSet())
				return mBlockData.getHotCache().currData().getVideoInfoDataSet();
		} catch (Exception e)
		{
			e.printStackTrace();
		}

		return null;
	}

	public VideoInfoData queryVideoInfoOfHot(int pos)
	{
		try
		{
			return mBlockData.getHotCache().queryCurrVideoInfo(pos);
		} catch (Exception e)
		{
			e.printStackTrace();
		}

		return null;
	}

	/**
	 * Same hand-off as setCurrVideoInfoOfHistory, taking the item from the hot list instead.
	 */
	public void setCurrVideoInfoOfHot(int pos)
	{
		try
		{
			VideoInfoData video = mBlockData.getHotCache().queryCurrVideoInfo(pos);
			mBlockData.getDetailCache().setCurrDataVideo(video);
		} catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	public void savePosUiOfHot(AbsListView absListView)
	{
		try
		{
			mBlockData.getHotCache().setCurrPosUi(absListView.onSaveInstanceState());
		} catch (Exception e)
		{
		}
	}

	public void restorePosUiOfHot(AbsListView absListView)
	{
		try
		{
			absListView.onRestoreInstanceState(mBlockData.getHotCache().currposUi());
		} catch (Exception e)
		{
		}
	}

	public VideoHotsData getCurrVideoHot()
	{
		try
		{
			return mBlockData.getHotCache().currData();
		} catch (Exception e)
		{
			e.printStackTrace();
		}

		return null;
	}

	// 进入详情，还用原来管理fragment显示，这些只用作记录状态

	public static void enterView(FragmentRegistry reg, FragmentId id)
	{
		// Puts the entry flag into a new Bundle under a key from the static decode. viewIsEnter
		// reads it with the same arguments, so both calls must keep identical decode arguments.
		try
		{
			Bundle b = new Bundle();
			b.putBoolean(decode(ENCODED[49] + 1, (ENCODED[49] + 1) | 0xf, -ENCODED[58]), true);
			reg.navigate(id, false, b, true);
		} catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * Navigates with no Bundle, so viewIsEnter on the target fragment later returns false.
	 */
	public static void backView(FragmentRegistry reg, FragmentId id)
	{
		try
		{
			reg.navigate(id, false, null, true);
		} catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * Returns false when the fragment has no arguments. Returns true if an exception occurs, for
	 * example with a null fragment.
	 */
	public static boolean viewIsEnter(BaseFragment frag)
	{
		try
		{
			Bundle b = frag.getArguments();
			return null == b ? false : b.getBoolean(decode(ENCODED[49] + 1, (ENCODED[49] + 1) | 0xf, -ENCODED[58]));
		} catch (Exception e)
		{
			e.printStackTrace();
		}
		return true;
	}

	/**
	 * A user id of 0 cancels navigation. Otherwise the Bundle carries the entry flag and the user
	 * id, and the video list fragment is opened.
	 */
	public static void enterViewOfUserView(Context context, FragmentRegistry reg, long userId)
	{
		if (0 == userId)
			return;

		try
		{
			Bundle b = new Bundle();
			b.putBoolean(decode(ENCODED[49] + 1, (ENCODED[49] + 1) | 0xf, -ENCODED[58]), true);
			b.putLong(decode(ENCODED[17] - 1, 47, -ENCODED[21]), userId);
			reg.navigate(FragmentId.SOCIETY_VIDEOLIST_FRAGMENT, false, b, true);
		} catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * outUserId must have at least one slot. It receives 0 when there are no arguments. On an
	 * exception the method returns true and outUserId may be left unchanged.
	 */
	public static boolean viewIsEnterOfHistory(BaseFragment frag, long[] outUserId)
	{
		try
		{
			Bundle b = frag.getArguments();
			boolean isEnterDetail = null == b ? false : b.getBoolean(decode(ENCODED[49] + 1, (ENCODED[49] + 1) | 0xf, -ENCODED[58]));
			outUserId[0] = null == b ? 0 : b.getLong(decode(ENCODED[17] - 1, 47, -ENCODED[21]));
			return isEnterDetail;
		} catch (Exception e)
		{
			e.printStackTrace();
		}
		return true;
	}

	/**
	 * Any login status change clears every cached video list, whatever the new status is.
	 */
	@Override
	public void userStatusChanged(AccountManager.LoginStatus status)
	{
		if (null != mBlockData)
			mBlockData.cleanCache();
	}

	/**
	 * Static variant: the first value is valueSeed+60, the start is 36-posSeed and the length is
	 * 50-sizeSeed. Each step adds the table byte minus 1. The result is interned, so repeated key
	 * lookups return the same String instance.
	 */
	private static String decode(int posSeed, int valueSeed, int sizeSeed)
	{
		byte[] source = ENCODED;
		int value = valueSeed + 60;
		int pos = 36 - posSeed;
		int size = 50 - sizeSeed;
		int out = 0;
		byte[] result = new byte[size];
		if (source == null)
		{
			pos++;
			value = size + value - 1;
		}
		while (true)
		{
			result[out++] = (byte) value;
			if (out == size)
			{
				return new String(result, 0).intern();
			}
			byte delta = source[pos];
			pos++;
			value = value + delta - 1;
		}
	}
}
