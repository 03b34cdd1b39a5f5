/* Stand-in for the Facebook SDK's Profile. The app only asks for a refresh and never reads the profile, so the stand-in keeps none. Not the real SDK. */
package com.facebook;

public final class Profile {

    private Profile() {
    }

    public static void fetchProfileForCurrentAccessToken() {
    }
}
