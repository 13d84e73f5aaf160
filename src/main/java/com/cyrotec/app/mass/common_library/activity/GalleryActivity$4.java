package com.cyrotec.app.mass.common_library.activity;

import android.view.View;

/**
 * Preview: opens the selection preview with the same limit; its RESULT_OK comes back to
 * onActivityResult as REQUEST_PREVIEW.
 */
class GalleryActivity$4 implements View.OnClickListener {
    final GalleryActivity activity;

    GalleryActivity$4(GalleryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.startActivityForResult(PicturePreviewActivity.getIntent2Me(activity, String.valueOf(activity.limitSize)), GalleryActivity.REQUEST_PREVIEW);
    }
}
