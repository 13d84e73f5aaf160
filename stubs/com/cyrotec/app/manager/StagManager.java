package com.cyrotec.app.manager;

/**
 * Stand-in for the host app's source-tag manager (outside this plug-in): keeps the tag the host
 * set last (for example from a push or a link), which click logs carry; null until one is set.
 */
public class StagManager {
    private static String stag;

    public static String getStag() {
        return stag;
    }

    public static void setStag(String tag) {
        stag = tag;
    }
}
