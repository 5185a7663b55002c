// Stand-in for the app's own server (which cannot be had): one request as a handler of the stand-in sees it,
// after AppServer has decrypted the body and the client header with the app's own AesCipher.
package standin;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class Call {
    /** A handler answers one call: its return value becomes the reply's data under code 0. */
    public interface Handler {
        Object answer(Call call) throws Exception;
    }

    /** Thrown by a handler (see refuse) to answer with a non-zero code, a message and at most some data. */
    public static class Refusal extends RuntimeException {
        public final long code;
        public final Object data;

        Refusal(long code, String msg, Object data) {
            super(msg);
            this.code = code;
            this.data = data;
        }
    }

    /** Codes the managers act on (BaseSaveable): 58 the login is gone or taken over, 13 the account is frozen. */
    public static final long CODE_FAILED = 1, CODE_LOGIN_EXPIRED = 58, CODE_FROZEN = 13;

    /** The ApiUrls field name the call was routed by, the full request url and the decrypted body (null if not encrypted). */
    public final String field, url, body;
    /** The body as sent (for uploads, which are not encrypted). */
    public final byte[] raw;
    /** The body parsed as a JSON object (empty when the body was empty or not an object), plus the url's query parameters. */
    public final JSONObject query;
    /** The client header (m.httpheader.MainHeaderData as JSON): userid, clientId, versioncode, cityid... */
    public final JSONObject header;
    public final Store store;
    /** Set by a handler of a paged list: another page follows (the reply's nextPage). */
    public boolean nextPage;
    /** Set by a handler whose success the app shows as a message: the reply's codemsg. */
    public String message = "";

    Call(String field, String url, byte[] raw, String body, JSONObject query, JSONObject header, Store store) {
        this.field = field;
        this.url = url;
        this.raw = raw;
        this.body = body;
        this.query = query;
        this.header = header;
        this.store = store;
    }

    public static Refusal refuse(long code, String msg) {
        return new Refusal(code, msg, null);
    }

    public static Refusal refuse(long code, String msg, Object data) {
        return new Refusal(code, msg, data);
    }

    public long userId() {
        return header.getLongValue("userid");
    }

    public String clientId() {
        return String.valueOf(header.getString("clientId"));
    }

    public int versionCode() {
        return header.getIntValue("versioncode");
    }

    /** The located city, else the default city the client sends. */
    public int cityId() {
        int city = header.getIntValue("cityid");
        return city > 0 ? city : header.getIntValue("defcityid");
    }

    /** The signed-in user of the header; a call without one is refused. */
    public JSONObject user() {
        JSONObject user = store.user(userId());
        if (user == null) {
            throw refuse(CODE_FAILED, "请先登录");
        }
        return user;
    }

    public String str(String key) {
        return query.getString(key);
    }

    /**
     * A number of the query. Where key is missing, the only number the query holds (some managers send a
     * single version under a key of their own).
     */
    public long num(String key) {
        if (query.containsKey(key)) {
            return query.getLongValue(key);
        }
        Long only = null;
        for (Object value : query.values()) {
            if (value instanceof Number || value instanceof String && ((String) value).matches("-?\\d+")) {
                if (only != null) {
                    return 0;
                }
                only = Long.valueOf(value.toString());
            }
        }
        return only == null ? 0 : only;
    }

    /** The values of the body in the order sent (for managers whose keys are not plain). */
    public List<Object> args() {
        if (body == null || !body.trim().startsWith("{")) {
            return new ArrayList<>();
        }
        return new ArrayList<>(JSON.parseObject(body, Feature.OrderedField).values());
    }

    /** Rows page (from 1) of size. */
    public static <T> List<T> page(List<T> rows, long page, long size) {
        int from = (int) Math.min(rows.size(), Math.max(0, page - 1) * size);
        return new ArrayList<>(rows.subList(from, (int) Math.min(rows.size(), from + size)));
    }

    /** Like page, telling the app whether another page follows. */
    public <T> List<T> paged(List<T> rows, long page, long size) {
        nextPage = Math.max(1, page) * size < rows.size();
        return page(rows, page, size);
    }

    /** A time as the lists show it. */
    public static String date(long time) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(time));
    }

    public static String today() {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date());
    }
}
