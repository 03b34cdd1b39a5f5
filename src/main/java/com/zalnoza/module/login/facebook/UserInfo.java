package com.zalnoza.module.login.facebook;

import java.io.Serializable;

/**
 * The Facebook user kept under "userInfo" plus the request code in the "accessTokens"
 * preferences. UserInfoStore reads it back from a marshalled Parcel.
 */
public class UserInfo implements Serializable {

    private static final long serialVersionUID = 1L;
}
