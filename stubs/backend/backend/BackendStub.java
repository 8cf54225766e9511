package backend;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Stand-in for the app's backend (a server that can't be had here): the JDK's HTTP server on a
 * loopback port, with its state in memory and its catalogue in catalogue.json beside this file.
 * Login is a sign-in stand-in; minutes, redemption codes and orders stand in for billing and change
 * only through a test's own call (giveMinutes, registerCode, markPaid); the CD-key calls stand in
 * for a licence server and always refuse.
 */
public class BackendStub implements AutoCloseable {
    private final Gson gson = new Gson();
    private final HttpServer server;
    private final JsonObject catalogue;
    private final Map<String, String> tokens = new ConcurrentHashMap<>();
    private final Map<String, Map<String, String>> users = new ConcurrentHashMap<>();
    private final Map<String, Integer> minutes = new ConcurrentHashMap<>();
    private final Map<String, List<Map<String, String>>> records = new ConcurrentHashMap<>();
    private final Map<String, Integer> codes = new ConcurrentHashMap<>();
    // orderNo -> unpaid, paid or closed
    public final Map<String, String> orders = new ConcurrentHashMap<>();
    public final AtomicInteger orderQueries = new AtomicInteger();
    // the newest version: by default the app's own, so no update shows
    public volatile String version = "1.0.0";

    public BackendStub() throws IOException {
        catalogue = gson.fromJson(Files.readString(Path.of("stubs/backend/backend/catalogue.json")), JsonObject.class);
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void giveMinutes(String phone, int add) {
        minutes.merge(phone, add, Integer::sum);
    }

    public int minutes(String phone) {
        return minutes.getOrDefault(phone, 0);
    }

    public void registerCode(String code, int addMinutes) {
        codes.put(code, addMinutes);
    }

    public void markPaid(String orderNo) {
        orders.put(orderNo, "paid");
    }

    @Override
    public void close() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Map<String, String> query = new HashMap<>();
        String raw = exchange.getRequestURI().getRawQuery();
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            String[] kv = pair.split("=", 2);
            query.put(kv[0], kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
        }
        String token = String.valueOf(exchange.getRequestHeaders().getFirst("token"));
        // The download answers with 256 KiB of zero bytes. A real APK is a ZIP archive, so this
        // body can be downloaded but cannot be installed or opened as an APK.
        byte[] body = path.equals("/app.apk") ? new byte[256 * 1024]
                : gson.toJson(answer(path, query, token)).getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private Map<String, Object> answer(String path, Map<String, String> q, String token) {
        switch (path) {
            case "/home/categories":
                return ok(catalogue.get("categories"));
            case "/home/games":
                for (JsonElement category : catalogue.getAsJsonArray("categories")) {
                    if (category.getAsJsonObject().get("id").getAsString().equals(q.get("categoryId"))) {
                        return ok(category.getAsJsonObject().get("games"));
                    }
                }
                return ok(new JsonArray());
            case "/product/list":
                return ok(catalogue.get("products"));
            case "/app/version":
                return ok(Map.of("newVersion", version, "apkUrl", url() + "app.apk"));
            case "/cdkey/verify":
            case "/cdkey/bind":
                return refuse(403, "激活码无效");
            case "/user/login":
                return login(q.get("phone"), q.get("code"));
        }
        String phone = tokens.get(token);
        if (phone == null) {
            return refuse(401, "登录已失效");
        }
        switch (path) {
            case "/user/info":
                return ok(users.get(phone));
            case "/user/logout":
                tokens.remove(token);
                return ok(null);
            case "/user/cancel":
                tokens.values().removeIf(phone::equals);
                users.remove(phone);
                minutes.remove(phone);
                records.remove(phone);
                return ok(null);
            case "/user/timeCard":
                int left = minutes(phone);
                return ok(Map.of("remainingDuration", left / 1440 + "天" + left % 1440 / 60 + "时" + left % 60 + "分"));
            case "/user/records":
                return ok(records.getOrDefault(phone, List.of()));
            case "/game/open":
                records.computeIfAbsent(phone, p -> new ArrayList<>()).add(Map.of("gameName", q.get("gameName"),
                        "startTime", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date())));
                return ok(Map.of("remainingDuration", minutes(phone), "userID", phone));
            case "/code/redeem":
                Integer add = codes.remove(q.get("code"));
                if (add == null) {
                    return refuse(400, "兑换码无效或已使用");
                }
                giveMinutes(phone, add);
                return ok(null);
            case "/order/wx/place":
            case "/order/zfb/place":
                String pay = path.split("/")[2];
                String orderNo = pay + (orders.size() + 1);
                orders.put(orderNo, "unpaid");
                String codeUrl = pay + "://pay/" + orderNo + "?product=" + q.get("id") + "&num=" + q.get("num") + "&money=" + q.get("money");
                return ok(Map.of("orderNo", orderNo, "codeUrl", pay.equals("wx") ? codeUrl
                        : Map.of("alipay_trade_precreate_response", Map.of("qr_code", codeUrl))));
            case "/order/wx/query":
            case "/order/zfb/query":
                orderQueries.incrementAndGet();
                return ok("paid".equals(orders.get(q.get("orderNo"))));
            case "/order/wx/close":
            case "/order/zfb/close":
                orders.replace(q.get("orderNo"), "unpaid", "closed");
                return ok(null);
            default:
                return refuse(404, "未知接口 " + path);
        }
    }

    private Map<String, Object> login(String phone, String code) {
        String token = "token-" + phone + "-" + code;
        tokens.put(token, phone);
        users.computeIfAbsent(phone, p -> Map.of("avatar", "", "nickName", "用户" + p.substring(Math.max(0, p.length() - 4)), "mobile", p));
        return ok(Map.of("token", token, "userInfo", users.get(phone), "bidArm", "bid-arm", "accessKeyArm", "key-arm",
                "bidX86", "bid-x86", "accessKeyX86", "key-x86"));
    }

    private static Map<String, Object> ok(Object data) {
        Map<String, Object> answer = new HashMap<>();
        answer.put("code", 0);
        answer.put("data", data);
        return answer;
    }

    private static Map<String, Object> refuse(int code, String msg) {
        return Map.of("code", code, "msg", msg);
    }
}
