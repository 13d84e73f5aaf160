/*
 * Supplies the count, item and id for list adapters from a list the caller owns, leaving getView
 * to subclasses.
 */
package com.cyrotec.app.plugin.common.adapter;

import android.content.Context;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * A BaseAdapter over a list that the caller keeps; subclasses give getView.
 */
public abstract class YmtBaseAdapter<T> extends BaseAdapter {
    private List<T> list;
    private Context context;

    public YmtBaseAdapter(List<T> list, Context context) {
        this.list = list;
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    @Override
    public int getCount() {
        // Null counts as empty; changes to the shared list show only after notifyDataSetChanged.
        return list == null ? 0 : list.size();
    }

    @Override
    public T getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so an item's id changes when the item moves.
        return position;
    }
}
