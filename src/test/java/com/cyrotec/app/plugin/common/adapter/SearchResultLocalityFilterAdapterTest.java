/*
 * Sets up the province column of a LocalityFilterView by hand and calls getView directly, with or
 * without a recycled cell, the way a ListView does while it scrolls. The first row is 全国 and the
 * provinces from the ICityDao implementation follow it. Tapping a province row fills the city
 * column, which firstCity reads back. The tests cover a preset province, a later tap that
 * overrides it, and a cell reused for another row.
 */
package com.cyrotec.app.plugin.common.adapter;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.cyrotec.app.mass.database.dao.interfaces.ICityDao;
import com.cyrotec.app.mass.database.entity.City;
import com.cyrotec.app.mass.pluginConnector.ImplFactory;
import com.cyrotec.app.plugin.common.view.LocalityFilterView;
import com.cyrotec.basestyle.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;

/** The province column of LocalityFilterView, its rows bound as the list binds them while it scrolls. */
@RunWith(RobolectricTestRunner.class)
public class SearchResultLocalityFilterAdapterTest {
    private Activity page;
    private LocalityFilterView view;
    private SearchResultLocalityFilterAdapter provinces;
    private ListView list;

    @Before
    public void provinceColumn() {
        page = Robolectric.buildActivity(Activity.class).setup().get();
        view = new LocalityFilterView(page);
        page.setContentView(view);
        provinces = new SearchResultLocalityFilterAdapter(page, view);
        provinces.setLocalityType(LocalityFilterView.LOCALITY_TYPE.PROVINCE);
        List<City> rows = new ArrayList<>();
        // This row has id -1 and sits at index 0, so the DAO's provinces start at index 1 and
        // positions 1 and 2 are the first two provinces.
        rows.add(new City(-1, -1, "全国", 1));
        rows.addAll(ImplFactory.getImpl(ICityDao.class).getProvinces());
        provinces.setLocalities(rows);
        list = view.findViewById(R.id.lv_province);
    }

    /** The first city that the city column lists. */
    private String firstCity() {
        ListView cities = view.findViewById(R.id.lv_city);
        // Builds a new row at position 1 of whatever adapter the city column holds right now, and
        // returns its name text.
        return ((TextView) cities.getAdapter().getView(1, null, cities).findViewById(R.id.tv_locality_name)).getText().toString();
    }

    @Test
    public void presetRowBoundAgainLeavesThePickBelowIt() {
        // With a preset, row 1 is bound, a city is tapped, and then row 1 is bound again with its
        // own view as the recycled cell. The county column must stay visible, so binding the row
        // again must not undo the city pick.
        provinces.setSelectedProvinceId(1);
        View preset = provinces.getView(1, null, list);
        ListView cities = view.findViewById(R.id.lv_city);
        cities.getAdapter().getView(1, null, cities).performClick();
        provinces.getView(1, preset, list); // bound again as the list scrolls
        assertEquals(View.VISIBLE, view.findViewById(R.id.lv_county).getVisibility());
    }

    @Test
    public void tapWinsOverAPresetRowShownLater() {
        provinces.setSelectedProvinceId(1);
        // Tapping row 2 must win over the preset, giving a city list that starts with 和平区. Binding
        // row 1 later must leave that list as it is and show row 1 in textGrey1.
        provinces.getView(2, null, list).performClick();
        assertEquals("和平区", firstCity());
        View preset = provinces.getView(1, null, list); // scrolled into view
        assertEquals("和平区", firstCity());
        assertEquals(page.getResources().getColor(R.color.textGrey1), ((TextView) preset.findViewById(R.id.tv_locality_name)).getCurrentTextColor());
    }

    @Test
    public void recycledCellTakesATapOnItsNewPlace() {
        View cell = provinces.getView(1, null, list);
        cell.performClick();
        assertEquals("海淀区", firstCity());
        // The cell first bound for row 1 is bound again for row 2. Its tap must act for row 2, so
        // the click cannot keep the position from the cell's first binding.
        provinces.getView(2, cell, list).performClick(); // the same cell, now showing 天津市
        assertEquals("和平区", firstCity());
    }
}
