/*
 * Base fragment for plug-in screens that re-registers the plug-in application singleton on
 * creation and, by default, declines the back presses that YmtPluginActivity offers to fragments.
 */
package com.cyrotec.app.plugin.common;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;

import com.cyrotec.app.mass.pluginConnector.PluginFragment;
import com.cyrotec.app.plugin.common.interfaces.INotifyBack;

/**
 * Fragment Base
 */
public class YmtPluginFragment extends PluginFragment implements INotifyBack {
    public static final int REQUEST_TAKE_PHOTO = 11;
    public static final int REQUEST_GALLERY = 22;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The host activity's application context must be a YmtPluginApp, or this cast throws.
        YmtPluginApp.setInstance((YmtPluginApp) getPluginActivity().getApplicationContext());
    }

    @Override
    public void onResume() {
        super.onResume();
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public boolean notifyBack() {
        // Returning false lets YmtPluginActivity continue with normal back handling; override and
        // return true to consume the press.
        return false;
    }
}
