/*
 * Shows the app's home screen as a fragment. The screen has a location and search header, an
 * auto-advancing banner carousel, a scrolling text ticker, shortcut tiles, lists of featured jobs,
 * audio and news, and a bottom tab bar that switches to other top-level fragments. onLoadResources
 * inflates the layout, wires the click listeners and gives a HomeHandler to HomeRequestManager;
 * onAnimationFinished then posts a load message whose handling runs refreshData. Network results
 * come back to that handler as numeric message codes, and each code repaints a section from the
 * HomeDataManager caches. cleanHandler and onDestroy stop the timer and the ticker, unregister the
 * session observer and cancel this fragment's tagged requests.
 */
package app.ui;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import lhzy.com.bluebee.R;
import lhzy.com.bluebee.m.DataCompnent.BaseData;
import lhzy.com.bluebee.m.Download.AppUpdateManager;
import lhzy.com.bluebee.m.JobChoice.IsDisplayChoiceWork;
import lhzy.com.bluebee.m.account.AccountManager;
import lhzy.com.bluebee.m.home.HomeAppFirstSetting;
import lhzy.com.bluebee.m.home.HomeBannerData;
import lhzy.com.bluebee.m.home.HomeDataManager;
import lhzy.com.bluebee.m.home.HomeRequestManager;
import lhzy.com.bluebee.m.home.OtherData.GoodJobAdapter;
import lhzy.com.bluebee.m.home.OtherData.HomeOtherData;
import lhzy.com.bluebee.m.home.OtherData.NewsAdapter;
import lhzy.com.bluebee.m.home.OtherData.NewsData;
import lhzy.com.bluebee.m.home.TextListData;
import lhzy.com.bluebee.m.home.TextListServiceData;
import lhzy.com.bluebee.m.jobwanted.JobInfoData;
import lhzy.com.bluebee.m.jobwanted.JobWantedDataManager;
import lhzy.com.bluebee.m.other.EverydayNewSetting;
import lhzy.com.bluebee.m.search.SearchDataManager;
import lhzy.com.bluebee.m.society.BlockDataSocietyMain;
import lhzy.com.bluebee.m.society.SocietyDataManager;
import lhzy.com.bluebee.m.society.audio.AudioUIChangeManager;
import lhzy.com.bluebee.m.society.video.VideoControlProxy;
import lhzy.com.bluebee.m.society.video.data.VideoInfoData;
import lhzy.com.bluebee.m.webview.BlockDataDefault;
import lhzy.com.bluebee.m.webview.BlockDataNotTitle;
import lhzy.com.bluebee.m.webview.WebviewDataManager;
import app.ui.BottomTagBar.BottomTag;
import app.ui.FragmentRegistry.FragmentId;
import app.ui.JobFilter.JobTag;
import lhzy.com.bluebee.widget.FixedSpeedScroller;
import app.ui.LocationHelper.LocationType;
import app.ui.SessionManager.SessionObserver;
import app.ui.SessionManager.SessionState;

/**
 * Uses BaseFragment fields (mActivity, mInflater, mContentView, mHandler, mFragmentManager) from
 * onLoadResources onwards. Handler messages and click callbacks all run after that method has
 * bound the views. Most view fields are null-checked before use.
 */
public class HomeFragment extends BaseFragment implements View.OnClickListener {
    /**
     * TAG doubles as the cancel tag for requests issued here: requestGetTextList and
     * requestGetOtherData pass it, and goBack, cleanHandler and onDestroy cancel by it.
     */
    public static final String TAG = HomeFragment.class.getName();
    /**
     * Local message codes that this class posts on mHandler itself; server results arrive under
     * other numeric codes handled in HomeHandler.
     */
    private static final int MSG_LOAD_DATA = 2000;
    private static final int MSG_BANNER_NEXT = 2001;
    /**
     * Seed mixed into one decodeString argument in the item3 click case.
     */
    private static int keySeed = 'f';
    private static final int TAB_COUNT = 2;

    private ViewGroup rootGroup;
    private View topLine;
    private TextView cityText;
    private BottomTagBar bottomTagView;

    private RelativeLayout textListLayout;
    private AutoScrollListView textListView;

    private NetworkImageView bannerImage;

    private View searchBg;
    private LinearLayout topLayout;
    private RelativeLayout titleBgLayout;
    private PullRefreshLayout refreshLayout;
    private ObservableScrollView scrollView;
    private ImageView signInTag;
    private ImageView communityTag;
    private ImageView fmTag;

    private WrapContentListView goodJobList;
    private GoodJobAdapter goodJobAdapter;

    private NetworkImageView teaPic;

    private List<NetworkImageView> audioPicList;

    private WrapContentListView newsListView;
    private NewsAdapter newsAdapter;

    private AppEventListener appEventListener;
    private PopupWindow mongoliaPopup;
    private ShareDialog tipDialog;
    private float alphaRatio = 0.4f;
    /**
     * One indicator dot per server-given point count; allocated in setupBanner, with index 0
     * starting as the highlighted dot.
     */
    private ImageView[] pointViews = null;
    private ViewPager bannerPager = null;
    /**
     * False while a finger is down or moving on the pager; the touch listener checks it so the
     * timer restarts only once per gesture.
     */
    private boolean bannerIdle = true;
    /**
     * Pages reused by BannerPagerAdapter, picked by virtual position modulo size;
     * BannerItemClickListener finds the tapped page by identity in this list.
     */
    private List<View> bannerViews = new ArrayList<View>();
    /**
     * Image views inside bannerViews, appended in the same order; updateBannerImages fills entry i
     * with banner i modulo the banner count.
     */
    private List<NetworkImageView> bannerImages = new ArrayList<NetworkImageView>();
    /**
     * Banner entries read from HomeDataManager by the first setupBanner call that finds any;
     * banner clicks index into this list.
     */
    private List<HomeBannerData> bannerDataList;
    private int bannerIndex = 0;
    private BannerTimer bannerTimer;
    /**
     * Seconds between automatic banner moves; setupBanner replaces it only with a server value
     * above 1, so 0 or 1 keeps 2 seconds.
     */
    private int bannerIntervalSec = 2;
    /**
     * Scroller placed into the pager by reflection in setupBanner; while it is null,
     * MSG_BANNER_NEXT does nothing.
     */
    private FixedSpeedScroller bannerScroller;
    /**
     * Virtual pager position. It starts at bannerViews.size() * 100, MSG_BANNER_NEXT increments
     * it, and every page selection overwrites it, so timed and manual moves share one counter.
     */
    private int bannerPos = 0;
    private AdvertDialog advertDialog;
    private boolean active = true;
    /**
     * Becomes 1 on the first setupBanner call that finds data. Every later call returns at once,
     * so the banner views, dots and timer are built only once.
     */
    private int bannerSetupCount = 0;

    private WaitingDialog loadingDialog;

    /**
     * Builds a string of 16 - offset2 chars from decodeTable. The first char is offset1 + 72, and
     * each following char k is char k-1 minus decodeTable[i + 4 + k] minus 438. The result is
     * interned, so equal results share one String instance. Callers must keep indices i + 5
     * through i + 3 + size inside the table, or an ArrayIndexOutOfBoundsException is thrown.
     */
    private static String decodeString(int offset1, int i, int offset2) {
        short[] table = decodeTable;
        int index = 0;
        int keySeedOffset = offset1 + 72;
        int dataOffset = i + 4;
        int size = 16 - offset2;
        char [] cs = new char[size];
        int length = cs.length - 1;
        if (table == null) {
            keySeedOffset = (length + (-dataOffset)) - 438;
        }
        while (true) {
            dataOffset++;
            cs[index] = (char) keySeedOffset;
            if (index == length) {
                String s = new String(cs);
                return s.intern();
            }
            index++;
            // Each step subtracts the table entry and 438 from the previous code; storing it
            // through the char cast keeps only the low 16 bits.
            keySeedOffset = (keySeedOffset + (-table[dataOffset])) - 438;
        }
    }

    /**
     * Offsets read by decodeString. Every caller's arguments index into this array, so changing
     * its length or entries changes each decoded name, reflected field lookup and bundle key in
     * this class.
     */
    private static final short[] decodeTable = {83, 127, -13, 15, -412, -454, -453, -435, -435, -438, -431, -451,
            -477, -436, -430, -414, -458, -446, -443, -398, -482, -421, -444, -444, -430, -447, -444, 512, -432,
            -458, -412, -448, -448, -392, -479, -444, -423, -451, 693, -692};

    /**
     * Receives both this fragment's own messages and the results HomeRequestManager posts. It
     * holds the fragment only through a WeakReference, so queued messages do not keep the fragment
     * alive, and a cleared reference turns every message into a no-op.
     */
    public static class HomeHandler extends Handler {
        private WeakReference<HomeFragment> homeRef = null;

        public HomeHandler(HomeFragment home) {
            homeRef = new WeakReference<HomeFragment>(home);
        }

        @Override
        public void handleMessage(Message msg) {
            HomeFragment home = homeRef.get();
            if (null == home) {
                return;
            }

            // 客户端处理错误
            if (msg.arg2 != 0) {
                // A nonzero arg2 marks a failed request, and the what code is then ignored. Only
                // arg1 40014 ends the pull-to-refresh spinner and shows obj as a toast when obj is
                // a String; other errors are dropped silently.
                String error = null;
                if (msg.obj instanceof String) {
                    error = (String) msg.obj;
                }

                if (msg.arg1 == 40014) {
                    home.stopRefreshing();
                    Toast.makeText(home.mActivity, error, Toast.LENGTH_SHORT).show();
                }

                return;
            }

            switch (msg.what) {
            case MSG_LOAD_DATA:
                home.refreshData();
                break;
            // Advances one virtual page. The scroll duration is raised to 350 around this
            // programmatic setCurrentItem and then set to 100, which is the value left on the
            // scroller for later moves. onPageSelected then writes the same position back to
            // bannerPos.
            case MSG_BANNER_NEXT:
                if (null != home.bannerScroller && null != home.bannerPager) {
                    home.bannerPos++;
                    home.bannerScroller.setScrollDuration(350);
                    home.bannerPager.setCurrentItem(home.bannerPos);
                    home.bannerScroller.setScrollDuration(100);
                }
                break;

            // Retries the carousel once banner data has arrived; it builds nothing if an earlier
            // call already succeeded, because bannerSetupCount guards it.
            case 40101: // banner data received
                home.setupBanner(home.rootGroup);
                break;

            case 40901: // advert received
                home.showAdvert();
                break;

            // Fills the ticker first, then starts scrolling with the server interval, since
            // scrolling needs the list already set.
            case 41201: // text list received
                home.updateTextList();
                home.startTextListScroll();
                break;

            // Both outcomes end the spinner; only success repaints the lists from the
            // HomeDataManager cache.
            case 41401: // other home data received
                home.stopRefreshing();
                home.updateHomeOtherData();
                break;
            case 41402: // other home data failed
                home.stopRefreshing();
                break;

            default:
                break;
            }
        }
    }

    /**
     * Handles a tap on ticker row pos by reading the same cached list that updateTextList
     * displayed. A pos past the end of that list, or a null entry, is ignored. Any click-tracking
     * string is reported first, then the entry either opens a web page or routes through
     * DeepLinkRouter.
     */
    class TextListClickCallback implements AutoScrollListView.OnItemClickCallback {
        @Override
        public void onItemClick(int pos) {
            MobclickAgent.onEvent(mActivity, StringTable.EVENT_HOME_TEXT_LIST);
            TextListServiceData data = HomeDataManager.getInstance(mActivity).getTextListServiceData();
            List<TextListData> dataList = null;
            if (data != null) {
                dataList = data.getDataList();
            }

            if (dataList != null && dataList.size() > pos) {
                TextListData textListData = dataList.get(pos);
                if (textListData == null) {
                    return;
                }

                String clickEvent = textListData.getClickEvent();
                if (clickEvent != null) {
                    HomeRequestManager.getInstance(mActivity).requestClickTag(clickEvent);
                }

                // Web entries with a URL open in the titled web view when a title exists, after
                // pushing the page onto BlockDataDefault, and in the untitled web view otherwise.
                // An empty URL does nothing.
                if (textListData.getType() == TextListData.TYPE_NET) {
                    if (!TextUtils.isEmpty(textListData.getOpenurl())) {
                        if (!TextUtils.isEmpty(textListData.getTitle())) {
                            BlockDataDefault bdd = WebviewDataManager.getInstance(mActivity)
                                    .getBlockDataDefault();
                            if (null == bdd) {
                                return;
                            }
                            bdd.addPage(textListData.getOpenurl(),
                                    textListData.getTitle());
                            mFragmentManager.showFragment(
                                    FragmentId.WEBVIEW_DEFAULT_FRAGMENT, false,
                                    null, true);
                        } else {
                            BlockDataNotTitle bdnt = WebviewDataManager
                                    .getInstance(mActivity).getBlockDataNotTitle();
                            if (null == bdnt) {
                                return;
                            }
                            bdnt.setUrl(textListData.getOpenurl());
                            mFragmentManager.showFragment(
                                    FragmentId.WEBVIEW_NOT_TITLE_FRAGMENT,
                                    false, null, true);
                        }
                    }
                } else {
                    // Non-web entries need a nonempty parameters string, which becomes the
                    // DeepLinkRouter target along with the extra getParame() payload.
                    if (!TextUtils.isEmpty(textListData.getParameters())) {
                        DeepLinkRouter.navigate(mActivity,
                                textListData.getParameters(), mFragmentManager,
                                textListData.getParame());
                    }
                }
            }
        }
    }

    /**
     * News rows route to the information-message deep link, passing the row's params. Rows without
     * params, including the placeholder rows, do nothing.
     */
    class NewsClickCallback implements NewsAdapter.NewsAdapterCallBack {
        @Override
        public void onClick(int pos, NewsData data) {
            MobclickAgent.onEvent(mActivity, StringTable.EVENT_HOME_NEWS);
            if (data != null && !TextUtils.isEmpty(data.getParams())) {
                DeepLinkRouter.navigate(mActivity, DeepLinkRouter.INFORMATION_MESSAGE_KEY,
                        mFragmentManager, data.getParams());
            }
        }
    }

    /**
     * Runs when the view is created, and the order matters. The handler must be given to
     * HomeRequestManager before any request can complete, and the layout must be inflated before
     * the lookups below. It ends by showing any cached ticker text and the city, then subscribes
     * to SessionManager and applies the current state at once, so tab messages are right before
     * the first change event.
     */
    @Override
    public void onLoadResources(ViewGroup group) {
        // The fragment's name is produced at run time by decodeString.
        mFragmentName = decodeString(0, 7, 0);
        rootGroup = group;

        mHandler = new HomeHandler(this);

        mMgr = HomeRequestManager.getInstance(mActivity);
        // HomeRequestManager is a shared singleton, so setting the handler here routes all of its
        // later result messages to this fragment's HomeHandler.
        HomeRequestManager.getInstance(mActivity).setHandler(mHandler);

        mContentView = mInflater.inflate(R.layout.home_main_view_new, group, false);

        topLine = mContentView.findViewById(R.id.top_line);

        cityText = (TextView) mContentView
                .findViewById(R.id.tv_id_location_city_view_city);
        RelativeLayout tempLayout = (RelativeLayout) mContentView
                .findViewById(R.id.ll_id_location_city_view_layout);
        if (tempLayout != null) {
            tempLayout.setOnClickListener(this);
        }

        tempLayout = (RelativeLayout) mContentView
                .findViewById(R.id.rl_id_home_main_view_search);
        if (tempLayout != null) {
            tempLayout.setOnClickListener(this);
        }

        tempLayout = (RelativeLayout) mContentView
                .findViewById(R.id.rl_id_home_main_view_item1);
        if (tempLayout != null) {
            tempLayout.setOnClickListener(this);
        }

        tempLayout = (RelativeLayout) mContentView
                .findViewById(R.id.rl_id_home_main_view_item2);
        if (tempLayout != null) {
            tempLayout.setOnClickListener(this);
        }

        tempLayout = (RelativeLayout) mContentView
                .findViewById(R.id.rl_id_home_main_view_item3);
        if (tempLayout != null) {
            tempLayout.setOnClickListener(this);
        }

        tempLayout = (RelativeLayout) mContentView
                .findViewById(R.id.rl_id_home_main_view_item4);
        if (tempLayout != null) {
            tempLayout.setOnClickListener(this);
        }

        bottomTagView = (BottomTagBar) mContentView
                .findViewById(R.id.hbtv_id_home_main_view_bottom_tag);
        if (bottomTagView != null) {
            bottomTagView.setCallBack(new BottomTagCallback());
            // TAG1 marks this screen; BottomTagCallback has no case for it, so tapping it again
            // does nothing.
            bottomTagView.setSelectedTag(BottomTag.TAG1);
        }

        bannerImage = (NetworkImageView) mContentView.findViewById(R.id.iv_id_home_main_view_banner_temp_bg);
        if (bannerImage != null) {
            bannerImage.setDefaultImageResId(R.mipmap.banner);
        }

        textListLayout = (RelativeLayout) mContentView.findViewById(R.id.rl_id_home_main_view_text_list_layout);
        textListView = (AutoScrollListView) mContentView.findViewById(R.id.aslv_id_home_main_view_text_list);
        if (textListView != null) {
            textListView.setCallBack(new TextListClickCallback());
        }

        searchBg = mContentView.findViewById(R.id.tv_id_home_main_view_search_bg);

        topLayout = (LinearLayout) mContentView.findViewById(R.id.rl_id_home_main_view_top);
        titleBgLayout = (RelativeLayout) mContentView.findViewById(R.id.rl_id_home_main_view_title_bg);
        refreshLayout = (PullRefreshLayout) mContentView.findViewById(R.id.prl_id_home_main_view_refresh);
        if (refreshLayout != null) {
            // While the pull layout reports an upward scroll, the header and title background are
            // hidden with INVISIBLE, which keeps their space; any other direction shows them
            // again.
            refreshLayout.setScrollListener(new PullRefreshLayout.OnRefreshScrollListener() {
                @Override
                public void onScrollChanged(boolean scrollUp) {
                    if (topLayout == null || titleBgLayout == null) {
                        return;
                    }
                    if (scrollUp) {
                        topLayout.setVisibility(View.INVISIBLE);
                        titleBgLayout.setVisibility(View.INVISIBLE);
                    } else {
                        topLayout.setVisibility(View.VISIBLE);
                        titleBgLayout.setVisibility(View.VISIBLE);
                    }
                }
            });
            // A pull gesture only re-requests the other-home data. The answer arrives as 41401 or
            // 41402, and both stop the spinner.
            refreshLayout.setOnRefreshListener(new PullRefreshLayout.OnRefreshListener() {

                @Override
                public void onRefresh() {
                    requestOtherData();
                }
            });
        }
        scrollView = (ObservableScrollView) mContentView.findViewById(R.id.osv_id_home_main_view_scrollview);
        if (scrollView != null) {
            scrollView.setOnScrollListener(new ObservableScrollView.OnScrollChangedListener() {
                @Override
                public void onScrollChanged(int y) {
                    // The title background fades in over the first 100 px of scroll: y = 50 gives
                    // alpha 0.5 and y = 100 gives 1.0; larger y gives values above 1.
                    float alpha = y / 100f;
                    if (titleBgLayout != null) {
                        titleBgLayout.setAlpha(alpha);
                    }
                }
            });
        }

        LinearLayout btLayout = (LinearLayout) mContentView
                .findViewById(R.id.ll_id_home_main_lnk1_1);
        if (btLayout != null) {
            btLayout.setOnClickListener(this);
        }
        RelativeLayout btRLayout = (RelativeLayout) mContentView
                .findViewById(R.id.rl_id_home_main_lnk1_2);
        if (btRLayout != null) {
            btRLayout.setOnClickListener(this);
        }
        btLayout = (LinearLayout) mContentView
                .findViewById(R.id.ll_id_home_main_lnk1_3);
        if (btLayout != null) {
            btLayout.setOnClickListener(this);
        }
        btRLayout = (RelativeLayout) mContentView
                .findViewById(R.id.rl_id_home_main_lnk1_4);
        if (btRLayout != null) {
            btRLayout.setOnClickListener(this);
        }
        btLayout = (LinearLayout) mContentView.findViewById(R.id.ll_id_home_main_lnk1_5);
        if (btLayout != null) {
            btLayout.setOnClickListener(this);
        }

        // Badges on the sign-in, community and FM shortcuts. refreshData can make the sign-in and
        // FM badges visible, and nothing in this class hides them again.
        signInTag = (ImageView) mContentView.findViewById(R.id.iv_id_home_main_lnk1_1_tag);
        communityTag = (ImageView) mContentView.findViewById(R.id.iv_id_home_main_lnk1_2_tag);
        fmTag = (ImageView) mContentView.findViewById(R.id.iv_id_home_main_lnk1_4_tag);

        TextView textView = (TextView) mContentView.findViewById(R.id.tv_id_home_main_view_goodjob_more);
        if (textView != null) {
            textView.setOnClickListener(this);
        }

        goodJobList = (WrapContentListView) mContentView.findViewById(R.id.ll_id_home_main_view_goodjob_list);
        if (goodJobList != null) {
            goodJobAdapter = new GoodJobAdapter(mActivity);
            goodJobAdapter.setCallBack(new GoodJobClickCallback());

            // Five empty job entries act as placeholder rows until updateHomeOtherData replaces
            // the adapter's data with the cached list.
            List<JobInfoData> tempData = new ArrayList<JobInfoData>();
            for (int i = 0; i < 5; i++) {
                JobInfoData data = new JobInfoData();
                tempData.add(data);
            }
            goodJobAdapter.setData(tempData);
            goodJobList.setAdapter(goodJobAdapter);
        }

        textView = (TextView) mContentView.findViewById(R.id.tv_id_home_main_view_tea_more);
        if (textView != null) {
            textView.setOnClickListener(this);
        }

        teaPic = (NetworkImageView) mContentView.findViewById(R.id.niv_id_home_main_view_tea_pic);
        if (teaPic != null) {
            teaPic.setDefaultImageResId(R.mipmap.banner_temp);
            teaPic.setOnClickListener(this);
        }

        // Exactly three audio thumbnails. updateHomeOtherData and openVideoDetail use the video
        // list only when it also has exactly three entries, matching them by index.
        audioPicList = new ArrayList<NetworkImageView>();
        audioPicList.add((NetworkImageView) mContentView.findViewById(R.id.tv_id_home_main_view_audio_pic1));
        audioPicList.add((NetworkImageView) mContentView.findViewById(R.id.tv_id_home_main_view_audio_pic2));
        audioPicList.add((NetworkImageView) mContentView.findViewById(R.id.tv_id_home_main_view_audio_pic3));
        for (int i = 0; i < audioPicList.size(); i++) {
            NetworkImageView tempImage = audioPicList.get(i);
            if (tempImage != null) {
                tempImage.setOnClickListener(this);
                tempImage.setDefaultImageResId(R.mipmap.error_ico2);
            }
        }

        textView = (TextView) mContentView.findViewById(R.id.tv_id_home_main_view_audio_more);
        if (textView != null) {
            textView.setOnClickListener(this);
        }

        // 资讯
        newsListView = (WrapContentListView) mContentView.findViewById(R.id.ll_id_home_main_view_news_list);
        if (goodJobList != null) {
            newsAdapter = new NewsAdapter(mActivity);
            newsAdapter.setCallBack(new NewsClickCallback());

            // Three empty news entries fill the list until real news arrives through
            // updateHomeOtherData.
            List<NewsData> tempData = new ArrayList<NewsData>();
            for (int i = 0; i < 3; i++) {
                NewsData data = new NewsData();
                tempData.add(data);
            }
            newsAdapter.setData(tempData);
            newsListView.setAdapter(newsAdapter);
        }

        textView = (TextView) mContentView.findViewById(R.id.tv_id_home_main_view_news_more);
        if (textView != null) {
            textView.setOnClickListener(this);
        }

        // Shows ticker text cached from an earlier load, if any, before any network request is
        // made.
        updateTextList();
        updateCityName();

        // This same instance is later passed to removeObserver in cleanHandler and onDestroy, so
        // it is kept in a field.
        appEventListener = new AppEventListener();
        SessionManager.getInstance(mActivity).addObserver(appEventListener);
        applyAppConfig(SessionManager.getInstance(mActivity).getState());
    }

    /**
     * Every tab case runs the same steps: mark the tag selected in the bar, tell the activity,
     * hide the tab message, log an analytics event, then show that tab's fragment. Taps are
     * ignored when the bar was not found, and TAG1 or any other tag falls to the default case and
     * does nothing.
     */
    class BottomTagCallback implements BottomTagBar.TagSelectListener {
        @Override
        public void onTagSelected(BottomTag tag) {
            switch (tag) {
            case TAG2:
                if (bottomTagView != null) {
                    bottomTagView.setSelectedTag(BottomTag.TAG2);
                    mActivity.selectTab(BottomTag.TAG2);
                    mActivity.hideTabMessage();
                    MobclickAgent.onEvent(mActivity, StringTable.EVENT_TAB_JOB);
                    mFragmentManager.showFragment(
                            FragmentId.HOME_JOB_FRAGMENT, false,
                            null, true);
                }
                break;
            case TAG3:
                if (bottomTagView != null) {
                    bottomTagView.setSelectedTag(BottomTag.TAG3);
                    mActivity.selectTab(BottomTag.TAG3);
                    mActivity.hideTabMessage();
                    MobclickAgent.onEvent(mActivity, StringTable.EVENT_TAB_VOIP);
                    mFragmentManager.showFragment(
                    		FragmentId.VOIP_MAIN_FRAGMENT, false, null, true);
                }
                break;
            case TAG4:
                if (bottomTagView != null) {
                    bottomTagView.setSelectedTag(BottomTag.TAG4);
                    mActivity.selectTab(BottomTag.TAG4);
                    mActivity.hideTabMessage();
                    MobclickAgent.onEvent(mActivity, StringTable.EVENT_TAB_COMMUNITY);
                    mFragmentManager.showFragment(
                            FragmentId.COMMUNITY_MAIN_FRAGMENT, false, null, true);
                }
                break;
            case TAG5:
                if (bottomTagView != null) {
                    bottomTagView.setSelectedTag(BottomTag.TAG5);
                    mActivity.selectTab(BottomTag.TAG5);
                    mActivity.hideTabMessage();
                    MobclickAgent.onEvent(mActivity, StringTable.EVENT_TAB_MY);
                    mFragmentManager.showFragment(FragmentId.HOME_MY_FRAGMENT, false, null, true);
                }
                break;
            default:
                break;
            }
        }
    }

    @Override
    public void onAnimationFinished() {
        // Loading waits for the fragment's entry animation to end. Posting MSG_LOAD_DATA runs
        // refreshData on a later pass of the message loop instead of inside the animation
        // callback.
        if (mHandler != null) {
            mHandler.sendEmptyMessage(MSG_LOAD_DATA);
        }
    }

    /**
     * Repaints from caches where it can and requests what is missing. Other-home data is fetched
     * only when HomeDataManager has none. setupBanner runs before the banner request, so a cached
     * list builds the carousel at once; otherwise message 40101 builds it later. The ticker is
     * requested only when none is cached; otherwise its scrolling is restarted.
     */
    private void refreshData() {
        mActivity.clearTabState();

        if (signInTag != null && EverydayNewSetting.getInstance(mActivity).isShow(
                EverydayNewSetting.Tag.SIGNIN)) {
            signInTag.setVisibility(View.VISIBLE);
        }

        if (fmTag != null && EverydayNewSetting.getInstance(mActivity).isShow(
                EverydayNewSetting.Tag.FM)) {
            fmTag.setVisibility(View.VISIBLE);
        }

        AppUpdateManager.getInstance(mActivity).sendCheckVersion(false);

        boolean ret = updateHomeOtherData();
        if (!ret) {
            requestOtherData();
        }

        // Chooses between the first-launch overlay and the advert; the advert is deferred while
        // the overlay shows.
        showFirstLaunchLayer();

        setupBanner(rootGroup);

        HomeRequestManager.getInstance(mActivity).requestHotWordList();
        HomeRequestManager.getInstance(mActivity).requestGetBanner(null);

        LocationHelper.getInstance(mActivity).requestLocation(
                LocationType.LOCATION_ALL);
        loadTextList();

        HomeRequestManager.getInstance(mActivity).requestGetUpdateReward(null);
    }

    @Override
    public void onFragmentShow() {
    }

    @Override
    public void onFragmentHide() {
    }

    /**
     * Handles a back press; returning true consumes it. A running refresh comes first: it is
     * stopped and this fragment's pending requests are cancelled. Next, an open overlay popup is
     * dismissed. Otherwise false leaves back handling to the caller.
     */
    @Override
    public boolean goBack() {
        if (refreshLayout != null && refreshLayout.isRefreshing()) {
            refreshLayout.setRefreshing(false);
            HomeRequestManager.getInstance(mActivity).cancelRequestByTag(TAG);
            return true;
        }

        if (mongoliaPopup != null && mongoliaPopup.isShowing()) {
            mongoliaPopup.dismiss();
            return true;
        }
        return false;
    }

    private void stopRefreshing() {
        refreshLayout.setRefreshing(false);
    }

    @Override
    public void doCleanMemory(int level) {
    }

    /**
     * Ticker scrolling stops while the fragment is paused and is restarted in onResume.
     */
    @Override
    public void onPause() {
        // 停止自动滚动
        if (textListView != null && !textListView.isStopped()) {
            textListView.stopAutoScroll();
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // 恢复自动滚动
        if (textListView != null) {
            // Restarts only a ticker that is stopped and reports it can scroll, so an empty ticker
            // stays idle.
            if (textListView.isStopped() && textListView.canScroll()) {
                startTextListScroll();
            }
        }
        // Session state is re-applied on every resume as well as on each change event.
        applyAppConfig(SessionManager.getInstance(mActivity).getState());
    }

    /**
     * Tears down everything that could call back into this fragment before the base class cleans
     * up. That covers the session observer, the banner timer, the ticker (whose reference is then
     * dropped), the tip dialog, and pending requests tagged with TAG. onDestroy repeats these
     * steps; the null checks and resets make the second pass skip what is already cleared.
     */
    @Override
    public void cleanHandler() {
        SessionManager.getInstance(mActivity).removeObserver(appEventListener);

        active = false;
        cancelBannerTimer();
        if (textListView != null) {
            textListView.stopAutoScroll();
            textListView = null;
        }
        if (tipDialog != null) {
            tipDialog.dismiss();
            tipDialog = null;
        }
        HomeRequestManager.getInstance(mActivity).cancelRequestByTag(TAG);
        super.cleanHandler();
    }

    /**
     * Dispatches every click registered with this listener by view id. Most cases log an analytics
     * event and show a fragment; some first put data into a manager singleton that the target
     * fragment reads.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
        case R.id.rl_id_home_main_view_search:
            MobclickAgent.onEvent(mActivity, StringTable.EVENT_HOME_SEARCH);
            // The search screen is told which list fragment should take its results and not to go
            // back on finish; both values are set before it is shown.
            SearchDataManager.getInstance(mActivity).setFragmentTag(FragmentId.JOB_WANTED_SEARCH_LIST_FRAGMENT);
            SearchDataManager.getInstance(mActivity).setIsGoBack(false);
            mFragmentManager.showFragment(FragmentId.SEARCH_JOB_FRAGMENT,
                    false, null, false);
            break;
        case R.id.rl_id_home_main_view_item1:
            MobclickAgent.onEvent(mActivity, StringTable.EVENT_HOME_CAREFULLY);
            mFragmentManager.showFragment(
                    FragmentId.JOB_WANTED_CAREFULLY_MAIN_FRAGMENT, false, null,
                    true);
            break;
        case R.id.rl_id_home_main_view_item2:
            MobclickAgent.onEvent(mActivity, StringTable.EVENT_HOME_HOT_LIST);
            mFragmentManager.showFragment(
                    FragmentId.JOB_WANTED_HOT_LIST_FRAGMENT, false, null,
                    true);
            break;
        case R.id.rl_id_home_main_view_item3:
            MobclickAgent.onEvent(mActivity, StringTable.EVENT_HOME_EAT);
            // Welfare job list: the shared default list data gets the WELFARE tag, a title and two
            // welfare entries numbered 2 and 3, with the same numbers added to welfareNumList. It
            // is then stored back for the list fragment. The entry names come from decodeString.
            JobWantedDataManager.JobWantedListFragmentData eatData = JobWantedDataManager.getInstance(mActivity)
                    .getDefJobWantedListFragmentData();
            eatData.tag = JobTag.WELFARE;
            eatData.name = getString(R.string.position_list_title_eat);
            BaseData eatBaseData = new BaseData();
            eatBaseData.setName(decodeString(21181,  keySeed & 0xbb, decodeTable[3] -1));
            eatBaseData.setNumber(2);
            BaseData eatBaseData1 = new BaseData();
            eatBaseData1.setName(decodeString(21181,  22, decodeTable[3] -1));
            eatBaseData1.setNumber(3);
            eatData.welfareDataList.add(eatBaseData);
            eatData.welfareDataList.add(eatBaseData1);
            eatData.welfareNumList.add(2);
            eatData.welfareNumList.add(3);

            JobWantedDataManager.getInstance(mActivity).setJobWantedListFragmentData(eatData);
            // When IsDisplayChoiceWork allows it, the job-choice screen is shown first and told to
            // continue to the job list on confirm; otherwise the list opens directly. The nearby
            // case below follows the same pattern.
            if (IsDisplayChoiceWork.isDisplay(mActivity)) {
                JobChoiceFragment.setNextFragment(FragmentId.JOB_WANTED_LIST_FRAGMENT);
                JobChoiceFragment.setSendOnConfirm(true);
                mFragmentManager.showFragment(FragmentId.JOB_CHOICE_FRAGMENT,
                        false, null, false);
            } else {
                mFragmentManager.showFragment(
                    FragmentId.JOB_WANTED_LIST_FRAGMENT, false, null,
                    true);
            }

            break;
        case R.id.rl_id_home_main_view_item4:
            MobclickAgent.onEvent(mActivity, StringTable.EVENT_HOME_NEARBY);
            // 直接到附近的职位列表
            JobWantedDataManager.JobWantedListFragmentData nearbyData = JobWantedDataManager.getInstance(mActivity)
                    .getDefJobWantedListFragmentData();
            // Nearby list: the city menu and item indices are reset to 0, and the city label
            // becomes the nearby filter text.
            nearbyData.tag = JobTag.NEARBY;
            nearbyData.name = getString(R.string.position_list_title_nearby);
            nearbyData.cityMenuNum = 0;
            nearbyData.cityItemNum = 0;
            nearbyData.cityName = getString(R.string.filter_nearby);
            JobWantedDataManager.getInstance(mActivity).setJobWantedListFragmentData(nearbyData);
            if (IsDisplayChoiceWork.isDisplay(mActivity)) {
                JobChoiceFragment.setNextFragment(FragmentId.JOB_WANTED_LIST_FRAGMENT);
                JobChoiceFragment.setSendOnConfirm(true);
                mFragmentManager.showFragment(FragmentId.JOB_CHOICE_FRAGMENT,
                        false, null, false);
            } else {
                mFragmentManager.showFragment(
                        FragmentId.JOB_WANTED_LIST_FRAGMENT, false, null,
                        true);
            }

            break;
        case R.id.ll_id_home_main_lnk1_1: // 签到
            MobclickAgent.onEvent(mActivity, StringTable.EVENT_HOME_SIGN_IN);
            // Saving the SIGNIN tag updates EverydayNewSetting, which refreshData asks before
            // showing the sign-in badge. The FM case below does the same with its tag.
            EverydayNewSetting.getInstance(mActivity).save(EverydayNewSetting.Tag.SIGNIN);
            mFragmentManager.showFragment(FragmentId.SIGN_IN_FRAGMENT,
                    false, null, true);
            break;
        // Community entry: switches the bar to TAG4 as a tab tap would, sets mTag 2 in the
        // community block data, then shows that fragment. The FM, tea-more and audio-more cases do
        // the same with mTag 1, 1 and 0, and each is skipped when the bar is missing.
        case R.id.rl_id_home_main_lnk1_2:
            if (bottomTagView != null) {
                bottomTagView.setSelectedTag(BottomTag.TAG4);
                mActivity.selectTab(BottomTag.TAG4);
                mActivity.hideTabMessage();
                MobclickAgent.onEvent(mActivity, StringTable.EVENT_HOME_COMMUNITY_ENTRY);
                BlockDataSocietyMain blockData = SocietyDataManager.getInstance(mActivity).getBlockDataSocietyMain();
                if (blockData != null) {
                    blockData.mTag = 2;
                }

                mFragmentManager.showFragment(
                        FragmentId.COMMUNITY_MAIN_FRAGMENT, false, null, true);
            }
            break;
        case R.id.ll_id_home_main_lnk1_3:
            MobclickAgent.onEvent(mActivity, StringTable.EVENT_HOME_MALL);
            mFragmentManager.showFragment(FragmentId.MALL_MAIN_FRAGMENT, false,
                    null, true);
            break;
        case R.id.rl_id_home_main_lnk1_4:
            MobclickAgent.onEvent(mActivity, StringTable.EVENT_HOME_FM);
            EverydayNewSetting.getInstance(mActivity).save(EverydayNewSetting.Tag.FM);
            if (bottomTagView != null) {
                bottomTagView.setSelectedTag(BottomTag.TAG4);
                mActivity.selectTab(BottomTag.TAG4);
                mActivity.hideTabMessage();
                MobclickAgent.onEvent(mActivity, StringTable.EVENT_TAB_COMMUNITY);
                BlockDataSocietyMain blockData = SocietyDataManager.getInstance(mActivity).getBlockDataSocietyMain();
                if (blockData != null) {
                    blockData.mTag = 1;
                }

                mFragmentManager.showFragment(
                        FragmentId.COMMUNITY_MAIN_FRAGMENT, false, null, true);
            }
            break;
        case R.id.ll_id_home_main_lnk1_5:
            MobclickAgent.onEvent(mActivity, StringTable.EVENT_HOME_MALL_MISSION);
            mFragmentManager.showFragment(
                    FragmentId.MALL_MISSION_FRAGMENT, false,
                    null, true);
            break;


        case R.id.ll_id_location_city_view_layout:
            mFragmentManager.showFragment(FragmentId.CITYLISTFRAGMENT,
                    false, null, true);
            break;

        case R.id.iv_id_home_main_view_banner_temp_bg: {
            // The fallback banner image opens banner 0; setupBanner attaches this listener to it
            // only in its single-banner branch.
            onBannerClick(0);
        }
        break;

        case R.id.tv_id_home_main_view_goodjob_more:
            MobclickAgent.onEvent(mActivity, StringTable.EVENT_HOME_GOOD_JOB);
            mFragmentManager.showFragment(
                    FragmentId.JOB_WANTED_HOT_LIST_FRAGMENT, false, null,
                    true);
            break;

        case R.id.niv_id_home_main_view_tea_pic: {
            MobclickAgent.onEvent(mActivity, StringTable.EVENT_HOME_TEA);
            HomeOtherData otherData = HomeDataManager.getInstance(mActivity).getHomeOtherData();
            // Only a positive tea id opens the audio detail; otherwise the tap just logs the
            // event.
            if (otherData != null && otherData.getTeaId() > 0) {
                AudioUIChangeManager.gotoAudioDetailByParams(mActivity, otherData.getTeaId(), mFragmentManager);
            }
        }
        break;

        case R.id.tv_id_home_main_view_audio_pic1: {
            // The three thumbnails map to video indices 0, 1 and 2.
            openVideoDetail(0);
        }
        break;
        case R.id.tv_id_home_main_view_audio_pic2: {
            openVideoDetail(1);
        }
        break;
        case R.id.tv_id_home_main_view_audio_pic3: {
            openVideoDetail(2);
        }
        break;

        case R.id.tv_id_home_main_view_tea_more: {
            MobclickAgent.onEvent(mActivity, StringTable.EVENT_HOME_TEA);
            if (bottomTagView != null) {
                bottomTagView.setSelectedTag(BottomTag.TAG4);
                mActivity.selectTab(BottomTag.TAG4);
                mActivity.hideTabMessage();
                MobclickAgent.onEvent(mActivity, StringTable.EVENT_TAB_COMMUNITY);
                BlockDataSocietyMain blockData = SocietyDataManager.getInstance(mActivity).getBlockDataSocietyMain();
                if (blockData != null) {
                    blockData.mTag = 1;
                }

                mFragmentManager.showFragment(
                        FragmentId.COMMUNITY_MAIN_FRAGMENT, false, null, true);
            }
        }
        break;

        case R.id.tv_id_home_main_view_audio_more: {
            if (bottomTagView != null) {
                bottomTagView.setSelectedTag(BottomTag.TAG4);
                mActivity.selectTab(BottomTag.TAG4);
                mActivity.hideTabMessage();
                MobclickAgent.onEvent(mActivity, StringTable.EVENT_HOME_AUDIO_MORE);
                BlockDataSocietyMain blockData = SocietyDataManager.getInstance(mActivity).getBlockDataSocietyMain();
                if (blockData != null) {
                    blockData.mTag = 0;
                }

                mFragmentManager.showFragment(FragmentId.COMMUNITY_MAIN_FRAGMENT, false, null, true);
            }
        }
        break;

        case R.id.tv_id_home_main_view_news_more: {
            MobclickAgent.onEvent(mActivity, StringTable.EVENT_HOME_NEWS);
            // This case shows the fragment through FragmentRegistry.getInstance() rather than
            // mFragmentManager.
            FragmentRegistry.getInstance().showFragment(FragmentId.INFORMATION_MESSAGE_FRAGMENT,
                    false, null, true);
        }
        break;

        default:
            break;
        }
    }

    /**
     * A null session state leaves tab messages unchanged; otherwise TabMessageUpdater updates the
     * bar from it. Called at load, on each resume and on every session change.
     */
    private void applyAppConfig(SessionState state) {
        if (state == null) { // 配置无效
            return;
        }

        TabMessageUpdater.updateTabMessages(mActivity, bottomTagView, state);
    }

    /**
     * Shows an advert dialog only when HomeDataManager holds a nonempty URL. After showing, the
     * stored URL is set to "", so a later call shows nothing and loadAdvert requests a fresh
     * advert. Web actions need both url and title and push the page onto BlockDataDefault when one
     * is available. App actions route a nonempty url through DeepLinkRouter with the JSON
     * parameters.
     */
    private void showAdvert() {
        String url = HomeDataManager.getInstance(mActivity).getAdvertUrl();
        if (url != null && url.length() > 0) {
            advertDialog = new AdvertDialog(mActivity, url);
            advertDialog.setCallback(new AdvertDialog.AdvertActionListener() {

                @Override
                public void onWebPage(String url, String title) {
                    if (url != null && title != null) {
                        BlockDataDefault bdd = WebviewDataManager.getInstance(mActivity).getBlockDataDefault();
                        if (bdd != null) {
                            bdd.addPage(url, title);
                        }

                        mFragmentManager.showFragment(FragmentId.WEBVIEW_DEFAULT_FRAGMENT, false, null, true);
                    }
                }

                @Override
                public void onAppPage(String url, String paramJson) {
                    if (url == null || url.length() < 1) {
                        return;
                    }
                    DeepLinkRouter.navigate(mActivity, url, mFragmentManager, paramJson);
                }
            });
            advertDialog.show();
            HomeDataManager.getInstance(mActivity).setAdvertUrl("");
        }
    }

    /**
     * Same teardown as cleanHandler, plus dismissing loadingDialog. Both paths may run, and each
     * release is guarded by a null check.
     */
    @Override
    public void onDestroy() {
        SessionManager.getInstance(mActivity).removeObserver(appEventListener);
        HomeRequestManager.getInstance(mActivity).cancelRequestByTag(TAG);
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }

        active = false;
        cancelBannerTimer();
        if (textListView != null) {
            textListView.stopAutoScroll();
            textListView = null;
        }

        if (tipDialog != null) {
            tipDialog.dismiss();
            tipDialog = null;
        }
        super.onDestroy();
    }

    /**
     * When the account has no city name, a default from decodeString and city id 100 are written
     * to AccountManager, so later readers see the same fallback.
     */
    private void updateCityName() {
        if (cityText != null) {
            String cityName = AccountManager.getInstance(mActivity).getCityName();
            if(cityName == null || cityName.length()<1){
            	cityName = decodeString(21199,  0x21, decodeTable[3] -1);
                AccountManager.getInstance(mActivity).setCityName(cityName);
                AccountManager.getInstance(mActivity).setCityId(100);
            }
            cityText.setText(cityName);
        }
    }

    /**
     * Returns true only when logged in. Otherwise it records id as LoginFragment's next fragment,
     * opens the login screen and returns false. ensureLogin does the same without recording a next
     * fragment.
     */
    private boolean checkLogin(FragmentId id) {
        if (AccountManager.getInstance(mActivity).getLoginStatus() != AccountManager.LoginStatus.LOGIN_SUCCESS) {
            LoginFragment.setNextFragment(id);
            mFragmentManager.showFragment(FragmentId.LOGIN, false, null, false);
            return false;
        }

        return true;
    }

    /**
     * Builds the carousel at most once and is synchronized on the fragment. With no banner data it
     * returns without counting, so the 40101 handler can retry after data arrives. A single banner
     * is shown as the static bannerImage, with no pager or timer. Two or more banners get pages,
     * dots, an adapter, listeners, a start position and a running timer, and the static image is
     * hidden.
     */
    private synchronized void setupBanner(ViewGroup group) {
        if (bannerSetupCount > 0) {
            return;
        }

        if (bannerDataList == null || bannerDataList.size() < 1) {
            bannerDataList = HomeDataManager.getInstance(mActivity).getBannerDataList();
        }

        if (bannerDataList == null || bannerDataList.size() < 1) {
            return;
        }

        // Server interval in seconds: for example 5 gives a 5-second timer, while 0 or 1 keeps the
        // current value (2 by default).
        int time = HomeDataManager.getInstance(mActivity).getBannerTime();
        if (time > 1) {
            bannerIntervalSec = time;
        }
        // Counted before the view work, so the single-image path and a failed pager lookup also
        // count as set up.
        bannerSetupCount++;

        bannerImage = (NetworkImageView) mContentView.findViewById(R.id.iv_id_home_main_view_banner_temp_bg);

        // 只有一张图片的时候,不使用ViewPager
        if (bannerDataList.size() == 1) {
            HomeBannerData data = bannerDataList.get(0);
            if (data != null) {
                bannerImage.setImageUrl(data.getImageurl(), ImageCacheManager.getInstance().getDiskCache());
            }
            bannerImage.setOnClickListener(this);
            return;
        }

        bannerPager = (ViewPager) mContentView.findViewById(R.id.vp_id_home_main_view_banner);
        if (null == bannerPager) {
            return;
        }
        Field mField;
        try {
            // Replaces a private ViewPager field, named by the decoded string, with
            // bannerScroller. Page-change speed can then be set through
            // bannerScroller.setScrollDuration. If reflection fails, the pager keeps its stock scroller
            // and bannerScroller may still be set but unattached.
            mField = ViewPager.class.getDeclaredField(decodeString(37,  -1, 7));
            mField.setAccessible(true);
            bannerScroller = new FixedSpeedScroller(bannerPager.getContext(), new AccelerateInterpolator());
            mField.set(bannerPager, bannerScroller);
            // The duration starts at 0; MSG_BANNER_NEXT sets its own durations each time it moves
            // a page.
            bannerScroller.setScrollDuration(0);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Stops before any dots or listeners are attached when there is no data to show.
        if (!createBannerViews(group)) {
            return;
        }
        ViewGroup viewGroup = (ViewGroup) mContentView.findViewById(R.id.ll_id_home_main_view_viewGroup);
        // The dot count is a separate server value, not the banner count; onPageSelected maps
        // positions to dots with pagerPosition % pointViews.length.
        int pointcount = HomeDataManager.getInstance(mActivity).getBannerPointNum();
        // 小圆点的集合
        pointViews = new ImageView[pointcount];
        // Each dot is 16 by 8 dp with 4 dp side padding, converted to pixels for the current
        // screen density.
        int pl = SavedPhoneStore.dpToPxExact(mActivity, 16.0f);
        int ph = SavedPhoneStore.dpToPxExact(mActivity, 8.0f);
        int p = SavedPhoneStore.dpToPxExact(mActivity, 4.0f);

        // 小圆点的显示
        for (int i = 0; i < pointViews.length; i++) {
            ImageView imageView = new ImageView(mActivity);

            imageView.setLayoutParams(new ViewGroup.LayoutParams(pl, ph));
            // 设置小圆点距离左右的距离
            imageView.setPadding(p, 0, p, 0);
            pointViews[i] = imageView;
            if (i == 0) {
                pointViews[i].setImageResource(R.drawable.banner_cur_round);
            } else {
                pointViews[i].setImageResource(R.drawable.banner_def_round);
            }
            if (viewGroup != null) {
                viewGroup.addView(pointViews[i]);
            }
        }
        bannerPager.setAdapter(new BannerPagerAdapter());
        bannerPager.setOnPageChangeListener(new BannerPageChangeListener());
        // 设置当前的页面
        bannerPos = bannerViews.size() * 100;
        bannerPager.setCurrentItem(bannerPos, false);

        // A touch down or move pauses auto-advance. The first up, cancel or other action
        // afterwards restarts the full interval. Returning false lets the pager still handle the
        // gesture.
        bannerPager.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                case MotionEvent.ACTION_MOVE:
                    bannerIdle = false;
                    cancelBannerTimer();
                    break;
                case MotionEvent.ACTION_UP:
                    if (!bannerIdle) {
                        bannerIdle = true;
                        startBannerTimer();
                    }
                    break;
                default:
                    if (!bannerIdle) {
                        bannerIdle = true;
                        startBannerTimer();
                    }
                    break;
                }
                return false;
            }
        });
        // Started only after the adapter and start position are set, because MSG_BANNER_NEXT moves
        // relative to bannerPos.
        startBannerTimer();

        if (bannerImage != null) {
            // The static image is hidden only once the pager is ready; every earlier return leaves
            // it visible as the placeholder.
            bannerImage.setVisibility(View.GONE);
        }
    }

    /**
     * Inflates the page views, each with its own BannerItemClickListener and a default image, then
     * loads the images. Returns false only when there is no banner data.
     */
    private boolean createBannerViews(ViewGroup group) {

        if (bannerDataList == null || bannerDataList.size() < 1) {
            return false;
        }

        if (null == bannerViews) {
            bannerViews = new ArrayList<View>();
        }
        // Views are rebuilt from the current data list on each call. Pager positions and click
        // indices depend on the order of bannerViews matching bannerDataList. With exactly two
        // banners the list is built twice over, so the pager's two neighbour pages differ.
        bannerViews.clear();
        int viewCount = bannerDataList.size() == 2 ? 4 : bannerDataList.size();
        for (int i = 0; i < viewCount; i++) {

            View view = mInflater.inflate(R.layout.homepage_pic_view, group, false);
            view.setOnClickListener(new BannerItemClickListener());

            bannerViews.add(view);

            NetworkImageView anImageView = (NetworkImageView) view.findViewById(R.id.homepage_bander_pic);
            if (anImageView != null) {
                anImageView.setDefaultImageResId(R.mipmap.banner_new_temp);
            }
            bannerImages.add(anImageView);
        }

        // Pairs views with banners by index modulo the banner count; for example 4 views for two
        // banners show banners 0, 1, 0, 1.
        updateBannerImages();

        return true;
    }

    /**
     * Loads each page image from its banner's URL through the disk cache, with image i showing
     * banner i % count. Does nothing when there are fewer image views than banners. Entries with a
     * null URL keep their default image.
     */
    private void updateBannerImages() {

        if (bannerDataList == null || bannerDataList.size() < 1) {
            return;
        }

        if (bannerImages == null || bannerImages.size() < bannerDataList.size()) {
            return;
        }

        for (int i = 0; i < bannerImages.size(); i++) {
            NetworkImageView anImageView = bannerImages.get(i);
            HomeBannerData data = bannerDataList.get(i % bannerDataList.size());

            if (anImageView != null && data != null && data.getImageurl() != null) {
                anImageView.setImageUrl(data.getImageurl(), ImageCacheManager.getInstance().getDiskCache());
            }
        }

    }

    /**
     * Blocks the calling thread for one second; an interruption is printed and ends the wait
     * early.
     */
    private void pauseOneSecond() {
        try {
            Thread.sleep(1000);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    // 填充ViewPager页面的适配器
    public class BannerPagerAdapter extends PagerAdapter {

        /**
         * An effectively endless page count lets the pager scroll either way from bannerPos
         * without reaching an end; content repeats every bannerViews.size() positions.
         */
        @Override
        public int getCount() {
            return Integer.MAX_VALUE;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {

            return view == object;
        }

        /**
         * Pages are never removed here. instantiateItem instead detaches a reused view from its
         * current parent before adding it again, since a View can have only one parent.
         */
        @Override
        public void destroyItem(View container, int position, Object object) {
        }

        @Override
        public Object instantiateItem(View container, int position) {
            // Position p maps to view p % size; for example with 4 views, position 401 gives view
            // 1. The view is added at index 0 and the same object is returned, which
            // isViewFromObject compares by identity.
            if (bannerViews.get(position % bannerViews.size()).getParent() != null) {
                ((ViewPager) bannerViews.get(position % bannerViews.size())
                        .getParent()).removeView(bannerViews
                                .get(position % bannerViews.size()));
            }

            ((ViewPager) container).addView(
                    bannerViews.get(position % bannerViews.size()), 0);

            return bannerViews.get(position % bannerViews.size());
        }

        @Override
        public void finishUpdate(View container) {
        }

        @Override
        public void restoreState(Parcelable state, ClassLoader loader) {
        }

        @Override
        public Parcelable saveState() {
            // Nothing is saved or restored; setupBanner sets the position afresh.
            return null;
        }

        @Override
        public void startUpdate(View container) {
        }
    }

    /**
     * 页卡切换监听
     * */
    public class BannerPageChangeListener implements ViewPager.OnPageChangeListener {

        // 当滑动状态改变时调用
        @Override
        public void onPageScrollStateChanged(int state) {
        }

        // 当当前页面被滑动时调用
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        // 当新的页面被选中时调用
        @Override
        public void onPageSelected(int pagerPosition) {
            // 设置底部小点选中状态
            bannerPos = pagerPosition;
            // bannerPos was just updated so the next timer step continues from the page the user
            // reached. The dot index is the position modulo the dot count; for example position
            // 401 with 2 dots gives dot 1, which is set to the current image and the rest to the
            // default image.
            int position = pagerPosition % pointViews.length;
            for (int i = 0; i < pointViews.length; i++) {
                pointViews[position].setImageResource(R.drawable.banner_cur_round);
                if (position != i) {
                    pointViews[i].setImageResource(R.drawable.banner_def_round);
                }
            }
        }
    }

    /**
     * A countdown whose tick interval equals its length, so onTick adds nothing. onFinish posts
     * MSG_BANNER_NEXT and starts a fresh timer, which makes it repeat until cancelBannerTimer
     * runs.
     */
    class BannerTimer extends CountDownTimer {

        public BannerTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            if (mHandler != null) {
                mHandler.sendEmptyMessage(MSG_BANNER_NEXT);
            }
            startBannerTimer();
        }

        @Override
        public void onTick(long millisUntilFinished) {
        }

    }

    private void cancelBannerTimer() {
        if (bannerTimer != null) {
            bannerTimer.cancel();
            bannerTimer = null;
        }
    }

    private void startBannerTimer() {

        // Cancelling first keeps at most one timer pending; with bannerIntervalSec 2, the next
        // page comes 2000 ms later.
        cancelBannerTimer();

        bannerTimer = new BannerTimer(bannerIntervalSec * 1000, bannerIntervalSec * 1000);
        bannerTimer.start();
    }

    /**
     * Finds the tapped page by reference in bannerViews and turns its index into a banner index
     * modulo the banner count. For example, view 3 of 4 for two banners gives banner 1. A view not
     * in the list does nothing.
     */
    class BannerItemClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            if (bannerViews == null) {
                return;
            }
            for (int i = 0; i < bannerViews.size(); i++) {
                if (bannerViews.get(i) == v) {
                    MobclickAgent.onEvent(mActivity, StringTable.EVENT_HOME_BANNER);
                    onBannerClick(bannerDataList != null && bannerDataList.size() > 0
                            ? i % bannerDataList.size() : i);
                    return;
                }
            }
        }
    }

    /**
     * Ignores a pos beyond the list and a null entry. Reports the click-tracking string if there
     * is one. Web banners with a URL open in the titled or untitled web view depending on the
     * title; other types route through DeepLinkRouter when their parameters are nonempty.
     */
    private void onBannerClick(int pos) {
        if (bannerDataList == null || bannerDataList.size() <= pos) {
            return;
        }

        HomeBannerData data = bannerDataList.get(pos);
        if (data == null) {
            return;
        }

        String clickEvent = data.getClickEvent();
        if (clickEvent != null) {
            HomeRequestManager.getInstance(mActivity).requestClickTag(clickEvent);
        }
        if (data.getType() == HomeBannerData.BANNER_TYPE_NET) {
            if (!TextUtils.isEmpty(data.getOpenurl())) {
                if (!TextUtils.isEmpty(data.getTitle())) {
                    BlockDataDefault bdd = WebviewDataManager.getInstance(mActivity).getBlockDataDefault();
                    if (null == bdd) {
                        return;
                    }
                    bdd.addPage(data.getOpenurl(), data.getTitle());
                    mFragmentManager.showFragment(FragmentId.WEBVIEW_DEFAULT_FRAGMENT, false, null, true);
                } else {
                    BlockDataNotTitle bdnt = WebviewDataManager.getInstance(mActivity).getBlockDataNotTitle();
                    if (null == bdnt) {
                        return;
                    }
                    bdnt.setUrl(data.getOpenurl());
                    mFragmentManager.showFragment(FragmentId.WEBVIEW_NOT_TITLE_FRAGMENT, false, null, true);
                }
            }
        } else {
            if (data.getParameters() != null && data.getParameters().length() > 0) {
                DeepLinkRouter.navigate(mActivity, data.getParameters(), mFragmentManager, data.getParame());
            }
        }
    }

    /**
     * Requests the ticker only when no cached entries exist; the answer arrives as 41201, which
     * fills and starts it. With cached data it only restarts scrolling, relying on onLoadResources
     * having already filled the list.
     */
    private void loadTextList() {
        List<TextListData> dataList = null;
        TextListServiceData data = HomeDataManager.getInstance(mActivity).getTextListServiceData();
        if (data != null) {
            dataList = data.getDataList();
        }

        if (dataList == null || dataList.size() < 1) {
            HomeRequestManager.getInstance(mActivity).requestGetTextList(TAG);
        } else {
            startTextListScroll();
        }
    }

    /**
     * Shows the ticker area and gives it the text of each entry, skipping null entries and null
     * texts. Without data or views, the area stays as it was.
     */
    private void updateTextList() {
        List<TextListData> dataList = null;
        TextListServiceData data = HomeDataManager.getInstance(mActivity).getTextListServiceData();
        if (data != null) {
            dataList = data.getDataList();
        }

        if (dataList == null || dataList.size() < 1) {
            return;
        }

        if (textListView == null || textListLayout == null) {
            return;
        }
        textListLayout.setVisibility(View.VISIBLE);
        List<String> textList = new ArrayList<String>();
        for (int i = 0; i < dataList.size(); i++) {
            TextListData tempData = dataList.get(i);
            if (tempData == null || tempData.getText() == null) {
                continue;
            }
            textList.add(tempData.getText());
        }
        textListView.setData(textList);
    }

    /**
     * Converts the server interval from seconds, e.g. 3 to 3000 ms, and passes 0 as the second
     * argument. Does nothing without cached entries.
     */
    private void startTextListScroll() {
        List<TextListData> dataList = null;
        int time = 0;
        TextListServiceData data = HomeDataManager.getInstance(mActivity).getTextListServiceData();
        if (data != null) {
            dataList = data.getDataList();
            time = data.getTime() * 1000;
        }

        if (dataList == null || dataList.size() < 1) {
            return;
        }

        if (textListView != null) {
            textListView.startAutoScroll(time, 0);
        }
    }

    /**
     * Paints jobs, the tea picture, audio thumbnails and news from cached data. Returns false only
     * when no cache exists, which refreshData takes as the cue to request it. Job and news lists
     * take whatever the cache holds; the tea image changes only for a nonempty URL, and audio only
     * when there are exactly three videos.
     */
    private boolean updateHomeOtherData() {

        HomeOtherData data = HomeDataManager.getInstance(mActivity).getHomeOtherData();
        if (data == null) {
            return false;
        }

        if (goodJobAdapter != null) {
            goodJobAdapter.setData(data.getGoodJobList());
        }

        // 导师
        if (teaPic != null && !TextUtils.isEmpty(data.getTeaPic())) {
            teaPic.setImageUrl(data.getTeaPic(), ImageCacheManager.getInstance().getDiskCache());
        }

        // 电台
        if (audioPicList != null && audioPicList.size() == 3) {
            List<VideoInfoData> videoData = data.getVideoList();
            if (videoData != null && videoData.size() == 3) {
                for (int i = 0; i < 3; i++) {
                    NetworkImageView temp = audioPicList.get(i);
                    VideoInfoData curData = videoData.get(i);

                    if (temp != null && curData != null && !TextUtils.isEmpty(curData.getImageurl())) {
                        temp.setImageUrl(curData.getImageurl(), ImageCacheManager.getInstance().getDiskCache());
                    }
                }
            }
        }

        // 资讯
        if (newsAdapter != null) {
            newsAdapter.setData(data.getNewsList());
        }

        return true;
    }

    private void requestOtherData() {
        // Tagged with TAG so goBack, cleanHandler and onDestroy can cancel it.
        HomeRequestManager.getInstance(mActivity).requestGetOtherData(TAG);
    }

    private boolean ensureLogin() {
        if (AccountManager.getInstance(mActivity).getLoginStatus() != AccountManager.LoginStatus.LOGIN_SUCCESS) {
            mFragmentManager.showFragment(FragmentId.LOGIN, false, null, false);
            return false;
        }

        return true;
    }

    /**
     * Stores the tapped job in JobWantedDataManager for the info fragment to read, then shows that
     * fragment; a null job is ignored apart from the analytics event.
     */
    class GoodJobClickCallback implements GoodJobAdapter.GoodJobAdapterCallBack {

        @Override
        public void onClick(int pos, JobInfoData data) {
            MobclickAgent.onEvent(mActivity, StringTable.EVENT_HOME_GOOD_JOB);
            if (data != null) {
                JobWantedDataManager.getInstance(mActivity).setJobWantedInfoData(data);
                mFragmentManager.showFragment(FragmentId.JOB_WANTED_INFO_FRAGMENT, false, null, true);
            }
        }
    }

    /**
     * Requires pos below 3 and a cached video list of exactly three entries. The chosen video
     * becomes current in VideoControlProxy, and the detail fragment receives a Bundle whose
     * decoded key is set to true.
     */
    private void openVideoDetail(int pos) {
        if (pos >= 3) {
            return;
        }
        HomeOtherData otherData = HomeDataManager.getInstance(mActivity).getHomeOtherData();
        if (otherData == null) {
            return;
        }

        List<VideoInfoData> data = otherData.getVideoList();
        if (data != null && data.size() == 3) {
            VideoInfoData curData = data.get(pos);
            if (curData != null) {
                VideoControlProxy.getInstance(mActivity).setCurrVideoData(curData);
                if (mFragmentManager != null) {
                    Bundle bundle = new Bundle();
                    bundle.putBoolean(decodeString(35, 23, 5), true);
                    mFragmentManager.showFragment(FragmentId.SOCIETY_VIDEODETAIL_FRAGMENT, false, bundle, true);
                }
            }
        }
    }

    /**
     * Creates the overlay popup once and reuses it afterwards. It fills the parent, is focusable
     * and has a non-null background with outside touch enabled, which PopupWindow needs in order
     * to dismiss on outside taps. Tapping its main layout dismisses it and then loads the advert,
     * so the advert follows the overlay.
     */
    private void createMongoliaLayer() {
        if (mongoliaPopup != null) {
            return;
        }
        View contentView = LayoutInflater.from(getActivity()).inflate(
                R.layout.home_main_mongolia_layer, null);
        mongoliaPopup = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT, false);
        mongoliaPopup.setBackgroundDrawable(new BitmapDrawable());
        mongoliaPopup.setOutsideTouchable(true);
        mongoliaPopup.setFocusable(true);

        View view = contentView.findViewById(R.id.ll_id_home_main_mongolia_layer_main_laout);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mongoliaPopup.dismiss();
                loadAdvert();
            }
        });
    }

    /**
     * Shows the overlay below topLine at the content view's current height, or dismisses it when
     * it is already showing.
     */
    private void toggleMongoliaLayer() {

        createMongoliaLayer();

        if (mongoliaPopup != null) {
            if (mongoliaPopup.isShowing()) {
                mongoliaPopup.dismiss();
            } else {
                mongoliaPopup.setHeight(mContentView.getHeight());
                mongoliaPopup.showAsDropDown(topLine, 0, 0);
            }
        }
    }

    /**
     * With a cached advert URL the dialog shows at once; otherwise a request is sent and message
     * 40901 shows the dialog on arrival.
     */
    private void loadAdvert() {
        String url = HomeDataManager.getInstance(mActivity).getAdvertUrl();
        if (url == null || url.length() < 1) {
            HomeRequestManager.getInstance(mActivity).requestGetAdvert(null);
        } else {
            showAdvert();
        }
    }

    /**
     * When HomeAppFirstSetting asks for the overlay, the overlay is shown and the advert waits
     * until the overlay is tapped away; otherwise the advert loads directly.
     */
    private void showFirstLaunchLayer() {
        HomeAppFirstSetting firstSet = new HomeAppFirstSetting(mActivity);
        if (firstSet != null) {
            if (firstSet.isShowMongoliaLayer()) {
                toggleMongoliaLayer();
            } else {
                loadAdvert();
            }
        } else {
            loadAdvert();
        }
    }

    /**
     * Forwards each session-state change to applyAppConfig; registered in onLoadResources and
     * removed in cleanHandler and onDestroy.
     */
    class AppEventListener implements SessionObserver {
        @Override
        public void onStateChanged(SessionState state) {
            applyAppConfig(state);
        }
    }
}
