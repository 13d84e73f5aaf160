/*
 * Shows Category entities as grid cells, each with an icon and a name, and reports taps to a
 * listener supplied from outside. configViewHolder reads each item through the base adapter's
 * getItem and looks up the icon for the category id through CategoryManager. It also installs a
 * click handler that passes the item at that position to the listener. The listener is optional:
 * with none set, taps do nothing.
 */
package com.cyrotec.app.mass.common_library.adapter;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyrotec.app.mass.common_library.R;
import com.cyrotec.app.mass.common_library.fragment.CategoryFragment;
import com.cyrotec.app.mass.database.entity.Category;
import com.cyrotec.app.plugin.common.adapter.BaseRecyclerViewAdapter;
import com.cyrotec.app.plugin.common.manager.CategoryManager;

public class CategoryAdapter extends BaseRecyclerViewAdapter<CategoryAdapter.ViewHolder> {

	/**
	 * Null until setOnCategorySelectListener is called, and checked on every click, so an unset
	 * listener simply ignores taps.
	 */
	CategoryFragment.OnCategorySelectListener mOnCategorySelectListener;

	public CategoryAdapter(Context context, LinearLayoutManager linearLayoutManager){
		super(context,linearLayoutManager);
	}


	@Override
	public ViewHolder initViewHolder(ViewGroup parent, int viewType) {
		// Inflated with a null parent, so the layout_* attributes on the item layout's root are
		// not applied when the cell is created.
		return new ViewHolder(View.inflate(context, R.layout.item_category, null));
	}

	@Override
	public void configViewHolder(ViewHolder viewHolder, final int dataPosition) {
		Category category = (Category)getItem(dataPosition);
		// The category id is a long and is narrowed to int before the icon lookup.
		viewHolder.iv_category_icon.setImageResource(CategoryManager.getInstance().getCategoryViewIconId((int)category.getId()));
		viewHolder.tv_category_name.setText(category.getName());
		// The handler calls getItem(dataPosition) again when tapped, so it reports whatever item
		// holds that position at click time, not the object bound here.
		viewHolder.root.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(mOnCategorySelectListener !=null)
					mOnCategorySelectListener.onCategorySelect((Category)getItem(dataPosition));
			}
		});
	}



	/**
	 * Finds the name and icon views once per inflated cell and keeps the cell root as the click
	 * target.
	 */
	protected static class ViewHolder extends RecyclerView.ViewHolder {

		private View root;
		private final TextView tv_category_name;
		private final ImageView iv_category_icon;

		public ViewHolder(View itemView) {
			super(itemView);
			root = itemView;
			tv_category_name = (TextView) itemView.findViewById(R.id.tv_category_name);
			iv_category_icon = (ImageView)itemView.findViewById(R.id.iv_category_icon);
		}
	}

	public void setOnCategorySelectListener(CategoryFragment.OnCategorySelectListener listener) {
		this.mOnCategorySelectListener = listener;

	}
}
