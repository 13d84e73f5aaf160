/*
 * Tests location picking under Robolectric. It covers SelectLocationActivity's province, city,
 * county and market steps and its common-address buttons, plus the ChooseLocationView,
 * SelectLocationView and LocalityFilterView views hosted in a plain activity. Rows are matched by
 * their adapter item's toString, where the name sits between '=' and the closing brace, and each
 * tap is followed by idling the main looper so DAO answers are shown. The activity reports a pick
 * through its result code and extras, while the views report it to a listener whose calls the test
 * collects into a list. Some levels load asynchronously, so tests wait for an expected row or
 * control before tapping it.
 */
package com.cyrotec.app.mass.common_library.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.ListView;
import android.widget.TextView;

import com.cyrotec.app.mass.apiEntity.LocationEntity;
import com.cyrotec.app.mass.common_library.Await;
import com.cyrotec.app.mass.common_library.R;
import com.cyrotec.app.mass.common_library.view.ChooseLocationView;
import com.cyrotec.app.mass.common_library.view.CommonAddressView;
import com.cyrotec.app.mass.common_library.view.SelectLocationView;
import com.cyrotec.app.mass.database.LocalData;
import com.cyrotec.app.mass.database.dao.interfaces.ICommenAddressDao;
import com.cyrotec.app.mass.pluginConnector.ImplFactory;
import com.cyrotec.app.plugin.common.view.LocalityFilterView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** SelectLocationActivity, ChooseLocationView, LocalityFilterView. */
@RunWith(RobolectricTestRunner.class)
public class LocationPickerTest {

    private static Activity start(Intent intent) {
        return Robolectric.buildActivity(SelectLocationActivity.class, intent).setup().get();
    }

    /** Taps the list row showing name, then lets the DAO answers arrive. */
    private static void tap(ListView list, String name) throws Exception {
        // Matching "=name}" finds the name only as the whole final value of the item's text, not
        // as part of a longer name.
        Adapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            if (adapter.getItem(i).toString().contains("=" + name + "}")) {
                list.performItemClick(null, i, i);
                ShadowLooper.idleMainLooper();
                return;
            }
        }
        // Fails the test when no row shows the name.
        throw new AssertionError(name + " not listed");
    }

    private static void awaitRow(ListView list, String name) throws Exception {
        Await.until(() -> rows(list).contains(name));
    }

    private static List<String> rows(ListView list) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            String row = list.getAdapter().getItem(i).toString();
            // Takes the text after the first '=' up to the last character; an item text ending
            // "=济南市}" with no earlier '=' yields 济南市.
            names.add(row.substring(row.indexOf('=') + 1, row.length() - 1));
        }
        return names;
    }

    /**
     * Every pick shares this result shape: RESULT_LOCATION_SELECTED, the id, the full name and a
     * LocationEntity extra, with the page finishing.
     */
    private static void assertPicked(Activity activity, int id, String fullName) {
        Intent result = shadowOf(activity).getResultIntent();
        assertEquals(SelectLocationActivity.RESULT_LOCATION_SELECTED, shadowOf(activity).getResultCode());
        assertEquals(id, result.getIntExtra(SelectLocationActivity.EXTRA_LOCATION_ID, 0));
        assertEquals(fullName, result.getStringExtra(SelectLocationActivity.EXTRA_LOCATION_FULLNAME));
        assertTrue(result.getSerializableExtra(SelectLocationActivity.EXTRA_LOCATION) instanceof LocationEntity);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void picksCountyThroughProvinceAndCity() throws Exception {
        Intent intent = SelectLocationActivity.getIntent2Me(RuntimeEnvironment.getApplication())
                .putExtra("show_commen_address", true);
        Activity activity = start(intent);
        CommonAddressView addresses = activity.findViewById(R.id.cv_common_address);
        assertEquals("山东省潍坊市寿光市", ((TextView) addresses.getChildAt(0)).getText().toString());
        ListView list = activity.findViewById(R.id.lv_choose_location);
        tap(list, "山东省");
        // After a province, the list starts with an all-regions row ahead of its cities.
        assertEquals("[全部地区, 济南市, 潍坊市]", rows(list).toString());
        tap(list, "潍坊市");
        // Counties arrive asynchronously, so the test waits for one before going on.
        awaitRow(list, "寿光市");
        activity.findViewById(R.id.tv_province).performClick(); // breadcrumb: back to the cities
        assertEquals("[全部地区, 济南市, 潍坊市]", rows(list).toString());
        tap(list, "潍坊市");
        awaitRow(list, "寿光市");
        tap(list, "寿光市");
        // The full name joins the province, city and county names.
        assertPicked(activity, 1521, "山东省潍坊市寿光市");
    }

    @Test
    public void commonAddressButtonPicksIt() {
        Activity activity = start(SelectLocationActivity.getIntent2Me(RuntimeEnvironment.getApplication())
                .putExtra("show_commen_address", true));
        ((ViewGroup) activity.findViewById(R.id.cv_common_address)).getChildAt(1).performClick();
        assertPicked(activity, 161, "浙江省杭州市");
    }

    @Test
    public void commonAddressesBoundAgainAreNotAddedTwice() {
        Activity activity = start(SelectLocationActivity.getIntent2Me(RuntimeEnvironment.getApplication())
                .putExtra("show_commen_address", true));
        CommonAddressView addresses = activity.findViewById(R.id.cv_common_address);
        // Binding the same addresses again replaces the buttons rather than appending to them,
        // leaving three.
        addresses.bindData(ImplFactory.getImpl(ICommenAddressDao.class).queryAddresses()); // a reload
        assertEquals(3, addresses.getChildCount());
    }

    @Test
    public void commonAddressesThatFillALineAreMeasuredAsOneLine() {
        Activity activity = start(SelectLocationActivity.getIntent2Me(RuntimeEnvironment.getApplication())
                .putExtra("show_commen_address", true));
        CommonAddressView addresses = activity.findViewById(R.id.cv_common_address);
        // The exact width is twice px_15 plus the three buttons' own widths, so they just fit;
        // equal tops and a height ending at the last button's bottom mean one line.
        int width = (int) activity.getResources().getDimension(R.dimen.px_15) * 2;
        for (int i = 0; i < 3; i++) {
            addresses.getChildAt(i).measure(0, 0);
            width += addresses.getChildAt(i).getMeasuredWidth();
        }
        addresses.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY), 0);
        addresses.layout(0, 0, width, addresses.getMeasuredHeight());
        assertEquals(addresses.getChildAt(0).getTop(), addresses.getChildAt(2).getTop());
        assertEquals(addresses.getChildAt(2).getBottom(), addresses.getMeasuredHeight());
    }

    @Test
    public void municipalityStopsAtCity() throws Exception {
        Activity activity = start(SelectLocationActivity.getIntent2Me(RuntimeEnvironment.getApplication()));
        ListView list = activity.findViewById(R.id.lv_choose_location);
        // Tapping a district under this city picks it with no county step; the finish can come
        // later, so the test waits for it.
        tap(list, "北京市");
        tap(list, "海淀区");
        Await.until(activity::isFinishing);
        assertPicked(activity, 101, "北京市海淀区");
    }

    @Test
    public void selectLevelOneStopsAtProvince() throws Exception {
        Activity activity = start(SelectLocationActivity.getIntent2Me(RuntimeEnvironment.getApplication())
                .putExtra("select_level", "1"));
        tap(activity.findViewById(R.id.lv_choose_location), "浙江省");
        assertPicked(activity, 6, "浙江省");
    }

    @Test
    public void marketTabListsTheProvincesMarkets() throws Exception {
        // The boolean overload enables the city and market tabs, which appear once the province's
        // data has arrived.
        Activity activity = start(SelectLocationActivity.getIntent2Me(RuntimeEnvironment.getApplication(), true));
        ListView list = activity.findViewById(R.id.lv_choose_location);
        tap(list, "山东省");
        View tabs = activity.findViewById(R.id.rg_city_market);
        Await.until(() -> tabs.getVisibility() == View.VISIBLE);
        activity.findViewById(R.id.rb_market).performClick();
        assertEquals("[寿光农产品物流园, 济南堤口路果品批发市场]", rows(list).toString());
        tap(list, "寿光农产品物流园");
        // A market is reported by its id and a short name that differs from the row text.
        assertPicked(activity, 902, "寿光物流园");
    }

    @Test
    public void backGivesResultTwo() {
        Activity activity = start(SelectLocationActivity.getIntent2Me(RuntimeEnvironment.getApplication()));
        // Back reports RESULT_LOCATION_CANCELED and finishes.
        activity.onBackPressed();
        assertEquals(SelectLocationActivity.RESULT_LOCATION_CANCELED, shadowOf(activity).getResultCode());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void chooseLocationViewDrillsDownAndSwitchesToMarkets() throws Exception {
        // The views are tested inside a bare Activity built by Robolectric.
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        ChooseLocationView view = new ChooseLocationView(page);
        page.setContentView(view);
        List<String> picked = new ArrayList<>();
        // Markets must be enabled for the switcher to appear after a province tap.
        view.setCanShowMarkets(true);
        view.setOnLocationSecetedListener((id, location, name) -> picked.add(id + " " + name));
        ListView list = view.findViewById(R.id.lv_choose_location);
        assertEquals("全国", rows(list).get(0));
        tap(list, "山东省");
        TextView switcher = view.findViewById(R.id.tv_switch_city_and_market);
        Await.until(() -> switcher.getVisibility() == View.VISIBLE);
        tap(list, "潍坊市");
        awaitRow(list, "青州市");
        tap(list, "青州市");
        // tv_city returns to the city level before switching to markets; the market pick is
        // reported with its id and short name.
        view.findViewById(R.id.tv_city).performClick();
        switcher.performClick();
        assertEquals("[寿光农产品物流园, 济南堤口路果品批发市场]", rows(list).toString());
        tap(list, "济南堤口路果品批发市场");
        assertEquals("[1522 山东省潍坊市青州市, 903 堤口路果品]", picked.toString());
    }

    @Test
    public void allRowOfAnotherProvinceCarriesNoEarlierCounty() throws Exception {
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        ChooseLocationView view = new ChooseLocationView(page);
        page.setContentView(view);
        List<Integer> picked = new ArrayList<>();
        // Collects the LocationEntity's id rather than the reported id, to show what the
        // province's all row carries.
        view.setOnLocationSecetedListener((id, location, name) -> picked.add(location.getId()));
        ListView list = view.findViewById(R.id.lv_choose_location);
        tap(list, "山东省");
        tap(list, "潍坊市");
        awaitRow(list, "寿光市");
        tap(list, "寿光市");
        view.findViewById(R.id.tv_province).performClick();
        tap(list, "浙江省");
        // The all row of 浙江省 reports id 6, although a county of another province was picked
        // before.
        tap(list, "全部地区");
        assertEquals("[1521, 6]", picked.toString());
    }

    @Test
    public void provinceWithoutCitiesTappedWithNoListener() throws Exception {
        // Appends a level-1 location with no cities to the shared data, and removes it in finally
        // so later tests see the original list.
        JSONArray locations = LocalData.json().getJSONArray("locations");
        locations.put(new JSONObject().put("id", 8).put("upid", 0).put("level", 1).put("name", "台湾省"));
        try {
            Activity page = Robolectric.buildActivity(Activity.class).setup().get();
            SelectLocationView view = new SelectLocationView(page);
            page.setContentView(view);
            // With no listener set, tapping a province without cities still fills the province
            // breadcrumb and throws nothing.
            tap(view.findViewById(R.id.lv_choose_location), "台湾省");
            assertEquals("台湾省", ((TextView) view.findViewById(R.id.tv_province)).getText().toString());
        } finally {
            locations.remove(locations.length() - 1);
        }
    }

    @Test
    public void localityFilterReportsCountyWithShortProvinceName() {
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        List<String> picked = new ArrayList<>();
        // The listener receives the name, then the id; a county pick reports the province name
        // without its final character.
        LocalityFilterView view = new LocalityFilterView(page, (name, id) -> picked.add(name + " " + id));
        page.setContentView(view);
        ListView provinces = view.findViewById(com.cyrotec.basestyle.R.id.lv_province);
        clickRow(provinces, 5, "山东省");
        ListView cities = view.findViewById(com.cyrotec.basestyle.R.id.lv_city);
        clickRow(cities, 2, "潍坊市");
        ListView counties = view.findViewById(com.cyrotec.basestyle.R.id.lv_county);
        View county = clickRow(counties, 1, "寿光市");
        assertEquals("[山东 1521]", picked.toString());
        // The picked row is highlighted with textBgGrey3.
        assertEquals(page.getResources().getColor(R.color.textBgGrey3), ((ColorDrawable) county.getBackground()).getColor());
        // Row 0 of the provinces is the national row, reported with id 0.
        clickRow(provinces, 0, "全国");
        assertEquals("[山东 1521, 全国 0]", picked.toString());
    }

    private static View clickRow(ListView list, int position, String name) {
        // Rows are read from laid-out children, so the list is measured and laid out at 360x600
        // after the looper runs; position must fall among the rows shown.
        ShadowLooper.idleMainLooper();
        list.measure(View.MeasureSpec.makeMeasureSpec(360, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 360, 600);
        View row = list.getChildAt(position);
        assertEquals(name, ((TextView) row.findViewById(com.cyrotec.basestyle.R.id.tv_locality_name)).getText().toString());
        row.performClick();
        return row;
    }
}
