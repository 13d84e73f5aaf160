/*
 * Singleton store for the module's saved data. It holds the user-guide config as JSON, search
 * history per type, a per-day phone search counter, market categories and products per category,
 * the category version and a cookie. Values go through the inherited prefs, getString, getInt,
 * getLong and save. init, called from CommonLibraryApp.onCreate, creates rxPrefrences, named after
 * this class.
 */
package com.cyrotec.app.mass.common_library;

import android.content.Context;
import android.text.TextUtils;
import android.text.format.DateFormat;

import com.cyrotec.app.mass.common_library.apiEntity.SearchEntity;
import com.cyrotec.app.mass.common_library.apiEntity.UserGuideConfigEntity;
import com.cyrotec.app.mass.database.entity.Category;
import com.cyrotec.app.mass.util.JsonHelper;
import com.cyrotec.app.plugin.common.YmtPluginPrefrences;
import com.cyrotec.app.plugin.common.util.RxPrefrences;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 模块中的存储（shared preference）。
 */
public class CommonLibraryPrefrences extends YmtPluginPrefrences {
    private static final String USER_GUIDE_CONFIG_KEY = "UserGuideConfig";

    private CommonLibraryPrefrences() {

    }

    /**
     * Created eagerly, and the private constructor keeps this the only instance.
     */
    private static CommonLibraryPrefrences instance = new CommonLibraryPrefrences();

    private RxPrefrences rxPrefrences;

    public static CommonLibraryPrefrences getInstance() {
        return instance;
    }

    public void init(Context context) {
        rxPrefrences = RxPrefrences.create(CommonLibraryPrefrences.class.getName());
    }

    public UserGuideConfigEntity getUserGuideConfig() {
        String config = prefs.getString(USER_GUIDE_CONFIG_KEY, null);
        return JsonHelper.fromJson(config, UserGuideConfigEntity.class);
    }

    public void saveUserGuideConfig(UserGuideConfigEntity entity) {
        // A null entity is ignored. commit writes synchronously.
        if (entity != null) {
            prefs.edit().putString(USER_GUIDE_CONFIG_KEY, JsonHelper.toJson(entity)).commit();
        }
    }

    /**
     * The search history of one search type, newest first; null when none was saved.
     */
    public List<SearchEntity> getSearchHistory(String searchType) {
        String json = getString("search_history_" + searchType);
        // An empty or missing value gives null. Otherwise the result is a modifiable ArrayList, so
        // callers can add or remove entries.
        return TextUtils.isEmpty(json) ? null : new ArrayList<>(Arrays.asList(JsonHelper.fromJson(json, SearchEntity[].class)));
    }

    public void saveSearchHistory(String searchType, List<SearchEntity> history) {
        // Each search type has its own key, for example type "x" is saved under
        // "search_history_x".
        save("search_history_" + searchType, JsonHelper.toJson(history));
    }

    /**
     * Phone-number searches made today; the count starts again from 0 on a new day.
     */
    public int getTodayPhoneSearchCount() {
        // When the saved day is not today, the stored count is ignored. A stored 5 from an earlier
        // day reads as 0.
        return today().equals(getString("phone_search_day")) ? getInt("phone_search_count") : 0;
    }

    public void addTodayPhoneSearch() {
        // The count is read before the day is overwritten, so the first search on a new day stores
        // 1.
        int count = getTodayPhoneSearchCount() + 1;
        save("phone_search_day", today());
        save("phone_search_count", count);
    }

    private static String today() {
        // Formats the current time in the default time zone as year, month and day digits.
        return DateFormat.format("yyyyMMdd", System.currentTimeMillis()).toString();
    }

    /**
     * The market's first-level categories saved by ConfigUpdateManager; empty when none.
     */
    public List<Category> getMarketCategories() {
        String json = getString("market_categories");
        // Unlike getSearchHistory, no saved value gives an empty list rather than null.
        return TextUtils.isEmpty(json) ? new ArrayList<Category>() : new ArrayList<>(Arrays.asList(JsonHelper.fromJson(json, Category[].class)));
    }

    /**
     * The string is stored as given. getMarketCategories expects it to be a JSON array of
     * Category.
     */
    public void saveMarketCategories(String categories) {
        save("market_categories", categories);
    }

    /**
     * The cached market product reply (MarketProductResponse.toString()) of a category.
     */
    public String getMarketProducts(long upId) {
        return getString("market_products_" + upId);
    }

    public void saveMarketProducts(long upId, String products) {
        save("market_products_" + upId, products);
    }

    public long getCategoryVersion() {
        return getLong("hq_category_version");
    }

    public void saveCategoryVersion(long version) {
        save("hq_category_version", version);
    }

    public void saveCookie(String cookie) {
        save("cookie", cookie);
    }
}
