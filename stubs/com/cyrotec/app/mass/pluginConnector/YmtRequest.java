package com.cyrotec.app.mass.pluginConnector;

import com.cyrotec.app.fetchers.api.IAPIRequest;
import com.cyrotec.app.fetchers.api.IAPIResponse;
import com.google.gson.Gson;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the host app's request base (outside this plug-in): posts its fields (Gson names)
 * as JSON with no body. T is the reply's class (see API).
 */
public class YmtRequest<T extends IAPIResponse> implements IAPIRequest {

    @Override
    public JSONObject toJSONObject() throws JSONException {
        return new JSONObject(new Gson().toJson(this));
    }

    @Override
    public byte[] getPostBlob() {
        return null;
    }

    /** A plug-in request names its plug-in; the host's own requests have none. */
    public String getPluginName() {
        return null;
    }
}
