package com.cyrotec.app.dynamicload.entity;

/**
 * Stand-in for the host app's lazy plug-in entry (outside this plug-in): one plug-in that is
 * downloaded on demand, as the update reply lists it (url, md5) plus where it was saved.
 */
public class LazyPlugin {
    public String packageName;
    public String url;
    public String md5;
    /** The downloaded file. */
    public String local;
    transient ClassLoader classLoader;

    /** The loader of the plug-in's classes once loaded: the stand-in runs plug-ins in-process. */
    public ClassLoader getClassLoader() {
        return classLoader;
    }

    public void setClassLoader(ClassLoader classLoader) {
        this.classLoader = classLoader;
    }
}
