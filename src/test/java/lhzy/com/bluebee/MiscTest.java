package lhzy.com.bluebee;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.IBinder;
import android.os.IInterface;
import android.os.ServiceManager;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.support.v4.view.ViewPager;
import android.telephony.SmsManager;
import android.telephony.TelephonyManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowServiceManager;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;
import java.util.zip.ZipFile;

import app.ui.ApiUrls;
import app.ui.DeepLinkRouter;
import app.ui.EventReporter;
import app.ui.FragmentRegistry;
import app.ui.FragmentRegistry.FragmentId;
import app.ui.PhoneMonitorService;
import app.ui.PushNotifier;
import app.ui.SplashActivity;
import app.ui.WebViewDialog;
import lhzy.com.bluebee.getuireceiver.GetuiPushReceiver;
import lhzy.com.bluebee.m.DataCompnent.DataCompnentManager;
import lhzy.com.bluebee.m.Download.AppDownloadHelper;
import lhzy.com.bluebee.m.Download.AppUpdateDialogHelper;
import lhzy.com.bluebee.m.Download.AppUpdateManager;
import lhzy.com.bluebee.m.account.AccountManager;
import lhzy.com.bluebee.m.callbackphone.CBPProxy;
import lhzy.com.bluebee.m.jobwanted.JobInfoData;
import lhzy.com.bluebee.m.jobwanted.JobWantedDataManager;
import lhzy.com.bluebee.m.shop.ShopWebInterFace;
import lhzy.com.bluebee.m.sysmessage.MessageManager;
import lhzy.com.bluebee.m.webview.WebInterFace;
import lhzy.com.bluebee.m.webview.WebviewDataManager;
import lhzy.com.bluebee.main.MainActivity;
import lhzy.com.bluebee.service.BlueBeeService;
import lhzy.com.bluebee.wxapi.WXEntryActivity;
import standin.AppServer;
import standin.MiscCalls;
import standin.Store;

@RunWith(RobolectricTestRunner.class)
public class MiscTest {
    private AppServer server;
    private Store store;
    private JSONObject me;
    private MainActivity activity;
    private Context app;

    /** Starts the program on a fresh server, signed in (an earlier test's login dropped first). */
    @Before
    public void start() {
        app = RuntimeEnvironment.getApplication();
        server = AppServer.start();
        server.reset();
        store = server.store();
        me = store.find("user", "mobile", "13800000000");
        if (AccountManager.getUserId() > 0) {
            AccountManager.getInstance(app).signOut();
        }
        activity = Screens.start();
        AccountManager.getInstance(activity).sendPhoneLoginRequest("13800000000", "123456");
        until(() -> AccountManager.getInstance(activity).getLoginStatus() == AccountManager.LoginStatus.LOGIN_SUCCESS);
    }

    @After
    public void signOut() {
        AccountManager.getInstance(activity).signOut();
        until(() -> server.log().contains("url008"));
        Screens.dropCalls(activity);
    }

    /** Runs the main looper, its clock going on, until the condition holds. */
    private static void until(Callable<Boolean> condition) {
        long end = System.currentTimeMillis() + 10000;
        try {
            while (!condition.call()) {
                assertTrue("timed out", System.currentTimeMillis() < end);
                ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
                Thread.sleep(10);
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** Lets the shown screen's enter animation end (it loads its data then). */
    private View settle() {
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        return Screens.shown(activity).getView();
    }

    private View open(FragmentId id) {
        Screens.open(activity, id, null);
        return settle();
    }

    private View route(String key, String param) {
        assertTrue(key, DeepLinkRouter.navigate(activity, key, FragmentRegistry.getInstance(), param));
        return settle();
    }

    private static FragmentId current() {
        return FragmentRegistry.getInstance().getCurrentFragment();
    }

    /** The texts under v, and of every row when v is a list. */
    private static List<String> texts(View v) {
        List<String> all = new ArrayList<>();
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            all.add(((TextView) v).getText().toString());
        }
        for (int i = 0; v instanceof ListView && ((ListView) v).getAdapter() != null && i < ((ListView) v).getAdapter().getCount(); i++) {
            all.addAll(texts(((ListView) v).getAdapter().getView(i, null, (ListView) v)));
        }
        for (int i = 0; v instanceof ViewGroup && !(v instanceof ListView) && i < ((ViewGroup) v).getChildCount(); i++) {
            all.addAll(texts(((ViewGroup) v).getChildAt(i)));
        }
        return all;
    }

    /** The first view of that class under v (with that text, if given). */
    private static <T extends View> T find(View v, Class<T> type, String text) {
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            T found = find(((ViewGroup) v).getChildAt(i), type, text);
            if (found != null) {
                return found;
            }
        }
        return type.isInstance(v) && (text == null || text.equals(((TextView) v).getText().toString())) ? type.cast(v) : null;
    }

    private static String url(View v) {
        return find(v, WebView.class, null).getUrl();
    }

    private static View dialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() ? dialog.getWindow().getDecorView() : null;
    }

    private NotificationManager notices() {
        return (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    @Test
    public void mallLoadsTheUsersMallPage() {
        View page = open(FragmentId.MALL_MAIN_FRAGMENT);
        until(() -> url(page) != null);
        assertEquals("http://mall.standin/index?user=" + me.getLongValue("id"), url(page));
    }

    @Test
    public void mallSubPageLoadsItsPageAndItsBridgeOpensLogin() {
        View page = route(DeepLinkRouter.SHOP_SUB_KEY, "{\"strValue1\":\"http://mall.standin/goods/7\"}");
        until(() -> url(page) != null);
        assertEquals("http://mall.standin/goods/7?user=" + me.getLongValue("id"), url(page));
        ShopWebInterFace.getInstance(activity).login();
        Screens.idle();
        assertEquals(FragmentId.LOGIN, current());
    }

    @Test
    public void incomeListsOnlyTheUsersIncome() {
        store.add("gold", "user", me.getLongValue("id"), "amount", 30, "memo", "sign", "createDate", 1L, "createTime", 1L);
        store.add("gold", "user", me.getLongValue("id"), "amount", -100, "memo", "phone bill", "createDate", 2L, "createTime", 2L);
        store.add("gold", "user", 1L, "amount", 40, "memo", "other", "createDate", 2L, "createTime", 2L);
        View list = open(FragmentId.MALL_INCOM_EXP_DETAILS_FRAGMENT).findViewById(R.id.plv_id_job_wanted_def_list_view_list);
        until(() -> texts(list).contains("sign"));
        assertFalse(texts(list).contains("phone bill") || texts(list).contains("other"));
    }

    @Test
    public void signingInEarnsTheDaysGoldOnceAndFinishesItsMission() {
        me.put("gold", 100);
        View page = open(FragmentId.SIGN_IN_FRAGMENT);
        TextView all = page.findViewById(R.id.tv_allgold);
        until(() -> "100".equals(all.getText().toString()));
        page.findViewById(R.id.iv_sign).performClick();
        settle();
        until(() -> "105".equals(all.getText().toString()));
        page.findViewById(R.id.iv_sign).performClick();
        settle();
        assertNotNull(ShadowToast.getTextOfLatestToast());
        assertEquals(105, me.getIntValue("gold"));
        View missions = open(FragmentId.MALL_MISSION_FRAGMENT).findViewById(R.id.lv_missions);
        until(() -> texts(missions).contains("每日签到"));
    }

    @Test
    public void seventhDayInARowLetsTheEggBeSmashedOnce() {
        me.fluentPut("gold", 100).fluentPut("signedNum", 6).put("signDay", new java.text.SimpleDateFormat("yyyy-MM-dd")
                .format(new java.util.Date(System.currentTimeMillis() - 86400000L)));
        View page = open(FragmentId.SIGN_IN_FRAGMENT);
        TextView all = page.findViewById(R.id.tv_allgold);
        until(() -> "100".equals(all.getText().toString())); // the page's own state first, so it cannot land after the sign-in
        page.findViewById(R.id.iv_sign).performClick();
        settle();
        until(() -> "135".equals(all.getText().toString()));
        page.findViewById(R.id.iv_day6).performClick();
        until(() -> "155".equals(all.getText().toString()));
        assertEquals(155, me.getIntValue("gold"));
    }

    @Test
    public void installingAnAppFromTheEarnPageReportsIt() {
        View page = open(FragmentId.DOWNLOAD_APP_GET_FLOW_FRAGMENT);
        assertEquals(ApiUrls.DOWNLOAD_APP_GET_FLOW_PAGE, url(page));
        activity.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.game")));
        until(() -> !store.table("appInstall").isEmpty());
        assertEquals("com.example.game", store.table("appInstall").get(0).getString("package"));
    }

    @Test
    public void systemAndUserMessagesListTheirOwnAndDeleteOnTheServer() {
        store.add("message", "kind", "sys", "user", 0, "title", "sys", "createTime", 2L);
        store.add("message", "kind", "sys", "user", 1, "title", "other", "createTime", 3L);
        store.add("message", "kind", "user", "user", me.getLongValue("id"), "title", "interview", "createTime", 4L);
        View page = open(FragmentId.SYS_MESSAGE_FRAGMENT);
        View list = page.findViewById(R.id.plv_id_sys_message_view_list);
        until(() -> texts(list).contains("sys"));
        assertFalse(texts(list).contains("other") || texts(list).contains("interview"));
        page.findViewById(R.id.titlebar_right_btn).performClick();
        page.findViewById(R.id.cbp_id_choice_delete_bar_choice).performClick();
        page.findViewById(R.id.tv_id_choice_delete_bar_delete).performClick();
        find(dialog(), TextView.class, activity.getString(R.string.string_ok)).performClick();
        until(() -> !texts(list).contains("sys"));
        assertNotNull(store.table("message").get(0).getJSONArray("deletedBy"));
        View mine = open(FragmentId.USER_MESSAGE_FRAGMENT).findViewById(R.id.plv_id_sys_message_view_list);
        until(() -> texts(mine).contains("interview"));
    }

    @Test
    public void systemAndUserMessagesEditButtonShowsTheDeleteBar() {
        store.add("message", "kind", "sys", "user", 0, "title", "sys", "createTime", 2L);
        store.add("message", "kind", "user", "user", me.getLongValue("id"), "title", "interview", "createTime", 4L);
        FragmentId[] pages = {FragmentId.SYS_MESSAGE_FRAGMENT, FragmentId.USER_MESSAGE_FRAGMENT};
        String[] rows = {"sys", "interview"};
        for (int i = 0; i < pages.length; i++) {
            View page = open(pages[i]);
            View list = page.findViewById(R.id.plv_id_sys_message_view_list);
            String row = rows[i];
            until(() -> texts(list).contains(row));
            TextView edit = page.findViewById(R.id.titlebar_right_textview);
            assertEquals(activity.getString(R.string.string_edit), edit.getText().toString());
            page.findViewById(R.id.titlebar_right_btn).performClick();
            assertEquals(View.VISIBLE, page.findViewById(R.id.rl_id_choice_delete_bar_main).getVisibility());
            assertEquals(activity.getString(R.string.string_cancel), edit.getText().toString());
        }
    }

    @Test
    public void aFailedVersionCheckClosesItsWaitingDialog() throws Exception {
        Screens.drop(AppUpdateManager.class, "mInstance");
        server.fail("url020", 500);
        open(FragmentId.SETTINGFRAGMENT).findViewById(R.id.account_setting_version_update).performClick();
        assertNotNull(dialog());
        until(() -> activity.getString(R.string.server_error_string).equals(ShadowToast.getTextOfLatestToast()));
        assertNull(dialog());
    }

    @Test
    public void aNewerVersionIsOfferedDownloadedOnWifiAndInstalled() throws Exception {
        Screens.drop(AppUpdateManager.class, "mInstance");
        Screens.drop(AppUpdateDialogHelper.class, "mInstance");
        Screens.drop(AppDownloadHelper.class, "mInstance");
        store.put("version", "code", 999, "name", "9.9", "url", server.address() + "/apk", "content", "fixes");
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(
                ShadowNetworkInfo.newInstance(null, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        open(FragmentId.SETTINGFRAGMENT).findViewById(R.id.account_setting_version_update).performClick();
        until(() -> dialog() != null && texts(dialog()).contains("fixes"));
        dialog().findViewById(R.id.update_dialog_confirm).performClick();
        until(() -> shadowOf(activity).peekNextStartedActivity() != null);
        ZipFile apk = new ZipFile(shadowOf(activity).getNextStartedActivity().getData().getPath());
        assertEquals("9.9", new String(apk.getInputStream(apk.getEntry("version")).readAllBytes(), "UTF-8"));
    }

    @Test
    public void webPagesOpenWithTheirBridgeAndShareSheet() throws Exception {
        WebviewDataManager.getInstance(activity).getBlockDataNotTitle().setUrl("http://page.standin/a");
        assertEquals("http://page.standin/a", url(open(FragmentId.WEBVIEW_NOT_TITLE_FRAGMENT)));
        WebInterFace.getInstance(activity).clickShare("job", "see", "http://page.standin/a");
        Screens.idle();
        View sheet = dialog();
        PackageInfo wechat = new PackageInfo(); // a WeChat app signed as the SDK checks, to take the share
        wechat.packageName = "com.tencent.mm";
        Field signature = Class.forName("com.tencent.mm.opensdk.openapi.WXApiImplComm").getDeclaredField("WX_APP_SIGNATURE");
        signature.setAccessible(true);
        wechat.signatures = new Signature[]{new Signature((String) signature.get(null))};
        shadowOf(activity.getPackageManager()).installPackage(wechat);
        sheet.findViewById(R.id.share_wechate_contacts).performClick();
        Robolectric.buildActivity(WXEntryActivity.class, shadowOf(activity).getNextStartedActivity()).setup();
        Intent toWechat = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.tencent.mm", toWechat.getComponent().getPackageName());
        SendMessageToWX.Req share = new SendMessageToWX.Req(toWechat.getExtras());
        assertEquals("job", share.message.title);
        assertEquals("http://page.standin/a", ((WXWebpageObject) share.message.mediaObject).webpageUrl);
        assertEquals(SendMessageToWX.Req.WXSceneSession, share.scene);
        sheet.findViewById(R.id.share_qq_contacts).performClick();
        Screens.idle();
        assertNotNull(ShadowToast.getTextOfLatestToast());
        WebInterFace.getInstance(activity).clickGotoWeb("http://page.standin/b", "page b");
        assertEquals("http://page.standin/b", url(settle()));
        assertEquals(FragmentId.WEBVIEW_DEFAULT_FRAGMENT, current());
        new WebViewDialog(activity, "http://page.standin/ad").show();
        assertEquals("http://page.standin/ad", url(dialog()));
    }

    @Test
    public void deepLinksOpenTheirScreens() {
        String[] keys = {DeepLinkRouter.SYS_MESSAGE_KEY, DeepLinkRouter.MALL_INCOME_EXPENSE_KEY, DeepLinkRouter.INFORMATION_MESSAGE_KEY};
        FragmentId[] ids = {FragmentId.SYS_MESSAGE_FRAGMENT, FragmentId.MALL_INCOM_EXP_DETAILS_FRAGMENT, FragmentId.INFORMATION_MESSAGE_FRAGMENT};
        for (int i = 0; i < keys.length; i++) {
            route(keys[i], null);
            assertEquals(ids[i], current());
        }
        assertEquals(ApiUrls.INFORMATION_PAGE_URL, url(settle()));
        assertFalse(DeepLinkRouter.navigate(activity, "no_such_page", FragmentRegistry.getInstance(), null));
        assertEquals("http://campaign.standin/1", url(route(DeepLinkRouter.CAMPAIGN_KEY, "{\"strValue1\":\"http://campaign.standin/1\"}")));
    }

    @Test // an SMS-share link whose price is left blank is refused instead of crashing
    public void smsShareLinkWithABlankPriceIsRefused() {
        assertFalse(DeepLinkRouter.navigate(activity, DeepLinkRouter.SMS_SHARE_KEY, FragmentRegistry.getInstance(),
                "{\"strValue1\":\"join\",\"strValue2\":\"\",\"strValue3\":\"0.01\"}"));
    }

    /** The phone's address book: one contact. */
    public static class PhoneBook extends ContentProvider {
        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri uri, String[] p, String s, String[] a, String o) {
            MatrixCursor contacts = new MatrixCursor(new String[] {Phone.DISPLAY_NAME, Phone.NUMBER});
            contacts.addRow(new Object[] {"Zhang", "139 0000 1111"});
            return contacts;
        }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues v) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    @Test // a clicked link whose server redirects at once still loads the page it is sent on to
    public void clickedLinkLoadsThePageItsServerRedirectsTo() {
        WebviewDataManager.getInstance(activity).getBlockDataNotTitle().setUrl("http://page.standin/a");
        WebView page = find(open(FragmentId.WEBVIEW_NOT_TITLE_FRAGMENT), WebView.class, null);
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "http://page.standin/c");
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "http://page.standin/d");
        assertEquals("http://page.standin/d", shadowOf(page).getLastLoadedUrl());
    }

    @Test
    public void informationPageBridgeOpensALinkInThePage() {
        View page = route(DeepLinkRouter.INFORMATION_MESSAGE_KEY, null);
        assertEquals(ApiUrls.INFORMATION_PAGE_URL, url(page));
        WebInterFace.getInstance(activity).clickGotoUrl("http://page.standin/c");
        until(() -> "http://page.standin/c".equals(url(page)));
    }

    @Test
    public void smsShareSendsTheTextToTheChosenContacts() throws Exception {
        ShadowContentResolver.registerProviderInternal(Phone.CONTENT_URI.getAuthority(), new PhoneBook());
        // the phone's SMS service (Robolectric has none)
        Class isms = Class.forName("com.android.internal.telephony.ISms");
        IBinder[] sms = new IBinder[1];
        ShadowServiceManager.addBinderService("isms", isms, (IInterface) Proxy.newProxyInstance(isms.getClassLoader(), new Class[] {isms},
                (proxy, method, args) -> method.getName().equals("asBinder") ? sms[0] : method.getReturnType() == int.class ? (Object) 1
                        : method.getReturnType() == boolean.class ? (Object) false : null));
        sms[0] = ServiceManager.getService("isms");
        View page = route(DeepLinkRouter.SMS_SHARE_KEY, "{\"strValue1\":\"join\",\"strValue2\":\"1\",\"strValue3\":\"0.01\"}");
        until(() -> texts(page.findViewById(R.id.lv_contacts)).contains("Zhang"));
        page.findViewById(R.id.cbp_choice).performClick();
        page.findViewById(R.id.tv_action).performClick();
        assertEquals("13900001111", shadowOf(SmsManager.getDefault()).getLastSentMultipartTextMessageParams().getDestinationAddress());
    }

    /** Types the number on the call-back dial pad and presses call. */
    private void dial(String number) throws Exception {
        Screens.drop(CBPProxy.class, "mInstance");
        View page = open(FragmentId.VOIP_MAIN_FRAGMENT);
        // the page's waiting dialog covers it until the records are loaded; the balance the call checks may come later
        until(() -> dialog() == null && Screens.answered());
        page.findViewById(R.id.rl_id_dial).performClick();
        until(() -> find(page, TextView.class, "8") != null);
        for (char c : number.toCharArray()) {
            find(page, TextView.class, String.valueOf(c)).performClick();
        }
        page.findViewById(R.id.ll_id_call).performClick();
        settle();
    }

    @Test
    public void dialPadPlacesACallBackAndTheEndedCallPromptsSavings() throws Exception {
        me.put("callTime", 600);
        dial("13900001111");
        assertEquals(FragmentId.VOIP_CALL_FRAGMENT, current());
        assertTrue(texts(Screens.shown(activity).getView()).contains("13900001111"));
        until(() -> CBPProxy.getInstance(activity).getRecordsCount() > 0);
        JSONObject call = store.table("call").get(0);
        assertEquals(call.getLongValue("id"), CBPProxy.getInstance(activity).getTopRecords().get(0).getCallid());
        call.put("length", 125);
        FragmentRegistry.getInstance().popFragment();
        settle();
        until(() -> dialog() != null && texts(dialog()).toString().contains("0.45"));
        dialog().findViewById(R.id.tv_btn_gomission).performClick();
        assertEquals(FragmentId.MALL_MISSION_FRAGMENT, current());
    }

    @Test
    public void leavingTheAppOnTheCallScreenClosesItFromTheLooperNotInThePause() throws Exception {
        me.put("callTime", 600);
        dial("13900001111");
        assertEquals(FragmentId.VOIP_CALL_FRAGMENT, current());
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(activity);
        // the pause has returned without waiting: the call screen closes when the main looper has run its second
        assertEquals(FragmentId.VOIP_CALL_FRAGMENT, current());
        settle();
        assertEquals(FragmentId.VOIP_MAIN_FRAGMENT, current());
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(activity);
    }

    @Test
    public void aCallWithoutCallTimeLeftIsNotPlaced() throws Exception {
        dial("13900001111");
        assertEquals(FragmentId.VOIP_MAIN_FRAGMENT, current());
        assertTrue(store.table("call").isEmpty());
    }

    @Test
    public void anUnknownNumberCalledIsAddedToContactsAndTheContactToFavourites() throws Exception {
        me.put("callTime", 600);
        dial("13900001111");
        // the call's record is kept when the server answers the dial; the records page lists what is kept when it opens
        until(() -> CBPProxy.getInstance(activity).getRecordsCount() > 0);
        FragmentRegistry.getInstance().popFragment();
        View page = settle();
        page.findViewById(R.id.rl_id_records).performClick();
        ListView records = page.findViewById(R.id.lv_id_records);
        until(() -> records.getAdapter().getCount() == 1);
        records.performItemClick(null, 0, 0);
        dialog().findViewById(R.id.tv_id_btn2).performClick();
        Screens.idle();
        Intent add = shadowOf(activity).getNextStartedActivityForResult().intent;
        ShadowContentResolver.registerProviderInternal(Phone.CONTENT_URI.getAuthority(), new PhoneBook());
        shadowOf(activity).receiveResult(add, Activity.RESULT_OK, null);
        page.findViewById(R.id.rl_id_contacts).performClick();
        page.findViewById(R.id.rl_id_records).performClick();
        assertTrue(texts(records).contains("Zhang"));
        page.findViewById(R.id.rl_id_contacts).performClick();
        ListView contacts = page.findViewById(R.id.lv_id_contacts);
        contacts.getAdapter().getView(contacts.getCount() - 1, null, contacts).findViewById(R.id.tv_btn_addfavorites).performClick();
        until(() -> texts(page.findViewById(R.id.lv_contactsfavorites)).contains("Zhang") && !store.table("sms").isEmpty());
        assertEquals("13900001111", store.table("sms").get(0).getString("to"));
    }

    @Test
    public void theNumberOfACompanyCalledFromAJobShowsItsNameWhenItRings() {
        ringsWithTheCompanyName(store.find("job", "title", "厨师"));
    }

    @Test
    public void aCompanyNameWithAnApostropheIsKeptForItsNumber() {
        JSONObject job = store.find("job", "title", "厨师");
        job.put("companyName", "O'Brien Ltd");
        ringsWithTheCompanyName(job);
    }

    /** Calls the job's company from its detail and lets its number ring: the company's name is shown. */
    private void ringsWithTheCompanyName(JSONObject job) {
        JobInfoData row = new JobInfoData();
        row.setJob(job.getLongValue("id"));
        JobWantedDataManager.getInstance(activity).setJobWantedInfoData(row);
        View page = open(FragmentId.JOB_WANTED_INFO_FRAGMENT);
        until(() -> JobWantedDataManager.getInstance(activity).getJobWantedInfoData().getContactPhone() != null);
        page.findViewById(R.id.tvp_id_job_wanted_info_view_call).performClick();
        dialog().findViewById(R.id.tv_id_call_prompt_dialog_view_itme1).performClick();
        Robolectric.buildService(PhoneMonitorService.class).create();
        TelephonyManager phone = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
        shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_RINGING, job.getString("contactPhone"));
        ShadowWindowManagerImpl windows = Shadow.extract(app.getSystemService(Context.WINDOW_SERVICE));
        int shown = windows.getViews().size();
        assertTrue(texts(windows.getViews().get(shown - 1)).contains(job.getString("companyName")));
        shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_IDLE, null);
        assertEquals(shown - 1, windows.getViews().size());
    }

    @Test
    public void getuiPayloadNotifiesAndReachesMessageManager() throws Exception {
        Screens.drop(MessageManager.class, "mInstance");
        MessageManager.getInstance(activity);
        Intent push = new Intent().setComponent(new ComponentName(app, GetuiPushReceiver.class));
        push.putExtra(MiscCalls.hidden(GetuiPushReceiver.class, "decodeString", 202, "decodeKey&127", 25007), 10001);
        push.putExtra(MiscCalls.hidden(GetuiPushReceiver.class, "decodeString", 74, 5, 24992), "{\"msgType\":2,\"title\":\"interview\",\"content\":\"at ten\"}".getBytes());
        app.sendBroadcast(push);
        Screens.idle();
        assertEquals("interview", shadowOf(notices()).getNotification(2).extras.getString(Notification.EXTRA_TITLE));
        assertTrue(MessageManager.getInstance(activity).getMessageState().bIsNewResumeDelivery);
    }

    @Test
    public void pushNotifierNotifiesOnlyItsUser() {
        new PushNotifier().handlePush(activity, "{\"user\":1,\"msgType\":21,\"title\":\"other\"}");
        assertEquals(0, shadowOf(notices()).size());
        new PushNotifier().handlePush(activity, "{\"user\":" + me.getLongValue("id") + ",\"msgType\":21,\"title\":\"news\"}");
        assertEquals("news", shadowOf(notices()).getNotification(21).extras.getString(Notification.EXTRA_TITLE));
    }

    @Test
    public void messageServicePollsAndFansOutNewMessages() {
        store.add("information", "title", "hot", "openurl", "http://news.standin/9", "createTime", 9L);
        store.add("message", "kind", "sys", "user", 0, "title", "notice", "openurl", "http://news.standin/s", "createTime", 5L);
        Robolectric.buildService(BlueBeeService.class).create();
        until(() -> shadowOf(notices()).size() == 2);
        assertEquals("notice", shadowOf(notices()).getNotification(20).extras.getString(Notification.EXTRA_TEXT));
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream()
                .anyMatch(sent -> MessageManager.BROADCAST_SYS_MSG.equals(sent.getAction())));
    }

    @Test
    public void splashGoesToTheBackgroundAndEnds() {
        Intent intent = new Intent(app, SplashActivity.class).putExtra("from", "push");
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, intent).setup().get();
        until(splash::isFinishing);
    }

    @Test
    public void dictionaryIsSyncedFromTheServer() {
        until(() -> DataCompnentManager.getInstance(activity).getDicInfoSetting().getVersion() == 1);
        assertEquals("本科", DataCompnentManager.getInstance(activity).getDicInfoSetting().getQualification().get(4).getName());
    }

    @Test
    public void theGuidesPictureDroppedShortOfTheBigOneSpringsBack() {
        ViewPager pager = open(FragmentId.GUIDEPAGEFRAGMENT).findViewById(R.id.guidepage_viewpage);
        pager.setCurrentItem(2, false);
        Screens.idle();
        // once a start has downloaded a splash picture, the splash covers the window for its time
        until(() -> activity.findViewById(R.id.id_splash_bottom) == null || !activity.findViewById(R.id.id_splash_bottom).isShown());
        View child = pager.findViewById(R.id.guide_page_children2);
        float[] at = Screens.middle(child);
        Screens.touch(activity, MotionEvent.ACTION_DOWN, at[0], at[1]);
        Screens.touch(activity, MotionEvent.ACTION_MOVE, at[0], at[1] - 20);
        assertEquals(-20f, child.getTranslationY(), 0f);
        Screens.touch(activity, MotionEvent.ACTION_UP, at[0], at[1] - 20);
        assertEquals(FragmentId.GUIDEPAGEFRAGMENT, current());
        assertEquals(0f, child.getTranslationY(), 0f);
    }

    @Test
    public void reportedEventsAreKeptOnTheDevice() {
        EventReporter.reportEvent(activity, "share_wechat", "job_7");
        until(() -> {
            File[] files = new File(app.getApplicationInfo().dataDir, "shared_prefs").listFiles();
            for (int i = 0; files != null && i < files.length; i++) {
                if (new String(Files.readAllBytes(files[i].toPath()), "UTF-8").contains("share_wechat")) {
                    return true;
                }
            }
            return false;
        });
    }

    @Test
    public void messageServiceAsksTenSecondsAfterTheNetworkReturnsWithoutHoldingTheMainThread() throws Exception {
        Field lastSync = BlueBeeService.class.getDeclaredField("lastSyncTime");
        lastSync.setAccessible(true);
        lastSync.setLong(null, 0L); // an earlier test's poll would hold this one's back for five minutes
        org.robolectric.android.controller.ServiceController<BlueBeeService> service = Robolectric.buildService(BlueBeeService.class).create();
        until(() -> server.log().contains("SERVICE_NEW_MESSAGES"));
        lastSync.setLong(null, 0L);
        // the service's own receiver only (the main screen's would run its update check too)
        for (org.robolectric.shadows.ShadowApplication.Wrapper registered : shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers()) {
            if (registered.getBroadcastReceiver().getClass().getEnclosingClass() == BlueBeeService.class) {
                registered.getBroadcastReceiver().onReceive(app, new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
            }
        }
        assertEquals(0L, lastSync.getLong(null)); // the broadcast has returned and nothing is asked yet
        ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);
        until(() -> server.log().stream().filter("SERVICE_NEW_MESSAGES"::equals).count() == 2);
        service.destroy();
        lastSync.setLong(null, 0L);
    }
}
