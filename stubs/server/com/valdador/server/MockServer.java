package com.valdador.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import javax.imageio.ImageIO;

/**
 * Stand-in for the app's backend: an HTTP server on loopback (com.sun.net.httpserver) that answers the API in the
 * envelope {"code","msg","data"} from a {@link Store}, serves files/img/*.png (generated) and files/app.apk, and keeps
 * the last upload to files/upload.
 * Tests: {@code MockServer s = new MockServer(); s.start(8088); ... s.stop();}. Alone: main [port], default 8088.
 */
public class MockServer {

    private HttpServer http;
    private ExecutorService pool;
    private Store store;
    private volatile String lastUpload;

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8088;
        MockServer server = new MockServer();
        server.start(port);
        System.out.println("Mock server listening on " + server.store.root);
    }

    /** Starts on 127.0.0.1:port with the seed data. */
    public synchronized void start(int port) throws IOException {
        if (http != null) {
            throw new IllegalStateException("already started");
        }
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        store = new Store("http://127.0.0.1:" + http.getAddress().getPort() + "/");
        http.createContext("/", this::handle);
        pool = Executors.newFixedThreadPool(4);
        http.setExecutor(pool);
        http.start();
    }

    public synchronized void stop() {
        if (http != null) {
            http.stop(0);
            pool.shutdownNow();
            http = null;
        }
    }

    /** The last SMS code sent to this phone (what the log shows), or null. */
    public String getLastSmsCode(String phone) {
        return store.lastSmsCode(phone);
    }

    /** Orders recorded by order/pay: order_no, uid, CourseId, PayType, amount, status, create_time. */
    public List<JSONObject> getOrders() {
        return store.orders();
    }

    /** Offline-class applications recorded by order/createorder: the form fields plus uid and create_time. */
    public List<JSONObject> getApplications() {
        return store.applications();
    }

    /** Back to the seed: users, tokens, codes, bindings, purchases, orders, applications, version. */
    public void reset() {
        store.reset();
        lastUpload = null;
    }

    /** The splash promotions api/splash answers (the seed has one); null makes it answer an error. */
    public void setSplash(JSONArray splash) {
        store.setSplash(splash);
    }

    /** The body of the last upload to files/upload, or null. */
    public String getLastUpload() {
        return lastUpload;
    }

    /** The latest version that app/version compares against (the seed has 2, not forced). */
    public void setLatestVersion(int versionCode, int isForce) {
        store.setLatestVersion(versionCode, isForce);
    }

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath().replaceFirst("^/+", "");
        try {
            if (path.startsWith("files/")) {
                serveFile(ex, path);
                return;
            }
            Map<String, String> params = params(ex);
            String code = "200";
            String msg = "成功";
            Object data;
            try {
                data = store.call(ex.getRequestMethod(), path, ex.getRequestHeaders().getFirst("token"), params);
            } catch (Store.ApiError e) {
                code = e.code;
                msg = e.getMessage();
                data = e.data;
            }
            JSONObject body = new JSONObject(true);
            body.put("code", code);
            body.put("msg", msg);
            body.put("data", data);
            System.out.println(ex.getRequestMethod() + " /" + path + " " + params + " -> " + code);
            send(ex, 200, "application/json; charset=utf-8",
                    JSON.toJSONString(body, SerializerFeature.WriteMapNullValue).getBytes(StandardCharsets.UTF_8));
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, "text/plain; charset=utf-8", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    /** Query string and form body (UTF-8); a JSON object body is read too. */
    private static Map<String, String> params(HttpExchange ex) throws IOException {
        Map<String, String> p = new LinkedHashMap<>();
        parseForm(ex.getRequestURI().getRawQuery(), p);
        String body;
        try (InputStream in = ex.getRequestBody()) {
            body = new String(Store.readAll(in), StandardCharsets.UTF_8).trim();
        }
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        if (body.startsWith("{") && type != null && type.contains("json")) {
            for (Map.Entry<String, Object> e : JSON.parseObject(body).entrySet()) {
                p.put(e.getKey(), e.getValue() == null ? null : String.valueOf(e.getValue()));
            }
        } else {
            parseForm(body, p);
        }
        return p;
    }

    private static void parseForm(String s, Map<String, String> p) throws IOException {
        if (s == null || s.isEmpty()) {
            return;
        }
        for (String pair : s.split("&")) {
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            if (!key.isEmpty()) {
                p.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
    }

    private void serveFile(HttpExchange ex, String path) throws IOException {
        if (path.equals("files/app.apk")) {
            try (InputStream in = MockServer.class.getResourceAsStream("app.apk")) {
                send(ex, 200, "application/vnd.android.package-archive", Store.readAll(in));
            }
        } else if (path.equals("files/upload")) {
            try (InputStream in = ex.getRequestBody()) {
                lastUpload = new String(Store.readAll(in), StandardCharsets.UTF_8);
            }
            send(ex, 200, "application/json; charset=utf-8",
                    "{\"code\":\"200\",\"msg\":\"成功\",\"data\":null}".getBytes(StandardCharsets.UTF_8));
        } else if (path.matches("files/img/[^/]+\\.png")) {
            send(ex, 200, "image/png", png(path));
        } else {
            send(ex, 404, "text/plain; charset=utf-8", ("not found: " + path).getBytes(StandardCharsets.UTF_8));
        }
        System.out.println(ex.getRequestMethod() + " /" + path);
    }

    /** A small plain PNG whose colour follows the name, with a darker frame. */
    private static byte[] png(String name) throws IOException {
        int rgb = java.awt.Color.HSBtoRGB((name.hashCode() & 0xff) / 255f, 0.45f, 0.85f);
        int frame = java.awt.Color.HSBtoRGB((name.hashCode() & 0xff) / 255f, 0.6f, 0.55f);
        int w = 120;
        int h = 80;
        BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                img.setRGB(x, y, x < 3 || y < 3 || x >= w - 3 || y >= h - 3 ? frame : rgb);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }

    private static void send(HttpExchange ex, int status, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }
}
