/*
 * Shows the breeds of one product as a flow of radio-button tags and reports a tapped breed to the
 * hosting activity. newInstance stores the product id and source in the arguments, and onCreate
 * reads them back. The first onCreateView inflates the FlowLayout and starts a background thread
 * that asks the selector from SelectorFactory for the breed list. That list is posted to the main
 * looper and turned into one button per product. The host must implement OnBreedSelectListener, or
 * onAttach throws.
 */
package com.cyrotec.app.mass.common_library.fragment;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;

import com.cyrotec.app.mass.common_library.R;
import com.cyrotec.app.mass.common_library.manager.SelectorFactory;
import com.cyrotec.app.mass.database.entity.Product;
import com.cyrotec.app.mass.util.DisplayUtil;
import com.cyrotec.app.plugin.common.YmtPluginFragment;
import com.cyrotec.app.plugin.common.view.FlowLayout;

import java.util.List;

public class BreedFragment extends YmtPluginFragment {

	private static final String PRODUCT_ID = "product_id";
	private static final String SOURCE = "source";
	private long product_id;
	private OnBreedSelectListener mListener;
	private String source;

	private FlowLayout mRootView;

	public static BreedFragment newInstance(long product_id, String source) {
		BreedFragment fragment = new BreedFragment();
		Bundle args = new Bundle();
		args.putLong(PRODUCT_ID, product_id);
		args.putString(SOURCE, source);
		fragment.setArguments(args);
		return fragment;
	}

	public BreedFragment() {
		// Required empty public constructor
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (getArguments() != null) {
			product_id = getArguments().getLong(PRODUCT_ID);
			source = getArguments().getString(SOURCE);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflate the layout for this fragment
		if (mRootView == null) {
			// Only the first view creation inflates and loads data, so breeds are fetched once per
			// fragment instance and the filled layout is kept when the view is recreated.
			mRootView = (FlowLayout) inflater.inflate(R.layout.fragment_breed, container, false);
			initView(mRootView);
			makeData();
		} else {
			// A cached root may still sit in the previous container, and Android rejects adding a
			// view that already has a parent, so it is detached before being returned.
			if (mRootView.getParent() != null) {
				((ViewGroup) mRootView.getParent()).removeView(mRootView);

			}
		}
		return mRootView;
	}

	private void initView(View root) {

	}

	private void makeData() {
		// The selector runs off the main thread; its result is handed back through a Handler on the
		// main looper because views may only be touched on the main thread.
		new Thread() {
			@Override
			public void run() {
				doPrepareData();
			}
		}.start();
	}

	private void doPrepareData() {
		// The source and product id pick the selector implementation, and the same id is passed
		// again to fetch that product's breeds.
		final List<Product> list = SelectorFactory.createBreedSelector(source, product_id).onShowBreeds(product_id);
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				doShowBreeds(list);
			}
		});
	}

	private void doShowBreeds(final List<Product> breeds) {
		// A null or empty list leaves the FlowLayout empty, with no placeholder.
		if (breeds == null || breeds.size() == 0) return;

		Resources resources = getAttachActivity().getResources();
		int px10 = resources.getDimensionPixelSize(R.dimen.px_10);
		// The px_30 dimension is converted by DisplayUtil.px2dip before it is used as the text
		// size.
		int fontSize = DisplayUtil.px2dip(resources.getDimension(R.dimen.px_30));

		for (final Product product : breeds) {
			RadioButton rb = (RadioButton) View.inflate(mRootView.getContext(), R.layout.view_select_tag_checkbox, null);
			rb.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			rb.setText(product.getName());
			rb.setPadding(px10, px10, px10, px10);
			// The tag keeps the Product on the button itself, and each click listener also
			// captures its own product, so a tap reports exactly that breed.
			rb.setTag(product);
			rb.setTextSize(fontSize);
			rb.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (mListener != null) {
						mListener.onBreedSelect(product);
					}
				}
			});
			mRootView.addView(rb);
		}
	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		// The hosting context doubles as the selection listener, so a host that does not implement
		// the interface fails at attach time rather than on the first tap.
		if (context instanceof OnBreedSelectListener) {
			mListener = (OnBreedSelectListener) context;
		} else {
			throw new RuntimeException(context.toString()
					+ " must implement OnBreedSelectListener");
		}
	}

	@Override
	public void onDetach() {
		super.onDetach();
		// Cleared on detach, so taps arriving afterward are dropped by the null check.
		mListener = null;
	}


	public interface OnBreedSelectListener {
		void onBreedSelect(Product product);
	}

	/**
	 * Supplies the breed list for a product id and is called on the background thread.
	 */
	public interface IBreedSelector {
		List<Product> onShowBreeds(long product_id);
	}
}
