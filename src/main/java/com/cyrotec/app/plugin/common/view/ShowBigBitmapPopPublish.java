/*
 * Builds a full-screen popup that shows one image. The image is loaded through ImageLoader when
 * the name starts with "http", else decoded from a file at a size bounded by the screen. Tapping
 * the image closes the popup, and tapping the delete text closes it and then reports the stored
 * position to the RefreshGvListener. The delete row is made visible only when a listener is
 * passed, and show toggles the popup open or shut.
 */
package com.cyrotec.app.plugin.common.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.cyrotec.app.mass.util.BitmapUtil;
import com.cyrotec.app.mass.util.DisplayUtil;
import com.cyrotec.app.plugin.common.YmtPluginApp;
import com.cyrotec.basestyle.R;

/**
 * 上传图片后，大图显示
 */
public class ShowBigBitmapPopPublish {

    private View popView;
    private PopupWindow popupWindow;

    private ImageView imageView;

    private LinearLayout deleteLayout;
    private TextView deleteText;
    private Context context;

    public ShowBigBitmapPopPublish(String imgFileName) {
        // No position and no listener, so the delete row is not made visible and the delete text
        // only closes the popup.
        this(imgFileName, 0, null, null);
    }

    public ShowBigBitmapPopPublish(String imgFileName, final int pos, final RefreshGvListener refreshGvListener) {
        this(imgFileName, pos, refreshGvListener, YmtPluginApp.getInstance());
    }

    public ShowBigBitmapPopPublish(String imgFileName, final int pos, final RefreshGvListener refreshGvListener, Context cnt) {
        // Bounds are the screen size less 50 px per side; a 1080x1920 screen gives width 1030 and
        // height 1870 for the file decode below.
        int height = DisplayUtil.getScreenHeight() - 50;
        int width = DisplayUtil.getScreenWidth() - 50;

        // A null context falls back to the application instance for inflating the layout.
        if (cnt != null) {
            this.context = cnt;
        } else {
            this.context = YmtPluginApp.getInstance();
        }
        popView = LayoutInflater.from(context).inflate(R.layout.view_big_bitmap_publish, null);
        imageView = (ImageView) popView.findViewById(R.id.iv_big_bitmap);
        deleteText = (TextView) popView.findViewById(R.id.tv_del_img);
        deleteLayout = (LinearLayout) popView.findViewById(R.id.ll_del_pic);

        if (refreshGvListener != null) {
            if (deleteLayout != null) {
                deleteLayout.setVisibility(View.VISIBLE);
            }
        }
        // The prefix check also matches "https"; any other name is read as a local file path.
        if (imgFileName.startsWith("http")) {
            ImageLoader.getInstance().displayImage(imgFileName, imageView);
        } else {
            Bitmap bitmap = BitmapUtil.decodeSampledBitmapFromFile(imgFileName, width, height);
            // If decoding returns null the image view is left empty but the popup still opens.
            if (bitmap != null) {
                imageView.setImageBitmap(bitmap);
            }
        }
        popupWindow = new PopupWindow(popView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        // PopupWindow needs a background drawable on older platform levels for back presses and
        // outside touches to close it.
        popupWindow.setBackgroundDrawable(new ColorDrawable());
        deleteText.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The popup is closed before the callback, so the listener's refresh runs with the
                // popup already gone.
                popupWindow.dismiss();
                if (refreshGvListener != null) {
                    refreshGvListener.refreshGv(pos);
                }

            }
        });

        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
    }

    /**
     * Toggles: a showing popup is closed, otherwise it is shown at the bottom of view's window.
     */
    public void show(View view) {
        if (popupWindow != null) {
            if (popupWindow.isShowing()) {
                popupWindow.dismiss();
            } else {
                popupWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);
                popupWindow.update();
            }
        }
    }

    public interface RefreshGvListener {
        public void refreshGv(int pos);
    }
}
