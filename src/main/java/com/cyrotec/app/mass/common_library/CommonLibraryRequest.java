/*
 * Request base that reports the plugin name "common_plugin" and the module's
 * BuildConfig.VERSION_CODE for each request that extends it.
 */
package com.cyrotec.app.mass.common_library;

import com.cyrotec.app.fetchers.api.IAPIResponse;
import com.cyrotec.app.plugin.common.YmtPluginRequest;

/**
 * common_library的网络请求基类，各个请求类继承这个类即可
 */
public class CommonLibraryRequest<T extends IAPIResponse> extends
        YmtPluginRequest<T> {

    @Override
    public String getPluginName() {
        return "common_plugin";
    }

    @Override
    public int getPluginVersion() {
        return BuildConfig.VERSION_CODE;
    }
}
