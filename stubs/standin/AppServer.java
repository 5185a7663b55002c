// Stand-in for the app's own server (which cannot be had): a small HTTP server on 127.0.0.1 that answers the
// app's calls from an in-memory Store. The app reaches it through a JVM setting, never an address in its code:
// start() installs a ProxySelector that sends http requests for the hosts of app.ui.ApiUrls to this server as
// their proxy (HttpUrlConnectionStack opens plain HttpURLConnections, which ask the selector). Calls are routed
// by their url to the names of the ApiUrls fields holding it, read at run time; a handler is registered per
// field name. Bodies and the client header are decrypted, and replies (ResultBean JSON) encrypted, with the
// app's own app.ui.AesCipher. The https urls of ApiUrls (WeChat's token and user-info calls) come the same way:
// start() also installs a URL handler for https that opens those hosts' urls as plain http (any other https url
// keeps the JVM's own handler), and their handlers answer plain JSON as WeChat does (handlePlain).
package standin;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.SocketAddress;
import java.net.URI;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.net.URLStreamHandler;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Executors;

import app.ui.AesCipher;
import app.ui.ApiUrls;

public class AppServer {
    /** Answers a call that does not go through ApiUrls and AesCipher (the analytics upload): the raw reply body. */
    public interface RawHandler {
        byte[] answer(HttpExchange exchange, byte[] body) throws Exception;
    }

    private static AppServer instance;

    private final HttpServer server;
    private final Store store = new Store();
    private final Map<String, Call.Handler> handlers = new HashMap<>();
    private final Set<String> open = new HashSet<>();
    private final Set<String> plainReplies = new HashSet<>();
    private final Map<String, RawHandler> raw = new HashMap<>();
    /** "host/path[?query]" of every ApiUrls string field -> the names of the fields holding it. */
    private final Map<String, List<String>> routes = new HashMap<>();
    private final Set<String> hosts = new HashSet<>();
    private final Map<String, Integer> failures = new HashMap<>();
    private final List<String> log = Collections.synchronizedList(new ArrayList<String>());

    /** Starts the shared server once (later calls return it) and points the JVM's http requests for the app's hosts at it. */
    public static synchronized AppServer start() {
        if (instance == null) {
            try {
                instance = new AppServer();
            } catch (Exception e) {
                throw new IllegalStateException("stand-in server did not start", e);
            }
            CoreCalls.register(instance);
            AnalyticsCalls.register(instance);
            MiscCalls.register(instance);
            EmployerCalls.register(instance);
            SocietyCalls.register(instance);
            JobsCalls.register(instance);
            AccountCalls.register(instance);
            instance.reset();
        }
        return instance;
    }

    private AppServer() throws Exception {
        for (Field field : ApiUrls.class.getFields()) {
            if (Modifier.isStatic(field.getModifiers()) && field.getType() == String.class) {
                String url = (String) field.get(null);
                URI uri = parse(url);
                if (uri != null && uri.getScheme() != null && uri.getScheme().matches("(?i)https?") && uri.getHost() != null) {
                    hosts.add(uri.getHost().toLowerCase());
                    String key = key(uri, true);
                    List<String> names = routes.get(key);
                    if (names == null) {
                        routes.put(key, names = new ArrayList<>());
                    }
                    names.add(field.getName());
                }
            }
        }
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread thread = new Thread(r, "stand-in server");
            thread.setDaemon(true);
            return thread;
        }));
        server.createContext("/", this::serve);
        server.start();
        final ProxySelector previous = ProxySelector.getDefault();
        final Proxy self = new Proxy(Proxy.Type.HTTP, server.getAddress());
        ProxySelector.setDefault(new ProxySelector() {
            @Override
            public List<Proxy> select(URI uri) {
                if ("http".equalsIgnoreCase(uri.getScheme()) && uri.getHost() != null
                        && hosts.contains(uri.getHost().toLowerCase())) {
                    return Collections.singletonList(self);
                }
                return previous != null ? previous.select(uri) : Collections.singletonList(Proxy.NO_PROXY);
            }

            @Override
            public void connectFailed(URI uri, SocketAddress address, IOException e) {
                if (previous != null) {
                    previous.connectFailed(uri, address, e);
                }
            }
        });
        final URL https = new URL("https://localhost/");
        URL.setURLStreamHandlerFactory(protocol -> !"https".equals(protocol) ? null : new URLStreamHandler() {
            @Override
            protected URLConnection openConnection(URL url) throws IOException {
                return hosts.contains(url.getHost().toLowerCase()) ? new URL("http", url.getHost(), url.getFile()).openConnection()
                        : new URL(https, url.toExternalForm()).openConnection();
            }
        });
    }

    /** The server's own base address (http://127.0.0.1:port), for callers that are handed an address. */
    public String address() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public Store store() {
        return store;
    }

    /** Empties the store and puts back each part's seed data. */
    public void reset() {
        synchronized (failures) {
            failures.clear();
        }
        log.clear();
        store.clear();
        CoreCalls.seed(store);
        MiscCalls.seed(store);
        SocietyCalls.seed(store);
        JobsCalls.seed(store);
        AccountCalls.seed(store);
    }

    /** Registers the handler of the call whose url ApiUrls holds under that field name; the caller must be signed in validly if signed in at all. */
    public void handle(String field, Call.Handler handler) {
        handlers.put(field, handler);
    }

    /** Like handle, for calls that start a login and so skip the check of the current one (login, register). */
    public void handleOpen(String field, Call.Handler handler) {
        handle(field, handler);
        open.add(field);
    }

    /** Like handle, for an outside service's call answered in plain JSON: the handler's value, a refusal as errcode/errmsg. */
    public void handlePlain(String field, Call.Handler handler) {
        handle(field, handler);
        plainReplies.add(field);
    }

    /** Registers a raw handler for requests made straight to this server under that path. */
    public void handleRaw(String path, RawHandler handler) {
        raw.put(path, handler);
    }

    /**
     * From now on the calls routed by that field name fail: with that HTTP status, or with a dropped connection
     * for 0 (HttpURLConnection resends a POST once when the connection drops). null ends it, as does reset().
     */
    public void fail(String field, Integer httpStatus) {
        synchronized (failures) {
            if (httpStatus == null) {
                failures.remove(field);
            } else {
                failures.put(field, httpStatus);
            }
        }
    }

    /** The field names (or raw paths) of the calls answered so far, oldest first. */
    public List<String> log() {
        synchronized (log) {
            return new ArrayList<>(log);
        }
    }

    private void serve(HttpExchange exchange) throws IOException {
        try {
            byte[] body = readAll(exchange.getRequestBody());
            URI uri = exchange.getRequestURI();
            RawHandler rawHandler = uri.getHost() == null ? raw.get(uri.getPath()) : null;
            if (rawHandler != null) {
                log.add(uri.getPath());
                reply(exchange, 200, rawHandler.answer(exchange, body));
                return;
            }
            String url = uri.toString();
            List<String> names = routes.get(key(uri, true));
            if (names == null && uri.getRawQuery() != null) {
                names = routes.get(key(uri, false));
            }
            String field = null;
            if (names != null) {
                for (String name : names) {
                    if (handlers.containsKey(name)) {
                        field = name;
                        break;
                    }
                }
            }
            if (field == null) {
                System.err.println("stand-in server: no handler for " + (names == null ? "a url outside ApiUrls" : "ApiUrls." + names));
                reply(exchange, 404, new byte[0]);
                return;
            }
            Integer failure;
            synchronized (failures) {
                failure = failures.get(field);
            }
            log.add(field);
            if (failure != null) {
                if (failure == 0) {
                    exchange.close();
                } else {
                    reply(exchange, failure, new byte[0]);
                }
                return;
            }
            String plain = body.length == 0 ? "" : decrypt(new String(body, StandardCharsets.UTF_8));
            JSONObject query = plain != null && plain.trim().startsWith("{") ? JSON.parseObject(plain) : new JSONObject();
            if (uri.getRawQuery() != null) {
                for (String pair : uri.getRawQuery().split("&")) {
                    String[] kv = pair.split("=", 2);
                    query.put(URLDecoder.decode(kv[0], "UTF-8"), kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
                }
            }
            Call call = new Call(field, url, body, plain, query, clientHeader(exchange), store);
            if (plainReplies.contains(field)) {
                Object data;
                try {
                    data = handlers.get(field).answer(call);
                } catch (Call.Refusal refusal) {
                    data = Store.pairs("errcode", refusal.code, "errmsg", refusal.getMessage());
                }
                reply(exchange, 200, JSON.toJSONString(data).getBytes(StandardCharsets.UTF_8));
                return;
            }
            JSONObject result = new JSONObject(true);
            try {
                if (call.userId() > 0 && !open.contains(field)) {
                    JSONObject user = store.user(call.userId());
                    if (user != null && user.getBooleanValue("frozen")) {
                        throw Call.refuse(Call.CODE_FROZEN, "账号已被冻结");
                    }
                    if (!store.signedIn(call.userId(), call.clientId())) {
                        throw Call.refuse(Call.CODE_LOGIN_EXPIRED, "登录已失效，请重新登录");
                    }
                }
                Object data = handlers.get(field).answer(call);
                result.put("code", 0);
                result.put("codemsg", call.message);
                result.put("data", data);
            } catch (Call.Refusal refusal) {
                result.put("code", refusal.code);
                result.put("codemsg", refusal.getMessage());
                result.put("data", refusal.data);
            }
            result.put("stamp", String.valueOf(System.currentTimeMillis()));
            result.put("nextPage", call.nextPage);
            reply(exchange, 200, AesCipher.encrypt(JSON.toJSONString(result)).getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            e.printStackTrace();
            reply(exchange, 500, new byte[0]);
        }
    }

    /** The client header is the one whose value decrypts to a JSON object (its name stays the app's). */
    private static JSONObject clientHeader(HttpExchange exchange) {
        for (List<String> values : exchange.getRequestHeaders().values()) {
            for (String value : values) {
                String plain = value.isEmpty() ? null : decrypt(value);
                if (plain != null && plain.trim().startsWith("{")) {
                    return JSON.parseObject(plain);
                }
            }
        }
        return new JSONObject();
    }

    /** The text AesCipher makes of an encrypted one, null for text it did not encrypt. */
    private static String decrypt(String text) {
        try {
            return AesCipher.decrypt(text);
        } catch (RuntimeException notEncrypted) {
            return null;
        }
    }

    private static void reply(HttpExchange exchange, int status, byte[] body) throws IOException {
        if (status != 200 && body.length == 0) {
            body = ("stand-in server: " + status).getBytes(StandardCharsets.UTF_8);
        }
        if (exchange.getResponseHeaders().getFirst("Content-Type") == null) {
            exchange.getResponseHeaders().set("Content-Type", "text/plain; charset=UTF-8");
        }
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    private static URI parse(String url) {
        try {
            return url == null ? null : new URI(url);
        } catch (Exception e) {
            return null;
        }
    }

    private static String key(URI uri, boolean withQuery) {
        String host = uri.getHost() == null ? "" : uri.getHost().toLowerCase();
        String path = uri.getRawPath() == null || uri.getRawPath().isEmpty() ? "/" : uri.getRawPath();
        return host + path + (withQuery && uri.getRawQuery() != null ? "?" + uri.getRawQuery() : "");
    }
}
