package com.cyrotec.app.mass.common_library;

import android.content.Context;

import com.cyrotec.app.mass.common_library.apiEntity.UserGuideConfigEntity;
import com.cyrotec.app.mass.util.JsonHelper;
import com.cyrotec.app.plugin.common.YmtPluginPrefrences;
import com.cyrotec.app.plugin.common.util.RxPrefrences;

/**
 * 模块中的存储（shared preference）。
 */
public class CommonLibraryPrefrences extends YmtPluginPrefrences {
    /**
     * Preference key under which the guide config is stored as JSON.
     */
    private static final String USER_GUIDE_CONFIG_KEY = "UserGuideConfig";

    private CommonLibraryPrefrences() {

    }

    /**
     * Created eagerly; init must still run before rxPrefrences is set.
     */
    private static CommonLibraryPrefrences instance = new CommonLibraryPrefrences();

    private RxPrefrences rxPrefrences;

    public static CommonLibraryPrefrences getInstance() {
        return instance;
    }

    public void init(Context context) {
        rxPrefrences = RxPrefrences.create(CommonLibraryPrefrences.class.getName());
    }

    public UserGuideConfigEntity getUserGuideConfig() {
        // A missing key gives null, which is passed to JsonHelper as it is.
        String config = sPreferences.getString(USER_GUIDE_CONFIG_KEY, null);
        return JsonHelper.fromJson(config, UserGuideConfigEntity.class);
    }

    public void saveUserGuideConfig(UserGuideConfigEntity entity) {
        // A null entity leaves the stored config unchanged, so it cannot be cleared through this
        // method.
        if (entity != null) {
            // commit() writes synchronously, so the value is stored when this returns.
            sPreferences.edit().putString(USER_GUIDE_CONFIG_KEY, JsonHelper.toJson(entity)).commit();
        }
    }
}
