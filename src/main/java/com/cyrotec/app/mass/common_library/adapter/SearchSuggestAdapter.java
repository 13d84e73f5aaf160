/*
 * Renders search-suggestion rows in which every occurrence of the current typed text inside an
 * entry's searchString is wrapped in a font tag and parsed as HTML. A single history flag shows or
 * hides the leading icon on every row at once. Recycled row views are reused, and child views are
 * fetched on each bind through ViewHolderUtil.get.
 */
package com.cyrotec.app.mass.common_library.adapter;

import android.content.Context;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyrotec.app.mass.common_library.R;
import com.cyrotec.app.mass.common_library.apiEntity.SearchEntity;
import com.cyrotec.app.mass.util.ViewHolderUtil;
import com.cyrotec.app.plugin.common.adapter.YmtBaseAdapter;

import java.util.List;
import java.util.regex.Pattern;

public class SearchSuggestAdapter extends YmtBaseAdapter<SearchEntity> {


	/**
	 * Text to highlight, matched literally: with suggest "ap", "apple" becomes "<font
	 * color='#333333'>ap</font>ple". String.valueOf turns a null value here into the pattern
	 * "null".
	 */
	private String suggest;
	/**
	 * Shared by all rows; when true, every row shows the icon, otherwise the icon is GONE and
	 * takes no space.
	 */
	private boolean history;

	public SearchSuggestAdapter(List<SearchEntity> list, Context context) {
		super(list, context);
	}

	@Override
	public View getView(int position, View view, ViewGroup viewGroup) {
		if (view == null) {
			view = View.inflate(getContext(), R.layout.item_search_suggest, null);
		}

		ImageView iv_seach_suggest_icon = ViewHolderUtil.get(view, R.id.iv_seach_suggest_icon);
		TextView tv_search_suggest_name = ViewHolderUtil.get(view, R.id.tv_search_suggest_name);

		iv_seach_suggest_icon.setVisibility(isHistory() ? View.VISIBLE : View.GONE);

		// the typed text is matched literally, not as a regular expression
		tv_search_suggest_name.setText(Html.fromHtml(getItem(position).searchString.replaceAll("(" + Pattern.quote(String.valueOf(suggest)) + ")", "<font color='#333333'>$1</font>")));
		return view;
	}

	public boolean isHistory() {
		return this.history;
	}

	public void setHistory(boolean history) {
		this.history = history;
	}

	public void setSuggest(String suggest) {
		this.suggest = suggest;
	}
}
