package apiserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Stand-in for the app's API host (which isn't named anywhere): a small HTTP server on the JDK's
 * HttpServer answering every ApiService endpoint from its own data (users, app version, user
 * sigs, record status, push devices, image uploads, temporary storage tokens, live rooms).
 * Replies are {"code":0,"msg":..,"data":..}; errors have code -1. Uploads and the app file are
 * served by GET. A client without a session cookie gets one ("sid", a day long) with any reply.
 */
public final class ApiStubServer {

    /** A request as received: method, path, headers (lower-case names) and raw body text. */
    public record Request(String method, String path, Map<String, String> headers, String body) {
        public String token() {
            return headers.get("account-token");
        }
    }

    private static final byte[] AVATAR = Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNk+M9QDwADhgGAWjR9awAAAABJRU5ErkJggg==");

    private final HttpServer server;
    private final String baseUrl;
    private final Map<Integer, JsonObject> users = new LinkedHashMap<>();
    private final Map<String, byte[]> files = new HashMap<>();
    private final Map<String, String> recordStatus = new HashMap<>();
    private final List<JsonObject> pushDevices = new ArrayList<>();
    private final Map<String, JsonObject> rooms = new HashMap<>();
    private final byte[] appFile = new byte[4096];
    private long nextRoomNo = 100001;
    private String latestVer;
    private boolean forced;
    private Request lastRequest;

    private ApiStubServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        baseUrl = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        String[][] seed = {{"1001", "alice", "爱丽丝"}, {"1002", "bob", "鲍勃"}, {"1003", "carol", "卡萝"}};
        for (String[] s : seed) {
            JsonObject u = new JsonObject();
            u.addProperty("accountToken", "token-" + s[0]);
            u.addProperty("avatar", baseUrl + "uploads/avatar" + s[0] + ".png");
            u.addProperty("nickname", s[2]);
            u.addProperty("userId", Integer.parseInt(s[0]));
            u.addProperty("username", s[1]);
            users.put(Integer.parseInt(s[0]), u);
            files.put("avatar" + s[0] + ".png", AVATAR);
        }
        for (int i = 0; i < appFile.length; i++) appFile[i] = (byte) (i * 31 + 7);
        setLatestVersion("1.0.1", false);
        server.createContext("/", this::handle);
    }

    public static ApiStubServer start(int port) {
        try {
            ApiStubServer s = new ApiStubServer(port);
            s.server.start();
            return s;
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    public static void main(String[] args) {
        System.out.println(start(args.length > 0 ? Integer.parseInt(args[0]) : 18080).getBaseUrl());
    }

    public String getBaseUrl() {
        return baseUrl;
    }

    public synchronized void setLatestVersion(String ver, boolean forced) {
        this.latestVer = ver;
        this.forced = forced;
    }

    public synchronized String getRecordStatus(String id) {
        return recordStatus.get(id);
    }

    public synchronized List<JsonObject> getPushDevices() {
        return new ArrayList<>(pushDevices);
    }

    public synchronized boolean hasRoom(String id) {
        return rooms.containsKey(id);
    }

    public synchronized Request getLastRequest() {
        return lastRequest;
    }

    private synchronized void handle(HttpExchange ex) throws IOException {
        String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        Map<String, String> headers = new HashMap<>();
        ex.getRequestHeaders().forEach((k, v) -> headers.put(k.toLowerCase(), v.get(0)));
        String path = ex.getRequestURI().getPath();
        lastRequest = new Request(ex.getRequestMethod(), path, headers, body);
        if (!headers.getOrDefault("cookie", "").contains("sid=")) {
            ex.getResponseHeaders().add("Set-Cookie", "sid=" + rnd() + "; Path=/; Max-Age=86400");
        }
        if ("GET".equals(ex.getRequestMethod())) {
            byte[] bytes = path.startsWith("/uploads/") ? files.get(path.substring(9))
                    : path.equals("/download/" + fileName()) ? appFile : null;
            send(ex, bytes == null ? 404 : 200, bytes == null ? new byte[0] : bytes);
            return;
        }
        JsonObject req;
        try {
            JsonElement e = body.isBlank() ? new JsonObject() : JsonParser.parseString(body);
            req = e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
        } catch (RuntimeException e) {
            reply(ex, -1, "请求格式错误", null);
            return;
        }
        JsonObject user = null;
        for (JsonObject u : users.values()) {
            if (u.get("accountToken").getAsString().equals(headers.get("account-token"))) user = u;
        }
        switch (path) {
            case "/api/app/version" -> reply(ex, 0, "ok", version(str(req, "app_ver")));
            case "/api/user/sig" -> {
                if (user == null) reply(ex, -1, "未登录", null);
                else reply(ex, 0, "ok", new JsonPrimitive(userSig(String.valueOf(user.get("userId").getAsInt()))));
            }
            case "/api/user/info" -> {
                JsonObject found = null;
                for (JsonObject u : users.values()) {
                    if (u.get("userId").getAsString().equals(str(req, "uid"))) found = u.deepCopy();
                }
                if (found == null) {
                    reply(ex, -1, "用户不存在", null);
                    return;
                }
                if (user == null || user.get("userId").getAsInt() != found.get("userId").getAsInt()) {
                    found.remove("accountToken");
                }
                reply(ex, 0, "ok", found);
            }
            case "/api/call/status" -> {
                String id = str(req, "id");
                if (id == null) reply(ex, -1, "缺少id", null);
                else {
                    recordStatus.put(id, str(req, "status"));
                    reply(ex, 0, "ok", null);
                }
            }
            case "/api/push/device" -> {
                JsonObject d = req.deepCopy();
                if (user != null) d.add("userId", user.get("userId"));
                pushDevices.add(d);
                reply(ex, 0, "ok", null);
            }
            case "/api/upload/image" -> upload(ex, req);
            case "/api/cos/token" -> {
                if (user == null) {
                    reply(ex, -1, "未登录", null);
                    return;
                }
                JsonObject c = new JsonObject();
                // These credentials are random strings that Tencent COS would not accept; they
                // only have the shape of an STS reply.
                c.addProperty("tmpSecretId", "AKID" + rnd());
                c.addProperty("tmpSecretKey", rnd());
                c.addProperty("sessionToken", rnd() + rnd());
                JsonObject t = new JsonObject();
                t.add("credentials", c);
                t.addProperty("expiredTime", System.currentTimeMillis() / 1000 + 1800);
                reply(ex, 0, "ok", t);
            }
            case "/api/live/create" -> {
                if (user == null) {
                    reply(ex, -1, "未登录", null);
                    return;
                }
                JsonObject room = req.deepCopy();
                room.addProperty("id", rnd());
                room.addProperty("no", nextRoomNo++);
                room.add("userId", user.get("userId"));
                rooms.put(room.get("id").getAsString(), room);
                reply(ex, 0, "ok", room);
            }
            case "/api/live/close" -> {
                JsonObject room = rooms.get(String.valueOf(str(req, "id")));
                if (user == null || room == null || !room.get("userId").equals(user.get("userId"))) {
                    reply(ex, -1, "直播间不存在或无权关闭", null);
                } else {
                    rooms.remove(room.get("id").getAsString());
                    reply(ex, 0, "ok", null);
                }
            }
            default -> send(ex, 404, new byte[0]);
        }
    }

    private JsonObject version(String appVer) {
        JsonObject info = new JsonObject();
        info.addProperty("id", 1);
        info.addProperty("channel_id", 1);
        info.addProperty("client_id", 1);
        info.addProperty("proj_id", 1);
        info.addProperty("os", 1);
        info.addProperty("lang", "zh-CN");
        info.addProperty("create_time", 1700000000);
        info.addProperty("ver", latestVer);
        info.addProperty("content", "1. 修复已知问题\n2. 优化使用体验");
        info.addProperty("file", baseUrl + "download/" + fileName());
        info.addProperty("file_name", fileName());
        info.addProperty("file_size", String.valueOf(appFile.length));
        info.addProperty("forced_update", forced ? 1 : 0);
        JsonObject v = new JsonObject();
        v.addProperty("display_box", 1);
        v.add("info", info);
        v.addProperty("islatest", compare(appVer, latestVer) >= 0 ? 1 : 0);
        return v;
    }

    private void upload(HttpExchange ex, JsonObject req) throws IOException {
        JsonObject f = req.has("files") && req.get("files").isJsonObject() ? req.getAsJsonObject("files") : new JsonObject();
        String b64 = str(f, "imageBase64");
        byte[] bytes = null;
        if (b64 != null) {
            // drop a data-URL prefix; the interceptor's URL-decoding turned '+' into ' '
            b64 = b64.substring(b64.indexOf(',') + 1).replaceAll("[\\r\\n]", "").replace(' ', '+');
            try {
                bytes = Base64.getDecoder().decode(b64);
            } catch (IllegalArgumentException ignored) {
            }
        }
        if (bytes == null || bytes.length == 0) {
            reply(ex, -1, "图片数据无效", null);
            return;
        }
        String name = f.has("file") && f.get("file").isJsonObject() ? str(f.getAsJsonObject("file"), "name") : null;
        int dot = name == null ? -1 : name.lastIndexOf('.');
        String stored = rnd() + (dot < 0 ? "" : name.substring(dot));
        files.put(stored, bytes);
        JsonObject d = new JsonObject();
        d.addProperty("img_url", baseUrl + "uploads/" + stored);
        d.addProperty("path", "/uploads/" + stored);
        reply(ex, 0, "ok", d);
    }

    private String fileName() {
        return "app-release-" + latestVer + ".apk";
    }

    private static int compare(String a, String b) {
        String[] x = a == null ? new String[0] : a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            long d = num(x, i) - num(y, i);
            if (d != 0) return d < 0 ? -1 : 1;
        }
        return 0;
    }

    private static long num(String[] parts, int i) {
        String s = i < parts.length ? parts[i].replaceAll("\\D", "") : "";
        return s.isEmpty() ? 0 : Long.parseLong(s);
    }

    /** A user's sig: the lowercase hex SHA-256 of "stub-secret:" + userId; the IM stand-in checks it. */
    public static String userSig(String userId) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-256")
                    .digest(("stub-secret:" + userId).getBytes(StandardCharsets.UTF_8))) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || !e.isJsonPrimitive() ? null : e.getAsString();
    }

    private static String rnd() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    private static void reply(HttpExchange ex, int code, String msg, JsonElement data) throws IOException {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("msg", msg);
        o.add("data", data);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        send(ex, 200, o.toString().getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int status, byte[] bytes) throws IOException {
        ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }
}
