/*
 * A filter panel listing sort options. Callers chain add(orderBy, text) to fill mOrderByList, the
 * list given to the ListView adapter in init, and each row shows an option's text. A tap calls the
 * base class's notifyFilter with that text and the OrderByEntity. getPanelView gives the base
 * class the Panel found in the inflated layout.
 */
package com.cyrotec.app.plugin.common.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.cyrotec.app.plugin.common.adapter.YmtBaseAdapter;
import com.cyrotec.basestyle.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 排序的集合
 */
public class OrderByFilterView extends PanelFilterView<OrderByFilterView.OrderByEntity> {
    private List<OrderByEntity> mOrderByList = new ArrayList<>();
    private ListView lv_panel_content;
    private Panel p_location_filter_drawer;

    public OrderByFilterView(Context context) {
        super(context);
        init();
    }

    /**
     * Returns this, so options can be chained, e.g. add("price", "Price").add("sales", "Sales").
     */
    public OrderByFilterView add(String orderBy, String text) {
        mOrderByList.add(new OrderByEntity(orderBy, text));
        return this;
    }

    private void init() {
        // The layout is inflated into this view first, because both findViewById calls below look
        // inside it.
        inflate(getContext(), R.layout.view_orderby, this);

        p_location_filter_drawer = (Panel) findViewById(R.id.p_location_filter_drawer);


        lv_panel_content = (ListView) findViewById(R.id.lv_panel_content);

        lv_panel_content.setAdapter(new YmtBaseAdapter<OrderByEntity>(mOrderByList,getContext()) {
            @Override
            public View getView(int i, View view, ViewGroup viewGroup) {
                if (view == null) {
                    // The cast below assumes createCommonFilterItem returns a TextView.
                    view = createCommonFilterItem();
                }
                TextView tv = (TextView) view;
                tv.setText(getItem(i).text);

                return view;
            }
        });
        lv_panel_content.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The option's label goes first and the whole entity second, so listeners get both
                // the display text and the orderBy key.
                notifyFilter(mOrderByList.get(i).text, mOrderByList.get(i));
            }
        });
    }

    @Override
    protected Panel getPanelView() {
        return p_location_filter_drawer;
    }

    public static class OrderByEntity {
        /**
         * orderBy holds the sort key, and text holds the label shown in the list and passed to
         * notifyFilter.
         */
        public String orderBy;
        public String text;

        public OrderByEntity(String orderBy, String text) {
            this.orderBy = orderBy;
            this.text = text;
        }
    }

    @Override
    public void setCurrent(OrderByEntity current) {

    }
}
