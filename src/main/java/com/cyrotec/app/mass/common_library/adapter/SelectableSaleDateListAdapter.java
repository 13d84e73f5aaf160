/*
 * Binds month rows for picking a sale date. Each row may show a year heading, shows its month, and
 * offers three period buttons that are enabled from the entity's allowed period range.
 * setDataAndCalendar passes the rows to the base adapter and stores the calendar used for relative
 * year labels, so it must run before rows of the quality_match type are bound.
 */
package com.cyrotec.app.mass.common_library.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cyrotec.app.mass.common_library.R;
import com.cyrotec.app.plugin.common.adapter.BaseRecyclerViewAdapter;
import com.cyrotec.app.plugin.common.entity.SelectableSaleDateEntity;

import java.util.Calendar;
import java.util.List;

public class SelectableSaleDateListAdapter extends BaseRecyclerViewAdapter {

    /**
     * Package-visible so the period listeners can cast it to the selection activity and report
     * back.
     */
    Activity activity;
    private String type;
    private Calendar calendar;

    /**
     * The context must be an Activity, or the cast throws. The type value picks the style of year
     * label.
     */
    public SelectableSaleDateListAdapter(Context context, LinearLayoutManager listLayoutManager, String type) {
        super(context, listLayoutManager);
        activity = (Activity) context;
        this.type = type;
    }

    public void setDataAndCalendar(List dataList, Calendar calendar) {
        super.updateData(dataList);
        this.calendar = calendar;
    }

    @Override
    public RecyclerView.ViewHolder initViewHolder(ViewGroup parent, int viewType) {
        // Inflating without a parent drops the layout's own size, so the next line sets the row to
        // full width.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_selectable_sale_date, null);
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new SelectableDateViewHolder(view);
    }

    @Override
    public void configViewHolder(final RecyclerView.ViewHolder holder, int position) {
        final SelectableSaleDateEntity entity = (SelectableSaleDateEntity) dataItemList.get(position);
        SelectableDateViewHolder viewHolder = (SelectableDateViewHolder) holder;

        { //按年显示
            // A list that starts in March shows the heading on row 0 and again on the next January
            // row.
            if (position == 0 || entity.month == 1) {
                viewHolder.yearText.setVisibility(View.VISIBLE);
                if ("quality_match".equals(type)) {
                    // With calendar year Y, an entity year of Y+1 shows 明年 (next year), Y-1 shows
                    // 去年 (last year), Y shows 今年 (this year), and any other year shows its number
                    // followed by 年.
                    int year = calendar.get(Calendar.YEAR);
                    if (entity.year - year == 1) {
                        viewHolder.yearText.setText("明年");
                    } else if (year - entity.year == 1) {
                        viewHolder.yearText.setText("去年");
                    } else if (year == entity.year) {
                        viewHolder.yearText.setText("今年");
                    } else {
                        viewHolder.yearText.setText(entity.year + "年");
                    }
                } else {
                    viewHolder.yearText.setText(entity.year + "年");
                }
            } else {
                viewHolder.yearText.setVisibility(View.GONE);
            }
        }

        { //按月显示
            viewHolder.monthText.setText(entity.month + "月");
        }

        { //按旬显示
            // With min 2 and max 3, period 1 is disabled and periods 2 and 3 are enabled.
            viewHolder.period1Text.setEnabled(entity.minPeriodOfMonth == 1 && entity.maxPeriodOfMonth >= 1);
            viewHolder.period2Text.setEnabled(entity.minPeriodOfMonth <= 2 && entity.maxPeriodOfMonth >= 2);
            viewHolder.period3Text.setEnabled(entity.minPeriodOfMonth <= 3 && entity.maxPeriodOfMonth == 3);
            // Rows are recycled, so each bind sets new listeners that replace the ones tied to the
            // row's previous entity.
            viewHolder.period1Text.setOnClickListener(new SelectableSaleDateListAdapter$1(this, entity));
            viewHolder.period2Text.setOnClickListener(new SelectableSaleDateListAdapter$2(this, entity));
            viewHolder.period3Text.setOnClickListener(new SelectableSaleDateListAdapter$3(this, entity));
        }

        {
            // The last row keeps the hint's space but hides it, and every other row drops it; with
            // 12 rows only position 11 gets INVISIBLE.
            viewHolder.bottomHintText.setVisibility(position == dataItemList.size() - 1 ? View.INVISIBLE : View.GONE);
        }
    }

    private class SelectableDateViewHolder extends RecyclerView.ViewHolder {
        public TextView yearText;
        public TextView monthText;
        public TextView period1Text;
        public TextView period2Text;
        public TextView period3Text;
        public TextView bottomHintText;

        public SelectableDateViewHolder(View itemView) {
            super(itemView);

            yearText = (TextView) itemView.findViewById(R.id.tv_selectable_date_year);
            monthText = (TextView) itemView.findViewById(R.id.tv_selectable_date_month);
            period1Text = (TextView) itemView.findViewById(R.id.tv_selectable_date_month_p1);
            period2Text = (TextView) itemView.findViewById(R.id.tv_selectable_date_month_p2);
            period3Text = (TextView) itemView.findViewById(R.id.tv_selectable_date_month_p3);
            bottomHintText = (TextView) itemView.findViewById(R.id.tv_list_bottom_hint);
        }
    }
}
