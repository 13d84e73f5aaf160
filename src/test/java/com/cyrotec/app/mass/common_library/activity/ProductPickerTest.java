/*
 * Robolectric tests that drive CommonProductSelectActivity by tapping labels and then read back
 * the Product it returns. open builds the picker from an intent, the tests tap through category,
 * product and breed, and picked reads the finishing result. The search test runs the
 * CommonSearchActivity that the picker starts and feeds its result back to the picker. The market
 * tests depend on a category refresh that runs at start and on market products cached in
 * CommonLibraryPrefrences.
 */
package com.cyrotec.app.mass.common_library.activity;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.cyrotec.app.mass.common_library.CommonLibraryPrefrences;
import com.cyrotec.app.mass.common_library.Fresh;
import com.cyrotec.app.mass.common_library.R;
import com.cyrotec.app.mass.common_library.manager.SelectorFactory;
import com.cyrotec.app.mass.database.entity.Product;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import static com.cyrotec.app.mass.common_library.Await.until;
import static com.cyrotec.app.mass.common_library.Fresh.find;
import static com.cyrotec.app.mass.common_library.Fresh.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ProductPickerTest {

    @Before
    public void setUp() throws Exception {
        Fresh.prefs();
    }

    /**
     * setup() runs create, start and resume, so the returned activity already has views that can
     * be tapped.
     */
    private static CommonProductSelectActivity open(Intent intent) {
        return Robolectric.buildActivity(CommonProductSelectActivity.class, intent).setup().get();
    }

    private static String title(Activity a) {
        return ((TextView) a.findViewById(R.id.tv_common_product_title)).getText().toString();
    }

    /**
     * Fails the test unless the activity set RESULT_OK, then returns the id of the Product
     * serialized under the "Product" extra. Call it only after the tap that completes a pick.
     */
    private static long picked(Activity a) {
        ShadowActivity shadow = shadowOf(a);
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        return ((Product) shadow.getResultIntent().getSerializableExtra("Product")).getId();
    }

    @Test
    public void defaultSourcePicksCategoryProductAndBreed() throws Exception {
        CommonProductSelectActivity a = open(CommonProductSelectActivity.getIntent2me());
        tap(a, "蔬菜");
        // Once a category is tapped, the other top-level label must no longer be in the view tree.
        assertNull(find(a.getWindow().getDecorView(), "农资"));
        assertEquals("蔬菜", title(a));
        // The product list loads asynchronously, so until polls for it. The label holds a newline,
        // so find has to match both lines.
        until(() -> find(a.getWindow().getDecorView(), "结球生菜\n（西生菜）") != null);
        // One product row is expected in the color_ff7901 text color.
        assertEquals(a.getResources().getColor(R.color.color_ff7901), find(a.getWindow().getDecorView(), "大白菜").getCurrentTextColor());
        assertNotNull(find(a.getWindow().getDecorView(), "根茎类"));
        tap(a, "大白菜");
        tap(a, "黄心大白菜");
        // Category, product and breed taps together give product id 100101.
        assertEquals(100101, picked(a));
    }

    @Test
    public void givenCategoryAndOnlyThreeReturnTheProduct() throws Exception {
        // Passing true, SOURCE_DEFAULT and 65 opens the picker directly inside category 65. The
        // title shows that category, and a single product tap returns id 1021.
        CommonProductSelectActivity a = open(CommonProductSelectActivity.getIntent2me(true, SelectorFactory.SOURCE_DEFAULT, 65));
        assertEquals("水果", title(a));
        tap(a, "苹果");
        assertEquals(1021, picked(a));
    }

    @Test
    public void searchBoxReturnsTheSearchedProduct() throws Exception {
        CommonProductSelectActivity a = open(CommonProductSelectActivity.getIntent2me());
        // Robolectric records the started search activity instead of launching it, so the test
        // builds it from the recorded intent.
        a.findViewById(R.id.fl_common_product_select_go_search).performClick();
        ShadowActivity.IntentForResult search = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(CommonSearchActivity.class.getName(), search.intent.getComponent().getClassName());
        // the search screen the picker opened: typing asks the backend, a tap on the row returns it
        CommonSearchActivity s = Robolectric.buildActivity(CommonSearchActivity.class, search.intent).setup().get();
        ((EditText) s.findViewById(R.id.et_common_search_input)).setText("梨");
        ListView rows = s.findViewById(R.id.lv_common_search_result);
        // Search results arrive asynchronously, so the test waits until the row is listed before
        // clicking position 0.
        until(() -> find(rows, "梨") != null);
        rows.performItemClick(null, 0, 0);
        // Feeds the search screen's result code and intent into the picker's onActivityResult, and
        // the picker then sets the searched product, 1022, as its own result.
        shadowOf(a).receiveResult(search.intent, shadowOf(s).getResultCode(), shadowOf(s).getResultIntent());
        assertEquals(1022, picked(a));
    }

    @Test
    public void marketSourceFetchesCachesAndPicks() throws Exception {
        // the market categories come from the refresh at start
        until(() -> !CommonLibraryPrefrences.getInstance().getMarketCategories().isEmpty());
        // With false, SOURCE_MARKET and category -1, the picker opens on the market category list
        // instead of inside a category.
        CommonProductSelectActivity a = open(CommonProductSelectActivity.getIntent2me(false, SelectorFactory.SOURCE_MARKET, -1));
        tap(a, "水果");
        tap(a, "苹果");
        // Tapping into category 65 fetched its market products, and they are now stored in prefs
        // under 65.
        assertNotNull(CommonLibraryPrefrences.getInstance().getMarketProducts(65));
        tap(a, "红富士苹果");
        assertEquals(102101, picked(a));
        // a cached reply is shown, and refreshed in the background
        assertEquals(2, SelectorFactory.createProductSelector(65, SelectorFactory.SOURCE_MARKET).onShowProducts(65).size());
    }

    @Test
    public void marketErrorReplyIsNotCached() {
        // An error reply for category 999 yields null and leaves no cached entry behind.
        assertNull(SelectorFactory.createProductSelector(999, SelectorFactory.SOURCE_MARKET).onShowProducts(999));
        assertNull(CommonLibraryPrefrences.getInstance().getMarketProducts(999));
    }
}
