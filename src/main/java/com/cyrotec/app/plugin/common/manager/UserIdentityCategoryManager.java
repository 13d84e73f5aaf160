/*
 * Singleton that serves the user's identity categories, each with a list of sub types. Whenever
 * the in-memory list is empty it reloads the categories from JSON stored in shared preferences
 * under a fixed key. getUserIdCategorySubTypeName searches those categories for a sub type id and
 * returns its name.
 */
package com.cyrotec.app.plugin.common.manager;

import android.text.TextUtils;

import com.cyrotec.app.applicaiton.BaseYMTApp;
import com.cyrotec.app.mass.util.JsonHelper;
import com.cyrotec.app.plugin.common.entity.UserIdentityCategoryEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 说明：用户身份分类管理类（主营分类）
 */


public class UserIdentityCategoryManager {

    private static final String USER_ID_CATEGORIES_KEY = "user_id_categories";

    public static final String PREFS_NAME = "com.cyrotec.app.mass.prefs";

    /**
     * 身份标签显示控制类型
     */

    public static final int CATEGORY_SUB_TYPE_SHOW_TYPE_HIDDEN = 0;
    /**
     * Display modes for identity tags: 0 hidden, 1 normal, 2 highlighted.
     */
    public static final int CATEGORY_SUB_TYPE_SHOW_TYPE_NORMAL = 1;
    public static final int CATEGORY_SUB_TYPE_SHOW_TYPE_HIGHLIGHT = 2;

    /**
     * Starts empty, so the first getUserIdCategories call reads from preferences.
     */
    private ArrayList<UserIdentityCategoryEntity> userIdCategories;

    private static UserIdentityCategoryManager instance;

    private UserIdentityCategoryManager() {
        userIdCategories = new ArrayList<>();
    }

    public static UserIdentityCategoryManager getInstance(){
        if(instance == null){
            instance = new UserIdentityCategoryManager();
        }
       return instance;
    }

    /**
     * 返回用户身份分类，为空时从本地缓存中读取。
     */
    public ArrayList<UserIdentityCategoryEntity> getUserIdCategories() {
        // An empty list counts as not loaded, so while preferences hold nothing usable every call
        // reads and parses again.
        if(userIdCategories == null || userIdCategories.size() == 0 ){

            // A new list replaces the old one, so a list a caller got earlier is not updated by
            // this reload.
            userIdCategories = new ArrayList<>();

            android.content.SharedPreferences sp = BaseYMTApp.getApp().getSharedPreferences(PREFS_NAME, android.content.Context.MODE_PRIVATE);

            String userCategoriesJson = sp.getString(USER_ID_CATEGORIES_KEY, null);

            if(!TextUtils.isEmpty(userCategoriesJson)){
                List<UserIdentityCategoryEntity> userIdCategoriesTemp = parseCategories(userCategoriesJson);
                if(userIdCategoriesTemp != null){
                    userIdCategories.addAll(userIdCategoriesTemp);
                }
            }
        }
        return userIdCategories;
    }

    private String categoriesToJson(ArrayList<UserIdentityCategoryEntity> categories) {
        return JsonHelper.obj2json(categories);
    }

    private List<UserIdentityCategoryEntity> parseCategories(String categoryJson) {
        List<UserIdentityCategoryEntity> categories = null;
        try {
            // Malformed JSON yields null, and the in-memory list stays empty.
            categories = JsonHelper.json2list(categoryJson, UserIdentityCategoryEntity[].class);
        } catch (Exception ex) {
        }
        return categories;
    }

    public String getUserIdCategorySubTypeName(int typeId) {

        String entityName = "";
        for (UserIdentityCategoryEntity entity : getUserIdCategories()) {
            for (UserIdentityCategoryEntity.UserIdentityCategorySubTypeEntity subTypeEntity : entity.sub_types) {
                // The inner break stops at the first matching sub type; the outer loop then stops
                // at the first category that gave a non-empty name, so a match whose name is empty
                // keeps the search going. Returns "" when nothing matches.
                if (subTypeEntity.type_id == typeId) {
                    entityName = subTypeEntity.name;
                    break;
                }
            }

            if(TextUtils.isEmpty(entityName)){
                continue;
            }else{
                break;
            }
        }

        return entityName;
    }
}
