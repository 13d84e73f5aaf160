/*
 * Base for vertical list adapters whose rows all use one layout, with the LinearLayoutManager
 * handed to the parent class. Each row is inflated from the subclass's layout id and wrapped in a
 * RecyclerViewHolderUtil. At bind time, an optional shared click listener goes on the row before
 * the subclass fills it in getItemView.
 */
package com.cyrotec.app.plugin.common.adapter;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.cyrotec.app.mass.util.RecyclerViewHolderUtil;
import com.cyrotec.app.plugin.common.YmtPluginApp;

public abstract class CommonRecyclerAdapter extends BaseRecyclerViewAdapter {
    private View view;
    private View.OnClickListener itemOnClickListener;

    public CommonRecyclerAdapter(Context context) {
        super(context, new LinearLayoutManager(context));
    }

    @Override
    public RecyclerViewHolderUtil initViewHolder(ViewGroup parent, final int viewType) {
        // Inflating without a parent means the layout's own root size attributes are not applied.
        // The params set on the next line make the row full width and as tall as its content.
        view =
                YmtPluginApp.getInstance().getLayouInflater().inflate(getLayouId(), null);
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new RecyclerViewHolderUtil(view);
    }

    @Override
    public void configViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (itemOnClickListener != null) {
            holder.itemView.setOnClickListener(itemOnClickListener);
        }
        // The cast relies on holders coming from initViewHolder, which only ever creates
        // RecyclerViewHolderUtil instances.
        getItemView((RecyclerViewHolderUtil) holder, position);
    }

    protected abstract void getItemView(RecyclerViewHolderUtil holder, int position);

    /**
     * Every row gets the listener when it is bound; rows already shown are bound again.
     */
    public void setItemOnClickListener(View.OnClickListener listener) {
        // A null listener is ignored, so this method cannot clear a listener once one is set.
        if (listener != null) {
            itemOnClickListener = listener;
            notifyDataSetChanged();
        }
    }

    //实际的layou文件
    protected abstract int getLayouId();

}
