/*
 * Holds the login behaviour for LoginManager. On construction it also loads any stored user info
 * from preferences, under a key built from the request code.
 */
package com.zalnoza.module.login.facebook;

import com.facebook.login.LoginBehavior;

public class FacebookLoginConfig {

    private LoginBehavior loginBehavior;
    private UserInfo userInfo;
    private final UserInfoStore store;

    public FacebookLoginConfig(int reqCode, LoginBehavior loginBehavior) {

        this.loginBehavior = loginBehavior;
        this.store = new UserInfoStore(reqCode);
        this.userInfo = store.loadUserInfo();

    }

    public LoginBehavior getLoginBehavior(){
        return  this.loginBehavior;
    }

}
