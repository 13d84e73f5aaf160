/*
 * Sends the picked media back to the page that opened the gallery and closes the gallery.
 */
package com.cyrotec.app.mass.common_library.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.cyrotec.app.mass.common_library.apiEntity.MediaSelector;

import java.io.Serializable;

/**
 * Send: returns the selection under PICTURES_KEY with RESULT_OK and closes the gallery.
 */
class GalleryActivity$3 implements View.OnClickListener {
    final GalleryActivity activity;

    GalleryActivity$3(GalleryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        // The extra holds the static MediaSelector.photoItems list itself; the cast throws
        // ClassCastException if that list's class is not Serializable.
        intent.putExtra(GalleryActivity.PICTURES_KEY, (Serializable) MediaSelector.photoItems);
        activity.setResult(Activity.RESULT_OK, intent);
        activity.finish();
    }
}
