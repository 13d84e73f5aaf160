package com.cyrotec.app.mass.pluginConnector;

import android.os.Handler;
import android.os.Looper;

import com.cyrotec.app.applicaiton.BaseYMTApp;
import com.cyrotec.app.mass.manager.PhoneNumberManager;
import com.cyrotec.app.mass.manager.UserInfoManager;
import com.cyrotec.app.mass.pluginConnector.interfaces.IClientConfig;
import com.cyrotec.app.mass.pluginConnector.interfaces.IPhoneNumberManager;
import com.cyrotec.app.mass.pluginConnector.server.Backend;
import com.google.gson.Gson;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.lang.reflect.Method;

/**
 * Stand-in for the host app's plug-in Application (outside this plug-in): loads a plug-in's API
 * tables from its res/raw JSON into API, gives the host's managers and client config, and at start
 * hands the server's config versions to the plug-in app's onConfigUpdate.
 */
public class PluginApp extends BaseYMTApp {
    public static PluginApp mInstance;

    /** The client config; its app domain is the universal config's client_config.app_domain. */
    public IClientConfig clientConfig = new IClientConfig() {
        @Override
        public String getApp_domain() {
            try {
                return new JSONObject(getUniversalConfig("client_config")).getString("app_domain");
            } catch (Exception e) {
                return null;
            }
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        mInstance = this;
        // once the plug-in app is created, the host hands it the server's config versions
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                handConfigVersions();
            }
        });
    }

    /** The config versions from the backend to the plug-in app's onConfigUpdate (a protected hook: by reflection). */
    private void handConfigVersions() {
        try {
            String versions = Backend.answer("app/config/versions.json", new JSONObject(), null).toString();
            for (Class<?> c = getClass(); c != PluginApp.class; c = c.getSuperclass()) {
                for (Method m : c.getDeclaredMethods()) {
                    if (m.getName().equals("onConfigUpdate") && m.getParameterTypes().length == 1) {
                        m.setAccessible(true);
                        m.invoke(this, new Gson().fromJson(versions, m.getParameterTypes()[0]));
                        return;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** Adds a raw JSON object of request class name to path to the API tables. */
    public void loadPluginApi(int rawRes) {
        API.addPaths(readRaw(rawRes));
    }

    /** Adds a raw JSON object of domain name to domain to the API config. */
    public void addApiConfigDomains(int rawRes) {
        API.addDomains(readRaw(rawRes));
    }

    public IPhoneNumberManager getPhoneNumberManager() {
        return PhoneNumberManager.getInstance();
    }

    public UserInfoManager getUserAccount() {
        return UserInfoManager.getInstance();
    }

    private JSONObject readRaw(int rawRes) {
        try (InputStream in = getResources().openRawResource(rawRes)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            return new JSONObject(out.toString("UTF-8"));
        } catch (Exception e) {
            throw new IllegalStateException("raw resource " + rawRes + " is not a JSON object", e);
        }
    }
}
