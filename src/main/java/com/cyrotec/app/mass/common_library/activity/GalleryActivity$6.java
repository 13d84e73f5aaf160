package com.cyrotec.app.mass.common_library.activity;

import android.view.animation.Animation;
import android.widget.FrameLayout;

import com.cyrotec.app.mass.util.DisplayUtil;

/**
 * Hide animation of the album panel. At the end the panel is parked one screen height down by its
 * margins, as in onCreateBody, so it no longer takes touches over the grid.
 */
class GalleryActivity$6 implements Animation.AnimationListener {
    final GalleryActivity activity;

    GalleryActivity$6(GalleryActivity activity) {
        this.activity = activity;
    }

    public void onAnimationStart(Animation animation) {
    }

    public void onAnimationEnd(Animation animation) {
        activity.albumLayout.clearAnimation();
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) activity.albumLayout.getLayoutParams();
        lp.setMargins(0, DisplayUtil.getScreenHeight(), 0, 0);
        activity.albumLayout.setLayoutParams(lp);
    }

    public void onAnimationRepeat(Animation animation) {
    }
}
