package com.cyrotec.app.mass.pluginConnector;

import com.cyrotec.app.fetchers.api.IAPIRequest;
import com.cyrotec.app.fetchers.api.IAPIResponse;

import org.apache.http.Header;

/**
 * Stand-in for the host app's typed callback (outside this plug-in), called on the main thread:
 * completedResponse with the parsed reply (which may be a status error), or failedResponse when
 * there is no reply (code 404 for an unknown path, 500 for a backend or parse error).
 */
public abstract class APICallback<T extends IAPIResponse> {

    public abstract void completedResponse(IAPIRequest request, T response);

    public void failedResponse(int statusCode, String error, Header[] headers) {
    }
}
