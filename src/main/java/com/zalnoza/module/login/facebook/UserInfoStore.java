/*
 * Reads a user-info object saved as a Base64-encoded Parcel in the SDK application's private
 * preferences. The key is userInfo followed by the request code, for example userInfo0 for code 0.
 */
package com.zalnoza.module.login.facebook;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Parcel;
import android.util.Base64;

import com.facebook.FacebookSdk;

class UserInfoStore {
    private final String key;

    public UserInfoStore(int requestCode) {

        this.key = String.format("userInfo%d", requestCode);

    }

    public UserInfo loadUserInfo() {
        UserInfo userInfo = null;
        String name = getPreferences().getString(key, null);
        // A missing key gives null rather than an exception.
        if (name != null) {
            userInfo = parseUserInfo(name);
        }
        return userInfo;
    }

    private static SharedPreferences getPreferences() {

        return FacebookSdk.getApplicationContext()
                .getSharedPreferences("accessTokens", Context.MODE_PRIVATE);

    }

    private static UserInfo parseUserInfo(String encodedParcel) {
        UserInfo userInfo = null;
        byte[] bytes = Base64.decode(encodedParcel, Base64.DEFAULT);
        Parcel parcel = Parcel.obtain();
        parcel.unmarshall(bytes, 0, bytes.length);
        // unmarshall leaves the read position at the end of the data, so it is rewound before
        // readValue.
        parcel.setDataPosition(0);
        userInfo = (UserInfo) parcel.readValue(UserInfo.class.getClassLoader());
        parcel.recycle();
        return userInfo;
    }

}
