/*
 * Keeps the page counter on the title bar's right button in step with the pager, and reports each
 * selected image URL as a tracking event. Only onPageSelected does any work.
 */
package com.cyrotec.app.mass.common_library.activity;

import android.support.v4.view.ViewPager;

import com.cyrotec.app.util.StatServiceUtil;

class BigPicActivity$1 implements ViewPager.OnPageChangeListener {
    final BigPicActivity activity;

    BigPicActivity$1(BigPicActivity bigPicActivity) {
        this.activity = bigPicActivity;
    }

    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    public void onPageSelected(int position) {
        // Pages are zero-based and the counter is one-based, so selecting position 2 of 5 images
        // shows "3/5". imageUrls is non-null here because doOnCreate attaches this listener only
        // after its null check.
        this.activity.getRightBtn().setText(position + 1 + "/" + this.activity.imageUrls.length);
        StatServiceUtil.trackEvent("ymt_image", "url", this.activity.imageUrls[position]);
    }

    public void onPageScrollStateChanged(int state) {
    }
}
