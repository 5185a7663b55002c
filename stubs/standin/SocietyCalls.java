// Stand-in for the app's own server (which cannot be had): the calls of the society tab and the community.
// Audio (m.society.audio.AudioRequestManager: main list, banner, category list, detail, comments, vote, like,
// add comment), video (m.society.video.VideoNetworkMgr), red packets (m.society.redPacket.RedPacketRequestManager),
// social pages (m.social.SocialRequestManager) and community posts (m.community.CommunityNetworkManager with
// m.other.PicUpLoader). The managers hide their field names, so a handler reads the values by their order
// (org.json keeps the order they are put in), an id by the stored row it names, and a text as the one string sent.
package standin;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.zip.ZipInputStream;

import static standin.Call.date;
import static standin.Call.page;
import static standin.Call.today;

import app.ui.AesCipher;

public class SocietyCalls {

    static void register(AppServer server) {
        server.handle("url132", SocietyCalls::audioBanner);
        server.handle("url133", SocietyCalls::audioMainList);
        server.handle("url134", SocietyCalls::audioList);
        server.handle("url135", SocietyCalls::audioDetail);
        server.handle("url136", SocietyCalls::audioComments);
        server.handle("url137", SocietyCalls::audioVote);
        server.handle("url138", SocietyCalls::audioLike);
        server.handle("url139", SocietyCalls::audioAddComment);
        server.handle("hotVideoList", SocietyCalls::hotVideos);
        server.handle("videoCommentList", SocietyCalls::videoComments);
        server.handle("videoLike", SocietyCalls::videoLike);
        server.handle("videoDoComment", SocietyCalls::videoDoComment);
        server.handle("videoWatch", SocietyCalls::videoWatch);
        server.handle("videoHistoryList", SocietyCalls::userVideos);
        server.handle("endpointString145", SocietyCalls::redPacketMain);
        server.handle("endpointString146", SocietyCalls::redPacketFollow);
        server.handle("endpointString147", SocietyCalls::redPacketBill);
        server.handle("endpointString148", SocietyCalls::redPacketRobList);
        server.handle("endpointString149", SocietyCalls::redPacketRob);
        server.handle("endpointString150", SocietyCalls::redPacketOpenOrInfo);
        server.handle("endpointString151", SocietyCalls::redPacketSend);
        server.handle("endpointString152", SocietyCalls::redPacketThanks);
        server.handle("URL_GET_USER_INFO", SocietyCalls::userInfo);
        server.handle("URL_SET_FOLLOW_STATE", SocietyCalls::setFollowState);
        server.handle("URL_GET_FOLLOW_FANS_LIST", SocietyCalls::followFansList);
        server.handle("COMMUNITY_RESOURCE_QUERYGROUP", SocietyCalls::groups);
        server.handle("COMMUNITY_RESOURCE_PUBLISH", SocietyCalls::publish);
    }

    /** Two more users with videos and a red packet, audio groups and radios (one with a vote), and post groups. */
    static void seed(Store store) {
        JSONObject me = store.find("user", "mobile", "13800000000");
        me.put("gold", 1000);
        store.put("social", "followLimit", 10);
        store.put("audio", "bannerVersion", 1, "bannerTime", 5);
        JSONObject lan = store.addUser("13800000001", "123456", "小蓝");
        lan.putAll(Store.pairs("sex", 2, "age", 24, "city", "深圳", "sign", "爱听电台", "userLv", 3, "packetLv", 2, "gold", 500));
        JSONObject feng = store.addUser("13800000002", "123456", "阿峰");
        feng.putAll(Store.pairs("sex", 1, "userLv", 1, "packetLv", 1, "gold", 200));
        store.add("follow", "from", feng.getLongValue("id"), "to", me.getLongValue("id"), "day", "");
        store.add("audioBanner", "title", "职场电台", "type", 1, "openurl", "", "imageurl", "");
        long work = store.add("radioGroup", "name", "职场").getLongValue("id");
        long heart = store.add("radioGroup", "name", "情感").getLongValue("id");
        radio(store, work, "面试那些事", 1, "你会跳槽吗", "会", "不会", "看情况");
        radio(store, work, "新人第一年", 2);
        radio(store, heart, "深夜电台", 3);
        long first = video(store, lan, 640, 360, 12);
        video(store, lan, 640, 480, 3);
        video(store, feng, 480, 480, 30);
        store.add("videoComment", "video", first, "user", feng.getLongValue("id"), "content", "拍得好", "parent", 0L, "time", 1L);
        store.add("redPacket", "user", lan.getLongValue("id"), "mode", 0, "count", 3, "total", 30, "memo", "恭喜发财",
                "time", System.currentTimeMillis() - 60000);
        for (String name : Arrays.asList("找工作", "聊天", "吐槽")) {
            store.add("group", "name", name);
        }
    }

    private static void radio(Store store, long group, String name, long age, String... vote) {
        JSONObject radio = store.add("radio", "group", group, "name", name, "photo", "", "radioUrl", "radio" + age + ".mp3",
                "time", System.currentTimeMillis() - age * 60000, "view", 0);
        if (vote.length > 0) {
            radio.put("vote", Store.pairs("title", vote[0], "options", Arrays.asList(vote).subList(1, vote.length)));
        }
    }

    private static long video(Store store, JSONObject user, int width, int height, int viewers) {
        JSONObject video = store.add("video", "user", user.getLongValue("id"), "imageurl", "", "videourl", "",
                "videowidth", width, "videoheight", height, "viewers", viewers, "time", System.currentTimeMillis());
        video.put("videoid", video.getLongValue("id"));
        return video.getLongValue("id");
    }

    // ---- reading the request ----

    /** The i-th number sent (0 when there are fewer). */
    private static long num(Call call, int i) {
        for (Object value : call.args()) {
            if (value instanceof Number && i-- == 0) {
                return ((Number) value).longValue();
            }
        }
        return 0;
    }

    private static int count(Call call) {
        int n = 0;
        for (Object value : call.args()) {
            n += value instanceof Number ? 1 : 0;
        }
        return n;
    }

    /** The one text sent (a keyword, a comment, a paging stamp), else null. */
    private static String text(Call call) {
        for (Object value : call.args()) {
            if (value instanceof String) {
                return (String) value;
            }
        }
        return null;
    }

    /** The row of the table named by one of the numbers sent. */
    private static JSONObject row(Call call, String table) {
        for (Object value : call.args()) {
            JSONObject row = value instanceof Number ? call.store.find(table, "id", value) : null;
            if (row != null) {
                return row;
            }
        }
        return null;
    }

    private static JSONObject need(JSONObject row, String what) {
        if (row == null) {
            throw Call.refuse(Call.CODE_FAILED, what + "不存在");
        }
        return row;
    }

    /** A paging stamp (the reply stamp of the first page): only rows made up to then. */
    private static List<JSONObject> upTo(Call call, List<JSONObject> rows) {
        String stamp = text(call);
        if (stamp != null && stamp.matches("\\d+")) {
            rows.removeIf(row -> row.getLongValue("time") > Long.parseLong(stamp));
        }
        return rows;
    }

    private static List<JSONObject> where(Call call, String table, String key, long value) {
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject row : call.store.table(table)) {
            if (row.getLongValue(key) == value) {
                rows.add(row);
            }
        }
        return rows;
    }

    private static List<JSONObject> newestFirst(List<JSONObject> rows) {
        rows.sort(Comparator.comparingLong((JSONObject row) -> row.getLongValue("time")).reversed());
        return rows;
    }

    private static boolean liked(Call call, long target) {
        for (JSONObject like : where(call, "like", "target", target)) {
            if (like.getLongValue("user") == call.userId()) {
                return true;
            }
        }
        return false;
    }

    private static void like(Call call, long target) {
        if (liked(call, target)) {
            throw Call.refuse(Call.CODE_FAILED, "已经赞过了");
        }
        call.store.add("like", "user", call.user().getLongValue("id"), "target", target);
    }

    private static String name(Call call, long userId) {
        JSONObject user = call.store.user(userId);
        return user == null ? "" : user.getString("nickname");
    }

    // ---- audio ----

    // 电台横幅: version -> AudioBannerServiceData {version, time, dataList}
    static Object audioBanner(Call call) {
        JSONObject audio = call.store.value("audio");
        return Store.pairs("version", audio.getIntValue("bannerVersion"), "time", audio.getIntValue("bannerTime"),
                "dataList", call.store.table("audioBanner"));
    }

    private static JSONObject radioItem(Call call, JSONObject radio) {
        long id = radio.getLongValue("id");
        return Store.pairs("radioId", id, "name", radio.getString("name"), "photo", radio.getString("photo"),
                "photomin", radio.getString("photo"), "radioUrl", radio.getString("radioUrl"),
                "createTime", date(radio.getLongValue("time")), "view", radio.getString("view"),
                "comments", String.valueOf(where(call, "radioComment", "radio", id).size()),
                "applause", String.valueOf(where(call, "like", "target", id).size()));
    }

    private static List<JSONObject> radios(Call call, List<JSONObject> rows, long size, long page) {
        List<JSONObject> items = new ArrayList<>();
        for (JSONObject radio : page(newestFirst(upTo(call, rows)), page, size)) {
            items.add(radioItem(call, radio));
        }
        return items;
    }

    // 电台首页: [stamp,] showRange, page -> AudioMainData {groupList, radioList}
    static Object audioMainList(Call call) {
        List<JSONObject> groups = new ArrayList<>();
        for (JSONObject group : call.store.table("radioGroup")) {
            groups.add(Store.pairs("groupId", group.getLongValue("id"), "name", group.getString("name"), "photo", ""));
        }
        return Store.pairs("groupList", groups, "radioList", radios(call, call.store.table("radio"), num(call, 0), num(call, 1)));
    }

    // 分类列表: [stamp,] groupId, showRange, page -> AudioMainData {radioList} of the group
    static Object audioList(Call call) {
        long group = need(row(call, "radioGroup"), "分类").getLongValue("id");
        return Store.pairs("radioList", radios(call, where(call, "radio", "group", group), num(call, 1), num(call, 2)));
    }

    private static List<JSONObject> radioComments(Call call, long radio, long size, long page) {
        List<JSONObject> comments = new ArrayList<>();
        for (JSONObject comment : page(newestFirst(upTo(call, where(call, "radioComment", "radio", radio))), page, size)) {
            comments.add(comment(call, comment, "radioComment"));
        }
        return comments;
    }

    /** A comment as CommentBean and VideoCommentData read it. */
    private static JSONObject comment(Call call, JSONObject comment, String table) {
        long id = comment.getLongValue("id");
        JSONObject user = call.store.user(comment.getLongValue("user"));
        JSONObject reply = Store.pairs("id", id, "userId", comment.getLongValue("user"), "name", name(call, comment.getLongValue("user")),
                "faceurl", user == null ? null : user.getString("picture"), "time", date(comment.getLongValue("time")),
                "content", comment.getString("content"), "likers", where(call, "like", "target", id).size(),
                "liker", liked(call, id), "isLiker", liked(call, id));
        JSONObject parent = call.store.find(table, "id", comment.getLongValue("parent"));
        if (parent != null) {
            reply.put("replyName", name(call, parent.getLongValue("user")));
            reply.put("replyContent", parent.getString("content"));
        }
        return reply;
    }

    /** The vote of a radio with its counts as VoteItemBean, and the option the caller chose (-1 none). */
    private static JSONObject vote(Call call, JSONObject radio) {
        JSONObject vote = radio.getJSONObject("vote");
        if (vote == null) {
            return null;
        }
        List<String> texts = vote.getJSONArray("options").toJavaList(String.class);
        int[] counts = new int[texts.size()];
        int mine = -1;
        List<JSONObject> casts = where(call, "voteCast", "radio", radio.getLongValue("id"));
        for (JSONObject cast : casts) {
            counts[cast.getIntValue("option")]++;
            mine = cast.getLongValue("user") == call.userId() ? cast.getIntValue("option") : mine;
        }
        List<JSONObject> options = new ArrayList<>();
        for (int i = 0; i < texts.size(); i++) {
            options.add(Store.pairs("text", texts.get(i), "count", counts[i]));
        }
        return Store.pairs("voteId", radio.getLongValue("id"), "title", vote.getString("title"),
                "countTotal", casts.size(), "options", options, "mine", mine);
    }

    // 电台详情: [stamp,] postId, showRange, page -> AudioDetailBean; each call counts one more listen
    static Object audioDetail(Call call) {
        JSONObject radio = need(row(call, "radio"), "电台");
        long id = radio.getLongValue("id");
        radio.put("view", radio.getIntValue("view") + 1);
        JSONObject vote = vote(call, radio);
        int mine = vote == null ? -1 : vote.getIntValue("mine");
        return Store.pairs("radioInfo", radioItem(call, radio), "voteInfo", vote, "voteResult", Math.max(mine, 0),
                "voteFlag", mine >= 0 ? 1 : 0, "applauseFlag", liked(call, id) ? 1 : 0,
                "shareContent", radio.getString("name"), "shareUrl", "",
                "comments", radioComments(call, id, num(call, 1), num(call, 2)));
    }

    // 电台评论翻页: [stamp,] postId, showRange, page -> GetCommentsBean {comments}
    static Object audioComments(Call call) {
        JSONObject radio = need(row(call, "radio"), "电台");
        return Store.pairs("comments", radioComments(call, radio.getLongValue("id"), num(call, 1), num(call, 2)));
    }

    // 投票: postId, option -> GetVoteResultBean {radioId, voteResult, voteInfo}; one vote a user
    static Object audioVote(Call call) {
        JSONObject radio = need(row(call, "radio"), "电台");
        JSONObject vote = need(vote(call, radio), "投票");
        int option = (int) num(call, 1);
        if (vote.getIntValue("mine") >= 0) {
            throw Call.refuse(Call.CODE_FAILED, "您已经投过票了");
        }
        if (option < 0 || option >= vote.getJSONArray("options").size()) {
            throw Call.refuse(Call.CODE_FAILED, "选项不存在");
        }
        call.store.add("voteCast", "radio", radio.getLongValue("id"), "user", call.user().getLongValue("id"), "option", option);
        return Store.pairs("radioId", radio.getLongValue("id"), "voteResult", option, "voteInfo", vote(call, radio));
    }

    // 点赞: postId, type (0 the radio, 1 a comment) -> GetAudioLikeBean {postId, type, applause}
    static Object audioLike(Call call) {
        long type = num(call, 1);
        JSONObject target = need(row(call, type == 0 ? "radio" : "radioComment"), type == 0 ? "电台" : "评论");
        like(call, target.getLongValue("id"));
        return Store.pairs("postId", target.getLongValue("id"), "type", type,
                "applause", String.valueOf(where(call, "like", "target", target.getLongValue("id")).size()));
    }

    // 评论: postId, content, parentId (0 or the comment answered) -> GetCommentsBean with the first page
    static Object audioAddComment(Call call) {
        JSONObject radio = need(row(call, "radio"), "电台");
        String content = text(call);
        if (content == null || content.trim().isEmpty()) {
            throw Call.refuse(Call.CODE_FAILED, "评论不能为空");
        }
        JSONObject parent = call.store.find("radioComment", "id", num(call, 1));
        call.store.add("radioComment", "radio", radio.getLongValue("id"), "user", call.user().getLongValue("id"),
                "content", content, "parent", parent == null ? 0L : parent.getLongValue("id"), "time", System.currentTimeMillis());
        return Store.pairs("comments", radioComments(call, radio.getLongValue("id"), 20, 1));
    }

    // ---- video (VideoNetworkMgr sends its fields in hash order: ids by row, texts by type) ----

    private static JSONObject videoInfo(Call call, JSONObject video) {
        JSONObject info = new JSONObject(true);
        info.putAll(video);
        info.put("likers", where(call, "like", "target", video.getLongValue("id")).size());
        info.put("isLiker", liked(call, video.getLongValue("id")));
        return info;
    }

    private static List<JSONObject> videoInfos(Call call, List<JSONObject> videos) {
        List<JSONObject> infos = new ArrayList<>();
        for (JSONObject video : videos) {
            infos.add(videoInfo(call, video));
        }
        return infos;
    }

    // 热门视频: sort (paging stamp), page size -> [VideoInfoData], most watched first
    static Object hotVideos(Call call) {
        List<JSONObject> videos = upTo(call, call.store.table("video"));
        videos.sort(Comparator.comparingLong((JSONObject video) -> video.getLongValue("viewers")).reversed());
        return videoInfos(call, page(videos, 1, num(call, 0)));
    }

    private static List<JSONObject> videoCommentPage(Call call, long video) {
        List<JSONObject> comments = new ArrayList<>();
        for (JSONObject comment : newestFirst(upTo(call, where(call, "videoComment", "video", video)))) {
            comments.add(comment(call, comment, "videoComment"));
        }
        return page(comments, 1, 20);
    }

    // 视频评论: videoId, lastTime, page -> [VideoCommentData], newest first
    static Object videoComments(Call call) {
        return videoCommentPage(call, need(row(call, "video"), "视频").getLongValue("id"));
    }

    // 赞视频或评论: id, type -> nothing; one like a user
    static Object videoLike(Call call) {
        JSONObject target = row(call, "video");
        like(call, need(target != null ? target : row(call, "videoComment"), "视频").getLongValue("id"));
        return null;
    }

    // 发评论: videoId, commentId (0 or the comment answered), text, count -> the first page of comments
    static Object videoDoComment(Call call) {
        JSONObject video = need(row(call, "video"), "视频");
        JSONObject parent = row(call, "videoComment");
        String content = text(call);
        if (content == null || content.trim().isEmpty()) {
            throw Call.refuse(Call.CODE_FAILED, "评论不能为空");
        }
        call.store.add("videoComment", "video", video.getLongValue("id"), "user", call.user().getLongValue("id"),
                "content", content, "parent", parent == null ? 0L : parent.getLongValue("id"), "time", System.currentTimeMillis());
        return videoCommentPage(call, video.getLongValue("id"));
    }

    // 观看: videoId -> {viewers}
    static Object videoWatch(Call call) {
        JSONObject video = need(row(call, "video"), "视频");
        video.put("viewers", video.getIntValue("viewers") + 1);
        return Store.pairs("viewers", video.getIntValue("viewers"));
    }

    // 用户的视频: userId, lastTime, page -> [VideoInfoData], newest first
    static Object userVideos(Call call) {
        JSONObject user = need(row(call, "user"), "用户");
        return videoInfos(call, newestFirst(upTo(call, where(call, "video", "user", user.getLongValue("id")))));
    }

    // ---- social ----

    private static boolean follows(Call call, long from, long to) {
        for (JSONObject follow : where(call, "follow", "from", from)) {
            if (follow.getLongValue("to") == to) {
                return true;
            }
        }
        return false;
    }

    /** How many more users the caller may follow today. */
    private static int remainFollows(Call call) {
        int today = 0;
        for (JSONObject follow : where(call, "follow", "from", call.userId())) {
            today += today().equals(follow.getString("day")) ? 1 : 0;
        }
        return Math.max(0, call.store.value("social").getIntValue("followLimit") - today);
    }

    /** 0 none, 1 the caller follows the user, 2 the user follows the caller, 3 both. */
    private static int followState(Call call, long user) {
        return (follows(call, call.userId(), user) ? 1 : 0) + (follows(call, user, call.userId()) ? 2 : 0);
    }

    private static void follow(Call call, long user, boolean on) {
        long me = call.user().getLongValue("id");
        if (on && !follows(call, me, user)) {
            if (remainFollows(call) <= 0) {
                throw Call.refuse(Call.CODE_FAILED, "今天的关注次数已用完");
            }
            call.store.add("follow", "from", me, "to", user, "day", today());
        }
        for (JSONObject follow : where(call, "follow", "from", me)) {
            if (!on && follow.getLongValue("to") == user) {
                call.store.remove("follow", follow);
            }
        }
    }

    /** A user as SocialUserData reads it, seen by the caller. */
    private static JSONObject socialUser(Call call, JSONObject user) {
        long id = user.getLongValue("id");
        return Store.pairs("userId", id, "userName", user.getString("nickname"), "head", user.getString("picture"),
                "sex", user.getIntValue("sex"), "age", user.getIntValue("age"), "city", user.getString("city"),
                "sign", user.getString("sign"), "userLv", user.getIntValue("userLv"), "packetLv", user.getIntValue("packetLv"),
                "videoNum", where(call, "video", "user", id).size(), "followNum", where(call, "follow", "from", id).size(),
                "fansNum", where(call, "follow", "to", id).size(), "followState", followState(call, id),
                "remainFollows", remainFollows(call), "cash", user.getIntValue("gold"));
    }

    // 用户信息: userId -> SocialUserData
    static Object userInfo(Call call) {
        return socialUser(call, need(row(call, "user"), "用户"));
    }

    // 关注/取消关注: state (1 follow, 0 not), userId
    static Object setFollowState(Call call) {
        follow(call, need(row(call, "user"), "用户").getLongValue("id"), num(call, 0) == 1);
        return null;
    }

    // 关注/粉丝列表: userId (0 the caller), type (1 follows, 2 fans), page size[, stamp] -> [SocialUserData]
    static Object followFansList(Call call) {
        long user = num(call, 0) > 0 ? num(call, 0) : call.user().getLongValue("id");
        boolean fans = num(call, 1) == 2;
        List<JSONObject> users = new ArrayList<>();
        for (JSONObject follow : where(call, "follow", fans ? "to" : "from", user)) {
            JSONObject other = call.store.user(follow.getLongValue(fans ? "from" : "to"));
            if (other != null) {
                users.add(socialUser(call, other));
            }
        }
        return page(users, 1, num(call, 2));
    }

    // ---- red packets ----

    private static int sum(List<JSONObject> rows, String key) {
        int total = 0;
        for (JSONObject row : rows) {
            total += row.getIntValue(key);
        }
        return total;
    }

    private static List<JSONObject> grabsOf(Call call, long user) {
        return where(call, "grab", "user", user);
    }

    private static JSONObject myGrab(Call call, JSONObject packet) {
        for (JSONObject grab : where(call, "grab", "packet", packet.getLongValue("id"))) {
            if (grab.getLongValue("user") == call.userId()) {
                return grab;
            }
        }
        return null;
    }

    /** A user of the red-packet rankings as RedPacketUserData reads it. */
    private static JSONObject packetUser(Call call, JSONObject user) {
        long id = user.getLongValue("id");
        return Store.pairs("user", id, "name", user.getString("nickname"), "head", user.getString("picture"),
                "fansNum", where(call, "follow", "to", id).size(), "followNum", where(call, "follow", "from", id).size(),
                "redPacketLV", user.getIntValue("packetLv"), "userLV", user.getIntValue("userLv"),
                "robNum", sum(grabsOf(call, id), "coins"), "sendNum", sum(where(call, "redPacket", "user", id), "total"),
                "followState", followState(call, id), "clickFollow", 0);
    }

    // 红包首页: type (1 everything, 2 the cash totals) -> RedPacketMainData
    static Object redPacketMain(Call call) {
        long me = call.user().getLongValue("id");
        int today = 0;
        for (JSONObject grab : grabsOf(call, me)) {
            today += date(grab.getLongValue("time")).startsWith(today()) ? grab.getIntValue("coins") : 0;
        }
        JSONObject main = Store.pairs("cumulativeCash", sum(grabsOf(call, me), "coins"), "todayCash", today,
                "cumulativeSendCash", sum(where(call, "redPacket", "user", me), "total"), "remainFollows", remainFollows(call));
        if (num(call, 0) == 1) {
            List<JSONObject> users = new ArrayList<>(), recommend = new ArrayList<>();
            for (JSONObject user : call.store.table("user")) {
                users.add(packetUser(call, user));
                if (user.getLongValue("id") != me && !follows(call, me, user.getLongValue("id"))) {
                    recommend.add(packetUser(call, user));
                }
            }
            List<JSONObject> rob = new ArrayList<>(users), send = new ArrayList<>(users);
            rob.sort(Comparator.comparingInt((JSONObject user) -> user.getIntValue("robNum")).reversed());
            send.sort(Comparator.comparingInt((JSONObject user) -> user.getIntValue("sendNum")).reversed());
            main.putAll(Store.pairs("robList", rob, "sendList", send, "recommendList", recommend));
        }
        return main;
    }

    // 加关注: 1, userId
    static Object redPacketFollow(Call call) {
        follow(call, need(row(call, "user"), "用户").getLongValue("id"), true);
        return null;
    }

    // 红包记录: type (1 robbed, 2 sent), page size[, stamp] -> RedPacketBillInfo {info, packetLogs}
    static Object redPacketBill(Call call) {
        long me = call.user().getLongValue("id");
        boolean sent = num(call, 0) == 2;
        List<JSONObject> rows = newestFirst(upTo(call, sent ? where(call, "redPacket", "user", me) : grabsOf(call, me)));
        List<JSONObject> logs = new ArrayList<>();
        for (JSONObject row : page(rows, 1, num(call, 1))) {
            String from = sent ? row.getString("memo") : "抢到" + name(call, call.store.find("redPacket", "id", row.getLongValue("packet")).getLongValue("user")) + "的红包";
            logs.add(Store.pairs("type", from, "coins", row.getIntValue(sent ? "total" : "coins"), "date", date(row.getLongValue("time"))));
        }
        String info = (sent ? "共发出" : "共抢到") + rows.size() + "个红包，" + sum(rows, sent ? "total" : "coins") + "金币";
        return Store.pairs("info", info, "packetLogs", logs);
    }

    // 可抢的红包: page size[, stamp] -> [RedPacketRobItem], newest first; isFirst 1 while the caller may still open it
    static Object redPacketRobList(Call call) {
        List<JSONObject> items = new ArrayList<>();
        for (JSONObject packet : page(newestFirst(upTo(call, call.store.table("redPacket"))), 1, num(call, 0))) {
            boolean open = myGrab(call, packet) == null && left(call, packet) > 0;
            items.add(Store.pairs("packetId", packet.getLongValue("id"), "userName", name(call, packet.getLongValue("user")),
                    "date", date(packet.getLongValue("time")), "isFirst", open ? 1 : 0));
        }
        return items;
    }

    private static int left(Call call, JSONObject packet) {
        return packet.getIntValue("count") - where(call, "grab", "packet", packet.getLongValue("id")).size();
    }

    /** The packet as RedPacketDataInfo reads it, seen by the caller. */
    private static JSONObject packetInfo(Call call, JSONObject packet) {
        JSONObject sender = call.store.user(packet.getLongValue("user"));
        List<JSONObject> grabs = where(call, "grab", "packet", packet.getLongValue("id"));
        int best = 0;
        for (JSONObject grab : grabs) {
            best = Math.max(best, grab.getIntValue("coins"));
        }
        List<JSONObject> items = new ArrayList<>();
        for (JSONObject grab : grabs) {
            JSONObject user = call.store.user(grab.getLongValue("user"));
            items.add(Store.pairs("userId", user.getLongValue("id"), "userName", user.getString("nickname"), "head", user.getString("picture"),
                    "userLV", user.getIntValue("userLv"), "packetLV", user.getIntValue("packetLv"), "date", date(grab.getLongValue("time")),
                    "isLucky", left(call, packet) == 0 && grab.getIntValue("coins") == best ? 1 : 0,
                    "coins", grab.getIntValue("coins"), "awards", grab.getIntValue("awards")));
        }
        JSONObject mine = myGrab(call, packet);
        int coins = mine == null ? 0 : mine.getIntValue("coins");
        boolean thank = mine != null && mine.getIntValue("awards") == 0 && packet.getLongValue("user") != call.userId();
        return Store.pairs("userId", sender.getLongValue("id"), "userName", sender.getString("nickname"), "head", sender.getString("picture"),
                "userLV", sender.getIntValue("userLv"), "packetLV", sender.getIntValue("packetLv"), "memo", packet.getString("memo"),
                "pickInfo", "已领取" + grabs.size() + "/" + packet.getIntValue("count") + "个，共" + sum(grabs, "coins") + "/" + packet.getIntValue("total") + "金币",
                "coins", coins, "packetItems", items, "isThx", thank ? 1 : 0, "defaultThx", Math.min(1, coins), "maxThx", coins,
                "title", sender.getString("nickname") + "的红包", "content", packet.getString("memo"), "link", "");
    }

    // 抢红包: packetId -> RedPacketRobData {tag: 0 robbed already (with packetInfo), 1 may open, 2 none left (with packetInfo)}
    static Object redPacketRob(Call call) {
        JSONObject packet = need(row(call, "redPacket"), "红包");
        JSONObject sender = call.store.user(packet.getLongValue("user"));
        int tag = myGrab(call, packet) != null ? 0 : left(call, packet) > 0 ? 1 : 2;
        return Store.pairs("tag", tag, "packetId", packet.getLongValue("id"), "packetInfo", tag == 1 ? null : packetInfo(call, packet),
                "head", sender.getString("picture"), "userName", sender.getString("nickname"), "memo", packet.getString("memo"));
    }

    // 拆红包: packetId, 1 -> RedPacketDataInfo after taking a share; 红包详情: packetId -> RedPacketDataInfo
    static Object redPacketOpenOrInfo(Call call) {
        JSONObject packet = need(row(call, "redPacket"), "红包");
        if (count(call) > 1) {
            JSONObject me = call.user();
            if (myGrab(call, packet) != null) {
                throw Call.refuse(Call.CODE_FAILED, "您已经抢过这个红包了");
            }
            int left = left(call, packet);
            if (left <= 0) {
                throw Call.refuse(Call.CODE_FAILED, "红包已被抢完");
            }
            // 平均红包每份一样；总额红包按剩余金额平分，最后一份拿走余下的
            int rest = packet.getIntValue("total") - sum(where(call, "grab", "packet", packet.getLongValue("id")), "coins");
            int coins = packet.getIntValue("mode") == 1 ? packet.getIntValue("total") / packet.getIntValue("count") : left == 1 ? rest : rest / left;
            call.store.add("grab", "packet", packet.getLongValue("id"), "user", me.getLongValue("id"), "coins", coins,
                    "awards", 0, "time", System.currentTimeMillis());
            me.put("gold", me.getIntValue("gold") + coins);
        }
        return packetInfo(call, packet);
    }

    // 发红包: mode (0 the total, 1 each share), count, cash, message -> {packetId}; the caller pays the total
    static Object redPacketSend(Call call) {
        JSONObject me = call.user();
        int mode = (int) num(call, 0), count = (int) num(call, 1), cash = (int) num(call, 2);
        int total = mode == 1 ? cash * count : cash;
        if (count < 1 || total < count) {
            throw Call.refuse(Call.CODE_FAILED, "每个红包至少1金币");
        }
        if (me.getIntValue("gold") < total) {
            throw Call.refuse(Call.CODE_FAILED, "金币不足");
        }
        me.put("gold", me.getIntValue("gold") - total);
        JSONObject packet = call.store.add("redPacket", "user", me.getLongValue("id"), "mode", mode, "count", count,
                "total", total, "memo", text(call), "time", System.currentTimeMillis());
        return Store.pairs("packetId", packet.getLongValue("id"));
    }

    // 答谢: coins, senderId, packetId -> nothing; the coins go from the caller to the sender, once a packet
    static Object redPacketThanks(Call call) {
        JSONObject packet = need(row(call, "redPacket"), "红包");
        JSONObject grab = myGrab(call, packet);
        int coins = (int) num(call, 0);
        if (grab == null || grab.getIntValue("awards") > 0) {
            throw Call.refuse(Call.CODE_FAILED, "不能答谢这个红包");
        }
        if (coins < 1 || coins > grab.getIntValue("coins")) {
            throw Call.refuse(Call.CODE_FAILED, "答谢金额不对");
        }
        JSONObject me = call.user(), sender = call.store.user(packet.getLongValue("user"));
        grab.put("awards", coins);
        me.put("gold", me.getIntValue("gold") - coins);
        sender.put("gold", sender.getIntValue("gold") + coins);
        return null;
    }

    // ---- community ----

    // 发帖组群: -> [DataAGroup {id, name}]
    static Object groups(Call call) {
        return call.store.table("group");
    }

    // 发帖: a multipart upload, one part the encrypted DataPublish, one the zip of the pictures -> {id}
    static Object publish(Call call) throws Exception {
        JSONObject me = call.user();
        String form = new String(call.raw, StandardCharsets.ISO_8859_1);
        JSONObject post = null;
        int pictures = 0;
        for (String part : form.split("\r\n--")) {
            int start = part.indexOf("\r\n\r\n");
            if (start < 0) {
                continue;
            }
            String content = part.substring(start + 4);
            if (content.startsWith("PK")) {
                ZipInputStream zip = new ZipInputStream(new ByteArrayInputStream(content.getBytes(StandardCharsets.ISO_8859_1)));
                while (zip.getNextEntry() != null) {
                    pictures++;
                }
            } else if (post == null) {
                try {
                    post = JSON.parseObject(AesCipher.decrypt(new String(content.trim().getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8)));
                } catch (RuntimeException notThePost) {
                    post = null;
                }
            }
        }
        if (post == null || post.getString("content") == null || post.getString("content").trim().isEmpty()) {
            throw Call.refuse(Call.CODE_FAILED, "内容不能为空");
        }
        List<Long> groups = post.getJSONArray("groupid_list") == null ? new ArrayList<Long>() : post.getJSONArray("groupid_list").toJavaList(Long.class);
        if (groups.isEmpty() || groups.size() > 3) {
            throw Call.refuse(Call.CODE_FAILED, "请选择1到3个组群");
        }
        for (Long group : groups) {
            need(call.store.find("group", "id", group), "组群");
        }
        JSONObject row = call.store.add("post", "user", me.getLongValue("id"), "pictures", pictures, "time", System.currentTimeMillis());
        row.putAll(post);
        return Store.pairs("id", row.getLongValue("id"));
    }
}
