/*
 * Draws a circular avatar that shows the first character of a name on a filled circle, and uses
 * the image drawing of CircleImageView when the name is empty. Setting a bitmap clears the name so
 * the image shows, and each name change invalidates the view so it redraws.
 */
package com.cyrotec.app.plugin.common.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.cyrotec.basestyle.R;

public class FirstNameImageView extends CircleImageView {

    private String firstName = "";
    private int textColor = Color.WHITE;
    private int backgroundColor = 0xFFCACACA;

    public FirstNameImageView(Context context) {
        super(context);
    }

    public FirstNameImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FirstNameImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (!firstName.equals("")) {
            int width = getWidth();
            int height = getHeight();

            Paint circlePaint = new Paint();
            circlePaint.setAntiAlias(true);

            // 绘制填充圆形
            circlePaint.setColor(backgroundColor);
            // The radius comes from the width only, so the circle fills the view only when the
            // view is square.
            canvas.drawCircle(width / 2, height / 2, width / 2, circlePaint);

            // 在正中间绘制文字
            Paint textPaint = new Paint();
            textPaint.setColor(textColor);
            textPaint.setAntiAlias(true);
            textPaint.setStrokeWidth(3);
            textPaint.setTypeface(Typeface.DEFAULT);
            textPaint.setTextSize(getResources().getDimensionPixelSize(R.dimen.px_36));
            Paint.FontMetricsInt fontMetrics = textPaint.getFontMetricsInt();
            // Centres the text box, which is bottom minus top high, vertically: with height 100,
            // top -30 and bottom 8, the box is 38 high and starts at (100 - 38) / 2 = 31, so the
            // baseline is 31 + 30 = 61.
            int baseline = (height - fontMetrics.bottom + fontMetrics.top) / 2 - fontMetrics.top;
            textPaint.setTextAlign(Paint.Align.CENTER);
            canvas.drawText(getFirst(firstName), width / 2, baseline, textPaint);
        } else {
            super.onDraw(canvas);
        }
    }

    private String getFirst(String s) {
        // Returns the first char as a one-character string; an empty or null input gives an empty
        // string.
        return TextUtils.isEmpty(s) ? "" : s.charAt(0) + "";
    }


    /**
     * Clears the first name and sets a Bitmap as the content of this ImageView.
     *
     * @param bm The bitmap to set
     */
    @Override
    public void setImageBitmap(Bitmap bm) {
        // Clearing the name makes onDraw fall back to the bitmap; the background color is kept and
        // the text color is reset to white.
        setFirstName("", Color.WHITE, backgroundColor);
        super.setImageBitmap(bm);
    }

    public void setFirstName(String firstName) {
        // A non-empty name equal to the current one is ignored; any other input goes on.
        if (TextUtils.isEmpty(this.firstName) || !this.firstName.equals(firstName)) {
            // The empty string is checked before null: an empty name also shows the default
            // drawable, while null only clears the name.
            if ("".equals(firstName)) {
                this.firstName = "";
                setImageResource(R.drawable.default_avatar_if_name_empty);
            } else if (firstName == null) {
                setFirstName("", Color.WHITE, backgroundColor);
            } else {
                setFirstName(firstName, Color.WHITE, backgroundColor);
            }
        }
    }

    /**
     * @param firstName       设置名字
     * @param textColor       设置名字颜色
     * @param backgroundColor 设置背景颜色
     */
    public void setFirstName(String firstName, int textColor, int backgroundColor) {
        this.firstName = firstName;
        this.textColor = textColor;
        this.backgroundColor = backgroundColor;
        // Schedules onDraw so it runs with the new values.
        this.invalidate();
    }
}
