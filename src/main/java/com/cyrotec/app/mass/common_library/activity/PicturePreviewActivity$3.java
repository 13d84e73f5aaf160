/*
 * Checked-change listener attached to the original-image check box, which onCreateBody hides; its
 * callback takes no action on a toggle.
 */
package com.cyrotec.app.mass.common_library.activity;

import android.widget.CompoundButton;

class PicturePreviewActivity$3 implements CompoundButton.OnCheckedChangeListener {
    final PicturePreviewActivity activity;

    PicturePreviewActivity$3(PicturePreviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
    }
}
