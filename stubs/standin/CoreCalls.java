// Stand-in for the app's own server (which cannot be had): the calls of the core managers. Account login and
// silent re-login (m.account.AccountManager), version check (m.Download.AppUpdateManager, AccountManager),
// dictionaries (m.DataCompnent: DicInfoSetting, DataCompnentManager, PublicDataSetting) and the home tab
// (m.home.HomeRequestManager) and the start's picture (m.home.SplashManager). Each call is one method that computes
// its reply from the request and the Store.
package standin;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.imageio.ImageIO;

import lhzy.com.bluebee.m.DataCompnent.RegionSettingLru;

public class CoreCalls {
    private static String regionUrl;
    private static String splashUrl;

    static void register(AppServer server) {
        regionUrl = server.address() + "/region";
        server.handleRaw("/region", (exchange, body) -> regionZip(server.store()));
        splashUrl = server.address() + "/splash";
        server.handleRaw("/splash", (exchange, body) -> splashPicture());
        server.handleOpen("url001", CoreCalls::login);
        server.handle("url003", CoreCalls::autoLogin);
        server.handle("url008", CoreCalls::signOut);
        server.handle("url020", CoreCalls::checkVersion);
        server.handle("url053", CoreCalls::dictionary);
        server.handle("url054", CoreCalls::regionFile);
        server.handle("url055", CoreCalls::jobClassify);
        server.handle("url081", CoreCalls::splash);
        server.handle("PUBLIC_DATA", CoreCalls::publicData);
        server.handle("HOME_BANNER", CoreCalls::banner);
        server.handle("HOME_TEXT_LIST", CoreCalls::textList);
        server.handle("HOT_WORD_LIST", CoreCalls::hotWords);
        server.handle("HOME_ADVERT", CoreCalls::advert);
        server.handle("UPDATE_REWARD", CoreCalls::updateReward);
        server.handle("HOME_OTHER_DATA", CoreCalls::otherData);
        server.handle("DISCOVERY", CoreCalls::discovery);
        server.handle("HOME_MY_DATA", CoreCalls::myData);
    }

    /** What a fresh server holds: one user, the first dictionaries and a little home content. */
    static void seed(Store store) {
        store.addUser("13800000000", "123456", "求职用户");
        store.put("version", "code", 0, "name", "", "url", "", "content", "", "minCode", 0, "reward", 10);
        store.put("dictionary", "version", 1,
                "companyCategory", items("互联网", "餐饮", "制造", "零售"),
                "companyProperty", items("民营", "国企", "外资"),
                "companySize", items("1-49人", "50-199人", "200人以上"),
                "qualification", items("不限", "初中", "高中", "大专", "本科"),
                "salary", items("面议", "3000以下", "3000-5000", "5000-8000", "8000以上"),
                "seniority", items("不限", "1年以下", "1-3年", "3年以上"),
                "welfare", items("五险一金", "包吃", "包住", "周末双休"),
                "jobStatus", items("在职", "离职"));
        // the top classes the Jobs tab's grids name (JobClassifySetting.JOBCLASSIFY_TYPE_*); a child's id is its parent's
        // times 100 plus its number (addJob reads the levels from it)
        store.put("jobClassify", "version", 1, "dataList", Arrays.asList(
                category(1, "餐饮", category(101, "服务员", category(10101, "服务员")), category(103, "厨师", category(10301, "厨师"))),
                category(102, "零售", category(10201, "营业员", category(1020101, "营业员"), category(1020102, "收银员")),
                        category(10202, "导购", category(1020201, "导购"))),
                category(183, "普工", category(18301, "生产", category(1830101, "普工"), category(1830102, "操作工")),
                        category(18302, "质检", category(1830201, "质检员")))));
        store.put("region", "version", 1);
        store.put("splash", "versionId", 1);
        store.put("publicData", "customerServicePhone", "400-000-0000", "shareTitle", "找工作", "loginPrompt", "登录后可查看更多");
        store.put("home", "bannerTime", 5, "textTime", 3, "hotWordVersion", 1);
        store.put("hotWords", "words", Arrays.asList("服务员", "普工", "司机", "销售"));
        store.add("banner", "title", "找工作", "type", 0, "city", 0);
        store.add("text", "text", "欢迎使用", "title", "欢迎使用", "type", 0, "city", 0);
    }

    private static List<JSONObject> items(String... names) {
        List<JSONObject> list = new ArrayList<>();
        for (int i = 0; i < names.length; i++) {
            list.add(Store.pairs("number", i + 1, "name", names[i]));
        }
        return list;
    }

    private static JSONObject category(int id, String name, JSONObject... children) {
        JSONObject node = Store.pairs("category", id, "name", name);
        if (children.length > 0) {
            node.put("childrenList", Arrays.asList(children));
        }
        return node;
    }

    /** The rows of a table meant for the caller's city (city 0 or missing: every city), at most limit of them. */
    private static List<JSONObject> forCity(Call call, String table, int limit) {
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject row : call.store.table(table)) {
            int city = row.getIntValue("city");
            if ((city == 0 || city == call.cityId()) && rows.size() < limit) {
                rows.add(row);
            }
        }
        return rows;
    }

    /** The user as m.account.LoginInfo reads it. */
    static JSONObject loginInfo(JSONObject user) {
        JSONObject info = new JSONObject(true);
        info.putAll(user);
        info.remove("password");
        info.remove("id");
        info.put("user", user.getLongValue("id"));
        info.put("issign", Call.today().equals(user.getString("signDay")) ? 1 : 0);
        return info;
    }

    // 手机号登录: mobile, password -> LoginInfo; the device becomes the user's only signed-in one
    static Object login(Call call) {
        JSONObject user = call.store.find("user", "mobile", call.str("mobile"));
        if (user == null) {
            throw Call.refuse(Call.CODE_FAILED, "该手机号未注册");
        }
        if (!String.valueOf(user.getString("password")).equals(call.str("password"))) {
            throw Call.refuse(Call.CODE_FAILED, "密码错误");
        }
        if (user.getBooleanValue("frozen")) {
            throw Call.refuse(Call.CODE_FROZEN, "账号已被冻结");
        }
        call.store.signIn(user.getLongValue("id"), call.clientId());
        call.message = "登录成功";
        JSONObject info = loginInfo(user);
        info.put("firstLogin", user.getIntValue("logins") == 0 ? 1 : 0);
        user.put("logins", user.getIntValue("logins") + 1);
        return info;
    }

    // 自动登录: user -> LoginInfo of the signed-in user
    static Object autoLogin(Call call) {
        JSONObject user = call.user();
        if (call.num("user") != user.getLongValue("id")) {
            throw Call.refuse(Call.CODE_LOGIN_EXPIRED, "登录已失效，请重新登录");
        }
        return loginInfo(user);
    }

    // 退出登录: user
    static Object signOut(Call call) {
        call.store.signOut(call.user().getLongValue("id"));
        return null;
    }

    // 版本检测: channel, platform; the client's versioncode is in the header -> CheckVersion, code 0 only when newer
    static Object checkVersion(Call call) {
        JSONObject latest = call.store.value("version");
        JSONObject check = Store.pairs("version", latest.getString("name"), "url", latest.getString("url"),
                "content", latest.getString("content"));
        if (latest.getIntValue("code") <= call.versionCode()) {
            check.put("url", null);
            throw Call.refuse(Call.CODE_FAILED, "当前已是最新版本", check);
        }
        check.put("force", call.versionCode() < latest.getIntValue("minCode") ? 2 : 1);
        return check;
    }

    /** A versioned object of the store, sent whole when newer than the version the client holds. */
    private static Object newer(Call call, String name) {
        JSONObject value = call.store.value(name);
        if (value.getIntValue("version") <= call.num("version")) {
            throw Call.refuse(Call.CODE_FAILED, "已是最新数据");
        }
        return value;
    }

    // 字典: version -> DicInfoData
    static Object dictionary(Call call) {
        return newer(call, "dictionary");
    }

    // 职位分类: version -> JobClassifyData
    static Object jobClassify(Call call) {
        return newer(call, "jobClassify");
    }

    // 城市区域文件: version -> RegionDownLoadData (the client downloads url when version is newer than its own)
    static Object regionFile(Call call) {
        return Store.pairs("version", call.store.value("region").getIntValue("version"), "url", regionUrl);
    }

    // 城市区域文件包 (straight from this server): a zip of the RegionData of the "city" table, its entry under the
    // name RegionSettingLru reads in the folder the zip is unpacked into (taken at run time, as MiscCalls does)
    static byte[] regionZip(Store store) throws Exception {
        List<JSONObject> cities = new ArrayList<>();
        for (JSONObject city : store.table("city")) {
            String spell = city.getString("spell");
            cities.add(Store.pairs("area", city.getIntValue("id"), "areaName", city.getString("name"), "spell", spell,
                    "initial", spell.substring(0, 1).toUpperCase(), "childrenList", new ArrayList<>()));
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(out)) {
            zip.putNextEntry(new ZipEntry(MiscCalls.hidden(RegionSettingLru.class, "decode", 79, 21, 0)));
            zip.write(JSON.toJSONString(Store.pairs("version", store.value("region").getIntValue("version"),
                    "dataList", cities)).getBytes("UTF-8"));
        }
        return out.toByteArray();
    }

    // 启动图片: versionId the client holds (0 for none) -> ADPicData {versionId, picUrl} of the picture this server
    // holds; nothing when the client holds it already
    static Object splash(Call call) {
        int version = call.store.value("splash").getIntValue("versionId");
        return version == call.num("versionId") ? null : Store.pairs("versionId", version, "picUrl", splashUrl);
    }

    // 启动图片文件 (straight from this server): a small one-colour PNG made per request
    static byte[] splashPicture() throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(new BufferedImage(48, 80, BufferedImage.TYPE_INT_RGB), "png", out);
        return out.toByteArray();
    }

    // 公共数据: -> PublicData
    static Object publicData(Call call) {
        return call.store.value("publicData");
    }

    // 横幅: -> HomeBannerServiceData {time, dataList}
    static Object banner(Call call) {
        return Store.pairs("time", call.store.value("home").getIntValue("bannerTime"), "dataList", forCity(call, "banner", 10));
    }

    // 滚动文字: -> TextListServiceData {time, dataList}
    static Object textList(Call call) {
        return Store.pairs("time", call.store.value("home").getIntValue("textTime"), "dataList", forCity(call, "text", 10));
    }

    // 热词: version -> {version, dataList}; the words only when the client's version is older
    static Object hotWords(Call call) {
        int version = call.store.value("home").getIntValue("hotWordVersion");
        Object words = call.num("version") < version ? call.store.value("hotWords").get("words") : new ArrayList<String>();
        return Store.pairs("version", version, "dataList", words);
    }

    // 弹出广告: -> {url} of the first advert for the city, "" when none
    static Object advert(Call call) {
        List<JSONObject> adverts = forCity(call, "advert", 1);
        return Store.pairs("url", adverts.isEmpty() ? "" : adverts.get(0).getString("url"));
    }

    // 升级奖励: -> {reward}, given once per user for each newer version the client reports
    static Object updateReward(Call call) {
        JSONObject user = call.store.user(call.userId());
        int reward = 0;
        if (user != null && user.containsKey("rewardedVersion") && user.getIntValue("rewardedVersion") < call.versionCode()) {
            reward = call.store.value("version").getIntValue("reward");
            user.put("gold", user.getIntValue("gold") + reward);
        }
        if (user != null) {
            user.put("rewardedVersion", Math.max(user.getIntValue("rewardedVersion"), call.versionCode()));
        }
        return Store.pairs("reward", reward);
    }

    // 好工作、导师、电台、资讯: -> HomeOtherData, the newest jobs of the city first
    static Object otherData(Call call) {
        List<JSONObject> jobs = forCity(call, "job", Integer.MAX_VALUE);
        jobs.sort((a, b) -> Long.compare(b.getLongValue("refreshTime"), a.getLongValue("refreshTime")));
        JSONObject teacher = call.store.value("teacher");
        return Store.pairs("goodJobList", jobs.subList(0, Math.min(5, jobs.size())), "newsList", forCity(call, "news", 5),
                "videoList", forCity(call, "video", 4), "teaName", teacher.getString("name"),
                "teaPic", teacher.getString("pic"), "teaId", teacher.getLongValue("id"));
    }

    // 发现: -> DiscoveryData, the campaigns of the city
    static Object discovery(Call call) {
        JSONObject data = new JSONObject(true);
        data.putAll(call.store.value("discovery"));
        data.put("campaignList", forCity(call, "campaign", Integer.MAX_VALUE));
        return data;
    }

    // 我的: -> SocialUserData of the signed-in user, counts taken from the video and follow tables
    static Object myData(Call call) {
        JSONObject user = call.user();
        long id = user.getLongValue("id");
        int videos = 0, follows = 0, fans = 0;
        for (JSONObject video : call.store.table("video")) {
            videos += video.getLongValue("user") == id ? 1 : 0;
        }
        for (JSONObject follow : call.store.table("follow")) {
            follows += follow.getLongValue("from") == id ? 1 : 0;
            fans += follow.getLongValue("to") == id ? 1 : 0;
        }
        return Store.pairs("user", id, "nickName", user.getString("nickname"), "photo", user.getString("picture"),
                "sex", user.getIntValue("sex"), "userLv", user.getIntValue("userLv"), "packetLv", user.getIntValue("packetLv"),
                "videoNum", videos, "followNum", follows, "fansNum", fans, "cash", user.getDoubleValue("cash"),
                "callTime", user.getLongValue("callTime"), "gold", user.getIntValue("gold"));
    }
}
