/*
 * Stand-in for the dispatch platform's HTTP API, the server that com.jaltatix.api.Api (through
 * HttpEngine) and com.jaltatix.manager.WebApiManager call. The real platform cannot be had; this is
 * a small HTTP server on loopback (the JDK's com.sun.net.httpserver). Point the app at it with the
 * settings StaticIp = 127.0.0.1 and CustomWebApiPort = getPort(): HttpEngine then rewrites the
 * platform's hosts to it, and WebApiManager builds http://127.0.0.1:<port>/ptt/ from them.
 *
 * Every answer is computed from the request and the data file (platform-data.json beside this
 * file: users, devices, tasks, org icons, positions and tracks, beacons, places, patrol sites, car
 * drivers and orders). What is posted (buddies, fences, passwords, uploads, reports, complaints) is
 * kept in memory, so later reads see it. Wrong passwords, codes and sessions are refused.
 * Plain Java, no android classes: tests and the README's start run it with start(port) / stop().
 * Beside the PTT stand-in (PttServer.platform), its users' passwords and buddies are those the PTT
 * stand-in checks and sends, and the fixes reported there become positions and tracks here.
 */
package dispatchstub;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.TimeZone;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.imageio.ImageIO;

public class PlatformServer {

    public static final File DEFAULT_DATA = new File("stubs/dispatchstub/platform-data.json");

    private static final long CODE_INTERVAL = 60 * 1000L;
    private static final long CODE_VALIDITY = 10 * 60 * 1000L;
    private static final String TIME = "yyyy-MM-dd HH:mm:ss";

    private final HttpServer server;
    private final ExecutorService executor = Executors.newCachedThreadPool();
    private final JSONObject data;
    private final Random random = new Random();

    // state built from the requests
    private final Map<String, List<String>> posted = new HashMap<>();
    private final Map<String, byte[]> files = new HashMap<>();
    private final Map<String, JSONObject> codes = new HashMap<>();
    private final Map<String, String> sessions = new HashMap<>();
    private final Map<Long, List<String>> waitingPictures = new HashMap<>();
    private final Map<String, String> messages = new HashMap<>();
    private int nextId = 1;

    private PlatformServer(int port, File dataFile) throws IOException {
        data = JSON.parseObject(new String(Files.readAllBytes(dataFile.toPath()), StandardCharsets.UTF_8));
        // dealer passwords are kept and compared as the SHA-1 the app sends
        for (int i = 0; i < array("devices").size(); i++) {
            JSONObject device = array("devices").getJSONObject(i);
            device.put("dealerSha1", sha1OrEmpty(device.getString("dealerPassword")));
        }
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.setExecutor(executor);
        server.start();
    }

    /** Starts on the given port (0 picks a free one) with the default data file. */
    public static PlatformServer start(int port) throws IOException {
        return start(port, DEFAULT_DATA);
    }

    public static PlatformServer start(int port, File dataFile) throws IOException {
        return new PlatformServer(port, dataFile);
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    /** The verification code last sent to the account by mail or SMS (what the user would read). */
    public synchronized String sentCode(String account) {
        JSONObject code = codes.get(account);
        return code == null ? null : code.getString("code");
    }

    /** Texts posted under a kind: "exceptions", "checkEvents", "complaints", "passengerMsgs". */
    public synchronized List<String> posted(String kind) {
        return new ArrayList<>(posted.computeIfAbsent(kind, k -> new ArrayList<>()));
    }

    /** An uploaded file by name (uploadFile, uploadLogFile) or "picture-<id>". */
    public synchronized byte[] file(String name) {
        return files.get(name);
    }

    /** For the PTT stand-in beside it (PttServer.platform): a copy of the account's user as stored here, or null. */
    public synchronized JSONObject storedUser(String account) {
        JSONObject user = account(account);
        return user == null ? null : JSON.parseObject(user.toJSONString());
    }

    /** A fix the PTT stand-in got: the user's position now, and a point of its track, at the platform's clock (GMT-7, the app's default server zone). */
    public synchronized void reportFix(long userId, double lat, double lng, double direction, double speed) {
        JSONObject user = user(userId);
        if (user == null) {
            return;
        }
        SimpleDateFormat clock = new SimpleDateFormat(TIME);
        clock.setTimeZone(TimeZone.getTimeZone("GMT-7"));
        String time = clock.format(new Date());
        user.put("position", new JSONObject(Map.<String, Object>of("lat", lat, "lng", lng, "direction", direction, "speed", speed, "time", time)));
        if (user.getJSONArray("track") == null) {
            user.put("track", new JSONArray());
        }
        user.getJSONArray("track").add(new JSONArray(List.<Object>of(time, lat, lng)));
    }

    public static void main(String[] args) throws IOException {
        PlatformServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 2222);
        System.out.println("platform stand-in on 127.0.0.1:" + server.getPort());
    }

    // ------------------------------------------------------------------ plumbing

    private static final class Reply {
        int status = 200;
        byte[] body = new byte[0];
        final Map<String, String> headers = new HashMap<>();

        Reply text(String text) {
            body = text.getBytes(StandardCharsets.UTF_8);
            return this;
        }

        Reply json(Object json) {
            return text(JSON.toJSONString(json));
        }
    }

    private static Reply text(String text) {
        return new Reply().text(text);
    }

    private static Reply json(Object json) {
        return new Reply().json(json);
    }

    private static Reply notFound() {
        Reply reply = new Reply();
        reply.status = 404;
        return reply;
    }

    private void handle(HttpExchange exchange) throws IOException {
        Reply reply;
        try {
            byte[] body = exchange.getRequestBody().readAllBytes();
            Map<String, String> q = new HashMap<>();
            String rawQuery = exchange.getRequestURI().getRawQuery();
            if (rawQuery != null) {
                for (String pair : rawQuery.split("&")) {
                    int i = pair.indexOf('=');
                    if (i > 0) {
                        q.put(pair.substring(0, i), URLDecoder.decode(pair.substring(i + 1), "UTF-8"));
                    }
                }
            }
            String host = exchange.getRequestHeaders().getFirst("Host");
            synchronized (this) {
                reply = route(exchange.getRequestURI().getPath(), q, body, host);
            }
        } catch (Exception e) {
            reply = text(String.valueOf(e));
            reply.status = 500;
        }
        for (Map.Entry<String, String> header : reply.headers.entrySet()) {
            exchange.getResponseHeaders().add(header.getKey(), header.getValue());
        }
        exchange.sendResponseHeaders(reply.status, reply.body.length == 0 ? -1 : reply.body.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(reply.body);
        }
    }

    static String sha1(String text) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-1").digest(text.getBytes(StandardCharsets.UTF_8))) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static long num(Map<String, String> q, String key) {
        String value = q.get(key);
        return value == null || value.isEmpty() ? 0 : Long.parseLong(value);
    }

    private static String str(byte[] body) {
        return new String(body, StandardCharsets.UTF_8);
    }

    private void post(String kind, String text) {
        posted.computeIfAbsent(kind, k -> new ArrayList<>()).add(text);
    }

    private JSONArray array(String key) {
        JSONArray array = data.getJSONArray(key);
        if (array == null) {
            array = new JSONArray();
            data.put(key, array);
        }
        return array;
    }

    private JSONObject obj(String key) {
        JSONObject obj = data.getJSONObject(key);
        if (obj == null) {
            obj = new JSONObject();
            data.put(key, obj);
        }
        return obj;
    }

    /** Index of the id in a JSON array of ids (numbers parse as Integer or Long), or -1. */
    private static int indexOfId(JSONArray ids, long id) {
        for (int i = 0; ids != null && i < ids.size(); i++) {
            if (ids.getLongValue(i) == id) {
                return i;
            }
        }
        return -1;
    }

    private JSONObject find(String arrayKey, String field, Object value) {
        if (value == null) {
            return null;
        }
        for (int i = 0; i < array(arrayKey).size(); i++) {
            JSONObject item = array(arrayKey).getJSONObject(i);
            if (String.valueOf(value).equals(item.getString(field))) {
                return item;
            }
        }
        return null;
    }

    private JSONObject user(long id) {
        return find("users", "id", id);
    }

    private JSONObject account(String account) {
        return find("users", "account", account);
    }

    private static long org(long userId) {
        return userId / 65536;
    }

    /** A password is sent either as it is stored or as its SHA-1. */
    private static boolean passwordOk(JSONObject user, String pwd) {
        String stored = user.getString("password");
        return pwd != null && stored != null && (pwd.equals(stored) || pwd.equals(sha1(stored)));
    }

    private static String sha1OrEmpty(String plain) {
        return plain == null || plain.isEmpty() ? "" : sha1(plain);
    }

    private static long parseTime(String time) throws ParseException {
        return new SimpleDateFormat(TIME).parse(time).getTime();
    }

    // ------------------------------------------------------------------ routes

    private Reply route(String path, Map<String, String> q, byte[] body, String host) throws Exception {
        if (path.startsWith("/ptt/")) {
            return web(path.substring(5), q, host);
        }
        switch (path.substring(1)) {
            // positions and maps
            case "getBluetoothUsersRssis": return rssis(num(q, "groupId"));
            case "getUsersPosition": return positions(num(q, "userId"), q.get("buddyIds"));
            case "getBuddysPosition": return buddyPositions(num(q, "userId"), str(body));
            case "GetTrack": return track(num(q, "userId"), q.get("dateFrom"), q.get("dateTo"));
            case "geocode": return geocode(q.get("latlng"));
            case "downloadGroupArea": return groupArea(num(q, "userId"));
            case "uploadFence":
                obj("fences").put(q.get("userId"), str(body));
                return text("ok");
            case "downloadFence": {
                String fence = obj("fences").getString(q.get("userId"));
                return fence == null ? notFound() : text(fence);
            }
            // accounts and passwords
            case "getAccountPwd": return accountOfDevice(q.get("imei"));
            case "setDealearPassword": return setDealerPassword(q.get("imei"), num(q, "userType"), str(body));
            case "getDealearPassword": {
                JSONObject device = find("devices", "imei", q.get("imei"));
                return text(device == null ? "" : device.getString("dealerSha1"));
            }
            case "getAuth": {
                JSONObject user = account(q.get("account"));
                return text(user == null ? "" : sha1OrEmpty(user.getString("authPassword")));
            }
            case "getUserAppPwd": return appPassword(q.get("account"));
            case "getMailCode": return mailCode(q.get("account"), (int) num(q, "codeType"));
            case "changePassword": return changePassword(q.get("account"), q.get("random"), q.get("code"), str(body));
            case "updateUserName": {
                JSONObject user = user(num(q, "userId"));
                if (user == null) {
                    return text("userNotExist");
                }
                user.put("name", str(body));
                return text("ok");
            }
            case "checkProxy": return text(account(q.get("proxyAccount")) == null ? "userNotExist" : "ok");
            case "getTel": {
                JSONObject user = user(num(q, "userId"));
                return text(user == null || user.getString("tel") == null ? "" : user.getString("tel"));
            }
            case "getServerVersion": return text(data.getString("serverVersion"));
            case "getFileVersion": return text(data.getString("fileVersion"));
            case "sendException":
                post("exceptions", str(body));
                return text("ok");
            // buddies and tasks
            case "addBuddy": return addBuddy(account(q.get("account")), q.get("otherAccount"));
            case "addBuddyById": {
                JSONObject buddy = user(num(q, "buddyId"));
                return addBuddy(user(num(q, "userId")), buddy == null ? String.valueOf(num(q, "buddyId")) : buddy.getString("account"));
            }
            case "deleteBuddy": return deleteBuddy(user(num(q, "userId")), num(q, "buddyId"), str(body));
            case "GetTaskListByAccount": return tasks(q.get("account"));
            // messages and files
            case "uploadPicture": return uploadPicture(num(q, "userId"), num(q, "recvId"), (int) num(q, "dstType"), body);
            case "pullPicture": {
                List<String> ids = waitingPictures.remove(num(q, "userId"));
                return json(ids == null ? new ArrayList<>() : ids);
            }
            case "downloadPicture": {
                byte[] picture = files.get("picture-" + q.get("picId"));
                return picture == null ? notFound() : bytes(picture);
            }
            case "uploadText": {
                String id = String.valueOf(nextId++);
                messages.put(id, str(body));
                return text(id);
            }
            case "pullMessage": {
                JSONArray texts = new JSONArray();
                for (String id : str(body).split(",")) {
                    if (messages.containsKey(id.trim())) {
                        texts.add(messages.get(id.trim()));
                    }
                }
                return json(texts);
            }
            case "uploadFile":
            case "uploadLogFile":
                if (user(num(q, "userId")) == null) {
                    return notFound();
                }
                files.put(q.get("fileName"), body);
                return text("ok");
            // patrol
            case "CheckNFC": return patrolSite(find("patrolSites", "card", q.get("cardId")), -2);
            case "CheckGPS": return patrolSite(nearest("patrolSites", Double.parseDouble(q.get("lat")), Double.parseDouble(q.get("lng")), 200), -3);
            case "uploadCheckEvent": {
                post("checkEvents", q.get("userId") + ":" + q.get("event") + ":" + str(body));
                Reply reply = text("ok");
                reply.headers.put("Result", "1");
                return reply;
            }
            // car dispatch
            case "getDriverInfo": return driverInfo(q.get("account"), q.get("orderIds"));
            case "getUnFinishedOrder": return unfinishedOrder(num(q, "userId"), host);
            case "requestOrder": return requestOrder(num(q, "userId"), num(q, "orderId"), q.get("auth"));
            case "finishOrder": return finishOrder(num(q, "userId"), num(q, "orderId"), q.get("auth"));
            case "getPassengerInfo": {
                JSONObject order = find("orders", "id", q.get("orderId"));
                return order == null ? notFound() : json(order.getJSONObject("passenger"));
            }
            case "getOrderVoice": {
                JSONObject order = find("orders", "id", q.get("orderId"));
                return order == null || order.getString("voice") == null || !authOk(order, num(q, "userId"), q.get("auth"))
                        ? notFound() : bytes(Base64.getDecoder().decode(order.getString("voice")));
            }
            case "sendMsgToPassenger": {
                JSONObject order = find("orders", "id", q.get("orderId"));
                if (order == null || !authOk(order, num(q, "userId"), q.get("auth"))) {
                    return notFound();
                }
                post("passengerMsgs", q.get("orderId") + ":" + body.length);
                return text("ok");
            }
            case "getPassengerMsg": return passengerMsg(num(q, "userId"), num(q, "orderId"), q.get("auth"));
            case "getDriverTags": return json(array("driverTags"));
            case "getDriverComplainDriverTags": return json(array("driverComplainDriverTags"));
            case "complainDriver":
            case "complainPassenger": return complain(path.substring(1), q.get("orderId"), str(body));
            case "searchCar": return drivers(Double.parseDouble(q.get("lat")), Double.parseDouble(q.get("lng")), -1);
            case "getNearByOrgDrivers": return drivers(Double.parseDouble(q.get("lat")), Double.parseDouble(q.get("lng")), org(num(q, "orgId")));
            default:
                return notFound();
        }
    }

    private static Reply bytes(byte[] bytes) {
        Reply reply = new Reply();
        reply.body = bytes;
        return reply;
    }

    // ------------------------------------------------------------------ positions and maps

    private Reply rssis(long groupId) {
        JSONArray list = new JSONArray();
        for (int i = 0; i < array("users").size(); i++) {
            JSONObject user = array("users").getJSONObject(i);
            if (indexOfId(user.getJSONArray("groups"), groupId) >= 0 && user.getString("rssis") != null) {
                JSONObject item = new JSONObject();
                item.put("id", user.getString("id"));
                item.put("Positioning", user.getString("rssis"));
                item.put("time", user.getJSONObject("position") == null ? "" : user.getJSONObject("position").getString("time"));
                list.add(item);
            }
        }
        return json(list);
    }

    /** Users of the caller's org that have a position; buddyIds "0" means all of them. */
    private List<JSONObject> positionedUsers(long userId, String buddyIds) {
        List<JSONObject> users = new ArrayList<>();
        List<String> wanted = buddyIds == null || buddyIds.equals("0") ? null : List.of(buddyIds.split(","));
        for (int i = 0; i < array("users").size(); i++) {
            JSONObject user = array("users").getJSONObject(i);
            if (org(user.getLongValue("id")) == org(userId) && user.getJSONObject("position") != null
                    && (wanted == null || wanted.contains(user.getString("id")))) {
                users.add(user);
            }
        }
        return users;
    }

    private Reply positions(long userId, String buddyIds) {
        JSONArray list = new JSONArray();
        if (user(userId) != null) {
            for (JSONObject user : positionedUsers(userId, buddyIds)) {
                JSONObject p = user.getJSONObject("position");
                JSONObject item = new JSONObject();
                item.put("userId", user.getLongValue("id"));
                item.put("lat", p.getDoubleValue("lat"));
                item.put("lng", p.getDoubleValue("lng"));
                item.put("direction", p.getDoubleValue("direction"));
                item.put("speed", p.getDoubleValue("speed"));
                item.put("uploadTime", p.getString("time"));
                list.add(item);
            }
        }
        return json(list);
    }

    private Reply buddyPositions(long userId, String ids) throws ParseException {
        JSONArray list = new JSONArray();
        if (user(userId) != null && !ids.isEmpty()) {
            for (JSONObject user : positionedUsers(userId, ids)) {
                JSONObject p = user.getJSONObject("position");
                JSONObject item = new JSONObject();
                item.put("id", user.getLongValue("id"));
                item.put("positionInfo", parseTime(p.getString("time")) / 1000 + "," + p.getDoubleValue("lat") + "," + p.getDoubleValue("lng"));
                list.add(item);
            }
        }
        JSONObject result = new JSONObject();
        result.put("data", list);
        return json(result);
    }

    /** "lat,lng,time;" per point inside the window, newest first; no dateFrom means from dateTo's midnight. */
    private Reply track(long userId, String dateFrom, String dateTo) throws ParseException {
        SimpleDateFormat query = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
        JSONObject user = user(userId);
        if (user == null || dateTo == null) {
            return text("");
        }
        long to = query.parse(dateTo).getTime();
        long from = dateFrom != null ? query.parse(dateFrom).getTime() : new SimpleDateFormat("yyyy/MM/dd").parse(dateTo.substring(0, 10)).getTime();
        JSONArray points = user.getJSONArray("track") == null ? new JSONArray() : user.getJSONArray("track");
        List<JSONArray> inside = new ArrayList<>();
        for (int i = 0; i < points.size(); i++) {
            long t = parseTime(points.getJSONArray(i).getString(0));
            if (t >= from && t <= to) {
                inside.add(points.getJSONArray(i));
            }
        }
        inside.sort((a, b) -> b.getString(0).compareTo(a.getString(0)));
        StringBuilder sb = new StringBuilder();
        for (JSONArray p : inside) {
            sb.append(p.getDoubleValue(1)).append(',').append(p.getDoubleValue(2)).append(',').append(p.getString(0)).append(';');
        }
        return text(sb.toString());
    }

    private static double distance(double lat1, double lng1, double lat2, double lng2) {
        double r = 6371000, dLat = Math.toRadians(lat2 - lat1), dLng = Math.toRadians(lng2 - lng1);
        double a = Math.pow(Math.sin(dLat / 2), 2) + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLng / 2), 2);
        return 2 * r * Math.asin(Math.sqrt(a));
    }

    /** The item of arrayKey nearest to the point within maxMeters, or null. */
    private JSONObject nearest(String arrayKey, double lat, double lng, double maxMeters) {
        JSONObject best = null;
        double bestDistance = maxMeters;
        for (int i = 0; i < array(arrayKey).size(); i++) {
            JSONObject item = array(arrayKey).getJSONObject(i);
            double d = distance(lat, lng, item.getDoubleValue("lat"), item.getDoubleValue("lng"));
            if (d <= bestDistance) {
                best = item;
                bestDistance = d;
            }
        }
        return best;
    }

    private Reply geocode(String latLng) {
        String[] parts = latLng.split(",");
        JSONObject place = nearest("places", Double.parseDouble(parts[0]), Double.parseDouble(parts[1]), 1000);
        JSONObject result = new JSONObject();
        JSONArray results = new JSONArray();
        if (place != null) {
            JSONObject item = new JSONObject();
            item.put("formatted_address", place.getString("address"));
            item.put("place_id", place.getString("id"));
            results.add(item);
        }
        result.put("status", place != null ? "OK" : "ZERO_RESULTS");
        result.put("results", results);
        return json(result);
    }

    private Reply groupArea(long userId) {
        JSONObject user = user(userId);
        StringBuilder sb = new StringBuilder();
        if (user != null && user.getJSONArray("groups") != null) {
            for (Object group : user.getJSONArray("groups")) {
                String area = obj("groupAreas").getString(String.valueOf(group));
                if (area != null) {
                    sb.append(area).append(';');
                }
            }
        }
        return text(sb.toString());
    }

    // ------------------------------------------------------------------ accounts and passwords

    private Reply accountOfDevice(String imei) {
        JSONObject device = find("devices", "imei", imei);
        JSONObject user = device == null ? null : account(device.getString("account"));
        JSONObject result = new JSONObject();
        if (user != null) {
            result.put("account", user.getString("account"));
            result.put("password", sha1(user.getString("password")));
        }
        return json(result);
    }

    /** 0 unknown device, 1 wrong old password, 2 new password set, 4 old password checked. */
    private Reply setDealerPassword(String imei, long userType, String body) {
        JSONObject device = find("devices", "imei", imei);
        if (device == null) {
            return text("0");
        }
        String[] pwds = body.split("\n", -1);
        String stored = device.getString("dealerSha1");
        if (!stored.isEmpty() && !stored.equals(pwds[0])) {
            return text("1");
        }
        if (userType == 1) {
            return text("4");
        }
        device.put("dealerSha1", pwds.length > 1 ? pwds[1] : "");
        return text("2");
    }

    private Reply appPassword(String account) {
        JSONObject user = account(account);
        JSONObject result = new JSONObject();
        String pwd = user == null ? null : user.getString("appPassword");
        result.put("code", user == null ? -1 : pwd == null || pwd.isEmpty() ? 0 : 1);
        result.put("appPwd", pwd);
        return json(result);
    }

    /** codeType 0 sends by mail, 1 by SMS; one code a minute per account. */
    private Reply mailCode(String account, int codeType) {
        JSONObject user = account(account);
        JSONObject result = new JSONObject();
        JSONObject last = codes.get(account);
        if (user == null) {
            result.put("result", "sendFailed");
        } else if (user.getString(codeType == 1 ? "tel" : "mail") == null) {
            result.put("result", "unBindMail");
        } else if (last != null && System.currentTimeMillis() - last.getLongValue("time") < CODE_INTERVAL) {
            result.put("result", "tooOften");
        } else {
            JSONObject code = new JSONObject();
            code.put("code", String.format("%06d", random.nextInt(1000000)));
            code.put("random", UUID.randomUUID().toString());
            code.put("time", System.currentTimeMillis());
            codes.put(account, code);
            result.put("result", "sendSuccess");
            result.put("random", code.getString("random"));
        }
        return json(result);
    }

    private Reply changePassword(String account, String randomToken, String code, String newPasswordSha1) {
        JSONObject sent = codes.get(account);
        JSONObject user = account(account);
        if (user == null || sent == null || !sent.getString("random").equals(randomToken) || !sent.getString("code").equals(code)) {
            return text("codeError");
        }
        if (System.currentTimeMillis() - sent.getLongValue("time") > CODE_VALIDITY) {
            return text("codeExpire");
        }
        if (newPasswordSha1.isEmpty()) {
            return text("passwordNull");
        }
        codes.remove(account);
        // the SHA-1 becomes the stored password, so later logins send it as it is stored
        user.put("password", newPasswordSha1);
        return text("changePwdSuccess");
    }

    // ------------------------------------------------------------------ buddies and tasks

    private Reply addBuddy(JSONObject user, String otherAccount) {
        if (user == null || otherAccount == null || otherAccount.isEmpty()) {
            return text("accountNull");
        }
        JSONObject other = account(otherAccount);
        if (other == null) {
            return text("userNotExist");
        }
        if (org(other.getLongValue("id")) != org(user.getLongValue("id"))) {
            return text("userNotSameOrg");
        }
        if (user.getJSONArray("buddies") == null) {
            user.put("buddies", new JSONArray());
        }
        if (other == user || indexOfId(user.getJSONArray("buddies"), other.getLongValue("id")) >= 0) {
            return text("addBuddyFailed");
        }
        user.getJSONArray("buddies").add(other.getLongValue("id"));
        return text("addBuddySuccess:" + other.getLongValue("id"));
    }

    /** code 0 removed, 1 wrong password, 2 not a buddy. */
    private Reply deleteBuddy(JSONObject user, long buddyId, String pwd) {
        JSONObject result = new JSONObject();
        if (user == null || !passwordOk(user, pwd)) {
            result.put("code", 1);
        } else if (indexOfId(user.getJSONArray("buddies"), buddyId) < 0) {
            result.put("code", 2);
        } else {
            user.getJSONArray("buddies").remove(indexOfId(user.getJSONArray("buddies"), buddyId));
            result.put("code", 0);
        }
        return json(result);
    }

    private Reply tasks(String account) {
        JSONArray list = new JSONArray();
        for (int i = 0; i < array("tasks").size(); i++) {
            JSONObject task = array("tasks").getJSONObject(i);
            if (task.getString("account").equals(account)) {
                list.add(task);
            }
        }
        JSONObject result = new JSONObject();
        result.put("groupTask", list);
        return json(result);
    }

    // ------------------------------------------------------------------ messages and files

    /** dstType 0 sends to the user recvId, any other to the members of group recvId but the sender. */
    private Reply uploadPicture(long userId, long recvId, int dstType, byte[] body) {
        if (user(userId) == null || body.length == 0) {
            return notFound();
        }
        String id = String.valueOf(nextId++);
        files.put("picture-" + id, body);
        for (int i = 0; i < array("users").size(); i++) {
            JSONObject user = array("users").getJSONObject(i);
            long uid = user.getLongValue("id");
            boolean receives = dstType == 0 ? uid == recvId
                    : uid != userId && indexOfId(user.getJSONArray("groups"), recvId) >= 0;
            if (receives) {
                waitingPictures.computeIfAbsent(uid, k -> new ArrayList<>()).add(id);
            }
        }
        return text(id);
    }

    private Reply patrolSite(JSONObject site, int failCode) {
        JSONObject result = new JSONObject();
        result.put("code", site == null ? failCode : 0);
        if (site != null) {
            JSONObject answer = new JSONObject();
            answer.put("site_id", site.getIntValue("site_id"));
            answer.put("rule_id", site.getIntValue("rule_id"));
            answer.put("name", site.getString("name"));
            answer.put("latlng", site.getDoubleValue("lng") + "," + site.getDoubleValue("lat"));
            answer.put("time", new SimpleDateFormat(TIME).format(new Date()));
            result.put("data", answer);
        }
        return json(result);
    }

    // ------------------------------------------------------------------ car dispatch

    private JSONObject driver(long userId) {
        return find("drivers", "id", userId);
    }

    /** auth is SHA-1 of the driver's password (as the app stores it: itself or its SHA-1) and the order id. */
    private boolean authOk(JSONObject order, long userId, String auth) {
        JSONObject user = user(userId);
        if (user == null || auth == null) {
            return false;
        }
        String pwd = user.getString("password");
        return auth.equals(sha1(pwd + order.getLongValue("id"))) || auth.equals(sha1(sha1(pwd) + order.getLongValue("id")));
    }

    private Reply driverInfo(String account, String orderIds) {
        JSONObject user = account(account);
        JSONObject driver = user == null ? null : driver(user.getLongValue("id"));
        if (driver == null) {
            return notFound();
        }
        JSONObject result = new JSONObject();
        result.putAll(driver);
        // of the orders the app still waits for, those taken by another driver or gone
        JSONArray gone = new JSONArray();
        if (orderIds != null && !orderIds.isEmpty()) {
            for (String id : orderIds.split(",")) {
                JSONObject order = find("orders", "id", id);
                if (order == null || order.getLongValue("driver") != 0 && order.getLongValue("driver") != user.getLongValue("id")) {
                    gone.add(Long.parseLong(id));
                }
            }
        }
        result.put("orderIds", gone);
        result.put("name", user.getString("name"));
        result.put("tel", user.getString("tel"));
        return json(result);
    }

    /**
     * The order the driver took and has not finished, in the binary form the app reads: command
     * byte, id (8 bytes, low first), mile and fee (2 bytes each, high first), then zero-ended
     * time, src, des, url and tel.
     */
    private Reply unfinishedOrder(long userId, String host) throws IOException {
        for (int i = 0; i < array("orders").size(); i++) {
            JSONObject order = array("orders").getJSONObject(i);
            if (order.getLongValue("driver") == userId && !order.getBooleanValue("finished")) {
                return bytes(orderBytes(order, "http://" + host + "/"));
            }
        }
        return bytes(new byte[0]);
    }

    static byte[] orderBytes(JSONObject order, String url) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        boolean voice = order.getIntValue("type") == 2;
        boolean app = order.getBooleanValue("app");
        out.write(app ? (voice ? 114 : 112) : (voice ? 117 : 116));
        long id = order.getLongValue("id");
        for (int i = 0; i < 8; i++) {
            out.write((int) (id >> (8 * i)));
        }
        for (int value : new int[]{order.getIntValue("mile"), order.getIntValue("fee")}) {
            out.write(value >> 8);
            out.write(value);
        }
        for (String text : new String[]{order.getString("time"), order.getString("src"), order.getString("des"), url, order.getString("tel")}) {
            if (text != null) {
                out.write(text.getBytes(StandardCharsets.UTF_8));
            }
            out.write(0);
        }
        while (out.size() < 32) {
            out.write(0);
        }
        return out.toByteArray();
    }

    /** Result 1 with NoteTel when granted; else reason 1 no orders left to the driver, 2 taken, 3 gone. */
    private Reply requestOrder(long userId, long orderId, String auth) {
        JSONObject order = find("orders", "id", orderId);
        JSONObject driver = driver(userId);
        Reply reply = text("");
        int reason = 0;
        if (order == null) {
            reason = 3;
        } else if (order.getLongValue("driver") != 0 && order.getLongValue("driver") != userId) {
            reason = 2;
        } else if (driver == null || driver.getIntValue("receiveNumber") <= 0) {
            reason = 1;
        } else if (authOk(order, userId, auth)) {
            order.put("driver", userId);
            driver.put("receiveNumber", driver.getIntValue("receiveNumber") - 1);
            driver.put("todayOrderCount", driver.getIntValue("todayOrderCount") + 1);
            driver.put("monthOrderCount", driver.getIntValue("monthOrderCount") + 1);
            reply.headers.put("Result", "1");
            reply.headers.put("NoteTel", order.getString("tel"));
            return reply;
        }
        reply.headers.put("Result", "0");
        reply.headers.put("reason", String.valueOf(reason));
        return reply;
    }

    private Reply finishOrder(long userId, long orderId, String auth) {
        JSONObject order = find("orders", "id", orderId);
        boolean ok = order != null && order.getLongValue("driver") == userId && authOk(order, userId, auth);
        if (ok) {
            order.put("finished", true);
        }
        Reply reply = text("");
        reply.headers.put("Result", ok ? "1" : "0");
        return reply;
    }

    /** The passenger's next voice message, header Remain counting those left after it. */
    private Reply passengerMsg(long userId, long orderId, String auth) {
        JSONObject order = find("orders", "id", orderId);
        if (order == null || order.getLongValue("driver") != userId || !authOk(order, userId, auth)) {
            return notFound();
        }
        JSONArray msgs = order.getJSONArray("passengerMsgs");
        if (msgs == null || msgs.isEmpty()) {
            return notFound();
        }
        Reply reply = bytes(Base64.getDecoder().decode((String) msgs.remove(0)));
        reply.headers.put("Remain", String.valueOf(msgs.size()));
        return reply;
    }

    /** event 0 filed, 1 already filed (the app counts it as filed), 2 unknown order. */
    private Reply complain(String kind, String orderId, String remark) {
        JSONObject result = new JSONObject();
        String key = kind + ":" + orderId;
        if (find("orders", "id", orderId) == null) {
            result.put("event", "2");
            result.put("msg", "order not exist");
        } else if (posted("complaints").stream().anyMatch(c -> c.startsWith(key + ":"))) {
            result.put("event", "1");
            result.put("msg", "already complained");
        } else {
            post("complaints", key + ":" + remark);
            result.put("event", "0");
            result.put("msg", "ok");
        }
        return json(result);
    }

    /** Drivers within 5 km, of the given org or (org -1) of any. */
    private Reply drivers(double lat, double lng, long org) {
        JSONArray list = new JSONArray();
        for (int i = 0; i < array("drivers").size(); i++) {
            JSONObject driver = array("drivers").getJSONObject(i);
            if ((org < 0 || org(driver.getLongValue("id")) == org)
                    && distance(lat, lng, driver.getDoubleValue("lat"), driver.getDoubleValue("lng")) <= 5000) {
                JSONObject item = new JSONObject();
                item.putAll(driver);
                JSONObject user = user(driver.getLongValue("id"));
                item.put("name", user == null ? null : user.getString("name"));
                list.add(item);
            }
        }
        JSONObject result = new JSONObject();
        result.put("event", "0");
        result.put("msg", "ok");
        result.put("objList", list);
        return json(result);
    }

    // ------------------------------------------------------------------ web API (/ptt/)

    /** code 0 ok, 1001 no logged-in session, 1002 login refused. */
    private Reply web(String path, Map<String, String> q, String host) throws IOException {
        String method = path;
        String session = null;
        int i = path.indexOf(";jsessionid=");
        if (i >= 0) {
            method = path.substring(0, i);
            session = path.substring(i + ";jsessionid=".length());
        }
        JSONObject result = new JSONObject();
        if (method.equals("random")) {
            String id = UUID.randomUUID().toString().replace("-", "");
            sessions.put(id, "");
            JSONObject sessionData = new JSONObject();
            sessionData.put("sessionId", id);
            result.put("code", 0);
            result.put("data", sessionData);
            return json(result);
        }
        if (method.startsWith("orgIcon/")) {
            return icon("/" + method);
        }
        if (method.equals("organization") && "login".equals(q.get("method"))) {
            JSONObject user = account(q.get("account"));
            boolean ok = session != null && sessions.containsKey(session) && user != null && passwordOk(user, q.get("pwd"))
                    && String.valueOf(org(user.getLongValue("id"))).equals(q.get("orgId"));
            if (ok) {
                sessions.put(session, user.getString("account"));
            }
            result.put("code", ok ? 0 : 1002);
            return json(result);
        }
        JSONObject user = session == null ? null : account(sessions.get(session));
        if (user == null) {
            result.put("code", 1001);
            return json(result);
        }
        long org = org(user.getLongValue("id"));
        JSONObject answer = new JSONObject();
        switch (method) {
            case "orgIcon": {
                JSONArray icons = new JSONArray();
                for (int k = 0; k < array("orgIcons").size(); k++) {
                    JSONObject icon = array("orgIcons").getJSONObject(k);
                    if (icon.getLongValue("org") == org) {
                        JSONObject item = new JSONObject();
                        item.put("id", icon.getIntValue("id"));
                        item.put("timeStamp", icon.getLongValue("timeStamp"));
                        item.put("url", "http://" + host + "/ptt/orgIcon/" + icon.getIntValue("id") + ".png");
                        icons.add(item);
                    }
                }
                answer.put("orgIconList", icons);
                break;
            }
            case "orgIndoorMap":
                answer.put("orgIndoorMap", obj("orgIndoorMaps").get(String.valueOf(org)));
                break;
            case "orgMap":
                answer.put("orgMapList", obj("orgMaps").get(String.valueOf(org)));
                break;
            case "user":
                if ("getImageRecognition".equals(q.get("method"))) {
                    answer.put("imageRecognition", obj("imageRecognition").get(String.valueOf(org)));
                } else {
                    JSONObject other = account(q.get("user_account"));
                    if (other != null && org(other.getLongValue("id")) == org) {
                        JSONObject item = new JSONObject();
                        item.put("id", other.getLongValue("id"));
                        item.put("account", other.getString("account"));
                        item.put("name", other.getString("name"));
                        answer.put("user", item);
                    }
                }
                break;
            default:
                return notFound();
        }
        result.put("code", 0);
        result.put("data", answer);
        return json(result);
    }

    /** /orgIcon/<id>/<status>.png: a square in a colour of the icon id and the status image's index. */
    private Reply icon(String path) throws IOException {
        String[] parts = path.substring(path.indexOf("orgIcon/") + 8).replace(".png", "").split("/");
        if (parts.length != 2 || find("orgIcons", "id", parts[0]) == null) {
            return notFound();
        }
        String[] statuses = {"offline", "other_group", "online", "map_offline", "map_online", "map_other_group",
                "map_online_selected", "map_online_talk"};
        int status = List.of(statuses).indexOf(parts[1]);
        if (status < 0) {
            return notFound();
        }
        BufferedImage image = new BufferedImage(32, 32, BufferedImage.TYPE_INT_RGB);
        Color color = Color.getHSBColor((Integer.parseInt(parts[0]) % 8) / 8f, 0.8f, 0.4f + status * 0.075f);
        for (int x = 0; x < 32; x++) {
            for (int y = 0; y < 32; y++) {
                image.setRGB(x, y, color.getRGB());
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return bytes(out.toByteArray());
    }
}
