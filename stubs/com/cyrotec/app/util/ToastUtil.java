package com.cyrotec.app.util;

import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.Toast;

import com.cyrotec.app.applicaiton.BaseYMTApp;

/**
 * Stand-in for the host app's toast helper (outside this plug-in): a real Toast over the app
 * context, shown on the main thread (posted there when called from another thread).
 */
public class ToastUtil {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public static void show(String text) {
        toast(text, Toast.LENGTH_SHORT, false);
    }

    public static void showError(String text) {
        toast(text, Toast.LENGTH_LONG, false);
    }

    public static void showInCenter(String text) {
        toast(text, Toast.LENGTH_SHORT, true);
    }

    private static void toast(final String text, final int duration, final boolean center) {
        Runnable show = new Runnable() {
            @Override
            public void run() {
                Toast toast = Toast.makeText(BaseYMTApp.getApp(), text, duration);
                if (center) {
                    toast.setGravity(Gravity.CENTER, 0, 0);
                }
                toast.show();
            }
        };
        if (Looper.myLooper() == Looper.getMainLooper()) {
            show.run();
        } else {
            MAIN.post(show);
        }
    }
}
