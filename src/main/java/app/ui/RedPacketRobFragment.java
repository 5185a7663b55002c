/*
 * Shows a paged list of red packets that can be grabbed and takes the user from a tap on an item,
 * through a grab request, an optional popup and an open request, to the info screen. Requests go
 * out through a request manager under this class's tag. They come back as EventBus events on the
 * main thread, and onEvent sorts them by event code. The handlers read results from the shared
 * block data, not from the event. The page model lives in that shared data, so cached items and
 * the scroll position can be restored. onLoadResources must run first: it builds the views,
 * restores cached items and registers for events.
 */
package app.ui;

import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import lhzy.com.bluebee.R;
import lhzy.com.bluebee.m.society.SocietyDataManager;
import lhzy.com.bluebee.m.society.redPacket.BlockDataRedPacketInfo;
import lhzy.com.bluebee.m.society.redPacket.BlockDataRedPacketRob;
import lhzy.com.bluebee.m.society.redPacket.RedPacketDataInfo;
import lhzy.com.bluebee.m.society.redPacket.RedPacketRequestManager;
import lhzy.com.bluebee.m.society.redPacket.RedPacketRobAdapter;
import lhzy.com.bluebee.m.society.redPacket.RedPacketRobData;
import lhzy.com.bluebee.m.society.redPacket.RedPacketRobItem;
import lhzy.com.bluebee.m.society.redPacket.RedPacketRobList;

/**
 * Acts as its own click listener for the title bar back button and the error view, and as the
 * waiting dialog's back listener so that cancelling the wait can abort the pending request.
 */
public class RedPacketRobFragment extends BaseFragment implements View.OnClickListener, WaitingDialog.BackListener {
    // encoded text of the error view title
    private static final short[] STRING_DATA = {60, 57, -121, -62, -3083, 4390, -12816, -23148, 23148, -4771, -2235,
            5378, -9408, -1620, -262};
    private static int reserved = 246;
    /**
     * Class name used both as the fragment name and as the tag that every request here is sent
     * under, so cancelRequestByTag(TAG) drops whatever this screen has pending.
     */
    public static final String TAG = RedPacketRobFragment.class.getName();

    private RelativeLayout errorLayout;
    private TextView errorTitle;
    private TextView errorInfo;
    private PullRefreshLayout refreshLayout;
    private LoadMoreListView listView;
    private LinearLayout contentLayout;
    private RedPacketRobAdapter robAdapter;

    private RedPacketRequestManager requestManager;
    /**
     * True when no cached items were restored; only then is the first page requested once the
     * entry animation ends.
     */
    private boolean showEmpty;
    /**
     * Page model taken from the block data; it holds the items, the paging stamp, the next-page
     * flag and the saved scroll position.
     */
    private RedPacketRobList robList;

    /**
     * Shared store that the event handlers read after each response: list items, grab result and
     * opened packet data.
     */
    private BlockDataRedPacketRob blockData;
    /**
     * Last item tapped in the list; clearNewFlag clears its first-time marker once the packet is
     * viewed.
     */
    private RedPacketRobItem selectedItem;

    /**
     * Created lazily by initPopup the first time a grab result needs the popup, then reused.
     */
    private PopupWindow redPacketPopup;
    private RoundImageView headImage;
    private TextView nameText;
    private TextView infoText;
    private ImageView openButton;
    private TextView lookButton;

    /**
     * Handler bound to the looper of the thread that created the fragment; message 5307 runs
     * reloadList.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 5307:
                    reloadList();
                    break;

                default:
                    break;
            }
        }
    };

    @Override
    public void onLoadResources(ViewGroup container) {
        // Taken before the views are built because restoreRobList at the end of this method
        // depends on it.
        blockData = SocietyDataManager.getInstance(mActivity).getBlockDataRedPacketRob();
        robList = blockData.getPageData();

        mFragmentName = RedPacketRobFragment.TAG;
        mContentView = mInflater.inflate(R.layout.society_red_packet_rob_fragment, container, false);
        // Spinner-only waiting dialog; registering this fragment as its back listener routes a
        // back press on it to BackEvent.
        mWaitingDialog = new WaitingDialog(mActivity, WaitingDialog.DialogStyle.Dialog_OnlyWaiting,
                null, null, 0, null, null, null);
        mWaitingDialog.setBackListener(this);

        // The manager posts its results to the default EventBus, where onEvent picks them up.
        requestManager = new RedPacketRequestManager(mActivity, EventBus.getDefault());

        TextView titleView = (TextView) mContentView.findViewById(R.id.titlebar_title);
        if (titleView != null) {
            titleView.setText(getString(R.string.red_packet_rob_title));
        }
        LinearLayout leftButton = (LinearLayout) mContentView.findViewById(R.id.titlebar_left_btn);
        if (leftButton != null) {
            leftButton.setOnClickListener(RedPacketRobFragment.this);
        }

        robAdapter = new RedPacketRobAdapter(mActivity);
        if (robAdapter != null) {
            robAdapter.setCallBack(new RobItemClickCallback());
        }

        refreshLayout = (PullRefreshLayout) mContentView.findViewById(R.id.prl_id_red_packet_rob_fragment_refresh);
        if (refreshLayout != null) {
            refreshLayout.setOnRefreshListener(new RefreshListener());
        }

        listView = (LoadMoreListView) mContentView.findViewById(R.id.plv_id_red_packet_rob_fragment_list);
        // Pull-to-refresh is linked to the list only when the list exists and got the adapter.
        if (listView != null && robAdapter != null) {
            listView.setAdapter(robAdapter);
            listView.setLoadListener(new LoadMoreListener());
            if (refreshLayout != null) {
                refreshLayout.setChildListView(listView);
            }
        }

        // Starts hidden; updateErrorView shows it whenever the adapter has no items.
        errorLayout = (RelativeLayout) mContentView.findViewById(R.id.rl_id_red_packet_rob_fragment_error);
        if (errorLayout != null) {
            errorLayout.setVisibility(View.GONE);
            errorLayout.setOnClickListener(RedPacketRobFragment.this);
        }

        errorTitle = (TextView) mContentView.findViewById(R.id.tv_id_error_view_title);
        if (errorTitle != null) {
            // decodeString with all-zero arguments builds 12 characters from table entries 4
            // through 14; intern returns the pooled copy.
            errorTitle.setText(decodeString(0, 0, 0).intern());
        }
        errorInfo = (TextView) mContentView.findViewById(R.id.tv_id_error_view_info);
        if (errorInfo != null) {
            errorInfo.setText(getString(R.string.list_def_error_info));
        }

        contentLayout = (LinearLayout) mContentView.findViewById(R.id.prl_id_red_packet_rob_fragment_layout);

        // Cached items go straight into the adapter; showEmpty records whether a network load is
        // still needed.
        showEmpty = restoreRobList();

        // Registered last, so no response is handled before the views and fields above exist.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onAnimationFinished() {
        // The first load waits for the entry animation and is sent through the handler rather than
        // run inside this callback.
        handler.sendEmptyMessage(5307);
    }

    private void reloadList() {
        // Skips the request when items were restored, so the old list and position stay without a
        // new load.
        if (showEmpty) {
            requestRobList(true);
        }
    }

    @Override
    public void onFragmentShow() {

    }

    @Override
    public void onFragmentHide() {

    }

    @Override
    public boolean goBack() {
        // A visible popup takes the back press first and the fragment stays; returning true
        // reports the press as consumed.
        if (redPacketPopup != null && redPacketPopup.isShowing()) {
            redPacketPopup.dismiss();
            return true;
        }

        // Leaving the screen drops this page from the block data; false reports the press as not
        // consumed.
        if (blockData != null) {
            blockData.deleteOnePage();
        }
        return false;
    }

    @Override
    public void doCleanMemory(int level) {

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.titlebar_left_btn:
                // 返回
                mFragmentManager.back();
                break;

            default:
                break;
        }
    }

    @Override
    public void BackEvent() {
        // 收到取消操作，执行取消
        hideLoading();
        // Cancelling the wait drops every pending request under TAG, then shows the error view if
        // the list is still empty.
        if (requestManager != null) {
            requestManager.cancelRequestByTag(TAG);
        }
        updateErrorView();
    }

    @Override
    public void cleanHandler() {
        super.cleanHandler();

        // Release also runs from onDestroy; requestManager is nulled on the first pass, so its
        // cancel and cleanup run only once.
        releaseResources();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        releaseResources();
    }

    private void releaseResources() {
        // Unregistered first so that no late response reaches the handlers while resources are
        // released.
        EventBus.getDefault().unregister(this);

        if (requestManager != null) {
            requestManager.cancelRequestByTag(TAG);
            requestManager.cleanEventBus();
            // After this, requestRobList, requestRob and requestOpen skip sending and go to their
            // failure branch.
            requestManager = null;
        }

        hideLoading();

        if (redPacketPopup != null && redPacketPopup.isShowing()) {
            redPacketPopup.dismiss();
        }
    }

    /**
     * Clears all three busy indicators: the pull-refresh spinner, the load-more state and the
     * waiting dialog.
     */
    private void hideLoading() {
        if (refreshLayout != null) {
            refreshLayout.setRefreshing(false);
        }
        if (listView != null) {
            listView.resetLoading();
        }
        if (mWaitingDialog != null) {
            mWaitingDialog.dismiss();
        }
    }

    /**
     * Unlike hideLoading, this leaves the load-more state alone; it runs when a pull refresh
     * starts.
     */
    private void stopRefreshing() {
        if (refreshLayout != null) {
            refreshLayout.setRefreshing(false);
        }
        if (mWaitingDialog != null) {
            mWaitingDialog.dismiss();
        }
    }

    /**
     * Leaves the refresh spinner alone; it runs when a load-more starts.
     */
    private void stopLoadingMore() {
        if (listView != null) {
            listView.resetLoading();
        }
        if (mWaitingDialog != null) {
            mWaitingDialog.dismiss();
        }
    }

    private void updateErrorView() {
        // A missing or empty adapter shows the error view on a gray background; any item hides it
        // and restores the red packet background image.
        if (null == robAdapter || robAdapter.getCount() < 1) {
            if (errorLayout != null) {
                errorLayout.setVisibility(View.VISIBLE);
            }
            if (contentLayout != null) {
                contentLayout.setBackgroundColor(mActivity.getResources().getColor(
                        R.color.color_bg_gray3));
            }
        } else {
            if (errorLayout != null) {
                errorLayout.setVisibility(View.GONE);
            }
            if (contentLayout != null) {
                contentLayout.setBackgroundResource(R.mipmap.red_packet_bg);
            }
        }
    }

    /**
     * Runs on the main thread, so views can be touched directly. Codes 5308 and 5309 are both
     * handled as list responses, 5310 as a grab result and 5311 as an open result. Any other code
     * is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(Response<?> data) {
        if (data == null)
            return;

        switch(data.getEvent()) {
            case 5308:
            case 5309:
                handleRobResult(data);
                break;

            case 5310:
                handleRobData(data);
                break;

            case 5311:
                handleOpenResult(data);
                break;

            default:
                break;
        }
    }

    /**
     * On success the adapter is reloaded from robList, not from the event; in both cases the error
     * view is brought up to date.
     */
    public void handleRobResult(Response<?> data) {
        hideLoading();

        if (!hasRequestError(data)) {
            updateRobList();
            updateErrorView();
        } else {
            updateErrorView();
        }
    }

    private void handleRobData(Response<?> data) {
        hideLoading();

        if (!hasRequestError(data)) {
            if (blockData != null) {
                // requestRob cleared this before sending, so a null here means no result was
                // stored and nothing happens.
                RedPacketRobData robData = blockData.getRobData();
                if (robData == null) {
                    return;
                }

                // Tag 0 goes straight to the info screen; any other tag opens the popup, where
                // bindPopup chooses between the open and look buttons.
                if (robData.getTag() == 0) {
                    // 直接点开
                    showRedPacketInfo(robData.getPacketId(), robData.getPacketInfo());
                }
                else {
                    // 弹框显示
                    togglePopup(robData);
                }
            }
        }
    }

    private void handleOpenResult(Response<?> data) {
        hideLoading();

        if (!hasRequestError(data)) {
            if (blockData != null) {
                // Both the opened data and the earlier grab result are needed, because the packet
                // id comes from the grab result; if either is missing, nothing happens.
                RedPacketDataInfo openedInfo = blockData.getOpenRedPacketData();
                if (openedInfo == null) {
                    return;
                }

                RedPacketRobData robResult = blockData.getRobData();
                if (robResult == null) {
                    return;
                }
                showRedPacketInfo(robResult.getPacketId(), openedInfo);
            }
        }
    }

    private boolean hasRequestError(Response<?> data) {
        // Zero means success. Any other value counts as an error and shows the server message when
        // it is not empty. For example, 0 returns false, while 1 with a message shows a toast and
        // returns true.
        if (data.getIsSuccess() == 0L) {
            return false;
        }
        else {
            if (!TextUtils.isEmpty(data.getErrorMsg())) {
                Toast.makeText(mActivity, data.getErrorMsg(), Toast.LENGTH_SHORT).show();
            }
            return true;
        }
    }

    /**
     * Replaces the adapter data with the whole item list and turns load more on or off from the
     * next-page flag.
     */
    private void updateRobList() {
        if (null == robList) {
            return;
        }

        List<RedPacketRobItem> list = robList.getRobList();

        if (robAdapter != null) {
            robAdapter.setData(list);
        }
        if (listView != null) {
            listView.setLoadMoreEnable(robList.isNextPage());
        }
    }

    /**
     * Asks for a page of 20 with no stamp. Older requests under TAG are cancelled first so that
     * only the newest response counts. If the manager returns false, or the manager or list is
     * missing, loading ends, the error view updates and a network error toast shows.
     */
    private void requestRobList(boolean showDialog) {
        boolean bResult = false;
        if (robList != null && requestManager != null) {
            requestManager.cancelRequestByTag(TAG);
            bResult = requestManager.requestGetRobList(20, null, TAG);
        }

        if (bResult) {
            if (showDialog && mWaitingDialog != null) {
                mWaitingDialog.show();
            }
        } else {
            hideLoading();
            updateErrorView();
            Toast.makeText(mActivity, getResources().getString(R.string.network_error_string),
                    Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Same as requestRobList, but passes the stamp held in robList so the request continues from
     * it.
     */
    private void loadMoreRobList(boolean showDialog) {
        boolean bResult = false;
        requestManager.cancelRequestByTag(TAG);
        if (robList != null && requestManager != null) {
            bResult = requestManager.requestGetRobList(20, robList.getStamp(), TAG);
        }
        if (bResult) {
            if (showDialog && mWaitingDialog != null) {
                mWaitingDialog.show();
            }
        } else {
            hideLoading();
            updateErrorView();
            Toast.makeText(mActivity, getResources().getString(R.string.network_error_string),
                    Toast.LENGTH_SHORT).show();
        }
    }

    private void requestRob(long packetId) {
        boolean bResult = false;
        if (blockData != null && requestManager != null) {
            // Clearing the stored grab result means handleRobData only acts on the answer to this
            // request.
            blockData.setRobData(null);
            requestManager.cancelRequestByTag(TAG);
            bResult = requestManager.requestRobRedPacket(packetId, TAG);
        }

        if (bResult) {
            if (mWaitingDialog != null) {
                mWaitingDialog.show();
            }
        } else {
            hideLoading();
            updateErrorView();
            Toast.makeText(mActivity, getResources().getString(R.string.network_error_string),
                    Toast.LENGTH_SHORT).show();
        }
    }

    private void requestOpen(long packetId) {
        boolean bResult = false;
        if (blockData != null && requestManager != null) {
            // Cleared for the same reason, since handleOpenResult returns early on null opened
            // data.
            blockData.setOpenRedPacketData(null);
            requestManager.cancelRequestByTag(TAG);
            bResult = requestManager.requestOpenRedPacket(packetId, TAG);
        }

        if (bResult) {
            if (mWaitingDialog != null) {
                mWaitingDialog.show();
            }
        } else {
            hideLoading();
            updateErrorView();
            Toast.makeText(mActivity, getResources().getString(R.string.network_error_string),
                    Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Stores the first visible row and its pixel offset. For example, row 7 scrolled up by 30 px
     * is saved as position 7 and top -30, which restoreRobList passes to setSelectionFromTop.
     */
    private void saveListPosition() {
        if (robList != null && listView != null) {
            int position = listView.getFirstVisiblePosition();
            robList.setListPosition(position);
            int top = 0;
            View first = listView.getChildAt(0);
            if (null != first) {
                top = first.getTop();
            }
            robList.setListTop(top);
        }
    }

    /**
     * Returns true when a load is needed: the page model is missing or has no items. When items
     * exist, it fills the adapter, scrolls back to the saved spot and sets load more from the
     * next-page flag.
     */
    private boolean restoreRobList() {
        if (robList == null) {
            return true;
        }

        List<RedPacketRobItem> list = robList.getRobList();

        if (list != null && list.size() >= 1) {
            if (robAdapter != null) {
                robAdapter.setData(list);
            }

            if (listView != null) {
                listView.setSelectionFromTop(robList.getListPosition(), robList.getListTop());
                listView.setLoadMoreEnable(robList.isNextPage());
            }

            return false;
        } else {
            return true;
        }
    }

    /**
     * Clears the new flag without redrawing the list. A null info stops here; otherwise the scroll
     * position is saved, the info is added as a page to the info store and the info fragment is
     * shown.
     */
    public void showRedPacketInfo(long packetId, RedPacketDataInfo info) {
        clearNewFlag(false);

        if (info != null) {
            saveListPosition();

            // This local shadows the blockData field; it is the info screen's store, not the grab
            // list's.
            BlockDataRedPacketInfo blockData = SocietyDataManager.getInstance(mActivity)
                    .getBlockDataRedPacketInfo();
            if (blockData == null) {
                return;
            }

            blockData.addPage(packetId, info);

            mFragmentManager.show(FragmentRegistry.FragmentId.RED_PACKET_INFO_FRAGMENT,
                    false, null, true);
        }
    }

    // 初始化红包砸开窗口
    private void initPopup() {
        // Built only once; later calls keep the same window and view fields.
        if (redPacketPopup != null) {
            return;
        }

        View popupView = LayoutInflater.from(getActivity()).inflate(
                R.layout.society_red_packet_rob_fragment_red_packet, null);

        redPacketPopup = new PopupWindow(popupView,
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT,
                false);
        // A background drawable is needed for the outside-touch setting to dismiss a PopupWindow
        // on older platform versions.
        redPacketPopup.setBackgroundDrawable(new BitmapDrawable());
        redPacketPopup.setOutsideTouchable(true);
        redPacketPopup.setFocusable(true);

        headImage = (RoundImageView)popupView.findViewById(R.id.rniv_id_red_packet_head);
        if (headImage != null) {
            headImage.setRoundImageFlag(true);
            headImage.setDefaultImageResId(R.mipmap.head);
        }
        nameText = (TextView)popupView.findViewById(R.id.tv_id_red_packet_name);
        infoText = (TextView)popupView.findViewById(R.id.tv_id_red_packet_info);
        openButton = (ImageView)popupView.findViewById(R.id.tv_id_red_packet_open);
        if (openButton != null) {
            openButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Opens the packet named in the stored grab result, not the one in
                    // selectedItem.
                    if (blockData != null) {
                        RedPacketRobData data = blockData.getRobData();
                        if (data == null) {
                            return;
                        }

                        requestOpen(data.getPacketId());
                    }
                }
            });
        }
        lookButton = (TextView)popupView.findViewById(R.id.tv_id_red_packet_look);
        if (lookButton != null) {
            lookButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (blockData != null) {
                        RedPacketRobData data = blockData.getRobData();
                        if (data == null) {
                            return;
                        }

                        // 显示红包信息页
                        if (data.getTag() == 2) {
                            // Only tag 2 makes the look button visible in bindPopup, so other tags
                            // do nothing here.
                            showRedPacketInfo(data.getPacketId(), data.getPacketInfo());
                        }
                    }
                }
            });
        }

        View emptyView = popupView.findViewById(R.id.ll_id_red_packet_main_laout);
        // Tapping the popup's main layout closes it.
        emptyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                redPacketPopup.dismiss();
            }
        });
    }

    // 绑定数据到红包窗口
    private boolean bindPopup(RedPacketRobData robData) {
        // Null data returns false, so togglePopup leaves the window as it is.
        if (robData == null) {
            return false;
        }

        if (headImage != null) {
            // Reset to an empty URL first so that a previous packet's picture does not stay when
            // the new data has no head.
            headImage.setImageUrl("", ImageCacheManager.getInstance().getDiskCache());
            if (robData.getHead() != null) {
                headImage.setImageUrl(robData.getHead(), ImageCacheManager.getInstance().getDiskCache());
            }
        }
        if (nameText != null) {
            if (robData.getUserName() != null) {
                nameText.setText(robData.getUserName());
            }
            else {
                nameText.setText("");
            }
        }
        if (infoText != null) {
            if (robData.getMemo() != null) {
                infoText.setText(robData.getMemo());
            }
            else {
                infoText.setText("");
            }
        }
        // Tag 2 shows look instead of open and marks the tapped item as no longer new, redrawing
        // the list; any other tag shows open.
        if (robData.getTag() == 2) {
            if (lookButton != null) {
                lookButton.setVisibility(View.VISIBLE);
            }
            if (openButton != null) {
                openButton.setVisibility(View.GONE);
            }
            // 直接设为已打开
            clearNewFlag(true);
        }
        else {
            if (lookButton != null) {
                lookButton.setVisibility(View.GONE);
            }
            if (openButton != null) {
                openButton.setVisibility(View.VISIBLE);
            }
        }

        return true;
    }

    // 显示或隐藏红包窗口
    private void togglePopup(RedPacketRobData robData) {
        // The data is bound even when the window is already showing, in which case this call
        // dismisses it.
        initPopup();
        if (!bindPopup(robData)) {
            return;
        }

        if (redPacketPopup != null) {
            if (redPacketPopup.isShowing()) {
                redPacketPopup.dismiss();
            }
            else {
                redPacketPopup.showAtLocation(mContentView, Gravity.CENTER, 0, 0);
            }
        }
    }

    private void clearNewFlag(boolean changeView) {
        // Acts only while the selected item is still marked 1; it then sets the mark to 0 and
        // redraws the list if asked.
        if (selectedItem != null && selectedItem.getIsFirst() == 1) {
            selectedItem.setIsFirst(0);
            if (changeView && robAdapter != null) {
                robAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Builds length*3+12 characters. The first character is base*3+27809, and each later one adds
     * the next table entry plus 1651, starting at index 4-offset*4. With (0,0,0), that gives 12
     * characters from entries 4 to 14.
     */
    private static String decodeString(int offset, int length, int base) {
        int value = base * 3 + 27809;
        int count = length * 3 + 12;
        int index = 4 - offset * 4;
        short[] data = STRING_DATA;
        int pos = 0;
        char[] chars = new char[count];
        int last = count - 1;
        if (data == null) {
            value = value + index++ + 1651;
        }

        while (true) {
            // The char cast keeps the low 16 bits, so the running sum wraps into the char range.
            chars[pos] = (char) value;
            if (pos == last) {
                return new String(chars);
            }

            short delta = data[index];
            pos++;
            index++;
            value = value + delta + 1651;
        }
    }

    class LoadMoreListener implements LoadMoreListView.OnLoadListener {
        @Override
        public void onLoadMore() {
            // Resets the load-more state, then asks for the next page without the dialog.
            stopLoadingMore();
            loadMoreRobList(false);
        }
    }

    class RefreshListener implements PullRefreshLayout.OnRefreshListener {
        @Override
        public void onRefresh() {
            // Stops the spinner, then reloads the first page without the dialog.
            stopRefreshing();
            requestRobList(false);
        }
    }

    class RobItemClickCallback implements RedPacketRobAdapter.RedPacketRobAdapterCallBack {
        @Override
        public void onClick(int pos, RedPacketRobItem item) {
            if (item == null) {
                return;
            }

            // Remembers the tapped item for clearNewFlag and sends a grab request for its packet
            // id; null items are ignored.
            selectedItem = item;
            requestRob(item.getPacketId());
        }
    }

}
