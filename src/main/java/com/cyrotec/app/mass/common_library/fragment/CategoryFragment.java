/*
 * Lists categories in a vertical grid, using a RecyclerView with CategoryAdapter and line
 * dividers, and forwards taps to the hosting activity. The grid layout manager receives the ROW
 * argument, which defaults to 3 when the one-argument newInstance is used. On first view creation,
 * a background thread asks the SelectorFactory category selector for the list and posts it to the
 * main looper, where the adapter is refilled. The host must implement OnCategorySelectListener,
 * and that listener is handed to the adapter in initView.
 */
package com.cyrotec.app.mass.common_library.fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cyrotec.app.mass.adapter.DividerItemDecoration;
import com.cyrotec.app.mass.common_library.R;
import com.cyrotec.app.mass.common_library.adapter.CategoryAdapter;
import com.cyrotec.app.mass.common_library.manager.SelectorFactory;
import com.cyrotec.app.mass.database.entity.Category;
import com.cyrotec.app.mass.view.YMTGridLayoutManager;
import com.cyrotec.app.plugin.common.YmtPluginFragment;

import java.util.List;

public class CategoryFragment extends YmtPluginFragment {

	private static final String SOURCE = "source";
	/**
	 * Public argument key, read directly from the arguments in initView rather than in onCreate.
	 */
	public static final String ROW = "row";

	/**
	 * Value used when a caller does not pass a row count.
	 */
	private static final int default_row = 3 ;
	private String source;

	private OnCategorySelectListener mListener;
	private View mRootView;
	private RecyclerView rc_category_list;
	private CategoryAdapter mCategoryAdapter;


	private YMTGridLayoutManager mLayoutManager;

	public static CategoryFragment newInstance(String source) {
		return newInstance( source,default_row);
	}

	public static CategoryFragment newInstance( String source, int row){
		CategoryFragment fragment = new CategoryFragment();
		Bundle args = new Bundle();
		args.putString(SOURCE, source);
		args.putInt(ROW, row);
		fragment.setArguments(args);
		return fragment;
	}

	public CategoryFragment() {
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (getArguments() != null) {
			// Only the source is copied here. ROW is read later in initView, which therefore
			// requires arguments set through newInstance.
			source = getArguments().getString(SOURCE);
		}
	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		if (context instanceof OnCategorySelectListener) {
			mListener = (OnCategorySelectListener) context;
		} else {
			throw new RuntimeException(context.toString()
					+ " must implement OnCategorySelectListener");
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		if (mRootView == null) {
			mRootView = inflater.inflate(R.layout.fragment_category, container, false);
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
		rc_category_list = (RecyclerView) root.findViewById(R.id.rc_category_list);
		// getInt returns 0 when ROW is absent. The value is passed as the layout manager's second
		// constructor argument.
		mLayoutManager = new YMTGridLayoutManager(getAttachActivity(),getArguments().getInt(ROW));
		mLayoutManager.setOrientation(OrientationHelper.VERTICAL);
		mCategoryAdapter = new CategoryAdapter(getAttachActivity(), mLayoutManager);
		rc_category_list.setAdapter(mCategoryAdapter);
		rc_category_list.setLayoutManager(mLayoutManager);
		// One horizontal and one vertical divider decoration together draw lines between both rows
		// and columns of the grid.
		rc_category_list.addItemDecoration(new DividerItemDecoration(getAttachActivity(), OrientationHelper.HORIZONTAL));
		rc_category_list.addItemDecoration(new DividerItemDecoration(getAttachActivity(), OrientationHelper.VERTICAL));
		// initView runs from onCreateView, after onAttach, so the listener is already set. The
		// adapter keeps its own copy of this reference.
		mCategoryAdapter.setOnCategorySelectListener(mListener);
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
		// Runs on a background thread. The result is posted to the main looper so the adapter is
		// updated on the main thread.
		final List<Category> list = SelectorFactory.createCategorySelector(source).onShowCategories();
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				doShowCategories(list);
			}
		});
	}

	private void doShowCategories(final List<Category> categories) {
		// Runs on the main thread via the posted runnable and replaces the adapter's contents with
		// the loaded list.
		mCategoryAdapter.updateData(categories);

	}




	@Override
	public void onDetach() {
		super.onDetach();
		// Clears only this fragment's field. The adapter still holds the reference set in
		// initView.
		mListener = null;
	}

	public interface OnCategorySelectListener {
		void onCategorySelect(Category category);
	}

	/**
	 * Supplies the categories for the configured source and is called on the background thread.
	 */
	public interface ICategorySelector {
		List<Category> onShowCategories();
	}

}
