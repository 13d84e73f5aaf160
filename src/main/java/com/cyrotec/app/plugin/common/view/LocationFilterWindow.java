/*
 * Wraps a LocationFilterView in a full-screen focusable PopupWindow dropped below an anchor view.
 * A pick is forwarded to the caller's listener and then closes the popup, and closing the panel
 * also dismisses it. Every dismissal calls the listener again with null, so a pick reaches the
 * caller as the chosen city followed by null.
 */
package com.cyrotec.app.plugin.common.view;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.cyrotec.app.mass.database.entity.City;

public class LocationFilterWindow {
    PopupWindow popupWindow;
    LocationFilterView locationFilterView;
    LocationFilterView.OnSelectCityListener selectCityListener;

    /**
     * Builds a new window on every call, so settings such as the filter level are not carried over
     * between static calls.
     */
    public static LocationFilterWindow show(View anchor, LocationFilterView.OnSelectCityListener listener) {
        return createWindow(anchor.getContext(), listener).show(anchor);
    }

    private static LocationFilterWindow createWindow(Context context, LocationFilterView.OnSelectCityListener listener) {
        return new LocationFilterWindow(context)
                .setOnSelectCityListener(listener);
    }

    public LocationFilterWindow(Context context) {
        locationFilterView = new LocationFilterView(context);
        locationFilterView.setOnSelectCityListener(new LocationFilterView.OnSelectCityListener() {
            @Override
            public void onSelect(City city) {
                if (selectCityListener != null) {//执行完毕之后关闭popup
                    selectCityListener.onSelect(city);
                }
                dismissPopup();
            }
        });
        locationFilterView.setOnPanelListener(new Panel.OnPanelListener() {
            @Override
            public void onPanelOpened(Panel panel) {
            }

            @Override
            public void onPanelClosed(Panel panel) {
                dismissPopup();
            }
        });
    }

    /**
     * Call before setCurrentLocation, since the view only opens child columns once its depth is
     * above province.
     */
    public void setFilterLevel(int level) {
        locationFilterView.setFilterLevel(level);
    }


    public LocationFilterWindow setOnSelectCityListener(
            LocationFilterView.OnSelectCityListener selectCityListener) {
        this.selectCityListener = selectCityListener;
        return this;
    }

    private void dismissPopup() {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    public void setCurrentLocation(int locationId) {
        locationFilterView.setCurrentLocation(locationId);
    }

    public LocationFilterWindow show(View anchor) {

        if (popupWindow == null) {
            // Created on the first show and reused afterwards. The drawable background together
            // with outside touch lets a tap outside dismiss the popup.
            popupWindow = new PopupWindow(locationFilterView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
            popupWindow.setBackgroundDrawable(new BitmapDrawable());
            popupWindow.setOutsideTouchable(true);
            popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    if (selectCityListener != null) {
                        // Null tells the caller the popup closed, whether or not a location was
                        // picked.
                        selectCityListener.onSelect(null);
                    }
                }
            });
        }
        // The panel is reopened on every show because closing it is what dismissed the popup.
        locationFilterView.open();
        popupWindow.showAsDropDown(anchor);
        return this;
    }

}
