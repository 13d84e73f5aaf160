package com.cyrotec.app.mass;

import com.cyrotec.app.BaseAppConstants;

/** Stand-in for the host app's constants (outside this plug-in). */
public class AppConstants extends BaseAppConstants {
    /** Where downloaded plug-ins are kept. */
    public static final String PLUGIN_DIR = appDir("plugins");
}
