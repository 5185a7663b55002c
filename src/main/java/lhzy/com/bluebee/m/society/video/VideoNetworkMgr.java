/*
 * Sends the video feature's requests: the hot list, a comment list, video and comment likes,
 * posting a comment, recording a watch, and a user's history list. Each method builds a JSON body
 * with JsonUtils.toJsonFromPairs from keys made by decodeString, creates a HistoryRpcHelper over
 * the shared RequestManager with one common tag, attaches the caller's callbacks, and posts to an
 * ApiUrls endpoint with its own event key. Because every request carries that tag, cancelAll can
 * stop all of them at once.
 */
package lhzy.com.bluebee.m.society.video;

import android.content.Context;

import app.ui.ApiUrls;
import app.ui.HistoryRpcHelper;
import app.ui.JsonUtils;
import app.ui.RequestManager;

public class VideoNetworkMgr {

	public static final String VIDEO_NETWORK_TAG = "video_network_tag";

	private static final byte[] encodedBytes = {126, -85, -61, -22, 0, 20, -11, -2, 14, 6, 0, -9, 17, -14, 10, -14,
			-2, 9, -2, 8, 13, -20, 20, -5, -11, -5, 8, -5, -4, 10, 12, 8, 6, 3, 15, -12, 10, 6, -11, 2, -5, 16, -8, -5,
			14, 6, 0, -9, 7, 6, 16, -17, 1, 11, -12, 18, 7, -9, 6};
	private static int cipherKey = 214;

	/**
	 * Each request method passes its own key to HistoryRpcHelper.request; the video and comment
	 * likes share the videoLike URL and differ only in key (1003 against 1004) and in the final
	 * body value.
	 */
	private final int RESPONSE_EVENTKEY_GETHOTVIDEOLIST = 1001;
	private final int RESPONSE_EVENTKEY_GETCOMMENTLIST = 1002;
	private final int RESPONSE_EVENTKEY_VIDEOLIKE = 1003;
	private final int RESPONSE_EVENTKEY_COMMENTLIKE = 1004;
	private final int RESPONSE_EVENTKEY_DOCOMMENT = 1005;
	private final int RESPONSE_EVENTKEY_WATCH = 1006;
	private final int RESPONSE_EVENTKEY_GETHISTORYLIST = 1007;

	private Context mContext;
	private RequestManager mVolleyMgr;

	/**
	 * With a null context this returns early and mVolleyMgr stays null, so later requests hand a
	 * null context and manager to HistoryRpcHelper.
	 */
	public VideoNetworkMgr(Context context) {
		mContext = context;
		if (null == mContext) {
			return;
		}

		mVolleyMgr = RequestManager.getInstance(mContext);
	}

	// 获取热门视频列表
	public void requestGetHotVideoList(String sort, int pageIndex,
			HistoryRpcHelper.ErrorCallback errorCb, HistoryRpcHelper.RpcCallback responseListener) {

		// A null sort becomes an empty string before it goes into the body.
		String sortStr = (sort == null) ? "" : sort;
		
		// Two pairs, the sort text and the page index; the first key comes from the same call that
		// keys lastTime in the comment and history requests, and the second from the call that
		// keys pageIndex and commentType elsewhere.
		String postData = JsonUtils.toJsonFromPairs(
				decodeString(-encodedBytes[52], encodedBytes[30], encodedBytes[33]), sortStr,
				decodeString(encodedBytes[5] - 1, encodedBytes[30], encodedBytes[5] - 1), pageIndex);

		// A new helper is built for every call, always with the same tag expression, which is what
		// lets cancelAll find it.
		final HistoryRpcHelper request = new HistoryRpcHelper(mContext,
				mVolleyMgr, decodeString(encodedBytes[33], encodedBytes[4], encodedBytes[4]));
		request.setCallbacks(responseListener, errorCb);
		request.request(ApiUrls.hotVideoList, RESPONSE_EVENTKEY_GETHOTVIDEOLIST, postData);

	}

	// 获取视频评论列表
	public void requestGetCommentList(long videoId, String lastTime,
			int pageIndex, HistoryRpcHelper.ErrorCallback errorCb, HistoryRpcHelper.RpcCallback responseListener) {

		String lastTimeStr = (lastTime == null) ? "" : lastTime;
		
		// Three pairs: videoId, the lastTime text and pageIndex; the videoId key call is the same
		// one used by requestDoComment and requestWatch.
		String postData = JsonUtils.toJsonFromPairs(decodeString(39, encodedBytes[14], encodedBytes[4]), videoId,
				decodeString(-encodedBytes[52], encodedBytes[30], encodedBytes[33]), lastTimeStr,
				decodeString(encodedBytes[5] - 1, encodedBytes[30], encodedBytes[5] - 1), pageIndex);

		final HistoryRpcHelper request = new HistoryRpcHelper(mContext,
				mVolleyMgr, decodeString(encodedBytes[33], encodedBytes[4], encodedBytes[4]));
		request.setCallbacks(responseListener, errorCb);
		request.request(ApiUrls.videoCommentList, RESPONSE_EVENTKEY_GETCOMMENTLIST, postData);

	}

	// 视频赞
	public void requestVideoLike(long videoId, HistoryRpcHelper.ErrorCallback errorCb,
			HistoryRpcHelper.RpcCallback responseListener) {

		// Uses the same key calls as requestCommentLike; the trailing 0 here against 1 there is
		// the only difference in the body.
		String postData = JsonUtils.toJsonFromPairs(decodeString(45, encodedBytes[48], encodedBytes[9]), videoId,
				decodeString(23, encodedBytes[20], encodedBytes[39]), 0);

		final HistoryRpcHelper request = new HistoryRpcHelper(mContext,
				mVolleyMgr, decodeString(encodedBytes[33], encodedBytes[4], encodedBytes[4]));
		request.setCallbacks(responseListener, errorCb);
		request.request(ApiUrls.videoLike, RESPONSE_EVENTKEY_VIDEOLIKE, postData);

	}

	// 评论赞
	public void requestCommentLike(long commentId, HistoryRpcHelper.ErrorCallback errorCb,
			HistoryRpcHelper.RpcCallback responseListener) {

		String postData = JsonUtils.toJsonFromPairs(decodeString(45, encodedBytes[48], encodedBytes[9]), commentId,
				decodeString(23, encodedBytes[20], encodedBytes[39]), 1);

		final HistoryRpcHelper request = new HistoryRpcHelper(mContext,
				mVolleyMgr, decodeString(encodedBytes[33], encodedBytes[4], encodedBytes[4]));
		request.setCallbacks(responseListener, errorCb);
		request.request(ApiUrls.videoLike, RESPONSE_EVENTKEY_COMMENTLIKE, postData);

	}

	// 评论
	public void requestDoComment(long videoId, long commentId, int commentType,
			String commentWord, HistoryRpcHelper.ErrorCallback errorCb,
			HistoryRpcHelper.RpcCallback responseListener) {

		// Four pairs: videoId, commentId, the comment text and commentType; commentWord is passed
		// on as given, with no null replacement as in the list requests.
		String postData = JsonUtils.toJsonFromPairs(decodeString(39, encodedBytes[14], encodedBytes[4]), videoId,
				decodeString(26, encodedBytes[8], encodedBytes[9]), commentId,
				decodeString(33, encodedBytes[14], encodedBytes[5] - 1), commentWord,
				decodeString(encodedBytes[5] - 1, encodedBytes[30], encodedBytes[5] - 1), commentType);

		final HistoryRpcHelper request = new HistoryRpcHelper(mContext,
				mVolleyMgr, decodeString(encodedBytes[33], encodedBytes[4], encodedBytes[4]));
		request.setCallbacks(responseListener, errorCb);
		request.request(ApiUrls.videoDoComment, RESPONSE_EVENTKEY_DOCOMMENT, postData);

	}

	// 点击视频
	public void requestWatch(long videoId, HistoryRpcHelper.ErrorCallback errorCb,
			HistoryRpcHelper.RpcCallback responseListener) {

		// A watch body carries only the video id.
		String postData = JsonUtils.toJsonFromPairs(decodeString(39, encodedBytes[14], encodedBytes[4]), videoId);

		final HistoryRpcHelper request = new HistoryRpcHelper(mContext,
				mVolleyMgr, decodeString(encodedBytes[33], encodedBytes[4], encodedBytes[4]));
		request.setCallbacks(responseListener, errorCb);
		request.request(ApiUrls.videoWatch, RESPONSE_EVENTKEY_WATCH, postData);

	}

	// 获取历史视频列表
	public void requestGetHistoryList(long userId, String lastTime,
			int pageIndex, HistoryRpcHelper.ErrorCallback errorCb, HistoryRpcHelper.RpcCallback responseListener) {

		// Unlike requestGetCommentList, a null lastTime is passed through as it is rather than
		// turned into an empty string.
		String postData = JsonUtils.toJsonFromPairs(decodeString(28, encodedBytes[53], encodedBytes[52]), userId,
				decodeString(-encodedBytes[52], encodedBytes[30], encodedBytes[33]), lastTime,
				decodeString(encodedBytes[5] - 1, encodedBytes[30], encodedBytes[5] - 1), pageIndex);

		final HistoryRpcHelper request = new HistoryRpcHelper(mContext,
				mVolleyMgr, decodeString(encodedBytes[33], encodedBytes[4], encodedBytes[4]));
		request.setCallbacks(responseListener, errorCb);
		request.request(ApiUrls.videoHistoryList, RESPONSE_EVENTKEY_GETHISTORYLIST, postData);

	}

	public void cancelAll() {
		// Cancels by the tag that every request built here carries, so it stops any pending
		// request from this class; it passes mContext, which is null when the constructor got
		// null.
		HistoryRpcHelper.cancel(mContext, decodeString(encodedBytes[33], encodedBytes[4], encodedBytes[4]));
	}
	
	// Decodes an obfuscated string from encodedBytes.
	private static String decodeString(int start, int offset, int base) {
		// Builds 17-offset bytes: the first is 118-base and each next one is the previous minus
		// the next table entry plus one, reading the table from index start+5. The bytes become a
		// String with high byte 0 and are interned. For example, the comment-list call with start
		// 39 reads entries from index 44 onward, so equal arguments always yield the same key.
		int size = 17 - offset;
		int sourceIndex = start + 4;
		int current = 118 - base;
		byte[] source = encodedBytes;
		int index = 0;
		byte[] result = new byte[size];
		int last = size - 1;
		if (source == null) {
			current = last + -sourceIndex + 1;
		}
		while (true) {
			sourceIndex++;
			result[index] = (byte) current;
			if (index == last) {
				return new String(result, 0).intern();
			}
			byte step = source[sourceIndex];
			index++;
			current = current + -step + 1;
		}
	}
}
