package com.cyrotec.app.mass.pluginConnector.interfaces;

import android.app.Activity;

/** Stand-in for the host app's phone number manager interface (outside this plug-in). */
public interface IPhoneNumberManager {
    /**
     * Opens the SMS verification page from the activity for request 1215 when the user is not
     * verified yet; returns true when it did.
     */
    boolean goes2SmsVerification(String from, Activity activity);
}
