package com.cyrotec.app.plugin.common.util;

import android.app.Activity;
import android.app.ProgressDialog;

/**
 * One progress dialog shared by all pages: showing it on a page closes the one still open on
 * another.
 */
public class DialogHelper {
    private static ProgressDialog progressDialog;

    public static void showProgressDialog(Activity activity) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        if (progressDialog != null && progressDialog.getOwnerActivity() == activity) {
            if (!progressDialog.isShowing()) {
                progressDialog.show();
            }
            return;
        }
        dismissProgressDialog();
        progressDialog = new ProgressDialog(activity);
        progressDialog.setOwnerActivity(activity);
        progressDialog.setMessage("请稍候...");
        progressDialog.show();
    }

    public static void dismissProgressDialog() {
        if (progressDialog != null) {
            try {
                progressDialog.dismiss();
            } catch (Exception e) {
                // The page that owned it is already gone.
            }
            progressDialog = null;
        }
    }
}
