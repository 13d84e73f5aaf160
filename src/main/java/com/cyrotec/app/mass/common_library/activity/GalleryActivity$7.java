/*
 * Orders PhotoItem lists for the gallery by their date_token.
 */
package com.cyrotec.app.mass.common_library.activity;

import com.cyrotec.app.plugin.common.entity.PhotoItem;

import java.util.Comparator;

/**
 * Newest first: a later date_token sorts earlier.
 */
class GalleryActivity$7 implements Comparator<PhotoItem> {
    final GalleryActivity activity;

    GalleryActivity$7(GalleryActivity activity) {
        this.activity = activity;
    }

    @Override
    public int compare(PhotoItem lhs, PhotoItem rhs) {
        // Comparing rhs to lhs reverses the order: tokens 5 and 3 give a negative result, so 5
        // sorts first.
        return Long.compare(rhs.getDate_token(), lhs.getDate_token());
    }
}
