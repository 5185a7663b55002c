/*
 * Builds an audio home screen: a header with a banner carousel and a category grid sits above a
 * paged list of audio items. init inflates the views, wires click handlers and calls
 * applyCachedData, whose result decides whether onCreate sends banner and list requests through
 * AudioRequestManager. Replies arrive as Response events on the main thread and are routed by
 * event code to handlers that read fresh data back from AudioDataManager rather than from the
 * response. Pull-to-refresh and load-more both cancel requests carrying requestTag before asking
 * again, and the bannerEmpty and gridEmpty flags let network data fill a header section only while
 * it is still empty.
 */
package app.ui;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import lhzy.com.bluebee.R;
import lhzy.com.bluebee.m.home.HomeRequestManager;
import lhzy.com.bluebee.m.home.HomeBannerData;
import lhzy.com.bluebee.m.society.audio.AudioDataManager;
import lhzy.com.bluebee.m.society.audio.AudioEvent;
import lhzy.com.bluebee.m.society.audio.AudioGirdAdapter;
import lhzy.com.bluebee.m.society.audio.AudioItemBean;
import lhzy.com.bluebee.m.society.audio.AudioListAdapter;
import lhzy.com.bluebee.m.society.audio.AudioRequestManager;
import lhzy.com.bluebee.m.society.audio.GirdBean;
import lhzy.com.bluebee.m.webview.BlockDataDefault;
import lhzy.com.bluebee.m.webview.BlockDataNotTitle;
import lhzy.com.bluebee.m.webview.WebviewDataManager;


public class AudioMainView extends FragmentLayout implements AudioBannerView.OnBannerClickListener,PullRefreshLayout.OnRefreshListener {

    /**
     * Delta table read by decodeString; its entries are added one by one to a running byte value,
     * so changing any entry changes every later byte of the result.
     */
    private static final byte[] keyBytes = new byte[]{26,117,-8,-77,-12,23,-11,5,-2,-22,9,4,-9,5,-12,18,-16,12};
    private static int keySeed = 169;

    private AudioRequestManager requestManager;
    private AudioDataManager dataManager;
    private View topView;
    private LoadMoreListView listView;
    private PullRefreshLayout pullRefresh;
    private AudioListAdapter listAdapter;
    private WrapContentGridView gridView;
    private AudioGirdAdapter gridAdapter;
    private AudioBannerView bannerView;
    /**
     * These stay true until the matching header section has been filled from cache or a reply;
     * handleBannerEvent and handleGridEvent only write a section while its flag is true.
     */
    private boolean bannerEmpty = true;
    private boolean gridEmpty = true;
    /**
     * Read by onCreate to decide whether network requests go out; init sets it true first, then
     * overwrites it with applyCachedData's answer.
     */
    private boolean needRefresh;
    /**
     * Shared by every AudioRequestManager request from this view, so cancelRequestByTag in
     * release, loadMore and refreshList drops all of them at once.
     */
    private final String requestTag = AudioMainView.class.getName();


    public AudioMainView(Context context) {
        super(context);
    }

    public AudioMainView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AudioMainView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void init(Context context) {
        // The request manager posts its replies to the default EventBus, the same bus this view
        // registers on at the end of init.
        requestManager = new AudioRequestManager(context, EventBus.getDefault());
        dataManager = AudioDataManager.getInstance(context);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(decodeString(0,0,0).intern());
        // attachToRoot is false so the layout is built without being attached; addView attaches it
        // near the end of init, after the header and adapters are wired.
        View baseView = inflater.inflate(R.layout.audio_main_layout, this,  false);
        listView = (LoadMoreListView) baseView.findViewById(R.id.audio_main_listvew);
        pullRefresh = (PullRefreshLayout) baseView.findViewById(R.id.audio_main_pullrefresh);
        // Inflated with no parent because it becomes the list's header view below, which shifts
        // list row positions by one.
        topView = inflater.inflate(R.layout.audio_main_top_view, null);

        if (pullRefresh != null) {
            pullRefresh.setOnRefreshListener(this);
        }
        needRefresh = true;
        if (null != topView) {
            gridView = (WrapContentGridView) topView.findViewById(R.id.audio_main_topview_gird);
            gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    Bundle args = new Bundle();
                    // If the tap comes before the grid has data or at a stale position, the Bundle
                    // stays empty but the list fragment is still opened.
                    if (null != gridAdapter && null != gridAdapter.getDataList() && gridAdapter.getDataList().size() > position && null != gridAdapter.getDataList().get(position) ) {
                        args.putLong(
                                decodeText(1,2,0).intern(), gridAdapter.getDataList().get(position).getGroupId());
                        args.putString(
                                decodeText(0,-1,1).intern(),gridAdapter.getDataList().get(position).getName());
                    }
                    fragmentManager.openFragment(FragmentRegistry.FragmentId.AUDIO_LIST_FRAGMENT, false, args, true);
                }

                // Decodes an obfuscated string constant.
                private String decodeText(int first, int second, int third) {
                    byte[] bytes = new byte[]{41,75,62,19,-13,12,-8,11,-3,6,-5,-7,-5};
                    byte[] result;
                    // Length is 7 - 3*third: 7 bytes when third is 0, 4 bytes when third is 1.
                    result = new byte[7-third*3];
                    int i = 0;
                    // k is pre-incremented before each read, so the first delta used is
                    // bytes[second + 5].
                    int j = 110-first*7;
                    int k = second+4;
                    if(bytes==null){
                        j = k+result.length-1;
                    }
                    while(true){
                        result[i++] = (byte)j;
                        if (i == result.length) {
                            // This String constructor places each byte in the low 8 bits of a char
                            // with 0 as the high byte.
                            return new String(result, 0);
                        }
                        j = j + bytes[++k];
                    }
                }
            });
            bannerView = (AudioBannerView) topView.findViewById(R.id.audio_main_topview_banner);
            // Banner taps come back through onBannerClick, which forwards to onBannerItemClick.
            bannerView.setmBannerClick(this);
            listAdapter = new AudioListAdapter(context);

            // The header is added before the list's setAdapter call further down; older Android
            // versions reject addHeaderView after setAdapter.
            if (null != listView && null != topView) {
                listView.addHeaderView(topView);
            }
            gridAdapter = new AudioGirdAdapter(context);
            if (null != gridView) {
                gridView.setAdapter(gridAdapter);
            }
        }
        if (null != listView) {
            // Load-more callbacks go to the inner LoadListener, which hides the pull indicator and
            // then calls loadMore.
            listView.setLoadListener(new LoadListener());
            listView.setAdapter(listAdapter);
            if (pullRefresh != null) {
                pullRefresh.setChildListView(listView);
            }
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // the first row is the header view
                    position -= 1;
                    // Tapping the header yields -1 after the shift and is rejected; tapping
                    // position 3, the third item under the header, opens data index 2.
                    if (null != listAdapter && null != listAdapter.getDataList() && position >= 0 && listAdapter.getDataList().size() > position && null != listAdapter.getDataList().get(position)) {
                        Bundle args = new Bundle();
                        args.putLong(
                                decodeText(0,0,1).intern(), listAdapter.getDataList().get(position).getRadioId());
                        args.putString(
                                decodeText(1,1,0).intern(),listAdapter.getDataList().get(position).getName());
                        fragmentManager.openFragment(FragmentRegistry.FragmentId.AUDIO_DETAIL_FRAGMENT, false, args, true);
                    }
                }

                // Decodes an obfuscated string constant.
                private String decodeText(int first, int second, int third) {
                    byte[] bytes = new byte[]{16,-21,-80,66,-8,17,-3,-12,8,10,11,-33,32};
                    byte[] result;
                    // Length is 4 + 3*third: 4 or 7 bytes.
                    result = new byte[4+third*3];
                    int i = 0;
                    // k starts at 6 - 3*first, so the first delta read is bytes[7 - 3*first]; 5 is
                    // subtracted from every delta before it is added.
                    int j = 114-second*4;
                    int k = 6-first*3;
                    if(bytes==null){
                        j = k+j-5;
                    }
                    while(true){
                        result[i++] = (byte)j;
                        if (i == result.length) {
                            return new String(result, 0);
                        }
                        j = j + bytes[++k] - 5;
                    }
                }
            });
        }
        // True here only when the cache has no list data; a missing view or a cached list both
        // give false, which suppresses the fetch in onCreate.
        needRefresh = applyCachedData();
        this.addView(baseView);
        // Registration comes after all views and adapters are set up, so handlers never see them
        // unassigned.
        EventBus.getDefault().register(this);
    }

    /**
     * Copies cached banner, grid and list data into the views and restores the saved scroll
     * offset. Banner and grid are applied independently of the list, so a cache holding only a
     * banner still returns true and triggers a refresh.
     */
    private boolean applyCachedData() {
        if (null == bannerView || null == gridView || null == listView || null == dataManager) {
            return false;
        }
        // A banner counts as present only with a non-empty data list; the flag records the outcome
        // for handleBannerEvent.
        if (null != dataManager.loadBannerData() && null != dataManager.loadBannerData().getDataList() && 0 != dataManager.loadBannerData().getDataList().size() ) {
            bannerEmpty = false;
            bannerView.setBannerData(dataManager.loadBannerData());
        } else {
            bannerEmpty = true;
        }
        // If the cache has grid data but gridAdapter is null, gridEmpty keeps its previous value,
        // which is initially true.
        if (null != dataManager.loadGirdData() && 0 != dataManager.loadGirdData().size()) {
            if (null != gridAdapter) {
                gridEmpty = false;
                gridAdapter.setDataList(dataManager.loadGirdData());
            }
        } else {
            gridEmpty = true;
        }
        if (null == dataManager.getAudioMainDataList()) {
            return true;
        }
        if (null != listAdapter) {
            listAdapter.setDataList(dataManager.getAudioMainDataList());
        }
        // Load-more stays enabled only while the data manager reports further pages.
        listView.setLoadMoreEnable(dataManager.ismMainListHasMore());
        // The saved position is a pair: [0] is the first visible row and [1] its top offset in
        // pixels, as written by onResume.
        if (null != dataManager.getAudioMainListPosition()) {
            listView.setSelectionFromTop(dataManager.getAudioMainListPosition()[0], dataManager.getAudioMainListPosition()[1]);
        }
        return false;
    }

    @Override
    public void onCreate() {
        if (null == dataManager || null == requestManager) {
            return;
        }
        if (needRefresh) {
            // Sends the cached banner's version, or 0 when nothing is cached; the list refresh
            // asks for 20 items, the same page size loadMore divides by.
            if (null == dataManager.loadBannerData()) {
                requestManager.requestGetAudioBannerData(requestTag , 0);
            } else {
                requestManager.requestGetAudioBannerData(requestTag, dataManager.loadBannerData().getVersion());
            }
            requestManager.requestGetAudioMainRefreshList(20, requestTag);
        }
    }

    @Override
    public void onResume() {
        // release unregisters from EventBus, cancels tagged requests and nulls requestManager and
        // bannerView. After it, loadMore, refreshList and banner clicks return early until init
        // runs again. The scroll row and its top offset are then saved for applyCachedData.
        release();
        if (null == dataManager || null == listView) {
            return;
        }
        // The offset falls back to 0 when the list has no child views.
        dataManager.setAudioMainListPosition(listView.getFirstVisiblePosition(), (listView.getChildAt(0) == null) ? 0 : listView.getChildAt(0).getTop());
    }

    @Override
    public void onPause() {
        // release runs first so no pending reply can refill the list after the data manager clears
        // it.
        release();
        if (null == dataManager) {
            return;
        }
        dataManager.cleanAudioMainDataList();
    }

    /**
     * Unregistering happens first so no reply is delivered during teardown; nulling the two fields
     * makes a second call skip their cleanup.
     */
    private void release() {
        EventBus.getDefault().unregister(this);
        if (null != requestManager) {
            requestManager.cleanEventBus();
            requestManager.cancelRequestByTag(requestTag);
            requestManager = null;
        }
        if (null != bannerView) {
            bannerView.release();
            bannerView = null;
        }
    }

    @Override
    public void onDestroy() {
        if (null != bannerView) {
            bannerView.pauseAutoScroll();
        }
        stopRefreshing();
    }

    @Override
    public void onStop() {
        if (null != bannerView) {
            bannerView.resumeAutoScroll();
        }
        // Records an analytics event each time onStop runs.
        MobclickAgent.onEvent(context, AnalyticsEvents.AUDIO_MAIN_EVENT);
    }

    @Override
    public void onRefresh() {
        // Resets any load-more footer state before requesting a fresh list.
        stopListLoading();
        refreshList();
    }

    @Override
    public void onBannerClick(int position) {
        onBannerItemClick(position);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(Response<?> response) {
        // A null event only clears the refresh and load-more indicators; event codes outside the
        // three cases below are ignored.
        if (response == null) {
            stopRefreshing();
            return;
        }
        switch (response.getEvent()) {
            case AudioEvent.GET_AUDIO_BANNER_DATA:
                handleBannerEvent(response);
                break;
            case AudioEvent.GET_AUDIO_MAIN_REFRESH_DATA:
                // handleGridEvent updates the list and, while still empty, the grid from the data
                // manager.
                handleGridEvent(response);
                break;
            case AudioEvent.GET_AUDIO_MAIN_MORE_DATA:
                handleListEvent(response);
                break;
        }
    }

    private void handleListEvent(final Response<?> response) {
        stopRefreshing();
        // Only load-more failures show the server's error text; refresh and banner failures pass
        // showToast false and fail silently.
        if (checkResponse(response, true)) {
            return;
        }
        if (null == dataManager || null == listView) {
            return;
        }
        listView.setLoadMoreEnable(dataManager.ismMainListHasMore());
        if (null != listAdapter) {
            listAdapter.setDataList(dataManager.getAudioMainDataList());
        }
    }

    private void handleGridEvent(final Response<?> response) {
        stopRefreshing();
        if (checkResponse(response, false)) {
            return;
        }
        if (null == dataManager || null == listView) {
            return;
        }
        listView.setLoadMoreEnable(dataManager.ismMainListHasMore());
        if (null != listAdapter) {
            listAdapter.setDataList(dataManager.getAudioMainDataList());
        }
        // The grid is filled at most once; an empty grid in the data manager leaves gridEmpty true
        // so a later refresh reply can try again.
        if (null != gridAdapter && gridEmpty) {
            if (null == dataManager.loadGirdData() || 0 == dataManager.loadGirdData().size()) {
                return;
            }
            gridAdapter.setDataList(dataManager.loadGirdData());
            gridEmpty = false;
        }
    }

    private void handleBannerEvent(final Response<?> response) {
        if (checkResponse(response, false)) {
            return;
        }
        if (null == dataManager) {
            return;
        }
        // The banner is applied only when the cache left it empty, and later banner replies leave
        // it unchanged.
        if (bannerEmpty) {
            bannerView.setBannerData(dataManager.loadBannerData());
            bannerEmpty = false;
        }
    }

    /**
     * Returns true for any getIsSuccess value other than 0, so callers return early; a toast
     * appears only when requested and the message is non-empty.
     */
    private boolean checkResponse(final Response<?> response, boolean showToast) {
        if (response.getIsSuccess() != 0) {
            if (showToast &&!TextUtils.isEmpty(response.getErrorMsg())) {
                Toast.makeText(context, response.getErrorMsg(), Toast.LENGTH_SHORT).show();
            }
            return true;
        }
        return false;
    }

    /**
     * Uses hideRefresh rather than stopRefreshing, so the pull indicator stops without resetting
     * the load-more footer that is about to load.
     */
    class LoadListener implements LoadMoreListView.OnLoadListener {

        @Override
        public void onLoadMore() {
            hideRefresh();
            loadMore();
        }
    }

    /**
     * Reports the item's click tag if it has one, then opens a web fragment for net banners
     * (titled or untitled, depending on whether a title exists) or routes other types through
     * DeepLinkRouter. A net banner with an empty URL does nothing beyond the click report.
     */
    private void onBannerItemClick(int position) {
        // A position at or beyond the banner list size is ignored.
        if (null == bannerView || null == bannerView.getBannerData() || null ==  bannerView.getBannerData().getDataList()
                || bannerView.getBannerData().getDataList().size() <= position) {
            return;
        }
        HomeBannerData bannerData = bannerView.getBannerData().getDataList().get(position);
        if (bannerData == null) {
            return;
        }
        String clickEvent = bannerData.getClickEvent();
        if (clickEvent != null) {
            HomeRequestManager.getInstance(context).requestClickTag(clickEvent);
        }
        if (bannerData.getType() == HomeBannerData.BANNER_TYPE_NET) {
            if (!TextUtils.isEmpty(bannerData.getOpenurl())) {
                if (!TextUtils.isEmpty(bannerData.getTitle())) {
                    BlockDataDefault dataDefault = WebviewDataManager.getInstance(context).getBlockDataDefault();
                    if (dataDefault == null) {
                        return;
                    }
                    dataDefault.addPage(bannerData.getOpenurl(), bannerData.getTitle());
                    // The fragment is opened with null arguments; the URL and title reach it only
                    // through the shared BlockDataDefault.
                    fragmentManager.openFragment(FragmentRegistry.FragmentId.WEBVIEW_DEFAULT_FRAGMENT,
                            false, null, true);
                } else {
                    BlockDataNotTitle dataDefault = WebviewDataManager.getInstance(context).getBlockDataNotTitle();
                    if (dataDefault == null) {
                        return;
                    }
                    dataDefault.setUrl(bannerData.getOpenurl());
                    fragmentManager.openFragment(
                            FragmentRegistry.FragmentId.WEBVIEW_NOT_TITLE_FRAGMENT,
                            false, null, true);
                }
            }
        } else {
            // Non-net banners need non-empty parameters to route anywhere.
            if (bannerData.getParameters() == null || bannerData.getParameters().length() <= 0) {
                return;
            }
            DeepLinkRouter.navigate(context, bannerData.getParameters(), fragmentManager, bannerData.getParame());
        }
    }

    private void loadMore() {
        if (null == requestManager || null == dataManager) {
            return;
        }
        // Cancelling by tag also drops an in-flight refresh or banner request.
        requestManager.cancelRequestByTag(requestTag);
        boolean status = false;
        if (listAdapter != null) {
            // The page comes from rows already shown at 20 per page: 40 rows give 40/20+1 = 3, and
            // a partial page such as 45 rows also gives page 3.
            int page = listAdapter.getCount() / 20 + 1;
            status = requestManager.requestGetAudioMainList(20, page, dataManager.getAudioMainDataListStamp(), requestTag);
        }
        // When no request was issued, the indicators are reset here instead of by a reply.
        if (!status) {
            stopRefreshing();
        }
    }

    private void refreshList() {
        if (null == requestManager || null == dataManager) {
            return;
        }
        requestManager.cancelRequestByTag(requestTag);
        boolean status = false;
        if (listAdapter != null) {
            // Issued only when a list adapter exists; otherwise status stays false and the
            // indicators are reset at once.
            status = requestManager.requestGetAudioMainRefreshList(20, requestTag);
        }
        if (!status) {
            stopRefreshing();
        }
    }

    /**
     * Clears both the pull indicator and the list's loading state; hideRefresh and stopListLoading
     * each do one half.
     */
    private void stopRefreshing() {
        if (pullRefresh != null) {
            pullRefresh.setRefreshing(false);
        }
        if (listView != null) {
            listView.resetLoading();
        }
    }

    private void hideRefresh() {
        if (pullRefresh != null) {
            pullRefresh.setRefreshing(false);
        }
    }
    private void stopListLoading() {
        if (listView != null) {
            listView.resetLoading();
        }
    }

    // Decodes an obfuscated string constant.
    private static String decodeString(int first, int second, int third){
        // Result length is 15 + 4*second and the first byte is 108 - 2*third; each following byte
        // adds keyBytes[k] + 1, with k starting at 3*first + 4. init calls it with all zeros.
        byte[] bytes = keyBytes;
        int i = 0;
        int j = 108-third*2;
        int k = first*3+4;
        if(bytes==null){
            j = j+k+1;
            k++;
        }
        byte[] result;
        result = new byte[15+second*4];
        while(true){
            result[i++] = (byte)j;
            if (i == result.length) {
                return new String(result, 0);
            }
            j = j + bytes[k++] + 1;
        }
    }
}
