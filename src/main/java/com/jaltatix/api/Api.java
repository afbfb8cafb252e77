package com.jaltatix.api;

import android.content.Context;
import android.util.Pair;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jaltatix.engine.HttpEngine;
import com.jaltatix.entity.AppPassword;
import com.jaltatix.entity.Driver;
import com.jaltatix.entity.Passenger;
import com.jaltatix.entity.Tags;
import com.jaltatix.entity.User;
import com.jaltatix.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Blocking calls to the dispatch platform's HTTP API, one request each, run by AppAction on its
 * worker threads. Every method returns null when the request fails, which AppAction turns into
 * onFailure. Text answers are handed on as they come; JSON objects are parsed with gson into the
 * entities the callers read.
 *
 * The hosts are the platform's; HttpEngine rewrites them to StaticIp:CustomWebApiPort when
 * StaticIp is set. Each request goes to the voice host first and to the talk host if that fails.
 */
public class Api {

    private static final String TAG = "Api";

    private static final String[] URLS = {"http://www.voiceapi.example/", "http://www.talkapi.example/"};
    // Device-bound accounts and dealer passwords
    private static final String URL_VENDOR = "http://www.vendorapi.example/";
    // Versions
    private static final String URL_UPDATE = "http://update.talkapi.example/";

    private static Api instance;

    private HttpEngine httpEngine = HttpEngine.getInstance();
    private Gson gson = new Gson();

    private Api() {
    }

    public static Api getInstance(Context context) {
        if (instance == null) {
            instance = new Api();
        }
        return instance;
    }

    /**
     * "path?k1=v1&k2=v2" with the values URL-encoded; pairs whose value is null are left out.
     */
    private static String query(String path, Object... params) {
        StringBuilder sb = new StringBuilder(path);
        char sep = '?';
        for (int i = 0; i + 1 < params.length; i += 2) {
            if (params[i + 1] == null) {
                continue;
            }
            try {
                sb.append(sep).append(params[i]).append('=').append(URLEncoder.encode(String.valueOf(params[i + 1]), "UTF-8"));
            } catch (UnsupportedEncodingException e) {
                Log.e(TAG, "query:" + e.getMessage());
            }
            sep = '&';
        }
        return sb.toString();
    }

    private static String[] urls(String pathAndQuery) {
        String[] urls = new String[URLS.length];
        for (int i = 0; i < URLS.length; i++) {
            urls[i] = URLS[i] + pathAndQuery;
        }
        return urls;
    }

    /**
     * A car order carries the address of the platform that dispatched it; requests about that
     * order go there, or to the platform's own hosts when the order has none.
     */
    private static String[] orderUrls(String url, String pathAndQuery) {
        if (url == null || url.isEmpty()) {
            return urls(pathAndQuery);
        }
        return new String[]{url + (url.endsWith("/") ? "" : "/") + pathAndQuery};
    }

    private static byte[] utf8(String text) {
        return text == null ? new byte[0] : text.getBytes(StandardCharsets.UTF_8);
    }

    private String get(String[] urls) {
        return httpEngine.requestHttp(urls, "GET", null, null, 0);
    }

    private String post(String[] urls, byte[] body) {
        return httpEngine.requestHttp(urls, "POST", null, body, body == null ? 0 : body.length);
    }

    /**
     * Header names are looked up case-insensitively (callers ask for "NoteTel", "reason"), as HTTP
     * defines them and as Android's connection already reports them.
     */
    private Pair<Map<String, List<String>>, byte[]> postPair(String[] urls, byte[] body) {
        Pair<Map<String, List<String>>, byte[]> pair = httpEngine.requestHttp(urls, "POST", null, body, body == null ? 0 : body.length, null);
        if (pair == null) {
            return null;
        }
        Map<String, List<String>> headers = new TreeMap<>(Comparator.nullsFirst(String.CASE_INSENSITIVE_ORDER));
        headers.putAll(pair.first);
        return new Pair<>(headers, pair.second);
    }

    private <T> T parse(String json, java.lang.reflect.Type type) {
        if (json == null) {
            return null;
        }
        try {
            return gson.fromJson(json, type);
        } catch (Exception e) {
            Log.e(TAG, "parse:" + e.getMessage());
            return null;
        }
    }

    // ---------------------------------------------------------------- positions and maps

    /** JSON array of {id, Positioning:"major,minor,dbm;...", time} for the group's members. */
    public String getBluetoothUsersRssis(long groupId) {
        return get(urls(query("getBluetoothUsersRssis", "groupId", groupId)));
    }

    /** JSON array of positions {userId, lat, lng, direction, speed, uploadTime}; buddyIds "0" asks for all. */
    public String getUsersPosition3(long userId, String buddyIds) {
        return get(urls(query("getUsersPosition", "userId", userId, "buddyIds", buddyIds)));
    }

    /** {"data":[{id, positionInfo:"seconds,lat,lng"}]} for the listed ids, sent comma-separated in the body. */
    public String getBuddysPosition(long userId, ArrayList<Long> buddyUserIds, String buddyIds) {
        StringBuilder ids = new StringBuilder();
        for (Long id : buddyUserIds) {
            if (ids.length() > 0) {
                ids.append(',');
            }
            ids.append(id);
        }
        return post(urls(query("getBuddysPosition", "userId", userId, "buddyIds", buddyIds)), utf8(ids.toString()));
    }

    /** "lat,lng,time;" records, newest first. A null DateFrom means from the start of DateTo's day. */
    public String GetTrack(long UserId, String DateFrom, String DateTo) {
        return get(urls(query("GetTrack", "userId", UserId, "dateFrom", DateFrom, "dateTo", DateTo)));
    }

    /** Reverse geocoding answer {status, results:[{formatted_address, place_id}]} for "lat,lng". */
    public String getAddressByGoogle(String latLng) {
        return get(urls(query("geocode", "latlng", latLng)));
    }

    public String downloadGroupArea(long userId) {
        return get(urls(query("downloadGroupArea", "userId", userId)));
    }

    public String uploadFence(long userId, String fenceConfig) {
        return post(urls(query("uploadFence", "userId", userId)), utf8(fenceConfig));
    }

    public String downloadFence(long userId) {
        return get(urls(query("downloadFence", "userId", userId)));
    }

    // ---------------------------------------------------------------- accounts and passwords

    /** The account bound to "model-IMEI"; account and password are null when none is bound. */
    public User getAccountPwd(String IMEI) {
        return parse(get(new String[]{URL_VENDOR + query("getAccountPwd", "imei", IMEI)}), User.class);
    }

    /**
     * userType 1 checks oldPwd, userType 2 also stores newPwd. The answer is one digit: 0 try again,
     * 1 wrong password, 2 set, 3 not set, 4 checked.
     */
    public String setDealearPassword(String IMEI, String oldPwd, String newPwd, int userType) {
        return post(new String[]{URL_VENDOR + query("setDealearPassword", "imei", IMEI, "userType", userType)},
                utf8(oldPwd + "\n" + newPwd));
    }

    /** The SHA-1 of the device's dealer password, empty when none is set. */
    public String getDealearPassword(String imei) {
        return get(new String[]{URL_VENDOR + query("getDealearPassword", "imei", imei)});
    }

    /** The SHA-1 of the account's lock password, empty when none is set. */
    public String getAuth(String account) {
        return get(urls(query("getAuth", "account", account)));
    }

    public AppPassword getUserAppPwd(String userAccount) {
        return parse(get(urls(query("getUserAppPwd", "account", userAccount))), AppPassword.class);
    }

    /** {"result":"sendSuccess|unBindMail|tooOften|...","random":"..."}; codeType 0 mail, 1 SMS. */
    public String getMailCode(String userAccount, int codeType) {
        return get(urls(query("getMailCode", "account", userAccount, "codeType", codeType)));
    }

    /** changePwdSuccess, codeError, codeExpire, passwordNull or changePwdFailed. */
    public String changePassword(String random, String randomcode, int codeValidationType, String CheckEventDetail, String userAccount) {
        return post(urls(query("changePassword", "account", userAccount, "random", random, "code", randomcode,
                "codeType", codeValidationType)), utf8(CheckEventDetail));
    }

    public String updateUserName(long userId, String userName) {
        return post(urls(query("updateUserName", "userId", userId)), utf8(userName));
    }

    public String checkProxy(String imei, String proxyAccount) {
        return get(urls(query("checkProxy", "imei", imei, "proxyAccount", proxyAccount)));
    }

    public String getTel(long userId) {
        return get(urls(query("getTel", "userId", userId)));
    }

    public String getServerVersion() {
        return get(new String[]{URL_UPDATE + "getServerVersion"});
    }

    public String getFileVersion() {
        return get(new String[]{URL_UPDATE + "getFileVersion"});
    }

    public String sendException(String exception) {
        return post(urls("sendException"), utf8(exception));
    }

    // ---------------------------------------------------------------- buddies and tasks

    /** addBuddySuccess, accountNull, userNotExist, userNotSameOrg or addBuddyFailed (already a buddy). */
    public String addBuddy(String account, String otherAccount) {
        return post(urls(query("addBuddy", "account", account, "otherAccount", otherAccount)), null);
    }

    public String addBuddyById(long userId, long buddyId) {
        return post(urls(query("addBuddyById", "userId", userId, "buddyId", buddyId)), null);
    }

    /** {"code":0} when removed. */
    public String deleteBuddy(long userId, String pwd, long buddyId) {
        return post(urls(query("deleteBuddy", "userId", userId, "buddyId", buddyId)), utf8(pwd));
    }

    /** {"groupTask":[task, ...]} with times as "yyyy-MM-dd HH:mm:ss". */
    public String GetTaskListByAccount(String userAccount) {
        return get(urls(query("GetTaskListByAccount", "account", userAccount)));
    }

    // ---------------------------------------------------------------- messages and files

    public String uploadPicture(long userId, long RecvId, String UserAccount, File file, int DstType, long MsgId, String RecvRangeIds) {
        return httpEngine.uploadFile(urls(query("uploadPicture", "userId", userId, "recvId", RecvId, "fileName", UserAccount,
                "dstType", DstType, "msgId", MsgId, "recvRangeIds", RecvRangeIds))[0], "POST", null, file, MsgId);
    }

    /** The ids of the pictures waiting for the user. */
    public String[] pullPicture(long userId) {
        return parse(get(urls(query("pullPicture", "userId", userId))), String[].class);
    }

    /** The picture's bytes, from the url the sender's notice gave or else by id. */
    public byte[] downloadPicture(long userId, long RecvId, String Path, String UserAccount) {
        if (UserAccount != null && UserAccount.startsWith("http")) {
            return httpEngine.requestHttpReturnBytes(UserAccount, "GET", null, null, 0);
        }
        return httpEngine.requestHttpReturnBytes(urls(query("downloadPicture", "userId", userId, "picId", RecvId, "fileName", Path)),
                "GET", null, null, 0);
    }

    public String uploadText(long userId, long RecvId, byte[] RecvUserAccount, int DstType) {
        return post(urls(query("uploadText", "userId", userId, "recvId", RecvId, "dstType", DstType)), RecvUserAccount);
    }

    public String uploadFile(long userId, String UserAccount, int DstType, File file, long msgId) {
        return httpEngine.uploadFile(urls(query("uploadFile", "userId", userId, "fileName", UserAccount, "dstType", DstType,
                "msgId", msgId))[0], "POST", null, file, msgId);
    }

    public String UploadLogFile(long userId, String UserAccount, int DstType, File file, long msgId) {
        return httpEngine.uploadFile(urls(query("uploadLogFile", "userId", userId, "fileName", UserAccount, "dstType", DstType,
                "msgId", msgId))[0], "POST", null, file, msgId);
    }

    /** The texts of the messages whose ids are given. */
    public String[] pullMessage(long userId, byte[] encryptMsgIds) {
        return parse(post(urls(query("pullMessage", "userId", userId)), encryptMsgIds), String[].class);
    }

    /** Downloads url to localPath and returns localPath, or null when either step fails. */
    public String downCustomUserTypeIcon(String localPath, String url) {
        byte[] bytes = httpEngine.requestHttpReturnBytes(url, "GET", null, null, 0);
        if (bytes == null) {
            return null;
        }
        try (FileOutputStream fos = new FileOutputStream(localPath)) {
            fos.write(bytes);
        } catch (IOException e) {
            Log.e(TAG, "downCustomUserTypeIcon:" + e.getMessage());
            return null;
        }
        return localPath;
    }

    // ---------------------------------------------------------------- patrol

    public String CheckNFC(long userId, String ValueKey, String CardId) {
        return get(urls(query("CheckNFC", "userId", userId, "valueKey", ValueKey, "cardId", CardId)));
    }

    public String CheckGPS(long userId, String Lat, String Lng) {
        return get(urls(query("CheckGPS", "userId", userId, "lat", Lat, "lng", Lng)));
    }

    public Pair<Map<String, List<String>>, byte[]> uploadCheckEvent(long userId, String event, String CheckEventDetail) {
        return postPair(urls(query("uploadCheckEvent", "userId", userId, "event", event)), utf8(CheckEventDetail));
    }

    // ---------------------------------------------------------------- car dispatch

    public Driver getDriverInfo(String account, String Word) {
        return parse(get(urls(query("getDriverInfo", "account", account, "orderIds", Word))), Driver.class);
    }

    /** Headers Result (above 0 when granted), NoteTel and reason. */
    public Pair<Map<String, List<String>>, byte[]> requestOrder(String url, long userId, long orderId, String auth) {
        return postPair(orderUrls(url, query("requestOrder", "userId", userId, "orderId", orderId, "auth", auth)), null);
    }

    /** Header Result, above 0 when finished. */
    public Pair<Map<String, List<String>>, byte[]> finishOrder(String url, long userId, long orderId, String auth) {
        return postPair(orderUrls(url, query("finishOrder", "userId", userId, "orderId", orderId, "auth", auth)), null);
    }

    /** The body is the order in the binary form CarViewManager.parseOrder reads; empty when none is open. */
    public Pair<Map<String, List<String>>, byte[]> getUnFinishedOrder(long userId) {
        return postPair(urls(query("getUnFinishedOrder", "userId", userId)), null);
    }

    /** The next encoded voice message of the passenger, with header Remain counting the ones left. */
    public Pair<Map<String, List<String>>, byte[]> getPassengerMsg(long userId, long orderId, String url, String auth) {
        return postPair(orderUrls(url, query("getPassengerMsg", "userId", userId, "orderId", orderId, "auth", auth)), null);
    }

    public byte[] getOrderVoice(long userId, long orderId, String url, String auth) {
        return httpEngine.requestHttpReturnBytes(orderUrls(url, query("getOrderVoice", "userId", userId, "orderId", orderId,
                "auth", auth)), "GET", null, null, 0);
    }

    public Passenger getPassengerInfo(String url, long orderId) {
        return parse(get(orderUrls(url, query("getPassengerInfo", "orderId", orderId))), Passenger.class);
    }

    public String sendMsgToPassenger(String url, long userId, long orderId, String auth, byte[] desdata) {
        return post(orderUrls(url, query("sendMsgToPassenger", "userId", userId, "orderId", orderId, "auth", auth)), desdata);
    }

    public List<Tags> getDriverTags() {
        return parse(get(urls("getDriverTags")), new TypeToken<List<Tags>>() {
        }.getType());
    }

    public List<Tags> GetDriverComplainDriverTags() {
        return parse(get(urls("getDriverComplainDriverTags")), new TypeToken<List<Tags>>() {
        }.getType());
    }

    public ApiResponse<Void> complainDriver(long orderId, long driverId, int tagId, String passengerTel, String remark) {
        return parse(post(urls(query("complainDriver", "orderId", orderId, "driverId", driverId, "tagId", tagId,
                "tel", passengerTel)), utf8(remark)), new TypeToken<ApiResponse<Void>>() {
        }.getType());
    }

    public ApiResponse<Void> complainPassenger(long orderId, long driverId, String passengerTel, String remark) {
        return parse(post(urls(query("complainPassenger", "orderId", orderId, "driverId", driverId,
                "tel", passengerTel)), utf8(remark)), new TypeToken<ApiResponse<Void>>() {
        }.getType());
    }

    public ApiResponse<Driver> searchCar(float lat, float lng) {
        return parse(get(urls(query("searchCar", "lat", lat, "lng", lng))), new TypeToken<ApiResponse<Driver>>() {
        }.getType());
    }

    public ApiResponse<Driver> getNearByOrgDrivers(float lat, float lng, long orgId) {
        return parse(get(urls(query("getNearByOrgDrivers", "lat", lat, "lng", lng, "orgId", orgId))),
                new TypeToken<ApiResponse<Driver>>() {
                }.getType());
    }
}
