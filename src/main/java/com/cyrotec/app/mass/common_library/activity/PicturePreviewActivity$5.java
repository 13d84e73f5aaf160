/*
 * Checked-change listener on the selection check box. It writes the new state to the photo on the
 * current page, recounts the selected photos across the whole list into selectedCount, and updates
 * the send view. With none selected, the view shows the bare label and is disabled. Otherwise it
 * shows the count over the limit, so 2 selected with limit 6 gives (2/6).
 */
package com.cyrotec.app.mass.common_library.activity;

import android.widget.CompoundButton;

import com.cyrotec.app.plugin.common.entity.PhotoItem;

class PicturePreviewActivity$5 implements CompoundButton.OnCheckedChangeListener {
    final PicturePreviewActivity activity;

    PicturePreviewActivity$5(PicturePreviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Skips everything when the current index is not inside the list, as with an empty list.
        if (this.activity.photoItems.size() > this.activity.viewPager.getCurrentItem()) {
            this.activity.photoItems.get(this.activity.viewPager.getCurrentItem()).setSelect(isChecked);
            this.activity.selectedCount = 0;
            for (PhotoItem item : this.activity.photoItems) {
                if (item.isSelect()) {
                    this.activity.selectedCount++;
                }
            }
            if (this.activity.selectedCount == 0) {
                this.activity.sendView.setText("确定");
                this.activity.sendView.setEnabled(false);
                return;
            }
            this.activity.sendView.setText("确定" + "(" + this.activity.selectedCount + "/" + this.activity.limitSize + ")");
            this.activity.sendView.setEnabled(true);
        }
    }
}
