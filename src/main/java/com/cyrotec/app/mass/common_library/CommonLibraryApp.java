/*
 * Application class of the module, which wires the module's services when the app is created.
 * onCreate stores the instance, registers it with RxEvents, loads the user-guide config and
 * initializes the module preferences. Each activity-change event then schedules a user guide for
 * that activity, and config updates go to ConfigUpdateManager.
 */
package com.cyrotec.app.mass.common_library;

import android.app.Activity;

import com.cyrotec.app.mass.common_library.manager.ConfigUpdateManager;
import com.cyrotec.app.mass.common_library.manager.UserGuideManager;
import com.cyrotec.app.plugin.common.YmtPluginApp;
import com.cyrotec.app.plugin.common.entity.UpdateConfigVersionEntity;
import com.cyrotec.app.rxbus.Receive;
import com.cyrotec.app.rxbus.RxEvents;

/**
 * common_library的全局application类。
 */
public class CommonLibraryApp extends YmtPluginApp {
    public static CommonLibraryApp instance;

    public static CommonLibraryApp getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // getInstance returns null until this line has run.
        instance = this;
        // Registration is what connects onActivityChanged to the RxEvents tag.
        RxEvents.getInstance().binding(this);
        UserGuideManager.getInstance().loadConfig();
        CommonLibraryPrefrences.getInstance().init(this);
    }

    @Receive(tag = "activity_chandged_event", thread = 1)
    protected void onActivityChanged(Activity activity){
        UserGuideManager.getInstance().scheduleGuide(activity);
    }

    @Override
    protected void onConfigUpdate(UpdateConfigVersionEntity entity) {
        ConfigUpdateManager.refreshCategoryIfOutdated(entity);
    }
}
