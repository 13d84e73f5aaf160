package com.cyrotec.app.mass.pluginConnector;

import android.app.Activity;
import android.support.v4.app.Fragment;

/** Stand-in for the host app's plug-in Fragment base (outside this plug-in): a support Fragment. */
public class PluginFragment extends Fragment {

    /** The plug-in page this fragment is on. */
    public Activity getPluginActivity() {
        return getActivity();
    }

    /** The Activity this fragment is attached to. */
    public Activity getAttachActivity() {
        return getActivity();
    }
}
