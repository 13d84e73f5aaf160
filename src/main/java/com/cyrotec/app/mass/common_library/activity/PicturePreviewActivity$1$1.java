/*
 * Image-load callback made by the preview pager adapter for one page. When the loader delivers a
 * decoded bitmap, it puts that bitmap on the ImageView at the same position in the activity's page
 * list. It ignores the start, failure and cancel events.
 */
package com.cyrotec.app.mass.common_library.activity;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

class PicturePreviewActivity$1$1 implements ImageLoadingListener {
    final PicturePreviewActivity$1 adapter;
    final int position;

    PicturePreviewActivity$1$1(PicturePreviewActivity$1 adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    public void onLoadingStarted(String imageUri, View view) {
    }

    public void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
        // The stored position picks the view, so the bitmap lands on the ImageView the adapter
        // added to the pager for that page.
        this.adapter.activity.pageViews.get(this.position).setImageBitmap(bitmap);
    }

    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
    }

    public void onLoadingCancelled(String imageUri, View view) {
    }
}
