package com.zalnoza.module.login.facebook;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The fields of the Graph "/me" reply that the login uses. A missing field reads as null.
 */
public class FacebookProfile {

    private String email;
    private String firstName;
    private String lastName;
    private String userName;

    /**
     * Returns null when the text is not a JSON object.
     */
    public static FacebookProfile parse(String json) {
        try {
            JSONObject object = new JSONObject(json);
            FacebookProfile profile = new FacebookProfile();
            profile.email = object.has("email") ? object.getString("email") : null;
            profile.firstName = object.has("first_name") ? object.getString("first_name") : null;
            profile.lastName = object.has("last_name") ? object.getString("last_name") : null;
            profile.userName = object.has("name") ? object.getString("name") : null;
            return profile;
        } catch (JSONException e) {
            return null;
        }
    }

    public String getEmail() {
        return email;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public String getUserName() {
        return userName;
    }
}
