package com.cyrotec.app.manager;

/**
 * Stand-in for the host app's source-tag manager (outside this plug-in): the source tag that
 * click logs carry; the host sets it from a push or a link, and none is set here.
 */
public class StagManager {
    private static String stag;

    public static String getStag() {
        return stag;
    }
}
