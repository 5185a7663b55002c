package lhzy.com.bluebee;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static app.ui.FragmentRegistry.FragmentId.*;
import static lhzy.com.bluebee.R.id.*;
import static lhzy.com.bluebee.Screens.toast;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import app.ui.ClearEditView;
import app.ui.FragmentRegistry;
import app.ui.FragmentRegistry.FragmentId;
import app.ui.JobChoiceFragment;
import app.ui.RatingBar;
import app.ui.WebViewDialog;
import lhzy.com.bluebee.m.account.AccountManager;
import lhzy.com.bluebee.m.jobwanted.JobInfoData;
import lhzy.com.bluebee.m.jobwanted.JobWantedDataManager;
import lhzy.com.bluebee.m.map.MapDataManager;
import lhzy.com.bluebee.main.MainActivity;
import lhzy.com.bluebee.widget.PositionLeftMenuListView;
import standin.AppServer;
import standin.JobsCalls;
import standin.Store;

/** Jobs 19-45 on the stand-in's seeded jobs: home tabs, search, job lists, details and the seeker's records. */
@RunWith(RobolectricTestRunner.class)
public class JobsTest {
    private MainActivity activity;
    private Store store;
    private JSONObject me;

    @Before
    public void start() {
        signOut();
        AppServer.start().reset();
        store = AppServer.start().store();
        me = store.find("user", "mobile", "13800000000");
        activity = Screens.start();
    }

    /** Signs out (a test may leave the user signed in) and waits until the server has heard it. */
    @After
    public void signOut() {
        if (AccountManager.getUserId() > 0) {
            AccountManager.getInstance(RuntimeEnvironment.getApplication()).signOut();
            Screens.waitFor(Screens::answered);
        }
        Screens.dropCalls(activity);
    }

    /** Lets animations end and the stand-in's answers arrive. */
    private static void settle() {
        long end = System.currentTimeMillis() + 300;
        Screens.waitFor(() -> {
            ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
            return System.currentTimeMillis() > end && Screens.answered();
        });
    }

    private View screen() {
        return Screens.shown(activity).getView();
    }

    private View v(int id) {
        return screen().findViewById(id);
    }

    private void click(int id) {
        v(id).performClick();
        settle();
    }

    private void type(int id, String text) {
        View view = v(id);
        ((TextView) (view instanceof ClearEditView ? ((ClearEditView) view).getEditText() : view)).setText(text);
    }

    private static int count(View view) {
        Adapter list = view instanceof AdapterView ? ((AdapterView<?>) view).getAdapter() : null;
        return list != null ? list.getCount() : view instanceof ViewGroup && !(view instanceof AdapterView) ? ((ViewGroup) view).getChildCount() : 0;
    }

    private static View child(View view, int i) {
        return view instanceof AdapterView ? ((AdapterView<?>) view).getAdapter().getView(i, null, (ViewGroup) view) : ((ViewGroup) view).getChildAt(i);
    }

    /** The visible texts of a view, list rows included. */
    private static String text(View view) {
        String out = view instanceof TextView ? ((TextView) view).getText() + "|" : "";
        for (int i = 0; i < count(view); i++) {
            out += text(child(view, i));
        }
        return view.getVisibility() == View.VISIBLE ? out : "";
    }

    private String shown() {
        return text(screen());
    }

    private void see(String text) {
        Screens.waitFor(() -> shown().contains(text));
    }

    private void press(String text) {
        assertTrue(text, tap(screen(), text, false, null, 0));
        settle();
    }

    private void row(String text) {
        row(screen(), text);
    }

    private void row(View root, String text) {
        assertTrue(text, tap(root, text, true, null, 0));
        settle();
    }

    /** Taps the text (in a list row when row) as a finger would: its clickable view, else its list item. */
    private static boolean tap(View view, String text, boolean row, AdapterView<?> list, int at) {
        if (view.getVisibility() != View.VISIBLE || view instanceof AdapterView && !row) {
            return false;
        } else if (view instanceof TextView && row == (list != null) && text.contentEquals(((TextView) view).getText())) {
            for (View on = view; on != null; on = on.getParent() instanceof View ? (View) on.getParent() : null) {
                if (on.hasOnClickListeners()) {
                    return on.performClick();
                }
            }
            return list != null && list.performItemClick(view, at, at);
        }
        for (int i = 0; i < count(view); i++) {
            if (view instanceof AdapterView ? tap(child(view, i), text, row, (AdapterView<?>) view, i) : tap(child(view, i), text, row, list, at)) {
                return true;
            }
        }
        return false;
    }

    private void open(FragmentId id) {
        Screens.open(activity, id, null);
        settle();
    }

    private static void at(FragmentId id) {
        Screens.waitFor(() -> id == FragmentRegistry.getInstance().getCurrentFragment());
        settle();
    }

    private void signIn(JSONObject user) {
        int logins = user.getIntValue("logins");
        AccountManager.getInstance(activity).sendPhoneLoginRequest(user.getString("mobile"), "123456");
        Screens.waitFor(() -> user.getIntValue("logins") > logins && AccountManager.getUserId() == user.getLongValue("id"));
        settle();
    }

    private long job(String title) {
        return store.find("job", "title", title).getLongValue("id");
    }

    /** Opens a job's detail as list rows do (the detail fetches what the row lacks). */
    private void openJob(long id) {
        JobInfoData row = new JobInfoData();
        row.setJob(id);
        JobWantedDataManager.getInstance(activity).setJobWantedInfoData(row);
        open(JOB_WANTED_INFO_FRAGMENT);
    }

    /** An interview of the user's delivery to 厨师, as the employer part's invitation makes it. */
    private long interview(long inMillis) {
        long job = job("厨师"), delivery = store.add("delivery", "user", me.getLongValue("id"), "job", job, "status", 2,
                "contactName", "李经理", "recruitMemo", "请带简历", "time", 1L).getLongValue("id");
        return store.add("interview", "delivery", delivery, "job", job,
                "interviewTime", System.currentTimeMillis() + inMillis, "time", 1L).getLongValue("id");
    }

    @Test
    public void homeOpensAGoodJobInFull() {
        see("操作工");
        row("4.服务员");
        see("示例餐饮欢迎你");
        assertTrue(shown().contains("厨师|5000-8000"));
    }

    @Test
    public void jobTabCategoryOpensItsList() {
        open(HOME_JOB_FRAGMENT);
        assertTrue(shown().contains("营业员") && shown().contains("质检")); // the grids of classes 102 and 183
        press("服务员");
        row("服务员");
        at(JOB_WANTED_LIST_FRAGMENT);
        see("示例餐饮");
        assertFalse(shown().contains("厨师") || shown().contains("普工"));
    }

    @Test
    public void searchSuggestsAndFiltersBySalary() {
        JobsCalls.addJob(store, "示例餐饮", "服务员领班", 10101, 4, 1);
        click(rl_id_home_main_view_search);
        type(et_id_search_job_view_search, "服务");
        see("服务员领班");
        row("服务员");
        see("3000-5000");
        assertTrue(shown().contains("服务员领班") && !shown().contains("厨师"));
        click(cbp_id_filter_view_salary);
        row(v(lv_id_salary_choice_view_list), "5000-8000");
        Screens.waitFor(() -> !shown().contains("3000-5000"));
        assertTrue(shown().contains("服务员领班"));
    }

    @Test
    public void hotSelectedAndBoardJobsOpenTheirLists() {
        click(rl_id_home_main_view_item2);
        see("操作工");
        row("厨师");
        at(JOB_WANTED_LIST_FRAGMENT);
        see("5000-8000");
        assertFalse(shown().contains("服务员"));
        open(HOME_MAIN_FRAGMENT);
        click(rl_id_home_main_view_item1);
        row("北京 - 餐饮" + activity.getString(R.string.home_item1));
        at(CREAM_JOB_WANTED_LIST_FRAGMENT);
        see("服务员");
        assertTrue(shown().contains("厨师") && !shown().contains("普工"));
        // 包吃住 (jobs with both welfares) asks for the wanted jobs first
        open(HOME_MAIN_FRAGMENT);
        click(rl_id_home_main_view_item3);
        row("生产");
        row("操作工");
        click(tv_id_job_choice_view_ok);
        see("服务员");
        assertFalse(shown().contains("厨师"));
    }

    @Test
    public void selectedJobsPopUpTheRepliesPage() {
        store.put("carefully", "bannerUrl", "http://page.standin/selected");
        click(rl_id_home_main_view_item1);
        Screens.waitFor(() -> ShadowDialog.getLatestDialog() instanceof WebViewDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        WebView page = ShadowDialog.getLatestDialog().findViewById(wv_id_content);
        assertTrue(shadowOf(page).getLastLoadedUrl().startsWith("http://page.standin/selected"));
    }

    @Test
    public void chosenCategoriesMakeThePreferredJobs() {
        signIn(me);
        JobChoiceFragment.setSendOnConfirm(true);
        open(JOB_CHOICE_FRAGMENT);
        row("生产");
        row("操作工");
        click(tv_id_job_choice_view_ok);
        Screens.waitFor(() -> !store.table("jobChoice").isEmpty());
        open(JOB_PREFERRED_LIST_FRAGMENT);
        see("操作工");
        assertFalse(shown().contains("普工") || shown().contains("服务员"));
    }

    @Test
    public void detailCollectsCallsAndDeliversIntoMyRecords() {
        me.put("resumeintegrity", "1");
        me.put("resumeNumber", 7);
        signIn(me);
        openJob(job("厨师"));
        click(tvp_id_job_wanted_info_view_collection);
        see(activity.getString(R.string.string_collectioned));
        click(tvp_id_job_wanted_info_view_collection);
        Screens.waitFor(() -> store.table("collect").isEmpty());
        row("服务员");
        see("服务员，工作轻松");
        click(tvp_id_job_wanted_info_view_collection);
        click(tvp_id_job_wanted_info_view_resume);
        see(activity.getString(R.string.string_collectioned) + "|" + activity.getString(R.string.string_resumeed));
        click(tvp_id_job_wanted_info_view_resume);
        toast("您已投递过该职位");
        click(tvp_id_job_wanted_info_view_call);
        ShadowDialog.getLatestDialog().findViewById(tv_id_call_prompt_dialog_view_itme1).performClick();
        settle();
        assertTrue(shown().contains(activity.getString(R.string.string_called) + "|" + activity.getString(R.string.string_collectioned)
                + "|" + activity.getString(R.string.string_resumeed)));
        open(HOME_MY_FRAGMENT);
        see("求职用户");
        click(rl_id_home_my_view_item_position_collection);
        see("服务员");
        open(HOME_MY_FRAGMENT);
        click(rl_id_home_my_view_item_call);
        see("服务员");
        open(JOB_WANTED_RESUME_DELIVERY_FRAGMENT);
        see("服务员");
        assertFalse(shown().contains("厨师"));
    }

    @Test
    public void reportAndMaps() {
        openJob(job("普工"));
        click(tv_id_job_info_widget_view_report);
        click(cbp_id_accusation_item4);
        type(accusation_edwin1, "招聘信息与实际工作不符合");
        click(accusation_submit_btn);
        at(JOB_WANTED_INFO_FRAGMENT);
        assertTrue(store.table("report").get(0).getJSONArray("texts").contains("招聘信息与实际工作不符合"));
        click(ll_id_job_info_widget_view_address_layout);
        at(MAP_LOCATION_FRAGMENT);
        assertEquals("宝安区工业路8号", MapDataManager.getInstance(activity).getMapLocationDataAddress());
        open(MAP_ADDRESS_FRAGMENT);
        type(et_id_map_location_view_address, "科技园");
        click(titlebar_right_btn);
        at(MAP_ADDRESS_FRAGMENT);
        type(et_id_map_location_view_address, "深圳市南山区科技园一号路");
        click(titlebar_right_btn);
        assertEquals("深圳市南山区科技园一号路", MapDataManager.getInstance(activity).getMapAddressDataAddress());
    }

    @Test
    public void employerSeesItsJob() {
        signIn(store.find("user", "mobile", "13900000000"));
        JobWantedDataManager.getInstance(activity).setJobInfoId(job("普工"));
        open(JOB_INFO_FRAGMENT);
        see("普工，工作轻松");
        assertTrue(shown().contains("王经理"));
    }

    @Test
    public void interviewDetailAndRatingAsComment() {
        signIn(me);
        interview(3600000);
        long past = interview(-3600000);
        open(JOB_WANTED_AUDITION_MAIN_FRAGMENT);
        row(activity.getString(R.string.look_info));
        at(JOB_WANTED_AUDITION_INFO_FRAGMENT);
        assertTrue(shown().contains("李经理") && shown().contains("请带简历"));
        open(JOB_WANTED_AUDITION_MAIN_FRAGMENT);
        ((ViewPager) v(vp_id_job_wanted_audition_main_view_viewpager)).setCurrentItem(1);
        settle();
        row(activity.getString(R.string.published_evaluation));
        click(rbp_job_wanted_audition_info_view_through);
        ((RatingBar) v(crb_id_job_wanted_audition_info_view_ratingbar)).setRating(4);
        type(cev_id_job_wanted_audition_info_view_edit, "太短");
        click(btn_id_job_wanted_audition_info_view_submit);
        assertEquals(0, store.find("interview", "id", past).getIntValue("evaluateStatus"));
        type(cev_id_job_wanted_audition_info_view_edit, "面试官很专业，环境也不错");
        click(btn_id_job_wanted_audition_info_view_submit);
        at(JOB_WANTED_AUDITION_MAIN_FRAGMENT);
        openJob(job("厨师"));
        click(ll_id_job_info_widget_view_score_btn);
        at(COMMENTFRAGMENT);
        see("面试官很专业，环境也不错");
        assertTrue(shown().contains("求职用户"));
    }

    @Test
    public void discoveryOpensGameAndVideo() {
        store.put("discovery", "gameUrl", "http://game.example/play", "videoUrl", "http://video.example/list", "gameTitle", 1);
        store.add("campaign", "title", "招聘会", "imageurl", "", "city", 0);
        open(HOME_DISCOVERY_FRAGMENT);
        Screens.waitFor(() -> count(v(plv_id_home_discovery_list)) > 1);
        click(ll_id_home_discovery_game);
        assertEquals("http://game.example/play", shadowOf((WebView) v(wv_id_web_view_not_title_fragment_webview)).getLastLoadedUrl());
        open(HOME_DISCOVERY_FRAGMENT);
        click(ll_id_home_discovery_video);
        at(DISCOVERY_OTHER_DEFAULT_FRAGMENT);
    }

    @Test
    public void resultsPageByTwenty() {
        for (int i = 0; i < 24; i++) {
            JobsCalls.addJob(store, "示例电子厂", "装配工" + i, 1830101, 2, 100 + i);
        }
        click(rl_id_home_main_view_search);
        type(et_id_search_job_view_search, "装配");
        ((TextView) v(et_id_search_job_view_search)).onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        settle();
        see("装配工19");
        assertFalse(shown().contains("装配工20"));
        View list = v(plv_id_jobwanted_search_list_view_list);
        child(list, count(list) - 1).performClick();
        see("装配工23");
    }

    @Test
    public void menuShownAtOnceIsNotReportedHidden() {
        PositionLeftMenuListView menu = new PositionLeftMenuListView(activity);
        boolean[] hidden = {false};
        menu.setMenuListeners(null, new PositionLeftMenuListView.MenuListener() {
            public void onCancelClick() {
            }

            public void onBackgroundClick() {
            }

            public void onMenuHidden() {
                hidden[0] = true;
            }
        });
        menu.showMenu(false);
        assertEquals(View.VISIBLE, menu.getVisibility());
        assertFalse(hidden[0]);
        menu.hideMenu(false);
        assertTrue(hidden[0]);
    }

    @Test
    public void failuresShowTheirMessages() {
        AppServer.start().fail("JOB_LIST", 500);
        click(rl_id_home_main_view_item2);
        row("厨师");
        toast(activity.getString(R.string.server_error_string));
        assertTrue(shown().contains(activity.getString(R.string.list_def_error_title)));
        openJob(1);
        see(activity.getString(R.string.job_status_error));
    }
}
