/*
 * Shows one group's audio list with pull-to-refresh, load-more and an error view, and opens a
 * detail page when a row is tapped. onLoadResources restores any cached page, reads the group ID
 * and title from the arguments, wires the views and registers with EventBus. Requests go out
 * through AudioRequestManager, results come back as Response events, and the list itself is always
 * read back from AudioDataManager. Before opening the detail page the scroll position is saved and
 * a snapshot is pushed to the list block, so that a later instance can pop the group ID and title
 * and restore the list where it left off.
 */
package app.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import lhzy.com.bluebee.R;
import lhzy.com.bluebee.m.society.audio.AudioDataManager;
import lhzy.com.bluebee.m.society.audio.AudioEvent;
import lhzy.com.bluebee.m.society.audio.AudioItemBean;
import lhzy.com.bluebee.m.society.audio.AudioListAdapter;
import lhzy.com.bluebee.m.society.audio.AudioListUIInfo;
import lhzy.com.bluebee.m.society.audio.AudioRequestManager;

public class AudioListFragment extends BaseFragment implements
        View.OnClickListener, PullRefreshLayout.OnRefreshListener, WaitingDialog.BackListener {
	/**
	 * Byte table read by decodeString to build the argument key names; decodeSeed is only used
	 * through its lowest bit in onLoadResources.
	 */
	private static final byte[] encodedBytes=new byte[]{17,-128,12,41,-13,12,-8,11,-3,6,-5,-7,-5};
	private static int decodeSeed=215;
	/**
	 * Byte table read by decodeItemString to build the key names put into the detail page's
	 * Bundle.
	 */
	private static final byte[] itemEncodedBytes=new byte[]{98,-39,-11,-45,-8,17,-3,-12,8,10,11,-33,32};
	private static int itemDecodeSeed=192;
    private PullRefreshLayout pullRefreshLayout;
    private LoadMoreListView listView;
    private RelativeLayout errorView; // 错误view
    private TextView errorInfoView;
    private TextView errorTitleView;
    public static final String TAG = AudioListFragment.class.getName();
    private AudioRequestManager requestManager;
    private AudioDataManager dataManager;
    /**
     * Set by restoreListState; when true, onAnimationFinished starts a first refresh because no
     * list data was in memory.
     */
    private boolean needsRefresh;
    private AudioListAdapter adapter;
    /**
     * 当前分类的ID和title，进入详情页面时随当前页面一起缓存下来
     * **/
    private long groupId=0;
    private String title;

    @Override
    public void onLoadResources(ViewGroup container) {
        // restoreCachedPage must run after dataManager is set, because it returns at once when
        // dataManager is null.
        requestManager = new AudioRequestManager(mActivity,
                EventBus.getDefault());
        dataManager = AudioDataManager.getInstance(mActivity);
        // Runs before the arguments are read, so a non-null argument Bundle overrides the cached
        // groupId, while the cached title is replaced only by a non-empty argument title.
        restoreCachedPage();
        mContentView = mInflater.inflate(R.layout.society_audio_list, container,false);

        pullRefreshLayout = (PullRefreshLayout) mContentView
                .findViewById(R.id.audio_list_pullrefresh);

        listView = (LoadMoreListView) mContentView
                .findViewById(R.id.audio_list_listvew);
        // 显示数据页面标题
        TextView tv_audio_lists=(TextView)mContentView.findViewById(R.id.titlebar_title);

        LinearLayout backBtn = (LinearLayout) mContentView
                .findViewById(R.id.titlebar_left_btn); // 返回按钮
        if (null != backBtn) {
            backBtn.setOnClickListener(this);
        }
        errorView = (RelativeLayout) mContentView
                .findViewById(R.id.audio_list_error_view);

        if (errorView != null) {
            errorView.setVisibility(View.GONE);
            errorView.setOnClickListener(this);
        }
        errorTitleView = (TextView) mContentView
                .findViewById(R.id.tv_id_error_view_title);
        if (errorTitleView != null) {
            errorTitleView.setText(getString(R.string.list_def_error_title));
        }
        errorInfoView = (TextView) mContentView
                .findViewById(R.id.tv_id_error_view_info);
        if (errorInfoView != null) {
            errorInfoView.setText(getString(R.string.list_def_error_info));
        }
        Bundle b= getArguments();
        if (null != b) {
        	// With decodeSeed at 215 the low bit is 1, so this call is decodeString(1, 0, 0).
        	int seed=decodeSeed & 1;
        	groupId = b.getLong(decodeString(seed,seed-1,seed-1).intern());
        }
        // The title is taken only when the argument string is non-empty, so an empty value keeps
        // any title restored from the cache.
        if(b!=null&&!TextUtils.isEmpty(b.getString(decodeString(0,1,1).intern()))){
            title=b.getString(decodeString(0,1,1).intern());
        }
        if(null!=tv_audio_lists&&!TextUtils.isEmpty(title)){
            tv_audio_lists.setText(title);
        }
        adapter = new AudioListAdapter(mActivity);
        if (null != listView) {
            listView.setLoadListener(new LoadMoreListener());
            listView.setAdapter(adapter);
            if (pullRefreshLayout!=null) {
	            // Lets the pull layout track the list, so the pull gesture and the list scrolling
	            // work together.
	            pullRefreshLayout.setChildListView(listView); // 设置listview
	            pullRefreshLayout.setOnRefreshListener(this);
			}
		
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view,
                        int position, long id) {

                    if (null == adapter || null == adapter.getDataList()) {
                        return;
                    }
                    // Guards against taps past the end of the data, such as on a footer row, and
                    // against null entries.
                    if (adapter.getDataList().size() <= position || null == adapter.getDataList().get(position)) {
                        return;
                    }
                    // 停止之前的请求并记录滚动位置
                    saveScrollPosition();
                    // 跳转详情
                    Bundle b = new Bundle();
                    // The detail page gets the item's radio ID and name under keys built by
                    // decodeItemString.
                    b.putLong( decodeItemString(0,0,1).intern(),
                    		((AudioItemBean) adapter.getDataList().get(position)).getRadioId());
                    b.putString( decodeItemString(1,1,0).intern(),
                    		((AudioItemBean) adapter.getDataList().get(position)).getName());

                    // Runs after saveScrollPosition so the snapshot includes the position just
                    // stored in dataManager.
                    cacheCurrentPage();
                    mFragmentManager.showFragment(FragmentRegistry.FragmentId.AUDIO_DETAIL_FRAGMENT, false,
                            b, true);
                   
                }
            });

        }
        // 设置等待框
        mWaitingDialog = new WaitingDialog(mActivity,
                WaitingDialog.DialogStyle.Dialog_OnlyWaiting, null, null, 0,
                null, null, null);
        // A back press on the waiting dialog reaches BackEvent, which cancels the pending request.
        mWaitingDialog.setBackListener(this);
        // 准备好数据恢复列表的位置
        needsRefresh = restoreListState();

        // 压入EventBus
        EventBus.getDefault().register(this);
    }

    /**
     * ('restoreCachedPage: 如果有缓存的页面数据，恢复分组ID和标题，并删除这页缓存；不存在直接退出
     */
    private void restoreCachedPage() {
        // Pops the most recent cached page snapshot: the cached groupId and title are copied in,
        // then the page is deleted so one back step removes exactly one entry.
        if (null == dataManager
                || null == dataManager.getAudioListBlock()) {
            return;
        }
        // 有没有页数据
        dataManager.loadAudioListUIData();
        if (null == dataManager.getAudioListBlock().getPageData()) {
            return;
        }
        // 设置当前的分组ID
        groupId = dataManager.getAudioListBlock().getPageData().getGroupId();
        title = dataManager.getAudioListBlock().getPageData().getName();
        // 删除缓存1
        dataManager.getAudioListBlock().deleteOnePage();

    }

    // 删除缓存 2
    private void deleteCachedListPage() {

        // Removes one page from the list block when leaving, pairing with the addPage in
        // cacheCurrentPage.
        if (null == AudioDataManager.getInstance(mActivity)
                .getAudioDetailBlock()) {
            return;
        }
        // 删除缓存2
        AudioDataManager.getInstance(mActivity).getAudioListBlock()
                .deleteOnePage();

    }

    /**
     * ('cacheCurrentPage: 缓存当前的页面。 direction: void (none) ****************************
     */
    private void cacheCurrentPage() {
        if (null == dataManager || null == dataManager.getAudioListBlock()) {
            return;
        }

        // The snapshot holds the scroll position, the list, its time stamp, the has-more flag,
        // groupId and title, and is pushed onto the list block's page stack.
        AudioListUIInfo audioListUI = new AudioListUIInfo(
                dataManager.getmAudioListFragmentPosition(), dataManager
                        .getmAudioListFragmentList(), dataManager
                        .getmAudioListFragmentListStamp(), dataManager
                        .ismListFragmentListHasMore(),groupId,title);

        // 数据缓存
        dataManager.getAudioListBlock().addPage(audioListUI);

    }

    /**
     * ('restoreListState: 恢复列表状态： 如果在内存里面有，直接按照数据恢复，如果内存没有，则需要网络下载 *****************************************************
     * 
     * @return NeedsRefresh: 是否需要刷新数据
     */
    private boolean restoreListState() {
        // A null list in dataManager means no data is held in memory, so true asks for a network
        // refresh; otherwise the list, load-more flag and scroll position are rebuilt from memory.
        if (null == dataManager || null == listView) {
            return false;
        }

        // 存储数据初始化状态
        if (null == dataManager.getmAudioListFragmentList()) {
            return true;
        }

        // 内存中有数据
        if (null != adapter) {
            adapter.setDataList(dataManager.getmAudioListFragmentList());
        }
        // 可以加载更多
        listView.setLoadMoreEnable(dataManager.ismListFragmentListHasMore());

        if (null != dataManager.getmAudioListFragmentPosition()) {

            // Element 0 is the first visible row and element 1 its top offset in pixels, as stored
            // by saveScrollPosition.
            listView.setSelectionFromTop(dataManager
                    .getmAudioListFragmentPosition()[0],
                    dataManager.getmAudioListFragmentPosition()[1]);
        }
        return false;
    }

    /**
     * ('onAnimationFinished: 完成相关的动画 Direction void ***************************
     */
    @Override
    public void onAnimationFinished() {
        // Refreshing waits for the enter animation, and the waiting dialog is shown for this first
        // load.
        if (needsRefresh) {
            // 下载数据
            requestRefresh(true);

        }
    }

    /**
     * ('onFragmentShow: fragment 进入栈 direction: void (none) ****************************
     */
    @Override
    public void onFragmentShow() {

    }

    /**
     * ('onFragmentHide: fragment 退出栈 direction: void (none) ****************************
     */
    @Override
    public void onFragmentHide() {
    }

    /**
     * Drops the cached page and clears the in-memory list so the next instance starts empty;
     * returning false lets the base class continue the back handling.
     */
    @Override
    public boolean goBack() {
        // 删除缓存，退回至上一个页面
        deleteCachedListPage();
        // 请理列表数据
        if (null != dataManager) {
            dataManager.cleanAudioListFragmentList();
        }
   // 返回true为事件拦截，false父类会继续处理事件   
        return false;
    }

    @Override
    public void doCleanMemory(int level) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.titlebar_left_btn:
            if (null != mFragmentManager) {
                mFragmentManager.back();
            }
            break;
        // Tapping the error view retries a refresh with the waiting dialog.
        case R.id.audio_list_error_view:
            resetLoadingState();
            requestRefresh(true);
            break;


        default:
            break;
        }
    }

    /**
     * ('onRequestEvent: handle the request result direction: void
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRequestEvent(Response<?> response) {
        // A null event only clears the loading indicators.
        if (response == null) {
            resetLoadingState();
            return;
        }

        // Refresh and load-more results are handled the same way, because the new list is read
        // from dataManager, not from the response.
        switch (response.getEvent()) {
        case AudioEvent.GET_AUDIO_LIST_REFRESH_DATA:
            // 刷新获取列表结果
            handleResponse(response);
            break;
        case AudioEvent.GET_AUDIO_LIST_MORE_DATA:
            // 加载更多.
            handleResponse(response);
            break;
        default:
            break;
        }

    }

    /**
     * ('handleResponse: 处理返回数据 direction: void (res) ****************************
     * 
     * @param res 请求结果
     */
    private void handleResponse(Response<?> res) {
        // 停止进度条
        ViewUtils.dismissDialog(mWaitingDialog);

        // 恢复加载状态
        resetLoadingState();

        // 处理错误消息
        if (showErrorIfFailed(res)) {
            // On failure the list is left as it was; the error view still appears if the adapter
            // holds no rows.
            updateErrorView();
            return;
        }
        if (null == dataManager || null == listView) {
            return;
        }
        listView.setLoadMoreEnable(dataManager.ismListFragmentListHasMore());
        if (null != adapter) {
            // The list is taken from dataManager, so the request manager must have stored the data
            // there before posting the event.
            adapter.setDataList(dataManager.getmAudioListFragmentList());
        }
        updateErrorView();
    }

    /**
     * ('showErrorIfFailed: 显示错误状态 direction: boolean (response) ****************************
     * 
     * @param response 请求结果
     * @return 是否有错误
     */
    private boolean showErrorIfFailed(Response<?> response) {
        // Any non-zero value counts as failure; the toast is shown only when a message is present,
        // but failure is reported either way.
        if (response.getIsSuccess() != 0) {
            if (!TextUtils.isEmpty(response.getErrorMsg())) {
                Toast.makeText(
                        mActivity,response.getErrorMsg(), Toast.LENGTH_SHORT).show();    
            }
            return true;
        }
        return false;

    }

    /**
     * ('BackEvent: 点击取消请求的事件 direction: void (none) ****************************
     */
    @Override
    public void BackEvent() {
        resetLoadingState();
        // Cancels by this fragment's TAG, the tag used for every request sent here.
        requestManager.cancelRequestByTag(TAG);
        updateErrorView();

    }

    /**
     * ('requestLoadMore: 下载更多的列表 direction: void (isshowDialog) ****************************
     * @param isShowDialog 是否显示等待框
     */
    private void requestLoadMore(boolean isShowDialog) {
        if (null == requestManager || null == dataManager) {
            return;
        }
        // Cancels any pending refresh or load-more first, so only the latest request can report
        // back.
        requestManager.cancelRequestByTag(TAG);

        boolean res = false;
        if (adapter != null) {
            // 每页20条，请求下一页
            int page = (adapter.getCount() / 20) + 1;
            // The list time stamp from dataManager is sent so the server can page against the same
            // list version.
            res = requestManager.requestGetAudioListMoreList(groupId,
                    20, page,
                    dataManager.getmAudioListFragmentListStamp(), TAG);

        }

        // A false result means no request was sent, so the indicators are cleared and a network
        // error toast is shown at once.
        if (res) {
            if (isShowDialog) {
                if (null != mWaitingDialog) {
                    mWaitingDialog.show();    
                }
            }
        } else {
            resetLoadingState();
            updateErrorView();
            Toast.makeText(mActivity,
                    getResources().getString(R.string.network_error_string), Toast.LENGTH_SHORT).show();
        }
    }

    // 更新显示空view
    private void updateErrorView() {
        // The error view also serves as the empty view: it shows whenever the adapter is null or
        // holds no rows.
        if (null == adapter || adapter.getCount() < 1) {
            if (null != errorView) {
                errorView.setVisibility(View.VISIBLE);   
            }
        } else {
            if (null != errorView) {
                errorView.setVisibility(View.GONE);    
            }
        }
    }

    /**
     * ('requestRefresh: 下载新的列表 direction: void (isshowDiialog)**************************** 
     * @param isShowDialog 是否显示等待框
     */
    private void requestRefresh(boolean isShowDialog) {
        if (null == requestManager || null == dataManager) {
            return;
        }
        requestManager.cancelRequestByTag(TAG);

        boolean res = false;
        if (adapter != null) {
            // 首页请求，每页20条
            res = requestManager.requestGetAudioListRefreshList(groupId,
                    20, TAG);
        }

        if (res) {
            if (isShowDialog) {
                if (null != mWaitingDialog) {
                    mWaitingDialog.show();    
                }
            }
        } else {
            resetLoadingState();
            updateErrorView();
            Toast.makeText(mActivity,
                    getResources().getString(R.string.network_error_string), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * ('resetLoadingState: 网络请求结束后，恢复提示框 direction: void (none)
     * ****************************
     */
    private void resetLoadingState() {
        // Clears the pull indicator, the load-more footer and the waiting dialog together.
        if (null != pullRefreshLayout) {
            pullRefreshLayout.setRefreshing(false);
        }
        if (null != listView) {
            listView.resetLoading();
        }
        ViewUtils.dismissDialog(mWaitingDialog);
    }

    /**
     * Used by load-more so a running pull refresh indicator does not stay visible.
     */
    private void stopRefreshIndicator() {
        ViewUtils.dismissDialog(mWaitingDialog);
        // 停止刷新
        if (null != pullRefreshLayout) {
            pullRefreshLayout.setRefreshing(false);
        }
    }

    /**
     * Used by pull refresh so a running load-more footer is cleared first.
     */
    private void stopLoadMore() {
        ViewUtils.dismissDialog(mWaitingDialog);
        if (null != listView) {
            listView.resetLoading();
        }
    }

    /**
     * ('onRefresh: 刷新响应事件 direction: void (none) ****************************
     */
    @Override
    public void onRefresh() {

        // 先停止当前的加载更多
        stopLoadMore();
        // 下载数据
        requestRefresh(false);
    }

    // 加载更多响应事件
    class LoadMoreListener implements LoadMoreListView.OnLoadListener {

        private LoadMoreListener() {
        }

        @Override
        public void onLoadMore() {
            // 先停止当前的刷新
            stopRefreshIndicator();
            // 下载数据
            requestLoadMore(false);
        }
    }

    /**
     * ('saveScrollPosition: 保存列表的滚动位置 direction: void (none) ****************************
     */
    private void saveScrollPosition() {
        // 停止当前的下载请求
        releaseRequests();

        if (null == dataManager || null == listView) {
            return;
        }
        // 记录当前的滚动位置

        dataManager.setmAudioListFragmentPosition(
                listView.getFirstVisiblePosition(),
                listView.getChildAt(0) == null ? 0 : listView.getChildAt(0)
                        .getTop());
    }

    /**
     * ('cleanHandler: 清理handler direction: void (none) ****************************
     */
    @Override
    public void cleanHandler() {
        // Clears the indicators before releasing requests and then lets the base class clean up.
        resetLoadingState();
        releaseRequests();
        super.cleanHandler();
    }

    /**
     * ('onDestroy: 关闭 direction: void (none) ****************************
     */
    @Override
    public void onDestroy() {

        ViewUtils.dismissDialog(mWaitingDialog);
        super.onDestroy();
    }

    /**
     * ('releaseRequests: 释放请求资源 direction: void ****************************
     */
    private void releaseRequests() {
        // 解绑
        EventBus.getDefault().unregister(this);
        ViewUtils.dismissDialog(mWaitingDialog);
        if (null != requestManager) {
            // 清理mhandler
            requestManager.cleanEventBus();
            requestManager.cancelRequestByTag(TAG);
            requestManager = null;
        }

    }
    // 解码详情页参数的键名
private static String decodeItemString(int offsetStep,int valueStep,int lengthStep) {
	// Array length is 4 + 3 * lengthStep; e.g. lengthStep 1 gives 7 bytes.
	byte[] tmpBytes=new byte[4+lengthStep*3];
	int i=0;
	int v;
	// offsetStep picks the table start: 6 for 0 and 3 for 1; the index is advanced before each
	// read.
	int decodepos=6-3*offsetStep;
	 // valueStep sets the first byte; each following byte adds the next table entry minus 5.
	 v=114-4*valueStep;
	 while(true){
		tmpBytes[i]=(byte)v;
		decodepos++;
		if(i++==tmpBytes.length-1){
			// The hibyte constructor with 0 maps each byte to the char of the same low 8 bits.
			return new String(tmpBytes,0);
		}
		v=v+itemEncodedBytes[decodepos]-5;
     }
}
    // 解码传入参数的键名
    private static String decodeString(int decodeSeed,int lengthStep,int offsetStep){
    	// Array length is 7 - 3 * lengthStep; e.g. lengthStep 0 gives 7 bytes and 1 gives 4.
    	byte[] tmpBytes=new byte[7-3*lengthStep];
    	int i=0,v;
    	// offsetStep picks the table start: 6 for 0 and 3 for 1; each following byte adds the next
    	// table entry.
    	int decodepos=6-3*offsetStep;
    	v=110-7*decodeSeed;
    	while(true){
   			tmpBytes[i++]=(byte)v;
   			decodepos++;
   			if(i==tmpBytes.length){
   				return new String(tmpBytes,0);
   			}
            v+=encodedBytes[decodepos];
        }
    }
}
