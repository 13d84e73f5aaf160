/*
 * Shows a grid of category icons with names that can be collapsed to a fixed number of rows or
 * expanded to the full list. Column count, spacing, text size and default row count come from XML
 * attributes and are read before the grid is filled, because displayCategoryViewList derives its
 * list sizes from them. Entries come from CategoryManager by name and are resolved to ids through
 * the category DAO, both when building icons and when a cell is tapped. Cells with empty text act
 * as blank placeholders, and a tap on a named cell reports the looked-up id to the registered
 * IOnCategoryClickListener.
 */
package com.cyrotec.app.plugin.common.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyrotec.app.mass.database.dao.interfaces.ICategoryDao;
import com.cyrotec.app.mass.pluginConnector.ImplFactory;
import com.cyrotec.app.mass.pluginConnector.PluginApp;
import com.cyrotec.app.plugin.common.YmtPluginApp;
import com.cyrotec.app.plugin.common.entity.MyHomeItemEntity;
import com.cyrotec.app.plugin.common.manager.CategoryManager;
import com.cyrotec.app.util.ToastUtil;
import com.cyrotec.basestyle.R;

import java.util.ArrayList;
import java.util.List;

public class CategoryView extends LinearLayout{

    /**
     * Full list built by initCategoryViewList; it is final and is cleared and refilled in place,
     * so subList views taken from it share its storage.
     */
    private final List<MyHomeItemEntity> allCategoryList = new ArrayList<MyHomeItemEntity>(); 
    /**
     * Holds allCategoryList itself, a subList view of it, or a copy with one entry removed,
     * depending on the expanded state.
     */
    private List<MyHomeItemEntity> displayedCategoryList = new ArrayList<MyHomeItemEntity>(); 
    private GridView gv_category_view_items;
    private View view_category;
    private CategoryViewItemAdapter adapter;
    private IOnCategoryClickListener onCategoryClickListener;
    //网格的列数
    private int numColumns = 3;
    //网格的垂直间距
    private int verticalSpacing = 0;
    //网格的水平间距
    private int horizontalSpacing = 0;
    //item的字体大小
    private float itemTextSize = 16;
    //默认显示的行数
    private int defaultDisplayedRows = 1;
    /**
     * True while the full list is displayed; displayDefaultLines only rebuilds the collapsed slice
     * when this is set.
     */
    private boolean isShowingAll;

    private CategoryManager categoryManager = CategoryManager.getInstance();
    private Context context;

    /**
     * The listener is read at tap time, so it may be set after the view is built.
     */
    public void setOnCategoryClickListener(IOnCategoryClickListener onCategoryClickListener) {
        this.onCategoryClickListener = onCategoryClickListener;
    }

    public CategoryView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Assigned before initView because displayCategoryViewList passes this field to the
        // adapter.
        this.context = context;
        initView(context, attrs);
    }


    public CategoryView(Context context) {
        super(context);
        this.context = context;
        initView(context, null);
    }

    /**
     * View初始化
     * @param context
     */
    private void initView(Context context, AttributeSet attrs){
        //获取从xml中定义的属性值
        if(attrs != null) {
            TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.category_view);
            // Spacing values go to the GridView setters, which take pixels; the text size is later
            // applied through setTextSize, which treats it as scaled pixels.
            numColumns = array.getInt(R.styleable.category_view_grid_view_num_columns, 3);
            verticalSpacing = array.getInt(R.styleable.category_view_grid_vertical_spacing, 0);
            horizontalSpacing = array.getInt(R.styleable.category_view_grid_horizontal_spacing, 0);
            itemTextSize = array.getInt(R.styleable.category_view_item_text_size, 16);
            defaultDisplayedRows = array.getInt(R.styleable.category_view_default_displayed_rows, 1);
            array.recycle();
        }

        // Inflates into this view, so the grid becomes a child of this layout.
        view_category = YmtPluginApp.getInstance().getLayouInflater().inflate(R.layout.view_category,this);

        gv_category_view_items= (ExpandableHeightGridView)view_category.findViewById(R.id.gv_category_view_items);

        gv_category_view_items.setVerticalSpacing(verticalSpacing);
        gv_category_view_items.setHorizontalSpacing(horizontalSpacing);

        displayCategoryViewList();

    }

    /**
     * 展示产品列表,默认是一行
     */
    public void displayCategoryViewList(){
        // One fewer than the cells in the default rows is requested from CategoryManager; with 1
        // row and 3 columns that is 3 - 1 = 2 names.
        int numberOfDisplayedItems = defaultDisplayedRows * numColumns -1;
        // Fills the field allCategoryList.
        initCategoryViewList(allCategoryList, numberOfDisplayedItems);

        // Integer division: with 3 columns and 3 entries, 3/3 = 1 equals 1 default row, so
        // everything is shown and marked expanded; with 4 entries, 4/3 is also 1, so all 4 are
        // shown.
        if(defaultDisplayedRows == allCategoryList.size()/numColumns){
            displayedCategoryList = allCategoryList;
            isShowingAll = true;
        }else {
            // A view of the first rows*columns entries; the list needs at least that many entries
            // or subList throws.
            displayedCategoryList = allCategoryList.subList(0,defaultDisplayedRows * numColumns);
        }

        // A new adapter is created on every call, so repeated calls replace any adapter still
        // holding an older subList.
        adapter = new CategoryViewItemAdapter(context, displayedCategoryList);
        gv_category_view_items.setNumColumns(numColumns);
        gv_category_view_items.setAdapter(adapter);
        adapter.updateData(displayedCategoryList);
    }

    /**
     * 初始化产品列表数据
     * @param categoryList
     * @param numberOfDisplayedItems
     */
    private void initCategoryViewList(List<MyHomeItemEntity> categoryList, int numberOfDisplayedItems ) {
        // Clearing first keeps repeated calls from appending duplicate entries.
        categoryList.clear();
        List<String> categoryItemList = categoryManager.getDefaultCategoryNames(numberOfDisplayedItems);
        for(String categoryName: categoryItemList){
            // Each name is looked up in the DAO here, and looked up again on tap in the click
            // listener.
            long categoryId = ImplFactory.getImpl(ICategoryDao.class).queryCategoryIdByName(categoryName);
            // The id is narrowed to int for the icon lookup.
            MyHomeItemEntity categoryViewItem = new MyHomeItemEntity(categoryManager.getCategoryViewIconId((int) categoryId), categoryName);
            categoryList.add(categoryViewItem);
        }
    }

    /**
     * 展示默认面板
     */
    public void displayDefaultLines(){
        if(isShowingAll){
            // Returns to the first rows*columns entries, the same slice displayCategoryViewList
            // shows when collapsed.
            displayedCategoryList = allCategoryList.subList(0, defaultDisplayedRows * numColumns);
            adapter.updateData(displayedCategoryList);
        }
        isShowingAll = false;
    }

    /**
     * 展示所有行
     */
    public void displayAllLines(){
        // Copied so that removing a cell below leaves allCategoryList intact.
        displayedCategoryList = new ArrayList<>(allCategoryList);
        // Drops the last cell of the default area; with 1 row and 3 columns that is index 2, and
        // the entries from index 3 on shift down by one.
        displayedCategoryList.remove(defaultDisplayedRows * numColumns - 1);
        adapter.updateData(displayedCategoryList);
        isShowingAll = true;
    }

    public interface IOnCategoryClickListener{
        public void onCategoryClick(long categoryId);
    }

    /**
     * 频道的适配器
     */
    public class CategoryViewItemAdapter extends BaseAdapter {

        private Context mContext;
        private List<MyHomeItemEntity> list;

        public CategoryViewItemAdapter(Context mContext, List<MyHomeItemEntity> list) {
            super();
            this.mContext = mContext;
            this.list = list;
        }

        /**
         * Swaps the backing list and redraws; the list is held by reference, not copied.
         */
        public void updateData(List<MyHomeItemEntity> list) {
            this.list = list;
            notifyDataSetChanged();
        }



        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            MyHomeItemEntity item= list.get(position);
            ViewHolder viewHolder;
            // Row views are inflated once and their child lookups cached in a ViewHolder stored as
            // the tag.
            if(convertView==null){
                convertView= YmtPluginApp.getInstance().getLayouInflater().inflate(R.layout.grid_item_category_view_checkable,null);
                viewHolder=new ViewHolder();
                viewHolder.itemLayout= (ViewGroup)convertView.findViewById(R.id.rl_category_view_item);
                viewHolder.itemIcon= (ImageView)convertView.findViewById(R.id.iv_category_view_item);
                viewHolder.floatingIcon = (ImageView)convertView.findViewById(R.id.iv_floating_half_transparent);
                viewHolder.itemText= (TextView)convertView.findViewById(R.id.tv_category_view_item);
                convertView.setTag(viewHolder);
            }else{
                viewHolder=(ViewHolder)convertView.getTag();
            }

            // Entries with empty text are placeholders. They are hidden and lose any click listener
            // from a recycled row.
            if (!TextUtils.isEmpty(item.textViewContent)) {
                viewHolder.itemIcon.setImageResource(item.imageViewId);
                viewHolder.itemIcon.setVisibility(View.VISIBLE);
                viewHolder.itemText.setText(item.textViewContent);
                viewHolder.itemText.setVisibility(View.VISIBLE);
                viewHolder.itemText.setTextSize(itemTextSize);
                // A fresh listener is set on every bind, which also replaces the null set earlier
                // on a recycled placeholder row.
                viewHolder.itemLayout.setOnClickListener(new CategoryViewItemOnclickListener());
            } else {
                //空白区域会被点击，故在此防止点击后页面跳转
                viewHolder.itemLayout.setBackgroundResource(R.color.white);
                viewHolder.itemIcon.setVisibility(View.INVISIBLE);
                viewHolder.itemText.setVisibility(View.INVISIBLE);
                viewHolder.itemLayout.setOnClickListener(null);
            }
            return convertView;
        }

        private class CategoryViewItemOnclickListener implements OnClickListener{

            @Override
            public void onClick(View v) {

                long categoryId;
                ViewGroup layout = (ViewGroup)v;
                // Reads the name from the second child of the cell layout, so the layout's child
                // order must keep the text view at index 1.
                TextView textView = (TextView) layout.getChildAt(1);
                String categoryName = textView.getText().toString();
                // A failed lookup shows a retry toast and falls back to id 0, which the check
                // below filters out.
                try {
                    categoryId = ImplFactory.getImpl(ICategoryDao.class).queryCategoryIdByName(categoryName);
                } catch (Exception e) {
                    ToastUtil.showInCenter(PluginApp.getInstance().getResources().getString(R.string.updating_date_retry_latter));
                    categoryId = 0;
                }
                // Only positive ids are reported, and nothing is sent while no listener is
                // registered.
                if (categoryId > 0 && onCategoryClickListener!=null) {
                    onCategoryClickListener.onCategoryClick(categoryId);
                }
            }
        }

        private class ViewHolder{
            public ViewGroup itemLayout;
            public ImageView itemIcon; //item图标
            public ImageView floatingIcon; //悬浮图标
            public TextView itemText; //item内容

        }
    }

}
