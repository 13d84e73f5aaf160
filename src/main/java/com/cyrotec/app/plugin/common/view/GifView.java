/*
 * Decodes a GIF resource once into a Movie, or into a Bitmap when the Movie fails or has no size,
 * and sizes itself to that content plus padding. onDraw scales the content to fit inside the
 * padding and centres it. Once play has been called, it picks the Movie frame from the time since
 * playback started and asks for another frame after each draw.
 */
package com.cyrotec.app.plugin.common.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Movie;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

import java.io.InputStream;

/**
 * Shows a GIF resource through android.graphics.Movie and plays it in a loop. Where the runtime
 * cannot decode it as a Movie, it draws the GIF's first frame as a still picture.
 */
public class GifView extends View {
    private Movie movie;
    private Bitmap firstFrame;
    private boolean playing;
    /**
     * Zero means playback has not started; the next draw sets it to the current uptime.
     */
    private long playStart;

    public GifView(Context context) {
        this(context, null);
    }

    public GifView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Movie draws only in software.
        setLayerType(LAYER_TYPE_SOFTWARE, null);
    }

    public void setGifResource(int resId) {
        movie = null;
        try {
            InputStream in = getResources().openRawResource(resId);
            try {
                movie = Movie.decodeStream(in);
            } finally {
                in.close();
            }
        } catch (Throwable e) {
            movie = null;
        }
        // A decoded Movie with no width or height is treated like a failed decode.
        if (movie != null && (movie.width() <= 0 || movie.height() <= 0)) {
            movie = null;
        }
        // The Bitmap is kept only as the fallback. If it also fails to decode, both sizes are 0
        // and nothing is drawn.
        firstFrame = movie == null ? BitmapFactory.decodeResource(getResources(), resId) : null;
        playStart = 0;
        requestLayout();
        invalidate();
    }

    public void play() {
        playing = true;
        playStart = 0;
        invalidate();
    }

    private int contentWidth() {
        return movie != null ? movie.width() : firstFrame != null ? firstFrame.getWidth() : 0;
    }

    private int contentHeight() {
        return movie != null ? movie.height() : firstFrame != null ? firstFrame.getHeight() : 0;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(
                resolveSize(contentWidth() + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize(contentHeight() + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int w = contentWidth();
        int h = contentHeight();
        // Returns before the scale is computed, which would otherwise divide by zero.
        if (w <= 0 || h <= 0) {
            return;
        }
        // Fitted into the view, centred, keeping the aspect ratio.
        float scale = Math.min((getWidth() - getPaddingLeft() - getPaddingRight()) / (float) w,
                (getHeight() - getPaddingTop() - getPaddingBottom()) / (float) h);
        canvas.save();
        // Centring uses the full view size. A 100x100 GIF in a 200x100 view with no padding gets
        // scale 1 and is moved 50 px right.
        canvas.translate((getWidth() - w * scale) / 2f, (getHeight() - h * scale) / 2f);
        canvas.scale(scale, scale);
        if (movie != null) {
            long now = SystemClock.uptimeMillis();
            if (playStart == 0) {
                playStart = now;
            }
            int duration = movie.duration() > 0 ? movie.duration() : 1000;
            // Elapsed time wraps at the duration to loop, so 2000 ms into an 800 ms GIF shows the
            // frame at 400 ms. A zero duration falls back to 1000 ms so the modulo never divides
            // by zero, and frame 0 is shown before play.
            movie.setTime(playing ? (int) ((now - playStart) % duration) : 0);
            movie.draw(canvas, 0, 0);
        } else {
            canvas.drawBitmap(firstFrame, 0, 0, null);
        }
        canvas.restore();
        if (movie != null && playing) {
            postInvalidateOnAnimation();
        }
    }
}
