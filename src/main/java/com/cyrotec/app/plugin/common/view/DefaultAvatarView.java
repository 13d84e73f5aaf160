/*
 * Builds a default avatar view that shows the given text, or a placeholder image when the text is
 * null or empty. It can also render that view off-screen to a Bitmap. The two initView variants
 * differ only in which LayoutInflater inflates the layout, and both attach it to this
 * LinearLayout. createBitmap measures and lays out a detached instance itself and then reads its
 * drawing cache.
 */
package com.cyrotec.app.plugin.common.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyrotec.app.plugin.common.YmtPluginApp;
import com.cyrotec.basestyle.R;

/**
 * @tags 默认头像
 */

public class DefaultAvatarView extends LinearLayout {
    private String text;

    public DefaultAvatarView(Context context) {
        super(context);
        initView(context);
    }

    /**
     * Used when the view is inflated from XML; text is never set here, so the placeholder image is
     * shown.
     */
    public DefaultAvatarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public DefaultAvatarView(Context context, String text) {
        super(context);
        this.text = text;
        initView(context);
    }

    public DefaultAvatarView(LayoutInflater inflater, String text) {
        super(inflater.getContext());
        this.text = text;
        initView(inflater);
    }

    /**
     * The context argument is not used for inflation; the layout comes from YmtPluginApp's
     * inflater.
     */
    private void initView(Context context) {
        View view = YmtPluginApp.getInstance().getLayouInflater().inflate(R.layout.view_default_avatar, this);
        TextView tvDefaultAvatarText = (TextView) view.findViewById(R.id.tv_default_avatar_text);
        ImageView ivDefaultAvatarIfEmpty = (ImageView) view.findViewById(R.id.iv_default_avatar_if_empty);
        // Null and empty text both show the placeholder; otherwise the image keeps the visibility
        // the layout gives it.
        if (!TextUtils.isEmpty(text)) {
            tvDefaultAvatarText.setText(text);
        } else {
            ivDefaultAvatarIfEmpty.setVisibility(View.VISIBLE);
        }

    }

    private void initView(LayoutInflater inflater) {
        View view = inflater.inflate(R.layout.view_default_avatar, this);
        TextView tvDefaultAvatarText = (TextView) view.findViewById(R.id.tv_default_avatar_text);
        ImageView ivDefaultAvatarIfEmpty = (ImageView) view.findViewById(R.id.iv_default_avatar_if_empty);
        if (!TextUtils.isEmpty(text)) {
            tvDefaultAvatarText.setText(text);
        } else {
            ivDefaultAvatarIfEmpty.setVisibility(View.VISIBLE);
        }
    }


    public static Bitmap createBitmap(Context context, String text) {
        DefaultAvatarView defaultAvatarView = new DefaultAvatarView(context, text);
        defaultAvatarView.setDrawingCacheEnabled(true);

        // Unspecified specs let the view take its natural size. A detached view has no parent to
        // measure or lay it out, and without these calls its size would stay zero and no cache
        // could be built.
        defaultAvatarView.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));

        defaultAvatarView.layout(0, 0, defaultAvatarView.getMeasuredWidth(), defaultAvatarView.getMeasuredHeight());

        defaultAvatarView.buildDrawingCache(true);

        //返回一个Bitmap
        Bitmap bitmap = Bitmap.createBitmap(defaultAvatarView.getDrawingCache());
        // The cache is read while caching is still enabled; turning caching off afterwards
        // releases the view's cache, and only the bitmap made from it is returned.
        defaultAvatarView.setDrawingCacheEnabled(false);
        return bitmap;
    }

    /**
     * Same steps as the Context overload, except that the view is inflated with the supplied
     * LayoutInflater.
     */
    public static Bitmap createBitmap(LayoutInflater inflater, String text) {
        DefaultAvatarView defaultAvatarView = new DefaultAvatarView(inflater, text);
        defaultAvatarView.setDrawingCacheEnabled(true);

        defaultAvatarView.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));

        defaultAvatarView.layout(0, 0, defaultAvatarView.getMeasuredWidth(), defaultAvatarView.getMeasuredHeight());

        defaultAvatarView.buildDrawingCache(true);

        //返回一个Bitmap
        Bitmap bitmap = Bitmap.createBitmap(defaultAvatarView.getDrawingCache());
        defaultAvatarView.setDrawingCacheEnabled(false);
        return bitmap;
    }

}
