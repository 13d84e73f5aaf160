/*
 * Typed wrapper around one private SharedPreferences file named PREFS_NAME, with a second base
 * preferences handle, that delegates secure key and value conversion to the host application's
 * preferences. Writes use commit, which saves synchronously on the calling thread.
 */
package com.cyrotec.app.plugin.common;

import android.content.Context;
import android.content.SharedPreferences;

import com.cyrotec.app.applicaiton.BaseYMTApp;
import com.cyrotec.app.mass.pluginConnector.PluginRefrences;

/**
 * SharedPreferences 基类
 */
public class YmtPluginPrefrences extends PluginRefrences {
    protected SharedPreferences prefs;
    protected SharedPreferences basePrefs;
    public static final String PREFS_NAME = "com.cyrotec.app.mass.prefs";

    public YmtPluginPrefrences() {
        // YmtPluginApp.getInstance() must already be set, or this throws.
        prefs = YmtPluginApp.getInstance().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        basePrefs = getSharedBasePrefs();
    }

    public void save(String key, int value) {
        // Each save opens its own editor, and the boolean that commit returns is ignored.
        if (prefs != null)
            prefs.edit().putInt(key, value).commit();
    }

    public void save(final String key, final long value) {
        if (prefs != null)
            prefs.edit().putLong(key, value).commit();
    }

    public void save(String key, String value) {
        if (prefs != null)
            prefs.edit().putString(key, value).commit();
    }

    public String getString(final String key, final String defValue) {
        // When prefs is null this returns null rather than defValue, and the numeric getters
        // return 0 likewise, e.g. getLong("k", 5) gives 0.
        if (prefs != null)
            return prefs.getString(key, defValue);
        else return null;
    }

    public String getString(String key) {
        // A missing key gives null.
        return getString(key, null);
    }

    public long getLong(final String key, final long defValue) {
        if (prefs != null)
            return prefs.getLong(key, defValue);
        else return 0;
    }

    public long getLong(String key) {
        // A missing key gives 0, the same as a stored 0.
        return getLong(key, 0);
    }

    public int getInt(final String key, final int defValue) {
        if (prefs != null)
            return prefs.getInt(key, defValue);
        else return 0;
    }

    public int getInt(String key) {
        return getInt(key, 0);
    }

    public String secureNameForKey(final String key) {
        // Delegates to the host application's preferences so plug-in and host derive the same
        // stored names.
        return BaseYMTApp.getApp().getAppPrefs().secureNameForKey(key);
    }

    public String secureValue(final String value) {
        return BaseYMTApp.getApp().getAppPrefs().secureValue(value);
    }

    public String valueFromSecureValue(final String value) {
        return BaseYMTApp.getApp().getAppPrefs().valueFromSecureValue(value);
    }
}
