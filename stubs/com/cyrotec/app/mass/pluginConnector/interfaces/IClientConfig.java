package com.cyrotec.app.mass.pluginConnector.interfaces;

/** Stand-in for the host app's client config (outside this plug-in): the settings a plug-in reads. */
public interface IClientConfig {
    /** The app's web domain, without scheme. */
    String getApp_domain();
}
