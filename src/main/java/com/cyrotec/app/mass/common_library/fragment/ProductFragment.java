/*
 * Shows the products of one category as titled sections, each made of a header and a flow of
 * fixed-size product cells, and reports a tapped product to the hosting activity. On first view
 * creation, a background thread asks the SelectorFactory product selector for a map from section
 * title to product list. It then posts one main-looper runnable per entry, pausing 10 ms between
 * posts, and each runnable appends a header and a FlowLayout to lv_product_root. Sections
 * therefore appear one by one in the map's iteration order. The host must implement
 * OnProductSelectListener, or onAttach throws.
 */
package com.cyrotec.app.mass.common_library.fragment;

import android.content.Context;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyrotec.app.mass.common_library.R;
import com.cyrotec.app.mass.common_library.manager.SelectorFactory;
import com.cyrotec.app.mass.database.entity.Product;
import com.cyrotec.app.mass.util.DisplayUtil;
import com.cyrotec.app.plugin.common.YmtPluginFragment;
import com.cyrotec.app.plugin.common.view.FlowLayout;

import java.util.List;
import java.util.Map;

public class ProductFragment extends YmtPluginFragment {

	private static final String CATEGORY_ID = "category_id";
	private static final String SOURCE = "source";
	private long category_id;
	private String source;

	private OnProductSelectListener mListener;
	private View mRootView;
	private LinearLayout lv_product_root;

	public static ProductFragment newInstance(long category_id, String source) {
		ProductFragment fragment = new ProductFragment();
		Bundle args = new Bundle();
		args.putString(SOURCE, source);
		args.putLong(CATEGORY_ID, category_id);
		fragment.setArguments(args);
		return fragment;
	}

	public ProductFragment() {

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (getArguments() != null) {
			category_id = getArguments().getLong(CATEGORY_ID);
			source = getArguments().getString(SOURCE);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		if (mRootView == null) {
			// Inflation and loading happen only once per instance, so sections are never appended
			// twice to the same root.
			mRootView = inflater.inflate(R.layout.fragment_product, container, false);
			initView(mRootView);
			makeData();
		} else {
			if (mRootView.getParent() != null) {
				((ViewGroup) mRootView.getParent()).removeView(mRootView);

			}
		}
		return mRootView;
	}

	private void initView(View root) {
		lv_product_root = (LinearLayout) root.findViewById(R.id.lv_product_root);
	}

	private void makeData() {
		new Thread() {
			@Override
			public void run() {
				doPrepareData();
			}
		}.start();
	}

	private void doPrepareData() {
		// Section order on screen follows this map's iteration order, which is set by the map the
		// selector returns.
		final Map<String, List<Product>> map = SelectorFactory.createProductSelector(category_id, source).onShowProducts(category_id);

		// With a null or empty map, nothing is posted and the container stays empty.
		if (map == null || map.size() == 0) {
			return;
		}

		for (final Map.Entry<String, List<Product>> entry : map.entrySet()) {
			// Each section gets its own post. Any Throwable inside one is caught and printed, so a
			// failing section is skipped while the others still appear.
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				@Override
				public void run() {
					try {
						doShowProducts(entry.getKey(), entry.getValue());
					} catch (Throwable e) {
						e.printStackTrace();
					}
				}
			});
			// Pauses the background thread 10 ms after each post, so a map of n sections takes at
			// least n×10 ms to hand over.
			SystemClock.sleep(10);
		}
	}

	private void doShowProducts(String key, List<Product> value) {
		// A post can run after the fragment has detached, so the fragment's state is checked
		// first. An empty product list adds neither a header nor a flow, which avoids a header
		// with nothing under it.
		if (isDetached() || value == null || value.size() == 0) return;

		TextView headerTV = createHeaderView(key);
		lv_product_root.addView(headerTV);

		View contentView = createContentView(value);
		lv_product_root.addView(contentView);
	}

	private View createContentView(List<Product> value) {
		FlowLayout flowLayout = new FlowLayout(getActivity());
		// The flow wraps its content width and is aligned to the left inside the vertical
		// LinearLayout.
		LinearLayout.LayoutParams flowLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		flowLayoutParams.gravity = Gravity.LEFT;
		flowLayout.setLayoutParams(flowLayoutParams);

		// Every cell gets the same pixel size from these dimensions, whatever the length of its
		// label.
		int cellWidth = getResources().getDimensionPixelSize(R.dimen.px_160);
		int cellHeight = getResources().getDimensionPixelSize(R.dimen.px_70);
		ColorStateList textColorList = getResources().getColorStateList(R.color.selector_rb_select_tag_text_color);
		for (final Product product : value) {
			TextView rb = (TextView) View.inflate(getAttachActivity(), R.layout.view_product, null);
			rb.setLayoutParams(new ViewGroup.LayoutParams(cellWidth, cellHeight));
			rb.setBackgroundResource(R.drawable.selector_rb_select_tag_bg);
			// Hot products get a fixed colour from an int, so their text does not follow the
			// selector's pressed or checked states. Other products use the state list.
			if (product.isHot()) {
				rb.setTextColor(getResources().getColor(R.color.color_ff7901));
			} else {
				rb.setTextColor(textColorList);
			}
			final String productName = product.getName();
			String newName = null;
			// Names longer than 7 characters break after the 4th character and use a smaller font:
			// "abcdefghi" becomes "abcd" over "efghi". Names of 7 characters or fewer stay on a
			// single line at the layout's size.
			if (productName.length() > 7) {
				newName = productName.substring(0, 4) + "\n" + productName.substring(4);
				rb.setTextSize(DisplayUtil.getFontSize(R.dimen.px_24));
			} else {
				rb.setSingleLine();
				newName = productName;
			}
			rb.setText(newName);
			flowLayout.addView(rb);
			// Each listener captures its own product, and the null check drops taps made after
			// onDetach.
			rb.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (mListener != null) {
						mListener.onProductSelect(product);
					}
				}
			});
		}
		return flowLayout;
	}

	/**
	 * The header shows the map key as its text. Its margins separate it from the previous
	 * section's cells and from its own.
	 */
	private TextView createHeaderView(String key) {
		TextView headerTV = new TextView(getAttachActivity());
		headerTV.setText(key);
		LinearLayout.LayoutParams headerTVLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		headerTVLayoutParams.topMargin = getResources().getDimensionPixelSize(R.dimen.px_32);
		headerTVLayoutParams.bottomMargin = getResources().getDimensionPixelSize(R.dimen.px_20);
		headerTV.setLayoutParams(headerTVLayoutParams);
		headerTV.setGravity(Gravity.CENTER_VERTICAL);
		headerTV.setTextColor(getResources().getColor(R.color.color_666666));
		// The px_32 dimension is converted through DisplayUtil.px2dip before it is used as the
		// text size.
		headerTV.setTextSize(DisplayUtil.px2dip(getResources().getDimension(R.dimen.px_32)));
		return headerTV;
	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		if (context instanceof OnProductSelectListener) {
			// The hosting context must also be the selection listener, so a host that does not
			// implement the interface fails at attach time.
			mListener = (OnProductSelectListener) context;
		} else {
			throw new RuntimeException(context.toString()
					+ " must implement OnProductSelectListener");
		}
	}

	@Override
	public void onDetach() {
		super.onDetach();
		mListener = null;
	}


	public interface OnProductSelectListener {
		void onProductSelect(Product product);
	}

	public interface IProductSelector {
		/**
		 * Returns section titles mapped to their products for a category id and is called on the
		 * background thread. Null or empty results show nothing.
		 */
		Map<String, List<Product>> onShowProducts(long category_id);
	}
}
