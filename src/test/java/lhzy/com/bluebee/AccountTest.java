package lhzy.com.bluebee;

import static app.ui.FragmentRegistry.FragmentId.*;
import static lhzy.com.bluebee.R.id.*;
import static lhzy.com.bluebee.Screens.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.ContextWrapper;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import app.ui.ApiUrls;
import app.ui.ClearEditView;
import app.ui.FragmentRegistry;
import app.ui.FragmentRegistry.FragmentId;
import app.ui.JobRecordDatabase;
import app.ui.JobRecordStore;
import app.ui.LoginFragment;
import app.ui.ToggleSwitchView;
import lhzy.com.bluebee.m.DataCompnent.DataCompnentManager;
import lhzy.com.bluebee.m.DataCompnent.RegionCityData;
import lhzy.com.bluebee.m.account.AccountManager;
import lhzy.com.bluebee.m.setting.SettingDataManager;
import lhzy.com.bluebee.main.MainActivity;
import lhzy.com.bluebee.wxapi.WXEntryActivity;
import standin.AppServer;
import standin.Store;

@RunWith(RobolectricTestRunner.class)
public class AccountTest {
    private static final String PHONE = "13800000000";
    private MainActivity activity;
    private Store store;

    @Before
    public void setUp() {
        if (AccountManager.getUserId() > 0) { // the managers are singletons: a login would carry over
            AccountManager.getInstance(null).setUserId(AccountManager.SetUserIdType.LOCALSIGNOUT, 0);
            AccountManager.getInstance(null).setLoginStatus(AccountManager.LoginStatus.LOGIN_FAIL);
        }
        LoginFragment.setNextFragment(null);
        AppServer.start().reset();
        store = AppServer.start().store();
        activity = Screens.start();
    }

    @After
    public void dropCalls() {
        Screens.dropCalls(activity);
    }

    private View view(int id) {
        return Screens.shown(activity).getView().findViewById(id);
    }

    private String text(int id) {
        return ((TextView) view(id)).getText().toString();
    }

    private String end(int row) {
        return ((TextView) view(row).findViewById(account_userinfo_itme_tv_end)).getText().toString();
    }

    private void type(int id, String text) {
        View field = view(id);
        (field instanceof ClearEditView ? ((ClearEditView) field).getEditText() : (EditText) field).setText(text);
    }

    private void enter(int button, Object... fields) {
        for (int i = 0; i < fields.length; i += 2) {
            type((Integer) fields[i], (String) fields[i + 1]);
        }
        click(button);
    }

    private void click(int id) {
        view(id).performClick();
        Screens.idle();
    }

    private void go(FragmentId id) {
        Screens.open(activity, id, null);
    }

    private static void until(Callable<Boolean> condition) { // a screen still on its way counts as not yet
        Screens.waitFor(() -> {
            try {
                return condition.call();
            } catch (RuntimeException notYet) {
                return false;
            }
        });
    }

    private static void until(FragmentId id) {
        until(() -> FragmentRegistry.getInstance().getCurrentFragment() == id);
    }

    private static boolean sent(String field) {
        return AppServer.start().log().contains(field);
    }

    private void ok() {
        ShadowDialog.getLatestDialog().findViewById(wait_right_btn).performClick();
        Screens.idle();
    }

    private String code(String mobile) {
        return store.find("smsCode", "mobile", mobile).getString("code");
    }

    private void login(String mobile, String password) {
        go(LOGIN);
        enter(login_btn, login_user_name, mobile, login_password, password);
    }

    private JSONObject signIn() {
        login(PHONE, "123456");
        until(() -> AccountManager.getUserId() > 0);
        return store.find("user", "mobile", PHONE);
    }

    @Test
    public void loginRefusesQqWechatAndBadInputThenSignsIn() {
        go(LOGIN);
        click(login_third_qq);
        ok();
        until(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertFalse(sent("url002"));
        click(login_third_wechat);
        ok();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        Robolectric.buildActivity(WXEntryActivity.class, Shadows.shadowOf(activity).getNextStartedActivity()).setup();
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(activity); // back from the entry, whose
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(activity); // request the SDK refused (no WeChat app)
        until(() -> !ShadowDialog.getLatestDialog().isShowing());
        type(login_user_name, "1380000000");
        type(login_password, "123456");
        assertFalse(view(login_btn).isEnabled());
        type(login_user_name, PHONE);
        type(login_password, "12345");
        assertFalse(view(login_btn).isEnabled());
        enter(login_btn, login_password, "1234567");
        toast("密码错误");
        enter(login_btn, login_password, "123456");
        toast("登录成功");
        until(HOME_MAIN_FRAGMENT);
    }

    @Test
    public void wechatCodeSignsInThroughTokenUserInfoAndThirdPartyLogin() {
        go(LOGIN);
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.code = "wx-code-1";
        Bundle answer = new Bundle();
        resp.toBundle(answer);
        answer.putString(ConstantsAPI.Token.WX_TOKEN_KEY, ConstantsAPI.Token.WX_TOKEN_VALUE_MSG);
        MMessageActV2.Args args = new MMessageActV2.Args(); // the WeChat app answers the entry of the app's package
        args.targetPkgName = activity.getPackageName();
        args.bundle = answer;
        MMessageActV2.send(activity, args);
        Robolectric.buildActivity(WXEntryActivity.class, Shadows.shadowOf(activity).getNextStartedActivity()).setup();
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(activity);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(activity);
        until(() -> AccountManager.getUserId() > 0);
        String openId = store.find("wechatToken", "code", "wx-code-1").getString("openid");
        assertEquals(store.find("user", "wechatId", openId).getLongValue("id"), AccountManager.getUserId());
        List<String> calls = Arrays.asList("WECHAT_TOKEN_URL", "WECHAT_USERINFO_URL", "url002");
        List<String> made = AppServer.start().log();
        made.retainAll(calls);
        assertEquals(calls, made);
    }

    @Test
    public void registerPagesThenTwoStepsThenInvitationCode() {
        go(REGISTERFIRSTFRAGMENT);
        click(account_register_ly_invitation_code);
        until(() -> ApiUrls.INVITE_DESC_URL.equals(loadedUrl()));
        activity.onBackPressed();
        click(register_agreement);
        until(() -> ApiUrls.REGISTER_PROTOCOL.equals(loadedUrl()));
        activity.onBackPressed();
        click(register_check_phone_number);
        assertFalse(ShadowToast.shownToastCount() == 0 || sent("url004"));
        enter(register_check_phone_number, account_register_input_phone_number, PHONE);
        toast("该手机号已注册");
        enter(register_check_phone_number, account_register_input_phone_number, "13811112222",
                account_register_input_invitation_code, "999");
        until(REGISTERLASTFRAGMENT);
        assertFalse(view(register_last_code).isEnabled()); // the first countdown runs
        enter(register_last_finish_btn, register_last_identifying_code, "000000",
                register_last_password, "abc123", register_last_confirm_password, "abc124");
        assertFalse(sent("url005"));
        enter(register_last_finish_btn, register_last_confirm_password, "abc123");
        toast("验证码错误");
        enter(register_last_finish_btn, register_last_identifying_code, code("13811112222"));
        until(FILL_INVITATION_CODE_FRAGMENT);
        toast("邀请码不存在");
        JSONObject user = store.find("user", "mobile", "13811112222");
        assertEquals(user.getLongValue("id"), AccountManager.getUserId());
        enter(acccount_fill_invitation_code_yes, account_register_input_invitation_code, PHONE);
        toast("邀请码使用成功");
        login("13811112222", "abc123");
        until(() -> user.getIntValue("logins") == 2);
    }

    private String loadedUrl() {
        return Shadows.shadowOf((WebView) view(wv_id_webview_default_view_webview)).getLastLoadedUrl();
    }

    @Test
    public void resetPasswordInTwoSteps() {
        go(LOGIN);
        click(login_reset_password);
        enter(reset_password_check_phone_number, account_reset_password_input_phone_number, PHONE);
        until(RESETPASSWORDLASTFRAGMENT);
        assertFalse(view(reset_password_last_code).isEnabled());
        enter(reset_password_last_finish_btn, reset_password_last_identifying_code, code(PHONE),
                reset_password_last_password2, "654321", reset_password_last_confirm_password3, "654321");
        until(LOGIN);
        login(PHONE, "654321");
        until(() -> AccountManager.getUserId() > 0);
    }

    @Test
    public void profileEditsNicknameSignatureGenderAvatar() throws Exception {
        JSONObject user = signIn();
        user.put("signature", "你好");
        go(USERINFO);
        until(() -> "你好".equals(end(account_userinfo_signature)));
        click(account_userinfo_nickname);
        enter(titlebar_right_btn, account_userinfo_nickname_edt, "");
        assertEquals(activity.getString(R.string.lanmeimei_submit_text_nickname_hint),
                ShadowToast.getTextOfLatestToast());
        enter(titlebar_right_btn, account_userinfo_nickname_edt, "小蓝");
        until(() -> "小蓝".equals(end(account_userinfo_nickname)));
        click(account_userinfo_signature);
        enter(titlebar_right_btn, account_userinfo_signature_edt, "努力找工作");
        until(() -> "努力找工作".equals(end(account_userinfo_signature)));
        click(account_userinfo_gender);
        ListView genders = (ListView) view(lv_id_salary_choice_view_list);
        genders.getAdapter().getView(1, null, genders).findViewById(tv_id_left_menu_list_menu_adapter_item_name)
                .performClick();
        until(() -> "女".equals(end(account_userinfo_gender)));
        click(account_userinfo_photo_rl);
        ShadowDialog.getLatestDialog().findViewById(account_userinfo_choice_photo).performClick();
        ShadowActivity system = Shadows.shadowOf(activity);
        Intent gallery = system.getNextStartedActivityForResult().intent;
        system.receiveResult(gallery, -1, new Intent().setData(Uri.parse("content://1")));
        Intent crop = system.getNextStartedActivityForResult().intent;
        Files.write(Paths.get(((Uri) crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()), new byte[100]);
        system.receiveResult(crop, -1, new Intent());
        until(() -> user.getString("picture").equals(AccountManager.getUserInfo().getPhoto()));
    }

    @Test
    public void profileShowsItsFieldsWhenThePhotoCannotBeRead() {
        JSONObject user = signIn();
        user.put("picture", "avatar.png");   // not a web address, and no such file here
        user.put("signature", "你好");
        go(USERINFO);
        until(() -> "你好".equals(end(account_userinfo_signature)));
    }

    @Test
    public void profileCityPickedFromTheRegionFileSyncedAtStart() {
        JSONObject user = signIn();
        until(() -> DataCompnentManager.getInstance(activity).getRegionSetting().getVersion() == store.value("region").getIntValue("version"));
        go(USERINFO);
        click(account_userinfo_address);
        ListView cities = (ListView) view(account_city_sort_listview);
        assertEquals(3, cities.getCount());
        assertEquals("深圳", ((RegionCityData) cities.getItemAtPosition(2)).getAreaName());
        cities.performItemClick(null, 2, 2);
        until(() -> "深圳".equals(end(account_userinfo_address)));
        assertEquals(102, user.getIntValue("city"));
    }

    @Test
    public void logoutThenLoginGate() {
        signIn();
        go(SETTINGFRAGMENT);
        click(account_setting_sign_out);
        ok();
        until(() -> sent("url008") && AccountManager.getUserId() == 0);
        go(HOME_MY_FRAGMENT);
        click(ll_id_home_my_view_link2);
        until(LOGIN);
    }

    @Test
    public void expiredLoginClosesApp() {
        JSONObject user = signIn();
        store.signIn(user.getLongValue("id"), "another device");
        go(USERINFO);
        until(() -> ShadowDialog.getShownDialogs().stream().anyMatch(dialog -> dialog.isShowing() // on this test's activity
                && ((ContextWrapper) dialog.getContext()).getBaseContext() == activity
                && activity.getString(R.string.close_app_relogin).equals(((TextView) dialog.findViewById(wait_text2)).getText().toString())));
    }

    @Test
    public void recordsUploadedOnLogin() {
        long job = store.table("job").get(0).getLongValue("id");
        JobRecordDatabase calls = new JobRecordDatabase(activity);
        calls.addRecord(job, "{}");
        calls.close();
        JobRecordStore collects = new JobRecordStore(activity);
        collects.insertLog(job, "{}");
        collects.close();
        long user = signIn().getLongValue("id");
        until(() -> store.find("callLog", "user", user) != null && store.find("collect", "user", user) != null);
        assertEquals(job, store.find("callLog", "user", user).getLongValue("job"));
        assertEquals(job, store.find("collect", "user", user).getLongValue("job"));
    }

    @Test
    public void resumeManageThenEmptyField() {
        signIn();
        go(HOME_MY_FRAGMENT);
        click(rl_id_home_my_view_item_resume);
        click(account_resume_manage_btn);
        enter(titlebar_right_textview, account_resunme_edit_name_cev, "");
        assertEquals(activity.getString(R.string.account_resume_edt_prompt), ShadowToast.getTextOfLatestToast());
        assertFalse(sent("RESUME_EDIT"));
    }

    @Test
    public void resumePreviewThenEdit() {
        JSONObject user = store.find("user", "mobile", PHONE);
        JSONObject resume = store.add("resume", "user", user.getLongValue("id"), "userName", "张三", "gender", 1,
                "birthday", "1990-01-01", "mobile", PHONE, "educationName", "大专", "jobAgeName", "1-3年",
                "currCityName", "北京", "resumeJobStatusName", "离职", "areaName", "北京", "jobCategory2Name", "餐饮",
                "jobCategory3Name", "服务员", "salaryName", "3000-5000", "intro", "会做饭十年了");
        user.put("resumeNumber", resume.getLongValue("id"));
        signIn();
        go(HOME_MY_FRAGMENT);
        click(rl_id_home_my_view_item_resume);
        until(() -> "会做饭十年了".equals(text(account_resunme_preview_personalintroduction_tv_end)));
        click(titlebar_right_btn);
        enter(titlebar_right_textview, account_resume_edit_personalintroduction, "会做饭也会收银十年了");
        until(() -> "会做饭也会收银十年了".equals(text(account_resunme_preview_personalintroduction_tv_end)));
    }

    @Test
    public void resumeSaveOnALostConnectionEndsInTheServerError() {
        JSONObject user = store.find("user", "mobile", PHONE);
        user.put("resumeNumber", store.add("resume", "user", user.getLongValue("id"), "userName", "张三", "gender", 1,
                "birthday", "1990-01-01", "mobile", PHONE, "educationName", "大专", "jobAgeName", "1-3年",
                "currCityName", "北京", "resumeJobStatusName", "离职", "areaName", "北京", "jobCategory2Name", "餐饮",
                "jobCategory3Name", "服务员", "salaryName", "3000-5000", "intro", "会做饭十年了").getLongValue("id"));
        signIn();
        go(HOME_MY_FRAGMENT);
        click(rl_id_home_my_view_item_resume);
        until(() -> "会做饭十年了".equals(text(account_resunme_preview_personalintroduction_tv_end)));
        click(titlebar_right_btn);
        AppServer.start().fail("RESUME_EDIT", 0); // the connection drops: the upload ends in an exception
        enter(titlebar_right_textview, account_resume_edit_personalintroduction, "会做饭也会收银十年了");
        toast(activity.getString(R.string.server_error_string));
        assertEquals(RESUMEEDIT, FragmentRegistry.getInstance().getCurrentFragment());
    }

    @Test
    public void settingsCacheRemindersVersionHelpAbout() throws Exception {
        File cache = new File(SettingDataManager.CACHE_FILE_LOCATION, "a.png");
        cache.getParentFile().mkdirs();
        Files.write(cache.toPath(), new byte[4096]);
        go(SETTINGFRAGMENT);
        assertFalse(end(account_setting_clear_cache).isEmpty());
        click(account_setting_clear_cache);
        ok();
        assertEquals("", end(account_setting_clear_cache));
        until(() -> !cache.exists());
        click(account_setting_message_reminder);
        ToggleSwitchView voice = (ToggleSwitchView) view(setting_meesage_reminder_voice).findViewById(setting_itme_img);
        boolean before = voice.getOpen();
        voice.performClick();
        activity.onBackPressed();
        Screens.idle();
        click(account_setting_message_reminder);
        voice = (ToggleSwitchView) view(setting_meesage_reminder_voice).findViewById(setting_itme_img);
        assertEquals(!before, voice.getOpen());
        activity.onBackPressed();
        assertTrue(end(account_setting_version_update).endsWith("1.0")); // the manifest's versionName
        store.put("version", "code", 1);
        click(account_setting_version_update);
        toast("当前已是最新版本"); // the check sent the manifest's versionCode, 1
        click(account_setting_use_help);
        until(() -> loadedUrl().startsWith(ApiUrls.PAGE_BASE_URL));
        activity.onBackPressed();
        click(account_setting_about_us);
        until(ABOUTUSFRAGMENT);
        assertEquals("1.0", text(app_version));
    }

    @Test
    public void changePassword() {
        JSONObject user = signIn();
        go(SETTINGFRAGMENT);
        click(account_setting_reset_password);
        enter(setting_change_password_btn, setting_change_password_original, "123456",
                setting_change_password_new, "abcdef", setting_change_password_confirm, "abcdeg");
        assertFalse(sent("URL_CHANGE_PASSWORD"));
        enter(setting_change_password_btn, setting_change_password_original, "111111",
                setting_change_password_confirm, "abcdef");
        toast("原密码错误");
        enter(setting_change_password_btn, setting_change_password_original, "123456");
        until(SETTINGFRAGMENT);
        assertEquals("abcdef", user.getString("password"));
    }

    @Test
    public void thirdPartyBindThenSettingsRebind() {
        signIn();
        go(THIRDBINDPHONEFIRSTFRAGMENT);
        enter(setting_bindphone_first_btn, setting_bindphone_first_cev, "13833334444");
        until(THIRDBINDPHONELASTFRAGMENT);
        enter(register_last_finish_btn, register_last_identifying_code, code("13833334444"),
                register_last_password, "qq1234", register_last_confirm_password, "qq1234");
        // it signs out too: a sign-out the stand-in hears after the next login would end that login
        until(() -> FragmentRegistry.getInstance().getCurrentFragment() == LOGIN && Screens.answered());
        login("13833334444", "qq1234");
        until(() -> AccountManager.getUserId() > 0);
        JSONObject user = store.find("user", "mobile", "13833334444");
        go(SETTINGFRAGMENT);
        click(account_setting_bind_phone);
        ok();
        enter(setting_bindphone_first_btn, setting_bindphone_first_cev, "13822223333");
        until(BINDPHONELASTFRAGMENT);
        enter(register_last_finish_btn, register_last_identifying_code, "000000");
        toast("验证码错误");
        enter(register_last_finish_btn, register_last_identifying_code, code("13822223333"));
        until(SETTINGFRAGMENT);
        assertEquals("13822223333", user.getString("mobile"));
    }

    /** Lets the two-minute countdown run out (the button is off until then), then taps the resend button it enabled again. */
    private void resendCode() {
        View button = view(register_last_code);
        assertFalse(button.isEnabled()); // the first countdown runs
        ShadowLooper.idleMainLooper(2, TimeUnit.MINUTES);
        assertTrue(button.isEnabled());
        button.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        button.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        Screens.idle();
    }

    private static int codeRequests() {
        return Collections.frequency(AppServer.start().log(), "URL_BIND_PHONE_GET_CODE");
    }

    @Test
    public void bindPhoneResendsTheCodeWhenTheCountdownEnds() {
        signIn();
        go(SETTINGFRAGMENT);
        click(account_setting_bind_phone);
        ok();
        enter(setting_bindphone_first_btn, setting_bindphone_first_cev, "13822223333");
        until(BINDPHONELASTFRAGMENT);
        resendCode();
        until(() -> codeRequests() == 2 && Screens.answered());
        enter(register_last_finish_btn, register_last_identifying_code, code("13822223333"));
        until(SETTINGFRAGMENT);
        go(THIRDBINDPHONEFIRSTFRAGMENT);
        enter(setting_bindphone_first_btn, setting_bindphone_first_cev, "13833334444");
        until(THIRDBINDPHONELASTFRAGMENT);
        resendCode();
        until(() -> codeRequests() == 4 && Screens.answered());
        enter(register_last_finish_btn, register_last_identifying_code, code("13833334444"),
                register_last_password, "qq1234", register_last_confirm_password, "qq1234");
        until(() -> FragmentRegistry.getInstance().getCurrentFragment() == LOGIN && Screens.answered());
    }

    @Test
    public void feedbackSendListDetailDelete() {
        signIn();
        go(SETTINGFRAGMENT);
        click(account_setting_user_feedback);
        enter(account_setting_user_feedback_submit, account_setting_user_feedback_edt, "多些兼职",
                account_setting_user_feedback_phone, PHONE);
        until(SETTINGFRAGMENT);
        store.table("feedback").get(0).put("reply", "已经增加");
        click(account_setting_user_feedback);
        click(setting_feedback_title_right_re);
        ListView list = (ListView) view(plv_id_feedback_message_view_list);
        until(() -> list.getAdapter().getCount() > 1); // the rows and the load-more footer
        list.getAdapter().getView(0, null, list).findViewById(rl_id_feedback_message_adapter_item_data_layout)
                .performClick();
        Screens.idle();
        assertEquals("多些兼职", text(setting_feedback_detail_feedcontent));
        assertEquals("已经增加", text(setting_feedback_detail_replaycontent));
        activity.onBackPressed();
        until(() -> AppServer.start().log().stream().filter("URL_FEEDBACK_MESSAGE_LIST"::equals).count() == 2
                && !ShadowDialog.getLatestDialog().isShowing()); // the list reloads once it is back
        click(titlebar_right_btn);
        ListView rows = (ListView) view(plv_id_feedback_message_view_list);
        int count = rows.getAdapter().getCount();
        click(cbp_id_choice_delete_bar_choice);
        click(tv_id_choice_delete_bar_delete);
        ok();
        assertEquals(count - 1, rows.getAdapter().getCount());
        // with every row gone the screen leaves choice mode all the same
        assertEquals(View.GONE, view(rl_id_choice_delete_bar_main).getVisibility());
        assertEquals("编辑", text(titlebar_right_textview));
    }
}
