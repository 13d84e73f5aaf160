package com.cyrotec.app.fetchers;

import com.cyrotec.app.fetchers.api.IAPIResponse;

/**
 * Stand-in for the host app's network result (outside this plug-in): whether the request got a
 * reply, the reply parsed by the request's response class, and the failure's code and text.
 */
public class DataResponse {
    public boolean success;
    public IAPIResponse responseData;
    public int statusCode;
    public String error;
}
