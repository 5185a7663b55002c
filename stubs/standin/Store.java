// Stand-in for the app's own server (which cannot be had): its in-memory store. Rows are JSON objects in named
// tables (a part keeps its own tables: "banner", "job", "news"...), single objects under a name ("version",
// "dictionary"...), the users and which device each user is signed in on. Tests seed it through these methods.
package standin;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Store {
    private final Map<String, List<JSONObject>> tables = new HashMap<>();
    private final Map<String, JSONObject> values = new HashMap<>();
    /** user id -> the clientId of the device the user signed in on last. */
    private final Map<Long, String> sessions = new HashMap<>();
    private long nextId = 10000;

    public synchronized void clear() {
        tables.clear();
        values.clear();
        sessions.clear();
        nextId = 10000;
    }

    public synchronized long nextId() {
        return ++nextId;
    }

    /** The rows of a table, in the order added (a copy: add rows through add). */
    public synchronized List<JSONObject> table(String name) {
        List<JSONObject> rows = tables.get(name);
        return rows == null ? new ArrayList<JSONObject>() : new ArrayList<>(rows);
    }

    /** Adds a row made of key/value pairs; a row without "id" gets the next id. */
    public synchronized JSONObject add(String table, Object... pairs) {
        JSONObject row = pairs(pairs);
        if (!row.containsKey("id")) {
            row.put("id", nextId());
        }
        List<JSONObject> rows = tables.get(table);
        if (rows == null) {
            tables.put(table, rows = new ArrayList<>());
        }
        rows.add(row);
        return row;
    }

    public synchronized boolean remove(String table, JSONObject row) {
        List<JSONObject> rows = tables.get(table);
        return rows != null && rows.remove(row);
    }

    /** The first row whose key equals value (numbers compare by value), or null. */
    public synchronized JSONObject find(String table, String key, Object value) {
        for (JSONObject row : table(table)) {
            Object field = row.get(key);
            if (field != null && (field.equals(value) || field instanceof Number && value instanceof Number
                    && ((Number) field).longValue() == ((Number) value).longValue())) {
                return row;
            }
        }
        return null;
    }

    /** A named object, made empty on first use; changes to it stay in the store. */
    public synchronized JSONObject value(String name) {
        JSONObject value = values.get(name);
        if (value == null) {
            values.put(name, value = new JSONObject());
        }
        return value;
    }

    /** Sets fields of a named object. */
    public synchronized JSONObject put(String name, Object... pairs) {
        JSONObject value = value(name);
        value.putAll(pairs(pairs));
        return value;
    }

    public JSONObject addUser(String mobile, String password, String nickname) {
        return add("user", "mobile", mobile, "password", password, "nickname", nickname);
    }

    public JSONObject user(long id) {
        return id > 0 ? find("user", "id", id) : null;
    }

    /** Signs the user in on that device; any other device's login is over (code 58 there). */
    public synchronized void signIn(long userId, String clientId) {
        sessions.put(userId, String.valueOf(clientId));
    }

    public synchronized void signOut(long userId) {
        sessions.remove(userId);
    }

    /** The login the device holds is still the user's current one. */
    public synchronized boolean signedIn(long userId, String clientId) {
        return String.valueOf(clientId).equals(sessions.get(userId));
    }

    static JSONObject pairs(Object... pairs) {
        JSONObject row = new JSONObject(true);
        for (int i = 0; i + 1 < pairs.length; i += 2) {
            row.put(String.valueOf(pairs[i]), pairs[i + 1]);
        }
        return row;
    }
}
