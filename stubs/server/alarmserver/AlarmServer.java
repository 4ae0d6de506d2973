/*
 * Stand-in for the app's back end (its server can't be had here): a small working replacement
 * that keeps users, tokens, friend relations, wake-up requests, clips and clock settings in memory
 * and answers every call from that state, in the JSON the app's beans read.
 * Start it alone with:  mvn -q compile exec:java -Dexec.mainClass=alarmserver.AlarmServer [-Dapp.port=8080]
 */
package alarmserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

public class AlarmServer {
    private final HttpServer http;
    private final Gson gson = new Gson();
    private final AtomicInteger ids = new AtomicInteger();

    private final Map<String, User> users = new LinkedHashMap<>();
    private final List<Relation> relations = new ArrayList<>();
    private final List<WakeRequest> wakeRequests = new ArrayList<>();
    private final Map<String, StoredFile> files = new HashMap<>();
    private final List<Clip> clips = new ArrayList<>();
    private final List<Part> crashUploads = new ArrayList<>();
    private JsonObject version = obj("versionCode", 1, "versionName", "1.0", "description", "");

    private AlarmServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "alarm-server");
            t.setDaemon(true);
            return t;
        }));
        http.createContext("/app/service", ex -> reply(ex, 200, json(service(read(ex)))));
        http.createContext("/UploadServlet", this::upload);
        http.createContext("/DownLoadServlet", this::download);
        http.createContext("/DeleteFileServlet", this::deleteFiles);
        http.createContext("/help/stringlist.xml", this::stringList);
        http.createContext("/upload", this::crashUpload);
        http.start();
    }

    /**
     * Starts a server on this machine's loopback address; port 0 picks a free one.
     */
    public static AlarmServer start(int port) throws IOException {
        return new AlarmServer(port);
    }

    public static void main(String[] args) throws IOException {
        AlarmServer server = start(Integer.getInteger("app.port", 8080));
        System.out.println("alarm server at " + server.url());
    }

    /**
     * The address the app's "alarm.server" setting takes.
     */
    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    public void stop() {
        http.stop(0);
    }

    /**
     * Makes a newer version of the app available.
     */
    public synchronized void publishVersion(int versionCode, String versionName, String description) {
        version = obj("versionCode", versionCode, "versionName", versionName, "description", description);
    }

    /**
     * The files the crash collector has received, as "name: content".
     */
    public synchronized List<String> crashUploads() {
        List<String> received = new ArrayList<>();
        for (Part part : crashUploads) {
            received.add(part.filename + ": " + new String(part.data, StandardCharsets.UTF_8));
        }
        return received;
    }

    // ---------------------------------------------------------------- /app/service

    synchronized JsonObject service(byte[] body) {
        JsonObject service;
        try {
            service = new JsonParser().parse(new String(body, StandardCharsets.UTF_8)).getAsJsonObject().getAsJsonObject("service");
        } catch (RuntimeException e) {
            service = null;
        }
        if (service == null) return envelope(0, false, result(0, "请求格式错误", null));
        JsonObject p = service.has("parameters") ? service.getAsJsonObject("parameters") : new JsonObject();
        User me = user(str(service, "uuid"), str(service, "token"));
        String name = str(service, "serviceName");
        if (name == null) return envelope(0, me != null, result(0, "缺少服务名", null));
        switch (name) {
            case "AppVersionService":
                return ok(me, "ok", version);
            case "AppUserCheckService":
                boolean registered = byPhone(str(p, "phone")) != null;
                return ok(me, registered ? "已注册" : "未注册", obj("code", registered ? "1" : "0"));
            case "AppUserRegisterService":
                return envelope(1, me != null, register(p));
            case "AppUserLoginService":
                return login(p);
            case "AppUserForgetPasswordService":
                return envelope(1, me != null, forgetPassword(p));
            default:
                if (me == null) return envelope(1, false, result(0, "请先登录", null));
                JsonObject result = loggedIn(name, p, me);
                return result == null ? envelope(0, true, result(0, "没有这个服务: " + name, null)) : envelope(1, true, result);
        }
    }

    private JsonObject loggedIn(String name, JsonObject p, User me) {
        switch (name) {
            case "AppUserChangePasswordService":
                if (!me.password.equals(str(p, "originalPassword"))) return result(0, "原密码错误", null);
                me.password = str(p, "password");
                return result(1, "密码修改成功", null);
            case "AppUserInfoDetailService":
                return result(1, "ok", obj("uuid", me.uuid, "name", me.name, "phone", me.phone));
            case "AppUserClockSetGetService":
                if (me.clock == null) return result(0, "还没有起床设置", null);
                JsonObject clock = me.clock.deepCopy();
                clock.addProperty("clockNum", clipsTo(me).size());
                return result(1, "ok", clock);
            case "AppUserClockSetSaveService":
                me.clock = obj("getUpTime", str(p, "getUpTime"), "getUpCycle", str(p, "getUpCycle"),
                        "btSleep", num(p, "btSleep"), "isActivate", num(p, "isActivate"));
                return result(1, "保存成功", null);
            case "AppFriendfindService":
                User found = byPhone(str(p, "phone"));
                if (found == null) return result(0, "该用户不存在", null);
                return result(1, "ok", obj("uuid", found.uuid, "name", found.name));
            case "AppFriendaddService":
                return addFriend(me, users.get(str(p, "friendUuid")));
            case "AppFriendDealService":
                return dealFriend(me, str(p, "releativeId"), str(p, "status"));
            case "AppFrienddeleteService":
                Relation relation = between(me, str(p, "friendUuid"));
                if (relation == null || !"1".equals(relation.status)) return result(0, "你们不是好友", null);
                relations.remove(relation);
                return result(1, "已删除好友", null);
            case "AppFriendslistService":
                return result(1, "ok", friendList(me));
            case "AppAlarmAskFriendWeakService":
                if (!areFriends(me, str(p, "friendUuid"))) return result(0, "你们还不是好友", null);
                wakeRequests.add(new WakeRequest(me.uuid, str(p, "friendUuid"), str(p, "remark")));
                return result(1, "已请好友叫你起床", null);
            case "AppAlarmAskFriendWeakDetailService":
                WakeRequest latest = latestWakeRequest(str(p, "friendUuid"), me.uuid);
                if (latest == null) return result(0, "暂无叫醒请求", null);
                return result(1, "ok", obj("datetime", latest.datetime, "remark", latest.remark));
            case "AppAlarmAskFriendWeakSendService":
                return sendClips(me, str(p, "friendUuid"), p.getAsJsonArray("radioList"));
            case "AppFriendsAlarmsService":
                JsonArray rings = new JsonArray();
                for (Clip clip : clipsTo(me)) {
                    rings.add(obj("id", clip.id, "uuid", clip.fileUuid, "recordId", clip.fileUuid,
                            "sendUserName", users.get(clip.from).name, "reqSort", clip.reqSort, "resSort", clip.resSort));
                }
                return result(1, "ok", rings);
            case "AppFriendsAlarmsSortService":
                for (JsonElement e : p.getAsJsonArray("clockSort")) {
                    for (Clip clip : clipsTo(me)) {
                        if (clip.id.equals(str(e.getAsJsonObject(), "id"))) clip.resSort = num(e.getAsJsonObject(), "resSort");
                    }
                }
                return result(1, "保存成功", null);
            default:
                return null;
        }
    }

    private JsonObject register(JsonObject p) {
        String phone = str(p, "phone");
        if (phone == null || phone.isEmpty() || str(p, "password") == null) return result(0, "请填写手机号和密码", null);
        if (byPhone(phone) != null) return result(0, "该手机号已注册", null);
        User user = new User(phone, str(p, "name"), str(p, "password"));
        users.put(user.uuid, user);
        return result(1, "注册成功", null);
    }

    private JsonObject login(JsonObject p) {
        User user = byPhone(str(p, "phone"));
        if (user == null) return envelope(1, false, result(0, "该手机号未注册", null));
        if (!user.password.equals(str(p, "password"))) return envelope(1, false, result(0, "密码错误", null));
        user.token = UUID.randomUUID().toString();
        return envelope(1, true, result(1, "登录成功", obj("uuid", user.uuid, "token", user.token)));
    }

    private JsonObject forgetPassword(JsonObject p) {
        User user = byPhone(str(p, "phone"));
        if (user == null) return result(0, "该手机号未注册", null);
        if (str(p, "password") == null) return result(0, "请填写新密码", null);
        user.password = str(p, "password");
        return result(1, "密码已重置", null);
    }

    private JsonObject addFriend(User me, User friend) {
        if (friend == null) return result(0, "该用户不存在", null);
        if (friend == me) return result(0, "不能添加自己为好友", null);
        Relation relation = between(me, friend.uuid);
        if (relation != null && "1".equals(relation.status)) return result(0, "你们已经是好友", null);
        if (relation != null && "0".equals(relation.status)) return result(0, "已经发送过好友申请", null);
        if (relation == null) {
            relation = new Relation(String.valueOf(ids.incrementAndGet()));
            relations.add(relation);
        }
        relation.from = me.uuid;
        relation.to = friend.uuid;
        relation.status = "0";
        return result(1, "好友申请已发送", null);
    }

    private JsonObject dealFriend(User me, String relationId, String status) {
        for (Relation relation : relations) {
            if (relation.id.equals(relationId) && relation.to.equals(me.uuid) && "0".equals(relation.status)) {
                if (!"1".equals(status) && !"2".equals(status)) return result(0, "无效的处理", null);
                relation.status = status;
                return result(1, "1".equals(status) ? "已同意" : "已拒绝", null);
            }
        }
        return result(0, "没有这条好友申请", null);
    }

    private JsonArray friendList(User me) {
        JsonArray list = new JsonArray();
        for (Relation relation : relations) {
            if ("2".equals(relation.status) || !(relation.from.equals(me.uuid) || relation.to.equals(me.uuid))) continue;
            User other = users.get(relation.from.equals(me.uuid) ? relation.to : relation.from);
            WakeRequest latest = latestWakeRequest(other.uuid, me.uuid);
            list.add(obj("uuid", other.uuid, "name", other.name, "phone", other.phone, "status", relation.status,
                    "reqUserId", relation.from, "releativeId", relation.id, "wakeMessage", latest == null ? "" : latest.remark));
        }
        return list;
    }

    private JsonObject sendClips(User me, String friendUuid, JsonArray radioList) {
        if (!me.uuid.equals(friendUuid) && !areFriends(me, friendUuid)) return result(0, "你们还不是好友", null);
        if (radioList == null || radioList.size() == 0) return result(0, "没有录音", null);
        List<Clip> sent = new ArrayList<>();
        for (JsonElement e : radioList) {
            StoredFile file = files.get(str(e.getAsJsonObject(), "recordId"));
            if (file == null || !file.owner.equals(me.uuid)) return result(0, "录音文件不存在", null);
            sent.add(new Clip(String.valueOf(ids.incrementAndGet()), me.uuid, friendUuid, file.uuid, num(e.getAsJsonObject(), "reqSort")));
        }
        clips.addAll(sent);
        return result(1, "发送成功", null);
    }

    // ---------------------------------------------------------------- files

    private void upload(HttpExchange ex) throws IOException {
        Map<String, Part> parts = multipart(ex, read(ex));
        StoredFile file;
        synchronized (this) {
            User me = user(text(parts.get("uuid")), text(parts.get("token")));
            Part part = parts.get("file");
            if (me == null || part == null) {
                reply(ex, 200, json(obj("status", 0, "isLogin", me != null)));
                return;
            }
            file = new StoredFile(UUID.randomUUID().toString(), String.valueOf(ids.incrementAndGet()), me.uuid, part.data);
            files.put(file.uuid, file);
        }
        reply(ex, 200, json(obj("status", 1, "isLogin", true, "data", obj("uuid", file.uuid, "id", file.id))));
    }

    private void download(HttpExchange ex) throws IOException {
        Map<String, String> q = query(ex);
        byte[] data = null;
        synchronized (this) {
            User me = user(q.get("uuid"), q.get("token"));
            StoredFile file = files.get(q.get("fileUuid"));
            if (me != null && file != null) {
                boolean mine = file.owner.equals(me.uuid);
                for (Clip clip : clipsTo(me)) mine |= clip.fileUuid.equals(file.uuid);
                if (mine) data = file.data;
            }
        }
        if (data == null) reply(ex, 404, "no such file".getBytes(StandardCharsets.UTF_8));
        else reply(ex, 200, data);
    }

    private void deleteFiles(HttpExchange ex) throws IOException {
        Map<String, String> q = query(ex);
        JsonObject answer;
        synchronized (this) {
            User me = user(q.get("uuid"), q.get("token"));
            if (me == null) {
                answer = envelope(1, false, result(0, "请先登录", null));
            } else {
                List<String> gone = Arrays.asList(q.getOrDefault("fileUuid", "").split(","));
                clips.removeIf(clip -> clip.to.equals(me.uuid) && gone.contains(clip.fileUuid));
                answer = envelope(1, true, result(1, "删除成功", null));
            }
        }
        reply(ex, 200, json(answer));
    }

    private void stringList(HttpExchange ex) throws IOException {
        try (InputStream in = AlarmServer.class.getResourceAsStream("/stringlist.xml")) {
            reply(ex, 200, readAll(in));
        }
    }

    private void crashUpload(HttpExchange ex) throws IOException {
        Part part = multipart(ex, read(ex)).get("file");
        if (part == null) {
            reply(ex, 400, json(new com.google.gson.JsonPrimitive("no file")));
            return;
        }
        synchronized (this) {
            crashUploads.add(part);
        }
        reply(ex, 200, json(new com.google.gson.JsonPrimitive("received " + part.filename)));
    }

    // ---------------------------------------------------------------- state helpers

    private User user(String uuid, String token) {
        User user = uuid == null ? null : users.get(uuid);
        return user != null && user.token != null && user.token.equals(token) ? user : null;
    }

    private User byPhone(String phone) {
        for (User user : users.values()) {
            if (user.phone.equals(phone)) return user;
        }
        return null;
    }

    private Relation between(User me, String otherUuid) {
        for (Relation r : relations) {
            if ((r.from.equals(me.uuid) && r.to.equals(otherUuid)) || (r.to.equals(me.uuid) && r.from.equals(otherUuid))) return r;
        }
        return null;
    }

    private boolean areFriends(User me, String otherUuid) {
        Relation relation = between(me, otherUuid);
        return relation != null && "1".equals(relation.status);
    }

    private WakeRequest latestWakeRequest(String from, String to) {
        WakeRequest latest = null;
        for (WakeRequest w : wakeRequests) {
            if (w.from.equals(from) && w.to.equals(to)) latest = w;
        }
        return latest;
    }

    private List<Clip> clipsTo(User me) {
        List<Clip> mine = new ArrayList<>();
        for (Clip clip : clips) {
            if (clip.to.equals(me.uuid)) mine.add(clip);
        }
        return mine;
    }

    // ---------------------------------------------------------------- JSON and HTTP helpers

    private static JsonObject envelope(int status, boolean isLogin, JsonObject data) {
        return obj("status", status, "isLogin", isLogin, "data", data);
    }

    private static JsonObject ok(User me, String message, JsonElement data) {
        return envelope(1, me != null, result(1, message, data));
    }

    private static JsonObject result(int code, String message, JsonElement data) {
        return obj("code", code, "message", message, "data", data);
    }

    private static JsonObject obj(Object... keysAndValues) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            String key = (String) keysAndValues[i];
            Object value = keysAndValues[i + 1];
            if (value instanceof JsonElement) o.add(key, (JsonElement) value);
            else if (value instanceof Number) o.addProperty(key, (Number) value);
            else if (value instanceof Boolean) o.addProperty(key, (Boolean) value);
            else if (value != null) o.addProperty(key, value.toString());
        }
        return o;
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    private static int num(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? 0 : e.getAsInt();
    }

    private byte[] json(JsonElement e) {
        return gson.toJson(e).getBytes(StandardCharsets.UTF_8);
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) != -1) out.write(buffer, 0, n);
        return out.toByteArray();
    }

    private static byte[] read(HttpExchange ex) throws IOException {
        try (InputStream in = ex.getRequestBody()) {
            return readAll(in);
        }
    }

    private static void reply(HttpExchange ex, int code, byte[] body) throws IOException {
        ex.sendResponseHeaders(code, body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    private static Map<String, String> query(HttpExchange ex) {
        Map<String, String> q = new HashMap<>();
        String raw = ex.getRequestURI().getRawQuery();
        if (raw == null) return q;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                q.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return q;
    }

    /**
     * Splits a multipart/form-data body into its parts by their names, as a form upload is read;
     * a body of another type has none.
     */
    private static Map<String, Part> multipart(HttpExchange ex, byte[] body) {
        Map<String, Part> parts = new HashMap<>();
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        int at = type == null || !type.startsWith("multipart/form-data") ? -1 : type.indexOf("boundary=");
        if (at < 0) return parts;
        byte[] boundary = ("--" + type.substring(at + 9).replace("\"", "")).getBytes(StandardCharsets.ISO_8859_1);
        int start = indexOf(body, boundary, 0);
        while (start >= 0) {
            int headersStart = start + boundary.length + 2;
            int next = indexOf(body, boundary, headersStart);
            if (next < 0) break;
            int headersEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), headersStart);
            if (headersEnd > 0 && headersEnd < next) {
                String headers = new String(body, headersStart, headersEnd - headersStart, StandardCharsets.UTF_8);
                Part part = new Part(attribute(headers, "name"), attribute(headers, "filename"),
                        Arrays.copyOfRange(body, headersEnd + 4, next - 2));
                if (part.name != null) parts.put(part.name, part);
            }
            start = next;
        }
        return parts;
    }

    private static String attribute(String headers, String name) {
        int at = headers.indexOf("; " + name + "=\"");
        if (at < 0) return null;
        int from = at + name.length() + 4;
        return headers.substring(from, headers.indexOf('"', from));
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = Math.max(0, from); i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) continue outer;
            }
            return i;
        }
        return -1;
    }

    private static String text(Part part) {
        return part == null ? null : new String(part.data, StandardCharsets.UTF_8);
    }

    // ---------------------------------------------------------------- records

    private static final class User {
        final String uuid = UUID.randomUUID().toString();
        final String phone;
        final String name;
        String password;
        String token;
        JsonObject clock;

        User(String phone, String name, String password) {
            this.phone = phone;
            this.name = name;
            this.password = password;
        }
    }

    /** A friend relation: status "0" asked, "1" friends, "2" refused. */
    private static final class Relation {
        final String id;
        String from;
        String to;
        String status;

        Relation(String id) {
            this.id = id;
        }
    }

    private static final class WakeRequest {
        final String from;
        final String to;
        final String remark;
        final String datetime = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date());

        WakeRequest(String from, String to, String remark) {
            this.from = from;
            this.to = to;
            this.remark = remark;
        }
    }

    private static final class StoredFile {
        final String uuid;
        final String id;
        final String owner;
        final byte[] data;

        StoredFile(String uuid, String id, String owner, byte[] data) {
            this.uuid = uuid;
            this.id = id;
            this.owner = owner;
            this.data = data;
        }
    }

    private static final class Clip {
        final String id;
        final String from;
        final String to;
        final String fileUuid;
        final int reqSort;
        int resSort;

        Clip(String id, String from, String to, String fileUuid, int reqSort) {
            this.id = id;
            this.from = from;
            this.to = to;
            this.fileUuid = fileUuid;
            this.reqSort = reqSort;
        }
    }

    private static final class Part {
        final String name;
        final String filename;
        final byte[] data;

        Part(String name, String filename, byte[] data) {
            this.name = name;
            this.filename = filename;
            this.data = data;
        }
    }
}
