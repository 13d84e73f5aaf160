package com.cyrotec.app.mass.api;

import com.cyrotec.app.fetchers.api.IAPIResponse;
import com.cyrotec.app.mass.pluginConnector.YmtRequest;

/** Stand-in for the host app's request with no parameters (outside this plug-in), sent by its @Get path. */
public class _DefaultGetRequest<T extends IAPIResponse> extends YmtRequest<T> {
}
