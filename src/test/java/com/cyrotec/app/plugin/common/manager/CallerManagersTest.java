/*
 * Checks the plug-in's manager singletons under Robolectric: CategoryManager's default category
 * lists and icons, SupplyPurchaseManager's parsed config and favourite broadcast, and
 * UserIdentityCategoryManager reading identity categories from the host's shared preferences. The
 * setUp step names the static instance fields of two managers to Fresh before every test, because
 * those singletons keep parsed state. The user-category tests write preferences through hostKeeps
 * and then read them back through the manager, so the order matters: the write has to happen
 * before the read.
 */
package com.cyrotec.app.plugin.common.manager;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;

import com.cyrotec.app.mass.common_library.Fresh;
import com.cyrotec.basestyle.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class CallerManagersTest {
    /**
     * Two units (ids 0 and 7) and a logistics block whose option ids are 1 and 2. Option 2
     * therefore sits at list index 1, which is what lets the getLogisticsOption checks tell lookup
     * by id apart from lookup by index.
     */
    private static final String CONFIG = "{\"units\":[{\"id\":0,\"name\":\"公斤\"},{\"id\":7,\"name\":\"斤\"}],"
            + "\"logistics\":{\"display_name\":\"运输方式\",\"input_type\":2,\"options\":[{\"option_id\":1,\"option_name\":\"货到付款\"},"
            + "{\"option_id\":2,\"option_name\":\"卖家包邮\"}]}}";

    /**
     * Runs before each test so that config or categories set by one test do not reach the next
     * through the stored instance fields.
     */
    @Before
    public void setUp() throws Exception {
        Fresh.statics(SupplyPurchaseManager.class, "instance");
        Fresh.statics(UserIdentityCategoryManager.class, "instance");
    }

    @Test
    public void categoryManagerNamesIconsAndAgricultureIds() {
        CategoryManager manager = CategoryManager.getInstance();
        // The argument is the position where 更多 is inserted. With 3, the list has 13 names, 更多
        // sits at index 3, and the name that would have been there moves to index 4.
        List<String> names = manager.getDefaultCategoryNames(3);
        assertEquals(13, names.size());
        assertEquals("花卉", names.get(4));
        assertEquals("更多", names.get(3));
        assertEquals(R.drawable.icon_category_fruit, (int) manager.getCategoryViewIconId(65));
        // An unknown category id yields 0 rather than an exception, so callers must treat 0 as
        // meaning there is no icon.
        assertEquals(0, (int) manager.getCategoryViewIconId(999));
        assertEquals("其他", manager.getAllDefaultCategories().get(11).getName());
        assertEquals("化肥", manager.getDefaultCategoryNames4AgriRes().get(0));
        assertTrue(manager.isAgricultureResourceCategoryId(155));
        assertFalse(manager.isAgricultureResourceCategoryId(116));
    }

    @Test
    public void moreAtIndexElevenIsNotInserted() {
        // Unlike index 3 in the test above, index 11 gets no 更多 entry, so the insertion only
        // happens for some positions.
        assertFalse(CategoryManager.getInstance().getDefaultCategoryNames(11).contains("更多"));
    }

    @Test
    public void supplyPurchaseConfigAndFavoriteBroadcast() {
        SupplyPurchaseManager manager = SupplyPurchaseManager.getInstance();
        manager.setSupplyPurchaseConfigs(CONFIG);
        assertEquals("斤", manager.ymtUnits().get(1).name);
        assertEquals("运输方式", manager.getLogistics().getDisplay_name());
        // The lookup goes by option_id. Index 2 does not exist in the two-element list, so an
        // index lookup would fail here, and id 9 matches no option and gives null.
        assertEquals("卖家包邮", manager.getLogisticsOption(2).option_name);
        assertNull(manager.getLogisticsOption(9));

        // A one-element array so the anonymous receiver can store the delivered intent for the
        // assertions below.
        final Intent[] got = new Intent[1];
        LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication()).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                got[0] = intent;
            }
        }, new IntentFilter("favor_supply_changed"));
        SupplyPurchaseManager.favoriteSupplyChanged(true, 42L);
        // LocalBroadcastManager hands broadcasts to the main looper, so the looper must be drained
        // before got[0] is filled.
        ShadowLooper.idleMainLooper();
        assertEquals(42L, got[0].getLongExtra("supply_id", 0));
        assertTrue(got[0].getBooleanExtra("is_added", false));
    }

    @Test
    public void badStoredConfigGivesNullAndIsParsedAgainLater() {
        SupplyPurchaseManager manager = SupplyPurchaseManager.getInstance();
        // Text that cannot be parsed leaves both getters returning null. The valid config set
        // right after is then parsed in full, so the failure is not cached.
        manager.setSupplyPurchaseConfigs("not json");
        assertNull(manager.ymtUnits());
        assertNull(manager.getLogistics());
        manager.setSupplyPurchaseConfigs(CONFIG);
        assertEquals(2, manager.ymtUnits().size());
    }

    /**
     * Writes the identity categories into the host's preference file. commit writes synchronously,
     * so the next manager call sees the value.
     */
    private static void hostKeeps(String categories) {
        RuntimeEnvironment.getApplication().getSharedPreferences("com.cyrotec.app.mass.prefs", Context.MODE_PRIVATE)
                .edit().putString("user_id_categories", categories).commit();
    }

    @Test
    public void userIdCategoriesFromTheHostPrefs() {
        UserIdentityCategoryManager manager = UserIdentityCategoryManager.getInstance();
        // Nothing stored yet gives an empty list, not null.
        assertTrue(manager.getUserIdCategories().isEmpty());
        hostKeeps("[bad");
        // Malformed JSON also gives an empty list. The valid JSON written next is then picked up,
        // so each call reads the preferences afresh.
        assertTrue(manager.getUserIdCategories().isEmpty());
        hostKeeps("[{\"name\":\"采购商\",\"show_type\":1,\"sub_types\":[{\"type_id\":1,\"name\":\"批发商\"}]}]");
        assertEquals("采购商", manager.getUserIdCategories().get(0).name);
        assertEquals("批发商", manager.getUserIdCategorySubTypeName(1));
        // An unknown sub-type id yields an empty string, not null.
        assertEquals("", manager.getUserIdCategorySubTypeName(7));
    }

    @Test
    public void subTypeFoundInTheSecondCategory() {
        hostKeeps("[{\"name\":\"采购商\",\"sub_types\":[{\"type_id\":1,\"name\":\"批发商\"}]},"
                + "{\"name\":\"供应商\",\"sub_types\":[{\"type_id\":5,\"name\":\"种植户\"}]}]");
        // The sub-type search continues past the first category, which has no id 5, and finds the
        // match in the second.
        assertEquals("种植户", UserIdentityCategoryManager.getInstance().getUserIdCategorySubTypeName(5));
    }
}
