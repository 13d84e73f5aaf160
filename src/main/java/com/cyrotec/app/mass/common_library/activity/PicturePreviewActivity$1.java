/*
 * Pager adapter for the preview screen: the page count follows the activity's photoItems list, and
 * each page is the prebuilt ImageView at the same index in pageViews. Instantiating a page adds
 * that view to the container. It then starts an asynchronous load of the photo's local file, sized
 * to the screen, and the load's listener fills the view later.
 */
package com.cyrotec.app.mass.common_library.activity;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.cyrotec.app.mass.util.DisplayUtil;

/**
 * 照片预览 adapter
 */
class PicturePreviewActivity$1 extends PagerAdapter {
    final PicturePreviewActivity activity;

    PicturePreviewActivity$1(PicturePreviewActivity activity) {
        this.activity = activity;
    }

    /**
     * instantiateItem returns the page view itself as the page key, so comparing by identity is
     * enough.
     */
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    public int getCount() {
        return this.activity.photoItems.size();
    }

    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView(this.activity.pageViews.get(position));
    }

    public Object instantiateItem(ViewGroup container, int position) {
        container.addView(this.activity.pageViews.get(position), 0);
        final ImageSize targetSize = new ImageSize(DisplayUtil.getScreenWidth(), DisplayUtil.getScreenHeight());
        ImageLoader.getInstance().loadImage("file://" + this.activity.photoItems.get(position).getPath(), targetSize, this.activity.displayOptions, new PicturePreviewActivity$1$1(this, position));
        return this.activity.pageViews.get(position);
    }
}
