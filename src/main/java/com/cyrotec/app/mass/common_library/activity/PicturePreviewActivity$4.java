/*
 * Page-change listener that keeps the check box and title in step with the pager. On each page
 * selection it mirrors that photo's select flag and shows a one-based counter, so index 2 of 5
 * photos reads 3/5.
 */
package com.cyrotec.app.mass.common_library.activity;

import android.support.v4.view.ViewPager;

class PicturePreviewActivity$4 implements ViewPager.OnPageChangeListener {
    final PicturePreviewActivity activity;

    PicturePreviewActivity$4(PicturePreviewActivity activity) {
        this.activity = activity;
    }

    public void onPageSelected(int position) {
        // When the state differs, setChecked fires the selection listener, which stores the same
        // flag back and recounts the selection.
        this.activity.checkedCheckBox.setChecked(this.activity.photoItems.get(position).isSelect());
        this.activity.titleView.setText((position + 1) + "/" + this.activity.photoItems.size());
    }

    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    public void onPageScrollStateChanged(int state) {
    }
}
