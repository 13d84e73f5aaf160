package com.cyrotec.app.lib.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Stand-in for the host app's video player view (outside this plug-in): a plain view that keeps
 * its URL, screen mode and play state; one player plays at a time. Decoding video is the real
 * player's part and is not rebuilt.
 */
public abstract class JCVideoPlayer extends FrameLayout implements View.OnClickListener {
    public static final int SCREEN_LAYOUT_NORMAL = 0;
    public static final int SCREEN_WINDOW_FULLSCREEN = 2;
    public static final int CURRENT_STATE_NORMAL = 0;
    public static final int CURRENT_STATE_PLAYING = 2;
    public static final int CURRENT_STATE_PAUSE = 5;

    static JCVideoPlayer current;

    public String url = "";
    public int currentScreen = SCREEN_LAYOUT_NORMAL;
    public int currentState = CURRENT_STATE_NORMAL;

    public JCVideoPlayer(Context context) {
        super(context);
        setOnClickListener(this);
    }

    public JCVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(this);
    }

    public void setUp(String url, int screen, Object... objects) {
        this.url = url;
        this.currentScreen = screen;
        setState(CURRENT_STATE_NORMAL);
    }

    public void startVideo() {
        if (url == null || url.length() == 0) {
            return;
        }
        if (current != null && current != this) {
            current.setState(CURRENT_STATE_NORMAL);
        }
        current = this;
        setState(CURRENT_STATE_PLAYING);
    }

    @Override
    public void onClick(View v) {
        if (currentState == CURRENT_STATE_PLAYING) {
            setState(CURRENT_STATE_PAUSE);
        } else {
            startVideo();
        }
    }

    protected void setState(int state) {
        currentState = state;
    }

    /** Stops the playing player and puts it back to its start state. */
    public static void releaseAllVideos() {
        if (current != null) {
            current.setState(CURRENT_STATE_NORMAL);
            current = null;
        }
    }

    /** Leaves full screen if the playing player is in it; true when back was used up. */
    public static boolean backPress() {
        if (current != null && current.currentScreen == SCREEN_WINDOW_FULLSCREEN) {
            current.currentScreen = SCREEN_LAYOUT_NORMAL;
            return true;
        }
        return false;
    }
}
