package com.cyrotec.app.mass.pluginConnector.server;

import com.cyrotec.app.mass.database.LocalData;
import com.cyrotec.app.mass.pluginConnector.API;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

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
                return ok().put("plugin_url", "").put("plugin_patch_url", "").put("lazy_plugin", section("lazy_plugins"));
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
            default:
                throw new Failure(404, "unknown path: " + path);
        }
    }

    private static final java.util.Map<Long, Integer> PRAISES = new java.util.HashMap<>();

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
    private static java.util.List<JSONObject> rows(String section, String field, Object value) {
        java.util.List<JSONObject> found = new java.util.ArrayList<>();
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
    private static final java.util.Set<String> ended = new java.util.HashSet<>();
    private static final java.util.Map<String, String> FINGERPRINTS = new java.util.HashMap<>();
    private static final java.util.Map<String, byte[]> VIDEOS = new java.util.HashMap<>();
    private static int score;

    /** Status 0: no user with the phone in the user store; 1: the session was ended; 2: signed in (with the user's tags). */
    private static JSONObject loginCheck(String phone, String code) throws JSONException {
        java.util.List<JSONObject> users = rows("users", "mobile", phone);
        if (users.isEmpty()) {
            return new JSONObject().put("status", 0).put("msg", "no such user");
        }
        session = phone + "/" + code;
        return new JSONObject().put("status", ended.contains(session) ? 1 : 2).put("user_tags", users.get(0).optJSONArray("user_tags"));
    }

    /** The share of a page: its link from type, target and param. */
    private static JSONObject share(int type, int target, String param) throws JSONException {
        String url = "http://localhost/share/" + type + "?target=" + target + "&param=" + android.net.Uri.encode(param);
        return ok().put("share", new JSONObject().put("title", "分享").put("summary", param).put("targetUrl", url).put("imgUrl", ""));
    }

    /** Keeps the uploaded video under its url; answers url, pre_url (its cover) and saved_url. */
    private static JSONObject uploadVideo(JSONObject request, byte[] body) throws JSONException {
        if (body == null || body.length == 0) {
            return error("no video");
        }
        String name = request.optInt("data_type") + "_" + request.optString("ids") + "_" + Integer.toHexString(java.util.Arrays.hashCode(body));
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
