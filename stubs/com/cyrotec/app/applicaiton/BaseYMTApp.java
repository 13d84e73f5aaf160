package com.cyrotec.app.applicaiton;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Base64;

import com.cyrotec.app.mass.pluginConnector.API;
import com.cyrotec.app.mass.pluginConnector.server.Backend;
import com.cyrotec.app.rxbus.RxEvents;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import org.json.JSONObject;

import java.nio.charset.Charset;

/**
 * Stand-in for the host app's Application base (outside this plug-in): gives the app, tracks the
 * current and last page and posts each resumed Activity on the bus under
 * "activity_chandged_event", keeps the universal config (key to JSON text) that it asks the
 * backend stand-in for at start, sets up Universal Image Loader, and gives the app's prefs and pop-up manager.
 */
public class BaseYMTApp extends Application {
    public static final String ACTIVITY_CHANGED_EVENT = "activity_chandged_event";
    /** The host's own store, shared with the plug-ins. */
    public static final String PREFS_NAME = "com.cyrotec.app.mass.prefs";

    public static API apiManager = new API();
    private static BaseYMTApp app;

    private Activity currentPage;
    private String lastPage;
    private JSONObject universalConfig = new JSONObject();
    private final AppPrefs appPrefs = new AppPrefs();
    private final PopUpViewManager popUpViewManager = new PopUpViewManager();

    public static BaseYMTApp getApp() {
        return app;
    }

    public static BaseYMTApp getInstance() {
        return app;
    }

    public static Context getContext() {
        return app;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        app = this;
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
                if (currentPage != activity) {
                    lastPage = currentPage == null ? lastPage : currentPage.getClass().getName();
                    currentPage = activity;
                }
                RxEvents.getInstance().post(ACTIVITY_CHANGED_EVENT, activity);
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                if (currentPage == activity) {
                    currentPage = null;
                }
            }
        });
        // The host sets up Universal Image Loader for every page (afresh when the app is created again).
        if (ImageLoader.getInstance().isInited()) {
            ImageLoader.getInstance().destroy();
        }
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
        try {
            universalConfig = Backend.answer("app/config/universal.json", new JSONObject(), null).getJSONObject("config");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public API getApiManager() {
        return apiManager;
    }

    public Activity getCurrentPage() {
        return currentPage;
    }

    public Activity getCurrentActivity() {
        return currentPage;
    }

    /** The class name of the page before the current one. */
    public String getLastPage() {
        return lastPage;
    }

    public boolean isDebug() {
        return false;
    }

    /** The universal config under the key as JSON text, or null. */
    public String getUniversalConfig(String key) {
        Object value = universalConfig.opt(key);
        return value == null ? null : value.toString();
    }

    public AppPrefs getAppPrefs() {
        return appPrefs;
    }

    public PopUpViewManager getPopUpViewManager() {
        return popUpViewManager;
    }

    /** The app's prefs: one store (PREFS_NAME); secure keys and values are Base64 text. */
    public class AppPrefs {
        public SharedPreferences getSharedBasePrefs() {
            return getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
        }

        public String getString(String key) {
            return getSharedBasePrefs().getString(key, null);
        }

        public String secureNameForKey(String key) {
            return "s_" + secureValue(key);
        }

        public String secureValue(String value) {
            return value == null ? null : Base64.encodeToString(value.getBytes(Charset.forName("UTF-8")), Base64.NO_WRAP | Base64.URL_SAFE);
        }

        public String valueFromSecureValue(String value) {
            return value == null ? null : new String(Base64.decode(value, Base64.NO_WRAP | Base64.URL_SAFE), Charset.forName("UTF-8"));
        }
    }

    /** The app's dialogs. */
    public static class PopUpViewManager {
        /** A two-button dialog: the left text and listener on the negative button, the right on the positive. */
        public AlertDialog showConfirmDialog(Activity activity, String title, String message, boolean cancelable,
                                             String leftText, DialogInterface.OnClickListener left,
                                             String rightText, DialogInterface.OnClickListener right) {
            return new AlertDialog.Builder(activity).setTitle(title).setMessage(message).setCancelable(cancelable)
                    .setNegativeButton(leftText, left).setPositiveButton(rightText, right).show();
        }
    }
}
