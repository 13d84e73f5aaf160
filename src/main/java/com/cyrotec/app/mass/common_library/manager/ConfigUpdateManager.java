/*
 * Keeps the locally stored market category list in step with the server. refreshCategoryIfOutdated
 * compares the version the server reports with the version saved in CommonLibraryPrefrences and
 * starts an asynchronous category fetch only when the server's version is higher. The callback
 * stores the categories first and the new version second, so a parse failure leaves the old
 * version in place and the next check tries again.
 */
package com.cyrotec.app.mass.common_library.manager;

import com.cyrotec.app.fetchers.api.IAPIRequest;
import com.cyrotec.app.fetchers.api.IAPIResponse;
import com.cyrotec.app.mass.common_library.CommonLibraryPrefrences;
import com.cyrotec.app.mass.common_library.api.MarketApi;
import com.cyrotec.app.mass.pluginConnector.API;
import com.cyrotec.app.mass.pluginConnector.APICallback;
import com.cyrotec.app.plugin.common.entity.UpdateConfigVersionEntity;

import org.json.JSONException;
import org.json.JSONObject;

public class ConfigUpdateManager {

    public static void refreshCategoryIfOutdated(final UpdateConfigVersionEntity configVersionEntity){
        final long version = CommonLibraryPrefrences.getInstance().getCategoryVersion();
        // Strictly greater: server 5 against stored 5 does nothing, while server 6 against stored
        // 5 triggers a fetch.
        if (configVersionEntity.hq_category_version > version){
            fetchMarketCategories(configVersionEntity.hq_category_version);
        }
    }

    /**
     * 获取大分类列表
     */
    private static void fetchMarketCategories(final long version) {
        API.fetch(new MarketApi.MarketCategoryRequest(), new APICallback() {
            @Override
            public void completedResponse(IAPIRequest request, IAPIResponse callbackResponse) {
                if (!callbackResponse.isStatusError()) {
                    CommonLibraryPrefrences prefrences = CommonLibraryPrefrences.getInstance();
                    String categoriesStr = ((MarketApi.MarketCategoryResponse) callbackResponse).toString();
                    try {
                        JSONObject jsonObject = new JSONObject(categoriesStr);
                        // optString gives an empty string when "result" is absent, and every
                        // "category_" occurrence in the text is removed, not just a leading one.
                        prefrences.saveMarketCategories(jsonObject.optString("result").replaceAll("category_", ""));
                        // Saved only after the categories, and skipped when JSON parsing throws,
                        // so a failed refresh is retried on the next version check.
                        prefrences.saveCategoryVersion(version);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });

    }
}
