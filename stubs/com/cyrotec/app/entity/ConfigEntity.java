package com.cyrotec.app.entity;

/**
 * Stand-in for the host app's client config entity (outside this plug-in): the app domain, a
 * setting of the client config, filled from the config's JSON by Gson.
 */
public class ConfigEntity {
    private String app_domain;

    public String getApp_domain() {
        return app_domain;
    }
}
