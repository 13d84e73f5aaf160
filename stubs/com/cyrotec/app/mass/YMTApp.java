package com.cyrotec.app.mass;

import android.app.Activity;

import com.cyrotec.app.applicaiton.BaseYMTApp;
import com.cyrotec.app.mass.manager.UserInfoManager;

/**
 * Stand-in for the host app's main Application class (outside this plug-in). Here the running
 * Application is the plug-in's, so this is a view of it: the current page and the user.
 */
public class YMTApp {
    private static final YMTApp APP = new YMTApp();

    public final UserInfo userInfo = new UserInfo();

    public static YMTApp getApp() {
        return APP;
    }

    public Activity getCurrentActivity() {
        return BaseYMTApp.getApp().getCurrentActivity();
    }

    /** The signed-in user, from the host's user store. */
    public static class UserInfo {
        public String getUserPhone() {
            return UserInfoManager.getInstance().getPhone();
        }
    }
}
