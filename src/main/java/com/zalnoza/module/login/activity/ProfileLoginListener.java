/*
 * Receives the backend login outcome for LoginActivity, and both paths first dismiss the loading
 * dialog. On success it uploads any pending avatar and finishes the activity. On failure it routes
 * to a dialog or to the profile-completion fragment.
 */
package com.zalnoza.module.login.activity;

import com.zalnoza.module.login.facebook.FacebookProfileLoader;
import com.zalnoza.module.login.facebook.FbLoginResult;
import com.zalnoza.usertools.community.UserAccountService;
import com.zalnoza.usertools.common.to.UserJsonTO;

class ProfileLoginListener implements FacebookProfileLoader.LoginResultListener {

    final LoginActivity activity;

    ProfileLoginListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoginSuccess(UserJsonTO userTO) {
        try {
            if (activity.loadingDialog != null) {
                activity.loadingDialog.dismiss();
            }

            UserAccountService.getInstance().uploadPendingAvatar(activity);

            activity.finish();

        } catch (Exception e) {

        }

    }

    @Override
    public void onLoginError(FbLoginResult result) {
        try {
            if (activity.loadingDialog != null) {
                activity.loadingDialog.dismiss();
            }

            if (result != null) {
                // Result code 305 shows the one-button failure dialog, and any other non-null
                // result opens the completion fragment. A null result only dismisses the loading
                // dialog.
                if ("305".equals(result.getResult())) {
                    activity.showMoreThanLinkedDevicesDialog();
                } else {
                    activity.showFaceBookFragement(result);

                }
            }
        } catch (Exception e) {

        }
    }
}
