package com.cyrotec.app.mass.manager;

import android.content.Context;
import android.content.SharedPreferences;

import com.cyrotec.app.applicaiton.BaseYMTApp;
import com.cyrotec.app.mass.api.SmsVerifyApi;
import com.google.gson.Gson;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the host app's user store (outside this plug-in): the verified user as JSON under
 * "user_info" in the app's prefs (BaseYMTApp.PREFS_NAME), with an in-memory copy.
 */
public class UserInfoManager {
    private static final String KEY = "user_info";
    private static UserInfoManager instance;
    private JSONObject user;

    public static synchronized UserInfoManager getInstance() {
        if (instance == null) {
            instance = new UserInfoManager();
            instance.user = instance.getSavedUserInfo();
        }
        return instance;
    }

    static SharedPreferences prefs() {
        return BaseYMTApp.getContext().getSharedPreferences(BaseYMTApp.PREFS_NAME, Context.MODE_PRIVATE);
    }

    /** Keeps the user a sign-in answered, under the reply's JSON names. */
    public void saveVerifyInfo(SmsVerifyApi.SmsVerifyResponse response) {
        try {
            JSONObject json = new JSONObject(new Gson().toJson(response));
            json.remove("status");
            save(json);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    public void setAvatarUrl(String url) {
        try {
            save(new JSONObject(user.toString()).put("avatar_url", url));
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    private synchronized void save(JSONObject json) {
        prefs().edit().putString(KEY, json.toString()).commit();
        user = json;
    }

    /** The user as saved in prefs (empty when none). */
    public JSONObject getSavedUserInfo() {
        try {
            return new JSONObject(prefs().getString(KEY, "{}"));
        } catch (JSONException e) {
            return new JSONObject();
        }
    }

    public synchronized void updateUserInfo(JSONObject saved) {
        user = saved == null ? new JSONObject() : saved;
    }

    public String getNickName() {
        return user.optString("nickname");
    }

    public long getCustomerId() {
        return user.optLong("customer_id");
    }

    public String getPhone() {
        return user.optString("mobile");
    }
}
