package com.zalnoza.profile;

import com.zalnoza.TestUtil;
import com.zalnoza.usertools.ResultCallback;
import com.zalnoza.usertools.common.to.UserJsonTO;
import com.zalnoza.usertools.community.UserAccountService;

import org.robolectric.RuntimeEnvironment;

/**
 * Helpers for the profile tests: signing in through the app's own UserAccountService.
 */
final class Profiles {
    private Profiles() {
    }

    static void login(String email, String password) {
        UserAccountService.getInstance().login(RuntimeEnvironment.getApplication(), email, password,
                new ResultCallback<UserJsonTO>() {
                    public void notifyData(UserJsonTO data) {
                    }

                    public void onRequestFailed(Exception e) {
                    }
                });
        TestUtil.waitFor("the login", 20,
                () -> UserAccountService.getInstance().getCurrentUser(RuntimeEnvironment.getApplication()) != null);
    }
}
