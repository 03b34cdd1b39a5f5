/*
 * Stand-in for the Facebook SDK's GraphRequest: "/me" with a current token answers, on the main
 * thread, with the stand-in identity (id, name, first_name, last_name, email); any other request
 * answers with no JSON. Not the real SDK.
 */
package com.facebook;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.facebook.internal.StandInIdentity;

import org.json.JSONException;
import org.json.JSONObject;

public class GraphRequest {

    public interface Callback {
        void onCompleted(GraphResponse response);
    }

    private final AccessToken accessToken;
    private final String graphPath;
    private final Callback callback;

    public GraphRequest(AccessToken accessToken, String graphPath, Bundle parameters, HttpMethod httpMethod, Callback callback) {
        this.accessToken = accessToken;
        this.graphPath = graphPath;
        this.callback = callback;
    }

    public void executeAsync() {
        final GraphResponse response = new GraphResponse(answer());
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onCompleted(response);
                }
            }
        });
    }

    private JSONObject answer() {
        if (accessToken == null || !"/me".equals(graphPath)) {
            return null;
        }
        String[] identity = StandInIdentity.get();
        String name = identity[1];
        int space = name.indexOf(' ');
        try {
            return new JSONObject().put("id", identity[0]).put("name", name)
                    .put("first_name", space < 0 ? name : name.substring(0, space))
                    .put("last_name", space < 0 ? "" : name.substring(space + 1))
                    .put("email", identity[2]);
        } catch (JSONException e) {
            return null;
        }
    }
}
