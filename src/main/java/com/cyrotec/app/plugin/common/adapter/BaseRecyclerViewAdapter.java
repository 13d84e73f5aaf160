/*
 * Keeps its own copy of the items and leaves view holders to subclasses. onCreateViewHolder and
 * onBindViewHolder only forward to initViewHolder and configViewHolder, and the item count is the
 * size of the copy.
 */
package com.cyrotec.app.plugin.common.adapter;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * A RecyclerView adapter over a list of items; subclasses create and fill the holders.
 */
public abstract class BaseRecyclerViewAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {
    protected Context context;
    /**
     * Changed only by updateData, which copies the caller's elements, so later edits to the
     * caller's list are not seen until updateData runs again.
     */
    private final List<Object> data = new ArrayList<>();

    public BaseRecyclerViewAdapter(Context context, LinearLayoutManager layoutManager) {
        this.context = context;
    }

    public abstract VH initViewHolder(ViewGroup parent, int viewType);

    public abstract void configViewHolder(VH holder, int dataPosition);

    /**
     * Replaces the items; null leaves the list empty.
     */
    public void updateData(List<?> list) {
        data.clear();
        if (list != null) {
            data.addAll(list);
        }
        // Called for null too, so the cleared list is redrawn; every row is refreshed.
        notifyDataSetChanged();
    }

    public Object getItem(int dataPosition) {
        // Throws IndexOutOfBoundsException outside 0 to getItemCount() - 1.
        return data.get(dataPosition);
    }

    @Override
    public VH onCreateViewHolder(ViewGroup parent, int viewType) {
        return initViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(VH holder, int position) {
        // The adapter position is passed as the data position, with no offset.
        configViewHolder(holder, position);
    }

    @Override
    public int getItemCount() {
        return data.size();
    }
}
