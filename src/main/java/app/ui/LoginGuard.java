/*
 * isLogIn asks the account manager for the login status and, unless it is LOGIN_SUCCESS, opens the
 * login fragment and returns false; subclasses supply setTitle.
 */
package app.ui;

import android.content.Context;
import android.widget.TextView;

import lhzy.com.bluebee.m.account.AccountManager;

public abstract class LoginGuard {
    /**
     *  若未登录显示登录界面，并返回false
     */
    public static boolean isLogIn(Context context, FragmentRegistry fragmentRegistry){
            if(AccountManager.getInstance(context).getLoginStatus() != AccountManager.LoginStatus.LOGIN_SUCCESS) {
                fragmentRegistry.showFragment(FragmentRegistry.FragmentId.LOGIN,false,null,false);
                return false;
            }
        return true;
    }

    public abstract void setTitle(TextView titleText);
}
