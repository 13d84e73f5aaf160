package com.cyrotec.app.mass.pluginConnector.server;

import com.cyrotec.app.mass.database.LocalData;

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
