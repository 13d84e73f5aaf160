/*
 * Builds one square photo cell for a three-column grid. The constructor inflates the layout and
 * looks up the image, the selection overlay, the number label and the video icon. It then sizes
 * the image and the overlay to one third of the screen width, minus spacing. Callers set the
 * picture with SetBitmap or setImgResID and mark the selection with setChecked, which shows the
 * overlay with an order number. isChecked reports the last state set.
 */
package com.cyrotec.app.mass.common_library.apiEntity;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyrotec.app.mass.common_library.R;
import com.cyrotec.app.mass.util.DisplayUtil;

public class PhotoGridItem extends RelativeLayout {

    private Context mContext;
    private ImageView mImageView;
    private TextView mSelect;
    private View ll_select;
    private boolean mCheck;
    private ImageView iv_is_video;

    public ImageView getIv_is_video() {
        return iv_is_video;
    }

    public void setIv_is_video(ImageView iv_is_video) {
        this.iv_is_video = iv_is_video;
    }

    public PhotoGridItem(Context context) {
        this(context, null);
    }

    public PhotoGridItem(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PhotoGridItem(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;

        // 加载布局
        LayoutInflater.from(mContext).inflate(R.layout.photoalbum_gridview_item, this);

        mImageView = (ImageView) findViewById(R.id.photo_img_view);
        mSelect = (TextView) findViewById(R.id.photo_select);
        ll_select = findViewById(R.id.ll_select);
        iv_is_video = (ImageView) findViewById(R.id.iv_is_video);
        float spacing = getResources().getDimension(R.dimen.px_5);
        // 每行三张图片的边长
        int side = (int) ((DisplayUtil.getScreenWidth() - DisplayUtil.scaleSize(spacing) * 2) / 3);
        // The existing layout params are edited in place. Because this runs in the constructor,
        // before the first layout pass, the new size applies when the view is first measured.
        ViewGroup.LayoutParams para = mImageView.getLayoutParams();
        para.width = side;
        para.height = side;
        ViewGroup.LayoutParams para_select = ll_select.getLayoutParams();
        para_select.width = side;
        para_select.height = side;

    }

    /**
     * 设置该图片是否被选中
     */
    public void setChecked(boolean c, int position) {
        // 保存状态
        mCheck = c;
        System.out.println(mCheck);
        // The label shows the position passed in, so 2 shows "2". GONE hides the overlay and
        // removes it from layout.
        if (mCheck) {
            mSelect.setText(position + "");
            ll_select.setVisibility(VISIBLE);
        } else {
            ll_select.setVisibility(GONE);
        }

    }

    /**
     * 获取选择状态
     */
    public boolean isChecked() {
        return mCheck;
    }

    /**
     * 设置背景图片
     */
    public void setImgResID(int imgResID) {
        if (mImageView != null) {
            // This sets the background, so a bitmap set by SetBitmap draws on top of it.
            mImageView.setBackgroundResource(imgResID);
        }
    }

    /**
     * 设置图片
     */
    public void SetBitmap(Bitmap mBitmap) {


        if (mImageView != null) {
            mImageView.setImageBitmap(mBitmap);
        }
    }


    public ImageView getImageView() {
        return mImageView;
    }
}
