/*
 * Shows a full-screen, swipeable gallery of zoomable images from a caller-supplied list of page
 * views and a matching URL array indexed by page position. Pages are reused views, and each image
 * is loaded only when its page first becomes the primary item, with an activity progress bar
 * visible during the load. When the user moves to another page, the zoom on the page just left is
 * reset. Tapping a page returns its position as the activity result and closes the activity.
 */
package com.cyrotec.app.mass.common_library.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.cyrotec.app.mass.common_library.R;
import com.cyrotec.app.mass.util.DisplayUtil;
import com.cyrotec.app.plugin.common.manager.ImageLoadManager;
import com.cyrotec.app.util.PicUtil;
import com.cyrotec.app.plugin.common.view.ZoomImageView;
import com.cyrotec.app.util.LogUtil;

import java.util.ArrayList;

public class BigPicPagerAdapter extends PagerAdapter {
    Context context;
    int displayWidth, displayHeight;
    private ArrayList<ZoomImageView> views;
    private String[] urls;

    /**
     * Both positions start at -1, meaning no page has been primary yet.
     */
    private int previousPosition = -1;
    private int currentPosition = -1;
    View progressBar;

    public BigPicPagerAdapter(Activity context, ArrayList<ZoomImageView> views, String[] urls) {
        this.context = context;
        this.views = views;
        this.urls = urls;
        this.displayWidth = DisplayUtil.getScreenWidth();
        this.displayHeight = DisplayUtil.getScreenHeight(context);
        // The activity's layout must contain this id, because the load callbacks in setPrimaryItem
        // change the view's visibility.
        progressBar = context.findViewById(R.id.progress_bar);
    }

    @Override
    public int getCount() {
        // The page count comes from the views, so urls must have an entry for every view.
        return views.size();
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView(views.get(position));
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ZoomImageView page = views.get(position);
        // The same view instance is added again each time its page returns, which is why
        // destroyItem removes it from the container.
        container.addView(page);
        page.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogUtil.log("触发点击事件");
                Intent intent = new Intent();
                // The caller reads the tapped page index under this exact key.
                intent.putExtra("pic_postion", position);
                ((Activity) context).setResult(Activity.RESULT_OK, intent);
                ((Activity) context).finish();
            }
        });
        return page;
    }


    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        if (currentPosition == position) {
            return;
        }
        // Views keep their image after leaving the screen, so only a page that has never been
        // loaded starts a request.
        if (((ImageView) object).getDrawable() == null) {

            String imageUrl;
            if (urls[position].startsWith("file://")) {
                imageUrl = urls[position];
            } else {
                imageUrl = PicUtil.PicUrlParse(urls[position], displayWidth, displayHeight);
            }
            ImageLoadManager.loadOrignImage(container.getContext(), imageUrl, (ImageView) object, -1, R.drawable.default_img_load_failed)
                    .onStart(() -> progressBar.setVisibility(View.VISIBLE))
                    .onError(throwable -> progressBar.setVisibility(View.GONE))
                    .onCompleted(bitmap -> progressBar.setVisibility(View.GONE));
        }
        // For example, swiping from page 2 to page 3 gives previousPosition 2 and currentPosition
        // 3, so page 2's zoom is reset; on the first call previousPosition stays -1.
        previousPosition = currentPosition;
        currentPosition = position;
        if (previousPosition != -1) {// reset the zoom of the page that was left
            ZoomImageView reset_image = views.get(previousPosition);
            reset_image.resetView();
        }
    }
}
