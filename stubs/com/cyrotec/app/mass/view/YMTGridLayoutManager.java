package com.cyrotec.app.mass.view;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;

/** Stand-in for the host app's grid layout manager (outside this plug-in): a plain GridLayoutManager. */
public class YMTGridLayoutManager extends GridLayoutManager {

    public YMTGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }
}
