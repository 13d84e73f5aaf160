/*
 * Builds the data sources that the category, product and breed picker fragments call to fill their
 * lists, choosing by a source tag. SOURCE_MARKET reads market data cached in
 * CommonLibraryPrefrences and refreshed through MarketApi, while any other tag reads the local
 * database through DAOs obtained from ImplFactory. Each factory method returns a new anonymous
 * selector, and selectors share no state beyond the preference cache.
 */
package com.cyrotec.app.mass.common_library.manager;

import android.text.TextUtils;

import com.cyrotec.app.fetchers.api.IAPIRequest;
import com.cyrotec.app.fetchers.api.IAPIResponse;
import com.cyrotec.app.mass.common_library.CommonLibraryPrefrences;
import com.cyrotec.app.mass.common_library.api.MarketApi;
import com.cyrotec.app.mass.common_library.apiEntity.MarketProductListEntity;
import com.cyrotec.app.mass.common_library.fragment.BreedFragment;
import com.cyrotec.app.mass.common_library.fragment.CategoryFragment;
import com.cyrotec.app.mass.common_library.fragment.ProductFragment;
import com.cyrotec.app.mass.database.dao.interfaces.ICategoryDao;
import com.cyrotec.app.mass.database.dao.interfaces.IProductDao;
import com.cyrotec.app.mass.database.entity.Category;
import com.cyrotec.app.mass.database.entity.Product;
import com.cyrotec.app.mass.pluginConnector.API;
import com.cyrotec.app.mass.pluginConnector.APICallback;
import com.cyrotec.app.mass.pluginConnector.ImplFactory;
import com.cyrotec.app.mass.util.JsonHelper;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SelectorFactory {
    /**
     * Tags compared by the String switches below; a null tag makes those switches throw
     * NullPointerException.
     */
    public static final String SOURCE_MARKET = "source_market";
    public static final String SOURCE_DEFAULT = "source_default";

    public static CategoryFragment.ICategorySelector createCategorySelector(String source){
        CategoryFragment.ICategorySelector selector;
        switch (source){
            case SOURCE_MARKET:
                selector = new CategoryFragment.ICategorySelector() {
                    @Override
                    public List<Category> onShowCategories() {
                        return CommonLibraryPrefrences.getInstance().getMarketCategories();
                    }
                };
                break;

            default:
                // Any tag other than SOURCE_MARKET, including SOURCE_DEFAULT, lands here.
                selector = new CategoryFragment.ICategorySelector() {
                    @Override
                    public List<Category> onShowCategories() {
                        List<Category> categories = ImplFactory.getImpl(ICategoryDao.class).queryAllFirstLevelCategories();
                        Category category = new Category();
                        category.setName("农资");
                        category.setId(116L);
                        // Removes the first entry equal to this probe Category, so what gets
                        // dropped depends on Category's equality over the name and id set above;
                        // the DAO's list is changed in place and then returned.
                        categories.remove(category);
                        return categories;
                    }
                };
                break;
        }
        return selector;
    }

    public static ProductFragment.IProductSelector createProductSelector(long upid, String source){
        ProductFragment.IProductSelector selector;
        switch (source){
            case SOURCE_MARKET:
                selector = new ProductFragment.IProductSelector() {

                    @Override
                    public Map<String, List<Product>> onShowProducts(final long upId) {
                        // Cache-first: a cached string is used at once and refreshed in the
                        // background, while an empty cache makes the call wait for a request.
                        String productsStr = CommonLibraryPrefrences.getInstance().getMarketProducts(upId);
                        if (TextUtils.isEmpty(productsStr)){
                            MarketApi.MarketProductRequest request = new MarketApi.MarketProductRequest(upId);
                            // Waits for the response on the calling thread, so this path is slow
                            // on first use for a given upId.
                            MarketApi.MarketProductResponse response = (MarketApi.MarketProductResponse) API.fetchSynchronized(request);
                            if (response.isStatusError()) {
                                // A failed first load returns null rather than an empty map, so
                                // callers must null-check.
                                return null;
                            }
                            productsStr = response.toString();
                            CommonLibraryPrefrences.getInstance().saveMarketProducts(upId, productsStr);
                        } else {
                            // This refresh only rewrites the cache, so new data appears on the
                            // next call for this upId, not the current one.
                            API.fetch(new MarketApi.MarketProductRequest(upId), new APICallback() {
                                @Override
                                public void completedResponse(IAPIRequest request, IAPIResponse callbackResponse) {
                                    if (!callbackResponse.isStatusError()) {
                                        CommonLibraryPrefrences.getInstance().saveMarketProducts(upId , callbackResponse.toString());
                                    }
                                }
                            });
                        }
                        MarketApi.MarketProductResponse marketProductResponse =
                                JsonHelper.json2obj(productsStr, MarketApi.MarketProductResponse.class);
                        Map<String, List<Product>> result = new HashMap<>();
                        // Keyed by upname in a HashMap: two groups sharing an upname keep only the
                        // later group's products, and iteration order does not follow the server's
                        // order.
                        for (MarketProductListEntity entity : marketProductResponse.getResult()){
                            result.put(entity.upname, entity.products);
                        }
                        return result;
                    }
                };
                break;

            default:
                selector = new ProductFragment.IProductSelector() {
                    @Override
                    public Map<String, List<Product>> onShowProducts(long upId) {
                        // The DAO takes the parent id as a decimal string, e.g. upId 42 is passed
                        // as "42".
                        return ImplFactory.getImpl(ICategoryDao.class).queryThreeProductWithSecondName("" + upId);
                    }
                };
        }
        return selector;
    }

    public static BreedFragment.IBreedSelector createBreedSelector(String source, long productId){
        BreedFragment.IBreedSelector selector;
        switch (source){
            case SOURCE_MARKET:
                selector = new BreedFragment.IBreedSelector() {
                    @Override
                    public List<Product> onShowBreeds(long threeProduct) {
                        // Both source tags read breeds from the local product DAO, using the
                        // third-level product id as the parent id.
                        return ImplFactory.getImpl(IProductDao.class).query4LevelProductsByUpid(threeProduct);
                    }
                };
                break;
            default:
                selector = new BreedFragment.IBreedSelector() {
                    @Override
                    public List<Product> onShowBreeds(long threeProduct) {
                        return ImplFactory.getImpl(IProductDao.class).query4LevelProductsByUpid(threeProduct);
                    }
                };
                break;
        }
        return selector;
    }
}
