/*
 * A single process-wide instance keeps every red-dot flag in one SessionState and tells observers
 * each time a flag is written. Its constructor subscribes to account status and to the message
 * broadcasts. Each broadcast turns its flag on through setFlag, which then notifies a copy of the
 * observer list plus the single observer. Pages clear a flag with setFlag(key, false). A
 * LOGIN_FAIL status resets every flag except the information one.
 */
package app.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

import java.util.ArrayList;
import java.util.List;

import lhzy.com.bluebee.m.account.AccountManager;
import lhzy.com.bluebee.m.sysmessage.MessageManager;

/**
 * 小红点状态：收到新消息的广播时点亮对应的红点，页面看过后清除，并通知各监听者。
 * 登录失效时清除除资讯外的红点。
 */
public class SessionManager implements AccountManager.UserStatusChanged {

    /** 红点的种类 */
    public enum PrefKey {
        SYS, USER, INFORMATION, RESUME_DELIVERY, INTERVIEW, RECRUIT, SHARE
    }

    public interface SessionObserver {
        void onStateChanged(SessionState state);
    }

    /** 各红点是否显示 */
    public static class SessionState {
        public boolean hasSysMsg;
        public boolean hasUserMsg;
        public boolean hasInfoSet;
        public boolean hasResumeDelivery;
        public boolean hasInterview;
        public boolean hasHire;
        public boolean hasShare;
        /**
         * setFlag has no key for this flag; in this class only reset changes it.
         */
        public boolean hasNewFeedbackMessage;

        /** “我的”页面是否有新消息 */
        public boolean hasNewMessage() {
            // hasInfoSet is left out, so an information dot alone does not mark the 我的 page.
            return hasSysMsg || hasUserMsg || hasResumeDelivery || hasInterview || hasHire || hasShare
                    || hasNewFeedbackMessage;
        }

        /** 清除除资讯外的红点 */
        public void reset() {
            hasSysMsg = false;
            hasUserMsg = false;
            hasResumeDelivery = false;
            hasInterview = false;
            hasHire = false;
            hasShare = false;
            hasNewFeedbackMessage = false;
        }
    }

    /**
     * Created lazily under the lock in getInstance.
     */
    private static SessionManager instance;
    private final SessionState state = new SessionState();
    private final List<SessionObserver> observers = new ArrayList<SessionObserver>();
    private SessionObserver observer;

    public static synchronized SessionManager getInstance(Context context) {
        if (instance == null) {
            // Built with the application context, so the receiver registered in the constructor is
            // tied to the application rather than to an activity.
            instance = new SessionManager(context.getApplicationContext());
        }
        return instance;
    }

    private SessionManager(Context context) {
        // Registers this instance with AccountManager before construction finishes.
        AccountManager.addUserOB(this);
        IntentFilter filter = new IntentFilter();
        filter.addAction(MessageManager.BROADCAST_INFORMATION);
        filter.addAction(MessageManager.BROADCAST_SYS_MSG);
        filter.addAction(MessageManager.BROADCAST_RESUME_DELIVERY);
        filter.addAction(MessageManager.BROADCAST_INTERVIEW);
        filter.addAction(MessageManager.BROADCAST_RECRUIT);
        filter.addAction(MessageManager.BROADCAST_SHARE);
        BroadcastReceiver receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                if (MessageManager.BROADCAST_INFORMATION.equals(action)) {
                    setFlag(PrefKey.INFORMATION, true);
                } else if (MessageManager.BROADCAST_SYS_MSG.equals(action)) {
                    setFlag(PrefKey.SYS, true);
                } else if (MessageManager.BROADCAST_RESUME_DELIVERY.equals(action)) {
                    setFlag(PrefKey.RESUME_DELIVERY, true);
                } else if (MessageManager.BROADCAST_INTERVIEW.equals(action)) {
                    setFlag(PrefKey.INTERVIEW, true);
                } else if (MessageManager.BROADCAST_RECRUIT.equals(action)) {
                    setFlag(PrefKey.RECRUIT, true);
                } else if (MessageManager.BROADCAST_SHARE.equals(action)) {
                    setFlag(PrefKey.SHARE, true);
                }
            }
        };
        // Android 13 and later take an export flag. RECEIVER_NOT_EXPORTED limits delivery to
        // broadcasts from this app or the system.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
            context.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        else
            context.registerReceiver(receiver, filter);
    }

    public SessionState getState() {
        // Returns the live shared object, not a copy. Readers see later changes, and a direct
        // field write here notifies no one.
        return state;
    }

    public synchronized void addObserver(SessionObserver o) {
        // Null and duplicate observers are ignored.
        if (o != null && !observers.contains(o)) {
            observers.add(o);
        }
    }

    public synchronized void removeObserver(SessionObserver o) {
        observers.remove(o);
    }

    /** 单独的一个监听者，传 null 取消 */
    public synchronized void setObserver(SessionObserver o) {
        // Kept apart from the list: addObserver and removeObserver do not touch it, and a new
        // value replaces the previous one.
        observer = o;
    }

    public synchronized void setFlag(PrefKey key, boolean visible) {
        // No broadcast maps to USER, so that flag changes only through explicit setFlag calls.
        switch (key) {
            case SYS:
                state.hasSysMsg = visible;
                break;
            case USER:
                state.hasUserMsg = visible;
                break;
            case INFORMATION:
                state.hasInfoSet = visible;
                break;
            case RESUME_DELIVERY:
                state.hasResumeDelivery = visible;
                break;
            case INTERVIEW:
                state.hasInterview = visible;
                break;
            case RECRUIT:
                state.hasHire = visible;
                break;
            case SHARE:
                state.hasShare = visible;
                break;
        }
        // Observers are notified on every call, even when the value did not change.
        notifyObservers();
    }

    @Override
    public void userStatusChanged(AccountManager.LoginStatus status) {
        if (status == AccountManager.LoginStatus.LOGIN_FAIL) {
            // The reset runs under the same lock as setFlag, but notification happens after the
            // lock is released.
            synchronized (this) {
                state.reset();
            }
            notifyObservers();
        }
    }

    private void notifyObservers() {
        List<SessionObserver> list;
        SessionObserver single;
        synchronized (this) {
            // The copy is taken under the lock and the callbacks run without it, so an observer
            // can add or remove itself during a callback without breaking the loop.
            list = new ArrayList<SessionObserver>(observers);
            single = observer;
        }
        for (SessionObserver o : list) {
            // Every observer receives the same shared state object.
            o.onStateChanged(state);
        }
        if (single != null) {
            single.onStateChanged(state);
        }
    }
}
