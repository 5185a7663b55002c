/*
 * Shows a paged list of red packet bill entries, with pull-to-refresh, load-more and an error
 * placeholder. onLoadResources takes the shared BlockDataRedPacketRobBill and its page object
 * billInfo, builds the views and registers with EventBus. The first request is sent only after
 * onAnimationFinished posts a message to handler. A refresh requests without a stamp and a
 * load-more sends billInfo's stamp. Replies arrive as Response events on the main thread, where
 * indicators are reset, failures are toasted and billInfo's entries go to the adapter.
 * releaseResources, called from both cleanHandler and onDestroy, unregisters and drops
 * requestManager.
 */
package app.ui;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import lhzy.com.bluebee.R;
import lhzy.com.bluebee.m.society.SocietyDataManager;
import lhzy.com.bluebee.m.society.redPacket.BlockDataRedPacketRobBill;
import lhzy.com.bluebee.m.society.redPacket.RedPacketBillInfo;
import lhzy.com.bluebee.m.society.redPacket.RedPacketBillItem;
import lhzy.com.bluebee.m.society.redPacket.RedPacketRequestManager;
import lhzy.com.bluebee.m.society.redPacket.RedPacketRobBillAdapter;

public class RedPacketRobBillFragment extends BaseFragment implements
        View.OnClickListener, WaitingDialog.BackListener {

    public static final String TAG = RedPacketRobBillFragment.class.getName();

    private PullRefreshLayout refreshLayout;
    private LoadMoreListView listView;
    private RelativeLayout errorLayout;
    private TextView errorTitleView, errorInfoView, infoView;

    private RedPacketRequestManager requestManager;
    private RedPacketRobBillAdapter adapter;

    private BlockDataRedPacketRobBill blockData;
    private RedPacketBillInfo billInfo;

    /**
     * The load runs later from handler's message loop, not inside this callback, and it shows the
     * waiting dialog.
     */
    @Override
    public void onAnimationFinished() {
        handler.sendEmptyMessage(5304);
    }

    /**
     * Built with no looper argument, so it is tied to the looper of the thread that constructs the
     * fragment; only message code 5304 does anything.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch(msg.what) {
                case 5304:
                    refreshDelayed();
                    break;

                default:
                    break;
            }
        }
    };

    private void refreshDelayed() {
        requestNextPage(true);
    }

    @Override
    public void onLoadResources(ViewGroup container) {
        SocietyDataManager manager = SocietyDataManager.getInstance(mActivity);

        blockData = manager.getBlockDataRedPacketRobBill();
        // blockData is used without a null check, so the manager must already hold it; if billInfo
        // is null, every later request fails to send.
        billInfo = blockData.getPageData();

        mFragmentName = TAG;
        mContentView = mInflater.inflate(R.layout.society_red_packet_rob_bill_fragment, container, false);

        mWaitingDialog = new WaitingDialog(mActivity,
                WaitingDialog.DialogStyle.Dialog_OnlyWaiting, null, null, 0, null, null, null);
        mWaitingDialog.setBackListener(this);

        requestManager = new RedPacketRequestManager(mActivity, EventBus.getDefault());

        TextView title = (TextView) mContentView.findViewById(R.id.titlebar_title);

        if(title != null && billInfo != null) {
            int tag = billInfo.getTag();

            // Tags 0 and 1 choose the title, and any other tag keeps the layout's default text.
            if(tag == 0) {
                title.setText(getString(R.string.red_packet_rob_bill));
            } else if(tag == 1) {
                title.setText(getString(R.string.red_packet_bill));
            }
        }

        LinearLayout button = (LinearLayout) mContentView.findViewById(R.id.titlebar_left_btn);

        if(button != null) {
            button.setOnClickListener(this);
        }

        adapter = new RedPacketRobBillAdapter(mActivity);

        refreshLayout = (PullRefreshLayout) mContentView.findViewById(R.id.prl_id_red_packet_rob_bill_fragment_refresh);
        if(refreshLayout != null) {
            refreshLayout.setOnRefreshListener(new RefreshListener());
        }

        listView = (LoadMoreListView) mContentView.findViewById(R.id.plv_id_red_packet_rob_bill_fragment_list);
        if(listView != null && adapter != null) {
            listView.setAdapter(adapter);
            listView.setLoadListener(new LoadMoreListener());

            if(refreshLayout != null) {
                refreshLayout.setChildListView(listView);
            }
        }

        errorLayout = (RelativeLayout) mContentView.findViewById(R.id.rl_id_red_packet_rob_bill_fragment_error);
        if(errorLayout != null) {
            // The placeholder starts hidden, and updateErrorView shows it whenever the list has no
            // rows.
            errorLayout.setVisibility(View.GONE);
            errorLayout.setOnClickListener(this);
        }

        errorTitleView = (TextView) mContentView.findViewById(R.id.tv_id_error_view_title);
        if(errorTitleView != null) {
            errorTitleView.setText(getString(R.string.list_def_error_title));
        }

        errorInfoView = (TextView) mContentView.findViewById(R.id.tv_id_error_view_info);
        if(errorInfoView != null) {
            errorInfoView.setText(getString(R.string.list_def_error_info));
        }

        infoView = (TextView) mContentView.findViewById(R.id.tv_id_red_packet_rob_bill_fragment_info);

        // Registration comes last, after every view that the event handlers touch has been set up.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onFragmentShow() {
    }

    @Override
    public void onFragmentHide() {
    }

    @Override
    public boolean goBack() {
        if(blockData != null) {
            // Drops one page from the shared block data on leaving, then returns false.
            blockData.deleteOnePage();
        }

        return false;
    }

    @Override
    public void doCleanMemory(int level) {
    }

    @Override
    public void onClick(View v) {
        switch(v.getId()) {
            case R.id.titlebar_left_btn:
                mFragmentManager.popFragment();
                break;

            default:
                break;
        }
    }

    class RefreshListener implements PullRefreshLayout.OnRefreshListener {
        @Override
        public void onRefresh() {
            // Ends the load-more footer so that only the pull indicator stays active; false is
            // passed because the pull layout already shows progress.
            stopListLoading();

            requestNextPage(false);
        }
    }

    class LoadMoreListener implements LoadMoreListView.OnLoadListener {
        @Override
        public void onLoadMore() {
            // Mirrors RefreshListener by ending the pull indicator, and sends billInfo's stamp
            // with the request.
            stopRefreshing();

            requestNextPageWithStamp(false);
        }
    }

    @Override
    public void BackEvent() {
        // Called from the waiting dialog's back action: stops every indicator, cancels the pending
        // request and shows the placeholder if no rows are loaded.
        resetLoadingState();

        if(requestManager != null) {
            requestManager.cancelRequestByTag(TAG);
        }

        updateErrorView();
    }

    @Override
    public void cleanHandler() {
        super.cleanHandler();

        releaseResources();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        releaseResources();
    }

    private void releaseResources() {
        // After unregistering, the released fragment gets no late Response events; requestManager
        // is set to null, so any later request fails to send and only shows the network error
        // toast.
        EventBus.getDefault().unregister(this);

        if(requestManager != null) {
            requestManager.cancelRequestByTag(TAG);
            requestManager.cleanEventBus();
            requestManager = null;
        }

        resetLoadingState();
    }

    /**
     * Ends both the pull indicator and the load-more footer and dismisses the waiting dialog;
     * stopRefreshing and stopListLoading each do one half of this.
     */
    private void resetLoadingState() {
        if(refreshLayout != null) {
            refreshLayout.setRefreshing(false);
        }

        if(listView != null) {
            listView.resetLoading();
        }

        if(mWaitingDialog != null) {
            mWaitingDialog.dismiss();
        }
    }

    private void stopRefreshing() {
        if(refreshLayout != null) {
            refreshLayout.setRefreshing(false);
        }

        if(mWaitingDialog != null) {
            mWaitingDialog.dismiss();
        }
    }

    private void stopListLoading() {
        if(listView != null) {
            listView.resetLoading();
        }

        if(mWaitingDialog != null) {
            mWaitingDialog.dismiss();
        }
    }

    private void updateErrorView() {
        // The placeholder shows when there is no adapter or the adapter has no rows, and hides
        // otherwise.
        if(adapter == null) {
            if(errorLayout != null) {
                errorLayout.setVisibility(View.VISIBLE);
            }
        } else if(adapter.getCount() < 1) {
            if(errorLayout != null) {
                errorLayout.setVisibility(View.VISIBLE);
            }
        } else {
            if(errorLayout != null) {
                errorLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Delivered on the main thread, so views can be changed directly; only event codes 5305 and
     * 5306 are handled, and all others are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(Response<?> response) {
        if(response == null) {
            return;
        }

        switch(response.getEvent()) {
            case 5305:
            case 5306:
                handleEventResult(response);
                break;

            default:
                break;
        }
    }

    public void handleEventResult(Response<?> response) {
        // Indicators stop before the outcome is checked, so a failed reply also ends the spinner.
        resetLoadingState();

        boolean error = checkResultError(response);

        if(error) {
            updateErrorView();
            return;
        }

        updateBillData();
        updateErrorView();
    }

    /**
     * 检查结果是否正确
     */
    private boolean checkResultError(Response<?> response) {
        // Any nonzero getIsSuccess counts as a failure; the toast appears only when the response
        // carries a message.
        if(response.getIsSuccess() != 0) {
            if(!TextUtils.isEmpty(response.getErrorMsg())) {
                Toast.makeText(mActivity, response.getErrorMsg(), Toast.LENGTH_SHORT).show();
            }

            return true;
        }

        return false;
    }

    /**
     * 更新明细数据
     */
    private void updateBillData() {
        // Rows come from billInfo, the page object fetched in onLoadResources, and not from the
        // response itself.
        if(billInfo == null) {
            return;
        }

        // The info line is shown once it has text, but nothing here hides it again.
        if(!TextUtils.isEmpty(billInfo.getInfo()) && infoView != null) {
            infoView.setText(billInfo.getInfo());
            infoView.setVisibility(View.VISIBLE);
        }

        List<RedPacketBillItem> items = billInfo.getPacketLogs();

        if(adapter != null) {
            adapter.setData(items);
        }

        if(listView != null) {
            // Load-more stays enabled only while billInfo reports another page.
            listView.setLoadMoreEnable(billInfo.isNextPage());
        }
    }

    /**
     * 不带时间戳请求账单
     */
    private void requestNextPage(boolean showWaiting) {
        boolean isSend = false;

        if(billInfo != null && requestManager != null) {
            // Earlier requests under TAG are cancelled before sending; this call passes tag + 1, a
            // page size of 20 and no stamp.
            requestManager.cancelRequestByTag(TAG);

            isSend = requestManager.requestGetBill(billInfo.getTag() + 1, 20,
                    null, TAG);
        }

        // When the send fails, for example after releaseResources set requestManager to null,
        // indicators stop, the placeholder updates and a network error toast appears.
        if(isSend) {
            if(showWaiting) {
                if(mWaitingDialog != null) {
                    mWaitingDialog.show();
                }
            }
        } else {
            resetLoadingState();
            updateErrorView();

            Toast.makeText(mActivity, getResources().getString(R.string.network_error_string), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 带时间戳请求账单
     */
    private void requestNextPageWithStamp(boolean showWaiting) {
        boolean isSend = false;

        if(billInfo != null && requestManager != null) {
            requestManager.cancelRequestByTag(TAG);

            // Differs from requestNextPage only by passing billInfo's stamp; a failed send is
            // handled the same way.
            isSend = requestManager.requestGetBill(billInfo.getTag() + 1, 20,
                    billInfo.getStamp(), TAG);
        }

        if(isSend) {
            if(showWaiting) {
                if(mWaitingDialog != null) {
                    mWaitingDialog.show();
                }
            }
        } else {
            resetLoadingState();
            updateErrorView();

            Toast.makeText(mActivity, getResources().getString(R.string.network_error_string), Toast.LENGTH_SHORT).show();

        }
    }
}
