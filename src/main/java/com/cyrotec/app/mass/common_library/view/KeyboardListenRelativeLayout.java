/*
 * Infers whether the soft keyboard is shown from changes in this layout's bottom edge. The first
 * layout records its bottom as the maximum and reports STATE_INIT; later layouts raise the maximum
 * if the bottom grows. A bottom above that maximum is reported as shown, and a return to it after
 * being shown is reported as hidden. Each state is delivered to the listener through post.
 */
package com.cyrotec.app.mass.common_library.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class KeyboardListenRelativeLayout extends RelativeLayout {

    public static final byte STATE_SHOWN = -3;
    public static final byte STATE_HIDDEN = -2;
    public static final byte STATE_INIT = -1;

    private static final String TAG = KeyboardListenRelativeLayout.class.getSimpleName();

    private boolean initialized = false;
    private boolean keyboardShown = false;
    private int maxBottom;
    IOnKeyboardStateChangedListener listener;

    public KeyboardListenRelativeLayout(Context context) {
        super(context);
    }

    public KeyboardListenRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public KeyboardListenRelativeLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setOnKeyboardStateChangedListener(IOnKeyboardStateChangedListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);

        if (!initialized) {
            initialized = true;
            maxBottom = b;
            notifyKeyboardState(STATE_INIT);
        } else {
            maxBottom = maxBottom < b ? b : maxBottom;
        }

        // This fires on every layout pass while the bottom is above the maximum, so a listener can
        // get STATE_SHOWN several times in a row.
        if (initialized && maxBottom > b) {
            keyboardShown = true;
            notifyKeyboardState(STATE_SHOWN);
        }

        // keyboardShown makes STATE_HIDDEN fire once per shown period, not on every later layout
        // at full height.
        if (initialized && keyboardShown && maxBottom == b) {
            keyboardShown = false;
            notifyKeyboardState(STATE_HIDDEN);
        }
    }

    private void notifyKeyboardState(final int state) {
        if (listener != null) {
            // Posting delivers the state after the current layout pass, and the listener read then
            // is whichever one is set at that moment.
            post(new Runnable() {
                @Override
                public void run() {
                    listener.onKeyboardStateChanged(state);
                }
            });
        }
    }

    public static interface IOnKeyboardStateChangedListener {
        void onKeyboardStateChanged(int state);
    }
}
