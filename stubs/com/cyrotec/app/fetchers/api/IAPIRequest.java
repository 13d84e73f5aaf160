package com.cyrotec.app.fetchers.api;

import org.json.JSONException;
import org.json.JSONObject;

/** Stand-in for the host app's network layer (outside this plug-in): a request, its JSON and its body. */
public interface IAPIRequest {
    JSONObject toJSONObject() throws JSONException;

    byte[] getPostBlob();
}
