package com.cyrotec.app.mass.util;

import android.content.Context;
import android.util.DisplayMetrics;

import com.cyrotec.app.applicaiton.BaseYMTApp;

/**
 * Stand-in for the host app's display helper (outside this plug-in): screen size and unit
 * conversions from the app's display metrics.
 */
public class DisplayUtil {
    private static DisplayMetrics metrics() {
        return BaseYMTApp.getApp().getResources().getDisplayMetrics();
    }

    public static int getScreenWidth() {
        return metrics().widthPixels;
    }

    public static int getScreenHeight() {
        return metrics().heightPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static int dip2px(float dp) {
        return (int) (dp * metrics().density + 0.5f);
    }

    public static int px2dip(float px) {
        return (int) (px / metrics().density + 0.5f);
    }

    /** A dimension resource as a text size in sp, for TextView.setTextSize(float). */
    public static float getFontSize(int dimenId) {
        return BaseYMTApp.getApp().getResources().getDimension(dimenId) / metrics().scaledDensity;
    }

    /** A resource dimension (already in pixels, from getDimension) rounded to whole pixels. */
    public static int toPx(float px) {
        return Math.round(px);
    }

    /** Same as toPx: the callers pass getDimension values, which are pixels already. */
    public static int scaleSize(float px) {
        return toPx(px);
    }
}
