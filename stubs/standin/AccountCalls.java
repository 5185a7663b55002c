// Stand-in for the app's own server (which cannot be had): the calls of the account part. Register, reset
// password and third-party login (m.login.LoginManager), invitation code, profile and record upload
// (m.account.AccountRequestManager, app.ui.UploadTask), the mall user read after login (m.account.AccountManager),
// resume (m.resume.ResumeManager, app.ui.ResumeUploadTask), bind phone, change password and feedback
// (m.setting.SettingRequestManager). Tables: "smsCode" (the codes sent by SMS: mobile, code, purpose), "city",
// "resume" (one a user), "photo" (uploaded pictures, served under /photo?id=), "feedback"; call and collect
// records go to the jobs part's "callLog" and "collect". A user's invitation code is its mobile number.
// WeChat's own token and user-info calls (before the third-party login) are answered here too, in WeChat's
// plain JSON; "wechatToken" holds the codes taken and the access tokens given for them.
package standin;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.List;
import java.util.Random;
import java.util.UUID;

import app.ui.AesCipher;

public class AccountCalls {
    private static final Random RANDOM = new Random();
    private static String photoBase;

    static void register(AppServer server) {
        photoBase = server.address() + "/photo?id=";
        server.handleRaw("/photo", (exchange, body) -> Base64.getMimeDecoder().decode(server.store().find("photo", "id",
                Long.valueOf(exchange.getRequestURI().getQuery().substring(3))).getString("data")));
        server.handleOpen("url002", AccountCalls::thirdPartyLogin);
        server.handlePlain("WECHAT_TOKEN_URL", AccountCalls::wechatToken);
        server.handlePlain("WECHAT_USERINFO_URL", AccountCalls::wechatUserInfo);
        server.handleOpen("url004", call -> sendCode(call, "register", false));
        server.handleOpen("url005", AccountCalls::register);
        server.handleOpen("url006", call -> sendCode(call, "reset", true));
        server.handleOpen("url007", AccountCalls::resetPassword);
        server.handle("endpointString060", AccountCalls::checkInvitationCode);
        server.handle("endpointString012", call -> profile(call.store, call.user()));
        server.handle("endpointString013", AccountCalls::editProfile);
        server.handle("endpointString014", AccountCalls::uploadPhoto);
        server.handle("endpointString121", AccountCalls::uploadRecords);
        server.handle("url022", AccountCalls::mallUser);
        server.handle("RESUME_EDIT", AccountCalls::editResume);
        server.handle("RESUME_PREVIEW", AccountCalls::previewResume);
        server.handle("URL_BIND_PHONE_GET_CODE", call -> sendCode(call, "bind", false));
        server.handle("URL_BIND_PHONE", AccountCalls::bindPhone);
        server.handle("URL_CHANGE_PASSWORD", AccountCalls::changePassword);
        server.handle("URL_USER_FEEDBACK", AccountCalls::feedback);
        server.handle("URL_FEEDBACK_MESSAGE_LIST", AccountCalls::feedbackList);
    }

    /** The cities a profile can hold (the client sends only the id; CoreCalls serves them as the region file). */
    static void seed(Store store) {
        store.add("city", "id", 100, "name", "北京", "spell", "beijing");
        store.add("city", "id", 101, "name", "上海", "spell", "shanghai");
        store.add("city", "id", 102, "name", "深圳", "spell", "shenzhen");
    }

    /** The user as m.account.UserInfo reads it: the login fields plus the profile's own names. */
    static JSONObject profile(Store store, JSONObject user) {
        JSONObject info = CoreCalls.loginInfo(user);
        info.put("nickName", user.getString("nickname"));
        info.put("photo", user.getString("picture"));
        JSONObject city = store.find("city", "id", user.getIntValue("city"));
        info.put("cityName", city == null ? null : city.getString("name"));
        return info;
    }

    /** The one text value sent besides the user id (for managers whose keys are not plain). */
    private static String text(Call call) {
        for (Object value : call.query.values()) {
            if (value instanceof String) {
                return (String) value;
            }
        }
        return null;
    }

    /** The fields of a form post (uploads are not encrypted). */
    private static List<String> form(Call call) throws Exception {
        List<String> values = new ArrayList<>();
        for (String pair : new String(call.raw, StandardCharsets.UTF_8).split("&")) {
            if (pair.contains("=")) {
                values.add(URLDecoder.decode(pair.substring(pair.indexOf('=') + 1), "UTF-8"));
            }
        }
        return values;
    }

    private static JSONObject byMobile(Call call) {
        return call.store.find("user", "mobile", call.str("mobile"));
    }

    // 第三方登录: openid, photo, source (1 微信, 2 QQ) -> UserInfo; a new open id becomes a user without a mobile
    static Object thirdPartyLogin(Call call) {
        String key = call.num("source") == 1 ? "wechatId" : "qqId";
        JSONObject user = call.store.find("user", key, call.str("openid"));
        if (user == null) {
            user = call.store.add("user", key, call.str("openid"), "picture", call.str("photo"),
                    "nickname", call.num("source") == 1 ? "微信用户" : "QQ用户");
        }
        call.store.signIn(user.getLongValue("id"), call.clientId());
        return profile(call.store, user);
    }

    // 微信换取token: appid, secret, code, grant_type -> access_token, openid; a code serves once, and the open id
    // (the WeChat user who gave the code, as the app id sees it) is made from the app id and the code
    static Object wechatToken(Call call) {
        // Real WeChat also checks the app id and secret against a registered app and lets a code
        // lapse a few minutes after it is issued; this stub only requires them to be present, and
        // refuses a code only once it has been taken.
        String appId = call.str("appid"), code = call.str("code");
        if (!"authorization_code".equals(call.str("grant_type")) || appId == null || call.str("secret") == null
                || code == null || code.isEmpty() || call.store.find("wechatToken", "code", code) != null) {
            throw Call.refuse(40029, "invalid code");
        }
        // WeChat gives the same open id for the same user under one app on every login. Here the
        // open id comes from the app id together with the code, so every new code yields a new
        // open id, and each WeChat login through thirdPartyLogin makes a new user.
        String openId = "o" + UUID.nameUUIDFromBytes((appId + code).getBytes(StandardCharsets.UTF_8));
        String token = UUID.randomUUID().toString();
        call.store.add("wechatToken", "code", code, "openid", openId, "access_token", token);
        // WeChat's reply also carries a refresh_token (and a unionid for some apps); this stub
        // gives neither. The stored access token also never lapses here, since wechatUserInfo
        // makes no time check despite the 7200-second expires_in.
        return Store.pairs("access_token", token, "expires_in", 7200, "openid", openId, "scope", "snsapi_userinfo");
    }

    // 微信用户信息: access_token, openid -> the WeChat user of that token (no head picture)
    static Object wechatUserInfo(Call call) {
        JSONObject token = call.store.find("wechatToken", "access_token", call.str("access_token"));
        if (token == null || !token.getString("openid").equals(call.str("openid"))) {
            throw Call.refuse(40001, "invalid credential");
        }
        // WeChat's user info also holds sex, province, city, country and privilege (and a unionid
        // where the app has one); this stub returns only these three, so a client reading the
        // others finds them missing.
        return Store.pairs("openid", token.getString("openid"), "nickname", "微信用户", "headimgurl", "");
    }

    // 获取验证码 (注册、重置密码、绑定手机): mobile -> a new code for it in "smsCode"; registered: the mobile must
    // (reset) or must not (register, bind) have an account already
    static Object sendCode(Call call, String purpose, boolean registered) {
        String mobile = call.str("mobile");
        if (mobile == null || !mobile.matches("1\\d{10}")) {
            throw Call.refuse(Call.CODE_FAILED, "手机号格式不正确");
        }
        if ((byMobile(call) != null) != registered) {
            throw Call.refuse(Call.CODE_FAILED, registered ? "该手机号未注册" : "该手机号已注册");
        }
        JSONObject row = call.store.find("smsCode", "mobile", mobile);
        if (row != null) {
            call.store.remove("smsCode", row);
        }
        String code = String.valueOf(100000 + RANDOM.nextInt(900000));
        call.store.add("smsCode", "mobile", mobile, "code", code, "purpose", purpose);
        return null;
    }

    /** Takes the code sent to mobile for that purpose, refusing a wrong one. */
    private static void useCode(Call call, String mobile, String purpose) {
        JSONObject row = call.store.find("smsCode", "mobile", mobile);
        if (row == null || !purpose.equals(row.getString("purpose"))
                || !row.getString("code").equals(call.str("code"))) {
            throw Call.refuse(Call.CODE_FAILED, "验证码错误");
        }
        call.store.remove("smsCode", row);
    }

    // 注册: mobile, password, code, inviteCode -> UserInfo with inviteResult/inviteResultMsg; the device is signed in
    static Object register(Call call) {
        if (byMobile(call) != null) {
            throw Call.refuse(Call.CODE_FAILED, "该手机号已注册");
        }
        useCode(call, call.str("mobile"), "register");
        JSONObject user = call.store.addUser(call.str("mobile"), call.str("password"), "用户" + call.str("mobile").substring(7));
        user.put("logins", 1);
        call.store.signIn(user.getLongValue("id"), call.clientId());
        JSONObject info = profile(call.store, user);
        String code = call.str("inviteCode");
        if (code != null && !code.isEmpty()) {
            boolean taken = invite(call, user, code);
            info.put("inviteResult", taken);
            info.put("inviteResultMsg", taken ? "邀请码使用成功" : "邀请码不存在");
        }
        return info;
    }

    /** Records that the inviter holding code invited user; false when no other user holds it. */
    private static boolean invite(Call call, JSONObject user, String code) {
        JSONObject inviter = call.store.find("user", "mobile", code);
        if (inviter == null || inviter == user) {
            return false;
        }
        user.put("invitedBy", inviter.getLongValue("id"));
        inviter.put("invites", inviter.getIntValue("invites") + 1);
        return true;
    }

    // 重置密码: code, mobile, password
    static Object resetPassword(Call call) {
        JSONObject user = byMobile(call);
        if (user == null) {
            throw Call.refuse(Call.CODE_FAILED, "该手机号未注册");
        }
        useCode(call, call.str("mobile"), "reset");
        user.put("password", call.str("password"));
        return null;
    }

    // 校验邀请码: user, code -> the caller is the code holder's invitee (once)
    static Object checkInvitationCode(Call call) {
        JSONObject user = call.user();
        if (user.containsKey("invitedBy")) {
            throw Call.refuse(Call.CODE_FAILED, "已经填写过邀请码");
        }
        if (!invite(call, user, text(call))) {
            throw Call.refuse(Call.CODE_FAILED, "邀请码不存在");
        }
        call.message = "邀请码使用成功";
        return null;
    }

    // 修改资料: user and one of nickName, gender, birthday, city, signature
    static Object editProfile(Call call) {
        JSONObject user = call.user();
        if (call.query.containsKey("nickName")) {
            user.put("nickname", call.str("nickName"));
        } else if (call.query.containsKey("city")) {
            user.put("city", call.num("city"));
        } else if (call.query.containsKey("gender")) {
            user.put("gender", call.num("gender"));
        } else if (call.query.containsKey("birthday") || call.query.containsKey("signature")) {
            String key = call.query.containsKey("birthday") ? "birthday" : "signature";
            user.put(key, call.str(key));
        } else {
            throw Call.refuse(Call.CODE_FAILED, "参数错误");
        }
        return null;
    }

    private static String savePhoto(Call call, String base64) {
        Base64.getMimeDecoder().decode(base64);
        return photoBase + call.store.add("photo", "user", call.userId(), "data", base64).getLongValue("id");
    }

    // 上传头像: form with the picture in base64 -> its url, now the user's picture
    static Object uploadPhoto(Call call) throws Exception {
        List<String> fields = form(call);
        if (fields.isEmpty() || fields.get(0).isEmpty()) {
            throw Call.refuse(Call.CODE_FAILED, "图片为空");
        }
        String url = savePhoto(call, fields.get(0));
        call.user().put("picture", url);
        return url;
    }

    // 金币商城用户信息 (after each login): user -> MallUserInfo, the gold and sign-in streak the mall part keeps
    static Object mallUser(Call call) {
        JSONObject user = call.user();
        return Store.pairs("signedNum", user.getIntValue("signedNum"), "balance", user.getIntValue("gold"),
                "signAmount", call.store.value("signIn").getIntValue("dayAward"));
    }

    // 上传拨打/收藏记录: jobs, type (1 拨打, 2 收藏) -> the jobs' records of the caller in "callLog"/"collect"
    static Object uploadRecords(Call call) {
        long user = call.user().getLongValue("id");
        String table = call.num("type") == 1 ? "callLog" : "collect";
        for (Object job : call.query.getJSONArray("jobs")) {
            boolean known = false;
            for (JSONObject row : call.store.table(table)) {
                known |= row.getLongValue("user") == user && row.getLongValue("job") == ((Number) job).longValue();
            }
            if (!known) {
                call.store.add(table, "user", user, "job", ((Number) job).longValue(), "time", System.currentTimeMillis());
            }
        }
        return null;
    }

    // 编辑简历: form with the resume (AES of ResumeInfo) and at most a photo in base64 -> the resume id; the user's
    // resume is then complete (resumeintegrity "1", resumeNumber the id)
    static Object editResume(Call call) throws Exception {
        JSONObject sent = null;
        String photo = null;
        for (String field : form(call)) {
            String plain;
            try {
                plain = AesCipher.decrypt(field);
            } catch (RuntimeException notEncrypted) {
                plain = null;
            }
            if (plain != null && plain.trim().startsWith("{")) {
                sent = JSON.parseObject(plain);
            } else {
                photo = field;
            }
        }
        JSONObject user = call.user();
        if (sent == null || sent.getLongValue("user") != user.getLongValue("id")) {
            throw Call.refuse(Call.CODE_FAILED, "简历数据错误");
        }
        JSONObject resume = call.store.find("resume", "user", user.getLongValue("id"));
        if (resume == null) {
            resume = call.store.add("resume", "user", user.getLongValue("id"));
        }
        String oldPhoto = resume.getString("photo");
        resume.putAll(sent);
        resume.put("photo", photo != null && !photo.isEmpty() ? savePhoto(call, photo) : oldPhoto);
        user.put("resumeNumber", resume.getLongValue("id"));
        user.put("resumeintegrity", "1");
        return resume.getLongValue("id");
    }

    // 预览简历: user -> the caller's ResumeInfo
    static Object previewResume(Call call) {
        JSONObject resume = call.store.find("resume", "user", call.user().getLongValue("id"));
        if (resume == null) {
            throw Call.refuse(Call.CODE_FAILED, "您还没有创建简历");
        }
        JSONObject info = (JSONObject) resume.clone();
        info.remove("id");
        return info;
    }

    // 绑定手机: user, mobile, code, [password] -> the caller's mobile, and password when sent (a first bind sets one)
    static Object bindPhone(Call call) {
        JSONObject user = call.user();
        if (byMobile(call) != null) {
            throw Call.refuse(Call.CODE_FAILED, "该手机号已注册");
        }
        useCode(call, call.str("mobile"), "bind");
        user.put("mobile", call.str("mobile"));
        if (call.str("password") != null) {
            user.put("password", call.str("password"));
        }
        return null;
    }

    // 修改密码: user, oldpassword, newpassword
    static Object changePassword(Call call) {
        JSONObject user = call.user();
        if (!String.valueOf(user.getString("password")).equals(call.str("oldpassword"))) {
            throw Call.refuse(Call.CODE_FAILED, "原密码错误");
        }
        user.put("password", call.str("newpassword"));
        return null;
    }

    // 意见反馈: user, description, mobile -> the new FeedBackMessageData
    static Object feedback(Call call) {
        String content = call.str("description");
        if (content == null || content.trim().isEmpty()) {
            throw Call.refuse(Call.CODE_FAILED, "反馈内容不能为空");
        }
        return call.store.add("feedback", "user", call.user().getLongValue("id"), "content", content,
                "mobile", call.str("mobile"), "createTime", System.currentTimeMillis(), "replyTime", 0);
    }

    // 反馈列表: user, page size, [stamp], page (in that order) -> [FeedBackMessageData] of the caller, newest
    // first; a later page sees only feedback made up to the first page's stamp
    static Object feedbackList(Call call) {
        List<Object> args = call.args();
        long size = ((Number) args.get(1)).longValue(), page = ((Number) args.get(args.size() - 1)).longValue();
        long until = args.size() > 3 ? Long.parseLong((String) args.get(2)) : Long.MAX_VALUE;
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject row : call.store.table("feedback")) {
            if (row.getLongValue("user") == call.user().getLongValue("id") && row.getLongValue("createTime") <= until) {
                rows.add(row);
            }
        }
        rows.sort(Comparator.comparingLong(row -> -row.getLongValue("createTime")));
        return call.paged(rows, page, size);
    }
}
