// 平台服务端的替身（原服务端无法取得）：核心，HTTP 路由、JSON 信封、会话
package com.ellaren.qyhq.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class Server {
    /** 未登录的状态码（信封里的 statusCode，HTTP 仍为 200） */
    public static final int NOT_LOGGED_IN = 401;
    public static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    public final Store store;
    public final Market market;
    private final HttpsServer http;
    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    private final Map<String, Route> routes = new ConcurrentHashMap<>();
    private final Map<String, Route> prefixRoutes = new ConcurrentHashMap<>();
    private final SecureRandom random = new SecureRandom();

    private Server(int httpPort) throws Exception {
        store = new Store();
        http = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), httpPort), 0);
        http.setHttpsConfigurator(new HttpsConfigurator(tls()));
        http.createContext("/", this::handle);
        // 单线程处理，状态无需另加锁
        http.setExecutor(executor);
        Accounts.register(this);
        Content.register(this);
        Funds.register(this);
        Storage.register(this);
        Contracts.register(this);
        market = new Market(this);
    }

    /** 0 = 任一空闲端口；载入种子数据，启动 HTTP 和行情 socket */
    public static Server start(int httpPort, int wsPort) throws Exception {
        Server s = new Server(httpPort);
        s.http.start();
        s.market.startSockets(wsPort);
        return s;
    }

    /** TLS：构建时为 127.0.0.1 自签的证书（build/cert.sh），位置与口令取自 -Dqyhq.keystore / -Dqyhq.keystore.password */
    static SSLContext tls() throws Exception {
        char[] pass = System.getProperty("qyhq.keystore.password", "qyhq-test").toCharArray();
        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(System.getProperty("qyhq.keystore", "target/qyhq-server.p12"))) {
            keys.load(in, pass);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keys, pass);
        SSLContext tls = SSLContext.getInstance("TLS");
        tls.init(kmf.getKeyManagers(), null, null);
        return tls;
    }

    public int httpPort() {
        return http.getAddress().getPort();
    }

    public int wsPort() {
        return market.wsPort();
    }

    public void stop() {
        market.stopSockets();
        http.stop(0);
        executor.shutdownNow();
    }

    /** 以 "/" 结尾的路径按前缀匹配；返回该路径原先的处理 */
    public Route route(String path, Route r) {
        return (path.endsWith("/") ? prefixRoutes : routes).put(path, r);
    }

    /** 该会话当前的图片验证码 */
    public String captchaCode(String sessionId) {
        Store.Session s = store.sessions.get(sessionId);
        return s == null ? null : s.captcha;
    }

    /** 最近一次生成的图片验证码 */
    public String lastCaptcha() {
        return store.lastCaptcha;
    }

    /** 给该手机号发出的短信验证码 */
    public String smsCode(String phone) {
        return store.smsCodes.get(phone);
    }

    Store.Session newSession() {
        byte[] b = new byte[16];
        random.nextBytes(b);
        StringBuilder sb = new StringBuilder();
        for (byte x : b) {
            sb.append(String.format("%02X", x));
        }
        Store.Session s = new Store.Session(sb.toString());
        store.sessions.put(s.id, s);
        return s;
    }

    public static Map<String, Object> ok(Object obj) {
        return ok(obj, "操作成功");
    }

    public static Map<String, Object> ok(Object obj, String msg) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("statusCode", 200);
        m.put("message", msg);
        m.put("obj", obj);
        return m;
    }

    public static Map<String, Object> fail(int code, String msg) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("statusCode", code);
        m.put("message", msg);
        m.put("obj", null);
        return m;
    }

    /** 分页：start 为从 1 起的页码，pageSize 为每页条数；obj = {totalCount, pageList} */
    public static Map<String, Object> page(List<?> rows, Call c) {
        int start = Math.max(1, c.intParam("start", 1));
        int size = Math.max(1, c.intParam("pageSize", 10));
        int from = Math.min(rows.size(), (start - 1) * size);
        int to = Math.min(rows.size(), from + size);
        Map<String, Object> obj = new LinkedHashMap<>();
        obj.put("totalCount", rows.size());
        obj.put("pageList", new ArrayList<Object>(rows.subList(from, to)));
        return ok(obj);
    }

    private void handle(HttpExchange ex) {
        try {
            String path = ex.getRequestURI().getPath();
            while (path.startsWith("/")) {
                path = path.substring(1);
            }
            Map<String, String> params = new LinkedHashMap<>();
            parseForm(ex.getRequestURI().getRawQuery(), params);
            String body = new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8);
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            if (type == null || type.startsWith("application/x-www-form-urlencoded")) {
                parseForm(body, params);
            }
            String host = ex.getRequestHeaders().getFirst("Host");
            String base = "https://" + (host != null ? host : "127.0.0.1:" + httpPort()) + "/";
            Call c = new Call(this, base, ex.getRequestMethod(), path, params, body, store.sessions.get(cookie(ex)));

            Object answer;
            int status = 200;
            Route r = find(path);
            if (r != null) {
                try {
                    answer = r.answer(c);
                } catch (NotLoggedIn e) {
                    answer = fail(NOT_LOGGED_IN, e.getMessage());
                }
            } else if (Images.known(store, path)) {
                answer = Images.solid(path);
            } else {
                status = 404;
                answer = fail(404, "无此接口：" + path);
            }
            if (c.newCookie != null) {
                ex.getResponseHeaders().add("Set-Cookie", "JSESSIONID=" + c.newCookie + "; Path=/");
            }
            byte[] out;
            if (answer instanceof byte[]) {
                out = (byte[]) answer;
                ex.getResponseHeaders().set("Content-Type", "image/png");
                ex.getResponseHeaders().set("Cache-Control", "no-store");
            } else if (answer instanceof String) {
                out = ((String) answer).getBytes(StandardCharsets.UTF_8);
                ex.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
            } else {
                out = GSON.toJson(answer).getBytes(StandardCharsets.UTF_8);
                ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            }
            ex.sendResponseHeaders(status, out.length == 0 ? -1 : out.length);
            try (OutputStream os = ex.getResponseBody()) {
                os.write(out);
            }
        } catch (Exception e) {
            e.printStackTrace();
            try {
                byte[] out = GSON.toJson(fail(500, "服务器错误：" + e)).getBytes(StandardCharsets.UTF_8);
                ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
                ex.sendResponseHeaders(500, out.length);
                ex.getResponseBody().write(out);
            } catch (Exception ignored) {
                // 连接已断
            }
        } finally {
            ex.close();
        }
    }

    private Route find(String path) {
        Route r = routes.get(path);
        if (r != null) {
            return r;
        }
        for (Map.Entry<String, Route> e : prefixRoutes.entrySet()) {
            if (path.startsWith(e.getKey())) {
                return e.getValue();
            }
        }
        return null;
    }

    private static String cookie(HttpExchange ex) {
        List<String> headers = ex.getRequestHeaders().get("Cookie");
        if (headers == null) {
            return "";
        }
        for (String h : headers) {
            for (String part : h.split(";")) {
                String[] kv = part.trim().split("=", 2);
                if (kv.length == 2 && kv[0].equals("JSESSIONID")) {
                    return kv[1];
                }
            }
        }
        return "";
    }

    private static void parseForm(String s, Map<String, String> into) throws Exception {
        if (s == null || s.isEmpty()) {
            return;
        }
        for (String pair : s.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            String[] kv = pair.split("=", 2);
            into.put(URLDecoder.decode(kv[0], "UTF-8"), kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
        }
    }

    private static byte[] readAll(InputStream in) throws Exception {
        ByteArrayOutputStream bo = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) {
            bo.write(buf, 0, n);
        }
        return bo.toByteArray();
    }

    /** 单独启动：端口取自参数或 -Dqyhq.http.port / -Dqyhq.ws.port */
    public static void main(String[] args) throws Exception {
        int httpPort = args.length > 0 ? Integer.parseInt(args[0]) : Integer.getInteger("qyhq.http.port", 18080);
        int wsPort = args.length > 1 ? Integer.parseInt(args[1]) : Integer.getInteger("qyhq.ws.port", 18081);
        Server s = start(httpPort, wsPort);
        System.out.println("qyhq.url=https://127.0.0.1:" + s.httpPort() + "/");
        System.out.println("qyhq.socket=wss://127.0.0.1:" + s.wsPort() + "/");
    }
}
