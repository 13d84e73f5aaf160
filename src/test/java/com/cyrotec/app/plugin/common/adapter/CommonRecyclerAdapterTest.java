/*
 * Checks the CommonRecyclerAdapter contract: a subclass names the row layout in getLayouId and
 * fills each row in getItemView, and the item click listener reaches every bound row. The adapter
 * helper makes an anonymous subclass that writes each String item into the category name view. The
 * list helper puts that adapter in a vertical RecyclerView and fills it with two items.
 */
package com.cyrotec.app.plugin.common.adapter;

import android.app.Activity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.cyrotec.app.mass.common_library.Fresh;
import com.cyrotec.app.mass.util.RecyclerViewHolderUtil;
import com.cyrotec.basestyle.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

@RunWith(RobolectricTestRunner.class)
public class CommonRecyclerAdapterTest {

    private static CommonRecyclerAdapter adapter(Activity page) {
        return new CommonRecyclerAdapter(page) {
            @Override
            protected int getLayouId() {
                return R.layout.item_category;
            }

            @Override
            protected void getItemView(RecyclerViewHolderUtil holder, int position) {
                // getItem is cast to String, which holds because the list helper only supplies
                // Strings.
                holder.setText(R.id.tv_category_name, (String) getItem(position));
            }
        };
    }

    private static RecyclerView list(Activity page, CommonRecyclerAdapter adapter) {
        RecyclerView list = new RecyclerView(page);
        list.setLayoutManager(new LinearLayoutManager(page));
        list.setAdapter(adapter);
        page.setContentView(list);
        // The data is given after the adapter is attached, so updateData itself must tell the list
        // about the change.
        adapter.updateData(Arrays.asList("蔬菜", "水果"));
        // Idling lets the RecyclerView run its pending layout, so the rows exist as children.
        ShadowLooper.idleMainLooper();
        return list;
    }

    @Test
    public void subclassGivesTheLayoutAndBindsEachItem() {
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        RecyclerView list = list(page, adapter(page));
        assertNotNull(Fresh.find(list, "水果"));
    }

    @Test
    public void everyRowTakesTheItemClickListener() {
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        CommonRecyclerAdapter adapter = adapter(page);
        RecyclerView list = list(page, adapter);
        List<Integer> clicked = new ArrayList<>();
        // The listener is set after both rows are already bound. The clicks then check that each
        // row reports to it, with adapter positions 0 and 1 in that order.
        adapter.setItemOnClickListener(v -> clicked.add(list.getChildAdapterPosition(v)));
        ShadowLooper.idleMainLooper();
        list.getChildAt(0).performClick();
        list.getChildAt(1).performClick();
        assertEquals(Arrays.asList(0, 1), clicked);
    }
}
