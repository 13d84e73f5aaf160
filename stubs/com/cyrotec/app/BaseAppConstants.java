package com.cyrotec.app;

import com.cyrotec.app.applicaiton.BaseYMTApp;

import java.io.File;

/** Stand-in for the host app's base constants (outside this plug-in): folders under the app's files. */
public class BaseAppConstants {
    public static final String MASS_RECORDED_VIDEO_DIRECTORY = appDir("video/recorded");
    public static final String MASS_CACHED_VIDEO_DIRECTORY = appDir("video/cached");

    /** The folder under the app's files (made if missing), ending with "/". */
    public static String appDir(String name) {
        File dir = new File(BaseYMTApp.getContext().getFilesDir(), name);
        dir.mkdirs();
        return dir.getPath() + "/";
    }
}
