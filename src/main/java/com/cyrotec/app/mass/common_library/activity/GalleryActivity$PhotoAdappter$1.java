/*
 * Starts the system camera from the adapter's camera tile and asks it to save the shot to one
 * fixed file in the external cache dir.
 */
package com.cyrotec.app.mass.common_library.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;

import java.io.File;

/**
 * Camera tile: the camera writes its picture to <external cache dir>/ymt_capture.jpg, the path
 * onActivityResult reads back for REQUEST_CAPTURE.
 */
class GalleryActivity$PhotoAdappter$1 implements View.OnClickListener {
    final GalleryActivity.PhotoAdappter adapter;

    GalleryActivity$PhotoAdappter$1(GalleryActivity.PhotoAdappter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        // The adapter's context must be an Activity so it can start the camera for a result; any
        // other context makes this cast throw.
        Activity activity = (Activity) adapter.context;
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(activity.getExternalCacheDir() + "/ymt_capture.jpg")));
        // Each capture writes to the same file, so the previous shot is replaced.
        activity.startActivityForResult(intent, GalleryActivity.REQUEST_CAPTURE);
    }
}
