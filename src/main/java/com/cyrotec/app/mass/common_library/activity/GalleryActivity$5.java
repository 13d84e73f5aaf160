package com.cyrotec.app.mass.common_library.activity;

import android.view.animation.Animation;

/**
 * Show animation of the album panel. The margins are already 0, so at the end the animation is
 * dropped and the panel stays where its layout puts it.
 */
class GalleryActivity$5 implements Animation.AnimationListener {
    final GalleryActivity activity;

    GalleryActivity$5(GalleryActivity activity) {
        this.activity = activity;
    }

    public void onAnimationStart(Animation animation) {
    }

    public void onAnimationEnd(Animation animation) {
        activity.albumLayout.clearAnimation();
    }

    public void onAnimationRepeat(Animation animation) {
    }
}
