/*
 * A scroll view that, when built with attributes, inflates a history layout and reads the stored
 * product history from SearchHistoryManager once. It adds one button per product into a flow
 * container, and a tap on a button hands that product to the listener given to
 * setOnProductClickListener. A tap on the view and every scroll change call hideImm when the
 * context is a YmtPluginActivity. The clear button empties both the stored history and the local
 * list and hides the history group. The one-argument constructor inflates nothing and stores no
 * context.
 */
package com.cyrotec.app.plugin.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.TextView;

import com.cyrotec.app.mass.database.entity.Product;
import com.cyrotec.app.mass.manager.SearchHistoryManager;
import com.cyrotec.app.plugin.common.YmtPluginActivity;
import com.cyrotec.app.plugin.common.YmtPluginApp;
import com.cyrotec.basestyle.R;

import java.util.ArrayList;
import java.util.List;

public class SearchHistoryView extends ScrollView implements View.OnClickListener {
    private IOnSearchHistoryProductClickListener onSearchHistoryProductClickListener;
    /**
     * Copy of the history read once in the constructor. It is not reloaded later, and clearing
     * empties it.
     */
    private List<Product> list = new ArrayList<Product>();
    private View search_history_vg;

    public SearchHistoryView(Context context) {
        super(context);
    }

    /**
     * Set only by the attribute constructor; with the one-argument constructor it stays null, so
     * the instanceof checks below fail and nothing is called.
     */
    private Context context;

    public SearchHistoryView(final Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // 加载布局
        LayoutInflater mInflater = YmtPluginApp.getInstance().getLayouInflater();
        // Because this view is passed as the parent, the layout is attached to it and inflate
        // returns this view, so root and the click listener below belong to the scroll view
        // itself.
        View root = mInflater.inflate(R.layout.view_search_history, this);
        root.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                if (context instanceof YmtPluginActivity) {
                    ((YmtPluginActivity) context).hideImm();
                }
            }
        });
        FlowRadioGroup search_history_container = (FlowRadioGroup) root.findViewById(R.id.search_history_container);
        // 查询历史记录并显示
        SearchHistoryManager searchHistory = SearchHistoryManager.getInstance();
        search_history_vg = root.findViewById(R.id.search_history_vg);
        List<Product> search_his_list = searchHistory.getAllHistory();
        // With an empty history the whole group is hidden and the clear button never gets its
        // listener.
        if (search_his_list.size() == 0) {
            search_history_vg.setVisibility(View.GONE);
        } else {
            list.addAll(search_his_list);
            search_history_vg.setVisibility(View.VISIBLE);
            // Each product is captured as final, so each button reports its own product when
            // tapped.
            for (final Product product : list) {
                // Inflated with no parent, so the button stays detached until addView puts it into
                // the flow container.
                Button btn_history = (Button) YmtPluginApp.getInstance().getLayouInflater().inflate(R.layout.common_button, null);
                btn_history.setText(product.getName());
                btn_history.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The listener field is read at tap time, so a listener set after
                        // construction still receives taps.
                        if (onSearchHistoryProductClickListener != null) {
                            onSearchHistoryProductClickListener.onSearchHistoryProductClick(product);
                        }
                    }
                });
                search_history_container.addView(btn_history);
            }

            // Registered only when there was history to show.
            View btn_clear_history = root.findViewById(R.id.btn_clear_search_history);
            btn_clear_history.setOnClickListener(this);
        }

    }

    public void setOnProductClickListener(IOnSearchHistoryProductClickListener onSearchHistoryProductClickListener) {
        this.onSearchHistoryProductClickListener = onSearchHistoryProductClickListener;
    }

    public interface IOnSearchHistoryProductClickListener {
        public void onSearchHistoryProductClick(Product product);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // Runs on every scroll step, not once per gesture.
        if (context instanceof YmtPluginActivity) {
            ((YmtPluginActivity) context).hideImm();
        }
    }

    /**
     * Looks the title up inside the inflated layout; with the one-argument constructor no layout
     * exists and the lookup finds no view.
     */
    public void setHistoryText(String title) {
        ((TextView) this.findViewById(R.id.tv_history_title)).setText(title);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_clear_search_history) {
            // Storage is wiped first, then the local list; the buttons stay in the container but
            // are hidden with their group.
            SearchHistoryManager.getInstance().removeAll();
            list.clear();
            search_history_vg.setVisibility(View.GONE);
        }

    }
}
