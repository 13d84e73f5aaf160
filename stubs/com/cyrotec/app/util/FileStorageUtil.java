package com.cyrotec.app.util;

import android.os.Environment;

/**
 * Stand-in for the host app's storage helper (outside this plug-in): tells whether external
 * storage is mounted and writable.
 */
public class FileStorageUtil {
    public static boolean isSDCardMounted() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }
}
