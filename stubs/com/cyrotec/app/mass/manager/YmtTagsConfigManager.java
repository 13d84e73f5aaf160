package com.cyrotec.app.mass.manager;

import com.cyrotec.app.mass.apiEntity.YmtTagEntity;
import com.cyrotec.app.mass.database.LocalData;
import com.google.gson.Gson;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Stand-in for the host app's user-tag config (outside this plug-in): the tags of the data file's
 * "tags" section ({type, id, name_short, name_full, desc, color, bg}), found by type and id.
 */
public class YmtTagsConfigManager {
    private static final YmtTagsConfigManager INSTANCE = new YmtTagsConfigManager();

    public static YmtTagsConfigManager getInstance() {
        return INSTANCE;
    }

    /** The tag, or null when the config has none of that type and id. */
    public YmtTagEntity getYmtTagById(int type, int id) {
        JSONArray tags = LocalData.json().optJSONArray("tags");
        for (int i = 0; tags != null && i < tags.length(); i++) {
            JSONObject tag = tags.optJSONObject(i);
            if (tag != null && tag.optInt("type") == type && tag.optInt("id") == id) {
                return new Gson().fromJson(tag.toString(), YmtTagEntity.class);
            }
        }
        return null;
    }
}
