/*
 * Shows a pull-to-refresh, load-more list of information messages that are cached in a shared data
 * manager and fetched through a request-manager singleton. On load it builds the views, registers
 * its handler for request results, and restores cached items and the saved scroll position. When
 * the entry animation ends, a posted refresh message starts a network refresh only if nothing was
 * cached. Every request is tagged with TAG so that a new one cancels the last. Results reach
 * MessageHandler, which stops all indicators and then refills the adapter from the cache or shows
 * the error view.
 */
package app.ui;

import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.lang.ref.WeakReference;
import java.util.List;

import lhzy.com.bluebee.R;
import lhzy.com.bluebee.m.sysmessage.InformationMessageAdapter;
import lhzy.com.bluebee.m.sysmessage.InformationMessageData;
import lhzy.com.bluebee.m.sysmessage.SysMessageDataManager;
import lhzy.com.bluebee.m.sysmessage.SysMessageRequestManager;
import lhzy.com.bluebee.m.webview.BlockDataDefault;
import lhzy.com.bluebee.m.webview.WebviewDataManager;

public class InformationMessageFragment  extends BaseFragment implements View.OnClickListener, WaitingDialog.BackListener {

    public final static String TAG = InformationMessageFragment.class.getName();

    /**
     * Posted by onAnimationFinished and handled by the same handler as the request results, so it
     * must stay distinct from the result codes (40401, 40402, 40501, 40502).
     */
    private final static int MSG_REFRESH  = 2000;

    // 编码后的字符串数据
    private static final byte[] NAME_DATA = {119, 51, 82, 44, -32, 13, -4, 2, 10, 17, -14, 16, -1, 6, 38, -19, -9, 5,
            23, -1, 7, 36, -39, 22, -1, -1, 13, -4, -1};
    private static int sDecodeState = 89;

    // UI references.
    private RelativeLayout mErrorView;
    private PullRefreshLayout mRefreshLayout;
    private LoadMoreListView mListView;
    private InformationMessageAdapter mAdapter;

    private TextView mErrorTitleView;
    private TextView mErrorInfoView;

    /**
     * Set once in onLoadResources. When true, the first MSG_REFRESH skips the network request and
     * keeps showing the restored list.
     */
    private boolean mHasLocalData = false;

    @Override
    public void onLoadResources(ViewGroup vg) {

        // The decoder seed comes from an entry of the byte table. The decoded name is interned so
        // that equal names share one String instance.
        int nameIndex = NAME_DATA[12] + 1;
        mFragmentName = decodeName(nameIndex, nameIndex, nameIndex).intern();

        mHandler = new MessageHandler(this);

        mMgr = SysMessageRequestManager.getInstance(mActivity);
        // The handler is registered before any request is issued, so results for this fragment's
        // requests are delivered to MessageHandler.
        SysMessageRequestManager.getInstance(mActivity).setHandler(mHandler);

        // A waiting-only dialog. Its back listener is this fragment, so a back press while it is
        // showing runs BackEvent.
        mWaitingDialog = new WaitingDialog(mActivity, WaitingDialog.DialogStyle.Dialog_OnlyWaiting,
                null, null, 0, null, null, null);
        mWaitingDialog.setBackListener(this);

        mContentView = mInflater.inflate(R.layout.information_message_view, vg, false);

        TextView title = (TextView) mContentView.findViewById(R.id.titlebar_title);
        if (title != null) {
            title.setText(getString(R.string.information_message_title));
        }

        LinearLayout backbtn = (LinearLayout) mContentView.findViewById(R.id.titlebar_left_btn);
        if (backbtn != null) {
            backbtn.setOnClickListener(this);
        }

        mRefreshLayout = (PullRefreshLayout) mContentView.findViewById(R.id.prl_id_information_message_view_refresh);
        if (mRefreshLayout != null) {
            mRefreshLayout.setOnRefreshListener(new RefreshListener());
        }

        mListView = (LoadMoreListView) mContentView.findViewById(R.id.plv_id_information_message_view_list);
        // The adapter is created even when the list view is missing. The guard below only skips
        // binding it and the load listener.
        mAdapter = new InformationMessageAdapter(mActivity, mListView);
        mAdapter.setCallBack(new ItemClickCallBack());
        if (mListView != null && mAdapter != null) {
            mListView.setAdapter(mAdapter);
            mListView.setLoadListener(new ListLoadListener());

            if (mRefreshLayout != null) {
                mRefreshLayout.setChildListView(mListView);
            }
        }

        mErrorView = (RelativeLayout) mContentView.findViewById(R.id.rl_id_information_message_view_error);
        if (mErrorView != null) {
            // The error view starts hidden. It is also clickable, and onClick turns a tap into a
            // refresh that shows the waiting dialog.
            mErrorView.setVisibility(View.GONE);
            mErrorView.setOnClickListener(this);
        }

        mErrorTitleView = (TextView) mContentView.findViewById(R.id.tv_id_error_view_title);
        if (mErrorTitleView != null) {
            mErrorTitleView.setText(getString(R.string.list_def_error_title));
        }

        mErrorInfoView = (TextView) mContentView.findViewById(R.id.tv_id_error_view_info);
        if (mErrorInfoView != null) {
            mErrorInfoView.setText(getString(R.string.list_def_error_info));
        }

        // Must run after the adapter and list are bound, because it fills the adapter and sets the
        // list selection.
        mHasLocalData = restoreLocalData();
    }

    @Override
    public void onFragmentShow() {
    }

    @Override
    public void onFragmentHide() {
    }

    @Override
    public void onAnimationFinished() {
        // The refresh decision is posted rather than made here. loadIfNoLocalData then runs on the
        // handler and requests only when no cached data was restored.
        if (mHandler != null) {
            mHandler.sendEmptyMessage(MSG_REFRESH);
        }
    }

    @Override
    public boolean goBack() {
        // Dropping the cached list on back means the next instance of this fragment finds no local
        // data and refreshes from the network. Returning false means the back press is not handled
        // inside the fragment.
        SysMessageDataManager.getInstance(mActivity).cleanInformationMessageLastData();//清除上一次的暂存数据
        return false;
    }

    @Override
    public void cleanHandler() {
        // Cancels the tagged request before the base class clears the handler, so no result
        // arrives for a fragment that is being torn down.
        stopLoading();
        SysMessageRequestManager.getInstance(mActivity).cancelRequestByTag(TAG);
        super.cleanHandler();
    }


    @Override
    public void doCleanMemory(int level) {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.titlebar_left_btn:
            mFragmentManager.goBack();
            break;
        case R.id.rl_id_information_message_view_error:
            // A tap on the error view clears any indicator and then retries the refresh with the
            // waiting dialog.
            stopLoading();
            requestRefresh(true);
            break;
        default:
            break;
        }
    }

    @Override
    public void BackEvent() {
        // Backing out of the waiting dialog abandons the request. The error view then appears only
        // if the list is still empty.
        stopLoading();
        SysMessageRequestManager.getInstance(mActivity).cancelRequestByTag(TAG);
        updateErrorView();
    }

    /**
     * Resets both progress indicators and the dialog. stopRefreshing and stopListLoading reset
     * only one indicator each, so a pull and a load-more can cancel each other.
     */
    private void stopLoading() {
        if (mRefreshLayout != null) {
            mRefreshLayout.setRefreshing(false);
        }
        if (mListView != null) {
            mListView.resetLoading();
        }

        if (mWaitingDialog != null) {
            mWaitingDialog.dismiss();
        }
    }

    private void stopRefreshing() {
        if (mRefreshLayout != null) {
            mRefreshLayout.setRefreshing(false);
        }
        if (mWaitingDialog != null) {
            mWaitingDialog.dismiss();
        }
    }

    private void stopListLoading() {
        if (mListView != null) {
            mListView.resetLoading();
        }
        if (mWaitingDialog != null) {
            mWaitingDialog.dismiss();
        }
    }

    private void updateErrorView() {
        // The error view is visible exactly when the adapter is missing or has no rows. Every
        // failure path ends here, so a list that already has content keeps showing it.
        if (mAdapter == null || mAdapter.getCount() < 1) {
            if (mErrorView != null) {
                mErrorView.setVisibility(View.VISIBLE);//无数据时，显示错误提示
            }
        } else {
            if (mErrorView != null) {
                mErrorView.setVisibility(View.GONE);//有数据时，隐藏错误显示
            }
        }
    }

    /**
     * 恢复本地缓存数据并刷新adapter
     * @return 是否有本地数据
     */
    private boolean restoreLocalData() {
        List<InformationMessageData> localDataList = SysMessageDataManager
                .getInstance(mActivity).getInformationMessageDataList();

        // A null or empty cache returns false, so onAnimationFinished later triggers a network
        // refresh.
        if (localDataList == null || localDataList.size() < 1) {
            return false;
        }

        //刷新当前adapter
        if (mAdapter != null) {
            mAdapter.setData(localDataList);
        }

        //恢复滚动位置状态
        if (mListView != null) {
            int index = SysMessageDataManager.getInstance(mActivity).getInformationMessageDataListPosition();
            // A negative stored position means no position was saved, and the list keeps its
            // default top position.
            if (index >= 0) {
                mListView.setSelection(index);
            }

            // Load-more is enabled from the request manager's has-more flag for this list, so the
            // footer matches the last response.
            mListView.setLoadMoreEnable(SysMessageRequestManager.getInstance(mActivity).mIsInformationMessageDataListHasMore);
        }

        return true;
    }

    /**
     * 用缓存数据刷新列表
     */
    private void refreshAdapterFromCache() {

        // Unlike restoreLocalData, this does not check for null or empty. The adapter receives
        // whatever list the data manager currently holds.
        List<InformationMessageData> localDataList = SysMessageDataManager.getInstance(mActivity)
                .getInformationMessageDataList();

        //刷新当前adapter
        if (mAdapter != null) {
            mAdapter.setData(localDataList);
        }

        if (mListView != null) {
            mListView.setLoadMoreEnable(SysMessageRequestManager.getInstance(mActivity).mIsInformationMessageDataListHasMore);
        }
    }

    /**
     * 请求刷新
     */
    private void requestRefresh(boolean isShowCircleDialog)
    {
        boolean isRequest = false;
        // Any pending request with this tag is cancelled first, so only one list request is
        // outstanding at a time.
        SysMessageRequestManager.getInstance(mActivity).cancelRequestByTag(TAG);

        // Requests the first page with a page size of 20. The page arithmetic in loadNextPage
        // relies on this same size.
        isRequest = SysMessageRequestManager.getInstance(mActivity).requestGetInformationMessageRefreshList(20, TAG);

        // A false return means the request was not issued. In that case the indicators are
        // cleared, the error view is updated and a network-error toast is shown.
        if (isRequest) {
            if (isShowCircleDialog && mWaitingDialog != null) {
                mWaitingDialog.show();
            }
        } else {
            stopLoading();
            updateErrorView();
            Toast.makeText(mActivity, getResources().getString(R.string.network_error_string), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 请求下一页数据
     */
    private void loadNextPage(boolean isShowCircleDialog)
    {
        boolean isRequest = false;
        SysMessageRequestManager.getInstance(mActivity).cancelRequestByTag(TAG);

        if (mAdapter != null) {

            // Pages are numbered from 1 and assumed full. For example, 45 rows gives 45 / 20 + 1 =
            // 3, and 40 rows also gives page 3.
            int nextPage = mAdapter.getCount() / 20 + 1;

            // The stamp stored by the data manager is sent with the page request.
            String ustamp = SysMessageDataManager.getInstance(mActivity).getInformationMessageDataListStamp();
            isRequest = SysMessageRequestManager.getInstance(mActivity)
                    .requestGetInformationMessageList(ustamp, 20, nextPage, TAG);
        }

        // If the adapter is null, isRequest stays false and the failure path runs.
        if (isRequest) {
            if (isShowCircleDialog && mWaitingDialog != null) {
                mWaitingDialog.show();
            }
        } else {
            stopLoading();
            updateErrorView();
            Toast.makeText(mActivity, getResources().getString(R.string.network_error_string), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 暂存滚动位置
     */
    private void saveScrollPosition() {

        if(mListView == null){
            return;
        }
        // Stores the first visible row so that restoreLocalData can reselect it when the list is
        // rebuilt from the cache.
        SysMessageDataManager.getInstance(mActivity).setInformationMessageDataListPosition(mListView.getFirstVisiblePosition());
    }

    /**
     * 解码字符串
     */
    private static String decodeName(int valueSeed, int indexSeed, int lengthSeed) {
        // Produces length bytes. The first byte is derived from valueSeed, and each later byte
        // equals the previous one plus 5 minus the next table byte. For a seed n, the length is
        // 2n+26, the first table read is at 3n+4, and length-1 bytes are read, so that range must
        // fit in NAME_DATA.
        byte[] data = NAME_DATA;
        int length = lengthSeed * 2 + 26;
        int pos = -1;
        int value = 73 - valueSeed * 4;
        int index = indexSeed * 3 + 4;
        byte[] out = new byte[length];
        int last = length - 1;
        if (data == null) {
            index++;
            value = value + -last + 5;
        }
        while (true) {
            pos++;
            out[pos] = (byte) value;
            if (pos == last) {
                // The deprecated String(byte[], int hibyte) constructor with a zero high byte maps
                // each byte straight to one char, independent of any charset.
                return new String(out, 0);
            }
            byte b = data[index];
            index++;
            value = value + -b + 5;
        }
    }

    //------------------------------------Private Class----------------------------------------------------
    /**
     * 刷新处理
     *
     */
    private class RefreshListener implements PullRefreshLayout.OnRefreshListener {

        @Override
        public void onRefresh() {
            // A pull clears only the load-more footer state and refreshes without the dialog,
            // because the pull spinner already shows progress.
            stopListLoading();
            requestRefresh(false);
        }
    }

    /**
     * 列表加载处理
     *
     */
    private class ListLoadListener implements LoadMoreListView.OnLoadListener {

        @Override
        public void onLoadMore() {
            // A load-more clears only the pull spinner and requests the next page without the
            // dialog, because the list footer shows progress.
            stopRefreshing();
            loadNextPage(false);
        }
    }

    /**
     * 列表项点击回调
     *
     */
    private class ItemClickCallBack implements InformationMessageAdapter.InformationMessageAdapterCallBack
    {

        @Override
        public void onALLChoiceChanged(boolean isChoice) {
            //Do nothing
        }

        @Override
        public void onClick(int position, InformationMessageData data) {
            // Only items with a non-empty open URL navigate. Any other item gets a short toast
            // with the default error title.
            if (data != null && data.getOpenurl() != null && data.getOpenurl().length() >= 1) {
                // The scroll position is saved before leaving, so it can be restored when the list
                // is rebuilt from the cache.
                saveScrollPosition();
                BlockDataDefault blockData = WebviewDataManager.getInstance(mActivity).getBlockDataDefault();
                if (blockData != null) {
                    // The page is added to the shared web view data before the web view fragment
                    // is shown, so that fragment can find the URL and title.
                    blockData.addPage(data.getOpenurl(), getString(R.string.information_message_title));
                }
                mFragmentManager.showFragment(FragmentRegistry.FragmentId.WEBVIEW_DEFAULT_FRAGMENT, false, null, true);
                return;
            }
            Toast.makeText(InformationMessageFragment.this.mActivity, getString(R.string.list_def_error_title), Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Handler
     *
     */
    public static class MessageHandler extends Handler {

        // 编码后的日志字符串数据
        private static final byte[] LOG_DATA = {98, 120, -8, 121, -16, -16, -9, -29, -6, -24, -9, 8, -40, -30, -16,
                2, -22, -14, 40, -16, -16, -20};
        private static int sDecodeState = 228;

        /**
         * The weak reference lets the fragment be collected while messages are still queued. Such
         * late messages are then dropped at the null check.
         */
        private WeakReference<InformationMessageFragment> mFragmentRef;

        public MessageHandler(InformationMessageFragment purchaseHistoryFragment) {

            mFragmentRef = new WeakReference<>(purchaseHistoryFragment);
        }

        @Override
        public void handleMessage(Message msg) {
            InformationMessageFragment theFragment = mFragmentRef.get();
            if (null == theFragment) {
                return;
            }
            // Every message, including MSG_REFRESH, first stops all indicators. A refresh that
            // starts afterwards shows its own dialog again.
            theFragment.stopLoading();
            // A non-zero arg2 is treated as an error whatever the what code is. The toast text is
            // taken from obj only when obj is a String.
            if (msg.arg2 != 0) {
                String errorstr = null;
                if (msg.obj instanceof String) {
                    errorstr = (String) msg.obj;
                }
                Toast.makeText(theFragment.mActivity, errorstr, Toast.LENGTH_SHORT).show();
                //请求出错时，更新错误提示
                theFragment.updateErrorView();
                return;
            }

            String errorstr = null;
            switch (msg.what) {
                case MSG_REFRESH:
                    theFragment.loadIfNoLocalData();
                    break;
                // Both codes take the success path. The list is reloaded from the data manager's
                // cache, not from the message, so the data must already be stored there.
                case 40401:
                case 40501: {
                    String logTag = decodeLogString(0, 0, 0).intern();
                    // As in onLoadResources, the decoder seed is taken from an entry of the table.
                    int logIndex = LOG_DATA[15] - 1;
                    Log.i(logTag, decodeLogString(logIndex, logIndex, logIndex).intern());
                    //刷新列表
                    theFragment.refreshAdapterFromCache();
                    theFragment.updateErrorView();
                    break;
                }
                case 40402:
                case 40502:
                    // On these failure codes a toast appears only when a String message was
                    // supplied. The error view is still updated either way.
                    if (msg.obj instanceof String) {
                        errorstr = (String) msg.obj;
                        Toast.makeText(theFragment.mActivity, errorstr, Toast.LENGTH_SHORT).show();
                    }
                    theFragment.updateErrorView();
                    break;
                default:
                    break;
            }
        }

        /**
         * 解码日志字符串
         */
        private static String decodeLogString(int indexSeed, int lengthSeed, int valueSeed) {
            // Uses the same running-sum scheme as decodeName: each later byte equals the previous
            // one minus the table byte minus 16. For a seed n, the length is 14n+3, the first
            // value is 55n+49, and the first read is at 2n+4. The reads must stay inside LOG_DATA.
            int length = lengthSeed * 14 + 3;
            int index = indexSeed * 2 + 4;
            byte[] data = LOG_DATA;
            int pos = -1;
            int value = valueSeed * 55 + 49;
            byte[] out = new byte[length];
            int last = length - 1;
            if (data == null) {
                value = value + -index++ - 16;
            }
            while (true) {
                pos++;
                out[pos] = (byte) value;
                if (pos == last) {
                    return new String(out, 0);
                }
                byte b = data[index];
                index++;
                value = value + -b - 16;
            }
        }
    }

    /**
     * 有本地数据就直接用（已自动读取进adapter中），否则直接刷新
     */
    private void loadIfNoLocalData() {
        // Restored data was already put into the adapter by restoreLocalData, so only an empty
        // start triggers a refresh with the dialog.
        if (mHasLocalData) {
            return;
        }
        requestRefresh(true);
    }
    //------------------------------------Private Class----------------------------------------------------
}
