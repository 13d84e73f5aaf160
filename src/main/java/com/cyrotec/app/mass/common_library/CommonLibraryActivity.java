/*
 * Plugin activity type for this module that adds nothing to YmtPluginActivity.
 */
package com.cyrotec.app.mass.common_library;

import com.cyrotec.app.plugin.common.YmtPluginActivity;

public class CommonLibraryActivity extends YmtPluginActivity {
}
