/*
 * Toggles the album panel when the folder button is tapped. onClick does not run the toggle
 * itself: it builds a join point for the call and passes a closure holding {listener, view,
 * joinPoint} to EventHandler's click advice. onClickNestedBody hands those same three values to
 * the interaction advice. onClickBody does the work, choosing hide or show from the activity's
 * albumShown flag.
 */
package com.cyrotec.app.mass.common_library.activity;

import android.view.View;

import com.cyrotec.app.fetchers.api.EventHandler;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * Folder button: slides the album panel up, or away when it is shown. A click passes through
 * aroundClick, then aroundInteraction, before onClickBody runs.
 */
class GalleryActivity$2 implements View.OnClickListener {
    private static JoinPoint.StaticPart onClickPart = null;
    final GalleryActivity activity;

    static {
        initJoinPoints();
    }

    /**
     * Called once when the class loads, so onClickPart is set before any onClick builds a join
     * point from it.
     */
    private static void initJoinPoints() {
        Factory factory = new Factory("GalleryActivity.java", GalleryActivity$2.class);
        onClickPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick",
                "com.cyrotec.app.mass.common_library.activity.GalleryActivity$2",
                "android.view.View", "v", "", "void"), 153);
    }

    GalleryActivity$2(GalleryActivity activity) {
        this.activity = activity;
    }

    static final void onClickBody(GalleryActivity$2 listener, View v, JoinPoint joinPoint) {
        // The flag alone picks the direction, so it must match the panel's real state for a tap to
        // toggle it.
        if (listener.activity.albumShown) {
            listener.activity.hideAlbumPanel();
        } else {
            listener.activity.showAlbumPanel();
        }
    }

    static final void onClickNestedBody(GalleryActivity$2 listener, View v, JoinPoint joinPoint) {
        EventHandler.getInstance().aroundInteraction(new GalleryActivity$2$AjcClosure1(new Object[]{listener, v, joinPoint}).linkClosureAndJoinPoint(69648));
    }

    @Override
    public void onClick(View v) {
        try {
            JoinPoint joinPoint = Factory.makeJP(onClickPart, this, this, v);
            EventHandler.getInstance().aroundClick(new GalleryActivity$2$AjcClosure3(new Object[]{this, v, joinPoint}).linkClosureAndJoinPoint(69648));
        } catch (Throwable th) {
            throw rethrow$(th);
        }
    }

    /**
     * Lets a checked Throwable from the advice leave onClick unchanged.
     */
    private static <T extends Throwable> RuntimeException rethrow$(Throwable th) throws T {
        throw (T) th;
    }
}
