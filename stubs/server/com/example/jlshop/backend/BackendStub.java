/*
 * Backend stand-in for the app's servers (the shop API under api/appdataport/, the life-service API under
 * tp.php/, the update and image hosts), written for this project's tests and start: the real servers can't
 * be had here. It runs in-process on a free loopback port (JDK HttpServer + Gson); the JVM's
 * http.proxyHost/http.proxyPort point every plain-HTTP request of the app at it, so the app keeps its URLs.
 * State lives in memory, seeded from seed.json and the areas' files beside this file; each area adds its endpoints
 * through route().
 */
package com.example.jlshop.backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class BackendStub {

    /** The shop API's module path: api/appdataport/<module>/index.php?act=<act>. */
    public static final String SHOP = "api.shop.example/api/appdataport/";
    /** The life-service API's base. */
    public static final String DEMAND = "api.shop.example/tp.php/";

    /** A request as an endpoint sees it: the query and form fields merged, and the headers. */
    public static class Request {
        public final String method;
        public final String key;
        public final Map<String, String> params = new LinkedHashMap<>();
        public final Map<String, String> headers = new HashMap<>();
        public byte[] body;

        Request(String method, String key) {
            this.method = method;
            this.key = key;
        }

        public String get(String name) {
            return params.get(name);
        }

        /** A field that the endpoint can't do without: its absence is the server's error. */
        public String need(String name) {
            String v = params.get(name);
            if (v == null || v.isEmpty()) {
                throw new ApiError("参数错误：" + name);
            }
            return v;
        }
    }

    /** An error answered in the envelope, with a non-"0" status and its message. */
    public static class ApiError extends RuntimeException {
        public final String status;

        public ApiError(String msg) {
            this("1", msg);
        }

        public ApiError(String status, String msg) {
            super(msg);
            this.status = status;
        }
    }

    /** A body sent as it is, outside the envelope. */
    public static class Raw {
        final String type;
        final byte[] bytes;

        public Raw(String type, byte[] bytes) {
            this.type = type;
            this.bytes = bytes;
        }

        public Raw(String text) {
            this("text/plain; charset=utf-8", text.getBytes(StandardCharsets.UTF_8));
        }
    }

    public interface Endpoint {
        /** Returns the envelope's data, a Raw body, or throws ApiError. */
        Object handle(Request r);
    }

    private static BackendStub running;

    public final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    /** The in-memory state, seeded from seed.json. */
    public final JsonObject data;
    /** The sessions given out by user/login: sid → member id. */
    public final Map<String, String> sessions = new ConcurrentHashMap<>();
    private final Map<String, Endpoint> routes = new HashMap<>();
    private final HttpServer server;

    private BackendStub() throws IOException {
        data = new JsonObject();
        load("seed.json");
        ShopApi.register(this);
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::serve);
        // One thread per request, as a real server serves them side by side: a slow or held request (an image,
        // a tunnel that the stand-in refuses) doesn't hold up the others.
        server.setExecutor(java.util.concurrent.Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "backend-stub");
            t.setDaemon(true);
            return t;
        }));
        server.start();
    }

    /** Starts the stand-in once per JVM and points the JVM's HTTP proxy setting at it. */
    public static synchronized BackendStub start() throws IOException {
        if (running == null) {
            running = new BackendStub();
            System.setProperty("http.proxyHost", "127.0.0.1");
            System.setProperty("http.proxyPort", String.valueOf(running.server.getAddress().getPort()));
            System.setProperty("http.nonProxyHosts", "");
            // No HTTPS call leaves the machine either (the Alipay SDK's own requests): they end at the stand-in, which
            // serves no such tunnel.
            System.setProperty("https.proxyHost", "127.0.0.1");
            System.setProperty("https.proxyPort", String.valueOf(running.server.getAddress().getPort()));
        }
        return running;
    }

    /** Adds the top-level entries of a seed file beside this class to the state (each area keeps its own file). */
    public void load(String resource) throws IOException {
        try (InputStream in = BackendStub.class.getResourceAsStream(resource)) {
            JsonObject seed = new JsonParser().parse(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
            for (Map.Entry<String, JsonElement> e : seed.entrySet()) {
                data.add(e.getKey(), e.getValue());
            }
        }
    }

    /** The loopback port that the stand-in listens on. */
    public int port() {
        return server.getAddress().getPort();
    }

    /** Registers an endpoint under "host/path" or "host/path?act=name"; a key ending with "*" takes every key it begins. */
    public void route(String key, Endpoint endpoint) {
        routes.put(key, endpoint);
    }

    /** Registers a shop API endpoint: api/appdataport/<module>/index.php?act=<act>. */
    public void shop(String module, String act, Endpoint endpoint) {
        route(SHOP + module + "/index.php?act=" + act, endpoint);
    }

    private void serve(HttpExchange ex) throws IOException {
        URI uri = ex.getRequestURI();
        String host = uri.getHost() != null ? uri.getHost() : ex.getRequestHeaders().getFirst("Host");
        Map<String, String> query = parse(uri.getRawQuery());
        String path = uri.getPath().replaceAll("/{2,}", "/");
        String act = query.remove("act");
        Request r = new Request(ex.getRequestMethod(), host + path + (act != null ? "?act=" + act : ""));
        r.params.putAll(query);
        for (Map.Entry<String, java.util.List<String>> h : ex.getRequestHeaders().entrySet()) {
            r.headers.put(h.getKey().toLowerCase(), h.getValue().get(0));
        }
        r.body = readAll(ex.getRequestBody());
        String type = r.headers.get("content-type");
        if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
            r.params.putAll(parse(new String(r.body, StandardCharsets.UTF_8)));
        }
        Endpoint endpoint = endpoint(r.key);
        Object answer;
        if (endpoint == null) {
            send(ex, 404, new Raw("not found: " + r.key));
            return;
        }
        try {
            Object result;
            synchronized (this) { // the state is shared: one endpoint at a time works on it
                result = endpoint.handle(r);
            }
            answer = result instanceof Raw ? result : envelope("0", "成功", result);
        } catch (ApiError e) {
            answer = envelope(e.status, e.getMessage(), null);
        }
        send(ex, 200, answer instanceof Raw ? (Raw) answer
                : new Raw("application/json; charset=utf-8", gson.toJson(answer).getBytes(StandardCharsets.UTF_8)));
    }

    /** The element of the seeded array data[list] whose field key equals value, or null. */
    public JsonObject find(String list, String key, String value) {
        for (JsonElement e : data.getAsJsonArray(list)) {
            if (e.getAsJsonObject().has(key) && e.getAsJsonObject().get(key).getAsString().equals(value)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** The logged-in user of a request (fields SID and MID); a missing or stale session asks to sign in again. */
    public JsonObject session(Request r) {
        String mid = r.get("MID");
        if (mid == null || !mid.equals(sessions.get(String.valueOf(r.get("SID"))))) {
            throw new ApiError("请重新登录");
        }
        return find("users", "id", mid);
    }

    /** The user of a life-service request: its cookie "token=MID=<id>&SID=<sid>"; without a live session the answer is "未登录". */
    public JsonObject demandUser(Request r) {
        String cookie = String.valueOf(r.headers.get("cookie"));
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("MID=([^&;]*)&SID=([^&;]*)").matcher(cookie);
        if (!m.find() || !m.group(1).equals(sessions.get(m.group(2)))) {
            throw new ApiError("未登录");
        }
        return find("users", "id", m.group(1));
    }

    /** The endpoint registered under a key (or a prefix of it ending in "*"), or null: an area may hand on to the one before. */
    Endpoint endpoint(String key) {
        Endpoint endpoint = routes.get(key);
        for (Map.Entry<String, Endpoint> e : routes.entrySet()) {
            String k = e.getKey();
            if (endpoint == null && k.endsWith("*") && key.startsWith(k.substring(0, k.length() - 1))) {
                endpoint = e.getValue();
            }
        }
        return endpoint;
    }

    public static Map<String, Object> envelope(String status, String msg, Object data) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("status", status);
        m.put("msg", msg);
        if (data != null) {
            m.put("data", data);
        }
        return m;
    }

    private static void send(HttpExchange ex, int code, Raw raw) throws IOException {
        ex.getResponseHeaders().set("Content-Type", raw.type);
        ex.sendResponseHeaders(code, raw.bytes.length == 0 ? -1 : raw.bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(raw.bytes);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    private static Map<String, String> parse(String raw) throws IOException {
        Map<String, String> m = new LinkedHashMap<>();
        if (raw == null || raw.isEmpty()) {
            return m;
        }
        for (String pair : raw.split("&")) {
            int i = pair.indexOf('=');
            String k = URLDecoder.decode(i < 0 ? pair : pair.substring(0, i), "UTF-8");
            m.put(k, i < 0 ? "" : URLDecoder.decode(pair.substring(i + 1), "UTF-8"));
        }
        return m;
    }
}
