package com.cyrotec.app.mass.pluginConnector.server;

import android.content.ContentValues;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.cyrotec.app.applicaiton.BaseYMTApp;
import com.cyrotec.app.mass.database.LocalData;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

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
