/*
 * Single host activity. onCreate sets up the image cache, auto login, data components, push, the
 * message service and FragmentRegistry, then opens the guide page or the home page and lays a
 * splash over it. It passes network changes to a static listener list, and it holds back touch and
 * key events when the topmost shown fragment declines them. It also shows and hides the bottom tag
 * bar during tab switches. When the account is logged in elsewhere or frozen, it shows a single
 * dialog that finishes the activity. The static mCurrent directs those close messages to the
 * newest live instance.
 */
package lhzy.com.bluebee.main;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

import app.ui.BaseFragment;
import app.ui.BottomTagBar;
import app.ui.BottomTagBar.BottomTag;
import app.ui.FragmentRegistry;
import app.ui.ImageCacheManager;
import app.ui.NetworkUtils;
import app.ui.PushHelper;
import app.ui.RequestManager;
import app.ui.ServiceBinder;
import app.ui.StoragePaths;
import app.ui.WaitingDialog;
import lhzy.com.bluebee.R;
import lhzy.com.bluebee.m.DataCompnent.DataCompnentManager;
import lhzy.com.bluebee.m.Download.AppUpdateDialogHelper;
import lhzy.com.bluebee.m.account.AccountManager;
import lhzy.com.bluebee.m.home.SplashManager;
import lhzy.com.bluebee.service.BlueBeeService;

/**
 * 程序入口：所有界面都是本页容器中的 Fragment，由 FragmentRegistry 打开和关闭
 */
public class MainActivity extends FragmentActivity {
    // 服务器返回 58：账号在别处登录；13：账号被冻结
    private static final int MSG_RELOGIN = 14;
    private static final int MSG_FREEZE = 15;
    // 启动画面显示的时长(毫秒)
    private static final int SPLASH_TIME = 2000;

    /**
     * Static, so registrations outlive any single activity instance and are shared by all of them.
     */
    private static final List<ConnectionListener> mConnectionListeners = new ArrayList<ConnectionListener>();
    // 各管理类是单例，留着最先创建它们的 MainActivity：关闭提示由现在的这一个弹出
    private static MainActivity mCurrent;

    /**
     * Fragments in registration order. getShownFragment scans from the end, so the most recently
     * registered visible fragment wins.
     */
    private final List<BaseFragment> mFragments = new ArrayList<BaseFragment>();
    // 切换主页卡时盖在界面上的底部标签，新页卡动画结束后隐藏
    private BottomTagBar mBottomTagBar;
    private WaitingDialog mCloseDialog;

    /**
     * This Handler is built while the activity is constructed on the UI thread, so it runs on the
     * main looper. That lets onTokenExpired and onAccountFrozen be called from any thread while
     * closeApp still runs on the UI thread.
     */
    private final Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Only MSG_FREEZE picks the freeze text; any other what shows the relogin text.
            // Runnables posted with postDelayed, such as the splash timer, run their own code and
            // never reach this method.
            closeApp(msg.what == MSG_FREEZE ? R.string.close_app_freeze : R.string.close_app_relogin);
        }
    };

    private final BroadcastReceiver mNetworkReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // No network gives Connection_Lost; otherwise Wi-Fi gives Connection_WiFi and any
            // other link gives Connection_Fine. For example, mobile data only gives
            // Connection_Fine.
            NetworkUtils.ConnectionStatus status = !NetworkUtils.isNetworkAvailable(context)
                    ? NetworkUtils.ConnectionStatus.Connection_Lost : NetworkUtils.isWifiConnected(context)
                    ? NetworkUtils.ConnectionStatus.Connection_WiFi : NetworkUtils.ConnectionStatus.Connection_Fine;
            // Loops over a copy, so a listener that registers another listener during the callback
            // does not disturb the iteration.
            for (ConnectionListener listener : new ArrayList<ConnectionListener>(mConnectionListeners)) {
                listener.connectionStatusChange(status);
            }
        }
    };

    public interface ConnectionListener {
        void connectionStatusChange(NetworkUtils.ConnectionStatus status);
    }

    public interface ConnectionStatusListener extends ConnectionListener {
    }

    public interface ActivityEventListener extends ConnectionListener {
    }

    public static void addConnectionListener(ConnectionListener listener) {
        synchronized (mConnectionListeners) {
            // contains uses equals, so registering the same listener twice keeps one entry, and
            // that listener hears each change once.
            if (!mConnectionListeners.contains(listener)) {
                mConnectionListeners.add(listener);
            }
        }
    }

    /**
     * All these names go to addConnectionListener, so every ConnectionListener subtype ends up in
     * the same list.
     */
    public static void registerConnectionListener(ConnectionListener listener) { addConnectionListener(listener); }
    public static void addActivityEventListener(ConnectionListener listener) { addConnectionListener(listener); }
    public static void registerActivityListener(ConnectionListener listener) { addConnectionListener(listener); }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // 界面由 FragmentRegistry 重新打开，不恢复系统保存的 Fragment
        super.onCreate(null);
        // Set first, so close messages sent while the managers below start up already find this
        // instance.
        mCurrent = this;
        setContentView(R.layout.activity_main);
        mBottomTagBar = (BottomTagBar) findViewById(R.id.hbtv_id_main_view_bottom_tag);
        // Image cache setup shares RequestManager's request queue, so image loads and API calls go
        // through one queue.
        ImageCacheManager.getInstance().init(this, StoragePaths.IMAGE_CACHE_DIR, 0, 0, RequestManager.getInstance(this).getRequestQueue());
        // 读取本地账号并自动登录
        AccountManager.getInstance(this).localAutomaticLigon();
        DataCompnentManager.getInstance(this).init();
        // 推送、消息轮询服务和来电显示
        PushHelper.initPush(this);
        BlueBeeService.start2(this, null);
        ServiceBinder.getInstance().bind(this);
        // The registry must know the container before either showFragment call below.
        FragmentRegistry.getInstance().init(this, R.id.Main_uicontainer);
        // 安装后第一次启动显示引导页，引导页最后一页进入首页；以后启动直接进入首页
        if (AppUpdateDialogHelper.isFirstEnter(this)) {
            // The flag is cleared before the guide opens, so the guide appears on one launch only.
            AppUpdateDialogHelper.setFirstEnter(this, false);
            FragmentRegistry.getInstance().showFragment(FragmentRegistry.FragmentId.GUIDEPAGEFRAGMENT, false, null, false);
        } else {
            FragmentRegistry.getInstance().showFragment(FragmentRegistry.FragmentId.HOME_MAIN_FRAGMENT, false, null, true);
        }
        // Added after the first fragment is shown, so the splash view lies on top of it.
        showSplash();
        registerReceiver(mNetworkReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(mNetworkReceiver);
        ServiceBinder.getInstance().unbind(this);
        // Drops the pending splash timer and any queued close message, so neither runs after the
        // activity is gone.
        mHandler.removeCallbacksAndMessages(null);
        // Clears mCurrent only if no newer instance has already replaced it.
        if (mCurrent == this) {
            mCurrent = null;
        }
        super.onDestroy();
    }

    // 启动画面：上次下载的图片和底部标志盖在首个界面上片刻；每次启动请求下次的图片
    private void showSplash() {
        SplashManager splashManager = SplashManager.getInstance(this);
        Drawable picture = splashManager.getCached();
        // With no cached picture no splash appears, but the request for the next picture still
        // goes out below.
        if (picture != null) {
            final View splash = getLayoutInflater().inflate(R.layout.splash, null);
            ((ImageView) splash.findViewById(R.id.iv_id_splash_picture)).setImageDrawable(picture);
            addContentView(splash, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // The overlay is hidden rather than removed, so it stays in the view tree but
                    // no longer draws or takes touches.
                    splash.setVisibility(View.GONE);
                }
            }, SPLASH_TIME);
        }
        splashManager.requestADPicUrl();
    }

    public void registerFragment(BaseFragment fragment) {
        mFragments.add(fragment);
    }

    public void unregisterFragment(BaseFragment fragment) {
        mFragments.remove(fragment);
    }

    // 正在显示的界面
    private BaseFragment getShownFragment() {
        for (int i = mFragments.size() - 1; i >= 0; i--) {
            BaseFragment fragment = mFragments.get(i);
            // A fragment counts as shown only if it is attached, not hidden and not being removed;
            // with none, events pass through unchanged.
            if (fragment.isAdded() && !fragment.isHidden() && !fragment.isRemoving()) {
                return fragment;
            }
        }
        return null;
    }

    // 界面未准备好(如动画中)时不接收触摸和按键
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        BaseFragment fragment = getShownFragment();
        // A false from the fragment swallows the event: returning true marks it as handled, so no
        // view receives it.
        if (fragment != null && !fragment.onTouchDispatch(ev)) {
            return true;
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        BaseFragment fragment = getShownFragment();
        if (fragment != null && !fragment.onKeyeventDispatch(event)) {
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    // 先交给当前界面处理，未处理则回到上一个界面，没有上一个界面时退出
    @Override
    public void onBackPressed() {
        if (!FragmentRegistry.getInstance().popFragment()) {
            super.onBackPressed();
        }
    }

    /*********************************
     底部标签：页卡切换时由页卡调用
     *********************************/
    public void setCurrentTag(BottomTag tag) {
        // Requires onCreate to have run, since mBottomTagBar is looked up there.
        mBottomTagBar.setSelectedTag(tag);
    }

    /**
     * Aliases that all select the tag through setCurrentTag.
     */
    public void selectTab(BottomTag tag) { setCurrentTag(tag); }
    public void saveCurrentTag(BottomTag tag) { setCurrentTag(tag); }
    public void setBottomTag(BottomTag tag) { setCurrentTag(tag); }

    // 切换开始：显示底部标签
    public void onTabChanged() {
        mBottomTagBar.setVisibility(View.VISIBLE);
    }

    /**
     * Aliases that all show the bar through onTabChanged.
     */
    public void refreshTabBar() { onTabChanged(); }
    public void onTagChanged() { onTabChanged(); }
    public void onBottomTagChanged() { onTabChanged(); }
    public void resetMenu() { onTabChanged(); }
    public void hideTabMessage() { onTabChanged(); }

    // 新页卡已显示：隐藏底部标签
    public void notifyAnimationDone() {
        mBottomTagBar.setVisibility(View.GONE);
    }

    /**
     * Aliases that all hide the bar through notifyAnimationDone.
     */
    public void onFragmentLoaded() { notifyAnimationDone(); }
    public void resetTabs() { notifyAnimationDone(); }
    public void onContentReady() { notifyAnimationDone(); }
    public void refreshTabState() { notifyAnimationDone(); }
    public void clearTabState() { notifyAnimationDone(); }
    public void prepareFragmentSwitch() { notifyAnimationDone(); }

    public void setTagMsgVisible(BottomTag tag, boolean visible) {
        // Shows or hides the message mark on one tag without changing the selection.
        mBottomTagBar.setIsShowMsg(tag, visible);
    }

    /*********************************
     账号在别处登录(58)、账号被冻结(13)：提示后关闭程序
     *********************************/
    public void onTokenExpired() {
        // Sends to current(), so the dialog appears on the live activity even when an older
        // instance held by a singleton is called. sendEmptyMessage keeps this callable from any
        // thread.
        current().mHandler.sendEmptyMessage(MSG_RELOGIN);
    }

    /**
     * Aliases that all route to the relogin message.
     */
    public void sendMsgFourteen() { onTokenExpired(); }
    public void onTokenInvalid() { onTokenExpired(); }
    public void onAuthorizationExpired() { onTokenExpired(); }
    public void handleLogout() { onTokenExpired(); }
    public void reLogin() { onTokenExpired(); }
    public void reLogIn() { onTokenExpired(); }
    public void onResponseEvent58() { onTokenExpired(); }
    public void onResultCode58() { onTokenExpired(); }
    public void refreshJobList() { onTokenExpired(); }
    public void logout() { onTokenExpired(); }

    public void onAccountFrozen() {
        current().mHandler.sendEmptyMessage(MSG_FREEZE);
    }

    private MainActivity current() {
        // Falls back to this when mCurrent is null, that is, after the live instance was
        // destroyed.
        return mCurrent != null ? mCurrent : this;
    }

    /**
     * Aliases that all route to the freeze message.
     */
    public void sendMsgFifteen() { onAccountFrozen(); }
    public void onLogout() { onAccountFrozen(); }
    public void forceLogout() { onAccountFrozen(); }
    public void onAccountKicked() { onAccountFrozen(); }
    public void onAccountLocked() { onAccountFrozen(); }
    public void onLoginRequired() { onAccountFrozen(); }
    public void handleKickOut() { onAccountFrozen(); }
    public void freeze() { onAccountFrozen(); }
    public void onResponseEvent13() { onAccountFrozen(); }
    public void onResultCode13() { onAccountFrozen(); }
    public void refreshJobSummary() { onAccountFrozen(); }

    private void closeApp(int messageId) {
        // A second relogin or freeze message while the dialog is open, or one arriving while the
        // activity is finishing, is ignored. Only one dialog appears, and the first message
        // decides its text.
        if (mCloseDialog != null || isFinishing()) {
            return;
        }
        // Text dialog with a single OK button, whose text comes from string_ok.
        mCloseDialog = new WaitingDialog(this, WaitingDialog.DialogStyle.Dialog_TextBtn, null, getString(messageId), 0,
                null, getString(R.string.string_ok), null);
        // One listener handles both the button and the back key, so either way ends in finish().
        CloseListener listener = new CloseListener();
        mCloseDialog.setDialogClickListener(listener);
        mCloseDialog.setBackListener(listener);
        mCloseDialog.show();
    }

    class CloseListener implements WaitingDialog.DialogClickListener, WaitingDialog.BackListener {
        @Override
        public void OnClick(int button, int requestCode) {
            finish();
        }

        @Override
        public void BackEvent() {
            // Back closes the dialog and then finishes too, so there is no way to stay in the app
            // once the dialog is up.
            mCloseDialog.dismiss();
            finish();
        }
    }
}
