/*
 * Checks NewCategoryView as a layout with isOnlyThree set would create it: the adapter offers five
 * entries ending in 更多. Tapping the first entry starts the product picker for a result. The test
 * then builds that picker from the started intent, selects 大白菜, and passes the picker's result
 * code and intent to getSelectedProduct under the same request code, which returns the product
 * with id 1001.
 */
package com.cyrotec.app.plugin.common.view;

import android.app.Activity;

import com.cyrotec.app.mass.common_library.Fresh;
import com.cyrotec.app.mass.common_library.activity.CommonProductSelectActivity;
import com.cyrotec.app.mass.database.entity.Category;
import com.cyrotec.basestyle.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class NewCategoryViewTest {

    @Test
    public void tapOpensThePickerAndReadsItsProduct() throws Exception {
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        // as a layout places it: app:isOnlyThree="true"
        NewCategoryView view = new NewCategoryView(page,
                Robolectric.buildAttributeSet().addAttribute(R.attr.isOnlyThree, "true").build());
        assertEquals(5, view.getAdapter().getCount());
        assertEquals("更多", ((Category) view.getAdapter().getItem(4)).getName());

        // Position 0 is a category entry, so the click starts the picker. The started request
        // code, 1112, is also the one getSelectedProduct has to be given later.
        view.performItemClick(null, 0, 0);
        ShadowActivity.IntentForResult started = shadowOf(page).getNextStartedActivityForResult();
        assertEquals(1112, started.requestCode);
        // Building the picker from the very intent NewCategoryView started means the picker sees
        // the extras the view sent.
        CommonProductSelectActivity picker = Robolectric.buildActivity(CommonProductSelectActivity.class, started.intent).setup().get();
        Fresh.tap(picker, "大白菜");
        assertEquals(1001, NewCategoryView.getSelectedProduct(1112, shadowOf(picker).getResultCode(),
                shadowOf(picker).getResultIntent()).getId());
    }
}
