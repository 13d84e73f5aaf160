/*
 * Serves the shared options for publishing supply and purchase posts, kept as one JSON string in
 * shared preferences. Gson parses that string when first needed, and the logistics options and
 * unit list are cached separately. setSupplyPurchaseConfigs stores new JSON and clears both
 * caches, so the next getter parses the new data. A static helper sends an in-app broadcast when a
 * supply's favorite state changes; receivers match it with the public action and extra key
 * constants.
 */
package com.cyrotec.app.plugin.common.manager;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.google.gson.Gson;
import com.cyrotec.app.applicaiton.BaseYMTApp;
import com.cyrotec.app.mass.pluginConnector.YmtResponse;
import com.cyrotec.app.plugin.common.entity.ExtraEntity;
import com.cyrotec.app.plugin.common.entity.IdNameEntity;
import com.cyrotec.app.plugin.common.entity.SupplyPurchaseOptionEntity;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 发布求购和发布供应的公共信息管理类
 *      1 物流方式选项和单位选项信息缓存
 *      2 供应收藏状态变化广播
 */
public class SupplyPurchaseManager {

    /**
     * Receivers read the supply id as a long and the added flag as a boolean under the two keys
     * below.
     */
    public static final String INTENT_ACTION_FAV_SUPPLY_CHANGED = "favor_supply_changed";//改变了供应收藏状态boolean
    public static final String INTENT_EXTRA_KEY_IS_ADDED = "is_added";//是否添加了收藏

    public static final String INTENT_EXTRA_KEY_SUPPLY_ID = "supply_id";//改变收藏的供应ID

    private static final String SUPPLY_PURCHASE_CONFIG_KEY = "supply_purchase_config";

    private static SupplyPurchaseManager instance;

    /**
     * 物流方式
     */
    private ExtraEntity logisticsCache;

    /**
     * 计量单位
     */
    private ArrayList<IdNameEntity> unitsCache;

    private SupplyPurchaseManager() {
    }

    public static SupplyPurchaseManager getInstance() {
        if (instance == null) {
            instance = new SupplyPurchaseManager();
        }
        return instance;
    }

    /**
     * Any parse exception is swallowed and null is returned, so callers see missing and unreadable
     * config alike.
     */
    private SupplyPurchaseConfigsResponse parseConfigsResponse(String json) {
        Gson gson = new Gson();
        SupplyPurchaseConfigsResponse response = null;
        try {
            response = gson.fromJson(json, SupplyPurchaseConfigsResponse.class);
        } catch (Exception e) {
        }
        return response;
    }

    //====================================物流方式=======================================
    public ExtraEntity getLogistics() {
        // The cache is set only after a successful parse. While the stored config is absent or
        // unreadable, every call reads prefs and parses again. setSupplyPurchaseConfigs clears it.
        if (logisticsCache == null) {
            SupplyPurchaseConfigsResponse response = parseConfigsResponse(getSupplyPurchaseConfigs());
            if (response != null) {
                logisticsCache = response.logistics;
            }
        }
        return logisticsCache;
    }

    //====================================计量单位=======================================
    public ArrayList<IdNameEntity> ymtUnits() {
        // As with logistics, the cache is set only from a parsed response; if the stored JSON has
        // no units the cache stays null and prefs are read and parsed on every call.
        if (unitsCache == null) {
            SupplyPurchaseConfigsResponse response = parseConfigsResponse(getSupplyPurchaseConfigs());
            if(response!=null){
                unitsCache = response.units;
            }
        }
        return unitsCache;
    }

    /**
     * Linear search returning the first option with a matching id; null when logistics is missing,
     * has no options, or no option matches.
     */
    public SupplyPurchaseOptionEntity getLogisticsOption(int optionId) {
        ExtraEntity entity = getLogistics();
        if (entity != null) {
            List<SupplyPurchaseOptionEntity> options = entity.getOptions();
            if (options != null && options.size() > 0) {
                Iterator<SupplyPurchaseOptionEntity> iterator = options.iterator();
                while (iterator.hasNext()) {
                    SupplyPurchaseOptionEntity optionEntity = iterator.next();
                    if (optionEntity.option_id == optionId) {
                        return optionEntity;
                    }
                }
            }
        }
        return null;
    }

    /**
     * 收藏状态变化广播
     *
     * @param isAdded 是否添加了收藏
     */
    public static void favoriteSupplyChanged(boolean isAdded, long supplyId) {
        Intent intent = new Intent(SupplyPurchaseManager.INTENT_ACTION_FAV_SUPPLY_CHANGED);
        intent.putExtra(SupplyPurchaseManager.INTENT_EXTRA_KEY_SUPPLY_ID, supplyId);
        intent.putExtra(SupplyPurchaseManager.INTENT_EXTRA_KEY_IS_ADDED, isAdded);
        // LocalBroadcastManager delivers only to receivers registered inside this app.
        LocalBroadcastManager.getInstance(BaseYMTApp.getContext()).sendBroadcast(intent);
    }

    public void setSupplyPurchaseConfigs(String configs) {
        // commit writes the value before the caches are cleared, so the next getter reads the new
        // JSON.
        BaseYMTApp.getApp().getAppPrefs().getSharedBasePrefs().edit().putString(SUPPLY_PURCHASE_CONFIG_KEY, configs).commit();
        logisticsCache = null;
        unitsCache = null;
    }

    public String getSupplyPurchaseConfigs() {
        return BaseYMTApp.getApp().getAppPrefs().getString(SUPPLY_PURCHASE_CONFIG_KEY);
    }

    /**
     * Gson fills these fields from the JSON keys "units" and "logistics", so the field names must
     * match them.
     */
    public static class SupplyPurchaseConfigsResponse extends YmtResponse {
        public ArrayList<IdNameEntity> units;
        public ExtraEntity logistics;
    }
}
