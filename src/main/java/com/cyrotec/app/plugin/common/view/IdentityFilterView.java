/*
 * Offers a list of user identity sub-types to filter by. init inflates the panel layout and fills
 * mIdentities from the categories held by UserIdentityCategoryManager, with an extra 不限 entry of
 * type_id 0 in front. It shows them as plain text rows. Tapping a row passes that entry's name and
 * type_id to notifyFilter, and getPanelView returns the Panel to the base class.
 */
package com.cyrotec.app.plugin.common.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.cyrotec.app.mass.util.DisplayUtil;
import com.cyrotec.app.plugin.common.adapter.YmtBaseAdapter;
import com.cyrotec.app.plugin.common.entity.UserIdentityCategoryEntity;
import com.cyrotec.app.plugin.common.manager.UserIdentityCategoryManager;
import com.cyrotec.basestyle.R;

import java.util.ArrayList;

public class IdentityFilterView extends PanelFilterView<Integer> {


    private Panel p_location_filter_drawer;
    private ListView lv_panel_content;
    /**
     * Rows in list order; the adapter shows them and the click handler reads the same list by
     * position, so the two stay aligned.
     */
    private ArrayList<UserIdentityCategoryEntity.UserIdentityCategorySubTypeEntity> mIdentities = new ArrayList<>();

    public IdentityFilterView(Context context) {
        super(context);

        init();

    }

    private void init() {
        inflate(getContext(), R.layout.view_filter_identity, this);
        p_location_filter_drawer = (Panel) findViewById(R.id.p_location_filter_drawer);
        lv_panel_content = (ListView) findViewById(R.id.lv_panel_content);


        ArrayList<UserIdentityCategoryEntity> userIdCategories = UserIdentityCategoryManager.getInstance().getUserIdCategories();

        //这里再加一个不限
        if (userIdCategories != null && userIdCategories.size() > 0) {
            UserIdentityCategoryEntity.UserIdentityCategorySubTypeEntity entry = new UserIdentityCategoryEntity.UserIdentityCategorySubTypeEntity();
            entry.name = "不限";
            entry.type_id = 0;
            mIdentities.add(entry);
            for (UserIdentityCategoryEntity userIdentityCategoryEntity : userIdCategories) {
                // Categories with show_type 0 or without sub_types are skipped; the rest add their
                // sub-types in order, with no check for repeats.
                if (userIdentityCategoryEntity.show_type == 0 || userIdentityCategoryEntity.sub_types == null) {
                    continue;
                }
                for (UserIdentityCategoryEntity.UserIdentityCategorySubTypeEntity subTypeEntity : userIdentityCategoryEntity.sub_types) {
                    mIdentities.add(subTypeEntity);
                }
            }
        }
        lv_panel_content.setAdapter(new YmtBaseAdapter<UserIdentityCategoryEntity.UserIdentityCategorySubTypeEntity>(mIdentities, getContext()) {

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                TextView tv_base;
                // A new row gets its size, colour and padding once; a recycled row already has
                // them, so only its text is set.
                if (convertView == null) {
                    tv_base = new TextView(getContext());
                    tv_base.setTextSize(DisplayUtil.getFontSize(R.dimen.px_28));
                    tv_base.setTextColor(getResources().getColor(R.color.color_333333));
                    int padding = getResources().getDimensionPixelSize(R.dimen.px_24);
                    int padding_v = getResources().getDimensionPixelSize(R.dimen.px_32);
                    tv_base.setPadding(padding, padding_v, padding, padding_v);
                } else {
                    tv_base = (TextView) convertView;
                }
                tv_base.setText(getItem(position).name);
                return tv_base;
            }
        });
        lv_panel_content.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position maps straight onto mIdentities, the same list the adapter was built on.
                UserIdentityCategoryEntity.UserIdentityCategorySubTypeEntity identity = mIdentities.get(position);
                notifyFilter(identity.name, identity.type_id);
            }
        });
    }

    @Override
    public void setCurrent(Integer integer) {
    }

    @Override
    protected Panel getPanelView() {
        return p_location_filter_drawer;
    }
}
