/*
 * Plug-in side application object that keeps itself as a process-wide singleton, mirrored into
 * PluginApp, and loads the plug-in API definitions from raw resources once per process. It also
 * exposes a shared main-thread Handler and a LayoutInflater rebound by reflection to this
 * application's context.
 */
package com.cyrotec.app.plugin.common;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.LayoutInflater;

import com.cyrotec.app.applicaiton.BaseYMTApp;
import com.cyrotec.app.mass.pluginConnector.PluginApp;
import com.cyrotec.app.mass.pluginConnector.interfaces.IClientConfig;
import com.cyrotec.app.mass.pluginConnector.interfaces.IYmtChatManager;
import com.cyrotec.app.plugin.common.entity.UpdateConfigVersionEntity;
import com.cyrotec.basestyle.R;

import java.lang.reflect.Field;

public class YmtPluginApp extends PluginApp {
    protected static final Handler mHanler = new Handler(Looper.getMainLooper());
    private static YmtPluginApp mInstance;

    private static boolean isFirst = true;

    private LayoutInflater mInflater;

    public static YmtPluginApp getInstance() {
        return mInstance;
    }

    /**
     * Sets both static fields so YmtPluginApp.getInstance() and PluginApp refer to the same
     * object; plug-in activities and fragments call this from their onCreate.
     */
    public static void setInstance(YmtPluginApp instance) {
        mInstance = instance;
        PluginApp.mInstance = instance;
    }

    public void addExtraHeader(String header, String value) {
    }

    public LayoutInflater getInflater() {
        return mInflater == null ? getLayouInflater() : mInflater;
    }

    @Override
    public void onCreate() {
        try {
            // Failures in the base onCreate are swallowed so the instance assignment and API
            // loading below still run.
            super.onCreate();
        } catch (Throwable e) {
        }

        mInstance = this;
        try {
            // isFirst is static, so loading happens once per process, and it is cleared only when
            // all three loads succeed, so a throwing load is retried on the next onCreate.
            if (isFirst) {
                loadPluginApi(R.raw.ymt_uc_api);
                addApiConfigDomains(R.raw.ymt_upload_config);
                loadPluginApi(R.raw.ymt_upload_api);
            }
            isFirst = false;
        } catch (Throwable e) {
            Log.e("YmtPluginApp", "plugin api loading failed", e);
        }

    }

    public static Handler getHanler() {
        return mHanler;
    }

    public String getMutableString(int resId) {
        return getResources().getString(resId);
    }

    public IClientConfig getClientConfig() {
        return null;
    }


    public IYmtChatManager getYmtChatManager() {
        return null;
    }

    /**
     * On every call, reflection points the cached inflater's mContext and first constructor
     * argument at this application, so views it inflates get this context; if the fields cannot be
     * reached, the error is printed and the inflater is returned as is.
     */
    public LayoutInflater getLayouInflater() {
        if (mInflater == null) {
            mInflater = LayoutInflater.from(this);
        }
        try {
            Field contextField = LayoutInflater.class.getDeclaredField("mContext");
            contextField.setAccessible(true);
            contextField.set(mInflater, this);

            Field constructorArgsField = LayoutInflater.class.getDeclaredField("mConstructorArgs");
            constructorArgsField.setAccessible(true);
            Object[] constructorArgs = (Object[]) constructorArgsField.get(mInflater);
            constructorArgs[0] = this;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return mInflater;
    }

    /**
     * The host hands the config versions it got from the server to the plug-in app at start.
     */
    protected void onConfigUpdate(UpdateConfigVersionEntity entity) {
    }

    public static boolean DEBUG() {
        // True for every package type except 2.
        return BaseYMTApp.apiManager.getPackageType() != 2;
    }

}
