package com.cyrotec.app.mass.manager;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.cyrotec.app.applicaiton.BaseYMTApp;
import com.cyrotec.app.mass.YMTApp;

/**
 * Stand-in for the host app's page router (outside this plug-in): a ymtpage:// URL becomes an
 * ACTION_VIEW Intent with that URI (and the extras given), started from the given or the current
 * activity, for a result when a request code (>= 0) is given.
 */
public class NativePageJumpManager {
    private static final NativePageJumpManager INSTANCE = new NativePageJumpManager();

    /** The URL names no host page. */
    public static class NullReturnException extends Exception {
        public NullReturnException(String url) {
            super("no page for " + url);
        }
    }

    public static NativePageJumpManager getInstance() {
        return INSTANCE;
    }

    public Intent createIntent(Context context, String url) throws NullReturnException {
        if (url == null || !url.startsWith("ymtpage://") || Uri.parse(url).getPath() == null) {
            throw new NullReturnException(url);
        }
        return new Intent(Intent.ACTION_VIEW, Uri.parse(url));
    }

    public static boolean jump(String url) {
        return jumpForResult(null, url, null, -1);
    }

    public static boolean jumpForResult(String url, int requestCode) {
        return jumpForResult(null, url, null, requestCode);
    }

    public static boolean jump(Activity activity, String url, Bundle extras) {
        return jumpForResult(activity, url, extras, -1);
    }

    /** False when the URL is no host page; a null activity means the current one. */
    public static boolean jumpForResult(Activity activity, String url, Bundle extras, int requestCode) {
        if (activity == null) {
            activity = YMTApp.getApp().getCurrentActivity();
        }
        Context context = activity != null ? activity : BaseYMTApp.getContext();
        Intent intent;
        try {
            intent = INSTANCE.createIntent(context, url);
        } catch (NullReturnException e) {
            return false;
        }
        if (extras != null) {
            intent.putExtras(extras);
        }
        if (activity == null) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } else {
            activity.startActivityForResult(intent, requestCode);
        }
        return true;
    }
}
