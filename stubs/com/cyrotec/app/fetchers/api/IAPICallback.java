package com.cyrotec.app.fetchers.api;

import com.cyrotec.app.fetchers.DataResponse;

/**
 * Stand-in for the host app's network layer (outside this plug-in): told on the main thread when a
 * request ends, first completedResponse (success or failure, see DataResponse.success), then
 * receivedResponse.
 */
public interface IAPICallback<T> {
    void completedResponse(IAPIRequest request, DataResponse response);

    void receivedResponse(IAPIRequest request, DataResponse response);
}
