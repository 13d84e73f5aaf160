/*
 * A VideoView whose measured size is whatever its parent offers, rather than a size fitted to the
 * video's aspect ratio.
 */
package com.cyrotec.app.mass.common_library.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.VideoView;

public class CustomVideoView extends VideoView {
    private int defaultWidth;
    private int defaultHeight;

    public CustomVideoView(Context ctx) {
        super(ctx);
    }

    public CustomVideoView(Context ctx, AttributeSet attrs) {
        super(ctx, attrs);
    }

    public CustomVideoView(Context ctx, AttributeSet attrs, int defStyle) {
        super(ctx, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Both defaults stay 0, so getDefaultSize returns the spec size under AT_MOST or EXACTLY
        // and 0 under UNSPECIFIED.
        setMeasuredDimension(getDefaultSize(defaultWidth, widthMeasureSpec), getDefaultSize(defaultHeight, heightMeasureSpec));
    }
}
