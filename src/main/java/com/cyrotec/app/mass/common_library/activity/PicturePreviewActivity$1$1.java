package com.cyrotec.app.mass.common_library.activity;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

/**
 * Puts the decoded bitmap into the page view for the position captured when loading started. The
 * other callbacks do nothing.
 */
class PicturePreviewActivity$1$1 implements ImageLoadingListener {
    final PicturePreviewActivity$1 adapter;
    final int position;

    PicturePreviewActivity$1$1(PicturePreviewActivity$1 adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    public void onLoadingStarted(String s, View view) {
    }

    public void onLoadingComplete(String s, View view, Bitmap bitmap) {
        this.adapter.activity.pageViews.get(this.position).setImageBitmap(bitmap);
    }

    public void onLoadingFailed(String s, View view, FailReason failReason) {
    }

    public void onLoadingCancelled(String s, View view) {
    }
}
