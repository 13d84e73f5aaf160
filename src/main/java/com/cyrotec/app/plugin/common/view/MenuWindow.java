/*
 * Shows a drop-down popup menu whose rows come from an IMenuAdapter, usually set through items.
 * The popup is inflated on the first show and kept. Every show asks the adapter for its items and
 * binds them to the TextView rows of the menu container, reusing existing rows by index and
 * inflating missing ones. Tapping a row dismisses the popup before running that item's listener.
 */
package com.cyrotec.app.plugin.common.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.cyrotec.basestyle.R;

import java.util.Arrays;
import java.util.List;

/**
 * 自定义弹出window
 */
public class MenuWindow {
    private PopupWindow popupWindow;
    private IMenuAdapter menuAdapter;
    private Context context;

    /**
     * One-shot helper: a fresh window with the given items, shown under the anchor.
     */
    public static MenuWindow show(View anchor, final MenuItem... menuItems) {
        return new MenuWindow(anchor.getContext())
                .items(menuItems)
                .show(anchor);
    }

    public static MenuItem newMenu(int icon, String text, View.OnClickListener onClickListener) {
        return new MenuItem(icon, text, onClickListener);
    }

    public MenuWindow(Context context) {
        this.context = context;
    }

    /**
     * The varargs array is wrapped in an adapter that returns it as a fixed-size list on every
     * call. Returns this for chaining.
     */
    public MenuWindow items(final MenuItem... menuItems) {
        setMenuAdapter(new IMenuAdapter() {
            @Override
            public List<MenuItem> onCreateMenu() {
                return Arrays.asList(menuItems);
            }
        });
        return this;
    }

    public void setMenuAdapter(IMenuAdapter menuAdapter) {
        this.menuAdapter = menuAdapter;
    }

    /**
     * Rows are rebound on every show, so a changed adapter takes effect the next time the menu
     * opens.
     */
    public MenuWindow show(View anchor) {
        if (popupWindow == null) {
            View menu = View.inflate(context, R.layout.view_pop_menu, null);
            popupWindow = new PopupWindow(menu, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
            popupWindow.setBackgroundDrawable(new BitmapDrawable());
            popupWindow.setOutsideTouchable(true);
        }
        populateMenu(popupWindow.getContentView());
        popupWindow.showAsDropDown(anchor);
        return this;
    }

    private void populateMenu(View container) {
        // Nothing is bound without an adapter, or when it returns null; the popup is still shown.
        if (menuAdapter == null || menuAdapter.onCreateMenu() == null) {
            return;
        }
        List<MenuItem> menuItems = menuAdapter.onCreateMenu();
        LinearLayout ll_menu_list = (LinearLayout) container.findViewById(R.id.ll_menu_list);
        int size = menuItems.size();
        for (int i = 0; i < size; i++) {
            MenuItem menuItem = menuItems.get(i);
            // An existing row at this index is reused; only missing rows are inflated and
            // inserted.
            TextView menu = (TextView) ll_menu_list.getChildAt(i);
            if (menu == null) {
                menu = (TextView) View.inflate(context, R.layout.item_menu, null);
                ll_menu_list.addView(menu, i);
            }
            // Every row except the last gets the separator background unless it already has one.
            // For example, with three items rows 0 and 1 get shape_menu_line and row 2 keeps 0.
            // The value is written back into the MenuItem, so it persists across later shows.
            if (menuItem.background == 0 && i < size - 1) {//默认显示分隔符
                menuItem.background = R.drawable.shape_menu_line;
            }
            bindMenuItem(menuItem, menu);
        }
    }

    private void bindMenuItem(final MenuItem menuItem, TextView menu) {
        Resources resources = context.getResources();
        // Row size comes from dimension resources: a fixed height and a minimum width, with the
        // width otherwise wrapping the text.
        int minWidth = resources.getDimensionPixelSize(R.dimen.px_256);
        int height = resources.getDimensionPixelSize(R.dimen.px_96);
        Drawable icon = null;

        // An icon of -1 means none, so the left drawable is cleared.
        if (menuItem.icon != -1) {
            icon = resources.getDrawable(menuItem.icon);
        }
        menu.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, height));
        menu.setMinWidth(minWidth);
        menu.setText(menuItem.text);
        // A background of 0 removes any background the reused row had.
        menu.setBackgroundResource(menuItem.background);
        menu.setCompoundDrawablesWithIntrinsicBounds(icon, null, null, null);
        menu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The popup is dismissed before the item's listener runs.
                dismiss();
                if (menuItem.onClickListener != null) {
                    menuItem.onClickListener.onClick(v);
                }
            }
        });
    }

    public void dismiss() {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    /**
     * 菜单适配器
     */
    public interface IMenuAdapter {
        List<MenuItem> onCreateMenu();
    }

    /**
     * Plain holder bound to one row. The icon defaults to -1 (no icon) and the background to 0,
     * which populateMenu may replace with a separator.
     */
    public static class MenuItem {
        public int icon = -1;
        public int background;
        public String text;
        public View.OnClickListener onClickListener;

        public MenuItem(int icon, String text, View.OnClickListener onClickListener) {
            this.icon = icon;
            this.text = text;
            this.onClickListener = onClickListener;
        }
    }
}
