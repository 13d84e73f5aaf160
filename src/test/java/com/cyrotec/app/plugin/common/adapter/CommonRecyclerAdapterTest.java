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

import java.util.Arrays;

import static org.junit.Assert.assertNotNull;

@RunWith(RobolectricTestRunner.class)
public class CommonRecyclerAdapterTest {

    @Test
    public void subclassGivesTheLayoutAndBindsEachItem() {
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        CommonRecyclerAdapter adapter = new CommonRecyclerAdapter(page) {
            @Override
            protected int getLayouId() {
                return R.layout.item_category;
            }

            @Override
            protected void getItemView(RecyclerViewHolderUtil holder, int position) {
                holder.setText(R.id.tv_category_name, (String) getItem(position));
            }
        };
        RecyclerView list = new RecyclerView(page);
        list.setLayoutManager(new LinearLayoutManager(page));
        list.setAdapter(adapter);
        page.setContentView(list);
        adapter.updateData(Arrays.asList("蔬菜", "水果"));
        ShadowLooper.idleMainLooper();
        assertNotNull(Fresh.find(list, "水果"));
    }
}
