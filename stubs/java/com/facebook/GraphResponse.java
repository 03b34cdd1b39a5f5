/* Stand-in for the Facebook SDK's GraphResponse: the JSON reply of a GraphRequest. Not the real SDK. */
package com.facebook;

import org.json.JSONObject;

public class GraphResponse {
    private final JSONObject jsonObject;

    public GraphResponse(JSONObject jsonObject) {
        this.jsonObject = jsonObject;
    }

    /** null when the request had no answer. */
    public JSONObject getJSONObject() {
        return jsonObject;
    }
}
