package com.cyrotec.app.mass.manager;

import android.content.SharedPreferences;

import java.util.UUID;

/**
 * Stand-in for the host app's client code holder (outside this plug-in): the install's own code,
 * made once and kept in the app's prefs, sent with the sign-in requests.
 */
public class CodeManageWraper {
    private static final String KEY = "install_code";

    public static synchronized String getCode() {
        SharedPreferences prefs = UserInfoManager.prefs();
        String code = prefs.getString(KEY, null);
        if (code == null) {
            code = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString(KEY, code).commit();
        }
        return code;
    }
}
