/* Stand-in for the Facebook SDK's AccessToken: the signed-in identity's token and user id. Not the real SDK. */
package com.facebook;

public final class AccessToken {

    private static AccessToken current;

    private final String token;
    private final String userId;

    public AccessToken(String token, String userId) {
        this.token = token;
        this.userId = userId;
    }

    public static synchronized AccessToken getCurrentAccessToken() {
        return current;
    }

    /** Tells every tracking AccessTokenTracker on the main thread when the token changes. */
    public static void setCurrentAccessToken(AccessToken accessToken) {
        AccessToken old;
        synchronized (AccessToken.class) {
            old = current;
            current = accessToken;
        }
        if (old != accessToken) {
            AccessTokenTracker.notifyChanged(old, accessToken);
        }
    }

    public String getToken() {
        return token;
    }

    public String getUserId() {
        return userId;
    }
}
