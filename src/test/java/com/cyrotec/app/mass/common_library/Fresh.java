package com.cyrotec.app.mass.common_library;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;

/**
 * Test helper: each test gets a new app, but a singleton made in an earlier test keeps that app's
 * prefs and its caches; drop them. Also finds and taps a shown text.
 */
public final class Fresh {
    private Fresh() {
    }

    /** Sets static fields to null. */
    public static void statics(Class<?> c, String... names) throws Exception {
        for (String name : names) {
            Field f = c.getDeclaredField(name);
            f.setAccessible(true);
            f.set(null, null);
        }
    }

    /** A CommonLibraryPrefrences over this test's app. */
    public static void prefs() throws Exception {
        Constructor<CommonLibraryPrefrences> c = CommonLibraryPrefrences.class.getDeclaredConstructor();
        c.setAccessible(true);
        Field f = CommonLibraryPrefrences.class.getDeclaredField("instance");
        f.setAccessible(true);
        f.set(null, c.newInstance());
        CommonLibraryPrefrences.getInstance().init(RuntimeEnvironment.getApplication());
    }

    /** The shown TextView with this text, or null. */
    public static TextView find(View view, String text) {
        if (!view.isShown()) return null;
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) return (TextView) view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            TextView found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }

    /** Waits until the text shows, then taps it (or the row around it that takes the tap). */
    public static void tap(final Activity activity, final String text) throws Exception {
        final View[] shown = new View[1];
        Await.until(() -> (shown[0] = find(activity.getWindow().getDecorView(), text)) != null);
        View v = shown[0];
        while (!v.hasOnClickListeners()) v = (View) v.getParent();
        v.performClick();
        ShadowLooper.idleMainLooper();
    }
}
