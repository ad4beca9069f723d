/*
 * Answers HTTP requests by matching method and path against a route table built in the static
 * block. Each route's handler calls into Store, and its result is wrapped as code, msg and data
 * JSON with status 200. A Store.Refused becomes a reply with its own code and message, an
 * unmatched path gets 404, and any other exception gets 500. start binds plain http, then tries
 * https on port 443. If the http port is taken by another stub that answers ping, the static
 * accessors read that server's state through /__stub/ without going through a proxy.
 */
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Type;
import java.net.BindException;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.URI;
import java.net.URL;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Stand-in for the app's servers (account, courses, after class, pay, update, web pages, the stat
 * SDK's dynamic params, uploads and HTTP DNS). Plain http on {stub.host}:{stub.port} (the JVM's http
 * proxy for every http host, addresses included) and https on {stub.host}:443 with
 * stubs/stub-keystore.jks (stubs/hosts maps the https hosts there). Serves by path; replies
 * are computed by {@link Store} from stubs/server/seed.json and what was sent before.
 */
public final class StubServer {

    /** A matched route's work. */
    interface Handler {
        Reply handle(Req r, Matcher m) throws Exception;
    }

    static final class Reply {
        int status;
        final String type;
        final byte[] body;
        final Map<String, String> headers = new LinkedHashMap<>();

        Reply(int status, String type, byte[] body) {
            this.status = status;
            this.type = type;
            this.body = body;
        }
    }

    private static final class Route {
        final String method;
        final Pattern path;
        final Handler handler;

        Route(String method, String path, Handler handler) {
            this.method = method;
            this.path = Pattern.compile(path);
            this.handler = handler;
        }
    }

    /** One request: path (no trailing slash), host, headers, and the parameters of the query, a form or a JSON body. */
    static final class Req {
        final String method, path, host;
        final Headers headers;
        final byte[] body;
        final Map<String, String> params = new LinkedHashMap<>();
        final JsonObject json;

        Req(HttpExchange ex) throws IOException {
            method = ex.getRequestMethod();
            String p = ex.getRequestURI().getPath();
            path = p.length() > 1 && p.endsWith("/") ? p.substring(0, p.length() - 1) : p;
            headers = ex.getRequestHeaders();
            host = headers.getFirst("Host").replaceFirst(":\\d+$", "");
            body = readAll(ex.getRequestBody());
            parseForm(ex.getRequestURI().getRawQuery(), params);
            String type = headers.getFirst("Content-Type"), text = new String(body, StandardCharsets.UTF_8);
            json = text.startsWith("{") ? new JsonParser().parse(text).getAsJsonObject() : null;
            if (type != null && type.contains("x-www-form-urlencoded")) {
                parseForm(text, params);
            }
        }

        /** The parameter from the JSON body, else from the form or query. */
        String p(String name) {
            JsonElement e = json == null ? null : json.get(name);
            return e != null && e.isJsonPrimitive() ? e.getAsString() : params.get(name);
        }

        int i(String name, int def) {
            String v = p(name);
            return v == null ? def : Integer.parseInt(v);
        }

        Map<String, String> all() {
            Map<String, String> m = new LinkedHashMap<>(params);
            for (Map.Entry<String, JsonElement> e : json.entrySet()) {
                m.put(e.getKey(), e.getValue().isJsonPrimitive() ? e.getValue().getAsString() : e.getValue().toString());
            }
            return m;
        }

        /** The login token, from the header the app sends it in. */
        String token() {
            return headers.getFirst("token");
        }
    }

    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    private static final String JSON = "application/json; charset=utf-8";
    private static final Type MAPS = new TypeToken<List<Map<String, Object>>>() {
    }.getType();
    private static final List<Route> ROUTES = new ArrayList<>();
    private static Store store;
    private static boolean started;

    static {
        get("/weixin/login/code", (r, m) -> ok(st().login(r.p("code"))));
        post("/weixin/app/info/android", (r, m) -> ok(st().configReport(r.token(), r.all())));
        post("/weixin/user/info/collector", (r, m) -> ok(st().collector(r.token(), r.p("identity"), r.p("target"), r.p("level"))));
        get("/weixin/user/info", (r, m) -> ok(st().userInfo(r.token())));
        get("/weixin/app/config/android", (r, m) -> ok(st().appConfig()));
        post("/weixin/verify/phone/send", (r, m) -> ok(st().sendSms(r.token(), r.p("phone"))));
        post("/weixin/verify/phone", (r, m) -> ok(st().verifyPhone(r.token(), r.p("phone"), r.p("code"))));
        get("/weixin/pt/list/(ready|not_arrange|finish)", (r, m) -> ok(st().list(r.token(), m.group(1), r.i("pageNo", 1), r.i("pageSize", 10))));
        get("/weixin/pt/check", (r, m) -> ok(st().check(r.token())));
        get("/weixin/pt/available/date", (r, m) -> ok(st().availableDates(r.token(), r.p("campId"))));
        get("/weixin/pt/available/time", (r, m) -> ok(st().availableTimes(r.token(), r.p("campId"), r.p("date"))));
        post("/weixin/pt/camp/([^/]+)", (r, m) -> ok(st().book(r.token(), m.group(1), r.p("date"), r.p("time"))));
        route("PUT", "/weixin/pt/train/([^/]+)", (r, m) -> ok(st().reschedule(r.token(), m.group(1), r.p("date"), r.p("time"))));
        get("/weixin/pt/class/([^/]+)/record", (r, m) -> ok(st().record(r.token(), m.group(1))));
        post("/weixin/pt/class/([^/]+)/classnote", (r, m) -> ok(st().classNote(r.token(), m.group(1))));
        get("/weixin/pt/camp/([^/]+)/train/([^/]+)/courseware", (r, m) -> ok(st().courseware(r.token(), m.group(1), m.group(2))));
        get("/weixin/pt/camp/([^/]+)/train/([^/]+)/share", (r, m) -> ok(st().share(r.token(), m.group(1), m.group(2))));
        get("/weixin/app/update/android", (r, m) -> ok(st().update(r.token(), r.p("version"))));
        get("/weixin/pt/remark/text", (r, m) -> ok(st().remarkText(r.token(), r.p("teacherId"))));
        post("/weixin/user/pt/remark", (r, m) -> ok(st().remark(r.token(), r.p("train_id"), r.p("camp_id"), r.i("score", 0),
                r.p("suggest"), r.json.getAsJsonArray("remark"))));
        get("/weixin/user/pt/remark", (r, m) -> ok(st().remarkOf(r.token(), r.p("train_id"))));
        post("/weixin/orders/prepare/camp", (r, m) -> ok(st().prepareOrder(r.token(), r.p("campId"))));
        get("/weixin/orders/check/status/([^/]+)", (r, m) -> ok(st().orderStatus(r.token(), m.group(1))));
        // WeChat's server telling this one how a payment ended (a host we lack: tests play it)
        post("/wxpay/notify", (r, m) -> ok(st().payNotify(r.p("out_trade_no"), r.p("result_code"))));
        // stat SDK: its params come as the whole body; an upload that cannot be decoded fails with 500
        post("/api/dynamicParam/v1/app/([^/]+)", (r, m) -> json(st().dynamicParams(m.group(1), r.json)));
        post("/api/stat/v1/(upload|debug)", (r, m) -> ok(st().statUpload(r.path, r.host,
                "gzip".equals(r.headers.getFirst("Content-Encoding")), r.body)));
        get("/d", (r, m) -> text(String.join(";", st().dns(r.p("dn")))));
        get("/api/dns/d", (r, m) -> text(String.join(",", st().dns(r.p("dn")))));
        get("/proof.html", (r, m) -> text("welcome"));
        // files and pages
        get("/download/([^/]+)", (r, m) -> {
            byte[] apk = st().apk(m.group(1));
            return apk == null ? error(404, "no such path") : ranged(r, apk, "application/vnd.android.package-archive");
        });
        get("/audio/([^/]+)\\.mp3", (r, m) -> ranged(r, Media.mp3(8 + Math.abs(m.group(1).hashCode() % 24)), "audio/mpeg"));
        get(".+\\.(png|jpg)", (r, m) -> new Reply(200, "image/png", Media.png(r.i("w", 96), r.i("h", 96), r.path)));
        get("/index\\.html", (r, m) -> html(indexPage()));
        // what tests read (see the accessors below)
        get("/__stub/([a-z]+)", (r, m) -> ok(st().control(m.group(1), r.p("arg"))));
    }

    private StubServer() {
    }

    private static void route(String method, String path, Handler h) {
        ROUTES.add(new Route(method, path, h));
    }

    private static void get(String path, Handler h) {
        route("GET", path, h);
    }

    private static void post(String path, Handler h) {
        route("POST", path, h);
    }

    private static synchronized Store st() {
        return store;
    }

    // ---------------------------------------------------------------- replies

    private static Reply json(Object o) {
        return new Reply(200, JSON, GSON.toJson(o).getBytes(StandardCharsets.UTF_8));
    }

    /** The app's reply shape, with HTTP status 200: code (1 = success), msg and data. */
    private static Reply reply(int code, String msg, Object data) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("code", code);
        m.put("msg", msg);
        m.put("data", data);
        return json(m);
    }

    private static Reply ok(Object data) {
        return reply(1, "ok", data);
    }

    private static Reply error(int status, String msg) {
        Reply r = reply(status, msg, null);
        r.status = status;
        return r;
    }

    private static Reply text(String s) {
        return new Reply(200, "text/plain; charset=utf-8", s.getBytes(StandardCharsets.UTF_8));
    }

    private static Reply html(String body) {
        return new Reply(200, "text/html; charset=utf-8", ("<!DOCTYPE html><html><head><meta charset=\"utf-8\">"
                + "<meta name=\"viewport\" content=\"width=device-width\"></head><body>" + body + "</body></html>")
                .getBytes(StandardCharsets.UTF_8));
    }

    /** The whole file, or for "Range: bytes=N-" inside it (a resumed download) the rest with 206. */
    private static Reply ranged(Req r, byte[] all, String type) {
        Matcher m = Pattern.compile("bytes=(\\d+)-").matcher(String.valueOf(r.headers.getFirst("Range")));
        long from = m.lookingAt() ? Long.parseLong(m.group(1)) : all.length;
        if (from >= all.length) {
            return new Reply(200, type, all);
        }
        Reply out = new Reply(206, type, Arrays.copyOfRange(all, (int) from, all.length));
        out.headers.put("Content-Range", "bytes " + from + "-" + (all.length - 1) + "/" + all.length);
        return out;
    }

    private static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    /** The web app's page (course list and feedback, the parts the app opens by the hash). */
    private static String indexPage() {
        StringBuilder sb = new StringBuilder("<h2>精选课程</h2><ul id=\"course-list\">");
        for (JsonObject camp : st().campList()) {
            sb.append("<li data-camp=\"").append(esc(Store.s(camp, "id"))).append("\">").append(esc(Store.s(camp, "title")))
                    .append(" · ").append(camp.getAsJsonArray("trains").size()).append("节课 · ¥")
                    .append(String.format(Locale.ROOT, "%.2f", camp.get("price").getAsLong() / 100.0)).append("</li>");
        }
        return sb.append("</ul><div id=\"feedback\"><h2>意见反馈</h2><textarea></textarea></div>").toString();
    }

    // ---------------------------------------------------------------- plumbing

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    private static void parseForm(String raw, Map<String, String> into) throws IOException {
        if (raw == null || raw.isEmpty()) {
            return;
        }
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            into.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8"),
                    eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
    }

    private static Reply dispatch(Req r) throws Exception {
        for (Route route : ROUTES) {
            Matcher m = route.path.matcher(r.path);
            if (m.matches() && route.method.equals(r.method)) {
                try {
                    return route.handler.handle(r, m);
                } catch (Store.Refused e) {
                    return reply(e.code, e.getMessage(), null);
                }
            }
        }
        return error(404, "no such path");
    }

    private static void handle(HttpExchange ex) {
        Reply reply;
        try {
            Req r = new Req(ex);
            if (!r.path.startsWith("/__stub/")) {
                URI uri = ex.getRequestURI();
                st().log(r.method + " " + r.host + uri.getRawPath() + (uri.getRawQuery() == null ? "" : "?" + uri.getRawQuery()));
            }
            reply = dispatch(r);
        } catch (Exception e) {
            e.printStackTrace();
            reply = error(500, String.valueOf(e));
        }
        try {
            ex.getResponseHeaders().set("Content-Type", reply.type);
            for (Map.Entry<String, String> h : reply.headers.entrySet()) {
                ex.getResponseHeaders().set(h.getKey(), h.getValue());
            }
            ex.sendResponseHeaders(reply.status, reply.body.length == 0 ? -1 : reply.body.length);
            try (OutputStream out = ex.getResponseBody()) {
                out.write(reply.body);
            }
        } catch (IOException e) {
            System.err.println("[stub] reply failed: " + e);
        } finally {
            ex.close();
        }
    }

    private static SSLContext sslContext() throws Exception {
        char[] pass = "changeit".toCharArray();
        KeyStore ks = KeyStore.getInstance("JKS");
        try (InputStream in = new FileInputStream("stubs/stub-keystore.jks")) {
            ks.load(in, pass);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, pass);
        SSLContext ctx = SSLContext.getInstance("TLS");
        ctx.init(kmf.getKeyManagers(), null, null);
        return ctx;
    }

    /** The loopback address the listeners bind and the JVM's proxy setting names (several runs may share a machine). */
    private static String host() {
        return System.getProperty("stub.host", "127.0.0.1");
    }

    private static int port() {
        return Integer.getInteger("stub.port", 18080);
    }

    /**
     * Starts the listeners once. When the port is already served by a stand-in (another class
     * loader of the same JVM, or another process), this one reads that server's state over http.
     */
    public static synchronized void start() {
        if (started) {
            return;
        }
        HttpServer http;
        try {
            http = HttpServer.create(new InetSocketAddress(host(), port()), 0);
        } catch (BindException e) {
            if (query("ping", null).isJsonPrimitive()) {
                started = true;
                System.out.println("[stub] " + host() + ":" + port() + " is already served by a stand-in; using it");
                return;
            }
            throw new IllegalStateException("port " + port() + " is taken", e);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        try {
            store = new Store(new JsonParser().parse(new String(Files.readAllBytes(Paths.get("stubs/server/seed.json")),
                    StandardCharsets.UTF_8)).getAsJsonObject());
        } catch (IOException e) {
            throw new IllegalStateException("cannot read the seed", e);
        }
        serve(http);
        System.out.println("[stub] http on " + host() + ":" + port());
        try {
            HttpsServer https = HttpsServer.create(new InetSocketAddress(host(), 443), 0);
            https.setHttpsConfigurator(new HttpsConfigurator(sslContext()));
            serve(https);
            System.out.println("[stub] https on " + host() + ":443");
        } catch (Exception e) {
            System.out.println("[stub] no https on " + host() + ":443 (" + e + "); http only");
        }
        started = true;
    }

    private static void serve(HttpServer server) {
        server.createContext("/", StubServer::handle);
        server.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stub-server");
            t.setDaemon(true);
            return t;
        }));
        server.start();
    }

    public static void main(String[] args) throws InterruptedException {
        start();
        new CountDownLatch(1).await();
    }

    // ---------------------------------------------------------------- what tests read

    private static JsonElement query(String what, String arg) {
        Store s = st();
        if (s != null) {
            return GSON.toJsonTree(s.control(what, arg));
        }
        try {
            URL url = new URL("http://" + host() + ":" + port() + "/__stub/" + what
                    + (arg == null ? "" : "?arg=" + URLEncoder.encode(arg, "UTF-8")));
            HttpURLConnection c = (HttpURLConnection) url.openConnection(Proxy.NO_PROXY);
            try (InputStream in = c.getInputStream()) {
                JsonElement data = new JsonParser().parse(new String(readAll(in), StandardCharsets.UTF_8))
                        .getAsJsonObject().get("data");
                return data == null ? JsonNull.INSTANCE : data;
            } finally {
                c.disconnect();
            }
        } catch (Exception e) {
            return JsonNull.INSTANCE;
        }
    }

    private static <T> List<T> list(String what, Type type) {
        JsonElement e = query(what, null);
        return e.isJsonArray() ? GSON.fromJson(e, type) : new ArrayList<>();
    }

    /** The SMS code waiting for this phone (what the SMS gateway delivered), or null. */
    public static String lastSmsCode(String phone) {
        JsonElement e = query("sms", phone);
        return e.isJsonNull() ? null : e.getAsString();
    }

    /** Every stat upload received, decoded: path, host, gzip, events (names), body (the JSON). */
    public static List<Map<String, Object>> statUploads() {
        return list("stat", MAPS);
    }

    /** Every dynamic-param request: appKey and the abTestGroupId given. */
    public static List<Map<String, Object>> dynamicParamRequests() {
        return list("dynamic", MAPS);
    }

    /** Every report to weixin/app/info/android/: its parameters plus uid. */
    public static List<Map<String, Object>> configReports() {
        return list("config", MAPS);
    }

    /** Every order: orderId, uid, campId, state (NOTPAY, SUCCESS, PAYERROR). */
    public static List<Map<String, Object>> orders() {
        return list("orders", MAPS);
    }

    /** Every request line received: "METHOD host/path?query". */
    public static List<String> requests() {
        return list("requests", new TypeToken<List<String>>() {
        }.getType());
    }
}
