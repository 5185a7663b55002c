/*
 * A fragment that shows one user's video history as a two-column grid, with pull-to-refresh and
 * page loading when the grid reaches its bottom. onLoadResources inflates the layout and wires the
 * views, then builds one shared callback; every history request hands that callback to
 * VideoControlProxy. When the entry animation finishes, updateTitle either starts the first-page
 * request for a user id or refills the grid from stored history. Grid taps save the selection and
 * scroll position before opening the detail fragment. The loadingMore flag is shared between the
 * bottom-reached handler and the callback so that only one next-page request runs at a time.
 */
package app.ui;

import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import lhzy.com.bluebee.R;
import lhzy.com.bluebee.m.account.AccountManager;
import lhzy.com.bluebee.m.society.video.VideoControlProxy;
import lhzy.com.bluebee.m.society.video.data.VideoHistoryData;
import lhzy.com.bluebee.m.society.video.data.VideoInfoData;

public class VideoHistoryListFragment extends BaseFragment implements
                                                          PullRefreshLayout.OnRefreshListener,
                                                          RedPacketPageListener,
                                                          ListScrollListener.ScrollCallback {

    private LinearLayout backButton;
    private TextView     titleView;
    private PullRefreshLayout refreshLayout;
    private GridView          videoGrid;

    private VideoGridAdapter      videoAdapter;
    private ListScrollListener    scrollListener;
    private VideoControlProxy     videoControl;
    /**
     * The only callback passed to the history requests. Both outcomes stop the refresh spinner and
     * clear loadingMore, so a failed page load does not block later ones.
     */
    private HistoryRpcHelper.HistoryRpcCallback historyCallback;

    /**
     * Set only in onBottomReached and cleared only by historyCallback.
     */
    private boolean               loadingMore     = false;

    @Override
    public void onLoadResources(ViewGroup container) {
        byte nameIndex = stringData[12];
        mFragmentName = decode(nameIndex, nameIndex, stringData[29]);

        mContentView = mInflater.inflate(R.layout.society_videolist_fragment, container, false);
        // With no content view the fragment stays unwired: videoControl and every view field
        // remain null.
        if (null == mContentView) {
            return;
        }

        videoControl = VideoControlProxy.getInstance(mActivity);

        initViews();
    }

    private void initViews() {
        // An exception here is swallowed and leaves later fields null, which is why the callbacks
        // check refreshLayout and videoAdapter for null.
        try {
            backButton = (LinearLayout) mContentView.findViewById(R.id.titlebar_left_btn);
            titleView = (TextView) mContentView.findViewById(R.id.titlebar_title);
            refreshLayout = (PullRefreshLayout) mContentView.findViewById(R.id.prl_refresh);
            videoGrid = (GridView) mContentView.findViewById(R.id.gv_videos);

            // backClickListener is a field initializer, so it already exists when this runs.
            backButton.setOnClickListener(backClickListener);
            refreshLayout.setOnRefreshListener(this);

            videoGrid.setNumColumns(2);
            videoAdapter = new VideoGridAdapter(mActivity);
            videoGrid.setAdapter(videoAdapter);
            scrollListener = new ListScrollListener(this);
            videoGrid.setOnScrollListener(scrollListener);
            videoAdapter.setListener(this);

            historyCallback = new HistoryRpcHelper.HistoryRpcCallback() {
                @Override
                public void onSuccess(String tag) {
                    VideoHistoryData videoHistory = videoControl.getCurrVideoHistory();
                    if (null == videoHistory) {
                        return;
                    }

                    List<VideoInfoData> videoList = videoHistory.getVideoInfoDataSet();
                    if ((null != videoList) && (null != videoAdapter)) {
                        videoAdapter.setVideos(videoList);
                    }

                    // The saved grid position is restored only when the proxy does not report this
                    // fragment as a fresh entry.
                    if (!VideoControlProxy.viewIsEnter(VideoHistoryListFragment.this)) {
                        videoControl.restorePosUiOfHistory(videoGrid);
                    }

                    if (null != refreshLayout) {
                        refreshLayout.setRefreshing(false);
                    }

                    loadingMore = false;
                }

                @Override
                public void onFailure(int errCode, int reqType, String errMsg) {
                    if (null != refreshLayout) {
                        refreshLayout.setRefreshing(false);
                    }

                    loadingMore = false;
                }
            };
        } catch (Exception ignored) {

        }
    }

    private void updateTitle() {
        try {
            // The one-element array is read back after the call, and args[0] is used as the user
            // id.
            long[] args = new long[1];
            boolean isEnter = VideoControlProxy.viewIsEnterOfHistory(this, args);
            long userid = args[0];
            if (isEnter) {
                byte tagIndex = stringData[128];
                int tagStart = tagIndex | 0x20;
                AppStorage.logError(decode(tagIndex, tagStart, tagStart - 4),
                        decode(seed & 0x1cb, -stringData[71], stringData[12]) + userid);

                // A zero user id sends no request and leaves the title unchanged, because of the
                // return.
                if (0 == userid) {
                    return;
                }

                videoControl.setCurrUserId(userid);

                // The first page is fetched here; the grid fills only when
                // historyCallback.onSuccess runs.
                videoControl.rpcGetHistoryVideosFirst(userid, historyCallback);
            } else {
                byte tagIndex = stringData[128];
                int tagStart = tagIndex | 0x20;
                AppStorage.logError(decode(tagIndex, tagStart, tagStart - 4),
                        decode(115, stringData[48], stringData[29]));

                // This branch sends no request: it takes the stored history and calls onSuccess
                // directly, so the grid is rebuilt from the proxy's current history.
                VideoHistoryData videoHistory = videoControl.takeVideoHistory();
                userid = videoHistory.getUserid();
                int first = -stringData[24];
                historyCallback.onSuccess(decode(seed & 0xab, first, first - 3));
            }

            // The title is chosen by comparing the shown user with the signed-in account from
            // AccountManager.
            if (userid == AccountManager.getUserId()) {
                if (null != titleView) {
                    titleView.setText(R.string.society_videolist_my_title);
                }
            } else {
                if (null != titleView) {
                    titleView.setText(R.string.society_videolist_other_title);
                }
            }
        } catch (Exception ignored) {

        }
    }

    private View.OnClickListener backClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The listener is set only on backButton; the check ignores any other view it might be
            // attached to.
            if (v == backButton) {
                mFragmentManager.popBack();
            }
        }
    };

    @Override
    public void onAnimationFinished() {
        updateTitle();
    }

    @Override
    public void onFragmentShow() {

    }

    @Override
    public void onFragmentHide() {

    }

    @Override
    public boolean goBack() {
        return false;
    }

    @Override
    public void doCleanMemory(int i) {

    }

    @Override
    public void onRefresh() {
        byte tagIndex = stringData[128];
        int tagStart = tagIndex | 0x20;
        // Each handler builds its two strings with decode and passes them to AppStorage.logError
        // before doing its own work.
        int first = -stringData[39];
        AppStorage.logError(decode(tagIndex, tagStart, tagStart - 4), decode(seed & 0x1e0, first, first - 1));

        try {
            VideoHistoryData videoHistory = videoControl.getCurrVideoHistory();
            long userid = videoHistory.getUserid();
            // With a zero user id no request is made, so historyCallback never runs to reset the
            // spinner.
            if (0 == userid) {
                return;
            }

            videoControl.rpcGetHistoryVideosFirst(userid, historyCallback);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void onItemRemoved(int pos) {
        byte tagIndex = stringData[128];
        int tagStart = tagIndex | 0x20;
        AppStorage.logError(decode(tagIndex, tagStart, tagStart - 4),
                decode(seed & 0xa5, -stringData[39], stringData[48]) + pos);

        try {
            // The tapped position becomes the current video, and the grid position and history are
            // saved, all before enterView moves to the detail fragment.
            videoControl.setCurrVideoInfoOfHistory(pos);
            videoControl.savePosUiOfHistory(videoGrid);
            videoControl.saveVideoHistory();

            VideoControlProxy.enterView(mFragmentManager, FragmentRegistry.FragmentId.SOCIETY_VIDEODETAIL_FRAGMENT);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void onItemChanged(int pos) {
        byte tagIndex = stringData[128];
        int tagStart = tagIndex | 0x20;
        AppStorage.logError(decode(tagIndex, tagStart, tagStart - 4),
                decode(seed & 0x1d8, -stringData[39], stringData[25]) + pos);

        try {
            VideoInfoData video = videoControl.queryVideoInfoOfHistory(pos);

            // The like request gets a null callback, and the adapter is updated right away with
            // the same object rather than after a reply.
            videoControl.rpcVideoLike(video, null);

            videoAdapter.updateVideo(pos, video);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void onScrollActive() {
        // Scroll state is passed to the adapter: setLoading(true) while scrolling,
        // setLoading(false) once idle.
        if (null != videoAdapter) {
            videoAdapter.setLoading(true);
        }
    }

    @Override
    public void onScrollIdle(int delta) {
        if (null != videoAdapter) {
            videoAdapter.setLoading(false);
        }
    }

    @Override
    public void onBottomReached() {
        try {
            byte tagIndex = stringData[128];
            int tagStart = tagIndex | 0x20;
            int first = -stringData[47];
            AppStorage.logError(decode(tagIndex, tagStart, tagStart - 4), decode(first, first, stringData[25]));

            // A page request is already in flight; this repeated bottom event is dropped.
            if (loadingMore) {
                return;
            }

            // If there is no current history, the call throws, the exception is caught below, and
            // nothing is requested.
            long userid = videoControl.getCurrVideoHistory().getUserid();
            if (0 == userid) {
                return;
            }

            // The flag is set before the request starts, so bottom events that arrive before the
            // reply are ignored.
            loadingMore = true;
            videoControl.rpcGetHistoryVideosNext(userid, historyCallback);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private static final byte[] stringData = {118, 64, -95, -98, -2, 1, 7, 8, -6, -80, 83, -13, 0, 9, -84, 69, 11, -18, 5, 5, -9, 8, 5, -2, -29, 18, 0, 11, -14, 13, -12, -2, -44, 40, -4, -7, 7, -7, -2, -25, 28, 1, -7, -44, -27, 8, 5, -16, 12, -10, 4, -79, 83, -13, 0, 9, -84, 69, 11, -18, 5, 5, -9, 8, 5, -72, -1, -1, -14, 84, -3, -15, 12, -10, -6, -43, -27, 1, -19, -1, 1, 13, -1, -2, -44, 40, -4, -7, 7, -7, -2, -15, 18, -6, 0, 9, -39, 35, -13, 5, -3, -44, -27, 8, -1, 4, -16, 12, -83, 78, -2, -41, 40, -1, 4, -16, 12, -1, -1, 18, -6, 0, 9, -40, 32, 9, 0, -6, 2, 6, -52, 43, -18, 5, 5, -9, 8, 5};
    private static int seed = 126;

    // Builds a string from running deltas stored in stringData
    private static String decode(int offset, int first, int size) {
        // The output length is 33 minus size, and reading starts at index 119 minus offset. For
        // example, size 30 gives 3 bytes and offset 100 starts at index 19.
        int length = 33 - size;
        int pos = 119 - offset;
        int index = -1;
        byte[] byteArray = stringData;
        // The first byte is first plus 86. Each later byte is the previous one plus the next table
        // entry plus one, and the result is cast to a byte.
        int value = first + 86;
        byte[] charArray = new byte[length];
        int last = length - 1;
        if (byteArray == null) {
            pos++;
            value = value + last + 1;
        }

        while (true) {
            index++;
            charArray[index] = (byte) value;
            // The String(byte[], int) constructor with high byte 0 turns each byte into a char
            // from 0 to 255. intern() then returns the canonical instance of that string.
            if (index == last) return new String(charArray, 0).intern();
            byte toAdd = byteArray[pos];
            pos++;
            value = value + toAdd + 1;
        }
    }
}
