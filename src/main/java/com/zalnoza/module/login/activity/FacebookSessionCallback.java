/*
 * Receives the result of the SDK login prompt that LoginActivity registers. On success it stores
 * the returned token as the current one, shows a non-cancelable loading dialog and starts the
 * profile fetch. On cancel it does the same only when a non-empty token is already current, so
 * cancelling the prompt with an existing session still logs in. Errors are only logged.
 */
package com.zalnoza.module.login.activity;

import android.util.Log;

import com.facebook.AccessToken;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginResult;
import com.zalnoza.dialog.LoadingDialog;

class FacebookSessionCallback implements FacebookCallback {
    final LoginActivity activity;

    FacebookSessionCallback(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(Object loginResult) {
        handleLoginResult((LoginResult) loginResult);
    }

    public void handleLoginResult(LoginResult loginResult) {
        // This is set before processFaceBookLogin because the profile loader reads the user id
        // from the current token.
        AccessToken.setCurrentAccessToken(loginResult.getAccessToken());
        activity.loadingDialog = LoadingDialog.newInstance("");
        activity.loadingDialog.show(activity.getSupportFragmentManager(), "");
        activity.loadingDialog.setCancelable(false);

        activity.processFaceBookLogin();

    }

    @Override
    public void onError(FacebookException e) {
        Log.e("com.zalnoza", e.getMessage());
    }

    @Override
    public void onCancel() {

        AccessToken accessToken = AccessToken.getCurrentAccessToken();
        if (accessToken != null) {
            if (accessToken.getToken() != null && !"".equals(accessToken.getToken())) {

                activity.loadingDialog = LoadingDialog.newInstance("");
                activity.loadingDialog.show(activity.getSupportFragmentManager(), "");
                activity.loadingDialog.setCancelable(false);

                activity.processFaceBookLogin();
            }
        }
    }
}
