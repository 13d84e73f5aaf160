package com.cyrotec.app.mass.database.dao.interfaces;

import com.cyrotec.app.mass.database.entity.Category;
import com.cyrotec.app.mass.database.entity.Product;

import java.util.List;
import java.util.Map;

/** Stand-in for the host app's category DAO (outside this plug-in). */
public interface ICategoryDao {

    /** A new, changeable list of the first-level categories. */
    List<Category> queryAllFirstLevelCategories();

    /** The second-level categories under upid, in data order: each name to its products. */
    Map<String, List<Product>> queryThreeProductWithSecondName(String upid);

    /** The category's name, null for an unknown id. */
    String queryCategoryNameById(long id);
}
