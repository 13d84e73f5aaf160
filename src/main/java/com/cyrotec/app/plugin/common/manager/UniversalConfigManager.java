package com.cyrotec.app.plugin.common.manager;

import com.cyrotec.app.applicaiton.BaseYMTApp;

/**
 * Reads the app's universal config, which the host keeps as key to JSON text, for plug-ins.
 */
public class UniversalConfigManager {
    private static final UniversalConfigManager instance = new UniversalConfigManager();

    private UniversalConfigManager() {
    }

    public static UniversalConfigManager getInstance() {
        return instance;
    }

    /**
     * The config under key as JSON text, or null when the host has none (or no app yet).
     */
    public String getYmtConfig(String key) {
        BaseYMTApp app = BaseYMTApp.getApp();
        return app == null ? null : app.getUniversalConfig(key);
    }
}
