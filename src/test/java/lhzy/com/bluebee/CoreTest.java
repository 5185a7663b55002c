/*
 * Each test resets the in-process AppServer and drops the singletons that would otherwise outlive
 * a test: the signed-in account, HomeDataManager's home data and the analytics queue. The screen
 * tests start MainActivity and wait on view state or on the server log. The cache and JSON tests
 * call CacheHeaders, DiskBasedCache, CachingNetwork and JsonUtils directly, using entries that
 * entry builds from header pairs and the body "body".
 */
package lhzy.com.bluebee;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;

import org.apache.http.HttpVersion;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.cookie.DateUtils;
import org.apache.http.message.BasicHttpResponse;
import org.apache.http.message.BasicStatusLine;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.umeng.analytics.AnalyticsConfig;
import com.umeng.analytics.MobclickAgent;

import analytics.internal.EventQueue;

import app.ui.CacheHeaders;
import app.ui.CacheStore;
import app.ui.CachingNetwork;
import app.ui.DiskBasedCache;
import app.ui.FragmentRegistry;
import app.ui.FragmentRegistry.FragmentId;
import app.ui.JsonUtils;
import app.ui.NetworkResponse;
import app.ui.ParameterizedRequest;
import app.ui.StringTable;
import app.ui.TextRequest;
import lhzy.com.bluebee.m.DataCompnent.BaseData;
import lhzy.com.bluebee.m.DataCompnent.DataCompnentManager;
import lhzy.com.bluebee.m.DataCompnent.DicInfoData;
import lhzy.com.bluebee.m.DataCompnent.DicInfoSetting;
import lhzy.com.bluebee.m.DataCompnent.JobClassifySetting;
import lhzy.com.bluebee.m.DataCompnent.JobClassifyTwoLevelData;
import lhzy.com.bluebee.m.DataCompnent.RegionCityData;
import lhzy.com.bluebee.m.DataCompnent.RegionSettingLru;
import lhzy.com.bluebee.m.ResultBean;
import lhzy.com.bluebee.m.account.AccountManager;
import lhzy.com.bluebee.m.home.HomeDataManager;
import lhzy.com.bluebee.m.society.audio.AudioItemBean;
import lhzy.com.bluebee.main.MainActivity;
import standin.AppServer;
import standin.MiscCalls;

/** The shared layer: requests through RequestManager to the stand-in and back, their error paths, cache and JSON rules, analytics. */
@RunWith(RobolectricTestRunner.class)
public class CoreTest {
    private AppServer server;

    @Before
    public void freshServerAndHomeData() throws Exception {
        server = AppServer.start();
        server.reset();
        // A login left by an earlier test class is no longer the stand-in's current one after the reset.
        if (AccountManager.getUserId() > 0) {
            // signOut goes through the instance, so local account state matches the reset server.
            AccountManager.getInstance(RuntimeEnvironment.getApplication()).signOut();
        }
        // The home data lives in memory for the life of the process; each test starts as a new process would.
        HomeDataManager home = HomeDataManager.getInstance(RuntimeEnvironment.getApplication());
        home.setBannerServiceData(null);
        home.setTextListServiceData(null);
        home.setHomeOtherData(null);
        // So does the analytics queue (its upload count and pending records), while the runner clears its stored copy.
        Screens.drop(EventQueue.class, "instance");
        Screens.drop(MobclickAgent.class, "eventRecorder");
    }

    @Test
    public void homeTabShowsTheBannersAndTextListTheServerSends() {
        for (JSONObject banner : server.store().table("banner")) {
            banner.put("imageurl", server.address() + "/banner.png");
        }
        server.store().add("banner", "title", "招聘会", "type", 0, "city", 0, "imageurl", server.address() + "/fair.png");
        server.store().add("text", "text", "本周六招聘会", "type", 0, "city", 0);
        MainActivity activity = Screens.start();
        View home = Screens.shown(activity).getView();
        ViewGroup dots = (ViewGroup) home.findViewById(R.id.ll_id_home_main_view_viewGroup);
        // items reads at most 4 rows from each list, so the expected texts have to be among the
        // first rows.
        Screens.waitFor(() -> dots.getChildCount() == 2 && items(home).contains("本周六招聘会"));
        assertTrue(items(home).contains("欢迎使用"));
        // the dictionaries are synced at start too
        assertTrue(server.log().containsAll(Arrays.asList("HOME_BANNER", "url054", "url055")));
    }

    @Test
    public void firstStartWithoutTheSyncListsCitiesAndJobClassesFromTheBundledFiles() throws Exception {
        for (String sync : new String[] {"url053", "url054", "url055"}) {
            server.fail(sync, 500); // ended by the next reset
        }
        // a first start: the runner gives each test empty storage, and no setting has loaded yet
        for (Class<?> setting : new Class<?>[] {DataCompnentManager.class, RegionSettingLru.class, JobClassifySetting.class, DicInfoSetting.class}) {
            Screens.drop(setting, "mInstance");
        }
        MainActivity activity = Screens.start();
        ListView cities = (ListView) Screens.open(activity, FragmentId.CITYLISTFRAGMENT, null).getView().findViewById(R.id.account_city_sort_listview);
        assertEquals("深圳", ((RegionCityData) cities.getItemAtPosition(2)).getAreaName());
        ListView classes = (ListView) Screens.open(activity, FragmentId.JOB_CHOICE_FRAGMENT, null).getView().findViewById(R.id.lv_id_job_choice_view_menu);
        assertEquals(6, classes.getCount()); // the history row, then 餐饮 (服务员, 厨师) and 普工 (生产)
        assertEquals("厨师", ((JobClassifyTwoLevelData) classes.getItemAtPosition(3)).getName());
    }

    @Test
    public void aBrokenRegionFileDoesNotStopTheStartAndTheSyncReplacesIt() throws Exception {
        for (Class<?> setting : new Class<?>[] {DataCompnentManager.class, RegionSettingLru.class}) {
            Screens.drop(setting, "mInstance");
        }
        // mLocalPath is private, so reflection gives the folder where the region file is written.
        Field localPath = DataCompnentManager.class.getDeclaredField("mLocalPath");
        localPath.setAccessible(true);
        File region = new File((String) localPath.get(DataCompnentManager.getInstance(RuntimeEnvironment.getApplication())),
                MiscCalls.hidden(RegionSettingLru.class, "decode", 79, 21, 0));
        region.getParentFile().mkdirs();
        Files.write(region.toPath(), "{\"version\":".getBytes("UTF-8")); // cut off while it was written
        MainActivity activity = Screens.start();
        Screens.waitFor(() -> DataCompnentManager.getInstance(activity).getRegionSetting().getVersion()
                == server.store().value("region").getIntValue("version"));
        ListView cities = (ListView) Screens.open(activity, FragmentId.CITYLISTFRAGMENT, null).getView().findViewById(R.id.account_city_sort_listview);
        assertEquals("深圳", ((RegionCityData) cities.getItemAtPosition(2)).getAreaName());
    }

    @Test
    public void networkAndServerErrorsReachTheUser() {
        server.fail("HOME_OTHER_DATA", 0);
        MainActivity activity = Screens.start();
        Screens.toast(activity.getString(R.string.network_connection_error_string));
        server.fail("HOME_OTHER_DATA", 500);
        Screens.start();
        Screens.toast(activity.getString(R.string.server_error_string));
    }

    @Test
    public void startSignsInSilentlyAndClosesWhenTheLoginIsTakenOver() {
        MainActivity activity = Screens.start();
        AccountManager account = AccountManager.getInstance(activity);
        account.sendPhoneLoginRequest("13800000000", "123456");
        Screens.waitFor(() -> AccountManager.getUserId() > 0);
        JSONObject user = server.store().find("user", "mobile", "13800000000");
        user.put("nickname", "新昵称");
        try {
            Screens.start();
            Screens.waitFor(() -> "新昵称".equals(AccountManager.getUserInfo().getNickname()));
            assertTrue(server.log().contains("url003"));

            server.store().signIn(user.getLongValue("id"), "another-device");
            Screens.start();
            Screens.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
            Dialog dialog = ShadowDialog.getLatestDialog();
            assertEquals(activity.getString(R.string.close_app_relogin),
                    ((TextView) dialog.findViewById(R.id.wait_text2)).getText().toString());
        } finally {
            account.signOut();
        }
    }

    @Test
    public void analyticsEventsReachTheServer() {
        // The reply to the launch report asks for real-time sending (else events wait for the next launch).
        server.store().put("analyticsPolicy", "reportPolicy", 0);
        AnalyticsConfig.kContinueSessionMillis = 0; // a new session, so this start sends a launch report
        MainActivity activity = Screens.start();
        Screens.waitFor(() -> server.log().contains("/analytics"));
        Screens.shown(activity).getView().findViewById(R.id.tvp_id_home_bottom_tag2).performClick();
        Screens.waitFor(() -> server.store().table("analyticsEvent").toString().contains(StringTable.EVENT_TAB_JOB));
        assertEquals("local", server.store().table("analyticsEvent").get(0).getString("appKey"));
    }

    @Test
    public void titleBarBackRunsTheScreensGoBackWithoutRecursion() {
        // The radio detail clears its data in goBack, so the next radio opened shows its own name.
        MainActivity activity = Screens.start();
        Screens.open(activity, FragmentId.SOCIETY_MAIN_FRAGMENT, null).getView().findViewById(R.id.rl_id_item2).performClick();
        ListView radios = (ListView) Screens.shown(activity).getView().findViewById(R.id.audio_main_listvew);
        Screens.waitFor(() -> radios.getCount() > 3);
        for (int row = 1; row <= 2; row++) {
            radios.performItemClick(null, row, row);
            Screens.idle();
            View detail = Screens.shown(activity).getView();
            String name = ((AudioItemBean) radios.getItemAtPosition(row)).getName();
            Screens.waitFor(() -> name.equals(((TextView) detail.findViewById(R.id.audio_media_name_tv)).getText().toString()));
            detail.findViewById(R.id.titlebar_left_btn).performClick();
            Screens.idle();
        }
        // the reset password screen pops itself in its goBack (no recursion) and goes to login
        Screens.open(activity, FragmentId.RESETPASSWORDFIRSTFRAGMEN, null);
        Screens.open(activity, FragmentId.RESETPASSWORDLASTFRAGMENT, null);
        // Popping runs the last reset password screen's goBack, which must leave the login screen
        // on top.
        FragmentRegistry.getInstance().popFragment();
        Screens.idle();
        assertEquals(FragmentId.LOGIN, FragmentRegistry.getInstance().getCurrentFragment());
    }

    @Test
    public void cacheHeadersSetTheExpiryTheDiskCacheKeeps() throws Exception {
        long now = System.currentTimeMillis();
        CacheStore.CacheEntry fresh = entry("Cache-Control", "max-age=60, stale-while-revalidate=600");
        assertEquals(now + 60000, fresh.softExpiry, 2000);
        assertEquals(now + 660000, fresh.hardExpiry, 2000);
        assertNull(entry("Cache-Control", "no-cache"));
        CacheStore.CacheEntry dated = entry("Date", DateUtils.formatDate(new Date(now)),
                "Expires", DateUtils.formatDate(new Date(now + 3600000)));
        assertEquals(now + 3600000, dated.hardExpiry, 2000);
        assertTrue(entry("Date", DateUtils.formatDate(new Date(now))).isHardExpired());

        DiskBasedCache cache = new DiskBasedCache(RuntimeEnvironment.getApplication().getCacheDir());
        cache.initialize();
        cache.put("k", fresh);
        CacheStore.CacheEntry read = cache.get("k");
        assertEquals("body", new String(read.data, "UTF-8"));
        assertFalse(read.isSoftExpired() || read.isHardExpired());
        cache.setPinned("k", true);
        assertTrue(cache.get("k").isSoftExpired());
        assertFalse(cache.get("k").isHardExpired());
        cache.setPinned("k", false);
        assertTrue(cache.get("k").isHardExpired());
    }

    @Test
    public void cachingNetworkRevalidatesAndRefusesServerErrors() throws Exception {
        Map<String, String> sent = new HashMap<>();
        // A one-element array lets the lambda see the status the test changes later.
        int[] status = {304};
        CachingNetwork network = new CachingNetwork((request, headers) -> {
            sent.putAll(headers);
            BasicHttpResponse response = new BasicHttpResponse(new BasicStatusLine(HttpVersion.HTTP_1_1, status[0], ""));
            response.setEntity(new StringEntity("new"));
            return response;
        });
        TextRequest request = new TextRequest(RuntimeEnvironment.getApplication(), 0, "http://127.0.0.1/x", 1);
        CacheStore.CacheEntry cached = entry("ETag", "v1", "Cache-Control", "max-age=0");
        request.setCacheEntry(cached);
        NetworkResponse response = network.resolve(request);
        assertEquals("v1", sent.get("If-None-Match"));
        assertTrue(response.notModified);
        assertEquals("body", new String(response.data, "UTF-8"));
        status[0] = 500;
        try {
            network.resolve(request);
            fail("500 is no answer");
        } catch (ParameterizedRequest expected) {
        }
    }

    @Test
    public void jsonRepliesParseIntoResultBeanAndDictionaryEntries() {
        ResultBean bean = JsonUtils.parseObject(
                "{\"code\":0,\"codemsg\":\"\",\"data\":{\"version\":2,\"salary\":[{\"number\":3,\"name\":\"面议\"}]}}", ResultBean.class);
        assertEquals(0, bean.getCode());
        DicInfoData dictionary = JsonUtils.parseObject(JsonUtils.toJson(bean.getData()), DicInfoData.class);
        BaseData salary = dictionary.getSalary().get(0);
        assertEquals(3, salary.getNumber());
        assertEquals("面议", salary.getName());
        // A broken reply is null (the managers then report 数据解析错误); lists and maps come back empty, never null.
        assertNull(JsonUtils.parseObject("{\"code\":0,", ResultBean.class));
        assertTrue(JsonUtils.parseArray("[{\"number\":", BaseData.class).isEmpty());
        assertTrue(JsonUtils.parseMap("not json").isEmpty());
    }

    /**
     * Takes header name/value pairs; a header that forbids caching, such as no-cache, gives null.
     */
    private static CacheStore.CacheEntry entry(String... headers) throws Exception {
        Map<String, String> map = new HashMap<>();
        for (int i = 0; i < headers.length; i += 2) {
            map.put(headers[i], headers[i + 1]);
        }
        return CacheHeaders.parseCacheEntry(new NetworkResponse("body".getBytes("UTF-8"), map));
    }

    /** The items of the lists under a view (the home text list scrolls a ListView). */
    private static List<Object> items(View view) {
        List<Object> items = new ArrayList<>();
        // A ListView without an adapter is neither read nor walked into.
        if (view instanceof ListView && ((ListView) view).getAdapter() != null) {
            Adapter adapter = ((ListView) view).getAdapter();
            for (int i = 0; i < Math.min(adapter.getCount(), 4); i++) {
                items.add(adapter.getItem(i));
            }
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                items.addAll(items(((ViewGroup) view).getChildAt(i)));
            }
        }
        return items;
    }
}
