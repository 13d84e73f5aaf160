/*
 * Deferred retry for starting playback, posted by playVideoIfVisible while the player view does
 * not exist yet.
 */
package com.cyrotec.app.mass.common_library.fragment;

/* compiled from: PhotoAlbumFragment.java */
class PhotoAlbumFragment$2 implements Runnable {
    final PhotoAlbumFragment fragment;

    PhotoAlbumFragment$2(PhotoAlbumFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        // Once the page is no longer visible, the retry is skipped and no further retry is posted.
        if (this.fragment.getUserVisibleHint()) {
            this.fragment.playVideoIfVisible();
        }
    }
}
