package lhzy.com.bluebee;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import app.ui.FragmentRegistry.FragmentId;
import lhzy.com.bluebee.m.account.AccountManager;
import lhzy.com.bluebee.main.MainActivity;
import standin.AppServer;
import standin.Store;

@RunWith(RobolectricTestRunner.class)
public class MiscTest {
    private AppServer server;
    private Store store;
    private JSONObject me;
    private MainActivity activity;

    @Before
    public void start() {
        server = AppServer.start();
        server.reset();
        store = server.store();
        me = store.find("user", "mobile", "13800000000");
        activity = Screens.start();
    }

    private void login() {
        AccountManager.getInstance(activity).sendPhoneLoginRequest("13800000000", "123456");
        Screens.waitFor(() -> AccountManager.getInstance(activity).getLoginStatus() == AccountManager.LoginStatus.LOGIN_SUCCESS);
    }

    /** Opens a screen and lets its enter animation end (screens load their data then). */
    private View open(FragmentId id) {
        Screens.open(activity, id, null);
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
        return Screens.shown(activity).getView();
    }

    /** The texts of the views under v, in layout order. */
    private static List<String> texts(View v) {
        List<String> all = new ArrayList<>();
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            all.add(((TextView) v).getText().toString());
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            all.addAll(texts(((ViewGroup) v).getChildAt(i)));
        }
        return all;
    }

    /** The texts of every row a list shows. */
    private static List<String> rows(ListView list) {
        List<String> all = new ArrayList<>();
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            all.addAll(texts(list.getAdapter().getView(i, null, list)));
        }
        return all;
    }

    @Test
    public void mallLoadsTheUsersMallPage() {
        login();
        View page = open(FragmentId.MALL_MAIN_FRAGMENT);
        android.webkit.WebView web = (android.webkit.WebView) ((ViewGroup) page.findViewById(R.id.prl_id_shop_main_refresh)).getChildAt(0);
        Screens.waitFor(() -> web.getUrl() != null);
        assertEquals("http://mall.standin/index?user=" + me.getLongValue("id"), web.getUrl());
    }

    @Test
    public void incomeAndExpenseListTheirOwnRecords() {
        login();
        store.add("gold", "user", me.getLongValue("id"), "amount", 30, "memo", "签到奖励", "createDate", 1L, "createTime", 1L);
        store.add("gold", "user", me.getLongValue("id"), "amount", -100, "memo", "兑换话费", "createDate", 2L, "createTime", 2L);
        View page = open(FragmentId.MALL_INCOM_EXP_DETAILS_FRAGMENT);
        ListView income = page.findViewById(R.id.plv_id_job_wanted_def_list_view_list);
        Screens.waitFor(() -> income.getAdapter().getCount() > 0);
        assertTrue(rows(income).toString(), rows(income).contains("签到奖励"));
        assertTrue(!rows(income).contains("兑换话费"));
    }

    @Test
    public void missionsShowWhatTheUserHasDone() {
        login();
        View page = open(FragmentId.MALL_MISSION_FRAGMENT);
        ListView list = page.findViewById(R.id.lv_missions);
        Screens.waitFor(() -> list.getAdapter().getCount() > 0);
        assertTrue(rows(list).toString(), rows(list).contains("每日签到"));
    }
}
