package com.cyrotec.app.lib.update.manager;

import com.cyrotec.app.applicaiton.BaseYMTApp;
import com.cyrotec.app.dynamicload.PluginManager;
import com.cyrotec.app.fetchers.api.IAPIRequest;
import com.cyrotec.app.lib.update.api.UpdateAPI;

/**
 * Stand-in for the host app's update manager (outside this plug-in): makeUpdateRequest builds the
 * update check with the app's version code and the lazy plug-ins already loaded.
 */
public class AppUpdateManager {
    private static final AppUpdateManager INSTANCE = new AppUpdateManager();

    public static AppUpdateManager getInstance() {
        return INSTANCE;
    }

    public IAPIRequest makeUpdateRequest() {
        int versionCode = 0;
        try {
            BaseYMTApp app = BaseYMTApp.getApp();
            versionCode = app.getPackageManager().getPackageInfo(app.getPackageName(), 0).versionCode;
        } catch (Exception e) {
            // an unknown version asks for everything
        }
        return new UpdateAPI.UpdateRequest(versionCode, PluginManager.getInstance().loadedPackages());
    }
}
