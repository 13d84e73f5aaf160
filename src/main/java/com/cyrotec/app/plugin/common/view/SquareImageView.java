/*
 * An image view that measures as usual and then forces equal width and height. Which side wins is
 * read from the square_imageview base_on attribute: the smaller side, the width or the height. The
 * code-only constructor reads no attributes, so base_on stays 0, the smaller-side mode.
 */
package com.cyrotec.app.plugin.common.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.cyrotec.basestyle.R;

/**
 * square imageview
 * 正方形视图，按照控件最低边设置宽高
 */
public class SquareImageView extends ImageView {

    public static final int BASE_ON_AUTO = 0;  //高度宽度中较低的那个
    public static final int BASE_ON_WIDTH = 1; //宽度为相等为基
    public static final int BASE_ON_HEIGHT = 2; //高度为基准设置宽度

    /**
     * Defaults to 0, which equals BASE_ON_AUTO. Any other value goes to the default branch, which
     * sets the raw sizes from the parent's specs rather than the measured ones.
     */
    private int base_on;

    public SquareImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        getType(context, attrs);
    }

    public SquareImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        getType(context, attrs);
    }

    public SquareImageView(Context context) {
        super(context);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The normal measure runs first so that the measured width and height below hold the
        // natural size.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = getMeasuredWidth();
        int height = getMeasuredHeight();
        switch (base_on) {
            case BASE_ON_AUTO:
                // A 200x300 measure becomes 200x200 and a 300x200 one also 200x200; equal sides
                // take the width branch.
                if (height >= width) {
                    widthMeasureSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
                    heightMeasureSpec = widthMeasureSpec;
                } else {
                    heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
                    widthMeasureSpec = heightMeasureSpec;
                }
                break;
            case BASE_ON_WIDTH:
                // The width is used even when it is the larger side, so 300x200 becomes 300x300
                // and can exceed the height the parent offered.
                heightMeasureSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
                widthMeasureSpec = heightMeasureSpec;
                break;
            case BASE_ON_HEIGHT:
                widthMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
                heightMeasureSpec = widthMeasureSpec;
                break;
            default:
                break;
        }
        // For the EXACTLY specs built above, getSize returns the chosen side, so both dimensions
        // match.
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.getSize(heightMeasureSpec));
    }

    private void getType(Context context, AttributeSet attrs) {
        // The array is recycled in finally, so it is released even if reading the value throws.
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.square_imageview);
        try {
            base_on = array.getInt(R.styleable.square_imageview_base_on, BASE_ON_AUTO);
        } finally {
            array.recycle();
        }
    }
}
