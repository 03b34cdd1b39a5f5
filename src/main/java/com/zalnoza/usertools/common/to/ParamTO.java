package com.zalnoza.usertools.common.to;

/**
 * Login session parameters (email and token) sent with requests that need a user.
 */
public class ParamTO {

    private String email;

    private String token;

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
