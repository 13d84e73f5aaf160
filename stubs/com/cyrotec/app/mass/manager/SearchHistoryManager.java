package com.cyrotec.app.mass.manager;

import com.cyrotec.app.mass.database.entity.Product;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the host app's search history (outside this plug-in): the products the host's
 * search kept, newest first, as JSON under "search_history_products" in the app's prefs.
 */
public class SearchHistoryManager {
    private static final String KEY = "search_history_products";
    private static final SearchHistoryManager INSTANCE = new SearchHistoryManager();

    public static SearchHistoryManager getInstance() {
        return INSTANCE;
    }

    public synchronized List<Product> getAllHistory() {
        List<Product> list = new Gson().fromJson(UserInfoManager.prefs().getString(KEY, "[]"),
                new TypeToken<List<Product>>() { }.getType());
        return list != null ? list : new ArrayList<Product>();
    }

    public synchronized void removeAll() {
        UserInfoManager.prefs().edit().remove(KEY).commit();
    }
}
