package lhzy.com.bluebee;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.Callable;

import app.ui.CustomWebView;
import app.ui.DeepLinkRouter;
import app.ui.FragmentRegistry;
import app.ui.FragmentRegistry.FragmentId;
import app.ui.LoadMoreListView;
import app.ui.WheelView;
import lhzy.com.bluebee.m.account.AccountManager;
import lhzy.com.bluebee.m.campaign.BlockDataCampaign;
import lhzy.com.bluebee.m.campaign.CampaignDataManager;
import lhzy.com.bluebee.m.httpheader.HeaderManager;
import lhzy.com.bluebee.m.recruitment.RecruDlgPopMenuMgr;
import lhzy.com.bluebee.m.recruitment.RecruitmentManager;
import lhzy.com.bluebee.m.sharejob.ShareJobManager;
import lhzy.com.bluebee.m.webview.WebInterFace;
import lhzy.com.bluebee.main.MainActivity;
import standin.AppServer;
import standin.Store;

@RunWith(RobolectricTestRunner.class)
public class EmployerTest {
    private static final int ON = 3, NOT_PASSED = -1;
    private static final String ABOUT = "Takes orders and serves tables";
    private MainActivity activity;
    private Store store;
    private long user;

    @Before
    public void signIn() throws Exception {
        // these managers keep the activity they were first made with; each test starts a new one
        for (Class<?> type : new Class<?>[]{RecruitmentManager.class, RecruDlgPopMenuMgr.class, ShareJobManager.class}) {
            Screens.drop(type, "mInstance");
        }
        AppServer.start().reset();
        store = AppServer.start().store();
        activity = Screens.start();
        user = store.find("user", "mobile", "13800000000").getLongValue("id");
        AccountManager.getInstance(activity).sendPhoneLoginRequest("13800000000", "123456");
        await(() -> AccountManager.getUserId() == user && store.signedIn(user, HeaderManager.getInstance(activity).getHeader().getClientId()));
    }

    @After
    public void dropCalls() {
        CampaignDataManager.getInstance(activity).getBlockDataCampaign().cleanCache(); // its pages stay cached for the process
        Screens.dropCalls(activity);
    }

    private void company(int authStatus, int allowance) {
        store.add("certification", "user", user, "authStatus", authStatus, "recruitCount", allowance, "nopassReason", "blurred",
                "companyName", "Sample Company Ltd", "contactName", "Wang", "contactPhone", "13900000000");
    }

    private long job(String table, String title, int status, long refreshTime) {
        return store.add(table, "user", user, "title", title, "status", status, "salary", 3, "salaryName", "3000-5000",
                "jobCategoryName", "a", "jobAgeName", "a", "jobEducationName", "a", "jobNumber", 3, "welfareNames", "a", "companyName",
                "Bee Cafe", "contactName", "Wang", "contactPhone", "13900000000", "cityName", "a", "areaName", "a", "address", "a",
                "description", ABOUT, "refreshTime", refreshTime).getLongValue("id");
    }

    private long cv(String name, long time) {
        return store.add("receivedCv", "recruiter", user, "job", job("recruitJob", "Waiter", ON, 1), "userName", name,
                "status", 0, "deliveryTime", time).getLongValue("id");
    }

    private Fragment open(FragmentId id) { return Screens.open(activity, id, null); }

    private Fragment shown() { return Screens.shown(activity); }

    private static void await(Callable<Boolean> condition) { Screens.waitFor(condition); }

    private static FragmentId current() { return FragmentRegistry.getInstance().getCurrentFragment(); }

    private static String toast() { return ShadowToast.getTextOfLatestToast(); }

    private static String text(Fragment screen, int id) { return ((TextView) screen.getView().findViewById(id)).getText().toString(); }

    private static void tap(View view) {
        view.performClick();
        Screens.idle();
    }

    private static void click(Fragment screen, int id) { tap(screen.getView().findViewById(id)); }

    private static void touch(View view) {
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        Screens.idle();
    }

    private static EditText field(Fragment form, int row) {
        View field = form.getView().findViewById(4000 + row);
        return (EditText) (field != null ? field : form.getView().findViewById(5000 + row));
    }

    private static void fill(Fragment form, String... values) {
        for (int i = 0; i < values.length; i++) {
            field(form, i).setText(values[i]);
        }
    }

    private static void choose(int item) { tap(ShadowDialog.getLatestDialog().findViewById(5000 + item)); }

    private static void pick(int position) {
        ListView list = (ListView) ShadowDialog.getLatestDialog().findViewById(3000);
        list.performItemClick(list.getAdapter().getView(position, null, list), position, 0);
    }

    private static void confirm() { tap(ShadowDialog.getLatestDialog().findViewById(R.id.wait_right_btn)); }

    private static String texts(View view) {
        StringBuilder all = new StringBuilder(view instanceof TextView ? ((TextView) view).getText() + " " : "");
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            all.append(texts(((ViewGroup) view).getChildAt(i)));
        }
        return all.toString();
    }

    private static View row(ListView list, int i) { return ((LoadMoreListView) list).getWrappedAdapter().getView(i, null, list); }

    private static int count(ListView list) { return ((LoadMoreListView) list).getWrappedAdapter().getCount(); }

    private static ListView list(Object root, String text) {
        View view = root instanceof Fragment ? ((Fragment) root).getView() : (View) root;
        for (int i = 0; view instanceof LoadMoreListView && i < count((ListView) view); i++) {
            if (texts(row((ListView) view, i)).contains(text)) {
                return (ListView) view;
            }
        }
        ListView found = null;
        for (int i = 0; found == null && view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            found = list(((ViewGroup) view).getChildAt(i), text);
        }
        return found;
    }

    private static String first(Fragment screen, String text) { return texts(row(list(screen, text), 0)); }

    private static void rowMenu(Fragment screen, String title, int position, int item) {
        tap(row(list(screen, title), position).findViewById(position));
        choose(item);
    }

    private static ViewPager tab(Fragment screen, int page) {
        View share = screen.getView().findViewById(R.id.share_job_viewpager_vp);
        ViewPager tabs = (ViewPager) (share != null ? share : screen.getView().findViewById(R.id.recruitment_viewpager_vp));
        tabs.setCurrentItem(page);
        return tabs;
    }

    private static boolean counts(ViewPager tabs, String... counts) {
        for (int i = 0; i < counts.length; i++) {
            if (!tabs.getAdapter().getPageTitle(i).toString().endsWith(counts[i])) {
                return false;
            }
        }
        return true;
    }

    @Test
    public void homeFollowsTheCertificationStatus() {
        company(NOT_PASSED, 3);
        Fragment home = open(FragmentId.RECURITMENT_MAIN_FRAGMENT);
        await(() -> text(home, R.id.recruitment_item_txt1).equals(activity.getString(R.string.recruitment_mgr_tab_3)));
        click(home, R.id.recruitment_item_2);   // the other items wait for a passed certification
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        click(home, R.id.recruitment_item_1);
        assertEquals("blurred", text(shown(), R.id.recruitment_notpass_msg));
        click(shown(), R.id.recruitment_notpass_btn);
        assertEquals(FragmentId.RECURITMENT_CERTIFICATION_FRAGMENT, current());
        store.find("certification", "user", user).put("authStatus", 1);
        Fragment passed = Screens.open(activity, FragmentId.RECURITMENT_MAIN_FRAGMENT, new Bundle());
        await(() -> text(passed, R.id.recruitment_item_txt1).equals(activity.getString(R.string.recruitment_mgr_tab_6)));
        click(passed, R.id.recruitment_item_4);
        assertEquals(FragmentId.RECURITMENT_INTERVIEW_MGR_FRAGMENT, current());
        open(FragmentId.RECURITMENT_MAIN_FRAGMENT);
        click(passed, R.id.recruitment_item_1);   // a passed company's details show read-only, as the server has them
        await(() -> field(shown(), 0).getText().toString().equals("Sample Company Ltd") && !field(shown(), 0).isEnabled());
    }

    @Test
    public void thePromptOfAGatedItemLeadsToCertification() {
        company(NOT_PASSED, 3);
        Fragment home = open(FragmentId.RECURITMENT_MAIN_FRAGMENT);
        await(() -> text(home, R.id.recruitment_item_txt1).equals(activity.getString(R.string.recruitment_mgr_tab_3)));
        click(home, R.id.recruitment_item_3);
        Dialog prompt = ShadowDialog.getLatestDialog();
        tap(prompt.findViewById(R.id.wait_center_btn));
        assertEquals(FragmentId.RECURITMENT_CERTIFICATION_FRAGMENT, current());
        click(shown(), R.id.titlebar_left_btn);   // back home, which loads again
        assertEquals(View.VISIBLE, ShadowDialog.getLatestDialog().findViewById(R.id.wait_image_layout).getVisibility());
    }

    @Test
    public void certificationFormAndLicenceChecks() throws Exception {
        Fragment form = open(FragmentId.RECURITMENT_CERTIFICATION_FRAGMENT);
        fill(form, "Bee", "", "1-49", "IT", "Wang", "1390000000", "Chaoyang", "1 Main St", ABOUT);
        touch(field(form, 1));
        pick(1);
        click(form, R.id.recruitment_company_info_bumit);
        assertEquals("企业名称为4-30个字符!", toast());
        field(form, 0).setText("Sample Company Ltd");
        click(form, R.id.recruitment_company_info_bumit);
        assertEquals("联系电话为移动电话或者固话", toast());
        field(form, 5).setText("13900000000");
        click(form, R.id.recruitment_company_info_bumit);
        Fragment licence = shown();
        click(licence, R.id.recruitment_certification_submit);
        assertEquals("请选定上传的营业执照图片！", toast());
        click(licence, R.id.recruitment_certification_image);
        choose(0);
        // answer the gallery and then the crop that the screen starts, as those apps would
        ShadowActivity shadow = shadowOf(activity);
        shadow.receiveResult(shadow.getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent().setData(Uri.parse("file:///p.jpg")));
        Intent crop = shadow.getNextStartedActivityForResult().intent;
        File cropped = new File(((Uri) crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
        cropped.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(cropped)) {
            Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        shadow.receiveResult(crop, Activity.RESULT_OK, new Intent());
        assertTrue(licence.getView().findViewById(R.id.recruitment_certification_image).getBackground() instanceof BitmapDrawable);
        ((EditText) licence.getView().findViewById(R.id.Recru_Licence_CompanyEd)).setText("91110000");
        click(licence, R.id.recruitment_certification_submit);
        assertEquals("请填写正确公司营业执照注册号", toast());
        ((EditText) licence.getView().findViewById(R.id.Recru_Licence_CompanyEd)).setText("911100001234");
        click(licence, R.id.recruitment_certification_submit);   // the photo and the form go up together
        await(() -> current() == FragmentId.RECURITMENT_MAIN_FRAGMENT
                && text(shown(), R.id.recruitment_item_txt1).equals(activity.getString(R.string.recruitment_mgr_tab_2)));
        assertEquals(1, store.find("certification", "licenseNo", "911100001234").getIntValue("pictures"));
    }

    @Test
    public void manageJobsRefreshTakeDownRemoveAndEditARejectedOne() {
        company(1, 3);
        job("recruitJob", "Waiter", ON, 1000);
        job("recruitJob", "Cook", ON, 2000);
        job("recruitJob", "Old title", NOT_PASSED, 3000);
        Fragment screen = open(FragmentId.RECURITMENT_JOB_MGR_FRAGMENT);
        ViewPager tabs = tab(screen, 0);
        await(() -> list(screen, "Waiter") != null && counts(tabs, "2", "0", "1"));
        assertTrue(first(screen, "Waiter").startsWith("Cook"));
        rowMenu(screen, "Waiter", 1, 1);
        await(() -> first(screen, "Waiter").startsWith("Waiter"));
        rowMenu(screen, "Waiter", 0, 2);
        await(() -> counts(tabs, "1", "0", "1", "1") && count(list(screen, "Cook")) == 1);   // the list's own reply may come after the counts'
        tab(screen, 3);
        await(() -> list(screen, "Waiter") != null);
        rowMenu(screen, "Waiter", 0, 1);
        confirm();
        await(() -> counts(tabs, "1", "0", "1", "0"));
        tab(screen, 2);
        rowMenu(screen, "Old title", 0, 0);
        Fragment form = shown();
        await(() -> field(form, 12).getText().toString().equals(ABOUT));
        field(form, 0).setText("New title");
        click(form, R.id.recruitment_company_info_bumit);
        await(() -> list(screen, "New title") != null && counts(tabs, "1", "1", "0", "0"));
        assertEquals("3000-5000", store.find("recruitJob", "title", "New title").getString("salaryName"));
    }

    @Test
    public void postingNeedsAFreePlaceAndValidFieldsThenWaitsForChecking() {
        company(1, 1);
        job("recruitJob", "Cook", ON, 1000);
        Fragment screen = open(FragmentId.RECURITMENT_JOB_MGR_FRAGMENT);
        ViewPager tabs = tab(screen, 1);
        await(() -> counts(tabs, "1"));
        click(screen, R.id.titlebar_right_btn);   // the one allowed job is taken
        assertEquals(FragmentId.RECURITMENT_JOB_MGR_FRAGMENT, current());
        store.find("certification", "user", user).put("recruitCount", 2);
        Fragment form = open(FragmentId.RECURITMENT_JOB_ISSUE_FRAGMENT);
        fill(form, "Wai", "Waiter", "", "Any", "Any", "5", "Meals", "Wang", "13900000000", "Beijing", "Chaoyang", "1 Main St", "Orders");
        touch(field(form, 2));
        pick(2);
        click(form, R.id.recruitment_company_info_bumit);   // title and then description too short: nothing is sent
        field(form, 0).setText("Head waiter");
        click(form, R.id.recruitment_company_info_bumit);
        assertFalse(AppServer.start().log().contains("url034"));
        field(form, 12).setText(ABOUT);
        click(form, R.id.recruitment_company_info_bumit);
        await(() -> current() == FragmentId.RECURITMENT_JOB_MGR_FRAGMENT && list(screen, "Head waiter") != null);
        assertTrue(first(screen, "Head waiter").contains("3000-5000"));
    }

    @Test
    public void welfareUnlimitedReplacesTheWelfareChosenBefore() {
        company(1, 1);
        Fragment form = open(FragmentId.RECURITMENT_JOB_ISSUE_FRAGMENT);
        touch(field(form, 6));
        ListView list = (ListView) ShadowDialog.getLatestDialog().findViewById(3000);
        for (int row : new int[]{1, 0}) {   // a welfare, then unlimited
            tap(list.getAdapter().getView(row, null, list).findViewById(R.id.rl_id_welfare_choice_list_adapter_item_main_layout));
        }
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_menu_title_right_text));
        assertEquals(texts(list.getAdapter().getView(0, null, list)).trim(), field(form, 6).getText().toString());
    }

    @Test
    public void salaryOfTheDiscardedDraftCanBeChosenAgain() {
        company(1, 1);
        for (int draft = 0; draft < 2; draft++) {   // back discards the draft and clears the menus' choices
            Fragment form = open(FragmentId.RECURITMENT_JOB_ISSUE_FRAGMENT);
            touch(field(form, 2));
            ListView list = (ListView) ShadowDialog.getLatestDialog().findViewById(3000);
            pick(2);
            assertEquals(texts(list.getAdapter().getView(2, null, list)).trim(), field(form, 2).getText().toString());
            activity.onBackPressed();
            Screens.idle();
        }
    }

    @Test
    public void receivedCvsFilterAndDelete() {
        cv("Zhang", 1000);
        cv("Li", 2000);
        Fragment screen = open(FragmentId.RECURITMENT_CV_MGR_FRAGMENT);
        await(() -> list(screen, "Zhang") != null && count((ListView) screen.getView().findViewById(R.id.cv_pop_mgr_list)) == 2);
        ListView cvs = list(screen, "Zhang");
        assertTrue(first(screen, "Zhang").contains("Li"));
        click(screen, R.id.titlebar_right_textview);
        tap(row(cvs, 1).findViewById(R.id.cb_id_job_wanted_audition_list_adapter_item_checkbox));
        click(screen, R.id.tv_id_choice_delete_bar_delete);
        confirm();
        await(() -> count(cvs) == 1);
        assertNull(store.find("receivedCv", "userName", "Zhang"));
    }

    @Test
    public void receivedCvsDeletePromptCancelledKeepsTheCv() {
        cv("Zhang", 1000);
        Fragment screen = open(FragmentId.RECURITMENT_CV_MGR_FRAGMENT);
        await(() -> list(screen, "Zhang") != null);
        click(screen, R.id.titlebar_right_textview);
        tap(row(list(screen, "Zhang"), 0).findViewById(R.id.cb_id_job_wanted_audition_list_adapter_item_checkbox));
        click(screen, R.id.tv_id_choice_delete_bar_delete);
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.wait_left_btn));
        await(Screens::answered);
        assertNotNull(store.find("receivedCv", "userName", "Zhang"));
    }

    @Test
    public void backOnTheCvsAfterADeleteShowsLoadingNotTheDeletePrompt() {
        cv("Zhang", 1000);
        cv("Li", 2000);
        Fragment screen = open(FragmentId.RECURITMENT_CV_MGR_FRAGMENT);
        await(() -> list(screen, "Zhang") != null);
        ListView cvs = list(screen, "Zhang");
        click(screen, R.id.titlebar_right_textview);
        tap(row(cvs, 1).findViewById(R.id.cb_id_job_wanted_audition_list_adapter_item_checkbox));
        click(screen, R.id.tv_id_choice_delete_bar_delete);
        confirm();
        await(() -> count(cvs) == 1);
        tap(row(cvs, 0).findViewById(R.id.rl_id_job_wanted_audition_list_adapter_item_data_layout));
        Dialog detail = ShadowDialog.getLatestDialog();
        click(shown(), R.id.titlebar_left_btn);
        await(() -> ShadowDialog.getLatestDialog() != detail);   // the list loads again
        assertEquals(View.VISIBLE, ShadowDialog.getLatestDialog().findViewById(R.id.wait_image_layout).getVisibility());
    }

    @Test
    public void cvJobFilterWithoutOpenJobsOffersNoEntries() {
        Fragment screen = open(FragmentId.RECURITMENT_CV_MGR_FRAGMENT);
        await(Screens::answered);
        ListView menu = (ListView) screen.getView().findViewById(R.id.cv_pop_mgr_list);
        click(screen, R.id.table_right_layout);
        assertEquals(5, count(menu));   // the fixed status entries
        click(screen, R.id.table_left_layout);
        // no open job to filter by: the status entries must not stay, as a tap indexes the job list with them
        assertEquals(0, count(menu));
        click(screen, R.id.table_left_layout);   // closes the menu again
    }

    @Test
    public void aFailedCvListShowsAnError() {
        AppServer.start().fail("url037", 500);
        open(FragmentId.RECURITMENT_CV_MGR_FRAGMENT);
        await(() -> toast() != null);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void cvDetailReadRejectAndInvite() {
        company(1, 3);
        long delivery = cv("Zhang", 1000);
        Fragment cvs = open(FragmentId.RECURITMENT_CV_MGR_FRAGMENT);
        await(() -> list(cvs, "Zhang") != null);
        tap(row(list(cvs, "Zhang"), 0).findViewById(R.id.rl_id_job_wanted_audition_list_adapter_item_data_layout));
        Fragment detail = shown();
        await(() -> text(detail, R.id.recru_cv_detail_txt1).equals("Zhang"));
        assertEquals(1, store.find("receivedCv", "id", delivery).getIntValue("status"));
        click(detail, R.id.recru_cv_detail_btn1);
        await(() -> store.find("receivedCv", "id", delivery).getIntValue("status") == 20);
        click(detail, R.id.recru_cv_detail_btn4);
        Fragment invite = shown();
        assertEquals("Wang", text(invite, R.id.recru_cv_in_ed2));
        click(invite, R.id.recru_cv_in_ed1);
        Dialog picker = ShadowDialog.getLatestDialog();
        int[][] last = {{R.id.month, 11}, {R.id.day, 30}, {R.id.hour, 23}, {R.id.minute, 59}};   // the year's last minute
        for (int[] wheel : last) {
            ((WheelView) picker.findViewById(wheel[0])).setCurrentItem(wheel[1]);
        }
        tap(picker.findViewById(R.id.datepicker_ok_btn));
        EditText memo = (EditText) invite.getView().findViewById(R.id.recru_cv_in_ed4);
        memo.setText("Bring ID");   // a note needs 10 to 200 characters
        click(invite, R.id.recru_cv_in_btn2);
        assertFalse(AppServer.start().log().contains("url041"));
        memo.setText("Bring your ID card and CV");
        click(invite, R.id.recru_cv_in_btn2);
        await(() -> store.find("recruitInterview", "delivery", delivery) != null);
        assertEquals(2, store.find("receivedCv", "id", delivery).getIntValue("status"));
    }

    @Test
    public void inviteWithoutTheCvDetailsReportsAFailureAndSendsNothing() {
        company(1, 3);
        long delivery = cv("Zhang", 1000);
        Fragment cvs = open(FragmentId.RECURITMENT_CV_MGR_FRAGMENT);
        await(() -> list(cvs, "Zhang") != null);
        store.remove("receivedCv", store.find("receivedCv", "id", delivery));   // gone before its details are read
        ShadowToast.reset();
        tap(row(list(cvs, "Zhang"), 0).findViewById(R.id.rl_id_job_wanted_audition_list_adapter_item_data_layout));
        Fragment detail = shown();
        await(() -> toast() != null);
        ShadowToast.reset();
        click(detail, R.id.recru_cv_detail_btn4);
        Fragment invite = shown();
        ((EditText) invite.getView().findViewById(R.id.recru_cv_in_ed4)).setText("Bring your ID card and CV");
        click(invite, R.id.recru_cv_in_btn2);
        await(() -> toast() != null);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(AppServer.start().log().contains("url041"));
    }

    @Test
    public void interviewsInTwoTabsAndDelete() {
        long now = System.currentTimeMillis();
        store.add("recruitInterview", "user", user, "userName", "Zhang", "interviewTime", now + 86400000L);
        store.add("recruitInterview", "user", user, "userName", "Li", "interviewTime", now - 86400000L);
        Fragment screen = open(FragmentId.RECURITMENT_INTERVIEW_MGR_FRAGMENT);
        await(() -> list(screen, "Zhang") != null && list(screen, "Li") != null);
        assertEquals(1, count(list(screen, "Zhang")));
        touch(((ViewGroup) screen.getView().findViewById(R.id.Recru_Iv_TabTitle)).getChildAt(1));
        click(screen, R.id.titlebar_right_textview);
        ListView past = list(screen, "Li");
        tap(row(past, 0).findViewById(R.id.cb_id_job_wanted_audition_list_adapter_item_checkbox));
        click(screen, R.id.tv_id_choice_delete_bar_delete);
        await(() -> store.find("recruitInterview", "userName", "Li") == null);
    }

    @Test
    public void deleteWithNoInterviewChosenLeavesNoWaitingDialog() {
        long now = System.currentTimeMillis();   // a row on both tabs: the screen reopens on the tab chosen last
        store.add("recruitInterview", "user", user, "userName", "Zhang", "interviewTime", now + 86400000L);
        store.add("recruitInterview", "user", user, "userName", "Li", "interviewTime", now - 86400000L);
        Fragment screen = open(FragmentId.RECURITMENT_INTERVIEW_MGR_FRAGMENT);
        await(() -> list(screen, "Zhang") != null && list(screen, "Li") != null && !ShadowDialog.getLatestDialog().isShowing());
        click(screen, R.id.titlebar_right_textview);
        click(screen, R.id.tv_id_choice_delete_bar_delete);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void sharedJobsRefreshTakeDownDeleteEditAndShareANewOne() {
        job("shareJob", "Driver", ON, 1000);
        job("shareJob", "Cleaner", ON, 2000);
        job("shareJob", "Old share", NOT_PASSED, 3000);
        Fragment screen = open(FragmentId.SHARE_JOB_MAIN);
        ViewPager tabs = tab(screen, 0);
        await(() -> list(screen, "Driver") != null);
        assertTrue(first(screen, "Driver").startsWith("Cleaner"));
        rowMenu(screen, "Driver", 1, 0);
        await(() -> first(screen, "Driver").startsWith("Driver"));
        rowMenu(screen, "Driver", 0, 1);
        await(() -> counts(tabs, "1", "0", "1", "1") && count(list(screen, "Cleaner")) == 1);   // the list's own reply may come after the counts'
        rowMenu(screen, "Cleaner", 0, 2);
        await(() -> counts(tabs, "0", "0", "1", "1"));
        tab(screen, 2);
        rowMenu(screen, "Old share", 0, 0);
        Fragment edit = shown();
        await(() -> field(edit, 10).getText().toString().equals(ABOUT));
        field(edit, 0).setText("New share");
        click(edit, R.id.share_job_create_info_bumit);
        await(() -> current() == FragmentId.SHARE_JOB_MAIN && counts(tab(shown(), 1), "0", "1", "0") && list(shown(), "New share") != null);
        for (int i = 0; i < 21; i++) {
            job("shareJob", "Filler", ON, i);   // one more than a page
        }
        Fragment form = open(FragmentId.SHARE_JOB_CREATE_JOB);
        fill(form, "Barista", "Waiter", "Talk", "Meals", "Bee Cafe", "Wang", "13900000000", "Beijing", "Chaoyang", "1 Main St", ABOUT);
        click(form, R.id.share_job_create_info_bumit);
        await(() -> current() == FragmentId.SHARE_JOB_MAIN && counts(tab(shown(), 1), "21", "2") && list(shown(), "Barista") != null && list(shown(), "Filler") != null);
        ListView more = list(shown(), "Filler");
        tab(shown(), 0);
        assertEquals(20, count(more));
        View footer = more.getAdapter().getView(more.getAdapter().getCount() - 1, null, more);
        // the rows may be the ones kept from before the reload: the footer waits for the reload's reply, and a next page
        // asked while a reload is still on its way is added to the reload
        await(() -> footer.hasOnClickListeners() && Screens.answered());
        tap(footer);   // the footer loads a next page of the same size
        await(() -> count(more) == 21);
    }

    @Test // an eleven-digit contact phone that starts with neither 0 nor 1 is neither a mobile nor a landline number
    public void sharedJobWithAnElevenDigitPhoneStartingWithTwoIsNotSent() {
        Fragment form = open(FragmentId.SHARE_JOB_CREATE_JOB);
        fill(form, "Barista", "Waiter", "Talk", "Meals", "Bee Cafe", "Wang", "23900000000", "Beijing", "Chaoyang", "1 Main St", ABOUT);
        click(form, R.id.share_job_create_info_bumit);
        await(Screens::answered);
        assertEquals(FragmentId.SHARE_JOB_CREATE_JOB, current());
        assertNull(store.find("shareJob", "title", "Barista"));
    }

    @Test // a link on the campaign's own site opens in a new page with the bridge; a link to another site does not
    public void campaignPageOpensItsOwnLinksButNoOutsideOne() {
        String url = AppServer.start().address() + "/campaign.html";
        DeepLinkRouter.navigate(activity, DeepLinkRouter.CAMPAIGN_KEY, FragmentRegistry.getInstance(), "{\"strValue1\":\"" + url + "\"}");
        Screens.idle();
        BlockDataCampaign campaign = CampaignDataManager.getInstance(activity).getBlockDataCampaign();
        CustomWebView page = campaign.getWebViewList().get(0);
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, url + "?step=2");
        Screens.idle();
        assertEquals(2, campaign.getWebViewSize());
        CustomWebView next = campaign.getWebViewList().get(1);
        assertEquals(url + "?step=2", next.getUrl());
        shadowOf(next).getWebViewClient().shouldOverrideUrlLoading(next, "http://outside.standin/post");
        Screens.idle();
        assertEquals(2, campaign.getWebViewSize());
    }

    @Test // a link of the campaign's own site that its page's script asks for loads in that page; one to another site does not
    public void campaignPageLoadsTheLinkItsPageAsksForOnItsOwnSite() {
        String url = AppServer.start().address() + "/campaign.html";
        DeepLinkRouter.navigate(activity, DeepLinkRouter.CAMPAIGN_KEY, FragmentRegistry.getInstance(), "{\"strValue1\":\"" + url + "\"}");
        Screens.idle();
        BlockDataCampaign campaign = CampaignDataManager.getInstance(activity).getBlockDataCampaign();
        CustomWebView page = campaign.getWebViewList().get(campaign.getWebViewSize() - 1);
        WebInterFace.getInstance(activity).clickGotoUrl(url + "?step=2");
        Screens.idle();
        assertEquals(url + "?step=2", shadowOf(page).getLastLoadedUrl());
        WebInterFace.getInstance(activity).clickGotoUrl("http://outside.standin/post");
        Screens.idle();
        assertEquals(url + "?step=2", shadowOf(page).getLastLoadedUrl());
    }

    @Test
    public void campaignPageShowsItsAddressAndSignUpNeedsPhotosBeforeSending() {
        String url = AppServer.start().address() + "/campaign.html";
        DeepLinkRouter.navigate(activity, DeepLinkRouter.CAMPAIGN_KEY, FragmentRegistry.getInstance(), "{\"strValue1\":\"" + url + "\"}");
        Screens.idle();
        ViewGroup pages = (ViewGroup) shown().getView().findViewById(R.id.rl_id_campaign_fragment_main);
        assertEquals(url, shadowOf((WebView) pages.getChildAt(0)).getLastLoadedUrl());
        click(open(FragmentId.CAMPAIGN_LANMEIMEI_SUBMIT_FRAGMENT), R.id.btn_id_submit);
        assertTrue(ShadowToast.shownToastCount() > 0);
        assertEquals(FragmentId.CAMPAIGN_LANMEIMEI_SUBMIT_FRAGMENT, current());
    }
}
