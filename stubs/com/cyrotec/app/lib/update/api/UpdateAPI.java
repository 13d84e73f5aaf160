/*
 * Gson parses the reply's JSON text into a fresh UpdateResponse, populateUsingJSONObject copies
 * its four fields into this one, and isStatusError reports any status other than zero as an error.
 */
package com.cyrotec.app.lib.update.api;

import com.cyrotec.app.dynamicload.entity.LazyPlugin;
import com.cyrotec.app.fetchers.api.IAPIObject;
import com.cyrotec.app.fetchers.api.IAPIResponse;
import com.cyrotec.app.fetchers.api.Post;
import com.cyrotec.app.mass.pluginConnector.YmtRequest;
import com.google.gson.Gson;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;
import java.util.Map;

/**
 * Stand-in for the host app's update API (outside this plug-in): the update check request and its
 * reply, which lists the app and patch URLs and the lazy plug-ins (package name to url and md5).
 */
public class UpdateAPI {

    @Post(a = "app/update/lazyplugins.json", d = false)
    public static class UpdateRequest extends YmtRequest<UpdateResponse> {
        private int version_code;
        private List<String> loaded_plugins;

        public UpdateRequest(int versionCode, List<String> loadedPlugins) {
            this.version_code = versionCode;
            this.loaded_plugins = loadedPlugins;
        }
    }

    public static class UpdateResponse implements IAPIResponse {
        private int status;
        private String plugin_url;
        private String plugin_patch_url;
        private Map<String, LazyPlugin> lazy_plugin;

        public String getPlugin_url() {
            return plugin_url;
        }

        public String getPlugin_patch_url() {
            return plugin_patch_url;
        }

        public Map<String, LazyPlugin> getLazyPlugin() {
            return lazy_plugin;
        }

        @Override
        public IAPIObject commonResponseData() {
            return null;
        }

        @Override
        public void populateUsingJSONObject(JSONObject object) throws JSONException {
            UpdateResponse reply = new Gson().fromJson(object.toString(), UpdateResponse.class);
            status = reply.status;
            plugin_url = reply.plugin_url;
            plugin_patch_url = reply.plugin_patch_url;
            lazy_plugin = reply.lazy_plugin;
        }

        @Override
        public boolean isStatusError() {
            return status != 0;
        }
    }
}
