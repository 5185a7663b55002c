// Stand-in for the app's own server (which cannot be had): the calls of the gold mall and its details
// (m.shop.ShopRequestManager), missions (m.mission.MissionProxy), daily sign-in and download-to-earn reports
// (m.other.OtherRequestManager), system, user and information messages (m.sysmessage.SysMessageRequestManager),
// the message polling service (service.m.ServiceRequestManager), the call-back phone (m.callbackphone.CBPNetworkMgr)
// and the update package (m.Download.AppDownloadHelper). The managers hide their field names, so a handler reads the values by their
// order (org.json keeps the order they are put in) or by their kind; where a manager reads its reply under a
// hidden name, the name is taken at run time from the class that decodes it, with the arguments its own code
// passes (as AnalyticsCalls does).
package standin;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.ByteArrayOutputStream;
import java.lang.reflect.Array;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class MiscCalls {

    static void register(AppServer server) {
        server.handle("MALL", MiscCalls::mall);
        server.handle("MESSAGES", MiscCalls::goldDetails);
        server.handle("url066", MiscCalls::signInState);
        server.handle("url067", MiscCalls::signIn);
        server.handle("url068", MiscCalls::smashEgg);
        server.handle("url069", MiscCalls::signInBanner);
        server.handle("url118", MiscCalls::appInstalled);
        server.handle("endpointString140", MiscCalls::missions);
        server.handle("url071", call -> messages(call, "user"));
        server.handle("url072", call -> messages(call, "sys"));
        server.handle("url073", MiscCalls::deleteMessages);
        server.handle("url074", MiscCalls::information);
        server.handle("SERVICE_NEW_MESSAGES", MiscCalls::newMessages);
        server.handle("url156", MiscCalls::dial);
        server.handle("url157", MiscCalls::callLengths);
        server.handle("url158", MiscCalls::balance);
        server.handle("url159", MiscCalls::savedMoney);
        server.handle("url160", MiscCalls::sendSms);
        server.handleRaw("/apk", (exchange, body) -> apk(server.store()));
    }

    /** The mall page, the missions, the sign-in rewards and the call rate (yuan saved per minute). */
    static void seed(Store store) {
        store.put("mall", "url", "http://mall.standin/index");
        store.put("signIn", "dayAward", 5, "eggAward", 20);
        store.put("callRate", "saving", 0.15);
        store.add("mission", "taskName", "每日签到", "daily", 1, "award", 5, "tag", "signin");
        store.add("mission", "taskName", "下载应用", "daily", 0, "award", 50, "tag", "download");
        store.add("signBanner", "imageurl", "http://mall.standin/banner.png", "parameters", "", "parame", "");
        store.value("publicData").put("isPopOffDlg", hidden(lhzy.com.bluebee.m.callbackphone.CBPProxy.class, "decodeShortString",
                71, "encodedShorts[0]", "encodedShorts[0]|20"));
    }

    private static long arg(List<Object> args, int i) {
        return i < args.size() && args.get(i) instanceof Number ? ((Number) args.get(i)).longValue() : 0;
    }

    /** Rows page (from 1) of size, newest first. */
    private static List<JSONObject> page(List<JSONObject> rows, long page, long size) {
        rows.sort((a, b) -> Long.compare(b.getLongValue("createTime"), a.getLongValue("createTime")));
        return Call.page(rows, page, size);
    }

    private static String day(long offset) {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis() + offset * 86400000L));
    }

    /** Adds gold to the user and a line to the user's income and expense. */
    private static void gold(Call call, JSONObject user, int amount, String memo) {
        user.put("gold", user.getIntValue("gold") + amount);
        call.store.add("gold", "user", user.getLongValue("id"), "amount", amount, "memo", memo,
                "createDate", System.currentTimeMillis(), "createTime", System.nanoTime());
    }

    /**
     * A string a manager keeps in its hidden table: the decoder method of owner (or of the listener class inside
     * owner that declares it) called with the arguments the manager's own code passes, each an int or "table[i]"
     * ("table[i]|n", "-table[i]", "table[i]+n") read from the same class.
     */
    public static String hidden(Class<?> owner, String method, Object... args) {
        try {
            Class<?> type = owner;
            for (int i = 1; !declares(type, method); i++) {
                type = Class.forName(owner.getName() + "$" + i);
            }
            Object self = null;
            Method decode = null;
            for (Method m : type.getDeclaredMethods()) {
                decode = m.getName().equals(method) ? m : decode;
            }
            decode.setAccessible(true);
            if (!java.lang.reflect.Modifier.isStatic(decode.getModifiers())) {
                Constructor<?> make = type.getDeclaredConstructors()[0];
                make.setAccessible(true);
                Object[] none = new Object[make.getParameterCount()];
                for (int i = 0; i < none.length; i++) {
                    Class<?> p = make.getParameterTypes()[i];
                    none[i] = p.isPrimitive() ? Array.get(Array.newInstance(p, 1), 0) : null;
                }
                self = make.newInstance(none);
            }
            Object[] values = new Object[args.length];
            for (int i = 0; i < args.length; i++) {
                values[i] = args[i] instanceof String ? value(type, self, (String) args[i]) : args[i];
            }
            return (String) decode.invoke(self, values);
        } catch (Exception e) {
            throw new IllegalStateException("hidden name of " + owner.getName() + "." + method, e);
        }
    }

    private static boolean declares(Class<?> type, String method) {
        return Arrays.stream(type.getDeclaredMethods()).anyMatch(m -> m.getName().equals(method));
    }

    private static int value(Class<?> type, Object self, String arg) throws Exception {
        Matcher m = Pattern.compile("(-?)(\\w+)(?:\\[(\\d+)\\])?(?:([|&+])(-?\\d+))?").matcher(arg);
        m.matches();
        Field field = type.getDeclaredField(m.group(2));
        field.setAccessible(true);
        Object table = field.get(self);
        int v = ((Number) (m.group(3) == null ? table : Array.get(table, Integer.parseInt(m.group(3))))).intValue();
        v = m.group(1).isEmpty() ? v : -v;
        int n = m.group(4) == null ? 0 : Integer.parseInt(m.group(5));
        return m.group(4) == null ? v : m.group(4).equals("|") ? v | n : m.group(4).equals("&") ? v & n : v + n;
    }

    // 商城页面: [page] -> ShopData {url}: the mall, or the page of it a sub page asks for, as the signed-in user sees it
    static Object mall(Call call) {
        String url = call.store.value("mall").getString("url");
        for (Object value : call.args()) {
            url = value instanceof String && ((String) value).startsWith("http") ? (String) value : url;
        }
        return Store.pairs("url", url + (call.userId() > 0 ? (url.contains("?") ? "&" : "?") + "user=" + call.userId() : ""));
    }

    // 金币收支明细: userId, count, type (1 income, 0 expense), [stamp], page -> [MallDataDetails]
    static Object goldDetails(Call call) {
        List<Object> args = call.args();
        long id = call.user().getLongValue("id");
        boolean income = arg(args, 2) == 1;
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject row : call.store.table("gold")) {
            if (row.getLongValue("user") == id && row.getIntValue("amount") > 0 == income) {
                rows.add(row);
            }
        }
        return page(rows, arg(args, args.size() - 1), arg(args, 1));
    }

    /** The sign-in state of the user (SignInStateData). */
    private static JSONObject signState(Call call, JSONObject user) {
        boolean signed = day(0).equals(user.getString("signDay"));
        int streak = signed || day(-1).equals(user.getString("signDay")) ? user.getIntValue("signedNum") : 0;
        int award = call.store.value("signIn").getIntValue("dayAward");
        JSONArray gods = user.getJSONArray("gods");
        return Store.pairs("isSign", signed ? 1 : 0, "signedNum", streak, "seqscore", award * (signed ? streak : streak % 7 + 1),
                "balance", user.getIntValue("gold"), "eggKey", streak < 7 ? 0 : user.getBooleanValue("eggSmashed") ? 2 : 1,
                "immortal", signed ? user.getIntValue("god") : 0, "immortalList", gods == null ? new JSONArray() : gods);
    }

    // 签到状态: -> SignInStateData of the signed-in user
    static Object signInState(Call call) {
        return signState(call, call.user());
    }

    // 签到: god (1-7) -> SignInData {basicMap: state, luckMap: SignInLuckData}; once a day, 7 days in a row fill the bag
    static Object signIn(Call call) {
        JSONObject user = call.user();
        if (day(0).equals(user.getString("signDay"))) {
            throw Call.refuse(Call.CODE_FAILED, "今天已经签到过了");
        }
        int god = (int) arg(call.args(), 0);
        int streak = day(-1).equals(user.getString("signDay")) ? user.getIntValue("signedNum") % 7 + 1 : 1;
        int award = call.store.value("signIn").getIntValue("dayAward") * streak;
        JSONArray gods = user.getJSONArray("gods") == null ? new JSONArray(Arrays.asList(0, 0, 0, 0, 0, 0, 0)) : user.getJSONArray("gods");
        gods.set(god - 1, gods.getIntValue(god - 1) + 1);
        user.put("gods", gods);
        user.put("god", god);
        user.put("signDay", day(0));
        user.put("signedNum", streak);
        user.put("eggSmashed", streak == 1 ? false : user.getBooleanValue("eggSmashed"));
        gold(call, user, award, "签到奖励");
        return Store.pairs("basicMap", signState(call, user), "luckMap", Store.pairs("amount", award, "awardscore", award,
                "nowlevel", streak, "nextlevel", streak % 7 + 1, "nextlevelDay", 7 - streak));
    }

    // 砸金蛋: -> {awards, eggKey} once after 7 days in a row (the names are OtherRequestManager's hidden ones)
    static Object smashEgg(Call call) {
        JSONObject user = call.user();
        JSONObject state = signState(call, user);
        if (state.getIntValue("eggKey") != 1) {
            throw Call.refuse(Call.CODE_FAILED, state.getIntValue("eggKey") == 0 ? "连续签到7天才能砸金蛋" : "金蛋已经砸过了");
        }
        int award = call.store.value("signIn").getIntValue("eggAward");
        user.put("eggSmashed", true);
        gold(call, user, award, "砸金蛋");
        Class<?> owner = lhzy.com.bluebee.m.other.OtherRequestManager.class;
        return Store.pairs(hidden(owner, "decodeString", "cipherKey&373", "cipherBytes[29]", "cipherBytes[11]"), award,
                hidden(owner, "decodeString", 69, "cipherBytes[29]", "cipherBytes[29]|9"), 2);
    }

    // 签到横幅: -> SignInBannerListData {goldBannerList}
    static Object signInBanner(Call call) {
        return Store.pairs("goldBannerList", call.store.table("signBanner"));
    }

    // 下载赚流量: the package just installed -> {package, award}; the first report of a package earns its data once
    static Object appInstalled(Call call) {
        String pkg = null;
        for (Object value : call.args()) {
            pkg = value instanceof String ? (String) value : pkg;
        }
        if (pkg == null) {
            throw Call.refuse(Call.CODE_FAILED, "缺少应用");
        }
        long id = call.user().getLongValue("id");
        for (JSONObject row : call.store.table("appInstall")) {
            if (row.getLongValue("user") == id && pkg.equals(row.getString("package"))) {
                return Store.pairs("package", pkg, "award", 0);
            }
        }
        call.store.add("appInstall", "user", id, "package", pkg);
        return Store.pairs("package", pkg, "award", 50);
    }

    // 任务列表: -> MissionListData {noviceTask, everydayTask}; a mission is finished by what the user has done
    static Object missions(Call call) {
        JSONObject user = call.store.user(call.userId());
        List<JSONObject> novice = new ArrayList<>(), daily = new ArrayList<>();
        for (JSONObject row : call.store.table("mission")) {
            boolean done = user != null && ("signin".equals(row.getString("tag")) ? day(0).equals(user.getString("signDay"))
                    : call.store.find("appInstall", "user", user.getLongValue("id")) != null);
            JSONObject task = Store.pairs("task", row.getLongValue("id"), "taskName", row.getString("taskName"),
                    "award", row.getIntValue("award"), "tag", row.getString("tag"), "finished", done ? 1 : 0, "btnStatus", done ? 1 : 0);
            (row.getIntValue("daily") == 1 ? daily : novice).add(task);
        }
        return Store.pairs("noviceTask", novice, "everydayTask", daily);
    }

    /** The messages of one kind the user may read: sent to everyone (user 0) or to the user, not deleted by the user. */
    private static List<JSONObject> inbox(Call call, String kind, long user) {
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject row : call.store.table("message")) {
            long to = row.getLongValue("user");
            JSONArray deleted = row.getJSONArray("deletedBy");
            if (kind.equals(row.getString("kind")) && (to == 0 || to == user) && (deleted == null || !deleted.contains(user))) {
                rows.add(row);
            }
        }
        return rows;
    }

    // 系统消息、用户消息: userId, count, [stamp], page -> [SysMessageData]
    static Object messages(Call call, String kind) {
        List<Object> args = call.args();
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject row : page(inbox(call, kind, call.user().getLongValue("id")), arg(args, args.size() - 1), arg(args, 1))) {
            JSONObject message = Store.pairs("message", row.getLongValue("id"));
            message.putAll(row);
            rows.add(message);
        }
        return rows;
    }

    // 删除消息: userId, [message ids] -> the messages no longer shown to the user
    static Object deleteMessages(Call call) {
        long user = call.user().getLongValue("id");
        for (Object value : call.args()) {
            if (value instanceof JSONArray) {
                for (Object id : (JSONArray) value) {
                    JSONObject row = call.store.find("message", "id", ((Number) id).longValue());
                    if (row != null) {
                        JSONArray deleted = row.getJSONArray("deletedBy");
                        row.put("deletedBy", deleted == null ? deleted = new JSONArray() : deleted);
                        deleted.add(user);
                    }
                }
            }
        }
        return null;
    }

    // 资讯: count, [stamp], page -> [InformationMessageData]
    static Object information(Call call) {
        List<Object> args = call.args();
        return page(call.store.table("information"), arg(args, args.size() - 1), arg(args, 0));
    }

    /** The newest row created after a time, as MsgData. */
    private static JSONObject newest(List<JSONObject> rows, long after) {
        JSONObject newest = null;
        for (JSONObject row : rows) {
            if (row.getLongValue("createTime") > after && (newest == null || row.getLongValue("createTime") > newest.getLongValue("createTime"))) {
                newest = row;
            }
        }
        return newest == null ? null : Store.pairs("type", newest.getIntValue("type"), "title", newest.getString("title"),
                "content", newest.getString("intro"), "openurl", newest.getString("openurl"), "param", newest.getString("param"),
                "appTag", newest.getString("appTag"), "createTime", newest.getLongValue("createTime"));
    }

    // 新消息: userId, informationMsgLastTime, sysMsgLastTime -> MsgServiceData {newsDetail, messDetail}, newest after each time
    static Object newMessages(Call call) {
        long user = call.num("userId");
        return Store.pairs("newsDetail", newest(call.store.table("information"), call.num("informationMsgLastTime")),
                "messDetail", user > 0 ? newest(inbox(call, "sys", user), call.num("sysMsgLastTime")) : null);
    }

    private static final Class<?> CBP = lhzy.com.bluebee.m.callbackphone.CBPProxy.class;

    // 回拨: the user's own number, the number called, company -> {callid}; needs a minute of call time left
    static Object dial(Call call) {
        JSONObject user = call.user();
        String to = null;
        long company = 0;
        for (Object value : call.args()) {
            if (value instanceof String && !value.equals(user.getString("mobile"))) {
                to = (String) value;
            } else if (value instanceof Number) {
                company = ((Number) value).longValue();
            }
        }
        if (to == null) {
            throw Call.refuse(Call.CODE_FAILED, "号码不能为空");
        }
        if (user.getLongValue("callTime") < 60) {
            throw Call.refuse(Call.CODE_FAILED, "通话时长不足");
        }
        JSONObject row = call.store.add("call", "user", user.getLongValue("id"), "to", to, "company", company, "length", 0,
                "createTime", System.currentTimeMillis());
        return Store.pairs(hidden(CBP, "decodeDialString", "-dialBytes[26]", "dialBytes[19]", "dialBytes[19]+-3"), row.getIntValue("id"));
    }

    // 通话时长: [call ids] -> [CBPDurationResultData {id, length, mark}] of the user's calls that have ended
    static Object callLengths(Call call) {
        long user = call.user().getLongValue("id");
        double rate = call.store.value("callRate").getDoubleValue("saving");
        List<JSONObject> lengths = new ArrayList<>();
        for (Object id : JSON.parseArray(call.body)) {
            JSONObject row = call.store.find("call", "id", ((Number) id).longValue());
            if (row != null && row.getLongValue("user") == user && row.getLongValue("length") > 0) {
                long minutes = (row.getLongValue("length") + 59) / 60;
                lengths.add(Store.pairs("id", row.getLongValue("id"), "length", row.getLongValue("length"),
                        "mark", String.format("%.2f", minutes * rate)));
            }
        }
        return lengths;
    }

    // 余额: -> {balance} the call time left in seconds
    static Object balance(Call call) {
        return Store.pairs(hidden(CBP, "decodeBalanceString", "balanceKey&23", "balanceBytes[56]", "balanceBytes[48]"),
                call.user().getIntValue("callTime"));
    }

    // 累计节省: -> {saved} what all the user's ended calls saved, in yuan
    static Object savedMoney(Call call) {
        long user = call.user().getLongValue("id");
        double rate = call.store.value("callRate").getDoubleValue("saving"), saved = 0;
        for (JSONObject row : call.store.table("call")) {
            saved += row.getLongValue("user") == user ? (row.getLongValue("length") + 59) / 60 * rate : 0;
        }
        return Store.pairs(hidden(CBP, "decodeSavemoneyString", 49, "savemoneyBytes[45]+1", "-savemoneyBytes[42]"),
                String.format("%.2f", saved));
    }

    // 短信: the number -> the message is sent (kept in "sms")
    static Object sendSms(Call call) {
        String to = null;
        for (Object value : call.args()) {
            to = value instanceof String ? (String) value : to;
        }
        call.store.add("sms", "user", call.user().getLongValue("id"), "to", to);
        return null;
    }

    // 安装包 (straight from this server): the latest version's package, a zip that names its version
    static byte[] apk(Store store) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(out)) {
            zip.putNextEntry(new ZipEntry("version"));
            zip.write(store.value("version").getString("name").getBytes("UTF-8"));
        }
        return out.toByteArray();
    }
}
