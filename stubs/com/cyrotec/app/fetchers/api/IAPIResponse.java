package com.cyrotec.app.fetchers.api;

import org.json.JSONException;
import org.json.JSONObject;

/** Stand-in for the host app's network layer (outside this plug-in): a reply, parsed from its JSON. */
public interface IAPIResponse {
    IAPIObject commonResponseData();

    void populateUsingJSONObject(JSONObject object) throws JSONException;

    boolean isStatusError();
}
