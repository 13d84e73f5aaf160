/*
 * Builds a two-pane category filter: a list of first-level categories and, for the selected one,
 * its second-level names as headings with their third-level entries as tappable tags below each
 * heading. The first-level list is loaded once into a static field shared by every instance.
 * Picking a row rebuilds the tag pane and redraws the list so the highlighted row follows the
 * selected id. Tapping a tag stamps the selected category id onto that Product and passes it to
 * notifyFilter. setCurrent restores a choice from a product's category id.
 */
package com.cyrotec.app.plugin.common.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.cyrotec.app.mass.database.dao.interfaces.ICategoryDao;
import com.cyrotec.app.mass.database.entity.Category;
import com.cyrotec.app.mass.database.entity.Product;
import com.cyrotec.app.mass.pluginConnector.ImplFactory;
import com.cyrotec.app.mass.util.DisplayUtil;
import com.cyrotec.app.plugin.common.adapter.YmtBaseAdapter;
import com.cyrotec.basestyle.R;

import java.util.List;
import java.util.Map;

public class CategoryFilterView extends PanelFilterView<Product> {

    /**
     * Queried when the class is initialized, not per instance, so every view shows the same
     * first-level list and later database changes are not reflected in this field.
     */
    static final List<Category> categories = ImplFactory.getImpl(ICategoryDao.class)
            .queryAllFirstLevelCategories();
    private ListView lv_filter_category_categories;
    private CategoryAdapter mCategoryAdapter;
    private LinearLayout ll_filter_category_products;
    private Panel p_location_filter_drawer;
    /**
     * Id of the selected first-level category; the adapter compares rows against it to highlight
     * one, and onProductSelect copies it onto the chosen product.
     */
    private long category_id;

    public CategoryFilterView(Context context) {
        super(context);
        init();
    }


    /**
     * 初始化筛选视图
     */
    private void init() {
        inflate(getContext(), R.layout.view_filter_category, this);
        lv_filter_category_categories = (ListView) findViewById(R.id.lv_filter_category_categories);
        ll_filter_category_products = (LinearLayout) findViewById(R.id.ll_filter_category_products);
        p_location_filter_drawer = (Panel) findViewById(R.id.p_location_filter_drawer);

        mCategoryAdapter = new CategoryAdapter(categories, getContext());
        lv_filter_category_categories.setAdapter(mCategoryAdapter);
        lv_filter_category_categories.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes the same static list the adapter was built from, so it maps
                // directly to a Category.
                onCategorySelect(categories.get(position));
            }
        });

        // Shows the first category's tags right away; this requires the static list to be
        // non-empty, since get(0) throws on an empty list.
        onCategorySelect(categories.get(0));
    }

    /**
     * 选择了一级类目后，增加其下二三级类目
     *
     * @param category
     */
    protected void onCategorySelect(Category category) {
        // Stored before notifyDataSetChanged so that the redrawn list highlights the new row.
        category_id = category.getId();

        // Clears the previous category's headings and tags so they don't pile up under the new
        // ones.
        ll_filter_category_products.removeAllViews();
        mCategoryAdapter.notifyDataSetChanged();

        // Keys are second-level names and values are the third-level entries under each; they are
        // laid out in the map's iteration order.
        Map<String, List<Product>> result = ImplFactory.getImpl(ICategoryDao.class)
                .queryThreeProductWithSecondName(category_id + "");

        // Synthetic "all" tag with id 0, placed first and outside any heading; when tapped it
        // carries only the current category id.
        Product product = new Product();
        product.setId(0L);
        product.setName("全部");
        TextView productView = createProductView(product);
        productView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        ll_filter_category_products.addView(productView);

        for (Map.Entry<String, List<Product>> entry : result.entrySet()) {
            ll_filter_category_products.addView(createTitleView(entry.getKey()));
            // Each heading gets its own flow container so the tags of one group wrap together
            // beneath it.
            ViewGroup wrap = createWrapView();
            for (Product p : entry.getValue()) {
                wrap.addView(createProductView(p));
            }
            ll_filter_category_products.addView(wrap);
        }
    }

    /**
     * 生成二级类目标题
     *
     * @return
     */
    private View createTitleView(String name) {
        TextView title = new TextView(getContext());
        title.setText(name);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.topMargin = getResources().getDimensionPixelSize(R.dimen.px_32);
        params.bottomMargin = getResources().getDimensionPixelSize(R.dimen.px_20);
        title.setLayoutParams(params);
        title.setGravity(Gravity.CENTER_VERTICAL);
        title.setTextColor(getResources().getColor(R.color.color_666666));
        title.setTextSize(DisplayUtil.px2dip(getResources().getDimension(R.dimen.px_28)));
        return title;
    }

    /**
     * 创建承载三级类目的流式容器
     *
     * @return
     */
    private ViewGroup createWrapView() {
        return new FlowRadioGroup(getContext());
    }


    /**
     * 生成一个三级类目
     *
     * @param product
     * @return
     */
    private TextView createProductView(final Product product) {
        // Horizontal padding px_10 and vertical px_20 around centered text, with a px_133 minimum
        // width so short names keep a uniform tag size.
        int spaceWidth = getContext().getResources().getDimensionPixelSize(R.dimen.px_10);
        int itemMinWidth = getContext().getResources().getDimensionPixelSize(R.dimen.px_133);
        int itemPaddingHeight = getContext().getResources().getDimensionPixelSize(R.dimen.px_20);
        ColorStateList textColors = getResources().getColorStateList(R.color.selector_rb_select_tag_text_color);
        TextView tvProduct = new TextView(getContext());
        tvProduct.setMinWidth(itemMinWidth);
        tvProduct.setGravity(Gravity.CENTER);
        tvProduct.setPadding(spaceWidth, itemPaddingHeight, spaceWidth, itemPaddingHeight);
        tvProduct.setTextSize(DisplayUtil.getFontSize(R.dimen.px_28));
        tvProduct.setText(product.getName());
        tvProduct.setTextColor(textColors);
        tvProduct.setBackgroundResource(R.drawable.selector_rb_select_tag_bg);
        // The listener captures this exact Product instance, so the category id set on it in
        // onProductSelect stays on that object across taps.
        tvProduct.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onProductSelect(product);
            }
        });
        return tvProduct;
    }

    /**
     * 选择对应的
     *
     * @param product
     */
    private void onProductSelect(Product product) {
        // Reads category_id at tap time; because the tag pane is rebuilt on every category change,
        // this is the category whose tags are showing.
        product.setCategory_id(category_id);
        notifyFilter(product.getName(), product);
    }

    public void setCurrentCategory(long category) {
        // A probe holding only the id; indexOf matches it against the static list through
        // Category.equals, and when nothing matches (index -1) the view is left unchanged.
        Category c = new Category();
        c.setId(category);

        int index = categories.indexOf(c);
        if (index != -1) {
            category_id = category;
            // Scrolls the list to the matching row before rebuilding the tags for it.
            lv_filter_category_categories.setSelection(index);
            onCategorySelect(categories.get(index));
        }
    }

    @Override
    protected Panel getPanelView() {
        return p_location_filter_drawer;
    }


    @Override
    public void setCurrent(Product product) {
        // A null product leaves the current selection as it is.
        if (product != null) {
            setCurrentCategory(product.getCategory_id());
        }
    }

    /**
     * 一级类目适配器
     */
    private class CategoryAdapter extends YmtBaseAdapter<Category> {

        public CategoryAdapter(List<Category> list, Context context) {
            super(list, context);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Rows are created once and reused; the cast below assumes createCommonFilterItem
            // returns a TextView.
            if (convertView == null) {
                convertView = createCommonFilterItem();
            }

            Category c = getItem(position);

            // Both branches set a background so a recycled row never keeps a previous highlight.
            if (c.getId() == category_id) {
                convertView.setBackgroundResource(R.color.color_f3f3f3);
            } else {
                convertView.setBackgroundResource(R.color.white);
            }
            ((TextView) convertView).setText(c.getName());
            return convertView;
        }
    }
}
