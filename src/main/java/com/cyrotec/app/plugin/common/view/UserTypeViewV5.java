/*
 * Shows user tag badges built from a comma-separated list of tag ids, and opens the user's auth
 * info when tapped. setInfo stores the customer id that the click handler uses, hides the view for
 * an empty or "0" list, and otherwise rebuilds the children of ll_user_type on every call. Each id
 * is parsed and looked up through YmtTagsConfigManager. The show type chooses small badges in a
 * row, big badges in a row, or big badges each beside a description in a column. The two init
 * helpers build each badge by tinting a shared rounded background per tag, and a tag that throws
 * at any step is logged and skipped.
 */
package com.cyrotec.app.plugin.common.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyrotec.app.mass.apiEntity.YmtTagEntity;
import com.cyrotec.app.mass.manager.YmtTagsConfigManager;
import com.cyrotec.app.mass.util.DisplayUtil;
import com.cyrotec.app.plugin.common.YmtPluginApp;
import com.cyrotec.app.plugin.common.util.PluginWorkHelper;
import com.cyrotec.basestyle.R;

public class UserTypeViewV5 extends LinearLayout {

    private LinearLayout ll_user_type;
    /**
     * Kept for creating child views and reading resources in setInfo and the helpers.
     */
    private Context context;
    public static final int SHOW_TYPE_SMALL_ICON_ONLY = 1;
    public static final int SHOW_TYPE_BIG_ICON_ONLY = 2;
    public static final int SHOW_TYPE_BIG_ICON_WITH_DESC = 3;


    public UserTypeViewV5(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init(context);
    }

    public UserTypeViewV5(Context context) {
        super(context);
        this.context = context;
        init(context);
    }

    private void init(Context context) {
        // Inflates through the plugin app's layout inflater rather than through this view's
        // context.
        YmtPluginApp.getInstance().getLayouInflater().inflate(R.layout.view_user_type_v5, this);
        ll_user_type = (LinearLayout) findViewById(R.id.ll_user_type);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads customer_id at click time, so it reflects the latest setInfo call, and it
                // is 0 before any call.
                PluginWorkHelper.showUserAuthInfo(customer_id);
            }
        });
    }

    private long customer_id;

    /**
     * @param showType 要显示类型，SHOW_TYPE_SMALL_ICON_ONLY for type_small, SHOW_TYPE_BIG_ICON_ONLY for type_big, otherwise type_big with description
     */
    public void setInfo(String customer_tags, int showType, long customer_id) {
        this.customer_id = customer_id;
        // An empty list or "0" hides the whole view; customer_id has already been stored above.
        if (TextUtils.isEmpty(customer_tags) || customer_tags.equals("0")) {
            setVisibility(GONE);
            return;
        } else {
            setVisibility(VISIBLE);
        }
        // Clears badges from any earlier call so repeated calls do not pile up.
        ll_user_type.removeAllViews();
        if (!TextUtils.isEmpty(customer_tags) && !customer_tags.equals("0")) {
            // For example "12,abc,7" gives three entries: "abc" fails parseInt, is logged by the
            // catch and skipped, while 12 and 7 are still shown if the lookup finds them.
            String[] tagIds = customer_tags.split(",");
            int count = tagIds.length;
            if (count > 0) {
                if (showType == SHOW_TYPE_SMALL_ICON_ONLY) {
                    ll_user_type.setOrientation(HORIZONTAL);
                    for (int i = 0; i < count; i++) {
                        try {
                            int tagId = Integer.parseInt(tagIds[i]);
                            YmtTagEntity ymtTagEntity = YmtTagsConfigManager.getInstance().getYmtTagById(1, tagId);
                            // A tag that is not found, or has no name_short, yields no view and is
                            // skipped without logging.
                            final TextView tv_user_type = (ymtTagEntity != null && !TextUtils.isEmpty(ymtTagEntity.name_short)) ? initUserTypeTextViewSmall(ymtTagEntity) : null;
                            if (tv_user_type != null) {
                                // Every badge but the last gets a right margin of px_6, or 12 px
                                // when resources are unavailable.
                                if (i != (count - 1)) {
                                    LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                                    params.rightMargin = (context.getResources() != null) ? context.getResources().getDimensionPixelSize(R.dimen.px_6) : 12;
                                    tv_user_type.setLayoutParams(params);
                                }
                                ll_user_type.addView(tv_user_type);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } else if (showType == SHOW_TYPE_BIG_ICON_ONLY) {
                    ll_user_type.setOrientation(HORIZONTAL);
                    for (int i = 0; i < count; i++) {
                        try {
                            int tagId = Integer.parseInt(tagIds[i]);
                            YmtTagEntity ymtTagEntity = YmtTagsConfigManager.getInstance().getYmtTagById(1, tagId);
                            // Big badges already carry a px_24 right margin from
                            // initUserTypeTextViewBig; for all but the last, it is replaced here
                            // by px_12, or 24 px as a fallback, so only the last keeps px_24.
                            final TextView tv_user_type = (ymtTagEntity != null && !TextUtils.isEmpty(ymtTagEntity.getNameFull())) ? initUserTypeTextViewBig(ymtTagEntity) : null;
                            if (tv_user_type != null) {
                                if (i != (count - 1)) {
                                    LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                                    params.rightMargin = (context.getResources() != null) ? context.getResources().getDimensionPixelSize(R.dimen.px_12) : 24;
                                    tv_user_type.setLayoutParams(params);
                                }
                                ll_user_type.addView(tv_user_type);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } else {
                    // One row per tag, stacked vertically, each holding the badge and an optional
                    // description.
                    ll_user_type.setOrientation(VERTICAL);
                    for (int i = 0; i < count; i++) {
                        try {
                            int tagId = Integer.parseInt(tagIds[i]);
                            YmtTagEntity ymtTagEntity = YmtTagsConfigManager.getInstance().getYmtTagById(1, tagId);
                            LinearLayout linearLayout = new LinearLayout(context);
                            linearLayout.setOrientation(HORIZONTAL);
                            linearLayout.setGravity(Gravity.CENTER_VERTICAL);

                            final TextView tv_user_type = (ymtTagEntity != null && !TextUtils.isEmpty(ymtTagEntity.getNameFull())) ? initUserTypeTextViewBig(ymtTagEntity) : null;
                            if (tv_user_type != null) {
                                // Inside the row, the badge's px_24 right margin separates it from
                                // the description.
                                linearLayout.addView(tv_user_type);

                                TextView tvDesc = new TextView(context);
                                // The description is added only when the tag has a non-empty desc;
                                // otherwise the row holds the badge alone.
                                if (ymtTagEntity != null && !TextUtils.isEmpty(ymtTagEntity.desc)) {
                                    tvDesc.setText(ymtTagEntity.desc);
                                    tvDesc.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.px_28));
                                    tvDesc.setTextColor(context.getResources() != null ? context.getResources().getColor(R.color.text_666) : Color.GRAY);
                                    linearLayout.addView(tvDesc);
                                }

                                // Every row but the last gets a px_18 bottom margin.
                                if (i != (count - 1)) {
                                    LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                                    params.bottomMargin = context.getResources().getDimensionPixelSize(R.dimen.px_18);
                                    linearLayout.setLayoutParams(params);
                                }
                                ll_user_type.addView(linearLayout);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
            // If every tag was skipped, the view is hidden instead of showing an empty container.
            if (ll_user_type.getChildCount() == 0) {
                setVisibility(GONE);
            }
        } else {
            setVisibility(GONE);
        }
    }

    private TextView initUserTypeTextViewSmall(YmtTagEntity ymtTagEntity) {
        TextView tv_user_type = new TextView(context);
        tv_user_type.setText(ymtTagEntity.name_short);
        tv_user_type.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.px_24));
        int textColor;
        try {
            // Text color falls back to white when color is empty or when Color.parseColor rejects
            // it.
            textColor = TextUtils.isEmpty(ymtTagEntity.color) ? Color.WHITE : Color.parseColor(ymtTagEntity.color);
        } catch (Exception e) {
            textColor = Color.WHITE;
        }
        tv_user_type.setTextColor(textColor);
        tv_user_type.setBackgroundResource(R.drawable.bg_user_type_solid_with_corners);
        tv_user_type.setGravity(Gravity.CENTER);

        // The cast requires bg_user_type_solid_with_corners to load as a GradientDrawable; mutate
        // gives this badge its own drawable state, so tinting it does not recolor other badges
        // that share the resource.
        GradientDrawable background = (GradientDrawable) tv_user_type.getBackground().mutate();
        // bg is parsed outside any try block here, so a bad or missing value throws into setInfo's
        // catch, which drops that tag.
        background.setColor(Color.parseColor(ymtTagEntity.bg));

        return tv_user_type;
    }

    private TextView initUserTypeTextViewBig(YmtTagEntity ymtTagEntity) {
        TextView tv_user_type = new TextView(context);
        tv_user_type.setText(ymtTagEntity.getNameFull());


        tv_user_type.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.px_28));

        int textColor;
        try {
            textColor = TextUtils.isEmpty(ymtTagEntity.color) ? Color.WHITE : Color.parseColor(ymtTagEntity.color);
        } catch (Exception e) {
            textColor = Color.WHITE;
        }
        tv_user_type.setTextColor(textColor);
        tv_user_type.setBackgroundResource(R.drawable.bg_user_type_solid_with_corners);
        // Horizontal padding of px_20 and vertical padding of px_2 around the full name.
        tv_user_type.setPadding(context.getResources().getDimensionPixelSize(R.dimen.px_20), context.getResources().getDimensionPixelSize(R.dimen.px_2), context.getResources().getDimensionPixelSize(R.dimen.px_20), context.getResources().getDimensionPixelSize(R.dimen.px_2));

        // A minimum width of DisplayUtil.dip2px(50) keeps short names from producing narrow
        // badges.
        tv_user_type.setMinWidth(DisplayUtil.dip2px(50));
        tv_user_type.setGravity(Gravity.CENTER);

        GradientDrawable background = (GradientDrawable) tv_user_type.getBackground().mutate();
        background.setColor(Color.parseColor(ymtTagEntity.bg));

        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.rightMargin = context.getResources().getDimensionPixelSize(R.dimen.px_24);
        tv_user_type.setLayoutParams(params);
        return tv_user_type;
    }
}
