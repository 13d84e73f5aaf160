/*
 * Opens the plug-in app's SharedPreferences file of the given name in private mode and holds it.
 */
package com.cyrotec.app.plugin.common.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.cyrotec.app.plugin.common.YmtPluginApp;

/**
 * Named SharedPreferences of the plug-in app.
 */
public class RxPrefrences {
    private final SharedPreferences preferences;

    private RxPrefrences(SharedPreferences preferences) {
        this.preferences = preferences;
    }

    /**
     * The constructor is private, so create is the only way to get an instance, and YmtPluginApp's
     * instance must already exist.
     */
    public static RxPrefrences create(String name) {
        return new RxPrefrences(YmtPluginApp.getInstance().getSharedPreferences(name, Context.MODE_PRIVATE));
    }
}
