package com.cyrotec.app.util;

import android.util.Log;

/**
 * Stand-in for the host app's trace logger (outside this plug-in): writes tag and message to
 * android.util.Log at debug level.
 */
public class Trace {
    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }
}
