/*
 * Adapts the fragment's hideProgress to an RxJava Action1, so an image-load completion callback
 * can hide the progress bar of the fragment given to create.
 */
package com.cyrotec.app.mass.common_library.fragment;

import android.graphics.Bitmap;

import rx.functions.Action1;

final /* synthetic */ class PhotoAlbumFragment$$Lambda$1 implements Action1 {
    private final PhotoAlbumFragment fragment;

    private PhotoAlbumFragment$$Lambda$1(PhotoAlbumFragment photoAlbumFragment) {
        this.fragment = photoAlbumFragment;
    }

    public static Action1 create(PhotoAlbumFragment photoAlbumFragment) {
        return new PhotoAlbumFragment$$Lambda$1(photoAlbumFragment);
    }

    public void call(Object obj) {
        // The emitted value is cast to Bitmap before being passed on, although hideProgress only
        // touches the progress bar.
        PhotoAlbumFragment.hideProgress(this.fragment, (Bitmap) obj);
    }
}
