package com.cyrotec.app.plugin.common;

import com.cyrotec.app.fetchers.api.IAPIResponse;
import com.cyrotec.app.mass.pluginConnector.YmtRequest;

/**
 * A request of a plug-in: it names its plug-in and version, and the host sends it under the
 * plug-in's name when no annotation or API table gives its path.
 */
public abstract class YmtPluginRequest<T extends IAPIResponse> extends YmtRequest<T> {

    @Override
    public abstract String getPluginName();

    public abstract int getPluginVersion();
}
