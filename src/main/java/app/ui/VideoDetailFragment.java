/*
 * Shows one video's detail screen: a player header, like and viewer counters, and a paged comment
 * list, all read from the shared VideoControlProxy, which holds the current video, its detail and
 * its comments. Resource loading inflates the layout, reports a watch and binds views, and
 * comments load once the entry animation finishes. Pausing saves the list scroll position,
 * releases the player and empties the container. Resuming re-inflates and rebinds, then rebuilds
 * the UI from stored detail instead of making a network call. Comment and like actions become
 * proxy RPCs whose callbacks redraw the counters and list through refreshDetailUi.
 */
package app.ui;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import lhzy.com.bluebee.R;
import lhzy.com.bluebee.m.account.AccountManager;
import lhzy.com.bluebee.m.social.userInfo.SocialUserInfoUIClr;
import lhzy.com.bluebee.m.society.video.VideoControlProxy;
import lhzy.com.bluebee.m.society.video.data.VideoCommentData;
import lhzy.com.bluebee.m.society.video.data.VideoDetailData;
import lhzy.com.bluebee.m.society.video.data.VideoInfoData;
import app.ui.HistoryRpcHelper.HistoryRpcCallback;

public class VideoDetailFragment extends BaseFragment
        implements CommentListener, View.OnClickListener {

    /**
     * Character source for decodeString. Each call reads a run of entries from a start index
     * derived from its offset argument, so editing any entry changes every string whose run covers
     * it.
     */
    private static final short[] lookupTable = {70, -8, 38, -51, -5267, 4817, -4941, -24874, 15191, 10181, -9722, -4932, -4929,
            -4923, -4922, -4936, -5010, -4847, -4943, -4930, -4921, -5014, -4861, -4919, -4948, -4925, -4925, -4939,
            -4922, -4925, -4931, -4931, -4865, -4932, -4968, -4888, -4946, -4923, -4964, -4902, -4929, -4937, -4965,
            -4890, -4934, -4937, -4923, -4937, -4932, -4973, -4957, -4934, -4929, -4937, -4934, -4913, -4937, -5009,
            -4864, -4922, -4934, -4937, -4923, -4937, -4932, -4931, -4931, -4865, -4932, -4961, -4894, -4950, -4921,
            -4934, -4921, -4942, -4977, -4957, -4928, -4931, -4931, -4865, -4932, -4965, -4896, -4945, -4928, -4954,
            -4897, -4928, -4944, 15191, 10181, -9722, -4931, -4931, -4865, -4932, -4959, -4912, -4920, -4935, -4918,
            -4972, -4894, -4950, -4921, -4934, -4921, -4942, -4977, -4957, -4919, -4933, -4931, -4939, -4922, -4925,
            -4947, -4934, -4912, -4950, -4913, -4945, -4916, -5015, -4848, -4941, -4914, -4952, -4974, -4957, -4523,
            -4531, -10351, 5277, -9280, -7539, -8333, -3425, 9811, -4353, 23849, -4934, -4931, 18404, -4931, -4931,
            -4865, -4932, -4971, -4904, -4929, -4929, -4965, -4890, -4934, -4937, -4923, -4937, -4932, -4973, -4957,
            -4923, -4976, -4900, -4929, -4923, -5267, 4817, -4941, 24875, -4923, -4938, -4929, -4949, -4931, -4929,
            -4917, -4931, -4922, -4925, -4946, -4918, -4940, -4926, -5009, -4847, -4943, -4930, -4921, -5014, -4861,
            -4919, -4948, -4925, -4925, -4939, -4922, -4925, -4931, -4931, -4865, -4932, -4959, -4912, -4930, -4919,
            -4944, -4917, -4942, -4932, -4961, -4914, -4911, -4933, -4945, -4931, -4931, -4912, -4936, -4930, -4921,
            -4974, -4898, -4916, -4950, -4923, -4928, -4969, -4887, -4948, -4925, -4925, -4939, -4922, -4925};
    /**
     * Non-final, and mixed into several decodeString arguments by bitwise AND (240 & 0x1c is 16,
     * 240 & 0x3dc is 208, 240 & 0x380 is 128), so changing it changes which strings those calls
     * produce.
     */
    private static int keyMask = 240;
    /**
     * Character source for decodeRunnableString; its only call reads entries 4 through 13, the
     * last one.
     */
    private static final short[] errorToastTable = {60, 57, -121, -62, -12294, -16624, 140, -14618,
            -10749, -12982, 13325, 16624, -14331, -11309};
    private static int errorKeyMask = 163;
    private VideoPlayerView videoPlayer;
    private ImageView likeButton;
    private TextView viewersView;
    private TextView likeCountView;
    private TextView commentTitleView;
    private ViewGroup container;
    private CommentListView commentWidget;
    private LinearLayout titleBarLeftButton;
    private VideoControlProxy videoProxy;
    /**
     * Both callbacks are rebuilt in bindViews each time the views are recreated. commentCallback
     * serves comment page loads and commentPostCallback serves posting and replying.
     */
    private HistoryRpcCallback commentCallback;
    private HistoryRpcCallback commentPostCallback;

    /**
     * Set in onPause and cleared in onResume only after restoreContentView returns, so a reload
     * started during resume still sees true and uses stored data.
     */
    private boolean isPaused = false;

    @Override
    public void onLoadResources(ViewGroup group) {
        mFragmentName = decodeString(0, 54, 3);
        container = group;
        // Inflated without attaching. The container is kept so restoreContentView can later
        // re-inflate and add the view itself.
        mContentView = mInflater.inflate(R.layout.society_videodetail_fragment,
                group, false);

        if (mContentView == null) {
            return;
        }

        videoProxy = VideoControlProxy.getInstance(mActivity);

        // Reports the watch as soon as the screen loads, without a callback, when a current video
        // is set.
        if (videoProxy != null) {
            VideoInfoData videoData = videoProxy.getCurrVideoData();
            if (videoData != null) {
                videoProxy.rpcWatchVideo(videoData, null);
            }
        }

        bindViews();

    }

    @Override
    public void onAnimationFinished() {
        // Loading waits for the entry animation, so the first comment request and the player setup
        // start after the transition.
        loadVideoAndComments();
    }

    @Override
    public void onFragmentShow() {
    }

    @Override
    public void onFragmentHide() {
    }

    @Override
    public boolean goBack() {
        AppStorage.logError(decodeString(2, 88, 19),
                decodeString(56, lookupTable[0] + 1, keyMask & 0x1c));

        return false;
    }

    @Override
    public void doCleanMemory(int memLevel) {
    }

    @Override
    public void onResume() {
        super.onResume();
        // Rebuilds the views only if onPause released them. isPaused is still true during this
        // call, which makes loadVideoAndComments reuse stored detail.
        restoreContentView();

        isPaused = false;
    }

    @Override
    public void onPause() {
        try {
            AppStorage.logError(decodeString(2, 88, 19),
                    decodeString(-lookupTable[1], -lookupTable[1] | 0x47,
                            (-lookupTable[1] | 0x47) & 0x3f));
            isPaused = true;

            // The scroll position must be saved before releaseViews empties the container;
            // refreshDetailUi restores it on the next load.
            videoProxy.savePosUiOfDetail(commentWidget.getListView());
            // Passing false skips saveVideoDetail, so only the player and the views are dropped.
            releaseViews(false);
            super.onPause();
        } catch (Exception e) {
        }
    }

    private void restoreContentView() {
        try {
            // A non-null content view means the views survived the pause, so nothing is rebuilt.
            if (mContentView != null) {
                return;
            }

            mContentView = mInflater.inflate(R.layout.society_videodetail_fragment,
                    container, false);
            // Unlike onLoadResources, the view is added to the container here, because
            // releaseViews removed all of its children.
            container.addView(mContentView);
            bindViews();
            loadVideoAndComments();

            container.invalidate();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void releaseViews(boolean bWillDestroy) {
        try {
            if (bWillDestroy) {
                videoProxy.saveVideoDetail();
            }
            videoPlayer.release();
            container.removeAllViews();
            // Clearing mContentView is what tells restoreContentView that the views must be
            // rebuilt.
            mContentView = null;
        } catch (Exception e) {
        }
    }

    private void bindViews() {
        try {
            titleBarLeftButton = (LinearLayout) mContentView.findViewById(R.id.titlebar_left_btn);
            TextView text = (TextView) mContentView.findViewById(R.id.titlebar_title);
            text.setText(R.string.society_videodetail_title);

            commentWidget = (CommentListView) mContentView.findViewById(R.id.cw_comment);
            // Requires mContentView to be inflated. Two headers are added in order, the video
            // header first, so the player sits above the counters and the comment title.
            View headerView = mInflater.inflate(R.layout.society_videodetail_header, null);
            commentWidget.addHeaderView(headerView);
            View commentHeaderview = mInflater.inflate(R.layout.society_comment_wgt_header, null);
            commentTitleView = (TextView) commentHeaderview.findViewById(R.id.tv_commenttitle);
            commentWidget.addHeaderView(commentHeaderview);

            videoPlayer = (VideoPlayerView) headerView.findViewById(R.id.vpw_video);
            likeButton = (ImageView) commentHeaderview.findViewById(R.id.iv_btn_like);
            viewersView = (TextView) commentHeaderview.findViewById(R.id.tv_viewers);
            likeCountView = (TextView) commentHeaderview.findViewById(R.id.tv_like);

            likeButton.setOnClickListener(this);
            titleBarLeftButton.setOnClickListener(this);
            commentWidget.setListener(this);

            // Success ignores the result text and redraws from proxy state; failure shows the
            // result string as a toast.
            commentCallback = new HistoryRpcCallback() {
                @Override
                public void onSuccess(String result) {
                    refreshDetailUi();
                }

                @Override
                public void onFailure(int errorcode, int stringId, String result) {
                    Toast.makeText(mActivity, result, Toast.LENGTH_SHORT).show();
                }
            };

            commentPostCallback = new HistoryRpcCallback() {
                @Override
                public void onSuccess(String result) {
                    refreshDetailUi();
                }

                @Override
                public void onFailure(int errorcode, int stringId, String result) {
                    Toast.makeText(mActivity, result, Toast.LENGTH_SHORT).show();
                }
            };
        } catch (Exception e) {
        }
    }

    private void loadVideoAndComments() {
        try {
            // After a pause, or when viewIsEnter reports this is not a fresh entry, the UI is
            // redrawn from stored data by calling the callback directly. Only a fresh entry
            // requests the first comment page from the server.
            if (isPaused) {
                commentCallback.onSuccess(
                        decodeString(45, 83, 15));
            } else if (VideoControlProxy.viewIsEnter(this)) {
                AppStorage.logError(decodeString(2, 88, 19),
                        decodeString(lookupTable[2] + 1, lookupTable[0] - 1,
                                lookupTable[0] - 1 & 3));
                videoProxy.rpcGetCommentsFirst(videoProxy.getCurrVideoData(), commentCallback);
            } else {
                AppStorage.logError(decodeString(2, 88, 19),
                        decodeString(keyMask & 0x3dc, 66,
                                0x33 - 0x31));
                videoProxy.takeVideoDetail();
                // This branch calls the callback synchronously, so counters and list are drawn
                // before the player is configured below.
                commentCallback.onSuccess(
                        decodeString(45, 83, 15));
            }

            // Player setup runs on all three paths and reads the detail's info data rather than
            // getCurrVideoData.
            VideoInfoData video = videoProxy.getCurrVideoDetail().getInfoData();
            String videoUrl = video.getVideourl();
            String imageUrl = video.getImageurl();

            float videoWidth = video.getVideowidth();
            float videoHeight = video.getVideoheight();

            int width = mActivity.getWindowManager().getDefaultDisplay().getWidth();
            // Height keeps the video's aspect ratio at full screen width: a 1920x1080 video on a
            // 1080-pixel-wide display gives 1080/1920*1080 = 607.5, truncated to 607. A zero video
            // width makes the float ratio infinite or NaN, which the int cast turns into
            // Integer.MAX_VALUE or 0.
            videoPlayer.setVideoUrl(videoUrl)
                    .setImageUrl(imageUrl)
                    .setSize(width, (int) (videoHeight / videoWidth * width))
                    .setListener(new VideoPlayerView.PlayerListener() {
                        @Override
                        public void onBack() {
                            try {
                                mFragmentManager.popFragment();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onError(int what, int extra) {
                            try {
                                // The toast and the pop are posted to the UI thread, so they run
                                // correctly whichever thread reports the error.
                                mActivity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        Toast.makeText(mActivity,
                                                decodeRunnableString(0, -0x1, 0x0).intern(),
                                                Toast.LENGTH_SHORT).show();
                                        mFragmentManager.popFragment();
                                    }
                                });
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                    }).applyLayout();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Decodes an obfuscated string from lookupTable.
    private static String decodeString(int offset, int seed, int lengthDelta) {
        // Builds a string of 22 minus lengthDelta characters. The first character is seed plus 32,
        // and each later one adds lookupTable[index] plus 4931 to the previous one, with index
        // starting at 218 minus offset and advancing before each read. For example, offset 0 and
        // lengthDelta 20 give two characters and read only entry 219. The result is interned.
        short[] table = lookupTable;
        int index = 218 - offset;
        int pos = 0;
        int length = 22 - lengthDelta;
        int value = seed + 32;
        char[] chars = new char[length];

        if (table == null) {
            value = value + index + 4931;
        }

        while (true) {
            chars[pos++] = (char) value;
            index++;
            if (pos == length) {
                return new String(chars).intern();
            }

            value = value + table[index] + 4931;
        }
    }

    // Decodes an obfuscated string from errorToastTable.
    private static String decodeRunnableString(int lengthSeed, int indexSeed, int valueSeed) {
        // Builds lengthSeed*4+11 characters starting from 35813 minus three times valueSeed. Each
        // later character subtracts errorToastTable[index] and 12837 from the previous one. The
        // only call, (0, -1, 0), gives 11 characters, with index starting at 3 and reading entries
        // 4 through 13. The caller interns the result.
        int value = 35813 - valueSeed * 3;
        int length = lengthSeed * 4 + 11;
        int index = indexSeed + 4;
        short[] table = errorToastTable;
        int pos = 0;
        char[] chars = new char[length];
        int last = length - 1;

        if (table == null) {
            value = index + -last - 12837;
        }

        while (true) {
            index++;
            chars[pos] = (char) value;
            if (pos == last) {
                return new String(chars);
            }
            pos++;
            value = value + -table[index] - 12837;
        }
    }

    private void refreshDetailUi() {
        try {
            VideoInfoData video = videoProxy.getCurrVideoData();
            int viewers = video.getViewers();
            // Counts above 10000 are shown in tens of thousands with one decimal, after integer
            // division truncates them to whole thousands: 12345 becomes 12, then 1.2, followed by
            // a suffix string. Exactly 10000 takes the plain branch.
            if (viewers > 10000) {
                double n = viewers / 1000 / 10.;
                viewersView.setText(n + decodeString(212, 19943, 17));
            } else {
                viewersView.setText(viewers + decodeString(keyMask & 0x380, 0, 18));
            }

            if (video.getIsLiker()) {
                likeButton.setImageResource(R.mipmap.like_on);
            } else {
                likeButton.setImageResource(R.mipmap.like_off);
            }
            // Shares updateLikeCount with onClick, so both places show the count in the same
            // format.
            updateLikeCount(video);

            VideoDetailData videoDetail = videoProxy.getCurrVideoDetail();

            // The comment title uses one of two strings, depending on whether any comment is
            // loaded.
            if (videoDetail.getCommentDataSet().size() <= 0) {
                commentTitleView.setText(decodeString(-lookupTable[3], 26336, 15));
            } else {
                commentTitleView.setText(decodeString(215, 26336, 18));
            }

            commentWidget.setDatas(videoDetail.getCommentDataSet(), videoDetail.isMore());

            // Restore the list position unless this is a fresh entry.
            if (VideoControlProxy.viewIsEnter(this) && !isPaused) {

            } else {
                // The position restored here was stored by savePosUiOfDetail in onPause or
                // onItemClick.
                videoProxy.restorePosUiOfDetail(commentWidget.getListView());
            }

            AppStorage.logError(decodeString(2, 88, 19), decodeString(107, 67, 1)
                    + videoDetail.getCommentDataSet().size());
        } catch (Exception e) {
        }
    }

    @Override
    public void onItemClick(int position) {
        AppStorage.logError(decodeString(2, 88, 19),
                decodeString(73, 13, 4) + position);
        try {
            // Clicks before bindViews, or without a proxy, are ignored.
            if (commentWidget == null || videoProxy == null) {
                return;
            }

            VideoCommentData commentData = videoProxy.queryCommentOfDetail(position);
            if (commentData == null) {
                return;
            }

            long userId = commentData.getUserId();
            // A zero user id and the signed-in user's own id open no page.
            if (userId == 0 || userId == AccountManager.getUserId()) {
                return;
            }

            videoProxy.setCurrUserId(userId);
            // Scroll position and detail are saved before navigating, so both can be restored when
            // this screen is shown again.
            videoProxy.savePosUiOfDetail(commentWidget.getListView());
            videoProxy.saveVideoDetail();
            SocialUserInfoUIClr.gotoNewPage(mActivity, userId, mFragmentManager);
        } catch (Exception e) {
        }
    }

    @Override
    public void onItemLongClick(int position) {
        AppStorage.logError(decodeString(2, 88, 19),
                decodeString(189, 13, 0) + position);
        try {
            if (videoProxy == null) {
                return;
            }

            VideoCommentData data = videoProxy.queryCommentOfDetail(position);
            // A comment the user already likes is left unchanged. Otherwise the like is sent
            // without a callback and the row is redrawn at once from data, without waiting for the
            // server. A null comment throws and is caught below.
            if (!data.getIsLiker()) {
                videoProxy.rpcCommentLike(data, null);
                if (commentWidget != null) {
                    commentWidget.setData(position, data);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onReplyComment(int position, String content) {
        AppStorage.logError(decodeString(2, 88, 19),
                decodeString(125, 13, 3) + position + decodeString(212, 3, 21) + content);
        try {
            // Empty or null text is dropped silently. Text over 300 characters shows a toast and
            // sends nothing, so exactly 300 characters is allowed.
            if (TextUtils.isEmpty(content)) {
                return;
            }

            if (content.length() > 300) {
                Toast.makeText(mActivity,
                        decodeString(87, 24712, 7),
                        Toast.LENGTH_SHORT).show();
                return;
            }

            // An out-of-range position throws and is caught below, so no reply is sent.
            VideoCommentData repliedComment = videoProxy.getCurrVideoComment().get(position);
            videoProxy.rpcDoComment(videoProxy.getCurrVideoData(), repliedComment,
                    content, commentPostCallback);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onPostComment(String content) {
        try {
            AppStorage.logError(decodeString(2, 88, 19),
                    decodeString(154, 13,
                            7) + content);

            // A null replied comment makes this a top-level post rather than a reply.
            videoProxy.rpcDoComment(videoProxy.getCurrVideoData(), null,
                    content, commentPostCallback);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onLoadMore() {
        AppStorage.logError(decodeString(2, 88, 19),
                decodeString(140, 13, 9));
        try {
            // Requests the next page. commentCallback's refresh then redraws the whole list from
            // the proxy's comment set.
            videoProxy.rpcGetCommentsNext(videoProxy.getCurrVideoData(), commentCallback);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onRefresh() {
        AppStorage.logError(decodeString(2, 88, 19),
                decodeString(19, 13,
                        0xA));
        try {
            // Requests the first page again, so the list is redrawn from the start.
            videoProxy.rpcGetCommentsFirst(videoProxy.getCurrVideoData(), commentCallback);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        // Views are matched by identity against the fields set in bindViews, so after a rebuild
        // only the new instances match.
        if (v == titleBarLeftButton) {
            mFragmentManager.popFragment();
        } else if (v == likeButton) {
            AppStorage.logError(decodeString(2, 88, 19),
                    decodeString(168, 76, 7));
            if (videoProxy != null) {
                VideoInfoData video = videoProxy.getCurrVideoData();
                if (video != null && !video.getIsLiker()) {
                    videoProxy.rpcVideoLike(video, null);
                }

                // The icon is set to liked on every tap, even when no request is sent because the
                // video was already liked or is null. updateLikeCount then redraws the current
                // count.
                likeButton.setImageResource(R.mipmap.like_on);

                updateLikeCount(video);
            }
        }
    }

    private void updateLikeCount(VideoInfoData video) {

        try {
            int likers = video.getLikers();
            // Uses the same tens-of-thousands format as the viewer count: 25600 likes truncate to
            // 25 thousands and show as 2.5 followed by a suffix string.
            if (likers > 10000) {
                double n = likers / 1000 / 10.;
                likeCountView.setText(n + decodeString(45,
                        19943, 45 - 0x18));
            } else {
                // Counts of 10000 or less show the bare number.
                likeCountView.setText(likers + "");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
