package com.cyrotec.app.mass.pluginConnector;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;

import com.cyrotec.app.applicaiton.BaseYMTApp;

/**
 * Stand-in for the host app's plug-in Activity base (outside this plug-in): a support
 * FragmentActivity with the host's network client and Intents to the plug-in's pages.
 */
public class PluginActivity extends FragmentActivity {
    protected API api = BaseYMTApp.apiManager;

    public Activity getActivity() {
        return this;
    }

    /** An Intent to a page of the plug-in. */
    public static Intent createIntent(Class<?> page) {
        return new Intent(BaseYMTApp.getContext(), page);
    }

    public static Intent newIntent(Class<?> page) {
        return createIntent(page);
    }
}
