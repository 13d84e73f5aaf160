/*
 * Singleton that holds a fixed, ordered list of twelve default category ids and maps category ids
 * to drawables bundled with the app. Category names are not stored locally but fetched through the
 * ICategoryDao implementation returned by ImplFactory. The id list and icon map are rebuilt on
 * demand whenever they are null, so callers need not call init first. Names for the default list
 * are fetched once and cached. The agricultural-resource names and getAllDefaultCategories query
 * the DAO on every call.
 */
package com.cyrotec.app.plugin.common.manager;

import android.util.SparseIntArray;

import com.cyrotec.app.applicaiton.BaseYMTApp;
import com.cyrotec.app.mass.database.dao.interfaces.ICategoryDao;
import com.cyrotec.app.mass.database.entity.Category;
import com.cyrotec.app.mass.pluginConnector.ImplFactory;
import com.cyrotec.basestyle.R;

import java.util.ArrayList;
import java.util.List;

public class CategoryManager {

    /**
     * Created on the first getInstance call and kept for the life of the process.
     */
    private static CategoryManager instance;

    private static final int ID_CATEGORY_VEGETABLE = 41;
    private static final int ID_CATEGORY_FRUIT = 65;
    private static final int ID_CATEGORY_GREEN_PLANT = 18;
    private static final int ID_CATEGORY_FLOWER = 1;
    private static final int ID_CATEGORY_MUSHROOM = 39;
    private static final int ID_CATEGORY_EGG_MEAT = 32;
    private static final int ID_CATEGORY_ANIMAL_INSECT = 67;
    private static final int ID_CATEGORY_AQUATIC = 54;
    private static final int ID_CATEGORY_GRAIN_OIL = 16;
    private static final int ID_CATEGORY_NUT = 14;
    private static final int ID_CATEGORY_MEDICINE = 69;
    private static final int ID_CATEGORY_OTHERS = 37;

    //农资分类Id
    public static final int ID_CATEGORY_AGRICULTURE_CHEMICAL = 155;//农化
    public static final int ID_CATEGORY_FERTILIZER = 157;//化肥

    /**
     * Insertion order here sets the order of every default list this class returns, including the
     * cached names.
     */
    private ArrayList<Integer> defaultCategoryIds;

    /**
     * Filled on the first loadDefaultCategoryNames call; init does not clear it, so names loaded
     * once are reused.
     */
    private ArrayList<String> defaultCategoryNames;


    /**
     * Besides the twelve defaults it holds key -1 for the show-more entry and the two
     * agricultural-resource ids.
     */
    private SparseIntArray categoryIconIds;


    private CategoryManager() {
    }

    public static CategoryManager getInstance() {
        if (instance == null) {
            instance = new CategoryManager();
        }
        return instance;
    }

    public void init() {
        // Nulling the list makes initDefaultCategoryIds rebuild it; the icon map is rebuilt only
        // if it is still null.
        defaultCategoryIds = null;
        //init default categories
        initDefaultCategoryIds();

        //init category icons
        initCategoryIconIds();
    }

    private void initDefaultCategoryIds() {
        if (defaultCategoryIds == null) {
            defaultCategoryIds = new ArrayList<>();
            defaultCategoryIds.add(ID_CATEGORY_VEGETABLE);
            defaultCategoryIds.add(ID_CATEGORY_FRUIT);
            defaultCategoryIds.add(ID_CATEGORY_GREEN_PLANT);
            defaultCategoryIds.add(ID_CATEGORY_FLOWER);
            defaultCategoryIds.add(ID_CATEGORY_MUSHROOM);
            defaultCategoryIds.add(ID_CATEGORY_EGG_MEAT);
            defaultCategoryIds.add(ID_CATEGORY_ANIMAL_INSECT);
            defaultCategoryIds.add(ID_CATEGORY_AQUATIC);
            defaultCategoryIds.add(ID_CATEGORY_GRAIN_OIL);
            defaultCategoryIds.add(ID_CATEGORY_NUT);
            defaultCategoryIds.add(ID_CATEGORY_MEDICINE);
            defaultCategoryIds.add(ID_CATEGORY_OTHERS);
        }
    }

    /**
     * 分类图标放在本地。
     */
    private void initCategoryIconIds() {
        if (categoryIconIds == null) {
            categoryIconIds = new SparseIntArray();
            categoryIconIds.put(ID_CATEGORY_VEGETABLE, R.drawable.icon_category_vegetable);
            categoryIconIds.put(ID_CATEGORY_FRUIT, R.drawable.icon_category_fruit);
            categoryIconIds.put(ID_CATEGORY_GREEN_PLANT, R.drawable.icon_category_green_plant);
            categoryIconIds.put(ID_CATEGORY_FLOWER, R.drawable.icon_category_flower);
            categoryIconIds.put(ID_CATEGORY_MUSHROOM, R.drawable.icon_category_mushroom);
            categoryIconIds.put(ID_CATEGORY_EGG_MEAT, R.drawable.icon_category_egg_meat);
            categoryIconIds.put(ID_CATEGORY_ANIMAL_INSECT, R.drawable.icon_category_animal_insect);
            categoryIconIds.put(ID_CATEGORY_AQUATIC, R.drawable.icon_category_aquatic);
            categoryIconIds.put(ID_CATEGORY_GRAIN_OIL, R.drawable.icon_category_grain_oil);
            categoryIconIds.put(ID_CATEGORY_NUT, R.drawable.icon_category_nut);
            categoryIconIds.put(ID_CATEGORY_MEDICINE, R.drawable.icon_category_medicine);
            categoryIconIds.put(ID_CATEGORY_OTHERS, R.drawable.icon_category_others);
            // -1 is not a category id; it keys the icon for the show-more cell.
            categoryIconIds.put(-1, R.drawable.icon_category_show_more);
            categoryIconIds.put(ID_CATEGORY_FERTILIZER, R.drawable.icon_category_agriculture_fertilizer);//化肥
            categoryIconIds.put(ID_CATEGORY_AGRICULTURE_CHEMICAL, R.drawable.icon_category_agriculture_chemical);//农化
        }
    }

    /**
     * @return 默认数据的CategoryNames
     */
    public ArrayList<String> getDefaultCategoryNames(int showMoreIndex) {

        // A fresh list is returned each time, so inserting the show-more label never changes the
        // cached names.
        ArrayList<String> dataList = new ArrayList<>();

        dataList.addAll(loadDefaultCategoryNames());

        // The label is inserted only for indexes 0 through size minus 2; with twelve names, index
        // 3 gives thirteen entries with the label at 3 and the old fourth name at 4. Index 11, 12
        // or a negative index returns just the names.
        if (showMoreIndex >= 0 && showMoreIndex < loadDefaultCategoryNames().size() - 1) {
            dataList.add(showMoreIndex, BaseYMTApp.getContext().getString(R.string.category_more));
        }

        return dataList;
    }

    /**
     * SparseIntArray returns 0 for an id it does not hold, so an unknown category yields 0 rather
     * than null.
     */
    public Integer getCategoryViewIconId(int categoryId) {
        if (categoryIconIds == null) {
            initCategoryIconIds();
        }
        return categoryIconIds.get(categoryId);
    }

    public List<Category> getAllDefaultCategories() {
        List<Category> categoryList = new ArrayList<>();
        // One DAO query per id, in default order; the name is whatever the DAO returns for that
        // id.
        for (Integer categoryId : getDefaultCategoryIds()) {
            Category category = new Category();
            category.setId(categoryId);
            category.setName(ImplFactory.getImpl(ICategoryDao.class).queryCategoryNameById(categoryId));
            categoryList.add(category);
        }
        return categoryList;
    }

    private ArrayList<String> loadDefaultCategoryNames() {
        // Once filled, later changes in the category database are not seen by this method.
        if (defaultCategoryNames == null) {

            defaultCategoryNames = new ArrayList<>();

            for (Integer categoryId : getDefaultCategoryIds()) {
                defaultCategoryNames.add(ImplFactory.getImpl(ICategoryDao.class).queryCategoryNameById(categoryId));
            }
        }

        return defaultCategoryNames;
    }

    private ArrayList<Integer> getDefaultCategoryIds() {
        if (defaultCategoryIds == null) {
            initDefaultCategoryIds();
        }
        return defaultCategoryIds;
    }

    /**
     * @return 农资版默认分类名字（名字-id：农化-155，化肥157）
     */
    public ArrayList<String> getDefaultCategoryNames4AgriRes() {

        // Its own order: fertilizer, then agricultural chemical, then ten of the defaults, leaving
        // out nut and medicine, twelve ids in all.
        List<Integer> agriResIds = new ArrayList<>();
        agriResIds.add(ID_CATEGORY_FERTILIZER);
        agriResIds.add(ID_CATEGORY_AGRICULTURE_CHEMICAL);
        agriResIds.add(ID_CATEGORY_VEGETABLE);
        agriResIds.add(ID_CATEGORY_FRUIT);
        agriResIds.add(ID_CATEGORY_GREEN_PLANT);
        agriResIds.add(ID_CATEGORY_FLOWER);
        agriResIds.add(ID_CATEGORY_MUSHROOM);
        agriResIds.add(ID_CATEGORY_EGG_MEAT);
        agriResIds.add(ID_CATEGORY_ANIMAL_INSECT);
        agriResIds.add(ID_CATEGORY_AQUATIC);
        agriResIds.add(ID_CATEGORY_GRAIN_OIL);
        agriResIds.add(ID_CATEGORY_OTHERS);

        ArrayList<String> agricultureResourceList = new ArrayList<>();

        for (Integer categoryId : agriResIds) {
            // Not cached, so each call runs twelve DAO queries.
            agricultureResourceList.add(ImplFactory.getImpl(ICategoryDao.class).queryCategoryNameById(categoryId));
        }

        return agricultureResourceList;
    }

    /**
     * Only ids 155 and 157 count as agricultural resources.
     */
    public boolean isAgricultureResourceCategoryId(long categoryId) {
        if (categoryId == ID_CATEGORY_FERTILIZER || categoryId == ID_CATEGORY_AGRICULTURE_CHEMICAL) {
            return true;
        }
        return false;
    }
}
