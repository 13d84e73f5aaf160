package com.cyrotec.app.util;

import com.tencent.mars.xlog.Log;

/**
 * Stand-in for the host app's statistics helper (outside this plug-in): each event is written as
 * one line "kind event|param|param..." through xlog's Log.i under the tag "stat", a null param
 * written as empty.
 */
public class StatServiceUtil {
    public static final String TAG = "stat";

    public static void trackEvent(String event) {
        track("event", event);
    }

    public static void trackEvent(String event, String key, String value) {
        track("event", event, key, value);
    }

    public static void trackEventV3(String event) {
        track("v3", event);
    }

    public static void trackEventV5(String event, String key, String value, String source, String action) {
        track("v5", event, key, value, source, action);
    }

    public static void trackEventWithSource(String event, String key, String value, String source, String extra) {
        track("source", event, key, value, source, extra);
    }

    public static void trackSourceEvent(String event, String key, String value, String source, String extra) {
        track("source", event, key, value, source, extra);
    }

    private static void track(String kind, String event, String... params) {
        StringBuilder line = new StringBuilder(kind).append(' ').append(event);
        for (String param : params) {
            line.append('|').append(param == null ? "" : param);
        }
        Log.i(TAG, line.toString());
    }
}
