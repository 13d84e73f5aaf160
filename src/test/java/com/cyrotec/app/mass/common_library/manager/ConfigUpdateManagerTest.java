/*
 * Robolectric tests for ConfigUpdateManager check that market categories are fetched when the
 * host-supplied category version is newer than the saved one, and that nothing is fetched
 * otherwise. The first test waits for the refresh that runs at start. The second test clears the
 * categories, offers version 3 and then version 2, and then uses an ordered fetch to know that
 * every earlier request has been answered.
 */
package com.cyrotec.app.mass.common_library.manager;

import com.cyrotec.app.fetchers.api.IAPIRequest;
import com.cyrotec.app.fetchers.api.IAPIResponse;
import com.cyrotec.app.mass.common_library.CommonLibraryPrefrences;
import com.cyrotec.app.mass.common_library.Fresh;
import com.cyrotec.app.mass.common_library.api.MarketApi;
import com.cyrotec.app.mass.database.entity.Category;
import com.cyrotec.app.mass.pluginConnector.API;
import com.cyrotec.app.mass.pluginConnector.APICallback;
import com.cyrotec.app.plugin.common.entity.UpdateConfigVersionEntity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import static com.cyrotec.app.mass.common_library.Await.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ConfigUpdateManagerTest {
    private CommonLibraryPrefrences prefs;

    @Before
    public void setUp() throws Exception {
        Fresh.prefs();
        // Read after Fresh.prefs so the field holds the instance the tests share.
        prefs = CommonLibraryPrefrences.getInstance();
    }

    @Test
    public void startRefreshesTheMarketCategories() throws Exception {
        // the host hands the server's versions (hq_category_version 3) to the app at start
        until(() -> prefs.getCategoryVersion() == 3);
        List<Category> categories = prefs.getMarketCategories();
        // After the refresh, the first saved category has id 41.
        assertEquals(41, categories.get(0).getId());
        assertEquals("蔬菜", categories.get(0).getName());
    }

    @Test
    public void equalOrLowerVersionFetchesNothing() throws Exception {
        until(() -> prefs.getCategoryVersion() == 3);
        // Clearing the list makes any fetch triggered below visible as a refilled list.
        prefs.saveMarketCategories("");
        UpdateConfigVersionEntity entity = new UpdateConfigVersionEntity();
        entity.hq_category_version = 3;
        // Offering 3, equal to the saved version, and then 2, lower than it, should trigger no
        // request.
        ConfigUpdateManager.refreshCategoryIfOutdated(entity);
        entity.hq_category_version = 2;
        ConfigUpdateManager.refreshCategoryIfOutdated(entity);
        // the requests are answered in order: once this one is, any fetch made above was too
        final boolean[] answered = {false};
        API.fetch(new MarketApi.MarketCategoryRequest(), new APICallback() {
            @Override
            public void completedResponse(IAPIRequest request, IAPIResponse response) {
                answered[0] = true;
            }
        });
        until(() -> answered[0]);
        // Still empty, and the version is still 3, so neither call fetched or saved anything.
        assertTrue(prefs.getMarketCategories().isEmpty());
        assertEquals(3, prefs.getCategoryVersion());
    }
}
