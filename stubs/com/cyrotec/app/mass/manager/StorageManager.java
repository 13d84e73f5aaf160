package com.cyrotec.app.mass.manager;

import android.os.Environment;

/** Stand-in for the host app's storage manager (outside this plug-in): whether external storage is mounted. */
public class StorageManager {

    public static boolean isSDCardExisting() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }
}
