package com.cyrotec.app.mass.manager;

import com.cyrotec.app.mass.database.entity.Product;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Stand-in for the host app's search history (outside this plug-in): the products searched, newest
 * first, each once, at most 10, kept as JSON in the app's prefs.
 */
public class SearchHistoryManager {
    private static final String KEY = "search_history_products";
    private static final int MAX = 10;
    private static final SearchHistoryManager INSTANCE = new SearchHistoryManager();

    public static SearchHistoryManager getInstance() {
        return INSTANCE;
    }

    public synchronized List<Product> getAllHistory() {
        List<Product> list = new Gson().fromJson(UserInfoManager.prefs().getString(KEY, "[]"),
                new TypeToken<List<Product>>() { }.getType());
        return list != null ? list : new ArrayList<Product>();
    }

    public synchronized void add(Product product) {
        List<Product> list = getAllHistory();
        for (Iterator<Product> it = list.iterator(); it.hasNext(); ) {
            if (it.next().getId() == product.getId()) {
                it.remove();
            }
        }
        list.add(0, product);
        while (list.size() > MAX) {
            list.remove(list.size() - 1);
        }
        UserInfoManager.prefs().edit().putString(KEY, new Gson().toJson(list)).commit();
    }

    public synchronized void removeAll() {
        UserInfoManager.prefs().edit().remove(KEY).commit();
    }
}
