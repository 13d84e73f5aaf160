/*
 * A five-column grid of category shortcuts. init fills it with the first four first-level
 * categories from the ICategoryDao implementation, plus a trailing "更多" cell with id -1. A tap
 * passes that cell's id to PluginWorkHelper.goSelectProduct, along with the isOnlyThree flag and
 * the source string read from XML attributes, under REQUEST_CODE_SELECT_PRODUCT. The host then
 * calls getSelectedProduct from its activity result to read the chosen Product back. Only the
 * two-argument constructor runs init, so a view built from code with a Context alone shows an
 * empty grid.
 */
package com.cyrotec.app.plugin.common.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyrotec.app.mass.database.dao.interfaces.ICategoryDao;
import com.cyrotec.app.mass.database.entity.Category;
import com.cyrotec.app.mass.database.entity.Product;
import com.cyrotec.app.mass.pluginConnector.ImplFactory;
import com.cyrotec.app.mass.util.DisplayUtil;
import com.cyrotec.app.mass.util.ViewHolderUtil;
import com.cyrotec.app.plugin.common.adapter.YmtBaseAdapter;
import com.cyrotec.app.plugin.common.manager.CategoryManager;
import com.cyrotec.app.plugin.common.util.PluginWorkHelper;
import com.cyrotec.basestyle.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 分类视图
 */
public class NewCategoryView extends GridView {
    public static int REQUEST_CODE_SELECT_PRODUCT = 1112;
    private List<Category> mCategories = new ArrayList<>();
    private boolean isOnlyThree;
    private String source;

    /**
     * Field initializers run after the GridView constructor returns, so getContext() is already
     * valid here; the adapter keeps mCategories, which init fills before setAdapter.
     */
    private YmtBaseAdapter<Category> mAdapter = new YmtBaseAdapter<Category>(mCategories,getContext()) {
        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            if (view == null) {
                // Only a null view is inflated; recycled cells are reused and fully overwritten
                // below.
                view = View.inflate(getContext(), R.layout.grid_item_category_view_checkable, null);
            }

            TextView tv = ViewHolderUtil.get(view, R.id.tv_category_view_item);
            String name = getItem(i).getName();
            ImageView imageView = ViewHolderUtil.get(view, R.id.iv_category_view_item);

            // Names longer than four characters get the smaller px_24 size, others px_28, so a
            // five-character name such as "更多商品类" uses px_24.
            if(name.length() > 4){
                tv.setTextSize(DisplayUtil.getFontSize(R.dimen.px_24));
            }else{
                tv.setTextSize(DisplayUtil.getFontSize(R.dimen.px_28));
            }
            tv.setText(name);
            // The id is cast to int for the icon lookup; the "更多" cell passes -1.
            imageView.setImageResource(CategoryManager.getInstance().getCategoryViewIconId((int)getItem(i).getId()));
            return view;
        }
    };

    public NewCategoryView(Context context) {
        super(context);
    }

    public NewCategoryView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        init(attributeSet);
    }

    private void init(AttributeSet attributeSet) {
        TypedArray style = getContext().obtainStyledAttributes(attributeSet, R.styleable.NewCategoryView);
        isOnlyThree = style.getBoolean(R.styleable.NewCategoryView_isOnlyThree, false);
        // Attribute source 0 maps to "search_type_for_result" and 1 to "search_type_go_market";
        // any other value falls back to the first.
        int src = style.getInt(R.styleable.NewCategoryView_source, 0);
        style.recycle();
        switch (src) {
            case 0:
                source = "search_type_for_result";
                break;
            case 1:
                source = "search_type_go_market";
                break;
            default:
                source = "search_type_for_result";
                break;
        }
        setNumColumns(5);
        int height = getResources().getDimensionPixelSize(R.dimen.px_24);
        // Half of px_24 goes on top and half on bottom, so a 24px dimension gives 12px each.
        setPadding(0, height / 2, 0, height / 2);
        setSelector(R.drawable.common_item_selector);


        List<Category> firstLevelCategorys = ImplFactory.getImpl(ICategoryDao.class).queryAllFirstLevelCategories();

        // Takes exactly the first four entries, so the query must return at least four or get
        // throws IndexOutOfBoundsException.
        for (int i = 0; i < 4; i++) {
            mCategories.add(firstLevelCategorys.get(i));
        }

        // 末尾追加"更多"入口, id 为 -1
        Category category = new Category();
        category.setName("更多");
        category.setId(-1);
        mCategories.add(category);

        setAdapter(mAdapter);


        setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                // position indexes mCategories directly, so the last cell sends id -1 to the
                // product picker.
                PluginWorkHelper.goSelectProduct(mCategories.get(position).getId(), isOnlyThree, source,REQUEST_CODE_SELECT_PRODUCT);
            }
        });
    }

    /**
     * Returns null unless the request code matches, the result is RESULT_OK and data is non-null;
     * the Product extra is keyed by its simple class name.
     */
    public static Product getSelectedProduct(int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_CODE_SELECT_PRODUCT || resultCode != Activity.RESULT_OK || data == null) {
            return null;
        }
        return (Product) data.getSerializableExtra(Product.class.getSimpleName());
    }

}
