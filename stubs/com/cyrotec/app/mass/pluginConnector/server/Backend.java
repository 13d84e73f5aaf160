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
            case "upload/picture.json":
                return uploadPicture(request.optString("f"), body);
            default:
                throw new Failure(404, "unknown path: " + path);
        }
    }

    private static JSONObject ok() throws JSONException {
        return new JSONObject().put("status", 0);
    }

    private static JSONObject section(String name) {
        JSONObject section = LocalData.json().optJSONObject(name);
        return section == null ? new JSONObject() : section;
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
        String name = "app/supply/" + new java.math.BigInteger(1, java.security.MessageDigest.getInstance("MD5").digest(body))
                .toString(16) + (jpeg ? ".jpg" : ".png");
        java.io.File file = new java.io.File(System.getProperty("java.io.tmpdir"), "ymt_upload/" + name);
        file.getParentFile().mkdirs();
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(file)) {
            out.write(body);
        }
        return ok().put("picture", com.cyrotec.app.mass.pluginConnector.API.getDomain("upload") + "/" + name).put("f", f);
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
