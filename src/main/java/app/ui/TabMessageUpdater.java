/*
 * Refreshes the badges on the first and fifth bottom tabs. The first shows when either the FM or
 * the sign-in daily flag is set; the fifth shows when the session holds a new message. Each state
 * is set on both the bar and MainActivity, so the context must be a MainActivity.
 */
package app.ui;

import android.content.Context;

import app.ui.BottomTagBar.BottomTag;
import app.ui.SessionManager.SessionState;
import lhzy.com.bluebee.m.account.AccountManager;
import lhzy.com.bluebee.m.account.AccountManager.LoginStatus;
import lhzy.com.bluebee.m.other.EverydayNewSetting;
import lhzy.com.bluebee.main.MainActivity;

/**
 * Tab消息角标
 */
public class TabMessageUpdater {

    public static void updateTabMessages(Context context, BottomTagBar bottomTagBar, SessionState session) {
        if (bottomTagBar == null || session == null) {
            return;
        }

        LoginStatus status = AccountManager.getInstance(context).getLoginStatus();
        // The session is reset before hasNewMessage is checked, so a user who is not logged in
        // never sees a message badge left over from before.
        if (LoginStatus.LOGIN_SUCCESS != status) {
            session.reset();
        }

        if (EverydayNewSetting.getInstance(context).isShow(EverydayNewSetting.Tag.FM)
                || EverydayNewSetting.getInstance(context).isShow(EverydayNewSetting.Tag.SIGNIN)) {
            bottomTagBar.setIsShowMsg(BottomTag.TAG1, true);
            ((MainActivity) context).setTagMsgVisible(BottomTag.TAG1, true);
        } else {
            bottomTagBar.setIsShowMsg(BottomTag.TAG1, false);
            ((MainActivity) context).setTagMsgVisible(BottomTag.TAG1, false);
        }

        if (session.hasNewMessage()) {
            bottomTagBar.setIsShowMsg(BottomTag.TAG5, true);
            ((MainActivity) context).setTagMsgVisible(BottomTag.TAG5, true);
        } else {
            bottomTagBar.setIsShowMsg(BottomTag.TAG5, false);
            ((MainActivity) context).setTagMsgVisible(BottomTag.TAG5, false);
        }

    }
}
