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
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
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

        /** Work whose failure is a malformed request. */
        interface Call {
            Reply run() throws Exception;
        }
    }

    static final class Reply {
        int status = 200;
        String type;
        byte[] body;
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

    /** One request: path, host, headers, query, and the body read as JSON or a form when it is one. */
    static final class Req {
        final String method, path, host;
        final Headers headers;
        final byte[] body;
        final Map<String, String> query = new LinkedHashMap<>(), form = new LinkedHashMap<>();
        JsonObject json;

        Req(HttpExchange ex) throws IOException {
            method = ex.getRequestMethod().toUpperCase(Locale.ROOT);
            URI uri = ex.getRequestURI();
            String p = uri.getPath() == null ? "/" : uri.getPath().replaceAll("/{2,}", "/");
            path = p.length() > 1 && p.endsWith("/") ? p.substring(0, p.length() - 1) : p;
            headers = ex.getRequestHeaders();
            String h = headers.getFirst("Host");
            host = h != null ? h.replaceFirst(":\\d+$", "") : uri.getHost() == null ? "" : uri.getHost();
            body = readAll(ex.getRequestBody());
            parseForm(uri.getRawQuery(), query);
            String type = headers.getFirst("Content-Type"), text = text().trim();
            if (headers.getFirst("Content-Encoding") == null && text.startsWith("{")) {
                try {
                    json = new JsonParser().parse(text).getAsJsonObject();
                } catch (Exception ignored) {
                    json = null;
                }
            } else if (type != null && type.contains("x-www-form-urlencoded")) {
                parseForm(text, form);
            }
        }

        String text() {
            return new String(body, StandardCharsets.UTF_8);
        }

        /** The first of the names found in the JSON body, the form, then the query. */
        String p(String... names) {
            for (String n : names) {
                JsonElement e = json == null ? null : json.get(n);
                if (e != null && !e.isJsonNull()) {
                    return e.isJsonPrimitive() ? e.getAsString() : e.toString();
                }
                if (form.containsKey(n)) {
                    return form.get(n);
                }
                if (query.containsKey(n)) {
                    return query.get(n);
                }
            }
            return null;
        }

        int i(String name, int def) {
            try {
                return Integer.parseInt(p(name));
            } catch (Exception e) {
                return def;
            }
        }

        Map<String, String> all() {
            Map<String, String> m = new LinkedHashMap<>(query);
            m.putAll(form);
            if (json != null) {
                for (Map.Entry<String, JsonElement> e : json.entrySet()) {
                    m.put(e.getKey(), e.getValue().isJsonPrimitive() ? e.getValue().getAsString() : e.getValue().toString());
                }
            }
            return m;
        }

        /** The login token from the header the app sends ("token"), a Bearer header, or a parameter. */
        String token() {
            String t = headers.getFirst("token");
            if (t == null) {
                t = headers.getFirst("X-Token");
            }
            String auth = headers.getFirst("Authorization");
            if (t == null && auth != null) {
                t = auth.replaceFirst("(?i)^Bearer\\s+", "").trim();
            }
            return t != null && !t.isEmpty() ? t : p("token", "access_token");
        }
    }

    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    private static final String JSON = "application/json; charset=utf-8";
    private static final List<Route> ROUTES = new ArrayList<>();
    private static Store store;
    private static boolean started;

    static {
        get("/weixin/login/code", (r, m) -> ok(st().login(r.p("code"), r.p("client"))));
        post("/weixin/app/info/android", (r, m) -> ok(st().configReport(r.token(), r.all())));
        post("/weixin/user/info/collector", (r, m) -> ok(st().collector(r.token(), r.p("identity"), r.p("target"), r.p("level"))));
        get("/weixin/user/info", (r, m) -> ok(st().userInfo(r.token())));
        get("/weixin/app/config/android", (r, m) -> ok(st().appConfig()));
        post("/weixin/verify/phone/send", (r, m) -> ok(st().sendSms(r.token(), r.p("phone"))));
        post("/weixin/verify/phone", (r, m) -> ok(st().verifyPhone(r.token(), r.p("phone"), r.p("code"))));
        get("/weixin/pt/list/([^/]+)", (r, m) -> ok(st().list(r.token(), m.group(1), r.i("pageNo", 1), r.i("pageSize", 10))));
        get("/weixin/pt/check", (r, m) -> ok(st().check(r.token())));
        get("/weixin/pt/available/date", (r, m) -> ok(st().availableDates(r.token(), r.p("campId"))));
        get("/weixin/pt/available/time", (r, m) -> ok(st().availableTimes(r.token(), r.p("campId"), r.p("date"))));
        post("/weixin/pt/camp/([^/]+)", (r, m) -> ok(st().book(r.token(), m.group(1), r.p("date"), r.p("time"))));
        route("PUT", "/weixin/pt/train/([^/]+)", (r, m) -> ok(st().reschedule(r.token(), m.group(1), r.p("date"), r.p("time"))));
        get("/weixin/pt/class/([^/]+)/record", (r, m) -> ok(st().record(r.token(), m.group(1))));
        route("*", "/weixin/pt/class/([^/]+)/classnote", (r, m) -> ok(st().classNote(r.token(), m.group(1))));
        get("/weixin/pt/camp/([^/]+)/train/([^/]+)/courseware", (r, m) -> ok(st().courseware(r.token(), m.group(1), m.group(2))));
        get("/weixin/pt/camp/([^/]+)/courseware", (r, m) -> ok(st().courseware(r.token(), m.group(1), r.p("trainId"))));
        get("/weixin/pt/camp/([^/]+)/train/([^/]+)/share", (r, m) -> ok(st().share(r.token(), m.group(1), m.group(2))));
        get("/weixin/app/update/android", (r, m) -> ok(st().update(r.token(), r.p("version", "versionName"))));
        get("/weixin/recommend/android", (r, m) -> ok(st().recommend(r.token(), r.i("page", 1), r.i("size", 10))));
        get("/weixin/pt/remark/text", (r, m) -> ok(st().remarkText(r.token(), r.p("teacherId"))));
        post("/weixin/user/pt/remark", (r, m) -> ok(st().remark(r.token(), r.p("train_id", "trainId"), r.p("camp_id", "campId"),
                r.p("score"), r.p("suggest"), r.json == null ? null : r.json.get("remark"))));
        get("/weixin/user/pt/remark", (r, m) -> ok(st().remarkOf(r.token(), r.p("train_id", "trainId"))));
        post("/weixin/orders/prepare/camp", (r, m) -> ok(st().prepareOrder(r.token(), r.p("campId"))));
        get("/weixin/orders/check/status/([^/]+)", (r, m) -> ok(st().orderStatus(r.token(), m.group(1))));
        post("/wxpay/notify", (r, m) -> ok(st().payNotify(r.p("orderId", "out_trade_no"), r.p("result", "result_code"))));
        // stat SDK
        post("/api/dynamicParam/v1/app/([^/]*)", (r, m) -> malformed(() ->
                new Reply(200, JSON, GSON.toJson(st().dynamicParams(m.group(1), r.host, r.text())).getBytes(StandardCharsets.UTF_8))));
        post("/api/stat/v1/(upload|debug)", (r, m) -> malformed(() -> {
            String enc = r.headers.getFirst("Content-Encoding");
            int n = st().statUpload(r.path, r.host, enc != null && enc.contains("gzip"), r.body);
            return ok(n);
        }));
        get("/d", (r, m) -> text(String.join(";", st().dns(r.p("dn")))));
        get("/api/dns/d", (r, m) -> text(String.join(",", st().dns(r.p("dn")))));
        get("/proof.html", (r, m) -> text("welcome"));
        // files and pages
        get("/download/([^/]+)", (r, m) -> {
            byte[] apk = st().apk(m.group(1));
            return apk == null ? notFound() : ranged(r, apk, "application/vnd.android.package-archive");
        });
        get("/audio/([^/]+)\\.mp3", (r, m) -> ranged(r, Media.mp3(8 + Math.abs(m.group(1).hashCode() % 24)), "audio/mpeg"));
        get(".+\\.(png|jpe?g)", (r, m) -> new Reply(200, "image/png",
                Media.png(Math.min(r.i("w", 96), 1080), Math.min(r.i("h", 96), 1920), r.path)));
        get("/s/([^/]+)", (r, m) -> html(faqPage()));
        get("/playback/index.html", (r, m) -> html("<h3>回放 " + esc(r.p("classId")) + " 第" + esc(r.p("part")) + "段</h3>"));
        get("/(index\\.html)?", (r, m) -> html(indexPage()));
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

    static Reply reply(int code, String msg, Object data) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("code", code);
        m.put("msg", msg);
        m.put("data", data);
        return new Reply(200, JSON, GSON.toJson(m).getBytes(StandardCharsets.UTF_8));
    }

    static Reply ok(Object data) {
        return reply(1, "ok", data);
    }

    private static Reply text(String s) {
        return new Reply(200, "text/plain; charset=utf-8", s.getBytes(StandardCharsets.UTF_8));
    }

    private static Reply html(String body) {
        return new Reply(200, "text/html; charset=utf-8", ("<!DOCTYPE html><html><head><meta charset=\"utf-8\">"
                + "<meta name=\"viewport\" content=\"width=device-width\"></head><body>" + body + "</body></html>")
                .getBytes(StandardCharsets.UTF_8));
    }

    private static Reply notFound() {
        Reply r = reply(404, "no such path", null);
        r.status = 404;
        return r;
    }

    /** A stat request that cannot be decoded is refused with 500, as the SDK expects of a failed send. */
    private static Reply malformed(Handler.Call call) {
        try {
            return call.run();
        } catch (Store.Refused e) {
            throw e;
        } catch (Exception e) {
            return new Reply(500, "text/plain; charset=utf-8", ("malformed: " + e).getBytes(StandardCharsets.UTF_8));
        }
    }

    /** Serves whole or, for "Range: bytes=a-[b]", the part with 206 (416 past the end). */
    private static Reply ranged(Req r, byte[] all, String type) {
        String range = r.headers.getFirst("Range");
        Matcher m = range == null ? null : Pattern.compile("bytes=(\\d*)-(\\d*)").matcher(range.trim());
        Reply out;
        if (m == null || !m.matches() || (m.group(1).isEmpty() && m.group(2).isEmpty())) {
            out = new Reply(200, type, all);
        } else {
            long from = m.group(1).isEmpty() ? Math.max(0, all.length - Long.parseLong(m.group(2))) : Long.parseLong(m.group(1));
            long to = m.group(1).isEmpty() || m.group(2).isEmpty() ? all.length - 1 : Math.min(all.length - 1, Long.parseLong(m.group(2)));
            if (from >= all.length || from > to) {
                out = new Reply(416, type, new byte[0]);
                out.headers.put("Content-Range", "bytes */" + all.length);
                return out;
            }
            byte[] part = new byte[(int) (to - from + 1)];
            System.arraycopy(all, (int) from, part, 0, part.length);
            out = new Reply(206, type, part);
            out.headers.put("Content-Range", "bytes " + from + "-" + to + "/" + all.length);
        }
        out.headers.put("Accept-Ranges", "bytes");
        return out;
    }

    private static String esc(String s) {
        return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    private static String indexPage() {
        StringBuilder sb = new StringBuilder("<h2>精选课程</h2><ul id=\"course-list\">");
        for (JsonObject camp : st().campList()) {
            sb.append("<li data-camp=\"").append(esc(Store.s(camp, "id"))).append("\">").append(esc(Store.s(camp, "title")))
                    .append(" · ").append(camp.getAsJsonArray("trains").size()).append("节课 · ¥")
                    .append(String.format(Locale.ROOT, "%.2f", camp.get("price").getAsLong() / 100.0)).append("</li>");
        }
        return sb.append("</ul><div id=\"feedback\"><h2>意见反馈</h2><textarea></textarea></div>").toString();
    }

    private static String faqPage() {
        JsonObject faq = st().faq();
        StringBuilder sb = new StringBuilder("<h2>").append(esc(Store.s(faq, "title"))).append("</h2>");
        for (JsonElement e : faq.getAsJsonArray("items")) {
            sb.append("<h4>").append(esc(Store.s(e.getAsJsonObject(), "q"))).append("</h4><p>")
                    .append(esc(Store.s(e.getAsJsonObject(), "a"))).append("</p>");
        }
        return sb.toString();
    }

    // ---------------------------------------------------------------- plumbing

    private static byte[] readAll(InputStream in) throws IOException {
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
            String k = eq < 0 ? pair : pair.substring(0, eq), v = eq < 0 ? "" : pair.substring(eq + 1);
            try {
                into.put(URLDecoder.decode(k, "UTF-8"), URLDecoder.decode(v, "UTF-8"));
            } catch (IllegalArgumentException ignored) {
                // a stray '%' in a body that is not a form
            }
        }
    }

    private static Reply dispatch(Req r) throws Exception {
        for (Route route : ROUTES) {
            Matcher m = route.path.matcher(r.path);
            if (m.matches() && (route.method.equals("*") || route.method.equals(r.method))) {
                try {
                    return route.handler.handle(r, m);
                } catch (Store.Refused e) {
                    return reply(e.code, e.getMessage(), null);
                }
            }
        }
        return notFound();
    }

    private static void handle(HttpExchange ex) {
        try {
            Reply reply;
            try {
                Req r = new Req(ex);
                if (!r.path.startsWith("/__stub/")) {
                    st().log(r.method + " " + r.host + ex.getRequestURI().getRawPath()
                            + (ex.getRequestURI().getRawQuery() == null ? "" : "?" + ex.getRequestURI().getRawQuery()));
                }
                reply = dispatch(r);
            } catch (Exception e) {
                e.printStackTrace();
                reply = reply(500, String.valueOf(e), null);
                reply.status = 500;
            }
            ex.getResponseHeaders().set("Content-Type", reply.type);
            for (Map.Entry<String, String> h : reply.headers.entrySet()) {
                ex.getResponseHeaders().set(h.getKey(), h.getValue());
            }
            boolean noBody = reply.body.length == 0 || "HEAD".equals(ex.getRequestMethod());
            ex.sendResponseHeaders(reply.status, noBody ? -1 : reply.body.length);
            if (!noBody) {
                try (OutputStream out = ex.getResponseBody()) {
                    out.write(reply.body);
                }
            }
        } catch (IOException e) {
            System.err.println("[stub] reply failed: " + e);
        } finally {
            ex.close();
        }
    }

    private static ExecutorService pool() {
        return Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stub-server");
            t.setDaemon(true);
            return t;
        });
    }

    private static SSLContext sslContext() throws Exception {
        char[] pass = System.getProperty("stub.keystorePassword", "changeit").toCharArray();
        KeyStore ks = KeyStore.getInstance("JKS");
        try (InputStream in = new FileInputStream(System.getProperty("stub.keystore", "stubs/stub-keystore.jks"))) {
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
        int port = port();
        HttpServer http;
        try {
            http = HttpServer.create(new InetSocketAddress(host(), port), 0);
        } catch (BindException e) {
            if (query("ping", null).isJsonPrimitive()) {
                started = true;
                System.out.println("[stub] " + host() + ":" + port + " is already served by a stand-in; using it");
                return;
            }
            throw new IllegalStateException("port " + port + " is taken", e);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        try {
            String seed = System.getProperty("stub.seed", "stubs/server/seed.json");
            store = new Store(new JsonParser().parse(new String(Files.readAllBytes(Paths.get(seed)), StandardCharsets.UTF_8))
                    .getAsJsonObject());
        } catch (IOException e) {
            throw new IllegalStateException("cannot read the seed", e);
        }
        serve(http);
        System.out.println("[stub] http on " + host() + ":" + port);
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
        server.setExecutor(pool());
        server.start();
    }

    public static void main(String[] args) throws InterruptedException {
        start();
        new CountDownLatch(1).await();
    }

    // ---------------------------------------------------------------- what tests and run scripts read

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

    private static List<Map<String, Object>> list(String what) {
        JsonElement e = query(what, null);
        return e.isJsonArray() ? GSON.fromJson(e, new TypeToken<List<Map<String, Object>>>() {
        }.getType()) : new ArrayList<>();
    }

    /** The last SMS code sent to this phone (what the SMS gateway delivered), or null. */
    public static String lastSmsCode(String phone) {
        JsonElement e = query("sms", phone);
        return e.isJsonNull() ? null : e.getAsString();
    }

    /**
     * Every stat upload received, decoded: path, host, debug, gzip, bytes, app, appVersion,
     * requestId, events (names), encrypted (fields left as the SDK encrypted them), body (the JSON).
     */
    public static List<Map<String, Object>> statUploads() {
        return list("stat");
    }

    /** Every dynamic-param request: appKey, host, body (device info), abTestGroupId. */
    public static List<Map<String, Object>> dynamicParamRequests() {
        return list("dynamic");
    }

    /** Every report to weixin/app/info/android/: its parameters plus uid and time. */
    public static List<Map<String, Object>> configReports() {
        return list("config");
    }

    /** Every order: orderId, uid, campId, amount, state (NOTPAY, SUCCESS, PAYERROR). */
    public static List<Map<String, Object>> orders() {
        return list("orders");
    }

    /** The id of the newest order, or null. */
    public static String lastOrderId() {
        List<Map<String, Object>> all = orders();
        return all.isEmpty() ? null : (String) all.get(all.size() - 1).get("orderId");
    }

    /** Every request line received: "METHOD host/path?query". */
    public static List<String> requests() {
        JsonElement e = query("requests", null);
        return e.isJsonArray() ? GSON.fromJson(e, new TypeToken<List<String>>() {
        }.getType()) : new ArrayList<>();
    }
}
