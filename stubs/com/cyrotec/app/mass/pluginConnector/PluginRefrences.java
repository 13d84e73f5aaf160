package com.cyrotec.app.mass.pluginConnector;

import android.content.SharedPreferences;

import com.cyrotec.app.applicaiton.BaseYMTApp;

/** Stand-in for the host app's plug-in prefs base (outside this plug-in): reaches the app's own store. */
public class PluginRefrences {

    public SharedPreferences getSharedBasePrefs() {
        return BaseYMTApp.getApp().getAppPrefs().getSharedBasePrefs();
    }
}
