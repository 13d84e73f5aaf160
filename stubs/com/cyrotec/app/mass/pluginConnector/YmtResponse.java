package com.cyrotec.app.mass.pluginConnector;

import com.cyrotec.app.fetchers.api.IAPIObject;
import com.cyrotec.app.fetchers.api.IAPIResponse;
import com.google.gson.GsonBuilder;
import com.google.gson.InstanceCreator;

import org.json.JSONObject;

import java.lang.reflect.Type;

/**
 * Stand-in for the host app's reply base (outside this plug-in): Gson fills this object's fields
 * (its subclass's too) from the reply's JSON, and toString() gives that JSON. Status 0 is
 * success. A subclass must not declare status or msg again.
 */
public class YmtResponse implements IAPIResponse {
    public int status;
    public String msg;
    private transient String json;

    public int getStatus() {
        return status;
    }

    @Override
    public IAPIObject commonResponseData() {
        return null;
    }

    @Override
    public void populateUsingJSONObject(JSONObject object) {
        json = object.toString();
        new GsonBuilder().registerTypeAdapter(getClass(), new InstanceCreator<Object>() {
            @Override
            public Object createInstance(Type type) {
                return YmtResponse.this;
            }
        }).create().fromJson(json, getClass());
    }

    @Override
    public boolean isStatusError() {
        return status != 0;
    }

    /** The reply's JSON; for an object Gson made itself (no reply), its fields as JSON. */
    @Override
    public String toString() {
        return json != null ? json : new GsonBuilder().create().toJson(this);
    }
}
