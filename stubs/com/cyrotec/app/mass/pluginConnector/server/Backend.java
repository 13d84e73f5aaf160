package com.cyrotec.app.mass.pluginConnector.server;

import android.content.ContentValues;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.cyrotec.app.applicaiton.BaseYMTApp;
import com.cyrotec.app.mass.database.LocalData;
import com.cyrotec.app.mass.pluginConnector.API;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Stand-in for the app's server (outside this plug-in), in process: answers a path from the
 * request's JSON (and the body of an upload) and from the data file (LocalData). An unknown path
 * fails with code 404. To serve a new path, add a case to answer() and a method beside the others.
 */
public final class Backend {

    /** A request that gets no reply: code 404 for an unknown path. */
    public static class Failure extends Exception {
        public final int code;

        public Failure(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    private Backend() {
    }

    public static synchronized JSONObject answer(String path, JSONObject request, byte[] body) throws Exception {
        switch (path == null ? "" : path) {
            case "search/product/suggest.json":
                return searchProducts(request.optString("term"));
            case "app/config/universal.json":
                return ok().put("config", section("universal_config"));
            case "app/update/lazyplugins.json":
                return lazyPlugins();
            case "uc/login/phoneverify/appsendsms.json":
                return sendSmsCode(request.optString("mobile"));
            case "uc/login/phoneverify/appverifysms.json":
                return verifySmsCode(request.optString("mobile"), request.optString("vcode"));
            case "uc/user/behavior.json":
                return signedIn == null ? new JSONObject().put("status", 401).put("msg", "not signed in")
                        : ok().put("identity_type", signedIn.optInt("identity_type")).put("curr_identity_type", signedIn.optInt("curr_identity_type"));
            case "uc/dynamic/addpraise.json":
                return addPraise(request.getLong("dynamic_id"));
            case "app/config/versions.json":
                return new JSONObject(section("config_versions").toString()).put("status", 0);
            case "common_plugin/MarketCategoryRequest":
                return marketCategories();
            case "common_plugin/MarketProductRequest":
                return marketProducts(request.optLong("category_id"));
            case "uc/ucenter/index/appupdate.json":
                return loginCheck(request.optString("phone"), request.optString("code"));
            case "uc/auth/logout/applogout.json":
                ended.add(session);
                return ok();
            case "uc/common/user/upfingerprint.json":
                FINGERPRINTS.put(session, request.getString("fingerprint"));
                return ok();
            case "uc/share/appshare.json":
                return share(request.optInt("share_type"), request.optInt("share_target"), request.optString("share_param"));
            case "uc/share/appsharescore.json":
                score += 10;
                return ok().put("score", score);
            case "upload/video.json":
            case "upload/uservideo.json":
                return uploadVideo(request, body);
            case "upload/videodel.json":
            case "upload/uservideodel.json":
                return VIDEOS.remove(request.optString("v_url")) != null ? ok() : error("no such video");
            case "upload/picture.json":
                return uploadPicture(request.optString("f"), body);
            default:
                throw new Failure(404, "unknown path: " + path);
        }
    }

    private static final Map<Long, Integer> PRAISES = new HashMap<>();

    /** One more praise of the dynamic; answers its praise count. */
    private static JSONObject addPraise(long dynamicId) throws JSONException {
        Integer count = PRAISES.get(dynamicId);
        PRAISES.put(dynamicId, count == null ? 1 : count + 1);
        return ok().put("praise_num", PRAISES.get(dynamicId));
    }

    private static JSONObject error(String msg) throws JSONException {
        return new JSONObject().put("status", 1).put("msg", msg);
    }

    /** The rows of a data section whose field equals value. */
    private static List<JSONObject> rows(String section, String field, Object value) {
        List<JSONObject> found = new ArrayList<>();
        JSONArray array = LocalData.json().optJSONArray(section);
        for (int i = 0; array != null && i < array.length(); i++) {
            if (String.valueOf(value).equals(array.optJSONObject(i).optString(field))) {
                found.add(array.optJSONObject(i));
            }
        }
        return found;
    }

    /** The first-level categories under the market's names (category_id, category_name). */
    private static JSONObject marketCategories() throws JSONException {
        JSONArray result = new JSONArray();
        for (JSONObject c : rows("categories", "level", 1)) {
            result.put(new JSONObject().put("category_id", c.getLong("id")).put("category_name", c.getString("name")));
        }
        return ok().put("result", result);
    }

    /** A first-level category's products, one group per second-level category, under the market's names. */
    private static JSONObject marketProducts(long categoryId) throws JSONException {
        if (rows("categories", "id", categoryId).isEmpty()) {
            return error("no such category");
        }
        JSONArray result = new JSONArray();
        for (JSONObject second : rows("categories", "upid", categoryId)) {
            JSONArray products = new JSONArray();
            for (JSONObject p : rows("products", "upid", second.getLong("id"))) {
                products.put(new JSONObject().put("product_id", p.getLong("id")).put("upid", p.getLong("upid"))
                        .put("product_name", p.getString("name")).put("is_hot", p.optBoolean("hot")));
            }
            result.put(new JSONObject().put("upid", second.getLong("id")).put("upname", second.getString("name")).put("products", products));
        }
        return ok().put("result", result);
    }

    /** The client's session ("phone/code"), the ended sessions, and what it stored. */
    private static String session = "";
    private static final Set<String> ended = new HashSet<>();
    private static final Map<String, String> FINGERPRINTS = new HashMap<>();
    private static final Map<String, byte[]> VIDEOS = new HashMap<>();
    private static int score;

    /** Status 0: no user with the phone in the user store; 1: the session was ended; 2: signed in (with the user's tags). */
    private static JSONObject loginCheck(String phone, String code) throws JSONException {
        List<JSONObject> users = rows("users", "mobile", phone);
        if (users.isEmpty()) {
            return new JSONObject().put("status", 0).put("msg", "no such user");
        }
        session = phone + "/" + code;
        return new JSONObject().put("status", ended.contains(session) ? 1 : 2).put("user_tags", users.get(0).optJSONArray("user_tags"));
    }

    /** The share of a page: its link from type, target and param. */
    private static JSONObject share(int type, int target, String param) throws JSONException {
        String url = "http://localhost/share/" + type + "?target=" + target + "&param=" + Uri.encode(param);
        return ok().put("share", new JSONObject().put("title", "分享").put("summary", param).put("targetUrl", url).put("imgUrl", ""));
    }

    /** Keeps the uploaded video under its url; answers url, pre_url (its cover) and saved_url. */
    private static JSONObject uploadVideo(JSONObject request, byte[] body) throws JSONException {
        if (body == null || body.length == 0) {
            return error("no video");
        }
        String name = request.optInt("data_type") + "_" + request.optString("ids") + "_" + Integer.toHexString(Arrays.hashCode(body));
        String url = API.getDomain("upload") + "/video/" + name + ".mp4";
        VIDEOS.put(url, body);
        return ok().put("url", url).put("pre_url", API.getDomain("upload") + "/video/" + name + ".jpg").put("saved_url", "video/" + name + ".mp4");
    }

    private static JSONObject ok() throws JSONException {
        return new JSONObject().put("status", 0);
    }

    private static JSONObject section(String name) {
        JSONObject section = LocalData.json().optJSONObject(name);
        return section == null ? new JSONObject() : section;
    }

    /** The codes sent by SMS, by mobile, and the user of the last good sign-in (the session). */
    private static final Map<String, String> smsCodes = new HashMap<>();
    private static JSONObject signedIn;

    /**
     * Issues a 6-digit code for an 11-digit mobile starting with 1 (else status 1) and, 3 s later,
     * puts it as a text message into the device's SMS inbox (content://sms/inbox).
     */
    private static JSONObject sendSmsCode(final String mobile) throws JSONException {
        if (!mobile.matches("1\\d{10}")) {
            return new JSONObject().put("status", 1).put("msg", "bad mobile");
        }
        final String code = String.format("%06d", new SecureRandom().nextInt(1000000));
        smsCodes.put(mobile, code);
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                ContentValues sms = new ContentValues();
                sms.put("address", "10690000");
                sms.put("body", "您的验证码是" + code + "，60秒内有效，请勿告诉他人。");
                sms.put("date", System.currentTimeMillis());
                BaseYMTApp.getContext().getContentResolver().insert(Uri.parse("content://sms/inbox"), sms);
            }
        }, 3000);
        return ok().put("seqNo", Long.toHexString(System.nanoTime()));
    }

    /** The code issued for that mobile signs in the user of that mobile in data.json's users; else status 1. */
    private static JSONObject verifySmsCode(String mobile, String vcode) throws JSONException {
        JSONArray users = LocalData.json().getJSONArray("users");
        for (int i = 0; i < users.length() && vcode.equals(smsCodes.get(mobile)); i++) {
            if (users.getJSONObject(i).getString("mobile").equals(mobile)) {
                smsCodes.remove(mobile);
                signedIn = users.getJSONObject(i);
                return new JSONObject(signedIn.toString()).put("status", 0).put("sid", Long.toHexString(System.nanoTime()))
                        .put("cookie", "uid=" + signedIn.getString("uid") + "; sid=" + Long.toHexString(System.nanoTime()));
            }
        }
        return new JSONObject().put("status", 1).put("msg", "wrong code");
    }

    /**
     * The lazy plug-ins of data.json (package name to md5), each at &lt;package&gt;.apk under the
     * plug-in store: the URL (file: or loopback) in the system property lazy_plugin_url. With no
     * store set, status 1.
     */
    private static JSONObject lazyPlugins() throws JSONException {
        String store = System.getProperty("lazy_plugin_url");
        if (store == null) {
            return new JSONObject().put("status", 1).put("msg", "no plug-in store");
        }
        JSONObject plugins = new JSONObject(section("lazy_plugins").toString());
        for (Iterator<String> names = plugins.keys(); names.hasNext(); ) {
            String name = names.next();
            plugins.getJSONObject(name).put("url", store + name + ".apk");
        }
        return ok().put("plugin_url", "").put("plugin_patch_url", "").put("lazy_plugin", plugins);
    }

    /**
     * Keeps a JPEG or PNG body under <tmp>/ymt_upload/app/supply/<its MD5>.<type> and answers its URL on the
     * upload domain (API.getDomain("upload")) with the echoed path f; any other body is refused (status 1).
     */
    private static JSONObject uploadPicture(String f, byte[] body) throws Exception {
        boolean jpeg = body != null && body.length > 3 && (body[0] & 0xff) == 0xff && (body[1] & 0xff) == 0xd8;
        boolean png = body != null && body.length > 8 && new String(body, 1, 3, "ISO-8859-1").equals("PNG");
        if (!jpeg && !png) {
            return new JSONObject().put("status", 1).put("msg", "不是图片").put("f", f);
        }
        String name = "app/supply/" + new BigInteger(1, MessageDigest.getInstance("MD5").digest(body))
                .toString(16) + (jpeg ? ".jpg" : ".png");
        File file = new File(System.getProperty("java.io.tmpdir"), "ymt_upload/" + name);
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(body);
        }
        return ok().put("picture", API.getDomain("upload") + "/" + name).put("f", f);
    }

    /** The products (level 3) whose name contains the term, under Product's JSON names. */
    private static JSONObject searchProducts(String term) throws JSONException {
        JSONArray products = LocalData.json().getJSONArray("products");
        JSONArray result = new JSONArray();
        for (int i = 0; i < products.length(); i++) {
            JSONObject p = products.getJSONObject(i);
            if (p.optInt("level") == 3 && p.optString("name").contains(term)) {
                result.put(new JSONObject().put("id", p.getLong("id")).put("upid", p.getLong("upid"))
                        .put("name", p.getString("name")).put("isHot", p.optBoolean("hot")));
            }
        }
        return ok().put("result", result);
    }
}
