package com.cyrotec.app.util;

import android.util.Log;

/**
 * Stand-in for the host app's debug log helper (outside this plug-in): writes the message to
 * android.util.Log under the tag "LogUtil".
 */
public class LogUtil {
    private static final String TAG = "LogUtil";

    public static void ld(String msg) {
        Log.d(TAG, msg);
    }

    public static void log(String msg) {
        Log.i(TAG, msg);
    }

    public static void print(String msg) {
        Log.w(TAG, msg);
    }
}
