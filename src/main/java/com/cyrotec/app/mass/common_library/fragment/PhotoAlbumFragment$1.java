/*
 * Click listener for the zoomable image that passes each click through two EventHandler wrappers
 * before toggling the photo info. onClick builds a join point and hands aroundClick a closure that
 * calls onClickAdvice. That method hands aroundInteraction a second closure that calls
 * onClickBody. The body acts only when the host plugin activity is a CommonPhotoAlbumActivity.
 */
package com.cyrotec.app.mass.common_library.fragment;

import android.view.View;

import com.cyrotec.app.fetchers.api.EventHandler;
import com.cyrotec.app.mass.common_library.activity.CommonPhotoAlbumActivity;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/* compiled from: PhotoAlbumFragment.java */
class PhotoAlbumFragment$1 implements View.OnClickListener {
    /**
     * Built once in the static block and shared by the join point of every click.
     */
    private static JoinPoint.StaticPart onClickPart = null;
    final PhotoAlbumFragment fragment;

    static {
        initStaticParts();
    }

    private static void initStaticParts() {
        Factory factory = new Factory("PhotoAlbumFragment.java", PhotoAlbumFragment$1.class);
        onClickPart = factory.makeSJP(JoinPoint.METHOD_EXECUTION, factory.makeMethodSig("1", "onClick", "com.cyrotec.app.mass.common_library.fragment.PhotoAlbumFragment$1", "android.view.View", "v", "", "void"), 93);
    }

    PhotoAlbumFragment$1(PhotoAlbumFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        try {
            JoinPoint joinPoint = Factory.makeJP(onClickPart, this, this, view);
            EventHandler.getInstance().aroundClick(new PhotoAlbumFragment$1$AjcClosure3(new Object[]{this, view, joinPoint}).linkClosureAndJoinPoint(69648));
        } catch (Throwable thrown) {
            // Checked throwables from the handler propagate unchanged. The throw keyword only
            // gives the statement a type, since sneakyThrow never returns.
            throw sneakyThrow(thrown);
        }
    }

    static final void onClickBody(PhotoAlbumFragment$1 listener, View view, JoinPoint joinPoint) {
        // A null host, or a host of any other activity type, makes the click a no-op.
        if (listener.fragment.getPluginActivity() != null && (listener.fragment.getPluginActivity() instanceof CommonPhotoAlbumActivity)) {
            ((CommonPhotoAlbumActivity) listener.fragment.getPluginActivity()).hideOrShowPhotoInfo();
        }
    }

    static final void onClickAdvice(PhotoAlbumFragment$1 listener, View view, JoinPoint joinPoint) {
        EventHandler.getInstance().aroundInteraction(new PhotoAlbumFragment$1$AjcClosure1(new Object[]{listener, view, joinPoint}).linkClosureAndJoinPoint(69648));
    }

    /**
     * Rethrows any throwable without declaring it.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased at runtime, so the original throwable is thrown as-is whatever
        // its type.
        throw (T) thrown;
    }
}
