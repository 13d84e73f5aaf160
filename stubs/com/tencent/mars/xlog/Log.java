package com.tencent.mars.xlog;

/**
 * Stand-in for Tencent Mars xlog's Log (the host's file logger, outside this plug-in). Maven
 * Central serves no mars-xlog artifact, and the real one is an AAR with native code that does not
 * run on the JVM, so each call here writes to android.util.Log with the same tag and message.
 */
public class Log {
    public static void d(String tag, String msg) {
        android.util.Log.d(tag, msg);
    }

    public static void i(String tag, String msg) {
        android.util.Log.i(tag, msg);
    }

    public static void w(String tag, String msg) {
        android.util.Log.w(tag, msg);
    }

    public static void e(String tag, String msg) {
        android.util.Log.e(tag, msg);
    }
}
