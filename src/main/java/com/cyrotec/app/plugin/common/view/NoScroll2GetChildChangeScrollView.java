/*
 * A ScrollView that does not scroll to bring a focused or rectangle-requesting child on screen,
 * and passes each scroll change on to an optional OnScrollChanged listener after the normal
 * handling.
 */
package com.cyrotec.app.plugin.common.view;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * 子控件获得焦点时不自动滚动, 并可监听整个控件的滑动距离
 */
public class NoScroll2GetChildChangeScrollView extends ScrollView {
    OnScrollChanged onScrollChanged;

    public void setOnScrollChangedListener(OnScrollChanged onScrollChanged) {
        this.onScrollChanged = onScrollChanged;
    }

    public interface OnScrollChanged {
        void onScrollChanged(int l, int t, int oldl, int oldt);
    }

    public NoScroll2GetChildChangeScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public NoScroll2GetChildChangeScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NoScroll2GetChildChangeScrollView(Context context) {
        super(context);
    }

    @Override
    protected int computeScrollDeltaToGetChildRectOnScreen(Rect rect) {
        // A zero delta cancels the automatic scroll ScrollView would make to reveal a child
        // rectangle.
        return 0;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // The listener is optional; when one is set it receives the same positions after super has
        // updated its state.
        if (onScrollChanged != null) {
            onScrollChanged.onScrollChanged(l, t, oldl, oldt);
        }
    }
}
