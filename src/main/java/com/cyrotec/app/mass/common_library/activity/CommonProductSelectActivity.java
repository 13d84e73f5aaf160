/*
 * Lets the user pick a product by drilling down from category to product to breed, with one
 * fragment at a time in a single container, or by jumping to the search screen. Every path ends in
 * doResult, which returns the chosen Product as RESULT_OK and finishes. The category_id extra
 * picks the starting level: -1 starts at the category list, and any other value starts at that
 * category's products. The source extra is handed to every fragment. The is_only_three flag makes
 * choosing a product return at once, without the breed level.
 */
package com.cyrotec.app.mass.common_library.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.TextView;

import com.cyrotec.app.mass.PageName;
import com.cyrotec.app.mass.common_library.CommonLibraryActivity;
import com.cyrotec.app.mass.common_library.R;
import com.cyrotec.app.mass.common_library.fragment.BreedFragment;
import com.cyrotec.app.mass.common_library.fragment.CategoryFragment;
import com.cyrotec.app.mass.common_library.fragment.ProductFragment;
import com.cyrotec.app.mass.database.dao.interfaces.ICategoryDao;
import com.cyrotec.app.mass.database.entity.Category;
import com.cyrotec.app.mass.database.entity.Product;
import com.cyrotec.app.mass.pluginConnector.ImplFactory;

@PageName("选择品类|通用选择品类界面")
public class CommonProductSelectActivity extends CommonLibraryActivity implements BreedFragment.OnBreedSelectListener, CategoryFragment.OnCategorySelectListener, ProductFragment.OnProductSelectListener {

    /**
     * Extra keys written by getIntent2me and read back in initViews and isOnlyProduct.
     */
    private static final String SOURCE = "source";
    private static final String CATEGORY_ID = "category_id";
    private static final String IS_ONLY_THREE = "is_only_three";
    private TextView tv_common_product_title;
    private String source;
    /**
     * A value of -1 means no category was preset, so the flow starts at the category list.
     */
    private long category_id;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common_product_select);
    }

    @Override
    protected void initViews() {
        this.findViewById(R.id.fl_common_product_select_go_search).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = CommonSearchActivity.getIntent2me(CommonSearchActivity.SEARCH_TYPE_FOR_RESULT);
                // Request code 1 is not checked in onActivityResult, so any RESULT_OK reply is
                // treated as a chosen product.
                startActivityForResult(intent, 1);
            }
        });
        tv_common_product_title = (TextView) this.findViewById(R.id.tv_common_product_title);

        getTitleBar().getMenuView().setVisibility(View.GONE);

        // The source extra is passed to each fragment.
        source = getIntent().getStringExtra(SOURCE);
        try {
            // The id travels as a String because getIntent2me appends "". A missing extra gives
            // null, and Long.parseLong(null) throws NumberFormatException, so it also lands on -1.
            category_id = Long.parseLong(getIntent().getStringExtra(CATEGORY_ID));
        } catch (NumberFormatException e) {
            category_id = -1;
        }

        if (category_id == -1) {
            // The first fragment is not put on the back stack, so pressing back from it leaves the
            // activity.
            showFragment(CategoryFragment.newInstance(source), false);
        } else {
            ICategoryDao iCategoryDao = ImplFactory.getImpl(ICategoryDao.class);
            setTitleText(iCategoryDao.queryCategoryNameById(category_id));
            showFragment(ProductFragment.newInstance(category_id, source), false);
        }
    }

    @Override
    public void setTitleText(String title) {
        tv_common_product_title.setText(title);
    }

    /**
     * With backOrExit true the new level slides in and is pushed on the back stack, so back
     * returns to the previous level and its fragment. With false the content is replaced and no
     * history is kept.
     */
    private void showFragment(Fragment fragment, boolean backOrExit) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        if (backOrExit){
            fragmentTransaction.setCustomAnimations(
                    R.anim.slide_in_right,R.anim.slide_out_left);
        }
        fragmentTransaction.replace(R.id.fl_common_product_select_warp, fragment);
        if (backOrExit) {
            fragmentTransaction.addToBackStack(fragment.getClass().getName());
        }
        // The commit does not throw if the activity state was already saved, but the change may
        // then be lost on restore.
        fragmentTransaction.commitAllowingStateLoss();
    }

    @Override
    public void onCategorySelect(Category category) {
        setTitleText(category.getName());
        showFragment(ProductFragment.newInstance(category.getId(), source), true);
    }

    @Override
    public void onProductSelect(Product product) {
        // The title shows the product name even when the result is returned right away.
        setTitleText(product.getName());
        if (!isOnlyProduct()) {
            showFragment(BreedFragment.newInstance(product.getId(), source), true);
        } else {
            doResult(product);
        }
    }

    @Override
    public void onBreedSelect(Product product) {
        doResult(product);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            // The search screen stores its Product under the same simple-name key that doResult
            // uses, so the value is passed straight on.
            doResult((Product) data.getSerializableExtra(Product.class.getSimpleName()));
        }
    }

    private void doResult(Product value) {
        Intent data = new Intent();
        data.putExtra(Product.class.getSimpleName(), value);
        this.setResult(RESULT_OK, data);
        this.finish();
    }

    private boolean isOnlyProduct() {
        return this.getIntent().getBooleanExtra(IS_ONLY_THREE, false);
    }

    public static Intent getIntent2me() {
        // Defaults give the full three-level flow, starting from the category list.
        return getIntent2me(false, "source_default", -1);
    }

    public static Intent getIntent2me(boolean isOnlyThree, String source, long category_id) {
        Intent intent = newIntent(CommonProductSelectActivity.class);
        intent.putExtra(IS_ONLY_THREE, isOnlyThree);
        intent.putExtra(SOURCE, source);
        intent.putExtra(CATEGORY_ID, category_id + "");
        return intent;
    }
}
