/*
 * Handles clicks in the album list. onItemClick boxes its arguments with a join point into a
 * GalleryActivity$1$AjcClosure1 and hands that closure to EventHandler.aroundInteraction.
 * onItemClickBody holds the actual work: it switches the grid to the clicked album and closes the
 * album panel. The activity field is the only state this listener shares with GalleryActivity.
 */
package com.cyrotec.app.mass.common_library.activity;

import android.view.View;
import android.widget.AdapterView;

import com.cyrotec.app.fetchers.api.EventHandler;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.Conversions;
import org.aspectj.runtime.reflect.Factory;

class GalleryActivity$1 implements AdapterView.OnItemClickListener {
    /**
     * Built once in the static initializer and reused for the join point of every click.
     */
    private static JoinPoint.StaticPart onItemClickPart = null;
    final GalleryActivity activity;

    static {
        initJoinPoints();
    }

    private static void initJoinPoints() {
        Factory factory = new Factory("GalleryActivity.java", GalleryActivity$1.class);
        onItemClickPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onItemClick",
                "com.cyrotec.app.mass.common_library.activity.GalleryActivity$1",
                "android.widget.AdapterView:android.view.View:int:long", "adapterView:view:i:l", "", "void"), 140);
    }

    GalleryActivity$1(GalleryActivity activity) {
        this.activity = activity;
    }

    static final void onItemClickBody(GalleryActivity$1 listener, AdapterView adapterView, View view, int i, long l, JoinPoint joinPoint) {
        // Position i indexes albums directly, so position 0 picks the all-items album that
        // onLoadFinished puts first; the grid is rebound before the panel slides away.
        listener.activity.album = listener.activity.albums.get(i);
        listener.activity.bindAlbumAdapters();
        listener.activity.hideAlbumPanel();
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        JoinPoint joinPoint = Factory.makeJP(onItemClickPart, this, this,
                new Object[]{adapterView, view, Conversions.intObject(i), Conversions.longObject(l)});
        EventHandler.getInstance().aroundInteraction(new GalleryActivity$1$AjcClosure1(new Object[]{this, adapterView, view, Conversions.intObject(i), Conversions.longObject(l), joinPoint}).linkClosureAndJoinPoint(69648));
    }
}
